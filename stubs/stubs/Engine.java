// Stands for the truck's J1939 controllers that the PubJ1939 library reaches through the OBD
// adapter: it answers getDevices, getFaults and getParameter in the library's JSON forms from
// stubs/engine.json, and clearFaults clears a controller's faults until the app is created again
// (the next test); Phone resets it then.
package stubs;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the controllers array from engine.json on the first lookup and keeps it, along with the
 * set of cleared addresses, until reset; devices, faults and parameter all read that shared list.
 * A lamp state becomes 200 plus its index in LAMP_STATES, so "On" gives 201. An unknown address
 * gets lamps at 207 ("NotAvailable"), an Error status and no faults.
 */
public final class Engine {

	private static final String[] LAMP_STATES = { "Off", "On", "SlowFlash", "FastFlash", "ClassCDTC", "Reserved", "Error", "NotAvailable" };
	private static final String[] LAMPS = { "AmberWarningLamp", "ProtectLamp", "RedStopLamp", "MalfunctionIndicatorLamp" };
	/** LampStatus.LS_Off; LampStatusText reads 200..207. */
	static final int LS_OFF = 200;

	private static JSONArray controllers;
	private static final Set<Long> cleared = new HashSet<>();

	private Engine() {
	}

	static synchronized void reset() {
		controllers = null;
		cleared.clear();
	}

	static JSONObject read(String resource) {
		try (InputStream in = Engine.class.getClassLoader().getResourceAsStream(resource)) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException("stubs: cannot read " + resource, e);
		}
	}

	private static synchronized JSONObject controller(long address) throws JSONException {
		if (controllers == null) {
			controllers = read("engine.json").getJSONArray("controllers");
		}
		for (int i = 0; i < controllers.length(); i++) {
			if (controllers.getJSONObject(i).getLong("address") == address) {
				return controllers.getJSONObject(i);
			}
		}
		return null;
	}

	static synchronized String devices() throws JSONException {
		controller(0);
		JSONArray devices = new JSONArray();
		for (int i = 0; i < controllers.length(); i++) {
			JSONObject c = controllers.getJSONObject(i);
			devices.put(new JSONObject().put("deviceAddress", c.getInt("address")).put("make", c.getString("make"))
					.put("model", c.getString("model")).put("serialNumber", c.getString("serial")));
		}
		return new JSONObject().put("devices", devices).toString();
	}

	static synchronized String faults(long address) throws JSONException {
		JSONObject c = controller(address);
		JSONObject answer = new JSONObject();
		for (String lamp : LAMPS) {
			String state = c == null ? "NotAvailable" : c.getJSONObject("lamps").getString(lamp);
			answer.put(lamp, LS_OFF + java.util.Arrays.asList(LAMP_STATES).indexOf(state));
		}
		boolean answers = c != null && !"Error".equals(c.optString("retrieval"));
		answer.put("Retrievalstatus", answers ? "Success" : "Error");
		answer.put("faults", answers && !cleared.contains(address) ? c.getJSONArray("faults") : new JSONArray());
		return answer.toString();
	}

	/** A PGN the controller does not send answers "" (PgnDataFetchTask skips it). */
	static synchronized String parameter(long address, long pgn) throws JSONException {
		JSONObject c = controller(address);
		JSONObject p = c == null ? null : c.getJSONObject("parameters").optJSONObject(Long.toString(pgn));
		if (p == null) {
			return "";
		}
		JSONArray structures = new JSONArray();
		JSONArray values = p.getJSONArray("values");
		for (int i = 0; i < values.length(); i++) {
			JSONArray v = values.getJSONArray(i);
			JSONObject value = v.get(1) instanceof Number
					? new JSONObject().put("@type", "DoubleValue").put("value", v.getDouble(1)).put("precision", 1)
					: text(v.getString(1));
			structures.put(new JSONObject().put("@type", "StructureValue").put("value",
					new JSONObject().put("name", text(v.getString(0))).put("value", value).put("units", text(v.getString(2)))));
		}
		return new JSONObject().put("name", p.getString("name"))
				.put("value", new JSONObject().put("@type", "ArrayValue").put("value", structures)).toString();
	}

	static synchronized void clearFaults(long address) {
		cleared.add(address);
	}

	private static JSONObject text(String s) throws JSONException {
		return new JSONObject().put("@type", "StringValue").put("value", s);
	}
}
