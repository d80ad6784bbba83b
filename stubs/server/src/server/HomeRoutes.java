package server;

/** Endpoints of home. */
final class HomeRoutes {
    static void register(StubServer server) {
    }
}
