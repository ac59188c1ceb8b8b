/*
 * Stand-in for Google Play services (see README): not Google's code. It keeps the steps and
 * unlocks of the achievements in memory for the app's process.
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

    private static final Map<String, Integer> sSteps = new HashMap<>();
    private static final TreeSet<String> sUnlocked = new TreeSet<>();

    public void increment(String id, int numSteps) {
        synchronized (sSteps) {
            sSteps.merge(id, numSteps, Integer::sum);
        }
    }

    public void unlock(String id) {
        synchronized (sSteps) {
            sUnlocked.add(id);
        }
    }

    /**
     * The achievements' screen, the host's part, shows the steps and unlocks that the intent
     * carries.
     */
    public Task<Intent> getAchievementsIntent() {
        Intent intent = new Intent(ACTION_SHOW_ACHIEVEMENTS);
        synchronized (sSteps) {
            intent.putExtra(EXTRA_STEPS, new HashMap<>(sSteps));
            intent.putStringArrayListExtra(EXTRA_UNLOCKED, new ArrayList<>(sUnlocked));
        }
        return new Task<>(intent, null);
    }
}
