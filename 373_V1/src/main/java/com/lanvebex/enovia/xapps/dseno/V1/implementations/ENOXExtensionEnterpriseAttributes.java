/*
 * Adapts the enterprise-attribute extension to the platform. setAttributes passes the raw database
 * context, both ids and the attribute map to the authoring service from dsenoFactory. hasExtension
 * asks the database whether the object carries any interface whose name matches XP_*. Both methods
 * rewrap any failure as ENOXExceptionER.
 */
package com.lanvebex.enovia.xapps.dseno.V1.implementations;

import com.lanvebex.enovia.xapps.dseno.interfaces.dsenoFactory;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXExtension;
import com.lanvebex.enovia.xapps.translation.ENOInternalResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXExceptionER;
import com.calnera.apps.domain.util.MqlUtil;

import java.util.Map;

import matrix.db.Context;

public class ENOXExtensionEnterpriseAttributes implements IENOXExtension {

    static ENOInternalResourceHandler _internalResourceBundle = new ENOInternalResourceHandler();

    @Override
    public void setAttributes(ENOXContext i_Context, String i_PId, String i_revisionPId, Map<String,Object> i_enAttrsMap) throws ENOXException {

        System.out.println("<======= ENOXEnterpriseAttributesExtension::setAttributes =======>");
        Context ctx = (Context) i_Context.getContext();

        try {
            dsenoFactory.getAuthoringServices(ctx).setEnterpriseAttributes(ctx, i_PId,i_revisionPId, i_enAttrsMap);
        } catch (Exception e) {
            throw new ENOXExceptionER(ctx, e);
        }

    }

    @Override
    public boolean hasExtension(ENOXContext i_Context, String i_PId, String i_IntName) throws ENOXException {
        System.out.println("<======= ENOXEnterpriseAttributesExtension::hasExtension =======>");
        Context ctx = (Context) i_Context.getContext();

        int deriverdIntfCount = 0;
        try {
            // The select lists every interface on the object whose name matches XP_*, joined with
            // '|'. Only emptiness is tested, so i_IntName plays no part in the answer.
            String resultList = MqlUtil.mqlCommand(ctx, "print bus $1 select $2 dump $3",
                    new String[]{i_PId, "interface[XP_*]", "|"});
            // A null or empty result means no matching interface, so the method returns false.
            return !ENOXMiscTools.isNullOrEmpty(resultList);
        } catch (Exception e) {
            throw new ENOXExceptionER(ctx, e);
        }

    }
}
