package com.zalvanor.mahjongunlimitedad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import java.util.Calendar;

/**
 * Activity whose static fields hold the shared UI state and the overlay panels. Layout values come
 * from a 1024x768 design grid: a grid x maps to screenWidth*x/1024 and a grid y to
 * screenHeight*y/768.
 */
public class MainActivity extends Activity implements SharedPreferences.OnSharedPreferenceChangeListener {
  public static Context mainContext;

//--User-interface variables---------------------------------------------------
  public static int screenWidth = 0;
  public static int screenHeight = 0;

  public static int difficultyOption = 0;
  public static boolean showClampedTiles = true;
  public static int autoSolve = -1;
  public static int animationID = -1;
  public static int animPost = -1;
  public static int animationBegin = 0;
  public static int animationEnd = 0;

  //Sound effect--------------------------------
  public static boolean playSoundEffect = true;
  public static float volume = 1f;

  public static MJUSound soundEffect = null;
  public static RelativeLayout baseLayout;

  public static int VIEW_POSITION_1 = 0;
  public static int VIEW_POSITION_3 = 0;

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

  public static int baseGap = 0;


  /**
   * Builds the options panel only once, because later calls return as soon as optionView is
   * non-null. mainContext, baseLayout, baseGap, the screen sizes and VIEW_POSITION_3 must already
   * be set.
   */
  private static void setupOptionView() {
    if (optionView != null) return;
    optionView = new RelativeLayout(mainContext);

    RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
    // The negative bottom margin matches the top offset, so the panel keeps its full screenHeight
    // while it sits shifted to VIEW_POSITION_3.
    rlp.setMargins(baseGap, VIEW_POSITION_3, 0, -VIEW_POSITION_3);
    optionView.setLayoutParams(rlp);

    SimpleDraweeView sdv = new SimpleDraweeView(mainContext);
    sdv.setImageURI(new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.panel)).build());
    sdv.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
    sdv.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenHeight));
    optionView.addView(sdv);

    // Example: on a 2048x1536 screen, w = 720 and h = 108.
    int w = (int)((float)screenWidth * 360f / 1024f);
    int h = (int)((float)screenHeight * 54f / 768f);

    optionLabel = new OutlineTextView(mainContext, 2, getText("optionLb"));
    rlp = new RelativeLayout.LayoutParams(w, h);
    rlp.setMargins((int)((float)(screenWidth - w) * 0.5f), (int)((float)screenHeight * 18f / 768f), 0, 0);
    optionLabel.setLayoutParams(rlp);

    h = (int)((float)screenHeight * 50f / 768f);
    // The dismiss button is never shorter than 36 px, and its width is always twice its height. On
    // a 480 px tall screen, 480*50/768 = 31, so h = 36 and w = 72.
    if (h < 36) h = 36;
    w = h * 2;
    optionInfoButton = new MJButton(mainContext, 2, "",
                         R.drawable.dismiss_button, R.drawable.dismiss_button1, w, h);

    rlp = new RelativeLayout.LayoutParams(w, h);
    // Places the button 16 px in from the right edge. The factor 1024/1024 equals screenWidth.
    rlp.setMargins((int)((float)screenWidth * 1024f / 1024f) - w - 16, (int)((float)screenHeight * 6f / 768f), 0, 0);
    optionInfoButton.setLayoutParams(rlp);

    optionInfoButton.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v0) {
          // Every handler on this panel returns early while autoSolve > -1, so settings cannot
          // change during an auto-solve.
          if (autoSolve > -1) return;
          if (playSoundEffect) soundEffect.play("BUTTON_CLICK");
          // Closes the panel by animating it from VIEW_POSITION_1 to VIEW_POSITION_3.
          // animInterface reads animationID and animPost.
          animationID = 5;
          animationBegin = VIEW_POSITION_1;
          animationEnd = VIEW_POSITION_3;
          animPost = 14;
          animInterface();
        }
      }
    );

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
        public void onClick(View v0) {
          if (autoSolve > -1) return;
          soundEffect.play("BUTTON_CLICK");
          playSoundEffect = true;
          // Image 1 marks the selected button of a pair and image 0 the other one.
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
        public void onClick(View v0) {
          if (autoSolve > -1) return;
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
    // The slider height is a fixed 100 px and is not scaled, so it is centred with dh = 50.
    h1 = 100;
    dh = (int)((float)h1 * 0.5f);
    y += labelHalf - dh;

    soundGainSlider = (SeekBar)LayoutInflater.from(mainContext).inflate(R.layout.my_seekbar, null);
    rlp = new RelativeLayout.LayoutParams(w1, h1);
    rlp.setMargins(x, y, 0, 0);
    soundGainSlider.setLayoutParams(rlp);
    // Progress 0..100 maps to a volume of 0..1. For example, 35 becomes 0.35.
    soundGainSlider.setMax(100);
    soundGainSlider.setOnSeekBarChangeListener(
      new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
          // Only user drags change the volume, so progress that is set from code leaves volume
          // alone.
          if (fromUser) {
            volume = (float)progress / 100f;
            soundEffect.setVolume(volume);
          }
        }
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
          // Plays a sample once the drag ends, so the new level can be heard.
          soundEffect.play("WRONG_TILE");
        }
      }
    );

    // Button sizes are recomputed because w1 and h1 were changed for the slider.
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
        public void onClick(View v0) {
          if (autoSolve > -1) return;
          if (playSoundEffect) soundEffect.play("BUTTON_CLICK");
          showClampedTiles = true;
          clampOnButton.setImage(1);
          clampOffButton.setImage(0);
          // Reruns the free-tile search so the board follows the new showClampedTiles value.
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
        public void onClick(View v0) {
          if (autoSolve > -1) return;
          if (playSoundEffect) soundEffect.play("BUTTON_CLICK");
          showClampedTiles = false;
          clampOnButton.setImage(0);
          clampOffButton.setImage(1);
          MJEngine.findFreeTiles();
        }
      }
    );


    // Reuses w1, h1 and dh from the clamp row. The x steps of 92 (524, 616, 708) equal the button
    // width, so the three buttons sit edge to edge.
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
        public void onClick(View v0) {
          if (autoSolve > -1) return;
          if (playSoundEffect) soundEffect.play("BUTTON_CLICK");
          // difficultyOption takes 0, 1 or 2 for the three buttons, and only the chosen button
          // shows image 1.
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
        public void onClick(View v0) {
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
        public void onClick(View v0) {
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
    // A year range is shown only when the current year is later than the base year, and the
    // current year becomes the end of the range.
    if (thisYear > 2016)
      copyrightStr = "Copyright \u00A9 2016-" + Calendar.getInstance().get(Calendar.YEAR) + " Example Studio";
    else
      copyrightStr = "Copyright \u00A9 2016 Example Studio";

    copyrightLabel = new OutlineTextView(mainContext, 12, copyrightStr);
    rlp = new RelativeLayout.LayoutParams(w, h);
    rlp.setMargins(x, y, 0, 0);
    copyrightLabel.setLayoutParams(rlp);


    // Square icon, 46/1024 of the width on each side, centred horizontally at 63% of the height.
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
          Uri uri = Uri.parse("http://www.facebook.com/pages/Example-Page/000000000000000?v=wall");
          Intent intent = new Intent(Intent.ACTION_VIEW, uri);
          // Opens the link with ACTION_VIEW, started from the clicked view's context.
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

    // Index 1 puts the panel above child 0 of baseLayout and below every child added later.
    baseLayout.addView(optionView, 1);
    // The panel stays hidden until it is animated in.
    optionView.setVisibility(View.INVISIBLE);
    // Called after every child has been added, so that all the controls exist.
    updateOptionPage();
  }


  /**
   * Builds the help panel once, with the same preconditions and offset layout as the options
   * panel.
   */
  private static void setupHelpView() {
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
        public void onClick(View v0) {
          if (autoSolve > -1) return;
          if (playSoundEffect) soundEffect.play("BUTTON_CLICK");
          animationID = 8;
          animationBegin = VIEW_POSITION_1;
          animationEnd = VIEW_POSITION_3;
          // Closes with animationID 8 and animPost 28, over the same VIEW_POSITION_1 to
          // VIEW_POSITION_3 path as the options panel.
          animPost = 28;
          animInterface();
        }
      }
    );

    int scrollH = (int)((float)screenHeight * 550f / 768f);
    helpScrollView = new RecyclerView(mainContext);
    // Fully transparent, so the panel image shows through behind the pages.
    helpScrollView.setBackgroundColor(Color.argb(0, 0, 0, 0));

    rlp = new RelativeLayout.LayoutParams(screenWidth, scrollH);
    rlp.setMargins(0, (int)((float)screenHeight * 70f / 768f), 0, 0);
    helpScrollView.setLayoutParams(rlp);

    // Each page is twice as wide as it is tall (832/416 = 2). At 768 px tall, scrollH = 550 and
    // the page width is 1100.
    HelpAdapter ha = new HelpAdapter((int)((float)scrollH / 416f * 832f), scrollH);
    // A single horizontal row, so the pages scroll sideways.
    helpScrollView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));

    // The arguments 2 and 1 are passed as they stand. The listener's code decides what they mean.
    MyHSimpleOnItemTouchListener gopListener2 = new MyHSimpleOnItemTouchListener(2, 1);
    helpScrollView.addOnItemTouchListener(gopListener2);

    int y = (int)((float)screenHeight * 610f / 768f);

    // The indicator is placed at grid y 610 inside helpView and shares the id 2 with the scroll
    // listener below.
    helpPageIndicator = new MyPageIndicator(y, 2, helpView);
    MyHOnScrollListener gopListener3 = new MyHOnScrollListener(2, helpPageIndicator);
    helpScrollView.addOnScrollListener(gopListener3);
    helpScrollView.setAdapter(ha);

    helpView.addView(helpInfoButton);
    helpView.addView(helpLabel);
    helpView.addView(helpScrollView);

    // Inserted at index 1 and hidden, like the options panel.
    baseLayout.addView(helpView, 1);
    helpView.setVisibility(View.INVISIBLE);
  }
}
