/*
 * An ImageButton that keeps clicking while it is held. Every constructor runs initialize, which
 * reads repeatTimeout and installs a TouchRepeatListener. The package-visible fields (pressed
 * flag, timeout, 500 ms interval, long-press runnable and finish listener) are shared with that
 * listener and with the posted runnables, which all receive this button.
 */
package com.draviria.remote.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.ralteza.AppResourceIds;

import java.util.concurrent.atomic.AtomicBoolean;

public class RepeatImageButton
        extends ImageButton {

    int repeatTimeout;
    final long repeatInterval = 500L;
    final Runnable longPressRunnable = new RepeatClickRunnable( this );
    final AtomicBoolean pressed = new AtomicBoolean( false );
    RepeatTouchFinishedListener touchFinishedListener;

    public RepeatImageButton(Context context) {
        super(context);
        initialize( context );
    }

    public RepeatImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize( context );
    }

    public RepeatImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize( context );
    }

    public void setOnRepeatTouchFinishedListener( RepeatTouchFinishedListener callback ) {
        touchFinishedListener = callback;
    }

    private void initialize( Context context ) {
        // The timeout is stored as a string resource, and Integer.valueOf throws
        // NumberFormatException if it is not a plain integer.
        repeatTimeout = Integer.valueOf( context.getString(
                AppResourceIds.repeat_button_timeout ) );

        setOnTouchListener( new TouchRepeatListener( this ) );
    }

    @Override
    public boolean performClick() {
        boolean result = super.performClick();
        // While the pressed flag is still set, a ResetPressRunnable is posted to run 50 ms after
        // the normal click.
        if( pressed.get() ) {
            postDelayed( new ResetPressRunnable( this ), 50 );
        }
        return result;
    }
}
