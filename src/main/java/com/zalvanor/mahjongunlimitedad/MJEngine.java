package com.zalvanor.mahjongunlimitedad;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

/**
 * The game's rules: dealing a solvable game of the current layout, the free tiles and pairs, and
 * the tile objects that show the board. Slots are col + 29 * row + 435 * layer, in half-tile steps.
 */
public class MJEngine {

    /**
     * A stuck deal starts over; past this many tries (a shuffle of a board that no order clears)
     * the tiles that could not be taken off follow in any order.
     */
    private static final int MAX_DEAL_ATTEMPTS = 1000;

    private static final Random random = new Random();

    /**
     * One comma-separated slot list per layout, read once from assets/layouts.plist.
     */
    private static ArrayList<Object> layouts = null;

    /**
     * Deals the board. genGame(false, true) starts a new game of currentLayout and drops its tiles
     * in; genGame(true, false) deals the tiles left on the board anew over their slots.
     */
    public static void genGame(boolean shuffle, boolean animate) {
        if (shuffle) {
            HashSet<Integer> removed = new HashSet<Integer>();
            for (Number slot : MainActivity.playerSequence) {
                removed.add(slot.intValue());
            }
            ArrayList<Integer> slots = new ArrayList<Integer>();
            ArrayList<Integer> faces = new ArrayList<Integer>();
            for (int slot = 0; slot < BBConfiguration.LAYOUT_MATRIX_SIZE; slot++) {
                if (MainActivity.gameMatrix[slot] != -1 && !removed.contains(slot)) {
                    slots.add(slot);
                    faces.add(MainActivity.gameMatrix[slot]);
                }
            }
            ArrayList<Integer> order = deal(slots, facePairs(faces));
            // Read from its end, the sequence first takes back the player's pairs, then the new deal.
            MainActivity.gameSequence = new ArrayList<Number>(order);
            Collections.reverse(MainActivity.gameSequence);
            for (int i = MainActivity.playerSequence.size() - 1; i >= 0; i--) {
                MainActivity.gameSequence.add(MainActivity.playerSequence.get(i).intValue());
            }
            generateTile(animate);
            for (Number slot : MainActivity.playerSequence) {
                TileObject tile = MainActivity.interfaceObjects.get(MainActivity.gameMatrixIdx[slot.intValue()]);
                tile.active = false;
                MainActivity.interfaceObjects.get(tile.shadowIdx).active = false;
            }
        } else {
            ArrayList<Integer> slots = layoutSlots(MainActivity.currentLayout);
            // the 144-tile set: ids 0-33 four times, the four flowers and the four seasons once
            ArrayList<Integer> faces = new ArrayList<Integer>();
            for (int face = 0; face < 42; face++) {
                for (int n = 0; n < (face < 34 ? 4 : 1); n++) {
                    faces.add(face);
                }
            }
            Arrays.fill(MainActivity.gameMatrix, -1);
            ArrayList<Integer> order = deal(slots, facePairs(faces));
            MainActivity.slotCount = order.size();
            MainActivity.gameSequence = new ArrayList<Number>(order);
            Collections.reverse(MainActivity.gameSequence);
            MainActivity.playerSequence.clear();
            MainActivity.objectsToRemove.clear();
            MainActivity.firstSelect = -1;
            MainActivity.circleFrame = 0;
            MainActivity.hintSelect = 0;
            MainActivity.autoSolve = -1;
            MainActivity.difficulty = MainActivity.difficultyOption;
            MainActivity.remainedShuffles = 3 - MainActivity.difficulty;
            generateTile(animate);
            if (MainActivity.playSoundEffect) {
                MainActivity.soundEffect.play("NEW_GAME_SOUND");
            }
        }
        findFreeTiles();
        MainActivity.writeUserData();
    }

    /**
     * Finds an order that takes the slots off two free tiles at a time and gives each such pair the
     * next face pair. Returns the slots in that order, two per pair.
     */
    private static ArrayList<Integer> deal(List<Integer> slots, List<int[]> pairs) {
        ArrayList<Integer> order = new ArrayList<Integer>();
        for (int attempt = 0; attempt < MAX_DEAL_ATTEMPTS; attempt++) {
            boolean[] occupied = new boolean[BBConfiguration.LAYOUT_MATRIX_SIZE];
            for (int slot : slots) {
                occupied[slot] = true;
            }
            ArrayList<Integer> left = new ArrayList<Integer>(slots);
            order.clear();
            while (left.size() > 1) {
                ArrayList<Integer> free = new ArrayList<Integer>();
                for (int slot : left) {
                    if (isFree(slot, occupied)) {
                        free.add(slot);
                    }
                }
                if (free.size() < 2) {
                    break;
                }
                Collections.shuffle(free, random);
                for (int k = 0; k < 2; k++) {
                    occupied[free.get(k)] = false;
                    left.remove(free.get(k));
                    order.add(free.get(k));
                }
            }
            if (left.isEmpty()) {
                break;
            }
            if (attempt == MAX_DEAL_ATTEMPTS - 1) {
                order.addAll(left);
            }
        }
        for (int i = 0; i < order.size(); i++) {
            MainActivity.gameMatrix[order.get(i)] = pairs.get(i / 2)[i % 2];
        }
        return order;
    }

