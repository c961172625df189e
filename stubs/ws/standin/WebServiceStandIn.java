/*
 * Stand-in for the document-sharing web service (ProviderService.svc and CustomerService.svc),
 * which can't be had here: a JDK HttpServer on 127.0.0.1, on a free port, that serves the paths
 * WebService calls from data.json beside this file, and the files and images the data points to
 * from content/. It checks credentials and hands out user keys, revokes a key on deconnexion and
 * answers an unknown key, or a provider that is not the customer's, with an empty body. Tests and
 * the start point WebService at it through the system property "ws.url".
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class WebServiceStandIn {

	private static final Path DIR = Paths.get("stubs/ws/standin");

	private final JsonObject data;
	private final HttpServer server;
	private final String base;
	private final Map<String, JsonObject> keys = new ConcurrentHashMap<>();
	private final List<JsonObject> notifications = new CopyOnWriteArrayList<>();

	public WebServiceStandIn() throws IOException {
		data = JsonParser.parseString(Files.readString(DIR.resolve("data.json"))).getAsJsonObject();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** The address to give WebService as "ws.url". */
	public String url() {
		return base;
	}

	/** The notification choices received, each with the "accountId" that sent it. */
	public List<JsonObject> notifications() {
		return notifications;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = new byte[0];
		int status = 200;
		if (path.startsWith("/content/")) {
			Path file = DIR.resolve(path.substring(1)).normalize();
			if (file.startsWith(DIR.resolve("content")) && Files.isRegularFile(file)) {
				body = Files.readAllBytes(file);
			} else {
				status = 404;
			}
		} else {
			String[] parts = path.split("/");
			JsonElement reply = parts.length == 3 ? reply(parts[1], parts[2], exchange) : null;
			if (reply != null) {
				body = absolute(reply).toString().getBytes(StandardCharsets.UTF_8);
			}
		}
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** The reply to one call, or null for an empty body. */
	private JsonElement reply(String service, String call, HttpExchange exchange) {
		String type = service.equals("ProviderService.svc") ? "PROVIDER" : service.equals("CustomerService.svc") ? "CUSTOMER" : null;
		if (type == null) {
			return null;
		}
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		JsonObject posted = exchange.getRequestMethod().equals("POST")
				? JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject()
				: null;

		switch (call) {
			case "webservice":
				return object("latestRevision", data.getAsJsonObject("versions").get(service.replace(".svc", "")));
			case "connexion":
				return connect(type, "email", posted.get("email").getAsString(), posted.get("password").getAsString());
			case "connexionGuid":
				return type.equals("PROVIDER") ? connect(null, "guid", query.get("guid"), null) : null;
			default:
				break;
		}

		String userKey = posted != null ? posted.get("userKey").getAsString() : query.get("userKey");
		JsonObject account = userKey == null ? null : keys.get(userKey);
		if (account == null || !account.get("type").getAsString().equals(type)) {
			return null;
		}
		// A provider sees its own items; a customer those of one of its providers that concern it.
		int providerId;
		Integer customerId = null;
		if (type.equals("PROVIDER")) {
			providerId = account.get("providerId").getAsInt();
		} else {
			String asked = posted != null ? posted.get("providerId").getAsString() : query.get("providerId");
			if (asked == null && !call.equals("providers") && !call.equals("deconnexion")) {
				return null;
			}
			providerId = asked == null ? 0 : Integer.parseInt(asked);
			if (asked != null && !account.getAsJsonArray("providers").contains(new JsonPrimitive(providerId))) {
				return null;
			}
			customerId = account.get("id").getAsInt();
		}
		int count = query.containsKey("count") ? Integer.parseInt(query.get("count")) : Integer.MAX_VALUE;
		int folderId = query.containsKey("folderId") ? Integer.parseInt(query.get("folderId")) : 0;

		switch (call) {
			case "deconnexion":
				keys.remove(userKey);
				return object("message", new JsonPrimitive("Déconnexion réussie"));
			case "providers":
				if (customerId == null) {
					return null;
				}
				JsonArray providers = new JsonArray();
				for (JsonElement provider : data.getAsJsonArray("providers")) {
					if (account.getAsJsonArray("providers").contains(provider.getAsJsonObject().get("id"))) {
						providers.add(provider);
					}
				}
				return providers;
			case "news":
				return select("news", providerId, null, null, 0, count);
			case "activities":
				return select("activities", providerId, customerId, null, 0, count);
			case "contacts":
				return select("contacts", providerId, null, null, 0, count);
			case "files":
			case "filesBis":
				JsonObject folder = object("files", select("files", providerId, customerId, "folderId", folderId, count));
				if (call.equals("filesBis")) {
					folder.add("folders", select("folders", providerId, customerId, "parentId", folderId, count));
				}
				return folder;
			case "notificationsMP":
				posted.addProperty("accountId", account.get("id").getAsInt());
				notifications.add(posted);
				return null;
			default:
				return null;
		}
	}

	/** A new user key for the account of that type (any type when null) whose field matches. */
	private JsonElement connect(String type, String field, String value, String password) {
		for (JsonElement element : data.getAsJsonArray("accounts")) {
			JsonObject account = element.getAsJsonObject();
			if ((type == null || account.get("type").getAsString().equals(type))
					&& account.get(field).getAsString().equals(value)
					&& (password == null || account.get("password").getAsString().equals(password))) {
				String userKey = UUID.randomUUID().toString();
				keys.put(userKey, account);
				return object("userKey", new JsonPrimitive(userKey));
			}
		}
		return null;
	}

	/** The first "count" items of that provider, of that customer when given, whose field matches. */
	private JsonArray select(String list, int providerId, Integer customerId, String field, int value, int count) {
		JsonArray selected = new JsonArray();
		for (JsonElement element : data.getAsJsonArray(list)) {
			JsonObject item = element.getAsJsonObject();
			if (selected.size() < count && item.get("providerId").getAsInt() == providerId
					&& (customerId == null || !item.has("customerId") || item.get("customerId").getAsInt() == customerId)
					&& (field == null || item.get(field).getAsInt() == value)) {
				selected.add(item);
			}
		}
		return selected;
	}

	private static JsonObject object(String name, JsonElement value) {
		JsonObject object = new JsonObject();
		object.add(name, value);
		return object;
	}

	/** A copy where each "/content/..." path has become an address on this server. */
	private JsonElement absolute(JsonElement element) {
		if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString() && element.getAsString().startsWith("/content/")) {
			return new JsonPrimitive(base + element.getAsString());
		}
		if (element.isJsonArray()) {
			JsonArray copy = new JsonArray();
			for (JsonElement item : element.getAsJsonArray()) {
				copy.add(absolute(item));
			}
			return copy;
		}
		if (element.isJsonObject()) {
			JsonObject copy = new JsonObject();
			for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
				copy.add(entry.getKey(), absolute(entry.getValue()));
			}
			return copy;
		}
		return element;
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> query = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int equals = pair.indexOf('=');
				if (equals > 0) {
					query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return query;
	}
}
