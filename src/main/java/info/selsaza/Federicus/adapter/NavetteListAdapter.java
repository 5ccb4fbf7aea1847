/*
 * Binds a list of NavetteItem to rows inflated from navette_row, reusing a recycled row when the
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
import info.selsaza.Federicus.model.NavetteItem;

import java.util.List;

/**
 * Shuttle rows: the run ("circolare"), its departure and its arrival.
 */
public class NavetteListAdapter extends ArrayAdapter<NavetteItem> {

    public NavetteListAdapter(Context context, List<NavetteItem> items) {
        super(context, R.layout.navette_row, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old texts until the three setText calls below overwrite them;
        // the parent is used only for layout parameters.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.navette_row, parent, false);
        // The item's time field fills the circolare view, its partenza the departure and its
        // arrivo the arrival.
        NavetteItem item = getItem(position);
        ((TextView) row.findViewById(R.id.circolare)).setText(item.getTime());
        ((TextView) row.findViewById(R.id.partenza)).setText(item.getPartenza());
        ((TextView) row.findViewById(R.id.arrivo)).setText(item.getArrivo());
        return row;
    }
}
