package yinyang;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
* serves the files of the working directory over HTTP
*/
public class HttpServer implements HttpHandler {

	protected com.sun.net.httpserver.HttpServer server;

	/**
	* constructor: starts serving on the port
	*/
	public HttpServer(int port) throws java.io.IOException {

		server = com.sun.net.httpserver.HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/", this);
		server.start();

	}

	/**
	* answers a request with the file of that path, or 404
	*/
	public void handle(HttpExchange exchange) throws java.io.IOException {

		String path = exchange.getRequestURI().getPath();
		File file = new File(path.substring(1));

		if (path.contains("..") || !file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, file.length());
			OutputStream out = exchange.getResponseBody();
			Files.copy(file.toPath(), out);
			out.close();
		}

		exchange.close();

	}

	/**
	* stops serving
	*/
	public void kill() {
		server.stop(0);
	}

}
