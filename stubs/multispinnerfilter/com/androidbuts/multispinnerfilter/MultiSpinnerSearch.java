// Stand-in for multispinnerfilter's MultiSpinnerSearch (not served here; see README): shows the
// selected names; a tap opens a multi-choice list with a search field, and closing it hands every
// item, with its selected flag, to the SpinnerListener.
package com.androidbuts.multispinnerfilter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class MultiSpinnerSearch extends AppCompatTextView implements View.OnClickListener {
    private List<KeyPairBoolData> items = new ArrayList<>();
    private SpinnerListener listener;

    public MultiSpinnerSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        setPadding(16, 24, 16, 24);
    }

    public void setItems(List<KeyPairBoolData> items, int position, SpinnerListener listener) {
        this.items = items;
        this.listener = listener;
        if (position >= 0) items.get(position).setSelected(true);
        showSelected();
    }

    @Override
    public void onClick(View v) {
        final List<KeyPairBoolData> shown = new ArrayList<>();
        final ListView list = new ListView(getContext());
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                shown.get(position).setSelected(list.isItemChecked(position));
            }
        });
        EditText search = new EditText(getContext());
        search.setHint("Cari");
        search.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            public void afterTextChanged(Editable s) {
                fill(list, shown, s.toString());
            }
        });
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.addView(search);
        box.addView(list);
        fill(list, shown, "");
        new AlertDialog.Builder(getContext()).setView(box).setPositiveButton("OK", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialog) {
                        showSelected();
                        if (listener != null) listener.onItemsSelected(items);
                    }
                }).show();
    }

    private void fill(ListView list, List<KeyPairBoolData> shown, String query) {
        shown.clear();
        List<String> names = new ArrayList<>();
        for (KeyPairBoolData item : items) {
            if (item.getName().toLowerCase().contains(query.toLowerCase())) {
                shown.add(item);
                names.add(item.getName());
            }
        }
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_multiple_choice, names));
        for (int n = 0; n < shown.size(); n++) list.setItemChecked(n, shown.get(n).isSelected());
    }

    private void showSelected() {
        List<String> names = new ArrayList<>();
        for (KeyPairBoolData item : items) if (item.isSelected()) names.add(item.getName());
        setText(names.isEmpty() ? "Pilih" : TextUtils.join(", ", names));
    }
}
