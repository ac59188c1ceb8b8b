/*
 * Stand-in for Google Play services (see README): not Google's code. It keeps a player's best
 * score on each leaderboard in memory for the app's process.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {

    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";
    public static final String EXTRA_SCORE = "score";

    private final Map<String, Long> mBestScores = new HashMap<>();

    /**
     * One player's; Games hands each player its own.
     */
    LeaderboardsClient() {
    }

    public synchronized void submitScore(String leaderboardId, long score) {
        // Always keeps the larger score, whereas Play services follows each leaderboard's order,
        // which may favour lower scores.
        mBestScores.merge(leaderboardId, score, Math::max);
    }

    /**
     * The leaderboard's screen, the host's part, shows the best score that the intent carries.
     */
    public synchronized Task<Intent> getLeaderboardIntent(String leaderboardId) {
        Intent intent = new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
        if (mBestScores.containsKey(leaderboardId)) {
            intent.putExtra(EXTRA_SCORE, (long) mBestScores.get(leaderboardId));
        }
        return new Task<>(intent, null);
    }
}
