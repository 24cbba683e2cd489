// Stand-in server endpoints of the finance app, part 1: start, login, home, headlines and the loan
// applications (com.tellalix.finance.function.login/other/home/ccb/kaiyuan/credit/headlines and the
// calls common to all: SMS codes, version, ads, real-name info, areas, dictionaries, channels,
// customer managers, the order list).
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Registers handlers on a StandInServer for the app's login, headline, catalogue and
 * loan-application calls, keeping all state in the server's shared store under the prefixed keys
 * declared here. Login hands out a token mapped to the mobile, and current finds the caller by
 * that token or a userId, so a user must log in or register before any order call. SMS codes are
 * random six-digit strings that this stub returns in the response; a check compares against the
 * last code stored for the mobile. Each application call goes through apply, which creates or
 * updates an order and lists its id under the user.
 */
public final class FinanceStartEndpoints {

    /** store key + mobile: the user (a map in CommonBean's fields). */
    public static final String USER = "user/";
    /** The latest app version published (a test sets it; else the installed 3.27). */
    public static final String LATEST_VERSION = "appLatestVersion";
    /** store key + mobile: the login password (the MD5 the app sends). */
    public static final String PASSWORD = "password/";
    /** store key + token: the mobile of the user the token was handed to. */
    public static final String TOKEN = "token/";
    /** store key + user id: the mobile of that user. */
    public static final String USER_ID = "userId/";
    /** store key + mobile: the last SMS code handed out for that mobile. */
    public static final String CODE = "code/";
    /** store key + wechat openid: the mobile of the user it is bound to. */
    public static final String WECHAT = "wechat/";
    /** store key + user id: the real-name status (1 = done), the key the car part reads too. */
    public static final String REAL_NAME = "realName/";
    /** store key + user id: the real-name data (CommonBean.Data fields) that the real-name screen keeps. */
    public static final String REAL_NAME_INFO = "realNameInfo/";
    /** store key + bizId: the user a real-person check (real/name/token) was issued to. */
    public static final String BIZ_USER = "bizUser/";
    /** store key + loan id: the order (a map in LoanDetailBean's fields plus "apply", what the app sent). */
    public static final String LOAN = "loan/";
    /** store key + user id: the user's loan ids (a List of Integer), oldest first. */
    public static final String LOANS = "loans/";
    /** store key + user id: the ids of the user's loans in use, granted by the bank (a List of Integer). */
    public static final String USING_LOANS = "usingLoans/";
    /** store key + user id: 0 while the user's orders from before have not been imported (isSync; 1 when absent). */
    public static final String SYNC = "sync/";
    /** store key + preStoreKey: the order's status after the Alipay signing (a map in CommonBean's fields; pending when absent). */
    public static final String ORDER_STATUS = "orderStatus/";

    private FinanceStartEndpoints() {
    }

