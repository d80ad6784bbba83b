package server;

/**
 * Endpoints of the SDK features: the IRCTC Aadhaar-link page the link screen opens (its form calls
 * the screen's "jalronoEvents" bridge: link requested for a 12-digit Aadhaar number, failed
 * otherwise) and the script loader the screen adds to each page.
 */
final class FeatureRoutes {
    static void register(StubServer server) {
        server.route("/nget/train-search", request ->
                new StubServer.Response(200, "text/html; charset=utf-8", StubServer.data("feature/aadhaar-link.html")));

        // The loader names the page it was added to, so a page can tell it was loaded for it.
        server.route("/ixi-api/scriptLoadTrains.js", request -> {
            String referer = request.headers.getOrDefault("referer", "");
            return new StubServer.Response(200, "application/javascript; charset=utf-8",
                    "window.jalronoScriptLoadedFor = '" + referer.replace("'", "") + "';");
        });
    }
}
