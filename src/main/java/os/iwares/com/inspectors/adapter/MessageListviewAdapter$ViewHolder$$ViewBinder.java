/*
 * Connects a MessageListviewAdapter.ViewHolder to the views of one inflated item. bind hands back
 * an InnerUnbinder whose constructor looks up each of the twelve views by id in source and stores
 * it in the matching holder field. unbind later clears those same fields. Calls must go bind
 * first, then unbind at most once, since a second unbind finds target null and throws.
 */
package os.iwares.com.inspectors.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import os.iwares.com.inspectors.R;

public class MessageListviewAdapter$ViewHolder$$ViewBinder<T extends MessageListviewAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The returned Unbinder is the only handle that can later clear the fields; the binding itself
    // happens inside its constructor.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MessageListviewAdapter.ViewHolder> implements Unbinder {
    /**
     * Holds the bound holder until unbind; null afterwards marks the bindings as cleared.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required: findRequiredViewAsType throws if the id is absent in source or
      // the view is not of the given class, and the quoted field name goes into that error
      // message.
      target.tvChatFromCreated = finder.findRequiredViewAsType(source, R.id.tv_chat_from_created, "field 'tvChatFromCreated'", TextView.class);
      target.tvChatFromAccount = finder.findRequiredViewAsType(source, R.id.tv_chat_from_account, "field 'tvChatFromAccount'", TextView.class);
      target.tvChatFromContent = finder.findRequiredViewAsType(source, R.id.tv_chat_from_content, "field 'tvChatFromContent'", TextView.class);
      target.ivChatFromImage = finder.findRequiredViewAsType(source, R.id.iv_chat_from_image, "field 'ivChatFromImage'", ImageView.class);
      target.llChatFrom = finder.findRequiredViewAsType(source, R.id.ll_chat_from, "field 'llChatFrom'", LinearLayout.class);
      target.tvChatToCreated = finder.findRequiredViewAsType(source, R.id.tv_chat_to_created, "field 'tvChatToCreated'", TextView.class);
      target.tvChatToAccount = finder.findRequiredViewAsType(source, R.id.tv_chat_to_account, "field 'tvChatToAccount'", TextView.class);
      target.tvChatToContent = finder.findRequiredViewAsType(source, R.id.tv_chat_to_content, "field 'tvChatToContent'", TextView.class);
      target.ivChatToImage = finder.findRequiredViewAsType(source, R.id.iv_chat_to_image, "field 'ivChatToImage'", ImageView.class);
      target.llChatTo = finder.findRequiredViewAsType(source, R.id.ll_chat_to, "field 'llChatTo'", LinearLayout.class);
      target.ivChatFromAvatar = finder.findRequiredViewAsType(source, R.id.iv_chat_from_avatar, "field 'ivChatFromAvatar'", TextView.class);
      target.ivChatToAvatar = finder.findRequiredViewAsType(source, R.id.iv_chat_to_avatar, "field 'ivChatToAvatar'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Guards against a second unbind: after the first call target is null, so a repeat throws
      // instead of passing silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvChatFromCreated = null;
      target.tvChatFromAccount = null;
      target.tvChatFromContent = null;
      target.ivChatFromImage = null;
      target.llChatFrom = null;
      target.tvChatToCreated = null;
      target.tvChatToAccount = null;
      target.tvChatToContent = null;
      target.ivChatToImage = null;
      target.llChatTo = null;
      target.ivChatFromAvatar = null;
      target.ivChatToAvatar = null;

      // Dropping the reference lets the holder and its views be released, and arms the guard above
      // for any later call.
      this.target = null;
    }
  }
}
