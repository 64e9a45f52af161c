package com.teltelix.cardv.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the Wi-Fi car dashcam (a device). It answers the app's HTTP commands
 * (/?custom=1&cmd=N[&par=P][&str=S]) on a loopback address from its own settings and from the files of a
 * folder laid out as the camera's card (CARDV/MOVIE, CARDV/MOVIE/RO for locked videos,
 * CARDV/PHOTO), streams its live view as MJPEG (port 8192), and pushes its state changes as
 * Cmd/Status pairs to the app's notification socket (port 3333).
 */
public class DashcamServer {
	public static final int NOTIFY_PORT = 3333;
	/** The live view as MJPEG over HTTP. */
	public static final int LIVE_PORT = 8192;

	private final HttpServer server;
	private final ServerSocket notifyServer;
	private final ServerSocket liveServer;
	/** Whether the live stream is on (2015 turns it off and on). */
	public volatile boolean live = true;
	private final List<Socket> listeners = new ArrayList<Socket>();
	private final File card;
	/** The status values of 3014, by command. */
	public final Map<String, String> settings = new LinkedHashMap<String, String>();
	public volatile String ssid = "CARDV_0001";
	public volatile String passphrase = "12345678";
	public volatile String date = "";
	public volatile String time = "";
	public volatile int mode = 1;
	/** The commands received, in order ("cmd" or "cmd&par"). */
	public final List<String> received = new ArrayList<String>();

