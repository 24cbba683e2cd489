// Stand-in server endpoints of the video sign part (lib_qualerex): the app's videoCheck calls, the line test payloads, and the video server the Qualerex engine stand-in talks to (login, queues, the agent's call, meetings).
package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class QualerexEndpoints {
    /** The video account the app is given, and the video server (this stand-in). */
    public static final String ACCOUNT = "20000000001";
    public static final String PASSWORD = "video-pw";
    public static final String SERVER = "127.0.0.1:" + StandInServer.PORT;
    public static final String QUEUE = "视频面签";
    /** The face-compare score the server gives (store key), and the threshold it hands out. */
    public static final String SIMILARITY = "qualerex.similarity";
    public static final String THRESHOLD = "80";
    /** The agent who takes waiting users, and the meeting they call in with. */
    public static final String AGENT = "agent-1";
    public static final int MEETING_ID = 80001;
    public static final String MEETING_PSWD = "m-8000";

    private QualerexEndpoints() {
    }

    public static void register(StandInServer s) {
        s.store.put(SIMILARITY, "92");

        s.on("app/videoCheck/videoCheckAccountInfo", call -> {
            Map<String, Object> account = new LinkedHashMap<>();
            account.put("account", ACCOUNT);
            account.put("password", PASSWORD);
            account.put("token", "video-token");
            account.put("url", SERVER);
            account.put("serverUrl", SERVER);
            account.put("queue", QUEUE);
            account.put("videoScoreThreshold", THRESHOLD);
            account.put("netConfig", "{\"app\":{\"up\":{\"best\":300,\"high\":100},"
                    + "\"down\":{\"best\":500,\"high\":200},\"delay\":{\"best\":100,\"high\":300}}}");
            return account;
        });
        s.on("app/videoCheck/logNet", call -> "");
        s.on("app/videoCheck/faceContrast", call -> s.store.get(SIMILARITY));
        s.on("app/videoCheck/saveLiveVideo", call -> {
            s.store.put("qualerex.liveVideo", call.body);
            return "";
        });
        s.on("app/videoCheck/startFace", call -> "");
        s.on("app/videoCheck/videoQueueNotice", call -> "");
        // The meeting's recording, uploaded as a multipart file; it answers the file's address.
        s.on("videoCheck/uploadQualerexVideo/", call -> {
            s.store.put("qualerex.upload", call.query);
            return "http://127.0.0.1:" + StandInServer.PORT + "/res/video/" + call.query.get("os") + ".mp4";
        });
        s.on("speedtest/up", call -> "");
        s.on("speedtest/down", call -> new StandInServer.Raw(200, "application/octet-stream", new byte[512 * 1024]));

        // The video server.
        s.on("qualerex/login", call -> {
            if (!ACCOUNT.equals(call.param("authAcnt")) || !md5(PASSWORD).equals(call.param("authPswd"))) {
                throw new StandInServer.Fail(401, "auth error");
            }
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("usrID", "u-" + call.param("privAcnt"));
            s.store.put("qualerex.user", user.get("usrID"));
            return user;
        });
        s.on("qualerex/logout", call -> {
            s.store.remove("qualerex.user");
            return "";
        });
        s.on("qualerex/queue/init", call -> {
            List<Map<String, Object>> queues = new ArrayList<>();
            queues.add(queue(1, QUEUE));
            queues.add(queue(2, "远程开户"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("queues", queues);
            data.put("serviceQueues", new int[]{1, 2});
            return data;
        });
        s.on("qualerex/queue/start", call -> {
            s.store.put("qualerex.waiting", call.param("usrExtDat"));
            Map<String, Object> place = new LinkedHashMap<>();
            place.put("queID", Integer.parseInt(call.param("queID")));
            place.put("position", 0);
            place.put("queuingTime", 0);
            return place;
        });
        s.on("qualerex/queue/stop", call -> {
            s.store.remove("qualerex.waiting");
            return "";
        });
        // The agent takes the user who waits.
        s.on("qualerex/queue/info", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            if (s.store.remove("qualerex.waiting") != null) {
                Map<String, Object> agentCall = new LinkedHashMap<>();
                agentCall.put("callID", "call-1");
                agentCall.put("peerID", AGENT);
                agentCall.put("meetingID", MEETING_ID);
                agentCall.put("meetingPswd", MEETING_PSWD);
                data.put("call", agentCall);
            }
            return data;
        });
        s.on("qualerex/call/accept", call -> "");
        s.on("qualerex/meeting/enter", call -> {
            if (!String.valueOf(MEETING_ID).equals(call.param("meetID")) || !MEETING_PSWD.equals(call.param("pswd"))) {
                throw new StandInServer.Fail(403, "meeting password error");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("members", new String[]{AGENT});
            return data;
        });
        s.on("qualerex/meeting/exit", call -> "");
    }

    private static Map<String, Object> queue(int id, String name) {
        Map<String, Object> queue = new LinkedHashMap<>();
        queue.put("queID", id);
        queue.put("name", name);
        return queue;
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
