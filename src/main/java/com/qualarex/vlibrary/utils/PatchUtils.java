package com.qualarex.vlibrary.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Builds the JSON Patch (RFC 6902) bodies the PATCH calls send: one "replace" op per key, e.g.
 * [{"op":"replace","path":"/Status","value":"0"}].
 */
public class PatchUtils {

    /**
     * @param keys   the fields to replace
     * @param values their new values, by position; all are sent as strings
     */
    public static String getPatch(String[] keys, String[] values) {
        JsonArray patch = new JsonArray();
        // values needs at least as many entries as keys; extra values are ignored.
        for (int i = 0; i < keys.length; i++) {
            JsonObject op = new JsonObject();
            op.addProperty("op", "replace");
            // The key becomes a path under the root, e.g. Status becomes /Status.
            op.addProperty("path", "/" + keys[i]);
            // A null value is sent as JSON null.
            op.addProperty("value", values[i]);
            patch.add(op);
        }
        return patch.toString();
    }
}
