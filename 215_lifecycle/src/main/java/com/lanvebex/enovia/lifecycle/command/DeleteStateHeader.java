/*
 * Enables the delete-state header only while a state is selected in an editable lifecycle graph.
 * It listens for component selections on the graphical submodel between setting the master CATlet
 * and cleanup. setValidation copies the flag into the valid and enabled states.
 */
package com.lanvebex.enovia.lifecycle.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleComponentEvent;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleComponentSelectionEventListener;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGraphicalSubModel;
import com.lanvebex.enovia.trace.EnovLogger;

public class DeleteStateHeader extends CmdHeader implements
        LifecycleComponentSelectionEventListener
{

    /**
     * False at start, so the header is disabled until a state is selected.
     */
    private boolean flag = false;
    private Trace trace = Trace.getInstance("LifecycleCommand");

    public void setMasterCATlet(ICATlet catlet) {
        super.setMasterCATlet(catlet);
        try
        {
          // A failed lookup or registration is logged, and validation still runs, so the header
          // starts disabled.
          getLifecycleGraphicalSubModel().addLifecycleComponentSelectionEventListener(this);
         } catch (Exception e) {
            EnovLogger.exception(this, e, "cannot find class");
        }

        setValidation();
    }

    public void cleanup() {
        try
        {
          getLifecycleGraphicalSubModel().removeLifecycleComponentSelectionEventListener(this);
         } catch (Exception e) {
            EnovLogger.exception(this, e, "cannot find class");
        }
     }

    private void setValidation() {
        trace.println("validating AddState command", 150);
        if(flag) {
          trace.println("AddState command is available", 100);
          setValid(true);
          setEnabled(true);
        } else {
          trace.println("AddState command is not available", 100);
          setValid(false);
          setEnabled(false);
        }
    }

    public void lifecycleComponentSelected(LifecycleComponentEvent e) {
        int type = e.getType();
        // Both conditions must hold: event type 6 and a modification type other than 3. Example:
        // type 6 with modification type 3 disables, and any type other than 6 disables regardless
        // of modification type, so every selection event resets the flag.
        if ( type == 6 ) // State Selected
        {
          if (e.getGraphModificationType() != 3)
          {
            System.out.println("Graph is editable. Delete State is enabled");
            flag = true;
          }
          else
          {
            System.out.println("Graph is not editable. Delete State is disabled");
            flag = false;
          }
        }
        else
        {
           System.out.println("State is not selected. Delete State is disabled");
           flag = false;
        }

        setValidation();
    }

     private LifecycleGraphicalSubModel getLifecycleGraphicalSubModel() throws Exception
    {
      LifecycleGraphicalSubModel lifecycleGraphicalSubModel = null;

      // Lookup errors propagate to the callers above, which log them.
      Class classSubModel = Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGraphicalSubModel");;
      LifecycleCATlet lifeCATlet = (LifecycleCATlet)getMasterCATlet();
      lifecycleGraphicalSubModel = (LifecycleGraphicalSubModel)lifeCATlet.getSubModel( classSubModel );

      return lifecycleGraphicalSubModel;
    }

}
