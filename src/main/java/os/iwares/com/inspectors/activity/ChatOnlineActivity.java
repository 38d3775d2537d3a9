/*
 * Shows a paged list of chat messages and sends text or image messages to one message endpoint.
 * Pull-to-refresh reloads the first window and replaces the shared message list, while load-more
 * fetches the next window and appends to it. Both paths track the window through startIndex and
 * nums and reuse one adapter once it is created. Images go through a permission check, the picture
 * picker and onActivityResult before sendImg uploads them. A successful send calls autoRefresh,
 * which runs the refresh path again, and the picker cache is removed after an upload succeeds and
 * when the activity is destroyed.
 */
package os.iwares.com.inspectors.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import os.iwares.com.inspectors.R;
import os.iwares.com.inspectors.common.AppNetConfig;
import os.iwares.com.inspectors.adapter.MessageListviewAdapter;
import os.iwares.com.inspectors.common.HttpTool;
import os.iwares.com.inspectors.common.PrefUtils;
import os.iwares.com.inspectors.common.UIUtils;
import os.iwares.com.inspectors.model.MessageRes;
import os.iwares.com.inspectors.widget.MyAlertDoubleDialog;

/**
 * 在线交流界面
 */
public class ChatOnlineActivity extends BaseActivity {
    /**
     * The views below are filled in by ButterKnife.bind in onCreate, so nothing may use them
     * before that call. btnPic and btnSendText are shown or hidden by the text watcher.
     */
    @BindView(R.id.tv_titlebar_left)
    TextView tvTitlebarLeft;
    @BindView(R.id.tv_titlebar_center)
    TextView tvTitlebarCenter;
    @BindView(R.id.lv_message)
    ListView lvMessage;
    @BindView(R.id.sr_chat)
    SmartRefreshLayout srChat;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.btn_pic)
    TextView btnPic;
    @BindView(R.id.btn_send_text)
    Button btnSendText;

    /**
     * Paths of the picked images. initData seeds it with a "+" entry, which sendImg skips and
     * which counts against the picker limit in onClick. onActivityResult replaces the whole list,
     * and deleteImages empties it.
     */
    private List<String> imageUrls = new ArrayList<>();
    /**
     * The list the adapter shows. getNewMessages replaces it, and getMoreMessages appends to it or
     * creates it when it is still null.
     */
    private List<MessageRes> messageResList;
    private MyAlertDoubleDialog myAlertDoubleDialog;
    /**
     * Holds the latest request only. Each request method assigns a new anonymous HttpTool whose
     * OnSuccess and OnFailure carry that request's response handling.
     */
    private HttpTool httpTool;
    private Gson gson;
    private KProgressHUD kProgressHUD;
    private MessageListviewAdapter messageListviewAdapter;

    private RxPermissions permissions;
    /**
     * Matched in onActivityResult to recognise the result coming back from the picture picker.
     */
    private static final int PHOTO_REQUEST_CODE = 1001;
    private int type = 1;
    /**
     * Start of the next page window. With nums 30, a refresh sends Range objects=0-30 and leaves
     * startIndex at 30; the next load-more sends objects=30-60 and leaves it at 60.
     */
    private int startIndex = 0;
    private int nums = 30;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_online);
        // Binding must come before initIconfont and initData, because both dereference the bound
        // views.
        ButterKnife.bind(this);
        initIconfont();
        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful picker result is handled; a cancelled pick leaves imageUrls untouched
        // and sends nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_REQUEST_CODE:
                    if (data != null) {
                        List<LocalMedia> selectList = PictureSelector
                                .obtainMultipleResult(data);
                        List<String> paths = new ArrayList<>();
                        for (LocalMedia localmedia : selectList) {
                            // Uses the compressed copy when the picker made one, since onClick
                            // asks for compress(true). Otherwise it falls back to the original
                            // path.
                            if (localmedia.isCompressed()) {
                                paths.add(localmedia.getCompressPath());
                            } else {
                                paths.add(localmedia.getPath());
                            }
                        }
                        // This replaces the list instead of appending to it, so the "+" entry
                        // disappears and only the freshly picked files are uploaded.
                        imageUrls = paths;
                        sendImg();
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 清除缓存文件夹文件以及源文件列表内的图片路径
        deleteImages();
    }


    private void initIconfont() {
        // The icon font is applied to the left title view before its text is set from the string
        // resource, so that text draws with the font's glyphs.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        tvTitlebarLeft.setTypeface(typeface);
        tvTitlebarLeft.setText(R.string.ic_chevron_left_24px);
        tvTitlebarCenter.setText(R.string.chat_online);
    }


    private void initData() {
        gson = new Gson();
        kProgressHUD = new KProgressHUD(this);

        //文本框监听
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty box shows the picture button and hides send, and any text swaps them.
                // Only one of the two is visible at a time.
                if (editable.toString().isEmpty()) {
                    btnPic.setVisibility(View.VISIBLE);
                    btnSendText.setVisibility(View.GONE);
                } else {
                    btnPic.setVisibility(View.GONE);
                    btnSendText.setVisibility(View.VISIBLE);
                }
            }
        });

        // With this placeholder imageUrls has size 1, so the first picker opening allows 2 - 1 = 1
        // image.
        imageUrls.add("+");
        srChat.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getNewMessages();
            }
        });
        srChat.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getMoreMessages();
            }
        });
        // Starts a refresh in code, which fires onRefresh and so loads the first window without
        // the user pulling.
        srChat.autoRefresh();
    }

    /**
     * 获取最新的30条沟通信息
     */
    private void getNewMessages() {
        Map<String, String> messagesHeads = new HashMap<>();
        Map<String, String> messagesParams = new HashMap<>();
        // Reset here so a refresh always asks for the first window, however many pages load-more
        // has fetched before.
        startIndex = 0;  //初始化startIndex
        messagesHeads.put("Authorization", PrefUtils.getString(UIUtils.getContext(), "eutoken", ""));
        // The Range header spans startIndex to startIndex + nums, for example objects=0-30.
        messagesHeads.put("Range", "objects=" + startIndex + "-" + (startIndex + nums));
        // These query values are sent as given. Refresh and load-more use identical values, so
        // their windows index the same ordering.
        messagesParams.put("id", "(0,)");
        messagesParams.put("sort", "-created");
        httpTool = new HttpTool(ChatOnlineActivity.this) {
            @Override
            protected void OnSuccess(HttpTool.ResultState resultState) {
                Log.i("messagelist", resultState.getContent());
                Type type = new TypeToken<List<MessageRes>>() {}.getType();
                // Replaces the whole list, dropping any pages that load-more had appended.
                messageResList = gson.fromJson(resultState.getContent(), type);
                // 没有适配器则进行初始化设置，有适配器则进行数据更新
                if (messageListviewAdapter == null) {
                    messageListviewAdapter = new MessageListviewAdapter(UIUtils.getContext(), messageResList);
                    // Attaching the adapter and notifying it are posted through
                    // UIUtils.runOnUIThread. The adapter is created once, so later loads only hand
                    // it a list and notify.
                    UIUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            lvMessage.setAdapter(messageListviewAdapter);
                        }
                    });
                } else {
                    messageListviewAdapter.setMessageResList(messageResList);
                    UIUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            messageListviewAdapter.notifyDataSetChanged();
                        }
                    });
                }

                // The next load-more continues right after the window just read, for example from
                // 30.
                startIndex += nums;
                srChat.finishRefresh();
                // After a refresh the list scrolls back to position 0, so the first item returned
                // is in view.
                lvMessage.smoothScrollToPosition(0);
            }

            @Override
            protected void OnFailure(HttpTool.ResultState resultState) {
                Log.i("messagelist", "失败！" + resultState.getContent());
                // On failure startIndex is left as it is, so a retry requests the same window. The
                // spinner is stopped so the user can pull again.
                UIUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        srChat.finishRefresh();
                        UIUtils.Toast("获取数据失败", false);
                    }
                });
            }
        };
        httpTool.get(AppNetConfig.MESSAGE_LIST_URL, messagesParams, messagesHeads);

    }

    /**
     * 获取更多的沟通信息
     */
    private void getMoreMessages() {
        Map<String, String> messagesHeads = new HashMap<>();
        Map<String, String> messagesParams = new HashMap<>();
        messagesHeads.put("Authorization", PrefUtils.getString(UIUtils.getContext(), "eutoken", ""));
        // There is no reset here: the window continues from wherever the last successful load left
        // startIndex.
        messagesHeads.put("Range", "objects=" + startIndex + "-" + (startIndex + nums));
        messagesParams.put("id", "(0,)");
        messagesParams.put("sort", "-created");
        httpTool = new HttpTool(ChatOnlineActivity.this) {
            @Override
            protected void OnSuccess(HttpTool.ResultState resultState) {
                Log.i("messagelist", resultState.getContent());
                // 更多沟通信息解析，并添加入messageResList
                Type type = new TypeToken<List<MessageRes>>() {}.getType();
                List<MessageRes> messageResMore = gson.fromJson(resultState.getContent(), type);
                // Covers a load-more that succeeds before any refresh has filled the list.
                if (messageResList == null) {
                    messageResList = new ArrayList<>();
                }
                // Appends, so later windows pile up after the first one; this same list object is
                // then handed to the adapter.
                messageResList.addAll(messageResMore);
                // 没有适配器则进行初始化设置，有适配器则进行数据更新
                if (messageListviewAdapter == null) {
                    messageListviewAdapter = new MessageListviewAdapter(UIUtils.getContext(), messageResList);
                    UIUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            lvMessage.setAdapter(messageListviewAdapter);
                        }
                    });
                } else {
                    messageListviewAdapter.setMessageResList(messageResList);
                    UIUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            messageListviewAdapter.notifyDataSetChanged();
                        }
                    });
                }

                // Always advances by a full nums, for example from 30 to 60, whatever number of
                // items came back.
                startIndex += nums;
                srChat.finishLoadMore();
            }

            @Override
            protected void OnFailure(HttpTool.ResultState resultState) {
                Log.i("messagelist", "失败！" + resultState.getContent());
                UIUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        srChat.finishLoadMore();
                        // The toast shows the response content itself, whereas a failed refresh
                        // shows a fixed message.
                        UIUtils.Toast(resultState.getContent(), false);
                    }
                });
            }
        };
        httpTool.get(AppNetConfig.MESSAGE_LIST_URL, messagesParams, messagesHeads);
    }

    /**
     * 发送图片功能实现
     */
    private void sendImg() {
        Map<String, String> sendMsgHeads = new HashMap<>();
        Map<String, String> sendMsgParams = new HashMap<>();
        sendMsgHeads.put("Authorization", PrefUtils.getString(UIUtils.getContext(), "eutoken", ""));
        // Sent as a multipart form in which type "2" marks an image message, while sendText uses
        // "1".
        sendMsgHeads.put("Content-Type", "multipart/form-data");
        sendMsgParams.put("type", "2");
        // 构建图片上传数组
        List<File> files = new ArrayList<>();
        for (String imageUrl : imageUrls) {
            // Skips the "+" placeholder, so only real file paths become upload parts.
            if (!imageUrl.equals("+")) {
                files.add(new File(imageUrl));
            }
        }

        httpTool = new HttpTool(UIUtils.getContext()) {
            @Override
            protected void OnSuccess(HttpTool.ResultState resultState) {
                kProgressHUD.dismiss();
                // On success the picker cache and imageUrls are cleared before the list refreshes
                // to show the new message.
                deleteImages();
                Log.i("send_msg_success", resultState.getContent());
                UIUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        srChat.autoRefresh();
                    }
                });
            }

            @Override
            protected void OnFailure(HttpTool.ResultState resultState) {
                kProgressHUD.dismiss();
                Log.i("send_msg_fail", resultState.getContent());
            }
        };

        // The HUD shows before the request starts and is dismissed in OnSuccess, in OnFailure or
        // in the catch below. setCancellable(true) lets the user dismiss it.
        kProgressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("正在发送数据…")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();

        try {
            // The files go under the part name "image". An IOException here dismisses the HUD so
            // it does not stay on screen.
            httpTool.post(AppNetConfig.MESSAGE_LIST_URL,
                    "image", files, sendMsgParams, sendMsgHeads);
        } catch (IOException e) {
            kProgressHUD.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * 发送文本功能
     */
    private void sendText() {
        // Empty text only brings up a toast and makes no request.
        if (etContent.getText().toString().isEmpty()) {
            UIUtils.Toast("发送信息不能为空", false);
        } else {
            Map<String, String> sendMsgHeads = new HashMap<>();
            Map<String, String> sendMsgParams = new HashMap<>();
            sendMsgHeads.put("Authorization", PrefUtils.getString(UIUtils.getContext(), "eutoken", ""));
            sendMsgHeads.put("Content-Type", "multipart/form-data");
            sendMsgParams.put("type", "1");
            // The text is read at send time. The box is cleared only in OnSuccess, so a failed
            // send keeps what the user typed.
            sendMsgParams.put("text", etContent.getText().toString());

            httpTool = new HttpTool(UIUtils.getContext()) {
                @Override
                protected void OnSuccess(HttpTool.ResultState resultState) {
                    kProgressHUD.dismiss();
                    Log.i("send_msg_success", resultState.getContent());
                    UIUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            etContent.setText("");
                            srChat.autoRefresh();
                        }
                    });
                }

                @Override
                protected void OnFailure(HttpTool.ResultState resultState) {
                    kProgressHUD.dismiss();
                    Log.i("send_msg_fail", resultState.getContent());
                }
            };

            kProgressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("正在发送数据…")
                    .setCancellable(true)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f)
                    .show();

            try {
                // Uses the post overload that takes no file list, so the message travels only in
                // the type and text form fields.
                httpTool.post(AppNetConfig.MESSAGE_LIST_URL,
                        null, sendMsgParams, sendMsgHeads);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除缓存目录下文件并清空图片路径列表
     */
    public void deleteImages() {
        //清除缓存图片列表
        PictureFileUtils.deleteCacheDirFile(this);
        // Emptying the list also removes the "+" placeholder, so the next picker opening allows 2
        // - 0 = 2 images.
        imageUrls.clear();
    }

    private AdapterView.OnItemClickListener picsOnClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    };

    /**
     * One handler serves all three views, whose click listeners are set up in the ViewBinder, and
     * it dispatches on the view id.
     */
    @OnClick({R.id.tv_titlebar_left, R.id.btn_pic, R.id.btn_send_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_titlebar_left:
                finish();
                break;
            case R.id.btn_pic:
                // Storage write permission is requested on every tap. The gallery opens only when
                // it is granted, and otherwise a toast explains why.
                permissions = new RxPermissions(this);
                permissions.request("android.permission.WRITE_EXTERNAL_STORAGE")
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                if (aBoolean) {
                                    // Clears earlier picker cache files before a new pick starts.
                                    PictureFileUtils.deleteCacheDirFile(ChatOnlineActivity.this);
                                    PictureSelector.create(ChatOnlineActivity.this)
                                            .openGallery(PictureMimeType.ofImage())
                                            .theme(R.style.picture_inspect_style)
                                            .maxSelectNum(2 - imageUrls.size())
                                            .compress(true)  //压缩
                                            .forResult(PHOTO_REQUEST_CODE);
                                } else {
                                    Toast.makeText(ChatOnlineActivity.this,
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
                break;
            case R.id.btn_send_text:
                // The text path sets type to 1 and then sends the content of the edit box.
                type = 1;
                sendText();
                break;
        }
    }
}
