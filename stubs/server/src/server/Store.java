// Part of the replacement server (see Server.java): its in-memory store. At start it loads stubs/server/seed.json,
// the catalogue that no screen of the app creates; everything else (accounts, codes, uploads...) comes from requests.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class Store {
    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    /** Uploaded files by name, served back under /media/. */
    public final Map<String, byte[]> media = new HashMap<>();
    private int nextId = 1000;

    static Store load() throws Exception {
        Store store = new Store();
        String seed = new String(Files.readAllBytes(Paths.get(System.getProperty("stubs.seed", "stubs/server/seed.json"))), StandardCharsets.UTF_8);
        JSONObject data = new JSONObject(seed);
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String name = keys.next();
            JSONArray rows = data.getJSONArray(name);
            for (int i = 0; i < rows.length(); i++) store.table(name).add(rows.getJSONObject(i));
        }
        return store;
    }

    public List<JSONObject> table(String name) {
        List<JSONObject> rows = tables.get(name);
        if (rows == null) tables.put(name, rows = new ArrayList<>());
        return rows;
    }

    /** Adds the row with a new numeric id (kept if it has one) and returns it. */
    public JSONObject insert(String table, JSONObject row) throws Exception {
        if (!row.has("id")) row.put("id", nextId());
        table(table).add(row);
        return row;
    }

    public int nextId() {
        return nextId++;
    }

    /** The row whose `key` equals value (compared as text), or null. */
    public JSONObject find(String table, String key, Object value) {
        for (JSONObject row : table(table))
            if (String.valueOf(value).equals(row.optString(key, null))) return row;
        return null;
    }

    public List<JSONObject> where(String table, String key, Object value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : table(table))
            if (String.valueOf(value).equals(row.optString(key, null))) out.add(row);
        return out;
    }

    public boolean delete(String table, String key, Object value) {
        return table(table).removeIf(row -> String.valueOf(value).equals(row.optString(key, null)));
    }

    JSONObject userByToken(String authorization) {
        if (authorization == null || !authorization.startsWith("Token ")) return null;
        return find("accounts", "key", authorization.substring(6).trim());
    }

    /** Keeps an upload and returns the address it is served back at. */
    public String saveMedia(byte[] content, String fileName) {
        String ext = fileName != null && fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "";
        String name = nextId() + ext;
        media.put(name, content);
        return "https://www.api-server.example/media/" + name;
    }
}
