/*
 * Lets the user pick an area and download outlet and product reference data from the server's .php
 * endpoints into the local LitePal database, and shows how much of each set is stored compared
 * with the server's count. Control runs as a chain: onCreate starts GetProvinsi, which fills the
 * area arrays and then starts GetDataSycn. GetDataSycn fetches the server counts and calls
 * fetchDataDD, which reloads the local lists and redraws the progress texts. GetOutlet, GetProduct
 * and both delete handlers end by starting GetDataSycn again, so counts and lists are refreshed
 * after every change. All steps share the pDialog field, the area selection and the count fields.
 */
package com.fendatra.ultra.jaya.app.ofline;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fendatra.ultra.jaya.app.AutoCompleteAdapter;
import com.fendatra.ultra.jaya.app.Database;
import com.fendatra.ultra.jaya.app.R;
import com.fendatra.ultra.jaya.app.SessionGlobal;
import com.fendatra.ultra.jaya.app.SessionManager;
import com.fendatra.ultra.jaya.app.StringUtils;
import com.fendatra.ultra.jaya.app.db.dbBrand;
import com.fendatra.ultra.jaya.app.db.dbOutlet;
import com.fendatra.ultra.jaya.app.db.dbProduct;
import com.fendatra.ultra.jaya.app.db.dbPromoMekanisme;
import com.fendatra.ultra.jaya.app.db.dbPromoUpdateReason;
import com.fendatra.ultra.jaya.app.db.dbPromotionReason;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.FindMultiCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

public class SycnActivity extends AppCompatActivity {

    /**
     * Bound by ButterKnife.bind in onCreate, so none of these views can be used before that call.
     * The two "tersimpan" text views are also click targets that open the delete dialogs.
     */
    @BindView(R.id.outlet_tersimpan)
    TextView outletJumlah;
    @BindView(R.id.terakhir_outlet)
    TextView outletTerakhirUpdate;
    @BindView(R.id.product_tersimpan)
    TextView productJumlah;
    @BindView(R.id.terakhir_product)
    TextView productTerakhirUpdate;
    @BindView(R.id.spProvinsi)
    AutoCompleteTextView spProvinsi;
    @BindView(R.id.sycn_data_outlet)
    Button bDataOutlet;
    @BindView(R.id.sycn_data_product)
    Button bDataProduct;

    /**
     * Shared by every background task and by fetchDataDD; each one replaces it with a new dialog,
     * so a later dismiss acts on whichever dialog was created last.
     */
    private ProgressDialog pDialog;
    private SessionGlobal sessionGlobal;
    private SessionManager sessionManager;
    /**
     * Holds only the stored outlets whose area equals idAreaSelected, while product holds every
     * stored product; their sizes are compared with the server counts below.
     */
    private List<dbOutlet> outlet = new ArrayList<>();
    private List<dbProduct> product = new ArrayList<>();

    /**
     * Written by GetDataSycn on its background thread and read on the UI thread only after its
     * onPostExecute; they stay 0 until the first successful fetch.
     */
    int jumlahOutletServer = 0;
    int jumlahProductServer = 0;
    // whether the server's counts above were fetched; unknown counts refuse no download
    private boolean isCountLoaded = false;

