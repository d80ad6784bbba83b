package server;

/** Endpoints of train payment. */
final class PaymentRoutes {
    static void register(StubServer server) {
    }
}
