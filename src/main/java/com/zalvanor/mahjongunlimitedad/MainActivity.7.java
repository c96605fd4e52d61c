package com.zalvanor.mahjongunlimitedad;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.zalvanor.mahjongunlimitedad.util.Log;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

/**
 * All game, view and ad state is static, so timer callbacks, animation listeners and ad callbacks
 * reach it without an instance.
 */
public class MainActivity extends Activity implements SharedPreferences.OnSharedPreferenceChangeListener {

    public static Context mainContext;
    public static int[] gameMatrixIdx = new int[2175];
    public static ArrayList<TileObject> interfaceObjects = new ArrayList<>(0);
    /**
     * Entries are indices into gameMatrixIdx, whose values in turn index interfaceObjects.
     */
    public static ArrayList<Number> gameSequence = new ArrayList<>(0);
    public static MJUser mjUsers = new MJUser();
    public static int screenWidth = 0, screenHeight = 0;
    public static int currentLayout = 0;
    public static int slotCount = 0;
    public static int autoSolve = -1;
    public static int animationID = -1, animationCount = 0, animationBegin = 0, animationEnd = 0;
    public static boolean inSingleGame = false;
    public static int gameTodo = 0, animIterator = 0;

    public enum MatchState {
        matchStateOff,
        matchStateLookingForOpponent,
        matchStateRollingDice,
        matchStateServer,
        matchStateClient,
        matchStateEndGame
    }

    public static MatchState matchState = MatchState.matchStateOff;

    public static MatchEndState myMatchEndState = new MatchEndState();

    public static int VIEW_POSITION_1 = 0, VIEW_POSITION_2 = 0;
    public static boolean isPad = false;

    public static RelativeLayout mainView = null;
    private static MJButton infoButton = null;
    private static MJButton dismissButton = null;
    public static RelativeLayout layoutView = null, themeView = null, confirmView = null, resultView = null;
    public static OutlineTextView myItemLabel = null, myStateLabel = null;
    public static SimpleDraweeView  winImage = null;
    public static RelativeLayout optionView = null, helpView = null;
    public static LinearLayout adView = null;
    public static AdView bannerView = null;
    public static int adWidth = 0, adHeight = 0;
    public static boolean refreshAd = false;
    public static boolean refreshAd1 = false;
    public static InterstitialAd intView = null;
    /**
     * Only adUseAdmob is acted on below; every other value behaves like adUseNone.
     */
    public enum AdSource {
        adUseNone,
        adUseiAd,
        adUseAdmob,
        adUseMM
    }
    public static AdSource showBannerAd = AdSource.adUseNone;
    public static AdSource showRecAd = AdSource.adUseAdmob;
    public static AdSource showInterstitialAd = AdSource.adUseAdmob;
    public static boolean reloadAd = false;
    public static AdView recView = null;
    public static int baseGap = 0;
    public static RelativeLayout baseLayout;

