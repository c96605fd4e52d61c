/*
 * Runs the app under a zh-TW resource qualifier and checks localization 2, the traditional first
 * help page and traditional Chinese main panel labels.
 */
package com.zalvanor.mahjongunlimitedad;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 1 under a traditional Chinese locale: the main panel speaks traditional Chinese. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+zh-rTW")
public class TraditionalChineseTest {

    @Test
    public void showsTheMainPanelInTraditionalChinese() {
        Play.start();
        // Simplified Chinese gives 1 here, so the region alone decides between the two Chinese
        // texts.
        assertEquals(2, MainActivity.localization);
        assertEquals(R.drawable.help_t_p1, ((int[]) Play.field(HelpAdapter.class, "iconRID", MainActivity.helpScrollView.getAdapter()))[0]);
        assertEquals("[復原, 提示, 新遊戲, 自動解答, 佈局, 主題]", Play.mainPanelTexts());
    }
}
