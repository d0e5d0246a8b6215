/*
 * Stand-in for the operator's API gateway, which can't be had: the FTTH (home internet) web services
 * and the invoice views. Each one computes its answer from the in-memory state of GatewayServer (an
 * FTTH subscriber's "ftth" block, "ftthComplaintGroups", each subscriber's "billing" block) and the
 * request; result field names follow the app's model classes (ModelInfoFTTH, ModelFTTHComplaint*,
 * CellHistoryReportErrorFTTH, ModelRegisterSim100, ModelReceipt, ModelInvoiceStatement).
 * A session may use an FTTH account when it is signed in as that account, as its contact number or
 * one of its mobile lines, or after giving the account's password to an invoice search.
 */
package stubs.gateway;

import static stubs.gateway.GatewayServer.WsError.bad;
import static stubs.gateway.GatewayServer.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import javax.imageio.ImageIO;

final class FtthServices {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final String OTP_TYPE = "ftth100";
    private final GatewayServer gw;
    private final Services base;

    private FtthServices(GatewayServer gw) {
        this.gw = gw;
        this.base = new Services(gw);
    }

    static void registerAll(GatewayServer gw) {
        FtthServices s = new FtthServices(gw);
        gw.register("wsGetFtthAccountInfo", s::accountInfo);
        gw.register("wsGetComplainGroup", s::complainGroups);
        gw.register("wsGetComplainTypeByGroupId", s::complainTypes);
        gw.register("wsFtthAccountComplain", s::complain);
        gw.register("wsHistoryComplain", s::historyComplain);
        gw.register("wsInforPromotionFtth100", s::promotionLines);
        gw.register("wsPromotionUseFTTH", s::promotionUse);
        gw.register("wsVerifyOtp", s::verifyOtp);
        gw.register("wsGetListReceipt", c -> s.documents(c, "receipts"));
        gw.register("wsGetListInvoice", c -> s.documents(c, "invoices"));
        gw.register("wsGetListInvoicePrepaid", c -> s.documents(c, "prepaidInvoices"));
        gw.register("wsGetListInvoiceStatement", c -> s.documents(c, "statements"));
        gw.register("wsViewReceiptInfo", c -> s.view(c, "receipts", "paymentId", "paymentId"));
        gw.register("wsViewInvoiceInfo", c -> s.view(c, "invoices", "paymentId", "paymentId"));
        gw.register("wsViewInvoicePrepaidInfo", c -> s.view(c, "prepaidInvoices", "invoiceUsedId", "invoiceUsedId"));
        gw.register("wsViewInvoiceStatement", c -> s.view(c, "statements", "chargeReportId", "chargeReportId"));
    }

    /** {ftthAccount, language} (session) -> ModelInfoFTTH {accountNo, custName, custId, isdn (contact number), subType,
     *  contractNo, contractId, subId, status, actStatus, productCode, promotionCode, startDate, expireDate, address,
     *  monthlyFee, isShowDebit}. */
    private Object accountInfo(Call c) throws WsError {
        Map<String, Object> sub = account(c), f = map(sub.get("ftth"));
        Map<String, Object> r = obj("accountNo", c.param("ftthAccount"), "custName", sub.get("name"), "custId", sub.get("custId"),
                "isdn", sub.get("contactIsdn"), "subType", sub.get("subType"));
        r.putAll(pick(f, "contractNo", "contractId", "subId", "status", "actStatus", "productCode", "promotionCode",
                "startDate", "expireDate", "address", "monthlyFee", "isShowDebit"));
        return r;
    }

    /** (no params) -> List<ModelFTTHComplaintGroup> {compGroupId, compGroupCode, compGroupName}. */
    private Object complainGroups(Call c) throws WsError {
        c.session();
        List<Object> r = new ArrayList<>();
        for (Object g : list(gw.state().get("ftthComplaintGroups"))) r.add(pick(map(g), "compGroupId", "compGroupCode", "compGroupName"));
        return r;
    }

    /** {compGroupId} -> List<ModelFTTHComplaintType> {compTypeId, compTypeCode, compTypeName} of that group. */
    private Object complainTypes(Call c) throws WsError {
        c.session();
        for (Object g : list(gw.state().get("ftthComplaintGroups"))) {
            if (c.param("compGroupId").equals(str(map(g).get("compGroupId")))) return map(g).get("types");
        }
        throw bad("Unknown complaint group");
    }

