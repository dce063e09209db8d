/*
 * Loads own-tagged products, then competitor-tagged products, then all brands from the local
 * LitePal store, with each callback starting the next step, and then fetches the outlet's listed
 * products from the server in a background task. When the fetch ends, setupPager copies every
 * array into static DataManager fields, works out which own products are not listed, builds the
 * product item list, and attaches four tab fragments to a ViewPager that is kept in step with a
 * bottom navigation menu. The single pDialog field holds the progress dialog of whichever step is
 * running, and each step replaces it with a new one. A back press asks for confirmation before the
 * activity finishes.
 */
package com.fendatra.ultra.jaya.app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fendatra.ultra.jaya.app.db.dbBrand;
import com.fendatra.ultra.jaya.app.db.dbProduct;
import com.fendatra.ultra.jaya.app.fragment.TabListingFragment;
import com.fendatra.ultra.jaya.app.fragment.TabNormalPriceFragment;
import com.fendatra.ultra.jaya.app.fragment.TabPromoComplience;
import com.fendatra.ultra.jaya.app.fragment.TabPromotionFragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.FindMultiCallback;

public class NewTabStockProductActivity extends AppCompatActivity {

    /**
     * Menu item last checked by a page change; it is null until the first onPageSelected call,
     * which then unchecks item 0 instead.
     */
    MenuItem prevMenuItem;

