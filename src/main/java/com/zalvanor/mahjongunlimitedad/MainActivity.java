/*
 * Runs a tile-matching game's screens from static state. onCreate sizes the screen, loads the
 * alias and locale text plists and restores the save file, and loadInterface builds the main panel
 * and six overlay panels under baseLayout. A button sets animationID, a begin and end Y and a
 * follow-up code in animPost, then calls animInterface; its end listener calls postAnimInterface,
 * which often starts the next slide. Timer_Tick runs auto-solve on the UI thread, and every tenth
 * tick it has updateTimer apply gameTodo and redraw the clock. writeData and readData share one
 * fixed field order.
 */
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
import android.view.ViewGroup;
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
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.zalvanor.mahjongunlimitedad.util.Log;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Nearly all state is static. It is shared by every instance and kept as long as the process
 * lives, so code run on recreation must allow for values left by an earlier instance.
 *
 * Holds all game and interface state in static fields, shared by the click handlers and the
 * engine. All game, view and ad state is static, so timer callbacks, animation listeners and ad
 * callbacks reach it without an instance.
 *
 * Activity whose static fields hold the shared UI state and the overlay panels. Layout values come
 * from a 1024x768 design grid: a grid x maps to screenWidth*x/1024 and a grid y to
 * screenHeight*y/768.
 */
public class MainActivity extends Activity implements SharedPreferences.OnSharedPreferenceChangeListener{

    /**
     * Per-layout counters. Its gamePlayed, gameWinned and gameTime lists are serialized by
     * writeData and replaced whole by readData, so their elements must stay serializable.
     */
    public static MJUser mjUsers = new MJUser();
    /**
     * One drawable per layout, indexed by currentLayout.
     */
    public static int[] layoutImageIdx = new int[BBConfiguration.TOTAL_LAYOUT];
    /**
     * Reassigned in every onCreate. The interstitial's show call needs an Activity rather than a
     * plain Context.
     */
    public static Activity thisActivity;
    /**
     * Root container, built once per process. The GL view sits at child index 0 and every panel is
     * inserted at index 1, so panels draw above the board. onCreate moves this same view into a
     * recreated activity's window.
     */
    public static RelativeLayout baseLayout;

//--User-interface variables---------------------------------------------------
    public static int screenWidth = 0;
    public static int screenHeight = 0;

    /**
     * True for the large and xlarge screen buckets. It picks the tablet shadow formula, gives
     * baseLayout a fixed frame of the screen size, and setupRecAd requires it before creating the
     * rectangle ad.
     */
    public static boolean isPad = false;

    /**
     * Raised in onCreate, in onResume and at the end of a complete readData; the other load flags
     * below follow the same pattern.
     */
    public static boolean loadBGTexture = false;
    /**
     * onCreate resets this to 15, and readUserData may then replace it with the saved choice.
     * focusSelectedTileBG scrolls the background picker to it.
     */
    public static int currentBackground = 0;

    public static boolean loadShadowTexture = false;
    public static boolean loadTileTexture = false;
    public static boolean loadCircles = false;

    /**
     * Tile style index. It defaults to 3 in onCreate, is saved and restored with the other
     * settings, and is matched against TileAdapter.iconIdx to scroll the tile picker.
     */
    public static int currentTile = 0;
    /**
     * Selects the preview drawable in layoutImageIdx and the per-layout stats. Text keys are
     * one-based, so layout 0 reads the key tileName1.
     */
    public static int currentLayout = 0;	// start from 0

    public static int difficulty = 0;
    /**
     * Set to 0, 1 or 2 by the three difficulty buttons and saved. updateOptionPage lights the
     * matching button, and for any other value it lights none.
     */
    public static int difficultyOption = 0;

    /**
     * Count of occupied board slots. A game is complete when playerSequence holds this many
     * entries. readData reads exactly this many index/value pairs, so when writeData runs this
     * count must equal the number of gameMatrix entries that are not -1.
     */
    public static int slotCount = 0;

    public static int currentTileToShow = 0;
    public static int backwardTimes = 0;
    /**
     * Toggled on the option page, which reruns MJEngine.findFreeTiles right away; saved with the
     * settings.
     */
    public static boolean showClampedTiles = true;
    public static boolean holdTouch = false;

    /**
     * -1 means auto-solve is not running; any other value blocks undo and hint.
     * Set to 1 when auto solve starts, -1 otherwise.
     */
    public static int autoSolve = -1; //-1: stopped, 0, just started, 1: animation processing

    /**
     * Any value above -1 means an interface slide is in progress, and most buttons ignore clicks
     * until then.
     * -1 means no interface animation is pending.
     */
    public static int animationID = -1;        //当前动画序号
    /**
     * -1 means nothing follows the slide. postAnimInterface reads this code and usually replaces
     * it, so a chain such as 2 then 30 advances one step per finished slide.
     */
    public static int animPost = -1;          //动画执行后的动作序号
    /**
     * Auto-solve tick counter. It is zeroed when auto-solve starts and again when auto-solve
     * finishes.
     */
    public static int animationCount = 0;
    /**
     * Start and end Y for the next slide. This class sets them only to VIEW_POSITION values.
     */
    public static int animationBegin = 0;
    public static int animationEnd = 0;
    public static final int animationFrames = 15;

    /**
     * Tiles and their shadows share this list: a tile's shadowIdx is the list index of its shadow.
     * Board slots reach this list through gameMatrixIdx.
     */
    public static ArrayList<TileObject> interfaceObjects = new ArrayList<TileObject>(0); // interface objects list
    /**
     * Holds a board slot, not a list index, and -1 means no selection. Convert it with
     * gameMatrixIdx before indexing interfaceObjects.
     */
    public static int firstSelect = -1;	// first pressed tile to check whether is equal to the second one
    /**
     * Reset to 0 whenever the selection changes or a hint is shown.
     */
    public static int circleFrame = 0;

    /**
     * Set in onCreate from the locale: 2 for zh_TW, zh_HK and zh_MO, 1 for any other zh, 3 for ja
     * and 0 otherwise.
     */
    public static int localization = 0;

    //Sound effect--------------------------------
    public static boolean playSoundEffect = true;
    /**
     * Ranges from 0.0 to 1.0. The slider maps progress p to p/100 and updateOptionPage maps it
     * back, so 0.35 shows as 35.
     */
    public static float volume = 1.0f;

    /**
     * Set to null by onDestroy. onCreate tests this array to decide that the buffers and maps
     * below must be allocated again.
     */
    public static float[] vertexArray = new float[2312];

    public static float[] colorArray = new float[4624];

    public static float[] textureArray = new float[2552];

    /**
     * One entry per board slot. -1 marks an empty slot: writeData stores only entries
     * that are not -1, and readData refills the rest with -1.
     */
    public static int gameMatrix[] = new int[BBConfiguration.LAYOUT_MATRIX_SIZE];
    /**
     * Maps a board slot to its index in interfaceObjects, as loadInterface uses it. -1 means no
     * tile. playerSequence, firstSelect and freePairs all store board slots.
     */
    public static int gameMatrixIdx[] = new int[BBConfiguration.LAYOUT_MATRIX_SIZE];	// game matrix map //used in game
    static {
        // no game yet: every slot empty
        Arrays.fill(gameMatrix, -1);
        Arrays.fill(gameMatrixIdx, -1);
    }
    /**
     * Released and dropped in onDestroy with the other object lists; onCreate allocates a new
     * empty list.
     */
    public static ArrayList<TileObject> bgObject = new ArrayList<TileObject>(0);

    /**
     * Entries are indices into gameMatrixIdx, whose values in turn index interfaceObjects.
     * Entries are read back as Integer in loadInterface, so only Integer values may be added.
     */
    public static ArrayList<Number> gameSequence = new ArrayList<Number>(0);
    /**
     * Grows by exactly two per match, with the first-selected slot first, so undo and restart pop
     * two entries per pair.
     */
    public static ArrayList<Number> playerSequence = new ArrayList<Number>(0); //玩家选择序列	// tiles played in each round
    /**
     * Fly-away copies that processSelect makes for matched pairs; solve and onDestroy clear it.
     */
    public static ArrayList<TileObject> objectsToRemove = new ArrayList<TileObject>(0);	// removed pair of tiles
    public static ArrayList<Number> freeTiles = new ArrayList<Number>(0);
    /**
     * Each element is a set of two board slots. The hint button walks this set by iterator
     * position, and that position stays meaningful only while the set is unchanged.
     */
    public static HashSet<Set<Number>> freePairs = new HashSet<Set<Number>>(0);		// all removable pairs

    public static MJUSound soundEffect = null;
    /**
     * Number of freePairs entries the hint button skips before it highlights a pair. It advances
     * by one per hint and wraps to 0 at the set size.
     */
    public static int hintSelect = 0;

    /**
     * Text for the current locale, keyed by names such as timeLb; getText casts each value to
     * String.
     */
    public static Map<String, Object> textLibrary  = new HashMap<String,Object>();

    /**
     * Mesh names indexed by the tile id stored in gameMatrix; processSelect casts each entry to
     * String.
     */
    public static ArrayList<Object> tileAlias = new ArrayList<Object>(0);

    /**
     * Save file kept in filesDir/myobjects. writeData writes a sibling file with .part appended
     * and then renames it over this one.
     */
    public static String USER_FILE_NAME = "xjabd96126.oox";
    public static boolean initialReadUserData = true;

    /**
     * True while a solo game is running. It decides whether regenerate, solve and layout ask for
     * confirmation first, and whether the clock counts.
     */
    public static boolean inSingleGame = false;
    /**
     * Start of the current uninterrupted stretch of play, or null while the game is paused or
     * stopped. Elapsed seconds are gameInitialInterval plus the time from this moment to now.
     */
    public static Calendar gameStartDate = null;
    /**
     * Seconds banked from earlier stretches of play. pauseApp and gameTodo 4 add to it, and
     * gameTodo 2 and stopGame reset it to 0.
     */
    public static long gameInitialInterval = 0;
    /**
     * Pending clock action read by updateTimer. 1 resets the label, 2 starts the clock at zero, 3
     * stops the game, 4 banks the time and pauses, 5 resumes, and 0 means none.
     */
    public static int gameTodo = 0;
    /**
     * Tick counter. Timer_Tick sends the updateTimer message when it reaches 10 and then restarts
     * it.
     */
    public static int animIterator = 0;

    public static boolean purchased = false;
    public static int itemToUnlock = 0;

    /**
     * Starts as matchStateOff. The win check in processSelect, printResult and the running-clock
     * refresh in updateTimer act only in that state.
     */
    public static MatchState matchState = MatchState.matchStateOff;
    /**
     * Filled with the finish time in seconds when the last pair goes, then read by printResult.
     */
    public static MatchEndState myMatchEndState = new MatchEndState();

    /**
     * In this class only tilesRemained and endTime are written, and endTime holds seconds.
     */
    public static class MatchEndState {
        int tilesRemained = 0;
        int endTime = 0;
        boolean pauseGame;
        int layoutNo;
    }

    /**
     * Only matchStateOff, matchStateServer and matchStateClient are tested in this class.
     */
    public enum MatchState {
        matchStateOff,
        matchStateLookingForOpponent,
        matchStateRollingDice,
        matchStateServer,
        matchStateClient,
        matchStateEndGame
    }

    /**
     * The downloaded settings only ever choose adUseNone or adUseAdmob.
     * Only adUseAdmob is acted on below; every other value behaves like adUseNone.
     */
    public enum AdSource {
        adUseNone,
        adUseiAd,
        adUseAdmob,
        adUseMM
    }

    /**
     * Decremented after each completed shuffle. updateTimer shows the shuffle button only while
     * this is positive, and the button is hidden at 0. The value is saved.
     */
    public static int remainedShuffles = 0;
    public static int adPriority = 0;

    /**
     * The current activity, reassigned in each onCreate. Every view and dialog here is built on
     * it.
     */
    public static Context mainContext;

    // game interface view positions
    public static int VIEW_POSITION_1 = 0;	// visible screen
    public static int VIEW_POSITION_2 = 0;	// outside screen
    public static int VIEW_POSITION_3 = 0;	// half screen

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

    /**
     * Created once and kept across recreation, like baseLayout. Pause and resume toggle its
     * renderer's okToRender flag and its render thread.
     */
    public static MyGLSurfaceView mGLView;
    /**
     * Every main-panel handler returns early while this view is visible, so input is ignored
     * during the welcome countdown.
     */
    public static RelativeLayout welcomeView = null;
    public static LoadingIndicatorView mDialog = null;
    /**
     * Non-null once setupMainView has run. pauseApp takes that as its sign that the interface
     * exists.
     */
    public static RelativeLayout mainView = null;
    public static SimpleDraweeView mainBG = null;
    public static OutlineTextView m1Label = null;
    public static OutlineTextView m2Label = null;
    private static TextView timeLabel = null;
    private static MJButton backButton = null;
    private static MJButton forwardButton = null;
    private static MJButton infoButton = null;	// call for more info
    private static MJButton dismissButton = null;	// dismiss more info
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


    //Property layout-----------------------------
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


    //Help layout---------------------------------
    public static RelativeLayout helpView = null;
    public static OutlineTextView helpLabel = null;
    public static RecyclerView helpScrollView = null;
    public static MJButton helpInfoButton = null;
    public static MyPageIndicator helpPageIndicator = null;

    /**
     * Banner container inflated from R.layout.banner_ad. setupBanner returns early once it exists,
     * so only one banner is made.
     */
    public static LinearLayout adView = null;

    public static AdView bannerView = null;

    /**
     * adHeight starts as 13% of the screen height in setupAdView and becomes the banner's measured
     * height after its first load. animInterface keeps the lowered main panel at least that far
     * from the edge.
     */
    public static int adWidth=0;
    public static int adHeight =0;

    /**
     * Each of these two flags stays true until the first banner or rectangle load positions its
     * view; later loads only toggle visibility.
     */
    public static boolean refreshAd = false;
    public static boolean refreshRecAd = false;

    /**
     * The loaded interstitial. It is null before a load finishes and after the ad is shown,
     * dismissed or fails.
     */
    public static InterstitialAd intView = null;

    /**
     * Wins since the last interstitial, compared with gamesToAd after each win animation; saved.
     */
    public static int gamePlayed = 0;
    /**
     * Volatile because the config download thread writes these fields and the UI thread reads
     * them.
     */
    public static volatile AdSource showBannerAd = AdSource.adUseNone;
    public static volatile AdSource showRecAd = AdSource.adUseAdmob;
    public static volatile AdSource showInterstitialAd = AdSource.adUseAdmob;
    /**
     * Wins between interstitials, replaced by the fourth number of the config reply.
     */
    public static volatile int gamesToAd = 1;
    /**
     * Set by the config download in its finally block, whether or not the download worked.
     * Timer_Tick clears it and calls setupAdView on the UI thread.
     */
    public static volatile boolean reloadAd = false;

    /**
     * Medium rectangle ad, created only on tablets and placed inside mainView so it slides with
     * the panel.
     */
    public static AdView recView = null;
    public static LinearLayout adViewMM = null;
    public static LinearLayout bannerViewMM = null;
    public static LinearLayout recViewMM = null;
    public static String androidID = "";
    /**
     * reviewCount counts wins toward the rating prompts. -1 together with reviewed set to true
     * stops further prompts.
     */
    public static boolean reviewed = false;
    public static int reviewCount = 0;

    /**
     * Left offset added to each panel's margin and to the main panel's slide X positions.
     */
    public static int baseGap = 0;