    // code, name
    private static final Object[][] CHANNELS = {
            {1, "中国工商银行"},
            {7, "中国邮政储蓄银行"},
            {8, "方正银行"},
            {9, "中国建设银行"},
            {10, "开元农商银行"},
    };
    // ad type, name, picture, link, play time
    private static final Object[][] ADS = {
            {1, "启动页", "ad/splash.png", "", 3},
            {2, "首页顶部", "ad/home-top.png", "activity/loan.html", 3},
            {7, "轮播一", "ad/banner-1.png", "activity/banner-1.html", 3},
            {8, "轮播二", "ad/banner-2.png", "activity/banner-2.html", 3},
            {9, "轮播三", "ad/banner-3.png", "activity/banner-3.html", 3},
    };
    // id, name
    private static final Object[][] ARTICLE_CLASSES = {
            {1, "推荐"},
            {2, "赚钱攻略"},
            {3, "车贷知识"},
            {4, "用车那些事"},
    };
    // id, class id, title, author, on top, recommend, hits, created
    private static final Object[][] ARTICLES = {
            {101, 2, "分期购车，首付怎么付最划算", "小编", 1, 1, 320, "2026-12-01 09:00:00"},
            {102, 2, "推荐客户办车贷，佣金怎么算", "小编", 0, 1, 210, "2026-12-03 10:30:00"},
            {103, 3, "车贷审批要看哪些资料", "车贷顾问", 1, 0, 540, "2026-12-05 14:00:00"},
            {104, 3, "等额本息和等额本金的区别", "车贷顾问", 0, 0, 180, "2026-12-08 08:15:00"},
            {105, 4, "冬季用车的五个小习惯", "用车达人", 0, 1, 95, "2026-12-10 19:20:00"},
            {106, 4, "新车磨合期要注意什么", "用车达人", 0, 0, 60, "2026-12-12 12:00:00"},
    };
    // protocol type, name, page; New Hope's three links in their order: at the application (81), at the repayment card (82)
    private static final Object[][] PROTOCOLS = {
            {11, "个人征信查询授权书", "11"},
            {12, "个人信息使用授权书", "12"},
            {13, "自动扣款授权书", "13"},
            {81, "方正银行绑卡协议", "81-1"},
            {81, "方正银行代扣协议", "81-2"},
            {81, "方正银行其他协议", "81-3"},
            {82, "还款卡绑卡协议", "82-1"},
            {82, "还款卡代扣协议", "82-2"},
            {82, "还款卡其他协议", "82-3"},
    };
    // the Alipay e-sign's agreements (app/netdeduct/protocol): type, name
    private static final Object[][] NET_DEDUCT_PROTOCOLS = {
            {81, "开户协议"},
            {82, "借款合同"},
    };
    // proxy code, name, phone, type
    private static final Object[][] MANAGERS = {
            {10010001, "王经理", "13800001001", "1"},
            {10010002, "李经理", "13800001002", "1"},
    };
    // vin, model id, model name
    private static final Object[][] VINS = {
            {"LFV2A21K5L3000001", "111", "2020款 奥迪A4L 40 TFSI 时尚动感型"},
            {"LBV3A5105LMA00002", "211", "2020款 宝马325Li M运动套装"},
    };
    // province id, name, then city id, name, district ids and names
    private static final Object[][][] AREAS = {
            {{110000, "北京市"}, {110100, "北京市", 110105, "朝阳区", 110108, "海淀区"}},
            {{310000, "上海市"}, {310100, "上海市", 310104, "徐汇区", 310115, "浦东新区"}},
            {{440000, "广东省"}, {440100, "广州市", 440106, "天河区", 440104, "越秀区"},
                    {440300, "深圳市", 440305, "南山区", 440304, "福田区"}},
    };
    private static final String[] TIPS = {
            "按时还款，信用是最好的名片。",
            "量入为出，贷款前先算清月供。",
            "保护好验证码，不要告诉任何人。",
    };
    // dictionary key, then code, name pairs
    private static final Object[][] DICT = {
            {"sex", "1", "男", "2", "女"},
            {"ethnic", "01", "汉族", "02", "蒙古族", "03", "回族"},
            {"edulvl", "1", "研究生及以上", "2", "本科", "3", "大专", "4", "高中及以下"},
            {"reltship", "0", "配偶", "1", "父母", "2", "兄弟姐妹", "3", "子女", "5", "同事", "6", "朋友"},
            {"newcar", "1", "新车", "0", "二手车"},
            {"newhope_driver_license", "1", "有", "0", "无"},
            {"newhope_marital_status", "1", "未婚", "2", "已婚", "3", "离异", "4", "丧偶"},
            {"newhope_reltship", "0", "配偶", "1", "父母", "2", "子女"},
            {"newhope_industry", "A", "农林牧渔", "C", "制造业", "F", "批发零售", "I", "信息技术"},
            {"DRIVER_LICENSE_FLAG", "1", "有驾照", "2", "无驾照"},
            {"PSBC_YES_NO", "1", "是", "0", "否"},
            {"PSBC_SEX", "1", "男", "2", "女"},
            {"PSBC_MARITAL_STATUS", "10", "未婚", "20", "已婚", "30", "丧偶", "40", "离婚"},
            {"PSBC_EDUCATION_LEVEL", "10", "研究生", "20", "本科", "30", "大专", "40", "高中及以下"},
            {"PSBC_CONTACT_RELATION_TYPE", "1", "配偶", "2", "父母", "3", "子女", "4", "朋友"},
            {"PSBC_REG_LIVE", "Y", "是", "N", "否", "NO", "无"},
            {"PSBC_POWER_TYPE", "1", "是", "0", "否"},
            {"PSBC_POSITION_OPT", "1", "高级管理人员", "2", "中级管理人员", "3", "一般员工"},
            {"PSBC_INDUSTRY", "A", "农林牧渔", "C", "制造业", "F", "批发零售", "I", "信息技术"},
            {"PSBC_INDIV_PRO", "1", "企业", "2", "事业单位", "3", "个体"},
            {"PSBC_CURR_SITUATION", "1", "在职", "2", "自雇", "3", "退休"},
            {"PSBC_CAR_WORK_STATE", "1", "营运中", "2", "停运"},
            {"PSBC_CAR_COLOR", "1", "白色", "2", "黑色", "3", "银色", "4", "红色"},
            {"PSBC_GUAR_CUST_TYPE", "1", "个人", "2", "企业"},
            {"PSBC_PROJECT_TYP", "1", "新车", "2", "二手车"},
            {"PSBC_APPT_TYP", "1", "个人", "2", "企业"},
            {"PSBC_MTD_CDE", "1", "分期"},
            {"ICBC_SPOUSE_RELATIONSHIP_WITH_LENDER", "1", "财产共有人", "2", "担保关系", "3", "共同申请人", "4", "共同偿债人"},
            {"ICBC_APPLY_TYPE", "1", "个人", "2", "企业"},
            {"ICBC_DRIVER_LICENSE", "1", "有", "0", "无"},
            {"ICBC_IS_BUY", "1", "是", "0", "否"},
            {"ICBC_CREDIT", "1", "良好", "2", "一般"},
            {"ICBC_RELE_TYPE", "1", "父母", "2", "子女", "3", "兄弟姐妹"},
            {"ICBC_AREA_PER", "1", "精装", "2", "简装", "3", "毛坯"},
            {"CCB_MARITAL_STATUS", "1", "未婚", "2", "已婚", "3", "离异", "4", "丧偶"},
            {"CCB_DRIVER_LICENSE", "1", "有", "0", "无"},
            {"CCB_LOAN_YEAR", "1", "1年", "2", "2年", "3", "3年"},
            {"HSCF_MARITAL_STATUS", "1", "未婚", "2", "已婚", "3", "离异", "4", "丧偶"},
            {"HSCF_EDUCATION_LEVEL", "1", "研究生及以上", "2", "本科", "3", "大专", "4", "高中及以下"},
    };
    // the months (yyyy-MM) a Kaiyuan instalment can start in: the next three
    private static final List<String> FIRST_MONTHS = new ArrayList<>();
    static {
        Calendar month = Calendar.getInstance();
        for (int i = 0; i < 3; i++) {
            month.add(Calendar.MONTH, 1);
            FIRST_MONTHS.add(new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(month.getTime()));
        }
    }

