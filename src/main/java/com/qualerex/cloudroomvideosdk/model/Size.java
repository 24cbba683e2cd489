/*
 * A mutable pair; the no-argument constructor leaves both zero, the other sets both.
 */
package com.qualerex.cloudroomvideosdk.model;

/** A width and height. */
public class Size {
    public int width;
    public int height;

    public Size() {
    }

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
