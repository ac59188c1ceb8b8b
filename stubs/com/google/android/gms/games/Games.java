/*
 * Stand-in for Google Play services (see README): not Google's code. It keeps each player's
 * leaderboards and achievements apart, by the account's display name.
 */
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class Games {

    private static final Map<String, LeaderboardsClient> sLeaderboards = new HashMap<>();
    private static final Map<String, AchievementsClient> sAchievements = new HashMap<>();

    public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) {
        return ofPlayer(sLeaderboards, account, LeaderboardsClient::new);
    }

    public static AchievementsClient getAchievementsClient(Activity activity, GoogleSignInAccount account) {
        return ofPlayer(sAchievements, account, AchievementsClient::new);
    }

    private static <T> T ofPlayer(Map<String, T> players, GoogleSignInAccount account, Supplier<T> client) {
        synchronized (players) {
            // Keyed by display name, so accounts sharing one share state here; the activity is
            // ignored.
            return players.computeIfAbsent(account.getDisplayName(), player -> client.get());
        }
    }
}
