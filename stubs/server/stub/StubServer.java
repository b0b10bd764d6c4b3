// Stand-in for the app's back end (api.example and the other hosts in stubs/hosts): a small working
// server on 127.0.0.1:30006 over the data files in stubs/server/data, started in process.
package stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The server, its two JSON transports and their routing. /api/api.action routes on the envelope's
 * api name (common calls, {@link Common}); /api/api!ccic.action routes on type plus requestType to
 * the insurer calls registered with {@link #on}.
 */
public final class StubServer {

	public static final String DATA = "stubs/server/data/";

	/** One insurer call: the request's form fields and EmsBx in, the reply EmsBx out. */
	public interface Call {
		JsonObject answer(Req req);
	}

	/** One common call: the envelope's data in, the reply's data out. */
	interface Api {
		JsonObject answer(JsonObject data);
	}

	/** A transport B request: the form fields and the EmsBx sent as "xml". */
	public static final class Req {
		public String requestType, customerId, type, hphm, identify;
		public JsonObject bx;
	}

	/** A refusal: code 2002 on transport A, a status other than 0000 on transport B. */
	public static final class Refused extends RuntimeException {
		public Refused(String message) {
			super(message);
		}
	}

	private static final Map<String, Call> CALLS = new HashMap<>();
	private static final Map<String, Api> APIS = new HashMap<>();
	private static final Map<String, String> OK_MESSAGES = new HashMap<>();

	private StubServer() {
	}

	/**
	 * Starts the server once per JVM; Robolectric may load this class again in another sandbox,
	 * so the flag is a system property.
	 */
	public static synchronized void start() {
		if (System.getProperty("stub.server") != null) {
			return;
		}
		try {
			Common.add();
			// Insurer calls: one line per insurer, e.g. Zh.add();
			Hb.add();
			Yg.add();
			Pa.add();
			Rb.add();
			Zh.add();
			Ta.add();
			Ya.add();
			Dd.add();
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 30006), 0);
			server.createContext("/api/api.action", ex -> send(ex, "application/json;charset=GBK", "GBK", common(body(ex))));
			server.createContext("/api/api!ccic.action", ex -> send(ex, "application/json;charset=UTF-8", "UTF-8", ccic(body(ex))));
			server.createContext("/xt/feedback!addfeedback.action", Pages::feedback);
			HttpHandler pay = Pages::payment;
			server.createContext("/nsp/payment/wapPayment.do", pay);
			server.createContext("/paicpayment/paicpayment.action", pay);
			server.createContext("/taicpayment/taicpayment.action", pay);
			server.createContext("/vehiclequery/paicvehiclequery.action", Pages::carModels);
			server.setExecutor(Executors.newFixedThreadPool(4));
			server.start();
			System.setProperty("stub.server", "127.0.0.1:30006");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Registers an insurer call for a (type, requestType) pair, e.g. on("zhlh", "1031", Zh::models). */
	public static void on(String type, String requestType, Call call) {
		CALLS.put(type + "/" + requestType, call);
	}

	static void api(String name, String okMessage, Api api) {
		APIS.put(name, api);
		OK_MESSAGES.put(name, okMessage);
	}

	/** A reply EmsBx with status 0000. */
	public static JsonObject ok() {
		JsonObject bx = new JsonObject();
		bx.addProperty("status", "0000");
		return bx;
	}

	/** Transport A: "param=<json>&sign=<sign>", URL-encoded, answered with the result/data envelope. */
	static String common(String body) throws IOException {
		JsonObject reply = new JsonObject();
		JsonObject result = new JsonObject();
		reply.add("result", result);
		String param = body.startsWith("param=") ? body.substring(6) : body;
		int sign = param.lastIndexOf("&sign=");
		try {
			JsonObject env = JsonParser.parseString(URLDecoder.decode(sign < 0 ? param : param.substring(0, sign), "UTF-8"))
					.getAsJsonObject();
			String name = str(env, "api");
			JsonElement d = env.get("data");
			JsonObject data = d == null || d.isJsonNull() ? new JsonObject()
					: d.isJsonPrimitive() ? JsonParser.parseString(d.getAsString()).getAsJsonObject() : d.getAsJsonObject();
			Api api = APIS.get(name);
			if (api == null) {
				throw new Refused("未知接口：" + name);
			}
			JsonObject out;
			synchronized (Orders.class) {
				out = api.answer(data);
			}
			result.addProperty("code", "2000");
			result.addProperty("message", OK_MESSAGES.get(name));
			reply.add("data", out);
		} catch (Refused e) {
			result.addProperty("code", "2002");
			result.addProperty("message", e.getMessage());
		} catch (RuntimeException e) {
			e.printStackTrace();
			result.addProperty("code", "2001");
			result.addProperty("message", "请求异常：" + e);
		}
		return reply.toString();
	}

	/** Transport B: the URL-encoded form requestType, customerId, type, hphm, identify and xml (the EmsBx json). */
	static String ccic(String body) throws IOException {
		Map<String, String> form = form(body);
		for (Map.Entry<String, String> e : form.entrySet()) {
			e.setValue(URLDecoder.decode(e.getValue(), "UTF-8"));
		}
		Req req = new Req();
		req.requestType = form.get("requestType");
		req.customerId = form.get("customerId");
		req.type = form.get("type");
		req.hphm = form.get("hphm");
		req.identify = form.get("identify");
		JsonObject reply;
		try {
			req.bx = form.containsKey("xml") ? JsonParser.parseString(form.get("xml")).getAsJsonObject() : new JsonObject();
			Call call = CALLS.get(req.type + "/" + req.requestType);
			if (call == null) {
				throw new Refused("未知的请求：type=" + req.type + "，requestType=" + req.requestType);
			}
			synchronized (Orders.class) {
				reply = call.answer(req);
			}
		} catch (Refused e) {
			reply = new JsonObject();
			reply.addProperty("status", "0001");
			reply.addProperty("errorMsgDetail", e.getMessage());
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply = new JsonObject();
			reply.addProperty("status", "9999");
			reply.addProperty("errorMsgDetail", "请求异常：" + e);
		}
		return reply.toString();
	}

	/** The string at key, "" when missing or null. */
	public static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	/** "a=1&b=2" split as sent, values left encoded; a later key wins. */
	static Map<String, String> form(String s) {
		Map<String, String> m = new LinkedHashMap<>();
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				m.put(pair.substring(0, i), pair.substring(i + 1));
			}
		}
		return m;
	}

	/** The rows of a data file, split at '|'; blank lines and lines starting with '#' skipped. */
	static List<String[]> table(String file) {
		List<String[]> rows = new ArrayList<>();
		try {
			for (String line : Files.readAllLines(Paths.get(DATA + file), StandardCharsets.UTF_8)) {
				if (!line.trim().isEmpty() && !line.startsWith("#")) {
					rows.add(line.split("\\|", -1));
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return rows;
	}

	static byte[] bytes(HttpExchange ex) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = ex.getRequestBody().read(buffer)) != -1; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	static String body(HttpExchange ex) throws IOException {
		return new String(bytes(ex), StandardCharsets.UTF_8);
	}

	static void send(HttpExchange ex, String contentType, String charset, String text) throws IOException {
		byte[] out = text.getBytes(charset);
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}
}
