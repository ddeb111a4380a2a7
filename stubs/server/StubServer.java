// Stand-in for the app's backend server (the real one can't be had): a small HTTP server on the
// JDK's com.sun.net.httpserver, state in memory, seeded from stubs/server/data.json.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

public class StubServer {
    private static final Logger LOG = Logger.getLogger("StubServer");
    private static final String DIR = "stubs/server/";
    private static final long IDLE_MS = 30 * 60 * 1000L;
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");

    private final HttpServer http;
    private final List<Map<String, Object>> types, courses, questions, recruits, versions, levels, users;
    private final List<Map<String, Object>> orders = new ArrayList<>();
    private final List<Map<String, Object>> feedbacks = new ArrayList<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, byte[]> resources = new HashMap<>();
    private final Map<String, String> resourceTypes = new HashMap<>();
    private final Random random = new SecureRandom();
    private int seq = 1000;

    private static class Session {
        String uid;
        long seen;
    }

    @SuppressWarnings("unchecked")
    private StubServer(int port) throws IOException {
        Map<String, Object> data = (Map<String, Object>) Json.parse(
                new String(Files.readAllBytes(new File(DIR + "data.json").toPath()), UTF8));
        types = list(data.get("types"));
        courses = list(data.get("courses"));
        questions = list(data.get("questions"));
        recruits = list(data.get("recruits"));
        versions = list(data.get("versions"));
        levels = list(data.get("levels"));
        users = list(data.get("users"));
        // Each file under resources/ is served with its name (less the extension) as resource id.
        File[] files = new File(DIR + "resources").listFiles();
        for (File f : files == null ? new File[0] : files) {
            String name = f.getName();
            int dot = name.lastIndexOf('.');
            String id = dot > 0 ? name.substring(0, dot) : name;
            String ext = dot > 0 ? name.substring(dot + 1).toLowerCase() : "";
            resources.put(id, Files.readAllBytes(f.toPath()));
            resourceTypes.put(id, ext.equals("png") ? "image/png" : ext.equals("mp4") ? "video/mp4" : "image/jpeg");
        }
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
    }

    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
        System.out.println("StubServer listening on http://localhost:" + port);
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=UTF-8";
        byte[] out;
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = form(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String ctype = ex.getRequestHeaders().getFirst("Content-Type");
            boolean multipart = ctype != null && ctype.startsWith("multipart/");
            if (!multipart) {
                p.putAll(form(new String(body, UTF8)));
            }
            String method = p.get("method");
            if (path.equals("/resource/client.do") && ("read".equals(method) || "readImageThumb".equals(method))) {
                String id = p.get("resourceId");
                out = id == null ? null : resources.get(id);
                if (out == null) {
                    status = 404;
                    out = Json.write(fail("资源不存在")).getBytes(UTF8);
                } else {
                    type = resourceTypes.get(id);
                }
            } else {
                String host = ex.getRequestHeaders().getFirst("Host");
                String base = "http://" + (host != null ? host : "localhost:" + http.getAddress().getPort());
                Map<String, Object> answer = route(path + "?method=" + method, p,
                        multipart ? filePart(body, ctype) : null, cookie(ex), base);
                out = Json.write(answer).getBytes(UTF8);
            }
        } catch (RuntimeException e) {
            LOG.log(Level.WARNING, "request failed", e);
            status = 500;
            out = Json.write(fail("服务器内部错误")).getBytes(UTF8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private Map<String, Object> route(String key, Map<String, String> p, Object[] file, String sid, String base) {
        Session s = session(sid);
        Map<String, Object> me = s == null ? null : find(users, "uid", s.uid);
        if (key.contains("/business/") && me == null) {
            Map<String, Object> a = fail("登录已过期，请重新登录");
            a.put("errorCode", "SESSION_TIMEOUT");
            return a;
        }
        switch (key) {
            case "/rest/index.do?method=getIndexInfo": {
                List<Object> cs = new ArrayList<>();
                for (Map<String, Object> c : first(newest(courses), p.get("cPageSize"))) {
                    cs.add(course(c, base, me));
                }
                List<Object> qs = new ArrayList<>();
                for (Map<String, Object> q : first(newest(questions), p.get("qPageSize"))) {
                    qs.add(question(q));
                }
                return ok(obj("courseList", cs, "questionList", qs,
                        "recruitList", first(newest(recruits), p.get("rPageSize"))));
            }
            case "/rest/clientVersion.do?method=checkUpdates": {
                Map<String, Object> v = newestVersion();
                if (v == null || num(v, "versionCode") <= toInt(p.get("versionCode"), 0)) {
                    return fail("已是最新版本");
                }
                return ok(v);
            }
            case "/rest/clientVersion.do?method=getNewestVersion": {
                Map<String, Object> v = newestVersion();
                return v == null ? fail("暂无版本信息") : ok(v);
            }
            case "/rest/login.do?method=sendSmCode": {
                String mobile = trim(p.get("mobile"));
                if (!mobile.matches("\\d{11}")) {
                    return fail("手机号码格式不正确");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(mobile, code);
                LOG.info("SMS to " + mobile + ": " + code); // the SMS gateway's stand-in
                return ok(obj());
            }
            case "/rest/login.do?method=login": {
                String mobile = trim(p.get("mobile"));
                String code = smsCodes.get(mobile);
                if (code == null || !code.equals(trim(p.get("smsCode")))) {
                    return fail("验证码错误");
                }
                smsCodes.remove(mobile);
                Map<String, Object> u = find(users, "mobile", mobile);
                if (u == null) {
                    u = obj("uid", "u" + (++seq), "mobile", mobile, "personName", "", "gender", 0L,
                            "totalScore", 0L, "remainderScore", 0L, "avatarId", "", "courses", new ArrayList<>());
                    users.add(u);
                }
                Session n = new Session();
                n.uid = str(u, "uid");
                n.seen = System.currentTimeMillis();
                String id = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
                sessions.put(id, n);
                Map<String, Object> d = obj("session_id", id);
                d.putAll(profile(u));
                return ok(d);
            }
            case "/rest/login.do?method=logout":
                if (sid != null) {
                    sessions.remove(sid);
                }
                return ok(obj());
            case "/rest/business/user.do?method=getUserInfo":
                return ok(profile(me));
            case "/rest/business/user.do?method=uploadImg": {
                if (file == null) {
                    return fail("没有收到文件");
                }
                String id = "r" + (++seq);
                resources.put(id, (byte[]) file[0]);
                resourceTypes.put(id, (String) file[1]);
                me.put("avatarId", id);
                return ok(obj("avatarId", id));
            }
            case "/rest/business/userProfile.do?method=saveUserProfile": {
                String name = trim(p.get("personName"));
                String gender = trim(p.get("gender"));
                if (name.length() > 20) {
                    return fail("姓名不能超过20个字");
                }
                if (!gender.matches("[012]")) {
                    return fail("性别不正确");
                }
                me.put("personName", name);
                me.put("gender", Long.valueOf(gender));
                return ok(profile(me));
            }
            case "/rest/business/feedback.do?method=addFeedback": {
                String content = trim(p.get("content"));
                if (content.isEmpty()) {
                    return fail("请填写反馈内容");
                }
                String id = String.valueOf(++seq);
                feedbacks.add(obj("id", id, "uid", me.get("uid"), "content", content, "createTime", now()));
                return ok(obj("feedbackId", id));
            }
            case "/rest/type.do?method=getTypeListInfo":
                return ok(obj("typeList", types));
            case "/rest/course.do?method=queryCourseList": {
                // courseType "" = all, "newCourse" = type "new", "hotCourse" = type "hot"
                String t = trim(p.get("courseType")).replace("Course", "");
                List<Object> hits = new ArrayList<>();
                for (Map<String, Object> c : newest(courses)) {
                    if ((t.isEmpty() || t.equals(str(c, "type"))) && matches(p.get("keyword"), c, "title", "intro")) {
                        hits.add(course(c, base, me));
                    }
                }
                return ok(page(hits, p));
            }
            case "/rest/course.do?method=getCourse": {
                Map<String, Object> c = find(courses, "course_id", p.get("courseId"));
                return c == null ? fail("课程不存在") : ok(course(c, base, me));
            }
            case "/rest/business/course.do?method=queryMyCourseList": {
                List<Object> mine = new ArrayList<>();
                for (Object id : list(me.get("courses"))) {
                    Map<String, Object> c = find(courses, "course_id", (String) id);
                    if (c != null) {
                        mine.add(course(c, base, me));
                    }
                }
                return ok(page(mine, p));
            }
            case "/rest/question.do?method=querySize": {
                String typeId = trim(p.get("typeId"));
                int n = 0;
                for (Map<String, Object> q : questions) {
                    if (typeId.isEmpty() || typeId.equals(str(q, "typeId"))) {
                        n++;
                    }
                }
                return ok(obj("totalCount", n));
            }
            case "/rest/question.do?method=queryQuestionList":
            case "/rest/business/question.do?method=queryMyQuestionList": {
                String typeId = trim(p.get("typeId"));
                String uid = key.contains("/business/") ? str(me, "uid") : "";
                List<Object> hits = new ArrayList<>();
                for (Map<String, Object> q : newest(questions)) {
                    if ((typeId.isEmpty() || typeId.equals(str(q, "typeId")))
                            && (uid.isEmpty() || uid.equals(str(q, "uid")))
                            && matches(p.get("keyword"), q, "title", "content")) {
                        hits.add(question(q));
                    }
                }
                return ok(page(hits, p));
            }
            case "/rest/question.do?method=getQuestion": {
                Map<String, Object> q = find(questions, "id", p.get("questionId"));
                if (q == null) {
                    return fail("问题不存在");
                }
                q.put("readCount", num(q, "readCount") + 1);
                if (me != null && me.get("uid").equals(q.get("uid"))) {
                    q.put("unreadCount", 0L);
                }
                List<Object> answers = new ArrayList<>();
                for (Map<String, Object> a : StubServer.<Map<String, Object>>list(q.get("answers"))) {
                    Map<String, Object> v = new LinkedHashMap<>(a);
                    v.put("userName", userName(str(a, "uid")));
                    answers.add(v);
                }
                Map<String, Object> d = question(q);
                d.put("answers", answers);
                return ok(d);
            }
            case "/rest/business/question.do?method=addQuestion": {
                String title = trim(p.get("title"));
                String content = trim(p.get("content"));
                if (title.isEmpty() || content.isEmpty()) {
                    return fail("标题和内容不能为空");
                }
                if (find(types, "id", p.get("typeId")) == null) {
                    return fail("问题分类不存在");
                }
                String id = String.valueOf(++seq);
                questions.add(obj("id", id, "typeId", p.get("typeId"), "title", title, "content", content,
                        "uid", me.get("uid"), "createTime", now(), "lastestRepliedTime", "", "readCount", 0L,
                        "unreadCount", 0L, "answers", new ArrayList<>()));
                return ok(obj("questionId", id));
            }
            case "/rest/business/question.do?method=addAnswer": {
                Map<String, Object> q = find(questions, "id", p.get("questionId"));
                String content = trim(p.get("content"));
                if (q == null) {
                    return fail("问题不存在");
                }
                if (content.isEmpty()) {
                    return fail("回答内容不能为空");
                }
                String id = String.valueOf(++seq);
                list(q.get("answers")).add(obj("id", id, "uid", me.get("uid"), "content", content, "createTime", now()));
                q.put("lastestRepliedTime", now());
                if (!me.get("uid").equals(q.get("uid"))) {
                    q.put("unreadCount", num(q, "unreadCount") + 1);
                }
                return ok(obj("answerId", id));
            }
            case "/rest/recruit.do?method=queryRecruitList":
                return ok(page(new ArrayList<Object>(newest(recruits)), p));
            case "/rest/recruit.do?method=getRecruit": {
                Map<String, Object> r = find(recruits, "id", p.get("id"));
                return r == null ? fail("招聘信息不存在") : ok(r);
            }
            case "/rest/business/order/order.do?method=createOrder": {
                Map<String, Object> c = find(courses, "course_id", p.get("courseId"));
                if (c == null) {
                    return fail("课程不存在");
                }
                if (dbl(c, "price") <= 0) {
                    return fail("免费课程无需购买");
                }
                String orderNo = new SimpleDateFormat("yyMMddHHmmss").format(new Date()) + (++seq);
                orders.add(obj("orderNo", orderNo, "courseId", c.get("course_id"), "uid", me.get("uid"),
                        "price", c.get("price"), "paid", false));
                return ok(obj("orderNo", orderNo, "price", c.get("price")));
            }
            case "/rest/business/order/payment.do?method=wxPay": {
                // Billing stand-in: hands out payment parameters but never takes money.
                String orderNo = trim(p.get("orderNo"));
                if (orderNo.isEmpty()) {
                    return fail("订单号不能为空");
                }
                return ok(obj("orderNo", orderNo, "partnerId", "1900000000",
                        "prepayId", "wx" + Long.toHexString(random.nextLong() & Long.MAX_VALUE),
                        "timeStamp", String.valueOf(System.currentTimeMillis() / 1000), "paid", false));
            }
            default:
                return fail("接口不存在: " + key);
        }
    }

    // ---- views of the state ----

    private Map<String, Object> course(Map<String, Object> c, String base, Map<String, Object> me) {
        Map<String, Object> v = new LinkedHashMap<>(c);
        String read = base + "/resource/client.do?method=";
        v.put("imgUrl", read + "readImageThumb&resourceId=" + str(c, "course_img"));
        v.put("videoUrl", str(c, "video").isEmpty() ? "" : read + "read&resourceId=" + str(c, "video"));
        v.put("free", dbl(c, "price") <= 0);
        v.put("owned", me != null && list(me.get("courses")).contains(c.get("course_id")));
        return v;
    }

    private Map<String, Object> question(Map<String, Object> q) {
        Map<String, Object> v = new LinkedHashMap<>(q);
        v.remove("answers");
        v.put("userName", userName(str(q, "uid")));
        v.put("typeName", str(find(types, "id", str(q, "typeId")), "type_name"));
        v.put("repliedCount", list(q.get("answers")).size());
        return v;
    }

    private String userName(String uid) {
        Map<String, Object> u = find(users, "uid", uid);
        return str(u, "personName").isEmpty() ? str(u, "mobile") : str(u, "personName");
    }

    /** The user's fields and the level range the total score falls in (levels sorted by minScore). */
    private Map<String, Object> profile(Map<String, Object> u) {
        long score = num(u, "totalScore");
        int at = 0;
        for (int k = 0; k < levels.size(); k++) {
            if (score >= num(levels.get(k), "minScore")) {
                at = k;
            }
        }
        Map<String, Object> lv = levels.get(at);
        Map<String, Object> next = levels.get(Math.min(at + 1, levels.size() - 1));
        return obj("uid", u.get("uid"), "mobile", u.get("mobile"), "level", at + 1, "totalScore", score,
                "remainderScore", u.get("remainderScore"), "gender", u.get("gender"), "personName", u.get("personName"),
                "avatarId", u.get("avatarId"), "minScore", lv.get("minScore"), "maxScore", lv.get("maxScore"),
                "userScore", score, "minScoreName", lv.get("name"), "maxScoreName", next.get("name"));
    }

    private Map<String, Object> newestVersion() {
        Map<String, Object> best = null;
        for (Map<String, Object> v : versions) {
            if (best == null || num(v, "versionCode") > num(best, "versionCode")) {
                best = v;
            }
        }
        return best;
    }

    private Session session(String sid) {
        Session s = sid == null ? null : sessions.get(sid);
        long now = System.currentTimeMillis();
        if (s != null && now - s.seen > IDLE_MS) {
            sessions.remove(sid);
            return null;
        }
        if (s != null) {
            s.seen = now;
        }
        return s;
    }

    // ---- small helpers ----

    private static Map<String, Object> ok(Map<String, Object> data) {
        return obj("success", true, "data", data, "errorMessage", "");
    }

    private static Map<String, Object> fail(String message) {
        return obj("success", false, "data", obj(), "errorMessage", message);
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k + 1 < kv.length; k += 2) {
            m.put((String) kv[k], kv[k + 1]);
        }
        return m;
    }

    /** One page of a list: pageNo (from 1) and pageSize (default 10) from the request. */
    private static Map<String, Object> page(List<Object> all, Map<String, String> p) {
        int no = Math.max(1, toInt(p.get("pageNo"), 1));
        int size = Math.max(1, toInt(p.get("pageSize"), 10));
        int totalPage = (all.size() + size - 1) / size;
        List<Object> items = new ArrayList<>(all.subList(Math.min((no - 1) * size, all.size()),
                Math.min(no * size, all.size())));
        return obj("list", items, "pageNo", no, "totalPage", totalPage, "totalCount", all.size(),
                "hasMore", no < totalPage);
    }

    private static List<Map<String, Object>> newest(List<Map<String, Object>> items) {
        List<Map<String, Object>> sorted = new ArrayList<>(items);
        Collections.sort(sorted, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return str(b, "createTime").compareTo(str(a, "createTime"));
            }
        });
        return sorted;
    }

