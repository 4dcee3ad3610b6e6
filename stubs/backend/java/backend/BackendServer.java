// Backend stand-in: a small local server answering the app's own backend and ad-config endpoints (see the class comment).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the app's own backend (api.service.example), for runs and tests on this machine.
 * It answers every endpoint the app's ApiService and ad-config services call, with the shapes the
 * app parses (JSON envelope {"code","msg","data"}). It keeps what it is sent, in memory: accounts
 * (guest and signed-in), feedback, uploaded files, reports, analytics events, attribution, submitted
 * URLs, reading progress, sync data per account (navigation, search history, bookmarks, history) and purchases.
 * Content comes from the data files beside it (stubs/backend/data/): news by category, stories and
 * chapters, weather by city, the web-site directory, VIP goods, video domains and ad config; each
 * answer is computed from the request (page, place, time, account). VIP is only what a purchase
 * sent for that account stored; nothing else grants it.
 *
 * Start: java -cp ... backend.BackendServer PORT [DATA_DIR]; then point the app at it with the
 * system property backend.url=http://127.0.0.1:PORT
 */
public final class BackendServer {
    private static final int NEWS_PAGE_SIZE = 10;
    private static final int SYNC_PAGE_SIZE = 500;

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Path dataDir;
    private final HttpServer server;
    private final AtomicLong nextUserId = new AtomicLong(10001);

    /** Accounts by login token. */
    private final Map<String, Account> accountsByToken = new LinkedHashMap<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final List<JsonObject> reports = new ArrayList<>();
    /** Analytics events (api/report/events batches), each with the uid of the account that sent it. */
    private final List<JsonObject> events = new ArrayList<>();
    private final List<JsonObject> attributions = new ArrayList<>();
    private final List<String> submittedUrls = new ArrayList<>();
    private final List<JsonObject> savedFiles = new ArrayList<>();
    /** Upload slots handed out (path to bearer token), and the files put there (path to bytes). */
    private final Map<String, String> uploadTokens = new LinkedHashMap<>();
    private final Map<String, byte[]> uploads = new LinkedHashMap<>();

    /** One account: its identity, and what was synced, read and bought under it. */
    public static final class Account {
        public final long id;
        /** The account's session: a sign-out drops it for a new one. */
        public String token;
        public int loginType;
        public String thirdId = "";
        public String name = "";
        public String photo = "";
        public String fcmToken = "";
        public JsonArray navigation = new JsonArray();
        public final Map<String, JsonObject> searchHistory = new LinkedHashMap<>();
        public final Map<String, JsonObject> bookmarks = new LinkedHashMap<>();
        public final Map<String, JsonObject> history = new LinkedHashMap<>();
        /** Reading progress: fiction id to chapters read, and to times opened. */
        public final Map<Long, Long> chaptersRead = new LinkedHashMap<>();
        public final Map<Long, Long> opened = new LinkedHashMap<>();
        public final List<JsonObject> purchases = new ArrayList<>();
        public long vipExpireTime;
        public String vipGoodsId;

        Account(long id, String token, int loginType) {
            this.id = id;
            this.token = token;
            this.loginType = loginType;
        }
    }

    public BackendServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/backend/data");
        BackendServer backend = new BackendServer(port, data);
        backend.start();
        System.out.println("Backend stand-in on " + backend.baseUrl() + " serving " + data.toAbsolutePath());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    // What the server was sent, for whoever runs it.
    public synchronized List<JsonObject> feedback() {
        return new ArrayList<>(feedback);
    }

    public synchronized List<JsonObject> reports() {
        return new ArrayList<>(reports);
    }

    public synchronized List<JsonObject> events() {
        return new ArrayList<>(events);
    }

    public synchronized List<JsonObject> attributions() {
        return new ArrayList<>(attributions);
    }

    public synchronized List<String> submittedUrls() {
        return new ArrayList<>(submittedUrls);
    }

    public synchronized List<JsonObject> savedFiles() {
        return new ArrayList<>(savedFiles);
    }

    public synchronized Map<String, byte[]> uploads() {
        return new LinkedHashMap<>(uploads);
    }

