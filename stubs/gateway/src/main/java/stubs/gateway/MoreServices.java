/*
 * Part of the stand-in for the operator's API gateway, which can't be had: the web services of the
 * More tab (personal info, invite friends, rules, utilities, app config, change password). Each one
 * computes its answer from the in-memory state of GatewayServer and the request; result field names
 * follow the app's model classes (com.mq.myvtg.model.*).
 */
package stubs.gateway;

import static stubs.gateway.GatewayServer.WsError.bad;
import static stubs.gateway.GatewayServer.*;

import java.text.SimpleDateFormat;
import java.util.*;

final class MoreServices {
    private final GatewayServer gw;
    private final Services base;

    private MoreServices(GatewayServer gw) {
        this.gw = gw;
        this.base = new Services(gw);
    }

    static void registerAll(GatewayServer gw) {
        MoreServices s = new MoreServices(gw);
        gw.register("wsGetInfoCust", s::infoCust);
        gw.register("wsCheckMyUnitelStatus", s::inviteStatus);
        gw.register("wsInviteFriendInstallApp", s::invite);
        gw.register("wsGetInviteFriendHis", s::inviteHistory);
        gw.register("wsGetRule", s::rule);
        gw.register("wsXboxGetRule", s::rule);
        gw.register("wsChangeNumber", s::changeNumber);
        gw.register("wsGetAllApps", s::allApps);
        gw.register("wsGetAppConfig", s::appConfig);
        gw.register("wsChangePassword", s::changePassword);
    }

    /**
     * (session) -> CustomerInfo {responseCode, fullName, gender, nationalities, doB, idType, idNo, standard,
     * province(Name), district(Name), precinct(Name), image1 document, image2 portrait, image3, cusType,
     * subType, isUmoney "1" with a U-Money wallet else "0"}: the subscriber's "customer" record.
     */
    private Object infoCust(Call c) throws WsError {
        Map<String, Object> sub = c.subscriber(), cust = map(sub.get("customer"));
        Map<String, Object> r = obj("responseCode", "00", "fullName", sub.get("name"), "gender", "", "standard", "0",
                "subType", sub.get("subType"), "isUmoney", sub.get("umoney") != null ? "1" : "0");
        if (cust != null) r.putAll(cust);
        return r;
    }

    /** {isdn, receiver, language} (session) -> ModelInviteStatus {status "0" has the app, "1" already invited, "2" can be invited}. */
    private Object inviteStatus(Call c) throws WsError {
        return obj("status", statusOf(c));
    }

    /**
     * {isdn, receiver, language, OtpOutside}: no OTP -> sends one to the caller, {userMsg}; with the OTP -> checks it
     * and records the invitation {receiver, inviteTime, inviteStatus 0 invited} in the caller's "invites".
     */
    private Object invite(Call c) throws WsError {
        String status = statusOf(c), receiver = normalizeIsdn(c.param("receiver"));
        if ("0".equals(status)) throw bad("This number already uses the app");
        if ("1".equals(status)) throw bad("You have already invited this number");
        String caller = c.username();
        if (c.param("OtpOutside").isEmpty()) {
            base.sendOtp(caller, "invite");
            return obj("userMsg", "An OTP has been sent to " + caller);
        }
        base.checkOtp(caller, "invite", c.param("OtpOutside"));
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
        invitesOf(c.subscriber()).add(obj("receiver", receiver, "inviteTime", now, "inviteStatus", 0));
        gw.sms(receiver, caller + " invites you to install the My Unitel app");
        return obj("userMsg", "Invitation sent to " + receiver);
    }

    /**
     * {isdn, status ("3" all, "0" invited, "1" success, "2" fail), startDate, toDate (yyyyMMdd, to excluded)}
     * (session) -> List<ModelInviteHis> {receiver, inviteTime, inviteStatus}, newest first.
     */
    private Object inviteHistory(Call c) throws WsError {
        List<Map<String, Object>> r = new ArrayList<>();
        for (Object o : invitesOf(c.subscriber())) {
            Map<String, Object> inv = map(o);
            String day = str(inv.get("inviteTime")).replaceAll("\\D", "");
            day = day.length() >= 8 ? day.substring(0, 8) : day;
            boolean statusOk = c.param("status").matches("|3") || c.param("status").equals(str(inv.get("inviteStatus")));
            if (statusOk && (c.param("startDate").isEmpty() || day.compareTo(c.param("startDate")) >= 0)
                    && (c.param("toDate").isEmpty() || day.compareTo(c.param("toDate")) < 0)) r.add(inv);
        }
        r.sort(Comparator.comparing((Map<String, Object> m) -> str(m.get("inviteTime"))).reversed());
        return r;
    }

