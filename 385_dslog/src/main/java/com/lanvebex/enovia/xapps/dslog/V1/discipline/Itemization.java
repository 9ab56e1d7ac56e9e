/*
 * Serves itemization requests. It creates new items under an item root and links them to
 * discipline instances, adds or removes implement links between existing items and disciplines,
 * and proposes items that the selected disciplines do not yet implement. Each public method first
 * has ItemizationPayload parse the request into a selection context (the discipline root and the
 * item root) plus one ItemizationDiscItemInfo per selected instance. It then walks that list to
 * create or delete links and builds the JSON reply. The payload and the architecture number list
 * are instance fields that each read fills without clearing. Creation runs in a fixed order:
 * validate the numbers, create references and instances, link them, then set the numbers.
 */
package com.lanvebex.enovia.xapps.dslog.V1.discipline;

import com.lanvebex.catia.xapps.dslog.util.db.FLDataAccess;
import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.dslog.V1.discipline.util.DisciplineUtil;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.fl.sad.V1.openness.IdsflLogicalReferenceCreate;
import com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.ArchitectureNumberInfo;
import com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.itemization.IdsDisciplineItemAssociationProposal;
import com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.itemization.info.Discipline;
import com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.itemization.info.Item;
import com.lanvebex.enovia.xapps.flp.arcnum.enums.AN_ACTION;
import com.lanvebex.enovia.xapps.flp.arcnum.enums.AN_CHECK;
import com.lanvebex.enovia.xapps.flp.arcnum.util.ArchitectureNumberMQL;
import com.lanvebex.enovia.xapps.flp.arcnum.util.ArchitectureNumberUtil;
import com.lanvebex.enovia.xapps.flp.openness.OpennessUtil;
import com.lanvebex.enovia.xapps.flp.resource.NLS;
import com.lanvebex.enovia.xapps.flp.util.db.BusMQL;
import com.lanvebex.enovia.xapps.flp.util.db.NavBus;
import com.lanvebex.enovia.xapps.flp.util.db.impllinks.ScopeLinksAuthoring;
import com.lanvebex.enovia.xapps.flp.util.db.impllinks.ScopeLinksInput;
import com.lanvebex.enovia.xapps.flp.util.db.impllinks.info.ScopeLink;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import matrix.db.Context;

/**
 * Main operations for itemization
 * <li>create item</li>
 * <li>associate Item To Discipline</li>
 * <li>disassociate Item From Discipline</li>
 * <li>get Proposed ITEMs To Associate With Discipline</li>
 */
public class Itemization {

    /**
     * Shared empty attribute set passed when creating each item instance.
     */
    private static final JsonObject EMPTY_JSON_OBJECT = ENOXMiscTools.getJsonObject(new ENOXJsonObjectBuilder());

    /**
     * Holds the parsed request: each public method reads into it first, and the private helpers
     * then read from it.
     */
    private ItemizationPayload payload = new ItemizationPayload();

    /**
     * Optional reference-creation extension looked up in createItem; when none exists it stays
     * null and the post-processing step in setArchitectureNumber is skipped.
     */
    private IdsflLogicalReferenceCreate customLogRefCreationImpl = null;
    /**
     * Optional proposal extension looked up in getProposedITEMsToAssociateWithDiscipline; when it
     * is null, the per-discipline filtered proposal is left out of the reply.
     */
    private IdsDisciplineItemAssociationProposal customDiscItemProposal = null;

    /**
     * Architecture number data that createItem builds from the raw input of each entry, before any
     * item exists; validateAN checks it.
     */
    private List<ArchitectureNumberInfo> aninfoList = new ArrayList<>() ;

    // Create new item and link to Context (Discipline-System)
    public ENOXJsonObjectBuilder createItem(Context context, JsonObject jsonInputData) throws ENOXException
    {
        // Resolved first so that setArchitectureNumber can later pass it to the post-create flag
        // and the post-process.
        customLogRefCreationImpl = OpennessUtil.getInstance(context, IdsflLogicalReferenceCreate.class, true);

        payload.readCreateItemPayload(context, jsonInputData);

        // One architecture number entry per selected instance, built only from the input JSON
        // because the items do not exist yet.
        for (ItemizationDiscItemInfo info : payload.DISC_ITEM_list)aninfoList.add(ArchitectureNumberInfo.getArchitectureInfo(context , info.inputJson));

        // A failed number check comes back as a reply with status 400 rather than an exception,
        // and because it runs first, nothing has been created in the database yet.
        ENOXJsonObjectBuilder anError = validateAN(context) ;

        if (anError!=null )return anError ;

        // The order matters: createReferenceInstance sets info.item, and both createImplementLinks
        // and setArchitectureNumber read the new reference and instance ids from it.
        createReferenceInstance(context) ;
        createImplementLinks(context) ;
        setArchitectureNumber(context) ;

        return getAssociateResponse(context) ;
    }

