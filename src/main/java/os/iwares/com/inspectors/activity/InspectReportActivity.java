/*
 * Collects the end-of-inspection report and uploads it: eight counters kept between 0 and 99 by
 * plus and minus buttons, a required remark, and up to three photos picked from the gallery into a
 * grid. The list imageUrls is shared by the grid adapter, the gallery result handler, the removal
 * dialog, submit and deleteImages. It holds the chosen file paths followed, while there is room,
 * by a "+" entry that opens the picker. onCreate binds the views before initIconfont and initData,
 * which set up the title bar, the adapter and the grid's click handling. After a successful
 * multipart PUT, the picker's cache is deleted, the inspection state preference is set to 3, an
 * event is posted on EventBus, and the activity finishes with RESULT_OK.
 */
package os.iwares.com.inspectors.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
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
import os.iwares.com.inspectors.adapter.ImgGridviewAdapter;
import os.iwares.com.inspectors.common.HttpTool;
import os.iwares.com.inspectors.common.PrefUtils;
import os.iwares.com.inspectors.common.UIUtils;
import os.iwares.com.inspectors.model.WorkHallEvent;
import os.iwares.com.inspectors.widget.MyAlertDoubleDialog;
import os.iwares.com.inspectors.widget.NoScrollGridView;

/**
 * @Description:巡检结束填报页面
 */
