// Stand-in for the usual Play Games sign-in helper class, which no registry serves here.
// Not the real thing: sign-in succeeds at once, with no account or network involved.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {
    public static final int CLIENT_GAMES = 1;

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    private final GoogleApiClient apiClient = new GoogleApiClient();
    private GameHelperListener listener;
    // Set once the user has signed in, so onStart reconnects after onStop.
    private boolean userSignedIn;

    public GameHelper(Activity activity, int clientsToUse) {
    }

    public void setup(GameHelperListener listener) {
        this.listener = listener;
    }

    public boolean isSignedIn() {
        return apiClient.isConnected();
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }

    public void beginUserInitiatedSignIn() {
        userSignedIn = true;
        apiClient.connect();
        if (listener != null) {
            listener.onSignInSucceeded();
        }
    }

    public void onStart(Activity activity) {
        if (userSignedIn) {
            apiClient.connect();
        }
    }

    public void onStop() {
        apiClient.disconnect();
    }

    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
    }
}
