/*
 * Binds the register screen's views into a RegisterActivity and removes those bindings later.
 * Building an InnerUnbinder looks up each view by id in the source and stores it in the matching
 * field of the target. For the six clickable views it also keeps a private reference and installs
 * a debouncing listener that forwards every click to the single target.onClick. unbind undoes this
 * in order: it nulls each field it set on the target, detaches the six listeners, then drops the
 * target, so a binding can be cleared only once.
 */
package os.iwares.com.inspectors.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import os.iwares.com.inspectors.R;

/**
 * All lookups run at once inside the InnerUnbinder constructor; the caller keeps the returned
 * Unbinder and calls unbind when the views go away.
 */
public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends RegisterActivity> implements Unbinder {
    /**
     * Set to null at the end of unbind and checked at its start, so a null target means the
     * bindings are already cleared.
     */
    protected T target;

    /**
     * The six View fields hold only the views that got click listeners, so unbind can detach them
     * without looking them up again.
     */
    private View tvTitlebarLeftView;

    private View btnGetcodeView;

    private View tvIconfontShowpwdView;

    private View btnRegisterView;

    private View tvForgetPasswordView;

    private View tvLoginView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // A required lookup fails here with this description in its error when the id is absent,
      // rather than leaving the field null.
      view = finder.findRequiredView(source, R.id.tv_titlebar_left, "field 'tvTitlebarLeft' and method 'onClick'");
      // castView converts the found view to the field's declared type, so it is looked up once and
      // used for both the field and the listener.
      target.tvTitlebarLeft = finder.castView(view, R.id.tv_titlebar_left, "field 'tvTitlebarLeft'");
      tvTitlebarLeftView = view;
      // The debouncing listener drops rapid repeat clicks before doClick runs, so a double tap
      // does not call onClick twice in a row.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Views without a click handler need no kept reference; findRequiredViewAsType finds and
      // casts them in one call.
      target.tvTitlebarCenter = finder.findRequiredViewAsType(source, R.id.tv_titlebar_center, "field 'tvTitlebarCenter'", TextView.class);
      target.tvTitlebarRight = finder.findRequiredViewAsType(source, R.id.tv_titlebar_right, "field 'tvTitlebarRight'", TextView.class);
      target.rlTitlebar = finder.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'rlTitlebar'", RelativeLayout.class);
      target.tvIconfontPhone = finder.findRequiredViewAsType(source, R.id.tv_iconfont_phone, "field 'tvIconfontPhone'", TextView.class);
      target.etPhone = finder.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
      target.tvIconfontCode = finder.findRequiredViewAsType(source, R.id.tv_iconfont_code, "field 'tvIconfontCode'", TextView.class);
      target.etCode = finder.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
      // Like the title bar's left view, this button sends its clicks to the same target.onClick,
      // which tells the sources apart by view id.
      view = finder.findRequiredView(source, R.id.btn_getcode, "field 'btnGetcode' and method 'onClick'");
      target.btnGetcode = finder.castView(view, R.id.btn_getcode, "field 'btnGetcode'");
      btnGetcodeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tvIconfontName = finder.findRequiredViewAsType(source, R.id.tv_iconfont_name, "field 'tvIconfontName'", TextView.class);
      target.etName = finder.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
      target.tvIconfontEmail = finder.findRequiredViewAsType(source, R.id.tv_iconfont_email, "field 'tvIconfontEmail'", TextView.class);
      target.etEmail = finder.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
      target.tvIconfontPassword = finder.findRequiredViewAsType(source, R.id.tv_iconfont_password, "field 'tvIconfontPassword'", TextView.class);
      target.etPassword = finder.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
      // The show-password icon follows the same pattern, and onClick flips the password field's
      // visibility for it.
      view = finder.findRequiredView(source, R.id.tv_iconfont_showpwd, "field 'tvIconfontShowpwd' and method 'onClick'");
      target.tvIconfontShowpwd = finder.castView(view, R.id.tv_iconfont_showpwd, "field 'tvIconfontShowpwd'");
      tvIconfontShowpwdView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onClick'");
      target.btnRegister = finder.castView(view, R.id.btn_register, "field 'btnRegister'");
      btnRegisterView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_forget_password, "field 'tvForgetPassword' and method 'onClick'");
      target.tvForgetPassword = finder.castView(view, R.id.tv_forget_password, "field 'tvForgetPassword'");
      tvForgetPasswordView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // The login link is the last of the six views with a listener, and each of them is detached
      // again in unbind.
      view = finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onClick'");
      target.tvLogin = finder.castView(view, R.id.tv_login, "field 'tvLogin'");
      tvLoginView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // The last two fields are display-only and are cleared in unbind like the others.
      target.llMain = finder.findRequiredViewAsType(source, R.id.ll_main, "field 'llMain'", LinearLayout.class);
      target.tvCopyright = finder.findRequiredViewAsType(source, R.id.tv_copyright, "field 'tvCopyright'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call throws because the first one left target null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvTitlebarLeft = null;
      target.tvTitlebarCenter = null;
      target.tvTitlebarRight = null;
      target.rlTitlebar = null;
      target.tvIconfontPhone = null;
      target.etPhone = null;
      target.tvIconfontCode = null;
      target.etCode = null;
      target.btnGetcode = null;
      target.tvIconfontName = null;
      target.etName = null;
      target.tvIconfontEmail = null;
      target.etEmail = null;
      target.tvIconfontPassword = null;
      target.etPassword = null;
      target.tvIconfontShowpwd = null;
      target.btnRegister = null;
      target.tvForgetPassword = null;
      target.tvLogin = null;
      target.llMain = null;
      target.tvCopyright = null;

      // Each listener reaches the target through its anonymous class, so removing it stops a view
      // that outlives the activity from calling onClick on it.
      tvTitlebarLeftView.setOnClickListener(null);
      tvTitlebarLeftView = null;
      btnGetcodeView.setOnClickListener(null);
      btnGetcodeView = null;
      tvIconfontShowpwdView.setOnClickListener(null);
      tvIconfontShowpwdView = null;
      btnRegisterView.setOnClickListener(null);
      btnRegisterView = null;
      tvForgetPasswordView.setOnClickListener(null);
      tvForgetPasswordView = null;
      tvLoginView.setOnClickListener(null);
      tvLoginView = null;

      // Clearing the target last marks this binding as spent for the check at the start of unbind.
      this.target = null;
    }
  }
}