    public synchronized List<Account> accounts() {
        return new ArrayList<>(accountsByToken.values());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (path.startsWith("/upload/")) {
                handleUpload(exchange, path.substring("/upload/".length()), body);
                return;
            }
            if (path.startsWith("/img/chapter/")) {
                handleChapterText(exchange, path.substring("/img/chapter/".length()));
                return;
            }
            if (path.startsWith("/img/")) {
                handleImage(exchange, path);
                return;
            }
            if (path.startsWith("/chapter/")) {
                handleChapterText(exchange, path.substring("/chapter/".length()));
                return;
            }
            if (path.equals("/api/report/events")) {
                handleEvents(exchange, body);
                return;
            }
            JsonObject request = parse(body);
            Object answer;
            synchronized (this) {
                answer = route(exchange, path, request);
            }
            if (answer == null) {
                send(exchange, 404, envelope(404, "no such endpoint: " + path, JsonNull.INSTANCE));
            } else {
                send(exchange, 200, answer instanceof JsonElement ? (JsonElement) answer : gson.toJsonTree(answer));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, envelope(500, String.valueOf(e), JsonNull.INSTANCE));
        }
    }

    private Object route(HttpExchange exchange, String path, JsonObject request) throws IOException {
        Account account = account(exchange);
        switch (path) {
            // ad config (not wrapped in the envelope)
            case "/shell/dinit":
                return readData("adconfig.json");
            case "/dbid":
                return noBids(request);
            // account
            case "/api/user/login_type":
                return ok(loginType(account, request));
            case "/api/user/login":
                return ok(login(request));
            case "/api/user/logout":
                return logout(account);
            case "/api/user/fcm_token":
                if (account == null) return envelope(401, "no account", JsonNull.INSTANCE);
                account.fcmToken = str(request, "fcm_token");
                return ok(JsonNull.INSTANCE);
            case "/api/config/domain":
                return ok(domainConfig(exchange));
            case "/api/video/domains":
                return ok(videoDomains(request));
            // weather
            case "/api/weather/now":
                return ok(weatherNow(exchange, request));
            case "/api/weather/forecast":
                return ok(forecast(nearestCity(request), request));
            case "/api/weather/alert":
                return ok(alerts(nearestCity(request), request));
            case "/api/weather/background":
                return ok(background(exchange));
            // news and content
            case "/api/news/list":
                return ok(newsPage(request));
            case "/api/news/detail":
                return newsDetail(request);
            case "/api/news/pool":
                return ok(newsPool());
            case "/api/websites":
                return ok(websites(exchange));
            case "/api/navigation/submit":
                submittedUrls.add(str(request, "url"));
                return ok(JsonNull.INSTANCE);
            // stories
            case "/api/fiction/recommend":
                return ok(recommendation(account));
            case "/api/fiction/category":
                return ok(categoryPage(request));
            case "/api/fiction/search":
                return ok(searchStories(request));
            case "/api/fiction/info":
                return storyAnswer(story(num(request, "fiction_id")));
            case "/api/fiction/chapters":
                return chapters(exchange, story(num(request, "fiction_id")));
            case "/api/fiction/reading":
                return reading(account, request);
            // feedback, uploads and reports
            case "/api/upload/token":
                return ok(uploadToken(exchange, request));
            case "/api/upload/save":
                request.addProperty("uid", account == null ? -1 : account.id);
                savedFiles.add(request);
                return ok(JsonNull.INSTANCE);
            case "/api/feedback":
                request.addProperty("uid", account == null ? -1 : account.id);
                feedback.add(request);
                return ok(JsonNull.INSTANCE);
            case "/api/report":
                request.addProperty("uid", account == null ? -1 : account.id);
                reports.add(request);
                return ok(JsonNull.INSTANCE);
            case "/api/attribution":
                attributions.add(request);
                return ok(attributionTarget(request));
            // sync, per account
            case "/api/sync/navigation/get":
            case "/api/sync/navigation/upload":
            case "/api/sync/search_history/get":
            case "/api/sync/search_history/upload":
            case "/api/sync/bookmarks/get":
            case "/api/sync/bookmarks/upload":
            case "/api/sync/history/get":
            case "/api/sync/history/upload":
                return sync(account, path.substring("/api/sync/".length()), request);
            // VIP
            case "/api/vip/goods":
                return ok(readData("goods.json"));
            case "/api/vip/purchase":
                return purchase(account, request);
            case "/api/vip/status":
                return vipStatus(account, query(exchange, "uid"));
            default:
                return null;
        }
    }

    // ---- accounts ----

    private Account account(HttpExchange exchange) {
        String token = exchange.getRequestHeaders().getFirst("token");
        return token == null ? null : accountsByToken.get(token);
    }

    private Account newAccount(int loginType) {
        Account account = new Account(nextUserId.getAndIncrement(), UUID.randomUUID().toString(), loginType);
        accountsByToken.put(account.token, account);
        return account;
    }

    /** The caller's account; a caller without one becomes a new guest of the asked login type. */
    private JsonObject loginType(Account account, JsonObject request) {
        boolean created = account == null;
        if (created) account = newAccount((int) num(request, "login_type"));
        return loginResult(account, created);
    }

    /** Sign-in with a third-party account: the same third-party id always gets the same account. */
    private JsonObject login(JsonObject request) {
        int loginType = (int) num(request, "login_type");
        String thirdId = str(request, "third_account_id");
        for (Account a : accountsByToken.values()) {
            if (a.loginType == loginType && a.thirdId.equals(thirdId) && !thirdId.isEmpty()) {
                return loginResult(a, false);
            }
        }
        Account account = newAccount(loginType);
        account.thirdId = thirdId;
        account.name = str(request, "third_account_name");
        account.photo = str(request, "third_account_photo");
        return loginResult(account, true);
    }

    /**
     * Sign-out: the caller's token no longer names the account. The account and what was synced to
     * it stay, under a new token that only a later sign-in hands out.
     */
    private JsonObject logout(Account account) {
        if (account == null) return envelope(401, "no account", JsonNull.INSTANCE);
        accountsByToken.remove(account.token);
        account.token = UUID.randomUUID().toString();
        accountsByToken.put(account.token, account);
        return ok(JsonNull.INSTANCE);
    }

    private JsonObject loginResult(Account account, boolean created) {
        JsonObject user = new JsonObject();
        user.addProperty("login_type", account.loginType);
        user.addProperty("id", account.id);
        user.addProperty("new_user_flag", created ? 1 : 0);
        user.addProperty("third_account_id", account.thirdId);
        user.addProperty("third_account_name", account.name);
        user.addProperty("third_account_photo", account.photo);
        user.addProperty("fcm_token", account.fcmToken);
        JsonObject extra = new JsonObject();
        extra.add("user_shortcut_bookmark_list", account.navigation.deepCopy());
        JsonObject result = new JsonObject();
        result.add("user_detail", user);
        result.add("extra_info", extra);
        result.addProperty("login_token", account.token);
        return result;
    }

    // ---- config ----

    /** Image and download hosts: the paths in config.json, on this server. */
    private JsonObject domainConfig(HttpExchange exchange) throws IOException {
        JsonObject config = readData("config.json").getAsJsonObject();
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        JsonObject urls = new JsonObject();
        for (Map.Entry<String, JsonElement> e : config.entrySet()) {
            urls.addProperty(e.getKey(), base + e.getValue().getAsString());
        }
        return urls;
    }

    /** Video domains and links changed after start_time, and the time to ask from next. */
    private JsonObject videoDomains(JsonObject request) throws IOException {
        long since = num(request, "start_time");
        JsonObject data = readData("video_domains.json").getAsJsonObject();
        JsonArray domains = new JsonArray();
        long next = since;
        for (JsonElement e : data.getAsJsonArray("domains")) {
            long updated = e.getAsJsonObject().get("update_time").getAsLong();
            if (updated > since) {
                domains.add(e);
                next = Math.max(next, updated);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("domain_list", domains);
        answer.add("video_list", data.getAsJsonArray("videos"));
        answer.addProperty("next_time", next);
        return answer;
    }

    private JsonObject noBids(JsonObject request) {
        JsonObject settings = new JsonObject();
        settings.add("rmib", new JsonArray());
        settings.addProperty("mwzy", 1);
        settings.addProperty("bh2u", 0);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("bh2u", false);
        answer.add("ukgr", settings);
        return answer;
    }

    // ---- weather ----

    /** The city in weather.json closest to the request's lat/lon (the first city without them). */
    private JsonObject nearestCity(JsonObject request) throws IOException {
        JsonArray cities = readData("weather.json").getAsJsonObject().getAsJsonArray("cities");
        double lat = request.has("lat") ? request.get("lat").getAsDouble() : -1000;
        double lon = request.has("lon") ? request.get("lon").getAsDouble() : -1000;
        JsonObject best = cities.get(0).getAsJsonObject();
        if (lat < -90 || lon < -180) return best;
        double bestDistance = Double.MAX_VALUE;
        for (JsonElement e : cities) {
            JsonObject city = e.getAsJsonObject();
            double dLat = city.get("lat").getAsDouble() - lat;
            double dLon = city.get("lon").getAsDouble() - lon;
            double distance = dLat * dLat + dLon * dLon;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = city;
            }
        }
        return best;
    }

    private JsonObject weatherNow(HttpExchange exchange, JsonObject request) throws IOException {
        JsonObject city = nearestCity(request);
        JsonObject forecast = forecast(city, request);
        JsonObject answer = new JsonObject();
        answer.add("location", forecast.get("location"));
        answer.add("country_id", forecast.get("country_id"));
        answer.add("city_id", forecast.get("city_id"));
        answer.addProperty("timezone_offset", city.get("timezone_offset").getAsLong());
        String condition = condition(city, hourOf(city, now(request)));
        answer.addProperty("background", firstVisual(exchange, condition));
        answer.add("weather", forecast.get("current"));
        return answer;
    }

    /**
     * The weather at the city from the request time on: now, 60 minutes, 24 hours and 7 days,
     * worked out from the city's mean temperature, daily swing and conditions by hour.
     */
    private JsonObject forecast(JsonObject city, JsonObject request) {
        long now = now(request);
        JsonObject answer = new JsonObject();
        JsonObject location = new JsonObject();
        location.addProperty("city", city.get("name").getAsString());
        location.addProperty("lat", city.get("lat").getAsDouble());
        location.addProperty("lon", city.get("lon").getAsDouble());
        answer.add("location", location);
        answer.addProperty("country_id", city.get("country_id").getAsLong());
        answer.addProperty("city_id", city.get("city_id").getAsLong());
        answer.addProperty("timezone_offset", city.get("timezone_offset").getAsInt());
        answer.add("current", point(city, now));
        JsonArray minutely = new JsonArray();
        for (int i = 0; i < 60; i++) {
            JsonObject m = new JsonObject();
            m.addProperty("dt", now / 1000 + i * 60L);
            m.addProperty("precipitation", condition(city, hourOf(city, now)).equals("Rain") ? 0.4 : 0.0);
            minutely.add(m);
        }
        answer.add("minutely", minutely);
        JsonArray hourly = new JsonArray();
        for (int i = 0; i < 24; i++) hourly.add(point(city, now + i * 3_600_000L));
        answer.add("hourly", hourly);
        JsonArray daily = new JsonArray();
        for (int i = 0; i < 7; i++) {
            long day = now + i * 86_400_000L;
            JsonObject d = new JsonObject();
            d.addProperty("dt", day / 1000);
            JsonObject temp = new JsonObject();
            double mean = city.get("mean_temp").getAsDouble() + ((city.get("city_id").getAsLong() + i) % 5) - 2;
            double swing = city.get("daily_swing").getAsDouble();
            temp.addProperty("min", round(mean - swing / 2));
            temp.addProperty("max", round(mean + swing / 2));
            d.add("temp", temp);
            d.add("weather", weatherArray(condition(city, (i * 5) % 24)));
            // a day's chance of rain and its sunrise and sunset, as the points carry them
            JsonObject sameTime = point(city, day);
            d.add("pop", sameTime.get("pop"));
            d.add("sunrise", sameTime.get("sunrise"));
            d.add("sunset", sameTime.get("sunset"));
            daily.add(d);
        }
        answer.add("daily", daily);
        return answer;
    }

    private JsonObject point(JsonObject city, long time) {
        int hour = hourOf(city, time);
        double mean = city.get("mean_temp").getAsDouble();
        double swing = city.get("daily_swing").getAsDouble();
        // warmest at 15:00, coldest at 03:00
        double temp = mean + swing / 2 * Math.cos((hour - 15) / 24.0 * 2 * Math.PI);
        JsonObject p = new JsonObject();
        p.addProperty("dt", time / 1000);
        p.addProperty("temp", round(temp));
        p.addProperty("feels_like", round(temp - city.get("wind_speed").getAsDouble() / 3));
        p.addProperty("humidity", city.get("humidity").getAsInt());
        p.addProperty("wind_speed", city.get("wind_speed").getAsDouble());
        p.addProperty("uvi", hour >= 7 && hour <= 18 ? round(6 * Math.sin((hour - 6) / 13.0 * Math.PI)) : 0.0);
        p.addProperty("visibility", 10000);
        p.addProperty("pressure", 1013 - (int) Math.round(swing) + hour % 3);
        p.addProperty("pop", condition(city, hour).equals("Rain") ? 0.8 : 0.1);
        // sunrise 06:00 and sunset 18:00 local time of that day
        long localDay = Math.floorDiv(time / 1000 + city.get("timezone_offset").getAsLong(), 86_400L) * 86_400L
                - city.get("timezone_offset").getAsLong();
        p.addProperty("sunrise", localDay + 6 * 3600);
        p.addProperty("sunset", localDay + 18 * 3600);
        JsonObject components = new JsonObject();
        components.addProperty("pm2_5", round(12 + (city.get("city_id").getAsLong() % 30) + hour % 5));
        p.add("components", components);
        p.add("weather", weatherArray(condition(city, hour)));
        return p;
    }

    /** The condition code of a condition name, as the app's weather classes number them. */
    private static int conditionCode(String main) {
        switch (main) {
            case "Thunderstorm": return 200;
            case "Drizzle": return 300;
            case "Rain": return 500;
            case "Snow": return 600;
            case "Clear": return 800;
            case "Clouds": return 803;
            default: return 701;
        }
    }

    private static JsonArray weatherArray(String main) {
        JsonObject w = new JsonObject();
        w.addProperty("id", conditionCode(main));
        w.addProperty("main", main);
        w.addProperty("description", main.toLowerCase());
        JsonArray a = new JsonArray();
        a.add(w);
        return a;
    }

    private static String condition(JsonObject city, int hour) {
        JsonArray byHour = city.getAsJsonArray("conditions");
        return byHour.get(hour * byHour.size() / 24).getAsString();
    }

    private JsonObject alerts(JsonObject city, JsonObject request) {
        long now = now(request);
        JsonArray alerts = new JsonArray();
        if (city.has("alerts")) {
            for (JsonElement e : city.getAsJsonArray("alerts")) {
                JsonObject alert = e.getAsJsonObject().deepCopy();
                long hours = alert.has("hours") ? alert.get("hours").getAsLong() : 6;
                alert.addProperty("start", now / 1000);
                alert.addProperty("end", now / 1000 + hours * 3600);
                alerts.add(alert);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("alerts", alerts);
        return answer;
    }

    private JsonObject background(HttpExchange exchange) throws IOException {
        JsonObject answer = new JsonObject();
        // weather.json keeps the pictures by condition name; the app picks them by condition code.
        JsonObject byCondition = readData("weather.json").getAsJsonObject().getAsJsonObject("visuals");
        JsonArray visuals = new JsonArray();
        for (Map.Entry<String, JsonElement> e : byCondition.entrySet()) {
            JsonObject visual = new JsonObject();
            visual.addProperty("weather_code", conditionCode(e.getKey()));
            visual.addProperty("night", 0);
            JsonArray urls = new JsonArray();
            for (JsonElement path : e.getValue().getAsJsonArray()) urls.add(picture(exchange, path.getAsString()));
            visual.add("image_urls", urls);
            visuals.add(visual);
        }
        answer.add("visuals", visuals);
        return answer;
    }

    private String firstVisual(HttpExchange exchange, String condition) throws IOException {
        JsonObject visuals = readData("weather.json").getAsJsonObject().getAsJsonObject("visuals");
        JsonArray list = visuals.has(condition) ? visuals.getAsJsonArray(condition) : null;
        return list == null || list.size() == 0 ? "" : picture(exchange, list.get(0).getAsString());
    }

    private static int hourOf(JsonObject city, long time) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis(time + city.get("timezone_offset").getAsLong() * 1000);
        return c.get(Calendar.HOUR_OF_DAY);
    }

    /** The request's time when it has one (ms), else now. */
    private static long now(JsonObject request) {
        long time = request.has("time") ? request.get("time").getAsLong() : 0;
        return time > 1_000_000_000_000L ? time : System.currentTimeMillis();
    }

    // ---- web sites ----

    /** The web-site directory of websites.json, its site and category icons as addresses on this server. */
    private JsonObject websites(HttpExchange exchange) throws IOException {
        JsonObject directory = readData("websites.json").getAsJsonObject();
        List<JsonObject> withIcons = new ArrayList<>();
        for (JsonElement group : directory.getAsJsonArray("groups")) {
            for (JsonElement site : group.getAsJsonObject().getAsJsonArray("sites")) withIcons.add(site.getAsJsonObject());
        }
        for (JsonElement icon : directory.getAsJsonArray("icons")) withIcons.add(icon.getAsJsonObject());
        for (JsonObject item : withIcons) item.addProperty("icon_url", picture(exchange, str(item, "icon_url")));
        return directory;
    }

    // ---- news ----

    private JsonArray categories() throws IOException {
        return readData("news.json").getAsJsonObject().getAsJsonArray("categories");
    }

    /**
     * One page of a category, newest first; category 0 (or one the data doesn't hold) is all news,
     * and a category the data holds without news is empty.
     */
    private JsonObject newsPage(JsonObject request) throws IOException {
        long categoryId = num(request, "category_id");
        int page = Math.max(1, (int) num(request, "page_no"));
        List<JsonObject> news = new ArrayList<>();
        boolean known = false;
        for (JsonElement e : categories()) {
            JsonObject category = e.getAsJsonObject();
            if (categoryId == 0 || category.get("id").getAsLong() == categoryId) {
                known = true;
                for (JsonElement n : category.getAsJsonArray("news")) news.add(n.getAsJsonObject());
            }
        }
        if (!known) {
            request.addProperty("category_id", 0);
            return newsPage(request);
        }
        news.sort((a, b) -> Long.compare(b.get("publish_time").getAsLong(), a.get("publish_time").getAsLong()));
        int from = Math.min(news.size(), (page - 1) * NEWS_PAGE_SIZE);
        int to = Math.min(news.size(), from + NEWS_PAGE_SIZE);
        JsonArray list = new JsonArray();
        for (JsonObject n : news.subList(from, to)) list.add(n);
        JsonObject answer = new JsonObject();
        answer.addProperty("category_id", categoryId);
        answer.addProperty("page_no", page);
        answer.addProperty("next_page", to < news.size() ? page + 1 : 0);
        answer.add("news_list", list);
        return answer;
    }

    private JsonObject findNews(long newsId) throws IOException {
        for (JsonElement e : categories()) {
            for (JsonElement n : e.getAsJsonObject().getAsJsonArray("news")) {
                if (n.getAsJsonObject().get("news_id").getAsLong() == newsId) return n.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject newsDetail(JsonObject request) throws IOException {
        JsonObject news = findNews(num(request, "news_id"));
        return news == null ? envelope(1, "no such news", JsonNull.INSTANCE) : ok(news);
    }

    /** The newest item of each category, for notifications. */
    private JsonObject newsPool() throws IOException {
        JsonArray pool = new JsonArray();
        for (JsonElement e : categories()) {
            JsonObject newest = null;
            for (JsonElement n : e.getAsJsonObject().getAsJsonArray("news")) {
                JsonObject item = n.getAsJsonObject();
                if (newest == null || item.get("publish_time").getAsLong() > newest.get("publish_time").getAsLong()) {
                    newest = item;
                }
            }
            if (newest != null) pool.add(newest);
        }
        JsonObject answer = new JsonObject();
        answer.add("news_list", pool);
        return answer;
    }

    // ---- stories ----

    private static final int STORY_PAGE_SIZE = 10;

    private JsonArray stories() throws IOException {
        return readData("stories.json").getAsJsonObject().getAsJsonArray("stories");
    }

    private JsonObject story(long fictionId) throws IOException {
        for (JsonElement e : stories()) {
            if (e.getAsJsonObject().get("fiction_id").getAsLong() == fictionId) return e.getAsJsonObject();
        }
        return null;
    }

    /** The first story the account has not opened yet (else the first one). */
    private JsonObject recommendStory(Account account) throws IOException {
        JsonArray all = stories();
        for (JsonElement e : all) {
            long id = e.getAsJsonObject().get("fiction_id").getAsLong();
            if (account == null || !account.opened.containsKey(id)) return e.getAsJsonObject();
        }
        return all.get(0).getAsJsonObject();
    }

    private static JsonObject fictionInfo(JsonObject story) {
        JsonObject answer = new JsonObject();
        answer.add("fiction_info", book(story));
        return answer;
    }

    /** A story as the lists carry it: its details without the chapters. */
    private static JsonObject book(JsonObject story) {
        JsonObject info = story.deepCopy();
        info.remove("chapters");
        return info;
    }

    /**
     * The story tab: the recommended story, the sections (type 0 the recommendations with that story
     * first, type 1 the best rated, type 2 one per category) and the categories with their counts.
     */
    private JsonObject recommendation(Account account) throws IOException {
        JsonObject first = recommendStory(account);
        JsonObject answer = fictionInfo(first);
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : stories()) all.add(e.getAsJsonObject());
        JsonArray sections = new JsonArray();
        List<JsonObject> recommended = new ArrayList<>(all);
        recommended.remove(first);
        recommended.add(0, first);
        sections.add(section(0, "Recommended", null, recommended));
        List<JsonObject> rated = new ArrayList<>(all);
        rated.sort((a, b) -> Double.compare(b.get("score").getAsDouble(), a.get("score").getAsDouble()));
        sections.add(section(1, "Top rated", null, rated));
        Map<String, List<JsonObject>> byCategory = new LinkedHashMap<>();
        for (JsonObject story : all) byCategory.computeIfAbsent(story.get("category_id").getAsString(), k -> new ArrayList<>()).add(story);
        JsonArray categories = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> e : byCategory.entrySet()) {
            JsonObject sample = e.getValue().get(0);
            sections.add(section(2, sample.get("category_name").getAsString(), sample, e.getValue()));
            JsonObject category = new JsonObject();
            category.addProperty("category_id", e.getKey());
            category.add("category_name", sample.get("category_name"));
            category.addProperty("count", e.getValue().size());
            categories.add(category);
        }
        answer.add("sections", sections);
        answer.add("categories", categories);
        return answer;
    }

    private static JsonObject section(int type, String title, JsonObject category, List<JsonObject> stories) {
        JsonObject section = new JsonObject();
        section.addProperty("type", type);
        section.addProperty("title", title);
        if (category != null) {
            section.addProperty("category_id", category.get("category_id").getAsString());
            section.add("category_name", category.get("category_name"));
        }
        JsonArray list = new JsonArray();
        for (JsonObject story : stories) list.add(book(story));
        section.add("list", list);
        return section;
    }

    /** One page (STORY_PAGE_SIZE stories) of a category: the books and the next page, 0 after the last. */
    private JsonObject categoryPage(JsonObject request) throws IOException {
        String categoryId = str(request, "category_id");
        int page = Math.max(1, (int) num(request, "page_no"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : stories()) {
            if (e.getAsJsonObject().get("category_id").getAsString().equals(categoryId)) found.add(e.getAsJsonObject());
        }
        return storyList(found, page);
    }

    /** The stories whose name or author holds the keyword (ignoring case), in one page. */
    private JsonObject searchStories(JsonObject request) throws IOException {
        String keyword = str(request, "keyword").toLowerCase(java.util.Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : stories()) {
            JsonObject story = e.getAsJsonObject();
            if (!keyword.isEmpty() && (story.get("fiction_name").getAsString().toLowerCase(java.util.Locale.ROOT).contains(keyword)
                    || story.get("author_name").getAsString().toLowerCase(java.util.Locale.ROOT).contains(keyword))) {
                found.add(story);
            }
        }
        return storyList(found, 1);
    }

    private static JsonObject storyList(List<JsonObject> stories, int page) {
        int from = Math.min(stories.size(), (page - 1) * STORY_PAGE_SIZE);
        int to = Math.min(stories.size(), from + STORY_PAGE_SIZE);
        JsonArray list = new JsonArray();
        for (JsonObject story : stories.subList(from, to)) list.add(book(story));
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("next_page", to < stories.size() ? page + 1 : 0);
        return answer;
    }

    private JsonObject storyAnswer(JsonObject story) {
        return story == null ? envelope(1, "no such story", JsonNull.INSTANCE) : ok(fictionInfo(story));
    }

    private JsonObject chapters(HttpExchange exchange, JsonObject story) {
        if (story == null) return envelope(1, "no such story", JsonNull.INSTANCE);
        JsonArray list = new JsonArray();
        for (JsonElement e : story.getAsJsonArray("chapters")) {
            JsonObject chapter = new JsonObject();
            chapter.add("chapter_id", e.getAsJsonObject().get("chapter_id"));
            chapter.add("chapter_title", e.getAsJsonObject().get("chapter_title"));
            // The reader fetches the text from the picture domain (IMG_DOMAIN, this server's /img)
            // and decrypts it with the chapter's key and IV.
            long fictionId = story.get("fiction_id").getAsLong();
            long chapterId = e.getAsJsonObject().get("chapter_id").getAsLong();
            chapter.addProperty("url", "chapter/" + fictionId + "/" + chapterId);
            chapter.addProperty("aes_key", chapterKey("k", fictionId, chapterId));
            chapter.addProperty("aes_iv", chapterKey("v", fictionId, chapterId));
            list.add(chapter);
        }
        JsonObject answer = new JsonObject();
        answer.add("chapter_list", list);
        return ok(answer);
    }

    private void handleChapterText(HttpExchange exchange, String rest) throws IOException {
        String[] parts = rest.split("/");
        JsonObject story = parts.length == 2 ? story(Long.parseLong(parts[0])) : null;
        if (story != null) {
            for (JsonElement e : story.getAsJsonArray("chapters")) {
                if (e.getAsJsonObject().get("chapter_id").getAsString().equals(parts[1])) {
                    byte[] text = encryptChapter(e.getAsJsonObject().get("text").getAsString(),
                            story.get("fiction_id").getAsLong(), e.getAsJsonObject().get("chapter_id").getAsLong());
                    exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
                    exchange.sendResponseHeaders(200, text.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(text);
                    }
                    return;
                }
            }
        }
        send(exchange, 404, envelope(404, "no such chapter", JsonNull.INSTANCE));
    }

    /** A chapter's 16-character AES key ("k") or IV ("v"), made from the story and chapter ids. */
    private static String chapterKey(String prefix, long fictionId, long chapterId) {
        return prefix + String.format(java.util.Locale.ROOT, "%015d", fictionId * 1000 + chapterId);
    }

    /** A chapter's text as the reader gets it: AES/CBC/PKCS5 with the chapter's key and IV, in Base64. */
    private static byte[] encryptChapter(String text, long fictionId, long chapterId) {
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE,
                    new javax.crypto.spec.SecretKeySpec(chapterKey("k", fictionId, chapterId).getBytes(StandardCharsets.UTF_8), "AES"),
                    new javax.crypto.spec.IvParameterSpec(chapterKey("v", fictionId, chapterId).getBytes(StandardCharsets.UTF_8)));
            byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return java.util.Base64.getEncoder().encode(sealed);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The full address of a picture path of the data files (under /img on this server, as the request reached it); "" stays "". */
    private static String picture(HttpExchange exchange, String path) {
        return path.isEmpty() ? "" : "http://" + exchange.getRequestHeaders().getFirst("Host") + "/img/" + path;
    }

    /** Pictures (covers, news, weather backgrounds, site icons): a plain placeholder, one colour per path. */
    private void handleImage(HttpExchange exchange, String path) throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (path.hashCode() & 0xBFBFBF);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 48; x++) image.setRGB(x, y, rgb);
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        if ("HEAD".equals(exchange.getRequestMethod())) {
            // A HEAD answer tells the length without a body (the JDK server leaves the header out of HEAD answers).
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(png.size()));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    /** Adds the reported counts to the account's reading progress. */
    private JsonObject reading(Account account, JsonObject request) {
        if (account == null) return envelope(401, "no account", JsonNull.INSTANCE);
        addCounts(account.chaptersRead, request.getAsJsonArray("paired_counts"));
        addCounts(account.opened, request.getAsJsonArray("reading_counts"));
        return ok(JsonNull.INSTANCE);
    }

    private static void addCounts(Map<Long, Long> into, JsonArray counts) {
        if (counts == null) return;
        for (JsonElement e : counts) {
            JsonObject c = e.getAsJsonObject();
            into.merge(c.get("fiction_id").getAsLong(), c.has("count") ? c.get("count").getAsLong() : 1, Long::sum);
        }
    }

    // ---- uploads ----

    /** A place to put a file: exist 1 when a file with the same hash is already kept. */
    private JsonObject uploadToken(HttpExchange exchange, JsonObject request) {
        String hash = str(request, "file_hash");
        String path = "feedback/" + hash + "/" + str(request, "name");
        String token = UUID.randomUUID().toString();
        uploadTokens.put(path, token);
        JsonObject answer = new JsonObject();
        answer.addProperty("exist", uploads.containsKey(path) ? 1 : 0);
        answer.addProperty("host", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/upload");
        answer.addProperty("file_path", path);
        answer.addProperty("token", token);
        answer.addProperty("bucket", "feedback");
        answer.addProperty("server_time", System.currentTimeMillis() / 1000);
        answer.addProperty("expire", 3600);
        return answer;
    }

    private void handleUpload(HttpExchange exchange, String path, byte[] body) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String expected;
        synchronized (this) {
            expected = uploadTokens.get(path);
            if (expected != null && ("Bearer " + expected).equals(auth)) {
                uploads.put(path, body);
                send(exchange, 200, new JsonObject());
                return;
            }
        }
        send(exchange, 403, envelope(403, "bad upload token", JsonNull.INSTANCE));
    }

    /** A batch of analytics events (a JSON array): each event is kept; anything else is refused. */
    private void handleEvents(HttpExchange exchange, byte[] body) throws IOException {
        JsonElement batch;
        try {
            batch = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            batch = JsonNull.INSTANCE;
        }
        if (!batch.isJsonArray()) {
            send(exchange, 400, envelope(400, "not an event batch", JsonNull.INSTANCE));
            return;
        }
        synchronized (this) {
            Account account = account(exchange);
            for (JsonElement e : batch.getAsJsonArray()) {
                if (!e.isJsonObject()) continue;
                JsonObject event = e.getAsJsonObject().deepCopy();
                event.addProperty("uid", account == null ? -1 : account.id);
                events.add(event);
            }
        }
        send(exchange, 200, ok(JsonNull.INSTANCE));
    }

    // ---- attribution ----

    /** What the reported link points at: a news item, a story, the weather, or nothing. */
    private JsonObject attributionTarget(JsonObject request) throws IOException {
        String link = str(request, "af_channel") + " " + str(request, "af_link") + " " + str(request, "channel");
        JsonObject answer = new JsonObject();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(news|fiction)[/=](\\d+)").matcher(link);
        if (m.find()) {
            long id = Long.parseLong(m.group(2));
            if (m.group(1).equals("news") && findNews(id) != null) {
                answer.addProperty("type", 1);
                answer.add("news", findNews(id));
                return answer;
            }
            JsonObject story = m.group(1).equals("fiction") ? story(id) : null;
            if (story != null) {
                answer.addProperty("type", 2);
                answer.add("fiction", fictionInfo(story).get("fiction_info"));
                return answer;
            }
        }
        answer.addProperty("type", link.toLowerCase().contains("weather") ? 6 : 0);
        return answer;
    }

    // ---- sync ----

    private JsonObject sync(Account account, String what, JsonObject request) {
        if (account == null) return envelope(401, "no account", JsonNull.INSTANCE);
        long since = num(request, "start_time");
        JsonObject answer = new JsonObject();
        switch (what) {
            case "navigation/upload":
                account.navigation = request.has("list") ? request.getAsJsonArray("list") : new JsonArray();
                return ok(JsonNull.INSTANCE);
            case "navigation/get":
                answer.add("list", account.navigation.deepCopy());
                answer.addProperty("start_time", System.currentTimeMillis());
                return ok(answer);
            case "search_history/upload":
                merge(account.searchHistory, request, "name");
                return ok(JsonNull.INSTANCE);
            case "search_history/get":
                answer.add("list", changedSince(account.searchHistory, since, "create_time"));
                answer.addProperty("start_time", System.currentTimeMillis());
                return ok(answer);
            case "bookmarks/upload":
                merge(account.bookmarks, request, "uuid");
                return ok(JsonNull.INSTANCE);
            case "bookmarks/get":
                return ok(page(changedSince(account.bookmarks, since, "update_time"), request));
            case "history/upload":
                merge(account.history, request, "uuid");
                return ok(JsonNull.INSTANCE);
            case "history/get":
                return ok(page(changedSince(account.history, since, "create_time"), request));
            default:
                return null;
        }
    }

    /** Stores the uploaded entries by key; a later upload of the same key replaces the entry. */
    private static void merge(Map<String, JsonObject> into, JsonObject upload, String key) {
        if (!upload.has("list") || !upload.get("list").isJsonArray()) return;
        for (JsonElement e : upload.getAsJsonArray("list")) {
            JsonObject entry = e.getAsJsonObject();
            if (entry.has(key) && !entry.get(key).isJsonNull()) into.put(entry.get(key).getAsString(), entry);
        }
    }

    private static JsonArray changedSince(Map<String, JsonObject> entries, long since, String timeKey) {
        JsonArray list = new JsonArray();
        for (JsonObject entry : entries.values()) {
            long time = entry.has(timeKey) && !entry.get(timeKey).isJsonNull() ? entry.get(timeKey).getAsLong() : 0;
            if (since <= 0 || time > since) list.add(entry);
        }
        return list;
    }

    private static JsonObject page(JsonArray all, JsonObject request) {
        int page = Math.max(1, (int) num(request, "page_no"));
        JsonArray list = new JsonArray();
        int from = (page - 1) * SYNC_PAGE_SIZE;
        for (int i = from; i < Math.min(all.size(), from + SYNC_PAGE_SIZE); i++) list.add(all.get(i));
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("next_page_no", from + SYNC_PAGE_SIZE < all.size() ? page + 1 : 0);
        return answer;
    }

    // ---- VIP ----

    /**
     * Binds a store purchase of one of the goods to the account: VIP until the end of the bought
     * period (month_type months). Unknown goods or no account: refused, nothing stored.
     */
    private JsonObject purchase(Account account, JsonObject request) throws IOException {
        if (account == null) return envelope(401, "no account", JsonNull.INSTANCE);
        String goodsId = str(request, "goods_id");
        String token = str(request, "purchase_token");
        JsonObject goods = null;
        for (JsonElement e : readData("goods.json").getAsJsonObject().getAsJsonArray("goods_list")) {
            if (e.getAsJsonObject().get("goods_id").getAsString().equals(goodsId)) goods = e.getAsJsonObject();
        }
        if (goods == null || token.isEmpty()) return envelope(2, "unknown purchase", JsonNull.INSTANCE);
        account.purchases.add(request);
        int months = goods.has("month_type") ? goods.get("month_type").getAsInt() : 1;
        Calendar until = Calendar.getInstance();
        until.setTimeInMillis(Math.max(System.currentTimeMillis(), account.vipExpireTime));
        until.add(Calendar.MONTH, months);
        account.vipExpireTime = until.getTimeInMillis();
        account.vipGoodsId = goodsId;
        return ok(vipPayload(account));
    }

    private JsonObject vipStatus(Account account, String uid) {
        if (account == null || (uid != null && !uid.equals(String.valueOf(account.id)))) {
            return envelope(401, "no account", JsonNull.INSTANCE);
        }
        return ok(vipPayload(account));
    }

    private static JsonObject vipPayload(Account account) {
        long now = System.currentTimeMillis();
        boolean vip = account.vipExpireTime > now;
        JsonObject info = new JsonObject();
        info.addProperty("vip_flag", vip ? 1 : 0);
        info.addProperty("vip_expire_time", account.vipExpireTime);
        info.addProperty("vip_left_second", vip ? (account.vipExpireTime - now) / 1000 : 0);
        info.addProperty("sub_status", vip ? 1 : 0);
        info.addProperty("try_flag", 0);
        info.addProperty("life_time_flag", 0);
        info.addProperty("goods_id", account.vipGoodsId);
        JsonObject payload = new JsonObject();
        payload.add("vip_info", info);
        return payload;
    }

    // ---- plumbing ----

    private JsonElement readData(String name) throws IOException {
        return JsonParser.parseString(Files.readString(dataDir.resolve(name), StandardCharsets.UTF_8));
    }

    private static JsonObject parse(byte[] body) {
        if (body.length == 0) return new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private JsonObject ok(Object data) {
        return envelope(0, "ok", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
    }

    private static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject e = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("msg", msg);
        e.add("data", data);
        return e;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static long num(JsonObject o, String key) {
        try {
            return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String query(HttpExchange exchange, String name) {
        String q = exchange.getRequestURI().getRawQuery();
        if (q == null) return null;
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private void send(HttpExchange exchange, int status, JsonElement json) throws IOException {
        byte[] bytes = gson.toJson(json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static double round(double v) {
        return Math.round(v * 10) / 10.0;
    }
}
