/*
 * Static helpers for risk and opportunity services. They find the risks or opportunities of a
 * context object or of the current user; they also create, connect, modify and delete them, and
 * keep the RPN connection that records impact, probability and their product up to date. Lookups
 * turn request arguments from ServiceParameters into MQL where clauses (state, completion age,
 * ownership, organization, collab space, assignment) and pass them to ObjectUtil expand or query
 * calls, which return Datacollections. Writes go through ObjectEditUtil, MqlUtil and the domain
 * Risk and Opportunity classes, and updateRPN asks getAttributesBasedOnRMC for a matrix-derived
 * RPN value. Several helpers change their inputs in place: the request's ArgMap, an attribute map
 * passed in, or the data elements of the request Dataobject.
 */
package com.lanvebex.enovia.riskmanagement;

import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.enovia.dpm.ProjectSpace;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceJson2;
import com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.MQLConstants;
import com.lanvebex.enovia.e6wv2.foundation.db.MqlUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpandData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.QueryData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Range;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;
import com.lanvebex.enovia.e6wv2.foundation.util.FormatUtil;
import com.lanvebex.enovia.e6wv2.foundation.util.LicenseUtil;
import com.lanvebex.enovia.e6wv2.foundation.util.StringUtil;
import com.lanvebex.enovia.risk.RiskContext;
import com.lanvebex.enovia.risk.ServiceUtil;
import com.lanvebex.enovia.riskconfiguration.RiskConfigurationService;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.eMatrixDateFormat;
import com.calnera.apps.program.Opportunity;
import com.calnera.apps.program.ProgramCentralConstants;
import com.calnera.apps.program.Risk;
import com.calnera.apps.program.RiskHolder;
import com.calnera.apps.program.RiskManagement;

import jakarta.servlet.http.HttpServletRequest;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Holds no instance state: every member is static, and the implemented constants interface
 * supplies names such as VALUE_SEPARATOR, which is used when splitting MQL dump output.
 */
public class RiskManagementUtil implements RiskManagementConstants {

    /**
     * Channel name passed to every ServiceUtil.debug call in this class.
     */
    private final static String RISKLOGGER = "RiskMgmtUtil";
    private final static XLogger LOGGER =  XLoggerFactory.getXLogger(RISKLOGGER);
    
    /**
     * Treats an id as foreign when it is longer than 32 characters or contains "uuid". Any
     * 33-character string counts, a 32-character string without "uuid" does not, and null gives
     * false. getContextObjects uses the result to decide whether a proxy must be resolved first.
     */
    public static boolean isForeignId (Context ctx, String idCandidate) {
        boolean isForeign = false;
        if (idCandidate != null) {
            if (idCandidate.length() > 32 || idCandidate.contains("uuid"))
                isForeign = true;
        }
        return isForeign;
    }

    /**
     * Rounds a decimal string to the nearest whole number and returns it as text. Text that is not
     * a number, such as "abc", prints a stack trace and yields "0", the initial value of tmp.
     */
    public static String convertRealToInteger (Context context, String valueToConvert) {
        
        int tmp = 0;
        try {
            // Math.round on a float rounds halves upward: "2.5" gives 3, "-2.5" gives -2 and
            // "2.49" gives 2.
            tmp = Math.round(Float.parseFloat(valueToConvert));

        } catch (NumberFormatException e){
            e.printStackTrace();
        }
        return Integer.toString(tmp);
    }

    /**
     * Rewrites one named element of every Dataobject in place, turning decimal text into
     * whole-number text, and returns the same collection it received. Null or empty values are
     * left as they are. Unlike the String overload this truncates rather than rounds, and a
     * non-numeric value stops the loop with a NumberFormatException after earlier objects were
     * already changed.
     */
    public static Datacollection convertRealToInteger (Context context, Datacollection dc, String targetAttrName) throws FoundationException {
        String attrValue = null;
        String attrNameReal = targetAttrName;
        for (Dataobject dol: dc.getDataobjects()) {
            attrValue = DataelementMapAdapter.getDataelementValue(dol, attrNameReal);
            if (attrValue != null && !attrValue.isEmpty() ) {
                // The cast to int drops the fraction toward zero: "3.9" becomes "3" and "-3.9"
                // becomes "-3".
                DataelementMapAdapter.setDataelementValue(dol, attrNameReal, Integer.toString((int)Float.valueOf(attrValue).floatValue()));
            }
        }
        return dc;
    }
    /**
     * Returns formatDBDate(sDate). An ISO timestamp from the UI becomes the eMatrix storage
     * format, null or empty input comes back unchanged, and parse errors from formatDBDate
     * propagate to the caller.
     */
    public static String convertDateFromUI(Context context, String sDate) throws Exception
    {
        String outputFormat = "";
        
        //To get Locale
        Locale sLocale = context.getLocale();

        //To get the raw offset factor
        TimeZone tzone = TimeZone.getTimeZone(context.getSession().getTimezone());
        double dTimezone = -1 * ((tzone.getRawOffset())/3600000.0d);

        int outputDateFormatLabel =  eMatrixDateFormat.getEMatrixDisplayDateFormat();

        outputFormat = formatDBDate(context, sDate);

        return outputFormat;

    }
    /**
     * Collects the risks or opportunities reachable from one context object. A foreign id is first
     * resolved to its proxy and the object must exist; its type flags then choose the path. A
     * project or program either walks its whole subproject tree or goes through Project Access
     * List objects and their Project Access Key links, while tasks, proxies and any other type
     * follow the Risk relationship directly. Every path applies the same combined where clause and
     * the type from getPreferredType, and the flat collection of matches is returned.
     */
    public static Datacollection getContextObjects (final Context context, final ServiceParameters serviceParameters, Datacollection supplied, final String context_Id, final String targetSpec) throws FoundationException, FrameworkException, Exception {
        String contextID = context_Id;

        // A foreign id cannot be opened as a DomainObject, so it is swapped for the id of the
        // proxy that RiskContext returns; the rest of the method only ever works with contextID.
        if (RiskManagementUtil.isForeignId(context, contextID)) {
            // Context is foreign - create a proxy from the foreign id.
            Dataobject foundProxy = RiskContext.getProxyContext(context, ServiceResource.toJakarta(serviceParameters.getHttpRequest()), contextID, null, false);
            // A proxy without an id ends the call early, returning the request's own
            // Datacollection instead of a search result.
            if (foundProxy.getId() == null) {
                // Invalid foreign key or internal operation.
                return serviceParameters.getDatacollection();
            }
            else {
                // We should have a valid context now.
                contextID = foundProxy.getId();
            }
        }

        DomainObject localContext = DomainObject.newInstance(context, contextID);
        // An id that passes the foreign check but names no object is reported with a translated
        // FoundationUserException before any expansion runs.
        if (!localContext.exists(context)) {
            // Throw a "User" exception iff the supplied in unknown id doesn't exist.
            String errMsg = PropertyUtil.getTranslatedValue(context, "ProgramCentral", "emxProjectService.Error.MissingContext", context.getLocale());
            throw new FoundationUserException(errMsg);
        }
        List<Selectable> selectionCriteria = serviceParameters.getSelects();
        
        Dataobject rawValue = new Dataobject();
        rawValue.setId(contextID);
        
        boolean subprojectWantedForRisks = false;
        // Determine whether the caller's requested subproject traversal or not
        ArgMap cdmArgMap = serviceParameters.getServiceArgs();
        
        // Only the flag matching targetSpec counts: subprojectRisks is read for "Risk" and
        // subprojectOpportunities for "Opportunity", and any other targetSpec leaves subproject
        // walking off. Absent or empty values keep false, and Boolean.parseBoolean turns anything
        // but "true" in any case into false.
        String subprojectListParm = cdmArgMap.get("subprojectRisks");
        if ("Risk".equalsIgnoreCase(targetSpec)) {
            if (subprojectListParm != null && !subprojectListParm.isEmpty()) {
                subprojectWantedForRisks = Boolean.parseBoolean(subprojectListParm);
            }
        }
        subprojectListParm = cdmArgMap.get("subprojectOpportunities");
        if ("Opportunity".equalsIgnoreCase(targetSpec)) {
            if (subprojectListParm != null && !subprojectListParm.isEmpty()) {
                subprojectWantedForRisks = Boolean.parseBoolean(subprojectListParm);
            }
        }

        // The "type" request argument wins over targetSpec here. For example, targetSpec "Risk"
        // with type=Opportunity searches for Opportunity objects.
        String requestedTypeName = getPreferredType(context, serviceParameters, targetSpec, false, null, null);       // Do not validate it, we don't know enough at this point.

        boolean isOwned = ServiceUtil._parseParameter("owned", false, cdmArgMap);
        boolean isAssigned = ServiceUtil._parseParameter("assigned", false, cdmArgMap);

        // Get Context type indicators.
        StringList contextExpressables = new StringList();
        contextExpressables.add(DomainConstants.SELECT_TYPE);
        contextExpressables.add(DomainConstants.SELECT_NAME);
        contextExpressables.add(DomainConstants.SELECT_ATTRIBUTE_TITLE);
        contextExpressables.add(ProgramCentralConstants.SELECT_IS_PROJECT_SPACE);
        contextExpressables.add(ProgramCentralConstants.SELECT_IS_PROGRAM);
        contextExpressables.add(ProgramCentralConstants.SELECT_IS_TASK_MANAGEMENT);

        // A single id is requested, so the one returned map is taken. The program, project space
        // and task flags count as true only when their text is "TRUE" in any case.
        Map contextInfo = (Map) DomainObject.getInfo(context, new String[]{contextID}, contextExpressables).get(0);
        String objectSubType = (String) contextInfo.get(DomainConstants.SELECT_TYPE);
        String objectName = (String) contextInfo.get(DomainConstants.SELECT_NAME);
        String objectTitle = (String) contextInfo.get(DomainConstants.SELECT_ATTRIBUTE_TITLE);
        boolean isProgram = "TRUE".equalsIgnoreCase((String)contextInfo.get(ProgramCentralConstants.SELECT_IS_PROGRAM));
        boolean isPSpace = "TRUE".equalsIgnoreCase((String) contextInfo.get(ProgramCentralConstants.SELECT_IS_PROJECT_SPACE));
        boolean isTasks = "TRUE".equalsIgnoreCase((String) contextInfo.get(ProgramCentralConstants.SELECT_IS_TASK_MANAGEMENT));

        Dataobject contextRO = new Dataobject();

        contextRO.setId(contextID);
        contextRO.setType(objectSubType);
        DataelementMap contextRODataElements = new DataelementMap();
        if (objectTitle == null)
            objectTitle = "";
        contextRODataElements.put("name", objectName);
        contextRODataElements.put("title", objectTitle);
        contextRO.setDataelements(contextRODataElements);

        // Either the type name or the matching kind flag is enough, so subtypes that only carry
        // the flag also take the project paths below. Risk Context Proxy objects are grouped here
        // but are handled like tasks further down.
        boolean projectStyleContext = false;
        if ( "Project Space".equalsIgnoreCase(objectSubType) || isPSpace
             || "Program".equalsIgnoreCase(objectSubType) || isProgram
             || "Task".equalsIgnoreCase(objectSubType) || isTasks
             || "Risk Context Proxy".equalsIgnoreCase(objectSubType) ) {
            projectStyleContext = true;   // Need to expand to get all Associated Projects
        }        
        
        Datacollection foundRisks = new Datacollection();

        // Both builders read the request arguments. Each returns an empty string when its filters
        // were not requested, and only non-empty parts are combined below.
        String userRestrictedWhere = _buildFilterQualifyingWhereClause(context, serviceParameters, true);
        String ownershipRestrictedWhere = _buildFilterOwnershipWhereClause(context, serviceParameters, true);
        String qualifyingWhereClause = "";
        if (ServiceUtil._isNotEmpty(ownershipRestrictedWhere)) {
            qualifyingWhereClause = ownershipRestrictedWhere;
        }

        String assignedClause = "";
        // For user u1 the assigned test is to[Assigned Risk].from.name == u1, with the name
        // unquoted. With owned also set, the clause becomes "(<ownership> || <assigned>)"; without
        // owned, the assigned test replaces any organization or collab space clause.
        if (isAssigned) {
            assignedClause = String.format("to[%s].from.name == %s", "Assigned Risk", context.getUser());
            if (isOwned) {
                qualifyingWhereClause = String.format("(%s || %s)", ownershipRestrictedWhere, assignedClause);
            }
            else {
                qualifyingWhereClause = assignedClause;
            }
        }

        // State and completion filters are always ANDed onto whatever ownership or assignment test
        // was built. For example, ownership X and state filter S give "X && S", and S alone is
        // used when no ownership or assignment test exists.
        if (ServiceUtil._isNotEmpty(userRestrictedWhere)) {
            if (ServiceUtil._isNotEmpty(qualifyingWhereClause)) {
                qualifyingWhereClause += " && " + userRestrictedWhere;
            }
            else {
                qualifyingWhereClause = userRestrictedWhere;
            }
        }
        ServiceUtil.debug(RISKLOGGER, "getContextObjects - General Expand Where Clause: " + qualifyingWhereClause);

        if (projectStyleContext) {
            if ("Project Space".equalsIgnoreCase(objectSubType) || isPSpace
                    || "Program".equalsIgnoreCase(objectSubType) || isProgram) {

                // With subprojects wanted, one recursive expansion follows the Program Project,
                // Subtask and Risk relationships outward from the context, so risks on nested
                // projects and tasks are reached as well.
                if (subprojectWantedForRisks) {
                    // Project - Subordinate project chain
                    ExpandData expandProjectTree = new ExpandData();
                    String relSpec = String.format("%s,%s,%s", "Program Project", "Subtask", "Risk");
                    expandProjectTree.setRelationshipPattern(relSpec);
                    expandProjectTree.setGetFrom(true);
                    expandProjectTree.setRecurseToLevel(new BigDecimal(-2));
                    expandProjectTree.setObjectWhere(qualifyingWhereClause);

                    Datacollection projectTree = ObjectUtil.expand(context, rawValue, expandProjectTree, selectionCriteria);
                    // Retain only the hoped for Risk subtypes
                    Datacollection expectedType = new Datacollection();
                    // The expansion also returns the projects and tasks it passes through, so only
                    // objects whose type equals the requested type name (ignoring case) are kept.
                    // Derived subtypes with other names are dropped.
                    for (Dataobject dopj: projectTree.getDataobjects()) {
                        if (requestedTypeName.equalsIgnoreCase(dopj.getType())) {
                            expectedType.getDataobjects().add(dopj);
                        }
                    }
                    foundRisks = expectedType;
                }
                else {
                    // Build list of Project Access Lists associated with this Project Space or Program
                    Datacollection foundProjectList = new Datacollection();

                    // For a project space, Project Access List is followed toward the object on
                    // its from side, and that object's physicalid is selected under the key PALID.
                    if ("Project Space".equalsIgnoreCase(objectSubType) || isPSpace) {
                        // Load up list using PALID pointer from current context PROJECT instance.
                        List<Selectable> palidSpec = new ArrayList<>(1);
                        palidSpec.add(new Select("PALID", "physicalid", ExpressionType.BUS, null, false));
                        ExpandData expandProjectAccess = new ExpandData();
                        expandProjectAccess.setRelationshipPattern("Project Access List");
                        expandProjectAccess.setGetTo(true);
                        foundProjectList = ObjectUtil.expand(context, rawValue, expandProjectAccess, palidSpec);
                    } 
                    else if ("Program".equalsIgnoreCase(objectSubType) || isProgram) {
                        // Expand current PROGRAM instance in search of 1-levels of PnO projects, each of which has a PALID pointer
                        List<Selectable> palidSpec = new ArrayList<>(1);
                        palidSpec.add(new Select("PALID", "to[Project Access List].from.physicalid", ExpressionType.BUS, null, false));
                        ExpandData expandProjectAccess = new ExpandData();
                        expandProjectAccess.setRelationshipPattern("Program Project");
                        expandProjectAccess.setGetFrom(true);
                        foundProjectList = ObjectUtil.expand(context, rawValue, expandProjectAccess, palidSpec);
                    }
                        
                    // One ExpandData is reused for every access list: it follows Project Access
                    // Key from each list and is limited to the requested type and the combined
                    // where clause.
                    ExpandData expandRiskKey = new ExpandData();
                    expandRiskKey.setRelationshipPattern("Project Access Key");
                    expandRiskKey.setTypePattern(requestedTypeName);
                    expandRiskKey.setGetFrom(true);
                    expandRiskKey.setObjectWhere(qualifyingWhereClause);
                    
                    // Each PALID becomes a bare Dataobject carrying only that id. Matches from all
                    // lists are appended in list order without duplicate removal, so an object
                    // reachable from two lists appears twice.
                    for (Dataobject typo: foundProjectList.getDataobjects()) {
                        Dataobject tmp = new Dataobject();
                        tmp.setId((String)typo.getDataelements().get("PALID"));
                        Datacollection rookTmp2 = new Datacollection();
                        rookTmp2 = ObjectUtil.expand(context, tmp, expandRiskKey, selectionCriteria);
                        for (Dataobject rookieRO: rookTmp2.getDataobjects()) {
                            foundRisks.getDataobjects().add(rookieRO);
                        }
                    }
                }                
            }
            else if ("Task".equalsIgnoreCase(objectSubType) || isTasks || "Risk Context Proxy".equalsIgnoreCase(objectSubType)) {
                // Task context
                ExpandData expandRisks = new ExpandData();
                expandRisks.setRelationshipPattern("Risk");
                expandRisks.setGetFrom(true);
                expandRisks.setTypePattern(requestedTypeName);
                expandRisks.setObjectWhere(qualifyingWhereClause);
                
                foundRisks = ObjectUtil.expand(context, rawValue, expandRisks, selectionCriteria);
            }
        }
        else {
            // Non-project context
            ServiceUtil.debug(RISKLOGGER, "Expanding - Non-Project Type: " + objectName);

            ExpandData expandRisks = new ExpandData();
            expandRisks.setRelationshipPattern("Risk");
            expandRisks.setTypePattern(requestedTypeName);

            expandRisks.setGetFrom(true);
            expandRisks.setObjectWhere(qualifyingWhereClause);

            foundRisks = ObjectUtil.expand(context, rawValue, expandRisks, selectionCriteria);
        }

        Datacollection contextROs = new Datacollection();
        RelateddataMap rawContextRelatedDataMap = new RelateddataMap();
        if ("Opportunity".equalsIgnoreCase(requestedTypeName)) {
            rawContextRelatedDataMap.put("opportunities", (ArrayList)foundRisks.getDataobjects());
        }
        else if ("Risk".equalsIgnoreCase(requestedTypeName)) {
            rawContextRelatedDataMap.put("risks", (ArrayList)foundRisks.getDataobjects());
        }
        contextRO.setRelateddata(rawContextRelatedDataMap);
        contextROs.getDataobjects().add(contextRO);

        ServiceUtil.debug(RISKLOGGER, "contextROs Found:" + foundRisks.getDataobjects().size());
        return foundRisks;
    }
    