    // Associate Item to discipline selected in current context
    public ENOXJsonObjectBuilder associateItemToDiscipline(Context context, JsonObject jsonInputData) throws ENOXException
    {
        // Unlike createItem, each entry already names an existing item, so the links can be
        // created straight away.
        payload.readAssociateItemPayload(context, jsonInputData);

        createImplementLinks(context);

        return getAssociateResponse(context);
    }

    // Disassociate ITEMs from disciplines selected in current context
    public ENOXJsonObjectBuilder disassociateItemFromDiscipline(Context context, JsonObject jsonInputData) throws ENOXException
    {
        payload.readDisAssociateItemPayload(context, jsonInputData);

        Map<ItemizationDiscItemInfo, Exception> errorMap = new HashMap<>();

        for(ItemizationDiscItemInfo info : payload.DISC_ITEM_list) {
            // The reference-to-reference scope link is looked up only when the entry asks to
            // remove it; otherwise only the occurrence link is removed.
            String refRefId = info.addRemoveRefRef ? DisciplineUtil.getScopeLinkId(context, info.item.REF_id(), info.discipline.REF_id()) : null;
            String occOccId = DisciplineUtil.getOccOccImplementLinkId(context, info.item.INS_id(), info.discipline.INS_id());

            // Example: with removeRefRef false, refRefId is null and only the occurrence link id
            // is deleted; with it true and a link found, both ids are deleted in one call.
            List<String> idsToDisconnect = ENOXMiscTools.isNullOrEmpty(refRefId) ? Arrays.asList(occOccId) : Arrays.asList(occOccId, refRefId);

            // A failure on one entry is recorded and the loop goes on, so the remaining entries
            // are still processed before any error is raised.
            try {
                BusMQL.deleteImplementLinks(context, idsToDisconnect);
            }catch(Exception e) {
                errorMap.put(info, e);
            }
        }

        // Report the failures per discipline instance
        if (!errorMap.isEmpty())
        {
            ENOXJsonObjectBuilder errorResponse = new ENOXJsonObjectBuilder();

            for (ItemizationDiscItemInfo key : errorMap.keySet())
            {
                Exception e = errorMap.get(key);
                // Each failure is reported under the discipline instance id of its entry, with the
                // exception message as the value.
                errorResponse.add(key.discipline.INS_id(), e.getMessage());
            }

            // All collected failures are thrown together as one 500 error whose message is the
            // JSON object built above.
            throw new ENOXException(500, errorResponse.getJSONObjectString());
        }

        return ENOXMiscTools.getStandardResponseSuccess(NLS.dslog(context, "DisciplineManagement.DisassociateItemFromDiscipline.Success").trim());
    }

