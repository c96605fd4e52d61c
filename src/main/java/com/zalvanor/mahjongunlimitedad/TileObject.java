/*
 * Holds one tile sprite's state and writes it into shared arrays on MainActivity that hold the
 * geometry of many tiles side by side. Each tile owns a fixed slot chosen by index: 8 floats of
 * texture coordinates, 8 floats of vertex positions and 16 floats of RGBA colour. The constructor
 * fills the texture slot from the renderer's atlas; awake must then run, once translation and
 * scale are set, to compute bounds and write the first vertices. Each frame, update picks a tint
 * from the pressed, clamped or hint state and advances one animation, which moves the tile only
 * along y and rewrites its vertices.
 */
package com.zalvanor.mahjongunlimitedad;

public class TileObject {

    /**
     * Four vertices times RGBA; every row is the same, so the whole quad gets one flat tint.
     */
    private float[] BBSquareOutlineColorValues =
            {
                    1.00f, 1.00f, 1.00f, 1.00f,
                    1.00f, 1.00f, 1.00f, 1.00f,
                    1.00f, 1.00f, 1.00f, 1.00f,
                    1.00f, 1.00f, 1.00f, 1.00f
            };

    private float[] BBSquareSelectedColorValues =
            {
                    1.00f, 0.95f, 0.75f, 1.00f,
                    1.00f, 0.95f, 0.75f, 1.00f,
                    1.00f, 0.95f, 0.75f, 1.00f,
                    1.00f, 0.95f, 0.75f, 1.00f
            };

    private float[] BBSquareClamptedColorValues =
            {
                    0.80f, 0.80f, 0.80f, 1.00f,
                    0.80f, 0.80f, 0.80f, 1.00f,
                    0.80f, 0.80f, 0.80f, 1.00f,
                    0.80f, 0.80f, 0.80f, 1.00f
            };

    private float[] BBSquareHintColorValues =
            {
                    1.00f, 1.00f, 0.50f, 1.00f,
                    1.00f, 1.00f, 0.50f, 1.00f,
                    1.00f, 1.00f, 0.50f, 1.00f,
                    1.00f, 1.00f, 0.50f, 1.00f
            };

    /**
     * Unit quad centred on the origin, as x,y pairs in the order (-,-), (+,-), (-,+), (+,+); scale
     * and translation place it in the world.
     */
    private float[] BBTexturedQuadVertexes =
            {
                    -0.5f, -0.5f,
                    0.5f, -0.5f,
                    -0.5f, 0.5f,
                    0.5f, 0.5f
            };

    int index;
    /**
     * update does nothing while this is false.
     */
    Boolean active = false;
    BBPoint translation;
    BBPoint scale;
    CGRect meshBounds,screenRect;
    int matrixIndex;
    Boolean pressed;
    /**
     * 0 none, 1 hint pulse, 2 move to endPoint, 3 move then deactivate; animCount counts frames
     * and pauseCount delays the start of animation 2.
     */
    int animation;
    int animCount;
    BBPoint beginPoint, endPoint;
    int pauseCount;
    Boolean playSound;
    int shadowIdx;
    int mKey;
    Boolean clamped;

    public TileObject(String atlasKey, int idx) {
        index = idx;
        translation = new BBPoint(0.0f, 0.0f, 0.0f);
        scale = new BBPoint(1.0f, 1.0f, 1.0f);
        meshBounds = new CGRect(0.0f, 0.0f, 0.0f, 0.0f);
        matrixIndex = -1;
        pressed = false;
        animation = 0;
        animCount = 0;
        beginPoint = new BBPoint(0, 0, 0);
        endPoint = new BBPoint(0, 0, 0);
        pauseCount = 0;
        playSound = true;
        shadowIdx = -1;
        clamped = false;
        BBTexturedQuad quad = MainActivity.mGLView.mRenderer.quadFromAtlasKey(atlasKey);
        // Slot example: index 3 writes textureArray[24..31].
        int p = index * 8;
        for (int i = 0; i < 8; i++) {
            MainActivity.textureArray[p + i] = quad.uvCoordinates[i];
        }
        mKey = quad.mKey;
    }