    /**
     * Splits the faces into matching pairs, drawn at random, in random order.
     */
    private static ArrayList<int[]> facePairs(List<Integer> faces) {
        ArrayList<Integer> shuffled = new ArrayList<Integer>(faces);
        Collections.shuffle(shuffled, random);
        ArrayList<int[]> pairs = new ArrayList<int[]>();
        while (!shuffled.isEmpty()) {
            int first = shuffled.remove(0);
            for (int i = 0; i < shuffled.size(); i++) {
                if (matchGroup(shuffled.get(i)) == matchGroup(first)) {
                    pairs.add(new int[]{first, shuffled.remove(i)});
                    break;
                }
            }
        }
        Collections.shuffle(pairs, random);
        return pairs;
    }

    /**
     * Faces of one group match: the flowers (34-37) are one group, the seasons (38-41) another,
     * every other face is its own.
     */
    private static int matchGroup(int face) {
        if (face >= 38) return 38;
        if (face >= 34) return 34;
        return face;
    }

    public static boolean tileMakePair(int first, int second) {
        return matchGroup(MainActivity.gameMatrix[first]) == matchGroup(MainActivity.gameMatrix[second]);
    }

    /**
     * A tile is free when no tile of the layer above lies within one half-step of it, and its left
     * or its right side is open: no tile two half-steps away on its layer, within one half-step in
     * row.
     */
    private static boolean isFree(int slot, boolean[] occupied) {
        int col = slot % BBConfiguration.LAYOUT_X;
        int row = slot / BBConfiguration.LAYOUT_X % BBConfiguration.LAYOUT_Y;
        int layer = slot / (BBConfiguration.LAYOUT_X * BBConfiguration.LAYOUT_Y);
        boolean leftOpen = true;
        boolean rightOpen = true;
        for (int dr = -1; dr <= 1; dr++) {
            for (int dc = -1; dc <= 1; dc++) {
                if (occupiedAt(occupied, col + dc, row + dr, layer + 1)) return false;
            }
            if (occupiedAt(occupied, col - 2, row + dr, layer)) leftOpen = false;
            if (occupiedAt(occupied, col + 2, row + dr, layer)) rightOpen = false;
        }
        return leftOpen || rightOpen;
    }

    private static boolean occupiedAt(boolean[] occupied, int col, int row, int layer) {
        return col >= 0 && col < BBConfiguration.LAYOUT_X && row >= 0 && row < BBConfiguration.LAYOUT_Y
                && layer < BBConfiguration.LAYOUT_Z
                && occupied[col + BBConfiguration.LAYOUT_X * (row + BBConfiguration.LAYOUT_Y * layer)];
    }

    /**
     * Fills freeTiles and freePairs from the active tiles on the board, greys the blocked ones
     * when showClampedTiles is on, and shows the counts.
     */
    public static void findFreeTiles() {
        boolean[] occupied = new boolean[BBConfiguration.LAYOUT_MATRIX_SIZE];
        ArrayList<TileObject> board = new ArrayList<TileObject>();
        for (int slot = 0; slot < BBConfiguration.LAYOUT_MATRIX_SIZE; slot++) {
            int idx = MainActivity.gameMatrixIdx[slot];
            if (idx != -1 && MainActivity.interfaceObjects.get(idx).active) {
                occupied[slot] = true;
                board.add(MainActivity.interfaceObjects.get(idx));
            }
        }
        MainActivity.freeTiles.clear();
        MainActivity.freePairs.clear();
        for (TileObject tile : board) {
            boolean free = isFree(tile.matrixIndex, occupied);
            tile.clamped = MainActivity.showClampedTiles && !free;
            if (free) {
                for (Number other : MainActivity.freeTiles) {
                    if (tileMakePair(tile.matrixIndex, other.intValue())) {
                        MainActivity.freePairs.add(new HashSet<Number>(Arrays.asList(other, tile.matrixIndex)));
                    }
                }
                MainActivity.freeTiles.add(tile.matrixIndex);
            }
        }
        MainActivity.hintSelect = 0;
        MainActivity.m1Label.setText(MainActivity.getText("freeLb") + MainActivity.freePairs.size());
        MainActivity.m2Label.setText(MainActivity.getText("tileLb") + board.size());
        if (board.size() > 0 && MainActivity.freePairs.isEmpty() && MainActivity.playSoundEffect) {
            MainActivity.soundEffect.play("NO_PAIR_SOUND");
        }
    }

