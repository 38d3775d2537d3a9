/*
 * Fills a GridView with one ArcProgressView per month of task totals. Each arc gets its completion
 * percentage both as the drawn value and as the label, and the month as its title.
 */
package os.iwares.com.inspectors.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.text.DecimalFormat;
import java.util.List;

import os.iwares.com.inspectors.R;
import os.iwares.com.inspectors.model.TasksListRes;
import os.iwares.com.inspectors.widget.ArcProgressView;

public class TasksGridviewAdapter extends BaseAdapter {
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

    public TasksGridviewAdapter(Context context, List<TasksListRes> tasksListResList) {

        this.context = context;
        this.tasksListResList = tasksListResList;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // The holder keeps the arc view found in the inflated layout, so reused cells skip the
            // lookup.
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_gridview_tasks, null);
            viewHolder.arcProgressView = (ArcProgressView) convertView.findViewById(R.id.progress_arc);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        DecimalFormat df = new DecimalFormat("0.0");
        // The same float percentage drives the arc and, formatted to one decimal, its text: 1 of 8
        // gives progress 12.5 and the label 12.5%, and completed above planned gives more than
        // 100.
        float progress = (float) 100 * (float) (tasksListResList.get(position).getCompleted())
                / (float) (tasksListResList.get(position).getPlanned());
        String p = df.format(progress);
        viewHolder.arcProgressView.setStrContent(p + "%");
        viewHolder.arcProgressView.setProgress(progress);
        // The title splits the month after its fourth character and adds 年 and 月, so 201703
        // becomes 2017年03月.
        viewHolder.arcProgressView.setStrTitle(tasksListResList.get(position).getMonth().substring(0, 4) +
                "年" + tasksListResList.get(position).getMonth().substring(4) + "月");
        return convertView;
    }

    class ViewHolder {
        ArcProgressView arcProgressView;
    }
}
