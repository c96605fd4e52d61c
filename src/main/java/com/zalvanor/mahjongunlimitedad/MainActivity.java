package com.zalvanor.mahjongunlimitedad;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvanor.mahjongunlimitedad.util.ImageFetcher;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Nearly all state is static. It is shared by every instance and kept as long as the process
 * lives, so code run on recreation must allow for values left by an earlier instance.
 */
public class MainActivity extends Activity implements SharedPreferences.OnSharedPreferenceChangeListener{

    public static MJUser mjUsers = new MJUser();
    public static int[] layoutImageIdx = new int[102];
    public static Activity thisActivity;
    public static RelativeLayout baseLayout;

    public static int screenWidth = 0;
    public static int screenHeight = 0;

    public static boolean isPad = false;

    public static boolean loadBGTexture = false;
    public static int currentBackground = 0;

    public static boolean loadShadowTexture = false;
    public static boolean loadTileTexture = false;
    public static boolean loadCircles = false;

    public static int currentTile = 0;
    public static int currentLayout = 0;

    public static int difficulty = 0;
    public static int difficultyOption = 0;

    public static int slotCount = 0;

    public static int currentTileToShow = 0;
    public static int backwardTimes = 0;
    public static boolean showClampedTiles = true;
    public static boolean holdTouch = false;

    public static int autoSolve = -1; //-1: stopped, 0, just started, 1: animation processing

    public static int animationID = -1;
    public static int animPost = -1;
    public static int animationCount = 0;
    public static int animationBegin = 0;
    public static int animationEnd = 0;
    public static final int animationFrames = 15;

    public static ArrayList<TileObject> interfaceObjects = new ArrayList<TileObject>(0);
    public static int firstSelect = -1;
    public static int circleFrame = 0;

    public static int localization = 0;

    public static boolean playSoundEffect = true;
    public static float volume = 1.0f;

    public static float[] vertexArray = new float[2312];

    public static float[] colorArray = new float[4624];

    public static float[] textureArray = new float[2552];

    public static int gameMatrix[] = new int[2175];
    public static int gameMatrixIdx[] = new int[2175];
    public static ArrayList<TileObject> bgObject = new ArrayList<TileObject>(0);

    public static ArrayList<Number> gameSequence = new ArrayList<Number>(0);
    public static ArrayList<Number> playerSequence = new ArrayList<Number>(0);
    public static ArrayList<TileObject> objectsToRemove = new ArrayList<TileObject>(0);
    public static ArrayList<Number> freeTiles = new ArrayList<Number>(0);
    public static HashSet<Set<Number>> freePairs = new HashSet<Set<Number>>(0);

    public static MJUSound soundEffect = null;
    public static int hintSelect = 0;

    public static Map<String, Object> textLibrary  = new HashMap<String,Object>();

    public static ArrayList<Object> tileAlias = new ArrayList<Object>(0);

    public static String USER_FILE_NAME = "xjabd96126.oox";
    public static boolean initialReadUserData = true;

    public static boolean inSingleGame = false;
    public static Calendar gameStartDate = null;
    public static long gameInitialInterval = 0;
    public static int gameTodo = 0;
    public static int animIterator = 0;

    public static boolean purchased = false;
    public static int itemToUnlock = 0;

    public static MatchState matchState = MatchState.matchStateOff;
    public static MatchEndState myMatchEndState = new MatchEndState();

    public static class MatchEndState {
        int tilesRemained = 0;
        int endTime = 0;
        boolean pauseGame;
        int layoutNo;
    }

    /**
     * Only matchStateOff counts as a single-player game for the clock in updateTimer.
     */
    public enum MatchState {
        matchStateOff,
        matchStateLookingForOpponent,
        matchStateRollingDice,
        matchStateServer,
        matchStateClient,
        matchStateEndGame
    }

    public enum AdSource {
        adUseNone,
        adUseiAd,
        adUseAdmob,
        adUseMM
    }

