/*
 * Binds the login screen's phone and password fields and their icon labels into LoginActivity.
 * Taps on the show-password icon, login button, register link and forgot-password link all go to
 * the same onClick(View). The constructor performs every lookup. unbind() clears the five fields,
 * detaches the four listeners and drops the target, after which a second unbind throws.
 */
package os.iwares.com.inspectors.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import os.iwares.com.inspectors.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends LoginActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind() can detach the listeners; only the show-password view is also an activity
     * field, the login, register and forgot-password views exist only here.
     */
    private View tvIconfontShowpwdView;
    private View btnLoginView;
    private View tvRegisterView;
    private View tvForgetPasswordView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Icon labels and input fields are typed lookups, so a view of the wrong class in the layout
      // fails binding with the quoted field name.
      target.tvIconfontPhone = finder.findRequiredViewAsType(source, R.id.tv_iconfont_phone, "field 'tvIconfontPhone'", TextView.class);
      target.etPhone = finder.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
      target.tvIconfontPassword = finder.findRequiredViewAsType(source, R.id.tv_iconfont_password, "field 'tvIconfontPassword'", TextView.class);
      target.etPassword = finder.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
      // This view is both a field and a click source, so it is found once with findRequiredView
      // and then cast, rather than looked up twice.
      view = finder.findRequiredView(source, R.id.tv_iconfont_showpwd, "field 'tvIconfontShowpwd' and method 'onClick'");
      target.tvIconfontShowpwd = finder.castView(view, R.id.tv_iconfont_showpwd, "field 'tvIconfontShowpwd'");
      tvIconfontShowpwdView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // The clicked view is passed through so onClick can switch on its id; all four listeners
          // share this body.
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_login, "method 'onClick'");
      btnLoginView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_register, "method 'onClick'");
      tvRegisterView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_forget_password, "method 'onClick'");
      tvForgetPasswordView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvIconfontPhone = null;
      target.etPhone = null;
      target.tvIconfontPassword = null;
      target.etPassword = null;
      target.tvIconfontShowpwd = null;

      // Listeners are removed as well as fields cleared, so the views no longer hold anonymous
      // listeners that reference the activity.
      tvIconfontShowpwdView.setOnClickListener(null);
      tvIconfontShowpwdView = null;
      btnLoginView.setOnClickListener(null);
      btnLoginView = null;
      tvRegisterView.setOnClickListener(null);
      tvRegisterView = null;
      tvForgetPasswordView.setOnClickListener(null);
      tvForgetPasswordView = null;

      // Clearing target last is what makes a repeated unbind() fail its null check.
      this.target = null;
    }
  }
}
