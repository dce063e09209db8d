/*
 * Loads product and brand lists in a fixed chain of asynchronous steps, publishes them through
 * DataManager's static fields, and then builds a tabbed pager over them. onCreate reads own
 * products from the local LitePal table. Its callback starts getCompetitor, which reads competitor
 * products, and that callback starts getBrand, which reads brands. Its callback runs
 * GetDataOutletListed, which asks the server for the products listed for the session's outlet.
 * Each step shows a non-cancelable progress dialog in pDialog and dismisses it when done. setPager
 * runs last, even when the server request fails, and works out which own products are not listed.
 */
package com.fendatra.ultra.jaya.app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fendatra.ultra.jaya.app.db.dbBrand;
import com.fendatra.ultra.jaya.app.db.dbProduct;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.FindMultiCallback;

public class StockProductActivity extends FragmentActivity {

    /**
     * Parallel arrays of own products filled in onCreate's callback: the same index in each holds
     * id, name, display name, brand id and primary flag of one product.
     */
    private String[] KODE;
    private String[] NAMA;
    private String[] GABUNGAN;
    private String[] IDBRAND_PRODUCT;

    /**
     * Same layout as the own-product arrays, for rows tagged "comp", filled in getCompetitor.
     */
    private String[] KODE_COMP;
    private String[] NAMA_COMP;
    private String[] GABUNGAN_COMP;
    private String[] IDBRAND_PRODUCT_COMP;
    private String[] PRIMARY;
    private String[] PRIMARY_COMP;
    /**
     * Parallel brand id and brand name arrays, filled in getBrand.
     */
    private String[] IDBRAND;
    private String[] NAMA_BRAND;
    /**
     * Replaced by a new dialog at each step, so only the most recent dialog can be dismissed
     * through this field.
     */
    private ProgressDialog pDialog;

