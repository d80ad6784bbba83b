package server;

/** Endpoints of account and other app screens. */
final class AccountRoutes {
    static void register(StubServer server) {
    }
}
