/*
 * Queries audit request objects and attaches them to or detaches them from an audit.
 * getAuditRequests resolves the schema type name and runs a find with fixed selects.
 * addAuditRequest validates its arguments and object types first, then connects all given requests
 * to the audit in one transaction. removeAuditRequests looks up the parent's existing connections
 * to the given ids and disconnects them. Failures raised inside each method's try block reach the
 * caller as AuditException.
 */
package com.lanvebex.enovia.lsa.audit.services.impl;

import com.lanvebex.enovia.lsa.Helper;
import com.lanvebex.enovia.lsa.QueryUtil;
import com.lanvebex.enovia.lsa.audit.AuditException;
import com.lanvebex.enovia.lsa.audit.services.AuditRequestService;
import com.lanvebex.enovia.lsa.componentframework.AbstractService;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public class AuditRequestServiceImpl extends AbstractService implements AuditRequestService
{
    @Override
    public List<Map<?, ?>> getAuditRequests(Context ctx, String whereClause) throws AuditException
    {
        // Create a list of object selects required for each audit request
        StringList objSels = Helper.stringList("id", "name", "current", "owner");

        try
        {
            // Resolve the type of audit request
            String type = PropertyUtil.getSchemaProperty(ctx, "type_AuditRequest");

            return QueryUtil.findObjects(ctx, type, whereClause, objSels);
        }
        catch (Exception ex)
        {
            throw new AuditException(ex);
        }

    }

    @Override
    public void addAuditRequest(Context ctx, DomainObject dmoAudit, String... reqIds) throws AuditException
    {

        String relationship = PropertyUtil.getSchemaProperty(ctx, "relationship_AuditRequest");

        try
        {
            // Check arguments
            Helper.ensureNotEmpty(reqIds, Helper.getI18NString(ctx, Helper.StringResource.AUDIT, "LQIAudit.Audit.AuditRequestIdNullOrEmptyError"));

            Helper.ensureNotNull(dmoAudit, Helper.getI18NString(ctx, Helper.StringResource.AUDIT, "LQIAudit.Audit.AuditNullError"));

            // Verify that dmoAudit specifies an audit object type
            Map<String, Boolean> map = Helper.getTypeKindOf(ctx, dmoAudit, "type_Audit");

            // getTypeKindOf returns a map of Boolean results. The audit is accepted only if at
            // least one of those values is TRUE; otherwise the localized InvalidAuditError is
            // thrown.
            if (!map.containsValue(Boolean.TRUE))
            {
                throw new AuditException(Helper.getI18NString(ctx, Helper.StringResource.AUDIT, "LQIAudit.Audit.InvalidAuditError"));
            }

            // Verify that each objId specifies an audit request
            for (Map<String, Boolean> mp : Helper.getTypeKindOf(ctx, reqIds, "type_AuditRequest").values())
            {
                // For the request ids, the helper returns one inner Boolean map per entry. A
                // single entry with no TRUE value rejects the whole call before anything is
                // connected.
                if (!mp.containsValue(Boolean.TRUE))
                {
                    throw new AuditException(Helper.getI18NString(ctx, Helper.StringResource.AUDIT, "LQIAudit.Audit.InvalidAuditRequestIdError"));
                }
            }

            // The transaction opens only after every check has passed, so a rejected argument
            // never leaves one open. All ids are connected in this one transaction, so either
            // every link is committed or none is.
            ContextUtil.startTransaction(ctx, Boolean.TRUE);

            try
            {
                // Connect each specified audit request to the audit
                DomainRelationship.connect(ctx, dmoAudit, relationship, Boolean.TRUE, reqIds);

                ContextUtil.commitTransaction(ctx);
            }
            catch (Exception ex)
            {
                // Aborting before the rethrow discards any connections already made in this call.
                ContextUtil.abortTransaction(ctx);
                throw new AuditException(ex);
            }
        }
        catch (Exception ex)
        {
            // Validation errors and the rethrow from the inner handler both end up here and are
            // wrapped in a new AuditException.
            throw new AuditException(ex);
        }

    }

    @Override
    public void removeAuditRequests(Context ctx, DomainObject dmoParent, String... auditRequestIds)
            throws AuditException
    {
        try
        {
            String relName = PropertyUtil.getSchemaProperty(ctx, "relationship_AuditRequest");

            // Make sure we have a dmoParent to work off of
            Helper.ensureNotNull(dmoParent, "dmoParent");

            // Make sure we received auditReqIds
            if (null == auditRequestIds)
            {
                // A null id array is rejected here. The IllegalArgumentException is caught below
                // and rethrown as an AuditException.
                throw new IllegalArgumentException("auditReqIds");
            }

            // Generate the where expression
            StringBuffer where = new StringBuffer(64);
            // Builds a matchlist filter with comma as the separator, so only connected children
            // whose id is in the list are returned. For example, ids A and B give: id matchlist
            // "A,B" ",".
            String sIds = FrameworkUtil.join(auditRequestIds, ",");
            where.append("id matchlist \"").append(sIds).append("\" \",\"");

            // Get the connection ids of the rel to disconnect
            StringList relSelects = new StringList(1);
            relSelects.add("id[connection]");

            // Connection id of this reln
            MapList relList = dmoParent.getRelatedObjects(ctx, relName, "*", new StringList(), relSelects, false, true,
                    (short) 1, where.toString(), "", 0);

            // Get the connection ids of the things to disconnect
            List<String> connList = new ArrayList<>(relList.size());

            // Each row carries the connection id of one link from the parent to a request. Those
            // connection ids, not the request ids, are what disconnect is given.
            for (Iterator iter = relList.iterator(); iter.hasNext();)
            {
                Map<String, String> partMap = (Map<String, String>) iter.next();
                String relId = partMap.get("id[connection]");
                connList.add(relId);
            }

            String[] rels = connList.toArray(new String[connList.size()]);

            // When none of the given ids is currently connected to the parent, the array is empty
            // and the disconnect call is skipped.
            if (rels.length > 0)
            {
                // Disconnect the specified audit requests from the parent
                DomainRelationship.disconnect(ctx, rels);
            }
        }
        catch (Exception ex)
        {
            throw new AuditException(ex);
        }
    }
}
