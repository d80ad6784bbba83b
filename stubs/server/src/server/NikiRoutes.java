package server;

/** Endpoints of the Niki assistant. */
final class NikiRoutes {
    static void register(StubServer server) {
    }
}
