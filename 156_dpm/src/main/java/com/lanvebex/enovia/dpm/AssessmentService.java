package com.lanvebex.enovia.dpm;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceDataFunctions;
import com.lanvebex.enovia.e6wv2.foundation.ServiceSave;
import com.lanvebex.enovia.e6wv2.foundation.db.JPOUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.MqlUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpandData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Range;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Sort;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.SortDirection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.SortType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Sortdata;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.enovia.e6wv2.foundation.util.StringUtil;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.program.Assessment;
import com.calnera.apps.program.ProgramCentralConstants;

import jakarta.servlet.http.HttpServletRequest;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Foundation Services for Assessment.
 * 
 */
public class AssessmentService implements ServiceConstants {

    private static final String TAG = ">>> ASSESSMENT (SVC):  ";

    private static final String REGISTERED_SUITE = "ProgramCentral";

    private static final String PARAMETER_ALL = "allAssessments";

    public static final String PARAMETER_STATE = "state";
    private static final String CONTEXT_RELDATA = "context";

    /**
     * This id comes from the referenced input relationship field rather from the
     * passed in object id
     */
    public static final String CONTEXT_ID = "contextId";

    private static final String FIELD_SERVICE = "serviceId";
    private static final String ENOVIA_SERVICE = "3dspace";
    private static final String FIELD_READACCESS = "readAccess";
    private static final String RELATIONSHIP_PROJECT_ASSESSMENT = "Project Assessment";

    protected static final String STATE_ASSESSMENT_EXISTS = "Exists";
    protected static final String STATE_ASSESSMENT_COMPLETE = "Complete";

    protected static final String PARAMETER_CONTEXTID = "contextId";

    /**
     * Gets the stateList.
     * 
     * @return the stateList
     */
    static StringList _getAssessmentStates() {
        // These are the only state names accepted for the Assessment state filter. Any other name
        // passed in the state argument is dropped.
        StringList stateList = new StringList(2);
        stateList.add(STATE_ASSESSMENT_EXISTS);
        stateList.add(STATE_ASSESSMENT_COMPLETE);
        return stateList;
    }

    /**
     * Evaluated on the object itself and read back as "TRUE" or "FALSE".
     */
    protected static final Select SELECTABLE_HAS_MODIFY_ACCESS = new Select(null, "current.access[modify]", null, null,
            false);

    /**
     * Evaluated on the object on the from side of Project Assessment. For an Assessment, that is
     * its context.
     */
    protected static final Select SELECTABLE_HAS_MODIFY_ACCESS_ON_CONTEXT = new Select(null,
            "to[Project Assessment].from.current.access[modify]", null, null, false);

    /**
     * Get a list of the Assessments for a context
     * 
     * @param context the E-Matrix context associated with the request
     * @param args    Contract request package (input)
     * @return a Datacollections of Dataobjects
     * @throws FoundationException the foundation exception
     * @throws Exception           the exception
     */
    public static Datacollections getAssessments(Context context, String[] args)
            throws FoundationException, FrameworkException, Exception {
        ServiceParameters data = JPOUtil.unpackArgs(args);
        // allAssessments must equal "TRUE", ignoring case, to return every Assessment. A missing
        // or other value keeps only the latest per context.
        return getAssessments(context, data, !"TRUE".equalsIgnoreCase((String) data.getServiceArgs().get(PARAMETER_ALL)), null);
    }

    /**
     * This will retrieve the Assessments information for one or more Tasks.
     * 
     * 
     * @param context  the E-Matrix context associated with the request
     * @param data     the data
     * @param flag     use latest Assessment only
     * @param proxies  context objects to use instead of the request's datacollection
     * @return a Datacollection of Dataobjects from getAssessment
     * @throws FoundationException the foundation exception
     * @throws Exception           the exception
     */
    @SuppressWarnings("unchecked")
    private static Datacollections getAssessments(Context context, ServiceParameters data, boolean flag,
            Datacollection proxies) throws FoundationException, Exception {

        Datacollection dc = data.getDatacollection();

        // When proxies are given, they fully replace the request's datacollection as the objects
        // to expand from.
        if (proxies != null) {
            dc = proxies;
        }

        List<Selectable> select = data.getSelects();
        String state = (String) data.getServiceArgs().get(PARAMETER_STATE);
        String where = "";
        // A null or empty state argument means no state filter. Only states named in
        // _getAssessmentStates() survive getStateWhereClause.
        if (state != null && !(state.isEmpty())) {
            where = getStateWhereClause(context, "", state, _getAssessmentStates());
        }
        ExpandData ed = new ExpandData();
        ed.setGetTo(false);
        ed.setGetFrom(true);
        // Follows Project Assessment one level outward from each context, so each returned
        // collection holds the Assessments of one context object.
        ed.setRelationshipPattern(Assessment.RELATIONSHIP_PROJECT_ASSESSMENT);
        ed.setRecurseLevels("1");
        ed.setObjectWhere(where);
        Datacollections dcs = ObjectUtil.expand(context, dc, ed, select);

        // Sorts each context's Assessments newest first, by assessment date and then by originated
        // date as the tie breaker. Only the first entry is then kept. A context with no
        // Assessments keeps its empty collection.
        if (flag) { // Filter Assessment to get the latest Assessment only
            List<Sort> sortItems = new ArrayList<Sort>(2);
            Sort s1 = Sortdata.newSortItem("assessmentdate.transient", SortType.INTEGER, SortDirection.DESCENDING,
                    ExpressionType.BUS);
            Sort s2 = Sortdata.newSortItem("originateddate.transient", SortType.INTEGER, SortDirection.DESCENDING,
                    ExpressionType.BUS);
            sortItems.add(s1);
            sortItems.add(s2);
            Sortdata.sortDataobjects(dcs, sortItems);

            List<Datacollection> dcls = dcs.getDatacollections();
            for (Datacollection dcl : dcls) {
                if (!dcl.getDataobjects().isEmpty()) {
                    Dataobject d = dcl.getDataobjects().get(0);
                    dcl.getDataobjects().clear();
                    dcl.getDataobjects().add(d);
                }
            }
        }

        return dcs;
    }

