/*
 * Holds the four parts of a table row id, given directly or parsed from a "|"-separated string;
 * getTableRowIds parses a whole array of such strings.
 */
package com.lanvebex.enovia.controlledprinting;

import com.calnera.apps.domain.util.FrameworkUtil;

import java.util.ArrayList;
import java.util.List;

import matrix.util.StringList;

/**
 *  This class handles table row IDs formatted as follows:
 *  "ObjectID|ParentObjectID|Level".
 *
 *  When the relationship id is supplied the format changes to:
 *	   "RelationshipID|ObjectID|ParentObjectID|Level"
 */
public class TableRowId {
    private String objectId;
    /**
     * Left null when parsed from the three-part form.
     */
    private String relationshipId;
    private String parentObjectId;
    private String level;

    /**
     * Stores the parts as given without checking them.
     */
    public TableRowId(String pObjectId, String pRelationshipId,
               String pParentObjectId, String pLevel) {
        this.objectId = pObjectId;
        this.relationshipId = pRelationshipId;
        this.parentObjectId = pParentObjectId;
        this.level = pLevel;
    }

    public TableRowId(String pTableRowId) throws Exception {

        StringList idList = FrameworkUtil.split(pTableRowId, "|");

        // The part count picks the layout: "O|P|1" sets object O, parent P and level 1, while
        // "R|O|P|1" adds relationship R in front.
        switch (idList.size()) {
            case 3:
                this.objectId       = (String)idList.get(0);
                this.parentObjectId = (String)idList.get(1);
                this.level          = (String)idList.get(2);
                break;
            case 4:
                this.relationshipId = (String)idList.get(0);
                this.objectId       = (String)idList.get(1);
                this.parentObjectId = (String)idList.get(2);
                this.level          = (String)idList.get(3);
                break;
            default:
                // Any other count, such as two or five parts, fails with the whole input in the
                // message.
                throw new Exception("Invalid emxTableRowId '" + pTableRowId + "'");
        }
    }

    public String getObjectId() {
        return this.objectId;
    }

    public String getRelationshipId() {
        return this.relationshipId;
    }

    public String getParentObjectId() {
        return this.parentObjectId;
    }

    public String getLevel() {
        return this.level;
    }

    /**
     * The first invalid entry throws and stops the whole conversion; the result keeps input order.
     */
    public static List<TableRowId> getTableRowIds(String[] pTableRowIds) throws Exception {
        List<TableRowId> tableRowIds = new ArrayList<TableRowId>(pTableRowIds.length);

        for (String tableRowId : pTableRowIds) {
            tableRowIds.add(new TableRowId(tableRowId));
        }

        return tableRowIds;
    }

}
