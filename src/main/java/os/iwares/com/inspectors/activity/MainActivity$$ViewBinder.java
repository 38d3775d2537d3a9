/*
 * Binds MainActivity's views and click handlers. bind creates an InnerUnbinder whose constructor
 * looks up each required view by id in source and stores it in the matching target field. For the
 * five clickable views it also keeps the view in a view… field and attaches a listener that
 * forwards clicks to target.onClick. unbind undoes all of this once: it nulls the target's fields,
 * detaches those five listeners and drops target, and any later call throws.
 */
package os.iwares.com.inspectors.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import os.iwares.com.inspectors.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Each call builds a fresh InnerUnbinder, and the returned Unbinder is the only handle
        // that can release these bindings later.
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends MainActivity> implements Unbinder {
        /**
         * Set in the constructor and nulled by unbind, so null means the bindings have already
         * been released.
         */
        protected T target;

        /**
         * These keep the five clickable views apart from target's fields, so unbind can still
         * reach them to detach listeners after it has nulled those fields.
         */
        private View view2131296473;
        private View view2131296454;
        private View view2131296327;
        private View view2131296464;
        private View view2131296462;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            // findRequiredViewAsType throws an exception naming the quoted field when the id is
            // missing or the view has another type, so a mismatched layout fails here at bind
            // time.
            target.content = finder.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
            target.ivWorkHall = finder.findRequiredViewAsType(source, R.id.iv_work_hall, "field 'ivWorkHall'", ImageView.class);
            target.tvWorkHall = finder.findRequiredViewAsType(source, R.id.tv_work_hall, "field 'tvWorkHall'", TextView.class);
            // A view that is both a field and a click target is fetched untyped once and cast
            // separately, so one instance receives the field, the stored reference and the
            // listener.
            View view = finder.findRequiredView(source, R.id.ll_work_hall, "field 'llWorkHall' and method 'onClick'");
            target.llWorkHall = finder.castView(view, R.id.ll_work_hall, "field 'llWorkHall'");
            view2131296473 = view;
            // DebouncingOnClickListener drops clicks that follow another click too closely;
            // doClick forwards only the clicks that get through.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            target.ivChatOnline = finder.findRequiredViewAsType(source, R.id.iv_chat_online, "field 'ivChatOnline'", ImageView.class);
            target.tvChatOnline = finder.findRequiredViewAsType(source, R.id.tv_chat_online, "field 'tvChatOnline'", TextView.class);
            view = finder.findRequiredView(source, R.id.ll_chat_online, "field 'llChatOnline' and method 'onClick'");
            target.llChatOnline = finder.castView(view, R.id.ll_chat_online, "field 'llChatOnline'");
            view2131296454 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            // btnStartInspect's clicks go to the same onClick, which branches on the view id.
            view = finder.findRequiredView(source, R.id.btn_start_inspect, "field 'btnStartInspect' and method 'onClick'");
            target.btnStartInspect = finder.castView(view, R.id.btn_start_inspect, "field 'btnStartInspect'");
            view2131296327 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            // llStartInspect is bound as a field only and gets no listener.
            target.llStartInspect = finder.findRequiredViewAsType(source, R.id.ll_start_inspect, "field 'llStartInspect'", LinearLayout.class);
            target.ivQuestionReport = finder.findRequiredViewAsType(source, R.id.iv_question_report, "field 'ivQuestionReport'", ImageView.class);
            target.tvQuestionReport = finder.findRequiredViewAsType(source, R.id.tv_question_report, "field 'tvQuestionReport'", TextView.class);
            view = finder.findRequiredView(source, R.id.ll_question_report, "field 'llQuestionReport' and method 'onClick'");
            target.llQuestionReport = finder.castView(view, R.id.ll_question_report, "field 'llQuestionReport'");
            view2131296464 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            target.ivMyWork = finder.findRequiredViewAsType(source, R.id.iv_my_work, "field 'ivMyWork'", ImageView.class);
            target.tvMyWork = finder.findRequiredViewAsType(source, R.id.tv_my_work, "field 'tvMyWork'", TextView.class);
            view = finder.findRequiredView(source, R.id.ll_my_work, "field 'llMyWork' and method 'onClick'");
            target.llMyWork = finder.castView(view, R.id.ll_my_work, "field 'llMyWork'");
            view2131296462 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind throws IllegalStateException instead of touching views that were
            // already released.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.content = null;
            target.ivWorkHall = null;
            target.tvWorkHall = null;
            target.llWorkHall = null;
            target.ivChatOnline = null;
            target.tvChatOnline = null;
            target.llChatOnline = null;
            target.btnStartInspect = null;
            target.llStartInspect = null;
            target.ivQuestionReport = null;
            target.tvQuestionReport = null;
            target.llQuestionReport = null;
            target.ivMyWork = null;
            target.tvMyWork = null;
            target.llMyWork = null;

            // Removing each listener drops the view's reference to the anonymous listener, which
            // holds target; the stored view reference is then cleared too.
            view2131296473.setOnClickListener(null);
            view2131296473 = null;
            view2131296454.setOnClickListener(null);
            view2131296454 = null;
            view2131296327.setOnClickListener(null);
            view2131296327 = null;
            view2131296464.setOnClickListener(null);
            view2131296464 = null;
            view2131296462.setOnClickListener(null);
            view2131296462 = null;

            // Clearing target last makes any later unbind fail the check above.
            this.target = null;
        }
    }
}
