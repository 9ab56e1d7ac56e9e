/*
 * Runs a multithreaded data migration of Change Order objects on the Formal Change policy. init
 * must run first: it loads the migration rules as JSON from the MQL page
 * CustomChangeOrderMigration, falling back to the built-in inputJson. It turns those rules into a
 * CustomChangeOrderHandler and validates it. createObjectIterator then queries every non-final
 * Formal Change object of the exact Change Order type, with the values and state history the
 * migration needs. createObjectProcessor hands the one shared handler to each
 * UnifiedChangeCoChangeOrderMigrationProcessor.
 */
package com.calnera.plmql;

import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.datamigration.mt.IDataMigration;
import com.calnera.datamigration.mt.IDataMigrationProcessor;
import com.calnera.datamigration.mt.IteratorAdapterForBO;
import com.calnera.datamigration.mt.MTParameters;
import com.calnera.plmql.CustomChangeOrderMigrationHandler.CustomChangeOrderHandler;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;

import java.io.StringReader;
import java.util.Iterator;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.QueryIterator;
import matrix.db.QueryParams;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Main class for COChg migration script to implement.
 */
public class UnifiedChangeCoChangeOrderMigration implements IDataMigration<BusinessObjectWithSelect> {

	final private XLogger _log = XLoggerFactory.getXLogger("ChangeOrder");

	//MQL page input name
	final private String pageMqlChangeOrderMigrationHandler = "CustomChangeOrderMigration";
	
	/**
	 * Set only by init; every processor built by createObjectProcessor receives this same
	 * instance, so it is still null there if init has not run.
	 */
	private CustomChangeOrderHandler coHandler;
	
	//MigrationChangeOrder json to use if MQL page do not exist, default one
	private String inputJson = "{\r\n"
			+ "\t\"type\" : \"Change Order\",\r\n"
			+ "\t\"policyMatch\" : [\r\n"
			+ "\t\t{\r\n"
			+ "\t\t\t\"originPolicy\" : \"policy_FormalChange\",\r\n"
			+ "\t\t\t\"targetPolicy\" : \"policy_FasttrackChange\",\r\n"
			+ "\t\t\t\"CRTargetPolicy\" : \"policy_RequestForChange\",\r\n"
			+ "\t\t\t\"IATargetPolicy\" : \"policy_ChangeAnalysis\",\r\n"
			+ "\t\t\t\"stateMatch\" : [\r\n"
			+ "\t\t\t\t{\r\n"
			+ "\t\t\t\t\t\"originState\":\"state_Propose\",\r\n"
			+ "\t\t\t\t\t\"targetState\":\"state_Prepare\",\r\n"
			+ "                    \"CRTargetState\":\"state_Prepare\",\r\n"
			+ "\t\t\t\t\t\"IATargetState\":\"state_InWork\",\r\n"
			+ "                    \"objectRouteUnderNewCR\":true\r\n"
			+ "\t\t\t\t},\r\n"
			+ "\t\t\t\t{\r\n"
			+ "\t\t\t\t\t\"originState\":\"state_Prepare\",\r\n"
			+ "\t\t\t\t\t\"targetState\":\"state_Prepare\",\r\n"
			+ "\t\t\t\t\t\"CRTargetState\":\"state_InWork\",\r\n"
			+ "\t\t\t\t\t\"IATargetState\":\"state_InWork\",\r\n"
			+ "                    \"objectRouteUnderNewCR\":true\r\n"
			+ "\t\t\t\t},\r\n"
			+ "\t\t\t\t{\r\n"
			+ "\t\t\t\t\t\"originState\":\"state_InReview\",\r\n"
			+ "\t\t\t\t\t\"targetState\":\"state_Prepare\",\r\n"
			+ "\t\t\t\t\t\"CRTargetState\":\"state_InApproval\",\r\n"
			+ "\t\t\t\t\t\"IATargetState\":\"state_InApproval\",\r\n"
			+ "                    \"objectRouteUnderNewCR\":true\r\n"
			+ "\t\t\t\t},\r\n"
			+ "\t\t\t\t{\r\n"
			+ "\t\t\t\t\t\"originState\":\"state_InWork\",\r\n"
			+ "\t\t\t\t\t\"targetState\":\"state_InWork\",\r\n"
			+ "\t\t\t\t\t\"CRTargetState\":\"state_Approved\",\r\n"
			+ "\t\t\t\t\t\"IATargetState\":\"state_Complete\",\r\n"
			+ "                    \"objectRouteUnderNewCR\":false\r\n"
			+ "\t\t\t\t},\r\n"
			+ "\t\t\t\t{\r\n"
			+ "\t\t\t\t\t\"originState\":\"state_InApproval\",\r\n"
			+ "\t\t\t\t\t\"targetState\":\"state_InApproval\",\r\n"
			+ "\t\t\t\t\t\"CRTargetState\":\"state_Approved\",\r\n"
			+ "\t\t\t\t\t\"IATargetState\":\"state_Complete\",\r\n"
			+ "                    \"objectRouteUnderNewCR\":false\r\n"
			+ "\t\t\t\t},\r\n"
			+ "\t\t\t\t{\r\n"
			+ "\t\t\t\t\t\"originState\":\"state_Approved\",\r\n"
			+ "\t\t\t\t\t\"targetState\":\"state_Approved\",\r\n"
			+ "\t\t\t\t\t\"CRTargetState\":\"state_Approved\",\r\n"
			+ "\t\t\t\t\t\"IATargetState\":\"state_Complete\",\r\n"
			+ "                    \"objectRouteUnderNewCR\":false\r\n"
			+ "\t\t\t\t}\r\n"
			+ "\t\t\t],\r\n"
			+ "            \"stateAvoid\" : [\r\n"
			+ "                \"Complete\",\r\n"
			+ "                \"Implemented\"\r\n"
			+ "            ]\r\n"
			+ "\t\t}\r\n"
			+ "\t]\r\n"
			+ "}\r\n";