    public static StockProductActivity newInstance() {
        return new StockProductActivity();
    }
    @Override
    public void onBackPressed(){
        AlertDialog.Builder alertt = new AlertDialog.Builder(this);
        alertt.setTitle("KELUAR HALAMAN");
        alertt.setMessage("Anda yakin Keluar Halaman ?");
        alertt.setPositiveButton("YA", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        alertt.setNegativeButton("TIDAK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        alertt.show();
    }
    // empty, not null, when the listed products fail to load: the tabs then list none
    private String[] id_product = new String[0];
    private String[] gabungan = new String[0];
    private JSONArray json1;
    private String[] price = new String[0];
    private String[] idbrandlisting = new String[0];
    private ListView listView;
    // Progress Dialog
    private ProgressDialog progress;

    boolean cbonline;
    private SharedPreferences prefs;

    private ArrayList<ItemProduct> product_list = new ArrayList<ItemProduct>();
    private SessionManager session;
    ViewPagerAdapter adapter2;
    /**
     * Nine tab titles; Titles.length is the page count passed to ViewPagerAdapter.
     */
    CharSequence Titles[] = { "Masterlist Listing","Masterlist Normal Price",
            "Price & Promo Update","Promo Compliance","Stock Audit & Estimasi Order","Planogram","Facing Audit","Sell Out","Data Validation"};
    int Numboftabs = 0;
    SlidingTabLayout tabs;
    ViewPager pager;
    private Typeface bold,normal;
    private String category,categoryid;
    private String user_id;
    private TextView txtheader;
    @Override
    public void onPause() {
        super.onPause();
        if (progress != null)
            progress.dismiss();
    }

    /**
     * Reads every array filled by the load chain, so it may run only after GetDataOutletListed
     * finishes; KODE, GABUNGAN and IDBRAND_PRODUCT must have matching lengths.
     */
    private void setPager(){
        DataManager.KODE = KODE;
        DataManager.NAME = NAMA;
        DataManager.GABUNGAN = GABUNGAN;
        DataManager.IDBRAND_PRODUK = IDBRAND_PRODUCT;
        DataManager.PRIMARY = PRIMARY;

        DataManager.KODE_COMP = KODE_COMP;
        DataManager.NAME_COMP = NAMA_COMP;
        DataManager.GABUNGAN_COMP = GABUNGAN_COMP;
        DataManager.IDBRAND_PRODUK_COMP = IDBRAND_PRODUCT_COMP;
        DataManager.PRIMARY_COMP = PRIMARY_COMP;

        DataManager.KODE_LISTED = id_product;
        DataManager.GABUNGAN_LISTED = gabungan;
        DataManager.PRICE_LISTED = price;
        DataManager.IDBRAND_PRODUK_LISTED = idbrandlisting;


        // New lists on each call, so the not-listed results never mix with an earlier run's.
        DataManager.KODE_NOTLISTED = new ArrayList<String>();
        DataManager.GABUNGAN_NOTLISTED = new ArrayList<String>();
        DataManager.IDBRAND_PRODUK_NOT_LISTED = new  ArrayList<String>();


        // Collect own products that are not listed for the outlet
        int nn = 0;
        // nn follows kode's position in KODE, so the display name and brand id added belong to the
        // same product; e.g. KODE {A,B,C} with listed {b} adds A and C with GABUNGAN[0] and
        // GABUNGAN[2].
        for (String kode : DataManager.KODE) {
            boolean isSame = false;
            if(DataManager.KODE_LISTED != null) {
                for (String codeListing : DataManager.KODE_LISTED) {
                    // Case-insensitive match; scanning goes on after a hit, but isSame stays true.
                    if (codeListing.equalsIgnoreCase(kode)) {
                        isSame = true;
                    }
                }
            }
            if(!isSame){
                DataManager.KODE_NOTLISTED.add(kode);
                DataManager.GABUNGAN_NOTLISTED.add(DataManager.GABUNGAN[nn]);
                DataManager.IDBRAND_PRODUK_NOT_LISTED.add(DataManager.IDBRAND_PRODUK[nn]);
            }
            nn++;
        }

        DataManager.IDBRAND = IDBRAND;
        DataManager.NAMABRAND = NAMA_BRAND;
        // Appends one ItemProduct per own product to product_list, which the same list is then
        // published as.
        for(int n=0; n<KODE.length;n++){
            ItemProduct data = new ItemProduct();
            data.setGabungan(GABUNGAN[n]);
            data.setKode(KODE[n]);
            data.setNama(NAMA[n]);
            product_list.add(data);
        }
        DataManager.item_product_global = product_list;
        adapter2 = new ViewPagerAdapter(getSupportFragmentManager(), Titles, Titles.length);
        pager.setAdapter(adapter2);
        // Keeps up to five pages on each side of the current one alive instead of recreating their
        // fragments while the user swipes.
        pager.setOffscreenPageLimit(5);
        tabs.setDistributeEvenly(true);

        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                // Positions 0 to 3 each get their own color; 4 and above share tabsScrollColor6,
                // so tab 7 uses tabsScrollColor6.
                return position == 0 ? getResources().getColor(R.color.tabsScrollColor) : position == 1 ? getResources().getColor(R.color.tabsScrollColor2) : position == 2 ? getResources().getColor(R.color.tabsScrollColor5) :position == 3 ? getResources().getColor(R.color.tabsScrollColor4) : getResources().getColor(R.color.tabsScrollColor6);
            }
        });

