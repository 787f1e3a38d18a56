// Part of the stand-ins for the Sevici and Tussam web services, which can't be reached here:
// one HTTP server on 127.0.0.1 that the JVM's http proxy points at, so the app's URLs stay.
package services;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The server on 127.0.0.1 that answers for the outside hosts through http.proxyHost/http.proxyPort. */
final class LocalProxy {
	private static HttpServer server;

	private LocalProxy() {
	}

	/** Answers requests whose path starts with path; a second call for the same path keeps the first handler. */
	static synchronized void serve(String path, HttpHandler handler) throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.start();
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		}
		try {
			server.createContext(path, handler);
		} catch (IllegalArgumentException alreadyServed) {
			// the handler reads the data of the latest start
		}
	}

	static void answer(HttpExchange exchange, int status, String xml) throws IOException {
		byte[] body = xml.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
