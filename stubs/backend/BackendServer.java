// Stands in for the app's backend server (and WeChat's sign-in service), which can't be reached here.
// A small in-memory HTTP server on loopback: the app API under /timebank/, the WeChat sign-in service under /sns/.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 时间银行后台替身：数据在内存里，起始数据来自 backend/seed.json。
 * 用法：BackendServer.start(0)，再把 timebank.base.url 指到 http://localhost:PORT/timebank/，
 * timebank.wechat.url 指到 http://localhost:PORT/
 */
public class BackendServer implements HttpHandler {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Charset ISO = Charset.forName("ISO-8859-1");
    private static final String[] STATES = {"", "待进行", "进行中", "已完成"};
    private static final String[] STARS = {"", "一", "二", "三", "四", "五"};
    private static final Pattern ID_NUMBER = Pattern.compile("(?<![0-9])[0-9]{17}[0-9Xx](?![0-9Xx])");

    static class User {
        int id, userCode, volunteerAuditCode, kfb, orgId;
        String mobile, password, realName = "", sex = "", idCard = "", nowLiveAddress = "", icon = "";
        String personalSignature, nickName, wx, email, servicePost, health, workIndustry, specialDesc;
        boolean online;
        List<String> specialSkill = new ArrayList<>();
        Set<Integer> friends = new LinkedHashSet<>();
    }

    static class Project {
        int id, ownerId, contactSex;
        boolean open = true;
        String serviceTitle, serviceContent, contact, contactPhone, contactIdcard, serviceLocation;
        String servicePointStr, servicePointEndStr, serviceHour, serviceKfb;
        List<String> typeCodes = new ArrayList<>(), typeNames = new ArrayList<>(), images = new ArrayList<>();
    }

    static class Order {
        int id, projectId, contactId, sysUserId, state = 1;
        String orderSn, startCode, endCode, startTime, endTime;
        List<String> witness;
        Map<String, String> evaluation;
        Set<Integer> hidden = new HashSet<>();
    }

    static class Org {
        int id, loggedUserId, orgNumber, orgSort, orgState = 1;
        String orgName, orgAddress, orgAddressDetail, orgType, uniformCreditCode, orgSlogan, orgIntroduce;
        String orgHeadName, orgHeadIdcard, orgHeadPhone, orgLicenseImg, orgLogoImg;
        List<String> orgOfficeImgArray = new ArrayList<>(), banner = new ArrayList<>();
    }

    static class Activity {
        int id, orgId;
        String activityTitle, activitySubtitle, activityImage, activityContent;
        transient List<Integer> entrants = new ArrayList<>();
    }

    /**
     * 全部数据；seed.json 就是它的 JSON 形式
     */
    static class Data {
        List<User> users = new ArrayList<>();
        List<Project> projects = new ArrayList<>();
        List<Order> orders = new ArrayList<>();
        List<Org> orgs = new ArrayList<>();
        List<Activity> activities = new ArrayList<>();
        List<Map<String, String>> wechat = new ArrayList<>();
        JsonArray banners, serviceTypes;
        List<String> specialSkills = new ArrayList<>();
        Map<String, String> ageFactors = new HashMap<>();
    }

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final HttpServer server;
    private final File uploadDir;
    private final Data d;
    private int uploads;

