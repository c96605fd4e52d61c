package com.zalvanor.mahjongunlimitedad;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.widget.SeekBar;
import com.facebook.drawee.view.SimpleDraweeView;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

public class MainActivity extends Activity implements SharedPreferences.OnSharedPreferenceChangeListener {
    static public Context mainContext;
    /**
     * One entry per board slot, 2175 in all. -1 marks an empty slot: writeData stores only entries
     * that are not -1, and readData refills the rest with -1.
     */
    static public int gameMatrix[] = new int[2175];
    /**
     * Maps a board slot to its index in interfaceObjects, as loadInterface uses it. -1 means no
     * tile.
     */
    static public int gameMatrixIdx[] = new int[2175];
    static public ArrayList <TileObject> interfaceObjects = new ArrayList <TileObject>(0);
    /**
     * Entries are read back as Integer in loadInterface, so only Integer values may be added.
     */
    static public ArrayList <Number> gameSequence = new ArrayList <Number>(0);
    static public ArrayList <Number> playerSequence = new ArrayList <Number>(0);
    static public MJUser mjUsers = new MJUser();

    /**
     * One drawable per layout, indexed by currentLayout. The array size, the loop bound in
     * setLayoutImageIdx and the number of layouts must stay equal.
     */
    static public int layoutImageIdx[] = new int [102];

    static public boolean loadBGTexture = false;
    static public int currentBackground = 0;
    static public boolean loadTileTexture = false;
    static public int currentTile = 0, currentLayout = 0;
    static public int difficultyOption = 0;
    static public int slotCount = 0;
    static public boolean showClampedTiles = true;
    static public boolean playSoundEffect = true;
    static public float volume = 1.0f;

    static public String USER_FILE_NAME = "xjabd96126.oox";

    static public boolean inSingleGame = false;
    static public Calendar gameStartDate = null;
    static public long gameInitialInterval = 0;
    static public int remainedShuffles = 0;

    static public SimpleDraweeView layoutImage = null;

    static public OutlineTextView statsItemLabel = null, statsLabel = null;

