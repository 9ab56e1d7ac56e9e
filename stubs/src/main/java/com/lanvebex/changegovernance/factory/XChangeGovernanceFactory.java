/*
 * Stand-in for the platform's change governance factory of dispatch proposals. The platform's orchestration engine
 * is not here: a proposal keeps no container, so its dispatch maps no resource.
 */
package com.lanvebex.changegovernance.factory;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import com.lanvebex.changegovernance.dispatcher.IXDispatchProposal;
import com.lanvebex.changegovernance.dispatcher.XDispatchMethodKind;

import matrix.db.Context;

public class XChangeGovernanceFactory {

    public static XChangeGovernanceFactory createDispatchProposalFactory() {
        return new XChangeGovernanceFactory();
    }

    public IXDispatchProposal buildDispatchProposalChangeGovernance(Context context, String parentId) throws Exception {
        return new IXDispatchProposal() {
            public void setDispatchMethod(XDispatchMethodKind kind) { }
            public void addResource(Context c, String objectId, String type, String service, String tenant) { }
            public void performDispatchVisualization(Context c) { }
            public Set getDispatchEntrySet() { return Collections.emptySet(); }
            public void orchestrateDispatch(Context c) { }
            public Map getResourceMappedToContainer() { return Collections.emptyMap(); }
        };
    }
}