    private void updateQuad(String atlasKey) {
        BBTexturedQuad quad = MainActivity.mGLView.mRenderer.quadFromAtlasKey(atlasKey);
        int p = index * 8;
        for (int i = 0; i < 8; i++) {
            MainActivity.textureArray[p + i] = quad.uvCoordinates[i];
            mKey = quad.mKey;
        }
        // Re-runs awake so the bounds and vertices follow the new quad.
        awake();
    }

    public void awake()
    {
        calculateMeshBounds();
        // screenRect is built from meshBounds, so the bounds must be computed first.
        screenRect = MainActivity.screenRectFromMeshRect(meshBounds, new BBPoint(translation.x, translation.y, 0.0f));
        updateVertex();
    }

    private void calculateMeshBounds() {
        
        // For scales of at least 1 the width and height come out as scale.x and scale.y; scale.x
        // 64 gives x from -32 to 32.
        float xLow = BBTexturedQuadVertexes[0], yLow = BBTexturedQuadVertexes[1], xHigh = xLow, yHigh = yLow;
    
        for (int i = 0; i < 4; i++) {
            if (xLow > BBTexturedQuadVertexes[i * 2] * scale.x)
                xLow = BBTexturedQuadVertexes[i * 2] * scale.x;
            if (xHigh < BBTexturedQuadVertexes[i * 2] * scale.x)
                xHigh = BBTexturedQuadVertexes[i * 2] * scale.x;
            if (yLow > BBTexturedQuadVertexes[i * 2 + 1] * scale.y)
                yLow = BBTexturedQuadVertexes[i * 2 + 1] * scale.y;
            if (yHigh < BBTexturedQuadVertexes[i * 2 + 1] * scale.y)
                yHigh = BBTexturedQuadVertexes[i * 2 + 1] * scale.y;
        }

        meshBounds = new CGRect(xLow, yLow, xHigh - xLow, yHigh - yLow);
        
        // Never smaller than one unit, so a zero or tiny scale still yields a non-empty rect.
        if (meshBounds.width < 1.0f)
            meshBounds.width = 1.0f;
        if (meshBounds.height < 1.0f)
            meshBounds.height = 1.0f;
    }

