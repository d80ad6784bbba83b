package server;

/** Endpoints of food. */
final class FoodRoutes {
    static void register(StubServer server) {
    }
}
