package com.zalvanor.mahjongunlimitedad;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import java.util.ArrayList;
import java.util.Calendar;

public class MainActivity extends Activity implements SharedPreferences.OnSharedPreferenceChangeListener {

  public static Context mainContext;
  public static Activity thisActivity;

  /**
   * Holds indexes into interfaceObjects; entries of playerSequence and firstSelect are positions
   * in this array.
   */
  public static int[] gameMatrixIdx = new int[2175]; //used in game

  public static ArrayList<TileObject> interfaceObjects = new ArrayList<TileObject>(0);
  public static ArrayList<Number> playerSequence = new ArrayList<Number>(0);

  public static int screenWidth = 0;

  public static int currentBackground = 0;
  public static int currentTile = 0;
  public static int currentLayout = 0;

  /**
   * Set to 1 when auto solve starts, -1 otherwise.
   */
  public static int autoSolve = -1;

  /**
   * -1 means no interface animation is pending.
   */
  public static int animationID = -1;
  public static int animPost = -1;
  public static int animationCount = 0;

  public static int animationBegin = 0;
  public static int animationEnd = 0;

  /**
   * -1 means no tile is selected.
   */
  public static int firstSelect = -1;
  public static int circleFrame = 0;

  public static boolean playSoundEffect = true;
  public static MJUSound soundEffect = null;

  public static boolean inSingleGame = false;

  public static Calendar gameStartDate = null;
  public static long gameInitialInterval = 0;
  public static int gameTodo = 0;
  public static int remainedShuffles = 0;

  public static int VIEW_POSITION_1 = 0;
  public static int VIEW_POSITION_2 = 0;
  public static int VIEW_POSITION_3 = 0;

  public static RelativeLayout mainView = null;
  private static TextView timeLabel = null;
  private static MJButton shuffleButton = null;
  private static MJButton restartButton = null;

  public static RelativeLayout layoutView = null;
  public static RecyclerView layoutScrollView = null;
  public static MyPageIndicator layoutPageIndicator = null;

  public static RelativeLayout themeView = null;

  public static RecyclerView tileScrollView = null;
  public static RecyclerView bgScrollView = null;
  public static MyPageIndicator tilePageIndicator = null;
  public static MyPageIndicator bgPageIndicator = null;

  public static RelativeLayout confirmView = null;

  public static RelativeLayout resultView = null;
  public static SimpleDraweeView winImage = null;

  public static RelativeLayout optionView = null;

  public static RelativeLayout helpView = null;

  public static InterstitialAd intView = null;
  public static int gamePlayed = 0;
  public static AdSource showInterstitialAd = AdSource.adUseAdmob;
  public static int gamesToAd = 1;

  /**
   * reviewCount is -1 once prompting is over for good.
   */
  public static boolean reviewed = false;
  public static int reviewCount = 0;

  public enum AdSource {
    adUseNone,
    adUseiAd,
    adUseAdmob,
    adUseMM
  }

