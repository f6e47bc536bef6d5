// Replacement for the time server bjtime.cn, which can't be had here: an HTTP server on
// 127.0.0.1:80 that answers every request with 200, so its Date header carries this machine's clock.
// stubs/hosts points bjtime.cn at it. Run: java -cp target/classes timeserver.TimeServer
package timeserver;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;

public class TimeServer {
	public static HttpServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start();
	}
}
