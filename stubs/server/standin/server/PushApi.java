// Stand-in backend: the routes of one area of the API (see StandInServer).
package standin.server;

final class PushApi {
    private PushApi() {
    }

    static void register(StandInServer server) {
    }
}
