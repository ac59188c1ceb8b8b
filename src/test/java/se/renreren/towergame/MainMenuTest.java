package se.renreren.towergame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Test
    public void startShowsTheMenuSignedOut() {
        MainActivity activity = Host.launch();

        int[] ids = {R.id.menuButtonPlay, R.id.menuButtonAbout, R.id.menuButtonSettings, R.id.menuButtonSignIn,
                R.id.menuButtonLeaderboard, R.id.menuButtonAchievements, R.id.menuButtonExit};
        String[] labels = {"Play", "About", "Settings", "Sign in", "Leaderboard", "Achievements", "Exit"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(labels[i], ((Button) activity.findViewById(ids[i])).getText().toString());
        }
        for (int id : new int[]{R.id.menuButtonLeaderboard, R.id.menuButtonAchievements}) {
            Button button = activity.findViewById(id);
            assertFalse(button.isEnabled());
            assertEquals(0xFF007777, button.getCurrentTextColor());
        }
        assertTrue(activity.findViewById(R.id.menuButtonPlay).isEnabled());
        assertEquals(Color.CYAN, ((Button) activity.findViewById(R.id.menuButtonPlay)).getCurrentTextColor());
    }

    @Test
    public void exitClosesTheApp() {
        MainActivity activity = Host.launch();

        activity.findViewById(R.id.menuButtonExit).performClick();

        assertTrue(activity.isFinishing());
    }
}
