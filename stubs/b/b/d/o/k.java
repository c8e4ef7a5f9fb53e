package b.b.d.o;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the cloud document database, under the short name the app calls: a small working
 * replacement kept in memory. Each collection keeps its documents as field maps in the order they
 * were added. A write applies at once, so a later query sees it, as the real client's local cache
 * does. Objects become field maps and back through Gson; whole numbers come back as Long and
 * other numbers as Double.
 */
public class k {

    private static final k INSTANCE = new k();
    /**
     * Gson as built here leaves out null fields and writes a Date as text. The real client keeps a
     * null field and stores a Date as a timestamp.
     */
    static final Gson GSON = new Gson();

    final Map<String, LinkedHashMap<String, Map<String, Object>>> collections = new LinkedHashMap<>();
    m settings;
    boolean offline;

    /** The one database instance. */
    public static k f() {
        return INSTANCE;
    }

    /** Applies the client settings. */
    public void a(m settings) {
        this.settings = settings;
    }

    /** The collection at this path. */
    public e a(String path) {
        return new e(this, path);
    }

    /** Empties every collection and goes back online; a run calls it before filling the store. */
    public void clear() {
        collections.clear();
        offline = false;
    }

    /** While offline, every query fails as it does when the server can't be reached. */
    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    LinkedHashMap<String, Map<String, Object>> documents(String path) {
        return collections.computeIfAbsent(path, p -> new LinkedHashMap<>());
    }

    static Map<String, Object> toFields(Object object) {
        @SuppressWarnings("unchecked")
        Map<String, Object> fields = (Map<String, Object>) toValue(GSON.toJsonTree(object));
        return fields;
    }

    private static Object toValue(JsonElement element) {
        if (element.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : ((JsonObject) element).entrySet()) {
                map.put(entry.getKey(), toValue(entry.getValue()));
            }
            return map;
        }
        if (element.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : (JsonArray) element) {
                list.add(toValue(item));
            }
            return list;
        }
        if (element.isJsonNull()) {
            return null;
        }
        JsonPrimitive primitive = (JsonPrimitive) element;
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isString()) {
            return primitive.getAsString();
        }
        BigDecimal number = primitive.getAsBigDecimal();
        Number raw = primitive.getAsNumber();
        boolean whole = !(raw instanceof Double || raw instanceof Float) && number.scale() <= 0;
        return whole ? (Object) number.longValueExact() : (Object) number.doubleValue();
    }
}
