/*
 * Looks up the show-password checkbox and the password field in a PasswordEntryActivity layout and
 * stores them in the activity's fields; unbind sets them back to null.
 */
package io.particle.android.sdk.devicesetup.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.particle.android.sdk.devicesetup.R;

public class PasswordEntryActivity_ViewBinding implements Unbinder {
  private PasswordEntryActivity target;

  public PasswordEntryActivity_ViewBinding(PasswordEntryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PasswordEntryActivity_ViewBinding(PasswordEntryActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the requested type, so the
    // layout must hold a CheckBox and an EditText under these ids.
    target.showPwdBox = Utils.findRequiredViewAsType(source, R.id.show_password, "field 'showPwdBox'", CheckBox.class);
    target.passwordBox = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordBox'", EditText.class);
  }

  @Override
  public void unbind() {
    PasswordEntryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled through the local copy of target, taken before this.target was
    // cleared.
    target.showPwdBox = null;
    target.passwordBox = null;
  }
}
