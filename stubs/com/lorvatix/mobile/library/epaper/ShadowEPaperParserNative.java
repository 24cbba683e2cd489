// Stand-in for libepaper, the e-paper pad's native stroke codec (not on this host): a Robolectric shadow of EPaperParserNative's native methods that encodes and decodes strokes in Java.
package com.lorvatix.mobile.library.epaper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Data: magic, canvas width and height in dp, stroke count, point count, then each stroke (widths
 * in dp, smoothing, colour, point count) and its points (x, y in dp, time, pressure, tool, the six
 * sensor values, touch size, orientation). Parsing makes pixels at this screen's density and
 * shrinks the strokes to fit a smaller canvas; the parsed objects come from the parser's pools.
 */
@Implements(EPaperParserNative.class)
public class ShadowEPaperParserNative {
    private static final int MAGIC = 0x45504131;

    @RealObject
    private EPaperParserNative parser;
    private float density = 1f;

    @Implementation
    protected static void __staticInitializer__() {
        // no libepaper.so to load
    }

    @Implementation
    protected void _f60d98748f709049349fab905250c8623ca80aeb(float density) {
        this.density = density;
    }

    @Implementation
    protected byte[] _6ef9478349bfa8ff6c6e5f1f25fdb213ce9e3553(List<BezierStroke> strokes, int size,
            int totalPoint, int w, int h) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(MAGIC);
            out.writeFloat(w / density);
            out.writeFloat(h / density);
            out.writeInt(size);
            out.writeInt(totalPoint);
            for (int i = 0; i < size; i++) {
                BezierStroke stroke = strokes.get(i);
                out.writeFloat(stroke.maxStrokeWidth / density);
                out.writeFloat(stroke.minStrokeWidth / density);
                out.writeFloat(stroke.smoothingRatio);
                out.writeInt(stroke.strokeColor);
                out.writeInt(stroke.points.size());
                for (BezierPoint p : stroke.points) {
                    out.writeFloat(p.x / density);
                    out.writeFloat(p.y / density);
                    out.writeLong(p.time);
                    out.writeFloat(p.pressure);
                    out.writeInt(p.tool);
                    out.writeFloat(p.accelerometerX);
                    out.writeFloat(p.accelerometerY);
                    out.writeFloat(p.accelerometerZ);
                    out.writeFloat(p.gyroscopeX);
                    out.writeFloat(p.gyroscopeY);
                    out.writeFloat(p.gyroscopeZ);
                    out.writeFloat(p.touchMajor);
                    out.writeFloat(p.orientation);
                }
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    /** Returns null for data that is not a stroke record. */
    @Implementation
    protected ArrayList<BezierStroke> _80f3af7d3f4022403ba4c804cb60ff2e7e7d04a1(byte[] data, int w, int h) {
        if (data == null) {
            return null;
        }
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            if (in.readInt() != MAGIC) {
                return null;
            }
            float sourceWidth = in.readFloat() * density;
            float sourceHeight = in.readFloat() * density;
            float scale = 1f;
            if (w > 0 && h > 0 && sourceWidth > 0 && sourceHeight > 0) {
                scale = Math.min(1f, Math.min(w / sourceWidth, h / sourceHeight));
            }
            int count = in.readInt();
            in.readInt();
            ArrayList<BezierStroke> strokes = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                BezierStroke stroke = parser.acquireStroke(in.readFloat() * density,
                        in.readFloat() * density, in.readFloat(), in.readInt());
                int points = in.readInt();
                for (int j = 0; j < points; j++) {
                    stroke.addPoint(parser.acquirePoint(in.readFloat() * density * scale,
                            in.readFloat() * density * scale, in.readLong(), in.readFloat(), in.readInt(),
                            in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat(),
                            in.readFloat(), in.readFloat(), in.readFloat()));
                }
                strokes.add(stroke);
            }
            return strokes;
        } catch (IOException e) {
            return null;
        }
    }
}
