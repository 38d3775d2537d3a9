/*
 * Supplies grid cells for a list of strings, turning each entry into either a text tile or a photo
 * loaded with Picasso. Cells are recycled through a ViewHolder stored as the view's tag.
 */
package os.iwares.com.inspectors.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import os.iwares.com.inspectors.R;

/**
 * Grid of image cells where an entry containing "+" becomes a text tile, an entry containing
 * "uploads" is a server image URL and any other entry is a local file path.
 */
public class ImgGridviewAdapter extends ArrayAdapter {

    private Context context;
    private List<String> imageUrls;

    /**
     * getView reads entries from the list kept here, not from the ArrayAdapter's own accessors.
     */
    public ImgGridviewAdapter(Context context, List<String> imageUrls) {

        super(context, R.layout.item_gridview_imgs, imageUrls);

        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // A cell is inflated only when no recycled view is offered; otherwise the tagged holder
        // avoids repeating the view lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_gridview_imgs, null);
            viewHolder = new ViewHolder();
            viewHolder.rlMain = (RelativeLayout) convertView.findViewById(R.id.rl_main);
            viewHolder.ivPhoto = (ImageView) convertView.findViewById(R.id.iv_photo);
            viewHolder.tvOperate = (TextView) convertView.findViewById(R.id.tv_operate);
            viewHolder.tvPlus = (TextView) convertView.findViewById(R.id.tv_plus);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The plus test runs first, so an entry containing both + and uploads is shown as text.
        // Each branch sets both visibilities because a recycled cell may last have shown the other
        // kind.
        if (imageUrls.get(position).indexOf("+") != -1) {
            viewHolder.rlMain.setVisibility(View.GONE);
            viewHolder.tvPlus.setText(imageUrls.get(position));
            viewHolder.tvPlus.setVisibility(View.VISIBLE);
        } else {
            viewHolder.rlMain.setVisibility(View.VISIBLE);
            viewHolder.tvPlus.setVisibility(View.GONE);
            if (imageUrls.get(position).indexOf("uploads") == -1) {
//                加载本地图片
                Picasso.with(context)
                        .load("file://" + imageUrls.get(position))
                        .into(viewHolder.ivPhoto);
            } else {
                Picasso.with(context).load(imageUrls.get(position)).into(viewHolder.ivPhoto);
            }
        }

        return convertView;
    }

    static class ViewHolder {
        RelativeLayout rlMain;
        ImageView ivPhoto;
        TextView tvOperate;
        TextView tvPlus;
    }
}
