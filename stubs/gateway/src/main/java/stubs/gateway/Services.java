/*
 * Stand-in for the operator's API gateway, which can't be had: the web services. Each one computes
 * its answer from the in-memory state of GatewayServer and the request; result field names follow
 * the app's model classes (com.mq.myvtg.model.*).
 */
package stubs.gateway;

import static stubs.gateway.GatewayServer.WsError.bad;
import static stubs.gateway.GatewayServer.*;

import java.util.*;

final class Services {
    private static final String HEX = "0123456789abcdef";
    private final GatewayServer gw;

    Services(GatewayServer gw) { this.gw = gw; }

    static void registerAll(GatewayServer gw) {
        Services s = new Services(gw);
        // app start
        gw.register("wsCheckForceUpdateApp", s::checkForceUpdate);
        gw.register("wsGetSubMainInfo", s::subMainInfo);
        // root screens: games, U-Money, notifications, more, home web view
        gw.register("wsGetSubInfo", s::subInfo);
        gw.register("wsGetListWebGame", s::games);
        gw.register("wsGetHotNews", s::hotNews);
        gw.register("wsGetUmoneyIntro", s::umoneyIntro);
        gw.register("wsGetEwalletInfo", s::ewalletInfo);
        gw.register("wsGetUMoney", s::umoney);
        gw.register("wsGetListNotificationByIsdn", s::notifications);
        gw.register("wsLogClickNotification", s::logClickNotification);
        gw.register("wsMarkAllAsRead", s::markAllAsRead);
        // account
        gw.register("wsLogin", s::login);
        gw.register("wsAutoLogin", s::autoLogin);
        gw.register("wsGetOtp", s::getOtp);
        gw.register("wsSendOtp", s::getOtp);
        gw.register("wsLoginOtp", s::loginOtp);
        gw.register("wsForgotPassword", s::forgotPassword);
        gw.register("wsRegister", s::register);
        gw.register("wsLogout", s::logout);
        gw.register("wsGetPolicy", s::policy);
        UmoneyServices.registerAll(gw);
        HomeServices.registerAll(gw);
        MoreServices.registerAll(gw);
        GameServices.registerAll(gw);
        FtthServices.registerAll(gw);
        NotificationServices.registerAll(gw, s);
    }

    /** {language, os} -> ModelForceUpdateVersion {version, type, title, content}. */
    private Object checkForceUpdate(Call c) {
        Map<String, Object> cfg = gw.table("appConfig");
        return obj("version", cfg.get("version"), "type", cfg.get("type"),
                "title", text(cfg.get("title"), c.language), "content", text(cfg.get("content"), c.language));
    }

    /** {language} -> ModelPolicy {policyContent}: the terms shown before sign-up. */
    private Object policy(Call c) {
        return obj("policyContent", text(gw.table("appConfig").get("policy"), c.language));
    }

    /** (session) -> ModelSubMainInfo {name, isdn, custId, avatar_url, mainAcc, proAcc, dataVolume, dataPkgName, prePost, debPost}. */
    private Object subMainInfo(Call c) throws WsError {
        Map<String, Object> sub = c.subscriber(), r = obj("name", sub.get("name"), "isdn", c.username());
        r.putAll(pick(sub, "custId", "avatar_url", "mainAcc", "proAcc", "dataVolume"));
        r.put("dataPkgName", list(sub.get("packages")).stream().map(code -> catalogue(str(code)))
                .filter(p -> p != null && !"voice".equals(p.get("type")))
                .map(p -> str(p.get("name"))).findFirst().orElse(""));
        r.putAll(pick(sub, "prePost", "debPost"));
        return r;
    }

    /** {subType} (session) -> ModelSubInfo {name, isdn, subType, custId, avatar_url}. */
    private Object subInfo(Call c) throws WsError {
        Map<String, Object> sub = c.subscriber(), r = obj("name", sub.get("name"), "isdn", c.username());
        r.putAll(pick(sub, "subType", "custId", "avatar_url"));
        return r;
    }

    /** {language, paging} -> List<ModelWebgame> {name, urlImg, urlGame, androidOn, iosOn}. */
    private Object games(Call c) {
        List<Object> games = new ArrayList<>();
        for (Object g : list(gw.state().get("games"))) games.add(pick(map(g), "name", "urlImg", "urlGame", "androidOn", "iosOn"));
        return page(games, c);
    }

    /** {limit} -> ModelListHotNews {ojbList: [ModelHotNews {newsId, type, advImgUrl}]}. */
    private Object hotNews(Call c) {
        List<Object> news = new ArrayList<>();
        for (Object n : list(gw.state().get("hotNews"))) news.add(pick(map(n), "newsId", "type", "advImgUrl"));
        return obj("ojbList", page(news, c));
    }

    /** {language} -> List<ModelUmoneyIntro> {title, desc, imgUrl} in the asked language. */
    private Object umoneyIntro(Call c) {
        List<Object> pages = new ArrayList<>();
        for (Object o : list(gw.state().get("umoneyIntro"))) {
            Map<String, Object> p = map(o);
            pages.add(obj("title", text(p.get("title"), c.language), "desc", text(p.get("desc"), c.language), "imgUrl", p.get("imgUrl")));
        }
        return pages;
    }

