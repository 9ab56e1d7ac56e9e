/*
 * Builds an in-memory tree for one change request from the values selected on it and on the
 * objects linked from it. createCRData reads the request's own fields and per-state values, then
 * walks a two-level expansion of its outgoing relationships. It hands each target to one of the
 * create* helpers, chosen by the relationship kind, and those helpers copy selected values into
 * the nested data classes. Change actions, CO entries, candidate items and object routes are
 * attached to the CRData, and impact analyses go to the most recently seen change action. Every
 * child gets a back-reference to its parent. Candidates synthesized from a marked-up change
 * action's proposed changes carry the relationship id "dummy" and are replaced when a real
 * candidate with the same physical id arrives later.
 */
package com.calnera.plmql;

import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ExpandParams;
import matrix.db.ExpansionIterator;
import matrix.db.RelationshipWithSelect;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Holds only static factory methods and public data holders; the holders keep the references
 * assigned to them and check nothing.
 */
public class UnifiedChangeCoChangeRequestMigrationData {
    /**
     * Shared by every method here; all its calls are at trace level, so nothing is written unless
     * the "ChangeRequest" logger is set to trace.
     */
    private static final XLogger _log;

    static {
        _log = XLoggerFactory.getXLogger("ChangeRequest");
    }

    /**
     * One change action reached from a request. The four proposed-change lists are parallel:
     * createCRData reads position i of each as describing the same proposed object.
     */
    public static class CAData {
        public CRData parentCr;
        public String caPhysicalId;
        public String caToCrRelId;
        public String caOwner;
        public String caOrganization;
        public String caProject;
        public String caVault;

        /**
         * Filled by createCRData, not by createCAData, as impact analyses arrive after this change
         * action in the expansion.
         */
        public List<IAData> iaData;
        public StringList caTechAssigneesPhysicalIds;
        public StringList caTechAssigneesNames;
        public StringList caProposedChangesPhysicalIds;
        public StringList caProposedChangesLogicalIds;
        public StringList caProposedChangesMajorIds;
        public StringList caProposedChangesTypes;
        /**
         * Set only when the "from[Applied Markup]" select returns TRUE in any letter case;
         * createCRData uses it to decide whether proposed changes become candidates.
         */
        public boolean appliedMarkupAvailability;

        /**
         * Starts every list empty and the flag off, so a directly built CAData can be looped over
         * without null checks; createCAData later swaps in the lists it selected.
         */
        public CAData() {
            appliedMarkupAvailability = false;
            iaData = new ArrayList<IAData>();
            caTechAssigneesPhysicalIds = new StringList();
            caTechAssigneesNames = new StringList();
            caProposedChangesPhysicalIds = new StringList();
            caProposedChangesLogicalIds = new StringList();
            caProposedChangesMajorIds = new StringList();
            caProposedChangesTypes = new StringList();
        }

    }

    /**
     * A target reached through a relationship of the change-request kind, with the physical id of
     * that relationship.
     */
    public static class COData {
        public CRData parentCr;
        public String coPhysicalId;
        public String coToCrRelId;
    }

    /**
     * One impact analysis. Its parentCa is the change action that was current when the expansion
     * reached it.
     */
    public static class IAData {
        public CAData parentCa;
        public String iaId;
        public String iaName;
        public String iaPhysicalId;
        public String iaToCaRelId;
    }

    /**
     * One candidate item of a request, either from a real candidate relationship or synthesized
     * from a proposed change.
     */
    public static class CandidateItemData {
        public CRData parentCr;
        public String candidatePhysicalId;
        public String candidateLogicalId;
        public String candidateMajorId;
        public String candidateType;
        /**
         * Holds the relationship's physical id for real candidates and the literal "dummy" for
         * synthesized ones; createCRData relies on that marker to replace them.
         */
        public String candidateToCrRelId;
    }

    /**
     * A target linked through the object-route relationship, with the route base attributes read
     * from that relationship.
     */
    public static class ObjectRouteData {
        public CRData parentCr;
        public String routePhysicalId;
        public String routeRelPhysicalId;
        public String basePolicy;
        public String baseState;
        public String basePurpose;
        /**
         * Stays false unless the target's type is a kind of the Route type.
         */
        public boolean isRoute;

