/*
 * Binds the views of a CreateAccountActivity layout to the activity's fields and sends their
 * events to its methods; unbind undoes all of it. The constructor looks up six EditText fields and
 * a Switch in the source view, and ButterKnife throws if a required id is missing. It then
 * registers one checked-change listener and two debounced click listeners. The three views that
 * carry listeners are kept in fields so that unbind can detach them later.
 */
package io.particle.android.sdk.accountsetup;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.particle.android.sdk.devicesetup.R;

public class CreateAccountActivity_ViewBinding implements Unbinder {
    private CreateAccountActivity target;

    private View view9b6
            ;
    private View view9ba;
    private View viewb98;

    public CreateAccountActivity_ViewBinding(CreateAccountActivity target) {
        // Uses the window's decor view as the root, so every id is searched for across the whole
        // activity window.
        this(target, target.getWindow().getDecorView());
    }

    public CreateAccountActivity_ViewBinding(final CreateAccountActivity target, View source) {
        this.target = target;

        View view;
        target.firstNameView = Utils.findRequiredViewAsType(source, R.id.first, "field 'firstNameView'", EditText.class);
        target.lastNameView = Utils.findRequiredViewAsType(source, R.id.last, "field 'lastNameView'", EditText.class);
        target.companyNameView = Utils.findRequiredViewAsType(source, R.id.company, "field 'companyNameView'", EditText.class);
        target.emailView = Utils.findRequiredViewAsType(source, R.id.email, "field 'emailView'", EditText.class);
        target.passwordView = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordView'", EditText.class);
        target.verifyPasswordView = Utils.findRequiredViewAsType(source, R.id.verify_password, "field 'verifyPasswordView'", EditText.class);
        // The switch is looked up once as a plain View and then cast, so one reference serves both
        // the field and the listener kept in viewb98.
        view = Utils.findRequiredView(source, R.id.companyAccount, "field 'companyChoiceView' and method 'onCompanyCheckedChange'");
        target.companyChoiceView = Utils.castView(view, R.id.companyAccount, "field 'companyChoiceView'", Switch.class);
        viewb98 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onCompanyCheckedChange(isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.already_have_an_account_text, "method 'onHasAccountClick'");
        view9b6 = view;
        // DebouncingOnClickListener ignores a click that follows another one too closely, so a
        // quick double tap calls the handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onHasAccountClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_create_account, "method 'attemptCreateAccount'");
        view9ba = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.attemptCreateAccount();
            }
        });
    }

    @Override
    public void unbind() {
        CreateAccountActivity target = this.target;
        // A null target means the binding was already cleared, so a second unbind throws instead
        // of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.firstNameView = null;
        target.lastNameView = null;
        target.companyNameView = null;
        target.emailView = null;
        target.passwordView = null;
        target.verifyPasswordView = null;
        target.companyChoiceView = null;

        ((CompoundButton) viewb98).setOnCheckedChangeListener(null);
        viewb98 = null;
        view9b6.setOnClickListener(null);
        view9b6 = null;
        view9ba.setOnClickListener(null);
        view9ba = null;
    }
}