    /**
     * @param context The VPLM Context
     * @param jsonInputData {
     *          parentIdSBS: 'pid',
     *          parentIdDisciplineSystem: 'pid',
     * }
     * Return deep error message if Discipline - System has no associated Implement Link
     * @return List of proposed ITEMs for each Discipline set as selection context
     */
    public ENOXJsonObjectBuilder getProposedITEMsToAssociateWithDiscipline(Context context, JsonObject jsonInputData) throws ENOXException
    {
        customDiscItemProposal = OpennessUtil.getInstance(context,
                IdsDisciplineItemAssociationProposal.class, true);

        payload.readProposedITEMsToAssociateWithDisciplinePayload(context, jsonInputData);

        // The item root must be implemented by the discipline root; otherwise a 400 error is
        // raised that names the two input fields.
        if (!DisciplineUtil.getImplemetingDisciplines(context, payload.ITEM_rootId).contains(payload.DISC_rootId))
        {
            throw new ENOXException(400, NLS.dslog(context, "ENOXLogical.Navigation.SBS.Missing.IL.System",
                    "parentIdSBS", "parentIdDisciplineSystem"));
        }

        // Ids of the discipline instances under the discipline root; an item that any of them
        // already implements is not proposed.
        List<String> disciplineInstanceIds = DisciplineUtil.getDisciplineInstanceIds(context, payload.DISC_rootId);

        List<Item> proposedITEMs = DisciplineUtil.getITEMs(context, payload.ITEM_rootId);

        // Remove all ITEM that are already implemented by one of the selected disciplines
        List<Item> rawProposedITEMs = new ArrayList<>(proposedITEMs.size());

        for (Item item: proposedITEMs)
        {
            List<String> itemImplementingDisciplineInstanceIds = DisciplineUtil.getImplementingDisciplineInstances(context, item.INS_id());

            // retainAll keeps only the overlap. Example: an item implemented by instances A and B,
            // with discipline instances B and C, keeps [B] and is skipped; an empty overlap keeps
            // the item as a candidate.
            itemImplementingDisciplineInstanceIds.retainAll(disciplineInstanceIds);

            if (!itemImplementingDisciplineInstanceIds.isEmpty()) continue;

            rawProposedITEMs.add(item);
        }

        // Sorted in Item's natural order, so both the reply and the list given to the extension
        // come out in a stable order.
        Collections.sort(rawProposedITEMs);

        // Filter proposal if there is an implementation
        ENOXJsonObjectBuilder proposedITEMsFilteredForSelectedInstance = new ENOXJsonObjectBuilder();

        if (customDiscItemProposal != null)
        {
            // The extension maps each selected discipline to its own subset of the candidates;
            // each subset is sorted and written as an array of item instance ids keyed by the
            // discipline instance id.
            Map<Discipline, List<Item>> proposedITEMMap = customDiscItemProposal.getProposedItemsForDiscipline(context,
                    payload.getSelectedDisciplines(), rawProposedITEMs);

            for (Discipline discipline : proposedITEMMap.keySet())
            {
                List<Item> listProposedItems = proposedITEMMap.get(discipline);

                Collections.sort(listProposedItems);

                List<String> listProposedItemIds = listProposedItems.stream().map(Item::INS_id).collect(Collectors.toList());

                proposedITEMsFilteredForSelectedInstance.add(discipline.INS_id(), new ENOXJsonArrayBuilder(listProposedItemIds));
            }
        }

        // A request in the parentIdSBS form gets a reply that echoes both root ids and lists the
        // candidates as instances missing implement links; the selection-context form gets the
        // full proposal.
        boolean isMissingIL = jsonInputData.containsKey("parentIdSBS");

        ENOXJsonObjectBuilder jsonOutputData = new ENOXJsonObjectBuilder();

        ENOXJsonArrayBuilder proposedITEMsResponse = new ENOXJsonArrayBuilder();

        rawProposedITEMs.forEach(item -> proposedITEMsResponse.add(item.getOutput()));

        if (isMissingIL)
        {
            jsonOutputData.add("parentIdSBS", payload.ITEM_rootId);
            jsonOutputData.add("parentIdDisciplineSystem", payload.DISC_rootId);

            jsonOutputData.add("SBSInstancesMissingImplementLinks", proposedITEMsResponse);
        }
        else
        {
            ENOXJsonObjectBuilder selectionContextResponse = getSelContextResponse();

            ENOXJsonArrayBuilder listSelectedInstancesResponse = new ENOXJsonArrayBuilder();

            // One entry per selected instance from ListSelectedInstances, echoing its discipline.
            payload.DISC_ITEM_list.forEach(itemright -> listSelectedInstancesResponse.add(itemright.discipline.getOutput()));

            jsonOutputData.add("SelectionContext", selectionContextResponse);
            jsonOutputData.add("ListSelectedInstances", listSelectedInstancesResponse);

            jsonOutputData.add("ProposedITEMs", proposedITEMsResponse);

            // Not available if extension does not exists
            if (customDiscItemProposal != null) jsonOutputData.add("ProposedITEMsFilteredForSelectedInstance", proposedITEMsFilteredForSelectedInstance);
        }

        return jsonOutputData;
    }

    private void createReferenceInstance(Context context)throws ENOXException
    {
        // One creation payload per selected instance, in list order; an entry without
        // logicalRefType contributes an empty object.
        JsonObject[] jsonObjects = payload.DISC_ITEM_list.stream()
                .map(info -> info.newItemPayload)
                .toArray(JsonObject[]::new);

        List<String> createdReferenceItemIds = FLDataAccess.createReferenceItems(context, payload.ITEM_rootId, "dslog:LogItemPRIVATE", jsonObjects);

        // Returned reference ids are matched to list entries by index, so the i-th created
        // reference belongs to the i-th selected instance.
        for(int i = 0; i < createdReferenceItemIds.size(); i++)
        {
            ItemizationDiscItemInfo info = payload.DISC_ITEM_list.get(i);

            String initalRefId = createdReferenceItemIds.get(i);

            // Each new reference gets one instance under the item root, created with no
            // attributes.
            String RefId = FLDataAccess.createInstance(context, "dslog:LogInstancePRIVATE", payload.ITEM_rootId, initalRefId, EMPTY_JSON_OBJECT);

            // The item is built from the reference id, the id returned for the new instance and
            // the architecture number from the input.
            info.item = Item.newInstance(initalRefId, RefId, info.arcNO);
        }
    }

