package doctorserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * 后台替身：应用的后台服务无法获得，这是它的小型可运行替代品。
 * Stand-in for the app's backend: a small HTTP server on 127.0.0.1 answering the paths the app calls under
 * {@code /app/} (FarmerService, the NoHttp update check) with {@code {"retcode","retmsg","data"}} answers computed
 * from data.json and the request. What the app changes (users, logins, codes, comments, likes, collections,
 * follows, footprints) is kept in memory. SMS, e-mail and captcha codes are made here and printed on the
 * console: this server is the gateway stand-in too.
 */
public class DoctorServer {
    private static final String OK = "0000";
    /** record/getRecord and deleteRecord: the item type of each comSatis "0" to "3". */
    private static final int[] RECORD_TYPES = {1, 3, 2, 5};
    /** The fields a keyword is looked for in, per kind of item (the medicine list also looks in companyName). */
    private static final String[] DOCTOR_TEXT = {"doctorName", "departmentName", "expertIn"};
    private static final String[] HOSPITAL_TEXT = {"hospitalName", "address", "introduction"};
    private static final String[] DISEASE_TEXT = {"diseaseName", "alias", "diseaseSymptom"};
    private static final String[] MEDICINE_TEXT = {"drugName", "abbreviatedName", "prodesc"};
    private static final String[] PHARMACY_TEXT = {"storeName", "address"};
    private static final String[] ARTICLE_TEXT = {"title", "titileX", "content"};
    /** Digits 0-9 as 3x5 pixel blocks, row by row, for the picture captcha. */
    private static final String[] FONT = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
            "101101111001001", "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final JsonObject db;
    private final List<JsonObject> cities, hospitals, doctors, diseases, inspections, medicines, pharmacies, articles;
    private final List<JsonObject> users, comments;
    private final List<JsonObject> footprints = new ArrayList<>();
    private final List<String[]> searchLog = new ArrayList<>();
    private final Map<String, Long> likes = new LinkedHashMap<>(), collects = new LinkedHashMap<>();
    private final Set<String> follows = new LinkedHashSet<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Set<String> verified = new LinkedHashSet<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Integer> reads = new HashMap<>();
    private final Random random = new Random();