    public static int remainedShuffles = 0;
    public static int adPriority = 0;

    public static Context mainContext;

    public static int VIEW_POSITION_1 = 0;
    public static int VIEW_POSITION_2 = 0;
    public static int VIEW_POSITION_3 = 0;

    public static int fontSize1 = 11;
    public static float shadowDx1 = 1.0f;
    public static float strokeWidth = 3.0f;

    public static int fontSize2 = 11;
    public static float shadowDx2 = 1.0f;

    public static int fontSize3 = 11;
    public static float shadowDx3 = 1.0f;

    public static int fontSize4 = 11;
    public static float shadowDx4 = 1.0f;

    public static int fontSize5 = 11;
    public static float shadowDx5 = 1.0f;

    public static int fontSize6 = 11;
    public static float shadowDx6 = 1.0f;

    public static int fontSize7 = 11;
    public static float shadowDx7 = 1.0f;

    public static int fontSize8 = 11;
    public static float shadowDx8 = 1.0f;

    public static MyGLSurfaceView mGLView;
    public static RelativeLayout welcomeView = null;
    public static LoadingIndicatorView mDialog = null;
    public static RelativeLayout mainView = null;
    public static SimpleDraweeView mainBG = null;
    public static OutlineTextView m1Label = null;
    public static OutlineTextView m2Label = null;
    private static TextView timeLabel = null;
    private static MJButton backButton = null;
    private static MJButton forwardButton = null;
    private static MJButton infoButton = null;
    private static MJButton dismissButton = null;
    private static MJButton shuffleButton = null;
    private static MJButton restartButton = null;
    private static MJButton regenButton = null;

    private static MJButton solveButton = null;
    private static MJButton layoutButton = null;
    private static MJButton themeButton = null;
    public static SimpleDraweeView layoutImage = null;
    public static OutlineTextView statsItemLabel = null;
    public static OutlineTextView statsLabel = null;
    private static MJButton optionButton = null;
    private static MJButton helpButton = null;

    public static RelativeLayout layoutView = null;
    public static OutlineTextView layoutLabel;
    private static MJButton layoutInfoButton;

    private static ImageFetcher mImageFetcher;

    public static RecyclerView layoutScrollView = null;
    public static MyPageIndicator layoutPageIndicator = null;

    public static RelativeLayout themeView = null;
    public static OutlineTextView themeLabel = null;
    public static MJButton themeInfoButton = null;

    public static RecyclerView tileScrollView = null;
    public static RecyclerView bgScrollView = null;
    public static MyPageIndicator tilePageIndicator = null;
    public static MyPageIndicator bgPageIndicator = null;

    public static RelativeLayout confirmView = null;
    public static OutlineTextView confLabel = null;
    public static OutlineTextView confContentLabel = null;
    public static MJButton yesButton = null;
    public static MJButton noButton = null;

    public static RelativeLayout resultView = null;
    public static OutlineTextView resultLabel = null;
    public static OutlineTextView myItemLabel = null;
    public static OutlineTextView myStateLabel = null;
    public static MJButton okButton = null;
    public static SimpleDraweeView myScoreImage = null;
    public static SimpleDraweeView winImage = null;


    public static RelativeLayout optionView = null;
    public static OutlineTextView optionLabel = null;
    public static OutlineTextView soundOnOffLabel = null;
    public static OutlineTextView soundGainLabel = null;
    public static MJButton optionInfoButton = null;
    public static MJButton soundOnButton = null;
    public static MJButton soundOffButton = null;
    public static SeekBar soundGainSlider = null;

    public static OutlineTextView clampLabel = null;
    public static MJButton clampOnButton = null;
    public static MJButton clampOffButton = null;

    public static OutlineTextView diffLabel = null;
    public static MJButton diff1Button = null;
    public static MJButton diff2Button = null;
    public static MJButton diff3Button = null;
    public static OutlineTextView versionLabel = null;
    public static OutlineTextView copyrightLabel = null;
    public static SimpleDraweeView fbButton = null;


