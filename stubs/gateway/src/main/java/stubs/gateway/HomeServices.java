/*
 * Stand-in for the operator's API gateway, which can't be had: the web services of the screens the
 * home page opens (top-up by scratch card, change to a 4G SIM, the shop finder). Each one computes
 * its answer from the in-memory state of GatewayServer ("scratchCards", "simKits", "provinces",
 * "stores", the subscribers) and the request; result field names follow the app's model classes
 * (ModelDoAction, ModelSimpleIdName, ModelStore).
 */
package stubs.gateway;

import static stubs.gateway.GatewayServer.WsError.bad;
import static stubs.gateway.GatewayServer.*;

import java.util.*;

final class HomeServices {
    private static final String SIM_OTP = "changesim";
    private final GatewayServer gw;
    private final Services base;

    private HomeServices(GatewayServer gw) {
        this.gw = gw;
        this.base = new Services(gw);
    }

    static void registerAll(GatewayServer gw) {
        HomeServices s = new HomeServices(gw);
        gw.register("wsTopup", s::topup);
        gw.register("validateSerialCard", s::validateSerialCard);
        gw.register("wsDoChangeSIM", s::changeSim);
        gw.register("wsGetProvinces", s::provinces);
        gw.register("wsGetDistricts", s::districts);
        gw.register("wsFindStoreByAddr", s::findStoreByAddr);
        gw.register("wsGetNearestStores", s::nearestStores);
    }

    /**
     * {desIsdn, serial} (session) -> ModelDoAction {errorCode 0, message, userMsg}: the card's value
     * goes to the main balance of desIsdn and the card is used; an unknown or used card, or a number
     * that is no mobile subscriber, is refused.
     */
    private Object topup(Call c) throws WsError {
        c.subscriber();
        Map<String, Object> card = usableCard(c.param("serial"));
        String isdn = normalizeIsdn(c.param("desIsdn"));
        Map<String, Object> target = gw.subscriber(isdn);
        if (target == null || !"0".equals(target.get("loginType"))) throw bad("This number is not a subscriber of the network");
        int value = ((Number) card.get("value")).intValue();
        target.put("mainAcc", ((Number) target.get("mainAcc")).intValue() + value);
        card.put("usedBy", isdn);
        String msg = String.format(Locale.ROOT, "%,d LAK has been added to %s", value, isdn);
        return obj("errorCode", 0, "message", msg, "userMsg", msg);
    }

    /** {serial, language} (session) -> ModelDoAction {errorCode 0 usable card / 1 refused, userMsg}. */
    private Object validateSerialCard(Call c) throws WsError {
        c.subscriber();
        try {
            Map<String, Object> card = usableCard(c.param("serial"));
            return obj("errorCode", 0, "userMsg", String.format(Locale.ROOT, "Card of %,d LAK", ((Number) card.get("value")).intValue()));
        } catch (WsError e) {
            return obj("errorCode", 1, "userMsg", e.getMessage());
        }
    }

    /**
     * {isdnOfKit, serialOfKit, subType, OtpOutside} (session): the kit must be an unused SIM kit of that
     * number. No OtpOutside -> sends an OTP to the caller; with it -> checks it and moves the caller's
     * number to the kit's SIM (subscriber "simSerial", "simType"; kit "usedBy"). Answers ModelDoAction
     * {errorCode 0, userMsg}.
     */
    private Object changeSim(Call c) throws WsError {
        String isdn = c.username();
        Map<String, Object> sub = c.subscriber();
        String serial = c.param("serialOfKit");
        if (serial.isEmpty()) throw bad("Please enter the serial of the new SIM");
        Map<String, Object> kit = map(gw.table("simKits").get(serial));
        if (kit == null) throw bad("The SIM serial is not valid");
        if (!str(kit.get("isdn")).equals(normalizeIsdn(c.param("isdnOfKit")))) throw bad("The SIM serial does not match the number of the new SIM");
        if (!str(kit.get("usedBy")).isEmpty()) throw bad("This SIM has already been used");
        if (c.param("OtpOutside").isEmpty()) {
            base.sendOtp(isdn, SIM_OTP);
            return obj("errorCode", 0, "userMsg", "An OTP has been sent to " + isdn);
        }
        base.checkOtp(isdn, SIM_OTP, c.param("OtpOutside"));
        sub.put("simSerial", serial);
        sub.put("simType", kit.get("type"));
        kit.put("usedBy", isdn);
        return obj("errorCode", 0, "userMsg", "Your number " + isdn + " now uses the new " + kit.get("type") + " SIM");
    }

