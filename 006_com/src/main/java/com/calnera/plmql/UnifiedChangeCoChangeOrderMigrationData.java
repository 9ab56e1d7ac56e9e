/*
 * Reads a change order business object and the objects around it through matrix.db selects and a
 * two-level expansion, and builds an in-memory tree of plain data holders from them. createCOData
 * is the entry point. It fills in the order's own fields and per-state values and links a parent
 * change request. It then walks the expansion and hands each relevant link to
 * createCandidateItemData, createObjectRouteData, createCAData or createIAData. The holders point
 * both ways: parents hold lists of children, and createCOData sets each child's back-reference to
 * its parent. createCAData runs its own select per change action, so one order costs an extra
 * query for each non-cancelled change action plus one for a parent request.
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

public class UnifiedChangeCoChangeOrderMigrationData {

	/**
	 * Logger uses a fixed category name rather than the class, and every message in these builders
	 * is logged at trace level only.
	 */
	private final static XLogger _log = XLoggerFactory.getXLogger("ChangeOrder");

	/**
	 * Holder for the change request found above a change order; createCRData reads only its
	 * physical id.
	 */
	public static class CRData {
		public String crPhysicalId;
		public COData childCo; // will be filled in later
	}

	/**
	 * Holder for one non-cancelled change action under a change order, with its impact analyses
	 * and the multi-valued values read by createCAData's own select.
	 */
	public static class CAData {
		public List<IAData> iaData = new ArrayList<IAData>();
		public String caPhysicalId;
		public COData parentCo;

		public String caOwner;
		public String caOrganization;
		public String caProject;
		public String caVault;

		/**
		 * These lists start empty, and createCAData swaps null select results for empty lists, so
		 * readers can iterate them without null checks.
		 */
		public StringList caTechAssigneesPhysicalIds = new StringList();
		public StringList caTechAssigneesNames = new StringList();
		public StringList caProposedChangesPhysicalIds = new StringList();
		public StringList caProposedChangesLogicalIds = new StringList();
		public StringList caProposedChangesMajorIds = new StringList();
		public StringList caProposedChangesTypes = new StringList();
	}

	/**
	 * Holder for an impact analysis reached at expansion level 2; createCOData sets parentCa to
	 * the change action most recently added to the order.
	 */
	public static class IAData {
		public String iaId;
		public String iaPhysicalId;
		public String iaToCaRelId;
		public String iaName;
		public CAData parentCa; // will be filled in later
	}

	/**
	 * Holder for an object-route link from the change order and the object at its far end; the
	 * three base fields come from attributes on the link, not on the object.
	 */
	public static class ObjectRouteData {
		public String routePhysicalId;
		public String routeRelPhysicalId;
		public String basePolicy;
		public String baseState;
		public String basePurpose;
		/**
		 * Becomes true only when the target's type selects as a kind of the route type in
		 * createObjectRouteData.
		 */
		public boolean isRoute = false;
	}

	public static class CandidateItemData {
		/**
		 * Physical id of the link from the change order to the candidate, not of the candidate
		 * object itself.
		 */
		public String candidateToCoRelId;
		public String candidatePhysicalId;
		public COData parentCo;
		public String candidateLogicalId;
		public String candidateMajorId;
		public String candidateType;
	}

	/**
	 * Root of the tree built by createCOData; its lists hold the children found in the expansion,
	 * and crData holds the parent request if one exists.
	 */
	public static class COData {
		public String coPhysicalId;

		/**
		 * Each map is keyed by state name and holds that state's select value as returned text;
		 * createCOData fills all four in one pass.
		 */
		public Map<String, String> stateStart = new HashMap<String, String>();
		public Map<String, String> stateEnd = new HashMap<String, String>();
		public Map<String, String> stateDuration = new HashMap<String, String>();
		public Map<String, String> stateActual = new HashMap<String, String>();

		public List<CAData> caData = new ArrayList<CAData>();
		public CRData crData; // will be filled later

		public List<ObjectRouteData> objectRouteData = new ArrayList<ObjectRouteData>();
		public List<CandidateItemData> candidateItemData = new ArrayList<CandidateItemData>();

		public String coPolicy;
		public String coCurrentState;
		public String coOwner;
		public String coChangeCoordinator;
		public String coOrganization;
		public String coProject;
		public String coVault;
	}

	/**
	 * Builds the full tree for the change order in src, which must already carry the physicalid,
	 * policy, current, owner, organization, project, vault and state.* selects read below. It
	 * returns the root holder with children and back-references set.
	 */
	public static COData createCOData(Context context, BusinessObjectWithSelect src) throws Exception {

		_log.trace("createCOData begin");

		COData res = new COData();

		res.coPhysicalId = src.getSelectData("physicalid");
		_log.trace("coPhysicalId {}",res.coPhysicalId);

		res.coPolicy = src.getSelectData("policy");
		_log.trace("coPolicy {}",res.coPolicy);

		res.coCurrentState = src.getSelectData("current");
		_log.trace("coCurrentState {}",res.coCurrentState);

		res.coOwner = src.getSelectData("owner");
		_log.trace("coOwner {}",res.coOwner);

		// Reads the name of the object at the far end of the Change Coordinator link, not an
		// attribute of the order.
		res.coChangeCoordinator = src.getSelectData("from[Change Coordinator].to.name");
		_log.trace("coChangeCoordinator {}",res.coChangeCoordinator);

		res.coOrganization = src.getSelectData("organization");
		_log.trace("coOrganization {}",res.coOrganization);

		res.coProject = src.getSelectData("project");
		_log.trace("coProject {}",res.coProject);

		res.coVault = src.getSelectData("vault");
		_log.trace("coVault {}",res.coVault);

		StringList stateNames = src.getSelectDataList("state.name");
		_log.trace("stateNames {}",stateNames);

		StringList stateStarts = src.getSelectDataList("state.start");
		_log.trace("stateStart {}", stateStarts);

		StringList stateEnds = src.getSelectDataList("state.end");
		_log.trace("stateEnd {}", stateEnds);

		StringList stateDurations = src.getSelectDataList("state.duration");
		_log.trace("stateDuration {}", stateDurations);

		StringList stateActuals = src.getSelectDataList("state.actual");
		_log.trace("stateActual {}",stateActuals);

		// The state lists are matched by position. With names [A,B] and starts [s1,s2], stateStart
		// becomes {A=s1, B=s2}. Each value list must have at least as many entries as names, and a
		// repeated name keeps the later value.
		for (int i=0; i<stateNames.size(); i++) {
			res.stateStart.put(stateNames.get(i),stateStarts.get(i));
			res.stateEnd.put(stateNames.get(i),stateEnds.get(i));
			res.stateDuration.put(stateNames.get(i),stateDurations.get(i));
			res.stateActual.put(stateNames.get(i),stateActuals.get(i));
		}

		// Looks one step back along the change-implementation relationship for the request that
		// owns this order, then loads it with a separate select by physical id.
		String parentCrPhysicalid = src.getSelectData("to[" + PLMJUnifiedChangeUtils.getRel_ChangeImplementation(context) + "].from.physicalid");
		_log.trace("parentCrPhysicalid {}", parentCrPhysicalid);

		// A null or empty result means the order has no parent request, so crData stays null.
		if (parentCrPhysicalid != null && !(parentCrPhysicalid.isEmpty())) {
			BusinessObject bo = new BusinessObject(parentCrPhysicalid);
			StringList busSels = new StringList();
			busSels.add("physicalid");
			CRData crData = createCRData(bo.select(context, busSels, false));
			crData.childCo = res;
			res.crData = crData;
		}

		// Selects applied to every object the expansion reaches. createIAData reads id and name
		// from here, createCandidateItemData reads logicalid, majorid and type, and
		// createObjectRouteData reads the route kind-of select.
		StringList busSels = new StringList();
		busSels.add("id");
		busSels.add("physicalid");
		busSels.add("logicalid");
		busSels.add("majorid");
		busSels.add("type");
		busSels.add("name");
		busSels.add("policy");
		busSels.add("vault");
		busSels.add("organization");
		busSels.add("project");
		busSels.add("type.kindof[" + PLMJUnifiedChangeUtils.getType_Route(context) + "]");

		// Kind-of tests on each link's relationship type, added to the relationship selects so the
		// loop can sort links into route, change action, impact analysis or candidate item.
		final String OBJECTROUTE_KINDOF_SELECT = "type.kindof[" + PLMJUnifiedChangeUtils.getRel_ObjectRoute(context) + "]";
		final String CHANGEACTION_KINDOF_SELECT = "type.kindof[" + PLMJUnifiedChangeUtils.getRel_ChangeAction(context) + "]";
		final String IMPACTANALYSIS_KINDOF_SELECT = "type.kindof[" + PLMJUnifiedChangeUtils.getRel_ImpactAnalysis(context) + "]";
		final String CANDIDATEITEM_KINDOF_SELECT = "type.kindof[" + PLMJUnifiedChangeUtils.getRel_CandidateAffectedItem(context) + "]";

		StringList relSels = new StringList();

		relSels.add("physicalid");
		relSels.add("attribute[Route Base Policy]");
		relSels.add("attribute[Route Base State]");
		relSels.add("attribute[Route Base Purpose]");
		relSels.add(OBJECTROUTE_KINDOF_SELECT);
		relSels.add(CHANGEACTION_KINDOF_SELECT);
		relSels.add(IMPACTANALYSIS_KINDOF_SELECT);
		relSels.add(CANDIDATEITEM_KINDOF_SELECT);

		// Only these four relationship types are followed; links of any other type are not
		// returned.
		final String RELPATTERN = PLMJUnifiedChangeUtils.getRel_ObjectRoute(context) + "," +
				PLMJUnifiedChangeUtils.getRel_ChangeAction(context) + "," +
				PLMJUnifiedChangeUtils.getRel_ImpactAnalysis(context) + "," +
				PLMJUnifiedChangeUtils.getRel_CandidateAffectedItem(context);
		final String TYPEPATTERN = "*";

		ExpandParams xpandParams = ExpandParams.getParams();
		xpandParams.setRelPattern(RELPATTERN);
		xpandParams.setTypePattern(TYPEPATTERN);
		xpandParams.setBusSelects(busSels);
		xpandParams.setRelSelects(relSels);
		// Follows links outward only, two levels deep. Level 1 is what the order points to, and
		// level 2 is what those objects point to, which the loop narrows to impact analyses.
		xpandParams.setGetTo(false);
		xpandParams.setGetFrom(true);
		xpandParams.setRecurse((short)2);
		xpandParams.setObjWhere("");
		xpandParams.setRelWhere("");
		xpandParams.setLimit((short)0);
		xpandParams.setCheckHidden(false);
		xpandParams.setPreventDuplicates(true);
		xpandParams.setPageSize((short)1024);
		xpandParams.setDerivedTypes(true);

		ExpansionIterator iter = src.getExpansionIterator(context, xpandParams);

		// State carried between iterations: the change action that later impact analyses attach
		// to, and whether the last change action seen was cancelled. Both depend on the expansion
		// listing each change action's children after it.
		CAData currentCA = null;
		boolean thisCAIsCancelled = false;
		while (iter != null && iter.hasNext()) {
			Object child = iter.next();
			// Each expansion element is taken as a relationship with its selects; the level, the
			// kind-of values and the target object all come from it.
			RelationshipWithSelect link = (RelationshipWithSelect) child;

			short level = link.getLevel();

			BusinessObjectWithSelect target = link.getTarget();

			String policy = target.getSelectData("policy");
			_log.trace("policy {}",policy);

			String kindof_CANDIDATEITEM = link.getSelectData(CANDIDATEITEM_KINDOF_SELECT);
			_log.trace("kindOfCandidateItem {}",kindof_CANDIDATEITEM);

			String kindof_OBJECTROUTE = link.getSelectData(OBJECTROUTE_KINDOF_SELECT);
			_log.trace("kindOfObjectRoute {}",kindof_OBJECTROUTE);

			String kindof_CHANGEACTION = link.getSelectData(CHANGEACTION_KINDOF_SELECT);
			_log.trace("kindOfChangeAction {}",kindof_CHANGEACTION);

			String kindof_IMPACTANALYSIS = link.getSelectData(IMPACTANALYSIS_KINDOF_SELECT);
			_log.trace("kindOfImpactAnalysis {}",kindof_IMPACTANALYSIS);

			// on the second level only impact analyses below a change action are of interest
			if (level==2 && (kindof_IMPACTANALYSIS==null || !(kindof_IMPACTANALYSIS.equalsIgnoreCase("TRUE")))) {
				continue;
			}

			// Checked on its own, outside the else-if chain below. A link that is a candidate-item
			// kind and also matches a route, change action or impact analysis kind is recorded by
			// both branches.
			if (kindof_CANDIDATEITEM != null && kindof_CANDIDATEITEM.equalsIgnoreCase("TRUE")) {
				CandidateItemData newCandidateItemData = createCandidateItemData(target,link);
				newCandidateItemData.parentCo = res;
				res.candidateItemData.add(newCandidateItemData);
			}
			if (kindof_OBJECTROUTE != null && kindof_OBJECTROUTE.equalsIgnoreCase("TRUE")) {
				ObjectRouteData newObjectRouteData = createObjectRouteData(context,target,link);
				res.objectRouteData.add(newObjectRouteData);
			}
			else if (kindof_CHANGEACTION != null && kindof_CHANGEACTION.equalsIgnoreCase("TRUE")) {
				// A cancelled change action is not recorded, and the flag makes the loop skip
				// every impact analysis that follows until the next non-cancelled change action
				// resets it.
				if (policy.equalsIgnoreCase(PLMJUnifiedChangeUtils.getPolicy_Cancelled(context))) {
					thisCAIsCancelled = true;
				} else {
					thisCAIsCancelled = false;
					currentCA = createCAData(context,target);
					currentCA.parentCo = res;
					res.caData.add(currentCA);
				}
			}
			else if (kindof_IMPACTANALYSIS != null && kindof_IMPACTANALYSIS.equalsIgnoreCase("TRUE")) {
				// Attaches the impact analysis to currentCA, which is the last non-cancelled
				// change action added before this link.
				if (!thisCAIsCancelled) {
					IAData newIAData = createIAData(target, link);
					newIAData.parentCa = currentCA;
					currentCA.iaData.add(newIAData);
				}
			}
		}
		// Closes the iterator after the loop drains it.
		iter.close();

		_log.trace("createCOData end");

		return res;
	}

	/**
	 * Copies only the physical id; src must have been selected with physicalid, as createCOData
	 * does.
	 */
	public static CRData createCRData(BusinessObjectWithSelect src) {

		_log.trace("createCRData begin");

		String physicalId = src.getSelectData("physicalid");
		_log.trace("physicalid {}",physicalId);

		CRData res = new CRData();
		res.crPhysicalId = physicalId;

		_log.trace("createCRData begin");

		return res;
	}

	/**
	 * Reads the route object's physical id and route kind-of value from boSrc, and the link's
	 * physical id and base attributes from relSrc. Both come from the expansion selects in
	 * createCOData.
	 */
	public static ObjectRouteData createObjectRouteData(Context context, BusinessObjectWithSelect boSrc, RelationshipWithSelect relSrc) {

		_log.trace("createObjectRouteData begin");

		String physicalId = boSrc.getSelectData("physicalid");
		_log.trace("physicalid {}",physicalId);

		String relPhysicalId = relSrc.getSelectData("physicalid");
		_log.trace("relPhysicalid {}",relPhysicalId);

		String basePolicy = relSrc.getSelectData("attribute[Route Base Policy]");
		_log.trace("routeBasePolicy {}",basePolicy);

		String baseState = relSrc.getSelectData("attribute[Route Base State]");
		_log.trace("routeBaseState {}",baseState);

		String basePurpose = relSrc.getSelectData("attribute[Route Base Purpose]");
		_log.trace("routeBasePurpose {}",basePurpose);

		// The kind-of select returns the text TRUE when it matches, compared without case; any
		// other value or null leaves isRoute false.
		String kindOfRoute = boSrc.getSelectData("type.kindof[" + PLMJUnifiedChangeUtils.getType_Route(context) + "]");
		_log.trace("kindOfRoute {}",kindOfRoute);

		ObjectRouteData res = new ObjectRouteData();

		res.routePhysicalId = physicalId;
		res.routeRelPhysicalId = relPhysicalId;
		res.basePolicy = basePolicy;
		res.baseState = baseState;
		res.basePurpose = basePurpose;
		if (kindOfRoute!=null && kindOfRoute.equalsIgnoreCase("TRUE")) {
			res.isRoute = true;
		}

		_log.trace("createObjectRouteData end");

		return res;
	}

	/**
	 * Copies the candidate's identifiers and type from the object and the physical id of its link
	 * to the order; parentCo is left for the caller to set.
	 */
	public static CandidateItemData createCandidateItemData(BusinessObjectWithSelect boSrc, RelationshipWithSelect relSrc) {

		_log.trace("createCandidateItemData begin");

		String physicalId = boSrc.getSelectData("physicalid");
		_log.trace("physicalid {}", physicalId);

		String logicalId = boSrc.getSelectData("logicalid");
		_log.trace("logicalid {}", logicalId);

		String majorId = boSrc.getSelectData("majorid");
		_log.trace("majorid {}", majorId);

		String type = boSrc.getSelectData("type");
		_log.trace("type {}", type);

		String relPhysicalId = relSrc.getSelectData("physicalid");
		_log.trace("relPhysicalid {}", relPhysicalId);

		CandidateItemData res = new CandidateItemData();

		res.candidatePhysicalId = physicalId;
		res.candidateLogicalId = logicalId;
		res.candidateMajorId = majorId;
		res.candidateType = type;
		res.candidateToCoRelId = relPhysicalId;

		_log.trace("createCandidateItemData end");

		return res;
	}

	/**
	 * Needs only the physical id from src. Everything else comes from a fresh select on the same
	 * object, because the expansion selects do not include these multi-valued paths. The caller
	 * sets parentCo and adds the impact analyses.
	 */
	public static CAData createCAData(Context context, BusinessObjectWithSelect src) throws Exception {

		_log.trace("createCAData begin");

		String physicalId = src.getSelectData("physicalid");
		_log.trace("physicalid {}",physicalId);

		StringList busSels2 = new StringList();

		// Technical assignee ids and names come from Person objects on Technical Assignee links.
		// The proposed-change values come from the first path element of each proposed activity's
		// Where path.
		final String TECHASSIGNEE_ID_SELECT = "from[Technical Assignee].to[Person].physicalid";
		final String TECHASSIGNEE_NAME_SELECT = "from[Technical Assignee].to[Person].name";
		final String PROPOSEDOBJECT_PHYSID_SELECT = "from[Proposed Activities].to[Proposed Activity].paths[Proposed Activity.Where].path.element[0].physicalid";
		final String PROPOSEDOBJECT_LOGID_SELECT = "from[Proposed Activities].to[Proposed Activity].paths[Proposed Activity.Where].path.element[0].logicalid";
		final String PROPOSEDOBJECT_MAJID_SELECT = "from[Proposed Activities].to[Proposed Activity].paths[Proposed Activity.Where].path.element[0].majorid";
		final String PROPOSEDOBJECT_TYPE_SELECT = "from[Proposed Activities].to[Proposed Activity].paths[Proposed Activity.Where].path.element[0].type";

		busSels2.add(TECHASSIGNEE_ID_SELECT);
		busSels2.add(TECHASSIGNEE_NAME_SELECT);
		busSels2.add(PROPOSEDOBJECT_PHYSID_SELECT);
		busSels2.add(PROPOSEDOBJECT_LOGID_SELECT);
		busSels2.add(PROPOSEDOBJECT_MAJID_SELECT);
		busSels2.add(PROPOSEDOBJECT_TYPE_SELECT);
		busSels2.add("owner");
		busSels2.add("organization");
		busSels2.add("project");
		busSels2.add("vault");

		// Reopens the change action by physical id so the multi-valued selects can be run on it;
		// this is one extra database query per call.
		BusinessObject bo2 = new BusinessObject(physicalId);

		BusinessObjectWithSelect boWithSel = bo2.select(context, busSels2, false);

		StringList caTechAssigneesPhysicalIds = boWithSel.getSelectDataList(TECHASSIGNEE_ID_SELECT);
		_log.trace("assigneeIds {}",caTechAssigneesPhysicalIds);

		StringList caTechAssigneesNames = boWithSel.getSelectDataList(TECHASSIGNEE_NAME_SELECT);
		_log.trace("assigneeNames {}",caTechAssigneesNames);

		StringList caProposedChangesPhysicalIds = boWithSel.getSelectDataList(PROPOSEDOBJECT_PHYSID_SELECT);
		_log.trace("proposedObjectPhysicalIds {}",caProposedChangesPhysicalIds);

		StringList caProposedChangesMajorIds = boWithSel.getSelectDataList(PROPOSEDOBJECT_MAJID_SELECT);
		_log.trace("proposedObjectLogicallIds {}",caProposedChangesMajorIds);

		StringList caProposedChangesLogicalIds = boWithSel.getSelectDataList(PROPOSEDOBJECT_LOGID_SELECT);
		_log.trace("proposedObjectMajorIds {}",caProposedChangesLogicalIds);

		StringList caProposedChangesTypes = boWithSel.getSelectDataList(PROPOSEDOBJECT_TYPE_SELECT);
		_log.trace("proposedObjectTypes {}",caProposedChangesTypes);

		String caOwner = boWithSel.getSelectData("owner");
		_log.trace("owner {}",caOwner);

		String caOrganization = boWithSel.getSelectData("organization");
		_log.trace("organization {}",caOrganization);

		String caProject = boWithSel.getSelectData("project");
		_log.trace("project {}",caProject);

		String caVault = boWithSel.getSelectData("vault");
		_log.trace("vault {}",caVault);

		// Any select that returned no list becomes an empty list, so the holder never carries null
		// for these fields.
		if (caTechAssigneesPhysicalIds==null) { caTechAssigneesPhysicalIds = new StringList(); }
		if (caTechAssigneesNames==null) { caTechAssigneesNames = new StringList(); }
		if (caProposedChangesPhysicalIds==null) { caProposedChangesPhysicalIds = new StringList(); }
		if (caProposedChangesMajorIds==null) { caProposedChangesMajorIds = new StringList(); }
		if (caProposedChangesLogicalIds==null) { caProposedChangesLogicalIds = new StringList(); }
		if (caProposedChangesTypes==null) { caProposedChangesTypes = new StringList(); }

		CAData res = new CAData();

		res.caPhysicalId = physicalId;
		res.caOwner = caOwner;
		res.caOrganization = caOrganization;
		res.caProject = caProject;
		res.caVault = caVault;
		res.caTechAssigneesPhysicalIds = caTechAssigneesPhysicalIds;
		res.caTechAssigneesNames = caTechAssigneesNames;
		res.caProposedChangesPhysicalIds = caProposedChangesPhysicalIds;
		res.caProposedChangesLogicalIds = caProposedChangesLogicalIds;
		res.caProposedChangesMajorIds = caProposedChangesMajorIds;
		res.caProposedChangesTypes = caProposedChangesTypes;

		_log.trace("createCAData end");

		return res;
	}

	/**
	 * Copies id, physical id and name from the impact analysis object and the physical id of the
	 * link that reached it; parentCa is left for the caller to set.
	 */
	public static IAData createIAData(BusinessObjectWithSelect boSrc, RelationshipWithSelect relSrc) {

		_log.trace("createIAData begin");

		String id = boSrc.getSelectData("id");
		_log.trace("id {}",id);

		String physicalId = boSrc.getSelectData("physicalid");
		_log.trace("physicalid {}",physicalId);

		String name = boSrc.getSelectData("name");
		_log.trace("name {}",name);

		String relPhysicalId = relSrc.getSelectData("physicalid");
		_log.trace("relPhysicalid {}",relPhysicalId);

		IAData res = new IAData();

		res.iaId = id;
		res.iaName = name;
		res.iaPhysicalId = physicalId;
		res.iaToCaRelId = relPhysicalId;

		_log.trace("createIAData end");

		return res;
	}
}
