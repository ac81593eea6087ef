// Stand-in server module: account, VIP and feedback endpoints over stubs/server-data/account/ and what they have received.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Users, packages, channels and nickname rules come from the data files. The module keeps the SMS
 * codes it "sends" (printed, as an SMS would show them), the login signatures it hands out, the
 * orders it creates (all unpaid: no endpoint here pays an order) and the feedback it receives.
 * Account answers use the account envelope {IsSuccess, ResultMessage, Data}; the logged-in user
 * is known by the AccountID and LoginSignature headers.
 */
public class AccountEndpoints implements StubServer.Module {

    /** The module registered last, so that tests can read the SMS codes, orders and feedback. */
    public static volatile AccountEndpoints current;

    private final Map<String, String> codes = Collections.synchronizedMap(new HashMap<String, String>());
    private final Map<String, JsonObject> orders = Collections.synchronizedMap(new HashMap<String, JsonObject>());
    private final List<JsonObject> feedback = Collections.synchronizedList(new ArrayList<JsonObject>());
    private final List<JsonObject> users = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private StubServer server;

    @Override
    public void register(StubServer s) {
        server = s;
        for (JsonElement e : s.loadJson("account", "users.json").getAsJsonArray()) {
            users.add(e.getAsJsonObject());
        }
        current = this;
        s.route("Account/SendCaptcha", this::sendCaptcha);
        s.route("Account/LoginByCaptcha", this::loginByCaptcha);
        s.route("Account/LoginByPassword", this::loginByPassword);
        s.route("Account/ModifyPassword", this::modifyPassword);
        s.route("Account/UpdateNickName", this::updateNickName);
        s.route("Account/GetUserInfo", ex -> {
            JsonObject user = loggedIn(ex);
            reply(ex, user != null, user != null ? "调用成功" : "登录已失效，请重新登录", user == null ? null : publicUser(user));
        });
        s.route("Vip/GetVipPackageList", ex -> {
            JsonArray list = new JsonArray();
            list.addAll(s.loadJson("account", "packages.json").getAsJsonArray());
            list.addAll(s.loadJson("account", "channels.json").getAsJsonArray());
            reply(ex, true, "调用成功", list);
        });
        s.route("Vip/CreateVipOrder", this::createVipOrder);
        s.route("Vip/SearchVipOrder", this::searchVipOrder);
        s.route("FeedBack/FeedBackContent", this::feedback);
        s.route("System/Feedback", this::feedback);
    }

    /** The last code "sent" to phone, as its SMS inbox would show it; null when none is pending. */
    public String sentCode(String phone) {
        return codes.get(phone);
    }

    public JsonObject order(String tradeNo) {
        return orders.get(tradeNo);
    }

    public List<JsonObject> orders() {
        synchronized (orders) {
            return new ArrayList<>(orders.values());
        }
    }

    public List<JsonObject> feedback() {
        synchronized (feedback) {
            return new ArrayList<>(feedback);
        }
    }

    private void sendCaptcha(StubServer.Exchange ex) throws IOException {
        String phone = str(ex.jsonBody(), "Phone");
        if (phone.length() != 11 || !phone.matches("\\d+")) {
            reply(ex, false, "手机号码格式错误", null);
            return;
        }
        String code = String.valueOf(1000 + random.nextInt(9000));
        codes.put(phone, code);
        System.out.println("[stub SMS] " + phone + ": 验证码 " + code);
        reply(ex, true, "调用成功", null);
    }

    private void loginByCaptcha(StubServer.Exchange ex) throws IOException {
        JsonObject body = ex.jsonBody();
        String phone = str(body, "Phone");
        if (!takeCode(phone, str(body, "CaptchaNo"))) {
            reply(ex, false, "验证码错误或已过期", null);
            return;
        }
        JsonObject user = findUser(phone);
        if (user == null) {
            user = new JsonObject();
            synchronized (users) {
                user.addProperty("AccountID", 10001L + users.size());
                user.addProperty("Phone", phone);
                user.addProperty("NickName", "用户" + phone.substring(phone.length() - 4));
                user.addProperty("AvatarUrl", "");
                user.addProperty("VipType", 0);
                user.addProperty("VipExpiry", 0);
                user.addProperty("VipRightsID", "0");
                users.add(user);
            }
        }
        reply(ex, true, "登录成功", signIn(user));
    }

