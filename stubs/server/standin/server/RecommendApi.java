// Stand-in backend: the routes of one area of the API (see StandInServer).
package standin.server;

final class RecommendApi {
    private RecommendApi() {
    }

    static void register(StandInServer server) {
    }
}
