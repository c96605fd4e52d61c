/*
 * Axis-aligned rectangle given by its corner x, y and its width and height, with a point test that
 * counts the edges as inside.
 */
package com.zalvanor.mahjongunlimitedad;

public class CGRect {
    public float x;
    public float y;
    public float width;
    public float height;

    // Empty Constructor
    public CGRect() {
        x = 0f;
        y = 0f;
        width = 0f;
        height = 0f;
    }

    public CGRect(float px, float py, float w, float h) {
        x = px;
        y = py;
        width = w;
        height = h;
    }

    /**
     * The comparisons include the edges, so for rect (0, 0, 10, 5) the point (10, 5) is inside. A
     * negative width or height leaves no point inside.
     */
    public static boolean containsPoint (CGRect rect, BBPoint P) {
        boolean betweenX = P.x >= rect.x  && P.x <= rect.x + rect.width ;
        boolean betweenY = P.y >= rect.y  && P.y <= rect.y + rect.height;
        return betweenX && betweenY;
    }
}
