// Stand-in backend: the routes of one area of the API (see StandInServer).
package standin.server;

final class HomeApi {
    private HomeApi() {
    }

    static void register(StandInServer server) {
    }
}