    public static RelativeLayout helpView = null;
    public static OutlineTextView helpLabel = null;
    public static RecyclerView helpScrollView = null;
    public static MJButton helpInfoButton = null;
    public static MyPageIndicator helpPageIndicator = null;

    public static LinearLayout adView = null;

    public static AdView bannerView = null;

    public static int adWidth=0;
    public static int adHeight =0;

    public static boolean refreshAd = false;
    public static boolean refreshAd1 = false;

    public static InterstitialAd intView = null;

    public static int gamePlayed = 0;
    public static AdSource showBannerAd = AdSource.adUseNone;
    public static AdSource showRecAd = AdSource.adUseAdmob;
    public static AdSource showInterstitialAd = AdSource.adUseAdmob;
    public static int gamesToAd = 1;
    public static boolean reloadAd = false;

    public static AdView recView = null;
    public static LinearLayout adViewMM = null;
    public static LinearLayout bannerViewMM = null;
    public static LinearLayout recViewMM = null;
    public static String androidID = "";
    public static boolean reviewed = false;
    public static int reviewCount = 0;

    public static int baseGap = 0;

    // Carries out the pending game action in gameTodo and refreshes the elapsed time label
    public static Handler updateTimer = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // gameTodo selects one pending action: 1 resets the label, 2 starts a game, 3 stops
            // it, 4 pauses the clock, 5 resumes it.
            if (gameTodo == 1) {
                timeLabel.setText(MainActivity.getText("timeLb"));
                gameTodo = 0;
            }
            else if (gameTodo == 2) {
                // Only a single-player game or the server starts the clock. A client only shows
                // the buttons and leaves gameStartDate as it was.
                if (matchState == MatchState.matchStateOff || matchState == MatchState.matchStateServer) {
                    gameStartDate = Calendar.getInstance();
                    gameInitialInterval = 0;
                    inSingleGame = true;
                    if (remainedShuffles > 0) {
                        shuffleButton.setVisibility(View.VISIBLE);
                    }
                    else {
                        shuffleButton.setVisibility(View.INVISIBLE);
                    }
                    restartButton.setVisibility(View.VISIBLE);
                }
                else if (matchState == MatchState.matchStateClient) {
                    if (remainedShuffles > 0) {
                        shuffleButton.setVisibility(View.VISIBLE);
                    }
                    else {
                        shuffleButton.setVisibility(View.INVISIBLE);
                    }
                    restartButton.setVisibility(View.VISIBLE);
                }
                gameTodo = 0;
            }
            else if (gameTodo == 3) {
                stopGame();
            }
            else if (gameTodo == 4) {
                if (matchState == MatchState.matchStateOff && inSingleGame) {
                    if (gameStartDate != null) {
                        // Banks the running segment into gameInitialInterval before clearing
                        // gameStartDate, so pausing loses no time already played. Division by 1000
                        // truncates: a start at 10,000 ms and a pause at 73,500 ms adds 63 s, and
                        // the half second left over is dropped on every pause.
                        gameInitialInterval = gameInitialInterval + Math.abs(Calendar.getInstance().getTimeInMillis() - gameStartDate.getTimeInMillis())/1000;
                        gameStartDate = null;
                    }
                    timeLabel.setText(MainActivity.getText("timeLb") + formatTime(gameInitialInterval));
                    if (remainedShuffles > 0) {
                        shuffleButton.setVisibility(View.VISIBLE);
                    }
                    else {
                        shuffleButton.setVisibility(View.INVISIBLE);
                    }
                    restartButton.setVisibility(View.VISIBLE);
                }
                gameTodo = 0;
            }
            else if (gameTodo == 5) {
                // Resumes timing with a fresh segment and keeps the seconds already banked.
                // Outside a single-player game only the bare label is shown.
                if (matchState == MatchState.matchStateOff && inSingleGame) {
                    gameStartDate = Calendar.getInstance();
                    if (remainedShuffles > 0) {
                        shuffleButton.setVisibility(View.VISIBLE);
                    }
                    else {
                        shuffleButton.setVisibility(View.INVISIBLE);
                    }
                    restartButton.setVisibility(View.VISIBLE);
                }
                else {
                    timeLabel.setText(MainActivity.getText("timeLb"));
                }
                gameTodo = 0;
            }