    public void update() {
        if (!active)
            return;
            
        // Pressed beats clamped, which beats plain white; a running hint pulse overwrites this
        // tint later in the same call.
        if (pressed)
            setSquareColor(BBSquareSelectedColorValues);
        else if (clamped)
            setSquareColor(BBSquareClamptedColorValues);
        else
            setSquareColor(BBSquareOutlineColorValues);

        
        if (animation == 0) {       //NONE
            // Zeroed counters make the next animation start from its first frame.
            animCount = 0;
            pauseCount = 0;
        }
        else if (animation == 1) {  //Hint Animation
            // At animCount%60 of 0, s is 0.3; at 30, sin reaches 1 and s is 0. Blue therefore
            // swings 0.8, 0.5, 0.8 over each 60 frames.
            float s = (1 - (float)Math.sin(((animCount % 60) / 60.0) * Math.PI)) * 0.3f;
            float[] colorValues = new float[16];
            for (int i = 0; i < 16; i++) {
                colorValues[i] = BBSquareHintColorValues[i];
            }
            //Varies the blue-component of the color.
            colorValues[2] += s;
            colorValues[6] += s;
            colorValues[10] += s;
            colorValues[14] += s;
            setSquareColor(colorValues);
            animCount += 1;
            // Keeps the counter bounded; the restart only causes a one-frame step in the pulse.
            if (animCount > 6000)
                animCount = 0;
        }
        else if (animation == 2) {  //Move from begin point to end point
            int frames = 60;
            // Java's % keeps the sign of the dividend. While animCount trails pauseCount by a
            // non-multiple of 60, j is negative and the tile holds still.
            int j = (animCount - pauseCount) % frames;
            if (j >= 0) {
                // Ease-out: j 0 gives s 0, j 59 gives s 1, and the steps shrink toward the end.
                float s = (float)Math.sin((j / (double)(frames - 1)) * Math.PI / 2);
                float amount_y = endPoint.y - beginPoint.y;
                // Only y moves; x keeps its value.
                translation.y = (int)Math.round(beginPoint.y + amount_y * s);
                //Last frame: settle at the end point and play sound.
                if (j == frames - 1) {
                    animation = 0;
                    translation.y = endPoint.y;
                    if (playSound) {
                        if (MainActivity.playSoundEffect)
                            MainActivity.soundEffect.play("TILE_DOWN");
                    }
                    // tileDown runs on the landing frame only, and only for a pressed tile;
                    // clearing pressed drops the selected tint from the next frame.
                    if (pressed) {
                        MainActivity.tileDown();
                        pressed = false;
                    }
                }
            }
            animCount += 1;
            updateVertex();
        }
        else if (animation == 3) {  //Move, then deactivate and reset to begin point
            int frames = 30;
            int j = animCount % frames;
            if (j >= 0) {
                // Ease-in: j 0 gives s 0, j 29 gives s 1, and the steps grow toward the end.
                float s = 1 - (float)Math.sin((1.0 - j / (double)(frames - 1)) * Math.PI / 2);
                float amount_y = endPoint.y - beginPoint.y;
                translation.y = (int)Math.round(beginPoint.y + amount_y * s);

                if (j >= frames - 1) {
                    // Snaps back to beginPoint while inactive; the updateVertex below writes that
                    // position out, so the tile is ready to be shown again.
                    animation = 0;
                    active = false;
                    translation.x = beginPoint.x;
                    translation.y = beginPoint.y;
                }
            }
            animCount += 1;
            updateVertex();
        }
    }

    private void setSquareColor(float[] _colorValues) {
        // Slot example: index 3 writes colorArray[48..63].
        int p = index * 16;
        for (int i = 0; i < 16; i++) {
            MainActivity.colorArray[p + i] = _colorValues[i];
        }
    }

    private void updateVertex() {
        // Each corner is the unit vertex scaled, then shifted; scale.x 64 and translation.x 100
        // give x values of 68 and 132.
        MainActivity.vertexArray[index * 8    ] = BBTexturedQuadVertexes[0] * scale.x + translation.x;
        MainActivity.vertexArray[index * 8 + 1] = BBTexturedQuadVertexes[1] * scale.y + translation.y;
        MainActivity.vertexArray[index * 8 + 2] = BBTexturedQuadVertexes[2] * scale.x + translation.x;
        MainActivity.vertexArray[index * 8 + 3] = BBTexturedQuadVertexes[3] * scale.y + translation.y;
        MainActivity.vertexArray[index * 8 + 4] = BBTexturedQuadVertexes[4] * scale.x + translation.x;
        MainActivity.vertexArray[index * 8 + 5] = BBTexturedQuadVertexes[5] * scale.y + translation.y;
        MainActivity.vertexArray[index * 8 + 6] = BBTexturedQuadVertexes[6] * scale.x + translation.x;
        MainActivity.vertexArray[index * 8 + 7] = BBTexturedQuadVertexes[7] * scale.y + translation.y;
    }

    public void makeActive() {
        active = true;
    }
    
    public void makeInactive() {
        active = false;
    }
    
    /**
     * After this, update, awake and updateVertex throw NullPointerException because they read
     * these arrays, so call it only when the tile is finished with.
     */
    public final void release() {
        BBSquareOutlineColorValues = null;
        BBSquareSelectedColorValues = null;
        BBSquareClamptedColorValues = null;
        BBSquareHintColorValues = null;
        BBTexturedQuadVertexes = null;
    }
}
