/*
 * Renders the proposed changes of a change action, with their activities and resolutions, as JSON,
 * and lists the select parameters for the objects they reference. getSelectParamsForJson and
 * getActivitiesSelectParamsForJson gather select parameters under the tag items for where objects,
 * copy-from ids, why and what arguments, and resolutions. buildProposedJson walks the proposed
 * changes and renders each referenced id from the QueriesWithResults it is given, through
 * buildJsonFromBusinessObject and buildJsonFromRelationship. getTypesAllowedAndForbidden and
 * buildAllowedOperationJson are separate helpers called by the allowed-types and
 * allowed-operations responses.
 */
package com.lanvebex.enovia.changeaction.webservice.jsonutilsto;

import static com.lanvebex.enovia.changeaction.webservice.jsonutilsto.ToJsonUtils.buildJsonFromBusinessObject;
import static com.lanvebex.enovia.changeaction.webservice.jsonutilsto.ToJsonUtils.buildJsonFromRelationship;
import static com.lanvebex.enovia.changeaction.webservice.jsonutilsto.ToJsonUtils.marshallPid;
import static com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString;

import com.lanvebex.enovia.changeaction.interfaces.IBusinessObjectOrRelationshipObject;
import com.lanvebex.enovia.changeaction.interfaces.IOperation;
import com.lanvebex.enovia.changeaction.interfaces.IOperationArgument;
import com.lanvebex.enovia.changeaction.interfaces.IProposedActivity;
import com.lanvebex.enovia.changeaction.interfaces.IProposedChanges;
import com.lanvebex.enovia.changeaction.interfaces.IResolution;
import com.lanvebex.enovia.selectqueryutils.ProposedChangesQueryUtils;
import com.lanvebex.enovia.unifiedchange.dictionary.ECMConfigurationDataSchema;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import matrix.db.BusinessObject;
import matrix.db.Context;

public class ProposedChangeToJsonUtils {

    // Select Params
    public static QueriesSelectParams getSelectParamsForJson(Context context, List<IProposedChanges> proposedChanges) throws Exception {
        // Params from every proposed change are merged into this one object with addAll; a null
        // list returns it empty.
        QueriesSelectParams queriesSelectParams = new QueriesSelectParams();
        String tags = "items";
        if (proposedChanges==null) {
            return queriesSelectParams;
        }
        for (IProposedChanges itemProposedChange : proposedChanges){
            QueriesSelectParams tmp = ProposedChangesQueryUtils.getWhereSelectParams(context, tags, itemProposedChange);
            queriesSelectParams.addAll(tmp);

            tmp = ProposedChangesQueryUtils.getCopyFromIdSelectParams(context, tags, itemProposedChange);
            queriesSelectParams.addAll(tmp);

            tmp = ProposedChangesQueryUtils.getWhyArgumentsSelectParams(context, tags, itemProposedChange);
            queriesSelectParams.addAll(tmp);

            // Activity params come from getActivitiesSelectParamsForJson, which adds the what and
            // why arguments of each activity. The proposed change's own why arguments are added
            // just above.
            tmp = getActivitiesSelectParamsForJson(context, itemProposedChange.getActivites(context));
            queriesSelectParams.addAll(tmp);

            tmp = ProposedChangesQueryUtils.getResolutionSelectParams(context, tags, itemProposedChange);
            queriesSelectParams.addAll(tmp);
        }
        return queriesSelectParams;
    }

    /**
     * Applies the same accumulation to activities, appending the what and why argument params of
     * each one; a null list gives empty params.
     */
    public static QueriesSelectParams getActivitiesSelectParamsForJson(Context context, List<IProposedActivity> activities) throws Exception {
        QueriesSelectParams queriesSelectParams = new QueriesSelectParams();
        String tags = "items";
        if (activities==null) {
            return queriesSelectParams;
        }
        for (IProposedActivity itemActivities : activities){
            QueriesSelectParams tmp = ProposedChangesQueryUtils.getWhatArgumentsSelectParams(context, tags, itemActivities);
            queriesSelectParams.addAll(tmp);

            tmp = ProposedChangesQueryUtils.getWhyArgumentsSelectParams(context, tags, itemActivities);
            queriesSelectParams.addAll(tmp);
        }
        return queriesSelectParams;
    }