        public ObjectRouteData() {
            isRoute = false;
        }
    }

    /**
     * Root of the tree that createCRData returns; every child list starts empty, so a request with
     * no links yields empty lists rather than nulls.
     */
    public static class CRData {
        public String crId;
        public String crPhysicalId;
        public String crPolicy;
        public String crCurrentState;
        public String crOwner;
        public String crChangeCoordinator;
        public String crName;
        public String crTitle;

        /**
         * Keyed by state name; each map holds the matching state.* select value for that state.
         */
        public Map<String, String> stateStart = new HashMap<String, String>();
        public Map<String, String> stateEnd = new HashMap<String, String>();
        public Map<String, String> stateDuration = new HashMap<String, String>();
        public Map<String, String> stateActual = new HashMap<String, String>();

        /**
         * Filled in the order the expansion returns relationships, except that synthesized
         * candidates can be removed again.
         */
        public List<CAData> caData = new ArrayList<CAData>();
        public List<COData> coData = new ArrayList<COData>();
        public List<CandidateItemData> candidateItemData = new ArrayList<CandidateItemData>();
        public List<ObjectRouteData> objectRouteData = new ArrayList<ObjectRouteData>();
    }

    /**
     * Needs crObject to have been selected with id, physicalid, policy, current, owner, name, the
     * Title attribute, the change-coordinator name and the state.* lists, since only getSelectData
     * and getSelectDataList are used here. Errors from the expansion or from createCAData
     * propagate to the caller.
     */
    public static CRData createCRData(Context context, BusinessObjectWithSelect crObject) throws Exception {
        _log.trace("createCRData begin");

        CRData cr = new CRData();

        cr.crId = crObject.getSelectData("id");
        _log.trace("crId {}", cr.crId);
        cr.crPhysicalId = crObject.getSelectData("physicalid");
        _log.trace("crPhysicalId {}", cr.crPhysicalId);
        cr.crPolicy = crObject.getSelectData("policy");
        _log.trace("crPolicy {}", cr.crPolicy);
        cr.crCurrentState = crObject.getSelectData("current");
        _log.trace("crCurrentState {}", cr.crCurrentState);
        cr.crOwner = crObject.getSelectData("owner");
        _log.trace("crOwner {}", cr.crOwner);
        cr.crChangeCoordinator = crObject.getSelectData("from[Change Coordinator].to.name");
        _log.trace("crChangeCoordinator {}", cr.crChangeCoordinator);
        cr.crName = crObject.getSelectData("name");
        _log.trace("crName {}", cr.crName);
        cr.crTitle = crObject.getSelectData("attribute[Title]");
        _log.trace("crTitle {}", cr.crTitle);

        // The five state lists are read by position, so element i of each belongs to the state
        // named at element i of stateNames.
        StringList stateNames = crObject.getSelectDataList("state.name");
        _log.trace("stateNames {}", stateNames);
        StringList stateStarts = crObject.getSelectDataList("state.start");
        _log.trace("stateStart {}", stateStarts);
        StringList stateEnds = crObject.getSelectDataList("state.end");
        _log.trace("stateEnd {}", stateEnds);
        StringList stateDurations = crObject.getSelectDataList("state.duration");
        _log.trace("stateDuration {}", stateDurations);
        StringList stateActuals = crObject.getSelectDataList("state.actual");
        _log.trace("stateActual {}", stateActuals);

        // With stateNames [A, B] and stateStarts [s1, s2], stateStart ends as {A=s1, B=s2}. A
        // repeated state name keeps only the values at its last position.
        for (int i = 0; i < stateNames.size(); i++) {

            cr.stateStart.put((String) stateNames.get(i), (String) stateStarts.get(i));
            cr.stateEnd.put((String) stateNames.get(i), (String) stateEnds.get(i));
            cr.stateDuration.put((String) stateNames.get(i), (String) stateDurations.get(i));
            cr.stateActual.put((String) stateNames.get(i), (String) stateActuals.get(i));
        }

        // These values are fetched for every target of the expansion; the create* helpers can only
        // read what is listed here, besides what createCAData selects itself.
        StringList busSelects = new StringList();
        busSelects.add("id");
        busSelects.add("physicalid");
        busSelects.add("logicalid");
        busSelects.add("majorid");
        busSelects.add("type");
        busSelects.add("name");
        busSelects.add("vault");
        busSelects.add("organization");
        busSelects.add("project");
        // createObjectRouteData builds this same select string and reads it from the target, so
        // the two must stay identical.
        busSelects.add("type.kindof[" + PLMJUnifiedChangeUtils.getType_Route(context) + "]");

        // Each kindof select is evaluated on the relationship and read back as the text TRUE or
        // FALSE, which decides the branch taken below.
        String changeActionKindOf =
                "type.kindof[" + PLMJUnifiedChangeUtils.getRel_ChangeAction(context) + "]";
        String changeRequestKindOf =
                "type.kindof[" + PLMJUnifiedChangeUtils.getRel_ChangeRequest(context) + "]";
        String impactAnalysisKindOf =
                "type.kindof[" + PLMJUnifiedChangeUtils.getRel_ImpactAnalysis(context) + "]";
        String objectRouteKindOf =
                "type.kindof[" + PLMJUnifiedChangeUtils.getRel_ObjectRoute(context) + "]";
        String candidateItemKindOf =
                "type.kindof[" + PLMJUnifiedChangeUtils.getRel_CandidateAffectedItem(context) + "]";

        // The three route base attributes are read by createObjectRouteData; the physical id is
        // used by every helper as the link's id.
        StringList relSelects = new StringList();
        relSelects.add("physicalid");
        relSelects.add("attribute[Route Base Policy]");
        relSelects.add("attribute[Route Base State]");
        relSelects.add("attribute[Route Base Purpose]");
        relSelects.add(objectRouteKindOf);
        relSelects.add(candidateItemKindOf);
        relSelects.add(changeActionKindOf);
        relSelects.add(changeRequestKindOf);
        relSelects.add(impactAnalysisKindOf);


        // Comma-separated list of the five relationship kinds to follow; anything else linked from
        // the request is not visited.
        String relPattern = PLMJUnifiedChangeUtils.getRel_ChangeAction(context) + ","
                + PLMJUnifiedChangeUtils.getRel_ImpactAnalysis(context) + ","
                + PLMJUnifiedChangeUtils.getRel_ChangeRequest(context) + ","
                + PLMJUnifiedChangeUtils.getRel_ObjectRoute(context) + ","
                + PLMJUnifiedChangeUtils.getRel_CandidateAffectedItem(context);


        // Expands only in the from direction, two levels deep, with derived types included and
        // duplicate results suppressed.
        ExpandParams params = ExpandParams.getParams();
        params.setRelPattern(relPattern);
        params.setTypePattern("*");
        params.setBusSelects(busSelects);
        params.setRelSelects(relSelects);
        params.setGetTo(false);
        params.setGetFrom(true);
        // Level 1 holds the request's direct links; level 2 holds what those targets link to, such
        // as impact analyses below a change action.
        params.setRecurse((short) 2);
        params.setObjWhere("");
        params.setRelWhere("");
        params.setLimit((short) 0);
        params.setCheckHidden(false);
        params.setPreventDuplicates(true);
        params.setPageSize((short) 1024);
        params.setDerivedTypes(true);

        // Results arrive through an iterator in pages of 1024 rather than as one list.
        ExpansionIterator expansionIterator = crObject.getExpansionIterator(context, params);

        // Tracks the change action that the impact analyses which follow it are attached to; it
        // changes each time a change-action link is met.
        CAData currentCa = null;

        // A null iterator skips the loop entirely.
        while (expansionIterator != null && expansionIterator.hasNext()) {
            // The cast goes through Object because the iterator's element type is not declared as
            // RelationshipWithSelect.
            RelationshipWithSelect relationship = (RelationshipWithSelect) (Object) expansionIterator.next();
            short level = relationship.getLevel();

            String kindOfCandidateItem = relationship.getSelectData(candidateItemKindOf);
            _log.trace("kindOfCandidateItem {}", kindOfCandidateItem);
            String kindOfObjectRoute = relationship.getSelectData(objectRouteKindOf);
            _log.trace("kindOfObjectRoute {}", kindOfObjectRoute);
            String kindOfChangeAction = relationship.getSelectData(changeActionKindOf);
            _log.trace("kindOfChangeAction {}", kindOfChangeAction);
            String kindOfChangeRequest = relationship.getSelectData(changeRequestKindOf);
            _log.trace("kindOfChangeOrder {}", kindOfChangeRequest);
            String kindOfImpactAnalysis = relationship.getSelectData(impactAnalysisKindOf);
            _log.trace("kindOfImpactAnalysis {}", kindOfImpactAnalysis);

            // On the second level only impact analyses below a change action are of interest
            if (level == 2 && (kindOfImpactAnalysis == null || !kindOfImpactAnalysis.equalsIgnoreCase("TRUE")))
                continue;

            // The target carries the bus selects listed above.
            BusinessObjectWithSelect target = relationship.getTarget();

            // The branches are tested in this order and only the first matching kind is handled,
            // so a relationship matching several kinds is treated as a candidate before anything
            // else.
            if (kindOfCandidateItem != null && kindOfCandidateItem.equalsIgnoreCase("TRUE")) {

                CandidateItemData candidate = createCandidateItemData(target, relationship);
                candidate.parentCr = cr;
                // A real candidate supersedes a synthesized one for the same object.
                for (int j = cr.candidateItemData.size() - 1; j >= 0; j--) {
                    CandidateItemData existing = cr.candidateItemData.get(j);
                    if ("dummy".equals(existing.candidateToCrRelId) && existing.candidatePhysicalId != null
                            && existing.candidatePhysicalId.equals(candidate.candidatePhysicalId)) {
                        cr.candidateItemData.remove(j);
                    }
                }
                // The real candidate is added even when no synthesized one existed, so the same
                // object reached twice would appear twice.
                cr.candidateItemData.add(candidate);
            } else if (kindOfObjectRoute != null && kindOfObjectRoute.equalsIgnoreCase("TRUE")) {

                ObjectRouteData objectRoute = createObjectRouteData(context, target, relationship);
                objectRoute.parentCr = cr;
                cr.objectRouteData.add(objectRoute);
            } else if (kindOfChangeRequest != null && kindOfChangeRequest.equalsIgnoreCase("TRUE")) {

                COData co = createCOData(target, relationship);
                co.parentCr = cr;
                cr.coData.add(co);
            } else if (kindOfChangeAction != null && kindOfChangeAction.equalsIgnoreCase("TRUE")) {

                // Becomes the current change action before its proposed changes are processed, so
                // later impact analyses attach to it.
                currentCa = createCAData(context, target, relationship);
                currentCa.parentCr = cr;
                cr.caData.add(currentCa);

                // Proposed changes of a marked-up change action become candidates unless already present
                if (currentCa.appliedMarkupAvailability) {

                    // Uses the physical-id list's size for all four lists; with physical ids [p1,
                    // p2] and p1 already a candidate, only p2 is added, with its logical id, major
                    // id and type taken from position 1.
                    for (int i = 0; i < currentCa.caProposedChangesPhysicalIds.size(); i++) {

                        String proposedPhysicalId =
                                (String) currentCa.caProposedChangesPhysicalIds.get(i);
                        String proposedLogicalId = (String) currentCa.caProposedChangesLogicalIds.get(i);
                        String proposedMajorId = (String) currentCa.caProposedChangesMajorIds.get(i);
                        String proposedType = (String) currentCa.caProposedChangesTypes.get(i);

                        boolean found = false;

                        // This is a linear scan over all candidates for each proposed change,
                        // matched by physical id only. A real candidate found later in the
                        // expansion replaces the one added here.
                        for (CandidateItemData existing : cr.candidateItemData) {

                            if (existing.candidatePhysicalId != null
                                    && existing.candidatePhysicalId.equals(proposedPhysicalId)) {
                                found = true;
                            }
                        }

                        if (!found) {

                            CandidateItemData candidate = new CandidateItemData();

                            candidate.candidatePhysicalId = proposedPhysicalId;
                            candidate.candidateLogicalId = proposedLogicalId;
                            candidate.candidateMajorId = proposedMajorId;
                            candidate.candidateType = proposedType;
                            // This marker lets a real candidate relationship found later in the
                            // expansion remove this entry.
                            candidate.candidateToCrRelId = "dummy";

                            candidate.parentCr = cr;

                            cr.candidateItemData.add(candidate);
                        }
                    }
                }
            } else if (kindOfImpactAnalysis != null && kindOfImpactAnalysis.equalsIgnoreCase("TRUE")) {

                // Relies on the expansion visiting a change action before its impact analyses. An
                // impact analysis arriving before any change action has none to attach to and is
                // skipped.
                if (currentCa != null) {
                    IAData ia = createIAData(target, relationship);
                    ia.parentCa = currentCa;
                    currentCa.iaData.add(ia);
                }
            }

        }

        // Releases the expansion's server-side resources after all pages are read.
        expansionIterator.close();

        _log.trace("createCRData end");

        return cr;
    }

