package com.lanvebex.enovia.audittrail.service;

import com.calnera.apps.domain.util.MapList;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * Supplies audit history rows for structure and compare views. Each row is a map keyed by the
 * constants in AuditTrailConstants.
 */
public interface AuditTrailService {
    /**
     * It returns audit trail information for Root node and its related items
     */
    public List<Map> getHistory(Context context, String[] objectList, String inputObjectSequence, String strExpand,
            boolean i, String strReportFormat) throws Exception;

    /**
     * It returns related items Audit history when expand:connections is clicked on structure browser
     * or expanded in Compare tree or Compare grid view. It returns history for related type
     */
    public List<Map> addRelatedItemHistory(Context context, String relId, String direction,
            String strParentObjectId, String strRelatedType, String strFilterType)
                    throws Exception;

    /**
     *  It returns audit history related to selected relationship.
     */
    public MapList getRelationshipHistory(Context context, String streamId,
            String configObjResultFilterType) throws Exception;
}
