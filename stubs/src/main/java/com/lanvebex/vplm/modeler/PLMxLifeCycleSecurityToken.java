/* Stand-in for the PLM platform's security token of lifecycle operations. */
package com.lanvebex.vplm.modeler;

import com.lanvebex.vplm.data.interfaces.IPLMSecurityToken;

public final class PLMxLifeCycleSecurityToken implements IPLMSecurityToken {

    public static final PLMxLifeCycleSecurityToken token = new PLMxLifeCycleSecurityToken();

    private PLMxLifeCycleSecurityToken() {
    }
}
