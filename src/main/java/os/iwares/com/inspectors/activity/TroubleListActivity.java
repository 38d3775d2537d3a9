/*
 * Shows a list of reported problems fetched from the server. The list is filtered by a progress
 * value and, optionally, by a colleague; either can come in through the launching Intent. Each
 * spinner selection changes the progress filter and sends a new request, and any WorkHallEvent
 * reloads the list. getTroubleList builds the headers and query, and its callbacks act only if
 * their parameter map is still the one held in troubleListAcParams. Tapping a row serialises that
 * row with Gson and opens TroubleDetailActivity with it and the colleague value.
 */
package os.iwares.com.inspectors.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import os.iwares.com.inspectors.R;
import os.iwares.com.inspectors.common.AppNetConfig;
import os.iwares.com.inspectors.adapter.SpinnerArrayAdapter;
import os.iwares.com.inspectors.adapter.TroubleListviewAdapter;
import os.iwares.com.inspectors.common.HttpTool;
import os.iwares.com.inspectors.common.PrefUtils;
import os.iwares.com.inspectors.common.UIUtils;
import os.iwares.com.inspectors.model.TroubleListRes;
import os.iwares.com.inspectors.model.WorkHallEvent;

public class TroubleListActivity extends BaseActivity {

    @BindView(R.id.tv_titlebar_left)
    TextView tvTitlebarLeft;
    @BindView(R.id.tv_titlebar_center)
    TextView tvTitlebarCenter;
    @BindView(R.id.lv_trouble)
    ListView lvTrouble;
    @BindView(R.id.spinner_progress)
    Spinner spinnerProgress;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    /**
     * Replaced by a new instance on each getTroubleList call.
     */
    private HttpTool httpTool;
    private Gson gson;
    private KProgressHUD kProgressHUD;
    /**
     * Holds the last successfully parsed response; row clicks index into it, and the current
     * adapter is built from the same list.
     */
    private List<TroubleListRes> troubleListResList;
    /**
     * Marks the most recent request; callbacks compare against it by reference, not by contents.
     */
    Map<String, String> troubleListAcParams;
    private TroubleListviewAdapter troubleListviewAdapter;
    /**
     * Comma-separated filter sent as the progress query parameter; the default matches the value
     * set for spinner position 0.
     */
    private String progress = "1,2,3";
    /**
     * Label used in the empty-list message; it is set only in the spinner listener.
     */
    private String strEmpty;
    /**
     * Null means no colleague filter is sent; the value is also forwarded to the detail screen.
     */
    private String colleague = null;
    private String[] mStringArray;
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trouble_list);
        // Binding must come first, because initIconfont and initData both use the bound views.
        ButterKnife.bind(this);
        initIconfont();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so a destroyed activity stops receiving
        // refresh events.
        EventBus.getDefault().unregister(this);
    }

    private void initIconfont() {
        // The chevron text resource is drawn as a glyph from this asset font.
        Typeface iconfont = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        tvTitlebarLeft.setTypeface(iconfont);
        tvTitlebarLeft.setText(R.string.ic_chevron_left_24px);

        tvTitlebarCenter.setText(R.string.inspect_total);
    }

    private void initData() {
        //注册eventbus
        EventBus.getDefault().register(this);
        //接收Intent传过来的数据
        Intent intent = getIntent();
        // Each extra replaces its default only when present; an absent progress keeps 1,2,3.
        if (intent.getStringExtra("progress") != null) {
            progress = intent.getStringExtra("progress");
        }
        if (intent.getStringExtra("colleague") != null) {
            colleague = intent.getStringExtra("colleague");
        }

//        init ArrayAdapter
        mStringArray = getResources().getStringArray(R.array.spingarr);
        mAdapter = new SpinnerArrayAdapter(TroubleListActivity.this, mStringArray);
        spinnerProgress.setAdapter(mAdapter);
        // The selection callback also sends a request, so opening the screen can start more than
        // one request; the map-identity check in the callbacks ignores all but the latest.
        spinnerProgress.setOnItemSelectedListener(new ItemSelectedListenerImpl());
//        进入时状态为处置中，选中对应项
        if (progress.equals("1")) {
            // Position 1 is the entry whose listener case sets progress to 1, so the spinner
            // starts in step with that incoming value.
            spinnerProgress.setSelection(1);
        }

        // Both the Gson and the HUD must exist before getTroubleList runs, because it and its
        // callbacks use them.
        gson = new Gson();
        kProgressHUD = new KProgressHUD(TroubleListActivity.this);

        getTroubleList();
        lvTrouble.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the last parsed list, the same list the shown adapter was built
                // from.
                TroubleListRes troubleListRes = troubleListResList.get(position);
                String troubleListResStr = gson.toJson(troubleListRes);
                Intent it = new Intent(TroubleListActivity.this, TroubleDetailActivity.class);
                it.putExtra("trouble_detail", troubleListResStr);
                it.putExtra("colleague", colleague);
                startActivity(it);
            }
        });
    }

    /**
     * Delivered on the main thread; any WorkHallEvent reloads the list with the current filters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void workHallEventBus(WorkHallEvent workHallEvent) {
        Log.i("workHallEventBus", workHallEvent.getWorkHallData());
//        refresh data
        getTroubleList();
    }

    private void getTroubleList() {
        // Each call builds a fresh parameter map, so the map's identity can mark this request as
        // the latest.
        Map<String, String> troubleListHeads = new HashMap<>();
        final Map<String, String> troubleListParams = new HashMap<>();
        troubleListHeads.put("Authorization", PrefUtils.getString(UIUtils.getContext(), "eutoken", ""));
        // The Range header asks for objects 0 to 100, and the query sends sort as -created.
        troubleListHeads.put("Range", "objects=0-100");
        troubleListParams.put("sort", "-created");
        if (progress != null) {
            troubleListParams.put("progress", progress);
        }
        if (colleague != null) {
            troubleListParams.put("colleague", colleague);
        }
        // Recording this map as the latest makes callbacks from any earlier request return early.
        troubleListAcParams = troubleListParams;
        httpTool = new HttpTool(UIUtils.getContext()) {
            @Override
            protected void OnSuccess(ResultState resultState) {
                //只处理最近一次请求的回调
                if (troubleListAcParams != troubleListParams) {
                    return;
                }
                kProgressHUD.dismiss();
                Log.i("troublelist", resultState.getContent());
                Type type = new TypeToken<List<TroubleListRes>>() {
                }.getType();
                // The body is parsed as a JSON array of TroubleListRes.
                troubleListResList = gson.fromJson(resultState.getContent(), type);
                troubleListviewAdapter = new TroubleListviewAdapter(TroubleListActivity.this, troubleListResList);
                // View changes are posted to the UI thread.
                UIUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        lvTrouble.setAdapter(troubleListviewAdapter);
                        // An empty array hides the list and shows the empty label with the chosen
                        // category; for example, position 2 puts the solved-problems label into
                        // the message.
                        if (troubleListResList.size() == 0) {
                            tvEmpty.setVisibility(View.VISIBLE);
                            tvEmpty.setText("您还没有" + strEmpty + "记录");
                            lvTrouble.setVisibility(View.GONE);
                        } else {
                            tvEmpty.setVisibility(View.GONE);
                            lvTrouble.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            protected void OnFailure(ResultState resultState) {
                // Same staleness check as in OnSuccess, so a failed earlier request cannot replace
                // what the latest request shows.
                if (troubleListAcParams != troubleListParams) {
                    return;
                }
                kProgressHUD.dismiss();
                Log.i("troublelist", "失败！" + resultState.getContent());
                UIUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        tvEmpty.setVisibility(View.VISIBLE);
                        tvEmpty.setText("获取列表数据失败");
                        lvTrouble.setVisibility(View.GONE);
                        UIUtils.Toast("获取列表数据失败", false);
                    }
                });
            }
        };
        httpTool.get(AppNetConfig.TROUBLES_URL, troubleListParams, troubleListHeads);
        // The HUD is shown after the request is sent; the latest request's callback dismisses it,
        // and because it is cancellable the user can also close it.
        kProgressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("正在加载数据…")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
    }

    @OnClick({R.id.tv_titlebar_left})
    public void onClick() {
        finish();
    }

    /**
     * Each spinner position sets one progress value and one empty-list label; a position outside 0
     * to 5 keeps the previous values but still reloads.
     */
    private class ItemSelectedListenerImpl implements AdapterView.OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0:
                    progress = "1,2,3";
                    strEmpty = "上报问题";
                    break;
                case 1:
                    progress = "1";
                    strEmpty = "处置中的问题";
                    break;
                case 2:
                    progress = "2";
                    strEmpty = "已解决的问题";
                    break;
                case 3:
                    progress = "3";
                    strEmpty = "未解决的问题";
                    break;
                case 4:
                    progress = "4";
                    strEmpty = "已转联动处置的问题";
                    break;
                case 5:
                    progress = "5";
                    strEmpty = "已联动解决的问题";
                    break;
            }
            // Every delivered selection reloads with the filter just set.
            getTroubleList();
        }

        public void onNothingSelected(AdapterView<?> parent) {

        }
    }
}
