/*
 * Links a parent object to related items through the relationship named by the schema symbol
 * "relationship_RelatedItems", and adds, lists, updates and removes those links. Adding refuses an
 * item that is already linked, then connects it and stores the comment on the new connection.
 * Lookup and update go through getRelatedItems, which expands one level from the parent. Removal
 * gathers the connection ids of the chosen items and disconnects them in one call. Framework
 * failures reach the caller as LSAException.
 */
package com.lanvebex.enovia.lsa.services.impl;

import com.lanvebex.enovia.lsa.Helper;
import com.lanvebex.enovia.lsa.LSAException;
import com.lanvebex.enovia.lsa.componentframework.AbstractService;
import com.lanvebex.enovia.lsa.services.RelatedItemsService;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * This class houses the methods to handle the related references attached to LSA objects
 */

public class RelatedItemsServiceImpl extends AbstractService implements RelatedItemsService {

    /**
     * A null comment or an item that is already linked is rejected before anything is written. The
     * duplicate check counts the parent's connections on the "from" side whose far object matches
     * the where clause id == '<item id>'. Any count above zero raises the localized
     * AlreadyRelatedItemError.
     */
    @Override
    public void addRelatedItem(Context context, DomainObject dmoParent, DomainObject relatedItem, String strComment) throws LSAException {
        Helper.ensureNotNull(dmoParent, "dmoParent");
        Helper.ensureNotNull(relatedItem, "relatedItem");
        
        try {
            String strRelToUse = PropertyUtil.getSchemaProperty(context, "relationship_RelatedItems");
            String strAttrToUse = PropertyUtil.getSchemaProperty(context, "attribute_Comments");

            if (null == strComment) {
                throw new IllegalArgumentException("comment");
            }
            
            if (Helper.countConnectionsOnObject(context, dmoParent, "relationship_RelatedItems", "from", "id == '" + relatedItem.getId(context) + "'") > 0) {
                throw new LSAException(Helper.getI18NString(context, Helper.StringResource.LSA, "LSACommonFramework.LSARelatedItems.AlreadyRelatedItemError"));
            }
  
            // The connect and the comment attribute share one transaction, so a failure while
            // writing the attribute rolls back the connect as well and leaves no link without its
            // comment.
            ContextUtil.startTransaction(context, true);
            
            try {
                DomainRelationship relObject = DomainRelationship.connect(context, dmoParent, strRelToUse, relatedItem);
                Map<String, String> mapAttributes = new HashMap<String, String>();
                mapAttributes.put(strAttrToUse, strComment);
                relObject.setAttributeValues(context, mapAttributes);
                ContextUtil.commitTransaction(context);
            } catch(FrameworkException e) {
                ContextUtil.abortTransaction(context);
                throw new LSAException(e);
            }
        } catch(Exception e) {
            throw new LSAException(e);
        }
    }

    /**
     * Only links to items in the given list are removed. Items that are not linked to the parent
     * are skipped without error, and disconnect is called only when at least one connection was
     * found.
     */
    @Override
    public void removeRelatedItems(Context context, DomainObject dmoParent, List<DomainObject> lstRelatedItems) throws LSAException {
        Helper.ensureNotNull(dmoParent, "dmoParent");
        
        try {
            if (null == lstRelatedItems) {
                throw new IllegalArgumentException("relatedItems");
            }
            
            StringList slRelatedItemIds = new StringList(lstRelatedItems.size());
            
            for (DomainObject relatedItem : lstRelatedItems) {
                slRelatedItemIds.add(relatedItem.getId(context));
            }
            
            String strMatchIds = FrameworkUtil.join(slRelatedItemIds, ",");
            StringBuffer sbObjWhere = new StringBuffer(64);
            // The ids are comma-joined into a matchlist clause with "," as its separator. For
            // example, ids 11.22 and 33.44 give: id matchlist "11.22,33.44" ",".
            sbObjWhere.append("id").append(" matchlist \"").append(strMatchIds).append("\" \",\"");
            
            String strRelToUse = PropertyUtil.getSchemaProperty(context, "relationship_RelatedItems");
            StringList slResult = new StringList(1);
            slResult.add("id[connection]");
            // Only id[connection] is selected, because disconnect needs the connection ids and not
            // the objects.
            MapList mlItems = dmoParent.getRelatedObjects(context, strRelToUse, "*", new StringList(), slResult, false, true, (short)1, sbObjWhere.toString(), "", 0);
            List<String> lstConnectionIds = new ArrayList<String>(mlItems.size());
            
            for (Iterator<?> it = mlItems.iterator(); it.hasNext();) {
                Map<?, ?> mapConn = (Map<?, ?>)it.next();
                lstConnectionIds.add((String)mapConn.get("id[connection]"));
            }
            
            String[] arrConnectionIds = lstConnectionIds.toArray(new String[lstConnectionIds.size()]);
            
            if (arrConnectionIds.length > 0) {
                DomainRelationship.disconnect(context, arrConnectionIds);
            }
        } catch(FrameworkException e) {
            throw new LSAException(e);
        }
    }

    /**
     * The caller's selects and where clauses are passed through unchanged. The expansion follows
     * the related-items relationship from the parent, one level, any type.
     */
    @Override
    public MapList getRelatedItems(Context context, DomainObject dmoParent, StringList objectSelects, StringList relSelects, String objectWhere, String relationshipWhere) throws LSAException {
        String strRelToUse = PropertyUtil.getSchemaProperty(context, "relationship_RelatedItems");
        Helper.ensureNotNull(dmoParent, "dmoParent");

        try {
            return dmoParent.getRelatedObjects(context, strRelToUse, "*", objectSelects, relSelects, false, true, (short)1, objectWhere, relationshipWhere, 0);
        } catch(FrameworkException e) {
            throw new LSAException(e);
        }
    }
    
    /**
     * Finds the single connection to the given item and writes the attribute map onto it. An
     * unlinked item raises UnRelatedItemsError. That lookup runs before the empty-map check, so an
     * unlinked item with an empty map reports the unlinked error.
     */
    @Override
    public void updateDetails(Context context, DomainObject dmoParent, DomainObject dmoRelatedItem, Map<String, String> attributeValues) throws LSAException {
        Helper.ensureNotNull(dmoParent, "dmoParent");
        Helper.ensureNotNull(dmoRelatedItem, "dmoRelatedItem");
        Helper.ensureNotNull(attributeValues, "attributeValues");
        
        try {
            String strObjWhere = "id == '" + dmoRelatedItem.getId(context) + "'";
            MapList mlRelatedItems = getRelatedItems(context, dmoParent, null, Helper.stringList("id[connection]"), strObjWhere, null);
            
            if (mlRelatedItems.isEmpty()) {
                throw new LSAException(Helper.getI18NString(context, Helper.StringResource.LSA, "LSACommonFramework.LSARelatedItems.UnRelatedItemsError"));
            }
            
            // Only the first matching connection is updated.
            String[] arrConnectionOids = new String[] {(String)((Map<?, ?>)mlRelatedItems.get(0)).get("id[connection]")};
            
            if (attributeValues.size() == 0) {
               throw new LSAException(Helper.getI18NString(context, Helper.StringResource.LSA, "LSACommonFramework.LSARelatedItems.AttributeMapEmptyError"));
            } else {
               DomainRelationship.setAttributeValues(context, arrConnectionOids[0], attributeValues);
            }
        } catch(FrameworkException e) {
            throw new LSAException(e);
        }
    }
}
