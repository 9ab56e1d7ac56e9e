/*
 * When a transaction commits, this code takes two JSON strings from its parameters: the input and
 * the output of a bookmark work-under operation. From the input it collects the physical ids of
 * the selected items. It then keeps each output result whose sourceid is one of those ids and adds
 * the kept results as content of the folder named by the input's "folderid". onStart and onAbort
 * only log the parameters. On commit, a missing parameter makes it return with no change, and any
 * other failure aborts the context and rethrows as MatrixException.
 */
package com.lanvebex.enovia.workspace.servicesimpl;

import com.lanvebex.enovia.workspace.modeler.WorkspaceVault;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MqlUtil;

import java.io.BufferedReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.db.TransactionListener;
import matrix.db.TransactionParameters;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * The <code>WorkspaceTransactionListener</code> class is a transaction listener
 * that, on commit, adds the contents created by a bookmark work-under
 * operation to the bookmark folder.
 */
public class WorkspaceTransactionListener implements TransactionListener {

	/**
	 * Set only by the one-argument constructor; onCommit just logs it and takes the folder id from
	 * the input JSON.
	 */
	String _bookmarkId = null;


	/** The xlogger. */
	private static final XLogger _log = XLoggerFactory
	        .getXLogger("WorkspaceTransactionListener");

	public WorkspaceTransactionListener(String bookmarkId) {
		super();
		_bookmarkId = bookmarkId;
	}

	/**
	 * Leaves _bookmarkId null.
	 */
	public WorkspaceTransactionListener() {
	}

	@Override
	public void onStart(Context context) {
		_log.trace("Start WorkspaceTransactionListener onStart");
		System.out.println("Start WorkspaceTransactionListener onStart");

		System.out.println("\t\tget transaction parameters");
		
		// dumpParam logs the ce stamp and then every key/value pair of these parameters.
		TransactionParameters params = context.getTransactionParams();
		dumpParam(params, "BMK WorkspaceTransactionListener::onStart()");
		
		_log.trace("End WorkspaceTransactionListener onStart");
		System.out.println("End WorkspaceTransactionListener onStart");
	}

