/*
 * Refreshes the lifecycle list from the model, and asks first when the graph has unsaved edits.
 * initialize must run before start, because it fills models[0] with the master CATlet's lifecycle
 * model and caches the tree submodel. If nothing is dirty, start reloads the list and expands the
 * tree at once. Otherwise it hands itself to the inner RefreshConfirm, whose yes/no/cancel answer
 * calls back saveFromServer and refreshFromServer. The stopped event is fired in both branches.
 */
package com.lanvebex.enovia.lifecycle.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.QuestionSource;
import com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet;
import com.lanvebex.enovia.lifecycle.catlet.model.LifecycleModel;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.enovia.util.EnoviaLanguage;

public class RefreshLifecycleCommand extends Command  {

    //////////////////////////////////////////////////////////////////////////////
    // Attributes declaration
    //////////////////////////////////////////////////////////////////////////////

    protected LifecycleTreeSubModel submodel_;


    public RefreshLifecycleCommand() {
    	super();
        // alloc the correct amount of models and views
        super.models = new Model[1];
        // One model slot and one view slot; only models[0] is ever filled, in initialize.
        super.views = new ViewInterface[1];
    }

    public void initialize() {

        // Get Model
        Model model = null;
        // This cast sits outside the try block, so a master CATlet of another type throws
        // ClassCastException from initialize.
        model = ((LifecycleCATlet)getMasterCATlet()).getLifecycleModel(); // Explicit Cast
        super.models[0] = model;

        // Get and cache SubModels references
        Class classSub = null;
        String lookUpSub = "";
        try {

            lookUpSub =  "com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel";

            classSub = Class.forName(lookUpSub);
            submodel_ =(LifecycleTreeSubModel) ((LifecycleCATlet)getMasterCATlet()).getSubModel(classSub);
        } catch (Exception e2) {
            // A lookup failure is only logged and leaves submodel_ unset.
            EnovLogger.exception(this, e2, "Exception while processing initialize");
        }
    }

    public void start() {
        if(((LifecycleModel)models[0]).hasDirtyGraph()) {
            new RefreshConfirm().start(this);
        } else {
            ((LifecycleModel)models[0]).reloadLifecycleList();
			// The tree is expanded after the reload so it shows the freshly loaded list.
			submodel_.expandList();
        }

        // 1: command stopped
        fireCommandEvent (new CommandEvent (this, this, 1));
    }

    /**
     * Callback for RefreshConfirm, used on a No answer, and on Yes once the save has cleared the
     * dirty graph.
     */
    public void refreshFromServer() {
        ((LifecycleModel) models[0]).reloadLifecycleList();
		submodel_.expandList();
    }
    /**
     * Saves without reloading; RefreshConfirm then decides whether to refresh.
     */
    public void saveFromServer() {
        ((LifecycleModel) models[0]).save();
    }


    public void stop() {

    }

    public void cleanup() {

    }

    public void suspend() {

    }

    public void resume() {

    }


    private class RefreshConfirm implements QuestionSource {

        // Dialog Question buttons labels

        private final String str_no = BaseLanguage.getWidgetsString("Button_No");
        private final String str_yes = BaseLanguage.getWidgetsString("Button_Yes");
        private final String str_cancel = BaseLanguage.getWidgetsString("Button_Cancel");

        private final String msg_refresh_confirm = EnoviaLanguage.LifecycleRB.getString("msg_refresh_confirm");
        /**
         * Answers are matched against these same localized strings, so the shown labels and the
         * compared labels stay in step.
         */
        private String textButton[] = {str_yes, str_no, str_cancel};

        private RefreshLifecycleCommand command_ = null;



        public RefreshConfirm() {
        }

        public void start (RefreshLifecycleCommand command) {

            // Kept so that userAnswered, called later with the chosen label, can reach the
            // command.
            command_ = command;

            // Display DialogMessage
            CommonSupport.sendAckMessage(
                    0,
                    msg_refresh_confirm,
                    textButton,
                    this);

        }


        /**
         * Cancel, or any label other than Yes and No, does nothing and leaves the edits and the
         * list as they are.
         */
        public void userAnswered (String answer) {
            if (answer.equals(str_yes)) {

                // Save the changes, then reload
                command_.saveFromServer();
                // Reload only when the save left no unsaved changes, so a failed save keeps the edits.
                if (!((LifecycleModel) command_.models[0]).hasDirtyGraph()) {
                    command_.refreshFromServer();
                }

            }
            else if (answer.equals(str_no)) {
                command_.refreshFromServer();
            }

        }

    }

}