    /** {} -> List<ModelSimpleIdName> {id, name}: the provinces. */
    private Object provinces(Call c) {
        List<Object> r = new ArrayList<>();
        for (Object p : list(gw.state().get("provinces"))) r.add(pick(map(p), "id", "name"));
        return r;
    }

    /** {provinceId} -> List<ModelSimpleIdName> {id, name}: that province's districts. */
    private Object districts(Call c) throws WsError {
        Map<String, Object> p = province(c.param("provinceId"));
        if (p == null) throw bad("Please select a province first");
        List<Object> r = new ArrayList<>();
        for (Object d : list(p.get("districts"))) r.add(pick(map(d), "id", "name"));
        return r;
    }

    /**
     * {provinceId, districtId (optional), latitude, longitude (999 = unknown)} -> List<ModelStore> of
     * that province (and district), nearest first when the position is known, else by name.
     */
    private Object findStoreByAddr(Call c) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map<String, Object> s : stores(c)) {
            if (str(s.get("provinceId")).equals(c.param("provinceId"))
                    && (c.param("districtId").isEmpty() || str(s.get("districtId")).equals(c.param("districtId")))) r.add(s);
        }
        boolean located = Math.abs(number(c, "latitude")) <= 90 && Math.abs(number(c, "longitude")) <= 180;
        r.sort(Comparator.comparing((Map<String, Object> s) -> located ? (Double) s.get("distance") : 0.0)
                .thenComparing(s -> str(s.get("name"))));
        return page(r, c);
    }

    /** {latitude, longitude, paging} -> List<ModelStore>, nearest first. */
    private Object nearestStores(Call c) throws WsError {
        if (Math.abs(number(c, "latitude")) > 90 || Math.abs(number(c, "longitude")) > 180) throw bad("Unknown position");
        List<Map<String, Object>> r = stores(c);
        r.sort(Comparator.comparing((Map<String, Object> s) -> (Double) s.get("distance")));
        return page(r, c);
    }

    /** The card of this serial if it exists and is unused. */
    private Map<String, Object> usableCard(String serial) throws WsError {
        if (serial.isEmpty()) throw bad("Please enter the card code");
        Map<String, Object> card = map(gw.table("scratchCards").get(serial));
        if (card == null) throw bad("The card code is not valid");
        if (!str(card.get("usedBy")).isEmpty()) throw bad("This card has already been used");
        return card;
    }

    private Map<String, Object> province(String id) {
        for (Object p : list(gw.state().get("provinces"))) if (str(map(p).get("id")).equals(id)) return map(p);
        return null;
    }

    /** Every store as ModelStore, with its province and district names and its distance (km) from the call's position. */
    private List<Map<String, Object>> stores(Call c) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (Object o : list(gw.state().get("stores"))) {
            Map<String, Object> s = map(o), m = pick(s, "name", "addr", "isdn", "openTime", "latitude", "longitude", "provinceId", "districtId");
            Map<String, Object> p = province(str(s.get("provinceId")));
            m.put("address", s.get("addr"));
            m.put("storeName", s.get("name"));
            m.put("cityId", s.get("provinceId"));
            m.put("provinceName", p == null ? "" : p.get("name"));
            for (Object d : p == null ? List.of() : list(p.get("districts"))) {
                if (str(map(d).get("id")).equals(str(s.get("districtId")))) m.put("districtName", map(d).get("name"));
            }
            m.put("distance", km(number(c, "latitude"), number(c, "longitude"),
                    ((Number) s.get("latitude")).doubleValue(), ((Number) s.get("longitude")).doubleValue()));
            r.add(m);
        }
        return r;
    }

    private static double number(Call c, String key) {
        try {
            return Double.parseDouble(c.param(key));
        } catch (NumberFormatException e) {
            return 999;
        }
    }

    /** Great-circle distance in km, rounded to 10 m; 0 for an unknown position. */
    private static double km(double lat1, double lon1, double lat2, double lon2) {
        if (Math.abs(lat1) > 90 || Math.abs(lon1) > 180) return 0.0;
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return Math.round(6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) * 100) / 100.0;
    }
}
