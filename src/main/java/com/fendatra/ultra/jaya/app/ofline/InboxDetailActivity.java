/*
 * Shows one inbox message passed in by the opener as the serializable extra "data": its title,
 * date-time and content fill the three text views of the detail layout.
 */
package com.fendatra.ultra.jaya.app.ofline;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.fendatra.ultra.jaya.app.R;
import com.fendatra.ultra.jaya.app.model.InboxModel;

/** One inbox message (the "data" extra): title, date and content. */
public class InboxDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail);
        // Precondition: the starting intent must carry an InboxModel under "data", since the
        // getters below are called on it directly.
        InboxModel data = (InboxModel) getIntent().getSerializableExtra("data");
        ((TextView) findViewById(R.id.title)).setText(data.getTitle());
        ((TextView) findViewById(R.id.tgl)).setText(data.getDatetime());
        ((TextView) findViewById(R.id.isi)).setText(data.getContent());
    }
}
