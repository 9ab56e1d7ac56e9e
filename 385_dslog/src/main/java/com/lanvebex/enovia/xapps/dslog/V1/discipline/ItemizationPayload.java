/*
 * Parses an itemization request into the discipline root id, the item root id and the list of
 * per-instance entries that Itemization works through. Each read method picks the
 * selection-context field names for its action. The proposal read also accepts a flat form with
 * parentIdSBS and parentIdDisciplineSystem. Reads append to the entry list without clearing it.
 */
package com.lanvebex.enovia.xapps.dslog.V1.discipline;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.itemization.info.Discipline;
import com.lanvebex.enovia.xapps.flp.arcnum.util.ArchitectureNumberUtil;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import matrix.db.Context;

public class ItemizationPayload
{

    String DISC_rootId = null;  
    String ITEM_rootId = null;  
    List<ItemizationDiscItemInfo> DISC_ITEM_list = new ArrayList<>();

    /**
     * The discipline root field is required and the item root field is optional; each element of
     * ListSelectedInstances becomes one ItemizationDiscItemInfo parsed for the given action, in
     * array order.
     */
    private void READ_SelContextInstances(Context context, JsonObject jsonInputData, String selContextContextField, String selContextSystemField,ItemizationDiscItemInfo.ACTION action ) throws ENOXException 
    {
        JsonObject selContextJson = jsonInputData.getJsonObject("SelectionContext");
        DISC_rootId = selContextJson.getString(selContextContextField);
        // A missing or empty item root is then replaced by the item associated with the discipline
        // root.
        ITEM_rootId = ENOXMiscTools.getString(selContextJson, selContextSystemField, null);

        // Fall back to the item associated with the discipline when no item root is given
        ITEM_rootId = ENOXMiscTools.isNullOrEmpty(ITEM_rootId) ? ArchitectureNumberUtil.getAssociatedItemFromDiscipline(context, DISC_rootId) : ITEM_rootId;


        JsonArray selInstancesJsonArray = jsonInputData.getJsonArray("ListSelectedInstances");

        for (int i = 0; i < selInstancesJsonArray.size(); i++) 
        {
            JsonObject discItemJson = selInstancesJsonArray.getJsonObject(i);

            ItemizationDiscItemInfo info = new  ItemizationDiscItemInfo(context , discItemJson , action);

            DISC_ITEM_list.add( info );
        }
    }

    public void readCreateItemPayload(Context context, JsonObject jsonInputData) throws ENOXException
    {
        // Creation reads its roots from ReferenceContext and LinkedSystem, then passes the
        // request's ignore-P2L warning data to the util.
        READ_SelContextInstances(context, jsonInputData, "ReferenceContext", "LinkedSystem", ItemizationDiscItemInfo.ACTION.CREATE);
        ArchitectureNumberUtil.addIgnoreP2LWarning(context, jsonInputData);
    }

    public void readAssociateItemPayload(Context context, JsonObject jsonInputData) throws ENOXException
    {
        READ_SelContextInstances(context, jsonInputData, "DisciplineRoot", "ItemRoot", ItemizationDiscItemInfo.ACTION.ASSOCIATE);
    }

    public void readDisAssociateItemPayload(Context context, JsonObject jsonInputData) throws ENOXException
    {
        READ_SelContextInstances(context, jsonInputData, "DisciplineRoot", "ItemRoot", ItemizationDiscItemInfo.ACTION.DISASSOCIATE);
    }

    public void readProposedITEMsToAssociateWithDisciplinePayload(Context context, JsonObject jsonInputData) throws ENOXException 
    {
        // Without SelectionContext, the flat fields give both roots and no entries are read, so
        // getSelectedDisciplines returns an empty list.
        if (jsonInputData.containsKey("SelectionContext"))
        {
            READ_SelContextInstances(context, jsonInputData, "DisciplineRoot", "ItemRoot", ItemizationDiscItemInfo.ACTION.GET_PROPOSAL_TO_ASSOCIATE);
        }
        else
        {
            ITEM_rootId = jsonInputData.getString("parentIdSBS");
            DISC_rootId = jsonInputData.getString("parentIdDisciplineSystem");
        }
    }

    public List<Discipline> getSelectedDisciplines()
    {
        // One discipline per entry, in list order, with duplicates kept.
        return DISC_ITEM_list.stream().map(info -> info.discipline).collect(Collectors.toList());
    }
}
