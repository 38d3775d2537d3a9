/*
 * Connects InspectDetailActivity's annotated fields to its views. bind creates an InnerUnbinder
 * whose constructor looks up every required view in the source, casts it, assigns it to the
 * target, and wires the title-bar click to the target's onClick. unbind reverses this by nulling
 * each field and detaching the listener, and it may run only once per binding.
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

/**
 * Generic on the activity type, so subclasses of InspectDetailActivity are bound with the same
 * lookups.
 */
public class InspectDetailActivity$$ViewBinder<T extends InspectDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder(target, finder, source);
  }

  protected static class InnerUnbinder<T extends InspectDetailActivity> implements Unbinder {
    /**
     * Held until unbind; a null value marks the binding as already released.
     */
    protected T target;

    /**
     * Kept apart from the target field so the click listener can still be removed in unbind after
     * that field is cleared.
     */
    private View tvTitlebarLeftView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The description string is the text the finder reports when the id is missing from the
      // source or has the wrong type.
      view = finder.findRequiredView(source, R.id.tv_titlebar_left, "field 'tvTitlebarLeft' and method 'onClick'");
      target.tvTitlebarLeft = finder.castView(view, R.id.tv_titlebar_left, "field 'tvTitlebarLeft'");
      tvTitlebarLeftView = view;
      // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
      // does not call onClick twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick();
        }
      });
      // Each remaining view is fetched and checked against its expected class in one call; the
      // lookups are independent, so their order does not matter.
      target.tvTitlebarCenter = finder.findRequiredViewAsType(source, R.id.tv_titlebar_center, "field 'tvTitlebarCenter'", TextView.class);
      target.tvAddress = finder.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
      target.tvStartTime = finder.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
      target.gvStartPhoto = finder.findRequiredViewAsType(source, R.id.gv_start_photo, "field 'gvStartPhoto'", NoScrollGridView.class);
      target.llStartPhoto = finder.findRequiredViewAsType(source, R.id.ll_start_photo, "field 'llStartPhoto'", LinearLayout.class);
      target.tvEndTime = finder.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
      target.llEndTime = finder.findRequiredViewAsType(source, R.id.ll_end_time, "field 'llEndTime'", LinearLayout.class);
      target.gvEndPhoto = finder.findRequiredViewAsType(source, R.id.gv_end_photo, "field 'gvEndPhoto'", NoScrollGridView.class);
      target.llEndPhoto = finder.findRequiredViewAsType(source, R.id.ll_end_photo, "field 'llEndPhoto'", LinearLayout.class);
      target.tvRemark = finder.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
      target.llEndInspect = finder.findRequiredViewAsType(source, R.id.ll_end_inspect, "field 'llEndInspect'", LinearLayout.class);
      target.bmapView = finder.findRequiredViewAsType(source, R.id.bmapView, "field 'bmapView'", MapView.class);
      target.tvParam01 = finder.findRequiredViewAsType(source, R.id.tv_param01, "field 'tvParam01'", TextView.class);
      target.tvParam02 = finder.findRequiredViewAsType(source, R.id.tv_param02, "field 'tvParam02'", TextView.class);
      target.tvParam03 = finder.findRequiredViewAsType(source, R.id.tv_param03, "field 'tvParam03'", TextView.class);
      target.tvParam04 = finder.findRequiredViewAsType(source, R.id.tv_param04, "field 'tvParam04'", TextView.class);
      target.tvParam05 = finder.findRequiredViewAsType(source, R.id.tv_param05, "field 'tvParam05'", TextView.class);
      target.tvParam06 = finder.findRequiredViewAsType(source, R.id.tv_param06, "field 'tvParam06'", TextView.class);
      target.tvParam07 = finder.findRequiredViewAsType(source, R.id.tv_param07, "field 'tvParam07'", TextView.class);
      target.tvParam08 = finder.findRequiredViewAsType(source, R.id.tv_param08, "field 'tvParam08'", TextView.class);
      target.llParam = finder.findRequiredViewAsType(source, R.id.ll_param, "field 'llParam'", LinearLayout.class);
      target.llRemark = finder.findRequiredViewAsType(source, R.id.ll_remark, "field 'llRemark'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling every field drops the target's references into the view tree once the binding is
      // released.
      target.tvTitlebarLeft = null;
      target.tvTitlebarCenter = null;
      target.tvAddress = null;
      target.tvStartTime = null;
      target.gvStartPhoto = null;
      target.llStartPhoto = null;
      target.tvEndTime = null;
      target.llEndTime = null;
      target.gvEndPhoto = null;
      target.llEndPhoto = null;
      target.tvRemark = null;
      target.llEndInspect = null;
      target.bmapView = null;
      target.tvParam01 = null;
      target.tvParam02 = null;
      target.tvParam03 = null;
      target.tvParam04 = null;
      target.tvParam05 = null;
      target.tvParam06 = null;
      target.tvParam07 = null;
      target.tvParam08 = null;
      target.llParam = null;
      target.llRemark = null;

      // The listener is removed before the view reference is dropped, so the view no longer calls
      // back into the target.
      tvTitlebarLeftView.setOnClickListener(null);
      tvTitlebarLeftView = null;

      // Marks this binder as released, which is what the check at the top of unbind tests.
      this.target = null;
    }
  }
}
