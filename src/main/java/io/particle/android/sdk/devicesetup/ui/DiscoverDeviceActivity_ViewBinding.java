/*
 * Connects three views in a DiscoverDeviceActivity layout (troubleshooting, log out and cancel) to
 * matching handler methods and detaches all three on unbind. The constructor looks up each view,
 * keeps it in a field, and sets a debouncing click listener that calls into the activity.
 */
package io.particle.android.sdk.devicesetup.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.particle.android.sdk.devicesetup.R;

public class DiscoverDeviceActivity_ViewBinding implements Unbinder {
  private DiscoverDeviceActivity target;

  private View view2131492898;

  private View view2131492888;

  private View view2131492873;

  public DiscoverDeviceActivity_ViewBinding(DiscoverDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DiscoverDeviceActivity_ViewBinding(final DiscoverDeviceActivity target, View source) {
    this.target = target;

    View view;
    // Only the troubleshooting handler receives the clicked view; the log-out and cancel handlers
    // take no arguments.
    view = Utils.findRequiredView(source, R.id.action_troubleshooting, "method 'onTroubleshootingClick'");
    view2131492898 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTroubleshootingClick(p0);
      }
    });
    // The local variable view is reused for each lookup, so the field assignment right after each
    // lookup is what keeps the view for unbind.
    view = Utils.findRequiredView(source, R.id.action_log_out, "method 'onLogoutClick'");
    view2131492888 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_cancel, "method 'onCancelClick'");
    view2131492873 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    DiscoverDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the listeners are removed, so if removing a listener throws, the
    // binder is still marked as unbound.
    this.target = null;

    view2131492898.setOnClickListener(null);
    view2131492898 = null;
    view2131492888.setOnClickListener(null);
    view2131492888 = null;
    view2131492873.setOnClickListener(null);
    view2131492873 = null;
  }
}
