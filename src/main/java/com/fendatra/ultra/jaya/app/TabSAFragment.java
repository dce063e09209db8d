/*
 * Lets a user build a list of product rows, picked one at a time by product name or all at once by
 * brand, give each row a quantity, and send the rows to a server one request per row. Both
 * autocomplete fields add rows to the same LinearLayout through setAdapter, and rows are removed
 * after a confirmation dialog. On send, each row's code and quantity are copied into arrays, and
 * InserOOS posts them as a chain in which each task starts the next from onPostExecute. parInput
 * is the shared 1-based position in that chain and jumlahInput is the row count; a failure stops
 * the chain and reaching the last row clears the list.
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

public class TabSAFragment extends Fragment {
	private AutoCompleteTextView acTextView, acBrand;
	private LayoutInflater mInflater;
	private LinearLayout LV;
	private Button buttonSend,bDeleteAll;
	private ProgressDialog pDialog;
	private int success = 0;
	private SessionManager session;
	private View v;
	private Context ctx;
	/**
	 * parInput is the 1-based position of the row the current InserOOS task handles, so it reads
	 * index parInput - 1 of products and QLTs; jumlahInput is the row count captured when sending
	 * starts.
	 */
	int parInput = 1, jumlahInput = 0;
	/**
	 * Copies of each row's code and quantity taken at send time, kept in on-screen row order.
	 */
	private String[] products, QLTs;
	private String tglKosong = "";
	private dbStockProduct stockProduct = new dbStockProduct();
	/**
	 * Picks between posting each row to the server (true) and collecting rows into the lists below
	 * for one local save at the end of the chain (false).
	 */
	private boolean isOnline = false;
	/**
	 * These lists are filled only on the local path, one entry per row, and are handed to
	 * stockProduct when the last row is reached.
	 */
	List<String> idProduct = new ArrayList<>(), qlt = new ArrayList<>(), ketlist = new ArrayList<>();
	private ArrayList<ItemProduct> item_product = new ArrayList<>();

	private void ClearLL() {
		LV.removeAllViews();
	}

	private void setupProduct() {
		List<String> wordList = new ArrayList<String>();
		Collections.addAll(wordList, DataManager.GABUNGAN);
		AutoCompleteAdapter adapter = new AutoCompleteAdapter(ctx, android.R.layout.simple_dropdown_item_1line, android.R.id.text1, wordList);
		acTextView.setHint("Cari By Product");
		LV = (LinearLayout) v.findViewById(R.id.listView1);
		mInflater = LayoutInflater.from(ctx);
		acTextView.setThreshold(1);
		acTextView.setAdapter(adapter);
		acTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String selected = (String) parent.getItemAtPosition(position);
				// The position found in GABUNGAN also indexes KODE, so the two arrays must line
				// up. indexOf returns the first match, so a repeated label maps to its first code,
				// and picking the same product twice adds two rows.
				final int pos = Arrays.asList(DataManager.GABUNGAN).indexOf(selected);
				setAdapter(selected, DataManager.KODE[pos]);
				acTextView.setText("");
			}
		});
		final Drawable x = this.getResources().getDrawable(android.R.drawable.ic_delete);
		acTextView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// An ACTION_UP inside the right-hand strip, as wide as the ic_delete icon plus the
				// right padding, counts as a tap on a clear button, but only when a right compound
				// drawable is set. For example, with width 400, padding 10 and icon 40, a touch at
				// x > 350 clears the field. Returning false lets the view keep its normal touch
				// handling.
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

	private void setupBrand() {
		// Without brand data the brand field gets no adapter or listeners. setupProduct still sets
		// LV and mInflater, which setAdapter needs.
		if (DataManager.NAMABRAND == null)
		{
			Toast.makeText(getActivity(),"List Brand Kosong",Toast.LENGTH_LONG).show();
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
					final int pos = Arrays.asList(DataManager.NAMABRAND).indexOf(selected);
					String idBrand = DataManager.IDBRAND[pos];
					// Every product whose brand id matches, ignoring case, becomes a row, with
					// KODE, GABUNGAN and IDBRAND_PRODUK read as parallel arrays. For example, a
					// brand matching products at indices 2 and 5 adds two rows, in that order.
					for (int n = 0; n < DataManager.KODE.length; n++) {
						if (DataManager.IDBRAND_PRODUK[n].equalsIgnoreCase(idBrand)) {
							setAdapter(DataManager.GABUNGAN[n], DataManager.KODE[n]);
						}
					}
					acBrand.setText("");
				}
			});
			final Drawable x = this.getResources().getDrawable(android.R.drawable.ic_delete);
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

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.search_sa_so, container, false);
		// The context is taken from the container and is later cast to Activity in InserOOS.
		ctx = container.getContext();
		session = new SessionManager(ctx);
		acBrand = (AutoCompleteTextView) v.findViewById(R.id.acBrand);
		// setupBrand runs first, but setupProduct sets LV and mInflater either way, so rows can be
		// added from either field.
		setupBrand();
		acTextView = (AutoCompleteTextView) v.findViewById(R.id.autoCompleteTextView1);
		setupProduct();
		buttonSend = (Button) v.findViewById(R.id.button1);
		bDeleteAll = (Button) v.findViewById(R.id.deleteAll);
		bDeleteAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder alertt = new AlertDialog.Builder(ctx);
				alertt.setTitle("DELETE ALL PRODUK");
				alertt.setMessage("Anda yakin akan delete all produk ?");
				alertt.setPositiveButton("YA, HAPUS", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// Only the rows are cleared; the arrays and counters are rebuilt on the
						// next send.
						LV.removeAllViews();
					}
				});
				alertt.setNegativeButton("TIDAK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// Do nothing
					}
				});
				alertt.show();
			}
		});
		buttonSend.setText("SEND DATA");
		buttonSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// nothing to send
				if (LV.getChildCount() == 0) {
					return;
				}
				// Rows are read by child index, so products[n] and QLTs[n] keep the on-screen
				// order that the chain sends in and that a failure later trims by.
				products = new String[LV.getChildCount()];
				QLTs = new String[LV.getChildCount()];
				for (int n = 0; n < LV.getChildCount(); n++) {
					// FIND INPUT TEXT BOX
					EditText sw = (EditText) LV.getChildAt(n).findViewById(R.id.etQLT);
					// FIND TEXTVIEW/CODE
					TextView tc = (TextView) LV.getChildAt(n).findViewById(R.id.code);
					//SUBTITUSI KODE TO ARRAY
					products[n] = tc.getText().toString().trim();
					// GET VALUE QLT
					QLTs[n] = sw.getText().toString().trim();
				}
				// Resetting parInput to 1 makes the first task start at the first row and show the
				// progress dialog.
				parInput = 1;
				jumlahInput = LV.getChildCount();
				isOnline = true;
				new InserOOS().execute();
			}
		});
		return v;
	}

	private void setAdapter(final String GAB, final String CODE) {
		if (GAB!=null && CODE!=null) {
			// A null label or code adds nothing. Each row is a fresh inflated view, and the
			// closures hold that view, so its delete dialog removes exactly that row wherever it
			// sits in the list.
			final View convertView = mInflater.inflate(R.layout.adapter_sa, null);
			// GET TEXTVIEW
			TextView txtTEXT = (TextView) convertView.findViewById(R.id.textView1);
			// GET TEXTVIEW / CODE
			TextView txtCODE = (TextView) convertView.findViewById(R.id.code);
			// SET VALUE OF TEXTVIEW
			txtTEXT.setText(GAB);
			// SET VALUE TEXTCODE
			txtCODE.setText(CODE);
			txtTEXT.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog.Builder alertt = new AlertDialog.Builder(ctx);
					alertt.setTitle("DELETE PRODUK");
					alertt.setMessage("Anda yakin akan delete produk " + GAB + " ?");
					alertt.setPositiveButton("YA, HAPUS", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							LV.removeView(convertView);
						}
					});
					alertt.setNegativeButton("TIDAK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							// Do nothing
						}
					});
					alertt.show();
				}
			});
			// ADD NEW VIEW TO LINEARLAYOUT
			LV.addView(convertView);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A send chain may still hold the dialog when the fragment is destroyed, so it is
		// dismissed here so that its window is not left attached.
		if (pDialog != null) pDialog.dismiss();
	}

	public class InserOOS extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Only the first task of a chain creates the dialog; later tasks reuse it, and the
			// last or failing task dismisses it.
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
			// success is reset for each row, so an exception, a null response or a missing key
			// leaves it at 0, which onPostExecute treats as a failure when online.
			success = 0;
			try {
				if (!isOnline) {
					idProduct.add(products[parInput - 1]);
					qlt.add(QLTs[parInput - 1]);
					ketlist.add(session.getNamaUser());
				} else {
					Database jParser = new Database();
					// Each request carries one row, with its code and quantity from the snapshot
					// arrays plus principle, outlet and user values from the session, flagged SA.
					String url = "http://" + ctx.getString(R.string.url) + "/" + ctx.getString(R.string.folder) + "/InsertOOS.php";
					String TAG_SUCCESS = "success";
					List<NameValuePair> params2 = new ArrayList<NameValuePair>();
					params2.add(new BasicNameValuePair("idb_5436", session.getIdPrinciple()));
					params2.add(new BasicNameValuePair("outlet", session.getIDOutlet()));
					params2.add(new BasicNameValuePair("product", products[parInput - 1]));
					params2.add(new BasicNameValuePair("tgl_kosong", tglKosong));
					params2.add(new BasicNameValuePair("id_user", session.getIdUser()));
					params2.add(new BasicNameValuePair("ket", session.getNamaUser()));
					params2.add(new BasicNameValuePair("qlt", QLTs[parInput - 1]));
					params2.add(new BasicNameValuePair("flag", "SA"));
					JSONObject json = jParser.makeHttpRequest(url, "POST", params2);
					// A failed row (an error, or no success from the server) stops the chain.
					try {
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
			// a failed row or the last item ends the send chain
			if (isOnline && success != 1) {
				// the row failed: the rows sent before it leave the list, it and the rest stay to be sent again
				pDialog.dismiss();
				Toast.makeText(ctx, "Server Bermasalah.", Toast.LENGTH_SHORT).show();
				// For example, with 4 rows and row 3 failing, parInput is 3 and removeViews(0, 2)
				// drops the first two rows, leaving rows 3 and 4 on screen.
				LV.removeViews(0, parInput - 1);
			} else if (parInput >= jumlahInput) {
				// On the local path nothing was posted, so the lists collected across the chain
				// are saved once here, together with the session values and flag SA.
				if (!isOnline) {
					stockProduct.setIdProduct(idProduct);
					stockProduct.setQlt(qlt);
					stockProduct.setIdPrinciple(session.getIdPrinciple());
					stockProduct.setIdOutlet(session.getIDOutlet());
					stockProduct.setDate(tglKosong);
					stockProduct.setIdUser(session.getIdUser());
					stockProduct.setKeterangan(ketlist);
					stockProduct.setFlag("SA");
					stockProduct.save();
					((Activity) ctx).runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(ctx, "Data anda sudah tersimpan dalam penyimpanan sementara", Toast.LENGTH_SHORT).show();
						}
					});
				}
				pDialog.dismiss();
				((Activity) ctx).runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(ctx, "Berhasil Di Simpan !.", Toast.LENGTH_SHORT).show();
					}
				});
				ClearLL();
			} else {
				// parInput is advanced before a new task starts, because an AsyncTask runs only
				// once. Starting it from onPostExecute makes the rows go out strictly one after
				// another.
				parInput++;
				new InserOOS().execute();
			}
		}
	}
}
