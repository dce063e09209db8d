package com.fendatra.ultra.jaya.app;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggestions whose text holds the typed part anywhere, case ignored. The caller's list is
 * copied, so filtering never changes it.
 */
public class AutoCompleteAdapter extends ArrayAdapter<String> {
    private final List<String> all;

    public AutoCompleteAdapter(Context context, int resource, int textViewResourceId, List<String> objects) {
        super(context, resource, textViewResourceId, new ArrayList<>(objects));
        all = new ArrayList<>(objects);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<String> found = new ArrayList<>();
                String part = constraint == null ? "" : constraint.toString().toLowerCase();
                for (String s : all) {
                    if (s != null && s.toLowerCase().contains(part)) found.add(s);
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                setNotifyOnChange(false);
                clear();
                addAll((List<String>) results.values);
                notifyDataSetChanged();
            }
        };
    }
}
