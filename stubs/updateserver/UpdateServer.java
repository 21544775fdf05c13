/*
 * Stand-in for the app's update server (updates.example), which cannot be had here: an HTTP server on
 * loopback that answers each request with the file of the same name from a folder that whoever runs it
 * fills, and 404 for any other. appupdater reads ver.txt (the newest version, e.g. 1.1) and config.txt
 * (JSON with NotificationURL, Notification and NotificationID). The app reaches it through a proxy
 * setting (http.proxyHost=127.0.0.1, http.proxyPort=PORT), so the request line carries the app's URL.
 *
 *   java stubs/updateserver/UpdateServer.java FOLDER PORT
 */
package updateserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class UpdateServer {

	public static HttpServer start(Path folder, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			Path file = folder.resolve(path.substring(path.lastIndexOf('/') + 1));
			byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file) : "not found".getBytes();
			exchange.sendResponseHeaders(Files.isRegularFile(file) ? 200 : 404, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Paths.get(args[0]), Integer.parseInt(args[1]));
		System.out.println("update server stand-in on 127.0.0.1:" + server.getAddress().getPort() + ", serving " + args[0]);
	}
}
