/*
 * Reads an admin object's tenant-modification history through MQL and returns it as a JSON array
 * of single-field objects, each mapping a user to the command text they ran. mxMain parses type,
 * name and an optional file path, then getHistorys wraps the pairs produced by
 * getAdminObjectHistory. That method first confirms the object is listed, then prints the history
 * selectable with a dump separator and cuts each record into heading, user, date and text.
 */
package com.lanvebex.enovia.platform.tenant.shared;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;
import matrix.util.StdArgs;

/**
 * Exports the tenant modification history of an admin object as a JSON array
 * of { user : command } entries.
 */
public class ExportTenantHistory {

	protected StdArgs argProc = new StdArgs("ExportTenantHistory", false, false);

	/**
	 * Used both as the MQL dump separator and as the split pattern; it contains no regex
	 * metacharacters, so split treats it literally.
	 */
	public static final String LINE_BREAKER = "@break@";
	
	/**
	 * Markers looked up in each history record, expected in the order user, date, text.
	 */
	private static final String USER_KEY = "user:";
	private static final String DATE_KEY = "date:";
	private static final String TEXT_KEY = "text:";

	private static final String HISTORY_KEY = "history.tenantmodified";
	private static final String CUSTOM_TAG = "custom";

	public ExportTenantHistory() {
		argProc.addString("type", "admin type", true);
		argProc.addString("name", "object name", true);
		argProc.addString("filepath", "file path", false);
	}

	/**
	 * Returns the JSON itself when no file path is given, otherwise the file path, or "" when the
	 * history is empty and nothing is written.
	 */
	public String mxMain(Context context, String... args) throws Exception {
		if (!argProc.process(args)) {
			throw new MatrixException("bad args");
		}
		String type = (String) argProc.getValue("type", "");
		String name = (String) argProc.getValue("name", "");
		String filePath = (String) argProc.getValue("filepath", "");

		JsonArray historys = getHistorys(context, type, name);
		if ("".equals(filePath)) {

			// return JSON directly
			String json = historys.toString();
			return json;

		} else if (historys.size() > 0) {

			// produce JSON on file
			PrintWriter writer = new PrintWriter(filePath);
			writer.println(historys.toString());
			writer.close();
			return filePath;

		}
		return "";
	}

	private static JsonArray getHistorys(Context context, final String type, String name) throws Exception {

		// build JSON
		JsonArrayBuilder builder = Json.createArrayBuilder();
		List<String[]> modifications = getAdminObjectHistory(context, type, name);
		for (String[] entry : modifications) {
			// Each pair becomes its own object, so repeated users keep separate entries in the
			// original order.
			builder.add(Json.createObjectBuilder().add(entry[0], entry[1]));
		}

		// assemble
		return builder.build();
	}

	/**
	 * Reads the tenant modification history of an admin object.
	 *
	 * @param context The user context
	 * @param type    The admin type
	 * @param name    The admin object name
	 * @return pairs of user and command text, entries tagged custom excluded
	 */
	public static List<String[]> getAdminObjectHistory(Context context, final String type, String name)
			throws Exception {
		List<String[]> modifications = new ArrayList<String[]>();

		// raw output to be processed
		String reply = "";

		// specific checks per type
		boolean ok = false;
		if ("attribute".equals(type)) {
			String list = MQLCommand.exec(context, "list " + type + " $1", new String[] { name });
			// Existence is a substring test on the listing output, so any listing containing the
			// name counts as found.
			if (list.indexOf(name) != -1) {
				ok = true;
			}
			// Falls back to an owner-qualified name: "Part.Weight" gives owner "Part" and name
			// "Weight"; for "A.B.C" the middle part is ignored. Owners are compared
			// case-insensitively.
			if (!ok && name.indexOf(".") != -1) {
				// try owner.attname
				String[] values = name.split("\\.");
				String owner = values[0];
				String attname = values[values.length - 1];
				List<Map> attrs = MQLCommand.execWithBindList(context, String.format("list attribute $1"),
						new String[] { attname }, new String[] { "owner" });
				for (Map attr : attrs) {
					String ownerAttr = (String) attr.get("owner");
					if (owner.compareToIgnoreCase(ownerAttr) == 0) {
						ok = true;
					}
				}
			}
		} else if ("pathtype".equals(type)) {
			String list = MQLCommand.exec(context, "list " + type + " $1", new String[] { name });
			if (list.indexOf(name) != -1) {
				ok = true;
			}
			if (!ok && name.indexOf(".") != -1) {
				// try owner.pathtype
				String[] values = name.split("\\.");
				String owner = values[0];
				String pathtype = values[values.length - 1];
				List<Map> attrs = MQLCommand.execWithBindList(context, String.format("list pathtype $1"),
						new String[] { pathtype }, new String[] { "owner" });
				for (Map attr : attrs) {
					String ownerAttr = (String) attr.get("owner");
					if (owner.compareToIgnoreCase(ownerAttr) == 0) {
						ok = true;
					}
				}
			}
		} else {
			// generic type check
			String list = MQLCommand.exec(context, "list " + type + " $1", new String[] { name });
			if (list.indexOf(name) != -1) {
				ok = true;
			}
		}

		if (ok) {
			// select history only
			String history = String.format("print %s $1 %s select $2 dump $3", type,
					"table".equals(type) ? "system" : "");
			// When the object is not found, reply stays "" and an empty list is returned.
			reply = MQLCommand.exec(context, history, new String[] { name, HISTORY_KEY, LINE_BREAKER });
		}

		// process output
		if (reply.length() > 0) {
			String[] elements = reply.split(LINE_BREAKER);
			for (String details : elements) {

				// cut into heading, user, date and text
				int pos_user = details.indexOf(USER_KEY);
				int pos_date = details.indexOf(DATE_KEY);
				int pos_text = details.indexOf(TEXT_KEY);
				// A record lacking any marker, or with markers out of order, makes substring throw
				// and aborts the whole read.
				String heading = details.substring(0, pos_user);
				String user = details.substring(pos_user + USER_KEY.length(), pos_date);
				String date = details.substring(pos_date + DATE_KEY.length(), pos_text);
				String text = details.substring(pos_text + TEXT_KEY.length());

				// record unless tagged custom
				if (heading.indexOf(CUSTOM_TAG) == -1) {
					modifications.add(new String[] { user.trim(), text.trim() });
				}
			}
		}
		return modifications;
	}

}