    /**
     * Keeps only those supplied objects whose type is in the derivative list of the preferred
     * type, after requesting their selects through ServiceUtil.getObjectInfo. Order is preserved
     * and the result is a new collection; objects of other types are left out of it.
     */
    public static Datacollection getSpecifiedObjects (
            final Context context, final ServiceParameters serviceParameters, 
            Datacollection dc, final String typeName) throws FoundationException, MatrixException {

        Datacollection results = new Datacollection();
        ServiceUtil.getObjectInfo(context, dc, serviceParameters.getSelects());
        String contextObjType = getPreferredType(context, serviceParameters, typeName, false, null, null);
        
        // Gather list of allowable descendent types
        final List<String> subTypes = ObjectUtil.getTypeDerivatives(context, contextObjType);
        List<Dataobject> contextROs = new ArrayList<>();

        StringBuffer sb = new StringBuffer();
        // Check IDs as correct types
        for (Dataobject type : dc.getDataobjects()) {
            if (!subTypes.contains(type.getType())) {
                if (sb.length() > 0) sb.append(",");
                sb.append(type.getId());
                continue;
            }
            contextROs.add(type);
        }
        
        if (sb.length() > 0) {
            sb.insert(0, "Invalid ids specified: ");
        }
        for (Dataobject dobj: contextROs) {
            results.getDataobjects().add(dobj);
        }
        return results;
    }

    /**
     * Runs a plain query by type and name pattern with the request's selects, setting no revision
     * pattern or where clause. For example, typeName "Risk" with namePattern "*" asks for every
     * Risk the query reaches.
     */
    public static Datacollection getUnFilteredObjects(final Context context, final ServiceParameters serviceParameters,
            final String typeName, final String namePattern) throws FoundationException, Exception {

        List<Selectable> selectionCriteria = serviceParameters.getSelects();

        QueryData queryCriteria = new QueryData();
        queryCriteria.setTypePattern(typeName);
        queryCriteria.setNamePattern(namePattern);

        return ObjectUtil.query(context, queryCriteria, selectionCriteria);
    }
    
    /**
     * Finds risks or opportunities from the user's point of view rather than from a context
     * object. Two searches run independently, each with the state and completion filters: an
     * ownership query (owner, organization, collab space) and an expansion from the user's Person
     * over Assigned Risk. Their results are concatenated with the query hits first, and the
     * profile filter applies only to the query half.
     */
    public static Datacollection getFilteredObjects(final Context context, final ServiceParameters serviceParameters, 
            Datacollection dc, final String contextOrObjectType) throws FoundationException, Exception {
        
        List<Selectable> selectCriteria = serviceParameters.getSelects();
        Datacollection results = new Datacollection();
        QueryData queryCriteria = new QueryData();
        
        ArgMap cdmArgMap = serviceParameters.getServiceArgs();
        boolean whereIsOwned = ServiceUtil._parseParameter("owned", false, cdmArgMap);
        boolean whereIsAssigned = ServiceUtil._parseParameter("assigned", false, cdmArgMap);
        boolean whereIsOrganization = ServiceUtil._parseParameter("organization", false, cdmArgMap);
        boolean whereIsProject = ServiceUtil._parseParameter("collabspace", false, cdmArgMap);
        // With none of the four filters requested, the method defaults to owned plus assigned and
        // writes both flags back into the shared ArgMap. This must happen before
        // _buildFilterOwnershipWhereClause reads "owned" below, and the caller's argument map
        // keeps the change afterwards.
        if (!whereIsOwned && !whereIsAssigned && !whereIsOrganization && !whereIsProject) {
            // Simple default shoud be owned OR assigned
            cdmArgMap.put("owned", "true");
            cdmArgMap.put("assigned", "true");
            whereIsOwned = true;
            whereIsAssigned = true;
        }
        
        // profilerisk selects which risks count. When absent or set to any other value, risks with
        // an incoming Risk Profile link are excluded; "only" keeps just those risks, and "true"
        // removes the profile test entirely.
        boolean profileOnly = false;
        String profileWhere = "(!to[Risk Profile])";            // DEFAULT WHERE - Exclude Profile risk
        String profilerisk = cdmArgMap.get("profilerisk");
        if ("only".equalsIgnoreCase(profilerisk)) {
            profileWhere = "(to[Risk Profile])";
        }
        else if ("true".equalsIgnoreCase(profilerisk)) {
            profileOnly = true;
        }
        if (profileOnly) profileWhere = "";

        String userSpecifiedWhereClause = "";

        String userRestrictedWhere = _buildFilterQualifyingWhereClause(context, serviceParameters, false);
        String ownershipRestrictedWhere = _buildFilterOwnershipWhereClause(context, serviceParameters, false);
        
        String requestedTypeName = getPreferredType(context, serviceParameters, contextOrObjectType, false, null, null);       // Do not validate it, we don't know enough at this point.

        Datacollection queryResults = null;

        // userSpecifiedWhereClause starts empty, so the ownership clause becomes its first part.
        // The state and completion filter and the profile test are then appended with " && ", for
        // example "(owner=='u1')  && (!to[Risk Profile])".
        if (ServiceUtil._isNotEmpty(ownershipRestrictedWhere)) {
            if (ServiceUtil._isNotEmpty(userSpecifiedWhereClause)) {
                userSpecifiedWhereClause += " && " + ownershipRestrictedWhere;
            }
            else {
                userSpecifiedWhereClause = ownershipRestrictedWhere;
            }
        }

        if (ServiceUtil._isNotEmpty(userRestrictedWhere)) {
            if (ServiceUtil._isNotEmpty(userSpecifiedWhereClause)) {
                userSpecifiedWhereClause += " && " + userRestrictedWhere;
            }
            else {
                userSpecifiedWhereClause = userRestrictedWhere;
            }
        }
        
        if (ServiceUtil._isNotEmpty(profileWhere)) {
            userSpecifiedWhereClause += " && " + profileWhere;
        }
        
        // The query runs only when an ownership clause exists. With assigned alone it is skipped
        // and queryResults stays null, so only the assignee expansion contributes.
        if (ServiceUtil._isNotEmpty(ownershipRestrictedWhere)) {
            ServiceUtil.debug(RISKLOGGER, "getFilteredObjects - General Query Where Clause: " + userSpecifiedWhereClause);
            
            queryCriteria.setTypePattern(requestedTypeName);
            queryCriteria.setNamePattern("*");
            queryCriteria.setRevPattern("*");
            queryCriteria.setWhereExpression(userSpecifiedWhereClause);
            
            long rawStartTime = System.currentTimeMillis();
            queryResults = ObjectUtil.query(context,queryCriteria,selectCriteria);
            ServiceUtil.debug(RISKLOGGER, "getFilteredObjects - General Query: Total TIME (ms): " + String.valueOf(System.currentTimeMillis() - rawStartTime) + " items: " + queryResults.getDataobjects().size());
        }

        Datacollection assigneeResults = null;
        // Assigned items come from the user's Person object rather than from a where clause: it is
        // expanded over Assigned Risk, limited to the requested type.
        if (whereIsAssigned) {
        	
            List<Selectable> palidSepc = new ArrayList<>(1);
            palidSepc.add(new Select("physicalid", "physicalid", ExpressionType.BUS, null, false));
            // Looks up the Person named after the current user with revision "-" and a limit of
            // one. The first result is taken directly, so the user must have a Person object or
            // get(0) throws.
            Dataobject rawValue = findObjectsInfo(context, "Person", context.getUser(), "-", selectCriteria, 1).getDataobjects().get(0);
            
            // Adjust user WHERE clause to exclude any User RO
            String assigntedClause = userRestrictedWhere;
            // When owned is also on, items the user owns are excluded here because the ownership
            // query already returned them; for example, filter S becomes "owner != context.user &&
            // S". Without owned, the filter stays as built and may be empty.
            if (whereIsOwned)
            	if (assigntedClause != null && !assigntedClause.isEmpty())
            		assigntedClause = "owner != context.user && " + assigntedClause;
            	else
            		assigntedClause = "owner != context.user";

            ServiceUtil.debug(RISKLOGGER, "getFilteredObjects - Assignee Where Clause: " + assigntedClause);
        	
            ExpandData expandRisks = new ExpandData();
            expandRisks.setRelationshipPattern("Assigned Risk");
            expandRisks.setTypePattern(requestedTypeName);           // Populate from UI request
            expandRisks.setGetFrom(true);
            expandRisks.setObjectWhere(assigntedClause);

            long rawStartTime = System.currentTimeMillis();
            assigneeResults = ObjectUtil.expand(context, rawValue, expandRisks, selectCriteria);
            ServiceUtil.debug(RISKLOGGER, "getFilteredObjects - Assignee Query: Total TIME (ms): " + String.valueOf(System.currentTimeMillis() - rawStartTime) + " items: " + assigneeResults.getDataobjects().size());
        }

        // Both halves are added as found, query hits first; no duplicate removal is done.
        if (queryResults != null) {
            results.getDataobjects().addAll(queryResults.getDataobjects());
        }
        if (assigneeResults != null) {
            results.getDataobjects().addAll(assigneeResults.getDataobjects());
        }

        return results;
    }

