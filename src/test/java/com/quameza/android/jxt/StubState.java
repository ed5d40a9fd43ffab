package com.quameza.android.jxt;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Reads and writes the stub server's state through the school side's generic ops
 * (POST /admin/get and /admin/set with a dotted path, e.g. "money.accounts.0.balance").
 */
public class StubState {

    public static JsonElement get(String path) {
        return call("get", "{\"path\":\"" + path + "\"}");
    }

    public static void set(String path, String jsonValue) {
        call("set", "{\"path\":\"" + path + "\",\"value\":" + jsonValue + "}");
    }

    /**
     * Adds n copies of the list's first entry, the i-th with id 100 + i and a time i seconds before
     * now; returns the list as it is stored.
     */
    public static JsonArray addCopies(String path, int n, String idField, String timeField) {
        JsonArray all = get(path).getAsJsonArray();
        for (int i = 0; i < n; i++) {
            JsonObject o = all.get(0).getAsJsonObject().deepCopy();
            o.addProperty(idField, 100 + i);
            o.addProperty(timeField, System.currentTimeMillis() - i * 1000L);
            all.add(o);
        }
        set(path, all.toString());
        return all;
    }

    /** POST /admin/&lt;op&gt; with a JSON body; returns the answer's returnObject, and fails unless it is HTTP 200. */
    public static JsonElement call(String op, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + System.getProperty("jxt.server") + "/admin/" + op)
                    .openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = c.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            InputStream in = c.getInputStream();
            String answer = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            in.close();
            c.disconnect();
            return JsonParser.parseString(answer).getAsJsonObject().get("returnObject");
        } catch (Exception e) {
            throw new RuntimeException("admin/" + op + " failed", e);
        }
    }
}
