/*
 * Shows one reported trouble, passed in as JSON through the intent extra "trouble_detail". The
 * screen shows its category, address, time, description, photos, earlier handling records and a
 * Baidu map marker at its coordinates. The user can add a handling record while the trouble stays
 * in progress 1, or end handling with one of two outcomes. Both paths set the progress field and
 * open the same remark-and-photo popup, whose submit button calls troubleSubmit. Photos gathered
 * through PictureSelector and onActivityResult are uploaded as multipart files along with the
 * remark. A successful upload either refreshes the record list (progress 1) or closes the screen
 * (progress 2 or 3).
 */
package os.iwares.com.inspectors.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.liji.imagezoom.util.ImageZoom;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import os.iwares.com.inspectors.R;
import os.iwares.com.inspectors.common.AppNetConfig;
import os.iwares.com.inspectors.adapter.ImgSimpleGridviewAdapter;
import os.iwares.com.inspectors.adapter.TroubleRecordsListviewAdapter;
import os.iwares.com.inspectors.common.HttpTool;
import os.iwares.com.inspectors.common.PrefUtils;
import os.iwares.com.inspectors.common.TimeUtils;
import os.iwares.com.inspectors.common.UIUtils;
import os.iwares.com.inspectors.model.TroubleListRes;
import os.iwares.com.inspectors.model.WorkHallEvent;
import os.iwares.com.inspectors.widget.MyAlertAddPic;
import os.iwares.com.inspectors.widget.MyAlertDoubleDialog;
import os.iwares.com.inspectors.widget.NoScrollGridView;
import os.iwares.com.inspectors.widget.NoScrollListView;

