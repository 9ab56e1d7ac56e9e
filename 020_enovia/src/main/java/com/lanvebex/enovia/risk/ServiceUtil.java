/*
 * Static helpers for risk-management services built on MQL commands and the foundation service
 * layer. They cover license gates that turn any licensing failure into a translated
 * FoundationUserException, and debug dumps that do work only when a logger has debug enabled. They
 * also convert between ISO and database date strings, build select lists for native and proxy
 * objects, and look up policy, state and attribute ranges. Proxy handling takes two steps:
 * getProxySelects reads proxy attributes under helper names, then harmonizeProxyCollectionData
 * moves those values onto the object's id, type, tenant and title and drops native objects without
 * read access. Copy support is split across copyObject, _evaluateCopyArgs, getObjectDetails and
 * updateClonedInstances, and no method keeps results in fields between calls.
 */
package com.lanvebex.enovia.risk;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceBase;
import com.lanvebex.enovia.e6wv2.foundation.ServiceSave;
import com.lanvebex.enovia.e6wv2.foundation.db.JPOUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.MqlUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Range;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Servicedata;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;
import com.lanvebex.enovia.e6wv2.foundation.util.LicenseUtil;
import com.lanvebex.enovia.e6wv2.foundation.util.StringUtil;
import com.lanvebex.enovia.riskmanagement.RiskManagementConstants;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;

import jakarta.servlet.http.HttpServletRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import matrix.db.BusinessObject;
import matrix.db.CloneParameters;
import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Every member is static and the only fields are the logger name and its logger, so calls share no
 * mutable state.
 */
public class ServiceUtil implements RiskManagementConstants {

    /**
     * Logger name that every debug and dump call in this class writes to, whatever logger name the
     * caller passes.
     */
    private static final String RISKLOGGER = "RiskServiceUtil";
    /**
     * Logger for RISKLOGGER; dumpObjectContext, dumpObjectToString, getObjectDetails,
     * updateClonedInstances and logSecurityInfo check its debug level, not the caller's logger
     * name.
     */
    private static final XLogger LOGGER = XLoggerFactory.getXLogger(RISKLOGGER);

    /**
     * Returns true only for a string with at least one character; null and "" both give false,
     * while a blank " " counts as not empty because nothing is trimmed.
     */
    public static final boolean _isNotEmpty(String s) {
	// null?
	// notEmpty?
	if ((s != null) && !s.isEmpty()) {
	    return true;
	}
	return false;
    }

    /**
     * Exact negation of _isNotEmpty: true for null or "", false for anything else, including
     * whitespace-only strings.
     */
    public static final boolean _isEmpty(String s) {
	// null?
	// notEmpty?
	if ((s == null) || s.isEmpty()) {
	    return true;
	}
	return false;
    }

    /**
     * Reads a boolean argument with a fallback: a missing or empty value yields useDefault,
     * otherwise Boolean.parseBoolean decides, which is true only for "true" in any case. For
     * example "TRUE" gives true, while "yes" or "1" give false even when useDefault is true.
     */
    public static boolean _parseParameter(String parameterName, boolean useDefault, ArgMap params) {
	boolean parsedValue;
	String parameterValue = params.get(parameterName);
	// check ...
	if (_isNotEmpty(parameterValue)) {
	    // we have a value so use it
	    parsedValue = Boolean.parseBoolean(parameterValue);
	} else {
	    // no value so use default
	    parsedValue = useDefault;
	}
	return parsedValue;
    }

    /**
     * Check for Risk Managements License
     * 
     * @param context
     * @throws FoundationException
     */
    public static void checkLicenseRiskWidget(Context context) throws FoundationException {
	// Delegates with a null request, so the license check runs without request data.
	try {
	    checkLicenseRiskWidget(context, null);
	} catch (FoundationUserException e) {
	    String errorMessage = PropertyUtil.getTranslatedValue(context, "ProgramCentral", "emxProjectService.Error.NoValidlicense", context.getLocale());
	    throw new FoundationUserException(errorMessage);
	}
    }

    /**
     * Check for Risk Managements License
     * 
     * @param context
     * @param request
     * @throws FoundationException
     */
    protected static void checkLicenseRiskWidget(Context context, HttpServletRequest request) throws FoundationException {
	// Both license codes are passed as one comma-separated string to
	// LicenseUtil.checkLicenseReserved.
	try {
	    LicenseUtil.checkLicenseReserved(context, "ENOPRPR_AP,ENXPLAN_AP", request);
	} catch (Exception e) {
	    String errorMessage = PropertyUtil.getTranslatedValue(context, "ProgramCentral", "emxProjectService.Error.NoPRFlicense", context.getLocale());
	    throw new FoundationUserException(errorMessage);
	}
    }

    /**
     * Check for Project Management License
     * 
     * @param context
     * @param request
     * @throws FoundationException
     */
    protected static void checkLicenseProjectManagement(Context context, HttpServletRequest request) throws FoundationException {
	// Same pattern as the other license gates: a single license code is checked, and any failure
	// is reported with the NoPRFlicense message in the user's locale.
	try {
	    LicenseUtil.checkLicenseReserved(context, "ENOPRPR_AP", request);
	} catch (Exception e) {
	    String errorMessage = PropertyUtil.getTranslatedValue(context, "ProgramCentral", "emxProjectService.Error.NoPRFlicense", context.getLocale());
	    throw new FoundationUserException(errorMessage);
	}
    }

    /**
     * Check for the XProject License
     * 
     * @param context
     * @param request
     * @throws FoundationException
     */
    protected static void checkLicenseXProject(Context context, HttpServletRequest request) throws FoundationException {
	// Checks one license code; failures use the NoXProjectlicense message rather than the
	// NoPRFlicense one.
	try {
	    LicenseUtil.checkLicenseReserved(context, "ENXPLAN_AP", request);
	} catch (Exception e) {
	    String errorMessage = PropertyUtil.getTranslatedValue(context, "ProgramCentral", "emxProjectService.Error.NoXProjectlicense", context.getLocale());
	    throw new FoundationUserException(errorMessage);
	}
    }

    /**
     * Check for Risk Managements License
     * 
     * @param context
     * @param request
     * @throws FoundationException
     */
    protected static void checkLicenseRiskManager(Context context, HttpServletRequest request) throws FoundationException {
	// Checks one license code; failures use the NoRiskLicense message key.
	try {
	    LicenseUtil.checkLicenseReserved(context, "ENORISK_AP", request);
	} catch (Exception e) {
	    String errorMessage = PropertyUtil.getTranslatedValue(context, "ProgramCentral", "emxProjectService.Error.NoRiskLicense", context.getLocale());
	    throw new FoundationUserException(errorMessage);
	}
    }

    /**
     * Check for the PRF / PGE License
     * 
     * @param context
     * @param request
     * @throws FoundationException
     */
    protected static void checkLicensePGE(Context context, HttpServletRequest request) throws FoundationException {
	// Two license codes are passed together; failures reuse the NoPRFlicense message.
	try {
	    LicenseUtil.checkLicenseReserved(context, "ENO_PRF_TP,ENO_PGE_TP", request);
	} catch (Exception e) {
	    String errorMessage = PropertyUtil.getTranslatedValue(context, "ProgramCentral", "emxProjectService.Error.NoPRFlicense", context.getLocale());
	    throw new FoundationUserException(errorMessage);
	}
    }

