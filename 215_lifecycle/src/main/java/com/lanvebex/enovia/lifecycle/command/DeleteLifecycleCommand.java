/*
 * Deletes the current lifecycle node from the tree, asking for confirmation and deleting on the
 * server when the node is copyable. initialize stores the lifecycle model in models[0] and looks
 * up the tree submodel. start then checks the graph status, chooses between server and local
 * deletion, and fires a completion CommandEvent exactly once on every path.
 */
package com.lanvebex.enovia.lifecycle.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet;
import com.lanvebex.enovia.lifecycle.catlet.model.LifecycleModel;
import com.lanvebex.enovia.lifecycle.catlet.object.LifecycleNode;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.beans.PropertyChangeEvent;

import javax.swing.event.ChangeEvent;

public class DeleteLifecycleCommand extends Command {

    /**
     * Both messages are read from the lifecycle resource bundle when the command is constructed.
     */
    private final String msg_delete_confirm = EnoviaLanguage.LifecycleRB.getString("msg_delete_confirm");
    private final String delete_lifecycle_title = EnoviaLanguage.LifecycleRB.getString("delete_lifecycle_title");

    protected LifecycleTreeSubModel submodel_;

    public DeleteLifecycleCommand() {
        models = new Model[1];
        views = new ViewInterface[1];
    }

    public void initialize() {
        LifecycleCATlet lifecycleCATlet = null;

        // deleteFromServer reads the model from this slot, so it must be filled before start.
        models[0] = ((LifecycleCATlet)getMasterCATlet()).getLifecycleModel();

        try {
            Class submodelLC = Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel");
            lifecycleCATlet = (LifecycleCATlet)getMasterCATlet();
            submodel_ = (LifecycleTreeSubModel)lifecycleCATlet.getSubModel(submodelLC);

         } catch (Exception e) {
           EnovLogger.exception(this, e, "Exception while processing initialize");
         }
    }

    public void start() {
        LifecycleNode node = null;
        // With no submodel, nothing is deleted and only the completion event is fired.
        if (submodel_ != null) {
              node = submodel_.getCurNode();
        // Deletion is refused unless the node's graph status equals Define. In that case a message
        // is sent and the command ends early, firing its event here instead of at the end.
        if ((node != null) && (! node.getGraph().getStatus().equals("Define"))) {
            CommonSupport.sendNonAckMessage(1, EnoviaLanguage.LifecycleRB.getString("deleteImpossibleInCurrentState"));
            fireCommandEvent( new CommandEvent(this, this, 1) );
            return;
        }

        // A copyable node goes through a confirmation dialog: a return value of 0 triggers server
        // deletion, and any other value cancels. A null or non-copyable node is removed through
        // the submodel only.
        if ((node !=null) && (node.isCopyable())) {
           String confirm_message = msg_delete_confirm;
           String confirm_title = delete_lifecycle_title;
           int i = CATJOvalButtonPane.showConfirmDialog(null, confirm_message, confirm_title, 0);
           if ( i == 0 ) {
                deleteFromServer(node);
            }
        } else {
            submodel_.deleteLifecycle();
            submodel_.expandList();
        }
        }
        fireCommandEvent( new CommandEvent(this, this, 1) );

    }

    public void stop() {}

    public void deleteFromServer(LifecycleNode node) {
        // The node is sent as a one-element XNode array built from its name, the type string
        // LifecycleGraph and no children. The cast requires the node to be an EnovigatorNode.
        XNode[] node_array = new XNode[1];
        node_array[0]  = new XNode(((EnovigatorNode)node).getNode().Name,"LifecycleGraph",new Node[0]);
        // The tree is only updated when the model reports success, so a failed server delete
        // leaves the local list untouched.
        if (((LifecycleModel)models[0]).deleteLifecycles(node_array)) {
            submodel_.deleteLifecycle();
            submodel_.expandList();
        }
    }

    public void resume() {}
    public void suspend() {}
    public void cleanup() {}

    public boolean isValid() {return true;}
    public void stateChanged(ChangeEvent event) {}
    public void propertyChange(PropertyChangeEvent event) {
        if (event.getPropertyName().equals("stopCommand")) {
            fireCommandEvent( new CommandEvent(this, this, 1) );
        }

    }
}
