/*
 * Stand-in for the fair's update server, which can't be had here. It serves one data package:
 * any path ending in /data.zip sends the package; any other request answers 1 when the package's
 * version is newer than the query's d (the app's server_date), else 0. The app reaches it through
 * the JVM's http.proxyHost / http.proxyPort, so no address in the app changes.
 *
 * Alone: java stubs/updateserver/UpdateServer.java PORT PACKAGE VERSION
 */
package updateserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class UpdateServer {
	private final HttpServer server;

	public UpdateServer(int port, File dataPackage, String version) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			byte[] body;
			if (exchange.getRequestURI().getPath().endsWith("/data.zip")) {
				body = Files.readAllBytes(dataPackage.toPath());
			} else {
				String query = exchange.getRequestURI().getQuery();
				String installed = query != null && query.startsWith("d=") ? query.substring(2) : "";
				body = (version.compareTo(installed) > 0 ? "1" : "0").getBytes(StandardCharsets.UTF_8);
			}
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
	}

	public int start() {
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = new UpdateServer(Integer.parseInt(args[0]), new File(args[1]), args[2]).start();
		System.out.println("Update server on 127.0.0.1:" + port + " serving " + args[1] + " version " + args[2]);
	}
}
