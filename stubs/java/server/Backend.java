// Stand-in for the service's backend server: the REST API the app reaches at Conn.WS_URL + "v1/..."
// (https://api.healthapp.example/v1/, port 443 on 127.0.0.1). start() also starts the stand-in for the
// ECG relay (Relay, port 8372); both use the TLS key that build/prepare.sh makes in target/. Users,
// devices, advices and news come from stubs/data.json (read from the working directory); everything
// else is kept in memory.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

public class Backend implements HttpHandler {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter HOUR = DateTimeFormatter.ofPattern("HH:mm");
    /** The tests of a measurement in order, each with the key of its id; the last step follows them. */
    private static final List<Integer> TEST_STEPS = List.of(30, 34, 36, 38, 40);
    private static final String[] TEST_KEYS = {"melylegzes_teszt_id", "ans_teszt_id", "ortosztatikus_teszt_id", "stroop_teszt_id"};
    /** The health data keys answered with a new measurement. */
    private static final String[] HEALTH_KEYS = {"testsuly", "testmagassag", "derekkorfogat", "csipokorfogat",
            "varandos", "metabolikus_szindroma", "diabetesz_1", "diabetesz_2", "magas_vernyomas", "alvaszavar",
            "asztma", "allergia", "panikbetegseg", "stroke", "stroke_mikor", "infarktus", "infarktus_mikor",
            "dohanyzik", "dohanyzik_hany_eve", "dohanyzik_mennyit", "elenkito_ital", "fogyaszt_kave",
            "fogyaszt_kola", "fogyaszt_energiaital", "fogyaszt_tea", "fogyaszt_alkoholt", "alkohol_tartalom",
            "munkavegzes", "sportol", "sportol_tipus", "sportol_miota", "sportol_heti_alkalom", "sportol_alkalom_perc"};

    private static boolean started;

    static class Measure {
        int id, user, step = 10, device, illness, test;
        boolean closed;
        LocalDateTime date = LocalDateTime.now(), start, stop;
        String diaryStart, diaryClose = "", diary;
    }

    static class Monitor {
        int id;
        String token;
    }

    private final JsonObject data;
    private final Map<Integer, Monitor> monitors;
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final List<Measure> measures = new ArrayList<>();
    private final Map<Integer, Map<String, String>> health = new HashMap<>();
    private final Map<String, Integer> answers = new HashMap<>();
    private final Map<String, String> pushTokens = new HashMap<>();
    private int nextId = 1;

    private Backend(JsonObject data, Map<Integer, Monitor> monitors) {
        this.data = data;
        this.monitors = monitors;
    }