    /**
     * Copies identifiers of the target and the relationship's physical id into a new
     * CandidateItemData; parentCr is left for the caller to set.
     */
    public static CandidateItemData createCandidateItemData(final BusinessObjectWithSelect target,
            final RelationshipWithSelect relationship) {
        _log.trace("createCandidateItemData begin");
        String physicalId = target.getSelectData("physicalid");
        _log.trace("physicalid {}", physicalId);
        String logicalId = target.getSelectData("logicalid");
        _log.trace("logicalid {}", logicalId);
        String majorId = target.getSelectData("majorid");
        _log.trace("majorid {}", majorId);
        String type = target.getSelectData("type");
        _log.trace("type {}", type);
        String relPhysicalId = relationship.getSelectData("physicalid");
        _log.trace("relPhysicalid {}", relPhysicalId);


        final CandidateItemData data = new CandidateItemData();
        data.candidatePhysicalId = physicalId;
        data.candidateLogicalId = logicalId;
        data.candidateMajorId = majorId;
        data.candidateType = type;
        data.candidateToCrRelId = relPhysicalId;

        _log.trace("createCandidateItemData end");
        return data;
    }

    /**
     * Copies the route target's physical id, the relationship's physical id and its three route
     * base attributes; parentCr is left for the caller.
     */
    public static ObjectRouteData createObjectRouteData(final Context context, final BusinessObjectWithSelect target,
            final RelationshipWithSelect relationship) {
        _log.trace("createObjectRouteData begin");
        String physicalId = target.getSelectData("physicalid");
        _log.trace("physicalid {}", physicalId);
        String relPhysicalId = relationship.getSelectData("physicalid");
        _log.trace("relPhysicalid {}", relPhysicalId);

        String routeBasePolicy =
                relationship.getSelectData("attribute[Route Base Policy]");
        _log.trace("routeBasePolicy {}", routeBasePolicy);
        String routeBaseState =
                relationship.getSelectData("attribute[Route Base State]");
        _log.trace("routeBaseState {}", routeBaseState);
        String routeBasePurpose =
                relationship.getSelectData("attribute[Route Base Purpose]");
        _log.trace("routeBasePurpose {}", routeBasePurpose);

        // Reads the value fetched through createCRData's bus selects; a different string here
        // would find no value and leave isRoute false.
        String kindOfRoute = target.getSelectData("type.kindof["
                + PLMJUnifiedChangeUtils.getType_Route(context) + "]");
        _log.trace("kindOfRoute {}", kindOfRoute);

        final ObjectRouteData data = new ObjectRouteData();
        data.routePhysicalId = physicalId;
        data.routeRelPhysicalId = relPhysicalId;

        data.basePolicy = routeBasePolicy;
        data.baseState = routeBaseState;
        data.basePurpose = routeBasePurpose;

        // Missing or FALSE values leave the default false from the constructor.
        if (kindOfRoute != null && kindOfRoute.equalsIgnoreCase("TRUE")) {
            data.isRoute = true;
        }

        _log.trace("createObjectRouteData end");
        return data;
    }