public class TroubleDetailActivity extends BaseActivity {
    @BindView(R.id.tv_titlebar_left)
    TextView tvTitlebarLeft;
    @BindView(R.id.tv_titlebar_right)
    TextView tvTitlebarRight;
    @BindView(R.id.tv_titlebar_right1)
    TextView tvTitlebarRight1;
    @BindView(R.id.tv_titlebar_center)
    TextView tvTitlebarCenter;
    @BindView(R.id.tv_category)
    TextView tvCategory;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.bmapView)
    MapView bmapView;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.gv_start_photo)
    NoScrollGridView gvStartPhoto;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.ll_start_photo)
    LinearLayout llStartPhoto;
    @BindView(R.id.lv_records)
    NoScrollListView lvRecords;
    @BindView(R.id.ll_trouble_record)
    LinearLayout llTroubleRecord;
    @BindView(R.id.btn_trouble_record)
    Button btnTroubleRecord;
    private BaiduMap mBaiduMap;
    private KProgressHUD kProgressHUD;
    private String troubleDetail; // 问题上报记录详情
    /**
     * Parsed form of troubleDetail. A successful submit replaces it with the server's response so
     * that the record list shows the updated records.
     */
    private TroubleListRes troubleListRes;
    private MyAlertAddPic myAlertAddPic;
    private MyAlertDoubleDialog myAlertDoubleDialog;
    private Gson gson;
    private String colleague = null;
    private HttpTool httpTool;
    private RxPermissions permissions;
    /**
     * Photo paths for the popup. The code keeps a trailing "+" entry as the add cell while fewer
     * than three photos are held. Reaching four entries drops the "+", which caps the list at
     * three photos.
     */
    private List<String> imageUrls = new ArrayList<>();
    private static final int PHOTO_REQUEST_CODE = 1001;
    private ImgSimpleGridviewAdapter startImgSimpleGridviewAdapter;
    private TroubleRecordsListviewAdapter troubleRecordsListviewAdapter;
    /**
     * Progress for the next submit: 1 for a plain record, and 2 or 3 as set by the end-handling
     * dialog. alertOnClick reads it when the popup's submit button is pressed.
     */
    private int progress = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trouble_detail);
        // Binding must happen before initIconfont and initData, because both of them dereference
        // bound views.
        ButterKnife.bind(this);
        initIconfont();
        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_REQUEST_CODE:   // 相机
                    // A result with no intent is ignored, and imageUrls stays as it was.
                    if (data != null) {
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        List<String> paths = new ArrayList<>();
                        for (LocalMedia lm : selectList) {
                            // The compressed file is preferred when there is one, since the
                            // selector was opened with compress(true).
                            paths.add(lm.isCompressed() ? lm.getCompressPath() : lm.getPath());
                        }
                        // Inserting at size - 1 keeps "+" last. Example: from ["+"] with three new
                        // photos this gives [p1, p2, p3, "+"]; the size is then 4, so index 3, the
                        // "+", is removed and the add cell disappears.
                        imageUrls.addAll(imageUrls.size() - 1, paths);
                        if (imageUrls.size() == 4) {
                            imageUrls.remove(3);
                        }
                        myAlertAddPic.notifyDataSetChanged(imageUrls);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        bmapView.onDestroy();
        bmapView = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView is driven by the activity lifecycle: onResume, onPause and onDestroy are
        // forwarded so that the map pauses and releases resources along with the screen.
        bmapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        bmapView.onPause();
    }

    private void initIconfont() {
        // 从assets加载图标字体
        Typeface iconfont = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        // The typeface is set before the text so that the string resource renders with the icon
        // font loaded from assets.
        tvTitlebarLeft.setTypeface(iconfont);
        tvTitlebarLeft.setText(R.string.ic_chevron_left_24px);
    }

    /**
     * Without the "trouble_detail" extra, only the map handle, the HUD and the photo popup are
     * prepared, and every detail view keeps its layout defaults.
     */
    private void initData() {
        gson = new Gson();
        Intent intent = getIntent();
        mBaiduMap = bmapView.getMap();
        kProgressHUD = new KProgressHUD(this);
        // The "+" entry must exist before the popup is built: picsOnClick treats it as the
        // add-photo cell, and onActivityResult inserts new paths before the last entry.
        imageUrls.add("+");
        myAlertAddPic = new MyAlertAddPic(this, imageUrls, alertOnClick, picsOnClick, "追溯内容");
        troubleDetail = intent.getStringExtra("trouble_detail");
        if (troubleDetail != null) {
            // Gson throws JsonSyntaxException if the extra is not valid JSON for TroubleListRes.
            troubleListRes = gson.fromJson(troubleDetail, TroubleListRes.class);
            // A null record list and an empty one both hide the record section. Only the empty
            // list sets the first-handling button text; a non-empty list gets the
            // continue-handling text.
            if (troubleListRes.getRecords() != null) {  // 具有问题上报处理记录
                if (troubleListRes.getRecords().size() == 0) {  // 没有问题上报处理记录
                    llTroubleRecord.setVisibility(View.GONE);
                    // 详情页面下按钮表示
                    btnTroubleRecord.setText(getResources().getString(R.string.trouble_deal));
                } else {
                    // 详情页面下按钮表示
                    btnTroubleRecord.setText(getResources().getString(R.string.trouble_deal_goon));
                }
            } else {
                llTroubleRecord.setVisibility(View.GONE);
            }
            // Progress 1 shows both actions. Progress 2 and 3 hide them and differ only in the
            // title. Any other value leaves the title and the visibility as the layout set them.
            switch (troubleListRes.getProgress()) {
                case 1:
                    tvTitlebarCenter.setText(getResources().getString(R.string.question_report));
                    btnTroubleRecord.setVisibility(View.VISIBLE);
                    tvTitlebarRight.setVisibility(View.VISIBLE);
                    tvTitlebarRight.setText("结束处置");
                    break;
                case 2:
                    tvTitlebarCenter.setText(getResources().getString(R.string.solve_report));
                    btnTroubleRecord.setVisibility(View.GONE);
                    tvTitlebarRight.setVisibility(View.GONE);
                    break;
                case 3:
                    tvTitlebarCenter.setText(getResources().getString(R.string.unsolve_report));
                    btnTroubleRecord.setVisibility(View.GONE);
                    tvTitlebarRight.setVisibility(View.GONE);
                    break;
            }
            // 如果是同事处置的不让操作
            colleague = intent.getStringExtra("colleague");
            // Any non-null colleague extra hides both actions after the switch, overriding
            // progress 1.
            if (colleague != null) {
                btnTroubleRecord.setVisibility(View.GONE);
                tvTitlebarRight.setVisibility(View.GONE);
            }
            tvCategory.setText(troubleListRes.getCategory());
            tvAddress.setText(troubleListRes.getAddress());
            String startTime = TimeUtils.times(troubleListRes.getModified());
            // substring(11) needs the formatted time to have at least 11 characters; a shorter
            // string throws StringIndexOutOfBoundsException.
            tvStartTime.setText(startTime.substring(11));
            tvDescription.setText(troubleListRes.getDescription());
            // Only a null image list hides the photo row; an empty list still gets an adapter.
            if (troubleListRes.getImages() == null) {
                llStartPhoto.setVisibility(View.GONE);
            } else {
                startImgSimpleGridviewAdapter = new ImgSimpleGridviewAdapter(TroubleDetailActivity.this, troubleListRes.getImages());
                gvStartPhoto.setAdapter(startImgSimpleGridviewAdapter);
            }
            // 记录列表不能为空
            if (troubleListRes.getRecords() == null) {
                // Null is replaced with an empty list so that the records adapter always receives
                // a list.
                troubleListRes.setRecords(new ArrayList<>());
            }
            troubleRecordsListviewAdapter = new TroubleRecordsListviewAdapter(TroubleDetailActivity.this, troubleListRes.getRecords());
            lvRecords.setAdapter(troubleRecordsListviewAdapter);
            // 地图位置
            mBaiduMap.clear();  // 清除曾经的OverLays
            LatLng troublePos = new LatLng(troubleListRes.getLatitude(), troubleListRes.getLongitude());
            OverlayOptions overlayOptions = new MarkerOptions().position(troublePos)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin));
            mBaiduMap.addOverlay(overlayOptions);
            MapStatus.Builder builder = new MapStatus.Builder();
            // Zoom 18 centres closely on the marker, and animateMapStatus moves the camera there
            // instead of jumping.
            builder.target(troublePos).zoom(18.0f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

            gvStartPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // ImageZoom gets the tapped position and the same image list the grid adapter
                    // was built from, so the positions line up.
                    ImageZoom.show(TroubleDetailActivity.this, position, troubleListRes.getImages());
                }
            });
        }
    }

    @OnClick({R.id.tv_titlebar_left, R.id.tv_titlebar_right, R.id.tv_titlebar_right1, R.id.btn_trouble_record})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_titlebar_left:
                finish();
                break;
            case R.id.tv_titlebar_right:
                // The dialog's two actions set the final progress: confirm sets 2 and cancel sets
                // 3. Both then open the remark popup at the bottom of the ll_category view, and
                // nothing is sent until the popup's submit button is pressed.
                myAlertDoubleDialog = new MyAlertDoubleDialog(TroubleDetailActivity.this, "结束处置", "请确认是否要结束处置？结束处置后，" +
                        "该问题将根据您设置的处置结论进行封存，未解决的问题将转入太仓联动中心进行处置", "已解决", "未解决") {
                    @Override
                    protected void confirm() {
                        progress = 2;
                        myAlertAddPic.showAtLocation((View) TroubleDetailActivity.this.findViewById(R.id.ll_category), Gravity.BOTTOM, 0, 0);
                    }

                    @Override
                    protected void cancel() {
                        progress = 3;
                        myAlertAddPic.showAtLocation((View) TroubleDetailActivity.this.findViewById(R.id.ll_category), Gravity.BOTTOM, 0, 0);
                    }
                };
                break;
            case R.id.btn_trouble_record:
                // Resetting to 1 matters because an earlier end-handling dialog may have left 2 or
                // 3 in the field.
                progress = 1; // 仍在处置
                myAlertAddPic.showAtLocation((View) findViewById(R.id.ll_category), Gravity.BOTTOM, 0, 0);
                break;
        }
    }


    /**
     * Only the popup's submit button is handled. It submits with whatever progress the last
     * opening action set.
     */
    private View.OnClickListener alertOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.pop_alert_add_pic_btn_allow:
                    troubleSubmit(progress);
                    break;
            }
        }
    };

    private AdapterView.OnItemClickListener picsOnClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            // A cell whose entry contains "+" starts the camera flow; any other cell asks whether
            // to remove that photo.
            if (imageUrls.get(position).indexOf("+") != -1) {
                permissions = new RxPermissions(TroubleDetailActivity.this);
                // 申请文件读写权限
                permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            //启动相机并开启压缩
                            if (imageUrls.size() == 1) {
                                // The selector's cache files are deleted only when imageUrls holds
                                // nothing but "+", so the paths of photos already in the list are
                                // left in place.
                                PictureFileUtils.deleteCacheDirFile(TroubleDetailActivity.this);
                            }
                            // The limit counts the "+" entry: with ["+"] up to 3 photos can be
                            // taken, and with one photo already chosen, up to 2.
                            PictureSelector.create(TroubleDetailActivity.this)
                                    .openCamera(PictureMimeType.ofImage())
                                    .theme(R.style.picture_inspect_style)
                                    .maxSelectNum(4 - imageUrls.size())
                                    .compress(true)
                                    .forResult(PHOTO_REQUEST_CODE);//结果回调onActivityResult code
                        } else {
                            // A denied permission only shows a toast, and the camera is not
                            // opened.
                            Toast.makeText(TroubleDetailActivity.this, getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
            } else {
                myAlertDoubleDialog = new MyAlertDoubleDialog(TroubleDetailActivity.this, null, "确定要删除该附件吗？",
                        "移除", "取消") {
                    @Override
                    protected void confirm() {
                        // Example: removing p2 from [p1, p2, p3] leaves [p1, p3]. The size is 2
                        // and the last entry is not "+", so "+" is appended and the add cell
                        // returns. From [p1, p2, "+"], removing p1 leaves [p2, "+"], and nothing
                        // is added.
                        imageUrls.remove(position);
                        if (imageUrls.size() == 2 && imageUrls.get(imageUrls.size() - 1).indexOf("+") == -1) {
                            imageUrls.add("+");
                        }
                        myAlertAddPic.notifyDataSetChanged(imageUrls);
                    }

                    @Override
                    protected void cancel() {

                    }
                };
            }
        }
    };


    /**
     * The final parameter shadows the field, so the success callback tests the value captured at
     * submit time even if the field changes meanwhile.
     */
    private void troubleSubmit(final int progress) {
        // An empty remark stops here without sending any request; photos alone are not enough.
        if (myAlertAddPic.getRemark().isEmpty()) {
            UIUtils.Toast("追溯信息不能为空", false);
        } else {
            final Map<String, String> troubleHeads = new HashMap<>();
            final Map<String, String> troubleParams = new HashMap<>();
            String troubleUrl = AppNetConfig.TROUBLES_URL + "/" + troubleListRes.getId() + "/records";
            final List<File> files = new ArrayList<>();
            troubleHeads.put("Authorization", PrefUtils.getString(UIUtils.getContext(), "eutoken", ""));
            troubleHeads.put("Content-Type", "multipart/form-data");
            // Only progress 2 or 3 is sent; a plain record with progress 1 leaves the field out.
            if (progress != 1) {
                troubleParams.put("progress", progress + "");
            }
            troubleParams.put("content", myAlertAddPic.getRemark());
            // The "+" marker is skipped so that only real photo paths become upload files. With no
            // photos, the files list is empty.
            for (String imageUrl : imageUrls) {
                if (!imageUrl.equals("+")) {
                    files.add(new File(imageUrl));
                }
            }
            httpTool = new HttpTool(UIUtils.getContext()) {
                @Override
                protected void OnSuccess(ResultState resultState) {
                    kProgressHUD.dismiss();     // 菊花不显示
                    // deleteImages clears the selector cache and resets imageUrls to ["+"], so the
                    // popup starts empty for the next record.
                    deleteImages(); // 清除图片
                    UIUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            UIUtils.Toast(getResources().getString(R.string.submit_success), false);    // 提交成功
                        }
                    });
                    Log.i("trouble_success", resultState.getContent());   // 一个json对象
                    // The response body is parsed as the updated trouble, and its record list
                    // feeds the adapter below.
                    troubleListRes = gson.fromJson(resultState.getContent(), TroubleListRes.class);
                    // Posted on the default EventBus so that subscribers elsewhere learn a record
                    // was submitted.
                    EventBus.getDefault().post(new WorkHallEvent("123456"));
                    UIUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            myAlertAddPic.dismiss();
                        }
                    });
                    // Progress 1 reveals the record section, which was hidden if there were no
                    // records, and shows the new list. Progress 2 or 3 closes the screen.
                    if (progress == 1) {    // 仍在处置
                        UIUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                llTroubleRecord.setVisibility(View.VISIBLE);
                                troubleRecordsListviewAdapter.setRecordsBeans(troubleListRes.getRecords());
                                troubleRecordsListviewAdapter.notifyDataSetChanged();
                            }
                        });
                    } else {    // 处置完成
                        finish();
                    }
                }

                @Override
                protected void OnFailure(ResultState resultState) {
                    kProgressHUD.dismiss();     // 菊花不显示
                    // A failure only hides the HUD and logs. The popup and the chosen photos stay,
                    // so the user can submit again.
                    Log.i("trouble_fail", resultState.getContent());
                }
            };
            try {
                // The HUD is shown before the request and dismissed on success, on failure, or
                // when post throws IOException.
                kProgressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setLabel("正在加载数据…")
                        .setCancellable(true)
                        .setAnimationSpeed(2)
                        .setDimAmount(0.5f)
                        .show();
                httpTool.post(troubleUrl, files, troubleParams, troubleHeads);
            } catch (IOException e) {
                kProgressHUD.dismiss();
                e.printStackTrace();
            }
        }
    }

    // 删除图片
    public void deleteImages() {
        // Also called after each successful submit. The cache deletion runs on the calling thread,
        // while the list reset is posted to the UI thread.
        PictureFileUtils.deleteCacheDirFile(this);
        // 在主线程刷新图片列表
        UIUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                imageUrls.clear();
                // The "+" entry is restored after clearing so that the popup keeps its add cell.
                imageUrls.add("+");
                myAlertAddPic.notifyDataSetChanged(imageUrls);
            }
        });
    }
}
