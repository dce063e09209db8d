package com.fendatra.ultra.jaya.app;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** Opened from the push notification: the pushed title and message. */
public class NoticActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail);
        ((TextView) findViewById(R.id.title)).setText(DataManager.judul);
        ((TextView) findViewById(R.id.isi)).setText(getIntent().getStringExtra("message"));
    }
}