    /**
     * Each proposed change becomes one object with id, where, operation, why, status, automated
     * and activities, plus resolution only when resolutions exist. Referenced objects are rendered
     * from queriesResult, not read one by one; getSelectParamsForJson gathers select params for
     * the same parts.
     */
    public static ChangeActionJsonArray buildProposedJson(Context context, List<IProposedChanges> viewerAccessAllWithOidOnly, QueriesWithResults queriesResult) throws Exception{
        ChangeActionJsonArray allProposedChangesJsonArray = new ChangeActionJsonArray();
        for (IProposedChanges item : viewerAccessAllWithOidOnly){

            ChangeActionJsonObject jsonItem = new ChangeActionJsonObject();

            jsonItem.add("id", marshallPid(item.getPhysicalId()));
            jsonItem.add("where" , buildWhereJson(context, item, queriesResult));
            jsonItem.add("operation", buildProposedOperationJson(context, item, queriesResult));
            jsonItem.add("why", buildWhyJson(context, item, queriesResult));
            jsonItem.add("status", item.getStatus());

            // The automation flag is written as the strings true or false, not as a JSON boolean.
            if (item.getAutomationStatus()) {
                jsonItem.add("automated","true");
            } else {
                jsonItem.add("automated","false");
            }

            ChangeActionJsonArray jsonProposedActitivies = buildProposedActivitiesJson(context, item, queriesResult);
            jsonItem.add("activities", jsonProposedActitivies);

            ChangeActionJsonArray jsonResolutions = buildResolutionJson(context, item, queriesResult);
            // buildResolutionJson returns null when there are no resolutions, and that is what
            // keeps the resolution key out of the item.
            if (jsonResolutions != null) {
                jsonItem.add("resolution", jsonResolutions);
            }

            allProposedChangesJsonArray.add(jsonItem);
        }
        return allProposedChangesJsonArray;
    }

    /**
     * A missing where object, or one without an object id, gives an empty JSON object instead of a
     * missing key.
     */
    private static ChangeActionJsonObject buildWhereJson(Context context, IProposedChanges itemCompleteInfo, QueriesWithResults queriesResult) throws Exception {
        BusinessObject where = itemCompleteInfo.getWhere(context);
        ChangeActionJsonObject jsonWhere = new ChangeActionJsonObject();
        if (where != null && where.getObjectId() != null) {
            jsonWhere = buildJsonFromBusinessObject(context, where.getObjectId(), queriesResult);
        }
        return jsonWhere;
    }

    /**
     * Takes an IProposedActivity but is also called with proposed changes, which therefore
     * implement that interface. Without why text it returns an empty object; otherwise comment
     * holds the text plus one entry per why argument. Arguments are never written without text.
     */
    private static ChangeActionJsonObject buildWhyJson(Context context, IProposedActivity itemCompleteInfo, QueriesWithResults queriesResult) throws Exception {
        ChangeActionJsonObject jsonWhy = new ChangeActionJsonObject();

        String why = itemCompleteInfo.getWhy();
        if ( why != null  && !why.isEmpty()) {
            ChangeActionJsonObject jsonComment = new ChangeActionJsonObject();
            jsonComment.add("text", why );

            ChangeActionJsonArray jsonArguments = new ChangeActionJsonArray();
            List<IBusinessObjectOrRelationshipObject> whyArgs = (List) itemCompleteInfo.getWhyArguments();
            for (IBusinessObjectOrRelationshipObject eachWhyArgument : whyArgs){
                ChangeActionJsonObject jsonEachWhyArg = buildWhyArgumentJson(context, eachWhyArgument, queriesResult);
                jsonArguments.add(jsonEachWhyArg);
            }

            jsonComment.add("arguments", jsonArguments);
            jsonWhy.add("comment", jsonComment);
        }

        return jsonWhy;
    }

    /**
     * A business object argument takes precedence over a relationship; if neither form is set, the
     * argument renders as an empty object.
     */
    private static ChangeActionJsonObject buildWhyArgumentJson(Context context, IBusinessObjectOrRelationshipObject whyArgument, QueriesWithResults queriesResult) throws Exception {
        ChangeActionJsonObject jsonEachWhyArg = new ChangeActionJsonObject();

        if (whyArgument.getArgumentAsBusinessObject() != null) {
            jsonEachWhyArg = buildJsonFromBusinessObject(context, whyArgument.getId(), queriesResult);
        } else if (whyArgument.getArgumentAsRelationship() != null) {
            jsonEachWhyArg = buildJsonFromRelationship(context, whyArgument.getId(), queriesResult);
        }
        return jsonEachWhyArg;
    }

