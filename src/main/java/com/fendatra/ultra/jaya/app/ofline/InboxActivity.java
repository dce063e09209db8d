/*
 * Shows the logged-in user's inbox. On creation it fetches messages from a server in the
 * background, fills a list of InboxModel items and binds that list to a ListView. Tapping a row
 * opens InboxDetailActivity with the chosen item. The background task and the UI share listData
 * and the progress dialog, and the adapter is attached only after the task ends.
 */
package com.fendatra.ultra.jaya.app.ofline;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fendatra.ultra.jaya.app.Database;
import com.fendatra.ultra.jaya.app.R;
import com.fendatra.ultra.jaya.app.SessionManager;
import com.fendatra.ultra.jaya.app.adapter.InboxAdapter;
import com.fendatra.ultra.jaya.app.model.InboxModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class InboxActivity extends AppCompatActivity {
    @BindView(R.id.listView1) ListView LV;

    private SessionManager sessionManager;
    private ProgressDialog pDialog;

    /**
     * Filled on the background thread and read by the adapter afterward. It is only handed to the
     * adapter in onPostExecute, after the fetch finishes.
     */
    private List<InboxModel> listData = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox);
        ButterKnife.bind(this);

        sessionManager = new SessionManager(this);

        new GetData().execute();

    }

    /**
     * Builds a new adapter over listData on each call, so it shows whatever the list holds at that
     * moment, including an empty or partly filled list.
     */
    private void setAdapterList(){
        LV.setAdapter(new InboxAdapter(InboxActivity.this,listData));
        LV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivityDetail(listData.get(position));
            }
        });
    }

    private void startActivityDetail(InboxModel inboxModel){
        Intent intent = new Intent(InboxActivity.this,InboxDetailActivity.class);
        // putExtra accepts this object only because InboxModel is Parcelable or Serializable; the
        // receiving screen must read it under the same key.
        intent.putExtra("data",inboxModel);
        startActivity(intent);
    }

    public class GetData extends AsyncTask<String, String, String> {
        /**
         * Result flag read in onPostExecute. It stays 0 unless the server reports success 1, and
         * it is forced back to 0 on any exception.
         */
        int success = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(InboxActivity.this);
            pDialog.setMessage("Get Data ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... args) {

            // Building Parameters
            try {
                Database jParser = new Database();
                String url = "http://" + getString(R.string.url) + "/" + getString(R.string.folder) + "/getInbox.php";
                String TAG_SUCCESS = "success";

                List<NameValuePair> params = new ArrayList<>();
                // The session's user id is the only request parameter.
                params.add(new BasicNameValuePair("bar_daf3545",sessionManager.getIdUser()));
                // getting JSON string from URL
                JSONObject json = jParser.makeHttpRequest(url, "GET", params);

                // getInt throws if the key is missing, and a null response throws here too; both
                // land in the catch and mark failure.
                success = json.getInt(TAG_SUCCESS);
                if(success ==1) {
                    JSONArray p = json.getJSONArray("data");
                    // Cleared before refilling so that a repeat fetch does not duplicate rows.
                    listData.clear();
                    for (int i = 0; i < p.length(); i++) {
                        JSONObject c = p.getJSONObject(i);
                        // A missing title, content or datetime key throws and ends the loop; items
                        // added before it stay in the list.
                        String title = c.getString("title").trim();
                        String content = c.getString("content").trim();
                        String datetime = c.getString("datetime").trim();

                        InboxModel data = new InboxModel(title,content,datetime);
                        listData.add(data);

                    }
                }
            } catch (Exception e) {
                success = 0;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            if (success != 1) {
                Toast.makeText(InboxActivity.this, "Server Bermasalah.", Toast.LENGTH_SHORT).show();
            }
            // Runs even on failure, so the list then shows whatever listData holds.
            setAdapterList();
        }
    }
}
