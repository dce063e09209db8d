package com.fendatra.ultra.jaya.app;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** Lists the periods by name. */
public class DataPeriode_BaseAdapter extends ArrayAdapter<Work_ListData> {

    public DataPeriode_BaseAdapter(Context context, ArrayList<Work_ListData> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getNamaO());
        return view;
    }
}
