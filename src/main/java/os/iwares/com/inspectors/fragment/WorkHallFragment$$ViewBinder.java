/*
 * Binds a WorkHallFragment to its inflated views. bind returns an InnerUnbinder, whose constructor
 * looks up each required view by id and stores it in the fragment's fields. It also attaches a
 * debouncing click listener to eight clickable views, and every one of those listeners forwards to
 * the fragment's single onClick. The unbinder keeps its own reference to each clickable view, so
 * unbind can later detach those listeners, null every fragment field and drop its target. The
 * expected order is bind, then a single unbind; a second unbind throws.
 */
package os.iwares.com.inspectors.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import os.iwares.com.inspectors.R;
import os.iwares.com.inspectors.widget.ArcProgressView;
import os.iwares.com.inspectors.widget.LifeTextView;

public class WorkHallFragment$$ViewBinder<T extends WorkHallFragment> implements ViewBinder<T> {
  /**
   * Each call builds a fresh InnerUnbinder, so the lookups and the listener wiring run again
   * against the given source. The caller keeps the returned Unbinder to undo them.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound target plus one reference per clickable view. The fragment stores only the
   * non-clickable views, so unbind needs these references to clear the listeners.
   */
  protected static class InnerUnbinder<T extends WorkHallFragment> implements Unbinder {
    /**
     * unbind sets this to null, and that null is how a repeated unbind is detected.
     */
    protected T target;

    /**
     * Kept only so unbind can remove this view's click listener; the same holds for each of the
     * view fields below.
     */
    private View view2131296306;

    private View view2131296461;

    private View view2131296446;

    private View view2131296447;

    private View view2131296448;

    private View view2131296449;

    private View view2131296470;

    private View view2131296472;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Scratch variable reused for each clickable view before the view is copied into its own
      // field.
      View view;
      // findRequiredViewAsType fails when the id is absent or the view is not of the given class.
      // The quoted text names the field in that failure message.
      target.tvCompany = finder.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
      target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
      target.tvPhone = finder.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
      target.tvYear = finder.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
      target.tvMonth = finder.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
      target.tv111Content = finder.findRequiredViewAsType(source, R.id.tv_111_content, "field 'tv111Content'", TextView.class);
      target.tv112Content = finder.findRequiredViewAsType(source, R.id.tv_112_content, "field 'tv112Content'", TextView.class);
      target.tv113Content = finder.findRequiredViewAsType(source, R.id.tv_113_content, "field 'tv113Content'", TextView.class);
      target.tv114Content = finder.findRequiredViewAsType(source, R.id.tv_114_content, "field 'tv114Content'", TextView.class);
      target.tv121Content = finder.findRequiredViewAsType(source, R.id.tv_121_content, "field 'tv121Content'", TextView.class);
      target.tv122Content = finder.findRequiredViewAsType(source, R.id.tv_122_content, "field 'tv122Content'", TextView.class);
      target.tv123Content = finder.findRequiredViewAsType(source, R.id.tv_123_content, "field 'tv123Content'", TextView.class);
      target.tv124Content = finder.findRequiredViewAsType(source, R.id.tv_124_content, "field 'tv124Content'", TextView.class);
      target.tv311Content = finder.findRequiredViewAsType(source, R.id.tv_311_content, "field 'tv311Content'", TextView.class);
      target.tv312Content = finder.findRequiredViewAsType(source, R.id.tv_312_content, "field 'tv312Content'", TextView.class);
      target.tv313Content = finder.findRequiredViewAsType(source, R.id.tv_313_content, "field 'tv313Content'", TextView.class);
      target.tv314Content = finder.findRequiredViewAsType(source, R.id.tv_314_content, "field 'tv314Content'", TextView.class);
      target.tvInspectEnd = finder.findRequiredViewAsType(source, R.id.tv_inspect_end, "field 'tvInspectEnd'", TextView.class);
      target.gvTaskslist = finder.findRequiredViewAsType(source, R.id.gv_taskslist, "field 'gvTaskslist'", GridView.class);
      target.progressArc1 = finder.findRequiredViewAsType(source, R.id.progress_arc1, "field 'progressArc1'", ArcProgressView.class);
      target.progressArc2 = finder.findRequiredViewAsType(source, R.id.progress_arc2, "field 'progressArc2'", ArcProgressView.class);
      target.tvInspecting = finder.findRequiredViewAsType(source, R.id.tv_inspecting, "field 'tvInspecting'", LifeTextView.class);
      // Clickable views are looked up as plain View because only setOnClickListener is needed. The
      // quoted text names the handler method in the failure message.
      view = finder.findRequiredView(source, R.id.btn_lookup_section, "method 'onClick'");
      view2131296306 = view;
      // DebouncingOnClickListener calls doClick only for clicks it accepts, so rapid repeated taps
      // are not all delivered. Every listener here passes the clicked view to target.onClick,
      // which branches on the view's id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_month, "method 'onClick'");
      view2131296461 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_311, "method 'onClick'");
      view2131296446 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_312, "method 'onClick'");
      view2131296447 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_313, "method 'onClick'");
      view2131296448 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_314, "method 'onClick'");
      view2131296449 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_tasks, "method 'onClick'");
      view2131296470 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_troubles, "method 'onClick'");
      view2131296472 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    /**
     * Reverses the constructor: it clears the fragment's view fields, detaches each click
     * listener, then drops the target.
     */
    @Override public void unbind() {
      T target = this.target;
      // target is null only after an earlier unbind, so a second call fails here instead of
      // passing silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvCompany = null;
      target.tvName = null;
      target.tvPhone = null;
      target.tvYear = null;
      target.tvMonth = null;
      target.tv111Content = null;
      target.tv112Content = null;
      target.tv113Content = null;
      target.tv114Content = null;
      target.tv121Content = null;
      target.tv122Content = null;
      target.tv123Content = null;
      target.tv124Content = null;
      target.tv311Content = null;
      target.tv312Content = null;
      target.tv313Content = null;
      target.tv314Content = null;
      target.tvInspectEnd = null;
      target.gvTaskslist = null;
      target.progressArc1 = null;
      target.progressArc2 = null;
      target.tvInspecting = null;

      // Clearing the listener releases the view's reference to the anonymous listener, which in
      // turn holds the target fragment.
      view2131296306.setOnClickListener(null);
      view2131296306 = null;
      view2131296461.setOnClickListener(null);
      view2131296461 = null;
      view2131296446.setOnClickListener(null);
      view2131296446 = null;
      view2131296447.setOnClickListener(null);
      view2131296447 = null;
      view2131296448.setOnClickListener(null);
      view2131296448 = null;
      view2131296449.setOnClickListener(null);
      view2131296449 = null;
      view2131296470.setOnClickListener(null);
      view2131296470 = null;
      view2131296472.setOnClickListener(null);
      view2131296472 = null;

      // Cleared last, so the guard at the top trips on any later call.
      this.target = null;
    }
  }
}