            if (gameStartDate != null && inSingleGame) {
                // The shown time is the current segment plus the banked seconds, e.g. 45 s since
                // gameStartDate plus 120 s banked shows 165 s. While gameStartDate is null nothing
                // is rewritten here, so a paused clock keeps its last text.
                long elapsed = Math.abs(Calendar.getInstance().getTimeInMillis() - gameStartDate.getTimeInMillis())/1000 + gameInitialInterval;
                if (matchState == MatchState.matchStateOff) {
                    timeLabel.setText(MainActivity.getText("timeLb") + formatTime(elapsed));
                }
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // ignore orientation/keyboard change
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus comes back after dialogs or the notification shade close, and those can clear the
        // immersive flags, so the flags are set again.
        if (hasFocus) {
            hideSystemUI();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // From API 30, setDecorFitsSystemWindows(false) lets content extend under the system bars.
        // Older versions use the fullscreen window flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().setDecorFitsSystemWindows(false);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        hideSystemUI();

        mainContext = (Context) this;
        thisActivity = (Activity) this;

        Point size = new Point();
        // WindowMetrics bounds cover the whole window. getSize on older versions can report a
        // smaller size that leaves out system decorations.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = getWindowManager().getCurrentWindowMetrics();
            int width = windowMetrics.getBounds().width();
            int height = windowMetrics.getBounds().height();
            screenWidth = width;
            screenHeight = height;
        } else {
            getWindowManager().getDefaultDisplay().getSize(size);
            screenWidth = size.x;
            screenHeight = size.y;
        }

        if(isTablet()){
            isPad = true;
        }

        // Positions scale with screen height against a 768-pixel reference: 116, 706 and 806 at
        // 768, and 163, 992 and 1133 at 1080. VIEW_POSITION_3 lies past the bottom edge, so a view
        // placed there is off screen.
        VIEW_POSITION_1 = (int)(screenHeight*0.15104166666666666);
        VIEW_POSITION_2 = (int)(screenHeight*0.9192708333333334);
        VIEW_POSITION_3 = (int)(screenHeight*1.0494791666666667);
        DetermineFontSize();
        setLayoutImageIdx();

        // baseLayout is static, so this block runs once per process. A recreated activity skips
        // the welcome screen and the Fresco and MobileAds initialization.
        if(baseLayout == null){

            RelativeLayout.LayoutParams lp;
            // Phones fill the parent. Tablets get a fixed box of the measured size, centered in
            // the parent.
            if(!isPad){
                lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            }
            else{
                lp =  new RelativeLayout.LayoutParams(screenWidth, screenHeight);
            }

            lp.addRule(RelativeLayout.CENTER_IN_PARENT);

            baseLayout = new RelativeLayout(this);

            // Fresco has to be initialized before any SimpleDraweeView is created, including the
            // welcome image below.
            Fresco.initialize(mainContext);
            setContentView(baseLayout, lp);

            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

            //welcome view with a loading indicator, removed when the countdown finishes
            welcomeView = new RelativeLayout(mainContext);
            RelativeLayout.LayoutParams lp4 =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            welcomeView.setLayoutParams(lp4);
            welcomeView.setBackgroundColor(0xff000000); //the first argument is alpha

            SimpleDraweeView welcomeImage =  new SimpleDraweeView(mainContext);
            Uri uri = new Uri.Builder()
                    .scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                    .path(String.valueOf(R.drawable.logo))
                    .build();
            welcomeImage.setImageURI(uri);
            welcomeImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            welcomeImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            welcomeView.addView(welcomeImage);

            // The indicator scales at 15 per 768 pixels of height, e.g. 21 at 1080 (truncated from
            // 21.09).
            mDialog = new LoadingIndicatorView(mainContext,(int)(screenHeight*15/768.0f));

            RelativeLayout.LayoutParams lpDialog = new RelativeLayout.LayoutParams((int)(mDialog.radius*2.0f), (int)(mDialog.radius*2.0f));
            lpDialog.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // The top margin puts the indicator three quarters of the way down, e.g. 810 at 1080.
            lpDialog.setMargins(0, (int)(screenHeight*0.75), 0, 0);
            mDialog.setLayoutParams(lpDialog);
            welcomeView.addView(mDialog);

            baseLayout.addView(welcomeView);

            mDialog.startAnimating();

            // The welcome overlay stays for a fixed 7 s whatever the loading state. The one-second
            // ticks do nothing.
            new CountDownTimer(7000, 1000)
            {
                public void onTick(long millisUntilFinished) {
                }
                public void onFinish() {
                    Thread t = new Thread(new Runnable(){
                        @Override
                        public void run(){
                            // Views may only be changed on the UI thread, so the worker thread
                            // just posts the removal to baseLayout's queue.
                            baseLayout.post(new Runnable(){
                                @Override
                                public void run() {
                                    mDialog.stopAnimating();
                                    welcomeView.setVisibility(View.INVISIBLE);
                                    baseLayout.removeView(welcomeView);
                                }
                            });
                        }
                    });
                    t.start();
                }
            }.start();
        }

        // Replaces the window-based size with the real size of baseLayout once it has been laid
        // out. The listener removes itself after the first pass so later layouts don't change the
        // dimensions. isAlive is checked first because removing a listener from a dead observer
        // throws. VIEW_POSITION_1 to 3 and the loading indicator were sized from the earlier
        // values and are not recomputed here.
        baseLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (baseLayout.getViewTreeObserver().isAlive()) {
                            screenWidth = baseLayout.getWidth();
                            screenHeight = baseLayout.getHeight();
                            baseLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });

