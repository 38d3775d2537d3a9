/*
 * Shows a list of inspection records fetched from the server, either the user's own or the unit's,
 * optionally for one month, and opens a detail screen when a row is tapped. onCreate binds views
 * and sets the icon font, then initData builds the title from Intent extras, sends one GET with
 * the stored token and installs the row click handler. The HttpTool callbacks parse the JSON into
 * inspectListResList and switch to the UI thread to fill the ListView or show the failure text.
 * The click handler reads that same list by position.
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
import os.iwares.com.inspectors.adapter.InspectListviewAdapter;
import os.iwares.com.inspectors.common.AppNetConfig;
import os.iwares.com.inspectors.common.HttpTool;
import os.iwares.com.inspectors.common.PrefUtils;
import os.iwares.com.inspectors.common.UIUtils;
import os.iwares.com.inspectors.model.InspectListRes;

/**
 * 巡查记录列表：本人的（默认）或本单位的（is_company），可按月份（month）
 */
public class InspectListActivity extends BaseActivity {
    @BindView(R.id.tv_titlebar_left)
    TextView tvTitlebarLeft;
    @BindView(R.id.tv_titlebar_center)
    TextView tvTitlebarCenter;
    @BindView(R.id.lv_inspect)
    ListView lvInspect;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    private Gson gson;
    private HttpTool httpTool;
    /**
     * Set only in OnSuccess; the row click handler indexes into it, so its positions match the
     * adapter's rows.
     */
    private List<InspectListRes> inspectListResList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspect_list);
        // Must follow setContentView, because the views are looked up in the inflated layout, and
        // precede initIconfont/initData, which use the bound fields.
        ButterKnife.bind(this);
        initIconfont();
        initData();
    }

    private void initIconfont() {
        Typeface iconfont = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        tvTitlebarLeft.setTypeface(iconfont);
        tvTitlebarLeft.setText(R.string.ic_chevron_left_24px);
    }

    private void initData() {
        gson = new Gson();
        Intent intent = getIntent();
        String month = intent.getStringExtra("month");
        boolean isCompany = intent.getBooleanExtra("is_company", false);
        // month needs at least four characters: the first four become the year and the rest the
        // month, e.g. "201705" gives "2017年05月我的巡查记录"; with no month only the record type is
        // shown.
        tvTitlebarCenter.setText((month == null ? "" : month.substring(0, 4) + "年" + month.substring(4) + "月")
                + (isCompany ? "单位巡查记录" : "我的巡查记录"));

        Map<String, String> inspectListHeads = new HashMap<>();
        Map<String, String> inspectListParams = new HashMap<>();
        // The token LoginActivity stores under "eutoken" after login; if none is saved the header
        // is sent as an empty string.
        inspectListHeads.put("Authorization", PrefUtils.getString(UIUtils.getContext(), "eutoken", ""));
        // Range asks for objects 0-100, so the list holds at most what the server returns for that
        // window.
        inspectListHeads.put("Range", "objects=0-100");
        inspectListParams.put("sort", "-started");
        if (month != null) {
            inspectListParams.put("month", month);
        }
        httpTool = new HttpTool(UIUtils.getContext()) {
            @Override
            protected void OnSuccess(ResultState resultState) {
                inspectListResList = gson.fromJson(resultState.getContent(), new TypeToken<List<InspectListRes>>() {
                }.getType());
                // Widget changes are posted through UIUtils.runOnUIThread so they run on the UI
                // thread whichever thread delivers the callback.
                UIUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        lvInspect.setAdapter(new InspectListviewAdapter(InspectListActivity.this, inspectListResList));
                        tvEmpty.setText("暂无巡查记录");
                        // The empty text shows only when the parsed list has no entries; otherwise
                        // it is hidden and the list is visible.
                        tvEmpty.setVisibility(inspectListResList.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }

            @Override
            protected void OnFailure(ResultState resultState) {
                Log.i("inspectlist", "失败！" + resultState.getContent());
                UIUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        tvEmpty.setText("获取列表数据失败");
                        tvEmpty.setVisibility(View.VISIBLE);
                    }
                });
            }
        };
        // is_company picks the unit-wide URL instead of the personal one; params and headers are
        // identical in both cases.
        httpTool.get(isCompany ? AppNetConfig.INSTITUTION_INSPECT_LIST_URL : AppNetConfig.INSPECT_LIST_URL,
                inspectListParams, inspectListHeads);

        lvInspect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent(InspectListActivity.this, InspectDetailActivity.class);
                // The tapped record is serialized back to JSON and passed as the "inspect_detail"
                // string extra, so InspectDetailActivity receives text, not the object.
                it.putExtra("inspect_detail", gson.toJson(inspectListResList.get(position)));
                startActivity(it);
            }
        });
    }

    /**
     * The left chevron item closes this screen and returns to whichever screen opened it.
     */
    @OnClick(R.id.tv_titlebar_left)
    public void onClick() {
        finish();
    }
}
