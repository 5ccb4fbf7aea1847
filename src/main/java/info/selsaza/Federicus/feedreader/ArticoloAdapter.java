/*
 * Fills each row of the news list from an Articolo: its title, in grey once it is read and in
 * black until then.
 */
package info.selsaza.Federicus.feedreader;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import info.selsaza.Federicus.R;

import java.util.List;

/**
 * Rows of the news list: the article's title, black until it is read, grey after.
 */
public class ArticoloAdapter extends ArrayAdapter<Articolo> {

    public ArticoloAdapter(Context context, List<Articolo> articoli) {
        super(context, R.layout.articolo_row, articoli);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast requires the root of articolo_row to be a TextView.
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.articolo_row, parent, false));
        Articolo articolo = getItem(position);
        row.setText(articolo.getTitolo());
        // The colour is set on every bind, so a reused row never keeps the colour of the article
        // it showed before.
        row.setTextColor(articolo.isLetto() ? Color.GRAY : Color.BLACK);
        return row;
    }
}