        // Created once per process. It is added at index 0 so it sits beneath the welcome overlay
        // and every view added later.
        if(mGLView == null) {
            mGLView = new MyGLSurfaceView(this);
            RelativeLayout.LayoutParams lpm = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mGLView.setLayoutParams(lpm);

            baseLayout.addView(mGLView, 0);
        }

        // Set on every onCreate so the renderer reloads its textures. These defaults are applied
        // before readUserData runs at the end of onCreate.
        loadBGTexture = true;
        currentBackground = 15;
        loadShadowTexture = true;
        loadTileTexture = true;
        loadCircles = true;
        currentTile = 3;
        currentLayout = 0;
        difficulty = 0;
        difficultyOption = 1;

        if(soundEffect == null) {
            soundEffect = new MJUSound();
            soundEffect.setVolume(volume);
        }

        initialReadUserData = true;

        AssetManager assets = mainContext.getAssets();

        InputStream ins = null;
        try {
            ins = assets.open("alias.plist");
        } catch (IOException e) {
            e.printStackTrace();
        }
        tileAlias = PlistReader.loadArray(ins);

        localization = 0;
        Locale locale = getResources().getConfiguration().locale;
        // Traditional-script regions are tested before the generic "zh" check, which would
        // otherwise catch them. localization ends as 0 for English, 1 for simplified, 2 for
        // traditional and 3 for Japanese.
        if(locale.toString().startsWith("zh_TW") || locale.toString().startsWith("zh_HK") || locale.toString().startsWith("zh_MO")) {
            localization = 2;
            try {
                ins = assets.open("text_cht.plist");
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Only the first element of the loaded plist is used, and it is cast to a map of text
            // keys.
            textLibrary = (Map<String, Object>)PlistReader.load(ins).get(0);
        }
        else if(locale.toString().startsWith("zh")) {
            localization = 1;
            try {
                ins = assets.open("text_chs.plist");
            } catch (IOException e) {
                e.printStackTrace();
            }
            textLibrary = (Map<String, Object>)PlistReader.load(ins).get(0);
        }
        else if(locale.toString().startsWith("ja")) {
            localization = 3;
            try {
                ins = assets.open("text_jap.plist");
            } catch (IOException e) {
                e.printStackTrace();
            }
            textLibrary = (Map<String, Object>)PlistReader.load(ins).get(0);
        }
        else {
            try {
                ins = assets.open("text_eng.plist");
            } catch (IOException e) {
                e.printStackTrace();
            }
            textLibrary = (Map<String, Object>)PlistReader.load(ins).get(0);
        }

        setTitle(getResources().getString(R.string.icon_name));

        readUserData();
    }


