/*
 * Connects StartInspect's layout to its fields and click handler through Butter Knife. bind hands
 * the activity and its view source to InnerUnbinder, whose constructor finds each view by id,
 * stores it in the matching field and routes both title-bar clicks to onClick. The returned
 * Unbinder undoes this once.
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
import os.iwares.com.inspectors.widget.NoScrollGridView;

public class StartInspect$$ViewBinder<T extends StartInspect> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends StartInspect> implements Unbinder {
    protected T target;

    /**
     * Held here so unbind can still clear these listeners after it has nulled the activity's
     * fields.
     */
    private View tvTitlebarLeftView;
    private View tvTitlebarRightView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView throws an exception that includes this description text if the id is
      // absent from the layout, so a renamed id fails as soon as the screen binds.
      view = finder.findRequiredView(source, R.id.tv_titlebar_left, "field 'tvTitlebarLeft' and method 'onClick'");
      target.tvTitlebarLeft = finder.castView(view, R.id.tv_titlebar_left, "field 'tvTitlebarLeft'");
      tvTitlebarLeftView = view;
      // The debouncing listener drops clicks that arrive before its posted re-enable step runs on
      // the main thread. It then forwards the view to onClick, which switches on the view's id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tvTitlebarCenter = finder.findRequiredViewAsType(source, R.id.tv_titlebar_center, "field 'tvTitlebarCenter'", TextView.class);
      view = finder.findRequiredView(source, R.id.tv_titlebar_right, "field 'tvTitlebarRight' and method 'onClick'");
      target.tvTitlebarRight = finder.castView(view, R.id.tv_titlebar_right, "field 'tvTitlebarRight'");
      tvTitlebarRightView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.etAddress = finder.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
      target.tvLocation = finder.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
      target.gvPhoto = finder.findRequiredViewAsType(source, R.id.gv_photo, "field 'gvPhoto'", NoScrollGridView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind fails here, because the first one sets target to null at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvTitlebarLeft = null;
      target.tvTitlebarCenter = null;
      target.tvTitlebarRight = null;
      target.etAddress = null;
      target.tvLocation = null;
      target.gvPhoto = null;

      tvTitlebarLeftView.setOnClickListener(null);
      tvTitlebarLeftView = null;
      tvTitlebarRightView.setOnClickListener(null);
      tvTitlebarRightView = null;

      this.target = null;
    }
  }
}
