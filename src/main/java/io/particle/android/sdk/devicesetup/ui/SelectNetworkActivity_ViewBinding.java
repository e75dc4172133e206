/*
 * Binds the rescan view of a SelectNetworkActivity to its onRescanClick handler and removes that
 * binding on unbind. The one-argument constructor searches under the window's decor view, and the
 * listener is debounced so rapid taps don't fire repeated calls.
 */
package io.particle.android.sdk.devicesetup.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.particle.android.sdk.devicesetup.R;

public class SelectNetworkActivity_ViewBinding implements Unbinder {
  private SelectNetworkActivity target;

  private View view2131492895;

  public SelectNetworkActivity_ViewBinding(SelectNetworkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectNetworkActivity_ViewBinding(final SelectNetworkActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if action_rescan is absent, and the quoted text names the bound
    // method in that error.
    view = Utils.findRequiredView(source, R.id.action_rescan, "method 'onRescanClick'");
    view2131492895 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRescanClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131492895.setOnClickListener(null);
    view2131492895 = null;
  }
}