    /**
     * Parallel arrays filled by GetProvinsi: NAMAAREA[i] is the label shown in the dropdown and
     * IDAREA[i] is the id sent to the server for that same area.
     */
    private String[] NAMAAREA = new String[0];
    private String[] IDAREA = new String[0];
    private String namaAreaSelected = "";
    private String idAreaSelected = "";
    private boolean isFirstDataIn = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_sycn);
        ButterKnife.bind(this);

        sessionGlobal = new SessionGlobal(this);
        sessionManager = new SessionManager(this);

        // Starts the load chain; the area list must arrive before the dropdown adapter can be
        // built.
        new GetProvinsi().execute();
    }

    /**
     * Reloads the local lists for the current area and redraws both progress texts; it runs at the
     * end of every GetDataSycn, so the server counts are already updated when the texts are built.
     */
    private void fetchDataDD() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Load Data ...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();

        // Runs off the UI thread; the dialog shown above is dismissed only in this outlet
        // callback, not in the product one.
        DataSupport.where("area = ?", idAreaSelected).findAsync(dbOutlet.class).listen(new FindMultiCallback() {
            @Override
            public <T> void onFinish(List<T> t) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                outlet = (List<dbOutlet>) t;
                setDataOutlet();
            }
        });

        // The product list is filled synchronously here and then refilled by the async query,
        // whose callback is what calls setDataProduct.
        product = DataSupport.findAll(dbProduct.class);
        DataSupport.findAllAsync(dbProduct.class).listen(new FindMultiCallback() {
            @Override
            public <T> void onFinish(List<T> t) {
                product = (List<dbProduct>) t;
                setDataProduct();
            }
        });
    }

    private void setDataOutlet() {
        // Percentage of the server's outlets already stored, e.g. 150 stored of 600 on the server
        // gives 25.0 and the text "25.0%/100% (150/600)". With a server count of 0 the double
        // division gives NaN or Infinity, and String.format uses the device locale for the decimal
        // mark.
        double jum = ((double) outlet.size() / jumlahOutletServer) * 100;
        outletJumlah.setText(String.format("%.1f", jum) + "%/100% (" + outlet.size() + "/" + jumlahOutletServer + ")");
        outletTerakhirUpdate.setText("Terakhir sycn : " + sessionGlobal.getLastSycnOutlet());
    }

    private void setDataProduct() {
        double jum = ((double) product.size() / jumlahProductServer) * 100;
        // Same ratio as for outlets, but the text shows only the percentage, without the raw
        // counts.
        productJumlah.setText(String.format("%.1f", jum) + "%/100%");
        productTerakhirUpdate.setText("Terakhir sycn : " + sessionGlobal.getLastSycnProduct());
    }

    @OnClick(R.id.sycn_data_outlet)
    public void onSycnOutlet() {
        // Checks run in order: an area must be chosen first, and the "complete" refusal applies
        // only when the server count was actually loaded.
        if (StringUtils.isBlank(idAreaSelected)) {
            Toast.makeText(this, "Area belum anda pilih.", Toast.LENGTH_LONG).show();
        } else if (isCountLoaded && outlet.size() >= jumlahOutletServer) {
            Toast.makeText(this, "Data Outlet Sudah Complete.", Toast.LENGTH_LONG).show();
        } else {
            // The number of outlets already stored for this area is passed on to GetOutlet, which
            // sends it to the server as the bar_daf3545 value.
            String[] parm = new String[]{String.valueOf(outlet.size())};
            new GetOutlet().execute(parm);
        }
    }

    @OnClick(R.id.sycn_data_product)
    public void onSycnProduct() {
        // Products are not tied to an area, so no area check is needed; the stored count goes to
        // GetProduct as its limit value.
        if (isCountLoaded && product.size() >= jumlahProductServer) {
            Toast.makeText(this, "Data Product Sudah Complete.", Toast.LENGTH_LONG).show();
        } else {
            String[] parm = new String[]{String.valueOf(product.size())};
            new GetProduct().execute(parm);
        }
    }

    @OnClick(R.id.outlet_tersimpan)
    public void removeOutletAll() {
        // The dialog is only built here; it is shown after the user confirms, and dismissed when
        // the async delete reports back.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Load Data ...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);

        AlertDialog.Builder alertt = new AlertDialog.Builder(this);
        alertt.setTitle("DELETE DATA OUTLET");
        alertt.setMessage("Anda yakin akan menhapus semua data outlet ?");

        alertt.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                pDialog.show();

                // Deletes every outlet row in every area, not just the selected one, and runs off
                // the UI thread.
                DataSupport.deleteAllAsync(dbOutlet.class).listen(new UpdateOrDeleteCallback() {
                    @Override
                    public void onFinish(int rowsAffected) {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        // Reloads the server counts and the local lists so the screen shows the
                        // emptied table.
                        new GetDataSycn().execute();
                    }
                });
            }
        });
        alertt.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });

        alertt.show();
    }

    @OnClick(R.id.product_tersimpan)
    public void removeProductAll() {

        AlertDialog.Builder alertt = new AlertDialog.Builder(this);
        alertt.setTitle("DELETE DATA PRODUCT");
        alertt.setMessage("Anda yakin akan menhapus semua data product ?");

        alertt.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // These synchronous deletes run on the UI thread and clear the five tables that
                // GetProduct fills, so a later download starts from empty tables.
                DataSupport.deleteAll(dbProduct.class);
                DataSupport.deleteAll(dbBrand.class);
                DataSupport.deleteAll(dbPromotionReason.class);
                DataSupport.deleteAll(dbPromoUpdateReason.class);
                DataSupport.deleteAll(dbPromoMekanisme.class);

                // Refreshes counts and lists after the delete, just as the outlet delete does.
                new GetDataSycn().execute();
            }
        });
        alertt.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });

        alertt.show();
    }

    private void setLastUpdateDataProduct() {
        // Produces text such as "05 Mar 2024 14:07:09", with month names in the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
        String currentDateandTime = sdf.format(new Date());
        sessionGlobal.setLastUpdateProduct(currentDateandTime);
    }

    private void setLastUpdateDataOutlet() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
        String currentDateandTime = sdf.format(new Date());
        sessionGlobal.setLastUpdateOutlet(currentDateandTime);
    }

    //menampilkan provinsi / kota
    private void setAdapterProvinsi() {
        // The dropdown shows NAMAAREA in server order; an empty array (no areas loaded) gives an
        // empty dropdown.
        List<String> wordList = new ArrayList<String>();
        Collections.addAll(wordList, NAMAAREA);
        final AutoCompleteAdapter adapter = new AutoCompleteAdapter(this, android.R.layout.simple_dropdown_item_1line, android.R.id.text1, wordList);
        // Suggestions appear after a single typed character.
        spProvinsi.setThreshold(1);
        spProvinsi.setAdapter(adapter);
        spProvinsi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selected = (String) parent.getItemAtPosition(position);

                // The chosen label is mapped back to its index with indexOf, which returns the
                // first match, so two areas with the same name both resolve to the first one's id.
                int pos = Arrays.asList(NAMAAREA).indexOf(selected);
                namaAreaSelected = NAMAAREA[pos];
                idAreaSelected = IDAREA[pos];

                bDataOutlet.setText("Outlet (" + namaAreaSelected + ")");
                // Fetches the server counts for the newly chosen area; the resulting fetchDataDD
                // then reloads the outlets stored for that area.
                new GetDataSycn().execute();
            }
        });
        // Clear the text when the right-hand icon is tapped
        final Drawable x = getResources().getDrawable(android.R.drawable.ic_delete);
        spProvinsi.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                // Index 2 of getCompoundDrawables is the right-hand drawable, so taps clear the
                // text only when an icon is set there, and only on finger release.
                if ((spProvinsi.getCompoundDrawables()[2] != null) && event.getAction() == MotionEvent.ACTION_UP) {
                    // The hit zone is measured with the width of the ic_delete drawable. For
                    // example, with a view 400 wide, right padding 20 and an icon 48 wide, touches
                    // with x greater than 332 clear the text.
                    if (event.getX() > (spProvinsi.getWidth() - spProvinsi.getPaddingRight() - x.getIntrinsicWidth())) {
                        spProvinsi.setText("");
                    }
                }
                // Returning false lets the view still handle the touch normally, so typing and
                // dropdown behaviour keep working.
                return false;
            }
        });

        // Until an area is picked, namaAreaSelected is empty and the label reads "Download Outlet
        // ()"; picking an area later changes the label to "Outlet (name)".
        bDataOutlet.setText("Download Outlet (" + namaAreaSelected + ")");
    }

    //mendapatkan list area
    public class GetProvinsi extends AsyncTask<String, String, String> {

        /**
         * Runs on the UI thread before the request; the dialog stays up until onPostExecute.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(SycnActivity.this);
            pDialog.setMessage("Get Data ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        protected String doInBackground(String... params) {
            try {
                Database jParser = new Database();
                // The host and folder come from string resources, so every endpoint on this screen
                // shares the same server address.
                String url = "http://" + getString(R.string.url) + "/" + getString(R.string.folder) + "/GetArea.php";
                String TAG_SUCCESS = "success";
                // Building Parameters
                List<NameValuePair> params2 = new ArrayList<>();
                // The area request sends a fixed "-" as its only parameter.
                params2.add(new BasicNameValuePair("bar_daf3545", "-"));

                // getting JSON Object
                JSONObject json = jParser.makeHttpRequest(url, "GET", params2);

                // check for success tag
                int success = json.getInt(TAG_SUCCESS);
                // If the server does not report success, or any exception is swallowed below, the
                // arrays keep their previous contents, which are empty on the first run.
                if (success == 1) {
                    JSONArray p = json.getJSONArray("barcode");
                    NAMAAREA = new String[p.length()];
                    IDAREA = new String[p.length()];
                    for (int i = 0; i < p.length(); i++) {
                        JSONObject c = p.getJSONObject(i);
                        NAMAAREA[i] = c.getString("nama");
                        IDAREA[i] = c.getString("idArea");
                    }
                }
            } catch (Exception e) {
            }

            return null;
        }

        /**
         * GetDataSycn is started before the adapter is built, while idAreaSelected is still empty,
         * so the first counts and outlet list are fetched for an empty area id.
         */
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();

            new GetDataSycn().execute();
            setAdapterProvinsi();
        }
    }

    /**
     * Downloads products with their brands, promotion reasons, promotion update reasons and
     * promotion mechanisms, and saves them row by row in doInBackground.
     */
    public class GetProduct extends AsyncTask<String, String, String> {
        /**
         * Set in doInBackground and read in onPostExecute; it stays 0 unless the server answers
         * with success equal to 1.
         */
        int success = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(SycnActivity.this);
            pDialog.setMessage("Download Data Product ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        protected String doInBackground(String... params) {
            try {
                Database jParser = new Database();

                String url = "http://" + getString(R.string.url) + "/" + getString(R.string.folder) + "/GetProductAll.php";

                String TAG_SUCCESS = "success";

                // Building Parameters

                List<NameValuePair> params2 = new ArrayList<>();
                // The principle id comes from the login session, and the number of products
                // already stored goes in as limit.
                params2.add(new BasicNameValuePair("bar_daf3545", sessionManager.getIdPrinciple()));
                params2.add(new BasicNameValuePair("limit", params[0]));

                // getting JSON Object
                JSONObject json = jParser.makeHttpRequest(url, "GET", params2);

                // check for success tag
                success = json.getInt(TAG_SUCCESS);

                // The four arrays are read in a fixed order; a missing key throws, which skips
                // every later array.
                if (success == 1) {
                    // successfully
                    JSONArray p = json.getJSONArray("product");
                    for (int i = 0; i < p.length(); i++) {
                        JSONObject c = p.getJSONObject(i);

                        String idProduct = c.getString("idProduk").trim();
                        String nama = c.getString("nama").trim();
                        String idBrand = c.getString("idBrand").trim();
                        String namaBrand = c.getString("namaBrand").trim();
                        String type = c.getString("type").trim();
                        String isPrimary = c.getString("isPrimary").trim();
                        String hargaMin = c.getString("hargaMin").trim();
                        String hargaMax = c.getString("hargaMax").trim();
                        // The display name joins code and name, e.g. code "A01" and name "Soap"
                        // give "A01 - Soap".
                        String displayName = c.getString("kode").trim() + " - " + c.getString("nama").trim();

                        dbProduct productDb = new dbProduct();
                        productDb.setNama(nama);
                        productDb.setIdProduct(idProduct);
                        productDb.setTag(type);
                        productDb.setIdBrand(idBrand);
                        productDb.setIsPrimary(isPrimary);
                        productDb.setDisplayName(displayName);
                        productDb.setPriceMin(hargaMin);
                        productDb.setPriceMax(hargaMax);

                        // A brand row is saved together with each product row, using the brand
                        // fields from that same JSON object.
                        productDb.save();

                        dbBrand db = new dbBrand();
                        db.setIdBrand(idBrand);
                        db.setNama(namaBrand);
                        db.save();
                    }

                    p = json.getJSONArray("promo_reason");
                    for (int i = 0; i < p.length(); i++) {
                        JSONObject c = p.getJSONObject(i);

                        String id = c.getString("id").trim();
                        String nama = c.getString("nama").trim();
                        String type = c.getString("type").trim();

                        dbPromotionReason reasonDb = new dbPromotionReason();
                        reasonDb.setNama(nama);
                        reasonDb.setType(type);
                        reasonDb.setIdPromotion(id);
                        reasonDb.save();
                    }

                    // Only id and name are stored for update reasons; the type read above is not
                    // saved.
                    p = json.getJSONArray("promotion_update_reason");
                    for (int i = 0; i < p.length(); i++) {
                        JSONObject c = p.getJSONObject(i);

                        String id = c.getString("id").trim();
                        String nama = c.getString("nama").trim();
                        String type = c.getString("type").trim();

                        dbPromoUpdateReason updateReasonDb = new dbPromoUpdateReason();
                        updateReasonDb.setNama(nama);
                        updateReasonDb.setIdPromotion(id);
                        updateReasonDb.save();
                    }

                    p = json.getJSONArray("promo_mekanisme");
                    for (int i = 0; i < p.length(); i++) {
                        JSONObject c = p.getJSONObject(i);

                        String id = c.getString("id").trim();
                        String nama = c.getString("nama").trim();

                        dbPromoMekanisme mekanismeDb = new dbPromoMekanisme();
                        mekanismeDb.setNama(nama);
                        mekanismeDb.setIdPromotion(id);
                        mekanismeDb.save();
                    }
                }
            } catch (Exception e) {
                // Rows saved before the exception stay in the database, because nothing rolls them
                // back; the task then reports failure.
                success = 0;
            }
            return null;
        }

        /**
         * After completing background task Dismiss the progress dialog
         **/
        protected void onPostExecute(String file_url) {
            // dismiss the dialog once done
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }

            if (success != 1) {
                Toast.makeText(SycnActivity.this, "Server Bermasalah.", Toast.LENGTH_LONG).show();
            } else {
                // onPostExecute already runs on the UI thread, so this toast is shown at once.
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(SycnActivity.this, "Download Data Product Success.!", Toast.LENGTH_LONG).show();
                    }
                });

                // The last-update time is stored only when the download succeeded.
                setLastUpdateDataProduct();
            }
            // Runs on success and on failure alike, so the progress text always reflects what was
            // actually saved.
            new GetDataSycn().execute();
        }

    }

    //mendapatkan jumlah outlet dan product di server
    public class GetDataSycn extends AsyncTask<String, String, String> {
        /**
         * Stays 0 if the request or either getInt throws, which marks the counts as not loaded.
         */
        int success = 0;

        /**
         * Before starting background thread Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(SycnActivity.this);
            pDialog.setMessage("Downloading ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * getting outlet and product counts from url
         */
        protected String doInBackground(String... params) {
            try {
                Database jParser = new Database();

                // Both counts come from a single request; prov is the selected area's id, which is
                // empty before any area is picked.
                String url = "http://" + getString(R.string.url) + "/" + getString(R.string.folder) + "/GetSycnAll2.php";

                List<NameValuePair> params2 = new ArrayList<>();
                params2.add(new BasicNameValuePair("bar_daf3545", sessionManager.getIdPrinciple()));
                params2.add(new BasicNameValuePair("prov", idAreaSelected));

                JSONObject json = jParser.makeHttpRequest(url, "GET", params2);
                // The outlet count is written before the product count, so if reading product
                // throws, the outlet count is already updated but success stays 0.
                jumlahOutletServer = json.getInt("outlet");
                jumlahProductServer = json.getInt("product");
                success = 1;

            } catch (Exception e) {
            }
            return null;
        }

        /**
         * After completing background task Dismiss the progress dialog
         **/
        protected void onPostExecute(String file_url) {
            // dismiss the dialog once done
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // A failed fetch turns off the "already complete" refusals in onSycnOutlet and
            // onSycnProduct, but keeps the old counts for the percentage texts.
            isCountLoaded = success == 1;
            if (success != 1) {
                Toast.makeText(SycnActivity.this, "Server Bermasalah.", Toast.LENGTH_LONG).show();
            }

            // The local lists are reloaded even after a failure, so the screen still shows what is
            // stored.
            fetchDataDD();
        }

    }

    //========== Get Data Outlet ===========
    public class GetOutlet extends AsyncTask<String, String, String> {
        /**
         * Same success flag as in GetProduct; it stays 1 for a successful but empty answer.
         */
        int success = 0;

        /**
         * Before starting background thread Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(SycnActivity.this);
            pDialog.setMessage("Download Data Outlet...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * getting outlets of the selected area from url
         */
        protected String doInBackground(String... params) {
            try {
                Database jParser = new Database();

                String url = "http://" + getString(R.string.url) + "/" + getString(R.string.folder) + "/GetOutletAll2.php";

                String TAG_SUCCESS = "success";

                // Building Parameters

                List<NameValuePair> params2 = new ArrayList<>();
                // params[0] is the stored outlet count from onSycnOutlet, sent together with the
                // selected area's id.
                params2.add(new BasicNameValuePair("bar_daf3545", params[0]));
                params2.add(new BasicNameValuePair("prov", idAreaSelected));

                // getting JSON Object
                JSONObject json = jParser.makeHttpRequest(url, "GET", params2);

                // check for success tag
                success = json.getInt(TAG_SUCCESS);

                if (success == 1) {
                    // successfully
                    JSONArray p = json.getJSONArray("product");
                    // The outlet rows arrive under the "product" key; an empty array means the
                    // server has nothing more for this area.
                    if (p.length() > 0) {

                        for (int i = 0; i < p.length(); i++) {
                            JSONObject c = p.getJSONObject(i);

                            String idOutlet = c.getString("idOutlet").trim();
                            String nama = c.getString("nama").trim();
                            String area = c.getString("area").trim();
                            String namaarea = c.getString("namaarea").trim();
                            String idAccount = c.getString("idAccount").trim();


                            dbOutlet outletDb = new dbOutlet();
                            outletDb.setNama(nama);
                            outletDb.setArea(area);
                            outletDb.setNamaarea(namaarea);
                            outletDb.setIdAccount(idAccount);
                            outletDb.setIdOUtlet(idOutlet);
                            outletDb.save();

                        }
                    } else {
                        // This runs on the background thread, so the toast must be posted to the
                        // UI thread; success stays 1, so the success toast and timestamp below
                        // follow it.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(SycnActivity.this, "Data outlet " + namaAreaSelected + " sudah sycn semua,", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            } catch (Exception e) {
                // Outlets saved before the failure remain stored, and the following GetDataSycn
                // counts them.
                success = 0;
            }
            return null;
        }

        /**
         * After completing background task Dismiss the progress dialog
         **/
        protected void onPostExecute(String file_url) {
            // dismiss the dialog once done
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }

            // An empty but successful answer also counts as success here and updates the last
            // outlet sync time.
            if (success != 1) {
                Toast.makeText(SycnActivity.this, "Server Bermasalah.", Toast.LENGTH_LONG).show();
            } else {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(SycnActivity.this, "Download Data Outlet Success.!", Toast.LENGTH_LONG).show();
                    }
                });

                setLastUpdateDataOutlet();
            }
            // Reloads the counts and the area's outlet list whatever the result, which brings the
            // percentage shown in the header up to date.
            new GetDataSycn().execute();
        }

    }
}
