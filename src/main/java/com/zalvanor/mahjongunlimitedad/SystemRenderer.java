/*
 * Renders the game's 2D scene with OpenGL ES 1.0 fixed-function calls on the GLSurfaceView thread.
 * Each frame, onDrawFrame first handles the load flags set on MainActivity. It uploads the
 * background, tile, shadow and circle atlases through loadAtlasData, which decodes a bitmap into
 * one of four reusable texture names and records a quad for each plist entry in the static
 * materialLibrary and quadLibrary maps. It then copies MainActivity's shared vertex, colour and UV
 * arrays into direct buffers and draws each active TileObject as a four-vertex strip at its quad
 * slot, adding an animated circle overlay on pressed tiles. The projection is an orthographic
 * pixel space centred on the origin.
 */
package com.zalvanor.mahjongunlimitedad;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES10;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SystemRenderer implements GLSurfaceView.Renderer {

     /**
      * GL texture names for the four atlas slots used by loadTextureImage (1 background, 2 tiles,
      * 3 shadow, 4 circles); -1 means no name has been generated yet, so each slot gets one name
      * and later reloads overwrite its image in place.
      */
     private int bg_tx_idx = -1 ;
     private int tl_tx_idx = -1 ;
     private int sd_tx_idx = -1 ;
     private int cc_tx_idx = -1 ;

    /**
     * Maps a material name to its GL texture name; static, so every renderer instance shares it.
     */
    public static HashMap<String, Integer> materialLibrary = new HashMap<>();
    /**
     * Maps an atlas entry's "name" to the quad holding its UV corners and texture name; an entry
     * with the same name in a later atlas replaces the earlier one.
     */
    public static HashMap<String, BBTexturedQuad> quadLibrary = new HashMap<>();

    /**
     * A 256x256 square centred on the origin, listed in triangle-strip order: bottom-left,
     * bottom-right, top-left, top-right by row pairs.
     */
    static final float[] textVertices = {
            -128.0f,  128.0f,
            128.0f,  128.0f,
            -128.0f, -128.0f,
            128.0f, -128.0f,
    };

    public boolean okToRender = false;

    /**
     * Full-texture UVs in the same strip order as textVertices.
     */
    static final float[] textTexCoords =
            {
                    0.0f, 0.0f,
                    1.0f, 0.0f,
                    0.0f, 1.0f,
                    1.0f, 1.0f
            };

    /**
     * Opaque white RGBA for each of four vertices.
     */
    static float BBSquareOutlineColorValues[] = new float[]{
            1, 1, 1, 1,
            1, 1, 1, 1,
            1, 1, 1, 1,
            1, 1, 1, 1,
    };

	/**
	 * Rebuilt every frame in onDrawFrame from MainActivity's arrays; static, so all instances
	 * share the latest copies.
	 */
	private static FloatBuffer vertexBuffer;
	private static FloatBuffer colorBuffer;
	private static FloatBuffer uvBuffer;

    /**
     * Texture name of the circle atlas, set by loadCircles; it stays 0 until the circles have been
     * loaded.
     */
    private int circleMKey;

     /**
      * Cycles through 0 to 4: it is reset at the top of the frame once it reaches 5 and
      * incremented at the end.
      */
     private int frameIterator = 0 ;

    public void onDrawFrame(GL10 gl) {

        if (frameIterator>=5){
            frameIterator=0;
        }


        // Texture uploads must happen here on the GL thread, so other threads only raise flags.
        // Each flag is cleared before loading, so a failed load is logged and not retried.
        if(MainActivity.loadBGTexture) {
            MainActivity.loadBGTexture = false;

            try {
                loadBackground(gl, MainActivity.currentBackground);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        if(MainActivity.loadTileTexture) {
            MainActivity.loadTileTexture = false;

            try {
                loadTile(gl, MainActivity.currentTile);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        if(MainActivity.loadShadowTexture) {
            MainActivity.loadShadowTexture = false;

            try {
                loadShadow(gl);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        if(MainActivity.loadCircles) {
            MainActivity.loadCircles = false;

            try {
                loadCircles(gl);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        // Posting through baseLayout runs loadInterface on the UI thread, not the GL thread; the
        // flag is cleared first so this happens only once.
        if(MainActivity.initialReadUserData == true) {
            MainActivity.initialReadUserData = false;
            Thread thread = new Thread(new Runnable(){
                @Override
                public void run() {
                    MainActivity.baseLayout.post(new Runnable(){
                        public void run() {
                            MainActivity.loadInterface();
                        }
                    });
                }
            });
            thread.start();
        }

        // Object state advances only while no animation is running. Only the head of
        // objectsToRemove is dropped, and only once it is inactive, so at most one object leaves
        // the list per frame.
        if(MainActivity.animationID < 0){
            for(int i=0;i<MainActivity.bgObject.size();i++){
                MainActivity.bgObject.get(i).update();
            }
            for(int i=0;i<MainActivity.interfaceObjects.size();i++){
                MainActivity.interfaceObjects.get(i).update();
            }
            for(int i=0;i<MainActivity.objectsToRemove.size();i++){
                MainActivity.objectsToRemove.get(i).update();
            }
            if(MainActivity.objectsToRemove.size()>0){
                if(MainActivity.objectsToRemove.get(0).active == false){
                    MainActivity.objectsToRemove.remove(0);
                }
            }
        }

        // Only the colour buffer is cleared; nothing here uses depth testing.
        GLES10.glClear(GLES10.GL_COLOR_BUFFER_BIT);

        GLES10.glMatrixMode(GLES10.GL_MODELVIEW);
		GLES10.glLoadIdentity();

		// Each quad takes 8 vertex floats, 16 colour floats and 8 UV floats. 9248 bytes / 4 = 2312
		// floats = 289 quads, and 18496 / 4 = 4624 = 289 x 16. The UV buffer holds 10208 / 4 =
		// 2552 floats = 319 quads, which are the 289 tile slots plus the 30 circle frames at slots
		// 289 to 318.
		vertexBuffer = ByteBuffer.allocateDirect(9248).order(ByteOrder.nativeOrder()).asFloatBuffer();
		vertexBuffer.put(MainActivity.vertexArray,0,2312);

		colorBuffer = ByteBuffer.allocateDirect(18496).order(ByteOrder.nativeOrder()).asFloatBuffer();
		colorBuffer.put(MainActivity.colorArray, 0, 4624);

		uvBuffer = ByteBuffer.allocateDirect(10208).order(ByteOrder.nativeOrder()).asFloatBuffer();
		uvBuffer.put(MainActivity.textureArray, 0, 2552);

        // The background quad is drawn first, so the interface and removal objects drawn later
        // blend over it.
        if(MainActivity.bgObject != null && MainActivity.bgObject.size()!=0) {
            TileObject tile = MainActivity.bgObject.get(0);
            if (tile != null && tile.active == true) {
                ((Buffer) vertexBuffer).position(tile.index * 8);
                // The vertex, colour and UV pointers all start at the tile's quad slot: tile.index
                // * 8 floats for positions and UVs, and tile.index * 16 for RGBA colours.
                GLES10.glVertexPointer(2, GLES10.GL_FLOAT, 0, vertexBuffer);
                GLES10.glEnableClientState(GLES10.GL_VERTEX_ARRAY);

                //colorSize = 4 because RGBA
                ((Buffer) colorBuffer).position(tile.index * 16);
                GLES10.glColorPointer(4, GLES10.GL_FLOAT, 0, colorBuffer);
                GLES10.glEnableClientState(GLES10.GL_COLOR_ARRAY);

                GLES10.glEnable(GLES10.GL_TEXTURE_2D);
                GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, tile.mKey);

                ((Buffer) uvBuffer).position(tile.index * 8); // calculate the offsets correctly
                GLES10.glEnableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
                GLES10.glTexCoordPointer(2, GLES10.GL_FLOAT, 0, uvBuffer);

                GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, 4); // 6=to draw quad, 3 = single triangle what is needed, 4=tri_strip_ARRAY
            }
        }

        // Interface, circle overlays and removal objects are drawn, and the animation timer ticks,
        // only once okToRender is set; before that only the background appears.
        if(okToRender) {

            // This wraps before use; the increment happens after the interface loop.
            if (MainActivity.circleFrame >= BBConfiguration.CIRCLE_FRAME_COUNT) {
                // Wrapping before the loop keeps every tile in this frame on the same frame
                // number.
                MainActivity.circleFrame = 0;
            }
            if (MainActivity.interfaceObjects != null && MainActivity.interfaceObjects.size() != 0) {
                for (int i = 0; i < MainActivity.interfaceObjects.size(); i++) {
                    TileObject tile = MainActivity.interfaceObjects.get(i);
                    if (tile != null && tile.active == true) {
                        ((Buffer) vertexBuffer).position(tile.index * 8);
                        GLES10.glVertexPointer(2, GLES10.GL_FLOAT, 0, vertexBuffer);
                        GLES10.glEnableClientState(GLES10.GL_VERTEX_ARRAY);

                        //colorSize = 4 because RGBA
                        ((Buffer) colorBuffer).position(tile.index * 16);
                        GLES10.glColorPointer(4, GLES10.GL_FLOAT, 0, colorBuffer);
                        GLES10.glEnableClientState(GLES10.GL_COLOR_ARRAY);

                        GLES10.glEnable(GLES10.GL_TEXTURE_2D);
                        GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, tile.mKey);

                        ((Buffer) uvBuffer).position(tile.index * 8); // calculate the offsets correctly
                        GLES10.glEnableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
                        GLES10.glTexCoordPointer(2, GLES10.GL_FLOAT, 0, uvBuffer);

                        GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, 4); // 6=to draw quad, 3 = single triangle what is needed, 4=tri_strip_ARRAY

                        // Overlays an animated circle on a pressed tile, or on one whose animation
                        // is 1.
                        if (tile.pressed == true || tile.animation == 1) {

                            // Values of 30 and above are folded down by 30 to stay within the 30
                            // uploaded circle frames, for example 42 becomes 12.
                            int cIdx = MainActivity.circleFrame;
                            if (cIdx >= 30) {
                                cIdx = cIdx - 30;
                            }
                            // The width comes from vertex 1 x minus vertex 0 x, and the centre is
                            // the mean of vertex 0 and vertex 1 x and of vertex 0 and vertex 2 y.
                            // For a tile spanning x -50 to 50, the width is 100, the centre shifts
                            // by -6 to -6, the half-size is 40, and the circle spans x -46 to 34.
                            float tileWidth = MainActivity.vertexArray[tile.index * 8 + 2] - MainActivity.vertexArray[tile.index * 8];
                            float centreX = ((MainActivity.vertexArray[tile.index * 8 + 2] + MainActivity.vertexArray[tile.index * 8])) * 0.5f;
                            float centreY = ((MainActivity.vertexArray[tile.index * 8 + 5] + MainActivity.vertexArray[tile.index * 8 + 1])) * 0.5f;
                            float xCorrection = tileWidth * -0.06f;
                            centreX = centreX + xCorrection;
                            // The same half-size is used on both axes, so the circle stays square
                            // whatever the tile's height.
                            float halfWidth = tileWidth * 0.8f * 0.5f;
                            float left = centreX - halfWidth;
                            float right = centreX + halfWidth;
                            float top = centreY + halfWidth;
                            float bottom = centreY - halfWidth;

                            // The corners use the same bottom-left, bottom-right, top-left,
                            // top-right strip order as the shared vertex array.
                            float[] cVert = {
                                    left, bottom,
                                    right, bottom,
                                    left, top,
                                    right, top
                            };

                            // A fresh direct buffer is built for each overlay because the circle
                            // geometry is not part of the shared vertex array.
                            ByteBuffer circleBuffer = ByteBuffer.allocateDirect(cVert.length * 4).order(ByteOrder.nativeOrder());
                            FloatBuffer v_Buffer = circleBuffer.asFloatBuffer();
                            v_Buffer.put(cVert, 0, cVert.length);
                            ((Buffer) v_Buffer).position(0);

                            GLES10.glVertexPointer(2, GLES10.GL_FLOAT, 0, v_Buffer);
                            GLES10.glEnableClientState(GLES10.GL_VERTEX_ARRAY);

                            //colorSize = 4 because RGBA
                            ((Buffer) colorBuffer).position(tile.index * 16);
                            // Reuses the tile's own colours, so the circle is tinted and faded
                            // along with its tile.
                            GLES10.glColorPointer(4, GLES10.GL_FLOAT, 0, colorBuffer);
                            GLES10.glEnableClientState(GLES10.GL_COLOR_ARRAY);

                            GLES10.glEnable(GLES10.GL_TEXTURE_2D);
                            // All circle frames share one texture, and the frame is chosen only by
                            // the UV offset into slots 289 onward.
                            GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, circleMKey);
                            // circle frames are stored from quad slot 289 onwards
                            ((Buffer) uvBuffer).position(8 * (289 + cIdx));
                            GLES10.glEnableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
                            GLES10.glTexCoordPointer(2, GLES10.GL_FLOAT, 0, uvBuffer);

                            GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, 4); // 6=to draw quad, 3 = single triangle what is needed, 4=tri_strip_ARRAY
                        }
                    }
                }
            }

            // advance the circle animation frame
            MainActivity.circleFrame++;


            // Objects being removed are drawn after the interface, so they appear on top of it.
            if (MainActivity.objectsToRemove != null && MainActivity.objectsToRemove.size() != 0) {
                for (int i = 0; i < MainActivity.objectsToRemove.size(); i++) {
                    TileObject tile = MainActivity.objectsToRemove.get(i);
                    if (tile != null && tile.active == true) {
                        ((Buffer) vertexBuffer).position(tile.index * 8);
                        GLES10.glVertexPointer(2, GLES10.GL_FLOAT, 0, vertexBuffer);
                        GLES10.glEnableClientState(GLES10.GL_VERTEX_ARRAY);

                        //colorSize = 4 because RGBA
                        ((Buffer) colorBuffer).position(tile.index * 16);
                        GLES10.glColorPointer(4, GLES10.GL_FLOAT, 0, colorBuffer);
                        GLES10.glEnableClientState(GLES10.GL_COLOR_ARRAY);

                        GLES10.glEnable(GLES10.GL_TEXTURE_2D);
                        GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, tile.mKey);

                        ((Buffer) uvBuffer).position(tile.index * 8); // calculate the offsets correctly
                        GLES10.glEnableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
                        GLES10.glTexCoordPointer(2, GLES10.GL_FLOAT, 0, uvBuffer);

                        GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, 4); // 6=to draw quad, 3 = single triangle what is needed, 4=tri_strip_ARRAY
                    }
                }
            }

            ((Buffer) vertexBuffer).clear();
            ((Buffer) uvBuffer).clear();
            ((Buffer) colorBuffer).clear();

            // Called once per rendered frame, and only when okToRender is true.
            MainActivity.animTimerTick();
        }


        frameIterator++;

    }

	public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Sets up a pixel-unit orthographic space with the origin at the screen centre; for a
        // width of 1080, x runs from -540 to 540.
        GLES10.glViewport(0,0,width,height);
        GLES10.glMatrixMode(GLES10.GL_PROJECTION);
        GLES10.glLoadIdentity();
        GLES10.glOrthof(-width/2.0f, width/2.0f, -height/2.0f, height/2.0f, -1.0f, 1.0f);
	}

	/**
	 * Sets the initial viewport from MainActivity's stored screen size; onSurfaceChanged later
	 * replaces it with the real surface size.
	 */
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

        GLES10.glDisable(GLES10.GL_DITHER);
        GLES10.glHint(GLES10.GL_PERSPECTIVE_CORRECTION_HINT, GLES10.GL_FASTEST);
        GLES10.glClearColor(0.0f, 0.0f, 0.0f, 1);
        // Flat shading takes each triangle's colour from one vertex, so per-vertex colour
        // differences within a quad are not interpolated.
        GLES10.glShadeModel(GLES10.GL_FLAT);

        GLES10.glViewport(0,0,MainActivity.screenWidth, MainActivity.screenHeight);
        GLES10.glMatrixMode(GLES10.GL_PROJECTION);
        GLES10.glLoadIdentity();
        GLES10.glOrthof(-MainActivity.screenWidth/2.0f, MainActivity.screenWidth /2.0f, -MainActivity.screenHeight/2.0f, MainActivity.screenHeight /2.0f, -1.0f, 1.0f);
	}

    /**
     * Frees the material's GL texture and removes every quad named in the given plist. The asset
     * is opened by the name exactly as given, with no ".plist" appended; an unknown material does
     * nothing.
     */
    public void deleteAtlasData(GL10 gl, String material, String atlasName)throws IOException {
        if(materialLibrary.containsKey(material)) {
            int[] tex = new int[1];
            tex[0] = materialLibrary.get(material);
            gl.glDeleteTextures(1, tex, 0);
            ArrayList<Map<String, Object>> atlasData = PlistReader.load(MainActivity.mainContext
                    .getAssets().open(atlasName));
            for (int i = 0; i < atlasData.size(); i++) {
                String quadKey = (String) atlasData.get(i).get("name");
                if (quadLibrary.containsKey(quadKey) == true) {
                    quadLibrary.remove(quadKey);
                }
            }
            materialLibrary.remove(material);
        }
    }

    /**
     * Uploads the image into the slot's texture, then builds one quad per entry in atlasName.plist
     * and stores it by its "name". Every quad records the texture name current at load time, so
     * later changes to materialLibrary do not affect quads already built.
     */
    public void loadAtlasData(GL10 gl, String material, int resID, String atlasName, Boolean nearestFilter, int textureSlot)throws IOException {
        CGSize imageSize = loadTextureImage(gl, resID, material, nearestFilter, textureSlot);
        ArrayList<Map<String, Object>> atlasData = PlistReader.load(MainActivity.mainContext
                .getAssets().open(atlasName + ".plist"));
        for (int i = 0; i < atlasData.size(); i++) {
            Map<String, Object> atlasEntry = atlasData.get(i);
            BBTexturedQuad newQuad = texturedQuadFromAtlasRecord(atlasEntry, imageSize, material, textureSlot);
            newQuad.mKey = materialLibrary.get(material);
            String quadKey = (String) atlasEntry.get("name");
            quadLibrary.put(quadKey, newQuad);
        }
        bindMaterial(gl, material);
    }

    /**
     * For slot 1 the plist record is ignored and a 1024-wide crop is taken instead. Its height
     * follows the screen's height/width ratio, is capped at 768, and is centred in a 768-tall
     * area. On a 1920x1080 screen the height is 576 and y is 96; for a 1024x768 image that gives v
     * from 0.125 to 0.875.
     */
    private BBTexturedQuad texturedQuadFromAtlasRecord(Map<String,Object>atlasEntry, CGSize imageSize, String material, int textureSlot) {

        BBTexturedQuad newQuad = new BBTexturedQuad();
        float x,y,width,height;

        if(textureSlot == 1){
            x=0;
            y=0;
            width = 1024f;
            float ratio = (float)MainActivity.screenHeight/(float)MainActivity.screenWidth;
            height = width*ratio;
            if(height>768) {
                height = 768;
            }
            int destY = (int) ((768-height)*0.5f);
            if(destY<0){
                destY=0;
            }
            y = destY;
        }else{
            // Pixel rectangle from the atlas entry; a missing key fails with a
            // NullPointerException on the cast value.
            x = ((Number) atlasEntry.get("xLocation")).floatValue();
            y = ((Number) atlasEntry.get("yLocation")).floatValue();
            width = ((Number) atlasEntry.get("width")).floatValue();
            height = ((Number) atlasEntry.get("height")).floatValue();
        }
        // Pixels are converted to 0-1 texture coordinates by dividing by the decoded image size.
        float uLeft = x / imageSize.width;
        float vTop = y / imageSize.height;
        float uRight = (x + width) / imageSize.width;
        float vBottom = (y + height) / imageSize.height;

        // The corners are written in strip order: vertex 0 and 1 take the bottom edge, vertex 2
        // and 3 the top.
        newQuad.uvCoordinates[(0 * 2) + 0] = uLeft;
        newQuad.uvCoordinates[(0 * 2) + 1] = vBottom;


        newQuad.uvCoordinates[(1 * 2) + 0] = uRight;
        newQuad.uvCoordinates[(1 * 2) + 1] = vBottom;

        newQuad.uvCoordinates[(2 * 2) + 0] = uLeft;
        newQuad.uvCoordinates[(2 * 2) + 1] = vTop;

        newQuad.uvCoordinates[(3 * 2) + 0] = uRight;
        newQuad.uvCoordinates[(3 * 2) + 1] = vTop;
        newQuad.materialKey = material;
        return newQuad;
    }



    /**
     * Makes the material's texture current; an unknown key is ignored.
     */
    private void bindMaterial(GL10 gl, String key) {
        if(materialLibrary.containsKey(key) == false) {
            return;
        }

        int matIndex = materialLibrary.get(key);
        GLES10.glEnable(GLES10.GL_TEXTURE_2D);

        GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, matIndex);


    }

    /**
     * Reuses the slot's single texture name, generating it on first use, and uploads the decoded
     * bitmap into it. A slot outside 1 to 4 leaves the name at 0. The name is stored under the
     * material and the image size is returned for UV scaling.
     */
    private CGSize loadTextureImage(GL10 gl, int resID, String material, Boolean nearestFilter, int textureSlot) {

        int[] newTextureArray = new int[1];

        if(textureSlot == 1){
            if(bg_tx_idx<0) {
                GLES10.glGenTextures(1, newTextureArray, 0);
                bg_tx_idx = newTextureArray[0];
            }

            gl.glFlush();
            newTextureArray[0] = bg_tx_idx;

        }else if(textureSlot == 2) {
            if(tl_tx_idx<0) {
                GLES10.glGenTextures(1, newTextureArray, 0);
                tl_tx_idx = newTextureArray[0];
            }

            gl.glFlush();
            newTextureArray[0] = tl_tx_idx;
        }else if(textureSlot == 3) {
            if(sd_tx_idx<0) {
                GLES10.glGenTextures(1, newTextureArray, 0);
                sd_tx_idx = newTextureArray[0];
            }

            gl.glFlush();
            newTextureArray[0] = sd_tx_idx;
        }else if(textureSlot == 4) {
            if(cc_tx_idx<0) {
                GLES10.glGenTextures(1, newTextureArray, 0);
                cc_tx_idx = newTextureArray[0];
            }

            gl.glFlush();
            newTextureArray[0] = cc_tx_idx;
        }


        GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, newTextureArray[0]);

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = false;
        // inScaled false keeps the bitmap at its stored pixel size whatever the screen density, so
        // the UV maths matches the atlas coordinates.
        opts.inScaled = false;
        // RGB_565 stores no alpha channel, so images decoded here are opaque.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inDither = true;

        Bitmap src_image = BitmapFactory.decodeResource(MainActivity.mainContext.getResources(), resID, opts);

        CGSize imageSize = new CGSize(src_image.getWidth(), src_image.getHeight());
        GLUtils.texImage2D(GLES10.GL_TEXTURE_2D, 0, src_image, 0);

        GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_LINEAR);
        if(nearestFilter == false) {
            GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_LINEAR);
        } else {
            GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_NEAREST);
        }
        GLES10.glEnable(GLES10.GL_TEXTURE_2D);
        // ONE with ONE_MINUS_SRC_ALPHA expects premultiplied-alpha colours; it and blending are
        // enabled globally on every upload.
        GLES10.glBlendFunc(GLES10.GL_ONE, GLES10.GL_ONE_MINUS_SRC_ALPHA);
        GLES10.glEnable(GLES10.GL_BLEND);

        materialLibrary.put(material, newTextureArray[0]);
        // The GL copy is already made by texImage2D, so the bitmap's memory can be released.
        if (src_image != null) {
            src_image.recycle();
            src_image = null;
        }
        return imageSize;
    }

    public BBTexturedQuad quadFromAtlasKey(String key) {
        return quadLibrary.get(key);
    }

    /**
     * Indices 0 to 20 map to drawables bg1 to bg21. The background then replaces the whole
     * bgObject list with a single screen-sized TileObject drawn slightly behind everything else.
     */
    private void loadBackground(GL10 gl, int bgIdx) throws IOException {
        String atlasKey;
        if(bgIdx>=0 && bgIdx<BBConfiguration.TOTAL_BGS){

            atlasKey = MainActivity.mainContext.getPackageName()+":drawable";
            switch (bgIdx) {
                case 0:  atlasKey += "/bg1";
                    break;
                case 1:  atlasKey += "/bg2";
                    break;
                case 2:  atlasKey += "/bg3";
                    break;
                case 3:  atlasKey += "/bg4";
                    break;
                case 4:  atlasKey += "/bg5";
                    break;
                case 5:  atlasKey += "/bg6";
                    break;
                case 6:  atlasKey += "/bg7";
                    break;
                case 7:  atlasKey += "/bg8";
                    break;
                case 8:  atlasKey += "/bg9";
                    break;
                case 9:  atlasKey += "/bg10";
                    break;
                case 10: atlasKey += "/bg11";
                    break;
                case 11: atlasKey += "/bg12";
                    break;
                case 12: atlasKey += "/bg13";
                    break;
                case 13: atlasKey += "/bg14";
                    break;
                case 14: atlasKey += "/bg15";
                    break;
                case 15: atlasKey += "/bg16";
                    break;
                case 16: atlasKey += "/bg17";
                    break;
                case 17: atlasKey += "/bg18";
                    break;
                case 18: atlasKey += "/bg19";
                    break;
                case 19: atlasKey += "/bg20";
                    break;
                case 20: atlasKey += "/bg21";
                    break;
            }

            int id = MainActivity.mainContext.getResources().getIdentifier(atlasKey, null, null);
            // The call goes through MainActivity's renderer rather than this object; with a single
            // renderer these are the same.
            MainActivity.mGLView.mRenderer.loadAtlasData(gl, "bgAtlas", id, "bg_atlas", true, 1);
            MainActivity.bgObject.clear();

                    TileObject tile = new TileObject("bg1",0);
                    tile.scale = new BBPoint(MainActivity.screenWidth, MainActivity.screenHeight,0);
                    tile.translation = new BBPoint(0.0f,0.0f,-0.05f);
                    tile.active = true;
                    tile.awake();
                    tile.pressed = false;
                    tile.matrixIndex = -1;
                    tile.animation = 0;
                    tile.pauseCount = 0;
                    tile.shadowIdx = -1;
                    tile.playSound = false;

                    MainActivity.bgObject.add(tile);
        }
    }

    private void loadTile(GL10 gl, int tileIdx) throws IOException {
        String atlasKey;
        String atlasName;

        if(tileIdx>=0 && tileIdx<BBConfiguration.TOTAL_TILES){

            // Resource names are 1-based, so tileIdx 2 loads "mj_s3_atlas_hd". Above 800 pixels of
            // screen height, the "x" variants of both the drawable and the plist are used, such as
            // "mj_s3_atlas_hdx" and "tile_atlasx".
            int idx = tileIdx+1;
            String newKey = "mj_s"+idx+"_atlas_hd";

            atlasName = "tile_atlas";
            if(MainActivity.screenHeight>800){

                atlasName = atlasName + "x";
                newKey = "mj_s"+idx+"_atlas_hdx";
            }
            atlasKey = MainActivity.mainContext.getPackageName()+":drawable/" + newKey;

            int id = MainActivity.mainContext.getResources().getIdentifier(atlasKey, null, null);
            MainActivity.mGLView.mRenderer.loadAtlasData(gl, "tileAtlas", id, atlasName, true, 2);
        }
    }

    private void loadShadow(GL10 gl) throws IOException {
        String atlasKey;

        atlasKey = MainActivity.mainContext.getPackageName()+":drawable/shadowp";

        int id = MainActivity.mainContext.getResources().getIdentifier(atlasKey, null, null);
        // The shadow atlas goes into texture slot 3 under material "shadowAtlas".
        MainActivity.mGLView.mRenderer.loadAtlasData(gl, "shadowAtlas", id, "shadow_atlas", true, 3);

    }

    private void loadCircles(GL10 gl) throws IOException {
        String atlasKey;

        atlasKey = MainActivity.mainContext.getPackageName()+":drawable/circle3";

        int id = MainActivity.mainContext.getResources().getIdentifier(atlasKey, null, null);
        // Uses material "shadowAtlas" again but slot 4, so that map entry now points at the circle
        // texture; shadow quads keep the texture name they recorded earlier.
        MainActivity.mGLView.mRenderer.loadAtlasData(gl, "shadowAtlas", id, "circle_atlas2", true, 4);

        // copy the 30 circle frames into the texture array from quad slot 289 onwards
        int circleID = 0;
        // Quads c1 to c30 are copied into UV slots 289 to 318 of MainActivity.textureArray, and
        // onDrawFrame picks them up on its next copy into uvBuffer. Every circle quad shares one
        // texture, so circleMKey ends with that name.
        for(int i=0; i<30; i++) {
            circleID = i + 1;
            BBTexturedQuad newQuad = quadFromAtlasKey("c"+circleID);
            circleMKey = newQuad.mKey;

            for(int j=0; j<8; j++){
                MainActivity.textureArray[8 * (289+i) + j] = newQuad.uvCoordinates[j];
            }
        }

    }

    /**
     * Empties and drops both static libraries. Because they are static, this affects every
     * instance, and later lookups through this class find no map.
     */
    public final void release() {
        if(null != materialLibrary) {
            materialLibrary.clear();
            materialLibrary = null;
        }

        if(null != quadLibrary) {
            quadLibrary.clear();
            quadLibrary = null;
        }

    }
}
