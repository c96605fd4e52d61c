package com.zalvanor.mahjongunlimitedad;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.facebook.drawee.drawable.FadeDrawable;
import com.facebook.drawee.generic.RootDrawable;
import com.facebook.drawee.view.SimpleDraweeView;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays the game as a player would, under Robolectric: starts it, taps its buttons and tiles, and
 * lets looper time pass. The game hands work to other threads that post back to the main looper,
 * so time passes in 16 ms steps with a short real pause between them.
 */
final class Play {
    private Play() {
    }

    /** Starts MainActivity and waits until the welcome screen has gone. */
    static ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        runUntil(() -> MainActivity.welcomeView.getParent() == null && MainActivity.mainView != null, 10000);
        run(500);
        return controller;
    }

    static void run(long ms) {
        long end = SystemClock.uptimeMillis() + ms;
        while (SystemClock.uptimeMillis() < end) {
            step();
        }
    }

    static void runUntil(BooleanSupplier done, long maxMs) {
        long end = SystemClock.uptimeMillis() + maxMs;
        while (!done.getAsBoolean()) {
            if (SystemClock.uptimeMillis() >= end) {
                fail("not reached within " + maxMs + " ms of looper time");
            }
            step();
        }
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        try {
            Thread.sleep(1);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Clicks the view and lets the panels slide. */
    static void click(View view) {
        view.performClick();
        run(1500);
    }

    /** The visible button in the panel whose text is the library's text for key. */
    static MJButton button(ViewGroup panel, String key) {
        for (View view : texts(panel)) {
            if (view instanceof MJButton && ((MJButton) view).getText().toString().equals(MainActivity.getText(key))) {
                return (MJButton) view;
            }
        }
        throw new AssertionError("no button " + key);
    }

    /** A button that shows no text, by its field name in MainActivity. */
    static MJButton imageButton(String name) {
        return (MJButton) field(MainActivity.class, name, null);
    }

    static Object field(Class<?> owner, String name, Object target) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Reads the save file back, as the next start does. */
    static void readUserData() {
        try {
            Method read = MainActivity.class.getDeclaredMethod("readUserData");
            read.setAccessible(true);
            read.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static final int[] SOUNDS = {R.raw.click18c, R.raw.click7c, R.raw.wood036, R.raw.click21c,
            R.raw.flute3, R.raw.wood040, R.raw.click18a, R.raw.win, R.raw.ringing};

    /** Lets every sound pool report its sound loaded, as the platform does after a while. */
    static void soundsLoaded() {
        SoundPool[] pools = (SoundPool[]) field(MJUSound.class, "sp", MainActivity.soundEffect);
        for (int i = 0; i < pools.length; i++) {
            shadowOf(pools[i]).notifyResourceLoaded(SOUNDS[i], true);
        }
    }

    /** Whether the raw sound was played since the last call. */
    static boolean played(int raw) {
        boolean played = false;
        for (SoundPool pool : (SoundPool[]) field(MJUSound.class, "sp", MainActivity.soundEffect)) {
            played |= shadowOf(pool).wasResourcePlayed(raw);
            shadowOf(pool).clearPlayed();
        }
        return played;
    }

    /** The visible views that show text, in drawing order. */
    static ArrayList<TextView> texts(View view) {
        ArrayList<TextView> found = new ArrayList<TextView>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                found.add((TextView) view);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    found.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return found;
    }

    /** The texts of the main panel's visible buttons. */
    static String mainPanelTexts() {
        ArrayList<String> texts = new ArrayList<String>();
        for (TextView view : texts(MainActivity.mainView)) {
            if (view instanceof MJButton && view.getText().length() > 0) {
                texts.add(view.getText().toString());
            }
        }
        return texts.toString();
    }

    /** New Game from the main panel; waits until the tiles have landed and the clock runs. */
    static void newGame() {
        click(button(MainActivity.mainView, "newBt"));
        runUntil(() -> !MainActivity.holdTouch && MainActivity.inSingleGame, 20000);
    }

    static int slot(int col, int row, int layer) {
        return col + BBConfiguration.LAYOUT_X * (row + BBConfiguration.LAYOUT_Y * layer);
    }

    static TileObject tile(int slot) {
        return MainActivity.interfaceObjects.get(MainActivity.gameMatrixIdx[slot]);
    }

    /** Taps the board at the centre of the tile in slot. */
    static void tap(int slot) {
        TileObject tile = tile(slot);
        float x = MainActivity.screenWidth * 0.5f + tile.endPoint.x + MainActivity.baseGap;
        float y = MainActivity.screenHeight * 0.5f - tile.endPoint.y;
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
        MainActivity.mGLView.dispatchTouchEvent(down);
        down.recycle();
        run(48);
    }

    /** The slots of the tiles on the board. */
    static ArrayList<Integer> board() {
        ArrayList<Integer> slots = new ArrayList<Integer>();
        for (int slot = 0; slot < BBConfiguration.LAYOUT_MATRIX_SIZE; slot++) {
            if (MainActivity.gameMatrixIdx[slot] != -1 && tile(slot).active) {
                slots.add(slot);
            }
        }
        return slots;
    }

    /** Whether the chooser item at position wears the selected_icon overlay. */
    static boolean marked(RecyclerView list, int position) {
        SimpleDraweeView image = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.icon_image);
        FadeDrawable layers = (FadeDrawable) ((RootDrawable) image.getHierarchy().getTopLevelDrawable()).getDrawable();
        for (int i = 0; i < layers.getNumberOfLayers(); i++) {
            Drawable layer = layers.getDrawable(i);
            if (layer != null && shadowOf(layer).getCreatedFromResId() == R.drawable.selected_icon) {
                return true;
            }
        }
        return false;
    }

    /** Deals a game and plays it to the win, until the win logo has popped. */
    static void winAGame() {
        newGame();
        removePairs(MainActivity.slotCount / 2);
        runUntil(() -> MainActivity.winImage.getVisibility() == View.VISIBLE, 5000);
        run(1000);
    }

    /** Taps the pairs of the stored solution, from its end, until pairs tiles are gone. */
    static void removePairs(int pairs) {
        int n = MainActivity.gameSequence.size() - MainActivity.playerSequence.size();
        for (int i = 0; i < pairs; i++, n -= 2) {
            tap(MainActivity.gameSequence.get(n - 1).intValue());
            tap(MainActivity.gameSequence.get(n - 2).intValue());
        }
        run(800);
    }
}
