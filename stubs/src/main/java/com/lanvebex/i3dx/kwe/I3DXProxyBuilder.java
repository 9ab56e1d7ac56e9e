/* Stand-in for the platform's knowledge-engine proxy builder: proxies of business objects to be created (the creation's parameters). */
package com.lanvebex.i3dx.kwe;

import matrix.db.Context;
import matrix.db.CreateParameters;

public class I3DXProxyBuilder {

    /**
     * A proxy of a new object of the type: it holds the creation's parameters (the type, the policy given or none).
     * The knowledge engine's initialization rules do not run here.
     */
    public I3DXBOProxy buildBusinesssObjectProxy(Context context, String type, String policy) throws Exception {
        CreateParameters parameters = CreateParameters.getParams().setType(type);
        if (policy != null) {
            parameters.setPolicy(policy);
        }
        return new I3DXBOProxy(parameters);
    }
}
