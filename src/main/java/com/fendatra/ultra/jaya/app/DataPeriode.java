/*
 * Lets the user list, add, edit and delete named date ranges ("periode") tied to a principle,
 * backed by PHP endpoints on the configured server. onResume starts GetPrinciple, whose
 * onPostExecute starts GetPeriode, whose onPostExecute fills the list and sets up the principle
 * search box. Inserts and deletes each end by starting GetPeriode again, so the list is reloaded
 * after every change. The form values and the parallel id and name arrays are plain fields shared
 * between the UI thread and the tasks' background threads. Each task stores its progress dialog in
 * the one pDialog field.
 */
package com.fendatra.ultra.jaya.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataPeriode extends Activity {
	
	private SessionManager session;
	/**
	 * Dates are kept as "year-month-day" text built in showCalender, with no zero padding. An
	 * empty string means the value is not chosen, and the insert check treats it as missing.
	 */
	private String stgl1="",stgl2="",sNamaPeriode="",s_id_principle="",s_id_periode_selected="";
    /**
     * idP and namaP start as empty arrays, so setAdapters can call Collections.addAll before
     * GetPrinciple has filled them. idPeriode and NamaPeriode match the list rows by index and
     * stay null until the first successful GetPeriode.
     */
    private String [] idP = new String[0], namaP = new String[0], NamaPeriode, idPeriode;
    private ArrayList<Work_ListData> myList = new ArrayList<Work_ListData>();
    private EditText etNamaPeriode;
    private ListView LV;
    private Button btgl1,btgl2,binsert;
    /**
     * Each task's onPreExecute puts a new dialog here, and its onPostExecute dismisses whatever
     * dialog is stored at that time.
     */
    private ProgressDialog pDialog;
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.data_periode);
        
        session = new SessionManager(this);
        
        btgl1 = (Button) findViewById(R.id.btgl1);
        btgl2 = (Button) findViewById(R.id.btgl2);
        binsert = (Button) findViewById(R.id.bInsert);
        btgl1.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	showCalender(0);
            }
        });
        
        btgl2.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	showCalender(1);
            }
        });
        
        binsert.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	// Only the name is read from the form at click time. The dates come from the date
            	// dialogs, and the principle comes from the search box or the session.
            	sNamaPeriode = etNamaPeriode.getText().toString();
            	// All four values must be non-empty. For login type "1", s_id_principle is set
            	// only when a suggestion is picked from the dropdown, so typed text alone is not
            	// enough.
            	if(!stgl1.equalsIgnoreCase("") && !stgl2.equalsIgnoreCase("") && !sNamaPeriode.equalsIgnoreCase("") && !s_id_principle.equalsIgnoreCase(""))
            		new InsertPeriode().execute();
            	else
            		Toast.makeText(DataPeriode.this, "Field Harus Terisi Semua.!", Toast.LENGTH_SHORT).show();
            }
        });
        
        etNamaPeriode = (EditText) findViewById(R.id.etNamaPeriode);
        
        LV = (ListView) findViewById(R.id.listView1);
		LV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> p, View v,
						final int pos, long id) {
						
						// pos is captured by the inner listener, so the chosen action applies to
						// the row that was tapped.
						AlertDialog.Builder alertt = new AlertDialog.Builder(DataPeriode.this);	
						final AlertDialog alert = alertt.create();
				        final ListView LVS = new ListView(DataPeriode.this);
				        final String[] DATA = {"Edit Data","Delete Data"};
				    	ArrayList<String> actionList = new ArrayList<String>();
				    	actionList.addAll( Arrays.asList(DATA) );
				    	 ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(DataPeriode.this, android.R.layout.simple_list_item_1, actionList);
				    	 LVS.setAdapter(listAdapter);
				    	 LVS.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> p, View v,
										int pos1, long id) {
									alert.dismiss();
									// Row 0 is "Edit Data". It opens a web page for the period's
									// id and passes the session's login type and principle in the
									// query.
									if(pos1==0) {
										Intent bk = new Intent(DataPeriode.this, WebViewActivity.class);
										bk.putExtra("url", getString(R.string.url_upload)+"?q=periode_edit&id="+idPeriode[pos]+"&key=KEY_PLACEHOLDER&level="+session.getLogintype()+"&princ="+session.getIdPrinciple());
										startActivity(bk);
									} else {
										// The id is copied to a field because DeletePeriode reads
										// it on its background thread.
										s_id_periode_selected = idPeriode[pos];
										// When the last row is deleted, the list and array are
										// cleared here. setDataInList does nothing while idPeriode
										// is null, so if the reload returns no rows the old row
										// would otherwise stay visible.
										if(idPeriode.length==1){
											LV.setAdapter(null);
											idPeriode = null;
										}
										new DeletePeriode().execute();
									}
								}
						});
						alert.setView(LVS);
						alert.show();
			}
		});   
	}
    
    protected void onResume() {
    	super.onResume();
    	
    	new GetPrinciple().execute();
    } 
    
    /**
     * Builds one row per id from the name at the same index, so NamaPeriode must be at least as
     * long as idPeriode. When idPeriode is null the current adapter is left in place.
     */
    private void setDataInList(){
    	if(idPeriode!=null){
    		myList.clear();
        	for(int i=0;i<idPeriode.length;i++){
        		Work_ListData ld = new Work_ListData();
        		ld.setNamaO(NamaPeriode[i]);
        		myList.add(ld);
        	}
        
        	LV.setAdapter(new DataPeriode_BaseAdapter(DataPeriode.this, myList));
    	}
    }
    
    private void setAdapters(){
    	// Login type "1" gets a search over all principles. Any other login type has the box
    	// hidden and uses the session's principle.
    	final AutoCompleteTextView acTextView3 = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1);
		if(session.getLogintype().equalsIgnoreCase("1")){
			acTextView3.setHint("Cari Principle");
			acTextView3.setThreshold(1);
			List<String> wordList3 = new ArrayList<String>();
			// The suggestions copy namaP as it is when this runs, which is why this method runs
			// after GetPrinciple has finished.
			Collections.addAll(wordList3, namaP);
			
			final AutoCompleteAdapter adapter3 = new AutoCompleteAdapter(DataPeriode.this, android.R.layout.simple_dropdown_item_1line, android.R.id.text1, wordList3);
			acTextView3.setAdapter(adapter3);
			adapter3.notifyDataSetChanged();
			
			acTextView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					String selected = (String) parent.getItemAtPosition(position);
					// The picked name is mapped back to its id by the first equal entry in namaP,
					// so duplicate names resolve to the first matching id.
					int pos = Arrays.asList(namaP).indexOf(selected);
					s_id_principle = idP[pos];
				}
			});
			
			final Drawable x3 = getResources().getDrawable(android.R.drawable.ic_delete);
			   // Clears the text when a touch is lifted over the right end of the box, an area as
			   // wide as the delete icon. For example, with width 400, right padding 10 and icon
			   // width 32, any x above 358 clears the text.
			   acTextView3.setOnTouchListener(new View.OnTouchListener() {
			    @Override
			    public boolean onTouch(View v, MotionEvent event) {
			        // The check applies only while the box has a right compound drawable.
			        // Returning false in every case lets normal touch handling continue.
			        if (acTextView3.getCompoundDrawables()[2] == null) {
					    return false;
					}
				       if (event.getAction() != MotionEvent.ACTION_UP) {
				            return false;
					    }
				       if (event.getX() > acTextView3.getWidth() - acTextView3.getPaddingRight() - x3.getIntrinsicWidth()) {
				           acTextView3.setText("");
				       }
				       return false;
			    }
			});
		} else {
			acTextView3.setVisibility(View.GONE);
			s_id_principle = session.getIdPrinciple();
		}
    }
    
    /**
     * success stays 0 if the request, the parse or the "success" key fails, so a failed insert
     * shows the server error toast.
     */
    public class InsertPeriode extends AsyncTask<String, String, String> {
    	int success = 0;
    	
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
           
            pDialog = new ProgressDialog(DataPeriode.this);
            pDialog.setMessage("Sending Data ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        protected String doInBackground(String... args) {
        	try {
				Database jParser = new Database();
				String url = "http://"+getString(R.string.url)+"/"+getString(R.string.folder)+"/insertPeriode.php";
				String TAG_SUCCESS = "success";
				
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// Sends the name, principle id and both dates under the parameter keys the server
				// script reads.
				params.add(new BasicNameValuePair("idb_5436", sNamaPeriode));
				params.add(new BasicNameValuePair("nama_654", s_id_principle));
				params.add(new BasicNameValuePair("tgl1", stgl1));
				params.add(new BasicNameValuePair("tgl2", stgl2));
				
				JSONObject json = jParser.makeHttpRequest(url, "POST", params);
				        try {
							success = json.getInt(TAG_SUCCESS);
						} catch (JSONException e) {	}
				
			} catch(Exception e) {  }        	
            return null;
        }

        protected void onPostExecute(String file_url) {	
        	pDialog.dismiss();
        	if (success != 1)
        		Toast.makeText(DataPeriode.this, "Server Bermasalah.", Toast.LENGTH_SHORT).show();
        	
        	// The list is reloaded whether or not the insert succeeded.
        	new GetPeriode().execute();	
        }	
    }
    
    /**
     * Login type "1" asks for every period, and other login types ask only for the session's
     * principle. The arrays are replaced only when the response has success 1; otherwise the
     * previous contents remain.
     */
    public class GetPeriode extends AsyncTask<String, String, String> {
		
		public String PRODUCT="";
		
		@Override
        protected void onPreExecute() {
            super.onPreExecute();
           
            pDialog = new ProgressDialog(DataPeriode.this);
            pDialog.setMessage("Please Wait ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        protected String doInBackground(String... args) {
        	try {
				Database jParser = new Database();
				String url = "http://"+getString(R.string.url)+"/"+getString(R.string.folder)+"/getPeriode.php";
				String TAG_SUCCESS = "success";
				
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				if(session.getLogintype().equalsIgnoreCase("1"))
                	params.add(new BasicNameValuePair("bar_daf3545", "all"));
				else
					params.add(new BasicNameValuePair("bar_daf3545", session.getIdPrinciple()));
				
				JSONObject json = jParser.makeHttpRequest(url, "GET", params);
				
		        int success = json.getInt(TAG_SUCCESS);
		        if (success == 1) {
		        	JSONArray p = json.getJSONArray("periode");
		        	
		        	// Both arrays are assigned before the loop, so if a parse error stops it
		        	// partway, the later entries stay null.
		        	idPeriode = new String[p.length()];
		        	NamaPeriode = new String[p.length()];
		            
		            for (int i = 0; i < p.length(); i++) {
		                JSONObject c = p.getJSONObject(i);
		                
		                idPeriode[i] = c.getString("id").trim();
		                NamaPeriode[i] = c.getString("nama").trim();
		            }
		        } 
			} catch(Exception e) {
            	
            }
            return null;
        }

        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            
            setDataInList();
            // The principle box is rebuilt after every period load, because this is the point
            // where namaP from GetPrinciple is known to be ready.
            setAdapters();
		}
    }
    
    /**
     * Fills namaP and idP from the "barcode" array of the response. It then starts GetPeriode, so
     * periods load only after the principles are known.
     */
    public class GetPrinciple extends AsyncTask<String, String, String> {
    	
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
           
            pDialog = new ProgressDialog(DataPeriode.this);
            pDialog.setMessage("Get Data ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        protected String doInBackground(String... args) {
        	try {
				Database jParser = new Database();
				String url = "http://"+getString(R.string.url)+"/"+getString(R.string.folder)+"/GetPrinciple.php";
				String TAG_SUCCESS = "success";
				
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("bar_daf3545", "-"));
				
				JSONObject json = jParser.makeHttpRequest(url, "GET", params);
				
		        int success = json.getInt(TAG_SUCCESS);
		        if (success == 1) {
		        	JSONArray p = json.getJSONArray("barcode");
		        	
		        	namaP = new String[p.length()];
		        	idP = new String[p.length()];
		            
		            for (int i = 0; i < p.length(); i++) {
		                JSONObject c = p.getJSONObject(i);
		                
		                namaP[i] = c.getString("nama").trim();
		                idP[i] = c.getString("idPrinciple").trim();
		            }
		        } 
			} catch(Exception e) {
            	
            }
            return null;
        }

        protected void onPostExecute(String file_url) {
            pDialog.dismiss();

            new GetPeriode().execute();
		}
    }
    
    /**
     * The server's response is not read. The list is reloaded afterwards in every case.
     */
    public class DeletePeriode extends AsyncTask<String, String, String> {
		
		public String PRODUCT="";
		
		@Override
        protected void onPreExecute() {
            super.onPreExecute();
           
            pDialog = new ProgressDialog(DataPeriode.this);
            pDialog.setMessage("Deleting ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        protected String doInBackground(String... args) {
        	try {
				Database jParser = new Database();
				String url = "http://"+getString(R.string.url)+"/"+getString(R.string.folder)+"/deletePeriode.php";
				
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("bar_daf3545", s_id_periode_selected));
				
				jParser.makeHttpRequest(url, "GET", params);
				
			} catch(Exception e) {
            	
            }
            return null;
        }
        
        protected void onPostExecute(String file_url) {
            
            // The dialog is dismissed only if it exists and is still showing.
            if(pDialog != null) {
            	if(pDialog.isShowing()) {
            		pDialog.dismiss();
            	}
            }
            
            new GetPeriode().execute();
		}
    }
    
    /**
     * n 0 sets the start date, and any other value sets the end date. The month gets +1 because
     * DatePicker months start at 0. No zero padding is added, so single-digit months and days are
     * written with one digit.
     */
    private void showCalender(final int n){
  		AlertDialog.Builder alertt = new AlertDialog.Builder(DataPeriode.this);
  		alertt.setTitle("PILIH TGL");
  		
  		final DatePicker datePicker =  (DatePicker)LayoutInflater.from(this).inflate(R.layout.datepicker, null);
  		
  		alertt.setPositiveButton("YA", new DialogInterface.OnClickListener() {
  		   public void onClick(DialogInterface dialog, int whichButton) {
  			   if(n == 0) {
  				   stgl1 = datePicker.getYear()+"-"+(datePicker.getMonth()+1)+"-"+datePicker.getDayOfMonth();
  				   btgl1.setText(stgl1);
  			   } else {
  				   stgl2 = datePicker.getYear()+"-"+(datePicker.getMonth()+1)+"-"+datePicker.getDayOfMonth();
  				   btgl2.setText(stgl2);
  			   }
  		   } 
  		});
  		// Cancelling clears the stored value, but the button keeps the text of any earlier choice.
  		alertt.setNegativeButton("TIDAK", new DialogInterface.OnClickListener() {
  		   public void onClick(DialogInterface dialog, int whichButton) {
  			   if(n == 0) {
  				   stgl1 = "";
  			   } else {
  				   stgl2 = "";
  			   }
  		   } 
  		});
  		alertt.setView(datePicker);
  		alertt.show();
  	}
}
