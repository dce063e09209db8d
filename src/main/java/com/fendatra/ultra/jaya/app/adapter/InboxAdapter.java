/*
 * Lists messages in the platform two-line row layout, filling both lines from each message in
 * getView.
 */
package com.fendatra.ultra.jaya.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fendatra.ultra.jaya.app.model.InboxModel;

import java.util.List;

/** Lists inbox messages: the title, and below it the date. */
public class InboxAdapter extends ArrayAdapter<InboxModel> {

    public InboxAdapter(Context context, List<InboxModel> list) {
        // text1 is given as the field id so that ArrayAdapter has one TextView to fill with the
        // item's toString. getView then overwrites that text.
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The super call inflates a new row or reuses convertView; both text lines are then set
        // from the model at this position.
        View view = super.getView(position, convertView, parent);
        ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).getTitle());
        ((TextView) view.findViewById(android.R.id.text2)).setText(getItem(position).getDatetime());
        return view;
    }
}