    private void createImplementLinks(Context context)throws ENOXException
    {
        for (ItemizationDiscItemInfo info : payload.DISC_ITEM_list)
        {
            // The reference-level link is not created here: the existing scope link between the
            // item and discipline references is fetched, and the id of its implement link is kept
            // for the reply.
            if (info.addRemoveRefRef)
            {
                ScopeLink netScopeLink = ScopeLinksAuthoring.fetchScopeLink(context, ScopeLinksInput.fromToScopeRefPairs(info.item.REF_id(), info.discipline.REF_id())).get(0);

                info.REF_REFid = NavBus.getID(context, netScopeLink.impllink);
            }

            // The occurrence-level link is created for every entry, and its id is returned through
            // getAssociateResponse.
            info.OCC_OCCid = DisciplineUtil.createOccurrenceImplementLinks(context,info.item.INS_id(), info.discipline.INS_id());
        }
    }

    private void setArchitectureNumber(Context context) throws ENOXException
    {
        // Unlike the field of the same name, this local list carries the ids of the created
        // reference and instance along with the input.
        List<ArchitectureNumberInfo> aninfoList = new ArrayList<>();

        List<String> ignoreP2LWarningIDs = ArchitectureNumberUtil.getIgnoreP2LWarningIDs(context);

        List<String> someIgnoreP2LWarningIDs = new ArrayList<>();

        for (ItemizationDiscItemInfo info : payload.DISC_ITEM_list)
        {
            aninfoList.add(ArchitectureNumberInfo.getArchitectureInfo(context, info.item.REF_id(), info.item.INS_id(), info.inputJson));

            // Items whose discipline instance is on the ignore-P2L warning list get their new
            // reference id added to that list too.
            if (ignoreP2LWarningIDs.contains(info.discipline.INS_id()))
            {
                someIgnoreP2LWarningIDs.add(info.item.REF_id());
            }
        }

        ArchitectureNumberUtil.addIgnoreP2LWarning(context, someIgnoreP2LWarningIDs);

        // The post-create flag is set before the numbers are written.
        ArchitectureNumberUtil.setFlagUpdatePIDsMatchWithLANForPostProcess(context, AN_ACTION.POST_CREATE_ITEM, customLogRefCreationImpl);

        Map<String, AN_CHECK> anResponse = ArchitectureNumberMQL.setArchitectureNumber(context, AN_ACTION.POST_CREATE_ITEM, aninfoList);

        // Any invalid check here throws a 400 error, whereas validateAN returns an error reply
        // instead.
        if(!ArchitectureNumberUtil.allValid(context, anResponse)) 
                throw new ENOXException(400, NLS.dslog(context, "ENOXLogical.createFromDiagram.AN.Not.Unique"));

        // The extension post-process runs only after all numbers have been written and found
        // valid.
        if(customLogRefCreationImpl != null)customLogRefCreationImpl.createLogicalReferencesFromDiagramPostProcess(context, payload.DISC_rootId, payload.ITEM_rootId, aninfoList);
    }

    private ENOXJsonObjectBuilder validateAN(Context context) throws ENOXException {

        // Checks the numbers collected in createItem for the pre-create action; allValid then
        // inspects the resulting map of check outcomes.
        Map<String, AN_CHECK> anResponse = ArchitectureNumberMQL.validateArchitectureNumberUnicity(context, AN_ACTION.PRE_CREATE_ITEM , aninfoList ,  false);

        if(!ArchitectureNumberUtil.allValid(context, anResponse)) 
        {
            ENOXJsonObjectBuilder anError = new ENOXJsonObjectBuilder() ;
            anError.add("status", 400) ;
            // The error reply carries status 400, the whole check result map and any ignore-P2L
            // warning ids the util adds.
            anError.add(anResponse) ;
            ArchitectureNumberUtil.addIgnoreP2LWarningIDsToResponse(context, anResponse, anError);

            return anError ;
        }
        return null ;
    }

    /**
     * Builds the shared reply for create and associate: status 200, the two root ids and, for each
     * entry, its discipline, item and link ids.
     */
    private ENOXJsonObjectBuilder getAssociateResponse(Context context)
    {
        ENOXJsonObjectBuilder selectionContextResponse = getSelContextResponse();

        ENOXJsonArrayBuilder implementLinksResponse = new ENOXJsonArrayBuilder();

        payload.DISC_ITEM_list.forEach(itemright -> implementLinksResponse.add(itemright.getAssociateOutput(context)));

        ENOXJsonObjectBuilder jsonOutputData = new ENOXJsonObjectBuilder();

        jsonOutputData.add("status", 200);
        jsonOutputData.add("SelectionContext", selectionContextResponse);
        jsonOutputData.add("ImplementLinks", implementLinksResponse);

        return jsonOutputData;
    }

    private ENOXJsonObjectBuilder getSelContextResponse()
    {
        ENOXJsonObjectBuilder selectionContextResponse = new ENOXJsonObjectBuilder();

        selectionContextResponse.add("DisciplineRoot", payload.DISC_rootId);

        selectionContextResponse.add("ItemRoot", payload.ITEM_rootId);

        return selectionContextResponse;
    }
}
