/*
 * Runs the inspector's home screen: a bottom bar of tabs that swaps fragments inside R.id.content,
 * a start/end inspection button driven by the progress field, and an end-of-inspection dialog
 * (myAlertAddPic) that collects a remark and up to three photos. At start it selects the work hall
 * tab, then asks the server for today's inspection state and for the trouble categories. The reply
 * sets progress to 0, 1 or 3 and restyles the button and the work hall fragment. Button taps and
 * activity results move progress on: a StartInspect result leads to changeInspecting, an
 * InspectReportActivity result to changeInspectEnd. imageUrls is shared by the photo picker, the
 * removal dialog and the upload, and it keeps a "+" placeholder at its end while fewer than three
 * photos are attached.
 */
package os.iwares.com.inspectors.activity;

import android.Manifest;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import os.iwares.com.inspectors.R;
import os.iwares.com.inspectors.common.AppNetConfig;
import os.iwares.com.inspectors.common.AppManager;
import os.iwares.com.inspectors.common.HttpTool;
import os.iwares.com.inspectors.common.PrefUtils;
import os.iwares.com.inspectors.common.TimeUtils;
import os.iwares.com.inspectors.common.UIUtils;
import os.iwares.com.inspectors.fragment.ChatOnlineFragment;
import os.iwares.com.inspectors.fragment.MyWorkFragment;
import os.iwares.com.inspectors.fragment.QuestionReportFragment;
import os.iwares.com.inspectors.fragment.WorkHallFragment;
import os.iwares.com.inspectors.model.ErrorRes;
import os.iwares.com.inspectors.model.InspectListRes;
import os.iwares.com.inspectors.model.WorkHallEvent;
import os.iwares.com.inspectors.widget.MyAlert2;
import os.iwares.com.inspectors.widget.MyAlertAddPic;
import os.iwares.com.inspectors.widget.MyAlertDoubleDialog;

public class MainActivity extends BaseActivity {

    /**
     * Request codes that onActivityResult dispatches on; results with
     * QUESTION_REPORT_PHOTO_REQUEST_CODE are only passed on to the question report fragment.
     */
    private static final int PHOTO_REQUEST_CODE = 1001;
    private static final int QUESTION_REPORT_PHOTO_REQUEST_CODE = 1002;
    private static final int INSPECT_REQUEST_CODE = 3001;
    private static final int INSPECT_END_REQUEST_CODE = 6001;


    /**
     * These are filled by ButterKnife.bind in onCreate and nulled by the binder's unbind, so they
     * must not be used before binding.
     */
    @BindView(R.id.content)
    FrameLayout content;
    @BindView(R.id.iv_work_hall)
    ImageView ivWorkHall;
    @BindView(R.id.tv_work_hall)
    TextView tvWorkHall;
    @BindView(R.id.ll_work_hall)
    LinearLayout llWorkHall;
    @BindView(R.id.iv_chat_online)
    ImageView ivChatOnline;
    @BindView(R.id.tv_chat_online)
    TextView tvChatOnline;
    @BindView(R.id.ll_chat_online)
    LinearLayout llChatOnline;
    @BindView(R.id.btn_start_inspect)
    Button btnStartInspect;
    @BindView(R.id.ll_start_inspect)
    LinearLayout llStartInspect;
    @BindView(R.id.iv_question_report)
    ImageView ivQuestionReport;
    @BindView(R.id.tv_question_report)
    TextView tvQuestionReport;
    @BindView(R.id.ll_question_report)
    LinearLayout llQuestionReport;
    @BindView(R.id.iv_my_work)
    ImageView ivMyWork;
    @BindView(R.id.tv_my_work)
    TextView tvMyWork;
    @BindView(R.id.ll_my_work)
    LinearLayout llMyWork;


    /**
     * The transaction setSelect is building. hideFragment adds its hide steps to this same object,
     * so it is only meaningful between beginTransaction and commit in setSelect.
     */
    private FragmentTransaction ft;
    /**
     * Each tab fragment is created the first time its tab is selected and is then kept, hidden or
     * shown, for the life of the activity; a null field means that tab has never been opened.
     */
    private WorkHallFragment workHallFragment;
    private ChatOnlineFragment chatOnlineFragment;
    private QuestionReportFragment questionReportFragment;
    private MyWorkFragment myWorkFragment;

