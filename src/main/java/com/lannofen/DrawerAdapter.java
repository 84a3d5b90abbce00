package com.lannofen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivitra.dlbSweep.R;
import com.brivitra.dlbSweep.modal.DrawerModal;

import java.util.List;

/**
 * The navigation drawer's rows: an icon (the pressed one while selected), a title and an optional
 * counter; a row marked as a line shows only a divider.
 */
public class DrawerAdapter extends BaseAdapter {
    private final Context context;
    private final List<DrawerModal> items;

    public DrawerAdapter(Context context, List<DrawerModal> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.view_drawer_item, parent, false);
        DrawerModal item = items.get(position);
        view.findViewById(R.id.ll_drawer_item).setVisibility(item.isLine() ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.v_drawer_line).setVisibility(item.isLine() ? View.VISIBLE : View.GONE);
        if (!item.isLine()) {
            ((ImageView) view.findViewById(R.id.iv_drawer_icon)).setImageResource(item.isSelected() ? item.getIconPressed() : item.getIcon());
            ((TextView) view.findViewById(R.id.tv_drawer_title)).setText(item.getTitle());
            TextView count = view.findViewById(R.id.tv_drawer_count);
            count.setText(item.getCount());
            count.setVisibility(item.isCounterVisible() ? View.VISIBLE : View.GONE);
        }
        view.setBackgroundResource(item.isSelected() && !item.isLine() ? R.color.yellow : android.R.color.transparent);
        return view;
    }
}
