// Stand-in for the Google Mobile Ads banner view (no ad service here): shows a plain "Ad"
// placeholder and keeps the last request it was given.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AdRequest lastRequest;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A banner is 50dp high.
        setMinimumHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Fetches nothing and checks neither ad size nor unit id, while the real AdView throws unless
     * both are set.
     */
    public void loadAd(AdRequest request) {
        lastRequest = request;
        invalidate();
    }

    /** The request of the last loadAd call, or null. */
    public AdRequest getLastRequest() {
        return lastRequest;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        lastRequest = null;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                resolveSize(getSuggestedMinimumHeight(), heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.DKGRAY);
        paint.setColor(Color.WHITE);
        paint.setTextSize(getHeight() / 2f);
        canvas.drawText("Ad", getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
    }
}