    // Carries out the pending game action in gameTodo and refreshes the elapsed time label
    public static Handler updateTimer = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (gameTodo == 1) {
                timeLabel.setText(MainActivity.getText("timeLb"));
                gameTodo = 0;
            }
            else if (gameTodo == 2) {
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

            // Math.abs keeps the count non-negative if the system clock moves backwards. Only solo
            // games show the running time.
            if (gameStartDate != null && inSingleGame) {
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

    /**
     * Reapplies the immersive flags whenever the window gets focus back, for example after a
     * dialog closes, since the bars can return while focus is elsewhere.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUI();
        }
    }

    /**
     * Runs for each new instance, including one started by restartActivity in the same process, so
     * views already held in static fields are reused and only absent pieces are built.
     * readUserData must stay last, because it overrides the defaults set near the end.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // From Android 11 the window is told not to fit system windows; earlier versions use the
        // full-screen flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().setDecorFitsSystemWindows(false);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        hideSystemUI();

        mainContext = this;
        thisActivity = this;

        Point size = new Point();
        // Android 11 and later report the window bounds, and older versions fall back to the
        // display size. Both values are replaced again once baseLayout is laid out.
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

        // On a 768 px high screen these are 116, 706 and 806. VIEW_POSITION_3 lies past the bottom
        // edge, so panels slide in and out from there.
        VIEW_POSITION_1 = (int)(screenHeight*0.15104166666666666);
        VIEW_POSITION_2 = (int)(screenHeight*0.9192708333333334);
        VIEW_POSITION_3 = (int)(screenHeight*1.0494791666666667);
        // Needs screenHeight and isPad from the steps above.
        DetermineFontSize();
        // onDestroy released these, and static initializers do not run again for a later activity
        // in the same process.
        if (vertexArray == null) {
            vertexArray = new float[2312];
            colorArray = new float[4624];
            textureArray = new float[2552];
            gameMatrix = new int[BBConfiguration.LAYOUT_MATRIX_SIZE];
            gameMatrixIdx = new int[BBConfiguration.LAYOUT_MATRIX_SIZE];
            Arrays.fill(gameMatrix, -1);
            Arrays.fill(gameMatrixIdx, -1);
            layoutImageIdx = new int[BBConfiguration.TOTAL_LAYOUT];
            interfaceObjects = new ArrayList<TileObject>(0);
            objectsToRemove = new ArrayList<TileObject>(0);
            bgObject = new ArrayList<TileObject>(0);
            SystemRenderer.materialLibrary = new HashMap<>();
            SystemRenderer.quadLibrary = new HashMap<>();
        }
        // Runs after the reallocation above, because onDestroy leaves layoutImageIdx null.
        setLayoutImageIdx();

        // baseLayout is static, so this block runs once per process. A recreated activity skips
        // the welcome screen and the Fresco and MobileAds initialization, and shows the same
        // baseLayout in its own window (the else branch below).
        if(baseLayout == null){

            RelativeLayout.LayoutParams lp;
            // Phones fill the parent. Tablets get a frame of the exact screen size, centred by the
            // rule below.
            if(!isPad){
                lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            }
            else{
                lp =  new RelativeLayout.LayoutParams(screenWidth, screenHeight);
            }

            lp.addRule(RelativeLayout.CENTER_IN_PARENT);

            baseLayout = new RelativeLayout(this);

            // Fresco must be initialized before the first SimpleDraweeView below is created.
            Fresco.initialize(mainContext);
            setContentView(baseLayout, lp);

            // The completion callback does nothing; ads are requested later through setupAdView.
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

            // The indicator radius is 15 on the 768 grid. On a 768 px high screen that is 15 px,
            // in a 30x30 box whose top sits at 75% of the height.
            mDialog = new LoadingIndicatorView(mainContext,(int)(screenHeight*15/768.0f));

            RelativeLayout.LayoutParams lpDialog = new RelativeLayout.LayoutParams((int)(mDialog.radius*2.0f), (int)(mDialog.radius*2.0f));
            lpDialog.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lpDialog.setMargins(0, (int)(screenHeight*0.75), 0, 0);
            mDialog.setLayoutParams(lpDialog);
            welcomeView.addView(mDialog);

            baseLayout.addView(welcomeView);

            mDialog.startAnimating();

            // Keeps the welcome screen for seven seconds, and the ticks do nothing. onFinish
            // starts a thread whose only job is to post the removal back to baseLayout's UI
            // thread.
            new CountDownTimer(7000, 1000)
            {
                public void onTick(long millisUntilFinished) {
                }
                public void onFinish() {
                    Thread t = new Thread(new Runnable(){
                        @Override
                        public void run(){
                            baseLayout.post(new Runnable(){
                                @Override
                                public void run() {
                                    mDialog.stopAnimating();
                                    // Hidden before removal because the field keeps pointing at
                                    // this view and the button handlers test its visibility.
                                    // Removed but still VISIBLE, it would block them all.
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
        else {
            ((ViewGroup) baseLayout.getParent()).removeView(baseLayout);
            // The earlier activity's window still owned baseLayout, and a view can have only one
            // parent, so it was detached before being set as this activity's content.
            setContentView(baseLayout, baseLayout.getLayoutParams());
        }

        // Runs once per onCreate. After the first layout, the screen size becomes baseLayout's
        // real size and the listener removes itself.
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

        // Created once per process and inserted at index 0, beneath every panel; the panels are
        // all added at index 1.
        if(mGLView == null) {
            mGLView = new MyGLSurfaceView(this);
            RelativeLayout.LayoutParams lpm = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mGLView.setLayoutParams(lpm);

            baseLayout.addView(mGLView, 0);
        }

        // Defaults for a fresh start. readUserData at the end replaces the ones the save file
        // contains.
        loadBGTexture = true;
        currentBackground = 15;
        loadShadowTexture = true;
        loadTileTexture = true;
        loadCircles = true;
        currentTile = 3;
        currentLayout = 0;
        difficulty = 0;
        difficultyOption = 1;

        // Recreated here because onDestroy releases it and sets the field to null.
        if(soundEffect == null) {
            soundEffect = new MJUSound();
            soundEffect.setVolume(volume);
        }

        initialReadUserData = true;

        AssetManager assets = mainContext.getAssets();

        InputStream ins = null;
        try {
            // Open failures are only printed, and the plist reader then receives whatever ins
            // holds.
            ins = assets.open("alias.plist");
        } catch (IOException e) {
            e.printStackTrace();
        }
        tileAlias = PlistReader.loadArray(ins);

        localization = 0;
        // zh_TW, zh_HK and zh_MO are tested before the plain zh prefix because they also start
        // with zh. zh_HK gives 2 with the cht file, zh_CN gives 1, ja_JP gives 3, and fr_FR falls
        // through to English with 0.
        Locale locale = getResources().getConfiguration().locale;
        if(locale.toString().startsWith("zh_TW") || locale.toString().startsWith("zh_HK") || locale.toString().startsWith("zh_MO")) {
            localization = 2;
            try {
                ins = assets.open("text_cht.plist");
            } catch (IOException e) {
                e.printStackTrace();
            }
            textLibrary = PlistReader.load(ins).get(0);
        }
        else if(locale.toString().startsWith("zh")) {
            localization = 1;
            try {
                ins = assets.open("text_chs.plist");
            } catch (IOException e) {
                e.printStackTrace();
            }
            textLibrary = PlistReader.load(ins).get(0);
        }
        else if(locale.toString().startsWith("ja")) {
            localization = 3;
            try {
                ins = assets.open("text_jap.plist");
            } catch (IOException e) {
                e.printStackTrace();
            }
            textLibrary = PlistReader.load(ins).get(0);
        }
        else {
            try {
                ins = assets.open("text_eng.plist");
            } catch (IOException e) {
                e.printStackTrace();
            }
            textLibrary = PlistReader.load(ins).get(0);
        }

        setTitle(getResources().getString(R.string.icon_name));

        // Last, so saved settings override the defaults set above.
        readUserData();
    }


    /**
     * Called from onCreate, from onResume and on regaining window focus, so the bars stay hidden
     * after each of these events.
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
        // onStop calls pauseApp again. The second call banks no time twice, because the first call
        // cleared gameStartDate.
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
     * Shared by onPause and onStop. If the main panel is lowered to show the board, this starts
     * sliding it back up to cover the board, then saves. It also pauses both ads, stops rendering
     * and banks the clock.
     */
    static void pauseApp(){
        if(mainView != null){
            // A panel within 5 px of VIEW_POSITION_2 counts as lowered, the same tolerance
            // checkMainPanelPosition uses.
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

        mGLView.mRenderer.okToRender = false;

        // Banks the running stretch as gameTodo 4 does. With gameStartDate null, the clock stays
        // paused until a later gameTodo 5.
        if(gameStartDate != null && inSingleGame){
            Calendar curDate = Calendar.getInstance();

            //no leap second correction, but that's OK
            gameInitialInterval = gameInitialInterval + Math.abs(curDate.getTimeInMillis() - gameStartDate.getTimeInMillis())/1000;
            gameStartDate = null;
        }
    }


    /**
     * Only the pref_language key triggers a restart; any other key is ignored.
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
     * Starts a new instance with the same intent and finishes this one. The new onCreate reuses
     * the static baseLayout and GL view.
     */
    private void restartActivity() {
        Intent intent = getIntent();
        startActivity(intent);
        finish();
    }
    /**
     * Undoes pauseApp. A released sound player is rebuilt, ads whose source is still AdMob resume,
     * and rendering starts again.
     */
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
        // pauseApp paused the rectangle ad as well
        if(recView != null && showRecAd == AdSource.adUseAdmob && recView.getVisibility() == View.VISIBLE){
            recView.resume();
        }

        loadBGTexture = true;
        loadShadowTexture = true;
        loadCircles = true;
        loadTileTexture = true;
        initialReadUserData = true;

        mGLView.mRenderer.okToRender = true;
        // The following call resumes a paused rendering thread.
        mGLView.onResume();
    }
    /**
     * Back does not finish the activity here: the task goes to the background, so the instance and
     * all static state stay.
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }


	/**
	 * Frees what the next onCreate rebuilds. baseLayout, mGLView and the panels stay in their
	 * static fields, while the arrays and object lists are set to null. A null vertexArray is what
	 * tells onCreate to allocate them again.
	 */
	@Override
	public void onDestroy() {	
		if(MainActivity.bannerView != null){
			MainActivity.bannerView.destroy();
		}
		if(MainActivity.recView != null){
			MainActivity.recView.destroy();
		}

		// soundEffect must be set before the activity is destroyed, because it is released without
		// a null check. A later onCreate makes a new one.
		soundEffect.release();
		soundEffect = null;
		vertexArray = null;
		colorArray = null;
		textureArray = null;
		MainActivity.gameMatrix = null;
		MainActivity.gameMatrixIdx = null;
		MainActivity.layoutImageIdx = null;

		// Each TileObject is released before its list is dropped.
		if(interfaceObjects != null){
			for (int i = 0; i < interfaceObjects.size(); ++i) {
				TileObject element = interfaceObjects.get(i);
				element.release();
				element= null;
			}
			interfaceObjects.clear();
			interfaceObjects = null;
		}
		if(objectsToRemove != null){
			for(int j = 0; j < objectsToRemove.size(); ++j){
				TileObject element = objectsToRemove.get(j);
				element.release();
				element = null;
			}
			objectsToRemove.clear();
			objectsToRemove = null;
		}
		if(bgObject != null){
			for (int i = 0; i < bgObject.size(); ++i) {
				TileObject element = bgObject.get(i);
				element.release();
				element = null;
			}
			bgObject.clear();
			bgObject = null;
		}
		if(MainActivity.mGLView != null){
			if(MainActivity.mGLView.mRenderer != null){
				MainActivity.mGLView.mRenderer.release();
			}
		}
		super.onDestroy();
	}

	/**
	 * SCREENLAYOUT_SIZE_MASK isolates the size bucket; large and xlarge count as tablets, while
	 * normal and small do not.
	 */
	private boolean isTablet() {
		boolean xlarge = ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		boolean large = ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		return (xlarge || large);
	}

	/**
	 * Scales text sizes and shadow offsets from screenHeight. Tablets use a linear rule from a 600
	 * px base: at 1536 px, shadowDx1 is 1 + 0.936*2 = 2.872 and strokeWidth is 3 + 0.936*6 =
	 * 8.616. Phones use 0.000625 per pixel with floors, so at 720 px the value 0.45 is raised to
	 * 0.5.
	 */
	private void DetermineFontSize() {
		if (isPad) {
			int H = screenHeight;
			MainActivity.shadowDx1 = 1+(H-600)/1000.0f*2;
			MainActivity.shadowDx2 = 1+(H-600)/1000.0f*2;
			MainActivity.shadowDx3 = 1+(H-600)/1000.0f*2;
			MainActivity.shadowDx4 = 1+(H-600)/1000.0f*2;
			MainActivity.shadowDx5 = 1+(H-600)/1000.0f*2;
			MainActivity.shadowDx6 = 1+(H-600)/1000.0f*2;
			MainActivity.shadowDx7 = 1+(H-600)/1000.0f*2;
			MainActivity.shadowDx8 = 0+(H-600)/1000.0f*2;
			MainActivity.strokeWidth = 3.0f+(H-600)/1000.0f*6;

		} 
		else {
			MainActivity.shadowDx1 = MainActivity.screenHeight * 0.000625f;
			if(MainActivity.shadowDx1 < 0.5f){
				MainActivity.shadowDx1 = 0.5f;
			}
			MainActivity.shadowDx2 = 1;
			MainActivity.shadowDx3 = MainActivity.screenHeight * 0.00125f;
			if(MainActivity.shadowDx3 < 1.0f){
				MainActivity.shadowDx3 = 1.0f;
			}

			MainActivity.shadowDx4 = MainActivity.screenHeight * 0.000625f;
			if(MainActivity.shadowDx4 < 0.5f){
				MainActivity.shadowDx4 = 0.5f;
			}

			MainActivity.shadowDx5 = MainActivity.screenHeight * 0.000625f;
			if(MainActivity.shadowDx5 < 0.5f){
				MainActivity.shadowDx5 = 0.5f;
			}

			MainActivity.shadowDx6 = 1;

			MainActivity.shadowDx7 = MainActivity.screenHeight * 0.000625f;
			if(MainActivity.shadowDx7 < 0.5f){
				MainActivity.shadowDx7 = 0.5f;
			}
			MainActivity.shadowDx8 = 0;

			MainActivity.strokeWidth = 3f;
		}

		// Font sizes are grid values on the 768 grid, truncated: at 1080 px, fontSize1 is
		// 1080*24/768 = 33.75, so 33.
		MainActivity.fontSize1 = (int)(MainActivity.screenHeight * 24.0f / 768.0f);
		MainActivity.fontSize2 = (int)(MainActivity.screenHeight * 26.0f / 768.0f);
		MainActivity.fontSize3 = (int)(MainActivity.screenHeight * 23.0f / 768.0f);
		MainActivity.fontSize4 = (int)(MainActivity.screenHeight * 40.0f / 768.0f);
		MainActivity.fontSize5 = (int)(MainActivity.screenHeight * 25.0f / 768.0f);
		MainActivity.fontSize6 = (int)(MainActivity.screenHeight * 26.0f / 768.0f);
		MainActivity.fontSize7 = (int)(MainActivity.screenHeight * 21.0f / 768.0f);
		MainActivity.fontSize8 = (int)(MainActivity.screenHeight * 19.0f / 768.0f);
	}
	
	/**
	 * Besides returning the connection state, starts the ad-config download whenever a connection
	 * is found: on an executor from Android 11, through DownloadHelper before that. On Android 6
	 * and later, a network counts only if it has a Wi-Fi, cellular, ethernet or Bluetooth
	 * transport.
	 */
	public static boolean isNetworkConnected(Context ctx){
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	        Network network = cm.getActiveNetwork();
	        if (network != null) {
	        	final NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(network);
	            if (networkCapabilities != null && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || 
	            		networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || 
	            		networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
	            		networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH))) {
	            	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
	            		NewDownloadHelper();
					} 
					else{
						new DownloadHelper().execute();
					}
	            	return true;
	            }
	       }
	       return false;
		} else {
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
			if(isConnected){
				new DownloadHelper().execute();
			}
			return isConnected;
	    }    
	}
	
	/**
	 * Fetches the ad configuration on one background thread. The first line of the reply is
	 * cleaned and scanned for up to four integers. These replace the ad sources and gamesToAd only
	 * when all four are present.
	 */
	public static void NewDownloadHelper(){
	    ExecutorService executor = Executors.newSingleThreadExecutor();
	    Handler handler = new Handler(Looper.getMainLooper());
	    executor.execute(() -> {
			HttpURLConnection urlConnection = null;
			InputStream is = null;
			try{
				URL url = new URL("http://www.ads-config.example/android/android15.html");
				urlConnection = (HttpURLConnection)url.openConnection();
				urlConnection.setRequestMethod("POST");
				is = new BufferedInputStream(urlConnection.getInputStream());
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));		    
				// An empty reply makes readLine return null; the exception that follows is caught
				// below and nothing changes.
				String response = reader.readLine();
				response = response.replaceAll("\r", "");
				response = response.replaceAll("\n", "");
				response = response.trim();

				ArrayList<Number> numbers = new ArrayList<Number>(0);
				Scanner s = new Scanner(response);
				// Any single character other than a letter, digit, comma, dot or minus separates
				// tokens. "1 0 1 3" yields four numbers. "1,0,1,3" is one token, so nextInt throws
				// and the catch leaves every setting as it was.
				s.useDelimiter("[^\\p{Alnum},\\.-]");
				if(s.hasNext()){
					numbers.add(s.nextInt());
				}
				if(s.hasNext()){
					numbers.add(s.nextInt());
				}
				if(s.hasNext()){
					numbers.add(s.nextInt());
				}
				if(s.hasNext()){
					numbers.add(s.nextInt());
				}
				// Example "1 0 2 3" gives banner AdMob, rectangle none, interstitial AdMob and
				// three wins per interstitial. For the interstitial any value but 0 keeps AdMob,
				// while the banner and the rectangle need exactly 1.
				if(numbers.size() >= 4){
					for(int i = 0; i < numbers.size(); ++i){
						if(i == 0){
							MainActivity.showBannerAd = AdSource.adUseNone;
							if(numbers.get(i).intValue() == 0){
								MainActivity.showBannerAd = AdSource.adUseNone;
							}
							if(numbers.get(i).intValue() == 1){
								MainActivity.showBannerAd = AdSource.adUseAdmob;
							}
						}
						else if(i == 1){
							MainActivity.showRecAd  = AdSource.adUseNone;
							if(numbers.get(i).intValue() == 0){
								MainActivity.showRecAd = AdSource.adUseNone;
							}
							if(numbers.get(i).intValue() == 1){
								MainActivity.showRecAd = AdSource.adUseAdmob;
							}
						}
						else if(i == 2){
							MainActivity.showInterstitialAd  = AdSource.adUseAdmob;
							if(numbers.get(i).intValue() == 0){
								MainActivity.showInterstitialAd = AdSource.adUseNone;
							}
							if(numbers.get(i).intValue() == 1){
								MainActivity.showInterstitialAd = AdSource.adUseAdmob;		
							}
						}
						else if(i == 3){
							MainActivity.gamesToAd = numbers.get(i).intValue();
						}
					}
				}
				is.close();
			}catch(UnsupportedEncodingException ex){
			}catch(IllegalStateException ex){
			}catch(IOException ex){
			}catch(Exception e){				
			}finally{
				// Runs whether or not the download worked, so Timer_Tick applies setupAdView
				// either way.
				reloadAd = true;
				if(urlConnection != null){
					urlConnection.disconnect();
				}
				if(is != null){
					try {
						is.close();
					} catch (IOException ioe) {
						ioe.printStackTrace();
					}
				}
			}	        
	        handler.post(() -> {
	        });
	    });
	    // The thread ends once this one download is done.
	    executor.shutdown();
	}

	/**
	 * Converts a rectangle centred on a mesh point, where the origin is the screen centre and y
	 * points up, into a screen rectangle with a top-left origin and y pointing down. On a 1024x768
	 * screen, p (100, 50) with size 80x100 gives centre (612, 334) and origin (572, 284).
	 */
	public static CGRect screenRectFromMeshRect(CGRect r, BBPoint p){
		BBPoint centerPoint = new BBPoint(0,0,0);
		BBPoint originPoint = new BBPoint(0,0,0);
		centerPoint.x = MainActivity.screenWidth * 0.5f + p.x;
		centerPoint.y = MainActivity.screenHeight * 0.5f - p.y;
		originPoint.x = centerPoint.x - r.width * 0.5f;
		originPoint.y = centerPoint.y - r.height * 0.5f;

		CGRect screenRect = new CGRect(originPoint.x, originPoint.y, r.width, r.height);
		return screenRect;
	}
	
	/**
	 * Re-enables the shadow of every active tile that has one and clears the shadow's pressed
	 * state. It then sets gameTodo 2, so the next updateTimer message starts the clock, and
	 * releases holdTouch.
	 */
	public static void tileDown(){
		int count = interfaceObjects.size();
		for(int i = 0; i < count; ++i){
			TileObject currentTile = interfaceObjects.get(i);
			if(currentTile.shadowIdx != -1){
				if(currentTile.active){
					TileObject shadowTile = interfaceObjects.get(currentTile.shadowIdx);
					shadowTile.active = true;
					shadowTile.pressed = false;
				}
			}
		}
		gameTodo = 2;
		holdTouch = false;
	}
	
	/**
	 * Clears only hint highlighting (animation 1); higher values, such as the fly-away 3 set by
	 * processSelect, keep running.
	 */
	public static void clearAnimation(){
		int count = interfaceObjects.size();
		for(int i = 0; i < count; ++i){
			TileObject currentTile = interfaceObjects.get(i);
			if(currentTile.animation == 1){
				currentTile.animation = 0;
			}
		}
	}
	
	/**
	 * Handles a tap on a tile. The first tap selects it and a second tap on the same slot
	 * deselects it. A tap that MJEngine.tileMakePair accepts removes both tiles, and any other tap
	 * moves the selection and plays the error sound. Auto-solve feeds its moves through here as
	 * well.
	 */
	public static void processSelect(TileObject currentTile){
		boolean removeSelected = false;
		int currentIdx = currentTile.matrixIndex;
		if (MainActivity.firstSelect == -1) {
			currentTile.pressed = true;
			MainActivity.circleFrame = 0;
			MainActivity.firstSelect = currentIdx;
			if (MainActivity.playSoundEffect) {
				MainActivity.soundEffect.play("TILE_CLICK");
			}
		} else if (MainActivity.firstSelect == currentIdx) {
			currentTile.pressed = false;
			MainActivity.firstSelect = -1;
			MainActivity.circleFrame = 0;
			if (MainActivity.playSoundEffect) {
				MainActivity.soundEffect.play("TILE_CLICK");
			}
		} else if (MJEngine.tileMakePair(MainActivity.firstSelect, currentIdx)) {
			removeSelected = true;
		} else { // not a valid pair
			// firstSelect is a board slot, so gameMatrixIdx converts it to the list index.
			TileObject firstTouch = interfaceObjects.get(gameMatrixIdx[MainActivity.firstSelect]);
			firstTouch.pressed = false;
			currentTile.pressed = true;
			MainActivity.circleFrame = 0;
			MainActivity.firstSelect = currentIdx;
			if (MainActivity.playSoundEffect) {
				MainActivity.soundEffect.play("WRONG_TILE");
			}
		}

		// Both tiles and their shadows go inactive, and both slots are appended to playerSequence
		// in selection order. Free tiles are recomputed before the fly-away copies are made.
		if (removeSelected) {
			currentTile.pressed = false;
			currentTile.active = false;
			TileObject currentShadow = interfaceObjects.get(currentTile.shadowIdx);
			currentShadow.active = false;
			TileObject firstTouch = interfaceObjects.get(gameMatrixIdx[MainActivity.firstSelect]);
			firstTouch.pressed = false;
			firstTouch.active = false;
			TileObject firstShadow = interfaceObjects.get(firstTouch.shadowIdx);
			firstShadow.active = false;

			playerSequence.add(MainActivity.firstSelect);
			playerSequence.add(currentIdx);

			MainActivity.firstSelect = -1;
			MainActivity.circleFrame = 0;

			MJEngine.findFreeTiles();

			// Added to each copy's end y, so the fly-away target is shifted by this amount from
			// the matched tile's end point.
			float verticalShift = screenHeight * 0.5f
					- BBConfiguration.LAYOUT_ORIGIN_Y
					- BBConfiguration.SHIFT_Y * 17.0f;

			// copies of the matched pair that fly away from the board
			int id = MainActivity.gameMatrix[firstTouch.matrixIndex];
			String firstMeshName = (String)MainActivity.tileAlias.get(id);
			// The copy takes the mesh that tileAlias names for the tile id in gameMatrix and sits
			// at z 0.8 with animation 3. It goes into objectsToRemove, not interfaceObjects.
			TileObject firstObject = new TileObject(firstMeshName, firstTouch.index);
			firstObject.mKey = firstTouch.mKey;
			firstObject.scale = new BBPoint(BBConfiguration.TILE_SIZE_X, BBConfiguration.TILE_SIZE_Y, 1.0f);
			// beginPoint shares the matched tile's translation object rather than a copy of it.
			firstObject.beginPoint = firstTouch.translation;

			firstObject.translation = new BBPoint(firstTouch.translation.x, firstTouch.translation.y, 0.8f);
			firstObject.endPoint = new BBPoint(firstTouch.endPoint.x, firstTouch.endPoint.y + verticalShift, firstTouch.endPoint.z);
			firstObject.animation = 3;
			firstObject.active = true;
			firstObject.pressed = false;
			firstObject.pauseCount = 0;
			firstObject.awake();
			objectsToRemove.add(firstObject);

			id = gameMatrix[currentTile.matrixIndex];
			String secondMeshName = (String)MainActivity.tileAlias.get(id);
			TileObject secondObject = new TileObject(secondMeshName, currentTile.index);
			secondObject.mKey = currentTile.mKey;
			secondObject.scale = new BBPoint(BBConfiguration.TILE_SIZE_X, BBConfiguration.TILE_SIZE_Y, 1.0f);

			secondObject.translation = new BBPoint(currentTile.translation.x, currentTile.translation.y, 0.8f);
			secondObject.beginPoint = currentTile.translation;
			secondObject.endPoint = currentTile.translation;
			secondObject.endPoint = new BBPoint(currentTile.endPoint.x, currentTile.endPoint.y + verticalShift, currentTile.endPoint.z);
			secondObject.animation = 3;
			secondObject.active = true;
			secondObject.pressed = false;
			secondObject.pauseCount = 0;
			secondObject.awake();
			objectsToRemove.add(secondObject);

			if (MainActivity.playSoundEffect) {
				MainActivity.soundEffect.play("TILE_FLY");
			}

			// The last pair is gone. Auto-solve also ends here, but the solve confirmation has
			// already called stopGame, so inSingleGame is false and no result is recorded.
			if (MainActivity.playerSequence.size() == MainActivity.slotCount) {
				if(MainActivity.matchState == MatchState.matchStateOff && MainActivity.gameStartDate != null && MainActivity.inSingleGame){
					Calendar c = Calendar.getInstance();
					// Example: play resumed 120 s ago with 45 s banked gives an end time of 165 s.
					long elapsedTime = Math.abs(c.getTimeInMillis() - MainActivity.gameStartDate.getTimeInMillis()) / 1000L;
					long endTime = elapsedTime + MainActivity.gameInitialInterval;
					myMatchEndState.endTime = (int)endTime;
					myMatchEndState.tilesRemained = 0;
					stopGame();
					MainActivity.animationID = 1;
					MainActivity.animationBegin = VIEW_POSITION_2;
					MainActivity.animationEnd = VIEW_POSITION_3;
					MainActivity.animPost = 19;
					// printResult fills the result labels before animInterface starts the slide
					// whose follow-up 19 brings in the result panel.
					printResult();
					animInterface();
				}
			}
		}
	}	
		
	/**
	 * Turns each literal backslash-n pair in the plist text into the platform line separator. A
	 * key absent from textLibrary gives null, and replace then throws NullPointerException.
	 */
	public static String getText(String key){
		String s = (String)MainActivity.textLibrary.get(key);
		s = s.replace("\\n", System.getProperty("line.separator"));
		return s;
	}

	// Builds the main game screen: buttons, labels, layout preview and their click handlers.
	static void setupMainView(){

		// Runs once; a later call keeps the existing panel and its handlers.
		if (mainView != null){
			return;
		}

		mainView = new RelativeLayout(mainContext);
		RelativeLayout.LayoutParams tmpLayout = new RelativeLayout.LayoutParams(
				screenWidth, screenHeight);
		// The panel starts at VIEW_POSITION_1, covering the board.
		tmpLayout.setMargins(baseGap, VIEW_POSITION_1, 0, -VIEW_POSITION_1);
		mainView.setLayoutParams(tmpLayout);

		// the view container
		mainBG = new SimpleDraweeView(mainContext);
		Uri uri = new Uri.Builder()
				.scheme("res")
				.path(String.valueOf(R.drawable.panel))
				.build();

		mainBG.setImageURI(uri);
		mainBG.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
		LinearLayout.LayoutParams tmp1Layout = new LinearLayout.LayoutParams(
				screenWidth, screenHeight);

		mainBG.setLayoutParams(tmp1Layout);

		// On a 1024x768 screen each label box is 150x50 px. The three labels sit on one row at
		// grid x 20, 145 and 310.
		int lbWidth = (int)(screenWidth * 150.0f / 1024.0f);
		int lbHeight = (int)(screenHeight * 50.0f / 768.0f);

	    // show pairs left
		m1Label = new OutlineTextView(mainContext, 1, getText("freeLb"));
		RelativeLayout.LayoutParams m1LbLayout = new RelativeLayout.LayoutParams(
				lbWidth, lbHeight);
		m1LbLayout.setMargins((int)(screenWidth * 145.0f / 1024.0f), (int)(screenHeight * 18.0f / 768.0f), 0, 0);
		m1Label.setLayoutParams(m1LbLayout);

		// show total tiles left
		m2Label = new OutlineTextView(mainContext, 1, getText("tileLb"));
		RelativeLayout.LayoutParams m2LbLayout = new RelativeLayout.LayoutParams(
				lbWidth, lbHeight);
		m2LbLayout.setMargins((int)(screenWidth * 20.0f / 1024.0f), (int)(screenHeight * 18.0f / 768.0f), 0, 0);
		m2Label.setLayoutParams(m2LbLayout);

		// game time
		timeLabel = new OutlineTextView(mainContext, 1, getText("timeLb"));
		RelativeLayout.LayoutParams mtLbLayout = new RelativeLayout.LayoutParams(
				lbWidth, lbHeight);
		mtLbLayout.setMargins((int)(screenWidth * 310.0f / 1024.0f), (int)(screenHeight * 18.0f / 768.0f), 0, 0);
		timeLabel.setLayoutParams(mtLbLayout);

		int btWidth = (int)(screenWidth * 110.0f / 1024.0f);
		int btHeight = (int)(screenHeight * 50.0f / 768.0f);
		// back (undo) button
		backButton = new MJButton(mainContext, 1, getText("undoBt"), R.drawable.small_glass_button, R.drawable.small_glass_button1, btWidth, btHeight);
		RelativeLayout.LayoutParams hbtLayout = new RelativeLayout.LayoutParams(
				btWidth, btHeight);
		hbtLayout.setMargins((int)(540.0f * screenWidth /1024.0f), (int)(screenHeight * 8.0f / 768.0f), 0, 0);
		backButton.setLayoutParams(hbtLayout);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (welcomeView.getVisibility() == View.VISIBLE){
					return;
				}

				// Undo is refused while a panel slides or auto-solve runs.
				if (animationID > -1) {
					return;
				}

				if (autoSolve > -1) {
					return;
				}

				clearAnimation();

				// Pops one matched pair: the last two slots in playerSequence are reactivated
				// together with their shadows. processSelect grows the list two at a time, so a
				// non-empty list holds both slots.
				if (playerSequence.size() > 0) {
					if (playSoundEffect)
						soundEffect.play("BUTTON_CLICK");

					int idx = gameMatrixIdx[playerSequence.get(playerSequence.size()-1).intValue()];
					TileObject tileObj = interfaceObjects.get(idx);
					tileObj.active = true;
					idx = tileObj.shadowIdx;
					interfaceObjects.get(idx).active = true;
					playerSequence.remove(playerSequence.size()-1);
					idx = gameMatrixIdx[playerSequence.get(playerSequence.size()-1).intValue()];
					tileObj = interfaceObjects.get(idx);
					tileObj.active = true;
					idx = tileObj.shadowIdx;
					interfaceObjects.get(idx).active = true;
					playerSequence.remove(playerSequence.size()-1);

					// Free tiles are recomputed after the restore, and then any half-made
					// selection is dropped.
					MJEngine.findFreeTiles();

					if (firstSelect != -1) {
						interfaceObjects.get(gameMatrixIdx[firstSelect]).pressed = false;
						firstSelect = -1;
						circleFrame = 0;
					}
				}
				else {
					if (playSoundEffect) {
						soundEffect.play("WRONG_TILE");
					}
				}
			}
		});

		// hint button
		forwardButton = new MJButton(mainContext, 1, getText("hintBt"), R.drawable.small_glass_button, R.drawable.small_glass_button1, btWidth, btHeight);
		RelativeLayout.LayoutParams fbtLayout = new RelativeLayout.LayoutParams(
				btWidth, btHeight);
		fbtLayout.setMargins((int)(700.0f * screenWidth /1024.0f), (int)(screenHeight * 8.0f / 768.0f), 0, 0);
		forwardButton.setLayoutParams(fbtLayout);
		forwardButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (welcomeView.getVisibility() == View.VISIBLE){
					return;
				}

				if (animationID > -1) {
					return;
				}

				if (autoSolve > -1) {
					return;
				}

				// Cancel selection if any
				if (firstSelect != -1) {
					int idx = gameMatrixIdx[firstSelect];
					interfaceObjects.get(idx).pressed = false;
					firstSelect = -1;
					circleFrame = 0;
				}

				// Stop any running animations right away
				clearAnimation();

				circleFrame = 0;

				// Each press highlights the pair after the one shown last time, in the set's
				// iteration order. With three pairs, presses show the first, second and third
				// pair, then the first again.
				if (freePairs.size() > 0) {
					if (playSoundEffect)
						soundEffect.play("BUTTON_CLICK");

					// Search the free tiles sets, find the next one to it, then animate it.
					Iterator<Set<Number>> iter = freePairs.iterator();
					for (int i = 0; i < hintSelect; i++) {
						if (iter.hasNext()) {
							iter.next();
						}
					}
					if (iter.hasNext()) {
						Set<Number> workingSet = iter.next();

						Number[] workingTileIdx = new Number[workingSet.size()];
						workingSet.toArray(workingTileIdx);

						// Each set holds two board slots, mapped to list indices through
						// gameMatrixIdx. Tiles already at animation 2 or higher keep their state.
						int firstIdx = gameMatrixIdx[workingTileIdx[0].intValue()];
						TileObject workingTile = interfaceObjects.get(firstIdx);
						if (workingTile.animation < 2)
							workingTile.animation = 1;

						int secondIdx = gameMatrixIdx[workingTileIdx[1].intValue()];
						workingTile = interfaceObjects.get(secondIdx);
						if (workingTile.animation < 2)
							workingTile.animation = 1;

						// Point to the next set for next time...
						hintSelect++;
						if (hintSelect >= freePairs.size()) hintSelect = 0;
					}
				}
				else {
					if (playSoundEffect) {
						soundEffect.play("WRONG_TILE");
					}
				}
			}
		});

		// info expand
		int ibtHeight = (int)(screenHeight * 50.0f / 768.0f);
		// Height is 50 on the 768 grid but at least 36 px, and the width is double. A 500 px high
		// screen gives 32, raised to a 72x36 button.
		if (ibtHeight < 36) ibtHeight = 36;
		int ibtWidth = ibtHeight * 2;
		infoButton = new MJButton(mainContext, 2, "", R.drawable.info_button, R.drawable.info_button1, ibtWidth, ibtHeight);
		RelativeLayout.LayoutParams ibtLayout = new RelativeLayout.LayoutParams(
				ibtWidth,  ibtHeight);
		// Right-aligned 16 px from the edge; screenWidth*1024/1024 is just screenWidth.
		ibtLayout.setMargins((int)(screenWidth * 1024.0f / 1024.0f) - ibtWidth - 16, (int)(screenHeight * 6.0f / 768.0f), 0, 0);
		infoButton.setLayoutParams(ibtLayout);
		infoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (welcomeView.getVisibility() == View.VISIBLE){
					return;
				}

				if (playSoundEffect)
					soundEffect.play("BUTTON_CLICK");
				// Raising the panel also stops auto-solve.
				if (autoSolve > -1) {
					autoSolve = -1;
				}
				animationID = 1;
				animationBegin = VIEW_POSITION_2;
				animationEnd = VIEW_POSITION_1;
				animPost = -1;
				animInterface();
			}
		});
		infoButton.setVisibility(View.INVISIBLE);

		// dismiss info
		dismissButton = new MJButton(mainContext, 2, "", R.drawable.dismiss_button, R.drawable.dismiss_button1, ibtWidth, ibtHeight);
		RelativeLayout.LayoutParams dbtLayout = new RelativeLayout.LayoutParams(
				ibtWidth,  ibtHeight);
		dbtLayout.setMargins((int)(screenWidth * 1024.0f / 1024.0f) - ibtWidth - 16, (int)(screenHeight * 6.0f / 768.0f), 0, 0);
		dismissButton.setLayoutParams(dbtLayout);
		dismissButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (welcomeView.getVisibility() == View.VISIBLE){
					return;
				}

				if (playSoundEffect)
					soundEffect.play("BUTTON_CLICK");
				if (autoSolve > -1) {
					autoSolve = -1;
				}
				// Lowers the panel to VIEW_POSITION_2, uncovering the board;
				// checkMainPanelPosition then swaps this button for the info button.
				animationID = 1;
				animationBegin = VIEW_POSITION_1;
				animationEnd = VIEW_POSITION_2;
				animPost = -1;
				animInterface();
			}
		});
		dismissButton.setVisibility(View.VISIBLE);

		// shuffle
		int btbWidth = (int)(screenWidth * 310.0f / 1024.0f);
		int btbHeight = (int)(screenHeight * 65.0f / 768.0f);
		int btbLeft = (int)(screenWidth * 357.0f / 1024.0f);
		// Six big buttons form one column at grid x 357, starting at grid y 100 in steps of 80. On
		// a 768 px high screen their tops are 100, 180, 260, 340, 420 and 500.
		int btbGap = (int)(screenHeight * 100.0f / 768.0f);
		int btInterGap = (int)(screenHeight * 80.0f / 768.0f);
		shuffleButton = new MJButton(mainContext, 3, getText("shuffleBt"), R.drawable.big_glass_button, R.drawable.big_glass_button1, btbWidth, btbHeight);
		RelativeLayout.LayoutParams sbtLayout = new RelativeLayout.LayoutParams(
				btbWidth,  btbHeight);
		sbtLayout.setMargins(btbLeft, btbGap, 0, 0);
		shuffleButton.setLayoutParams(sbtLayout);
		shuffleButton.setOnClickListener(v -> {

			if (welcomeView.getVisibility() == View.VISIBLE){
				return;
			}

			if (playSoundEffect)
				soundEffect.play("BUTTON_CLICK");
			animationID = 1;
			animationBegin = VIEW_POSITION_1;
			animationEnd = VIEW_POSITION_3;
			// Follow-up 4 swaps in the confirm panel. Its title, shuffleBt, is how the yes button
			// later picks follow-up 29.
			animPost = 4;

			confLabel.setText(getText("shuffleBt"));
			String tmpMessage = getText("shuffleLeftMsg") + remainedShuffles + "\n\n" +
					getText("shuffleMsg");
			confContentLabel.setText(tmpMessage);

			animInterface();
		});
		shuffleButton.setVisibility(View.INVISIBLE);

		// restart
		restartButton = new MJButton(mainContext, 3, getText("restartBt"), R.drawable.big_glass_button, R.drawable.big_glass_button1, btbWidth, btbHeight);
		RelativeLayout.LayoutParams s1btLayout = new RelativeLayout.LayoutParams(
				btbWidth,  btbHeight);
		s1btLayout.setMargins(btbLeft, (int)(btbGap + btInterGap * 1), 0, 0);
		restartButton.setLayoutParams(s1btLayout);
		restartButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (welcomeView.getVisibility() == View.VISIBLE){
					return;
				}

				if (playSoundEffect)
					soundEffect.play("BUTTON_CLICK");
				animationID = 1;
				animationBegin = VIEW_POSITION_1;
				animationEnd = VIEW_POSITION_3;
				// Confirmation titled restartBt. Yes leads to follow-up 12, which undoes every
				// move.
				animPost = 4;

				confLabel.setText(getText("restartBt"));
				confContentLabel.setText(getText("restartMsg"));

				animInterface();
			}
		});
		restartButton.setVisibility(View.INVISIBLE);

		// regenerate
		regenButton = new MJButton(mainContext, 3, getText("newBt"), R.drawable.big_glass_button, R.drawable.big_glass_button1, btbWidth, btbHeight);
		RelativeLayout.LayoutParams rbtLayout = new RelativeLayout.LayoutParams(
				btbWidth,  btbHeight);
		rbtLayout.setMargins(btbLeft, (int)(btbGap + btInterGap * 2), 0, 0);
		regenButton.setLayoutParams(rbtLayout);
		regenButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (welcomeView.getVisibility() == View.VISIBLE){
					return;
				}

				if (animationID > -1) {
					return;
				}
				if (playSoundEffect)
					soundEffect.play("BUTTON_CLICK");
				// A running game asks first. Otherwise the panel drops to the board and follow-up
				// 1 generates a game at once.
				if (inSingleGame){
					animationID = 1;
					animationBegin = VIEW_POSITION_1;
					animationEnd = VIEW_POSITION_3;
					animPost = 4;

					confLabel.setText(getText("newBt"));
					confContentLabel.setText(getText("newGameMsg"));
				}
				else {
					animationID = 1;
					animationBegin = VIEW_POSITION_1;
					animationEnd = VIEW_POSITION_2;
					animPost = 1;
				}
				animInterface();
			}
		});

		// solve
		solveButton = new MJButton(mainContext, 3, getText("solveBt"), R.drawable.big_glass_button, R.drawable.big_glass_button1, btbWidth, btbHeight);
		RelativeLayout.LayoutParams sobtLayout = new RelativeLayout.LayoutParams(
				btbWidth,  btbHeight);
		sobtLayout.setMargins(btbLeft, (int)(btbGap + btInterGap * 3), 0, 0);
		solveButton.setLayoutParams(sobtLayout);
		solveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (welcomeView.getVisibility() == View.VISIBLE){
					return;
				}

				if (playSoundEffect)
					soundEffect.play("BUTTON_CLICK");
				// A running game asks first, and yes leads through 10 to 7. Otherwise every tile
				// is restored, both sequences are emptied and the panel is lowered, and follow-up
				// 7 starts auto-solve.
				if (inSingleGame) {
					animationID = 1;
					animationBegin = VIEW_POSITION_1;
					animationEnd = VIEW_POSITION_3;
					animPost = 4;

					confLabel.setText(getText("solveBt"));
					confContentLabel.setText(getText("solveMsg"));
				}
				else {
					animationID = 1;
					animationBegin = VIEW_POSITION_1;
					animationEnd = VIEW_POSITION_2;
					animPost = 7;

					for (int i = 0; i < interfaceObjects.size(); i++){
						TileObject workingTile = interfaceObjects.get(i);
						workingTile.active = true;
						workingTile.pressed = false;

						// Animation values of 99 and above survive the reset.
						if (workingTile.animation < 99)
							workingTile.animation = 0;
					}

					MJEngine.findFreeTiles();
					playerSequence.clear();
					objectsToRemove.clear();
				}
				animInterface();
			}
		});

		// Layout
		layoutButton = new MJButton(mainContext, 3, getText("layoutBt"), R.drawable.big_glass_button, R.drawable.big_glass_button1, btbWidth, btbHeight);
		RelativeLayout.LayoutParams sl1btLayout = new RelativeLayout.LayoutParams(
				btbWidth,  btbHeight);
		sl1btLayout.setMargins(btbLeft, (int)(btbGap + btInterGap * 4), 0, 0);
		layoutButton.setLayoutParams(sl1btLayout);
		layoutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (welcomeView.getVisibility() == View.VISIBLE){
					return;
				}
				if (animationID > -1) {
					return;
				}

				if (playSoundEffect)
					soundEffect.play("BUTTON_CLICK");
				// A running game asks first, because yes counts it as played and stops it.
				// Otherwise follow-up 2 swaps in the layout picker directly.
				if (inSingleGame) {
					animationID = 1;
					animationBegin = VIEW_POSITION_1;
					animationEnd = VIEW_POSITION_3;
					animPost = 4;

					confLabel.setText(getText("layoutBt"));
					confContentLabel.setText(getText("newLayoutMsg"));
				}
				else {
					animationID = 1;
					animationBegin = VIEW_POSITION_1;
					animationEnd = VIEW_POSITION_3;
					animPost = 2;
				}
				animInterface();

			}
		});

		// Theme
		themeButton = new MJButton(mainContext, 3, getText("themeBt"), R.drawable.big_glass_button, R.drawable.big_glass_button1, btbWidth, btbHeight);
		RelativeLayout.LayoutParams s2btLayout = new RelativeLayout.LayoutParams(
				btbWidth,  btbHeight);
		s2btLayout.setMargins(btbLeft, (int)(btbGap + btInterGap * 5), 0, 0);
		themeButton.setLayoutParams(s2btLayout);
		themeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (welcomeView.getVisibility() == View.VISIBLE){
					return;
				}
				if (animationID > -1) {
					return;
				}

				if (playSoundEffect)
					soundEffect.play("BUTTON_CLICK");
				animationID = 1;
				animationBegin = VIEW_POSITION_1;
				animationEnd = VIEW_POSITION_3;
				// Asks no confirmation and leaves the running game as it is; follow-up 8 swaps in
				// the theme picker.
				animPost = 8;
				animInterface();
			}
		});

		// The preview is 210 grid units high with a 220:175 aspect and is centred in the space
		// left of the button column. On 1024x768 it is 264x210 px at left (357 - 264) / 2 = 46.
		int ipHeight = (int)(screenHeight * 210.0f / 768.0f);
		int ipWidth = (int)((float)ipHeight * 220.0f / 175.0f);	// depends on picture
		int ipLeft = (int)((((RelativeLayout.LayoutParams) themeButton.getLayoutParams()).leftMargin - ipWidth) * 0.5);	// half distance
		int ipTop = (int)(screenHeight * 110.0f / 768.0f);

		// draw layout image
		layoutImage = new SimpleDraweeView(mainContext);
		Uri uriLayout = new Uri.Builder()
				.scheme("res")
				.path(String.valueOf(layoutImageIdx[currentLayout]))
				.build();

		layoutImage.setImageURI(uriLayout);
		layoutImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
		RelativeLayout.LayoutParams layoutImageLayout = new RelativeLayout.LayoutParams(
				ipWidth, ipHeight);

		layoutImageLayout.setMargins(ipLeft, ipTop, 0, 0);
		layoutImage.setLayoutParams(layoutImageLayout);

		// stats labels
		int smLbTop = (int)(ipTop + ipHeight + ipHeight * 0.1);
		// Both stats labels share one box under the preview, 1.5 times its height. statsItemLabel
		// holds the captions and statsLabel the values, line for line.
		int smLbWidth = (int)(ipWidth + ipLeft * 0.4);
		int smLbHeight = (int)(ipHeight * 1.5);
		int smLbLeft = (int)(ipLeft - ipLeft * 0.2);
		statsItemLabel = new OutlineTextView(mainContext, 9, "");
		RelativeLayout.LayoutParams smLbLayout = new RelativeLayout.LayoutParams(
				smLbWidth, smLbHeight);

		smLbLayout.setMargins(smLbLeft,smLbTop, 0, 0);
		statsItemLabel.setLayoutParams(smLbLayout);

		statsLabel = new OutlineTextView(mainContext, 10, "");
		RelativeLayout.LayoutParams s1mLbLayout = new RelativeLayout.LayoutParams(
				smLbWidth, smLbHeight);

		s1mLbLayout.setMargins(smLbLeft,smLbTop, 0, 0);
		statsLabel.setLayoutParams(s1mLbLayout);

		// Option button
		int obtHeight = (int)(screenHeight * 50.0f / 768.0f);
		// The option button sits at 83% of the width and 74% of the height with a 113:80 aspect;
		// help sits 1.4 button widths to its right.
		int obtWidth = (int)((float)obtHeight * 113.0f / 80.0f);
		int obtLeft = (int)(screenWidth * 0.83f);
		int obtTop = (int)(screenHeight * 0.74f);
		optionButton = new MJButton(mainContext, 2, "", R.drawable.option_button, R.drawable.option_button1, obtWidth, obtHeight);
		RelativeLayout.LayoutParams obtLayout = new RelativeLayout.LayoutParams(
				obtWidth,  obtHeight);
		obtLayout.setMargins(obtLeft, obtTop, 0, 0);
		optionButton.setLayoutParams(obtLayout);
		optionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (welcomeView.getVisibility() == View.VISIBLE){
					return;
				}
				if (animationID > -1) {
					return;
				}

				if (playSoundEffect)
					soundEffect.play("BUTTON_CLICK");

				animationID = 1;
				animationBegin = VIEW_POSITION_1;
				animationEnd = VIEW_POSITION_3;
				animPost = 13;
				animInterface();
			}
		});

		// Help button
		helpButton = new MJButton(mainContext, 2, "", R.drawable.help_button, R.drawable.help_button1, obtWidth, obtHeight);
		RelativeLayout.LayoutParams hbLayout = new RelativeLayout.LayoutParams(
				obtWidth,  obtHeight);
		hbLayout.setMargins(obtLeft + (int)((float)obtWidth * 1.4f), obtTop, 0, 0);
		helpButton.setLayoutParams(hbLayout);
		helpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (welcomeView.getVisibility() == View.VISIBLE){
					return;
				}

				if (animationID > -1) {
					return;
				}

				if (playSoundEffect)
					soundEffect.play("BUTTON_CLICK");

				animationID = 1;
				animationBegin = VIEW_POSITION_1;
				animationEnd = VIEW_POSITION_3;
				animPost = 27;
				animInterface();

			}
		});

		// Children are added back to front, so mainBG goes first and draws beneath everything
		// else.
		mainView.addView(mainBG);

		mainView.addView(m1Label);
		mainView.addView(m2Label);
		mainView.addView(timeLabel);
		mainView.addView(backButton);
		mainView.addView(forwardButton);
		mainView.addView(infoButton);
		mainView.addView(dismissButton);
		mainView.addView(shuffleButton);
		mainView.addView(restartButton);
		mainView.addView(regenButton);
		mainView.addView(solveButton);
		mainView.addView(layoutButton);
		mainView.addView(themeButton);

		mainView.addView(layoutImage);
		mainView.addView(statsItemLabel);
		mainView.addView(statsLabel);

		mainView.addView(optionButton);
		mainView.addView(helpButton);

		// Index 1 puts the panel above the GL view at 0. Panels added later at index 1 go beneath
		// the earlier ones but still above the board.
		baseLayout.addView(mainView, 1);

		// Needs layoutImage and both stats labels, which are created above.
		updateStatsLabel();
	}

    //创建按钮确认界面
    private static void setupConfirmView() {
        // Built once, starting below the screen at VIEW_POSITION_3 and hidden until follow-up 4
        // shows it.
        if (confirmView != null) return;
        confirmView = new RelativeLayout(mainContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
        params.setMargins(baseGap, VIEW_POSITION_3, 0, -VIEW_POSITION_3);
        confirmView.setLayoutParams(params);

        SimpleDraweeView backView = new SimpleDraweeView(mainContext);
        Uri uri = new Uri.Builder().scheme("res")
                .path(String.valueOf(R.drawable.panel)).build();
        backView.setImageURI(uri);
        backView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        ViewGroup.MarginLayoutParams params1 = new LinearLayout.LayoutParams(screenWidth, screenHeight);
        backView.setLayoutParams(params1);

        int labelWidth = (int) (360.0f * screenWidth / 1024.0f);
        int labelHeight = (int) (50.0f * screenHeight / 768.0f);
        confLabel = new OutlineTextView(mainContext, 2, getText("newBt"));
        params1 = new RelativeLayout.LayoutParams(labelWidth, labelHeight);
        params1.setMargins((int) (0.5 * (screenWidth - labelWidth)), (int) (20.0f * screenHeight / 768.0f), 0, 0);
        confLabel.setLayoutParams(params1);

        int contentWidth = (int) (700.0f * screenWidth / 1024.0f);
        int contentHeight = (int) (320.0f * screenHeight / 768.0f);
        confContentLabel = new OutlineTextView(mainContext, 3, getText("newGameMsg"));
        params1 = new RelativeLayout.LayoutParams(contentWidth, contentHeight);
        params1.setMargins((int) (0.5 * (screenWidth - contentWidth)), (int) (100.0f * screenHeight / 768.0f), 0, 0);
        confContentLabel.setLayoutParams(params1);

        int buttonWidth = (int) (310.0f * screenWidth / 1024.0f);
        int buttonHeight = (int) (50.0f * screenHeight / 768.0f);

        yesButton = new MJButton(mainContext, 3, getText("yesBt"), R.drawable.big_glass_button, R.drawable.big_glass_button1, buttonWidth, buttonHeight);
        params1 = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        params1.setMargins((int) ((screenWidth - buttonWidth * 2) / 3.0f), (int) (500.0f * screenHeight / 768.0f), 0, 0);
        yesButton.setLayoutParams(params1);
        yesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (animationID > -1) return;
                if (playSoundEffect) soundEffect.play("BUTTON_CLICK");
                // The pending action is recognised only by the title text the caller put in
                // confLabel, compared with the same localized strings. If the title matches none
                // of them, yes only plays the click.
                if (confLabel.getText().equals(getText("newBt"))) {
                    animationID = 3;
                    animationBegin = VIEW_POSITION_1;
                    animationEnd = VIEW_POSITION_3;
                    animPost = 6;
                    // Abandoning a game through new, layout, solve or a match counts as one game
                    // played for the current layout.
                    mjUsers.addGamePlayed(currentLayout);
                    stopGame();
                    // Saved right after stopping, so the cleared clock and the new count reach the
                    // save file before the slide.
                    writeUserData();
                    animInterface();
                } else if (confLabel.getText().equals(getText("layoutBt"))) {
                    animationID = 3;
                    animationBegin = VIEW_POSITION_1;
                    animationEnd = VIEW_POSITION_3;
                    animPost = 11;
                    mjUsers.addGamePlayed(currentLayout);
                    stopGame();
                    writeUserData();
                    animInterface();
                } else if (confLabel.getText().equals(getText("solveBt"))) {
                    animationID = 3;
                    animationBegin = VIEW_POSITION_1;
                    animationEnd = VIEW_POSITION_3;
                    animPost = 10;
                    mjUsers.addGamePlayed(currentLayout);
                    stopGame();
                    // Every tile is restored before auto-solve replays the whole board from
                    // gameSequence.
                    TileObject tile;
                    for (int i = 0; i < interfaceObjects.size(); i++) {
                        tile = interfaceObjects.get(i);
                        tile.active = true;
                        tile.pressed = false;
                        if(tile.animation<99) tile.animation=0;
                    }
                    playerSequence.clear();
                    objectsToRemove.clear();
                    writeUserData();
                    animInterface();
                } else if (confLabel.getText().equals(getText("restartBt"))) {
                    animationID = 3;
                    animationBegin = VIEW_POSITION_1;
                    animationEnd = VIEW_POSITION_3;
                    animPost = 12;
                    animInterface();
                } else if (confLabel.getText().equals(getText("localMatchBt"))) {
                    animationID = 3;
                    animationBegin = VIEW_POSITION_1;
                    animationEnd = VIEW_POSITION_3;
                    animPost = 17;
                    mjUsers.addGamePlayed(currentLayout);
                    // Here the game is stopped through gameTodo 3 on the next updateTimer message
                    // rather than by a direct call.
                    gameTodo = 3;
                    animInterface();
                } else if (confLabel.getText().equals(getText("onlineMatchBt"))) {
                    animationID = 3;
                    animationBegin = VIEW_POSITION_1;
                    animationEnd = VIEW_POSITION_3;
                    animPost = 24;
                    mjUsers.addGamePlayed(currentLayout);
                    gameTodo = 3;
                    animInterface();
                } else if (confLabel.getText().equals(getText("shuffleBt"))) {
                    animationID = 3;
                    animationBegin = VIEW_POSITION_1;
                    animationEnd = VIEW_POSITION_3;
                    // A shuffle counts nothing: follow-up 29 lowers the panel, and then 32
                    // reshuffles.
                    animPost = 29;
                    animInterface();
                }
            }
        });
        noButton = new MJButton(mainContext, 3, getText("noBt"), R.drawable.big_glass_button, R.drawable.big_glass_button1, buttonWidth, buttonHeight);
        params1 = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        // Yes and no split the width into three equal gaps. On 1024 px with 310 px buttons each
        // gap is 134.67, so yes sits at 134 and no at 579.
        params1.setMargins((int) ((screenWidth - buttonWidth * 2) / 3.0f * 2.0f + buttonWidth), (int) (500.0f * screenHeight / 768.0f), 0, 0);
        noButton.setLayoutParams(params1);
        noButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (animationID > -1) return;
                if (playSoundEffect) soundEffect.play("BUTTON_CLICK");
                animationID = 3;
                animationBegin = VIEW_POSITION_1;
                animationEnd = VIEW_POSITION_3;
                animPost = 5;
                animInterface();
            }
        });
        confirmView.addView(backView);
        confirmView.addView(confLabel);
        confirmView.addView(confContentLabel);
        confirmView.addView(yesButton);
        confirmView.addView(noButton);
        baseLayout.addView(confirmView, 1);
        confirmView.setVisibility(View.INVISIBLE);
    }

    private static void setupLayoutView() {
        // Built once below the screen and hidden; follow-ups 2 and 11 bring it in.
        if (layoutView != null) return;
        layoutView = new RelativeLayout(mainContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
        params.setMargins(baseGap, VIEW_POSITION_3, 0, -VIEW_POSITION_3);
        layoutView.setLayoutParams(params);

        SimpleDraweeView backView = new SimpleDraweeView(mainContext);
        Uri uri = new Uri.Builder().scheme("res")
                .path(String.valueOf(R.drawable.panel)).build();
        backView.setImageURI(uri);
        backView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        ViewGroup.MarginLayoutParams params1 = new LinearLayout.LayoutParams(screenWidth, screenHeight);
        backView.setLayoutParams(params1);
        layoutView.addView(backView);

        int labelWidth = (int) (360.0f * screenWidth / 1024.0f);
        int labelHeight = (int) (54.0f * screenHeight / 768.0f);
        layoutLabel = new OutlineTextView(mainContext, 2, getText("layoutBt"));
        params1 = new RelativeLayout.LayoutParams(labelWidth, labelHeight);
        params1.setMargins((int) (0.5 * (screenWidth - labelWidth)), (int) (18.0f * screenHeight / 768.0f), 0, 0);
        layoutLabel.setLayoutParams(params1);

        int buttonWidth = (int) (50.0f * screenHeight / 768.0f);
        buttonWidth = buttonWidth < 36 ? 36 : buttonWidth;
        int buttonHeight = buttonWidth;
        buttonWidth *= 2;
        layoutInfoButton = new MJButton(mainContext,2,"",R.drawable.dismiss_button,R.drawable.dismiss_button1,buttonWidth,buttonHeight);
        params1 = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        params1.setMargins((int) (1024.0f * screenWidth / 1024.0f) - buttonWidth - 16, (int) (6.0f * screenHeight / 768.0f), 0, 0);
        layoutInfoButton.setLayoutParams(params1);
        layoutInfoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Closing is refused during auto-solve. Follow-up 3 returns to the main panel; in
                // a server match 21 does, and 22 then only clears state.
                if (autoSolve > -1) return;
                if (playSoundEffect) soundEffect.play("BUTTON_CLICK");
                animationID = 2;
                animationBegin = VIEW_POSITION_1;
                animationEnd = VIEW_POSITION_3;
                animPost = 3;
                if(matchState == MatchState.matchStateServer) animPost = 21;
                animInterface();
            }
        });
        // Picker cells use the same 210-unit height and 220:175 aspect as the main preview.
        int tileHeight = (int) (210.0f * screenHeight / 768.0f);
        int tileWidth = (int) (220 * tileHeight / 175.0f);
        layoutScrollView = new RecyclerView(mainContext);
        layoutScrollView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        params1 = new RelativeLayout.LayoutParams(screenWidth, (int) (550.0f * screenHeight / 768.0f));
        params1.setMargins(0, (int) (90.0f * screenHeight / 768.0f), 0, 0);
        layoutScrollView.setLayoutParams(params1);
        LayoutAdapter adapter = new LayoutAdapter(tileWidth, tileHeight, currentLayout);
        // Two rows that scroll sideways.
        layoutScrollView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));
        MySimpleOnItemTouchListener layoutListener = new MySimpleOnItemTouchListener(BBConfiguration.LAYOUT_PAGES, 2);
        layoutScrollView.addOnItemTouchListener(layoutListener);
        // labelHeight is reused as the indicator's y, at grid 625.
        labelHeight = (int) (625.0f * screenHeight / 768.0f);
        layoutPageIndicator = new MyPageIndicator(labelHeight, BBConfiguration.LAYOUT_PAGES, layoutView);
        MyOnScrollListener onScrollListener = new MyOnScrollListener(BBConfiguration.LAYOUT_PAGES, layoutPageIndicator);
        layoutScrollView.addOnScrollListener(onScrollListener);
        layoutScrollView.setAdapter(adapter);
        layoutView.addView(layoutLabel);
        layoutView.addView(layoutInfoButton);
        layoutView.addView(layoutScrollView);
        baseLayout.addView(layoutView, 1);
        layoutView.setVisibility(View.INVISIBLE);
    }

    private static void setupThemeView() {
        // Built once below the screen. The upper row lists tile styles and the lower row
        // backgrounds, each with its own page indicator.
        if (themeView != null) return;
        themeView = new RelativeLayout(mainContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
        params.setMargins(baseGap, VIEW_POSITION_3, 0, -VIEW_POSITION_3);
        themeView.setLayoutParams(params);

        SimpleDraweeView backView = new SimpleDraweeView(mainContext);
        Uri uri = new Uri.Builder().scheme("res")
                .path(String.valueOf(R.drawable.panel)).build();
        backView.setImageURI(uri);
        backView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        ViewGroup.MarginLayoutParams params1 = new LinearLayout.LayoutParams(screenWidth, screenHeight);
        backView.setLayoutParams(params1);
        themeView.addView(backView);

        int labelWidth = (int) (360.0f * screenWidth / 1024.0f);
        int labelHeight = (int) (54.0f * screenHeight / 768.0f);
        themeLabel = new OutlineTextView(mainContext, 2, getText("themeBt"));
        params1 = new RelativeLayout.LayoutParams(labelWidth, labelHeight);
        params1.setMargins((int) (0.5 * (screenWidth - labelWidth)), (int) (18.0f * screenHeight / 768.0f), 0, 0);
        themeLabel.setLayoutParams(params1);

        int buttonWidth = (int) (50.0f * screenHeight / 768.0f);
        buttonWidth = buttonWidth < 36 ? 36 : buttonWidth;
        int buttonHeight = buttonWidth;
        buttonWidth *= 2;
        themeInfoButton = new MJButton(mainContext,2,"",R.drawable.dismiss_button,R.drawable.dismiss_button1,buttonWidth,buttonHeight);
        params1 = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        params1.setMargins((int) (1024.0f * screenWidth / 1024.0f) - buttonWidth - 16, (int) (6.0f * screenHeight / 768.0f), 0, 0);
        themeInfoButton.setLayoutParams(params1);
        themeInfoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (autoSolve > -1) return;
                if (playSoundEffect) soundEffect.play("BUTTON_CLICK");
                // Follow-up 9 returns to the main panel, or 21 does in a server match.
                animationID = 4;
                animationBegin = VIEW_POSITION_1;
                animationEnd = VIEW_POSITION_3;
                animPost = 9;
                if(matchState == MatchState.matchStateServer) animPost = 21;
                animInterface();
            }
        });
        int tileHeight = (int) (210.0f * screenHeight / 768.0f);
        int tileWidth = (int) (220 * tileHeight / 175.0f);
        tileScrollView = new RecyclerView(mainContext);
        tileScrollView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        params1 = new RelativeLayout.LayoutParams(screenWidth, (int) (270.0f * screenHeight / 768.0f));
        params1.setMargins(0, (int) (80.0f * screenHeight / 768.0f), 0, (int) (108.0f * screenHeight / 768.0f));
        tileScrollView.setLayoutParams(params1);
        TileAdapter adapter = new TileAdapter(tileWidth, tileHeight, currentTile);
        tileScrollView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        MySimpleOnItemTouchListener tileListener = new MySimpleOnItemTouchListener(BBConfiguration.TILE_PAGES, 1);
        tileScrollView.addOnItemTouchListener(tileListener);
        labelHeight = (int) (330.0f * screenHeight / 768.0f);
        tilePageIndicator = new MyPageIndicator(labelHeight, BBConfiguration.TILE_PAGES, themeView);
        MyOnScrollListener onScrollListener = new MyOnScrollListener(BBConfiguration.TILE_PAGES, tilePageIndicator);
        tileScrollView.addOnScrollListener(onScrollListener);
        tileScrollView.setAdapter(adapter);

        bgScrollView = new RecyclerView(mainContext);
        bgScrollView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        params1 = new RelativeLayout.LayoutParams(screenWidth, (int) (270.0f * screenHeight / 768.0f));
        params1.setMargins(0, (int) (360.0f * screenHeight / 768.0f), 0, 0);
        bgScrollView.setLayoutParams(params1);
        BGAdapter bgAdapter = new BGAdapter(tileWidth, tileHeight, currentBackground);
        bgScrollView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        MySimpleOnItemTouchListener bgListener = new MySimpleOnItemTouchListener(BBConfiguration.BG_PAGES, 1);
        bgScrollView.addOnItemTouchListener(bgListener);
        labelHeight = (int) (610.0f * screenHeight / 768.0f);
        bgPageIndicator = new MyPageIndicator(labelHeight, BBConfiguration.BG_PAGES, themeView);
        MyOnScrollListener bgOnScrollListener = new MyOnScrollListener(BBConfiguration.BG_PAGES, bgPageIndicator);
        bgScrollView.addOnScrollListener(bgOnScrollListener);
        bgScrollView.setAdapter(bgAdapter);

        themeView.addView(themeLabel);
        themeView.addView(themeInfoButton);
        themeView.addView(tileScrollView);
        themeView.addView(bgScrollView);
        baseLayout.addView(themeView, 1);
        themeView.setVisibility(View.INVISIBLE);
    }

    private static void setupResultView()
    {
        // Built once below the screen and shown by follow-up 19.
        if(resultView != null) return;

        resultView = new RelativeLayout(mainContext);
        RelativeLayout.LayoutParams resultViewLayoutParams = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
        resultViewLayoutParams.setMargins(baseGap, VIEW_POSITION_3, 0, -VIEW_POSITION_3);
        resultView.setLayoutParams(resultViewLayoutParams);

        SimpleDraweeView panelImage = new SimpleDraweeView(mainContext);
        Uri uri = new Uri
                .Builder()
                .scheme("res")
                .path(String.valueOf(R.drawable.panel))
                .build();
        panelImage.setImageURI(uri);
        GenericDraweeHierarchy hierarchy = panelImage.getHierarchy();
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        LinearLayout.LayoutParams panelImageLayoutParams = new LinearLayout.LayoutParams(screenWidth, screenHeight);
        panelImage.setLayoutParams(panelImageLayoutParams);
        resultView.addView(panelImage);

        int w = (int)(screenWidth * 360F / 1024F), h = (int)(screenHeight * 54F / 768F);
        resultLabel = new OutlineTextView(mainContext, 2, MainActivity.getText("winLb"));
        RelativeLayout.LayoutParams resultLableLayoutParams =
                new RelativeLayout.LayoutParams(w, h);
        resultLableLayoutParams.setMargins((int)((screenWidth - w) * 0.5), (int)(screenHeight * 18F / 768F), 0, 0);
        resultLabel.setLayoutParams(resultLableLayoutParams);

        // The score board is 286 grid units high with a 360:286 aspect, centred. On 1024x768 it is
        // 360x286 at x 332, y 100.
        h = (int)(screenHeight * 286F / 768F);
        w = (int)(h * 360F / 286F);

        int padding_left = (int)((screenWidth - w) * 0.5), padding_top = (int)(screenHeight * 100F / 768F);

        myScoreImage = new SimpleDraweeView(mainContext);
        uri = new Uri
                .Builder()
                .scheme("res")
                .path(String.valueOf(R.drawable.score_board))
                .build();
        myScoreImage.setImageURI(uri);
        hierarchy = myScoreImage.getHierarchy();
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams myScoreImageLayoutParams =
                new RelativeLayout.LayoutParams(w, h);
        myScoreImageLayoutParams.setMargins(padding_left, padding_top, 0, 0);
        myScoreImage.setLayoutParams(myScoreImageLayoutParams);

        // Labels use 80% of the board and are inset by 10% of their width and 25% of their height:
        // 288x228 at x 360, y 157 in that example. Both labels share one params object.
        w = (int)(w * 0.8);
        h = (int)(h * 0.8);

        myItemLabel = new OutlineTextView(mainContext, 9, "");
        RelativeLayout.LayoutParams itemLableLayoutParams =
                new RelativeLayout.LayoutParams(w, h);
        itemLableLayoutParams.setMargins(padding_left + (int)(w * 0.1), padding_top + (int)(h * 0.25), 0, 0);
        myItemLabel.setLayoutParams(itemLableLayoutParams);

        myStateLabel = new OutlineTextView(mainContext, 10, "");
        myStateLabel.setLayoutParams(itemLableLayoutParams);

        h = (int)(screenHeight * 100F / 768F);

        padding_left = (int)(screenWidth * 0.52);
        padding_top = (int)(screenHeight * 130F / 768F);

        // The win logo is 100 grid units high at a 180:142 aspect, with its left edge at 52% of
        // the width. It stays hidden until follow-up 26 scales it in.
        w = (int)(h * 180F / 142F);

        winImage = new SimpleDraweeView(mainContext);
        uri = new Uri
                .Builder()
                .scheme("res")
                .path(String.valueOf(R.drawable.win_logo))
                .build();
        winImage.setImageURI(uri);
        hierarchy = winImage.getHierarchy();
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams winImageLayoutParams =
                new RelativeLayout.LayoutParams(w, h);
        winImageLayoutParams.setMargins(padding_left, padding_top, 0, 0);
        winImage.setLayoutParams(winImageLayoutParams);
        winImage.setVisibility(View.INVISIBLE);

        w = (int)(screenWidth * 310F / 1024F); h = (int)(screenHeight * 50F / 768F);
        okButton = new MJButton(mainContext, 3, MainActivity.getText("okBt"), R.drawable.big_glass_button, R.drawable.big_glass_button1, w, h);
        RelativeLayout.LayoutParams okButtonLayoutParams =
                new RelativeLayout.LayoutParams(w, h);
        okButtonLayoutParams.setMargins((int)((screenWidth - w) * 0.5), (int)(screenHeight * 500F / 768F), 0, 0);
        okButton.setLayoutParams(okButtonLayoutParams);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(animationID > -1) return;

                if(MainActivity.playSoundEffect) { soundEffect.play("BUTTON_CLICK"); }

                // Follow-up 20 returns to the main panel.
                animationID = 7; animationBegin = VIEW_POSITION_1; animationEnd = VIEW_POSITION_3; animPost = 20;

                animInterface();

            }
        });

        resultView.addView(resultLabel);
        resultView.addView(myScoreImage);
        resultView.addView(myItemLabel);
        resultView.addView(myStateLabel);
        resultView.addView(winImage);
        resultView.addView(okButton);

        baseLayout.addView(resultView, 1);
        resultView.setVisibility(View.INVISIBLE);
    }

  private static void setupOptionView() {
    // Built once below the screen. Its controls are wired to the static settings, and
    // updateOptionPage at the end shows the loaded values.
    if (optionView != null) return;
    optionView = new RelativeLayout(mainContext);

    RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
    rlp.setMargins(baseGap, VIEW_POSITION_3, 0, -VIEW_POSITION_3);
    optionView.setLayoutParams(rlp);

    SimpleDraweeView sdv = new SimpleDraweeView(mainContext);
    sdv.setImageURI(new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.panel)).build());
    sdv.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
    sdv.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenHeight));
    optionView.addView(sdv);

    int w = (int)((float)screenWidth * 360f / 1024f);
    int h = (int)((float)screenHeight * 54f / 768f);

    optionLabel = new OutlineTextView(mainContext, 2, getText("optionLb"));
    rlp = new RelativeLayout.LayoutParams(w, h);
    rlp.setMargins((int)((float)(screenWidth - w) * 0.5f), (int)((float)screenHeight * 18f / 768f), 0, 0);
    optionLabel.setLayoutParams(rlp);

    h = (int)((float)screenHeight * 50f / 768f);
    if (h < 36) h = 36;
    w = h * 2;
    optionInfoButton = new MJButton(mainContext, 2, "",
                         R.drawable.dismiss_button, R.drawable.dismiss_button1, w, h);

    rlp = new RelativeLayout.LayoutParams(w, h);
    rlp.setMargins((int)((float)screenWidth * 1024f / 1024f) - w - 16, (int)((float)screenHeight * 6f / 768f), 0, 0);
    optionInfoButton.setLayoutParams(rlp);

    optionInfoButton.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (autoSolve > -1) return;
          if (playSoundEffect) soundEffect.play("BUTTON_CLICK");
          animationID = 5;
          animationBegin = VIEW_POSITION_1;
          animationEnd = VIEW_POSITION_3;
          animPost = 14;
          animInterface();
        }
      }
    );

    // Four label rows at grid x 250 and grid y 110, 210, 310 and 410.
    int w1 = (int)((float)screenWidth * 200f / 1024f);
    int h1 = (int)((float)screenHeight * 33f / 768f);
    int x = (int)((float)screenWidth * 250f / 1024f);
    int y = (int)((float)screenHeight * 110f / 768f);

    soundOnOffLabel = new OutlineTextView(mainContext, 11, getText("soundLb"));
    rlp = new RelativeLayout.LayoutParams(w1, h1);
    rlp.setMargins(x, y, 0, 0);
    soundOnOffLabel.setLayoutParams(rlp);

    y = (int)((float)screenHeight * 210f / 768f);
    soundGainLabel = new OutlineTextView(mainContext, 11, getText("volumeLb"));
    rlp = new RelativeLayout.LayoutParams(w1, h1);
    rlp.setMargins(x, y, 0, 0);
    soundGainLabel.setLayoutParams(rlp);

    y = (int)((float)screenHeight * 310f / 768f);
    clampLabel = new OutlineTextView(mainContext, 11, getText("showClampLb"));
    rlp = new RelativeLayout.LayoutParams(w1, h1);
    rlp.setMargins(x, y, 0, 0);
    clampLabel.setLayoutParams(rlp);

    y = (int)((float)screenHeight * 410f / 768f);
    diffLabel = new OutlineTextView(mainContext, 11, getText("difficultyLb"));
    rlp = new RelativeLayout.LayoutParams(w1, h1);
    rlp.setMargins(x, y, 0, 0);
    diffLabel.setLayoutParams(rlp);

    //Controls are centred vertically on their label's row
    int labelHalf = (int)((float)h1 * 0.5f);

    w1 = (int)((float)screenWidth * 92f / 1024f);
    h1 = (int)((float)screenHeight * 40f / 768f);
    int dh = (int)((float)h1 * 0.5f);
    // Example on a 768 px screen: labels 33 px high give labelHalf 16 and buttons 40 px high give
    // dh 20, so the sound buttons' top is 110 + 16 - 20 = 106.
    y = (int)((float)screenHeight * 110f / 768f) + labelHalf - dh;

    soundOnButton = new MJButton(mainContext, 6, getText("on"),
                      R.drawable.small_button, R.drawable.small_button1, w1, h1);
    x = (int)((float)screenWidth * 570f / 1024f);
    rlp = new RelativeLayout.LayoutParams(w1, h1);
    rlp.setMargins(x, y, 0, 0);
    soundOnButton.setLayoutParams(rlp);

    soundOnButton.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (autoSolve > -1) return;
          // The click plays before sound is switched on, whatever the previous setting was.
          soundEffect.play("BUTTON_CLICK");
          playSoundEffect = true;
          soundOnButton.setImage(1);
          soundOffButton.setImage(0);
        }
      }
    );


    x = (int)((float)screenWidth * 662f / 1024f);
    soundOffButton = new MJButton(mainContext, 6, getText("off"),
                       R.drawable.small_button, R.drawable.small_button1, w1, h1);
    rlp = new RelativeLayout.LayoutParams(w1, h1);
    rlp.setMargins(x, y, 0, 0);
    soundOffButton.setLayoutParams(rlp);

    soundOffButton.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (autoSolve > -1) return;
          // The click plays before sound is switched off, so it is still heard.
          if (playSoundEffect) soundEffect.play("BUTTON_CLICK");
          playSoundEffect = false;
          soundOnButton.setImage(0);
          soundOffButton.setImage(1);
        }
      }
    );

    x = (int)((float)screenWidth * 560f / 1024f);
    y = (int)((float)screenHeight * 210f / 768f);
    w1 = (int)((float)screenWidth * 210f / 1024f);
    // The slider height is a fixed 100 px, not scaled, and dh is recomputed from it to centre the
    // slider on its row.
    h1 = 100;
    dh = (int)((float)h1 * 0.5f);
    y += labelHalf - dh;

    soundGainSlider = (SeekBar)LayoutInflater.from(mainContext).inflate(R.layout.my_seekbar, null);
    rlp = new RelativeLayout.LayoutParams(w1, h1);
    rlp.setMargins(x, y, 0, 0);
    soundGainSlider.setLayoutParams(rlp);
    soundGainSlider.setMax(100);
    soundGainSlider.setOnSeekBarChangeListener(
      new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
          // Only user drags change the volume; the setProgress call in updateOptionPage reports
          // fromUser false and is ignored here. Progress 35 gives 0.35.
          if (fromUser) {
            volume = (float)progress / 100f;
            soundEffect.setVolume(volume);
          }
        }
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
          // Plays a sample at the new level when the finger lifts.
          soundEffect.play("WRONG_TILE");
        }
      }
    );

    w1 = (int)((float)screenWidth * 92f / 1024f);
    h1 = (int)((float)screenHeight * 40f / 768f);
    dh = (int)((float)h1 * 0.5f);
    y = (int)((float)screenHeight * 310f / 768f) + labelHalf - dh;

    clampOnButton = new MJButton(mainContext, 6, getText("on"),
                      R.drawable.small_button, R.drawable.small_button1, w1, h1);
    x = (int)((float)screenWidth * 570f / 1024f);
    rlp = new RelativeLayout.LayoutParams(w1, h1);
    rlp.setMargins(x, y, 0, 0);
    clampOnButton.setLayoutParams(rlp);

    clampOnButton.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (autoSolve > -1) return;
          if (playSoundEffect) soundEffect.play("BUTTON_CLICK");
          showClampedTiles = true;
          clampOnButton.setImage(1);
          clampOffButton.setImage(0);
          // Free tiles are recomputed right after the setting changes.
          MJEngine.findFreeTiles();
        }
      }
    );

    x = (int)((float)screenWidth * 662f / 1024f);
    clampOffButton = new MJButton(mainContext, 6, getText("off"),
                      R.drawable.small_button, R.drawable.small_button1, w1, h1);
    rlp = new RelativeLayout.LayoutParams(w1, h1);
    rlp.setMargins(x, y, 0, 0);
    clampOffButton.setLayoutParams(rlp);

    clampOffButton.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (autoSolve > -1) return;
          if (playSoundEffect) soundEffect.play("BUTTON_CLICK");
          showClampedTiles = false;
          clampOnButton.setImage(0);
          clampOffButton.setImage(1);
          MJEngine.findFreeTiles();
        }
      }
    );


    // The three difficulty buttons are 92 grid units wide at grid x 524, 616 and 708, so they
    // touch edge to edge. dh still holds the value from the clamp row.
    x = (int)((float)screenWidth * 524f / 1024f);
    y = (int)((float)screenHeight * 410f / 768f);
    y += labelHalf - dh;

    diff1Button = new MJButton(mainContext, 6, getText("diffSegLb1"),
                    R.drawable.small_button, R.drawable.small_button1, w1, h1);
    rlp = new RelativeLayout.LayoutParams(w1, h1);
    rlp.setMargins(x, y, 0, 0);
    diff1Button.setLayoutParams(rlp);

    diff1Button.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (autoSolve > -1) return;
          if (playSoundEffect) soundEffect.play("BUTTON_CLICK");
          // Only difficultyOption changes here; the choice is saved when the page closes through
          // follow-up 14.
          difficultyOption = 0;
          diff1Button.setImage(1);
          diff2Button.setImage(0);
          diff3Button.setImage(0);
        }
      }
    );


    x = (int)((float)screenWidth * 616f / 1024f);
    diff2Button = new MJButton(mainContext, 6, getText("diffSegLb2"),
                    R.drawable.small_button, R.drawable.small_button1, w1, h1);
    rlp = new RelativeLayout.LayoutParams(w1, h1);
    rlp.setMargins(x, y, 0, 0);
    diff2Button.setLayoutParams(rlp);

    diff2Button.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (autoSolve > -1) return;
          if (playSoundEffect) soundEffect.play("BUTTON_CLICK");
          difficultyOption = 1;
          diff1Button.setImage(0);
          diff2Button.setImage(1);
          diff3Button.setImage(0);
        }
      }
    );


    x = (int)((float)screenWidth * 708f / 1024f);
    diff3Button = new MJButton(mainContext, 6, getText("diffSegLb3"),
                    R.drawable.small_button, R.drawable.small_button1, w1, h1);
    rlp = new RelativeLayout.LayoutParams(w1, h1);
    rlp.setMargins(x, y, 0, 0);
    diff3Button.setLayoutParams(rlp);

    diff3Button.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (autoSolve > -1) return;
          if (playSoundEffect) soundEffect.play("BUTTON_CLICK");
          difficultyOption = 2;
          diff1Button.setImage(0);
          diff2Button.setImage(0);
          diff3Button.setImage(1);
        }
      }
    );


    w = (int)((float)screenWidth * 500f / 1024f);
    h = (int)((float)screenHeight * 30f / 768f);
    y = (int)((float)screenHeight * 0.73f);
    x = (int)((float)(screenWidth - w) * 0.5f);

    versionLabel = new OutlineTextView(mainContext, 12, "v3.3");
    rlp = new RelativeLayout.LayoutParams(w, h);
    rlp.setMargins(x, y, 0, 0);
    versionLabel.setLayoutParams(rlp);

    y = (int)((float)screenHeight * 0.77f);
    int thisYear = Calendar.getInstance().get(Calendar.YEAR);
    String copyrightStr;
    // Shows a year range once the current year passes the first year.
    if (thisYear > 2016)
      copyrightStr = "Copyright \u00A9 2016-" + Calendar.getInstance().get(Calendar.YEAR) + " Example Studio";
    else
      copyrightStr = "Copyright \u00A9 2016 Example Studio";

    copyrightLabel = new OutlineTextView(mainContext, 12, copyrightStr);
    rlp = new RelativeLayout.LayoutParams(w, h);
    rlp.setMargins(x, y, 0, 0);
    copyrightLabel.setLayoutParams(rlp);


    w = (int)((float)screenWidth * 46f / 1024f);
    h = w;
    y = (int)((float)screenHeight * 0.63f);
    x = (int)((float)(screenWidth - w) * 0.5f);

    fbButton = new SimpleDraweeView(mainContext);
    Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.fb)).build();
    fbButton.setImageURI(uri);
    fbButton.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
    rlp = new RelativeLayout.LayoutParams(w, h);
    rlp.setMargins(x, y, 0, 0);
    fbButton.setLayoutParams(rlp);

    fbButton.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (autoSolve > -1) return;

          if (playSoundEffect) soundEffect.play("BUTTON_CLICK");
          // Opens a fixed web page through an ACTION_VIEW intent started from the button's
          // context.
          Uri uri = Uri.parse("http://www.facebook.com/pages/Example-Page/000000000000000?v=wall");
          Intent intent = new Intent(Intent.ACTION_VIEW, uri);
          v.getContext().startActivity(intent);
        }
      }
    );


    optionView.addView(optionLabel);
    optionView.addView(optionInfoButton);
    optionView.addView(soundOnOffLabel);
    optionView.addView(soundGainLabel);
    optionView.addView(clampLabel);
    optionView.addView(diffLabel);

    optionView.addView(soundOnButton);
    optionView.addView(soundOffButton);

    optionView.addView(soundGainSlider);

    optionView.addView(clampOnButton);
    optionView.addView(clampOffButton);

    optionView.addView(diff1Button);
    optionView.addView(diff2Button);
    optionView.addView(diff3Button);

    optionView.addView(versionLabel);
    optionView.addView(copyrightLabel);
    optionView.addView(fbButton);

    baseLayout.addView(optionView, 1);
    optionView.setVisibility(View.INVISIBLE);
    // Runs after every control exists, so each control shows the loaded setting.
    updateOptionPage();
  }


  private static void setupHelpView() {
    // Built once below the screen. Follow-up 27 opens it, and its dismiss button closes it through
    // 28.
    if (helpView != null) return;
    helpView = new RelativeLayout(mainContext);

    RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
    rlp.setMargins(baseGap, VIEW_POSITION_3, 0, -VIEW_POSITION_3);
    helpView.setLayoutParams(rlp);

    SimpleDraweeView sdv = new SimpleDraweeView(mainContext);
    sdv.setImageURI(new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.panel)).build());
    sdv.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
    sdv.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenHeight));
    helpView.addView(sdv);

    int w = (int)((float)screenWidth * 360f / 1024f);
    int h = (int)((float)screenHeight * 60f / 768f);

    helpLabel = new OutlineTextView(mainContext, 2, getText("helpLb"));
    rlp = new RelativeLayout.LayoutParams(w, h);
    rlp.setMargins((int)((float)(screenWidth - w) * 0.5f), (int)((float)screenHeight * 18f / 768f), 0, 0);
    helpLabel.setLayoutParams(rlp);

    h = (int)((float)screenHeight * 50f / 768f);
    if (h < 36) h = 36;
    w = h * 2;
    helpInfoButton = new MJButton(mainContext, 2, "",
                       R.drawable.dismiss_button, R.drawable.dismiss_button1, w, h);

    rlp = new RelativeLayout.LayoutParams(w, h);
    rlp.setMargins((int)((float)screenWidth * 1024f / 1024f) - w - 16, (int)((float)screenHeight * 6f / 768f), 0, 0);
    helpInfoButton.setLayoutParams(rlp);

    helpInfoButton.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (autoSolve > -1) return;
          if (playSoundEffect) soundEffect.play("BUTTON_CLICK");
          animationID = 8;
          animationBegin = VIEW_POSITION_1;
          animationEnd = VIEW_POSITION_3;
          animPost = 28;
          animInterface();
        }
      }
    );

    int scrollH = (int)((float)screenHeight * 550f / 768f);
    helpScrollView = new RecyclerView(mainContext);
    helpScrollView.setBackgroundColor(Color.argb(0, 0, 0, 0));

    rlp = new RelativeLayout.LayoutParams(screenWidth, scrollH);
    rlp.setMargins(0, (int)((float)screenHeight * 70f / 768f), 0, 0);
    helpScrollView.setLayoutParams(rlp);

    // Help pages are twice as wide as they are high: 550 px high on a 768 px screen makes each
    // page 1100 px wide.
    HelpAdapter helpAdapter = new HelpAdapter((int)((float)scrollH / 416f * 832f), scrollH);
    helpScrollView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));

    MyHSimpleOnItemTouchListener helpTouchListener = new MyHSimpleOnItemTouchListener(BBConfiguration.HELP_PAGES, 1);
    helpScrollView.addOnItemTouchListener(helpTouchListener);

    int y = (int)((float)screenHeight * 610f / 768f);

    // The indicator is placed at grid y 610 inside helpView.
    helpPageIndicator = new MyPageIndicator(y, BBConfiguration.HELP_PAGES, helpView);
    MyHOnScrollListener helpScrollListener = new MyHOnScrollListener(BBConfiguration.HELP_PAGES, helpPageIndicator);
    helpScrollView.addOnScrollListener(helpScrollListener);
    helpScrollView.setAdapter(helpAdapter);

    helpView.addView(helpInfoButton);
    helpView.addView(helpLabel);
    helpView.addView(helpScrollView);

    baseLayout.addView(helpView, 1);
    helpView.setVisibility(View.INVISIBLE);
  }

    /**
     * Applies the current ad sources. For each kind of ad, AdMob shows or resumes the view,
     * creating it on first use, and any other source pauses and hides an existing view. Timer_Tick
     * runs this after the config download sets reloadAd.
     */
    static void setupAdView() {
        // Reset to 13% of the height on each call; a banner load replaces it with the measured
        // height.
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

    /**
     * Creates the tablet-only rectangle once, inside mainView, hidden until its first load
     * positions it.
     */
    private static void setupRecAd() {
        if (recView != null) {
            return;
        }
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
        refreshRecAd = true;

        recView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (showRecAd == AdSource.adUseAdmob) {
                    if (refreshRecAd) {
                        // First load only: the ad is centred vertically in the space under
                        // VIEW_POSITION_1 and right-aligned at 97% of the width. The value named
                        // rightMargin is used as the left margin.
                        AdSize aSize = AdSize.MEDIUM_RECTANGLE;
                        int theWidth = aSize.getWidthInPixels(mainContext);
                        int theHeight = aSize.getHeightInPixels(mainContext);
                        int topMargin = (int) (0.5f * (screenHeight - VIEW_POSITION_1 - (float)theHeight));
                        int rightMargin = (int) (0.97f * screenWidth - (float)theWidth);
                        // The ad is kept only if 30% of the width exceeds its width. Example:
                        // 2048x1536 at density 2 gives a 600x500 px ad; 614 > 600, so it sits at x
                        // 1386, y (1536 - 232 - 500) / 2 = 402. Otherwise it is paused and
                        // showRecAd becomes none.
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
                        refreshRecAd = false;
                    } else {
                        if (recView.getVisibility() == View.INVISIBLE) {
                            recView.setVisibility(View.VISIBLE);
                        }
                    }
                }
                else {
                    // When the source is no longer AdMob, a late load is hidden and paused.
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
     * Starts loading one interstitial unless one is already held. On dismissal the next load
     * begins right away. A failed load or show only clears intView, and the win handler in
     * postAnimInterface starts the next attempt.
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
                                        intView = null;
                                        // Load the next interstitial.
                                        setupInterstitial();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                        // Called when fullscreen content failed to show.
                                        Log.e("ContentValues", "Ad failed to show fullscreen content.");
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

    /**
     * Builds the banner once and loads it; the listener shows, sizes and positions it, or hides
     * it.
     */
    private static void setupBanner() {
        // Create a new ad view.
        if (adView != null) {
            return;
        }

        // The banner is inflated from a layout and added above the GL view at index 1, and it
        // stays hidden until it loads.
        adView = (LinearLayout) LayoutInflater.from(mainContext).inflate(R.layout.banner_ad,null,false);
        adView.setBackgroundColor(0);
        bannerView = (AdView) adView.findViewById(R.id.madView);
        bannerView.setBackgroundColor(0);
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
                    // First load only: the banner's measured size replaces adWidth and adHeight,
                    // the banner is shifted left by half of width minus height, and the container
                    // becomes screen-sized. A 728x90 banner moves 319 px left.
                    if (refreshAd) {
                        adWidth = bannerView.getWidth();
                        adHeight = bannerView.getHeight();
                        bannerView.setTranslationX(-(int)(0.5f*adWidth-0.5f*adHeight));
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
                // A failed load hides the container; no new request is made here.
                adView.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Returns the MD5 digest as lowercase hex, two digits per byte, so byte 0x0a becomes "a" and
     * is padded to "0a". Masking with 0xFF stops negative bytes from producing ffffff prefixes.
     * String bytes use the platform default charset, and an unavailable algorithm gives an empty
     * string.
     */
    public static final String md5(final String toEncrypt) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("md5");
            digest.update(toEncrypt.getBytes());
            final byte[] bytes = digest.digest();
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                String s = Integer.toHexString(bytes[i] & 0xFF);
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
     * Solo games only. It records the finish time, a win and a play for the current layout before
     * building the text, so the shown counts include this game. Caption and value labels line up
     * line for line, and the win image is hidden so that follow-up 26 can reveal it.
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
            String stateStr = MainActivity.getText("tileName" + (currentLayout + 1)) + "\n";
            stateStr += MainActivity.formatTime(myMatchEndState.endTime) + "\n";
            stateStr += mjUsers.getGameWinned(currentLayout) + "/" + mjUsers.getGamePlayed(currentLayout) + "\n";
            stateStr += mjUsers.getWinRate(currentLayout) + "%\n";
            stateStr += MainActivity.formatTime(mjUsers.getGameTime(currentLayout));
            myStateLabel.setText(stateStr);
            writeUserData();
        }
    }

    /**
     * Sets the resource directly; res and the requested size are not used.
     */
    public static void loadImageToView(Resources res, int imageResourceId, int reqWidth,
                                          int reqHeight, ImageView imageView) {
        imageView.setImageResource(imageResourceId);
    }

    /**
     * Decodes twice. The bounds-only pass fills outWidth and outHeight for calculateInSampleSize,
     * and the second pass decodes at that sample size. The target density is the resource's own,
     * which avoids density scaling, and RGB_565 uses two bytes per pixel.
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId,
                                                         int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final TypedValue value = new TypedValue();
        res.getValue(resId, value, true);

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inTargetDensity = value.density;
        options.inJustDecodeBounds = true;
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
     * Takes the smaller of the two rounded ratios, so neither side ends far below the request.
     * 2000x1500 into 500x500 gives ratios 4 and 3, so 3, which the decoder rounds down to the
     * power of two 2.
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
     * Spawns a thread that only posts Timer_Tick to baseLayout, so the tick runs on the UI thread,
     * where it may touch views.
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

    /**
     * One game tick on the UI thread. It applies a pending ad refresh, advances auto-solve, and
     * every tenth tick asks updateTimer to redraw the clock.
     */
    static void Timer_Tick() {
        if (reloadAd) {
            reloadAd = false;
            setupAdView();
        }

        // Auto-solve: every 30 ticks select the next tile of the stored sequence, walking backwards
        if (autoSolve == 1) {
            animationCount++;
            // The first tick only highlights the last two gameSequence entries and returns.
            if (animationCount == 1) {
                int tileIdx = gameMatrixIdx[gameSequence.get(slotCount - 1).intValue()];
                TileObject object = interfaceObjects.get(tileIdx);
                object.animation = 1;

                tileIdx = gameMatrixIdx[gameSequence.get(slotCount - 2).intValue()];
                object = interfaceObjects.get(tileIdx);
                object.animation = 1;
                return;
            } else if ((int) Math.IEEEremainder(animationCount, 30) == 0) {
                int hintStep = animationCount / 30;
                hintStep = slotCount - hintStep;
                if (hintStep >= 0) {
                    int i = gameMatrixIdx[gameSequence.get(hintStep).intValue()];
                    TileObject myObject = interfaceObjects.get(i);
                    processSelect(myObject);
                    if ((int) Math.IEEEremainder(animationCount / 30, 2) == 0) {
                        if (hintStep > 1) {
                            i = gameMatrixIdx[gameSequence.get(hintStep - 1).intValue()];
                            myObject = interfaceObjects.get(i);
                            myObject.animation = 1;
                            hintStep = hintStep - 2;
                            i = gameMatrixIdx[gameSequence.get(hintStep).intValue()];
                            myObject = interfaceObjects.get(i);
                            myObject.animation = 1;
                        }
                    }
                    // Ticks that act return early and skip the clock counter below.
                    return;
                } else {
                    // Past entry 0, auto-solve ends and the counter resets.
                    autoSolve = -1;
                    animationCount = 0;
                }
            }
        }

        // Starting from 0, the first message goes on the 11th tick and then one every 10 ticks.
        if (animIterator == 10 ) {
            updateTimer.obtainMessage(1)
                    .sendToTarget();
            animIterator = 0;
        }
        animIterator++;
    }

    /**
     * Syncs the controls to where the main panel rests. Lowered to the board, it resumes the clock
     * and shows the info button. Raised to cover the board, it pauses the clock and shows dismiss.
     * Anywhere else it shows info and leaves the clock alone. The rectangle ad runs only while the
     * panel is raised.
     */
    public static void checkMainPanelPosition(boolean isSound) {
        float viewPosition = mainView.getY();
        // A Y of 0 means the panel has not been laid out yet, so its top margin is used instead.
        if (viewPosition == 0) {
            viewPosition = ((RelativeLayout.LayoutParams) mainView.getLayoutParams()).topMargin;
        }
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
     * Starts the 300 ms slide chosen by animationID: 1 the main panel, 2 layout, 3 confirm, 4
     * theme, 5 option, 7 result, 8 help. Each end listener clears animationID, which reopens the
     * buttons, and then calls postAnimInterface.
     */
    static void  animInterface() {
        if (animationID == 1) {
            final float margin1 = 5.0f;
            float margin2 = 0.0f, margin3 = 0.0f, margin4 = 0.0f, margin5 = 0.0f;
            // The main panel's horizontal offset when lowered: 32 px up to 400 px of width, 50 up
            // to 720, 90 above that. It is then raised to the ad height, and 5 is added.
            if (screenWidth <= 720) {
                margin2 = 50.0f;
            } else {
                margin2 = 90.0f;
            }
            if (screenWidth <= 400) {
                margin2 = 32.0f;
            }

            if ( adHeight > margin2 ) {
                margin2 = adHeight;
            }
            margin2 = margin2 + margin1;


            margin3 = 0.0f + baseGap;
            margin4 = margin3 + margin2;
            margin5 = (float) screenWidth - infoButton.getWidth() - 16;
            float margin6 = margin5 - margin2;

            // When lowered, the panel moves right by margin2 and the info and dismiss buttons move
            // left by it. Example: 1280 px wide with a 100 px ad gives margin2 105, so a 100 px
            // button moves from 1164 to 1059 while the panel moves from 0 to 105.
            float posX1 = 0.0f, posX2 = 0.0f;
            if (animationBegin == VIEW_POSITION_1) {
                posX1 = margin5;
                posX2 = margin3;
            } else {
                posX1 = margin6;
                posX2 = margin4;
            }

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
                    // Button visibility and the clock are synced before animationID is cleared and
                    // the follow-up runs.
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

  /**
   * Runs the follow-up stored in animPost after a slide. A panel swap hides one panel, shows the
   * next, slides it from VIEW_POSITION_3 to VIEW_POSITION_1 and sets the next follow-up, so a
   * chain advances one slide at a time.
   */
  static void postAnimInterface() {
    if (animPost == 1) { //Generate a new game
      // Runs once the main panel has been lowered to the board.
      MJEngine.genGame(false, true);
    } else if (animPost == 2) { //Main screen -> Layout selection
      mainView.setVisibility(View.INVISIBLE);
      layoutView.setVisibility(View.VISIBLE);
      animationID = 2;
      animationBegin = VIEW_POSITION_3;
      animationEnd = VIEW_POSITION_1;
      // Follow-up 30 scrolls the picker to the current layout after the picker lands.
      animPost = 30;
      animInterface();
    } else if (animPost == 3) { //Layout selection -> Main screen
      layoutView.setVisibility(View.INVISIBLE);
      mainView.setVisibility(View.VISIBLE);
      animationID = 1;
      animationBegin = VIEW_POSITION_3;
      animationEnd = VIEW_POSITION_1;
      animPost = -1;
      animInterface();
    } else if (animPost == 4) { //Main screen -> Confirm
      mainView.setVisibility(View.INVISIBLE);
      confirmView.setVisibility(View.VISIBLE);
      animationID = 3;
      animationBegin = VIEW_POSITION_3;
      animationEnd = VIEW_POSITION_1;
      animPost = -1;
      animInterface();
    } else if (animPost == 5) { //Confirm -> Main screen
      confirmView.setVisibility(View.INVISIBLE);
      mainView.setVisibility(View.VISIBLE);
      animationID = 1;
      animationBegin = VIEW_POSITION_3;
      animationEnd = VIEW_POSITION_1;
      animPost = -1;
      animInterface();
    } else if (animPost == 6) { //Confirm -> Main screen, then new game
      confirmView.setVisibility(View.INVISIBLE);
      mainView.setVisibility(View.VISIBLE);
      animationID = 1;
      animationBegin = VIEW_POSITION_3;
      animationEnd = VIEW_POSITION_2;
      // The main panel drops to the board before follow-up 1 builds the new game.
      animPost = 1;
      animInterface();
    } else if (animPost == 7) { //Start auto solve
      MJEngine.findFreeTiles();
      animationID = -1;
      animPost = -1;
      // Free tiles are refreshed first, and auto-solve then starts on the next Timer_Tick.
      autoSolve = 1;
      animationCount = 0;
    } else if (animPost == 8) { //Main screen -> Theme selection
      mainView.setVisibility(View.INVISIBLE);
      themeView.setVisibility(View.VISIBLE);
      animationID = 4;
      animationBegin = VIEW_POSITION_3;
      animationEnd = VIEW_POSITION_1;
      animPost = 31;
      animInterface();
    } else if (animPost == 9) { //Theme selection -> Main screen
      themeView.setVisibility(View.INVISIBLE);
      mainView.setVisibility(View.VISIBLE);
      animationID = 1;
      animationBegin = VIEW_POSITION_3;
      animationEnd = VIEW_POSITION_1;
      animPost = -1;
      animInterface();
    } else if (animPost == 10) { //Confirm -> Main screen, then auto solve
      confirmView.setVisibility(View.INVISIBLE);
      mainView.setVisibility(View.VISIBLE);
      animationID = 1;
      animationBegin = VIEW_POSITION_3;
      animationEnd = VIEW_POSITION_2;
      animPost = 7;
      animInterface();
    } else if (animPost == 11) { //Confirm -> Layout selection
      confirmView.setVisibility(View.INVISIBLE);
      layoutView.setVisibility(View.VISIBLE);
      animationID = 2;
      animationBegin = VIEW_POSITION_3;
      animationEnd = VIEW_POSITION_1;
      animPost = 30;
      animInterface();
    } else if (animPost == 12) { //Confirm -> Main screen restart
      confirmView.setVisibility(View.INVISIBLE);
      mainView.setVisibility(View.VISIBLE);
      animationID = 1;
      animationBegin = VIEW_POSITION_3;
      animationEnd = VIEW_POSITION_2;
      animPost = -1;

      //Restore all tiles cleared by the player, one pair at a time
      int tileIdx;
      int shadowIdx;
      // Repeats the undo step until no moves remain; the selection is dropped on the first pass.
      while (playerSequence.size() > 0) {
        tileIdx = gameMatrixIdx[playerSequence.get(playerSequence.size() - 1).intValue()];
        interfaceObjects.get(tileIdx).active = true;
        shadowIdx = interfaceObjects.get(tileIdx).shadowIdx;
        interfaceObjects.get(shadowIdx).active = true;

        playerSequence.remove(playerSequence.size() - 1);

        tileIdx = gameMatrixIdx[playerSequence.get(playerSequence.size() - 1).intValue()];
        interfaceObjects.get(tileIdx).active = true;
        shadowIdx = interfaceObjects.get(tileIdx).shadowIdx;
        interfaceObjects.get(shadowIdx).active = true;

        playerSequence.remove(playerSequence.size() - 1);

        if (firstSelect != -1) {
          interfaceObjects.get(gameMatrixIdx[firstSelect]).pressed = false;
          firstSelect = -1;
          circleFrame = 0;
        }
      }

      // Free tiles are recomputed once after the loop, and then the panel lowers to the restored
      // board.
      MJEngine.findFreeTiles();
      animInterface();
    } else if (animPost == 13) { //Main screen -> Option
      mainView.setVisibility(View.INVISIBLE);
      optionView.setVisibility(View.VISIBLE);
      animationID = 5;
      animationBegin = VIEW_POSITION_3;
      animationEnd = VIEW_POSITION_1;
      animPost = -1;

      // The option controls are refreshed from state before the panel slides in.
      updateOptionPage();

      animInterface();
    } else if (animPost == 14) { //Option -> Main screen
      optionView.setVisibility(View.INVISIBLE);
      mainView.setVisibility(View.VISIBLE);
      animationID = 1;
      animationBegin = VIEW_POSITION_3;
      animationEnd = VIEW_POSITION_1;
      animPost = -1;

      //store user data
      writeUserData();

      animInterface();
    } else if (animPost == 15 || animPost == 16) {
      //Nothing to do; animPost is left unchanged
    } else if (animPost == 17) { //Confirm -> Main screen, then update stats
      confirmView.setVisibility(View.INVISIBLE);
      mainView.setVisibility(View.VISIBLE);
      animationID = 1;
      animationBegin = VIEW_POSITION_3;
      animationEnd = VIEW_POSITION_1;
      animPost = 18;
      animInterface();
    } else if (animPost == 18) { //Update stats label
      updateStatsLabel();
      animationID = -1;
      animPost = -1;
    } else if (animPost == 19) { //Main screen -> Result
      mainView.setVisibility(View.INVISIBLE);
      resultView.setVisibility(View.VISIBLE);
      animationID = 7;
      animationBegin = VIEW_POSITION_3;
      animationEnd = VIEW_POSITION_1;
      // Follow-up 26 plays the win animation after the result panel lands.
      animPost = 26;
      animInterface();
    } else if (animPost == 20) { //Result -> Main screen
      resultView.setVisibility(View.INVISIBLE);
      mainView.setVisibility(View.VISIBLE);
      animationID = 1;
      animationBegin = VIEW_POSITION_3;
      animationEnd = VIEW_POSITION_1;
      animPost = -1;
      animInterface();
    } else if (animPost == 21) { //Layout selection -> Main screen
      layoutView.setVisibility(View.INVISIBLE);
      mainView.setVisibility(View.VISIBLE);
      animationID = 1;
      animationBegin = VIEW_POSITION_3;
      animationEnd = VIEW_POSITION_1;
      animPost = 22;
      animInterface();
    } else if (animPost == 22) {
      animationID = -1;
      animPost = -1;
    } else if (animPost == 23) {
      animationID = -1;
      animPost = -1;
    } else if (animPost == 24) { //Confirm -> Main screen, then update stats
      confirmView.setVisibility(View.INVISIBLE);
      mainView.setVisibility(View.VISIBLE);
      animationID = 1;
      animationBegin = VIEW_POSITION_3;
      animationEnd = VIEW_POSITION_1;
      animPost = 25;
      animInterface();
    } else if (animPost == 25) {
      updateStatsLabel();
      animationID = -1;
      animPost = -1;
    } else if (animPost == 26) { //Win image animation on result screen

      winImage.setVisibility(View.VISIBLE);

      AnimatorSet animatorSet = new AnimatorSet();
      // Both scale animators play together, shrinking the logo from 3x to normal size over 700 ms.
      animatorSet.play(ObjectAnimator.ofFloat(winImage, View.SCALE_X, 3f, 1f));
      animatorSet.play(ObjectAnimator.ofFloat(winImage, View.SCALE_Y, 3f, 1f));
      animatorSet.setDuration(700);
      animatorSet.setInterpolator(new DecelerateInterpolator());
      animatorSet.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          // Rating prompts count wins while reviewed is false. At GAMES_TO_REVIEW2, prompting is
          // turned off and saved before the dialog opens, so that prompt is the last one.
          if (reviewed == false && reviewCount >= 0) {

            reviewCount++;

            if (reviewCount == BBConfiguration.GAMES_TO_REVIEW1 || reviewCount == BBConfiguration.GAMES_TO_REVIEW2) {
              if (reviewCount == BBConfiguration.GAMES_TO_REVIEW2) { //Last review prompt
                reviewCount = -1;
                reviewed = true;
                writeUserData();
              }
              AlertDialog.Builder dialog = new AlertDialog.Builder(mainContext);
              dialog.setTitle(getText("love"));
              dialog.setPositiveButton(getText("yesBt"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {

                  AlertDialog.Builder dialog2 = new AlertDialog.Builder(mainContext);
                  dialog2.setTitle(getText("reviewLb"));
                  dialog2.setMessage(getText("reviewMsg"));
                  dialog2.setPositiveButton(getText("reviewOkBt"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                      reviewCount = -1;
                      reviewed = true;
                      writeUserData();
                      gotoStorePage(mainContext);
                    }
                  });
                  dialog2.setNegativeButton(getText("reviewNoBt"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                  });
                  dialog2.show();
                }
              });
              dialog.setNegativeButton(getText("noBt"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
              });
              dialog.show();
              // A prompt ends this win's handling, so the win neither counts toward gamesToAd nor
              // shows an interstitial.
              return;
            }

          }

          // Interstitial pacing: with gamesToAd 3, wins one and two only start a load, and win
          // three shows the ad. If no ad is loaded yet, gamePlayed is held at gamesToAd - 1, so
          // the next win tries again.
          gamePlayed++;

          if (showInterstitialAd == AdSource.adUseAdmob) {
            if (gamePlayed >= gamesToAd) {
              if (intView != null) {
                gamePlayed = 0;
                intView.show(thisActivity);
              } else {
                gamePlayed = gamesToAd - 1;
                setupInterstitial();
              }
            } else if (intView == null) {
              setupInterstitial();
            }
          }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }
      });
      animatorSet.start();

      if (playSoundEffect) {
        soundEffect.play("WIN_SOUND");
      }

      // Cleared right away, because the logo animation needs no follow-up.
      animationID = -1;
      animPost = -1;
    } else if (animPost == 27) { //Main screen -> Help
      mainView.setVisibility(View.INVISIBLE);
      helpView.setVisibility(View.VISIBLE);
      animationID = 8;
      animationBegin = VIEW_POSITION_3;
      animationEnd = VIEW_POSITION_1;
      animPost = -1;

      animInterface();
    } else if (animPost == 28) { //Help -> Main screen
      helpView.setVisibility(View.INVISIBLE);
      mainView.setVisibility(View.VISIBLE);
      animationID = 1;
      animationBegin = VIEW_POSITION_3;
      animationEnd = VIEW_POSITION_1;
      animPost = -1;

      animInterface();
    } else if (animPost == 29) { //Confirm -> Main screen, then shuffle
      confirmView.setVisibility(View.INVISIBLE);
      mainView.setVisibility(View.VISIBLE);
      animationID = 1;
      animationBegin = VIEW_POSITION_3;
      animationEnd = VIEW_POSITION_2;
      animPost = 32;
      animInterface();
    } else if (animPost == 30) {
      animationID = -1;
      animPost = -1;
      focusSelectedLayout();
    } else if (animPost == 31) {
      animationID = -1;
      animPost = -1;
      focusSelectedTileBG();
    } else if (animPost == 32) { //Shuffle the remaining tiles
      firstSelect = -1;
      circleFrame = 0;
      // Reshuffles the tiles still in play; the shuffle button is hidden when no shuffles remain.
      MJEngine.genGame(true, false);
      remainedShuffles--;
      if (remainedShuffles == 0) {
        shuffleButton.setVisibility(View.INVISIBLE);
      }
      animationID = -1;
      animPost = -1;
    } else {
      // Unknown codes, including -1, only clear animPost.
      animPost = -1;
    }
  }

  /**
   * Opens the store app's page for this package, falling back to a web address when no app handles
   * the market scheme.
   */
  public static void gotoStorePage(Context context) {
    String packageName = mainContext.getPackageName();
    try {
      context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    } catch (ActivityNotFoundException anfe) {
      context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
    }
  }

  /**
   * Refreshes the layout picker and scrolls it to the page that holds currentLayout. A page holds
   * six cells, two rows of three, each a third of the width. On a 1024 px screen, item 14 is on
   * page 2, so the target is 341 * 3 * 2 = 2046 px, and the picker scrolls by that minus the
   * current offset.
   */
  public static void focusSelectedLayout() {
    LayoutAdapter layoutAdapter = (LayoutAdapter) layoutScrollView.getAdapter();
    layoutAdapter.notifyDataSetChanged();

    int currentLoc;
    int currentScrollX;

    for (int i = 0; i < layoutAdapter.getItemCount(); i++) {
      if (layoutAdapter.iconIdx[i] == currentLayout) {

        currentLoc = (int) (i / 6.0);
        currentScrollX = layoutScrollView.computeHorizontalScrollOffset();

        layoutScrollView.scrollBy((int) (screenWidth / 3.0) * 3 * currentLoc - currentScrollX, 0);
        layoutPageIndicator.updateIndicator(currentLoc);
      }
    }
  }

  /**
   * Works like focusSelectedLayout for the one-row tile and background pickers, where a page holds
   * three cells, so item 7 is on page 2.
   */
  public static void focusSelectedTileBG() {

    TileAdapter tileAdapter = (TileAdapter) tileScrollView.getAdapter();
    if (tileAdapter != null) {
      for (int i = 0; i < tileAdapter.getItemCount(); i++) {
        if (tileAdapter.iconIdx[i] == currentTile) {

          int currentLoc = (int) (i / 3.0);
          int currentScrollX = tileScrollView.computeHorizontalScrollOffset();
          tileScrollView.scrollBy((int) (screenWidth / 3.0) * 3 * currentLoc - currentScrollX, 0);
          tilePageIndicator.updateIndicator(currentLoc);

        }
      }
    }

    BGAdapter bgAdapter = (BGAdapter) bgScrollView.getAdapter();
    if (bgAdapter != null) {
      for (int i = 0; i < bgAdapter.getItemCount(); i++) {
        if (bgAdapter.iconIdx[i] == currentBackground) {
          int currentLoc = (int) (i / 3.0);
          int currentScrollX = bgScrollView.computeHorizontalScrollOffset();
          bgScrollView.scrollBy((int) (screenWidth / 3.0) * 3 * currentLoc - currentScrollX, 0);
          bgPageIndicator.updateIndicator(currentLoc);
        }
      }
    }
  }

  /**
   * Ends the solo game: the clock is cleared, shuffle and restart are hidden, the label is reset
   * and any pending gameTodo is dropped. The buttons come from setupMainView, which must have run
   * first.
   */
  public static void stopGame() {
    gameStartDate = null;
    gameInitialInterval = 0;
    inSingleGame = false;
    shuffleButton.setVisibility(View.INVISIBLE);
    restartButton.setVisibility(View.INVISIBLE);
    timeLabel.setText(getText("timeLb"));
    gameTodo = 0;
  }

  /**
   * Formats seconds. Under a minute it gives 45s; above that m:ss, h:mm:ss and a day prefix, with
   * two-digit padding once a larger unit is shown. 95 gives 1:35, 3725 gives 1:02:05 and 90061
   * gives 1d 1:01:01.
   */
  public static String formatTime(long time) {
    boolean timeTag = false;

    int hour;
    int min;
    int sec;
    int day;

    day = 0;
    while (time >= 86400) {
      time -= 86400;
      day++;
    }

    hour = 0;
    while (time >= 3600) {
      time -= 3600;
      hour++;
    }

    min = 0;
    while (time >= 60) {
      time -= 60;
      min++;
    }

    String text = "";

    if (day > 0) {
      text += day + "d ";
      timeTag = true;
    }

    if (hour > 0 || timeTag) {
      text += hour + ":";
      timeTag = true;
    }

    if (min > 0 || timeTag) {
      if (timeTag) {
        text += (min < 10 ? "0" : "") + min + ":";
      } else {
        text += min + ":";
      }
      timeTag = true;
    }

    if (timeTag) {
      sec = (int) time;
      text += (sec < 10 ? "0" : "") + sec;
    } else {
      text += time + "s";
    }

    return text;
  }

    /**
     * Fills the preview drawable for each layout index. Any index past the last branch keeps its
     * current value, which is 0 in a fresh array.
     */
    static public void setLayoutImageIdx() {
        for (int yy = 0; yy < BBConfiguration.TOTAL_LAYOUT; yy++) {
            if (yy==0) layoutImageIdx[yy] = R.drawable.standard_layout;
            else if (yy==1) layoutImageIdx[yy] = R.drawable.flat_layout;
            else if (yy==2) layoutImageIdx[yy] = R.drawable.tower_layout;
            else if (yy==3) layoutImageIdx[yy] = R.drawable.monkey_layout;
            else if (yy==4) layoutImageIdx[yy] = R.drawable.ctower_layout;
            else if (yy==5) layoutImageIdx[yy] = R.drawable.sandglass_layout;
            else if (yy==6) layoutImageIdx[yy] = R.drawable.eye_layout;
            else if (yy==7) layoutImageIdx[yy] = R.drawable.diamond_layout;
            else if (yy==8) layoutImageIdx[yy] = R.drawable.well_layout;
            else if (yy==9) layoutImageIdx[yy] = R.drawable.temple_layout;
            else if (yy==10) layoutImageIdx[yy] = R.drawable.stars_layout;
            else if (yy==11) layoutImageIdx[yy] = R.drawable.bowl_layout;
            else if (yy==12) layoutImageIdx[yy] = R.drawable.castle_layout;
            else if (yy==13) layoutImageIdx[yy] = R.drawable.claw_layout;

            else if (yy==14) layoutImageIdx[yy] = R.drawable.emerald_layout;
            else if (yy==15) layoutImageIdx[yy] = R.drawable.shrine_layout;
            else if (yy==16) layoutImageIdx[yy] = R.drawable.nailboard_layout;
            else if (yy==17) layoutImageIdx[yy] = R.drawable.pan_layout;
            else if (yy==18) layoutImageIdx[yy] = R.drawable.bridge_layout;
            else if (yy==19) layoutImageIdx[yy] = R.drawable.fence_layout;
            else if (yy==20) layoutImageIdx[yy] = R.drawable.stack_layout;
            else if (yy==21) layoutImageIdx[yy] = R.drawable.bricks_layout;
            else if (yy==22) layoutImageIdx[yy] = R.drawable.hole_layout;
            else if (yy==23) layoutImageIdx[yy] = R.drawable.triangle_layout;
            else if (yy==24) layoutImageIdx[yy] = R.drawable.parallel_layout;
            else if (yy==25) layoutImageIdx[yy] = R.drawable.heap_layout;
            else if (yy==26) layoutImageIdx[yy] = R.drawable.twins_layout;
            else if (yy==27) layoutImageIdx[yy] = R.drawable.bronze_layout;
            else if (yy==28) layoutImageIdx[yy] = R.drawable.medal_layout;
            else if (yy==29) layoutImageIdx[yy] = R.drawable.separation_layout;

            else if (yy==30) layoutImageIdx[yy] = R.drawable.square1_layout;
            else if (yy==31) layoutImageIdx[yy] = R.drawable.square2_layout;
            else if (yy==32) layoutImageIdx[yy] = R.drawable.satellite_layout;
            else if (yy==33) layoutImageIdx[yy] = R.drawable.gyro_layout;
            else if (yy==34) layoutImageIdx[yy] = R.drawable.balance_layout;
            else if (yy==35) layoutImageIdx[yy] = R.drawable.enclosure_layout;
            else if (yy==36) layoutImageIdx[yy] = R.drawable.spider_layout;
            else if (yy==37) layoutImageIdx[yy] = R.drawable.crab_layout;
            else if (yy==38) layoutImageIdx[yy] = R.drawable.moat_layout;
            else if (yy==39) layoutImageIdx[yy] = R.drawable.maul_layout;
            else if (yy==40) layoutImageIdx[yy] = R.drawable.river_layout;
            else if (yy==41) layoutImageIdx[yy] = R.drawable.mask_layout;
            else if (yy==42) layoutImageIdx[yy] = R.drawable.structure_layout;
            else if (yy==43) layoutImageIdx[yy] = R.drawable.quad_layout;
            else if (yy==44) layoutImageIdx[yy] = R.drawable.cross_layout;
            else if (yy==45) layoutImageIdx[yy] = R.drawable.concave_layout;
            else if (yy==46) layoutImageIdx[yy] = R.drawable.yoke_layout;

            else if (yy==47) layoutImageIdx[yy] = R.drawable.bug_layout;
            else if (yy==48) layoutImageIdx[yy] = R.drawable.collision_layout;
            else if (yy==49) layoutImageIdx[yy] = R.drawable.bump_layout;
            else if (yy==50) layoutImageIdx[yy] = R.drawable.decoration_layout;
            else if (yy==51) layoutImageIdx[yy] = R.drawable.field_layout;
            else if (yy==52) layoutImageIdx[yy] = R.drawable.pattern_layout;
            else if (yy==53) layoutImageIdx[yy] = R.drawable.jewel_layout;
            else if (yy==54) layoutImageIdx[yy] = R.drawable.citadel_layout;
            else if (yy==55) layoutImageIdx[yy] = R.drawable.sight_layout;
            else if (yy==56) layoutImageIdx[yy] = R.drawable.arch_layout;
            else if (yy==57) layoutImageIdx[yy] = R.drawable.arrow_layout;
            else if (yy==58) layoutImageIdx[yy] = R.drawable.crown_layout;
            else if (yy==59) layoutImageIdx[yy] = R.drawable.sigil_layout;
            else if (yy==60) layoutImageIdx[yy] = R.drawable.vale_layout;
            else if (yy==61) layoutImageIdx[yy] = R.drawable.bowknot_layout;
            else if (yy==62) layoutImageIdx[yy] = R.drawable.ridge_layout;
            else if (yy==63) layoutImageIdx[yy] = R.drawable.ship_layout;
            else if (yy==64) layoutImageIdx[yy] = R.drawable.shadow_layout;
            else if (yy==65) layoutImageIdx[yy] = R.drawable.dragonstone_layout;

            else if (yy==66) layoutImageIdx[yy] = R.drawable.door_layout;
            else if (yy==67) layoutImageIdx[yy] = R.drawable.rhombus_layout;
            else if (yy==68) layoutImageIdx[yy] = R.drawable.fury_layout;
            else if (yy==69) layoutImageIdx[yy] = R.drawable.rib_layout;
            else if (yy==70) layoutImageIdx[yy] = R.drawable.valor_layout;
            else if (yy==71) layoutImageIdx[yy] = R.drawable.divide_layout;
            else if (yy==72) layoutImageIdx[yy] = R.drawable.cup_layout;
            else if (yy==73) layoutImageIdx[yy] = R.drawable.case_layout;
            else if (yy==74) layoutImageIdx[yy] = R.drawable.shell_layout;
            else if (yy==75) layoutImageIdx[yy] = R.drawable.openings_layout;
            else if (yy==76) layoutImageIdx[yy] = R.drawable.candle_layout;
            else if (yy==77) layoutImageIdx[yy] = R.drawable.faith_layout;
            else if (yy==78) layoutImageIdx[yy] = R.drawable.ruins_layout;
            else if (yy==79) layoutImageIdx[yy] = R.drawable.hollow_layout;
            else if (yy==80) layoutImageIdx[yy] = R.drawable.imp_layout;
            else if (yy==81) layoutImageIdx[yy] = R.drawable.saddle_layout;
            else if (yy==82) layoutImageIdx[yy] = R.drawable.kernel_layout;
            else if (yy==83) layoutImageIdx[yy] = R.drawable.pair_layout;
            else if (yy==84) layoutImageIdx[yy] = R.drawable.titan_layout;

            else if (yy==85) layoutImageIdx[yy] = R.drawable.pyramid_layout;
            else if (yy==86) layoutImageIdx[yy] = R.drawable.harbor_layout;

            else if (yy==87) layoutImageIdx[yy] = R.drawable.bunker_layout;
            else if (yy==88) layoutImageIdx[yy] = R.drawable.sheath_layout;
            else if (yy==89) layoutImageIdx[yy] = R.drawable.stairs_layout;
            else if (yy==90) layoutImageIdx[yy] = R.drawable.pier_layout;
            else if (yy==91) layoutImageIdx[yy] = R.drawable.heart_layout;
            else if (yy==92) layoutImageIdx[yy] = R.drawable.pool_layout;
            else if (yy==93) layoutImageIdx[yy] = R.drawable.phoenix_layout;
            else if (yy==94) layoutImageIdx[yy] = R.drawable.pedestal_layout;
            else if (yy==95) layoutImageIdx[yy] = R.drawable.orb_layout;

            else if (yy==96) layoutImageIdx[yy] = R.drawable.train_layout;
            else if (yy==97) layoutImageIdx[yy] = R.drawable.dam_layout;

            else if (yy==98) layoutImageIdx[yy] = R.drawable.bunch_layout;
            else if (yy==99) layoutImageIdx[yy] = R.drawable.broadcast_layout;
            else if (yy==100) layoutImageIdx[yy] = R.drawable.tomb_layout;
            else if (yy==101) layoutImageIdx[yy] = R.drawable.stamp_layout;
        }
    }

    /**
     * Shows the current layout's preview and stats. Captions and values are separate overlaid
     * labels, line for line. The win rate reads NA when no games were played, and the best time
     * reads NA when there are no wins.
     */
    public static void updateStatsLabel() {
        Uri uri = new Uri.Builder().scheme("res")
                .path(String.valueOf(layoutImageIdx[currentLayout]))
                .build();
        layoutImage.setImageURI(uri);
        String prompt = MainActivity.getText("layoutLb") + "\n";
        prompt += MainActivity.getText("winnedLb") + "\n";
        prompt += MainActivity.getText("winRatio") + "\n";
        prompt += MainActivity.getText("bTimeLb");
        statsItemLabel.setText(prompt);
        prompt = MainActivity.getText("tileName" + (currentLayout + 1)) + "\n";
        prompt += mjUsers.getGameWinned(currentLayout) + "/" + mjUsers.getGamePlayed(currentLayout) + "\n";
        if (mjUsers.getGamePlayed(currentLayout) > 0) prompt += mjUsers.getWinRate(currentLayout) + "%\n";
        else prompt += "NA\n";
        if (mjUsers.getGameWinned(currentLayout) > 0) prompt += MainActivity.formatTime(mjUsers.getGameTime(currentLayout));
        else prompt += "NA";
        statsLabel.setText(prompt);
    }

    /**
     * Copies the settings into the option controls, where image 1 means selected. Volume 0.35 sets
     * the slider to 35, and a difficultyOption outside 0 to 2 leaves all three buttons unselected.
     */
    static public void updateOptionPage() {
        if (playSoundEffect) {
            soundOnButton.setImage(1);
            soundOffButton.setImage(0);
        } else {
            soundOnButton.setImage(0);
            soundOffButton.setImage(1);
        }
        int currentVolume = (int) (volume*100.0f);
        soundGainSlider.setProgress(currentVolume);
        if (showClampedTiles) {
            clampOnButton.setImage(1);
            clampOffButton.setImage(0);
        } else {
            clampOnButton.setImage(0);
            clampOffButton.setImage(1);
        }
        diff1Button.setImage(0);
        diff2Button.setImage(0);
        diff3Button.setImage(0);
        if (difficultyOption == 0) diff1Button.setImage(1);
        else if (difficultyOption == 1) diff2Button.setImage(1);
        else if (difficultyOption == 2) diff3Button.setImage(1);
    }

    /**
     * Saves to filesDir/myobjects, creating the folder if needed.
     */
    static public void writeUserData() {
        File destFolder = new File(mainContext.getFilesDir(), "myobjects");
        writeData(destFolder, true);
    }

    /**
     * True only for MEDIA_MOUNTED, which means mounted read-write.
     */
    static public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Uses the same test as the writable check, so read-only media give false.
     */
    static public boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Writes the game, stats and settings to the save file in one fixed order, through a .part
     * file.
     */
    static private void writeData(File destFolder, boolean create) {
        FileOutputStream fos = null;
        try {
            if (create) destFolder.mkdirs();
            File dest = new File(destFolder, USER_FILE_NAME);
            // The data goes to a side file first, and only a complete one replaces the old file.
            // IOException is swallowed, so a failed write keeps the last save.
            File part = new File(destFolder, USER_FILE_NAME + ".part");
            fos = new FileOutputStream(part);
            // The field order here is the file format. readData reads the same sequence and stops
            // at the first field it cannot find, so new fields may only be appended.
            ObjectOutputStream os = new ObjectOutputStream(fos);
            os.writeObject(MainActivity.gameSequence);
            os.writeObject(MainActivity.playerSequence);

            // only occupied slots are stored, as index/value pairs
            os.writeInt(MainActivity.slotCount);
            // readData reads slotCount pairs, so slotCount must equal the number of slots that are
            // not -1. With slots 5 and 9 occupied, the stream holds 2, then 5 and its value, then
            // 9 and its value.
            for (int yy = 0; yy < BBConfiguration.LAYOUT_MATRIX_SIZE; yy++) {
                if (MainActivity.gameMatrix[yy] != -1) {
                    os.writeInt(yy);
                    os.writeInt(MainActivity.gameMatrix[yy]);
                }
            }

            // Serialized as a Calendar object, or null when the clock is paused or stopped.
            os.writeObject(MainActivity.gameStartDate);
            os.writeLong(MainActivity.gameInitialInterval);
            os.writeBoolean(MainActivity.inSingleGame);
            os.writeInt(MainActivity.remainedShuffles);

            os.writeObject(mjUsers.gamePlayed);
            os.writeObject(mjUsers.gameWinned);
            os.writeObject(mjUsers.gameTime);

            os.writeInt(MainActivity.currentLayout);
            os.writeInt(MainActivity.currentTile);
            os.writeInt(MainActivity.currentBackground);
            os.writeBoolean(MainActivity.playSoundEffect);
            os.writeFloat(MainActivity.volume);
            os.writeBoolean(MainActivity.showClampedTiles);
            os.writeInt(MainActivity.difficultyOption);

            os.writeInt(MainActivity.gamePlayed);
            os.writeBoolean(MainActivity.reviewed);
            os.writeInt(MainActivity.reviewCount);

            os.close();
            fos.close();
            // The old file is deleted before the rename because File.renameTo need not replace an
            // existing target.
            dest.delete();
            part.renameTo(dest);
        } catch(IOException ioe) {
            // The .part file is left behind, and the last complete save stays in place.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Loads the save file from filesDir/myobjects; the result is ignored.
     */
    static private void readUserData() {
        File destFolder = new File(mainContext.getFilesDir(), "myobjects");
        readData(destFolder);
    }

    // A file that ends early keeps the values read so far; older files lack the later fields.
    static private boolean readData(File destFolder) {
        // Returns true whenever the file exists and opens, even if it ends early, and false if the
        // file is absent or cannot be opened.
        boolean hasData = false;
        ObjectInputStream is;
        FileInputStream fis;
        File dest = new File(destFolder, USER_FILE_NAME);
        if (dest.exists()) {
            try {
                fis = new FileInputStream(dest);
                is = new ObjectInputStream(fis);
            } catch (IOException e) {
                return false;
            }
            try {
                try {
                    try {
                        MainActivity.gameSequence = (ArrayList <Number>) is.readObject();
                    } catch(EOFException exception) {
                        is.close();
                        return true;
                    }
                    try {
                        MainActivity.playerSequence = (ArrayList <Number>) is.readObject();
                    } catch(EOFException exception) {
                        is.close();
                        return true;
                    }

                    try {
                        MainActivity.slotCount = is.readInt();
                    } catch(EOFException exception) {
                        is.close();
                        return true;
                    }
                    // Both maps are cleared first so slots from a previous board do not survive;
                    // gameMatrixIdx is rebuilt later.
                    for (int yy = 0; yy < BBConfiguration.LAYOUT_MATRIX_SIZE; yy++) {
                        MainActivity.gameMatrix[yy] = -1;
                        MainActivity.gameMatrixIdx[yy] = -1;
                    }
                    for(int yy = 0; yy < MainActivity.slotCount; yy++) {
                        int slotNum;
                        // An EOF on the slot number is not caught here. It reaches the outer
                        // IOException handler and ends the read with hasData true.
                        slotNum = is.readInt();
                        try {
                            MainActivity.gameMatrix[slotNum] = is.readInt();
                        } catch(EOFException exception) {
                            is.close();
                            return true;
                        }
                    }

                    try {
                        MainActivity.gameStartDate = (Calendar) is.readObject();
                    } catch(EOFException exception) {
                        is.close();
                        return true;
                    }
                    try {
                        MainActivity.gameInitialInterval = is.readLong();
                    } catch(EOFException exception) {
                        is.close();
                        return true;
                    }
                    try {
                        MainActivity.inSingleGame = is.readBoolean();
                    } catch(EOFException exception) {
                        is.close();
                        return true;
                    }
                    try {
                        MainActivity.remainedShuffles = is.readInt();
                    } catch(EOFException exception) {
                        is.close();
                        return true;
                    }
                    try {
                        mjUsers.gamePlayed = (ArrayList) is.readObject();
                    } catch(EOFException exception) {
                        is.close();
                        return true;
                    }
                    try {
                        mjUsers.gameWinned = (ArrayList) is.readObject();
                    } catch(EOFException exception) {
                        is.close();
                        return true;
                    }
                    try {
                        mjUsers.gameTime = (ArrayList) is.readObject();
                    } catch(EOFException exception) {
                        is.close();
                        return true;
                    }
                    try {
                        MainActivity.currentLayout = is.readInt();
                    } catch(EOFException exception) {
                        is.close();
                        return true;
                    }
                    try {
                        MainActivity.currentTile = is.readInt();
                    } catch(EOFException exception) {
                        is.close();
                        return true;
                    }
                    try {
                        MainActivity.currentBackground = is.readInt();
                    } catch(EOFException exception) {
                        is.close();
                        return true;
                    }
                    try {
                        MainActivity.playSoundEffect = is.readBoolean();
                    } catch(EOFException exception) {
                        is.close();
                        return true;
                    }
                    try {
                        MainActivity.volume = is.readFloat();
                    } catch(EOFException exception) {
                        is.close();
                        return true;
                    }
                    try {
                        MainActivity.showClampedTiles = is.readBoolean();
                    } catch(EOFException exception) {
                        is.close();
                        return true;
                    }
                    try {
                        MainActivity.difficultyOption = is.readInt();
                    } catch(EOFException exception) {
                        is.close();
                        return true;
                    }
                    try {
                        MainActivity.gamePlayed = is.readInt();
                    } catch(EOFException exception) {
                        is.close();
                        return true;
                    }
                    try {
                        MainActivity.reviewed = is.readBoolean();
                    } catch(EOFException exception) {
                        is.close();
                        return true;
                    }
                    try {
                        MainActivity.reviewCount = is.readInt();
                    } catch(EOFException exception) {
                        is.close();
                        return true;
                    }

                    // Texture flags are raised only after every field was read.
                    loadTileTexture = true;
                    loadBGTexture = true;
                } catch (ClassNotFoundException e) {
                }
                // Also reached after a ClassNotFoundException, which stops reading the remaining
                // fields.
                is.close();
                fis.close();
            } catch (IOException e) {
                try {
                    is.close();
                } catch (IOException e2) {
                }
            }
            hasData = true;
        }
        return hasData;
    }

    /**
     * Builds every panel, each builder returning early once built, then starts the config
     * download, restores a saved board and syncs the controls to the panel position. generateTile
     * runs before the loop because the loop reads interfaceObjects through gameMatrixIdx.
     */
    static public void loadInterface() {
        MainActivity.setupMainView();
        MainActivity.setupLayoutView();
        MainActivity.setupConfirmView();
        MainActivity.setupThemeView();
        MainActivity.setupResultView();
        MainActivity.setupOptionView();
        MainActivity.setupHelpView();

        MainActivity.isNetworkConnected(MainActivity.mainContext);
        if ((MainActivity.gameSequence != null) && (MainActivity.gameSequence.size() != 0)) {
            MJEngine.generateTile(false);
            if ((MainActivity.playerSequence != null) && (MainActivity.playerSequence.size() != 0)) {
                // tiles already removed by the player, together with their shadows
                for (int yy = 0; yy < MainActivity.playerSequence.size(); yy++) {
                    int index = MainActivity.gameMatrixIdx[MainActivity.playerSequence.get(yy).intValue()];
                    TileObject tile = MainActivity.interfaceObjects.get(index);
                    tile.active = false;
                    tile = MainActivity.interfaceObjects.get(tile.shadowIdx);
                    tile.active = false;
                }
            }
            // Free tiles are recomputed after the removed tiles are hidden.
            MJEngine.findFreeTiles();
        }
        // Needs mainView and its buttons, so it comes after setupMainView.
        MainActivity.checkMainPanelPosition(false);
    }
}
