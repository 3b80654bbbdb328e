/*
 * Registers the request handlers of an in-memory server that answers the app's API. register hands
 * the server to one method per area (account, home, content, orders, interactions, profile, money,
 * company), and each calls s.on with an endpoint name and a lambda that reads StubServer.Req
 * params and answers through ok, fail, reply or list. Handlers add rows through table(name).add
 * and edit the rows that find and where return, and other handlers look those rows up again. The
 * view builders (userView, orderView, newsView, commentView) work on deep copies, so the fields
 * they add are not stored. Helpers such as notify, addPoints and markPaid write their side effects
 * into other tables.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static stubserver.StubServer.array;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.list;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.reply;
import static stubserver.StubServer.str;

/**
 * The stand-in server's endpoints, one handler each, over the server's in-memory tables.
 */
final class Endpoints {

    private Endpoints() {
    }

    /**
     * Local time as "yyyy-MM-dd HH:mm:ss". This fixed-width, year-first form makes addTime strings
     * sort in time order, which newest relies on. Its first seven characters give the year-month
     * prefix that followlist compares.
     */
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Copies the named request parameters onto a row. */
    static JsonObject put(JsonObject row, StubServer.Req r, String... keys) {
        // Keys the request did not send (absent from r.params) leave the row's field as it was, so
        // edit handlers overwrite only what the app sent. A key that was sent with an empty value
        // is still copied.
        for (String k : keys) {
            if (r.params.containsKey(k)) {
                row.addProperty(k, r.param(k));
            }
        }
        return row;
    }

