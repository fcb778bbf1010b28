/*
 * Stand-in for the game's server and for Twitter's API, for development and tests only; it is not
 * part of the app. JDK only.
 *
 * It is the JVM's http and https proxy (start() sets the proxy and trust-store properties), so the
 * URLs in the app stay as written: plain http arrives in absolute form, https as CONNECT followed
 * by TLS with a certificate made by keytool when the server first starts. It answers by path only,
 * whatever the host: the game's /api/*.php endpoints (JSON envelope, or SQL lines ending in EOF for
 * create_get and master_get) and the parts of Twitter's API that twitter4j calls for a sign-in and
 * a tweet. Its state (users, registered stages, counters) lives in memory.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class StandInServer {

	/** version_get: "android" (an app whose app_ver is lower is asked to update). */
	public static volatile String appVersion = "1";

	/** version_get: "master" (a request whose mst_ver is lower is asked to reload the master). */
	public static volatile String masterVersion = "1";

	/** Trust-store (and key-store) password. */
	public static final String PASSWORD = "standin";

	/** The text of the last status that Twitter's stand-in took (null since reset()). */
	public static volatile String lastStatus;

	private static volatile boolean down;
	private static ServerSocket serverSocket;
	private static File keyStoreFile;
	private static SSLContext sslContext;
	private static Thread acceptor;

	// ---- memory ----
	private static int lastUserId;
	private static int lastStageCode = 100000;
	private static int lastTwitterToken;
	private static final Map<String, User> users = new HashMap<String, User>();
	private static final List<Stage> stages = new ArrayList<Stage>();
	private static final Map<String, String> twitterCallbacks = new HashMap<String, String>();

	private static class User {
		int id;
		String token, code, fbId = "", pushId = "";
		int playWin, playLose, itemDraws;
		int stageMoney, stageJem; // earned by the owner's stages since the last stage_get with self_flg=1
	}

	private static class Stage {
		String token, no, code, name, lv;
		int win, lose;
		List<String[]> units = new ArrayList<String[]>(); // unit_id, unit_lv, pos_x, pos_y, item_id, item_lv
	}

	// ---- start and stop ----

	/** Starts the server once per JVM on a free port and makes it the JVM's http and https proxy. */
	public static synchronized int start() {
		return start(0);
	}

	private static synchronized int start(int port) {
		if (serverSocket != null) {
			return serverSocket.getLocalPort();
		}
		try {
			if (sslContext == null) {
				sslContext = makeSslContext();
			}
			serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		} catch (Exception e) {
			throw new IllegalStateException("stand-in server did not start", e);
		}
		int bound = serverSocket.getLocalPort();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(bound));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(bound));
		System.setProperty("http.nonProxyHosts", "");
		System.setProperty("javax.net.ssl.trustStore", keyStoreFile.getAbsolutePath());
		System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

		final ServerSocket listening = serverSocket;
		acceptor = new Thread(new Runnable() {
			public void run() {
				while (!listening.isClosed()) {
					try {
						final Socket socket = listening.accept();
						if (listening.isClosed()) {
							// accepted while stop() was closing the port
							socket.close();
							break;
						}
						Thread worker = new Thread(new Runnable() {
							public void run() {
								serve(socket);
							}
						}, "standin-connection");
						worker.setDaemon(true);
						worker.start();
					} catch (IOException e) {
						// closed by stop()
					}
				}
			}
		}, "standin-accept");
		acceptor.setDaemon(true);
		acceptor.start();
		return bound;
	}

	/** Closes the listening socket; the proxy settings stay, so requests fail until start() again. */
	public static synchronized void stop() {
		if (serverSocket != null) {
			try {
				serverSocket.close();
				// the port is closed for good once the accepting thread has ended
				acceptor.join(5000);
			} catch (Exception e) {
			}
			serverSocket = null;
		}
	}

	/** While down, every connection is closed at once with no answer. */
	public static void setDown(boolean value) {
		down = value;
	}

	/** Forgets users, stages and tokens and restores the versions and the "up" state. */
	public static synchronized void reset() {
		synchronized (users) {
			users.clear();
			stages.clear();
			twitterCallbacks.clear();
			lastStatus = null;
			lastUserId = 0;
			lastStageCode = 100000;
			lastTwitterToken = 0;
		}
		appVersion = "1";
		masterVersion = "1";
		down = false;
	}

	/** The push_id that the user with this token was created with ("" if none, null if no such user). */
	public static String pushId(String token) {
		synchronized (users) {
			User user = users.get(token);
			return user == null ? null : user.pushId;
		}
	}

	/** Runs the server on the given port (default 8080) until the process ends. */
	public static void main(String[] args) throws Exception {
		int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("stand-in server on 127.0.0.1:" + port);
		System.out.println("trust store " + keyStoreFile.getAbsolutePath() + " (PKCS12, password " + PASSWORD + ")");
		System.out.println("use: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port + " -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=" + port
				+ " -Dhttp.nonProxyHosts= -Djavax.net.ssl.trustStore=" + keyStoreFile.getAbsolutePath()
				+ " -Djavax.net.ssl.trustStorePassword=" + PASSWORD + " -Djavax.net.ssl.trustStoreType=PKCS12");
		Thread.currentThread().join();
	}

	private static SSLContext makeSslContext() throws Exception {
		File dir = Files.createTempDirectory("standin").toFile();
		keyStoreFile = new File(dir, "standin.p12");
		File keytool = new File(System.getProperty("java.home"), "bin/keytool");
		if (!keytool.exists() && System.getenv("JAVA_HOME") != null) {
			keytool = new File(System.getenv("JAVA_HOME"), "bin/keytool");
		}
		Process process = new ProcessBuilder(keytool.exists() ? keytool.getPath() : "keytool", "-genkeypair", "-noprompt",
				"-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=game.example",
				"-ext", "SAN=dns:game.example,dns:api.example,dns:game-api.example,dns:game-server.example,dns:api.twitter.com,dns:twitter.com",
				"-keystore", keyStoreFile.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD, "-keypass", PASSWORD)
				.redirectErrorStream(true).start();
		byte[] output = readAll(process.getInputStream());
		if (process.waitFor() != 0) {
			throw new IOException("keytool failed: " + new String(output, StandardCharsets.UTF_8));
		}
		keyStoreFile.deleteOnExit();
		dir.deleteOnExit();

		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		FileInputStream in = new FileInputStream(keyStoreFile);
		try {
			keyStore.load(in, PASSWORD.toCharArray());
		} finally {
			in.close();
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
		keyManagers.init(keyStore, PASSWORD.toCharArray());
		SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
		context.init(keyManagers.getKeyManagers(), null, null);
		return context;
	}

	// ---- connections ----

	private static void serve(Socket socket) {
		try {
			if (down) {
				return;
			}
			socket.setSoTimeout(30000);
			InputStream in = socket.getInputStream();
			String requestLine = readLine(in);
			if (requestLine == null) {
				return;
			}
			Map<String, String> headers = readHeaders(in);
			String[] parts = requestLine.split(" ");
			if (parts.length >= 2 && "CONNECT".equalsIgnoreCase(parts[0])) {
				OutputStream out = socket.getOutputStream();
				out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				out.flush();
				String host = parts[1].contains(":") ? parts[1].substring(0, parts[1].lastIndexOf(':')) : parts[1];
				SSLSocket tls = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, 443, true);
				tls.setUseClientMode(false);
				tls.startHandshake();
				InputStream tlsIn = tls.getInputStream();
				String tunnelled = readLine(tlsIn);
				if (tunnelled != null) {
					exchange(tunnelled, readHeaders(tlsIn), tlsIn, tls.getOutputStream());
				}
				tls.close();
			} else {
				exchange(requestLine, headers, in, socket.getOutputStream());
			}
		} catch (Exception e) {
			// a broken connection only ends this exchange
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	private static void exchange(String requestLine, Map<String, String> headers, InputStream in, OutputStream out) throws IOException {
		String[] parts = requestLine.split(" ");
		String target = parts.length > 1 ? parts[1] : "/";
		// absolute form (http://host/path?query) or origin form (/path?query)
		int scheme = target.indexOf("://");
		if (scheme >= 0) {
			int slash = target.indexOf('/', scheme + 3);
			target = slash >= 0 ? target.substring(slash) : "/";
		}
		String path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
		Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
		if (target.contains("?")) {
			parseForm(target.substring(target.indexOf('?') + 1), params);
		}
		byte[] body = readBody(in, headers);
		if (body.length > 0) {
			parseForm(new String(body, StandardCharsets.UTF_8), params);
		}

		Object[] answer = answer(path, params, headers.get("authorization"));
		byte[] bytes = ((String) answer[2]).getBytes(StandardCharsets.UTF_8);
		StringBuilder head = new StringBuilder();
		head.append("HTTP/1.1 ").append(answer[0]).append("\r\n");
		head.append("Content-Type: ").append(answer[1]).append("; charset=UTF-8\r\n");
		head.append("Content-Length: ").append(bytes.length).append("\r\n");
		head.append("Connection: close\r\nProxy-Connection: close\r\n\r\n");
		out.write(head.toString().getBytes(StandardCharsets.US_ASCII));
		out.write(bytes);
		out.flush();
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && c != '\n') {
			if (c != '\r') {
				line.write(c);
			}
		}
		if (c == -1 && line.size() == 0) {
			return null;
		}
		return new String(line.toByteArray(), StandardCharsets.UTF_8);
	}

	private static Map<String, String> readHeaders(InputStream in) throws IOException {
		Map<String, String> headers = new HashMap<String, String>();
		String line;
		while ((line = readLine(in)) != null && line.length() > 0) {
			int colon = line.indexOf(':');
			if (colon > 0) {
				headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
			}
		}
		return headers;
	}

	private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
			int size;
			while ((size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0) {
				body.write(readExactly(in, size));
				readLine(in);
			}
			readHeaders(in);
		} else if (headers.containsKey("content-length")) {
			body.write(readExactly(in, Integer.parseInt(headers.get("content-length"))));
		}
		return body.toByteArray();
	}

	private static byte[] readExactly(InputStream in, int size) throws IOException {
		byte[] bytes = new byte[size];
		int read = 0;
		while (read < size) {
			int n = in.read(bytes, read, size - read);
			if (n < 0) {
				throw new IOException("body ended early");
			}
			read += n;
		}
		return bytes;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream all = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			all.write(buffer, 0, n);
		}
		return all.toByteArray();
	}

	private static void parseForm(String form, Map<String, List<String>> params) {
		for (String pair : form.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = decode(eq >= 0 ? pair.substring(0, eq) : pair);
			String value = eq >= 0 ? decode(pair.substring(eq + 1)) : "";
			if (!params.containsKey(name)) {
				params.put(name, new ArrayList<String>());
			}
			params.get(name).add(value);
		}
	}

	private static String decode(String text) {
		try {
			return URLDecoder.decode(text, "UTF-8");
		} catch (Exception e) {
			return text;
		}
	}

	// ---- answers ----

	/** @return {status line, content type, body} */
	private static Object[] answer(String path, Map<String, List<String>> params, String authorization) {
		String name = path.substring(path.lastIndexOf('/') + 1);
		synchronized (users) {
			if (path.startsWith("/api/")) {
				return gameApi(name, params);
			}
			return twitterApi(path, params, authorization);
		}
	}

	private static Object[] gameApi(String name, Map<String, List<String>> params) {
		if (name.equals("version_get.php")) {
			return json(envelope("OK", obj("master", masterVersion, "ios", "1", "android", appVersion, "ad_day_cnt", "3", "review_day_cnt", "5")));
		}
		if (name.equals("create_get.php")) {
			return text(createSql());
		}
		if (name.equals("master_get.php")) {
			return text(masterSql());
		}
		if (!name.equals("user_update.php") && !name.equals("mail_get.php") && !name.equals("stage_get.php") && !name.equals("stage_register.php")
				&& !name.equals("stage_result.php") && !name.equals("item_get.php") && !name.equals("charge_item_log_entry.php")) {
			return new Object[] {"404 Not Found", "text/plain", "no such api: " + name};
		}

		// an older app or master is told to update (status NG with the flag)
		boolean appOld = older(param(params, "app_ver"), appVersion);
		boolean masterOld = older(param(params, "mst_ver"), masterVersion);
		if (appOld || masterOld) {
			Map<String, Object> refused = envelope("NG", null);
			refused.put("message", appOld ? "The app must be updated." : "The game data must be reloaded.");
			refused.put("app_up_flg", appOld ? "1" : "0");
			refused.put("mst_up_flg", masterOld ? "1" : "0");
			return json(refused);
		}

		String token = param(params, "token");
		if (name.equals("user_update.php") && token.length() == 0) {
			User user = new User();
			user.id = ++lastUserId;
			user.token = "token" + user.id;
			user.code = "U" + user.id;
			user.pushId = param(params, "push_id");
			users.put(user.token, user);
			return json(envelope("OK", obj("id", String.valueOf(user.id), "token", user.token, "code", user.code, "tw_flg", "0", "fb_flg", "0")));
		}
		if (token.length() == 0) {
			Map<String, Object> refused = envelope("NG", null);
			refused.put("message", "No token.");
			return json(refused);
		}
		User user = users.get(token);
		if (user == null) {
			// a token from before this server started is taken as a known user
			user = new User();
			user.id = ++lastUserId;
			user.token = token;
			user.code = "U" + user.id;
			users.put(token, user);
		}

		if (name.equals("user_update.php")) {
			if (param(params, "fb_id").length() > 0) {
				user.fbId = param(params, "fb_id");
			}
			return json(envelope("OK", obj("id", String.valueOf(user.id), "token", user.token, "code", user.code,
					"tw_flg", param(params, "tw_id").length() > 0 ? "1" : "0", "fb_flg", param(params, "fb_id").length() > 0 ? "1" : "0")));
		}
		if (name.equals("mail_get.php")) {
			List<Object> mails = new ArrayList<Object>();
			if (number(param(params, "mail_id"), 0) < 1) {
				mails.add(obj("id", "1", "ad_flg", "0", "title", "Welcome", "comment", "Welcome, commander!\r\nHere is a gift to start with.",
						"reserve_date", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()), "money", "100", "jem", "10"));
			}
			return json(envelope("OK", mails));
		}
		if (name.equals("stage_get.php")) {
			List<Object> found = new ArrayList<Object>();
			int totalWin = 0;
			int totalLose = 0;
			for (Stage stage : stages) {
				if (stage.token.equals(token)) {
					totalWin += stage.win;
					totalLose += stage.lose;
				}
				// self_flg=1: the caller's stages; a code: that stage; neither: the other players' stages
				if ("1".equals(param(params, "self_flg")) ? stage.token.equals(token)
						: param(params, "code").length() > 0 ? stage.code.equals(param(params, "code")) : !stage.token.equals(token)) {
					found.add(stageJson(stage));
				}
			}
			// self_flg=1 pays out what the caller's stages earned, once
			boolean self = "1".equals(param(params, "self_flg"));
			String money = String.valueOf(self ? user.stageMoney : 0);
			String jem = String.valueOf(self ? user.stageJem : 0);
			if (self) {
				user.stageMoney = 0;
				user.stageJem = 0;
			}
			return json(envelope("OK", obj("total_win_cnt", String.valueOf(totalWin), "total_lose_cnt", String.valueOf(totalLose), "money", money, "jem", jem,
					"play_total_win_cnt", String.valueOf(user.playWin), "play_total_lose_cnt", String.valueOf(user.playLose), "stage", found)));
		}
		if (name.equals("stage_register.php")) {
			String no = param(params, "no");
			for (int i = stages.size() - 1; i >= 0; i--) {
				if (stages.get(i).token.equals(token) && stages.get(i).no.equals(no)) {
					stages.remove(i);
				}
			}
			if ("1".equals(param(params, "del_flg"))) {
				return json(envelope("OK", obj("code", "")));
			}
			Stage stage = new Stage();
			stage.token = token;
			stage.no = no;
			stage.code = "S" + (++lastStageCode);
			stage.name = param(params, "name");
			stage.lv = param(params, "lv");
			List<String> unitIds = list(params, "unit_id[]");
			for (int i = 0; i < unitIds.size(); i++) {
				if (number(unitIds.get(i), 0) > 0) {
					stage.units.add(new String[] {unitIds.get(i), at(params, "unit_lv[]", i), at(params, "pos_x[]", i), at(params, "pos_y[]", i),
							at(params, "item_id[]", i), at(params, "item_lv[]", i)});
				}
			}
			stages.add(stage);
			return json(envelope("OK", obj("code", stage.code)));
		}
		if (name.equals("stage_result.php")) {
			boolean won = "1".equals(param(params, "result"));
			for (Stage stage : stages) {
				if (stage.code.equals(param(params, "code"))) {
					if (won) {
						stage.lose++;
					} else {
						stage.win++;
						// each other player beaten earns the owner 10 coins per stage level and 1 jem
						User owner = users.get(stage.token);
						if (owner != null && owner != user) {
							owner.stageMoney += 10 * number(stage.lv, 1);
							owner.stageJem++;
						}
					}
				}
			}
			if (won) {
				user.playWin++;
			} else {
				user.playLose++;
			}
			return json(envelope("OK", obj("jem", won ? "1" : "0")));
		}
		if (name.equals("item_get.php")) {
			// the items are drawn in turn, one after another
			Object[] item = T_ITEM[user.itemDraws++ % T_ITEM.length];
			return json(envelope("OK", obj("id", String.valueOf(item[0]))));
		}
		// charge_item_log_entry.php: the purchase log is only acknowledged
		return json(envelope("OK", obj()));
	}

	private static Map<String, Object> stageJson(Stage stage) {
		// the base of the registered level (the highest M_BASE level up to it)
		int stageLv = number(stage.lv, 1);
		Object[] base = M_BASE[0];
		for (Object[] r : M_BASE) {
			if ((Integer) r[0] <= stageLv) {
				base = r;
			}
		}
		List<Object> units = new ArrayList<Object>();
		for (String[] u : stage.units) {
			Object[] unit = row(M_UNIT, 0, number(u[0], 0));
			if (unit == null) {
				continue;
			}
			Object[] lv = null;
			for (Object[] r : M_LV) {
				// the unit's row at the registered level, else its first row
				if (((Integer) r[1]).intValue() == ((Integer) unit[0]).intValue() && (lv == null || ((Integer) r[2]).intValue() == number(u[1], 1))) {
					lv = r;
				}
			}
			Object[] item = row(T_ITEM, 0, number(u[4], 0));
			int itemLv = item == null ? 0 : number(u[5], 1);
			int cooldown = Math.max(8, (Integer) lv[8] - bonus(item, 17, itemLv));
			units.add(obj("unit_id", u[0], "unit_lv", String.valueOf(lv[2]), "pos_x", u[2], "pos_y", u[3],
					"add_x", String.valueOf((Integer) unit[7] + bonus(item, 18, itemLv)), "add_y", String.valueOf((Integer) unit[8] + bonus(item, 19, itemLv)),
					"hp", String.valueOf((Integer) lv[4] + bonus(item, 13, itemLv)), "atk", String.valueOf((Integer) lv[5] + bonus(item, 14, itemLv)),
					"def", String.valueOf((Integer) lv[6] + bonus(item, 15, itemLv)), "crt", String.valueOf((Integer) lv[7] + bonus(item, 16, itemLv)),
					// the client takes the cooldown as 0 - atk_ct (BattleUtil.applyLevelBonus with no level bonus)
					"atk_ct", String.valueOf(-cooldown),
					"move", String.valueOf((float) ((Double) unit[10] + (item == null ? 0.0 : (Double) item[21] * itemLv))), "target", String.valueOf(unit[6]),
					"size", String.valueOf(unit[2]), "atk_cnt", String.valueOf((Integer) unit[9] + bonus(item, 20, itemLv))));
		}
		User owner = users.get(stage.token);
		return obj("no", stage.no, "win_cnt", String.valueOf(stage.win), "lose_cnt", String.valueOf(stage.lose), "code", stage.code,
				"fb_id", owner == null ? "" : owner.fbId, "name", stage.name, "lv", String.valueOf(stageLv), "hp", String.valueOf(base[3]),
				"op", String.valueOf(base[4]), "unit", units);
	}

	/** An item's stat at the given level (T_ITEM holds the stat per level); 0 with no item. */
	private static int bonus(Object[] item, int column, int itemLv) {
		return item == null ? 0 : (Integer) item[column] * itemLv;
	}

	private static Object[] twitterApi(String path, Map<String, List<String>> params, String authorization) {
		Map<String, String> oauth = new HashMap<String, String>();
		if (authorization != null) {
			Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(authorization);
			while (m.find()) {
				oauth.put(m.group(1), decode(m.group(2)));
			}
		}
		// Twitter's API refuses a request token unless the call is signed with a known consumer
		// key, but here any call gets one. The Authorization header is only split into its fields
		// and no signature is checked.
		if (path.equals("/oauth/request_token")) {
			int n = ++lastTwitterToken;
			String callback = oauth.containsKey("oauth_callback") ? oauth.get("oauth_callback") : param(params, "oauth_callback");
			twitterCallbacks.put("rt" + n, callback.length() > 0 ? callback : "oob");
			return new Object[] {"200 OK", "text/plain", "oauth_token=rt" + n + "&oauth_token_secret=rts" + n + "&oauth_callback_confirmed=true"};
		}
		// Twitter's authorize page asks the user to sign in and approve the app. This page asks
		// nothing and offers the link back straight away.
		if (path.equals("/oauth/authorize") || path.equals("/oauth/authenticate")) {
			// the sign-in page: one link back to the app with a verifier
			String token = param(params, "oauth_token");
			String callback = twitterCallbacks.containsKey(token) ? twitterCallbacks.get(token) : "oob";
			String link = callback + (callback.contains("?") ? "&" : "?") + "oauth_token=" + token + "&oauth_verifier=v" + token;
			return new Object[] {"200 OK", "text/html", "<html><body><a id=\"allow\" href=\"" + link + "\">Authorize app</a></body></html>"};
		}
		if (path.equals("/oauth/access_token")) {
			int userId = 1000 + (++lastTwitterToken);
			return new Object[] {"200 OK", "text/plain", "oauth_token=" + userId + "-at&oauth_token_secret=ats" + userId + "&user_id=" + userId
					+ "&screen_name=player" + userId};
		}
		// Twitter answers 401 to a call with no valid signed access token. Here an unsigned call,
		// or one with no token, still gets through, as user 1001.
		long userId = 1001;
		String token = oauth.get("oauth_token");
		if (token != null && token.indexOf('-') > 0 && number(token.substring(0, token.indexOf('-')), 0) > 0) {
			userId = number(token.substring(0, token.indexOf('-')), 0);
		}
		if (path.equals("/1.1/account/verify_credentials.json")) {
			return json(twitterUser(userId));
		}
		if (path.equals("/1.1/users/show.json")) {
			// Twitter's users/show also takes a screen_name and answers 404 for a user that does
			// not exist. This one reads only user_id and makes up a user for any id.
			return json(twitterUser(number(param(params, "user_id"), (int) userId)));
		}
		if (path.equals("/1.1/statuses/update.json")) {
			lastStatus = param(params, "status");
			long id = System.currentTimeMillis();
			return json(obj("id", id, "id_str", String.valueOf(id), "text", param(params, "status"), "created_at", twitterDate(),
					"source", "web", "truncated", false, "favorited", false, "retweeted", false, "retweet_count", 0, "user", twitterUser(userId)));
		}
		return new Object[] {"404 Not Found", "application/json", "{\"errors\":[{\"message\":\"Sorry, that page does not exist\",\"code\":34}]}"};
	}

	private static Map<String, Object> twitterUser(long id) {
		return obj("id", id, "id_str", String.valueOf(id), "name", "Player " + id, "screen_name", "player" + id, "protected", false,
				"followers_count", 0, "friends_count", 0, "statuses_count", 0, "created_at", twitterDate(), "lang", "en", "verified", false);
	}

	private static String twitterDate() {
		SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date());
	}

	// ---- helpers ----

	private static String param(Map<String, List<String>> params, String name) {
		List<String> values = params.get(name);
		return values == null || values.isEmpty() || values.get(0) == null ? "" : values.get(0);
	}

	private static List<String> list(Map<String, List<String>> params, String name) {
		return params.containsKey(name) ? params.get(name) : new ArrayList<String>();
	}

	private static String at(Map<String, List<String>> params, String name, int index) {
		List<String> values = list(params, name);
		return index < values.size() ? values.get(index) : "";
	}

	private static int number(String text, int fallback) {
		try {
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return fallback;
		}
	}

	/** True when both are numbers and the first is lower. */
	private static boolean older(String given, String current) {
		return number(given, Integer.MAX_VALUE) < number(current, Integer.MIN_VALUE);
	}

	private static Object[] row(Object[][] table, int column, int value) {
		for (Object[] r : table) {
			if (((Integer) r[column]).intValue() == value) {
				return r;
			}
		}
		return null;
	}

	private static Map<String, Object> obj(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	private static Map<String, Object> envelope(String status, Object result) {
		return obj("status", status, "message", "", "app_up_flg", "0", "mst_up_flg", "0", "result", result);
	}

	private static Object[] json(Object value) {
		StringBuilder out = new StringBuilder();
		writeJson(value, out);
		return new Object[] {"200 OK", "application/json", out.toString()};
	}

	private static Object[] text(String body) {
		return new Object[] {"200 OK", "text/plain", body};
	}

	private static void writeJson(Object value, StringBuilder out) {
		if (value == null) {
			out.append("null");
		} else if (value instanceof Map) {
			out.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
				if (!first) {
					out.append(',');
				}
				first = false;
				writeJson(String.valueOf(e.getKey()), out);
				out.append(':');
				writeJson(e.getValue(), out);
			}
			out.append('}');
		} else if (value instanceof List) {
			out.append('[');
			for (int i = 0; i < ((List<?>) value).size(); i++) {
				if (i > 0) {
					out.append(',');
				}
				writeJson(((List<?>) value).get(i), out);
			}
			out.append(']');
		} else if (value instanceof Number || value instanceof Boolean) {
			out.append(value);
		} else {
			out.append('"');
			for (char c : value.toString().toCharArray()) {
				if (c == '"' || c == '\\') {
					out.append('\\').append(c);
				} else if (c == '\r') {
					out.append("\\r");
				} else if (c == '\n') {
					out.append("\\n");
				} else if (c < 0x20) {
					out.append(String.format("\\u%04x", (int) c));
				} else {
					out.append(c);
				}
			}
			out.append('"');
		}
	}

	// ---- starting data (columns in the order of the app's CREATE TABLE) ----

	// T_CATEGORY: ID, NAME, FLG
	private static final Object[][] T_CATEGORY = {
		{1, "Grassland", 1},
		{2, "Forest", 1},
	};

	// T_STAGE: ID, CATEGORY_ID, NAME, LV, HP, OP, NORMAL, HARD, HELL, NORMAL_SCORE, HARD_SCORE, HELL_SCORE,
	//          ITEM_ID_1, ITEM_ID_2, ITEM_RATE_1, ITEM_RATE_2, FLG
	private static final Object[][] T_STAGE = {
		{1, 1, "First Battle", 1, 1000, 100, 0, 0, 0, 0, 0, 0, 1, 0, 30, 0, 1},
		{2, 1, "Green Hill", 2, 1200, 110, 0, 0, 0, 0, 0, 0, 1, 2, 20, 20, 1},
		{3, 1, "Old Bridge", 3, 1400, 120, 0, 0, 0, 0, 0, 0, 2, 3, 20, 10, 1},
		{4, 2, "Forest Gate", 4, 1600, 130, 0, 0, 0, 0, 0, 0, 3, 0, 20, 0, 1},
		{5, 2, "Deep Woods", 5, 1800, 140, 0, 0, 0, 0, 0, 0, 2, 3, 20, 20, 1},
	};

	// T_ITEM: ID, NAME, GET_FLG, RARE, LV, MAX_LV, KBN, MONEY, BASE_HP, BASE_OP, COST, REWARD_EXP, REWARD_MNY,
	//         HP, ATK, DEF, CRT, ATK_CT, ADD_X, ADD_Y, ATK_CNT, MOVE, SORT, COMMENT
	private static final Object[][] T_ITEM = {
		{1, "Sword", 0, 1, 1, 5, 0, 100, 0, 0, 0, 0, 0, 0, 3, 0, 0, 0, 0, 0, 0, 0.0, 1, "Raises attack."},
		{2, "Shield", 0, 1, 1, 5, 0, 100, 0, 0, 0, 0, 0, 10, 0, 2, 0, 0, 0, 0, 0, 0.0, 2, "Raises HP and defense."},
		{3, "Boots", 0, 2, 1, 5, 0, 200, 0, 0, 0, 0, 0, 0, 0, 0, 1, 2, 0, 0, 0, 0.1, 3, "Raises speed."},
	};

	// T_UNIT: ID, LV, ITEM_ID (the starter unit)
	private static final Object[][] T_UNIT = {
		{1, 1, 0},
	};

	// M_BASE: LV, EXP, COST, HP, OP
	private static final Object[][] M_BASE = {
		{1, 0, 10, 1000, 100},
		{2, 100, 12, 1100, 110},
		{3, 300, 14, 1200, 120},
		{4, 600, 16, 1300, 130},
		{5, 1000, 18, 1400, 140},
	};

	// M_UNIT: ID, NAME, SIZE, COST, MONEY, JEM, TARGET, ADD_X, ADD_Y, ATK_CNT, MOVE, PARTY_FLG, STAGE_ID,
	//         COLOR_R, COLOR_G, COLOR_B, SORT, COMMENT
	private static final Object[][] M_UNIT = {
		{1, "Soldier", 1, 2, 0, 0, 0, 1, 0, 1, 1.0, 1, 0, 1.0, 1.0, 1.0, 1, "A sturdy foot soldier."},
		{2, "Archer", 1, 3, 300, 20, 0, 3, 1, 1, 0.8, 1, 0, 0.6, 1.0, 0.6, 2, "Shoots from a distance."},
		{3, "Knight", 1, 4, 500, 30, 0, 1, 1, 2, 1.2, 1, 1, 0.6, 0.6, 1.0, 3, "Strikes twice."},
		{4, "Goblin", 1, 2, 0, 0, 0, 1, 0, 1, 1.0, 0, 0, 1.0, 0.6, 0.6, 4, "A small enemy."},
		{5, "Orc", 1, 3, 0, 0, 0, 1, 0, 1, 0.8, 0, 0, 0.8, 0.4, 0.4, 5, "A strong enemy."},
	};

	// M_LV: ID, UNIT_ID, LV, MONEY, HP, ATK, DEF, CRT, ATK_CT (LV 1..3 for every unit)
	private static final Object[][] M_LV = {
		{1, 1, 1, 100, 100, 20, 5, 5, 30},
		{2, 1, 2, 200, 120, 23, 6, 5, 29},
		{3, 1, 3, 300, 140, 26, 7, 5, 28},
		{4, 2, 1, 150, 80, 18, 3, 10, 35},
		{5, 2, 2, 250, 95, 21, 4, 10, 34},
		{6, 2, 3, 350, 110, 24, 5, 10, 33},
		{7, 3, 1, 200, 150, 25, 8, 5, 40},
		{8, 3, 2, 300, 175, 29, 9, 5, 39},
		{9, 3, 3, 400, 200, 33, 10, 5, 38},
		{10, 4, 1, 0, 80, 15, 3, 5, 35},
		{11, 4, 2, 0, 95, 17, 4, 5, 34},
		{12, 4, 3, 0, 110, 19, 5, 5, 33},
		{13, 5, 1, 0, 140, 22, 6, 5, 40},
		{14, 5, 2, 0, 165, 25, 7, 5, 39},
		{15, 5, 3, 0, 190, 28, 8, 5, 38},
	};

	// M_DEPLOY: ID, STAGE_ID, POS_X, POS_Y, UNIT_ID, LV, HP, ATK, DEF, CRT, ATK_CT, EXP, MONEY
	// (HP .. CRT are added to the M_LV stats and ATK_CT is taken off them)
	private static final Object[][] M_DEPLOY = {
		{1, 1, 8, 3, 4, 1, 0, 0, 0, 0, 0, 10, 10},
		{2, 2, 8, 2, 4, 1, 0, 0, 0, 0, 0, 10, 10},
		{3, 2, 9, 5, 4, 2, 0, 0, 0, 0, 0, 15, 15},
		{4, 3, 8, 2, 4, 2, 0, 0, 0, 0, 0, 15, 15},
		{5, 3, 9, 4, 5, 1, 0, 0, 0, 0, 0, 20, 20},
		{6, 3, 8, 6, 4, 2, 0, 0, 0, 0, 0, 15, 15},
		{7, 4, 8, 3, 5, 2, 10, 2, 0, 0, 0, 25, 25},
		{8, 4, 9, 5, 4, 3, 0, 0, 0, 0, 0, 20, 20},
		{9, 5, 8, 2, 5, 3, 20, 3, 1, 0, 2, 30, 30},
		{10, 5, 9, 4, 5, 3, 20, 3, 1, 0, 2, 30, 30},
		{11, 5, 8, 6, 4, 3, 0, 0, 0, 0, 0, 20, 20},
	};

	// M_ORDER: ID, NAME, LV, OP, KBN (0 allies / 1 enemies), ADD_X, ADD_Y, KEEP_CNT, SORT, COMMENT
	private static final Object[][] M_ORDER = {
		{1, "Charge", 1, 10, 0, 2, 1, 120, 1, "Raises the attack of allies in range."},
		{2, "Hold Fast", 1, 15, 0, 1, 1, 120, 2, "Raises the defense of allies in range."},
		{3, "Confuse", 1, 20, 1, 2, 2, 60, 3, "Lowers the critical rate of enemies in range."},
		{21, "Advance", 1, 5, 0, 0, 0, 0, 4, "Your units march on."},
	};

	private static String createSql() {
		StringBuilder sql = new StringBuilder();
		// create_get may run again (master reload): rows already there are kept as they are
		insertOnce(sql, "T_CATEGORY", T_CATEGORY);
		insertOnce(sql, "T_STAGE", T_STAGE);
		insertOnce(sql, "T_ITEM", T_ITEM);
		insertOnce(sql, "T_UNIT", T_UNIT);
		StringBuilder zeros = new StringBuilder();
		for (int i = 0; i < 50; i++) {
			zeros.append(i == 0 ? "0" : ", 0");
		}
		sql.append("INSERT INTO T_TUTORIAL SELECT ").append(zeros).append(" WHERE NOT EXISTS (SELECT 1 FROM T_TUTORIAL)\r\n");
		return sql.append("EOF\r\n").toString();
	}

	private static String masterSql() {
		StringBuilder sql = new StringBuilder();
		insert(sql, "M_BASE", M_BASE);
		insert(sql, "M_UNIT", M_UNIT);
		insert(sql, "M_LV", M_LV);
		insert(sql, "M_DEPLOY", M_DEPLOY);
		insert(sql, "M_ORDER", M_ORDER);
		return sql.append("EOF\r\n").toString();
	}

	private static void insert(StringBuilder sql, String table, Object[][] rows) {
		for (Object[] r : rows) {
			sql.append("INSERT INTO ").append(table).append(" VALUES (").append(values(r)).append(")\r\n");
		}
	}

	private static void insertOnce(StringBuilder sql, String table, Object[][] rows) {
		for (Object[] r : rows) {
			sql.append("INSERT INTO ").append(table).append(" SELECT ").append(values(r))
					.append(" WHERE NOT EXISTS (SELECT 1 FROM ").append(table).append(" WHERE ID = ").append(r[0]).append(")\r\n");
		}
	}

	private static String values(Object[] row) {
		StringBuilder values = new StringBuilder();
		for (int i = 0; i < row.length; i++) {
			if (i > 0) {
				values.append(", ");
			}
			if (row[i] instanceof String) {
				values.append('\'').append(((String) row[i]).replace("'", "''")).append('\'');
			} else {
				values.append(row[i]);
			}
		}
		return values.toString();
	}
}
