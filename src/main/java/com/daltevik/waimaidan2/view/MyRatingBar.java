/*
 * Lays out five star views in a row, each 32 dp square and drawn in code. The rating is the number
 * of stars filled from the left. A click on a star sets the rating to that star's 1-based
 * position, but only while editable is true. editable starts false, so a new bar is read-only.
 * setRating stores the value and repaints every star.
 */
package com.daltevik.waimaidan2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 评分条：一排五颗星，点亮的星数即评分；只有可编辑时点击星星才改变评分。
 */
public class MyRatingBar extends LinearLayout {
    private static final int STAR_COUNT = 5;

    private int rating;
    private boolean editable;

    public MyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Converts 32 dp to pixels, so a density of 2.0 gives 64 px per star.
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < STAR_COUNT; i++) {
            Star star = new Star(context);
            // Captured separately for each star, so the third star's listener sets 3.
            final int value = i + 1;
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editable) {
                        setRating(value);
                    }
                }
            });
            addView(star, new LayoutParams(size, size));
        }
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * There is no range check: 0 fills no star, any value of 5 or more fills all five, and the
     * stored value stays as passed.
     */
    public void setRating(int rating) {
        this.rating = rating;
        for (int i = 0; i < getChildCount(); i++) {
            Star star = (Star) getChildAt(i);
            star.filled = i < rating;
            star.invalidate();
        }
    }

    public int getRating() {
        return rating;
    }

    /** 一颗星：点亮时橙色实心，否则灰色空心。 */
    private static final class Star extends View {
        boolean filled;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        Star(Context context) {
            super(context);
            // The 2 dp stroke width only shows for empty stars, which are drawn as an outline.
            paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cx = getWidth() / 2f, cy = getHeight() / 2f;
            // Outer points sit at 90% of half the shorter side and inner corners at 40% of that,
            // so a 64 px star gets radii 28.8 and 11.52.
            float outer = Math.min(cx, cy) * 0.9f, inner = outer * 0.4f;
            path.reset();
            for (int i = 0; i < 10; i++) {
                // Places ten vertices 36 degrees apart, starting straight up at -90 degrees; even
                // i are outer points and odd i are inner corners.
                double angle = Math.PI * (i / 5.0 - 0.5);
                float r = i % 2 == 0 ? outer : inner;
                float x = cx + (float) (r * Math.cos(angle)), y = cy + (float) (r * Math.sin(angle));
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
            paint.setColor(filled ? 0xFFFF9900 : 0xFFBBBBBB);
            paint.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawPath(path, paint);
        }
    }
}
