// Part of the replacement server (see Server.java): the Me tab. Profile edits (PUT of request 10, joined in
// AccountRoutes), the avatar (147), watch history (74), feedback (90), my orders (51, table "orders", which the
// WeChat pay route fills), the merchant certification (148, kept under review: approving or refusing is the
// back end's work), the uploads (/share/api/upload) and the user agreement page.
package server;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Registers the Me tab's routes, which keep uploads, watch history, feedback, orders and
 * certification reviews as rows of the store. It also exposes review() for the back end to settle
 * an application and updateProfile() for the account route to apply profile edits.
 */
public final class MeRoutes {
    static void register() {
        Server.routePath("/share/api/upload", r -> {
            if (r.user == null) return Server.status(401, "身份认证信息未提供。");
            byte[] file = r.files.get("file");
            if (file == null || file.length == 0) return Server.fail("请选择上传的文件");
            String url = Server.store.saveMedia(file, r.fileNames.get("file"));
            String name = url.substring(url.lastIndexOf('/') + 1);
            Server.store.insert("uploads", new JSONObject().put("name", name).put("url", url)
                    .put("bucket", r.body.optString("bucket")).put("user", r.user.getString("user")));
            return new JSONObject().put("status", 0).put("url", url).put("name", name).put("detail", "上传成功");
        });
        Server.route("account_api_avatar", r -> {
            if (r.user == null) return Server.status(401, "身份认证信息未提供。");
            JSONObject upload = Server.store.find("uploads", "name", r.arg("logo"));
            if (upload == null || !upload.getString("user").equals(r.user.getString("user"))) return Server.fail("图片不存在");
            r.user.put("logo", upload.getString("name")).put("logo_url", upload.getString("url"));
            return Server.ok("success");
        });
        Server.route("request_video_history", r -> {
            if (r.user == null) return Server.status(401, "身份认证信息未提供。");
            String user = r.user.getString("user");
            if ("POST".equals(r.method)) {
                String type = r.arg("type"), id = r.arg("id");
                Server.store.table("history").removeIf(h -> h.optString("user").equals(user)
                        && h.optString("type").equals(type) && h.optString("work_id").equals(id));
                Server.store.insert("history", new JSONObject().put("user", user).put("type", type).put("work_id", id)
                        .put("number", Server.parse(r.arg("number"), 1)).put("time", now()));
                return Server.ok("success");
            }
            // type 1: the videos watched, else the audio listened to; the latest first
            String type = "1".equals(r.query.get("type")) ? "video" : "music";
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject h : Server.store.where("history", "user", user)) {
                JSONObject item = Server.store.find(type.equals("video") ? "videos" : "audios", "id", h.getString("work_id"));
                if (h.getString("type").equals(type) && item != null) items.add(0, item);
            }
            return Server.page(r, items, 10);
        });
        Server.route("request_feedback", r -> {
            String content = r.arg("content");
            if (content == null || content.trim().isEmpty()) return Server.status(400, "信息不能为空");
            return Server.store.insert("feedback", new JSONObject().put("user", r.user == null ? r.arg("user") : r.user.getString("user"))
                    .put("content", content).put("time", now()));
        });
        Server.route("request_order", r -> {
            if (r.user == null) return Server.status(401, "身份认证信息未提供。");
            return Server.page(r, Server.newestFirst(Server.store.where("orders", "user", r.user.getString("user"))), 5);
        });
        Server.route("account_api_review", r -> {
            if (r.user == null) return Server.status(401, "身份认证信息未提供。");
            JSONObject review = Server.store.find("reviews", "user", r.user.getString("user"));
            if ("GET".equals(r.method))
                return review == null ? new JSONObject().put("status", 3).put("misc_desc", "")
                        : new JSONObject().put("status", review.getInt("status")).put("misc_desc", review.getString("misc_desc"));
            // 0 approved, 1 refused (may apply again), 2 under review, 3 none
            if (review != null && review.getInt("status") == 2) return Server.fail("审核中，不允许修改信息");
            if (review != null && review.getInt("status") == 0) return Server.fail("已通过认证");
            JSONObject form = new JSONObject().put("user", r.user.getString("user")).put("status", 2).put("misc_desc", "");
            for (String key : new String[]{"username", "id_card", "company_name", "id_photo", "business_license"}) {
                String value = r.arg(key);
                if (value == null || value.trim().isEmpty()) return Server.fail("请完善资料");
                form.put(key, value);
            }
            for (String image : new String[]{"id_photo", "business_license"})
                if (Server.store.find("uploads", "name", form.getString(image)) == null) return Server.fail("图片不存在");
            Server.store.delete("reviews", "user", r.user.getString("user"));
            Server.store.insert("reviews", form.put("time", now()));
            return Server.ok("success");
        });
        Server.routePath("/share/agreement/", r -> new Server.Reply(200, "<html><head><meta charset=\"utf-8\"><title>用户使用协议</title></head>"
                + "<body><h3>学妹用户使用协议</h3><p>欢迎使用学妹。注册、登录或使用本应用，即表示您同意本协议。</p>"
                + "<p>您应妥善保管账号和密码，不得将账号转让他人使用；上传的头像、认证资料须真实合法。</p>"
                + "<p>会员与付费内容仅限本人观看，不得录制、传播。我们依法保护您的个人信息。</p></body></html>",
                "text/html; charset=utf-8"));
    }

    /** The back end's review of the user's application: 0 approves it (the user is certified), 1 refuses it for the reason. */
    public static JSONObject review(String user, int status, String reason) throws Exception {
        JSONObject review = Server.store.find("reviews", "user", user);
        review.put("status", status).put("misc_desc", reason);
        Server.store.find("accounts", "user", user).put("user_prov", status == 0);
        return review;
    }

    /** PUT of request 10: the fields the profile screens edit. Phone and avatar change elsewhere. */
    static Object updateProfile(Server.Request r, JSONObject account) throws Exception {
        if (r.user == null) return Server.status(401, "身份认证信息未提供。");
        if (r.user != account) return Server.status(403, "您没有执行该操作的权限。");
        String nick = r.arg("nick"), birthday = r.arg("birthday");
        if (nick != null && nick.trim().isEmpty()) return Server.status(400, "昵称不能为空");
        if (birthday != null && !birthday.matches("\\d{4}-\\d{2}-\\d{2}")) return Server.status(400, "日期格式错误");
        if (nick != null) account.put("nick", nick);
        if (birthday != null) account.put("birthday", birthday);
        if (r.arg("sex") != null) account.put("sex", Server.parse(r.arg("sex"), 0));
        if (r.arg("signature") != null) account.put("signature", r.arg("signature"));
        return AccountRoutes.profile(account);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }
}
