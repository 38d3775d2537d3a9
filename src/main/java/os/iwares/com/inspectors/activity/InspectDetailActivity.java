/*
 * Shows a single inspection record that arrives as a JSON intent extra. onCreate inflates the
 * layout, binds views and styles the title bar, then initData parses the record and fills text
 * rows, photo grids and a map marker. Layout sections are hidden or shown according to which
 * fields the record carries, so the same screen serves records at different stages. The MapView is
 * driven through onResume, onPause and onDestroy, and onDestroy reuses the map handle set in
 * initData. Tapping a photo opens a zoom viewer at that index, and the left title icon closes the
 * screen.
 */
package os.iwares.com.inspectors.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.liji.imagezoom.util.ImageZoom;

import os.iwares.com.inspectors.R;
import os.iwares.com.inspectors.adapter.ImgSimpleGridviewAdapter;
import os.iwares.com.inspectors.common.TimeUtils;
import os.iwares.com.inspectors.model.InspectListRes;
import os.iwares.com.inspectors.widget.NoScrollGridView;

public class InspectDetailActivity extends BaseActivity {
    @BindView(R.id.tv_titlebar_left)
    TextView tvTitlebarLeft;
    @BindView(R.id.tv_titlebar_center)
    TextView tvTitlebarCenter;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.gv_start_photo)
    NoScrollGridView gvStartPhoto;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.gv_end_photo)
    NoScrollGridView gvEndPhoto;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.bmapView)
    MapView bmapView;
    @BindView(R.id.tv_param01)
    TextView tvParam01;
    @BindView(R.id.tv_param02)
    TextView tvParam02;
    @BindView(R.id.tv_param03)
    TextView tvParam03;
    @BindView(R.id.tv_param04)
    TextView tvParam04;
    @BindView(R.id.tv_param05)
    TextView tvParam05;
    @BindView(R.id.tv_param06)
    TextView tvParam06;
    @BindView(R.id.tv_param07)
    TextView tvParam07;
    @BindView(R.id.tv_param08)
    TextView tvParam08;
    @BindView(R.id.ll_param)
    LinearLayout llParam;
    @BindView(R.id.ll_remark)
    LinearLayout llRemark;
    @BindView(R.id.ll_start_photo)
    LinearLayout llStartPhoto;
    @BindView(R.id.ll_end_time)
    LinearLayout llEndTime;
    @BindView(R.id.ll_end_photo)
    LinearLayout llEndPhoto;
    @BindView(R.id.ll_end_inspect)
    LinearLayout llEndInspect;
    /**
     * Raw JSON from the "inspect_detail" extra; stored as a field but only read inside initData.
     */
    private String inspectDetail;
    /**
     * Map controller taken from bmapView in initData; onDestroy relies on it having been assigned
     * there.
     */
    BaiduMap mBaiduMap;
    private Gson gson;
    /**
     * Each adapter is created only when its image list is non-null, so either one may stay null.
     */
    ImgSimpleGridviewAdapter startImgSimpleGridviewAdapter;
    ImgSimpleGridviewAdapter endImgSimpleGridviewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before bind, and bind before the two init calls, because both
        // init methods read the bound view fields.
        setContentView(R.layout.activity_inspect_detail);
        ButterKnife.bind(this);
        initIconfont();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location layer is switched off before the MapView itself is destroyed, and the view
        // field is then cleared.
        mBaiduMap.setMyLocationEnabled(false);
        bmapView.onDestroy();
        bmapView = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        bmapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        bmapView.onPause();
    }

    private void initIconfont() {
        // The left title text is a glyph string that renders as an icon only with this asset
        // typeface, so the font is set before the text.
        Typeface iconfont = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        tvTitlebarLeft.setTypeface(iconfont);
        tvTitlebarLeft.setText(R.string.ic_chevron_left_24px);
        tvTitlebarCenter.setText(getResources().getString(R.string.inspect_report_detail));
    }

    private void initData() {
        gson = new Gson();
        Intent intent = getIntent();
        mBaiduMap = bmapView.getMap();
        // When the extra is absent, nothing below runs and every section keeps its layout default.
        inspectDetail = intent.getStringExtra("inspect_detail");
        if (inspectDetail != null) {
            final InspectListRes inspectListRes = gson.fromJson(inspectDetail, InspectListRes.class);
            tvAddress.setText(inspectListRes.getAddress());

            String startTime = TimeUtils.times(inspectListRes.getStarted());
            // Only the characters from index 11 onward of the formatted start time are shown.
            tvStartTime.setText(startTime.substring(11));

            // Parameter and remark rows are made visible only when progress equals 3; for any
            // other value they keep their layout visibility and stay unfilled.
            if (inspectListRes.getProgress() == 3) {
                llParam.setVisibility(View.VISIBLE);
                llRemark.setVisibility(View.VISIBLE);
                tvRemark.setText(inspectListRes.getRemark());
                //设置参数
                tvParam01.setText(""+inspectListRes.getPublicized());
                // Each value is turned into text by string concatenation before it is passed to
                // setText.
                tvParam02.setText(""+inspectListRes.getIncivility01());
                tvParam03.setText(""+inspectListRes.getIncivility02());
                tvParam04.setText(""+inspectListRes.getIncivility03());
                tvParam05.setText(""+inspectListRes.getIncivility04());
                tvParam06.setText(""+inspectListRes.getIncivility05());
                tvParam07.setText(""+inspectListRes.getIncivility06());
                tvParam08.setText(""+inspectListRes.getIncivility07());
            }
            if (inspectListRes.getStartImages() == null) {
                llStartPhoto.setVisibility(View.GONE);
            } else {
                startImgSimpleGridviewAdapter = new ImgSimpleGridviewAdapter(this, inspectListRes.getStartImages());
                gvStartPhoto.setAdapter(startImgSimpleGridviewAdapter);
            }
            // Three cases: ended == 0 with no end images hides the whole end block; ended == 0
            // with images hides only the end-time row and fills the grid; a non-zero ended with
            // null images shows the time and hides the photo row.
            if (inspectListRes.getEnded() == 0L && inspectListRes.getEndImages() == null) {
                llEndInspect.setVisibility(View.GONE);
            } else {
                if (inspectListRes.getEnded() == 0L) {
                    llEndTime.setVisibility(View.GONE);
                } else {
                    String endTime = TimeUtils.times(inspectListRes.getEnded());
                    tvEndTime.setText(endTime.substring(11));
                }
                if (inspectListRes.getEndImages() == null) {
                    llEndPhoto.setVisibility(View.GONE);
                } else {
                    endImgSimpleGridviewAdapter = new ImgSimpleGridviewAdapter(this, inspectListRes.getEndImages());
                    gvEndPhoto.setAdapter(endImgSimpleGridviewAdapter);
                }
            }

            // Existing overlays are removed first so the map carries only the single pin for this
            // record.
            mBaiduMap.clear();

            LatLng p1 = new LatLng(inspectListRes.getLatitude(), inspectListRes.getLongitude());

            OverlayOptions option1 = new MarkerOptions()
                    .position(p1)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin));

            mBaiduMap.addOverlay(option1);
            //定义地图状态
            MapStatus.Builder builder = new MapStatus.Builder();
            // Centres on the record's point at zoom 18, and the camera moves there with animation
            // rather than jumping.
            builder.target(p1).zoom(18.0f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));


            // The listeners capture the final parsed record, so the zoom viewer receives the same
            // list the grid shows, opened at the tapped position.
            gvStartPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ImageZoom.show(InspectDetailActivity.this, position, inspectListRes.getStartImages());
                }
            });

            gvEndPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ImageZoom.show(InspectDetailActivity.this, position, inspectListRes.getEndImages());
                }
            });
        }
    }

    /**
     * Bound to the left title icon; finishing the activity returns to the previous screen.
     */
    @OnClick(R.id.tv_titlebar_left)
    public void onClick() {
        finish();
    }
}
