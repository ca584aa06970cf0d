/*
 * Feeds a grid of picked images from a list of maps, inflating item_add_pic rows and reusing
 * recycled views. Each row shows the Bitmap stored under the "itemImage" key of the map at its
 * position.
 */
package com.qualarex.ssoctrun.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.qualarex.ssoctrun.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AddPicAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Each map is expected to hold a Bitmap under "itemImage"; the caller's list reference is
     * kept, so the caller's later changes show once the adapter is notified.
     */
    private ArrayList<HashMap<String, Object>> imageItem;
    private int selectedPosition = -1;

    public AddPicAdapter(Context context, ArrayList<HashMap<String, Object>> imageItem) {
        this.imageItem = imageItem;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return imageItem.size();
    }

    @Override
    public Object getItem(int position) {
        return imageItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just positions, so an item's id changes when earlier items are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int deleteFlag = 0;
        ImageView ivDelete = null;
        if (convertView == null) {
            // Inflates only when no recycled view is supplied; otherwise the old row is rebound.
            convertView = inflater.inflate(R.layout.item_add_pic, parent, false);
        }
        ImageView ivImage = (ImageView) convertView.findViewById(R.id.iv_grid_item_image);
        if (imageItem != null) {
            if (deleteFlag != 0 && position == imageItem.size()) {
                ivDelete.setVisibility(View.GONE);
            }
            // The cast requires the value under "itemImage" to be a Bitmap; a missing key gives
            // null, which clears the image.
            Bitmap bitmap = (Bitmap) imageItem.get(position).get("itemImage");
            if (ivImage != null) {
                ivImage.setImageBitmap(bitmap);
            }
        }

        return convertView;
    }

    public interface Iremove{
        void removeItem();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
