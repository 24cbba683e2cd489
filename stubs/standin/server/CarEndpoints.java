// Stand-in server endpoints of the car part (com.tellalix.car): the brand/series/model catalogue,
// hot brands, model search, and the reads of the "apply" chain (real name, bank cards, auto-repay).
package standin.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CarEndpoints {

    /** store key + user id: the real-name status (1 = done) that the real-name part keeps. */
    public static final String REAL_NAME = "realName/";
    /** store key + user id: the user's bank cards (a List of card maps) that the bank part keeps. */
    public static final String BANK_CARDS = "bankCards/";
    /** store key + user id: whether the user has signed the auto-repayment agreement (Boolean). */
    public static final String AUTO_REPAYMENT = "autoRepayment/";

    private CarEndpoints() {
    }

    // brand id, name, icon
    private static final Object[][] BRANDS = {
            {1, "奥迪", "icon/audi.png"},
            {2, "宝马", "icon/bmw.png"},
            {3, "奔驰", "icon/benz.png"},
            {4, "本田", "icon/honda.png"},
            {5, "大众", "icon/vw.png"},
            {6, "丰田", "icon/toyota.png"},
            {7, "Jeep", "icon/jeep.png"},
    };
    // series id, brand id, name, maker
    private static final Object[][] SERIES = {
            {11, 1, "奥迪A4L", "一汽奥迪"},
            {12, 1, "奥迪Q5L", "一汽奥迪"},
            {21, 2, "宝马3系", "华晨宝马"},
            {22, 2, "宝马X3", "华晨宝马"},
            {31, 3, "奔驰C级", "北京奔驰"},
            {41, 4, "雅阁", "广汽本田"},
            {51, 5, "帕萨特", "上汽大众"},
            {61, 6, "凯美瑞", "广汽丰田"},
            {71, 7, "自由光", "广汽菲克"},
    };
    // model id, series id, name
    private static final Object[][] MODELS = {
            {111, 11, "2020款 奥迪A4L 40 TFSI 时尚动感型"},
            {112, 11, "2020款 奥迪A4L 45 TFSI quattro 臻选动感型"},
            {121, 12, "2021款 奥迪Q5L 40 TFSI 荣享进取型"},
            {211, 21, "2020款 宝马325Li M运动套装"},
            {212, 21, "2020款 宝马330Li xDrive M运动曜夜套装"},
            {221, 22, "2021款 宝马X3 xDrive28i 豪华套装"},
            {311, 31, "2021款 奔驰C 260 L 运动版"},
            {411, 41, "2021款 雅阁 260TURBO 精英版"},
            {511, 51, "2020款 帕萨特 330TSI 精英版"},
            {611, 61, "2021款 凯美瑞 2.0G 豪华版"},
            {711, 71, "2021款 自由光 2.0T 四驱探索版"},
    };

    public static void register(StandInServer s) {
        s.on("car/carBrand", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Object[] b : BRANDS) {
                list.add(map("carBrandId", b[0], "carBrandName", b[1], "icon", b[2]));
            }
            return list;
        });
        s.on("car/carSeries", call -> {
            int brand = Integer.parseInt(call.param("carBrandId"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Object[] x : SERIES) {
                if ((int) x[1] == brand) {
                    list.add(map("carModelId", x[0], "carModelName", x[2], "carMarkerName", x[3],
                            "carBrandId", x[1], "icon", "series/" + x[0] + ".png"));
                }
            }
            return list;
        });
        s.on("car/carModel", call -> {
            int series = Integer.parseInt(call.param("carSeries"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Object[] m : MODELS) {
                if ((int) m[1] == series) {
                    list.add(model(m));
                }
            }
            return list;
        });
        s.on("car/getHotBrand", call -> {
            List<Map<String, Object>> one = new ArrayList<>();
            List<Map<String, Object>> two = new ArrayList<>();
            for (int i = 0; i < BRANDS.length; i++) {
                Object[] b = BRANDS[i];
                one.add(map("carBrandId", b[0], "carBrandName", b[1], "icon", b[2], "hotOrder", String.valueOf(i + 1)));
                if (i < 3) {
                    two.add(map("carBrandId", b[0], "carBrandName", b[1], "backImg", "hot/" + b[0] + ".png",
                            "hotOrder", String.valueOf(i + 1)));
                }
            }
            return map("hotBrandOne", one, "hotBrandTwo", two);
        });
        s.on("car/searchCarModel", call -> {
            String name = call.param("carModelName");
            int page = Integer.parseInt(call.param("pageNum"));
            int size = Integer.parseInt(call.param("pageSize"));
            List<Map<String, Object>> found = new ArrayList<>();
            for (Object[] m : MODELS) {
                if (name != null && ((String) m[2]).contains(name)) {
                    found.add(model(m));
                }
            }
            int from = Math.min(found.size(), (page - 1) * size);
            int to = Math.min(found.size(), from + size);
            return map("data", new ArrayList<>(found.subList(from, to)), "totalCount", found.size());
        });
        s.on("real/name/getInfo", call -> {
            Object status = s.store.get(REAL_NAME + call.param("userid"));
            return map("status", status == null ? 0 : status);
        });
        s.on("bankCard/cardList", call -> {
            Object cards = s.store.get(BANK_CARDS + FinanceAccountEndpoints.user(s, call));
            String type = call.param("cardType");
            List<Object> list = new ArrayList<>();
            for (Object card : cards instanceof List ? (List<?>) cards : Collections.emptyList()) {
                Object cardType = card instanceof Map ? ((Map<?, ?>) card).get("cardType") : null;
                if (type == null || type.equals(String.valueOf(cardType))) {
                    list.add(card);
                }
            }
            return list;
        });
        s.on("bankCard/autoRepayment", call ->
                map("isAutoRepayment", Boolean.TRUE.equals(s.store.get(AUTO_REPAYMENT + FinanceAccountEndpoints.user(s, call)))));
    }

    private static Map<String, Object> model(Object[] m) {
        return map("carDetailId", m[0], "carDetailName", m[2], "carModelId", m[1]);
    }

    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }
}
