// The start (see README): runs MainActivity under Robolectric, the host here, in landscape
// (1024x768 px), lets about 10 s of looper time pass and prints what is on screen.
package com.zalvanor.mahjongunlimitedad;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void start() throws InterruptedException {
        Robolectric.buildActivity(MainActivity.class).setup();
        // the game hands work to other threads that post back to the main looper
        long end = SystemClock.uptimeMillis() + 10000;
        while (SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(1);
        }
        System.out.println("== On screen");
        print(MainActivity.baseLayout);
        System.out.println("== Board: " + tilesLeft() + " tiles, " + MainActivity.freePairs.size() + " free pairs");
        for (int layer = 0; layer < BBConfiguration.LAYOUT_Z; layer++) {
            StringBuilder rows = new StringBuilder();
            for (int row = 0; row < BBConfiguration.LAYOUT_Y; row++) {
                StringBuilder line = new StringBuilder();
                for (int col = 0; col < BBConfiguration.LAYOUT_X; col++) {
                    int slot = col + BBConfiguration.LAYOUT_X * (row + BBConfiguration.LAYOUT_Y * layer);
                    line.append(onBoard(slot) ? String.format("%3d", MainActivity.gameMatrix[slot]) : "  .");
                }
                if (!line.toString().replace(".", "").trim().isEmpty()) {
                    rows.append(line).append('\n');
                }
            }
            if (rows.length() > 0) {
                System.out.print("layer " + layer + " (face ids by half-tile column and row)\n" + rows);
            }
        }
    }

    private static boolean onBoard(int slot) {
        int idx = MainActivity.gameMatrixIdx[slot];
        return idx != -1 && MainActivity.interfaceObjects.get(idx).active;
    }

    private static int tilesLeft() {
        int n = 0;
        for (int slot = 0; slot < BBConfiguration.LAYOUT_MATRIX_SIZE; slot++) {
            if (onBoard(slot)) n++;
        }
        return n;
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String kind = view instanceof MJButton ? "button" : "label";
            System.out.println(kind + ": " + ((TextView) view).getText().toString().replace("\n", " | "));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
