/*
 * Main screen that starts two lookups for the customer ID typed into its field. The location
 * button hands the raw text to LokasiActivity as the extra "isitombolposisi". The chart button
 * copies the ID and the package name into fields and runs JsoupAsyncTask, which posts them to the
 * billing endpoint off the main thread behind a progress dialog. On a success reply it stores the
 * "data" string under "siapditransfer" in the default shared preferences and opens
 * TagihanChartActivity; otherwise it shows a toast.
 */
package com.meldevex.listrik;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class MainActivity extends AppCompatActivity {

    Button btnLokasi;

    Button btnGrafik;

    EditText inputIDPel;

    private String idpel;
    private String appidn;
    /**
     * Passes the reply from doInBackground to onPostExecute; null before the first reply and reset
     * to "" after each handled one.
     */
    private String htmlContentInStringFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        btnLokasi = findViewById(R.id.tombol_lokasi_main);
        btnGrafik = findViewById(R.id.tombol_grafik_main);
        inputIDPel = findViewById(R.id.input_idpel_main);

        btnLokasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, LokasiActivity.class);
                intent.putExtra("isitombolposisi", inputIDPel.getText().toString());
                startActivity(intent);
            }
        });

        btnGrafik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                idpel = inputIDPel.getText().toString();
                appidn = getApplicationContext().getPackageName();
                // Each tap starts a new task; the dialog it shows can't be cancelled, so it covers
                // the screen until this one finishes.
                new JsoupAsyncTask().execute();
            }
        });
    }

    private class JsoupAsyncTask extends AsyncTask<Void, Void, Void> {

        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(MainActivity.this);
            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Document htmlDocument = Jsoup.connect("http://api.example/tagihan/index.php")
                        .data("customer_number", idpel)
                        .data("identitas_app", appidn)
                        .referrer("http://api.example/")
                        .userAgent("Mozilla/5.0 (X11 Ubuntu Linux x86_64 rv:71.0) Gecko/201X0101 Firefox/71.0")
                        .timeout(120000)
                        .ignoreContentType(true)
                        .post();
                // The reply as Jsoup parsed it, wrapped in an HTML skeleton; the patterns below
                // search this text rather than parsing JSON.
                htmlContentInStringFormat = htmlDocument.toString();
            } catch (IOException e) {
                // On failure the field keeps its old value, null or "", so onPostExecute shows the
                // Time Out 2 toast.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            if (htmlContentInStringFormat == null || htmlContentInStringFormat.trim().isEmpty()) {
                Toast.makeText(getApplicationContext(), "Request Time Out 2, silahkan tekan lagi tombol Grafik Tagihan.", Toast.LENGTH_SHORT).show();
                return;
            }
            htmlContentInStringFormat = htmlContentInStringFormat.replace("\\", "");
            // Each pattern needs exactly one space after the colon, so a reply such as {"status":
            // "success", "data": "10,11,12"} gives d.group(1) = "10,11,12", while one written
            // without that space matches none of them and ends in Time Out 1.
            final Matcher m = Pattern.compile("\"status\": \"success\"", Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(htmlContentInStringFormat);
            final Matcher n = Pattern.compile("\"status\": \"error\"", Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(htmlContentInStringFormat);
            final Matcher d = Pattern.compile("\"data\": \"(.*?)\"", Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(htmlContentInStringFormat);
            if (m.find() && d.find()) {
                // apply() updates the in-memory preferences at once, so TagihanChartActivity finds
                // the value when it starts.
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("siapditransfer", d.group(1).trim()).apply();
                startActivity(new Intent(MainActivity.this, TagihanChartActivity.class));
            } else if (n.find()) {
                Toast.makeText(getApplicationContext(), "Pesan Eror: ID Pelanggan salah !!! Atau server sedang error !!! Silahkan cek lagi.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Request Time Out 1, silahkan tekan lagi tombol Grafik Tagihan.", Toast.LENGTH_SHORT).show();
            }
            // Cleared so a later failed request doesn't show this reply again.
            htmlContentInStringFormat = "";
        }
    }
}