    /**
     * {language, gameCode or type (none: the invite-friends rules)} -> ModelRule {inviteRule} and ModelRules {rule}:
     * the HTML of seed "rules" under that key, in the asked language.
     */
    private Object rule(Call c) throws WsError {
        String key = !c.param("gameCode").isEmpty() ? c.param("gameCode") : c.param("type").isEmpty() ? "invite" : c.param("type");
        if (!gw.table("rules").containsKey(key)) throw bad("No rules for " + key);
        String html = text(gw.table("rules").get(key), c.language.toLowerCase(Locale.ROOT));
        return obj("inviteRule", html, "rule", html);
    }

    /**
     * {isdn, name, oldIsdn, newIsdn, receiverList "a,b,c", templateType ("0" add, "1" change), language} (session)
     * -> null; records it in the caller's "numberChanges" and "SMS"es each receiver the notice.
     */
    private Object changeNumber(Call c) throws WsError {
        Map<String, Object> sub = c.subscriber();
        String newIsdn = normalizeIsdn(c.param("newIsdn"));
        if (!newIsdn.matches("20\\d{8}")) throw bad("Invalid new number");
        List<Object> receivers = new ArrayList<>();
        for (String r : c.param("receiverList").split(",")) if (!normalizeIsdn(r).isEmpty()) receivers.add(normalizeIsdn(r));
        if (receivers.isEmpty()) throw bad("Please choose at least one contact");
        if (!sub.containsKey("numberChanges")) sub.put("numberChanges", new ArrayList<>());
        list(sub.get("numberChanges")).add(obj("name", c.param("name"), "oldIsdn", normalizeIsdn(c.param("oldIsdn")),
                "newIsdn", newIsdn, "receivers", receivers, "templateType", c.param("templateType")));
        String text = "0".equals(c.param("templateType"))
                ? c.param("name") + " has a new number: " + newIsdn
                : c.param("name") + " has changed number from " + c.param("oldIsdn") + " to " + newIsdn;
        for (Object r : receivers) gw.sms(str(r), text);
        return null;
    }

    /** {language} -> ModelAllApplications {apps: [{name, iconUrl, androidLink}]} from seed "apps". */
    private Object allApps(Call c) {
        List<Object> apps = new ArrayList<>();
        for (Object a : list(gw.state().get("apps"))) {
            Map<String, Object> app = map(a);
            apps.add(obj("name", text(app.get("name"), c.language), "iconUrl", app.get("iconUrl"), "androidLink", app.get("androidLink")));
        }
        return obj("apps", apps);
    }

    /** () -> ModelAppConfigWrapper {appConfig: JSON text {"functions": {code: {"enable": bool}}}} from seed "appFunctions". */
    private Object appConfig(Call c) throws WsError {
        try {
            return obj("appConfig", JSON.writeValueAsString(obj("functions", gw.state().get("appFunctions"))));
        } catch (java.io.IOException e) {
            throw new WsError("S500", e.toString());
        }
    }

    /** {username (own), oldPassword, newPassword (6+ chars)} (session) -> null; sets the new password. */
    private Object changePassword(Call c) throws WsError {
        Map<String, Object> sub = c.subscriber();
        if (!normalizeIsdn(c.param("username")).equals(c.username())) throw new WsError("S403", "Not allowed for this number");
        if (!c.param("oldPassword").equals(sub.get("password"))) throw bad("The old password is not correct");
        if (c.param("newPassword").length() < 6) throw bad("The password must have at least 6 characters");
        sub.put("password", c.param("newPassword"));
        return null;
    }

    /** The invite status of the "receiver" for the caller; refuses an invalid number or the caller's own. */
    private String statusOf(Call c) throws WsError {
        String receiver = normalizeIsdn(c.param("receiver"));
        if (!receiver.matches("20\\d{8}")) throw bad("Invalid phone number");
        if (receiver.equals(c.username())) throw bad("You can't invite your own number");
        Map<String, Object> friend = gw.subscriber(receiver);
        if (friend != null && !str(friend.get("password")).isEmpty()) return "0";
        for (Object o : invitesOf(c.subscriber())) if (receiver.equals(str(map(o).get("receiver")))) return "1";
        return "2";
    }

    private static List<Object> invitesOf(Map<String, Object> sub) {
        if (!(sub.get("invites") instanceof List)) sub.put("invites", new ArrayList<>());
        return list(sub.get("invites"));
    }
}
