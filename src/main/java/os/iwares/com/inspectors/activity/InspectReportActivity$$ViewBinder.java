/*
 * Binds InspectReportActivity's title bar, eight parameter EditTexts, the free-text report field
 * and the photo grid into the activity. It also attaches debounced click listeners to the two
 * tappable title bar items and sixteen plus/minus buttons, all forwarding the tapped view to the
 * single onClick(View). bind() returns an InnerUnbinder whose constructor does every lookup.
 * unbind() nulls the thirteen activity fields, detaches the eighteen listeners and forgets the
 * target, so it can run only once.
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

public class InspectReportActivity$$ViewBinder<T extends InspectReportActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // bind() does no work itself; constructing the InnerUnbinder performs the lookups, and the
    // returned object is what later releases them.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Generic over subclasses of InspectReportActivity so the same unbinder fits them; target is its
   * only link to the activity and is cleared last in unbind().
   */
  protected static class InnerUnbinder<T extends InspectReportActivity> implements Unbinder {
    protected T target;

    /**
     * One field per clickable view: the title bar views are also activity fields, but the sixteen
     * buttons exist only here, so without these unbind() could not reach them to remove their
     * listeners.
     */
    private View tvTitlebarLeftView;
    private View tvTitlebarRightView;
    private View btnParam01PlusView;
    private View btnParam01MinusView;
    private View btnParam02PlusView;
    private View btnParam02MinusView;
    private View btnParam03MinusView;
    private View btnParam03PlusView;
    private View btnParam04MinusView;
    private View btnParam04PlusView;
    private View btnParam05MinusView;
    private View btnParam05PlusView;
    private View btnParam06MinusView;
    private View btnParam06PlusView;
    private View btnParam07MinusView;
    private View btnParam07PlusView;
    private View btnParam08MinusView;
    private View btnParam08PlusView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Each lookup is independent, but a missing id throws at that point in the constructor,
      // leaving the fields assigned before it set and the rest unbound.
      view = finder.findRequiredView(source, R.id.tv_titlebar_right, "field 'tvTitlebarRight' and method 'onClick'");
      target.tvTitlebarRight = finder.castView(view, R.id.tv_titlebar_right, "field 'tvTitlebarRight'");
      tvTitlebarRightView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Passing p0 lets onClick tell the right item from the left one and from the buttons by
          // view id.
          target.onClick(p0);
        }
      });
      target.tvTitlebarCenter = finder.findRequiredViewAsType(source, R.id.tv_titlebar_center, "field 'tvTitlebarCenter'", TextView.class);
      view = finder.findRequiredView(source, R.id.tv_titlebar_left, "field 'tvTitlebarLeft' and method 'onClick'");
      target.tvTitlebarLeft = finder.castView(view, R.id.tv_titlebar_left, "field 'tvTitlebarLeft'");
      tvTitlebarLeftView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // The eight parameter fields use typed lookups: findRequiredViewAsType also checks that the
      // view is an EditText and fails with the field description otherwise.
      target.etParam01 = finder.findRequiredViewAsType(source, R.id.et_param01, "field 'etParam01'", EditText.class);
      target.etParam02 = finder.findRequiredViewAsType(source, R.id.et_param02, "field 'etParam02'", EditText.class);
      target.etParam03 = finder.findRequiredViewAsType(source, R.id.et_param03, "field 'etParam03'", EditText.class);
      target.etParam04 = finder.findRequiredViewAsType(source, R.id.et_param04, "field 'etParam04'", EditText.class);
      target.etParam05 = finder.findRequiredViewAsType(source, R.id.et_param05, "field 'etParam05'", EditText.class);
      target.etParam06 = finder.findRequiredViewAsType(source, R.id.et_param06, "field 'etParam06'", EditText.class);
      target.etParam07 = finder.findRequiredViewAsType(source, R.id.et_param07, "field 'etParam07'", EditText.class);
      target.etParam08 = finder.findRequiredViewAsType(source, R.id.et_param08, "field 'etParam08'", EditText.class);
      target.etOtherReport = finder.findRequiredViewAsType(source, R.id.et_other_report, "field 'etOtherReport'", EditText.class);
      // gv_photo must be the app's NoScrollGridView in the layout, not a plain GridView, or this
      // typed lookup fails.
      target.gvPhoto = finder.findRequiredViewAsType(source, R.id.gv_photo, "field 'gvPhoto'", NoScrollGridView.class);
      // Buttons are bound by method only ("method 'onClick'"): they get no activity field, just a
      // listener and the stored view here.
      view = finder.findRequiredView(source, R.id.btn_param01_plus, "method 'onClick'");
      btnParam01PlusView = view;
      // Every button listener has the same body, so onClick must tell plus from minus, and
      // parameter 01 from 08, by view id alone.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_param01_minus, "method 'onClick'");
      btnParam01MinusView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_param02_plus, "method 'onClick'");
      btnParam02PlusView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_param02_minus, "method 'onClick'");
      btnParam02MinusView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // From parameter 03 on, minus is bound before plus; each button has its own listener, so
      // this order changes nothing.
      view = finder.findRequiredView(source, R.id.btn_param03_minus, "method 'onClick'");
      btnParam03MinusView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_param03_plus, "method 'onClick'");
      btnParam03PlusView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_param04_minus, "method 'onClick'");
      btnParam04MinusView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_param04_plus, "method 'onClick'");
      btnParam04PlusView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_param05_minus, "method 'onClick'");
      btnParam05MinusView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_param05_plus, "method 'onClick'");
      btnParam05PlusView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_param06_minus, "method 'onClick'");
      btnParam06MinusView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_param06_plus, "method 'onClick'");
      btnParam06PlusView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_param07_minus, "method 'onClick'");
      btnParam07MinusView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_param07_plus, "method 'onClick'");
      btnParam07PlusView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_param08_minus, "method 'onClick'");
      btnParam08MinusView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_param08_plus, "method 'onClick'");
      btnParam08PlusView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Last of the sixteen button bindings; from here the activity receives taps from all
          // eight plus/minus pairs.
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind() finds target null and throws instead of touching views that were already
      // released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Activity fields are cleared first, then listeners are removed from all eighteen stored
      // views.
      target.tvTitlebarRight = null;
      target.tvTitlebarCenter = null;
      target.tvTitlebarLeft = null;
      target.etParam01 = null;
      target.etParam02 = null;
      target.etParam03 = null;
      target.etParam04 = null;
      target.etParam05 = null;
      target.etParam06 = null;
      target.etParam07 = null;
      target.etParam08 = null;
      target.etOtherReport = null;
      target.gvPhoto = null;

      // setOnClickListener(null) drops the anonymous listener that captures target, so the views
      // stop referencing the activity.
      tvTitlebarLeftView.setOnClickListener(null);
      tvTitlebarLeftView = null;
      tvTitlebarRightView.setOnClickListener(null);
      tvTitlebarRightView = null;
      btnParam01PlusView.setOnClickListener(null);
      btnParam01PlusView = null;
      btnParam01MinusView.setOnClickListener(null);
      btnParam01MinusView = null;
      btnParam02PlusView.setOnClickListener(null);
      btnParam02PlusView = null;
      btnParam02MinusView.setOnClickListener(null);
      btnParam02MinusView = null;
      btnParam03MinusView.setOnClickListener(null);
      btnParam03MinusView = null;
      btnParam03PlusView.setOnClickListener(null);
      btnParam03PlusView = null;
      btnParam04MinusView.setOnClickListener(null);
      btnParam04MinusView = null;
      btnParam04PlusView.setOnClickListener(null);
      btnParam04PlusView = null;
      btnParam05MinusView.setOnClickListener(null);
      btnParam05MinusView = null;
      btnParam05PlusView.setOnClickListener(null);
      btnParam05PlusView = null;
      btnParam06MinusView.setOnClickListener(null);
      btnParam06MinusView = null;
      btnParam06PlusView.setOnClickListener(null);
      btnParam06PlusView = null;
      btnParam07MinusView.setOnClickListener(null);
      btnParam07MinusView = null;
      btnParam07PlusView.setOnClickListener(null);
      btnParam07PlusView = null;
      btnParam08MinusView.setOnClickListener(null);
      btnParam08MinusView = null;
      btnParam08PlusView.setOnClickListener(null);
      btnParam08PlusView = null;

      // Clearing target last marks this unbinder as used, which the null check above relies on.
      this.target = null;
    }
  }
}