	/**
	 * Declares that objects may be processed on several threads, in which case all processors work
	 * with the single coHandler built in init.
	 */
	@Override
	public boolean supportMultiThreading() {
		return true;
	}

	@Override
	public void init(Context ctx, MTParameters mtParameters, String[] args) throws Exception {
		String coHandlerASString = "";
		// One param. MQLPage to use
		coHandlerASString = (String) MqlUtil.mqlCommand(ctx, "list page $1 select $2 dump", pageMqlChangeOrderMigrationHandler, "content");
		_log.trace("coHandlerJson : {}", coHandlerASString);
		// A null or empty page content means no custom rules are defined, so the built-in
		// inputJson is used. With it, a Formal Change object in state_Propose maps to
		// state_Prepare, its CR to state_Prepare and its IA to state_InWork, with
		// objectRouteUnderNewCR true.
		if(coHandlerASString == null || coHandlerASString.isEmpty()) {
			_log.trace("coHandlerJson is not defined, retrieving default one");
			coHandlerASString = inputJson;
			_log.trace("coHandlerJson : {}", coHandlerASString);
		}
		//Build change order handler from json
		JsonReader jsonReader = Json.createReader(new StringReader(coHandlerASString));
		// readObject needs the content to be one JSON object; malformed text or a top-level array
		// makes it throw, which aborts init.
		JsonObject jsonObjRoot = jsonReader.readObject();
		coHandler = new CustomChangeOrderHandler(ctx, jsonObjRoot);
		// The handler checks its rules against the database through ctx; a false result stops the
		// migration before any object is queried.
		boolean inputIsValid = coHandler.checkHandlerIsValid(ctx);
		if(!inputIsValid) {
			throw new Exception("Error, json defined is invalid");
		}
	}

	@Override
	public Iterator<BusinessObjectWithSelect> createObjectIterator(Context ctx) throws Exception {
		_log.debug("createObjectIterator start at : " + System.currentTimeMillis());
         // Schema property gives the kernel name; an unresolved symbolic name means the type is not available
         String origin = PropertyUtil.getSchemaProperty(ctx, "type_ChangeOrder");
         if(origin == null || origin.isEmpty() || origin.equals("type_ChangeOrder")) {
        	 return null;
         }
         QueryParams q = QueryParams.getParams();
 		 q.setTypePattern(origin);
 		 q.setSubstitute(false); // false = No subtype
 		 // get all Formal Change objects except final states
 		 q.setWhereExpression("policy=='Formal Change' AND current!='Complete' AND current!='Implemented'");
		 // The Change Implementation relationship name is resolved at run time, and the select
		 // collects the physicalid of each object on its from side pointing to this Change Order.
		 String relName = PLMJUnifiedChangeUtils.getRel_ChangeImplementation(ctx);
		 String selectChangeImplemented = "to["+ relName +"].from.physicalid";
		 //Select all keys needed
         StringList lValueSel = new StringList(); 
         // These selects decide which values arrive with each BusinessObjectWithSelect handed to
         // the processor, so any value the processor reads must be listed here.
         lValueSel.add("physicalid"); 
         lValueSel.add("owner"); 
         lValueSel.add("from[Change Coordinator].to.name"); 
         lValueSel.add("policy"); 
         lValueSel.add("current"); 
         lValueSel.add("vault"); 
         lValueSel.add("organization"); 
         lValueSel.add("project");
		 // The state selects return one value per policy state, giving name, start, end, actual
		 // and duration across the whole lifecycle.
		 lValueSel.add("state.name");
		 lValueSel.add("state.start");
		 lValueSel.add("state.end");
		 lValueSel.add("state.actual"); 
		 lValueSel.add("state.duration");
		 lValueSel.add(selectChangeImplemented);
		 q.setSelectStatements(lValueSel);
		 
		 // The query iterator is wrapped so that callers receive BusinessObjectWithSelect items.
		 QueryIterator queryIterator = q.exec(ctx);
		 return new IteratorAdapterForBO(queryIterator);
	}

	@Override
	public IDataMigrationProcessor<BusinessObjectWithSelect> createObjectProcessor() {
		// Called after init; every processor gets the same coHandler reference.
		return new UnifiedChangeCoChangeOrderMigrationProcessor(coHandler);
	}

}
