/*
 * Builds a human-readable identifier for a new object of a given business type. getAutonamedId
 * reads the type's naming parameters (prefix, middle part, suffix, separator, schema object) and
 * derives the package when none is passed. It then asks generateAutoNameId for the next counter,
 * which comes from the "autoname" MQL procedure as JSON. It joins the parts with the separator and
 * zero-pads the counter to eight digits. Every failure reaches the caller as a FrameworkException.
 */
package com.lanvebex.enovia.governance.modeler;

import com.lanvebex.i3dx.mql.MQLResult;
import com.lanvebex.i3dx.mql.MQLServices;
import com.lanvebex.i3dx.mql.ProcId;
import com.lanvebex.i3dx.mql.ProcedureResult;
import com.lanvebex.ootbConfiguration.deployment.impl.ObjectAutonamingFormat;
import com.calnera.apps.domain.util.FrameworkException;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonReader;

import matrix.db.Context;

public class GovernanceModelerAutonamingServices {

	public static String getAutonamedId(Context context, String physicalType, String businessType) throws FrameworkException
	{
		try
		{
			ObjectAutonamingFormat autonaming = new ObjectAutonamingFormat();
			// Index 0 is the leading part, 1 the middle part, 2 the last part, 3 the separator and
			// 4 the schema object.
			String [] namingParams = autonaming.RetrieveNamingParameters(context, businessType);
			String staticSchemaObject = namingParams[4];

			// The variability types get a built-in leading code only when both the leading and the
			// last parts are null or empty, so an id never starts with a bare number.
			if(businessType.equals("Variant") && (namingParams[0]==null || namingParams[0].isEmpty()) && (namingParams[2]==null || namingParams[2].isEmpty())) 
				namingParams[0] = "VAR";
			else if(businessType.equals("Variant Value") && (namingParams[0]==null || namingParams[0].isEmpty()) && (namingParams[2]==null || namingParams[2].isEmpty())) 
				namingParams[0] = "VV";
			else if(businessType.equals("Variability Group") && (namingParams[0]==null || namingParams[0].isEmpty()) && (namingParams[2]==null || namingParams[2].isEmpty())) 
				namingParams[0] = "OG";
			else if(businessType.equals("Variability Option") && (namingParams[0]==null || namingParams[0].isEmpty()) && (namingParams[2]==null || namingParams[2].isEmpty())) 
				namingParams[0] = "OP";
			else if(businessType.equals("Variant Parameter") && (namingParams[0]==null || namingParams[0].isEmpty()) && (namingParams[2]==null || namingParams[2].isEmpty())) 
				namingParams[0] = "VP";


			// With no configured schema object, the business type itself is used to derive the
			// package.
			if(staticSchemaObject == null || staticSchemaObject.isEmpty()) 
				staticSchemaObject = businessType; 

			// Takes the part before '/', or the whole schema object when it has none.
			if(physicalType == null )
				physicalType = staticSchemaObject.indexOf('/') < 0 ? staticSchemaObject : staticSchemaObject.substring(0, staticSchemaObject.indexOf('/'));

			// The procedure call can end the transaction; generateAutoNameId restarts it before
			// returning.
			String autoNameId = generateAutoNameId(context, physicalType, businessType);

			String separator = namingParams[3];
			String autonamedId = namingParams[0];

			if(namingParams[1].length() != 0)
				autonamedId += separator + namingParams[1]; //Adding middle part of the id

			int sequenceNumberLength = autoNameId.length();
			String zeroBuffer = "";

			// An empty counter adds no segment, not even a separator.
			if(sequenceNumberLength != 0) 
			{
				final String MAX_ZEROS = "00000000";
				if(sequenceNumberLength > 8)
					sequenceNumberLength = 8;

				// Pads to eight digits: a counter "42" has length 2, so substring(2) gives six
				// zeros and "00000042". Counters of eight or more digits get no padding and are
				// appended whole.
				zeroBuffer = MAX_ZEROS.substring(sequenceNumberLength);

				// Example: prefix "VAR", empty middle and last parts, separator "-", counter 42
				// gives "VAR-00000042".
				autonamedId += separator + zeroBuffer + autoNameId;
			}

			if(namingParams[2].length() != 0)
				autonamedId += separator + namingParams[2]; // adding last part of the id

			return autonamedId;

		}
		catch(Exception exception)
		{
			throw new FrameworkException(exception);
		}
	}


	private static String generateAutoNameId(Context context, String physicalType, String businessType) throws FrameworkException
	{
		try
		{
			String sProgramName = "autoname";
			String sVersion = "1.0.0";
			String sSource = "";
			String sUsage = "";

			// The procedure runs in a frame context taken from the caller's context, named after
			// this class.
			Context oContext =  context.getFrameContext(GovernanceModelerAutonamingServices.class.getName());
			MQLServices oMQLServices = new MQLServices(oContext);
			Map<String, String> oParams = new HashMap<>();
			oParams.put("package", physicalType);
			oParams.put("type", businessType);
			oParams.put("discipline", sSource);
			oParams.put("usage", sUsage);

			ProcedureResult oProcedureResult = null;
			try {
				// The four parameters are package, type, and empty discipline and usage.
				oProcedureResult = oMQLServices.execute(new ProcId(sProgramName, sVersion), oParams,
						(short) 2);

				// the procedure may end the transaction; restart it if needed
				if(!context.isTransactionActive())
					context.start(true);
			}
			catch (Exception e) {
				throw new FrameworkException(e);
			}

			/* ErrorChecking */
			String exceptionMessage = ((MQLResult) oProcedureResult.get(oProcedureResult.size() - 1)).getError();
			if (exceptionMessage != null)
				throw new FrameworkException("Autonaming issue : " + exceptionMessage);

			String sResult = ((MQLResult) oProcedureResult.get(oProcedureResult.size() - 1)).getResult();

			JsonReader reader = null;
			JsonArray autoIdArray = null;
			try {
				reader = Json.createReader(new StringReader(sResult));
				JsonObject jObject = reader.readObject();
				autoIdArray = jObject.getJsonArray("suffix");
				// A result is returned only when "suffix" holds exactly one integer. Any other
				// size falls through to the "Unable to generate auto id" exception.
				if (autoIdArray.size() == 1)
				{
					return String.valueOf(autoIdArray.getInt(0));
				}
			} finally {
				reader.close();
			}
		}
		catch (Exception e) {
			throw new FrameworkException(e);
		}
		throw new FrameworkException("Unable to generate auto id");
	}

}
