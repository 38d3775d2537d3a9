/*
 * Binds TroubleDetailActivity's annotated fields to views in its layout, sends clicks on four of
 * them to the activity's onClick, and can undo both. bind only creates an InnerUnbinder, whose
 * constructor does every lookup. The returned Unbinder keeps the target and the four clicked views
 * so that unbind can null the activity's fields and detach the listeners. Each lookup is a
 * required one, so a missing id or a view of the wrong class fails during binding instead of
 * leaving a null field.
 */
package os.iwares.com.inspectors.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.baidu.mapapi.map.MapView;

import os.iwares.com.inspectors.R;
import os.iwares.com.inspectors.widget.NoScrollGridView;
import os.iwares.com.inspectors.widget.NoScrollListView;

public class TroubleDetailActivity$$ViewBinder<T extends TroubleDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // All lookups run inside the constructor, so every bound field on target is set by the time
    // this returns.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps only what teardown needs: the target and the views that carry listeners. Views bound
   * without clicks need no separate reference, because unbind just nulls their fields on the
   * target.
   */
  protected static class InnerUnbinder<T extends TroubleDetailActivity> implements Unbinder {
    protected T target;

    /**
     * Kept apart from target.tvTitlebarLeft because unbind clears the target's field first and
     * still has to remove this view's listener afterwards.
     */
    private View tvTitlebarLeftView;

    private View tvTitlebarRightView;

    private View tvTitlebarRight1View;

    private View btnTroubleRecordView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The description names both the field and the method, so a failed lookup's error points at
      // both bindings.
      view = finder.findRequiredView(source, R.id.tv_titlebar_left, "field 'tvTitlebarLeft' and method 'onClick'");
      target.tvTitlebarLeft = finder.castView(view, R.id.tv_titlebar_left, "field 'tvTitlebarLeft'");
      tvTitlebarLeftView = view;
      // DebouncingOnClickListener drops clicks that arrive while an earlier one is still being
      // handled, so a double tap does not call onClick twice. Every clicking view forwards to the
      // same target.onClick, which tells them apart by view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_titlebar_right, "field 'tvTitlebarRight' and method 'onClick'");
      target.tvTitlebarRight = finder.castView(view, R.id.tv_titlebar_right, "field 'tvTitlebarRight'");
      tvTitlebarRightView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_titlebar_right1, "field 'tvTitlebarRight1' and method 'onClick'");
      target.tvTitlebarRight1 = finder.castView(view, R.id.tv_titlebar_right1, "field 'tvTitlebarRight1'");
      tvTitlebarRight1View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Views without click bindings are found and cast in one step, and a view of another class
      // throws here.
      target.tvTitlebarCenter = finder.findRequiredViewAsType(source, R.id.tv_titlebar_center, "field 'tvTitlebarCenter'", TextView.class);
      target.tvCategory = finder.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", TextView.class);
      target.tvAddress = finder.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
      target.bmapView = finder.findRequiredViewAsType(source, R.id.bmapView, "field 'bmapView'", MapView.class);
      target.tvStartTime = finder.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
      target.gvStartPhoto = finder.findRequiredViewAsType(source, R.id.gv_start_photo, "field 'gvStartPhoto'", NoScrollGridView.class);
      target.llStartPhoto = finder.findRequiredViewAsType(source, R.id.ll_start_photo, "field 'llStartPhoto'", LinearLayout.class);
      target.tvDescription = finder.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
      target.lvRecords = finder.findRequiredViewAsType(source, R.id.lv_records, "field 'lvRecords'", NoScrollListView.class);
      view = finder.findRequiredView(source, R.id.btn_trouble_record, "field 'btnTroubleRecord' and method 'onClick'");
      target.btnTroubleRecord = finder.castView(view, R.id.btn_trouble_record, "field 'btnTroubleRecord'");
      btnTroubleRecordView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.llTroubleRecord = finder.findRequiredViewAsType(source, R.id.ll_trouble_record, "field 'llTroubleRecord'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvTitlebarLeft = null;
      target.tvTitlebarRight = null;
      target.tvTitlebarRight1 = null;
      target.tvTitlebarCenter = null;
      target.tvCategory = null;
      target.tvAddress = null;
      target.bmapView = null;
      target.tvStartTime = null;
      target.gvStartPhoto = null;
      target.llStartPhoto = null;
      target.tvDescription = null;
      target.lvRecords = null;
      target.btnTroubleRecord = null;
      target.llTroubleRecord = null;

      // The listeners are removed so these views stop holding the anonymous classes, which capture
      // target.
      tvTitlebarLeftView.setOnClickListener(null);
      tvTitlebarLeftView = null;
      tvTitlebarRightView.setOnClickListener(null);
      tvTitlebarRightView = null;
      tvTitlebarRight1View.setOnClickListener(null);
      tvTitlebarRight1View = null;
      btnTroubleRecordView.setOnClickListener(null);
      btnTroubleRecordView = null;

      // Clearing target last marks this unbinder as used, which the check above relies on.
      this.target = null;
    }
  }
}
