/*
 * Consolidates a discipline selection for one request. It first reads the JSON payload into a
 * shared Helper and builds item instances with their discipline instances and piloting
 * disciplines. Then, for each reference the Helper returns, it runs an optional pre-process
 * callback and a transaction that moves ref-ref links, updates space allocations and changes
 * maturity. Finally it renders a report with one row per instance. The Helper, the selected
 * maturity state, the callback and the occ-occ map are fields that the early steps fill and the
 * later steps read, so the public entry point has to run the steps in this order.
 */
package com.lanvebex.enovia.xapps.dslog.V1.discipline.consolidate;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.dslog.V1.discipline.consolidate.info.DisciplineInstance;
import com.lanvebex.enovia.xapps.dslog.V1.discipline.consolidate.info.Helper;
import com.lanvebex.enovia.xapps.dslog.V1.discipline.consolidate.info.ItemInstance;
import com.lanvebex.enovia.xapps.dslog.V1.discipline.consolidate.info.ItemReference;
import com.lanvebex.enovia.xapps.dslog.V1.discipline.consolidate.info.Reference;
import com.lanvebex.enovia.xapps.dslog.V1.discipline.consolidate.info.SPPConnection;
import com.lanvebex.enovia.xapps.dslog.V1.discipline.consolidate.info.Space;
import com.lanvebex.enovia.xapps.dslog.V1.discipline.consolidate.openness.IdsConsolidatePreProcess;
import com.lanvebex.enovia.xapps.dslog.V1.discipline.consolidate.openness.ItemReferenceInfoPre;
import com.lanvebex.enovia.xapps.dslog.V1.discipline.util.DisciplineConstants;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.fl.sad.util.db.ZoneManagement;
import com.lanvebex.enovia.xapps.flp.exception.FLPExceptionUtil;
import com.lanvebex.enovia.xapps.flp.openness.OpennessUtil;
import com.lanvebex.enovia.xapps.flp.util.JsonUtil;
import com.lanvebex.enovia.xapps.flp.util.db.BusMQL;
import com.lanvebex.enovia.xapps.flp.util.db.RelMQL;
import com.lanvebex.enovia.xapps.flp.util.db.impllinks.OccurrenceLinksInput;
import com.lanvebex.enovia.xapps.flp.util.db.impllinks.OccurrenceLinksNavigation;
import com.lanvebex.enovia.xapps.flp.util.db.impllinks.ScopeLinksAuthoring;
import com.lanvebex.enovia.xapps.flp.util.db.impllinks.info.OccOccLink;
import com.lanvebex.enovia.xapps.flp.util.db.impllinks.info.ScopeRef;
import com.lanvebex.enovia.xapps.xtools.ENOXTransaction;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.vplm.ImplLinkManagementItf.interfaces.ICommonImplementLinkAuthoringItf;
import com.lanvebex.vplm.ImplLinkManagementItf.services.CommonImplementLinkProvider;

import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.Pair;

public class DisciplineManagement {

    /**
     * Shared holder passed to each ItemInstance and to Report; it carries the user selection, the
     * frozen states and the built item instances between the steps.
     */
    private Helper                           helper                  = new Helper();

    /**
     * Target state, taken from the user selection. It is passed to the maturity change and
     * compared with "RELEASED" to pick the error status when that change fails.
     */
    private String                           maturityStateSelected   = "";

    /**
     * When null, preconsolidate returns at once and the out-of-the-box maturity rule alone
     * decides.
     */
    private IdsConsolidatePreProcess         preConsolidateImpl      = null;

    /**
     * Ids read from the payload's "instanceIds" array; they drive both passes of
     * findPilotingDisciplines.
     */
    private List<String>                     itemInstanceIds         = new ArrayList<>();

    /** occ-occ by itemInstanceId **/
    private Map<String, List<OccOccLink>>    occoccByItemInst        = new HashMap<>();

    public DisciplineManagement() {
    }

