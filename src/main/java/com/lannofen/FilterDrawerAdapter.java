package com.lannofen;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brivitra.dlbSweep.modal.FilterDrawerModal;

import java.util.List;

/**
 * Rows of the transaction-history filter drawer: one line per filter, showing its title.
 */
public class FilterDrawerAdapter extends ArrayAdapter<FilterDrawerModal> {

    public FilterDrawerAdapter(Context context, List<FilterDrawerModal> filters) {
        super(context, android.R.layout.simple_list_item_1, filters);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(getItem(position).getTitle());
        return row;
    }
}
