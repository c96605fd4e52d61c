/*
 * Plain width and height pair, both zero when built with no arguments.
 */
package com.zalvanor.mahjongunlimitedad;

public class CGSize {
    public float width;
    public float height;

    // Empty Constructor
    public CGSize() {
        width = 0f;
        height = 0f;
    }

    public CGSize(float w, float h) {
        width = w;
        height = h;
    }
}
