/*
 * Parses table row id strings split on "|" into objectId, relationshipId, parentObjectId and
 * level, or builds one directly from those four values; the static helper converts a whole array
 * of such strings in order.
 */
package com.lanvebex.enovia.downloadpackage;

import com.calnera.apps.domain.util.FrameworkUtil;

import java.util.ArrayList;
import java.util.List;

import matrix.util.StringList;

/**
 * Parses Row ids from expand table
 */
public class EmxTableRowId {

    /**
     * Fields with no part in the parsed row form stay null, for example relationshipId for one-
     * and three-part ids.
     */
    private String objectId;
    private String relationshipId;
    private String parentObjectId;
    private String level;

    public EmxTableRowId(String objectId, String relationshipId, String parentObjectId, String level) {
        this.objectId = objectId;
        this.relationshipId = relationshipId;
        this.parentObjectId = parentObjectId;
        this.level = level;
    }

    public EmxTableRowId(String tableRowId) throws DownloadPackageException {
        StringList tableRowIdData = FrameworkUtil.split(tableRowId, "|");
        // The part count picks the layout: 1 part is objectId only, 3 parts are
        // objectId|parent|level, and 4 parts put the relationship id first, so "r1|o1|p1|2" gives
        // relationshipId r1, objectId o1, parentObjectId p1 and level 2; two parts, or five or
        // more, are rejected.
        switch (tableRowIdData.size()) {
        case 1:
            objectId = (String) tableRowIdData.get(0);
            break;

        case 3:
            objectId = (String) tableRowIdData.get(0);
            parentObjectId = (String) tableRowIdData.get(1);
            level = (String) tableRowIdData.get(2);
            break;

        case 4:
            relationshipId = (String) tableRowIdData.get(0);
            objectId = (String) tableRowIdData.get(1);
            parentObjectId = (String) tableRowIdData.get(2);
            level = (String) tableRowIdData.get(3);
            break;

        default:
            throw new DownloadPackageException("Invalid emxTableRowId '" + tableRowId + "'");
        }
    }

    public String getObjectId() {
        return objectId;
    }

    public String getRelationshipId() {
        return relationshipId;
    }

    public String getParentObjectId() {
        return parentObjectId;
    }

    public String getLevel() {
        return level;
    }

    /** Converts list of emxTableRowIds to objects */
    public static List<EmxTableRowId> getTableRowIds(String[] objectData) throws DownloadPackageException {
        // Parsing stops at the first invalid entry, which throws, so callers get all rows or none;
        // a null array throws a NullPointerException here.
        List<EmxTableRowId> parsedObjects = new ArrayList<>(objectData.length);

        for (String data : objectData) {
            parsedObjects.add(new EmxTableRowId(data));
        }

        return parsedObjects;
    }

    @Override
    public String toString() {
        return "[objectId=" + objectId + ",relationshipId=" + relationshipId + ",parentObjectId=" + parentObjectId
                + ",level=" + level + "]";
    }

}