    /**
     * Local photo paths for the end-of-inspection upload plus a "+" entry that the grid treats as
     * an add button. The same list object is handed to MyAlertAddPic at creation and is only
     * changed in place afterwards.
     */
    private List<String> imageUrls = new ArrayList<>();
    private RxPermissions permissions;
    private MyAlert2 myAlert2;
    private MyAlertAddPic myAlertAddPic;
    private Gson gson;

    /**
     * With progress 0 the button opens StartInspect, with 1 it opens InspectReportActivity, and
     * with 3 it shows a toast. The three change methods and the today reply write this value; the
     * button handler and the reminder timer read it.
     */
    private int progress = 0;

    private KProgressHUD kProgressHUD;
    /**
     * Every request method replaces this, so it refers only to the most recently started request
     * helper.
     */
    private HttpTool httpTool;
    private String mainUrl;

    private MyAlertDoubleDialog myAlertDoubleDialog;

    /**
     * Created only when the end-of-day reminder is armed; cancelled in onDestroy so its ticks stop
     * with the activity.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, and binding must finish before initData,
        // because setSelect in initData touches the bound tab views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ButterKnife.bind(this);
        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are acted on; every result, accepted or not, is still passed to
        // super below.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_REQUEST_CODE:

                    // 图片选择结果回调
                    if (data != null) {
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        List<String> paths = new ArrayList<>();
                        // 已压缩的取压缩后path，否则取原图path
                        for (LocalMedia media : selectList) {
                            if (media.isCompressed()) {
                                paths.add(media.getCompressPath());
                            } else {
                                paths.add(media.getPath());
                            }
                        }
                        // New paths go in before the last entry, the "+" placeholder, so the
                        // placeholder stays at the end; this needs the list to hold at least that
                        // placeholder. Example: [a, "+"] plus two picks gives [a, b, c, "+"]; size
                        // 4 then drops index 3, the placeholder, leaving three photos and no add
                        // button.
                        imageUrls.addAll(imageUrls.size() - 1, paths);
                        if (imageUrls.size() == 4) {
                            imageUrls.remove(3);
                        }
                        myAlertAddPic.notifyDataSetChanged(imageUrls);
                    }
                    break;
                case QUESTION_REPORT_PHOTO_REQUEST_CODE:
                    // The raw Intent is forwarded, and questionReportFragment is non-null only
                    // once tab 2 has been opened through setSelect(2).
                    questionReportFragment.requestPhoto(data);
                    break;
                case INSPECT_REQUEST_CODE:
                    // An OK result from StartInspect switches the screen to the inspecting state
                    // without asking the server again.
                    changeInspecting();
                    break;
                case INSPECT_END_REQUEST_CODE:
                    changeInspectEnd();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cached pictures and the placeholder list are reset first; cancelling the timer then
        // stops the per-minute ticks that would otherwise keep posting reminder checks.
        deleteImages();
        if (timer != null) {
            timer.cancel();
        }
    }

    private void initData() {
        // Order matters: setSelect(0) creates workHallFragment before the network callbacks call
        // its change methods, gson and kProgressHUD exist before any callback uses them, and the
        // "+" placeholder is added before the list is handed to MyAlertAddPic.
        setSelect(0);
        gson = new Gson();
        kProgressHUD = new KProgressHUD(this);
        imageUrls.add("+");
        myAlertAddPic = new MyAlertAddPic(this, imageUrls, alertOnClick, picsOnClick, "结束巡查", "");
        getInspectionsToday();
        getCategories();
    }

    private void getCategories() {
        Map<String, String> getCategoriesHeads = new HashMap<>();
        mainUrl = AppNetConfig.TROUBLES_CATEGORIES_URL;
        // The Authorization header carries the "eutoken" preference, or an empty string when none
        // is stored.
        getCategoriesHeads.put("Authorization", PrefUtils.getString(UIUtils.getContext(), "eutoken", ""));

        httpTool = new HttpTool(UIUtils.getContext()) {
            @Override
            protected void OnSuccess(ResultState resultState) {
                // The raw response body is stored unparsed under the "categories" preference.
                PrefUtils.setString(MainActivity.this, "categories", resultState.getContent());
            }

            @Override
            protected void OnFailure(ResultState resultState) {
                kProgressHUD.dismiss();
                Log.i("get_inspect_fail", resultState.getContent());
            }
        };
        httpTool.get(AppNetConfig.TROUBLES_CATEGORIES_URL, null, getCategoriesHeads);
    }


    //    获取今天的巡查状态进度
    private void getInspectionsToday() {
        // A successful reply sets progress from its body and then arms the end-of-day reminder. A
        // failure body with code 0 resets to state 0, while any other code or a body that cannot
        // be parsed leaves the state unchanged.
        Map<String, String> getInspectHeads = new HashMap<>();
        mainUrl = AppNetConfig.INSPECT_TODAY_URL;
        getInspectHeads.put("Authorization", PrefUtils.getString(UIUtils.getContext(), "eutoken", ""));

        httpTool = new HttpTool(UIUtils.getContext()) {
            @Override
            protected void OnSuccess(ResultState resultState) {
                InspectListRes inspectTodayRes = gson.fromJson(resultState.getContent(), InspectListRes.class);
                progress = inspectTodayRes.getProgress();
                // Any value other than 1 counts as ended; for example, a reply progress of 2 runs
                // changeInspectEnd, which sets progress to 3.
                if (progress == 1) {
                    changeInspecting();
                } else {
                    changeInspectEnd();
                }
                // This runs after the state change so endInpectAlert sees the final progress; it
                // arms the timer only when progress is 1.
                endInpectAlert();
                Log.i("get_inspect_success", resultState.getContent());

            }

            @Override
            protected void OnFailure(ResultState resultState) {
                Log.i("get_inspect_fail", resultState.getContent());
                try {
                    // Parsing sits inside the try, so a body that is not ErrorRes JSON is printed
                    // as a stack trace instead of escaping the callback.
                    ErrorRes errorRes = gson.fromJson(resultState.getContent(), ErrorRes.class);
                    if (errorRes.getCode() == 0) {
                        changeInspectBegin();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        httpTool.get(AppNetConfig.INSPECT_TODAY_URL, null, getInspectHeads);
    }

    private void endInpectAlert() {
        // The reminder is armed only while inspecting and when the hour from TimeUtils.getNowHour
        // is above 16, that is 17 or later; a non-numeric hour is caught and nothing is scheduled.
        String nowHour = TimeUtils.getNowHour();
        try {
            final int hourNum = Integer.parseInt(nowHour);
            if (progress == 1 && hourNum > 16) {
                Log.i("timer_endinspect", "timer_endinspect");
                timer = new Timer();
                // The first tick comes after 500 ms and then one every 60000 ms, one minute.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // hourNum was fixed when the timer was armed, so only progress can change
                        // between ticks; once it leaves 1 the ticks keep running but create no
                        // dialog.
                        UIUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                // A reminder still open is not stacked with another one.
                                if (progress == 1 && hourNum > 16
                                        && (myAlertDoubleDialog == null || !myAlertDoubleDialog.isShowing())) {
                                    // Confirming opens the report screen with
                                    // INSPECT_END_REQUEST_CODE, whose OK result runs
                                    // changeInspectEnd. Cancelling does nothing, so a later tick
                                    // may offer the reminder again once this dialog is no longer
                                    // showing.
                                    myAlertDoubleDialog = new MyAlertDoubleDialog(MainActivity.this, "结束巡查", "已到结束巡查时间，确定立即结束巡查吗？", "确定", "取消") {
                                        @Override
                                        protected void confirm() {
                                            Intent itEnd = new Intent(MainActivity.this, InspectReportActivity.class);
                                            startActivityForResult(itEnd, INSPECT_END_REQUEST_CODE);
                                        }

                                        @Override
                                        protected void cancel() {

                                        }
                                    };
                                }
                            }
                        });
                    }
                }, 500, 60000);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    private void changeInspectEnd() {
        // progress changes at once on the caller's thread, while the button and fragment updates
        // are posted to the UI thread; the button keeps the start label but takes the disabled
        // background.
        progress = 3;
        UIUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                btnStartInspect.setText(getResources().getString(R.string.start_inspect));
                btnStartInspect.setBackgroundResource(R.drawable.btn_disabled);
                workHallFragment.changeInspectEnd();
            }
        });

    }

    private void changeInspectBegin() {
        // With state 0 and the primary style restored, the next button tap opens StartInspect.
        progress = 0;
        UIUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                workHallFragment.changeInspectBegin();
                btnStartInspect.setBackgroundResource(R.drawable.btn_primary);
                btnStartInspect.setText(getResources().getString(R.string.start_inspect));
            }
        });
    }

    private void changeInspecting() {
        // With state 1 the same button reads end inspection, and its tap opens
        // InspectReportActivity.
        progress = 1;
        UIUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                workHallFragment.changeInspecting();
                btnStartInspect.setBackgroundResource(R.drawable.btn_primary);
                btnStartInspect.setText(getResources().getString(R.string.end_inspect));
            }
        });

    }

    @OnClick({R.id.ll_work_hall, R.id.ll_chat_online, R.id.btn_start_inspect, R.id.ll_question_report, R.id.ll_my_work})
    public void onClick(View view) {
        // ll_chat_online opens ChatOnlineActivity instead of switching tabs, while the other three
        // tab views call setSelect with their own index.
        switch (view.getId()) {
            case R.id.ll_work_hall:
                setSelect(0);
                break;
            case R.id.ll_chat_online:
                Intent it = new Intent(this, ChatOnlineActivity.class);
                startActivity(it);
                break;
            case R.id.btn_start_inspect:
                // A progress value other than 0, 1 or 3 makes the tap do nothing.
                switch (progress) {
                    case 0:
                        Intent intent = new Intent(this, StartInspect.class);
                        startActivityForResult(intent, INSPECT_REQUEST_CODE);
                        break;
                    case 1:
                        Intent itEnd = new Intent(this, InspectReportActivity.class);
                        startActivityForResult(itEnd, INSPECT_END_REQUEST_CODE);
                        break;
                    case 3:
                        UIUtils.Toast(getResources().getString(R.string.inspect_end_today), false);
                        break;
                }
                break;
            case R.id.ll_question_report:
                setSelect(2);
                break;
            case R.id.ll_my_work:
                setSelect(3);
                break;
            default:
                break;
        }
    }


    //    退出确定dialog点击事件
    private View.OnClickListener exitOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any button dismisses the dialog; only the allow button deletes the question report
            // images, when that fragment exists, and then closes all activities through
            // AppManager.
            myAlert2.dismiss();
            switch (v.getId()) {
                case R.id.pop_alert2_btn_allow:
                    if (questionReportFragment != null) {
                        questionReportFragment.deleteImages();
                    }
                    AppManager.getInstance().removeAll2Exit();
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // super is never called, so Back does not finish the activity directly; it only shows this
        // exit confirmation at the bottom of the screen.
        myAlert2 = new MyAlert2(this, exitOnClick, "退出程序", "确定要退出程序吗？", "确定", "取消");
        //设置弹窗显示的位置
        myAlert2.showAtLocation((View) findViewById(R.id.ll_work_hall), Gravity.BOTTOM, 0, 0);

    }

    private void setSelect(int index) {
        // Everything goes into one transaction: every tab is restyled as unselected and every
        // created fragment is hidden, then the chosen one is created and added on first use,
        // marked selected and shown. Example: the first setSelect(2) adds a
        // QuestionReportFragment, and a later setSelect(0) hides it and shows the existing
        // workHallFragment. An index outside 0 to 3 leaves all tabs unselected and all fragments
        // hidden.
        FragmentManager fm = getFragmentManager();
// 开启Fragment事务
        ft = fm.beginTransaction();
        // Reset and hide run before the switch so the chosen tab's styling and show step are
        // applied last.
        reSetTab();
        hideFragment();
        switch (index) {
            case 0:
                if (workHallFragment == null) {
                    workHallFragment = new WorkHallFragment();
                    ft.add(R.id.content, workHallFragment);
                }
                ivWorkHall.setImageResource(R.drawable.work_hall_selected);
                tvWorkHall.setTextColor(UIUtils.getColor(R.color.colorPrimaryPressed));
                ft.show(workHallFragment);
                break;
            case 1:
                if (chatOnlineFragment == null) {
                    chatOnlineFragment = new ChatOnlineFragment();
                    ft.add(R.id.content, chatOnlineFragment);
                }
                ivChatOnline.setImageResource(R.drawable.chat_online_selected);
                tvChatOnline.setTextColor(UIUtils.getColor(R.color.colorPrimaryPressed));
                ft.show(chatOnlineFragment);
                break;
            case 2:
                if (questionReportFragment == null) {
                    questionReportFragment = new QuestionReportFragment();
                    ft.add(R.id.content, questionReportFragment);
                }
                ivQuestionReport.setImageResource(R.drawable.question_report_selected);
                tvQuestionReport.setTextColor(UIUtils.getColor(R.color.colorPrimaryPressed));
                ft.show(questionReportFragment);
                break;
            case 3:
                if (myWorkFragment == null) {
                    myWorkFragment = new MyWorkFragment();
                    ft.add(R.id.content, myWorkFragment);
                }
                ivMyWork.setImageResource(R.drawable.my_work_selected);
                tvMyWork.setTextColor(UIUtils.getColor(R.color.colorPrimaryPressed));
                ft.show(myWorkFragment);
                break;
        }
        ft.commit();
    }

    private void reSetTab() {
        ivWorkHall.setImageResource(R.drawable.work_hall);
        ivChatOnline.setImageResource(R.drawable.chat_online);
        ivQuestionReport.setImageResource(R.drawable.question_report);
        ivMyWork.setImageResource(R.drawable.my_work);
        tvWorkHall.setTextColor(UIUtils.getColor(R.color.main_tap_unselected));
        tvChatOnline.setTextColor(UIUtils.getColor(R.color.main_tap_unselected));
        tvQuestionReport.setTextColor(UIUtils.getColor(R.color.main_tap_unselected));
        tvMyWork.setTextColor(UIUtils.getColor(R.color.main_tap_unselected));

    }

    private void hideFragment() {
        // This writes into ft, so it must only be called after setSelect has begun that
        // transaction; fragments never created are skipped.
        if (workHallFragment != null) {
            ft.hide(workHallFragment);
        }
        if (chatOnlineFragment != null) {
            ft.hide(chatOnlineFragment);
        }
        if (questionReportFragment != null) {
            ft.hide(questionReportFragment);
        }
        if (myWorkFragment != null) {
            ft.hide(myWorkFragment);
        }
    }

    private View.OnClickListener alertOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the allow button of the add-picture dialog ends the inspection; other buttons
            // there do nothing here.
            switch (v.getId()) {
                case R.id.pop_alert_add_pic_btn_allow:
                    endInspect();
                    break;
            }
        }
    };

    //    结束巡查
    private void endInspect() {
        // A blank remark stops here with a toast and no request. Otherwise the remark, progress
        // "3" and the attached photos go in one multipart PUT to the today URL.
        if (myAlertAddPic.getRemark().isEmpty()) {
            UIUtils.Toast("备注信息不能为空", false);
        } else {
            Map<String, String> endInspectHeads = new HashMap<>();
            Map<String, String> endInspectParams = new HashMap<>();
            mainUrl = AppNetConfig.INSPECT_TODAY_URL;
            endInspectHeads.put("Authorization", PrefUtils.getString(UIUtils.getContext(), "eutoken", ""));
            endInspectHeads.put("Content-Type", "multipart/form-data");
            endInspectParams.put("progress", "3");
            endInspectParams.put("remark", myAlertAddPic.getRemark());

            List<File> files = new ArrayList<>();

            // The "+" placeholder is skipped, so with no photos attached the files list is empty.
            for (String imageUrl : imageUrls) {
                if (!imageUrl.equals("+")) {
                    files.add(new File(imageUrl));
                }
            }

            httpTool = new HttpTool(UIUtils.getContext()) {
                @Override
                protected void OnSuccess(ResultState resultState) {
                    // On success the attachments are reset, the "isinspecting" preference becomes
                    // 3, progress and the button switch through changeInspectEnd, and a
                    // WorkHallEvent goes to the default EventBus; the dialog is dismissed on the
                    // UI thread last.
                    kProgressHUD.dismiss();
                    deleteImages();
                    UIUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            UIUtils.Toast(getResources().getString(R.string.inspect_end), false);
                        }
                    });
                    Log.i("end_inspect_success", resultState.getContent());
                    PrefUtils.setInt(MainActivity.this, "isinspecting", 3);
                    changeInspectEnd();
                    EventBus.getDefault().post(new WorkHallEvent("123456"));
                    UIUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            myAlertAddPic.dismiss();
                        }
                    });
                }

                @Override
                protected void OnFailure(ResultState resultState) {
                    kProgressHUD.dismiss();
                    Log.i("end_inspect_fail", resultState.getContent());
                }
            };

            try {
                // The HUD is shown before the request starts, and the success, failure and
                // IOException paths each dismiss it.
                kProgressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setLabel("正在加载数据…")
                        .setCancellable(true)
                        .setAnimationSpeed(2)
                        .setDimAmount(0.5f)
                        .show();
                httpTool.put(AppNetConfig.INSPECT_TODAY_URL, files, endInspectParams, endInspectHeads);
            } catch (IOException e) {
                kProgressHUD.dismiss();
                e.printStackTrace();
            }
        }
    }

    private AdapterView.OnItemClickListener picsOnClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            // An entry containing "+" is the add button and starts the picker after a storage
            // permission request; any other entry offers to remove that photo.
            if (imageUrls.get(position).indexOf("+") != -1) {
                //                  申请权限
                permissions = new RxPermissions(MainActivity.this);
                permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                if (aBoolean) {
                                    // The picker cache is cleared only when the list holds just
                                    // the placeholder, that is when no photo is attached.
                                    if (imageUrls.size() == 1) {
                                        PictureFileUtils.deleteCacheDirFile(MainActivity.this);
                                    }
                                    // The limit counts the placeholder: ["+"] allows three picks,
                                    // [a, "+"] two, and [a, b, "+"] one.
                                    PictureSelector.create(MainActivity.this)
                                            .openGallery(PictureMimeType.ofImage())
                                            .theme(R.style.picture_inspect_style)
                                            .maxSelectNum(4 - imageUrls.size())
                                            .compress(true)
                                            .forResult(PHOTO_REQUEST_CODE);
                                } else {
                                    Toast.makeText(MainActivity.this, getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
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
                // position is final so that confirm can still remove the tapped entry when the
                // user answers later.
                myAlertDoubleDialog = new MyAlertDoubleDialog(MainActivity.this, null, "确定要删除该附件吗？", "移除", "取消") {
                    @Override
                    protected void confirm() {
                        imageUrls.remove(position);
                        // The placeholder comes back when two entries remain and the last is not
                        // "+". Example: [a, b, c] minus b gives [a, c], which becomes [a, c, "+"];
                        // [a, "+"] minus a gives ["+"] and is left as it is.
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

    //    删除照片
    public void deleteImages() {
        // Resets the attachments after a successful upload and in onDestroy: the picker cache is
        // deleted, the list becomes just the placeholder again, and the dialog grid is refreshed
        // on the UI thread.
        PictureFileUtils.deleteCacheDirFile(this);
        imageUrls.clear();
        imageUrls.add("+");

        UIUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                myAlertAddPic.notifyDataSetChanged(imageUrls);
            }
        });
    }
}
