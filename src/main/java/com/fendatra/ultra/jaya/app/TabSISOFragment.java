/*
 * Builds a list of product rows, each with SI and SO quantities and dates, from products picked by
 * name or by brand out of the DataManager arrays, then posts the rows to a server one at a time.
 * setupBrand and setupProduct wire two autocomplete fields whose picks call setAdapter, which
 * inflates one row into the LinearLayout LV. The send button copies every row into parallel
 * arrays, and InserOOS walks those arrays with the 1-based cursor parInput, each finished task
 * starting the next one from onPostExecute. The arrays, success, parInput, jumlahInput and pDialog
 * are fragment fields shared by the click handler and every task in the chain.
 */
package com.fendatra.ultra.jaya.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fendatra.ultra.jaya.app.db.dbStockProduct;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class TabSISOFragment extends Fragment {
	/**
	 * Holds one inflated adapter_siso row per picked product; its children are what the send
	 * button reads.
	 */
	private LinearLayout LV;
	/**
	 * products, SI, SO, dateSI and dateSO are parallel arrays filled at send time, where index n
	 * matches child n of LV; InserOOS reads index parInput - 1.
	 */
	private String[] products;
	private String[] SI;
	private String[] SO;
	private String[] dateSI,dateSO;
	private LayoutInflater mInflater;
	private Button buttonSend;
	private AutoCompleteTextView acTextView;
	private AutoCompleteTextView acBrand;
	private ProgressDialog pDialog;
	/**
	 * Reply code of the current row; only a value of 1 lets the chain go on to the next row.
	 */
	private int success = 0;
	/**
	 * parInput is the 1-based number of the row being sent, and jumlahInput is the row count taken
	 * at send time, which ends the chain.
	 */
	int parInput = 1,jumlahInput = 0;
	private View v;
	private String tglKosong = "";
	private Context ctx;
	private SessionManager session;
	private dbStockProduct stockProduct = new dbStockProduct();
	private boolean isOnline = false;
	/**
	 * These lists are filled one row at a time by the branch of doInBackground taken when isOnline
	 * is false, and handed to stockProduct when that chain ends.
	 */
	List<String> idProduct = new ArrayList<String>();
	List<String> siList = new ArrayList<String>();
	List<String> soList = new ArrayList<String>();
	List<String> dateSiList = new ArrayList<String>();
	List<String> dateSoList = new ArrayList<String>();
	List<String> ketList = new ArrayList<String>();
	private ArrayList<ItemProduct> item_product = new ArrayList<ItemProduct>();

	private void ClearLL() {
		LV.removeAllViews();
	}  

	/**
	 * Also assigns LV and mInflater, which setAdapter needs, so this must run before any product
	 * can be picked.
	 */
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
				// indexOf returns the first match, so if two GABUNGAN entries are equal, the code
				// at the first one's index is used.
				int pos = Arrays.asList(DataManager.GABUNGAN).indexOf(selected); 
				setAdapter(selected,DataManager.KODE[pos]);
				// Clearing the field after adding a row lets the next product be typed at once.
				acTextView.setText("");
			}           
		}); 

		// Only this icon's width is used, to size the tap zone at the right edge of the field.
		final Drawable x = getResources().getDrawable(android.R.drawable.ic_delete);
		acTextView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Index 2 is the right-hand compound drawable; without one there is no clear icon
				// and the touch passes through.
				if (acTextView.getCompoundDrawables()[2] == null) {
					return false;
				}
				if (event.getAction() != MotionEvent.ACTION_UP) {
					return false;
				}
				// A release whose x falls in the rightmost icon-width band inside the right
				// padding clears the text, e.g. width 600, padding 16 and icon 48 give x > 536;
				// returning false keeps normal touch handling.
				if (event.getX() > acTextView.getWidth() - acTextView.getPaddingRight() - x.getIntrinsicWidth()) {
					acTextView.setText("");
				}
				return false;
			}
		});
	}

	private void setupBrand() {
		// With no brand list loaded, only a toast is shown and acBrand gets no adapter or
		// listeners.
		if(DataManager.NAMABRAND == null) {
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
					// The brand name maps to IDBRAND at the same index, and every product whose
					// IDBRAND_PRODUK entry equals that id, ignoring case, is added, so one pick
					// can add many rows, including rows already in the list.
					int pos = Arrays.asList(DataManager.NAMABRAND).indexOf(selected); 
					String idBrand = DataManager.IDBRAND[pos];
					// The loop is bounded by KODE.length and indexes IDBRAND_PRODUK and GABUNGAN
					// with the same n, so it relies on those arrays being at least as long as
					// KODE.
					for(int n = 0; n < DataManager.KODE.length; n++) {
						if(DataManager.IDBRAND_PRODUK[n].equalsIgnoreCase(idBrand)) {
							setAdapter(DataManager.GABUNGAN[n],DataManager.KODE[n]);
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

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.search_siso, container, false);
		// This context is used for the dialogs and is cast to Activity in InserOOS.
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
						// Only the rows on screen are removed; arrays from an earlier send keep
						// their contents.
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
		buttonSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// nothing to send
				if (LV.getChildCount() == 0) {
					return;
				}
				// Each row is read once here, so the tasks send these copied values rather than
				// live field contents.
				products = new String[LV.getChildCount()];
				SI = new String[LV.getChildCount()];
				SO = new String[LV.getChildCount()];
				dateSI = new String[LV.getChildCount()];
				dateSO = new String[LV.getChildCount()];
				for (int n = 0; n < LV.getChildCount(); n++) {
					TextView tc = (TextView) LV.getChildAt(n).findViewById(R.id.code);
					TextView tdateSI = (TextView) LV.getChildAt(n).findViewById(R.id.dateSI);
					TextView tdateSO = (TextView) LV.getChildAt(n).findViewById(R.id.dateSO);
					EditText etSI = (EditText) LV.getChildAt(n).findViewById(R.id.etSI);
					EditText etSO = (EditText) LV.getChildAt(n).findViewById(R.id.etSO);
					// An empty quantity is sent as "0"; other text is trimmed but not checked to
					// be a number.
					String SIs = "0";
					if(!etSI.getText().toString().equalsIgnoreCase("")) {
						SIs = etSI.getText().toString().trim();
					}
					String SOs = "0";
					if(!etSO.getText().toString().equalsIgnoreCase("")) {
						SOs = etSO.getText().toString().trim();
					}
					products[n] = tc.getText().toString().trim();
					SI[n] = SIs;
					SO[n] = SOs;
					dateSI[n] = tdateSI.getText().toString().trim();
					dateSO[n] = tdateSO.getText().toString().trim();
				}
				// Resetting the cursor to 1 makes onPreExecute show the progress dialog once, and
				// jumlahInput fixes where the chain stops.
				parInput = 1;
				jumlahInput = LV.getChildCount();
				isOnline = true;
				new InserOOS().execute();
			}
		});
		return v;
	}

	/**
	 * A null name or code adds nothing; otherwise one row is appended with both dates set to today
	 * in yyyy-MM-dd form.
	 */
	private void setAdapter(String GAB,String CODE) {
		if ((GAB == null)||(CODE == null)) {
		} else {
			final View view = mInflater.inflate(R.layout.adapter_siso, null);
			TextView txtTEXT = (TextView) view.findViewById(R.id.textView1);
			TextView txtCODE = (TextView) view.findViewById(R.id.code);
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			String dateNow = df.format(new Date()); 
			final TextView dateSI = (TextView) view.findViewById(R.id.dateSI);
			final TextView dateSO = (TextView) view.findViewById(R.id.dateSO);
			dateSI.setText(dateNow);
			dateSO.setText(dateNow);
			dateSI.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					initCalendar(dateSI);
				}
			});
			dateSO.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					initCalendar(dateSO);
				}
			});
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
							// Removes only the row this listener belongs to, held through the
							// final view.
							LV.removeView(view);
						}
					});
					alertt.setNegativeButton("TIDAK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {

						}
					}); 
					alertt.show();
				}
			});
			LV.addView(view);
		}
	}

	/**
	 * Opens a picker on today's date and writes the chosen date into tView. The month is 0-based,
	 * hence the +1, and parts are not zero-padded, so day 5 of the third month gives Y-3-5 instead
	 * of the Y-03-05 form that setAdapter writes.
	 */
	public void initCalendar(final TextView tView)
	{
		final Calendar c = Calendar.getInstance();
		int mYear = c.get(Calendar.YEAR);
		int mMonth = c.get(Calendar.MONTH);
		int mDay = c.get(Calendar.DAY_OF_MONTH);

		DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				tView.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
			}
		}, mYear, mMonth, mDay);
		datePickerDialog.show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the dialog from outliving the fragment.
		if (pDialog != null) pDialog.dismiss();
	}

	/**
	 * Each instance handles the single row at parInput - 1, and a new instance is created for each
	 * row because an AsyncTask can be executed only once.
	 */
	public class InserOOS extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Only the first row's task creates the dialog, so one dialog stays up for the whole
			// chain and later tasks dismiss that same instance.
			if(parInput == 1) {
				pDialog = new ProgressDialog(ctx);
				pDialog.setMessage("Sending Data ...");
				pDialog.setIndeterminate(false);
				pDialog.setCancelable(false);
				pDialog.show();
			}
		}

		/**
		 * An exception leaves success at 0, so onPostExecute stops the chain at this row.
		 */
		protected String doInBackground(String... params) {
			// Resetting first keeps the previous row's 1 from hiding a failure in this row.
			success = 0;
			try {
				if(!isOnline) {
					idProduct.add(products[parInput - 1]);
					siList.add(SI[parInput - 1]);
					soList.add(SO[parInput - 1]);
					dateSiList.add(dateSI[parInput - 1]);
					dateSoList.add(dateSO[parInput - 1]);
					ketList.add("KOSONG");
				} else {
					Database jParser = new Database();
					// The endpoint is built from the url and folder string resources.
					String url = "http://"+ ctx.getString(R.string.url) +"/"+ ctx.getString(R.string.folder) + "/insertSISO.php";
					String TAG_SUCCESS = "success";
					// Each row becomes one POST with the session's principle, outlet and user ids
					// plus this row's product, quantities and dates.
					List<NameValuePair> params2 = new ArrayList<NameValuePair>();
					params2.add(new BasicNameValuePair("idb_5436",session.getIdPrinciple()));
					params2.add(new BasicNameValuePair("outlet",session.getIDOutlet()));
					params2.add(new BasicNameValuePair("product",products[parInput - 1]));
					params2.add(new BasicNameValuePair("tgl_kosong",tglKosong));
					params2.add(new BasicNameValuePair("id_user",session.getIdUser()));
					params2.add(new BasicNameValuePair("ket","KOSONG"));
					params2.add(new BasicNameValuePair("si",SI[parInput - 1]));
					params2.add(new BasicNameValuePair("so",SO[parInput - 1]));
					params2.add(new BasicNameValuePair("dateSI",dateSI[parInput - 1]));
					params2.add(new BasicNameValuePair("dateSO",dateSO[parInput - 1]));
					params2.add(new BasicNameValuePair("flag","SISO"));
					JSONObject json = jParser.makeHttpRequest(url, "POST", params2);
					try  {
						// A reply without an integer success field leaves success at 0, which
						// onPostExecute treats as a failed row.
						success = json.getInt(TAG_SUCCESS);
					} catch (JSONException e) {
					}
				}
			} catch (Exception e) {
			}
			return null;
		}

		protected void onPostExecute(String file_url) {
			// Stop at a failed row, or once every row has been sent
			if (isOnline && success != 1) {
				// the row failed: the rows sent before it leave the list, it and the rest stay to be sent again
				pDialog.dismiss();
				Toast.makeText(ctx, "Server Bermasalah.", Toast.LENGTH_SHORT).show();
				LV.removeViews(0, parInput - 1);
			} else if(parInput >= jumlahInput) {
				if(!isOnline) {
					stockProduct.setIdProduct(idProduct);
					stockProduct.setIdPrinciple(session.getIdPrinciple());
					stockProduct.setIdOutlet(session.getIDOutlet());
					stockProduct.setDate(tglKosong);
					stockProduct.setIdUser(session.getIdUser());
					stockProduct.setKeterangan(ketList);
					stockProduct.setSi(siList);
					stockProduct.setSo(soList);
					stockProduct.setDateSI(dateSiList);
					stockProduct.setDateSO(dateSoList);
					stockProduct.setFlag("SISO"); 
					// Stores the collected lists together with the session ids and the SISO flag
					// in stockProduct.
					stockProduct.save();
					((Activity) ctx).runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(ctx,"Data anda sudah tersimpan dalam penyimpanan sementara", Toast.LENGTH_SHORT).show();
						}
					});
				}

				pDialog.dismiss();
				((Activity) ctx).runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(ctx, "Berhasil Di Simpan !.", Toast.LENGTH_SHORT).show();
					}
				});
				// Every row has been handled, so the list is emptied.
				ClearLL();
			} else {
				// Moves to the next row and starts a new task; with 3 rows, parInput runs 1, 2, 3
				// and the chain ends on 3.
				parInput++;
				new InserOOS().execute();
			}
		}
	}
}
