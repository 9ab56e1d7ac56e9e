/* Stand-in for the PLM platform's factory of knowledge objects for business objects. */
package com.lanvebex.knowledge_itfs;

import matrix.db.Context;

public interface IPLMKweFactory {

    /** The knowledge object of the business object (by its id). */
    IKweInstance createBusinessObject(Context context, String id) throws PLMKweException;
}
