// Stand-in for the Google Play services API client, which no registry serves here.
// Not the real thing: it only records whether it is connected.
package com.google.android.gms.common.api;

public class GoogleApiClient {
    private boolean connected;

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }
}
