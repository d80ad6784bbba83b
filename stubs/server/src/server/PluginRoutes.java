package server;

/** Endpoints of the plug-ins. */
final class PluginRoutes {
    static void register(StubServer server) {
    }
}
