package standin;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * Stand-in for the servers that the app talks to and that can't be had here, on the JDK's HTTP
 * server at 127.0.0.1, ports 80 and 8801 (stubs/hosts points the servers' names here):
 * <ul>
 * <li>the game's token and stats server, api.gamehub.example/pay/token/: getToken answers a
 * token made from the request; the reports (loginData, onDatas, payCallBack, payData, payDatas)
 * are kept in order;</li>
 * <li>the HQ account server, sdkserver.example:8801/sdkservice/: account/register and
 * account/login;</li>
 * <li>the MZW user server, sdk.jaldara.com/oauth2/getuser.php: a uid made from the token;</li>
 * <li>the MZW config server, sdk.gamestore.example/init_config1.0.1.php, and the core update that
 * it names once one is published.</li>
 * </ul>
 * A wrong auth_sign, or a wrong key on the config request, is refused with 403.
 */
public final class StandInServer {
	private static final String CONFIG_URL = "http://sdk.gamestore.example/init_config1.0.1.php";
	private static final String UPDATE_URL = "http://sdk.gamestore.example/update/mzw.jar";
	private static StandInServer running;
	private final List<Map<String, String>> reports = new CopyOnWriteArrayList<Map<String, String>>();
	private final Map<String, String> accounts = new ConcurrentHashMap<String, String>();
	private final ObjectMapper json = new ObjectMapper();
	private volatile byte[] update;
	private volatile boolean configServed = true;
	private volatile boolean payOnceOffered = true;

	/** Starts the servers once per JVM; later calls give the running one. */
	public static synchronized StandInServer start() throws IOException {
		if (running == null) {
			running = new StandInServer();
		}
		return running;
	}

	private StandInServer() throws IOException {
		for (int port : new int[] { 80, 8801 }) {
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			server.createContext("/", this::handle);
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
		}
	}

	/** The reports of that name that reached the stats server, oldest first; "param" decoded. */
	public List<Map<String, String>> reports(String name) {
		List<Map<String, String>> named = new ArrayList<Map<String, String>>();
		for (Map<String, String> report : reports) {
			if (name.equals(report.get("report"))) {
				named.add(report);
			}
		}
		return named;
	}

	/** Publishes a core update that the config names and the update path serves; null withdraws it. */
	public void publishUpdate(byte[] bytes) {
		update = bytes;
	}

	/** Takes the config server down (false) or up again (true). */
	public void setConfigServed(boolean served) {
		configServed = served;
	}

	/** Serves the config with (true) or without (false) its pay_once offer. */
	public void setPayOnceOffered(boolean offered) {
		payOnceOffered = offered;
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			String query = exchange.getRequestURI().getRawQuery();
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			Map<String, String> form = parse(query != null ? query : body);
			String sign = form.get("auth_sign");
			if (sign != null && !sign.equals(md5(String.valueOf(form.get("auth_time"))))) {
				reply(exchange, 403, "bad auth_sign");
			} else if (path.equals("/pay/token/getToken")) {
				Map<String, Object> token = new LinkedHashMap<String, Object>();
				token.put("token", md5(form.get("sid") + "|" + form.get("channel") + "|" + form.get("gameKey")));
				reply(exchange, 200, json.writeValueAsString(token));
			} else if (path.startsWith("/pay/token/")) {
				form.put("report", path.substring("/pay/token/".length()));
				if (form.containsKey("param")) {
					form.put("param", URLDecoder.decode(form.get("param"), StandardCharsets.UTF_8));
				}
				reports.add(form);
				reply(exchange, 200, "{}");
			} else if (path.startsWith("/sdkservice/account/")) {
				account(exchange, path.substring("/sdkservice/account/".length()), form);
			} else if (path.equals("/oauth2/getuser.php") && form.get("token") != null) {
				Map<String, Object> user = new LinkedHashMap<String, Object>();
				user.put("uid", md5(form.get("token")).substring(0, 10));
				reply(exchange, 200, json.writeValueAsString(Map.of("user", user)));
			} else if (path.equals("/init_config1.0.1.php") && configServed) {
				config(exchange, form);
			} else if (UPDATE_URL.endsWith(path) && update != null) {
				exchange.sendResponseHeaders(200, update.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(update);
				}
			} else {
				reply(exchange, 404, "not found");
			}
		} finally {
			exchange.close();
		}
	}

	private void account(HttpExchange exchange, String action, Map<String, String> form)
			throws IOException {
		String account = form.get("account");
		String password = form.get("password");
		Map<String, Object> info = new LinkedHashMap<String, Object>();
		info.put("openID", account == null ? null : md5("hq:" + account));
		info.put("account", account);
		if (account == null || password == null) {
			reply(exchange, 400, "account and password needed");
		} else if (action.equals("register")) {
			if (accounts.putIfAbsent(account, password) != null) {
				reply(exchange, 409, "account taken");
			} else {
				reply(exchange, 200, json.writeValueAsString(info));
			}
		} else if (action.equals("login") && password.equals(accounts.get(account))) {
			info.put("hasEmail", "0");
			reply(exchange, 200, json.writeValueAsString(Map.of("data", info)));
		} else {
			reply(exchange, 401, "wrong account or password");
		}
	}

	private void config(HttpExchange exchange, Map<String, String> form) throws IOException {
		StringBuilder source = new StringBuilder(CONFIG_URL);
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(form).entrySet()) {
			if (!entry.getKey().equals("key")) {
				source.append(entry.getKey()).append('=').append(entry.getValue());
			}
		}
		if (!md5(source.toString()).equals(form.get("key"))) {
			reply(exchange, 403, "bad key");
			return;
		}
		Map<String, Object> payOnce = new LinkedHashMap<String, Object>();
		payOnce.put("title", URLEncoder.encode("首充礼包", StandardCharsets.UTF_8));
		payOnce.put("originalurl", "http://sdk.gamestore.example/pay_once?package=" + form.get("package"));
		Map<String, Object> config = new LinkedHashMap<String, Object>();
		config.put("payChannel", Arrays.asList(1, 2, 3));
		config.put("init_icon", Arrays.asList(1, 2));
		config.put("updatePath", update != null ? UPDATE_URL : "");
		config.put("force", 0);
		config.put("deviceid", form.get("deviceid"));
		config.put("website", "http://sdk.gamestore.example/");
		if (payOnceOffered) {
			config.put("pay_once", payOnce);
		}
		reply(exchange, 200, json.writeValueAsString(config));
	}

	private static Map<String, String> parse(String encoded) {
		Map<String, String> form = new LinkedHashMap<String, String>();
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	private static void reply(HttpExchange exchange, int status, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
