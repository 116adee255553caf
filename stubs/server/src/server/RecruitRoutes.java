// Part of the replacement server (see Server.java): recruiting. The catalogue of the wizard comes from the seed
// (templates 1907, music 1901, welfare tags 1900, position categories 1902 and their texts); positions (1904-1906),
// pages (1908-1910, 1913), uploads, applicants (1911, 1912, 1914, 1915, the signup count) and staff with their
// forwards (1916-1918) belong to the signed-in user. Applicants and staff arrive through the back end's own pages,
// not through the app: the seed's recruit_seed_applicants / recruit_seed_staff are attached to a page when it is
// created (tests may also add rows to recruit_signups / recruit_staff / recruit_forwards).
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;


/**
 * Serves the recruiting routes from the shared store. Each signed-in route answers a missing user
 * with 401 and reaches rows only through the owner check in mine or staffMember. A page refers to
 * its positions by a comma-separated id string: ids splits it, positionsOf resolves it in order,
 * and the delete and copy routes rewrite it. So positions must exist before a page that lists them
 * can pass pageRefusal. Replies are copies of rows with owner removed. Forwards are filtered by
 * within on create_time strings written by time, and newestFirst orders by those strings, then by
 * numeric id.
 */
public final class RecruitRoutes {
    private static final String MEDIA = "https://www.api-server.example/media/";
    private static final String PAGE_URL = "https://www.recruit-app.example/recruit/html/job/";
    private static final long DAY = 24L * 3600 * 1000;
    /** What a page must hold, with the refusal for each (the wizard's own checks). */
    private static final String[][] REQUIRED = {{"template", "请选择模板"}, {"music", "请选择背景音乐"},
            {"title", "机构名称不能为空"}, {"desc", "机构介绍不能为空"}, {"ad_string", "宣传广告不能为空"},
            {"logo", "请上传店铺头像"}, {"image", "请上传图片"}, {"welfare", "请选择福利"}, {"position_id", "请添加职位"},
            {"phone_master", "请输入手机号"}, {"name_master", "请输入姓名"}, {"qr_image", "请上传二维码"},
            {"address_master", "请选择地址"}, {"address_slave", "请输入详细地址"}};
    private static final String[] PAGE_FIELDS = {"template", "music", "ad_string", "title", "desc", "logo", "image",
            "welfare", "position_id", "phone_master", "name_master", "phone_slave", "name_slave", "qr_image",
            "address_master", "address_slave", "content"};

