/*
 * A screen where the user builds a list of product rows, each with a quantity field, and sends
 * them as one batch. Rows are added one at a time from a product autocomplete, or all at once for
 * a chosen brand. On send, the rows are read into the parallel `products` and `QLTs` arrays and a
 * chain of `InserOOS` tasks starts. Each task handles the row at `parInput`, and its
 * `onPostExecute` starts the next task until `jumlahInput` rows are done. When `isOnline` is
 * false, rows are gathered into lists and saved as one `dbStockProduct` record instead.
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

public class TabSOFragment extends Fragment {

	/**
	 * Root view inflated in onCreateView; the setup methods look up `LV` through it, so it must be
	 * set before they run.
	 */
	private View v;
	private Context ctx;
	private AutoCompleteTextView acTextView;
	private LinearLayout LV;
	private LayoutInflater mInflater;
	private Button buttonSend;

	/**
	 * Filled on send so that index n matches child n of `LV`; each task reads index `parInput -
	 * 1`.
	 */
	private String[] products;
	private String[] QLTs;
	private SessionManager session;
	private AutoCompleteTextView acBrand;

	private ProgressDialog pDialog;
	/**
	 * Set by each task from the server's "success" value; only 1 counts as accepted, and every
	 * other value stops the chain.
	 */
	private int success = 0;
	/**
	 * 1-based index of the row being handled; `jumlahInput` is the total. With 3 rows, tasks run
	 * with `parInput` 1, 2 and 3, and the chain ends when 3 >= 3.
	 */
	int parInput = 1;
	int jumlahInput = 0;
	/**
	 * Sent as tgl_kosong with every row and stored as the record date.
	 */
	private String tglKosong = "";
	private dbStockProduct stockProduct = new dbStockProduct();
	private boolean isOnline = false;

	/**
	 * Filled only by the offline branch, one entry per row in send order, and handed to
	 * `stockProduct` after the last row.
	 */
	List<String> idProduct = new ArrayList<String>();
	List<String> qlt = new ArrayList<String>();
	List<String> ketlist = new ArrayList<String>();

	private ArrayList<ItemProduct> item_product = new ArrayList<ItemProduct>();

	private void ClearLL() {
		LV.removeAllViews();
	}

	/**
	 * Choosing an entry finds its index in `GABUNGAN_LISTED` and takes the code at the same index
	 * of `KODE_LISTED`, so the two arrays must stay aligned.
	 */
	private void setupProduct() {
		List<String> wordList = new ArrayList<String>();
		Collections.addAll(wordList, DataManager.GABUNGAN_LISTED);
		AutoCompleteAdapter adapter = new AutoCompleteAdapter(ctx, android.R.layout.simple_dropdown_item_1line,
				android.R.id.text1, wordList);
		acTextView.setHint("Cari By Product");
		// `LV` and `mInflater` are assigned here and in setupBrand; `setAdapter` needs both.
		LV = (LinearLayout) v.findViewById(R.id.listView1);
		mInflater = LayoutInflater.from(ctx);
		acTextView.setThreshold(1);
		acTextView.setAdapter(adapter);
		acTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String selected = (String) parent.getItemAtPosition(position);
				int pos = Arrays.asList(DataManager.GABUNGAN_LISTED).indexOf(selected);
				setAdapter(selected, DataManager.KODE_LISTED[pos]);

				// Clears the search so the next pick starts from an empty field.
				acTextView.setText("");
			}
		});

		// untuk delete
		final Drawable x = getResources().getDrawable(android.R.drawable.ic_delete);
		// delete
		acTextView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Index 2 of `getCompoundDrawables` is the right-hand drawable. A touch released
				// within the delete icon's width from the right padding clears the text; with
				// width 400, padding 10 and a 48-wide icon, x > 342 clears.
				if (acTextView.getCompoundDrawables()[2] != null) {

					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (event.getX() > acTextView.getWidth() - acTextView.getPaddingRight() - x.getIntrinsicWidth()){
							acTextView.setText("");
						}
					}
				}
				// Returning false lets the view still handle the touch, so the cursor and dropdown
				// keep working.
				return false;
			}
		});
	}

	private void setupBrand() {
		// With no brand list, `acBrand` gets no adapter or listeners at all.
		if(DataManager.NAMABRAND == null){
			Toast.makeText(getActivity(),"List Brand Kosong",Toast.LENGTH_LONG).show();
		}else{
			List<String> wordList = new ArrayList<String>();
			Collections.addAll(wordList, DataManager.NAMABRAND);
			AutoCompleteAdapter adapter = new AutoCompleteAdapter(ctx, android.R.layout.simple_dropdown_item_1line,
					android.R.id.text1, wordList);
			acBrand.setHint("Cari By Brand");
			LV = (LinearLayout) v.findViewById(R.id.listView1);
			mInflater = LayoutInflater.from(ctx);
			acBrand.setThreshold(1);
			acBrand.setAdapter(adapter);
			acBrand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					String selected = (String) parent.getItemAtPosition(position);
					// The brand's index gives its id in `IDBRAND`. The loop then adds every
					// product whose `IDBRAND_PRODUK_LISTED` entry matches that id, ignoring case,
					// and `setAdapter` skips codes already listed.
					int pos = Arrays.asList(DataManager.NAMABRAND).indexOf(selected);
					String idBrand = DataManager.IDBRAND[pos];
					for(int n=0;n<DataManager.KODE_LISTED.length;n++){
						if(DataManager.IDBRAND_PRODUK_LISTED[n].equalsIgnoreCase(idBrand)){
							setAdapter(DataManager.GABUNGAN_LISTED[n], DataManager.KODE_LISTED[n]);
						}
					}


					acBrand.setText("");
				}
			});

			// untuk delete
			final Drawable x = getResources().getDrawable(android.R.drawable.ic_delete);
			// delete
			acBrand.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (acBrand.getCompoundDrawables()[2] != null) {

						if (event.getAction() == MotionEvent.ACTION_UP) {
							if (event.getX() > acBrand.getWidth() - acBrand.getPaddingRight() - x.getIntrinsicWidth()){
								acBrand.setText("");
							}
						}
					}
					return false;
				}
			});
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.search_so, container, false);
		// Takes the context from the container, so this fragment must be attached with a non-null
		// container.
		ctx = container.getContext();

		session = new SessionManager(ctx);

		acBrand = (AutoCompleteTextView) v.findViewById(R.id.acBrand);
		setupBrand();

		acTextView = (AutoCompleteTextView) v.findViewById(R.id.autoCompleteTextView1);
		setupProduct();
		Button bDeleteAll = (Button) v.findViewById(R.id.deleteAll);
		bDeleteAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder alertt = new AlertDialog.Builder(ctx);
				alertt.setTitle("DELETE ALL PRODUK");
				alertt.setMessage("Anda yakin akan delete all produk ?");
				alertt.setPositiveButton("YA, HAPUS", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Removes the rows only; the arrays are rebuilt from `LV` on the next
						// send.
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

		buttonSend = (Button) v.findViewById(R.id.button1);
		buttonSend.setText("SEND SO");
		buttonSend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// nothing to send
				if (LV.getChildCount() == 0) {
					return;
				}
				products = new String[LV.getChildCount()];
				QLTs = new String[LV.getChildCount()];

				for (int n = 0; n < LV.getChildCount(); n++) {
					EditText sw = (EditText) LV.getChildAt(n).findViewById(R.id.etQLT);

					TextView tc = (TextView) LV.getChildAt(n).findViewById(R.id.code);
					// Any row whose quantity is empty or "0" aborts the whole send before anything
					// is posted.
					if (sw.getText().toString().equalsIgnoreCase("") || sw.getText().toString().equalsIgnoreCase("0")) {
						Toast.makeText(getContext(), "Nilai tidak boleh kosong / 0", Toast.LENGTH_LONG).show();
						return;
					}
					products[n] = tc.getText().toString().trim();
					QLTs[n] = sw.getText().toString().trim();

				}
				// Resets the chain so every send starts at the first row and covers all current
				// rows.
				parInput = 1;
				jumlahInput = LV.getChildCount();
				isOnline = true;
				// Only the first task starts here; each later one is started from `onPostExecute`.
				new InserOOS().execute();
			}
		});
		return v;
	}

	/**
	 * Adds a row showing `GAB` with code `CODE`, unless either is null or a row with that code
	 * already exists (compared ignoring case).
	 */
	private void setAdapter(String GAB, String CODE) {
		if (!(GAB == null || CODE == null)) {
			boolean isAda = false;

			// skip products that are already in the list
			for (int n = 0; n < LV.getChildCount(); n++) {
				TextView txtCODE = (TextView) LV.getChildAt(n).findViewById(R.id.code);
				if (txtCODE.getText().toString().equalsIgnoreCase(CODE)) {
					isAda = true;
				}

			}

			if (!isAda) {
				// Inflated without a parent; `addView` below attaches it to `LV`.
				final View convertView = mInflater.inflate(R.layout.adapter_sa_so, null);

				TextView txtTEXT = (TextView) convertView.findViewById(R.id.textView1);
				TextView txtCODE = (TextView) convertView.findViewById(R.id.code);

				txtTEXT.setText(GAB);
				txtCODE.setText(CODE);

				// Tapping the name asks for confirmation, then removes only this row, which the
				// listener holds through the final `convertView`.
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

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismisses the progress dialog if the fragment is destroyed while a chain is still
		// running.
		if (pDialog != null) pDialog.dismiss();
	}

	public class InserOOS extends AsyncTask<String, String, String> {

		/**
		 * Shows the progress dialog before the first item is sent
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The dialog is created only for the first row; later tasks in the chain reuse the
			// same `pDialog`.
			if (parInput == 1) {
				pDialog = new ProgressDialog(ctx);
				pDialog.setMessage("Sending Data ...");
				pDialog.setIndeterminate(false);
				pDialog.setCancelable(false);
				pDialog.show();
			}
		}

		/**
		 * Sends the current item, or collects it for local saving when offline
		 * */
		protected String doInBackground(String... params) {
			// Reset first, so a thrown exception or a missing response leaves the row counted as
			// failed.
			success = 0;
			try {
				// In the offline branch nothing is posted; the row is only appended to the three
				// lists.
				if (!isOnline) {
					idProduct.add(products[parInput - 1]);
					qlt.add(QLTs[parInput - 1]);
					ketlist.add(session.getNamaUser());
				} else {

					Database jParser = new Database();

					String url = "http://" + ctx.getString(R.string.url) + "/" + ctx.getString(R.string.folder)
							+ "/InsertOOS.php";

					// JSON Node names
					String TAG_SUCCESS = "success";

					List<NameValuePair> params2 = new ArrayList<NameValuePair>();
					params2.add(new BasicNameValuePair("idb_5436", session.getIdPrinciple()));
					params2.add(new BasicNameValuePair("outlet", session.getIDOutlet()));
					params2.add(new BasicNameValuePair("product", products[parInput - 1]));
					params2.add(new BasicNameValuePair("tgl_kosong", tglKosong));
					params2.add(new BasicNameValuePair("id_user", session.getIdUser()));
					params2.add(new BasicNameValuePair("ket", session.getNamaUser()));
					params2.add(new BasicNameValuePair("qlt", QLTs[parInput - 1]));
					params2.add(new BasicNameValuePair("flag", "SO"));

					JSONObject json = jParser.makeHttpRequest(url, "POST", params2);

					try {
						// If the request returns null, the call throws and the outer catch keeps
						// `success` at 0.
						success = json.getInt(TAG_SUCCESS);

					} catch (JSONException e) {
					}
				}

			} catch (Exception e) {
			}
			return null;
		}

		/**
		 * Sends the next item, or finishes and dismisses the progress dialog after the last one
		 * **/
		protected void onPostExecute(String file_url) {
			// With 5 rows and row 3 failing, `parInput` is 3, so `removeViews(0, 2)` drops rows
			// 1–2 and leaves rows 3–5 in the list.
			if (isOnline && success != 1) {
				// the row failed: the rows sent before it leave the list, it and the rest stay to be sent again
				pDialog.dismiss();
				Toast.makeText(ctx, "Server Bermasalah.", Toast.LENGTH_SHORT).show();
				LV.removeViews(0, parInput - 1);
			} else if (parInput >= jumlahInput) {
				if (!isOnline) {
					stockProduct.setIdProduct(idProduct);
					stockProduct.setQlt(qlt);
					stockProduct.setIdPrinciple(session.getIdPrinciple());
					stockProduct.setIdOutlet(session.getIDOutlet());
					stockProduct.setDate(tglKosong);
					stockProduct.setIdUser(session.getIdUser());
					stockProduct.setKeterangan(ketlist);
					stockProduct.setFlag("SO");

					stockProduct.save();
				}
				pDialog.dismiss();

				((Activity) ctx).runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(ctx, "Berhasil Di Simpan !.", Toast.LENGTH_SHORT).show();

					}
				});
				// Empties the list only after the whole batch is done.
				ClearLL();
			} else {
				// An AsyncTask instance executes only once, so each row gets a new task with the
				// next index.
				parInput++;
				new InserOOS().execute();
			}
		}
	}
}
