/*
 * Connects a TwoFactorActivity to its verification-code field and two buttons. The constructor
 * stores the EditText on the activity and attaches debounced click listeners that call onRecover
 * and onVerify. unbind nulls the field, removes both listeners and fails if called a second time.
 */
package io.particle.android.sdk.accountsetup;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.particle.android.sdk.devicesetup.R;

public class TwoFactorActivity_ViewBinding implements Unbinder {
  private TwoFactorActivity target;

  /**
   * These views are kept so unbind can clear click listeners on exactly the views they were set
   * on.
   */
  private View recoverAuthViewRef;
  private View verifyViewRef;

  public TwoFactorActivity_ViewBinding(TwoFactorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TwoFactorActivity_ViewBinding(final TwoFactorActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view is not an EditText.
    target.verificationCode = Utils.findRequiredViewAsType(source, R.id.verificationCode, "field 'verificationCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.recover_auth, "method 'onRecover'");
    recoverAuthViewRef = view;
    // Debouncing drops a click that closely follows one already handled, so a quick double tap
    // calls onRecover only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRecover();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_verify, "method 'onVerify'");
    verifyViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVerify();
      }
    });
  }

  @Override
  public void unbind() {
    TwoFactorActivity target = this.target;
    // A repeated unbind throws here since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.verificationCode = null;

    // Removing listeners stops the views from holding the anonymous listeners, which capture the
    // activity.
    recoverAuthViewRef.setOnClickListener(null);
    recoverAuthViewRef = null;
    verifyViewRef.setOnClickListener(null);
    verifyViewRef = null;
  }
}
