package com.teltelix.cardv.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's own servers (update check, adverts, web pages, registration), which are
 * outside servers that can't be had. It answers on 127.0.0.1 from its own state: the newest
 * version code it offers, the advert images found in its folder, and the activation codes tried.
 * Registration is an activation-code (licence) check: this stand-in always refuses it.
 */
public class AppServer {
	/** The setting Const reads: where the app finds its servers. */
	public static final String PROPERTY = "cardv.server";

	private static AppServer running;

	private final HttpServer server;
	private final File folder;
	/** The version code of the newest APK on offer. */
	public volatile int versionCode = 1;
	/** Whether it has banner adverts to give. */
	public volatile boolean adverts = true;
	/** The home page that the adverts point at; empty means there is none. */
	public volatile String homePage = "/mall";
	/** The activation codes tried, in order; every one is refused. */
	public final List<String> refused = new ArrayList<String>();

	private AppServer(String host, int port, File folder) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress(host, port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		});
		server.start();
	}

	/** Starts the server once, at the address of the "cardv.server" setting, serving the given folder. */
	public static synchronized AppServer start(File folder) throws IOException {
		if (running == null) {
			java.net.URI uri = java.net.URI.create(System.getProperty(PROPERTY));
			running = new AppServer(uri.getHost(), uri.getPort(), folder);
		}
		return running;
	}

	private String base() {
		return System.getProperty(PROPERTY);
	}

	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (path.startsWith("/version/")) {
			send(exchange, 200, "application/json",
					("{\"versionCode\":\"" + versionCode + "\",\"url\":\"" + base() + "/files/cardv.apk\"}").getBytes("UTF-8"));
		} else if (path.equals("/advertise")) {
			send(exchange, 200, "application/json", advertise().getBytes("UTF-8"));
		} else if (path.equals("/api") && "POST".equals(exchange.getRequestMethod())) {
			send(exchange, 200, "application/json", api(form(exchange)).getBytes("UTF-8"));
		} else if (path.startsWith("/files/")) {
			File file = new File(folder, path.substring("/files/".length()));
			if (file.isFile()) {
				send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
			} else {
				send(exchange, 404, "text/plain", new byte[0]);
			}
		} else {
			String page = "<html><head><title>" + path + "</title></head><body><h1>" + path + "</h1></body></html>";
			send(exchange, 200, "text/html", page.getBytes("UTF-8"));
		}
	}

	/** The app's API: registering a dashcam is an activation-code check, which it always refuses. */
	private synchronized String api(Map<String, String> form) {
		if (!"cardv_register".equals(form.get("app_action"))) {
			return "{\"result_code\":\"0\",\"msg\":\"unknown action\"}";
		}
		refused.add(form.get("u_cd_activation_code"));
		return "{\"result_code\":\"0\",\"msg\":\"activation code refused\"}";
	}

	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	/** The banner adverts are the folder's adw*.png images; the home image is its homepage.png. */
	private String advertise() {
		StringBuilder images = new StringBuilder();
		File[] files = folder.listFiles();
		if (files != null) {
			java.util.Arrays.sort(files);
			for (File file : files) {
				if (file.getName().matches("adw\\d+\\.png")) {
					if (images.length() > 0) {
						images.append(',');
					}
					images.append("{\"image\":\"").append(base()).append("/files/").append(file.getName())
							.append("\",\"url\":\"").append(base()).append("/adv/").append(file.getName()).append("\"}");
				}
			}
		}
		String home = homePage.length() == 0 ? "" : base() + homePage;
		return "{\"home_url\":\"" + home + "\",\"home_image\":\"" + base() + "/files/homepage.png\""
				+ (adverts ? ",\"adv\":{\"images\":[" + images + "]}}" : "}");
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
