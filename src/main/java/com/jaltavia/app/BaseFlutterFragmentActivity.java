/*
 * Wraps a Flutter activity in a SwipeDismissLayout when a subclass overrides isSwipeDismissEnabled
 * to return true, and treats a finished swipe as a back press. With the default of false no layout
 * is ever created, so setSwipeEnabled does nothing.
 */
package com.jaltavia.app;

import android.content.res.Configuration;
import android.view.View;

import androidx.annotation.NonNull;

import com.tortemex.news2.swipe.SwipeDismissLayout;

import io.flutter.embedding.android.FlutterActivity;

import unnamed.Availability;

public class BaseFlutterFragmentActivity extends FlutterActivity implements Availability {
  private SwipeDismissLayout swipeLayout;

  @Override
  public void setContentView(View view) {
    // The layout is attached before the view is set, and each call builds a new layout when swipe
    // dismissal is enabled.
    initSwipeDismiss();
    super.setContentView(view);
  }

  private void initSwipeDismiss() {
    if (isSwipeDismissEnabled()) {
      swipeLayout = new SwipeDismissLayout(this);
      swipeLayout.attachToActivity(this);
      swipeLayout.setOnDismissedListener((dismissLayout) -> onSwipeDismissed(dismissLayout));
    }
  }

  private void onSwipeDismissed(SwipeDismissLayout dismissLayout) {
    onBackPressed();
  }

  @Override
  public void onConfigurationChanged(@NonNull Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Swiping is turned off in landscape and back on in any other orientation.
    setSwipeEnabled(newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE);
  }

  public void setSwipeEnabled(boolean enable) {
    SwipeDismissLayout swipeLayout = this.swipeLayout;
    if (swipeLayout == null) {
      return;
    }
    swipeLayout.setSwipeable(enable);
  }

  protected boolean isSwipeDismissEnabled() {
    return false;
  }

  @Override
  public boolean isAvailable() {
    return false;
  }
}
