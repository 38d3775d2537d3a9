/*
 * Binds MyWorkFragment's list and empty-state text from the given source view with Butter Knife.
 * The returned InnerUnbinder nulls both fields once, when unbind is called.
 */
package os.iwares.com.inspectors.fragment;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import os.iwares.com.inspectors.R;

public class MyWorkFragment$$ViewBinder<T extends MyWorkFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MyWorkFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // A missing id, or a view of another type, fails here with an exception naming the field.
      target.lvInspect = finder.findRequiredViewAsType(source, R.id.lv_inspect, "field 'lvInspect'", ListView.class);
      target.tvEmpty = finder.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Calling unbind a second time throws, since target is null after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.lvInspect = null;
      target.tvEmpty = null;

      this.target = null;
    }
  }
}
