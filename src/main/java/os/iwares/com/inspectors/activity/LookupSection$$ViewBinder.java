/*
 * Binds LookupSection's title bar, month-history list and empty-text views, and sends taps on the
 * left title bar item to its no-argument onClick(). All lookups happen in the InnerUnbinder
 * constructor, and unbind() undoes them once.
 */
package os.iwares.com.inspectors.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import os.iwares.com.inspectors.R;

public class LookupSection$$ViewBinder<T extends LookupSection> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends LookupSection> implements Unbinder {
    protected T target;

    /**
     * Only the left title bar view gets a listener, so it is the one view kept for unbind().
     */
    private View tvTitlebarLeftView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.tv_titlebar_left, "field 'tvTitlebarLeft' and method 'onClick'");
      target.tvTitlebarLeft = finder.castView(view, R.id.tv_titlebar_left, "field 'tvTitlebarLeft'");
      tvTitlebarLeftView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Called with no argument because LookupSection.onClick takes none; a tap only finishes
          // the screen.
          target.onClick();
        }
      });
      target.tvTitlebarCenter = finder.findRequiredViewAsType(source, R.id.tv_titlebar_center, "field 'tvTitlebarCenter'", TextView.class);
      target.lvTaskhistory = finder.findRequiredViewAsType(source, R.id.lv_taskhistory, "field 'lvTaskhistory'", ListView.class);
      target.tvEmpty = finder.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind() already ran; a second call throws rather than doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvTitlebarLeft = null;
      target.tvTitlebarCenter = null;
      target.lvTaskhistory = null;
      target.tvEmpty = null;

      tvTitlebarLeftView.setOnClickListener(null);
      tvTitlebarLeftView = null;

      this.target = null;
    }
  }
}
