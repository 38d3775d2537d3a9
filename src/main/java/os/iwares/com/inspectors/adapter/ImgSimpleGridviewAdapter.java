/*
 * Fills one grid cell per address in the list passed to ArrayAdapter. Each image is loaded with
 * Picasso into the shared cell layout, with its add and remove views hidden.
 */
package os.iwares.com.inspectors.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

import os.iwares.com.inspectors.R;

/**
 * Shows photos that the server holds, from their addresses; nothing to add or remove.
 */
public class ImgSimpleGridviewAdapter extends ArrayAdapter<String> {
    private Context context;
    private List<String> imageUrls;

    public ImgSimpleGridviewAdapter(Context context, List<String> imageUrls) {
        super(context, R.layout.item_gridview_imgs, imageUrls);
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_gridview_imgs, null);
            // These views are hidden only when a cell is inflated; recycled cells came from this
            // branch, so they keep the views hidden.
            convertView.findViewById(R.id.tv_plus).setVisibility(View.GONE);
            convertView.findViewById(R.id.tv_operate).setVisibility(View.GONE);
        }
        ImageView ivPhoto = (ImageView) convertView.findViewById(R.id.iv_photo);
        // Picasso fetches and caches asynchronously, and loading into a recycled ImageView
        // replaces its earlier request.
        Picasso.with(context).load(imageUrls.get(position)).into(ivPhoto);
        return convertView;
    }
}