    private static List<Map<String, Object>> first(List<Map<String, Object>> items, String count) {
        return items.subList(0, Math.max(0, Math.min(items.size(), toInt(count, 10))));
    }

    private static Map<String, Object> find(List<Map<String, Object>> items, String key, String value) {
        for (Map<String, Object> m : items) {
            if (str(m, key).equals(value)) {
                return m;
            }
        }
        return null;
    }

    private static boolean matches(String keyword, Map<String, Object> m, String... keys) {
        String k = trim(keyword).toLowerCase();
        for (String key : keys) {
            if (str(m, key).toLowerCase().contains(k)) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> list(Object o) {
        return o instanceof List ? (List<T>) o : new ArrayList<T>();
    }

    private static String str(Map<String, Object> m, String key) {
        Object v = m == null ? null : m.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    private static long num(Map<String, Object> m, String key) {
        return (long) dbl(m, key);
    }

    private static double dbl(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v instanceof Number ? ((Number) v).doubleValue() : 0;
    }

    private static int toInt(String s, int def) {
        try {
            return Integer.parseInt(trim(s));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static Map<String, String> form(String text) throws UnsupportedEncodingException {
        Map<String, String> m = new HashMap<>();
        for (String pair : text == null || text.isEmpty() ? new String[0] : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            m.put(URLDecoder.decode(k, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return m;
    }

    private static String cookie(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Cookie");
        for (String part : header == null ? new String[0] : header.split(";")) {
            if (part.trim().startsWith("JSESSIONID=")) {
                return part.trim().substring("JSESSIONID=".length());
            }
        }
        return null;
    }

    /** The multipart part named "file": {bytes, image content type}, or null. */
    private static Object[] filePart(byte[] body, String ctype) {
        String boundary = "--" + ctype.substring(ctype.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, LATIN1); // one char per byte, so indexes match the bytes
        int pos = text.indexOf(boundary);
        while (pos >= 0) {
            int headEnd = text.indexOf("\r\n\r\n", pos);
            int end = headEnd < 0 ? -1 : text.indexOf("\r\n" + boundary, headEnd + 4);
            if (end < 0) {
                return null;
            }
            String head = text.substring(pos, headEnd).toLowerCase();
            if (head.contains("name=\"file\"")) {
                byte[] bytes = Arrays.copyOfRange(body, headEnd + 4, end);
                String type = bytes.length > 1 && bytes[0] == (byte) 0x89 ? "image/png" : "image/jpeg";
                return new Object[] {bytes, type};
            }
            pos = end + 2;
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