	@Override
	public void onCommit(Context context) throws MatrixException {
		_log.trace("Start WorkspaceTransactionListener onCommit");
		System.out.println("Start WorkspaceTransactionListener onCommit");

		// Get the transaction parameters
		TransactionParameters params = context.getTransactionParams();

		// Dump the parameters
		dumpParam(params, "BMK WorkspaceTransactionListener::onCommit()");

		// Get data from tx
		String jsonInput = paramsGetKeyValue(params, "DS-Bookmark-WorkUnder-Input");
		// Each value is null when its key is absent, because paramsGetKeyValue is a plain map
		// lookup.
		String jsonOutput = paramsGetKeyValue(params, "DS-Bookmark-WorkUnder-Output");
		System.out.println("   WorkspaceTransactionListener jsonInput:" + jsonInput);
		System.out.println("   WorkspaceTransactionListener jsonOutput:" + jsonOutput);
		
		// Check that we have some data to use
		if (jsonInput == null || jsonOutput==null) {
			System.out.println("WorkspaceTransactionListener onCommit missing input or output data - cannot complete the operation- nothing to do");
			// Returning here lets the commit go ahead with the bookmark left unchanged.
			return;
		}

		try {
			
			// Log the bookmark id given at construction
			_log.trace("    WorkspaceTransactionListener _bookmarkId:" + _bookmarkId);
			System.out.println("   WorkspaceTransactionListener _bookmarkId:" + _bookmarkId);
			
			// The input must be a JSON object with a string "folderid" and a "data" array of
			// objects holding "physicalid"; getString throws when a key is missing or not a
			// string, and the outer catch handles that.
			JsonObject input = getJsonObjectFromInputString(jsonInput);
			String bookmarkId = input.getString("folderid");
			System.out.println("   WorkspaceTransactionListener bookmarkId:" + bookmarkId);
			
			// Lists the objects connected from the bookmark before the change, for logging only;
			// the arguments bind to $1..$4 in order.
			String mqlres = MqlUtil.mqlCommand(context,"expand bus $1 from select bus $2 $3 $4",bookmarkId, "id", "physicalid", "attribute[PLMEntity.V_Name]");
			System.out.println("   WorkspaceTransactionListener EXPAND \n"+mqlres);
			
			// Collect the list of ids of the contents/models selected for the bookmarks
			JsonArray data = input.getJsonArray("data");
			System.out.println("   WorkspaceTransactionListener dataArr: " + data.toString());
			StringList sourceIds = new StringList();
			// Example: data [{physicalid:"A"},{physicalid:"B"}] gives sourceIds [A, B].
			for (int i = 0; i < data.size(); i++) {
				try {
					sourceIds.add(data.getJsonObject(i).getString("physicalid"));
				} catch (Exception e) {
					System.out.println("WorkspaceTransactionListener failed with ERROR: " + e.getMessage());
					// The outer catch catches this, aborts the context and wraps it again.
					throw new MatrixException(e);
				}
			}
			
			// Read the results part of the output
			JsonObject output = getJsonObjectFromInputString(jsonOutput);
			// "results" is an array of arrays; each inner object carries the physicalid of a
			// resulting entity and the sourceid of the item it came from.
			JsonArray itemsArr = output.getJsonArray("results");

			// Collect the ids of the resulting entities connected to the bookmark
			StringList targetContentIds = new StringList();		

			// get ids of top most components added to selected bookmarks
			String name = "";
			// id is overwritten by every inner element; name is never assigned here.
			String id = "";
			// Example: with sourceIds [A, B], results
			// [[{physicalid:"X",sourceid:"A"},{physicalid:"Y",sourceid:"C"}]] gives
			// targetContentIds [X]. Y is dropped because C was not selected, and duplicates are
			// kept.
			for (int i = 0; i < itemsArr.size(); i++) {
				try {
					JsonArray subItemsArr = itemsArr.getJsonArray(i);
					for (int j = 0; j < subItemsArr.size(); j++) {
						JsonObject jsonObj = subItemsArr.getJsonObject(j);
						id = jsonObj.getString("physicalid");
						String sourceid = jsonObj.getString("sourceid");
						boolean isIdInSelectSelected = sourceIds.contains(sourceid);
						if (isIdInSelectSelected) {
							targetContentIds.add(id);
						}
					}
				} catch (Exception e) {
					System.out.println("WorkspaceTransactionListener failed with ERROR: " + e.getMessage());
					throw new MatrixException(e);
				}
			}

			// Add resulting contents in the bookmark folder
			WorkspaceVault wsVault = new WorkspaceVault(bookmarkId);
			// The array is empty when nothing matched and is still passed to addContent.
			String[] targetContentIdsTab = targetContentIds.toArray(new String[targetContentIds.size()]);
			System.out.println("   WorkspaceTransactionListener targetContentIds:" + targetContentIds );
			wsVault.addContent(context, targetContentIdsTab, false);
			
			// Repeats the first expand so the log shows the bookmark contents after addContent.
			mqlres = MqlUtil.mqlCommand(context,"expand bus $1 from select bus $2 $3 $4",bookmarkId, "id", "physicalid", "attribute[PLMEntity.V_Name]");
			System.out.println("   WorkspaceTransactionListener EXPAND after addContent \n"+mqlres);

			
		} catch (Exception e) {
			_log.trace("WorkspaceTransactionListener failed with ERROR: " + e.getMessage());
			System.out.println("WorkspaceTransactionListener failed with ERROR: " + e.getMessage());
			// Aborts the context before rethrowing, so nothing from this commit step is kept; the
			// exception is wrapped even if it is already a MatrixException.
			context.abort();
			throw new MatrixException(e);
		}
		
		
		_log.trace("End WorkspaceTransactionListener onCommit");
		System.out.println("End WorkspaceTransactionListener onCommit");
	}

