/*
 * Stand-in for the operator's API gateway, which can't be had: the U-Money tab's web services
 * (cash out at an agent, find an agent, buy data, register a wallet) and the service action that
 * subscribes a package. Each one computes its answer from the in-memory state of GatewayServer
 * (seed keys umoneyAgents, umoneyFees, umoneyPins, umoneyCustInfo, packages and the subscribers'
 * "umoney" wallets) and the request; result field names follow the app's model classes.
 */
package stubs.gateway;

import static stubs.gateway.GatewayServer.WsError.bad;
import static stubs.gateway.GatewayServer.*;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;

final class UmoneyServices {
    private final GatewayServer gw;
    private final Services s;

    private UmoneyServices(GatewayServer gw, Services s) { this.gw = gw; this.s = s; }

    static void registerAll(GatewayServer gw) {
        UmoneyServices u = new UmoneyServices(gw, new Services(gw));
        gw.register("wsCheckInfoCashOutUmoney", u::checkCashOut);
        gw.register("wsGetOtpUmoney", u::getOtpUmoney);
        gw.register("wsConfirmCashOutUmoney", u::confirmCashOut);
        gw.register("wsUmoneyFindPos", u::findPos);
        gw.register("wsGetListDataPackages", u::dataPackages);
        gw.register("wsGetDataPackageDetailByCode", u::dataPackageDetail);
        gw.register("wsGetDataPromotionDetail", u::dataPackageDetail);
        gw.register("wsDoActionService", u::doActionService);
        gw.register("wsGetCustInfoDetail", u::custInfoDetail);
        gw.register("wsRegUmoney", u::regUmoney);
    }

    /** {isdn, amount, posId, language} (session, own wallet) -> ModelUmoneyQrCashOutInfoTrans {receiverPhone, receiverName, fee, bonus}. */
    private Object checkCashOut(Call c) throws WsError {
        Map<String, Object> agent = agent(c.param("posId"));
        long amount = amount(c), fee = fee(amount);
        if (balance(wallet(c)) < amount + fee) throw bad("Your U-Money balance is not enough for this amount and its fee");
        return obj("receiverPhone", agent.get("phone"), "receiverName", agent.get("title"), "fee", String.valueOf(fee), "bonus", "0");
    }

    /** {isdn, pin (encrypted), roleId, language} (session, own wallet) -> null; checks the PIN and "SMS"es a cash-out OTP. */
    private Object getOtpUmoney(Call c) throws WsError {
        Map<String, Object> wallet = wallet(c);
        checkPin(c);
        if (!str(wallet.get("roleId")).equals(c.param("roleId"))) throw bad("Wrong wallet role");
        s.sendOtp(c.username(), "cashout");
        return null;
    }

    /**
     * {isdn, amount, content, otp (encrypted), pin (encrypted), posId} (session, own wallet) ->
     * ModelUmoneyQrCashOutTransResult {transactionId, transactionDateTime}; takes amount + fee from
     * the wallet, adds the amount to the agent's wallet if the agent has one, and records it.
     */
    private Object confirmCashOut(Call c) throws WsError {
        Map<String, Object> wallet = wallet(c), agent = agent(c.param("posId"));
        checkPin(c);
        s.checkOtp(c.username(), "cashout", decode(c.param("otp")));
        long amount = amount(c), fee = fee(amount);
        if (balance(wallet) < amount + fee) throw bad("Your U-Money balance is not enough for this amount and its fee");
        wallet.put("balance", balance(wallet) - amount - fee);
        Map<String, Object> agentSub = gw.subscriber(str(agent.get("phone")));
        Map<String, Object> agentWallet = agentSub == null ? null : map(agentSub.get("umoney"));
        if (agentWallet != null) agentWallet.put("balance", balance(agentWallet) + amount);
        String id = "CO" + s.random("0123456789", 10), time = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
        if (!wallet.containsKey("transactions")) wallet.put("transactions", new ArrayList<>());
        list(wallet.get("transactions")).add(obj("transactionId", id, "type", "cashout", "posId", c.param("posId"),
                "amount", amount, "fee", fee, "content", c.param("content"), "time", time));
        return obj("transactionId", id, "transactionDateTime", time);
    }

