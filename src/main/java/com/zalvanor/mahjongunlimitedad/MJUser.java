/*
 * Keeps per-layout game statistics in three parallel lists of 102 counters (games played, games
 * won and best time), indexed by layout number. The add and set methods update one slot after a
 * range check. The getters either read one slot or sum over fixed groups of indices to give
 * standard, hard and overall totals and win rates. An index out of range makes a getter return -1
 * and a setter do nothing, and -1 also marks a win rate with no games played.
 */
package com.zalvanor.mahjongunlimitedad;

import java.util.ArrayList;

public class MJUser {
    /* user data */
    ArrayList<Number> gamePlayed = null;
    ArrayList<Number> gameWinned = null;
    ArrayList<Number> gameTime = null;

    public MJUser() {
        gamePlayed = new ArrayList<Number>(102);
        gameWinned = new ArrayList<Number>(102);
        gameTime = new ArrayList<Number>(102);
        Integer zero = 0;

        for (int i = 0; i < 102; i++) {
            gamePlayed.add(zero);
            gameWinned.add(zero);
            gameTime.add(zero);
        }
    }

    public int getGamePlayed(int idx) {
        if (idx < 0 || idx >= 102) {
            return -1;
        }

        return gamePlayed.get(idx).intValue();
    }

    public int getGameWinned(int idx) {
        if (idx < 0 || idx >= 102) {
            return -1;
        }

        return gameWinned.get(idx).intValue();
    }

    public int getWinRate(int idx) {
        if (idx < 0 || idx >= 102) {
            return -1;
        }

        int iPlayed = gamePlayed.get(idx).intValue();

        if (iPlayed == 0) {
            return -1;
        }

        // The percentage is truncated to an int: 3 wins of 7 games gives 42.857, returned as 42.
        double fWinRate = (float) gameWinned.get(idx).intValue() * 100.0 / iPlayed;
        return (int) fWinRate;
    }

    public int getGameTime(int idx) {
        if (idx < 0 || idx >= 102) {
            return -1;
        }

        return gameTime.get(idx).intValue();
    }

    public void addGamePlayed(int idx) {
        if (idx < 0 || idx >= 102) {
            return;
        }

        int iPlayed = gamePlayed.get(idx).intValue();
        gamePlayed.set(idx, ++iPlayed);
    }

    public void addGameWinned(int idx) {
        if (idx < 0 || idx >= 102) {
            return;
        }

        int iWinned = gameWinned.get(idx).intValue();
        gameWinned.set(idx, ++iWinned);
    }

    /**
     * Keeps the lowest time recorded and treats 0 as no time yet: with 120 stored, 95 replaces it
     * and 130 is ignored.
     */
    public void setGameTime(int iTime, int idx) {
        if (idx < 0 || idx >= 102) {
            return;
        }

        int oldTime = gameTime.get(idx).intValue();

        if (oldTime == 0) {
            gameTime.set(idx, iTime);
            return;
        }

        if (oldTime > iTime) {
            gameTime.set(idx, iTime);
            return;
        }
    }

    /**
     * Sums wins over the 84 indices left after excluding the 12 hard indices and six more (7, 9,
     * 10, 11, 13, 21).
     */
    public int getGameWinnedStandard() {
        int iWinned = 0;

        for (int j = 0; j < 102; ++j) {
            // skip hard layouts and the other non-standard layouts
            if (j == 1 || j == 12 || j == 16 || j == 20 || j == 22 || j == 23
                    || j == 7 || j == 9 || j == 10 || j == 11 || j == 13 || j == 21
                    || j == 48 || j == 49 || j == 50 || j == 51 || j == 52 || j == 53) {
                continue;
            }

            iWinned += gameWinned.get(j).intValue();
        }

        return iWinned;
    }

    /**
     * Uses the same 12 indices that the standard methods exclude as hard, so the two groups never
     * overlap.
     */
    public int getGameWinnedHard() {
        int iWinned = 0;

        for (int j = 0; j < 102; ++j) {
            // hard layouts
            if (j == 1 || j == 12 || j == 16 || j == 20 || j == 22 || j == 23
                    || j == 48 || j == 49 || j == 50 || j == 51 || j == 52 || j == 53) {
                iWinned += gameWinned.get(j).intValue();
            }
        }

        return iWinned;
    }

    public int getWinRateStandard() {
        int iWinned = 0;
        int iPlayed = 0;

        for (int j = 0; j < 102; ++j) {
            // skip hard layouts and the other non-standard layouts
            if (j == 1 || j == 12 || j == 16 || j == 20 || j == 22 || j == 23
                    || j == 7 || j == 9 || j == 10 || j == 11 || j == 13 || j == 21
                    || j == 48 || j == 49 || j == 50 || j == 51 || j == 52 || j == 53) {
                continue;
            }

            iWinned += gameWinned.get(j).intValue();
            iPlayed += gamePlayed.get(j).intValue();
        }

        if (iPlayed == 0) {
            return -1;
        }

        // Scaled by 10000 rather than 100, so the result is the percentage in hundredths: 3 wins
        // of 7 gives 4285, meaning 42.85%.
        double win_rate = (float) iWinned * 10000.0 / (float) iPlayed;

        return (int) win_rate;
    }

    public int getWinRateHard() {
        int iWinned = 0;
        int iPlayed = 0;

        for (int j = 0; j < 102; ++j) {
            // hard layouts
            if (j == 1 || j == 12 || j == 16 || j == 20 || j == 22 || j == 23
                    || j == 48 || j == 49 || j == 50 || j == 51 || j == 52 || j == 53) {
                iWinned += gameWinned.get(j).intValue();
                iPlayed += gamePlayed.get(j).intValue();
            }
        }

        if (iPlayed == 0) {
            return -1;
        }

        double win_rate = (float) iWinned * 10000.0 / (float) iPlayed;

        return (int) win_rate;
    }

    /**
     * Sums all 102 slots, so it also counts the six indices that neither the standard nor the hard
     * total includes.
     */
    public int getGameWinnedTotal() {
        int iWinned = 0;

        for (int j = 0; j < 102; ++j) {
            iWinned += gameWinned.get(j).intValue();
        }

        return iWinned;
    }
}
