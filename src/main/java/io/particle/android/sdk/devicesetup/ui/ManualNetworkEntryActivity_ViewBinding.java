/*
 * Hooks the network_requires_password toggle of a ManualNetworkEntryActivity to
 * onSecureCheckedChange and passes only the new checked state. Unbind removes the listener.
 */
package io.particle.android.sdk.devicesetup.ui;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.particle.android.sdk.devicesetup.R;

public class ManualNetworkEntryActivity_ViewBinding implements Unbinder {
  private ManualNetworkEntryActivity target;

  private View view2131492979;

  public ManualNetworkEntryActivity_ViewBinding(ManualNetworkEntryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ManualNetworkEntryActivity_ViewBinding(final ManualNetworkEntryActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.network_requires_password, "method 'onSecureCheckedChange'");
    // The view is cast to CompoundButton here and again in unbind, so the layout element must be a
    // CompoundButton subclass such as a CheckBox or Switch, or a ClassCastException follows.
    view2131492979 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onSecureCheckedChange(p1);
      }
    });
  }

  @Override
  public void unbind() {
    ManualNetworkEntryActivity target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    ((CompoundButton) view2131492979).setOnCheckedChangeListener(null);
    view2131492979 = null;
  }
}
