/*
 * Turns a multi-finger touch into a ring of selectable points around a center image. In IDLE each
 * finger down becomes a TouchPoint keyed by pointer id; once touchPointNumber fingers are down,
 * the state becomes PRE_ACTIVE and activationRunnable is posted after activationTimeout. The
 * posted runnables receive this panel and share state, rotation, rotationStep and touchPointList
 * with it, while getSortedArrayList turns the gathered points into an ordered, indexed list. In
 * ACTIVE a new finger hit-tests that list, selects the point, reports its index through onTapAt
 * and vibrates. Lifting the last finger schedules a close after deactivationTimeout.
 */
package com.draviria.remote.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.ralteza.StyleableAttrIds;
import com.draviria.remote.model.TouchPoint;
import com.draviria.remote.model.TouchPointComparator;

import java.util.ArrayList;
import java.util.Collections;

public class MultiTouchPanel
        extends View {

    private final int defaultDeactivationTimeout = 1500;//milliseconds
    private final int defaultActivationTimeout = 100;//milliseconds
    private final int defaultPointCount = 1;
    private final int defaultOrientation = 1;
    /**
     * Resource ids from the layout attributes, set to -1 when an attribute is absent; loadBitmaps
     * skips the absent ones.
     */
    private final int centerImageResource;
    private final int centerImageActiveResource;
    private final int centerRotateImageResource;
    private final int touchPointDrawablesResource;
    private final int touchPointSelectedResource;
    private final boolean hapticFeedback;//enable vibros
    /**
     * The number of fingers needed to activate, and the most touch points gathered at once.
     */
    private int touchPointNumber;
    private int deactivationTimeout;
    private int activationTimeout;
    /**
     * Top-left of the center image, computed on the first drawCenter. The pair 0,0 means it has
     * not been computed yet.
     */
    private int centerDrawX = 0;
    private int centerDrawY = 0;
    /**
     * The view center, also handed to every new TouchPoint. It stays 0 until the first drawCenter
     * runs.
     */
    private int centerX;
    private int centerY;
    private final Paint paint;
    private final Matrix centerMatrix;
    private Bitmap idleBitmap;
    private Bitmap activeBitmap;
    private Bitmap centerRotateBitmap;
    /**
     * Points gathered before activation, keyed by pointer id so that moves and later fingers find
     * their own point.
     */
    private SparseArray<TouchPoint> touchPointsById;
    /**
     * One bitmap per sorted point index, loaded from the touchPointDrawables array.
     */
    private Bitmap[] touchPointBitmaps;
    private Bitmap selectedBackground;
    private final TouchPointComparator pointComparator;
    private Vibrator vibrator;
    /**
     * Degrees applied to the center rotate image, reset to 0 along with the rest of the state.
     */
    int rotation;
    int rotationStep = 1;
    PanelState state = PanelState.IDLE;
    final ArrayList<PanelListener> listeners = new ArrayList<PanelListener>();
    /**
     * Ordered points used for hit-testing and drawing once the panel opens. It is null until
     * assigned, which findTouchPointAt and releaseTouchPoints allow for.
     */
    ArrayList<TouchPoint> touchPointList;
    private final Runnable rotateRunnable = new RotateRunnable( this );
    private final Runnable activationRunnable = new OpenTransitionRunnable( this );
    private final Runnable closeRunnable = new CloseTransitionRunnable( this );

    public MultiTouchPanel(Context context, AttributeSet attrs ) {
        super(context, attrs);

        // The values come from the layout attributes and the theme. The TypedArray is recycled in
        // finally even if decoding a bitmap throws.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs,
                StyleableAttrIds.MultiTouchPanel,
                0, 0 );

        try {
            centerImageResource = typedArray.getResourceId(
                    StyleableAttrIds.MultiTouchPanel_centerImageResource, -1 );
            centerImageActiveResource = typedArray.getResourceId(
                    StyleableAttrIds.MultiTouchPanel_centerImageResourceActive, -1 );
            centerRotateImageResource = typedArray.getResourceId(
                    StyleableAttrIds.MultiTouchPanel_centerRotateImageResource, -1 );
            touchPointDrawablesResource = typedArray.getResourceId(
                    StyleableAttrIds.MultiTouchPanel_touchPointDrawables, -1 );
            touchPointSelectedResource = typedArray.getResourceId(
                  StyleableAttrIds.MultiTouchPanel_touchPointSelectedBackground, -1 );
            touchPointNumber = typedArray.getInt(
                    StyleableAttrIds.MultiTouchPanel_touchPointNumber, defaultPointCount );
            deactivationTimeout = typedArray.getInt(
                    StyleableAttrIds.MultiTouchPanel_deactivationTimeout, defaultDeactivationTimeout );
            activationTimeout = typedArray.getInt(
                    StyleableAttrIds.MultiTouchPanel_activationTimeout, defaultActivationTimeout );
            hapticFeedback = typedArray.getBoolean(
                    StyleableAttrIds.MultiTouchPanel_hapticFeedback, false );
            int orientation = typedArray.getInt(
                    StyleableAttrIds.MultiTouchPanel_orientation, 0 );

            // The orientation attribute, 0 when absent, decides how getSortedArrayList orders the
            // points.
            pointComparator = new TouchPointComparator( orientation );

            loadBitmaps();
        } finally {
            typedArray.recycle();
        }
        rotation = 0;
        paint = new Paint();
        centerMatrix = new Matrix();

        vibrator = (Vibrator) context.getSystemService( Context.VIBRATOR_SERVICE );
    }

    private void loadBitmaps() {
        if( hasResource( centerImageResource ) ) {
            idleBitmap = BitmapFactory.decodeResource( getContext()
                    .getResources(), centerImageResource );
        }
        if( hasResource( centerImageActiveResource ) ) {
            activeBitmap = BitmapFactory.decodeResource( getContext()
                    .getResources(), centerImageActiveResource );
        }
        if( hasResource( centerRotateImageResource ) ) {
            centerRotateBitmap = BitmapFactory.decodeResource( getContext()
                    .getResources(), centerRotateImageResource );
        }
        if( hasResource( touchPointSelectedResource ) ) {
            selectedBackground = BitmapFactory.decodeResource( getContext()
                    .getResources(), touchPointSelectedResource );
        }
        // Sized for touchPointNumber entries, the most that addTouchPoint ever stores.
        touchPointsById = new SparseArray<TouchPoint>( touchPointNumber );
        if( hasResource( touchPointDrawablesResource ) ) {
            // An array resource of drawables. Entry i becomes the bitmap for the point sorted at
            // index i, so it needs at least touchPointNumber entries; a 4-finger panel, whose
            // indices run 0 to 3, needs 4.
            TypedArray array = getResources()
                    .obtainTypedArray( touchPointDrawablesResource );
            try {
                if( array != null && array.length() > 0 ) {
                    touchPointBitmaps = new Bitmap[ array.length() ];
                    for( int i = 0; i < array.length(); i++ ) {
                        touchPointBitmaps[ i ] = BitmapFactory.decodeResource( getContext()
                                        .getResources(), array.getResourceId( i, -1 )
                        );
                    }
                }
            } finally {
                array.recycle();
            }
        }
    }

    private boolean hasResource(int resource) {
        return resource != -1;
    }

    private void startOpening() {
        // Removed before posting, so at most one rotate runnable is queued however often the view
        // is shown.
        removeCallbacks( rotateRunnable );
        post( rotateRunnable );
        for( PanelListener listener : listeners ) {
            listener.onShown();
        }
    }
    private void resetState() {
        // Cancels all three panel runnables so none fires on a hidden panel, then returns every
        // field to its IDLE start value.
        removeCallbacks( rotateRunnable );
        removeCallbacks( activationRunnable );
        removeCallbacks( closeRunnable );
        rotation = 0;
        clearTouchPoints();
        rotationStep = 1;
        state = PanelState.IDLE;
        for( PanelListener listener : listeners ) {
            listener.onHidden();
        }
    }

    public void addListener( PanelListener listener ) {
        if( !listeners.contains( listener ) ) {
            listeners.add( listener );
        }
    }

    /**
     * Showing starts the rotation and reports onShown. GONE or INVISIBLE cancels everything and
     * reports onHidden. super runs first, so the view's visibility is already updated when
     * listeners hear of it.
     */
    @Override
    public void setVisibility( int visibility ) {
        super.setVisibility( visibility );

        switch( visibility ) {
            case VISIBLE:
                startOpening();
                break;
            case GONE:
            case INVISIBLE:
                resetState();
                break;
        }
    }

    private void startActivationTimer() {
        // Removed first, so each call restarts the timer instead of queueing a second activation.
        removeCallbacks( activationRunnable );
        postDelayed( activationRunnable, activationTimeout );
        for( PanelListener listener : listeners ) {
            listener.onActivating();
        }
    }

    private void scheduleClose( boolean immediate ) {
        // Cancels a pending activation so the panel cannot open after a close was scheduled. It
        // also cancels any earlier close, so only one is queued.
        removeCallbacks( activationRunnable );
        removeCallbacks( closeRunnable );
        for( PanelListener listener : listeners ) {
            listener.onClosing();
        }
        if( immediate ) {
            // An immediate close runs on the next message-loop pass. Any other close waits
            // deactivationTimeout, 1500 ms by default.
            post( closeRunnable );
        } else {
            postDelayed( closeRunnable, deactivationTimeout );
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int pointerIndex;
        int index;

        // Touches during the closing transition are swallowed. Returning true in every path keeps
        // the whole gesture coming to this view.
        if( state == PanelState.CLOSE_TRANSITION ) return true;

        switch( event.getActionMasked() ) {
            case MotionEvent.ACTION_MOVE:
                // Positions follow the fingers only before the panel opens. updateTouchPoint
                // ignores a pointer that has no stored point.
                if( state == PanelState.PRE_ACTIVE || state == PanelState.IDLE ) {
                    int pointCount = event.getPointerCount();
                    for( int i = 0; i < pointCount; ++i ) {
                        updateTouchPoint(
                                event.getPointerId( i ),
                                event.getX( i ),
                                event.getY( i ) );
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // the first finger is always registered under pointer id 0
                if( !isActive() ) {
                    addTouchPoint( 0, event.getX(), event.getY() );
                } else {
                    // A finger landing on the open panel cancels a pending close, resets all
                    // points and selects the point under the finger, if there is one.
                    cancelCallbacks();
                    activateAt( event.getX(), event.getY() );
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                pointerIndex = event.getActionIndex();
                int pointerId = event.getPointerId( pointerIndex );

                // When not ACTIVE, this gathers another finger by its real pointer id. Activation
                // starts once the count reaches touchPointNumber.
                if( !isActive() ) {
                    addTouchPoint( pointerId,
                            event.getX( pointerIndex ),
                            event.getY( pointerIndex ) );
                } else {
                    cancelCallbacks();
                    activateAt(
                            event.getX( pointerIndex ),
                            event.getY( pointerIndex ) );
                }
                break;
            case MotionEvent.ACTION_UP:
                // ACTION_UP means the last finger has left, so the panel closes. getActionIndex is
                // 0 here.
                if( state == PanelState.ACTIVE ) {
                    index = event.getActionIndex();
                    TouchPoint point = findTouchPointAt(
                            event.getX( index ), event.getY( index ) );
                    // Deselects the point under the finger and cancels its pending release, so the
                    // release does not fire after the close is scheduled.
                    if( point != null ) {
                        point.setSelected( false );
                        Runnable itemRunnable = ( Runnable ) point.getPendingAction();
                        if ( itemRunnable != null ) {
                          removeCallbacks( itemRunnable );
                        }
                    }
                    releaseTouchPoints();

                    scheduleClose( false );

                } else {
                    // Lifting the fingers during the open transition closes the panel at once.
                    if( state == PanelState.OPEN_TRANSITION ) {
                        releaseTouchPoints();

                        scheduleClose( true );

                    } else if( state == PanelState.PRE_ACTIVE ) {
                        // The fingers lifted before activationTimeout elapsed, so the panel never
                        // opened. It goes straight back to IDLE and reports onClosed rather than
                        // onClosing.
                        removeCallbacks( activationRunnable );
                        removeCallbacks( closeRunnable );
                        clearTouchPoints();
                        state = PanelState.IDLE;
                        for( PanelListener listener : listeners ) {
                            listener.onClosed();
                        }
                    } else {
                        // Only IDLE reaches here, with fewer than touchPointNumber fingers
                        // gathered, and those points are simply dropped.
                        clearTouchPoints();
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // A finger lifted while others stay down only deselects its own point, and the
                // panel stays open.
                if( state == PanelState.ACTIVE ) {
                    index = event.getActionIndex();
                    TouchPoint releasedPoint = findTouchPointAt(
                            event.getX( index ), event.getY( index ) );
                    if( releasedPoint != null ) {
                        releasedPoint.setSelected( false );
                        Runnable itemRunnable = ( Runnable ) releasedPoint.getPendingAction();
                        if ( itemRunnable != null ) {
                          removeCallbacks( itemRunnable );
                        }
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Tapping the same point again cancels its earlier release runnable, so only the latest one is
     * pending. The runnable is stored on the point so a finger-up can cancel it. A hit on the
     * point sorted at index 2 reports onTapAt(2) and vibrates, and a miss does nothing.
     */
    synchronized private void activateAt( float x, float y ) {
        TouchPoint item = findTouchPointAt( x, y );
        if( item != null ) {
            item.setSelected( true );
            Runnable itemRunnable = ( Runnable ) item.getPendingAction();
            if( itemRunnable != null ) {
                removeCallbacks( itemRunnable );
            }
            itemRunnable = new ItemReleaseRunnable( this, item );
            postDelayed( itemRunnable, 200 );
            item.setPendingAction( itemRunnable );
            for( PanelListener listener : listeners ) {
                listener.onTapAt(item.getIndex() );
            }
            vibrate();
        }
    }

    /**
     * Returns the first hit in list order, so overlapping points resolve to the earlier one.
     * Returns null when nothing is hit or the list is not set.
     */
    private TouchPoint findTouchPointAt( float x, float y ) {
        TouchPoint item;
        if( touchPointList != null ) {
            for ( int i = 0; i < touchPointList.size(); i++ ) {
                item = touchPointList.get( i );
                if ( isPointHit( item, x, y ) ) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Tests an axis-aligned box the size of the point's bitmap, centered on the point, with
     * inclusive edges and rotation ignored. An 80x60 bitmap at (200,300) accepts x from 160 to 240
     * and y from 270 to 330.
     */
    private boolean isPointHit( TouchPoint item, float x, float y ) {
        boolean result = false;

        if( item != null ) {
            Bitmap bitmap = getTouchPointBitmap( item.getIndex() );
            int halfWidth = bitmap.getWidth() / 2;
            int halfHeight = bitmap.getHeight() / 2;

            result = ( ( item.getX() - halfWidth <= x && halfWidth + item.getX() >= x ) &&
                    ( item.getY() - halfHeight <= y && halfHeight + item.getY() >= y ) );
        }
        return result;
    }

    private void cancelCallbacks() {
        removeCallbacks( activationRunnable );
        removeCallbacks( closeRunnable );
        // Resets every ordered point as well as cancelling the two panel timers.
        releaseTouchPoints();
    }

    final void clearTouchPoints() {
        touchPointsById.clear();
    }

    private void updateTouchPoint(int pointId, float x, float y) {
        final TouchPoint touchPoint = touchPointsById.get( pointId );
        if( touchPoint != null ) {
            // The int casts truncate toward zero, so 12.9 becomes 12.
            touchPoint.setX( ( int ) x );
            touchPoint.setY( ( int ) y );
        }
    }

    private void addTouchPoint(int pointId, float x, float y) {
        // Fingers past touchPointNumber are not stored. A repeated pointer id replaces its point
        // without growing the map.
        if( touchPointsById.size() < touchPointNumber ) {
            Point touchPointPos = new Point( ( int ) x, ( int ) y );
            Point centerPoint = new Point( centerX, centerY );
            TouchPoint touchPoint = new TouchPoint( touchPointPos, pointId, centerPoint );
            touchPointsById.put( pointId, touchPoint );
        }
        // Checked after every call. With touchPointNumber 3, the third finger sets PRE_ACTIVE and
        // starts the timer, and a fourth finger, which is not stored, restarts it.
        if( touchPointsById.size() == touchPointNumber ) {
            rotationStep = 1;
            state = PanelState.PRE_ACTIVE;
            startActivationTimer();
        }
    }

    private void drawTouchPoints( Canvas canvas ) {
        int pointIndex;
        TouchPoint touchPoint;
        Bitmap touchPointBitmap;

        // Called only in the open, active and closing states, which rely on touchPointList having
        // been set.
        for( int i = 0; i < touchPointList.size(); i++ ) {
            touchPoint = touchPointList.get( i );
            if( touchPoint.isVisible() ) {
                pointIndex = touchPoint.getIndex();

                touchPointBitmap = getTouchPointBitmap( pointIndex );
                if( touchPointBitmap != null ) {
                    int halfWidth = touchPointBitmap.getWidth() / 2;
                    int halfHeight = touchPointBitmap.getHeight() / 2;
                    // Centers the bitmap on the origin, rotates it by the point's angle and moves
                    // it to the point, so it turns about its own middle. The selected background
                    // gets the same transform and is drawn underneath.
                    Matrix matrix = touchPoint.getMatrix();
                    if( matrix != null ) {
                        matrix.reset();
                        matrix.postTranslate( -halfWidth, -halfHeight );
                        matrix.postRotate( touchPoint.getRotation() );
                        matrix.postTranslate( touchPoint.getX(), touchPoint.getY() );
                        if( touchPoint.isSelected() && selectedBackground != null ) {
                            canvas.drawBitmap( selectedBackground, matrix, paint );
                        }
                        canvas.drawBitmap( touchPointBitmap, matrix, paint );
                    } else {
                        // Without a matrix, the bitmap is drawn unrotated with its top-left at the
                        // point minus half its size.
                        if( touchPoint.isSelected() && selectedBackground != null ) {
                            canvas.drawBitmap(
                                    selectedBackground,
                                    touchPoint.getX() - halfWidth,
                                    touchPoint.getY() - halfHeight,
                                    paint );
                        }
                        canvas.drawBitmap(
                                touchPointBitmap,
                                touchPoint.getX() - halfWidth,
                                touchPoint.getY() - halfHeight,
                                paint );
                    }
                }
            }
        }
    }

    private void drawCenter( Canvas canvas ) {
        // The idle image shows only in IDLE. Every other state uses the active image, which may be
        // absent.
        Bitmap bitmap = state != PanelState.IDLE ? activeBitmap : idleBitmap;

        // Computed once from the measured size. For a 400x400 view and a 100x100 rotate image, the
        // top-left is (150,150) and the center is (200,200).
        if( centerDrawX == 0 && centerDrawY == 0 ) {
            // Without the optional rotate image the center image itself gives the size.
            Bitmap sizeBitmap = centerRotateBitmap != null ? centerRotateBitmap : bitmap;
            centerDrawX =
                    getMeasuredWidth() / 2 - ( sizeBitmap != null ? sizeBitmap.getWidth() / 2 : 0 );
            centerDrawY =
                    getMeasuredHeight() / 2 - ( sizeBitmap != null ? sizeBitmap.getHeight() / 2 : 0 );
            centerX = getMeasuredWidth() / 2;
            centerY = getMeasuredHeight() / 2;
        }

        if( bitmap != null ) {
            canvas.drawBitmap( bitmap, centerDrawX, centerDrawY, paint );
        }
        if( centerRotateBitmap != null ) {
            centerMatrix.reset();
            centerMatrix.postTranslate(
                    - centerRotateBitmap.getWidth() / 2,
                    - centerRotateBitmap.getHeight() / 2
            );
            // Turns the rotate image by rotation degrees about its own middle, then places that
            // middle on the view center.
            centerMatrix.postRotate( rotation );
            centerMatrix.postTranslate(
                    centerX,
                    centerY
            );
            canvas.drawBitmap( centerRotateBitmap, centerMatrix, paint );
        }
    }

    /**
     * Copies the gathered points, sorts them with the orientation comparator and renumbers them 0,
     * 1, 2 in sorted order. Each index then matches a bitmap and the value that onTapAt reports.
     */
    final ArrayList<TouchPoint> getSortedArrayList() {
        ArrayList<TouchPoint> touchPoints =
                new ArrayList<TouchPoint>( touchPointNumber );
        int  key;
        TouchPoint touchPoint;
        for( int i = 0; i < touchPointsById.size(); i++ ) {
            key = touchPointsById.keyAt( i );
            touchPoint = touchPointsById.get( key );
            touchPoints.add( touchPoint );
        }
        Collections.sort( touchPoints, pointComparator );
        updateIndices( touchPoints );
        return touchPoints;
    }

    private void updateIndices( ArrayList<TouchPoint> touchPoints ) {
        TouchPoint touchPoint;
        for( int i = 0; i < touchPoints.size(); i++ ) {
            touchPoint = touchPoints.get( i );
            touchPoint.setIndex( i );
        }
    }

    private void releaseTouchPoints() {
        if( touchPointList != null ) {
            for ( int i = 0; i < touchPointList.size(); i++ ) {
                touchPointList.get( i ).reset();
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // super.draw runs first so the background lies beneath. The center is drawn in every
        // state, the points only from the open transition until the close finishes.
        super.draw( canvas );
        drawCenter( canvas );
        if( state == PanelState.OPEN_TRANSITION ||
                state == PanelState.CLOSE_TRANSITION ||
                state == PanelState.ACTIVE ) {
            drawTouchPoints( canvas );
        }
    }

    private boolean isActive() {
        return state == PanelState.ACTIVE;
    }

    private Bitmap getTouchPointBitmap( int index ) {
        // Indexes the array directly, so touchPointDrawables must be set and must cover every
        // sorted index.
        return touchPointBitmaps[ index ];
    }

    final void vibrate() {
        // Vibrates for 25 ms, only when hapticFeedback is set in the layout and a vibrator service
        // was returned.
        if( hapticFeedback && vibrator != null ) {
            vibrator.vibrate( 25 );
        }
    }
}
