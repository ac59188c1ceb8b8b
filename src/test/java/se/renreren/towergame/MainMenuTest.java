package se.renreren.towergame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Test
    public void startShowsTheMenuSignedOut() {
        MainActivity activity = Host.launch().get();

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
        MainActivity activity = Host.launch().get();

        activity.findViewById(R.id.menuButtonExit).performClick();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutClosesOnlyByItsOwnButton() {
        MainActivity activity = Host.launch().get();

        activity.findViewById(R.id.menuButtonAbout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment about = (DialogFragment) activity.getFragmentManager().findFragmentByTag("fragment_about");
        Dialog dialog = about.getDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertEquals("Tower Game", ((TextView) ((ViewGroup) about.getView()).getChildAt(0)).getText().toString());

        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.aboutButtonClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void themeWrapsToTheFirstAfterTheLast() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Button theme = settings.findViewById(R.id.settingsButtonTheme);
        String[] titles = {"Snow", "Coffee", "Dark"};
        for (String title : titles) {
            theme.performClick();
            assertEquals("Theme: " + title, theme.getText().toString());
        }
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(settings).getInt("theme", -1));
    }
}
