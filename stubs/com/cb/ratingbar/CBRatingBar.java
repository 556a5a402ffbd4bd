// Stand-in for the star rating bar library: 5 circles, the first percent*5/100 gold.
package com.cb.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CBRatingBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;

    public CBRatingBar(Context context) { super(context); }
    public CBRatingBar(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setStarProgress(float percent) {
        progress = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    public float getStarProgress() { return progress; }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / 5f, r = Math.min(cell, getHeight()) * 0.4f;
        int gold = (int) (progress * 5 / 100);
        for (int i = 0; i < 5; i++) {
            paint.setColor(i < gold ? 0xFFFCD22A : 0xFFDDDDDD);
            canvas.drawCircle(cell * (i + 0.5f), getHeight() / 2f, r, paint);
        }
    }
}
