/*
 * Part of the stand-in for the IM SDK (com.netease.nimlib.sdk, whose cloud and native parts can't
 * be had): stands in for the SDK's link to its cloud. Requests go as plain JSON over HTTP to the
 * IM part of the school's stub server (POST http://<jxt.server>/im/<op>, the JSON in form field
 * "json"; answer {"code":200,"data":...} or {"code":n,"msg":...}). While logged in, a worker thread polls the
 * server for events and hands them to the registered observers on the main thread; an incoming
 * chat message may also be shown in the status bar, and a custom notification is sent on as the
 * broadcast <package>.ACTION.RECEIVE_CUSTOM_NOTIFICATION.
 */
package com.netease.nimlib.sdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.MemberChangeAttachment;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Requests queue on one daemon thread, and a Call keeps the epoch it was made in. It posts its
 * answer to the main thread once both the answer and a callback are there, and drops it if init
 * ran since. Login stores account and session, which call adds to every other request, and starts
 * a poll thread bound to a fresh generation. That loop ends when the generation moves (stop, init,
 * another login or a polled status), on code 401 or on interrupt, and other errors retry after 300
 * ms. Observers are called on the main thread from a copy of their list.
 */
public final class ImLink {

    private static final String EXTRA_NOTIFY_CONTENT = "com.netease.nim.EXTRA.NOTIFY_CONTENT";
    private static final String EXTRA_BROADCAST_MSG = "com.netease.nim.EXTRA.BROADCAST_MSG";

    /** Observer kinds. */
    public static final String ONLINE_STATUS = "onlineStatus";
    public static final String RECEIVE_MESSAGE = "receiveMessage";
    public static final String RECENT_CONTACT = "recentContact";
    public static final String SYS_UNREAD = "sysUnread";
    public static final String TEAM_REMOVE = "teamRemove";
    public static final String TEAM_UPDATE = "teamUpdate";

    private static final String DEFAULT_HOST = "127.0.0.1:8080";
    private static final long POLL_MS = 300;
    private static final int NOT_LOGGED_IN = 401;

    private static Context context;
    private static Handler handler;
    private static StatusBarNotificationConfig config;
    private static boolean notificationOn = true;
    private static volatile String account;
    private static volatile String session;
    /** Moved on by init (a new start of the app): work of an earlier start is dropped. */
    private static volatile int epoch;
    /** Moved on whenever polling must stop. */
    private static volatile int generation;
    private static String chattingId;
    private static SessionTypeEnum chattingType;
    private static final Map<String, List<Observer>> observers = new HashMap<String, List<Observer>>();

    private ImLink() {
    }

    /** A failed request: the server's code. */
    private static class Failure extends Exception {
        final int code;

        Failure(int code) {
            this.code = code;
        }
    }

    public interface Parser<T> {
        T parse(JsonElement data);
    }

