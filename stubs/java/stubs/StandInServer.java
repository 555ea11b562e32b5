// Stand-in for the three servers that the app names and that can't be had here: the configuration
// server h12b.app-config.example, the app's API api.example and the mobile service
// mobileapps.iconpln.co.id. It listens on 127.0.0.1 (http on 80, https on 443 with the key pair in
// stubs/mobileapps.p12) and answers by host and path from stubs/config.properties and
// stubs/customers.txt. The app's JVM reaches it through -Djdk.net.hosts.file=stubs/hosts.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringJoiner;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {
    static final Path DIR = Paths.get("stubs");
    static final char[] KEYSTORE_PASSWORD = "changeit".toCharArray();
    static final String[] CONFIG_KEYS = {"data", "ab", "ai", "clb", "menus1", "menus2", "menus3", "menus4", "menus5"};
    static final String[] LOKASI_KEYS = {"nama", "alamat", "nokwh", "tarif", "daya", "lattitude", "longitude", "unitup",
            "almt_unitup", "kelurahandesa", "kecamatan", "kabupatenkota", "provinsi"};
    static final String[] MYDIL_KEYS = {"RT", "NAMA_NPWP", "NOTELP_HP", "RW", "NAMAPNJ", "UNITAP", "EMAIL", "PNJ",
            "IDENTITAS", "KD_PROV", "LINGKUNGAN", "KOORDINATX", "KOORDINATY", "ALAMAT_NPWP", "IDPEL", "DAYA",
            "NOIDENTITAS", "TARIF", "KD_KAB", "NAMA", "KD_KEC", "UNITUP", "KETNOBANG", "KD_KEL", "NOBANG", "NOTELP",
            "PEMDA", "JUMLAHMOHON", "UNITUPI", "NOMETER_KWH", "NPWP"};
    static final String NOT_FOUND = "{\"status\": \"error\", \"message\": \"ID Pelanggan tidak ditemukan\"}";
    // the mobile service's keys that the customer file holds under the app's API names
    static final Map<String, String> MYDIL_COLUMNS = Map.of("NAMA", "nama", "NAMAPNJ", "alamat", "NOMETER_KWH", "nokwh",
            "KOORDINATX", "lattitude", "KOORDINATY", "longitude", "UNITAP", "almt_unitup", "LINGKUNGAN", "kelurahandesa");

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in servers listening on 127.0.0.1:80 and :443");
    }

    /** Starts both servers and returns them, for the caller to stop. */
    public static HttpServer[] start() throws IOException, GeneralSecurityException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(DIR.resolve("mobileapps.p12"))) {
            keyStore.load(in, KEYSTORE_PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, KEYSTORE_PASSWORD);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(kmf.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        HttpServer[] servers = {http, https};
        for (HttpServer server : servers) {
            server.createContext("/", StandInServer::handle);
            server.start();
        }
        return servers;
    }

    static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        String answer = null;
        if (host.equals("h12b.app-config.example")) {
            answer = config(form.get("identitas_app"));
        } else if (host.equals("api.example") && (path.equals("/") || path.equals("/lokasi/index.php"))) {
            answer = lokasi(customer(form.get("customer_number")));
        } else if (host.equals("api.example") && path.equals("/tagihan/index.php")) {
            answer = tagihan(customer(form.get("customer_number")));
        } else if (host.equals("mobileapps.iconpln.co.id") && path.equals("/mydil")) {
            answer = mydil(customer(form.get("idpel")), form.get("serial"));
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    static String config(String app) throws IOException {
        Properties config = new Properties();
        try (Reader in = Files.newBufferedReader(DIR.resolve("config.properties"))) {
            config.load(in);
        }
        for (String key : config.stringPropertyNames()) {
            // A stub.<key> system property replaces the file's value and is read afresh on every
            // request, so a test can change clb or app while the servers run, which no real server
            // could see.
            config.setProperty(key, System.getProperty("stub." + key, config.getProperty(key)));
        }
        if (!config.getProperty("app").equals(app)) {
            return "{\"status\":\"error\"}";
        }
        StringJoiner json = new StringJoiner(",", "{", "}").add("\"status\":\"success\"");
        for (String key : CONFIG_KEYS) {
            if (config.containsKey(key)) {
                json.add("\"" + key + "\":\"" + config.getProperty(key) + "\"");
            }
        }
        return json.toString();
    }

    /** The customer file's row for this ID, by its header's column names; null when it holds none. */
    static Map<String, String> customer(String idpel) throws IOException {
        List<String> lines = Files.readAllLines(DIR.resolve("customers.txt"), StandardCharsets.UTF_8);
        String[] header = lines.get(0).split("\\|");
        for (String line : lines.subList(1, lines.size())) {
            String[] values = line.split("\\|", -1);
            if (values[0].equals(idpel)) {
                Map<String, String> row = new HashMap<>();
                for (int i = 0; i < header.length; i++) {
                    row.put(header[i], values[i]);
                }
                return row;
            }
        }
        return null;
    }

    static String lokasi(Map<String, String> customer) {
        if (customer == null) {
            return NOT_FOUND;
        }
        StringJoiner json = new StringJoiner(", ", "{", "}").add("\"status\": \"success\"");
        for (String key : LOKASI_KEYS) {
            json.add("\"" + key + "\": \"" + customer.get(key) + "\"");
        }
        return json.toString();
    }

    static String tagihan(Map<String, String> customer) {
        if (customer == null) {
            return NOT_FOUND;
        }
        return "{\"status\": \"success\", \"data\": \"" + customer.get("tagihan") + "\"}";
    }

    /** One record, each value AES/CBC encrypted with key and IV from the posted serial, then Base64. */
    static String mydil(Map<String, String> customer, String serial) throws IOException {
        if (customer == null) {
            return "#data tidak ditemukan";
        }
        byte[] key = (serial + "ffffffffffffffff").substring(0, 16).getBytes(StandardCharsets.UTF_8);
        StringJoiner json = new StringJoiner(",", "{", "}");
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
            for (String name : MYDIL_KEYS) {
                String value = customer.getOrDefault(MYDIL_COLUMNS.getOrDefault(name, name.toLowerCase()), "");
                String encrypted = value.isEmpty() ? ""
                        : Base64.getEncoder().encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)));
                json.add("\"" + name + "\":\"" + encrypted + "\"");
            }
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        return json.toString();
    }
}
