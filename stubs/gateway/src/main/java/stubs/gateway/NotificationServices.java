/*
 * Part of the stand-in for the operator's API gateway, which can't be had: the web services of the
 * screens that notifications open (service detail and subscription, news detail, loyalty card,
 * charge history, airtime advances). Each one computes its answer from the in-memory state of
 * GatewayServer (seed keys vasServices, newsDetails, loyalty, chargeRecords, airtime) and the
 * request; result field names follow the app's model classes (com.mq.myvtg.model.*).
 */
package stubs.gateway;

import static stubs.gateway.GatewayServer.WsError.bad;
import static stubs.gateway.GatewayServer.*;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.*;

import javax.imageio.ImageIO;

final class NotificationServices {
    private static final long DAY = 24L * 3600 * 1000;
    private final GatewayServer gw;
    private final Services base;

    private NotificationServices(GatewayServer gw, Services base) { this.gw = gw; this.base = base; }

    static void registerAll(GatewayServer gw, Services base) {
        NotificationServices s = new NotificationServices(gw, base);
        gw.register("wsGetServiceDetailByServiceCode", s::serviceDetail);
        Service packages = gw.service("wsDoActionService"); // the U-Money area's: data packages
        gw.register("wsDoActionService", c -> s.notificationAction(c, packages));
        gw.register("wsGetNewsDetail", s::newsDetail);
        gw.register("wsLoyaltyGetAccountRankInfo", s::loyaltyRank);
        gw.register("wsLoyaltyGetAccountPointInfo", s::loyaltyPoints);
        gw.register("wsLoyaltyGetRankDefineInfo", s::loyaltyRankDefines);
        gw.register("wsLoyaltyGetPointTransferHistory", s::loyaltyPointHistory);
        gw.register("wsGetPartnerGiftRedeemHistory", s::partnerGiftHistory);
        gw.register("wsGetTelecomRedeemHistory", s::telecomRedeemHistory);
        gw.register("wsGetPostageInfo", s::postageInfo);
        gw.register("wsGetPostageDetailInfo", s::postageDetail);
        gw.register("wsGetPrePostageForGraph", c -> s.postageGraph(c, true));
        gw.register("wsGetPosPostageForGraph", c -> s.postageGraph(c, false));
        gw.register("wsGetAirtimeCredit", c -> s.airtimeOffers(c, "credit", "balanceType", "balanceName"));
        gw.register("wsGetAirtimeData", c -> s.airtimeOffers(c, "data", "simType", "simTypeName"));
    }

    // ---- service detail and subscription

    /**
     * {serviceCode} (session) -> ModelServiceDetail {code, name, fullDes, imgDesUrl, webLink, isRegisterAble,
     * packages: [{code, name, shortDes, price, regisState}]} of a value-added service; a catalogue package code
     * gives that package as a service of one package.
     */
    private Object serviceDetail(Call c) throws WsError {
        Map<String, Object> sub = c.subscriber(), svc = vasService(c.param("serviceCode"));
        List<Object> packages = new ArrayList<>();
        if (svc != null) {
            for (Object o : list(svc.get("packages"))) {
                Map<String, Object> p = map(o);
                packages.add(obj("code", p.get("code"), "name", p.get("name"), "shortDes", p.get("shortDes"),
                        "price", money(p.get("price")), "regisState", list(sub.get("vas")).contains(p.get("code"))));
            }
            Map<String, Object> r = pick(svc, "code", "name", "imgDesUrl", "webLink", "isRegisterAble");
            r.put("fullDes", text(svc.get("fullDes"), c.language));
            r.put("packages", packages);
            return r;
        }
        Map<String, Object> p = base.catalogue(c.param("serviceCode"));
        if (p == null) throw bad("Service not found");
        packages.add(obj("code", p.get("code"), "name", p.get("name"), "shortDes", p.get("name"), "price", money(p.get("price")),
                "regisState", list(sub.get("packages")).contains(p.get("code"))));
        return obj("code", p.get("code"), "name", p.get("name"), "fullDes", "", "imgDesUrl", "", "webLink", "",
                "isRegisterAble", 1, "packages", packages);
    }

