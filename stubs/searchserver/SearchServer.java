/*
 * STAND-IN, not part of the app: a small image-search server for this machine, in place of the
 * two web image searches that the cover search (model.cover.BaiduImageSearcher and
 * GoogleImageSearcher) queries. It answers from a folder of pictures: a picture is found when a
 * word of its file name is a word of the query (the album and the artist), the best matches
 * first, and it serves the pictures themselves under /pictures/. Its pages have the two shapes
 * the searchers parse:
 *   /search/index?word=...  (Baidu's)   " "objURL":"<picture address>"" entries
 *   /search?q=...           (Google's)  <img src="<picture address>"> tags
 * Start:  java stubs/searchserver/SearchServer.java [port, 8089] [folder, stubs/searchserver/pictures]
 * then point the app's cover-search setting (PlayerSettings.setCoverSearchServer) at
 * http://<this machine>:<port>.
 */
package searchserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class SearchServer implements HttpHandler
{
	private final File folder;

	private SearchServer(File folder)
	{
		this.folder = folder;
	}

	/** Serves the pictures of folder on port (0 picks a free one: see getAddress()). */
	public static HttpServer start(int port, File folder) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/", new SearchServer(folder));
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException
	{
		File folder = new File(args.length > 1 ? args[1] : "stubs/searchserver/pictures");
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089, folder);
		System.out.println("Search server on port " + server.getAddress().getPort() + ", pictures from " + folder.getAbsolutePath());
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException
	{
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		if (path.startsWith("/pictures/"))
		{
			File file = new File(folder, path.substring("/pictures/".length()));
			if (file.isFile() && folder.equals(file.getParentFile()))
				send(exchange, HttpURLConnection.HTTP_OK, path.endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(file.toPath()));
			else
				send(exchange, HttpURLConnection.HTTP_NOT_FOUND, "text/plain", "no such picture".getBytes(StandardCharsets.UTF_8));
			return;
		}
		boolean baidu = path.equals("/search/index");
		if (!baidu && !path.equals("/search"))
		{
			send(exchange, HttpURLConnection.HTTP_NOT_FOUND, "text/plain", "unknown page".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/pictures/";
		StringBuilder page = new StringBuilder("<html><body>\n");
		for (String name : find(param(query, baidu ? "word" : "q")))
		{
			String address = base + URLEncoder.encode(name, "UTF-8").replace("+", "%20");
			if (baidu)
				page.append("<script>var item = { \"objURL\":\"").append(address).append("\", \"width\":64 };</script>\n");
			else
				page.append("<img src=\"").append(address).append("\" alt=\"").append(name).append("\">\n");
		}
		send(exchange, HttpURLConnection.HTTP_OK, "text/html; charset=utf-8", page.append("</body></html>\n").toString().getBytes(StandardCharsets.UTF_8));
	}

	/** The pictures with a word of the query in their names, the most such words first. */
	private List<String> find(String query)
	{
		Set<String> wanted = words(query);
		List<String> found = new ArrayList<String>();
		List<Integer> scores = new ArrayList<Integer>();
		String[] names = folder.list();
		if (names == null)
			return found;
		Arrays.sort(names);
		for (String name : names)
		{
			int dot = name.lastIndexOf('.');
			String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
			if (!Arrays.asList("png", "jpg", "jpeg").contains(ext))
				continue;
			Set<String> own = words(name.substring(0, dot));
			own.retainAll(wanted);
			int at = 0;
			while (at < scores.size() && scores.get(at) >= own.size())
				at++;
			if (!own.isEmpty())
			{
				found.add(at, name);
				scores.add(at, own.size());
			}
		}
		return found;
	}

	private static Set<String> words(String text)
	{
		Set<String> words = new HashSet<String>();
		for (String word : text.toLowerCase().split("[^\\p{L}\\p{N}]+"))
			if (!word.isEmpty())
				words.add(word);
		return words;
	}

	private static String param(String query, String key) throws IOException
	{
		if (query != null)
			for (String pair : query.split("&"))
				if (pair.startsWith(key + "="))
					return URLDecoder.decode(pair.substring(key.length() + 1), "UTF-8");
		return "";
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException
	{
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
