/*
 * A RelativeLayout that slides its first child in from the left by changing that child's left
 * margin, driven by finger drags or by open and close calls. Its own measured width is a narrow
 * touch strip while closed, and the child's width plus a strip while open or moving. During a drag
 * or animation, the child's children are hidden behind a bitmap snapshot of the child. The
 * snapshot is removed when the slide animation ends, which also settles the state to open or
 * closed and notifies a one-shot listener given to close.
 */
package com.draviria.remote.ui.smartbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.ralteza.StyleableAttrIds;
import com.draviria.remote.util.AppUtils;
import com.draviria.remote.util.BitmapUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class SmartActionBarLayout extends RelativeLayout implements
        Animation.AnimationListener {

    /**
     * Width in pixels used while closed, read from the closeTouchArea attribute with a default of
     * 50.
     */
    private int closeTouchArea;

    private Animation.AnimationListener animationEndListener;

    private View contentView;

    private int currentWidth;

    private boolean initialized;

    /**
     * Direction of the last animateTo call; open and close use it to ignore repeated requests.
     */
    private boolean opening;

    /**
     * Extra width added beyond the child while open, read from the openTouchArea attribute with a
     * default of 20 px.
     */
    private int openTouchArea;

    private MarginAnimation slideAnimation;

    private BarState state = BarState.STATE_CLOSED;

    /**
     * Tracks whether the snapshot background is in place. getAndSet makes show and hide each act
     * once per cycle.
     */
    private AtomicBoolean snapshotTaken = new AtomicBoolean();

    /**
     * Raw screen x of the ACTION_DOWN that started the current drag.
     */
    private int touchStartX;

    public SmartActionBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,
                StyleableAttrIds.SmartActionBarLayout, 0, 0);
        if (ta != null) {
            try {
                openTouchArea = (int) ta.getDimension(
                        StyleableAttrIds.SmartActionBarLayout_openTouchArea, 20);
                closeTouchArea = (int) ta
                        .getDimension(
                                StyleableAttrIds.SmartActionBarLayout_closeTouchArea,
                                50);
            } finally {
                ta.recycle();
            }
        }
    }

    private void ensureAnimationSetup() {
        if (initialized) {
            return;
        }
        // Runs once, on the first measure, after super.onMeasure has measured the child. The child
        // starts pushed left by its own measured width, fully out of view.
        currentWidth = closeTouchArea;
        View view = getFirstChild();
        slideAnimation = new MarginAnimation(view);
        slideAnimation.setDuration(300);
        slideAnimation.setAnimationListener(this);

        LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
        layoutParams.leftMargin = getCloseMarginLeft();
        view.setLayoutParams(layoutParams);
        initialized = true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ensureAnimationSetup();
        // Width follows currentWidth rather than the children. For example, a 300 px child that is
        // open wants 320 px with the default open strip.
        int width = computeWidth(widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * EXACTLY forces the spec size, AT_MOST caps the wanted width, and UNSPECIFIED keeps it; for
     * example, wanting 320 under AT_MOST 280 gives 280.
     */
    private int clampWidth(int widthMeasureSpec, int initialWidth) {
        int width = initialWidth;
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        switch (MeasureSpec.getMode(widthMeasureSpec)) {
        case MeasureSpec.EXACTLY:
            width = specSize;
            break;
        case MeasureSpec.AT_MOST:
            width = Math.min(width, specSize);
            break;
        }
        return width;
    }

    private int computeWidth(int widthMeasureSpec) {
        return clampWidth(widthMeasureSpec, currentWidth);
    }

    /**
     * Replaces the content's children with a bitmap snapshot of it while the
     * bar is being moved.
     */
    private void showSnapshot() {
        // getAndSet lets only the first caller in a cycle take the snapshot.
        if (!snapshotTaken.getAndSet(true)) {
            if (contentView == null) {
                contentView = getFirstChild();
            }

            Bitmap bitmap = BitmapUtils.captureView(contentView);
            if (bitmap != null) {
                if (AppUtils.getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN) {
                    contentView.setBackground(new BitmapDrawable(getResources(),
                            bitmap));
                } else {
                    contentView.setBackgroundDrawable(new BitmapDrawable(
                            getResources(), bitmap));
                }
                setChildrenVisibility((ViewGroup) contentView, View.GONE);
            } else {
                // The capture failed, so the flag is reset and the next open or touch tries again.
                snapshotTaken.set(false);
            }
        }
    }

    private void hideSnapshot() {
        // Has no effect when no snapshot is in place, such as after a failed capture.
        if (snapshotTaken.getAndSet(false)) {
            if (AppUtils.getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN) {
                contentView.setBackground(null);
            } else {
                contentView.setBackgroundDrawable(null);
            }
            setChildrenVisibility((ViewGroup) contentView, View.VISIBLE);
        }
    }

    private void setChildrenVisibility(ViewGroup viewGroup, int visibility) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            view.setVisibility(visibility);
        }
    }

    private void expandContent() {

        // The new width takes effect at the next measure pass, which reads currentWidth.
        currentWidth = getFirstChild().getMeasuredWidth() + openTouchArea;
        invalidate();
    }

    private void collapseContent() {
        // Shrinks back to the closed strip; this is called only after the close animation has
        // finished.
        currentWidth = closeTouchArea;
        invalidate();
    }

    private View getFirstChild() {
        // The first child is cached on first use, so later changes to the child list are not seen
        // here.
        if (contentView == null) {
            contentView = getChildAt(0);
        }
        return contentView;
    }

    private int getCloseMarginLeft() {
        // The closed margin is minus the child's width, for example -300 for a 300 px child, which
        // shifts it fully past the left edge.
        return -getFirstChild().getMeasuredWidth();
    }

    private int getOpenMarginLeft() {
        return 0;
    }

    public void close(Animation.AnimationListener listener) {
        // Acts only if the last animation was an opening one. The listener is kept until
        // onAnimationEnd calls it once.
        if (!opening) {
            return;
        }
        animationEndListener = listener;
        showSnapshot();
        animateTo(false);
    }

    public void open() {
        if (opening) {
            return;
        }
        showSnapshot();
        // Content is widened before the slide starts, whereas collapsing waits until the close
        // animation ends.
        expandContent();
        animateTo(true);
    }

    private void animateTo(boolean opening) {
        // Any running slide is cleared first. MarginAnimation moves from wherever the margin
        // currently is, so the new target starts from there.
        clearAnimation();
        this.opening = opening;
        float margin = opening ? getOpenMarginLeft() : getCloseMarginLeft();
        slideAnimation.setTargetMargin(margin);
        startAnimation(slideAnimation);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        // Raw screen coordinates are used because this view's width and the child's position
        // change during the drag.
        int x = (int) event.getRawX();
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // A drag can start only from a resting state; touches that begin during a transition
            // are not taken.
            if (BarState.STATE_CLOSED.equals(state)
                    || BarState.STATE_OPEN.equals(state)) {
                if (getFirstChild() != null) {
                    touchStartX = x;
                    showSnapshot();
                }
                if (BarState.STATE_CLOSED.equals(state)) {
                    state = BarState.STATE_OPEN_TRANSITION;
                    expandContent();
                } else if (BarState.STATE_OPEN.equals(state)) {
                    state = BarState.STATE_CLOSE_TRANSITION;
                }
                result = true;
            }
            break;
        case MotionEvent.ACTION_UP:
            if (BarState.STATE_OPEN_TRANSITION.equals(state)
                    || BarState.STATE_CLOSE_TRANSITION.equals(state)) {
                LayoutParams layoutParams = (LayoutParams) getFirstChild()
                        .getLayoutParams();
                // On release, the bar snaps open when the child is at least half visible. For a
                // 300 px child, a margin of -150 or more opens and -151 or less closes.
                int movementMax = getChildAt(0).getMeasuredWidth() / 2;
                animateTo(layoutParams.leftMargin >= -movementMax);
                result = true;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (BarState.STATE_OPEN_TRANSITION.equals(state)
                    || BarState.STATE_CLOSE_TRANSITION.equals(state)) {
                View firstChild = getFirstChild();
                if (firstChild != null) {
                    LayoutParams layoutParams = (LayoutParams) firstChild
                            .getLayoutParams();
                    if (BarState.STATE_OPEN_TRANSITION.equals(state)) {
                        // Opening drag: the margin starts at the closed position, follows the
                        // finger and is clamped between closed and open. For example, closed at
                        // -300, a 120 px drag to the right gives -180.
                        layoutParams.leftMargin = Math
                                .max(Math.min(x - touchStartX
                                        + getCloseMarginLeft(),
                                        getOpenMarginLeft()),
                                        getCloseMarginLeft());
                    } else if (BarState.STATE_CLOSE_TRANSITION.equals(state)) {
                        // Closing drag: the margin starts at 0, follows the finger left and is
                        // clamped to the same range; a 100 px drag to the left gives -100.
                        layoutParams.leftMargin = Math
                                .min(Math.max(x - touchStartX,
                                        getCloseMarginLeft()),
                                        getOpenMarginLeft());
                    }
                    firstChild.setLayoutParams(layoutParams);
                    invalidate();
                }
            }
            // MOVE events are consumed even when no drag is in progress.
            result = true;
            break;
        }
        return result;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The opening flag set by animateTo decides the resting state, not the margin actually
        // reached.
        if (opening) {
            state = BarState.STATE_OPEN;
        } else {
            state = BarState.STATE_CLOSED;
            collapseContent();
        }
        hideSnapshot();
        // The listener passed to close is called once and then dropped.
        if (animationEndListener != null) {
            animationEndListener.onAnimationEnd(animation);
            animationEndListener = null;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
