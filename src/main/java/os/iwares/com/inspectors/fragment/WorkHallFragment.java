/*
 * Shows the work hall: the account's details, the current month's task and problem counts with two
 * completion arcs, and a single-row grid of monthly tasks. onCreateView binds the views and loads
 * the icon font, then initData registers with EventBus, fills placeholders and calls
 * getWorkHallData; every WorkHallEvent repeats that refresh. Each of the three loaders first
 * paints from a JSON string cached in preferences, then requests fresh data with the stored token,
 * caches the reply and repaints on the UI thread. The loaders share the gson, httpTool and
 * parsed-model fields. Clicks open inspection or problem lists, filtered through intent extras.
 */
package os.iwares.com.inspectors.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import os.iwares.com.inspectors.R;
import os.iwares.com.inspectors.common.AppNetConfig;
import os.iwares.com.inspectors.activity.InspectListActivity;
import os.iwares.com.inspectors.activity.LoginActivity;
import os.iwares.com.inspectors.activity.LookupSection;
import os.iwares.com.inspectors.activity.TroubleListActivity;
import os.iwares.com.inspectors.adapter.TasksGridviewAdapter;
import os.iwares.com.inspectors.common.DataUtil;
import os.iwares.com.inspectors.common.HttpTool;
import os.iwares.com.inspectors.common.PrefUtils;
import os.iwares.com.inspectors.common.UIUtils;
import os.iwares.com.inspectors.model.AccountRes;
import os.iwares.com.inspectors.model.TasksDetailRes;
import os.iwares.com.inspectors.model.TasksListRes;
import os.iwares.com.inspectors.model.WorkHallEvent;
import os.iwares.com.inspectors.widget.ArcProgressView;
import os.iwares.com.inspectors.widget.LifeTextView;