    /**
     * Matches each comma-separated item exactly after trimming it, so "1, 12,3" contains "12" but
     * not "2". An empty id matches only a list that has an empty item, such as the empty string
     * itself.
     */
    static boolean contains(String csv, String id) {
        for (String s : csv.split(",")) {
            if (s.trim().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Parses through double and truncates toward zero, so "3.9" gives 3 and "-2.5" gives -2.
     * Anything Double cannot parse gives 0, and the filters, sorts and counters then treat it as
     * zero.
     */
    static int num(String s) {
        try {
            return (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Called once per server to add every group of handlers. Running account also stores the
     * customer QR image as an upload, before any request arrives.
     */
    static void register(StubServer s) {
        account(s);
        home(s);
        content(s);
        orders(s);
        interactions(s);
        profile(s);
        money(s);
        company(s);
    }

    /**
     * The HTML page at a page address the server hands out (news/, explain/ and share/...), built from the
     * stored record; null when there is no such record.
     */
    static String page(StubServer s, String path) {
        // Example: "share/course/4/9" loses its "share/" prefix and splits into course, 4 and 9,
        // so course row 4 and chapter row 9 must both exist. "news/7" looks up news row 7. A path
        // with fewer than two parts, an unknown kind or a missing row gives null.
        String[] p = path.replaceFirst("^share/", "").split("/");
        if (p.length < 2) {
            return null;
        }
        JsonObject row;
        switch (p[0]) {
            case "news":
                row = s.find("news", "newsID", p[1]);
                return row == null ? null : html(str(row, "newsTitle"), str(row, "newsContent"));
            case "explain":
                row = s.find("explains", "explainID", p[1]);
                return row == null ? null : html(str(row, "advertTitle"), str(row, "explainContent"));
            case "staff":
                row = s.find("staff", "serviceAuthID", p[1]);
                return row == null ? null : html(str(row, "authName"), str(row, "serviceClassName") + " " + str(row, "recommendMemo"));
            case "course":
                row = s.find("courses", "courseID", p[1]);
                // A course page needs the chapter id as a third part. Without it the page is null
                // even when the course exists.
                JsonObject ch = p.length < 3 ? null : s.find("chapters", "chapterID", p[2]);
                return row == null || ch == null ? null : html(str(row, "courseName") + " " + str(ch, "chapterName"), str(ch, "chapterDesc"));
            case "invite":
                row = s.find("users", "userID", p[1]);
                return row == null ? null : html(INVITE_TITLE, str(row, "nickName") + INVITE_TEXT);
            default:
                return null;
        }
    }

    /**
     * The invite page and usersharelist's share text both use these two strings, so the shared
     * link and its page read alike.
     */
    private static final String INVITE_TITLE = "邀请您加入";
    private static final String INVITE_TEXT = "邀请您一起使用";

    /**
     * Title and text are both escaped. The title is written twice, once in <title> and once in
     * <h3>.
     */
    static String html(String title, String text) {
        String t = escape(title);
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + t + "</title></head><body><h3>" + t + "</h3><p>" + escape(text) + "</p></body></html>";
    }

    static String escape(String text) {
        // The & is replaced first so that the & of a later &lt; is not escaped a second time.
        return text.replace("&", "&amp;").replace("<", "&lt;");
    }

    // ---------------- account ----------------

    /** A user as the app reads it: no passwords, with the audit states and counts the screens show. */
    static JsonObject userView(StubServer s, JsonObject user) {
        // Works on a deep copy, so dropping the password fields and adding the derived fields
        // never changes the stored user.
        JsonObject out = user.deepCopy();
        out.remove("loginPwd");
        out.remove("payPwd");
        String id = str(user, "userID");
        // Any of these three lookups may find nothing. The matching state and id fields then read
        // "0".
        JsonObject staff = s.find("staff", "userID", id);
        JsonObject company = s.find("companyAuthens", "userID", id);
        JsonObject auth = s.find("userAuths", "userID", id);
        out.addProperty("serviceAuditState", staff == null ? "0" : str(staff, "auditStatus"));
        out.addProperty("serviceAuthID", staff == null ? "0" : str(staff, "serviceAuthID"));
        out.addProperty("companyAuditState", company == null ? "0" : str(company, "auditState"));
        out.addProperty("companyAuthenID", company == null ? "0" : str(company, "companyAuthenID"));
        if (company != null) {
            for (String k : new String[]{"companyName", "legalPersonName", "telPhone", "cityName", "addressDetail", "businessLicense"}) {
                out.addProperty(k, str(company, k));
            }
        }
        out.addProperty("userAuthAuditState", auth == null ? "0" : str(auth, "auditState"));
        // isAuthen carries the raw identity audit state here. getserviceauthinfo, by contrast,
        // turns it into 1 only for state 2.
        out.addProperty("isAuthen", auth == null ? "0" : str(auth, "auditState"));
        // isNeedPwd is 1 once any pay password is stored.
        out.addProperty("isNeedPwd", str(user, "payPwd").isEmpty() ? "0" : "1");
        out.addProperty("certificateAuthCount", s.where("certificates", c -> id.equals(str(c, "userID"))).size() + "");
        out.addProperty("eduExperienceCount", s.where("eduExperiences", e -> id.equals(str(e, "userID"))).size() + "");
        if (staff != null) {
            out.addProperty("isWorking", str(staff, "isWorking"));
        }
        return out;
    }

    private static JsonObject userReply(StubServer s, JsonObject user) {
        JsonObject out = userView(s, user);
        // The tokens from issueTokens are copied onto the view as top-level fields, so login-type
        // replies carry the user and the tokens in one object.
        for (Map.Entry<String, com.google.gson.JsonElement> e : s.issueTokens(str(user, "userID")).entrySet()) {
            out.add(e.getKey(), e.getValue());
        }
        return out;
    }

    private static JsonObject newUser(StubServer s, StubServer.Req r) {
        JsonObject u = new JsonObject();
        // newId gives the next id for the users table. The nick name starts as the login name.
        // pUserID "0" marks a user no one invited; usersharelist counts invitations by this field.
        u.addProperty("userID", s.newId("users"));
        u.addProperty("loginName", r.param("loginName"));
        u.addProperty("loginPwd", r.param("loginPwd"));
        u.addProperty("nickName", r.param("loginName"));
        u.addProperty("userRole", "0");
        u.addProperty("headImg", "");
        u.addProperty("userFees", "0.00");
        u.addProperty("userPoint", "0");
        u.addProperty("registTime", now());
        u.addProperty("sex", "0");
        u.addProperty("birthday", "");
        u.addProperty("pUserID", "0");
        s.table("users").add(u);
        return u;
    }

    private static void account(StubServer s) {
        // Code types 1 and 4 are for numbers that must not be registered yet: regist and
        // registthird check type 1, and editusertel checks type 4. Type 3 is for a number that
        // must exist, and forgetuserpwd checks it. Any other type is sent without either check.
        s.on("verifycodebytel", r -> {
            String tel = r.param("userTel");
            String type = r.param("verifyCodeType");
            boolean exists = s.find("users", "loginName", tel) != null;
            if (("1".equals(type) || "4".equals(type)) && exists) {
                return fail("该手机号已注册");
            }
            if ("3".equals(type) && !exists) {
                return fail("该手机号未注册");
            }
            s.sendCode(tel, type);
            return ok();
        });
        s.on("verifycodebyuserid", r -> {
            JsonObject u = s.find("users", "userID", r.param("userID"));
            if (u == null) {
                return fail("用户不存在");
            }
            s.sendCode(str(u, "loginName"), r.param("verifyCodeType"));
            return ok();
        });
        s.on("regist", r -> {
            // The code is checked before the duplicate number. The new user gets the request's
            // deviceToken before the view is built.
            if (!s.checkCode(r.param("loginName"), "1", r.param("verifyCode"))) {
                return fail("验证码错误");
            }
            if (s.find("users", "loginName", r.param("loginName")) != null) {
                return fail("该手机号已注册");
            }
            return ok(userReply(s, put(newUser(s, r), r, "deviceToken")));
        });
        s.on("login", r -> {
            JsonObject u = s.find("users", "loginName", r.param("loginName"));
            // An unknown name and a wrong password give the same failure.
            if (u == null || !str(u, "loginPwd").equals(r.param("loginPwd"))) {
                return fail("账号或密码错误");
            }
            put(u, r, "deviceToken");
            return ok(userReply(s, u));
        });
        s.on("loginthird", r -> {
            // openType 1 selects the WeChat open id field; any other value selects the QQ one.
            String key = "1".equals(r.param("openType")) ? "wXOpenID" : "qQOpenID";
            // An empty openID is never looked up. Code 103 with no data asks the app to bind a
            // phone number, which it does through registthird.
            JsonObject u = r.param("openID").isEmpty() ? null : s.find("users", key, r.param("openID"));
            return u == null ? reply(103, "请绑定手机号", null) : ok(userReply(s, u));
        });
        s.on("registthird", r -> {
            if (!s.checkCode(r.param("loginName"), "1", r.param("verifyCode"))) {
                return fail("验证码错误");
            }
            // When the number is already registered, that account is bound to the third-party id
            // and its login password is replaced by the one sent. Otherwise a new user is made
            // from the request.
            JsonObject u = s.find("users", "loginName", r.param("loginName"));
            if (u == null) {
                u = newUser(s, r);
            }
            u.addProperty("loginPwd", r.param("loginPwd"));
            put(u, r, "nickName", "headImg", "deviceToken");
            u.addProperty("1".equals(r.param("openType")) ? "wXOpenID" : "qQOpenID", r.param("openID"));
            return ok(userReply(s, u));
        });
        s.on("forgetuserpwd", r -> {
            JsonObject u = s.find("users", "loginName", r.param("loginName"));
            // A missing user gets the same code failure as a wrong code, and the password changes
            // only after the type 3 code is checked.
            if (u == null || !s.checkCode(r.param("loginName"), "3", r.param("verifyCode"))) {
                return fail("验证码错误");
            }
            u.addProperty("loginPwd", r.param("newloginPwd"));
            return ok();
        });
        s.on("user_relogin", r -> {
            // The refresh token re_t is mapped back to a user id, and a fresh token pair is issued
            // for that user. An unknown token asks the user to log in again.
            String userID = s.userOfRefreshToken(r.param("re_t"));
            return userID == null ? fail("请重新登录") : ok(s.issueTokens(userID));
        });
        s.on("updatedevicestate", r -> {
            JsonObject u = s.find("users", "userID", r.param("userID"));
            if (u != null) {
                u.addProperty("deviceToken", r.param("deviceToken"));
            }
            return ok();
        });
        // 注销账号 (cancel): the account and its staff profile are removed, so it can no longer log in or be hired
        s.on("userlogout", r -> {
            if (!s.remove("users", "userID", r.param("userID"))) {
                return fail("用户不存在");
            }
            s.remove("staff", "userID", r.param("userID"));
            return ok();
        });
        s.on("userroleauditstate", r -> {
            JsonObject u = s.find("users", "userID", r.param("userID"));
            return u == null ? fail("用户不存在") : ok(userView(s, u));
        });
        s.on("edituserrole", r -> {
            JsonObject u = s.find("users", "userID", r.param("userID"));
            if (u == null) {
                return fail("用户不存在");
            }
            // The role is stored as sent. The reply is the user's staff row, or an empty object
            // for a user with no staff profile.
            u.addProperty("userRole", r.param("userRole"));
            JsonObject staff = s.find("staff", "userID", r.param("userID"));
            return ok(staff == null ? new JsonObject() : staff);
        });
        s.on("edituserloginpwd", r -> {
            JsonObject u = s.find("users", "userID", r.param("userID"));
            if (u == null || !str(u, "loginPwd").equals(r.param("oldLoginPwd"))) {
                return fail("原密码错误");
            }
            u.addProperty("loginPwd", r.param("loginPwd"));
            return ok();
        });
        s.on("editusertel", r -> {
            JsonObject u = s.find("users", "userID", r.param("userID"));
            if (u == null || !s.checkCode(r.param("loginName"), "4", r.param("verifyCode"))) {
                return fail("验证码错误");
            }
            u.addProperty("loginName", r.param("loginName"));
            return ok();
        });
        s.on("updatepaypwdasync", r -> {
            JsonObject u = s.find("users", "userID", r.param("userID"));
            if (u == null || !s.checkCode(str(u, "loginName"), "7", r.param("verifyCode"))) {
                return fail("验证码错误");
            }
            u.addProperty("payPwd", r.param("withdrawalPwd"));
            return ok();
        });
        s.on("logoutsetlist", r -> ok(array(s.table("cancelAccountSets"))));
        s.on("userdetail", r -> {
            JsonObject u = s.find("users", "userID", r.param("userID"));
            return u == null ? fail("用户不存在") : ok(userView(s, u));
        });
        s.on("usercenter", r -> {
            JsonObject u = s.find("users", "userID", r.param("userID"));
            if (u == null) {
                return fail("用户不存在");
            }
            JsonObject out = userView(s, u);
            String id = str(u, "userID");
            String role = str(u, "userRole");
            List<JsonObject> mine = ordersOf(s, id, role);
            // the first badge opens "to pay" (state 1) for a consumer and "to serve" (state 2) for the others
            String first = "1".equals(role) ? "1" : "2";
            // The counts come from ordersOf, so staff and company views have already dropped
            // unpaid (1) and cancelled (6) orders.
            out.addProperty("waitServiceOrderNum", mine.stream().filter(o -> first.equals(str(o, "orderState"))).count() + "");
            out.addProperty("serviceOrderNum", mine.stream().filter(o -> "3".equals(str(o, "orderState"))).count() + "");
            out.addProperty("waitCommentOrderNum", mine.stream().filter(o -> "4".equals(str(o, "orderState"))).count() + "");
            out.addProperty("finishOrderNum", mine.stream().filter(o -> "5".equals(str(o, "orderState"))).count() + "");
            out.addProperty("followNum", s.where("follows", f -> id.equals(str(f, "userID"))).size() + "");
            out.addProperty("collectNum", s.where("collects", c -> id.equals(str(c, "userID"))).size() + "");
            // Income is the sum of the user's income rows with changeType 1, formatted with two
            // decimals.
            out.addProperty("userInCome", money(s.where("incomes", i -> id.equals(str(i, "userID")) && "1".equals(str(i, "changeType")))
                    .stream().mapToDouble(i -> dbl(str(i, "accountChangeFees"))).sum()));
            return ok(out);
        });
        s.on("edituserdetail", r -> {
            JsonObject u = s.find("users", "userID", r.param("userID"));
            if (u == null) {
                return fail("用户不存在");
            }
            // The array is indexed by markType: 1 head image, 2 nick name, 3 sex, 4 birthday. Both
            // 5 and 6 write isWorking, as "1" and "0", and ignore content. Index 0 is never used,
            // so that markType can index the array directly.
            String[] fields = {"", "headImg", "nickName", "sex", "birthday", "isWorking", "isWorking"};
            int mark = r.intParam("markType", 0);
            // markType 0 (intParam's default here), a negative value, or 7 and above fails.
            if (mark <= 0 || mark >= fields.length) {
                return fail("参数错误");
            }
            u.addProperty(fields[mark], mark == 5 ? "1" : mark == 6 ? "0" : r.param("content"));
            JsonObject staff = s.find("staff", "userID", str(u, "userID"));
            // Only the working flag is mirrored onto the staff row, which staffFor filters on.
            if (staff != null && mark >= 5) {
                staff.addProperty("isWorking", str(u, "isWorking"));
            }
            return ok();
        });
        s.on("useruploadimgmultiplesheets", r -> {
            List<JsonObject> out = new ArrayList<>();
            // Each uploaded file, keyed by its field name, is stored as <name>.jpg. All six image
            // fields of the new gallery row carry that same url.
            for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
                String url = s.storeUpload(f.getKey() + ".jpg", f.getValue());
                JsonObject g = new JsonObject();
                g.addProperty("galleryID", s.newId("gallery"));
                g.addProperty("sourceImg", url);
                g.addProperty("bigImg", url);
                g.addProperty("thumbImg", url);
                g.addProperty("sourceImgUrl", url);
                g.addProperty("bigImgUrl", url);
                g.addProperty("thumbImgUrl", url);
                out.add(g);
            }
            // A request with no files fails instead of returning an empty list.
            return out.isEmpty() ? fail("请选择图片") : ok(array(out));
        });
        s.on("checksoftversion", r -> {
            JsonObject v = s.version().deepCopy();
            // On a copy of the version object, itunesUrl points at this server's download path for
            // the stored apk name.
            v.addProperty("itunesUrl", s.url() + "download/" + str(v, "apkName"));
            return ok(v);
        });
        // the service QR image is served back like an upload
        String qr = s.storeUpload("customer_qr.png", java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        s.on("customer", r -> {
            // A copy of the seeded customer object, with the url of the QR image stored when the
            // handlers were registered.
            JsonObject c = s.seedObject("customer").deepCopy();
            c.addProperty("customerImg", qr);
            return ok(c);
        });
        s.on("explainsettingurl", r -> {
            JsonObject e = s.find("explains", "explainID", r.param("explainID"));
            if (e == null) {
                return fail("暂无数据");
            }
            JsonObject out = e.deepCopy();
            // linkUrl points to this server's explain page, which page() renders from the same
            // row.
            out.addProperty("linkUrl", s.url() + "explain/" + r.param("explainID"));
            return ok(out);
        });
    }

    // ---------------- home ----------------

    private static List<JsonObject> staffFor(StubServer s, StubServer.Req r) {
        // An empty or "0" city or class means any. The class comes either as one id in
        // serviceClassID or as a comma list in serviceClassIDs, and a staff member matches when
        // its class is an item of that list.
        String city = r.param("cityID");
        String cls = r.param("serviceClassID").isEmpty() ? r.param("serviceClassIDs") : r.param("serviceClassID");
        String keys = r.param("keyWords");
        // Only approved staff (auditStatus 2) pass. keyWords matches part of the name, the class
        // name or the skill names. studeyIDs is a list of education ids. skillIDs matches when any
        // wanted skill is one of the staff's skills. isWorking -1 means either. A max age or max
        // work years of 0 or less, or an unparsable one, drops that upper bound; min bounds apply
        // whenever they are sent.
        List<JsonObject> rows = s.where("staff", st -> "2".equals(str(st, "auditStatus")) && (city.isEmpty() || "0".equals(city) || contains(str(st, "serviceCityIDs"), city))
                && (cls.isEmpty() || "0".equals(cls) || contains(cls, str(st, "serviceClassID")))
                && (keys.isEmpty() || str(st, "authName").contains(keys) || str(st, "serviceClassName").contains(keys) || str(st, "skillIDNames").contains(keys))
                && (r.param("studeyIDs").isEmpty() || contains(r.param("studeyIDs"), str(st, "educationID")))
                && (r.param("skillIDs").isEmpty() || anyOf(r.param("skillIDs"), str(st, "skillIDs")))
                && (r.param("isWorking").isEmpty() || "-1".equals(r.param("isWorking")) || r.param("isWorking").equals(str(st, "isWorking")))
                && (r.param("minAge").isEmpty() || num(str(st, "age")) >= num(r.param("minAge")))
                && (r.param("maxAge").isEmpty() || num(r.param("maxAge")) <= 0 || num(str(st, "age")) <= num(r.param("maxAge")))
                && (r.param("minWorkYears").isEmpty() || num(str(st, "workYears")) >= num(r.param("minWorkYears")))
                && (r.param("maxWorkYears").isEmpty() || num(r.param("maxWorkYears")) <= 0 || num(str(st, "workYears")) <= num(r.param("maxWorkYears"))));
        // orderType 1, 2 and 3 sort by education id, age and work years. Without one of these,
        // newOrder 1 sorts by serviceAuthID and anything else sorts by orderWeight.
        String orderBy = "1".equals(r.param("orderType")) ? "educationID" : "2".equals(r.param("orderType")) ? "age" : "3".equals(r.param("orderType")) ? "workYears" : "1".equals(r.param("newOrder")) ? "serviceAuthID" : "orderWeight";
        Comparator<JsonObject> c = Comparator.comparingInt(st -> num(str(st, orderBy)));
        // orderValue 1 sorts ascending and anything else descending. For example, orderType 2 with
        // orderValue 1 lists the youngest first, while the default puts the highest orderWeight
        // first. Values are compared through num, so unparsable ones sort as 0.
        rows.sort("1".equals(r.param("orderValue")) ? c : c.reversed());
        return rows;
    }

    /**
     * True when any non-blank item of wanted is an item of have. For example, wanted "2, 5" and
     * have "1,5" match on 5.
     */
    private static boolean anyOf(String wanted, String have) {
        for (String w : wanted.split(",")) {
            if (!w.trim().isEmpty() && contains(have, w.trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the staff list is paged by StubServer.page with the request; classes and adverts come
     * whole. systemCount counts the caller's unread system messages.
     */
    private static JsonObject mainPage(StubServer s, StubServer.Req r, List<JsonObject> staff) {
        JsonObject out = new JsonObject();
        out.add("serviceClass", array(s.table("serviceClasses")));
        out.add("advertList", array(s.table("adverts")));
        out.add("serviceAuthList", array(StubServer.page(staff, r)));
        String uid = r.param("userID");
        out.addProperty("systemCount", s.where("systemMessages", m -> uid.equals(str(m, "userID")) && "0".equals(str(m, "isRead"))).size() + "");
        return ok(out);
    }

    private static void home(StubServer s) {
        s.on("getregionid", r -> {
            String name = r.param("cityName");
            // Only city-level regions (layerID 2) match, by prefix in either direction, so a name
            // sent with or without a trailing suffix finds the same region. The first match in
            // table order wins, and an empty name matches nothing.
            JsonObject region = s.where("regions", g -> "2".equals(str(g, "layerID")) && !name.isEmpty()
                    && (str(g, "regionName").startsWith(name) || name.startsWith(str(g, "regionName")))).stream().findFirst().orElse(null);
            if (region == null) {
                return fail("暂未开通该城市");
            }
            JsonObject out = region.deepCopy();
            // cityID repeats regionID for screens that read the city under that name.
            out.addProperty("cityID", str(region, "regionID"));
            return ok(out);
        });
        s.on("selectregionlist", r -> {
            JsonObject out = new JsonObject();
            out.add("hotRegionList", array(s.where("regions", g -> "1".equals(str(g, "hot")))));
            List<JsonObject> cities = s.where("regions", g -> "2".equals(str(g, "layerID")));
            // Cities are sorted by initialLetter for the indexed list; hot regions keep table
            // order.
            cities.sort(Comparator.comparing(g -> str(g, "initialLetter")));
            out.add("regionList", array(cities));
            return ok(out);
        });
        s.on("regionlist", r -> {
            // With no pid, the top-level regions are listed, whose parentID is "0".
            String pid = r.param("pid").isEmpty() ? "0" : r.param("pid");
            return list(s.where("regions", g -> pid.equals(str(g, "parentID"))), r);
        });
        // These three screens share one answer, built from the same filtered and sorted staff
        // list.
        s.on("serviceauthclasslist", r -> mainPage(s, r, staffFor(s, r)));
        s.on("homepage", r -> mainPage(s, r, staffFor(s, r)));
        s.on("searchresultlist", r -> mainPage(s, r, staffFor(s, r)));
        s.on("recommendlist", r -> {
            String flag = "1".equals(r.param("mark")) ? "isPlatFormRecommend" : "isTodayRecommend";
            List<JsonObject> rows = staffFor(s, r);
            // The filter runs after staffFor, so the request's search and sort params still apply.
            // mark 1 keeps platform recommendations; anything else keeps today's.
            rows.removeIf(st -> !"1".equals(str(st, flag)));
            return list(rows, r);
        });
        s.on("screenlist", r -> {
            JsonObject out = new JsonObject();
            out.add("educationList", array(s.table("educations")));
            out.add("skillList", array(s.table("skills")));
            out.add("aServiceClassList", array(s.table("serviceClasses")));
            return ok(out);
        });
        s.on("serviceclasslist", r -> list(s.table("serviceClasses"), r));
        s.on("skilllist", r -> list(s.table("skills"), r));
        s.on("educationlist", r -> list(s.table("educations"), r));
        s.on("gethotsearchlist", r -> list(s.where("hotSearch", h -> r.param("searchType").equals(str(h, "searchType"))), r));
        s.on("systemcount", r -> {
            JsonObject out = new JsonObject();
            out.addProperty("systemCount", s.where("systemMessages", m -> r.param("userID").equals(str(m, "userID")) && "0".equals(str(m, "isRead"))).size() + "");
            return ok(out);
        });
        s.on("systemlist", r -> list(s.where("systemMessages", m -> r.param("userID").equals(str(m, "userID"))), r));
        s.on("editsystemread", r -> {
            JsonObject m = s.find("systemMessages", "infoID", r.param("infoID"));
            if (m == null) {
                return fail("消息不存在");
            }
            m.addProperty("isRead", "1");
            return ok();
        });
        s.on("getserviceauthinfo", r -> {
            // The reply is a deep copy of the staff row, so the flags and lists added below are
            // not stored.
            JsonObject st = s.find("staff", "serviceAuthID", r.param("serviceAuthID"));
            if (st == null) {
                return fail("暂无数据");
            }
            JsonObject out = st.deepCopy();
            String me = r.param("userID");
            // isFollow is 1 when the caller has a follow row whose pUserID is this staff member's
            // user.
            out.addProperty("isFollow", s.where("follows", f -> me.equals(str(f, "userID")) && str(st, "userID").equals(str(f, "pUserID"))).isEmpty() ? "0" : "1");
            // Only approved certificates (auditStatus 2) are listed, and isCertAuth is 1 only when
            // at least one exists.
            List<JsonObject> certs = s.where("certificates", c -> str(st, "userID").equals(str(c, "userID")) && "2".equals(str(c, "auditStatus")));
            out.add("certificateAuthList", copy(certs));
            out.add("eduExperienceList", copy(s.where("eduExperiences", e -> str(st, "userID").equals(str(e, "userID")))));
            out.add("skillList", copy(s.where("skills", k -> contains(str(st, "skillIDs"), str(k, "skillID")))));
            JsonObject auth = s.find("userAuths", "userID", str(st, "userID"));
            // isAuthen is 1 only for an approved identity (auditState 2).
            out.addProperty("isAuthen", auth != null && "2".equals(str(auth, "auditState")) ? "1" : "0");
            out.addProperty("isCertAuth", certs.isEmpty() ? "0" : "1");
            out.addProperty("isData", "2".equals(str(st, "auditStatus")) ? "1" : "0");
            // The staff row's companyID holds a company's companyAuthenID; "0" or an unknown id
            // falls to the else branch. The company's business licence image is sent as its logo.
            JsonObject company = s.find("companyAuthens", "companyAuthenID", str(st, "companyID"));
            if (company != null) {
                out.addProperty("companyName", str(company, "companyName"));
                out.addProperty("companyTelPhone", str(company, "telPhone"));
                out.addProperty("companyLogo", str(company, "businessLicense"));
            } else {
                // no company: the call goes to the platform's customer service
                out.addProperty("companyTelPhone", str(s.seedObject("customer"), "customerTel"));
            }
            out.addProperty("shareTitle", str(st, "authName"));
            out.addProperty("shareContent", str(st, "recommendMemo"));
            // shareUrl goes through page()'s share/ prefix handling to the staff page.
            out.addProperty("shareUrl", s.url() + "share/staff/" + str(st, "serviceAuthID"));
            return ok(out);
        });
        s.on("serviceauthinfo", r -> {
            JsonObject st = s.find("staff", "userID", r.param("userID"));
            return st == null ? fail("暂无数据") : ok(st);
        });
        // Lists the comments whose commentUserID is the user id sent, which is the hired user an
        // order comment is about, newest first.
        s.on("serviceusercommentlist", r -> list(newest(s.where("comments", c -> r.param("userID").equals(str(c, "commentUserID")))), r));
        s.on("addservicestafffollow", r -> {
            String me = r.param("userID");
            String other = r.param("pUserID");
            if (me.equals(other)) {
                return fail("不能关注自己");
            }
            // Any existing follow of the pair is removed first, so repeating a follow never
            // duplicates the row and a new follow gets a fresh addTime. mark 2 stops after the
            // removal, which unfollows.
            s.table("follows").removeIf(f -> me.equals(str(f, "userID")) && other.equals(str(f, "pUserID")));
            if (!"2".equals(r.param("mark"))) {
                JsonObject f = new JsonObject();
                f.addProperty("userID", me);
                f.addProperty("pUserID", other);
                f.addProperty("addTime", now());
                s.table("follows").add(f);
            }
            return ok(new JsonObject());
        });
        s.on("followlist", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject f : s.where("follows", f -> r.param("userID").equals(str(f, "userID")))) {
                // Follows whose followed user has no staff row are left out.
                JsonObject st = s.find("staff", "userID", str(f, "pUserID"));
                // mark "1" keeps the follows of this month; the followed list shows auntName
                if (st != null && (!"1".equals(r.param("mark")) || str(f, "addTime").startsWith(now().substring(0, 7)))) {
                    JsonObject row = st.deepCopy();
                    row.addProperty("auntName", str(st, "authName"));
                    rows.add(row);
                }
            }
            return list(rows, r);
        });
        s.on("complaincauselist", r -> list(s.table("complainCauses"), r));
        s.on("addservicestaffcomplaininfo", r -> {
            if (r.param("causeID").isEmpty() || r.param("complainDesc").isEmpty()) {
                return fail("请填写投诉信息");
            }
            JsonObject c = put(new JsonObject(), r, "userID", "causeID", "complainUserID", "complainDesc", "telphone", "complainGallery");
            c.addProperty("complainID", s.newId("complaints"));
            c.addProperty("addTime", now());
            s.table("complaints").add(c);
            return ok();
        });
        s.on("adddemandinfo", r -> {
            if (r.param("serviceContent").isEmpty()) {
                return fail("请填写需求内容");
            }
            JsonObject d = put(new JsonObject(), r, "userID", "serviceClassID", "serviceContent", "telPhone");
            // The reply is the stored demand row itself.
            d.addProperty("demandID", s.newId("demands"));
            d.addProperty("addTime", now());
            s.table("demands").add(d);
            return ok(d);
        });
    }

    // ---------------- news, courses ----------------

    private static void content(StubServer s) {
        s.on("newsclasslist", r -> list(s.table("newsClasses"), r));
        s.on("newslist", r -> {
            String cls = r.param("newsClassID");
            String keys = r.param("keyWords");
            List<JsonObject> rows = new ArrayList<>();
            // A class that is empty or "0" means any. isRecommend 1 keeps only recommended news,
            // and keyWords matches part of the title. Each row goes through newsView with the
            // caller's userID for the praise and collect flags.
            for (JsonObject n : s.where("news", n -> (cls.isEmpty() || "0".equals(cls) || cls.equals(str(n, "newsClassID")))
                    && (!"1".equals(r.param("isRecommend")) || "1".equals(str(n, "isRecommend")))
                    && (keys.isEmpty() || str(n, "newsTitle").contains(keys)))) {
                rows.add(newsView(s, n, r.param("userID")));
            }
            return list(rows, r);
        });
        s.on("courseclasslist", r -> list(s.table("courseClasses"), r));
        s.on("courselist", r -> {
            String cls = r.param("courseClassID");
            String keys = r.param("keyWords");
            // A class that is empty or "0" means any; keyWords matches part of the course name.
            return list(s.where("courses", c -> (cls.isEmpty() || "0".equals(cls) || cls.equals(str(c, "courseClassID")))
                    && (keys.isEmpty() || str(c, "courseName").contains(keys))), r);
        });
        s.on("banklist", r -> list(s.table("banks"), r));
    }

    // ---------------- shared helpers ----------------

    private static final Random RANDOM = new Random();

    /**
     * Unlike num, keeps the fraction. Unparsable text gives 0.0, so such amounts and rates read as
     * zero.
     */
    static double dbl(String v) {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Two decimals with Locale.ROOT, so the separator is a dot whatever the default locale. For
     * example, 3.5 gives "3.50".
     */
    static String money(double v) {
        return String.format(java.util.Locale.ROOT, "%.2f", v);
    }

    /**
     * Two lowercase hex digits per random byte, so hex(8) gives 16 characters. The Random is
     * shared by the whole class.
     */
    static String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            sb.append(String.format("%02x", RANDOM.nextInt(256)));
        }
        return sb.toString();
    }

    /**
     * Strings longer than ten characters are read as date and time, shorter ones as a date only.
     * Text that fails to parse gives the current time, so callers never get null.
     */
    static Date parseTime(String v) {
        try {
            return new SimpleDateFormat(v.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(v);
        } catch (ParseException e) {
            return new Date();
        }
    }

    /** Newest rows first, by their addTime. */
    static List<JsonObject> newest(List<JsonObject> rows) {
        // Sorts the given list in place and returns it. Comparing addTime as text works because
        // now() writes a fixed-width, year-first form. The sort is stable, so rows sharing a time
        // keep their order.
        rows.sort(Comparator.comparing((JsonObject o) -> str(o, "addTime")).reversed());
        return rows;
    }

    static boolean isUser(StubServer s, String userID) {
        // Empty and "0" ids count as no user before any lookup. Handlers use this as their login
        // check.
        return !userID.isEmpty() && !"0".equals(userID) && s.find("users", "userID", userID) != null;
    }

    static String nickOf(StubServer s, String userID) {
        // An unknown user gives an empty nick name or head image, so comments whose author is gone
        // show blanks.
        JsonObject u = s.find("users", "userID", userID);
        return u == null ? "" : str(u, "nickName");
    }

    static String headOf(StubServer s, String userID) {
        JsonObject u = s.find("users", "userID", userID);
        return u == null ? "" : str(u, "headImg");
    }

    /** Puts a message into a user's system message list (type and logoID as UserSystemListActivity reads them). */
    static void notify(StubServer s, String userID, String type, String title, String content, String logoID) {
        // A message to an unknown user or to id "0" is dropped without error.
        if (!isUser(s, userID)) {
            return;
        }
        JsonObject m = new JsonObject();
        m.addProperty("infoID", s.newId("systemMessages"));
        m.addProperty("userID", userID);
        m.addProperty("type", type);
        m.addProperty("title", title);
        m.addProperty("content", content);
        m.addProperty("logoID", logoID);
        m.addProperty("infoUrl", "");
        m.addProperty("isRead", "0");
        m.addProperty("addTime", now());
        // The message is inserted at index 0, so the table holds the newest message first and
        // systemlist shows it first without sorting.
        s.table("systemMessages").add(0, m);
    }

    /** Adds a points change for a user and keeps the user's total. */
    static void addPoints(StubServer s, String userID, int points, String title) {
        JsonObject u = s.find("users", "userID", userID);
        if (u == null) {
            return;
        }
        // Example: userPoint "10" and points -3 give a total of 7 and a log row with
        // accountChangeFees "3", changeType "0" and accountBalance "7". A zero change is logged
        // with changeType "1".
        int total = num(str(u, "userPoint")) + points;
        u.addProperty("userPoint", total + "");
        JsonObject p = new JsonObject();
        p.addProperty("logID", s.newId("points"));
        p.addProperty("userID", userID);
        p.addProperty("logTitle", title);
        p.addProperty("accountChangeFees", Math.abs(points) + "");
        p.addProperty("changeType", points >= 0 ? "1" : "0");
        p.addProperty("accountBalance", total + "");
        p.addProperty("addTime", now());
        s.table("points").add(p);
    }

    // ---------------- orders ----------------

    static final String[] ORDER_STATE_NAMES = {"", "待付款", "待服务", "服务中", "待评价", "已完成", "已取消"};

    /** The orders a user sees by role: 1 consumer, 2 service staff, 3 company (its staff's orders). */
    static List<JsonObject> ordersOf(StubServer s, String userID, String role) {
        // Staff see the orders they are hired on and have not deleted, leaving out unpaid (1) and
        // cancelled (6) ones.
        if ("2".equals(role)) {
            return s.where("orders", o -> userID.equals(str(o, "hireUserID")) && !"1".equals(str(o, "serviceIsDel"))
                    && !"1".equals(str(o, "orderState")) && !"6".equals(str(o, "orderState")));
        }
        if ("3".equals(role)) {
            // With no company row, cid is "-", so only staff whose companyID is exactly "-" could
            // match.
            JsonObject company = s.find("companyAuthens", "userID", userID);
            String cid = company == null ? "-" : str(company, "companyAuthenID");
            return s.where("orders", o -> {
                JsonObject st = s.find("staff", "serviceAuthID", str(o, "serviceAuthID"));
                return st != null && cid.equals(str(st, "companyID")) && !"1".equals(str(o, "companyIsDel"))
                        && !"1".equals(str(o, "orderState")) && !"6".equals(str(o, "orderState"));
            });
        }
        // Any other role, including an empty one, gets the consumer view: orders the user placed
        // and has not deleted.
        return s.where("orders", o -> userID.equals(str(o, "userID")) && !"1".equals(str(o, "userIsDel")));
    }

    /** Time left until a moment, as "N天N小时" ("0小时" once it has passed). */
    static String timeLeft(Date until) {
        // A moment already past clamps to 0 minutes. Whole minutes are split into days and the
        // remaining hours. For example, 1500 minutes give 1 day and 25 % 24 = 1 hour, "1天1小时"; 59
        // minutes give "0小时".
        long mins = Math.max(0, (until.getTime() - System.currentTimeMillis()) / 60000);
        long days = mins / (24 * 60);
        long hours = (mins / 60) % 24;
        return (days > 0 ? days + "天" : "") + hours + "小时";
    }

    static JsonObject orderView(StubServer s, JsonObject o) {
        JsonObject out = o.deepCopy();
        // num turns a missing or odd state into 0, which gets an empty name, as does any state
        // past 6.
        int state = num(str(o, "orderState"));
        out.addProperty("orderStateName", state > 0 && state < ORDER_STATE_NAMES.length ? ORDER_STATE_NAMES[state] : "");
        JsonObject st = s.find("staff", "serviceAuthID", str(o, "serviceAuthID"));
        if (st != null) {
            out.addProperty("authName", str(st, "authName"));
            // authRealName repeats authName, and telphone comes from the staff row's telPhone.
            out.addProperty("authRealName", str(st, "authName"));
            out.addProperty("figureImg", str(st, "figureImg"));
            out.addProperty("isPlatFormAuth", str(st, "isPlatFormAuth"));
            out.addProperty("serviceClassName", str(st, "serviceClassName"));
            out.addProperty("age", str(st, "age"));
            out.addProperty("educationID", str(st, "educationID"));
            out.addProperty("educationName", str(st, "educationName"));
            out.addProperty("workYears", str(st, "workYears"));
            out.addProperty("requirSalary", str(st, "requirSalary"));
            out.addProperty("telphone", str(st, "telPhone"));
        }
        JsonObject u = s.find("users", "userID", str(o, "userID"));
        out.addProperty("nickName", u == null ? "" : str(u, "nickName"));
        out.addProperty("headImg", u == null ? "" : str(u, "headImg"));
        out.addProperty("loginName", u == null ? "" : str(u, "loginName"));
        // addressdetail joins the city and the street with no separator.
        out.addProperty("addressdetail", str(o, "cityName") + str(o, "addressDetail"));
        Calendar end = Calendar.getInstance();
        // formEndTimes counts down to the start of service plus workingLife months, with at least
        // one month. An order not yet begun counts from now, so it shows the full term.
        end.setTime(parseTime(str(o, "beginServiceTime").isEmpty() ? now() : str(o, "beginServiceTime")));
        end.add(Calendar.MONTH, Math.max(1, num(str(o, "workingLife"))));
        out.addProperty("formEndTimes", timeLeft(end.getTime()));
        Calendar good = Calendar.getInstance();
        // formGoodTimes counts down seven days from the end of service, or from now when service
        // has not finished.
        good.setTime(parseTime(str(o, "serviceFinishTime").isEmpty() ? now() : str(o, "serviceFinishTime")));
        good.add(Calendar.DAY_OF_MONTH, 7);
        out.addProperty("formGoodTimes", timeLeft(good.getTime()));
        out.addProperty("formCancalTimes", "");
        return out;
    }

    /** A WeChat pay order (HHSoftWeChatPayInfo's fields) for a payment; paying it is the pay stand-in's business. */
    static JsonObject weChatPay(String sn, String amount) {
        JsonObject w = new JsonObject();
        w.addProperty("appid", "wx0000000000000000");
        w.addProperty("partnerid", "1900000109");
        // prepayid and noncestr are fresh random hex on each call.
        w.addProperty("prepayid", "wx" + hex(14));
        w.addProperty("package", "Sign=WXPay");
        w.addProperty("noncestr", hex(16));
        w.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // The sign is the upper-case md5 of the SN, amount, prepayid and noncestr joined by "|",
        // so it differs between calls.
        w.addProperty("sign", StubServer.md5(sn + "|" + amount + "|" + str(w, "prepayid") + "|" + str(w, "noncestr")).toUpperCase());
        return w;
    }

    /** An Alipay order string for a payment. */
    static JsonObject aliPay(String sn, String amount, String subject) {
        // biz_content is JSON built by string concatenation. The sign is the md5 of that text plus
        // random hex, so the order string differs between calls.
        String biz = "{\"out_trade_no\":\"" + sn + "\",\"total_amount\":\"" + amount + "\",\"subject\":\"" + subject + "\"}";
        String order = "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&timestamp=" + now()
                + "&biz_content=" + biz + "&sign=" + StubServer.md5(biz + hex(8));
        JsonObject a = new JsonObject();
        a.addProperty("alipay_result", order);
        return a;
    }

    /** Records a payment attempt (left unpaid until the provider's notice) and answers the pay order. */
    static JsonObject payReply(StubServer s, String sn, String amount, String channel, String subject) {
        JsonObject p = new JsonObject();
        p.addProperty("paymentID", s.newId("payments"));
        p.addProperty("orderSN", sn);
        p.addProperty("amount", amount);
        p.addProperty("channel", channel);
        // payState stays 0 until markPaid sets every payment row with this SN to 1. The channel
        // "wechat" gets the WeChat fields; any other channel gets the Alipay string.
        p.addProperty("payState", "0");
        p.addProperty("addTime", now());
        s.table("payments").add(p);
        return ok("wechat".equals(channel) ? weChatPay(sn, amount) : aliPay(sn, amount, subject));
    }

    static boolean markPaid(StubServer s, String orderSN, String payType) {
        // An order in state 1 moves to 2, and its hired user is told. Otherwise the SN is looked
        // up among renewal orders, whose SNs start with "C", so a paid or unknown order SN gives
        // false. A renewal that is already paid also gives false, so a repeated notice changes
        // nothing. On success, every payment row with the SN is marked paid.
        JsonObject o = s.find("orders", "orderSN", orderSN);
        if (o != null && "1".equals(str(o, "orderState"))) {
            o.addProperty("orderState", "2");
            o.addProperty("payTime", now());
            o.addProperty("payType", payType);
            notify(s, str(o, "hireUserID"), "3", "新订单", "您有新的订单待服务", str(o, "orderID"));
        } else {
            JsonObject c = s.find("conOrders", "orderSN", orderSN);
            if (c == null || "1".equals(str(c, "payState"))) {
                return false;
            }
            c.addProperty("payState", "1");
            c.addProperty("payTime", now());
            c.addProperty("payType", payType);
        }
        for (JsonObject p : s.where("payments", p -> orderSN.equals(str(p, "orderSN")))) {
            p.addProperty("payState", "1");
        }
        return true;
    }

    private static void orders(StubServer s) {
        s.on("orderconfirm", r -> {
            // Only approved staff can be hired, and never by their own user.
            JsonObject st = s.find("staff", "serviceAuthID", r.param("serviceAuthID"));
            if (st == null || !"2".equals(str(st, "auditStatus"))) {
                return fail("该服务人员暂不可雇佣");
            }
            if (r.param("userID").equals(str(st, "userID"))) {
                return fail("不能雇佣自己");
            }
            JsonObject out = new JsonObject();
            out.addProperty("serviceAuthID", str(st, "serviceAuthID"));
            out.addProperty("userID", str(st, "userID"));
            for (String k : new String[]{"authName", "figureImg", "isPlatFormAuth", "serviceClassName", "age", "educationName", "requirSalary", "plamAgencyFee", "workYears"}) {
                out.addProperty(k, str(st, k));
            }
            List<JsonObject> addresses = s.where("addresses", a -> r.param("userID").equals(str(a, "userID")));
            // The default address is chosen, or else the first address in table order. With no
            // address, userAddressID and isHaveAddress are "0".
            JsonObject a = addresses.stream().filter(x -> "1".equals(str(x, "isDefault"))).findFirst().orElse(addresses.isEmpty() ? null : addresses.get(0));
            out.addProperty("userAddressID", a == null ? "0" : str(a, "userAddressID"));
            out.addProperty("isHaveAddress", a == null ? "0" : "1");
            if (a != null) {
                for (String k : new String[]{"consignee", "telphone", "cityName", "addressDetail", "latitude", "longitude"}) {
                    out.addProperty(k, str(a, k));
                }
            }
            return ok(out);
        });
        s.on("addorderinfo", r -> {
            if (!isUser(s, r.param("userID"))) {
                return fail("请先登录");
            }
            // The staff row is looked up by the hired user's id, whereas orderconfirm uses
            // serviceAuthID. The address must belong to the caller, and workingLife must be a
            // positive number of months.
            JsonObject st = s.find("staff", "userID", r.param("hireUserID"));
            if (st == null || !"2".equals(str(st, "auditStatus"))) {
                return fail("该服务人员暂不可雇佣");
            }
            if (r.param("userID").equals(r.param("hireUserID"))) {
                return fail("不能雇佣自己");
            }
            JsonObject a = s.find("addresses", "userAddressID", r.param("userAddressID"));
            if (a == null || !r.param("userID").equals(str(a, "userID"))) {
                return fail("请选择服务地址");
            }
            if (num(r.param("workingLife")) <= 0) {
                return fail("请选择服务时长");
            }
            // The price is the staff member's agency fee, rewritten with two decimals; orderAmout
            // and needPayAmount copy it.
            String fee = money(dbl(str(st, "plamAgencyFee")));
            JsonObject o = new JsonObject();
            o.addProperty("orderID", s.newId("orders"));
            // orderSN is the creation time (yyyyMMddHHmmss) followed by the new order id, so two
            // orders made in the same second still differ.
            o.addProperty("orderSN", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + str(o, "orderID"));
            o.addProperty("userID", r.param("userID"));
            o.addProperty("hireUserID", r.param("hireUserID"));
            o.addProperty("serviceAuthID", str(st, "serviceAuthID"));
            o.addProperty("userAddressID", str(a, "userAddressID"));
            o.addProperty("consignee", str(a, "consignee"));
            o.addProperty("consigneeTel", str(a, "telphone"));
            o.addProperty("cityName", str(a, "cityName"));
            o.addProperty("addressDetail", str(a, "addressDetail"));
            o.addProperty("latitude", str(a, "latitude"));
            o.addProperty("longitude", str(a, "longitude"));
            o.addProperty("workingLife", r.param("workingLife"));
            o.addProperty("workingContent", r.param("workingContent"));
            o.addProperty("plamAgencyFee", fee);
            o.addProperty("orderAmout", fee);
            o.addProperty("needPayAmount", fee);
            // nothing to pay: the order waits for service at once
            boolean free = dbl(fee) == 0;
            // A free order skips state 1. It is marked paid with payType "0", and the hired user
            // is notified at once, just as markPaid does for a paid order.
            o.addProperty("orderState", free ? "2" : "1");
            o.addProperty("payType", free ? "0" : "");
            o.addProperty("payTime", free ? now() : "");
            o.addProperty("userIsConfirm", "0");
            o.addProperty("userIsDel", "0");
            o.addProperty("serviceIsDel", "0");
            o.addProperty("beginServiceTime", "");
            o.addProperty("serviceFinishTime", "");
            o.addProperty("orderFinishTime", "");
            o.addProperty("addTime", now());
            s.table("orders").add(o);
            if (free) {
                notify(s, r.param("hireUserID"), "3", "新订单", "您有新的订单待服务", str(o, "orderID"));
            }
            return ok(orderView(s, o));
        });
        s.on("ordermodel", r -> {
            JsonObject o = s.find("orders", "orderID", r.param("orderID"));
            return o == null ? fail("订单不存在") : ok(orderView(s, o));
        });
        s.on("orderlist", r -> {
            String state = r.param("orderState");
            String keys = r.param("keyWords");
            List<JsonObject> rows = new ArrayList<>();
            // userMark selects the role view, as in ordersOf. An orderState that is empty or "0"
            // means all states. keyWords searches the SN, staff name, consumer nick name and work
            // content of the built view.
            for (JsonObject o : newest(ordersOf(s, r.param("userID"), r.param("userMark")))) {
                JsonObject v = orderView(s, o);
                if ((state.isEmpty() || "0".equals(state) || state.equals(str(o, "orderState")))
                        && (keys.isEmpty() || str(v, "orderSN").contains(keys) || str(v, "authName").contains(keys)
                        || str(v, "nickName").contains(keys) || str(v, "workingContent").contains(keys))) {
                    rows.add(v);
                }
            }
            return list(rows, r);
        });
        s.on("orderinfoedit", r -> {
            JsonObject o = s.find("orders", "orderID", r.param("orderID"));
            if (o == null) {
                return fail("订单不存在");
            }
            String state = str(o, "orderState");
            String id = str(o, "orderID");
            // Orders move from 1 (unpaid) to 2 (to serve, once paid) to 3 (serving) to 4 (to
            // comment) to 5 (done), or from 1 to 6 (cancelled). Starting service takes two steps:
            // mark 1 sets userIsConfirm, then mark 4 moves the order to 3, so mark 4 before mark 1
            // fails.
            switch (r.param("mark")) {
                case "1": // the staff starts serving: the consumer may now confirm
                    // A second mark 1 on the same order fails, so the consumer is notified only
                    // once.
                    if (!"2".equals(state) || "1".equals(str(o, "userIsConfirm"))) {
                        return fail("订单状态已变化");
                    }
                    o.addProperty("userIsConfirm", "1");
                    notify(s, str(o, "userID"), "2", "服务人员已开始服务", "请确认服务", id);
                    return reply(100, "已开始服务", null);
                case "2": // the consumer ends the service
                    if (!"3".equals(state)) {
                        return fail("订单状态已变化");
                    }
                    o.addProperty("orderState", "4");
                    o.addProperty("serviceFinishTime", now());
                    notify(s, str(o, "hireUserID"), "3", "服务已结束", "雇主已结束服务", id);
                    return reply(100, "服务已结束", null);
                case "3": // the consumer cancels an unpaid order
                    if (!"1".equals(state)) {
                        return fail("订单状态已变化");
                    }
                    o.addProperty("orderState", "6");
                    return reply(100, "订单已取消", null);
                case "4": // the consumer confirms the service has begun
                    if (!"2".equals(state)) {
                        return fail("订单状态已变化");
                    }
                    if (!"1".equals(str(o, "userIsConfirm"))) {
                        return fail("服务人员还未开始服务");
                    }
                    o.addProperty("orderState", "3");
                    o.addProperty("beginServiceTime", now());
                    notify(s, str(o, "hireUserID"), "3", "雇主已确认服务", "服务进行中", id);
                    return reply(100, "已确认服务", null);
                default:
                    return fail("参数错误");
            }
        });
        s.on("orderdel", r -> {
            JsonObject o = s.find("orders", "orderID", r.param("orderID"));
            if (o == null) {
                return fail("订单不存在");
            }
            String state = str(o, "orderState");
            // mark 2 is the staff side and mark 3 the company side; any other mark is the
            // consumer. States 1 to 3 cannot be deleted by any side, and state 4 only by staff or
            // company. Deleting sets that side's flag only, so the row stays for the others and
            // ordersOf hides it.
            boolean consumer = !"2".equals(r.param("mark")) && !"3".equals(r.param("mark"));
            if ("1".equals(state) || "2".equals(state) || "3".equals(state) || (consumer && "4".equals(state))) {
                return fail("订单进行中，不能删除");
            }
            o.addProperty("2".equals(r.param("mark")) ? "serviceIsDel" : "3".equals(r.param("mark")) ? "companyIsDel" : "userIsDel", "1");
            return reply(100, "删除成功", null);
        });
        s.on("ordercommentadd", r -> {
            JsonObject o = s.find("orders", "orderID", r.param("orderID"));
            // Only the order's own consumer may comment, and only in state 4. The comment moves
            // the order to 5, so each order is commented once.
            if (o == null || !r.param("userID").equals(str(o, "userID"))) {
                return fail("订单不存在");
            }
            if (!"4".equals(str(o, "orderState"))) {
                return fail("该订单不能评价");
            }
            if (r.param("commentContent").trim().isEmpty()) {
                return fail("请填写评价内容");
            }
            JsonObject c = new JsonObject();
            c.addProperty("commentID", s.newId("comments"));
            c.addProperty("orderID", str(o, "orderID"));
            c.addProperty("userID", r.param("userID"));
            // commentUserID is the hired user, which serviceusercommentlist filters on. Empty
            // scores default to 5.
            c.addProperty("commentUserID", str(o, "hireUserID"));
            c.addProperty("nickName", nickOf(s, r.param("userID")));
            c.addProperty("headImg", headOf(s, r.param("userID")));
            c.addProperty("commentContent", r.param("commentContent"));
            c.addProperty("serviceSkillScore", r.param("serviceSkillScore").isEmpty() ? "5" : r.param("serviceSkillScore"));
            c.addProperty("serviceAttitudeScore", r.param("serviceAttitudeScore").isEmpty() ? "5" : r.param("serviceAttitudeScore"));
            c.addProperty("addTime", now());
            s.table("comments").add(c);
            o.addProperty("orderState", "5");
            o.addProperty("orderFinishTime", now());
            notify(s, str(o, "hireUserID"), "3", "收到新评价", r.param("commentContent"), str(o, "orderID"));
            return reply(100, "评价成功", null);
        });
        s.on("hybridpaycashier", r -> {
            JsonObject o = s.find("orders", "orderSN", r.param("orderSN"));
            if (o == null) {
                return fail("订单不存在");
            }
            if (!"1".equals(str(o, "orderState"))) {
                return fail("订单已支付");
            }
            // payType 2 pays by WeChat and 3 by Alipay. An order no longer in state 1 cannot be
            // paid here.
            String channel = "2".equals(r.param("payType")) ? "wechat" : "3".equals(r.param("payType")) ? "alipay" : "";
            return channel.isEmpty() ? fail("不支持的支付方式") : payReply(s, str(o, "orderSN"), str(o, "needPayAmount"), channel, "订单" + str(o, "orderSN"));
        });
        s.on("conorderadd", r -> {
            JsonObject o = s.find("orders", "orderID", r.param("orderID"));
            if (o == null || !r.param("userID").equals(str(o, "userID"))) {
                return fail("订单不存在");
            }
            String state = str(o, "orderState");
            // Renewals are only for orders that are serving, waiting for a comment or done.
            if (!"3".equals(state) && !"4".equals(state) && !"5".equals(state)) {
                return fail("该订单不能续费");
            }
            double amount;
            try {
                amount = Double.parseDouble(r.param("orderAmount"));
            } catch (NumberFormatException e) {
                return fail("请输入正确的金额");
            }
            String payType = r.param("payType");
            // payType 0 requires an amount of exactly 0, and the other types require a positive
            // one. So payType 2 with 0 fails, and payType 0 with 10 fails.
            if (amount < 0 || ("0".equals(payType) ? amount != 0 : amount <= 0)) {
                return fail("请输入正确的金额");
            }
            if (!"0".equals(payType) && !"2".equals(payType) && !"3".equals(payType)) {
                return fail("不支持的支付方式");
            }
            JsonObject c = new JsonObject();
            c.addProperty("conOrderID", s.newId("conOrders"));
            c.addProperty("orderID", str(o, "orderID"));
            // Renewal SNs are "C" followed by the time and the new conOrderID, which keeps them
            // apart from order SNs in markPaid.
            c.addProperty("orderSN", "C" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + str(c, "conOrderID"));
            c.addProperty("userID", r.param("userID"));
            c.addProperty("orderAmout", money(amount));
            c.addProperty("remark", r.param("remark"));
            c.addProperty("payType", payType);
            // a zero amount has nothing to pay; any other amount waits for the provider's notice
            c.addProperty("payState", "0".equals(payType) ? "1" : "0");
            c.addProperty("payTime", "0".equals(payType) ? now() : "");
            c.addProperty("addTime", now());
            s.table("conOrders").add(c);
            if ("0".equals(payType)) {
                return reply(100, "提交成功", c);
            }
            return payReply(s, str(c, "orderSN"), str(c, "orderAmout"), "3".equals(payType) ? "wechat" : "alipay", "续费" + str(o, "orderSN"));
        });
        s.on("exceptionapplyadd", r -> {
            JsonObject o = s.find("orders", "orderID", r.param("orderID"));
            if (o == null) {
                return fail("订单不存在");
            }
            if (r.param("exceptionDesc").trim().isEmpty()) {
                return fail("请填写异常描述");
            }
            JsonObject e = put(new JsonObject(), r, "orderID", "userID", "exceptionDesc", "telPhone");
            e.addProperty("exceptionApplyID", s.newId("exceptionApplies"));
            // The application waits for the platform with dealState 0; the order's own state does
            // not change.
            e.addProperty("dealState", "0");
            e.addProperty("addTime", now());
            s.table("exceptionApplies").add(e);
            return reply(100, "提交成功，请等待平台处理", null);
        });
    }

    // ---------------- news, courses: details, comments, praises, collects ----------------

    static boolean praised(StubServer s, String userID, String type, String keyID) {
        // A match needs the same user, type and key id, so the same key id under two types counts
        // separately. The praise types are 1 news, 2 news comment, 3 chapter and 4 chapter
        // comment.
        return !s.where("praises", p -> userID.equals(str(p, "userID")) && type.equals(str(p, "praiseType")) && keyID.equals(str(p, "keyID"))).isEmpty();
    }

    static boolean collected(StubServer s, String userID, String type, String keyID) {
        return !s.where("collects", c -> userID.equals(str(c, "userID")) && type.equals(str(c, "collectType")) && keyID.equals(str(c, "keyID"))).isEmpty();
    }

    /** A news row as the lists and the detail read it, with counts and the caller's praise/collect flags. */
    static JsonObject newsView(StubServer s, JsonObject n, String userID) {
        JsonObject out = n.deepCopy();
        String id = str(n, "newsID");
        // commentNum counts every comment of the news, replies included, and is sent under two
        // names.
        String count = s.where("newsComments", c -> id.equals(str(c, "newsID"))).size() + "";
        out.addProperty("commentNum", count);
        out.addProperty("newsCommentCount", count);
        out.addProperty("keyID", id);
        // Praise type 1 and collect type 1 are the news kinds.
        out.addProperty("isPraise", praised(s, userID, "1", id) ? "1" : "0");
        out.addProperty("isCollect", collected(s, userID, "1", id) ? "1" : "0");
        // newsGalleryList and galleryList are separate copies of the stored gallery, or empty
        // arrays when the row has none.
        JsonArray gallery = n.has("newsGalleryList") ? n.getAsJsonArray("newsGalleryList") : new JsonArray();
        out.add("newsGalleryList", gallery.deepCopy());
        out.add("galleryList", gallery.deepCopy());
        return out;
    }

    /**
     * A comment thread's head with its replies. Comments are one table per kind (news or chapter): a top
     * comment has postID 0; a reply keeps its thread's top comment in postID and its direct parent in
     * pCommentID, and names the parent's author in pNickName when it answers another reply.
     */
    static JsonObject commentView(StubServer s, String table, String idKey, JsonObject c, String userID, String praiseType, boolean withReplies) {
        JsonObject out = c.deepCopy();
        String id = str(c, idKey);
        out.addProperty("nickName", nickOf(s, str(c, "userID")));
        out.addProperty("headImg", headOf(s, str(c, "userID")));
        out.addProperty("isPraise", praised(s, userID, praiseType, id) ? "1" : "0");
        // pNickName stays empty for a top comment (both ids "0") and for a direct reply to the
        // thread's top comment. Only a reply to another reply names that reply's author.
        JsonObject parent = s.find(table, idKey, str(c, "pCommentID"));
        out.addProperty("pNickName", parent == null || str(c, "pCommentID").equals(str(c, "postID")) ? "" : nickOf(s, str(parent, "userID")));
        // Replies are the rows whose postID is this comment's id, newest first. Nested views pass
        // withReplies false, so the recursion stops after one level, while replyNum is still
        // counted.
        List<JsonObject> replies = newest(s.where(table, x -> id.equals(str(x, "postID"))));
        out.addProperty("replyNum", replies.size() + "");
        JsonArray list = new JsonArray();
        if (withReplies) {
            for (JsonObject x : replies) {
                list.add(commentView(s, table, idKey, x, userID, praiseType, false));
            }
        }
        out.add("replyList", list);
        return out;
    }

    /** In a list a comment shows its newest three replies; the app offers "more" when it gets three. */
    static JsonObject preview(JsonObject c) {
        JsonArray all = c.getAsJsonArray("replyList");
        JsonArray first = new JsonArray();
        // replyNum keeps the full count, while replyList keeps only the first three of the
        // newest-first list.
        for (int i = 0; i < Math.min(3, all.size()); i++) {
            first.add(all.get(i));
        }
        c.add("replyList", first);
        return c;
    }

    static JsonObject addComment(StubServer s, StubServer.Req r, String table, String idKey, String ownerKey, String ownerID) {
        // Returns either a fail reply or the stored comment row; callers tell the two apart by
        // whether the result has the id key.
        if (!isUser(s, r.param("userID"))) {
            return fail("请先登录");
        }
        if (r.param("commentContent").trim().isEmpty()) {
            return fail("请输入评论内容");
        }
        // With pCommentID empty or "0", the comment is a new top comment and any postID sent is
        // replaced by "0". A reply needs its parent to exist and its postID to name an existing
        // top comment (one whose postID is "0"); otherwise it fails as deleted.
        String pid = r.param("pCommentID").isEmpty() ? "0" : r.param("pCommentID");
        String post = r.param("postID").isEmpty() ? "0" : r.param("postID");
        JsonObject parent = null;
        if (!"0".equals(pid)) {
            parent = s.find(table, idKey, pid);
            JsonObject top = s.find(table, idKey, post);
            if (parent == null || top == null || !"0".equals(str(top, "postID"))) {
                return fail("评论已删除");
            }
        } else {
            post = "0";
        }
        JsonObject c = new JsonObject();
        c.addProperty(idKey, s.newId(table));
        c.addProperty(ownerKey, ownerID);
        c.addProperty("userID", r.param("userID"));
        c.addProperty("commentContent", r.param("commentContent"));
        c.addProperty("pCommentID", pid);
        c.addProperty("postID", post);
        c.addProperty("praiseNum", "0");
        c.addProperty("addTime", now());
        // courseID is copied only when the request carries it; addcoursechaptercommentinfo puts it
        // there before calling.
        if (r.params.containsKey("courseID")) {
            c.addProperty("courseID", r.param("courseID"));
        }
        s.table(table).add(c);
        // The parent's author is told of a reply unless they wrote it. Type 4 marks a news reply
        // and 11 a chapter reply, and the message points at the thread's top comment.
        if (parent != null && !r.param("userID").equals(str(parent, "userID"))) {
            notify(s, str(parent, "userID"), "newsComments".equals(table) ? "4" : "11", "收到新回复", r.param("commentContent"), post);
        }
        return c;
    }

    static JsonObject chapterView(StubServer s, JsonObject ch, String userID) {
        JsonObject out = ch.deepCopy();
        String id = str(ch, "chapterID");
        // A chapter counts as finished when this user has a browse record for it with isFinish 1.
        // isStuduy repeats that flag. Praise type 3 and collect type 2 are the chapter kinds.
        boolean finished = !s.where("browseRecords", b -> userID.equals(str(b, "userID")) && id.equals(str(b, "keyID")) && "1".equals(str(b, "isFinish"))).isEmpty();
        out.addProperty("isFinish", finished ? "1" : "0");
        out.addProperty("isStuduy", finished ? "1" : "0");
        out.addProperty("keyID", id);
        out.addProperty("isPraise", praised(s, userID, "3", id) ? "1" : "0");
        out.addProperty("isCollect", collected(s, userID, "2", id) ? "1" : "0");
        // chapterDes repeats chapterDesc under the other name.
        out.addProperty("chapterDes", str(ch, "chapterDesc"));
        return out;
    }

    /** Turns a praise or collect on (operType 1) or off (2) and answers the new flag and count. */
    static JsonObject toggle(StubServer s, StubServer.Req r, String table, String typeKey, String flagKey, String countKey, JsonObject target, String targetCountKey) {
        String me = r.param("userID");
        String type = r.param(typeKey);
        String key = r.param("keyID");
        // Turning on something already on, or off something already off, changes nothing and
        // answers the current flag; any other operType fails. The target's counter moves by one
        // and never goes below 0.
        boolean on = !s.where(table, x -> me.equals(str(x, "userID")) && type.equals(str(x, typeKey)) && key.equals(str(x, "keyID"))).isEmpty();
        String op = r.param("operType");
        if ("1".equals(op) && !on) {
            JsonObject x = new JsonObject();
            // The new row's id key depends on the table: praiseID for praises, collectID for
            // collects.
            x.addProperty("praises".equals(table) ? "praiseID" : "collectID", s.newId(table));
            x.addProperty("userID", me);
            x.addProperty(typeKey, type);
            x.addProperty("keyID", key);
            x.addProperty("addTime", now());
            s.table(table).add(x);
            target.addProperty(targetCountKey, (num(str(target, targetCountKey)) + 1) + "");
            on = true;
        } else if ("2".equals(op) && on) {
            s.table(table).removeIf(x -> me.equals(str(x, "userID")) && type.equals(str(x, typeKey)) && key.equals(str(x, "keyID")));
            target.addProperty(targetCountKey, Math.max(0, num(str(target, targetCountKey)) - 1) + "");
            on = false;
        } else if (!"1".equals(op) && !"2".equals(op)) {
            return fail("参数错误");
        }
        JsonObject out = new JsonObject();
        out.addProperty(flagKey, on ? "1" : "0");
        // countKey names the field in the reply, and targetCountKey the field on the target row.
        // They differ for chapters, whose collect count is stored as collectionNum.
        out.addProperty(countKey, str(target, targetCountKey));
        String msg = "praises".equals(table) ? (on ? "点赞成功" : "已取消点赞") : (on ? "收藏成功" : "已取消收藏");
        return reply(100, msg, out);
    }

    private static void interactions(StubServer s) {
        s.on("newsinfo", r -> {
            JsonObject n = s.find("news", "newsID", r.param("newsID"));
            if (n == null) {
                return fail("资讯不存在");
            }
            // A view is counted only when page is 1 or less (1 is intParam's default here), so
            // loading further pages of comments does not count the view again.
            if (r.intParam("page", 1) <= 1) {
                n.addProperty("viewNum", (num(str(n, "viewNum")) + 1) + "");
            }
            JsonObject out = newsView(s, n, r.param("userID"));
            out.addProperty("newsContentUrl", s.url() + "news/" + str(n, "newsID"));
            out.addProperty("shareTitle", str(n, "newsTitle"));
            out.addProperty("shareContent", str(n, "newsContent"));
            out.addProperty("shareUrl", s.url() + "share/news/" + str(n, "newsID"));
            // Only top comments (postID "0") are paged, and each carries its newest three replies.
            List<JsonObject> tops = newest(s.where("newsComments", c -> str(n, "newsID").equals(str(c, "newsID")) && "0".equals(str(c, "postID"))));
            JsonArray comments = new JsonArray();
            for (JsonObject c : StubServer.page(tops, r)) {
                comments.add(preview(commentView(s, "newsComments", "newsCommentID", c, r.param("userID"), "2", true)));
            }
            out.add("commentList", comments);
            JsonArray related = new JsonArray();
            // Related news are all the other news in the same class, unpaged.
            for (JsonObject x : s.where("news", x -> str(n, "newsClassID").equals(str(x, "newsClassID")) && !str(n, "newsID").equals(str(x, "newsID")))) {
                related.add(newsView(s, x, r.param("userID")));
            }
            out.add("recommendList", related);
            return ok(out);
        });
        s.on("newscommentlist", r -> {
            JsonObject c = s.find("newsComments", "newsCommentID", r.param("newsCommentID"));
            if (c == null) {
                return fail("评论已删除");
            }
            JsonObject out = commentView(s, "newsComments", "newsCommentID", c, r.param("userID"), "2", true);
            // The full reply list is built and then paged with the request, so replyNum still
            // gives the full count.
            List<JsonObject> replies = new ArrayList<>();
            for (JsonElement e : out.getAsJsonArray("replyList")) {
                replies.add(e.getAsJsonObject());
            }
            out.add("replyList", array(StubServer.page(replies, r)));
            return ok(out);
        });
        s.on("addnewscommentinfo", r -> {
            if (s.find("news", "newsID", r.param("newsID")) == null) {
                return fail("资讯不存在");
            }
            JsonObject c = addComment(s, r, "newsComments", "newsCommentID", "newsID", r.param("newsID"));
            if (!c.has("newsCommentID")) {
                return c;
            }
            JsonObject out = new JsonObject();
            out.addProperty("newCommentID", str(c, "newsCommentID"));
            out.addProperty("newsCommentID", str(c, "newsCommentID"));
            return reply(100, "评论成功", out);
        });
        s.on("courseinfo", r -> {
            JsonObject course = s.find("courses", "courseID", r.param("courseID"));
            if (course == null) {
                return fail("课程不存在");
            }
            List<JsonObject> chapters = s.where("chapters", c -> str(course, "courseID").equals(str(c, "courseID")));
            if (chapters.isEmpty()) {
                return fail("暂无章节");
            }
            String cid = r.param("chapterID");
            // Uses the chapter named by chapterID, or the course's first chapter when that id is
            // missing or belongs to another course.
            JsonObject ch = chapters.stream().filter(c -> cid.equals(str(c, "chapterID"))).findFirst().orElse(chapters.get(0));
            String me = r.param("userID");
            // Every call counts one view on the chapter and one on the course total, whatever the
            // page.
            ch.addProperty("viewNum", (num(str(ch, "viewNum")) + 1) + "");
            course.addProperty("totalViewNum", (num(str(course, "totalViewNum")) + 1) + "");
            JsonObject out = chapterView(s, ch, me);
            out.addProperty("courseName", str(course, "courseName"));
            out.addProperty("courseDesc", str(course, "courseDesc"));
            out.addProperty("courseImg", str(course, "courseImg"));
            out.addProperty("courseAddTime", str(course, "addTime"));
            out.addProperty("chapterAddTime", str(ch, "addTime"));
            out.addProperty("totalViewNum", str(course, "totalViewNum"));
            // isFirst: the caller has not finished this chapter yet, so finishing it earns points
            out.addProperty("isFirst", "1".equals(str(out, "isFinish")) ? "0" : "1");
            // lastBrowseTime is the value addvideobrowserecord last stored for this user and
            // chapter, or "0" with no record.
            JsonObject last = s.where("browseRecords", b -> me.equals(str(b, "userID")) && str(ch, "chapterID").equals(str(b, "keyID"))).stream().findFirst().orElse(null);
            out.addProperty("lastBrowseTime", last == null ? "0" : str(last, "lastBrowseTime"));
            JsonArray list = new JsonArray();
            for (JsonObject c : chapters) {
                list.add(chapterView(s, c, me));
            }
            out.add("chapterList", list);
            JsonArray recommend = new JsonArray();
            for (JsonObject c : s.where("courses", c -> !str(course, "courseID").equals(str(c, "courseID")))) {
                recommend.add(c.deepCopy());
            }
            out.add("recommendList", recommend);
            out.addProperty("shareTitle", str(course, "courseName"));
            out.addProperty("shareContent", str(course, "courseDesc"));
            out.addProperty("shareImg", str(course, "courseImg"));
            // The share url carries both the course and the chapter, which page() needs for a
            // course page.
            out.addProperty("shareUrl", s.url() + "share/course/" + str(course, "courseID") + "/" + str(ch, "chapterID"));
            return ok(out);
        });
        s.on("coursechaptercommentlist", r -> {
            List<JsonObject> rows = new ArrayList<>();
            // The chapter's top comments, newest first, each with a preview of three replies;
            // praise type 4 is the chapter comment kind.
            for (JsonObject c : newest(s.where("chapterComments", c -> r.param("chapterID").equals(str(c, "chapterID")) && "0".equals(str(c, "postID"))))) {
                rows.add(preview(commentView(s, "chapterComments", "chapterCommentID", c, r.param("userID"), "4", true)));
            }
            return list(rows, r);
        });
        s.on("coursechaptercommentreplylist", r -> {
            JsonObject c = s.find("chapterComments", "chapterCommentID", r.param("chapterCommentID"));
            if (c == null) {
                return fail("评论已删除");
            }
            JsonObject out = commentView(s, "chapterComments", "chapterCommentID", c, r.param("userID"), "4", true);
            List<JsonObject> replies = new ArrayList<>();
            for (JsonElement e : out.getAsJsonArray("replyList")) {
                replies.add(e.getAsJsonObject());
            }
            out.add("replyList", array(StubServer.page(replies, r)));
            return ok(out);
        });
        s.on("addcoursechaptercommentinfo", r -> {
            JsonObject ch = s.find("chapters", "chapterID", r.param("chapterID"));
            if (ch == null) {
                return fail("章节不存在");
            }
            // Putting courseID into the params makes addComment store it on the comment.
            r.params.put("courseID", str(ch, "courseID"));
            JsonObject c = addComment(s, r, "chapterComments", "chapterCommentID", "chapterID", r.param("chapterID"));
            if (!c.has("chapterCommentID")) {
                return c;
            }
            JsonObject out = new JsonObject();
            out.addProperty("chapterCommentID", str(c, "chapterCommentID"));
            return reply(100, "评论成功", out);
        });
        s.on("delcommentinfo", r -> {
            // operType 1 deletes from news comments and 2 from chapter comments.
            String table = "1".equals(r.param("operType")) ? "newsComments" : "2".equals(r.param("operType")) ? "chapterComments" : "";
            if (table.isEmpty()) {
                return fail("参数错误");
            }
            String idKey = "newsComments".equals(table) ? "newsCommentID" : "chapterCommentID";
            JsonObject c = s.find(table, idKey, r.param("keyID"));
            if (c == null) {
                return fail("评论已删除");
            }
            // the caller is the signed-in user of the request (or its userID)
            String me = s.userOf(r) != null ? s.userOf(r) : r.param("userID");
            if (me.isEmpty() || !me.equals(str(c, "userID"))) {
                return fail("只能删除自己的评论");
            }
            String id = str(c, idKey);
            // Removes the comment and every row whose postID is its id, so deleting a top comment
            // removes its whole thread, while deleting a reply normally removes only that reply.
            s.table(table).removeIf(x -> id.equals(str(x, idKey)) || id.equals(str(x, "postID")));
            return reply(100, "删除成功", null);
        });
        s.on("addorcancelpraiseinfo", r -> {
            if (!isUser(s, r.param("userID"))) {
                return fail("请先登录");
            }
            String type = r.param("praiseType");
            // Any praise type other than 1 to 4 finds no target and fails.
            JsonObject target = "1".equals(type) ? s.find("news", "newsID", r.param("keyID"))
                    : "2".equals(type) ? s.find("newsComments", "newsCommentID", r.param("keyID"))
                    : "3".equals(type) ? s.find("chapters", "chapterID", r.param("keyID"))
                    : "4".equals(type) ? s.find("chapterComments", "chapterCommentID", r.param("keyID")) : null;
            if (target == null) {
                return fail("内容不存在");
            }
            return toggle(s, r, "praises", "praiseType", "isPraise", "praiseNum", target, "praiseNum");
        });
        s.on("addorcancelcollectinfo", r -> {
            if (!isUser(s, r.param("userID"))) {
                return fail("请先登录");
            }
            String type = r.param("collectType");
            JsonObject target = "1".equals(type) ? s.find("news", "newsID", r.param("keyID"))
                    : "2".equals(type) ? s.find("chapters", "chapterID", r.param("keyID")) : null;
            if (target == null) {
                return fail("内容不存在");
            }
            // Collect type 1 is news and 2 is chapters; chapters store their count as
            // collectionNum.
            return toggle(s, r, "collects", "collectType", "isCollect", "collectNum", target, "1".equals(type) ? "collectNum" : "collectionNum");
        });
        s.on("newscollectlist", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : newest(s.where("collects", c -> r.param("userID").equals(str(c, "userID")) && "1".equals(str(c, "collectType"))))) {
                // Collected news that no longer exist are skipped.
                JsonObject n = s.find("news", "newsID", str(c, "keyID"));
                if (n != null) {
                    rows.add(newsView(s, n, r.param("userID")));
                }
            }
            return list(rows, r);
        });
        s.on("collectlist", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : newest(s.where("collects", c -> r.param("userID").equals(str(c, "userID")) && "2".equals(str(c, "collectType"))))) {
                JsonObject ch = s.find("chapters", "chapterID", str(c, "keyID"));
                if (ch != null) {
                    JsonObject v = chapterView(s, ch, r.param("userID"));
                    JsonObject course = s.find("courses", "courseID", str(ch, "courseID"));
                    v.addProperty("courseName", course == null ? "" : str(course, "courseName"));
                    rows.add(v);
                }
            }
            return list(rows, r);
        });
        s.on("addvideobrowserecord", r -> {
            if (!isUser(s, r.param("userID"))) {
                return fail("请先登录");
            }
            JsonObject ch = s.find("chapters", "chapterID", r.param("keyID"));
            if (ch == null) {
                return fail("章节不存在");
            }
            String me = r.param("userID");
            // There is one record per user and chapter, created on the first call with isFinish
            // "0".
            JsonObject b = s.where("browseRecords", x -> me.equals(str(x, "userID")) && r.param("keyID").equals(str(x, "keyID"))).stream().findFirst().orElse(null);
            // firstFinish is decided before the record changes. It is true only when this call
            // finishes a chapter not yet finished, so the 5 points come once per user and chapter.
            boolean firstFinish = "1".equals(r.param("isFinish")) && (b == null || !"1".equals(str(b, "isFinish")));
            if (b == null) {
                b = new JsonObject();
                b.addProperty("recordID", s.newId("browseRecords"));
                b.addProperty("userID", me);
                b.addProperty("keyID", r.param("keyID"));
                b.addProperty("isFinish", "0");
                s.table("browseRecords").add(b);
            }
            b.addProperty("browseType", r.param("browseType"));
            b.addProperty("lastBrowseTime", r.param("lastBrowseTime"));
            b.addProperty("browseTime", now());
            // isFinish only goes from 0 to 1; a later call without it does not reset it.
            if ("1".equals(r.param("isFinish"))) {
                b.addProperty("isFinish", "1");
            }
            if (firstFinish) {
                addPoints(s, me, 5, "学习课程：" + str(ch, "chapterName"));
                return reply(100, "学习完成，积分+5", null);
            }
            return reply(100, "已记录", null);
        });
        s.on("addtrainsignupinfo", r -> {
            if (!isUser(s, r.param("userID"))) {
                return fail("请先登录");
            }
            if (r.param("signUpName").trim().isEmpty() || r.param("signUpPhone").trim().isEmpty()) {
                return fail("请填写姓名和联系方式");
            }
            // A second sign-up by the same user with the same phone is refused; a different phone
            // counts as new.
            if (!s.where("signUps", x -> r.param("userID").equals(str(x, "userID")) && r.param("signUpPhone").equals(str(x, "signUpPhone"))).isEmpty()) {
                return fail("您已报名，请等待联系");
            }
            JsonObject x = put(new JsonObject(), r, "userID", "signUpName", "signUpPhone");
            x.addProperty("registrationID", s.newId("signUps"));
            x.addProperty("addTime", now());
            s.table("signUps").add(x);
            return reply(100, "报名成功", new JsonObject());
        });
    }

    // ---------------- profile: addresses, certificates, learning, identity, service profile, feedback ----------------

    /** Keeps one default row per user: the given row when it asks for it, else the first one when none is. */
    static void oneDefault(StubServer s, String table, String userID, JsonObject chosen) {
        List<JsonObject> rows = s.where(table, x -> userID.equals(str(x, "userID")));
        // When the chosen row is the default, every other row of the user is cleared. Otherwise,
        // if no row is default, the first row in table order becomes it. For example, deleting the
        // default address promotes the next remaining one.
        if (chosen != null && "1".equals(str(chosen, "isDefault"))) {
            for (JsonObject x : rows) {
                if (x != chosen) {
                    x.addProperty("isDefault", "0");
                }
            }
        } else if (!rows.isEmpty() && rows.stream().noneMatch(x -> "1".equals(str(x, "isDefault")))) {
            rows.get(0).addProperty("isDefault", "1");
        }
    }

    static String names(StubServer s, String table, String idKey, String nameKey, String ids) {
        StringBuilder sb = new StringBuilder();
        // Names follow the table's order, not the order of the ids, and are joined by commas. For
        // example, ids "3,1" with rows 1 and 3 give row 1's name first. Unknown ids are skipped.
        for (JsonObject x : s.table(table)) {
            if (contains(ids, str(x, idKey))) {
                sb.append(sb.length() == 0 ? "" : ",").append(str(x, nameKey));
            }
        }
        return sb.toString();
    }

    /**
     * A pass sets state 2; a refusal sets state 3 with its reason. Approving staff sets the user's
     * role to 2, and approving a company sets it to 3. The id is a user id for service, company
     * and user, and a certificate id for certificate. Company, identity and certificate results
     * also send a system message. False means no such row or an unknown kind.
     */
    static boolean audit(StubServer s, String kind, String id, boolean pass, String reason) {
        String state = pass ? "2" : "3";
        JsonObject row;
        switch (kind) {
            case "service":
                row = s.find("staff", "userID", id);
                if (row == null) {
                    return false;
                }
                row.addProperty("auditStatus", state);
                row.addProperty("noPassReason", pass ? "" : reason);
                row.addProperty("auditTime", now());
                if (pass) {
                    JsonObject u = s.find("users", "userID", id);
                    if (u != null) {
                        u.addProperty("userRole", "2");
                    }
                }
                return true;
            case "company":
                row = s.find("companyAuthens", "userID", id);
                if (row == null) {
                    return false;
                }
                row.addProperty("auditState", state);
                row.addProperty("noPassReason", pass ? "" : reason);
                row.addProperty("auditTime", now());
                notify(s, id, "10", "商户审核结果", pass ? "审核通过" : "审核未通过：" + reason, str(row, "companyAuthenID"));
                if (pass) {
                    JsonObject u = s.find("users", "userID", id);
                    if (u != null) {
                        u.addProperty("userRole", "3");
                    }
                }
                return true;
            case "user":
                row = s.find("userAuths", "userID", id);
                if (row == null) {
                    return false;
                }
                row.addProperty("auditState", state);
                row.addProperty("noPassReason", pass ? "" : reason);
                row.addProperty("auditTime", now());
                notify(s, id, "1", "实名认证结果", pass ? "审核通过" : "审核未通过：" + reason, id);
                return true;
            case "certificate":
                row = s.find("certificates", "certificateAuthID", id);
                if (row == null) {
                    return false;
                }
                row.addProperty("auditStatus", state);
                row.addProperty("noPassReason", pass ? "" : reason);
                row.addProperty("auditTime", now());
                notify(s, str(row, "userID"), "9", "证书审核结果", pass ? "审核通过" : "审核未通过：" + reason, id);
                return true;
            default:
                return false;
        }
    }

    private static void profile(StubServer s) {
        s.on("useraddressinfolist", r -> {
            List<JsonObject> rows = s.where("addresses", a -> r.param("userID").equals(str(a, "userID")));
            // The default address comes first; the sort is stable, so the rest keep table order.
            rows.sort(Comparator.comparing((JsonObject a) -> "1".equals(str(a, "isDefault")) ? 0 : 1));
            return list(rows, r);
        });
        s.on("useraddressinfomodel", r -> {
            JsonObject a = s.find("addresses", "userAddressID", r.param("userAddressID"));
            return a == null ? fail("地址不存在") : ok(a);
        });
        s.on("useraddressinfoadd", r -> {
            if (!isUser(s, r.param("userID"))) {
                return fail("请先登录");
            }
            if (r.param("consignee").trim().isEmpty() || r.param("telphone").trim().isEmpty() || r.param("addressDetail").trim().isEmpty()) {
                return fail("请填写完整的地址信息");
            }
            JsonObject a = put(new JsonObject(), r, "userID", "consignee", "telphone", "addressDetail", "cityName", "latitude", "longitude");
            a.addProperty("userAddressID", s.newId("addresses"));
            // isDefault is 1 only when sent as 1. oneDefault then clears the others, or makes this
            // row the default when the user has no default yet.
            a.addProperty("isDefault", "1".equals(r.param("isDefault")) ? "1" : "0");
            s.table("addresses").add(a);
            oneDefault(s, "addresses", r.param("userID"), a);
            return reply(100, "添加成功", null);
        });
        s.on("useraddressinfoedit", r -> {
            JsonObject a = s.find("addresses", "userAddressID", r.param("userAddressID"));
            if (a == null) {
                return fail("地址不存在");
            }
            if (r.param("consignee").trim().isEmpty() || r.param("telphone").trim().isEmpty() || r.param("addressDetail").trim().isEmpty()) {
                return fail("请填写完整的地址信息");
            }
            put(a, r, "consignee", "telphone", "addressDetail", "cityName", "latitude", "longitude");
            a.addProperty("isDefault", "1".equals(r.param("isDefault")) ? "1" : "0");
            oneDefault(s, "addresses", str(a, "userID"), a);
            return reply(100, "保存成功", null);
        });
        s.on("useraddressinfodelete", r -> {
            JsonObject a = s.find("addresses", "userAddressID", r.param("userAddressID"));
            if (a == null) {
                return fail("地址不存在");
            }
            s.remove("addresses", "userAddressID", str(a, "userAddressID"));
            // With the row gone, oneDefault promotes the first remaining address if the deleted
            // one was the default.
            oneDefault(s, "addresses", str(a, "userID"), null);
            return reply(100, "删除成功", null);
        });
        s.on("certificateauthlist", r -> list(newest(s.where("certificates", c -> r.param("userID").equals(str(c, "userID")))), r));
        s.on("certificateauthinfo", r -> {
            JsonObject c = s.find("certificates", "certificateAuthID", r.param("certificateAuthID"));
            return c == null ? fail("证书不存在") : ok(c);
        });
        s.on("addoreditcertificateauth", r -> {
            if (!isUser(s, r.param("userID"))) {
                return fail("请先登录");
            }
            if (r.param("certificateName").trim().isEmpty()) {
                return fail("请填写证书名称");
            }
            JsonArray imgs = new JsonArray();
            try {
                // imgList must be a JSON array of objects. Unparsable text or an element that is
                // not an object fails, while valid JSON that is not an array leaves no images and
                // fails below. Images without a galleryID, or with "0", get a new one.
                JsonElement e = JsonParser.parseString(r.param("imgList"));
                if (e.isJsonArray()) {
                    for (JsonElement g : e.getAsJsonArray()) {
                        JsonObject img = g.getAsJsonObject().deepCopy();
                        if (str(img, "galleryID").isEmpty() || "0".equals(str(img, "galleryID"))) {
                            img.addProperty("galleryID", s.newId("gallery"));
                        }
                        imgs.add(img);
                    }
                }
            } catch (RuntimeException e) {
                return fail("图片格式错误");
            }
            if (imgs.size() == 0) {
                return fail("请上传证书图片");
            }
            // No id, or "0", adds a certificate; otherwise the certificate must exist and belong
            // to the caller. One under audit (1) cannot change, and any save sends it back to
            // audit state 1 with the old reason cleared.
            boolean add = r.param("certificateAuthID").isEmpty() || "0".equals(r.param("certificateAuthID"));
            JsonObject c = add ? new JsonObject() : s.find("certificates", "certificateAuthID", r.param("certificateAuthID"));
            if (c == null || (!add && !r.param("userID").equals(str(c, "userID")))) {
                return fail("证书不存在");
            }
            if (!add && "1".equals(str(c, "auditStatus"))) {
                return fail("证书审核中，不能修改");
            }
            if (add) {
                c.addProperty("certificateAuthID", s.newId("certificates"));
                c.addProperty("userID", r.param("userID"));
                c.addProperty("addTime", now());
                s.table("certificates").add(c);
            }
            put(c, r, "certificateName", "certificateMemo");
            c.add("imgList", imgs);
            c.addProperty("auditStatus", "1");
            c.addProperty("auditTime", "");
            c.addProperty("noPassReason", "");
            return reply(100, "提交成功，请等待审核", null);
        });
        s.on("certificateauthdel", r -> s.remove("certificates", "certificateAuthID", r.param("certificateAuthID"))
                ? reply(100, "删除成功", null) : fail("证书不存在"));
        s.on("eduexperiencelist", r -> {
            List<JsonObject> rows = s.where("eduExperiences", e -> r.param("userID").equals(str(e, "userID")));
            // Sorted by start time, newest first, compared as text.
            rows.sort(Comparator.comparing((JsonObject e) -> str(e, "startTime")).reversed());
            return list(rows, r);
        });
        s.on("addorediteduexperience", r -> {
            if (!isUser(s, r.param("userID"))) {
                return fail("请先登录");
            }
            // startTime must have at least ten characters, and memo must not be blank.
            if (r.param("startTime").length() < 10 || r.param("memo").trim().isEmpty()) {
                return fail("请填写完整的学习经历");
            }
            boolean add = r.param("eduExperienceID").isEmpty() || "0".equals(r.param("eduExperienceID"));
            JsonObject e = add ? new JsonObject() : s.find("eduExperiences", "eduExperienceID", r.param("eduExperienceID"));
            if (e == null || (!add && !r.param("userID").equals(str(e, "userID")))) {
                return fail("学习经历不存在");
            }
            if (add) {
                e.addProperty("eduExperienceID", s.newId("eduExperiences"));
                e.addProperty("userID", r.param("userID"));
                s.table("eduExperiences").add(e);
            }
            put(e, r, "startTime", "memo");
            return reply(100, "保存成功", null);
        });
        s.on("eduexperiencedel", r -> s.remove("eduExperiences", "eduExperienceID", r.param("eduExperienceID"))
                ? reply(100, "删除成功", null) : fail("学习经历不存在"));
        s.on("userauthinfo", r -> {
            JsonObject a = s.find("userAuths", "userID", r.param("userID"));
            return a == null ? fail("暂无数据") : ok(a);
        });
        s.on("addoredituserauthinfo", r -> {
            if (!isUser(s, r.param("userID"))) {
                return fail("请先登录");
            }
            // The id card must be 17 digits followed by a digit or X/x, or else 15 digits, and the
            // name must not be blank.
            if (r.param("userName").trim().isEmpty() || !r.param("idCard").matches("\\d{17}[\\dXx]|\\d{15}")) {
                return fail("请填写正确的姓名和身份证号");
            }
            if (r.param("frontIDCard").isEmpty() || r.param("backIDCard").isEmpty()) {
                return fail("请上传身份证照片");
            }
            JsonObject a = s.find("userAuths", "userID", r.param("userID"));
            // An approved identity (2) cannot be resubmitted. Pending or refused ones are
            // overwritten and go back to audit state 1.
            if (a != null && "2".equals(str(a, "auditState"))) {
                return fail("已认证，不能修改");
            }
            if (a == null) {
                a = new JsonObject();
                a.addProperty("userID", r.param("userID"));
                s.table("userAuths").add(a);
            }
            put(a, r, "userName", "idCard", "frontIDCard", "backIDCard");
            a.addProperty("auditState", "1");
            a.addProperty("noPassReason", "");
            a.addProperty("auditTime", "");
            a.addProperty("addTime", now());
            return reply(100, "提交成功，请等待审核", new JsonObject());
        });
        s.on("addoreditserviceauthinfo", r -> {
            JsonObject u = s.find("users", "userID", r.param("userID"));
            if (u == null) {
                return fail("用户不存在");
            }
            // markType 1 creates a profile and fails if one exists; other marks edit the existing
            // one. Mark 4 is a company editing its staff member, so the companyAuthenID sent must
            // be the staff row's companyID.
            String mark = r.param("markType");
            JsonObject st = s.find("staff", "userID", r.param("userID"));
            if ("1".equals(mark) && st != null) {
                return fail("已提交过服务人员资料");
            }
            if (!"1".equals(mark) && st == null) {
                return fail("服务人员资料不存在");
            }
            if ("4".equals(mark)) {
                JsonObject company = s.find("companyAuthens", "companyAuthenID", r.param("companyAuthenID"));
                if (company == null || !r.param("companyAuthenID").equals(str(st, "companyID"))) {
                    return fail("该服务人员不属于本企业");
                }
            }
            // All ten fields must be non-blank on every mark; nativePlace is optional.
            for (String k : new String[]{"authName", "telPhone", "birthDay", "serviceClassID", "educationID", "workYears", "requirSalary", "serviceCityIDs", "skillIDs", "figureImg"}) {
                if (r.param(k).trim().isEmpty()) {
                    return fail("请填写完整的服务人员资料");
                }
            }
            if (st == null) {
                st = new JsonObject();
                st.addProperty("serviceAuthID", s.newId("staff"));
                st.addProperty("userID", r.param("userID"));
                st.addProperty("isWorking", "1");
                st.addProperty("isPlatFormAuth", "0");
                st.addProperty("isPlatFormRecommend", "0");
                st.addProperty("isTodayRecommend", "0");
                st.addProperty("plamAgencyFee", "0.00");
                st.addProperty("companyID", "0");
                st.addProperty("companyName", "");
                st.addProperty("recommendMemo", "");
                st.addProperty("orderWeight", "0");
                st.addProperty("addTime", now());
                s.table("staff").add(st);
            }
            put(st, r, "authName", "telPhone", "birthDay", "nativePlace", "serviceClassID", "educationID", "workYears", "requirSalary", "serviceCityIDs", "skillIDs", "figureImg");
            st.addProperty("headImg", str(u, "headImg"));
            // age is the current year minus the first four characters of birthDay read as a
            // number.
            st.addProperty("age", (Calendar.getInstance().get(Calendar.YEAR) - num(r.param("birthDay").length() >= 4 ? r.param("birthDay").substring(0, 4) : "0")) + "");
            st.addProperty("serviceClassName", names(s, "serviceClasses", "serviceClassID", "serviceClassName", r.param("serviceClassID")));
            st.addProperty("educationName", names(s, "educations", "educationID", "educationName", r.param("educationID")));
            st.addProperty("skillIDNames", names(s, "skills", "skillID", "skillName", r.param("skillIDs")));
            st.addProperty("serviceCityIDNames", names(s, "regions", "regionID", "regionName", r.param("serviceCityIDs")));
            // Only marks 1 and 2 send the profile back to audit; other marks keep the current
            // audit state.
            if ("1".equals(mark) || "2".equals(mark)) {
                st.addProperty("auditStatus", "1");
                st.addProperty("noPassReason", "");
            }
            return reply(100, "提交成功", userView(s, u));
        });
        s.on("addfeedbackinfo", r -> {
            if (r.param("feedBackContent").trim().isEmpty()) {
                return fail("请填写反馈内容");
            }
            JsonObject f = put(new JsonObject(), r, "userID", "feedBackContent", "feedBackType", "telPhone", "feedBackImgStr");
            f.addProperty("feedBackID", s.newId("feedbacks"));
            f.addProperty("addTime", now());
            s.table("feedbacks").add(f);
            return reply(100, "感谢您的反馈", null);
        });
        s.on("usersharelist", r -> {
            JsonObject u = s.find("users", "userID", r.param("userID"));
            if (u == null) {
                return fail("用户不存在");
            }
            // Invited users are those whose pUserID is this user, newest first. totalNum counts
            // all of them, while shareList is paged and holds five fields for each.
            List<JsonObject> invited = newest(s.where("users", x -> str(u, "userID").equals(str(x, "pUserID"))));
            JsonObject out = new JsonObject();
            out.addProperty("userID", str(u, "userID"));
            out.addProperty("nickName", str(u, "nickName"));
            out.addProperty("headImg", str(u, "headImg"));
            out.addProperty("totalNum", invited.size());
            out.addProperty("shareTitle", INVITE_TITLE);
            out.addProperty("shareContent", str(u, "nickName") + INVITE_TEXT);
            out.addProperty("shareUrl", s.url() + "share/invite/" + str(u, "userID"));
            out.addProperty("qrCode", s.url() + "media/qr.png");
            out.addProperty("posterImg", "");
            out.addProperty("explainUrl", s.url() + "explain/12");
            JsonArray list = new JsonArray();
            for (JsonObject x : StubServer.page(invited, r)) {
                JsonObject v = new JsonObject();
                for (String k : new String[]{"userID", "nickName", "headImg", "loginName", "registTime"}) {
                    v.addProperty(k, str(x, k));
                }
                list.add(v);
            }
            out.add("shareList", list);
            return ok(out);
        });
    }

    // ---------------- money: bank cards, withdrawals, income, points ----------------

    private static void money(StubServer s) {
        s.on("useraccountlist", r -> {
            List<JsonObject> rows = s.where("accounts", a -> r.param("userID").equals(str(a, "userID")));
            rows.sort(Comparator.comparing((JsonObject a) -> "1".equals(str(a, "isDefault")) ? 0 : 1));
            return list(rows, r);
        });
        s.on("useraccountadd", r -> {
            JsonObject u = s.find("users", "userID", r.param("userID"));
            if (u == null) {
                return fail("用户不存在");
            }
            if (!s.checkCode(str(u, "loginName"), "21", r.param("verifyCode"))) {
                return fail("验证码错误");
            }
            // The type 21 code is checked against the user's login name before the card. Card
            // numbers must be 15 to 19 digits.
            if (!r.param("userAccount").matches("\\d{15,19}")) {
                return fail("请输入正确的银行卡号");
            }
            if (r.param("cardMaster").trim().isEmpty() || r.param("bankName").trim().isEmpty()) {
                return fail("请填写完整的银行卡信息");
            }
            // The same card number can be added once per user.
            if (!s.where("accounts", a -> r.param("userID").equals(str(a, "userID")) && r.param("userAccount").equals(str(a, "userAccount"))).isEmpty()) {
                return fail("该银行卡已添加");
            }
            JsonObject a = put(new JsonObject(), r, "userID", "userAccount", "accountType", "cardMaster", "bankName", "openBank");
            a.addProperty("userAccountID", s.newId("accounts"));
            a.addProperty("isDefault", "1".equals(r.param("isDefault")) ? "1" : "0");
            a.addProperty("paymentImg", "");
            a.addProperty("addTime", now());
            s.table("accounts").add(a);
            oneDefault(s, "accounts", r.param("userID"), a);
            return reply(100, "添加成功", null);
        });
        s.on("editisdefault", r -> {
            JsonObject a = s.find("accounts", "userAccountID", r.param("userAccountID"));
            if (a == null || !r.param("userID").equals(str(a, "userID"))) {
                return fail("银行卡不存在");
            }
            // Setting isDefault to 1 and then calling oneDefault clears the user's other cards.
            a.addProperty("isDefault", "1");
            oneDefault(s, "accounts", r.param("userID"), a);
            return reply(100, "设置成功", null);
        });
        s.on("deluseraccount", r -> {
            JsonObject a = s.find("accounts", "userAccountID", r.param("userAccountID"));
            if (a == null || !r.param("userID").equals(str(a, "userID"))) {
                return fail("银行卡不存在");
            }
            s.remove("accounts", "userAccountID", str(a, "userAccountID"));
            oneDefault(s, "accounts", r.param("userID"), null);
            return reply(100, "删除成功", null);
        });
        s.on("userwithdrawals", r -> {
            JsonObject u = s.find("users", "userID", r.param("userID"));
            if (u == null) {
                return fail("用户不存在");
            }
            // The default card, if any, fills the account fields; the withdrawal settings come
            // from a copy of the seed object.
            JsonObject a = s.where("accounts", x -> r.param("userID").equals(str(x, "userID")) && "1".equals(str(x, "isDefault"))).stream().findFirst().orElse(null);
            JsonObject out = s.seedObject("withdrawalSetting").deepCopy();
            out.addProperty("userFees", money(dbl(str(u, "userFees"))));
            out.addProperty("isSetPayPwd", str(u, "payPwd").isEmpty() ? "0" : "1");
            out.addProperty("userAccountID", a == null ? "0" : str(a, "userAccountID"));
            out.addProperty("bankName", a == null ? "" : str(a, "bankName"));
            out.addProperty("userAccount", a == null ? "" : str(a, "userAccount"));
            return ok(out);
        });
        s.on("addwithdrawals", r -> {
            JsonObject u = s.find("users", "userID", r.param("userID"));
            if (u == null) {
                return fail("用户不存在");
            }
            if (str(u, "payPwd").isEmpty()) {
                return fail("请先设置支付密码");
            }
            if (!str(u, "payPwd").equals(r.param("payPwd"))) {
                return fail("支付密码错误");
            }
            JsonObject a = s.find("accounts", "userAccountID", r.param("withdrawalsAccountID"));
            if (a == null || !r.param("userID").equals(str(a, "userID"))) {
                return fail("请选择提现银行卡");
            }
            // Example: with minAmount 10, an amount of 5 fails, and so do 0 and unparsable text.
            // With a balance of 50.00, an amount of 60 fails.
            double amount = dbl(r.param("withdrawalsAmount"));
            double min = dbl(str(s.seedObject("withdrawalSetting"), "minAmount"));
            if (amount <= 0 || amount < min) {
                return fail("提现金额不能少于" + money(min) + "元");
            }
            double fees = dbl(str(u, "userFees"));
            if (amount > fees) {
                return fail("余额不足");
            }
            // The balance is reduced at once, while the withdrawal itself waits with dealState 0.
            u.addProperty("userFees", money(fees - amount));
            double rate = dbl(str(s.seedObject("withdrawalSetting"), "rate"));
            JsonObject w = new JsonObject();
            w.addProperty("withdrawalsID", s.newId("withdrawals"));
            w.addProperty("userID", r.param("userID"));
            w.addProperty("userAccountID", str(a, "userAccountID"));
            w.addProperty("withdrawalsAccount", str(a, "userAccount"));
            w.addProperty("bankName", str(a, "bankName"));
            w.addProperty("cardholder", str(a, "cardMaster"));
            w.addProperty("withdrawalsAmount", money(amount));
            // rate is a percentage of the amount: 200 at rate 0.6 gives a fee of 1.20. Only the
            // amount is taken from the balance; the fee is recorded alongside.
            w.addProperty("presentationFee", money(amount * rate / 100));
            w.addProperty("dealState", "0");
            w.addProperty("dealStr", "");
            w.addProperty("dealTime", "");
            w.addProperty("paymentTime", "");
            w.addProperty("serialNumber", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + str(w, "withdrawalsID"));
            w.addProperty("addTime", now());
            s.table("withdrawals").add(w);
            return reply(100, "提现申请已提交", null);
        });
        s.on("withdrawalslist", r -> {
            JsonObject u = s.find("users", "userID", r.param("userID"));
            if (u == null) {
                return fail("用户不存在");
            }
            JsonObject out = new JsonObject();
            out.addProperty("userID", str(u, "userID"));
            out.addProperty("userFees", money(dbl(str(u, "userFees"))));
            out.add("list", array(StubServer.page(newest(s.where("withdrawals", w -> r.param("userID").equals(str(w, "userID")))), r)));
            return ok(out);
        });
        s.on("userincomelist", r -> {
            JsonObject u = s.find("users", "userID", r.param("userID"));
            if (u == null) {
                return fail("用户不存在");
            }
            List<JsonObject> rows = newest(s.where("incomes", i -> r.param("userID").equals(str(i, "userID"))));
            JsonObject out = new JsonObject();
            out.addProperty("userID", str(u, "userID"));
            // userInCome sums the income rows with changeType 1 over all rows, not just the page.
            // orderNum counts distinct order ids that are not empty or "0".
            out.addProperty("userInCome", money(rows.stream().filter(i -> "1".equals(str(i, "changeType"))).mapToDouble(i -> dbl(str(i, "accountChangeFees"))).sum()));
            out.addProperty("orderNum", rows.stream().map(i -> str(i, "orderID")).filter(id -> !id.isEmpty() && !"0".equals(id)).distinct().count() + "");
            out.add("list", array(StubServer.page(rows, r)));
            return ok(out);
        });
        s.on("userpointlist", r -> {
            JsonObject u = s.find("users", "userID", r.param("userID"));
            if (u == null) {
                return fail("用户不存在");
            }
            JsonObject out = new JsonObject();
            out.addProperty("userID", str(u, "userID"));
            // userPoint is rewritten through num, so an unparsable total shows as 0.
            out.addProperty("userPoint", num(str(u, "userPoint")) + "");
            out.add("pointList", array(StubServer.page(newest(s.where("points", p -> r.param("userID").equals(str(p, "userID")))), r)));
            return ok(out);
        });
    }

    // ---------------- company: authentication and its staff ----------------

    private static void company(StubServer s) {
        s.on("companyautheninfo", r -> {
            JsonObject c = s.find("companyAuthens", "userID", r.param("userID"));
            return c == null ? fail("暂无数据") : ok(c);
        });
        s.on("addoreditcompanyautheninfo", r -> {
            JsonObject u = s.find("users", "userID", r.param("userID"));
            if (u == null) {
                return fail("用户不存在");
            }
            for (String k : new String[]{"companyName", "legalPersonName", "telPhone", "addressDetail"}) {
                if (r.param(k).trim().isEmpty()) {
                    return fail("请填写完整的企业信息");
                }
            }
            JsonObject c = s.find("companyAuthens", "userID", r.param("userID"));
            // markType 1 creates a company and fails if the user already has one; other marks edit
            // and fail without one. A new company needs a business licence image, while an edit
            // may keep the old one.
            if ("1".equals(r.param("markType")) && c != null) {
                return fail("已提交过企业认证");
            }
            if (!"1".equals(r.param("markType")) && c == null) {
                return fail("企业认证不存在");
            }
            if (c == null) {
                if (r.param("businessLicense").isEmpty()) {
                    return fail("请上传营业执照");
                }
                c = new JsonObject();
                c.addProperty("companyAuthenID", s.newId("companyAuthens"));
                c.addProperty("userID", r.param("userID"));
                c.addProperty("addTime", now());
                s.table("companyAuthens").add(c);
            }
            put(c, r, "companyName", "legalPersonName", "telPhone", "addressDetail");
            // no city sent (the app falls back to a cached one, empty on another device): the stored region stays
            if (!r.param("cityID").isEmpty()) {
                put(c, r, "provinceID", "cityID");
            }
            if (!r.param("businessLicense").isEmpty()) {
                c.addProperty("businessLicense", r.param("businessLicense"));
            }
            // cityName joins the province and city names with no separator, from whichever ids are
            // stored.
            c.addProperty("cityName", names(s, "regions", "regionID", "regionName", str(c, "provinceID")) + names(s, "regions", "regionID", "regionName", str(c, "cityID")));
            // an approved company edits its details; anything else goes (back) to the platform's audit
            if (!"2".equals(str(c, "auditState"))) {
                c.addProperty("auditState", "1");
                c.addProperty("noPassReason", "");
            }
            // Staff rows of this company take the new company name, so lists that read companyName
            // from the staff row show it.
            for (JsonObject st : s.where("staff", st -> str(s.find("companyAuthens", "userID", r.param("userID")), "companyAuthenID").equals(str(st, "companyID")))) {
                st.addProperty("companyName", r.param("companyName"));
            }
            return reply(100, "提交成功", userView(s, u));
        });
        s.on("companyserviceauthlist", r -> {
            // A companyID that is empty or "0" lists approved staff with no company; any other id
            // lists that company's approved staff. keyWords matches part of the name or phone.
            String cid = r.param("companyID").isEmpty() ? "0" : r.param("companyID");
            String keys = r.param("keyWords");
            List<JsonObject> rows = s.where("staff", st -> "2".equals(str(st, "auditStatus"))
                    && ("0".equals(cid) ? str(st, "companyID").isEmpty() || "0".equals(str(st, "companyID")) : cid.equals(str(st, "companyID")))
                    && (keys.isEmpty() || str(st, "authName").contains(keys) || str(st, "telPhone").contains(keys)));
            return list(rows, r);
        });
        s.on("editcompanyid", r -> {
            JsonObject st = s.find("staff", "serviceAuthID", r.param("serviceAuthID"));
            if (st == null) {
                return fail("服务人员不存在");
            }
            JsonObject c = s.find("companyAuthens", "userID", r.param("userID"));
            if (c == null || !"2".equals(str(c, "auditState"))) {
                return fail("企业认证未通过");
            }
            // Only an approved company (auditState 2) can change its staff. markType 1 adds a
            // staff member who has no company and notifies them; any other mark removes one of its
            // own staff, setting companyID back to "0".
            if ("1".equals(r.param("markType"))) {
                if (!str(st, "companyID").isEmpty() && !"0".equals(str(st, "companyID"))) {
                    return fail("该服务人员已属于其他企业");
                }
                st.addProperty("companyID", str(c, "companyAuthenID"));
                st.addProperty("companyName", str(c, "companyName"));
                notify(s, str(st, "userID"), "10", "加入企业", "您已加入" + str(c, "companyName"), str(c, "companyAuthenID"));
                return reply(100, "添加成功", null);
            }
            if (!str(c, "companyAuthenID").equals(str(st, "companyID"))) {
                return fail("该服务人员不属于本企业");
            }
            st.addProperty("companyID", "0");
            st.addProperty("companyName", "");
            return reply(100, "移除成功", null);
        });
        // the company's staff screens delete a staff member from the company; the staff's own profile stays
        s.on("serviceauthdel", r -> {
            JsonObject st = s.find("staff", "serviceAuthID", r.param("serviceAuthID"));
            if (st == null) {
                return fail("服务人员不存在");
            }
            if (str(st, "companyID").isEmpty() || "0".equals(str(st, "companyID"))) {
                return fail("该服务人员不属于任何企业");
            }
            // Clears the same two fields as the removal in editcompanyid.
            st.addProperty("companyID", "0");
            st.addProperty("companyName", "");
            return reply(100, "删除成功", null);
        });
    }

    /**
     * Makes deep copies, so changes made to the reply never reach the stored rows.
     */
    static JsonArray copy(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) {
            a.add(o.deepCopy());
        }
        return a;
    }
}
