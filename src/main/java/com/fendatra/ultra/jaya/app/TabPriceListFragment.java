/*
 * Builds a list of product rows, one for each product picked by name or each product of a picked
 * brand, where every row holds editable normal price, promo price, quantity and note fields.
 * Pressing send copies every row into parallel arrays and starts InserOOS, which posts one row per
 * task and starts the next task from onPostExecute, using the shared parInput counter to pick the
 * row. A failed post stops the chain and drops only the rows already sent. Once the last row is
 * handled, the row list is cleared. When isOnline is false, each task adds its row to in-memory
 * lists instead, and the last task saves them through dbStockProduct.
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

public class TabPriceListFragment extends Fragment {
    private View v;
    private Context ctx;
    private AutoCompleteTextView acTextView;
    private AutoCompleteTextView acBrand;
    private LayoutInflater mInflater;
    private LinearLayout LV;
    /**
     * Parallel arrays rebuilt on each send: index n holds the values read from the n-th row of LV,
     * and InserOOS reads them at index parInput - 1.
     */
    private String products[], harga_normal[], harga_promo[], QLTs[], ket[];
    /**
     * parInput is the 1-based number of the row now being sent, and jumlahInput is the row count
     * captured at send time; with 3 rows the chain runs tasks for parInput 1, 2 and 3.
     */
    int parInput = 1, jumlahInput = 0;
    /**
     * Sent as tgl_kosong with every row and stored as the date on the offline save.
     */
    private String tglKosong = "";
    private dbStockProduct stockProduct = new dbStockProduct();
    private ProgressDialog pDialog;
    /**
     * Holds the server's success field for the row just sent; only the value 1 lets the chain go
     * on.
     */
    private int success = 0;
    private boolean isOnline = false;
    private Button buttonSend;
    /**
     * These lists collect rows across the chained tasks on the offline path, because each task
     * only appends its own row.
     */
    List<String> idProduct = new ArrayList<>();
    List<String> list_harga_normal = new ArrayList<>();
    List<String> list_harga_promo = new ArrayList<>();
    List<String> list_qlt = new ArrayList<>();
    List<String> ketList = new ArrayList<>();
    private SessionManager session;
    private ArrayList<ItemProduct> item_product = new ArrayList<ItemProduct>();

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.search_siso, container, false);
        ctx = container.getContext();

        session = new SessionManager(ctx);

        // setupBrand runs before setupProduct, and both assign LV and mInflater; setupProduct
        // assigns them unconditionally, so the row list is ready even when the brand list is null.
        acBrand = (AutoCompleteTextView)v.findViewById(R.id.acBrand);
        setupBrand();

        acTextView = (AutoCompleteTextView) v.findViewById(R.id.autoCompleteTextView1);
        setupProduct();

        Button bDeleteAll = (Button) v.findViewById(R.id.deleteAll);
        // sendList and buttonSend are the same button1 view, so the text set here and the listener
        // set below apply to one button.
        Button sendList = (Button) v.findViewById(R.id.button1);
        sendList.setText("SEND PRICELIST");

        bDeleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertt = new AlertDialog.Builder(ctx);

                alertt.setTitle("DELETE ALL PRODUK");
                alertt.setMessage("Anda yakin akan delete all produk ?");

                alertt.setPositiveButton("YA, HAPUS", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Only removes the rows from the screen; nothing is sent or stored.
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

        buttonSend = (Button)v.findViewById(R.id.button1);
        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nothing to send
                if (LV.getChildCount() == 0) {
                    return;
                }
                String val_promo;
                String val_normal;
                String val_qlt;

                // The arrays are sized to the current row count, so each send replaces what an
                // earlier send left there.
                products = new String[LV.getChildCount()];
                harga_normal = new String[LV.getChildCount()];
                harga_promo = new String[LV.getChildCount()];
                QLTs = new String[LV.getChildCount()];
                ket = new String[LV.getChildCount()];
                for (int n = 0; n < LV.getChildCount(); n++) {
                    View linearRow = LV.getChildAt(n);

                    TextView tc = linearRow.findViewById(R.id.code);
                    EditText et_harga_promo = linearRow.findViewById(R.id.etHargaPromo);
                    EditText et_harga_normal = linearRow.findViewById(R.id.etHargaNormal);
                    EditText etQuantity = linearRow.findViewById(R.id.etQuantity);
                    EditText etKeterangan = linearRow.findViewById(R.id.etKeterangan);

                    // An empty field is sent as "0"; the test runs on the untrimmed text, so a
                    // field holding only spaces passes it and is sent as an empty string.
                    val_promo = "0";
                    if(!et_harga_promo.getText().toString().equalsIgnoreCase("")){
                        val_promo = et_harga_promo.getText().toString().trim();
                    }

                    val_normal = "0";
                    if(!et_harga_normal.getText().toString().equalsIgnoreCase("")){
                        val_normal = et_harga_normal.getText().toString().trim();
                    }

                    val_qlt = "0";
                    if(!etQuantity.getText().toString().equalsIgnoreCase("")){
                        val_qlt = etQuantity.getText().toString().trim();
                    }

                    products[n] = tc.getText().toString().trim();
                    harga_normal[n] = val_normal;
                    harga_promo[n] = val_promo;
                    QLTs[n] = val_qlt;
                    // The note has no default, so an empty note is sent as an empty string.
                    ket[n] = etKeterangan.getText().toString().trim();
                }

                // Restarting at 1 makes the chain begin with the first row and lets onPreExecute
                // show the progress dialog again.
                parInput = 1;
                jumlahInput = LV.getChildCount();

                isOnline = true;
                // Only the first row's task starts here; each later one is started from
                // onPostExecute.
                new InserOOS().execute();
            }
        });

        return v;
    }

    private void ClearLL(){
        LV.removeAllViews();
    }

    private void setupProduct() {
        List<String> wordList = new ArrayList<>();
        // GABUNGAN and KODE are read as parallel arrays: the picked label's index in GABUNGAN
        // selects the code at the same index.
        Collections.addAll(wordList, DataManager.GABUNGAN);
        AutoCompleteAdapter adapter = new AutoCompleteAdapter(ctx, android.R.layout.simple_dropdown_item_1line, android.R.id.text1, wordList);

        acTextView.setHint("Cari By Product");
        LV = (LinearLayout) v.findViewById(R.id.listView1);

        mInflater = LayoutInflater.from(ctx);
        acTextView.setThreshold(1);
        acTextView.setAdapter(adapter);

        acTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(
                    AdapterView<?> parent,
                    View view,
                    int position, long id) {
                String selection = (String) parent.getItemAtPosition(position);
                // indexOf returns the first match, so when two products share a label, the first
                // one's code is used.
                int pos = Arrays.asList(DataManager.GABUNGAN).indexOf(selection);
                setAdapter(selection, DataManager.KODE[pos]);
                // Clearing the field leaves it ready for the next search.
                acTextView.setText("");
            }
        });

        // Only this icon's width is used, to size the tap area that clears the text.
        final Drawable x = getResources().getDrawable(android.R.drawable.ic_delete);

        acTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 is the end-side compound drawable. A touch release clears the text only
                // when such a drawable is set and the release lands within an icon's width inside
                // the right padding. For example, with width 500, padding 10 and icon width 40,
                // any x above 450 clears it. Returning false lets normal touch handling go on.
                if (acTextView.getCompoundDrawables()[2] != null) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (event.getX() > acTextView.getWidth() - acTextView.getPaddingRight() - x.getIntrinsicWidth()) {
                            acTextView.setText("");
                        }
                    }
                }
                return false;
            }
        });
    }

    private void setupBrand() {
        // With no brand list, only a toast is shown and no listeners are set, so the brand field
        // adds no rows.
        if(DataManager.NAMABRAND == null){
            Toast.makeText(getActivity(), "List Brand Kosong", Toast.LENGTH_LONG).show();
        }
        else{
            List<String> wordList = new ArrayList<>();
            Collections.addAll(wordList, DataManager.NAMABRAND);
            AutoCompleteAdapter adapter = new AutoCompleteAdapter(ctx, android.R.layout.simple_dropdown_item_1line, android.R.id.text1, wordList);

            acBrand.setHint("Cari By Brand");
            LV = (LinearLayout) v.findViewById(R.id.listView1);

            mInflater = LayoutInflater.from(ctx);
            acBrand.setThreshold(1);
            acBrand.setAdapter(adapter);

            acBrand.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position, long id) {
                    String selection = (String) parent.getItemAtPosition(position);
                    int pos = Arrays.asList(DataManager.NAMABRAND).indexOf(selection);
                    // The brand's id sits at the same index in IDBRAND as its name in NAMABRAND.
                    String idBrand = DataManager.IDBRAND[pos];
                    // Scans every product code and appends a row for each product whose brand id
                    // matches, ignoring case. The loop is bounded by KODE's length, so
                    // IDBRAND_PRODUK and GABUNGAN are indexed up to that length too.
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
                    if (acBrand.getCompoundDrawables()[2] != null) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (event.getX() > acBrand.getWidth() - acBrand.getPaddingRight() - x.getIntrinsicWidth()) {
                                acBrand.setText("");
                            }
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Appends a single row view rather than building an adapter, and adds nothing when either
     * argument is null. Rows are appended without checking for ones already in the list. The text
     * of the code view is what send reads as the product id.
     */
    private void setAdapter(final String GAB, String CODE) {
        if (GAB != null && CODE != null) {
            final View convertView = mInflater.inflate(R.layout.adapter_pricelist, null);
            TextView txtTEXT = (TextView)convertView.findViewById(R.id.textView1);
            TextView txtCODE = (TextView)convertView.findViewById(R.id.code);

            txtTEXT.setText(GAB);
            txtCODE.setText(CODE);

            // Tapping the product name asks before removing this row; the final convertView ties
            // the dialog to exactly this row.
            txtTEXT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder alertt = new AlertDialog.Builder(ctx);

                    alertt.setTitle("DELETE PRODUK");
                    alertt.setMessage("Anda yakin akan delete produk " + GAB + " ?");

                    alertt.setPositiveButton("YA, HAPUS", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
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
        // Closes the progress dialog if the fragment is destroyed while rows are being sent.
        if (pDialog != null) pDialog.dismiss();
    }

    /**
     * Each instance handles the single row at parInput - 1. Results pass through the fragment's
     * fields rather than the task's return value.
     */
    public class InserOOS extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only the first task creates and shows the dialog; later tasks reuse it, so it stays
            // up for the whole chain.
            if (parInput == 1) {
                pDialog = new ProgressDialog(ctx);
                pDialog.setMessage("Sending Data ...");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(false);
                pDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Resetting here makes a request that throws, or a reply without a readable success
            // field, count as a failure.
            success = 0;
            try {
                if (!isOnline) {
                    idProduct.add(products[parInput - 1]);
                    list_harga_normal.add(harga_normal[parInput - 1]);
                    list_harga_promo.add(harga_promo[parInput - 1]);
                    list_qlt.add(QLTs[parInput - 1]);
                    ketList.add(ket[parInput - 1]);

                } else {
                    Database jParser = new Database();

                    String url, TAG_SUCCESS = "success";

                    // The endpoint is built from string resources and called over plain http.
                    url = "http://" + ctx.getString(R.string.url) + "/" + ctx.getString(R.string.folder) + "/InsertOOS.php";
                    List<NameValuePair> params2 = new ArrayList<>();

                    // Each POST carries the session's principle, outlet and user ids along with
                    // this row's values and the fixed flag "pricelist".
                    params2.add(new BasicNameValuePair("idb_5436", session.getIdPrinciple()));
                    params2.add(new BasicNameValuePair("outlet", session.getIDOutlet()));
                    params2.add(new BasicNameValuePair("product", products[parInput - 1]));
                    params2.add(new BasicNameValuePair("tgl_kosong", tglKosong));
                    params2.add(new BasicNameValuePair("id_user", session.getIdUser()));
                    params2.add(new BasicNameValuePair("ket", ket[parInput - 1]));
                    params2.add(new BasicNameValuePair("qlt", QLTs[parInput - 1]));
                    params2.add(new BasicNameValuePair("harga_normal", harga_normal[parInput - 1]));
                    params2.add(new BasicNameValuePair("harga_promo", harga_promo[parInput - 1]));
                    params2.add(new BasicNameValuePair("flag", "pricelist"));

                    JSONObject json = jParser.makeHttpRequest(url, "POST", params2);

                    try {
                        // If makeHttpRequest gives null, this call throws a NullPointerException;
                        // the outer catch swallows it and success stays 0.
                        success = json.getInt(TAG_SUCCESS);
                    } catch (JSONException e) {
                    }
                }

            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            //Update To Sqlite
            if (isOnline && success != 1) {
                // the row failed: the rows sent before it leave the list, it and the rest stay to be sent again
                pDialog.dismiss();
                Toast.makeText(ctx, "Server Bermasalah.", Toast.LENGTH_SHORT).show();
                // For example, with 5 rows and row 3 failing, parInput is 3, so rows 1 and 2 are
                // removed and rows 3 to 5 remain at the top. No further task is started.
                LV.removeViews(0, parInput - 1);
            } else if (parInput >= jumlahInput) {

                // The offline lists are saved in one call, only after the last row has been
                // appended.
                if (!isOnline) {
                    stockProduct.setIdProduct(idProduct);
                    stockProduct.setIdPrinciple(session.getIdPrinciple());
                    stockProduct.setIdOutlet(session.getIDOutlet());
                    stockProduct.setDate(tglKosong);
                    stockProduct.setIdUser(session.getIdUser());
                    stockProduct.setHargaNormal(list_harga_normal);
                    stockProduct.setHargaPromo(list_harga_promo);
                    stockProduct.setKeterangan(ketList);
                    stockProduct.setQlt(list_qlt);
                    stockProduct.setFlag("pricelist");
                    stockProduct.save();

                    ((Activity) ctx).runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(ctx, "Data anda sudah tersimpan dalam penyimpanan sementara", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                // dismiss the dialog once done
                pDialog.dismiss();

                ((Activity) ctx).runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(ctx, "Berhasil Di Simpan !.", Toast.LENGTH_SHORT).show();
                    }
                });
                // Clears the rows only after every row was handled without a failed post.
                ClearLL();

            } else {
                // parInput is a field of the fragment, so the new task reads the next row. With 3
                // rows, parInput goes from 1 to 2 and then to 3, and the third result reaches the
                // finishing branch.
                parInput++;
                new InserOOS().execute();
            }
        }
    }
}
