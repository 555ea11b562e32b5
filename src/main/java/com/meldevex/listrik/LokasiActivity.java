package com.meldevex.listrik;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateFactory;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class LokasiActivity extends AppCompatActivity {

    Button btnCheck;

    Button btnCek;

    Button btnBersihClear;

    Button btnLihatPeta;

    EditText inputIDPel;

    TextView judulHasil;

    TextView contentHasil;

    private String idpel;
    private String appidn;
    private String yyy;
    private String xxx;
    private String textHasil;
    private String tarif;
    private String daya;
    private String tarif_daya;
    private String unitap;
    private String unitup;
    private String alamatup;
    private String namaup;
    private String namapel;
    private String namapnj;
    private String htmlContentInStringFormat;
    private String htmlPageUrl, htmlPageUrlref, htmlPageUrl1, htmlPageUrlref1, htmlPageUrl2, htmlPageUrlref2, htmlPageUrl3, htmlPageUrlref3, htmlPageUrl4, htmlPageUrlref4;
    private String lookupMode;     private String serialKey;     private String rt;     private String rw;     private String nama_npwp;     private String ketnobang; private String pnj; private String pemda; private String lingkungan; private String jumlahmohon; private String alamat_npwp; private String idpell; private String unitupi; private String nometerkwh; private String npwp;
    private List<String> allMatches;
    private Document htmlDocument;
    private String nomerkwh;
    private String kabkota;
    private String kecamatan;
    private String keldes;
    private String nobang;
    private String koordinatx;
    private String koordinaty;
    private String propinsi;

    private static String convertPassMd5(String mpw, String mip, String mcp) {
        String s = mpw+"|MD5_SALT_A|"+mip+"|MD5_SALT_B|"+mcp;
        String pass = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(s.getBytes(), 0, s.length());
            pass = new BigInteger(1, md.digest()).toString(16);
            while(pass.length() < 32) {
                pass = "0"+pass;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return pass;
    }

    // AES/CBC decryption; key and IV are the given value padded with 'f' to 16 characters
    public String decrypt(String encrypted, String key) {
        String secretKey = key+"ffffffffffffffff";
        secretKey = secretKey.substring(0,16);
        String strData="";
        if(encrypted != null && encrypted.equalsIgnoreCase("")){
            return "";
        }else{
            try {
                SecretKeySpec mKeySpec = new SecretKeySpec(secretKey.getBytes(), "AES");
                IvParameterSpec mIv = new IvParameterSpec(secretKey.getBytes());
                Cipher mCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                mCipher.init(Cipher.DECRYPT_MODE, mKeySpec, mIv);
                strData = new String(mCipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT)));
                return (strData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return strData;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lokasi);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.RED));
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        AdView adView = findViewById(R.id.adViewlokasi);
        adView.loadAd(adRequest);
        btnCheck = findViewById(R.id.tombol_check_lokasi);
        btnCek = findViewById(R.id.tombol_cek_lokasi_app);
        inputIDPel = findViewById(R.id.input_idpel_lokasi);
        judulHasil = findViewById(R.id.judul_hasil_lokasi);
        contentHasil = findViewById(R.id.content_hasil_lokasi);

        btnBersihClear = findViewById(R.id.btn_clear_lokasi);
        btnLihatPeta = findViewById(R.id.btn_scan_bc_lokasi);

        inputIDPel.setKeyListener(null);
        SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        lookupMode = SP.getString("clb", "100");
        serialKey  = SP.getString("Breakdance", "defaultStringIfNothingFound");

        if(lookupMode.equalsIgnoreCase("100")){
            btnCek.setEnabled(false);
        }else if(lookupMode.equalsIgnoreCase("200")){
            btnCheck.setEnabled(false);
        }

        String isianbcc = getIntent().getStringExtra("isitombolposisi");
        if (isianbcc!=null && !isianbcc.isEmpty()){
            inputIDPel.setText(isianbcc);
        }

        btnBersihClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputIDPel.setText("");
                judulHasil.setText("");
                contentHasil.setText("");
                inputIDPel.requestFocus();
                htmlContentInStringFormat = "";
            }
        });

        btnLihatPeta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnLihatPeta.setEnabled(false);
                Uri.Builder builder = new Uri.Builder();
                builder.scheme("https")
                        .authority("www.google.com")
                        .appendPath("maps")
                        .appendPath("dir")
                        .appendPath("")
                        .appendQueryParameter("api", "1")
                        .appendQueryParameter("destination", koordinatx + "," + koordinaty);
                String url = builder.build().toString();
                Log.d("Directions", url);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                LokasiActivity.this.startActivity(intent);

            }
        });

        btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnCheck.setEnabled(false);
                btnLihatPeta.setEnabled(false);

                idpel = inputIDPel.getText().toString();
                final Context appctx = getApplicationContext();
                appidn = appctx.getPackageName();

                final long timeStamp = System.currentTimeMillis() / 1000;
                yyy = Long.toString(timeStamp);
                xxx = convertPassMd5(appidn, idpel, yyy);

                judulHasil.setText(" ");
                contentHasil.setText(" ");
                if(idpel.length()<11){
                    Toast.makeText(getApplicationContext(), "Masukkan data ID Pelanggan dengan benar.", Toast.LENGTH_SHORT).show();
                    btnCheck.setEnabled(true);
                }else if(idpel.length()>13){
                    Toast.makeText(getApplicationContext(), "Masukkan data ID Pelanggan dengan benar.", Toast.LENGTH_SHORT).show();
                    btnCheck.setEnabled(true);
                }else{ Toast.makeText(getApplicationContext(), "Mohon tunggu....", Toast.LENGTH_SHORT).show();

                    try {
                        final CertificateFactory cf = CertificateFactory.getInstance("X.509");
                        final InputStream caInput = getApplicationContext().getResources().openRawResource(R.raw.mobileapps_cert);
                        final java.security.cert.Certificate ca = cf.generateCertificate(caInput);
                        try {
                            caInput.close();
                        } catch (IOException e) {
                        }

                        final String keyStoreType = KeyStore.getDefaultType();
                        final KeyStore keyStore = KeyStore.getInstance(keyStoreType);
                        try {
                            keyStore.load(null, null);
                        } catch (IOException e) {
                        }
                        keyStore.setCertificateEntry("ca", ca);

                        final String algorithm = TrustManagerFactory.getDefaultAlgorithm();
                        final TrustManagerFactory tmf = TrustManagerFactory.getInstance(algorithm);
                        tmf.init(keyStore);

                        final TrustManager[] trustManagers = tmf.getTrustManagers();
                        final X509TrustManager x509TrustManager = (X509TrustManager) trustManagers[0];
                        final SSLContext sslContext = SSLContext.getInstance("SSL");
                        sslContext.init(null, new TrustManager[] { x509TrustManager }, null);
                        final SSLSocketFactory inSslSocketFactory = sslContext.getSocketFactory();
                        HttpsURLConnection.setDefaultSSLSocketFactory(inSslSocketFactory);

                    }
                    catch (final GeneralSecurityException e) {
                        throw new ExceptionInInitializerError(e);
                    }

                    htmlPageUrl = "https://layanan.pln.co.id/id.co.iconpln.web.PestaMohonEntryPoint/TransService";
                    htmlPageUrlref = "https://layanan.pln.co.id/id.co.iconpln.web.PestaMohonEntryPoint/04693F2AD1AFA9A21536564A00577FD6.cache.html";
                    htmlPageUrl1 = "http://api.example/";
                    htmlPageUrlref1 = "http://api.example/";
                    htmlPageUrl2 = "https://mobileapps.iconpln.co.id/mydil";
                    htmlPageUrlref2 = "https://mobileapps.iconpln.co.id/";

                    htmlPageUrl4 = "http://www.dev.example/apps";
                    htmlPageUrlref4 = "http://www.dev.example/apps";

                    JsoupAsyncTask jsoupAsyncTask = new JsoupAsyncTask();
                    if(appidn.equals("com.meldevex.listrik")){
                        jsoupAsyncTask.execute();
                    }else{
                        Toast.makeText(getApplicationContext(), "Dapatkan app Cek Tagihan Listrik Bulanan asli di Playstore : Dev Studio. Link : https://play.google.com/store/apps/details?id=com.meldevex.listrik", Toast.LENGTH_SHORT).show();
                    }

                }
            }

        });

        btnCek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnCek.setEnabled(false);
                btnLihatPeta.setEnabled(false);

                idpel = inputIDPel.getText().toString();
                final Context appctx = getApplicationContext();
                appidn = appctx.getPackageName();

                judulHasil.setText(" ");
                contentHasil.setText(" ");
                if(idpel.length()<11){
                    Toast.makeText(getApplicationContext(), "Masukkan data ID Pelanggan dengan benar.", Toast.LENGTH_SHORT).show();
                    btnCek.setEnabled(true);
                }else if(idpel.length()>13){
                    Toast.makeText(getApplicationContext(), "Masukkan data ID Pelanggan dengan benar.", Toast.LENGTH_SHORT).show();
                    btnCek.setEnabled(true);
                }else{ Toast.makeText(getApplicationContext(), "Mohon tunggu....", Toast.LENGTH_SHORT).show();

                    try {
                        final CertificateFactory cf = CertificateFactory.getInstance("X.509");
                        final InputStream caInput = getApplicationContext().getResources().openRawResource(R.raw.mobileapps_cert);
                        final java.security.cert.Certificate ca = cf.generateCertificate(caInput);
                        try {
                            caInput.close();
                        } catch (IOException e) {
                        }

                        final String keyStoreType = KeyStore.getDefaultType();
                        final KeyStore keyStore = KeyStore.getInstance(keyStoreType);
                        try {
                            keyStore.load(null, null);
                        } catch (IOException e) {
                        }
                        keyStore.setCertificateEntry("ca", ca);

                        final String algorithm = TrustManagerFactory.getDefaultAlgorithm();
                        final TrustManagerFactory tmf = TrustManagerFactory.getInstance(algorithm);
                        tmf.init(keyStore);

                        final TrustManager[] trustManagers = tmf.getTrustManagers();
                        final X509TrustManager x509TrustManager = (X509TrustManager) trustManagers[0];
                        final SSLContext sslContext = SSLContext.getInstance("SSL");
                        sslContext.init(null, new TrustManager[] { x509TrustManager }, null);
                        final SSLSocketFactory inSslSocketFactory = sslContext.getSocketFactory();
                        HttpsURLConnection.setDefaultSSLSocketFactory(inSslSocketFactory);

                    }
                    catch (final GeneralSecurityException e) {
                        throw new ExceptionInInitializerError(e);
                    }

                    htmlPageUrl = "https://layanan.pln.co.id/id.co.iconpln.web.PestaMohonEntryPoint/TransService";
                    htmlPageUrlref = "https://layanan.pln.co.id/id.co.iconpln.web.PestaMohonEntryPoint/04693F2AD1AFA9A21536564A00577FD6.cache.html";
                    htmlPageUrl1 = "http://api.example/lokasi/index.php";
                    htmlPageUrlref1 = "http://api.example/";
                    htmlPageUrl2 = "https://mobileapps.iconpln.co.id/mydil";
                    htmlPageUrlref2 = "https://mobileapps.iconpln.co.id/";

                    JsoupAsyncTask jsoupAsyncTask = new JsoupAsyncTask();
                    if(appidn.equals("com.meldevex.listrik")){
                        jsoupAsyncTask.execute();
                    }else{
                        Toast.makeText(getApplicationContext(), "Dapatkan app Cek Tagihan Listrik Bulanan asli di Playstore : Dev Studio. Link : https://play.google.com/store/apps/details?id=com.meldevex.listrik", Toast.LENGTH_SHORT).show();
                    }

                }
            }

        });

    }

    private class JsoupAsyncTask extends AsyncTask<Void, Void, Void> {

        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(LokasiActivity.this);
            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                if(lookupMode.equalsIgnoreCase("100")) {
                    htmlDocument = Jsoup.connect(htmlPageUrl1)
                            .data("customer_number", idpel)
                            .data("identitas_app", appidn)
                            .data("yyy", yyy)
                            .data("xxx", xxx)
                            .referrer(htmlPageUrlref1)
                            .userAgent("Mozilla/5.0 (X11 Ubuntu Linux x86_64 rv:71.0) Gecko/201X0101 Firefox/71.0")
                            .timeout(120000)
                            .ignoreContentType(true)
                            .post();
                    htmlContentInStringFormat = htmlDocument.toString();
                }
                else if(lookupMode.equalsIgnoreCase("200")) {
                    htmlDocument = Jsoup.connect(htmlPageUrl2)
                            .data("id", serialKey)
                            .data("serial", serialKey)
                            .data("versi", "440")
                            .data("idpel", idpel)
                            .referrer(htmlPageUrlref2)
                            .userAgent("okhttp/3.8.0")
                            .header("Accept-Encoding", "gzip")
                            .timeout(120000)
                            .ignoreContentType(true)
                            .post();
                    htmlContentInStringFormat = htmlDocument.toString();
                }
            }catch (IOException e){
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if(pDialog != null && pDialog.isShowing()){
                pDialog.dismiss();
            }
            if(htmlContentInStringFormat == null || htmlContentInStringFormat.trim().isEmpty()){
                Toast.makeText(getApplicationContext(), "Request Time Out 2, silahkan tekan lagi tombol Cek Lokasi di atas.", Toast.LENGTH_SHORT).show();
                btnCheck.setEnabled(!lookupMode.equalsIgnoreCase("200"));
                btnCek.setEnabled(!lookupMode.equalsIgnoreCase("100"));
            }else if(lookupMode.equalsIgnoreCase("100")) {
                htmlContentInStringFormat = htmlContentInStringFormat.replace("\\", "");
                final Pattern p = Pattern.compile("\"status\": \"success\"", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
                final Pattern q = Pattern.compile("\"status\": \"error\"", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

                final Matcher m = p.matcher(htmlContentInStringFormat);
                final Matcher n = q.matcher(htmlContentInStringFormat);

                if (m.find()) {
                    final Pattern r = Pattern.compile("\"provinsi\": \"(.*?)\"", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
                    final Matcher t = r.matcher(htmlContentInStringFormat);
                    if (t.find()) {
                        propinsi = t.group(1);
                        propinsi = propinsi.replaceAll("^\\s+","");
                    } else {
                        propinsi = "-";
                    }
                    final Pattern s = Pattern.compile("\"nokwh\": \"(.*?)\"", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
                    final Matcher u = s.matcher(htmlContentInStringFormat);
                    if (u.find()) {
                        nomerkwh = u.group(1);
                        nomerkwh = nomerkwh.replaceAll("^\\s+","");
                    } else {
                        nomerkwh = "-";
                    }
                    final Pattern v = Pattern.compile("\"kabupatenkota\": \"(.*?)\"", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
                    final Matcher w = v.matcher(htmlContentInStringFormat);
                    if (w.find()) {
                        kabkota = w.group(1);
                        kabkota = kabkota.replaceAll("^\\s+","");
                    } else {
                        kabkota = "-";
                    }
                    final Pattern x = Pattern.compile("\"kecamatan\": \"(.*?)\"", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
                    final Matcher y = x.matcher(htmlContentInStringFormat);
                    if (y.find()) {
                        kecamatan = y.group(1);
                        kecamatan = kecamatan.replaceAll("^\\s+","");
                    } else {
                        kecamatan = "-";
                    }
                    final Pattern z = Pattern.compile("\"kelurahandesa\": \"(.*?)\"", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
                    final Matcher ap = z.matcher(htmlContentInStringFormat);
                    if (ap.find()) {
                        keldes = ap.group(1);
                        keldes = keldes.replaceAll("^\\s+","");
                    } else {
                        keldes = "-";
                    }

                    final Pattern aq = Pattern.compile("\"tarif\": \"(.*?)\"", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
                    final Matcher as = aq.matcher(htmlContentInStringFormat);
                    if (as.find()) {
                        tarif = as.group(1);
                        tarif = tarif.replaceAll("^\\s+","");
                    } else {
                        tarif = "-";
                    }
                    final Pattern at = Pattern.compile("\"daya\": \"(.*?)\"", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
                    final Matcher au = at.matcher(htmlContentInStringFormat);
                    if (au.find()) {
                        daya = au.group(1);
                        daya = daya.replaceAll("^\\s+","");
                    } else {
                        daya = "-";
                    }
                    tarif_daya = tarif+"/"+daya;

                    final Pattern aa = Pattern.compile("\"lattitude\": \"(.*?)\"", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
                    final Matcher bb = aa.matcher(htmlContentInStringFormat);
                    if (bb.find()) {
                        koordinatx = bb.group(1);
                        koordinatx = koordinatx.replaceAll("^\\s+","");
                        koordinatx = koordinatx.replace(",",".");
                    } else {
                        koordinatx = "-";
                    }
                    final Pattern cc = Pattern.compile("\"longitude\": \"(.*?)\"", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
                    final Matcher dd = cc.matcher(htmlContentInStringFormat);
                    if (dd.find()) {
                        koordinaty = dd.group(1);
                        koordinaty = koordinaty.replaceAll("^\\s+","");
                        koordinaty = koordinaty.replace(",",".");
                    } else {
                        koordinaty = "-";
                    }
                    final Pattern ee = Pattern.compile("\"almt_unitup\": \"(.*?)\"", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
                    final Matcher ff = ee.matcher(htmlContentInStringFormat);
                    if (ff.find()) {
                        alamatup = ff.group(1);
                        alamatup = alamatup.replaceAll("^\\s+","");
                    } else {
                        alamatup = "-";
                    }
                    final Pattern gg = Pattern.compile("\"unitup\": \"(.*?)\"", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
                    final Matcher hh = gg.matcher(htmlContentInStringFormat);
                    if (hh.find()) {
                        namaup = hh.group(1);
                        namaup = namaup.replaceAll("^\\s+","");
                    } else {
                        namaup = "-";
                    }
                    final Pattern ii = Pattern.compile("\"nama\": \"(.*?)\"", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
                    final Matcher jj = ii.matcher(htmlContentInStringFormat);
                    if (jj.find()) {
                        namapel = jj.group(1);
                        namapel = namapel.replaceAll("^\\s+","");
                    } else {
                        namapel = "-";
                    }
                    final Pattern kk = Pattern.compile("\"alamat\": \"(.*?)\"", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
                    final Matcher ll = kk.matcher(htmlContentInStringFormat);
                    if (ll.find()) {
                        namapnj = ll.group(1);
                        namapnj = namapnj.replaceAll("^\\s+","");
                    } else {
                        namapnj = "-";
                    }

                    textHasil = "\nNama pelanggan: " + namapel + "\nNomer meter (kWh): " + nomerkwh + "\nAlamat pelanggan: " + namapnj + "\nTarif daya: " + tarif_daya + "\nKoordinat X: " + koordinatx + "\nKoordinat Y: " + koordinaty + "\nNama Unit Pelaksana: " + namaup + "\nAlamat Unit Pelaksana: " + alamatup + "\nKelurahan/Desa: " + keldes + "\nKecamatan: " + kecamatan + "\nKabupaten/Kota: " + kabkota + "\nProvinsi: " + propinsi  + "\n";

                    contentHasil.setText(makeSectionOfTextBold(textHasil, "Nama pelanggan:", "Nomer meter (kWh):", "Alamat pelanggan:", "Tarif daya:", "Koordinat X:", "Koordinat Y:", "Alamat Unit Pelaksana:", "Nama Unit Pelaksana:", "Kelurahan/Desa:", "Kecamatan:", "Kabupaten/Kota:", "Provinsi:"));
                    btnLihatPeta.setEnabled(true);

                }
                else if(n.find()) {
                    textHasil = "\nPesan Eror: ID Pelanggan salah !!! Atau server sedang error !!! Silahkan cek lagi.\n";
                    contentHasil.setText(makeSectionOfTextBold(textHasil, "Pesan Eror:"));
                    btnCheck.setEnabled(true);
                }
                else{
                    Toast.makeText(getApplicationContext(), "Request Time Out 1, silahkan tekan lagi tombol Cek Lokasi di atas.", Toast.LENGTH_SHORT).show();
                    btnCheck.setEnabled(true);
                }
            }
            else if(lookupMode.equalsIgnoreCase("200")) {
                htmlContentInStringFormat = htmlContentInStringFormat.replace("\\", "");
                final Pattern p = Pattern.compile("\\{\"RT\":\"(.*?)\",\"NAMA_NPWP\":\"(.*?)\",\"NOTELP_HP\":\"(.*?)\",\"RW\":\"(.*?)\",\"NAMAPNJ\":\"(.*?)\",\"UNITAP\":\"(.*?)\",\"EMAIL\":\"(.*?)\",\"PNJ\":\"(.*?)\",\"IDENTITAS\":\"(.*?)\",\"KD_PROV\":\"(.*?)\",\"LINGKUNGAN\":\"(.*?)\",\"KOORDINATX\":\"(.*?)\",\"KOORDINATY\":\"(.*?)\",\"ALAMAT_NPWP\":\"(.*?)\",\"IDPEL\":\"(.*?)\",\"DAYA\":\"(.*?)\",\"NOIDENTITAS\":\"(.*?)\",\"TARIF\":\"(.*?)\",\"KD_KAB\":\"(.*?)\",\"NAMA\":\"(.*?)\",\"KD_KEC\":\"(.*?)\",\"UNITUP\":\"(.*?)\",\"KETNOBANG\":\"(.*?)\",\"KD_KEL\":\"(.*?)\",\"NOBANG\":\"(.*?)\",\"NOTELP\":\"(.*?)\",\"PEMDA\":\"(.*?)\",\"JUMLAHMOHON\":\"(.*?)\",\"UNITUPI\":\"(.*?)\",\"NOMETER_KWH\":\"(.*?)\",\"NPWP\":\"(.*?)\"\\}", Pattern.CASE_INSENSITIVE);
                final Pattern q = Pattern.compile("\\#data tidak ditemukan", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);


                final Matcher m = p.matcher(htmlContentInStringFormat);
                final Matcher n = q.matcher(htmlContentInStringFormat);

                if (m.find()) {

                    rt = decrypt(m.group(1), serialKey);
                    rt = rt.trim();
                    if((rt.length() <= 0) || (rt.trim().equals(""))){
                        rt = "-";
                    }
                    namapel = decrypt(m.group(20), serialKey);
                    namapel = namapel.trim();
                    if((namapel.length() <= 0) || (namapel.trim().equals(""))){
                        namapel = "-";
                    }
                    nama_npwp = decrypt(m.group(2), serialKey);
                    nama_npwp = nama_npwp.trim();
                    if((nama_npwp.length() <= 0) || (nama_npwp.trim().equals(""))){
                        nama_npwp = "-";
                    }
                    rw = decrypt(m.group(4), serialKey);
                    rw = rw.trim();
                    if((rw.length() <= 0) || (rw.trim().equals(""))){
                        rw = "-";
                    }

                    unitup = decrypt(m.group(22), serialKey);
                    unitup = unitup.trim();
                    if((unitup.length() <= 0) || (unitup.trim().equals(""))){
                        unitup = "-";
                    }
                    ketnobang = decrypt(m.group(23), serialKey);
                    ketnobang = ketnobang.trim();
                    if((ketnobang.length() <= 0) || (ketnobang.trim().equals(""))){
                        ketnobang = "-";
                    }
                    namapnj = decrypt(m.group(5), serialKey);
                    namapnj = namapnj.trim();
                    if((namapnj.length() <= 0) || (namapnj.trim().equals(""))){
                        namapnj = "-";
                    }
                    unitap = decrypt(m.group(6), serialKey);
                    unitap = unitap.trim();
                    if((unitap.length() <= 0) || (unitap.trim().equals(""))){
                        unitap = "-";
                    }

                    nobang = decrypt(m.group(25), serialKey);
                    nobang = nobang.trim();
                    if((nobang.length() <= 0) || (nobang.trim().equals(""))){
                        nobang = "-";
                    }


                    pnj = decrypt(m.group(8), serialKey);
                    pnj = pnj.trim();
                    if((pnj.length() <= 0) || (pnj.trim().equals(""))){
                        pnj = "-";
                    }
                    pemda = decrypt(m.group(27), serialKey);
                    pemda = pemda.trim();
                    if((pemda.length() <= 0) || (pemda.trim().equals(""))){
                        pemda = "-";
                    }
                    lingkungan = decrypt(m.group(11), serialKey);
                    lingkungan = lingkungan.trim();
                    if((lingkungan.length() <= 0) || (lingkungan.trim().equals(""))){
                        lingkungan = "-";
                    }
                    koordinatx = decrypt(m.group(12), serialKey);
                    koordinatx = koordinatx.trim();
                    koordinatx = koordinatx.replace(",",".");
                    if((koordinatx.length() <= 0) || (koordinatx.trim().equals(""))){
                        koordinatx = "-";
                    }
                    koordinaty = decrypt(m.group(13), serialKey);
                    koordinaty = koordinaty.trim();
                    koordinaty = koordinaty.replace(",",".");
                    if((koordinaty.length() <= 0) || (koordinaty.trim().equals(""))){
                        koordinaty = "-";
                    }
                    jumlahmohon = decrypt(m.group(28), serialKey);
                    jumlahmohon = jumlahmohon.trim();
                    if((jumlahmohon.length() <= 0) || (jumlahmohon.trim().equals(""))){
                        jumlahmohon = "-";
                    }
                    alamat_npwp = decrypt(m.group(14), serialKey);
                    alamat_npwp = alamat_npwp.trim();
                    if((alamat_npwp.length() <= 0) || (alamat_npwp.trim().equals(""))){
                        alamat_npwp = "-";
                    }
                    idpell = decrypt(m.group(15), serialKey);
                    idpell = idpell.trim();
                    if((idpell.length() <= 0) || (idpell.trim().equals(""))){
                        idpell = "-";
                    }
                    daya = decrypt(m.group(16), serialKey);
                    daya = daya.trim();
                    if((daya.length() <= 0) || (daya.trim().equals(""))){
                        daya = "-";
                    }
                    tarif = decrypt(m.group(18), serialKey);
                    tarif = tarif.trim();
                    if((tarif.length() <= 0) || (tarif.trim().equals(""))){
                        tarif = "-";
                    }
                    tarif_daya = tarif+"/"+daya;

                    unitupi = decrypt(m.group(29), serialKey);
                    unitupi = unitupi.trim();
                    if((unitupi.length() <= 0) || (unitupi.trim().equals(""))){
                        unitupi = "-";
                    }
                    nometerkwh = decrypt(m.group(30), serialKey);
                    nometerkwh = nometerkwh.trim();
                    if((nometerkwh.length() <= 0) || (nometerkwh.trim().equals(""))){
                        nometerkwh = "-";
                    }

                    npwp = decrypt(m.group(31), serialKey);
                    npwp = npwp.trim();
                    if((npwp.length() <= 0) || (npwp.trim().equals(""))){
                        npwp = "-";
                    }

                    textHasil = "\nNama pelanggan: "+namapel+"\nNomer meter (kWh): "+nometerkwh+"\nAlamat pelanggan: "+pnj +" "+ namapnj +"\nRT/RW: "+rt + "/" + rw+"\nTarif daya: "+tarif_daya +"\nKoordinat X: "+koordinatx +"\nKoordinat Y: "+koordinaty+"\nNama Unit Pelaksana: "+unitup+"\nAlamat Unit Pelaksana: "+unitap+"\nKelurahan/Desa: "+lingkungan+"\nKecamatan: -\nKabupaten/Kota: -\nProvinsi: -\n";

                    contentHasil.setText(makeSectionOfTextBold(textHasil, "Nama pelanggan:", "Nomer meter (kWh):", "Alamat pelanggan:", "RT/RW:", "Tarif daya:", "Koordinat X:", "Koordinat Y:", "Alamat Unit Pelaksana:", "Nama Unit Pelaksana:", "Kelurahan/Desa:", "Kecamatan:", "Kabupaten/Kota:", "Provinsi:"));
                    btnLihatPeta.setEnabled(true);
                }
                else if(n.find()) {
                    textHasil = "\nPesan Eror: ID Pelanggan salah !!! Atau server sedang error !!! Silahkan cek lagi.\n";
                    contentHasil.setText(makeSectionOfTextBold(textHasil, "Pesan Eror:"));
                    btnCek.setEnabled(true);
                }
                else{
                    Toast.makeText(getApplicationContext(), "Request Time Out 3, silahkan tekan lagi tombol Cek Lokasi di atas.", Toast.LENGTH_SHORT).show();
                    btnCek.setEnabled(true);
                }
            }

            judulHasil.setText("ID Pelanggan : "+idpel);

            idpel = "";
            textHasil = "";
            htmlContentInStringFormat="";
            tarif = "";
            daya = "";
            tarif_daya = "";
            unitap = "";
            namaup = "";
            namapel = "";
            namapnj = "";
            alamatup = "";
            keldes = "";
            kecamatan = "";
            kabkota = "";
            propinsi = "";
            nomerkwh = "";
            rt = "";
            rw = "";
            nama_npwp = "";
            unitup = "";
            ketnobang = "";
            unitap = "";
            nobang = "";
            pnj = "";
            pemda = "";
            lingkungan = "";
            jumlahmohon = "";
            alamat_npwp = "";
            idpell = "";
            unitupi = "";
            nometerkwh = "";
            npwp = "";
        }
    }

    public static SpannableStringBuilder makeSectionOfTextBold(final String text, final String... textToBold) {
        final SpannableStringBuilder builder = new SpannableStringBuilder(text);
        for (final String textItem : textToBold) {
            if ((textItem.length() > 0) && (!textItem.trim().equals(""))) {
                final String stow = text.toLowerCase(Locale.US);
                final String itbtlc = textItem.toLowerCase(Locale.US);
                final int startIndex = stow.indexOf(itbtlc);
                final int endIndex = startIndex + itbtlc.length();
                if ((startIndex >= 0) && (endIndex >= 0)) {
                    builder.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, 0);
                }
            }
        }
        return builder;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

}
