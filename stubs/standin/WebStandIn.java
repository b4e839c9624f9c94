/*
 * Stand-in for this project of Google web search and NCBI EFetch: a small HTTP server that the
 * programs reach as their HTTP proxy (-Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT).
 * A search counts the pages of a local text collection, an EFetch looks up a local MEDLINE XML file.
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Answers GET requests for .../search?...&q=t1+t2 and .../efetch.fcgi?db=pubmed&id=N&retmode=M&rettype=T.
 * The request line of a proxy request carries the absolute URI, so only its path and query are read.
 */
public class WebStandIn {
	private static final Pattern CITATION = Pattern.compile("<MedlineCitation[\\s>].*?</MedlineCitation>", Pattern.DOTALL);
	private static final Pattern PMID = Pattern.compile("<PMID[^>]*>\\s*(\\d+)\\s*</PMID>");
	private static final Pattern TITLE = Pattern.compile("<ArticleTitle[^>]*>(.*?)</ArticleTitle>", Pattern.DOTALL);
	private static final Pattern ABSTRACT = Pattern.compile("<AbstractText([^>]*)>(.*?)</AbstractText>", Pattern.DOTALL);
	private static final Pattern LABEL = Pattern.compile("Label=\"([^\"]*)\"");

	/** The pages of the collection, lower-cased. */
	private final List<String> pages = new ArrayList<String>();
	/** The MedlineCitation elements by PMID. */
	private final Map<String, String> citations = new HashMap<String, String>();

	public static void main(String[] args) throws IOException {
		if (args.length != 3) {
			System.out.println("Usage: java standin.WebStandIn PORT COLLECTIONDIR MEDLINEXML");
			System.exit(1);
		}
		serve(Integer.parseInt(args[0]), new File(args[1]), new File(args[2]));
	}

	/**
	 * Reads the collection and the MEDLINE file and starts serving; stop the server to end.
	 */
	public static HttpServer serve(int port, File collectionDir, File medlineXml) throws IOException {
		WebStandIn standIn = new WebStandIn();
		File[] files = collectionDir.listFiles();
		if (files == null) throw new IOException("Not a folder: " + collectionDir);
		for (File f : files) {
			if (f.isFile()) standIn.pages.add(Files.readString(f.toPath(), StandardCharsets.UTF_8).toLowerCase(Locale.ROOT));
		}
		Matcher m = CITATION.matcher(Files.readString(medlineXml.toPath(), StandardCharsets.UTF_8));
		while (m.find()) {
			Matcher id = PMID.matcher(m.group());
			if (id.find()) standIn.citations.put(id.group(1), m.group());
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", standIn::handle);
		server.start();
		System.out.println("WebStandIn on port " + port + ": " + standIn.pages.size() + " pages, "
				+ standIn.citations.size() + " citations");
		return server;
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> query = new HashMap<String, String>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		String page;
		String type = "text/plain";
		if (path.endsWith("/search") && query.containsKey("q")) {
			page = search(query.get("q").trim());
			type = "text/html";
		} else if (path.endsWith("/efetch.fcgi") && query.containsKey("id")) {
			page = efetch(query.get("id"), query.get("retmode"));
			if ("xml".equals(query.get("retmode"))) type = "text/xml";
		} else {
			page = null;
		}
		byte[] body = page == null ? new byte[0] : page.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		ex.sendResponseHeaders(page == null ? 404 : 200, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/**
	 * Counts the pages that hold every term as a word, case-insensitive.
	 */
	private String search(String q) {
		List<Pattern> terms = new ArrayList<Pattern>();
		for (String t : q.split("\\s+")) {
			terms.add(Pattern.compile("(?<![\\p{L}\\p{N}])" + Pattern.quote(t.toLowerCase(Locale.ROOT)) + "(?![\\p{L}\\p{N}])"));
		}
		int hits = 0;
		for (String page : pages) {
			boolean all = true;
			for (Pattern t : terms) {
				if (!t.matcher(page).find()) {
					all = false;
					break;
				}
			}
			if (all) hits++;
		}
		// German grouping puts dots between thousands, e.g. 1.234
		return "<html><body>\n<div id=\"resultStats\">Ergebnisse 1 - 10 von ungefähr <b>"
				+ String.format(Locale.GERMANY, "%,d", hits) + "</b> für <b>" + q + "</b></div>\n</body></html>\n";
	}

	/**
	 * The citation's XML, or its title and abstract as text; "" for an unknown id.
	 */
	private String efetch(String id, String retmode) {
		String citation = citations.get(id);
		if (citation == null) return "";
		if ("xml".equals(retmode)) return citation + "\n";
		StringBuilder text = new StringBuilder();
		Matcher title = TITLE.matcher(citation);
		if (title.find()) text.append(plain(title.group(1))).append("\n");
		Matcher abs = ABSTRACT.matcher(citation);
		while (abs.find()) {
			Matcher label = LABEL.matcher(abs.group(1));
			text.append("\n").append(label.find() ? label.group(1) + ": " : "").append(plain(abs.group(2))).append("\n");
		}
		return text.toString();
	}

	/** Drops inner tags and resolves the five XML entities. */
	private static String plain(String xml) {
		return xml.replaceAll("<[^>]*>", "").replaceAll("\\s+", " ").trim().replace("&lt;", "<").replace("&gt;", ">")
				.replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
	}
}
