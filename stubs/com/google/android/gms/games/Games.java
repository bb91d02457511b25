// Stand-in for the Google Play Games services entry point, which no registry serves here.
// Not the real thing: the leaderboard is plain local state, nothing is sent anywhere.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class Games {
    public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();

    private Games() {
    }

    public static final class LeaderboardsApi {
        /** What the leaderboards hold: the best submitted score per leaderboard id. */
        public final Map<String, Long> scores = new HashMap<>();

        private LeaderboardsApi() {
        }

        public void submitScore(GoogleApiClient apiClient, String leaderboardId, long score) {
            checkConnected(apiClient);
            scores.merge(leaderboardId, score, Math::max);
        }

        public Intent getAllLeaderboardsIntent(GoogleApiClient apiClient) {
            checkConnected(apiClient);
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
        }

        private static void checkConnected(GoogleApiClient apiClient) {
            if (apiClient == null || !apiClient.isConnected()) {
                throw new IllegalStateException("GoogleApiClient is not connected");
            }
        }
    }
}
