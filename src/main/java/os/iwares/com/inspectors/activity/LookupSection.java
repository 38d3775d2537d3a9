/*
 * Lists monthly inspection-task summaries and opens that month's unit inspection records when a
 * row is tapped. initData sends one GET for the task list with the stored token. The success
 * callback stores the parsed list and sets it as the ListView's adapter on the UI thread, and a
 * failed request shows the error text in tvEmpty instead. The row click handler reads the same
 * list by position to pass its month to InspectListActivity.
 */
package os.iwares.com.inspectors.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import os.iwares.com.inspectors.R;
import os.iwares.com.inspectors.adapter.TaskHistoryListviewAdapter;
import os.iwares.com.inspectors.common.AppNetConfig;
import os.iwares.com.inspectors.common.HttpTool;
import os.iwares.com.inspectors.common.PrefUtils;
import os.iwares.com.inspectors.common.UIUtils;
import os.iwares.com.inspectors.model.TasksListRes;

/**
 * 区间查看：逐月的巡查任务完成情况
 */
public class LookupSection extends BaseActivity {
    @BindView(R.id.tv_titlebar_left)
    TextView tvTitlebarLeft;
    @BindView(R.id.tv_titlebar_center)
    TextView tvTitlebarCenter;
    @BindView(R.id.lv_taskhistory)
    ListView lvTaskhistory;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    private Gson gson;
    private HttpTool httpTool;
    /**
     * Filled only by OnSuccess and read by the click handler, so list entries and rows line up by
     * position.
     */
    private List<TasksListRes> tasksListResList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lookup_section);
        ButterKnife.bind(this);
        initIconfont();
        initData();
    }

    private void initIconfont() {
        Typeface iconfont = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        tvTitlebarLeft.setTypeface(iconfont);
        tvTitlebarLeft.setText(R.string.ic_chevron_left_24px);
        // The title is fixed here, unlike InspectListActivity, which builds it from its Intent
        // extras.
        tvTitlebarCenter.setText("区间查看");
    }

    private void initData() {
        gson = new Gson();
        Map<String, String> tasksListHeads = new HashMap<>();
        Map<String, String> tasksListParams = new HashMap<>();
        // The same "eutoken" value LoginActivity stores; an empty string is sent if none is saved.
        tasksListHeads.put("Authorization", PrefUtils.getString(UIUtils.getContext(), "eutoken", ""));
        tasksListHeads.put("Range", "objects=0-100");
        // Same Range window as the inspection list; sorting uses "-month", passed to the server as
        // is.
        tasksListParams.put("sort", "-month");
        httpTool = new HttpTool(UIUtils.getContext()) {
            @Override
            protected void OnSuccess(ResultState resultState) {
                tasksListResList = gson.fromJson(resultState.getContent(), new TypeToken<List<TasksListRes>>() {
                }.getType());
                UIUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // tvEmpty is not touched on success, so it only becomes visible after a
                        // failure.
                        lvTaskhistory.setAdapter(new TaskHistoryListviewAdapter(LookupSection.this, tasksListResList));
                    }
                });
            }

            @Override
            protected void OnFailure(ResultState resultState) {
                Log.i("taskslist", "失败！" + resultState.getContent());
                UIUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        tvEmpty.setText("获取列表数据失败");
                        tvEmpty.setVisibility(View.VISIBLE);
                    }
                });
            }
        };
        // Params and headers are built before this call, so they are complete when the GET starts.
        httpTool.get(AppNetConfig.TASKS_URL, tasksListParams, tasksListHeads);

        // 与工作大厅的月份一样，打开该月单位的巡查记录
        lvTaskhistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent(LookupSection.this, InspectListActivity.class);
                // is_company=true plus the row's month makes InspectListActivity fetch the unit's
                // records for that month; the month must suit its substring(0, 4) split, e.g.
                // "201705" becomes "2017年05月".
                it.putExtra("is_company", true);
                it.putExtra("month", tasksListResList.get(position).getMonth());
                startActivity(it);
            }
        });
    }

    /**
     * The left chevron closes the screen and returns to the caller.
     */
    @OnClick(R.id.tv_titlebar_left)
    public void onClick() {
        finish();
    }
}