    private void loginByPassword(StubServer.Exchange ex) throws IOException {
        JsonObject body = ex.jsonBody();
        JsonObject user = findUser(str(body, "Phone"));
        if (user == null || !str(body, "Password").equals(str(user, "Password"))) {
            reply(ex, false, "账号或密码错误", null);
            return;
        }
        reply(ex, true, "登录成功", signIn(user));
    }

    private void modifyPassword(StubServer.Exchange ex) throws IOException {
        JsonObject body = ex.jsonBody();
        String phone = str(body, "Phone");
        String password = str(body, "Password");
        JsonObject user = findUser(phone);
        if (user == null) {
            reply(ex, false, "该手机号未注册", null);
        } else if (password.length() < 8 || password.length() > 16) {
            reply(ex, false, "密码长度为8-16位", null);
        } else if (!takeCode(phone, str(body, "CaptchaNo"))) {
            reply(ex, false, "验证码错误或已过期", null);
        } else {
            user.addProperty("Password", password);
            JsonObject data = new JsonObject();
            data.add("LoginSignature", signIn(user).get("LoginSignature"));
            reply(ex, true, "密码修改成功", data);
        }
    }

    private void updateNickName(StubServer.Exchange ex) throws IOException {
        JsonObject user = loggedIn(ex);
        String nick = str(ex.jsonBody(), "NickName").trim();
        JsonObject rules = server.loadJson("account", "nickname_rules.json").getAsJsonObject();
        String refusal = null;
        if (user == null) {
            refusal = "登录已失效，请重新登录";
        } else if (nick.length() < rules.get("MinLength").getAsInt() || nick.length() > rules.get("MaxLength").getAsInt()) {
            refusal = "昵称长度不符合要求";
        } else {
            for (JsonElement word : rules.getAsJsonArray("BannedWords")) {
                if (nick.toLowerCase(Locale.ROOT).contains(word.getAsString().toLowerCase(Locale.ROOT))) {
                    refusal = "昵称含有不允许使用的词";
                }
            }
        }
        if (refusal == null) {
            user.addProperty("NickName", nick);
        }
        reply(ex, refusal == null, refusal == null ? "调用成功" : refusal, null);
    }