	@Override
	public void onAbort(Context context) {
		_log.trace("Start WorkspaceTransactionListener onAbort, nothing to do");
		// Makes no changes on abort and only logs the parameters.
		System.out.println("Start WorkspaceTransactionListener onAbort, nothing to do");

		// Get the transaction parameters
		System.out.println("\t\tget transaction parameters");
		TransactionParameters params = context.getTransactionParams();

		// Dump the parameters
		dumpParam(params, "BMK WorkspaceTransactionListener::onAbort()");
	}

	/**
	 * Utility to 'dump' the transaction parameters in trace mode
	 * 
	 * @param params
	 * @param msg
	 */
	private void dumpParam(TransactionParameters params, String msg) {
		_log.trace("IN " + msg + "{");
		_log.trace(" Transaction CESTAMP: {}", params.getCeStamp());
		System.out.println("\t\ttransaction parameters timestamp: " + params.getCeStamp());
		_log.trace(" Parameters: ");
		System.out.println("\t\tParameters : {");

		// getData is viewed through a raw cast as String-to-String entries, so a key or value of
		// another type fails when it is read.
		for (Map.Entry<String, String> r : (Set<Map.Entry<String, String>>) (Set) params.getData().entrySet()) {
			_log.trace(" {} --> {}", r.getKey(), r.getValue());
			System.out.println("r.getKey()=" + r.getKey() + "\t r.getValue()=" + r.getValue());
		}
		_log.trace("} OUT BMK WorkspaceTransactionListener::onStart");
		System.out.println("\t\t}");
	}

	/**
	 * Utility method to get a tx parameter value from its key
	 * 
	 * @param params
	 * @param key
	 * @return
	 */
	private String paramsGetKeyValue(TransactionParameters params, String key) {
		// The cast assumes the stored value is a String; the method returns null when the key is
		// absent.
		return (String) params.getData().get(key);
	}

	/**
	 * Extract Ids of Contents objects from transaction report
	 * 
	 * @param context
	 * @return
	 * @throws FrameworkException
	 */
	@SuppressWarnings("unused")
	private List<String> getContentIdsFromTransaction(Context context) throws FrameworkException {
		
		_log.trace("Reading transaction report for Content type objects...");
		System.out.println("Reading transaction report for Content type objects...");
		List<String> ids = new ArrayList<String>();

		// The report rows are split into columns by the "|" separator passed as $1.
		String command = "print transaction report select businessobject dump $1";
		try (Reader r = MQLCommand.runCommandStream(context, command, "|");
		        BufferedReader br = new BufferedReader(r);) {

			String line = null;
			String[] cols = null;
			// Only rows whose type column is a project or a project vault type are collected.
			StringList types = new StringList(DomainObject.TYPE_PROJECT);
			types.add(DomainObject.TYPE_PROJECT_VAULT);
			line = br.readLine();
			// Only the first line is checked for a usable report
			if (line == null || "".equals(line) || !line.contains("|")) {
				return ids;
			}
			do {
				System.out.println("...transaction line..." + line);
				// Example: "a|42|T" splits into [a, 42, T], and 42 is added if T is in types; a
				// row with fewer than three columns throws and is wrapped below.
				cols = line.split("\\|");
				if (types.contains(cols[2])) {
					ids.add(cols[1]);
				}
			} while ((line = br.readLine()) != null);

		} catch (Exception e) {
			e.printStackTrace();
			// try-with-resources closes both readers before any failure is rethrown as
			// FrameworkException.
			throw new FrameworkException(e);
		}

		_log.trace("...found in transaction..." + ids);
		System.out.println("...found in transaction..." + ids);

		return ids;
	}

	/**
	 * Parse JSON String into a JSON Object
	 * 
	 * @param jsonObjAsStr
	 * @return
	 */
	private static JsonObject getJsonObjectFromInputString(String jsonObjAsStr) {
		// readObject throws if the text is not a JSON object, for example a bare array.
		return Json.createReader(new StringReader(jsonObjAsStr)).readObject();
	}
}
