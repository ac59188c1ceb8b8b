/*
 * Checks the main menu of a newly launched MainActivity. It covers the button labels and which
 * buttons are enabled when signed out, Exit finishing the activity, the about dialog ignoring
 * Back, the theme setting cycling, and the sign-in state shown in the menu. Sign-in is driven by
 * delivering activity results and by clearing GoogleSignIn's cached sAccount field.
 */
package se.renreren.towergame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

/**
 * Each test launches its own activity, so no test shares sign-in state with another.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Test
    public void startShowsTheMenuSignedOut() {
        MainActivity activity = Host.launch().get();

        // Ids and labels are paired by index and must stay the same length.
        int[] ids = {R.id.menuButtonPlay, R.id.menuButtonAbout, R.id.menuButtonSettings, R.id.menuButtonSignIn,
                R.id.menuButtonLeaderboard, R.id.menuButtonAchievements, R.id.menuButtonExit};
        String[] labels = {"Play", "About", "Settings", "Sign in", "Leaderboard", "Achievements", "Exit"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(labels[i], ((Button) activity.findViewById(ids[i])).getText().toString());
        }
        for (int id : new int[]{R.id.menuButtonLeaderboard, R.id.menuButtonAchievements}) {
            Button button = activity.findViewById(id);
            assertFalse(button.isEnabled());
            // Signed out, the two Play Games buttons are disabled and drawn in a different text
            // color from the cyan of enabled Play.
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
        // Showing a DialogFragment is committed asynchronously, so the looper is idled before the
        // fragment is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment about = (DialogFragment) activity.getFragmentManager().findFragmentByTag("fragment_about");
        Dialog dialog = about.getDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        // The first child of the about layout holds the game's name.
        assertEquals("Tower Game", ((TextView) ((ViewGroup) about.getView()).getChildAt(0)).getText().toString());

        // Back is ignored because the dialog is not cancelable.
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
        // From the default Dark, three clicks pass Snow and Coffee and wrap back to Dark, which is
        // saved as index 0.
        String[] titles = {"Snow", "Coffee", "Dark"};
        for (String title : titles) {
            theme.performClick();
            assertEquals("Theme: " + title, theme.getText().toString());
        }
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(settings).getInt("theme", -1));
    }

    @Test
    public void aSilentSignInAtStartShowsInTheMenu() throws ReflectiveOperationException {
        // Launching once resets sign-in and media state before the account is picked.
        Host.launch();
        GoogleSignIn.getSignedInAccountFromIntent(new Intent().putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, "Player"));
        // The app's data is cleared, while the device keeps the player's choice, and it starts again.
        Field cached = GoogleSignIn.class.getDeclaredField("sAccount");
        cached.setAccessible(true);
        // After this, the menu can only show the player if MainActivity signs in silently at
        // start.
        cached.set(null, null);

        // Built without Host, so the earlier choice is not signed out.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("Sign out", ((Button) activity.findViewById(R.id.menuButtonSignIn)).getText().toString());
        assertTrue(activity.findViewById(R.id.menuButtonLeaderboard).isEnabled());
    }

    @Test
    public void signInAndOut() {
        MainActivity activity = Host.launch().get();
        Button signIn = activity.findViewById(R.id.menuButtonSignIn);
        Button leaderboard = activity.findViewById(R.id.menuButtonLeaderboard);
        Button achievements = activity.findViewById(R.id.menuButtonAchievements);

        signIn.performClick();
        ShadowActivity.IntentForResult cancelled = shadowOf(activity).getNextStartedActivityForResult();
        // 9001 is the request code the sign-in intent is started with.
        assertEquals(9001, cancelled.requestCode);
        shadowOf(activity).receiveResult(cancelled.intent, Activity.RESULT_CANCELED, null);
        // A cancelled result is logged under TowerGame with code 12501 and leaves the menu signed
        // out.
        assertTrue(ShadowLog.getLogsForTag("TowerGame").stream().anyMatch(log -> log.msg.equals("signInResult:failed code=12501")));
        assertEquals("Sign in", signIn.getText().toString());
        assertFalse(leaderboard.isEnabled());

        signIn.performClick();
        Intent answer = new Intent().putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, "Player");
        // An OK answer with a display name signs the player in and enables both Play Games buttons
        // in cyan.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, answer);
        assertEquals("Sign out", signIn.getText().toString());
        for (Button button : new Button[]{leaderboard, achievements}) {
            assertTrue(button.isEnabled());
            assertEquals(Color.CYAN, button.getCurrentTextColor());
        }

        // While signed in, the same button signs out directly and disables the Play Games buttons
        // again.
        signIn.performClick();
        assertEquals("Sign in", signIn.getText().toString());
        assertFalse(achievements.isEnabled());
    }
}