    /**
     * Thin wrapper over ObjectUtil.query with type, name and revision patterns and a result cap.
     * For example, ("Person", user, "-", selects, 1) returns at most one Person.
     */
    public static Datacollection findObjectsInfo(final Context context, final String type, final String name, final String rev, final List<Selectable> selectCriteria, final int limit) throws FoundationException {
        QueryData query = new QueryData();
        query.setTypePattern(type);
        query.setNamePattern(name);
        query.setRevPattern(rev);
        query.setLimit(BigInteger.valueOf(limit));

        return ObjectUtil.query(context, query, selectCriteria);
    }
    
    /**
     * Chooses the type to search or validate, and the request's "type" argument wins when present.
     * Otherwise, with validation on, the type of context_RO is tried before contextOrObjectType;
     * without validation, contextOrObjectType is used directly. Only the validating branch checks
     * the result against allowedTypesRequested, which must then be non-null.
     */
    public static String getPreferredType (final Context context, final ServiceParameters serviceParameters, final String contextOrObjectType, final boolean doLicenseAlloewedAndContextValidations,
                                           Dataobject context_RO, List<String> allowedTypesRequested )             throws FoundationUserException {
        String requestedTypeName = serviceParameters.getServiceArgs().get("type");
        if (doLicenseAlloewedAndContextValidations) {
            if (requestedTypeName == null || requestedTypeName.isEmpty()) {
                if (context_RO != null && context_RO.getType() != null && !context_RO.getType().isEmpty())
                    requestedTypeName = context_RO.getType();
                else
                    requestedTypeName = contextOrObjectType;
            }
            
            // List.contains is case-sensitive, so "risk" fails against a list holding "Risk" and
            // the caller gets the translated BadTypeSpecification message.
            if (!allowedTypesRequested.contains(requestedTypeName)) {
                String errMsg = PropertyUtil.getTranslatedValue(context, "ProgramCentral", "emxProjectService.Error.BadTypeSpecification", context.getLocale());
                throw new FoundationUserException(errMsg);
            }
        }
        else {
            if (requestedTypeName == null || requestedTypeName.isEmpty()) {
                requestedTypeName = contextOrObjectType;
            }
        }
        return requestedTypeName;
    }

    /**
     * Builds the state and completion part of a where clause from the "state" and "completed"
     * request arguments, or returns an empty string when neither is given. The two parts are
     * joined with " && ", state first.
     */
    private static String _buildFilterQualifyingWhereClause(
            final Context context, final ServiceParameters serviceParameters, final boolean requiresUserQualification) throws FoundationException, Exception {

        ArgMap cdmArgMap = serviceParameters.getServiceArgs();
        ServiceUtil.debug(RISKLOGGER, "Request Parameters: " + cdmArgMap.toString());
  
        String riskState = cdmArgMap.get("state");
        String completedWithin = cdmArgMap.get("completed");
        
        Map<String, String> resultMap 
              = new HashMap<String, String>();
        
        // "completed" accepts three forms: "all" adds no clause; "none" keeps only items with no
        // Actual End Date; a day count N keeps items still open or finished within the last N
        // days. A value that is not a whole number makes _calculateCompletionDate throw
        // NumberFormatException.
        if (ServiceUtil._isNotEmpty(completedWithin)) {
            String completionDate = "";

            if (!completedWithin.equalsIgnoreCase("all")) {
                if (!completedWithin.equalsIgnoreCase("none")) {
                    completionDate = _calculateCompletionDate(context, serviceParameters, completedWithin);
                }
                resultMap.put("COMPLETED", _buildWhereClauseBasedOnCompletionDate(context, serviceParameters, completionDate));
            }
        }

        // Build where clause based on filters
        if (ServiceUtil._isNotEmpty(riskState)) {
            // For state "Active,Review" the clause is (current == "Active" || current ==
            // "Review"). "all" yields an empty string, which is stored under STATE and adds
            // nothing to the result.
            resultMap.put("STATE", getStateWhereClause(context, "", riskState, getProjectRisksStates(context)));
        }

        StringBuffer resultAccum = new StringBuffer();      // Function will return empty if no choices specified
        if (resultMap.containsKey("STATE")) {
            resultAccum.append(resultMap.get("STATE"));
        }
        if (resultMap.containsKey("COMPLETED")) {
            if (resultAccum.length() > 0) {
                resultAccum.append(" && ");
            }
            resultAccum.append(resultMap.get("COMPLETED"));
        }
        String resultString = resultAccum.toString();
        ServiceUtil.debug(RISKLOGGER, "buildFilterQualifyingWhereClause: " + resultString);
        
        return resultString;
    }
    
    /**
     * Turns a day count into the eMatrix date string for midnight that many days before today, in
     * the server's default time zone. "all" or empty input returns an empty string, and a negative
     * count moves the date into the future.
     */
    private static String _calculateCompletionDate( Context context, ServiceParameters serviceParameters, String completedWithin) throws Exception {
    	
        String result = "";
        LocalDate nowDate = LocalDate.now();
        final DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy MM dd");
        
        ServiceUtil.debug(RISKLOGGER, String.format("%s (today)  %s", "calculateCompletionDate", nowDate.format(formatter)));
    	
        if (ServiceUtil._isNotEmpty(completedWithin)) {
        	if (!completedWithin.equalsIgnoreCase("all")) {
        		// plusDays is given the negated count, so "30" gives the date thirty days back.
        		// Integer.valueOf rejects decimals such as "7.5".
        		LocalDate completionDate = nowDate.plusDays(-Integer.valueOf(completedWithin).intValue());
        		Date tmpDate = Date.from(completionDate.atStartOfDay(ZoneId.systemDefault()).toInstant());
        		result = FormatUtil.formatMxDate(context, tmpDate, null);
        	}
        }
        ServiceUtil.debug(RISKLOGGER, String.format("%s (interval)  %s", "calculateCompletionDate", completedWithin));
        ServiceUtil.debug(RISKLOGGER, String.format("%s (mxdate)    %s", "calculateCompletionDate", result));
        
        return result;
    }
    
    /**
     * Maps the completion date to a clause: null gives "", an empty string keeps only open items
     * (empty Actual End Date), and a date D keeps items still open or finished on or after D. D is
     * placed inside single quotes exactly as FormatUtil produced it.
     */
    private static String _buildWhereClauseBasedOnCompletionDate(Context context, ServiceParameters serviceParameters, String completionDate) {
        String result = "";
        
        if (completionDate != null) {
            if (!completionDate.isEmpty()) {
                result = "(attribute[Actual End Date]=='' || attribute[Actual End Date]>='" + completionDate + "' )";
            }
            else {
                result = "(attribute[Actual End Date]=='')";
            }
        }
        
        return result;
    }
    
    /**
     * Resolves the five state names of the Project Risk policy from their symbolic properties, in
     * the order Create, Assign, Active, Review, Complete. The list always has five entries,
     * whatever the lookups return.
     */
    public static StringList getProjectRisksStates(Context context) {
        String createPolicy = com.calnera.apps.domain.util.PropertyUtil.getSchemaProperty(context, "policy", "Project Risk", "state_Create");
        String assignPolicy = com.calnera.apps.domain.util.PropertyUtil.getSchemaProperty(context, "policy", "Project Risk", "state_Assign");
        String activePolicy = com.calnera.apps.domain.util.PropertyUtil.getSchemaProperty(context, "policy", "Project Risk", "state_Active");
        String reviewPolicy = com.calnera.apps.domain.util.PropertyUtil.getSchemaProperty(context, "policy", "Project Risk", "state_Review");
        String completePolicy = com.calnera.apps.domain.util.PropertyUtil.getSchemaProperty(context, "policy", "Project Risk", "state_Complete");

        StringList states = new StringList();
        states.add(createPolicy);
        states.add(assignPolicy);
        states.add(activePolicy);
        states.add(reviewPolicy);
        states.add(completePolicy);

        return states;
    }
    
