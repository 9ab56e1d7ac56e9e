/*
 * Builds a name for a new object from the autonaming parameters stored for its type plus a counter
 * produced by the "autoname" MQL procedure. getAutonamedId reads the parameters and resolves a
 * package, then calls generateAutoNameId for the counter. It joins the first, second, zero-padded
 * counter and third parts with the fourth entry as separator, skipping empty second and third
 * parts. Any failure surfaces as a ChangeActionException.
 */
package com.lanvebex.enovia.changeaction.servicesimpl;

import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.i3dx.mql.MQLResult;
import com.lanvebex.i3dx.mql.MQLServices;
import com.lanvebex.i3dx.mql.ProcId;
import com.lanvebex.i3dx.mql.ProcedureResult;
import com.lanvebex.ootbConfiguration.deployment.impl.ObjectAutonamingFormat;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonReader;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeActionAutonamingServices {

	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

	public static String getAutonamedId(Context iContext, String iPackage, String iType)
			throws ChangeActionException {
		
		String[] myList = null;
		
		try {
			
			ObjectAutonamingFormat objAutonamingFormat = new ObjectAutonamingFormat();
			myList = objAutonamingFormat.RetrieveNamingParameters(iContext, iType);
			
			_log.trace("myList[0] is : {}", myList[0]);
			_log.trace("myList[1] is : {}", myList[1]);
			_log.trace("myList[2] is : {}", myList[2]);
			_log.trace("myList[3] is : {}", myList[3]);
			_log.trace("myList[4] is : {}", myList[4]);
			
			String ContextualName = myList[4];
			// The check needs an exact match on the type "Change Action" and both the first and
			// third entries null or empty, so other types keep an empty prefix.
			if(iType.equals("Change Action") && ((myList[0] == null || myList[0].isEmpty()) && (myList[2] == null || myList[2].isEmpty()))) {
				//If there is no prefix and suffix defined in Autonaming record for ChangeAction. Hardcode the prefix for ChangeAction.
				ChangeActionServices._log.trace("Hardcoding prefix 'ca' for Change Action");
				myList[0] = "CA";
			}
		
			if (ContextualName == null || ContextualName.isEmpty())
				ContextualName = iType;
			
			if (iPackage == null)
			{
				// A null package is taken from the contextual name up to its first '/', or is the
				// whole name when it has none.
				iPackage = ContextualName.indexOf('/') < 0 ? ContextualName : ContextualName.substring(0, ContextualName.indexOf('/'));
			}
			
			// The counter is requested only after the package is settled, because the package is
			// sent to the procedure.
			String autoId = generateAutoNameId( iContext, iPackage, iType);
			String separator = myList[3];
			String name = myList[0];
			
			// The second and third entries must be non-null here; a null raises a
			// NullPointerException that the catch below rethrows as a ChangeActionException.
			if (myList[1].length() != 0)
			{
				name = name + separator + myList[1];
			}
			
			// The counter is left-padded with zeros to eight digits: "42" gives padding "000000"
			// and "00000042". A counter longer than eight digits gets no padding and is kept
			// whole. With prefix "CA", separator "-" and empty second and third parts, the name is
			// "CA-00000042".
			int bitsToTake = autoId.length();
			String padding = "";
			// An empty counter adds neither separator nor digits.
			if (bitsToTake != 0)
			{
				String str = "00000000";
				if (bitsToTake > 8)
					bitsToTake = 8;
				padding = str.substring(bitsToTake);
				
				name = name + separator + padding + autoId;
			}
			
			if (myList[2].length() != 0)
			{
				name = name + separator + myList[2];
			}
			
			return name;
			
		} catch (Exception e) {
			throw new ChangeActionException(e);
		}
	}

	/************************************
	 * Calls the "autoname" procedure and returns the generated suffix.
	 *************************************/
	private static String generateAutoNameId(Context iContext, String iPackage, String iType)
			throws ChangeActionException {

		// Runs under a frame context taken from the caller's context, sending the package, the
		// type and empty discipline and usage.
		ProcedureResult procResult = null;

		try {
			Context ctx = iContext.getFrameContext(ChangeActionAutonamingServices.class.getName());
			MQLServices services = new MQLServices(ctx);
			Map procParams = new HashMap();
			// package
			procParams.put("package", iPackage);
			// type
			procParams.put("type", iType);
			// TopDiscipline, can be empty for non IPC
			procParams.put("discipline", "");
			// usage, left empty
			procParams.put("usage", "");

			try {
				procResult = services.execute(new ProcId("autoname", "1.0.0"), procParams, (short) 2);
				
				// The caller's own context gets a transaction again if none is active after the
				// procedure call, so its later work still runs inside one.
				if (! iContext.isTransactionActive())
					iContext.start (true); //Starting transaction explicitly after the call to services.execute(..) 
				
			} catch (Exception e) {
				throw new ChangeActionException(
						"Issue occured during autonaming", e);
			}

			// Only the last result of the procedure is read, both for its error and for its
			// output.
			String procRes = ((MQLResult) procResult.get(procResult.size() - 1))
					.getError();
			if (procRes != null) {
				_log.error(procRes);
				throw new ChangeActionException("Autonaming issue : "
						+ procRes);
			}

			String result = ((MQLResult) procResult.get(procResult.size() - 1)).getResult();
			_log.trace(" Retrieving from autoname procedure : {}", result);

			JsonReader jsonReader = null;
			try {
				jsonReader = Json.createReader(new StringReader(result));
				JsonObject jsonObject = jsonReader.readObject();
				
				// The output must be a JSON object whose "suffix" array holds exactly one integer;
				// any other size falls through to the exception at the end.
				JsonArray array = jsonObject.getJsonArray("suffix");
				if (array.size() == 1) {
					return String.valueOf(array.getInt(0));
				}
				
			} finally {
				jsonReader.close();
			}

		} catch (Exception e) {
			// Errors thrown above, including ChangeActionExceptions, are wrapped once more under
			// this message.
			throw new ChangeActionException("Unable to generate auto id", e);
		}
		throw new ChangeActionException("Unable to generate auto id");
	}

}
