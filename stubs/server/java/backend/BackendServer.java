package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend: a loopback HTTP server answering the app's endpoints from
 * stubs/data/backend.json (loaded fresh on every start and kept in memory).
 * api.* paths answer {"success":..,"error":..,"list":..}; jp.* paths answer {"code":..,"msg":..,"data":..}.
 */
public class BackendServer {

    /** A parsed request: path, form/query/path-segment fields and uploaded file parts. */
    static class Req {
        String path;
        Map<String, String> params = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();

        String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }
    }

    interface Route {
        Object handle(Req r) throws Exception;
    }

    private static final int PAGE_SIZE = 10;
    private static final byte[] PLACEHOLDER_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    /** The update package the data names (update.url): an empty zip archive. */
    private static final byte[] PACKAGE = {'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    /** The names of the files backend.json links to (@base@/files/NAME). */
    private final java.util.Set<String> named = new java.util.HashSet<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> devices = new HashMap<>();
    private final JSONArray orders = new JSONArray();
    private HttpServer http;
    private ExecutorService executor;
    private JSONObject db;
    private int counter = 1000;
    private int dayListIndex = 0;

    public static BackendServer start() {
        BackendServer server = new BackendServer();
        try {
            server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String data = readData();
        java.util.regex.Matcher link = java.util.regex.Pattern.compile("@base@/files/([^\"]+)").matcher(data);
        while (link.find()) server.named.add(link.group(1));
        server.db = JSON.parseObject(data.replace("@base@", server.url()));
        server.db.getJSONObject("update").put("size", PACKAGE.length);
        server.registerRoutes();
        server.executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        server.http.setExecutor(server.executor);
        server.http.createContext("/", server::serve);
        server.http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    private static String readData() {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend.json")) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("backend.json is not on the class path", e);
        }
    }

    // ---------------------------------------------------------------- routes

    private void registerRoutes() {
        // start, device, update, logoff, lucky money, resume steps, DouPin
        route("/User/getUid", r -> ok("").fluentPut("uid", "g" + next()));
        route("/System/getDIDV2", this::getDid);
        route("/System/pushDevice", this::pushDevice);
        route("/FastRecruit/isComplete", this::isComplete);
        route("/FastRecruit/checkUpdate", r -> need(r, "version") != null ? fail(need(r, "version")) : ok(db.get("update")));
        route("/jp/app/v1/ad/queryAdByChannelLocationv1", this::ads);
        route("/UserV3/get_step_resume", this::getStepResume);
        route("/UserV3/register_by_step", this::registerByStep);
        route("/System/get_syn_doupin_info", r -> ok(new JSONObject().fluentPut("config", db.get("doupin"))));
        route("/System/syn_doupin", this::synDouPin);
        route("/Message/send_msg", this::sendMsg);
        route("/UCenter/destroy_action", this::destroyAction);
        route("/jp/v1/wallet/getHbDetail", this::jpHbDetail);
        route("/FastRecruit/getHbDetail", this::hbDetail);
        route("/FastRecruit/thanksMsg", this::thanksMsg);
        // login, authentication, package
        route("/FastRecruit/getAboutUsList", r -> ok(db.get("about_us")));
        route("/FastRecruit/loginv3", this::login);
        route("/User/loginV3", this::login);
        route("/company/thirdpartylogin", this::thirdPartyLogin);
        route("/FastRecruit/getAuthenticationList", this::getAuthentication);
        route("/FastRecruit/addCAuthPhoto", this::addAuthPhoto);
        route("/Company/addAuthenticationInfo", this::addAuthenticationInfo);
        route("/FastRecruit/getMyRedpacke", r -> company(r) == null ? fail("请先登录") : ok(company(r).get("package")));
        // merchant, positions, company home
        route("/FastRecruit/saveMerchant", this::saveMerchant);
        route("/System/get_industry_position", r -> ok(db.get("industry_positions")));
        route("/Company/check_merchant", this::checkMerchant);
        route("/company/getCompanyIndex", this::companyIndex);
        route("/company/uploadCompanyLogo", this::uploadCompanyLogo);
        route("/jp/app/v1/job/publishJobList", this::publishJobList);
        // discover, pin, my, settings
        route("/SocializingUser/getFinderIndex", r -> ok(db.get("finder")));
        route("/job/app/fair/list", r -> jpOk(new JSONObject().fluentPut("fair_list", db.get("fairs"))));
        route("/FastRecruit/getShareResourse", r -> ok(db.get("share_resource")));
        route("/User/ShareApp", this::shareApp);
        route("/User/getUserIndexV2", this::userIndex);
        route("/FastRecruit/addResumePhoto", this::addResumePhoto);
        // audio courses and pay
        route("/api/Audio/index", this::audioIndex);
        route("/api/Audio/audio_detail", this::audioDetail);
        route("/api/Audio/day_audio_list", this::dayAudioList);
        route("/api/Audio/audio_list_recommend", r -> ok(new JSONObject().fluentPut("audio_list", courses(c -> "1".equals(c.getString("recommend"))))));
        route("/api/Audio/get_share_info", this::audioShareInfo);
        route("/api/Audio/search_audio", this::searchAudio);
        route("/Api/Order/pay_course", this::payCourse);
    }

    private void route(String path, Route handler) {
        routes.put(path.toLowerCase(), handler);
    }

    // ---------------------------------------------------------------- start, device, update, logoff, lucky money, resume steps, DouPin

    private Object getDid(Req r) {
        String dsn = r.get("dsn");
        if (dsn.isEmpty()) return fail("缺少参数 dsn");
        String did = devices.get(dsn);
        if (did == null) {
            did = "did" + next();
            devices.put(dsn, did);
        }
        return ok("").fluentPut("did", did).fluentPut("logo", platform().getString("logo"));
    }

    private Object pushDevice(Req r) {
        if (r.get("openudid").isEmpty()) return fail("缺少参数 openudid");
        devices.put("push:" + r.get("openudid"), r.get("link_type") + ":" + r.get("link_id"));
        JSONObject p = platform();
        return ok("").fluentPut("xm_mobile", p.getString("xm_mobile"))
                .fluentPut("rlzy_shuiyin", p.getString("rlzy_shuiyin"))
                .fluentPut("yyzz_shuiyin", p.getString("yyzz_shuiyin"));
    }

    private Object isComplete(Req r) {
        JSONObject u = user(r);
        if (u == null) return fail("用户不存在");
        return ok(new JSONObject().fluentPut("is_syn_doupin", "1".equals(u.getString("syn_doupin")) ? "1" : "0")
                .fluentPut("company_is_complete", companyComplete(u))
                .fluentPut("user_is_complete", userComplete(u)));
    }

    private Object ads(Req r) {
        String type = r.get("location_type");
        if (type.isEmpty()) return jpFail("缺少参数 location_type");
        JSONArray found = filter(db.getJSONArray("ads"), ad -> type.equals(ad.getString("location_type")));
        return found.isEmpty() ? jpFail("暂无广告") : jpOk(found);
    }

    private Object getStepResume(Req r) {
        JSONObject u = user(r);
        if (u == null) return fail("用户不存在");
        return ok(new JSONObject().fluentPut("user_append", new JSONObject()
                .fluentPut("register_step", u.getString("register_step"))
                .fluentPut("first_job_time", u.getString("first_job_time"))));
    }

    private Object registerByStep(Req r) {
        JSONObject u = user(r);
        if (u == null) return fail("用户不存在");
        String step = r.get("step");
        if (!java.util.Arrays.asList("base", "education", "intention", "work_experience", "self_evaluate").contains(step)) {
            return fail("注册步骤错误");
        }
        if (step.equals("self_evaluate") && r.get("self_evaluate").isEmpty()) return fail("请填写自我介绍");
        if (r.params.containsKey(step)) u.put(step, r.get(step));
        u.put("register_step", step);
        return ok("");
    }

    private Object synDouPin(Req r) {
        JSONObject u = user(r);
        if (u == null) return fail("用户不存在");
        u.put("syn_doupin", "1");
        return ok("");
    }

    private Object sendMsg(Req r) {
        String mobile = r.get("mobile");
        if (mobile.isEmpty()) return fail("手机号不能为空");
        if ("destroy".equals(r.get("code_type")) && userByPhone(mobile) == null) return fail("该手机号未注册");
        smsCodes.put(mobile, db.getJSONObject("sms").getString("code"));
        return ok("").fluentPut("msg", "验证码已发送");
    }

    private Object destroyAction(Req r) {
        String mobile = r.get("mobile");
        JSONObject u = userByPhone(mobile);
        if (u == null) return fail("该手机号未注册");
        if (r.get("code").isEmpty()) return fail("请输入验证码");
        String sent = smsCodes.get(mobile);
        if (sent == null) return fail("请先获取验证码");
        if (!sent.equals(r.get("code"))) return fail("验证码错误");
        smsCodes.remove(mobile);
        db.getJSONArray("users").remove(u);
        return ok("").fluentPut("msg", "注销成功");
    }

    private JSONObject redPacket(Req r) {
        JSONArray found = filter(db.getJSONArray("red_packets"), hb -> hb.getString("hb_id").equals(r.get("hb_id")));
        if (found.isEmpty()) return null;
        JSONObject hb = found.getJSONObject(0);
        JSONObject c = db.getJSONObject("companies").getJSONObject(hb.getString("company_id"));
        return new JSONObject().fluentPut("logo", c.getString("logo")).fluentPut("true_name", c.getString("name"))
                .fluentPut("com_title", c.getString("title")).fluentPut("pos_title", hb.getString("pos_title"))
                .fluentPut("amount", hb.getString("amount")).fluentPut("job_title", hb.getString("job_title"))
                .fluentPut("company_id", hb.getString("company_id")).fluentPut("thanks", hb.getString("thanks"));
    }

    private Object jpHbDetail(Req r) {
        JSONObject hb = redPacket(r);
        return hb == null ? jpFail("红包不存在") : jpOk(hb);
    }

    private Object hbDetail(Req r) {
        JSONObject hb = redPacket(r);
        return hb == null ? fail("红包不存在") : ok(hb);
    }

    private Object thanksMsg(Req r) {
        JSONObject hb = redPacket(r);
        return hb == null ? fail("红包不存在") : ok(new JSONObject().fluentPut("message", hb.getString("thanks")));
    }

    // ---------------------------------------------------------------- login, authentication, package

    private Object login(Req r) {
        String mobile = r.get("mobile");
        if (mobile.isEmpty()) return fail("请输入手机号码");
        if (r.get("password").isEmpty()) return fail("请输入密码");
        JSONObject u = userByPhone(mobile);
        if (u == null) return fail("该手机号未注册").fluentPut("success", 3);
        if (!u.getString("password").equals(r.get("password"))) return fail("手机号或密码错误");
        return loginReply(u);
    }

    private Object thirdPartyLogin(Req r) {
        String appkey = r.get("appkey");
        if (appkey.isEmpty()) return fail("缺少参数 appkey");
        JSONArray bound = filter(db.getJSONArray("third_party"),
                t -> appkey.equals(t.getString("appkey")) && t.getString("type").equals(r.get("type")));
        if (bound.isEmpty()) return fail("请绑定手机号").fluentPut("success", 2);
        JSONObject u = userByPhone(bound.getJSONObject(0).getString("phone"));
        return u == null ? fail("该账号已注销，请重新注册").fluentPut("success", 3) : loginReply(u);
    }

    private JSONObject loginReply(JSONObject u) {
        JSONObject c = company(u);
        JSONObject dz = new JSONObject().fluentPut("uid", u.getString("dz_uid")).fluentPut("title", c == null ? "" : c.getString("title"))
                .fluentPut("token", u.getString("token")).fluentPut("companyId", u.getString("company_id"))
                .fluentPut("is_complete", companyComplete(u));
        JSONObject info = new JSONObject();
        for (String key : new String[]{"true_name", "gender", "logo", "birthday", "age"}) info.put(key, u.getString(key));
        JSONObject dy = new JSONObject().fluentPut("uid", u.getString("uid")).fluentPut("userId", u.getString("userId"))
                .fluentPut("token", u.getString("token")).fluentPut("is_complete", userComplete(u)).fluentPut("userInfo", info);
        // 5: the account has no identity info (name) yet; the phone login goes on, a third-party one is sent to register
        return ok("").fluentPut("success", isEmpty(u.getString("true_name")) ? 5 : 1).fluentPut("dz", dz).fluentPut("dy", dy);
    }

    private Object getAuthentication(Req r) {
        JSONObject c = company(r);
        if (c == null) return fail("请先创建企业");
        JSONObject auth = c.getJSONObject("authentication");
        return ok(auth != null ? auth : new JSONObject().fluentPut("title", "").fluentPut("expire_time", "")
                .fluentPut("photo1", "").fluentPut("photo4", ""));
    }

    private Object addAuthPhoto(Req r) {
        JSONObject c = company(r);
        if (c == null) return fail("请先创建企业");
        JSONObject auth = authentication(c);
        String saved = null;
        for (String part : new String[]{"photo1", "photo4"}) {
            if (r.files.containsKey(part)) {
                saved = store(r.files.get(part));
                auth.put(part, saved);
            }
        }
        return saved == null ? fail("请选择要上传的图片") : ok(saved);
    }

    private Object addAuthenticationInfo(Req r) {
        JSONObject c = company(r);
        if (c == null) return fail("请先创建企业");
        JSONObject auth = authentication(c);
        if (isEmpty(auth.getString("photo4"))) return fail("上传名片");
        if (isEmpty(auth.getString("photo1"))) return fail("上传营业执照");
        if (!r.get("company_time").matches("\\d{8}")) return fail("请选择营业执照时间");
        if (r.get("company_name").isEmpty()) return fail("请输入企业名称");
        auth.fluentPut("title", r.get("company_name")).fluentPut("expire_time", r.get("company_time")).fluentPut("status", "1");
        return ok("").fluentPut("msg", "提交成功,我们会在三个工作日审核完成");
    }

    private JSONObject authentication(JSONObject c) {
        if (c.getJSONObject("authentication") == null) {
            c.put("authentication", new JSONObject().fluentPut("title", "").fluentPut("expire_time", "")
                    .fluentPut("photo1", "").fluentPut("photo4", "").fluentPut("status", "0"));
        }
        return c.getJSONObject("authentication");
    }

    // ---------------------------------------------------------------- merchant, positions, company home

    private Object saveMerchant(Req r) {
        JSONObject c = company(r);
        if (c == null) return fail("请先登录");
        for (String key : new String[]{"company_title", "address", "lat", "lng"}) {
            if (r.get(key).isEmpty()) return fail("门店信息不完整：" + key);
        }
        JSONObject merchant = new JSONObject();
        for (String key : new String[]{"bd_uid", "tag", "company_title", "title", "address", "lat", "lng", "detail_url", "full_name"}) {
            merchant.put(key, r.get(key));
        }
        c.put("merchant", merchant);
        if (isEmpty(c.getString("address"))) c.put("address", r.get("address"));
        return ok("");
    }

    private Object checkMerchant(Req r) {
        JSONObject c = company(r);
        if (c == null) return fail("请先登录");
        return c.get("merchant") == null ? fail("请先创建门店") : ok("");
    }

    private Object companyIndex(Req r) {
        JSONObject c = company(r);
        if (c == null) return fail("请先登录");
        JSONObject info = new JSONObject();
        for (String key : new String[]{"title", "name", "scale", "address", "phone", "logo"}) info.put(key, c.getString(key));
        return ok(new JSONObject().fluentPut("company", info).fluentPut("banner", c.get("banner")));
    }

    private Object uploadCompanyLogo(Req r) {
        JSONObject c = company(r);
        if (c == null) return fail("请先登录");
        if (!r.files.containsKey("companyLogo")) return fail("请选择要上传的图片");
        c.put("logo", store(r.files.get("companyLogo")));
        return ok(c.getString("logo")).fluentPut("msg", "上传成功");
    }

    private Object publishJobList(Req r) {
        JSONObject u = user(r);
        if (u == null || isEmpty(u.getString("company_id"))) return jpFail("用户未登录");
        String type = r.get("select_type");
        if (!type.equals("1") && !type.equals("2")) return jpFail("select_type 错误");
        JSONArray jobs = filter(db.getJSONArray("jobs"),
                j -> j.getString("company_id").equals(u.getString("company_id")) && j.getString("status").equals(type));
        int pageId = number(r.get("page_id"), 1);
        JSONObject page = new JSONObject().fluentPut("pageId", pageId).fluentPut("total", jobs.size())
                .fluentPut("pageCount", (jobs.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        return jpOk(new JSONObject().fluentPut("page", page).fluentPut("list", page(jobs, pageId)));
    }

    // ---------------------------------------------------------------- discover, pin, my, settings

    private Object shareApp(Req r) {
        JSONObject u = user(r);
        if (u == null) return fail("用户不存在");
        u.put("share_count", u.getIntValue("share_count") + 1);
        return ok("");
    }

    private Object userIndex(Req r) {
        JSONObject u = user(r);
        if (u == null) return fail("登录已失效，请重新登录").fluentPut("success", 8);
        JSONObject info = new JSONObject();
        for (String key : new String[]{"true_name", "wallet_amount", "profile", "logo", "gender", "birthday", "age", "is_work", "messageCount"}) {
            info.put(key, u.getString(key));
        }
        return ok(new JSONObject().fluentPut("company", info).fluentPut("list", db.get("user_home")));
    }

    private Object addResumePhoto(Req r) {
        JSONObject u = user(r);
        if (u == null) return fail("用户不存在");
        if (!r.files.containsKey("logo")) return fail("请选择要上传的图片");
        u.put("logo", store(r.files.get("logo")));
        return ok(u.getString("logo"));
    }

    // ---------------------------------------------------------------- audio courses and pay

    interface CourseFilter {
        boolean test(JSONObject course);
    }

    private JSONArray courses(CourseFilter filter) {
        JSONArray rows = new JSONArray();
        for (Object o : db.getJSONArray("audios")) {
            JSONObject c = (JSONObject) o;
            if (filter.test(c)) rows.add(courseRow(c));
        }
        return rows;
    }

    private JSONObject courseRow(JSONObject c) {
        JSONObject row = new JSONObject();
        for (String key : new String[]{"audio_id", "name", "icon_url", "author_name", "writer_name", "name_label", "editor_comment",
                "tags", "price", "price_label", "playtimes_label", "playtimes", "audio_times"}) {
            row.put(key, c.getString(key));
        }
        row.put("audio_count", String.valueOf(c.getJSONArray("chapters").size()));
        return row;
    }

    private JSONArray chapters(JSONObject course) {
        JSONArray list = new JSONArray();
        for (Object o : course.getJSONArray("chapters")) {
            list.add(new JSONObject(new HashMap<>((JSONObject) o)).fluentPut("audio_id", course.getString("audio_id")));
        }
        return list;
    }

    private JSONObject course(String audioId) {
        JSONArray found = filter(db.getJSONArray("audios"), c -> c.getString("audio_id").equals(audioId));
        return found.isEmpty() ? null : found.getJSONObject(0);
    }

    private JSONArray dayList(int index) {
        JSONArray lists = db.getJSONArray("day_audio_lists");
        JSONArray day = new JSONArray();
        for (Object id : lists.getJSONArray(index % lists.size())) {
            for (Object o : db.getJSONArray("audios")) {
                day.addAll(filter(chapters((JSONObject) o), ch -> ch.getString("chapter_id").equals(id)));
            }
        }
        return day;
    }

    private Object audioIndex(Req r) {
        return ok(new JSONObject()
                .fluentPut("recommend_audio_list", courses(c -> "1".equals(c.getString("recommend"))))
                .fluentPut("carousel", db.get("carousel"))
                .fluentPut("day_audio_list", dayList(dayListIndex))
                .fluentPut("like_list", courses(c -> "1".equals(c.getString("like")))));
    }

    private Object dayAudioList(Req r) {
        dayListIndex++;
        return new JSONObject().fluentPut("success", "1").fluentPut("list", dayList(dayListIndex));
    }

    private Object audioDetail(Req r) {
        JSONObject c = course(r.get("audio_id"));
        if (c == null) return fail("课程不存在");
        return ok(new JSONObject().fluentPut("audio", courseRow(c)).fluentPut("audio_chapters", chapters(c)));
    }

    private Object audioShareInfo(Req r) {
        if (!"audio".equals(r.get("type"))) return fail("分享类型错误");
        JSONObject c = course(r.get("link_id"));
        if (c == null) return fail("课程不存在");
        String url = db.getString("share_base") + c.getString("audio_id");
        return ok(new JSONObject().fluentPut("title", c.getString("name")).fluentPut("url", url)
                .fluentPut("content_text", c.getString("editor_comment")).fluentPut("imgUrl", c.getString("icon_url"))
                .fluentPut("content", c.getString("name") + " " + url + " "));
    }

    private Object searchAudio(Req r) {
        String key = r.get("key_word").toLowerCase();
        if (key.isEmpty()) return fail("请输入关键词");
        JSONArray found = courses(c -> c.getString("name").toLowerCase().contains(key));
        return ok(new JSONObject().fluentPut("audio_list", page(found, number(r.get("page_id"), 1))));
    }

    private Object payCourse(Req r) throws Exception {
        JSONObject c = course(r.get("target_id"));
        if (c == null) return fail("课程不存在");
        String type = r.get("pay_type");
        if (!type.equals("1") && !type.equals("2")) return fail("请选择支付方式");
        if (user(r) == null) return fail("请先登录");
        String orderNo = "KC" + next();
        JSONObject pay = db.getJSONObject("pay");
        orders.add(new JSONObject().fluentPut("order_no", orderNo).fluentPut("target_id", c.getString("audio_id"))
                .fluentPut("uid", r.get("uid")).fluentPut("amount", c.getString("price")).fluentPut("pay_type", type)
                .fluentPut("status", "unpaid"));
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        if (type.equals("1")) {
            String order = "app_id=" + pay.getString("alipay_app_id") + "&biz_content={\"out_trade_no\":\"" + orderNo
                    + "\",\"total_amount\":\"" + c.getString("price") + "\",\"subject\":\"" + c.getString("name")
                    + "\"}&charset=utf-8&method=alipay.trade.app.pay&timestamp=" + timestamp + "&version=1.0";
            return ok("").fluentPut("msg", order + "&sign=" + md5(order + pay.getString("wx_key")));
        }
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String prepay = "wx" + orderNo;
        String sign = md5("appid=" + pay.getString("wx_appid") + "&noncestr=" + nonce + "&package=prepay_id=" + prepay
                + "&partnerid=" + pay.getString("wx_partnerid") + "&prepayid=" + prepay + "&timestamp=" + timestamp
                + "&key=" + pay.getString("wx_key")).toUpperCase();
        return ok(new JSONObject().fluentPut("appid", pay.getString("wx_appid")).fluentPut("partnerid", pay.getString("wx_partnerid"))
                .fluentPut("prepayid", prepay).fluentPut("noncestr", nonce).fluentPut("sign", sign).fluentPut("timestamp", timestamp));
    }

    // ---------------------------------------------------------------- shared helpers

    private static JSONObject ok(Object list) {
        return new JSONObject().fluentPut("success", 1).fluentPut("error", "").fluentPut("list", list);
    }

    private static JSONObject fail(String error) {
        return new JSONObject().fluentPut("success", 0).fluentPut("error", error);
    }

    private static JSONObject jpOk(Object data) {
        return new JSONObject().fluentPut("code", 1).fluentPut("msg", "ok").fluentPut("data", data);
    }

    private static JSONObject jpFail(String msg) {
        return new JSONObject().fluentPut("code", 0).fluentPut("msg", msg);
    }

    /** The error text for a missing field, or null when it is there. */
    private static String need(Req r, String key) {
        return r.get(key).isEmpty() ? "缺少参数 " + key : null;
    }

    interface ItemFilter {
        boolean test(JSONObject item);
    }

    private static JSONArray filter(JSONArray items, ItemFilter filter) {
        JSONArray found = new JSONArray();
        for (Object o : items) {
            if (filter.test((JSONObject) o)) found.add(o);
        }
        return found;
    }

    private static JSONArray page(JSONArray items, int pageId) {
        JSONArray page = new JSONArray();
        for (int i = (pageId - 1) * PAGE_SIZE; i >= 0 && i < items.size() && i < pageId * PAGE_SIZE; i++) page.add(items.get(i));
        return page;
    }

    private static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    private synchronized int next() {
        return ++counter;
    }

    private JSONObject platform() {
        return db.getJSONObject("platform");
    }

    private JSONObject userByPhone(String phone) {
        JSONArray found = filter(db.getJSONArray("users"), u -> u.getString("phone").equals(phone));
        return found.isEmpty() ? null : found.getJSONObject(0);
    }

    /** The user named by the request's identity fields: the first of them that equals one of a user's ids. */
    private JSONObject user(Req r) {
        for (String key : new String[]{"uid", "user_id", "company_id", "companyid", "userId"}) {
            String id = r.get(key);
            if (id.isEmpty()) continue;
            for (Object o : db.getJSONArray("users")) {
                JSONObject u = (JSONObject) o;
                for (String field : new String[]{"uid", "userId", "dz_uid", "company_id"}) {
                    if (id.equals(u.getString(field))) return u;
                }
            }
        }
        return null;
    }

    private JSONObject company(JSONObject u) {
        return u == null || isEmpty(u.getString("company_id")) ? null
                : db.getJSONObject("companies").getJSONObject(u.getString("company_id"));
    }

    private JSONObject company(Req r) {
        return company(user(r));
    }

    /** "1" when the user's company has a store, "0" without one, "-1" when the user has no company. */
    private String companyComplete(JSONObject u) {
        JSONObject c = company(u);
        return c == null ? "-1" : c.get("merchant") != null ? "1" : "0";
    }

    private static String userComplete(JSONObject u) {
        return "self_evaluate".equals(u.getString("register_step")) ? "1" : "0";
    }

    private synchronized String store(byte[] bytes) {
        String name = next() + ".jpg";
        uploads.put(name, bytes);
        return url() + "/files/" + name;
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            Req r = parse(exchange);
            String path = r.path.toLowerCase();
            if (path.startsWith("/files/")) {
                String name = r.path.substring("/files/".length());
                synchronized (this) {
                    body = uploads.get(name);
                }
                // the pictures the data names are the placeholder; its update package is PACKAGE
                if (body == null && named.contains(name) && (path.endsWith(".png") || path.endsWith(".jpg"))) body = PLACEHOLDER_PNG;
                if (body == null && named.contains(name) && path.endsWith(".apk")) body = PACKAGE;
                type = path.endsWith(".png") ? "image/png" : "image/jpeg";
                if (body == null) {
                    status = 404;
                    body = new byte[0];
                }
            } else {
                Object reply;
                synchronized (this) {
                    reply = dispatch(r, path);
                }
                if (reply == null) {
                    status = 404;
                    reply = fail("no such api: " + r.path);
                }
                body = JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            body = JSON.toJSONString(fail(String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Exact path first, then the longest registered prefix whose remaining segments are key/value pairs; then the pages. */
    private Object dispatch(Req r, String path) throws Exception {
        String[] segments = path.split("/");
        String[] original = r.path.split("/");
        for (int end = segments.length; end > 1; end--) {
            Route route = routes.get(String.join("/", java.util.Arrays.copyOf(segments, end)));
            if (route != null) {
                for (int i = end; i + 1 < original.length; i += 2) r.params.putIfAbsent(original[i], original[i + 1]);
                return route.handle(r);
            }
        }
        for (Map.Entry<String, Object> page : db.getJSONObject("pages").entrySet()) {
            if (page.getKey().equalsIgnoreCase(r.path)) return ok(page.getValue());
        }
        return null;
    }

    private static Req parse(HttpExchange exchange) throws IOException {
        Req r = new Req();
        r.path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8");
        if (r.path.length() > 1 && r.path.endsWith("/")) r.path = r.path.substring(0, r.path.length() - 1);
        parseForm(exchange.getRequestURI().getRawQuery(), r.params);
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/")) {
            parseMultipart(body, contentType.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1"), r);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), r.params);
        }
        return r;
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<int[]> parts = new ArrayList<>();
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int from = start + delimiter.length;
            int end = indexOf(body, delimiter, from);
            if (end < 0) break;
            parts.add(new int[]{from + 2, end - 2});  // drop the CRLF after the delimiter and before the next one
            start = end;
        }
        for (int[] part : parts) {
            int split = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), part[0]);
            if (split < 0 || split > part[1]) continue;
            String headers = new String(body, part[0], split - part[0], StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, split + 4, Math.max(split + 4, part[1]));
            String name = headers.replaceAll("(?is).*\\bname=\"([^\"]*)\".*", "$1");
            if (headers.toLowerCase().contains("filename=")) {
                r.files.put(name, content);
            } else {
                r.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
