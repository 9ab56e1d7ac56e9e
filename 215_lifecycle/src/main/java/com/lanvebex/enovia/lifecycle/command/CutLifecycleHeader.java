/*
 * Keeps the cut-lifecycle command header enabled only while the lifecycle tree reports a copyable
 * selection. Once the master CATlet is set, the header registers itself on the tree submodel. Each
 * tree event updates the flag, and setValidation copies that flag into both the valid and enabled
 * states. cleanup must be called to unregister the listener.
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

public class CutLifecycleHeader extends CmdHeader implements
        LifecycleTreeEventListener {

    /**
     * Starts false, so the header stays disabled until a tree event enables it.
     */
    private boolean flag = false;
    private Trace trace = Trace.getInstance("LifecycleCommand");

    public void setMasterCATlet(ICATlet catlet) {
        super.setMasterCATlet(catlet);
        // Lookup or registration failures are only logged, and setValidation still runs, so the
        // header starts disabled.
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
        trace.println("validating CutLifecycle command", 120);
        if(flag) {
          trace.println("CutLifecycle command is available", 100);
          setValid(true);
          setEnabled(true);
        } else {
          trace.println("CutLifecycle command is not available", 100);
          setValid(false);
          setEnabled(false);
        }
    }

    public void lifecycleTreeActionPerformed(LifecycleTreeEvent e) {
        trace.println("trapped tree action event", 100);
        // Type 2 recomputes the flag from the first selected node, so at least one selection is
        // expected. Type 7 clears the flag. Any other type keeps the previous value but still
        // revalidates.
        switch(e.getType()) {
            case 2:
                if (e.getSelections()[0].isCopyable()) {
                    trace.println("node is isCutable, command should be enabled", 90);
                    flag = true;
                } else {
                    trace.println("node is not isCutable, command should be disable", 90);
                    flag= false;
                }
                break;
            case 7:
                flag = false;
                break;
        }

        setValidation();
    }

     private LifecycleTreeSubModel getLifecycleTreeSubModel() throws Exception
    {
      LifecycleTreeSubModel lifecycletreeSubModel = null;

      // Resolves the submodel class by name and asks the master CATlet for it. The cast requires
      // the master to be a LifecycleCATlet, and any failure propagates to the callers, which log
      // it.
      Class classSubModel = Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel");;
      LifecycleCATlet lifeCATlet = (LifecycleCATlet)getMasterCATlet();
      lifecycletreeSubModel = (LifecycleTreeSubModel)lifeCATlet.getSubModel( classSubModel );

      return lifecycletreeSubModel;
    }
}
