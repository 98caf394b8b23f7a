/*
 * Stand-in for the shop's HTTP API server, which can't be had: serves every "<name>.php" endpoint
 * the app calls under /android/api/, from in-memory state seeded from data.json beside this file,
 * and the placeholder images under /img/. Tests and the start command run it on this machine.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Each request under /android/api/ is reduced to an endpoint name by dropping the prefix and
 * ".php", its URL-encoded body is parsed into a parameter map, and a switch on the name picks the
 * JSON to return; a name the switch does not know gets status 404 with a message object. Every
 * endpoint reads or changes the one JSONObject loaded at start, so registrations, cart changes,
 * orders and chat messages last until the process ends but are not written back to data.json. The
 * base field is reset from the Host header on each API request and put in front of image file
 * names, so image URLs point back at this server.
 */
public class ApiServer {

    private static final String[] PRODUCT_FIELDS = {"id_produk", "nama_produk", "kuantitas", "harga_prioritas",
            "harga_reguler", "diskon", "merk", "deskripsi", "purna_jual"};

    private final File dir;
    private final JSONObject db;
    private final HttpServer http;
    private String base;

    /** Starts the stand-in on localhost:port with fresh state from dir/data.json. */
    public static ApiServer start(int port, File dir) throws IOException, JSONException {
        return new ApiServer(port, dir);
    }

