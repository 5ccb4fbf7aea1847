/*
 * Feeds a grid from an array of image URLs: each cell is a square ImageView that Picasso fills
 * from the URL at its position, and getItem returns that URL.
 */
package info.selsaza.Federicus.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Grid cells for a list of image URLs, each loaded with Picasso. getItem gives the URL.
 */
public class ImageAdapter extends BaseAdapter {

    private final Context context;
    private final String[] urls;

    public ImageAdapter(Context context, String[] urls) {
        this.context = context;
        // The array is kept as given, so its length fixes the number of cells.
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.length;
    }

    @Override
    public String getItem(int position) {
        return urls[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is always an ImageView made by this adapter, so the cast holds; null
        // means a new cell is needed.
        ImageView cell = (ImageView) convertView;
        if (cell == null) {
            cell = new ImageView(context);
            // 100 dp converted to pixels; for example, a density of 2.0 gives a 200 by 200 px
            // cell.
            int size = (int) (100 * context.getResources().getDisplayMetrics().density);
            cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Picasso loads in the background and, when a cell is reused, drops the earlier request
        // for that ImageView, so an old picture does not land in it.
        Picasso.with(context).load(urls[position]).into(cell);
        return cell;
    }
}