    /** {ftthAccount, complainerPhone, compTypeId, compContent, language} (session) -> {userMsg}; records the
     *  complaint (status "0", waiting for assignment) on the account. */
    private Object complain(Call c) throws WsError {
        Map<String, Object> f = map(account(c).get("ftth"));
        String phone = normalizeIsdn(c.param("complainerPhone"));
        if (!phone.matches("20\\d{8}")) throw bad("Invalid phone number");
        if (c.param("compContent").isEmpty()) throw bad("Please describe the problem");
        for (Object g : list(gw.state().get("ftthComplaintGroups"))) {
            for (Object t : list(map(g).get("types"))) {
                if (!c.param("compTypeId").equals(str(map(t).get("compTypeId")))) continue;
                String time = LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm"));
                List<Object> complaints = list(f.get("complaints"));
                complaints.add(obj("complainTime", time, "complainGroup", map(g).get("compGroupName"),
                        "complainType", map(t).get("compTypeName"), "complainStatus", "0",
                        "complainerPhone", phone, "compContent", c.param("compContent")));
                f.put("complaints", complaints);
                return obj("userMsg", "Your report was received. Our staff will call " + phone + " soon.");
            }
        }
        throw bad("Please choose the type of problem");
    }

    /** {ftthAccount, fromDate, toDate (dd/MM/yyyy, inclusive)} (session) -> List<CellHistoryReportErrorFTTH>
     *  {accountFtth, complainTime, complainGroup, complainType, complainStatus}, newest first. */
    private Object historyComplain(Call c) throws WsError {
        Map<String, Object> f = map(account(c).get("ftth"));
        LocalDate from = day(c.param("fromDate")), to = day(c.param("toDate"));
        List<Map<String, Object>> r = new ArrayList<>();
        for (Object o : list(f.get("complaints"))) {
            LocalDate d = day(str(map(o).get("complainTime")).substring(0, 10));
            if (d.isBefore(from) || d.isAfter(to)) continue;
            Map<String, Object> row = obj("accountFtth", c.param("ftthAccount"));
            row.putAll(pick(map(o), "complainTime", "complainGroup", "complainType", "complainStatus"));
            r.add(0, row);
        }
        return r;
    }

    /** {ftthAccount, language, isdn} (session) -> List<ModelRegisterSim100> {isdn, dateAddIsdn, firstDatePromotion,
     *  lastDatePromotion}: the mobile lines on the account; the promotion dates are empty until activated. */
    private Object promotionLines(Call c) throws WsError {
        return list(map(account(c).get("ftth")).get("lines"));
    }