    private ApiServer(int port, File dir) throws IOException, JSONException {
        this.dir = dir;
        db = new JSONObject(new String(Files.readAllBytes(new File(dir, "data.json").toPath()), StandardCharsets.UTF_8));
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/android/api/", this::api);
        http.createContext("/img/", this::image);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    private void image(HttpExchange ex) throws IOException {
        File file = new File(dir, "img/" + new File(ex.getRequestURI().getPath()).getName());
        if (file.isFile()) {
            send(ex, 200, "image/png", Files.readAllBytes(file.toPath()));
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    private void api(HttpExchange ex) throws IOException {
        base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        String name = ex.getRequestURI().getPath().substring("/android/api/".length()).replace(".php", "");
        Map<String, String> p = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        try {
            Object answer = answer(name, p);
            int status = answer == null ? 404 : 200;
            if (answer == null) {
                answer = message("Endpoint tidak dikenal: " + name);
            }
            send(ex, status, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private Object answer(String name, Map<String, String> p) throws JSONException {
        String area = p.getOrDefault("id_area", "0");
        Predicate<JSONObject> inArea = o -> area.equals("0") || area.equals(o.optString("id_area"));
        switch (name) {
            case "list_sliderHome":
                return project(list("slider"), "gambar_slider");
            case "list_iklan":
                return project(list("iklan"), "id_iklan", "gambar_iklan");
            case "list_kategorihome":
            case "list_kategori":
                return project(list("kategori"), "id_kategori", "nama_kategori", "gambar_kategori");
            case "list_brand":
            case "list_brandfull":
                return project(list("brand"), "id_brand", "nama_brand", "gambar_brand");
            case "list_flashsale":
            case "list_flashsale_full":
                return products(list("produk"), inArea.and(o -> o.optBoolean("flash_sale")));
            case "list_produk_rekomendasi":
                return products(list("produk"), inArea.and(o -> o.optBoolean("rekomendasi")));
            case "list_produk_baru":
                List<JSONObject> produk = list("produk");
                produk.sort((a, b) -> b.optString("tanggal").compareTo(a.optString("tanggal")));
                return products(produk, inArea);
            case "list_produk_diskon":
                return products(list("produk"), inArea.and(o -> !o.optString("diskon").equals("0")));
            case "list_produk_by_kategori":
                return products(list("produk"), inArea.and(o -> o.optString("id_kategori").equals(p.get("id_kategori"))));
            case "list_produk_by_brand":
                return products(list("produk"), inArea.and(o -> o.optString("merk").equals(p.get("merk"))));
            case "searchProduct":
                String keyword = p.getOrDefault("keyword", "").toLowerCase();
                return products(list("produk"), inArea.and(o -> o.optString("nama_produk").toLowerCase().contains(keyword)));
            case "detail_produk":
                return images(find("produk", "id_produk", p.get("id_produk")));
            case "spesifikasi_produk":
                JSONObject satu = find("produk", "id_produk", p.get("id_produk"));
                return satu == null ? new JSONArray() : satu.getJSONArray("spesifikasi");
            case "getArea":
                return project(list("area"), "id_area", "nama_area");
            case "login":
                return login(p);
            case "register":
                return register(p);
            case "ubahDataProfil":
                return ubahDataProfil(p);
            case "input_troli":
                return inputTroli(p);
            case "list_troli":
                return project(lines(p.get("id_pelanggan")), "id_produk", "nama_produk", "jumlah_beli", "harga",
                        "diskon", "gambar_produk", "harga_reguler", "harga_prioritas");
            case "getTotalBelanja":
                return new JSONArray().put(new JSONObject().put("tot", String.valueOf(total(lines(p.get("id_pelanggan"))))));
            case "hapusTroli":
                return hapusTroli(p);
            case "proses_order":
                return prosesOrder(p);
            case "getOrderHistory":
                return orderHistory(p.get("id_pelanggan"));
            case "list_detail_order":
                JSONObject order = find("transaksi", "id_transaksi", p.get("id_transaksi"));
                return order == null ? new JSONArray() : project(list(order.getJSONArray("detail")), "id_produk", "nama_produk",
                        "jumlah_beli", "harga", "diskon", "gambar_produk", "harga_produk");
            case "getTotalOrder":
                return totalOrder(p.get("id_transaksi"));
            case "getRekening":
                return project(rows(list("rekening"), inArea), "id_rekening", "nama_bank", "no_rekening", "atas_nama", "logo_bank");
            case "getKontak":
                return project(rows(list("kontak"), inArea), "kategori", "isi_kontak", "id_area");
            case "getKontakWa":
                return project(rows(list("kontak"), inArea.and(o -> o.optString("kategori").equalsIgnoreCase("WhatsApp"))),
                        "kategori", "isi_kontak", "id_area");
            case "list_chat":
                // newest first: the chat list is laid out from the bottom up
                List<JSONObject> chat = list("chat");
                Collections.reverse(chat);
                return project(rows(chat, o -> o.optString("id_pelanggan").equals(p.get("id_pelanggan"))),
                        "id_pelanggan", "tgl_pesan", "isi_pesan", "balas_pesan", "status_pesan");
            case "sendChat":
                db.getJSONArray("chat").put(new JSONObject()
                        .put("id_pelanggan", p.get("id_pelanggan"))
                        .put("tgl_pesan", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")))
                        .put("isi_pesan", p.get("isi_pesan"))
                        .put("balas_pesan", "")
                        .put("status_pesan", "Belum Dibaca"));
                return message("Pesan terkirim");
            default:
                return null;
        }
    }

    private static JSONObject message(String text) throws JSONException {
        return new JSONObject().put("message", text);
    }

    private static List<JSONObject> rows(List<JSONObject> table, Predicate<JSONObject> match) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : table) {
            if (match.test(row)) {
                out.add(row);
            }
        }
        return out;
    }

    /** The given fields of each row; image file names become URLs of this server. */
    private JSONArray project(List<JSONObject> rows, String... fields) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject row : rows) {
            JSONObject o = new JSONObject();
            for (String f : fields) {
                String value = row.getString(f);
                o.put(f, f.startsWith("gambar") || f.startsWith("logo") ? base + value : value);
            }
            out.put(o);
        }
        return out;
    }

    private List<JSONObject> list(String table) throws JSONException {
        return list(db.getJSONArray(table));
    }

    private static List<JSONObject> list(JSONArray array) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            out.add(array.getJSONObject(i));
        }
        return out;
    }

    private JSONObject find(String table, String key, String value) throws JSONException {
        for (JSONObject row : list(table)) {
            if (row.getString(key).equals(value)) {
                return row;
            }
        }
        return null;
    }

    private JSONArray products(List<JSONObject> produk, Predicate<JSONObject> match) throws JSONException {
        List<JSONObject> found = rows(produk, match);
        JSONArray out = project(found, PRODUCT_FIELDS);
        for (int i = 0; i < found.size(); i++) {
            out.getJSONObject(i).put("gambar_produk", base + found.get(i).getJSONArray("gambar").getString(0));
        }
        return out;
    }

    private JSONArray images(JSONObject produk) throws JSONException {
        JSONArray out = new JSONArray();
        if (produk != null) {
            JSONArray gambar = produk.getJSONArray("gambar");
            for (int i = 0; i < gambar.length(); i++) {
                out.put(new JSONObject().put("gambar_produk", base + gambar.getString(i)));
            }
        }
        return out;
    }

    private JSONObject login(Map<String, String> p) throws JSONException {
        JSONObject user = find("pelanggan", "email", p.get("email"));
        if (user == null || !user.getString("password").equals(p.get("password"))) {
            return new JSONObject().put("success", 0).put("message", "Email atau password salah!");
        }
        JSONObject o = new JSONObject().put("success", 1).put("message", "Login berhasil");
        for (String f : new String[]{"email", "nama_pemilik", "id", "nohp", "alamat", "jenis_pelanggan", "nama_toko", "id_area"}) {
            o.put(f, user.getString(f));
        }
        return o;
    }

    private JSONObject register(Map<String, String> p) throws JSONException {
        if (find("pelanggan", "email", p.get("email")) != null) {
            return new JSONObject().put("success", 0).put("message", "Email sudah terdaftar!");
        }
        JSONArray pelanggan = db.getJSONArray("pelanggan");
        pelanggan.put(new JSONObject()
                .put("id", String.valueOf(nextId("pelanggan", "id")))
                .put("email", p.get("email"))
                .put("password", p.get("password"))
                .put("nama_pemilik", p.get("nama_pemilik"))
                .put("nama_toko", p.get("nama_toko"))
                .put("alamat", p.get("alamat"))
                .put("nohp", p.get("no_hp"))
                .put("kode_sales", p.get("kode_sales"))
                .put("id_area", p.get("id_area"))
                .put("jenis_pelanggan", "Reguler"));
        return new JSONObject().put("success", 1).put("message", "Registrasi berhasil, silakan login");
    }

    private JSONObject ubahDataProfil(Map<String, String> p) throws JSONException {
        JSONObject user = find("pelanggan", "id", p.get("id_pelanggan"));
        if (user == null) {
            return new JSONObject().put("value", 0).put("message", "Pelanggan tidak ditemukan!");
        }
        user.put("nama_pemilik", p.get("nama_pemilik")).put("nama_toko", p.get("nama_toko"))
                .put("email", p.get("email")).put("alamat", p.get("alamat")).put("nohp", p.get("no_hp"));
        if (!p.getOrDefault("password", "").isEmpty()) {
            user.put("password", p.get("password"));
        }
        return new JSONObject().put("value", 1).put("message", "Data berhasil diubah");
    }

    private int nextId(String table, String key) throws JSONException {
        int max = 0;
        for (JSONObject row : list(table)) {
            max = Math.max(max, Integer.parseInt(row.getString(key)));
        }
        return max + 1;
    }

    /** The customer's cart: a JSON object of product id to quantity, created on first use. */
    private JSONObject cart(String idPelanggan) throws JSONException {
        JSONObject troli = db.getJSONObject("troli");
        if (!troli.has(idPelanggan)) {
            troli.put(idPelanggan, new JSONObject());
        }
        return troli.getJSONObject(idPelanggan);
    }

    private JSONObject inputTroli(Map<String, String> p) throws JSONException {
        if (find("produk", "id_produk", p.get("id_produk")) == null) {
            return message("Produk tidak ditemukan!");
        }
        JSONObject cart = cart(p.get("id_pelanggan"));
        String id = p.get("id_produk");
        cart.put(id, cart.optInt(id) + Integer.parseInt(p.get("jumlah_beli")));
        return message("Produk berhasil ditambahkan ke troli");
    }

    private JSONObject hapusTroli(Map<String, String> p) throws JSONException {
        cart(p.get("id_pelanggan")).remove(p.get("id_produk"));
        return message("Produk dihapus dari troli");
    }

    /**
     * The customer's cart lines at the customer's tier price (harga_prioritas for "Prioritas",
     * else harga_reguler) less the discount percent: harga_produk per unit, harga the line total.
     * Images stay file names here.
     */
    private List<JSONObject> lines(String idPelanggan) throws JSONException {
        JSONObject user = find("pelanggan", "id", idPelanggan);
        String tier = user != null && user.getString("jenis_pelanggan").equalsIgnoreCase("Prioritas")
                ? "harga_prioritas" : "harga_reguler";
        JSONObject cart = cart(idPelanggan);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : list("produk")) {
            String id = row.getString("id_produk");
            if (cart.has(id)) {
                int unit = Integer.parseInt(row.getString(tier));
                int diskon = Integer.parseInt(row.getString("diskon"));
                int jumlah = cart.getInt(id);
                out.add(new JSONObject()
                        .put("id_produk", id)
                        .put("nama_produk", row.getString("nama_produk"))
                        .put("jumlah_beli", String.valueOf(jumlah))
                        .put("harga", String.valueOf((unit - unit * diskon / 100) * jumlah))
                        .put("harga_produk", String.valueOf(unit))
                        .put("diskon", row.getString("diskon"))
                        .put("gambar_produk", row.getJSONArray("gambar").getString(0))
                        .put("harga_reguler", row.getString("harga_reguler"))
                        .put("harga_prioritas", row.getString("harga_prioritas")));
            }
        }
        return out;
    }