    @Override
    public void onBackPressed() {
        // Back does not leave at once: only the YA button calls finish, and TIDAK just closes the
        // dialog.
        AlertDialog.Builder alertt = new AlertDialog.Builder(this);
        alertt.setTitle("KELUAR HALAMAN");
        alertt.setMessage("Anda yakin Keluar Halaman ?");

        alertt.setPositiveButton("YA", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                finish();
            }
        });

        alertt.setNegativeButton("TIDAK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Canceled.
                    }
                });

        alertt.show();
    }

    /**
     * Maps each of the four menu ids to pager index 0 to 3; returning false for any other id
     * leaves the selection unchanged. It is attached only in setupPager, after the data is ready.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.master_listing:
                    viewPager.setCurrentItem(0);
                    return true;
                case R.id.master_normal_price:
                    viewPager.setCurrentItem(1);
                    return true;
                case R.id.price_promo:
                    viewPager.setCurrentItem(2);
                    return true;
                case R.id.promo_compliance:
                    viewPager.setCurrentItem(3);
                    return true;
            }
            return false;
        }

    };

    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.nav_view)
    BottomNavigationView navView;

    SessionManager session;
    private ProgressDialog pDialog;

    /**
     * Parallel arrays: one index across KODE, NAMA, GABUNGAN, IDBRAND_PRODUCT and PRIMARY
     * describes one own product. The _COMP set does the same for competitor products, and IDBRAND
     * with NAMA_BRAND does it for brands.
     */
    private String KODE[], NAMA[],GABUNGAN[], IDBRAND[], NAMA_BRAND[], IDBRAND_PRODUCT[], PRIMARY[];
    private String KODE_COMP[], NAMA_COMP[], GABUNGAN_COMP[], IDBRAND_PRODUCT_COMP[], PRIMARY_COMP[];
    /**
     * Filled in setupPager; as a field it keeps its items, so another setupPager call would append
     * to it.
     */
    private ArrayList<ItemProduct> product_list = new ArrayList<>();
    /**
     * Parallel arrays filled from the server reply; they stay null on the first run if the request
     * fails or success is not 1.
     */
    private String id_product[], gabungan[], price[], idbrandlisting[];

    @Override
    public void onPause()
    {
        super.onPause();
        // Only the dialog currently in pDialog can be dismissed here, since each load step
        // replaces the field.
        if ((pDialog != null) && pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_stock_product);

        ButterKnife.bind(this);

        session = new SessionManager(this);

        // Not cancelable, so it stays up until the own-product query calls back.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Pleas Wait ...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();

        // The order of the query result fixes the index shared by every own-product array and used
        // later by setupPager. An empty result gives zero-length arrays, not null.
        DataSupport.where("tag = ?","own").findAsync(dbProduct.class).listen(new FindMultiCallback() {
            @Override
            public <T> void onFinish(List<T> t) {
                List<dbProduct> allProduct = (List<dbProduct>) t;
                KODE = new String[allProduct.size()];
                NAMA = new String[allProduct.size()];
                GABUNGAN = new String[allProduct.size()];
                IDBRAND_PRODUCT = new String[allProduct.size()];
                PRIMARY = new String[allProduct.size()];
                int index =0;
                for (dbProduct value : allProduct) {
                    KODE[index] = value.getIdProduct();
                    NAMA[index] = value.getNama();
                    GABUNGAN[index] = value.getDisplayName();
                    IDBRAND_PRODUCT[index] = value.getIdBrand();
                    PRIMARY[index] = value.getIsPrimary();
                    index++;
                }

                // Dismissed before getCompetitor overwrites pDialog; otherwise this dialog would
                // stay on screen with no reference left to it.
                pDialog.dismiss();

                getCompetitor();
            }
        });
    }

    private void getCompetitor() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Pleas Wait ...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();

        // Same pattern as the own-product load, filtered on tag comp and filling the _COMP arrays.
        DataSupport.where("tag = ?","comp").findAsync(dbProduct.class).listen(new FindMultiCallback() {
            @Override
            public <T> void onFinish(List<T> t) {
                List<dbProduct> allProduct = (List<dbProduct>) t;
                KODE_COMP = new String[allProduct.size()];
                NAMA_COMP = new String[allProduct.size()];
                GABUNGAN_COMP = new String[allProduct.size()];
                IDBRAND_PRODUCT_COMP = new String[allProduct.size()];
                PRIMARY_COMP = new String[allProduct.size()];
                int index =0;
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

    private void getBrand() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Pleas Wait ...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
        // No filter: every stored brand goes into IDBRAND and NAMA_BRAND.
        DataSupport.findAllAsync(dbBrand.class).listen(new FindMultiCallback() {
            @Override
            public <T> void onFinish(List<T> t) {
                List<dbBrand> allBrand = (List<dbBrand>) t;
                IDBRAND = new String[allBrand.size()];
                NAMA_BRAND = new String[allBrand.size()];
                int index =0;
                for (dbBrand value : allBrand) {
                    IDBRAND[index] = value.getIdBrand();
                    NAMA_BRAND[index] = value.getNama();
                    index++;
                }

                pDialog.dismiss();

                // The network fetch starts only after all three local loads have finished, so
                // setupPager finds the local arrays filled.
                new GetDataOutletListed().execute();
            }
        });
    }

    public class GetDataOutletListed extends AsyncTask<String, String, String> {

        public String PRODUCT="";
        /**
         * Starts at 0 and is read in onPostExecute on the UI thread; it ends as 1 only if the
         * reply says 1 and parsing finishes without an exception.
         */
        int success = 0;

        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(NewTabStockProductActivity.this);
            pDialog.setMessage("Get Data ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }
        protected String doInBackground(String... args) {
            try
            {

                Database jParser = new Database();
                // The host and folder come from string resources, and the outlet id from the
                // session is sent as the single GET parameter.
                String url = "http://" + getString(R.string.url) + "/" + getString(R.string.folder) +"/GetProduckListedNew.php";

                String TAG_SUCCESS = "success";

                List<NameValuePair> params = new ArrayList<>();

                params.add(new BasicNameValuePair("bar_daf3545", session.getIDOutlet()));

                JSONObject json = jParser.makeHttpRequest(url, "GET", params);

                // check for success tag
                success = json.getInt(TAG_SUCCESS);

                // The listed arrays are allocated only on success, so a failed reply leaves their
                // earlier values in place.
                if (success==1)
                {
                    JSONArray p = json.getJSONArray("product");

                    id_product = new String[p.length()];
                    gabungan = new String[p.length()];
                    price = new String[p.length()];
                    idbrandlisting = new String[p.length()];
                    for(int i=0;i<p.length();i++)
                    {
                        JSONObject c = p.getJSONObject(i);

                        // Example: kode " A01 " and nama "Soap" give "A01 - Soap" after trimming.
                        String displayName = c.getString("kode").trim()+" - "+c.getString("nama").trim();
                        gabungan[i] = displayName;
                        id_product[i] = c.getString("idProduk").trim();
                        price[i] = c.getString("normal_price").trim();
                        idbrandlisting[i] = c.getString("idBrand").trim();
                    }
                }

            }catch (Exception e) {
                // Any exception from the request or the parsing, such as a missing key, resets
                // success so that onPostExecute shows the error toast.
                success=0;
            }

            return null;
        }

        protected void onPostExecute(String file_url) {
            if ((pDialog != null) && pDialog.isShowing())
                pDialog.dismiss();
            // Even on failure setupPager still runs, so the tabs open with local data and with
            // listed arrays that may be null.
            if (success != 1)
                Toast.makeText(NewTabStockProductActivity.this, "Server Bermasalah.", Toast.LENGTH_SHORT).show();

            setupPager();
        }
    }

    public void setupPager() {
        // Static fields, so the arrays outlive this activity instance and are visible to other
        // classes.
        DataManager.KODE = KODE;
        DataManager.NAME = NAMA;
        DataManager.GABUNGAN = GABUNGAN;
        DataManager.IDBRAND_PRODUK = IDBRAND_PRODUCT;
        DataManager.PRIMARY =PRIMARY;

        DataManager.KODE_COMP = KODE_COMP;
        DataManager.NAME_COMP = NAMA_COMP;
        DataManager.GABUNGAN_COMP = GABUNGAN_COMP;
        DataManager.IDBRAND_PRODUK_COMP = IDBRAND_PRODUCT_COMP;
        DataManager.PRIMARY_COMP = PRIMARY_COMP;

        DataManager.KODE_LISTED = id_product;
        DataManager.GABUNGAN_LISTED = gabungan;
        DataManager.PRICE_LISTED =price;
        DataManager.IDBRAND_PRODUK_LISTED =idbrandlisting;

        // New lists on each call, so the not-listed set is rebuilt and not appended to.
        DataManager.KODE_NOTLISTED = new ArrayList<>();
        DataManager.GABUNGAN_NOTLISTED= new ArrayList<>();
        DataManager.IDBRAND_PRODUK_NOT_LISTED = new ArrayList<>();

        // nn follows the position in KODE so that GABUNGAN[nn] and IDBRAND_PRODUK[nn] belong to
        // the same product.
        int nn =0;
        for(String kode : DataManager.KODE){
            boolean isSame = false;
            // KODE_LISTED is null when the server fetch never succeeded; then every own product
            // counts as not listed.
            if(DataManager.KODE_LISTED!=null) {
                // Case-insensitive linear scan. Example: own codes P1, P2, P3 and listed code p2
                // put P1 and P3, with their display names and brand ids, into the not-listed
                // lists.
                for (String codeListing : DataManager.KODE_LISTED) {
                    if (codeListing.equalsIgnoreCase(kode))
                        isSame = true;
                }
            }

            if(!isSame)
            {
                DataManager.KODE_NOTLISTED.add(kode);
                DataManager.GABUNGAN_NOTLISTED.add(DataManager.GABUNGAN[nn]);
                DataManager.IDBRAND_PRODUK_NOT_LISTED.add(DataManager.IDBRAND_PRODUK[nn]);
            }
            nn++;
        }

        DataManager.IDBRAND = IDBRAND;
        DataManager.NAMABRAND = NAMA_BRAND;
        //list product
        for (int n =0; n<KODE.length;n++)
        {
            // One item per own product, carrying its display name, code and name.
            ItemProduct data = new ItemProduct();
            data.setGabungan(GABUNGAN[n]);
            data.setKode(KODE[n]);
            data.setNama(NAMA[n]);
            product_list.add(data);
        }
        DataManager.item_product_global = product_list;

        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // On the first change nothing is remembered yet, so item 0, the starting page, is
                // unchecked instead.
                if (prevMenuItem != null) {
                    prevMenuItem.setChecked(false);
                }
                else
                {
                    navView.getMenu().getItem(0).setChecked(false);
                }

                // Position indexes the menu directly, so the page order must match the menu item
                // order.
                navView.getMenu().getItem(position).setChecked(true);
                prevMenuItem = navView.getMenu().getItem(position);


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The adapter is set only after every DataManager field above has been published.
        setupViewPager(viewPager);
        viewPager.setCurrentItem(0);


    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter2 viewPagerAdapter = new ViewPagerAdapter2(getSupportFragmentManager());
        // The order of addFragment fixes the page indices 0 to 3 that the navigation listener
        // uses.
        viewPagerAdapter.addFragment(new TabListingFragment());
        viewPagerAdapter.addFragment(new TabNormalPriceFragment());
        viewPagerAdapter.addFragment(new TabPromotionFragment());
        viewPagerAdapter.addFragment(new TabPromoComplience());
        viewPager.setAdapter(viewPagerAdapter);

        // A limit of 5 is above the four pages, so every page is kept once it has been created
        // instead of being rebuilt on swipe.
        viewPager.setOffscreenPageLimit(5);
    }
}
