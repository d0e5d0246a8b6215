/*
 * Part of the stand-in for the operator's API gateway, which can't be had: the Games tab's web
 * services (lucky draw, Xbox vault game; their rules are MoreServices' wsGetRule). State lives in the seed's
 * top-level keys "luckyDraw" (turns and SIM type per number, prize list, gifts won), "xbox" (keys
 * for sale, gift list, vaults opened).
 */
package stubs.gateway;

import static stubs.gateway.GatewayServer.WsError.bad;
import static stubs.gateway.GatewayServer.*;

import java.text.SimpleDateFormat;
import java.util.*;

final class GameServices {
    static final String LUCKY = "LUCKYGAME_2018", XBOX = "XBOX_GAME";
    private final GatewayServer gw;

    private GameServices(GatewayServer gw) { this.gw = gw; }

    static void registerAll(GatewayServer gw) {
        GameServices s = new GameServices(gw);
        gw.register("wsGetAllPlayTurn", s::playTurns);
        gw.register("wsGetSubType", s::subType);
        gw.register("wsGetNewGift", s::newGift);
        gw.register("wsGetAllGift", s::luckyHistory);
        gw.register("wsXboxGetService", s::xboxServices);
        gw.register("wsXboxRegisterService", s::xboxRegister);
        gw.register("wsXboxGetGift", s::xboxGift);
        gw.register("wsXboxGetGiftHis", s::xboxHistory);
    }

    /** {isdn, gameCode, language} (session, own number) -> ModelGetTurnNumber {numOfTurn}. */
    private Object playTurns(Call c) throws WsError {
        game(c, LUCKY);
        return obj("numOfTurn", turns(own(c)));
    }

    /** {isdn, gameCode} (session, own number) -> ModelGetSubType {simType (0 or 1: the wheel), subType (1 prepaid, 2 postpaid)}. */
    private Object subType(Call c) throws WsError {
        game(c, LUCKY);
        String isdn = own(c);
        return obj("simType", simType(isdn), "subType", Integer.parseInt(str(gw.subscriber(isdn).get("subType"))));
    }

    /**
     * {gameCode, isdn, language, subType, simType} (session, own number) -> ModelGetNewGift {giftCode,
     * giftDesc, giftMsg, numOfTurn}: uses one turn and draws a prize of the number's wheel by weight;
     * a data prize adds to dataVolume, a refill card to mainAcc, ADDTURN gives a turn back. No turns: refused.
     */
    private Object newGift(Call c) throws WsError {
        game(c, LUCKY);
        String isdn = own(c), lang = c.language.toLowerCase(Locale.ROOT);
        int turns = turns(isdn);
        if (turns <= 0) throw bad("You have no turns left");
        List<Map<String, Object>> prizes = new ArrayList<>();
        for (Object o : list(lucky().get("prizes"))) if (list(map(o).get("sims")).contains(simType(isdn))) prizes.add(map(o));
        Map<String, Object> prize = draw(prizes), sub = gw.subscriber(isdn);
        turns += ((Number) prize.getOrDefault("turns", 0)).intValue() - 1;
        map(lucky().get("turns")).put(isdn, turns);
        add(sub, "dataVolume", (Number) prize.get("dataMB"));
        add(sub, "mainAcc", (Number) prize.get("mainAcc"));
        String desc = text(prize.get("giftDesc"), lang);
        String msg = prize.containsKey("giftMsg") ? text(prize.get("giftMsg"), lang) : "Congratulations! You won " + desc + ".";
        Map<String, Object> won = obj("giftCode", prize.get("giftCode"), "giftDesc", desc, "time", now());
        luckyHistoryOf(isdn).add(0, won);
        return obj("giftCode", prize.get("giftCode"), "giftDesc", desc, "giftMsg", msg, "numOfTurn", turns);
    }

    /** {isdn, gameCode, language, pageSize, pageNumber} (session, own number) -> List<ModelLuckyHistory> {giftCode, giftDesc, time}, newest first. */
    private Object luckyHistory(Call c) throws WsError {
        game(c, LUCKY);
        return page(luckyHistoryOf(own(c)), c);
    }


    /** {gameCode, subType} (session) -> XboxServiceResponse {isLaptop, listService: [ModelService {serviceCode, serviceName, serviceId, price, value, numGiftBox}]}. */
    private Object xboxServices(Call c) throws WsError {
        game(c, XBOX);
        c.subscriber();
        List<Object> keys = new ArrayList<>();
        for (Object k : list(xbox().get("services"))) keys.add(pick(map(k), "serviceCode", "serviceName", "serviceId", "price", "value", "numGiftBox"));
        return obj("isLaptop", xbox().get("isLaptop"), "listService", keys);
    }

    /**
     * {gameCode, serviceCode, isLaptop} (session) -> ModelMoId {moId, delayTime (s), maxRetryCheckMo}:
     * buys the key: a prepaid number pays from mainAcc (too little: refused), a postpaid one is billed
     * (debPost); a vault of numGiftBox gifts waits under moId.
     */
    private Object xboxRegister(Call c) throws WsError {
        game(c, XBOX);
        Map<String, Object> sub = c.subscriber(), key = null;
        for (Object k : list(xbox().get("services"))) if (str(map(k).get("serviceCode")).equals(c.param("serviceCode"))) key = map(k);
        if (key == null) throw bad("Unknown key: " + c.param("serviceCode"));
        long price = Long.parseLong(str(key.get("price")));
        if ("2".equals(str(sub.get("subType")))) {
            add(sub, "debPost", price);
        } else {
            if (((Number) sub.get("mainAcc")).longValue() < price) throw bad("Your main balance is not enough to buy this key");
            add(sub, "mainAcc", -price);
        }
        String moId = String.valueOf(700000 + list(xbox().get("opened")).size() + 1);
        list(xbox().get("opened")).add(obj("moId", moId, "isdn", c.username(), "serviceCode", key.get("serviceCode"),
                "numGiftBox", key.get("numGiftBox"), "price", price, "time", now()));
        return obj("moId", moId, "delayTime", xbox().get("delayTime"), "maxRetryCheckMo", 3);
    }

