/*
 * Stand-in for Google Play services (see README): not Google's code. It keeps a player's steps
 * and unlocks of the achievements in memory for the app's process.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

public class AchievementsClient {

    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
    public static final String EXTRA_STEPS = "steps";
    public static final String EXTRA_UNLOCKED = "unlocked";

    private final Map<String, Integer> mSteps = new HashMap<>();
    private final TreeSet<String> mUnlocked = new TreeSet<>();

    /**
     * One player's; Games hands each player its own.
     */
    AchievementsClient() {
    }

    public synchronized void increment(String id, int numSteps) {
        // Steps add up without limit and never unlock anything here, while Play services unlocks
        // an incremental achievement at its total.
        mSteps.merge(id, numSteps, Integer::sum);
    }

    public synchronized void unlock(String id) {
        mUnlocked.add(id);
    }

    /**
     * The achievements' screen, the host's part, shows the steps and unlocks that the intent
     * carries.
     */
    public synchronized Task<Intent> getAchievementsIntent() {
        Intent intent = new Intent(ACTION_SHOW_ACHIEVEMENTS)
                .putExtra(EXTRA_STEPS, new HashMap<>(mSteps))
                .putStringArrayListExtra(EXTRA_UNLOCKED, new ArrayList<>(mUnlocked));
        return new Task<>(intent, null);
    }
}
