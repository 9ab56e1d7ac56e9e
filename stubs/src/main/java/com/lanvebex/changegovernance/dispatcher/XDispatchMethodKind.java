/* Stand-in for the platform's change governance dispatcher: how resources are grouped into containers. */
package com.lanvebex.changegovernance.dispatcher;

public enum XDispatchMethodKind {
    ORGANIZATION_AND_COLLABSPACE
}