        tabs.setViewPager(pager);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sp);
        session = new SessionManager(StockProductActivity.this);
        pager = (ViewPager) findViewById(R.id.pager);
        tabs = (SlidingTabLayout) findViewById(R.id.tabs);
        pDialog = new ProgressDialog(StockProductActivity.this);
        pDialog.setMessage("Pleas Wait ...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        // Not cancelable, so the user cannot use the screen until the own-product query returns.
        pDialog.show();

        DataSupport.where("tag = ?","own").findAsync(dbProduct.class).listen(new FindMultiCallback() {
            @Override
            public <T> void onFinish(List<T> t) {
                // The query was for dbProduct, so the unchecked cast holds for every element.
                List<dbProduct> allProduct = (List<dbProduct>) t;

                // Arrays sized to the row count; with no rows they are empty, and setPager then
                // adds no own products.
                KODE = new String[allProduct.size()];
                NAMA = new String[allProduct.size()];
                GABUNGAN = new String[allProduct.size()];
                IDBRAND_PRODUCT = new String[allProduct.size()];
                PRIMARY = new String[allProduct.size()];
                int index = 0;
                for (dbProduct value : allProduct) {
                    KODE[index] = value.getIdProduct();
                    NAMA[index] = value.getNama();
                    GABUNGAN[index] = value.getDisplayName();
                    IDBRAND_PRODUCT[index] = value.getIdBrand();
                    PRIMARY[index] = value.getIsPrimary();
                    index++;
                }

                pDialog.dismiss();

                // The competitor query starts only here, so the own-product arrays are filled
                // before it runs.
                getCompetitor();
            }
        });
    }

    private void getCompetitor(){
        pDialog = new ProgressDialog(StockProductActivity.this);
        pDialog.setMessage("Pleas Wait ...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();

        // Same steps as onCreate, filtered to the "comp" tag and written to the _COMP arrays.
        DataSupport.where("tag = ?","comp").findAsync(dbProduct.class).listen(new FindMultiCallback() {
            @Override
            public <T> void onFinish(List<T> t) {
                List<dbProduct> allProduct = (List<dbProduct>) t;

                KODE_COMP = new String[allProduct.size()];
                NAMA_COMP = new String[allProduct.size()];
                GABUNGAN_COMP = new String[allProduct.size()];
                IDBRAND_PRODUCT_COMP = new String[allProduct.size()];
                PRIMARY_COMP = new String[allProduct.size()];
                int index = 0;
                for (dbProduct value : allProduct) {
                    KODE_COMP[index] = value.getIdProduct();
                    NAMA_COMP[index] = value.getNama();
                    GABUNGAN_COMP[index] = value.getDisplayName();
                    IDBRAND_PRODUCT_COMP[index] = value.getIdBrand();
                    PRIMARY_COMP[index] = value.getIsPrimary();
                    index++;
                }

                pDialog.dismiss();

                getBrand();

            }
        });
    }

    private void getBrand(){
        pDialog = new ProgressDialog(StockProductActivity.this);
        pDialog.setMessage("Pleas Wait ...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();

        // Reads every brand row without a filter.
        DataSupport.findAllAsync(dbBrand.class).listen(new FindMultiCallback() {
            @Override
            public <T> void onFinish(List<T> t) {
                List<dbBrand> allBrand = (List<dbBrand>) t;

                IDBRAND = new String[allBrand.size()];
                NAMA_BRAND = new String[allBrand.size()];
                int index = 0;
                for (dbBrand value : allBrand) {
                    IDBRAND[index] = value.getIdBrand();
                    NAMA_BRAND[index] = value.getNama();
                    index++;
                }

                pDialog.dismiss();

                // Starts the server request only after all three local reads are done.
                new GetDataOutletListed().execute();

            }
        });
    }
    /**
     * Fetches the outlet's listed products on a background thread into the listed arrays, and
     * hands over to setPager on the main thread.
     */
    public class GetDataOutletListed extends AsyncTask<String, String, String> {
        public  String PRODUCT="";
        /**
         * Set to 1 by the server's reply on success; the catch below resets it to 0, and
         * onPostExecute reads it.
         */
        int success = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(StockProductActivity.this);
            pDialog.setMessage("Get Data ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Database jParser = new Database();
                // Host and folder come from string resources, so the endpoint changes with those
                // resources and not with this code.
                String url = "http://" + getString(R.string.url) + "/" + getString(R.string.folder) + "/GetProduckListedNew.php";
                String TAG_SUCCESS = "success";
                 List<NameValuePair> params2 = new ArrayList<NameValuePair>();

                // Sends the session's outlet id under this parameter name so the server returns
                // only that outlet's list.
                params2.add(new BasicNameValuePair("bar_daf3545", session.getIDOutlet()));
                JSONObject json = jParser.makeHttpRequest(url, "GET", params2);
                 // Any exception from here on, including a missing "success" or "product" key, is
                 // caught below and leaves success at 0.
                 success = json.getInt(TAG_SUCCESS);
                 if (success == 1) {
                    JSONArray p = json.getJSONArray("product");
                    // The listed arrays are replaced only when success is 1; otherwise they keep
                    // their empty initial values.
                    id_product = new String[p.length()];
                    gabungan = new String[p.length()];
                    price = new String[p.length()];
                    idbrandlisting = new String[p.length()];
                    for (int i = 0; i < p.length(); i++) {
                        JSONObject c = p.getJSONObject(i);
                        // Trimmed code and name joined with " - "; e.g. kode " A01 " and nama
                        // "Sabun" give "A01 - Sabun".
                        String displayName = c.getString("kode").trim()+" - "+ c.getString("nama").trim();
                        gabungan[i] = displayName;
                        id_product[i] = c.getString("idProduk").trim();
                        price[i] = c.getString("normal_price").trim();
                        idbrandlisting[i] = c.getString("idBrand").trim();
                    }
                }
            } catch (Exception e) {
                // Resetting to 0 makes onPostExecute show the error toast.
                success = 0;

            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {

            // Only the dialog from onPreExecute is still showing at this point.
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();
            if (success != 1)
                Toast.makeText(StockProductActivity.this, "Server Bermasalah.", Toast.LENGTH_SHORT).show();
            // Runs even on failure; with empty listed arrays, every own product then counts as not
            // listed.
            setPager();
        }

    }
}
