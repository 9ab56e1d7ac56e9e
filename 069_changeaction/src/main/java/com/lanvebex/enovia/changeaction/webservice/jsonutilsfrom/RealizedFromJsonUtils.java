/*
 * Maps JSON requests onto realized-change operations of change actions: updating the descriptions
 * of realized activities, moving selected realized changes from an origin change action to a
 * receiving one, and rejecting selected realized changes. transfer and reject parse the raw JSON
 * string and resolve the origin change action from its unmarshalled id. They then read optional
 * comments and id lists and pass the work to the transfer or reject services. The receiving change
 * action is either loaded by id or created from a nested description.
 */
package com.lanvebex.enovia.changeaction.webservice.jsonutilsfrom;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.interfaces.IRealizedActivity;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionFactoryForServices;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionRejectServices;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionServices;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionTransferServices;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonUtil;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class RealizedFromJsonUtils {

    protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

    public static void modifyRealizedFromJson(Context context, ChangeAction changeAction, JsonArray realizedNode) throws Exception {
        _log.trace("modifyRealizedFromJson start");
        // Flattens the activities of all realized changes into one lookup keyed by realized
        // physical id. Collectors.toMap throws IllegalStateException if two activities share the
        // same physical id.
        Map<String, IRealizedActivity> map = changeAction.getRealized(context).stream().flatMap(realizedChange -> realizedChange.getActivites().stream())
                .collect(Collectors.toMap(realizedActivity -> realizedActivity.getRealizedPhysicalId(), realizedActivity -> realizedActivity));

        for (int i = 0; i < realizedNode.size(); ++i) {
            JsonObject objectNode = realizedNode.getJsonObject(i);
            // Ids in the input are marshalled and must be unmarshalled to match the physical-id
            // keys of the map.
            String unmarshalledId = FromJsonUtils.unmarshallPid(ChangeJsonUtil.getStringFromInputJsonObject(objectNode, "id"));
            _log.trace("realizedToBeModifiedPhysicalid : {}", unmarshalledId);
            modifyRealizedFromJson(context, map.get(unmarshalledId), objectNode);
        }
        _log.trace("modifyRealizedFromJson end");
    }

    /**
     * Only the description can be updated. A node without a description key leaves the activity
     * unchanged, and other keys are ignored.
     */
    public static void modifyRealizedFromJson(Context context, IRealizedActivity realizedActivity, JsonObject realizedNode) throws Exception {
        if (realizedNode.containsKey("description")) {
            realizedActivity.setDescription(context, ChangeJsonUtil.getStringFromInputJsonObject(realizedNode, "description"));
        }
    }

    public static ChangeAction transfer(Context context, String jsonInputData) throws Exception {
        _log.trace("transfer start");
        // The origin must be given, or an exception is thrown. The receiving change action is
        // resolved next, before the purpose is read. So an input with neither
        // receivingChangeActionId nor receivingChangeAction fails with Invalid input, and a
        // described receiving change action is already created if a later step throws.
        JsonObject inputNode = FromJsonUtils.getJsonObjectFromInputString(jsonInputData);
        //Retrieve the origin Change Action
        ChangeAction originChangeAction = retrieveOriginChangeAction(context, inputNode);
        if (originChangeAction == null) {
            throw new Exception("tranfer origin is not specified");
        }
        //Retrieve the receiving Change Action
        ChangeAction receivingChangeAction = retrieveReceivingChangeAction(context, inputNode);

        //Retrieve the transfer purpose
        boolean isEarlyCompletion = false;
        boolean isLateCompletion = false;
        boolean isSimpleTransfer = false;

        String transferMode = ChangeJsonUtil.getStringFromInputJsonObject(inputNode, "transferPurpose");
        // The purpose string sets at most one of the three flags. A missing value, an unknown
        // value or a different casing leaves all three false. Example: transferPurpose late sets
        // only isLateCompletion.
        if (transferMode != null && transferMode.equals("early"))
            isEarlyCompletion = true;
        else if (transferMode != null && transferMode.equals("late"))
            isLateCompletion = true;
        else if (transferMode != null && transferMode.equals("simple"))
            isSimpleTransfer = true;

        _log.trace("isEarlyCompletion : {}", isEarlyCompletion);
        _log.trace("isLateCompletion : {}", isLateCompletion);
        _log.trace("isSimpleTransfer : {}", isSimpleTransfer);

        //Retrieve  transferComment
        String transferComment = ChangeJsonUtil.getStringFromInputJsonObject(inputNode, "transferComment");
        // A missing comment is passed on as an empty string. reject applies the same default to
        // its comment.
        if (transferComment == null) {
            transferComment = "";
        }
        _log.trace("transferComment : {}", transferComment);

        //Retrieve the list of objects to transfer in the new changeAction
        List<String> objectsToTransfer = FromJsonUtils.getPidListFromJson(ChangeJsonUtil.getArrayFromInputJsonObject(inputNode, "idsToTransfer"));
        _log.trace("ObjectsToTransfer : {}", objectsToTransfer);

        //Copy in the receiving Change Action the selected realized changes from the origin Change Action
        new ChangeActionTransferServices().transferRealizedChangesInternal(context, objectsToTransfer, originChangeAction, receivingChangeAction, isEarlyCompletion,
                isLateCompletion, isSimpleTransfer, transferComment);
        _log.trace("transfer end");
        // Returns the receiving change action, which this call may have created.
        return receivingChangeAction;

    }

    public static ChangeAction reject(Context context, String jsonInputData) throws Exception {
        _log.trace("reject start");
        JsonObject inputNode = FromJsonUtils.getJsonObjectFromInputString(jsonInputData);
        //Retrieve the origin Change Action
        ChangeAction originChangeAction = retrieveOriginChangeAction(context, inputNode);
        if (originChangeAction == null) {
            throw new Exception("reject origin is not specified");
        }
        //Retrieve  rejectComment
        String rejectComment = ChangeJsonUtil.getStringFromInputJsonObject(inputNode, "rejectComment");
        if (rejectComment == null) {
            rejectComment = "";
        }
        _log.trace("rejectComment : {}", rejectComment);
        //Retrieve the list of objects to reject in the origin change action
        List<String> objectsToReject = FromJsonUtils.getPidListFromJson(ChangeJsonUtil.getArrayFromInputJsonObject(inputNode, "idsToReject"));
        _log.trace("objectsToReject : {}", objectsToReject);
        //Reject the selected realized changes of the origin Change Action
        new ChangeActionRejectServices().rejectRealizedChangesInternal(context, objectsToReject, originChangeAction, rejectComment);
        _log.trace("reject end");
        // Returns the same origin change action that was passed to the reject services.
        return originChangeAction;

    }

    //Retrieve the origin Change Action
    public static ChangeAction retrieveOriginChangeAction(Context context, JsonObject input) throws Exception {
        // Returns null when originChangeActionId is absent, and both callers then throw. Unlike
        // the receiving id, an empty string here is not treated as absent and is still
        // unmarshalled.
        ChangeAction originChangeAction = null;
        String originCAId = ChangeJsonUtil.getStringFromInputJsonObject(input, "originChangeActionId");
        _log.trace("originCAId : {}", originCAId);
        if (originCAId != null) {
            originChangeAction = ChangeActionServices.getChangeAction(context, FromJsonUtils.unmarshallPid(originCAId));
        }
        return originChangeAction;
    }

    //Retrieve the receiving Change Action, or create it when only its description is given
    public static ChangeAction retrieveReceivingChangeAction(Context context, JsonObject input) throws Exception {
        _log.trace("retrieveReceivingChangeAction start");
        ChangeAction receivingChangeAction = null;
        String recCAId = ChangeJsonUtil.getStringFromInputJsonObject(input, "receivingChangeActionId");
        _log.trace("marshalledId : {}", recCAId);
        // An empty id counts as absent, so the nested receivingChangeAction description is used
        // instead.
        if (recCAId != null && !recCAId.isEmpty()) {
            receivingChangeAction = ChangeActionServices.getChangeAction(context, FromJsonUtils.unmarshallPid(recCAId));
        }
        else {
            JsonObject receivingChangeActionNode = ChangeJsonUtil.getObjectFromInputJsonObject(input, "receivingChangeAction");
            if (receivingChangeActionNode != null) {
                String type = ChangeJsonUtil.getStringFromInputJsonObject(receivingChangeActionNode, "type");
                // Without a type, the default change action type from ChangeActionUtil is used.
                // The basic attributes in the same node are applied at creation.
                if (type == null || type.isEmpty()) {
                    type = ChangeActionUtil.getType_CA(context);
                }
                Map<String, String> attsToSet = AttributeFromJsonUtils.getBasicAttributesMapFromJson(context, receivingChangeActionNode);
                receivingChangeAction = ChangeActionFactoryForServices.getServices(context).CreateChangeAction(context, type, null, null, attsToSet);
            }
            else
                throw new Exception("Invalid input");
        }
        return receivingChangeAction;
    }

}
