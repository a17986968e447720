/*
 * Stand-in for the lottery's web backend, which can't be had here: a plain file server on
 * localhost. A GET is answered with the file under stubs/backend/files/ that the request's path
 * names (the query is ignored), with a Last-Modified header from the file; 404 when there is none.
 * Start it from the project's root:  java stubs/backend/Backend.java [port]   (port 8480 if none)
 */
package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Backend
{
	public static void main(String[] aArguments) throws IOException
	{
		int port = aArguments.length > 0 ? Integer.parseInt(aArguments[0]) : 8480;
		File root = new File("stubs/backend/files").getCanonicalFile();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
			if (!"GET".equals(exchange.getRequestMethod()) || !file.isFile() || !file.toPath().startsWith(root.toPath()))
			{
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			byte[] content = Files.readAllBytes(file.toPath());
			SimpleDateFormat httpDate = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
			httpDate.setTimeZone(TimeZone.getTimeZone("GMT"));
			exchange.getResponseHeaders().set("Last-Modified", httpDate.format(new Date(file.lastModified())));
			exchange.sendResponseHeaders(200, content.length);
			try (OutputStream body = exchange.getResponseBody())
			{
				body.write(content);
			}
		});
		server.start();
		System.out.println("Backend stand-in on http://localhost:" + port + "/ serving " + root);
	}
}
