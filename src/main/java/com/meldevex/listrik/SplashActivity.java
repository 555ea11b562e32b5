/*
 * Signs a configuration request with an MD5 of the package name, a fixed app id and the current
 * time in seconds, then posts it in the background while a progress dialog shows. Fields of a
 * successful reply are saved into the default shared preferences, and MainActivity is opened. The
 * request is only sent when the running package name matches the expected one; otherwise only a
 * toast appears and nothing navigates onward. onCreate fills the fields the task reads,
 * onPostExecute consumes and clears them, and onPause and onDestroy end the screen and stop the
 * task.
 */
package com.meldevex.listrik;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class SplashActivity extends Activity {

	/**
	 * Set in onCreate before the task starts and read on the task's background thread, so they
	 * must be ready before execute is called.
	 */
	private String idpel="", appidn="", xxx="", yyy="", htmlPageUrl="", htmlPageUrlref="";
	private String breakdance="", pesanEror="";
	/**
	 * Stays empty when the request throws, which onPostExecute reports as "Request Time Out 2.".
	 */
	private String htmlContentInStringFormat="";
	private Document htmlDocument;
	private JsoupAsyncTask jsoupAsyncTask;

	// Request signature: MD5 hex of package, app id and timestamp, zero-padded to 32 digits
	private static String convertPassMd5(String zzz, String id_pel, String ttt) {
		// Pipe-joined input; changing the order, separators or any part changes every signature
		// produced.
		String value = zzz+"|SALT_PLACEHOLDER_1|"+id_pel+"|SALT_PLACEHOLDER_2"+"|"+ttt;
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
			digest.update(value.getBytes(),0,value.length());
			// Signum 1 keeps the 16 digest bytes positive, but toString(16) drops leading zeros,
			// so a digest starting with byte 0x0a gives 31 hex digits and the loop prepends one
			// "0".
			value= new BigInteger(1,digest.digest()).toString(16);
			while (value.length() < 32) {
				value="0"+value;
			}
			return value;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// Reached only when MD5 is unavailable, leaving xxx null.
		return null;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		idpel="com.meldevex.listrik_v2.18";
		appidn = getApplicationContext().getPackageName();

		// Seconds since the epoch; this single reading is both hashed and sent as yyy, so the two
		// always agree.
		yyy = Long.toString(System.currentTimeMillis() / 1000);
		xxx = convertPassMd5(appidn,idpel,yyy);

		htmlPageUrl = "http://h12b.app-config.example/";
		htmlPageUrlref = "http://www.app-config.example/";
		jsoupAsyncTask = new JsoupAsyncTask();
		// Only this branch runs the task, so with any other package name no dialog appears and
		// MainActivity is never started from here.
		if(appidn.equals("com.meldevex.listrik")) {
			jsoupAsyncTask.execute();
		} else {
			Toast.makeText(getApplicationContext(),"Dapatkan app Cek Tagihan Listrik Bulanan asli di Playstore : Contoh Studio. Link : https://play.google.com/store/apps/details?id=com.meldevex.listrik",Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Finishing on every pause drops the splash once MainActivity covers it; a pause during
		// loading also ends it, and onDestroy then cancels the task.
		finish();
	}

	@Override
	protected void onDestroy() {
		// cancel(false) lets a running request finish but makes AsyncTask skip onPostExecute, so
		// no navigation follows. pDialog is null when the task never ran, and the dialog must be
		// dismissed before this activity's window goes away.
		jsoupAsyncTask.cancel(false);
		if (jsoupAsyncTask.pDialog != null) {
			jsoupAsyncTask.pDialog.dismiss();
		}
		super.onDestroy();
	}

	private class JsoupAsyncTask extends AsyncTask<Void, Void, Void> {

		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(SplashActivity.this);
			pDialog.setMessage("Loading...");
			// Not cancelable, so the user cannot dismiss it during a request that may take up to
			// two minutes.
			pDialog.setCancelable(false);
			pDialog.show();

		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Posts four form fields with a 120000 ms timeout; ignoreContentType lets Jsoup
				// accept a non-HTML body such as JSON, which is then searched as text.
				htmlDocument = Jsoup.connect(htmlPageUrl).data("customer_number", idpel).data("identitas_app", appidn).data("yyy", yyy).data("xxx", xxx).referrer(htmlPageUrlref).userAgent("Mozilla/5.0 (X11; Ubuntu; Linux x86_64; rv:71.0) Gecko/201X0101 Firefox/71.0").timeout(120000).ignoreContentType(true).post();
				htmlContentInStringFormat = htmlDocument.toString();
			} catch (IOException ioException) {
				// On failure the content string keeps its prior value, empty on a first run.
				ioException.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}
			if(htmlContentInStringFormat != null && !htmlContentInStringFormat.trim().isEmpty()) {
				// Removes every backslash so JSON-escaped characters, such as \/ inside a URL,
				// match the plain patterns below.
				htmlContentInStringFormat  = htmlContentInStringFormat.replace("\\", "");
				Pattern p = Pattern.compile("\"status\":\"success\"", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
				Pattern r = Pattern.compile("\"status\":\"error\"", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
				Matcher m = p.matcher(htmlContentInStringFormat);
				Matcher n = r.matcher(htmlContentInStringFormat);
				// A success status is checked first, so it wins even when an error status also
				// appears.
				if(m.find()) {    
					// Every key from here on is read the same way: the first non-greedy match up
					// to the next quote, leading whitespace stripped, or "-" when the key is
					// absent. For example "data":"  abc" stores abc under Breakdance.
					Pattern pa = Pattern.compile("\"data\":\"(.*?)\"", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
					Matcher ma = pa.matcher(htmlContentInStringFormat);
					if(ma.find()) {
						breakdance=ma.group(1);
						breakdance = breakdance.replaceAll("^\\s+","");
					} else {
						breakdance="-";
					}
					// apply updates memory at once and writes to disk asynchronously, so
					// MainActivity can read the value immediately.
					PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("Breakdance", breakdance).apply();
					breakdance="";
					Pattern par = Pattern.compile("\"ab\":\"(.*?)\"", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
					Matcher mar = par.matcher(htmlContentInStringFormat);
					if(mar.find()) {
						breakdance=mar.group(1);
						breakdance = breakdance.replaceAll("^\\s+","");
					} else {
						breakdance="-";
					}
					PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("AdB", breakdance).apply();
					breakdance="";
					Pattern paraa = Pattern.compile("\"ai\":\"(.*?)\"", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
					Matcher maraa = paraa.matcher(htmlContentInStringFormat);
					if(maraa.find()) {
						breakdance=maraa.group(1);
						breakdance = breakdance.replaceAll("^\\s+","");
					} else {
						breakdance="-";
					}
					PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("AdI", breakdance).apply();
					breakdance="";
					Pattern param = Pattern.compile("\"clb\":\"(.*?)\"", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
					Matcher maram = param.matcher(htmlContentInStringFormat);
					if(maram.find()) {
						breakdance=maram.group(1);
						breakdance = breakdance.replaceAll("^\\s+","");
					} else {
						breakdance="-";
					}
					PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("clb", breakdance).apply();
					breakdance="";
					// The keys menus1 to menus5 are stored under menusatu to menulima.
					Pattern parmenus1 = Pattern.compile("\"menus1\":\"(.*?)\"", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
					Matcher marmenus1 = parmenus1.matcher(htmlContentInStringFormat);
					if(marmenus1.find()) {
						breakdance=marmenus1.group(1);
						breakdance = breakdance.replaceAll("^\\s+","");
					} else {
						breakdance="-";
					}
					PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("menusatu", breakdance).apply();
					breakdance="";
					Pattern parmenus2 = Pattern.compile("\"menus2\":\"(.*?)\"", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
					Matcher marmenus2 = parmenus2.matcher(htmlContentInStringFormat);
					if(marmenus2.find()) {
						breakdance=marmenus2.group(1);
						breakdance = breakdance.replaceAll("^\\s+","");
					} else {
						breakdance="-";
					}
					PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("menudua", breakdance).apply();
					breakdance="";
					Pattern parmenus3 = Pattern.compile("\"menus3\":\"(.*?)\"", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
					Matcher marmenus3 = parmenus3.matcher(htmlContentInStringFormat);
					if(marmenus3.find()) {
						breakdance=marmenus3.group(1);
						breakdance = breakdance.replaceAll("^\\s+","");
					} else {
						breakdance="-";
					}
					PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("menutiga", breakdance).apply();
					breakdance="";
					Pattern parmenus4 = Pattern.compile("\"menus4\":\"(.*?)\"", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
					Matcher marmenus4 = parmenus4.matcher(htmlContentInStringFormat);
					if(marmenus4.find()) {
						breakdance=marmenus4.group(1);
						breakdance = breakdance.replaceAll("^\\s+","");
					} else {
						breakdance="-";
					}
					PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("menuempat", breakdance).apply();
					breakdance="";
					Pattern parmenus5 = Pattern.compile("\"menus5\":\"(.*?)\"", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
					Matcher marmenus5 = parmenus5.matcher(htmlContentInStringFormat);
					if(marmenus5.find()) {
						breakdance=marmenus5.group(1);
						breakdance = breakdance.replaceAll("^\\s+","");
					} else {
						breakdance="-";
					}
					PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("menulima", breakdance).apply();
					breakdance="";
				} else if(n.find()) {    
					pesanEror="\nPesan Eror: Gagal mendapatkan konfigurasi 1.\n";
					Toast.makeText(getApplicationContext(),pesanEror,Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(),"Request Time Out 1.",Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getApplicationContext(),"Request Time Out 2.",Toast.LENGTH_SHORT).show();
			}
			// Runs for every outcome, so after any completed request MainActivity starts, with or
			// without fresh preferences.
			idpel="";
			htmlContentInStringFormat="";
			breakdance="";
			pesanEror="";
			Intent intsplash = new Intent(SplashActivity.this,MainActivity.class);
			startActivity(intsplash);
		}
	}
}