    /**
     * Each index gets its own drawable. An index with no branch would keep 0, which is not a valid
     * resource.
     */
    static public void setLayoutImageIdx() {
        for (int yy = 0; yy < 102; yy++) {
            if (yy==0) layoutImageIdx[yy] = R.drawable.standard_layout;
            else if (yy==1) layoutImageIdx[yy] = R.drawable.flat_layout;
            else if (yy==2) layoutImageIdx[yy] = R.drawable.tower_layout;
            else if (yy==3) layoutImageIdx[yy] = R.drawable.monkey_layout;
            else if (yy==4) layoutImageIdx[yy] = R.drawable.ctower_layout;
            else if (yy==5) layoutImageIdx[yy] = R.drawable.sandglass_layout;
            else if (yy==6) layoutImageIdx[yy] = R.drawable.eye_layout;
            else if (yy==7) layoutImageIdx[yy] = R.drawable.diamond_layout;
            else if (yy==8) layoutImageIdx[yy] = R.drawable.well_layout;
            else if (yy==9) layoutImageIdx[yy] = R.drawable.temple_layout;
            else if (yy==10) layoutImageIdx[yy] = R.drawable.stars_layout;
            else if (yy==11) layoutImageIdx[yy] = R.drawable.bowl_layout;
            else if (yy==12) layoutImageIdx[yy] = R.drawable.castle_layout;
            else if (yy==13) layoutImageIdx[yy] = R.drawable.claw_layout;

            else if (yy==14) layoutImageIdx[yy] = R.drawable.emerald_layout;
            else if (yy==15) layoutImageIdx[yy] = R.drawable.shrine_layout;
            else if (yy==16) layoutImageIdx[yy] = R.drawable.nailboard_layout;
            else if (yy==17) layoutImageIdx[yy] = R.drawable.pan_layout;
            else if (yy==18) layoutImageIdx[yy] = R.drawable.bridge_layout;
            else if (yy==19) layoutImageIdx[yy] = R.drawable.fence_layout;
            else if (yy==20) layoutImageIdx[yy] = R.drawable.stack_layout;
            else if (yy==21) layoutImageIdx[yy] = R.drawable.bricks_layout;
            else if (yy==22) layoutImageIdx[yy] = R.drawable.hole_layout;
            else if (yy==23) layoutImageIdx[yy] = R.drawable.triangle_layout;
            else if (yy==24) layoutImageIdx[yy] = R.drawable.parallel_layout;
            else if (yy==25) layoutImageIdx[yy] = R.drawable.heap_layout;
            else if (yy==26) layoutImageIdx[yy] = R.drawable.twins_layout;
            else if (yy==27) layoutImageIdx[yy] = R.drawable.bronze_layout;
            else if (yy==28) layoutImageIdx[yy] = R.drawable.medal_layout;
            else if (yy==29) layoutImageIdx[yy] = R.drawable.separation_layout;

            else if (yy==30) layoutImageIdx[yy] = R.drawable.square1_layout;
            else if (yy==31) layoutImageIdx[yy] = R.drawable.square2_layout;
            else if (yy==32) layoutImageIdx[yy] = R.drawable.satellite_layout;
            else if (yy==33) layoutImageIdx[yy] = R.drawable.gyro_layout;
            else if (yy==34) layoutImageIdx[yy] = R.drawable.balance_layout;
            else if (yy==35) layoutImageIdx[yy] = R.drawable.enclosure_layout;
            else if (yy==36) layoutImageIdx[yy] = R.drawable.spider_layout;
            else if (yy==37) layoutImageIdx[yy] = R.drawable.crab_layout;
            else if (yy==38) layoutImageIdx[yy] = R.drawable.moat_layout;
            else if (yy==39) layoutImageIdx[yy] = R.drawable.maul_layout;
            else if (yy==40) layoutImageIdx[yy] = R.drawable.river_layout;
            else if (yy==41) layoutImageIdx[yy] = R.drawable.mask_layout;
            else if (yy==42) layoutImageIdx[yy] = R.drawable.structure_layout;
            else if (yy==43) layoutImageIdx[yy] = R.drawable.quad_layout;
            else if (yy==44) layoutImageIdx[yy] = R.drawable.cross_layout;
            else if (yy==45) layoutImageIdx[yy] = R.drawable.concave_layout;
            else if (yy==46) layoutImageIdx[yy] = R.drawable.yoke_layout;

            else if (yy==47) layoutImageIdx[yy] = R.drawable.bug_layout;
            else if (yy==48) layoutImageIdx[yy] = R.drawable.collision_layout;
            else if (yy==49) layoutImageIdx[yy] = R.drawable.bump_layout;
            else if (yy==50) layoutImageIdx[yy] = R.drawable.decoration_layout;
            else if (yy==51) layoutImageIdx[yy] = R.drawable.field_layout;
            else if (yy==52) layoutImageIdx[yy] = R.drawable.pattern_layout;
            else if (yy==53) layoutImageIdx[yy] = R.drawable.jewel_layout;
            else if (yy==54) layoutImageIdx[yy] = R.drawable.citadel_layout;
            else if (yy==55) layoutImageIdx[yy] = R.drawable.sight_layout;
            else if (yy==56) layoutImageIdx[yy] = R.drawable.arch_layout;
            else if (yy==57) layoutImageIdx[yy] = R.drawable.arrow_layout;
            else if (yy==58) layoutImageIdx[yy] = R.drawable.crown_layout;
            else if (yy==59) layoutImageIdx[yy] = R.drawable.sigil_layout;
            else if (yy==60) layoutImageIdx[yy] = R.drawable.vale_layout;
            else if (yy==61) layoutImageIdx[yy] = R.drawable.bowknot_layout;
            else if (yy==62) layoutImageIdx[yy] = R.drawable.ridge_layout;
            else if (yy==63) layoutImageIdx[yy] = R.drawable.ship_layout;
            else if (yy==64) layoutImageIdx[yy] = R.drawable.shadow_layout;
            else if (yy==65) layoutImageIdx[yy] = R.drawable.dragonstone_layout;

            else if (yy==66) layoutImageIdx[yy] = R.drawable.door_layout;
            else if (yy==67) layoutImageIdx[yy] = R.drawable.rhombus_layout;
            else if (yy==68) layoutImageIdx[yy] = R.drawable.fury_layout;
            else if (yy==69) layoutImageIdx[yy] = R.drawable.rib_layout;
            else if (yy==70) layoutImageIdx[yy] = R.drawable.valor_layout;
            else if (yy==71) layoutImageIdx[yy] = R.drawable.divide_layout;
            else if (yy==72) layoutImageIdx[yy] = R.drawable.cup_layout;
            else if (yy==73) layoutImageIdx[yy] = R.drawable.case_layout;
            else if (yy==74) layoutImageIdx[yy] = R.drawable.shell_layout;
            else if (yy==75) layoutImageIdx[yy] = R.drawable.openings_layout;
            else if (yy==76) layoutImageIdx[yy] = R.drawable.candle_layout;
            else if (yy==77) layoutImageIdx[yy] = R.drawable.faith_layout;
            else if (yy==78) layoutImageIdx[yy] = R.drawable.ruins_layout;
            else if (yy==79) layoutImageIdx[yy] = R.drawable.hollow_layout;
            else if (yy==80) layoutImageIdx[yy] = R.drawable.imp_layout;
            else if (yy==81) layoutImageIdx[yy] = R.drawable.saddle_layout;
            else if (yy==82) layoutImageIdx[yy] = R.drawable.kernel_layout;
            else if (yy==83) layoutImageIdx[yy] = R.drawable.pair_layout;
            else if (yy==84) layoutImageIdx[yy] = R.drawable.titan_layout;

            else if (yy==85) layoutImageIdx[yy] = R.drawable.pyramid_layout;
            else if (yy==86) layoutImageIdx[yy] = R.drawable.harbor_layout;

            else if (yy==87) layoutImageIdx[yy] = R.drawable.bunker_layout;
            else if (yy==88) layoutImageIdx[yy] = R.drawable.sheath_layout;
            else if (yy==89) layoutImageIdx[yy] = R.drawable.stairs_layout;
            else if (yy==90) layoutImageIdx[yy] = R.drawable.pier_layout;
            else if (yy==91) layoutImageIdx[yy] = R.drawable.heart_layout;
            else if (yy==92) layoutImageIdx[yy] = R.drawable.pool_layout;
            else if (yy==93) layoutImageIdx[yy] = R.drawable.phoenix_layout;
            else if (yy==94) layoutImageIdx[yy] = R.drawable.pedestal_layout;
            else if (yy==95) layoutImageIdx[yy] = R.drawable.orb_layout;

            else if (yy==96) layoutImageIdx[yy] = R.drawable.train_layout;
            else if (yy==97) layoutImageIdx[yy] = R.drawable.dam_layout;

            else if (yy==98) layoutImageIdx[yy] = R.drawable.bunch_layout;
            else if (yy==99) layoutImageIdx[yy] = R.drawable.broadcast_layout;
            else if (yy==100) layoutImageIdx[yy] = R.drawable.tomb_layout;
            else if (yy==101) layoutImageIdx[yy] = R.drawable.stamp_layout;
        }
    }