    /**
     * wsDoActionService for a value-added service package (actionType 0 registers and charges its price to
     * the main balance, 1 cancels) or an airtime advance (any actionType: adds the credit or data and records
     * the debt; refused when the debt would pass the limit) -> ModelDoAction {errorCode 0, message, userMsg}.
     * Other service codes (data packages) go to the U-Money area's wsDoActionService.
     */
    Object notificationAction(Call c, Service packages) throws WsError {
        Map<String, Object> sub = c.subscriber();
        String code = c.param("serviceCode");
        Map<String, Object> advance = airtimeOffer(code);
        if (advance != null) return takeAdvance(c, sub, advance);
        Map<String, Object> pkg = null;
        for (Object s : list(gw.state().get("vasServices"))) {
            for (Object p : list(map(s).get("packages"))) if (code.equals(str(map(p).get("code")))) pkg = map(p);
        }
        if (pkg == null) return packages.call(c);
        List<Object> vas = list(sub.get("vas"));
        sub.put("vas", vas);
        String msg;
        if ("1".equals(c.param("actionType"))) {
            if (!vas.remove(code)) throw bad("You have not registered " + pkg.get("name"));
            msg = "You have cancelled " + pkg.get("name");
        } else {
            if (vas.contains(code)) throw bad("You have already registered " + pkg.get("name"));
            double price = ((Number) pkg.get("price")).doubleValue(), balance = ((Number) sub.get("mainAcc")).doubleValue();
            if (balance < price) throw bad("Your main balance is not enough to register " + pkg.get("name"));
            sub.put("mainAcc", balance - price);
            vas.add(code);
            chargeRecords(c.username()).add(obj("at", System.currentTimeMillis(), "type", "other", "isdn", code, "value", price));
            msg = "You have registered " + pkg.get("name");
        }
        return obj("errorCode", 0, "message", msg, "userMsg", msg);
    }

    private Object takeAdvance(Call c, Map<String, Object> sub, Map<String, Object> offer) throws WsError {
        Map<String, Object> airtime = gw.table("airtime");
        if (!"0".equals(str(sub.get("prePost")))) throw bad("Airtime advances are for prepaid numbers only");
        List<Object> debts = list(sub.get("airtimeDebts"));
        sub.put("airtimeDebts", debts);
        double owed = 0, price = ((Number) offer.get("price")).doubleValue(), fee = ((Number) offer.get("fee")).doubleValue();
        for (Object d : debts) owed += ((Number) map(d).get("amount")).doubleValue();
        double limit = ((Number) airtime.get("limit")).doubleValue();
        if (owed + price + fee > limit) {
            throw bad("You owe " + money(owed) + " from an earlier advance; the limit is " + money(limit)
                    + ". Please top up to pay it back first.");
        }
        if (offer.containsKey("dataMB")) {
            sub.put("dataVolume", ((Number) sub.get("dataVolume")).doubleValue() + ((Number) offer.get("dataMB")).doubleValue());
        } else {
            sub.put("mainAcc", ((Number) sub.get("mainAcc")).doubleValue() + price);
        }
        debts.add(obj("code", offer.get("airtimeCode"), "amount", price + fee, "at", System.currentTimeMillis()));
        String msg = "You have received " + offer.get("shortDes") + ". " + money(price + fee) + " will be taken from your next top-up.";
        return obj("errorCode", 0, "message", msg, "userMsg", msg);
    }

    /**
     * {language} (session) -> the advances this subscriber may take (prepaid only), by group:
     * List<ModelAirtimeCredit {balanceType, balanceName, services}> or List<ModelAirtimeData {simType,
     * simTypeName, services}>; services: ModelAirtimeItem {airtimeCode, airtimeType, price, shortDes, note, iconUrl, order}.
     */
    private Object airtimeOffers(Call c, String kind, String typeKey, String nameKey) throws WsError {
        List<Object> groups = new ArrayList<>();
        if (!"0".equals(str(c.subscriber().get("prePost")))) return groups;
        for (Object g : list(gw.table("airtime").get(kind))) {
            Map<String, Object> group = map(g);
            List<Object> items = new ArrayList<>();
            for (Object o : list(group.get("services"))) {
                Map<String, Object> item = pick(map(o), "airtimeCode", "price", "iconUrl");
                item.put("airtimeType", "credit".equals(kind) ? 1 : 2);
                item.put("shortDes", text(map(o).get("shortDes"), c.language));
                item.put("note", text(map(o).get("note"), c.language));
                item.put("order", String.valueOf(items.size() + 1));
                items.add(item);
            }
            groups.add(obj(typeKey, group.get(typeKey), nameKey, text(group.get(nameKey), c.language), "services", items));
        }
        return groups;
    }

