package com.lanvebex.enovia.lsa.audit.services.impl;

import com.lanvebex.enovia.lsa.Helper;
import com.lanvebex.enovia.lsa.audit.AuditException;
import com.lanvebex.enovia.lsa.audit.services.AuditedItemsService;
import com.lanvebex.enovia.lsa.componentframework.AbstractService;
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
 * Service that links items to an audit parent through the Related Items relationship, removes
 * those links, and lists the linked items.
 */
public class AuditedItemsServiceImpl extends AbstractService implements AuditedItemsService
{

    @Override
    public void addAuditedItem(Context context, DomainObject dmoParent, DomainObject relatedItem, String comment) throws AuditException
    {

        // Validate dmoParent
        Helper.ensureNotNull(dmoParent, "dmoParent");

        // Validate RelatedItem
        Helper.ensureNotNull(relatedItem, "relatedItem");

        try
        {
            String relName = PropertyUtil.getSchemaProperty(context, "relationship_RelatedItems");
            String attrName = PropertyUtil.getSchemaProperty(context, "attribute_Comments");

            if (null == comment)
            {
                throw new IllegalArgumentException("comment");
            }

            // Find relationships between the dmoParent and relatedItem
            StringBuilder where = new StringBuilder();
            where.append("id == '");
            where.append(relatedItem.getId(context)).append('\'');

            // Counts existing from-side connections to this exact item, so a repeated add does
            // nothing and no duplicate link is created.
            int count = Helper.countConnectionsOnObject(context, dmoParent, "relationship_RelatedItems", "from", where.toString());

            // When a link already exists, the comment on it is not updated.
            if (0 == count)
            {
                ContextUtil.startTransaction(context, true);
                try
                {
                    // The connect and the comment attribute are set in one transaction, so a link
                    // never exists without its comment.
                    DomainRelationship dmr = DomainRelationship.connect(context, dmoParent, relName, relatedItem);

                    Map<String, String> attr = new HashMap<>();
                    attr.put(attrName, comment);

                    dmr.setAttributeValues(context, attr);
                    ContextUtil.commitTransaction(context);
                }
                catch (FrameworkException fe)
                {
                    ContextUtil.abortTransaction(context);
                    throw new AuditException(fe);
                }
            }
        }
        catch (Exception e)
        {
            throw new AuditException(e);
        }
    }

    @Override
    public void removeAuditedItems(Context ctx, DomainObject dmoParent, List<DomainObject> relatedItemIds)
            throws AuditException
    {
        // Make sure we have a dmoParent to work off of
        Helper.ensureNotNull(dmoParent, "dmoParent");

        try
        {
            if (null == relatedItemIds)
            {
                // An empty list builds an empty matchlist and disconnects nothing.
                throw new IllegalArgumentException("relatedItems");
            }

            // Convert the list of relatedItems to a string of ids for the query
            StringList relatedIds = new StringList(relatedItemIds.size());

            for (DomainObject capaObj : relatedItemIds)
            {
                relatedIds.add(capaObj.getId(ctx));
            }

            String sIds = FrameworkUtil.join(relatedIds, ",");

            // Generate the where expression
            StringBuffer where = new StringBuffer(64);
            where.append("id matchlist \"").append(sIds).append("\" \",\"");

            // Get relationship name
            String relName = PropertyUtil.getSchemaProperty(ctx, "relationship_RelatedItems");

            // Get the connection ids of the rel to disconnect
            StringList relSelects = new StringList(1);
            relSelects.add("id[connection]");

            // Connection id of this reln
            MapList relList = dmoParent.getRelatedObjects(ctx, relName, "*", new StringList(), relSelects, false, true,
                    (short) 1, where.toString(), "", 0);

            // Get the connection ids of the things to disconnect
            List<String> connList = new ArrayList<>(relList.size());

            for (Iterator iter = relList.iterator(); iter.hasNext();)
            {
                Map<String, String> partMap = (Map<String, String>) iter.next();
                String relId = partMap.get("id[connection]");
                connList.add(relId);
            }

            String[] rels = connList.toArray(new String[connList.size()]);
            // Disconnect is skipped when none of the items is linked to the parent.
            if (rels.length > 0)
            {
                DomainRelationship.disconnect(ctx, rels);
            }
        }
        catch (FrameworkException ex)
        {
            throw new AuditException(ex);
        }
    }

    /**
     * Retrieves audited items related to the specified object based on the relationship name.
     *
     * @param ctx
     *            enovia context
     * @param dmoParent
     *            domain object
     * @param objSelects
     *            a list of selectable's for the object
     * @param relSelects
     *            a list of selectable's for the relationship
     * @param whereClause
     *            a where expression to select the objects
     * @param relWhere
     *            a where expression to select the relationships
     * @return audited items related to the specified object
     */
    @Override
    public MapList getAuditedItems(Context ctx, DomainObject dmoParent, StringList objSelects, StringList relSelects,
            String whereClause, String relWhere) throws AuditException
    {
        // Get the relationship name
        String relName = PropertyUtil.getSchemaProperty(ctx, "relationship_RelatedItems");

        // Make sure we have a dmoParent to work off of
        Helper.ensureNotNull(dmoParent, "dmoParent");

        try
        {
            // Get the related objects
            return dmoParent.getRelatedObjects(ctx, relName, "*", objSelects, relSelects, false, true, (short) 1,
                    whereClause, relWhere, 0);
        }
        catch (FrameworkException ex)
        {
            throw new AuditException(ex);
        }
    }

}
