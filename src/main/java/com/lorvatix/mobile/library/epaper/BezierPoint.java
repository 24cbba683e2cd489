package com.lorvatix.mobile.library.epaper;

/**
 * One sampled touch point with the sensor readings taken with it, its velocity, and the two cubic
 * Bezier control points around it (in: towards the previous point, out: towards the next).
 * Instances are pooled, so set() and copyFrom() overwrite every field.
 */
class BezierPoint {
    /** Points nearer than this (in pixels) to the last one are not added while drawing. */
    static final float CLOSE_DISTANCE = 2f;
    /** Pixels per drawn line piece of a curve. */
    static final float STEP_LENGTH = 2f;

    float x;
    float y;
    long time;
    float pressure;
    int tool;
    float accelerometerX;
    float accelerometerY;
    float accelerometerZ;
    float gyroscopeX;
    float gyroscopeY;
    float gyroscopeZ;
    float touchMajor;
    float orientation;
    /** Speed in dp per millisecond. */
    float velocity;
    float inX;
    float inY;
    float outX;
    float outY;

    BezierPoint set(float x, float y, long time, float pressure, int tool, float accelerometerX,
                    float accelerometerY, float accelerometerZ, float gyroscopeX, float gyroscopeY,
                    float gyroscopeZ, float touchMajor, float orientation) {
        this.x = x;
        this.y = y;
        this.time = time;
        this.pressure = pressure;
        this.tool = tool;
        this.accelerometerX = accelerometerX;
        this.accelerometerY = accelerometerY;
        this.accelerometerZ = accelerometerZ;
        this.gyroscopeX = gyroscopeX;
        this.gyroscopeY = gyroscopeY;
        this.gyroscopeZ = gyroscopeZ;
        this.touchMajor = touchMajor;
        this.orientation = orientation;
        velocity = 0f;
        inX = outX = x;
        inY = outY = y;
        return this;
    }

    BezierPoint copyFrom(BezierPoint p) {
        set(p.x, p.y, p.time, p.pressure, p.tool, p.accelerometerX, p.accelerometerY,
                p.accelerometerZ, p.gyroscopeX, p.gyroscopeY, p.gyroscopeZ, p.touchMajor, p.orientation);
        velocity = p.velocity;
        inX = p.inX;
        inY = p.inY;
        outX = p.outX;
        outY = p.outY;
        return this;
    }

    boolean isCloseTo(float x, float y) {
        float dx = x - this.x;
        float dy = y - this.y;
        return dx * dx + dy * dy < CLOSE_DISTANCE * CLOSE_DISTANCE;
    }

    /**
     * Speed from this point to the next in dp per millisecond; infinite when the next point moved
     * with no time between them.
     */
    float velocityTo(BezierPoint next, float density) {
        float distance = (float) Math.hypot(next.x - x, next.y - y) / density;
        long millis = next.time - time;
        if (millis <= 0) {
            return distance == 0 ? 0f : Float.POSITIVE_INFINITY;
        }
        return distance / millis;
    }

    /**
     * Places the control points on the line parallel to previous-to-next through this point, each
     * at the neighbouring segment's length times smoothingRatio / 2. A missing neighbour counts as
     * this point itself.
     */
    void computeControlPoints(BezierPoint previous, BezierPoint next, float smoothingRatio) {
        float px = previous == null ? x : previous.x;
        float py = previous == null ? y : previous.y;
        float nx = next == null ? x : next.x;
        float ny = next == null ? y : next.y;
        float tx = nx - px;
        float ty = ny - py;
        float length = (float) Math.hypot(tx, ty);
        if (length == 0) {
            inX = outX = x;
            inY = outY = y;
            return;
        }
        tx /= length;
        ty /= length;
        float before = (float) Math.hypot(x - px, y - py) * smoothingRatio / 2;
        float after = (float) Math.hypot(nx - x, ny - y) * smoothingRatio / 2;
        inX = x - tx * before;
        inY = y - ty * before;
        outX = x + tx * after;
        outY = y + ty * after;
    }

    /**
     * Splits the cubic from a (through a's out and b's in control points) to b into equal parameter
     * steps of about STEP_LENGTH pixels, writes the forward differences (dx, dy, ddx, ddy, dddx,
     * dddy) into out and returns the number of steps.
     */
    static int computeCurveSteps(BezierPoint a, BezierPoint b, float[] out) {
        float length = (float) (Math.hypot(a.outX - a.x, a.outY - a.y)
                + Math.hypot(b.inX - a.outX, b.inY - a.outY)
                + Math.hypot(b.x - b.inX, b.y - b.inY));
        int steps = Math.max(1, (int) Math.ceil(length / STEP_LENGTH));
        float h = 1f / steps;
        float h2 = h * h;
        float h3 = h2 * h;
        // B(t) = A t^3 + B t^2 + C t + P0
        float ax = -a.x + 3 * a.outX - 3 * b.inX + b.x;
        float ay = -a.y + 3 * a.outY - 3 * b.inY + b.y;
        float bx = 3 * a.x - 6 * a.outX + 3 * b.inX;
        float by = 3 * a.y - 6 * a.outY + 3 * b.inY;
        float cx = -3 * a.x + 3 * a.outX;
        float cy = -3 * a.y + 3 * a.outY;
        out[0] = ax * h3 + bx * h2 + cx * h;
        out[1] = ay * h3 + by * h2 + cy * h;
        out[2] = 6 * ax * h3 + 2 * bx * h2;
        out[3] = 6 * ay * h3 + 2 * by * h2;
        out[4] = 6 * ax * h3;
        out[5] = 6 * ay * h3;
        return steps;
    }
}