    /**
     * Always writes name, then adds fields by operation. Create gives type, display name and
     * revision; NewVersion and NewMinorVersion give target revision; NewEvolution gives evolution
     * name and target revision; VersionGraph gives newName, newRevision, intent and copyFrom. None
     * and unknown names give just name, and each field is skipped when its value is null. A null
     * operation name throws NullPointerException in the switch.
     */
    private static ChangeActionJsonObject buildProposedOperationJson(Context context, IProposedChanges itemCompleteInfo, QueriesWithResults queriesResult) throws Exception {
        IOperation operation = itemCompleteInfo.getProposedOperation();
        String operationName = operation.getOperationName();
        ChangeActionJsonObject jsonOperation = new ChangeActionJsonObject();
        jsonOperation.add("name", operationName );
        switch (operationName) {
            case "Create":
                if (operation.getTargetType() != null) {
                    jsonOperation.add("type", operation.getTargetType());
                }
                if (operation.getTargetName() != null ) {
                    jsonOperation.add("display name", operation.getTargetName());
                }
                if (operation.getTargetRevision() != null) {
                    jsonOperation.add("revision", operation.getTargetRevision());
                }
                break;
            case "NewVersion":
                if (operation.getTargetRevision() != null) {
                    jsonOperation.add("target revision", operation.getTargetRevision());
                }
                break;
            case "NewMinorVersion":
                if (operation.getTargetRevision() != null) {
                    jsonOperation.add("target revision", operation.getTargetRevision());
                }
                break;
            case "NewEvolution":
                if (operation.getEvolutionName() != null) {
                    jsonOperation.add("evolution name", operation.getEvolutionName());
                }
                if (operation.getTargetRevision() != null) {
                    jsonOperation.add("target revision", operation.getTargetRevision());
                }
                break;
            case "VersionGraph":
                if (operation.getNewName() != null) {
                    jsonOperation.add("newName",operation.getNewName());
                }
                if (operation.getNewRevision() != null) {
                    jsonOperation.add("newRevision",operation.getNewRevision());
                }
                if (operation.getIntent() != null) {
                    // The intent is converted to its string form through
                    // ENOVersioningSemanticRelationType before it is written.
                    jsonOperation.add("intent",convertSemanticVersionTypeToString(operation.getIntent()));
                }
                // Besides null, the literal text null also counts as no copy source. A real id is
                // rendered from the query results.
                if (operation.getCopyFromId() != null && !operation.getCopyFromId().equals("null")) {
                    jsonOperation.add("copyFrom",buildJsonFromBusinessObject(context, operation.getCopyFromId(), queriesResult));
                }
                break;
            case "None":
            default:

        }

        return jsonOperation;
    }

    /**
     * Builds one entry per activity with id, what, why, status and automated as a string. The
     * activity list is iterated directly, so it must not be null.
     */
    private static ChangeActionJsonArray buildProposedActivitiesJson(Context context, IProposedChanges itemCompleteInfo, QueriesWithResults queriesResult) throws Exception {
        ChangeActionJsonArray jsonWhyArgumentsArray = new ChangeActionJsonArray();

        List<IProposedActivity> activities = itemCompleteInfo.getActivites(context);

        for (IProposedActivity item : activities) {
            ChangeActionJsonObject jsonAllWhyArgs = new ChangeActionJsonObject();

            jsonAllWhyArgs.add("id", marshallPid(item.getPhysicalId()));
            jsonAllWhyArgs.add("what", buildActivityOperationJson(context, item, queriesResult));
            jsonAllWhyArgs.add("why", buildWhyJson(context, item, queriesResult));
            jsonAllWhyArgs.add("status", item.getStatus());

            if (item.getAutomationStatus()) {
                jsonAllWhyArgs.add("automated","true");
            } else {
                jsonAllWhyArgs.add("automated","false");
            }

            jsonWhyArgumentsArray.add(jsonAllWhyArgs);
        }
        return jsonWhyArgumentsArray;
    }

