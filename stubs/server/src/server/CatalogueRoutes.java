// Part of the replacement server (see Server.java): the catalogue, computed from the seed tables. The home feed (1),
// the activity cases (1919 ticker, 1920 paged list), the category tree (103), the category lists (72, 102, 104,
// 109, 119, 122, 130) and the items of a category (70, 105, 106, 110, 119, 122, 130), and the video search (70).
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public final class CatalogueRoutes {
    /** How many items each home section shows (its grid has two columns). */
    private static final int HOME_SECTION = 4;

    static void register() {
        Server.route("request_app_index", r -> homeFeed());
        // The home ticker: the newest cases, {"status", "results"}.
        Server.route("recruit_home_act_list", r -> {
            List<JSONObject> cases = Server.newestFirst(Server.store.table("cases"));
            return new JSONObject().put("status", 0).put("results", new JSONArray(cases.subList(0, Math.min(5, cases.size()))));
        });
        // The case list pages by limit/offset, and its "count" is the number of cases in this page
        // (the screen asks for more while a full page came back).
        Server.route("recruit_act_list", r -> {
            JSONArray page = Server.page(r, Server.store.table("cases"), 10).getJSONArray("results");
            return new JSONObject().put("status", "0").put("count", page.length()).put("results", page);
        });
        Server.route("request_video_list", r -> {
            String typeId = firstId(r);
            if (typeId != null) return pageOf(r, "video_types", "videos");
            String search = searchTerm(r.rawQuery);
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject video : Server.store.table("videos")) {
                if (search != null && !video.getString("title").contains(search)) continue;
                if (r.query.containsKey("level") && !r.query.get("level").equals(video.optString("level"))) continue;
                found.add(video);
            }
            return new JSONArray(found);
        });
        // "0/" asks for every video category.
        Server.route("request_video_types", r -> new JSONArray(Server.store.table("video_types")));
        Server.route("request_music_title", r -> new JSONArray(Server.store.table("audio_types")));
        Server.route("request_music_list_by_type", r -> pageOf(r, "audio_types", "audios"));
        Server.route("request_data_type", r -> new JSONArray(Server.store.table("document_types")));
        Server.route("request_datas_by_type", r -> {
            if (documentSubType(firstId(r)) == null) return Server.status(404, "Not found.");
            JSONArray datas = new JSONArray();
            for (JSONObject d : Server.store.where("documents", "type", firstId(r)))
                datas.put(new JSONObject().put("id", d.getString("id")).put("title", d.getString("title"))
                        .put("permission", d.getInt("permission")).put("play_num", d.getInt("play_num")));
            return datas;
        });
        Server.route("request_tool_type", r -> new JSONArray(Server.store.table("tool_types")));
        Server.route("request_tool_data_by_id", r -> Server.store.find("tool_types", "id", firstId(r)) == null
                ? Server.status(404, "Not found.") : new JSONArray(Server.store.where("tools", "type", firstId(r))));
        // Without an id these three list their categories; with a category id, a page of its items.
        categoryOrItems("request_community_type", "community_types", "communities");
        categoryOrItems("request_toker_type", "toker_types", "tokers");
        categoryOrItems("request_line_type", "line_types", "lines");
        // The category tree: one row per kind of content that has categories.
        Server.route("request_sort_class", r -> {
            JSONArray classes = new JSONArray();
            sortClass(classes, "视频", "VIDEO", 1, "video_types");
            sortClass(classes, "资料", "DATA", 2, "document_types");
            sortClass(classes, "音频", "AUDIO", 3, "audio_types");
            sortClass(classes, "工具", "TOOLS", 4, "tool_types");
            sortClass(classes, "社区", "COMMUNITY", 5, "community_types");
            sortClass(classes, "拓客", "TOKER", 6, "toker_types");
            sortClass(classes, "线下课", "CLASS", 7, "line_types");
            return classes;
        });
    }

    private static void categoryOrItems(String request, String types, String items) {
        Server.route(request, r -> {
            String typeId = firstId(r);
            return typeId == null ? new JSONArray(Server.store.table(types)) : pageOf(r, types, items);
        });
    }

    /** A page of the items of the category in the path; a category that does not exist is not found. */
    private static Object pageOf(Server.Request r, String types, String items) throws Exception {
        String typeId = firstId(r);
        if (Server.store.find(types, "id", typeId) == null) return Server.status(404, "Not found.");
        return Server.page(r, Server.store.where(items, "type", typeId), 10);
    }

    /** A document sub-category (the next_type of a document category), or null. */
    private static JSONObject documentSubType(String id) throws Exception {
        for (JSONObject type : Server.store.table("document_types")) {
            JSONArray next = type.optJSONArray("next_type");
            for (int i = 0; next != null && i < next.length(); i++)
                if (next.getJSONObject(i).getString("id").equals(id)) return next.getJSONObject(i);
        }
        return null;
    }

    /** The first non-empty path segment after the route (MoreLineActivity joins its id with one more "/"). */
    private static String firstId(Server.Request r) {
        for (String segment : r.rest) if (!segment.isEmpty()) return segment;
        return null;
    }

    /** The search term: SearchActivity sends it Base64-encoded and not URL-encoded, so it is read from the raw query. */
    private static String searchTerm(String rawQuery) throws Exception {
        if (rawQuery == null) return null;
        for (String pair : rawQuery.split("&")) {
            if (!pair.startsWith("search=")) continue;
            String value = URLDecoder.decode(pair.substring(7).replace("+", "%2B"), "UTF-8");
            return new String(Base64.getMimeDecoder().decode(value), StandardCharsets.UTF_8).trim();
        }
        return null;
    }

    private static JSONArray newest(String table) {
        List<JSONObject> rows = Server.newestFirst(Server.store.table(table));
        return new JSONArray(rows.subList(0, Math.min(HOME_SECTION, rows.size())));
    }

    static JSONObject homeFeed() throws Exception {
        JSONObject feed = new JSONObject();
        feed.put("scroll", new JSONArray(Server.store.table("banners")));
        List<JSONObject> titles = Server.store.table("home_titles");
        feed.put("title", titles.isEmpty() ? new JSONObject() : titles.get(0));
        // "latest": the newest item of each kind; pages (toker, community, offline class) carry their link in "extras".
        JSONArray latest = new JSONArray();
        latestOf(latest, "video", "videos", "img_url");
        latestOf(latest, "audio", "audios", "img_url");
        latestOf(latest, "data", "documents", "image_url");
        latestOf(latest, "tk", "tokers", "image_url");
        latestOf(latest, "cmy", "communities", "image_url");
        latestOf(latest, "class", "lines", "image_url");
        feed.put("latest", latest);
        feed.put("video", newest("videos"));
        feed.put("audio", newest("audios"));
        feed.put("data", newest("documents"));
        feed.put("cmy", newest("communities"));
        feed.put("tkinfo", newest("tokers"));
        feed.put("class", newest("lines"));
        return feed;
    }

    private static void latestOf(JSONArray latest, String type, String table, String imageKey) throws Exception {
        List<JSONObject> rows = Server.newestFirst(Server.store.table(table));
        if (rows.isEmpty()) return;
        JSONObject item = rows.get(0);
        latest.put(new JSONObject().put("type", type).put("id", item.getString("id")).put("title", item.getString("title"))
                .put("image_url", item.getString(imageKey)).put("permission", item.optInt("permission"))
                .put("extras", item.optString("path")));
    }

    /** One category of the sort tab, its sub-categories from the *_types table; left out while it has none. */
    private static void sortClass(JSONArray classes, String name, String english, int type, String table) throws Exception {
        if (Server.store.table(table).isEmpty()) return;
        JSONArray subTypes = new JSONArray();
        for (JSONObject t : Server.store.table(table))
            subTypes.put(new JSONObject().put("id", t.getString("id")).put("name", t.getString("name")).put("level", 2)
                    .put("image_url", t.getString("icon_url")).put("icon_url", t.getString("icon_url"))
                    .put("icon_checked_url", t.getString("icon_checked_url"))
                    .put("next_type", t.optJSONArray("next_type") == null ? new JSONArray() : t.getJSONArray("next_type")));
        classes.put(new JSONObject().put("name", name).put("type", type).put("misc_desc", english)
                .put("image_url", "https://cdn.example/img/sort" + type + ".png").put("column", 3).put("sub_type", subTypes));
    }
}
