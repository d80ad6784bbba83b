package server;

/** Endpoints of the trains SDK core and trains API. */
final class SdkRoutes {
    static void register(StubServer server) {
    }
}
