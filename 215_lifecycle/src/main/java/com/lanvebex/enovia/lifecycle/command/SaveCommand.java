/*
 * Saves the lifecycle model and reports the outcome in the status bar. initialize caches the
 * model, the tree submodel and the gate view from the master CATlet. start ends any table editing
 * in that view, calls the model's save, and shows the localized success or failure text. Only a
 * successful save expands the tree and clears the modify flag. start always fires the stopped
 * event, and propertyChange also fires it when a stopCommand property arrives.
 */
package com.lanvebex.enovia.lifecycle.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet;
import com.lanvebex.enovia.lifecycle.catlet.model.LifecycleModel;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel;
import com.lanvebex.enovia.lifecycle.catlet.view.LifecycleGateView;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.PropertyChangeEvent;

import javax.swing.event.ChangeEvent;

public class SaveCommand extends Command {
    //////////////////////////////////////////////////////////////////////////////
	// Statics
	//////////////////////////////////////////////////////////////////////////////

	private static String saveSucessfull = EnoviaLanguage.LifecycleRB.getString("saveSucessfull");
	/**
	 * Both messages are read once per class from the lifecycle resource bundle.
	 */
	private static String saveFailed = EnoviaLanguage.LifecycleRB.getString("saveFailed");
    //////////////////////////////////////////////////////////////////////////////
    // Attributes declaration
    //////////////////////////////////////////////////////////////////////////////

    protected LifecycleTreeSubModel submodel_;
    protected LifecycleGateView subview_;
    private Trace trace = Trace.getInstance("LifecycleCommand");


    public SaveCommand() {
    	super();
        // alloc the correct amount of models and views
        super.models = new Model[1];
        super.views = new ViewInterface[1];
    }

    public void initialize() {

        // Get Model
        Model model = null;
        model = ((LifecycleCATlet)getMasterCATlet()).getLifecycleModel(); // Explicit Cast
        super.models[0] = model;

        // Get and cache SubModels references
        Class classSub = null;
        Class classSubView = null;
        String lookUpSub = "";
        String lookUpSubView = "";
        try {

            lookUpSub =  "com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel";

            classSub = Class.forName(lookUpSub);
            submodel_ =(LifecycleTreeSubModel) ((LifecycleCATlet)getMasterCATlet()).getSubModel(classSub);

            // Both lookups share one try block, so a failure on the submodel skips the view lookup
            // and leaves subview_ unset.
            lookUpSubView = "com.lanvebex.enovia.lifecycle.catlet.view.LifecycleGateView";

            classSubView = Class.forName(lookUpSubView);
            subview_ =(LifecycleGateView) ((LifecycleCATlet)getMasterCATlet()).getSubView(classSubView);


        } catch (Exception e2) {
            EnovLogger.exception(this, e2, "Exception while processing initialize");
        }

    }

    public void start() {
        // This comes before save so that a cell edit in progress is ended before the model is
        // written.
        subview_.stopTableEdit();
        boolean success = ((LifecycleModel)models[0]).save();

        // Starts from the success text and switches to the failure text only when save returns
        // false.
        String message = SaveCommand.saveSucessfull;
        if(!success) {
			message = SaveCommand.saveFailed;
		}

		 ((LifecycleCATlet)getMasterCATlet()).displayStatusBarMessage(message);

         // On failure the tree is not expanded and the modify flag stays as it was.
         if(success) {
			submodel_.expandList();
            ((LifecycleModel)models[0]).setModifyFlag(false);
            System.out.println("*****After SAVE. Flag is set to FALSE");
		}

        // 1: command stopped
        fireCommandEvent (new CommandEvent (this, this, 1));
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if(evt.getPropertyName().equals("stopCommand")) {
			// Code 1 means the command stopped, as in start; any other property name is ignored.
			fireCommandEvent(new CommandEvent(this, this, 1));
		}
	}


    public void stop() {

    }

    public void stateChanged(ChangeEvent ce){

    }

    public boolean isValid () {
        // Always true, whatever the model state.
        return true;
    }


    public void cleanup() {

    }

    public void suspend() {

    }

    public void resume() {

    }
}
