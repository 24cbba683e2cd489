/*
 * Connects StrokeCodec to native code in the epaper library, which is loaded when the class is
 * first initialized. The constructor hands the screen density to the native side before any parse
 * or serialize call. serialize counts all points first and passes that total with the stroke count
 * and canvas size. acquirePoint and acquireStroke fill objects from the same pools EPaper uses, so
 * strokes built with them can go back through EPaper.recycleStroke; nothing in this class calls
 * them.
 */
package com.lorvatix.mobile.library.epaper;

import java.util.ArrayList;
import java.util.List;

@Keep
class EPaperParserNative implements StrokeCodec {

    private final ObjectPool<BezierPoint> pointPool;
    private final ObjectPool<BezierStroke> strokePool;

    static {
        System.loadLibrary("epaper");
    }

    EPaperParserNative(ObjectPool<BezierPoint> pointPool, ObjectPool<BezierStroke> strokePool, float density) {
        this.pointPool = pointPool;
        this.strokePool = strokePool;
        _f60d98748f709049349fab905250c8623ca80aeb(density);
    }

    private native byte[] _6ef9478349bfa8ff6c6e5f1f25fdb213ce9e3553(List<BezierStroke> strokes, int size,
            int totalPoint, int w, int h);

    private native ArrayList<BezierStroke> _80f3af7d3f4022403ba4c804cb60ff2e7e7d04a1(byte[] data, int w, int h);

    private native void _f60d98748f709049349fab905250c8623ca80aeb(float density);

    @Override
    public ArrayList<BezierStroke> parse(byte[] data, int width, int height) {
        return _80f3af7d3f4022403ba4c804cb60ff2e7e7d04a1(data, width, height);
    }

    @Override
    public byte[] serialize(List<BezierStroke> strokes, int width, int height) {
        // The total covers every point of every stroke, so strokes of 3 and 5 points pass 8.
        int totalPoint = 0;
        for (int i = 0; i < strokes.size(); i++) {
            totalPoint += strokes.get(i).points.size();
        }
        return _6ef9478349bfa8ff6c6e5f1f25fdb213ce9e3553(strokes, strokes.size(), totalPoint, width, height);
    }

    @Keep
    BezierPoint acquirePoint(float x, float y, long time, float pressure, int tool,
                                    float accelerometerX, float accelerometerY, float accelerometerZ,
                                    float gyroscopeX, float gyroscopeY, float gyroscopeZ,
                                    float touchMajor, float orientation) {
        // An empty pool returns null, and then a new point is allocated.
        BezierPoint point = pointPool.acquire();
        if (point == null) {
            point = new BezierPoint();
        }
        return point.set(x, y, time, pressure, tool, accelerometerX, accelerometerY, accelerometerZ,
                gyroscopeX, gyroscopeY, gyroscopeZ, touchMajor, orientation);
    }

    @Keep
    BezierStroke acquireStroke(float max, float min, float smoothing, int strokeColor) {
        BezierStroke stroke = strokePool.acquire();
        if (stroke == null) {
            stroke = new BezierStroke();
        }
        return stroke.set(max, min, smoothing, strokeColor);
    }
}
