// Stand-in server endpoints of the finance app, part 2: the My tab and settings, bank cards and
// credit-card repayment, auto-repayment and withholding, loan bills and repayment history, New
// Hope (xhg) cards, net deduction (pa) and the car-dealer pages.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class FinanceAccountEndpoints {

    /** store key + user id: the user's bank cards (a List of card maps); the car part reads it too. */
    public static final String BANK_CARDS = "bankCards/";
    /** store key + user id: the real-name status (1 = done); the car part reads it too. */
    public static final String REAL_NAME = "realName/";
    /** store key + user id: whether auto-repayment is on (Boolean); the car part reads it too. */
    public static final String AUTO_REPAYMENT = "autoRepayment/";
    /** store key + token: the user id behind a token (the login part may set it; learned from calls). */
    public static final String SESSION = "session/";
    /** The user a call stands for when it names none and its token is unknown. */
    public static final String DEMO_USER = "1";
    /** store key + loan id: what the app sent when it applied (the apply part may keep it there). */
    public static final String APPLY_LOAN = "applyLoan/";

    // bank code, name, debit card prefix, credit card prefix
    private static final String[][] BANKS = {
            {"ICBC", "中国工商银行", "622202", "625330"},
            {"CCB", "中国建设银行", "621700", "436742"},
            {"ABC", "中国农业银行", "622848", "622836"},
            {"BOC", "中国银行", "621661", "625907"},
            {"CMB", "招商银行", "622588", "439225"},
            {"PSBC", "中国邮政储蓄银行", "621799", "628218"},
    };
    // loan id, car model, periods, amount per period, first due date (yyyy-MM), periods paid, applied, granted, fee
    private static final Object[][] LOANS = {
            {1, "2020款 奥迪A4L 40 TFSI 时尚动感型", 36, "3256.00", "2020-06", 8, "200000", "150000", "3000"},
            {2, "2021款 雅阁 260TURBO 精英版", 24, "2980.50", "2021-03", 2, "100000", "80000", "1600"},
    };

    private FinanceAccountEndpoints() {
    }

    public static void register(StandInServer s) {
        AtomicInteger ids = new AtomicInteger(1000);
        bankCards(s, ids);
        netDeduct(s, ids);
        loans(s);
        account(s);
        carDealer(s, ids);
    }

    // ---------------- bank cards, credit-card repayment, auto-repayment ----------------

    private static void bankCards(StandInServer s, AtomicInteger ids) {
        s.on("bankCard/queryBankCardList", call -> {
            int type = "true".equals(call.param("creditSupport")) ? 2 : 1;
            List<Object> list = new ArrayList<>();
            for (String[] bank : BANKS) {
                list.add(bank(bank, type));
            }
            return list;
        });
        s.on("bankCard/getCardType", call -> {
            String cardNo = String.valueOf(call.param("cardNo")).replace(" ", "");
            for (String[] bank : BANKS) {
                for (int type = 1; type <= 2; type++) {
                    // Only the two prefixes per bank in BANKS are known here, so any other card
                    // number is refused with Fail; a real card lookup knows many more prefixes.
                    if (cardNo.startsWith(bank[1 + type])) {
                        Map<String, Object> card = bank(bank, type);
                        card.put("bankCardNo", cardNo);
                        card.put("bankMobile", mobile(s, call)); // the SMS step goes to the user's mobile
                        return card;
                    }
                }
            }
            throw new StandInServer.Fail(1, "暂不支持该银行卡");
        });
        // Binding sends the card and an SMS code to its reserved mobile, and answers an order number;
        // the card joins the list when the code sent for that order is verified (type 0).
        s.on("bankCard/cardBind", call -> {
            String bankCode = call.param("bankCode");
            int type = toInt(call.param("cardType"));
            Map<String, Object> card = map("id", ids.incrementAndGet(), "bankCardNo", call.param("cardNo"),
                    "bankCode", bankCode, "bankName", call.param("bankName"),
                    "iconUrl", "bank/" + lower(bankCode) + ".png", "cardType", type, "cardTypeName", typeName(type),
                    "deductionOrder", 0, "checked", false, "bgIconUrl", "bank/" + lower(bankCode) + "_icon.png",
                    "bgUrl", "bank/" + lower(bankCode) + "_bg.png", "bankMobile", call.param("mobile"),
                    "idCard", call.param("idCard"), "userName", call.param("userName"));
            String order = "BL" + ids.incrementAndGet();
            s.store.put("bankCardPending/" + order, map("user", user(s, call), "card", card, "mobile", call.param("mobile")));
            FinanceStartEndpoints.sendCode(s, FinanceStartEndpoints.CODE, call.param("mobile"));
            return order;
        });
        s.on("bankCard/sendPaySms", call -> {
            String order = "BL" + ids.incrementAndGet();
            s.store.put("paySms/" + order, map("mobile", call.param("mobile"), "type", call.param("type")));
            FinanceStartEndpoints.sendCode(s, FinanceStartEndpoints.CODE, call.param("mobile"));
            return order;
        });
        s.on("bankCard/verifyCode", call -> {
            String order = call.param("blOrderNo");
            Object sent = s.store.getOrDefault("bankCardPending/" + order, s.store.get("paySms/" + order));
            FinanceStartEndpoints.checkCode(s, sent == null ? null : (String) ((Map<?, ?>) sent).get("mobile"), call.param("code"));
            Object pending = s.store.remove("bankCardPending/" + order);
            if ("0".equals(call.param("type")) && pending != null) {
                Map<?, ?> p = (Map<?, ?>) pending;
                @SuppressWarnings("unchecked")
                Map<String, Object> card = (Map<String, Object>) p.get("card");
                List<Map<String, Object>> cards = cards(s, (String) p.get("user"));
                card.put("deductionOrder", cards.size() + 1);
                cards.add(card);
                s.store.put(BANK_CARDS + p.get("user"), cards);
                bankMobile(s, (String) p.get("user"), card.get("bankMobile"));
            }
            keep(s, "verified/" + order, call.param("code"));
            return order;
        });
        s.on("bankCard/cardUnBind", call -> {
            String user = user(s, call);
            List<Map<String, Object>> cards = cards(s, user);
            cards.removeIf(card -> String.valueOf(card.get("bankCardNo")).equals(call.param("cardNo")));
            s.store.put(BANK_CARDS + user, cards);
            return "";
        });
        // One path for both: with ids it saves the order, without it answers the debit cards in order.
        s.on("bankCard/deductionOrder", call -> {
            String user = user(s, call);
            List<Map<String, Object>> cards = cards(s, user);
            JsonElement json = call.json();
            JsonElement order = json != null && json.isJsonObject() ? ((JsonObject) json).get("ids") : null;
            if (order != null && order.isJsonArray()) {
                int position = 0;
                for (JsonElement id : order.getAsJsonArray()) {
                    position++;
                    for (Map<String, Object> card : cards) {
                        if (String.valueOf(card.get("id")).equals(id.getAsString())) {
                            card.put("deductionOrder", position);
                        }
                    }
                }
                s.store.put(BANK_CARDS + user, cards);
                return "";
            }
            List<Map<String, Object>> debit = new ArrayList<>();
            for (Map<String, Object> card : cards) {
                if (toInt(String.valueOf(card.get("cardType"))) == 1) {
                    debit.add(card);
                }
            }
            debit.sort((a, b) -> Integer.compare(toInt(String.valueOf(a.get("deductionOrder"))),
                    toInt(String.valueOf(b.get("deductionOrder")))));
            return debit;
        });
        s.on("bankCard/creditCardRepay", call -> {
            String user = user(s, call);
            Map<String, Object> in = find(cards(s, user), "bankCardNo", call.param("creditCardNo"));
            Map<String, Object> out = find(cards(s, user), "bankCardNo", call.param("depositCardNo"));
            String orderNo = "R" + ids.incrementAndGet();
            // The record always starts as processing (payStatus 0) with a fixed createTime, and
            // nothing here later moves it to paid or failed, as a real payment would settle.
            Map<String, Object> record = map("blOrderNo", call.param("blOrderNo"),
                    "cashInBankName", in == null ? null : in.get("bankName"),
                    "cashInBankUrl", in == null ? null : in.get("iconUrl"),
                    "cashInCardNo4Last", last4(call.param("creditCardNo")), "cashInCardType", typeName(2),
                    "cashInCardTypeCode", 2,
                    "cashOutBankName", out == null ? null : out.get("bankName"),
                    "cashOutCardNo4Last", last4(call.param("depositCardNo")), "cashOutCardType", typeName(1),
                    "cashOutCardTypeCode", 1, "createTime", "2020-06-10 10:00:00", "orderNo", orderNo,
                    "orderType", "信用卡还款", "orderTypeCode", 1, "payAmount", call.param("amount"),
                    "payStatus", "处理中", "payStatusCode", 0,
                    "personName", out == null ? null : out.get("userName"), "creditCardNo", call.param("creditCardNo"));
            List<Map<String, Object>> records = list(s, "repayRecords/" + user);
            records.add(0, record);
            return orderNo;
        });
        s.on("bankCard/repayRecordList", call -> {
            List<Object> found = new ArrayList<>();
            for (Map<String, Object> record : list(s, "repayRecords/" + user(s, call))) {
                if (String.valueOf(record.get("creditCardNo")).equals(call.param("cardNo"))) {
                    found.add(record);
                }
            }
            return page(found, call);
        });
        s.on("bankCard/repayRecordDetail", call -> {
            for (Object value : s.store.keySet().toArray()) {
                String key = (String) value;
                if (key.startsWith("repayRecords/")) {
                    Map<String, Object> record = find(list(s, key), "orderNo", call.param("orderNo"));
                    if (record != null) {
                        return record;
                    }
                }
            }
            throw new StandInServer.Fail(1, "没有该还款记录");
        });
        s.on("bankCard/setAutoRepayment", call -> {
            s.store.put(AUTO_REPAYMENT + user(s, call), !"1".equals(call.param("flag"))); // flag 1 closes it (the app's only call)
            return "";
        });
        // Cancelling the withholding agreement of a loan (bank and New Hope screens).
        s.on("carLoan/relieveSign", call -> {
            FinanceStartEndpoints.checkCode(s, call.param("mobile"), call.param("code"));
            s.store.put("relieveSign/" + call.param("loanId"), map("mobile", call.param("mobile"), "code", call.param("code")));
            return "";
        });
    }

    // ---------------- net deduction (pa) and New Hope (xhg) ----------------

    private static void netDeduct(StandInServer s, AtomicInteger ids) {
        s.on("app/netdeduct/getBankBinding", call -> list(s, "netdeduct/cards/" + user(s, call)));
        s.on("app/netdeduct/bankBinding", call -> {
            FinanceStartEndpoints.checkCode(s, call.param("mobile"), call.param("code"));
            String user = user(s, call);
            list(s, "netdeduct/cards/" + user).add(map("id", ids.incrementAndGet(),
                    "bankCard", call.param("bankCard"), "bankCode", toInt(call.param("type")), "cardType", "储蓄卡",
                    "createTime", "2020-06-10 10:00:00", "deduction", 0, "extUserId", null,
                    "idCard", call.param("idCard"), "isSign", 0, "lrId", 0, "mobile", call.param("mobile"),
                    "name", call.param("name"), "type", call.param("type"), "userId", toInt(user),
                    "logoImg", "bank/" + call.param("type") + ".png", "backImg", "bank/" + call.param("type") + "_bg.png"));
            return "";
        });
        s.on("app/netdeduct/upDeduction", call -> {
            Map<String, Object> card = find(list(s, "netdeduct/cards/" + user(s, call)), "id", call.param("bindingId"));
            if (card != null) {
                card.put("deduction", toInt(call.param("flag")));
            }
            return "";
        });
        s.on("app/netdeduct/bankUnbound", call -> {
            for (Object value : s.store.keySet().toArray()) {
                String key = (String) value;
                if (key.startsWith("netdeduct/cards/")) {
                    list(s, key).removeIf(card -> String.valueOf(card.get("id")).equals(call.param("id")));
                }
            }
            return "";
        });
        s.on("app/netdeduct/getEmailBinding", call -> list(s, "netdeduct/emails/" + user(s, call)));
        s.on("app/netdeduct/emailBinding", call -> {
            String user = user(s, call);
            list(s, "netdeduct/emails/" + user).add(map("createTime", "2020-06-10 10:00:00",
                    "email", call.param("email"), "userId", toInt(user), "id", ids.incrementAndGet()));
            return "";
        });
        s.on("app/netdeduct/addBankBill", call -> {
            list(s, "netdeduct/bills/" + user(s, call)).add(map("bankName", call.param("bankName"),
                    "cardNo", call.param("cardNo"), "billDay", call.param("billDay"),
                    "total", call.param("total"), "credit", call.param("credit")));
            return "";
        });
        // A New Hope application keeps its repayment card as a binding to sign later.
        s.on("newHope/applyOrder", call -> {
            JsonObject bean = call.json() == null ? new JsonObject() : call.json().getAsJsonObject();
            // the order is a loan of channel 8, which the loan screens read
            int orderId = FinanceStartEndpoints.apply(s, call, bean, 8, "http://127.0.0.1:" + StandInServer.PORT + "/res/");
            s.store.put("newHope/" + orderId, s.gson.fromJson(bean, Map.class));
            s.store.put("newHopeCard/" + orderId, map("id", ids.incrementAndGet(),
                    "bankCard", text(bean, "bankCard"), "bankCode", 0, "cardType", "储蓄卡",
                    "createTime", "2020-06-10 10:00:00", "deduction", 0, "extUserId", null,
                    "idCard", text(bean, "cardId"), "isSign", 0, "lrId", orderId, "mobile", text(bean, "bankPhone"),
                    "name", text(bean, "name"), "type", "newHope", "userId", toInt(user(s, call)),
                    "logoImg", null, "backImg", null));
            return orderId;
        });
        s.on("app/netdeduct/getNewHopeBankBining", call -> s.store.get("newHopeCard/" + call.param("orderId")));
        s.on("newHope/preBankCardBinding", call -> {
            Object card = s.store.get("newHopeCard/" + call.param("lrId"));
            if (card != null) {
                put(card, "mobile", call.param("mobile"));
            }
            FinanceStartEndpoints.sendCode(s, FinanceStartEndpoints.CODE, call.param("mobile"));
            return "";
        });
        s.on("newHope/bindCardConfirm", call -> {
            Object card = s.store.get("newHopeCard/" + call.param("lrId"));
            FinanceStartEndpoints.checkCode(s, card == null ? null : (String) ((Map<?, ?>) card).get("mobile"), call.param("code"));
            put(card, "isSign", 1);
            return "";
        });
    }

    // ---------------- loans: amount, bills, repayment history, application ----------------

    private static void loans(StandInServer s) {
        s.on("carLoan/loanAmountDetail", call -> {
            Object[] loan = loan(call.param("loanId"));
            return map("applyAmount", loan[6], "loanMonth", loan[2], "loanAmount", loan[7], "serviceFee", loan[8]);
        });
        s.on("carLoan/confirmLoanAmount", call -> {
            s.store.put("loanConfirmed/" + call.param("loanId"), true);
            return "";
        });
        s.on("bill/getBillList", call -> {
            Object[] loan = loan(call.param("loanId"));
            List<Object> bills = new ArrayList<>();
            for (int n = 1; n <= (int) loan[2]; n++) {
                bills.add(bill(loan, n));
            }
            return map("carModel", loan[1], "billInfoListRspVOList", bills);
        });
        s.on("bill/getBillInfo", call -> {
            Object[] loan = loan(call.param("businessId"));
            List<String> times = new ArrayList<>();
            int current = 1;
            for (int n = 1; n <= (int) loan[2]; n++) {
                times.add(due(loan, n));
                if (due(loan, n).equals(call.param("repaymentTime"))) {
                    current = n;
                }
            }
            Map<String, Object> bill = bill(loan, current);
            return map("billNum", current, "repaymentDetailsAmount", bill.get("repaymentDetailsAmount"),
                    "carModel", loan[1], "repaymentStatus", bill.get("repaymentStatus"),
                    "periodStatusName", bill.get("periodStatusName"),
                    "repaymentStatusDetailsName", bill.get("repaymentStatusDetailsName"), "sumBillNum", loan[2],
                    "endRepaymentTime", due(loan, (int) loan[2]), "time", times,
                    "otherInfos", Arrays.asList(map("title", "本期应还", "value", loan[3], "unit", "元"),
                            map("title", "逾期金额", "value", "0.00", "unit", "元")));
        });
        s.on("carLoan/deductRecord", call -> {
            Object[] loan = loan(call.param("loanId"));
            List<Object> records = new ArrayList<>();
            for (int n = (int) loan[5]; n >= 1; n--) {
                // Each deduction names the same bank and the rounded per-period amount (3256.00
                // gives 3256), whatever card the user bound; a real record names the card that was
                // charged.
                records.add(map("deductTime", due(loan, n) + " 09:00:00",
                        "deductAmount", Math.round(Double.parseDouble((String) loan[3])), "deductStatus", 2,
                        "period", n, "bankName", "中国工商银行"));
            }
            return map("deduction", true, "netOrder", false, "deductRecord", records);
        });
        s.on("carLoan/queryApplyLoan", call -> {
            Object applied = s.store.get(APPLY_LOAN + call.param("loanId"));
            return applied != null ? applied : map("loanId", toInt(call.param("loanId")));
        });
    }

    // ---------------- account and settings ----------------

    private static void account(StandInServer s) {
        s.on("login/logout", call -> {
            s.store.remove(SESSION + token(call));
            return null;
        });
        // Unbinding takes the binding off the account it was bound to: the next login answers without it.
        s.on("login/thirdPartyLoginUnbound", call -> {
            Object mobile = s.store.remove(FinanceStartEndpoints.WECHAT + call.param("credential"));
            Object account = mobile == null ? null : s.store.get(FinanceStartEndpoints.USER + mobile);
            if (account instanceof Map) {
                ((Map<?, ?>) account).remove("userAuthVos");
            }
            return null;
        });
        s.on("login/checkVerificationCode", call -> {
            FinanceStartEndpoints.checkCode(s, call.param("mobile"), call.param("code"));
            return map("mobile", call.param("mobile"), "verificationCode", call.param("code"));
        });
        // The account moves to the new number (the same id, data and password): the old number no longer signs into it.
        s.on("login/mobileModify", call -> {
            String user = user(s, call);
            String mobile = call.param("mobile");
            FinanceStartEndpoints.checkCode(s, mobile, call.param("code"));
            Object old = s.store.get(FinanceStartEndpoints.USER_ID + user);
            Object account = old == null || mobile == null ? null : s.store.remove(FinanceStartEndpoints.USER + old);
            if (account != null) {
                put(account, "mobile", mobile);
                s.store.put(FinanceStartEndpoints.USER + mobile, account);
                keep(s, FinanceStartEndpoints.PASSWORD + mobile, s.store.remove(FinanceStartEndpoints.PASSWORD + old));
                s.store.put(FinanceStartEndpoints.USER_ID + user, mobile);
                s.store.replaceAll((key, value) -> (key.startsWith(FinanceStartEndpoints.TOKEN)
                        || key.startsWith(FinanceStartEndpoints.WECHAT)) && old.equals(value) ? mobile : value);
            }
            return map("id", toInt(user), "mobile", mobile);
        });
        s.on("pay/setPayPwd", call -> {
            keep(s, "payPwd/" + user(s, call), call.param("password"));
            return null;
        });
        s.on("pay/isCorrectPayPwd", call -> {
            Object password = s.store.get("payPwd/" + user(s, call));
            if (password == null || !password.equals(call.param("password"))) {
                throw new StandInServer.Fail(1, "支付密码错误");
            }
            return null;
        });
        s.on("real/name/updateUserInfo", call -> {
            String user = call.param("userId") == null ? user(s, call) : call.param("userId");
            // kept in the fields the real-name read answers with (CommonBean.Data), its bank mobiles kept
            Object old = s.store.get("realNameInfo/" + user);
            s.store.put("realNameInfo/" + user, map("name", call.param("idCardName"), "cardId", call.param("idCardNo"),
                    "certStartDate", call.param("idCardStartDate"), "certEndDate", call.param("idCardEndDate"),
                    "issueDept", call.param("issueDept"), "address", call.param("idCardAddress"),
                    "sex", call.param("sex"), "nation", call.param("nation"),
                    "bankMobile", old instanceof Map ? ((Map<?, ?>) old).get("bankMobile") : null));
            s.store.put(REAL_NAME + user, 1);
            return null;
        });
        s.on("homePage/saveArticleDraft", call -> {
            list(s, "articleDrafts").add(map("title", call.param("title"), "content", call.param("content"),
                    "images", call.param("images"), "wordPath", call.param("wordPath")));
            return "";
        });
    }

    // ---------------- car dealer ----------------

    private static void carDealer(StandInServer s, AtomicInteger ids) {
        // Status: 4 not applied, 5 waiting for review, 6 certified, 7 refused.
        s.on("carShop/selectCarShop", call -> {
            String user = user(s, call);
            Object shop = s.store.get("carShop/" + user);
            Object money = s.store.get("carShopMoney/" + user);
            return map("carShopId", shop == null ? 0 : ((Map<?, ?>) shop).get("id"),
                    "carShopStatus", shop == null ? 4 : ((Map<?, ?>) shop).get("carShopStatus"),
                    "totalMoney", money == null ? 0.0 : money, "userId", toInt(user));
        });
        s.on("carShop/carShopInfo", call -> {
            for (Object value : s.store.keySet().toArray()) {
                String key = (String) value;
                Object shop = s.store.get(key);
                if (key.startsWith("carShop/") && String.valueOf(((Map<?, ?>) shop).get("id")).equals(call.param("carShopId"))) {
                    return shop;
                }
            }
            return null;
        });
        s.on("carShop/reviewCarShop", call -> saveShop(s, call, ids, 5));
        s.on("carShop/updateRefuseCarShop", call -> saveShop(s, call, ids, 5));
        s.on("carShop/updateCarShop", call -> saveShop(s, call, ids, -1));
        s.on("carShop/getbankCardAddr", call -> "http://127.0.0.1:18080/protocol/carShop" + call.param("type") + ".html");
        s.on("carShop/isBankCarBinding", call -> {
            Object card = s.store.get("carShopCard/" + user(s, call));
            return card != null ? card : map("bankAddress", null, "bankCard", null, "bindingStatus", "0",
                    "idCard", null, "mobile", null, "name", null);
        });
        s.on("carShop/bankCardBinding", call -> {
            FinanceStartEndpoints.checkCode(s, call.param("bankCardPhone"), call.param("verificationCode"));
            s.store.put("carShopCard/" + user(s, call), map("bankAddress", null,
                    "bankCard", call.param("bankCardNumber"), "bindingStatus", "1",
                    "idCard", call.param("identityNumber"), "mobile", call.param("bankCardPhone"),
                    "name", call.param("bankCardName")));
            return "";
        });
        s.on("carShop/bankOpenCard", call -> {
            s.store.put("carShopOpenCard/" + user(s, call), map("name", call.param("name"),
                    "identityNumber", call.param("identityNumber"), "phoneNumber", call.param("phoneNumber")));
            return "";
        });
        s.on("carShop/selectApplyMoney", call -> {
            String user = user(s, call);
            Map<?, ?> card = (Map<?, ?>) s.store.get("carShopCard/" + user);
            Object money = s.store.get("carShopMoney/" + user);
            String cardNo = card == null ? null : (String) card.get("bankCard");
            return map("bankAddress", card == null ? null : card.get("bankAddress"), "bankCard", cardNo,
                    "bankCode", null, "bankCodeEnd", last4(cardNo), "idCard", card == null ? null : card.get("idCard"),
                    "mobile", card == null ? null : card.get("mobile"), "name", card == null ? null : card.get("name"),
                    "totalMoney", money == null ? 0 : ((Number) money).intValue(), "type", null);
        });
        s.on("carShop/applyMoney", call -> {
            String user = user(s, call);
            Object money = s.store.get("carShopMoney/" + user);
            double left = (money == null ? 0.0 : ((Number) money).doubleValue()) - Double.parseDouble(call.param("amount"));
            s.store.put("carShopMoney/" + user, left);
            list(s, "carShopCashOuts/" + user).add(map("amount", call.param("amount")));
            return "";
        });
        s.on("carShop/myCustomerOrderList", call -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> order : orders(s)) {
                list.add(map("carModel", order.get("carModel"), "createTime", order.get("createTime"),
                        "id", order.get("id"), "name", order.get("name"), "stepName", order.get("stepName"),
                        "stepNo", order.get("stepNo")));
            }
            return page(list, call);
        });
        s.on("carShop/myCustomerOrderDetail", call -> orderDetail(find(orders(s), "id", call.param("id"))));
        s.on("carShop/orderDetailCommit", call -> {
            Map<String, Object> order = find(orders(s), "id", call.param("id"));
            if (order == null) {
                throw new StandInServer.Fail(1, "没有该订单");
            }
            order.put("carAmount", toInt(call.param("amount")));
            order.put("firstPayment", toInt(call.param("firstAmount")));
            return orderDetail(order);
        });
        s.on("carShop/payChargeDetails", call -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> order : orders(s)) {
                if (order.get("paid") != null) {
                    int amount = (int) order.get("paid");
                    list.add(map("amount", amount, "carAndName", order.get("carModel") + " " + order.get("name"),
                            "payWay", 1, "tranTime", order.get("createTime"),
                            "paymentInfo", map("payAmount", amount, "payBankCard", "6222 **** **** 1234",
                                    "payCarModel", order.get("carModel"), "payName", order.get("name"),
                                    "payOrderNumber", order.get("id"), "payTime", order.get("createTime"),
                                    "phoneNumber", order.get("phone"))));
                }
            }
            return page(list, call);
        });
        List<Map<String, Object>> orders = new ArrayList<>();
        orders.add(map("id", 501, "name", "张三", "phone", "13800000001", "carModel", "2021款 凯美瑞 2.0G 豪华版",
                "createTime", "2020-06-01 10:00:00", "stepName", "已放款", "stepNo", "6", "buyType", "贷款",
                "carAmount", 199800, "firstPayment", 59940, "status", 2, "paid", 139860));
        orders.add(map("id", 502, "name", "李四", "phone", "13800000002", "carModel", "2020款 帕萨特 330TSI 精英版",
                "createTime", "2020-06-05 15:30:00", "stepName", "审批中", "stepNo", "2", "buyType", "贷款",
                "carAmount", 189900, "firstPayment", 56970, "status", 1, "paid", null));
        s.store.put("carShopOrders", orders);
        s.store.put("carShopMoney/" + DEMO_USER, 2000.0);
    }

    private static Object saveShop(StandInServer s, StandInServer.Call call, AtomicInteger ids, int status) {
        String user = user(s, call);
        @SuppressWarnings("unchecked")
        Map<String, Object> shop = s.gson.fromJson(call.body, LinkedHashMap.class);
        Object old = s.store.get("carShop/" + user);
        Object id = old == null ? Integer.valueOf(ids.incrementAndGet()) : ((Map<?, ?>) old).get("id");
        shop.put("id", id instanceof Number ? ((Number) id).intValue() : id);
        shop.put("carShopStatus", status >= 0 ? status
                : old == null ? Integer.valueOf(5) : ((Map<?, ?>) old).get("carShopStatus"));
        s.store.put("carShop/" + user, shop);
        return "";
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> orders(StandInServer s) {
        return (List<Map<String, Object>>) s.store.get("carShopOrders");
    }

    private static Object orderDetail(Map<String, Object> order) throws StandInServer.Fail {
        if (order == null) {
            throw new StandInServer.Fail(1, "没有该订单");
        }
        return map("buyType", order.get("buyType"), "carAmount", order.get("carAmount"), "carModel", order.get("carModel"),
                "createTime", order.get("createTime"), "firstPayment", order.get("firstPayment"), "id", order.get("id"),
                "name", order.get("name"), "phone", order.get("phone"), "status", order.get("status"));
    }

    // ---------------- helpers ----------------

    /** The user a call stands for: its userId, else the one behind its token, else the demo user. */
    static String user(StandInServer s, StandInServer.Call call) {
        String user = call.param("userId");
        String token = token(call);
        if (user != null && !user.isEmpty() && !"-1".equals(user)) {
            if (!token.isEmpty()) {
                s.store.put(SESSION + token, user);
            }
            return user;
        }
        Object known = s.store.get(SESSION + token);
        if (known == null) {
            // a user logged in through FinanceStartEndpoints: token -> mobile -> user
            Object mobile = s.store.get(FinanceStartEndpoints.TOKEN + token);
            Object login = mobile == null ? null : s.store.get(FinanceStartEndpoints.USER + mobile);
            known = login instanceof java.util.Map ? ((java.util.Map<?, ?>) login).get("id") : null;
        }
        return known != null ? known.toString() : DEMO_USER;
    }

    /** The mobile of the user a call comes from (their login), or null. */
    private static String mobile(StandInServer s, StandInServer.Call call) {
        Object mobile = s.store.get(FinanceStartEndpoints.TOKEN + token(call));
        return mobile == null ? null : mobile.toString();
    }

    private static String token(StandInServer.Call call) {
        String token = call.headers.get("token");
        return token == null ? "" : token;
    }

    /** A bound card's reserved mobile joins the user's bank mobiles in his real-name data (once each). */
    @SuppressWarnings("unchecked")
    private static void bankMobile(StandInServer s, String user, Object mobile) {
        Object info = s.store.get(FinanceStartEndpoints.REAL_NAME_INFO + user);
        Map<String, Object> data = info instanceof Map ? new LinkedHashMap<>((Map<String, Object>) info) : new LinkedHashMap<>();
        List<Object> mobiles = data.get("bankMobile") instanceof List ? new ArrayList<>((List<?>) data.get("bankMobile")) : new ArrayList<>();
        if (mobile != null && !mobiles.contains(mobile)) {
            mobiles.add(mobile);
        }
        data.put("bankMobile", mobiles);
        s.store.put(FinanceStartEndpoints.REAL_NAME_INFO + user, data);
    }

    /** Keeps value under key, or drops the key when the app sent no value. */
    private static void keep(StandInServer s, String key, Object value) {
        if (value == null) {
            s.store.remove(key);
        } else {
            s.store.put(key, value);
        }
    }

    /** The user's bank cards as a list this part may change (the store may hold an unmodifiable one). */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> cards(StandInServer s, String user) {
        List<Map<String, Object>> cards = new ArrayList<>();
        Object stored = s.store.get(BANK_CARDS + user);
        for (Object card : stored instanceof List ? (List<?>) stored : Collections.emptyList()) {
            cards.add(new LinkedHashMap<>((Map<String, Object>) card));
        }
        return cards;
    }

    /** A list kept in the store under key (made empty on first use). */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(StandInServer s, String key) {
        return (List<Map<String, Object>>) s.store.computeIfAbsent(key, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String field, String value) {
        for (Map<String, Object> item : list) {
            if (String.valueOf(item.get(field)).equals(value)) {
                return item;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static void put(Object map, String field, Object value) {
        ((Map<String, Object>) map).put(field, value);
    }

    private static Map<String, Object> bank(String[] bank, int type) {
        return map("id", 0, "bankCode", bank[0], "bankName", bank[1], "iconUrl", "bank/" + lower(bank[0]) + ".png",
                "cardType", type, "cardTypeName", typeName(type));
    }

    private static Object[] loan(String id) throws StandInServer.Fail {
        for (Object[] loan : LOANS) {
            if (String.valueOf(loan[0]).equals(id)) {
                return loan;
            }
        }
        throw new StandInServer.Fail(1, "没有该贷款");
    }

    /** Period n of a loan: paid before the seeded count, then the current one, then the ones to come. */
    private static Map<String, Object> bill(Object[] loan, int n) {
        int paid = (int) loan[5];
        int status = n <= paid ? 0 : n == paid + 1 ? 4 : 3;
        String name = status == 0 ? "已还款" : status == 4 ? "还款中" : "待还款";
        double left = Double.parseDouble((String) loan[3]) * ((int) loan[2] - Math.min(n, paid));
        return map("billNum", n, "businessId", loan[0], "endRepaymentTime", due(loan, (int) loan[2]),
                "overdueAmount", 0.0, "repaymentAmount", loan[3], "repaymentStatus", status,
                "repaymentStatusName", name, "repaymentStatusDetailsName", name, "repaymentTime", due(loan, n),
                "repaymentWay", "银行卡代扣", "sumBillNum", loan[2],
                "repaymentDetailsAmount", String.format("%.2f", left), "periodStatusName", "第" + n + "期" + name);
    }

    /** The due date of period n (the 10th of each month from the first due month). */
    private static String due(Object[] loan, int n) {
        String[] first = ((String) loan[4]).split("-");
        int month = Integer.parseInt(first[0]) * 12 + Integer.parseInt(first[1]) - 1 + n - 1;
        return String.format("%04d-%02d-10", month / 12, month % 12 + 1);
    }

    private static List<Object> page(List<Object> list, StandInServer.Call call) {
        int page = Math.max(1, toInt(call.param("pageNum")));
        int size = toInt(call.param("pageSize"));
        if (size <= 0) {
            return list;
        }
        int from = Math.min(list.size(), (page - 1) * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private static String text(JsonObject json, String name) {
        JsonElement value = json.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String typeName(int type) {
        return type == 1 ? "储蓄卡" : type == 2 ? "信用卡" : "";
    }

    private static String last4(String cardNo) {
        return cardNo == null || cardNo.length() < 5 ? "" : cardNo.substring(cardNo.length() - 4);
    }

    private static String lower(String text) {
        return text == null ? "" : text.toLowerCase();
    }

    private static int toInt(String text) {
        try {
            return text == null ? 0 : (int) Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }
}
