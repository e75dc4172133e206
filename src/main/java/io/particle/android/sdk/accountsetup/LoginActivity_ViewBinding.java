/*
 * Connects a LoginActivity to its email field, password field and log-in button. The constructor
 * looks up each view under the given root and stores the two edit texts on the activity. It
 * registers listeners that send text changes to afterInput, the password editor action to
 * onPasswordEditorAction and button clicks to attemptLogin. unbind, callable once after
 * construction, detaches those same listeners and clears the activity's fields.
 */
package io.particle.android.sdk.accountsetup;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.particle.android.sdk.devicesetup.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Each view and watcher is kept so unbind can remove the exact watcher instance that was added,
   * which removeTextChangedListener requires.
   */
  private View emailViewRef;
  private TextWatcher emailTextWatcher;
  private View passwordViewRef;
  private TextWatcher passwordTextWatcher;
  private View actionLogInViewRef;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // The window's decor view is the search root, so the activity's layout must already be set;
    // findRequiredView throws if an id is absent.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.email, "field 'emailView' and method 'afterInput'");
    target.emailView = Utils.castView(view, R.id.email, "field 'emailView'", EditText.class);
    emailViewRef = view;
    // Only afterTextChanged does work, so afterInput runs once per applied edit in the email
    // field.
    emailTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterInput();
      }
    };
    ((TextView) view).addTextChangedListener(emailTextWatcher);
    view = Utils.findRequiredView(source, R.id.password, "field 'passwordView', method 'onPasswordEditorAction', and method 'afterInput'");
    target.passwordView = Utils.castView(view, R.id.password, "field 'passwordView'", EditText.class);
    passwordViewRef = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int id, KeyEvent event) {
        // The activity's boolean result tells the editor whether the action was consumed.
        return target.onPasswordEditorAction(id);
      }
    });
    // Both fields call the same afterInput, so it sees edits from either one.
    passwordTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterInput();
      }
    };
    ((TextView) view).addTextChangedListener(passwordTextWatcher);
    view = Utils.findRequiredView(source, R.id.action_log_in, "method 'attemptLogin'");
    actionLogInViewRef = view;
    // The debouncing listener ignores a click that follows too closely on one already handled, so
    // a double tap does not start two logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.attemptLogin();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailView = null;
    target.passwordView = null;

    ((TextView) emailViewRef).removeTextChangedListener(emailTextWatcher);
    emailTextWatcher = null;
    emailViewRef = null;
    ((TextView) passwordViewRef).setOnEditorActionListener(null);
    ((TextView) passwordViewRef).removeTextChangedListener(passwordTextWatcher);
    passwordTextWatcher = null;
    passwordViewRef = null;
    actionLogInViewRef.setOnClickListener(null);
    actionLogInViewRef = null;
  }
}