    public static void updateStatsLabel() {
        // The "res" scheme with the resource id as path lets Fresco's SimpleDraweeView load a
        // bundled drawable.
        Uri uri = new Uri.Builder().scheme("res")
                .path(String.valueOf(layoutImageIdx[currentLayout]))
                .build();
        layoutImage.setImageURI(uri);
        String prompt = MainActivity.getText("layoutLb") + "\n";
        prompt += MainActivity.getText("winnedLb") + "\n";
        prompt += MainActivity.getText("winRatio") + "\n";
        prompt += MainActivity.getText("bTimeLb");
        statsItemLabel.setText(prompt);
        // Layout name keys are numbered from 1, so layout 0 uses "tileName1".
        prompt = MainActivity.getText("tileName" + (currentLayout + 1)) + "\n";
        prompt += mjUsers.getGameWinned(currentLayout) + "/" + mjUsers.getGamePlayed(currentLayout) + "\n";
        // The win rate is shown only after at least one game has been played; otherwise "NA".
        if (mjUsers.getGamePlayed(currentLayout) > 0) prompt += mjUsers.getWinRate(currentLayout) + "%\n";
        else prompt += "NA\n";
        // The best time is shown only once the layout has been won.
        if (mjUsers.getGameWinned(currentLayout) > 0) prompt += MainActivity.formatTime(mjUsers.getGameTime(currentLayout));
        else prompt += "NA";
        statsLabel.setText(prompt);
    }