public class InspectReportActivity extends BaseActivity {
    /**
     * Right title-bar text; initData makes it visible, and tapping it runs submit.
     */
    @BindView(R.id.tv_titlebar_right)
    TextView tvTitlebarRight;
    @BindView(R.id.tv_titlebar_center)
    TextView tvTitlebarCenter;
    /**
     * Left title-bar text; initIconfont shows an icon-font glyph in it, and tapping it finishes
     * the activity without saving.
     */
    @BindView(R.id.tv_titlebar_left)
    TextView tvTitlebarLeft;
    /**
     * The eight counters etParam01 to etParam08 are read as integers by the plus and minus
     * handlers and by submit, and are sent under the keys built in submit.
     */
    @BindView(R.id.et_param01)
    EditText etParam01;
    @BindView(R.id.et_param02)
    EditText etParam02;
    @BindView(R.id.et_param03)
    EditText etParam03;
    @BindView(R.id.et_param04)
    EditText etParam04;
    @BindView(R.id.et_param05)
    EditText etParam05;
    @BindView(R.id.et_param06)
    EditText etParam06;
    @BindView(R.id.et_param07)
    EditText etParam07;
    @BindView(R.id.et_param08)
    EditText etParam08;
    @BindView(R.id.et_other_report)
    EditText etOtherReport;
    /**
     * Photo grid backed by imageUrls through imgGridviewAdapter; tapping the "+" tile picks
     * photos, and tapping any other tile asks to remove it.
     */
    @BindView(R.id.gv_photo)
    NoScrollGridView gvPhoto;
    /**
     * Request code passed to the picker's forResult and matched in onActivityResult, so only that
     * picker result updates the photo list.
     */
    private static final int PHOTO_REQUEST_CODE = 1001;
    private RxPermissions permissions;
    private ImgGridviewAdapter imgGridviewAdapter;
    /**
     * Photo paths in display order, with a "+" placeholder last whenever fewer than three photos
     * are listed; initData adds the first "+" and deleteImages resets the list to just "+".
     */
    private List<String> imageUrls = new ArrayList<>();
    private MyAlertDoubleDialog myAlertDoubleDialog;
    /**
     * Progress overlay created in initData; submit shows it before the upload, and each callback
     * and the IOException path dismisses it.
     */
    private KProgressHUD kProgressHUD;
    /**
     * Rebuilt on every submit, so each upload has its own success and failure callbacks.
     */
    private HttpTool httpTool;
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspect_report);
        // Views must be bound before initIconfont and initData, because both use the bound fields
        // straight away.
        ButterKnife.bind(this);
        initIconfont();
        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch has no default case, so other request codes only reach the super call.
        switch (requestCode) {
            case PHOTO_REQUEST_CODE:
                // No list change happens when the result carries no Intent.
                if (data != null) {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    List<String> paths = new ArrayList<>();
                    for (LocalMedia media : selectList) {
                        // The picker is opened with compress(true), so a compressed copy's path is
                        // preferred when one exists, and the original path is used otherwise.
                        if (media.isCompressed()) {
                            paths.add(media.getCompressPath());
                        } else {
                            paths.add(media.getPath());
                        }
                    }
                    // Inserting at size - 1 puts the new paths before the trailing "+" entry. For
                    // example, [a, "+"] plus two picks gives [a, b, c, "+"].
                    imageUrls.addAll(imageUrls.size() - 1, paths);
                    // Four entries means three photos plus "+". The "+" at index 3 is dropped so
                    // the grid offers no further add tile once the three-photo limit is reached.
                    if (imageUrls.size() == 4) {
                        imageUrls.remove(3);
                    }
                    // The adapter was built on the same list object, so notifying it is enough to
                    // redraw the grid.
                    imgGridviewAdapter.notifyDataSetChanged();
                }

                break;
        }
        // The superclass also gets every result, after the photo list has been updated.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Loads the icon font from the app's assets and uses it to show a glyph in the left title-bar
     * text.
     */
    private void initIconfont() {
        //设置typeface
        Typeface iconfont = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        tvTitlebarLeft.setTypeface(iconfont);
        tvTitlebarLeft.setText(R.string.ic_chevron_left_24px);
    }

    /**
     * Sets up the progress overlay, the JSON helper, the title, the photo list with its "+" entry,
     * and the grid's click handling; submit depends on kProgressHUD being created here.
     */
    private void initData() {
        kProgressHUD = new KProgressHUD(this);
        gson = new Gson();
        tvTitlebarCenter.setText(R.string.inspect_end_report);
        tvTitlebarRight.setVisibility(View.VISIBLE);
        // The list starts with only the add tile, which is the state where the picker may clear
        // its cache and may allow up to three images.
        imageUrls.add("+");
        imgGridviewAdapter = new ImgGridviewAdapter(UIUtils.getContext(), imageUrls);
        gvPhoto.setAdapter(imgGridviewAdapter);
        gvPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any entry whose text contains "+" is treated as the add tile; every other entry
                // is treated as a photo and offers removal.
                if (imageUrls.get(position).indexOf("+") != -1) {
                    // A new permission helper is built on every tap of the add tile, and storage
                    // write permission is requested before the gallery opens.
                    permissions = new RxPermissions(InspectReportActivity.this);
                    permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Observer<Boolean>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(Boolean aBoolean) {
                                    // When permission is granted the gallery opens; when it is
                                    // denied only a toast is shown.
                                    if (aBoolean) {
                                        // Cached files from an earlier selection are cleared
                                        // before a new pick, but only while no photo is listed:
                                        // photos already in imageUrls may point into this cache.
                                        if (imageUrls.size() == 1) {
                                            PictureFileUtils.deleteCacheDirFile(InspectReportActivity.this);
                                        }
                                        // The selection limit is 4 minus the current list size, so
                                        // at most three photos can be listed in total. With one
                                        // photo listed ([a, "+"]) the limit is 2.
                                        PictureSelector.create(InspectReportActivity.this)
                                                .openGallery(PictureMimeType.ofImage())
                                                .theme(R.style.picture_inspect_style)
                                                .maxSelectNum(4 - imageUrls.size())
                                                .compress(true)
                                                .forResult(PHOTO_REQUEST_CODE);

                                    } else {
                                        // On denial the photo list is left unchanged.
                                        Toast.makeText(InspectReportActivity.this,
                                                getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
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
                    // A confirm dialog is built for a photo tile. position is the tapped index,
                    // and it is captured here for use in confirm.
                    myAlertDoubleDialog = new MyAlertDoubleDialog(InspectReportActivity.this, null, "确定要删除该附件吗？", "移除", "取消") {
                        @Override
                        protected void confirm() {
                            // Removes the tapped photo from the shared list.
                            imageUrls.remove(position);
                            // Three photos and no "+" become two photos after a removal, so "+" is
                            // added back. From [a, b, "+"], removing a leaves [b, "+"], and the
                            // check sees "+" last and adds nothing.
                            if (imageUrls.size() == 2 && imageUrls.get(imageUrls.size() - 1).indexOf("+") == -1) {
                                imageUrls.add("+");
                            }
                            imgGridviewAdapter.notifyDataSetChanged();
                        }

                        @Override
                        protected void cancel() {
                        }
                    };
                }
            }
        });
    }

    /**
     * 按钮的点击事件
     *
     * @param v
     */
    @OnClick({R.id.tv_titlebar_left, R.id.tv_titlebar_right, R.id.btn_param01_plus, R.id.btn_param01_minus, R.id.btn_param02_plus, R.id.btn_param02_minus,
            R.id.btn_param03_minus, R.id.btn_param03_plus, R.id.btn_param04_minus, R.id.btn_param04_plus, R.id.btn_param05_minus, R.id.btn_param05_plus,
            R.id.btn_param06_minus, R.id.btn_param06_plus, R.id.btn_param07_minus, R.id.btn_param07_plus, R.id.btn_param08_minus, R.id.btn_param08_plus})
    public void onClick(View v) {
        // Handles the title bar plus a pair of plus/minus buttons for each counter. Each counter
        // branch parses the field, changes it by one within 0 to 99, and writes it back.
        switch (v.getId()) {
            case R.id.tv_titlebar_left:
                // Leaves without submitting; nothing typed or picked is kept by this activity.
                finish();
                break;
            case R.id.tv_titlebar_right:
                submit();
                break;
            // Plus stops at 99, so "99" stays "99" and "5" becomes "6".
            case R.id.btn_param01_plus:
                // Empty or non-numeric text makes parseInt throw. The exception is caught and
                // printed, and the field is left as it was.
                try {
                    int num = Integer.parseInt(etParam01.getText().toString());
                    if (num < 99) {
                        etParam01.setText("" + (num + 1));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            // Minus stops at 0, so "0" stays "0" and "5" becomes "4".
            case R.id.btn_param01_minus:
                try {
                    int num = Integer.parseInt(etParam01.getText().toString());
                    if (num > 0) {
                        etParam01.setText("" + (num - 1));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_param02_plus:
                try {
                    int num = Integer.parseInt(etParam02.getText().toString());
                    if (num < 99) {
                        etParam02.setText("" + (num + 1));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_param02_minus:
                try {
                    int num = Integer.parseInt(etParam02.getText().toString());
                    if (num > 0) {
                        etParam02.setText("" + (num - 1));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_param03_plus:
                try {
                    int num = Integer.parseInt(etParam03.getText().toString());
                    if (num < 99) {
                        etParam03.setText("" + (num + 1));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_param03_minus:
                try {
                    int num = Integer.parseInt(etParam03.getText().toString());
                    if (num > 0) {
                        etParam03.setText("" + (num - 1));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_param04_plus:
                try {
                    int num = Integer.parseInt(etParam04.getText().toString());
                    if (num < 99) {
                        etParam04.setText("" + (num + 1));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_param04_minus:
                try {
                    int num = Integer.parseInt(etParam04.getText().toString());
                    if (num > 0) {
                        etParam04.setText("" + (num - 1));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_param05_plus:
                try {
                    int num = Integer.parseInt(etParam05.getText().toString());
                    if (num < 99) {
                        etParam05.setText("" + (num + 1));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_param05_minus:
                try {
                    int num = Integer.parseInt(etParam05.getText().toString());
                    if (num > 0) {
                        etParam05.setText("" + (num - 1));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_param06_plus:
                try {
                    int num = Integer.parseInt(etParam06.getText().toString());
                    if (num < 99) {
                        etParam06.setText("" + (num + 1));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_param06_minus:
                try {
                    int num = Integer.parseInt(etParam06.getText().toString());
                    if (num > 0) {
                        etParam06.setText("" + (num - 1));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_param07_plus:
                try {
                    int num = Integer.parseInt(etParam07.getText().toString());
                    if (num < 99) {
                        etParam07.setText("" + (num + 1));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_param07_minus:
                try {
                    int num = Integer.parseInt(etParam07.getText().toString());
                    if (num > 0) {
                        etParam07.setText("" + (num - 1));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_param08_plus:
                try {
                    int num = Integer.parseInt(etParam08.getText().toString());
                    if (num < 99) {
                        etParam08.setText("" + (num + 1));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_param08_minus:
                try {
                    int num = Integer.parseInt(etParam08.getText().toString());
                    if (num > 0) {
                        etParam08.setText("" + (num - 1));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Checks the fields in screen order and shows a toast for the first failure only: an empty
     * counter, a counter outside 0 to 99, or an empty remark. When every check passes, it uploads
     * the form and photos.
     */
    private void submit() {
        if (etParam01.getText().toString().isEmpty()) {
            UIUtils.Toast(getResources().getString(R.string.inspect_end_param01) + "不能为空", false);
        } else if (Integer.parseInt(etParam01.getText().toString()) < 0 || Integer.parseInt(etParam01.getText().toString()) > 99) {
            UIUtils.Toast(getResources().getString(R.string.inspect_end_param01) + "数值超限", false);
        } else if (etParam02.getText().toString().isEmpty()) {
            UIUtils.Toast(getResources().getString(R.string.inspect_end_param02) + "不能为空", false);
        } else if (Integer.parseInt(etParam02.getText().toString()) < 0 || Integer.parseInt(etParam02.getText().toString()) > 99) {
            UIUtils.Toast(getResources().getString(R.string.inspect_end_param02) + "数值超限", false);
        } else if (etParam03.getText().toString().isEmpty()) {
            UIUtils.Toast(getResources().getString(R.string.inspect_end_param03) + "不能为空", false);
        } else if (Integer.parseInt(etParam03.getText().toString()) < 0 || Integer.parseInt(etParam03.getText().toString()) > 99) {
            UIUtils.Toast(getResources().getString(R.string.inspect_end_param03) + "数值超限", false);
        } else if (etParam04.getText().toString().isEmpty()) {
            UIUtils.Toast(getResources().getString(R.string.inspect_end_param04) + "不能为空", false);
        } else if (Integer.parseInt(etParam04.getText().toString()) < 0 || Integer.parseInt(etParam04.getText().toString()) > 99) {
            UIUtils.Toast(getResources().getString(R.string.inspect_end_param04) + "数值超限", false);
        } else if (etParam05.getText().toString().isEmpty()) {
            UIUtils.Toast(getResources().getString(R.string.inspect_end_param05) + "不能为空", false);
        } else if (Integer.parseInt(etParam05.getText().toString()) < 0 || Integer.parseInt(etParam05.getText().toString()) > 99) {
            UIUtils.Toast(getResources().getString(R.string.inspect_end_param05) + "数值超限", false);
        } else if (etParam06.getText().toString().isEmpty()) {
            UIUtils.Toast(getResources().getString(R.string.inspect_end_param06) + "不能为空", false);
        } else if (Integer.parseInt(etParam06.getText().toString()) < 0 || Integer.parseInt(etParam06.getText().toString()) > 99) {
            UIUtils.Toast(getResources().getString(R.string.inspect_end_param06) + "数值超限", false);
        } else if (etParam07.getText().toString().isEmpty()) {
            UIUtils.Toast(getResources().getString(R.string.inspect_end_param07) + "不能为空", false);
        } else if (Integer.parseInt(etParam07.getText().toString()) < 0 || Integer.parseInt(etParam07.getText().toString()) > 99) {
            UIUtils.Toast(getResources().getString(R.string.inspect_end_param07) + "数值超限", false);
        } else if (etParam08.getText().toString().isEmpty()) {
            UIUtils.Toast(getResources().getString(R.string.inspect_end_param08) + "不能为空", false);
        } else if (Integer.parseInt(etParam08.getText().toString()) < 0 || Integer.parseInt(etParam08.getText().toString()) > 99) {
            UIUtils.Toast(getResources().getString(R.string.inspect_end_param08) + "数值超限", false);
        } else if (etOtherReport.getText().toString().isEmpty()) {
            UIUtils.Toast(getResources().getString(R.string.other_report) + "不能为空", false);
        } else {
            Map<String, String> endInspectHeads = new HashMap<>();
            Map<String, String> endInspectParams = new HashMap<>();
            // The saved "eutoken" preference is sent as the Authorization header; an empty string
            // is sent if none is saved.
            endInspectHeads.put("Authorization", PrefUtils.getString(UIUtils.getContext(), "eutoken", ""));
            endInspectHeads.put("Content-Type", "multipart/form-data");
            // progress is always sent as "3", matching the isinspecting value saved on success.
            endInspectParams.put("progress", "3");
            endInspectParams.put("remark", etOtherReport.getText().toString());
            // The eight counters go as text under publicized and incivility01 to incivility07, in
            // the order the fields appear.
            endInspectParams.put("publicized", etParam01.getText().toString());
            endInspectParams.put("incivility01", etParam02.getText().toString());
            endInspectParams.put("incivility02", etParam03.getText().toString());
            endInspectParams.put("incivility03", etParam04.getText().toString());
            endInspectParams.put("incivility04", etParam05.getText().toString());
            endInspectParams.put("incivility05", etParam06.getText().toString());
            endInspectParams.put("incivility06", etParam07.getText().toString());
            endInspectParams.put("incivility07", etParam08.getText().toString());
            List<File> files = new ArrayList<>();
            // The "+" tile is skipped, so only real photo paths become files. With no photos the
            // list is empty and only the fields are sent.
            for (String imageUrl : imageUrls) {
                if (!imageUrl.equals("+")) {
                    files.add(new File(imageUrl));
                }
            }
            // The upload callbacks are defined before the request starts, so they are ready when
            // HttpTool reports its result.
            httpTool = new HttpTool(UIUtils.getContext()) {
                @Override
                protected void OnSuccess(HttpTool.ResultState resultState) {
                    // The overlay is dismissed first so it is removed before the activity finishes
                    // below.
                    kProgressHUD.dismiss();
                    //删除滤镜及压缩后的图片
                    deleteImages();
                    // The toast is sent through UIUtils.runOnUIThread rather than shown directly.
                    UIUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            UIUtils.Toast(getResources().getString(R.string.inspect_end), false);
                        }
                    });
                    Log.i("end_inspect_success", resultState.getContent());
                    //巡检状态置为3
                    PrefUtils.setInt(InspectReportActivity.this, "isinspecting", 3);
                    //巡检结束，发送事件
                    EventBus.getDefault().post(new WorkHallEvent("123456"));
                    // RESULT_OK with an empty Intent tells the caller the report was sent.
                    setResult(RESULT_OK, new Intent());
                    finish();
                }

                @Override
                protected void OnFailure(HttpTool.ResultState resultState) {
                    kProgressHUD.dismiss();
                    Log.i("end_inspect_fail", resultState.getContent());
                }
            };
            try {
                // The overlay is shown before put starts and can be cancelled by the user.
                kProgressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setLabel("正在加载数据…")
                        .setCancellable(true)
                        .setAnimationSpeed(2)
                        .setDimAmount(0.5f)
                        .show();
                // Sends the photos as files, the form values as parameters, and the headers above
                // in one PUT to INSPECT_TODAY_URL.
                httpTool.put(AppNetConfig.INSPECT_TODAY_URL, files, endInspectParams, endInspectHeads);
            } catch (IOException e) {
                kProgressHUD.dismiss();
                e.printStackTrace();
            }
        }
    }

    /**
     * Through UIUtils.runOnUIThread, shows the submit-success toast and empties all eight counters
     * and the remark; the photo list is not touched.
     */
    private void clearUI() {
        UIUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                UIUtils.Toast(getResources().getString(R.string.submit_success), false);
                etParam01.setText("");
                etParam02.setText("");
                etParam03.setText("");
                etParam04.setText("");
                etParam05.setText("");
                etParam06.setText("");
                etParam07.setText("");
                etParam08.setText("");
                etOtherReport.setText("");
            }
        });
    }

    /**
     * 删除本地图片（压缩及滤镜后）
     */
    public void deleteImages() {
        // Deletes the picker's cache directory, where compressed copies of the chosen photos may
        // be stored, before the shared list is reset.
        PictureFileUtils.deleteCacheDirFile(InspectReportActivity.this);
        UIUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // The list the grid shows is changed and the adapter told on the UI thread, so a
                // layout pass never sees the shorter list before the notify.
                imageUrls.clear();
                // The "+" entry is added back after clearing, which keeps the invariant that an
                // empty selection still shows the add tile.
                imageUrls.add("+");
                imgGridviewAdapter.notifyDataSetChanged();
            }
        });

    }

}
