/*
 * Binds the views and click handlers of a SuccessActivity and releases them on unbind. The
 * constructor writes the device name EditText and its label TextView into the activity's fields.
 * It also attaches debounced listeners to the done and troubleshooting views, and these pass the
 * clicked view on to the activity's handlers. unbind clears all of these and may be called only
 * once.
 */
package io.particle.android.sdk.devicesetup.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.particle.android.sdk.devicesetup.R;

public class SuccessActivity_ViewBinding implements Unbinder {
  private SuccessActivity target;

  private View view2131492884;

  private View view2131492898;

  public SuccessActivity_ViewBinding(SuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SuccessActivity_ViewBinding(final SuccessActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the view is absent or not of the given class, and the
    // quoted text names the field in that error.
    target.deviceNameView = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'deviceNameView'", EditText.class);
    target.deviceNameLabelView = Utils.findRequiredViewAsType(source, R.id.device_name_label, "field 'deviceNameLabelView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.action_done, "method 'onDoneClick'");
    view2131492884 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_troubleshooting, "method 'onTroubleshootingClick'");
    view2131492898 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTroubleshootingClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy keeps the activity reachable, so its fields can still be nulled after
    // this.target is cleared.
    SuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceNameView = null;
    target.deviceNameLabelView = null;

    view2131492884.setOnClickListener(null);
    view2131492884 = null;
    view2131492898.setOnClickListener(null);
    view2131492898 = null;
  }
}
