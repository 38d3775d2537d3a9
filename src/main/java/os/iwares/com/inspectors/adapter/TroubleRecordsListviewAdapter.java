/*
 * Lists the handling records of one trouble report, each with creation time, name, content and an
 * optional grid of photos. For rows with images, getView builds a fresh ImgSimpleGridviewAdapter
 * over that record's images and sets it on the nested NoScrollGridView. A tap on a photo opens
 * ImageZoom at that photo's index over the same image list. The record list can be replaced
 * through setRecordsBeans.
 */
package os.iwares.com.inspectors.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.liji.imagezoom.util.ImageZoom;

import java.util.List;

import os.iwares.com.inspectors.R;
import os.iwares.com.inspectors.common.TimeUtils;
import os.iwares.com.inspectors.model.TroubleListRes;
import os.iwares.com.inspectors.widget.NoScrollGridView;

public class TroubleRecordsListviewAdapter extends BaseAdapter {


    @Override
    public int getCount() {
        return recordsBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return recordsBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private Context context;
    private List<TroubleListRes.RecordsBean> recordsBeans;
    /**
     * Holds only the grid adapter made by the latest bind; each row's grid keeps its own instance
     * through setAdapter.
     */
    private ImgSimpleGridviewAdapter imgSimpleGridviewAdapter;

    public List<TroubleListRes.RecordsBean> getRecordsBeans() {
        return recordsBeans;
    }

    /**
     * Replaces the reference only; the caller must call notifyDataSetChanged for the list to
     * redraw.
     */
    public void setRecordsBeans(List<TroubleListRes.RecordsBean> recordsBeans) {
        this.recordsBeans = recordsBeans;
    }

    public TroubleRecordsListviewAdapter(Context context, List<TroubleListRes.RecordsBean> recordsBeans) {

        this.context = context;
        this.recordsBeans = recordsBeans;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_listview_trouble_records, null);
            viewHolder.tvTime = (TextView) (convertView.findViewById(R.id.tv_item_time));
            viewHolder.tvName = (TextView) (convertView.findViewById(R.id.tv_item_name));
            viewHolder.tvContent = (TextView) (convertView.findViewById(R.id.tv_item_content));
            viewHolder.gvPhoto = (NoScrollGridView) (convertView.findViewById(R.id.gv_item_photo));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The full formatted creation time is shown whole, unlike the trouble list, which splits
        // it into date and time.
        final String times = TimeUtils.times(recordsBeans.get(position).getCreated());
        viewHolder.tvTime.setText(times);
        viewHolder.tvName.setText(recordsBeans.get(position).getName());
        viewHolder.tvContent.setText(recordsBeans.get(position).getContent());
        // A null image list hides the grid; otherwise the grid is made visible again, since a
        // recycled row may have had it hidden.
        if (recordsBeans.get(position).getImages()==null){
            viewHolder.gvPhoto.setVisibility(View.GONE);
        }else {
            viewHolder.gvPhoto.setVisibility(View.VISIBLE);
            // 列表项内嵌的图片网格
            imgSimpleGridviewAdapter = new ImgSimpleGridviewAdapter(context, recordsBeans.get(position).getImages());
            viewHolder.gvPhoto.setAdapter(imgSimpleGridviewAdapter);
            viewHolder.gvPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int gvPosition, long id) {
                    // position is this row's index, captured as final, and gvPosition is the
                    // tapped cell, so the zoom opens on that photo within the record's image list.
                    ImageZoom.show(context, gvPosition, recordsBeans.get(position).getImages());
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvTime;
        TextView tvName;
        TextView tvContent;
        NoScrollGridView gvPhoto;
    }
}
