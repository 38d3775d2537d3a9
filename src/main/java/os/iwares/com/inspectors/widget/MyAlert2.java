/*
 * Confirmation popup with a message, a confirm button and a cancel button that dims the activity
 * while shown. The long constructor writes any non-null title, message and button texts over the
 * layout's defaults; the short one passes all nulls. Cancel only dismisses, while confirm runs the
 * caller's listener, which has to dismiss the popup itself if it should close. Showing through
 * showAtLocation sets the activity alpha to 0.2 and dismiss sets it back to 1.0.
 */
package os.iwares.com.inspectors.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import os.iwares.com.inspectors.R;
import os.iwares.com.inspectors.common.UIUtils;

public class MyAlert2 extends PopupWindow {

    private Activity mContext;
    private View mMenuView;
    private ImageView ivTitle;
    private TextView popAlertTvTitle;
    private TextView popAlertTvMsg;
    private Button popAlertBtnConfirm;
    private Button popAlertBtnCancel;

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

    public MyAlert2(Activity context, View.OnClickListener itemsOnClick) {
        // All nulls keep every text and the title image exactly as the layout defines them.
        this(context,itemsOnClick,null,null,null,null);
    }

    public MyAlert2(Activity context, View.OnClickListener itemsOnClick, String title, String msg, String strBtnConfirm, String strBtnCancel) {
        super(context);

        this.mContext = context;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mMenuView = inflater.inflate(R.layout.popview_alert2, null);

        popAlertTvTitle = (TextView) mMenuView.findViewById(R.id.pop_alert2_tv_title);
        popAlertTvMsg = (TextView) mMenuView.findViewById(R.id.pop_alert2_tv_msg);
        popAlertBtnConfirm = (Button) mMenuView.findViewById(R.id.pop_alert2_btn_allow);
        popAlertBtnCancel = (Button) mMenuView.findViewById(R.id.pop_alert2_btn_reject);
        ivTitle = (ImageView) mMenuView.findViewById(R.id.pop_alert2_iv);

        // A text title replaces the image title: the TextView is shown and the ImageView is
        // removed from the layout.
        if (title != null) {
            popAlertTvTitle.setText(title);
            popAlertTvTitle.setVisibility(View.VISIBLE);
            ivTitle.setVisibility(View.GONE);
        }
        if (msg != null) {
            popAlertTvMsg.setText(msg);
        }
        if (strBtnConfirm != null) {
            popAlertBtnConfirm.setText(strBtnConfirm);
        }
        if (strBtnCancel != null) {
            popAlertBtnCancel.setText(strBtnCancel);
        }

        popAlertBtnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Unlike cancel, confirm does not dismiss here; itemsOnClick decides whether the popup
        // closes.
        popAlertBtnConfirm
                .setOnClickListener(itemsOnClick);

        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

    }

}