    // ---- news

    /** {newsId, language} -> ModelNewsDetail {name, imgDesUrl, content (HTML)}. */
    private Object newsDetail(Call c) throws WsError {
        Map<String, Object> n = map(gw.table("newsDetails").get(c.param("newsId")));
        if (n == null) throw bad("News not found");
        return obj("name", text(n.get("name"), c.language), "imgDesUrl", n.get("imgDesUrl"), "content", text(n.get("content"), c.language));
    }

    // ---- loyalty card

    /** {isdn} (session, own number) -> ModelPrivilegeRanking {accountRankDTO: {rankName (from the points), endDate yyyy-MM-dd}}. */
    private Object loyaltyRank(Call c) throws WsError {
        Map<String, Object> m = member(c);
        long points = points(m);
        String rank = "";
        for (Object o : list(gw.table("loyalty").get("ranks"))) {
            Map<String, Object> r = map(o);
            if (points >= ((Number) r.get("minPoint")).longValue()) rank = str(r.get("rankName"));
        }
        return obj("accountRankDTO", obj("rankName", rank, "endDate", m.get("rankEndDate")));
    }

    /** {isdn} (session, own number) -> ModelLoyaltyGetAccPt {listAccountPoint: [{pointType 1 account, 2 U-Money, pointValue}]}. */
    private Object loyaltyPoints(Call c) throws WsError {
        Map<String, Object> m = member(c);
        return obj("listAccountPoint", Arrays.asList(obj("pointType", 1, "pointValue", points(m)),
                obj("pointType", 2, "pointValue", m.get("umoneyPoints"))));
    }

    /** () -> ModelPrivilegeListRankDefine {listRankDefine: [{rankId, rankName, minPoint, maxPoint, description}]}. */
    private Object loyaltyRankDefines(Call c) {
        List<Object> ranks = new ArrayList<>();
        for (Object o : list(gw.table("loyalty").get("ranks"))) {
            Map<String, Object> r = pick(map(o), "rankId", "rankName", "minPoint", "maxPoint");
            r.put("description", text(map(o).get("description"), c.language));
            ranks.add(r);
        }
        return obj("listRankDefine", ranks);
    }

    /**
     * {type (1 points added, 2 points used), paging} (session) -> ModelPrivilegeGetModifyScoreHistory
     * {listPointTransferHistory: [{transferTypeName, createDate yyyy-MM-dd HH:mm:ss, amount (used: negative), isdn}]}, newest first.
     */
    private Object loyaltyPointHistory(Call c) throws WsError {
        Map<String, Object> m = member(c);
        List<Map<String, Object>> r = new ArrayList<>();
        if ("2".equals(c.param("type"))) {
            for (String key : new String[] {"gifts", "telecom"}) {
                for (Object o : list(m.get(key))) {
                    Map<String, Object> g = map(o);
                    String date = str("gifts".equals(key) ? g.get("exchangDate") : g.get("exchangeDate")).replace('/', '-');
                    r.add(obj("transferTypeName", "Redeemed: " + g.get("giftName"), "createDate", date,
                            "amount", -((Number) g.get("redeemPoint")).longValue(), "isdn", c.username()));
                }
            }
        } else if ("1".equals(c.param("type"))) {
            for (Object o : list(m.get("earned"))) {
                Map<String, Object> e = pick(map(o), "transferTypeName", "createDate", "amount");
                e.put("isdn", c.username());
                r.add(e);
            }
        } else {
            throw bad("Unknown history type: " + c.param("type"));
        }
        r.sort(Comparator.comparing((Map<String, Object> e) -> str(e.get("createDate"))).reversed());
        return obj("listPointTransferHistory", page(r, c), "total", String.valueOf(r.size()));
    }

    /**
     * {isdn, language, page, limit} (session, own number) -> ModelUcareGiftHis {total, object: [{giftName,
     * partnerName, redeemPoint, exchangDate, expireDate (yyyy/MM/dd HH:mm:ss), exchangeCode, giftQrCode (base64 PNG
     * of the code), imageUrl}]}.
     */
    private Object partnerGiftHistory(Call c) throws WsError {
        List<Object> gifts = new ArrayList<>();
        for (Object o : list(member(c).get("gifts"))) {
            Map<String, Object> g = pick(map(o), "giftName", "partnerName", "redeemPoint", "exchangDate", "expireDate", "exchangeCode", "imageUrl");
            g.put("giftQrCode", Base64.getEncoder().encodeToString(codePng(str(g.get("exchangeCode")))));
            gifts.add(g);
        }
        return obj("total", String.valueOf(gifts.size()), "object", pageOf(gifts, c));
    }

