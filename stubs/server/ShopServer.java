/*
 * Stand-in for the shop's server, api/app.php (see shared/API.md): answers every action the app
 * calls from the seed data in seed.json, keeps users, addresses, orders, reviews and install
 * counts in memory while it runs, and serves the image urls it hands out from placeholder.png.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ShopServer {
	private static final int REVIEW_CREDITS = 5;

	/** A refusal: answered as {"data":{"msg":...}}. */
	private static final class Refusal extends RuntimeException {
		Refusal(String msg) {
			super(msg);
		}
	}

	private final HttpServer http;
	private final byte[] png;
	private final JSONObject seed;
	private final Map<String, JSONObject> spots = new LinkedHashMap<>();
	private final Map<String, JSONObject> shops = new LinkedHashMap<>();
	/** shopid → "foodType:id" → dish or set meal. */
	private final Map<String, Map<String, JSONObject>> dishes = new HashMap<>();
	private final Map<String, JSONObject> gifts = new LinkedHashMap<>();
	private final Map<String, JSONObject> coupons = new LinkedHashMap<>();
	private final Map<String, JSONObject> users = new LinkedHashMap<>();
	private final Map<String, JSONObject> orders = new LinkedHashMap<>();
	private final Map<String, Integer> installs = new HashMap<>();
	private int nextUid, nextAddressId, nextOid;

	private ShopServer(int port) throws IOException {
		try (InputStream in = ShopServer.class.getResourceAsStream("/server/seed.json");
				InputStream img = ShopServer.class.getResourceAsStream("/server/placeholder.png")) {
			seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			png = img.readAllBytes();
		}
		for (Object o : seed.getJSONArray("spots"))
			spots.put(((JSONObject) o).getString("spotid"), (JSONObject) o);
		for (Object o : seed.getJSONArray("shops")) {
			JSONObject shop = (JSONObject) o;
			Map<String, JSONObject> index = new HashMap<>();
			for (Object c : shop.getJSONArray("menu")) {
				JSONObject cat = (JSONObject) c;
				for (Object m : cat.getJSONArray("menulist")) {
					JSONObject dish = (JSONObject) m;
					dish.put("catid", cat.getString("catid"));
					dish.putIfAbsent("description", "");
					dish.putIfAbsent("peppery", "0");
					dish.putIfAbsent("special", "0");
					dish.putIfAbsent("gift", 0);
					dish.putIfAbsent("soldout", 0);
					index.put("1:" + dish.getString("baseid"), dish);
				}
			}
			for (Object m : shop.getJSONArray("setmeal"))
				index.put("2:" + ((JSONObject) m).getString("setmealid"), (JSONObject) m);
			shops.put(shop.getString("shopid"), shop);
			dishes.put(shop.getString("shopid"), index);
		}
		for (Object o : seed.getJSONArray("gifts"))
			gifts.put(((JSONObject) o).getString("gid"), (JSONObject) o);
		for (Object o : seed.getJSONArray("coupons"))
			coupons.put(((JSONObject) o).getString("id"), (JSONObject) o);
		for (Object o : seed.getJSONArray("users")) {
			JSONObject user = (JSONObject) o;
			String uid = user.getString("uid");
			users.put(uid, user);
			nextUid = Math.max(nextUid, Integer.parseInt(uid) + 1);
			for (Object a : user.getJSONArray("addresses")) {
				((JSONObject) a).put("uid", uid);
				nextAddressId = Math.max(nextAddressId, ((JSONObject) a).getIntValue("id") + 1);
			}
			for (Object a : (JSONArray) user.remove("orders")) {
				JSONObject s = (JSONObject) a;
				JSONObject order = newOrder(s.getString("oid"), uid, s.getString("shopid"), s.getString("spotid"),
						s.getLongValue("dateline"), list(s.getJSONArray("cart")), list(s.getJSONArray("gift")),
						s.getString("couponid"));
				int status = s.getIntValue("status");
				order.put("status", status);
				long d = order.getLongValue("dateline");
				if (status == -1 || status >= 1)
					track(order, Math.min(status, 1), d + 600);
				if (status >= 2)
					track(order, 2, d + 3000);
				order.put("review", s.getJSONObject("review"));
				order.put("isreview", s.getIntValue("isreview"));
				nextOid = Math.max(nextOid, order.getIntValue("oid") + 1);
			}
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public static ShopServer start(int port) {
		try {
			return new ShopServer(port);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) {
		ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("http://127.0.0.1:" + server.getPort() + "/api/app.php");
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body;
			if (path.startsWith("/img/")) {
				body = png;
				ex.getResponseHeaders().set("Content-Type", "image/png");
			} else if (path.equals("/api/app.php")) {
				Map<String, List<String>> form = new HashMap<>();
				for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
					int eq = pair.indexOf('=');
					if (!pair.isEmpty())
						form.computeIfAbsent(decode(eq < 0 ? pair : pair.substring(0, eq)), k -> new ArrayList<>())
								.add(eq < 0 ? "" : decode(pair.substring(eq + 1)));
				}
				String host = ex.getRequestHeaders().getFirst("Host");
				Object data;
				try {
					synchronized (this) {
						data = answer(form, "http://" + (host != null ? host : "127.0.0.1:" + getPort()) + "/");
					}
				} catch (Refusal r) {
					data = obj("msg", r.getMessage());
				} catch (NumberFormatException e) {
					data = obj("msg", "参数错误");
				}
				body = JSON.toJSONString(obj("data", data)).getBytes(StandardCharsets.UTF_8);
				ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			} else {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
		} finally {
			ex.close();
		}
	}

	private static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	private Object answer(Map<String, List<String>> f, String base) {
		String action = opt(f, "c", "") + "/" + opt(f, "a", "");
		switch (action) {
		case "member/login": {
			JSONObject user = userByEmail(need(f, "username"));
			if (user == null || !user.getString("password").equals(need(f, "password")))
				throw new Refusal("邮箱或密码错误");
			return userInfo(user);
		}
		case "member/register": {
			String email = need(f, "email"), password = need(f, "password"), mobile = opt(f, "mobile", "");
			if (userByEmail(email) != null)
				throw new Refusal("该邮箱已被注册");
			String uid = String.valueOf(nextUid++);
			JSONArray addresses = new JSONArray();
			for (int i = 0; i < 3; i++) // 空白的地址栏，供用户在“我的地址”里填写
				addresses.add(obj("id", String.valueOf(nextAddressId++), "uid", uid, "phone", mobile, "address", "",
						"isdefault", i == 0 ? 1 : 0));
			JSONObject user = obj("uid", uid, "username", email.substring(0, Math.max(0, email.indexOf('@'))),
					"email", email, "password", password, "mobile", mobile, "level", 1, "credits1", 0,
					"addresses", addresses);
			users.put(uid, user);
			return userInfo(user);
		}
		case "member/getAddress":
			return user(need(f, "uid")).getJSONArray("addresses");
		case "member/editMultiAddress": {
			List<String> records = needList(f, "address[]");
			for (String record : records) {
				String[] p = record.split("\\|", -1);
				if (p.length < 5)
					throw new Refusal("地址格式错误");
				JSONArray addresses = user(p[0]).getJSONArray("addresses");
				JSONObject address = null;
				for (Object a : addresses)
					if (((JSONObject) a).getString("id").equals(p[1]))
						address = (JSONObject) a;
				if (address == null) {
					address = obj("id", String.valueOf(nextAddressId++), "uid", p[0]);
					addresses.add(address);
				}
				int isdefault = Integer.parseInt(p[p.length - 1]);
				if (isdefault == 1)
					for (Object a : addresses)
						((JSONObject) a).put("isdefault", 0);
				address.put("phone", p[2]);
				address.put("address", String.join("|", List.of(p).subList(3, p.length - 1)));
				address.put("isdefault", isdefault);
				if (addresses.stream().noneMatch(a -> ((JSONObject) a).getIntValue("isdefault") == 1))
					addresses.getJSONObject(0).put("isdefault", 1);
			}
			return obj();
		}
		case "adv/getList": {
			JSONArray ads = new JSONArray();
			for (Object name : seed.getJSONArray("ads"))
				ads.add(obj("image", base + "img/adv/" + name + ".jpg"));
			return ads;
		}
		case "other/setInstallStat":
			installs.merge(need(f, "id"), 1, Integer::sum);
			return obj();
		case "other/getVersion": {
			JSONObject v = seed.getJSONObject("version");
			return obj("version", v.getString("version"), "url", base + v.getString("url"), "description",
					String.join("|", list(v.getJSONArray("description"))));
		}
		case "spot/getSpotByCoord": {
			double lat = Double.parseDouble(need(f, "lat")), lng = Double.parseDouble(need(f, "lng"));
			String keyword = opt(f, "keyword", "");
			List<JSONObject> found = new ArrayList<>();
			for (JSONObject spot : spots.values()) {
				long d = metres(lat, lng, spot.getDoubleValue("lat"), spot.getDoubleValue("lng"));
				if (keyword.isEmpty() ? d <= 5000 : spot.getString("spotname").contains(keyword))
					found.add(obj("spotid", spot.getString("spotid"), "spotname", spot.getString("spotname"),
							"shopnum", String.valueOf(shopsAt(spot.getString("spotid")).size()), "distance", String.valueOf(d)));
			}
			found.sort((a, b) -> Long.compare(a.getLongValue("distance"), b.getLongValue("distance")));
			return found;
		}
		case "shop/getShopBySpot": {
			JSONObject spot = spots.get(need(f, "spotid"));
			if (spot == null)
				throw new Refusal("地点不存在");
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject shop : shopsAt(spot.getString("spotid"))) {
				long d = metres(spot.getDoubleValue("lat"), spot.getDoubleValue("lng"), shop.getDoubleValue("lat"),
						shop.getDoubleValue("lng"));
				list.add(obj("shopid", shop.getIntValue("shopid"), "name", shop.getString("name"), "startprice",
						shop.get("startprice"), "distance", String.valueOf(d), "distance_convert",
						d < 1000 ? d + "米" : String.format(Locale.ROOT, "%.1f公里", d / 1000.0), "lat", shop.get("lat"),
						"lng", shop.get("lng"), "cooperation", shop.getIntValue("cooperation"), "allow",
						String.valueOf(isOpen(shop)), "shophead", base + "img/shop/" + shop.getString("shopid"),
						"gift", shop.getIntValue("gift"), "have_coupon_code", shop.getIntValue("have_coupon_code"),
						"remarks", shop.getString("remarks"), "phone", shop.getString("phone")));
			}
			list.sort((a, b) -> Long.compare(a.getLongValue("distance"), b.getLongValue("distance")));
			return page(list, f);
		}
		case "shop/getShopStatus":
			return obj("openstatus", isOpen(shop(need(f, "shopid"))) ? "1" : "0");
		case "shop/getShopElMenuByShopid": {
			JSONObject shop = shop(need(f, "shopid"));
			return obj("common", shop.getJSONArray("menu"), "setmeal", shop.getJSONArray("setmeal"));
		}
		case "review/getReviewOfShopByShopid": {
			String shopid = shop(need(f, "shopid")).getString("shopid");
			double[] sum = new double[3];
			int n = 0;
			for (JSONObject order : orders.values()) {
				JSONObject r = order.getJSONObject("review");
				if (r != null && order.getString("shopid").equals(shopid)) {
					sum[0] += r.getIntValue("speed");
					sum[1] += r.getIntValue("taste");
					sum[2] += r.getIntValue("volume");
					n++;
				}
			}
			int count = Math.max(n, 1);
			return obj("final_speed", avg(sum[0], count), "final_taste", avg(sum[1], count), "final_volume",
					avg(sum[2], count));
		}
		case "review/getReviewOfOrderByOid": {
			JSONObject r = order(need(f, "oid")).getJSONObject("review");
			if (r == null)
				throw new Refusal("该订单还没有点评");
			return obj("evaluete", r.getString("evaluete"), "taste", r.getString("taste"), "speed",
					r.getString("speed"), "volume", r.getString("volume"));
		}
		case "review/setReviewForOrder": {
			JSONObject order = ownOrder(f);
			if (order.getIntValue("status") != 2 || order.getIntValue("isreview") != 0)
				throw new Refusal("该订单现在不能点评");
			JSONObject review = obj("taste", Integer.parseInt(need(f, "taste")), "speed",
					Integer.parseInt(need(f, "speed")), "volume", Integer.parseInt(need(f, "volume")), "evaluete",
					opt(f, "evaluete", ""));
			order.put("review", review);
			order.put("isreview", 1);
			JSONObject user = user(order.getString("uid"));
			user.put("credits1", user.getIntValue("credits1") + REVIEW_CREDITS);
			user.put("level", 1 + user.getIntValue("credits1") / 100);
			return obj("msg", "点评成功，获得" + REVIEW_CREDITS + "积分", "level", user.getIntValue("level"), "credits1",
					user.getIntValue("credits1"));
		}
		case "gift/getListBySpotid": {
			String spotid = need(f, "spotid");
			JSONObject result = obj("drink", new JSONArray(), "snack", new JSONArray());
			for (JSONObject gift : gifts.values())
				if (gift.getJSONArray("spots").contains(spotid))
					result.getJSONArray(gift.getString("type")).add(obj("gid", gift.getString("gid"), "name",
							gift.getString("name")));
			return result;
		}
		case "coupon/getList": {
			String uid = user(need(f, "uid")).getString("uid"), spotid = need(f, "spotid");
			JSONArray list = new JSONArray();
			for (JSONObject c : coupons.values()) {
				boolean used = orders.values().stream()
						.anyMatch(o -> o.getString("uid").equals(uid) && c.getString("id").equals(o.getString("couponid")));
				if (!used && c.getJSONArray("spots").contains(spotid))
					list.add(obj("id", c.getString("id"), "name", c.getString("name"), "value", c.getString("value"),
							"type", c.getIntValue("type")));
			}
			return list;
		}
		case "order/addOrder": {
			JSONObject shop = shop(need(f, "shopid"));
			String uid = user(need(f, "uid")).getString("uid"), spotid = need(f, "spotid");
			need(f, "phone");
			need(f, "address");
			if (!isOpen(shop))
				throw new Refusal("该店铺已打烊");
			String coupon = opt(f, "couponid", opt(f, "couponmoney", null));
			JSONObject order = newOrder(String.valueOf(nextOid++), uid, shop.getString("shopid"), spotid, now(),
					f.getOrDefault("cart[]", List.of()), f.getOrDefault("gift[]", List.of()), coupon);
			order.put("isreview", 0);
			long d = order.getLongValue("dateline");
			String day = LocalDate.ofInstant(java.time.Instant.ofEpochSecond(d), ZoneId.systemDefault()).toString();
			long serial = orders.values().stream().filter(o -> o.getString("shopid").equals(shop.getString("shopid"))
					&& LocalDate.ofInstant(java.time.Instant.ofEpochSecond(o.getLongValue("dateline")),
							ZoneId.systemDefault()).toString().equals(day)).count();
			return obj("oid", order.getString("oid"), "identifier", day.replace("-", "") + order.getString("oid"),
					"dateline", String.valueOf(d), "delivery", "约40分钟", "serialnum", String.valueOf(serial));
		}
		case "order/getOrderByUid": {
			String uid = user(need(f, "uid")).getString("uid");
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject o : orders.values())
				if (o.getString("uid").equals(uid)) {
					JSONObject shop = shops.get(o.getString("shopid"));
					list.add(obj("oid", o.getString("oid"), "shopname", shop.getString("name"), "shopphone",
							shop.getString("phone"), "status", o.getIntValue("status"), "isreview",
							o.getIntValue("isreview"), "dateline", o.getLongValue("dateline"), "statustrack",
							o.getJSONArray("track")));
				}
			Collections.reverse(list);
			list.sort((a, b) -> Long.compare(b.getLongValue("dateline"), a.getLongValue("dateline")));
			return page(list, f);
		}
		case "order/getOrderByOid": {
			JSONObject o = order(need(f, "oid"));
			JSONObject gift = obj("drink", new JSONArray(), "snack", new JSONArray());
			for (Map.Entry<String, Object> g : o.getJSONObject("gifts").entrySet())
				gift.getJSONArray(gifts.get(g.getKey()).getString("type"))
						.add(obj("name", gifts.get(g.getKey()).getString("name"), "num", String.valueOf(g.getValue())));
			JSONObject c = coupons.get(o.getString("couponid"));
			return obj("cuisine", o.getJSONArray("items"), "gift", gift, "coupon1",
					c == null ? "[]" : List.of(obj("name", c.getString("name"), "value", c.getString("value"))));
		}
		case "order/confirmOrder": {
			JSONObject order = ownOrder(f);
			if (order.getIntValue("status") != 1)
				throw new Refusal("商家确认后才能确认收货");
			order.put("status", 2);
			track(order, 2, now());
			return obj();
		}
		default:
			throw new Refusal("未知的操作：" + action);
		}
	}

	/** Builds and keeps an order (status 0) from cart[] "id|name|amount|price|type" and gift[] "foodId|foodType|giftId|num", priced from the shop's menu. */
	private JSONObject newOrder(String oid, String uid, String shopid, String spotid, long dateline, List<String> cart,
			List<String> giftList, String couponid) {
		if (cart.isEmpty())
			throw new Refusal("购物车是空的");
		JSONArray items = new JSONArray();
		double total = 0;
		for (String entry : cart) {
			String[] p = entry.split("\\|", -1);
			JSONObject dish = p.length < 5 ? null : dishes.get(shopid).get(p[p.length - 1] + ":" + p[0]);
			if (dish == null)
				throw new Refusal("菜品不存在：" + entry);
			int amount = Integer.parseInt(p[p.length - 3]);
			String name = dish.containsKey("cuisine") ? dish.getString("cuisine") : dish.getString("name");
			items.add(obj("cuisine", name, "itemnum", String.valueOf(amount), "price", dish.getString("price")));
			total += amount * Double.parseDouble(dish.getString("price"));
		}
		JSONObject giftNums = new JSONObject(true);
		for (String entry : giftList) {
			String[] p = entry.split("\\|", -1);
			if (p.length < 4 || !gifts.containsKey(p[2]))
				throw new Refusal("赠品不存在：" + entry);
			giftNums.put(p[2], giftNums.getIntValue(p[2]) + Integer.parseInt(p[3]));
		}
		JSONObject coupon = null;
		if (couponid != null && (coupon = coupons.get(couponid)) == null)
			throw new Refusal("优惠券无效");
		JSONObject order = obj("oid", oid, "uid", uid, "shopid", shopid, "spotid", spotid, "status", 0, "dateline",
				dateline, "items", items, "gifts", giftNums, "couponid", couponid, "totalprice", total, "userpayprice",
				coupon == null ? total : total - Double.parseDouble(coupon.getString("value")), "track", new JSONArray());
		track(order, 0, dateline);
		orders.put(oid, order);
		return order;
	}

	private static void track(JSONObject order, int status, long dateline) {
		order.getJSONArray("track").add(obj("status", String.valueOf(status), "dateline", String.valueOf(dateline)));
	}

	private JSONObject userInfo(JSONObject user) {
		JSONObject def = null;
		for (Object a : user.getJSONArray("addresses"))
			if (((JSONObject) a).getIntValue("isdefault") == 1)
				def = (JSONObject) a;
		String uid = user.getString("uid");
		return obj("uid", uid, "username", user.getString("username"), "email", user.getString("email"), "phone",
				def != null && !def.getString("phone").isEmpty() ? def.getString("phone") : user.getString("mobile"),
				"address", def != null ? def.getString("address") : "", "level", user.getIntValue("level"), "credits1",
				user.getIntValue("credits1"), "address_num", user.getJSONArray("addresses").size(), "favorite_num", 0,
				"order_num", orders.values().stream().filter(o -> o.getString("uid").equals(uid)).count());
	}

	private JSONObject userByEmail(String email) {
		return users.values().stream().filter(u -> u.getString("email").equalsIgnoreCase(email)).findFirst().orElse(null);
	}

	private JSONObject user(String uid) {
		JSONObject user = users.get(uid);
		if (user == null)
			throw new Refusal("用户不存在");
		return user;
	}

	private JSONObject shop(String shopid) {
		JSONObject shop = shops.get(shopid);
		if (shop == null)
			throw new Refusal("店铺不存在");
		return shop;
	}

	private JSONObject order(String oid) {
		JSONObject order = orders.get(oid);
		if (order == null)
			throw new Refusal("订单不存在");
		return order;
	}

	private JSONObject ownOrder(Map<String, List<String>> f) {
		JSONObject order = order(need(f, "oid"));
		if (!order.getString("uid").equals(need(f, "uid")))
			throw new Refusal("订单不属于该用户");
		return order;
	}

	private List<JSONObject> shopsAt(String spotid) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject shop : shops.values())
			if (shop.getJSONArray("spots").contains(spotid))
				list.add(shop);
		return list;
	}

	/** Open now when the clock is inside one of the shop's "HH:MM-HH:MM" ranges (end 24:00 = midnight). */
	private static boolean isOpen(JSONObject shop) {
		int now = LocalTime.now().toSecondOfDay() / 60;
		for (String range : list(shop.getJSONArray("hours"))) {
			String[] p = range.split("[-:]");
			if (now >= Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1])
					&& now < Integer.parseInt(p[2]) * 60 + Integer.parseInt(p[3]))
				return true;
		}
		return false;
	}

	/** Great-circle distance in whole metres (haversine). */
	private static long metres(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
	}

	private static String avg(double sum, int n) {
		return String.format(Locale.ROOT, "%.1f", sum / n);
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private static List<JSONObject> page(List<JSONObject> list, Map<String, List<String>> f) {
		int perpage = Integer.parseInt(opt(f, "perpage", "15")), from = (Integer.parseInt(opt(f, "page", "1")) - 1) * perpage;
		return from < 0 || from >= list.size() ? List.of() : list.subList(from, Math.min(list.size(), from + perpage));
	}

	private static String opt(Map<String, List<String>> f, String key, String def) {
		List<String> values = f.get(key);
		return values == null || values.get(0).isEmpty() ? def : values.get(0);
	}

	private static String need(Map<String, List<String>> f, String key) {
		String value = opt(f, key, null);
		if (value == null)
			throw new Refusal("缺少参数 " + key);
		return value;
	}

	private static List<String> needList(Map<String, List<String>> f, String key) {
		need(f, key);
		return f.get(key);
	}

	private static List<String> list(JSONArray array) {
		return array == null ? List.of() : array.toJavaList(String.class);
	}

	private static JSONObject obj(Object... keysAndValues) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < keysAndValues.length; i += 2)
			o.put((String) keysAndValues[i], keysAndValues[i + 1]);
		return o;
	}
}