	public DashcamServer(String host, int port, File card) throws IOException {
		this.card = card;
		reset();
		new File(card, "CARDV/MOVIE/RO").mkdirs();
		new File(card, "CARDV/PHOTO").mkdirs();
		server = HttpServer.create(new InetSocketAddress(host, port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					answer(exchange);
				} catch (RuntimeException e) {
					e.printStackTrace();
					send(exchange, "text/plain", new byte[0]);
				}
			}
		});
		server.start();
		notifyServer = new ServerSocket();
		notifyServer.setReuseAddress(true);
		notifyServer.bind(new InetSocketAddress(host, NOTIFY_PORT));
		Thread accept = new Thread() {
			@Override
			public void run() {
				try {
					while (true) {
						Socket socket = notifyServer.accept();
						synchronized (listeners) {
							listeners.add(socket);
						}
					}
				} catch (IOException e) {
					// closed
				}
			}
		};
		accept.setDaemon(true);
		accept.start();
		liveServer = new ServerSocket();
		liveServer.setReuseAddress(true);
		liveServer.bind(new InetSocketAddress(host, LIVE_PORT));
		Thread liveAccept = new Thread() {
			@Override
			public void run() {
				try {
					while (true) {
						stream(liveServer.accept());
					}
				} catch (IOException e) {
					// closed
				}
			}
		};
		liveAccept.setDaemon(true);
		liveAccept.start();
	}

	/** Streams JPEG frames as multipart/x-mixed-replace while the live stream is on and the app reads. */
	private void stream(final Socket socket) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					socket.getInputStream().read(new byte[4096]);
					OutputStream out = socket.getOutputStream();
					if (!live) {
						out.write("HTTP/1.0 503 Service Unavailable\r\n\r\n".getBytes());
						socket.close();
						return;
					}
					out.write("HTTP/1.0 200 OK\r\nContent-Type: multipart/x-mixed-replace;boundary=frame\r\n\r\n".getBytes());
					byte[] frame = jpeg(320, 180, new Color(0x263238));
					while (live) {
						out.write(("--frame\r\nContent-Type: image/jpeg\r\nContent-Length: " + frame.length + "\r\n\r\n").getBytes());
						out.write(frame);
						out.write("\r\n".getBytes());
						out.flush();
						Thread.sleep(100);
					}
				} catch (Exception e) {
					// the app stopped reading
				}
				try {
					socket.close();
				} catch (IOException e) {
					// already closed
				}
			}
		};
		thread.setDaemon(true);
		thread.start();
	}

	/** The card taken out (or put back): the app hears it as notice 3024. */
	public void setCardInserted(boolean inserted) {
		notifyApp("3024", inserted ? "0" : "1");
	}

	public void stop() throws IOException {
		server.stop(0);
		notifyServer.close();
		liveServer.close();
		synchronized (listeners) {
			for (Socket socket : listeners) {
				socket.close();
			}
			listeners.clear();
		}
	}

	/** Factory settings: it records from power-on. */
	public synchronized void reset() {
		settings.clear();
		settings.put("1002", "0");
		settings.put("2002", "1");
		settings.put("2003", "1");
		settings.put("2006", "0");
		settings.put("2007", "1");
		settings.put("2010", "0");
		settings.put("2011", "1");
		settings.put("3038", "0");
		settings.put("3028", "0");
		settings.put("2016", "1");
	}

	public File card() {
		return card;
	}

	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		if (query.containsKey("del")) {
			File file = new File(card, path);
			send(exchange, "text/xml", reply(path, file.delete() ? "0" : "-1", null).getBytes("UTF-8"));
		} else if (!path.equals("/") && "4001".equals(query.get("cmd"))) {
			send(exchange, "image/jpeg", thumbnail(new File(card, path)));
		} else if (!path.equals("/")) {
			File file = new File(card, path);
			if (file.isFile()) {
				send(exchange, "application/octet-stream", Files.readAllBytes(file.toPath()));
			} else {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
			}
		} else {
			String cmd = query.get("cmd");
			String par = query.get("par");
			synchronized (this) {
				received.add(par == null ? cmd : cmd + "&" + par);
			}
			send(exchange, "text/xml", command(cmd, par, query.get("str")).getBytes("UTF-8"));
		}
	}

	private synchronized String command(String cmd, String par, String str) throws IOException {
		if (cmd == null) {
			return "<html><body>dashcam</body></html>";
		}
		switch (Integer.parseInt(cmd)) {
		case 3014:
			StringBuilder status = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?><Function>");
			for (Map.Entry<String, String> entry : settings.entrySet()) {
				status.append("<Cmd>").append(entry.getKey()).append("</Cmd><Status>").append(entry.getValue()).append("</Status>");
			}
			return status.append("</Function>").toString();
		case 1002: case 2002: case 2003: case 2006: case 2007: case 2010: case 2011: case 3038: case 3028:
			settings.put(cmd, par);
			return reply(cmd, "0", null);
		case 2015:
			live = "1".equals(par);
			return reply(cmd, "0", null);
		case 2001:
			settings.put("2016", par);
			notifyApp("2001", par);
			return reply(cmd, "0", null);
		case 3001:
			mode = Integer.parseInt(par);
			return reply(cmd, "0", null);
		case 3003:
			ssid = str;
			return reply(cmd, "0", null);
		case 3004:
			passphrase = str;
			return reply(cmd, "0", null);
		case 3005:
			date = str;
			return reply(cmd, "0", null);
		case 3006:
			time = str;
			return reply(cmd, "0", null);
		case 3010:
			for (File file : files()) {
				file.delete();
			}
			return reply(cmd, "0", null);
		case 3011:
			reset();
			return reply(cmd, "0", null);
		case 3016: case 8036: case 3018:
			return reply(cmd, "0", null);
		case 3012:
			return reply(cmd, "0", "<String>STANDIN_V1.0</String>");
		case 3017:
			return reply(cmd, "0", "<Value>" + card.getUsableSpace() + "</Value>");
		case 1003:
			return reply(cmd, "0", "<Value>" + card.getUsableSpace() / (2 * 1024 * 1024) + "</Value>");
		case 2009:
			return reply(cmd, "0", "<Value>" + card.getUsableSpace() / (1024 * 1024) + "</Value>");
		case 3030:
			return reply(cmd, "0", "<Name>1080P</Name><Index>0</Index><Size>1920x1080</Size>"
					+ "<Name>720P</Name><Index>1</Index><Size>1280x720</Size>");
		case 3031:
			return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><LIST>"
					+ "<Item><Cmd>1002</Cmd><Name>Photo size</Name>" + options("12M", "8M", "5M") + "</Item>"
					+ "<Item><Cmd>2003</Cmd><Name>Loop recording</Name>" + options("OFF", "1MIN", "3MIN", "5MIN") + "</Item>"
					+ "</LIST>";
		case 3015:
			return fileList();
		case 1001:
			return capture();
		case 4003:
			File file = new File(card, str.replaceFirst("^[A-Za-z]:", "").replace('\\', '/'));
			return reply(cmd, file.delete() ? "0" : "-1", null);
		default:
			return reply(cmd, "-256", null);
		}
	}

	private static String options(String... names) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < names.length; i++) {
			builder.append("<Option><Index>").append(i).append("</Index><Id>").append(names[i]).append("</Id></Option>");
		}
		return builder.toString();
	}

	private static String reply(String cmd, String status, String value) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><Function><Cmd>" + cmd + "</Cmd><Status>" + status
				+ "</Status>" + (value == null ? "" : value) + "</Function>";
	}

	/** The card's files, folder by folder, each folder's in the order of their names (their times). */
	private List<File> files() {
		List<File> files = new ArrayList<File>();
		for (String dir : new String[] {"CARDV/MOVIE", "CARDV/MOVIE/RO", "CARDV/PHOTO"}) {
			File[] list = new File(card, dir).listFiles();
			if (list != null) {
				java.util.Arrays.sort(list);
				for (File file : list) {
					if (file.isFile()) {
						files.add(file);
					}
				}
			}
		}
		return files;
	}

	/** The card's files, with the time the camera's name gives (yyyy_MMdd_HHmmss_...). */
	private String fileList() {
		StringBuilder list = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?><LIST><ALLFile>");
		String root = card.getPath().replace('\\', '/');
		for (File file : files()) {
			String name = file.getName();
			String relative = file.getPath().replace('\\', '/').substring(root.length());
			String t = name.length() >= 16 ? name.substring(0, 4) + "/" + name.substring(5, 7) + "/" + name.substring(7, 9)
					+ " " + name.substring(10, 12) + ":" + name.substring(12, 14) + ":" + name.substring(14, 16) : "";
			list.append("<File><NAME>").append(name).append("</NAME><FPATH>A:").append(relative.replace('/', '\\'))
					.append("</FPATH><SIZE>").append(file.length()).append("</SIZE><TIMECODE>").append(file.lastModified() / 1000)
					.append("</TIMECODE><TIME>").append(t).append("</TIME><ATTR>")
					.append(file.getParentFile().getName().equals("RO") ? "33" : "32").append("</ATTR></File>");
		}
		return list.append("</ALLFile></LIST>").toString();
	}

	/** Takes a photo: a new JPEG on the card, named as the camera names it. */
	private String capture() throws IOException {
		String name = new SimpleDateFormat("yyyy_MMdd_HHmmss").format(new Date()) + "_" + String.format("%03d", files().size()) + "A.JPG";
		File file = new File(card, "CARDV/PHOTO/" + name);
		Files.write(file.toPath(), jpeg(320, 180, new Color(0x1e88e5)));
		notifyApp("1001", "0");
		return reply("1001", "0", "<File><NAME>" + name + "</NAME><FPATH>A:\\CARDV\\PHOTO\\" + name + "</FPATH></File>");
	}

	/** A small JPEG: the photo scaled down, or a plain frame for a video. */
	private static byte[] thumbnail(File file) throws IOException {
		if (file.getName().toUpperCase().endsWith(".JPG")) {
			BufferedImage image = ImageIO.read(file);
			if (image != null) {
				BufferedImage small = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
				Graphics2D g = small.createGraphics();
				g.drawImage(image, 0, 0, 160, 90, null);
				g.dispose();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				ImageIO.write(small, "jpg", out);
				return out.toByteArray();
			}
		}
		return jpeg(160, 90, new Color(0x43a047));
	}

	private static byte[] jpeg(int width, int height, Color color) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, width, height);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}

	private void notifyApp(String cmd, String status) {
		byte[] notice = ("<Cmd>" + cmd + "</Cmd><Status>" + status + "</Status>").getBytes();
		synchronized (listeners) {
			for (Socket socket : new ArrayList<Socket>(listeners)) {
				try {
					socket.getOutputStream().write(notice);
					socket.getOutputStream().flush();
				} catch (IOException e) {
					listeners.remove(socket);
				}
			}
		}
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> query = new LinkedHashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return query;
	}

	private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