  static void postAnimInterface() {
    // Each branch handles the step named by animPost and stores the next step in animPost, so a
    // later call to this method continues the chain, e.g. 2 then 30 to focus the current layout.
    if (animPost == 1) { //Generate a new game
      MJEngine.genGame(false, true);
    } else if (animPost == 2) { //Main screen -> Layout selection
      mainView.setVisibility(View.INVISIBLE);
      layoutView.setVisibility(View.VISIBLE);
      animationID = 2;
      animationBegin = VIEW_POSITION_3;
      animationEnd = VIEW_POSITION_1;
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
      animPost = 1;
      animInterface();
    } else if (animPost == 7) { //Start auto solve
      MJEngine.findFreeTiles();
      animationID = -1;
      animPost = -1;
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
      int firstIdx;
      int secondIdx;
      // Each pass pops two entries, one per tile of a cleared pair, so playerSequence must hold an
      // even count; with an odd count the second get() runs on an empty list and throws
      // IndexOutOfBoundsException.
      while (playerSequence.size() > 0) {
        // Entries are positions in gameMatrixIdx, which maps them to indexes in interfaceObjects;
        // the shadowIdx object of each restored tile is reactivated with it.
        firstIdx = gameMatrixIdx[playerSequence.get(playerSequence.size() - 1).intValue()];
        interfaceObjects.get(firstIdx).active = true;
        secondIdx = interfaceObjects.get(firstIdx).shadowIdx;
        interfaceObjects.get(secondIdx).active = true;

        playerSequence.remove(playerSequence.size() - 1);

        firstIdx = gameMatrixIdx[playerSequence.get(playerSequence.size() - 1).intValue()];
        interfaceObjects.get(firstIdx).active = true;
        secondIdx = interfaceObjects.get(firstIdx).shadowIdx;
        interfaceObjects.get(secondIdx).active = true;

        playerSequence.remove(playerSequence.size() - 1);

        // Any half-made selection is dropped so no tile stays pressed after the board is restored.
        if (firstSelect != -1) {
          interfaceObjects.get(gameMatrixIdx[firstSelect]).pressed = false;
          firstSelect = -1;
          circleFrame = 0;
        }
      }

      // Free tiles are recomputed only after every pair is active again, so the result reflects
      // the full board.
      MJEngine.findFreeTiles();
      animInterface();
    } else if (animPost == 13) { //Main screen -> Option
      mainView.setVisibility(View.INVISIBLE);
      optionView.setVisibility(View.VISIBLE);
      animationID = 5;
      animationBegin = VIEW_POSITION_3;
      animationEnd = VIEW_POSITION_1;
      animPost = -1;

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
      // No ordering is set between the two animators, so they start together and shrink the image
      // from 3x to normal size in 700 ms.
      animatorSet.play(ObjectAnimator.ofFloat(winImage, View.SCALE_X, 3f, 1f));
      animatorSet.play(ObjectAnimator.ofFloat(winImage, View.SCALE_Y, 3f, 1f));
      animatorSet.setDuration(700);
      animatorSet.setInterpolator(new DecelerateInterpolator());
      animatorSet.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          // A reviewCount of -1 means prompting is over; it only grows while the user has not
          // reviewed.
          if (reviewed == false && reviewCount >= 0) {

            reviewCount++;

            // Prompts appear on the 5th and 12th win counted here.
            if (reviewCount == 5 || reviewCount == 12) {
              // On the 12th prompt the counter is closed and saved before the dialog shows, so
              // declining still ends the prompts.
              if (reviewCount == 12) { //Last review prompt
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
                      // Agreeing to review ends the prompts for good and saves that choice before
                      // leaving for the store.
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
              // A win that shows a prompt returns here, so it neither increments gamePlayed nor
              // shows an ad.
              return;
            }

          }

          gamePlayed++;

          if (intView != null && showInterstitialAd == AdSource.adUseAdmob) {
            // With gamesToAd at 1, every counted win shows the ad and resets gamePlayed to 0.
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

      // soundEffect must be set whenever playSoundEffect is true.
      if (playSoundEffect) {
        soundEffect.play("WIN_SOUND");
      }

      // The state is reset right away and does not wait for the scale animation to finish.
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
      MJEngine.genGame(true, false);
      // The button is hidden only when the count reaches exactly 0.
      remainedShuffles--;
      if (remainedShuffles == 0) {
        shuffleButton.setVisibility(View.INVISIBLE);
      }
      animationID = -1;
      animPost = -1;
    } else {
      animPost = -1;
    }
  }

  public static void gotoStorePage(Context context) {
    String packageName = mainContext.getPackageName();
    try {
      // If no app handles the market: scheme, the same page is opened with a web URL.
      context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    } catch (ActivityNotFoundException anfe) {
      context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
    }
  }

  public static void focusSelectedLayout() {
    LayoutAdapter layoutAdapter = (LayoutAdapter) layoutScrollView.getAdapter();
    layoutAdapter.notifyDataSetChanged();

    int currentLoc;
    int currentScrollX;

    for (int i = 0; i < layoutAdapter.getItemCount(); i++) {
      if (layoutAdapter.iconIdx[i] == currentLayout) {

        // Layout icons come six to a page, so index 7 lands on page 1.
        currentLoc = (int) (i / 6.0);
        currentScrollX = layoutScrollView.computeHorizontalScrollOffset();

        // scrollBy is relative, so the current offset is subtracted to reach an absolute page
        // start. The page width is screenWidth/3 truncated, times 3: 1081 gives 360 * 3 = 1080, so
        // page 1 starts at 1080. The loop does not stop at the first match, so the last matching
        // icon wins.
        layoutScrollView.scrollBy((int) (screenWidth / 3.0) * 3 * currentLoc - currentScrollX, 0);
        layoutPageIndicator.updateIndicator(currentLoc);
      }
    }
  }

  public static void focusSelectedTileBG() {

    TileAdapter tileAdapter = (TileAdapter) tileScrollView.getAdapter();
    if (tileAdapter != null) {
      for (int i = 0; i < tileAdapter.getItemCount(); i++) {
        if (tileAdapter.iconIdx[i] == currentTile) {

          // Tile icons come three to a page, so index 4 lands on page 1.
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
          // Backgrounds are paged three per page, the same way as tiles.
          int currentLoc = (int) (i / 3.0);
          int currentScrollX = bgScrollView.computeHorizontalScrollOffset();
          bgScrollView.scrollBy((int) (screenWidth / 3.0) * 3 * currentLoc - currentScrollX, 0);
          bgPageIndicator.updateIndicator(currentLoc);
        }
      }
    }
  }

  /**
   * Clears the timer state and hides the in-game buttons; the time label goes back to its plain
   * caption.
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
   * time is in seconds. Examples: 45 gives "45s", 125 gives "2:05", 3725 gives "1:02:05", 90061
   * gives "1d 1:01:01". Hours are never zero-padded.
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

    // Once a larger unit is printed, every smaller unit follows even when zero, so 3600 gives
    // "1:00:00".
    if (hour > 0 || timeTag) {
      text += hour + ":";
      timeTag = true;
    }

    if (min > 0 || timeTag) {
      // Minutes are padded to two digits only when a larger unit comes before them.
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
      // The "s" suffix is used only when no colon form was produced, i.e. below 60 seconds.
      text += time + "s";
    }

    return text;
  }
}