    private static long total(List<JSONObject> lines) throws JSONException {
        long tot = 0;
        for (JSONObject line : lines) {
            tot += Long.parseLong(line.getString("harga"));
        }
        return tot;
    }

    private JSONObject prosesOrder(Map<String, String> p) throws JSONException {
        String idPelanggan = p.get("id_pelanggan");
        List<JSONObject> lines = lines(idPelanggan);
        if (lines.isEmpty()) {
            return message("Troli kosong!");
        }
        String id = String.valueOf(nextId("transaksi", "id_transaksi"));
        db.getJSONArray("transaksi").put(new JSONObject()
                .put("id_transaksi", id)
                .put("id_pelanggan", idPelanggan)
                .put("tgl_transaksi", LocalDate.now().toString())
                .put("total_bayar", p.get("total_bayar"))
                .put("pengiriman", p.get("pengiriman"))
                .put("status_transaksi", "Belum Dibaca")
                .put("detail", new JSONArray(lines)));
        db.getJSONObject("troli").remove(idPelanggan);
        return message("Pesanan berhasil dibuat");
    }

    private JSONArray orderHistory(String idPelanggan) throws JSONException {
        JSONArray out = new JSONArray();
        List<JSONObject> orders = list("transaksi");
        for (int i = orders.size() - 1; i >= 0; i--) {
            JSONObject o = orders.get(i);
            if (o.getString("id_pelanggan").equals(idPelanggan)) {
                out.put(new JSONObject()
                        .put("id_transaksi", o.getString("id_transaksi"))
                        .put("tgl_transaksi", o.getString("tgl_transaksi"))
                        .put("total_bayar", o.getString("total_bayar"))
                        .put("status_transaksi", o.getString("status_transaksi")));
            }
        }
        return out;
    }

    private JSONArray totalOrder(String idTransaksi) throws JSONException {
        JSONObject order = find("transaksi", "id_transaksi", idTransaksi);
        if (order == null) {
            return new JSONArray();
        }
        return new JSONArray().put(new JSONObject()
                .put("harga", String.valueOf(total(list(order.getJSONArray("detail")))))
                .put("status", order.getString("status_transaksi")));
    }
}
