/* Stand-in for the PLM platform's factory of lightweight creation templates. */
package com.lanvebex.i3dx.lwc;

import com.lanvebex.knowledge_itfs.PLMKweException;

import matrix.db.Context;

public class LWCTemplateFactory {

    /** The template of that id. */
    public LWCTemplate createBusinessObject(Context context, String id) throws PLMKweException {
        try {
            return new LWCTemplate(context, id);
        } catch (Exception e) {
            throw new PLMKweException("LWCTemplateFactory.createBusinessObject fails", e);
        }
    }
}