    /**
     * Null values are skipped, so an existing entry for the key stays as it was; an empty string
     * is still stored and replaces any earlier value.
     */
    public static void addToMap(Map<String, String> map, String key, String value) {
	// ----------------------------------------------
	if (value != null) {
	    map.put(key, value);
	}

    }

    /**
     * Tells whether debug logging is enabled for the named logger
     * 
     * @param loggerName (e.g. RiskService, Risk2Dependency)
     * @return
     */
    private static boolean doOutput(String loggerName) {
	// A null logger name leaves doOut false, so callers treat it as logging off without looking up
	// a logger.
	boolean doOut = false;
	if (loggerName != null) {
	    // Looks up the logger by the given name on each call; its debug level, not RISKLOGGER's,
	    // decides whether output is produced.
	    XLogger logger = XLoggerFactory.getXLogger(loggerName);
	    doOut = logger.isDebugEnabled();
	}
	if (doOut) {
	    return true;
	}
	return false;
    }

    /**
     * Always logs through the named logger; when error level is enabled it also writes a second
     * copy to standard output with a GMT timestamp.
     */
    public static void error(String loggerType, String msg) {
	// ----------------------------------------------
	XLogger _myLogger = XLoggerFactory.getXLogger(loggerType);
	_myLogger.error(msg);
	if (_myLogger.isErrorEnabled()) {
	    // output to our standard format too
	    Date dt = new Date();
	    // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
	    // threads.
	    SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	    ft.setTimeZone(TimeZone.getTimeZone("GMT"));
	    String timeString = ft.format(dt);
	    // Fields are tab-separated and the logger name is left-aligned in 25 characters; for
	    // example logger "Risk" and message "x" give "<time>\t*** ERROR ***\tRisk" padded to 25
	    // characters, then ":\tx".
	    System.out.println(String.format("%s\t%s\t%-25s:\t%s", timeString, "*** ERROR ***", loggerType, msg));
	}
    }

    /**
     * Plain pass-through to the named logger at debug level, with no console copy, unlike error.
     */
    public static void debug(String loggerType, String msg) {
	// ----------------------------------------------
	XLogger _myLogger = XLoggerFactory.getXLogger(loggerType);
	_myLogger.debug(msg);

    }

    /**
     * Check if a Native Business Object ID (OID or ProxyID) exists
     * -- If it does not exists, then this could be a bad case where the proxies are corrupted
     * 
     * @param context
     * @param id
     * @return
     */
    public static boolean isValid(Context context, String id) throws Exception {
	// ----------------------------------------------
	if (_isEmpty(id)) {
	    // An empty or null id is rejected without running a query.
	    return false;
	}
	// Validity is tested by asking the database for the object's physicalid; the result is
	// discarded and only whether the command throws matters.
	try {
	    String cmd = "print bus $1 select $2 dump";
	    MqlUtil.mqlCommand(context, cmd, new String[] { id, "physicalid" });
	} catch (Exception e) {
	    // id NOT valid
	    return false;
	}
	return true;
    }

    /**
     * Dump information on selectables ...
     * 
     * @param context
     * @param loggerType
     * @param selects
     * @param message
     */
    public static String dumpSelectablesToString(Context context, String loggerType, List<Selectable> selects, String message) {
	// ----------------------------------------------
	// allow debug/testing by turning Selectables logging on/off here ...
	boolean loggingOn = doOutput(loggerType);
	// The check uses the caller's logger name, but the text is written to RISKLOGGER, so both
	// levels matter for the output to appear.
	if (!loggingOn) {
	    // logging if off ...
	    return "";
	}
	// ----------------------------------------------
	StringBuffer str = new StringBuffer(500);
	// A null list still produces an empty string, which is logged and returned.
	if (selects != null) {
	    str.append(String.format("\n*** %s ***\n", message));
	    for (Selectable item : selects) {
		String aname = item.getName();
		String expr = item.getExpression();
		// Selectables with a null or empty expression are left out of the dump.
		if ((expr != null) && !expr.isEmpty()) {
		    str.append(String.format("%s:\t%s\n", aname, expr));
		}
	    }
	}
	// --------------------------------------
	debug(RISKLOGGER, str.toString());
	// --------------------------------------
	return str.toString();
	// --------------------------------------
    }

    public static void dumpUserContext(Context context, String loggerType) {
	// ----------------------------------------------
	boolean loggingOn = doOutput(loggerType);
	if (!loggingOn) {
	    // logging if off ...
	    return;
	}
	// The credentials returned here are not used; the user and role below are read straight from
	// the context.
	context.getCredentials();
	debug(RISKLOGGER, "USER DEFINITION");
	debug(RISKLOGGER, "User Name: " + context.getUser());
	debug(RISKLOGGER, "User Role: " + context.getRole());
    }

    public static void dumpObjectContext(Context context, String objid, String msg) throws FoundationException {
	// ----------------------------------------------
	if (!LOGGER.isDebugEnabled()) {
	    return;
	}
	String proj = "";
	String orgn = "";
	String pol = "";
	String curr = "";
	// Foreign ids are not printed, because the print bus command needs a native object id.
	if (!ServiceUtil.isForeignId(context, objid)) {
	    String cmd = "print bus $1 select $2 $3 $4 $5 dump $6";
	    // Selects project, organization, policy and current in that order, dumped with a comma
	    // separator, so the split below reads them by position.
	    String result = MqlUtil.mqlCommand(context, cmd, new String[] { objid, "project", "organization", "policy", "current", "," });
	    debug(RISKLOGGER, msg);
	    debug(RISKLOGGER, "ID: " + objid);
	    // Fields are taken by index 0 to 3, so the output must hold four comma-separated values in
	    // select order.
	    String[] spl = result.split(",");
	    proj = spl[0];
	    orgn = spl[1];
	    pol = spl[2];
	    curr = spl[3];
	    String str = String.format("\n\tProject   : %s\n\tOrg       : %s\n\tPolicy    : %s\n\tCurrent   : %s\n", proj, orgn, pol, curr);
	    debug(RISKLOGGER, str);
	} else {
	    debug(RISKLOGGER, String.format("\n\tCannot Print Foreign ID   :%s\n", objid));
	}
    }