    static public MJButton soundOnButton = null, soundOffButton = null;
    static public SeekBar soundGainSlider = null;
    static public MJButton clampOnButton = null, clampOffButton = null;

    static public MJButton diff1Button = null, diff2Button = null, diff3Button = null;

    static public void updateOptionPage() {
        if (playSoundEffect) {
            soundOnButton.setImage(1);
            soundOffButton.setImage(0);
        } else {
            soundOnButton.setImage(0);
            soundOffButton.setImage(1);
        }
        // Maps volume 0.0–1.0 onto slider progress 0–100. The cast truncates, so 0.75 gives 75 and
        // 0.999 gives 99.
        int currentVolume = (int) (volume*100.0f);
        soundGainSlider.setProgress(currentVolume);
        if (showClampedTiles) {
            clampOnButton.setImage(1);
            clampOffButton.setImage(0);
        } else {
            clampOnButton.setImage(0);
            clampOffButton.setImage(1);
        }
        // All three buttons are cleared first so exactly one is lit. A difficultyOption outside
        // 0–2 leaves none lit.
        diff1Button.setImage(0);
        diff2Button.setImage(0);
        diff3Button.setImage(0);
        if (difficultyOption == 0) diff1Button.setImage(1);
        else if (difficultyOption == 1) diff2Button.setImage(1);
        else if (difficultyOption == 2) diff3Button.setImage(1);
    }

    static public void writeUserData() {
        // This is the same internal folder that readUserData reads from.
        File destFolder = new File(mainContext.getFilesDir(), "myobjects");
        writeData(destFolder, true);
    }

    static public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; a read-only mount returns false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    static public boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        // Uses the same test as the writable check, so media mounted read-only is reported as not
        // readable.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Fields are written in a fixed order that is the file format; readData reads them back in
     * exactly this order. New fields must be appended at the end, because readData stops at the
     * first end of file and keeps what it has read, so older, shorter files still load.
     */
    static private void writeData(File destFolder, boolean create) {
        try {
            if (create) destFolder.mkdirs();
            File dest = new File(destFolder, USER_FILE_NAME);
            // The old file is deleted before the new one is opened. IOException is swallowed, so a
            // failed write can leave no file or a partial one, and readData then restores only the
            // fields before the break.
            dest.delete();
            FileOutputStream fos = new FileOutputStream(dest);
            ObjectOutputStream os = new ObjectOutputStream(fos);
            os.writeObject(MainActivity.gameSequence);
            os.writeObject(MainActivity.playerSequence);

            // only occupied slots are stored, as index/value pairs
            os.writeInt(MainActivity.slotCount);
            // slotCount is what the reader uses to know how many index/value pairs follow. It must
            // equal the number of slots not holding -1, or every field after the pairs is read out
            // of place.
            for (int yy = 0; yy < 2175; yy++) {
                if (MainActivity.gameMatrix[yy] != -1) {
                    os.writeInt(yy);
                    os.writeInt(MainActivity.gameMatrix[yy]);
                }
            }

            // The start date may be null; writeObject stores null and readObject returns it as
            // null.
            os.writeObject(MainActivity.gameStartDate);
            os.writeLong(MainActivity.gameInitialInterval);
            os.writeBoolean(MainActivity.inSingleGame);
            os.writeInt(MainActivity.remainedShuffles);

            // Per-layout statistics lists, in the order played, won and time.
            os.writeObject(mjUsers.gamePlayed);
            os.writeObject(mjUsers.gameWinned);
            os.writeObject(mjUsers.gameTime);

            os.writeInt(MainActivity.currentLayout);
            os.writeInt(MainActivity.currentTile);
            os.writeInt(MainActivity.currentBackground);
            os.writeBoolean(MainActivity.playSoundEffect);
            os.writeFloat(MainActivity.volume);
            os.writeBoolean(MainActivity.showClampedTiles);
            os.writeInt(MainActivity.difficultyOption);

            // These three fields are last in the file, so older files may end before them.
            os.writeInt(MainActivity.gamePlayed);
            os.writeBoolean(MainActivity.reviewed);
            os.writeInt(MainActivity.reviewCount);

            os.close();
            fos.close();
        } catch(IOException ioe) {
        }
    }

