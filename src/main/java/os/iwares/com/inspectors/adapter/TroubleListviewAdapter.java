/*
 * Lists trouble reports in a ListView, one row per TroubleListRes, showing address, category,
 * last-modified date and time, how many handling records it has, and a progress badge. getView
 * caches seven text views per row in a holder kept as the row's tag and rewrites each of them on
 * every bind. Visibility of the records count and its companion view is reset both ways, because
 * rows are recycled.
 */
package os.iwares.com.inspectors.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import os.iwares.com.inspectors.R;
import os.iwares.com.inspectors.common.TimeUtils;
import os.iwares.com.inspectors.model.TroubleListRes;

public class TroubleListviewAdapter extends BaseAdapter {
    @Override
    public int getCount() {
        return troubleListResList.size();
    }

    @Override
    public Object getItem(int position) {
        return troubleListResList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private Context context;
    private List<TroubleListRes> troubleListResList;

    public TroubleListviewAdapter(Context context, List<TroubleListRes> troubleListResList) {

        this.context = context;
        this.troubleListResList = troubleListResList;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // First use of a row: inflate and look up all seven views once; later binds reuse them
        // through the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_listview_trouble, null);
            viewHolder.tvDate = (TextView) (convertView.findViewById(R.id.tv_item_date));
            viewHolder.tvAddress = (TextView) (convertView.findViewById(R.id.tv_item_address));
            viewHolder.tvCategory = (TextView) (convertView.findViewById(R.id.tv_item_category));
            viewHolder.tvProgress = (TextView) (convertView.findViewById(R.id.tv_item_progress));
            viewHolder.tvTime = (TextView) (convertView.findViewById(R.id.tv_item_time));
            viewHolder.tvRecordsTimes = (TextView) (convertView.findViewById(R.id.tv_item_records_times));
            viewHolder.tvDeal = (TextView) (convertView.findViewById(R.id.tv_item_deal));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvAddress.setText(troubleListResList.get(position).getAddress());
        // The formatted modified time is cut in two. Its first ten characters go to the date view
        // and everything from index 11 to the time view, so the character at index 10 appears in
        // neither. The string must be at least eleven characters long.
        String times = TimeUtils.times(troubleListResList.get(position).getModified());
        viewHolder.tvDate.setText(times.substring(0,10));
        viewHolder.tvTime.setText(times.substring(11));
        viewHolder.tvCategory.setText(troubleListResList.get(position).getCategory());
        // A null records list hides both record views; a non-null one, even empty, shows them with
        // its size, so an empty list shows 0.
        if (troubleListResList.get(position).getRecords()!=null){
            viewHolder.tvDeal.setVisibility(View.VISIBLE);
            viewHolder.tvRecordsTimes.setVisibility(View.VISIBLE);
            viewHolder.tvRecordsTimes.setText(troubleListResList.get(position).getRecords().size()+"");
        }else {
            viewHolder.tvDeal.setVisibility(View.GONE);
            viewHolder.tvRecordsTimes.setVisibility(View.GONE);
        }
        // Progress codes 1 to 5 each have their own label; 1 uses the yellow badge, 2 green, and
        // 3, 4, 5 and every other value red. Any code outside 1 to 5, such as 0, falls to the
        // default label 未开始.
        switch (troubleListResList.get(position).getProgress()) {
            case 1:
                viewHolder.tvProgress.setText("处置中");
                viewHolder.tvProgress.setBackgroundResource(R.drawable.icon_round_yellow);
                break;
            case 2:
                viewHolder.tvProgress.setText("已解决");
                viewHolder.tvProgress.setBackgroundResource(R.drawable.icon_round_green);
                break;
            case 3:
                viewHolder.tvProgress.setText("未解决");
                viewHolder.tvProgress.setBackgroundResource(R.drawable.icon_round_red);
                break;
            case 4:
                viewHolder.tvProgress.setText("已转联动处置");
                viewHolder.tvProgress.setBackgroundResource(R.drawable.icon_round_red);
                break;
            case 5:
                viewHolder.tvProgress.setText("已联动解决");
                viewHolder.tvProgress.setBackgroundResource(R.drawable.icon_round_red);
                break;
            default:
                viewHolder.tvProgress.setText("未开始");
                viewHolder.tvProgress.setBackgroundResource(R.drawable.icon_round_red);
        }
        return convertView;
    }

    /**
     * Plain holder filled by hand in getView; its fields are set once per inflated row.
     */
    class ViewHolder {
        TextView tvDate;
        TextView tvAddress;
        TextView tvCategory;
        TextView tvProgress;
        TextView tvTime;
        TextView tvRecordsTimes;
        TextView tvDeal;
    }
}
