/*
 * Stand-in for the app's backend (iloanWebService_C), which cannot be had: a small working server
 * on the JDK's HTTP server. Its state lives in memory, seeded from seed.json beside this file, and
 * every answer is computed from that state. SMS codes are random and printed on the console (the
 * stand-in for the SMS gateway). Run on its own: main(port), or start(0) in-process from tests.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class Backend {

    static final String APP = "/iloanWebService_C/";
    static final String SUCCESS = "0000";

    private final Seed state;
    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Binding> bindings = new HashMap<>();
    // The message of the answer being computed.
    private String message;

    public static void main(String[] args) throws IOException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in backend on " + backend.url());
    }

    public static Backend start(int port) throws IOException {
        return new Backend(port);
    }

    private Backend(int port) throws IOException {
        try (InputStream in = Backend.class.getResourceAsStream("seed.json")) {
            state = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        }
        for (User user : state.users) {
            user.lastSignDate = user.lastSignDaysAgo < 0 ? null : LocalDate.now().minusDays(user.lastSignDaysAgo);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(APP, exchange -> handle(exchange));
        server.start();
    }

    /** Base URL, the value for the app's server.url setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The last SMS code sent to this mobile, as the gateway would deliver it. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(APP.length()).replaceAll("^/+", "");
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + APP;
        byte[] body;
        String type = "application/json; charset=utf-8";
        if (path.startsWith("page/")) {
            body = page(path.substring(5)).getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else if (path.startsWith("avatar/")) {
            body = avatar();
            type = "image/png";
        } else {
            JsonObject answer;
            try {
                Object result = api(path, params, base);
                answer = reply(SUCCESS, message, result);
            } catch (Refusal refusal) {
                answer = reply(refusal.code, refusal.getMessage(), null);
            }
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object api(String path, Map<String, String> p, String base) {
        message = "成功";
        switch (path) {
            case "loginApi/checkUserLogin":
                return login(p.get("userName"), p.get("passWord"), p.get("loginType"));
            case "verifyCodeApi/getPhoneVerifyCode":
                sendCode(userByMobile(p.get("mobile")).mobile, p.get("verifyType"));
                message = "验证码已发送";
                return null;
            case "pwdApi/resetPwd":
                resetPassword(p.get("mobile"), p.get("verifyCode"), "07", p.get("newPwd"));
                return null;
            case "pwdApi/resetLoginPwd":
                resetPassword(p.get("mobile"), p.get("verifyCode"), "08", p.get("newPassword"));
                return null;
            case "pwdApi/changePassword.html":
                return changePassword(user(p), p.get("oldAccountPassword"), p.get("newAccountPassword"));
            case "homePageApi/getHomePageNew":
                return home(user(p));
            case "homePageApi/getUserSign":
                return sign(user(p));
            case "myApi/getMyInfo":
                return myInfo(user(p), base);
            case "commonApi/getSignUrl":
                return signUrl(p.get("type"), p.get("Id"), base);
            case "version.json":
                return state.version;
            case "messageCenterApi/getMessageCenterList":
                return paged(messages(user(p)), p);
            case "messageCenterApi/setReadyById":
                return markRead(user(p), p.get("messageId"));
            case "bankApi/getMyBinkList":
                return paged(cards(user(p)), p);
            case "bankApi/setMainBank":
                return setMainCard(user(p), p.get("bankCardId"));
            case "bankApi/getTuckBinkList":
                return state.banks;
            case "bankApi/bindBankSQYL":
                return startBinding(user(p), p);
            case "bankApi/bindBankCXFSYL":
                return resendBindingCode(user(p), p.get("protocolReqSn"));
            case "bankApi/bindBankQRYL":
                return confirmBinding(user(p), p.get("protocolReqSn"), p.get("verifyCode"));
            case "bankApi/bindBank":
                return signingUrl(user(p), p, base);
            case "powerApi/getMyPowerList":
                return powers(user(p));
            case "loanApi/getLoanInfo":
                return loans(power(user(p), p.get("powerId")));
            case "repaymentApi/getRepaymentInfo":
                return repaymentHeader(loan(user(p), p.get("loanId")));
            case "repaymentApi/getRepaymentList":
                return paged(unpaidPlan(loan(user(p), p.get("loanId"))), p);
            case "recordApi/getRecordList":
                return paged(records(user(p)), p);
            default:
                throw new Refusal("9999", "接口不存在");
        }
    }

    // ---- login, codes and passwords

    private Map<String, Object> login(String mobile, String password, String loginType) {
        User user = userByMobile(mobile);
        if ("1".equals(loginType)) {
            useCode(mobile, "06", password);
        } else if (!user.password.equals(password)) {
            throw new Refusal("1201", "用户名或密码错误");
        }
        tokens.values().remove(user);
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("token", token);
        result.put("userName", user.name);
        message = "登录成功";
        return result;
    }

    private void sendCode(String mobile, String verifyType) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        smsCodes.put(mobile + "/" + verifyType, code);
        System.out.println("SMS to " + mobile + " (type " + verifyType + "): " + code);
    }

    private void useCode(String mobile, String verifyType, String code) {
        if (code == null || !code.equals(smsCodes.get(mobile + "/" + verifyType))) {
            throw new Refusal("1202", "验证码错误");
        }
        smsCodes.remove(mobile + "/" + verifyType);
    }

    private void resetPassword(String mobile, String code, String verifyType, String newPassword) {
        User user = userByMobile(mobile);
        checkPasswordRule(newPassword);
        useCode(mobile, verifyType, code);
        user.password = newPassword;
        message = "密码设置成功";
    }

    private Object changePassword(User user, String oldPassword, String newPassword) {
        if (!user.password.equals(oldPassword)) {
            throw new Refusal("1201", "原密码错误");
        }
        checkPasswordRule(newPassword);
        user.password = newPassword;
        message = "密码修改成功";
        return null;
    }

    private static void checkPasswordRule(String password) {
        if (password == null || password.length() < 8 || password.length() > 16) {
            throw new Refusal("1203", "密码长度必须是8-16位");
        }
    }

    // ---- home, sign-in, my info, pages

    private Map<String, Object> home(User user) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("signCount", String.valueOf(user.signCount));
        result.put("signTodaySign", LocalDate.now().equals(user.lastSignDate) ? "1" : "0");
        result.put("supplementCnt", user.supplementCnt);
        result.put("signDaysCnt", String.valueOf(streak(user)));
        List<Map<String, Object>> infoList = new ArrayList<>();
        for (News news : state.news) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("ID", news.id);
            item.put("TITLE", news.title);
            item.put("UPD_DATE", news.date);
            infoList.add(item);
        }
        result.put("infoList", infoList);
        return result;
    }

    // Consecutive days up to yesterday or today; a gap ends the streak.
    private static int streak(User user) {
        if (user.lastSignDate == null || user.lastSignDate.isBefore(LocalDate.now().minusDays(1))) {
            return 0;
        }
        return user.signDays;
    }

    private Object sign(User user) {
        if (LocalDate.now().equals(user.lastSignDate)) {
            throw new Refusal("1204", "今天已签到");
        }
        user.signDays = streak(user) + 1;
        user.signCount++;
        user.points += 5;
        user.lastSignDate = LocalDate.now();
        message = "签到成功";
        return home(user);
    }

    private Map<String, Object> myInfo(User user, String base) {
        Card main = null;
        for (Card card : user.cards) {
            if (card.main) main = card;
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("USER_NAME", user.name);
        result.put("MOBILE", user.mobile);
        result.put("CA_REG_FLG", user.realNameFlag);
        result.put("bankCard", main == null ? "未绑定" : bank(main.bankNo).bankName + " " + masked(main.cardNo));
        result.put("userPoint", String.valueOf(user.points));
        result.put("pathMap", base + "avatar/" + user.id + ".png");
        return result;
    }

    private Map<String, Object> signUrl(String type, String id, String base) {
        if ("12".equals(type)) {
            news(id);
            return single("url", base + "page/news/" + id);
        }
        if (type == null || !state.pages.containsKey(type)) {
            throw new Refusal("9999", "页面不存在");
        }
        return single("url", base + "page/" + type);
    }

    private String page(String path) {
        String title;
        String text;
        try {
            if (path.startsWith("news/")) {
                News news = news(path.substring(5));
                title = news.title;
                text = news.body;
            } else if (path.startsWith("bind/")) {
                title = "签约";
                text = completeSigning(path.substring(5));
            } else {
                title = state.pages.get(path);
                text = title == null ? "页面不存在" : title;
            }
        } catch (Refusal refusal) {
            title = "错误";
            text = refusal.getMessage();
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>";
    }

    private News news(String id) {
        for (News news : state.news) {
            if (news.id.equals(id)) return news;
        }
        throw new Refusal("9999", "资讯不存在");
    }

    // ---- messages

    private List<Map<String, Object>> messages(User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Message m : user.messages) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("messageId", m.id);
            item.put("title", m.title);
            item.put("content", m.content);
            item.put("insDate", m.date);
            item.put("mallStatus", m.read ? "1" : "0");
            list.add(item);
        }
        return list;
    }

    private Object markRead(User user, String messageId) {
        for (Message m : user.messages) {
            if (m.id.equals(messageId)) {
                m.read = true;
                return null;
            }
        }
        throw new Refusal("9999", "消息不存在");
    }

    // firstIdx is the page number, maxCount the page size.
    private static <T> List<T> paged(List<T> all, Map<String, String> p) {
        int size = p.containsKey("maxCount") ? Integer.parseInt(p.get("maxCount")) : 10;
        int from = (p.containsKey("firstIdx") ? Integer.parseInt(p.get("firstIdx")) : 0) * size;
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    // ---- bank cards

    private List<Map<String, Object>> cards(User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Card card : user.cards) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("bankCardId", card.id);
            item.put("bankName", bank(card.bankNo).bankName);
            item.put("bankCard", masked(card.cardNo));
            item.put("bankType", card.main ? 1 : 0);
            list.add(item);
        }
        return list;
    }

    private Object setMainCard(User user, String cardId) {
        Card chosen = null;
        for (Card card : user.cards) {
            if (card.id.equals(cardId)) chosen = card;
        }
        if (chosen == null) throw new Refusal("9999", "银行卡不存在");
        for (Card card : user.cards) {
            card.main = card == chosen;
        }
        message = "主卡设置成功";
        return null;
    }

    private Bank bank(String bankNo) {
        for (Bank bank : state.banks) {
            if (bank.bankNo.equals(bankNo)) return bank;
        }
        throw new Refusal("1112", "不支持该银行");
    }

    private Binding newBinding(User user, Map<String, String> p) {
        bank(p.get("bankNo"));
        String cardNo = p.get("bankCardNo");
        if (cardNo == null || !cardNo.matches("\\d{12,19}")) throw new Refusal("1112", "银行卡号格式错误");
        if (p.get("mobile") == null || !p.get("mobile").matches("1\\d{10}")) throw new Refusal("1112", "手机号格式错误");
        for (Card card : user.cards) {
            if (card.cardNo.equals(cardNo)) throw new Refusal("1112", "该银行卡已绑定");
        }
        Binding binding = new Binding();
        binding.serial = "SN" + System.nanoTime();
        binding.user = user;
        binding.bankNo = p.get("bankNo");
        binding.cardNo = cardNo;
        binding.mobile = p.get("mobile");
        bindings.put(binding.serial, binding);
        return binding;
    }

    private Object startBinding(User user, Map<String, String> p) {
        Binding binding = newBinding(user, p);
        sendCode(binding.mobile, "bind");
        message = "验证码已发送";
        return binding.serial;
    }

    private Binding binding(User user, String serial) {
        Binding binding = bindings.get(serial);
        if (binding == null || binding.user != user) throw new Refusal("1113", "绑卡流水号无效");
        return binding;
    }

    private Object resendBindingCode(User user, String serial) {
        sendCode(binding(user, serial).mobile, "bind");
        message = "验证码已重新发送";
        return serial;
    }

    private Object confirmBinding(User user, String serial, String code) {
        Binding binding = binding(user, serial);
        if (code == null || !code.equals(smsCodes.get(binding.mobile + "/bind"))) {
            throw new Refusal("1111", "验证码错误");
        }
        smsCodes.remove(binding.mobile + "/bind");
        bind(binding);
        message = "绑卡成功";
        return null;
    }

    private Object signingUrl(User user, Map<String, String> p, String base) {
        Binding binding = newBinding(user, p);
        message = "请在签约页面完成绑卡";
        return base + "page/bind/" + binding.serial;
    }

    private String completeSigning(String serial) {
        Binding binding = bindings.get(serial);
        if (binding == null) throw new Refusal("1113", "绑卡流水号无效");
        bind(binding);
        return "签约成功，银行卡已绑定";
    }

    private void bind(Binding binding) {
        bindings.remove(binding.serial);
        Card card = new Card();
        card.id = "c" + System.nanoTime();
        card.bankNo = binding.bankNo;
        card.cardNo = binding.cardNo;
        card.main = binding.user.cards.isEmpty();
        binding.user.cards.add(card);
    }

    private static String masked(String cardNo) {
        return "**** **** **** " + cardNo.substring(cardNo.length() - 4);
    }

    // ---- power stations, loans, repayment

    private List<Map<String, Object>> powers(User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Power power : user.powers) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("powerId", power.id);
            item.put("powerName", power.name);
            item.put("cost", power.cost);
            item.put("supplier", power.supplier);
            item.put("statusCode", power.status);
            item.put("statusMessage", power.statusMessage);
            list.add(item);
        }
        return list;
    }

    private Power power(User user, String powerId) {
        for (Power power : user.powers) {
            if (power.id.equals(powerId)) return power;
        }
        throw new Refusal("9999", "电站不存在");
    }

    private Loan loan(User user, String loanId) {
        for (Power power : user.powers) {
            for (Loan loan : power.loans) {
                if (loan.id.equals(loanId)) return loan;
            }
        }
        throw new Refusal("9999", "借款不存在");
    }

    private List<Map<String, Object>> loans(Power power) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Loan loan : power.loans) {
            List<Period> plan = plan(loan);
            BigDecimal interest = BigDecimal.ZERO;
            for (Period period : plan) interest = interest.add(period.interest);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("loanId", loan.id);
            item.put("powerName", power.name);
            item.put("totalAmount", money(new BigDecimal(loan.amount)));
            item.put("loanDate", loan.startDate().toString());
            item.put("interestDate", loan.startDate().toString());
            item.put("repayInterval", "月");
            item.put("termAmount", loan.periods + "期");
            item.put("repayMentTime", plan.get(plan.size() - 1).date.toString());
            item.put("repaymentPrincipal", money(interest));
            item.put("downPayment", loan.downPayment);
            item.put("poundage", money(new BigDecimal(loan.poundage).multiply(BigDecimal.valueOf(loan.periods))));
            list.add(item);
        }
        return list;
    }

    // Equal principal each month; interest on the principal still owed; a late fee of 0.05% a day.
    private static List<Period> plan(Loan loan) {
        BigDecimal amount = new BigDecimal(loan.amount);
        BigDecimal principal = amount.divide(BigDecimal.valueOf(loan.periods), 2, RoundingMode.HALF_UP);
        List<Period> plan = new ArrayList<>();
        for (int i = 1; i <= loan.periods; i++) {
            Period period = new Period();
            period.number = i;
            period.date = loan.startDate().plusMonths(i);
            period.principal = principal;
            period.interest = amount.subtract(principal.multiply(BigDecimal.valueOf(i - 1)))
                    .multiply(new BigDecimal(loan.monthlyRate)).setScale(2, RoundingMode.HALF_UP);
            period.poundage = new BigDecimal(loan.poundage);
            period.cost = period.principal.add(period.interest).add(period.poundage);
            period.paid = i <= loan.paid;
            long daysLate = ChronoUnit.DAYS.between(period.date, LocalDate.now());
            period.overdue = !period.paid && daysLate > 0;
            period.lateFee = period.overdue
                    ? period.cost.multiply(new BigDecimal("0.0005")).multiply(BigDecimal.valueOf(daysLate)).setScale(2, RoundingMode.HALF_UP)
                    : BigDecimal.ZERO;
            plan.add(period);
        }
        return plan;
    }

    private List<Map<String, Object>> unpaidPlan(Loan loan) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Period period : plan(loan)) {
            if (period.paid) continue;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("repaymentNum", period.number);
            item.put("repaymentId", loan.id + "-" + period.number);
            item.put("repaymentDate", period.date.toString());
            item.put("repaymentCost", money(period.cost));
            item.put("repaymentPrincipal", money(period.principal));
            item.put("repaymentInterest", money(period.interest));
            item.put("repaymentPoundage", money(period.poundage));
            item.put("isOverdue", period.overdue);
            item.put("lateFee", money(period.lateFee));
            list.add(item);
        }
        return list;
    }

    private Map<String, Object> repaymentHeader(Loan loan) {
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal repaid = BigDecimal.ZERO;
        BigDecimal principalLeft = BigDecimal.ZERO;
        BigDecimal owed = BigDecimal.ZERO;
        String nextDate = null;
        for (Period period : plan(loan)) {
            total = total.add(period.cost);
            if (period.paid) {
                repaid = repaid.add(period.cost);
            } else {
                principalLeft = principalLeft.add(period.principal);
                owed = owed.add(period.cost).add(period.lateFee);
                if (nextDate == null) nextDate = period.date.toString();
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("repaymentAmount", money(total));
        result.put("alreadyRepaidTotal", money(repaid));
        result.put("stayStillTotal", money(principalLeft));
        result.put("surplusAmount", money(owed));
        result.put("surplusDate", nextDate);
        return result;
    }

    // Every paid period of the user's loans, newest first, paid from the main card.
    private List<Map<String, Object>> records(User user) {
        String bankName = "";
        for (Card card : user.cards) {
            if (card.main) bankName = bank(card.bankNo).bankName;
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Power power : user.powers) {
            for (Loan loan : power.loans) {
                for (Period period : plan(loan)) {
                    if (!period.paid) continue;
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("repaymentId", loan.id + "-" + period.number);
                    item.put("repaymentDate", period.date.toString());
                    item.put("repaymentMode", "自动扣款");
                    item.put("repaymentTime", period.date + " 10:00:00");
                    item.put("repaymentCost", money(period.cost));
                    item.put("repaymentBank", bankName);
                    item.put("remark", power.name + " 第" + period.number + "期");
                    list.add(item);
                }
            }
        }
        list.sort((a, b) -> ((String) b.get("repaymentDate")).compareTo((String) a.get("repaymentDate")));
        return list;
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    // ---- helpers

    private User user(Map<String, String> p) {
        User user = tokens.get(p.get("token"));
        if (user == null) throw new Refusal("9998", "登录已失效，请重新登录");
        return user;
    }

    private User userByMobile(String mobile) {
        for (User user : state.users) {
            if (user.mobile.equals(mobile)) return user;
        }
        throw new Refusal("1200", "该手机号未注册");
    }

    private static JsonObject reply(String code, String message, Object result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        answer.add("result", new Gson().toJsonTree(result));
        return answer;
    }

    private static Map<String, Object> single(String key, Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(key, value);
        return map;
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) return map;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    // A 32x32 solid PNG, the user's avatar.
    private static byte[] avatar() throws IOException {
        int size = 32;
        byte[] raw = new byte[size * (size * 3 + 1)];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int at = y * (size * 3 + 1) + 1 + x * 3;
                raw[at] = (byte) 0x4A;
                raw[at + 1] = (byte) 0x90;
                raw[at + 2] = (byte) 0xE2;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buffer = new byte[raw.length + 64];
        byte[] idat = java.util.Arrays.copyOf(buffer, deflater.deflate(buffer));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", idat);
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        png.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        png.write(typeBytes);
        png.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        png.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---- state

    static class Refusal extends RuntimeException {
        final String code;

        Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    static class Seed {
        List<Bank> banks;
        Map<String, Object> version;
        Map<String, String> pages;
        List<News> news;
        List<User> users;
    }

    static class Bank {
        String bankNo;
        String bankName;
    }

    static class News {
        String id, title, date, body;
    }

    static class User {
        String id, mobile, password, name, realNameFlag;
        int points, signDays, signCount, lastSignDaysAgo, supplementCnt;
        transient LocalDate lastSignDate;
        List<Card> cards;
        List<Message> messages;
        List<Power> powers;
    }

    static class Card {
        String id, bankNo, cardNo;
        boolean main;
    }

    static class Message {
        String id, title, content, date;
        boolean read;
    }

    static class Power {
        String id, name, cost, supplier, status, statusMessage;
        List<Loan> loans;
    }

    static class Loan {
        String id, amount, monthlyRate, poundage, downPayment;
        int periods, startMonthsAgo, paid;

        LocalDate startDate() {
            return LocalDate.now().minusMonths(startMonthsAgo);
        }
    }

    static class Period {
        int number;
        LocalDate date;
        BigDecimal principal, interest, poundage, cost, lateFee;
        boolean paid, overdue;
    }

    static class Binding {
        String serial, bankNo, cardNo, mobile;
        User user;
    }
}
