/*
 * start runs one endless ValueAnimator per dot, each fading 255 to 77 and back to 255. The starts
 * are staggered so the fade travels around the ring. Each update writes that dot's alpha into
 * alphas and invalidates, and draw paints every dot with its current alpha. The animator list
 * doubles as the running flag, so start works again only after stop has cleared it.
 */
package com.weltazo.h5android.widget.indicators;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 12个点绕圆排列，依次淡入淡出
 */
public class BallSpinFadeLoaderIndicator extends Drawable implements Animatable {

    /**
     * Each dot starts fully opaque; the animators write these values and draw reads them.
     */
    protected final int[] alphas = new int[12];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<ValueAnimator> animators = new ArrayList<>();

    public BallSpinFadeLoaderIndicator() {
        Arrays.fill(alphas, 255);
        paint.setColor(Color.GRAY);
    }

    @Override
    public void draw(Canvas canvas) {
        draw(canvas, paint);
    }

    public void draw(Canvas canvas, Paint paint) {
        // The dot radius is a tenth of the width, and the ring radius is half the width minus
        // that, so the dots reach the edge. A width of 180 gives dots of radius 18 on a ring of
        // radius 72. Integer division truncates, so a width of 185 also gives 18.
        float radius = getWidth() / 10;
        for (int i = 0; i < 12; i++) {
            // Steps of π/6 (30°) start at 3 o'clock and run clockwise on screen, because y grows
            // downward.
            Point point = circleAt(getWidth(), getHeight(), getWidth() / 2 - radius, i * (Math.PI / 6));
            paint.setAlpha(alphas[i]);
            canvas.drawCircle(point.x, point.y, radius, paint);
        }
    }

    /*圆心在中央、半径为radius的圆上，角度为angle的点*/
    Point circleAt(int width, int height, float radius, double angle) {
        // width / 2 is integer division, so an odd width puts the centre half a pixel left of true
        // centre.
        float x = (float) (width / 2 + radius * Math.cos(angle));
        float y = (float) (height / 2 + radius * Math.sin(angle));
        return new Point(x, y);
    }

    public int getWidth() {
        return getBounds().width();
    }

    public int getHeight() {
        return getBounds().height();
    }

    @Override
    public void start() {
        // Stops a second start from adding another 12 animators on top of the running ones.
        if (isRunning()) {
            return;
        }
        for (int i = 0; i < 12; i++) {
            final int index = i;
            ValueAnimator fade = ValueAnimator.ofInt(255, 77, 255);
            fade.setDuration(1000);
            fade.setRepeatCount(ValueAnimator.INFINITE);
            // Steps of 83 ms spread the 12 starts over 913 ms (11 × 83), close to one 1000 ms
            // fade, so the fades trail one another around the ring.
            fade.setStartDelay(i * 83);
            fade.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // index is a per-iteration final copy, so each listener updates only its own
                    // dot.
                    alphas[index] = (int) animation.getAnimatedValue();
                    invalidateSelf();
                }
            });
            fade.start();
            animators.add(fade);
        }
    }

    @Override
    public void stop() {
        for (ValueAnimator fade : animators) {
            fade.cancel();
        }
        // Clearing the list makes isRunning false, which start needs before it can run again.
        animators.clear();
    }

    @Override
    public boolean isRunning() {
        return !animators.isEmpty();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    final class Point {
        final float x;
        final float y;

        Point(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }
}
