// Stand-in for Tussam's SOAP arrival service, which can't be reached here. It answers the
// minutes it is given at its start for each line and stop, and no estimates for any other pair.
package services;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The minutes to the next buses of each line at each stop, served over SOAP. */
public final class TussamService {
	private static final Pattern LINEA = Pattern.compile("<linea>([^<]*)</linea>");
	private static final Pattern PARADA = Pattern.compile("<parada>([^<]*)</parada>");
	private static volatile Map<String, int[]> minutes = new HashMap<String, int[]>();

	private TussamService() {
	}

	/** Keys are "linea/parada", as "05/123"; values the minutes to the next buses (0 leaving now, -1 no estimate). */
	public static void start(Map<String, int[]> given) throws IOException {
		minutes = new HashMap<String, int[]>(given);
		LocalProxy.serve("/ws/llegadas", exchange -> {
			String request;
			try (InputStream in = exchange.getRequestBody()) {
				request = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
			Matcher linea = LINEA.matcher(request);
			Matcher parada = PARADA.matcher(request);
			if (!linea.find() || !parada.find()) {
				LocalProxy.answer(exchange, 400, "<error/>");
				return;
			}
			StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
					+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
					+ "<ConsultarLlegadasResponse xmlns=\"http://www.tussam.es/\">");
			int[] next = minutes.get(linea.group(1) + "/" + parada.group(1));
			for (int i = 0; next != null && i < next.length; i++) {
				xml.append("<minutos>").append(next[i]).append("</minutos>");
			}
			LocalProxy.answer(exchange, 200, xml.append("</ConsultarLlegadasResponse></soap:Body></soap:Envelope>").toString());
		});
	}
}
