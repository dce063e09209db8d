/*
 * Shows the login screen, checks device state, and exchanges credentials with a web backend on
 * background tasks. onCreate binds views and reads the device name, carrier and ANDROID_ID.
 * onResume starts ServiceTracking if it is not running and fetches maintenance settings into
 * maintenance, key and dateend. The login button checks GPS, network, empty fields and mock
 * location before ProsesLogin posts the credentials; its result fills SessionManager and sets
 * IDUSER, where "-" means no user, and onPostExecute opens MenuUtama only when IDUSER is not "-".
 * LupaPassword and ProsesLogin share the pDialog field, and each replaces it in onPreExecute.
 */
package com.fendatra.ultra.jaya.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fendatra.ultra.jaya.app.fcm.FcmStorer;
import com.fendatra.ultra.jaya.app.model.UsertData;
import com.google.gson.Gson;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Login extends Activity implements View.OnClickListener{

	Button bLogin;
	TextView bDaftar,bLupaPassword;
	TextView ivFaq ; 
	EditText Username,Password;
	/**
	 * Copied from the two text fields on the login click and read later by ProsesLogin on a
	 * background thread.
	 */
	String UsrName,Passwd;
	LocationManager L;
	
	private FcmStorer fcmStorer ; 

	/**
	 * Display name from the last successful login; it is static, so it outlives the activity, and
	 * it is passed to MenuUtama as the "key" extra.
	 */
	public static String Nama="";
	public static String STUSER = "";
	ConnectionDetector cd ; 
	/**
	 * Logged-in user id, where "-" means no user; ProsesLogin sets it and StartMenu resets it
	 * after handing it off.
	 */
	protected String IDUSER = "-";
	Boolean isInternetPresent = false;
	/**
	 * Shared by LupaPassword and ProsesLogin; whichever task ran onPreExecute last owns the dialog
	 * that gets dismissed.
	 */
	private ProgressDialog pDialog;
	private SessionManager session;
	TextView tvIdDevice ;

	/**
	 * ANDROID_ID read in onCreate, shown in tvIdDevice and sent as dev_id on login.
	 */
	String deviceId = "";

	private ImageView ivHanoan;
	/**
	 * Request code passed with the SET_TIME permission request in onCreate.
	 */
	private static final int PERMISSIONS_REQUEST_CODE = 158;
	@BindView(android.R.id.content)
	ViewGroup rootView;
	
	
	
	 /**
	  * Returns the lowercase hex MD5 of the platform-default bytes of s, 32 characters long, or an
	  * empty string if MD5 is unavailable; s must not be null.
	  */
	 public String md5(String s) {
		 String digest = ""; 
		 try {
		     
		     //Create MessageDigest object for MD5
		     MessageDigest digest2 = MessageDigest.getInstance("MD5");        
		     //Update input string in message digest
		     digest2.update(s.getBytes());        
		     byte[] messageDigest = digest2.digest();
		     //Converts message digest value in base 16 (hex) 
		     StringBuilder hexString = new StringBuilder();
		     for (byte b : messageDigest) {
		         // Masking with 0xff turns a negative byte into 0..255, and the padding keeps two
		         // digits: byte -1 gives "ff", while byte 10 gives "a" and becomes "0a".
		         String h = Integer.toHexString(b & 0xff);
		         while (h.length() < 2) {
		             h = "0" + h;
		         }
		         hexString.append(h);
		     }
		     digest = hexString.toString();

		} catch ( NoSuchAlgorithmException e) {
		     e.printStackTrace();
		     digest = "";
		}
		        return digest;        
		    }
	 
	/**
	 * Carrier name as reported by TelephonyManager, sent as the operator parameter on login.
	 */
	private String getOperatorname() {
		
		TelephonyManager tManager = (TelephonyManager) 
		this.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
		String carrierName = tManager.getNetworkOperatorName();
	    return carrierName;
    
	}
	
	/**
	 * Joins maker and model unless the model already starts with the maker string, a
	 * case-sensitive test; for example, maker "samsung" and model "SM-G950F" give "Samsung
	 * SM-G950F".
	 */
	public static String getDeviceName() {
	  String manufacturer = Build.MANUFACTURER;
	  String model = Build.MODEL;
	  if (model.startsWith(manufacturer)) {
	    return capitalize(model);
	  } else {
	    return capitalize(manufacturer) + " " + model;
	  }
	}


	// Upper-cases the first letter of every word
	private static String capitalize(String s) {
	  // Null or empty input is returned unchanged.
	  if (TextUtils.isEmpty(s)) {
	    return s;
	  }
	  // A word starts after whitespace, and its first letter, not its first character, is
	  // upper-cased, so "1st place" becomes "1St Place".
	  boolean capitalizeNext = true;
	  String phrase = "";
	  for (char c : s.toCharArray()) {
	    if (capitalizeNext && Character.isLetter(c)) {
	      phrase = phrase + Character.toUpperCase(c);
	      capitalizeNext = false;
	    } else {
	      if (Character.isWhitespace(c)) {
	        capitalizeNext = true;
	      }
	      phrase = phrase + c;
	    }
	  }
	  return phrase;
	} 
	
	   /**
	    * Filled in onCreate and sent by ProsesLogin as dev_name and operator.
	    */
	   private String DeviceName = "";
	   private String Operator = "";
	   
	   
	 /**
	  * Asks for confirmation before leaving; YA finishes the activity and TIDAK only closes the
	  * dialog.
	  */
	 @Override
	    public void onBackPressed() {
	    	AlertDialog.Builder alertt = new AlertDialog.Builder(this);
			alertt.setTitle("KELUAR APLIKASI");
			alertt.setMessage("Anda yakin Keluar Halaman ?");
			
			alertt.setPositiveButton("YA", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int whichButton) {
					finish();
				}
			});
			alertt.setNegativeButton("TIDAK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int whichButton) {
					
				}
			});
			alertt.show();
	    }
	   

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_login);

		 // Needs setContentView first, since the binding looks up android.R.id.content for
		 // rootView.
		 ButterKnife.bind(this);

		fcmStorer = new FcmStorer(this);
		session= new SessionManager(this);
		cd = new ConnectionDetector(getApplicationContext());
        
		DeviceName = getDeviceName();
		Operator = getOperatorname();

		deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

		 // deviceId has to be read before this call, because setVariable copies it into
		 // tvIdDevice.
		 setVariable();
		 bLogin.setOnClickListener(this);
		 bDaftar.setOnClickListener(this);
		 PermissionUtils.requestPermission(this, rootView, "android.permission.SET_TIME",
				 PERMISSIONS_REQUEST_CODE);

	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every return to the screen, so the service check keeps ServiceTracking from
		// being started twice.
		if(!isMyServiceRunning(ServiceTracking.class)) startService(new Intent(this, ServiceTracking.class));

		// From Honeycomb on, execute() runs tasks one at a time, so the thread pool lets this
		// settings fetch run alongside a login task.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			new GetSettingHasta().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new GetSettingHasta().execute();
		}
	}

	/**
	 * Returns true when automatic time or automatic time zone is off. A missing setting reads as 0
	 * and so also counts as manual. Global settings are used from Jelly Bean MR1 on, and System
	 * settings before that.
	 */
	public boolean isManualSettingTime(Activity aActivity) {
			int autoTime=0,autoTimeZone=0;
			boolean cancel = false;
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
	            autoTime = Settings.Global.getInt(aActivity.getContentResolver(), Settings.Global.AUTO_TIME,0);
	            autoTimeZone = Settings.Global.getInt(aActivity.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 0);
	        } else {
	            autoTime = Settings.System.getInt(aActivity.getContentResolver(), Settings.System.AUTO_TIME, 0 );
	            autoTimeZone = Settings.System.getInt(aActivity.getContentResolver(), Settings.System.AUTO_TIME_ZONE, 0 );
	        }
	        if(autoTime != 1 || autoTimeZone != 1){
	        	cancel = true;
	            return cancel;
	        }else{
	        	cancel = false;
	        }
	        return cancel;
		}
	
	
	/**
	 * Walks the running services and matches by fully qualified class name.
	 */
	private boolean isMyServiceRunning(Class<?> serviceClass) {
	    ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if (serviceClass.getName().equals(service.service.getClassName())) {
	            return true;
	        }
	    }
	    return false;
	}


	    	
 	   /**
 	    * A null value or "0" means off, and any other string, such as "1", counts as on; only the
 	    * ALLOW_MOCK_LOCATION secure setting is read.
 	    */
 	   public static boolean isMockSettingsON(Context context) {
 	      String mock = Settings.Secure.getString(context.getContentResolver(), 
 		Settings.Secure.ALLOW_MOCK_LOCATION);
 	      return mock != null && !mock.equals("0");
 	   }
 	   
 	   
 	/**
 	 * Written by GetSettingHasta on a background thread and read by the ivHanoan tap handler;
 	 * until a fetch succeeds they stay "" and 0, which keeps the clear-cache dialog closed.
 	 */
 	private String maintenance = "";
 	private String key = "";
 	private long dateend = 0L;
 	
 	/**
 	 * Parses date with the given pattern in the default time zone. On a parse failure it logs and
 	 * returns 0; for example, an enddate of "" gives 0, and no current time is ever at or before
 	 * 0.
 	 */
 	private long DatetoMilis(String date,String Format) {
		SimpleDateFormat sdf = new SimpleDateFormat(Format);
		long timeInMilliseconds = 0l;
		try {
			Date mDate = sdf.parse(date);
			timeInMilliseconds = mDate.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
 		return timeInMilliseconds;
 	}
 	
 	/**
 	 * Tracks which input type the password toggle set last; the touch listener in setVariable
 	 * flips it.
 	 */
 	private boolean shPassword = false;
 	/**
 	 * On PROCESS the stored session is wiped through SessionManager.DeleteSession and a toast
 	 * confirms it; CANCEL only closes the dialog.
 	 */
 	private void AlertEnterKey() {
 		AlertDialog.Builder alertt = new AlertDialog.Builder(this);
		alertt.setTitle("CLEAR CHACHE (CHEKOUT)");
		alertt.setMessage("Apakah Anda Yakin Akan Clear Chache ?");
		
 		
 		alertt.setPositiveButton("PROCESS", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int whichButton) {
				session.DeleteSession();
				Toast.makeText(Login.this, "Suksess Clear Chache.!", Toast.LENGTH_SHORT).show();	
			}});
		alertt.setNegativeButton("CANCEL",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int whichButton) {
				
			}});
		alertt.show();
 		
 	}
 	
 	/**
 	 * Looks up views by id and wires every listener except the login and register buttons, which
 	 * onCreate sets after this call.
 	 */
 	private void setVariable(){
 		bLogin = (Button) findViewById(R.id.btMasuk);
 		bDaftar = (TextView) findViewById(R.id.btDaftar);
 		Username = (EditText) findViewById(R.id.etUsername);
 		Password = (EditText) findViewById(R.id.etPassword);
 		ivFaq = (TextView) findViewById(R.id.ivFaq);
 		bLupaPassword = (TextView) findViewById(R.id.bLupaPassword);
 		tvIdDevice = (TextView) findViewById(R.id.tvIdDevice);
 		tvIdDevice.setText(deviceId);
 		ivHanoan = (ImageView)findViewById(R.id.imageView111);
 		
 		ivHanoan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the clear-cache dialog only while maintenance is "yes", in any case, and
				// the current time is at or before dateend.
				if(maintenance.equalsIgnoreCase("yes")){
					DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
					// Formatting and reparsing with the same pattern drops milliseconds, so a tap
					// at 10:00:00.500 is compared as 10:00:00.000 against dateend.
					String dateNow = df.format(new Date());
					if(DatetoMilis(dateNow, "yyyy-MM-dd HH:mm:ss") <= dateend){
					AlertEnterKey();
					}
				}
				
			}
		});
 		bLupaPassword.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				AlertDialog.Builder alertt = new AlertDialog.Builder(Login.this);
		         alertt.setTitle("Lupa Password");
		         final EditText etkeys = new EditText(Login.this);
		         etkeys.setHint("Masukan Email Anda");
		         alertt.setView(etkeys);
		         
		         alertt.setPositiveButton("KIRIM", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							
		
							// With an empty email nothing is sent, and the dialog just closes.
							if(!etkeys.getText().toString().equalsIgnoreCase("")){
							
								String[] PARAM= {etkeys.getText().toString()};
								new LupaPassword().execute(PARAM);
								
							}
							
						}});
					alertt.show();
						
			}
		});
 			ivFaq.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent bk = new Intent(Login.this, WebViewActivity.class);
	    		// The FAQ page is the url_upload base plus faq.php, handed to WebViewActivity
	    		// through the "url" extra.
	    		bk.putExtra("url", getString(R.string.url_upload)+"faq.php");
	    		startActivity(bk);
				
			}
		});
 		
 		// Only its intrinsic width is used, as the size of the tap zone at the right edge of the
 		// password field.
 		final Drawable xx = getResources().getDrawable(android.R.drawable.ic_delete);
 		Password.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// toggles the input type when the right-hand drawable is tapped
				if(Password.getCompoundDrawables()[2]!=null){
					if(event.getAction()==MotionEvent.ACTION_UP){
						// A tap counts when it lands within the drawable's width of the right
						// padding edge; for example, with width 600, padding 20 and drawable 48, x
						// must be above 532.
						if(event.getX()>Password.getWidth()-Password.getPaddingRight()-xx.getIntrinsicWidth()){
							if(shPassword ){
								Password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
								shPassword = false;
							}else{
			                    shPassword=true;
			                    Password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			                }
							
						}
					}
				}
				// Returning false lets the EditText still handle the touch, so focus and cursor
				// placement keep working.
				return false;
			}
		});
 	}
 	
 	
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		 case R.id.btMasuk:
			 // Checks run in order: GPS provider, network, non-empty fields, then mock location,
			 // and the first failure shows its own toast. Any exception here is swallowed, so the
			 // click then does nothing.
			 try{
				   UsrName = Username.getText().toString();
				 	Passwd = Password.getText().toString();
				 	L = (LocationManager) getSystemService(LOCATION_SERVICE);
					if (!L.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
						Toast.makeText(Login.this, "Mohon Aktifkan GPS.!", Toast.LENGTH_LONG).show();
						Intent I = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivity(I);
					}else{
						isInternetPresent = cd.isConnectingToInternet();
						if (isInternetPresent) {
							// equalsIgnoreCase("") is true only for the empty string, so
							// whitespace-only input passes this check.
							if(!Passwd.equalsIgnoreCase("") && !UsrName.equalsIgnoreCase("")){
								if(isMockSettingsON(this)){
									Toast.makeText(Login.this, "FAKE GPS Aktif, Mohon Non-akifkan terlebih dahulu dan Uninstall", Toast.LENGTH_SHORT).show();
								}else{
									
									if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
										new ProsesLogin().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
									} else {
										new ProsesLogin().execute();
									}
									
								}
							}else{
								Toast.makeText(Login.this, "Field Tidak Boleh Kosong !!", Toast.LENGTH_SHORT).show();
							}
						}else{
							Toast.makeText(Login.this, "Tidak Terdapat Koneksi Internet !!", Toast.LENGTH_SHORT).show();
						}
					}
			}catch(Exception e){}
			 break;
			 
		 case R.id.btDaftar:
			 Intent buka = new Intent(Login.this,Daftar.class);
			 startActivity(buka);
			 break;
		}
		
	}
	
	
	

	/**
	 * IDUSER is reset after being put in the intent, so a later failed login still finds "-" in
	 * onPostExecute and does not reopen the menu.
	 */
	private void StartMenu(){
		Toast.makeText(Login.this, "Start Menu !", Toast.LENGTH_SHORT).show();
		
		Intent buka2 = new Intent(Login.this,MenuUtama.class);
		buka2.putExtra("key", Nama);
		buka2.putExtra("id", IDUSER);
		IDUSER = "-";
		startActivity(buka2);
		
	}
	