    /**
     * Rebuilds interfaceObjects from gameMatrix: per layer, from the bottom, the shadows and then
     * the tiles, on quads 1 to 288. With animate, the tiles drop in, in deal order, and the last
     * one to land (pressed) calls tileDown; without it everything is placed at rest.
     */
    public static void generateTile(boolean animate) {
        MainActivity.interfaceObjects.clear();
        Arrays.fill(MainActivity.gameMatrixIdx, -1);
        int[] dealIndex = new int[BBConfiguration.LAYOUT_MATRIX_SIZE];
        for (int k = 0; k < MainActivity.gameSequence.size(); k++) {
            dealIndex[MainActivity.gameSequence.get(k).intValue()] = k;
        }
        float originX = MainActivity.showBannerAd == MainActivity.AdSource.adUseAdmob
                ? BBConfiguration.LAYOUT_ORIGIN_X : BBConfiguration.LAYOUT_ORIGIN_X_NO_AD;
        int layerSize = BBConfiguration.LAYOUT_X * BBConfiguration.LAYOUT_Y;
        int quad = 1;
        TileObject lastToLand = null;
        for (int layer = 0; layer < BBConfiguration.LAYOUT_Z; layer++) {
            int firstShadow = MainActivity.interfaceObjects.size();
            ArrayList<Integer> slots = new ArrayList<Integer>();
            for (int slot = layer * layerSize; slot < (layer + 1) * layerSize; slot++) {
                if (MainActivity.gameMatrix[slot] != -1) {
                    slots.add(slot);
                    int col = slot % BBConfiguration.LAYOUT_X;
                    int row = slot / BBConfiguration.LAYOUT_X % BBConfiguration.LAYOUT_Y;
                    TileObject shadow = new TileObject("shadow", quad++);
                    shadow.scale = new BBPoint(BBConfiguration.SHADOW_SIZE_X, BBConfiguration.SHADOW_SIZE_Y, 1.0f);
                    shadow.translation = new BBPoint(originX + (col + 1) * BBConfiguration.SHIFT_X + layer * BBConfiguration.SHIFT_X_PER_LAYER,
                            BBConfiguration.LAYOUT_ORIGIN_Y + (row + 1) * BBConfiguration.SHIFT_Y + layer * BBConfiguration.SHIFT_Y_PER_LAYER, 0.0f);
                    shadow.endPoint = new BBPoint(shadow.translation.x, shadow.translation.y, 0.0f);
                    shadow.playSound = false;
                    shadow.active = !animate;
                    shadow.awake();
                    MainActivity.interfaceObjects.add(shadow);
                }
            }
            for (int i = 0; i < slots.size(); i++) {
                int slot = slots.get(i);
                TileObject shadow = MainActivity.interfaceObjects.get(firstShadow + i);
                TileObject tile = new TileObject((String) MainActivity.tileAlias.get(MainActivity.gameMatrix[slot]), quad++);
                tile.scale = new BBPoint(BBConfiguration.TILE_SIZE_X, BBConfiguration.TILE_SIZE_Y, 1.0f);
                tile.matrixIndex = slot;
                tile.shadowIdx = firstShadow + i;
                tile.endPoint = new BBPoint(shadow.endPoint.x, shadow.endPoint.y, 0.0f);
                tile.active = true;
                if (animate) {
                    tile.beginPoint = new BBPoint(tile.endPoint.x, tile.endPoint.y + MainActivity.screenHeight, 0.0f);
                    tile.translation = new BBPoint(tile.beginPoint.x, tile.beginPoint.y, 0.0f);
                    tile.animation = 2;
                    tile.pauseCount = dealIndex[slot] / 2;
                    if (lastToLand == null || dealIndex[slot] > dealIndex[lastToLand.matrixIndex]) {
                        lastToLand = tile;
                    }
                } else {
                    tile.translation = new BBPoint(tile.endPoint.x, tile.endPoint.y, 0.0f);
                }
                tile.awake();
                MainActivity.gameMatrixIdx[slot] = MainActivity.interfaceObjects.size();
                MainActivity.interfaceObjects.add(tile);
            }
        }
        if (lastToLand != null) {
            lastToLand.pressed = true;
            MainActivity.holdTouch = true;
        }
    }

    private static ArrayList<Integer> layoutSlots(int layout) {
        if (layouts == null) {
            InputStream ins = null;
            try {
                ins = MainActivity.mainContext.getAssets().open("layouts.plist");
            } catch (IOException e) {
                e.printStackTrace();
            }
            layouts = PlistReader.loadArray(ins);
        }
        ArrayList<Integer> slots = new ArrayList<Integer>();
        for (String slot : ((String) layouts.get(layout)).split(",")) {
            slots.add(Integer.valueOf(slot));
        }
        return slots;
    }
}