    /**
     * Dump Dataobject to string data ...
     * 
     * @param context
     * @param loggerType
     * @param obj
     * @param message
     */
    @SuppressWarnings("unchecked")
    public static void dumpObjectToString(Context context, String loggerType, Dataobject obj, String message) {
	// ----------------------------------------------
	if (!LOGGER.isDebugEnabled()) {
	    // Gated on RISKLOGGER's debug level; the loggerType argument only labels the header line.
	    return;
	}
	// ----------------------------------------------
	StringBuffer str = new StringBuffer(500);
	if (obj != null) {
	    str.append(String.format("\n*** %s *** (%s)\n", message, loggerType));
	    str.append(String.format("%s:\t%s\n", "id", obj.getId()));
	    str.append(String.format("%s:\t%s\n", "type ", obj.getType()));
	    str.append(String.format("%s:\t%s\n", "service ", obj.getService()));
	    String updateAction = "";
	    // A null update action prints as an empty string instead of failing on name().
	    if (obj.getUpdateAction() != null) {
		updateAction = obj.getUpdateAction().name();
	    }
	    str.append(String.format("%s:\t%s\n", "update ", updateAction));
	    str.append(String.format("\n"));
	    // This nested check repeats the outer one, so the element and related sections always run
	    // once the method gets this far.
	    if (LOGGER.isDebugEnabled()) {
		// allow this to be turned on/off for testing
		DataelementMap dem = obj.getDataelements();
		if (dem != null) {
		    for (Map.Entry<?, ?> entry : dem.entrySet()) {
			String attName = (String) entry.getKey();
			Object value = entry.getValue();
			String attValue = "Non-String Content";
			// Only String values are printed; any other value type shows as "Non-String Content".
			if (value instanceof String) {
			    // NOTE: this is only for strings .. numbers etc wont show
			    attValue = (String) entry.getValue();
			}
			// Empty strings, and null values stored under a key, are left out of the dump.
			if (attValue != null && !attValue.isEmpty()) {
			    str.append(String.format("%s:\t%s\n", attName, attValue));
			}
		    }
		}
		if (obj.getRelateddata() != null) {
		    str.append(String.format("%s\n", "***** RELATED *****"));
		    str.append(String.format("%s\n", "reltype [update]\t\tid                                name\t(type)"));
		    for (Map.Entry<?, ?> rel : obj.getRelateddata().entrySet()) {
			String relname = (String) rel.getKey();
			// Each related-data entry holds a list of Dataobjects keyed by relationship name; the
			// cast assumes ArrayList values.
			ArrayList<Dataobject> relList = (ArrayList<Dataobject>) rel.getValue();
			for (Dataobject related : relList) {
			    String relid = related.getId();
			    String reltype = related.getType();
			    String relname2 = "Unknown";
			    // The related object's name comes from its "name" data element; it stays "Unknown"
			    // only when that map is null or empty.
			    if (related.getDataelements() != null && !related.getDataelements().isEmpty()) {
				relname2 = (String) related.getDataelements().get("name");
			    }
			    String updAction = "";
			    if (related.getUpdateAction() != null) {
				updAction = related.getUpdateAction().name();
			    }
			    str.append(String.format("%s: [%s] \t%s\t%s\t(%s)\n", relname, updAction, relid, relname2, reltype));
			}
		    }
		    str.append(String.format("%s\n", "******************"));
		} else {
		    str.append(String.format("%s\n", "***** NO RELATED OBJECTS ******"));
		}
	    }
	}
	// --------------------------------------
	debug(RISKLOGGER, str.toString());
    }

    /**
     * Wraps one id in a single-object collection so the collection overload, and ObjectUtil.print
     * behind it, can be reused.
     */
    public static Dataobject getObjectInfo(Context context, String id, List<Selectable> selects) throws FoundationException {
	// ----------------------------------------------
	debug(RISKLOGGER, ">>> getObjectInfo_ID >>>");
	// Populate dataobjects..
	Dataobject dataObj = new Dataobject();
	dataObj.setId(id);
	Datacollection dataCol = new Datacollection();
	dataCol.getDataobjects().add(dataObj);
	// And call ObjectUtil for actual work
	getObjectInfo(context, dataCol, selects);
	debug(RISKLOGGER, "<<< getObjectInfo_ID <<<");
	// Returns the object at index 0 of the collection after the print call; the collection always
	// holds exactly the one object added above.
	return dataCol.getDataobjects().get(0);
    }

