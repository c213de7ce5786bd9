/*
 * Stand-in for the app's back-end, its SMS sender and the payment gateway, none of which can be
 * had here. A JDK HTTP server with its state in memory, seeded from data.json beside this file.
 * Every back-end path answers {code, message, data}: 200 ok, 203 for a missing or unknown token,
 * 500 with the reason for a refused request. The SMS code is printed instead of sent. The gateway
 * (POST /pay) only hands out a QR code URL for a known order: it never reports a payment.
 * Start by hand: mvn test-compile exec:java -Dstub.port=8080
 */
package com.smart.edu.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.imageio.ImageIO;

public class StubServer {
  public static class Version {
    public String versionName, versionDesc, externalLink, updateStatus;
  }

  static class Earn {
    BigDecimal sb;
    String typeDesc, statusDesc, createTime;
  }

  static class Change {
    BigDecimal sb;
    int status;
    String createTime;
  }

  static class Wallet {
    Long id;
    String username, bankCardNo, bankName, bankSubName, weXin, aliPay;
  }

  static class User {
    long id;
    Long inviterId;
    String phone, nickname, inviteCode, createTime;
    int vip;
    BigDecimal sbPrivate = BigDecimal.ZERO, sbTeam = BigDecimal.ZERO, sbFreeze = BigDecimal.ZERO;
    List<Earn> earns = new ArrayList<>();
    List<Change> changes = new ArrayList<>();
    List<Wallet> wallets = new ArrayList<>();
  }

  static class Data {
    JsonObject homeInfo;
    Version version;
    Map<String, String> pay;
    List<User> users;
  }

  private static class Refused extends Exception {
    Refused(String message) {
      super(message);
    }
  }

  private interface Endpoint {
    Object answer(User user, JsonObject body) throws Refused;
  }

  private final Gson gson = new Gson();
  private final SecureRandom random = new SecureRandom();
  private final Map<String, Endpoint> open = new HashMap<>();
  private final Map<String, Endpoint> signedIn = new HashMap<>();
  private final Map<String, String> smsCodes = new HashMap<>();
  private final Map<String, User> tokens = new HashMap<>();
  private final Map<String, BigDecimal> orders = new HashMap<>();
  private final String dataFile;
  private final byte[] sharePicture = sharePicture();
  private Data data;
  private String base;
  private long nextId;

  public StubServer(int port, String dataFile) throws IOException {
    this.dataFile = dataFile;
    reset();
    open.put("/user/sms/send", this::sendSms);
    open.put("/user/login", this::login);
    open.put("/home/info", (user, body) -> homeInfo());
    open.put("/config/version", (user, body) -> data.version);
    signedIn.put("/user/detail", (user, body) -> detail(user));
    signedIn.put("/user/friend/list", (user, body) -> members(user, false));
    signedIn.put("/user/team/list", (user, body) -> members(user, true));
    signedIn.put("/user/earn/record", this::earnPage);
    signedIn.put("/user/change/add", this::addChange);
    signedIn.put("/user/change/list", (user, body) -> newestFirst(user.changes, c -> c.createTime));
    signedIn.put("/user/wallet/list", (user, body) -> user.wallets);
    signedIn.put("/user/add/update/wallet", this::saveWallet);
    signedIn.put("/order/add", this::addOrder);
    HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    http.createContext("/", this::handle);
    http.start();
  }