    /**
     * Stores only the target's and the relationship's physical ids; parentCr is set by the caller.
     */
    public static COData createCOData(final BusinessObjectWithSelect target,
            final RelationshipWithSelect relationship) {

        _log.trace("createCOData begin");
        String physicalId = target.getSelectData("physicalid");
        _log.trace("physicalid {}", physicalId);
        String relPhysicalId = relationship.getSelectData("physicalid");
        _log.trace("relPhysicalid {}", relPhysicalId);


        final COData data = new COData();
        data.coPhysicalId = physicalId;
        data.coToCrRelId = relPhysicalId;

        _log.trace("createCOData end");
        return data;
    }

    /**
     * Unlike the other helpers, this one goes back to the database, because the expansion did not
     * fetch the assignee, proposed-change, markup or ownership selects. The CAData returned has no
     * parent and no impact analyses yet.
     */
    public static CAData createCAData(Context context, BusinessObjectWithSelect target,
            RelationshipWithSelect relationship) throws Exception {

        _log.trace("createCAData begin");

        String physicalId = target.getSelectData("physicalid");
        _log.trace("physicalid {}", physicalId);
        String relPhysicalId = relationship.getSelectData("physicalid");
        _log.trace("relPhysicalid {}", relPhysicalId);

        // These two selects each return a list, and position i in the id list matches position i
        // in the name list.
        String techAssigneePhysicalIdSelect = "from[Technical Assignee].to[Person].physicalid";
        String techAssigneeNameSelect = "from[Technical Assignee].to[Person].name";
        // Takes element 0 of each "Where" path, i.e. the first object on that path, as the
        // proposed object; the four proposed selects share this prefix so their lists line up by
        // position.
        String proposedPhysicalIdSelect =
                "from[Proposed Activities].to[Proposed Activity].paths[Proposed Activity.Where].path.element[0].physicalid";
        String proposedLogicalIdSelect =
                "from[Proposed Activities].to[Proposed Activity].paths[Proposed Activity.Where].path.element[0].logicalid";
        String proposedMajorIdSelect =
                "from[Proposed Activities].to[Proposed Activity].paths[Proposed Activity.Where].path.element[0].majorid";
        String proposedTypeSelect =
                "from[Proposed Activities].to[Proposed Activity].paths[Proposed Activity.Where].path.element[0].type";

        // Evaluates to TRUE or FALSE depending on whether an Applied Markup relationship leaves
        // the change action.
        String appliedMarkupSelect = "from[Applied Markup]";

        StringList busSelects = new StringList();

        busSelects.add(techAssigneePhysicalIdSelect);
        busSelects.add(techAssigneeNameSelect);

        busSelects.add(proposedPhysicalIdSelect);
        busSelects.add(proposedLogicalIdSelect);
        busSelects.add(proposedMajorIdSelect);
        busSelects.add(proposedTypeSelect);

        busSelects.add(appliedMarkupSelect);

        busSelects.add("owner");
        busSelects.add("organization");
        busSelects.add("project");
        busSelects.add("vault");

        // Opens the change action by the physical id read from the expansion target and selects
        // the values listed above in one call.
        BusinessObjectWithSelect caObject =
                new BusinessObject(physicalId).select(context, busSelects, false);

        StringList assigneeIds = caObject.getSelectDataList(techAssigneePhysicalIdSelect);
        _log.trace("assigneeIds {}", assigneeIds);
        StringList assigneeNames = caObject.getSelectDataList(techAssigneeNameSelect);
        _log.trace("assigneeNames {}", assigneeNames);

        StringList proposedPhysicalIds = caObject.getSelectDataList(proposedPhysicalIdSelect);
        _log.trace("proposedObjectPhysicalIds {}", proposedPhysicalIds);

        StringList proposedLogicalIds = caObject.getSelectDataList(proposedLogicalIdSelect);
        _log.trace("proposedObjectLogicallIds {}", proposedLogicalIds);

        StringList proposedMajorIds = caObject.getSelectDataList(proposedMajorIdSelect);
        _log.trace("proposedObjectMajorIds {}", proposedMajorIds);

        StringList proposedTypes = caObject.getSelectDataList(proposedTypeSelect);
        _log.trace("proposedObjectTypes {}", proposedTypes);

        String owner = caObject.getSelectData("owner");
        _log.trace("owner {}", owner);
        String organization = caObject.getSelectData("organization");
        _log.trace("organization {}", organization);
        String project = caObject.getSelectData("project");
        _log.trace("project {}", project);
        String vault = caObject.getSelectData("vault");
        _log.trace("vault {}", vault);

        String appliedMarkup = caObject.getSelectData(appliedMarkupSelect);
        _log.trace("appliedMarkupAvailability {}", appliedMarkup);


        // A select with no matches can yield null; replacing it with an empty list keeps the loop
        // in createCRData at size zero instead of failing.
        if (assigneeIds == null)
            assigneeIds = new StringList();

        if (assigneeNames == null)
            assigneeNames = new StringList();

        if (proposedPhysicalIds == null)
            proposedPhysicalIds = new StringList();

        if (proposedMajorIds == null)
            proposedMajorIds = new StringList();

        if (proposedLogicalIds == null)
            proposedLogicalIds = new StringList();

        if (proposedTypes == null)
            proposedTypes = new StringList();



        CAData data = new CAData();
        data.caPhysicalId = physicalId;
        data.caToCrRelId = relPhysicalId;
        data.caOwner = owner;
        data.caOrganization = organization;
        data.caProject = project;
        data.caVault = vault;

        data.caTechAssigneesPhysicalIds = assigneeIds;
        data.caTechAssigneesNames = assigneeNames;

        data.caProposedChangesPhysicalIds = proposedPhysicalIds;
        data.caProposedChangesLogicalIds = proposedLogicalIds;
        data.caProposedChangesMajorIds = proposedMajorIds;
        data.caProposedChangesTypes = proposedTypes;

        // Any value other than TRUE, including null, leaves the flag false.
        if (appliedMarkup != null && appliedMarkup.equalsIgnoreCase("TRUE")) {

            data.appliedMarkupAvailability = true;
        }

        _log.trace("createCAData end");
        return data;
    }