    /**
     * {ftthAccount, paramCode, isdn, language} (session) -> {wsResponse: {responseCode "0" done / "1" refused}, userMsg}.
     * 1001: the line isdn is on the account and not active yet -> sends an OTP to the account's contact number;
     * 1002: after that OTP was verified (wsVerifyOtp) -> starts the line's 100 minutes for a month;
     * 1003: isdn is a mobile number not on the account, which has room -> sends an OTP to the contact number;
     * 1004: after that OTP was verified -> adds the line with its 100 minutes started.
     */
    private Object promotionUse(Call c) throws WsError {
        Map<String, Object> sub = account(c), f = map(sub.get("ftth"));
        String code = c.param("paramCode"), isdn = normalizeIsdn(c.param("isdn"));
        Map<String, Object> line = null;
        for (Object l : list(f.get("lines"))) if (isdn.equals(str(map(l).get("isdn")))) line = map(l);
        String action = "1001".equals(code) || "1002".equals(code) ? "activate" : "add";
        if ("1001".equals(code) || "1003".equals(code)) {
            String refusal = null;
            if ("1001".equals(code) && line == null) refusal = isdn + " is not a line of this account";
            else if ("1001".equals(code) && !str(line.get("lastDatePromotion")).isEmpty()
                    && !day(str(line.get("lastDatePromotion"))).isBefore(LocalDate.now())) refusal = isdn + " already has its 100 minutes";
            else if ("1003".equals(code) && !isdn.matches("20\\d{8}")) refusal = "Invalid phone number";
            else if ("1003".equals(code) && line != null) refusal = isdn + " is already a line of this account";
            else if ("1003".equals(code) && list(f.get("lines")).size() >= ((Number) f.get("maxLines")).intValue()) {
                refusal = "This account already has " + f.get("maxLines") + " lines";
            }
            if (refusal != null) return answer("1", refusal);
            base.sendOtp(str(sub.get("contactIsdn")), OTP_TYPE);
            f.put("pending", obj("action", action, "isdn", isdn, "verified", false));
            return answer("0", "An OTP was sent to " + sub.get("contactIsdn"));
        }
        if (!"1002".equals(code) && !"1004".equals(code)) throw bad("Unknown paramCode: " + code);
        Map<String, Object> pending = map(f.get("pending"));
        if (pending == null || !action.equals(pending.get("action")) || !isdn.equals(pending.get("isdn"))
                || !Boolean.TRUE.equals(pending.get("verified"))) {
            return answer("1", "Please confirm with the OTP first");
        }
        f.remove("pending");
        LocalDate today = LocalDate.now();
        if (line == null) {
            line = obj("isdn", isdn, "dateAddIsdn", today.format(DAY));
            list(f.get("lines")).add(line);
        }
        line.put("firstDatePromotion", today.format(DAY));
        line.put("lastDatePromotion", today.plusMonths(1).minusDays(1).format(DAY));
        return answer("0", "100 call minutes are active for " + isdn + " until " + line.get("lastDatePromotion"));
    }

    /** {otp, isdn (the account's contact number), language} (session) -> null, or "Wrong OTP"; confirms the
     *  account's pending 1002/1004 step. */
    private Object verifyOtp(Call c) throws WsError {
        c.session();
        String isdn = normalizeIsdn(c.param("isdn"));
        base.checkOtp(isdn, OTP_TYPE, c.param("otp"));
        for (Object s : gw.table("subscribers").values()) {
            Map<String, Object> f = map(map(s).get("ftth")), pending = f == null ? null : map(f.get("pending"));
            if (pending != null && isdn.equals(str(map(s).get("contactIsdn")))) pending.put("verified", true);
        }
        return null;
    }

    /**
     * {fromDate, toDate (epoch ms) | billCycleDate (epoch ms, statements), isdn, accountType, serviceType, ftthAccount,
     * ftthPassword} (session) -> the owner's documents of that kind in the range (statements: of that month):
     * receipts, invoices, prepaid invoices as ModelReceipt {paymentId, invoiceUsedId, saleTransId, invoiceNo, serialNo,
     * bankDate, paymentAmount, tax, custName, custId, isdn, address}; statements as ModelInvoiceStatement
     * {chargeReportId, name, address, billCycle, contractId, subId, totCharge}. The owner: accountType "1" the stored
     * FTTH account; serviceType 1 the typed FTTH account, whose password must match; else the caller's own number.
     */
    private Object documents(Call c, String kind) throws WsError {
        Map<String, Object> owner = billingOwner(c), f = map(owner.get("ftth"));
        List<Object> r = new ArrayList<>();
        for (Object o : list(map(owner.get("billing")) == null ? null : map(owner.get("billing")).get(kind))) {
            Map<String, Object> doc = new LinkedHashMap<>(map(o));
            doc.remove("lines");
            if ("statements".equals(kind)) {
                YearMonth month = YearMonth.from(date(c.param("billCycleDate")));
                if (!month.format(DateTimeFormatter.ofPattern("MM/yyyy")).equals(doc.get("billCycle"))) continue;
                doc.putAll(obj("name", owner.get("name"), "address", f == null ? "" : f.get("address")));
                if (f != null) doc.putAll(pick(f, "contractId", "subId"));
            } else {
                LocalDate d = day(str(doc.get("bankDate")));
                if (d.isBefore(date(c.param("fromDate"))) || d.isAfter(date(c.param("toDate")))) continue;
                doc.putAll(obj("custName", owner.get("name"), "custId", owner.get("custId"), "isdn", str(owner.get("contactIsdn")).isEmpty()
                        ? c.username() : owner.get("contactIsdn"), "address", f == null ? "" : f.get("address")));
            }
            r.add(doc);
        }
        return r;
    }

