package server;

/** Endpoints of the SDK features. */
final class FeatureRoutes {
    static void register(StubServer server) {
    }
}
