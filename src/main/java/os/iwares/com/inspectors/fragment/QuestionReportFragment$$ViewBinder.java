/*
 * Binds QuestionReportFragment's category label, address and description inputs, location text and
 * photo grid. Taps on the category row and the submit button are routed to the fragment's onClick.
 * The two clickable views are kept in InnerUnbinder so unbind can clear their listeners after
 * nulling the fields, and unbind works only once.
 */
package os.iwares.com.inspectors.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import os.iwares.com.inspectors.R;
import os.iwares.com.inspectors.widget.NoScrollGridView;

public class QuestionReportFragment$$ViewBinder<T extends QuestionReportFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends QuestionReportFragment> implements Unbinder {
    protected T target;

    /**
     * These views have no field on the fragment, so these references are how unbind reaches them.
     */
    private View llCategoryView;
    private View btnSubmitView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.tvCategory = finder.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", TextView.class);
      target.etAddress = finder.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
      target.etDescription = finder.findRequiredViewAsType(source, R.id.et_description, "field 'etDescription'", EditText.class);
      target.tvLocation = finder.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
      target.gvPhoto = finder.findRequiredViewAsType(source, R.id.gv_photo, "field 'gvPhoto'", NoScrollGridView.class);
      // ll_category is needed only for its click. The description names the method and appears in
      // the error if the id is missing.
      view = finder.findRequiredView(source, R.id.ll_category, "method 'onClick'");
      llCategoryView = view;
      // Debounced: clicks that arrive before the listener's posted re-enable step runs are
      // dropped, and the rest reach onClick with the tapped view.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
      btnSubmitView = view;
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
      // Fails on a second call, since the end of the first sets target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvCategory = null;
      target.etAddress = null;
      target.etDescription = null;
      target.tvLocation = null;
      target.gvPhoto = null;

      llCategoryView.setOnClickListener(null);
      llCategoryView = null;
      btnSubmitView.setOnClickListener(null);
      btnSubmitView = null;

      this.target = null;
    }
  }
}
