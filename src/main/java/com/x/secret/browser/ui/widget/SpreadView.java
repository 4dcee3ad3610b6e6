/*
 * Draws an animated ripple: a filled center circle of radius minRadius, with rings that grow by
 * spreadStep and fade by alphaStep on each frame. onSizeChanged fixes the center and the fade
 * rate. onDraw both paints and advances the parallel lists alphas and radii, starts a new ring
 * once the newest one passes maxRadius, and drops the oldest whenever three exist. It then
 * schedules the next frame after delay milliseconds.
 */
package com.x.secret.browser.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.x.secret.browser.R;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class SpreadView extends View {

    public final int maxRadius;
    public final int minRadius;
    public final int spreadStep;
    /**
     * Parallel lists in which index i holds ring i's alpha and its extra radius beyond minRadius,
     * so they must always change together.
     */
    public final ArrayList<Integer> alphas = new ArrayList<>();
    public final ArrayList<Integer> radii = new ArrayList<>();
    public final Paint centerPaint;
    public final Paint ringPaint;
    public int delay = 50;
    public int centerX = 0;
    public int centerY = 0;
    public int alphaStep = 0;

    public SpreadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);

        int defaultMaxRadius = com.blankj.utilcode.util.SizeUtils.dp2px(60.0f);
        int defaultMinRadius = com.blankj.utilcode.util.SizeUtils.dp2px(30.0f);
        int defaultSpreadStep = com.blankj.utilcode.util.SizeUtils.dp2px(5.0f);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SpreadView, 0,
                0);
        // Indices are positions within R.styleable.SpreadView, and each falls back to the dp-based
        // default when the attribute is absent.
        minRadius = typedArray.getDimensionPixelSize(4, defaultMinRadius);
        maxRadius = typedArray.getDimensionPixelSize(3, defaultMaxRadius);
        int centerColor = typedArray.getColor(0, ContextCompat.getColor(context, 2131099814));
        int ringColor = typedArray.getColor(5, ContextCompat.getColor(context, 2131099814));
        spreadStep = typedArray.getDimensionPixelSize(2, defaultSpreadStep);
        delay = typedArray.getInt(1, 50);
        typedArray.recycle();
        centerPaint = new Paint();
        centerPaint.setColor(centerColor);
        centerPaint.setAntiAlias(true);
        // Starting with one ring at offset zero keeps onDraw's lookup of the last ring from
        // hitting an empty list.
        alphas.add(200);
        radii.add(0);
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setAlpha(200);
        ringPaint.setColor(ringColor);

    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (getVisibility() == View.GONE) {
            return;
        }

        int rippeSize = radii.size();

        for (int i = 0; i < rippeSize; i++) {
            int alpha = alphas.get(i);
            ringPaint.setAlpha(alpha);
            int radius = radii.get(i);
            canvas.drawCircle(centerX, centerY, minRadius + radius, ringPaint);

            // A ring stops growing once it is fully transparent or its offset reaches centerX -
            // minRadius, and it stays drawn at that size until it is removed.
            if (alpha > 0 && radius < centerX - minRadius) {
                alphas.set(i, Math.max(alpha - alphaStep, 0));
                radii.set(i, radius + spreadStep);
            }

        }
        // Example: with maxRadius 60 and minRadius 30, once the newest ring's offset exceeds 30 (a
        // drawn radius over 60), a fresh ring starts at offset 0 with alpha 200.
        if (radii.get(radii.size() - 1) > maxRadius - minRadius) {
            radii.add(0);
            alphas.add(200);
        }
        // Removing the oldest ring whenever a third appears leaves at most two rings after each
        // frame.
        if (radii.size() >= 3) {
            alphas.remove(0);
            radii.remove(0);
        }
        canvas.drawCircle(centerX, centerY, minRadius, centerPaint);
        // Requests the next frame, so the animation keeps going for as long as the view draws.
        postInvalidateDelayed(delay);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;
        // Width 200, minRadius 30, spreadStep 5: centerX 100, spreadCount 14, alphaStep 14. Half
        // the width below minRadius + spreadStep counts as a single step.
        int spreadCount = Math.max(1, (centerX - minRadius) / spreadStep);
        // Dividing the starting alpha of 200 by the number of growth steps makes each ring fade
        // out at about the point where it reaches the view's half width.
        alphaStep = 200 / spreadCount;
    }

}
