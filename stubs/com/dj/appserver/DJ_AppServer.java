// Stand-in for the game's app server (a game's server is not rebuilt here): it answers the
// login and order requests from what is posted, on the JDK's HTTP server.
package com.dj.appserver;

import com.dj.tools.utils.DJ_Constants;
import com.dj.tools.utils.DJ_TransType;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import static java.nio.charset.StandardCharsets.UTF_8;

public class DJ_AppServer {
	private final HttpServer mServer;
	private final String mNotice;
	private final Map<String, String> mUserIds = new ConcurrentHashMap<>();
	private final Map<String, String> mTokens = new ConcurrentHashMap<>();
	private final AtomicInteger mNextId = new AtomicInteger(1000);

	/** Starts at the host and port of serverUrl; a login reply names notice when it is set. */
	public DJ_AppServer(String serverUrl, String notice) throws IOException {
		URI uri = URI.create(serverUrl);
		mNotice = notice;
		mServer = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		mServer.createContext(DJ_Constants.URL_LOGIN, ex -> reply(ex, true));
		mServer.createContext(DJ_Constants.URL_PAY, ex -> reply(ex, false));
		mServer.start();
	}

	public void stop() {
		mServer.stop(0);
	}

	private void reply(HttpExchange ex, boolean login) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(ex.getRequestBody().readAllBytes(), UTF_8).split("&")) {
			String[] kv = pair.split("=", 2);
			form.put(kv[0], kv.length < 2 ? "" : URLDecoder.decode(kv[1], UTF_8));
		}
		byte[] out;
		try {
			out = (login ? login(form) : order(form)).toString().getBytes(UTF_8);
		} catch (Exception e) {
			throw new IOException(e);
		}
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream body = ex.getResponseBody()) {
			body.write(out);
		}
	}

	private JSONObject login(Map<String, String> form) throws Exception {
		JSONObject r = new JSONObject().put("transType", DJ_TransType.CREATE_USER.toString());
		String channelUserId = form.getOrDefault("channelUserId", "");
		if (channelUserId.isEmpty() || form.getOrDefault("channelToken", "").isEmpty()) {
			return r.put("code", 1).put("msg", "empty channel user id or token");
		}
		String userId = mUserIds.computeIfAbsent(channelUserId, k -> "u" + mNextId.incrementAndGet());
		String token = UUID.randomUUID().toString();
		mTokens.put(userId, token);
		return r.put("code", 0).put("msg", "ok").put("userId", userId).put("token", token)
				.putOpt("notice", mNotice);
	}

	private JSONObject order(Map<String, String> form) throws Exception {
		JSONObject r = new JSONObject().put("transType", DJ_TransType.CREATE_ORDER.toString());
		String token = mTokens.get(form.getOrDefault("userId", ""));
		if (token == null || !token.equals(form.get("token"))) {
			return r.put("code", 2).put("msg", "token not valid");
		}
		if (!form.getOrDefault("amount", "").matches("[1-9][0-9]*")) {
			return r.put("code", 3).put("msg", "amount not a positive whole number");
		}
		return r.put("code", 0).put("msg", "ok").put("orderId", "o" + mNextId.incrementAndGet());
	}
}
