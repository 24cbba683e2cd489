package com.lorvatix.mobile.library.epaper;

import java.util.ArrayList;

/**
 * One stroke of the pad: its points in drawing order and the style it was drawn with. Instances are
 * pooled, so set() starts a stroke afresh.
 */
class BezierStroke {
    final ArrayList<BezierPoint> points = new ArrayList<>();
    float maxStrokeWidth;
    float minStrokeWidth;
    float smoothingRatio;
    int strokeColor;

    BezierStroke set(float maxStrokeWidth, float minStrokeWidth, float smoothingRatio, int strokeColor) {
        this.maxStrokeWidth = maxStrokeWidth;
        this.minStrokeWidth = minStrokeWidth;
        this.smoothingRatio = smoothingRatio;
        this.strokeColor = strokeColor;
        points.clear();
        return this;
    }

    void addPoint(BezierPoint point) {
        points.add(point);
    }
}
