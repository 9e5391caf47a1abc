/*
 * Shared base for screens. On create it takes the remote controller, smart bar and bitmap blurrer
 * from the application object and registers with it as a sensor listener, which it undoes on
 * destroy. It drives the blurred overlay: showBlurredBackground starts a BackgroundBlurTask, whose
 * completion calls onBackgroundBlurred to fade the background view in, and FadeAnimationListener
 * then calls onOverlayFaded or removeBlurredBackground depending on overlayActive. While the
 * remote is connected, volume keys go to the remote. It forwards pause, resume and destroy to an
 * optional banner ad view.
 */
package com.draviria.remote.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;

import com.draviria.remote.R;
import com.draviria.remote.RemoteApplication;
import com.draviria.remote.ads.AdManager;
import com.draviria.remote.ads.AdPlacement;
import com.draviria.remote.screen.MotionListener;
import com.draviria.remote.service.RemoteController;
import com.draviria.remote.ui.smartbar.SmartBarControl;
import com.draviria.remote.util.BitmapBlurrer;
import com.google.android.gms.ads.AdView;

import java.util.concurrent.atomic.AtomicBoolean;

@SuppressLint("Registered")
public class BaseActivity extends Activity implements MotionListener {
  /**
   * Receives the blurred image or dim color and is faded in over the content while the overlay is
   * active.
   */
  protected View backgroundView;
  /**
   * Snapshot source for the blur; hidden after the fade when the blurrer is supported. Neither
   * view is assigned in this class, so both must be set before the overlay methods run.
   */
  protected View contentView;
  protected SmartBarControl smartBar;
  protected RemoteController remoteController;
  /**
   * True from showBlurredBackground until removeBlurredBackground; guards against starting a second blur.
   */
  AtomicBoolean overlayActive = new AtomicBoolean();
  protected BitmapBlurrer blurrer;
  private RemoteApplication app;
  private AdView adView;

  /**
   * Skips the fade if removeBlurredBackground ran while the blur was still computing.
   */
  protected void onBackgroundBlurred() {
    if (this.overlayActive.get()) {
      // Fades the background view from fully transparent to opaque over 500 ms.
      AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
      animation.setDuration(500L);
      this.backgroundView.setVisibility(View.VISIBLE);
      this.backgroundView.startAnimation(animation);
      animation.setAnimationListener(new FadeAnimationListener(this));
    }
  }

  protected void onCreate(Bundle savedInstance) {
    super.onCreate(savedInstance);
    this.remoteController = ((RemoteApplication) this.getApplicationContext()).getRemoteController();
    this.smartBar = ((RemoteApplication) this.getApplicationContext()).getSmartBar();
    this.blurrer = ((RemoteApplication) this.getApplicationContext()).getBitmapBlurrer();
    this.app = (RemoteApplication) this.getApplication();
    this.app.addSensorListener(this);
  }

  protected void showBlurredBackground() {
    // getAndSet makes repeated calls start only one blur until removeBlurredBackground resets the flag.
    if (!this.overlayActive.getAndSet(true)) {
      // The empty array is ignored; the task blurs the snapshot it takes in onPreExecute.
      new BackgroundBlurTask(this).execute(new Bitmap[0]);
    }
  }

  /**
   * Clears the flag first so a fade still running sees it and tears down instead of calling
   * onOverlayFaded; also restores the content view the fade may have hidden.
   */
  protected void removeBlurredBackground() {
    this.overlayActive.set(false);
    this.backgroundView.setBackgroundResource(0);
    this.backgroundView.setVisibility(View.GONE);
    this.contentView.setVisibility(View.VISIBLE);
  }

  /**
   * Called when the fade ends with the overlay still active; does nothing here, so subclasses
   * override it.
   */
  protected void onOverlayFaded() {
  }

  protected void onDestroy() {
    if (this.adView != null) {
      this.adView.destroy();
    }

    super.onDestroy();
    // Relies on app having been set in onCreate.
    this.app.removeSensorListener(this);
  }

  protected void onStart() {
    super.onStart();
    this.sendFocusChangedBroadcast();
  }

  private void sendFocusChangedBroadcast() {
    // The same action with no extras is sent from both onStart and onStop.
    Intent intent = new Intent("ACTION_FOCUS_CHANGED");
    this.sendBroadcast(intent);
  }

  protected void onStop() {
    super.onStop();
    // Removes the flags that onMotionDetected adds, so they last only while the activity is visible.
    this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    this.sendFocusChangedBroadcast();
  }

  // shows the activity over the lock screen and turns the screen on
  public void onMotionDetected() {
    this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
  }

  /**
   * With a connection, volume key events return true for both down and up so the phone's own
   * volume does not change, while only down events send a command to the remote.
   */
  public boolean dispatchKeyEvent(KeyEvent event) {
    boolean handled;
    if (this.remoteController.isConnected()) {
      int action = event.getAction();
      switch (event.getKeyCode()) {
        case KeyEvent.KEYCODE_VOLUME_UP:
          handled = true;
          if (action == KeyEvent.ACTION_DOWN) {
            this.remoteController.sendVolumeUp();
            handled = true;
          }
          break;
        case KeyEvent.KEYCODE_VOLUME_DOWN:
          handled = true;
          if (action == KeyEvent.ACTION_DOWN) {
            this.remoteController.sendVolumeDown();
            handled = true;
          }
          break;
        default:
          handled = super.dispatchKeyEvent(event);
          break;
      }
    } else {
      // Without a connection every key takes the default path.
      handled = super.dispatchKeyEvent(event);
    }

    return handled;
  }

  public void onPause() {
    if (this.adView != null) {
      this.adView.pause();
    }

    super.onPause();
  }

  public void onResume() {
    super.onResume();
    if (this.adView != null) {
      this.adView.resume();
    }

  }

  /**
   * Does nothing if the layout has no adView; otherwise the view is kept so pause, resume and
   * destroy reach it.
   */
  protected void setupAds(View root, AdPlacement placement) {
    this.adView = (AdView) root.findViewById(R.id.adView);
    if (this.adView != null) {
      AdManager.showBanner(this, this.adView, placement);
    }

  }
}
