/*
 * Implements the complaint ticket service. It creates tickets together with their event and
 * product or model links, transfers ownership and passes it on to dependent objects, and promotes
 * tickets between the Create, InProcess, Closed and Invalid states. It also manages team assignees
 * and route approvers, converts a ticket to another type, and reads or sets organization data.
 * Sibling services (event, product evaluation, review route, and this service's own interface) are
 * looked up from component factories on every call rather than held in fields. Most writing
 * methods run their changes in one transaction: they commit at the end, and on any exception they
 * abort and rethrow it wrapped in TicketException. convertComplaintTicket calls
 * createComplaintTicket and promoteComplaintTicket through the looked-up interface while its own
 * transaction is still open.
 */
package com.lanvebex.enovia.lsa.ticket.services.impl;

import com.lanvebex.enovia.lsa.Helper;
import com.lanvebex.enovia.lsa.LSAException;
import com.lanvebex.enovia.lsa.QueryUtil;
import com.lanvebex.enovia.lsa.SecurityContextUtil;
import com.lanvebex.enovia.lsa.componentframework.AbstractService;
import com.lanvebex.enovia.lsa.componentframework.Component;
import com.lanvebex.enovia.lsa.componentframework.ComponentException;
import com.lanvebex.enovia.lsa.componentframework.ComponentFactory;
import com.lanvebex.enovia.lsa.services.ReviewRouteService;
import com.lanvebex.enovia.lsa.ticket.TicketConstants;
import com.lanvebex.enovia.lsa.ticket.TicketException;
import com.lanvebex.enovia.lsa.ticket.TicketUtil;
import com.lanvebex.enovia.lsa.ticket.services.ComplaintProductEvaluationService;
import com.lanvebex.enovia.lsa.ticket.services.ComplaintTicketService;
import com.lanvebex.enovia.lsa.ticket.services.EventService;
import com.calnera.apps.common.Company;
import com.calnera.apps.common.Person;
import com.calnera.apps.common.Route;
import com.calnera.apps.domain.DomainAccess;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.productline.ProductLineConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessType;
import matrix.db.Context;
import matrix.db.PolicyItr;
import matrix.util.StringList;

/**
 * Keeps no per-request state in fields. Every method works only from the Context it is given and
 * resolves symbolic schema names such as "type_..." and "relationship_..." itself, so one instance
 * can serve any number of callers.
 */
public class ComplaintTicketServiceImpl extends AbstractService implements ComplaintTicketService {
    final String STRING_RESOURCE =  "ComplaintsStringResource";

    /**
     * Looks up the product evaluation service from the "LSATicketCoreComponent" component each
     * time it is called. A ComponentException is wrapped so that callers only ever deal with
     * TicketException.
     */
    private ComplaintProductEvaluationService getComplaintProductEvaluationService(Context context)
            throws TicketException {
        try {
            Component componentFactory = ComponentFactory.getInstance(context, "LSATicketCoreComponent");
            return (ComplaintProductEvaluationService) componentFactory
                    .getService(ComplaintProductEvaluationService.class);
        } catch (ComponentException e) {
            throw new TicketException(e);
        }
    }

    /**
     * Returns whatever implementation the ticket component registers for this same interface.
     * convertComplaintTicket uses it so that its create and promote steps go through that
     * registered service rather than through a direct call on this instance.
     */
    private ComplaintTicketService getComplaintTicketService(Context context) throws TicketException {
        try {
            Component componentFactory = ComponentFactory.getInstance(context, "LSATicketCoreComponent");
            return (ComplaintTicketService) componentFactory
                    .getService(ComplaintTicketService.class);
        } catch (ComponentException e) {
            throw new TicketException(e);
        }
    }

    /**
     * Returns the event service. createComplaintTicket uses it to build the complaint event, and
     * convertComplaintTicket uses it to read back the events of the new ticket.
     */
    private EventService getEventService(Context context) throws TicketException {
        try {
            Component componentFactory = ComponentFactory.getInstance(context, "LSATicketCoreComponent");
            return (EventService) componentFactory.getService(EventService.class);
        } catch (ComponentException e) {
            throw new TicketException(e);
        }
    }

    /**
     * Unlike the other lookups, this one is static and reads from the "LSACommonCoreComponent"
     * component. Both route approver methods use it to find the review routes that apply to an
     * object's current state.
     */
    private static ReviewRouteService getReviewRouteService(Context context) throws TicketException {
        try {
            Component componentFactory = ComponentFactory.getInstance(context, "LSACommonCoreComponent");
            return (ReviewRouteService) componentFactory
                    .getService(ReviewRouteService.class);
        } catch (ComponentException e) {
            throw new TicketException(e);
        }
    }

    /**
     * Maps the requested target state to the symbolic state name that promoteComplaintTicket
     * compares against literal strings such as "state_Invalid". Any enum constant without a case
     * of its own falls through to the default branch and yields null.
     */
    private String getSymbolicNameState(ChangePolicyState state)
    {
        String symbolicState =null;
        switch(state){
            case CREATE:
                symbolicState =  "state_Create";
                break;


            case INPROCESS:
                symbolicState =  "state_InProcess";
                break;


            case CLOSED:
                symbolicState =  "state_Closed";
                break;


            case INVALID:
                symbolicState =  "state_Invalid";
                break;
            default:
                symbolicState =   null;
        }
        return symbolicState;
    }

