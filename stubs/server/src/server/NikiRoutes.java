package server;

/** Endpoints of the Niki assistant. */
final class NikiRoutes {
    static void register(StubServer server) {
        // Mixpanel's event upload of the Niki SDK: answers 1 (accepted) for each batch.
        server.route("/niki/mixpanel", request -> new StubServer.Response(200, "text/plain", "1"));
    }
}
