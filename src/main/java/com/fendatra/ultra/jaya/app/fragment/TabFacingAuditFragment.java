/*
 * Lets a user build a list of product rows, each with facing, cm and freezer inputs, and uploads
 * them to the server one row at a time. Rows come from a brand search, a product search, or two
 * buttons that add every competitor or listed product. All of these draw on DataManager's static
 * arrays and go through setAdapter, which skips codes already in the list. The send button checks
 * every row, copies the inputs into parallel arrays and starts InserOOS. Each task posts the row
 * at parInput - 1 and, on success, starts the next until parInput reaches jumlahInput, with LV,
 * the arrays, the counters, success and pDialog as the state these steps share.
 */
package com.fendatra.ultra.jaya.app.fragment;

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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fendatra.ultra.jaya.app.AutoCompleteAdapter;
import com.fendatra.ultra.jaya.app.DataManager;
import com.fendatra.ultra.jaya.app.Database;
import com.fendatra.ultra.jaya.app.ItemProduct;
import com.fendatra.ultra.jaya.app.R;
import com.fendatra.ultra.jaya.app.SessionManager;
import com.fendatra.ultra.jaya.app.db.dbStockProduct;
import com.fendatra.ultra.jaya.app.utils.DateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class TabFacingAuditFragment extends Fragment {
  private Context ctx;
  private View v;
  private AutoCompleteTextView acBrand;
  private AutoCompleteTextView acTextView;
  private LinearLayout LV;
  private LayoutInflater mInflater;
  private Button buttonSend, bDeleteAll, view_all_product_comp, view_all_product_own;
  /**
   * parInput is the 1-based position of the row being uploaded, and jumlahInput is the row count
   * fixed when sending starts; the chain ends when they are equal.
   */
  int parInput = 1, jumlahInput = 0;
  /**
   * Parallel arrays filled by the send button, one entry per row of LV in display order, so index
   * n holds row n's values.
   */
  private String products[], facing[], cm[], freezer[];
  private String tglKosong = "";
  private dbStockProduct stockProduct = new dbStockProduct();
  private boolean isOnline = false;
  List<String> idProduct = new ArrayList<String>();
  List<String> listNormalPrice = new ArrayList<String>();
  List<String> listListed = new ArrayList<String>();
  /**
   * id_product, gabungan and id_brand are filled from the listed-product arrays in the same order,
   * so one index names the same product in all three.
   */
  List<String> id_product = new ArrayList<String>();
  List<String> gabungan = new ArrayList<String>();
  List<String> id_brand = new ArrayList<String>();
  private ArrayList<ItemProduct> item_product = new ArrayList<ItemProduct>();
  private SessionManager session;
  private LinearLayout container_search;
  private ProgressDialog pDialog;
  /**
   * Holds the server's "success" value for the latest row, or 0 when the request or its parsing
   * fails.
   */
  private int success = 0;

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    v = inflater.inflate(R.layout.search_take_order, container, false);
    ctx = container.getContext();
    session = new SessionManager(ctx);
    acBrand = (AutoCompleteTextView) v.findViewById(R.id.acBrand);
    // Both setup methods read v and ctx, so those are set first; setupProduct also assigns LV and
    // mInflater, which setupBrand skips when there is no brand list.
    setupBrand();
    acTextView = (AutoCompleteTextView) v.findViewById(R.id.autoCompleteTextView1);
    setupProduct();
    buttonSend = (Button) v.findViewById(R.id.button1);
    bDeleteAll = (Button) v.findViewById(R.id.deleteAll);
    container_search = (LinearLayout) v.findViewById(R.id.container_search);
    view_all_product_comp = (Button) v.findViewById(R.id.view_all_product_comp);
    view_all_product_comp.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        pDialog = new ProgressDialog(ctx);
        pDialog.setMessage("Loading ...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
        // Adds one row per competitor code, pairing each code with the label at the same index; a
        // null code array adds nothing.
        for (int n = 0; DataManager.KODE_COMP != null && n < DataManager.KODE_COMP.length; n++) {
          setAdapter(DataManager.GABUNGAN_COMP[n], DataManager.KODE_COMP[n]);
        }
        if (pDialog != null) {
          if (pDialog.isShowing()) {
            pDialog.dismiss();
          }
        }
      }
    });
    view_all_product_own = (Button) v.findViewById(R.id.view_all_product_own);
    view_all_product_own.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        pDialog = new ProgressDialog(ctx);
        pDialog.setMessage("Loading ...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
        for (int n = 0; DataManager.KODE_LISTED != null && n < DataManager.KODE_LISTED.length; n++) {
          setAdapter(DataManager.GABUNGAN_LISTED[n], DataManager.KODE_LISTED[n]);
        }
        if (pDialog != null) {
          if (pDialog.isShowing()) {
            pDialog.dismiss();
          }
        }
      }
    });
    bDeleteAll.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AlertDialog.Builder alertt = new AlertDialog.Builder(ctx);
        alertt.setTitle("DELETE ALL PRODUK");
        alertt.setMessage("Anda yakin akan delete all produk ?");
        alertt.setPositiveButton("YA, HAPUS", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
            // Clears only the on-screen rows; the arrays are rebuilt from LV at the next send.
            LV.removeAllViews();
          }
        });
        alertt.setNegativeButton("TIDAK", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {

          }
        });
        alertt.show();
      }
    });

    buttonSend.setText("SEND DATA");
    buttonSend.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // nothing to send; the upload chain would never reach its end
        if (LV.getChildCount() == 0) {
          return;
        }
        products = new String[LV.getChildCount()];
        facing = new String[LV.getChildCount()];
        cm = new String[LV.getChildCount()];
        freezer = new String[LV.getChildCount()];

        for (int n = 0; n < LV.getChildCount(); n++) {
          EditText facing_ = (EditText) LV.getChildAt(n).findViewById(R.id.facing);
          EditText cm_ = (EditText) LV.getChildAt(n).findViewById(R.id.cm);
          EditText freezer_ = (EditText) LV.getChildAt(n).findViewById(R.id.freezer);
          TextView tc = (TextView) LV.getChildAt(n).findViewById(R.id.code);
          // An empty or "0" cm or freezer in any row stops the whole send before any upload, with
          // a toast for the first such row; the arrays are rebuilt on the next press.
          if (cm_.getText().toString().equalsIgnoreCase("") || cm_.getText().toString().equalsIgnoreCase("0")) {
            Toast.makeText(getContext(), "Cm tidak boleh kosong/0", Toast.LENGTH_LONG).show();
            return;
          }
          if (freezer_.getText().toString().equalsIgnoreCase("") || freezer_.getText().toString().equalsIgnoreCase("0")) {
            Toast.makeText(getContext(), "Freezer tidak boleh kosong/0", Toast.LENGTH_LONG).show();
            return;
          }
          products[n] = tc.getText().toString().trim();
          // An empty facing is sent as "0"; unlike cm and freezer, a zero facing is accepted.
          facing[n] = "0";
          if (!facing_.getText().toString().equalsIgnoreCase(""))
            facing[n] = facing_.getText().toString();
          cm[n] = cm_.getText().toString();
          freezer[n] = freezer_.getText().toString();
        }
        // Reset so the first task shows the progress dialog and uploads row 0; isOnline lets
        // onPostExecute treat a result other than 1 as a failure.
        parInput = 1;
        jumlahInput = LV.getChildCount();
        isOnline = true;
        new InserOOS().execute();
      }
    });
    return v;
  }

  private String getSelectedValue(RadioGroup radioGroup) {
    int radioButtonID = radioGroup.getCheckedRadioButtonId();
    View radioButton = radioGroup.findViewById(radioButtonID);
    int idx = radioGroup.indexOfChild(radioButton);
    RadioButton r = (RadioButton) radioGroup.getChildAt(idx);
    return r.getText().toString();
  }

  /**
   * Adds a row for a product label and code unless a row with the same code, compared ignoring
   * case, is already in LV; a null label or code adds nothing. Tapping the row's label asks for
   * confirmation and then removes just that row.
   */
  private void setAdapter(final String GAB, final String CODE) {
    if (GAB != null && CODE != null) {
      boolean isAda = false;
      for (int n = 0; n < LV.getChildCount(); n++) {
        TextView txtCODE = (TextView) LV.getChildAt(n).findViewById(R.id.code);
        if (txtCODE.getText().toString().equalsIgnoreCase(CODE))
          isAda = true;
      }
      if (!isAda) {
        // convertView is captured by the delete listener, so the dialog removes this exact row.
        final View convertView = mInflater.inflate(R.layout.adapter_facing_share, null);
        TextView txtTEXT = (TextView) convertView.findViewById(R.id.textView1);
        final TextView txtCODE = (TextView) convertView.findViewById(R.id.code);
        txtTEXT.setText(GAB);
        txtCODE.setText(CODE);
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

              }
            });
            alertt.show();
          }
        });
        LV.addView(convertView);
      }
    }
  }

  /**
   * When a brand list exists, wires the brand search so that picking a brand adds a row for every
   * listed product of that brand.
   */
  private void setupBrand() {
    if (DataManager.NAMABRAND == null) {
      Toast.makeText(getActivity(), "List Brand Kosong", Toast.LENGTH_LONG).show();
    } else {
      List<String> wordList = new ArrayList<String>();
      Collections.addAll(wordList, DataManager.NAMABRAND);

      AutoCompleteAdapter adapter = new AutoCompleteAdapter(ctx, android.R.layout.simple_dropdown_item_1line, android.R.id.text1, wordList);
      acBrand.setHint("Cari By Brand");
      LV = (LinearLayout) v.findViewById(R.id.listView1);

      mInflater = LayoutInflater.from(ctx);
      acBrand.setThreshold(1);
      acBrand.setAdapter(adapter);
      acBrand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          String selected = (String) parent.getItemAtPosition(position);
          // The brand id is found by position. With NAMABRAND {"A","B"} and IDBRAND {"10","20"},
          // picking "B" gives pos 1 and id "20", and every listed product whose id_brand entry is
          // "20" gets a row.
          int pos = Arrays.asList(DataManager.NAMABRAND).indexOf(selected);
          String idBrand = DataManager.IDBRAND[pos];
          for (int n = 0; n < id_product.size(); n++) {
            if (id_brand.get(n).equalsIgnoreCase(idBrand)) {
              setAdapter(gabungan.get(n), id_product.get(n));
            }
          }
          // Emptied so another search can start; the rows already added stay.
          acBrand.setText("");
        }
      });
      final Drawable x = getResources().getDrawable(android.R.drawable.ic_delete);
      // Clear-button handling: a touch lifting inside the rightmost strip, as wide as the
      // ic_delete icon, empties the field. Returning false lets the field still handle the touch
      // normally.
      acBrand.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          // Index 2 is the right-hand drawable; without one there is nothing to tap.
          if (acBrand.getCompoundDrawables()[2] == null) {
            return false;
          }
          if (event.getAction() != MotionEvent.ACTION_UP) {
            return false;
          }
          // With width 400, right padding 10 and an icon 40 wide, a release at x greater than 350
          // clears the text.
          if (event.getX() > acBrand.getWidth() - acBrand.getPaddingRight() - x.getIntrinsicWidth()) {
            acBrand.setText("");
          }
          return false;
        }
      });

    }
  }

  /**
   * Loads the listed-product codes, labels and brand ids, then wires the product search so that
   * picking a label adds that product's row.
   */
  private void setupProduct() {
    id_product.clear();
    gabungan.clear();
    id_product.addAll(Arrays.asList(DataManager.KODE_LISTED));
    gabungan.addAll(Arrays.asList(DataManager.GABUNGAN_LISTED));
    id_brand.addAll(Arrays.asList(DataManager.IDBRAND_PRODUK_LISTED));

    AutoCompleteAdapter adapter = new AutoCompleteAdapter(ctx, android.R.layout.simple_dropdown_item_1line, android.R.id.text1, gabungan);
    acTextView.setHint("Cari By Product");
    LV = (LinearLayout) v.findViewById(R.id.listView1);

    mInflater = LayoutInflater.from(ctx);
    acTextView.setThreshold(1);
    acTextView.setAdapter(adapter);
    acTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String selected = (String) parent.getItemAtPosition(position);
        // gabungan backs the adapter, so the picked label's index there also indexes id_product.
        int pos = gabungan.indexOf(selected);
        setAdapter(selected, id_product.get(pos));
        acTextView.setText("");
      }
    });
    final Drawable x = getResources().getDrawable(android.R.drawable.ic_delete);
    acTextView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (acTextView.getCompoundDrawables()[2] == null) {
          return false;
        }
        if (event.getAction() != MotionEvent.ACTION_UP) {
          return false;
        }
        if (event.getX() > acTextView.getWidth() - acTextView.getPaddingRight() - x.getIntrinsicWidth()) {
          acTextView.setText("");
        }
        return false;
      }
    });
  }

  private void ClearLL() {
    LV.removeAllViews();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Closes a dialog still showing when the fragment goes, such as one left from an unfinished
    // upload.
    if (pDialog != null) pDialog.dismiss();
  }

  /**
   * Uploads one row per instance; an AsyncTask runs only once, so each following row gets a new
   * instance started from onPostExecute.
   */
  public class InserOOS extends AsyncTask<String, String, String> {
    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      // Only the first task of a chain opens the dialog; later tasks reuse it until the chain ends
      // or fails.
      if (parInput == 1) {
        pDialog = new ProgressDialog(ctx);
        pDialog.setMessage("Sending Data ...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
      }
    }

    protected String doInBackground(String... args) {
      // Reset so that a thrown exception or a missing "success" key counts as a failure instead of
      // reusing the previous row's result.
      success = 0;
      try {
        Database jParser = new Database();
        String url = "http://" + ctx.getString(R.string.url) + "/" + ctx.getString(R.string.folder) + "/" + "InsertFacingShare.php";
        String TAG_SUCCESS = "success";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("idb_5436", session.getIdUser()));
        params.add(new BasicNameValuePair("outlet", session.getIDOutlet()));
        // parInput is 1-based, so the current row sits at index parInput - 1.
        params.add(new BasicNameValuePair("product", products[parInput - 1]));
        params.add(new BasicNameValuePair("tgl", DateUtils.getDateNow()));
        params.add(new BasicNameValuePair("facing", facing[parInput - 1]));
        params.add(new BasicNameValuePair("cm", cm[parInput - 1]));
        params.add(new BasicNameValuePair("freezer", freezer[parInput - 1]));
        JSONObject json = jParser.makeHttpRequest(
            url, "POST", params);

        try {
          success = json.getInt(TAG_SUCCESS);
        } catch (JSONException e) {
        }
      } catch (Exception e) {

      }
      return null;
    }

    /**
     * A failure stops the chain, finishing the last row clears the list, and anything else sends
     * the next row. With 5 rows and the third failing, parInput is 3, so removeViews drops the 2
     * rows already sent and 3 remain.
     */
    @Override
    protected void onPostExecute(String file_url) {
      if (isOnline && success != 1) {
        // the row failed: the rows sent before it leave the list, it and the rest stay to be sent again
        pDialog.dismiss();
        Toast.makeText(ctx, "Server Bermasalah.", Toast.LENGTH_SHORT).show();
        LV.removeViews(0, parInput - 1);
      } else if (parInput == jumlahInput) {
        pDialog.dismiss();

        ((Activity) ctx).runOnUiThread(new Runnable() {
          public void run() {
            Toast.makeText(ctx, "Berhasil Di Simpan !.", Toast.LENGTH_SHORT).show();
          }
        });
        // Every row reached the server, so the list is emptied.
        ClearLL();

      } else {
        // Advanced before the new task starts, because its doInBackground reads parInput to pick
        // the row.
        parInput += 1;
        new InserOOS().execute();
      }

    }
  }

}
