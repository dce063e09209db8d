/*
 * A screen that collects product rows and sends them to a server one row at a time. Picking a
 * suggestion in either autocomplete field appends a row to the LV container, holding the product
 * name, its code and an editable quantity. The send button copies every row into the products and
 * QLTs arrays, then starts a chain of InserOOS tasks that share parInput as a cursor and success
 * as a per-row result. onCreateView must run first, because it sets v, ctx, LV and mInflater,
 * which the listeners and tasks all use.
 */
package com.fendatra.ultra.jaya.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fendatra.ultra.jaya.app.db.dbStockProduct;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class TabAvailability extends Fragment
{
    /**
     * 1-based index of the row being sent; the task reads products[parInput - 1] and QLTs[parInput
     * - 1].
     */
    int parInput = 1;
    /**
     * Number of rows captured when sending starts; the chain stops once parInput reaches it.
     */
    int jumlahInput = 0;

    private LinearLayout LV;
    private LayoutInflater mInflater;
    private ProgressDialog pDialog;
    /**
     * Written by doInBackground and read by onPostExecute of the same task; only the value 1
     * counts as accepted.
     */
    private int success = 0;
    private Context ctx;
    private Button buttonSend, bDeleteAll;
    /**
     * Parallel arrays filled at send time, where index n holds the code and quantity of the nth
     * child of LV.
     */
    private String[] products,QLTs;

    private String tglKosong = "";
    private SessionManager session;

    private dbStockProduct stockProduct = new dbStockProduct();
    private boolean isOnline = false;

    /**
     * Used only when isOnline is false, gathering each row so that the last task can save all rows
     * at once through stockProduct.
     */
    List<String> idProduct = new ArrayList<String>();
    List<String> qlt = new ArrayList<String>();
    List<String> ketlist = new ArrayList<String>();

    private ArrayList<ItemProduct> item_product= new ArrayList<ItemProduct>();
    private View v;
    private AutoCompleteTextView acTextView, acBrand;

    private void ClearLL(){
        LV.removeAllViews();
    }

    /**
     * Builds product suggestions from DataManager.GABUNGAN and maps a pick to DataManager.KODE at
     * the same index, so the two arrays must stay parallel. It also assigns LV and mInflater,
     * which setAdapter needs, whether or not setupBrand ran.
     */
    private void setupProduct(){
        List<String> wordList = new ArrayList<String>();
        Collections.addAll(wordList, DataManager.GABUNGAN);
        AutoCompleteAdapter adapter = new AutoCompleteAdapter(ctx, android.R.layout.simple_dropdown_item_1line, android.R.id.text1, wordList);
        acTextView.setHint("Cari By Product");
        LV = (LinearLayout) v.findViewById(R.id.listView1);
        mInflater = LayoutInflater.from(ctx);
        // A threshold of 1 shows suggestions after the first typed character.
        acTextView.setThreshold(1);
        acTextView.setAdapter(adapter);
        acTextView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selected = (String) parent.getItemAtPosition(position);
                // indexOf returns the first match, so two products with the same display text both
                // resolve to the first code.
                int pos = Arrays.asList(DataManager.GABUNGAN).indexOf(selected);
                setAdapter(selected, DataManager.KODE[pos]);
                // The field is cleared because the pick now lives as a row in LV, leaving the
                // field ready for the next search.
                acTextView.setText("");
            }
        });

        // Only the icon's intrinsic width is used here, to size the tap zone at the right edge.
        final Drawable x = getResources().getDrawable(android.R.drawable.ic_delete);
        acTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right-hand drawable; without one there is
                // no clear zone to hit.
                if (acTextView.getCompoundDrawables()[2] == null) {
                    return false;
                }
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                // Example: width 600, right padding 20 and icon width 48 give a zone of x > 532.
                // Returning false lets the field still handle the touch normally.
                if (event.getX() > acTextView.getWidth() - acTextView.getPaddingRight() - x.getIntrinsicWidth()) {
                    acTextView.setText("");
                }
                return false;
            }
        });
    }

    /**
     * With a null brand list, this only shows a toast, and acBrand gets no adapter or listeners.
     */
    private void setupBrand(){
        if (DataManager.NAMABRAND==null){
        Toast.makeText(getActivity(),"List Brand Kosong",Toast.LENGTH_LONG).show();
        }else {
            List<String> wordList = new ArrayList<String>();
            Collections.addAll(wordList, DataManager.NAMABRAND);
            AutoCompleteAdapter adapter = new AutoCompleteAdapter(ctx, android.R.layout.simple_dropdown_item_1line, android.R.id.text1, wordList);
            acBrand.setHint("Cari By Brand");
            LV = (LinearLayout) v.findViewById(R.id.listView1);
            mInflater = LayoutInflater.from(ctx);
            acBrand.setThreshold(1);
            acBrand.setAdapter(adapter);
            acBrand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String selected = (String) parent.getItemAtPosition(position);
                    // A brand pick maps the name to DataManager.IDBRAND at the same index, then
                    // scans every product and adds a row for each one whose IDBRAND_PRODUK matches
                    // it, ignoring case. A single pick can therefore add many rows, or none.
                    int pos = Arrays.asList(DataManager.NAMABRAND).indexOf(selected);
                    String idBrand = DataManager.IDBRAND[pos];
                    // The loop is bounded by KODE.length, so IDBRAND_PRODUK and GABUNGAN must be
                    // at least that long.
                    for (int n = 0; n < DataManager.KODE.length; n++) {
                        if (DataManager.IDBRAND_PRODUK[n].equalsIgnoreCase(idBrand)) {
                            setAdapter(DataManager.GABUNGAN[n], DataManager.KODE[n]);
                        }
                    }
                    acBrand.setText("");
                }
            });

            final Drawable x = getResources().getDrawable(android.R.drawable.ic_delete);
            acBrand.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (acBrand.getCompoundDrawables()[2] == null) {
                        return false;
                    }
                    if (event.getAction() != MotionEvent.ACTION_UP) {
                        return false;
                    }
                    if (event.getX() > acBrand.getWidth() - acBrand.getPaddingRight() - x.getIntrinsicWidth()) {
                        acBrand.setText("");
                    }
                    return false;
                }
            });
        }
    }

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.search_sa_so, container, false);
        // ctx is taken from the container and later cast to Activity in onPostExecute.
        ctx = container.getContext();
        session = new SessionManager(ctx);

        acBrand = (AutoCompleteTextView) v.findViewById(R.id.acBrand);
        setupBrand();

        acTextView = (AutoCompleteTextView) v.findViewById(R.id.autoCompleteTextView1);
        setupProduct();

        buttonSend = (Button) v.findViewById(R.id.button1);
        bDeleteAll = (Button) v.findViewById(R.id.deleteAll);
        // Asks for confirmation, then removes every row; nothing is sent or saved.
        bDeleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertt = new AlertDialog.Builder(ctx);
                alertt.setTitle("DELETE ALL PRODUK");
                alertt.setMessage("Anda yakin akan delete all produk ?");

                alertt.setPositiveButton("YA, HAPUS", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        LV.removeAllViews();
                    }
                });

                alertt.setNegativeButton("TIDAK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Canceled.
                    }
                });

                alertt.show();
            }
        });

        buttonSend.setText("SEND DATA");
        buttonSend.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // nothing to send
                if (LV.getChildCount() == 0) {
                    return;
                }
                // Rows are copied into arrays here, so the background tasks read plain strings
                // rather than views.
                products = new String[LV.getChildCount()];
                QLTs = new String[LV.getChildCount()];

                for (int n = 0; n < LV.getChildCount(); n++)
                {
                    // Each row comes from adapter_sa, which supplies both the etQLT quantity field
                    // and the code label read here.
                    EditText sw = (EditText) LV.getChildAt(n).findViewById(R.id.etQLT);
                    TextView tc = (TextView) LV.getChildAt(n).findViewById(R.id.code);

                    products[n] = tc.getText().toString().trim();
                    QLTs[n] = sw.getText().toString().trim();
                }

                // Resetting the cursor to 1 makes the first task show the progress dialog and send
                // the first row.
                parInput =1;
                jumlahInput = LV.getChildCount();

                // Setting this true selects the HTTP branch in doInBackground for the whole chain.
                isOnline = true;
                new InserOOS().execute();
            }
        });

        return v;
    }

    /**
     * Inflates one row and appends it to LV; a null name or code adds nothing. The same product
     * can be added more than once, giving duplicate rows. Tapping the name asks for confirmation,
     * then removes that one row.
     */
    private void setAdapter(String GAB,String CODE){
        if (GAB!=null && CODE!=null){
            View convertView = mInflater.inflate(R.layout.adapter_sa, null);
            TextView txtTEXT = (TextView) convertView.findViewById(R.id.textView1);
            TextView txtCODE = (TextView) convertView.findViewById(R.id.code);
            txtTEXT.setText(GAB);
            txtCODE.setText(CODE);
            txtTEXT.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    AlertDialog.Builder alertt = new AlertDialog.Builder(ctx);
                    alertt.setTitle("DELETE PRODUK");
                    alertt.setMessage("Anda yakin akan delete produk "+GAB+" ?");

                    alertt.setPositiveButton("YA, HAPUS", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // convertView is the captured row, so the right row is removed even
                            // after earlier rows have moved.
                            LV.removeView(convertView);
                        }
                    });

                    alertt.setNegativeButton("TIDAK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Canceled.
                        }
                    });

                    alertt.show();
                }
            });
            LV.addView(convertView);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a progress dialog from a send still in flight from outliving the
        // fragment.
        if (pDialog != null) pDialog.dismiss();
    }

    /**
     * Each instance handles one row, and onPostExecute starts the next instance, so rows go out
     * one after another and never overlap.
     */
    public class InserOOS extends AsyncTask<String, String, String> {
        /**
         * Before starting background thread Show Progress Dialog
         * */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Only the first task of a chain creates and shows the dialog; later tasks reuse the
            // same pDialog until the chain ends.
            if (parInput==1){
                pDialog = new ProgressDialog(ctx);
                pDialog.setMessage("Sending Data ...");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(false);
                pDialog.show();
            }

        }

        /**
         * Sending one product in background thread
         * */
        @Override
        protected String doInBackground(String... params) {
                // Reset for every row, so an exception before the response leaves 0 rather than
                // the previous row's 1.
                success = 0;
                try {
                    // membuat request HTTP posting
                    if (!isOnline){
                        // When isOnline is false, the row is only recorded, with the user name as
                        // its note.
                        idProduct.add(products[parInput-1]);
                        qlt.add(QLTs[parInput-1]);
                        ketlist.add(session.getNamaUser());
                    }else {
                        Database jParser = new Database();

                        // The endpoint address is built from the url and folder string resources.
                        String url = "http://" + ctx.getString(R.string.url) + "/" + ctx.getString(R.string.folder) + "/InsertOOS.php";
                        String TAG_SUCCESS = "success";

                        // Building Parameters
                        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                        nameValuePairs.add(new BasicNameValuePair("idb_5436",session.getIdPrinciple()));
                        nameValuePairs.add(new BasicNameValuePair("outlet", session.getIDOutlet()));
                        nameValuePairs.add(new BasicNameValuePair("product", products[parInput - 1]));
                        nameValuePairs.add(new BasicNameValuePair("tgl_kosong", tglKosong));
                        nameValuePairs.add(new BasicNameValuePair("id_user", session.getIdUser()));
                        nameValuePairs.add(new BasicNameValuePair("ket", session.getNamaUser()));
                        nameValuePairs.add(new BasicNameValuePair("qlt", QLTs[parInput - 1]));
                        nameValuePairs.add(new BasicNameValuePair("flag","avability"));
                        // sending data through http request using POST
                        JSONObject json = jParser.makeHttpRequest(url, "POST",
                                nameValuePairs);
                        // check json success tag
                        try {
                            // A response with no integer success field leaves success at 0. A null
                            // json throws and is caught by the outer catch, which also leaves 0,
                            // so either case counts as a failed row.
                            success = json.getInt(TAG_SUCCESS);
                        } catch (JSONException e1) {
                        }
                    }
                } catch (Exception e) {
                }
                return null;
        }

        /**
         * After completing background task **
         */
        protected void onPostExecute(String file_url) {

            // A failed row or the last row stops the chain. Any other result advances parInput
            // and starts a new task, so parInput must never be changed elsewhere during a send.
            if (isOnline && success != 1) {
                // the row failed: the rows sent before it leave the list, it and the rest stay to be sent again
                pDialog.dismiss();
                Toast.makeText(ctx, "Server Bermasalah.", Toast.LENGTH_SHORT).show();
                // Example: with 5 rows and row 3 failing, parInput is 3 and rows 1 and 2 are
                // removed, leaving the failed row first. A failure on row 1 removes nothing.
                LV.removeViews(0, parInput - 1);
            } else if (parInput>=jumlahInput){
                if (!isOnline){
                    // The lists gathered across the chain are handed over together with session
                    // values and the fixed flag, then saved in one call.
                    stockProduct.setIdProduct(idProduct);
                    stockProduct.setQlt(qlt);
                    stockProduct.setIdPrinciple(session.getIdPrinciple());
                    stockProduct.setIdOutlet(session.getIDOutlet());
                    stockProduct.setDate(tglKosong);
                    stockProduct.setIdUser(session.getIdUser());
                    stockProduct.setKeterangan(ketlist);
                    stockProduct.setFlag("avability");
                    stockProduct.save();

                    ((Activity) ctx).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ctx, "Data anda sudah tersimpan dalam penyimpanan sementara", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                pDialog.dismiss();

                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ctx, "Berhasil Di Simpan !.", Toast.LENGTH_SHORT).show();
                    }
                });

                // After the last row is sent, every row is cleared so the same rows are not sent
                // again.
                ClearLL();
            }else {
                // Advances the shared cursor before the next task starts, so that task reads the
                // following row.
                parInput++;
                new InserOOS().execute();
            }
        }
    }
}
