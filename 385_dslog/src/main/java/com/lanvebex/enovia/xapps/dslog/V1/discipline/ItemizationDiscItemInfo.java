/*
 * Holds one selected instance of an itemization request. It is parsed from its JSON entry
 * according to the action, then filled in by Itemization with the created item and link ids. The
 * constructor stores the input and the action and dispatches to one reader, which sets only the
 * fields that action needs. getAssociateOutput turns the entry back into JSON for create and
 * associate replies, and a static cache supplies the type payload for new items.
 */
package com.lanvebex.enovia.xapps.dslog.V1.discipline;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.itemization.info.Discipline;
import com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.itemization.info.Item;
import com.lanvebex.enovia.xapps.flp.arcnum.util.ArchitectureNumberUtil;
import com.lanvebex.enovia.xapps.flp.resource.NLS;
import com.lanvebex.enovia.xapps.flp.util.JsonUtil;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import jakarta.json.JsonObject;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

import matrix.db.Context;

public class ItemizationDiscItemInfo  
{
    enum ACTION
    {
        CREATE,
        ASSOCIATE,
        DISASSOCIATE,
        GET_PROPOSAL_TO_ASSOCIATE
    }

    /**
     * Creation payload used when the entry gives no logicalRefType.
     */
    private static final JsonObject EMPTY_JSON_OBJECT = ENOXMiscTools.getJsonObject(new ENOXJsonObjectBuilder());

    /**
     * Cache of the one-field type payload for each type name, shared by all instances and safe for
     * concurrent puts.
     */
    private static final Map<String, JsonObject> TYPE_JSON_MAP = new ConcurrentHashMap<>();

    ACTION action ;
    JsonObject     inputJson;
    Discipline     discipline ;
    Item           item ;
    String         arcNO   ;
    String         REF_REFid;
    String         OCC_OCCid;
    JsonObject     newItemPayload;
    /**
     * Holds addRefRef for create and associate, and removeRefRef for disassociate; it decides
     * whether the reference-level link is handled.
     */
    boolean        addRemoveRefRef;

    public ItemizationDiscItemInfo(Context context, JsonObject jsonObject , ACTION action ) throws ENOXException
    {
        inputJson = jsonObject ;
        this.action = action ;
        readPayload(context);
    }

    // Initialize information from the input json
    private void readPayload(Context context) throws ENOXException
    {
        // Only the reader for the given action runs. For example, the proposal reader sets just
        // the discipline, leaving item and flags at their defaults.
        if(action == ACTION.CREATE)readCreateItemJson(context);
        else if(action == ACTION.ASSOCIATE)readAssociateItemPayload(context);
        else if(action == ACTION.DISASSOCIATE)readDisAssociateItemPayload(context);
        else if(action == ACTION.GET_PROPOSAL_TO_ASSOCIATE)readPayloadItemizationProposal(context);
    }

    // Initialize information from the input json (discipline, AN, type ...)
    private void readCreateItemJson(Context context) throws ENOXException
    {
        // For creation, the discipline is read from the entry itself, not from a nested
        // "discipline" object as in the other actions.
        discipline = Discipline.newInstance(inputJson);

        // getString throws if ArchitectureNumber is missing or not a string, so creation requires
        // it.
        arcNO  = inputJson.getString("ArchitectureNumber");

        addRemoveRefRef = JsonUtil.getJsonBooleanValue(inputJson, "addRefRef");

        newItemPayload = getLogRefJson(context, ENOXMiscTools.getString(inputJson, "logicalRefType", null));
    }

    public void readAssociateItemPayload(Context context)
    {
        readDiscItem(context, "addRefRef");
    }

    public void readDisAssociateItemPayload(Context context)
    {
        readDiscItem(context, "removeRefRef");
    }

    private void readPayloadItemizationProposal(Context context) 
    {
        discipline = Discipline.newInstance(inputJson.getJsonObject("discipline"));
    }

    private void readDiscItem(Context context, String jsonKeyAddRemoveRefRef)
    {
        discipline = Discipline.newInstance(inputJson.getJsonObject("discipline"));

        item = Item.newInstance(inputJson.getJsonObject("item"));

        addRemoveRefRef = JsonUtil.getJsonBooleanValue(inputJson, jsonKeyAddRemoveRefRef);
    }
    public ENOXJsonObjectBuilder getAssociateOutput(Context context)
    {
        ENOXJsonObjectBuilder implementLink = new ENOXJsonObjectBuilder();

        implementLink.add("discipline", discipline.getOutput());
        implementLink.add("item", item.getOutput());
        implementLink.add("addRefRef", addRemoveRefRef);

        // refrefID is written only when the reference link was requested, since REF_REFid is set
        // only in that case.
        if (addRemoveRefRef) implementLink.add("refrefID", REF_REFid);

        implementLink.add("occoccID", OCC_OCCid);

        return implementLink;
    }
    private JsonObject getLogRefJson(Context context, String logRefType) throws ENOXException
    {
        // When no type is given, the empty payload is returned with no validation.
        if (logRefType == null) return EMPTY_JSON_OBJECT;

        if (!ArchitectureNumberUtil.isValidITEMtype(context, logRefType))
        {
            throw new ENOXException(400, NLS.dslog(context, "ENOXLogical.createFromDiagram.LogRefType.Invalid", 
                    logRefType, "logicalRefType"));
        }

        // Builds and caches the payload the first time a valid type is seen; later calls for the
        // same type return the cached object.
        if (!TYPE_JSON_MAP.containsKey(logRefType))
        {
            ENOXJsonObjectBuilder typeJson = new ENOXJsonObjectBuilder();
            typeJson.add("type", logRefType);

            TYPE_JSON_MAP.put(logRefType, ENOXMiscTools.getJsonObject(typeJson));
        }

        return TYPE_JSON_MAP.get(logRefType);
    }
}
