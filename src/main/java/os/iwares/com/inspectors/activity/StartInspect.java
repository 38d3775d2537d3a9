/*
 * Lets an inspector start an inspection by sending an address, up to three photos and the device's
 * last known position in one multipart PUT. The photo grid and the upload both read imageUrls,
 * which holds picked file paths followed by a "+" entry that acts as the add cell while fewer than
 * three photos are listed. Tapping "+" asks for storage permission and opens the picture selector,
 * whose result returns through onActivityResult. On success the screen marks the user as
 * inspecting, posts a WorkHallEvent and closes with RESULT_OK.
 */
package os.iwares.com.inspectors.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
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
import os.iwares.com.inspectors.adapter.ImgGridviewAdapter;
import os.iwares.com.inspectors.common.AppNetConfig;
import os.iwares.com.inspectors.common.HttpTool;
import os.iwares.com.inspectors.common.PrefUtils;
import os.iwares.com.inspectors.common.UIUtils;
import os.iwares.com.inspectors.model.WorkHallEvent;
import os.iwares.com.inspectors.widget.MyAlertDoubleDialog;
import os.iwares.com.inspectors.widget.NoScrollGridView;

/**
 * 开始巡查界面：地址、照片及当前位置
 */
public class StartInspect extends BaseActivity {
    @BindView(R.id.tv_titlebar_left)
    TextView tvTitlebarLeft;
    @BindView(R.id.tv_titlebar_center)
    TextView tvTitlebarCenter;
    @BindView(R.id.tv_titlebar_right)
    TextView tvTitlebarRight;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.gv_photo)
    NoScrollGridView gvPhoto;

    /**
     * Match the picker result in onActivityResult and the location permission answer in
     * onRequestPermissionsResult.
     */
    private static final int PHOTO_REQUEST_CODE = 1001;
    private static final int LOCATION_REQUEST_CODE = 2001;
    private RxPermissions permissions;
    private ImgGridviewAdapter imgGridviewAdapter;
    /**
     * Order matters: photos come first, then at most one "+" as the last entry. onActivityResult
     * inserts before the last entry, and the delete handler re-adds "+" at the end.
     */
    private List<String> imageUrls = new ArrayList<>();
    private MyAlertDoubleDialog myAlertDoubleDialog;
    private KProgressHUD kProgressHUD;
    private HttpTool httpTool;
    /**
     * Null until locate finds a fix; submit then leaves out latitude and longitude.
     */
    private Location location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_inspect);
        ButterKnife.bind(this);
        initIconfont();
        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PHOTO_REQUEST_CODE && data != null) {
            List<String> paths = new ArrayList<>();
            for (LocalMedia media : PictureSelector.obtainMultipleResult(data)) {
                // A compressed copy is preferred when present, since the selector is opened with
                // compress(true).
                paths.add(media.isCompressed() ? media.getCompressPath() : media.getPath());
            }
            // 照片在"+"之前，最多三张
            imageUrls.addAll(imageUrls.size() - 1, paths);
            // Example: ["a", "+"] plus two picks becomes ["a", "b", "c", "+"]. Size 4 means three
            // photos, so the "+" at index 3 is dropped and the add cell disappears.
            if (imageUrls.size() == 4) {
                imageUrls.remove(3);
            }
            imgGridviewAdapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // locate checks the grant itself, so it is called here whatever grantResults holds.
        if (requestCode == LOCATION_REQUEST_CODE) {
            locate();
        }
    }

    private void initIconfont() {
        Typeface iconfont = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        tvTitlebarLeft.setTypeface(iconfont);
        tvTitlebarLeft.setText(R.string.ic_chevron_left_24px);
    }

    private void initData() {
        kProgressHUD = new KProgressHUD(this);
        tvTitlebarCenter.setText(R.string.start_inspect);
        tvTitlebarRight.setVisibility(View.VISIBLE);
        imageUrls.add("+");
        imgGridviewAdapter = new ImgGridviewAdapter(UIUtils.getContext(), imageUrls);
        gvPhoto.setAdapter(imgGridviewAdapter);
        gvPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Any entry containing "+" is treated as the add cell; every other position offers
                // removal.
                if (imageUrls.get(position).indexOf("+") != -1) {
                    permissions = new RxPermissions(StartInspect.this);
                    permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Observer<Boolean>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(Boolean aBoolean) {
                                    if (aBoolean) {
                                        // Size 1 means only the add cell is listed, so the
                                        // selector's cache is cleared only before this screen
                                        // holds any picked photo.
                                        if (imageUrls.size() == 1) {
                                            PictureFileUtils.deleteCacheDirFile(StartInspect.this);
                                        }
                                        // maxSelectNum keeps the total at three: with ["+"] it
                                        // allows 3, with ["a", "+"] it allows 2, and with ["a",
                                        // "b", "+"] it allows 1.
                                        PictureSelector.create(StartInspect.this)
                                                .openGallery(PictureMimeType.ofImage())
                                                .theme(R.style.picture_inspect_style)
                                                .maxSelectNum(4 - imageUrls.size())
                                                .compress(true)
                                                .forResult(PHOTO_REQUEST_CODE);
                                    } else {
                                        Toast.makeText(StartInspect.this,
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
                    myAlertDoubleDialog = new MyAlertDoubleDialog(StartInspect.this, null, "确定要删除该附件吗？", "移除", "取消") {
                        @Override
                        protected void confirm() {
                            imageUrls.remove(position);
                            // Removing one of three photos leaves two photos and no "+", so the
                            // add cell is put back. For example, ["a", "b", "c"] minus "b" gives
                            // ["a", "c", "+"], while ["a", "b", "+"] minus "a" stays ["b", "+"].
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
        locate();
    }

    // 取最近一次定位结果
    private void locate() {
        // Without the grant the method only asks and returns; the answer arrives in
        // onRequestPermissionsResult, which calls it again.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_REQUEST_CODE);
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // GPS is tried first, and the network provider only when GPS has no cached fix. Neither
        // call waits for a new fix.
        location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location != null) {
            // Shown as "latitude, longitude" in decimal degrees, e.g. "12.5, 45.25". With no fix
            // the text is left as it was.
            tvLocation.setText(location.getLatitude() + ", " + location.getLongitude());
        }
    }

    @OnClick({R.id.tv_titlebar_left, R.id.tv_titlebar_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_titlebar_left:
                finish();
                break;
            case R.id.tv_titlebar_right:
                submit();
                break;
        }
    }

    private void submit() {
        // Only the address is required. An address of spaces counts as empty, but the untrimmed
        // text is what gets sent.
        if (etAddress.getText().toString().trim().isEmpty()) {
            UIUtils.Toast("巡查地址不能为空", false);
            return;
        }
        Map<String, String> startInspectHeads = new HashMap<>();
        Map<String, String> startInspectParams = new HashMap<>();
        // The token comes from the "eutoken" preference, or an empty string when none is stored.
        startInspectHeads.put("Authorization", PrefUtils.getString(UIUtils.getContext(), "eutoken", ""));
        // HttpTool.send drops any header whose name matches CommonConfig.CONTENT_TYPE, which lets
        // the multipart body supply its own type.
        startInspectHeads.put("Content-Type", "multipart/form-data");
        startInspectParams.put("progress", "1");
        startInspectParams.put("address", etAddress.getText().toString());
        if (location != null) {
            startInspectParams.put("latitude", location.getLatitude() + "");
            startInspectParams.put("longitude", location.getLongitude() + "");
        }
        List<File> files = new ArrayList<>();
        // Here the add cell is skipped by exact match, so only picked paths are uploaded, under
        // the part name "images".
        for (String imageUrl : imageUrls) {
            if (!imageUrl.equals("+")) {
                files.add(new File(imageUrl));
            }
        }
        httpTool = new HttpTool(UIUtils.getContext()) {
            @Override
            protected void OnSuccess(ResultState resultState) {
                kProgressHUD.dismiss();
                Log.i("start_inspect_success", resultState.getContent());
                // The picker's cache is cleared and the "isinspecting" flag is stored as 1. The
                // WorkHallEvent then lets subscribers such as MyWorkFragment reload their lists
                // before this screen closes.
                PictureFileUtils.deleteCacheDirFile(StartInspect.this);
                PrefUtils.setInt(StartInspect.this, "isinspecting", 1);
                EventBus.getDefault().post(new WorkHallEvent("123456"));
                setResult(RESULT_OK, new Intent());
                finish();
            }

            @Override
            protected void OnFailure(ResultState resultState) {
                kProgressHUD.dismiss();
                Log.i("start_inspect_fail", resultState.getContent());
                UIUtils.Toast("开始巡查失败", false);
            }
        };
        try {
            // The HUD is shown before put because put can throw before anything is sent, and the
            // catch below must then dismiss it.
            kProgressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("正在加载数据…")
                    .setCancellable(true)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f)
                    .show();
            httpTool.put(AppNetConfig.INSPECT_TODAY_URL, files, startInspectParams, startInspectHeads);
        } catch (IOException e) {
            // put throws FileNotFoundException when a picked file can't be read. No callback runs
            // in that case, so the HUD is dismissed here.
            kProgressHUD.dismiss();
            e.printStackTrace();
        }
    }
}
