package com.zalvanor.mahjongunlimitedad;

/**
 * One quad of a texture atlas: the UVs of its four corners in triangle-strip order, the GL texture
 * name it lives in and the material it was loaded under.
 */
public class BBTexturedQuad {
    public float[] uvCoordinates = new float[8];
    public int mKey;
    public String materialKey;
}
