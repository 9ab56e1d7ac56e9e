package com.lanvebex.enovia.bom.modeler.kernel;

import com.lanvebex.enovia.bom.modeler.constants.BOMMgtConstants;
import com.lanvebex.enovia.bom.modeler.interfaces.input.IBOMFilterIngress;
import com.lanvebex.enovia.bom.modeler.util.BOMMgtUtil;
import com.lanvebex.enovia.partmanagement.modeler.kernel.PartMgtKernel;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.MapList;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectItr;
import matrix.db.RelationshipWithSelectList;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class BOMMgtKernel extends PartMgtKernel {

    /**
     * Expand action used to get the expand result based on the command configurations.
     * @param context
     * @param objectId - Physical Id of the object which has to be used for expand operation.
     * @param iBOMIngress - Expand command inputs object which hold the inputs to be used to expand action.
     * @return MapList - it hold the expand attributes result.
     * @throws MatrixException
     */
    public static MapList expand(Context context, String objectId, IBOMFilterIngress iBOMIngress) throws MatrixException {
        // An empty id is rejected before any database access.
        if (BOMMgtUtil.isNullOrEmpty(objectId))
            throw new MatrixException("Object Id passed to expand api is NULL/Empty ");

        DomainObject partDObj = DomainObject.newInstance(context, objectId);

        // The expansion follows the from direction only, parent to child, and returns Part objects
        // only. Results are flattened and capped at 1000.
        MapList expandedBOMs = partDObj.getRelatedObjects(context, iBOMIngress.getRelationshipType(), BOMMgtConstants.TYPE_PART, // object type pattern
                iBOMIngress.getObjectSelect(), // object_selects
                iBOMIngress.getRelationshipSelect(), // relationship_selects
                false, // to direction
                true, // from direction
                iBOMIngress.getExpandLevel(), // recursion level
                iBOMIngress.getObjectWhereExpression(), // object_where
                iBOMIngress.getRelationshipWhereExpression(), // relationship_where
                (short) 0, //page size
                true, // flatten 
                false, // condition
                (short) 1000, // limit
                null, // termAttributes
                null, // aEmxExpressionProgram
                null, // amxExpressionFunction
                null, // bhAlreadyExpanded
                iBOMIngress.getCompiledBinaryExpr(), // compiledBinExpr
                (short) 1); // recurseToLevel
        return expandedBOMs;
    }
    
    /**
     * Retrieve the  Relationship attribute value from the map list.
     * @param context
     * @param expand - Expand result which has all the attributes for object and relationship
     * @param key - Relationship attribute to be selected value
     * @return - StringList with the relationship attribute value
     * @throws MatrixException
     */
    public static StringList getRelationshipSelectedValues(Context context, MapList expand, String key) throws MatrixException {
        // Connection ids come from each row's "id[connection]" key, with empty values dropped.
        // With no ids, the method returns an empty list and skips the database query.
        String[] relationshipIds = BOMMgtUtil.getValuesInArray(BOMMgtUtil.getSListForTheKeyWithoutEmpty(expand, "id[connection]"));
        StringList relationshipKeys = new StringList(BOMMgtUtil.getLength(relationshipIds));
        if (BOMMgtUtil.getLength(relationshipIds) > 0) {
            RelationshipWithSelectList expandRelList = Relationship.getSelectRelationshipData(context, relationshipIds,
                    new StringList(key));
            RelationshipWithSelectItr relItr = new RelationshipWithSelectItr(expandRelList);
            RelationshipWithSelect relationShipWithSelect;
            // Values are appended in the order the relationship data is returned, so they line up
            // with the expand rows only if that order follows the input ids.
            while (relItr.next()) {
                relationShipWithSelect = (RelationshipWithSelect) relItr.obj();
                relationshipKeys.addElement(BOMMgtUtil.getDisplayText(relationShipWithSelect.getSelectData(key)));
            }
        }
        return relationshipKeys;
    }

    /**
     * Get Source and Target object Id.
     * @param context
     * @param relationShipID - RelationShip Id
     * @return - contains the ParentId and ChildId as key which will map value.
     * @throws MatrixException
     */
    public static Map<String, String> getParentAndChildId(Context context, String relationShipID) throws MatrixException {
        // The "from.id" end becomes ParentId and the "to.id" end becomes ChildId. If a select is
        // not returned, its entry is null.
        RelationshipWithSelect partRelInfo = getSelectRelationshipData(context, relationShipID,
                BOMMgtUtil.createStringList(new String[] { "from.id", "to.id" }));
        Map<String, String> physicalIds = new HashMap<>();
        physicalIds.put("ParentId",
                (String) partRelInfo.getSelectData("from.id"));
        physicalIds.put("ChildId",
                (String) partRelInfo.getSelectData("to.id"));
        return physicalIds;
    }

    /**
     * @param context
     * @param objectId
     * @param selectable
     * @return
     * @throws MatrixException
     */
    public static StringList getInfoListWithSuperUser(Context context, String objectId, String selectable)throws MatrixException{
        // The push and pop must stay paired. The pop in finally restores the caller's context even
        // when the read throws.
        try {
            ContextUtil.pushContext(context);
            return getInfoList(context, objectId, selectable);
        } finally {
            ContextUtil.popContext(context);
        }
    }

    /**
     * @param context
     * @param objectId
     * @param commandInputs
     * @return
     * @throws MatrixException
     */
    public static MapList expandWithSuperUser(Context context, String objectId, IBOMFilterIngress commandInputs) throws MatrixException {
        // The expansion runs with elevated rights, so its results can include objects the calling
        // user could not normally read.
        try {
            ContextUtil.pushContext(context);
            return expand(context, objectId, commandInputs);
        } finally {
            ContextUtil.popContext(context);
        }
    }

    /**
     * Gives the values of a selectable of a connection, several values joined by "|" (as
     * printConnection dumps them).
     *
     * @param context
     * @param connectionId
     * @param selectable
     * @return
     * @throws MatrixException
     */
    public static String getConnectionInfo(Context context, String connectionId, String selectable) throws MatrixException {
        return printConnection(context, connectionId, selectable);
    }
}