    /**
     * {moId, isUmoney ("1": money prizes to the U-Money wallet, else the promotion account proAcc),
     * gameCode} (session, own vault) -> List<ModelGift> {gifCode, giftType, giftName, giftDes,
     * giftValue, multiplier}: opens the vault once (numGiftBox gifts drawn by weight, each with a
     * multiplier 1-3, credited: DATA to dataVolume, UMONEY and SPECICAL_GIFT to the wallet or proAcc,
     * CALL and SMS to bonusMinutes / bonusSms); later calls answer the same gifts.
     */
    @SuppressWarnings("unchecked")
    private Object xboxGift(Call c) throws WsError {
        game(c, XBOX);
        Map<String, Object> vault = null;
        for (Object o : list(xbox().get("opened"))) if (str(map(o).get("moId")).equals(c.param("moId"))) vault = map(o);
        if (vault == null || !c.username().equals(vault.get("isdn"))) throw bad("Unknown vault: " + c.param("moId"));
        if (!vault.containsKey("gifts")) {
            Map<String, Object> sub = c.subscriber(), wallet = "1".equals(c.param("isUmoney")) ? map(sub.get("umoney")) : null;
            List<Object> gifts = new ArrayList<>();
            for (int i = Integer.parseInt(str(vault.get("numGiftBox"))); i > 0; i--) {
                Map<String, Object> g = pick(draw(list(xbox().get("gifts")).stream().map(GatewayServer::map).collect(
                        java.util.stream.Collectors.toList())), "gifCode", "giftType", "giftName", "giftDes", "giftValue");
                int times = 1 + gw.random.nextInt(3);
                g.put("multiplier", String.valueOf(times));
                long amount = Long.parseLong(str(g.get("giftValue"))) * times;
                switch (str(g.get("giftType"))) {
                    case "DATA": add(sub, "dataVolume", amount); break;
                    case "CALL": add(sub, "bonusMinutes", amount); break;
                    case "SMS": add(sub, "bonusSms", amount); break;
                    default: add(wallet != null ? wallet : sub, wallet != null ? "balance" : "proAcc", amount);
                }
                gifts.add(g);
            }
            vault.put("gifts", gifts);
            vault.put("isUmoney", wallet != null ? 1 : 0);
        }
        return vault.get("gifts");
    }

    /** {pageNumber, pageSize, gameCode} (session) -> List<ModelItemHistory> {time, listGiftWin "TYPE-value-multiplier-isUmoney,..."}, newest first. */
    private Object xboxHistory(Call c) throws WsError {
        game(c, XBOX);
        String isdn = c.username();
        List<Object> r = new ArrayList<>();
        for (Object o : list(xbox().get("opened"))) {
            Map<String, Object> v = map(o);
            if (!isdn.equals(v.get("isdn")) || !v.containsKey("gifts")) continue;
            StringJoiner won = new StringJoiner(",");
            for (Object g : list(v.get("gifts"))) {
                won.add(map(g).get("giftType") + "-" + map(g).get("giftValue") + "-" + map(g).get("multiplier") + "-" + v.get("isUmoney"));
            }
            r.add(0, obj("time", v.get("time"), "listGiftWin", won.toString()));
        }
        return page(r, c);
    }

    private Map<String, Object> lucky() { return gw.table("luckyDraw"); }

    private Map<String, Object> xbox() { return gw.table("xbox"); }

    private static void game(Call c, String code) throws WsError {
        if (!code.equals(c.param("gameCode"))) throw bad("Unknown game: " + c.param("gameCode"));
    }

    /** The caller's number; an "isdn" parameter, if given, must be it. */
    private static String own(Call c) throws WsError {
        String me = c.username();
        if (!c.param("isdn").isEmpty() && !normalizeIsdn(c.param("isdn")).equals(me)) throw new WsError("S403", "Not allowed for this number");
        return me;
    }

    private int turns(String isdn) {
        Object t = map(lucky().get("turns")).get(isdn);
        return t == null ? 0 : ((Number) t).intValue();
    }

    private int simType(String isdn) {
        Object t = map(lucky().get("simTypes")).get(isdn);
        return t == null ? 0 : ((Number) t).intValue();
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> luckyHistoryOf(String isdn) {
        return (List<Map<String, Object>>) (List<?>) map(lucky().get("history")).computeIfAbsent(isdn, k -> new ArrayList<>());
    }

    /** One item drawn at random, each as likely as its "weight". */
    private Map<String, Object> draw(List<Map<String, Object>> items) {
        int total = 0;
        for (Map<String, Object> i : items) total += ((Number) i.get("weight")).intValue();
        int n = gw.random.nextInt(total);
        for (Map<String, Object> i : items) if ((n -= ((Number) i.get("weight")).intValue()) < 0) return i;
        throw new IllegalStateException("empty prize list");
    }

    private static void add(Map<String, Object> m, String key, Number amount) {
        if (amount != null) m.put(key, (m.get(key) instanceof Number ? ((Number) m.get(key)).longValue() : 0L) + amount.longValue());
    }

    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()); }
}
