/*
 * Wires the cancel button in a ConnectingActivity layout to the activity's onCancelClick and
 * removes that wiring on unbind.
 */
package io.particle.android.sdk.devicesetup.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.particle.android.sdk.devicesetup.R;

public class ConnectingActivity_ViewBinding implements Unbinder {
  private ConnectingActivity target;

  private View view2131492873;

  public ConnectingActivity_ViewBinding(ConnectingActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // the required-view lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  public ConnectingActivity_ViewBinding(final ConnectingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.action_cancel, "method 'onCancelClick'");
    view2131492873 = view;
    // The listener captures target, so the button keeps a reference to the activity until unbind
    // removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    ConnectingActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131492873.setOnClickListener(null);
    view2131492873 = null;
  }
}
