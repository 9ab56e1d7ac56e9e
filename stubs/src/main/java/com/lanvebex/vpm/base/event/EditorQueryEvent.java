/* Stand-in for the client platform's event of an editor query: the nodes chosen in the editor, each with its
 * attributes by name. */
package com.lanvebex.vpm.base.event;

import java.util.EventObject;
import java.util.Map;

public class EditorQueryEvent extends EventObject {

    /** A node chosen in the editor. */
    public interface QueryNode {

        Map getAttributeList();
    }

    public QueryNode[] Nodes;

    public EditorQueryEvent(Object source, QueryNode[] nodes) {
        super(source);
        Nodes = nodes;
    }
}
