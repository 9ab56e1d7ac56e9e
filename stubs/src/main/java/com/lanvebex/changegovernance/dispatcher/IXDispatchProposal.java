/* Stand-in for the platform's change governance dispatcher: a proposal that spreads resources over containers. */
package com.lanvebex.changegovernance.dispatcher;

import java.util.Map;
import java.util.Set;

import matrix.db.Context;

public interface IXDispatchProposal {

    void setDispatchMethod(XDispatchMethodKind kind);

    void addResource(Context context, String objectId, String type, String service, String tenant) throws Exception;

    void performDispatchVisualization(Context context) throws Exception;

    /** Entries: a dispatch key to its List of IXDispatchContainer. */
    Set getDispatchEntrySet();

    void orchestrateDispatch(Context context) throws Exception;

    /** Each resource (an IResourceHandler) to the id of the container it went to. */
    Map getResourceMappedToContainer();
}