    /**
     * Starts the REST server and the relay on 127.0.0.1. A second call reuses the running ones, also
     * when the first was made from another class loader (the port is then taken).
     */
    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        try {
            HttpsServer http;
            try {
                http = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            } catch (BindException e) {
                return;
            }
            SSLContext tls = tls();
            http.setHttpsConfigurator(new HttpsConfigurator(tls));
            JsonObject data = JsonParser.parseString(Files.readString(Paths.get("stubs/data.json"))).getAsJsonObject();
            Map<Integer, Monitor> monitors = new ConcurrentHashMap<>();
            http.createContext("/v1/", new Backend(data, monitors));
            http.start();
            new Relay(new InetSocketAddress("127.0.0.1", 8372), monitors, tls).startAndWait();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static SSLContext tls() throws IOException {
        try (FileInputStream in = new FileInputStream("target/stub-tls.p12")) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, "stubpass".toCharArray());
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, "stubpass".toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(factory.getKeyManagers(), null, null);
            return tls;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        JsonObject out;
        try {
            out = answer(ex.getRequestMethod() + " " + ex.getRequestURI().getPath().substring(4), params(ex), ex);
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = obj("status", 500, "message", e.toString());
        }
        // An error answer carries its HTTP code in its status.
        JsonElement status = out.has("status") ? out.get("status") : out.get("statusz");
        byte[] body = GSON.toJson(out).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status == null ? 200 : status.getAsInt(), body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private JsonObject answer(String call, Map<String, String> p, HttpExchange ex) {
        if (call.equals("POST felhasznalo/login")) {
            for (JsonElement e : data.getAsJsonArray("users")) {
                JsonObject u = e.getAsJsonObject();
                if (u.get("email").getAsString().equalsIgnoreCase(p.get("email")) && u.get("password").getAsString().equals(p.get("password"))) {
                    String token = UUID.randomUUID().toString();
                    tokens.put(token, u);
                    return obj("status", 200, "token", token);
                }
            }
            return obj("status", 422, "error", obj("password", "Hibás e-mail cím vagy jelszó."));
        }
        // The login token comes as the basic-auth user name.
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        JsonObject user = auth == null || !auth.startsWith("Basic ") ? null
                : tokens.get(new String(Base64.getDecoder().decode(auth.substring(6)), UTF_8).split(":", -1)[0]);
        if (user == null) {
            return obj("status", 401, "message", "Érvénytelen token.");
        }
        int uid = user.get("id").getAsInt();
        String base = "https://" + ex.getRequestHeaders().getFirst("Host") + "/v1/";
        Measure current = null;
        for (Measure m : measures) {
            if (m.user == uid && !m.closed) {
                current = m;
            }
        }
        switch (call) {
            case "GET felhasznalo/details":
                return obj("felhasznalo", obj("name", user.get("name"), "email", user.get("email"),
                        "szulev", user.get("szulev"), "nem", user.get("nem")));
            case "GET allapotmeres/allapotfelmeres-button":
                return current == null ? obj("ujmeres_button", 1, "url", base + "allapotmeres", "method", "POST")
                        : obj("ujmeres_button", 0, "aktiv_allapotmeres_id", current.id, "aktiv", current.step,
                        "url", base + "allapotmeres/" + current.id, "method", "PUT");
            case "POST allapotmeres": {
                if (current != null) {
                    return obj("folyamatban", 1);
                }
                Measure m = new Measure();
                m.id = nextId++;
                m.user = uid;
                measures.add(m);
                Map<String, String> last = health.getOrDefault(uid, Map.of());
                JsonObject datas = new JsonObject();
                for (String key : HEALTH_KEYS) {
                    datas.addProperty(key, last.getOrDefault(key, ""));
                }
                return obj("folyamatban", 0, "url", base + "allapotmeres/" + m.id, "method", "PUT", "aktiv", m.step,
                        "allapotfelmeres_idopontja", TIME.format(m.date), "egszsegugyi_adatok", datas);
            }
            case "GET allapotmeres/megszakitas-button":
                measures.remove(current);
                return obj("isDelete", current == null ? 0 : 1);
            case "GET allapotmeres/create-tevekenyseg":
                if (current == null || !("" + current.id).equals(p.get("id"))) {
                    return obj("status", "404", "error", "Nincs ilyen folyamatban lévő mérés.");
                }
                if (current.diaryStart == null) {
                    current.diaryStart = TIME.format(LocalDateTime.now());
                }
                return obj("status", "200", "naplo_inditas", current.diaryStart);
            case "POST allapotmeres/save-tevekenyseg":
                if (current == null || !("" + current.id).equals(p.get("id"))) {
                    return obj("status", "404", "error", "Nincs ilyen folyamatban lévő mérés.");
                }
                current.diary = p.get("tevekenysegnaplo");
                current.diaryClose = TIME.format(LocalDateTime.now());
                current.closed = current.step == 50;
                return obj("status", "200", "naplo_zar", current.diaryClose);
            case "GET allapotmeres":
                return calendar(uid, Integer.parseInt(p.get("year")), Integer.parseInt(p.get("month")), base);
            case "GET terapias-tanacs": {
                int last = 0;
                for (Measure m : measures) {
                    last = m.user == uid ? m.id : last;
                }
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("advices")) {
                    JsonObject a = e.getAsJsonObject().deepCopy();
                    if (p.containsKey("tipus") && !a.get("tipus").getAsString().equals(p.get("tipus"))) {
                        continue;
                    }
                    Integer answer = answers.get(uid + "/" + a.get("terapias_tanacs_id").getAsInt());
                    a.addProperty("allapotmeres_id", last);
                    a.addProperty("valasz", answer == null ? "" : data.getAsJsonArray("answers").get(answer).getAsString());
                    list.add(a);
                }
                return obj("ajanlasok", list);
            }
            case "POST terapias-tanacs/aktivitas":
                for (JsonElement e : data.getAsJsonArray("advices")) {
                    if (e.getAsJsonObject().get("terapias_tanacs_id").getAsString().equals(p.get("terapias_tanacs_id"))) {
                        answers.put(uid + "/" + p.get("terapias_tanacs_id"), Integer.parseInt(p.get("valasz")));
                        return obj("save", 1);
                    }
                }
                return obj("status", 422, "save", 0, "error", "Ismeretlen tanács.");
            case "GET hirek":
                return obj("items", data.get("news"));
            case "GET meroeszkoz":
                return obj("items", data.get("devices"));
            case "POST push/push-reg":
                pushTokens.put(p.get("device_id"), p.get("token"));
                return obj("status", 200);
            case "POST push/push-unreg":
                pushTokens.remove(p.get("device_id"));
                return obj("status", 200);
            case "POST monitor": {
                if (monitors.containsKey(uid)) {
                    return obj("status", 200, "title", "Már fut egy monitorozás.");
                }
                Monitor s = new Monitor();
                s.id = nextId++;
                s.token = UUID.randomUUID().toString();
                monitors.put(uid, s);
                return obj("status", 200, "id", s.id, "token", s.token, "folyamatban", 0);
            }
        }
        String[] parts = call.split(" allapotmeres/");
        Measure m = null;
        for (Measure each : measures) {
            if (parts.length == 2 && each.user == uid && parts[1].equals("" + each.id)) {
                m = each;
            }
        }
        if (m != null && parts[0].equals("GET") && ("" + m.step).equals(p.get("aktiv"))) {
            return obj("statusz", "200", "title", "Állapotfelmérés, " + TIME.format(m.date), "model", model(m));
        } else if (m != null && parts[0].equals("PUT") && !m.closed) {
            return step(m, p, base + "allapotmeres/" + m.id);
        }
        return obj("status", 404, "statusz", "404", "title", "Nem található.");
    }

