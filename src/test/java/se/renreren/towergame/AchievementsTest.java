/*
 * Checks which achievements a game unlocks. It feeds Achievements a scripted list of line lengths
 * and finished screens, posts them, then reads the unlocked ids back from the Play Games
 * achievements client. Each call to unlocked signs in a new player through a static counter, so no
 * game inherits another game's unlocks. The cases cover save achievements as lengths vary, floor
 * achievements by screens, and perfect floor.
 */
package se.renreren.towergame;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What Achievements posts for a game, each game by a player of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class AchievementsTest {

    private final MainActivity activity = Host.launch().get();
    /**
     * Static, so the count keeps rising across tests and every game gets a display name not used
     * before.
     */
    private static int players;

    /**
     * The ids unlocked for a game whose lines keep these lengths; 0 ends a screen.
     */
    private List<String> unlocked(int... lengths) {
        Intent answer = new Intent().putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, "Player " + ++players);
        GoogleSignInAccount player = GoogleSignIn.getSignedInAccountFromIntent(answer).getResult(RuntimeException.class);
        Achievements achievements = new Achievements(activity, 6);
        achievements.init();
        int screens = 0;
        for (int length : lengths) {
            // A 0 is not a length: it submits the running screen count, so the third 0 submits 3.
            if (length == 0) {
                achievements.submitScreens(++screens);
            } else {
                achievements.submitLength(length);
            }
        }
        achievements.postAchievements();
        Intent posted = Games.getAchievementsClient(activity, player).getAchievementsIntent().getResult(RuntimeException.class);
        List<String> ids = new ArrayList<>();
        for (String id : posted.getStringArrayListExtra(AchievementsClient.EXTRA_UNLOCKED)) {
            // The prefix is dropped so the assertions compare short names.
            ids.add(id.replace("achievement_", ""));
        }
        return ids;
    }

    @Test
    public void saveLevels() {
        // Expected lists are in alphabetical order, the order the ids come back in.
        assertEquals(Arrays.asList("excellent_save", "first_save", "nice_save"), unlocked(6, 1, 2, 6));
        assertEquals(Arrays.asList("first_save", "nice_save"), unlocked(6, 3, 6));
        assertEquals(Arrays.asList("first_save"), unlocked(6, 4, 5));
        assertEquals(Arrays.asList(), unlocked(6, 5, 5));
    }

    @Test
    public void floorsByScreens() {
        assertEquals(Arrays.asList("basement"), unlocked(5, 0));
        // Five submitted screens unlock all five floor ids, one per screen count.
        assertEquals(Arrays.asList("1st_floor", "2nd_floor", "3rd_floor", "attic", "basement"), unlocked(5, 0, 5, 0, 5, 0, 5, 0, 5, 0));
    }

    @Test
    public void perfectFloorOnlyForAScreenWithNoShortLine() {
        assertEquals(Arrays.asList("basement", "perfect_floor"), unlocked(6, 6, 0, 5));
        assertEquals(Arrays.asList("basement"), unlocked(6, 5, 5, 0));
        // A spoiled screen leaves the next one its chance.
        assertEquals(Arrays.asList("1st_floor", "basement", "first_save", "perfect_floor"), unlocked(5, 0, 6, 0));
    }
}
