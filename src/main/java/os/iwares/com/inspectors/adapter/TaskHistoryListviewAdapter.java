/*
 * Shows monthly task totals as ListView rows with the month, a completed/planned count and the
 * completion percentage. getView reuses a row's holder through its tag and fills the three text
 * views from the TasksListRes at that position.
 */
package os.iwares.com.inspectors.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.List;

import os.iwares.com.inspectors.R;
import os.iwares.com.inspectors.model.TasksListRes;

public class TaskHistoryListviewAdapter extends BaseAdapter {
    @Override
    public int getCount() {
        return tasksListResList.size();
    }

    @Override
    public Object getItem(int position) {
        return tasksListResList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private Context context;
    private List<TasksListRes> tasksListResList;

    public TaskHistoryListviewAdapter(Context context, List<TasksListRes> tasksListResList) {

        this.context = context;
        this.tasksListResList = tasksListResList;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Views are looked up once per inflated row and cached in the holder, so recycled rows
            // skip findViewById.
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_listview_taskhistory, null);
            viewHolder.tvDate = (TextView) (convertView.findViewById(R.id.tv_item_date));
            viewHolder.tvContent = (TextView) (convertView.findViewById(R.id.tv_item_content));
            viewHolder.tvPercent = (TextView) (convertView.findViewById(R.id.tv_item_percent));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The month string is split after its fourth character: 201703 becomes 2017-03, and any
        // string shorter than four characters makes substring throw.
        viewHolder.tvDate.setText(tasksListResList.get(position).getMonth().substring(0, 4)
                + "-"
                + tasksListResList.get(position).getMonth().substring(4));
        viewHolder.tvContent.setText(tasksListResList.get(position).getCompleted() + "/"
                + tasksListResList.get(position).getPlanned());
        DecimalFormat df = new DecimalFormat("0.0");
        // Computed in float and formatted to one decimal: 3 completed of 4 planned gives 75.0, and
        // 1 of 3 gives 33.3; with planned 0, float division yields Infinity or NaN rather than an
        // exception.
        String p = df.format((float) 100 * (float) (tasksListResList.get(position).getCompleted())
                / (float) (tasksListResList.get(position).getPlanned()));
        viewHolder.tvPercent.setText(p + "%");
        return convertView;
    }

    class ViewHolder {
        TextView tvDate;
        TextView tvContent;
        TextView tvPercent;
    }
}