    public static void register(StandInServer s) {
        String res = "http://127.0.0.1:" + StandInServer.PORT + "/res/";
        String web = "http://127.0.0.1:" + StandInServer.PORT + "/web/";
        String protocol = "http://127.0.0.1:" + StandInServer.PORT + "/protocol/";

        // ---------------- login ----------------
        s.on("login/verificationCode", call -> {
            String mobile = call.param("mobile");
            String code = sendCode(s, CODE, mobile);
            Map<String, Object> user = user(s, mobile);
            return map("verificationCode", code, "register", user != null,
                    "isNeedResetPwd", user == null ? 0 : user.get("isNeedResetPwd"));
        });
        s.on("login/login", call -> {
            String mobile = call.param("mobile");
            if ("1".equals(call.param("loginType"))) {
                checkCode(s, mobile, call.param("code"));
                return login(s, mobile);
            }
            if (user(s, mobile) == null || !String.valueOf(s.store.get(PASSWORD + mobile)).equals(call.param("password"))) {
                throw new StandInServer.Fail(1, "手机号或密码错误");
            }
            return login(s, mobile);
        });
        s.on("login/register", call -> {
            String mobile = call.param("mobile");
            checkCode(s, mobile, call.param("code"));
            if (user(s, mobile) != null) {
                throw new StandInServer.Fail(1, "该手机号已注册");
            }
            s.store.put(PASSWORD + mobile, call.param("password"));
            return login(s, mobile);
        });
        s.on("login/initPassword", call -> {
            String mobile = call.param("mobile");
            Map<String, Object> user = user(s, mobile);
            if (user == null) {
                throw new StandInServer.Fail(1, "用户不存在");
            }
            s.store.put(PASSWORD + mobile, call.param("password"));
            user.put("isNeedResetPwd", 0);
            return user;
        });
        s.on("login/updatePassword", call -> {
            String mobile = call.param("mobile");
            if (call.param("code") != null) {
                checkCode(s, mobile, call.param("code"));
            }
            if (user(s, mobile) == null) {
                throw new StandInServer.Fail(1, "用户不存在");
            }
            s.store.put(PASSWORD + mobile, call.param("password"));
            return login(s, mobile);
        });
        s.on("login/isThirdPartyBind", call -> {
            Object mobile = s.store.get(WECHAT + call.param("credential"));
            return mobile == null ? map() : login(s, (String) mobile);
        });
        s.on("login/thirdPartyBind", call -> {
            String mobile = call.param("mobile");
            if ("0".equals(call.param("flag"))) {
                checkCode(s, mobile, call.param("code"));
                String password = call.param("password");
                if (password != null && !password.isEmpty()) {
                    s.store.put(PASSWORD + mobile, password);
                }
            } else if (user(s, mobile) == null) {
                throw new StandInServer.Fail(1, "用户不存在");
            }
            Map<String, Object> user = login(s, mobile);
            String openid = call.param("credential");
            s.store.put(WECHAT + openid, mobile);
            List<Object> auths = new ArrayList<>();
            auths.add(map("credential", openid, "identifier", call.param("name"),
                    "identityType", Integer.parseInt(call.param("thirdType"))));
            user.put("userAuthVos", auths);
            return user;
        });
        s.on("user/commitComplaint", call -> {
            checkCode(s, call.param("newMobile"), call.param("code"));
            s.store.put("complaint/" + call.param("newMobile"), call.body);
            return map();
        });
        // The finance OSS bucket (oss.bucket) on its own host name (oss.endpoint): an uploaded object is kept by its key (oss.res + name).
        s.on("prod/*", call -> {
            s.store.put("oss." + call.path, call.body.length());
            return new StandInServer.Raw(200, "text/plain", new byte[0]);
        });
        s.on("personal/getTips", call -> TIPS[Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % TIPS.length]);
        s.on("setting/getAppVersionControl", call -> map("appLatestVersion", s.store.getOrDefault(LATEST_VERSION, "3.27"), "appLowestVersion", "3.0",
                "title", "版本说明", "versionFeature", new String[]{"优化贷款申请流程"},
                "publishTime", "2026-12-01", "url", res + "app/finance.apk"));

        // ---------------- ads, headlines ----------------
        s.on("app/advertisement/getAdvertisementList", call -> {
            List<String> types = new ArrayList<>();
            JsonElement sent = body(call).get("types");
            if (sent != null && sent.isJsonArray()) {
                sent.getAsJsonArray().forEach(t -> types.add(t.getAsString()));
            }
            List<Object> list = new ArrayList<>();
            for (Object[] ad : ADS) {
                if (types.contains(String.valueOf(ad[0]))) {
                    list.add(map("id", ad[0], "advName", ad[1], "advPicUrl", res + ad[2],
                            "advUrl", ((String) ad[3]).isEmpty() ? "" : web + ad[3], "playTime", ad[4]));
                }
            }
            return list;
        });
        s.on("headLines/getArticleClasses", call -> {
            List<Object> list = new ArrayList<>();
            for (Object[] c : ARTICLE_CLASSES) {
                list.add(map("id", c[0], "name", c[1]));
            }
            return list;
        });
        s.on("headLines/getClassArticles", call -> {
            int classId = Integer.parseInt(call.param("classId"));
            List<Object[]> found = new ArrayList<>();
            for (Object[] a : ARTICLES) {
                if (classId <= 1 && (int) a[4] == 1) {
                    found.add(a);
                }
            }
            for (Object[] a : ARTICLES) {
                if (classId <= 1 ? (int) a[4] != 1 : (int) a[1] == classId) {
                    found.add(a);
                }
            }
            return articles(call, found, res);
        });
        s.on("headLines/getOnTopArticles", call -> {
            List<Object[]> found = new ArrayList<>();
            for (Object[] a : ARTICLES) {
                if ((int) a[4] == 1 || (int) a[5] == 1) {
                    found.add(a);
                }
            }
            return articles(call, found, res);
        });

        // ---------------- real name ----------------
        s.on("real/name/getInfo", call -> {
            String userId = call.param("userid");
            Object status = s.store.get(REAL_NAME + userId);
            return map("status", status == null ? 0 : status, "data", s.store.get(REAL_NAME_INFO + userId));
        });
        s.on("real/name/token", call -> {
            int n = next(s, "bizId");
            s.store.put(BIZ_USER + "biz" + n, FinanceAccountEndpoints.user(s, call));
            return map("bizId", "biz" + n, "token", "rp" + n);
        });
        // passed: a check that this server issued to the signed-in user
        s.on("real/name/result", call -> {
            boolean issued = FinanceAccountEndpoints.user(s, call).equals(s.store.get(BIZ_USER + call.param("bizId")));
            return map("bizId", call.param("bizId"), "verifyStatus", issued ? 1 : 0);
        });
        // the recording of a passed check: the user is real-named with the name and number of the ID card he held up
        s.on("real/name/liveDetectionUrl", call -> {
            String user = call.param("userid");
            s.store.put("liveVideo/" + user, call.param("url"));
            if (user != null && user.equals(s.store.get(BIZ_USER + call.param("bizId")))) {
                s.store.put(REAL_NAME + user, 1);
                s.store.putIfAbsent(REAL_NAME_INFO + user, idCard(user));
            }
            return true;
        });
        s.on("carLoan/ocrRecognition", call -> map()); // no OCR here: nothing recognised
        s.on("user/fennonoLog", call -> {
            s.store.put("fennono/" + call.param("userId"), String.valueOf(call.param("gid")));
            return map();
        });

        // ---------------- catalogues ----------------
        s.on("app/area", call -> {
            List<Object> provinces = new ArrayList<>();
            for (Object[][] p : AREAS) {
                List<Object> cities = new ArrayList<>();
                for (int i = 1; i < p.length; i++) {
                    List<Object> districts = new ArrayList<>();
                    for (int j = 2; j < p[i].length; j += 2) {
                        districts.add(map("id", p[i][j], "name", p[i][j + 1]));
                    }
                    cities.add(map("id", p[i][0], "name", p[i][1], "children", districts));
                }
                provinces.add(map("id", p[0][0], "name", p[0][1], "children", cities));
            }
            return provinces;
        });
        s.on("app/dict", call -> {
            Map<String, Object> dict = new LinkedHashMap<>();
            for (Object[] d : DICT) {
                List<Object> items = new ArrayList<>();
                for (int i = 1; i < d.length; i += 2) {
                    items.add(map("field", d[0], "code", d[i], "codeName", d[i + 1], "name", d[i + 1]));
                }
                dict.put((String) d[0], items);
            }
            return dict;
        });
        s.on("pub/getChannels", call -> {
            List<Object> list = new ArrayList<>();
            for (Object[] c : CHANNELS) {
                list.add(map("code", c[0], "name", c[1], "imgUrl", res + "channel/" + c[0] + ".png", "isOrder", true));
            }
            return list;
        });
        s.on("pub/getProtocolAddr", call -> {
            String type = call.param("type");
            List<Object> list = new ArrayList<>();
            for (Object[] p : PROTOCOLS) {
                if (String.valueOf(p[0]).equals(type)) {
                    list.add(map("type", p[0], "name", p[1], "url", protocol + p[2] + ".html"));
                }
            }
            return list;
        });
        s.on("pub/personalAuthorization", call -> {
            String mobile = call.param("mobile");
            checkCode(s, mobile != null ? mobile : call.headers.get("mobile"), call.param("code"));
            if ("11".equals(call.param("type"))) { // the withholding agreement: auto-repayment is on
                s.store.put(FinanceAccountEndpoints.AUTO_REPAYMENT + FinanceAccountEndpoints.user(s, call), true);
            }
            return protocol + "authorization/" + next(s, "authorization") + ".pdf";
        });
        s.on("carLoan/getCarModelByVin", call -> {
            for (Object[] v : VINS) {
                if (v[0].equals(call.param("vin"))) {
                    return map("carModelId", v[1], "carModel", v[2]);
                }
            }
            return map();
        });

        // ---------------- customer manager ----------------
        s.on("carLoan/queryProxyInfoByCode", call -> {
            for (Object[] m : MANAGERS) {
                if (String.valueOf(m[0]).equals(call.param("proxyCode"))) {
                    return map("proxyId", String.valueOf(m[0]), "proxyName", m[1], "proxyPhone", m[2], "proxyType", m[3]);
                }
            }
            return map();
        });
        s.on("carLoan/bindProxy", call -> {
            Map<String, Object> user = current(s, call);
            for (String key : new String[]{"proxyId", "proxyName", "proxyPhone", "proxyType"}) {
                user.put(key, call.param(key));
            }
            return map();
        });
        s.on("carLoan/appointmentProxy", call -> {
            s.store.put("appointment/" + call.param("userId"), true);
            return map();
        });

        // ---------------- applications and orders ----------------
        s.on("carLoan/applyCarLoan", call -> apply(s, call, body(call), null, res));
        s.on("carLoan/updateApplyLoan", call -> {
            JsonObject sent = body(call);
            int id = sent.has("loanId") ? sent.get("loanId").getAsInt() : 0;
            if (!s.store.containsKey(LOAN + id)) {
                throw new StandInServer.Fail(1, "订单不存在");
            }
            apply(s, call, sent, null, res);
            // re-submitted: back where a new application starts; what the bank decides next stays the bank's
            Map<String, Object> loan = loan(s, String.valueOf(id));
            loan.put("loanAuditStatus", 0);
            loan.put("nodeState", 0);
            loan.put("stepNode", 0);
            loan.put("stepNodeName", "已提交申请");
            return map("id", id, "businessId", id, "icbcBaseId", 0, "isContinueQuery", 0, "applyStatus", 0);
        });
        s.on("psbc/applyOrder", call -> apply(s, call, body(call), 7, res));
        s.on("ccb/applyCcbOrder", call -> String.valueOf(apply(s, call, body(call), 9, res)));
        s.on("ky/kyApplyLoan", call -> apply(s, call, body(call), 10, res));
        s.on("ky/kySavedLoan", call -> {
            Map<String, Object> loan = loan(s, call.param("orderId"));
            if (loan == null) {
                return map("firstMonths", FIRST_MONTHS);
            }
            JsonObject sent = (JsonObject) loan.get("apply");
            return map("loanId", loan.get("id"), "loanAmount", value(sent, "loanAmount"),
                    "loanMonth", loan.get("loanMonth"), "loanRate", value(sent, "loanRate"),
                    "firstMonth", value(sent, "firstMonth"), "firstMonths", FIRST_MONTHS,
                    "carModelName", loan.get("carModel"));
        });
        s.on("carLoan/myLoanInfo", call -> orders(s, call));
        s.on("carLoan/getLoanInfo", call -> orders(s, call));
        s.on("carLoan/loanDetailInfo", call -> {
            Map<String, Object> loan = loan(s, call.param("loanId"));
            if (loan == null) {
                throw new StandInServer.Fail(1, "订单不存在");
            }
            Map<String, Object> detail = new LinkedHashMap<>(loan);
            detail.remove("apply");
            return detail;
        });
        s.on("app/netdeduct/protocol", call -> {
            List<Object> list = new ArrayList<>();
            for (Object[] p : NET_DEDUCT_PROTOCOLS) {
                list.add(map("type", p[0], "name", p[1], "url", protocol + p[0] + ".html"));
            }
            return list;
        });
        s.on("app/netdeduct/protocol/signature", call -> {
            s.store.put("signature/" + call.param("preStoreKey"), true);
            return map();
        });
        // the signing happens in Alipay, which never answers here: the order stays pending until its status is stored
        s.on("app/netdeduct/order/status", call -> {
            Object status = s.store.get(ORDER_STATUS + call.param("preStoreKey"));
            return status != null ? status : map("applyStatus", 0, "isContinueQuery", 1);
        });
    }

