package os.iwares.com.inspectors.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.promeg.pinyinhelper.Pinyin;
import com.google.gson.Gson;
import com.liji.imagezoom.util.ImageZoom;
import com.squareup.picasso.Picasso;

import java.util.List;

import os.iwares.com.inspectors.R;
import os.iwares.com.inspectors.common.AppNetConfig;
import os.iwares.com.inspectors.common.PinyinEnum;
import os.iwares.com.inspectors.common.PrefUtils;
import os.iwares.com.inspectors.common.TimeUtils;
import os.iwares.com.inspectors.model.AccountRes;
import os.iwares.com.inspectors.model.MessageRes;

public class MessageListviewAdapter extends BaseAdapter {

    @Override
    public int getCount() {
        // Reads the current list on every call, so a list swapped in through setMessageResList is
        // counted from then on.
        return messageResList.size();
    }

    @Override
    public Object getItem(int position) {
        return messageResList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as id, so ids are not stable across list changes.
        return position;
    }

    private Context context;
    /**
     * Stored as the reference the caller passed, not a copy, so the caller's later changes to it
     * show up here.
     */
    private List<MessageRes> messageResList;
    private Gson gson;
    /**
     * Signed-in user, parsed once in the constructor; later changes to the stored account are not
     * picked up by this adapter.
     */
    private AccountRes accountRes;

    public List<MessageRes> getMessageResList() {
        return messageResList;
    }

    /**
     * Only swaps the reference; the list on screen changes after the caller calls
     * notifyDataSetChanged.
     */
    public void setMessageResList(List<MessageRes> messageResList) {
        this.messageResList = messageResList;
    }

    //通过首拼音的字符串找到对应的drawable资源
    private PinyinEnum pinyinEnum;

