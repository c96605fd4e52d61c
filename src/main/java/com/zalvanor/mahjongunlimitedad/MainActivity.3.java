package com.zalvanor.mahjongunlimitedad;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Holds all game and interface state in static fields, shared by the click handlers and the
 * engine.
 */
public class MainActivity extends Activity implements SharedPreferences.OnSharedPreferenceChangeListener{

	static public RelativeLayout mainView = null;
	static public RelativeLayout welcomeView = null;


	static public RelativeLayout baseLayout = null;
	static public Context mainContext = null;
	/**
	 * Maps a matrix position to an index in interfaceObjects; playerSequence, firstSelect and
	 * freePairs all store matrix positions.
	 */
	static public int[] gameMatrixIdx = new int [2175];	// game matrix map
	static public ArrayList<TileObject> interfaceObjects = new ArrayList<>(0); // interface objects list
	static public ArrayList<Number> playerSequence = new ArrayList<>(0);	// tiles played in each round
	static public ArrayList<TileObject> objectsToRemove = new ArrayList<>(0);	// removed pair of tiles
	/**
	 * Each set holds the two matrix positions of one removable pair.
	 */
	static public HashSet<Set<Number>> freePairs = new HashSet<>(0);		// all removable pairs

	static public int[] layoutImageIdx = new int [102];

	static public int screenWidth = 0;
	static public int screenHeight = 0;

	static public int currentLayout = 0;	// start from 0
	/**
	 * -1 means auto-solve is not running; any other value blocks undo and hint.
	 */
	static public int autoSolve = -1;

	/**
	 * Any value above -1 means an interface slide is in progress, and most buttons ignore clicks
	 * until then.
	 */
	static public int animationID = -1;
	static public int animPost = -1;
	static public int animationBegin, animationEnd;
	static public int firstSelect = -1;	// first pressed tile to check whether is equal to the second one
	static public int circleFrame = 0;
	static public boolean playSoundEffect = true;
	static public MJUSound soundEffect = null;
	/**
	 * Position of the next pair to hint within the iteration order of freePairs.
	 */
	static public int hintSelect = 0;

	static public boolean inSingleGame = false;
	static public int remainedShuffles = 0;

	// game interface view positions
	static public int VIEW_POSITION_1 = 0;	// visible screen
	static public int VIEW_POSITION_2 = 0;	// outside screen
	static public int VIEW_POSITION_3 = 0;	// half screen

	static public OutlineTextView m1Label = null;
	static public OutlineTextView m2Label = null;
	static private TextView timeLabel = null;
	static private MJButton backButton = null;
	static private MJButton forwardButton = null;
	static private MJButton infoButton = null;	// call for more info
	static private MJButton dismissButton = null;	// dismiss more info
	static private MJButton shuffleButton = null;
	static private MJButton restartButton = null;
	static private MJButton regenButton = null;
	static private MJButton solveButton = null;
	static private MJButton layoutButton = null;
	static private MJButton themeButton = null;

	static public SimpleDraweeView mainBG = null;
	static public SimpleDraweeView layoutImage = null;
	static public OutlineTextView statsItemLabel = null;
	static public OutlineTextView statsLabel = null;
	static private MJButton optionButton = null;
	static private MJButton helpButton = null;
	static public OutlineTextView confLabel = null;
	static public OutlineTextView confContentLabel = null;

	static public int baseGap = 0;

