/*
 * Supplies rows for a list of inspection records; each row shows a date, an address, a status
 * badge and a time of day. Rows are recycled through a ViewHolder kept in the view's tag. getView
 * sets every field on each call so that a recycled row keeps no earlier values.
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
import os.iwares.com.inspectors.model.InspectListRes;

public class InspectListviewAdapter extends BaseAdapter {

    private List<InspectListRes> inspectListResList;
    private Context context;

    public InspectListviewAdapter(Context context, List<InspectListRes> inspectListResList) {

        this.context = context;
        this.inspectListResList = inspectListResList;
    }

    @Override
    public int getCount() {
        // The count is read from the list given to the constructor on each call, so later changes
        // to that list show after a data-set-changed notification.
        return inspectListResList.size();
    }

    @Override
    public Object getItem(int position) {
        return inspectListResList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay with a record when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_listview_inspect, null);
            viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tv_item_date);
            viewHolder.tvAddress = (TextView) convertView.findViewById(R.id.tv_item_address);
            viewHolder.tvProgress = (TextView) convertView.findViewById(R.id.tv_item_progress);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_item_time);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String strDate = inspectListResList.get(position).getDate();
        // The date must have at least six characters, laid out as yyyyMMdd, which becomes
        // yyyy-MM-dd. Every character from index 6 onward is kept as the day part.
        viewHolder.tvDate.setText(strDate.substring(0, 4) + "-" + strDate.substring(4, 6) + "-" + strDate.substring(6));
        viewHolder.tvAddress.setText(inspectListResList.get(position).getAddress());
        // State 1 shows the start time, state 3 shows the end time, and any other state is
        // labelled finished with no time.
        switch (inspectListResList.get(position).getProgress()) {
            case 1:
                viewHolder.tvProgress.setText("巡查中");
                viewHolder.tvProgress.setBackgroundResource(R.drawable.icon_round_red);
                // Only the characters from index 11 onward of the formatted start time are shown,
                // so that string must have at least 11 characters.
                String startTime = TimeUtils.times(inspectListResList.get(position)
                        .getStarted());
                viewHolder.tvTime.setText(startTime.substring(11));
                break;
            case 3:
                viewHolder.tvProgress.setText("巡查完毕");
                viewHolder.tvProgress.setBackgroundResource(R.drawable.icon_round_green);
                // Same slicing as for the start time, applied to the formatted end time.
                String endTime = TimeUtils.times(inspectListResList.get(position)
                        .getEnded());
                viewHolder.tvTime.setText(endTime.substring(11));
                break;
            default:
                viewHolder.tvProgress.setText("巡查完毕");
                viewHolder.tvProgress.setBackgroundResource(R.drawable.icon_round_green);
                // The text is cleared so that a recycled row does not keep a time from an earlier
                // record.
                viewHolder.tvTime.setText("");
                break;
        }

        return convertView;
    }

    /**
     * Holds the four row views found once for each inflated row.
     */
    class ViewHolder {
        TextView tvDate;
        TextView tvAddress;
        TextView tvProgress;
        TextView tvTime;
    }
}