    /** Moves a measurement through its steps, as its current step and the parameters choose. */
    private JsonObject step(Measure m, Map<String, String> p, String url) {
        int test = TEST_STEPS.indexOf(m.step);
        if (p.containsKey("meres_inditas") && m.step == 20) {
            JsonObject device = null;
            for (JsonElement e : data.getAsJsonArray("devices")) {
                device = e.getAsJsonObject().get("id").getAsString().equals(p.get("meroeszkoz_id")) ? e.getAsJsonObject() : device;
            }
            if (device == null) {
                return obj("status", 422, "error", "Ismeretlen mérőeszköz.");
            }
            LocalDateTime now = LocalDateTime.now();
            if (p.get("meres_inditas").equals("0")) {
                return obj("status", 200, "aktiv", m.step, "aktualis_datum", now.toLocalDate().toString(),
                        "aktualis_ido", HOUR.format(now), "meroeszkoz_leiras", device.get("meroeszkoz_leiras"),
                        "method", "PUT", "url", url);
            }
            m.device = device.get("id").getAsInt();
            m.illness = Integer.parseInt(p.get("van_szervi_betegseg"));
            m.start = now;
            m.step = 30;
        } else if (p.containsKey("rest_allapot") && test >= 0 && test < TEST_KEYS.length) {
            if (p.get("rest_allapot").equals("10")) {
                m.test = nextId++;
                return obj("status", 200, "aktiv", m.step, "method", "PUT", "url", url, "save", 1, TEST_KEYS[test], m.test, "error", "");
            }
            if (m.test == 0 || !("" + m.test).equals(p.get("id"))) {
                return obj("status", 422, "error", "Nincs ilyen elindított teszt.");
            }
            // statusz 0 drops the test and keeps the step; its end (statusz 1, the ANS answers or the
            // Stroop score) moves on to the next test.
            boolean saved = !"0".equals(p.get("statusz"));
            m.step = saved ? TEST_STEPS.get(test + 1) : m.step;
            JsonObject out = obj("status", 200, "aktiv", m.step, "method", "PUT", "url", url, "save", saved ? 1 : 0, TEST_KEYS[test], m.test, "error", "");
            m.test = 0;
            return out;
        } else if (p.containsKey("meres_leallitasa") && m.step == 40) {
            m.stop = LocalDateTime.now();
            m.step = 50;
            return obj("status", 200, "url", url, "save", 1, "message", "A mérés befejeződött.", "allapotmeres", model(m));
        } else if (m.step == 10 && p.containsKey("testsuly")) {
            health.put(m.user, p);
            m.step = 20;
        } else {
            return obj("status", 422, "error", "A mérés nem ebben a lépésben tart.");
        }
        return obj("status", 200, "aktiv", m.step, "method", "PUT", "url", url, "save", 1, "error", "");
    }

    private JsonObject calendar(int uid, int year, int month, String base) {
        JsonArray days = new JsonArray(), full = new JsonArray();
        JsonObject urls = new JsonObject(), times = new JsonObject();
        for (Measure m : measures) {
            if (m.user == uid && m.date.getYear() == year && m.date.getMonthValue() == month) {
                String day = "" + m.date.getDayOfMonth(), date = m.date.toLocalDate().toString();
                days.add(day);
                if (m.closed) {
                    full.add(day);
                }
                urls.add(date, obj("url", base + "allapotmeres/" + m.id, "method", m.closed ? "GET" : "PUT", "aktiv", m.step));
                times.addProperty(date, HOUR.format(m.date));
            }
        }
        return obj("status", 200, "meres", days, "teljesmeres", full, "urlek", urls, "allapotfelmeres_ido", times);
    }

    private static JsonObject model(Measure m) {
        return obj("id", m.id, "felhasznalo_id", m.user, "meroeszkoz_id", m.device,
                "kezdo_idopont", m.start == null ? "" : TIME.format(m.start), "zaro_idopont", m.stop == null ? "" : TIME.format(m.stop),
                "allapotfelmeres_idopontja", TIME.format(m.date), "van_szervi_betegseg", m.illness,
                "lezart", m.closed ? 1 : 0, "tipus", m.closed ? 1 : 0, "meresId", m.id, "naplo_zar", m.diaryClose);
    }

    /** Query and body parameters; a JSON body's values as strings. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("json")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                p.put(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().getAsString());
            }
            body = "";
        }
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                p.put(URLDecoder.decode(pair.substring(0, i), UTF_8), URLDecoder.decode(pair.substring(i + 1), UTF_8));
            }
        }
        return p;
    }

    private static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.add((String) keyValues[i], GSON.toJsonTree(keyValues[i + 1]));
        }
        return o;
    }
}
