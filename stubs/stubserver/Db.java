/*
 * Part of the stand-in for the app's REST server (see StubServer): the in-memory data, as tables of
 * Gson JsonObject records seeded from seed.json.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** Tables of records plus small helpers to read, find, count and build JSON. */
class Db {
    final Map<String, List<JsonObject>> tables = new HashMap<>();
    JsonObject update;
    private int seq = 10000;

    Db() {
        try (Reader r = new InputStreamReader(Db.class.getResourceAsStream("/stubserver/seed.json"), StandardCharsets.UTF_8)) {
            JsonObject seed = new JsonParser().parse(r).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                if (e.getValue().isJsonArray()) {
                    List<JsonObject> list = new ArrayList<>();
                    for (JsonElement x : e.getValue().getAsJsonArray()) list.add(x.getAsJsonObject());
                    tables.put(e.getKey(), list);
                }
            }
            update = seed.getAsJsonObject("update");
        } catch (Exception e) {
            throw new IllegalStateException("seed.json not readable", e);
        }
    }

    List<JsonObject> t(String name) {
        List<JsonObject> l = tables.get(name);
        if (l == null) tables.put(name, l = new ArrayList<>());
        return l;
    }

    synchronized int nid() {
        return ++seq;
    }

    /** Records of the table whose fields equal the given values (pairs of field name and value). */
    List<JsonObject> all(String table, String... kv) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : t(table)) if (match(o, kv)) out.add(o);
        return out;
    }

    JsonObject one(String table, String... kv) {
        for (JsonObject o : t(table)) if (match(o, kv)) return o;
        return null;
    }

    int count(String table, String... kv) {
        return all(table, kv).size();
    }

    void remove(String table, String... kv) {
        for (Iterator<JsonObject> it = t(table).iterator(); it.hasNext(); ) if (match(it.next(), kv)) it.remove();
    }

    static boolean match(JsonObject o, String... kv) {
        for (int i = 0; i < kv.length; i += 2) if (!s(o, kv[i]).equals(kv[i + 1])) return false;
        return true;
    }

    /** Field as text; "" when absent or null. Whole numbers print without ".0". */
    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return "";
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) {
            double d = e.getAsDouble();
            if (d == Math.rint(d) && Math.abs(d) < 1e15) return String.valueOf((long) d);
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Field as text or null when absent. */
    static String sn(JsonObject o, String k) {
        String v = s(o, k);
        return v.isEmpty() ? null : v;
    }

    static long l(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return 0;
        try {
            return (long) e.getAsDouble();
        } catch (NumberFormatException x) {
            return 0;
        }
    }

    static boolean bool(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && e.isJsonPrimitive() && e.getAsBoolean();
    }

    /** Builds an object from name/value pairs; values may be JsonElement, String, Number, Boolean or null. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof List) {
            JsonArray a = new JsonArray();
            for (Object x : (List<?>) v) a.add(el(x));
            return a;
        }
        return new JsonPrimitive(v.toString());
    }

    /** A shallow copy of the record with only the named fields. */
    static JsonObject pick(JsonObject src, String... names) {
        JsonObject o = new JsonObject();
        for (String n : names) o.add(n, src.has(n) ? src.get(n) : JsonNull.INSTANCE);
        return o;
    }

    /** A deep copy (JsonElement.deepCopy is not public in every Gson version). */
    static JsonObject copy(JsonObject src) {
        return new JsonParser().parse(src.toString()).getAsJsonObject();
    }

    /** Sorts newest first by the given long field. */
    static List<JsonObject> newest(List<JsonObject> l, final String field) {
        Collections.sort(l, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(l(b, field), l(a, field));
            }
        });
        return l;
    }
}
