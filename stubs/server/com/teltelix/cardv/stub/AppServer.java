package com.teltelix.cardv.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the app's own servers (update check, adverts, web pages), which are outside
 * servers that can't be had. It answers on 127.0.0.1 from its own state: the newest version
 * code it offers, and the advert images found in its folder.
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