    /** {isdn, language, page, limit} (session, own number) -> ModelPrivilegeGetGiftList {total, listPointTransferHistoryDetail: [{giftName, redeemPoint, exchangeDate, imageUrl}]}. */
    private Object telecomRedeemHistory(Call c) throws WsError {
        List<Object> gifts = new ArrayList<>();
        for (Object o : list(member(c).get("telecom"))) gifts.add(pick(map(o), "giftName", "redeemPoint", "exchangeDate", "imageUrl"));
        return obj("total", String.valueOf(gifts.size()), "listPointTransferHistoryDetail", pageOf(gifts, c));
    }

    /** The caller's loyalty membership (seed loyalty.members), or S400. */
    private Map<String, Object> member(Call c) throws WsError {
        base.own(c);
        Map<String, Object> m = map(map(gw.table("loyalty").get("members")).get(c.username()));
        if (m == null) throw bad("This number is not a loyalty member");
        return m;
    }

    /** Points earned minus points redeemed. */
    private static long points(Map<String, Object> m) {
        long p = 0;
        for (Object e : list(m.get("earned"))) p += ((Number) map(e).get("amount")).longValue();
        for (String key : new String[] {"gifts", "telecom"}) {
            for (Object g : list(m.get(key))) p -= ((Number) map(g).get("redeemPoint")).longValue();
        }
        return p;
    }

    /** Paging by "page" (1-based) and "limit" as the gift history screens send them ("offset" stays 0). */
    private static List<Object> pageOf(List<Object> all, Call c) {
        int limit = c.intParam("limit", 0), from = limit > 0 ? (Math.max(c.intParam("page", 1), 1) - 1) * limit : 0;
        from = Math.min(from, all.size());
        return new ArrayList<>(all.subList(from, limit > 0 ? Math.min(all.size(), from + limit) : all.size()));
    }

    // ---- charges

    /**
     * {subType, startDate, endDate (epoch ms; whole days), type ("default" | "others")} (session) -> ModelTraCuoc:
     * default {basic (main balance), prom (promotion balance), monthlyFee, callFee, callRc, smsFee, smsRc, dataFee,
     * dataRc}; others {otherFee, otherRc}: the sums of the caller's charges in the range.
     */
    private Object postageInfo(Call c) throws WsError {
        Map<String, Object> sub = c.subscriber(), r = new LinkedHashMap<>();
        List<Map<String, Object>> lines = charges(c);
        if ("others".equals(c.param("type"))) {
            sumInto(r, lines, "other", "otherFee", "otherRc");
            return r;
        }
        r.put("basic", sub.get("mainAcc"));
        r.put("prom", sub.get("proAcc"));
        sumInto(r, lines, "monthly", "monthlyFee", null);
        sumInto(r, lines, "call", "callFee", "callRc");
        sumInto(r, lines, "sms", "smsFee", "smsRc");
        sumInto(r, lines, "data", "dataFee", "dataRc");
        return r;
    }

