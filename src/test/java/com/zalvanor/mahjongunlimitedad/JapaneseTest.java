/*
 * Starts the app under a Japanese locale qualifier and checks the localization index, the first
 * help page image and the six main panel labels.
 */
package com.zalvanor.mahjongunlimitedad;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 1 under a Japanese locale: the main panel speaks Japanese. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+ja")
public class JapaneseTest {

    @Test
    public void showsTheMainPanelInJapanese() {
        Play.start();
        assertEquals(3, MainActivity.localization);
        // The help adapter's iconRID array is read through Play.field, and its first entry must be
        // the Japanese first page.
        assertEquals(R.drawable.help_j_p1, ((int[]) Play.field(HelpAdapter.class, "iconRID", MainActivity.helpScrollView.getAdapter()))[0]);
        assertEquals("[戻す, ヒント, 新規ゲーム, 自動解答, レイアウト, テーマ]", Play.mainPanelTexts());
    }
}