    /**
     * Turns a comma-separated list of state names into an OR of current == "name" tests wrapped in
     * parentheses, prefixed by delimiter when one is given. "all" returns an empty string, and if
     * every name is dropped the result is empty as well.
     */
    private static String getStateWhereClause(Context context, String delimiter, String statesString, StringList StatesTypesList)
    {
        String retVal = new String();
        StringBuffer wherecondition = new StringBuffer(100);
        List<String> statesList = new ArrayList<>();
        if ("all".equalsIgnoreCase(statesString))
            retVal = wherecondition.toString();
        else
        {
            try
            {
                // A failed split is only printed; statesList then stays the empty list and the
                // method returns an empty string.
                statesList = StringUtil.splitString(statesString, ",");
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            // State names are placed inside a quoted literal; entries that would end that literal are skipped
            List<String> quotableStates = new ArrayList<>();
            for (String sState : statesList) {
                if (sState != null && sState.indexOf('"') == -1 && sState.indexOf('\\') == -1) {
                    quotableStates.add(sState);
                }
            }
            statesList = quotableStates;

            // For example, "Create,Active" gives (current == "Create" || current == "Active"), and
            // a single name gives (current == "Create").
            if (!statesList.isEmpty()) {
                wherecondition.append("(");
                for (Iterator<String> iterator = statesList.iterator(); iterator.hasNext();) {
                    String sTypeState = iterator.next();
                    wherecondition.append("current == \"");
                    wherecondition.append(sTypeState);
                    wherecondition.append("\"");
                    if (iterator.hasNext())
                        wherecondition.append(" || ");
                }
                wherecondition.append(")");
            }
            // retVal is still empty at this point. With the empty delimiter this class passes,
            // neither branch changes the clause; a non-empty delimiter D would produce "D &&
            // (...)".
            if ("()".equalsIgnoreCase(retVal.toString())) {
                wherecondition.insert(0, delimiter);
            }
            else if (!delimiter.isEmpty()) {
                wherecondition.insert(0, " && ");
                wherecondition.insert(0, delimiter);
            }
            retVal = wherecondition.toString();
        }
        return retVal;
    }
    
    /**
     * Builds the ownership part of a where clause from the "owned", "organization" and
     * "collabspace" flags, using the user's organization and collab space from the security
     * context. Organization and collab space tests are ANDed together, and the owner test is ORed
     * with them. With no flags set it returns an empty string, which callers treat as no ownership
     * filter.
     */
    private static String _buildFilterOwnershipWhereClause(
            final Context context, final ServiceParameters serviceParameters, final boolean requiresUserQualification) throws FoundationException, Exception {

        ArgMap cdmArgMap = serviceParameters.getServiceArgs();
        ServiceUtil.debug(RISKLOGGER, "Request Parameters: " + cdmArgMap.toString());
  
        boolean filterByOwner = ServiceUtil._parseParameter("owned", false, cdmArgMap);
        boolean filterByOrganization = ServiceUtil._parseParameter("organization", false, cdmArgMap);
        boolean filterByCollabSpace = ServiceUtil._parseParameter("collabspace", false, cdmArgMap);

        // Retrieve Organization and Collaboration Space (Project) from the security context
        final Map contextPOVInfo = ContextUtil.getContextPOVInfo(context);
        String userOrganization = (String)contextPOVInfo.get("organization");
        String userCollabSpace = (String)contextPOVInfo.get( "project");

        Map<String, String> resultMap 
              = new HashMap<String, String>();

        // Build where clause based on filters
        if (filterByOwner) {
            resultMap.put("OWNER", String.format("owner=='%s'", context.getUser()));
        }

        // The organization test lists the user's organization and its child organizations, for
        // example "(organization == 'A' || organization == 'A1')".
        if (filterByOrganization) {
            StringBuffer sb = new StringBuffer();
            boolean first = true;
            ArrayList<String> orgs = _getChildOrganizations(context, userOrganization);
            
            for (int i=0; i < orgs.size(); i++) {
                if (!first) sb.append(" || ");
                sb.append(String.format("%s == '%s'", "organization", orgs.get(i)));
                first = false;
            }

            resultMap.put("ORG", "(" + sb.toString() + ")");
        }

        if (filterByCollabSpace) {
            resultMap.put("CS", String.format("%s == '%s'", "project", userCollabSpace));
        }

        // Traced outputs for user u1, organization A and collab space P. Owned only gives
        // "(owner=='u1') ". Organization plus collabspace gives "((organization == 'A') && project
        // == 'P') ". All three give "(((organization == 'A') && project == 'P')  || owner=='u1')
        // ". Collabspace only gives "project == 'P'".
        StringBuffer resultAccum = new StringBuffer();      // Function will return empty if no choices provided
        if (resultMap.containsKey("OWNER")) {
            resultAccum.append("(");
        }
        if (resultMap.containsKey("ORG")) {
            resultAccum.append("(");
            resultAccum.append(resultMap.get("ORG"));
        }
        if (resultMap.containsKey("CS")) {
            if (resultMap.containsKey("ORG")) {
                resultAccum.append(" && ");
            }
            resultAccum.append(resultMap.get("CS"));
        }
        if (resultMap.containsKey("ORG")) {
            resultAccum.append(") ");
        }
        if (resultMap.containsKey("OWNER")) {
            if (filterByOrganization || filterByCollabSpace) {
                resultAccum.append(" || ");
            }
            resultAccum.append(resultMap.get("OWNER"));

            if (resultAccum.length() > 0) {
                resultAccum.append(") ");
            }
        }
        String resultString = resultAccum.toString();
        ServiceUtil.debug(RISKLOGGER, "buildFilterOwnershipWhereClause: " + resultString);
        return resultString;
    }

    /**
     * Returns the given organization name followed by the names of organizations linked from it by
     * Division or Company Department relationships. When the Organization query returns null, only
     * the given name comes back; an empty result makes get(0) throw, so the organization must
     * exist.
     */
    private static ArrayList<String> _getChildOrganizations(Context context, String orgName) throws FoundationException {
        ArrayList <String> orgs = new ArrayList<String>();
        orgs.add(orgName);

        List<Selectable> palidSepc = new ArrayList<>(2);
        palidSepc.add(new Select("physicalid", "physicalid", null, null, false));
        palidSepc.add(new Select("name", "name", null, null, false));

        QueryData qd = new QueryData();
        qd.setTypePattern(DomainObject.TYPE_ORGANIZATION);
        qd.setNamePattern(orgName);
        Datacollection dcQuery = ObjectUtil.query(context, qd, palidSepc);
        if (dcQuery == null) return orgs;
        
        Dataobject queriedOrganizationDO = dcQuery.getDataobjects().get(0);
        Datacollection dcExpand = new Datacollection();
        
        ExpandData expandData = new ExpandData();
        expandData.setRelationshipPattern(
        		String.format("%s,%s", DomainObject.RELATIONSHIP_DIVISION, DomainObject.RELATIONSHIP_COMPANY_DEPARTMENT));
        expandData.setGetFrom(true);
        // The expansion runs from the organization outward, and names are added as returned, with
        // no check for duplicates.
        dcExpand = ObjectUtil.expand(context, queriedOrganizationDO, expandData, palidSepc);
        if (dcExpand != null) {
            for (Dataobject d: dcExpand.getDataobjects()) {
                orgs.add((String)d.getDataelements().get("name"));
            }
        }

        for (String name: orgs) ServiceUtil.debug(RISKLOGGER, "Query Organization: " + name);
        
        return orgs;
    }

    /**
     * Checks that a create request carries a context (a contextId element or related "context"),
     * title, probability, impact and effectiveDate. Missing names are collected in that order and
     * thrown together as one FoundationException. For example, missing title and impact give the
     * translated MissingMandAttr text followed by " {title, impact, }".
     */
    public static void validateMandatory(Context context, Dataobject dobj) throws FoundationException {
        
        ServiceUtil.debug(RISKLOGGER, ">>> validateMandatory >>>");
        StringBuffer sB = new StringBuffer();
        
        if ((ServiceUtil._isEmpty(DataelementMapAdapter.getDataelementValue(dobj, "contextId"))) &&
                RelateddataMapAdapter.getRelatedData(dobj, "context") == null) {
            sB.append(String.format("%s, ", "context"));
        }
        
        // Check RO and normal attribute values
        if (ServiceUtil._isEmpty(DataelementMapAdapter.getDataelementValue(dobj, "title")))
            sB.append(String.format("%s, ", "title"));
            
        if (ServiceUtil._isEmpty(DataelementMapAdapter.getDataelementValue(dobj, "probability")))
            sB.append(String.format("%s, ", "probability"));
            
        if (ServiceUtil._isEmpty(DataelementMapAdapter.getDataelementValue(dobj, "impact")))
            sB.append(String.format("%s, ", "impact"));

        if (ServiceUtil._isEmpty(DataelementMapAdapter.getDataelementValue(dobj, "effectiveDate")))
            sB.append(String.format("%s, ", "effectiveDate"));
            
        if (sB.length() > 0) {
            String errMsg = PropertyUtil.getTranslatedValue(context, "ProgramCentral", "emxProjectService.Error.MissingMandAttr", context.getLocale());
            sB.insert(0, " {");
            sB.insert(0, errMsg);
            sB.append("}");
            throw new FoundationException(sB.toString());
        }
        
        ServiceUtil.debug(RISKLOGGER, "<<< validateMandatory <<<");
    }
    
    /**
     * Returns quietly when LicenseUtil reserves the ENXPLAN_AP license for the request. Any
     * failure, whatever its cause, is replaced by a translated FoundationUserException, and the
     * original exception is not attached.
     */
    public static void checkLicenseXProject(Context context, HttpServletRequest request)
            throws FoundationException {

        try {
            LicenseUtil.checkLicenseReserved(context, "ENXPLAN_AP", request);            
        } catch (Exception e) {
            String errMsg = PropertyUtil.getTranslatedValue(context, "ProgramCentral", "emxProjectService.Error.NoXProjectlicense", context.getLocale());
            throw new FoundationUserException(errMsg);
        }
    }
        
    /**
     * Keeps a supplied name unless it is null, empty or contains "auto" in any case, such as
     * "AUTONAME" or "Automatic valve". In that case it draws the next autonumber for the type and
     * policy and stores it both in objectMap and in the Dataobject. The name in effect is
     * returned.
     */
    public static String handleAutoname(Context context, Dataobject dobj, String objectType, String policyName, Map<String, String> objectMap) throws FoundationException {
        String requestedName = null;
        
        requestedName = DataelementMapAdapter.getDataelementValue(dobj, "name");
        if (requestedName == null || requestedName.isEmpty() || requestedName.toLowerCase().contains("auto")) {
            requestedName = ObjectEditUtil.getNextAutoNumber(context, objectType, policyName);
            ServiceUtil.addToMap(objectMap, "name", requestedName);
            DataelementMapAdapter.setDataelementValue(dobj, "name", requestedName);
        }
        
        return requestedName;
    }

    /**
     * Reports whether targetOid's type name contains "Risk Profile"; a null or empty id gives
     * false without a database call. Because this is a substring test, any type whose name
     * includes that text also counts.
     */
    public static boolean isProfileContext (Context context, String targetOid) throws FoundationException {
        boolean status = false;
        if (ServiceUtil._isNotEmpty(targetOid)) {
            String typePlain = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump $3", new String[] {targetOid, "type", ",", });
            ServiceUtil.debug(RISKLOGGER, "Context Type: " + typePlain);
            if (typePlain.contains("Risk Profile"))
                return true;
        }
        return status;
    }
    
    /**
     * Creates the business object for a new risk or opportunity and returns the result of
     * ObjectEditUtil.create. A Risk Profile context or a Risk Template request type goes under the
     * Profile Risk policy with no vault or context. Everything else goes under Project Risk in the
     * target object's vault, with targetOid passed along. objectMap is the attribute map handed to
     * create, and it is changed in place (name, removed goal attributes).
     */
    public static String createRO (
            final Context context, final Dataobject targetTypeRO, final String targetTypeName, final String targetOid, final Map<String, String> objectMap)             throws FoundationException, FrameworkException {

        // Either we are in Profile pool context, or we are in a (any kind) of project in study context
        boolean isProfileContext = isProfileContext(context, targetOid);
 
        String newObjectName = "";
        // Profile contexts number new objects from the template type and profile risk policy
        // symbolic names; other contexts use the caller's type with the project risk policy.
        if (isProfileContext) {
            newObjectName = RiskManagementUtil.handleAutoname(context, targetTypeRO, "type_RiskTemplate", "policy_ProfileRisk", objectMap);
        }
        else {
            newObjectName = RiskManagementUtil.handleAutoname(context, targetTypeRO, targetTypeName, "policy_ProjectRisk", objectMap);
        }

        Object rmInitialState = null;
        String rmInitialRevision = null;
        // The default revision comes from the policy matching the context; an empty string is
        // turned into null before it is passed to create.
        if (isProfileContext) {
            rmInitialRevision = new DomainObject().getDefaultRevision(context, "Profile Risk");
        }
        else {
            rmInitialRevision = new DomainObject().getDefaultRevision(context, "Project Risk");
        }

        ServiceUtil.debug(RISKLOGGER, " Fetch revision based on policy : " + rmInitialRevision);
        
        if (rmInitialRevision == null || rmInitialRevision.isEmpty())
            rmInitialRevision = null;
        
        ServiceUtil.debug(RISKLOGGER, "Common Risk CREATE - TYPE : " + targetTypeRO.getType());
        ServiceUtil.debug(RISKLOGGER, "Common Risk CREATE - NAME : " + newObjectName);
        ServiceUtil.debug(RISKLOGGER, "Common Risk CREATE - REV  : " + rmInitialRevision);
        ServiceUtil.debug(RISKLOGGER, "Common Risk CREATE - CONTEXT ID  : " + targetOid);
        ServiceUtil.debug(RISKLOGGER, "Common Risk CREATE - PROFILE CTX : " + Boolean.toString( isProfileContext));
        
        Map<String, String> attrsToAdd = objectMap;
        
        // When the schema has no goal attributes but the request still carries rpnValueGoal, the
        // goal elements and the matching attribute names are removed, so create receives none of
        // the three goal attributes. attrsToAdd is the caller's objectMap itself, so the caller
        // sees these removals.
        if (!ServiceUtil.hasGoalAttributes(context) && (String) targetTypeRO.getDataelements().get("rpnValueGoal") != null) {
            targetTypeRO.getDataelements().remove("impactGoal");
            targetTypeRO.getDataelements().remove("probabilityGoal");
            targetTypeRO.getDataelements().remove("rpnValueGoal");
            attrsToAdd.remove("Risk Impact Goal");
            attrsToAdd.remove("Risk Probability Goal");
            attrsToAdd.remove("Risk Factor Goal");
        }

        String result = "";
        // The type comparison ignores case. The profile branch is taken whenever isProfileContext
        // is true, even for a non-template type.
        if (targetTypeRO.getType().equalsIgnoreCase("Risk Template") || isProfileContext) {
            result = ObjectEditUtil.create(context, targetTypeRO.getType(), newObjectName, rmInitialRevision, "Profile Risk", null, null, false, false, attrsToAdd);
        }
        else {
            String targetVaultName = null;
            // The vault is the first field of an MQL dump of the target's vault; with no targetOid
            // it stays null.
            if (targetOid != null && !targetOid.isEmpty()) {
                targetVaultName = (String) FrameworkUtil.split(
                        MqlUtil.mqlCommand(context, "print bus $1 select $2 dump $3", new String[] { targetOid, "vault", RiskManagementConstants.VALUE_SEPARATOR }),
                        RiskManagementConstants.VALUE_SEPARATOR).get(0);
            }
            result = ObjectEditUtil.create(context, targetTypeRO.getType(), newObjectName, rmInitialRevision, "Project Risk", targetVaultName, targetOid, false, true, attrsToAdd);
        }
        return result;
    }
    
    //Connect to default RMC if connectRMC flag is true
    public static boolean handleMatrixConfiguration(Context context, Dataobject RORequest, ServiceParameters serviceParameters) throws Exception{
        // Links the risk matrix configuration named in the request. "connectRMC" defaults to true,
        // and only an explicit non-true value turns it off. Work happens only when the request has
        // at least one rmcActual related object with a non-empty id; then
        // updateRiskMatrixReferences runs, and the RMCSetForProject element of its first returned
        // object, read as a boolean, becomes the result. In every other case the result is false.
        boolean isDefaultRMCConnected = false;
        
        // Check parameter
        boolean connect = true;
        String args = serviceParameters.getServiceArgs().get("connectRMC");
        if (ServiceUtil._isNotEmpty(args))
            connect = Boolean.parseBoolean(args);

        if (connect && RORequest.getRelateddata()!=null && !RORequest.getRelateddata().isEmpty() && RORequest.getRelateddata().get("rmcActual")!= null && 
                RORequest.getRelateddata().get("rmcActual").size() > 0)
        {
            String matrixRiskManagementId = RORequest.getRelateddata().get("rmcActual").get(0).getId();
            if(matrixRiskManagementId != null && !matrixRiskManagementId.isEmpty()){
                isDefaultRMCConnected = Boolean.valueOf((String)RiskConfigurationService.updateRiskMatrixReferences(context, serviceParameters).getDataobjects().get(0).getDataelements().get("RMCSetForProject"));
            }
        }
        return isDefaultRMCConnected;
    }
    
    // Connects the risk/opportunity to its context project
    public static boolean connectContextToRiskManagement(Context context, RiskManagement newRisk, String targetOid, String targetCollabSpace)
            throws Exception {
        
        // Connects newRisk to targetOid, treated as a risk holder. First, when targetCollabSpace
        // is given and differs (ignoring case) from the target's current collab space, the target
        // is moved to it. With an empty targetOid nothing is read or connected, and the method
        // returns true on every path that does not throw.
        ProjectSpace rh = null;
        String parentCollabSpace = "";
        Dataobject contextDO = new Dataobject();

        if (ServiceUtil._isNotEmpty(targetOid)) {
            rh = new ProjectSpace(targetOid);
            contextDO.setId(targetOid);
            List<Selectable> palidSepc = new ArrayList<>(1);
            palidSepc.add(new Select("project", "project", ExpressionType.BUS, null, false));
            // The target's current collab space is read through its "project" selectable and
            // compared below.
            parentCollabSpace = (String)ObjectUtil.print(context, contextDO, null, palidSepc, false).getDataelements().get("project");
            ServiceUtil.debug(RISKLOGGER, "Existing Parent CS: " +  parentCollabSpace);
        }
        
        if (rh != null) {
            if (ServiceUtil._isNotEmpty(targetCollabSpace) && !targetCollabSpace.equalsIgnoreCase(parentCollabSpace)) {
                Map connectionMap = new HashMap(10);
                connectionMap.put("project", targetCollabSpace);
                // The collab space change runs between pushContext and popContext, so it is made
                // with the pushed context rather than the calling user's own context.
                ContextUtil.pushContext(context);
                ObjectEditUtil.modify(context, targetOid, connectionMap, true);
                ContextUtil.popContext(context);
                ServiceUtil.debug(RISKLOGGER, "Changed Parent CS: " +  targetCollabSpace);
            }
            
            // The ProjectSpace is cast through Object to RiskHolder. The cast succeeds only if the
            // runtime class implements RiskHolder; otherwise a ClassCastException is thrown.
            newRisk.connect(context, (RiskHolder) (Object) rh);
            ServiceUtil.debug(RISKLOGGER, "Create Risk - Context connected: " + (RiskHolder) (Object) rh);
        }
        
        return true;
    }

    // Changing ownership of the RO
    public static void changeOwner(
            final Context context, final HttpServletRequest request, final Dataobject RORequest, Map<String, String> objectMap, ServiceParameters serviceParameters) throws FoundationException {
        
        // Applies a CONNECT action on the first ownerInfo related object: its name becomes the
        // "owner" entry of objectMap, and "ownerInfo" is appended to the request's $include
        // argument. Other actions, or no ownerInfo entry, leave both maps untouched.
        RelateddataMap relatedDataObjects = RORequest.getRelateddata();
    
        if (relatedDataObjects != null && !relatedDataObjects.isEmpty() && (relatedDataObjects.get("ownerInfo")!= null && 
                relatedDataObjects.get("ownerInfo").size() > 0)) {
            Dataobject owner = relatedDataObjects.get("ownerInfo").get(0);
            UpdateActions action = owner.getUpdateAction();
            if (UpdateActions.CONNECT.equals(action)) {
                String ownerName = DataelementMapAdapter.getDataelementValue(owner, "name");
                objectMap.put("owner", ownerName);
                ServiceUtil.debug(RISKLOGGER, " New owner name based on ownerInfo: " + ownerName);
                
                // With no $include yet, the list starts with "none" plus every non-updateable
                // related data name; for example, rpn and context give
                // "none,rpn,context,ownerInfo". An existing value just gains ",ownerInfo".
                String cdmIncludeArg = serviceParameters.getServiceArgs().get("$include");
                if (cdmIncludeArg == null) {
                    cdmIncludeArg = "none," + StringUtil.join(serviceParameters.getNonUpdateableRelateddataEntries(), ",");
                }
                cdmIncludeArg += ",ownerInfo";
                serviceParameters.getServiceArgs().put("$include", cdmIncludeArg);
            }
        }
        
    }
    
    //Handling RPN
    public static Map<String, String> updateRPN(final Context context, Dataobject RORequest, String riskOrOpportunityType, 
            String riskOrOpportunityId, ServiceParameters serviceParameters) throws Exception, FoundationException{
        
        // Reconciles a risk's or opportunity's impact, probability and RPN value with the request,
        // and returns the object attributes that changed for the caller to write. It creates an
        // RPN when none is active, recomputes factor values (by product or risk matrix lookup),
        // records effective date changes in history, and connects or modifies the RPN relationship
        // with the recomputed values and the other RPN fields from the request.
        // riskOrOpportunityType selects Risk or Opportunity attribute names; any other type
        // returns an empty map.
        String rpnValue = "";
        
        Map<String, String> attrsToAdd = new HashMap();
        
        String rpnRelationshipToParent = "";
        String rpnRelationshipToChild = "";
        String rpnImpactAttr = "";
        String rpnValueAttr = "";
        String rpnProbabilityAttr = "";
        String rpnFactorAttr = "";
        
        String rmcREName = "Risk Matrix";

        String impactGoalAttr = "";
        String probabilityGoalAttr = "";
        String rpnFactorGoalAttr = "";
        
        boolean rpnConnected = false;
        boolean dateOrStatusModified = false;
        
        boolean ismodifyRMC = false;
        
        // Impact and probability default to 1 and goals to 0, so a missing impact or probability
        // attribute counts as 1 and a missing goal counts as 0 in the products below.
        int impact = 1, probability = 1, impactGoal = 0, probabilityGoal = 0;
        int factor, factorGoal = 0;
        
        Map<String, String> objectMap 
              = new HashMap<String, String>();
        Map<String, String> rpnMap 
              = new HashMap<String, String>();
        
        StringList selectables = new StringList();
        StringList rpnSelectables = new StringList();
        
        ArrayList Objects = new ArrayList();
        Objects.add(RORequest);
        
        List<Dataobject> rmcRelatedData = RelateddataMapAdapter.getRelatedData(RORequest, "rmcActual");
        // ismodifyRMC is true only for a MODIFY request whose first rmcActual related object is
        // being connected. It forces a matrix lookup and an RPN update even when impact and
        // probability are unchanged.
        ismodifyRMC = RORequest.getUpdateAction() == UpdateActions.MODIFY && rmcRelatedData != null && rmcRelatedData.size() > 0 && UpdateActions.CONNECT.equals(rmcRelatedData.get(0).getUpdateAction());
        
        // Objects wraps the request so getActiveRPN can look up the active RPN for it; an empty or
        // null id means there is none yet.
        String rpnId = com.lanvebex.enovia.risk.RiskManagement.getActiveRPN(context, Objects, null, serviceParameters);

        // With no active RPN, one is created through the domain Risk or Opportunity class and
        // rpnConnected is set, which enables the RPN writing step near the end.
        if (rpnId == null || rpnId.isEmpty()) {
            rpnConnected = true;
            if ("Risk".equalsIgnoreCase(riskOrOpportunityType)) {
                Risk newRisk = new Risk(riskOrOpportunityId);
                newRisk.setId(riskOrOpportunityId);
                rpnId = newRisk.createRPN(context).getPhysicalId(context);
                // The initial values are written only when impact, probability, rpnValue and
                // effectiveDate are all present; effectiveDate is converted from ISO to eMatrix
                // format first.
                if (RORequest != null && ( ServiceUtil._isNotEmpty((String)RORequest.getDataelements().get("impact"))
                        && ServiceUtil._isNotEmpty((String)RORequest.getDataelements().get("probability")) && ServiceUtil._isNotEmpty((String)RORequest.getDataelements().get("rpnValue"))
                        && ServiceUtil._isNotEmpty((String)RORequest.getDataelements().get("effectiveDate")))) {                    
                    String effectiveDate = formatDBDate(context, DataelementMapAdapter.getDataelementValue(RORequest, "effectiveDate"));
                    MqlUtil.mqlCommand(context, "modify connection $1 $2 $3 $4 $5 $6 $7",
                            new String[] {
                                    rpnId,
                                    "Risk Impact",
                                    (String)RORequest.getDataelements().get("impact"),
                                    "Risk Probability",
                                    (String)RORequest.getDataelements().get("probability"),
                                    "Risk RPN Value",
                                    (String)RORequest.getDataelements().get("rpnValue")});

                    MqlUtil.mqlCommand(context, "modify connection $1 $2 $3 ",
                            new String[] {
                                    rpnId,
                                    "Effective Date",
                                    effectiveDate });
                }
            } else if ("Opportunity".equalsIgnoreCase(riskOrOpportunityType)) {
                Opportunity newOpp = new Opportunity(context,riskOrOpportunityId);
                newOpp.setId(riskOrOpportunityId);
                rpnId = newOpp.createRPN(context).getPhysicalId(context);
                if (RORequest != null && ( ServiceUtil._isNotEmpty((String)RORequest.getDataelements().get("impact"))
                        && ServiceUtil._isNotEmpty((String)RORequest.getDataelements().get("probability")) && ServiceUtil._isNotEmpty((String)RORequest.getDataelements().get("rpnValue"))
                        && ServiceUtil._isNotEmpty((String)RORequest.getDataelements().get("effectiveDate")))) {
                    String effectiveDate = formatDBDate(context, DataelementMapAdapter.getDataelementValue(RORequest, "effectiveDate"));
                    MqlUtil.mqlCommand(context, "modify connection $1 $2 $3 $4 $5 $6 $7",
                            new String[] {
                                    rpnId,
                                    "Opportunity Impact",
                                    (String)RORequest.getDataelements().get("impact"),
                                    "Opportunity Probability",
                                    (String)RORequest.getDataelements().get("probability"),
                                    "Opportunity RPN Value",
                                    (String)RORequest.getDataelements().get("rpnValue")});
                    MqlUtil.mqlCommand(context, "modify connection $1 $2 $3 ",
                            new String[] {
                                    rpnId,
                                    "Effective Date",
                                    effectiveDate });
                }
            }
        }
        
        // objectMap maps request element names to object attribute names, and rpnMap does the same
        // for RPN fields; both are filled from static maps in the risk RiskManagement class. The
        // remaining strings pick the relationship, attribute names and matrix relationship for the
        // type.
        if ("Risk".equalsIgnoreCase(riskOrOpportunityType)) {
            objectMap.putAll(com.lanvebex.enovia.risk.RiskManagement.riskObjMap);
            rpnMap.putAll(com.lanvebex.enovia.risk.RiskManagement.riskRPNMap);
            
            rpnRelationshipToParent = "from[Risk RPN].to.physicalid";
            
            rpnRelationshipToChild = "Risk RPN";
            
            rpnValue = "rpnValue";
            rpnFactorAttr = "Risk Factor";
            rpnValueAttr = "Risk RPN Value";
            
            rpnImpactAttr = "Risk Impact";
            rpnProbabilityAttr = "Risk Probability";
            rpnFactorGoalAttr = "Risk Factor Goal";
            
            impactGoalAttr = "Risk Impact Goal";
            probabilityGoalAttr = "Risk Probability Goal";
        }
        else if ("Opportunity".equalsIgnoreCase(riskOrOpportunityType)) {
            objectMap.putAll(com.lanvebex.enovia.risk.RiskManagement.oppObjMap);
            rpnMap.putAll(com.lanvebex.enovia.risk.RiskManagement.oppOPNMap);
            rpnRelationshipToParent = "from[Opportunity RPN].to.physicalid";
            rpnRelationshipToChild = "Opportunity RPN";
            
            rpnValue = "rpnValue";
            rpnFactorAttr = "Opportunity RPN Value";
            rpnValueAttr = "Opportunity RPN Value";
            
            rpnImpactAttr = "Opportunity Impact";
            rpnProbabilityAttr = "Opportunity Probability";
            rmcREName = "Opportunity Matrix";
        }
        // An unrecognised type leaves objectMap empty, and an empty map is returned with nothing
        // written.
        if (objectMap.size() == 0) // safety
            return new HashMap<String, String>();
        
        selectables.addAll(objectMap.values());
        rpnSelectables.addAll(rpnMap.values());
        
            String hashValue = "";
            DomainObject riskOrOpportunity = DomainObject.newInstance(context, riskOrOpportunityId);
            boolean isGoalEnabled = ServiceUtil.hasGoalAttributes(context);
            // Without goal attributes in the schema, the three goal names are dropped from the
            // selectables so getAttributeValues is not asked for them.
            if(!isGoalEnabled) {
                selectables.remove("Risk Impact Goal");
                selectables.remove("Risk Probability Goal");
                selectables.remove("Risk Factor Goal");
            }
            // Reads the current attribute values, the current RPN target (rpnId1, used when a new
            // RPN relationship is connected) and the object name into attrMap, keyed by attribute
            // name.
            AttributeList attributeList = riskOrOpportunity.getAttributeValues(context, selectables, false);
            String rpnId1 = riskOrOpportunity.getInfo(context, rpnRelationshipToParent);
            Map<String, String> attrMap 
            = new HashMap<String, String>();
            attrMap.put("name", riskOrOpportunity.getInfo(context, DomainConstants.SELECT_NAME));
            
            for(int i = 0; i < attributeList.size(); i++) {
                attrMap.put(((Attribute)attributeList.get(i)).getName(), ((Attribute)attributeList.get(i)).getValue());
            }
            
            // Stored values must be whole-number text. For example, impact "3" and probability "4"
            // give factor 12 and, with no goals, factorGoal 0.
            if (attrMap.get(rpnImpactAttr) != null)
            impact = Integer.parseInt(attrMap.get(rpnImpactAttr));
            if (attrMap.get(rpnProbabilityAttr) != null)
            probability = Integer.parseInt(attrMap.get(rpnProbabilityAttr));
            factor = impact * probability;
            
            if (attrMap.get(impactGoalAttr) != null)
                impactGoal = Integer.parseInt(attrMap.get(impactGoalAttr));
            
            if (attrMap.get(probabilityGoalAttr) != null)
                probabilityGoal = Integer.parseInt(attrMap.get(probabilityGoalAttr));
            
            factorGoal = impactGoal * probabilityGoal;
             
            ServiceUtil.debug(RISKLOGGER, "Impact:      " + attrMap.get(rpnImpactAttr));
            ServiceUtil.debug(RISKLOGGER, "Probabilty:  " + attrMap.get(rpnProbabilityAttr));
            ServiceUtil.debug(RISKLOGGER, "Risk Factor: " + attrMap.get(rpnValueAttr));
            
            ServiceUtil.debug(RISKLOGGER, "Impact Goal:      " + attrMap.get(impactGoalAttr));
            ServiceUtil.debug(RISKLOGGER, "Probability Goal: " + attrMap.get(probabilityGoalAttr));
            ServiceUtil.debug(RISKLOGGER, "Risk Factor Goal: " + attrMap.get(rpnFactorGoalAttr));
            
            boolean recalculate = false;
            
            // Each mapped request element with a non-empty value is compared with the stored
            // attribute. Changed values are collected in attrsToAdd, and impact, probability and
            // their goals also recompute their factor from the latest pair.
            for (String key: objectMap.keySet()) {
                String requestKey = key;
                String requestAttr = objectMap.get(key);
                String requestValue = DataelementMapAdapter.getDataelementValue(RORequest, requestKey);
                String currentValue = attrMap.get(requestAttr);
                if (ServiceUtil._isNotEmpty(requestValue)) {
                    
                    if ("impactGoal".equalsIgnoreCase(requestKey))
                    {
                        String impactGoalValue = DataelementMapAdapter.getDataelementValue(RORequest, "impactGoal");
                        if(impactGoalValue != null){
                            impactGoal = Integer.parseInt(impactGoalValue);
                            factorGoal = impactGoal * probabilityGoal;
                            if(isGoalEnabled){
                                attrsToAdd.put(rpnFactorGoalAttr, String.valueOf(factorGoal));
                                attrsToAdd.put(impactGoalAttr, String.valueOf(impactGoal));
                            }
                        }
                    }
                    
                    if ("probabilityGoal".equalsIgnoreCase(requestKey))
                    {
                        String probabilityGoalValue = DataelementMapAdapter.getDataelementValue(RORequest, "probabilityGoal");
                        if(probabilityGoalValue != null){
                            probabilityGoal = Integer.parseInt(probabilityGoalValue);
                            factorGoal = impactGoal * probabilityGoal;
                            if(isGoalEnabled){
                                attrsToAdd.put(rpnFactorGoalAttr, String.valueOf(factorGoal));
                                attrsToAdd.put(probabilityGoalAttr, String.valueOf(probabilityGoal));
                            }
                        }
                    }
                    
                    // Impact and probability are applied from the request even when unchanged.
                    // With stored impact 3 and probability 4, a request sending impact 5 and
                    // probability 2 gives a factor of 20 or 6 after the first key, depending on
                    // map order, and 10 after both.
                    if ("impact".equalsIgnoreCase(requestKey))
                    {
                        impact = Integer.parseInt(DataelementMapAdapter.getDataelementValue(RORequest, "impact"));
                        factor = impact * probability;
                        attrsToAdd.put(rpnFactorAttr, String.valueOf(factor));
                        attrsToAdd.put(rpnImpactAttr, String.valueOf(impact));
                    }
                    if ("probability".equalsIgnoreCase(requestKey))
                    {
                        probability = Integer.parseInt(DataelementMapAdapter.getDataelementValue(RORequest, "probability"));
                        factor = impact * probability;
                        attrsToAdd.put(rpnFactorAttr, String.valueOf(factor));
                        attrsToAdd.put(rpnProbabilityAttr, String.valueOf(probability));
                    }
                    

                    // ISO dates from the request are converted to eMatrix format before the
                    // comparison, so an unchanged date compares equal to the stored value.
                    if("actualFinishDate".equalsIgnoreCase(requestKey) ||
                       "actualStartDate".equalsIgnoreCase(requestKey) ||
                       "estimatedFinishDate".equalsIgnoreCase(requestKey) ||
                       "estimatedStartDate".equalsIgnoreCase(requestKey)) {
                        
                        Date dateToUpdate = (Date)((null));
                        dateToUpdate = FormatUtil.parseISODate(context,requestValue,null);
                        requestValue = FormatUtil.formatMxDate(context,dateToUpdate,null);
                    }
                    
                    // The requested value is added under its attribute name only when the stored
                    // value is non-empty and differs, ignoring case. A changed impact or
                    // probability also sets rpnConnected and recalculate, which steer the RPN
                    // write below.
                    if (ServiceUtil._isNotEmpty(currentValue) && !currentValue.equalsIgnoreCase(requestValue))
                    {
                      
                      if ("impact".equalsIgnoreCase(requestKey) || "probability".equalsIgnoreCase(requestKey)){
                          
                          rpnConnected = true;
                          attrsToAdd.put(rpnFactorAttr, String.valueOf(factor));
                          attrsToAdd.put(rpnImpactAttr, String.valueOf(impact));
                          attrsToAdd.put(rpnProbabilityAttr, String.valueOf(probability));              
                          recalculate = true;
                      }
                      
                      if (("impactGoal".equalsIgnoreCase(requestKey) || "probabilityGoal".equalsIgnoreCase(requestKey)) && (isGoalEnabled))
                      {
                         
                          attrsToAdd.put(rpnFactorGoalAttr, String.valueOf(factorGoal));
                          attrsToAdd.put(impactGoalAttr, String.valueOf(impactGoal));
                          attrsToAdd.put(probabilityGoalAttr, String.valueOf(probabilityGoal));           
                      }
                      attrsToAdd.put(requestAttr, requestValue);          
                    } 
                    
                } 
               
            }
            String energy = "";
            String bond = "";
            // The factor is looked up in the risk matrix when a factor or goal factor is about to
            // be written or a new matrix was connected. Only the pairs that need it are passed;
            // the rest stay null.
            if (attrsToAdd.containsKey(rpnFactorAttr) || attrsToAdd.containsKey(rpnFactorGoalAttr) || ismodifyRMC) {
                String RMCvar = null;
                String RMCvar1 = null;
                String goalRMCvar = null;
                String goalRMCvar2 = null;
                if(attrsToAdd.containsKey(rpnFactorAttr) || ismodifyRMC){
                    RMCvar = String.valueOf(impact);
                    RMCvar1 = String.valueOf(probability);
                }
                
                if(isGoalEnabled && (attrsToAdd.containsKey(rpnFactorGoalAttr) || ismodifyRMC)){
                    goalRMCvar = String.valueOf(impactGoal);
                    goalRMCvar2 = String.valueOf(probabilityGoal);
                }
                // rmcREName is "Risk Matrix" or "Opportunity Matrix". energy and bond receive the
                // rpnDisplayValue and rpnGoalDisplayValue entries, or null when the lookup
                // produced none.
                Map getHandles = getAttributesBasedOnRMC(context, RORequest, null, RMCvar, RMCvar1, goalRMCvar, goalRMCvar2, rmcREName);
                energy = (String)getHandles.get("rpnDisplayValue");
                bond = (String)getHandles.get("rpnGoalDisplayValue");
                
                // The looked-up factor replaces the product stored earlier, so 12 becomes "12.0"
                // with a default matrix or the cell's rpn text with a custom one. For a matrix
                // change alone, it is written only when a value came back. The goal factor is
                // written only when its attribute name is non-empty.
                if(attrsToAdd.containsKey(rpnFactorAttr) || (ismodifyRMC && (energy != null && !energy.isEmpty())))
                    attrsToAdd.put(rpnFactorAttr, energy);
                if((attrsToAdd.containsKey(rpnFactorGoalAttr) || (ismodifyRMC &&(bond != null && !bond.isEmpty()))) && ServiceUtil._isNotEmpty(rpnFactorGoalAttr))
                {                   
                    attrsToAdd.put(rpnFactorGoalAttr, bond);
                }
            }
            
            // An active RPN exists: a new RPN cannot be connected or created for it
            if (!rpnConnected && rpnId != null && !rpnId.isEmpty() && !UpdateActions.CREATE.equals(RORequest.getUpdateAction())) {
                boolean dupeRO = false;
                RelateddataMap rpnRelatedObjects = RORequest.getRelateddata();
                if (rpnRelatedObjects != null) {
                    @SuppressWarnings("unchecked")
                    ArrayList<Dataobject> rpnFrame = rpnRelatedObjects.get("rpn");
                    if (rpnFrame != null && !rpnFrame.isEmpty()) {
                        // Only the first rpn related entry is checked. A CONNECT or CREATE action
                        // there would attach a second RPN while one is active, so the request is
                        // refused.
                        dupeRO = UpdateActions.CONNECT.equals(rpnFrame.get(0).getUpdateAction()) || UpdateActions.CREATE.equals(rpnFrame.get(0).getUpdateAction());
                        if (dupeRO) {
                            throw new FoundationException("You cannot duplicate the Current RPN");
                        }
                    }
                }
            }
            
            String effectiveDate = DataelementMapAdapter.getDataelementValue(RORequest, "effectiveDate");
            String rpnStatus = DataelementMapAdapter.getDataelementValue(RORequest, "status");
            // Even without a new connection, an effective date, a status or a matrix change still
            // requires the existing RPN relationship to be modified.
            if (!rpnConnected && (ServiceUtil._isNotEmpty(effectiveDate) || ServiceUtil._isNotEmpty(rpnStatus) || ismodifyRMC)) {
                dateOrStatusModified = true;
            }
            String DateFromDB = "";
            // When the current RPN relationship has an Effective Date, DateFromDB is set to the
            // present moment in eMatrix format. That value is used for the history note and as the
            // default Effective Date below.
            if(ServiceUtil._isNotEmpty(rpnId)){
                DateFromDB = DomainRelationship.getAttributeValue(context, rpnId, "Effective Date");
                DomainRelationship.getAttributeValue(context, rpnId, "Status");
                
                if(ServiceUtil._isNotEmpty(DateFromDB)) {
                    Date effectiveDate1 = new Date();
                    DateFromDB = FormatUtil.formatMxDate(context, effectiveDate1, null);
                }
            }
            
            Map<String, String> rpnFields = new HashMap<String, String>();
            // rpnFields collects the RPN relationship attributes to write, keyed by attribute
            // name.
            if(rpnConnected || dateOrStatusModified){
                int riskFactor = impact * probability;
                boolean riskFactorChanged = false;
                boolean isEffectiveDateSet = false;
            
                // Every RPN field present in the request is copied except impact and probability.
                // Those only set riskFactorChanged, because their values come from the recomputed
                // pair further down.
                for (String rpnAttr: rpnMap.keySet()) {
                    String rpnRequestKey = rpnAttr;
                    String rpnRequestAttr = rpnMap.get(rpnAttr);
                    String requestedRpnValue = DataelementMapAdapter.getDataelementValue(RORequest, rpnRequestKey);
    
                    if (ServiceUtil._isNotEmpty(requestedRpnValue)) {
                        
                    if(!"impact".equalsIgnoreCase(rpnRequestKey)&& !"probability".equalsIgnoreCase(rpnRequestKey)) {
                        
                            if ("effectiveDate".equalsIgnoreCase(rpnRequestKey) ) {                                
                                isEffectiveDateSet = true;
                                Date dateToUpdate = (Date)((null));
                                dateToUpdate = FormatUtil.parseISODate(context,requestedRpnValue,null);
                                requestedRpnValue = FormatUtil.formatMxDate(context,dateToUpdate,null);
                                rpnFields.put(rpnRequestAttr, requestedRpnValue);
                                // Changing the effective date adds a history entry on the risk or
                                // opportunity, with the comment "Effective Date was " followed by
                                // DateFromDB.
                                hashValue = String.format("Effective Date was %s", DateFromDB);
                                MqlUtil.mqlCommand(context, "mod bus $1 add history $2 comment $3",
                                        new String[] { riskOrOpportunityId, "modify", hashValue});
                            } else {
                                rpnFields.put(rpnRequestAttr, requestedRpnValue);
                            }
                        }
                        else {
                            riskFactorChanged = true;
                        }   
                    }
                }
                // Without a requested effective date, DateFromDB is written as the Effective Date.
                if(!isEffectiveDateSet) {
                    rpnFields.put("Effective Date", DateFromDB);
                }
                // energy is still "" when no matrix lookup ran in this call.
                if(riskFactorChanged){
                    rpnFields.put(rpnValueAttr, energy);
                }
                
                if(ismodifyRMC && energy != null && !energy.isEmpty()) {
                    rpnFields.put(rpnValueAttr, energy);
                }
                
                // With no related data and no recalculation, only the RPN connection is updated.
                // Otherwise the value (when the matrix gave one), impact and probability are
                // rewritten and, if needed, a new connection is made.
                if(RORequest.getRelateddata() == null && !recalculate) {
                    ObjectEditUtil.modifyConnection(context, rpnId, rpnFields, false);
                }
                else{
                    if (ServiceUtil._isNotEmpty(energy)) {
                        rpnFields.put(rpnValueAttr, energy);
                    }
                    rpnFields.put(rpnImpactAttr, String.valueOf(impact));
                    rpnFields.put(rpnProbabilityAttr, String.valueOf(probability));
                    
                    // A new RPN relationship from the risk or opportunity to rpnId1 is made under
                    // a pushed context. rpnId then holds the new connection's id for the modify
                    // and related-data updates that follow.
                    if(rpnConnected){
                        ContextUtil.pushContext(context);
                        rpnId = ObjectEditUtil.connect(context, riskOrOpportunityId, rpnRelationshipToChild, rpnId1, rpnFields, false, false, false);
                        ContextUtil.popContext(context);
                    }
                    if(dateOrStatusModified){
                        ObjectEditUtil.modifyConnection(context, rpnId, rpnFields, false);
                    }
                    
                    // The first rpn related object of the request is pointed at the RPN target and
                    // connection id and given the computed rpnValue, so the request reflects what
                    // was stored.
                    if (RORequest.getRelateddata() != null && RORequest.getRelateddata().get("rpn") != null) {
                        Dataobject dol = RORequest.getRelateddata().get("rpn").get(0);
                        dol.setId(rpnId1);
                        dol.setRelId(rpnId);
                        RelelementMapAdapter.setRelelementValue(dol, "rpnValue", energy);
                    }
                }              
            }           
        // attrsToAdd holds the object attributes to change (factor, impact, probability, goals,
        // changed fields); this method never writes them to the object itself.
        return attrsToAdd;
    }
    
    /**
     * Translates a UI Dataobject into the paramMap/requestMap pair taken by a create API. Dates go
     * from ISO to eMatrix format to display format in the session locale and time zone. Missing
     * effective and estimated dates are filled from today or from each other, and an estimated end
     * before the start raises a MatrixException with a translated message.
     */
    public static Map _convertInputForCreateAPI(final Context context, Dataobject data, String oid) throws Exception {
        Map returnMap = new HashMap();
        Map requestMap = new HashMap();
        Map paramMap = new HashMap();
        String objectType = data.getType();
        Locale locale = context.getLocale();
        ZoneId zoneId = ZoneId.of(context.getSession().getTimezone());
        LocalDateTime localNow = LocalDateTime.now();
        ZoneOffset zoneOffset = localNow.atZone(zoneId).getOffset();
        // Whole hours of the session zone's current offset, truncated toward zero: +05:30 gives
        // "5" and -03:30 gives "-3".
        String timeZone = String.valueOf(zoneOffset.getTotalSeconds() / 3600);
        
        paramMap.put("objectId", oid);
        paramMap.put("languageStr", context.getSession().getLanguage());
        
        //translated from the data arriving from UI, to be consistent with current API assumptions
        requestMap.put("objectId", oid);
        requestMap.put("Title", _getString(data, "title", null));
        
        // Display formatting takes the raw offset in hours with its sign flipped, so a zone at
        // UTC+2 gives -2.0.
        double dTimezone = -1 * ((TimeZone.getTimeZone(context.getSession().getTimezone()).getRawOffset())/3600000.0d); 
        int outputDateFormatLabel =  eMatrixDateFormat.getEMatrixDisplayDateFormat();
      
        String sActualStartDate =  formatDBDate(context,DataelementMapAdapter.getDataelementValue(data, "actualStartDate") );
        String sActualFinishDate =   formatDBDate(context,DataelementMapAdapter.getDataelementValue(data, "actualFinishDate") );
        String sEstimatedStartDate =   formatDBDate(context,DataelementMapAdapter.getDataelementValue(data, "estimatedStartDate") );
        String sEstimatedFinishDate =   formatDBDate(context,DataelementMapAdapter.getDataelementValue(data, "estimatedFinishDate") );
        String sEffectiveDate =   formatDBDate(context,DataelementMapAdapter.getDataelementValue(data, "effectiveDate") );
        String sActualStartDateFormatted   = eMatrixDateFormat.getFormattedDisplayDateTime(context,sActualStartDate,true,
                outputDateFormatLabel,dTimezone,locale);
        String sActualFinishDateFormatted  = eMatrixDateFormat.getFormattedDisplayDateTime(context,sActualFinishDate,true, outputDateFormatLabel,dTimezone,locale);
        String sEstimatedStartDateFormatted= eMatrixDateFormat.getFormattedDisplayDateTime(context,sEstimatedStartDate,true,outputDateFormatLabel,dTimezone,locale);
        String sEstimatedFinishDateFormatted= eMatrixDateFormat.getFormattedDisplayDateTime(context,sEstimatedFinishDate,true,outputDateFormatLabel,dTimezone,locale);
        String sEffectiveDateFormatted= eMatrixDateFormat.getFormattedDisplayDateTime(context,sEffectiveDate,true,outputDateFormatLabel,dTimezone,locale);
        //handle default for dates that are not set. Put today's date 
        Date dt = new Date();
        // Today is formatted in the eMatrix storage format first, then turned into display text
        // the same way as the request dates.
        SimpleDateFormat sdf = new
                SimpleDateFormat(eMatrixDateFormat.getEMatrixDateFormat(), Locale.US);
        String sToday = sdf.format(dt);
        String sTodayFormatted = eMatrixDateFormat.getFormattedDisplayDateTime(context,sToday,true,outputDateFormatLabel,dTimezone,locale);
        boolean bStartDateSetFlag=false;
        boolean bEndDateSetFlag=false;
        // The flags record which estimated dates the request supplied, judged by whether the
        // formatted text is non-empty.
        if (!sEstimatedStartDateFormatted.isEmpty()){
            bStartDateSetFlag=true;
        }
        if (!sEstimatedFinishDateFormatted.isEmpty()){
            bEndDateSetFlag=true;
        }
        if (sEffectiveDateFormatted.isEmpty()) {
            sEffectiveDateFormatted =sTodayFormatted;
        }
        // If only the start is given, the end copies it; if only the end is given, the start
        // copies it; if neither is given, both become today.
        if (!bStartDateSetFlag && !bEndDateSetFlag) {
            sEstimatedStartDateFormatted=sTodayFormatted;
            sEstimatedFinishDateFormatted=sTodayFormatted;
        } else if (bStartDateSetFlag && !bEndDateSetFlag) {
            sEstimatedFinishDateFormatted=sEstimatedStartDateFormatted;
        } else if (!bStartDateSetFlag && bEndDateSetFlag) {
            sEstimatedStartDateFormatted=sEstimatedFinishDateFormatted;
        }

        // The display strings are parsed back with the same style and locale so the two dates can
        // be compared; a string not in that form throws ParseException.
        DateFormat format = DateFormat.getDateTimeInstance(outputDateFormatLabel,
                outputDateFormatLabel, locale);
        Date dateEnd = format.parse(sEstimatedFinishDateFormatted);
        Date dateStart = format.parse(sEstimatedStartDateFormatted);
        if (dateEnd.before(dateStart)) {
            String EndDateTime =  EnoviaResourceBundle.getProperty(context,
                                    "ProgramCentral" ,
                                    "emxProgramCentral.Import.EndDateBeforeStartDate",
                                    context.getSession().getLanguage());
            throw new MatrixException(EndDateTime);
        }
        
        requestMap.put("ActualEndDate", sActualFinishDateFormatted);
        requestMap.put("ActualStartDate", sActualStartDateFormatted);
        requestMap.put("EstimatedEndDate", sEstimatedFinishDateFormatted);
        requestMap.put("EstimatedStartDate", sEstimatedStartDateFormatted);
        requestMap.put("EffectiveDate", sEffectiveDateFormatted);
        // Probability, impact and RPN default to "1" when missing or empty; the other entries have
        // no default.
        requestMap.put("Probability", _getString(data, "probability", "1"));
        requestMap.put("Impact", _getString(data, "impact", "1"));
        requestMap.put("RPN", _getString(data, "rpnValue", "1"));
        // parentOID comes from the "parentID" element and nameField from "name", both without
        // defaults.
        requestMap.put("parentOID", _getString(data, "parentID", null));
        requestMap.put("nameField", _getString(data, "name", null));
        requestMap.put("Status",    _getString(data, "", null));
        requestMap.put("mode",      _getString(data, "", null));
        requestMap.put("localeObj",             context.getLocale());
        requestMap.put("timeZone", timeZone);
        returnMap.put("paramMap", paramMap);
        returnMap.put("requestMap", requestMap);
        return returnMap;
    }

    /**
     * Returns the element value, replacing null or empty with dflt only when dflt itself is
     * non-null; with a null dflt an empty value stays empty.
     */
    private static String _getString(Dataobject attrValues, String attrName, String dflt) {
        String resultStrng = DataelementMapAdapter.getDataelementValue(attrValues, attrName);
        if (dflt != null && (resultStrng == null || resultStrng.isEmpty())) resultStrng = dflt;
        return resultStrng;
    }

    /**
     * Converts an ISO timestamp with milliseconds, such as one ending ":00.000Z", into the eMatrix
     * storage date format using Locale.US. Null and empty input are returned as is, and input
     * without the milliseconds part fails with ParseException.
     */
    protected static String formatDBDate(Context context, String sDate) throws Exception
    {
        String outputFormat = sDate;
        if (sDate == null ||sDate.isEmpty() )
        {
            return sDate;
        }
        SimpleDateFormat sdf = new
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);
        // A trailing Z marks UTC; without it the text is read in the server's default time zone.
        // The Z itself is left unparsed, because DateFormat.parse may stop before the end of the
        // text.
        if (sDate.endsWith("Z"))
        {
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        Date dt = sdf.parse(sDate);  
        SimpleDateFormat sdf1 = new
                SimpleDateFormat(eMatrixDateFormat.getEMatrixDateFormat(), Locale.US);
        outputFormat = sdf1.format(dt);
        return outputFormat;
    }
    
    /**
     * Returns null when no "project" element is requested, when no collab space of that name
     * exists or, unless forceCheck is set, when it equals the current collab space.
     */
    public static String checkCollabSpace(Context context, Dataobject RORequest, boolean forceCheck) throws FoundationException, FrameworkException {
        // The requested name must match a PnOProject object with revision "-", and only then is it
        // returned. With forceCheck false, the current collab space is first read from RORequest,
        // and an equal name (ignoring case) ends the check.
        String collabSpace = null;
        String origCollabSpace = "";

        if (RORequest.getDataelements().containsKey("project")) {
            String requestedCollabSpace = (String)RORequest.getDataelements().get("project");
            List<Selectable> singleSpec = new ArrayList<>();
            singleSpec.add(new Select("project", "project", ExpressionType.BUS, null, false));
            if (!forceCheck) {
                origCollabSpace = (String) ObjectUtil.print(context, RORequest, null, singleSpec, false).getDataelements().get("project");
                if (requestedCollabSpace.equalsIgnoreCase(origCollabSpace))
                    return null;
            }

            List selectables = new ArrayList<>();
            selectables.add(MQLConstants.SELECTABLE_ID);
            selectables.add(MQLConstants.SELECTABLE_NAME);
            QueryData qd = new QueryData();
            // Only id and name are selected; the query result matters only as empty or not.
            qd.setWhereExpression("");
            qd.setTypePattern("PnOProject");
            qd.setRevPattern("-");
            qd.setNamePattern(requestedCollabSpace);
            Datacollection dc= new Datacollection();
            dc = ObjectUtil.query(context, qd, selectables);
          
            if (!dc.getDataobjects().isEmpty()) {
                collabSpace = requestedCollabSpace;
            }
            return collabSpace;
        }

        return null;
    }
    
    /**
     * Method resposible to modify the details of existing Risk/Opportunity.
     *
     * @param objectId, Risk Id (or) Opportunity Id.
     * @param attributeMap, contain the attributes.
     * @throws FoundationException.
     */
    public static void modifyRiskManagement(
            final Context context,  final String objectId, final Map <String, String> attributeMap) throws FoundationException {
        // A null or empty map makes no modify call; otherwise all entries go to
        // ObjectEditUtil.modify in a single call.
        if (attributeMap != null && !attributeMap.isEmpty()) {
            ObjectEditUtil.modify(context, objectId, attributeMap, false);
        }
    }

    /**
     * Deletes a risk or opportunity together with its RPN objects. More than one Risk Affected
     * Items link blocks the delete unless the "force" argument is "true"; exactly one does not.
     * RPN objects found through targetRelationship are deleted first, each once, and then the
     * object itself. Every failure, including the translated user errors raised inside, reaches
     * the caller as a FoundationException carrying the original message.
     */
    public static void deleteRiskManagement(
            final Context context,  final String deletedObjectID, String targetClass, String targetRelationship, ServiceParameters serviceParameters) throws FoundationException {

        String forceSelected = serviceParameters.getServiceArgs().get("force");
        boolean doForceDelete = false;
        if (ServiceUtil._isNotEmpty(forceSelected)) {
            doForceDelete = Boolean.parseBoolean(forceSelected);
        }

        try {
            DomainObject obj = DomainObject.newInstance(context, targetClass, "PROGRAM");
            obj.setId(deletedObjectID);

            StringList selectStmts = new StringList();
            selectStmts.add("physicalid");
            selectStmts.add("name");
            selectStmts.add("type");
            MapList affectedItems = obj.getRelatedObjects(context, "Risk Affected Items", "*", selectStmts, null, false, true, (short) 0, null, "", 0);
            if (affectedItems.size() > 1 && !doForceDelete) {
                ServiceUtil.debug(RISKLOGGER, String.format("\nAffected Items: %d\tRisk ID: %s\tUser %s", affectedItems.size(), deletedObjectID, context.getUser()));
                String errMsg = PropertyUtil.getTranslatedValue(context, "ProgramCentral", "emxProjectService.Error.UnableToDeleteRisk", context.getLocale());
                throw new FoundationUserException(errMsg);
            }

            // First, delete the RPN connected to this RO, if any
            MapList buyRegretCollection = obj.getRelatedObjects(context, targetRelationship, "RPN", selectStmts, null, false, true, (short) 0, null, "", 0);

            // Only related objects of type RPN are listed. deletedRpns limits each physicalid to
            // one delete attempt, even if the list repeats it.
            if (buyRegretCollection != null) {
                ArrayList<String> deletedRpns = new ArrayList<>(buyRegretCollection.size());
                for (int j = 0; j < buyRegretCollection.size(); j++) {
                    Object buyRegret = buyRegretCollection.get(j);
                    Map<String, String> buyRegretObj = (Map<String, String>)buyRegret;
                    String rpnObjectID = buyRegretObj.get("physicalid");
                    if (!deletedRpns.contains(rpnObjectID)) {
                        deletedRpns.add(rpnObjectID);

                        try {
                            ObjectEditUtil.delete(context, rpnObjectID);
                        }
                        catch (Exception ex) {
                            // A failed RPN delete stops the loop before the risk or opportunity is
                            // deleted; RPNs removed earlier in the loop are not restored here.
                            ServiceUtil.debug(RISKLOGGER, String.format("Delete RPN Exception:\nRPN Item: %d\tRPN ID: %s\tUser %s", j, rpnObjectID, context.getUser()));
                            String errMsg = PropertyUtil.getTranslatedValue(context, "ProgramCentral", "emxProjectService.Error.UnableToDeleteRPN", context.getLocale());
                            throw new FoundationUserException(errMsg);
                        }
                    }
                }
            }

            // Second, delete the Risk/Opportunity itself
            ObjectEditUtil.delete(context, deletedObjectID);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new FoundationException(ex.getMessage());
        } 
    }

    /**
     * Reads an attribute's default and range values with one MQL call and returns them as a Range.
     * Only "= value" entries become items, each with translated display text, and the item equal
     * to the default (or to defaultValue when given) is flagged. An empty MQL answer gives a Range
     * with an empty default and no items.
     */
    public static Range getAttributeRange(Context context, String attrName, boolean sort, String defaultValue) throws FoundationException {
        Range jsonRange = new Range();

        String verb = "list";
        // A dotted name switches the MQL verb from list to print; other names are listed.
        if (attrName.indexOf('.') != -1) {
            verb = "print";
        }

        jsonRange.setDefaultValue("");
        String range = MqlUtil.mqlCommand(context, "$1 attribute $2 select $3 $4 dump $5", new String[] { verb, attrName, "default", "range", ServiceConstants.VALUE_SEPARATOR });

        if (!range.isEmpty()) {
            List<String> items = StringUtil.splitString(range, ServiceConstants.VALUE_SEPARATOR);
            // The dump lists the default first, so it is removed before the range entries are
            // read. For a default of "Low" followed by "= Low" and "= High", the items are Low
            // (flagged as default) and High.
            String dflt = items.remove(0);
            if (ServiceUtil._isNotEmpty(defaultValue)) {
                dflt = defaultValue;
            }
            jsonRange = new Range();
            jsonRange.setDefaultValue(dflt);
            Locale locale = context.getLocale();
            String lang = locale.getLanguage();
            // Sorting applies to the raw entries with their "= " prefix, which gives the same
            // order as sorting the values among the kept entries.
            if (sort) {
                Collections.sort(items);
            }

            for (String value : items) {
                // Entries with any other operator are skipped. The "= " prefix is cut off before
                // translation and before comparison with the default.
                if (value.startsWith("= ")) {
                    value = value.substring(2);
                    String display = PropertyUtil.getRangeI18NString(context, attrName, value, lang);
                    Range.Item jsonItem = new Range.Item();
                    jsonRange.getItem().add(jsonItem);
                    jsonItem.setValue(value);
                    if (value.equals(dflt))
                        jsonItem.setDefault(true);

                    jsonItem.setDisplay(display);
                }
            }
        }
        return jsonRange;
    }

    
    /*
     * Copies the RPN values (rpnImpact, rpnProbability, rpnEffectiveDate, rpnComments) received in the
     * "rpn" related dataobject of the RO request onto the RO request itself (impact, probability,
     * effectiveDate, comments) and sets rpnValue to impact * probability.
     */
    public static void handleRiskManagementRPN(final Context context, Dataobject RORequest, ServiceParameters serviceParameters) throws FoundationException {
        
        // Runs only for CREATE, MODIFY or COPY requests that have an "rpn" related entry;
        // otherwise the request is left unchanged.
        UpdateActions action = RORequest.getUpdateAction();
        boolean isRPNPresent = false;
        RelateddataMap relatedDataObjects = RORequest.getRelateddata();
        if (relatedDataObjects != null) {
            isRPNPresent = relatedDataObjects.containsKey("rpn");
        }
        Dataobject dol = null;
        if (!(UpdateActions.CREATE.equals(action) || UpdateActions.MODIFY.equals(action) || UpdateActions.COPY.equals(action))
                || !isRPNPresent) {
            return;
        }
        
        String impact = "1";
        String probability = "1";
        String state = "1";
        int rpnState = 1;
        String result = "";
        String effDate = "";
        String rpnComments = "";
        String rpnValue = "rpnValue";

        if(isRPNPresent) {
            // Only the first rpn entry is read, so the list under "rpn" must not be empty. Its
            // relationship elements rpnImpact, rpnProbability, rpnComments and rpnEffectiveDate
            // supply the values.
            dol = relatedDataObjects.get("rpn").get(0);

            //Fetching the values of RPN fields/attributes which is received in rpn related dataobject as part of RORequest
            impact = RelelementMapAdapter.getRelelementValue(dol, "rpnImpact");
            probability = RelelementMapAdapter.getRelelementValue(dol, "rpnProbability");
            state = RelelementMapAdapter.getRelelementValue(dol, "rpnStatus");
            rpnComments = RelelementMapAdapter.getRelelementValue(dol, "rpnComments");
            effDate = RelelementMapAdapter.getRelelementValue(dol, "rpnEffectiveDate");
        }

        if (dol == null) {
            return;
        }
        
        //calculating the RPN Value (rpnImpact * rpnProbability)
        if (impact != null && !impact.isEmpty() && probability != null && !probability.isEmpty()) {
            rpnState = Integer.parseInt(impact) * Integer.parseInt(probability);
            result = String.valueOf(rpnState);
        } else {
            result = String.valueOf(rpnState);
        }
        
        // The values are copied as read, null included, over whatever impact, probability,
        // effectiveDate and comments the request already held.
        DataelementMapAdapter.setDataelementValue(RORequest, "impact", impact);
        DataelementMapAdapter.setDataelementValue(RORequest, "probability", probability);
        DataelementMapAdapter.setDataelementValue(RORequest, "effectiveDate", effDate);
        DataelementMapAdapter.setDataelementValue(RORequest, "comments", rpnComments);
        DataelementMapAdapter.setDataelementValue(RORequest, rpnValue, result);
    }

    // Looks up attribute value based on RMC passed along
    private static Map<String, String> getAttributesBasedOnRMC(
            final Context context,
            Dataobject RORequest, 
            Dataobject inObject, 
            String impact, 
            String probability, 
            String impactGoal, 
            String probabilityGoal,
            final String regulationRelName) throws FoundationException {
        // Computes the RPN and goal RPN display values for an impact/probability pair. The matrix
        // configuration comes from the request's linked matrix, or from inObject when no request
        // is given. A custom matrix is searched cell by cell; a default matrix, an empty
        // configuration or no matrix at all falls back to the product as a double string. Results
        // go under rpnDisplayValue and rpnGoalDisplayValue, plus rmcName and rmcTitle when a
        // matrix was found.
        List<Dataobject> members = new ArrayList<>();
        Map <String, String> attrMap = new HashMap<String, String>();
        String retVal = "";
        String retVal2 = "";
        // A pair counts only when both of its values are non-empty; with neither pair complete, an
        // empty map is returned at once.
        boolean isGoalSet = (impactGoal != null) && !impactGoal.isEmpty() && (probabilityGoal != null) && !probabilityGoal.isEmpty();
        boolean isImpactSet =  impact != null && !impact.isEmpty() && probability != null && !probability.isEmpty();
               
        if (!isGoalSet && !isImpactSet)
            return attrMap;             //zero member Map incoming
        List<Selectable> objectIds = new ArrayList<Selectable>();
       
        objectIds.add(new Select("riskMatrixConfiguration", "attribute[RiskMatrixConfiguration]", null, ExpressionType.BUS, null, false));
        objectIds.add(new Select("name", "name", null, ExpressionType.BUS, null, false));
        objectIds.add(new Select("title", "attribute[Title]", null, ExpressionType.BUS, null, false));
        
        
        // The request is expanded one level from itself over regulationRelName, or over Risk
        // Matrix when that is empty, selecting the stored JSON configuration, name and title.
        if (RORequest != null) {
            ExpandData expandData = new ExpandData();
            expandData.setGetTo(false);
            expandData.setGetFrom(true);
            expandData.setRelationshipPattern((regulationRelName != null) && !regulationRelName.isEmpty() ? regulationRelName : "Risk Matrix");
            expandData.setRecurseLevels("1"); // single level of expansion
            members = ObjectUtil.expand(context, RORequest , expandData,objectIds).getDataobjects();
        } else  if (inObject != null){  // Input Configuration Dataobject supplied
            members.add(ObjectUtil.print(context, inObject.getId(), null, objectIds));
        }    
        // Only the first linked matrix is used when several are found.
        if (members.size() > 0) { 
            String matrixConfig = DataelementMapAdapter.getDataelementValue(members.get(0), "riskMatrixConfiguration");
            String matrixConfigName = DataelementMapAdapter.getDataelementValue(members.get(0), "name");
            // A configuration counts as default when its JSON attribute is empty or its name is
            // DEFAULT or DEFAULT_OPPORTUNITY, in any case.
            boolean srcIsDefault =  !(matrixConfig != null && !matrixConfig.isEmpty()) || "DEFAULT".equalsIgnoreCase(matrixConfigName)
                    || "DEFAULT_OPPORTUNITY".equalsIgnoreCase(matrixConfigName);

            if (!srcIsDefault) {
                Dataobject doConfig = ServiceJson2.readDataobjectfromJson(matrixConfig);
                // Each cell pairs Xvalue (impact) and Yvalue (probability) with an rpn value.
                // Matching is by text, ignoring case; if several cells match, the last one wins.
                // No match leaves the value empty, and no key is added for it.
                for (Dataobject rmcCells: RelateddataMapAdapter.getRelatedData(doConfig, "cells")) {            
                    String rmcImpact = DataelementMapAdapter.getDataelementValue(rmcCells, "Xvalue");
                    String rmcProb = DataelementMapAdapter.getDataelementValue(rmcCells, "Yvalue");
                    if (isImpactSet) {
                        if (impact.equalsIgnoreCase(rmcImpact) && probability.equalsIgnoreCase(rmcProb)) {
                          retVal2 = DataelementMapAdapter.getDataelementValue(rmcCells, "rpn");        
                        }
                    }
                    if (isGoalSet) 
                        if (impactGoal.equalsIgnoreCase(rmcImpact) && probabilityGoal.equalsIgnoreCase(rmcProb)) {
                           retVal = DataelementMapAdapter.getDataelementValue(rmcCells, "rpn");
                        }
                }
                // A goal pair of "0" and "0" always yields "0", overriding any cell value.
                if (isGoalSet)
                    if (impactGoal.equalsIgnoreCase("0") && probabilityGoal.equalsIgnoreCase("0") )  
                       retVal = "0";
            }
            else {
                // Default matrices multiply as doubles, so impact "3" and probability "4" give
                // "12.0", not "12".
                if (isImpactSet)
                  retVal2 = Double.toString(Double.parseDouble(impact) * Double.parseDouble(probability));                
                if (isGoalSet)
                  retVal = Double.toString(Double.parseDouble(impactGoal) * Double.parseDouble(probabilityGoal));
            }
            attrMap.put("rmcName", matrixConfigName);
            attrMap.put("rmcTitle", DataelementMapAdapter.getDataelementValue(members.get(0), "title"));
            
        } else {
            // With no linked matrix the same double product is used, and rmcName and rmcTitle are
            // not set.
            if (isImpactSet)
                retVal2 = Double.toString(Double.parseDouble(impact) * Double.parseDouble(probability));
            if (isGoalSet)
                retVal = Double.toString(Double.parseDouble(impactGoal) * Double.parseDouble(probabilityGoal));
        }
        
        // Empty results are left out, so callers get null rather than an empty string for a value
        // that could not be determined.
        if (!retVal2.isEmpty()) {
            attrMap.put("rpnDisplayValue", retVal2);
        }    
        if (!retVal.isEmpty()) {
            attrMap.put("rpnGoalDisplayValue", retVal); 
        }
        return attrMap;
    }    
}