  /** Reloads the seeded state from the data file; tokens and codes handed out before are void. */
  public synchronized void reset() throws IOException {
    try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
      data = gson.fromJson(reader, Data.class);
    }
    smsCodes.clear();
    tokens.clear();
    orders.clear();
    nextId = data.users.stream().mapToLong(u -> u.id).max().orElse(0) + 1;
  }

  public Version version() {
    return data.version;
  }

  /** The code that the last /user/sms/send "sent" to this phone, or null. */
  public synchronized String smsCode(String phone) {
    return smsCodes.get(phone);
  }

  /** A new token for a seeded user, as a log-in with the SMS code would give. */
  public synchronized String tokenFor(String phone) {
    String token = UUID.randomUUID().toString();
    tokens.put(token, byPhone(phone));
    return token;
  }

  private void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
    if (path.equals("/static/share.png")) {
      send(exchange, 200, "image/png", sharePicture);
      return;
    }
    JsonObject body = new JsonObject();
    try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
      JsonElement parsed = JsonParser.parseReader(reader);
      if (parsed.isJsonObject()) {
        body = parsed.getAsJsonObject();
      }
    } catch (RuntimeException e) {
      // no JSON body: an empty request
    }
    String reply;
    synchronized (this) {
      this.base = base;
      if (path.equals("/pay/qr")) {
        String orderId = String.valueOf(exchange.getRequestURI().getQuery()).replaceAll(".*orderid=([^&]*).*", "$1");
        reply = orders.containsKey(orderId) ? gson.toJson(Map.of("orderid", orderId, "paid", false)) : null;
      } else {
        Object answer = path.equals("/pay") ? gateway(body) : answer(path, exchange.getRequestHeaders().getFirst("token"), body);
        reply = answer == null ? null : gson.toJson(answer);
      }
    }
    if (reply == null) {
      send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    } else {
      send(exchange, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
    }
  }

  private Map<String, Object> answer(String path, String token, JsonObject body) {
    boolean isOpen = open.containsKey(path);
    Endpoint endpoint = isOpen ? open.get(path) : signedIn.get(path);
    if (endpoint == null) {
      return null;
    }
    User user = token == null ? null : tokens.get(token);
    Map<String, Object> reply = new LinkedHashMap<>();
    if (user == null && !isOpen) {
      reply.put("code", 203);
      reply.put("message", "登录已失效，请重新登录");
      return reply;
    }
    try {
      Object answer = endpoint.answer(user, body);
      reply.put("code", 200);
      reply.put("message", "成功");
      reply.put("data", answer);
    } catch (Refused refused) {
      reply.put("code", 500);
      reply.put("message", refused.getMessage());
    }
    return reply;
  }

  /** The home info, its pictures served by this server. */
  private JsonObject homeInfo() {
    JsonObject homeInfo = data.homeInfo.deepCopy();
    JsonArray pictures = new JsonArray();
    data.homeInfo.getAsJsonArray("sharePicList").forEach(p -> pictures.add(base + p.getAsString()));
    homeInfo.add("sharePicList", pictures);
    return homeInfo;
  }

  private static String text(JsonObject body, String name) {
    return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString().trim() : "";
  }

  private static String now() {
    return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
  }

  private User byPhone(String phone) {
    return data.users.stream().filter(u -> u.phone.equals(phone)).findFirst().orElse(null);
  }

  private Object sendSms(User user, JsonObject body) throws Refused {
    String phone = text(body, "phone");
    if (phone.isEmpty()) {
      throw new Refused("手机号不能为空");
    }
    String code = String.format("%06d", random.nextInt(1000000));
    smsCodes.put(phone, code);
    System.out.println("[stub sms] " + phone + ": " + code);
    return null;
  }

  private Object login(User nobody, JsonObject body) throws Refused {
    String phone = text(body, "phone");
    String code = smsCodes.get(phone);
    if (code == null || !code.equals(text(body, "code"))) {
      throw new Refused("验证码错误");
    }
    smsCodes.remove(phone);
    if (byPhone(phone) == null) {
      User user = new User();
      user.id = nextId++;
      user.phone = phone;
      user.nickname = "用户" + phone.substring(Math.max(0, phone.length() - 4));
      user.inviteCode = "SE" + (1000 + user.id);
      user.createTime = now();
      data.users.add(user);
    }
    return tokenFor(phone);
  }

  private Map<String, Object> detail(User user) {
    Map<String, Object> detail = new LinkedHashMap<>();
    detail.put("nickname", user.nickname);
    detail.put("vip", user.vip);
    detail.put("sbPrivate", user.sbPrivate);
    detail.put("sbTeam", user.sbTeam);
    detail.put("sbFreeze", user.sbFreeze);
    detail.put("inviteCode", user.inviteCode);
    return detail;
  }

  /** The users that this one invited, or with the whole tree below it. */
  private List<Map<String, Object>> members(User user, boolean wholeTeam) {
    List<Map<String, Object>> list = new ArrayList<>();
    List<Long> parents = new ArrayList<>(List.of(user.id));
    for (int i = 0; i < parents.size(); i++) {
      for (User member : data.users) {
        if (member.inviterId != null && member.inviterId.equals(parents.get(i))) {
          Map<String, Object> row = new LinkedHashMap<>();
          row.put("nickname", member.nickname);
          row.put("createTime", member.createTime);
          list.add(row);
          if (wholeTeam) {
            parents.add(member.id);
          }
        }
      }
    }
    return list;
  }

  private static <T> List<T> newestFirst(List<T> list, java.util.function.Function<T, String> time) {
    List<T> sorted = new ArrayList<>(list);
    sorted.sort(Comparator.comparing(time).reversed());
    return sorted;
  }

  private Object earnPage(User user, JsonObject body) {
    int page = Math.max(1, body.has("currentPage") ? body.get("currentPage").getAsInt() : 1);
    int size = Math.max(1, body.has("pageSize") ? body.get("pageSize").getAsInt() : 10);
    List<Earn> all = newestFirst(user.earns, e -> e.createTime);
    Map<String, Object> pageBean = new LinkedHashMap<>();
    pageBean.put("currentPage", page);
    pageBean.put("pageSize", size);
    pageBean.put("total", all.size());
    pageBean.put("data", all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size)));
    return pageBean;
  }

  private Object addChange(User user, JsonObject body) throws Refused {
    BigDecimal sb;
    try {
      sb = new BigDecimal(text(body, "sb"));
    } catch (NumberFormatException e) {
      throw new Refused("请输入兑换额度");
    }
    if (sb.signum() <= 0) {
      throw new Refused("兑换额度必须大于0");
    }
    if (sb.compareTo(user.sbPrivate) > 0) {
      throw new Refused("可兑换余额不足");
    }
    user.sbPrivate = user.sbPrivate.subtract(sb);
    user.sbFreeze = user.sbFreeze.add(sb);
    Change change = new Change();
    change.sb = sb;
    change.status = 1;
    change.createTime = now();
    user.changes.add(change);
    return null;
  }

  private Object saveWallet(User user, JsonObject body) throws Refused {
    Wallet given = gson.fromJson(body, Wallet.class);
    if (given.id == null) {
      given.id = user.wallets.stream().mapToLong(w -> w.id).max().orElse(0) + 1;
      user.wallets.add(given);
      return null;
    }
    for (int i = 0; i < user.wallets.size(); i++) {
      if (given.id.equals(user.wallets.get(i).id)) {
        user.wallets.set(i, given);
        return null;
      }
    }
    throw new Refused("收款账户不存在");
  }

  private Object addOrder(User user, JsonObject body) {
    String orderId = "SE" + System.currentTimeMillis() + (orders.size() + 1);
    BigDecimal price = data.homeInfo.get("payAmount").getAsBigDecimal();
    orders.put(orderId, price);
    Map<String, Object> order = new LinkedHashMap<>();
    order.put("orderid", orderId);
    order.put("orderuid", String.valueOf(user.id));
    order.put("goodsname", data.pay.get("goodsname"));
    order.put("istype", data.pay.get("istype"));
    order.put("price", price);
    Map<String, String> params = new LinkedHashMap<>();
    for (String key : new String[]{"key", "uid", "notify_url", "return_url"}) {
      params.put(key, data.pay.get(key));
    }
    order.put("data", params);
    return order;
  }

  /** The gateway: a payment URL for a known order at its price; nothing else, and no payment. */
  private Map<String, Object> gateway(JsonObject body) {
    String orderId = text(body, "orderid");
    Map<String, Object> qr = new LinkedHashMap<>();
    BigDecimal price = orders.get(orderId);
    String given = text(body, "price");
    if (price != null && given.matches("\\d+(\\.\\d+)?") && price.compareTo(new BigDecimal(given)) == 0) {
      qr.put("qrcode", base + "/pay/qr?orderid=" + URLEncoder.encode(orderId, StandardCharsets.UTF_8)
        + "&price=" + price.toPlainString());
    }
    Map<String, Object> reply = new LinkedHashMap<>();
    reply.put("data", qr);
    return reply;
  }

  /** The share picture: a placeholder, one solid blue rectangle. */
  private static byte[] sharePicture() {
    BufferedImage image = new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB);
    Graphics graphics = image.getGraphics();
    graphics.setColor(new Color(0x1E, 0x88, 0xE5));
    graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try {
      ImageIO.write(image, "png", out);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    return out.toByteArray();
  }

  private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  public static void main(String[] args) throws IOException {
    int port = Integer.parseInt(args.length > 0 ? args[0] : "8080");
    new StubServer(port, args.length > 1 ? args[1] : "stubs/server/data.json");
    System.out.println("stand-in server on http://127.0.0.1:" + port);
  }
}
