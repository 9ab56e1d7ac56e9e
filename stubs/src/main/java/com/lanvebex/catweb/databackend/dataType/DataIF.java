/* Stand-in for the desktop client framework's data-backend data interface: the roots of a type and the children of
 * an opened node. */
package com.lanvebex.catweb.databackend.dataType;

public interface DataIF {

    PELeaf[] QueryRoot(Object iContext, PEType iType, String iAlias);

    PELeaf[] openNode(PENode iNode);
}
