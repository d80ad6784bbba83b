package server;

/** Endpoints of bus. */
final class BusRoutes {
    static void register(StubServer server) {
    }
}