public class WorkHallFragment extends Fragment {

    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_year)
    TextView tvYear;
    @BindView(R.id.tv_month)
    TextView tvMonth;
    @BindView(R.id.tv_111_content)
    TextView tv111Content;
    @BindView(R.id.tv_112_content)
    TextView tv112Content;
    @BindView(R.id.tv_113_content)
    TextView tv113Content;
    @BindView(R.id.tv_114_content)
    TextView tv114Content;
    @BindView(R.id.tv_121_content)
    TextView tv121Content;
    @BindView(R.id.tv_122_content)
    TextView tv122Content;
    @BindView(R.id.tv_123_content)
    TextView tv123Content;
    @BindView(R.id.tv_124_content)
    TextView tv124Content;
    @BindView(R.id.tv_311_content)
    TextView tv311Content;
    @BindView(R.id.tv_312_content)
    TextView tv312Content;
    @BindView(R.id.tv_313_content)
    TextView tv313Content;
    @BindView(R.id.tv_314_content)
    TextView tv314Content;
    @BindView(R.id.tv_inspect_end)
    TextView tvInspectEnd;
    @BindView(R.id.gv_taskslist)
    GridView gvTaskslist;
    @BindView(R.id.progress_arc1)
    ArcProgressView progressArc1;
    @BindView(R.id.progress_arc2)
    ArcProgressView progressArc2;
    @BindView(R.id.tv_inspecting)
    LifeTextView tvInspecting;

    /**
     * Created in initData before any loader runs. The loaders parse both cached and fresh JSON
     * with it, so initData must set it before getWorkHallData is called.
     */
    private Gson gson;
    /**
     * Loaded in initIconfont, which onCreateView calls before initData, so getAccountInfo can
     * already apply it to the company and phone rows.
     */
    private Typeface iconfont;
    /**
     * Reassigned by each of the three loaders, so after getWorkHallData it holds the tool created
     * by getTasksDetail.
     */
    private HttpTool httpTool;
    /**
     * The models below are assigned either from the cache or in a success callback. Each callback
     * then posts a Runnable that reads the field on the UI thread.
     */
    private AccountRes accountRes;
    private TasksDetailRes tasksDetailRes;
    private List<TasksListRes> tasksListResList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the view is not attached to container; the fragment
        // framework attaches the returned view itself.
        View view = View.inflate(container.getContext(), R.layout.fragment_work_hall, null);

        // Must run first, because initIconfont and initData write to the bound fields, which stay
        // null until bind assigns them.
        ButterKnife.bind(this, view);
        initIconfont();
        initData();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initData, so events stop reaching a fragment whose views
        // are gone. Every onCreateView registers again.
        EventBus.getDefault().unregister(this);
    }

    private void initIconfont() {
        // The text joins the ic_alert string resource with the inspecting label, and this typeface
        // is applied to the view before that text is set.
        iconfont = Typeface.createFromAsset(UIUtils.getContext().getAssets(), "iconfont/iconfont.ttf");
        tvInspecting.setTypeface(iconfont);
        tvInspecting.setText(getActivity().getResources().getString(R.string.ic_alert) +
                getActivity().getResources().getString(R.string.inspecting));
    }

    private void initData() {
        // EventBus throws if the same subscriber registers twice. This relies on onDestroyView
        // unregistering before the next onCreateView; workHallEventBus is the subscribed method.
        EventBus.getDefault().register(this);
        gson = new Gson();

        // 显示当前年月
        tvYear.setText(DataUtil.getYear() + "年");
        // Year and month come from DataUtil with unit suffixes. The same two calls are
        // concatenated into the month value used for the requests and intents further down.
        tvMonth.setText(DataUtil.getMonth() + "月");

        // Both arcs start at zero, and the counters below show "--" until a cached or fetched
        // value replaces them.
        progressArc1.setStrTitle("本月完成率");
        progressArc1.setStrContent("0%");
        progressArc1.setProgress(0.0f);

        progressArc2.setStrTitle("问题处置率");
        progressArc2.setStrContent("0%");
        progressArc2.setProgress(0.0f);

        tv111Content.setText("本月任务数：--天");
        tv112Content.setText("本月已完成：--天");
        tv113Content.setText("未完成任务：--天");
        tv114Content.setText("已提交报告：--份");
        tv121Content.setText("提交问题数：--例");
        tv122Content.setText("处理中问题：--例");
        tv123Content.setText("已解决问题：--例");
        tv124Content.setText("未解决问题：--例");

        // Runs last, because the loaders overwrite these placeholders and need gson to be set.
        getWorkHallData();
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the cached-data paths can touch
     * views directly. The event's payload is only logged, and every event triggers a full reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void workHallEventBus(WorkHallEvent workHallEvent) {
        Log.i("workHallEventBus", workHallEvent.getWorkHallData());
        getWorkHallData();
    }

    /**
     * Each loader paints only its own views and shares nothing with the others except gson and
     * httpTool, so their order only decides which request is sent first.
     */
    private void getWorkHallData() {
        getAccountInfo();
        getTasksList();
        getTasksDetail();
    }

    // 获取任务列表数据
    private void getTasksList() {
        // 从本地缓存中取出数据并展示
        String strTasksList = PrefUtils.getString(UIUtils.getContext(), "tasks_list", "");
        // An empty string means nothing is cached yet, so the grid stays untouched until the
        // network reply arrives.
        if (!strTasksList.isEmpty()) {
            Type type = new TypeToken<List<TasksListRes>>() {
            }.getType();
            // The anonymous TypeToken subclass carries the List<TasksListRes> element type to
            // Gson, which a plain List.class would lose.
            tasksListResList = gson.fromJson(strTasksList, type);
            gvTaskslist.setAdapter(new TasksGridviewAdapter(UIUtils.getContext(), tasksListResList));
            // horizontalLayout sizes the grid from tasksListResList, so the list must be assigned
            // before this call.
            horizontalLayout();
        }

        Map<String, String> tasksListHeads = new HashMap<>();
        Map<String, String> tasksListParams = new HashMap<>();

        // The Authorization value is read from the eutoken preference, the same key the other two
        // loaders use and the account failure path clears.
        tasksListHeads.put("Authorization", PrefUtils.getString(UIUtils.getContext(), "eutoken", ""));
        tasksListHeads.put("Range", "objects=0-100");

        tasksListParams.put("sort", "-month");

        httpTool = new HttpTool(UIUtils.getContext()) {
            @Override
            protected void OnSuccess(final ResultState resultState) {
                Log.i("taskslist", resultState.getContent());
                // The raw reply is cached before parsing, so the next refresh, or the next time
                // the fragment opens, paints this list immediately from the tasks_list key.
                PrefUtils.setString(UIUtils.getContext(), "tasks_list", resultState.getContent());

                Type type = new TypeToken<List<TasksListRes>>() {
                }.getType();
                tasksListResList = gson.fromJson(resultState.getContent(), type);

                UIUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // The callback can arrive after the fragment has left its activity.
                        // Returning on a null getActivity() skips the repaint; horizontalLayout
                        // needs the activity's window manager.
                        if (getActivity() == null) {
                            return;
                        }
                        gvTaskslist.setAdapter(new TasksGridviewAdapter(UIUtils.getContext(), tasksListResList));
                        horizontalLayout();
                    }
                });
            }

            @Override
            protected void OnFailure(final ResultState resultState) {
                Log.i("taskslist", "失败！" + resultState.getContent());

                UIUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // Failure only shows a toast; a list already drawn from the cache stays on
                        // screen.
                        UIUtils.Toast("获取列表数据失败", false);
                    }
                });
            }
        };
        httpTool.get(AppNetConfig.TASKS_URL, tasksListParams, tasksListHeads);
    }

    // 获取当月详细数据
    private void getTasksDetail() {
        // 从本地缓存中取出数据并展示
        String strTasksDetail = PrefUtils.getString(UIUtils.getContext(), "tasks_detail", "");
        if (!strTasksDetail.isEmpty()) {
            // The cached branch below mirrors the success callback's Runnable line for line, so
            // any change to the figures must be made in both places.
            tasksDetailRes = gson.fromJson(strTasksDetail, TasksDetailRes.class);

            tv111Content.setText("本月任务数：" + tasksDetailRes.getPlanned() + "天");
            tv112Content.setText("本月已完成：" + tasksDetailRes.getCompleted() + "天");
            DecimalFormat df = new DecimalFormat("0.0");
            // Task arc is completed * 100 / planned. For example, planned 20 and completed 15 give
            // 75.0; a planned count of 0 yields 0.0 instead of dividing by zero.
            float tastProgress = tasksDetailRes.getPlanned() != 0
                    ? tasksDetailRes.getCompleted() * 100.0f / tasksDetailRes.getPlanned() : 0.0f;
            String tastFormat = df.format(tastProgress);
            progressArc1.setStrContent(tastFormat + "%");
            progressArc1.setProgress(tastProgress);
            // Remaining days are planned minus completed, floored at 0, so completing more than
            // planned never shows a negative count.
            tv113Content.setText("未完成任务：" +
                    (tasksDetailRes.getPlanned() - tasksDetailRes.getCompleted() > 0 ? tasksDetailRes.getPlanned() - tasksDetailRes.getCompleted() : 0)
                            + "天");
            tv114Content.setText("已提交报告：" + tasksDetailRes.getReported() + "份");

            // Submitted problems are pending + unsolved + solved.
            tv121Content.setText("提交问题数：" + (tasksDetailRes.getPending() + tasksDetailRes.getUnsolved() + tasksDetailRes.getSolved()) + "例");
            tv122Content.setText("处理中问题：" + tasksDetailRes.getPending() + "例");
            tv123Content.setText("已解决问题：" + tasksDetailRes.getSolved() + "例");
            tv124Content.setText("未解决问题：" + tasksDetailRes.getUnsolved() + "例");
            // These defaults stay at "0.0" and 0 when all three counts sum to zero, which avoids
            // dividing by zero.
            String troubleFormat = "0.0";
            float troubleProgress = 0.0f;
            if (tasksDetailRes.getPending() + tasksDetailRes.getUnsolved() + tasksDetailRes.getSolved() != 0) {
                // Second arc divides solved + unsolved by the total. For example, pending 2,
                // unsolved 1 and solved 5 give 6 * 100 / 8 = 75.0.
                troubleProgress = (tasksDetailRes.getSolved() + tasksDetailRes.getUnsolved()) * 100.0f /
                        (tasksDetailRes.getPending() + tasksDetailRes.getUnsolved() + tasksDetailRes.getSolved());
                troubleFormat = df.format(troubleProgress);
            }
            progressArc2.setStrContent(troubleFormat + "%");
            progressArc2.setProgress(troubleProgress);
        }

        Map<String, String> tasksDetailHeads = new HashMap<>();
        // The detail path is the tasks URL plus a slash and the year and month concatenated, the
        // same value sent as the month parameter for the account request.
        String tasksDetailUrl = AppNetConfig.TASKS_URL + "/" + DataUtil.getYear() + DataUtil.getMonth();

        tasksDetailHeads.put("Authorization", PrefUtils.getString(UIUtils.getContext(), "eutoken", ""));

        httpTool = new HttpTool(UIUtils.getContext()) {
            @Override
            protected void OnSuccess(final ResultState resultState) {
                Log.i("tasksdetail", resultState.getContent());
                // Cached before parsing, like the tasks list, so the next load starts from this
                // reply.
                PrefUtils.setString(UIUtils.getContext(), "tasks_detail", resultState.getContent());

                tasksDetailRes = gson.fromJson(resultState.getContent(), TasksDetailRes.class);

                UIUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // Repeats the cached-branch computation on the fresh reply, including the
                        // zero-planned and zero-total guards.
                        tv111Content.setText("本月任务数：" + tasksDetailRes.getPlanned() + "天");
                        tv112Content.setText("本月已完成：" + tasksDetailRes.getCompleted() + "天");
                        DecimalFormat df = new DecimalFormat("0.0");
                        float tastProgress = tasksDetailRes.getPlanned() != 0
                                ? tasksDetailRes.getCompleted() * 100.0f / tasksDetailRes.getPlanned() : 0.0f;
                        String tastFormat = df.format(tastProgress);
                        progressArc1.setStrContent(tastFormat + "%");
                        progressArc1.setProgress(tastProgress);
                        tv113Content.setText("未完成任务：" +
                                (tasksDetailRes.getPlanned() - tasksDetailRes.getCompleted() > 0 ? tasksDetailRes.getPlanned() - tasksDetailRes.getCompleted() : 0)
                                        + "天");
                        tv114Content.setText("已提交报告：" + tasksDetailRes.getReported() + "份");

                        tv121Content.setText("提交问题数：" + (tasksDetailRes.getPending() + tasksDetailRes.getUnsolved() + tasksDetailRes.getSolved()) + "例");
                        tv122Content.setText("处理中问题：" + tasksDetailRes.getPending() + "例");
                        tv123Content.setText("已解决问题：" + tasksDetailRes.getSolved() + "例");
                        tv124Content.setText("未解决问题：" + tasksDetailRes.getUnsolved() + "例");
                        String troubleFormat = "0.0";
                        float troubleProgress = 0.0f;
                        if (tasksDetailRes.getPending() + tasksDetailRes.getUnsolved() + tasksDetailRes.getSolved() != 0) {
                            troubleProgress = (tasksDetailRes.getSolved() + tasksDetailRes.getUnsolved()) * 100.0f /
                                    (tasksDetailRes.getPending() + tasksDetailRes.getUnsolved() + tasksDetailRes.getSolved());
                            troubleFormat = df.format(troubleProgress);
                        }
                        progressArc2.setStrContent(troubleFormat + "%");
                        progressArc2.setProgress(troubleProgress);
                    }
                });
            }

            @Override
            protected void OnFailure(final ResultState resultState) {
                // Failure is only logged, leaving cached or placeholder figures on screen.
                Log.i("tasksdetail", "失败！" + resultState.getContent());
            }
        };
        // No query parameters are sent, because the month is already in the path.
        httpTool.get(tasksDetailUrl, null, tasksDetailHeads);
    }

    // 获取当前账号的基本信息
    private void getAccountInfo() {
        String strAccount = PrefUtils.getString(UIUtils.getContext(), "account", "");
        if (!strAccount.isEmpty()) {
            // Painted from the cache before any request, so the header and the four counters
            // appear without waiting for the network.
            accountRes = gson.fromJson(strAccount, AccountRes.class);

            tvCompany.setTypeface(iconfont);
            tvPhone.setTypeface(iconfont);

            // The ic_unit and ic_phone strings are prefixed to the values, and iconfont is applied
            // to both rows just above.
            tvCompany.setText(getActivity().getResources().getString(R.string.ic_unit) + accountRes.getInstitution());
            tvPhone.setText(getActivity().getResources().getString(R.string.ic_phone) + accountRes.getUsername());
            tvName.setText(accountRes.getName());
            tv311Content.setText(accountRes.getInspections().getMonthly() + "");
            tv312Content.setText(accountRes.getInspections().getTotal() + "");
            // tv313Content shows all problems (pending + solved + unsolved) and tv314Content only
            // solved + unsolved. onClick opens the ll_313 and ll_314 rows with progress filters
            // "1,2,3" and "2,3".
            tv313Content.setText(accountRes.getTroubles().getPending() + accountRes.getTroubles().getSolved() + accountRes.getTroubles().getUnsolved() + "");
            tv314Content.setText(accountRes.getTroubles().getSolved() + accountRes.getTroubles().getUnsolved() + "");
        }

        Map<String, String> accountHeads = new HashMap<>();
        Map<String, String> accountParams = new HashMap<>();
        accountHeads.put("Authorization", PrefUtils.getString(UIUtils.getContext(), "eutoken", ""));
        // The month parameter is year followed by month, the same concatenation used for the
        // detail URL and the month extras.
        accountParams.put("month", DataUtil.getYear() + DataUtil.getMonth());

        httpTool = new HttpTool(UIUtils.getContext()) {
            @Override
            protected void OnSuccess(final ResultState resultState) {
                Log.i("account", "获取信息成功");
                // Cached under the same account key that the failure path clears.
                PrefUtils.setString(UIUtils.getContext(), "account", resultState.getContent());

                accountRes = gson.fromJson(resultState.getContent(), AccountRes.class);

                UIUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the repaint once the fragment has no activity, since the text
                        // lookups go through getActivity().
                        if (getActivity() == null) {
                            return;
                        }
                        tvCompany.setTypeface(iconfont);
                        tvPhone.setTypeface(iconfont);

                        tvCompany.setText(getActivity().getResources().getString(R.string.ic_unit) + accountRes.getInstitution());
                        tvPhone.setText(getActivity().getResources().getString(R.string.ic_phone) + accountRes.getUsername());
                        tvName.setText(accountRes.getName());
                        tv311Content.setText(accountRes.getInspections().getMonthly() + "");
                        tv312Content.setText(accountRes.getInspections().getTotal() + "");
                        tv313Content.setText(accountRes.getTroubles().getPending() + accountRes.getTroubles().getSolved() + accountRes.getTroubles().getUnsolved() + "");
                        tv314Content.setText(accountRes.getTroubles().getSolved() + accountRes.getTroubles().getUnsolved() + "");
                    }
                });
            }

            @Override
            protected void OnFailure(final ResultState resultState) {
                Log.i("account", "失败！" + resultState.getContent());

                UIUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        UIUtils.Toast("获取账号信息失败，请重新登录", false);

                        // Token and cached account are cleared before the activity check, so even
                        // a detached fragment forces a fresh login next time. With an activity
                        // present, LoginActivity opens and the host activity finishes.
                        PrefUtils.setString(UIUtils.getContext(), "eutoken", "");
                        PrefUtils.setString(UIUtils.getContext(), "account", "");
                        if (getActivity() == null) {
                            return;
                        }

                        Intent it = new Intent(UIUtils.getContext(), LoginActivity.class);
                        startActivity(it);
                        getActivity().finish();
                    }
                });
            }
        };
        httpTool.get(AppNetConfig.ACCOUNT_URL, accountParams, accountHeads);
    }

    @OnClick({R.id.btn_lookup_section, R.id.ll_month, R.id.ll_311, R.id.ll_312, R.id.ll_313, R.id.ll_314,
            R.id.ll_tasks, R.id.ll_troubles})
    public void onClick(View view) {
        // One handler serves every id listed in @OnClick, and an id with no matching case does
        // nothing.
        switch (view.getId()) {
            case R.id.btn_lookup_section:
                // 打开区间查看界面
                Intent it = new Intent(getActivity(), LookupSection.class);
                startActivity(it);
                break;
            case R.id.ll_311:
                // 打开本月巡查列表详情界面
                Intent it311 = new Intent(getActivity(), InspectListActivity.class);
                // ll_311 passes the current month, while ll_312 opens the same activity with no
                // extras.
                it311.putExtra("month", DataUtil.getYear() + DataUtil.getMonth());
                startActivity(it311);
                break;
            case R.id.ll_312:
                // 打开所有巡查列表详情界面
                Intent it312 = new Intent(getActivity(), InspectListActivity.class);
                startActivity(it312);
                break;
            case R.id.ll_313:
                // 打开所有问题列表详情界面
                Intent it313 = new Intent(getActivity(), TroubleListActivity.class);
                // progress "1,2,3" here versus "2,3" for ll_314 is the only difference between the
                // two problem-list intents.
                it313.putExtra("progress", "1,2,3");
                startActivity(it313);
                break;
            case R.id.ll_314:
                // 打开进度为2、3的问题列表详情界面
                Intent it314 = new Intent(getActivity(), TroubleListActivity.class);
                it314.putExtra("progress", "2,3");
                startActivity(it314);
                break;
            case R.id.ll_month:
                // 打开本月巡查任务详情界面
                Intent itMonth = new Intent(getActivity(), InspectListActivity.class);
                // ll_month and ll_tasks build identical intents: is_company set to true plus the
                // current month. ll_311 sends the month without is_company.
                itMonth.putExtra("is_company", true);
                itMonth.putExtra("month", DataUtil.getYear() + DataUtil.getMonth());
                startActivity(itMonth);
                break;
            case R.id.ll_tasks:
                // 打开本月任务列表
                Intent itTasks = new Intent(getActivity(), InspectListActivity.class);
                itTasks.putExtra("is_company", true);
                // 传参：月份
                itTasks.putExtra("month", DataUtil.getYear() + DataUtil.getMonth());
                startActivity(itTasks);
                break;
            case R.id.ll_troubles:
                // 打开所有问题详情列表界面
                Intent itTroubles = new Intent(getActivity(), TroubleListActivity.class);
                itTroubles.putExtra("progress", "1,2,3");
                // colleague "1" is the only difference from the ll_313 intent.
                itTroubles.putExtra("colleague", "1");
                startActivity(itTroubles);
                break;
        }
    }

    /**
     * The three state methods only toggle visibility: inspecting shows tvInspecting, begin hides
     * both, end shows tvInspectEnd.
     */
    public void changeInspecting() {
        tvInspecting.setVisibility(View.VISIBLE);
        tvInspectEnd.setVisibility(View.GONE);
    }

    public void changeInspectBegin() {
        tvInspecting.setVisibility(View.GONE);
        tvInspectEnd.setVisibility(View.GONE);
    }

    public void changeInspectEnd() {
        tvInspecting.setVisibility(View.GONE);
        tvInspectEnd.setVisibility(View.VISIBLE);
    }

    /**
     * Lays the grid out as a single row with one column per entry in tasksListResList. It must run
     * after that list is set, and it also replaces the item click listener.
     */
    public void horizontalLayout() {
        // An empty list gives a width of 0 and zero columns.
        int size = tasksListResList.size();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        // Each entry gets 110 dp of grid width but a 100 dp column. For example, density 2.0 and 6
        // months give a grid 1320 px wide with 200 px columns, and the 10 spacing is in raw
        // pixels.
        int allWidth = (int) (110 * size * density);
        int itemWidth = (int) (100 * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        gvTaskslist.setLayoutParams(params);
        gvTaskslist.setColumnWidth(itemWidth);
        gvTaskslist.setHorizontalSpacing(10);
        gvTaskslist.setStretchMode(GridView.NO_STRETCH);
        gvTaskslist.setNumColumns(size);
        gvTaskslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 不同月份的巡查任务列表展示
                Intent tourThisMonthIt = new Intent(getActivity(), InspectListActivity.class);
                tourThisMonthIt.putExtra("is_company", true);
                // position indexes the same list the adapter was built from, so the clicked cell's
                // own month is passed. A later refresh replaces the list and resets the adapter
                // together.
                tourThisMonthIt.putExtra("month", tasksListResList.get(position).getMonth());
                startActivity(tourThisMonthIt);
            }
        });
    }
}
