/*
 * Stores a flat vertex array and computes its centroid and bounding radius once, when the mesh is
 * built. Each vertex takes vertexSize floats, and a size of 2 is treated as z = 0. Later edits to
 * vertexes do not update centroid or radius.
 */
package com.zalvanor.mahjongunlimitedad;

public class BBMesh {
    public BBPoint centroid;
    public float[] vertexes;
    public int vertexSize, vertexCount;
    public int colorSize;
    public float[] colors;
    public float radius;
    public int renderStyle;
    
    public BBMesh(float[] vert, int vertCount, int vertSize, int style) {
        vertexes = vert;
        vertexCount = vertCount;
        vertexSize = vertSize;
        renderStyle = style;

        // Order matters: calculateRadius reads the centroid field, so the centroid has to be set
        // first.
        centroid = calculateCentroid();
        radius = calculateRadius();
    }
    
    private BBPoint calculateCentroid() {
        float xPos = 0;
        float yPos = 0;
        float zPos = 0;
        for (int i=0;i<vertexCount;i++) {
            int idx = i*vertexSize;
            xPos += vertexes[idx];
            yPos += vertexes[idx+1];
            if(vertexSize > 2) zPos += vertexes[idx+2];
        }
        // With vertexCount 0 every division is 0f / 0, which gives NaN.
        return new BBPoint(xPos/vertexCount, yPos/vertexCount, zPos/vertexCount);
    }
    
    private float calculateRadius() {
        float maxDisToCentroid = 0;
        for (int i=0;i<vertexCount;i++) {
            int idx = i*vertexSize;
            BBPoint checkPoint;
            if(vertexSize > 2) {
                checkPoint = new BBPoint(vertexes[idx],vertexes[idx+1],vertexes[idx+2]);
            } else {
                checkPoint = new BBPoint(vertexes[idx],vertexes[idx+1],0);
            }
            // The radius is the largest BBPointDistance from the centroid to any vertex.
            float dis = new BBPoint().BBPointDistance(centroid, checkPoint);
            if(maxDisToCentroid < dis) maxDisToCentroid = dis;
        }
        return maxDisToCentroid;
    }
    
    /**
     * Drops only the arrays; centroid, radius and the counts keep their values.
     */
    public final void release() {
        vertexes = null;
        colors = null;
    }
}