    /** {isdn, isdnEwallet, language} (session) -> ModelUmoneyEWalletInfo of isdnEwallet (else isdn, else the caller):
     *  {responseCode "00000" wallet / "10116" no wallet / "10117" unknown number, phoneNumber, accountId, accountName, roleId, pan}. */
    private Object ewalletInfo(Call c) throws WsError {
        String who = normalizeIsdn(c.param("isdnEwallet").isEmpty() ? c.param("isdn") : c.param("isdnEwallet"));
        String caller = c.username();
        if (who.isEmpty()) who = caller;
        Map<String, Object> sub = gw.subscriber(who), wallet = sub == null ? null : map(sub.get("umoney"));
        Map<String, Object> r = obj("responseCode", wallet != null ? "00000" : sub != null ? "10116" : "10117", "phoneNumber", who);
        if (wallet != null) r.putAll(pick(wallet, "accountId", "accountName", "roleId", "pan"));
        return r;
    }

    /** {isdn, language} (session, own number) -> ModelUMoney {custDes, custType, eMoneyValue "150000.00", fieldID, value}. */
    private Object umoney(Call c) throws WsError {
        Map<String, Object> wallet = map(own(c).get("umoney"));
        if (wallet == null) throw bad("This number has no U-Money account");
        String balance = String.format(Locale.ROOT, "%.2f", ((Number) wallet.get("balance")).doubleValue());
        Map<String, Object> r = pick(wallet, "custDes", "custType");
        r.putAll(obj("eMoneyValue", balance, "fieldID", wallet.get("accountId"), "value", balance));
        return r;
    }

