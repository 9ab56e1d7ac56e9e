/* Stand-in for the PLM platform's factory of knowledge objects that runs the business logic of their creation. */
package com.lanvebex.knowledge_itfs;

import matrix.db.Context;

public interface IPLMKweFactoryWithBLs {

    /** The knowledge object (made by the factory) of a new object of that type and policy, its creation rules run. */
    IKweInstance createBusinessObject(Context context, Object factory, String id, String type, String policy,
            String internalPolicy) throws Exception;
}
