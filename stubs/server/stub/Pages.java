// Stand-in for the back end's web pages and upload: the payment pages (billing: they only say the
// order is unpaid), the PA car-model page and the feedback upload.
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import static stub.StubServer.send;

/**
 * The pages the app's WebViews open and the feedback upload.
 */
final class Pages {

	/** What each feedback upload sent: its text fields and its number of files. */
	static final List<Map<String, String>> FEEDBACK = new ArrayList<>();

	private Pages() {
	}

	/**
	 * wapPayment (orderNo), taicpayment (sessionId), paicpayment (businessNo = notice number), in
	 * the query or the body. Billing stays in force: nothing marks an order paid.
	 */
	static void payment(HttpExchange ex) throws IOException {
		String query = ex.getRequestURI().getRawQuery();
		Map<String, String> f = StubServer.form((query == null ? "" : query) + "&" + StubServer.body(ex));
		Orders.Order o;
		String no;
		synchronized (Orders.class) {
			if (f.containsKey("sessionId")) {
				no = f.get("sessionId");
				o = Orders.bySession(no);
			} else {
				no = f.containsKey("orderNo") ? f.get("orderNo") : f.getOrDefault("businessNo", "");
				o = Orders.byNumber(no);
			}
		}
		String text = o == null ? "<p>未找到订单 " + html(no) + "。</p>"
				: "<p>" + html(Common.companyName(o.type)) + " " + html(o.hphm) + "</p><p>订单号 " + html(o.orderNo)
						+ "</p><p>应付金额 " + html(o.total) + " 元</p>";
		send(ex, "text/html;charset=UTF-8", "UTF-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>支付</title>"
				+ "</head><body><h3>保费支付</h3>" + text + "<p id=\"state\">订单未支付：此处不能付款。</p></body></html>");
	}

	/** The PA car-model page: the model table, filtered by #search; a pick calls ZYCF.YgSelectVehicleBack. */
	static void carModels(HttpExchange ex) throws IOException {
		StubServer.bytes(ex);
		List<String[]> rows = new ArrayList<>();
		for (CarModels.Model m : CarModels.search("")) {
			rows.add(new String[] {m.code, m.price, m.seats, m.name,
					m.brand + " " + m.family + " " + m.name + " " + m.seats + "座 " + m.price + "元"});
		}
		send(ex, "text/html;charset=UTF-8", "UTF-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width\"><title>选择车型</title></head><body>"
				+ "<input id=\"search\" placeholder=\"品牌或车型\" oninput=\"show()\"> <span class=\"searchbar-cancel\" onclick=\"show()\">搜索</span>"
				+ "<ul id=\"list\"></ul><script>var M=" + new Gson().toJson(rows) + ";"
				+ "function $(s){var e=document.querySelector(s);return{val:function(v){e.value=v;show();},html:function(h){e.innerHTML=h;}};}"
				+ "function show(){var w=document.getElementById('search').value.toUpperCase().trim().split(/\\s+/),h='';"
				+ "for(var i=0;i<M.length;i++){if(w.every(function(x){return M[i][4].toUpperCase().indexOf(x)>=0;}))"
				+ "h+='<li onclick=\"pick('+i+')\">'+M[i][4]+'</li>';}"
				+ "document.getElementById('list').innerHTML=h||'<li>没有符合的车型</li>';}"
				+ "function pick(i){ZYCF.YgSelectVehicleBack(M[i][0],M[i][1],M[i][2],M[i][3]);}show();</script></body></html>");
	}

	/**
	 * Feedback: a multipart/form-data (or url-encoded) body; keeps the text fields and counts the
	 * files. A feedback without text ("content") is refused.
	 */
	static void feedback(HttpExchange ex) throws IOException {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		String body = new String(StubServer.bytes(ex), StandardCharsets.ISO_8859_1);
		Map<String, String> fields = new LinkedHashMap<>();
		int files = 0;
		if (type != null && type.contains("boundary=")) {
			String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
			for (String part : body.split(Pattern.quote("--" + boundary))) {
				int h = part.indexOf("\r\n\r\n");
				int n = part.indexOf("name=\"");
				if (h < 0 || n < 0 || n > h) {
					continue;
				}
				if (part.substring(0, h).contains("filename=")) {
					files++;
				} else {
					String value = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
					fields.put(part.substring(n + 6, part.indexOf('"', n + 6)),
							new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
				}
			}
		} else {
			for (Map.Entry<String, String> e : StubServer.form(body).entrySet()) {
				fields.put(e.getKey(), URLDecoder.decode(new String(e.getValue().getBytes(StandardCharsets.ISO_8859_1),
						StandardCharsets.UTF_8), "UTF-8"));
			}
		}
		JsonObject reply = new JsonObject(), result = new JsonObject(), data = new JsonObject();
		reply.add("result", result);
		if (fields.getOrDefault("content", "").trim().isEmpty()) {
			result.addProperty("code", "2002");
			result.addProperty("message", "反馈内容不能为空");
		} else {
			fields.put("files", String.valueOf(files));
			synchronized (FEEDBACK) {
				FEEDBACK.add(fields);
				data.addProperty("id", String.valueOf(FEEDBACK.size()));
			}
			data.addProperty("files", String.valueOf(files));
			result.addProperty("code", "2000");
			result.addProperty("message", "反馈成功");
			reply.add("data", data);
		}
		send(ex, "application/json;charset=UTF-8", "UTF-8", reply.toString());
	}

	private static String html(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;");
	}
}