    /**
     * Order matters here: the callback and the payload must be loaded before consolidate asks the
     * Helper for references, and the report reads the errors and flags that consolidate leaves on
     * those references.
     */
    public ENOXJsonObjectBuilder consolidateLogicalDefinition(Context context, JsonObject in) throws ENOXException {
        // callbacks
        preConsolidateImpl = OpennessUtil.getInstance(context, IdsConsolidatePreProcess.class, true);

        transformPayload(context, in);
        consolidate(context);
        return getOutput(context);
    }

    private void transformPayload(Context context, JsonObject in) throws ENOXException {
        // Runs first because findPilotingDisciplines needs itemInstanceIds and occoccByItemInst to
        // be filled.
        readPayload(context, in);
        findPilotingDisciplines(context);
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    private void readPayload(Context context, JsonObject in) throws ENOXException {
        //Update helper
        UserSelection userSelection = new UserSelection(in);
        // The selection is stored in the Helper so that later steps and the report read the same
        // choices, such as the maturity target and the space options.
        helper.setUserSelection(userSelection);
        helper.setFrozenStates(in);

        maturityStateSelected = userSelection.getMaturityStateSelected();

        itemInstanceIds = JsonUtil.convertToList(in.getJsonArray("instanceIds"));
        // Groups the occurrence paths in "occurrenceInfo" by instance id, using the flag name
        // "isImplementingPath". The map comes back raw, which is why raw types are suppressed.
        Map mInstanceIdImplPaths = OccurrenceLinksInput.getOccPathsByInstanceID(context, JsonUtil.getJsonObjectValue(in, "occurrenceInfo"), "isImplementingPath");
        Set<String> lInstanceIds = mInstanceIdImplPaths.keySet();
        // One link navigation per instance id found in the occurrence info. An id listed in
        // instanceIds but missing here gets no entry, so its ItemInstance is built with a null
        // list.
        for (String lInstanceId : lInstanceIds) {
            List<OccOccLink> lOccOccLinkInfo = OccurrenceLinksNavigation.getImplementingLinks(context, (List) mInstanceIdImplPaths.get(lInstanceId));
            occoccByItemInst.put(lInstanceId, lOccOccLinkInfo);
        }
    }

    /**
     * For each Item Instance id,
     * <br/>&emsp; Create an ItemInstance instance with its Discipline Instances
     * <br/>&emsp; Set the reference of the Item Instance and of each of its Discipline Instances
     * <br/>&emsp; Find the piloting disciplines of the Item Instance
     * */
    private void findPilotingDisciplines(Context context) throws ENOXException {
        List<ItemInstance> listItemInstances = new ArrayList<>();
        // A copy, so that adding the discipline instance ids below leaves itemInstanceIds
        // unchanged.
        List<String> allIds = new ArrayList<>(itemInstanceIds);

        List<String> disciplineInsIds = new ArrayList<>();

        // First pass: build every item instance and collect its discipline instance ids, so that
        // all references can be resolved in the batched queries below.
        for (String insId : itemInstanceIds) {
            ItemInstance itemInst = new ItemInstance(context, this.helper, insId, this.occoccByItemInst.get(insId));
            itemInst.getDisciplineInstances().forEach(discIns -> {
                disciplineInsIds.add(discIns.id);
            });

            listItemInstances.add(itemInst);
        }

        allIds.addAll(disciplineInsIds);

        // One lookup maps every instance id to its reference id. For example, two items with one
        // discipline each send four ids in a single call instead of making four calls.
        Map<String, String> instanceToIds = RelMQL.getInstanceToId(context, allIds);
        // Reference attributes are grouped by "physicalid", which lets the loop below find them
        // with the reference id returned by the previous call.
        Map<String, Map<String, Object>> domainInfo = BusMQL.getDomainObjectInfoGroupByKey(context, new ArrayList<>(instanceToIds.values()), DisciplineConstants.REF_SEL_BASIC, "physicalid");

        // Second pass: a reference must be attached to the item and to each of its discipline
        // instances before that item's piloting disciplines can be computed.
        for (ItemInstance itemInstance : listItemInstances) {

            String refId = instanceToIds.get(itemInstance.id);
            itemInstance.setReference(context, refId, domainInfo.get(refId));

            for (DisciplineInstance discIns : itemInstance.getDisciplineInstances()) {
                String discInsId = instanceToIds.get(discIns.id);
                discIns.setReference(context, discInsId, domainInfo.get(discInsId));
            }
            itemInstance.findPilotingDisciplines(context);
        }

        // Published last; getReferencesToConsolidate and Report both read this list.
        helper.setItemInstances(listItemInstances);
    }

    private void consolidate(Context context) throws ENOXException {

        for (ItemReference itemReference : helper.getReferencesToConsolidate(context)) {
            // Each reference gets its own try, so an ENOXException from one reference does not
            // stop the others from being processed.
            try {
                preconsolidate(context, itemReference);
                consolidate(context, itemReference);
            } catch (ENOXException e) {
                // capture excepion in consolidate method and instance will be shown in report
                // error is stored in itemReference
            }

        }
    }

    // Add item reference level update attribute openness.
    private void preconsolidate(Context context, ItemReference itemReference) throws ENOXException {
        // No callback loaded means no attribute update and no override of the maturity decision.
        if (this.preConsolidateImpl == null) {
            return;
        }

        UserSelection userSelection = helper.getUserSelection();
        ItemReferenceInfoPre itemReferenceInfoPre = ItemReferenceInfoPre.getItemReferenceInfo(context, itemReference);

        // update item reference attributes
        preConsolidateImpl.updateItemAttributes(context, userSelection, itemReferenceInfoPre);

        // The callback is asked only when the out-of-the-box rule already allows the move, and a
        // null answer keeps that rule. On this path the callback can therefore veto a move or
        // confirm it, but it can never enable a move that the rule forbids.
        if (itemReference.canMoveMaturityToSelectedStateOOTB()) {
            Boolean moveMaturityOpenness = preConsolidateImpl.canChangeMaturityToSelectedState(context, userSelection, itemReferenceInfoPre);
            if (moveMaturityOpenness != null) {
                itemReference.setMoveMaturityToSelectedStateOpenness(moveMaturityOpenness);
            }

        }
    }

    /**
     * Runs the changes for one reference inside an ENOXTransaction. Each step turns its own
     * failure into a recorded ConsolidationError and rethrows it. The throw ends onExecute, so the
     * later steps and setAuthoringStatus do not run for that reference.
     */
    private void consolidate(Context i_context, ItemReference itemreference) throws ENOXException {
        new ENOXTransaction(true) {
            @Override
            public Object onExecute() throws ENOXException {

                // Fixed order: link changes first, then spaces, then maturity. The authoring
                // status is set only after all three have returned without throwing.
                moveRefRef(i_context);
                updateDesignSpaceAllocation(i_context);
                moveMaturityToSelectedState(i_context);
                itemreference.setAuthoringStatus();
                return "OK";
            }

            private void moveMaturityToSelectedState(Context context) throws ENOXException {
                try {
                    // A non-null callback answer wins over the out-of-the-box rule; a null answer
                    // falls back to that rule.
                    boolean lCanMaturityUpdate = itemreference.canMoveMaturityToSelectedStateOpenness() == null ? itemreference.canMoveMaturityToSelectedStateOOTB()
                            : itemreference.canMoveMaturityToSelectedStateOpenness().booleanValue();
                    if (lCanMaturityUpdate) {
                        BusMQL.maturityChange(context, itemreference.id, maturityStateSelected);
                        itemreference.setMovedToSelectedMaturity();
                    }
                } catch (Exception e) {
                    // The comparison ignores case, so a selected "Released" or "RELEASED" reports
                    // ERR_MOVE_TO_RELEASED. Any other selected state reports ERR_MOVE_TO_FROZEN.
                    CONSOLIDATE_STATUS exceptionStatus = "RELEASED".equalsIgnoreCase(maturityStateSelected) ? CONSOLIDATE_STATUS.ERR_MOVE_TO_RELEASED : CONSOLIDATE_STATUS.ERR_MOVE_TO_FROZEN;
                    throw consolidationException(context, itemreference, exceptionStatus, e);
                }
            }

            private void updateDesignSpaceAllocation(Context context) throws ENOXException {
                // Removal runs before assignment, and each has its own try so the recorded status
                // says which one failed. A removal failure throws before any space is assigned.
                try {
                    List<SPPConnection> spaceAllocations = itemreference.getSpaceAllocationsToRemove();
                    if (!spaceAllocations.isEmpty()) {
                        deleteSpaces(context, spaceAllocations);
                    }
                } catch (Exception e) {
                    throw consolidationException(context, itemreference, CONSOLIDATE_STATUS.ERR_SPACE_REMOVE, e);
                }

                try {
                    List<Space> spaces = itemreference.getSpaceAllocationsToAdd();
                    if (!spaces.isEmpty()) {
                        assignSpaces(context, itemreference, spaces);
                    }
                } catch (Exception e) {
                    throw consolidationException(context, itemreference, CONSOLIDATE_STATUS.ERR_SPACE_ASSIGN, e);
                }
            }

            private void moveRefRef(Context context) throws ENOXException {
                // Old implement links are deleted before the new scope links are created. A null
                // or empty collection skips its step.
                try {
                    List<Pair<ScopeRef, ScopeRef>> relPairs = itemreference.getRefrefPairsToCreate();
                    Set<INavBusObject> implementLinkRelToDel = itemreference.getRefrefLinksToDelete();

                    if (implementLinkRelToDel != null && !implementLinkRelToDel.isEmpty()) {
                        deleteImplementLinks(context, implementLinkRelToDel);
                    }

                    if (relPairs != null && !relPairs.isEmpty()) {
                        ScopeLinksAuthoring.createScopeLink(context, relPairs);
                    }
                } catch (Exception e) {
                    throw consolidationException(context, itemreference, CONSOLIDATE_STATUS.ERR_MOVE_REF_REF, e);
                }
            }

            // Normalizes the exception, stores its message on the reference as a
            // ConsolidationError with the given status, and returns it so the caller can throw it.
            private ENOXException consolidationException(Context context, ItemReference itemreference, CONSOLIDATE_STATUS status, Exception e) throws ENOXException {
                ENOXException ee = FLPExceptionUtil.handleException(context, e);
                itemreference.addConsolidationError(new ConsolidationError(status, ee.getMessage()));
                return ee;
            }

        }.execute(i_context);
    }
    
    

    @SuppressWarnings("rawtypes")
	private void deleteImplementLinks(Context context, Set<INavBusObject> implementLinkRelToDel) throws ENOXException {
        try {
            ICommonImplementLinkAuthoringItf lCMLNkAuthItf = CommonImplementLinkProvider.getCommonImplementLinkAuthoringItf();
            Iterator lDelItrs = implementLinkRelToDel.iterator();
            while (lDelItrs.hasNext()) {
                INavBusObject lImplementLink = (INavBusObject) lDelItrs.next();
                lCMLNkAuthItf.deleteImplementConnection(context, lImplementLink);
            }
        } catch (Exception e) {
            throw new ENOXException(500, e.getMessage(), e);
        }
    }

    /**
     * Builds a map with a single entry, from the reference id to all space ids. For example,
     * reference R1 with spaces S1 and S2 gives {R1: [S1, S2]}.
     */
    private void assignSpaces(Context context, Reference ref, List<Space> spaces) throws ENOXException {
        Map<String, List<String>> mFromTo = new HashMap<>();
        List<String> allSpaces = new ArrayList<>();
        spaces.forEach(space -> allSpaces.add(space.id));

        mFromTo.put(ref.id, allSpaces);
        ZoneManagement.createSPPConnections(context, mFromTo, true);
    }

    /**
     * Connections are deleted by their own ids, not by the ids of the spaces they point to.
     */
    private void deleteSpaces(Context context, List<SPPConnection> spaceAllocations) throws ENOXException {
        List<String> allIds = new ArrayList<>();
        spaceAllocations.forEach(allo -> allIds.add(allo.id));

        ZoneManagement.deleteSPPConnections(context, allIds);
    }

    /**
     * The status is always 200, even when some references failed; those failures appear as errors
     * inside their report rows.
     */
    private ENOXJsonObjectBuilder getOutput(Context context) throws ENOXException {
        ENOXJsonObjectBuilder builder = new ENOXJsonObjectBuilder();
        builder.add("status", 200);
        builder.add("rowsData", new Report(context, helper).generateReport(context));
        return builder;
    }
}