    /**
     * Applies the three AdSource settings. Missing Admob ads are created, and existing ones are
     * shown and resumed. Under any other setting they are hidden and paused.
     */
    static void setupAdView() {
        // This is an estimate until the banner's first load reports its real height. A
        // 1080-pixel-high screen gives 140.
        adHeight = (int)(screenHeight * 0.13);
        if (showBannerAd == AdSource.adUseAdmob) {
            if (bannerView != null) {
                adView.setVisibility(View.VISIBLE);
                bannerView.resume();
            }
            else {
                setupBanner();
            }
        }
        else {
            if (bannerView != null) {
                bannerView.pause();
                adView.setVisibility(View.INVISIBLE);
            }
        }

        if (showInterstitialAd == AdSource.adUseAdmob && intView == null) {
            setupInterstitial();
        }

        if (showRecAd == AdSource.adUseAdmob) {
            if (recView != null) {
                recView.setVisibility(View.VISIBLE);
                recView.resume();
            }
            else {
                setupRecAd();
            }
        }
        else {
            if (recView != null) {
                recView.pause();
                recView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private static void setupRecAd() {
        if (recView != null) {
            return;
        }
        // The medium rectangle is used only on pads; elsewhere recView stays null.
        if (!isPad) {
            return;
        }
        recView = new AdView(mainContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        recView.setLayoutParams(layoutParams);
        recView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        recView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mainView.addView(recView);
        recView.setVisibility(View.INVISIBLE);
        AdRequest adRequest=new AdRequest.Builder().build();

        recView.loadAd(adRequest);
        // Tells the listener that the next successful load is the first one and must position the
        // view.
        refreshAd1 = true;

        recView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (showRecAd == AdSource.adUseAdmob) {
                    if (refreshAd1) {
                        AdSize aSize = AdSize.MEDIUM_RECTANGLE;
                        int theWidth = aSize.getWidthInPixels(mainContext);
                        int theHeight = aSize.getHeightInPixels(mainContext);
                        // The rectangle is centered vertically in the space below VIEW_POSITION_1,
                        // with its right edge at 97% of the screen width. Example: a 2048 x 1536
                        // screen, VIEW_POSITION_1 200 and a 600 x 500 pixel ad give left 1386 and
                        // top 418.
                        int topMargin = (int) (0.5f * (screenHeight - VIEW_POSITION_1 - (float)theHeight));
                        int rightMargin = (int) (0.97f * screenWidth - (float)theWidth);
                        // The ad is shown only when it is narrower than 30% of the screen width
                        // (614 pixels in the example). Otherwise rectangle ads are switched off
                        // through showRecAd, so later setupAdView calls keep it hidden.
                        if ((int)(0.3f * screenWidth) > theWidth) {
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins(rightMargin, topMargin, 0, 0);
                            recView.setLayoutParams(layoutParams);
                            if (recView.getVisibility() == View.INVISIBLE) {
                                recView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (recView.getVisibility() == View.VISIBLE) {
                                recView.setVisibility(View.INVISIBLE);
                            }
                            recView.pause();
                            showRecAd = AdSource.adUseNone;
                        }
                        // Placement happens only on the first load; later refreshes just make the
                        // view visible again.
                        refreshAd1 = false;
                    } else {
                        if (recView.getVisibility() == View.INVISIBLE) {
                            recView.setVisibility(View.VISIBLE);
                        }
                    }
                }
                else {
                    if (recView.getVisibility() == View.VISIBLE) {
                        recView.setVisibility(View.INVISIBLE);
                    }
                    recView.pause();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

            }
        });
    }

    /**
     * Holds at most one interstitial. intView stays null until a load succeeds and is cleared
     * again once the ad is dismissed or fails to show.
     */
    static void setupInterstitial() {
        if (intView != null) {
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(mainContext,"ca-app-pub-0000000000000000/1111111111", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        Log.i("ContentValues", "onAdLoaded");
                        intView = interstitialAd;
                        intView.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Called when fullscreen content is dismissed.
                                        Log.d("ContentValues", "Ad dismissed fullscreen content.");
                                        // intView has to be cleared before reloading, because
                                        // setupInterstitial returns at once while an ad is held.
                                        intView = null;
                                        // Load the next interstitial.
                                        setupInterstitial();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                        // Called when fullscreen content failed to show.
                                        Log.e("ContentValues", "Ad failed to show fullscreen content.");
                                        // Unlike dismissal, a failed show does not request another
                                        // ad; the next setupInterstitial call does.
                                        intView = null;
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Called when fullscreen content is shown.
                                        Log.d("ContentValues", "Ad showed fullscreen content.");
                                    }
                                });
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        Log.d("ContentValues", loadAdError.toString());
                        intView = null;
                    }
                });
    }

    private static void setupBanner() {
        // Create a new ad view.
        if (adView != null) {
            // The container, not bannerView, is what prevents a second banner from being created.
            return;
        }

        adView = (LinearLayout) LayoutInflater.from(mainContext).inflate(R.layout.banner_ad,null,false);
        adView.setBackgroundColor(0);
        bannerView = (AdView) adView.findViewById(R.id.madView);
        bannerView.setBackgroundColor(0);
        // Index 1 puts the banner container above the first child of baseLayout and below any
        // child added later. baseLayout must already hold at least one child, or addView throws.
        baseLayout.addView(adView, 1);
        adView.setVisibility(View.INVISIBLE);
        AdRequest adRequest=new AdRequest.Builder().build();
        bannerView.loadAd(adRequest);
        refreshAd = true;

        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (showBannerAd == AdSource.adUseAdmob) {
                    if ( adView.getVisibility() == View.INVISIBLE ) {
                        adView.setVisibility(View.VISIBLE);
                    }
                    // Measured size and layout are applied only on the first load after setup. The
                    // measured height replaces the estimate set in setupAdView.
                    if (refreshAd) {
                        adWidth = bannerView.getWidth();
                        adHeight = bannerView.getHeight();
                        // Shifts the banner left by half the difference between its width and
                        // height. A 728 x 90 pixel banner moves by -319.
                        float mOffset = (-(int)(0.5f*(float)adWidth-0.5f*(float)adHeight));

                        bannerView.setTranslationX(mOffset);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                screenWidth,
                                screenHeight);
                        adView.setLayoutParams(layoutParams);
                        refreshAd = false;
                    }
                }
                else {
                    if ( adView.getVisibility() == View.VISIBLE) {
                        adView.setVisibility(View.INVISIBLE);
                    }
                    bannerView.pause();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                adView.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the text in the platform default charset
     * (UTF-8 on Android). Returns an empty string if the digest is unavailable.
     */
    public static final String md5(final String toEncrypt) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("md5");
            digest.update(toEncrypt.getBytes());
            final byte[] bytes = digest.digest();
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                String s = Integer.toHexString(bytes[i] & 0xFF);
                // Pads each byte to two digits, so 0x0A becomes "0a" and the result has a fixed
                // length.
                while (s.length() < 2)
                    s = "0" + s;
                sb.append(s);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {

        }
        return "";
    }

    /**
     * Only solo games are recorded. Time, win and play counts are updated before the labels are
     * built, so the shown totals include this game; the data is then saved.
     */
    public static void printResult() {
        if (matchState == MatchState.matchStateOff) {
            winImage.setVisibility(View.INVISIBLE);
            mjUsers.setGameTime(myMatchEndState.endTime, currentLayout);
            mjUsers.addGameWinned(currentLayout);
            mjUsers.addGamePlayed(currentLayout);
            String itemStr = MainActivity.getText("layoutLb") + "\n";
            itemStr += MainActivity.getText("timeLb") + "\n";
            itemStr += MainActivity.getText("winnedLb") + "\n";
            itemStr += MainActivity.getText("winRatio") + "\n";
            itemStr += MainActivity.getText("bTimeLb");
            myItemLabel.setText(itemStr);
            // Label keys are 1-based while currentLayout is 0-based. Both labels have five lines
            // in the same order, so each value lines up with its caption.
            String stateStr = MainActivity.getText("tileName" + (currentLayout + 1)) + "\n";
            stateStr += MainActivity.formatTime(myMatchEndState.endTime) + "\n";
            stateStr += mjUsers.getGameWinned(currentLayout) + "/" + mjUsers.getGamePlayed(currentLayout) + "\n";
            stateStr += mjUsers.getWinRate(currentLayout) + "%\n";
            stateStr += MainActivity.formatTime(mjUsers.getGameTime(currentLayout));
            myStateLabel.setText(stateStr);
            writeUserData();
        }
    }

    public static void loadImageToView(Resources res, int imageResourceId, int reqWidth,
                                          int reqHeight, ImageView imageView) {
        imageView.setImageResource(imageResourceId);
    }

    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId,
                                                         int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final TypedValue value = new TypedValue();
        // Reading the resource into a TypedValue gives its density. Using that as the target
        // density stops the decoder from scaling to the screen density, so the sample size works
        // on the file's own pixel size.
        res.openRawResource(resId, value);

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inTargetDensity = value.density;
        options.inJustDecodeBounds = true;
        // RGB_565 uses two bytes per pixel and has no alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeResource(res, resId, options);


        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Returns 1 when the image already fits, otherwise the smaller of the two rounded ratios.
     * Example: 2048 x 1536 with a 500 x 500 request gives ratios 4 and 3, so 3. The decoder uses
     * powers of two, so 3 acts as 2. Requested sizes must be positive.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * The worker thread only posts Timer_Tick to baseLayout, so the tick itself always runs on the
     * UI thread. baseLayout must be set first.
     */
    public static void animTimerTick() {
        Thread thread = new Thread(new Runnable(){
            @Override
            public void run() {
                baseLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.Timer_Tick();
                    }
                });
            }
        });
        thread.start();
    }

    static void Timer_Tick() {
        // Cleared before setupAdView runs, so each request re-applies the ad settings once.
        if (reloadAd) {
            reloadAd = false;
            setupAdView();
        }

        // Auto-solve: every 30 ticks select the next tile of the stored sequence, walking backwards
        if (autoSolve == 1) {
            animationCount++;
            if (animationCount == 1) {
                // Auto-solve needs at least two entries in gameSequence. The first tick only
                // highlights the last pair, which is why it returns before anything is selected.
                int paringColider = gameMatrixIdx[gameSequence.get(slotCount - 1).intValue()];
                TileObject object = interfaceObjects.get(paringColider);
                object.animation = 1;

                paringColider = gameMatrixIdx[gameSequence.get(slotCount - 2).intValue()];
                object = interfaceObjects.get(paringColider);
                object.animation = 1;
                return;
            } else if ((int) Math.IEEEremainder(animationCount, 30) == 0) {
                // The sequence is walked from the end, one tile per step. With slotCount 4, tick
                // 30 selects index 3, tick 60 index 2, tick 90 index 1 and tick 120 index 0. Tick
                // 150 gives -1, which ends auto-solve.
                int hintStep = animationCount / 30;
                hintStep = slotCount - hintStep;
                if (hintStep >= 0) {
                    int i = gameMatrixIdx[gameSequence.get(hintStep).intValue()];
                    TileObject myObject = interfaceObjects.get(i);
                    processSelect(myObject);
                    // On even steps a pair has just been completed, so the next two tiles are
                    // highlighted. In the example, tick 60 highlights indices 1 and 0, and tick
                    // 120 highlights nothing because hintStep is not above 1.
                    int q = (int) Math.IEEEremainder(animationCount / 30, 2);
                    if ( q == 0 ) {
                        if (hintStep > 1) {
                            i = gameMatrixIdx[gameSequence.get(hintStep - 1).intValue()];
                            myObject = (TileObject) interfaceObjects.get(i);
                            myObject.animation = 1;
                            hintStep = hintStep - 2;
                            i = gameMatrixIdx[gameSequence.get(hintStep).intValue()];
                            myObject = (TileObject) interfaceObjects.get(i);
                            myObject.animation = 1;
                        }
                    }
                    return;
                } else {
                    // Reached once every index down to 0 has been selected. Resetting the count
                    // makes the next auto-solve start again with the first-tick highlight.
                    autoSolve = -1;
                    animationCount = 0;
                }
            }
        }

        // Posts message 1 every 10 ticks that get this far. The counter is checked before it is
        // incremented, so after a reset it fires again 10 ticks later.
        if (animIterator == 10 ) {
            updateTimer.obtainMessage(1)
                    .sendToTarget();
            animIterator = 0;
        }
        animIterator++;
    }

    /**
     * Brings button visibility and the rectangle ad's paused state in line with where the main
     * panel sits. In a single game with no match it also sets gameTodo: 5 at VIEW_POSITION_2, 4 at
     * VIEW_POSITION_1.
     */
    public static void checkMainPanelPosition(boolean isSound) {
        float viewPosition = mainView.getY();
        // getY() is 0 before the first layout, so the layout top margin is used as the position
        // instead.
        if (viewPosition == 0) {
            viewPosition = ((RelativeLayout.LayoutParams) mainView.getLayoutParams()).topMargin;
        }
        // A 5-pixel tolerance absorbs float rounding at the end of the slide. VIEW_POSITION_2 is
        // tested first, so it wins if the two positions are within 5 pixels of each other.
        if (Math.abs(viewPosition - VIEW_POSITION_2) < 5.0) {
            if (inSingleGame && matchState == MatchState.matchStateOff) {
                gameTodo = 5;
            }
            if (dismissButton.getVisibility() == View.VISIBLE) {
                dismissButton.setVisibility(View.INVISIBLE);
            }
            if (infoButton.getVisibility() == View.INVISIBLE) {
                infoButton.setVisibility(View.VISIBLE);
            }

            if (recView != null && showRecAd == AdSource.adUseAdmob) {
                if (recView.getVisibility() == View.VISIBLE) {
                    recView.pause();
                }
            }
        } else if (Math.abs(viewPosition - VIEW_POSITION_1) < 5.0) {
            if (inSingleGame && matchState == MatchState.matchStateOff) {
                gameTodo = 4;
            }
            if (dismissButton.getVisibility() == View.INVISIBLE) {
                dismissButton.setVisibility(View.VISIBLE);
            }
            if (infoButton.getVisibility() == View.VISIBLE) {
                infoButton.setVisibility(View.INVISIBLE);
            }

            if (recView != null && showRecAd == AdSource.adUseAdmob) {
                if (recView.getVisibility() == View.VISIBLE) {
                    recView.resume();
                }
            }
        } else {
            // Between the two resting positions the buttons take the VIEW_POSITION_2 state, but
            // gameTodo is left unchanged.
            if (dismissButton.getVisibility() == View.VISIBLE) {
                dismissButton.setVisibility(View.INVISIBLE);
            }
            if (infoButton.getVisibility() == View.INVISIBLE) {
                infoButton.setVisibility(View.VISIBLE);
            }
            if (recView != null && showRecAd == AdSource.adUseAdmob) {
                if (recView.getVisibility() == View.VISIBLE) {
                    recView.pause();
                }
            }
        }
    }

    /**
     * Starts the slide chosen by animationID. 1 moves the main panel on both axes together with
     * the info and dismiss buttons. 2 to 5, 7 and 8 each slide one panel vertically from
     * animationBegin to animationEnd. Any other value starts nothing. Each slide resets
     * animationID to -1 when it ends.
     */
    static void  animInterface() {
        if (animationID == 1) {
            final float margin1 = 5.0f;
            float margin2 = 0.0f, margin3 = 0.0f, margin4 = 0.0f, margin5 = 0.0f;
            if (screenWidth <= 720) {
                margin2 = 50.0f;
            } else {
                margin2 = 90.0f;
            }
            if (screenWidth <= 400) {
                margin2 = 32.0f;
            }

            // margin2 is the inward shift. It is a width-based step (32, 50 or 90), raised to
            // adHeight if that is larger, plus 5. Example: screenWidth 1080 and adHeight 140 give
            // 145.
            if ( adHeight > margin2 ) {
                margin2 = adHeight;
            }
            margin2 = margin2 + margin1;


            margin3 = 0.0f + baseGap;
            margin4 = margin3 + margin2;
            // Example: screenWidth 1080, a 100-pixel info button and baseGap 0. At VIEW_POSITION_1
            // the panel sits at X 0 and the buttons at 964. Elsewhere the panel moves to 145 and
            // the buttons to 819.
            margin5 = (float) screenWidth - infoButton.getWidth() - 16;
            float margin6 = margin5 - margin2;

            float posX1 = 0.0f, posX2 = 0.0f;
            if (animationBegin == VIEW_POSITION_1) {
                posX1 = margin5;
                posX2 = margin3;
            } else {
                posX1 = margin6;
                posX2 = margin4;
            }

            // This must come after posX1 and posX2 are chosen, because those read margin4 and
            // margin5 before they are overwritten for the end position.
            if (animationEnd == VIEW_POSITION_1) {
                margin4 = margin3;
            } else {
                margin5 = margin6;
            }


            AnimatorSet movePanel = new AnimatorSet();
            movePanel.play(ObjectAnimator.ofFloat(mainView, View.X, posX2, margin4))
                    .with(ObjectAnimator.ofFloat(mainView, View.Y, animationBegin, animationEnd))
                    .with(ObjectAnimator.ofFloat(infoButton, View.X, posX1, margin5))
                    .with(ObjectAnimator.ofFloat(dismissButton, View.X, posX1, margin5));
            movePanel.setDuration(300);
            movePanel.setInterpolator(new DecelerateInterpolator());
            movePanel.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    // The position check runs first, so gameTodo and button visibility match the
                    // new position before the stats label is refreshed and the next animation
                    // starts.
                    checkMainPanelPosition(false);
                    animationID = -1;
                    MainActivity.updateStatsLabel();
                    postAnimInterface();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }
            });
            movePanel.start();
        } else if (animationID == 2) {
            AnimatorSet movePanel = new AnimatorSet();
            movePanel.play(ObjectAnimator.ofFloat(layoutView, View.Y, animationBegin, animationEnd));
            movePanel.setDuration(300);
            movePanel.setInterpolator(new DecelerateInterpolator());
            movePanel.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    animationID = -1;
                    postAnimInterface();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }
            });
            movePanel.start();
        } else if (animationID == 3) {
            AnimatorSet movePanel = new AnimatorSet();
            movePanel.play(ObjectAnimator.ofFloat(confirmView, View.Y, animationBegin, animationEnd));
            movePanel.setDuration(300);
            movePanel.setInterpolator(new DecelerateInterpolator());

            movePanel.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    animationID = -1;
                    postAnimInterface();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }
            });
            movePanel.start();
        } else if (animationID == 4) {
            AnimatorSet movePanel = new AnimatorSet();
            movePanel.play(ObjectAnimator.ofFloat(themeView, View.Y, animationBegin, animationEnd));
            movePanel.setDuration(300);
            movePanel.setInterpolator(new DecelerateInterpolator());

            movePanel.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    animationID =  -1;
                    postAnimInterface();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }
            });
            movePanel.start();
        } else if (animationID == 5) {
            AnimatorSet movePanel = new AnimatorSet();
            movePanel.play(ObjectAnimator.ofFloat(optionView, View.Y, animationBegin, animationEnd));
            movePanel.setDuration(300);
            movePanel.setInterpolator(new DecelerateInterpolator());

            movePanel.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    animationID = -1;
                    postAnimInterface();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }
            });
            movePanel.start();
        }
        else if (animationID == 7) {
            AnimatorSet movePanel = new AnimatorSet();
            movePanel.play(ObjectAnimator.ofFloat(resultView, View.Y, animationBegin, animationEnd));
            movePanel.setDuration(300);
            movePanel.setInterpolator(new DecelerateInterpolator());

            movePanel.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    animationID = -1;
                    postAnimInterface();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }
            });
            movePanel.start();
        }
        else if (animationID == 8) {
            AnimatorSet movePanel = new AnimatorSet();
            movePanel.play(ObjectAnimator.ofFloat(helpView, View.Y, animationBegin, animationEnd));
            movePanel.setDuration(300);
            movePanel.setInterpolator(new DecelerateInterpolator());

            movePanel.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    animationID = -1;
                    postAnimInterface();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }
            });
            movePanel.start();
        }
    }
}
