// Stand-in server endpoints of the message part (com.tellalix.message): the message centre's
// unread summary and the messages of each kind (1 service reminders, 2 activity news, 3 system).
package standin.server;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class MessageEndpoints {

    /** store key: the messages (a List of message maps), seeded in register. */
    public static final String MESSAGES = "messages";

    private MessageEndpoints() {
    }

    public static void register(StandInServer s) {
        List<Map<String, Object>> messages = new ArrayList<>();
        messages.add(message(1, 1, "还款提醒", "您本期应还款3,256.00元，请于5月10日前存入还款卡", null, 0, "2019-05-05 10:00"));
        messages.add(message(2, 1, "审核通过", "您的贷款申请已审核通过，请留意放款通知", null, 1, "2019-05-03 09:30"));
        messages.add(message(3, 2, "你的专享优惠福利来啦", "为了给各位车主带来最实惠的礼物，我们精心挑选了100款最常用的车品，快来看看吧",
                "msg/activity1.png", 0, "2019-05-05 10:00"));
        messages.add(message(4, 3, "系统升级通知", "系统将于5月6日凌晨2:00至4:00升级维护", null, 1, "2019-05-04 18:00"));
        s.store.put(MESSAGES, messages);

        // The body the app sends is the kind itself (a bare number); {"smsType": n} is read too.
        s.on("sms/smsCenterList", call -> {
            JsonElement json = call.json();
            String type = json != null && json.isJsonPrimitive() ? json.getAsString() : call.param("smsType");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> m : messages(s)) {
                if (String.valueOf(m.get("smsType")).equals(type)) {
                    list.add(m);
                }
            }
            return list;
        });
        // One entry per kind, in the order of the message tab: unread count and the latest message.
        s.on("sms/smsCenter", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (int type = 1; type <= 3; type++) {
                int unread = 0;
                Map<String, Object> latest = null;
                for (Map<String, Object> m : messages(s)) {
                    if ((int) m.get("smsType") == type) {
                        unread += (int) m.get("smsStatus") == 0 ? 1 : 0;
                        if (latest == null || ((String) m.get("publishTime")).compareTo((String) latest.get("publishTime")) > 0) {
                            latest = m;
                        }
                    }
                }
                list.add(CarEndpoints.map("smsType", type, "smsCount", unread,
                        "publishTime", latest == null ? null : latest.get("publishTime"),
                        "smsDescribe", latest == null ? null : latest.get("smsTitle")));
            }
            return list;
        });
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> messages(StandInServer s) {
        return (List<Map<String, Object>>) s.store.get(MESSAGES);
    }

    private static Map<String, Object> message(int id, int type, String title, String text, String image,
                                               int status, String time) {
        return CarEndpoints.map("id", String.valueOf(id), "smsType", type, "smsTitle", title, "smsDescribe", text,
                "smsImage", image, "smsStatus", status, "publishTime", time);
    }
}
