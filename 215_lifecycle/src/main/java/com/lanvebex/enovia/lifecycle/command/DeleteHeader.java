/*
 * Enables the delete header only while the first node selected in the lifecycle tree is copyable.
 * It listens to tree events from the moment the master CATlet is set until cleanup. setValidation
 * copies the single flag into the valid and enabled states.
 */
package com.lanvebex.enovia.lifecycle.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleTreeEvent;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleTreeEventListener;
import com.lanvebex.enovia.lifecycle.catlet.object.LifecycleNode;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel;
import com.lanvebex.enovia.trace.EnovLogger;

public class DeleteHeader extends CmdHeader implements
        LifecycleTreeEventListener {

    /**
     * False at start, so the header begins disabled; only a type 2 tree event changes it.
     */
    private boolean flag = false;
    private Trace trace = Trace.getInstance("LifecycleCommand");

    public void setMasterCATlet(ICATlet catlet) {
        super.setMasterCATlet(catlet);
        // Registration failures are logged rather than thrown, and validation still runs
        // afterwards.
        try {
            getLifecycleTreeSubModel().addLifecycleTreeEventListener(this);
         } catch (Exception e) {
            EnovLogger.exception(this, e, "cannot find class");
        }

        setValidation();
    }

    public void cleanup() {
        try {
            getLifecycleTreeSubModel().removeLifecycleTreeEventListener(this);
         } catch (Exception e) {
            EnovLogger.exception(this, e, "cannot find class");
        }
     }

    private void setValidation() {
        trace.println("validating Delete command", 150);
        if(flag) {
          trace.println("Delete command is available", 90);
          setValid(true);
          setEnabled(true);
        } else {
          trace.println("Delete command is not available", 90);
          setValid(false);
          setEnabled(false);
        }
    }

    public void lifecycleTreeActionPerformed(LifecycleTreeEvent e) {

        // Only type 2 is handled, and it reads the first selection, so at least one selected node
        // is expected. Every other type leaves the flag as it was, so the header keeps its last
        // state, though it is still revalidated.
        switch(e.getType()) {
            case 2:
                if (e.getSelections()[0].isCopyable()) {
                    trace.println("node is deletable, command should be enabled", 90);
                    flag = true;
                } else {
                    trace.println("node is not deletable, command should be disable", 90);
                    flag= false;
                }
                break;
        }

        setValidation();
    }

     private LifecycleTreeSubModel getLifecycleTreeSubModel() throws Exception
    {
      LifecycleTreeSubModel lifecycletreeSubModel = null;

      // Exceptions from the class lookup or the cast reach the caller, where they are logged.
      Class classSubModel = Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel");;
      LifecycleCATlet lifeCATlet = (LifecycleCATlet)getMasterCATlet();
      lifecycletreeSubModel = (LifecycleTreeSubModel)lifeCATlet.getSubModel( classSubModel );

      return lifecycletreeSubModel;
    }
}