    /**
     * Creates a complaint ticket. It first checks that the resolved type has type_COMPLAINTTICKETS
     * among its parents and that the resolved policy is one of that type's policies. Then, in one
     * transaction, it creates the ticket, connects a newly created complaint event to it, and
     * connects that event to the model, and also to the product when a product was given. Returns
     * the new ticket, or throws TicketException with all of its writes rolled back.
     */
    @Override
    public DomainObject createComplaintTicket(Context context, String symbolicType, String symbolicPolicy,
                                              DomainObject model, Map<String, String> attributes, Map<String, String> eventAttributes,
                                              Map<String, String> connectionAttributes) throws TicketException {
        // Argument checks run before any database access, so empty names or a null model fail
        // before a transaction is opened.
        Helper.ensureNotEmpty(symbolicType, "symbolicType");
        Helper.ensureNotEmpty(symbolicPolicy, "symbolicpolicy");
        Helper.ensureNotNull(model, "dmoModel");

        try {
            // Builds the business type from the real type name, which is resolved from the
            // symbolic name, in the context's vault, so that its parents and policies can be
            // checked.
            BusinessType businessTypeObj = new BusinessType(
                    PropertyUtil.getSchemaProperty(context, symbolicType), context.getVault());
            // Only types whose parent list contains the resolved type_COMPLAINTTICKETS name are
            // accepted. Anything else ends in the invalid-type error in the last else branch.
            if (businessTypeObj.getParents(context).contains(
                    PropertyUtil.getSchemaProperty(context, "type_COMPLAINTTICKETS"))) {
                // get the policy names associated with business type obj & check
                // if policy contains the given policy
                StringList listPolicyName = new StringList();
                // Collects the type's policy names as plain strings so they can be compared with
                // the resolved name of the symbolic policy the caller passed in.
                PolicyItr itrPolicy = new PolicyItr(businessTypeObj.getPolicies(context));
                while(itrPolicy.next()){
                    listPolicyName.add(itrPolicy.value().toString());
                }
                if(listPolicyName.contains(PropertyUtil.getSchemaProperty(context, symbolicPolicy))){

                    // The model argument must be a kind of type_Model or type_Products. The check
                    // passes when any value in the returned map is true.
                    Map<String, Boolean> modelTypes = Helper.getTypeKindOf(context, model, "type_Model",
                            "type_Products");
                    // Becomes true only when a product was passed in place of a model. In that
                    // case the event is later connected to both the product and its model.
                    boolean modelProductFlag = false;
                    if (!modelTypes.containsValue(true)) {
                        throw new TicketException(Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Common.InvalidModelError"));
                    }
                    // The transaction starts only after the type, policy and model checks have
                    // passed. Failures before this point throw without any write to roll back.
                    ContextUtil.startTransaction(context, true);

                    try {
                        // The value produced by Helper.autoName for the symbolic type and policy
                        // is passed to DomainObject.newInstance as the new object's identifier.
                        DomainObject complaintTicket = DomainObject.newInstance(context, Helper.autoName(context,
                                symbolicType, symbolicPolicy));
                        Helper.ensureNotNull(complaintTicket, "dmoComplaintTicket");
                        complaintTicket.setAttributeValues(context, attributes);
                        // Placeholder that is replaced by the product when a product was given. It
                        // is connected only when modelProductFlag is true.
                        DomainObject dmoRelProduct = DomainObject.newInstance(context);
                        // When a product was given, its model is found by following MainProduct or
                        // Products one level on the "to" side. Only the first model returned is
                        // used; the product is kept aside and model is switched to point at that
                        // model.
                        if (Helper.getTypeKindOf(context, model, "type_Products").containsValue(true)) {
                            List<Map<String, String>> mapModel = QueryUtil.getRelatedObjects(context, model,
                                    new StringBuffer("relationship_MainProduct")
                                    .append(",")
                                    .append("relationship_Products").toString(),
                                    "type_Model",
                                    Helper.stringList("id", "name", "type", "revision"),
                                    Helper.stringList("id[connection]"), true, false, (short) 1,
                                    new String(), new String());
                            // A product with no related model aborts the transaction, so the
                            // ticket created above does not persist.
                            if (mapModel.size() < 1) {
                                throw new TicketException("No Model attached to the Product");
                            }
                            dmoRelProduct = model;
                            model = DomainObject.newInstance(context, mapModel.get(0)
                                    .get("id"));
                            modelProductFlag = true;
                        }
                        // Runs an access check with mask 38 on the new ticket. If it fails, the
                        // transaction is aborted and the localized no-access message is raised.
                        if (!complaintTicket.checkAccess(context, (short) 38)) {
                            throw new TicketException(Helper.getI18NString(context, Helper.StringResource.TicketMgmt,
                                    "TicketMgmt.Message.Error.NoChangeSOVAccess"));
                        }

                        // Reads the organization from the model, which by now is the resolved
                        // model even when a product was passed in. When it is not empty, that
                        // organization is given "read,show" ownership access on the ticket.
                        String strOrganization=model.getInfo(context,"organization");
                        if(!Helper.isNullOrEmpty(strOrganization)){
                            DomainAccess.createObjectOwnership(context, complaintTicket.getId(context),strOrganization, null,"read,show","Multiple Ownership For Object");
                        }
                        EventService eventService = getEventService(context);
                        // Changes the caller's eventAttributes map: the "organization" key is
                        // added even when the value is null or empty. A null map raises an
                        // exception here, which aborts the transaction.
                        eventAttributes.put("organization",strOrganization);
                        DomainObject eventObj  = eventService.createEventWithAttributes(context, eventAttributes);
                        Helper.ensureNotNull(eventObj, "dmoEvent");
                        // The event built by EventService must be a kind of type_ComplaintEvent.
                        // Otherwise the whole creation is rolled back.
                        Map<String, Boolean> eventTypes = Helper.getTypeKindOf(context, eventObj,
                                "type_ComplaintEvent");
                        if (!eventTypes.containsValue(true)) {
                            throw new TicketException(Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Common.InvalidEventError"));
                        }
                        DomainRelationship.connect(context, complaintTicket, PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent"), eventObj);

                        // In the product case the event gets a ComplaintEventProduct link to the
                        // product as well. Only the link to the model, made on the next line,
                        // receives connectionAttributes.
                        if (modelProductFlag) {
                            DomainRelationship.connect(context, eventObj, PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct"), dmoRelProduct);
                        }
                        DomainRelationship relationship = DomainRelationship.connect(context, eventObj, PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct"), model);
                        relationship.setAttributeValues(context, connectionAttributes);
                        // Commits only after the ticket, its ownership, the event and all the
                        // links exist, so callers never see a partly built ticket.
                        ContextUtil.commitTransaction(context);
                        return complaintTicket;
                    } catch (Exception e) {
                        ContextUtil.abortTransaction(context);
                        throw new TicketException(e);
                    }

                }else
                {
                    throw new TicketException(Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.ComplaintTicket.InvalidComplaintTicketPolicyError"));

                }
            } else {
                throw new TicketException(Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.ComplaintTicket.InvalidComplaintTicketTypeError"));
            }
        } catch (Exception e) {
            throw new TicketException(e);
        }

    }

    /**
     * Makes newOwner the owner of each listed complaint ticket or product evaluation and passes
     * ownership on to dependent events, routes and (when installed) patients. When a ticket is
     * InProcess and has no evaluation yet, it also creates and links a new product evaluation. All
     * ids share one transaction, so one bad id rolls back every change. When neither check call at
     * the start returns true, the method returns without doing anything.
     */
    public void transferOwnership(Context context, DomainObject newOwner, String reason,
                                  com.lanvebex.enovia.lsa.ticket.TicketConstants.Action action, String... complaintTicketIds)
            throws TicketException {
        // Argument checks run before the gate checks and before the transaction.
        Helper.ensureAllNotBlank(complaintTicketIds, "complaintTicketIds");
        Helper.ensureNotNull(newOwner, "dmoNewOwner");
        Helper.ensureNotEmpty(reason, "transferReason");

        try {
            if (TicketUtil.checkCOLSLicenseAssigned(context) || TicketUtil.checkAERGLicenseAssigned(context)) {

                // Looks up the real names of the Create and InProcess states of
                // policy_ComplaintRecord. Each ticket's current state is compared against these
                // names without regard to case.
                String strABDCreateStateComplaint = FrameworkUtil.lookupStateName(context,
                        PropertyUtil.getSchemaProperty(context, "policy_ComplaintRecord"), "state_Create");
                String strABDInprocessStateComplaint = FrameworkUtil.lookupStateName(context,
                        PropertyUtil.getSchemaProperty(context, "policy_ComplaintRecord"), "state_InProcess");

                ComplaintProductEvaluationService complaintProductEvaluationService = getComplaintProductEvaluationService(context);
                // Real name of the ComplaintInvestigation relationship. Dependents reached through
                // it are existing evaluations: they are skipped and not re-owned, and they show
                // that no new evaluation is needed.
                String STRPRODUCTEVALRELNAME = PropertyUtil.getSchemaProperty(context, "relationship_ComplaintInvestigation");

                StringBuilder sbObjectRel = new StringBuilder();
                StringBuilder sbObjectTypes = new StringBuilder();

                // Comma-separated symbolic relationship and type lists used for the
                // dependent-object query further down.
                sbObjectRel.append("relationship_ComplaintEvent");
                sbObjectRel.append(",");
                sbObjectRel.append("relationship_DerivedEvent");
                sbObjectRel.append(",");
                sbObjectRel.append("relationship_ObjectRoute");
                sbObjectRel.append(",");
                sbObjectRel.append("relationship_ComplaintInvestigation");

                sbObjectTypes.append("type_ComplaintEvent");
                sbObjectTypes.append(",");
                sbObjectTypes.append("type_DerivedEvent");
                sbObjectTypes.append(",");
                sbObjectTypes.append("type_Route");
                sbObjectTypes.append(",");
                sbObjectTypes.append("type_ComplaintProductEvaluation");

                // When the AERG base application is installed, patient objects reached through
                // ComplaintEventPatient are added to the dependents whose ownership is changed.
                if (Helper.isProductInstalled(context, "appVersionAERGBase")) {
                    sbObjectRel.append(",");
                    sbObjectRel.append("relationship_ComplaintEventPatient");
                    sbObjectRel.append(",");
                    sbObjectRel.append("relationship_DerivedEvent");

                    sbObjectTypes.append(",");
                    sbObjectTypes.append("type_Patient");
                }



                // One transaction covers the whole batch. The state and type checks inside the
                // loop can therefore reject a later id after earlier ids were already changed, and
                // every change is rolled back.
                ContextUtil.startTransaction(context, true);
                // Declared outside the loop and reassigned by the switch for each ticket. With an
                // action other than TRANSFER or ACCEPT they keep the previous ticket's values, or
                // stay empty for the first ticket, and those values are still used to re-own
                // dependents.
                String strCompany = "";
                String strProject = "";
                try {

                    for (String compTktId : complaintTicketIds) {
                        DomainObject complaintTicket = DomainObject.newInstance(context, compTktId);

                        // Accepts either a complaint ticket kind or a product evaluation. An id
                        // that is neither aborts the whole batch.
                        Map<String, Boolean> complaintTypes = Helper.getTypeKindOf(context, complaintTicket,
                                "type_COMPLAINTTICKETS");
                        Map<String, Boolean> ProEVaTypes = Helper.getTypeKindOf(context, complaintTicket,
                                "type_ComplaintProductEvaluation");
                        if (!complaintTypes.containsValue(true) && !ProEVaTypes.containsValue(true)) {
                            throw new TicketException(Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.ComplaintTicket.InvalidComplaintTicketTypeError"));
                        }
                        Map<String, Boolean> person = Helper.getTypeKindOf(context, newOwner, "type_Person");
                        if (!person.containsValue(true)) {
                            throw new TicketException(Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Common.InvalidPerson"));
                        }
                        // STROLDOWNER is read before ownership changes. This is what lets the
                        // evaluation step further down compare the owner before the transfer with
                        // the new owner.
                        String STRNEWOWNER = newOwner.getInfo(context, "name");
                        String STROLDOWNER = complaintTicket.getInfo(context, "owner");
                        String strATDCurrentState = complaintTicket.getInfo(context, "current");
                        // Only tickets whose current state matches Create or InProcess can be
                        // transferred. Example: a ticket in Closed raises the invalid-state error
                        // and the whole batch is rolled back.
                        if ((!(strATDCurrentState.equalsIgnoreCase(strABDCreateStateComplaint)
                                || strATDCurrentState.equalsIgnoreCase(strABDInprocessStateComplaint)))) {
                            throw new TicketException(Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.ComplaintTicket.TransferOwnerShip.CurrentStateInvalidError"));
                        }
                        // TRANSFER takes company and project from the new owner's default security
                        // context and sets the rationale before transferring. ACCEPT takes them
                        // from the current context's role and sets the rationale after
                        // transferring.
                        switch (action.name()) {
                            case "TRANSFER":

                                // A new owner with no default security context cannot be given
                                // primary ownership. This aborts the batch with the
                                // no-default-credentials message.
                                String securityContext = PersonUtil.getDefaultSecurityContext(context, STRNEWOWNER);
                                if (Helper.isNullOrEmpty(securityContext)) {
                                    throw new TicketException(Helper.getI18NString(context, Helper.StringResource.TicketMgmt,
                                            "TicketMgmt.Error.NoDefaultCredentialsAssigned"));
                                }

                                // Collect the default credentials
                                strCompany = SecurityContextUtil.getCompany(context, securityContext);
                                strProject = SecurityContextUtil.getProject(context, securityContext);

                                complaintTicket.setAttributeValue(context,
                                        PropertyUtil.getSchemaProperty(context, "attribute_ReassignRationale"), reason);
                                complaintTicket.TransferOwnership(context, STRNEWOWNER, strProject, strCompany);
                                break;
                            case "ACCEPT":
                                // Use the credentials of the current context role
                                String strSecurity = context.getRole();
                                strCompany = SecurityContextUtil.getCompany(context, strSecurity);
                                strProject = SecurityContextUtil.getProject(context, strSecurity);

                                complaintTicket.TransferOwnership(context, STRNEWOWNER, strProject, strCompany);
                                complaintTicket.setAttributeValue(context,
                                        PropertyUtil.getSchemaProperty(context, "attribute_ReassignRationale"), reason);
                                break;
                            default:
                                break;
                        }
                        // Fetches every dependent on the "from" side at all levels (0), selecting
                        // owner, state and connection id and name. The connection name decides how
                        // each dependent is handled below.
                        List<Map<String, String>> lstDependentObject = QueryUtil.getRelatedObjects(context, complaintTicket,
                                sbObjectRel.toString(), sbObjectTypes.toString(),
                                Helper.stringList("id", "current", "owner"),
                                Helper.stringList("id[connection]", "name[connection]"), false, true, (short) 0, null, null);
                        // Set when any dependent is linked through ComplaintInvestigation, meaning
                        // the ticket already has a product evaluation. In that case no new
                        // evaluation is created at the end of the iteration.
                        boolean boolFlag = false;
                        for (Map<String, String> mapDependent : lstDependentObject) {
                            String STRRELITEMID = mapDependent.get("id");
                            String STRRELATIONSHIPID = mapDependent.get("id[connection]");
                            String depOwner = mapDependent.get("owner");
                            String connType = mapDependent.get("name[connection]");
                            if (connType.equalsIgnoreCase(STRPRODUCTEVALRELNAME)) {
                                boolFlag = true;
                                continue;
                            }
                            // Dependents already owned by the new owner (compared without regard
                            // to case) are left untouched.
                            if (depOwner.equalsIgnoreCase(STRNEWOWNER)) {

                            } else {
                                // Routes linked through ObjectRoute are changed as super user. If
                                // the route relationship's RouteBaseState attribute is "Ad Hoc",
                                // it is set to the literal "state_InProcess" before the route is
                                // re-owned.
                                if (!Helper.isNullOrEmpty(connType) && connType.equalsIgnoreCase(
                                        PropertyUtil.getSchemaProperty(context, "relationship_ObjectRoute"))) {

                                    // Project and company are handed over through args because
                                    // strProject and strCompany are reassigned, so they are not
                                    // effectively final and the anonymous class cannot capture
                                    // them. The other ids it uses are captured directly.
                                    Helper.runWithSuperUser(context, new Helper.Callable() {

                                        public Object run(Context context, Object... args) throws LSAException {
                                            try {
                                                String strProject = (String) args[0];
                                                String strCompany = (String) args[1];
                                                AttributeList attrs = new AttributeList(2);
                                                DomainRelationship domRel = DomainRelationship.newInstance(context,
                                                        STRRELATIONSHIPID);
                                                String strState = PropertyUtil.getSchemaProperty(context,
                                                        "attribute_RouteBaseState");
                                                String strRouteBaseState = domRel.getAttributeValue(context,
                                                        strState);
                                                if (!Helper.isNullOrEmpty(strRouteBaseState)
                                                        && strRouteBaseState.equalsIgnoreCase("Ad Hoc")) {
                                                    Attribute attrState = new Attribute(
                                                            new AttributeType(strState), "state_InProcess");
                                                    attrs.addElement(attrState);
                                                    domRel.setAttributes(context, attrs);
                                                }
                                                DomainObject.newInstance(context, STRRELITEMID)
                                                        .setPrimaryOwnership(context, strProject, strCompany);
                                                DomainObject.newInstance(context, STRRELITEMID).setOwner(context,
                                                        STRNEWOWNER);
                                            } catch (Exception e) {
                                                throw new TicketException(e);
                                            }
                                            return null;
                                        }
                                    }, new Object[]{strProject, strCompany});
                                } else if (!depOwner.equalsIgnoreCase(STRNEWOWNER)) {

                                    // Dependents that are not routes are re-owned under the
                                    // caller's own context. Both primary ownership and owner are
                                    // changed with the credentials chosen in the switch.
                                    DomainObject.newInstance(context, STRRELITEMID).setPrimaryOwnership(context, strProject,
                                            strCompany);
                                    DomainObject.newInstance(context, STRRELITEMID).setOwner(context, STRNEWOWNER);
                                }
                            }
                        }
                        // Runs only when no evaluation was found among the dependents and the
                        // ticket is InProcess. A ticket in Create never gets an automatic
                        // evaluation here.
                        if (boolFlag == false && strATDCurrentState.equalsIgnoreCase(strABDInprocessStateComplaint)) {
                            String STRPRODUCTIDEVALID = Helper.autoName(context, "type_ComplaintProductEvaluation",
                                    "policy_ComplaintProductEvaluation");
                            Helper.ensureNotEmpty("strProductEvaluationId", "strProductEvaluationId");

                            // The new evaluation gets the new owner only when ownership actually
                            // changed. Example: old owner "jdoe" and new owner "JDOE" compare
                            // equal without regard to case, so the evaluation keeps its default
                            // owner.
                            if (!STROLDOWNER.equalsIgnoreCase(STRNEWOWNER)) {
                                DomainObject dmProdecutEvaluation = DomainObject.newInstance(context, STRPRODUCTIDEVALID);
                                dmProdecutEvaluation.setOwner(context, STRNEWOWNER);
                            }
                            // Only kinds of type_Complaint have their derived events copied onto
                            // the new evaluation, one addDerivedEventsToProductEvaluation call per
                            // derived event id.
                            if (Helper.getTypeKindOf(context, complaintTicket, "type_Complaint").containsValue(true)) {

                                List<Map<?, ?>> objlstDerivedEvents = complaintProductEvaluationService
                                        .getComplaintDerivedEvents(context, complaintTicket);
                                for (Map<?, ?> derivedEvent : objlstDerivedEvents) {
                                    String DerivedEvent = (String) derivedEvent.get("id");
                                    complaintProductEvaluationService.addDerivedEventsToProductEvaluation(context,
                                            DomainObject.newInstance(context, STRPRODUCTIDEVALID), DerivedEvent);
                                }
                            }
                            // Links the new evaluation to this one ticket id, so later transfers
                            // find it through ComplaintInvestigation and skip creating another.
                            complaintProductEvaluationService.addProductEvaluationsToComplaint(context,
                                    new String[]{compTktId}, STRPRODUCTIDEVALID);
                        }
                    }
                    // Commits once, after every id has been processed. Any exception above aborts
                    // the transaction and is wrapped, and the outer catch wraps it again.
                    ContextUtil.commitTransaction(context);
                } catch (Exception e) {
                    ContextUtil.abortTransaction(context);
                    throw new TicketException(e);
                }
            }

        } catch (Exception e) {
            throw new TicketException(e);
        }
    }

    /**
     * Moves each listed complaint ticket one step with promote, after checking that its current
     * state is an allowed source state for the requested target. For Invalid, Closed and Create
     * targets it first requires the rationale and records it in target-specific attributes. All
     * tickets share one transaction, so one failure rolls back every ticket.
     */
    @Override
    public void promoteComplaintTicket(Context context, ChangePolicyState state, String rationale,
                                       String... complaintTicketIds) throws TicketException {
        // Reused for every ticket in the loop, so entries put for one ticket stay in the map for
        // the next. For the reopen case the count is recomputed for each ticket before the map is
        // written, so each ticket still gets its own value.
        Map<String, String> attributesMap = new HashMap<String, String>();
        // Symbolic name of the target state, compared later against "state_Invalid",
        // "state_Closed" and "state_Create".
        String ACTRANSITONEDSTATENAME = getSymbolicNameState(state);
        Helper.ensureAllNotBlank(complaintTicketIds, "complaintTicketIds");

        try {
            String STRLINKATTRIBUTE = PropertyUtil.getSchemaProperty(context, "attribute_BranchTo");
            String BASENAMECOMPLAINT = "";
            // Real names of the three complaint record states, used to fill the allowed-source
            // table below.
            String STRABDCreateStateComplaint = FrameworkUtil.lookupStateName(context,
                    PropertyUtil.getSchemaProperty(context, "policy_ComplaintRecord"), "state_Create");
            String STRABDInprocessStateComplaint = FrameworkUtil.lookupStateName(context,
                    PropertyUtil.getSchemaProperty(context, "policy_ComplaintRecord"), "state_InProcess");
            String STRABDClosedStateComplaint = FrameworkUtil.lookupStateName(context,
                    PropertyUtil.getSchemaProperty(context, "policy_ComplaintRecord"), "state_Closed");

            // Allowed source states for the requested target. Unused slots stay null, and
            // equalsIgnoreCase(null) is false, so they never match. Example: a CLOSED target fills
            // only slot 0, with the real InProcess name.
            String[] objALLoweSTATE = {null, null, null};

            // states from which the requested transition is allowed
            switch (state) {
                case CREATE:
                    objALLoweSTATE[0] = STRABDClosedStateComplaint;
                    break;
                case INPROCESS:
                    objALLoweSTATE[0] = STRABDCreateStateComplaint;
                    break;
                case CLOSED:
                    objALLoweSTATE[0] = STRABDInprocessStateComplaint;
                    break;
                case INVALID:
                    objALLoweSTATE[0] = STRABDCreateStateComplaint;
                    objALLoweSTATE[1] = STRABDInprocessStateComplaint;
                    break;
            }

            // One transaction for all ids, so a wrong type, a wrong state or a missing rationale
            // on any ticket undoes the promotions already made earlier in the loop.
            ContextUtil.startTransaction(context, true);
            try {
                for (String strTicketObjectId : complaintTicketIds) {
                    String STRDEFAULTPOLICY = "policy_TicketRecord";
                    DomainObject complaintTicket = DomainObject.newInstance(context, strTicketObjectId);
                    Map<String, Boolean> complaintTypes = Helper.getTypeKindOf(context, complaintTicket,
                            "type_COMPLAINTTICKETS");
                    if (!complaintTypes.containsValue(true)) {
                        throw new TicketException(Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.ComplaintTicket.InvalidComplaintTicketTypeError"));
                    }
                    String strCurrentState = complaintTicket.getInfo(context, "current");
                    // The current state must match one of the allowed source names without regard
                    // to case. Otherwise the invalid-source-state error aborts the batch.
                    if (strCurrentState.equalsIgnoreCase(objALLoweSTATE[0])
                            || strCurrentState.equalsIgnoreCase(objALLoweSTATE[1])) {
                        Map<String, Boolean> complaintTypesComplaint = Helper.getTypeKindOf(context, complaintTicket,
                                "type_Complaint");

                        if (complaintTypesComplaint.containsValue(true)) {
                            BASENAMECOMPLAINT = "policy_ComplaintRecord";
                        }
                    } else {

                        throw new TicketException(Helper.getI18NString(context, Helper.StringResource.COLS,
                                "PQC.ComplaintTicket.PromoteComplaintTicket.InvalidSourceStateError"));
                    }
                    // Blocks invalidating a ticket in Create when the caller has
                    // ComplaintInvestigator, is neither owner nor assignee, and lacks
                    // QualityManager. Example: a non-owner investigator with no QualityManager
                    // role is rejected, while the same person with QualityManager passes.
                    if (strCurrentState.equalsIgnoreCase(STRABDCreateStateComplaint)
                            && (ACTRANSITONEDSTATENAME.equalsIgnoreCase("state_Invalid")
                            && Helper.hasRoles(context, "role_ComplaintInvestigator")
                            && !TicketUtil.isOwnerOrAssignee(context, strTicketObjectId))
                            && !Helper.hasRoles(context, "role_QualityManager")) {
                        throw new TicketException(Helper.getI18NString(context, Helper.StringResource.COLS,
                                "PQC.ComplaintTicket.PromoteToInvalid.CICanNotInvalidateInCreateStateError"));
                    }
                    // For invalidation, the invalidating user, the rationale and BranchTo =
                    // "state_Invalid" are written before promote runs, so they are already on the
                    // ticket at the moment of promotion.
                    if (ACTRANSITONEDSTATENAME.equalsIgnoreCase("state_Invalid")) {

                        Helper.ensureNotEmpty(rationale,
                                Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.ComplaintTicket.PromoteToInvalid.InvalidRationaleNotProvidedError"));
                        attributesMap.put(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintInvalidator"),
                                (context.getUser()));
                        attributesMap.put(
                                PropertyUtil.getSchemaProperty(context, "attribute_ComplaintInvalidRationale"),
                                rationale);
                        complaintTicket.setAttributeValues(context, attributesMap);
                        complaintTicket.setAttributeValue(context, STRLINKATTRIBUTE, "state_Invalid");
                    }
                    // Closing requires a rationale, which is stored as ReasonForClosure before
                    // promote.
                    if (ACTRANSITONEDSTATENAME.equalsIgnoreCase("state_Closed")) {
                        Helper.ensureNotEmpty(rationale,
                                Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.ComplaintTicket.PromoteToClose.ReasonForClosureNotProvidedError"));
                        attributesMap.put(PropertyUtil.getSchemaProperty(context, "attribute_ReasonForClosure"),
                                rationale);
                        complaintTicket.setAttributeValues(context, attributesMap);
                    }

                    // Advances the ticket by exactly one promote call. The target-state checks
                    // above only decide which attributes are written around it.
                    complaintTicket.promote(context);
                    // For reopening, the rationale check and the attribute writes come after
                    // promote. A missing rationale still undoes the promotion, because the
                    // exception aborts the transaction.
                    if (ACTRANSITONEDSTATENAME.equalsIgnoreCase("state_Create")) {
                        Helper.ensureNotEmpty(rationale,
                                Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.ComplaintTicket.PromoteToCreate.ReopenRationaleNotProvidedError"));
                        // Adds one to the stored ReopenCount, so "2" becomes "3". An empty or
                        // non-numeric value makes Integer.parseInt throw, which aborts the whole
                        // batch.
                        int count = Integer.parseInt(
                                complaintTicket.getAttributeValue(context, PropertyUtil.getSchemaProperty(context, "attribute_ReopenCount")))
                                + 1;
                        String Reopencount = String.valueOf(count);

                        attributesMap.put(PropertyUtil.getSchemaProperty(context, "attribute_ReopenCount"),
                                Reopencount);
                        attributesMap.put(PropertyUtil.getSchemaProperty(context, "attribute_ReopenRationale"),
                                rationale);
                        complaintTicket.setAttributeValues(context, attributesMap);
                    }
                }
                ContextUtil.commitTransaction(context);
            } catch (Exception e) {
                ContextUtil.abortTransaction(context);
                throw new TicketException(e);
            }

        } catch (Exception e) {

            throw new TicketException(e);
        }

    }

    /**
     * Connects each given person to the ticket through ComplaintTeamMember and marks every new
     * connection's ComplaintTeamRole as "Assignee". All ids are checked to be persons first, and
     * the call is refused if any of them is already a connected team member. Despite its name,
     * strAttributeName holds the real relationship name.
     */
    public void addAssigneesToComplaintTicket(Context context, DomainObject complaintTicket, String... assigneeIdArray)
            throws TicketException {
        String strAttributeName = PropertyUtil.getSchemaProperty(context,
                "relationship_ComplaintTeamMember");
        Helper.ensureNotNull(complaintTicket, "dmoComplaintTicket");
        Helper.ensureNotNull(assigneeIdArray, "assigneeIds");
        Helper.ensureAllNotBlank(assigneeIdArray, "assigneeIds");
        try {
            Map<String, Boolean> types = Helper.getTypeKindOf(context, complaintTicket, "type_COMPLAINTTICKETS");
            if (!types.containsValue(true)) {
                throw new TicketException(Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.ComplaintTicket.InvalidComplaintTicketTypeError"));
            }
            // Every id must be a kind of type_Person. These checks run before the transaction, so
            // a bad id fails without writing anything.
            for (String assigneeId : assigneeIdArray) {
                DomainObject assignee = DomainObject.newInstance(context, assigneeId);
                Map<String, Boolean> assigneeTypes = Helper.getTypeKindOf(context, assignee, "type_Person");
                if (!assigneeTypes.containsValue(true)) {
                    throw new TicketException(Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Common." +
                            "InvalidAssigneeError"));
                }

            }

            ContextUtil.startTransaction(context, true);
            try {
                // To check the given persons is not already assignee and to track the
                // assignees
                String strPersonsId = FrameworkUtil.join(assigneeIdArray, ",");
                StringBuffer relWhrClause = new StringBuffer();
                // Builds a where clause of the form id matchlist "a,b" ",". It limits the query to
                // connected persons whose id is in the comma-separated list of requested ids.
                relWhrClause.append("id matchlist \"").append(strPersonsId).append("\" \",\"");
                StringList stringBuffer = Helper.stringList("id");
                StringList relationships = Helper.stringList("id[connection]");
                // Looks one level along ComplaintTeamMember on the "from" side for persons already
                // connected whose id is one of the requested ones.
                List<Map<String, String>> objMapAssignedAlreadyMembersList = QueryUtil.getRelatedObjects(context, complaintTicket,
                        "relationship_ComplaintTeamMember", "type_Person", stringBuffer, relationships, false,
                        true, (short) 1, relWhrClause.toString(), null);

                // To check the assignees is not already assigned.
                for (Map<String, String> objMap : objMapAssignedAlreadyMembersList) {
                    String personId = objMap.get("id");
                    // Any requested person already connected aborts the call, so none of the ids
                    // are connected. The test is a substring search on the joined id string.
                    if (strPersonsId.contains(personId)) {
                        throw new TicketException(Helper.getI18NString(context, Helper.StringResource.COLS, "PQC." +
                                "Common.Assignees.AlreadyAssigneeError"));
                    }
                }

                // add the assignees to the complaint ticket
                HashMap<String, String> mapAssigneeRelation = (HashMap<String, String>) DomainRelationship.connect(context, complaintTicket,
                        strAttributeName, true, assigneeIdArray);


                // Each new team member relationship gets the role "Assignee". Connection and role
                // tagging happen in the same transaction, so no untagged member is left behind on
                // failure.
                for (String rel : mapAssigneeRelation.values()) {
                    DomainRelationship relationship = DomainRelationship.newInstance(context, rel);
                    relationship.setAttributeValue(context, PropertyUtil.getSchemaProperty(context, "attribute_ComplaintTeamRole"), "Assignee");
                }
                ContextUtil.commitTransaction(context);
            } catch (Exception e) {
                ContextUtil.abortTransaction(context);
                throw new TicketException(e);
            }
        } catch (Exception e) {
            throw new TicketException(e);
        }
    }

    /**
     * Returns every person linked through ComplaintTeamMember on the "from" side at all levels,
     * with the connection id and the ComplaintTeamRole value. There is no filter on role, so
     * members whose role is not "Assignee" are returned too.
     */
    public List<Map<?, ?>> getAssignees(Context context, DomainObject complaintTicket) throws TicketException {
        String strAttributeName = PropertyUtil.getSchemaProperty(context,
                "attribute_ComplaintTeamRole");
        Helper.ensureNotNull(complaintTicket, "dmoComplaintTicket");
        try {

            Map<String, Boolean> types = Helper.getTypeKindOf(context, complaintTicket, "type_COMPLAINTTICKETS");
            if (!types.containsValue(true)) {
                throw new TicketException(Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.ComplaintTicket.InvalidComplaintTicketTypeError"));
            } else {
                return QueryUtil.getRelatedObjects(context, complaintTicket, "relationship_ComplaintTeamMember",
                        "type_Person", Helper.stringList("id", "name"),
                        Helper.stringList("id[connection]", DomainRelationship.getAttributeSelect(strAttributeName)), false, true,
                        (short) 0, null, null);
            }
        } catch (Exception e) {
            throw new TicketException(e);
        }
    }

    /**
     * Disconnects the given team member relationship ids in one transaction. When neither check at
     * the start returns true, the method does nothing, and the ids are not even validated.
     */
    public void removeComplaintTicketAssignees(Context context, String... assigneeRelIds) throws TicketException {
        if (TicketUtil.checkCOLSLicenseAssigned(context) || TicketUtil.checkAERGLicenseAssigned(context)) {
            Helper.ensureAllNotBlank(assigneeRelIds, "assigneeRelIds");
            try {
                ContextUtil.startTransaction(context, true);
                try {

                    // All ids are passed to one disconnect call inside the transaction, so a
                    // failure on any of them leaves every relationship in place.
                    DomainRelationship.disconnect(context, assigneeRelIds);
                    ContextUtil.commitTransaction(context);
                } catch (Exception e) {
                    ContextUtil.abortTransaction(context);
                    throw new TicketException(e);

                }
            } catch (Exception e) {
                throw new TicketException(e);
            }
        }
    }

    /**
     * Adds each given person as an Approve member at sequence 1 of the first review route for the
     * object's current state, then starts the tasks on the route's current level. Both steps run
     * as the object's owner. When no review route exists for that state, nothing happens, and in
     * that case the approver ids are not checked to be persons.
     */
    public void addApproversOnRoute(Context context, DomainObject domainObject, String... approversIds)
            throws TicketException {
        Helper.ensureAllNotBlank(approversIds, "approversIds");
        Helper.ensureNotNull(domainObject, "domainObject");
        try {
            // validating the type of the context object
            Map<String, Boolean> types = Helper.getTypeKindOf(context, domainObject,
                    "type_COMPLAINTTICKETS");
            // The object must be a complaint ticket or a product evaluation. The
            // IllegalArgumentException thrown otherwise is wrapped into TicketException by the
            // outer catch.
            if (!types.containsValue(true)) {
                Map<String, Boolean> childTypes = Helper.getTypeKindOf(context, domainObject,
                        "type_ComplaintProductEvaluation");
                if (!childTypes.containsValue(true))
                    throw new IllegalArgumentException(Helper.getI18NString(context, Helper.StringResource.COLS,
                            "PQC.Common.InvalidComplaintTicketOrComplaintInvestigation.Error"));
            }

            // attribute names used for the route member entries
            String ROUTE_INSTRACTION_ATTR_DEFN = Person.ATTRIBUTE_ROUTE_INSTRUCTIONS;
            // Attribute names for each route member entry. The instruction and sequence names come
            // from Person constants, and the others are resolved from symbolic names.
            String ROUTE_ACTION_ATTR_DEFN = PropertyUtil.getSchemaProperty(context, "attribute_RouteAction");
            String ROUTE_SEQUENCE_ATTR_DEFN = Person.ATTRIBUTE_ROUTE_SEQUENCE;
            String ASSIGNEE_SET_DUE_DATE_ATTR_DEFN = PropertyUtil.getSchemaProperty(context,
                    "attribute_AssigneeSetDueDate");
            String REVIEW_TASKS_ATTR_DEFN = PropertyUtil.getSchemaProperty(context, "attribute_ReviewTask");

            // declare other string attribute value
            String ROUTE_ACTION_ATTR_VALUE_APPROVE = "Approve";
            String ROUTE_SEQUENCE_ATTR_VALUE = "1";
            String ASSIGNEE_SET_DUE_DATE_ATTR_VALUE = "Yes";
            String REVIEW_TASK_ATTR_VALUE = "No";

            String currentState = domainObject.getInfo(context, "current");
            // Converts the object's real current state into its symbolic name under its own
            // policy, because the review route lookup is keyed by that symbolic state.
            String currentStateName = FrameworkUtil.reverseLookupStateName(context,
                    domainObject.getInfo(context, "policy"), currentState);

            String ROUTE_ACTION_ATTR_VALUE_DESCRIPTION = "";
            String route_instractions = "";
            String routeName = "";
            String routeType = "";
            String approverName = "";
            String approverId = "";
            MapList mpRouteMember = new MapList();

            // localized route instructions
            route_instractions = Helper.getI18NString(context, Helper.StringResource.LSA,
                    "emxFramework.Attribute.Route.Instructions");
            List<Map<?, ?>> mpObject = getReviewRouteService(context).getReviewRoutes(context, domainObject, null, null, null,
                    currentStateName);
            // check if there are any existing routes
            if (!Helper.isNullOrEmpty(mpObject)) {
                routeName = "";
                ROUTE_ACTION_ATTR_VALUE_DESCRIPTION = null;
                routeType = "";
                List<String> approversList = Arrays.asList(approversIds);
                DomainObject routeObject;
                // Only the first review route returned is extended. Any further routes for the
                // same state get no new members.
                Map objMapRoute = mpObject.get(0);
                // get the object of the existing route
                if (!Helper.isNullOrEmpty(objMapRoute)) {
                    routeObject = DomainObject.newInstance(context, (String) objMapRoute.get("id"));
                    // Each approver id must be a person. A non-person raises the invalid-person
                    // error before anything is added to the route.
                    for (String tmpRouteId : approversList) {
                        DomainObject setTaskAssigneeObj = DomainObject.newInstance(context, tmpRouteId);
                        Map<String, Boolean> tmpObject = Helper.getTypeKindOf(context, setTaskAssigneeObj, "type_Person");
                        if (!tmpObject.containsValue(true)) {
                            throw new TicketException(Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Common.InvalidPerson.Error"));
                        }
                        approverName = setTaskAssigneeObj.getInfo(context, "name");
                        approverId = tmpRouteId;
                        // Member entry passed to addRouteMembers: "PersonId" and "PersonName"
                        // identify the person, and the remaining keys are route attribute names
                        // with the fixed values above.
                        Map attributeMap = new HashMap(7);
                        attributeMap.put("PersonId", approverId);
                        attributeMap.put("PersonName", approverName);
                        attributeMap.put(ROUTE_INSTRACTION_ATTR_DEFN, route_instractions);
                        attributeMap.put(ROUTE_ACTION_ATTR_DEFN, ROUTE_ACTION_ATTR_VALUE_APPROVE);
                        attributeMap.put(ROUTE_SEQUENCE_ATTR_DEFN, ROUTE_SEQUENCE_ATTR_VALUE);
                        attributeMap.put(ASSIGNEE_SET_DUE_DATE_ATTR_DEFN, ASSIGNEE_SET_DUE_DATE_ATTR_VALUE);
                        attributeMap.put(REVIEW_TASKS_ATTR_DEFN, REVIEW_TASK_ATTR_VALUE);
                        mpRouteMember.add(attributeMap);
                    }

                    // Runs as the object's owner. The route object and the member list reach the
                    // callback only through args, which is why the callback reads them back by
                    // position.
                    Helper.runWithUser(context, domainObject.getInfo(context, "owner"), new Helper.Callable() {
                        public Object run(Context context, Object... args) throws TicketException {
                            DomainObject routeObject = (DomainObject) args[0];
                            MapList mpRouteMember = (MapList) args[1];
                            try {
                                Route r = (Route) ((Object) routeObject);
                                // Adds all collected members in one call, then starts the tasks on
                                // the route's current level so the new approvers receive work.
                                r.addRouteMembers(context, mpRouteMember, new HashMap());
                                r.startTasksOnCurrentLevel(context);
                            } catch (Exception e1) {
                                throw new TicketException(e1);
                            }
                            return true;
                        }
                    }, new Object[]{routeObject, mpRouteMember});
                }
            }
        } catch (Exception e) {
            throw new TicketException(e);
        }
    }

    /**
     * Removes the given persons from every review route for the object's current state. For each
     * route it deletes their open inbox tasks, refusing to delete the last one it counts, and
     * then, running as the object's owner, disconnects the RouteNode links of those persons. No
     * transaction is opened here, so deletions made before a later error are not undone by this
     * method.
     */
    public void removeApproversFromRoute(Context context, DomainObject domainObject, String... approversIds)
            throws TicketException {
        Helper.ensureAllNotBlank(approversIds, "approversIds");
        Helper.ensureNotNull(domainObject, "domainObject");
        try {

            // validating the type of the context object
            Map<String, Boolean> types = Helper.getTypeKindOf(context, domainObject,
                    "type_COMPLAINTTICKETS");

            // Same type gate as addApproversOnRoute: a complaint ticket or a product evaluation,
            // otherwise an IllegalArgumentException that the outer catch wraps.
            if (!types.containsValue(true)) {
                Map<String, Boolean> childTypes = Helper.getTypeKindOf(context, domainObject,
                        "type_ComplaintProductEvaluation");
                if (!childTypes.containsValue(true))
                    throw new IllegalArgumentException(Helper.getI18NString(context, Helper.StringResource.COLS,
                            "PQC.Common.InvalidComplaintTicketOrComplaintInvestigation.Error"));

            }

            // get the review routes from the service
            ReviewRouteService reviewRouteService = getReviewRouteService(context);

            String currentState = domainObject.getInfo(context, "current");
            // The review routes are selected by the symbolic name of the object's current state,
            // resolved against its own policy.
            String currentStateName = FrameworkUtil.reverseLookupStateName(context,
                    domainObject.getInfo(context, "policy"), currentState);
            List<Map<?, ?>> mpObject = reviewRouteService.getReviewRoutes(context, domainObject, null, null, null,
                    currentStateName);
            String routeName = "";
            String routeType = "";
            String approverName = "";
            String approverId = "";
            String routeDescription = "";
            MapList mpRouteMember = null;
            Map attributeMap = null;

            List<String> approversList = Arrays.asList(approversIds);
            List<Map<?, ?>> lstConnectedTasks;
            // iterate over the check the selections for the approvers is a person.
            for (String tmpRouteId : approversList) {
                DomainObject setTaskAssigneeObj = DomainObject.newInstance(context, tmpRouteId);
                Map<String, Boolean> tmpObject = Helper.getTypeKindOf(context, setTaskAssigneeObj, "type_Person");

                if (!tmpObject.containsValue(true)) {
                    throw new TicketException(Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Common.InvalidPerson.Error"));
                }

            }
            // remove the approvers from each review route
            for (Map objMapRoute : mpObject) {

                DomainObject routeObject = DomainObject.newInstance(context, (String) objMapRoute.get("id"));
                // get all the connected inbox tasks
                int taskListCount;
                // Inbox tasks of the route, minus those whose state is excluded by the where
                // clause in getConnectedInboxTasks.
                lstConnectedTasks = getConnectedInboxTasks(context, routeObject);
                // Counts the tasks still remaining. Example: with three tasks all held by listed
                // approvers, the first two are deleted (3 to 2, then 2 to 1) and the third raises
                // the last-task error.
                taskListCount = lstConnectedTasks.size();
                // iterate over the inbox tasks
                for (Map objMap : lstConnectedTasks) {

                    String strTaskId = (String) objMap.get("id");
                    // get the assignee connected with the task
                    List<Map<?, ?>> lstConnectedApprovers = getTaskConnectedApprovers(context, strTaskId);
                    // Builds the same "from[relationship_ProjectTask].to.id" key that
                    // getTaskConnectedApprovers selects, so the map lookup on the next line finds
                    // the assignee id.
                    StringBuffer strbBuff = new StringBuffer("from[");
                    strbBuff.append("relationship_ProjectTask").append("].to.id");
                    // Only the first map is read. getTaskConnectedApprovers queries a single task
                    // id, so there is one row for it.
                    String approver = (String) lstConnectedApprovers.get(0).get(strbBuff.toString());

                    // if the assignee is in the list
                    if (approversList.contains(approver)) {
                        // the last remaining task cannot be removed from the route
                        if (taskListCount == 1) {
                            throw new TicketException(Helper.getI18NString(context, Helper.StringResource.COLS, "PQC"
                                    + ".Common.LastTaskDeletionFromRoute.Error"));
                        }
                        // delete the inbox task
                        TicketUtil.deleteObjects(context, strTaskId);
                        taskListCount--;
                    }
                }
                // Owner of the ticket or evaluation. The RouteNode relationships are disconnected
                // under this user's context rather than the caller's.
                String STROBJECTOWNER = domainObject.getInfo(context, "owner");
                // get the information for all the connected assignees/approvers connected with
                // the route
                List<Map<?, ?>> people = getConnectedApprovers(context, routeObject);
                for (Map<?, ?> objPeopleConnected : people) {
                    String personID = (String) objPeopleConnected.get("id");

                    // disconnect the requested approver from the route as the object owner
                    if (approversList.contains(personID)) {
                        String strRelId = (String) objPeopleConnected.get("id[connection]");
                        // The relationship id is handed to the callback through args and read back
                        // by position inside run.
                        Helper.runWithUser(context, STROBJECTOWNER, new Helper.Callable() {
                            public Object run(Context context, Object... args) throws TicketException {
                                String relId = (String) args[0];
                                try {
                                    DomainRelationship.disconnect(context, relId);
                                } catch (Exception e1) {
                                    throw new TicketException(e1);
                                }
                                return true;
                            }
                        }, new Object[]{strRelId});
                    }
                }
            }

        } catch (Exception e) {
            throw new TicketException(e);
        }
    }

    /**
     * Returns the persons linked to a route through RouteNode on the "from" side at all levels,
     * each with its connection id. Returns null when the object is not a kind of type_Route.
     */
    private List<Map<?, ?>> getConnectedApprovers(Context context, DomainObject domObject) throws TicketException {
        List<Map<?, ?>> lisApprover = null;
        try {
            Helper.ensureNotNull(domObject, "routeObject");
            Map<String, Boolean> types = Helper.getTypeKindOf(context, domObject, "type_Route");
            if (types.containsValue(true)) {
                lisApprover = QueryUtil.getRelatedObjects(context, domObject, "relationship_RouteNode", "type_Person",
                        Helper.stringList("id"), Helper.stringList("id[connection]"), false,
                        true, (short) 0, null, null);
            }
        } catch (Exception e) {
            throw new TicketException(e);
        }
        return lisApprover;
    }

    /**
     * Returns the routes linked through ObjectRoute on the "from" side whose state is the Route
     * policy's InProcess state and whose interface differs from the ACT action task interface. The
     * where clause reads (current=="<state>")&&(interface !="<interface>").
     */
    private List<Map<?, ?>> getConnectedRoutes(Context context, DomainObject domObject) throws TicketException {
        List<Map<?, ?>> lisRoutes;
        try {
            String INTERFACE_ACT_ACTION_TASK = PropertyUtil.getSchemaProperty(context,
                    "interface_ACTActionTaskInterface");
            StringBuffer strbBuff = new StringBuffer().append("(").append("current")
                    .append("==\"")
                    .append(TicketUtil.getStateName(context, "policy_Route", "state_InProcess"))
                    .append("\")&&(").append("interface ").append("!=\"").append(INTERFACE_ACT_ACTION_TASK)
                    .append("\"").append(")").append("");
            lisRoutes = QueryUtil.getRelatedObjects(context, domObject, "relationship_ObjectRoute",
                    "type_Route", Helper.stringList("id"),
                    Helper.stringList("id[connection]"), false, true, (short) 0, strbBuff.toString(), null);
        } catch (Exception e) {
            throw new TicketException(e);
        }
        return lisRoutes;
    }

    /**
     * Reads the "from[relationship_ProjectTask].to.id" selectable for one inbox task id and
     * returns QueryUtil.getInfo's result. It returns null when the id is not a kind of
     * type_InboxTask.
     */
    private List<Map<?, ?>> getTaskConnectedApprovers(Context context, String strInboxTaskId) throws TicketException {
        List<Map<?, ?>> lisApprovers = null;
        try {
            Helper.ensureNotNull(strInboxTaskId, "strInboxTaskId");
            Helper.ensureNotEmpty(strInboxTaskId, strInboxTaskId);
            Map<String, Boolean> types = Helper.getTypeKindOf(context, DomainObject.newInstance(context, strInboxTaskId),
                    "type_InboxTask");
            if (types.containsValue(true)) {
                StringBuffer strbBuff = new StringBuffer("from[");
                strbBuff.append("relationship_ProjectTask").append("].to.id");
                lisApprovers = QueryUtil.getInfo(context, new String[]{strInboxTaskId},
                        Helper.stringList(strbBuff.toString()));
            }
        } catch (Exception e) {
            throw new TicketException(e);
        }
        return lisApprovers;
    }

    /**
     * Returns the inbox tasks linked to a route through RouteTask, read on the "to" side at all
     * levels, excluding those whose current state equals the Complete state name of
     * policy_ComplaintProductEvaluation. Returns null when the object is not a route.
     */
    private List<Map<?, ?>> getConnectedInboxTasks(Context context, DomainObject doObjRoute) throws TicketException {
        List<Map<?, ?>> lisInboxTask = null;
        try {
            Helper.ensureNotNull(doObjRoute, "doObjRoute");
            Map<String, Boolean> types = Helper.getTypeKindOf(context, doObjRoute, "type_Route");
            if (types.containsValue(true)) {
                StringBuffer strbBuff = new StringBuffer().append("current")
                        .append("!=")
                        .append(TicketUtil.getStateName(context, "policy_ComplaintProductEvaluation", "state_Complete"));

                lisInboxTask = QueryUtil.getRelatedObjects(context, doObjRoute, "relationship_RouteTask",
                        "type_InboxTask", Helper.stringList("id"),
                        Helper.stringList("id[connection]"), true, false, (short) 0, strbBuff.toString(),
                        null);
            }
        } catch (Exception e) {
            throw new TicketException(e);
        }
        return lisInboxTask;
    }


    /**
     * Converts a complaint ticket into a new ticket of the given type and policy. It copies the
     * main model and the other models and products, the contacts, and the primary event's detail,
     * sets the same owner, links the new ticket to the old one, and invalidates the old ticket.
     * The conversion is refused if any linked evaluation, return or fulfillment is already
     * Complete, or if there is no contact or no model. Everything runs in one transaction and
     * returns the new ticket.
     */
    public DomainObject convertComplaintTicket(Context context, DomainObject complaintTicket, ChangeType type,
                                               ChangePolicy policy, String reason) throws TicketException {

        TicketUtil.checkCOLSLicenseAssigned(context);

        String symTicketBusType = PropertyUtil.getSchemaProperty(context, "type_COMPLAINTTICKETS");
        String symCompTktEventBusType = PropertyUtil.getSchemaProperty(context, "type_ComplaintEvent");
        String symContactBusType = PropertyUtil.getSchemaProperty(context, "type_Contact");
        String symEvaluationBusType = PropertyUtil.getSchemaProperty(context, "type_ComplaintProductEvaluation");
        String symReturnBusType = PropertyUtil.getSchemaProperty(context, "type_ComplaintProductReturn");
        String symFullfillmentBusType = PropertyUtil.getSchemaProperty(context, "type_ComplaintProductFulfillment");
        String symModelBusType = PropertyUtil.getSchemaProperty(context, "type_Model");
        // Product type names are appended with no separator, and the classification test further
        // down is a substring search on this combined string. A type whose name appears anywhere
        // inside it counts as a product.
        StringBuilder sbProductTypes = new StringBuilder();
        sbProductTypes.append(PropertyUtil.getSchemaProperty(context, "type_HardwareProduct"));
        sbProductTypes.append(PropertyUtil.getSchemaProperty(context, "type_SoftwareProduct"));
        sbProductTypes.append(PropertyUtil.getSchemaProperty(context, "type_MedicalDeviceProduct"));
        sbProductTypes.append(PropertyUtil.getSchemaProperty(context, "type_ProductPlatform"));
        sbProductTypes.append(PropertyUtil.getSchemaProperty(context, "type_ProductVariant"));
        sbProductTypes.append(PropertyUtil.getSchemaProperty(context, "type_ServiceProduct"));
        sbProductTypes.append(PropertyUtil.getSchemaProperty(context, "type_Products"));
        String PRODUCT_TYPES = sbProductTypes.toString();
        String symEventProductRel = PropertyUtil.getSchemaProperty(context,
                "relationship_ComplaintEventProduct");
        String symTicketContactRel = PropertyUtil.getSchemaProperty(context, "relationship_Contact");
        String symConnectionRel = PropertyUtil.getSchemaProperty(context, "relationship_RelatedItems");
        String REASON_ATTR_NAME = PropertyUtil.getSchemaProperty(context,
                "attribute_ChangeJustification");
        Helper.ensureNotNull(complaintTicket, "dmoComplaintTicket");
        Helper.ensureNotEmpty(reason, "reason");
        try {

            // The target type comes from ChangeType.toString() resolved as a symbolic name. It
            // must have type_COMPLAINTTICKETS among its parents, and the resolved policy must be
            // one of its policies.
            BusinessType businessTypeObj = new BusinessType(
                    PropertyUtil.getSchemaProperty(context, type.toString()), context.getVault());

            if (businessTypeObj.getParents(context).contains(symTicketBusType)) {
                StringList listPolicyName = new StringList();
                PolicyItr itrPolicy = new PolicyItr(businessTypeObj.getPolicies(context));
                while(itrPolicy.next()){
                    listPolicyName.add(itrPolicy.value().toString());
                }
                if(listPolicyName.contains(PropertyUtil.getSchemaProperty(context, policy.toString()))){

                    ContextUtil.startTransaction(context, true);
                    try {

                        // The source object must be a complaint ticket kind.
                        Map<String, Boolean> complaintTypes = Helper.getTypeKindOf(context, complaintTicket,
                                "type_COMPLAINTTICKETS");
                        if (!complaintTypes.containsValue(true)) {
                            throw new TicketException(Helper.getI18NString(context, Helper.StringResource.COLS,
                                    "PQC.ComplaintTicket.InvalidComplaintTicketTypeError"));
                        }
                        // A ticket that is already a kind of the target type is refused, so
                        // converting to its own type fails.
                        Map<String, Boolean> complaint = Helper.getTypeKindOf(context, complaintTicket, type.toString());
                        if (complaint.containsValue(true)) {
                            throw new TicketException(Helper.getI18NString(context, Helper.StringResource.COLS,
                                    "PQC.ComplaintTicket.Convert.InvalidComplaintTicketTypeError"));
                        }
                        // Get all the connected child objects of input ticket
                        StringBuilder sbObjectRel = new StringBuilder();
                        StringBuilder sbObjectTypes = new StringBuilder();

                        sbObjectRel.append("relationship_ComplaintEvent");
                        sbObjectRel.append(",");
                        sbObjectRel.append("relationship_Contact");
                        sbObjectRel.append(",");
                        sbObjectRel.append("relationship_ComplaintEventProduct");
                        sbObjectRel.append(",");
                        sbObjectRel.append("relationship_ComplaintInvestigation");
                        sbObjectRel.append(",");
                        sbObjectRel.append("relationship_ComplaintProductReturn");
                        sbObjectRel.append(",");
                        sbObjectRel.append("relationship_ComplaintProductFulfillment");

                        sbObjectTypes.append("type_ComplaintEvent");
                        sbObjectTypes.append(",");
                        sbObjectTypes.append("type_Contact");
                        sbObjectTypes.append(",");
                        sbObjectTypes.append("type_Model");
                        sbObjectTypes.append(",");
                        sbObjectTypes.append("type_Products");
                        sbObjectTypes.append(",");
                        sbObjectTypes.append("type_ComplaintProductEvaluation");
                        sbObjectTypes.append(",");
                        sbObjectTypes.append("type_ComplaintProductReturn");
                        sbObjectTypes.append(",");
                        sbObjectTypes.append("type_ComplaintProductFulfillment");

                        // Selects the type, plus the ComplaintEventDetail and PrimaryEvent
                        // attributes, so that the primary event's detail can be copied onto the
                        // new event.
                        StringList objectSelctables = Helper.stringList("id",
                                "type", DomainObject
                                        .getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintEventDetail")),
                                DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_PrimaryEvent")));

                        boolean getToRel = false;
                        boolean getFrom = true;
                        String objWhere = null;
                        String relationshipWhere = null;
                        List<Map<String, String>> lisFullObjections = QueryUtil.getRelatedObjects(context, complaintTicket,
                                sbObjectRel.toString(), sbObjectTypes.toString(), objectSelctables,
                                Helper.stringList("id[connection]"), getToRel, getFrom, objWhere, relationshipWhere, false, true, null,
                                null, null);

                        Map<String, String> mapNewAttrVals = new HashMap<String, String>();
                        Map<String, String> mapNewEventAttrVals = new HashMap<String, String>();
                        HashMap connectAttrMap = new HashMap();
                        List<String> lstContactids = new ArrayList<String>();
                        List<String> lstModelIds = new ArrayList<String>();
                        List<String> lstProductIds = new ArrayList<String>();
                        // Sorts each related object by its exact type name. Evaluations, returns
                        // and fulfillments only block the conversion when Complete; contacts,
                        // models and products are collected; and the loop ends with the
                        // primary-event check.
                        for (Map<String, String> objObjections : lisFullObjections) {
                            String objTypeGot = objObjections.get("type");
                            String primaryEventName = objObjections.get(DomainObject.getAttributeSelect(
                                    PropertyUtil.getSchemaProperty(context, "attribute_PrimaryEvent")));
                            // Rows with no type are skipped before any comparison.
                            if (Helper.isNullOrEmpty(objTypeGot))
                                continue;
                            if (objTypeGot.equalsIgnoreCase(symEvaluationBusType)) {
                                // Check if the object is in correct state
                                DomainObject dmObj = DomainObject.newInstance(context, objObjections.get("id"));
                                String OBJCURRENTSTATE = dmObj.getInfo(context, "current");
                                String EVALUATIONCOMPLETEDSTATE = TicketUtil.getStateName(context, "policy_ComplaintProductEvaluation",
                                        "state_Complete");
                                // A Complete evaluation aborts the conversion. The state name is
                                // looked up under policy_ComplaintProductEvaluation, and the
                                // return and fulfillment branches do the same under their own
                                // policies.
                                if (!Helper.isNullOrEmpty(OBJCURRENTSTATE) && OBJCURRENTSTATE.equalsIgnoreCase(EVALUATIONCOMPLETEDSTATE))
                                    throw new TicketException(Helper.getI18NString(context, Helper.StringResource.COLS,
                                            "PQC.ComplaintTicket.Convert.ComplaintInvestigationCompletedError"));

                            } else if (objTypeGot.equalsIgnoreCase(symReturnBusType)) {
                                DomainObject dmObj = DomainObject.newInstance(context, objObjections.get("id"));
                                String OBJCURRENTSTATE = dmObj.getInfo(context, "current");
                                String EVALUATIONCOMPLETEDSTATE = TicketUtil.getStateName(context,
                                        "policy_ComplaintProductReturn", "state_Complete");
                                if (!Helper.isNullOrEmpty(OBJCURRENTSTATE) && OBJCURRENTSTATE.equalsIgnoreCase(EVALUATIONCOMPLETEDSTATE))
                                    throw new TicketException(Helper.getI18NString(context, Helper.StringResource.COLS,
                                            "PQC.ComplaintTicket.Convert.ComplaintProductReturnCompletedError"));

                            } else if (objTypeGot.equalsIgnoreCase(symFullfillmentBusType)) {
                                DomainObject dmObj = DomainObject.newInstance(context, objObjections.get("id"));
                                String OBJCURRENTSTATE = dmObj.getInfo(context, "current");
                                String EVALUATIONCOMPLETEDSTATE = TicketUtil.getStateName(context,
                                        "policy_ComplaintProductFulfillment", "state_Complete");
                                if (!Helper.isNullOrEmpty(OBJCURRENTSTATE) && OBJCURRENTSTATE.equalsIgnoreCase(EVALUATIONCOMPLETEDSTATE))
                                    throw new TicketException(Helper.getI18NString(context, Helper.StringResource.COLS,
                                            "PQC.ComplaintTicket.Convert.ComplaintProductFulfillmentCompletedError"));

                            } else if (objTypeGot.equalsIgnoreCase(symContactBusType)) {
                                lstContactids.add(objObjections.get("id"));
                            } else if (objTypeGot.equalsIgnoreCase(symModelBusType)) {
                                // Models and products may come back through more than one path, so
                                // ids are added only once.
                                if (!lstModelIds.contains(objObjections.get("id"))) {
                                    lstModelIds.add(objObjections.get("id"));
                                }
                            } else if (PRODUCT_TYPES.contains(objTypeGot)) {
                                if (!lstProductIds.contains(objObjections.get("id"))) {
                                    lstProductIds.add(objObjections.get("id"));
                                }
                            } else {
                                // Only a complaint event whose PrimaryEvent attribute is "True"
                                // (any case) passes its ComplaintEventDetail to the new ticket's
                                // event.
                                if (objTypeGot.equalsIgnoreCase(symCompTktEventBusType) && !Helper.isNullOrEmpty(primaryEventName)
                                        && primaryEventName.equalsIgnoreCase("True")) {
                                    String obj = objObjections.get(DomainObject.getAttributeSelect(
                                            PropertyUtil.getSchemaProperty(context, "attribute_ComplaintEventDetail")));
                                    mapNewEventAttrVals.put(
                                            PropertyUtil.getSchemaProperty(context, "attribute_ComplaintEventDetail"), obj);
                                }

                            }
                        }
                        // A ticket with no contact, or with no model, cannot be converted.
                        // Products alone do not satisfy the model requirement.
                        if (lstContactids.isEmpty())
                            throw new TicketException(Helper.getI18NString(context, Helper.StringResource.COLS,
                                    "PQC.ComplaintTicket.NoContactAssociatedError"));
                        if (lstModelIds.isEmpty())
                            throw new TicketException(Helper.getI18NString(context, Helper.StringResource.COLS,
                                    "PQC.ComplaintTicket.NoProductAssociatedError"));
                        // The first model found becomes the main model passed to
                        // createComplaintTicket. Because ids were added only once, removing it
                        // leaves only the other models, which are connected separately below.
                        String connectedModelId = lstModelIds.get(0);
                        // The Main Model should be removed from the list
                        lstModelIds.remove(connectedModelId);

                        // Ticket Attributes
                        mapNewAttrVals.put(PropertyUtil.getSchemaProperty(context, "attribute_Originator"),
                                (context.getUser()));

                        // Event Attributes
                        mapNewEventAttrVals.put(PropertyUtil.getSchemaProperty(context, "attribute_ExperienceCode"), "Unknown");
                        mapNewEventAttrVals.put(PropertyUtil.getSchemaProperty(context, "attribute_PrimaryEvent"), "True");
                        mapNewEventAttrVals.put(
                                PropertyUtil.getSchemaProperty(context, "attribute_ComplaintEventTiming"), "Unknown");
                        mapNewEventAttrVals.put(PropertyUtil.getSchemaProperty(context, "attribute_Originator"),
                                (context.getUser()));
                        ComplaintTicketService ticketService = getComplaintTicketService(context);
                        // Creates the new ticket through the registered service, with an empty map
                        // for connection attributes, so the main model link gets no extra
                        // attributes.
                        DomainObject dmoComplaintTicket = ticketService.createComplaintTicket(context, type.toString(),
                                policy.toString(), DomainObject.newInstance(context, connectedModelId), mapNewAttrVals,
                                mapNewEventAttrVals, connectAttrMap);

                        EventService eventService = getEventService(context);
                        // Keeps the id of the last event returned. The new ticket has just one
                        // event created by createComplaintTicket, so this is that event.
                        List<Map<?, ?>> eventAttrMap = eventService.getEvents(context, dmoComplaintTicket);
                        String dmoEventId = new String();
                        for (Map<?, ?> e : eventAttrMap) {
                            dmoEventId = (String) e.get("id");
                        }
                        String[] lstModelIdsArray = lstModelIds.toArray(new String[lstModelIds.size()]);
                        // Remaining models, and then the products, are linked to the new event
                        // through ComplaintEventProduct. Each call is skipped when there is no
                        // event id or the list is empty.
                        if (!Helper.isNullOrEmpty(dmoEventId) && !Helper.isNullOrEmpty(lstModelIdsArray)) {
                            DomainRelationship.connect(context, DomainObject.newInstance(context, dmoEventId), symEventProductRel,
                                    true, lstModelIdsArray);
                        }
                        String[] lstProductIdsArray = lstProductIds.toArray(new String[lstProductIds.size()]);
                        if (!Helper.isNullOrEmpty(dmoEventId) && !Helper.isNullOrEmpty(lstProductIdsArray)) {
                            DomainRelationship.connect(context, DomainObject.newInstance(context, dmoEventId), symEventProductRel,
                                    true, lstProductIdsArray);
                        }
                        String[] lstContactIdsArray = lstContactids.toArray(new String[lstContactids.size()]);
                        if (!Helper.isNullOrEmpty(lstContactIdsArray)) {
                            DomainRelationship.connect(context, dmoComplaintTicket, symTicketContactRel, true,
                                    lstContactIdsArray);
                        }
                        // Owner is copied from the old ticket. The old type name is kept for the
                        // invalidation text built below.
                        String strOwner = complaintTicket.getInfo(context, "owner");
                        String strType = complaintTicket.getInfo(context, "type");
                        dmoComplaintTicket.setOwner(context, strOwner);
                        dmoComplaintTicket.setAttributeValue(context, REASON_ATTR_NAME, reason);

                        // RelatedItems links the new ticket to the one it replaces.
                        DomainRelationship.connect(context, dmoComplaintTicket, symConnectionRel, complaintTicket);
                        // Invalidation rationale: the old type name, the localized conversion
                        // reason, then the string form of the target business type, separated by
                        // spaces.
                        StringBuffer strBuff = new StringBuffer(strType).append(" ");
                        strBuff.append(
                                Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.ComplaintTicket.Convert.InvalidationReason"))
                                .append(" ").append(businessTypeObj);

                        // Invalidates the old ticket through the service. This only succeeds when
                        // it is in Create or InProcess and the caller passes the investigator
                        // rule; otherwise the whole conversion, including the new ticket, is
                        // rolled back.
                        ticketService.promoteComplaintTicket(context, ChangePolicyState.INVALID, strBuff.toString(),
                                new String[]{complaintTicket.getObjectId(context)});

                        ContextUtil.commitTransaction(context);
                        return dmoComplaintTicket;

                    } catch (Exception e) {

                        ContextUtil.abortTransaction(context);
                        // Only the localized message is kept, so the original exception and its
                        // cause are not part of the TicketException that callers see.
                        throw new TicketException(e.getLocalizedMessage());
                    }
                } else {

                    throw new TicketException(Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.ComplaintTicket.InvalidComplaintTicketPolicyError"));
                }

            } else {

                throw new TicketException(Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.ComplaintTicket.InvalidComplaintTicketTypeError"));
            }
        } catch (Exception e) {

            throw new TicketException(e.getLocalizedMessage());
        }
    }

    /**
     * Sets the ticket's organization through an MQL command. The caller's organization is used
     * when given; otherwise it is the current person's company, or empty when the default security
     * context contains both "Quality Manager" and "Complaint Investigator". The change is applied
     * only when the ticket has no organization yet, or the new one is non-empty and differs from
     * the argument, and the name must pass the "isanorg" check.
     */
    public void setOrganizationOwnership(Context context, DomainObject complaintTicket, String organization)
            throws TicketException {
        String ticketOrg = "";
        try {
            Helper.ensureNotNull(complaintTicket, "dmoComplaintTicket");
            // An empty or null organization falls back to the default security context instead of
            // clearing the ticket's organization.
            if (("").equals(organization) || organization == null) {
                String strSecurityContext = PersonUtil.getDefaultSecurityContext(context);
                if (strSecurityContext.contains("Quality Manager") && strSecurityContext.contains("Complaint Investigator")) {
                    ticketOrg = "";

                } else {
                    Person person = Person.getPerson(context);
                    Company company = person.getCompany(context);
                    ticketOrg = company.getName();
                }

            } else {
                ticketOrg = organization;

            }
            String STROLDORGANIZATIONNAME = complaintTicket
                    .getInfo(context, "organization");
            // The comparison uses the organization argument rather than ticketOrg. Example:
            // argument null, person's company "X", ticket organization "Y": "Y".equals(null) is
            // false, so the update proceeds with "X".
            if ((Helper.isNullOrEmpty(STROLDORGANIZATIONNAME))
                    || (!Helper.isNullOrEmpty(ticketOrg) && !(STROLDORGANIZATIONNAME.equals(organization)))) {
                // Asks whether the role named ticketOrg is an organization. Only a "TRUE" answer
                // (any case) leads to the mod bus command.
                String tmpValue = MqlUtil.mqlCommand(context, "print role $1 select $2 dump;", true,
                        new String[]{ticketOrg, "isanorg"});
                if ("TRUE".equalsIgnoreCase(tmpValue)) {
                    MqlUtil.mqlCommand(context, true, "mod bus $1 organization $2", true,
                            new String[]{complaintTicket.getId(context), ticketOrg});
                }

            }
        } catch (Exception e) {
            throw new TicketException(e.getLocalizedMessage());
        }
    }

    /**
     * Returns the distinct company id and name pairs of every product reached from the object
     * through the event, derived event, product, company-product and main-product relationships.
     * The object must be a complaint ticket, complaint event, product or model kind.
     */
    public List<Map<String, String>> getOrganization(Context context, DomainObject complaintTicket)
            throws TicketException {

        try {
            List<Map<String, String>> lisComplaintTicket = new ArrayList<Map<String, String>>();
            // A HashSet of maps removes duplicate id/name pairs when several products share one
            // company. The returned list follows the set's iteration order.
            Set<Map<String, String>> hasTypeList = new HashSet<Map<String, String>>();
            Helper.ensureNotNull(complaintTicket, "complaintTicket");
            String[] types = new String[] { "type_COMPLAINTTICKETS", "type_ComplaintEvent",
                    "type_Products", "type_Model" };
            Map<String, Boolean> checkType1 = Helper.getTypeKindOf(context, complaintTicket, types);
            if (!(checkType1.containsValue(true))) {
                // The plain Exception is converted by the catch below into a TicketException that
                // carries only the message "Invalid Type".
                throw new Exception("Invalid Type");
            } else {

                StringList relSelectables = Helper.stringList();
                StringList objSelectables = Helper.stringList();
                StringBuilder strBuff = new StringBuilder();
                // Selectables for the company linked on the "to" side of the company-product
                // relationship, giving its id and name for each returned product row.
                strBuff.append("to").append("[")
                        .append(ProductLineConstants.RELATIONSHIP_COMPANY_PRODUCT).append("]").append(TicketConstants.DOT_CHAR)
                        .append("from.id");
                String strComapyId = strBuff.toString();

                StringBuilder strBuff7 = new StringBuilder();
                strBuff7.append("to").append("[")
                        .append(ProductLineConstants.RELATIONSHIP_COMPANY_PRODUCT).append("]").append(TicketConstants.DOT_CHAR)
                        .append("from.name");
                String strCompanyName = strBuff7.toString();
                objSelectables = Helper.stringList("id", "type",
                        "revision", "name", strComapyId,
                        strCompanyName);
                relSelectables = Helper.stringList("id[connection]");
                boolean getTo = false;
                boolean getFrom = true;
                short recurseToLevel = 0;

                StringBuilder sbObjectRel = new StringBuilder();
                StringBuilder sbObjectTypes = new StringBuilder();

                sbObjectRel.append("relationship_ComplaintEvent");
                sbObjectRel.append(",");
                sbObjectRel.append("relationship_DerivedEvent");
                sbObjectRel.append(",");
                sbObjectRel.append("relationship_ComplaintEventProduct");
                sbObjectRel.append(",");
                sbObjectRel.append(ProductLineConstants.RELATIONSHIP_COMPANY_PRODUCT);
                sbObjectRel.append(",");
                sbObjectRel.append("relationship_MainProduct");

                sbObjectTypes.append("type_ComplaintEvent");
                sbObjectTypes.append(",");
                sbObjectTypes.append("type_DerivedEvent");
                sbObjectTypes.append(",");
                sbObjectTypes.append("type_Products");
                sbObjectTypes.append(",");
                sbObjectTypes.append("type_Model");

                // From-side traversal at all levels (recurseToLevel 0) with empty where clauses,
                // so products anywhere below the events are found.
                List<Map<String, String>> objComplaintList = QueryUtil.getRelatedObjects(context, complaintTicket,
                        sbObjectRel.toString(), sbObjectTypes.toString(), objSelectables, relSelectables, getTo, getFrom,
                        recurseToLevel, new String(), new String());

                for (Map<String, String> objComplaint : objComplaintList) {

                    DomainObject dm = DomainObject.newInstance(context, objComplaint.get("id"));

                    // Only product kinds contribute. Models and events in the result add nothing.
                    Map<String, Boolean> typeTypes = Helper.getTypeKindOf(context, dm, "type_Products");
                    if (typeTypes.containsValue(true)) {
                        Map<String, String> hasTypeMap = new HashMap<String, String>();
                        hasTypeMap.put("id", objComplaint.get(strComapyId));
                        hasTypeMap.put("name", objComplaint.get(strCompanyName));

                        hasTypeList.add(hasTypeMap);
                    }
                }
                lisComplaintTicket.addAll(hasTypeList);
            }
            return lisComplaintTicket;
        } catch (Exception e) {
            throw new TicketException(e.getLocalizedMessage());
        }
    }


    /**
     * Returns true when no CAPA project, CAPA request or change linked as a data source is in a
     * state outside the excluded list. Example: one linked change in "In Work" makes the query
     * non-empty, so the result is false.
     */
    public boolean areAssociatedDataSourceComplete(Context context, DomainObject domTicket) throws TicketException {

        try {
            StringBuffer sbObjWhere = new StringBuffer();
            // States treated as finished. Each clause excludes one state by name, and "On Hold" is
            // quoted because it contains a space.
            sbObjWhere.append("(current != Complete) && ");
            sbObjWhere.append("(current != Archive) &&");
            sbObjWhere.append("(current != Fulfilled) &&");
            sbObjWhere.append("(current != Duplicate) &&");
            sbObjWhere.append("(current != Hold) &&");
            sbObjWhere.append("(current != Cancel) && ");
            sbObjWhere.append("(current != Implemented) &&");
            sbObjWhere.append("(current != \"On Hold\") &&");
            sbObjWhere.append("(current != Cancelled)");
            List<Map<?, ?>> lisConnectedSourceOfChanges = getRelatedDataSource(context, domTicket, sbObjWhere.toString());

            return lisConnectedSourceOfChanges.isEmpty();

        } catch (Exception e) {

            throw new TicketException(e);
        }
    }

    /**
     * Returns the CAPA project, CAPA request and change objects linked through DataSource, read
     * one level on the "to" side, filtered by the caller's where clause. They come back with id,
     * name and connection id.
     */
    public List<Map<?, ?>> getRelatedDataSource(Context context, DomainObject domTicket, String sbObjWhere)
            throws TicketException {
        Helper.ensureNotNull(domTicket, "domTicket is not null");
        List<Map<?, ?>> lisConnectedSourceOfChanges = null;
        try {
            lisConnectedSourceOfChanges = QueryUtil.getRelatedObjects(context, domTicket, "relationship_DataSource",
                    new StringBuilder("type_CAPAProject").append(",").append("type_CAPARequest")
                            .append(",").append("type_Change").toString(),
                    Helper.stringList("id", "name"),
                    Helper.stringList("id[connection]"), true, false, (short) 1, sbObjWhere.toString(), null);

        } catch (Exception e) {
            throw new TicketException(e);
        }
        return lisConnectedSourceOfChanges;
    }

    /**
     * Makes STRNEWOWNER the owner of each listed object, running as super user once per item.
     * Primary ownership comes from the new owner's default security context, but product
     * evaluations keep their primary ownership and only have their owner changed. No transaction
     * is opened, so items already changed stay changed if a later item fails.
     */
    public void changeObjectOwnership(Context context, String STRNEWOWNER, List itemIds)
            throws TicketException {

        try {

            // Get Default Credentials

            String securityContext = PersonUtil.getDefaultSecurityContext(context, STRNEWOWNER);
            // Declared final so the anonymous callback can capture company and project directly.
            // That is why the callback receives an empty args array.
            final String STRNEWORG = SecurityContextUtil.getCompany(context, securityContext);
            final String STRNEWPROJECT = SecurityContextUtil.getProject(context, securityContext);
            // The raw List is cast to List<String>, so every element must be a String object id or
            // the loop throws ClassCastException.
            for (final String STRRELITEMID : (List<String>) itemIds) {
                Helper.runWithSuperUser(context, new Helper.Callable() {

                    public Object run(Context context, Object... args) throws LSAException {

                        try {
                            // change the ownership of the objects
                            DomainObject domObj = DomainObject.newInstance(context, STRRELITEMID);
                            Map<String, Boolean> evalTypeTypes = Helper.getTypeKindOf(context, domObj, "type_ComplaintProductEvaluation");
                            // Product evaluations skip the primary ownership change; every item,
                            // evaluation or not, still gets the new owner.
                            if (!evalTypeTypes.containsValue(true))
                                domObj.setPrimaryOwnership(context, STRNEWPROJECT, STRNEWORG);
                            domObj.setOwner(context, STRNEWOWNER);

                        } catch (Exception e) {
                            throw new TicketException(e);
                        }
                        return null;
                    }
                }, new Object[]{});
            }
        } catch (Exception e) {
            throw new TicketException(e);
        }
    }
}
