/*
 * Fixed game settings: the timer interval, counts for tiles, backgrounds, layouts, help pages and
 * unlocking, ad identifiers, and screen geometry. All geometry values are derived from SHIFT_Y,
 * which reads MainActivity.screenHeight when this class is first initialized. Because the fields
 * are static final, screenHeight must already hold the real height at that moment, or every
 * derived size is computed from the wrong value and never recomputed.
 */
package com.zalvanor.mahjongunlimitedad;

import java.util.Random;

public final class BBConfiguration {
    // CUSTOMIZATIONS
	public static final boolean DEBUG = BuildConfig.DEBUG;

    public static final long GAME_TIMER_INTERVAL     = 500;

    public static final int CIRCLE_FRAME_COUNT = 60;
    public static final int MAXIMUM_TILES = 144;
    public static final int GAMES_TO_REVIEW1 = 5;
    public static final int GAMES_TO_REVIEW2 = 12;
    public static final int HELP_PAGES = 2;
    public static final int TOTAL_LOCKED_CONTENTS = 109;
    public static final int TILE_PAGES = 2;
    public static final int TOTAL_TILES = 6;
    public static final int PTS_TO_UNLOCK = 2;
    public static final int TOTAL_BGS = 21;
    public static final int BG_PAGES = 7;

    public static final int LAYOUT_X = 29;
    public static final int LAYOUT_Y = 15;
    public static final int LAYOUT_Z = 5;
    public static final int LAYOUT_PAGES = 17;
    public static final int TOTAL_LAYOUT = 102;
    /**
     * Counts the cells in the layout grid, 29 * 15 * 5 = 2175.
     */
    public static final int LAYOUT_MATRIX_SIZE = LAYOUT_X * LAYOUT_Y * LAYOUT_Z;

    public static final String ADMOB_ID = "ca-app-pub-0000000000000000/0000000001";
    public static final String ADMOB_ID_INT = "ca-app-pub-0000000000000000/0000000002";
    public static final String ADMOB_ID_REC = "ca-app-pub-0000000000000000/0000000003";

    public static final String MM_ID = "MM_ID_PLACEHOLDER";
    public static final String MM_ID_INT = "MM_ID_INT_PLACEHOLDER";
    public static final String MM_ID_REC = "MM_ID_REC_PLACEHOLDER";

    public static final String AD_TYPE_URL = "http://www.ad-publisher.example/android/android15.html";
    public static final float SHIFT_Z = -0.02f;

    // Random integer in the inclusive range [min, max]
    public static int RANDOM_INT(int min, int max) {
        Random rand = new Random();
        // The bound (max + 1) - min makes the result inclusive of max; for min 2 and max 5
        // nextInt(4) gives 0 to 3, so the result is 2 to 5. If max is below min the bound is zero
        // or negative and nextInt throws.
        int i = rand.nextInt((max + 1) - min);
        if ( i<0 ) i = Math.abs(i);
        return min + i;
    }

    public final static float M_PI = 3.14159274f;
    /**
     * Negative half of one ninth-point-three of the screen height; a screen height of 930 gives
     * -50.
     */
    public final static float SHIFT_Y = MainActivity.screenHeight*-1f / 9.3f / 2f;
    /**
     * The offsets and sizes below are SHIFT_Y scaled in fortieths; with SHIFT_Y = -50, SHIFT_X is
     * 50 / 40 * 28 = 35.
     */
    public final static float SHIFT_X = SHIFT_Y*-1f/40f*28f;
    public final static float SHIFT_X_PER_LAYER = SHIFT_Y/40f*6f;
    public final static float SHIFT_Y_PER_LAYER = SHIFT_Y*-1f/40f*4f;

    /**
     * With SHIFT_Y = -50 this gives 103.75, and TILE_SIZE_X below gives 80.
     */
    public final static float TILE_SIZE_Y = SHIFT_Y*-1f/40f*83f;
    public final static float TILE_SIZE_X = SHIFT_Y*-1f/40f*64f;
    public final static float SHADOW_SIZE_X = SHIFT_Y*-1f/40f*92f;
    public final static float SHADOW_SIZE_Y = SHIFT_Y*-1f/40f*110f;
    /**
     * With SHIFT_X = 35 this is -35 * 2 * 7.5 = -525.
     */
    public final static float LAYOUT_ORIGIN_X_NO_AD = SHIFT_X*-1*2*7.5f;
    public final static float LAYOUT_ORIGIN_X = LAYOUT_ORIGIN_X_NO_AD+30f;
    public final static float MAIN_PAGE_BORDER_SIZE = SHIFT_Y*-1*2*0.7f;
    /**
     * With a screen height of 930 and SHIFT_Y = -50 this is 465 - 30 = 435.
     */
    public final static float LAYOUT_ORIGIN_Y = MainActivity.screenHeight*0.5f+SHIFT_Y*2*0.3f;
}
