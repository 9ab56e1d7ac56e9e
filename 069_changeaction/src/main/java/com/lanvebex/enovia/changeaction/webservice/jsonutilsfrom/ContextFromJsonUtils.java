/*
 * Turns JSON id arrays into context changes on a Change Action. Each method strips the prefix from
 * every id with FromJsonUtils.getPidListFromJson and hands the whole list to the matching
 * ChangeAction method in one call.
 */
package com.lanvebex.enovia.changeaction.webservice.jsonutilsfrom;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;

import jakarta.json.JsonArray;

import java.util.List;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ContextFromJsonUtils {
	/**
	 * The logger is created for ChangeAction, so these trace lines appear under that class's
	 * logger name.
	 */
	public static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
	
	public static void addContextFromJson(Context context, ECMReport planReportObject, ChangeAction caObject, JsonArray input) throws Exception {
		_log.trace("addContextFromJson start");
		
		List<String> idsToAddAsContext = FromJsonUtils.getPidListFromJson(input);
		_log.trace("idsToAddAsContext : {}", idsToAddAsContext);
		// planReportObject is only passed through to addContextObjects.
		caObject.addContextObjects(context, idsToAddAsContext, planReportObject);
		
		_log.trace("addContextFromJson end");
	}
	
	public static void deleteContextFromJson(Context context, ChangeAction caObject, JsonArray input) throws Exception {
		_log.trace("deleteContextFromJson start");
		
		List<String> idsToRemoveFromContext = FromJsonUtils.getPidListFromJson(input);
		_log.trace("idsToRemoveFromContext : {}", idsToRemoveFromContext);
		caObject.removeContextObjects(context, idsToRemoveFromContext);
		
		_log.trace("deleteContextFromJson end");
	}
}
