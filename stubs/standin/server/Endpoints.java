/*
 * Plain stand-in for the game's servers (see GameServer): the rules of each endpoint and the state they keep.
 * Invented for the stand-in, kept small:
 * - accounts: uid "1000001", "1000002", ... in order of creation; sign = md5(uid); usertype "1" phone, "2" account
 *   (also TapTap), "3" guest; nickname = the bound phone, else the username; isnewuser 1 only in the answer that
 *   created the account; loginurl carries the creating request's subchid (empty: "subchid="). Passwords come back
 *   only on registration.
 * - SMS: sendCode.php makes a 6-digit code per phone; the last one is valid until another is sent.
 * - login_v2.php checks its sign with the project's own formula, SignUtil.md5Sdk (type guest sends none).
 * - aKeyToLogin.php: the phone is the first 11-digit run beginning with 1 in the token, else one made from the
 *   token's md5. LoginCheckTapTap.php: one account per access_token.
 * - real name: the ID number's check digit and birth date must hold; age = whole years since that birth date.
 * - orders: unpaid until GameServer.markPaid; get_order.php answers statusCode "1" paid, "3" unpaid (the caller's
 *   cancel), "4" no such order, "2" no order id. VIP (checkVipShow.php) from 100 paid in total; shopcode once paid.
 *   The app order URL checks md5(account+time+product_id+server_id); h5_pay.php's mweb_url (mweb.php) redirects to
 *   weixin://, as the WeChat H5 page does.
 * - reports (/receive/..., /androidSdk/report/...) are kept for GameServer.received; code 1 when appid is empty.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import gank.com.andriodgamesdk.utils.SignUtil;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import static gank.com.andriodgamesdk.utils.MD5Util.md5;

final class Endpoints {

    static final class Answer {
        final int status;
        final String type;
        final String body;
        final String location;

        Answer(int status, String type, String body, String location) {
            this.status = status;
            this.type = type;
            this.body = body;
            this.location = location;
        }
    }

    private static final class Account {
        String uid, username, password, phone, usertype, appid, subchid, createtime, idcard;
        String isverify = "0", userage = "0";
    }

    private static final class Order {
        String id, uid, amount;
        boolean paid;
        long paidAt;
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern USER_PASS = Pattern.compile("^[A-Za-z0-9]{6,20}$");
    private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5\\u00b7]{2,15}$");
    private static final int VIP_TOTAL = 100;

    private static final Map<String, Account> ACCOUNTS = new LinkedHashMap<>();
    private static final Map<String, String> SMS = new HashMap<>();
    private static final Map<String, Order> ORDERS = new LinkedHashMap<>();
    private static final Map<String, String> TAPTAP = new HashMap<>();
    private static int seq;

    private Endpoints() {
    }

    static synchronized String smsCode(String phone) {
        return SMS.get(phone);
    }

    static synchronized boolean markPaid(String orderId) {
        Order order = ORDERS.get(orderId);
        if (order == null) {
            return false;
        }
        order.paid = true;
        order.paidAt = System.currentTimeMillis() / 1000;
        return true;
    }

    static synchronized Answer answer(String path, Map<String, String> f, String remoteIp) throws Exception {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/receive/") || path.startsWith("/androidSdk/report/")) {
            // log.vendor-two (login/register/payment/effectiver.php), pointApp.php, androidReport.php, callbackToTapTap.php
            if (empty(f.get("appid"))) {
                return fail(1, "appid 为空");
            }
            JsonObject data = new JsonObject();
            data.addProperty("received", name);
            return ok("ok", data);
        }
        switch (path) {
            case "/androidSdk/login/LoginCheckTapTap.php":
                return tapTap(f);
            case "/androidSdk/login/login_v2.php":
                return loginV2(f);
            case "/androidSdk/login/":
                return "register".equals(f.get("type")) ? register(f) : "checkId".equals(f.get("type")) ? checkId(f) : fail(400, "type 不支持");
            case "/androidSdk/login/sendCode.php":
                return sendCode(f.get("phone"));
            case "/androidSdk/login/RegistrationAndLogin.php":
                return phoneLogin(f, f.get("phone"), checkCode(f.get("phone"), f.get("code")));
            case "/aKeyLogin/src/aKeyToLogin.php":
                return empty(f.get("token")) ? fail(1, "token 为空") : phoneLogin(f, phoneOf(f.get("token")), null);
            case "/androidSdk/login/update20220110.php":
                return "binding".equals(f.get("type")) ? bind(f) : "find".equals(f.get("type")) ? find(f) : fail(400, "type 不支持");
            case "/androidSdk/login/update.php":
                return "attestation".equals(f.get("type")) ? attest(f) : fail(400, "type 不支持");
            case "/androidSdk/login/checkCardId.php":
                return checkCardId(f);
            case "/androidSdk/pay/checkVipShow.php":
                return vipShow(f);
            case "/androidSdk/pay/rechargemount1.php":
                return rechargeSum(f);
            case "/androidSdk/pay/andriodPay.php":
                return recordOrder(f);
            case "/androidSdk/pay/h5_pay.php":
                return h5Pay(f);
            case "/androidSdk/pay/mweb.php":
                // the WeChat H5 page: sends the browser on to the WeChat app
                return new Answer(302, "text/html", "", "weixin://wap/pay?prepayid=" + enc(f.get("prepay_id")));
            case "/androidSdk/pay/get_order.php":
                return orderStatus(f.get("order_id"));
            case "/androidSdk/pay/alipay.php":
            case "/androidSdk/pay/wxpay.php":
            case "/androidSdk/pay/wxnativepay.php":
                return appOrder(name.substring(0, name.length() - 4), f);
            case "/androidSdk/ip.php":
                return new Answer(200, "text/plain", remoteIp, null);
            case "/index_url.js":
                return index(f);
            case "/openapi/netauth/precheck/wp":
                return precheck(f);
            default:
                return new Answer(404, "application/json", GSON.toJson(envelope(404, "no such endpoint: " + path, null)), null);
        }
    }

    // ---- accounts and login

    private static Answer tapTap(Map<String, String> f) {
        String token = f.get("access_token");
        if (empty(token) || empty(f.get("mac_key"))) {
            return fail(21, "TapTap 授权无效");
        }
        Account a = ACCOUNTS.get(TAPTAP.get(token));
        boolean created = a == null;
        if (created) {
            a = create("2", f);
            a.username = "tap" + a.uid;
            TAPTAP.put(token, a.uid);
        }
        return user(a, created, false, "登录成功");
    }

    private static Answer loginV2(Map<String, String> f) {
        String type = f.get("type");
        if ("guest".equals(type)) {
            Account a = create("3", f);
            a.username = "guest" + a.uid;
            return user(a, true, false, "登录成功");
        }
        String who = "id".equals(type) ? f.get("username") : "phone".equals(type) ? f.get("phone") : "register".equals(type) ? f.get("uid") : null;
        if (who == null) {
            return fail(400, "参数缺失");
        }
        if (!SignUtil.md5Sdk(who, f.get("appid"), f.get("channel"), f.get("time")).equals(f.get("sign"))) {
            return fail(2, "签名错误");
        }
        Account a;
        if ("id".equals(type)) {
            a = byName(who);
            if (a == null || !a.password.equals(f.get("password"))) {
                return fail(3, "用户名或密码错误");
            }
        } else if ("phone".equals(type)) {
            String bad = checkCode(who, f.get("code"));
            if (bad != null) {
                return fail(4, bad);
            }
            a = byPhone(who);
            if (a == null) {
                return fail(6, "该手机号未注册");
            }
        } else {
            a = ACCOUNTS.get(who);
            if (a == null) {
                return fail(6, "用户不存在");
            }
        }
        return user(a, false, false, "登录成功");
    }

    private static Answer register(Map<String, String> f) {
        Account a;
        if ("1".equals(f.get("registerType"))) {
            String username = f.get("username"), password = f.get("password");
            if (!matches(USER_PASS, username) || !matches(USER_PASS, password)) {
                return fail(11, "用户名或密码不合法");
            }
            if (byName(username) != null) {
                return fail(12, "用户名已存在");
            }
            a = create("2", f);
            a.username = username;
            a.password = password;
        } else if ("3".equals(f.get("registerType"))) {
            a = create("2", f);
            a.username = "g" + a.uid;
            a.password = randomText("abcdefghijkmnpqrstuvwxyz23456789", 8);
        } else {
            return fail(400, "registerType 不支持");
        }
        return user(a, true, true, "注册成功");
    }

    private static Answer checkId(Map<String, String> f) {
        Account a;
        if ("1".equals(f.get("checkIdType"))) {
            a = byName(f.get("username"));
        } else if ("2".equals(f.get("checkIdType"))) {
            a = byPhone(f.get("phone"));
        } else {
            return fail(400, "checkIdType 不支持");
        }
        JsonObject data = new JsonObject();
        if (a != null) {
            data.addProperty("uid", a.uid);
            return send(envelope(1, "1".equals(f.get("checkIdType")) ? "用户名已存在" : "该手机号已注册", data));
        }
        return ok("可以使用", data);
    }

    private static Answer sendCode(String phone) {
        if (!matches(PHONE, phone)) {
            return fail(1, "手机号不合法");
        }
        String code = randomText("0123456789", 6);
        SMS.put(phone, code);
        System.out.println("[GameServer] SMS to " + phone + ": " + code);
        return ok("验证码已发送", null);
    }

    /** Logs the phone's account in, or registers it; bad is the SMS check's complaint (null when none). */
    private static Answer phoneLogin(Map<String, String> f, String phone, String bad) {
        if (bad != null) {
            return fail(4, bad);
        }
        Account a = byPhone(phone);
        boolean created = a == null;
        if (created) {
            a = create("1", f);
            a.username = phone;
            a.phone = phone;
        }
        return user(a, created, false, created ? "注册成功" : "登录成功");
    }

    private static Answer bind(Map<String, String> f) {
        Account a = ACCOUNTS.get(f.get("uid"));
        String phone = f.get("phone");
        if (a == null) {
            return fail(6, "用户不存在");
        }
        String bad = checkCode(phone, f.get("code"));
        if (bad != null) {
            return fail(4, bad);
        }
        Account owner = byPhone(phone);
        if (owner != null && owner != a) {
            return fail(7, "该手机号已绑定其他账号");
        }
        a.phone = phone;
        JsonObject data = new JsonObject();
        data.add("user", userJson(a, false, false));
        return ok("绑定成功", data);
    }

    private static Answer find(Map<String, String> f) {
        String phone = f.get("phone");
        Account a = byPhone(phone);
        if (a == null) {
            Account asked = ACCOUNTS.get(f.get("uid"));
            return asked != null && asked.phone == null ? fail(5, "账号需要绑定手机号后才可修改密码哦") : fail(6, "该手机号未绑定账号");
        }
        String bad = checkCode(phone, f.get("code"));
        if (bad != null) {
            return fail(4, bad);
        }
        JsonObject data = new JsonObject();
        data.addProperty("uid", a.uid);
        if (empty(f.get("password"))) {
            return ok("验证成功", data);
        }
        if (!matches(USER_PASS, f.get("password"))) {
            return fail(11, "新密码不合法");
        }
        a.password = f.get("password");
        return ok("密码修改成功", data);
    }

    // ---- real name

    private static Answer attest(Map<String, String> f) {
        Account a = ACCOUNTS.get(f.get("uid"));
        if (a == null) {
            return fail(6, "用户不存在");
        }
        if (!matches(NAME, f.get("realname"))) {
            return fail(8, "姓名不合法");
        }
        String id = f.get("id") == null ? null : f.get("id").toUpperCase();
        LocalDate birth = birth(id);
        if (birth == null) {
            return fail(9, "身份证号不合法");
        }
        Account holder = byIdCard(id);
        if (holder != null && holder != a) {
            return fail(10, "身份证已被注册");
        }
        a.idcard = id;
        a.isverify = "1";
        a.userage = String.valueOf(Period.between(birth, LocalDate.now()).getYears());
        JsonObject data = new JsonObject();
        data.addProperty("userage", Integer.parseInt(a.userage));
        data.addProperty("isverify", "1");
        return ok("认证成功", data);
    }

    private static Answer checkCardId(Map<String, String> f) {
        String id = f.get("id") == null ? null : f.get("id").toUpperCase();
        if (birth(id) == null) {
            return fail(-2, "身份证号不合法");
        }
        Account holder = byIdCard(id);
        if (holder != null && !holder.uid.equals(f.get("uid"))) {
            return fail(-1, "身份证已被注册");
        }
        return ok("可以使用", null);
    }

    /** The birth date of a valid ID number (18 digits with its check character, or the old 15 digits), else null. */
    private static LocalDate birth(String id) {
        String date;
        if (matches(Pattern.compile("^\\d{17}[0-9X]$"), id)) {
            int[] weight = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * weight[i];
            }
            if ("10X98765432".charAt(sum % 11) != id.charAt(17)) {
                return null;
            }
            date = id.substring(6, 14);
        } else if (matches(Pattern.compile("^\\d{15}$"), id)) {
            date = "19" + id.substring(6, 12);
        } else {
            return null;
        }
        try {
            LocalDate birth = LocalDate.parse(date, DateTimeFormatter.BASIC_ISO_DATE);
            return birth.isAfter(LocalDate.now()) ? null : birth;
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---- orders

    private static Answer recordOrder(Map<String, String> f) {
        String txid = f.get("txid");
        JsonObject answer = new JsonObject();
        int code = 0;
        String msg = "ok";
        if (!ACCOUNTS.containsKey(f.get("deviceid"))) {
            code = 6;
            msg = "请先登录";
        } else if (empty(txid)) {
            code = 13;
            msg = "订单号为空";
        } else if (!matches(Pattern.compile("^[1-9]\\d*$"), f.get("amount"))) {
            code = 14;
            msg = "金额不合法";
        } else if (ORDERS.containsKey(txid)) {
            code = 15;
            msg = "订单号已存在";
        } else {
            newOrder(txid, f.get("deviceid"), f.get("amount"));
            JsonObject data = new JsonObject();
            data.addProperty("orderid", txid);
            answer.add("data", data);
        }
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        answer.addProperty("errmsg", code == 0 ? "" : msg);
        return send(answer);
    }

    private static Answer h5Pay(Map<String, String> f) {
        String id = f.get("out_trade_no");
        if (empty(id) || !matches(Pattern.compile("^\\d+(\\.\\d{1,2})?$"), f.get("money")) || Double.parseDouble(f.get("money")) <= 0) {
            return fail(14, "订单号或金额不合法");
        }
        Order order = ORDERS.get(id);
        if (order == null) {
            order = newOrder(id, null, f.get("money"));
        } else if (Double.parseDouble(order.amount) != Double.parseDouble(f.get("money"))) {
            return fail(16, "金额与订单不符");
        }
        JsonObject answer = envelope(0, "ok", null);
        answer.addProperty("mweb_url", "https://api.vendor.example/androidSdk/pay/mweb.php?prepay_id=wx" + md5(order.id).substring(0, 24)
                + "&out_trade_no=" + enc(order.id));
        return send(answer);
    }

    private static Answer orderStatus(String id) {
        Order order = empty(id) ? null : ORDERS.get(id);
        JsonObject answer = new JsonObject();
        answer.addProperty("statusCode", empty(id) ? "2" : order == null ? "4" : order.paid ? "1" : "3");
        return send(answer);
    }

    private static Answer appOrder(String passage, Map<String, String> f) {
        String account = enc(f.get("account"));
        String expected = md5(account + f.get("time") + f.get("product_id") + f.get("server_id"));
        JsonObject answer = new JsonObject();
        if (!expected.equals(f.get("sign"))) {
            answer.addProperty("return_code", "FAIL");
            answer.addProperty("result_code", "FAIL");
            return send(answer);
        }
        Order order = newOrder("A" + f.get("time") + md5(account + f.get("product_id") + f.get("server_id") + seq).substring(0, 8), f.get("account"), "0");
        if (passage.equals("alipay")) {
            JsonObject biz = new JsonObject();
            biz.addProperty("out_trade_no", order.id);
            biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
            biz.addProperty("subject", f.get("title"));
            biz.addProperty("body", f.get("desc"));
            // Alipay's real app-pay order string carries a sign_type and is signed with the
            // merchant's RSA private key. Here the string has no sign_type, and its sign is only
            // the md5 of the unsigned text, so Alipay would reject it.
            String unsigned = "app_id=standin&biz_content=" + enc(GSON.toJson(biz)) + "&charset=utf-8&method=alipay.trade.app.pay&timestamp="
                    + enc(f.get("time")) + "&version=1.0";
            return new Answer(200, "text/plain", unsigned + "&sign=" + md5(unsigned), null);
        }
        if (passage.equals("wxnativepay")) {
            answer.addProperty("code_url", "weixin://wxpay/bizpayurl?pr=" + order.id);
            return send(answer);
        }
        answer.addProperty("return_code", "SUCCESS");
        answer.addProperty("result_code", "SUCCESS");
        answer.addProperty("appid", "wxstandin");
        answer.addProperty("partner_id", "standin");
        answer.addProperty("prepay_id", "wx" + order.id);
        answer.addProperty("nonce_str", randomText("0123456789abcdef", 16));
        answer.addProperty("time_stamp", String.valueOf(System.currentTimeMillis() / 1000));
        answer.addProperty("package", "Sign=WXPay");
        // WeChat's APP pay signature is the MD5 of the parameters sorted as key=value pairs joined
        // by '&', with the merchant key appended, uppercased. Here the sign is the uppercased md5
        // of this JSON object and uses no key.
        answer.addProperty("sign", md5(GSON.toJson(answer)).toUpperCase());
        return send(answer);
    }

    private static Answer vipShow(Map<String, String> f) throws Exception {
        if (!ACCOUNTS.containsKey(f.get("deviceid"))) {
            return fail(6, "用户不存在");
        }
        long total = paidTotal(f.get("deviceid"), Long.MIN_VALUE, Long.MAX_VALUE);
        JsonObject status = new JsonObject();
        status.addProperty("code", total >= VIP_TOTAL ? 1 : 0);
        status.addProperty("shopcode", total > 0 ? 1 : 0);
        if (total >= VIP_TOTAL) {
            BufferedImage icon = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 48; x++) {
                for (int y = 0; y < 48; y++) {
                    icon.setRGB(x, y, Color.ORANGE.getRGB());
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(icon, "png", png);
            status.addProperty("img", Base64.getEncoder().encodeToString(png.toByteArray()));
        }
        JsonObject answer = envelope(0, "ok", null);
        answer.add("status", status);
        return send(answer);
    }

    private static Answer rechargeSum(Map<String, String> f) {
        if (!ACCOUNTS.containsKey(f.get("userid"))) {
            return fail(6, "用户不存在");
        }
        JsonObject answer = envelope(0, "ok", null);
        answer.addProperty("money", String.valueOf(paidTotal(f.get("userid"), seconds(f.get("stime"), Long.MIN_VALUE), seconds(f.get("etime"), Long.MAX_VALUE))));
        return send(answer);
    }

    /** Epoch seconds, or yyyy-MM-dd[ HH:mm:ss]; otherwise (absent, other forms) the given bound. */
    private static long seconds(String time, long otherwise) {
        if (matches(Pattern.compile("^\\d{9,10}$"), time)) {
            return Long.parseLong(time);
        }
        for (String form : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(form).parse(time).getTime() / 1000;
            } catch (Exception ignored) {
                // try the next form
            }
        }
        return otherwise;
    }

    private static long paidTotal(String uid, long from, long to) {
        long total = 0;
        for (Order order : ORDERS.values()) {
            if (order.paid && uid.equals(order.uid) && order.paidAt >= from && order.paidAt <= to) {
                total += Math.round(Double.parseDouble(order.amount));
            }
        }
        return total;
    }

    private static Order newOrder(String id, String uid, String amount) {
        seq++;
        Order order = new Order();
        order.id = id;
        order.uid = uid;
        order.amount = amount;
        ORDERS.put(id, order);
        return order;
    }

    // ---- game index, carrier precheck

    private static Answer index(Map<String, String> f) {
        if (empty(f.get("file"))) {
            return fail(1, "file 为空");
        }
        JsonObject data = new JsonObject();
        data.addProperty("url", "https://game.example/" + f.get("file") + "/index.js");
        data.addProperty("version", f.get("version"));
        return ok("ok", data);
    }

    private static Answer precheck(Map<String, String> f) throws Exception {
        String appId = f.get("appId"), key = f.get("key");
        if (empty(appId)) {
            return fail(-2, "appId 为空");
        }
        if (key == null || key.getBytes(StandardCharsets.UTF_8).length != 16) {
            return fail(-3, "key 不合法");
        }
        JsonObject data = new JsonObject();
        data.addProperty("appId", appId);
        data.addProperty("operator", "CU");
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        byte[] sealed = aes.doFinal(enc(GSON.toJson(data)).getBytes(StandardCharsets.UTF_8));
        JsonObject answer = envelope(0, "ok", null);
        answer.addProperty("data", Base64.getEncoder().encodeToString(sealed));
        return send(answer);
    }

    // ---- helpers

    private static Account create(String usertype, Map<String, String> f) {
        Account a = new Account();
        a.uid = String.valueOf(1000001 + ACCOUNTS.size());
        a.usertype = usertype;
        a.appid = f.get("appid");
        a.subchid = f.get("subchid");
        a.createtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        ACCOUNTS.put(a.uid, a);
        return a;
    }

    private static Answer user(Account a, boolean created, boolean withPassword, String msg) {
        return ok(msg, userJson(a, created, withPassword));
    }

    private static JsonObject userJson(Account a, boolean created, boolean withPassword) {
        JsonObject u = new JsonObject();
        u.addProperty("id", a.uid);
        u.addProperty("uid", a.uid);
        u.addProperty("username", a.username);
        if (withPassword) {
            u.addProperty("password", a.password);
        }
        u.addProperty("nickname", a.phone != null ? a.phone : a.username);
        u.addProperty("phone", a.phone == null ? "" : a.phone);
        u.addProperty("sign", md5(a.uid));
        u.addProperty("usertype", a.usertype);
        u.addProperty("userage", a.userage);
        u.addProperty("isverify", a.isverify);
        u.addProperty("loginurl", "https://api.example/androidSdk/login/?appid=" + enc(a.appid) + "&uid=" + a.uid
                + "&subchid=" + enc(a.subchid));
        u.addProperty("createtime", a.createtime);
        u.addProperty("token", md5(a.uid + ":" + System.nanoTime() + ":" + RANDOM.nextLong()));
        u.addProperty("vip", paidTotal(a.uid, Long.MIN_VALUE, Long.MAX_VALUE) >= VIP_TOTAL ? "1" : "0");
        u.addProperty("isbind", a.phone != null);
        u.addProperty("isnewuser", created ? 1 : 0);
        u.addProperty("new_time", a.createtime);
        u.addProperty("openname", a.username);
        u.addProperty("apps", a.appid == null ? "" : a.appid);
        return u;
    }

    /** null when the code is the one last sent to the phone, else what is wrong. */
    private static String checkCode(String phone, String code) {
        String sent = phone == null ? null : SMS.get(phone);
        return sent == null ? "请先获取验证码" : sent.equals(code) ? null : "验证码错误";
    }

    private static String phoneOf(String token) {
        Matcher digits = Pattern.compile("1\\d{10}").matcher(token);
        if (digits.find()) {
            return digits.group();
        }
        StringBuilder phone = new StringBuilder("13");
        for (char c : md5(token).toCharArray()) {
            if (phone.length() < 11) {
                phone.append(Character.digit(c, 16) % 10);
            }
        }
        return phone.toString();
    }

    private static Account byName(String username) {
        for (Account a : ACCOUNTS.values()) {
            if (a.username != null && a.username.equals(username)) {
                return a;
            }
        }
        return null;
    }

    private static Account byPhone(String phone) {
        for (Account a : ACCOUNTS.values()) {
            if (a.phone != null && a.phone.equals(phone)) {
                return a;
            }
        }
        return null;
    }

    private static Account byIdCard(String id) {
        for (Account a : ACCOUNTS.values()) {
            if (id.equals(a.idcard)) {
                return a;
            }
        }
        return null;
    }

    private static Answer ok(String msg, JsonObject data) {
        return send(envelope(0, msg, data));
    }

    private static Answer fail(int code, String msg) {
        return send(envelope(code, msg, null));
    }

    private static Answer send(JsonObject answer) {
        return new Answer(200, "application/json", GSON.toJson(answer), null);
    }

    /** {"code","msg"} and, when given, "data". */
    private static JsonObject envelope(int code, String msg, JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }

    private static boolean matches(Pattern pattern, String text) {
        return text != null && pattern.matcher(text).matches();
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }

    private static String enc(String text) {
        return text == null ? "" : URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    private static String randomText(String chars, int length) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < length; i++) {
            text.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return text.toString();
    }
}
