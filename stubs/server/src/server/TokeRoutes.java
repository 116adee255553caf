// Part of the replacement server (see Server.java): the shop owner's tools (拓客, requests 161-190). The hub (161,
// banner and tool grid from the seed), the store (176, 177) with its linking page (/toke/link/), the points
// settings (175), points items (166, 167, 179, 180) with their redemptions (172) and holders (181, 182), the
// image library (173, 174, seed), project types (162-164), projects (165, 170, 171, 183, 184), their sign-ups
// (168), templates (169, 178, seed), the cut-price tool (185-190; tools and music from the seed) and its sign-ups.
// Everything is kept per owner (the account of the token). Redemptions, point logs and sign-ups come from the
// shop's customers through web pages, not this app: tests add them with the add* methods below.
// Prices are kept in hundredths (fen), times as yyyy-MM-dd'T'HH:mm:ss; a time or a project price sent as the
// app shows it ("2030-05-01 10:00", "12.5") is read into those forms.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TokeRoutes {
    private static final String SITE = "https://www.shop-portal.example";
    private static final String UTC = "yyyy-MM-dd'T'HH:mm:ss";

    static void register() {
        // 161: the hub's banner and tool grid.
        Server.route("toke_home_list", r -> {
            Object no = refuse(r, false);
            if (no != null) return no;
            return Server.ok(new JSONObject().put("header", Server.store.table("toke_banners").get(0).getString("image_url"))
                    .put("body", new JSONArray(Server.store.table("toke_home_tools"))));
        });
        // 176: status 10 (with the linking page) until the account is linked, 4 without a store, else the store.
        Server.route("toke_get_store_info", r -> {
            Object no = refuse(r, false);
            if (no != null) return no;
            if (!r.user.optBoolean("toke_linked")) return new JSONObject().put("status", 10).put("detail", SITE + "/toke/link/");
            JSONObject shop = Server.store.find("toke_shops", "owner", owner(r));
            if (shop == null) return new JSONObject().put("status", 4).put("detail", "当前无店铺");
            JSONObject settings = Server.store.find("toke_point_settings", "owner", owner(r));
            return Server.ok(new JSONObject(shop.toString()).put("point_setting", settings == null ? 0 : 1));
        });
        Server.route("toke_update_store", gated(r -> {
            String title = r.arg("title"), content = r.arg("content"), address = r.arg("address");
            if (empty(title) || empty(content) || empty(address)) return Server.fail("店铺名、介绍和地址不能为空");
            String image = image(r, r.arg("image")), bg = image(r, r.arg("bg_image"));
            if (image == null || bg == null) return Server.fail("店铺标志和背景图不能为空");
            JSONObject shop = Server.store.find("toke_shops", "owner", owner(r));
            if (shop == null) shop = Server.store.insert("toke_shops", new JSONObject().put("owner", owner(r)));
            shop.put("title", title).put("content", content).put("address", address)
                    .put("image", r.arg("image")).put("image_url", image).put("bg_image", r.arg("bg_image")).put("bg_url", bg);
            page(shop, "shop", "<p>" + esc(content) + "</p><p>地址：" + esc(address) + "</p>");
            shop.put("shop_url", shop.getString("preview_url"));
            return Server.ok(shop);
        }));
        // 175: the points settings.
        Server.route("toke_point_max_setting", gated(r -> {
            JSONObject settings = Server.store.find("toke_point_settings", "owner", owner(r));
            if ("POST".equals(r.method)) {
                if (shopOf(r) == null) return Server.fail("请先装修店铺");
                int times = Server.parse(r.arg("max_times"), -1), points = Server.parse(r.arg("max_points"), -1);
                if (times <= 0 || points <= 0) return Server.fail("转发次数和积分必须是正整数");
                if (settings == null) settings = Server.store.insert("toke_point_settings", new JSONObject().put("owner", owner(r)));
                settings.put("max_times", times).put("max_points", points);
            }
            return Server.ok(new JSONObject().put("max_times", settings == null ? 0 : settings.getInt("max_times"))
                    .put("max_points", settings == null ? 0 : settings.getInt("max_points")));
        }));

        // Points items: the list (166), shelve/delete (167), create (179), one item and its update (180).
        Server.route("toke_point_list", gated(r -> list(r, Server.newestFirst(mine(r, "toke_points")), 10)));
        Server.route("toke_points_operate", gated(r -> {
            JSONObject item = own(r, "toke_points", id(r));
            if (item == null) return Server.fail("积分商品不存在");
            if ("shelve".equals(r.query.get("method"))) return Server.ok(item.put("shelve", "true".equals(r.arg("shelve"))));
            if ("delete".equals(r.query.get("method"))) {
                Server.store.table("toke_points").remove(item);
                return Server.ok("删除成功");
            }
            return Server.fail("未知操作");
        }));
        Server.route("toke_create_point", gated(r -> {
            if (shopOf(r) == null) return Server.fail("请先装修店铺");
            if (Server.store.find("toke_point_settings", "owner", owner(r)) == null) return Server.fail("请先设置积分规则");
            return savePoint(r, new JSONObject().put("owner", owner(r)).put("shelve", false).put("create_time", now()), true);
        }));
        Server.route("toke_update_point", gated(r -> {
            JSONObject item = own(r, "toke_points", id(r));
            if (item == null) return Server.fail("积分商品不存在");
            if (!"POST".equals(r.method)) return Server.ok(item);
            if (!"update".equals(r.query.get("method"))) return Server.fail("未知操作");
            return savePoint(r, item, false);
        }));
        // 172: GET /{item} the redemptions of one item (by phone with q); POST /{redemption} marks it redeemed.
        Server.route("toke_exchange_user_list", gated(r -> {
            if ("POST".equals(r.method)) {
                JSONObject exchange = Server.store.find("toke_exchanges", "id", id(r));
                if (exchange == null || !owner(r).equals(exchange.getString("owner"))) return Server.fail("兑换记录不存在");
                if (!exchange.getBoolean("valid")) return Server.fail("已经兑换过了");
                return Server.ok(exchange.put("valid", false));
            }
            if (own(r, "toke_points", id(r)) == null) return Server.fail("积分商品不存在");
            String q = r.query.get("q");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject e : Server.newestFirst(Server.store.where("toke_exchanges", "point", id(r))))
                if (q == null || e.getString("person_phone").contains(q)) rows.add(e);
            return list(r, rows, q == null ? 15 : rows.size());
        }));
        // 181: the holders of my points (by phone with q); 182: one holder's log.
        Server.route("toke_points_history_list", gated(r -> {
            Map<String, JSONObject> holders = new LinkedHashMap<>();
            for (JSONObject log : mine(r, "toke_point_logs")) {
                JSONObject h = holders.get(log.getString("user"));
                if (h == null) holders.put(log.getString("user"), h = new JSONObject().put("user", log.getString("user"))
                        .put("nick", log.getString("nick")).put("phone", log.getString("phone")).put("points", 0));
                h.put("points", h.getInt("points") + log.getInt("amount"));
            }
            String q = r.query.get("q");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject h : holders.values()) if (empty(q) || h.getString("phone").contains(q)) rows.add(h);
            return list(r, rows, 20);
        }));
        Server.route("toke_points_detail_list", gated(r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject log : Server.newestFirst(mine(r, "toke_point_logs"))) if (log.getString("user").equals(id(r))) rows.add(log);
            return list(r, rows, 20);
        }));

        // The image library: tabs (173) and one tab's images (174).
        Server.route("toke_image_template_tab", gated(r ->
                new JSONObject().put("status", 0).put("results", new JSONArray(Server.store.table("toke_image_tabs")))));
        Server.route("toke_image_template_list", gated(r ->
                list(r, Server.store.where("toke_images", "type_id", r.query.get("type_id")), 16)));

        // Project types: list and create (162), update/delete (163), a type's projects (164).
        Server.route("toke_project_type", gated(r -> {
            if ("POST".equals(r.method)) return saveType(r, new JSONObject().put("owner", owner(r)), true);
            List<JSONObject> types = mine(r, "toke_types");
            Collections.sort(types, (a, b) -> Integer.compare(b.optInt("priority"), a.optInt("priority")));
            return list(r, types, Math.max(1, types.size()));
        }));
        Server.route("toke_project_type_update", gated(r -> {
            JSONObject type = own(r, "toke_types", id(r));
            if (type == null) return Server.fail("类型不存在");
            if ("update".equals(r.query.get("method"))) return saveType(r, type, false);
            if ("delete".equals(r.query.get("method"))) {
                Server.store.table("toke_types").remove(type);
                return Server.ok("删除成功");
            }
            return Server.fail("未知操作");
        }));
        Server.route("toke_type_inner_list", gated(r -> {
            if (own(r, "toke_types", id(r)) == null) return Server.fail("类型不存在");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject p : Server.newestFirst(mine(r, "toke_projects"))) if (p.getString("product_type").equals(id(r))) rows.add(project(p));
            return list(r, rows, 10);
        }));
        // Projects: the library (170), shelve/delete (165 and 171 alike), create (183), one and its update (184).
        Server.route("toke_project_library", gated(r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject p : Server.newestFirst(mine(r, "toke_projects"))) rows.add(project(p));
            return list(r, rows, 10);
        }));
        Server.route("toke_project_operate", gated(TokeRoutes::operateProject));
        Server.route("toke_projects_item_operate", gated(TokeRoutes::operateProject));
        Server.route("toke_project_create", gated(r -> {
            if (shopOf(r) == null) return Server.fail("请先装修店铺");
            return saveProject(r, new JSONObject().put("owner", owner(r)).put("shelve", false).put("create_time", now()), true);
        }));
        Server.route("toke_project_update", gated(r -> {
            JSONObject p = own(r, "toke_projects", id(r));
            if (p == null) return Server.fail("项目不存在");
            if (!"POST".equals(r.method)) return Server.ok(project(p));
            if (!"update".equals(r.query.get("method"))) return Server.fail("未知操作");
            return saveProject(r, p, false);
        }));
        // 168: my projects with their sign-up counts; with /{project}, its people.
        Server.route("toke_sign_manager", gated(r -> {
            if (id(r) == null) {
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject p : Server.newestFirst(mine(r, "toke_projects"))) rows.add(project(p));
                return list(r, rows, 10);
            }
            if (own(r, "toke_projects", id(r)) == null) return Server.fail("项目不存在");
            return list(r, Server.newestFirst(Server.store.where("toke_signups", "project", id(r))), 15);
        }));
        // Templates (169, seed) and copying one into one of my types (178).
        Server.route("toke_project_template", gated(r -> list(r, Server.store.table("toke_templates"), 10)));
        Server.route("toke_add_template", gated(r -> {
            JSONObject template = Server.store.find("toke_templates", "id", r.arg("p_id"));
            JSONObject type = own(r, "toke_types", r.arg("pt_id"));
            if (template == null || type == null) return Server.fail("模板或类型不存在");
            if (shopOf(r) == null) return Server.fail("请先装修店铺");
            JSONObject p = Server.store.insert("toke_projects", new JSONObject(template.toString()).put("id", String.valueOf(Server.store.nextId()))
                    .put("owner", owner(r)).put("product_type", type.getString("id")).put("shelve", false).put("create_time", now()));
            page(p, "project", p.getString("content"));
            return Server.ok(project(p));
        }));

        // The cut-price tool: tools (188), music (190), my activities (185, of one tool with tool_id), create (186), one/update/delete (187).
        Server.route("toke_tool_list", gated(r -> new JSONObject().put("status", 0).put("results", new JSONArray(Server.store.table("toke_tools")))));
        Server.route("tool_cut_music_list", gated(r -> new JSONObject().put("status", 0).put("results", new JSONArray(Server.store.table("toke_music")))));
        Server.route("tool_cut_inner_list", gated(r -> {
            List<JSONObject> cuts = mine(r, "toke_cuts");
            String tool = r.query.get("tool_id");
            if (!empty(tool)) cuts.removeIf(c -> !tool.equals(c.optString("tool_id")));
            return list(r, Server.newestFirst(cuts), 10);
        }));
        Server.route("tool_cut_item_create", gated(r ->
                saveCut(r, new JSONObject().put("id", Server.store.nextId()).put("owner", owner(r)).put("shelve", true).put("create_time", now()), true)));
        Server.route("tool_cut_item_edit", gated(r -> {
            JSONObject cut = own(r, "toke_cuts", id(r));
            if (cut == null) return Server.fail("活动不存在");
            if (!"POST".equals(r.method)) return Server.ok(cut);
            if ("delete".equals(r.query.get("method"))) {
                Server.store.table("toke_cuts").remove(cut);
                return Server.ok("删除成功");
            }
            if (!"update".equals(r.query.get("method"))) return Server.fail("未知操作");
            return saveCut(r, cut, false);
        }));
        // 189: GET /{cut} its sign-ups (q: phone or name); POST /{cut} with the sign-up's id marks it exchanged.
        Server.route("tool_cut_sign_list", gated(r -> {
            if (own(r, "toke_cuts", id(r)) == null) return Server.fail("活动不存在");
            if ("POST".equals(r.method)) {
                JSONObject sign = Server.store.find("toke_cut_signs", "id", r.arg("id"));
                if (sign == null || !sign.getString("cut").equals(id(r))) return Server.fail("报名记录不存在");
                if (sign.getBoolean("has_consume")) return Server.fail("已经兑换过了");
                return Server.ok(sign.put("has_consume", true).put("last_mod_time", now()));
            }
            String q = r.query.get("q");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject s : Server.newestFirst(Server.store.where("toke_cut_signs", "cut", id(r))))
                if (empty(q) || s.getString("phone").contains(q) || s.getString("name").contains(q)) rows.add(s);
            return list(r, rows, 20);
        }));

        // The page 176 sends an unlinked account to: it links the account whose phone and password are posted.
        Server.routePath("/toke/link/", r -> {
            String text = "<form method=\"post\" action=\"/toke/link/\"><input name=\"username\"/><input name=\"password\" type=\"password\"/>"
                    + "<input type=\"submit\" value=\"关联\"/></form>";
            if ("POST".equals(r.method)) {
                JSONObject account = Server.store.find("accounts", "phone", r.arg("username"));
                boolean ok = account != null && account.getString("password").equals(md5(String.valueOf(r.arg("password"))));
                if (ok) account.put("toke_linked", true);
                text = ok ? "<p>关联成功</p>" : "<p>帐号或密码错误</p>" + text;
            }
            return new Server.Reply(200, "<html><head><meta charset=\"utf-8\"><title>关联店铺</title></head><body>" + text + "</body></html>",
                    "text/html; charset=utf-8");
        });
        // The preview and share pages: /toke/page/{shop|point|project|cut|template}/{id}/.
        Server.routePath("/toke/page/", r -> {
            JSONObject row = Server.store.find("toke_" + r.restAt(0) + "s", "id", r.restAt(1));
            return row == null ? Server.status(404, "Not found.") : new Server.Reply(200, row.getString("preview_html"), "text/html; charset=utf-8");
        });
        // The seed's pictures (banner, tool icons, library, templates): a small plain picture per name.
        Server.routePath("/toke/img/", r -> new Server.Reply(200, Server.png(64, 40, r.restAt(0).hashCode() & 0xFFFFFF), "image/png"));
    }

    // What the shop's customers do through web pages; tests add it here.

    /** A customer's redemption of a points item, not yet handed out. */
    public static JSONObject addExchange(String pointId, String name, String phone) throws Exception {
        JSONObject item = Server.store.find("toke_points", "id", pointId);
        return Server.store.insert("toke_exchanges", new JSONObject().put("id", Server.store.nextId()).put("point", pointId)
                .put("owner", item.getString("owner")).put("title", item.getString("title")).put("points", item.getInt("points"))
                .put("get_image_url", item.getString("image_url")).put("person_name", name).put("person_phone", phone)
                .put("person_address", "").put("code", String.valueOf(Server.store.nextId())).put("create_time", now()).put("valid", true));
    }

    /** A line of a customer's points log at the owner's shop (amount may be negative for points spent). */
    public static JSONObject addPointLog(String owner, String customer, String nick, String phone, String type, String title, int amount) throws Exception {
        return Server.store.insert("toke_point_logs", new JSONObject().put("owner", owner).put("user", customer).put("nick", nick)
                .put("phone", phone).put("get_in_type_display", type).put("title", title).put("amount", amount).put("create_time", now()));
    }

    /** A customer's sign-up for a project. */
    public static JSONObject addSignup(String projectId, String name, String phone) throws Exception {
        return Server.store.insert("toke_signups", new JSONObject().put("project", projectId).put("name", name).put("phone", phone).put("create_time", now()));
    }

    /** A customer's sign-up for a cut-price activity, having cut the price down to realPrice (fen). */
    public static JSONObject addCutSign(String cutId, String name, String phone, int realPrice) throws Exception {
        String id = String.valueOf(Server.store.nextId());
        return Server.store.insert("toke_cut_signs", new JSONObject().put("id", id).put("cut", cutId).put("name", name).put("phone", phone)
                .put("real_price", realPrice).put("price_discount", String.valueOf(realPrice)).put("has_consume", false)
                .put("slug", id).put("absolute_url", SITE + "/toke/cut/sign/" + id + "/").put("last_mod_time", now()));
    }

    // Saving what the screens send.

    private static Object savePoint(Server.Request r, JSONObject item, boolean create) throws Exception {
        String title = r.arg("title"), content = r.arg("content"), image = image(r, r.arg("image"));
        int points = Server.parse(r.arg("points"), 0), inventory = Server.parse(r.arg("inventory"), Integer.MIN_VALUE);
        if (empty(title) || empty(content)) return Server.fail("商品名称和介绍不能为空");
        if (points <= 0) return Server.fail("所需积分必须是正整数");
        if (inventory == Integer.MIN_VALUE) return Server.fail("库存必须是整数");
        if (image == null) return Server.fail("商品图片不能为空");
        item.put("title", title).put("points", points).put("inventory", inventory < 0 ? -1 : inventory).put("content", content)
                .put("image", r.arg("image")).put("image_url", image);
        if (create) Server.store.insert("toke_points", item.put("id", String.valueOf(Server.store.nextId())));
        page(item, "point", "<p>所需积分：" + points + "</p><p>" + esc(content) + "</p>");
        return Server.ok(item);
    }

    private static Object saveType(Server.Request r, JSONObject type, boolean create) throws Exception {
        String name = r.arg("name");
        int priority = Server.parse(r.arg("priority"), Integer.MIN_VALUE);
        if (empty(name)) return Server.fail("类型名称不能为空");
        if (priority == Integer.MIN_VALUE) return Server.fail("排序必须是整数");
        type.put("name", name).put("priority", priority);
        if (create) Server.store.insert("toke_types", type.put("id", String.valueOf(Server.store.nextId())));
        return Server.ok(type);
    }

    private static Object saveProject(Server.Request r, JSONObject p, boolean create) throws Exception {
        String title = r.arg("title"), desc = r.arg("desc"), address = r.arg("address");
        String start = utc(r.arg("start_time")), end = utc(r.arg("end_time"));
        String image = image(r, r.arg("image")), qr = image(r, r.arg("qr_image"));
        Integer price = fen(r.arg("price"));
        int inventory = count(r.arg("inventory")), fake = count(r.arg("unreal_num")), points = count(r.arg("points")), priority = count(r.arg("priority"));
        if (own(r, "toke_types", r.arg("product_type")) == null) return Server.fail("请选择活动类型");
        if (empty(title) || empty(desc) || empty(address)) return Server.fail("标题、简介和地址不能为空");
        if (start == null || end == null || start.compareTo(end) > 0) return Server.fail("请选择正确的开始和结束时间");
        if (price == null || price < 0) return Server.fail("价格格式不正确");
        if (inventory < 0 || fake < 0 || points < 0 || priority < 0) return Server.fail("人数、积分和排序必须是整数");
        if (image == null || qr == null) return Server.fail("封面和二维码图片不能为空");
        p.put("title", title).put("product_type", r.arg("product_type")).put("desc", desc).put("address", address)
                .put("start_time", start).put("end_time", end).put("price", price).put("inventory", inventory).put("unreal_num", fake)
                .put("points", points).put("priority", priority).put("image", r.arg("image")).put("image_url", image)
                .put("qr_image", r.arg("qr_image")).put("qr_url", qr).put("qr_image_url", qr).put("content", String.valueOf(r.arg("content")));
        if (create) Server.store.insert("toke_projects", p.put("id", String.valueOf(Server.store.nextId())));
        page(p, "project", p.getString("content"));
        return Server.ok(project(p));
    }

    private static Object operateProject(Server.Request r) throws Exception {
        JSONObject p = own(r, "toke_projects", id(r));
        if (p == null) return Server.fail("项目不存在");
        if ("shelve".equals(r.query.get("method"))) return Server.ok(project(p.put("shelve", "true".equals(r.arg("shelve")))));
        if ("delete".equals(r.query.get("method"))) {
            Server.store.table("toke_projects").remove(p);
            return Server.ok("删除成功");
        }
        return Server.fail("未知操作");
    }

    private static Object saveCut(Server.Request r, JSONObject cut, boolean create) throws Exception {
        String title = r.arg("title"), start = utc(r.arg("activity_created_time")), end = utc(r.arg("activity_expired_time"));
        int max = count(r.arg("dse_price_max")), min = count(r.arg("dse_price_min")), low = count(r.arg("price_discount"));
        int original = count(r.arg("price_original")), space = count(r.arg("dse_time")), stock = count(r.arg("plate0_count"));
        String image = image(r, r.arg("plate0_image"));
        JSONObject music = empty(r.arg("music")) ? null : Server.store.find("toke_music", "id", r.arg("music"));
        if (empty(title)) return Server.fail("标题不能为空");
        if (start == null || end == null || start.compareTo(end) > 0) return Server.fail("请选择正确的开始和结束时间");
        if (max < 0 || min < 0 || low < 0 || original <= 0 || space < 0 || stock < 0) return Server.fail("价格、间隔和库存必须是数字");
        if (min > max) return Server.fail("最少砍价不能大于最多砍价");
        if (low > original) return Server.fail("底价不能高于原价");
        if (image == null) return Server.fail("奖品图片不能为空");
        if (empty(r.arg("plate3_phone")) || empty(r.arg("plate4_desc"))) return Server.fail("联系方式和活动详情不能为空");
        if (!empty(r.arg("music")) && music == null) return Server.fail("背景音乐不存在");
        if (create && !empty(r.arg("tool_id"))) {
            if (Server.store.find("toke_tools", "id", r.arg("tool_id")) == null) return Server.fail("工具不存在");
            cut.put("tool_id", r.arg("tool_id"));
        }
        cut.put("title", title).put("activity_created_time", start).put("activity_expired_time", end)
                .put("dse_price_max", max).put("dse_price_min", min).put("price_discount", low).put("price_original", original)
                .put("dse_time", space).put("plate0_count", stock).put("plate0_image", r.arg("plate0_image")).put("plate0_image_url", image)
                .put("plate0_desc", String.valueOf(r.arg("plate0_desc"))).put("desc", String.valueOf(r.arg("plate0_desc")))
                .put("plate1_desc", String.valueOf(r.arg("plate1_desc"))).put("plate2_desc", String.valueOf(r.arg("plate2_desc")))
                .put("plate3_phone", r.arg("plate3_phone")).put("plate4_desc", r.arg("plate4_desc"))
                .put("music_detail", music == null ? JSONObject.NULL : music);
        if (create) Server.store.insert("toke_cuts", cut);
        page(cut, "cut", "<p>原价" + original / 100.0 + "元，最低" + low / 100.0 + "元</p>" + r.arg("plate4_desc"));
        cut.put("absolute_url", cut.getString("preview_url"));
        return Server.ok(cut);
    }

    // Shared parts.

    /** Every route but the hub's two needs a VIP; all need a logged-in tkb account. */
    private static Object refuse(Server.Request r, boolean vip) throws Exception {
        if (r.user == null) return Server.status(401, "身份认证信息未提供。");
        if (!r.user.optBoolean("tkb")) return Server.fail("当前帐号未开通拓客");
        if (vip && !r.user.optBoolean("vip")) return Server.fail("学妹会员才能进行此操作");
        if (vip && !r.user.optBoolean("toke_linked")) return Server.fail("请先关联店铺帐号");
        return null;
    }

    private static Server.Route gated(Server.Route route) {
        return r -> {
            Object no = refuse(r, true);
            return no != null ? no : route.handle(r);
        };
    }

    private static String owner(Server.Request r) throws Exception {
        return r.user.getString("user");
    }

    /** The id the caller appends ("/api/name/" + "/" + id, so the first segment may be empty). */
    private static String id(Server.Request r) {
        for (String segment : r.rest) if (!segment.isEmpty()) return segment;
        return null;
    }

    private static JSONObject shopOf(Server.Request r) throws Exception {
        return Server.store.find("toke_shops", "owner", owner(r));
    }

    private static List<JSONObject> mine(Server.Request r, String table) throws Exception {
        return Server.store.where(table, "owner", owner(r));
    }

    private static JSONObject own(Server.Request r, String table, String id) throws Exception {
        JSONObject row = id == null ? null : Server.store.find(table, "id", id);
        return row != null && owner(r).equals(row.optString("owner")) ? row : null;
    }

    private static JSONObject list(Server.Request r, List<JSONObject> rows, int limit) throws Exception {
        return Server.page(r, rows, limit).put("status", 0);
    }

    /** A project as the screens read it: its type's name, sale (sign-ups) and begun/expired by now. */
    private static JSONObject project(JSONObject p) throws Exception {
        JSONObject type = Server.store.find("toke_types", "id", p.optString("product_type"));
        String now = now();
        return new JSONObject(p.toString()).put("product_type_name", type == null ? "" : type.getString("name"))
                .put("sale", Server.store.where("toke_signups", "project", p.getString("id")).size())
                .put("is_begined", p.getString("start_time").compareTo(now) <= 0).put("is_expired", p.getString("end_time").compareTo(now) < 0);
    }

    /** The address of an image name: one of this account's uploads, or a library or template picture. */
    private static String image(Server.Request r, String name) throws Exception {
        if (empty(name)) return null;
        JSONObject upload = Server.store.find("uploads", "name", name);
        if (upload != null && owner(r).equals(upload.optString("user"))) return upload.getString("url");
        JSONObject library = Server.store.find("toke_images", "name", name);
        if (library != null) return library.getString("image_url");
        for (JSONObject t : Server.store.table("toke_templates")) {
            if (name.equals(t.getString("image"))) return t.getString("image_url");
            if (name.equals(t.getString("qr_image"))) return t.getString("qr_url");
        }
        return null;
    }

    /** Sets the row's preview page (shown by WebShareActivity) and the address it is served at. */
    private static void page(JSONObject row, String kind, String body) throws Exception {
        row.put("preview_url", SITE + "/toke/page/" + kind + "/" + row.get("id") + "/");
        row.put("preview_html", "<html><head><meta charset=\"utf-8\"></head><body><h1>" + esc(row.getString("title")) + "</h1>" + body + "</body></html>");
    }

    /** A time as the app shows it (yyyy-MM-dd HH:mm) or as the server keeps it, in the server's form; else null. */
    private static String utc(String time) {
        if (empty(time)) return null;
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm", UTC}) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern);
                format.setLenient(false);
                return new SimpleDateFormat(UTC).format(format.parse(time.trim()));
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    private static String now() {
        return new SimpleDateFormat(UTC).format(new Date());
    }

    /** Yuan as typed ("12.5") in fen (1250); empty is 0; not a number is null. */
    private static Integer fen(String yuan) {
        if (empty(yuan)) return 0;
        try {
            return new BigDecimal(yuan.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).intValueExact();
        } catch (Exception e) {
            return null;
        }
    }

    /** A whole number as typed; empty is 0; not a number is -1. */
    private static int count(String number) {
        return empty(number) ? 0 : Server.parse(number, -1);
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String esc(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) hex.append(String.format("%02x", b));
        return hex.toString();
    }
}
