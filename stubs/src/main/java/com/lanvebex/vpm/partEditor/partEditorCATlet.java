/* Stand-in for the client platform's part editor catlet: the stand-in desktop has no part editor; a command asks it
 * for its tree's selection. */
package com.lanvebex.vpm.partEditor;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;

public abstract class partEditorCATlet extends JCATlet {

    /** The part editor's tree model. */
    public interface TreeSubModel {
        partTreeNode[] getSelectedNodes();
    }

    public abstract TreeSubModel getTreeSubModel();
}
