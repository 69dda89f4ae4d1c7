package com.zaldator.sipcontact;

import org.robolectric.annotation.internal.DoNotInstrument;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;

/**
 * Stand-in for one baby monitor of the monitor service (see MonitorNetwork). Its state is kept
 * under the field names of the monitors' chat reports ("prefix:2:FIELD:value" lines), as the
 * setting gives it, e.g. TEMPERATURE=19. It answers the app's queries ("prefix:0:FIELD:...") from
 * that state and takes its commands ("prefix:1:FIELD:value"), reporting what changed.
 */
@DoNotInstrument
final class StandInMonitor {
	static final String PREFIX = "GOPON_TOTTHO";
	static final long FLASH_MS = 1000;

	final String jid;
	volatile boolean online;
	final String presence;
	final Map<String, String> state = new ConcurrentHashMap<>();
	private ScheduledFuture<?> flashing;

	StandInMonitor(String id, Properties setting) {
		String prefix = "monitor." + id + ".";
		for (String key : setting.stringPropertyNames()) {
			if (key.startsWith(prefix)) {
				state.put(key.substring(prefix.length()), setting.getProperty(key).trim());
			}
		}
		jid = state.remove("jid");
		online = Boolean.parseBoolean(state.remove("online"));
		String text = state.remove("presence");
		presence = text == null ? "" : text;
	}

	/** On the stand-in's thread: takes a chat message from the app and returns the report lines. */
	List<String> receive(String body) {
		List<String> out = new ArrayList<>();
		for (String line : body.split("\n")) {
			String[] part = line.split(":", 4);
			if (part.length < 3) {
				continue;
			}
			String field = part[2], value = part.length > 3 ? part[3] : "";
			if (part[1].equals("0")) {
				query(field, out);
			} else if (part[1].equals("1")) {
				command(field, value, out);
			}
		}
		return out;
	}

	private void query(String field, List<String> out) {
		if (field.equals("LULLABY_LIST")) {
			List<String> names = Arrays.asList(state.getOrDefault(field, "").split(","));
			for (int i = 0; i < names.size(); i++) {
				if (!names.get(i).trim().isEmpty()) {
					report(out, field, names.get(i).trim() + ":" + (i + 1));
				}
			}
		} else if (field.equals("FIRMWARE_GET_DETAILS")) {
			// componentId:version:size:mandatory:auto of an available update, or empty for none
			String details = state.getOrDefault("FIRMWARE_DETAILS", "");
			report(out, "FIRMWARE_DETAILS", details);
			for (String text : state.getOrDefault("FIRMWARE_DESCRIPTION", "").split("\\|")) {
				if (!details.isEmpty() && !text.isEmpty()) {
					report(out, "FIRMWARE_DESCRIPTION", text);
				}
			}
		} else if (state.containsKey(field)) {
			report(out, field, state.get(field));
		}
	}

	private void command(String field, String value, List<String> out) {
		if (field.equals("NIGHTLIGHT_SETTINGS")) {
			// the light takes a colour in hex: "000" and "000000" are both off
			state.put(field, String.format("%06X", Integer.parseInt(value, 16) & 0xFFFFFF));
			report(out, field, state.get(field));
		} else if (field.equals("UPGRADE_FIRMWARE")) {
			String[] update = state.getOrDefault("FIRMWARE_DETAILS", "").split(":");
			if (update.length > 1 && (update[0].equals(value) || update[1].equals(value))) {
				flashing = MonitorNetwork.post(FLASH_MS, () -> {
					state.put("CURRENT_FIRMWARE_VERSION", update[1]);
					state.remove("FIRMWARE_DETAILS");
					state.remove("FIRMWARE_DESCRIPTION");
					flashing = null;
					MonitorNetwork.deliver(this, Arrays.asList(PREFIX + ":2:FIRMWARE_FLASH_DONE:1",
							PREFIX + ":2:CURRENT_FIRMWARE_VERSION:" + update[1]));
				});
			} else {
				report(out, "FIRMWARE_FLASH_DONE", "0");
			}
		} else if (field.equals("CANCEL_UPGRADE")) {
			if (flashing != null && flashing.cancel(false)) {
				flashing = null;
				report(out, "FIRMWARE_FLASH_DONE", "0");
			}
		} else {
			// a setting the monitor keeps without a report, e.g. PAUSE_SENDING_AUDIO
			state.put(field, value);
		}
	}

	private static void report(List<String> out, String field, String value) {
		out.add(PREFIX + ":2:" + field + ":" + value);
	}
}
