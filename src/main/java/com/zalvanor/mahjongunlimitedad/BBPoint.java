package com.zalvanor.mahjongunlimitedad;

/**
 * A point in the board's GL space: the origin is the screen centre and y points up.
 */
public class BBPoint {
    public float x;
    public float y;
    public float z;

    public BBPoint() {
    }

    public BBPoint(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Straight-line distance between two points.
     */
    public float BBPointDistance(BBPoint a, BBPoint b) {
        float dx = a.x - b.x;
        float dy = a.y - b.y;
        float dz = a.z - b.z;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }
}
