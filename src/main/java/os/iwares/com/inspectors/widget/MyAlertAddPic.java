/*
 * Popup that shows a grid of photo URLs, optionally a remark box, and confirm and cancel buttons,
 * dimming the activity while it is shown. The base constructor wires the grid and buttons; the
 * other constructors call it first so the views exist, then show the remark box and adjust the
 * hint, title or grid. Confirm runs the caller's listener, which can read the typed text through
 * getRemark; cancel only dismisses. The photo grid gets its adapter once, and notifyDataSetChanged
 * asks that adapter to redraw.
 */
package os.iwares.com.inspectors.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import os.iwares.com.inspectors.R;
import os.iwares.com.inspectors.adapter.ImgGridviewAdapter;
import os.iwares.com.inspectors.common.UIUtils;

public class MyAlertAddPic extends PopupWindow {

    private Activity mContext;
    private View mMenuView;
    private NoScrollGridView gvPhoto;
    private TextView popAlertTvTitle;
    private Button popAlertBtnConfirm;
    private Button popAlertBtnCancel;
    private EditText etRemark;

    private ImgGridviewAdapter imgGridviewAdapter;

    /**
     * Starts empty and is replaced by the caller's list when one is given.
     */
    private List<String> imageUrls = new ArrayList<>();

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

    public MyAlertAddPic(final Activity context, List<String> imageUrls, View.OnClickListener itemsOnClick, AdapterView.OnItemClickListener picsOnClick) {
        super(context);

        this.mContext = context;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mMenuView = inflater.inflate(R.layout.popview_alert_add_pic, null);

        popAlertTvTitle = (TextView) mMenuView.findViewById(R.id.pop_alert_add_pic_tv_title);

        popAlertBtnConfirm = (Button) mMenuView.findViewById(R.id.pop_alert_add_pic_btn_allow);
        popAlertBtnCancel = (Button) mMenuView.findViewById(R.id.pop_alert_add_pic_btn_reject);
        gvPhoto = (NoScrollGridView) mMenuView.findViewById(R.id.gv_photo);
        etRemark = (EditText) mMenuView.findViewById(R.id.et_remark);

        // With a null list no adapter or item listener is set, so the grid stays empty;
        // notifyDataSetChanged therefore needs an instance built with a non-null list.
        if (imageUrls != null) {
            this.imageUrls = imageUrls;
            imgGridviewAdapter = new ImgGridviewAdapter(UIUtils.getContext(), imageUrls);
            gvPhoto.setAdapter(imgGridviewAdapter);
            gvPhoto.setOnItemClickListener(picsOnClick);
        }

        popAlertBtnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Confirm does not dismiss; the caller's listener can read getRemark and then dismiss.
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

    //如要加入备注，需调用该方法
    public MyAlertAddPic(Activity context, List<String> imageUrls, View.OnClickListener itemsOnClick, AdapterView.OnItemClickListener picsOnClick, String remark) {
        // The base constructor runs first so etRemark exists before it is changed; remark must be
        // non-null, and an empty one keeps the hint from the layout.
        this(context, imageUrls, itemsOnClick, picsOnClick);
        etRemark.setVisibility(View.VISIBLE);
        if (!remark.isEmpty()) {
            etRemark.setHint(remark);
        }
    }

    //设置标题及备注
    public MyAlertAddPic(Activity context, List<String> imageUrls, View.OnClickListener itemsOnClick, AdapterView.OnItemClickListener picsOnClick, String title, String remark) {
        // Same as the remark-only constructor, with the title text replaced as well.
        this(context, imageUrls, itemsOnClick, picsOnClick);
        etRemark.setVisibility(View.VISIBLE);
        popAlertTvTitle.setText(title);
        if (!remark.isEmpty()) {
            etRemark.setHint(remark);
        }
    }

    //如无照片，需调用该方法
    public MyAlertAddPic(Activity context, View.OnClickListener itemsOnClick, String remark) {
        // A null list skips the grid adapter, and the grid is then hidden so only the remark box
        // remains.
        this(context, null, itemsOnClick, null);
        etRemark.setVisibility(View.VISIBLE);
        gvPhoto.setVisibility(View.GONE);
        if (!remark.isEmpty()) {
            etRemark.setHint(remark);
        }
    }

    public String getRemark() {
        // Returns whatever is typed at the moment of the call, an empty string if nothing.
        return etRemark.getText().toString();
    }

    /**
     * Stores the new list in the field and asks the existing adapter to redraw.
     */
    public void notifyDataSetChanged(List<String> imageUrls) {
        this.imageUrls = imageUrls;
        imgGridviewAdapter.notifyDataSetChanged();
    }
}
