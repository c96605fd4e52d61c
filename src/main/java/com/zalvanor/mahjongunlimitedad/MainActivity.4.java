package com.zalvanor.mahjongunlimitedad;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import java.util.ArrayList;

public class MainActivity extends Activity
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    public static Context mainContext = null;
    public static RelativeLayout baseLayout = null;
    public static ArrayList<TileObject> interfaceObjects = new ArrayList<TileObject>(0);
    public static ArrayList<Number> playerSequence = new ArrayList<Number>(0); //玩家选择序列
    public static ArrayList<TileObject> objectsToRemove = new ArrayList<TileObject>(0);
    public static MJUser mjUsers = new MJUser();
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static int currentBackground = 0;
    public static int currentTile = 0;
    public static int currentLayout = 0;
    public static int autoSolve = -1;
    public static int animationID = -1;        //当前动画序号
    public static int animPost = -1;          //动画执行后的动作序号
    public static int animationBegin = 0;
    public static int animationEnd = 0;
    public static boolean playSoundEffect = true;
    public static MJUSound soundEffect = null;

    public static int gameTodo = 0;

    public enum MatchState {
        matchStateOff,
        matchStateLookingForOpponent,
        matchStateRollingDice,
        matchStateServer,
        matchStateClient,
        matchStateEndGame
    }

    public static MatchState matchState = MatchState.matchStateOff;
    public static int VIEW_POSITION_1 = 0;
    public static int VIEW_POSITION_3 = 0;

    public static RelativeLayout layoutView = null;
    public static OutlineTextView layoutLabel = null;
    private static MJButton layoutInfoButton = null;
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
    public static int baseGap = 0;

    //创建按钮确认界面
    private static void setupConfirmView() {
        if (confirmView != null) return;
        confirmView = new RelativeLayout(mainContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
        // Top margin VIEW_POSITION_3 with an equal negative bottom margin moves the panel without
        // shrinking it, so it keeps its full screen size. Animations slide it between
        // VIEW_POSITION_1 and VIEW_POSITION_3.
        params.setMargins(baseGap, VIEW_POSITION_3, 0, -VIEW_POSITION_3);
        confirmView.setLayoutParams(params);

        SimpleDraweeView backView = new SimpleDraweeView(mainContext);
        // Fresco loads a local drawable through a "res" URI whose path is the resource id.
        Uri uri = new Uri.Builder().scheme("res")
                .path(String.valueOf(R.drawable.panel)).build();
        backView.setImageURI(uri);
        backView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(screenWidth, screenHeight);
        backView.setLayoutParams(params1);

        // Sizes come from a 1024x768 design grid scaled to the screen. For example, a 2048x1536
        // screen gives a 720x100 label.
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
        // Two buttons with three equal gaps. For a 1024-wide screen, buttonWidth is 310 and the
        // gap is (1024-620)/3 = 134, so Yes starts at x=134 and No at 579.
        params1.setMargins((int) ((screenWidth - buttonWidth * 2) / 3.0f), (int) (500.0f * screenHeight / 768.0f), 0, 0);
        yesButton.setLayoutParams(params1);
        yesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Clicks are ignored while any panel animation is running (animationID > -1).
                if (animationID > -1) return;
                if (playSoundEffect) soundEffect.play("BUTTON_CLICK");
                // The title text chosen when the panel was opened decides the action, so each
                // title must match its getText key exactly. A title matching none of these does
                // nothing and leaves the panel open.
                if (confLabel.getText().equals(getText("newBt"))) {
                    animationID = 3;
                    animationBegin = VIEW_POSITION_1;
                    animationEnd = VIEW_POSITION_3;
                    animPost = 6;
                    // New game and new layout count the game as played and stop it before saving,
                    // so the saved data already holds the updated count.
                    mjUsers.addGamePlayed(currentLayout);
                    stopGame();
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
                    TileObject tile;
                    for (int i = 0; i < interfaceObjects.size(); i++) {
                        tile = interfaceObjects.get(i);
                        tile.active = true;
                        tile.pressed = false;
                        // Only tiles with animation below 99 are reset; tiles at 99 or above keep
                        // their value.
                        if(tile.animation<99) tile.animation=0;
                    }
                    // Pending selections and queued removals are cleared before saving, so solving
                    // starts from an empty selection.
                    playerSequence.clear();
                    objectsToRemove.clear();
                    writeUserData();
                    animInterface();
                } else if (confLabel.getText().equals(getText("restartBt"))) {
                    // Restart and shuffle neither count a game as played nor stop the game; they
                    // only close the panel with their own post-animation action.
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
                    // Both match types set gameTodo to 3 and count a game, but do not call
                    // stopGame or writeUserData here.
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
                    animPost = 29;
                    animInterface();
                }
            }
        });
        noButton = new MJButton(mainContext, 3, getText("noBt"), R.drawable.big_glass_button, R.drawable.big_glass_button1, buttonWidth, buttonHeight);
        params1 = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        params1.setMargins((int) ((screenWidth - buttonWidth * 2) / 3.0f * 2.0f + buttonWidth), (int) (500.0f * screenHeight / 768.0f), 0, 0);
        noButton.setLayoutParams(params1);
        // No always closes the panel with post action 5, whatever the title is.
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
        // The background is added first so the labels and buttons are drawn above it.
        confirmView.addView(backView);
        confirmView.addView(confLabel);
        confirmView.addView(confContentLabel);
        confirmView.addView(yesButton);
        confirmView.addView(noButton);
        // Index 1 places the panel just above baseLayout's first child. Each later setup call
        // inserts at the same index, pushing earlier panels above it.
        baseLayout.addView(confirmView, 1);
        // Added invisible but already laid out, so an animation can show it without measuring it
        // again.
        confirmView.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds the layout chooser panel once, with the same off-screen placement as the confirm
     * panel.
     */
    private static void setupLayoutView() {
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
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(screenWidth, screenHeight);
        backView.setLayoutParams(params1);
        layoutView.addView(backView);

        int labelWidth = (int) (360.0f * screenWidth / 1024.0f);
        int labelHeight = (int) (54.0f * screenHeight / 768.0f);
        layoutLabel = new OutlineTextView(mainContext, 2, getText("layoutBt"));
        params1 = new RelativeLayout.LayoutParams(labelWidth, labelHeight);
        params1.setMargins((int) (0.5 * (screenWidth - labelWidth)), (int) (18.0f * screenHeight / 768.0f), 0, 0);
        layoutLabel.setLayoutParams(params1);

        // The dismiss button is sized from screen height with a floor of 36 px, then made twice as
        // wide. For example, a height of 480 gives 31, which is raised to 36, giving 72x36.
        int buttonWidth = (int) (50.0f * screenHeight / 768.0f);
        buttonWidth = buttonWidth < 36 ? 36 : buttonWidth;
        int buttonHeight = buttonWidth;
        buttonWidth *= 2;
        layoutInfoButton = new MJButton(mainContext,2,"",R.drawable.dismiss_button,R.drawable.dismiss_button1,buttonWidth,buttonHeight);
        params1 = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        // The first term is screenWidth, so the button sits 16 px from the right edge.
        params1.setMargins((int) (1024.0f * screenWidth / 1024.0f) - buttonWidth - 16, (int) (6.0f * screenHeight / 768.0f), 0, 0);
        layoutInfoButton.setLayoutParams(params1);
        layoutInfoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Dismiss is blocked while autoSolve is active, not while an animation runs.
                if (autoSolve > -1) return;
                if (playSoundEffect) soundEffect.play("BUTTON_CLICK");
                animationID = 2;
                animationBegin = VIEW_POSITION_1;
                animationEnd = VIEW_POSITION_3;
                animPost = 3;
                // During a server match, closing leads to post action 21 instead of the normal
                // one.
                if(matchState == MatchState.matchStateServer) animPost = 21;
                animInterface();
            }
        });
        int tileHeight = (int) (210.0f * screenHeight / 768.0f);
        // Cells keep a 220:175 aspect. At height 768 this gives 210x264.
        int tileWidth = (int) (220 * tileHeight / 175.0f);
        layoutScrollView = new RecyclerView(mainContext);
        // Fully transparent, so the panel image shows through behind the list.
        layoutScrollView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        params1 = new RelativeLayout.LayoutParams(screenWidth, (int) (550.0f * screenHeight / 768.0f));
        params1.setMargins(0, (int) (90.0f * screenHeight / 768.0f), 0, 0);
        layoutScrollView.setLayoutParams(params1);
        LayoutAdapter adapter = new LayoutAdapter(tileWidth, tileHeight, currentLayout);
        // Orientation 0 is horizontal: two rows that scroll sideways.
        layoutScrollView.setLayoutManager(new StaggeredGridLayoutManager(2, 0));
        // The same value, 17, goes to the touch listener, the page indicator and the scroll
        // listener; keep them equal when changing it.
        MySimpleOnItemTouchListener layoutListener = new MySimpleOnItemTouchListener(17, 2);
        layoutScrollView.addOnItemTouchListener(layoutListener);
        labelHeight = (int) (625.0f * screenHeight / 768.0f);
        layoutPageIndicator = new MyPageIndicator(labelHeight, 17, layoutView);
        MyOnScrollListener onScrollListener = new MyOnScrollListener(17, layoutPageIndicator);
        layoutScrollView.addOnScrollListener(onScrollListener);
        // The adapter is attached after the listeners, so the first layout pass already reports to
        // the indicator.
        layoutScrollView.setAdapter(adapter);
        layoutView.addView(layoutLabel);
        layoutView.addView(layoutInfoButton);
        layoutView.addView(layoutScrollView);
        baseLayout.addView(layoutView, 1);
        layoutView.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds the theme panel once: a tile-set row and a background row, each with its own
     * indicator.
     */
    private static void setupThemeView() {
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
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(screenWidth, screenHeight);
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
                animationID = 4;
                animationBegin = VIEW_POSITION_1;
                animationEnd = VIEW_POSITION_3;
                animPost = 9;
                // As with the layout panel, a server match redirects the close action to 21.
                if(matchState == MatchState.matchStateServer) animPost = 21;
                animInterface();
            }
        });
        int tileHeight = (int) (210.0f * screenHeight / 768.0f);
        int tileWidth = (int) (220 * tileHeight / 175.0f);
        tileScrollView = new RecyclerView(mainContext);
        tileScrollView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        // Height 270 on the 768 grid, starting at 80. The background row starts at 360, so the two
        // rows do not overlap.
        params1 = new RelativeLayout.LayoutParams(screenWidth, (int) (270.0f * screenHeight / 768.0f));
        params1.setMargins(0, (int) (80.0f * screenHeight / 768.0f), 0, (int) (108.0f * screenHeight / 768.0f));
        tileScrollView.setLayoutParams(params1);
        TileAdapter adapter = new TileAdapter(tileWidth, tileHeight, currentTile);
        // One horizontal row per list.
        tileScrollView.setLayoutManager(new StaggeredGridLayoutManager(1, 0));
        // Tile lists use value 2 and background lists use 7. Each value is shared by its touch
        // listener, indicator and scroll listener.
        MySimpleOnItemTouchListener tileListener = new MySimpleOnItemTouchListener(2, 1);
        tileScrollView.addOnItemTouchListener(tileListener);
        labelHeight = (int) (330.0f * screenHeight / 768.0f);
        tilePageIndicator = new MyPageIndicator(labelHeight, 2, themeView);
        MyOnScrollListener onScrollListener = new MyOnScrollListener(2, tilePageIndicator);
        tileScrollView.addOnScrollListener(onScrollListener);
        tileScrollView.setAdapter(adapter);

        bgScrollView = new RecyclerView(mainContext);
        bgScrollView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        params1 = new RelativeLayout.LayoutParams(screenWidth, (int) (270.0f * screenHeight / 768.0f));
        params1.setMargins(0, (int) (360.0f * screenHeight / 768.0f), 0, 0);
        bgScrollView.setLayoutParams(params1);
        // The background list reuses the tile cell size and starts at the saved currentBackground.
        BGAdapter bgAdapter = new BGAdapter(tileWidth, tileHeight, currentBackground);
        bgScrollView.setLayoutManager(new StaggeredGridLayoutManager(1, 0));
        MySimpleOnItemTouchListener bgListener = new MySimpleOnItemTouchListener(7, 1);
        bgScrollView.addOnItemTouchListener(bgListener);
        labelHeight = (int) (610.0f * screenHeight / 768.0f);
        bgPageIndicator = new MyPageIndicator(labelHeight, 7, themeView);
        MyOnScrollListener bgOnScrollListener = new MyOnScrollListener(7, bgPageIndicator);
        bgScrollView.addOnScrollListener(bgOnScrollListener);
        bgScrollView.setAdapter(bgAdapter);

        themeView.addView(themeLabel);
        themeView.addView(themeInfoButton);
        themeView.addView(tileScrollView);
        themeView.addView(bgScrollView);
        baseLayout.addView(themeView, 1);
        themeView.setVisibility(View.INVISIBLE);
    }

}
