// Stand-in for the share server: GET /game/shareApp?app_id=… answers the share
// content kept in <folder>/<app_id>.json, or {"status":0} when there is none.
package com.telrelix.server;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class ShareServer {

	public static HttpServer start(int port, final File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/game/shareApp", exchange -> {
			String appId = "";
			for (String pair : exchange.getRequestURI().getQuery().split("&")) {
				if (pair.startsWith("app_id=")) {
					appId = pair.substring(7);
				}
			}
			File data = new File(folder, appId + ".json");
			String body = "{\"status\":0}";
			if (data.isFile()) {
				body = "{\"status\":1,\"data\":" + new String(Files.readAllBytes(data.toPath()), "UTF-8") + "}";
			}
			byte[] bytes = body.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(8100, new File(args.length > 0 ? args[0] : "stubs/share"));
	}

}
