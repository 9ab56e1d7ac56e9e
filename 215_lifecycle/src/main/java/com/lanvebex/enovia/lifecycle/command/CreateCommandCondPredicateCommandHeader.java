/*
 * Enables the header for adding a command condition predicate, using two event streams that share
 * one flag. setMasterCATlet registers this header with the graphical submodel for component
 * selections and with the gate submodel for gate actions, and cleanup removes both. A selection
 * sets flag true unless its graph modification type is 3. A gate action of type 12 clears flag,
 * type 15 sets it, and other types leave it. Each event then re-applies flag through
 * setValidation, so whichever event arrived last decides the header state.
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

/**
 * Create Condition Predicate command header
 */
public class CreateCommandCondPredicateCommandHeader extends CmdHeader
        implements LifecycleComponentSelectionEventListener, LifecycleGateActionListener
{
    /**
     * This flag is shared by both listeners and starts false, so the header starts disabled.
     */
    private boolean flag = false ;
    private Trace trace ;

    public CreateCommandCondPredicateCommandHeader() {
        trace = Trace.getInstance("LifecycleCommand");
    }


    public void setMasterCATlet(ICATlet catlet) {
        // The super call must come first, because both submodels are fetched from the master
        // CATlet it sets.
        super.setMasterCATlet(catlet);

        getLifecycleGraphicalSubModel().addLifecycleComponentSelectionEventListener(this);
        getLifecycleGateSubModel().addLifecycleGateActionListener(this);

        //set initial validation
        setValidation();
    }



    /**
     * This mirrors the registration, looking up both submodels again to remove this header from
     * each.
     */
    public void cleanup() {
        getLifecycleGraphicalSubModel().removeLifecycleComponentSelectionEventListener(this);
        getLifecycleGateSubModel().removeLifecycleGateActionListener(this);
    }

    private void setValidation()	{

//set header to disable if flag is set to false
// otherwise enable it

        System.out.println("validating Add Command Condition Predicate"  );
        // Valid and enabled are always set together to the same value.
        if (flag) {
            System.out.println("Add Command Condition Predicate is available"    );
//set enabled
            setValid(true);
            setEnabled(true);
        }
        else {
            System.out.println("Add Command Condition Predicate is not available"      );
//set disabled
            setValid(false);
            setEnabled(false);
        }
    }

    /** Method from LifecycleComponentSelectionEventListener interface */
    public void lifecycleComponentSelected(LifecycleComponentEvent lctEvt) {
        // Any type other than 3 enables the header; for example, type 0 sets flag true and type 3
        // sets it false.
        if (lctEvt.getGraphModificationType() != 3) {
            System.out.println("Command is editable, Add Command Condition Predicate should be enabled");
            flag=true ;
        }
        else {
            System.out.println("Command is not editable, Add Command Condition Predicate should be disable");
            flag=false ;
        }
        //validate the command
        setValidation();
    }

    /** Method from LifecycleGateActionListener interface */
    public void lifecycleGateActionPerformed(LifecycleComponentEvent lctEvt)
    {
        // There is no default branch: other types keep flag, and setValidation still re-applies
        // it.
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
     * This returns null after logging if the class or submodel lookup throws.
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
     * This returns null after logging if the class or submodel lookup throws.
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