    static private void readUserData() {
        File destFolder = new File(mainContext.getFilesDir(), "myobjects");
        readData(destFolder);
    }

    // A file that ends early keeps the values read so far; older files lack the later fields.
    static private boolean readData(File destFolder) {
        // Returns true whenever the file exists and can be opened, even if an IOException or an
        // unknown class stops reading partway. Returns false only when the file is missing or its
        // stream header cannot be read.
        boolean hasData = false;
        ObjectInputStream is;
        FileInputStream fis;
        File dest = new File(destFolder, USER_FILE_NAME);
        if (dest.exists()) {
            try {
                // Creating the ObjectInputStream reads the stream header, so an empty or corrupt
                // file fails here and returns false.
                fis = new FileInputStream(dest);
                is = new ObjectInputStream(fis);
            } catch (IOException e) {
                return false;
            }
            try {
                try {
                    try {
                        // An unchecked cast: element types are not verified here, so a wrong type
                        // surfaces only when an element is used.
                        MainActivity.gameSequence = (ArrayList <Number>) is.readObject();
                    } catch(EOFException exception) {
                        is.close();
                        return true;
                    }
                    try {
                        MainActivity.playerSequence = (ArrayList <Number>) is.readObject();
                    } catch(EOFException exception) {
                        is.close();
                        return true;
                    }

                    try {
                        MainActivity.slotCount = is.readInt();
                    } catch(EOFException exception) {
                        is.close();
                        return true;
                    }
                    // Every slot is set to -1 before the saved pairs are applied, so slots not
                    // listed in the file read as empty. gameMatrixIdx is also reset here.
                    for (int yy = 0; yy < 2175; yy++) {
                        MainActivity.gameMatrix[yy] = -1;
                        MainActivity.gameMatrixIdx[yy] = -1;
                    }
                    for(int yy = 0; yy < MainActivity.slotCount; yy++) {
                        int slotNum;
                        // This read sits outside the EOF guard. An end of file here goes to the
                        // outer IOException handler, which skips the texture flags but still
                        // returns true.
                        slotNum = is.readInt();
                        try {
                            MainActivity.gameMatrix[slotNum] = is.readInt();
                        } catch(EOFException exception) {
                            is.close();
                            return true;
                        }
                    }

                    try {
                        MainActivity.gameStartDate = (Calendar) is.readObject();
                    } catch(EOFException exception) {
                        is.close();
                        return true;
                    }
                    try {
                        MainActivity.gameInitialInterval = is.readLong();
                    } catch(EOFException exception) {
                        is.close();
                        return true;
                    }
                    try {
                        MainActivity.inSingleGame = is.readBoolean();
                    } catch(EOFException exception) {
                        is.close();
                        return true;
                    }
                    try {
                        MainActivity.remainedShuffles = is.readInt();
                    } catch(EOFException exception) {
                        is.close();
                        return true;
                    }
                    try {
                        mjUsers.gamePlayed = (ArrayList) is.readObject();
                    } catch(EOFException exception) {
                        is.close();
                        return true;
                    }
                    try {
                        mjUsers.gameWinned = (ArrayList) is.readObject();
                    } catch(EOFException exception) {
                        is.close();
                        return true;
                    }
                    try {
                        mjUsers.gameTime = (ArrayList) is.readObject();
                    } catch(EOFException exception) {
                        is.close();
                        return true;
                    }
                    try {
                        MainActivity.currentLayout = is.readInt();
                    } catch(EOFException exception) {
                        is.close();
                        return true;
                    }
                    try {
                        MainActivity.currentTile = is.readInt();
                    } catch(EOFException exception) {
                        is.close();
                        return true;
                    }
                    try {
                        MainActivity.currentBackground = is.readInt();
                    } catch(EOFException exception) {
                        is.close();
                        return true;
                    }
                    try {
                        MainActivity.playSoundEffect = is.readBoolean();
                    } catch(EOFException exception) {
                        is.close();
                        return true;
                    }
                    try {
                        MainActivity.volume = is.readFloat();
                    } catch(EOFException exception) {
                        is.close();
                        return true;
                    }
                    try {
                        MainActivity.showClampedTiles = is.readBoolean();
                    } catch(EOFException exception) {
                        is.close();
                        return true;
                    }
                    try {
                        MainActivity.difficultyOption = is.readInt();
                    } catch(EOFException exception) {
                        is.close();
                        return true;
                    }
                    try {
                        MainActivity.gamePlayed = is.readInt();
                    } catch(EOFException exception) {
                        is.close();
                        return true;
                    }
                    try {
                        MainActivity.reviewed = is.readBoolean();
                    } catch(EOFException exception) {
                        is.close();
                        return true;
                    }
                    try {
                        MainActivity.reviewCount = is.readInt();
                    } catch(EOFException exception) {
                        is.close();
                        return true;
                    }

                    // Texture reloads are requested only when every field was read. Each early end
                    // of file returns before reaching this point.
                    loadTileTexture = true;
                    loadBGTexture = true;
                } catch (ClassNotFoundException e) {
                }
                // Reached after a ClassNotFoundException as well, so the streams are closed in
                // that case too.
                is.close();
                fis.close();
            } catch (IOException e) {
            }
            hasData = true;
        }
        return hasData;
    }

