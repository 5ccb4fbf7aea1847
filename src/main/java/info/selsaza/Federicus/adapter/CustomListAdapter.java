/*
 * Binds a list of ProgramItem to rows inflated from list_row, reusing a recycled row whenever the
 * list view passes one in.
 */
package info.selsaza.Federicus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import info.selsaza.Federicus.R;
import info.selsaza.Federicus.model.ProgramItem;

import java.util.List;

/**
 * Programme rows: title, time and place of each entry.
 */
public class CustomListAdapter extends ArrayAdapter<ProgramItem> {

    public CustomListAdapter(Context context, List<ProgramItem> items) {
        // The layout id passed here is not used for drawing, because getView below inflates and
        // fills every row itself.
        super(context, R.layout.list_row, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old texts until the three setText calls below overwrite them.
        // Inflating with the parent and false gives the row its layout parameters but leaves
        // attaching it to the list view.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.list_row, parent, false);
        // The item's time fills the time view, and its short description fills the description
        // view.
        ProgramItem item = getItem(position);
        ((TextView) row.findViewById(R.id.title)).setText(item.getTitle());
        ((TextView) row.findViewById(R.id.time)).setText(item.getTime());
        ((TextView) row.findViewById(R.id.description)).setText(item.getDescription());
        return row;
    }
}
