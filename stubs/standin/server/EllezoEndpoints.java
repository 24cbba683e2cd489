// Stand-in server part: the e-instalment signing service (com.ellezo.signvisa), the contract files and the upload.
package standin.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The sign screens POST JSON to {Host}/service/ (Host = the api url without its slash) and tell the
 * services apart by serviceId; files go to {Host}/upload/fileUpload, and contract PDFs and pictures are
 * read under the image server that J015 names. Each answer carries both envelopes the module reads:
 * code/msg/data, and responseCode/responseMessage (DispatchActivity, written for another version).
 * An order seen for the first time gets the seeded signers and contracts; what the app sends (card,
 * phone, copies, signatures, re-sign) is kept per order. Order EZ2 is of a bank (second-level code
 * 0180400000) whose signing lists the local contracts that ship with the app.
 */
public final class EllezoEndpoints {

    public static final String FILES = "ellezo/files/";

    private EllezoEndpoints() {
    }

    public static void register(StandInServer s) {
        s.on("service/", service(s));
        s.on("upload/fileUpload", call -> {
            int n = s.store.keySet().stream().filter(k -> k.startsWith("ellezo.upload.")).mapToInt(k -> 1).sum() + 1;
            String fileName = "upload/" + n + ".png";
            s.store.put("ellezo.upload." + n, call.body);
            return map("fileName", fileName);
        });
        for (String name : new String[]{"contracts/C1.pdf", "contracts/C2.pdf"}) {
            s.on(FILES + name, call -> new StandInServer.Raw(200, "application/pdf", pdf()));
        }
    }

    /** The sign service: one path, the services told apart by serviceId. */
    public static StandInServer.Endpoint service(StandInServer s) {
        return call -> {
            String serviceId = call.param("serviceId");
            s.store.put("ellezo.last." + serviceId, call.body);
            Order order = order(s, call.param("orderNo"));
            switch (serviceId == null ? "" : serviceId) {
                case "J015":
                    return answer(s, map("imageserver", "http://127.0.0.1:" + StandInServer.PORT + "/" + FILES, "storetype", "local"));
                case "J030": {
                    Map<String, Object> data = new LinkedHashMap<>();
                    data.put("basicData", order.basic);
                    data.put("istimeOut", "0");
                    data.put("contractTasks", order.groups);
                    return answer(s, data);
                }
                case "J029":
                    return answer(s, task(order, "id", call.param("signTaskId")).get("authTypes"));
                case "J016": {
                    String userId = call.param("userId");
                    return answer(s, Arrays.asList(
                            map("materialsCode", "sfzzm", "materialsPic", "idcard/" + userId + "-front.jpg"),
                            map("materialsCode", "sfzfm", "materialsPic", "idcard/" + userId + "-back.jpg")));
                }
                case "J028": {
                    Map<String, Object> task = task(order, "userId", call.param("userId"));
                    return answer(s, map("id", "AT-" + task.get("id"), "isComplete", "0", "cardNo", task.get("bankCardNo"),
                            "facePath", task.get("facePath")));
                }
                case "J021":
                    // Real-name verification always passes here (busiCode 0), whatever identity
                    // data was sent; a real verification service checks that data and can refuse
                    // it.
                    return answer(s, map("busiCode", "0", "busiMsg", "实名认证通过"));
                case "J022": {
                    Map<String, Object> task = task(order, "userId", call.param("userId"));
                    task.put("bankCardNo", call.param("cardNo"));
                    task.put("mobile", call.param("reserveMobile"));
                    return answer(s, map());
                }
                case "J014": {
                    Map<String, Object> task = task(order, "authId", call.param("authId"));
                    task.put("facePath", "face/" + task.get("userId") + ".jpg");
                    return answer(s, map("busiCode", "0", "filePath", task.get("facePath")));
                }
                case "J025": // the SMS code goes to the signer's mobile, kept where the finance codes are
                    FinanceStartEndpoints.sendCode(s, FinanceStartEndpoints.CODE, call.param("mobileNo"));
                    return answer(s, map());
                case "J024":
                    if (!FinanceStartEndpoints.isCode(s, FinanceStartEndpoints.CODE, call.param("mobileNo"), call.param("messageCode"))) {
                        return envelope(s, "1", null, "RC0001", "验证码错误");
                    }
                    return answer(s, map());
                case "J023":
                case "J017":
                    return answer(s, map());
                case "J041":
                    // The instalment terms are the same fixed amount, period count and fee rate
                    // for every order, and only the order number comes from the call; the real
                    // service answers with each order's own terms.
                    return answer(s, Arrays.asList(
                            map("name", "订单号", "value", order.orderNo),
                            map("name", "分期金额", "value", "100000.00"),
                            map("name", "分期期数", "value", "36"),
                            map("name", "手续费率", "value", "0.30%")));
                case "J035":
                case "J034":
                    return answer(s, order.contracts, s.gson.toJson(order.contracts));
                case "J033":
                    for (Map<String, Object> contract : order.contracts) {
                        if (contract.get("id").equals(call.param("signUserId"))) {
                            contract.put("abstractStatus", "1");
                        }
                    }
                    return answer(s, map());
                case "J036":
                case "J046": {
                    Map<String, Object> task = task(order, "userId", call.param("userId"));
                    task.put("status", "1");
                    // The record's createTime is fixed text, not the time of signing, so every new
                    // record shows the same time.
                    order.records.add(map("id", task.get("id"), "userId", task.get("userId"), "userName", task.get("name"),
                            "econtractBatchNo", task.get("econtractBatchno"), "taskCode", order.basic.get("taskCode"),
                            "statusName", "已签约", "createTime", "2024-03-01 10:00"));
                    return answer(s, "sign/" + task.get("userId") + ".png");
                }
                case "J031":
                    return answer(s, order.records);
                case "J032": {
                    Map<String, Object> task = task(order, "userId", call.param("userId"));
                    task.put("status", "0");
                    return answer(s, map());
                }
                default:
                    throw new StandInServer.Fail(-1, "未知服务 " + serviceId);
            }
        };
    }

