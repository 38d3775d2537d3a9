/*
 * Shows a list of strings in a full-width popup, highlights the row at the current position and
 * dims the activity while it is open. The constructor inflates the layout, binds the inner adapter
 * and sizes the window from the item count. A row click stores the new position in cur_pos,
 * redraws the list, passes the position to the subclass's changeUI and closes the popup. cur_pos
 * is the state shared between the click listener and the adapter's getView, which compares each
 * row against it.
 */
package os.iwares.com.inspectors.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import os.iwares.com.inspectors.R;
import os.iwares.com.inspectors.common.UIUtils;

public abstract class ListPop extends PopupWindow {
    private Activity mContext;
    private View mMenuView;
    private ListView lvOption;
    private MyAdapter myAdapter;

    /**
     * Index of the highlighted row, set from defPos and then from each click; a value outside the
     * list highlights no row.
     */
    private int cur_pos;

    /**
     * Dims the activity to 0.2 alpha only on this show path, since showAsDropDown is not
     * overridden, while dismiss always sets it back to 1.0.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        /** 弹出popwindow时设置背景半透明 */
        UIUtils.backgroundAlpha(mContext, 0.2f);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        /** popwindow隐藏时恢复屏幕正常透明度 */
        UIUtils.backgroundAlpha(mContext, 1.0f);
    }


    public ListPop(final Activity context, final List<String> items, int defPos) {

        super(context);

        this.mContext = context;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mMenuView = inflater.inflate(R.layout.popview_list, null);

        lvOption = (ListView) mMenuView.findViewById(R.id.pop_list_lv);

        myAdapter = new MyAdapter(context, items);
        this.cur_pos = defPos;
        lvOption.setAdapter(myAdapter);

        lvOption.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListPop.this.cur_pos = position;
                // Redraw first so getView picks up the new cur_pos, then let the subclass react
                // while the popup is still open, and dismiss last, which also restores the
                // activity's alpha.
                myAdapter.notifyDataSetChanged();
                changeUI(position);
                ListPop.this.dismiss();
            }
        });


        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        //获取屏幕高度
        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHight =dm.heightPixels;

        //popWindow的高度: 每行55dp * 条目数目 + 96dp
        int totalDp = 48+48+55*items.size();
        int popPx = UIUtils.dp2px(totalDp);
        // Integer math multiplies before dividing, e.g. a 1920-pixel screen gives 1920*7/10 =
        // 1344; taller content is capped there and the list scrolls, shorter content wraps to its
        // own size.
        if(popPx>screenHight*7/10){
            setHeight(screenHight*7/10);
        }else {
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.mypopwindow_anim_style);

        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xB00000FF);
        this.setBackgroundDrawable(dw);

        //设置弹出窗体需要软键盘
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Called with the clicked row index after cur_pos is updated and before the popup is
     * dismissed.
     */
    protected abstract void changeUI(int curSelect);

    /**
     * Non-static inner class so getView can read the enclosing popup's cur_pos.
     */
    class MyAdapter extends BaseAdapter {
        private List<String> items;
        private Context mContext;

        public MyAdapter(Context context, List<String> items) {
            this.items = items;
            this.mContext = context;
        }


        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflate and cache the two TextViews in a holder only for new rows; recycled rows get
            // their holder back from the view's tag.
            if (convertView == null) {

                convertView = View.inflate(mContext, R.layout.item_pop, null);
                holder = new ViewHolder();

                holder.mTvName = (TextView) convertView.findViewById(R.id.item_tv_name);
                holder.mTvId = (TextView) convertView.findViewById(R.id.item_tv_id);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Both branches reset background and text colour because a recycled row keeps whatever
            // its previous position set.
            if (position == cur_pos) {
                convertView.setBackgroundColor(ContextCompat.getColor(mContext,R.color.colorPrimary));
                holder.mTvName.setTextColor(Color.WHITE);
            } else {
                convertView.setBackground(ContextCompat.getDrawable(mContext,R.drawable.selector_item_bg));
                holder.mTvName.setTextColor(ContextCompat.getColor(mContext,R.color.colorPopText));
            }

            holder.mTvName.setText(items.get(position));
            // Shows the zero-based index as text, e.g. "0" for the first item.
            holder.mTvId.setText(position + "");

            return convertView;
        }


        class ViewHolder {
            TextView mTvName;
            TextView mTvId;
        }

    }
}
