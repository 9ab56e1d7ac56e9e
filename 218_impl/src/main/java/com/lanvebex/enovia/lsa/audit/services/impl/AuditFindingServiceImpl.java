/*
 * Looks up audit finding objects that match a where expression supplied by the caller. Each result
 * is a map of its id, name, owner, current state, organization and originator attribute.
 */
package com.lanvebex.enovia.lsa.audit.services.impl;

import com.lanvebex.enovia.lsa.Helper;
import com.lanvebex.enovia.lsa.QueryUtil;
import com.lanvebex.enovia.lsa.audit.AuditException;
import com.lanvebex.enovia.lsa.audit.services.AuditFindingService;
import com.lanvebex.enovia.lsa.componentframework.AbstractService;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;

import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public class AuditFindingServiceImpl extends AbstractService implements AuditFindingService
{
    @Override
    public List<Map<?, ?>> getFindings(Context ctx, String whereExpression) throws AuditException
    {
        try
        {
            StringList objSelects = Helper.stringList("id", "name", "owner", "current", "organization", DomainObject.getAttributeSelect(DomainConstants.ATTRIBUTE_ORIGINATOR));
            // A null whereExpression throws at toString(). The catch below turns that into an
            // AuditException, as it does for any query error.
            return QueryUtil.findObjects(ctx, "type_AuditFinding", whereExpression.toString(), objSelects);

        }
        catch (Exception ex)
        {
            throw new AuditException(ex);
        }

    }
}