    private DoctorServer(int port) throws IOException {
        try (InputStream in = DoctorServer.class.getResourceAsStream("data.json")) {
            db = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        cities = list("cities");
        hospitals = list("hospitals");
        doctors = list("doctors");
        diseases = list("diseases");
        inspections = list("inspections");
        medicines = list("medicines");
        pharmacies = list("pharmacies");
        articles = list("articles");
        users = list("users");
        comments = list("comments");
        for (JsonElement f : db.getAsJsonArray("follows")) {
            follows.add(f.getAsJsonArray().get(0).getAsString() + ":" + f.getAsJsonArray().get(1).getAsString());
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static DoctorServer start(int port) throws IOException {
        DoctorServer server = new DoctorServer(port);
        server.http.start();
        return server;
    }

    /** The app's base URL on this server, e.g. {@code http://127.0.0.1:8080/app/}. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/app/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The last code made for a phone or address, or for "captcha:" + uid (each is also printed on the console). */
    public synchronized String lastCode(String to) {
        return codes.get(to);
    }

    public static void main(String[] args) throws IOException {
        DoctorServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.baseUrl());
    }

    // ------------------------------------------------------------------ HTTP

    /** One request: its path and every parameter (query, form or multipart text), plus uploaded files. */
    private static final class Req {
        String method, path;
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k, int d) {
            try {
                return (int) Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                return d;
            }
        }

        double d(String k) {
            try {
                return Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                return Double.NaN;
            }
        }
    }

    /** A non-JSON answer (image, page, download). */
    private static final class Raw {
        final String type;
        final byte[] body;

        Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = read(ex);
            Object out;
            synchronized (this) {
                out = route(r);
            }
            if (out == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (out instanceof Raw) {
                send(ex, 200, ((Raw) out).type, ((Raw) out).body);
            } else {
                String json = gson.toJson((JsonElement) out).replace("{base}", baseUrl());
                send(ex, 200, "application/json;charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath();
        form(r, ex.getRequestURI().getRawQuery());
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bos.write(buf, 0, n);
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            multipart(r, bos.toByteArray(), type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else {
            form(r, new String(bos.toByteArray(), StandardCharsets.UTF_8));
        }
        return r;
    }

    private static void form(Req r, String s) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            r.p.put(URLDecoder.decode(k, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Splits a multipart body: text parts become parameters, file parts are kept by their file name. */
    private static void multipart(Req r, byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String value = part.substring(head + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            String name = attr(headers, "name"), file = attr(headers, "filename");
            if (file != null) {
                r.files.put(file, bytes);
            } else if (name != null) {
                r.p.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String headers, String key) {
        int i = headers.indexOf("; " + key + "=\"");
        if (i < 0) {
            return null;
        }
        int from = i + key.length() + 4;
        return new String(headers.substring(from, headers.indexOf('"', from)).getBytes(StandardCharsets.ISO_8859_1),
                StandardCharsets.UTF_8);
    }

    // ------------------------------------------------------------------ routes

    private Object route(Req r) {
        String path = r.path;
        if (path.startsWith("/hadoop/file.shtml")) {
            byte[] f = files.get(r.s("file"));
            return f != null ? new Raw("image/png", f) : new Raw("image/png", png(120, 120, 0xDDE6EE, ""));
        }
        if (!path.startsWith("/app/")) {
            return null;
        }
        path = path.substring(5);
        if (path.startsWith("img/")) {
            return new Raw("image/png", png(360, 160, 0x3F7FBF + path.hashCode() % 0x3F3F3F, ""));
        }
        if (path.startsWith("page/")) {
            JsonObject pages = db.getAsJsonObject("pages");
            String page = path.substring(5);
            return pages.has(page) ? new Raw("text/html;charset=utf-8", pages.get(page).getAsString().getBytes(StandardCharsets.UTF_8)) : null;
        }
        if (path.startsWith("download/")) {
            // The download answers with a short text body under the package content type, not an
            // installable package file.
            byte[] apk = ("PK stand-in package " + path.substring(9)).getBytes(StandardCharsets.UTF_8);
            return new Raw("application/vnd.android.package-archive", apk);
        }
        switch (path.replace(" ", "")) {
            // --- cities
            case "city/searchCity.shtml":
                return ok(o("area", areas(r.method.equals("GET") ? "" : r.s("keyword"))));
            case "city/hotCity.shtml":
                return hotCities();
            case "city/getAllCity.shtml":
                return provinces();
            case "home/getCityDate.shtml":
                return cityDate(r.s("city"));
            // --- dictionaries
            case "information/getAllType.shtml":
                return ok(db.get("articleTypes"));
            case "doctor/getDepart.shtml":
                return ok(keyValues(departments()));
            case "doctor/getHospitalLevel.shtml":
                return ok(keyValues(strings(db.getAsJsonArray("levels"))));
            case "doctor/getTitle.shtml":
                return ok(keyValues(strings(db.getAsJsonArray("titles"))));
            case "disease/getDiseSort.shtml":
                return diseaseSort();
            case "drug/drugSort.shtml":
                return drugSort();
            case "home/getClassify.shtml":
                return classify(r.s("type"), r.s("dictNo"));
            case "home/getByPDict.shtml":
                return classify("", r.s("dictNo"));
            case "banner/getAdvertiseBannerApp.shtml":
                return banners(r);
            // --- home and search
            case "home/getByDist.shtml":
                return nearAll(r);
            case "home/getHotWord.shtml":
                return hotWords(r.s("type"));
            case "home/searchLog.shtml":
                return searchLog(r.s("userId"), r.s("type"));
            case "home/getRe.shtml":
                return suggest(r.s("str"), r.s("type"));
            case "home/getChief.shtml":
                return chief(r.s("keyword"), r.s("city"));
            // --- doctors
            case "doctor/selectDoctApp.shtml":
                return doctorList(r);
            case "doctor/doctorDetailsApp.shtml":
                return doctorDetails(r);
            // --- hospitals
            case "hospital/hospPage.shtml":
                return hospitalList(r);
            case "hospital/hospdel.shtml":
                return hospitalDetails(r);
            case "hospital/getDeptAndDoc.shtml":
                return deptAndDoc(r.s("hospId"));
            case "hospital/getKeyDept.shtml":
                return keyDept(r.s("hospId"));
            case "hospital/goodDept.shtml":
                return goodDept(r.s("hospId"));
            // --- medicines and pharmacies
            case "drug/drugListApp.shtml":
                return medicineList(r);
            case "drug/drugDeliApp.shtml":
                return medicineDetails(r);
            case "drugstore/drugstoreList.shtml":
                return pharmacyList(r);
            case "drugstore/drugstoreDeial.shtml":
                return pharmacyDetails(r);
            case "drugstore/insert.shtml":
                return submit(r, "drugstore", "提交成功，请等待审核");
            // --- diseases
            case "disease/getDisByBody.shtml":
                return diseaseList(r);
            case "disease/getDisJBXXById.shtml":
                return diseaseDetails(r);
            case "disease/getDisJSXXById.shtml":
                return diseasePart(r.s("disId"), "body", "diseaseName", "infect", "medicare", "multiplePeople", "remark");
            case "disease/getDisLCBXById.shtml":
                return diseasePart(r.s("disId"), "clinicalMan");
            case "disease/getDisZLFFById.shtml":
                return diseasePart(r.s("disId"), "cure");
            case "disease/getDisJYZNById.shtml":
                return diseasePart(r.s("disId"), "medicalguide");
            case "disease/getDisLSJBById.shtml":
                return sameBody(r.s("bodyName"));
            case "disease/getInspectByDisId.shtml":
                return inspectionsOf(r.s("disId"));
            case "disease/getInspect.shtml":
                return inspection(r.s("insId"));
            // --- articles
            case "information/getAllDocNews.shtml":
                return articleList(r);
            case "information/getNewsById.shtml":
                return articleDetails(r);
            // --- comments, likes, collections
            case "comments/getCommentsByType.shtml":
                return commentList(r);
            case "comments/queryComNum.shtml":
                return commentCounts(r);
            case "comments/appraise.shtml":
                return appraise(r);
            case "comments/hotComments.shtml":
                return hotComments(r);
            case "comments/getHotCommById.shtml":
                return commentDetails(r);
            case "operation/addCommentsPc.shtml":
                return addComment(r);
            case "operation/likeNum.shtml":
                return toggle(r, likes, "likeSign", "点赞成功", "已取消点赞");
            case "operation/collect.shtml":
                return toggle(r, collects, "collSign", "收藏成功", "已取消收藏");
            case "operation/uploadFile.shtml":
            case "operation/uploadFileAll.shtml":
                return upload(r);
            // --- accounts
            case "register/sendCode.shtml":
                return sendCode(r);
            case "register/userRegister.shtml":
                return register(r);
            case "loginApi/logInfo.shtml":
                return login(r);
            case "register/upUser.shtml":
                return upUser(r);
            case "register/getCode.shtml":
                return captchaImage(r.s("uid"));
            case "register/authCode.shtml":
                return captchaThenSms(r);
            case "register/authEmailCode.shtml":
                return captchaThenEmail(r);
            case "loginApi/bdWhetherThree.shtml":
                return ok(String.valueOf(byOpenid(r.s("type"), r.s("thOnlys")) != null));
            case "register/threeUlodZj.shtml":
                return thirdLogin(r);
            case "register/judgeBind.shtml":
                return judgeBind(r);
            case "register/thirdBinding.shtml":
                return firstThirdBinding(r);
            case "register/threeBdYjDl.shtml":
                return thirdBinding(r);
            case "register/thirdPartyUntie.shtml":
                return thirdUntie(r);
            // --- personal settings
            case "userSetUp/getUserData.shtml":
                return userData(r.s("userId"), r.s("userId"));
            case "userSetUp/getOtherUser.shtml":
                return userData(r.s("oUid"), r.s("uid"));
            case "userSetUp/updateNickname.shtml":
                return setField(r, "nickname", r.s("nickName"), "昵称不能为空");
            case "userSetUp/updateBirthday.shtml":
                return setField(r, "birthday", r.s("birthday"), "请选择生日");
            case "userSetUp/updateCity.shtml":
                return setField(r, "city", r.s("city"), "请选择城市");
            case "userSetUp/updatePic.shtml":
                return setField(r, "avatar", r.s("pic"), "请选择头像");
            case "userSetUp/changePassWord.shtml":
                return changePassword(r);
            case "userSetUp/insertPassWord.shtml":
                return initialPassword(r);
            case "userSetUp/verifyPhoneNotLog.shtml":
                return verify(r.s("phone"), r.s("phoneCode"));
            case "userSetUp/upPwdNotLog.shtml":
                return resetVerified("phone", r.s("phone"), r);
            case "userSetUp/verifyEmailNotLog.shtml":
                return verify(r.s("email"), r.s("emailCode"));
            case "userSetUp/upPwdEmNotLog.shtml":
                return resetVerified("email", r.s("email"), r);
            case "userSetUp/veEmOrPh.shtml":
                return emailOfAccount(r);
            case "userSetUp/sendEmailVerify.shtml":
                return sendBindEmail(r);
            case "userSetUp/boundEmail.shtml":
                return bindContact(r, "email", r.s("email"), r.s("code"), "邮箱绑定成功");
            case "userSetUp/veBoundPhone.shtml":
                return verifyOldPhone(r);
            case "userSetUp/upBoundPhone.shtml":
                return bindContact(r, "phone", r.s("newPhone"), r.s("phoneCode"), "手机号更换成功");
            case "userSetUp/checkReanlName.shtml":
                return realName(r);
            case "userSetUp/feedback.shtml":
                return submit(r, "feedback", "感谢您的反馈");
            case "userSetUp/toFollow.shtml":
                return follow(r);
            case "userSetUp/getFans.shtml":
                return fans(r, true);
            case "userSetUp/getGeneratorList.shtml":
                return fans(r, false);
            case "userSetUp/getUserPraiseList.shtml":
                return praises(r);
            case "notice/getAllNotice.shtml":
                return notices(r);
            case "userSetUp/getAllComments.shtml":
                return myComments(r);
            case "userSetUp/getAllCollect.shtml":
                return personalList(r, collects);
            case "userSetUp/getAllUpthumbs.shtml":
                return personalList(r, likes);
            case "userSetUp/getAllFootprint.shtml":
                return personalList(r, null);
            // --- the older collection / like / footprint screens
            case "getcollect/collectlist.shtml":
                return oldList(r, collects, new int[]{0, 1, 3, 5, 2}, new String[]{"", "doctList", "hospList", "diseList", "drugList"});
            case "getupthumbs/upthumbslist.shtml":
                return oldList(r, likes, new int[]{0, 1, 3}, new String[]{"", "doctList", "hospList"});
            case "record/getRecord.shtml":
                return records(r);
            case "record/deleRecord.shtml":
                return deleteRecords(r);
            case "version/updateVersion.shtml":
                return version(r.s("versionDetailed"));
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ JSON helpers

    private static JsonObject ok(Object data) {
        return ok("成功", data);
    }

    private static JsonObject ok(String msg, Object data) {
        JsonObject o = o("retcode", OK, "retmsg", msg);
        put(o, "data", data);
        return o;
    }

    /** A failure: non-"0000" code, a message the screens show, no data (SendPhoneCode.isData() is then false). */
    private static JsonObject fail(String msg) {
        return o("retcode", "1001", "retmsg", msg);
    }

    private static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            put(o, (String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static void put(JsonObject o, String k, Object v) {
        if (v != null) {
            o.add(k, el(v));
        }
    }

    private static JsonElement el(Object v) {
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) {
                a.add(el(x));
            }
            return a;
        }
        return new JsonPrimitive(v.toString());
    }

    private static String s(JsonObject e, String k) {
        JsonElement v = e == null ? null : e.get(k);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static int n(JsonObject e, String k) {
        JsonElement v = e == null ? null : e.get(k);
        return v == null || v.isJsonNull() ? 0 : v.getAsInt();
    }

    private static JsonObject copy(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (src.has(k)) {
                o.add(k, src.get(k).deepCopy());
            }
        }
        return o;
    }

    private List<JsonObject> list(String name) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(name)) {
            l.add(e.getAsJsonObject());
        }
        return l;
    }

    private static List<String> strings(JsonArray a) {
        List<String> l = new ArrayList<>();
        for (JsonElement e : a) {
            l.add(e.getAsString());
        }
        return l;
    }

    private static JsonObject byId(List<JsonObject> l, String id) {
        for (JsonObject e : l) {
            if (s(e, "id").equals(id)) {
                return e;
            }
        }
        return null;
    }

    private static List<JsonObject> keyValues(List<String> values) {
        List<JsonObject> l = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            l.add(o("key", String.valueOf(i + 1), "value", values.get(i)));
        }
        return l;
    }

    /** True when q is empty or one of the fields contains it. */
    private static boolean has(String q, JsonObject e, String... keys) {
        if (q.isEmpty()) {
            return true;
        }
        for (String k : keys) {
            if (s(e, k).contains(q)) {
                return true;
            }
        }
        return false;
    }

    /** True when the comma list is empty (or "全部") or holds one of the values. */
    private static boolean inList(String csv, String... values) {
        boolean any = false;
        for (String t : csv.split(",")) {
            t = t.trim();
            if (t.isEmpty() || t.equals("全部") || t.equals("不限")) {
                continue;
            }
            any = true;
            for (String v : values) {
                if (t.equals(v)) {
                    return true;
                }
            }
        }
        return !any;
    }

    /** True when dictNo is empty or one of the entity's classify codes lies under it. */
    private static boolean inDict(String dictNo, JsonObject e) {
        if (dictNo.isEmpty() || !e.has("dicts")) {
            return dictNo.isEmpty();
        }
        for (JsonElement d : e.getAsJsonArray("dicts")) {
            if (d.getAsString().startsWith(dictNo)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject page(List<JsonObject> all, Req r) {
        return o("items", slice(all, r), "totalCount", all.size());
    }

    private static <T> List<T> slice(List<T> all, Req r) {
        int page = Math.max(1, r.i("page", 1)), limit = r.i("limit", 10);
        if (limit <= 0) {
            limit = 10;
        }
        int from = Math.min(all.size(), (page - 1) * limit);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    private static void rank(List<JsonObject> l) {
        for (int i = 0; i < l.size(); i++) {
            l.get(i).addProperty("rankNum", String.valueOf(i + 1));
        }
    }

    private static String time(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    // ------------------------------------------------------------------ places and distances

    private JsonObject cityOf(String name) {
        for (JsonObject c : cities) {
            if (s(c, "tbDoctorAreaName").equals(name) || s(c, "tbDoctorAreaCode").equals(name)) {
                return c;
            }
            for (JsonElement d : c.getAsJsonArray("districts")) {
                JsonObject dj = d.getAsJsonObject();
                if (s(dj, "tbDoctorAreaName").equals(name) || s(dj, "tbDoctorAreaCode").equals(name)) {
                    return c;
                }
            }
        }
        return null;
    }

    /** An area code becomes its name; anything else stays as it is. */
    private String areaName(String q) {
        for (JsonObject c : cities) {
            if (s(c, "tbDoctorAreaCode").equals(q)) {
                return s(c, "tbDoctorAreaName");
            }
            for (JsonElement d : c.getAsJsonArray("districts")) {
                if (s(d.getAsJsonObject(), "tbDoctorAreaCode").equals(q)) {
                    return s(d.getAsJsonObject(), "tbDoctorAreaName");
                }
            }
        }
        return q;
    }

    /** City filter as the app sends it: "", a city or district name, an area code, or "district,city". */
    private boolean inCity(String q, JsonObject place) {
        if (q.isEmpty() || place == null) {
            return q.isEmpty();
        }
        String[] parts = q.split(",");
        String a = areaName(parts[0].trim()), city = s(place, "city"), district = s(place, "district");
        if (parts.length > 1 && !parts[1].trim().isEmpty()) {
            return city.equals(areaName(parts[1].trim())) && (a.equals(district) || a.equals(city));
        }
        return a.equals(city) || a.equals(district);
    }

    /** Distance in km from the position the request sent, NaN when it sent none. */
    private static double km(Req r, JsonObject place) {
        if (r == null || place == null || !place.has("lat")) {
            return Double.NaN;
        }
        double lat = r.d("latitude"), lon = r.d("longitude");
        if (Double.isNaN(lat) || Double.isNaN(lon)) {
            lat = r.d("lat");
            lon = r.d("lon");
        }
        if (Double.isNaN(lat) || Double.isNaN(lon)) {
            return Double.NaN;
        }
        double p1 = Math.toRadians(lat), p2 = Math.toRadians(place.get("lat").getAsDouble());
        double dp = p2 - p1, dl = Math.toRadians(place.get("lng").getAsDouble() - lon);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    private static String distText(double km) {
        return Double.isNaN(km) ? "" : km < 1 ? Math.round(km * 1000) + "m" : String.format(Locale.ROOT, "%.1fkm", km);
    }

    /** Distance filter: "" passes, else within that many km. */
    private static boolean within(String dist, double km) {
        if (dist.isEmpty()) {
            return true;
        }
        try {
            return !Double.isNaN(km) && km <= Double.parseDouble(dist);
        } catch (NumberFormatException e) {
            return true;
        }
    }

    private static String location(JsonObject place) {
        return place == null || !place.has("lat") ? "" : s(place, "lat") + "," + s(place, "lng");
    }

    // ------------------------------------------------------------------ state: likes, collections, footprints

    private List<JsonObject> ofType(int type) {
        switch (type) {
            case 1: return doctors;
            case 2: return medicines;
            case 3: return hospitals;
            case 4: return pharmacies;
            case 5: return diseases;
            case 6: return comments;
            default: return Collections.emptyList();
        }
    }

    private static String key(int type, String id, String uid) {
        return type + ":" + id + ":" + uid;
    }

    private int count(Map<String, Long> marks, int type, String id) {
        int n = 0;
        for (String k : marks.keySet()) {
            if (k.startsWith(type + ":" + id + ":")) {
                n++;
            }
        }
        return n;
    }

    private int likeCount(int type, JsonObject e) {
        return n(e, "likenum") + count(likes, type, s(e, "id"));
    }

    private boolean liked(int type, JsonObject e, String uid) {
        return likes.containsKey(key(type, s(e, "id"), uid));
    }

    private boolean collected(int type, JsonObject e, String uid) {
        return collects.containsKey(key(type, s(e, "id"), uid));
    }

    /** Footprint types follow the personal lists: 1 doctor, 2 medicine, 3 hospital, 4 pharmacy, 5 disease, 6 article. */
    private void footprint(String uid, int type, String id) {
        if (user(uid) == null) {
            return;
        }
        footprints.removeIf(f -> s(f, "uid").equals(uid) && n(f, "type") == type && s(f, "id").equals(id));
        footprints.add(0, o("uid", uid, "type", type, "id", id, "time", System.currentTimeMillis()));
    }

    private void logSearch(Req r, String type, String keyword) {
        String uid = r.s("userId");
        if (!keyword.isEmpty() && user(uid) != null) {
            searchLog.add(0, new String[]{uid, type, keyword});
        }
    }

    // ------------------------------------------------------------------ views (JSON keys = the beans' field names)

    private JsonObject hospitalOf(JsonObject doctor) {
        return byId(hospitals, s(doctor, "hospitalId"));
    }

    private JsonObject doctor(JsonObject d, Req r, String uid) {
        JsonObject h = hospitalOf(d);
        JsonObject o = copy(d, "id", "doctorName", "deptName", "departmentName", "pic", "grade", "expertIn", "practiceExperience", "hospitalId");
        put(o, "star", n(d, "grade") / 2.0);
        put(o, "hospitalName", s(h, "hospitalName"));
        put(o, "hosplitalName", s(h, "hospitalName"));
        put(o, "hospAddress", s(h, "address"));
        put(o, "location", location(h));
        put(o, "dist", distText(km(r, h)));
        put(o, "likenum", likeCount(1, d));
        put(o, "likeYes", liked(1, d, uid));
        put(o, "memcollNot", collected(1, d, uid));
        return o;
    }

    private JsonObject hospital(JsonObject h, Req r, String uid) {
        JsonObject o = copy(h, "id", "hospitalName", "hospitalLevel", "hospitalType", "hospitalNature", "address", "phone",
                "hospImg", "introduction", "details", "url", "grade");
        put(o, "hospiltalNature", s(h, "hospitalNature"));
        put(o, "star", n(h, "grade") / 2.0);
        put(o, "location", location(h));
        put(o, "dist", distText(km(r, h)));
        put(o, "goodDept", String.join("、", strings(h.getAsJsonArray("keyDepts"))));
        put(o, "likenumInt", likeCount(3, h));
        put(o, "likeNum", liked(3, h, uid) ? 1 : 0);
        put(o, "collect", collected(3, h, uid) ? 1 : 0);
        put(o, "likeYes", liked(3, h, uid));
        put(o, "memcollNot", collected(3, h, uid));
        return o;
    }

    private JsonObject medicine(JsonObject m, String uid) {
        JsonObject o = copy(m, "id", "drugName", "abbreviatedName", "norm", "medicalNo", "imageUrl", "retailPrice", "companyName",
                "productPlace", "drugStorage", "productSort", "insuranceSort", "reagentType", "services", "prodesc", "proparts",
                "taboo", "careful", "badReaction", "drugInter", "pharmEffect", "grade");
        put(o, "likenumInt", likeCount(2, m));
        put(o, "likeYes", liked(2, m, uid));
        put(o, "memcollNot", collected(2, m, uid));
        put(o, "collectNum", count(collects, 2, s(m, "id")));
        put(o, "commentsNum", topComments(2, s(m, "id")).size());
        put(o, "pv", reads.getOrDefault("2:" + s(m, "id"), 0));
        return o;
    }

    private JsonObject pharmacy(JsonObject p, Req r, String uid) {
        JsonObject o = copy(p, "id", "storeName", "address", "phone", "image", "insuranceSort", "scale", "grade");
        put(o, "location", location(p));
        put(o, "dist", distText(km(r, p)));
        put(o, "likenumInt", likeCount(4, p));
        put(o, "likeYes", liked(4, p, uid));
        put(o, "memcollNot", collected(4, p, uid));
        return o;
    }

    private JsonObject disease(JsonObject d, String uid) {
        JsonObject o = copy(d, "id", "diseaseName", "alias", "bodyName", "diseaseSymptom", "pic", "infect", "medicare",
                "multiplePeople", "remark", "departmentName", "cureRate", "treatmentCycle", "cost", "clinicalMan", "cure");
        put(o, "body", s(d, "bodyName"));
        put(o, "likenum", likeCount(5, d));
        put(o, "likenumInt", likeCount(5, d));
        put(o, "collectnum", count(collects, 5, s(d, "id")));
        put(o, "islike", liked(5, d, uid));
        put(o, "iscoll", collected(5, d, uid));
        put(o, "memcollNot", collected(5, d, uid));
        put(o, "pv", reads.getOrDefault("5:" + s(d, "id"), 0));
        return o;
    }

    private JsonObject article(JsonObject a) {
        JsonObject o = copy(a, "id", "type", "title", "titileX", "pic", "commCreator", "creationTime", "hotspot", "storeid", "content");
        put(o, "readnum", n(a, "readnum") + reads.getOrDefault("6:" + s(a, "id"), 0));
        put(o, "commCreateDatetime", time(a.get("creationTime").getAsLong(), "yyyy-MM-dd"));
        return o;
    }

    private JsonObject view(int type, JsonObject e, Req r, String uid) {
        switch (type) {
            case 1: return doctor(e, r, uid);
            case 2: return medicine(e, uid);
            case 3: return hospital(e, r, uid);
            case 4: return pharmacy(e, r, uid);
            case 5: return disease(e, uid);
            default: return article(e);
        }
    }

    /** Other names the personal list beans give to the same fields: {their name, the name in the views}. */
    private static final String[][] PERSONAL_ALIASES = {{"hospital_name", "hospitalName"}, {"hospital_hospitalLevel", "hospitalLevel"},
            {"hospital_hospitalNature", "hospitalNature"}, {"hispitalNature", "hospitalNature"}, {"hospitalNatrue", "hospitalNature"},
            {"dept_name", "deptName"}, {"department_name", "departmentName"}, {"expert_in", "expertIn"}, {"drug_prodesc", "prodesc"},
            {"drug_insuranceSort", "insuranceSort"}, {"disease_alias", "alias"}, {"diseaseAlias", "alias"},
            {"disease_multiplePeople", "multiplePeople"}, {"diseaseBody", "bodyName"}};

    /** The flat item of the personal lists (PerCollection/PerLike/PerFoot beans): location is metres there. */
    private JsonObject personal(int type, JsonObject e, Req r, String uid, long when) {
        JsonObject o = view(type, e, r, uid);
        JsonObject place = type == 1 ? hospitalOf(e) : e;
        String[] names = {"", "doctorName", "drugName", "hospitalName", "storeName", "diseaseName", "title"};
        put(o, "name", s(e, names[type]));
        put(o, "userId", n(e, "id"));
        put(o, "likeNum", type == 6 ? 0 : likeCount(type, e));
        put(o, "islike", type != 6 && liked(type, e, uid));
        put(o, "iscoll", type != 6 && collected(type, e, uid));
        if (place != null && place.has("lat")) {
            double km = km(r, place);
            put(o, "location", Double.isNaN(km) ? "0" : String.valueOf(Math.round(km * 1000)));
            put(o, "latitude", s(place, "lat"));
            put(o, "longitude", s(place, "lng"));
            put(o, "longtiude", s(place, "lng"));
        }
        if (type == 1) {
            put(o, "hospitalLevel", s(place, "hospitalLevel"));
            put(o, "hospitalNature", s(place, "hospitalNature"));
        } else if (type == 3) {
            put(o, "departmentName", s(o, "goodDept"));
        }
        put(o, "pic", s(e, type == 2 ? "imageUrl" : type == 3 ? "hospImg" : type == 4 ? "image" : "pic"));
        for (String[] alias : PERSONAL_ALIASES) {
            if (o.has(alias[1])) {
                o.add(alias[0], o.get(alias[1]).deepCopy());
            }
        }
        put(o, "commCreateDatetime", time(when, "yyyy-MM-dd HH:mm"));
        return o;
    }

    private JsonObject comment(JsonObject c, String uid) {
        JsonObject u = user(s(c, "uid"));
        boolean anonymous = "1".equals(s(c, "anonymous")) || u == null;
        JsonObject o = copy(c, "id", "uid", "objectId", "type", "content", "disease", "deptName", "doctorName", "satisDegree",
                "startLever", "professionalSkill", "server", "cureCurative", "submitTime", "parentid", "anonymous");
        put(o, "compre", n(c, "startLever"));
        put(o, "fromUser", anonymous ? "匿名用户" : s(u, "nickname"));
        put(o, "userPic", anonymous ? "" : s(u, "avatar"));
        put(o, "picList", c.has("pics") ? c.get("pics") : new JsonArray());
        put(o, "likenum", likeCount(6, c));
        put(o, "whetherLike", liked(6, c, uid));
        put(o, "likeYes", liked(6, c, uid));
        put(o, "classType", s(c, "type"));
        if (n(c, "parentid") > 0) {
            put(o, "parentName", s(user(s(c, "parentid")), "nickname"));
        }
        List<JsonObject> replies = replies(s(c, "id"));
        put(o, "commentsNum", replies.size());
        List<JsonObject> brief = new ArrayList<>();
        for (JsonObject reply : replies.subList(0, Math.min(2, replies.size()))) {
            brief.add(o("content", s(reply, "content"), "fromUser", s(user(s(reply, "uid")), "nickname")));
        }
        put(o, "commReplyList", brief);
        JsonObject target = byId(ofType(n(c, "type")), s(c, "objectId"));
        if (target != null) {
            switch (n(c, "type")) {
                case 1:
                    put(o, "doctor", copy(doctor(target, null, uid), "id", "doctorName", "deptName", "departmentName", "grade", "hospitalName", "pic"));
                    break;
                case 2:
                    put(o, "drug", copy(target, "id", "drugName", "companyName", "grade", "imageUrl", "retailPrice"));
                    break;
                case 3:
                    put(o, "hospital", copy(target, "id", "hospitalName", "hospitalLevel", "grade", "hospImg"));
                    break;
                case 4:
                    put(o, "drugStore", copy(target, "id", "storeName", "phone", "grade", "image"));
                    break;
                default:
                    break;
            }
        }
        return o;
    }

    // ------------------------------------------------------------------ cities and dictionaries

    private static JsonObject area(JsonObject a, String father) {
        JsonObject o = copy(a, "id", "tbDoctorAreaName", "tbDoctorAreaCode", "pinyin", "initial", "jpin");
        put(o, "fatherCity", father);
        return o;
    }

    /** All cities for an empty keyword, else the cities and districts whose name or pinyin matches it. */
    private List<JsonObject> areas(String keyword) {
        String k = keyword.toLowerCase(Locale.ROOT);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : cities) {
            if (k.isEmpty() || matches(c, k)) {
                l.add(area(c, null));
            }
            if (!k.isEmpty()) {
                for (JsonElement d : c.getAsJsonArray("districts")) {
                    if (matches(d.getAsJsonObject(), k)) {
                        l.add(area(d.getAsJsonObject(), s(c, "tbDoctorAreaName")));
                    }
                }
            }
        }
        return l;
    }

    private static boolean matches(JsonObject a, String k) {
        return s(a, "tbDoctorAreaName").contains(k) || s(a, "pinyin").startsWith(k) || s(a, "jpin").startsWith(k);
    }

    private JsonObject hotCities() {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : cities) {
            if (c.get("hot").getAsBoolean()) {
                l.add(o("id", n(c, "id"), "cityName", s(c, "tbDoctorAreaName"), "tbDoctorAreaCode", s(c, "tbDoctorAreaCode")));
            }
        }
        return ok(l);
    }

    /** Province → city → district tree of the city picker. */
    private JsonObject provinces() {
        Map<String, JsonObject> provinces = new LinkedHashMap<>();
        for (JsonObject c : cities) {
            String name = s(c, "province");
            JsonObject p = provinces.get(name);
            if (p == null) {
                p = o("tbDoctorAreaName", name, "tbDoctorAreaCode", s(c, "tbDoctorAreaCode").substring(0, 2) + "0000", "cities", new JsonArray());
                provinces.put(name, p);
            }
            JsonArray districts = new JsonArray();
            for (JsonElement d : c.getAsJsonArray("districts")) {
                districts.add(copy(d.getAsJsonObject(), "tbDoctorAreaName", "tbDoctorAreaCode"));
            }
            p.getAsJsonArray("cities").add(o("tbDoctorAreaName", s(c, "tbDoctorAreaName"), "tbDoctorAreaCode", s(c, "tbDoctorAreaCode"),
                    "fatherCity", name, "cities", districts));
        }
        return ok(new ArrayList<>(provinces.values()));
    }

    /** The districts of a city (or of a district's city) for the area filters. */
    private JsonObject cityDate(String name) {
        JsonObject c = cityOf(areaName(name));
        List<JsonObject> districts = new ArrayList<>();
        List<JsonObject> father = new ArrayList<>();
        if (c != null) {
            for (JsonElement d : c.getAsJsonArray("districts")) {
                JsonObject a = area(d.getAsJsonObject(), s(c, "tbDoctorAreaName"));
                a.addProperty("fatherId", n(c, "id"));
                districts.add(a);
            }
            JsonObject f = area(c, null);
            f.addProperty("fatherId", 0);
            father.add(f);
        }
        return ok(o("city", districts, "fatherCity", father));
    }

    private List<String> departments() {
        Set<String> names = new LinkedHashSet<>();
        for (JsonObject h : hospitals) {
            for (JsonElement d : h.getAsJsonArray("depts")) {
                names.addAll(strings(d.getAsJsonObject().getAsJsonArray("secReList")));
            }
        }
        return new ArrayList<>(names);
    }

    private JsonObject diseaseSort() {
        List<JsonObject> l = new ArrayList<>();
        List<String> bodies = strings(db.getAsJsonArray("bodies"));
        for (int i = 0; i < bodies.size(); i++) {
            l.add(o("dictNo", String.valueOf(i + 1), "dictName", bodies.get(i)));
        }
        return ok(l);
    }

    private JsonObject drugSort() {
        Set<String> reagents = new LinkedHashSet<>();
        for (JsonObject m : medicines) {
            reagents.add(s(m, "reagentType"));
        }
        return ok(o("insuMap", keyValuesFrom("0", "非医保", "1", "医保甲类", "2", "医保乙类"),
                "prodMap", keyValuesFrom("0", "非处方药", "1", "处方药"),
                "reagMap", keyValues(new ArrayList<>(reagents))));
    }

    private static List<JsonObject> keyValuesFrom(String... kv) {
        List<JsonObject> l = new ArrayList<>();
        for (int i = 0; i < kv.length; i += 2) {
            l.add(o("key", kv[i], "value", kv[i + 1]));
        }
        return l;
    }

    /** Screening tree: the top categories for an empty dictNo, that node itself for type "2" (a sub-item), else its children; each with its own children. */
    private JsonObject classify(String type, String dictNo) {
        JsonObject self = dictNo.isEmpty() ? null : find(db.getAsJsonArray("classify"), dictNo);
        JsonArray nodes = new JsonArray();
        if (dictNo.isEmpty()) {
            nodes = db.getAsJsonArray("classify");
        } else if (self != null && type.equals("2")) {
            nodes.add(self);
        } else if (self != null && self.has("clList")) {
            nodes = self.getAsJsonArray("clList");
        }
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : nodes) {
            JsonObject n = e.getAsJsonObject();
            JsonObject o = node(n);
            put(o, "dictValue", s(n, "dictValue"));
            List<JsonObject> cl = new ArrayList<>();
            if (n.has("clList")) {
                for (JsonElement c : n.getAsJsonArray("clList")) {
                    cl.add(node(c.getAsJsonObject()));
                }
            }
            put(o, "clList", cl);
            l.add(o);
        }
        return ok(l);
    }

    private static JsonObject node(JsonObject n) {
        return o("dictNo", s(n, "dictNo"), "dictName", s(n, "dictName"), "dictImg", s(n, "dictImg"), "type", s(n, "type"));
    }

    private static JsonObject find(JsonArray nodes, String dictNo) {
        for (JsonElement e : nodes) {
            JsonObject n = e.getAsJsonObject();
            if (s(n, "dictNo").equals(dictNo)) {
                return n;
            }
            if (n.has("clList")) {
                JsonObject found = find(n.getAsJsonArray("clList"), dictNo);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private JsonObject banners(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject b : list("banners")) {
            if ((r.s("position").isEmpty() || s(b, "position").equals(r.s("position")))
                    && (r.s("sector").isEmpty() || s(b, "sector").equals(r.s("sector")))
                    && (s(b, "city").isEmpty() || inCity(r.s("city"), o("city", s(b, "city"))))) {
                JsonObject o = copy(b, "id", "title", "imgUrl", "linkedType", "linkedId");
                put(o, "XBannerUrl", s(b, "imgUrl"));
                l.add(o);
            }
        }
        return ok(o("img", l, "items", l));
    }

    // ------------------------------------------------------------------ home and search

    private JsonObject nearAll(Req r) {
        String q = r.s("searchName"), uid = r.s("userId"), city = r.s("city");
        List<JsonObject> doct = new ArrayList<>(), hosp = new ArrayList<>(), dise = new ArrayList<>(), drug = new ArrayList<>(), news = new ArrayList<>();
        for (JsonObject d : byDistance(doctors, r, true)) {
            if (inCity(city, hospitalOf(d)) && has(q, d, DOCTOR_TEXT)) {
                doct.add(doctor(d, r, uid));
            }
        }
        for (JsonObject h : byDistance(hospitals, r, false)) {
            if (inCity(city, h) && has(q, h, HOSPITAL_TEXT)) {
                hosp.add(hospital(h, r, uid));
            }
        }
        for (JsonObject d : diseases) {
            if (has(q, d, DISEASE_TEXT)) {
                dise.add(disease(d, uid));
            }
        }
        for (JsonObject m : medicines) {
            if (has(q, m, MEDICINE_TEXT)) {
                drug.add(medicine(m, uid));
            }
        }
        for (JsonObject a : articles) {
            if (has(q, a, ARTICLE_TEXT)) {
                news.add(article(a));
            }
        }
        JsonObject data = o("doctTotal", doct.size(), "hospTotal", hosp.size(), "diseTotal", dise.size(), "drugTotal", drug.size(), "newsTotal", news.size());
        put(data, "doct", doct.subList(0, Math.min(5, doct.size())));
        put(data, "hosp", hosp.subList(0, Math.min(5, hosp.size())));
        put(data, "dise", dise.subList(0, Math.min(5, dise.size())));
        put(data, "drug", drug.subList(0, Math.min(5, drug.size())));
        put(data, "news", news.subList(0, Math.min(5, news.size())));
        return ok(data);
    }

    private List<JsonObject> byDistance(List<JsonObject> l, Req r, boolean viaHospital) {
        List<JsonObject> sorted = new ArrayList<>(l);
        sorted.sort(Comparator.comparingDouble(e -> {
            double km = km(r, viaHospital ? hospitalOf(e) : e);
            return Double.isNaN(km) ? 0 : km;
        }));
        return sorted;
    }

    private JsonObject hotWords(String type) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject w : list("hotWords")) {
            if (s(w, "type").equals(type)) {
                l.add(o("keyword", s(w, "keyword")));
            }
        }
        return ok(l);
    }

    private JsonObject searchLog(String uid, String type) {
        Set<String> words = new LinkedHashSet<>();
        for (String[] log : searchLog) {
            if (log[0].equals(uid) && (type.isEmpty() || log[1].equals(type)) && words.size() < 10) {
                words.add(log[2]);
            }
        }
        List<JsonObject> l = new ArrayList<>();
        for (String w : words) {
            l.add(o("keyword", w));
        }
        return ok(l);
    }

    /** Names of the searched kind containing the typed text: "0" doctors, "1" hospitals, "2" medicines, "3" diseases, "4" articles, "" all. */
    private JsonObject suggest(String str, String type) {
        Set<String> words = new LinkedHashSet<>();
        if (!str.isEmpty()) {
            addNames(words, str, type, "0", doctors, "doctorName", "departmentName");
            addNames(words, str, type, "1", hospitals, "hospitalName");
            addNames(words, str, type, "2", medicines, "drugName", "abbreviatedName");
            addNames(words, str, type, "3", diseases, "diseaseName", "alias");
            addNames(words, str, type, "4", articles, "title");
        }
        List<JsonObject> l = new ArrayList<>();
        for (String w : words) {
            if (l.size() < 10) {
                l.add(o("keyword", w));
            }
        }
        if (l.isEmpty()) {
            l.add(o("keyword", "暂无结果"));
        }
        return ok(l);
    }

    private static void addNames(Set<String> words, String str, String type, String kind, List<JsonObject> l, String... keys) {
        if (!type.isEmpty() && !type.equals(kind)) {
            return;
        }
        for (JsonObject e : l) {
            for (String k : keys) {
                if (s(e, k).contains(str)) {
                    words.add(s(e, k));
                }
            }
        }
    }

    /** The tab of the combined results with the most matches in the city: 0 doctors, 1 medicines, 2 hospitals, 3 diseases, 4 pharmacies, 5 articles. */
    private JsonObject chief(String q, String city) {
        int[] counts = new int[6];
        for (JsonObject d : doctors) counts[0] += inCity(city, hospitalOf(d)) && has(q, d, DOCTOR_TEXT) ? 1 : 0;
        for (JsonObject m : medicines) counts[1] += has(q, m, MEDICINE_TEXT) ? 1 : 0;
        for (JsonObject h : hospitals) counts[2] += inCity(city, h) && has(q, h, HOSPITAL_TEXT) ? 1 : 0;
        for (JsonObject d : diseases) counts[3] += has(q, d, DISEASE_TEXT) ? 1 : 0;
        for (JsonObject p : pharmacies) counts[4] += inCity(city, p) && has(q, p, PHARMACY_TEXT) ? 1 : 0;
        for (JsonObject a : articles) counts[5] += has(q, a, ARTICLE_TEXT) ? 1 : 0;
        int best = 0;
        for (int i = 1; i < counts.length; i++) {
            if (counts[i] > counts[best]) {
                best = i;
            }
        }
        return ok(best);
    }

    // ------------------------------------------------------------------ doctors and hospitals

    /** rank: "1" score first, "2" nearest first, else the data order. */
    private void sort(List<JsonObject> l, Req r, String rankValue, boolean viaHospital, int type) {
        if (rankValue.equals("1")) {
            l.sort((a, b) -> n(b, "grade") != n(a, "grade") ? n(b, "grade") - n(a, "grade") : likeCount(type, b) - likeCount(type, a));
        } else if (rankValue.equals("2")) {
            l.sort(Comparator.comparingDouble(e -> {
                double km = km(r, viaHospital ? hospitalOf(e) : e);
                return Double.isNaN(km) ? Double.MAX_VALUE : km;
            }));
        }
    }

    private boolean inDepartment(String dept, JsonObject h, String name) {
        if (dept.isEmpty() || dept.equals("全部")) {
            return true;
        }
        if (dept.equals(name) || h == null) {
            return dept.equals(name);
        }
        for (JsonElement d : h.getAsJsonArray("depts")) {
            JsonObject dj = d.getAsJsonObject();
            if (s(dj, "department").equals(dept) && (name == null || strings(dj.getAsJsonArray("secReList")).contains(name))) {
                return true;
            }
            if (name == null && strings(dj.getAsJsonArray("secReList")).contains(dept)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject doctorList(Req r) {
        String uid = r.s("userId"), q = r.s("searchName");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject d : doctors) {
            JsonObject h = hospitalOf(d);
            boolean inHospital = r.s("hospId").isEmpty() ? inCity(r.s("city"), h) : s(d, "hospitalId").equals(r.s("hospId"));
            if (inHospital && within(r.s("dist"), km(r, h))
                    && inDepartment(r.s("department"), h, s(d, "departmentName"))
                    && inDepartment(r.s("pdept"), h, s(d, "departmentName"))
                    && inList(r.s("title"), s(d, "deptName"))
                    && inList(r.s("level"), s(h, "hospitalLevel"), s(h, "hospitalType"), s(h, "hospitalNature"))
                    && has(q, d, DOCTOR_TEXT) && inDict(r.s("dictNo"), d)) {
                found.add(d);
            }
        }
        logSearch(r, "0", q);
        sort(found, r, r.s("rank"), true, 1);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject d : found) {
            l.add(doctor(d, r, uid));
        }
        rank(l);
        return ok(page(l, r));
    }

    private JsonObject doctorDetails(Req r) {
        JsonObject d = byId(doctors, r.s("id"));
        if (d == null) {
            return fail("该医生不存在");
        }
        footprint(r.s("userId"), 1, r.s("id"));
        return ok(o("doctor", doctor(d, r, r.s("userId")), "outcall", d.get("outcall")));
    }

    private JsonObject hospitalList(Req r) {
        String uid = r.s("userId"), q = r.s("search");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject h : hospitals) {
            if (inCity(r.s("city"), h) && within(r.s("dist"), km(r, h)) && inDepartment(r.s("dept"), h, null)
                    && inList(r.s("level"), s(h, "hospitalLevel"), s(h, "hospitalType"), s(h, "hospitalNature"))
                    && has(q, h, HOSPITAL_TEXT) && inDict(r.s("dictNo"), h)) {
                found.add(h);
            }
        }
        logSearch(r, "1", q);
        sort(found, r, r.s("rank"), false, 3);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject h : found) {
            l.add(hospital(h, r, uid));
        }
        rank(l);
        return ok(page(l, r));
    }

    private JsonObject hospitalDetails(Req r) {
        JsonObject h = byId(hospitals, r.s("hospId"));
        if (h == null) {
            return fail("该医院不存在");
        }
        footprint(r.s("userId"), 3, r.s("hospId"));
        return ok(o("hospdel", hospital(h, r, r.s("userId"))));
    }

    private List<JsonObject> doctorsOf(String hospId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject d : doctors) {
            if (s(d, "hospitalId").equals(hospId)) {
                l.add(d);
            }
        }
        return l;
    }

    private JsonObject deptAndDoc(String hospId) {
        JsonObject h = byId(hospitals, hospId);
        if (h == null) {
            return fail("该医院不存在");
        }
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement d : h.getAsJsonArray("depts")) {
            List<String> secs = strings(d.getAsJsonObject().getAsJsonArray("secReList"));
            int doctorsIn = 0;
            for (JsonObject doc : doctorsOf(hospId)) {
                doctorsIn += secs.contains(s(doc, "departmentName")) ? 1 : 0;
            }
            List<JsonObject> sec = new ArrayList<>();
            for (String name : secs) {
                sec.add(o("department", name));
            }
            l.add(o("department", s(d.getAsJsonObject(), "department"), "deptFirDoct", doctorsIn, "secReList", sec));
        }
        return ok(o("dept", l));
    }

    private JsonObject keyDept(String hospId) {
        JsonObject h = byId(hospitals, hospId);
        if (h == null) {
            return fail("该医院不存在");
        }
        List<JsonObject> l = new ArrayList<>();
        for (String name : strings(h.getAsJsonArray("keyDepts"))) {
            l.add(o("department", name));
        }
        return ok(o("id", n(h, "id"), "department", "重点科室", "secReList", l));
    }

    /** The hospital's departments that have doctors here, with those doctors. */
    private JsonObject goodDept(String hospId) {
        Map<String, List<JsonObject>> byDept = new LinkedHashMap<>();
        for (JsonObject d : doctorsOf(hospId)) {
            byDept.computeIfAbsent(s(d, "departmentName"), k -> new ArrayList<>())
                    .add(copy(d, "id", "doctorName", "deptName", "departmentName", "grade", "pic"));
        }
        List<JsonObject> l = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> e : byDept.entrySet()) {
            l.add(o("department", e.getKey(), "doctList", e.getValue()));
        }
        return ok(l);
    }

    // ------------------------------------------------------------------ medicines and pharmacies

    private JsonObject medicineList(Req r) {
        String uid = r.s("userId"), q = r.s("searchName"), rankValue = r.s("rank"), classify = r.s("classify");
        boolean reagent = !rankValue.isEmpty() && !rankValue.equals("1") && !rankValue.equals("2") && !rankValue.equals("全部");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject m : medicines) {
            if ((!reagent || s(m, "reagentType").equals(rankValue))
                    && (r.s("productSort").isEmpty() || s(m, "productSort").equals(r.s("productSort")))
                    && (r.s("insurance").isEmpty() || s(m, "insuranceSort").equals(r.s("insurance")))
                    && (classify.equals("全部") || has(classify, m, "classify", "classifyGroup", "drugName", "prodesc"))
                    && has(q, m, "drugName", "abbreviatedName", "companyName", "prodesc") && inDict(r.s("dictNo"), m)) {
                found.add(m);
            }
        }
        logSearch(r, "2", q);
        if (rankValue.equals("2")) {
            found.sort((a, b) -> likeCount(2, b) - likeCount(2, a));
        } else {
            sort(found, r, rankValue, false, 2);
        }
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : found) {
            l.add(medicine(m, uid));
        }
        return ok(page(l, r));
    }

    private JsonObject medicineDetails(Req r) {
        JsonObject m = byId(medicines, r.s("id"));
        if (m == null) {
            return fail("该药品不存在");
        }
        reads.merge("2:" + r.s("id"), 1, Integer::sum);
        footprint(r.s("userId"), 2, r.s("id"));
        return ok(medicine(m, r.s("userId")));
    }

    private JsonObject pharmacyList(Req r) {
        String uid = r.s("userId"), q = r.s("searchName");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : pharmacies) {
            if (inCity(r.s("city"), p) && within(r.s("dist"), km(r, p))
                    && (r.s("insurance").isEmpty() || s(p, "insuranceSort").equals(r.s("insurance")))
                    && has(q, p, PHARMACY_TEXT)) {
                found.add(p);
            }
        }
        sort(found, r, r.s("rank"), false, 4);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : found) {
            l.add(pharmacy(p, r, uid));
        }
        rank(l);
        return ok(page(l, r));
    }

    private JsonObject pharmacyDetails(Req r) {
        JsonObject p = byId(pharmacies, r.s("id"));
        if (p == null) {
            return fail("该药房不存在");
        }
        footprint(r.s("userId"), 4, r.s("id"));
        return ok(pharmacy(p, r, r.s("userId")));
    }

    // ------------------------------------------------------------------ diseases

    private JsonObject diseaseList(Req r) {
        String uid = r.s("userId"), q = r.s("search"), body = r.s("body");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject d : diseases) {
            if ((body.isEmpty() || body.equals("全部") || s(d, "bodyName").equals(body))
                    && has(q, d, DISEASE_TEXT) && inDict(r.s("dictNo"), d)) {
                l.add(disease(d, uid));
            }
        }
        logSearch(r, "3", q);
        return ok(page(l, r));
    }

    private JsonObject diseaseDetails(Req r) {
        JsonObject d = byId(diseases, r.s("disId"));
        if (d == null) {
            return fail("该疾病不存在");
        }
        reads.merge("5:" + r.s("disId"), 1, Integer::sum);
        footprint(r.s("userId"), 5, r.s("disId"));
        return ok(disease(d, r.s("userId")));
    }

    private JsonObject diseasePart(String id, String... keys) {
        JsonObject d = byId(diseases, id);
        if (d == null) {
            return fail("该疾病不存在");
        }
        JsonObject o = copy(disease(d, ""), keys);
        if (keys[0].equals("medicalguide")) {
            put(o, "medicalguide", s(d, "medicalGuide"));
        }
        return ok(o);
    }

    private JsonObject sameBody(String body) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject d : diseases) {
            if (s(d, "bodyName").equals(body)) {
                l.add(copy(d, "id", "diseaseName"));
            }
        }
        return ok(l);
    }

