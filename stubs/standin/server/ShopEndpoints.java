// Stand-in for the shop's backend (com.elnoria.hschefu.shop): its endpoints under "shop/", answered in
// the shop's own envelope {header: {ret, msg, err}, data, ext} as its Resps/RespsHeader read it.
package standin.server;

import com.google.gson.JsonElement;

import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ShopEndpoints {
    private static final String SHOP = "shop/";
    private static final String ORDER = "shop/order/";
    /** store key + mobile: a user, kept from his first login. */
    public static final String USER = "shop.user/";
    /** store key + mobile: the user's identity card, as he sent it. */
    private static final String CARD = "shop.card/";
    /** store key + mobile: the last SMS code sent to that mobile. */
    public static final String CODE = "shop.code/";
    private static final String TOKEN = "shop-token-";

    private ShopEndpoints() {
    }

    public static void register(StandInServer s) {
        seed(s);
        s.on(SHOP + "config/activityEntrance", c -> ok(s, s.store.get("shop.activityEntrance")));
        s.on(SHOP + "config/launchDialog", c -> ok(s, s.store.get("shop.launchDialog")));
        s.on(SHOP + "user/enabled", c -> ok(s, 1));
        s.on(SHOP + "user/disable", c -> ok(s, null));
        s.on(SHOP + "user/sendCaptcha", c -> {
            FinanceStartEndpoints.sendCode(s, CODE, c.param("mobile"));
            return ok(s, null, "验证码已发送");
        });
        // A user is kept by his mobile: his first login (with the code sent to it) creates him with nothing sent (identity check -1), later ones give him back.
        s.on(SHOP + "user/login", c -> {
            String mobile = c.param("mobile");
            if (!FinanceStartEndpoints.isCode(s, CODE, mobile, c.param("code"))) return fail(s, "验证码错误");
            if (!s.store.containsKey(USER + mobile)) {
                long users = s.store.keySet().stream().filter(k -> k.startsWith(USER)).count();
                s.store.put(USER + mobile, map("mobile", mobile, "nickname", mobile, "token", TOKEN + mobile,
                        "id", (int) users + 1, "lastLoginId", 1, "certStatus", -1));
            }
            return ok(s, s.store.get(USER + mobile));
        });
        s.on(SHOP + "user/logout", c -> ok(s, null));
        // His info carries the name and number of the card he sent, when he has sent one.
        s.on(SHOP + "user/info", c -> {
            if (user(s, c) == null) return fail(s, "请先登录");
            Map<String, Object> info = new LinkedHashMap<>(user(s, c));
            Map<?, ?> card = (Map<?, ?>) s.store.get(CARD + info.get("mobile"));
            if (card != null) {
                info.put("name", card.get("name"));
                info.put("certNo", card.get("certNo"));
            }
            return ok(s, info);
        });
        s.on(SHOP + "user/nickname", c -> {
            if (user(s, c) == null) return fail(s, "请先登录");
            user(s, c).put("nickname", c.param("nickname"));
            return ok(s, null, "修改成功");
        });
        s.on(SHOP + "user/avatar", c -> {
            if (user(s, c) == null) return fail(s, "请先登录");
            user(s, c).put("avatar", c.param("avatar"));
            return ok(s, null);
        });
        s.on(SHOP + "app/version", c -> ok(s, s.store.get("shop.version")));
        s.on(SHOP + "ad/list", c -> ok(s, ads(s).getOrDefault(c.param("type"), new ArrayList<>())));
        s.on(SHOP + "share/info", c -> ok(s, map("title", "汇商车服", "content", "好车就在汇商车服", "img", "", "link", "")));
        s.on(SHOP + "article/list", c -> {
            List<?> all = (List<?>) s.store.get("shop.articles");
            return page(s, all, c.param("page"), c.param("size"));
        });
        s.on(SHOP + "qa/list", c -> ok(s, Collections.singletonList(map("qa_question", "怎么买车？", "qa_answer", "选好车后预约看车。"))));
        s.on(SHOP + "car/sellCount", c -> ok(s, String.valueOf(s.store.get("shop.sellCount"))));
        s.on(SHOP + "car/good", c -> ok(s, cars(s, c.param("count"))));
        s.on(SHOP + "car/favorite", c -> ok(s, cars(s, c.param("count"))));
        s.on(SHOP + "car/page", c -> {
            JsonElement pager = c.json() == null ? null : c.json().getAsJsonObject().get("pager");
            boolean paged = pager != null && pager.isJsonObject();
            return page(s, (List<?>) s.store.get("shop.cars"), paged ? pager.getAsJsonObject().get("page").getAsString() : null,
                    paged ? pager.getAsJsonObject().get("size").getAsString() : null);
        });
        s.on(SHOP + "car/count", c -> ok(s, ((List<?>) s.store.get("shop.cars")).size()));
        s.on(SHOP + "car/detail", c -> {
            for (Object car : (List<?>) s.store.get("shop.cars")) {
                if (((Map<?, ?>) car).get("car_id").equals(c.param("carId"))) {
                    return ok(s, car);
                }
            }
            return fail(s, "车辆不存在");
        });
        s.on(SHOP + "car/buyInfo", c -> {
            s.store.put("shop.buyInfo", map("carId", c.param("carId"), "cityCode", c.param("cityCode"),
                    "phone", c.param("phone"), "price", c.param("price")));
            return ok(s, null, "提交成功");
        });
        // The dictionaries: the cities, and the filter's labels, gearboxes, fuels and origins (code to name).
        s.on(SHOP + "dict/all", c -> ok(s, map("city", s.store.get("shop.cities"),
                "car_label", map("1", "准新车", "2", "急售", "3", "降价"), "car_box", map("1", "手动", "2", "自动"),
                "car_fuel", map("1", "汽油", "2", "柴油", "3", "电动"), "car_nationality", map("1", "国产", "2", "合资", "3", "进口"))));
        s.on(SHOP + "dict/city", c -> ok(s, s.store.get("shop.cities")));
        s.on(SHOP + "car/brands", c -> ok(s, s.store.get("shop.brands")));
        s.on(SHOP + "car/models", c -> ok(s, Collections.singletonList(map("car_brandid", c.param("brandId"),
                "car_model_id", "11", "car_model_name", "朗逸"))));
        s.on(SHOP + "car/buyBack", c -> ok(s, Collections.singletonList(map("car_brand_id", "1", "car_model_id", "11",
                "car_model_name", "朗逸", "brandName", "大众"))));
        s.on(SHOP + "car/sellClue", c -> {
            s.store.put("shop.sellClue", c.json());
            return ok(s, 1, "提交成功");
        });
        s.on(SHOP + "stage/apply", c -> {
            s.store.put("shop.stage", c.json());
            return ok(s, null, "申请已提交");
        });
        // His card: sent, it is under review (0); read, it carries his status (passing, failing and expiry are the backend's).
        s.on(SHOP + "user/card", c -> {
            Map<String, Object> user = user(s, c);
            if (user == null) return fail(s, "请先登录");
            if ("POST".equals(c.method)) {
                s.store.put(CARD + user.get("mobile"), s.gson.fromJson(c.body, LinkedHashMap.class));
                user.put("certStatus", 0);
                return ok(s, null, "提交成功");
            }
            @SuppressWarnings("unchecked")
            Map<String, Object> card = (Map<String, Object>) s.store.get(CARD + user.get("mobile"));
            if (card == null) return ok(s, map("certStatus", -1));
            card.put("certStatus", user.get("certStatus"));
            return ok(s, card);
        });
        // A number is free unless another user's sent card holds it.
        s.on(SHOP + "user/checkCertNo", c -> {
            Map<String, Object> user = user(s, c);
            for (Map.Entry<String, Object> e : s.store.entrySet()) {
                if (e.getKey().startsWith(CARD) && (user == null || !e.getKey().equals(CARD + user.get("mobile")))
                        && String.valueOf(((Map<?, ?>) e.getValue()).get("certNo")).equals(c.param("certNo"))) {
                    return fail(s, "该身份证号已被其他用户认证");
                }
            }
            return ok(s, null);
        });
        s.on(SHOP + "share/report", c -> {
            s.store.put("shop.shareReport", c.json());
            return ok(s, null);
        });
        // The shop's OSS bucket on its own host name (PropertyUtils' endpoint): an uploaded object's bytes are kept by its key (res + name).
        s.on(SHOP + "img/*", c -> {
            if (!c.method.equals("PUT")) return new StandInServer.Raw(404, "text/plain", new byte[0]);
            s.store.put("oss." + c.path, c.bytes);
            return new StandInServer.Raw(200, "text/plain", new byte[0]);
        });
        // Its public address (PropertyUtils.getPropertiesOss() + name) gives an uploaded object back.
        s.on(SHOP + "oss/*", c -> {
            String name = c.path.substring((SHOP + "oss/").length());
            byte[] object = (byte[]) s.store.get("oss." + SHOP + name);
            if (object == null) return new StandInServer.Raw(404, "text/plain", new byte[0]);
            String type = URLConnection.guessContentTypeFromName(name);
            return new StandInServer.Raw(200, type != null && type.startsWith("image/") ? type : "image/jpeg", object);
        });
        s.on(ORDER + "order/list", c -> {
            List<Object> list = new ArrayList<>();
            for (Object order : orders(s)) {
                if (String.valueOf(((Map<?, ?>) order).get("type")).equals(c.param("type"))) list.add(order);
            }
            return ok(s, list);
        });
        s.on(ORDER + "order/count", c -> {
            int[] n = new int[4];
            for (Object order : orders(s)) n[(Integer) ((Map<?, ?>) order).get("type")]++;
            return ok(s, map("pendingCount", n[1], "auditCount", n[2], "doneCount", n[3], "totalCount", n[1] + n[2] + n[3]));
        });
        s.on(ORDER + "order/detail", c -> {
            for (Object order : orders(s)) {
                if (String.valueOf(((Map<?, ?>) order).get("id")).equals(c.param("orderId"))) return ok(s, order);
            }
            return fail(s, "订单不存在");
        });
        // A cancelled order is closed (statu 100, 订单关闭) and goes to the after-market tab (type 3).
        s.on(ORDER + "order/cancel", c -> {
            for (Object order : orders(s)) {
                if (String.valueOf(((Map<?, ?>) order).get("id")).equals(c.param("orderId"))) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> closed = (Map<String, Object>) order;
                    closed.put("type", 3);
                    closed.put("statu", 100);
                    closed.put("statuName", "订单关闭");
                }
            }
            return ok(s, "取消成功");
        });
        // A payment order for the channel's SDK (which, here, never pays it).
        s.on(ORDER + "pay/ali", c -> ok(s, payment(s, c, "ali") + "&total_amount=" + c.param("totalFee")));
        s.on(ORDER + "pay/wx", c -> ok(s, map("appid", "wx-standin", "partnerid", "1", "prepayid", payment(s, c, "wx"),
                "noncestr", "n", "timestamp", "0", "sign", "", "wx_package", "Sign=WXPay")));
        s.on(ORDER + "pay/icbc", c -> ok(s, map("interfaceName", "ICBC_WAPB_B2C", "interfaceVersion", "1.0.0.6",
                "tranData", payment(s, c, "icbc"), "merSignMsg", "", "merCert", "")));
    }

    /** A small catalogue: banners, articles, cars, cities, the sell count and the app version. */
    private static void seed(StandInServer s) {
        Map<String, List<Object>> ads = new LinkedHashMap<>();
        ads.put("A", Arrays.asList(ad("a1", "新春购车节"), ad("a2", "二手车低首付")));
        ads.put("B", Collections.singletonList(ad("b1", "分期购车")));
        ads.put("C", Collections.singletonList(ad("c1", "全国联保")));
        ads.put("H", Collections.singletonList(ad("h1", "服务保障")));
        s.store.put("shop.ads", ads);
        s.store.put("shop.sellCount", 12345);
        s.store.put("shop.articles", Arrays.asList(
                article("1", "二手车怎么验车"), article("2", "分期购车须知"), article("3", "卖车前要准备什么")));
        s.store.put("shop.brands", Arrays.asList(map("car_brand_id", "1", "car_brand_name_cn", "大众",
                "car_brand_name_pinyin", "DAZHONG", "car_brand_sort", 1), map("car_brand_id", "2", "car_brand_name_cn", "奥迪",
                "car_brand_name_pinyin", "AODI", "car_brand_sort", 2)));
        s.store.put("shop.cars", Arrays.asList(
                car("c100", "大众", "朗逸 2018款", 85000), car("c101", "丰田", "卡罗拉 2017款", 92000),
                car("c102", "本田", "思域 2019款", 118000)));
        s.store.put("shop.cities", Arrays.asList(
                map("code", "310100", "name", "上海", "pinyin", "shanghai", "hot", true, "lpn", Collections.singletonList("沪")),
                map("code", "110100", "name", "北京", "pinyin", "beijing", "hot", true, "lpn", Collections.singletonList("京"))));
        s.store.put("shop.orders", new ArrayList<>(Arrays.asList(
                order(1, "SO20260101001", 1, 1, "大众 朗逸 2018款"), order(2, "SO20260101002", 2, 5, "丰田 卡罗拉 2017款"),
                order(3, "SO20260101003", 3, 9, "本田 思域 2019款"))));
        s.store.put("shop.version", map("ver_version", "0.0.1", "ver_earliest", "0.0.1"));
        s.store.put("shop.activityEntrance", map("enabled", false, "itemValue", "", "skipUrl", ""));
        s.store.put("shop.launchDialog", map("enabled", false, "itemValue", "", "skipUrl", ""));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, List<Object>> ads(StandInServer s) {
        return (Map<String, List<Object>>) s.store.get("shop.ads");
    }

    /** The signed-in user of a call (by its token), or null. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> user(StandInServer s, StandInServer.Call c) {
        String token = c.headers.get("token");
        return token == null || !token.startsWith(TOKEN) ? null : (Map<String, Object>) s.store.get(USER + token.substring(TOKEN.length()));
    }

    /** Keeps the payment the app asked for and gives its number. */
    private static String payment(StandInServer s, StandInServer.Call c, String channel) {
        s.store.put("shop.payment", map("channel", channel, "orderNo", c.param("orderNo"), "totalFee", c.param("totalFee"),
                "payType", c.param("payType"), "busiType", c.param("busiType")));
        return "pay-" + c.param("orderNo");
    }

    private static List<?> orders(StandInServer s) {
        return (List<?>) s.store.get("shop.orders");
    }

    /** An order of a tab (type 1 unpaid, 2 loan approval, 3 after-market) in a state (statu). */
    private static Object order(int id, String no, int type, int statu, String car) {
        return map("id", id, "orderNo", no, "type", type, "statu", statu, "statuName", "待付款", "carName", car, "carId", "c10" + id,
                "carImg", "", "sellerName", "汇商车服", "actualPrice", 8500000, "markPrice", 8500000, "needPay", 100000,
                "downPay", 100000, "downpayment", 100000, "downEffectLeft", 150, "payType", 1, "createTime", "2026-01-01 10:00:00",
                "createTimeStr", "2026-01-01 10:00");
    }

    private static List<?> cars(StandInServer s, String count) {
        List<?> all = (List<?>) s.store.get("shop.cars");
        int n = count == null ? all.size() : Math.min(all.size(), Integer.parseInt(count));
        return all.subList(0, n);
    }

    private static Object ad(String id, String title) {
        return map("ad_id", id, "ad_title", title, "ad_img", "http://127.0.0.1:18080/shop/img/" + id + ".png",
                "ad_display", "1", "ad_forward", "", "ad_content", title);
    }

    private static Object article(String id, String title) {
        return map("article_id", id, "article_title", title, "article_img", Collections.singletonList("http://127.0.0.1:18080/shop/img/article" + id + ".png"),
                "article_ot", "2026-01-0" + id + " 10:00:00", "article_reader", 100, "article_display", "1");
    }

    private static Object car(String id, String brand, String model, int price) {
        return map("car_id", id, "car_brand_name_cn", brand, "car_model_name", model, "car_detail_name", model,
                "car_price", price, "car_detail_price", price + 10000, "car_mileage", 32000, "car_reg_date", "2018-06-01",
                "car_city", "310100", "car_year_year", 3, "car_img1", "", "car_sn", "SN" + id,
                "car_detail_conf", Collections.singletonList(map("name", "基本参数", "value", Arrays.asList(
                        map("name", "变速箱", "value", "自动"), map("name", "座位数", "value", "5")))),
                "car_img", img(id, 1), "car_imgs", Arrays.asList(img(id, 1), img(id, 2), img(id, 3)));
    }

    private static Object img(String car, int n) {
        return map("car_id", car, "type", "1", "name", "图" + n, "img", "http://127.0.0.1:18080/shop/img/" + car + "_" + n + ".png");
    }

    /** A page of a list; ext carries the total. */
    private static StandInServer.Raw page(StandInServer s, List<?> all, String page, String size) {
        int p = page == null ? 1 : Math.max(1, Integer.parseInt(page));
        int n = size == null ? all.size() : Integer.parseInt(size);
        int from = Math.min(all.size(), (p - 1) * n);
        return answer(s, "S", all.subList(from, Math.min(all.size(), from + n)), null, String.valueOf(all.size()));
    }

    static StandInServer.Raw ok(StandInServer s, Object data) {
        return answer(s, "S", data, null, null);
    }

    static StandInServer.Raw ok(StandInServer s, Object data, String msg) {
        return answer(s, "S", data, new String[]{msg}, null);
    }

    static StandInServer.Raw fail(StandInServer s, String msg) {
        return answer(s, "F", null, new String[]{msg}, null);
    }

    private static StandInServer.Raw answer(StandInServer s, String ret, Object data, String[] msg, String ext) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("header", map("ret", ret, "msg", msg, "err", null));
        envelope.put("data", data);
        envelope.put("ext", ext);
        return new StandInServer.Raw(200, "application/json; charset=utf-8", s.gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }
}
