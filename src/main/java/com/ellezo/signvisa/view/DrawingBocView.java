/*
 * A signature pad view. Each touch-down begins a new Path in a list, and moves and the lift extend
 * that path. onDraw paints the hint text and then every stored path. initView sets the white
 * background and the hint paint, and initPaint sets the stroke paint; each must run before its
 * part appears, and initPaint must also run before setPaintColor or saveBitmap. clear empties the
 * list, and saveBitmap replays the same paths onto a fresh bitmap.
 */
package com.ellezo.signvisa.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 手写签名板：手指画出的笔画，底部浅色显示签名提示（signHint）；可清空，可存成图片。
 */
public class DrawingBocView extends View {

    /** 画板上显示的提示，如 "(1) 请签署“本人已阅读”" */
    public String signHint = "";

    private final List<Path> paths = new ArrayList<>();
    private Paint paint;
    private Paint hintPaint;
    private Path current;

    public DrawingBocView(Context context) {
        super(context);
    }

    public DrawingBocView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initView() {
        setBackgroundColor(Color.WHITE);
        hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hintPaint.setColor(Color.LTGRAY);
        // The text size is 18 dp in pixels, so at density 2.0 the hint text is 36 px.
        hintPaint.setTextSize(18 * getResources().getDisplayMetrics().density);
    }

    public void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // The stroke is 4 dp, which is 8 px at density 2.0.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.BLACK);
    }

    public void setPaintColor(int color) {
        paint.setColor(color);
    }

    public List<Path> getPaths() {
        // Returns the live list, not a copy, so changes made through it show on the next redraw.
        return paths;
    }

    public void clear() {
        paths.clear();
        // Dropping current stops a later move event from extending a path that was already
        // cleared.
        current = null;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                current = new Path();
                current.moveTo(x, y);
                paths.add(current);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // A move with no preceding down, for example one arriving right after clear, is
                // ignored.
                if (current != null) {
                    current.lineTo(x, y);
                }
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hintPaint != null && signHint != null) {
            // The hint is drawn in raw pixels, with its baseline 24 px above the bottom edge and
            // 16 px from the left.
            canvas.drawText(signHint, 16, getHeight() - 24, hintPaint);
        }
        if (paint != null) {
            for (Path path : paths) {
                canvas.drawPath(path, paint);
            }
        }
    }

    /**
     * 把笔画（白底，不含提示）存成 dir/name.<格式>；成功返回 true。
     */
    public boolean saveBitmap(String dir, String name, Bitmap.CompressFormat format, int quality) {
        // A view that is not laid out yet has zero size, which createBitmap rejects. The floor of
        // 1 gives a 1×1 image instead.
        int width = Math.max(getWidth(), 1);
        int height = Math.max(getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (Path path : paths) {
            canvas.drawPath(path, paint);
        }
        // PNG gives .png, JPEG gives .jpg, and any other format gives .webp.
        String suffix = format == Bitmap.CompressFormat.PNG ? ".png" : format == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp";
        File folder = new File(dir);
        // If the folder cannot be created, opening the stream throws and the method returns false.
        folder.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(folder, name + suffix))) {
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            return false;
        } finally {
            // This runs after compress has written or failed, freeing the pixels either way.
            bitmap.recycle();
        }
    }
}