	// Builds the main game screen: buttons, labels, layout preview and their click handlers.
	static void setupMainView(){

		// Built once only; later calls return early, so listeners are not attached twice and
		// mainView is not added to baseLayout a second time.
		if (mainView != null){
			return;
		}

		mainView = new RelativeLayout(mainContext);
		RelativeLayout.LayoutParams tmpLayout = new RelativeLayout.LayoutParams(
				(int) screenWidth, (int) screenHeight);
		// The top margin places the panel at the visible position. The bottom margin is its
		// negative, so both shift by the same amount.
		tmpLayout.setMargins(baseGap, VIEW_POSITION_1, 0, -VIEW_POSITION_1);
		mainView.setLayoutParams(tmpLayout);

		// the view container
		mainBG = new SimpleDraweeView(mainContext);
		// The res scheme with a drawable id lets SimpleDraweeView load a packaged resource through
		// its usual URI path.
		Uri uri = new Uri.Builder()
				.scheme("res")
				.path(String.valueOf(R.drawable.panel))
				.build();

		mainBG.setImageURI(uri);
		mainBG.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
		LinearLayout.LayoutParams tmp1Layout = new LinearLayout.LayoutParams(
				(int) screenWidth, (int) screenHeight);

		mainBG.setLayoutParams(tmp1Layout);

		// All sizes are scaled from a 1024x768 reference; on a 2048x1536 screen the labels become
		// 300x100.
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
				// Clicks are ignored while the welcome view is shown, while an interface slide is
				// running (animationID > -1), or while auto-solve runs (autoSolve > -1).
				if (welcomeView.getVisibility() == View.VISIBLE){
					return;
				}

				if (animationID > -1) {
					return;
				}

				if (autoSolve > -1) {
					return;
				}

				clearAnimation();

				if (playerSequence.size() > 0) {
					if (playSoundEffect)
						soundEffect.play("BUTTON_CLICK");

					// playerSequence holds matrix positions, not list indexes; gameMatrixIdx turns
					// each into an index in interfaceObjects. Each undo takes back the last two
					// entries, one removed pair, and reactivates both tiles together with their
					// shadow objects.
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

					// Called only after both tiles are active again, so the free-pair search sees
					// the restored board.
					MJEngine.findFreeTiles();

					// firstSelect is also a matrix position, so it goes through gameMatrixIdx
					// before the pressed flag is cleared.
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

				// Reset even when nothing was selected, so the circle animation restarts from its
				// first frame.
				circleFrame = 0;

				if (freePairs.size() > 0) {
					if (playSoundEffect)
						soundEffect.play("BUTTON_CLICK");

					// Search the free tiles sets, find the next one to it, then animate it.
					Iterator<Set<Number>> iter = freePairs.iterator();
					// HashSet iteration order is unspecified but stays the same while the set is
					// unchanged, so skipping hintSelect entries walks the pairs in a fixed order
					// between moves.
					for (int i = 0; i < hintSelect; i++) {
						if (iter.hasNext()) {
							iter.next();
						}
					}
					if (iter.hasNext()) {
						Set<Number> workingSet = iter.next();

						Number[] workingTileIdx = new Number[workingSet.size()];
						workingSet.toArray(workingTileIdx);

						// Each pair set holds exactly two matrix positions, read here as elements
						// 0 and 1.
						int firstIdx = gameMatrixIdx[workingTileIdx[0].intValue()];
						TileObject workingTile = interfaceObjects.get(firstIdx);
						// Only values below 2 are raised to 1; a tile already at 2 or higher keeps
						// its animation state.
						if (workingTile.animation < 2)
							workingTile.animation = 1;

						int secondIdx = gameMatrixIdx[workingTileIdx[1].intValue()];
						workingTile = interfaceObjects.get(secondIdx);
						if (workingTile.animation < 2)
							workingTile.animation = 1;

						// Point to the next set for next time...
						hintSelect++;
						// hintSelect cycles through 0..size-1; with 3 free pairs, successive hints
						// use 0, 1, 2, 0.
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
		// The height never drops below 36 px and the width is always twice the height; with
		// screenHeight 480 the scaled height of 31 becomes 36, giving 72x36.
		if (ibtHeight < 36) ibtHeight = 36;
		int ibtWidth = ibtHeight * 2;
		infoButton = new MJButton(mainContext, 2, "", R.drawable.info_button, R.drawable.info_button1, ibtWidth, ibtHeight);
		RelativeLayout.LayoutParams ibtLayout = new RelativeLayout.LayoutParams(
				ibtWidth,  ibtHeight);
		// screenWidth * 1024 / 1024 equals screenWidth, so the button sits 16 px from the right
		// edge. Info and dismiss share this spot, and only dismiss starts visible.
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
				// Unlike undo and hint, these two buttons are not blocked by auto-solve; they stop
				// it instead.
				if (autoSolve > -1) {
					autoSolve = -1;
				}
				// animInterface reads animationID, animationBegin, animationEnd and animPost, so
				// all four are set before each call.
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
			animPost = 4;

			confLabel.setText(getText("shuffleBt"));
			// The confirmation text shows how many shuffles remain before the standard shuffle
			// message.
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
				// During a single game the panel slides to half screen with a confirmation text
				// first. Otherwise it slides fully off screen with a different animPost.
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

					// Outside a single game every tile is made active and unpressed again.
					// Animation values of 99 and above are kept.
					for (int i = 0; i < interfaceObjects.size(); i++){
						TileObject workingTile = interfaceObjects.get(i);
						workingTile.active = true;
						workingTile.pressed = false;

						if (workingTile.animation < 99)
							workingTile.animation = 0;
					}

					MJEngine.findFreeTiles();
					// History and pending removals are cleared after the free-pair search, so undo
					// has nothing to take back once a solve starts.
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
				animPost = 8;
				animInterface();
			}
		});

		int ipHeight = (int)(screenHeight * 210.0f / 768.0f);
		// Keeps the preview at a 220:175 aspect ratio; a height of 210 gives a width of 264.
		int ipWidth = (int)((float)ipHeight * 220.0f / 175.0f);	// depends on picture
		// Centres the preview in the space left of the column of big buttons. At 1024 wide,
		// leftMargin is 357, so (357 - 264) / 2 = 46.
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
		// Keeps the 113:80 aspect ratio of the option and help images; a height of 50 gives a
		// width of 70.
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
		// The offset is 1.4 button widths, so the gap between option and help is 0.4 of a button
		// width.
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

		// Children are drawn in the order they are added, so mainBG goes first and stays behind
		// every label and button.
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

		// Inserted at child index 1 so it sits above the view at index 0. baseLayout must already
		// have at least one child, or addView throws IndexOutOfBoundsException.
		baseLayout.addView(mainView, 1);

		// Runs last because it writes into statsItemLabel and statsLabel, which exist only from
		// this point on.
		updateStatsLabel();
	}

}