    /**
     * Gets the assessment details for the objects passed in ServiceParameters.
     * 
     * @param context the E-Matrix context associated with the request
     * @param data    Contract request package (input)
     * @return a Datacollection of Dataobjects from getAssessment
     * @throws FoundationException the foundation exception
     * @throws FrameworkException the framework exception
     * @throws Exception           the exception
     */
    public static Datacollection getAssessmentsDetails(Context context, ServiceParameters data)
            throws FoundationException, FrameworkException, Exception {
        Datacollection dc = null;
        ArgMap rdmap = data.getServiceArgs();
        boolean useLatestOnly = !"TRUE".equalsIgnoreCase((String) rdmap.get(PARAMETER_ALL));

        String proxyId = null;
        // A contextId service argument takes priority over the objects in the request. Its
        // Assessments are appended to the request's datacollection, which must therefore be
        // present.
        proxyId = (String) rdmap.get(CONTEXT_ID);
        dc = data.getDatacollection();

        if (proxyId != null) {

            Datacollection proxies = new Datacollection();
            Dataobject d = new Dataobject();
            d.setId(proxyId);
            proxies.getDataobjects().add(d);

            Datacollections proxy = getAssessments(context, data, useLatestOnly, proxies);

            if (proxy != null && !(proxy.getDatacollections().isEmpty())) {
                for (Datacollection a : proxy.getDatacollections()) {
                    dc.getDataobjects().addAll(a.getDataobjects());
                }
            }

        } else if ((dc != null) && !(dc.getDataobjects().isEmpty())) {

            // Request objects that are not Assessment types or their derivatives are dropped from
            // the result.
            dc = getSpecifiedObjects(context, data, dc, ProgramCentralConstants.TYPE_ASSESSMENT);

        } else {
            // With no contextId and no request objects, the result covers the Assessments of every
            // Project Space that the current person is a Member of. Those projects must be in
            // Create, Assign, Active or Review.
            Datacollection proxies = new Datacollection();
            // get all assessments from my projects
            String where = "";
            StringBuffer states = new StringBuffer();
            states.append("Create");
            states.append(",");
            states.append("Assign");
            states.append(",");
            states.append("Active");
            states.append(",");
            states.append("Review");
            where = getStateWhereClause(context, where, states.toString(), ProjectSpace._getProjectStates());

            ExpandData ed = new ExpandData();
            ed.setRelationshipPattern(DomainConstants.RELATIONSHIP_MEMBER);
            ed.setLimit((short) 0L);
            ed.setRecurseToLevel(BigDecimal.valueOf(1L));
            ed.setGetFrom(false);
            ed.setGetTo(true);
            ed.setTypePattern(DomainConstants.TYPE_PROJECT_SPACE);
            ed.setObjectWhere(where);

            Dataobject d = new Dataobject();

            try {
                // The person is addressed by physical id. Any failure to read it becomes a
                // FoundationException carrying the original message.
                d.setId(PersonUtil.getPersonObject(context).getInfo(context, "physicalid"));
            } catch (Exception e) {
                e.printStackTrace();
                throw new FoundationException(e.getMessage());
            }

            List<Selectable> select = new ArrayList<Selectable>(1);
            select.add(ServiceConstants.SELECTABLE_OBJECTID);

            // Only the object id is selected, because these projects serve just as the starting
            // points for the Assessment expand.
            Datacollection myProjects = ObjectUtil.expand(context, d, ed, select);
            proxies = myProjects;

            Datacollections proxy = getAssessments(context, data, useLatestOnly, proxies);

            if (dc == null) {
                dc = new Datacollection();
            }

            if (proxy != null && !(proxy.getDatacollections().isEmpty())) {
                for (Datacollection a : proxy.getDatacollections()) {
                    // Results from all projects are merged into one flat collection, so the
                    // grouping by context is lost.
                    dc.getDataobjects().addAll(a.getDataobjects());
                }
            }

        }

        return dc;
    }