    /** The order's data, seeded when the order is first seen. */
    static Order order(StandInServer s, String orderNo) {
        String key = "ellezo.order." + orderNo;
        Order order = (Order) s.store.get(key);
        if (order == null) {
            order = new Order(orderNo);
            s.store.put(key, order);
        }
        return order;
    }

    static final class Order {
        final String orderNo;
        final Map<String, Object> basic;
        final List<Map<String, Object>> groups = new ArrayList<>();
        final List<Map<String, Object>> contracts = new ArrayList<>();
        final List<Map<String, Object>> records = new ArrayList<>();

        Order(String orderNo) {
            this.orderNo = orderNo;
            basic = map("orderNo", orderNo, "productCode", "BOC_CARD_INSTALMENT", "taskCode", "T_SIGN", "bankCode", "BOC",
                    "assurerName", "中行e分期", "bussinessType", "0", "sceneCode", "loanSign", "signMethod", "0",
                    "secondLevelBankCode", "EZ2".equals(orderNo) ? "0180400000" : "0100000000");
            records.add(map("id", "ST1", "userId", "U1", "userName", "张三", "econtractBatchNo", "EB1", "taskCode", "T_SIGN",
                    "statusName", "签约失败", "createTime", "2024-02-28 16:20"));
            groups.add(map("name", "信用卡分期合同", "taskList", new ArrayList<>(Arrays.asList(
                    signer("ST1", "张三", "110101199001011234", "13800000001", "6217000000000000001", "U1", "0", 0, "bankCardAuth,mobileAuth,contractSign"),
                    signer("ST2", "李四", "110101199102021234", "13800000002", "6217000000000000002", "U2", "1", 1, "mobileAuth,contractSign")))));
            groups.add(map("name", "担保合同", "taskList", new ArrayList<>(Arrays.asList(
                    signer("ST3", "王五", "110101198803031234", "13800000003", "6217000000000000003", "U3", "2", 2, "faceContrastAuth,contractSign")))));
            contracts.add(map("id", "C1", "tempName", "个人消费分期合同", "contractPdfUrl", "contracts/C1.pdf", "econtractBatchNo", "EB1",
                    "isNeedHand", "1", "abstractStatus", "0", "contentHand", "本人已阅读全部条款并自愿签署",
                    "markList", Arrays.asList("本人已阅读")));
            contracts.add(map("id", "C2", "tempName", "个人征信授权书", "contractPdfUrl", "contracts/C2.pdf", "econtractBatchNo", "EB1",
                    "isNeedHand", "0", "abstractStatus", "0"));
        }

        private Map<String, Object> signer(String id, String name, String idCard, String mobile, String card, String userId,
                                           String userType, int userCode, String authTypes) {
            Map<String, Object> task = map("id", id, "status", "0", "name", name, "idCard", idCard, "mobile", mobile,
                    "bankCardNo", card, "userId", userId, "userType", userType, "authId", "AU-" + userId,
                    "econtractBatchno", "EB1", "bodyAuthStatus", "1", "authTypes", authTypes);
            task.put("userCode", userCode);
            return task;
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> task(Order order, String field, String value) throws StandInServer.Fail {
        for (Map<String, Object> group : order.groups) {
            for (Map<String, Object> task : (List<Map<String, Object>>) group.get("taskList")) {
                if (String.valueOf(task.get(field)).equals(value)) {
                    return task;
                }
            }
        }
        throw new StandInServer.Fail(-1, "无此签约人");
    }

    private static StandInServer.Raw answer(StandInServer s, Object data) {
        return answer(s, data, "成功");
    }

    private static StandInServer.Raw answer(StandInServer s, Object data, String responseMessage) {
        return envelope(s, "0", data, "RC0000", responseMessage);
    }

    /** Both envelopes: {code, msg, data} and {responseCode, responseMessage}; a refusal (code 1, RC0001) shows its message. */
    private static StandInServer.Raw envelope(StandInServer s, String code, Object data, String responseCode, String responseMessage) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("msg", "0".equals(code) ? "成功" : responseMessage);
        body.add("data", s.gson.toJsonTree(data));
        body.addProperty("responseCode", responseCode);
        body.addProperty("responseMessage", responseMessage);
        return new StandInServer.Raw(200, "application/json; charset=utf-8", s.gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** A one-page PDF. */
    private static byte[] pdf() {
        // Every contract file served is this same blank page, whatever contract is asked for; the
        // real image server holds each contract's own document.
        return ("%PDF-1.4\n1 0 obj <</Type /Catalog /Pages 2 0 R>> endobj\n"
                + "2 0 obj <</Type /Pages /Kids [3 0 R] /Count 1>> endobj\n"
                + "3 0 obj <</Type /Page /Parent 2 0 R /MediaBox [0 0 595 842]>> endobj\n"
                + "trailer <</Root 1 0 R>>\n%%EOF\n").getBytes(StandardCharsets.ISO_8859_1);
    }
}
