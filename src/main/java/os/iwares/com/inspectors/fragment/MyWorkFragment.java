/*
 * Lists the user's own inspection records from the server and opens one in InspectDetailActivity
 * when tapped. getInspectList sends the request when the view is built and again on each
 * WorkHallEvent, which StartInspect posts after starting an inspection. The reply is parsed on the
 * network thread into inspectListResList, then the adapter and empty-state text are set on the
 * main thread. The item click reads the same list.
 */
package os.iwares.com.inspectors.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import os.iwares.com.inspectors.R;
import os.iwares.com.inspectors.activity.InspectDetailActivity;
import os.iwares.com.inspectors.adapter.InspectListviewAdapter;
import os.iwares.com.inspectors.common.AppNetConfig;
import os.iwares.com.inspectors.common.HttpTool;
import os.iwares.com.inspectors.common.PrefUtils;
import os.iwares.com.inspectors.common.UIUtils;
import os.iwares.com.inspectors.model.InspectListRes;
import os.iwares.com.inspectors.model.WorkHallEvent;

/**
 * 我的工作：本人的巡查记录
 */
public class MyWorkFragment extends Fragment {
    @BindView(R.id.lv_inspect)
    ListView lvInspect;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    private Gson gson = new Gson();
    private HttpTool httpTool;
    /**
     * Null until the first reply is parsed; each reload replaces it as a whole.
     */
    private List<InspectListRes> inspectListResList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(container.getContext(), R.layout.fragment_my_work, null);
        ButterKnife.bind(this, view);
        // Registered when the view is made and unregistered only in onDestroy.
        EventBus.getDefault().register(this);
        lvInspect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent(getActivity(), InspectDetailActivity.class);
                // The tapped record is passed as JSON under "inspect_detail"; position indexes the
                // list last set on the adapter.
                it.putExtra("inspect_detail", gson.toJson(inspectListResList.get(position)));
                startActivity(it);
            }
        });
        getInspectList();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN delivery starts the reload from the main thread, whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void workHallEventBus(WorkHallEvent workHallEvent) {
        getInspectList();
    }

    private void getInspectList() {
        Map<String, String> inspectListHeads = new HashMap<>();
        Map<String, String> inspectListParams = new HashMap<>();
        inspectListHeads.put("Authorization", PrefUtils.getString(UIUtils.getContext(), "eutoken", ""));
        // The Range header limits the reply to objects 0-100 as the server counts them.
        inspectListHeads.put("Range", "objects=0-100");
        inspectListParams.put("sort", "-started");
        httpTool = new HttpTool(UIUtils.getContext()) {
            @Override
            protected void OnSuccess(ResultState resultState) {
                // Parsed here on the network thread; only the view updates are moved to the main
                // thread below.
                inspectListResList = gson.fromJson(resultState.getContent(), new TypeToken<List<InspectListRes>>() {
                }.getType());
                UIUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        lvInspect.setAdapter(new InspectListviewAdapter(UIUtils.getContext(), inspectListResList));
                        tvEmpty.setText("暂无巡查记录");
                        // The empty text is set on every success but shown only when the list is
                        // empty.
                        tvEmpty.setVisibility(inspectListResList.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }

            @Override
            protected void OnFailure(ResultState resultState) {
                Log.i("myinspectlist", "失败！" + resultState.getContent());
                UIUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the adapter is left as it was; only the message is set and
                        // made visible.
                        tvEmpty.setText("获取列表数据失败");
                        tvEmpty.setVisibility(View.VISIBLE);
                    }
                });
            }
        };
        httpTool.get(AppNetConfig.INSPECT_LIST_URL, inspectListParams, inspectListHeads);
    }
}
