/*
 * Enables the add-command header from two event streams that share one flag. setMasterCATlet
 * registers this header with the graphical submodel for component selections and with the gate
 * submodel for gate actions, and cleanup removes both. A selection sets flag true unless its graph
 * modification type is 3. A gate action of type 12 clears flag, type 15 sets it, and other types
 * leave it. After every event, setValidation copies flag into the valid and enabled states, so the
 * most recent event of either kind decides.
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

public class CreateCommandHeader extends CmdHeader
        implements LifecycleComponentSelectionEventListener, LifecycleGateActionListener
{
    /**
     * This flag is shared by both listener methods and starts false, so the header starts
     * disabled.
     */
    private boolean flag = false ;
    private Trace trace ;

    public CreateCommandHeader() {
        trace = Trace.getInstance("LifecycleCommand");
    }


    public void setMasterCATlet(ICATlet catlet) {
        // The super call must come first, because both submodel lookups read the master CATlet it
        // sets.
        super.setMasterCATlet(catlet);

        getLifecycleGraphicalSubModel().addLifecycleComponentSelectionEventListener(this);
        getLifecycleGateSubModel().addLifecycleGateActionListener(this);

        //set initial validation
        setValidation();
    }



    /**
     * This undoes both registrations, fetching each submodel again.
     */
    public void cleanup() {
        getLifecycleGraphicalSubModel().removeLifecycleComponentSelectionEventListener(this);
        getLifecycleGateSubModel().removeLifecycleGateActionListener(this);
    }

    private void setValidation()	{

//set header to disable if flag is set to false
// otherwise enable it

        System.out.println("validating Add Command"  );
        // Valid and enabled always move together.
        if (flag) {
            System.out.println("Add Command is available"    );
//set enabled
            setValid(true);
            setEnabled(true);
        }
        else {
            System.out.println("Add Command is not available"      );
//set disabled
            setValid(false);
            setEnabled(false);
        }
    }

    /** Method from LifecycleComponentSelectionEventListener interface */
    public void lifecycleComponentSelected(LifecycleComponentEvent lctEvt) {
        // Only type 3 disables the header; for example, a selection with type 1 sets flag true.
        if (lctEvt.getGraphModificationType() != 3) {
            System.out.println("Command is editable, add command should be enabled");
            flag=true ;
        }
        else {
            System.out.println("Command is not editable, add command should be disable");
            flag=false ;
        }
        //validate the command
        setValidation();
    }

    /** Method from LifecycleGateActionListener interface */
    public void lifecycleGateActionPerformed(LifecycleComponentEvent lctEvt)
    {
        // Other event types fall through without changing flag, but the call below still
        // re-applies it.
        switch (lctEvt.getType())
        {
            case 12:
                System.out.println("Command is not editable, add command should be disable");
                flag=false ; //normal mode  
                break;

            case 15:
                System.out.println("Command is editable, add command should be enaable");
                flag=true ; //edit mode
                break;

        }

//validate the command
        setValidation();

    }

    /**
     * This returns null after logging when the lookup throws.
     */
    private LifecycleGraphicalSubModel getLifecycleGraphicalSubModel() {
        LifecycleGraphicalSubModel lSubModel = null ;
        try {
            Class cLifecycleGraphicalSubModel = Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGraphicalSubModel");
            LifecycleCATlet lctl = (LifecycleCATlet) getMasterCATlet();
            lSubModel = (LifecycleGraphicalSubModel)lctl.getSubModel(cLifecycleGraphicalSubModel);
        } catch (Exception ex) {
            EnovLogger.exception(this, ex, "cannot find class");
        }
        return lSubModel;
    }

    /**
     * This returns null after logging when the lookup throws.
     */
    private LifecycleGateSubModel getLifecycleGateSubModel() {
        LifecycleGateSubModel lSubModel = null ;
        try {
            Class cLifecycleGateSubModel = Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGateSubModel");
            LifecycleCATlet lctl = (LifecycleCATlet) getMasterCATlet();
            lSubModel = (LifecycleGateSubModel)lctl.getSubModel(cLifecycleGateSubModel);
        } catch (Exception ex) {
            EnovLogger.exception(this, ex, "cannot find class");
        }
        return lSubModel;
    }
}