    /**
     * Copies the target's id, name and physical id and the relationship's physical id; parentCa is
     * set by createCRData.
     */
    public static IAData createIAData(BusinessObjectWithSelect target,
            RelationshipWithSelect relationship) {

        _log.trace("createIAData begin");
        String id = target.getSelectData("id");
        _log.trace("id {}", id);
        String physicalId = target.getSelectData("physicalid");
        _log.trace("physicalid {}", physicalId);
        String name = target.getSelectData("name");
        _log.trace("name {}", name);
        String relPhysicalId = relationship.getSelectData("physicalid");
        _log.trace("relPhysicalid {}", relPhysicalId);


        StringList stateNames = target.getSelectDataList("state.name");
        _log.trace("stateNames {}", stateNames);
        StringList stateStarts = target.getSelectDataList("state.start");
        _log.trace("stateStart {}", stateStarts);
        StringList stateEnds = target.getSelectDataList("state.end");
        _log.trace("stateEnd {}", stateEnds);
        StringList stateDurations = target.getSelectDataList("state.duration");
        _log.trace("stateDuration {}", stateDurations);
        StringList stateActuals = target.getSelectDataList("state.actual");
        _log.trace("stateActual {}", stateActuals);



        // Only the four identifiers are stored in the result.
        final IAData data = new IAData();
        data.iaId = id;
        data.iaName = name;
        data.iaPhysicalId = physicalId;
        data.iaToCaRelId = relPhysicalId;

        _log.trace("createIAData end");
        return data;
    }
}
