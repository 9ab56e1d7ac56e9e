/*
 * Supplies ECM template objects to the knowledge framework by building a new LWCECMTemplate from a
 * context and an identifier.
 */
package com.lanvebex.enovia.unifiedchange.utils;

import com.lanvebex.i3dx.lwc.LWCTemplateFactory;
import com.lanvebex.knowledge_itfs.IPLMKweFactory;
import com.lanvebex.knowledge_itfs.PLMKweException;

import matrix.db.Context;

public class LWCECMTemplateFactory extends LWCTemplateFactory implements IPLMKweFactory
{
    /**
     * ECMTemplate creation interface
     */
    @Override
    public LWCECMTemplate createBusinessObject(Context iContext, String iPid) throws PLMKweException
    {
        try
        {
            return new LWCECMTemplate(iContext, iPid);
        }
        catch (Exception e)
        {
            // Any construction failure is rethrown as the framework's checked exception, with the
            // original exception kept as the cause.
            throw new PLMKweException("ECMTemplateFactory.createBusinessObject fails", e);
        }
    }
}