/**
 * Sends params[0] as the email to forgot_password.php and toasts the server's message; if the
 * request or the JSON read fails, the default message stays.
 */
public class LupaPassword extends AsyncTask<String, String, String> {
		
		String message = "Server Bermasalah.";
		
		
		int success = 0;
		
		@Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Login.this);
			pDialog.setMessage("Proses ...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
			success = 0;
        }
		 
		@Override
		protected String doInBackground(String... params) {
			try{
				
				Database jParser = new Database();
				 
	             String url = "http://"+getString(R.string.url)+"/"+getString(R.string.folder)+"/forgot_password.php";
	           	 
	             String TAG_SUCCESS = "success";
	             String TAG_MESSAGE = "message";
	             // Building Parameters
	             List<NameValuePair> params2 = new ArrayList<NameValuePair>();
	             params2.add(new BasicNameValuePair("email_daf3545", params[0]));
	             // If the JSON has no "success" or "message" key, it throws into the empty catch,
	             // leaving message at its default.
	             JSONObject json = jParser.makeHttpRequest(url, "GET", params2);

	             success = json.getInt(TAG_SUCCESS);
	             message =  json.getString(TAG_MESSAGE);
	             
			} catch (Exception e) {
			}
			
			return null;
		}
		
		@Override
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            runOnUiThread(new Runnable() {
                public void run() {
                	Toast.makeText(Login.this,message, Toast.LENGTH_SHORT).show();
                }
            });
            
        }
		
	}
	
	/**
	 * Posts the credentials with device details and stores the returned user in SessionManager.
	 * success is 1 for a valid login, -1 when the request or parsing fails, and otherwise whatever
	 * code the server sent.
	 */
	public class ProsesLogin extends AsyncTask<String, String, String> {

		int success = 0;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Login.this);
			pDialog.setMessage("Proses Autentrication ...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
			success = 0;

		}

		@Override
		protected String doInBackground(String... args) {
			try {
				Database jParser = new Database();
				String url = "http://" + getString(R.string.url) + "/"
						+ getString(R.string.folder) + "/login_new_20160802_new_7_new17.php"; 
				String TAG_SUCCESS = "success";

				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("usr_cghde5", UsrName));
				params.add(new BasicNameValuePair("pss_ilg664etgcn", Passwd));
				
				params.add(new BasicNameValuePair("dev_name", DeviceName));
				params.add(new BasicNameValuePair("operator", Operator));
				// The registration id held by FcmStorer is sent as gcm_id.
				params.add(new BasicNameValuePair("gcm_id", fcmStorer.getRegistrationId()));
				params.add(new BasicNameValuePair("dev_id", deviceId));
				
				JSONObject json = jParser.makeHttpRequest(url, "POST", params);
				// A null response makes json.toString() throw, which lands in the catch with
				// success set to -1.
				Log.d("Create Response", json.toString());
				
				success = json.getInt(TAG_SUCCESS);
				// Both values are stored before success is checked, so they are saved even for a
				// rejected login; if either key is absent, the JSONException sets success to -1.
				session.setJRK_TOLERANSIS(json.getInt("toleransi"));
				session.setLOCKGPS(json.getInt("lock_gps"));

				if (success == 1) {
					String objectString = json.getJSONObject("login").toString();
					// Gson maps the "login" object into UsertData by field name.
					UsertData user = new Gson().fromJson(objectString, UsertData.class);
					session.setUserData(user);

					IDUSER = user.idLogin;
					Nama = user.user;
					session.setIdPrinciple(user.idpriciple);
					session.setIdUser(IDUSER);

					// Level "4" is stored as login type "2", and every other level is stored as it
					// is; for example, "3" stays "3".
					if (user.level.equalsIgnoreCase("4")) {

						session.setlogintype("2");
					}else{
						session.setlogintype(user.level);
					}
					
					session.setKodePrinciple(user.kode);
					session.setNamaUser(Nama);

					session.setImageUrl(user.image_url);

				} else {
					pDialog.dismiss();
					if (success == 0)
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(Login.this,
										"Username dan Password Salah !.",
										Toast.LENGTH_SHORT).show();
							}
						});
					// Any code other than 1 forces IDUSER to "-", so onPostExecute reports the
					// failure.
					IDUSER = "-";
				}
			} catch (Exception e) {
				// Marks a network or parsing failure for onPostExecute.
				success = -1;
			}

			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog **
		 * **/
		protected void onPostExecute(String file_url) {
			// dismiss the dialog once got all details
			pDialog.dismiss();
			// If IDUSER is still "-", no login succeeded, and success picks the message: 0 for
			// wrong credentials, 2 for a suspended account, -1 for server trouble, and anything
			// else for not found.
			if (IDUSER.equalsIgnoreCase("-")) {
				if (success == 0) {

					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(Login.this,
									"Username dan Password Salah !.",
									Toast.LENGTH_SHORT).show();
						}
					});
				} else if (success == 2) {

					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(
									Login.this,
									"Akun ada di Suspend (Fake GPS), Silahkan Menghubungi Admin Untuk Mengaktifkannya Kembali.!",
									Toast.LENGTH_SHORT).show();
						}
					});
				} else if (success == -1) {
					// the server could not be reached or answered no login
					Toast.makeText(Login.this, "Server Bermasalah.", Toast.LENGTH_SHORT).show();
				} else {

					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(Login.this, "Not found.!",
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			} else {

				StartMenu();
			}
		}

	}
	
	/**
	 * Fetches the maintenance settings on each onResume. It does no UI work, and the fields are
	 * read later when ivHanoan is tapped.
	 */
	public class GetSettingHasta extends AsyncTask<String, String, String> {

		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... args) {
			try {
				
				Database jParser = new Database();
				String url = "http://app-settings.example/app/getSetting.php"; 
				String TAG_SUCCESS = "success";
				
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("bar_daf3545",""));
				
				JSONObject json = jParser.makeHttpRequest(url, "GET", params);
				 
				int success = json.getInt(TAG_SUCCESS);
				
				if (success == 1) {
					
					JSONArray p = json.getJSONArray("setting");
					// Each row overwrites the same three fields, so the last row of "setting"
					// wins, and an empty array leaves them unchanged.
					for (int i = 0; i < p.length(); i++) {
						JSONObject c = p.getJSONObject(i);
						maintenance = c.getString("maintenance").trim();
						key = c.getString("key").trim();
						dateend = DatetoMilis(c.getString("enddate").trim(),"yyyy-MM-dd HH:mm:ss");
						
					}
					
				} 
				
			} catch (Exception e) {
			}

			return null;
		}

		protected void onPostExecute(String file_url) {
			
		}

	}
			
}
