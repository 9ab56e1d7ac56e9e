/*
 * Enables the delete command header from two event sources: component selections on the graphical
 * submodel and gate actions on the gate submodel. Both listeners write the same flag, so whichever
 * event arrives last decides. setValidation copies the flag into the valid and enabled states.
 * Registration happens when the master CATlet is set and is undone through cleanup. A graph
 * modification type of 3 disables the command from either source.
 */
package com.lanvebex.enovia.lifecycle.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleComponentEvent;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleComponentSelectionEventListener;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleGateActionListener;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGateSubModel;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGraphicalSubModel;
import com.lanvebex.enovia.trace.EnovLogger;

public class DeleteCommandHeader extends CmdHeader implements
        LifecycleComponentSelectionEventListener,
        LifecycleGateActionListener {

    /**
     * Shared by both listeners. It is false at start, so the header is disabled until a selection
     * or gate event enables it.
     */
    private boolean flag = false;
    private Trace trace = Trace.getInstance("LifecycleCommand");

    public void setMasterCATlet(ICATlet catlet) {
        super.setMasterCATlet(catlet);
        getLifecycleGraphicalSubModel().addLifecycleComponentSelectionEventListener(this);
        getLifecycleGateSubModel().addLifecycleGateActionListener(this);
        setValidation();
    }

    public void cleanup() {
        getLifecycleGraphicalSubModel().removeLifecycleComponentSelectionEventListener(this);
        getLifecycleGateSubModel().removeLifecycleGateActionListener(this);
    }

    private void setValidation() {
        System.out.println("validating Delete Command");
        if(flag) {
          System.out.println("Delete Command is available");
          setValid(true);
          setEnabled(true);
        } else {
          System.out.println("Delete Command is not available");
          setValid(false);
          setEnabled(false);
        }
    }

    public void lifecycleComponentSelected(LifecycleComponentEvent e) {
        // Only the modification type is checked here, not the event type. Any selection in a graph
        // whose modification type is not 3 therefore enables deletion.
        if (e.getGraphModificationType() != 3)
        {
            System.out.println("Command is editable, delete command should be enabled");
            flag = true;
        }
        else
        {
            System.out.println("Command is not editable, delete command should be disable");
            flag = false;
        }

        setValidation();
    }

    public void lifecycleGateActionPerformed(LifecycleComponentEvent e) {
        if (e.getGraphModificationType() != 3)
        {
          // Gate type 12 disables and 15 enables, while other gate types keep the previous flag.
          // Example: type 15 with modification type 2 sets true, whereas type 15 with modification
          // type 3 falls to the else branch and sets false.
          switch (e.getType()) {

            case 12 :
            {
                System.out.println("Command is not editable, delete command should be disable");
                flag = false;
                break;
            }
            case 15 :
            {
                System.out.println("Command is editable, delete command should be enaable");
                flag = true;
                break;
            }
            default:
                break;
          }
        }
        else
        {
          System.out.println("Command is not editable, Delete command should be disable");
          flag = false;
        }

        setValidation();
    }

     private LifecycleGraphicalSubModel getLifecycleGraphicalSubModel()
    {
      // Lookup failures are logged, and null is returned instead of an exception being thrown.
      LifecycleGraphicalSubModel lifecycleGraphicalSubModel = null;

      try
      {
        Class classSubModel = Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGraphicalSubModel");;
        LifecycleCATlet lifeCATlet = (LifecycleCATlet)getMasterCATlet();
        lifecycleGraphicalSubModel = (LifecycleGraphicalSubModel)lifeCATlet.getSubModel( classSubModel );
      }
      catch (Exception e)
      {
         EnovLogger.exception(this,e,"cannot find class");
      }

      return lifecycleGraphicalSubModel;
    }

     private LifecycleGateSubModel getLifecycleGateSubModel()
    {
      // Uses the same lookup pattern for the gate submodel. It returns null after logging if the
      // class cannot be resolved or the master is not a LifecycleCATlet.
      LifecycleGateSubModel lifecycleGateSubModel = null;

      try
      {
        Class classSubModel = Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGateSubModel");;
        LifecycleCATlet lifeCATlet = (LifecycleCATlet)getMasterCATlet();
        lifecycleGateSubModel = (LifecycleGateSubModel)lifeCATlet.getSubModel( classSubModel );
      }
      catch (Exception e)
      {
         EnovLogger.exception(this,e,"cannot find class");
      }

      return lifecycleGateSubModel;
    }
}
