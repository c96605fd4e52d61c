package com.zalvanor.mahjongunlimitedad;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.AdView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainActivity extends Activity implements SharedPreferences.OnSharedPreferenceChangeListener {

	public static float[] vertexArray = new float[2312];
	public static float[] colorArray = new float[4624];
	public static float[] textureArray = new float[2552];
	public static int[] gameMatrix = new int[2175];
	public static int[] gameMatrixIdx = new int[2175];

	public static MyGLSurfaceView mGLView;
	public static ArrayList<TileObject> interfaceObjects = new ArrayList<TileObject>(0);
	public static ArrayList<Number> playerSequence = new ArrayList<Number>(0);
	public static ArrayList<TileObject> objectsToRemove = new ArrayList<TileObject>(0);
	public static ArrayList<TileObject> bgObject = new ArrayList<TileObject>(0);
	
	public static Map<String, Object> textLibrary = new HashMap<String, Object>();
	public static ArrayList<Object> tileAlias = new ArrayList<Object>(0);
	public static int[] layoutImageIdx = new int[102];
	public static int screenWidth = 0;
	public static int screenHeight = 0;

	public static int slotCount = 0;
	public static boolean holdTouch = false;
	public static int animationID = -1;
	public static int animPost = -1;
	public static int animationBegin = 0;
	public static int animationEnd = 0;
	public static int firstSelect = -1;
	public static int circleFrame = 0;
	public static boolean playSoundEffect = true;
	public static MJUSound soundEffect = null;

	public static boolean inSingleGame = false;
	public static Calendar gameStartDate = null;
	public static long gameInitialInterval = 0;
	public static int gameTodo = 0;
	
	public static MatchState matchState = MatchState.matchStateOff;
	public static MatchEndState myMatchEndState = new MatchEndState();

	public static int VIEW_POSITION_2 = 0;
	public static int VIEW_POSITION_3 = 0;
	public static boolean isPad = false;

	public enum MatchState{
		matchStateOff,
		matchStateLookingForOpponent,
		matchStateRollingDice,
		matchStateServer,
		matchStateClient,
		matchStateEndGame
	};
	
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

	public static AdView bannerView = null;
	public static AdSource showBannerAd = AdSource.adUseNone;
	public static AdSource showRecAd = AdSource.adUseAdmob;
	public static AdSource showInterstitialAd = AdSource.adUseAdmob;
	public static int gamesToAd = 1;
	public static boolean reloadAd = false;
	public static AdView recView = null;
	
	/**
	 * The downloaded settings only ever choose adUseNone or adUseAdmob.
	 */
	public enum AdSource{
		adUseNone,
		adUseiAd,
		adUseAdmob,
		adUseMM,
	}

	@Override
	public void onDestroy() {	
		if(MainActivity.bannerView != null){
			MainActivity.bannerView.destroy();
		}
		if(MainActivity.recView != null){
			MainActivity.recView.destroy();
		}

		// soundEffect must be set before the activity is destroyed, because it is released without
		// a null check.
		soundEffect.release();
		// These fields are static, so anything reading them after destroy sees null.
		vertexArray = null;
		colorArray = null;
		textureArray = null;
		MainActivity.gameMatrix = null;
		MainActivity.gameMatrixIdx = null;
		MainActivity.layoutImageIdx = null;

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
	 * Large and xlarge screen layouts both count as tablets.
	 */
	private boolean isTablet() {
		boolean xlarge = ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		boolean large = ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		return (xlarge || large);
	}

	private void DetermineFontSize() {
		if (isPad) {
			int H = screenHeight;
			// Shadows grow linearly from 1 at height 600, adding 0.2 per 100 px. H=1200 gives 2.2
			// and a stroke of 3+0.6*6=6.6. Heights under 600 go below 1, and no floor is applied.
			MainActivity.shadowDx1 = 1+(H-600)/1000.0f*2;
			MainActivity.shadowDx2 = 1+(H-600)/1000.0f*2;
			MainActivity.shadowDx3 = 1+(H-600)/1000.0f*2;
			MainActivity.shadowDx4 = 1+(H-600)/1000.0f*2;
			MainActivity.shadowDx5 = 1+(H-600)/1000.0f*2;
			MainActivity.shadowDx6 = 1+(H-600)/1000.0f*2;
			MainActivity.shadowDx7 = 1+(H-600)/1000.0f*2;
			MainActivity.shadowDx8 = 0+(H-600)/1000.0f*2;
			MainActivity.strokeWidth = 3.0f+(H-600)/1000.0f*6;

			int screenLayout = getResources().getConfiguration().screenLayout;
		} 
		else {
			// 0.000625*H, floored at 0.5. H=1600 gives 1.0, and any height under 800 gives 0.5.
			MainActivity.shadowDx1 = MainActivity.screenHeight * 0.000625f;
			if(MainActivity.shadowDx1 < 0.5f){
				MainActivity.shadowDx1 = 0.5f;
			}
			MainActivity.shadowDx2 = 1;
			// 0.00125*H, floored at 1. H=1600 gives 2.0.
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

		// Font sizes are scaled against a 768 px reference height and truncated. For H=1080,
		// 24*1080/768=33.75 becomes 33.
		MainActivity.fontSize1 = (int)(MainActivity.screenHeight * 24.0f / 768.0f);
		MainActivity.fontSize2 = (int)(MainActivity.screenHeight * 26.0f / 768.0f);
		MainActivity.fontSize3 = (int)(MainActivity.screenHeight * 23.0f / 768.0f);
		MainActivity.fontSize4 = (int)(MainActivity.screenHeight * 40.0f / 768.0f);
		MainActivity.fontSize5 = (int)(MainActivity.screenHeight * 25.0f / 768.0f);
		MainActivity.fontSize6 = (int)(MainActivity.screenHeight * 26.0f / 768.0f);
		MainActivity.fontSize7 = (int)(MainActivity.screenHeight * 21.0f / 768.0f);
		MainActivity.fontSize8 = (int)(MainActivity.screenHeight * 19.0f / 768.0f);
	}
	
	public static boolean isNetworkConnected(Context ctx){
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	        Network network = cm.getActiveNetwork();
	        if (network != null) {
	        	final NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(network);
	            // Only these four transports count as connected.
	            if (networkCapabilities != null && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || 
	            		networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || 
	            		networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
	            		networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH))) {
	            	// A true result also starts a download of the ad settings. On R and later it
	            	// runs on an executor, otherwise on DownloadHelper.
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
				// An empty body makes readLine return null, and the resulting exception is
				// swallowed by the catch below.
				String response = reader.readLine();
				response = response.replaceAll("\r", "");
				response = response.replaceAll("\n", "");
				response = response.trim();

				ArrayList<Number> numbers = new ArrayList<Number>(0);
				Scanner s = new Scanner(response);
				// Tokens are split on any character other than a letter, digit, comma, period or
				// hyphen, so "1 0 1 3" gives four tokens. A token that is not an integer makes
				// nextInt throw, and the catch below leaves every ad setting unchanged.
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
				// All four values must be present. With three or fewer, none of the ad settings
				// are touched.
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
							// Unlike banner and rec, the interstitial defaults to showing ads.
							// Only an explicit 0 turns it off.
							MainActivity.showInterstitialAd  = AdSource.adUseAdmob;
							if(numbers.get(i).intValue() == 0){
								MainActivity.showInterstitialAd = AdSource.adUseNone;
							}
							if(numbers.get(i).intValue() == 1){
								MainActivity.showInterstitialAd = AdSource.adUseAdmob;		
							}
						}
						else if(i == 3){
							// The count is taken as sent. No range is applied here.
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
				// This is set in finally, so the ad reload is requested even when the download or
				// parsing fails.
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
	}

	public static CGRect screenRectFromMeshRect(CGRect r, BBPoint p){
		BBPoint centerPoint = new BBPoint(0,0,0);
		BBPoint originPoint = new BBPoint(0,0,0);
		// Mesh coordinates have their origin at the screen centre with y pointing up, while screen
		// y points down. For an 800x480 screen, p=(100,50) and a 40x60 rect, the centre is
		// (500,190) and the origin is (480,160).
		centerPoint.x = MainActivity.screenWidth * 0.5f + p.x;
		centerPoint.y = MainActivity.screenHeight * 0.5f - p.y;
		originPoint.x = centerPoint.x - r.width * 0.5f;
		originPoint.y = centerPoint.y - r.height * 0.5f;

		CGRect screenRect = new CGRect(originPoint.x, originPoint.y, r.width, r.height);
		return screenRect;
	}
	
	/**
	 * Every active tile that has a shadow gets that shadow re-enabled and unpressed. Touch input
	 * is then released.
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
	 * Only animation 1 is reset. Flying copies use 3 and keep animating.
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
	 * firstSelect holds the matrix index of the first picked tile, or -1. gameMatrixIdx maps a
	 * matrix index to its position in interfaceObjects.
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
			TileObject firstTouch = interfaceObjects.get(gameMatrixIdx[MainActivity.firstSelect]);
			firstTouch.pressed = false;
			currentTile.pressed = true;
			MainActivity.circleFrame = 0;
			MainActivity.firstSelect = currentIdx;
			if (MainActivity.playSoundEffect) {
				MainActivity.soundEffect.play("WRONG_TILE");
			}
		}

		if (removeSelected) {
			currentTile.pressed = false;
			currentTile.active = false;
			// A matched tile is expected to have a shadow (shadowIdx != -1).
			TileObject iButton = interfaceObjects.get(currentTile.shadowIdx);
			iButton.active = false;
			TileObject firstTouch = interfaceObjects.get(gameMatrixIdx[MainActivity.firstSelect]);
			firstTouch.pressed = false;
			firstTouch.active = false;
			TileObject jButton = interfaceObjects.get(firstTouch.shadowIdx);
			jButton.active = false;

			// Two entries are added per matched pair. The board is finished when the size reaches
			// slotCount.
			playerSequence.add(MainActivity.firstSelect);
			playerSequence.add(currentIdx);

			MainActivity.firstSelect = -1;
			MainActivity.circleFrame = 0;

			// This runs after both tiles are deactivated, so the tiles under them are counted as
			// free.
			MJEngine.findFreeTiles();

			float dy = BBConfiguration.SHIFT_Y;
			float verticalShift = screenHeight * 0.5f * 1.0f
					- BBConfiguration.LAYOUT_ORIGIN_Y * 1.0f
					- dy * 1.0f * 17.0f;

			// copies of the matched pair that fly away from the board
			int id = MainActivity.gameMatrix[firstTouch.matrixIndex];
			String firstMeshName = (String)MainActivity.tileAlias.get(id);
			TileObject firstObject = new TileObject(firstMeshName, firstTouch.index);
			firstObject.mKey = firstTouch.mKey;
			firstObject.scale = new BBPoint(BBConfiguration.TILE_SIZE_X * 1.0f, BBConfiguration.TILE_SIZE_Y * 1.0f, 1.0f);
			// beginPoint refers to the same BBPoint object as the board tile's translation.
			firstObject.beginPoint = firstTouch.translation;

			// A z of 0.8 lifts the flying copy above the board.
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
			secondObject.scale = new BBPoint(BBConfiguration.TILE_SIZE_X * 1.0f, BBConfiguration.TILE_SIZE_Y * 1.0f, 1.0f);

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

			if (MainActivity.playerSequence.size() == MainActivity.slotCount) {
				// A result is recorded only for a single game with no match running and a known
				// start date.
				if(MainActivity.matchState == MatchState.matchStateOff && MainActivity.gameStartDate != null && MainActivity.inSingleGame){
					Calendar c = Calendar.getInstance();
					// Whole seconds since the start, plus the carried-over interval. A start
					// 95,500 ms ago with an interval of 30 gives 95+30=125. abs keeps a clock
					// moved backwards from producing a negative value.
					long elapsedTime = Math.abs(c.getTimeInMillis() - MainActivity.gameStartDate.getTimeInMillis()) / 1000L;
					long endTime = elapsedTime + MainActivity.gameInitialInterval;
					myMatchEndState.endTime = (int)endTime;
					myMatchEndState.tilesRemained = 0;
					stopGame();
					MainActivity.animationID = 1;
					MainActivity.animationBegin = VIEW_POSITION_2;
					MainActivity.animationEnd = VIEW_POSITION_3;
					MainActivity.animPost = 19;
					printResult();
					animInterface();
				}
			}
		}
	}	
		
	/**
	 * The key must exist in textLibrary. Stored strings hold a literal backslash-n, which is
	 * turned into the platform line separator.
	 */
	public static String getText(String key){
		String s = (String)MainActivity.textLibrary.get(key);
		s = s.replace("\\n", System.getProperty("line.separator"));
		return s;
	}
}
