package com.obvanex.appcloud.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the app's server (root_path of appcloud.properties, e.g. http://www.imusic.com/):
 * serves the example content in stubs/server-content (or the folder named by -Dstub.content).
 * Clients reach it as an HTTP proxy (http.proxyHost/http.proxyPort), so request targets may be absolute.
 * <pre>
 * app?appid=..            global node (app.json)
 * node?..&amp;node=NAME       nodes/NAME.json
 * badge?appid=..&amp;ts=T     {"ts":newest,"list":{name:count of badges.json events newer than T}}
 * res/...                 files (png, lrc, wav)
 * NAME?..                 pages/NAME.html
 * </pre>
 * Run: java StubServer [port] (prints the port).
 */
public final class StubServer {

	static final File ROOT = new File(System.getProperty("stub.content", "stubs/server-content"));
	static final Pattern EVENT = Pattern.compile("\"name\"\\s*:\\s*\"([^\"]+)\"\\s*,\\s*\"time\"\\s*:\\s*(\\d+)");

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", StubServer::handle);
		server.start();
		return server;
	}

	static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		File f;
		if (path.contains("..")) f = null;
		else if (path.equals("app")) f = new File(ROOT, "app.json");
		else if (path.equals("node")) f = new File(ROOT, "nodes/" + String.valueOf(q.get("node")).replaceAll("\\W", "_") + ".json");
		else if (path.equals("badge")) {
			send(ex, 200, "application/json", badges(Long.parseLong(q.getOrDefault("ts", "0"))).getBytes(StandardCharsets.UTF_8));
			return;
		} else if (path.startsWith("res/")) f = new File(ROOT, path);
		else f = new File(ROOT, "pages/" + (path.isEmpty() ? "home" : path) + ".html");
		if (f == null || !f.isFile()) {
			send(ex, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
			return;
		}
		String name = f.getName();
		String type = name.endsWith(".json") ? "application/json" : name.endsWith(".html") ? "text/html"
				: name.endsWith(".png") ? "image/png" : name.endsWith(".wav") ? "audio/wav" : "text/plain";
		String modified = DateTimeFormatter.RFC_1123_DATE_TIME.format(Instant.ofEpochMilli(f.lastModified()).atZone(ZoneOffset.UTC));
		ex.getResponseHeaders().set("Last-Modified", modified);
		if (modified.equals(ex.getRequestHeaders().getFirst("If-Modified-Since"))) {
			ex.sendResponseHeaders(304, -1);
			ex.close();
			return;
		}
		send(ex, 200, type, Files.readAllBytes(f.toPath()));
	}

	/** counts of the events newer than ts, by name; ts of the answer is the newest event's time */
	static String badges(long ts) throws IOException {
		Matcher m = EVENT.matcher(new String(Files.readAllBytes(new File(ROOT, "badges.json").toPath()), StandardCharsets.UTF_8));
		Map<String, Integer> counts = new TreeMap<>();
		long newest = 0;
		while (m.find()) {
			long time = Long.parseLong(m.group(2));
			newest = Math.max(newest, time);
			if (time > ts) counts.merge(m.group(1), 1, Integer::sum);
		}
		StringBuilder sb = new StringBuilder("{\"ts\":" + newest + ",\"list\":{");
		counts.forEach((k, v) -> sb.append(sb.charAt(sb.length() - 1) == '{' ? "" : ",").append('"').append(k).append("\":").append(v));
		return sb.append("}}").toString();
	}

	static Map<String, String> query(String raw) {
		Map<String, String> map = new TreeMap<>();
		if (raw != null)
			for (String p : raw.split("&")) {
				int i = p.indexOf('=');
				if (i > 0) map.put(p.substring(0, i), URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
			}
		return map;
	}

	static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type + (type.startsWith("image") || type.startsWith("audio") ? "" : "; charset=utf-8"));
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(server.getAddress().getPort());
	}
}
