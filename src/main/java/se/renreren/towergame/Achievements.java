/*
 * Tracks one game's row lengths, screen count and perfect screens and turns them into Google Play
 * Games achievement calls. The engine resets it with init, reports the squares kept by each drop
 * through submitLength and each completed screen through submitScreens. postAchievements then
 * reads what was gathered and increments or unlocks achievements for the last signed-in account.
 * The save level never falls within a game, and a perfect-floor value of 1 stays until init.
 */
package se.renreren.towergame;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.Games;

public class Achievements {
    private MainActivity mActivity;
    /**
     * mMinLength is the shortest row seen this game and mSaveLevel runs from 0 to 3. mPerfectFloor
     * is 0 while the current screen has had only full rows, -1 once a short row spoils it, and 1
     * once a screen is completed with none.
     */
    private int mMinLength, mScreens, mTowerMaxWidth, mSaveLevel, mPerfectFloor;

    public Achievements(MainActivity activity, int towerMaxWidth) {
        mActivity = activity;
        mTowerMaxWidth = towerMaxWidth;
    }

    public void init() {
        // 9999 is above any row length, so the first submitLength always replaces it.
        mMinLength = 9999;
        mScreens = 0;
        mSaveLevel = 0;
        mPerfectFloor = 0;
    }

    public void submitLength(int length) {
        if (length < mMinLength) {
            mMinLength = length;
        }
        // Checks run from the strongest save down. Getting back to full width after the minimum
        // fell to 1 gives level 3, after it fell below 4 gives level 2, and any row longer than
        // the minimum gives level 1. Example with width 6: rows 6, 2 and 3 give levels 0, 0 and 1,
        // and a later row of 6 gives 2.
        if (mMinLength == 1 && length == mTowerMaxWidth) {
            mSaveLevel = 3;
        }
        else if (mMinLength < 4 && length == mTowerMaxWidth) {
            mSaveLevel = Math.max(mSaveLevel, 2);
        }
        else if (mMinLength < length) {
            mSaveLevel = Math.max(mSaveLevel, 1);
        }
        // Any row shorter than full width spoils the current screen, unless a perfect screen was
        // already earned.
        if (length < mTowerMaxWidth && mPerfectFloor != 1) {
            mPerfectFloor = -1;
        }
    }

    public void submitScreens(int screens) {
        mScreens = screens;

        // Reset perfect floor level
        if (mPerfectFloor == 0) {
            // A screen with no short row earns the achievement, and the 1 is then kept for the
            // rest of the game.
            mPerfectFloor = 1;
        }
        else if (mPerfectFloor == -1) {
            // A spoiled screen lets the next screen start clean.
            mPerfectFloor = 0;
        }
    }

    /**
     * Every call adds one step to each of the seven progressive achievements, so each game that
     * reaches this counts once. The unlocks below depend on the state gathered since init. A fresh
     * client is fetched for the last signed-in account on each call, and the engine calls this
     * only when that account is non-null.
     */
    public void postAchievements() {
        Games.getAchievementsClient(mActivity,
                GoogleSignIn.getLastSignedInAccount(mActivity))
                .increment(mActivity.getString(R.string.achievement_newbie), 1);
        Games.getAchievementsClient(mActivity,
                GoogleSignIn.getLastSignedInAccount(mActivity))
                .increment(mActivity.getString(R.string.achievement_novice), 1);
        Games.getAchievementsClient(mActivity,
                GoogleSignIn.getLastSignedInAccount(mActivity))
                .increment(mActivity.getString(R.string.achievement_beginner), 1);
        Games.getAchievementsClient(mActivity,
                GoogleSignIn.getLastSignedInAccount(mActivity))
                .increment(mActivity.getString(R.string.achievement_intermediate), 1);
        Games.getAchievementsClient(mActivity,
                GoogleSignIn.getLastSignedInAccount(mActivity))
                .increment(mActivity.getString(R.string.achievement_proficient), 1);
        Games.getAchievementsClient(mActivity,
                GoogleSignIn.getLastSignedInAccount(mActivity))
                .increment(mActivity.getString(R.string.achievement_expert), 1);
        Games.getAchievementsClient(mActivity,
                GoogleSignIn.getLastSignedInAccount(mActivity))
                .increment(mActivity.getString(R.string.achievement_master), 1);

        // Floors unlock cumulatively by screens completed, so 3 screens unlock basement, 1st floor
        // and 2nd floor.
        if (mScreens > 0)
            Games.getAchievementsClient(mActivity,
                    GoogleSignIn.getLastSignedInAccount(mActivity))
                    .unlock(mActivity.getString(R.string.achievement_basement));
        if (mScreens > 1)
            Games.getAchievementsClient(mActivity,
                    GoogleSignIn.getLastSignedInAccount(mActivity))
                    .unlock(mActivity.getString(R.string.achievement_1st_floor));
        if (mScreens > 2)
            Games.getAchievementsClient(mActivity,
                    GoogleSignIn.getLastSignedInAccount(mActivity))
                    .unlock(mActivity.getString(R.string.achievement_2nd_floor));
        if (mScreens > 3)
            Games.getAchievementsClient(mActivity,
                    GoogleSignIn.getLastSignedInAccount(mActivity))
                    .unlock(mActivity.getString(R.string.achievement_3rd_floor));
        if (mScreens > 4)
            Games.getAchievementsClient(mActivity,
                    GoogleSignIn.getLastSignedInAccount(mActivity))
                    .unlock(mActivity.getString(R.string.achievement_attic));

        // The checks are independent, so a higher save level also unlocks every lower save
        // achievement.
        if (mSaveLevel > 2)
            Games.getAchievementsClient(mActivity,
                    GoogleSignIn.getLastSignedInAccount(mActivity))
                    .unlock(mActivity.getString(R.string.achievement_excellent_save));
        if (mSaveLevel > 1)
            Games.getAchievementsClient(mActivity,
                    GoogleSignIn.getLastSignedInAccount(mActivity))
                    .unlock(mActivity.getString(R.string.achievement_nice_save));
        if (mSaveLevel > 0)
            Games.getAchievementsClient(mActivity,
                    GoogleSignIn.getLastSignedInAccount(mActivity))
                    .unlock(mActivity.getString(R.string.achievement_first_save));

        if (mPerfectFloor == 1)
            Games.getAchievementsClient(mActivity,
                    GoogleSignIn.getLastSignedInAccount(mActivity))
                    .unlock(mActivity.getString(R.string.achievement_perfect_floor));
    }
}
