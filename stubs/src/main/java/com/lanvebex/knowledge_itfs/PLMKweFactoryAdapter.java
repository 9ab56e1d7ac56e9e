/* Stand-in for the PLM platform's base of factories of knowledge objects for business objects. */
package com.lanvebex.knowledge_itfs;

import matrix.db.Context;

public abstract class PLMKweFactoryAdapter implements IPLMKweFactory {

    @Override
    public abstract IKweInstance createBusinessObject(Context context, String id) throws PLMKweException;
}