    private BackendServer(int port) throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("seed.json");
        d = gson.fromJson(new InputStreamReader(in, UTF8), Data.class);
        in.close();
        uploadDir = Files.createTempDirectory("backend-upload").toFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        for (File f : uploadDir.listFiles()) {
            f.delete();
        }
        uploadDir.delete();
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("[backend] listening on http://localhost:" + s.getPort() + "/timebank/");
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String body;
        try {
            String path = ex.getRequestURI().getPath();
            Object reply = null;
            if (path.startsWith("/sns/")) {
                reply = wechat(path.substring(5).trim(), params(ex));
            } else if (path.startsWith("/timebank/")) {
                String p = path.substring(10).trim();
                reply = p.equals("api/batchUpload") ? upload(ex) : api(p, params(ex));
            }
            if (reply == null) {
                status = 404;
                reply = fail("404", "接口不存在");
            }
            body = gson.toJson(reply);
        } catch (Exception e) {
            status = 500;
            body = gson.toJson(fail("5000", "服务器错误: " + e));
        }
        byte[] bytes = body.getBytes(UTF8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    // ---- 微信登录服务 ----

    private Object wechat(String p, Map<String, String> q) {
        // WeChat's real access_token endpoint also requires appid, secret and grant_type, and
        // accepts each code only once. This stub ignores those parameters, exchanges a seeded code
        // as often as it is asked, and leaves refresh_token out of its reply.
        if (p.equals("oauth2/access_token")) {
            for (Map<String, String> w : d.wechat) {
                if (w.get("code").equals(q.get("code"))) {
                    String token = "token" + Math.abs(random.nextLong());
                    tokens.put(token, w.get("openid"));
                    // The reply claims expires_in 7200, but tokens here never expire. WeChat
                    // rejects a token once its lifetime is over.
                    return obj("access_token", token, "expires_in", 7200, "openid", w.get("openid"), "scope", "snsapi_userinfo");
                }
            }
            return obj("errcode", 40029, "errmsg", "invalid code");
        }
        if (p.equals("userinfo")) {
            String openid = s(q, "openid");
            for (Map<String, String> w : d.wechat) {
                if (w.get("openid").equals(openid) && openid.equals(tokens.get(q.get("access_token")))) {
                    // WeChat's userinfo reply also carries fields such as sex, province, city,
                    // country and privilege. This stub returns only openid, nickname and
                    // headimgurl.
                    return obj("openid", openid, "nickname", w.get("nickname"), "headimgurl", w.get("headimgurl"));
                }
            }
            return obj("errcode", 40001, "errmsg", "invalid credential");
        }
        // Other WeChat paths, such as oauth2/refresh_token or auth, are not answered here and end
        // in the 404 reply.
        return null;
    }

    // ---- 时间银行接口 ----

    private Object api(String p, Map<String, String> q) throws IOException {
        User u;
        Order o;
        Project pr;
        Activity a;
        switch (p) {
            // 账号
            case "sendPhoneCheckCode": {
                String phone = s(q, "phoneNo");
                if (!phone.matches("1[0-9]{10}")) {
                    return fail("手机号格式不正确");
                }
                String code = String.format("%04d", random.nextInt(10000));
                smsCodes.put(phone, code);
                System.out.println("[backend] SMS code for " + phone + ": " + code);
                return ok(null, "发送成功");
            }
            case "phoneRegister": {
                String phone = s(q, "phoneNo");
                if (byPhone(phone) != null) {
                    return fail("9999", "您已注册请登录");
                }
                String err = newAccount(phone, s(q, "password"), s(q, "checkCode"));
                if (err != null) {
                    return fail(err);
                }
                addUser(phone, s(q, "password"));
                return ok(null, "注册成功");
            }
            case "phoneLogin":
                u = byPhone(s(q, "phoneNo"));
                if (u == null || !u.password.equals(s(q, "password"))) {
                    return fail("手机号或密码错误");
                }
                return ok(obj("id", u.id, "idCard", u.idCard, "realName", u.realName, "sex", sexName(u.sex),
                        "mobile", u.mobile, "nowLiveAddress", u.nowLiveAddress, "volunteerCode", vc(u)), "登录成功");
            case "phoneUpdatePassword":
                u = byPhone(s(q, "phoneNo"));
                if (u == null) {
                    return fail("该手机号未注册");
                }
                if (!passwordOk(s(q, "password"))) {
                    return fail("请输入6—12位密码");
                }
                if (!useCode(u.mobile, s(q, "checkCode"))) {
                    return fail("验证码错误");
                }
                u.password = s(q, "password");
                return ok(null, "修改成功");
            case "androidAndIosBandOldPhone":
                u = byPhone(s(q, "phone"));
                if (u == null) {
                    return fail("3000", "手机号不存在，请注册");
                }
                if (s(q, "wxNo").isEmpty()) {
                    return fail("缺少微信账号");
                }
                for (User x : d.users) {
                    if (s(q, "wxNo").equals(x.wx)) {
                        x.wx = null;
                    }
                }
                u.wx = s(q, "wxNo");
                u.nickName = s(q, "nickName");
                return ok(wxUser(u), "绑定成功");
            case "androidAndIosRegister": {
                String phone = s(q, "phone");
                if (byPhone(phone) != null) {
                    return fail("该手机号已注册");
                }
                if (!passwordOk(s(q, "password"))) {
                    return fail("请输入6—12位密码");
                }
                if (s(q, "wxNo").isEmpty()) {
                    return fail("缺少微信账号");
                }
                if (!useCode(phone, s(q, "validateCode"))) {
                    return fail("9999", "验证码不正确");
                }
                u = addUser(phone, s(q, "password"));
                u.wx = s(q, "wxNo");
                u.nickName = s(q, "nickName");
                u.realName = u.nickName;
                return ok(wxUser(u), "注册成功");
            }

            // 个人中心
            case "center/selectUserState":
                u = user(q, "userId");
                if (u == null) {
                    return fail("用户不存在");
                }
                return ok(obj("userCode", u.userCode, "volunteerCode", vc(u), "volunteerAuditCode", u.volunteerAuditCode));
            case "center/selectUser":
                u = user(q, "userId");
                if (u == null) {
                    return fail("用户不存在");
                }
                return ok(obj("id", u.id, "icon", u.icon, "realName", u.realName, "nickName", u.nickName,
                        "personalSignature", u.personalSignature, "userKfb", u.kfb, "volunteerLevel", level(u),
                        "volunteerCode", vc(u), "userDetail", obj("volunteerAuditState", u.volunteerAuditCode),
                        "online", u.online, "sex", sexName(u.sex), "userAge", age(u.idCard), "idCard", u.idCard,
                        "mobile", u.mobile, "nowLiveAddress", u.nowLiveAddress, "specialSkillArray", u.specialSkill));
            case "center/fillUserInfo":
                u = user(q, "id");
                if (u == null) {
                    return fail("用户不存在");
                }
                if (!ID_NUMBER.matcher(s(q, "idCard")).matches()) {
                    return fail("请输入正确的身份证号码");
                }
                if (s(q, "sex").isEmpty() || s(q, "nowLiveAddress").isEmpty()) {
                    return fail("您还有信息没有完成!");
                }
                if (!s(q, "realName").isEmpty()) {
                    u.realName = s(q, "realName");
                }
                u.sex = s(q, "sex");
                u.idCard = s(q, "idCard").toUpperCase();
                u.nowLiveAddress = s(q, "nowLiveAddress");
                u.userCode = 1;
                return ok(null, "保存成功");
            case "center/updateUserName":
                u = user(q, "loggedUserId");
                if (u == null || s(q, "realName").isEmpty()) {
                    return fail(u == null ? "用户不存在" : "名称不能为空");
                }
                u.realName = s(q, "realName");
                return ok(null, "修改成功");
            case "center/updateUserSignature":
                u = user(q, "loggedUserId");
                if (u == null) {
                    return fail("用户不存在");
                }
                u.personalSignature = s(q, "personalSignature");
                return ok(null, "修改成功");
            case "center/updateUserHead":
                u = user(q, "loggedUserId");
                if (u == null || s(q, "headImagePath").isEmpty()) {
                    return fail(u == null ? "用户不存在" : "请上传头像");
                }
                u.icon = s(q, "headImagePath");
                return ok(null, "修改成功");
            case "center/updateUserPassword":
                u = byPhone(s(q, "phoneNo"));
                if (u == null || !passwordOk(s(q, "password"))) {
                    return fail(u == null ? "用户不存在" : "请输入6—12位密码");
                }
                u.password = s(q, "password");
                return ok(null, "修改成功");
            case "center/updateUserPhone":
                u = byPhone(s(q, "oldPhone"));
                if (u == null) {
                    return fail("原手机号不存在");
                }
                if (byPhone(s(q, "newPhone")) != null) {
                    return fail("该手机号已注册");
                }
                if (!useCode(s(q, "newPhone"), s(q, "checkCode"))) {
                    return fail("验证码错误");
                }
                u.mobile = s(q, "newPhone");
                return ok(null, "修改成功");
            case "center/volunteerApplication":
                u = user(q, "id");
                if (u == null) {
                    return fail("用户不存在");
                }
                if (u.volunteerAuditCode == 2) {
                    return fail("您已经是志愿者");
                }
                if (s(q, "realName").isEmpty() || !ID_NUMBER.matcher(s(q, "idCard")).matches()) {
                    return fail("请填写姓名和正确的身份证号码");
                }
                u.realName = s(q, "realName");
                u.idCard = s(q, "idCard").toUpperCase();
                u.sex = s(q, "sex");
                u.email = s(q, "email");
                if (!s(q, "nowLiveAddress").isEmpty()) {
                    u.nowLiveAddress = s(q, "nowLiveAddress");
                }
                u.orgId = num(s(q, "orgCode"));
                u.servicePost = s(q, "servicePost");
                u.health = s(q, "userDetail.health");
                u.workIndustry = s(q, "userDetail.workIndustry");
                u.specialSkill = list(s(q, "userDetail.specialSkill"));
                u.specialDesc = s(q, "userDetail.specialDesc");
                u.volunteerAuditCode = 1;
                return ok(null, "提交成功，请等待审核");

            // 志愿者
            case "volunteer/statistics": {
                int count = 0, hours = 0;
                for (User x : d.users) {
                    count += vc(x);
                }
                for (Order x : d.orders) {
                    hours += x.state == 3 ? num(project(x).serviceHour) : 0;
                }
                return ok(obj("countVolunteer", count, "countLengthOfService", hours));
            }
            case "volunteer/selectVolunteerNumberOfService":
                u = user(q, "volunteerId");
                return u == null ? fail("用户不存在") : ok(done(u).size());
            case "volunteer/selectVolunteerInfo":
                u = user(q, "volunteerId");
                if (u == null) {
                    return fail("用户不存在");
                }
                return ok(obj("dengji", level(u) == 0 ? "普通用户" : STARS[level(u)] + "星志愿者",
                        "volunteerLevel", level(u), "creditScored", credit(u)));
            case "volunteer/list": {
                List<User> all = new ArrayList<>();
                for (int i = d.users.size() - 1; i >= 0; i--) {
                    if (vc(d.users.get(i)) == 1) {
                        all.add(d.users.get(i));
                    }
                }
                List<Object> rows = new ArrayList<>();
                for (User x : page(all, s(q, "pageNum"))) {
                    Org org = org(String.valueOf(x.orgId));
                    rows.add(obj("volunteerId", x.id, "headImage", x.icon, "name", x.realName,
                            "logoImg", org == null ? "" : org.orgLogoImg, "creditScored", credit(x),
                            "numberOfServices", done(x).size(), "skillExpertise", x.specialSkill,
                            "descriptionOfSkillExpertise", x.specialDesc, "online", x.online));
                }
                return ok(obj("rows", rows, "total", all.size()));
            }
            case "volunteer/changeVolunteerOnline":
                u = user(q, "volunteerId");
                if (u == null) {
                    return fail("用户不存在");
                }
                u.online = "true".equals(s(q, "online"));
                return ok(null, u.online ? "已上线" : "已下线");
            case "volunteer/volunteerEvaluation":
                o = order(q);
                if (o == null || o.state != 3 || o.evaluation != null) {
                    return fail(o == null ? "订单不存在" : o.state != 3 ? "订单尚未完成" : "订单已评价");
                }
                o.evaluation = new HashMap<>();
                for (String k : new String[]{"serviceDescribe", "serviceAttitude", "skillLevel", "comprehensiveEvaluation"}) {
                    o.evaluation.put(k, s(q, k));
                }
                return ok(null, "评价成功");

            // 字典和轮播图
            case "banner/selectBanner":
                return ok(d.banners);
            case "dictionary/selectServiceType":
                return ok(obj("child", d.serviceTypes));
            case "dictionary/selectSpecialSkill": {
                List<Object> child = new ArrayList<>();
                for (String name : d.specialSkills) {
                    child.add(obj("cname", name, "check", false));
                }
                return ok(obj("child", child));
            }
            case "dictionary/selectFactorBy": {
                // birthYear 实际是年龄；按年龄段取系数
                if (!s(q, "birthYear").matches("[0-9]{1,3}")) {
                    return fail("年龄不正确");
                }
                int age = num(s(q, "birthYear")), best = -1;
                for (String min : d.ageFactors.keySet()) {
                    if (num(min) <= age && num(min) > best) {
                        best = num(min);
                    }
                }
                return ok(d.ageFactors.get(String.valueOf(best)));
            }

            // 求助
            case "welfare/selectPublicProject": {
                List<Project> open = new ArrayList<>();
                for (int i = d.projects.size() - 1; i >= 0; i--) {
                    if (d.projects.get(i).open) {
                        open.add(d.projects.get(i));
                    }
                }
                List<Object> rows = new ArrayList<>();
                for (Project x : page(open, s(q, "pageNum"))) {
                    rows.add(obj("id", x.id, "firstImage", first(x.images), "contactSexIcon", sexIcon(x.contactSex),
                            "contact", x.contact, "contactAge", contactAge(x), "distanceKM", "--",
                            "servicePointStr", x.servicePointStr, "servicePointEndStr", x.servicePointEndStr,
                            "serviceTitle", x.serviceTitle, "serviceContent", x.serviceContent,
                            "serviceKfbStr", x.serviceKfb, "serviceTypeArray", x.typeNames));
                }
                return ok(obj("rows", rows, "total", open.size()));
            }
            case "welfare/selectPublicProjectDetail": {
                pr = project(s(q, "pkId"));
                if (pr == null) {
                    return fail("求助不存在");
                }
                User owner = byId(pr.ownerId);
                return ok(obj("id", pr.id, "serviceTitle", pr.serviceTitle, "serviceTypeStr", join(pr.typeNames),
                        "servicePointStr", pr.servicePointStr, "servicePointEndStr", pr.servicePointEndStr,
                        "serviceHour", pr.serviceHour, "serviceLocation", pr.serviceLocation, "contact", pr.contact,
                        "contactSex", pr.contactSex, "contactAge", contactAge(pr), "contactPhone", pr.contactPhone,
                        "serviceContent", pr.serviceContent, "serviceKfb", pr.serviceKfb, "welfareImageArray", pr.images,
                        "open", pr.open, "userInfo", obj("id", owner.id, "icon", owner.icon, "realName", owner.realName,
                                "userAge", age(owner.idCard), "personalSignature", owner.personalSignature)));
            }
            case "welfare/addOrUpdatePublicProject":
                u = user(q, "loggedUserInfoId");
                if (u == null || s(q, "serviceTitle").isEmpty()) {
                    return fail(u == null ? "请先登录" : "请填写标题");
                }
                pr = addProject(u, q, s(q, "servicePointStr"), s(q, "servicePointEndStr"), s(q, "serviceHourStr"), s(q, "serviceKfbStr"));
                for (int i = 0; q.containsKey("serviceTypeList[" + i + "].serviceTypeCode"); i++) {
                    pr.typeCodes.add(s(q, "serviceTypeList[" + i + "].serviceTypeCode"));
                    pr.typeNames.add(s(q, "serviceTypeList[" + i + "].serviceTypeName"));
                }
                for (int i = 0; q.containsKey("welfareImage[" + i + "].imagePathSource"); i++) {
                    pr.images.add(s(q, "welfareImage[" + i + "].imagePathSource"));
                }
                return ok(null, "发布成功");
            case "welfare/findVolunteerDeal": {
                u = user(q, "contactId");
                User v = user(q, "volunteerId");
                if (u == null || v == null || vc(v) != 1 || u == v || s(q, "serviceTitle").isEmpty()) {
                    return fail(u == null ? "请先登录" : v == null || vc(v) != 1 ? "志愿者不存在"
                            : u == v ? "不能给自己下单" : "请填写标题");
                }
                // 指定了志愿者：求助直接成单，不进公开列表
                pr = addProject(u, q, s(q, "servicePointStart"), s(q, "servicePointEnd"), s(q, "serviceHour"), s(q, "serviceKfb"));
                pr.typeCodes = list(s(q, "serviceTypeCodeArray"));
                pr.typeNames = list(s(q, "serviceTypeNameArray"));
                pr.images = list(s(q, "imageArray"));
                pr.open = false;
                addOrder(pr, v);
                return ok(null, "下单成功");
            }

            // 订单
            case "timedeal/addOrder": {
                pr = project(s(q, "publicWelfareProjectId"));
                User v = user(q, "sysUserId");
                if (pr == null || !pr.open) {
                    return fail(pr == null ? "求助不存在" : "该求助已被接取");
                }
                if (v == null || vc(v) != 1 || v.id == pr.ownerId) {
                    return fail(v == null ? "请先登录" : vc(v) != 1 ? "您还不是志愿者" : "您不能接自己发布的订单!");
                }
                pr.open = false;
                addOrder(pr, v);
                return ok(null, "接单成功");
            }
            case "timedeal/selectOrder": {
                u = user(q, "userId");
                if (u == null) {
                    return fail("用户不存在");
                }
                List<Object> rows = new ArrayList<>();
                for (int i = d.orders.size() - 1; i >= 0; i--) {
                    o = d.orders.get(i);
                    if ((o.contactId == u.id || o.sysUserId == u.id) && !o.hidden.contains(u.id)
                            && (s(q, "state").isEmpty() || s(q, "state").equals(String.valueOf(o.state)))) {
                        rows.add(orderView(o, u.id));
                    }
                }
                return ok(rows);
            }
            case "timedeal/orderDetail":
                o = order(q);
                return o == null ? fail("订单不存在") : ok(orderView(o, 0), "查询成功");
            case "timedeal/deleteOrder": {
                o = order(q);
                int uid = num(s(q, "loggedUserId"));
                if (o == null || (o.contactId != uid && o.sysUserId != uid) || o.state != 3) {
                    return fail(o == null || o.state == 3 ? "订单不存在" : "订单未完成，不能删除");
                }
                o.hidden.add(uid);
                return ok(null, "删除成功");
            }
            case "timedeal/userGetStartValidateCode":
                o = order(q);
                if (o == null || o.state != 1) {
                    return fail(o == null ? "订单不存在" : "订单已开始");
                }
                if (o.startCode == null) {
                    o.startCode = String.format("%04d", random.nextInt(10000));
                }
                return ok(o.startCode, "获取成功");
            case "timedeal/userGetEndValidateCode":
                o = order(q);
                if (o == null || o.state != 2) {
                    return fail(o == null ? "订单不存在" : o.state == 1 ? "订单尚未开始" : "订单已结束");
                }
                if (o.endCode == null) {
                    o.endCode = String.format("%04d", random.nextInt(10000));
                }
                return ok(o.endCode, "获取成功");
            case "timedeal/volunteerPutStartValidateCode":
                o = order(q);
                if (o == null || o.state != 1 || !s(q, "validateCode").equals(o.startCode)) {
                    return fail(o == null ? "订单不存在" : o.state != 1 ? "订单已开始" : "验证码错误");
                }
                o.state = 2;
                o.startTime = now();
                return ok(null, "订单已开始");
            case "timedeal/witness":
                o = order(q);
                if (o == null || list(s(q, "imageArray")).isEmpty()) {
                    return fail(o == null ? "订单不存在" : "请上传照片");
                }
                o.witness = list(s(q, "imageArray"));
                return ok(null, "上传成功");
            case "timedeal/volunteerEndService": {
                o = order(q);
                if (o == null || o.state != 2 || !s(q, "validateCode").equals(o.endCode)) {
                    return fail(o == null ? "订单不存在" : o.state != 2 ? "订单不在进行中" : "验证码错误");
                }
                o.state = 3;
                o.endTime = now();
                // 志愿者得到这单的感恩宝
                byId(o.sysUserId).kfb += num(project(o).serviceKfb);
                return ok(null, "服务已结束");
            }

            // 志愿组织和活动
            case "volunteerOrg/findVolunteerOrgAll":
            case "volunteerOrg/findVolunteerOrgSelected":
                return ok(d.orgs);
            case "volunteerOrg/findVolunteerOrgById": {
                Org org = org(s(q, "orgId"));
                return org == null ? fail("组织不存在") : ok(org);
            }
            case "volunteerOrg/addVolunteerOrg": {
                if (s(q, "orgName").isEmpty()) {
                    return fail("组织名称未填写!");
                }
                for (Org x : d.orgs) {
                    if (x.orgName.equals(s(q, "orgName"))) {
                        return fail("组织名称已存在");
                    }
                }
                Org org = new Org();
                org.id = d.orgs.isEmpty() ? 1 : d.orgs.get(d.orgs.size() - 1).id + 1;
                org.orgSort = org.id;
                org.loggedUserId = num(s(q, "loggedUserId"));
                org.orgName = s(q, "orgName");
                org.orgAddress = s(q, "orgAddress");
                org.orgAddressDetail = s(q, "orgAddressDetail");
                org.orgType = s(q, "orgType");
                org.orgNumber = num(s(q, "orgNumber"));
                org.uniformCreditCode = s(q, "uniformCreditCode");
                org.orgSlogan = s(q, "orgSlogan");
                org.orgIntroduce = s(q, "orgIntroduce");
                org.orgHeadName = s(q, "orgHeadName");
                org.orgHeadIdcard = s(q, "orgHeadIdcard");
                org.orgHeadPhone = s(q, "orgHeadPhone");
                org.orgLicenseImg = s(q, "orgLicenseImg");
                org.orgLogoImg = s(q, "orgLogoImg");
                org.orgOfficeImgArray = list(s(q, "orgOfficeImgArray"));
                org.banner = org.orgOfficeImgArray;
                d.orgs.add(org);
                return ok(null, "提交成功");
            }
            case "volunteerOrg/activity/findActivityList": {
                List<Activity> list = new ArrayList<>();
                for (Activity x : d.activities) {
                    if (String.valueOf(x.orgId).equals(s(q, "orgId"))) {
                        list.add(x);
                    }
                }
                return ok(list);
            }
            case "volunteerOrg/activity/findActivityDetail":
                a = activity(q);
                return a == null ? fail("活动不存在") : ok(a);
            case "volunteerOrg/activity/isEntered":
                a = activity(q);
                return a == null ? fail("活动不存在") : ok(obj("entered", a.entrants.contains(num(s(q, "userId")))));
            case "volunteerOrg/activity/enterActivity":
                a = activity(q);
                u = user(q, "userId");
                if (a == null || u == null || a.entrants.contains(u.id)) {
                    return fail(a == null ? "活动不存在" : u == null ? "请先登录" : "您已报名");
                }
                a.entrants.add(u.id);
                return ok(null, "报名成功");
            case "volunteerOrg/activity/findUserByActivityId": {
                a = activity(q);
                if (a == null) {
                    return fail("活动不存在");
                }
                List<Object> heads = new ArrayList<>();
                for (int id : a.entrants) {
                    heads.add(obj("userHeadImg", byId(id).icon));
                }
                return ok(obj("list", heads));
            }

            // 联系人
            case "message/addUserFriend": {
                u = byPhone(s(q, "userPhone"));
                User f = byPhone(s(q, "friendPhone"));
                if (u == null || f == null || u == f) {
                    return fail(u == f && u != null ? "不能添加自己" : "用户不存在");
                }
                u.friends.add(f.id);
                f.friends.add(u.id);
                return ok(null, "添加成功");
            }
            case "message/selectUserFriend": {
                u = byPhone(s(q, "userPhone"));
                if (u == null) {
                    return fail("用户不存在");
                }
                List<Object> rows = new ArrayList<>();
                for (int id : u.friends) {
                    User f = byId(id);
                    rows.add(obj("icon", f.icon, "realName", f.realName, "mobile", f.mobile));
                }
                return ok(rows);
            }
            case "message/deleteUserFriend": {
                u = byPhone(s(q, "userPhone"));
                User f = byPhone(s(q, "friendPhone"));
                if (u == null || f == null || !u.friends.remove(f.id)) {
                    return fail("联系人不存在");
                }
                return ok(null, "删除成功");
            }

            // 身份证识别：在上传的文件里找 18 位身份证号
            case "orcRead": {
                File f = new File(uploadDir, new File(s(q, "imagePath")).getName());
                if (s(q, "imagePath").isEmpty() || !f.isFile()) {
                    return fail("图片不存在");
                }
                Matcher m = ID_NUMBER.matcher(new String(Files.readAllBytes(f.toPath()), ISO));
                return m.find() ? ok(obj("num", m.group().toUpperCase())) : fail("未识别到身份证号码");
            }
            default:
                return null;
        }
    }

    /**
     * multipart 上传：每个带文件名的部分存一个文件，按顺序回 /upload/<name>
     */
    private Object upload(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.contains("boundary=")) {
            return fail("请上传文件");
        }
        String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
        byte[] body = readAll(ex.getRequestBody());
        byte[] sep = ("\r\n--" + boundary).getBytes(ISO);
        Pattern fileName = Pattern.compile("filename=\"([^\"]*)\"");
        List<Object> urls = new ArrayList<>();
        // 第一个分隔符前没有 \r\n
        int at = indexOf(body, Arrays.copyOfRange(sep, 2, sep.length), 0) - 2;
        while (at >= -2) {
            int start = at + sep.length, next = indexOf(body, sep, start);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(ISO), start);
            if (next < 0) {
                break;
            }
            if (headEnd >= 0 && headEnd < next) {
                Matcher m = fileName.matcher(new String(body, start, headEnd - start, UTF8));
                if (m.find()) {
                    String name = (++uploads) + "_" + m.group(1).replaceAll("[^A-Za-z0-9._-]", "_");
                    Files.write(new File(uploadDir, name).toPath(), Arrays.copyOfRange(body, headEnd + 4, next));
                    urls.add(obj("imgUrl", "/upload/" + name));
                }
            }
            at = next;
        }
        return urls.isEmpty() ? fail("请选择要上传的文件") : ok(urls);
    }

    // ---- 数据 ----

    private User addUser(String phone, String password) {
        User u = new User();
        u.id = d.users.get(d.users.size() - 1).id + 1;
        u.mobile = phone;
        u.password = password;
        d.users.add(u);
        return u;
    }

    private Project addProject(User u, Map<String, String> q, String start, String end, String hours, String kfb) {
        Project p = new Project();
        p.id = d.projects.isEmpty() ? 1 : d.projects.get(d.projects.size() - 1).id + 1;
        p.ownerId = u.id;
        p.serviceTitle = s(q, "serviceTitle");
        p.serviceContent = s(q, "serviceContent");
        p.contact = s(q, "contact").isEmpty() ? u.realName : s(q, "contact");
        p.contactPhone = s(q, "contactPhone").isEmpty() ? u.mobile : s(q, "contactPhone");
        p.contactIdcard = s(q, "contactIdcard").isEmpty() ? u.idCard : s(q, "contactIdcard");
        p.contactSex = u.sex.isEmpty() ? num(s(q, "contactSex")) : num(u.sex);
        p.serviceLocation = s(q, "serviceLocation");
        p.servicePointStr = start;
        p.servicePointEndStr = end;
        p.serviceHour = String.valueOf(num(hours));
        p.serviceKfb = String.valueOf(num(kfb));
        d.projects.add(p);
        return p;
    }

    private void addOrder(Project p, User volunteer) {
        Order o = new Order();
        o.id = d.orders.isEmpty() ? 1 : d.orders.get(d.orders.size() - 1).id + 1;
        o.orderSn = "TB" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", o.id);
        o.projectId = p.id;
        o.contactId = p.ownerId;
        o.sysUserId = volunteer.id;
        d.orders.add(o);
    }

    /**
     * 订单行；列表和详情共用（userIdentity 相对 userId）
     */
    private Map<String, Object> orderView(Order o, int userId) {
        Project p = project(o);
        return obj("id", o.id, "orderSn", o.orderSn, "orderStateStr", STATES[o.state],
                "userIdentity", o.sysUserId == userId ? "志愿者" : "老人", "userIcon", first(p.images).isEmpty() ? byId(o.contactId).icon : first(p.images),
                "contactSexIcon", sexIcon(p.contactSex), "contact", p.contact, "contactAge", contactAge(p),
                "serviceHour", p.serviceHour, "welfareProjectTitle", p.serviceTitle, "serviceContent", p.serviceContent,
                "serviceKfb", p.serviceKfb, "orderServiceTypeArr", p.typeNames, "typeArray", p.typeNames,
                "evaluationState", o.evaluation != null, "sysUserId", o.sysUserId, "sysUserName", byId(o.sysUserId).realName,
                "contactId", o.contactId, "serviceStartTimeStr", o.startTime, "serviceEndTimeStr", o.endTime,
                "witnessImageArray", o.witness);
    }

    private boolean useCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    private String newAccount(String phone, String password, String code) {
        if (!passwordOk(password)) {
            return "请输入6—12位密码";
        }
        return useCode(phone, code) ? null : "验证码错误";
    }

    private static boolean passwordOk(String password) {
        return password.length() >= 6 && password.length() <= 12;
    }

    private Map<String, Object> wxUser(User u) {
        return obj("id", u.id, "realName", u.realName, "mobile", u.mobile, "volunteerCode", vc(u),
                "nickName", u.nickName, "icon", u.icon, "wx", u.wx);
    }

    /**
     * 审核通过的是志愿者
     */
    private static int vc(User u) {
        return u.volunteerAuditCode == 2 ? 1 : 0;
    }

    private List<Order> done(User u) {
        List<Order> list = new ArrayList<>();
        for (Order o : d.orders) {
            if (o.sysUserId == u.id && o.state == 3) {
                list.add(o);
            }
        }
        return list;
    }

    /**
     * 星级按已完成的服务时长：不到 10 小时一星，10、30、60、100 小时升一级；非志愿者 0
     */
    private int level(User u) {
        int h = 0;
        for (Order o : done(u)) {
            h += num(project(o).serviceHour);
        }
        return vc(u) == 0 ? 0 : h >= 100 ? 5 : h >= 60 ? 4 : h >= 30 ? 3 : h >= 10 ? 2 : 1;
    }

    /**
     * 信誉积分：综合评价（0-10）的平均值乘 10，没有评价时 100
     */
    private int credit(User u) {
        int sum = 0, n = 0;
        for (Order o : done(u)) {
            if (o.evaluation != null) {
                sum += num(o.evaluation.get("comprehensiveEvaluation"));
                n++;
            }
        }
        return n == 0 ? 100 : sum * 10 / n;
    }

    private String contactAge(Project p) {
        return age(p.contactIdcard.isEmpty() ? byId(p.ownerId).idCard : p.contactIdcard);
    }

    private User byId(int id) {
        for (User u : d.users) {
            if (u.id == id) {
                return u;
            }
        }
        return null;
    }

    private User user(Map<String, String> q, String key) {
        return byId(num(s(q, key)));
    }

    private User byPhone(String phone) {
        for (User u : d.users) {
            if (u.mobile.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    private Project project(String id) {
        for (Project p : d.projects) {
            if (String.valueOf(p.id).equals(id)) {
                return p;
            }
        }
        return null;
    }

    private Project project(Order o) {
        return project(String.valueOf(o.projectId));
    }

    private Order order(Map<String, String> q) {
        for (Order o : d.orders) {
            if (String.valueOf(o.id).equals(s(q, "orderId"))) {
                return o;
            }
        }
        return null;
    }

    private Org org(String id) {
        for (Org o : d.orgs) {
            if (String.valueOf(o.id).equals(id)) {
                return o;
            }
        }
        return null;
    }

    private Activity activity(Map<String, String> q) {
        for (Activity a : d.activities) {
            if (String.valueOf(a.id).equals(s(q, "activityId"))) {
                return a;
            }
        }
        return null;
    }

    // ---- 小工具 ----

    private static Map<String, Object> ok(Object data) {
        return ok(data, "成功");
    }

    private static Map<String, Object> ok(Object data, String msg) {
        return obj("code", "0000", "msg", msg, "data", data);
    }

    private static Map<String, Object> fail(String msg) {
        return fail("1001", msg);
    }

    private static Map<String, Object> fail(String code, String msg) {
        return obj("code", code, "msg", msg);
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    private static String s(Map<String, String> q, String key) {
        return q.containsKey(key) ? q.get(key).trim() : "";
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * 客户端用 List.toString() 发的数组，如 "[a, b]"；"null" 和空项略去
     */
    private static List<String> list(String s) {
        List<String> list = new ArrayList<>();
        for (String item : s.replaceAll("^\\[|\\]$", "").split(",")) {
            if (!item.trim().isEmpty() && !item.trim().equals("null")) {
                list.add(item.trim());
            }
        }
        return list;
    }

    private static String join(List<String> list) {
        StringBuilder sb = new StringBuilder();
        for (String s : list) {
            sb.append(sb.length() == 0 ? "" : ",").append(s);
        }
        return sb.toString();
    }

    private static String first(List<String> list) {
        return list.isEmpty() ? "" : list.get(0);
    }

    private static <T> List<T> page(List<T> all, String pageNum) {
        int from = Math.min(all.size(), (Math.max(1, num(pageNum)) - 1) * 10);
        return all.subList(from, Math.min(all.size(), from + 10));
    }

    private static String sexName(String sex) {
        return "1".equals(sex) ? "男" : "0".equals(sex) ? "女" : "";
    }

    private static String sexIcon(int sex) {
        return "/images/sex_" + sex + ".png";
    }

    /**
     * 由身份证号算年龄（18 位取 6-9 位，15 位取 6-7 位加 19）
     */
    private static String age(String idCard) {
        String year = idCard == null ? "" : idCard.length() == 18 ? idCard.substring(6, 10)
                : idCard.length() == 15 ? "19" + idCard.substring(6, 8) : "";
        return year.isEmpty() ? "" : String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - num(year));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        decode(ex.getRequestURI().getRawQuery(), q);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            decode(new String(readAll(ex.getRequestBody()), UTF8), q);
        }
        return q;
    }

    private static void decode(String s, Map<String, String> q) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
