// Stand-in for the game-services SDK's API response: holds the payload the server answered (none here).
package galnofen.android.core.api;

public class ApiResponse {
    private final ApiPayload apiPayload;

    public ApiResponse(ApiPayload apiPayload) {
        this.apiPayload = apiPayload;
    }

    public ApiPayload getApiPayload() {
        return apiPayload;
    }
}