    /**
     * Called from onCreate, onResume and on regaining focus. In sticky immersive mode a swipe
     * shows the bars only briefly before they hide again.
     */
    private void hideSystemUI() {

        // Set the sticky immersive flag and let the content appear under the
        // system bars so that it doesn't resize when the bars hide and show.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            // Hide the nav bar and status bar
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    //Incase that the activity will be moved to background
    @Override
    public void onPause() {
        super.onPause();
        pauseApp();
        // The following call pauses the rendering thread.
        mGLView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        pauseApp();
        // The following call pauses the rendering thread.
        mGLView.onPause();
    }

    /**
     * Runs from both onPause and onStop, so every step here has to tolerate being run twice in a
     * row.
     */
    static void pauseApp(){
        if(mainView != null){
            // Slides mainView from VIEW_POSITION_2 back to VIEW_POSITION_1 when it rests at
            // position 2. The 5-pixel tolerance covers the float position against the truncated
            // int.
            if(mainView.getVisibility() == View.VISIBLE && (Math.abs(mainView.getY() - VIEW_POSITION_2)<5.0f)){
                animationID = 1;
                animationBegin = VIEW_POSITION_2;
                animationEnd = VIEW_POSITION_1;
                animPost = -1;
                animInterface();
            }
            writeUserData();
        }

        if(bannerView != null){
            bannerView.pause();
        }
        if(recView != null){
            recView.pause();
        }

        // Stops drawing while the app is in the background. onResume sets it back to true before
        // the GL thread resumes.
        mGLView.mRenderer.okToRender = false;

        // Same banking as gameTodo 4: the seconds since gameStartDate are added and gameStartDate
        // is cleared. A second call from onStop right after onPause therefore adds nothing more.
        if(gameStartDate != null && inSingleGame){
            Calendar curDate = Calendar.getInstance();

            //no leap second correction, but that's OK
            gameInitialInterval = gameInitialInterval + Math.abs(curDate.getTimeInMillis() - gameStartDate.getTimeInMillis())/1000;
            gameStartDate = null;
        }
    }


    /**
     * A change to the language key relaunches the activity so that onCreate runs again.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {

        // This handler will be called when a setting is changed.
        if (key.equals("pref_language")) {
            // Our key for the language list.
            restartActivity();
        }
    }

    /**
     * The same intent is started before finishing, so a new instance replaces this one. Statics
     * such as baseLayout and mGLView carry over to it.
     */
    private void restartActivity() {
        Intent intent = getIntent();
        startActivity(intent);
        finish();
    }
    @Override
    public void onResume() {
        super.onResume();
        hideSystemUI();
        if(soundEffect == null) {
            soundEffect = new MJUSound();
            soundEffect.setVolume(volume);
        }

        if(bannerView!=null && showBannerAd == AdSource.adUseAdmob){
            bannerView.resume();
        }

        // A paused GLSurfaceView can lose its EGL context and the textures held in it, so every
        // texture is flagged for reloading on resume.
        loadBGTexture = true;
        loadShadowTexture = true;
        loadCircles = true;
        loadTileTexture = true;
        initialReadUserData = true;

        mGLView.mRenderer.okToRender = true;
        // The following call resumes a paused rendering thread.
        mGLView.onResume();
    }
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

}
