/*
 * Draws twelve rounded bars spaced 30 degrees apart, each rotated to its own angle and faded by
 * its entry in the inherited alphas array.
 */
package com.weltazo.h5android.widget.indicators;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class LineSpinFadeLoaderIndicator extends BallSpinFadeLoaderIndicator {

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // As an example, a width of 140 gives a radius of 10, and circleAt receives 140/2.5 - 10 =
        // 46. Each bar then spans -10 to 15 across and about ±6.67 in height.
        float radius = getWidth() / 14;
        for (int i = 0; i < 12; i++) {

            canvas.save();
            Point point = circleAt(getWidth(), getHeight(), getWidth() / 2.5f - radius, i * (Math.PI / 6));
            canvas.translate(point.x, point.y);
            canvas.rotate(i * 30);
            paint.setAlpha(alphas[i]);
            RectF rect = new RectF(-radius, -radius / 1.5f, 1.5f * radius, radius / 1.5f);
            canvas.drawRoundRect(rect, 5, 5, paint);
            canvas.restore();
        }
    }
}
