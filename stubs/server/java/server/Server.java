// Stand-in for the app's HTTP server, which is not to be had (see README and ../shared/api.md):
// one small program that answers every call the app makes, over a store of string rows seeded
// from stubs/server/seed.json. Logins are checked, lists come from the store with the filters and
// offsets the app sends, and what the app inserts lands in the store and shows in the lists that
// read it. It also answers getSetting.php, which the app asks of a fixed host: a run points the
// JVM's http.proxyHost/http.proxyPort at this server. Start: java server.Server (port 8765).
package server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Server {
    public static final int PORT = 8765;
    /** Outlets and products handed out per download call. */
    static final int BATCH = 50;
    private static Server running;

    public Map<String, List<Map<String, String>>> store;
    /** Each request's path and query, as a web server's access log keeps them. */
    public final List<String> log = new ArrayList<>();

    public static synchronized Server start() throws IOException {
        if (running == null) running = new Server(PORT);
        return running;
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Server on http://localhost:" + PORT + "/api/");
    }

    Server(int port) throws IOException {
        reset();
        HttpServer http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Back to the seeded store. */
    public synchronized void reset() throws IOException {
        try (Reader seed = Files.newBufferedReader(Paths.get("stubs/server/seed.json"), StandardCharsets.UTF_8)) {
            log.clear();
            store = new Gson().fromJson(seed, new TypeToken<Map<String, List<Map<String, String>>>>() { }.getType());
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex);
        log.add(ex.getRequestURI().toString());
        String path = ex.getRequestURI().getPath();
        String page = path.startsWith("/api/") ? path.substring(5) : path.equals("/app/getSetting.php") ? "getSetting.php" : null;
        Object answer;
        try {
            answer = page == null ? null : answer(page, p, ex.getRequestMethod().equals("POST"));
        } catch (RuntimeException e) {
            answer = result(0);
        }
        byte[] body;
        if (answer == null) {
            body = "Not found".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(404, body.length);
        } else {
            boolean html = answer instanceof String;
            body = (html ? (String) answer : new Gson().toJson(answer)).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", html ? "text/html; charset=utf-8" : "application/json");
            ex.sendResponseHeaders(200, body.length);
        }
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The query and a form body, merged. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        decode(ex.getRequestURI().getRawQuery(), p);
        try (InputStream in = ex.getRequestBody()) {
            decode(new String(in.readAllBytes(), StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void decode(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    private Object answer(String page, Map<String, String> p, boolean post) {
        String bar = p.getOrDefault("bar_daf3545", "");
        switch (page) {
            case "login_new_20160802_new_7_new17.php": {
                Map<String, String> u = first("users", "user", p.get("usr_cghde5"), "password", p.get("pss_ilg664etgcn"));
                int success = u == null ? 0 : "1".equals(u.get("suspend")) ? 2 : 1;
                Map<String, Object> r = result(success);
                r.put("toleransi", u == null ? "0" : u.get("toleransi"));
                r.put("lock_gps", u == null ? "0" : u.get("lock_gps"));
                if (success == 1) {
                    Map<String, String> login = new LinkedHashMap<>(u);
                    login.remove("password");
                    r.put("login", login);
                }
                return r;
            }
            case "forgot_password.php": {
                Map<String, String> u = first("users", "email", p.get("email_daf3545"));
                if (u != null) {
                    // No mail server here: the mail that would be sent is kept in the store.
                    u.put("password", UUID.randomUUID().toString().substring(0, 8));
                    insert("mail", row("to", u.get("email"), "text", "Password baru Anda: " + u.get("password")));
                }
                Map<String, Object> r = result(u == null ? 0 : 1);
                r.put("message", u == null ? "Email tidak terdaftar." : "Password baru sudah dikirim ke " + u.get("email"));
                return r;
            }
            case "daftar.php": {
                boolean full = !blank(p.get("user")) && !blank(p.get("password")) && !blank(p.get("nama")) && !blank(p.get("email"));
                boolean taken = first("users", "user", p.get("user")) != null;
                if (full && !taken) {
                    insert("users", row("idLogin", nextId("users", "idLogin"), "user", p.get("user"), "password", p.get("password"),
                            "firstname", p.get("nama"), "lastname", "", "email", p.get("email"), "idpriciple", "", "level", "2",
                            "kode", "", "image_url", "", "area", "", "suspend", "0", "toleransi", "100", "lock_gps", "1"));
                }
                Map<String, Object> r = result(full && !taken ? 1 : 0);
                r.put("message", !full ? "Field Tidak Boleh Kosong !!" : taken ? "Username sudah terdaftar." : "Pendaftaran berhasil, silahkan login.");
                return r;
            }
            case "getSetting.php":
                return list(1, "setting", store.get("setting"));
            case "faq.php":
                return first("pages", "name", "faq").get("html");
            case "":
                return page(p, post);
            case "GetArea2.php":
                return list(1, "barcode", pick(store.get("areas"), "nama"));
            case "GetArea.php":
                return list(1, "barcode", pick(store.get("areas"), "nama", "idArea", "idPropinsi"));
            case "GetPropinsi.php":
                return list(1, "barcode", store.get("propinsi"));
            case "getDC.php":
                return list(1, "data", store.get("dcs"));
            case "getAccount.php":
                return list(1, "data", store.get("accounts"));
            case "GetPrinciple.php":
                return list(1, "barcode", store.get("principles"));
            case "InsertOutletNew2.php": {
                boolean ok = !blank(p.get("nama_654")) && !blank(p.get("area"));
                if (ok) {
                    insert("outlets", row("idOutlet", nextId("outlets", "idOutlet"), "kode", p.get("idb_5436"), "nama", p.get("nama_654"),
                            "alamat", p.get("alamat"), "area", p.get("area"), "provinsi", p.get("provinsi"), "idAccount", p.get("idAccount"),
                            "ket", p.get("ket"), "lat", p.get("lat"), "lolat", p.get("lolat"), "dc", p.get("dc"), "id_user", p.get("id_user")));
                }
                return result(ok ? 1 : 0);
            }
            case "GetSycnAll2.php": {
                Map<String, Object> r = result(1);
                r.put("outlet", where("outlets", "area", p.get("prov")).size());
                r.put("product", where("products", "principle", bar).size());
                return r;
            }
            case "GetOutletAll2.php": {
                List<Map<String, String>> batch = new ArrayList<>();
                for (Map<String, String> o : batch(where("outlets", "area", p.get("prov")), bar)) {
                    Map<String, String> out = pick(o, "idOutlet", "nama", "area", "idAccount");
                    out.put("namaarea", first("areas", "idArea", o.get("area")).get("nama"));
                    batch.add(out);
                }
                return list(1, "product", batch);
            }
            case "GetProductAll.php": {
                List<Map<String, String>> batch = new ArrayList<>();
                for (Map<String, String> pr : batch(where("products", "principle", bar), p.getOrDefault("limit", "0"))) {
                    Map<String, String> out = pick(pr, "idProduk", "kode", "nama", "idBrand", "type", "isPrimary", "hargaMin", "hargaMax");
                    out.put("namaBrand", first("brands", "idBrand", pr.get("idBrand")).get("nama"));
                    batch.add(out);
                }
                Map<String, Object> r = list(1, "product", batch);
                r.put("promo_reason", store.get("promo_reason"));
                r.put("promotion_update_reason", store.get("promotion_update_reason"));
                r.put("promo_mekanisme", store.get("promo_mekanisme"));
                return r;
            }
            case "GetProduckListedNew.php": {
                List<Map<String, String>> listed = new ArrayList<>();
                for (Map<String, String> l : where("listed", "outlet", bar)) {
                    Map<String, String> pr = first("products", "idProduk", l.get("product"));
                    Map<String, String> out = pick(pr, "kode", "nama", "idProduk", "normal_price", "idBrand");
                    listed.add(out);
                }
                return list(1, "product", listed);
            }
            case "InsertOOS.php":
            case "insertSISO.php":
                return record("stock", p, "product");
            case "InsertFacingShare.php":
                return record("facing", p, "product");
            case "InsertMasterListing.php": {
                Map<String, String> l = first("listed", "outlet", p.get("outlet"), "product", p.get("product"));
                if ("Listed".equals(p.get("listed")) && l == null) insert("listed", row("outlet", p.get("outlet"), "product", p.get("product")));
                if (!"Listed".equals(p.get("listed")) && l != null) table("listed").remove(l);
                return record("listing", p, "product");
            }
            case "InsertAbsen.php":
                return record("absen", p, "id_user");
            case "InsertTracking.php":
                return record("tracking", p, "id_user");
            case "InsertItenary.php":
                return record("itenary", p, "outlet");
            case "GetItenary.php": {
                List<Map<String, String>> data = new ArrayList<>();
                for (Map<String, String> it : where("itenary", "id_user", bar)) {
                    Map<String, String> outlet = first("outlets", "idOutlet", it.get("outlet"));
                    Map<String, String> visit = null;
                    for (Map<String, String> a : where("absen", "id_user", bar, "outlet", it.get("outlet"), "tipe", "CI")) {
                        if (a.getOrDefault("tgl", "").startsWith(it.get("tgl"))) visit = a;
                    }
                    Map<String, String> where = visit != null ? visit : outlet;
                    data.add(row("tgl", it.get("tgl"), "outlet", it.get("outlet"), "nama", outlet.get("nama"),
                            "status", visit != null ? "SUDAH" : "BELUM", "lat", where.get("lat"), "lolat", where.get("lolat")));
                }
                return list(1, "data", data);
            }
            case "gcm/send.php": {
                boolean ok = !blank(p.get("judul")) && !blank(p.get("msg"));
                if (ok) {
                    insert("broadcast", row("judul", p.get("judul"), "msg", p.get("msg"), "idp", p.get("idp"), "level", p.get("level"),
                            "tipe", p.get("tipe"), "area", p.get("area"), "datetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
                }
                return result(ok ? 1 : 0);
            }
            case "getInbox.php": {
                Map<String, String> u = first("users", "idLogin", bar);
                if (u == null) return result(0);
                List<Map<String, String>> data = new ArrayList<>();
                for (Map<String, String> b : where("broadcast")) {
                    boolean to = ("all".equals(b.get("idp")) || u.get("idpriciple").equals(b.get("idp")))
                            && ("all".equals(b.get("level")) || u.get("level").equals(b.get("level")))
                            && Arrays.asList(String.valueOf(b.get("area")).split(", ")).contains(u.get("area"))
                            && (p.get("type") == null || p.get("type").equals(b.get("tipe")));
                    if (to) data.add(0, pick(b, "title:judul", "content:msg", "datetime"));
                }
                return list(1, "data", data);
            }
            case "insertPeriode.php": {
                boolean ok = !blank(p.get("idb_5436")) && !blank(p.get("nama_654"));
                if (ok) {
                    insert("periode", row("id", nextId("periode", "id"), "nama", p.get("idb_5436"), "principle", p.get("nama_654"),
                            "tgl1", p.get("tgl1"), "tgl2", p.get("tgl2")));
                }
                return result(ok ? 1 : 0);
            }
            case "getPeriode.php":
                return list(1, "periode", pick("all".equals(bar) ? where("periode") : where("periode", "principle", bar), "id", "nama"));
            case "deletePeriode.php":
                return result(table("periode").remove(first("periode", "id", bar)) ? 1 : 0);
            case "getSlipGaji.php": {
                List<Map<String, String>> rows = where("slip", "user", bar, "periode", p.get("periode"));
                return list(rows.isEmpty() ? 0 : 1, "data", pick(rows, "komponen", "nilai"));
            }
            case "uploadFoto.php": {
                if (blank(p.get("foto"))) return result(0);
                table("foto").remove(first("foto", "id_user", p.get("id_user"), "tipe", p.get("tipe")));
                return record("foto", p, "id_user");
            }
            case "getFoto.php": {
                Map<String, String> f = first("foto", "id_user", bar, "tipe", p.get("tipe"));
                Map<String, Object> r = result(f == null ? 0 : 1);
                if (f != null) r.put("foto", f.get("foto"));
                return r;
            }
            default:
                return null;
        }
    }

    /** The pages under url_upload: a form that edits a period or the profile, and its save. */
    private String page(Map<String, String> p, boolean post) {
        boolean periode = "periode_edit".equals(p.get("q"));
        if (!periode && !"profile_edit".equals(p.get("q"))) return null;
        Map<String, String> r = periode ? first("periode", "id", p.get("id")) : first("users", "idLogin", p.get("id"));
        if (r == null) return "<html><body>Data tidak ditemukan.</body></html>";
        List<String> fields = periode ? List.of("nama", "tgl1", "tgl2") : List.of("firstname", "lastname", "email");
        if (post) {
            for (String f : fields) if (p.containsKey(f)) r.put(f, p.get(f));
            return "<html><body>Data tersimpan.</body></html>";
        }
        StringBuilder form = new StringBuilder("<html><body><form method=\"post\" action=\"?q=" + p.get("q") + "&id=" + p.get("id") + "\">");
        for (String f : fields) {
            form.append("<p>").append(f).append("<br><input name=\"").append(f).append("\" value=\"").append(r.get(f)).append("\"></p>");
        }
        return form.append("<button type=\"submit\">Simpan</button></form></body></html>").toString();
    }

    // ---- the store ----

    public synchronized List<Map<String, String>> where(String table, String... keyValues) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> r : table(table)) {
            boolean match = true;
            for (int i = 0; i < keyValues.length; i += 2) match &= String.valueOf(keyValues[i + 1]).equals(r.get(keyValues[i]));
            if (match) rows.add(r);
        }
        return rows;
    }

    public Map<String, String> first(String table, String... keyValues) {
        List<Map<String, String>> rows = where(table, keyValues);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private List<Map<String, String>> table(String name) {
        return store.computeIfAbsent(name, t -> new ArrayList<>());
    }

    private void insert(String table, Map<String, String> row) {
        table(table).add(row);
    }

    private Map<String, Object> record(String table, Map<String, String> p, String required) {
        if (blank(p.get(required))) return result(0);
        insert(table, new LinkedHashMap<>(p));
        return result(1);
    }

    private String nextId(String table, String key) {
        int max = 0;
        for (Map<String, String> r : where(table)) max = Math.max(max, Integer.parseInt(r.get(key)));
        return String.valueOf(max + 1);
    }

    private static List<Map<String, String>> batch(List<Map<String, String>> rows, String offset) {
        int from = Math.min(rows.size(), Integer.parseInt(offset));
        return rows.subList(from, Math.min(rows.size(), from + BATCH));
    }

    private static Map<String, String> row(String... keyValues) {
        Map<String, String> r = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) r.put(keyValues[i], keyValues[i + 1]);
        return r;
    }

    /** The named fields of a row; "a:b" gives field b under the name a. */
    private static Map<String, String> pick(Map<String, String> r, String... fields) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String f : fields) {
            String[] as = f.split(":");
            out.put(as[0], r.get(as[as.length - 1]));
        }
        return out;
    }

    private static List<Map<String, String>> pick(List<Map<String, String>> rows, String... fields) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : rows) out.add(pick(r, fields));
        return out;
    }

    private static Map<String, Object> result(int success) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("success", success);
        return r;
    }

    private static Map<String, Object> list(int success, String name, List<Map<String, String>> rows) {
        Map<String, Object> r = result(success);
        r.put(name, rows);
        return r;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