    /** One connection: requests are sent one after another, their answers come in that order. */
    private static final ExecutorService requests = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "im-request");
            t.setDaemon(true);
            return t;
        }
    });

    /** A request run on the worker thread; its callback runs on the main thread. */
    public static class Call<T> implements AbortableFuture<T> {
        private final int callEpoch = epoch;
        private RequestCallback<T> callback;
        private boolean done;
        private T result;
        private int code;
        private Throwable exception;

        Call(final String op, final JsonObject params, final Parser<T> parser) {
            requests.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        JsonElement data = call(op, params);
                        finish(parser == null ? null : parser.parse(data), 0, null);
                    } catch (Failure f) {
                        finish(null, f.code, null);
                    } catch (Throwable e) {
                        finish(null, 0, e);
                    }
                }
            });
        }

        @Override
        public synchronized void setCallback(RequestCallback<T> callback) {
            this.callback = callback;
            if (done) {
                post();
            }
        }

        private synchronized void finish(T result, int code, Throwable exception) {
            this.result = result;
            this.code = code;
            this.exception = exception;
            this.done = true;
            if (callback != null) {
                post();
            }
        }

        private void post() {
            final RequestCallback<T> cb = callback;
            callback = null;
            mainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (callEpoch != epoch) {
                        return;
                    }
                    if (exception != null) {
                        cb.onException(exception);
                    } else if (code != 0) {
                        cb.onFailed(code);
                    } else {
                        cb.onSuccess(result);
                    }
                }
            });
        }
    }

    // ------------------------------------------------------------------ set-up and state

    static synchronized void init(Context ctx, StatusBarNotificationConfig cfg) {
        epoch++;
        generation++;
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        handler = null;
        config = cfg;
        notificationOn = true;
        account = null;
        session = null;
        chattingId = null;
        chattingType = null;
        observers.clear();
    }

    static void setConfig(StatusBarNotificationConfig cfg) {
        config = cfg;
    }

    static void setNotificationOn(boolean on) {
        notificationOn = on;
    }

    /** The logged-in account, or null. */
    public static String account() {
        return account;
    }

    public static synchronized void setChatting(String id, SessionTypeEnum type) {
        chattingId = id;
        chattingType = type;
    }

    /** Stops polling (the account stays as it is). */
    public static void stop() {
        generation++;
    }

    private static synchronized Handler mainHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static synchronized void observe(String kind, Observer observer, boolean register) {
        List<Observer> list = observers.get(kind);
        if (list == null) {
            list = new ArrayList<Observer>();
            observers.put(kind, list);
        }
        list.remove(observer);
        if (register) {
            list.add(observer);
        }
    }

    @SuppressWarnings("unchecked")
    private static void notifyObservers(String kind, Object event) {
        List<Observer> list;
        synchronized (ImLink.class) {
            list = observers.get(kind) == null ? null : new ArrayList<Observer>(observers.get(kind));
        }
        if (list != null) {
            for (Observer o : list) {
                o.onEvent(event);
            }
        }
    }

    // ------------------------------------------------------------------ requests

    public static <T> Call<T> request(String op, JsonObject params, Parser<T> parser) {
        return new Call<T>(op, params == null ? new JsonObject() : params, parser);
    }

    /** Logs in; on success polling starts. */
    public static Call<LoginInfo> login(final LoginInfo info) {
        JsonObject p = new JsonObject();
        p.addProperty("account", info.getAccount());
        p.addProperty("token", info.getToken());
        return request("login", p, new Parser<LoginInfo>() {
            @Override
            public LoginInfo parse(JsonElement data) {
                account = info.getAccount();
                session = data.getAsJsonObject().get("session").getAsString();
                startPolling();
                return info;
            }
        });
    }

    static JsonElement call(String op, JsonObject params) throws Exception {
        if (!"login".equals(op)) {
            params.addProperty("account", account);
            params.addProperty("session", session);
        }
        String host = System.getProperty("jxt.server", DEFAULT_HOST);
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + host + "/im/" + op).openConnection();
        try {
            c.setConnectTimeout(5000);
            c.setReadTimeout(10000);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = c.getOutputStream();
            out.write(("json=" + URLEncoder.encode(params.toString(), "UTF-8")).getBytes("UTF-8"));
            out.close();
            int http = c.getResponseCode();
            InputStream in = http < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while (in != null && (n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            if (in != null) {
                in.close();
            }
            JsonObject answer = JsonParser.parseString(buf.toString("UTF-8")).getAsJsonObject();
            int code = answer.get("code").getAsInt();
            if (code != 200) {
                throw new Failure(code);
            }
            return answer.get("data");
        } finally {
            c.disconnect();
        }
    }

    // ------------------------------------------------------------------ polling

    private static void startPolling() {
        final int gen = ++generation;
        final int ep = epoch;
        Thread t = new Thread("im-poll") {
            @Override
            public void run() {
                while (gen == generation) {
                    try {
                        final JsonObject events = call("poll", new JsonObject()).getAsJsonObject();
                        if (gen != generation) {
                            break;
                        }
                        final boolean kicked = events.has("status");
                        if (kicked) {
                            generation++;
                            session = null;
                        }
                        mainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (ep == epoch) {
                                    deliver(events);
                                }
                            }
                        });
                    } catch (Failure f) {
                        if (f.code == NOT_LOGGED_IN) {
                            break;
                        }
                    } catch (Exception e) {
                        // the server is away for now: try again
                    }
                    try {
                        Thread.sleep(POLL_MS);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
        };
        t.setDaemon(true);
        t.start();
    }

    private static void deliver(JsonObject events) {
        if (events.has("teamsUpdated")) {
            notifyObservers(TEAM_UPDATE, teams(events.get("teamsUpdated")));
        }
        if (events.has("teamsRemoved")) {
            for (Team team : teams(events.get("teamsRemoved"))) {
                notifyObservers(TEAM_REMOVE, team);
            }
        }
        if (events.has("messages")) {
            List<IMMessage> messages = messages(events.get("messages"));
            for (IMMessage m : messages) {
                if (shouldNotify(m)) {
                    showNotification(m);
                }
            }
            notifyObservers(RECEIVE_MESSAGE, messages);
        }
        if (events.has("recents")) {
            notifyObservers(RECENT_CONTACT, recents(events.get("recents")));
        }
        if (events.has("customs") && context != null) {
            for (JsonElement e : events.getAsJsonArray("customs")) {
                JsonObject o = e.getAsJsonObject();
                CustomNotification n = new CustomNotification(str(o, "sessionId"),
                        SessionTypeEnum.valueOf(str(o, "sessionType")), str(o, "content"));
                Intent intent = new Intent(context.getPackageName() + ".ACTION.RECEIVE_CUSTOM_NOTIFICATION");
                intent.setPackage(context.getPackageName());
                intent.putExtra(EXTRA_BROADCAST_MSG, n);
                context.sendBroadcast(intent);
            }
        }
        if (events.has("sysUnread")) {
            notifyObservers(SYS_UNREAD, events.get("sysUnread").getAsInt());
        }
        if (events.has("status")) {
            notifyObservers(ONLINE_STATUS, StatusCode.valueOf(events.get("status").getAsString()));
        }
    }

    // ------------------------------------------------------------------ chat notifications

    private static boolean shouldNotify(IMMessage m) {
        synchronized (ImLink.class) {
            if (m.getSessionId().equals(chattingId) && m.getSessionType() == chattingType) {
                return false;
            }
        }
        return context != null && notificationOn && config != null && m.getAttachment() == null
                && !m.getFromAccount().equals(account) && !inDownTime();
    }

    private static boolean inDownTime() {
        if (!config.downTimeToggle) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int begin = minutes(config.downTimeBegin);
        int end = minutes(config.downTimeEnd);
        return begin <= end ? (minute >= begin && minute < end) : (minute >= begin || minute < end);
    }

    private static int minutes(String hhmm) {
        String[] p = hhmm.split(":");
        return Integer.parseInt(p[0].trim()) * 60 + Integer.parseInt(p[1].trim());
    }

    private static void showNotification(IMMessage m) {
        Intent intent;
        if (config.notificationEntrance != null) {
            intent = new Intent(context, config.notificationEntrance);
        } else {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        if (intent == null) {
            return;
        }
        intent.putExtra(EXTRA_NOTIFY_CONTENT, m);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int id = (m.getSessionType() + m.getSessionId()).hashCode();
        PendingIntent pi = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        int icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon
                : android.R.drawable.stat_notify_chat;
        Notification n = new Notification.Builder(context)
                .setSmallIcon(icon)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(m.getContent())
                .setTicker(m.getContent())
                .setWhen(m.getTime())
                .setContentIntent(pi)
                .setAutoCancel(true)
                .build();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify("im_message", id, n);
    }

    // ------------------------------------------------------------------ JSON to models

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    public static List<Team> teams(JsonElement data) {
        List<Team> list = new ArrayList<Team>();
        for (JsonElement e : data.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            list.add(new Team(str(o, "id"), str(o, "name")));
        }
        return list;
    }

    public static List<TeamMember> members(JsonElement data) {
        List<TeamMember> list = new ArrayList<TeamMember>();
        for (JsonElement e : data.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            list.add(new TeamMember(str(o, "account"), TeamMemberType.valueOf(str(o, "type")),
                    str(o, "teamNick"), o.get("inTeam").getAsBoolean()));
        }
        return list;
    }

    public static IMMessage message(JsonObject o) {
        MsgAttachment attachment = null;
        if (o.has("attach") && !o.get("attach").isJsonNull()) {
            JsonObject a = o.getAsJsonObject("attach");
            NotificationType type = NotificationType.valueOf(str(a, "type"));
            if (a.has("targets")) {
                ArrayList<String> targets = new ArrayList<String>();
                for (JsonElement t : a.getAsJsonArray("targets")) {
                    targets.add(t.getAsString());
                }
                attachment = new MemberChangeAttachment(type, targets);
            } else {
                attachment = new NotificationAttachment(type);
            }
        }
        return new IMMessage(str(o, "sessionId"), SessionTypeEnum.valueOf(str(o, "sessionType")),
                str(o, "from"), str(o, "content"), o.get("time").getAsLong(), attachment);
    }

    public static List<IMMessage> messages(JsonElement data) {
        List<IMMessage> list = new ArrayList<IMMessage>();
        for (JsonElement e : data.getAsJsonArray()) {
            list.add(message(e.getAsJsonObject()));
        }
        return list;
    }

    public static List<RecentContact> recents(JsonElement data) {
        List<RecentContact> list = new ArrayList<RecentContact>();
        for (JsonElement e : data.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            list.add(new RecentContact(str(o, "contactId"), SessionTypeEnum.valueOf(str(o, "sessionType")),
                    o.get("unread").getAsInt(), str(o, "content"), o.get("time").getAsLong()));
        }
        return list;
    }

    public static JsonArray strings(List<String> list) {
        JsonArray a = new JsonArray();
        for (String s : list) {
            a.add(s);
        }
        return a;
    }
}
