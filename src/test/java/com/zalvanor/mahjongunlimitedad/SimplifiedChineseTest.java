/*
 * Runs the app under a zh-CN resource qualifier and checks three outputs of the locale choice:
 * localization 1, the simplified first help page and the simplified Chinese main panel labels.
 */
package com.zalvanor.mahjongunlimitedad;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 1 under a simplified Chinese locale: the main panel speaks simplified Chinese. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+zh-rCN")
public class SimplifiedChineseTest {

    @Test
    public void showsTheMainPanelInSimplifiedChinese() {
        Play.start();
        assertEquals(1, MainActivity.localization);
        // The help list's adapter field iconRID is read by name; its first entry must be the
        // simplified first help image.
        assertEquals(R.drawable.help_s_p1, ((int[]) Play.field(HelpAdapter.class, "iconRID", MainActivity.helpScrollView.getAdapter()))[0]);
        assertEquals("[撤销, 提示, 新游戏, 自动解答, 布局, 主题]", Play.mainPanelTexts());
    }
}