    /**
     * Here we convert an ISO date string to the eMatrix DB date format
     * -- e.g. 2016-08-25T12:00:00.000Z
     * 
     * @param context
     * @param s
     * @return
     * @throws Exception
     */
    public static String formatDBDate(Context context, String s) throws Exception {
	// ----------------------------------------------
	// s = 2016-08-25T12:00:00.000Z
	if (s == null || s.isEmpty()) {
	    // Null and "" are returned unchanged, with no parsing.
	    return s;
	}
	// Parse date
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);
	// A trailing "Z" makes the value parse as UTC; without it the same text parses in the JVM's
	// default time zone. For example "2020-01-02T03:04:05.000Z" is read as 03:04 UTC, and
	// "2020-01-02T03:04:05.000" as 03:04 local time.
	if (s.endsWith("Z")) {
	    df.setTimeZone(TimeZone.getTimeZone("UTC"));
	}
	Date newDate = df.parse(s);
	// Format in eMatrix format
	df = new SimpleDateFormat(eMatrixDateFormat.getEMatrixDateFormat(), Locale.US);
	String newDateString = df.format(newDate);
	// --------------------------
	return newDateString;
    }

    /**
     * Here we convert an eMatrix date string to the format yyyy-MM-dd'T'HH:mm:ss.000Z
     * (local time with zone offset)
     * 
     * @param context
     * @param s
     * @return
     * @throws Exception
     */
    public static String formatUTCDate(Context context, String s) throws Exception {
	// ----------------------------------------------
	if (s == null || s.isEmpty()) {
	    // Null and "" are returned unchanged.
	    return s;
	}
	// Parse date (eMatrix format)
	SimpleDateFormat df = new SimpleDateFormat(eMatrixDateFormat.getEMatrixDateFormat(), Locale.US);
	// The input is parsed in the JVM's default time zone with the database date pattern; text that
	// does not match makes parse throw ParseException.
	Date newDate = df.parse(s);
	// The digits "000" are literal text and Z prints the RFC 822 offset, so milliseconds always
	// show as 000 and the zone as an offset. For example a local time of 14:30 in a +0200 zone
	// gives "...T14:30:00.000+0200".
	df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.000Z", Locale.US);
	String newDateString = df.format(newDate);
	// --------------------------
	return newDateString;
    }

    /**
     * -- Here we convert an eMatrix date string to the ISO format yyyy-MM-dd'T'HH:mm:ss.SSS
     * 
     * @param context
     * @param s
     * @return
     * @throws Exception
     */
    public static String formatISODate(Context context, String s) throws Exception {
	// ----------------------------------------------
	if (s == null || s.isEmpty()) {
	    // Null and "" are returned unchanged.
	    return s;
	}
	// Parse date (eMatrix format)
	SimpleDateFormat df = new SimpleDateFormat(eMatrixDateFormat.getEMatrixDateFormat(), Locale.US);
	Date newDate = df.parse(s);
	// No zone is written and milliseconds come from the parsed date, so the output is local
	// wall-clock time with no offset, for example "2020-01-02T14:30:00.000".
	df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);
	String newDateString = df.format(newDate);
	// --------------------------
	return newDateString;
    }

    public static void getObjectInfo(Context context, Datacollection dataObj, List<Selectable> selects) throws FoundationException {
	// ----------------------------------------------
	debug(RISKLOGGER, ">>> getObjectInfo >>>");
	// An empty select list is rejected with an exception rather than printing nothing.
	if (selects == null || selects.isEmpty()) {
	    throw new FoundationException("You must provide some selectables to ProgramService.getProgramInfo");
	}
	// With no objects in the collection the print is skipped and the collection is left as it was.
	if (dataObj.getDataobjects().size() > 0) {
	    ServiceUtil.dumpSelectablesToString(context, RISKLOGGER, selects, "Object Select MAP");
	    // ObjectUtil.print fills in the given collection's objects using the selectables, so
	    // results come back through dataObj rather than as a return value.
	    ObjectUtil.print(context, dataObj, null, selects, true);
	}
	// --------------------------------------
	debug(RISKLOGGER, "<<< getObjectInfo <<<");
    }

    public static String addConnection(Context context, String fromId, String toId, Map<String, String> relAttr, String relType) throws FoundationException {
	// ----------------------------------------------
	boolean hasFromId = !ServiceSave.isObjectNew(context, fromId);
	return addConnection(context, fromId, toId, relAttr, relType, hasFromId);
    }

    public static String addConnection(Context context, String fromId, String toId, Map<String, String> relAttr, String relType, boolean checkFromId)
	    throws FoundationException {
	// ----------------------------------------------
	String toId_AgileRel = ObjectEditUtil.connect(context, fromId, relType, toId, null, false, false, checkFromId);
	ObjectEditUtil.modifyConnection(context, toId_AgileRel, relAttr, true);
	debug(RISKLOGGER, String.format("addConnection %s - (%s)", relType, toId));
	return toId_AgileRel;
    }

    public static String modifyConnection(Context context, String id, String toId, Map<String, String> relAttr, String relType) throws FoundationException {
	// ----------------------------------------------
	String retId = ObjectEditUtil.modifyConnection(context, id, relType, toId, relAttr, true, "id");
	debug(RISKLOGGER, String.format("modifyConnection %s - (%s)", relType, toId));
	return retId;
    }

    /**
     * Selectables for proxy objects ...
     * 
     * @param context
     * @return
     */
    public static List<Selectable> getProxySelects(Context context) {
	// ----------------------------------------------
	Select select = null;
	// Eight selects are added; the helper names proxyId, type_proxy, serviceId, tenant_proxy and
	// title_proxy are the ones harmonizeProxyCollectionData reads and then consumes.
	List<Selectable> select_list = new ArrayList<Selectable>(9);
	// -----------------------------------------------------------------
	select = new Select("proxyId", "attribute[ProxyItem.Proxy_Id]", null, null, false);
	select_list.add(select);
	// -----------------------------------------------------------------
	select = new Select("nativeId", "physicalid", null, null, false);
	select_list.add(select);
	// -----------------------------------------------------------------
	select = new Select("type_proxy", "description", null, null, false);
	select_list.add(select);
	// -----------------------------------------------------------------
	select = new Select("serviceId", "attribute[ProxyItem.Proxy_Service]", null, null, false);
	select_list.add(select);
	// -----------------------------------------------------------------
	select = new Select("tenant_proxy", "attribute[ProxyItem.Proxy_Tenant]", null, null, false);
	select_list.add(select);
	// -----------------------------------------------------------------
	select = new Select("title_proxy", "attribute[ProxyItem.Proxy_Title]", null, null, false);
	select_list.add(select);
	// -----------------------------------------------------------------
	select = new Select("modified", "attribute[ProxyItem.Proxy_Modified]", null, null, false);
	select_list.add(select);
	// -----------------------------------------------------------------
	select = new Select("state", "attribute[ProxyItem.Proxy_State]", null, null, false);
	select_list.add(select);
	// -----------------------------------------------------------------
	return select_list;
    }

    /**
     * Selectables for native objects ...
     * 
     * @param context
     * @return
     */
    public static List<Selectable> getNativeSelects(Context context) {
	// ----------------------------------------------
	Select select = null;
	// Ten bus-level selects; state and current read the same value under two names.
	List<Selectable> select_list = new ArrayList<Selectable>(10);
	// -----------------------------------------------------------------
	select = new Select("id", "physicalid", ExpressionType.BUS, null, false);
	select_list.add(select);
	// -----------------------------------------------------------------
	select = new Select("modified", "modified", ExpressionType.BUS, null, false);
	select_list.add(select);
	// -----------------------------------------------------------------
	select = new Select("current", "current", ExpressionType.BUS, null, false);
	select_list.add(select);
	// -----------------------------------------------------------------
	select = new Select("title", "evaluate[if attribute[Title] != '' then attribute[Title] else name]", ExpressionType.BUS, null, false);
	select_list.add(select);
	// -----------------------------------------------------------------
	select = new Select("policy", "policy", ExpressionType.BUS, null, false);
	select_list.add(select);
	// -----------------------------------------------------------------
	select = new Select("state", "current", ExpressionType.BUS, null, false);
	select_list.add(select);
	// ----------------------
	// NOTE: state and current are duplicated so we don't have to change clients
	// -----------------------------------------------------------------
	select = new Select("name", "name", ExpressionType.BUS, null, false);
	select_list.add(select);
	// -----------------------------------------------------------------
	select = new Select("owner", "owner", ExpressionType.BUS, null, false);
	select_list.add(select);
	// -----------------------------------------------------------------
	select = new Select("description", "description", ExpressionType.BUS, null, false);
	select_list.add(select);
	// -----------------------------------------------------------------
	select = new Select("type", "type", ExpressionType.BUS, null, false);
	select_list.add(select);
	// -----------------------------------------------------------------
	return select_list;
    }

    /**
     * This harmonizes the data collection to allow for proxies ...
     * 
     * @param context
     * @param datacollections
     * @param msg
     * @return
     */
    public static Datacollections harmonizeProxyCollectionData(Context context, Datacollections datacollections, String msg) {
	// ---------------------------------------------
	// accumulate data here ...
	Datacollections newCollectionS = new Datacollections();
	// ----------------------------------------------
	debug(RISKLOGGER, ">>> harmonizeProxyCollectionData >>>");
	// loop over the collections
	for (Datacollection oldCollection : datacollections.getDatacollections()) {
	    // for each collection, create a new one (allows for sublist modification of original)
	    Datacollection newCollection = new Datacollection();
	    for (Dataobject dataobject : oldCollection.getDataobjects()) {
		// ----------------------------------------------
		dumpObjectToString(context, "SVC2", dataobject, msg);
		// ---------------------------------------------
		// change id and type and service for proxy.
		// set "native ids" rather than proxy values
		// so javascript generic object handling "just works" (proxy or not)
		// mutate datacollection data
		// ---------------------------------------------
		// (1) get "proxy" service id ...
		// ---------------------------------------------
		String serviceId = DataelementMapAdapter.getDataelementValue(dataobject, "serviceId");
		dataobject.setService(serviceId);
		// ---------------------------------------------
		// (2) set id, title and type in the native object
		// THIS allows all UX servicing below to "just work" (proxy or not)
		// ---------------------------------------------
		String proxyId = DataelementMapAdapter.getDataelementValue(dataobject, "proxyId");
		// A non-empty proxyId marks the object as a proxy; its id, type, tenant and title are then
		// replaced with the proxy values read via getProxySelects.
		if (_isNotEmpty(proxyId)) {
		    String titleProxy = DataelementMapAdapter.getDataelementValue(dataobject, "title_proxy");
		    String type = DataelementMapAdapter.getDataelementValue(dataobject, "type_proxy");
		    String tenant = DataelementMapAdapter.getDataelementValue(dataobject, "tenant_proxy");
		    // --------------------------------------------------------
		    // (A) TITLE: if its there, we set it back to title
		    // (B) ID, TYPE, TENANT: override these values
		    // --------------------------------------------------------
		    dataobject.setId(proxyId);
		    dataobject.setType(type);
		    dataobject.setTenant(tenant);
		    DataelementMapAdapter.setDataelementValue(dataobject, "title", titleProxy);
		    // --------------------------------------------------------
		    // (C) Overrode proxy fields, need to remove
		    // --------------------------------------------------------
		    DataelementMapAdapter.removeDataelement(dataobject, "modified");
		    DataelementMapAdapter.removeDataelement(dataobject, "current");
		} else {
		    // For native objects the empty proxyId element is dropped so clients see no proxy
		    // marker.
		    DataelementMapAdapter.removeDataelement(dataobject, "proxyId");
		}
		// remove the helper fields
		DataelementMapAdapter.removeDataelement(dataobject, "title_proxy");
		DataelementMapAdapter.removeDataelement(dataobject, "tenant_proxy");
		DataelementMapAdapter.removeDataelement(dataobject, "type_proxy");
		DataelementMapAdapter.removeDataelement(dataobject, "id");
		// --------------------------------------------------------
		// check if we should add ..
		// native objects are filtered based on read access
		// --------------------------------------------------------
		String hasAccess = DataelementMapAdapter.getDataelementValue(dataobject, "readAccess");
		// Foreign ids are always kept; other objects are kept only when readAccess is "TRUE" in
		// any case. Because a proxy's id was just replaced, the check runs on the new id, so a
		// 36-character proxy id passes as foreign with no access check.
		if (ServiceUtil.isForeignId(context, dataobject.getId()) || (_isNotEmpty(hasAccess) && "TRUE".equalsIgnoreCase(hasAccess))) {
		    // add if its a foreign id
		    // or if its a native object we have read access to
		    newCollection.getDataobjects().add(dataobject);
		} else {
		    ServiceUtil.debug(RISKLOGGER, "Bypassing for No Access: " + dataobject.getId());
		}
		// ----------------------------------------------
	    }
	    // ----------------------------------------------
	    // now we re-add to the output list
	    newCollectionS.getDatacollections().add(newCollection);
	    // ----------------------------------------------
	}
	ServiceUtil.debug(RISKLOGGER, "<<< harmonizeProxyCollectionData <<<");
	return newCollectionS;
    }

    /**
     * Classifies an id purely by its text: longer than 32 characters, or containing "uuid", means
     * foreign. For example a 32-character physicalid is native while a 36-character id is foreign;
     * null is native.
     */
    public static boolean isForeignId(Context context, String oid) {
	// DEAL WITH PROXY ID ... proxy object refs ...
	boolean isProxy = false;
	if (oid != null) {
	    if (oid.length() > 32 || oid.contains("uuid")) {
		isProxy = true;
	    }
	}
	return isProxy;
    }

    /**
     * Get the states for a given policy
     * 
     * @param context
     * @param policy
     * @return
     * @throws FoundationException
     */
    protected static Range getStates(Context context, String policy) throws FoundationException {
	// ----------------------------------------------
	Range ranges = new Range();
	// States are labeled in the language of the context's locale.
	String language = context.getLocale().getLanguage();
	// States come back as one comma-dumped string and are split in the order the policy lists
	// them.
	String queryResult = MqlUtil.mqlCommand(context, "print policy $1 select $2 dump $3", new String[] { policy, "state", "," });
	List<String> states = StringUtil.splitString(queryResult, ",");
	for (String state : states) {
	    String display = PropertyUtil.getStateI18NString(context, policy, state, language);
	    Range.Item item = new Range.Item();
	    item.setValue(state);
	    item.setDisplay(display);
	    // helpinfo holds the policy name, so callers that merge several policies can still tell
	    // which policy each state belongs to.
	    item.setHelpinfo(policy);
	    ranges.getItem().add(item);
	}
	return ranges;
    }

    /**
     * Get the states for a given type (all states from all polices)
     * 
     * @param context
     * @param type
     * @return
     * @throws FoundationException
     */
    protected static Range getAllPolicyStates(Context context, String type) throws FoundationException {
	// ----------------------------------------------
	Range ranges = new Range();
	context.getLocale().getLanguage();
	// Only policies that getPolicies keeps, meaning those not hidden, contribute states.
	Range policyRanges = getPolicies(context, type);
	for (Range.Item policyItems : policyRanges.getItem()) {
	    String policyNameStr = policyItems.getValue();
	    Range policyRange = getStates(context, policyNameStr);
	    // States are appended per policy in policy order without removing duplicates, so a state
	    // name shared by two policies appears twice, once with each policy in helpinfo.
	    ranges.getItem().addAll(policyRange.getItem());
	}
	return ranges;
    }

    /**
     * get the policies for a given type
     * 
     * @param context
     * @param type
     * @return
     * @throws FoundationException
     */
    protected static Range getPolicies(Context context, String type) throws FoundationException {
	// ----------------------------------------------
	Range ranges = new Range();
	String language = context.getLocale().getLanguage();
	// Lists the policies governing the type, then issues one extra query per policy to read its
	// hidden flag.
	String queryResult = MqlUtil.mqlCommand(context, "print type $1 select $2 dump $3", new String[] { type, "policy", "," });
	List<String> psp = StringUtil.splitString(queryResult, ",");
	for (String c : psp) {
	    String isHiddenStr = MqlUtil.mqlCommand(context, "print policy $1 select $2 dump $3", new String[] { c, "hidden", "," });
	    // Only an exact "FALSE" (any case) counts as visible; any other output, including an empty
	    // one, drops the policy.
	    if ("FALSE".equalsIgnoreCase(isHiddenStr)) {
		String display = PropertyUtil.getAdminI18NString(context, "Policy", c, language);
		Range.Item item = new Range.Item();
		item.setValue(c);
		item.setDisplay(display);
		ranges.getItem().add(item);
	    }
	}
	return ranges;
    }

    /**
     * get the range values for a given attribute
     * 
     * @param context
     * @param attributeName
     * @return
     * @throws FoundationException
     */
    protected static Range getRiskTypes(Context context, String attributeName) throws FoundationException {
	// ----------------------------------------------
	Range ranges = new Range();
	String language = context.getLocale().getLanguage();
	// Reads the attribute's range values, comma-dumped, and builds one Range item per value.
	String queryResult = MqlUtil.mqlCommand(context, "print attribute $1 select $2 dump $3", new String[] { attributeName, "range", "," });
	List<String> psp = StringUtil.splitString(queryResult, ",");
	for (String s : psp) {
	    // The attribute name is passed where getStates passes a policy name, so labels are looked
	    // up under the attribute's name.
	    String display = PropertyUtil.getStateI18NString(context, attributeName, s, language);
	    Range.Item item = new Range.Item();
	    item.setValue(s);
	    item.setDisplay(display);
	    ranges.getItem().add(item);
	}
	return ranges;
    }

    /**
     * 
     * @param context
     * @param fromObj
     * @param type
     * @param namePrefix
     * @param policy
     * @param current
     * @param makeRelated
     * @return New Object ID and name
     * @throws FoundationException
     * @throws MatrixException
     */
    public static String[] copyObject(Context context, String fromObj, String type, String namePrefix, String policy, String current, boolean makeRelated)
	    throws FoundationException, MatrixException {
	// Every copy gets revision "1".
	String rev = "1";
	String retId = "";
	String retName = "";
	// With an empty source id nothing is created and {"", ""} is returned.
	if (_isNotEmpty(fromObj)) {
	    // The new name is the next autonumber for the type's admin alias and namePrefix, so it is
	    // fixed before the clone runs.
	    retName = ObjectEditUtil.getNextAutoNumber(context, FrameworkUtil.getAliasForAdmin(context, "type", type, true), namePrefix);
	    String cpyResult = "";
	    String cmd = "";
	    debug(RISKLOGGER, String.format("copyObject: From: %s \nType:  %s\nName: %s\nRev:  %s\nPolicy: %s\nCurrent: %s", fromObj, type, retName, rev, policy,
		    current));
	    // The clone goes into the same vault as the source object.
	    String vault = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", new String[] { fromObj, "vault" });

	    // History is not copied, organization and project are kept, a new logical id is made, and
	    // the current user becomes owner.
	    CloneParameters params = new CloneParameters();
	    params.setNewName(retName);
	    params.setNewRev(rev);
	    params.setNewVault(vault);
	    params.setCopyHistory(false);
	    params.setKeepOrganization(true);
	    params.setKeepProject(true);
	    params.setKeepLogicalId(false);
	    params.setOwner(context.getUser());
	    BusinessObject bus = new BusinessObject(fromObj);
	    bus.open(context);
	    // The object must be open for clone; the clone's id is not taken from this call but looked
	    // up afterwards.
	    bus.clone(context, params);
	    bus.close(context);
	    // fetch the real Id of the Risk
	    retId = MqlUtil.mqlCommand(context, "print bus $1 $2 $3 select $4 dump", new String[] { type, retName, rev, "physicalid" });
	    debug(RISKLOGGER, "COPY MQL: Result [" + cpyResult + "]  MQL: [" + cmd + "]");
	    // With a non-empty policy the clone is moved to that policy after creation; otherwise it
	    // keeps the source's policy.
	    if (_isNotEmpty(policy)) {
		// need to change policy ...
		MqlUtil.mqlCommand(context, "modify bus $1 policy $2", new String[] { retId, policy });
	    }
	}
	return new String[] { retId, retName };
    }

    /**
     * Each table row holds a relationship name, the include key for the data request, and an
     * optional field selectable; copySelect holds whether each copy key is wanted.
     */
    public static String[] _evaluateCopyArgs(Context context, ArgMap args, HashMap<String, Boolean> copySelect, HashMap<String, String[]> copySelectArgs) {
	// ----------------------------------------------
	String[] selMitigation = { "Contributes To", "resolvedBy", "" };
	String[] selInformed = { "Informed User", "informedUser", "" };
	String[] selAssigned = { "Assigned Risk", "assignees", "" };
	String[] selAffected = { "Risk Affected Items", "affectedItems", "" };
	String[] selAssociated = { "Associated Risk", "associatedRisk", "" };
	String[] selReferenced = { "Reference Document", "references", "" };
	// ----------------------------------------------
	String[] selClassification = { "Classified Item", "classes", "" };
	String[] selRMC = { "Risk Matrix", "rmcActual", "" };
	String[] selContext = { "Risk", "context", "context.name" };
	// ----------------------------------------------
	copySelectArgs.clear();
	copySelectArgs.put("copyMitigation", selMitigation);
	copySelectArgs.put("copyInformed", selInformed);
	copySelectArgs.put("copyAssigned", selAssigned);
	copySelectArgs.put("copyAffected", selAffected);
	copySelectArgs.put("copyAssociated", selAssociated);
	copySelectArgs.put("copyReferenced", selReferenced);
	// ----------------------------------------------
	copySelectArgs.put("copyClassification", selClassification);
	copySelectArgs.put("copyRMC", selRMC);
	copySelectArgs.put("copyContext", selContext);
	// ----------------------------------------------
	copySelect.clear();
	// Defaults: the six relationship-style copies and copyContext are on, while classification and
	// the risk matrix are off.
	copySelect.put("copyMitigation", true);
	copySelect.put("copyInformed", true);
	copySelect.put("copyAssigned", true);
	copySelect.put("copyAffected", true);
	copySelect.put("copyAssociated", true);
	copySelect.put("copyReferenced", true);
	// ----------------------------------------------
	copySelect.put("copyClassification", false);
	copySelect.put("copyRMC", false);
	copySelect.put("copyContext", true);
	// ----------------------------------------------
	// now override values
	String copyMitigation = args.get("copyMitigation");
	String copyInformed = args.get("copyInformed");
	String copyAssigned = args.get("copyAssigned");
	String copyAffected = args.get("copyAffected");
	String copyAssociated = args.get("copyAssociated");
	String copyReferenced = args.get("copyReferenced");
	// ----------------------------------------------
	String copyClassification = args.get("copyClassification");
	String copyRMC = args.get("copyRMC");
	String copyContext = args.get("copyContext");

	// A non-empty argument overrides the default via Boolean.valueOf, so any value other than
	// "true" in any case, such as "yes", turns the copy off.
	if (_isNotEmpty(copyMitigation)) {
	    copySelect.put("copyMitigation", Boolean.valueOf(copyMitigation));
	    if (!Boolean.valueOf(copyMitigation)) {
		copySelectArgs.remove("Contributes To");
	    }
	}
	if (_isNotEmpty(copyInformed)) {
	    copySelect.put("copyInformed", Boolean.valueOf(copyInformed));
	    if (!Boolean.valueOf(copyInformed)) {
		copySelectArgs.remove("Informed User");
	    }

	}
	if (_isNotEmpty(copyAssigned)) {
	    copySelect.put("copyAssigned", Boolean.valueOf(copyAssigned));
	    if (!Boolean.valueOf(copyAssigned)) {
		copySelectArgs.remove("Assigned Risk");
	    }

	}
	if (_isNotEmpty(copyAffected)) {
	    copySelect.put("copyAffected", Boolean.valueOf(copyAffected));
	    if (!Boolean.valueOf(copyAffected)) {
		copySelectArgs.remove("Risk Affected Items");
	    }
	}
	if (_isNotEmpty(copyAssociated)) {
	    copySelect.put("copyAssociated", Boolean.valueOf(copyAssociated));
	    if (!Boolean.valueOf(copyAssociated)) {
		copySelectArgs.remove("Associated Risk");
	    }

	}
	if (_isNotEmpty(copyReferenced)) {
	    copySelect.put("copyReferenced", Boolean.valueOf(copyReferenced));
	    if (!Boolean.valueOf(copyReferenced)) {
		copySelectArgs.remove("Reference Document");
	    }
	}
	// ----------------------------------------------
	if (_isNotEmpty(copyClassification)) {
	    copySelect.put("copyClassification", Boolean.valueOf(copyClassification)); // default is FALSE
	    if (!Boolean.valueOf(copyClassification)) {
		copySelectArgs.remove("Classified Item");
	    }

	}
	if (_isNotEmpty(copyRMC)) {
	    copySelect.put("copyRMC", Boolean.valueOf(copyRMC)); // default is FALSE
	    if (!Boolean.valueOf(copyRMC)) {
		copySelectArgs.remove("Risk Matrix");
	    }

	}
	if (_isNotEmpty(copyContext)) {
	    copySelect.put("copyContext", Boolean.valueOf(copyContext)); // default is TRUE
	    if (!Boolean.valueOf(copyContext)) {
		copySelectArgs.remove("Risk"); // do not want this
	    }
	}
	// ----------------------------------------------
	// build args here ...
	String _includes[] = new String[2];
	StringBuffer fields = new StringBuffer();
	StringBuffer include = new StringBuffer();
	String xFields = args.get("$fields");
	String xIncludes = args.get("$include");
	// Existing $fields and $include values are kept at the front, each followed by a comma before
	// the generated entries.
	if (_isNotEmpty(xFields)) {
	    fields.append(xFields);
	    fields.append(",");
	}
	if (_isNotEmpty(xIncludes)) {
	    include.append(xIncludes);
	    include.append(",");
	}
	// ---------------------------------------------
	// Rule: Relationship Section -- If "Selected" and "HasSelectArgs" then add to respective FIELDS/INCL
	for (Map.Entry<String, Boolean> e : copySelect.entrySet()) {
	    String name = e.getKey();
	    boolean selected = e.getValue();
	    if (selected && copySelectArgs.get(name) != null && _isNotEmpty(copySelectArgs.get(name)[0])) {
		// args[1] is the include
		String[] aa = copySelectArgs.get(name);
		include.append(aa[1]);
		include.append(",");
		// add any field selectables
		if (_isNotEmpty(aa[2])) {
		    fields.append(aa[2]);
		    fields.append(",");
		}
	    }
	}
	// ----------------------------------------------
	_includes[0] = include.toString();
	_includes[1] = fields.toString();
	// pull last comma off
	if (_includes[0].endsWith(",")) {
	    _includes[0] = _includes[0].substring(0, _includes[0].length() - 1);
	}
	if (_includes[1].endsWith(",")) {
	    _includes[1] = _includes[1].substring(0, _includes[1].length() - 1);
	}
	// ----------------------------------------------
	// SCOPE this out for debugging
	// ----------------------------------------------
	debug(RISKLOGGER, "_evaluateCopyArgs (Input):");
	// Values are cast to String, so every argument value must be a String.
	for (Map.Entry<?, ?> e : args.entrySet()) {
	    String name = (String) e.getKey();
	    String value = (String) e.getValue();
	    debug(RISKLOGGER, "\t key: " + name + "\t value: " + value);
	}
	debug(RISKLOGGER, "_evaluateCopyArgs (Output:");
	debug(RISKLOGGER, "\t includes:  " + _includes[0]);
	debug(RISKLOGGER, "\t fields:    " + _includes[1]);
	// ----------------------------------------------
	return _includes;
    }

    public static boolean hasGoalAttributes(Context context) throws FoundationException {
	// ----------------------------------------------
	boolean hasGoals = true;
	// check if we can do this ..
	String queryResult = MqlUtil.mqlCommand(context, "list attribute $1 select $2 dump", new String[] { "Risk Factor Goal", "name" });
	if (_isEmpty(queryResult)) {
	    hasGoals = false;
	}
	// return result
	return hasGoals;

    }

    public static List<Dataobject> getObjectDetails(Context context, String fromType, String fromObj, ArgMap args, ServiceParameters params)
	    throws FoundationException {
	// --------------------
	debug(RISKLOGGER, ">>> getObjectDetails >>>");
	debug(RISKLOGGER, "getObjectDetails:");
	debug(RISKLOGGER, "  Service:" + fromType);
	debug(RISKLOGGER, "  Objects:" + fromObj);
	// Fetch the "clone source" objects by having the service parameters point to the object
	// (the given parameters are reused and updated)
	String service = fromType + fromObj;
	// ps is the caller's own params object, so its service name and args are overwritten and stay
	// changed after return; the two URL setters write back the values already present.
	ServiceParameters ps = params;
	ps.setServiceName(service);
	ps.setServiceArgs(args);
	ps.setHttpBaseUrl(params.getHttpBaseUrl());
	ps.setHttpServerUrl(params.getHttpServerUrl());
	Servicedata sd = ServiceBase.getData(context, ps);
	// ----------------------------------------------
	List<Dataobject> list = sd.getData();
	// Each fetched object is dumped only when RISKLOGGER has debug enabled.
	if (LOGGER.isDebugEnabled()) {
	    for (Dataobject da : list) {
		dumpObjectToString(context, "SVC1", da, "SOURCE Obj (RAW):");
	    }
	}
	debug(RISKLOGGER, "<<< getObjectDetails <<<");
	return list;
    }

    @SuppressWarnings("unchecked")
    public static List<Dataobject> updateClonedInstances(Context context, String service, List<Dataobject> oldObjs, ServiceParameters params)
	    throws FoundationException {
	// ----------------------------------------------------------
	// Mark all "related" instances to be connected ...
	// ----------------------------------------------------------
	debug(RISKLOGGER, ">>> updateClonedInstances >>>");
	// A separate parameters object is used for the save, so the later changes made to params by
	// getObjectDetails do not alter the save's service name.
	ServiceParameters ps = new ServiceParameters();
	ps.setServiceName(service);
	ps.setHttpBaseUrl(params.getHttpBaseUrl());
	ps.setHttpServerUrl(params.getHttpServerUrl());
	for (Dataobject obj : oldObjs) {
	    if (obj.getRelateddata() != null) {
		RelateddataMap relData = obj.getRelateddata();
		String masterId = obj.getId();
		String fromType = "dpm.risk/";
		// The fetch uses the "dpm.risk/" prefix and the object's own id; through getObjectDetails
		// it also rewrites the service name and args stored in params.
		getObjectDetails(context, fromType, masterId, params.getServiceArgs(), params);
		// --------------------
		for (Map.Entry<?, ?> e : relData.entrySet()) {
		    String relId = (String) e.getKey();
		    ArrayList<Dataobject> fitems = (ArrayList<Dataobject>) e.getValue();
		    debug(RISKLOGGER, "Related Data: \t" + relId);
		    for (Dataobject fpitem : fitems) {
			// ----------------------------
			debug(RISKLOGGER, "\tRelated objid: \t" + fpitem.getId());
			// Every related item of every object is marked CONNECT, whatever action it had before.
			fpitem.setUpdateAction(UpdateActions.CONNECT);
			// ---------------------------------------------
		    }
		}
	    }
	}
	// ----------------------------------------------
	if (LOGGER.isDebugEnabled()) {
	    // output cloned (fully updated) objects...
	    for (Dataobject obj : oldObjs) {
		dumpObjectToString(context, "SVC3", obj, "SOURCE Obj (MODIFIED): ");
	    }
	}
	// ----------------------------------------------
	// Check for GOAL attributes
	boolean hasGoals = hasGoalAttributes(context);
	if (!hasGoals) {
	    // need to scrub these if they are there ...
	    for (Dataobject obj : oldObjs) {
		String cvalue = (String) obj.getDataelements().get("rpnValueGoal");
		if (cvalue != null) {
		    obj.getDataelements().remove("impactGoal");
		    obj.getDataelements().remove("probabilityGoal");
		    obj.getDataelements().remove("rpnValueGoal");
		}
	    }
	}
	// ----------------------------------------------
	Servicedata serv = new Servicedata();
	serv.getData().addAll(oldObjs);

	// default to modify ...
	ps.setDefaultUpdateAction(UpdateActions.MODIFY);
	Servicedata sd = ServiceBase.saveData(context, serv, ps);
	debug(RISKLOGGER, "<<< updateClonedInstances <<<");
	// Returns the objects as reported by saveData, not the input list.
	return sd.getData();
    }

    public static void logSecurityInfo(Context context, Dataobject obj, HttpServletRequest request) {
	// Does nothing unless RISKLOGGER has debug enabled; the request headers are read only when a
	// request is given.
	if (LOGGER.isDebugEnabled()) {
	    String credentials = "";
	    debug(RISKLOGGER, "User Name:        " + context.getUser());
	    debug(RISKLOGGER, "User Role:        " + context.getRole());
	    debug(RISKLOGGER, "User Credentials: " + context.getCredentials());
	    if (request != null) {
		credentials = request.getHeader("SecurityContext");
		String collabSpace = request.getHeader("collabSpace");
		debug(RISKLOGGER, "Request (CS, SC)  :  (" + collabSpace + ") " + credentials);
	    }
	    if (obj != null) {
		debug(RISKLOGGER, "Object ID : " + obj.getId());
		debug(RISKLOGGER, "Object CS  : TBD IMPLEMENTED");
		debug(RISKLOGGER, "Object Org : TBD IMPLEMENTED");
	    }
	}
    }

    /**
     * Get the states of all visible policies of the types given in the JPO argument "type"
     * 
     * @param context
     * @param acceptGloss packed JPO arguments
     * @return
     */
    public static Range getAllPolicyStatesMultipleTypes(Context context, String[] acceptGloss) throws FoundationException {
	// ----------------------------------------------
	// arguments ...
	String attrName = "";
	// JPO arguments arrive packed; the "type" argument must be present, since split is called on
	// it without a null check.
	ServiceParameters p = JPOUtil.unpackArgs(acceptGloss);
	ArgMap jpoArgs = p.getJpoArgs();
	attrName = jpoArgs.get("type");
	// ----------------------------------------------
	String language = context.getLocale().getLanguage();
	// Type names are split on commas without trimming, so "A, B" queries " B" with a leading
	// space.
	String[] items = attrName.split(",");
	Range ranges = new Range();
	Range policyRanges;
	List<String> pl = new ArrayList<String>();
	for (String s : items) {
	    // get policies for a give type...
	    String queryResult = MqlUtil.mqlCommand(context, "print type $1 select $2 dump $3", new String[] { s, "policy", "," });
	    List<String> psp = StringUtil.splitString(queryResult, ",");
	    // add policies here ...
	    for (String c : psp) {
		// filter out duplicates or non-visible policies (hidden)
		if (!pl.contains(c)) {
		    String isHiddenStr = MqlUtil.mqlCommand(context, "print policy $1 select $2 dump $3", new String[] { c, "hidden", "," });
		    // Only policies whose hidden flag is "FALSE" (any case) are accepted.
		    if ("FALSE".equalsIgnoreCase(isHiddenStr)) {
			if (!pl.contains(c)) {
			    pl.add(c);
			}
		    }
		}
	    }
	}
	// -------------------------------------------------------------------------
	// now query the policies and states ...
	for (String policy : pl) {
	    // fetch states for this policy ..
	    policyRanges = new Range();
	    String queryResult = MqlUtil.mqlCommand(context, "print policy $1 select $2 dump $3", new String[] { policy, "state", "," });

	    List<String> states = StringUtil.splitString(queryResult, ",");
	    for (String state : states) {
		String display = PropertyUtil.getStateI18NString(context, policy, state, language);
		Range.Item item = new Range.Item();
		item.setValue(state);
		item.setDisplay(display);
		// helpinfo records the policy name, matching getStates, so items from different policies
		// stay distinguishable.
		item.setHelpinfo(policy);
		policyRanges.getItem().add(item);
	    }
	    ranges.getItem().addAll(policyRanges.getItem());
	}
	// accumulate ...
	return ranges;
    }

    /**
     * Change owner on native object ..
     * 
     * @param context
     * @param oid
     * @param Owner
     */
    public static void changeOwner(Context context, String oid, String Owner) throws FoundationException {
	// ----------------------------------------------
	MqlUtil.mqlCommand(context, "mod bus $1 owner $2", new String[] { oid, Owner });
	debug(RISKLOGGER, "Change Owner to: " + Owner);
	// ----------------------------------------------
    }

    public static Dataobject getNativeObjInfoFromID(Context context, String oid) throws FoundationException {
	// ----------------------------------------------
	debug(RISKLOGGER, ">>> getNativeObjInfoFromID >>>");
	Dataobject retval = new Dataobject();
	// DEAL WITH PROXY ID ... proxy object refs ...
	boolean isProxy = ServiceUtil.isForeignId(context, oid);
	// Only native ids are queried; for a foreign id an empty Dataobject is returned.
	if (isProxy == false) {
	    List<Selectable> sels = new ArrayList<Selectable>(20);
	    List<Selectable> sels2 = getProxySelects(context);
	    // Native selects come first, then the proxy selects, giving eighteen entries in the
	    // combined list.
	    List<Selectable> sels1 = getNativeSelects(context);
	    sels.addAll(sels1);
	    sels.addAll(sels2);
	    // get the object ...query native object here ..
	    retval = ObjectUtil.print(context, oid, null, sels);
	    ServiceUtil.dumpObjectToString(context, "PROXY01", retval, "getTemplateInfoFromID Object");
	    // The object's type field is filled from the "type" data element read by the native
	    // selects.
	    retval.setType((String) retval.getDataelements().get("type"));
	    if (retval != null) {
		// The returned object's id replaces oid only for the debug line below; the caller's value
		// is not affected.
		oid = retval.getId();
	    }
	    ServiceUtil.debug(RISKLOGGER, "getProxyContext (ID) - Native: " + oid);
	    ServiceUtil.debug(RISKLOGGER, "<<< getNativeObjInfoFromID <<<");
	}
	return retval;
    }

}