    /**
     * {startDate, endDate (epoch ms), postType (0 call, 1 SMS, 2 other, 3 data), pageNum, pageSize, sort ("0"/"1"
     * newest first, "2" by number)} (session) -> List<ModelPostageDetailInfo> {start_time (epoch ms), isdn, duration,
     * direction, value, total}.
     */
    private Object postageDetail(Call c) throws WsError {
        String[] types = {"call", "sms", "other", "data"};
        int postType = c.intParam("postType", -1);
        if (postType < 0 || postType >= types.length) throw bad("Unknown postType: " + c.param("postType"));
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map<String, Object> l : charges(c)) {
            if (!types[postType].equals(l.get("type"))) continue;
            r.add(obj("start_time", l.get("at"), "isdn", str(l.get("isdn")), "duration", l.containsKey("duration") ? l.get("duration") : 0,
                    "direction", l.containsKey("direction") ? l.get("direction") : 1, "value", l.get("value"), "total", 1));
        }
        Comparator<Map<String, Object>> byTime = Comparator.comparing(l -> ((Number) l.get("start_time")).longValue());
        r.sort("2".equals(c.param("sort")) ? Comparator.comparing((Map<String, Object> l) -> str(l.get("isdn"))) : byTime.reversed());
        return page(r, c);
    }

    /** {isdn, postType "3"} (session, own number; Pre for prepaid, Pos for postpaid) -> List<ModelChartData {time dd/MM, totalCharge}>: the data charge of each of the last 7 days. */
    private Object postageGraph(Call c, boolean prepaid) throws WsError {
        Map<String, Object> sub = base.own(c);
        if (prepaid != "0".equals(str(sub.get("prePost")))) throw bad(prepaid ? "Not a prepaid number" : "Not a postpaid number");
        long today = startOfToday();
        List<Object> r = new ArrayList<>();
        for (int d = 6; d >= 0; d--) {
            double sum = 0;
            for (Map<String, Object> l : chargesOf(c.username())) {
                long at = ((Number) l.get("at")).longValue();
                if ("data".equals(l.get("type")) && at >= today - d * DAY && at < today - (d - 1) * DAY) sum += ((Number) l.get("value")).doubleValue();
            }
            r.add(obj("time", new SimpleDateFormat("dd/MM").format(new Date(today - d * DAY)), "totalCharge", sum));
        }
        return r;
    }

    /** The caller's charges from the start of startDate's day to the end of endDate's day. */
    private List<Map<String, Object>> charges(Call c) throws WsError {
        String who = c.username();
        if (c.param("startDate").isEmpty() || c.param("endDate").isEmpty()) throw bad("Please choose a date range");
        long from = dayStart(Long.parseLong(c.param("startDate"))), to = dayStart(Long.parseLong(c.param("endDate"))) + DAY;
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map<String, Object> l : chargesOf(who)) {
            long at = ((Number) l.get("at")).longValue();
            if (at >= from && at < to) r.add(l);
        }
        return r;
    }

    /** The subscriber's charges, each with "at" (epoch ms); seed lines give "daysAgo" and "time" (HH:mm) instead. */
    private List<Map<String, Object>> chargesOf(String who) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (Object o : chargeRecords(who)) {
            Map<String, Object> l = map(o);
            if (!l.containsKey("at")) {
                String[] hm = str(l.get("time")).split(":");
                l.put("at", startOfToday() - ((Number) l.get("daysAgo")).longValue() * DAY
                        + (Long.parseLong(hm[0]) * 60 + Long.parseLong(hm[1])) * 60000);
            }
            r.add(l);
        }
        return r;
    }

    private List<Object> chargeRecords(String who) {
        Map<String, Object> all = gw.table("chargeRecords");
        if (!(all.get(who) instanceof List)) all.put(who, new ArrayList<>());
        return list(all.get(who));
    }

    private static void sumInto(Map<String, Object> r, List<Map<String, Object>> lines, String type, String feeKey, String countKey) {
        double fee = 0;
        int count = 0;
        for (Map<String, Object> l : lines) {
            if (type.equals(l.get("type"))) {
                fee += ((Number) l.get("value")).doubleValue();
                count++;
            }
        }
        r.put(feeKey, fee);
        if (countKey != null) r.put(countKey, count);
    }

    private static long startOfToday() { return dayStart(System.currentTimeMillis()); }

    private static long dayStart(long ms) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(ms);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    // ---- helpers

    private Map<String, Object> vasService(String code) {
        for (Object s : list(gw.state().get("vasServices"))) if (code.equals(str(map(s).get("code")))) return map(s);
        return null;
    }

    private Map<String, Object> airtimeOffer(String code) {
        for (String kind : new String[] {"credit", "data"}) {
            for (Object g : list(gw.table("airtime").get(kind))) {
                for (Object o : list(map(g).get("services"))) if (code.equals(str(map(o).get("airtimeCode")))) return map(o);
            }
        }
        return null;
    }

    private static String money(Object amount) {
        return String.format(Locale.US, "%,d LAK", Math.round(((Number) amount).doubleValue()));
    }

    /** The gift's QR code (zxing) as a PNG, the image the phone shows for the exchange code. */
    static byte[] codePng(String code) {
        try {
            BitMatrix m = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 160, 160);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) img.setRGB(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            return png.toByteArray();
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