    private void createVipOrder(StubServer.Exchange ex) throws IOException {
        JsonObject user = loggedIn(ex);
        JsonObject body = ex.jsonBody();
        JsonObject pkg = byLong(server.loadJson("account", "packages.json").getAsJsonArray(), "ID", body, "PackageID");
        JsonObject channel = byLong(server.loadJson("account", "channels.json").getAsJsonArray(), "ChannelID", body, "ChannelID");
        if (user == null) {
            reply(ex, false, "登录已失效，请重新登录", null);
            return;
        }
        if (pkg == null || channel == null) {
            reply(ex, false, "套餐或支付方式不存在", null);
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        try {
            Date end = str(user, "VipEndTime").isEmpty() ? null : format.parse(str(user, "VipEndTime"));
            if (user.get("VipType").getAsInt() == 1 && end != null && end.after(calendar.getTime())) {
                calendar.setTime(end);
            }
        } catch (java.text.ParseException ignored) {
            // an unreadable end time starts the period now
        }
        String start = format.format(calendar.getTime());
        int num = pkg.get("Live_Time_Num").getAsInt();
        int type = pkg.get("Live_Time_Type").getAsInt();
        calendar.add(type == 1 ? Calendar.DAY_OF_MONTH : type == 2 ? Calendar.MONTH : Calendar.YEAR, num);
        String tradeNo = "T" + System.currentTimeMillis() + orders.size();
        String merchantNo = "M" + str(user, "AccountID");
        String code = str(channel, "ChannelCode");
        JsonObject payData = new JsonObject();
        String nonce = UUID.randomUUID().toString().replace("-", "");
        if ("Weixinpay".equals(code)) {
            payData.addProperty("Appid", "wx0000000000000000");
            payData.addProperty("Partnerid", merchantNo);
            payData.addProperty("Prepayid", "wx" + tradeNo);
            payData.addProperty("Noncestr", nonce);
            payData.addProperty("Timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            payData.addProperty("PackageValue", "Sign=WXPay");
            // WeChat Pay's app payment expects Sign to be a signature over the other fields, made
            // with the merchant key; here it is cut from the random nonce, and Appid is a fixed
            // value.
            payData.addProperty("Sign", nonce.substring(0, 16).toUpperCase(Locale.ROOT));
        } else {
            // An Alipay order string carries an RSA signature over its fields; here sign is only
            // the random nonce.
            payData.addProperty("Sign", "out_trade_no=" + tradeNo + "&subject=" + str(pkg, "Name")
                    + "&total_amount=" + str(pkg, "Price") + "&sign=" + nonce);
        }
        JsonObject order = new JsonObject();
        order.addProperty("ProviderCode", code);
        order.add("PayData", payData);
        order.addProperty("TradeNo", tradeNo);
        order.addProperty("MerchantNo", merchantNo);
        order.addProperty("VipStartTime", start);
        order.addProperty("VipEndTime", format.format(calendar.getTime()));
        order.add("AccountID", user.get("AccountID"));
        order.add("PackageID", pkg.get("ID"));
        order.addProperty("Paid", false);
        orders.put(tradeNo, order);
        JsonObject data = order.deepCopy();
        data.remove("AccountID");
        data.remove("PackageID");
        data.remove("Paid");
        reply(ex, true, "调用成功", data);
    }

    private void searchVipOrder(StubServer.Exchange ex) throws IOException {
        JsonObject body = ex.jsonBody();
        JsonObject order = orders.get(str(body, "TradeNo"));
        if (order == null || !str(order, "MerchantNo").equals(str(body, "MerchantNo"))) {
            reply(ex, false, "订单不存在", null);
        } else if (!order.get("Paid").getAsBoolean()) {
            reply(ex, false, "订单未支付", null);
        } else {
            JsonObject data = new JsonObject();
            data.add("TradeNo", order.get("TradeNo"));
            data.add("VipStartTime", order.get("VipStartTime"));
            data.add("VipEndTime", order.get("VipEndTime"));
            reply(ex, true, "调用成功", data);
        }
    }

    private void feedback(StubServer.Exchange ex) throws IOException {
        JsonObject body = ex.jsonBody();
        String content = ex.param("content") != null ? ex.param("content") : str(body, "content");
        String contact = ex.param("contact") != null ? ex.param("contact") : str(body, "contact");
        if (content.trim().isEmpty() || contact.trim().isEmpty()) {
            ex.replyError(1, "反馈内容和联系方式不能为空");
            return;
        }
        JsonObject item = new JsonObject();
        item.addProperty("content", content);
        item.addProperty("contact", contact);
        item.addProperty("path", ex.path());
        feedback.add(item);
        ex.replyData("反馈已收到，编号" + feedback.size());
    }

    private boolean takeCode(String phone, String code) {
        return !code.isEmpty() && codes.remove(phone, code);
    }

    private JsonObject findUser(String phone) {
        synchronized (users) {
            for (JsonObject user : users) {
                if (str(user, "Phone").equals(phone)) {
                    return user;
                }
            }
        }
        return null;
    }

    /** The user whose AccountID and current LoginSignature the request's headers carry. */
    private JsonObject loggedIn(StubServer.Exchange ex) {
        String id = ex.header("AccountID");
        String signature = ex.header("LoginSignature");
        synchronized (users) {
            for (JsonObject user : users) {
                if (str(user, "AccountID").equals(id) && user.has("LoginSignature")
                        && str(user, "LoginSignature").equals(signature)) {
                    return user;
                }
            }
        }
        return null;
    }

    /** A new login: a new signature and stamp; the user as the app sees it. */
    private JsonObject signIn(JsonObject user) {
        user.addProperty("LoginSignature", UUID.randomUUID().toString().replace("-", ""));
        user.addProperty("LoginStamp", System.currentTimeMillis() / 1000);
        user.addProperty("AccountIDSignature", Integer.toHexString(str(user, "AccountID").hashCode()));
        return publicUser(user);
    }

    private static JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("Password");
        return copy;
    }

    private static JsonObject byLong(JsonArray items, String key, JsonObject body, String bodyKey) {
        if (!body.has(bodyKey)) {
            return null;
        }
        for (JsonElement e : items) {
            if (e.getAsJsonObject().get(key).getAsLong() == body.get(bodyKey).getAsLong()) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static void reply(StubServer.Exchange ex, boolean success, String message, JsonElement data) throws IOException {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("IsSuccess", success);
        envelope.addProperty("ResultMessage", message);
        envelope.add("Data", data == null ? JsonNull.INSTANCE : data);
        ex.replyJson(envelope.toString());
    }
}