    // ---------------- helpers ----------------

    /** Hands the user of a mobile a new token (creating the user at its first login). */
    private static Map<String, Object> login(StandInServer s, String mobile) {
        Map<String, Object> user = user(s, mobile);
        if (user == null) {
            int id = 10000 + next(s, "user");
            user = map("id", id, "mobile", mobile, "isNeedResetPwd", 0, "proxyType", "1");
            s.store.put(USER + mobile, user);
            s.store.put(USER_ID + id, mobile);
        }
        String token = "token" + user.get("id") + "x" + next(s, "token");
        user.put("token", token);
        s.store.put(TOKEN + token, mobile);
        return user;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> user(StandInServer s, String mobile) {
        return mobile == null ? null : (Map<String, Object>) s.store.get(USER + mobile);
    }

    /** The user a call comes from: by its token header, else by a userId it sends. */
    private static Map<String, Object> current(StandInServer s, StandInServer.Call call) throws StandInServer.Fail {
        Object mobile = s.store.get(TOKEN + call.headers.get("token"));
        if (mobile == null) {
            mobile = s.store.get(USER_ID + call.param("userId"));
        }
        Map<String, Object> user = user(s, (String) mobile);
        if (user == null) {
            throw new StandInServer.Fail(-1, "请先登录");
        }
        return user;
    }

    /** Sends a new six-digit SMS code to a mobile: kept under key + mobile (the last one sent counts). */
    static String sendCode(StandInServer s, String key, String mobile) {
        String code = String.format(Locale.ROOT, "%06d", ThreadLocalRandom.current().nextInt(1000000));
        s.store.put(key + mobile, code);
        return code;
    }

    /** Whether code is the last one sent to the mobile (kept under key + mobile). */
    static boolean isCode(StandInServer s, String key, String mobile, String code) {
        return code != null && code.equals(s.store.get(key + mobile));
    }

    static void checkCode(StandInServer s, String mobile, String code) throws StandInServer.Fail {
        if (!isCode(s, CODE, mobile, code)) {
            throw new StandInServer.Fail(1, "验证码错误");
        }
    }

    /** Keeps an application as an order of the user: a new one, or the one its loanId names. */
    @SuppressWarnings("unchecked")
    static int apply(StandInServer s, StandInServer.Call call, JsonObject sent, Integer channel, String res)
            throws StandInServer.Fail {
        Map<String, Object> user = current(s, call);
        JsonElement loanId = find(sent, "loanId");
        Map<String, Object> loan = loanId == null || loanId.isJsonNull() ? null : loan(s, loanId.getAsString());
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new java.util.Date());
        if (loan == null) {
            int id = next(s, "loan");
            loan = map("id", id, "businessId", id, "createTime", now, "loanAuditStatus", 0, "nodeState", 0,
                    "stepNode", 0, "stepNodeName", "已提交申请", "isAutoRepayment", false, "monthPayment", 0.0,
                    "loanStepVOs", new ArrayList<>(Arrays.asList(
                            map("isFinish", 1, "stepName", "提交申请", "stepNo", 1, "time", now),
                            map("isFinish", 0, "stepName", "银行审批", "stepNo", 2, "time", ""))));
            s.store.put(LOAN + id, loan);
            ((List<Object>) s.store.computeIfAbsent(LOANS + user.get("id"), k -> new ArrayList<>())).add(id);
        }
        int code = channel != null ? channel : number(find(sent, "loanChannel"), 0);
        String name = string(find(sent, "channelName"));
        for (Object[] c : CHANNELS) {
            if ((int) c[0] == code && name == null) {
                name = (String) c[1];
            }
        }
        JsonElement model = find(sent, "intentionCarModel");
        loan.put("apply", sent);
        JsonObject kept = sent.deepCopy(); // what a re-edit reads back (carLoan/queryApplyLoan)
        kept.addProperty("loanId", (int) loan.get("id"));
        s.store.put(FinanceAccountEndpoints.APPLY_LOAN + loan.get("id"), kept);
        loan.put("updateTime", now);
        loan.put("loanChannel", code);
        loan.put("channelName", name);
        loan.put("channelLogo", string(find(sent, "channelLogo")) != null ? string(find(sent, "channelLogo"))
                : res + "channel/" + code + ".png");
        loan.put("carModel", string(model != null ? model : find(sent, "carModelName")));
        loan.put("chexzId", string(find(sent, "chexzId")));
        JsonElement amount = find(sent, "loanAmount");
        loan.put("loanAmount", string(amount != null ? amount : find(sent, "intentAmount")));
        loan.put("loanMonth", number(find(sent, "loanMonth"), number(find(sent, "loanYears"), 0) * 12));
        loan.put("loanType", number(find(sent, "carType"), 0));
        loan.put("carType", number(find(sent, "carType"), 0));
        loan.put("proxyName", user.get("proxyName"));
        loan.put("proxyPhone", user.get("proxyPhone"));
        return (int) loan.get("id");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> loan(StandInServer s, String id) {
        return id == null ? null : (Map<String, Object>) s.store.get(LOAN + id.replaceFirst("\\.0$", ""));
    }

    /** The user's orders as MyLoanBean: applications in progress, and the loans in use. */
    private static Map<String, Object> orders(StandInServer s, StandInServer.Call call) throws StandInServer.Fail {
        Map<String, Object> user = current(s, call);
        return map("isSync", s.store.getOrDefault(SYNC + user.get("id"), 1), "applyingLoanVOS", rows(s, LOANS + user.get("id")),
                "useingLoanVOS", rows(s, USING_LOANS + user.get("id")));
    }

    @SuppressWarnings("unchecked")
    private static List<Object> rows(StandInServer s, String key) {
        List<Object> rows = new ArrayList<>();
        for (Object id : (List<Object>) s.store.getOrDefault(key, new ArrayList<>())) {
            Map<String, Object> row = new LinkedHashMap<>(loan(s, String.valueOf(id)));
            row.remove("apply");
            rows.add(row);
        }
        return rows;
    }

    private static Map<String, Object> articles(StandInServer.Call call, List<Object[]> found, String res) {
        int page = Integer.parseInt(call.param("pageNum"));
        int size = Integer.parseInt(call.param("pageSize"));
        List<Object> list = new ArrayList<>();
        for (int i = Math.max(0, (page - 1) * size); i < found.size() && i < page * size; i++) {
            Object[] a = found.get(i);
            list.add(map("id", a[0], "typeId", a[1], "title", a[2], "author", a[3], "editor", a[3],
                    "onTop", a[4], "recommend", a[5], "hits", a[6], "createTime", a[7], "updateTime", a[7],
                    "mainPicUrl", res + "article/" + a[0] + ".png", "content", a[2], "keyWords", a[2], "deleted", 0));
        }
        return map("articles", list);
    }

    private static JsonObject body(StandInServer.Call call) {
        JsonElement json = call.json();
        return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    /** The first value of a name in a JSON tree (the applications nest their fields differently). */
    private static JsonElement find(JsonElement json, String name) {
        if (json != null && json.isJsonObject()) {
            JsonObject object = json.getAsJsonObject();
            if (object.has(name) && !object.get(name).isJsonNull()) {
                return object.get(name);
            }
            for (Map.Entry<String, JsonElement> e : object.entrySet()) {
                JsonElement found = find(e.getValue(), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Object value(JsonObject json, String name) {
        JsonElement e = find(json, name);
        return e == null || !e.isJsonPrimitive() ? null
                : e.getAsJsonPrimitive().isNumber() ? e.getAsBigDecimal() : e.getAsString();
    }

    private static String string(JsonElement e) {
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static int number(JsonElement e, int otherwise) {
        try {
            return e == null ? otherwise : e.getAsInt();
        } catch (RuntimeException notNumber) {
            return otherwise;
        }
    }

    /** The ID card a user holds up to the camera on this host, one per user: a name and an 18-digit number with its check digit. */
    static Map<String, Object> idCard(String user) {
        int n = Math.abs(user.hashCode());
        String number = String.format("1101011990%02d%02d%03d", n % 12 + 1, n % 28 + 1, n % 1000);
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (number.charAt(i) - '0') * weights[i];
        }
        String[] names = {"王芳", "李强", "张敏", "刘洋", "陈静"};
        return map("name", names[n % names.length], "cardId", number + "10X98765432".charAt(sum % 11));
    }

    private static synchronized int next(StandInServer s, String name) {
        return (int) s.store.merge("seq/" + name, 1, (a, b) -> (int) a + (int) b);
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }
}