    public MessageListviewAdapter(Context context, List<MessageRes> messageResList) {

        this.context = context;
        this.messageResList = messageResList;
        //Json转换
        gson = new Gson();
        //获取缓存的用户信息
        accountRes = gson.fromJson(PrefUtils.getString(context, "account", ""), AccountRes.class);
        pinyinEnum = new PinyinEnum(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Recycling: a new row is inflated and its holder bound only when the list has no view to
        // reuse; otherwise the holder stored as the view's tag is taken back.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_listview_message, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Messages whose account id equals the signed-in user's go to the to block labelled 我; all
        // others go to the from block with the sender's name.
        if (accountRes.getId() == messageResList.get(position).getAccountId()) {
            // Both blocks get their visibility set on every bind, because a recycled row may still
            // show the other side from its last message.
            viewHolder.llChatFrom.setVisibility(View.GONE);
            viewHolder.llChatTo.setVisibility(View.VISIBLE);
            viewHolder.tvChatToCreated.setText(TimeUtils.timesContainsSecond(messageResList.get(position).getCreated()));
            viewHolder.tvChatToAccount.setText("我");
            if (messageResList.get(position).getContent().contains("http://")) {
                viewHolder.tvChatToContent.setVisibility(View.GONE);
                viewHolder.ivChatToImage.setVisibility(View.VISIBLE);
                Picasso.with(context)
                        .load(messageResList.get(position).getContent()
                                .replace("localhost:8080", AppNetConfig.HOST))
                        .into(viewHolder.ivChatToImage);
                // The listener is set anew on each bind and captures this call's final position,
                // so a recycled image view opens the message it now shows.
                viewHolder.ivChatToImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageZoom.show(context,messageResList.get(position).getContent()
                                .replace("localhost:8080", AppNetConfig.HOST));
                    }
                });
            } else {
                // Text and image views are both toggled here too, since the same row may have
                // shown an image before.
                viewHolder.tvChatToContent.setVisibility(View.VISIBLE);
                viewHolder.ivChatToImage.setVisibility(View.GONE);
                viewHolder.tvChatToContent.setText(messageResList.get(position).getContent());
            }
            //姓
            String xingStr = messageResList.get(position).getAccount().substring(0, 1);
            //拼音
            String pingYin = Pinyin.toPinyin(xingStr.toCharArray()[0]);
            // xingStr is the first character of the account name, so the name must not be empty or
            // substring throws; the badge shows that character.
            viewHolder.ivChatToAvatar.setText(xingStr);
            // Only the first letter of the pinyin is passed to pinyinEnum.toDrawable, so all
            // characters whose pinyin shares an initial share a badge drawable.
            viewHolder.ivChatToAvatar.setBackgroundResource(pinyinEnum.toDrawable(pingYin.substring(0, 1)));
        } else {
            viewHolder.llChatFrom.setVisibility(View.VISIBLE);
            viewHolder.llChatTo.setVisibility(View.GONE);
            viewHolder.tvChatFromCreated.setText(TimeUtils.timesContainsSecond(messageResList.get(position).getCreated()));
            // Other people's rows show the account name taken from the message itself, while own
            // rows show the fixed label.
            viewHolder.tvChatFromAccount.setText(messageResList.get(position).getAccount());
            if (messageResList.get(position).getContent().contains("http://")) {
                viewHolder.ivChatFromImage.setVisibility(View.VISIBLE);
                viewHolder.tvChatFromContent.setVisibility(View.GONE);

                Picasso.with(context).
                        load(messageResList.get(position).
                                getContent().replace("localhost:8080", AppNetConfig.HOST))
                        .into(viewHolder.ivChatFromImage);
                // Same per-bind listener as in the to block, bound to this row's position.
                viewHolder.ivChatFromImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageZoom.show(context,messageResList.get(position).getContent()
                                .replace("localhost:8080", AppNetConfig.HOST));
                    }
                });
            } else {
                viewHolder.tvChatFromContent.setVisibility(View.VISIBLE);
                viewHolder.ivChatFromImage.setVisibility(View.GONE);
                viewHolder.tvChatFromContent.setText(messageResList.get(position).getContent());
            }
            //姓
            String xingStr = messageResList.get(position).getAccount().substring(0, 1);
            //拼音
            String pingYin = Pinyin.toPinyin(xingStr.toCharArray()[0]);
            // Same badge logic as the to block, applied to the sender of this message.
            viewHolder.ivChatFromAvatar.setText(xingStr);
            viewHolder.ivChatFromAvatar.setBackgroundResource(pinyinEnum.toDrawable(pingYin.substring(0, 1)));
        }
        return convertView;
    }

    /**
     * Fields are filled by ButterKnife.bind from the annotated ids; they stay package-visible so
     * the binder can assign them directly.
     */
    static class ViewHolder {
        @BindView(R.id.tv_chat_from_created)
        TextView tvChatFromCreated;
        @BindView(R.id.tv_chat_from_account)
        TextView tvChatFromAccount;
        @BindView(R.id.tv_chat_from_content)
        TextView tvChatFromContent;
        @BindView(R.id.iv_chat_from_image)
        ImageView ivChatFromImage;
        @BindView(R.id.ll_chat_from)
        LinearLayout llChatFrom;
        @BindView(R.id.tv_chat_to_created)
        TextView tvChatToCreated;
        @BindView(R.id.tv_chat_to_account)
        TextView tvChatToAccount;
        @BindView(R.id.tv_chat_to_content)
        TextView tvChatToContent;
        @BindView(R.id.iv_chat_to_image)
        ImageView ivChatToImage;
        @BindView(R.id.ll_chat_to)
        LinearLayout llChatTo;
        @BindView(R.id.iv_chat_from_avatar)
        TextView ivChatFromAvatar;
        @BindView(R.id.iv_chat_to_avatar)
        TextView ivChatToAvatar;

        ViewHolder(View view) {
            // Binding in the constructor means the holder is complete before getView stores it as
            // the row's tag.
            ButterKnife.bind(this, view);
        }
    }
}