    /**
     * {isdn, type (tab: 1 yours, 2 promotion, 3 news, 4 U-Money; empty = all), paging} (session,
     * own number) -> List<ModelNotification>, newest first.
     */
    private Object notifications(Call c) throws WsError {
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map<String, Object> n : notificationsOf(own(c), c)) {
            Map<String, Object> copy = new LinkedHashMap<>(n);
            copy.remove("type");
            r.add(copy);
        }
        r.sort(Comparator.comparing((Map<String, Object> n) -> str(n.get("insertTime"))).reversed());
        return page(r, c);
    }

    /** {isdn, notificationId} (session) -> null; marks it read. */
    private Object logClickNotification(Call c) throws WsError {
        for (Map<String, Object> n : notificationsOf(own(c), null)) {
            if (str(n.get("notificationId")).equals(c.param("notificationId"))) {
                n.put("isRead", 1);
                return null;
            }
        }
        throw bad("Notification not found");
    }

    /** {isdn, type (optional)} (session) -> {updated: count}; marks the caller's notifications read. */
    private Object markAllAsRead(Call c) throws WsError {
        int count = 0;
        for (Map<String, Object> n : notificationsOf(own(c), c)) {
            if (!"1".equals(str(n.get("isRead")))) count++;
            n.put("isRead", 1);
        }
        return obj("updated", count);
    }

    /** {username, password, loginType ("" / "0" mobile, "1" FTTH)} -> user at the top level. */
    private Object login(Call c) throws WsError {
        String type = c.param("loginType").isEmpty() ? "0" : c.param("loginType");
        if (c.param("username").isEmpty()) throw bad("1".equals(type) ? "Please enter your account" : "Please enter your phone number");
        String user = "1".equals(type) ? c.param("username") : normalizeIsdn(c.param("username"));
        Map<String, Object> sub = gw.subscriber(user);
        if (sub == null || !type.equals(sub.get("loginType")) || !c.param("password").equals(sub.get("password"))) {
            throw bad("Wrong phone number or password");
        }
        return openSession(user, null);
    }

    /** {token} (or the envelope token) -> user at the top level with a new sessionId and the same token. */
    private Object autoLogin(Call c) throws WsError {
        String token = c.param("token").isEmpty() ? c.token : c.param("token");
        String user = str(gw.table("tokens").get(token));
        if (token.isEmpty() || gw.subscriber(user) == null) throw new WsError("S401", GatewayServer.SESSION_EXPIRED);
        return openSession(user, token);
    }

    /** {isdn, type ("login" default | "forgot" | "register" | "umoney" a wallet payment)} -> null; sends a random 6-digit OTP by "SMS". */
    private Object getOtp(Call c) throws WsError {
        String type = c.param("type").isEmpty() ? "login" : c.param("type");
        if (!type.matches("login|forgot|register|umoney")) throw bad("Unknown OTP type: " + type);
        sendOtp("register".equals(type) ? mobileIsdn(c) : registeredIsdn(c), type);
        return null;
    }

    /** {isdn, otp} -> user at the top level, or "Wrong OTP". */
    private Object loginOtp(Call c) throws WsError {
        String isdn = registeredIsdn(c);
        checkOtp(isdn, "login", c.param("otp"));
        return openSession(isdn, null);
    }

    /** {isdn, otp}: no otp -> sends one; with otp -> checks it, sets and "SMS"es a new random password. */
    private Object forgotPassword(Call c) throws WsError {
        String isdn = registeredIsdn(c);
        if (c.param("otp").isEmpty()) {
            sendOtp(isdn, "forgot");
            return null;
        }
        checkOtp(isdn, "forgot", c.param("otp"));
        String pw = random("ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789", 8);
        gw.subscriber(isdn).put("password", pw);
        gw.sms(isdn, "Your new password is " + pw);
        return null;
    }

    /** {isdn, password (6+ chars), otp}: no otp -> sends one; with otp -> checks it, creates or updates the subscriber. */
    private Object register(Call c) throws WsError {
        String isdn = mobileIsdn(c);
        if (c.param("password").length() < 6) throw bad("The password must have at least 6 characters");
        if (c.param("otp").isEmpty()) {
            sendOtp(isdn, "register");
            return null;
        }
        checkOtp(isdn, "register", c.param("otp"));
        Map<String, Object> sub = gw.subscriber(isdn);
        if (sub == null) {
            sub = obj("loginType", "0", "name", "Subscriber " + isdn, "custId", String.valueOf(3000000000L + gw.random.nextInt(1000000000)),
                    "subType", "1", "prePost", "0", "avatar_url", "", "mainAcc", 0, "proAcc", 0, "dataVolume", 0, "debPost", 0,
                    "packages", new ArrayList<>(), "notifications", new ArrayList<>());
            gw.table("subscribers").put(isdn, sub);
        }
        sub.put("password", c.param("password"));
        return null;
    }

    /** (session) -> null; drops the session and its token. */
    private Object logout(Call c) throws WsError {
        Map<String, Object> session = c.session();
        gw.table("sessions").remove(c.sessionId);
        gw.table("tokens").remove(str(session.get("token")));
        return null;
    }

    /** A new session (and a new token unless one is given); answers the ModelUserLogin fields and a few more. */
    private TopLevel openSession(String user, String token) {
        Map<String, Object> sub = gw.subscriber(user);
        String sessionId = random(HEX, 32), tok = token != null ? token : random(HEX, 48);
        gw.table("sessions").put(sessionId, obj("username", user, "token", tok));
        gw.table("tokens").put(tok, user);
        Map<String, Object> r = obj("username", user, "sessionId", sessionId, "token", tok, "userType", sub.get("loginType"), "isdn", user);
        r.putAll(pick(sub, "name", "custId", "subType"));
        r.put("isUmoney", sub.get("umoney") != null ? "1" : "0");
        return new TopLevel(r);
    }

    String random(String alphabet, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(alphabet.charAt(gw.random.nextInt(alphabet.length())));
        return sb.toString();
    }

    void sendOtp(String isdn, String type) {
        String otp = random("0123456789", 6);
        gw.table("otps").put(isdn, obj("otp", otp, "type", type));
        gw.sms(isdn, "Your OTP is " + otp);
    }

    /** Accepts the OTP last sent to the isdn for this purpose, once. */
    void checkOtp(String isdn, String type, String otp) throws WsError {
        if (otp.isEmpty()) throw bad("Please enter the OTP");
        Map<String, Object> sent = map(gw.table("otps").get(isdn));
        if (sent == null || !type.equals(sent.get("type")) || !otp.equals(sent.get("otp"))) throw bad("Wrong OTP");
        gw.table("otps").remove(isdn);
    }

    /** The "isdn" parameter as a valid Lao mobile number (20xxxxxxxx). */
    String mobileIsdn(Call c) throws WsError {
        String isdn = normalizeIsdn(c.param("isdn"));
        if (isdn.isEmpty()) throw bad("Please enter your phone number");
        if (!isdn.matches("20\\d{8}")) throw bad("Invalid phone number");
        return isdn;
    }

    /** As mobileIsdn, and the number must have a mobile account with a password. */
    private String registeredIsdn(Call c) throws WsError {
        String isdn = mobileIsdn(c);
        Map<String, Object> sub = gw.subscriber(isdn);
        if (sub == null || !"0".equals(sub.get("loginType")) || str(sub.get("password")).isEmpty()) {
            throw bad("This phone number is not registered");
        }
        return isdn;
    }

    /** The logged-in subscriber; an "isdn" parameter, if given, must be the caller's own number. */
    Map<String, Object> own(Call c) throws WsError {
        Map<String, Object> sub = c.subscriber();
        if (!c.param("isdn").isEmpty() && !normalizeIsdn(c.param("isdn")).equals(c.username())) {
            throw new WsError("S403", "Not allowed for this number");
        }
        return sub;
    }

    /** The subscriber's live notifications, only those of the call's "type" tab if one is given. */
    private static List<Map<String, Object>> notificationsOf(Map<String, Object> sub, Call c) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (Object n : list(sub.get("notifications"))) {
            if (c == null || c.param("type").isEmpty() || c.param("type").equals(str(map(n).get("type")))) r.add(map(n));
        }
        return r;
    }

    Map<String, Object> catalogue(String code) {
        for (Object p : list(gw.state().get("packages"))) if (code.equals(str(map(p).get("code")))) return map(p);
        return null;
    }
}
