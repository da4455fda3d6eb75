/*
 * Builds a flat grid mesh once, in the constructor, and exposes it as direct, native-order
 * buffers. These are the vertex positions, four texture-coordinate sets, and one index buffer per
 * DrawMode with its element count. The grid has (2*size+1)^2 vertices stored row by row with x
 * varying fastest, so vertex (i, j) sits at index j*(2*size+1)+i. Indices are stored as shorts, so
 * size must stay at 90 or below to keep every index within short range.
 */
package com.fenrilor.glitch.mesh;

import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class SurfaceModel {
    /**
     * Three floats (x, y, 0) per vertex.
     */
    public FloatBuffer vertices;
    /**
     * Four buffers holding two floats per vertex each.
     */
    public FloatBuffer[] texCoords;
    public enum DrawMode {
        DRAW_POINTS,
        DRAW_GRID_LINES,
        DRAW_SCAN_LINES,
        DRAW_DIAGONAL_LINES,
        DRAW_TRIANGLES
    }

    /**
     * Indexed by DrawMode ordinal; indexCounts holds the matching number of shorts in each buffer.
     */
    public ShortBuffer[] indices;
    public int[] indexCounts;

    public static String TAG = "SurfaceModel";

    public SurfaceModel(float aspectRatio, int size) {

        Log.d(TAG, "Surface Model size = " + size);

        // size counts steps on each side of the center, so each side has 2*size cells; e.g. size 2
        // gives a 5 by 5 grid of 25 vertices.
        int gridSize = size * 2;

        int nVertices = (gridSize + 1) * (gridSize + 1);

        double s = 2.0 * size;

        // x = i*stepX spans -1..1 in steps of 1/size. y = j*stepY spans -aspectRatio..aspectRatio, e.g.
        // aspect 1.5 with size 2 gives steps of 0.75.
        float stepX = (float) (2.0 / s);

        float fy = 2.0f * aspectRatio;

        float stepY = (float) (fy / s);

        float[] positions = new float[nVertices * 3];
        int k = 0;
        for (int j = -size; j <= size; j++) {
            for (int i = -size; i <= size; i++) {
                // Rows form the outer loop, so neighbours within a row are adjacent in the array.
                int p = k * 3;
                positions[p + 0] = i * stepX;
                positions[p + 1] = j * stepY;
                positions[p + 2] = 0.0f;
                k += 1;
            }
        }

        // 4 bytes per float. Direct allocation in native order is the form GL vertex pointers read
        // from.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(positions.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        this.vertices = byteBuffer.asFloatBuffer();
        // put leaves the position at the end, so the next line rewinds it to 0 before GL reads the
        // buffer.
        this.vertices.put(positions);
        ((Buffer) this.vertices).position(0);

        // Maps the grid onto 0..1 through i*dt+0.5, e.g. size 2 gives 0, 0.25, 0.5, 0.75, 1.
        float dt = (float) (1.0 / s);

        this.texCoords = new FloatBuffer[4];

        float[] texCoord = new float[nVertices * 2];
        k = 0;
        for (int j = -size; j <= size; j++) {
            for (int i = -size; i <= size; i++) {
                int p = k * 2;
                texCoord[p + 0] = i * dt + 0.5f;
                texCoord[p + 1] = j * dt + 0.5f;
                k += 1;
            }
        }
        byteBuffer = ByteBuffer.allocateDirect(texCoord.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        this.texCoords[0] = byteBuffer.asFloatBuffer();
        this.texCoords[0].put(texCoord);
        ((Buffer) this.texCoords[0]).position(0);

        // Sets 1 to 3 repeat the same loop, so all four buffers hold equal values in separate
        // storage.
        texCoord = new float[nVertices * 2];
        k = 0;
        for (int j = -size; j <= size; j++) {
            for (int i = -size; i <= size; i++) {
                int p = k * 2;
                texCoord[p + 0] = i * dt + 0.5f;
                texCoord[p + 1] = j * dt + 0.5f;
                k += 1;
            }
        }
        byteBuffer = ByteBuffer.allocateDirect(texCoord.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        this.texCoords[1] = byteBuffer.asFloatBuffer();
        this.texCoords[1].put(texCoord);
        ((Buffer) this.texCoords[1]).position(0);


        texCoord = new float[nVertices * 2];
        k = 0;
        for (int j = -size; j <= size; j++) {
            for (int i = -size; i <= size; i++) {
                int p = k * 2;
                texCoord[p + 0] = i * dt + 0.5f;
                texCoord[p + 1] = j * dt + 0.5f;
                k += 1;
            }
        }
        byteBuffer = ByteBuffer.allocateDirect(texCoord.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        this.texCoords[2] = byteBuffer.asFloatBuffer();
        this.texCoords[2].put(texCoord);
        ((Buffer) this.texCoords[2]).position(0);

        texCoord = new float[nVertices * 2];
        k = 0;
        for (int j = -size; j <= size; j++) {
            for (int i = -size; i <= size; i++) {
                int p = k * 2;
                texCoord[p + 0] = i * dt + 0.5f;
                texCoord[p + 1] = j * dt + 0.5f;
                k += 1;
            }
        }
        byteBuffer = ByteBuffer.allocateDirect(texCoord.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        this.texCoords[3] = byteBuffer.asFloatBuffer();
        this.texCoords[3].put(texCoord);
        ((Buffer) this.texCoords[3]).position(0);

        // One slot per DrawMode, filled below by ordinal.
        this.indices = new ShortBuffer[DrawMode.values().length];
        this.indexCounts = new int[DrawMode.values().length];

        // Points
        short[] index = new short[nVertices];
        // Points use every vertex once, in storage order.
        for (short i = 0; i < nVertices; i++) {
            index[i] = i;
        }
        // 2 bytes per short index.
        byteBuffer = ByteBuffer.allocateDirect(index.length * 2);
        byteBuffer.order(ByteOrder.nativeOrder());
        this.indices[DrawMode.DRAW_POINTS.ordinal()] = byteBuffer.asShortBuffer();
        this.indices[DrawMode.DRAW_POINTS.ordinal()].put(index);
        ((Buffer) this.indices[DrawMode.DRAW_POINTS.ordinal()]).position(0);
        this.indexCounts[DrawMode.DRAW_POINTS.ordinal()] = index.length;

        // Grid Lines
        index = new short[gridSize * gridSize * 2 * 2];
        k = 0;
        // The first pass joins vertex (i, j) to (i+1, j), row by row; the row stride is
        // gridSize + 1.
        for (int j = 0; j < gridSize; j++) {
            for (int i = 0; i < gridSize; i++) {
                int p = k * 2;
                index[p + 0] = (short) (j * (gridSize + 1) + i + 0);
                index[p + 1] = (short) (j * (gridSize + 1) + i + 1);
                k += 1;
            }
        }
        // The second pass joins (i, j) to (i, j+1) for columns 0 to gridSize-1. For example, with
        // gridSize 4 the first segment runs from vertex 0 to vertex 5.
        for (int i = 0; i < gridSize; i++) {
            for (int j = 0; j < gridSize; j++) {
                int p = k * 2;
                index[p + 0] = (short) (j * (gridSize + 1) + i);
                index[p + 1] = (short) ((j + 1) * (gridSize + 1) + i);
                k += 1;
            }
        }
        byteBuffer = ByteBuffer.allocateDirect(index.length * 2);
        byteBuffer.order(ByteOrder.nativeOrder());
        this.indices[DrawMode.DRAW_GRID_LINES.ordinal()] = byteBuffer.asShortBuffer();
        this.indices[DrawMode.DRAW_GRID_LINES.ordinal()].put(index);
        ((Buffer) this.indices[DrawMode.DRAW_GRID_LINES.ordinal()]).position(0);
        this.indexCounts[DrawMode.DRAW_GRID_LINES.ordinal()] = index.length;

        // Scan Lines
        index = new short[gridSize * gridSize * 2];
        k = 0;
        // These are the same horizontal segments as the first grid-lines pass, gridSize per row
        // for rows 0 to gridSize-1.
        for (int j = 0; j < gridSize; j++) {
            for (int i = 0; i < gridSize; i++) {
                int p0 = j * (gridSize + 1) + i;
                int p = k * 2;
                index[p + 0] = (short) (p0 + 0);
                index[p + 1] = (short) (p0 + 1);
                k += 1;
            }
        }
        byteBuffer = ByteBuffer.allocateDirect(index.length * 2);
        byteBuffer.order(ByteOrder.nativeOrder());
        this.indices[DrawMode.DRAW_SCAN_LINES.ordinal()] = byteBuffer.asShortBuffer();
        this.indices[DrawMode.DRAW_SCAN_LINES.ordinal()].put(index);
        ((Buffer) this.indices[DrawMode.DRAW_SCAN_LINES.ordinal()]).position(0);
        this.indexCounts[DrawMode.DRAW_SCAN_LINES.ordinal()] = index.length;

        // Diagonals
        index = new short[gridSize * gridSize * 2];
        k = 0;
        // One segment per cell, from vertex (i, j) to (i+1, j+1); e.g. with gridSize 4, cell (0,
        // 0) joins vertices 0 and 6.
        for (int j = 0; j < gridSize; j++) {
            for (int i = 0; i < gridSize; i++) {
                int p = k * 2;
                index[p + 0] = (short) (j * (gridSize + 1) + i);
                index[p + 1] = (short) ((j + 1) * (gridSize + 1) + i + 1);
                k += 1;
            }
        }
        byteBuffer = ByteBuffer.allocateDirect(index.length * 2);
        byteBuffer.order(ByteOrder.nativeOrder());
        this.indices[DrawMode.DRAW_DIAGONAL_LINES.ordinal()] = byteBuffer.asShortBuffer();
        this.indices[DrawMode.DRAW_DIAGONAL_LINES.ordinal()].put(index);
        ((Buffer) this.indices[DrawMode.DRAW_DIAGONAL_LINES.ordinal()]).position(0);
        this.indexCounts[DrawMode.DRAW_DIAGONAL_LINES.ordinal()] = index.length;

        // Triangles
        index = new short[gridSize * gridSize * 2 * 3];
        k = 0;
        for (int j = 0; j < gridSize; j++) {
            for (int i = 0; i < gridSize; i++) {
                // Each cell gives two triangles, six indices, with row = gridSize+1: (i0, i0+1,
                // i0+row) and (i0+1, i0+row, i0+row+1). For example, with gridSize 4, cell (0, 0)
                // gives 0, 1, 5 and 1, 5, 6.
                int p = k * 3 * 2;
                int i0 = j * (gridSize + 1) + i;
                index[p + 0] = (short) (i0 + 0);
                index[p + 1] = (short) (i0 + 1);
                index[p + 2] = (short) (i0 + gridSize + 1);
                index[p + 3] = (short) (i0 + 1);
                index[p + 4] = (short) (i0 + gridSize + 1);
                index[p + 5] = (short) (i0 + gridSize + 2);
                k += 1;
            }
        }
        byteBuffer = ByteBuffer.allocateDirect(index.length * 2);
        byteBuffer.order(ByteOrder.nativeOrder());
        this.indices[DrawMode.DRAW_TRIANGLES.ordinal()] = byteBuffer.asShortBuffer();
        this.indices[DrawMode.DRAW_TRIANGLES.ordinal()].put(index);
        ((Buffer) this.indices[DrawMode.DRAW_TRIANGLES.ordinal()]).position(0);
        // The count is in indices, not primitives, which is the unit glDrawElements takes.
        this.indexCounts[DrawMode.DRAW_TRIANGLES.ordinal()] = index.length;
    }
}
