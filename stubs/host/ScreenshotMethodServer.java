package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the screenshot-method server at screenshots.example: get_sc_method.php?model=M
 * answers, as plain text, how to take screenshots on model M from its own table, or "n/a" for a
 * model it doesn't know. It listens on a free port of this machine; the app reaches it through the
 * JVM's proxy setting: http.proxyHost=localhost, http.proxyPort=the server's port.
 */
public final class ScreenshotMethodServer {
	private static final Map<String, String> METHODS = new HashMap<String, String>();

	static {
		METHODS.put("Example One", "Hold the power button and press the home button.");
		METHODS.put("Example Tab 7", "Press the back and home buttons at the same time.\n\nThe screenshot is saved in Pictures/Screenshots.");
		METHODS.put("Sample S2", "Install a screenshot app from the market: this model has no built-in way.");
	}

	public static HttpServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/get_sc_method.php", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String model = null;
				String query = exchange.getRequestURI().getRawQuery();
				for (String pair : query == null ? new String[0] : query.split("&"))
					if (pair.startsWith("model="))
						model = URLDecoder.decode(pair.substring(6), "UTF-8");
				String answer = METHODS.containsKey(model) ? METHODS.get(model) : "n/a";
				byte[] body = answer.getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		return server;
	}
}
