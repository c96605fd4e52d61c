package com.zalvanor.mahjongunlimitedad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 17: the ads, through the stand-in SDK, and the interstitial of job 4. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private static void win() {
        Play.winAGame();
        Play.click(MainActivity.okButton);
    }

    @Test
    public void theFailedDownloadAppliesTheSettingsAgainAndTheAdsFollowThem() {
        Play.start();
        // no server here: the download failed and the default settings were applied
        assertNull(MainActivity.adView);
        assertNotNull(MainActivity.intView);
        assertEquals(View.VISIBLE, MainActivity.recView.getVisibility());

        MainActivity.showBannerAd = MainActivity.AdSource.adUseAdmob;
        MainActivity.reloadAd = true;
        Play.run(500);
        assertEquals(View.VISIBLE, MainActivity.adView.getVisibility());
        MainActivity.showBannerAd = MainActivity.AdSource.adUseNone;
        MainActivity.showRecAd = MainActivity.AdSource.adUseNone;
        MainActivity.reloadAd = true;
        Play.run(500);
        assertEquals(View.INVISIBLE, MainActivity.adView.getVisibility());
        assertEquals(View.INVISIBLE, MainActivity.recView.getVisibility());

        // every gamesToAd counted wins the interstitial is shown, then a new one is loaded
        MainActivity.gamesToAd = 2;
        InterstitialAd ad = MainActivity.intView;
        win();
        assertEquals(1, MainActivity.gamePlayed);
        assertSame(ad, MainActivity.intView);
        win();
        assertEquals(0, MainActivity.gamePlayed);
        assertNotSame(ad, MainActivity.intView);
        assertNotNull(MainActivity.intView);
    }
}
