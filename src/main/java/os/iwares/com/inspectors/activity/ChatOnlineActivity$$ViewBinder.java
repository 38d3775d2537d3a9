/*
 * Connects the chat activity's layout views to its fields and routes clicks on the left title
 * view, the picture view and the send button to the activity's onClick. bind creates an
 * InnerUnbinder that performs every lookup at once in its constructor. Its unbind reverses that
 * work and may run only once per binding.
 */
package os.iwares.com.inspectors.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import os.iwares.com.inspectors.R;

public class ChatOnlineActivity$$ViewBinder<T extends ChatOnlineActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the target and the three clickable views, so their listeners can be removed again in
   * unbind.
   */
  protected static class InnerUnbinder<T extends ChatOnlineActivity> implements Unbinder {
    protected T target;

    /**
     * Each of these three fields holds one clickable view found in the constructor and is nulled
     * in unbind after its listener is cleared.
     */
    private View view2131296732;

    private View view2131296323;

    private View view2131296326;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // A required lookup fails here if the view is absent, rather than leaving the field null.
      // The same view is then cast into the field and kept for unbind.
      view = finder.findRequiredView(source, R.id.tv_titlebar_left, "field 'tvTitlebarLeft' and method 'onClick'");
      target.tvTitlebarLeft = finder.castView(view, R.id.tv_titlebar_left, "field 'tvTitlebarLeft'");
      view2131296732 = view;
      // The debouncing listener forwards a click to target.onClick and suppresses rapid repeated
      // clicks.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tvTitlebarCenter = finder.findRequiredViewAsType(source, R.id.tv_titlebar_center, "field 'tvTitlebarCenter'", TextView.class);
      target.lvMessage = finder.findRequiredViewAsType(source, R.id.lv_message, "field 'lvMessage'", ListView.class);
      target.srChat = finder.findRequiredViewAsType(source, R.id.sr_chat, "field 'srChat'", SmartRefreshLayout.class);
      target.etContent = finder.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
      view = finder.findRequiredView(source, R.id.btn_pic, "field 'btnPic' and method 'onClick'");
      target.btnPic = finder.castView(view, R.id.btn_pic, "field 'btnPic'");
      view2131296323 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_send_text, "field 'btnSendText' and method 'onClick'");
      target.btnSendText = finder.castView(view, R.id.btn_send_text, "field 'btnSendText'");
      view2131296326 = view;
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
      // A second unbind throws, because the first one sets target to null at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvTitlebarLeft = null;
      target.tvTitlebarCenter = null;
      target.lvMessage = null;
      target.srChat = null;
      target.etContent = null;
      target.btnPic = null;
      target.btnSendText = null;

      // Clearing the listeners drops the anonymous classes that capture target, so the views stop
      // referencing the activity.
      view2131296732.setOnClickListener(null);
      view2131296732 = null;
      view2131296323.setOnClickListener(null);
      view2131296323 = null;
      view2131296326.setOnClickListener(null);
      view2131296326 = null;

      this.target = null;
    }
  }
}