    private JsonObject inspectionsOf(String disId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject i : inspections) {
            if (strings(i.getAsJsonArray("diseases")).contains(disId)) {
                l.add(o("inspectId", n(i, "id"), "inspectName", s(i, "inspectName")));
            }
        }
        return ok(o("items", l));
    }

    private JsonObject inspection(String id) {
        JsonObject i = byId(inspections, id);
        if (i == null) {
            return fail("该检查不存在");
        }
        List<String> ids = strings(i.getAsJsonArray("diseases"));
        List<JsonObject> dise = new ArrayList<>(), insp = new ArrayList<>();
        for (JsonObject d : diseases) {
            if (ids.contains(s(d, "id"))) {
                dise.add(disease(d, ""));
            }
        }
        for (JsonObject other : inspections) {
            if (other != i) {
                insp.add(inspectionView(other));
            }
        }
        return ok(o("inspect", inspectionView(i), "diseList", dise, "inspList", insp));
    }

    private static JsonObject inspectionView(JsonObject i) {
        JsonObject o = copy(i, "id", "inspectName", "inspectBody", "inspectDepa", "referencePrice", "emptyStomach", "inspectInfo",
                "inspectEffect", "needAttent", "inspectProcess");
        put(o, "url", "");
        return o;
    }

    // ------------------------------------------------------------------ articles

    private List<JsonObject> articlesInOrder() {
        List<JsonObject> l = new ArrayList<>(articles);
        l.sort((a, b) -> n(b, "storeid") != n(a, "storeid") ? n(b, "storeid") - n(a, "storeid")
                : Long.compare(b.get("creationTime").getAsLong(), a.get("creationTime").getAsLong()));
        return l;
    }

    private JsonObject articleList(Req r) {
        String type = r.s("typeVal"), q = r.s("search");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject a : articlesInOrder()) {
            if ((type.isEmpty() || type.equals("0") || s(a, "type").equals(type))
                    && has(q, a, ARTICLE_TEXT) && inDict(r.s("dictNo"), a)) {
                l.add(article(a));
            }
        }
        logSearch(r, "4", q);
        return ok(page(l, r));
    }

    private JsonObject articleDetails(Req r) {
        List<JsonObject> ordered = articlesInOrder();
        JsonObject a = byId(ordered, r.s("id"));
        if (a == null) {
            return fail("该资讯不存在");
        }
        reads.merge("6:" + r.s("id"), 1, Integer::sum);
        footprint(r.s("userId"), 6, r.s("id"));
        int i = ordered.indexOf(a);
        JsonObject o = article(a);
        JsonObject prev = i > 0 ? ordered.get(i - 1) : null, next = i < ordered.size() - 1 ? ordered.get(i + 1) : null;
        put(o, "preInformId", prev == null ? 0 : n(prev, "id"));
        put(o, "preInformTitle", prev == null ? "没有了" : s(prev, "title"));
        put(o, "nextInformId", next == null ? 0 : n(next, "id"));
        put(o, "nextInformTitle", next == null ? "没有了" : s(next, "title"));
        return ok(o);
    }

    // ------------------------------------------------------------------ comments

    private List<JsonObject> topComments(int type, String objectId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : comments) {
            if (n(c, "type") == type && s(c, "objectId").equals(objectId)) {
                l.add(c);
            }
        }
        l.sort((a, b) -> Long.compare(b.get("submitTime").getAsLong(), a.get("submitTime").getAsLong()));
        return l;
    }

    private List<JsonObject> replies(String commentId) {
        List<JsonObject> l = topComments(5, commentId);
        Collections.reverse(l);
        return l;
    }

    /** An item's reviews (types 1-4, filtered by satisfaction 1-5, newest first) or a review's replies (type 5, oldest first). */
    private JsonObject commentList(Req r) {
        int type = r.i("type", 0), degree = r.i("satisDegree", 0);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : type == 5 ? replies(r.s("objectId")) : topComments(type, r.s("objectId"))) {
            if (degree == 0 || n(c, "satisDegree") == degree) {
                l.add(comment(c, r.s("userId")));
            }
        }
        return ok(o("list", slice(l, r), "total", l.size()));
    }

    private JsonObject commentCounts(Req r) {
        int[] counts = new int[6];
        List<JsonObject> l = topComments(r.i("type", 0), r.s("objectId"));
        for (JsonObject c : l) {
            counts[Math.max(0, Math.min(5, n(c, "satisDegree")))]++;
        }
        return ok(o("sumNum", l.size(), "bast", counts[5], "good", counts[4], "general", counts[3], "bad", counts[2], "noChop", counts[1]));
    }

    private static double average(List<JsonObject> l, String key) {
        double sum = 0;
        for (JsonObject c : l) {
            sum += n(c, key);
        }
        return l.isEmpty() ? 0 : Math.round(sum / l.size() * 10) / 10.0;
    }

    /** Score chart of an item: the averages of its reviews (ten-point scale) and the share of items of its kind it beats. */
    private JsonObject appraise(Req r) {
        int type = r.i("type", 0);
        List<JsonObject> l = topComments(type, r.s("objectId"));
        double skill = average(l, "professionalSkill"), server = average(l, "server"), cure = average(l, "cureCurative");
        double mine = average(l, "startLever");
        int lower = 0, all = 0;
        for (JsonObject e : ofType(type)) {
            if (!s(e, "id").equals(r.s("objectId"))) {
                all++;
                lower += average(topComments(type, s(e, "id")), "startLever") < mine ? 1 : 0;
            }
        }
        return ok(o("compre", (int) Math.round(skill + server + cure), "professionalSkill", skill, "server", server, "cureCurative", cure,
                "percentage", (all == 0 ? 0 : lower * 100 / all) + "%"));
    }

    private JsonObject hotComments(Req r) {
        int type = r.i("type", 0);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : comments) {
            if (n(c, "type") != 5 && (type == 0 || n(c, "type") == type)) {
                l.add(c);
            }
        }
        l.sort((a, b) -> {
            int heat = likeCount(6, b) + replies(s(b, "id")).size() - likeCount(6, a) - replies(s(a, "id")).size();
            return heat != 0 ? heat : Long.compare(b.get("submitTime").getAsLong(), a.get("submitTime").getAsLong());
        });
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : slice(l, r)) {
            out.add(comment(c, r.s("userId")));
        }
        return ok(out);
    }

    private JsonObject commentDetails(Req r) {
        JsonObject c = byId(comments, r.s("id"));
        return c == null ? fail("该评论不存在") : ok(comment(c, r.s("userId")));
    }

    private JsonObject addComment(Req r) {
        JsonObject u = user(r.s("userId"));
        if (u == null) {
            return fail("未登录");
        }
        int type = r.i("type", 0);
        if (byId(type == 5 ? comments : ofType(type), r.s("objectId")) == null) {
            return fail("评论对象不存在");
        }
        if (r.s("content").isEmpty()) {
            return fail("请填写评论内容");
        }
        List<String> pics = new ArrayList<>();
        for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
            String name = "comments/" + System.nanoTime() + "-" + f.getKey();
            files.put(name, f.getValue());
            pics.add(name);
        }
        JsonObject c = o("id", nextId(comments), "type", type, "objectId", r.i("objectId", 0), "uid", n(u, "id"),
                "anonymous", r.s("anonymous").equals("1") ? "1" : "0", "content", r.s("content"), "disease", r.s("disease"),
                "deptName", r.s("deptName"), "doctorName", r.s("doctorName"), "satisDegree", r.i("satisDegree", 0),
                "startLever", r.i("startLever", 0), "professionalSkill", r.i("professionalSkill", 0), "server", r.i("server", 0),
                "cureCurative", r.i("cureCurative", 0), "submitTime", System.currentTimeMillis(), "parentid", r.i("parentId", 0), "pics", pics);
        comments.add(c);
        return ok(type == 5 ? "回复成功" : "评价成功", true);
    }

    private static int nextId(List<JsonObject> l) {
        int max = 0;
        for (JsonObject e : l) {
            max = Math.max(max, n(e, "id"));
        }
        return max + 1;
    }

    /** Like (likeNum) or collect (collect): state 1 adds, 0 removes; type 1 doctor, 2 medicine, 3 hospital, 4 pharmacy, 5 disease, 6 review. */
    private JsonObject toggle(Req r, Map<String, Long> marks, String sign, String added, String removed) {
        String uid = r.s("userId");
        if (user(uid) == null) {
            return fail("未登录");
        }
        int type = r.i("type", 0);
        if (byId(ofType(type), r.s("obId")) == null) {
            return fail("操作对象不存在");
        }
        String k = key(type, r.s("obId"), uid);
        boolean on = r.s("state").equals("1");
        if (on) {
            marks.putIfAbsent(k, System.currentTimeMillis());
        } else {
            marks.remove(k);
        }
        return ok(on ? added : removed, o(sign, true));
    }

    private JsonObject upload(Req r) {
        try {
            files.put(r.s("filePath"), Base64.getMimeDecoder().decode(r.s("base64")));
            return ok("上传成功", true);
        } catch (IllegalArgumentException e) {
            return fail("图片格式错误");
        }
    }

    private JsonObject submit(Req r, String kind, String msg) {
        if (user(r.s("userId")) == null) {
            return fail("未登录");
        }
        JsonObject o = o("kind", kind, "time", System.currentTimeMillis(), "files", new ArrayList<>(r.files.keySet()));
        for (Map.Entry<String, String> e : r.p.entrySet()) {
            put(o, e.getKey(), e.getValue());
        }
        System.out.println("[" + kind + "] " + o);
        return ok(msg, true);
    }

    // ------------------------------------------------------------------ users and codes

    private JsonObject user(String id) {
        return id.isEmpty() ? null : byId(users, id);
    }

    private JsonObject userBy(String key, String value) {
        if (value.isEmpty()) {
            return null;
        }
        for (JsonObject u : users) {
            if (s(u, key).equals(value)) {
                return u;
            }
        }
        return null;
    }

    private JsonObject userByPhone(String phone) {
        return userBy("phone", phone);
    }

    private JsonObject byOpenid(String type, String openid) {
        return userBy(type.equals("2") ? "qqopenid" : "wxopenid", openid);
    }

    private static boolean isPhone(String s) {
        return s.matches("1\\d{10}");
    }

    private static boolean isEmail(String s) {
        return s.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /** Makes a code for a phone or address and prints it: the SMS / e-mail gateway stand-in. */
    private void makeCode(String channel, String to) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codes.put(to, code);
        System.out.println("[" + channel + "] " + to + " -> " + code);
    }

    private boolean codeOk(String to, String code) {
        return !code.isEmpty() && code.equals(codes.get(to));
    }

    /** The user part of a login answer (LoginBean.DataBean.User). */
    private static JsonObject loginUser(JsonObject u) {
        JsonObject o = copy(u, "id", "phone", "nickname", "avatar", "wxopenid", "qqopenid", "city");
        put(o, "userId", s(u, "id"));
        put(o, "username", s(u, "phone"));
        put(o, "mobile", s(u, "phone"));
        put(o, "boundTel", s(u, "phone"));
        put(o, "boundEmail", s(u, "email"));
        put(o, "email", s(u, "email"));
        put(o, "briday", s(u, "birthday"));
        put(o, "appCity", s(u, "city"));
        return o;
    }

    private static String passwordProblem(String p1, String p2) {
        if (p1.length() < 6 || p1.length() > 16) {
            return "密码长度为6-16位";
        }
        return p1.equals(p2) ? null : "两次输入的密码不一致";
    }

    /** register/sendCode: userType "0" SMS, "1" e-mail; sendType "1" needs an unused number, "0" a registered one. */
    private JsonObject sendCode(Req r) {
        String to = r.s("username");
        boolean email = r.s("userType").equals("1");
        if (email ? !isEmail(to) : !isPhone(to)) {
            return fail(email ? "请输入正确邮箱号" : "请输入正确手机号");
        }
        JsonObject owner = userBy(email ? "email" : "phone", to);
        if (r.s("sendType").equals("1") && owner != null) {
            return fail(email ? "该邮箱已被绑定" : "该手机号已注册");
        }
        if (r.s("sendType").equals("0") && owner == null) {
            return fail(email ? "该邮箱未绑定" : "该手机号未注册");
        }
        makeCode(email ? "email" : "sms", to);
        return ok("验证码已发送", true);
    }

    private JsonObject register(Req r) {
        String phone = r.s("phone");
        if (!isPhone(phone)) {
            return fail("请输入正确手机号");
        }
        if (userByPhone(phone) != null) {
            return fail("该手机号已注册");
        }
        if (!codeOk(phone, r.s("phoneCode"))) {
            return fail("验证码错误");
        }
        String problem = passwordProblem(r.s("password"), r.s("password"));
        if (problem != null) {
            return fail(problem);
        }
        newUser(phone, r.s("password"), "用户" + phone.substring(7), "");
        return ok("注册成功", true);
    }

    private JsonObject newUser(String phone, String pwd, String nickname, String avatar) {
        JsonObject u = o("id", nextId(users), "phone", phone, "pwd", pwd, "nickname", nickname, "avatar", avatar, "email", "",
                "birthday", "", "city", "", "wxopenid", "", "qqopenid", "", "realname", "", "idNum", "");
        users.add(u);
        return u;
    }

    private JsonObject login(Req r) {
        String name = r.s("username");
        JsonObject u = isEmail(name) ? userBy("email", name) : userByPhone(name);
        if (u == null) {
            return fail("该账号未注册");
        }
        if (s(u, "pwd").isEmpty() || !s(u, "pwd").equals(r.s("password"))) {
            return fail("密码错误");
        }
        return ok("登录成功", o("user", loginUser(u)));
    }

    /** register/upUser (plain-string answer): type "3" reset a forgotten password, "0" change it, "1" bind a phone, "2" bind an e-mail. */
    private JsonObject upUser(Req r) {
        String type = r.s("type"), to = r.s("username");
        JsonObject u = type.equals("3") ? userByPhone(to) : user(r.s("userId"));
        if (u == null) {
            return fail(type.equals("3") ? "该手机号未注册" : "未登录");
        }
        if (!codeOk(to, r.s("code"))) {
            return fail("验证码错误");
        }
        if (type.equals("0") || type.equals("3")) {
            if (!s(u, "phone").equals(to)) {
                return fail("手机号与账号不符");
            }
            String problem = passwordProblem(r.s("password"), r.s("password"));
            if (problem != null) {
                return fail(problem);
            }
            u.addProperty("pwd", r.s("password"));
            return ok("密码修改成功", true);
        }
        String field = type.equals("2") ? "email" : "phone";
        JsonObject owner = userBy(field, to);
        if (owner != null && owner != u) {
            return fail(type.equals("2") ? "该邮箱已被绑定" : "该手机号已被绑定");
        }
        u.addProperty(field, to);
        return ok("绑定成功", true);
    }

    private Raw captchaImage(String uid) {
        String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        codes.put("captcha:" + uid, code);
        System.out.println("[captcha] " + uid + " -> " + code);
        return new Raw("image/png", png(100, 40, 0xF2F2F2, code));
    }

    private boolean captchaOk(Req r, String codeKey) {
        return codeOk("captcha:" + r.s("uid"), r.s(codeKey));
    }

    private JsonObject captchaThenSms(Req r) {
        if (!captchaOk(r, "code")) {
            return fail("图形验证码错误");
        }
        if (!isPhone(r.s("phone"))) {
            return fail("请输入正确手机号");
        }
        makeCode("sms", r.s("phone"));
        return ok("验证码已发送", true);
    }

    private JsonObject captchaThenEmail(Req r) {
        if (!captchaOk(r, "code")) {
            return fail("图形验证码错误");
        }
        if (userBy("email", r.s("email")) == null) {
            return fail("该邮箱未绑定");
        }
        makeCode("email", r.s("email"));
        return ok("验证码已发送", true);
    }

    private JsonObject verify(String to, String code) {
        if (!codeOk(to, code)) {
            return fail("验证码错误");
        }
        verified.add(to);
        return ok("验证成功", true);
    }

    /** Setting a password while logged out needs the phone or address verified by code first. */
    private JsonObject resetVerified(String field, String to, Req r) {
        if (!verified.contains(to)) {
            return fail("请先完成验证");
        }
        JsonObject answer = resetPassword(userBy(field, to), r.s("newPw1"), r.s("newPw2"));
        if (s(answer, "retcode").equals(OK)) {
            verified.remove(to);
        }
        return answer;
    }

    private JsonObject resetPassword(JsonObject u, String p1, String p2) {
        if (u == null) {
            return fail("账号不存在");
        }
        String problem = passwordProblem(p1, p2);
        if (problem != null) {
            return fail(problem);
        }
        u.addProperty("pwd", p1);
        return ok("密码设置成功", true);
    }

    private JsonObject changePassword(Req r) {
        JsonObject u = user(r.s("userId"));
        if (u == null) {
            return fail("未登录");
        }
        if (!s(u, "pwd").equals(r.s("oldPword"))) {
            return fail("原密码错误");
        }
        return resetPassword(u, r.s("newPword"), r.s("newPword2"));
    }

    private JsonObject initialPassword(Req r) {
        JsonObject u = user(r.s("userId"));
        if (u == null) {
            return fail("未登录");
        }
        if (!s(u, "pwd").isEmpty()) {
            return fail("已设置过密码");
        }
        return resetPassword(u, r.s("pWord"), r.s("pWord2"));
    }

    private JsonObject emailOfAccount(Req r) {
        JsonObject u = userByPhone(r.s("phone"));
        return u != null && s(u, "email").equals(r.s("number")) ? ok("验证成功", true) : fail("邮箱与账号不符");
    }

    private JsonObject sendBindEmail(Req r) {
        JsonObject u = user(r.s("userId"));
        if (u == null) {
            return fail("未登录");
        }
        if (!captchaOk(r, "picCode")) {
            return fail("图形验证码错误");
        }
        String email = r.s("email");
        if (!isEmail(email)) {
            return fail("请输入正确邮箱号");
        }
        JsonObject owner = userBy("email", email);
        if (owner != null && owner != u) {
            return fail("该邮箱已被绑定");
        }
        makeCode("email", email);
        return ok("验证码已发送至邮箱", true);
    }

    private JsonObject bindContact(Req r, String field, String to, String code, String msg) {
        JsonObject u = user(r.s("userId"));
        if (u == null) {
            return fail("未登录");
        }
        if (field.equals("phone") ? !isPhone(to) : !isEmail(to)) {
            return fail(field.equals("phone") ? "请输入正确手机号" : "请输入正确邮箱号");
        }
        // The app asks for the new phone's SMS code with the account's current number, so it goes there.
        if (!codeOk(field.equals("phone") ? s(u, "phone") : to, code)) {
            return fail("验证码错误");
        }
        JsonObject owner = userBy(field, to);
        if (owner != null && owner != u) {
            return fail(field.equals("phone") ? "该手机号已被绑定" : "该邮箱已被绑定");
        }
        u.addProperty(field, to);
        return ok(msg, true);
    }

    private JsonObject verifyOldPhone(Req r) {
        JsonObject u = user(r.s("userId"));
        if (u == null) {
            return fail("未登录");
        }
        if (!s(u, "phone").equals(r.s("phone"))) {
            return fail("手机号与账号不符");
        }
        return verify(r.s("phone"), r.s("phoneCode"));
    }

    /** The unionid (else openid) in the profile the sign-in SDK returned. */
    private static String openid(String userMap) {
        try {
            JsonObject m = new JsonParser().parse(userMap).getAsJsonObject();
            return !s(m, "unionid").isEmpty() ? s(m, "unionid") : s(m, "openid");
        } catch (RuntimeException e) {
            return "";
        }
    }

    private JsonObject thirdLogin(Req r) {
        JsonObject u = byOpenid(r.s("type"), openid(r.s("userMap")));
        return u == null ? fail("该账号未绑定手机号") : ok("登录成功", o("user", loginUser(u)));
    }

    /** data "0": this phone already has another account of that kind, "1": new phone (set a password), "2": bind to the existing user. */
    private JsonObject judgeBind(Req r) {
        if (!isPhone(r.s("phone"))) {
            return fail("请输入正确手机号");
        }
        JsonObject u = userByPhone(r.s("phone"));
        if (u == null) {
            return ok("该手机号未注册", "1");
        }
        String field = r.s("type").equals("2") ? "qqopenid" : "wxopenid";
        return s(u, field).isEmpty() ? ok("可以绑定", "2") : ok(r.s("type").equals("2") ? "该手机号已绑定其他QQ账号" : "该手机号已绑定其他微信账号", "0");
    }

    private JsonObject firstThirdBinding(Req r) {
        String phone = r.s("phone"), id = openid(r.s("userMap"));
        if (!codeOk(phone, r.s("code"))) {
            return fail("验证码错误");
        }
        if (id.isEmpty()) {
            return fail("授权信息无效");
        }
        JsonObject u = userByPhone(phone);
        if (u == null) {
            String problem = passwordProblem(r.s("pwd"), r.s("pwd"));
            if (problem != null) {
                return fail(problem);
            }
            u = newUser(phone, r.s("pwd"), r.s("nickname").isEmpty() ? "用户" + phone.substring(7) : r.s("nickname"), r.s("avatar"));
        }
        u.addProperty(r.s("type").equals("2") ? "qqopenid" : "wxopenid", id);
        return ok("绑定成功", o("user", loginUser(u)));
    }

    /** A signed-in user binds WeChat ("1") or QQ ("2"): data "true" bound, "false" with the reason. */
    private JsonObject thirdBinding(Req r) {
        JsonObject u = user(r.s("userId"));
        if (u == null) {
            return fail("未登录");
        }
        String id = openid(r.s("userMap"));
        JsonObject owner = byOpenid(r.s("type"), id);
        if (id.isEmpty() || owner != null && owner != u) {
            return ok(id.isEmpty() ? "授权信息无效" : "该账号已绑定其他用户", "false");
        }
        u.addProperty(r.s("type").equals("2") ? "qqopenid" : "wxopenid", id);
        return ok("绑定成功", "true");
    }

    private JsonObject thirdUntie(Req r) {
        JsonObject u = user(r.s("userId"));
        if (u == null) {
            return fail("未登录");
        }
        u.addProperty(r.s("type").equals("1") ? "wxopenid" : "qqopenid", "");
        return ok("解绑成功", "true");
    }

    /** UserBean: a profile, with fans / follows / likes received and whether the viewer follows this user. */
    private JsonObject userData(String id, String viewer) {
        JsonObject u = user(id);
        if (u == null) {
            return fail("用户不存在");
        }
        int[] counts = followCounts(id);
        int fans = counts[0], gens = counts[1], liked = 0;
        for (JsonObject c : comments) {
            liked += s(c, "uid").equals(id) ? count(likes, 6, s(c, "id")) : 0;
        }
        JsonObject o = copy(u, "id", "nickname", "avatar", "city", "realname");
        put(o, "boundTel", s(u, "phone"));
        put(o, "boundEmail", s(u, "email"));
        put(o, "briday", s(u, "birthday"));
        put(o, "appCity", s(u, "city"));
        put(o, "pwd", s(u, "pwd").isEmpty() ? "" : "******");
        put(o, "wxopenid", s(u, "wxopenid").isEmpty() ? "0" : s(u, "wxopenid"));
        put(o, "qqopenid", s(u, "qqopenid").isEmpty() ? "0" : s(u, "qqopenid"));
        put(o, "organizingDataStatus", s(u, "realname").isEmpty() ? "0" : "1");
        put(o, "agentnotupgrade", s(u, "idNum"));
        put(o, "fansNum", String.valueOf(fans));
        put(o, "genNum", String.valueOf(gens));
        put(o, "likeNum", String.valueOf(liked));
        put(o, "gen", follows.contains(viewer + ":" + id));
        return ok(o);
    }

    private JsonObject setField(Req r, String field, String value, String empty) {
        JsonObject u = user(r.s("userId"));
        if (u == null) {
            return fail("未登录");
        }
        if (value.isEmpty()) {
            return fail(empty);
        }
        if (field.equals("nickname") && value.length() > 16) {
            return fail("昵称不能超过16个字");
        }
        u.addProperty(field, value);
        return ok("修改成功", true);
    }

    private JsonObject realName(Req r) {
        JsonObject u = user(r.s("userId"));
        if (u == null) {
            return fail("未登录");
        }
        if (r.s("reanlName").isEmpty() || !r.s("idNum").matches("\\d{17}[\\dXx]")) {
            return fail("请输入正确的身份证号码");
        }
        u.addProperty("realname", r.s("reanlName"));
        u.addProperty("idNum", r.s("idNum"));
        return userData(r.s("userId"), r.s("userId"));
    }

    private JsonObject follow(Req r) {
        String uid = r.s("uid"), to = r.s("toUser");
        if (user(uid) == null) {
            return fail("未登录");
        }
        if (user(to) == null || uid.equals(to)) {
            return fail(uid.equals(to) ? "不能关注自己" : "用户不存在");
        }
        if (r.s("type").equals("1")) {
            follows.add(uid + ":" + to);
            return ok("关注成功", true);
        }
        follows.remove(uid + ":" + to);
        return ok("已取消关注", true);
    }

    /** FansBean: the user's fans (or the people the user follows). */
    private JsonObject fans(Req r, boolean fansOf) {
        String uid = r.s("uid");
        List<JsonObject> l = new ArrayList<>();
        for (String f : follows) {
            String[] pair = f.split(":");
            String other = fansOf ? pair[0] : pair[1];
            JsonObject u = user(other);
            if ((fansOf ? pair[1] : pair[0]).equals(uid) && u != null) {
                int[] counts = followCounts(other);
                l.add(o("toUserId", n(u, "id"), "toUserName", s(u, "nickname"), "toUserPic", s(u, "avatar"),
                        "fans", counts[0], "generator", counts[1], "isGenerator", follows.contains(uid + ":" + other)));
            }
        }
        return ok(slice(l, r));
    }

    /** {fans, followed}: how many follow this user and how many this user follows. */
    private int[] followCounts(String id) {
        int[] counts = new int[2];
        for (String f : follows) {
            counts[0] += f.endsWith(":" + id) ? 1 : 0;
            counts[1] += f.startsWith(id + ":") ? 1 : 0;
        }
        return counts;
    }

    /** Likes the user's reviews received, newest first. */
    private List<Object[]> praisesOf(String uid) {
        List<Object[]> l = new ArrayList<>();
        for (Map.Entry<String, Long> like : likes.entrySet()) {
            String[] k = like.getKey().split(":");
            JsonObject c = k[0].equals("6") ? byId(comments, k[1]) : null;
            if (c != null && s(c, "uid").equals(uid) && user(k[2]) != null) {
                l.add(new Object[]{c, user(k[2]), like.getValue()});
            }
        }
        l.sort((a, b) -> Long.compare((Long) b[2], (Long) a[2]));
        return l;
    }

    private JsonObject praises(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (Object[] p : praisesOf(r.s("uid"))) {
            JsonObject c = (JsonObject) p[0], u = (JsonObject) p[1];
            JsonArray pics = c.has("pics") ? c.getAsJsonArray("pics") : new JsonArray();
            l.add(o("toUserId", n(u, "id"), "toUserName", s(u, "nickname"), "toUserPic", s(u, "avatar"),
                    "pic", pics.size() > 0 ? pics.get(0).getAsString() : "", "commCreateDatetime", time((Long) p[2], "yyyy-MM-dd HH:mm")));
        }
        return ok(slice(l, r));
    }

    /** NoticeBean: type "1" system notices, "2" replies to the user's reviews, "3" likes on them. */
    private JsonObject notices(Req r) {
        String uid = r.s("userId"), type = r.s("type");
        List<JsonObject> l = new ArrayList<>();
        if (type.equals("1")) {
            for (JsonObject n : list("notices")) {
                JsonObject o = copy(n, "title", "content", "commCreateDatetime");
                l.add(o);
                put(o, "fromUserId", 0);
                put(o, "fromUserName", "系统消息");
                put(o, "userPic", "");
                put(o, "commPic", "");
                put(o, "objectId", n(n, "id"));
            }
        } else if (type.equals("2")) {
            for (JsonObject c : comments) {
                JsonObject parent = n(c, "type") == 5 ? byId(comments, s(c, "objectId")) : null;
                boolean toMe = parent != null && (s(parent, "uid").equals(uid) || s(c, "parentid").equals(uid));
                if (toMe && !s(c, "uid").equals(uid)) {
                    JsonObject from = user(s(c, "uid"));
                    l.add(o("title", "回复了你", "content", s(c, "content"), "fromUserId", n(from, "id"), "fromUserName", s(from, "nickname"),
                            "userPic", s(from, "avatar"), "objectId", n(parent, "id"), "commPic", "",
                            "commCreateDatetime", time(c.get("submitTime").getAsLong(), "yyyy-MM-dd HH:mm")));
                }
            }
        } else {
            for (Object[] p : praisesOf(uid)) {
                JsonObject c = (JsonObject) p[0], from = (JsonObject) p[1];
                l.add(o("title", "赞了你的评价", "content", s(c, "content"), "fromUserId", n(from, "id"), "fromUserName", s(from, "nickname"),
                        "userPic", s(from, "avatar"), "objectId", n(c, "id"), "commPic", "",
                        "commCreateDatetime", time((Long) p[2], "yyyy-MM-dd HH:mm")));
            }
        }
        return ok(o("list", slice(l, r)));
    }

    private JsonObject myComments(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : comments) {
            if (s(c, "uid").equals(r.s("uid")) && (r.s("type").isEmpty() || s(c, "type").equals(r.s("type")))) {
                JsonObject o = comment(c, r.s("uid"));
                put(o, "diseaseName", s(c, "disease"));
                put(o, "submitTime", time(c.get("submitTime").getAsLong(), "yyyy-MM-dd HH:mm:ss"));
                l.add(o);
            }
        }
        l.sort((a, b) -> b.get("submitTime").getAsString().compareTo(a.get("submitTime").getAsString()));
        return ok(page(l, r));
    }

    /** The marks (likes or collections) of a user for one kind, newest first: {entity, time}. */
    private List<Object[]> marked(Map<String, Long> marks, String uid, int type) {
        List<Object[]> l = new ArrayList<>();
        if (marks == null) {
            for (JsonObject f : footprints) {
                JsonObject e = byId(type == 6 ? articles : ofType(type), s(f, "id"));
                if (s(f, "uid").equals(uid) && n(f, "type") == type && e != null) {
                    l.add(new Object[]{e, f.get("time").getAsLong()});
                }
            }
            return l;
        }
        for (Map.Entry<String, Long> m : type > 5 ? Collections.<String, Long>emptyMap().entrySet() : marks.entrySet()) {
            String[] k = m.getKey().split(":");
            JsonObject e = k[0].equals(String.valueOf(type)) && k[2].equals(uid) ? byId(ofType(type), k[1]) : null;
            if (e != null) {
                l.add(0, new Object[]{e, m.getValue()});
            }
        }
        return l;
    }

    /** userSetUp/getAllCollect | getAllUpthumbs | getAllFootprint (marks null): type 1 doctor ... 6 article. */
    private JsonObject personalList(Req r, Map<String, Long> marks) {
        if (user(r.s("uid")) == null) {
            return fail("未登录");
        }
        int type = r.i("type", 1);
        List<JsonObject> l = new ArrayList<>();
        for (Object[] m : marked(marks, r.s("uid"), type)) {
            l.add(personal(type, (JsonObject) m[0], r, r.s("uid"), (Long) m[1]));
        }
        return ok(page(l, r));
    }

    /** The older collection / like screens: comSatis picks the kind, the answer holds it under its own list name. */
    private JsonObject oldList(Req r, Map<String, Long> marks, int[] types, String[] names) {
        String uid = r.s("userId");
        if (user(uid) == null) {
            return fail("未登录");
        }
        int which = r.i("comSatis", 1);
        if (which < 1 || which >= types.length) {
            return fail("类型错误");
        }
        return ok(o(names[which], slice(stampedViews(marks, uid, types[which], r, false), r)));
    }

    /** The views of what the user marked (footprints when marks is null), each with the time it was marked. */
    private List<JsonObject> stampedViews(Map<String, Long> marks, String uid, int type, Req r, boolean rawTime) {
        List<JsonObject> l = new ArrayList<>();
        for (Object[] m : marked(marks, uid, type)) {
            JsonObject o = view(type, (JsonObject) m[0], r, uid);
            put(o, "commCreateDatetime", rawTime ? m[1] : time((Long) m[1], "yyyy-MM-dd HH:mm"));
            put(o, "blank1", time((Long) m[1], "yyyy-MM-dd HH:mm"));
            l.add(o);
        }
        return l;
    }

    /** record/getRecord: comSatis "0" doctors, "1" hospitals, "2" medicines, "3" diseases. */
    private JsonObject records(Req r) {
        String uid = r.s("userId");
        if (user(uid) == null) {
            return fail("未登录");
        }
        int which = r.i("comSatis", 0);
        String[] names = {"DocList", "HosList", "DrugList", "DisList"};
        if (which < 0 || which > 3) {
            return fail("类型错误");
        }
        List<JsonObject> items = slice(stampedViews(null, uid, RECORD_TYPES[which], r, which == 2), r);
        return ok(o("f" + names[which], items, "F" + names[which], items));
    }

    private JsonObject deleteRecords(Req r) {
        String uid = r.s("userId");
        if (user(uid) == null) {
            return fail("未登录");
        }
        int which = r.i("comSatis", -1);
        if (which < 0 || which > 3) {
            return fail("类型错误");
        }
        List<String> ids = new ArrayList<>();
        for (String id : r.s("typeId").split(",")) {
            ids.add(id.trim());
        }
        footprints.removeIf(f -> s(f, "uid").equals(uid) && n(f, "type") == RECORD_TYPES[which] && ids.contains(s(f, "id")));
        return ok("删除成功", true);
    }

    private JsonObject version(String current) {
        JsonObject v = db.getAsJsonObject("version");
        JsonObject o = copy(v, "newestVersion", "newestVersionDetailed", "updateUrl", "openStatus", "remarks", "size");
        put(o, "mustUpdate", compareVersions(current, s(v, "minVersion")) < 0 ? "1" : "0");
        return ok(o);
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ------------------------------------------------------------------ pictures

    /** A flat-coloured PNG, with the digits drawn in a 3x5 block font when given (the picture captcha). */
    private static byte[] png(int w, int h, int rgb, String digits) {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                img.setRGB(x, y, rgb & 0xFFFFFF);
            }
        }
        int scale = 4, x0 = 10;
        for (char c : digits.toCharArray()) {
            String glyph = FONT[c - '0'];
            for (int i = 0; i < 15; i++) {
                if (glyph.charAt(i) == '1') {
                    for (int dy = 0; dy < scale; dy++) {
                        for (int dx = 0; dx < scale; dx++) {
                            img.setRGB(x0 + (i % 3) * scale + dx, 10 + (i / 3) * scale + dy, 0x333333);
                        }
                    }
                }
            }
            x0 += 4 * scale + 4;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", bos);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bos.toByteArray();
    }
}