    /** {idParam, ...} (session) -> List<String>: the document drawn as one base64 PNG page holding its lines; only
     *  documents of the caller's own number or of FTTH accounts the session may use. */
    private Object view(Call c, String kind, String idParam, String idField) throws WsError {
        Map<String, Object> session = c.session();
        for (Map.Entry<String, Object> e : gw.table("subscribers").entrySet()) {
            Map<String, Object> billing = map(map(e.getValue()).get("billing"));
            if (billing == null || !(e.getKey().equals(c.username()) || mayUse(session, e.getKey(), map(e.getValue())))) continue;
            for (Object o : list(billing.get(kind))) {
                if (c.param(idParam).equals(str(map(o).get(idField)))) return Collections.singletonList(page(map(e.getValue()), map(o)));
            }
        }
        throw bad("Document not found");
    }

    // ---- helpers

    /** The FTTH account named by "ftthAccount", which the session may use. */
    private Map<String, Object> account(Call c) throws WsError {
        Map<String, Object> session = c.session();
        String acc = c.param("ftthAccount");
        if (acc.isEmpty()) throw bad("Please enter the FTTH account");
        Map<String, Object> sub = gw.subscriber(acc);
        if (sub == null || map(sub.get("ftth")) == null) throw bad("FTTH account not found");
        if (!mayUse(session, acc, sub)) throw new WsError("S403", "Not allowed for this FTTH account");
        return sub;
    }

    private static boolean mayUse(Map<String, Object> session, String acc, Map<String, Object> sub) {
        Map<String, Object> f = map(sub.get("ftth"));
        if (f == null) return false;
        String user = str(session.get("username"));
        if (user.equals(acc) || user.equals(str(sub.get("contactIsdn"))) || list(session.get("ftthUnlocked")).contains(acc)) return true;
        for (Object l : list(f.get("lines"))) if (user.equals(str(map(l).get("isdn")))) return true;
        return false;
    }

    private Map<String, Object> billingOwner(Call c) throws WsError {
        if ("1".equals(c.param("accountType"))) return account(c);
        if ("1".equals(c.param("serviceType"))) {
            Map<String, Object> session = c.session(), sub = gw.subscriber(c.param("ftthAccount"));
            if (sub == null || map(sub.get("ftth")) == null || !c.param("ftthPassword").equals(sub.get("password"))) {
                throw bad("Wrong FTTH account or password");
            }
            List<Object> unlocked = list(session.get("ftthUnlocked"));
            if (!unlocked.contains(c.param("ftthAccount"))) unlocked.add(c.param("ftthAccount"));
            session.put("ftthUnlocked", unlocked);
            return sub;
        }
        return base.own(c);
    }

    private static Map<String, Object> answer(String code, String msg) {
        return obj("wsResponse", obj("responseCode", code), "userMsg", msg);
    }

    private static LocalDate day(String ddMMyyyy) throws WsError {
        try {
            return LocalDate.parse(ddMMyyyy, DAY);
        } catch (RuntimeException e) {
            throw bad("Invalid date: " + ddMMyyyy);
        }
    }

    private static LocalDate date(String epochMillis) throws WsError {
        if (!epochMillis.matches("\\d+")) throw bad("Invalid date: " + epochMillis);
        return Instant.ofEpochMilli(Long.parseLong(epochMillis)).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /** Draws the document's title and lines (label, amount) on a white page, 40 px a line. */
    private static String page(Map<String, Object> owner, Map<String, Object> doc) {
        List<String> rows = new ArrayList<>();
        rows.add(owner.get("name") + "  " + str(doc.get("invoiceNo")) + str(doc.get("billCycle")));
        for (Object l : list(doc.get("lines"))) rows.add(str(list(l).get(0)) + " .... " + str(list(l).get(1)));
        BufferedImage img = new BufferedImage(600, 40 * (rows.size() + 1), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(Color.BLACK);
        for (int i = 0; i < rows.size(); i++) {
            try {
                g.drawString(rows.get(i), 20, 40 * (i + 1));
            } catch (RuntimeException | Error noFonts) { // a machine without fonts gets a bar a line
                g.fillRect(20, 40 * i + 25, 8 * rows.get(i).length(), 10);
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