    /**
     * This routine will take in a DataCollection and separate the dataobjects that
     * match the specified object type from those that don't. A string is
     * constructed with the IDs of the invalid objects.
     *
     * @param context    the eMatrix <code>Context</code> object
     * @param data       the data
     * @param dataobject the dataobject
     * @param type       the type whose derivatives are kept
     * @return the dataobjects matching the specified type
     * @throws FoundationException
     * @throws MatrixException
     */
    public static Datacollection getSpecifiedObjects(Context context, ServiceParameters data, Datacollection dataobject,
            String type) throws FoundationException, MatrixException {

        // Fills in the type of each object first. Without this, getType() could be empty and every
        // object would be filtered out.
        ServiceUtil.getObjectInfo(context, dataobject, data.getSelects());

        List<String> derivativeList = ObjectUtil.getTypeDerivatives(context, type);

        StringBuffer errorIds = new StringBuffer();
        Datacollection goodIds = new Datacollection();
        for (Dataobject d : dataobject.getDataobjects()) {
            // The check uses the derivative list, so subtypes of the requested type are kept as
            // well.
            if (!derivativeList.contains(d.getType())) {
                if (errorIds.length() > 0) {
                    errorIds.append(",");
                }
                errorIds.append(d.getId());
            } else
                goodIds.getDataobjects().add(d);
        }

        if (errorIds.length() > 0) {
            errorIds.insert(0, "Invalid ids specified: ");
        }

        return goodIds;
    }

