// Part of the replacement server (see Server.java): enrolment campaigns (activity/regist). A user's campaigns
// (list, create, edit, copy, shelve, delete) and each one's public page, where people sign up; the sign-ups
// (list, search, sign in) and the manager's page the manage link opens; the templates and the cases of the seed
// (regist_templates, regist_cases). The music is the one list request 1901 serves (recruit_music).
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class RegistRoutes {
    private static final SecureRandom random = new SecureRandom();
    private static final String TIME = "yyyy-MM-dd'T'HH:mm:ss";
    /** The form fields a campaign needs (the others, two_phone, two_name and qrcode_image_url, may be empty). */
    private static final String[] REQUIRED = {"template", "music", "title", "price", "number", "unreal_num", "start_time",
            "end_time", "shop_store_city", "shop_store_address", "image", "shop_title", "one_phone", "one_name", "detail"};

    static void register() {
        Server.routePath("/wbm/apply/template/list", r -> {
            JSONArray templates = new JSONArray(Server.store.table("regist_templates"));
            return new JSONObject().put("status", 0).put("count", templates.length()).put("results", templates);
        });
        Server.routePath("/wbm/apply/product/list", r -> {
            if (r.user == null) return unauthorized();
            return Server.page(r, Server.newestFirst(Server.store.where("regist_products", "owner", r.user.getString("user"))), 10).put("status", 0);
        });
        Server.routePath("/wbm/apply/product/create", r -> {
            if (r.user == null) return unauthorized();
            try {
                return Server.ok(createCampaign(r.user, r.body));
            } catch (IllegalArgumentException e) {
                return Server.fail(e.getMessage());
            }
        });
        // GET: the campaign to edit; POST: its new values.
        Server.routePath("/wbm/apply/product/edit", r -> {
            if (r.user == null) return unauthorized();
            JSONObject product = owned(r.user, r.arg("product_id"));
            if (product == null) return refuse("活动不存在");
            if ("GET".equals(r.method)) return Server.ok(product);
            String refusal = check(r.body);
            if (refusal != null) return Server.fail(refusal);
            fill(product, r.body);
            return Server.ok(product);
        });
        // A copy starts off the shelf, with no sign-up and no visit.
        Server.routePath("/wbm/apply/product/copy", r -> {
            if (r.user == null) return unauthorized();
            JSONObject product = owned(r.user, r.arg("product_id"));
            if (product == null) return refuse("活动不存在");
            JSONObject copy = newProduct(r.user);
            for (Iterator<String> keys = product.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!copy.has(key)) copy.put(key, product.get(key));
            }
            copy.put("shelve", false).put("apply_number", product.getInt("unreal_num"));
            return Server.ok(Server.store.insert("regist_products", copy));
        });
        // One call puts the campaign on the shelf or takes it off.
        Server.routePath("/wbm/apply/product/shelve", r -> {
            if (r.user == null) return unauthorized();
            JSONObject product = owned(r.user, r.arg("product_id"));
            if (product == null) return refuse("活动不存在");
            product.put("shelve", !product.getBoolean("shelve"));
            return Server.ok(product.getBoolean("shelve") ? "已上架" : "已下架");
        });
        Server.routePath("/wbm/apply/product/delete", r -> {
            if (r.user == null) return unauthorized();
            JSONObject product = owned(r.user, r.arg("product_id"));
            if (product == null) return refuse("活动不存在");
            Server.store.delete("regist_people", "product_id", product.getString("id"));
            Server.store.delete("regist_products", "id", product.getString("id"));
            return Server.ok("删除成功");
        });
        Server.routePath("/wbm/apply/product/page/", RegistRoutes::productPage);

        Server.routePath("/wbm/case/product/list/push", r -> {
            List<JSONObject> pushed = Server.store.where("regist_cases", "push", true);
            return new JSONObject().put("status", 0).put("detail", new JSONArray(pushed));
        });
        Server.routePath("/wbm/case/product/list", r -> Server.page(r, Server.store.table("regist_cases"), 10).put("status", 0));
        Server.routePath("/wbm/case/product/page/", r -> {
            JSONObject item = Server.store.find("regist_cases", "id", r.restAt(0));
            if (item == null) return Server.status(404, "Not found.");
            return html(item.getString("title"), "<p>" + esc(item.getString("shop_title")) + "</p><img src=\""
                    + esc(item.getString("image_url")) + "\" width=\"100%\">");
        });

        // The sign-ups of one of the user's campaigns, oldest first, searched by name ("select").
        Server.routePath("/wbm/apply/people/list", r -> {
            if (r.user == null) return unauthorized();
            JSONObject product = owned(r.user, r.arg("product_id"));
            if (product == null) return refuse("活动不存在");
            String select = r.query.get("select");
            List<JSONObject> people = Server.store.where("regist_people", "product_id", product.getString("id"));
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject person : people) if (select == null || person.getString("name").contains(select)) found.add(person);
            return Server.page(r, found, 10).put("status", 0).put("apply_number", people.size())
                    .put("command", product.getString("command")).put("product_title", product.getString("title"));
        });
        Server.routePath("/wbm/apply/people/sign", r -> {
            if (r.user == null) return unauthorized();
            JSONObject person = Server.store.find("regist_people", "id", r.arg("people_id"));
            if (person == null || owned(r.user, person.getString("product_id")) == null) return refuse("报名信息不存在");
            if (person.getBoolean("sign")) return refuse("已签到");
            person.put("sign", true);
            return Server.ok("签到成功");
        });
        // The manage link: with the campaign's command, its sign-ups.
        Server.routePath("/wbm/apply/people/manage/", r -> {
            JSONObject product = Server.store.find("regist_products", "id", r.restAt(0));
            if (product == null) return Server.status(404, "Not found.");
            String title = product.getString("title") + " 报名管理";
            if (!product.getString("command").equals(r.arg("command")))
                return html(title, "<form method=\"get\">管理口令 <input name=\"command\"> <button>进入</button></form>");
            StringBuilder rows = new StringBuilder("<ol>");
            for (JSONObject person : Server.store.where("regist_people", "product_id", product.getString("id")))
                rows.append("<li>").append(esc(person.getString("name"))).append(" ").append(esc(person.getString("phone")))
                        .append(person.getBoolean("sign") ? " 已签到" : " 未签到").append("</li>");
            return html(title, rows.append("</ol>").toString());
        });
    }

    /** A new campaign of the account from the form the app sends (also used by tests); refused with the reason. */
    public static JSONObject createCampaign(JSONObject account, JSONObject form) throws Exception {
        String refusal = check(form);
        if (refusal != null) throw new IllegalArgumentException(refusal);
        JSONObject product = newProduct(account);
        fill(product, form);
        return Server.store.insert("regist_products", product);
    }

    /** A sign-up to a campaign, as its page's form sends it (also used by tests); refused with the reason. */
    public static JSONObject signUp(String productId, String name, String phone, String comment) throws Exception {
        JSONObject product = Server.store.find("regist_products", "id", productId);
        if (product == null) throw new IllegalArgumentException("活动不存在");
        if (name == null || name.trim().isEmpty() || phone == null || phone.trim().isEmpty())
            throw new IllegalArgumentException("请填写姓名和电话");
        if (!product.getBoolean("shelve")) throw new IllegalArgumentException("活动已下架");
        if (!new Date().before(new SimpleDateFormat(TIME).parse(product.getString("end_time"))))
            throw new IllegalArgumentException("活动已结束");
        if (product.getInt("real_number") >= product.getInt("number")) throw new IllegalArgumentException("名额已满");
        product.put("real_number", product.getInt("real_number") + 1).put("apply_number", product.getInt("apply_number") + 1);
        return Server.store.insert("regist_people", new JSONObject().put("id", String.valueOf(Server.store.nextId()))
                .put("product_id", productId).put("name", name.trim()).put("phone", phone.trim())
                .put("comment", comment == null ? "" : comment).put("create_time", new SimpleDateFormat(TIME).format(new Date()))
                .put("apply_number", 1).put("sign", false).put("command", product.getString("command"))
                .put("people_url", "/wbm/apply/people/manage/" + productId));
    }

    /** The public page: GET shows it (a preview, "?preview=1", is not counted as a visit), POST signs up. */
    private static Object productPage(Server.Request r) throws Exception {
        JSONObject p = Server.store.find("regist_products", "id", r.restAt(0));
        if (p == null) return Server.status(404, "Not found.");
        String notice = "";
        if ("POST".equals(r.method)) {
            try {
                signUp(p.getString("id"), r.arg("name"), r.arg("phone"), r.arg("comment"));
                notice = "<p><b>报名成功</b></p>";
            } catch (IllegalArgumentException e) {
                notice = "<p><b>" + esc(e.getMessage()) + "</b></p>";
            }
        } else if (!"1".equals(r.query.get("preview"))) {
            p.put("attention", p.getInt("attention") + 1);
        }
        SimpleDateFormat time = new SimpleDateFormat(TIME), shown = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String body = "<img src=\"" + esc(p.getString("image_url")) + "\" width=\"100%\">"
                + "<p>时间：" + shown.format(time.parse(p.getString("start_time"))) + " 至 " + shown.format(time.parse(p.getString("end_time"))) + "</p>"
                + "<p>地址：" + esc(p.getString("all_address")) + "</p><p>费用：" + p.getInt("price") + " 元</p>"
                + "<p>已报名 " + p.getInt("apply_number") + " 人，限 " + p.getInt("number") + " 人</p>"
                + "<div>" + p.getString("detail") + "</div>"
                + "<p>" + esc(p.getString("shop_title")) + " 联系人：" + esc(p.getString("one_name")) + " " + esc(p.getString("one_phone"))
                + (p.getString("two_phone").isEmpty() ? "" : "，" + esc(p.getString("two_name")) + " " + esc(p.getString("two_phone"))) + "</p>"
                + (p.getString("qrcode_image_url").isEmpty() ? "" : "<img src=\"" + esc(p.getString("qrcode_image_url")) + "\" width=\"40%\">")
                + notice + "<form method=\"post\">姓名 <input name=\"name\"><br>电话 <input name=\"phone\"><br>备注 <input name=\"comment\"><br>"
                + "<button>我要报名</button></form>";
        return html(p.getString("title"), body);
    }

    private static JSONObject newProduct(JSONObject user) throws Exception {
        String id = String.valueOf(Server.store.nextId());
        return new JSONObject().put("id", id).put("owner", user.getString("user")).put("shelve", true)
                .put("real_number", 0).put("attention", 0).put("command", String.format("%06d", random.nextInt(1000000)))
                .put("product_detail_url", "/wbm/apply/product/page/" + id)
                .put("product_detail_ad_url", "/wbm/apply/product/page/" + id + "?preview=1");
    }

    /** Why the form can't be taken, or null. */
    private static String check(JSONObject form) throws Exception {
        for (String key : REQUIRED) if (field(form, key).isEmpty()) return "活动信息不完整：" + key;
        if (Server.store.find("regist_templates", "template", field(form, "template")) == null) return "模板不存在";
        for (String key : new String[]{"price", "number", "unreal_num"})
            if (Server.parse(field(form, key), -1) < 0) return "活动费用和人数请填写整数";
        Date start = time(field(form, "start_time")), end = time(field(form, "end_time"));
        if (start == null || end == null) return "时间格式不正确";
        if (!end.after(start)) return "结束时间必须晚于开始时间";
        return null;
    }

    private static void fill(JSONObject p, JSONObject form) throws Exception {
        JSONObject music = Server.store.find("recruit_music", "id", field(form, "music"));
        Date start = time(field(form, "start_time")), end = time(field(form, "end_time"));
        SimpleDateFormat format = new SimpleDateFormat(TIME);
        String qrcode = field(form, "qrcode_image_url"), unreal = field(form, "unreal_num");
        p.put("template", Server.parse(field(form, "template"), 0))
                .put("music_title", music == null ? "" : music.getString("title"))
                .put("music_url", music == null ? "" : music.getString("path_url"))
                .put("price", Server.parse(field(form, "price"), 0)).put("number", Server.parse(field(form, "number"), 0))
                .put("unreal_num", Server.parse(unreal, 0)).put("apply_number", Server.parse(unreal, 0) + p.getInt("real_number"))
                .put("start_time", format.format(start)).put("end_time", format.format(end))
                .put("product_time", (int) ((end.getTime() - start.getTime()) / 86400000L))
                .put("all_address", field(form, "shop_store_city") + field(form, "shop_store_address"))
                .put("image_url", mediaUrl(field(form, "image")))
                .put("qrcode_image", qrcode).put("qrcode_image_url", mediaUrl(qrcode));
        for (String key : new String[]{"music", "title", "shop_store_city", "shop_store_address", "image", "shop_title",
                "one_phone", "one_name", "two_phone", "two_name", "detail"})
            p.put(key, field(form, key));
    }

    /** A form field, trimmed; "" when missing. */
    private static String field(JSONObject form, String key) {
        return form.optString(key).trim();
    }

    /** The address of an upload by the name the upload answered with, or "" for none. */
    private static String mediaUrl(String name) {
        return Server.store.media.containsKey(name) ? "https://www.api-server.example/media/" + name : "";
    }

    /** The wheels' "yyyy-MM-dd HH:mm", or a time as this server sends it. */
    private static Date time(String text) {
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm", TIME}) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern);
                format.setLenient(false);
                return format.parse(text.trim());
            } catch (Exception e) {
                // the next pattern
            }
        }
        return null;
    }

    private static JSONObject owned(JSONObject user, String productId) throws Exception {
        JSONObject product = Server.store.find("regist_products", "id", productId);
        return product != null && user.getString("user").equals(product.getString("owner")) ? product : null;
    }

    /** A refusal; these callers toast "results" (others read "detail"). */
    private static JSONObject refuse(String message) throws Exception {
        return Server.fail(message).put("results", message);
    }

    private static Server.Reply unauthorized() throws Exception {
        return Server.status(401, "身份认证信息未提供。");
    }

    private static Server.Reply html(String title, String body) {
        return new Server.Reply(200, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width\"><title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>"
                + body + "</body></html>", "text/html; charset=utf-8");
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
