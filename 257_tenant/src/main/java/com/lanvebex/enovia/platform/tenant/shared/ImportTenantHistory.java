/*
 * Reads a JSON array of single-key objects, each mapping a user name to a command, from a file and
 * replays the entries in file order, each under that user's pushed context. Each command goes
 * through the executor program's executeCommand method when that program is listed in the
 * database, and otherwise runs directly as an MQL command. setupExecutor and removeExecutor add
 * and delete that program, so calling setupExecutor before mxMain makes the replay go through it.
 * The skiponerror argument decides whether a failing command is printed and skipped or ends the
 * replay.
 */
package com.lanvebex.enovia.platform.tenant.shared;

import java.io.File;
import java.io.FileInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonReader;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;
import matrix.util.StdArgs;

public class ImportTenantHistory {
	public static final String EMPTY_IMPORT_FILE = "Empty Import File.";
	protected StdArgs argProc = new StdArgs("ExportTenantHistory", false, false);
	public static final String EXECUTOR_CLASS = Executor_mxJPO.class.getCanonicalName();
	/**
	 * Drops the trailing "_mxJPO" from the canonical class name, so "p.Executor_mxJPO" becomes
	 * "p.Executor", the name used to list, invoke, add and delete the program.
	 */
	public static final String EXECUTOR_PROG = EXECUTOR_CLASS.substring(0,
			EXECUTOR_CLASS.length() - "_mxJPO".length());

	public static final String THIS_CLASS = ImportTenantHistory.class.getCanonicalName();

	public ImportTenantHistory() {
		argProc.addString("filepath", "file path", true);
		argProc.addBoolean("skiponerror", "skip on error", false);

	}

	public void mxMain(Context ctx, String... args) throws Exception {
		if (!argProc.process(args)) {
			throw new MatrixException("bad args");
		}
		String filepath = (String) argProc.getValue("filepath", "");
		boolean skiponerror = (Boolean) argProc.getValue("skiponerror", Boolean.valueOf(false));

		List<String[]> history = getHistoryFromFile(filepath);
		replayHistory(ctx, history, skiponerror);
	}

	private void replayHistory(Context ctx, List<String[]> history, boolean skiponerror) throws MatrixException {
		for (int i = 0; i < history.size(); i++) {
			String[] entry = history.get(i);
			// The finally block pops this pushed context whether the command succeeds, is skipped
			// or throws, so each entry starts from the same context.
			MQLCommand.exec(ctx, "push context user $1", new String[] { entry[0] });
			try {
				String cmd = entry[1];
				// The lookup runs once per entry, so a program added or deleted during the replay
				// changes how later entries run.
				if (hasExecutor(ctx)) {
					JPO.invoke(ctx, EXECUTOR_PROG, null, "executeCommand", new String[] { cmd });
				} else {
					MQLCommand.exec(ctx, cmd, new String[0]);
				}
			} catch (Exception e) {
				if (skiponerror) {
					// Only the message is printed and the loop moves on to the next entry.
					System.out.println(e.getMessage());
				} else {
					throw e;
				}
			} finally {
				MQLCommand.exec(ctx, "pop context", new String[0]);
			}
		}
	}

	private static boolean hasExecutor(Context ctx) throws MatrixException {
		// A plain substring match on the list output, so any output that contains the program name
		// counts as present.
		return MQLCommand.exec(ctx, "list prog $1", new String[] { EXECUTOR_PROG }).indexOf(EXECUTOR_PROG) != -1;
	}

	private List<String[]> getHistoryFromFile(String filename) throws Exception {
		File file = new File(filename);
		byte[] in = new byte[(int) file.length()];
		try (FileInputStream fis = new FileInputStream(file)) {
			fis.read(in);
		}
		// The bytes are decoded with the platform default charset.
		String exportedData = new String(in);
		JsonReader jsonReader = Json.createReader(new StringReader(exportedData));
		JsonArray arrJsObject = jsonReader.readArray();
		jsonReader.close();

		List<String[]> ret = new ArrayList<>(arrJsObject.size());

		// each entry is a single-key object: user name -> command
		for (int i = 0; i < arrJsObject.size(); i++) {
			JsonObject object = arrJsObject.getJsonObject(i);
			String[] entry = new String[2];
			// Only the first key is read, so any further keys in an object are ignored.
			entry[0] = object.keySet().iterator().next();
			entry[1] = object.getString(entry[0]);
			ret.add(entry);
		}
		return ret;
	}

	public static void setupExecutor(Context ctx) throws MatrixException {
		if (!hasExecutor(ctx)) {
			// Runs only when the program is not listed, so repeated calls add it once.
			MQLCommand.exec(ctx, "add prog $1 execute user $2", new String[] { EXECUTOR_PROG, "creator" });
		}
	}

	public static void removeExecutor(Context ctx) throws MatrixException {
		if (hasExecutor(ctx)) {
			MQLCommand.exec(ctx, "delete prog $1", new String[] { EXECUTOR_PROG });
		}
	}
}