    /**
     * All views are built before the saved board is restored, because restoring and positioning
     * work on objects these setups create.
     */
    static public void loadInterface() {
        MainActivity.setupMainView();
        MainActivity.setupLayoutView();
        MainActivity.setupConfirmView();
        MainActivity.setupThemeView();
        MainActivity.setupResultView();
        MainActivity.setupOptionView();
        MainActivity.setupHelpView();

        MainActivity.isNetworkConnected(MainActivity.mainContext);
        if ((MainActivity.gameSequence != null) && (MainActivity.gameSequence.size() != 0)) {
            // Tiles for the saved game are rebuilt first, so the removed ones can then be switched
            // off.
            MJEngine.generateTile(false);
            if ((MainActivity.playerSequence != null) && (MainActivity.gameSequence.size() != 0)) {
                // tiles already removed by the player, together with their shadows
                for (int yy = 0; yy < MainActivity.playerSequence.size(); yy++) {
                    // playerSequence holds slot numbers of removed tiles, stored as Integer.
                    // gameMatrixIdx turns a slot into an index in interfaceObjects, and each
                    // tile's shadow at shadowIdx is hidden along with it.
                    int index = MainActivity.gameMatrixIdx[((Integer) MainActivity.playerSequence.get(yy)).intValue()];
                    TileObject tile = MainActivity.interfaceObjects.get(index);
                    tile.active = false;
                    tile = MainActivity.interfaceObjects.get(tile.shadowIdx);
                    tile.active = false;
                }
            }
            // Free tiles are recomputed only after the removed tiles are deactivated, so the
            // removed tiles do not count as blockers.
            MJEngine.findFreeTiles();
        }
        MainActivity.checkMainPanelPosition(false);
    }

    /**
     * Saved as the last fields of the user file.
     */
    static public int gamePlayed = 0;
    static public boolean reviewed = false;
    static public int reviewCount = 0;

    public enum AdSource {
        adUseNone,
        adUseiAd,
        adUseAdmob,
        adUseMM
    }

    public enum MatchState {
        matchStateOff,
        matchStateLookingForOpponent,
        matchStateRollingDice,
        matchStateServer,
        matchStateClient,
        matchStateEndGame
    }

    /**
     * Defaults for tilesRemained and endTime are 0 until they are set.
     */
    public static class MatchEndState {
        int layoutNo;
        boolean pauseGame;
        int tilesRemained = 0;
        int endTime = 0;
    }
}
