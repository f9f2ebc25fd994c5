/*
 * Part of the stand-in for the app's REST server (see StubServer): one parsed request.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Method, path segments caught by "*" in the route, query, JSON body (or raw bytes for uploads). */
class Req {
    final String method;
    final List<String> params = new ArrayList<>();
    final Map<String, String> query = new HashMap<>();
    JsonObject body = new JsonObject();
    final byte[] raw;

    Req(String method, String rawQuery, byte[] raw) {
        this.method = method;
        this.raw = raw;
        if (rawQuery != null) {
            for (String kv : rawQuery.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) query.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
                else if (!kv.isEmpty()) query.put(dec(kv), "");
            }
        }
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            body = new JsonParser().parse(text).getAsJsonObject();
        } else if (text.contains("=") && !text.startsWith("--")) { // form fields, in case the body is not JSON
            for (String kv : text.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) body.addProperty(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
            }
        }
    }

    static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Query value, "" when absent. */
    String q(String k) {
        String v = query.get(k);
        return v == null ? "" : v;
    }

    /** Body value as text, "" when absent or null. */
    String b(String k) {
        JsonElement e = body.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The i-th path segment matched by "*". */
    String p(int i) {
        return params.get(i);
    }

    int num(String v, int def) {
        try {
            return (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** One page of the list by the pageNum (1-based) and pageSize of the query, else of the body. */
    <T> List<T> page(List<T> all) {
        int size = num(query.containsKey("pageSize") ? q("pageSize") : b("pageSize"), 20);
        int num = num(query.containsKey("pageNum") ? q("pageNum") : b("pageNum"), 1);
        int from = Math.max(0, (num - 1) * size);
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }
}
