/*
 * Binds a list of saved entries to a grid. It inflates a cell only when no recycled view is
 * offered, then has Glide load each entry's file path into the cell's image.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import photography.blackgallery.android.tool.gallery.R;

/**
 * A grid of image thumbnails, one cell per entry.
 */
public class AlbumGridAdapter extends BaseAdapter {
    private final Context context;
    private ArrayList<SavedFolderEntry> images = new ArrayList<>();

    public AlbumGridAdapter(Context context) {
        this.context = context;
    }

    /**
     * Takes the list by reference and redraws. Later changes made to the passed list show only
     * after another notify.
     */
    public void setImages(ArrayList<SavedFolderEntry> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable across calls to setImages.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.list_item_photo, parent, false);
        Glide.with(context).load("file://" + images.get(position).getImagePath())
                .into((ImageView) view.findViewById(R.id.ivPhoto));
        return view;
    }
}
