// Stand-in for the game-services SDK's API request: holds the payload that would be sent.
package galnofen.android.core.api;

public class ApiRequest {
    private final ApiPayload apiPayload;

    public ApiRequest(ApiPayload apiPayload) {
        this.apiPayload = apiPayload;
    }

    public ApiPayload getApiPayload() {
        return apiPayload;
    }
}