    /**
     * Writes the operation name under operation. Modify then adds one field per argument, and
     * ChangeStatus adds the target state when it is set; other operations get only the name.
     */
    private static ChangeActionJsonObject buildActivityOperationJson(Context context, IProposedActivity itemCompleteInfo, QueriesWithResults queriesResult) throws Exception {
        ChangeActionJsonObject jsonOperation = new ChangeActionJsonObject();
        String operationProposeName = itemCompleteInfo.getProposedOperation().getOperationName();
        jsonOperation.add("operation", operationProposeName);
        switch (operationProposeName) {
            case "Modify":
                List<IOperationArgument> allWhatObject = (List) itemCompleteInfo.getProposedOperation().getArguments();
                // Each argument is tried as business object, then relationship, then plain string,
                // and added under object, relationship or text to match. An argument with none of
                // these adds nothing.
                for (IOperationArgument argument : allWhatObject){
                    if (argument.getArgumentAsBusinessObject() != null){
                        ChangeActionJsonObject jsonWhat = buildJsonFromBusinessObject(context, argument.getId(), queriesResult);
                        jsonOperation.add("object", jsonWhat);
                    } else if (argument.getArgumentAsRelationship() != null) {
                        ChangeActionJsonObject jsonWhat = buildJsonFromRelationship(context, argument.getId(), queriesResult);
                        jsonOperation.add("relationship", jsonWhat);
                    } else if (argument.getArgumentAsString() != null) {
                        jsonOperation.add("text", argument.getArgumentAsString());
                    }
                }
                break;
            case "ChangeStatus":
                if (itemCompleteInfo.getProposedOperation().getTargetStatus() != null) {
                    jsonOperation.add("target state", itemCompleteInfo.getProposedOperation().getTargetStatus());
                }
                break;
            default:
        }
        return jsonOperation;
    }

    /**
     * Returning null instead of an empty array is how the caller knows to omit the resolution key.
     * Each resolution is rendered from the first entry of its physical id list.
     */
    private static ChangeActionJsonArray buildResolutionJson(Context context, IProposedChanges itemCompleteInfo, QueriesWithResults queriesResult) throws Exception {
        List<IResolution> connectedResolution = (List) itemCompleteInfo.getConnectedResolutions(context);
        if (connectedResolution.isEmpty()) {
            return null;
        }
        ChangeActionJsonArray jsonResolutionsArray = new ChangeActionJsonArray();

        for (IResolution item : connectedResolution){
            ChangeActionJsonObject jsonEach = buildJsonFromBusinessObject(context, item.getPhysicalId().get(0), queriesResult);
            jsonResolutionsArray.add(jsonEach);
        }

        return jsonResolutionsArray;
    }

    // Returns the allowed and forbidden types for proposed changes
    public static ChangeActionJsonObject getTypesAllowedAndForbidden(Context context) throws Exception {
        // Both lists come from the configuration schema and are copied in order into the allowed
        // and forbidden arrays.
        List<String> allowedType = ECMConfigurationDataSchema.getAllowedTypesForProposed(context);
        List<String> forbiddenType = ECMConfigurationDataSchema.getForbiddenTypesForProposed(context);

        ChangeActionJsonObject responseJson = new ChangeActionJsonObject();

        ChangeActionJsonArray allowedArray = new ChangeActionJsonArray();
        for (int i=0; i<allowedType.size(); i++) {
            allowedArray.add(allowedType.get(i));
        }
        responseJson.add("allowed", allowedArray);

        ChangeActionJsonArray forbiddenArray = new ChangeActionJsonArray();
        for (int i=0; i<forbiddenType.size(); i++) {
            forbiddenArray.add(forbiddenType.get(i));
        }
        responseJson.add("forbidden", forbiddenArray);
        return responseJson;

    }

    /**
     * Builds one entry per object pid: the first operation in its list becomes defaultOperation,
     * and the whole list, in order, becomes allowedOperation. For a list Modify, Create the entry
     * has defaultOperation Modify and allowedOperation Modify, Create. Each list must hold at
     * least one operation, since get(0) on an empty list throws.
     */
    public static ChangeActionJsonArray buildAllowedOperationJson(Context context, Map<String,List<String>> allowedOperations){
        ChangeActionJsonArray allowedOperationJsonArray = new ChangeActionJsonArray();

        Iterator it = allowedOperations.entrySet().iterator();
        while (it.hasNext()) {
            Entry<String,List<String>> listPid = (Entry<String, List<String>>) it.next();
            String objectPid = listPid.getKey();
            List<String> allowedOperationListForOnePid = listPid.getValue();

            // Build allowed operation array
            ChangeActionJsonArray allowedOperationArray = new ChangeActionJsonArray();
            Iterator op = allowedOperationListForOnePid.iterator();
            while (op.hasNext()) {
                String operation = (String) op.next();
                allowedOperationArray.add(operation);
            }

            ChangeActionJsonObject jsonIdObj = new ChangeActionJsonObject();
            jsonIdObj.add("id", marshallPid(objectPid));
            jsonIdObj.add("defaultOperation", allowedOperationListForOnePid.get(0));
            jsonIdObj.add("allowedOperation", allowedOperationArray);
            allowedOperationJsonArray.add(jsonIdObj);
        }

        return allowedOperationJsonArray;
    }


}
