/*
 * Builds and sends a trouble report made of a category, address, description, up to three photos
 * and the device's last known position. imageUrls drives the photo grid. A trailing "+" entry is
 * the add button: tapping it opens the picker, and the hosting activity hands the result back
 * through requestPhoto. Tapping any other entry asks whether to remove that photo. submit checks
 * the form and posts it as multipart with the stored token. On success it clears the photos and
 * the fields and posts a WorkHallEvent.
 */
package os.iwares.com.inspectors.fragment;

import android.Manifest;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import os.iwares.com.inspectors.widget.ListPop;
import os.iwares.com.inspectors.widget.MyAlertDoubleDialog;
import os.iwares.com.inspectors.widget.NoScrollGridView;

/**
 * 问题上报：类别、地址、描述、照片及当前位置
 */
public class QuestionReportFragment extends Fragment {
    /**
     * Bound by ButterKnife.bind in onCreateView, so these views are usable only after that call.
     */
    @BindView(R.id.tv_category)
    TextView tvCategory;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.et_description)
    EditText etDescription;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.gv_photo)
    NoScrollGridView gvPhoto;

    // MainActivity hands the picker's result to requestPhoto
    private static final int QUESTION_REPORT_PHOTO_REQUEST_CODE = 1002;
    /**
     * Root of the inflated layout; it also anchors the category pop-up.
     */
    private View view;
    private RxPermissions permissions;
    private ImgGridviewAdapter imgGridviewAdapter;
    /**
     * Photo paths plus a "+" placeholder at the end while fewer than three photos are chosen. The
     * grid adapter reads this same list, so each change is followed by notifyDataSetChanged.
     */
    private List<String> imageUrls = new ArrayList<>();
    private MyAlertDoubleDialog myAlertDoubleDialog;
    private KProgressHUD kProgressHUD;
    private HttpTool httpTool;
    /**
     * An empty category means none is chosen, and submit refuses it. categoryPos is its index in
     * the stored list, -1 for none, and ListPop receives it as the current selection.
     */
    private String category = "";
    private int categoryPos = -1;
    /**
     * Last known fix from locate. It stays null without fine location permission or without any
     * cached fix, and submit then sends no coordinates.
     */
    private Location location;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated from the container's context with no parent, so container must be non-null
        // here. Binding has to run before initData, which uses the bound views.
        view = View.inflate(container.getContext(), R.layout.fragment_question_report, null);
        ButterKnife.bind(this, view);
        initData();
        return view;
    }

    private void initData() {
        kProgressHUD = new KProgressHUD(getActivity());
        // The list starts with the placeholder alone, which shows only the add button.
        imageUrls.add("+");
        imgGridviewAdapter = new ImgGridviewAdapter(UIUtils.getContext(), imageUrls);
        gvPhoto.setAdapter(imgGridviewAdapter);
        gvPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // An entry containing "+" counts as the placeholder: it asks for storage
                // permission and opens the picker. Any other entry offers removal of that photo.
                if (imageUrls.get(position).indexOf("+") != -1) {
                    permissions = new RxPermissions(getActivity());
                    permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Observer<Boolean>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(Boolean aBoolean) {
                                    if (aBoolean) {
                                        // Only the placeholder is listed, so no chosen photo still
                                        // points into the picker's cache, and the cache is emptied
                                        // before a fresh pick.
                                        if (imageUrls.size() == 1) {
                                            PictureFileUtils.deleteCacheDirFile(getActivity());
                                        }
                                        // The limit caps the total at three photos. For example,
                                        // one photo plus "+" gives size 2, so at most 2 more may
                                        // be picked. The result goes to the activity, which passes
                                        // it on to requestPhoto.
                                        PictureSelector.create(getActivity())
                                                .openGallery(PictureMimeType.ofImage())
                                                .theme(R.style.picture_inspect_style)
                                                .maxSelectNum(4 - imageUrls.size())
                                                .compress(true)
                                                .forResult(QUESTION_REPORT_PHOTO_REQUEST_CODE);
                                    } else {
                                        Toast.makeText(getActivity(), getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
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
                    myAlertDoubleDialog = new MyAlertDoubleDialog(getActivity(), null, "确定要删除该附件吗？", "移除", "取消") {
                        @Override
                        protected void confirm() {
                            imageUrls.remove(position);
                            // Three photos have no placeholder, and removing one leaves two
                            // photos, so "+" is added back. Two photos plus "+" minus one photo
                            // leaves size 2 ending in "+", so nothing is added.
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
        // Without fine location permission nothing is read, and no permission is requested here.
        if (getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Both calls return cached fixes and request no new one. GPS is tried first, and the
        // network provider only when GPS has nothing.
        location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location != null) {
            tvLocation.setText(location.getLatitude() + ", " + location.getLongitude());
        }
    }

    // 图片选择结果
    public void requestPhoto(Intent data) {
        // A null intent leaves the list and the grid unchanged.
        if (data != null) {
            List<String> paths = new ArrayList<>();
            for (LocalMedia media : PictureSelector.obtainMultipleResult(data)) {
                // The compressed copy is preferred when the picker made one.
                paths.add(media.isCompressed() ? media.getCompressPath() : media.getPath());
            }
            // New paths go just before the placeholder, which is last whenever the picker was
            // opened from it.
            imageUrls.addAll(imageUrls.size() - 1, paths);
            // Size 4 means three photos plus "+", the limit, so the placeholder at index 3 is
            // dropped. Example: [p1,"+"] plus 2 picked becomes [p1,p2,p3,"+"], then [p1,p2,p3].
            if (imageUrls.size() == 4) {
                imageUrls.remove(3);
            }
            imgGridviewAdapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.ll_category, R.id.btn_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_category:
                // Category names are read from preferences as a JSON string array. With nothing
                // stored, the default "[]" gives an empty list.
                final List<String> categories = new Gson().fromJson(
                        PrefUtils.getString(UIUtils.getContext(), "categories", "[]"), new TypeToken<List<String>>() {
                        }.getType());
                new ListPop(getActivity(), categories, categoryPos) {
                    @Override
                    protected void changeUI(int curSelect) {
                        // Both the index and the name are kept, so the pop-up reopens on the same
                        // entry.
                        categoryPos = curSelect;
                        category = categories.get(curSelect);
                        tvCategory.setText(category);
                    }
                }.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.btn_submit:
                submit();
                break;
        }
    }

    private void submit() {
        // Checks run in order: a category first, then a description that is not blank after
        // trimming. The address may be empty.
        if (category.isEmpty()) {
            UIUtils.Toast("请选择问题类别", false);
        } else if (etDescription.getText().toString().trim().isEmpty()) {
            UIUtils.Toast("问题描述不能为空", false);
        } else {
            Map<String, String> troubleHeads = new HashMap<>();
            Map<String, String> troubleParams = new HashMap<>();
            // The token is read at submit time; an empty string is sent when none is stored.
            troubleHeads.put("Authorization", PrefUtils.getString(UIUtils.getContext(), "eutoken", ""));
            troubleHeads.put("Content-Type", "multipart/form-data");
            troubleParams.put("category", category);
            troubleParams.put("address", etAddress.getText().toString());
            troubleParams.put("description", etDescription.getText().toString());
            if (location != null) {
                // Coordinates are sent as decimal strings, and only when a fix exists.
                troubleParams.put("latitude", location.getLatitude() + "");
                troubleParams.put("longitude", location.getLongitude() + "");
            }
            List<File> files = new ArrayList<>();
            // Every entry except the placeholder is sent as a file.
            for (String imageUrl : imageUrls) {
                if (!imageUrl.equals("+")) {
                    files.add(new File(imageUrl));
                }
            }
            httpTool = new HttpTool(UIUtils.getContext()) {
                @Override
                protected void OnSuccess(ResultState resultState) {
                    // The indicator shown before posting is dismissed on both success and failure.
                    kProgressHUD.dismiss();
                    Log.i("trouble_report_success", resultState.getContent());
                    // Photos and their cached copies are cleared first. The field reset is queued
                    // to the UI thread, where views may be changed.
                    deleteImages();
                    UIUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            UIUtils.Toast(UIUtils.getContext().getString(R.string.submit_success), false);
                            category = "";
                            categoryPos = -1;
                            tvCategory.setText("");
                            etAddress.setText("");
                            etDescription.setText("");
                        }
                    });
                    // Announces the finished report on the default EventBus to any WorkHallEvent
                    // subscriber.
                    EventBus.getDefault().post(new WorkHallEvent("123456"));
                }

                @Override
                protected void OnFailure(ResultState resultState) {
                    kProgressHUD.dismiss();
                    Log.i("trouble_report_fail", resultState.getContent());
                    UIUtils.Toast("问题上报失败", false);
                }
            };
            try {
                // The user can cancel the indicator, but nothing here ties that to the request,
                // which keeps running.
                kProgressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setLabel("正在加载数据…")
                        .setCancellable(true)
                        .setAnimationSpeed(2)
                        .setDimAmount(0.5f)
                        .show();
                httpTool.post(AppNetConfig.TROUBLES_URL, files, troubleParams, troubleHeads);
            } catch (IOException e) {
                // The post did not start, so the indicator is hidden to free the screen again.
                kProgressHUD.dismiss();
                e.printStackTrace();
            }
        }
    }

    // 删除照片
    public void deleteImages() {
        // Empties the picker's cache directory, which holds the compressed copies. The list is
        // then reset to the placeholder alone.
        PictureFileUtils.deleteCacheDirFile(UIUtils.getContext());
        // 列表与表格在主线程一起更新
        UIUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                imageUrls.clear();
                imageUrls.add("+");
                imgGridviewAdapter.notifyDataSetChanged();
            }
        });
    }
}
