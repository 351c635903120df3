/* Stand-in for the shop's server, which can't be had: see the class comment below. */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * 商城服务器替身: stands in for the shop's server, which can't be had. A small HTTP server on
 * loopback (JDK httpserver + Gson) that answers every request the app sends under the root of
 * src/main/assets/cfg.properties (http://localhost:18080/shop; the area requests without "/shop"),
 * with the {"success":..,"data":..} envelope. The shop data comes from stubs/server/shop.json
 * (directory set by -Dshop.dir), images from stubs/server/img (/img/…), small HTML pages from the
 * data's "pages" (/page/…). Its state (users, codes, carts, orders, addresses, coupons, member
 * cards, points, exchanges, bookings, feedback, hits) lives in {@link #data} and changes with the
 * requests. By hand: main [port [voType-navLayout]], e.g. "18080 3-2".
 */
public class ShopServer {
	private static final Gson GSON = new Gson();

	/** 全部商城数据和状态; 测试可直接读写 (请求之间) */
	public final JsonObject data;
	private final File dir;
	private final HttpServer http;
	private final Map<String, Handler> routes = new LinkedHashMap<>();
	private final Random random = new Random();
	private int next = 1000;

	interface Handler {
		JsonElement on(Req r);
	}

	static class Req {
		final List<String> args;
		final Map<String, String> q;

		Req(List<String> args, Map<String, String> q) {
			this.args = args;
			this.q = q;
		}

		String a(int i) {
			return args.get(i);
		}

		int n(int i) {
			return Integer.parseInt(args.get(i).trim());
		}

		String q(String k) {
			return q.getOrDefault(k, "");
		}

		int n(String k) {
			return q(k).trim().isEmpty() ? 0 : Integer.parseInt(q(k).trim());
		}
	}

	static class Fail extends RuntimeException {
		final int code;

		Fail(String msg, int code) {
			super(msg);
			this.code = code;
		}
	}

	public static ShopServer start(int port) throws IOException {
		return new ShopServer(port);
	}

	private ShopServer(int port) throws IOException {
		dir = new File(System.getProperty("shop.dir", "stubs/server"));
		// 数据里的地址指向本服务器 (localhost:18080), 换成实际端口
		String json = new String(Files.readAllBytes(new File(dir, "shop.json").toPath()), UTF_8);
		data = JsonParser.parseString(json.replace("localhost:18080", "localhost:" + port)).getAsJsonObject();
		routes();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::serve);
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	/** 导航样式 voType-navLayout, 如 3-2 */
	public synchronized void setNavStyle(int voType, int navLayout) {
		data.getAsJsonObject("config").addProperty("voType", voType);
		data.getAsJsonObject("config").addProperty("navLayout", navLayout);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		ShopServer s = start(port);
		if (args.length > 1) {
			String[] v = args[1].split("-");
			s.setNavStyle(Integer.parseInt(v[0]), Integer.parseInt(v[1]));
		}
		System.out.println("商城服务器: http://localhost:" + port + "/shop");
	}

	private void routes() {
		// 配置和导航
		on("/nav/style/android", r -> data.get("config"));
		on("/nav", r -> data.get("tabs"));

		// 用户
		on("/user/login", r -> {
			JsonObject u = userBy(r.q("username"));
			if (u == null || !str(u, "password").equals(r.q("password"))) {
				throw new Fail("用户名或密码错误", 1001);
			}
			return pub(u);
		});
		on("/user/regist", r -> {
			if (r.q("email").isEmpty() || userBy(r.q("email")) != null) {
				throw new Fail("该邮箱已注册", 1002);
			}
			return pub(addUser(r.q("nickname"), r.q("email"), "", r.q("password")));
		});
		on("/user/checkmobile/*", r -> {
			if (userBy(r.a(0)) != null) {
				throw new Fail("该手机号已注册", 1003);
			}
			return new JsonObject();
		});
		on("/user/getcode/*/*", r -> {
			boolean known = userBy(r.a(0)) != null;
			if (known != r.a(1).equals("2")) {
				throw new Fail(known ? "该手机号已注册" : "该手机号未注册", known ? 1003 : 1004);
			}
			String code = String.format("%06d", random.nextInt(1000000));
			obj("codes").addProperty(r.a(0), code);
			System.out.println("验证码 " + r.a(0) + ": " + code);
			return new JsonObject();
		});
		on("/user/checkcode/*/*", r -> {
			checkCode(r.a(0), r.a(1));
			return new JsonObject();
		});
		on("/user/mobileregist/*/*/*/*", r -> {
			checkCode(r.a(1), r.a(3));
			if (userBy(r.a(1)) != null) {
				throw new Fail("该手机号已注册", 1003);
			}
			obj("codes").remove(r.a(1));
			return pub(addUser(r.a(0), "", r.a(1), r.a(2)));
		});
		on("/user/findmobilepwd/*/*/*", r -> {
			checkCode(r.a(0), r.a(1));
			need(userBy(r.a(0)), "该手机号未注册").addProperty("password", r.a(2));
			obj("codes").remove(r.a(0));
			return new JsonObject();
		});
		on("/user/findpwd", r -> {
			need(r.q("email").isEmpty() ? null : userBy(r.q("email")), "该邮箱未注册");
			return new JsonObject();
		});
		on("/user/updatepwd", r -> {
			JsonObject u = need(r.q("email").isEmpty() ? null : userBy(r.q("email")), "用户不存在");
			if (!str(u, "password").equals(r.q("password"))) {
				throw new Fail("原密码错误", 1005);
			}
			u.addProperty("password", r.q("newpwd"));
			return new JsonObject();
		});

		// 商品
		on("/product/shop/*", r -> need(find("shops", "moduleId", r.a(0)), "商店不存在"));
		on("/product/types", r -> data.get("productTypes"));
		on("/product/types/*", r -> arr(all("productTypes").filter(t -> eq(t, "moduleId", r.a(0)))));
		on("/product/sort/*/*/*/*/*", r -> {
			Set<String> types = new HashSet<>();
			for (JsonElement t : list("productTypes")) {
				for (JsonElement c : t.getAsJsonObject().getAsJsonArray("children")) {
					if (eq(t, "id", r.a(1)) || eq(c, "id", r.a(1))) {
						types.add(str(c, "id"));
					}
				}
			}
			types.add(r.a(1));
			List<JsonObject> l = all("products").filter(p -> eq(p, "moduleId", r.a(0))
					&& (r.n(1) == 0 || types.contains(str(p, "typeId"))) && str(p, "name").contains(r.q("name")))
					.collect(Collectors.toList());
			if (r.n(4) != 0) {
				l.sort((x, y) -> Double.compare(dbl(x, "price"), dbl(y, "price")) * (r.n(4) == 1 ? -1 : 1));
			}
			return result(page(l.stream(), r.n(2), r.n(3)));
		});
		on("/product/detail/*", r -> need(find("products", "id", r.a(0)), "商品不存在"));

		// 购物车
		Handler save = r -> {
			JsonObject u = login(r), p = need(find("products", "id", r.q("productId")), "商品不存在");
			String prop = r.q("property");
			JsonObject line = mine("carts", id(u)).filter(c -> eq(c, "productId", r.q("productId")) && str(c, "property").equals(prop))
					.findFirst().orElse(null);
			if (line == null) {
				line = build("id", ++next, "userId", id(u), "productId", id(p), "name", str(p, "name"), "img", str(p, "listImg"),
						"productPrice", price(p, prop), "count", 0, "property", prop);
				list("carts").add(line);
			}
			line.addProperty("count", num(line, "count") + 1);
			return new JsonObject();
		};
		on("/shoppingcart/save", save);
		on("/shoppingcart/list", r -> {
			JsonArray lines = arr(mine("carts", id(login(r))));
			int total = 0;
			double price = 0;
			for (JsonElement e : lines) {
				total += num(e, "count");
				price += num(e, "count") * dbl(e, "productPrice");
			}
			return build("shoppingCarts", lines, "total", total, "price", r2(price));
		});
		on("/shoppingcart/update", r -> {
			int uid = id(login(r));
			List<JsonObject> lines = mine("carts", uid).collect(Collectors.toList());
			List<JsonObject> keep = new ArrayList<>();
			for (JsonElement e : JsonParser.parseString(r.q("param")).getAsJsonArray()) {
				JsonObject in = e.getAsJsonObject();
				for (JsonObject c : lines) {
					if (in.has("id") && eq(c, "id", str(in, "id"))
							|| eq(c, "productId", str(in, "productId")) && str(c, "property").equals(str(in, "property"))) {
						c.addProperty("count", num(in, "count"));
						if (num(in, "count") > 0) {
							keep.add(c);
						}
						break;
					}
				}
			}
			lines.stream().filter(c -> !keep.contains(c)).forEach(list("carts")::remove);
			return new JsonObject();
		});

		// 订单
		on("/shoppingcart/paypaltype", r -> data.get("payTypes"));
		on("/orderexpress/freightNew", r -> data.get("freight"));
		on("/order/save", r -> {
			JsonObject u = login(r), p = JsonParser.parseString(r.q("param")).getAsJsonObject();
			int uid = id(u), id = ++next, count = 0, pay = num(p, "paypaltype");
			JsonObject a = need(mine("addresses", uid).filter(x -> eq(x, "id", str(p, "addressId"))).findFirst().orElse(null), "请选择收货地址");
			JsonArray details = new JsonArray();
			double goods = 0;
			for (JsonElement e : p.has("orderDetails") ? p.getAsJsonArray("orderDetails") : new JsonArray()) {
				JsonObject prod = need(find("products", "id", str(e, "productId")), "商品不存在");
				int n = num(e, "productCount");
				double unit = price(prod, str(e, "productProperty"));
				details.add(build("id", ++next, "productName", str(prod, "name"), "productPrice", unit, "productCount", n,
						"productProperty", str(e, "productProperty"), "productType", str(e, "productType"), "orderId", String.valueOf(id),
						"productId", str(prod, "id"), "img", str(prod, "listImg")));
				count += n;
				goods += unit * n;
			}
			if (count == 0) {
				throw new Fail("订单中没有商品", 3001);
			}
			String couponNo = r.q("couponNo");
			JsonObject c = couponNo.isEmpty() ? null : need(mine("userCoupons", uid)
					.filter(x -> eq(x, "couponNo", couponNo) && couponTab(x) == 0).findFirst().orElse(null), "优惠券不可用");
			double money = c == null ? 0 : dbl(c, "money"), freight = freight(goods, count), orderPrice = r2(Math.max(0, goods - money));
			if (c != null) {
				c.addProperty("status", 1);
			}
			String orderNum = new SimpleDateFormat("yyyyMMdd").format(new Date()) + id;
			JsonObject order = build("id", id, "siteId", 1, "userId", uid, "orderNum", orderNum, "orderCount", count, "orderPrice", orderPrice,
					"freight", freight, "createTime", now(), "modifyTime", now(), "orderStatus", pay == 1 ? 3 : 0, "expressNo", "",
					"expressName", "", "paymentType", pay, "paymentTradeNo", "", "couponMoney", money);
			JsonObject delivery = build("id", id, "deliveryTime", "", "isPhone", "", "consignee", str(a, "contact"),
					"address", str(a, "area") + " " + str(a, "address"), "postcode", str(a, "postCode"), "telphone", str(a, "phone"),
					"email", str(u, "email"), "mark", str(p, "mark"), "orderId", String.valueOf(id));
			list("orders").add(build("order", order, "orderdeliverie", delivery, "orderdetails", details,
					"couponName", c == null ? "" : str(c, "name"), "couponNo", couponNo));
			if (num(p, "submittype") == 2) {
				mine("carts", uid).collect(Collectors.toList()).forEach(list("carts")::remove);
			}
			return build("orderId", id, "orderNum", orderNum, "orderPrice", r2(orderPrice + freight), "status", num(order, "orderStatus"));
		});
		on("/order/updatetradeno", r -> {
			JsonObject o = need(all("orders").map(x -> x.getAsJsonObject("order"))
					.filter(x -> eq(x, "orderNum", r.q("orderNum")) && eq(x, "userId", r.q("userId"))).findFirst().orElse(null), "订单不存在");
			if (num(o, "orderStatus") != 3) {
				throw new Fail("该订单不是待付款订单", 3002);
			}
			o.addProperty("paymentTradeNo", r.q("tradeNo"));
			o.addProperty("orderStatus", 4);
			o.addProperty("modifyTime", now());
			return new JsonObject();
		});
		// 标签 0 未完成, 2 已取消, 1 已完成
		on("/order/orderlist", r -> arr(all("orders").map(x -> x.getAsJsonObject("order")).filter(o -> eq(o, "userId", r.q("userId"))
				&& r.n("status") == (num(o, "orderStatus") == 9 ? 1 : num(o, "orderStatus") < 0 ? 2 : 0))));
		on("/order/orderdetail", r -> order(r));
		on("/order/cancel", r -> {
			JsonObject rec = order(r), o = rec.getAsJsonObject("order");
			if (num(o, "orderStatus") != 0 && num(o, "orderStatus") != 3) {
				throw new Fail("该订单不能取消", 3003);
			}
			o.addProperty("orderStatus", -1);
			o.addProperty("modifyTime", now());
			JsonObject c = find("userCoupons", "couponNo", str(rec, "couponNo"));
			if (c != null) {
				c.addProperty("status", 0);
			}
			return new JsonObject();
		});

		// 地址
		on("/address/search", r -> arr(mine("addresses", r.q("userId"))));
		on("/address/saveOrUpdate", r -> {
			int uid = id(login(r));
			JsonObject a = r.n("id") == 0 ? null : need(address(r), "地址不存在");
			if (a == null) {
				a = build("id", ++next, "userId", uid);
				list("addresses").add(a);
			}
			for (String k : new String[]{"contact", "phone", "area", "address", "postCode"}) {
				a.addProperty(k, r.q(k));
			}
			a.addProperty("isDefault", r.n("isDefault"));
			setDefault(uid, r.n("isDefault") == 1 ? a : null);
			return new JsonObject();
		});
		on("/address/delete", r -> {
			list("addresses").remove(need(address(r), "地址不存在"));
			setDefault(r.n("userId"), null);
			return new JsonObject();
		});
		on("/address/updatedefault", r -> {
			setDefault(r.n("userId"), need(address(r), "地址不存在"));
			return new JsonObject();
		});
		on("/area/province", r -> data.get("provinces"));
		on("/area/region", r -> need(data.getAsJsonObject("regions").get(r.q("parentCode")), "地区不存在"));

		// 优惠券
		on("/couponProduct/getCouponNoByStore/*/*/*", r -> result(page(all("coupons").filter(c -> eq(c, "storeId", r.a(0))), r.n(1), r.n(2))));
		on("/couponProduct/info/*", r -> need(find("coupons", "id", r.a(0)), "优惠券不存在"));
		on("/couponProduct/receive/*", r -> {
			JsonObject u = login(r), c = need(find("coupons", "id", r.a(0)), "优惠券不存在");
			if (num(c, "count") <= 0) {
				throw new Fail("优惠券已领完", 4001);
			}
			if (mine("userCoupons", id(u)).anyMatch(x -> eq(x, "id", r.a(0)))) {
				throw new Fail("您已领取过该优惠券", 4002);
			}
			c.addProperty("count", num(c, "count") - 1);
			JsonObject mineCoupon = c.deepCopy();
			mineCoupon.addProperty("userId", id(u));
			mineCoupon.addProperty("couponNo", "C" + ++next);
			mineCoupon.addProperty("status", 0);
			list("userCoupons").add(mineCoupon);
			return new JsonObject();
		});
		// 标签 0 未使用, 1 已使用, -1 已过期
		on("/couponno/getCouponNo/*/*", r -> result(page(mine("userCoupons", r.q("userId")).filter(c -> couponTab(c) == r.n("status")), r.n(0), r.n(1))));
		on("/couponno/getCouponNo", r -> result(arr(mine("userCoupons", r.q("userId")).filter(c -> couponTab(c) == 0))));

		// 会员卡和积分
		on("/membershipCard/membershipConfig", r -> data.get("cardConfig"));
		// 会员卡功能 "0" 关闭 → 4202, 其他非 "1" 未开通 → 4201
		on("/membershipCard/card", r -> {
			JsonObject card = find("cards", "userId", r.q("userId"));
			return cardOff() != null ? build("status", cardOff()) : card == null ? build("status", "4203") : build("status", "0", "card", card);
		});
		on("/membershipCard/receiveCard", r -> {
			int uid = id(login(r));
			if (cardOff() != null) {
				return build("status", "4201");
			}
			if (find("cards", "userId", uid) != null) {
				return build("status", "4204");
			}
			JsonObject cfg = data.getAsJsonObject("cardConfig");
			list("cards").add(build("userId", uid, "cardId", String.format("M%06d", uid), "cardImg", str(cfg, "cardImg"), "clientId", String.valueOf(uid),
					"score", 0, "serviceHotline", str(cfg, "serviceHotline"), "siteId", str(cfg, "siteId")));
			points(uid, num(cfg, "handleScore"), "领取会员卡赠送积分");
			return build("status", "0");
		});
		// 标签 -1 全部, 0 获得, 1 消费
		on("/membershipCard/scoreHistory", r -> page(mine("scores", r.q("userId"))
				.filter(s -> r.n("status") == -1 || r.n("status") == num(s, "status")), r.n("pageNo"), r.n("pageSize")));
		on("/convertproduct/list/*/*", r -> build("totalSize", String.valueOf(list("pointsProducts").size()), "pageNo", r.a(0), "pageSize", r.a(1),
				"result", page(all("pointsProducts"), r.n(0), r.n(1))));
		on("/convertproduct/info/*", r -> need(find("pointsProducts", "id", r.a(0)), "商品不存在"));
		on("/convertrecord/submit/*/*", r -> {
			int uid = id(login(r));
			JsonObject p = find("pointsProducts", "id", r.a(0)), card = find("cards", "userId", uid);
			if (p == null) {
				throw new Fail("兑换商品不存在", 2014);
			}
			if (card == null || num(card, "score") < num(p, "convertIntegral")) {
				throw new Fail("积分不足", 2021);
			}
			if (num(p, "inventory") <= 0) {
				throw new Fail("该商品已兑换完", 2019);
			}
			JsonObject a = need(mine("addresses", uid).filter(x -> eq(x, "id", r.a(1))).findFirst().orElse(null), "请选择收货地址");
			int id = ++next;
			list("exchanges").add(build("id", id, "userId", uid, "productId", id(p), "convertNum", "E" + id, "createTime", now(),
					"name", str(p, "name"), "img", str(p, "listImg"), "integral", num(p, "convertIntegral"), "status", 0, "statusName", "待处理",
					"consignee", str(a, "contact"), "address", str(a, "area") + " " + str(a, "address"), "phone", str(a, "phone"), "postCode", str(a, "postCode")));
			p.addProperty("inventory", num(p, "inventory") - 1);
			points(uid, -num(p, "convertIntegral"), "兑换" + str(p, "name"));
			return new JsonObject();
		});
		// 标签 0 待处理, 1 已取消, 2 已完成
		// 列表的 status 是状态文字 (列表直接显示在 "兑换状态：" 之后), 详情另有 status 数值和 statusName
		on("/convertrecord/list/*/*/*", r -> result(page(mine("exchanges", r.q("userId")).filter(x -> eq(x, "status", r.a(0))).map(x -> {
			JsonObject o = x.deepCopy();
			o.add("status", x.get("statusName"));
			return o;
		}), r.n(1), r.n(2))));
		on("/convertrecord/info/*", r -> exchange(r));
		on("/convertrecord/cancel/*", r -> {
			JsonObject x = exchange(r), p = find("pointsProducts", "id", str(x, "productId"));
			if (num(x, "status") != 0) {
				throw new Fail("该兑换不能取消", 2022);
			}
			x.addProperty("status", 1);
			x.addProperty("statusName", "已取消");
			if (p != null) {
				p.addProperty("inventory", num(p, "inventory") + 1);
			}
			points(num(x, "userId"), num(x, "integral"), "取消兑换" + str(x, "name") + "退回积分");
			return new JsonObject();
		});

		// 预约
		on("/appointment/getServiceById", r -> {
			JsonObject s = need(find("services", "id", r.q("id")), "服务不存在").deepCopy();
			s.addProperty("content", b64(str(s, "content")));
			return s;
		});
		on("/appointment/saveBook", r -> {
			JsonObject u = need(find("users", "id", r.q("bookClientId")), "请先登录"), s = need(find("services", "id", r.q("bookServiceId")), "服务不存在");
			if (num(s, "expired") == 1) {
				throw new Fail("该服务已过期", 5001);
			}
			JsonObject st = find("stores", "id", r.q("storeId"));
			int id = ++next;
			list("bookings").add(build("id", id, "userId", id(u), "serviceId", id(s), "serviceName", str(s, "serviceName"),
					"bookPic", str(s, "bookPic"), "bookingTime", r.q("bookingTime"), "bookCount", r.n("bookCount"), "bookingName", r.q("clientName"),
					"phone", r.q("phone"), "bookingDes", r.q("bookingDescription"), "services", r.q("services"), "storeName", st == null ? "" : str(st, "name"),
					"storeAddress", st == null ? "" : str(st, "address"), "storePhone", st == null ? "" : str(st, "telephone"), "status", 0, "createTime", now()));
			// 预约编号即列表、详情所用的 id
			return new JsonPrimitive(id);
		});
		// 标签 -1 全部, 0 进行中 (0 待确认, 1 已确认), 1 已结束 (2 完成, 3/4 取消)
		on("/appointment/allBookings", r -> page(mine("bookings", r.q("userId"))
				.filter(b -> r.n("status") == -1 || r.n("status") == (num(b, "status") <= 1 ? 0 : 1)), r.n("pageNo"), 10));
		on("/appointment/checkOneBook", r -> {
			JsonObject b = need(find("bookings", "id", r.q("id")), "预约不存在").deepCopy();
			int n = num(b, "bookCount");
			b.addProperty("bookCountStr", n == 0 ? "" : n > 10 ? "10人以上" : n + "人");
			return b;
		});
		on("/appointment/cancelBook", r -> {
			JsonObject b = need(find("bookings", "id", r.q("id")), "预约不存在");
			if (num(b, "status") > 1) {
				throw new Fail("该预约不能取消", 5002);
			}
			b.addProperty("status", 4);
			return new JsonObject();
		});

		// 门店, 关于
		on("/store/storeList", r -> data.get("stores"));
		on("/store/detail/*", r -> need(find("stores", "id", r.a(0)), "门店不存在"));
		on("/about/info", r -> data.get("about"));
		on("/about/userAgreement", r -> build("content", str(data, "agreement")));

		// 内容模块
		on("/atlas/types/*", r -> arr(all("imgSetTypes").filter(t -> eq(t, "moduleId", r.a(0)))));
		on("/atlas/*/catalog/*/page/*/*", r -> result(page(all("imgSets")
				.filter(s -> eq(s, "moduleId", r.a(0)) && (r.n(1) == -1 || eq(s, "typeId", r.a(1)))), r.n(2), r.n(3))));
		on("/atlasimage/*", r -> build("result", need(find("imgSets", "id", r.a(0)), "图集不存在").get("images")));
		on("/outside/*/catalog/*/page/*/*", r -> result(page(all("links")
				.filter(l -> eq(l, "moduleId", r.a(0)) && (r.n(1) == -1 || eq(l, "typeId", r.a(1)))), r.n(2), r.n(3))));
		on("/custominfo/types/*", r -> arr(all("customTypes").filter(t -> eq(t, "moduleId", r.a(0)))));
		// lastSequence: -1 第一页, 否则取 sequence 更大的
		on("/custominfo/*/catalog/*/page/*/*", r -> result(arr(all("customs")
				.filter(c -> eq(c, "moduleId", r.a(0)) && (r.n(1) == -1 || eq(c, "typeId", r.a(1))) && num(c, "sequence") > r.n(2))
				.sorted((x, y) -> num(x, "sequence") - num(y, "sequence")).limit(r.n(3)).map(this::custom))));
		on("/custominfo/info/*", r -> custom(need(find("customs", "id", r.a(0)), "内容不存在")));
		on("/custominfo/share/*", r -> build("url", "http://localhost:" + http.getAddress().getPort() + "/page/share?id=" + need(find("customs", "id", r.a(0)), "内容不存在").get("id")));
		on("/composite/tag/*", r -> arr(all("tags").filter(t -> eq(t, "moduleId", r.a(0)))));
		on("/composite/list/*/*/*/*/*", r -> result(page(all("complex")
				.filter(c -> eq(c, "moduleId", r.a(0)) && (r.n(1) == 0 || eq(c, "tagId", r.a(1)))), 1, r.n(4))));

		// 推送, 更新, 统计, 反馈
		on("/push/pushOne", r -> need(all("pushes").filter(p -> num(p, "pushId") > r.n("pushId")
				&& (num(p, "userId") == 0 || eq(p, "userId", r.q("userId")))).findFirst().orElse(null), "没有新消息"));
		on("/app/android/check", r -> {
			JsonObject u = data.getAsJsonObject("update");
			String v = r.q("version");
			return (v.matches("\\d+") ? Integer.parseInt(v) < num(u, "versionCode") : !v.equals(str(u, "versionName"))) ? u : build("downloadUrl", "");
		});
		on("/statistics", r -> {
			JsonObject hits = obj("hits");
			hits.addProperty(r.q("page"), hits.has(r.q("page")) ? num(hits, r.q("page")) + 1 : 1);
			return new JsonObject();
		});
		on("/feedback/save", r -> {
			int uid = id(login(r));
			if (r.q("content").trim().isEmpty()) {
				throw new Fail("请填写反馈内容", 6001);
			}
			list("feedback").add(build("userId", uid, "content", r.q("content"), "createTime", now()));
			return new JsonObject();
		});
	}

	private void on(String pattern, Handler h) {
		routes.put(pattern, h);
	}

	private synchronized void serve(HttpExchange ex) throws IOException {
		// 整个请求目标自己拆开: URI 会把 "//area/province" 的 "area" 当作主机
		String[] target = ex.getRequestURI().toString().split("\\?", 2);
		String path = target[0].replaceAll("/+", "/").replaceFirst("^/shop(?=/)", "");
		byte[] body;
		String type = "application/json;charset=UTF-8";
		if (path.startsWith("/img/")) {
			File f = new File(dir, "img/" + new File(path.substring(5).replaceFirst("!.*", "")).getName());
			if (!f.isFile()) {
				ex.sendResponseHeaders(404, -1);
				ex.close();
				return;
			}
			body = Files.readAllBytes(f.toPath());
			type = "image/png";
		} else if (path.startsWith("/page/")) {
			JsonElement page = data.getAsJsonObject("pages").get(path.substring(6));
			body = (page == null ? "<html><body>404</body></html>" : page.getAsString()).getBytes(UTF_8);
			type = "text/html;charset=UTF-8";
		} else {
			Map<String, String> q = new HashMap<>();
			params(target.length > 1 ? target[1] : "", q);
			params(new String(ex.getRequestBody().readAllBytes(), UTF_8), q);
			body = api(path, q).toString().getBytes(UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	private JsonObject api(String path, Map<String, String> q) {
		try {
			String[] seg = path.substring(1).split("/");
			for (Map.Entry<String, Handler> e : routes.entrySet()) {
				String[] pat = e.getKey().substring(1).split("/");
				List<String> args = new ArrayList<>();
				boolean match = pat.length == seg.length;
				for (int i = 0; match && i < pat.length; i++) {
					String s = URLDecoder.decode(seg[i].replace("+", "%2B"), UTF_8);
					match = pat[i].equals("*") ? args.add(s) : pat[i].equals(s);
				}
				if (match) {
					return build("success", true, "data", e.getValue().on(new Req(args, q)));
				}
			}
			throw new Fail("接口不存在: " + path, 404);
		} catch (Fail f) {
			return build("success", false, "data", build("errormsg", f.getMessage(), "errorcode", f.code, "errcode", f.code));
		} catch (RuntimeException x) {
			return build("success", false, "data", build("errormsg", "请求参数错误: " + x, "errorcode", -1, "errcode", -1));
		}
	}

	/** 后出现的同名参数覆盖先前的; 只有键或值为空都当作 "" */
	private static void params(String s, Map<String, String> q) {
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (!kv.isEmpty()) {
				q.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
			}
		}
	}

	// ---- 状态 ----

	public synchronized JsonArray list(String name) {
		if (!data.has(name)) {
			data.add(name, new JsonArray());
		}
		return data.getAsJsonArray(name);
	}

	private JsonObject obj(String name) {
		if (!data.has(name)) {
			data.add(name, new JsonObject());
		}
		return data.getAsJsonObject(name);
	}

	private Stream<JsonObject> all(String name) {
		return StreamSupport.stream(list(name).spliterator(), false).map(JsonElement::getAsJsonObject);
	}

	public synchronized JsonObject find(String name, String key, Object value) {
		return all(name).filter(o -> eq(o, key, value)).findFirst().orElse(null);
	}

	private Stream<JsonObject> mine(String name, Object userId) {
		return all(name).filter(o -> eq(o, "userId", userId));
	}

	private JsonObject userBy(String name) {
		return name.isEmpty() ? null : all("users").filter(u -> str(u, "email").equalsIgnoreCase(name) || str(u, "phone").equals(name)).findFirst().orElse(null);
	}

	private JsonObject addUser(String nickname, String email, String phone, String password) {
		JsonObject u = build("id", ++next, "nickname", nickname, "email", email, "phone", phone, "password", password);
		list("users").add(u);
		return u;
	}

	private static JsonObject pub(JsonObject user) {
		JsonObject u = user.deepCopy();
		u.remove("password");
		return u;
	}

	private JsonObject login(Req r) {
		return need(find("users", "id", r.q("userId")), "请先登录");
	}

	private void checkCode(String phone, String code) {
		if (code.isEmpty() || !code.equals(str(obj("codes"), phone))) {
			throw new Fail("验证码错误", 1006);
		}
	}

	/** 选中属性 "颜色:红色;尺码:L;" 的价格: 含全部所选属性 id 的 propertes 项, 否则商品价 */
	private static double price(JsonObject p, String property) {
		Set<String> ids = new HashSet<>();
		for (String kv : property.split(";")) {
			String[] x = kv.split(":", 2);
			for (JsonElement g : x.length < 2 ? new JsonArray() : p.getAsJsonArray("atts")) {
				for (JsonElement c : str(g, "name").equals(x[0].trim()) ? g.getAsJsonObject().getAsJsonArray("productAtts") : new JsonArray()) {
					if (str(c, "name").equals(x[1].trim())) {
						ids.add(str(c, "id"));
					}
				}
			}
		}
		for (JsonElement e : ids.isEmpty() ? new JsonArray() : p.getAsJsonArray("propertes")) {
			if (Arrays.asList(str(e, "key").split(",")).containsAll(ids)) {
				return dbl(e, "price");
			}
		}
		return dbl(p, "price");
	}

	/** 与 FreightConfigModel.getFinalFreight 相同的规则 */
	private double freight(double goods, int count) {
		JsonObject f = data.getAsJsonObject("freight"), t = f.has("expressType") ? f.getAsJsonObject("expressType") : f;
		double each = dbl(f, "price") + (count - 1) * dbl(f, "addPrice");
		if (num(t, "freeExpressType") == 1) {
			return goods < dbl(f, "freeExpress") ? each : 0;
		}
		return num(t, "freeExpressType") != 0 ? 0 : num(t, "addType") == 0 ? dbl(f, "price") : num(t, "addType") == 1 ? each : 0;
	}

	private JsonObject order(Req r) {
		return need(all("orders").filter(x -> eq(x.getAsJsonObject("order"), "id", r.q("orderId"))
				&& eq(x.getAsJsonObject("order"), "userId", r.q("userId"))).findFirst().orElse(null), "订单不存在");
	}

	private JsonObject address(Req r) {
		return mine("addresses", r.q("userId")).filter(a -> eq(a, "id", r.q("id"))).findFirst().orElse(null);
	}

	/** 一个用户的地址中只有一个默认: 指定的, 或原来的, 或第一个 */
	private void setDefault(int userId, JsonObject def) {
		List<JsonObject> l = mine("addresses", userId).collect(Collectors.toList());
		JsonObject d = def != null ? def : l.stream().filter(a -> num(a, "isDefault") == 1).findFirst().orElse(l.isEmpty() ? null : l.get(0));
		l.forEach(a -> a.addProperty("isDefault", a == d ? 1 : 0));
	}

	private static int couponTab(JsonObject c) {
		return num(c, "status") == 1 ? 1 : c.get("endTime").getAsLong() < System.currentTimeMillis() ? -1 : 0;
	}

	private String cardOff() {
		String status = str(data.getAsJsonObject("cardConfig"), "status");
		return status.equals("1") ? null : status.equals("0") ? "4202" : "4201";
	}

	private void points(int userId, int delta, String description) {
		JsonObject card = find("cards", "userId", userId);
		card.addProperty("score", num(card, "score") + delta);
		list("scores").add(build("userId", userId, "status", delta >= 0 ? 0 : 1, "score", delta, "description", description, "createTime", now()));
	}

	private JsonObject exchange(Req r) {
		return need(mine("exchanges", r.q("userId")).filter(x -> eq(x, "id", r.a(0))).findFirst().orElse(null), "兑换记录不存在");
	}

	private JsonObject custom(JsonObject c) {
		JsonObject o = c.deepCopy();
		o.addProperty("description", b64(str(c, "description")));
		return o;
	}

	// ---- JSON ----

	private static <T> T need(T o, String msg) {
		if (o == null) {
			throw new Fail(msg, 404);
		}
		return o;
	}

	private static JsonObject build(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
		}
		return o;
	}

	private static JsonArray arr(Stream<JsonObject> s) {
		JsonArray a = new JsonArray();
		s.forEachOrdered(a::add);
		return a;
	}

	private static JsonArray page(Stream<JsonObject> s, int pageNo, int size) {
		return arr(s.skip((long) Math.max(pageNo - 1, 0) * size).limit(size));
	}

	private static JsonObject result(JsonArray a) {
		return build("result", a);
	}

	private static String str(JsonElement o, String k) {
		JsonElement v = o.getAsJsonObject().get(k);
		return v == null || v.isJsonNull() ? "" : v.getAsString();
	}

	private static int num(JsonElement o, String k) {
		return o.getAsJsonObject().get(k).getAsInt();
	}

	private static double dbl(JsonElement o, String k) {
		return o.getAsJsonObject().get(k).getAsDouble();
	}

	private static int id(JsonObject o) {
		return num(o, "id");
	}

	private static boolean eq(JsonElement o, String k, Object v) {
		return str(o, k).equals(String.valueOf(v));
	}

	private static double r2(double d) {
		return Math.round(d * 100) / 100.0;
	}

	private static String b64(String html) {
		return Base64.getEncoder().encodeToString(html.getBytes(UTF_8));
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
