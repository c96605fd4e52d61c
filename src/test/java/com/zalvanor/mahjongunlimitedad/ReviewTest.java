/*
 * Wins thirteen games on layout 93 and checks that only the fifth and twelfth wins show a prompt.
 * Accepting the twelfth leads through a second dialog to an intent for the store page.
 */
package com.zalvanor.mahjongunlimitedad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 4, the rest: the 5th and the 12th counted win ask for a review. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

    /** Wins a game of the smallest layout; returns the review prompt it brought, if any. */
    private static AlertDialog win() {
        // Resetting first makes the latest dialog null unless this win opened one.
        ShadowAlertDialog.reset();
        Play.winAGame();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        Play.click(MainActivity.okButton);
        return prompt;
    }

    @Test
    public void asksOnTheFifthAndTwelfthWinAndYesOpensTheStorePage() {
        Play.start();
        MainActivity.currentLayout = 93;
        for (int won = 1; won <= 4; won++) {
            assertNull(win());
        }
        AlertDialog fifth = win();
        assertEquals(MainActivity.getText("love"), shadowOf(fifth).getTitle().toString());
        // Declining the fifth prompt still leaves the twelfth win to ask again.
        fifth.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        for (int won = 6; won <= 11; won++) {
            assertNull(win());
        }
        AlertDialog twelfth = win();
        // reviewCount is -1 once the twelfth prompt is up, and no later win asks again, as the
        // thirteenth win at the end checks.
        assertEquals(-1, MainActivity.reviewCount);
        twelfth.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Play.run(100);
        AlertDialog review = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(MainActivity.getText("reviewMsg"), shadowOf(review).getMessage().toString());
        review.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Play.run(100);
        Intent store = shadowOf(MainActivity.thisActivity).getNextStartedActivity();
        assertEquals("market://details?id=com.zalvanor.mahjongunlimitedad", store.getDataString());
        assertTrue(MainActivity.reviewed);
        assertNull(win());
    }
}