    /**
     * {isdn, language, fieldMap [{fieldID 24 latitude}, {fieldID 25 longitude}, ...]} (session) ->
     * [{fieldID 39 "00"}, {fieldID 117, value {agent [{title, phone, latitude, longitude}]}}], the
     * seed's agents nearest first.
     */
    private Object findPos(Call c) throws WsError {
        c.session();
        double lat = Double.NaN, lon = Double.NaN;
        for (Object f : list(c.params.get("fieldMap"))) {
            String id = str(map(f).get("fieldID")), v = str(map(f).get("value"));
            if (id.equals("24") && v.matches("-?[\\d.E-]+")) lat = Double.parseDouble(v);
            if (id.equals("25") && v.matches("-?[\\d.E-]+")) lon = Double.parseDouble(v);
        }
        if (Double.isNaN(lat) || Double.isNaN(lon)) throw bad("Your location is missing");
        List<Map<String, Object>> agents = new ArrayList<>();
        for (Object a : list(gw.state().get("umoneyAgents"))) agents.add(map(a));
        final double la = lat, lo = lon;
        agents.sort(Comparator.comparingDouble(a -> distance(la, lo, a)));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> a : agents) {
            out.add(obj("title", a.get("title"), "phone", a.get("phone"), "latitude", str(a.get("latitude")), "longitude", str(a.get("longitude"))));
        }
        return Arrays.asList(obj("fieldID", 39, "value", "00"), obj("fieldID", 117, "value", obj("agent", out)));
    }

    /** (session) -> List<ModelDataPackage> {code, name, shortDes, des, iconUrl, imgDesUrl, payType, isRegisterAble, state (1 subscribed)} for the subscriber's pay type. */
    private Object dataPackages(Call c) throws WsError {
        Map<String, Object> sub = c.subscriber();
        List<Object> out = new ArrayList<>();
        for (Object o : list(gw.state().get("packages"))) {
            Map<String, Object> p = map(o);
            if (!"data".equals(p.get("type")) || !str(p.get("prePost")).equals(str(sub.get("prePost")))) continue;
            boolean mine = list(sub.get("packages")).contains(p.get("code"));
            out.add(obj("code", p.get("code"), "name", p.get("name"), "shortDes", shortDes(p), "des", shortDes(p),
                    "iconUrl", "", "imgDesUrl", "", "payType", "1", "isRegisterAble", mine ? 0 : 1, "state", mine ? 1 : 0));
        }
        return out;
    }

    /** {packageCode} (session) -> ModelDataPackageInfo {code, name, fullDes, price, unit, volume (MB), regState (1 subscribed), enableAct, payType}. */
    private Object dataPackageDetail(Call c) throws WsError {
        Map<String, Object> sub = c.subscriber(), p = s.catalogue(c.param("packageCode"));
        if (p == null) throw bad("Package not found");
        boolean mine = list(sub.get("packages")).contains(p.get("code"));
        return obj("code", p.get("code"), "name", p.get("name"), "fullDes", "<p>" + shortDes(p) + "</p>", "price", p.get("price"),
                "unit", "Kip", "volume", p.containsKey("dataMB") ? p.get("dataMB") : 0, "regState", mine ? 1 : 0,
                "enableAct", mine ? 0 : 1, "payType", "1");
    }

    /**
     * {serviceCode, actionType (0 register, 1 cancel), params, otp, paymentMethod ("UMONEY" = from
     * the wallet, with a wsGetOtp type "umoney" OTP)} (session) -> ModelDoAction {errorCode (1000
     * subscribed, 0 cancelled), message, userMsg}. Registering a catalogue package charges its price to the main balance (or
     * the wallet) and subscribes it; cancelling unsubscribes it.
     */
    Object doActionService(Call c) throws WsError {
        Map<String, Object> sub = c.subscriber(), p = s.catalogue(c.param("serviceCode"));
        if (p == null) throw bad("Service not found: " + c.param("serviceCode"));
        List<Object> mine = list(sub.get("packages"));
        String msg;
        if ("1".equals(c.param("actionType"))) {
            if (!mine.remove(p.get("code"))) throw bad("You are not subscribed to " + p.get("name"));
            msg = p.get("name") + " is cancelled";
        } else if ("0".equals(c.param("actionType"))) {
            if (mine.contains(p.get("code"))) throw bad("You are already subscribed to " + p.get("name"));
            long price = ((Number) p.get("price")).longValue();
            if ("UMONEY".equals(c.param("paymentMethod"))) {
                Map<String, Object> wallet = wallet(c);
                s.checkOtp(c.username(), "umoney", c.param("otp"));
                if (balance(wallet) < price) throw bad("Your U-Money balance is not enough to buy " + p.get("name"));
                wallet.put("balance", balance(wallet) - price);
            } else {
                long main = ((Number) sub.get("mainAcc")).longValue();
                if (main < price) throw bad("Your main balance is not enough to buy " + p.get("name"));
                sub.put("mainAcc", main - price);
            }
            mine.add(p.get("code"));
            if (p.containsKey("dataMB")) sub.put("dataVolume", ((Number) sub.get("dataVolume")).longValue() + ((Number) p.get("dataMB")).longValue());
            msg = "You have registered " + p.get("name");
        } else {
            throw bad("Unknown action type: " + c.param("actionType"));
        }
        return obj("errorCode", "1".equals(c.param("actionType")) ? 0 : 1000, "message", msg, "userMsg", msg);
    }

    /**
     * {isdn, subType, language} (session, own number) -> ModelUmoneyCustInfoDetail {subId, subType,
     * serviceType, isdn, gender, birthDate ddMMyyyy, idNo, idType, custID, fullAddress, standard
     * ("" no wallet yet), customerName}: what the gateway knows of the customer.
     */
    private Object custInfoDetail(Call c) throws WsError {
        Map<String, Object> sub = s.own(c), wallet = map(sub.get("umoney"));
        Map<String, Object> info = map(map(gw.state().get("umoneyCustInfo")).get(c.username()));
        if (info == null) info = new HashMap<>();
        Map<String, Object> r = obj("subId", "S" + sub.get("custId"), "subType", sub.get("subType"), "serviceType", wallet == null ? "" : "M",
                "isdn", c.username(), "custID", sub.get("custId"), "standard", wallet == null ? "" : "1", "customerName", sub.get("name"));
        for (String k : new String[] {"gender", "birthDate", "idNo", "idType", "fullAddress"}) r.put(k, str(info.get(k)));
        return r;
    }

    /**
     * {customerName, birthDate ddMMyyyy, idType, idNo, gender, fullAddress, isdn, subId, subType,
     * serviceType, standard, custID} (session, own number) -> {userMsg}; creates the wallet
     * (balance 0) and "SMS"es its first PIN.
     */
    private Object regUmoney(Call c) throws WsError {
        Map<String, Object> sub = s.own(c);
        if (sub.get("umoney") != null) throw bad("This number already has a U-Money wallet");
        for (String k : new String[] {"customerName", "birthDate", "idType", "idNo"}) {
            if (c.param(k).isEmpty()) throw bad("Please fill in all the information");
        }
        if (!c.param("birthDate").matches("\\d{8}")) throw bad("Invalid birth date");
        int year = Integer.parseInt(c.param("birthDate").substring(4));
        if (Calendar.getInstance().get(Calendar.YEAR) - year < 18) throw bad("You must be 18 or older to open a wallet");
        String isdn = c.username(), pin = s.random("0123456789", 6);
        sub.put("umoney", obj("accountId", "UM" + sub.get("custId"), "accountName", c.param("customerName"), "roleId", "1",
                "pan", "97041865" + s.random("0123456789", 8), "balance", 0, "custType", 1, "custDes", "Customer"));
        map(gw.state().get("umoneyPins")).put(isdn, pin);
        map(gw.state().get("umoneyCustInfo")).put(isdn, obj("gender", c.param("gender"), "birthDate", c.param("birthDate"),
                "idNo", c.param("idNo"), "idType", c.param("idType"), "fullAddress", c.param("fullAddress")));
        gw.sms(isdn, "Your U-Money wallet is open. Your PIN is " + pin);
        return obj("userMsg", "Your U-Money wallet is registered. Your PIN has been sent by SMS.");
    }

    /** The caller's own wallet, or an error when the number has none. */
    private Map<String, Object> wallet(Call c) throws WsError {
        Map<String, Object> wallet = map(s.own(c).get("umoney"));
        if (wallet == null) throw bad("This number has no U-Money account");
        return wallet;
    }

    private void checkPin(Call c) throws WsError {
        String pin = decode(c.param("pin"));
        if (!pin.matches("\\d{6,8}")) throw bad("The PIN must have 6 to 8 digits");
        if (!pin.equals(str(map(gw.state().get("umoneyPins")).get(c.username())))) throw bad("Wrong PIN");
    }

    private Map<String, Object> agent(String posId) throws WsError {
        for (Object a : list(gw.state().get("umoneyAgents"))) if (str(map(a).get("posId")).equalsIgnoreCase(posId)) return map(a);
        throw bad("POS ID " + posId + " is not a U-Money agent");
    }

    private static long amount(Call c) throws WsError {
        if (!c.param("amount").matches("\\d{1,12}") || Long.parseLong(c.param("amount")) <= 0) throw bad("Invalid amount");
        return Long.parseLong(c.param("amount"));
    }

    /** The cash-out fee of the first umoneyFees band whose upTo the amount does not pass. */
    private long fee(long amount) throws WsError {
        for (Object o : list(gw.state().get("umoneyFees"))) {
            if (amount <= ((Number) map(o).get("upTo")).longValue()) return ((Number) map(o).get("fee")).longValue();
        }
        throw bad("The amount is over the cash-out limit");
    }

    private static long balance(Map<String, Object> wallet) { return ((Number) wallet.get("balance")).longValue(); }

    /** The app's request form of a secret (CryptoUtils.encrypt: Base64 of the text). */
    private static String decode(String v) {
        try {
            return new String(Base64.getDecoder().decode(v), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    private static String shortDes(Map<String, Object> p) {
        return (((Number) p.get("dataMB")).longValue() / 1024) + " GB for " + p.get("validityDays") + ("1".equals(str(p.get("validityDays"))) ? " day, " : " days, ") + p.get("price") + " LAK";
    }

    private static double distance(double lat, double lon, Map<String, Object> a) {
        double la = Double.parseDouble(str(a.get("latitude"))), lo = Double.parseDouble(str(a.get("longitude")));
        double dLat = Math.toRadians(la - lat), dLon = Math.toRadians(lo - lon);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(la)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
