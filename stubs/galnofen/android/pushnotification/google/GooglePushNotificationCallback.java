// Stand-in for the game-services SDK's callback for Google push registration and unregistration.
package galnofen.android.pushnotification.google;

import galnofen.android.pushnotification.google.exception.GooglePushRegistrationException;

public interface GooglePushNotificationCallback {
    void onGooglePushRegister(String registrationId, GooglePushRegistrationException exception);

    void onGooglePushUnregister(String registrationId, GooglePushRegistrationException exception);
}
