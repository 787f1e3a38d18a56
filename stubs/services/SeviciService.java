// Stand-in for the Sevici web service (/service/carto and /service/stationdetails/seville/N),
// which can't be reached here. It answers from the stations it is given at its start.
package services;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The Sevici stations and their bikes and free slots, served as Sevici's XML. */
public final class SeviciService {
	private static volatile List<Station> stations = new ArrayList<Station>();

	private SeviciService() {
	}

	/** One station; its name starts with its three-digit number, as "007_PLAZA NUEVA". */
	public static final class Station {
		final String name;
		final double lat;
		final double lng;
		final int available;
		final int free;

		public Station(String name, double lat, double lng, int available, int free) {
			this.name = name;
			this.lat = lat;
			this.lng = lng;
			this.available = available;
			this.free = free;
		}
	}

	public static void start(List<Station> given) throws IOException {
		stations = new ArrayList<Station>(given);
		LocalProxy.serve("/service/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			if (path.equals("/service/carto")) {
				xml.append("<carto><markers>");
				for (Station s : stations) {
					xml.append("<marker name=\"").append(s.name).append("\" lat=\"").append(s.lat).append("\" lng=\"").append(s.lng).append("\"/>");
				}
				LocalProxy.answer(exchange, 200, xml.append("</markers></carto>").toString());
				return;
			}
			String prefix = "/service/stationdetails/seville/";
			for (Station s : stations) {
				if (path.equals(prefix + number(s))) {
					xml.append("<station><available>").append(s.available).append("</available><free>")
							.append(s.free).append("</free></station>");
					LocalProxy.answer(exchange, 200, xml.toString());
					return;
				}
			}
			LocalProxy.answer(exchange, 404, "<error/>");
		});
	}

	private static int number(Station s) {
		return Integer.parseInt(s.name.substring(0, 3));
	}
}
