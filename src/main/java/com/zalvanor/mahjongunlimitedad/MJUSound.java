/*
 * Loads nine short sound effects, each into its own SoundPool, and plays them by name at one
 * shared gain. The constructor starts every load asynchronously, and each pool's completion
 * listener sets the matching loaded flag, so play does nothing for a sound until its load has
 * finished. The arrays poolID, loaded and sp are parallel and indexed 0 to 8 in the order the
 * constructor loads them, and play maps a name to that index. release frees every pool and nulls
 * the arrays, so it has to be the last call on the object.
 */
package com.zalvanor.mahjongunlimitedad;

import android.media.SoundPool;

public class MJUSound {

    /**
     * Sample ids returned by SoundPool.load, one per pool; each id only means something to the
     * pool at the same index in sp.
     */
    private int poolID[] = {0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Set true by the load-complete callback of the pool at the same index; play checks it, so a
     * sound requested before its data is ready is skipped rather than played.
     */
    private boolean loaded[] = {false, false, false, false, false,
            false, false, false, false};
    private SoundPool sp[] = new SoundPool[9];
    /**
     * Used as both left and right volume in every play call; setVolume keeps it within 0.0 to 1.0.
     */
    private float gain = 1.0f;

    /**
     * MainActivity.mainContext must already be set, since every load here reads it.
     */
    public MJUSound() {

        // tile select sound
        sp[0] = new SoundPool.Builder().setMaxStreams(1).build();
        sp[0].setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                loaded[0] = true;
            }
        });
        poolID[0] = sp[0].load(MainActivity.mainContext, R.raw.click18c, 1);

        // tile down sound
        sp[1] = new SoundPool.Builder().setMaxStreams(5).build();
        sp[1].setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                loaded[1] = true;
            }
        });
        poolID[1] = sp[1].load(MainActivity.mainContext, R.raw.click7c, 1);

        // tile fly sound
        sp[2] = new SoundPool.Builder().setMaxStreams(1).build();
        sp[2].setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                loaded[2] = true;
            }
        });
        poolID[2] = sp[2].load(MainActivity.mainContext, R.raw.wood036, 1);

        // button click sound
        sp[3] = new SoundPool.Builder().setMaxStreams(1).build();
        sp[3].setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                loaded[3] = true;
            }
        });
        poolID[3] = sp[3].load(MainActivity.mainContext, R.raw.click21c, 1);

        // new game sound
        sp[4] = new SoundPool.Builder().setMaxStreams(1).build();
        sp[4].setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                loaded[4] = true;
            }
        });
        poolID[4] = sp[4].load(MainActivity.mainContext, R.raw.flute3, 1);

        // wrong tile click sound
        sp[5] = new SoundPool.Builder().setMaxStreams(1).build();
        sp[5].setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                loaded[5] = true;
            }
        });
        poolID[5] = sp[5].load(MainActivity.mainContext, R.raw.wood040, 1);

        // count down sound
        sp[6] = new SoundPool.Builder().setMaxStreams(1).build();
        sp[6].setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                loaded[6] = true;
            }
        });
        poolID[6] = sp[6].load(MainActivity.mainContext, R.raw.click18a, 1);

        // win sound
        sp[7] = new SoundPool.Builder().setMaxStreams(1).build();
        sp[7].setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                loaded[7] = true;
            }
        });
        poolID[7] = sp[7].load(MainActivity.mainContext, R.raw.win, 1);

        // no pair sound
        sp[8] = new SoundPool.Builder().setMaxStreams(1).build();
        sp[8].setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                loaded[8] = true;
            }
        });
        poolID[8] = sp[8].load(MainActivity.mainContext, R.raw.ringing, 1);
    }

    /**
     * A name that matches none of the constants leaves soundIndex at 0, so the tile select sound
     * plays.
     */
    public void play(String which) {
        int soundIndex = 0;
        if (which == "TILE_CLICK") {
            soundIndex = 0;
        } else if (which == "TILE_DOWN") {
            soundIndex = 1;
        } else if (which == "TILE_FLY") {
            soundIndex = 2;
        } else if (which == "BUTTON_CLICK") {
            soundIndex = 3;
        } else if (which == "NEW_GAME_SOUND") {
            soundIndex = 4;
        } else if (which == "WRONG_TILE") {
            soundIndex = 5;
        } else if (which == "COUNT_DOWN") {
            soundIndex = 6;
        } else if (which == "WIN_SOUND") {
            soundIndex = 7;
        } else if (which == "NO_PAIR_SOUND") {
            soundIndex = 8;
        }

        if (loaded[soundIndex]) {
            // Plays at priority 1 with loop 0 (play once) and rate 1.0 (normal pitch), using gain
            // for both channels.
            sp[soundIndex].play(poolID[soundIndex], gain, gain, 1, 0, 1.00f);
        }
    }

    /**
     * Clamps rather than rejects: 1.5 becomes 1.0 and -0.2 becomes 0.0.
     */
    public void setVolume(float v) {
        gain = v;
        if (gain > 1.0f) {
            gain = 1.0f;
        }
        if (gain < 0.0f) {
            gain = 0.0f;
        }
    }

    /**
     * Every non-null pool is released before its slot is cleared, and then all three array
     * references are dropped, so the sounds cannot be played again.
     */
    public final void release() {
        poolID = null;
        loaded = null;

        for (int i = 0; i < 9; i++) {
            if (sp[i] != null) {
                sp[i].release();
            }
            sp[i] = null;
        }
        sp = null;
    }
}
