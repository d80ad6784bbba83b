package server;

/** Endpoints of the trains SDK UI. */
final class SdkUiRoutes {
    static void register(StubServer server) {
    }
}