    /**
     * Constructs a where clause using the states passed.
     * 
     * @param context the eMatrix <code>Context</code> object
     * @param where   initial where
     * @param pframe  passed parameter frame
     * @param stateList state list to be used
     * @return where clause
     */
    protected static String getStateWhereClause(Context context, String where, String pframe, StringList stateList) {
        String refinedNames = new String();
        StringBuffer whereBuf = new StringBuffer(100);

        // splitting the frame of filter to get the valid states from the frame of
        // filters passed
        List<String> validStates = new ArrayList<String>();

        // "all", ignoring case, disables state filtering entirely, and the incoming where is not
        // returned either.
        if ("all".equalsIgnoreCase(pframe))
            return whereBuf.toString();
        else {
            try {
                // If splitting fails, the error is only printed and validStates stays empty, so no
                // state clause is built.
                validStates = StringUtil.splitString(pframe, ",");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // With a stateList, unknown names are filtered out in their given order. For example,
        // "Exists,Bogus" yields (current == "Exists").
        if (stateList != null) {
            List<String> knownStates = new ArrayList<String>();
            for (String state : validStates) {
                if (stateList.contains(state)) {
                    knownStates.add(state);
                }
            }
            validStates = knownStates;
        }

        // The states are OR-ed inside one pair of brackets. For example, Exists and Complete give
        // (current == "Exists" || current == "Complete").
        if (!validStates.isEmpty()) {

            whereBuf.append("(");

            Iterator<String> itr = validStates.iterator();
            while (itr.hasNext()) {
                String state = itr.next();
                whereBuf.append("current == \"");
                whereBuf.append(state);
                whereBuf.append("\"");
                if (itr.hasNext()) {
                    whereBuf.append(" || ");
                }
            }
            whereBuf.append(")");
        }

        if ("()".equalsIgnoreCase(refinedNames.toString())) {
            whereBuf.insert(0, where);
        } else if (!where.isEmpty()) {
            whereBuf.insert(0, " && ");
            whereBuf.insert(0, where);
        }

        return whereBuf.toString();
    }

    /**
     * Update the Assessments provided in the ServiceParameters parameter
     * <p>
     * if(UpdateAction == Create) this method will create a new Assessment.
     * Requirements:
     * <ul>
     * <li>Data fields "title" and "assessmentDate" must be populated</li>
     * <li>The parent of the incoming objectd ID must be the context of the
     * Assessment or the data field "contextId" must be passed in as the context
     * ID.</li>
     * </ul>
     * </p>
     * 
     *
     * @param context the E-Matrix context associated with the request
     * @param args    Contract request package (input)
     * @return a Datacollection of Dataobjects from createAssessment
     * @throws Exception the exception
     */
    public static Datacollection updateAssessments(Context context, String[] args) throws Exception {
        ServiceParameters data = JPOUtil.unpackArgs(args);
        return updateAssessments(context, data);
    }

    /**
     * Update the Assessments provided in the ServiceParameters parameter
     * <p>
     * if(UpdateAction == Create) this method will create a new Assessment.
     * Requirements:
     * <ul>
     * <li>Data fields "title" and "assessmentDate" must be populated</li>
     * <li>The parent of the incoming objectd ID must be the context of the
     * Assessment or the data field "contextId" must be passed in as the context
     * ID.</li>
     * </ul>
     * </p>
     * 
     * @param context the E-Matrix context associated with the request
     * @param data    Contract request package (input)
     * @return a Datacollection of Dataobjects from createAssessment
     * @throws Exception the exception
     */
    public static Datacollection updateAssessments(Context context, ServiceParameters data) throws Exception {
        Datacollection retval = data.getDatacollection();
        HttpServletRequest request = ServiceResource.toJakarta(data.getHttpRequest());

        String assessDate = null;
        String type = "Assessment"; // default type
        String oid = null;
        String proxyId = null;
        UpdateActions actions = null;

        // Objects are processed in request order. CREATE and MODIFY share the same update map
        // built from the autosave fields. Other actions besides DELETE are ignored.
        for (Dataobject d : retval.getDataobjects()) {
            actions = d.getUpdateAction();
            if (UpdateActions.CREATE.equals(actions) || UpdateActions.MODIFY.equals(actions)) {
                oid = d.getId();
                Map<String, String> updateEntries = new HashMap<String, String>(15);
                ServiceDataFunctions.fillUpdates(context, d, data.getAutosaveFields(), updateEntries);
                if (UpdateActions.CREATE.equals(actions)) {
                    assessDate = DataelementMapAdapter.getDataelementValue(d, "assessmentDate");
                    String assessTitle = DataelementMapAdapter.getDataelementValue(d, "title");
                    // Validate the input Args
                    if (StringUtil.isNullOrEmpty(assessDate) || StringUtil.isNullOrEmpty(assessTitle)) {
                        String message = String.format("%s", "Title and Asessment date are mandatory");
                        throw new FoundationException(message);
                    }

                    if (!StringUtil.isNullOrEmpty(assessTitle)) {
                        // The title must pass the object name rules before anything is written.
                        ObjectEditUtil.checkNameRules(context, assessTitle);
                    }

                    // Context resolution order on create: the parent object, then a contextId data
                    // element, which overrides the parent, then the RiskContext lookup.
                    proxyId = (d.getParent() != null) ? d.getParent().getId() : null;

                    // make sure we check for the input relationship field definition "contextId"
                    // prior to attempting to find a context object
                    String ownerId = DataelementMapAdapter.getDataelementValue(d, CONTEXT_ID);
                    if (!StringUtil.isNullOrEmpty(ownerId)) {
                        proxyId = ownerId;
                    }

                    // No context id from the parent or the input, so ask the risk context
                    if (StringUtil.isNullOrEmpty(proxyId)) {
                        proxyId = getContextId(context, request, d, actions);
                        // The resolved id is written back to the object so that later processing
                        // sees the context actually used.
                        DataelementMapAdapter.setDataelementValue(d, CONTEXT_ID, proxyId);
                    }

                    // The name is passed as null. The new id replaces the incoming id on the
                    // returned object.
                    oid = createAssessment(context, proxyId, null, type, updateEntries);
                    d.setId(oid);
                } else {
                    modifyAssessment(context, oid, updateEntries);
                }
            } else if (UpdateActions.DELETE.equals(actions)) {
                oid = d.getId();
                deleteAssessment(context, oid);
                // Cleared so that a deleted id is not reused by a later iteration.
                oid = null;
            }
        }

        // This runs once after all creates, modifies and deletes, so the returned objects reflect
        // their final saved state.
        ServiceSave.getUpdatedObjects(context, data.getServiceReferenceName(), data);
        return retval;
    }

    public static String getContextId(Context context, HttpServletRequest request, Dataobject object, UpdateActions actions)
            throws FoundationException, FrameworkException {
        String contextId = "";
        try {
            // RiskContext is reached only by reflection. Any failure to load or call it is
            // reported as a FoundationUserException.
            Class proxyClass = Class.forName("com.lanvebex.enovia.risk.RiskContext");

            Object proxy = proxyClass.getConstructor().newInstance();
            Method method = proxyClass.getDeclaredMethod("getContextId", new Class[] { Context.class, HttpServletRequest.class,
                    Dataobject.class, UpdateActions.class });
            Object object1 = method.invoke(proxy, context, request, object, actions);

            // A null result leaves the context id as an empty string.
            if (object1 != null) {
                contextId = object1.toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
            String msg = PropertyUtil.getTranslatedValue(context, REGISTERED_SUITE, "emxProjectService.Error.NoSimpleTask2",
                    context.getLocale());
            String message = e.getMessage();
            // Reflective calls wrap the callee's exception as the cause. If that cause is a
            // FoundationException containing the NoSimpleTask2 text, the translated text is shown
            // instead of the raw message.
            if ((e.getCause() != null) && e.getCause() instanceof FoundationException
                    && e.getCause().toString().contains(msg)) {
                message = msg;
            }
            throw new FoundationUserException(message);
        }
        return contextId;
    }

    /**
     * Creates the Assessment.
     * 
     * @param context
     * @param proxyId
     * @param name
     * @param type
     * @param updateEntries
     * @return String
     * @throws Exception
     */
    private static String createAssessment(Context context, String proxyId, String name, String type,
            Map<String, String> updateEntries) throws Exception {
        // Verify that this Context can have an Assessment object created on it
        List<Selectable> select = new ArrayList<Selectable>(2);
        select.add(SELECTABLE_CURRENT);
        select.add(SELECTABLE_HAS_MODIFY_ACCESS);

        // The context must be modifiable and must not be in Cancel, Complete or Archive state.
        // Otherwise no Assessment is created.
        Dataobject context_object = ObjectUtil.print(context, proxyId, null, select);
        String state = DataelementMapAdapter.getDataelementValue(context_object, SELECT_CURRENT.getName());
        String canModify = DataelementMapAdapter.getDataelementValue(context_object,
                SELECTABLE_HAS_MODIFY_ACCESS.getName());

        if ("FALSE".equalsIgnoreCase(canModify) || "Cancel".equalsIgnoreCase(state)
                || "Complete".equalsIgnoreCase(state)
                || "Archive".equalsIgnoreCase(state)) {
            String message = PropertyUtil.getTranslatedValue(context, REGISTERED_SUITE,
                    "emxAssessmentService.Error.NoContextAccess", context.getLocale());
            throw new FoundationUserException(message);
        }

        String oid = null;
        ProjectSpace ps = new ProjectSpace(proxyId);
        Assessment a = new Assessment();
        // The Assessment is created and connected under the context first. The remaining
        // attributes are applied only after an id is returned.
        oid = a.create(context, name, type, ps);

        if (oid != null) {
            // Update the Assessment with the additional properties from the Data object
            ObjectEditUtil.modify(context, oid, updateEntries, false);
        }

        return oid;
    }

    /**
     * Modify the assessment.
     * 
     * @param context              the eMatrix <code>Context</code> object
     * @param assessmentId         oid of the assessment
     * @param assessmentAttributes assessment attributes
     * @throws FoundationException the foundation exception
     */
    private static void modifyAssessment(Context context, String assessmentId, Map<String, String> assessmentAttributes)
            throws FoundationException {
        List<Selectable> select = new ArrayList<Selectable>(2);
        select.add(ServiceConstants.SELECTABLE_OWNER);
        select.add(SELECTABLE_HAS_MODIFY_ACCESS);
        select.add(SELECTABLE_HAS_MODIFY_ACCESS_ON_CONTEXT);
        Select selectContextState = new Select(null, "to[Project Assessment].from.current", null, null, false);
        select.add(selectContextState);

        Dataobject assessment_object = ObjectUtil.print(context, assessmentId, null, select);
        String contextState = DataelementMapAdapter.getDataelementValue(assessment_object,
                selectContextState.getName());
        String owner = DataelementMapAdapter.getDataelementValue(assessment_object, ServiceConstants.SELECTABLE_OWNER.getName());
        String canModifyAssessment = DataelementMapAdapter.getDataelementValue(assessment_object,
                SELECTABLE_HAS_MODIFY_ACCESS.getName());
        String canModifyContext = DataelementMapAdapter.getDataelementValue(assessment_object,
                SELECTABLE_HAS_MODIFY_ACCESS_ON_CONTEXT.getName());

        if ("FALSE".equalsIgnoreCase(canModifyContext) || "Cancel".equalsIgnoreCase(contextState)
                || "Complete".equalsIgnoreCase(contextState)
                || "Archive".equalsIgnoreCase(contextState)) {
            String message = PropertyUtil.getTranslatedValue(context, REGISTERED_SUITE,
                    "emxAssessmentService.Error.NoContextAccess", context.getLocale());
            throw new FoundationUserException(message);
        }

        // Modify access on the Assessment itself is checked separately from access on its context,
        // so the two failures give different messages.
        if ("FALSE".equalsIgnoreCase(canModifyAssessment)) {
            String message = PropertyUtil.getTranslatedValue(context, REGISTERED_SUITE,
                    "emxAssessmentService.Error.NoModifyAccess", context.getLocale());
            throw new FoundationUserException(message);
        }

        // An empty or null attribute map skips the write.
        if (assessmentAttributes != null && !(assessmentAttributes.isEmpty())) {
            ObjectEditUtil.modify(context, assessmentId, assessmentAttributes, false);
        }
    }

    /**
     * Deletes the Assessment.
     * 
     * @param context      the eMatrix <code>Context</code> object
     * @param assessmentId oid of a Assessment
     * @throws FoundationException the foundation exception
     */
    private static void deleteAssessment(Context context, String assessmentId) throws FoundationException {
        // Start time for the debug timing line written after a successful delete.
        long startTime = System.currentTimeMillis();

        try {
            Assessment ae = new Assessment(assessmentId);
            ae.deleteObject(context);
            FoundationUtil.debug(String.format("%s%s ...\t", TAG, "deleteAssessment"), startTime);
        } catch (Exception e) {
            // Every delete failure is reported as a no-delete-access user error. The original
            // message, or an empty string, is kept as the detail.
            String detail = (e.getMessage() != null) ? e.getMessage() : "";
            String message = PropertyUtil.getTranslatedValue(context, REGISTERED_SUITE,
                    "emxAssessmentService.Error.NoDeleteAccess", context.getLocale());
            throw new FoundationUserException(message, detail);
        }
    }

    /**
     * This routine will return a Range object associated with the specified
     * attribute.
     *
     * @param eContext the eMatrix <code>Context</code> object
     * @param args     holds parameter attribute name
     * @return A Range object containing attribute properties from getAttributeRange
     * @throws FoundationException the foundation exception
     */

    public static Range getAttributeRange(Context eContext, String[] args) throws FoundationException {
        ServiceParameters data = JPOUtil.unpackArgs(args);
        String attribute = (String) data.getJpoArgs().get("attribute");
        return PropertyUtil.getAttributeRange(eContext, attribute);
    }

    /**
     * This routine will return a Range object with all policy states of the
     * specified type.
     *
     * @param eContext the eMatrix <code>Context</code> object
     * @param args                                  holds parameter type name
     * @return A Range object containing type properties from getAllPolicyStates
     * @throws FoundationException the foundation exception
     */
    public static Range getAllPolicyStates(Context eContext, String[] args) throws FoundationException {
        ServiceParameters data = JPOUtil.unpackArgs(args);
        String targetType = (String) data.getJpoArgs().get("type");
        return ServiceUtil.getAllPolicyStates(eContext, targetType);
    }

    /**
     * This routine will return a Range object containing all valid policies names
     * for the requested type.
     *
     * @param eContext the eMatrix <code>Context</code> object
     * @param args                                  Package
     * @return A range object with all valid policies for a type getPolicies
     * @throws FoundationException the foundation exception
     */

    public static Range getPolicies(Context eContext, String[] args) throws FoundationException {
        ServiceParameters data = JPOUtil.unpackArgs(args);
        String targetType = (String) data.getJpoArgs().get("type");
        return ServiceUtil.getPolicies(eContext, targetType);
    }

    /**
     * This routine will return the Context for an Assessment object by following
     * the "Project Assessment" relationship.
     * 
     * @return Datacollections of context for an Assessment
     * @param data {@link ServiceParameters}
     * @throws FoundationException the foundation exception
     */
    public static Datacollections getContext(Context eContext, ServiceParameters data) throws FoundationException {

        Datacollection dc = data.getDatacollection();
        List<Selectable> select = data.getSelects();

        List<Selectable> combined = new ArrayList<Selectable>(15);
        combined.addAll(select);

        ExpandData ed = new ExpandData();
        ed.setGetTo(true);
        ed.setGetFrom(false);
        // Walks Project Assessment backwards, from each Assessment to its context, one level only.
        ed.setRelationshipPattern(RELATIONSHIP_PROJECT_ASSESSMENT);
        ed.setRecurseLevels("1");

        Datacollections dcs = ObjectUtil.expand(eContext, dc, ed, combined);

        for (Datacollection resp : dcs.getDatacollections()) {
            for (Dataobject cops : resp.getDataobjects()) {
                // Objects without a service are marked as 3dspace objects. Every returned context
                // is flagged readable.
                if (cops.getService() == null) {
                    DataelementMapAdapter.setDataelementValue(cops, FIELD_SERVICE, ENOVIA_SERVICE);
                }
                DataelementMapAdapter.setDataelementValue(cops, FIELD_READACCESS, "TRUE");
            }
        }
        return dcs;
    }

    /**
     * Translate the Owner information in RelatedData to Assessment Datamodel.
     * 
     * @param context the context
     * @param object  the Assessment to translate
     * @param map     update map for the request
     * @param data    ServiceParameters passed to the service
     * @throws FoundationException
     */
    @SuppressWarnings("unchecked")
    public static void changeOwner(Context context, Dataobject object, Map<String, String> map, ServiceParameters data)
            throws FoundationException {
        RelateddataMap relatedata = (RelateddataMap) object.getRelateddata();
        if ((relatedata != null) && !relatedata.isEmpty()) {
            // Only the first ownerInfo entry is used, and only when its action is CONNECT. Its
            // name becomes the new owner.
            if ((relatedata.get("ownerInfo") != null) && ((ArrayList<Dataobject>) relatedata.get("ownerInfo")).size() > 0) {
                Dataobject doo = ((ArrayList<Dataobject>) relatedata.get("ownerInfo")).get(0);
                UpdateActions ua = doo.getUpdateAction();
                if (UpdateActions.CONNECT.equals(ua)) {
                    map.put("owner", DataelementMapAdapter.getDataelementValue(doo, "name"));
                    // Make sure object.RelatedData.ownerInfo is also in the include, so the
                    // relationship between the Assessment and the new owner is processed by the
                    // framework code
                    String include = (String) data.getServiceArgs().get("$include");
                    // With no $include, the default is "none" plus the non-updateable related
                    // data. For example, entries a and b give "none,a,b,ownerInfo".
                    if (include == null) {
                        include = "none," + StringUtil.join(data.getNonUpdateableRelateddataEntries(), ",");
                    }
                    // ownerInfo is appended on every call, even if it is already present.
                    String newInclude = include + "," + "ownerInfo";
                    data.getServiceArgs().put("$include", newInclude);
                }
            }
        }
    }

    /**
     * Gets the assessment status range for 'spiderChart'.
     * 
     * @param context the E-Matrix context associated with the request
     * @param data    Contract request package (input)
     * @return a Range consisting of Assessment status
     * @throws FoundationException the foundation exception
     * @throws FrameworkException the framework exception
     */
    public static Range getAssessmentStatusRange(Context context, ServiceParameters data)
            throws FoundationException, FrameworkException {
        String LANGUAGE = context.getLocale().getLanguage();
        Range publicationRange = new Range();

        // The labels are matched to the values below by position, so both lists must keep the same
        // order and length. The "cost" value is paired with the Finance label.
        String assessmentStatusNLS[] = {

                EnoviaResourceBundle.getProperty(context, REGISTERED_SUITE, "emxProgramCentral.Common.Assessment", LANGUAGE),
                EnoviaResourceBundle.getProperty(context, REGISTERED_SUITE, "emxProgramCentral.Common.Scope", LANGUAGE),
                EnoviaResourceBundle.getProperty(context, REGISTERED_SUITE, "emxProgramCentral.Common.Schedule", LANGUAGE),
                EnoviaResourceBundle.getProperty(context, REGISTERED_SUITE, "emxProgramCentral.Common.Finance", LANGUAGE),
                EnoviaResourceBundle.getProperty(context, REGISTERED_SUITE, "emxProgramCentral.Common.Quality", LANGUAGE),
                EnoviaResourceBundle.getProperty(context, REGISTERED_SUITE, "emxProgramCentral.Common.Resource", LANGUAGE),
                EnoviaResourceBundle.getProperty(context, REGISTERED_SUITE, "emxProgramCentral.Common.Communication", LANGUAGE),
                EnoviaResourceBundle.getProperty(context, REGISTERED_SUITE, "emxProgramCentral.Common.Risk", LANGUAGE),
                EnoviaResourceBundle.getProperty(context, REGISTERED_SUITE, "emxProgramCentral.Common.Procurement", LANGUAGE),
                EnoviaResourceBundle.getProperty(context, REGISTERED_SUITE, "emxProgramCentral.Common.Stakeholders", LANGUAGE) };

        StringList assessmentStatusAttrValues = new StringList();
        assessmentStatusAttrValues.add("assessment");
        assessmentStatusAttrValues.add("scope");
        assessmentStatusAttrValues.add("schedule");
        assessmentStatusAttrValues.add("cost");
        assessmentStatusAttrValues.add("quality");
        assessmentStatusAttrValues.add("resource");
        assessmentStatusAttrValues.add("communication");
        assessmentStatusAttrValues.add("risk");
        assessmentStatusAttrValues.add("procurement");
        assessmentStatusAttrValues.add("stakeholders");

        Range.Item currItem = null;
        int itemCount = assessmentStatusAttrValues.size();
        for (int i = 0; i < itemCount; i++) {
            String value = (String) assessmentStatusAttrValues.get(i);
            currItem = new Range.Item();
            publicationRange.getItem().add(currItem);
            currItem.setValue(value);
            currItem.setDisplay(assessmentStatusNLS[i]);
        }
        return publicationRange;
    }

    /**
     * This routine will return the Range for spiderChart Resolution Point
     * value, built from the "Assessment Status" attribute range.
     * 
     * @return Range for spiderChart Resolution Point
     * @param context the eMatrix <code>Context</code> object
     * @param data    {@link ServiceParameters} holding the optional sort order
     * @throws FoundationException the foundation exception
     * @throws FrameworkException the framework exception
     */
    public static Range getStatusResolutionPointForSpiderChart(Context context, ServiceParameters data)
            throws FoundationException, FrameworkException {

        // The optional sort argument fixes the leading order of the items. Range values not
        // already named are appended after it.
        String sampleStates = (String) data.getJpoArgs().get("sort");
        List<String> validStates = new ArrayList<String>();

        if (sampleStates != null && !sampleStates.isEmpty()) {
            validStates = StringUtil.splitString(sampleStates, ",");
        }

        Range range = new Range();
        String states = "";

        // This reads the range of the Assessment Status attribute as a single string joined by
        // VALUE_SEPARATOR.
        states = MqlUtil.mqlCommand(context, "$1 attribute $2 select $3 dump $4", new String[] { "print", "Assessment Status",
                "range", ServiceConstants.VALUE_SEPARATOR });

        List<String> lstStates = new ArrayList<>();
        if (!states.isEmpty())
            lstStates = StringUtil.splitString(states, ServiceConstants.VALUE_SEPARATOR);

        // collect the attribute range values, dropping the "= " prefix
        if (lstStates != null && !lstStates.isEmpty()) {
            for (String state : lstStates) {
                // Range entries come back with a "= " prefix, which is stripped so they compare
                // equal to the sort names.
                if (state.startsWith("= "))
                    state = state.substring(2);
                if (!validStates.contains(state))
                    validStates.add(state);
            }
        }
        // Add All valid states to Range Item
        if (validStates != null && !validStates.isEmpty()) {
            // The display is a 1-based position counted over the kept items only. For example,
            // sort "High,Low" and range Low and Mid give High 1, Low 2, Mid 3.
            int index = 1;
            for (String validState : validStates) {
                // "---" entries get no item and do not consume a position number.
                if (!"---".equalsIgnoreCase(validState)) {
                    Range.Item item = new Range.Item();
                    range.getItem().add(item);
                    item.setValue(validState);
                    item.setDisplay("" + index);
                    index++;
                }
            }
        }
        return range;
    }

    /**
     * Gets the related assessments from a proxy context ID. This method returns a
     * list of Assessment based on the passed proxy context id.
     * 
     * @param context the E-Matrix <code>Context</code> object
     * @param data    a package pointing to the ID of a proxy context object
     * @return Datacollections of Assessments in a given proxy context object
     * @throws FoundationException
     */
    public static Datacollections getRelatedAssessments(Context context, ServiceParameters data) throws Exception {
        HttpServletRequest request = ServiceResource.toJakarta(data.getHttpRequest());
        // Only the first request object is used as the context, and at least one object must be
        // present.
        Dataobject dobj = data.getDatacollection().getDataobjects().get(0);
        String proxyId = dobj.getId();

        // Forces $indexBasedImages to FALSE for this request before the Assessments are read.
        data.getServiceArgs().put("$indexBasedImages", "FALSE");
        // Does the caller want all the Assessments, or just the most recent (latest)
        // value?
        String option = (String) data.getServiceArgs().get(PARAMETER_ALL);
        // This is the reverse default of getAssessments(String[]). Only an explicit "FALSE",
        // ignoring case, keeps the latest. A missing parameter returns all Assessments.
        boolean useLatestOnly = "FALSE".equalsIgnoreCase(option);

        Datacollections dcs = new Datacollections();

        if (isForeignId(context, proxyId)) { // This could be a Proxy object
            Dataobject pc = getProxyContext(context, request, proxyId, null, false);
            // A foreign id with no matching Assessment context yields an empty result instead of
            // an error.
            if (pc.getId() == null) {
                return dcs; // Not a Proxy Risk Context that supports Assessments
            }
            proxyId = pc.getId();
        }

        DomainObject proxy = DomainObject.newInstance(context, proxyId);

        // The context object must exist before any Assessments are looked up on it.
        if (!proxy.exists(context)) {
            // We need legitimate Context to do any work below
            String message = PropertyUtil.getTranslatedValue(context, REGISTERED_SUITE,
                    "emxProjectService.Error.MissingContext", context.getLocale());
            throw new FoundationUserException(message);
        }
        Datacollection proxies = new Datacollection();
        Dataobject d = new Dataobject();
        d.setId(proxyId);
        proxies.getDataobjects().add(d);

        dcs = getAssessments(context, data, useLatestOnly, proxies);
        return dcs;
    }

    public static boolean isForeignId(Context context, String id) {
        boolean isProxy = false;
        if (id != null) {
            // An id counts as foreign when it is longer than 32 characters or contains "uuid". For
            // example, a 33-character id qualifies. A null id never does.
            isProxy = (id.length() > 32 || id.contains("uuid"));
        }
        return isProxy;
    }

    public static Dataobject getProxyContext(Context context, HttpServletRequest request, String proxyId, Dataobject data,
            boolean deeper) throws FoundationException {
        Dataobject dobj = new Dataobject();
        try {
            // RiskContext is loaded by name. Any failure is only printed and does not stop the
            // caller.
            Class proxyClass = Class.forName("com.lanvebex.enovia.risk.RiskContext");
            Object proxy = proxyClass.getConstructor().newInstance();
            Method method = proxyClass.getDeclaredMethod("getProxyContext", new Class[] { Context.class, HttpServletRequest.class,
                    String.class, Dataobject.class, boolean.class });
            Object object1 = method.invoke(proxy, context, request, proxyId, data, deeper);

            if (object1 instanceof Dataobject) {
                dobj = (Dataobject) object1;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return dobj;
    }
}
