/*
 * Connects a TroubleListActivity to its layout. bind looks up five required views in the source
 * and stores them in the activity's fields. It also wires the back title view's click to the
 * activity's onClick. The returned unbinder keeps the target and the clickable view so that unbind
 * can clear those fields and remove the listener.
 */
package os.iwares.com.inspectors.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import os.iwares.com.inspectors.R;

public class TroubleListActivity$$ViewBinder<T extends TroubleListActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * target is non-null only between construction and the first unbind, which is how a repeated
   * unbind is detected.
   */
  protected static class InnerUnbinder<T extends TroubleListActivity> implements Unbinder {
    protected T target;

    /**
     * Kept apart from the target's field so the listener can still be removed after that field has
     * been nulled.
     */
    private View viewTitlebarLeft;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The description names both the field and the method that need this view, for use in the
      // lookup's error.
      view = finder.findRequiredView(source, R.id.tv_titlebar_left, "field 'tvTitlebarLeft' and method 'onClick'");
      target.tvTitlebarLeft = finder.castView(view, R.id.tv_titlebar_left, "field 'tvTitlebarLeft'");
      viewTitlebarLeft = view;
      // The debouncing listener filters rapid repeat clicks and passes each accepted click to the
      // activity's onClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick();
        }
      });
      target.tvTitlebarCenter = finder.findRequiredViewAsType(source, R.id.tv_titlebar_center, "field 'tvTitlebarCenter'", TextView.class);
      target.lvTrouble = finder.findRequiredViewAsType(source, R.id.lv_trouble, "field 'lvTrouble'", ListView.class);
      target.spinnerProgress = finder.findRequiredViewAsType(source, R.id.spinner_progress, "field 'spinnerProgress'", Spinner.class);
      target.tvEmpty = finder.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind throws instead of silently doing nothing, because the first unbind nulls
      // target at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvTitlebarLeft = null;
      target.tvTitlebarCenter = null;
      target.lvTrouble = null;
      target.spinnerProgress = null;
      target.tvEmpty = null;

      viewTitlebarLeft.setOnClickListener(null);
      viewTitlebarLeft = null;

      this.target = null;
    }
  }
}