    static void register() {
        // The wizard's catalogue.
        Server.route("recruit_temp_list", r -> new JSONArray(Server.store.table("recruit_templates")));
        Server.route("recruit_music_list", r -> Server.ok(new JSONArray(Server.store.table("recruit_music"))));
        Server.route("recruit_welfare_list", r -> new JSONArray(Server.store.table("recruit_welfare")));
        Server.route("recruit_job_list", r -> {
            JSONArray types = new JSONArray();
            for (JSONObject type : Server.store.table("recruit_position_types")) {
                JSONArray positions = new JSONArray(), all = type.getJSONArray("position");
                for (int i = 0; i < all.length(); i++)
                    positions.put(new JSONObject().put("id", all.getJSONObject(i).getString("id")).put("name", all.getJSONObject(i).getString("name")));
                types.put(new JSONObject().put("id", type.getString("id")).put("name", type.getString("name")).put("position", positions));
            }
            return types;
        });
        Server.routePath("/recruit/api/position/template/", r -> {
            for (JSONObject type : Server.store.table("recruit_position_types"))
                for (int i = 0; i < type.getJSONArray("position").length(); i++)
                    if (type.getJSONArray("position").getJSONObject(i).getString("id").equals(r.restAt(0)))
                        return Server.ok(type.getJSONArray("position").getJSONObject(i));
            return Server.fail("暂无该职位信息");
        });
        Server.routePath("/recruit/api/upload/image", r -> {
            if (r.user == null) return unauthorized();
            byte[] file = r.files.get("file");
            if (file == null || file.length == 0) return Server.fail("请选择图片");
            String url = Server.store.saveMedia(file, r.fileNames.get("file"));
            return new JSONObject().put("status", 0).put("detail", "上传成功").put("url", url)
                    .put("name", url.substring(MEDIA.length()));
        });

        // Positions: made one by one in the wizard, tied to a page by its position_id list.
        Server.route("recruit_add_job_info", r -> {
            if (r.user == null) return unauthorized();
            String refused = positionRefusal(r);
            if (refused != null) return Server.fail(refused);
            JSONObject position = insert("recruit_positions", new JSONObject().put("owner", owner(r)));
            return Server.ok(positionReply(setPosition(position, r)));
        });
        Server.route("recruit_get_job_info", r -> {
            if (r.user == null) return unauthorized();
            JSONObject position = mine("recruit_positions", id(r), r);
            if (position == null) return Server.status(404, "Not found.");
            if ("PUT".equals(r.method)) {
                String refused = positionRefusal(r);
                if (refused != null) return Server.status(400, refused);
                setPosition(position, r);
            }
            return positionReply(position);
        });
        Server.route("recruit_dele_job", r -> {
            if (r.user == null) return unauthorized();
            JSONObject position = mine("recruit_positions", id(r), r);
            if (position == null) return Server.status(404, "Not found.");
            for (JSONObject page : Server.store.where("recruit_pages", "owner", owner(r))) {
                List<String> ids = ids(page.optString("position_id"));
                if (ids.contains(position.getString("id")) && ids.size() == 1)
                    return Server.status(400, "招聘页面至少要有一个职位");
            }
            for (JSONObject page : Server.store.where("recruit_pages", "owner", owner(r))) {
                List<String> ids = ids(page.optString("position_id"));
                ids.remove(position.getString("id"));
                page.put("position_id", String.join(",", ids));
            }
            Server.store.delete("recruit_positions", "id", position.getString("id"));
            return Server.ok("删除成功");
        });
        // The positions of one page, in the page's order.
        Server.routePath("/recruit/api/rct/position/create", r -> {
            if (r.user == null) return unauthorized();
            JSONObject page = mine("recruit_pages", r.query.get("product"), r);
            if (page == null) return Server.fail("招聘页面不存在");
            return Server.ok(positionsOf(page));
        });

        // Pages: list and create (1908); read, edit, delete (1910); shelve toggle (1909); copy (1913).
        Server.route("recruit_add_job_data", r -> {
            if (r.user == null) return unauthorized();
            if ("POST".equals(r.method)) {
                if (!r.user.optBoolean("vip")) return Server.fail("学妹会员才能进行此操作");
                String refused = pageRefusal(r);
                if (refused != null) return Server.fail(refused);
                return Server.ok(pageReply(createPage(owner(r), setPage(new JSONObject(), r))));
            }
            JSONArray pages = new JSONArray();
            for (JSONObject page : newestFirst(Server.store.where("recruit_pages", "owner", owner(r)))) pages.put(pageReply(page));
            return pages;
        });
        Server.route("recruit_operate", r -> {
            if (r.user == null) return unauthorized();
            JSONObject page = mine("recruit_pages", id(r), r);
            if (page == null) return Server.status(404, "Not found.");
            if ("GET".equals(r.method)) return Server.ok(pageReply(page));
            if (!r.user.optBoolean("vip")) return Server.status(403, "学妹会员才能进行此操作");
            if ("DELETE".equals(r.method)) {
                for (String positionId : ids(page.optString("position_id"))) Server.store.delete("recruit_positions", "id", positionId);
                Server.store.delete("recruit_signups", "page", page.getString("id"));
                Server.store.delete("recruit_pages", "id", page.getString("id"));
                return Server.ok("删除成功");
            }
            String refused = pageRefusal(r);
            if (refused != null) return Server.status(400, refused);
            return pageReply(setPage(page, r));
        });
        Server.route("recruit_shelve_updown", r -> {
            if (r.user == null) return unauthorized();
            JSONObject page = mine("recruit_pages", id(r), r);
            if (page == null) return Server.fail("招聘页面不存在");
            if (!r.user.optBoolean("vip")) return Server.fail("学妹会员才能进行此操作");
            page.put("shelve", !page.getBoolean("shelve"));
            return Server.ok(page.getBoolean("shelve") ? "已上架" : "已下架");
        });
        Server.route("recruit_copy_job", r -> {
            if (r.user == null) return unauthorized();
            JSONObject page = mine("recruit_pages", id(r), r);
            if (page == null) return Server.fail("招聘页面不存在");
            if (!r.user.optBoolean("vip")) return Server.fail("学妹会员才能进行此操作");
            JSONObject copy = new JSONObject(page.toString());
            List<String> positionIds = new ArrayList<>();
            for (String positionId : ids(page.optString("position_id"))) {
                JSONObject position = new JSONObject(Server.store.find("recruit_positions", "id", positionId).toString());
                positionIds.add(insert("recruit_positions", position).getString("id"));
            }
            copy.put("position_id", String.join(",", positionIds)).put("shelve", false).put("view_count", "0")
                    .put("create_time", time(System.currentTimeMillis()));
            return Server.ok(pageReply(insert("recruit_pages", copy)));
        });
        // The invitation a shop owner shares with the staff (the apply page and its thumb).
        Server.routePath("/recruit/html/apply/", r -> {
            JSONObject owner = Server.store.find("accounts", "user", r.restAt(0));
            if (owner == null) return Server.status(404, "Not found.");
            return new Server.Reply(200, "<html><body><h1>加入" + escape(owner.getString("nick")) + "的招聘团队</h1></body></html>",
                    "text/html; charset=utf-8");
        });
        Server.routePath("/app_logo.png", r -> new Server.Reply(200, logo(), "image/png"));
        // The public page a share or a preview opens; a visit that is not a preview counts as a view.
        Server.routePath("/recruit/html/job/", r -> {
            JSONObject page = Server.store.find("recruit_pages", "id", r.restAt(0));
            if (page == null || !page.getBoolean("shelve")) return Server.status(404, "Not found.");
            if (!r.query.containsKey("preview"))
                page.put("view_count", String.valueOf(Server.parse(page.optString("view_count"), 0) + 1));
            StringBuilder html = new StringBuilder("<html><body><h1>").append(escape(page.getString("title")))
                    .append("</h1><p>").append(escape(page.getString("desc"))).append("</p><ul>");
            JSONArray positions = positionsOf(page);
            for (int i = 0; i < positions.length(); i++) html.append("<li>").append(escape(positions.getJSONObject(i).getString("name"))).append("</li>");
            html.append("</ul><p>").append(escape(page.getString("name_master"))).append(" ")
                    .append(escape(page.getString("phone_master"))).append("</p>").append(page.optString("content")).append("</body></html>");
            return new Server.Reply(200, html.toString(), "text/html; charset=utf-8");
        });

        // Applicants.
        Server.routePath("/recruit/api/signup/count", r -> {
            if (r.user == null) return unauthorized();
            int unread = 0;
            for (JSONObject signup : Server.store.where("recruit_signups", "owner", owner(r)))
                if (!signup.getBoolean("read")) unread++;
            return Server.ok(unread);
        });
        // My pages that have applicants; "message" marks those with unread ones.
        Server.route("recruit_store_msg_list", r -> {
            if (r.user == null) return unauthorized();
            JSONArray pages = new JSONArray();
            for (JSONObject page : newestFirst(Server.store.where("recruit_pages", "owner", owner(r)))) {
                List<JSONObject> signups = Server.store.where("recruit_signups", "page", page.getString("id"));
                if (signups.isEmpty()) continue;
                boolean unread = false;
                for (JSONObject signup : signups) unread |= !signup.getBoolean("read");
                pages.put(new JSONObject().put("id", page.getString("id")).put("title", page.getString("title"))
                        .put("create_time", page.getString("create_time")).put("message", unread));
            }
            return pages;
        });
        Server.route("recruit_store_msg_detail_list", r -> {
            if (r.user == null) return unauthorized();
            JSONObject page = mine("recruit_pages", id(r), r);
            if (page == null) return Server.status(404, "Not found.");
            JSONArray signups = new JSONArray();
            for (JSONObject s : newestFirst(Server.store.where("recruit_signups", "page", page.getString("id"))))
                signups.put(new JSONObject().put("name", s.getString("name")).put("position_name", s.getString("position_name"))
                        .put("phone", s.getString("phone")).put("create_time", s.getString("create_time")));
            return signups;
        });
        Server.route("recruit_job_msg_read", r -> {
            if (r.user == null) return unauthorized();
            JSONObject page = mine("recruit_pages", id(r), r);
            if (page == null) return Server.fail("招聘页面不存在");
            for (JSONObject signup : Server.store.where("recruit_signups", "page", page.getString("id"))) signup.put("read", true);
            return Server.ok("已读");
        });
        Server.route("recruit_job_msg_dele", r -> {
            if (r.user == null) return unauthorized();
            JSONObject page = mine("recruit_pages", id(r), r);
            if (page == null) return Server.status(404, "Not found.");
            Server.store.delete("recruit_signups", "page", page.getString("id"));
            return Server.ok("删除成功");
        });

        // Staff and their forwards.
        Server.route("recruit_job_zhuanfa_list", r -> {
            if (r.user == null) return unauthorized();
            JSONArray staff = new JSONArray();
            long now = System.currentTimeMillis();
            for (JSONObject member : Server.store.where("recruit_staff", "owner", owner(r))) {
                List<JSONObject> forwards = Server.store.where("recruit_forwards", "employee", member.getString("employee_id"));
                staff.put(new JSONObject().put("employee_id", member.getString("employee_id")).put("name", member.getString("name"))
                        .put("image_url", member.getString("image_url")).put("count", String.valueOf(forwards.size()))
                        .put("week", String.valueOf(within(forwards, "week", now).size()))
                        .put("month", String.valueOf(within(forwards, "month", now).size()))
                        .put("today", String.valueOf(within(forwards, "today", now).size())));
            }
            return Server.ok(staff);
        });
        Server.route("recruit_job_zhuanfa_dele", r -> {
            if (r.user == null) return unauthorized();
            JSONObject member = staffMember(r);
            if (member == null) return Server.fail("员工不存在");
            Server.store.delete("recruit_forwards", "employee", member.getString("employee_id"));
            Server.store.delete("recruit_staff", "employee_id", member.getString("employee_id"));
            return Server.ok("删除成功");
        });
        // One member's forwards in a period (type today, week, month, or empty for all), newest first, paged by
        // limit/offset; "next" keeps the period.
        Server.route("recruit_job_zhuanfa_history", r -> {
            if (r.user == null) return unauthorized();
            JSONObject member = staffMember(r);
            if (member == null) return Server.fail("员工不存在");
            String type = r.query.getOrDefault("type", "");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject f : newestFirst(within(Server.store.where("recruit_forwards", "employee", member.getString("employee_id")),
                    type, System.currentTimeMillis())))
                rows.add(new JSONObject().put("title", f.getString("title")).put("create_time", f.getString("create_time")));
            JSONObject page = Server.page(r, rows, 10);
            if (!page.isNull("next")) page.put("next", page.getString("next").replace("?limit=", "?type=" + type + "&limit="));
            return Server.ok(page);
        });
    }

    /** Adds the row with a new id as text (the app reads ids as strings). */
    private static JSONObject insert(String table, JSONObject row) throws Exception {
        return Server.store.insert(table, row.put("id", String.valueOf(Server.store.nextId())));
    }

    private static Server.Reply unauthorized() throws Exception {
        return Server.status(401, "身份认证信息未提供。");
    }

    private static String owner(Server.Request r) throws Exception {
        return r.user.getString("user");
    }

    /** The id the caller appends: the last segment of the path ("…//12" and "…/12/" both give 12). */
    private static String id(Server.Request r) {
        for (int i = r.rest.length - 1; i >= 0; i--) if (!r.rest[i].isEmpty()) return r.rest[i];
        return null;
    }

    /** The row of that table with this id, if it is the user's. */
    private static JSONObject mine(String table, String id, Server.Request r) throws Exception {
        JSONObject row = Server.store.find(table, "id", id);
        return row != null && owner(r).equals(row.optString("owner")) ? row : null;
    }

    private static JSONObject staffMember(Server.Request r) throws Exception {
        JSONObject member = Server.store.find("recruit_staff", "employee_id", id(r));
        return member != null && owner(r).equals(member.getString("owner")) ? member : null;
    }

    private static List<String> ids(String list) {
        List<String> ids = new ArrayList<>();
        for (String id : list.split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
        return ids;
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(millis));
    }

    private static long millis(String time) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(time).getTime();
    }

    private static List<JSONObject> newestFirst(List<JSONObject> rows) {
        List<JSONObject> sorted = new ArrayList<>(rows);
        sorted.sort((a, b) -> {
            int byTime = b.optString("create_time").compareTo(a.optString("create_time"));
            return byTime != 0 ? byTime : Server.parse(b.optString("id"), 0) - Server.parse(a.optString("id"), 0);
        });
        return sorted;
    }

    /** The forwards of a period: today (this calendar day), week (last 7 days), month (last 30 days), else all. */
    private static List<JSONObject> within(List<JSONObject> forwards, String type, long now) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        String today = time(now).substring(0, 10);
        for (JSONObject f : forwards) {
            long age = now - millis(f.getString("create_time"));
            if ("today".equals(type) ? f.getString("create_time").startsWith(today)
                    : "week".equals(type) ? age < 7 * DAY : "month".equals(type) ? age < 30 * DAY : true) out.add(f);
        }
        return out;
    }

    private static String positionRefusal(Server.Request r) {
        if (r.arg("name") == null || r.arg("name").isEmpty()) return "职位名称不能为空";
        int min = Server.parse(r.arg("min_money"), -1), max = Server.parse(r.arg("max_money"), -1);
        if (min < 0 || max < 0) return "请填写薪资";
        if (min > max) return "薪资范围不规范";
        if (Server.parse(r.arg("number"), 0) <= 0) return "招聘人数不能为空";
        return null;
    }

    private static JSONObject setPosition(JSONObject position, Server.Request r) throws Exception {
        return position.put("name", r.arg("name")).put("min_money", Server.parse(r.arg("min_money"), 0))
                .put("max_money", Server.parse(r.arg("max_money"), 0)).put("number", r.arg("number"))
                .put("duty", r.arg("duty") == null ? "" : r.arg("duty")).put("ability", r.arg("ability") == null ? "" : r.arg("ability"));
    }

    private static JSONObject positionReply(JSONObject position) throws Exception {
        JSONObject reply = new JSONObject(position.toString());
        reply.remove("owner");
        return reply;
    }

    private static JSONArray positionsOf(JSONObject page) throws Exception {
        JSONArray positions = new JSONArray();
        for (String id : ids(page.optString("position_id"))) {
            JSONObject position = Server.store.find("recruit_positions", "id", id);
            if (position != null) positions.put(positionReply(position));
        }
        return positions;
    }

    private static String pageRefusal(Server.Request r) throws Exception {
        for (String[] field : REQUIRED) if (r.arg(field[0]) == null || r.arg(field[0]).trim().isEmpty()) return field[1];
        if (Server.store.find("recruit_templates", "template", r.arg("template")) == null) return "请选择模板";
        if (Server.store.find("recruit_music", "id", r.arg("music")) == null) return "请选择背景音乐";
        int images = ids(r.arg("image")).size();
        if (images < 2) return "最少上传两张图片";
        if (images > 6) return "最多上传6张图片";
        for (String id : ids(r.arg("position_id"))) if (mine("recruit_positions", id, r) == null) return "职位不存在";
        return null;
    }

    private static JSONObject setPage(JSONObject page, Server.Request r) throws Exception {
        for (String field : PAGE_FIELDS) page.put(field, r.arg(field) == null ? "" : r.arg(field));
        return page;
    }

    /** The page as the app reads it (JobModel): its fields plus the names, addresses and positions they stand for. */
    private static JSONObject pageReply(JSONObject page) throws Exception {
        JSONObject reply = new JSONObject(page.toString());
        reply.remove("owner");
        JSONObject template = Server.store.find("recruit_templates", "template", page.getString("template"));
        JSONObject music = Server.store.find("recruit_music", "id", page.getString("music"));
        JSONArray images = new JSONArray();
        for (String name : ids(page.getString("image"))) images.put(MEDIA + name);
        return reply.put("template_name", template == null ? "" : template.getString("name"))
                .put("music_name", music == null ? "" : music.getString("title")).put("music_url", music == null ? "" : music.getString("path_url"))
                .put("logo_url", MEDIA + page.getString("logo")).put("qr_image_url", MEDIA + page.getString("qr_image"))
                .put("image_url", images).put("top_image_url", images.optString(0, ""))
                .put("display_url", PAGE_URL + page.getString("id")).put("preview_url", PAGE_URL + page.getString("id") + "?preview=1")
                .put("position", positionsOf(page));
    }

    /**
     * A new page of the owner (an account's "user") with the wizard's fields. It gets the seed's applicants (unread,
     * for its first position); the owner's first page brings the seed's staff with their forwards. Tests use it too.
     */
    public static JSONObject createPage(String owner, JSONObject fields) throws Exception {
        JSONObject page = insert("recruit_pages", fields.put("owner", owner).put("shelve", false).put("view_count", "0")
                .put("create_time", time(System.currentTimeMillis())));
        long now = System.currentTimeMillis();
        JSONArray positions = positionsOf(page);
        int minute = 0;
        for (JSONObject seed : Server.store.table("recruit_seed_applicants"))
            insert("recruit_signups", new JSONObject().put("page", page.getString("id")).put("owner", owner)
                    .put("name", seed.getString("name")).put("phone", seed.getString("phone"))
                    .put("position_name", positions.getJSONObject(0).getString("name")).put("read", false)
                    .put("create_time", time(now - 60000L * minute++)));
        if (!Server.store.where("recruit_staff", "owner", owner).isEmpty()) return page;
        for (JSONObject seed : Server.store.table("recruit_seed_staff")) {
            JSONObject member = insert("recruit_staff", new JSONObject().put("owner", owner)
                    .put("name", seed.getString("name")).put("image_url", seed.getString("image_url")));
            String employee = member.getString("id");
            member.put("employee_id", employee);
            JSONArray days = seed.getJSONArray("forwards_days_ago");
            for (int i = 0; i < days.length(); i++)
                insert("recruit_forwards", new JSONObject().put("employee", employee).put("owner", owner)
                        .put("title", page.getString("title")).put("create_time", time(now - days.getInt(i) * DAY - i)));
        }
        return page;
    }

    /** The app's logo: a plain blue square. */
    private static byte[] logo() throws Exception {
        return Server.png(100, 100, 0x3A8EE6);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
