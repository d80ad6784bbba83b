package server;

/** Endpoints of train screens. */
final class TrainRoutes {
    static void register(StubServer server) {
    }
}
