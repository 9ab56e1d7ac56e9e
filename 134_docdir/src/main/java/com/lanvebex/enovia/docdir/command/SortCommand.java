package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;

/**
 * The Sort command class.
 */
public class SortCommand extends Command
{
    private DocumentCATlet catlet;

    /**
     * Initialize the Sort Command Object
     */
    public SortCommand()
    {
	//	instantiate a models
        models = new Model[1];
    }

    /**
     * Initialize the Sort Command
     */
    public void initialize()
    {
        DocumentCATlet.trace.println(" Command Initialization");

        //  store the DocumentModel into the Command Object
        models[0] = getMasterCATlet().getModel();
        catlet = (DocumentCATlet)getMasterCATlet();
    }


    /**
     * Start the Sort Command
     */
    public void start()
    {
        DocumentCATlet.trace.println("START");
        // The command is marked active before the tree is sorted, and listeners are told only
        // after sortTree returns.
        catlet.setActiveCommand(this);

        // Which node is sorted is left to the catlet; the header enables this command only for a
        // single container-type selection.
        catlet.sortTree();

        //  Notify the listeners about the command
        fireCommandEvent(new CommandEvent(this, this, 1));
    }

    public void stop ()
    {
        DocumentCATlet.trace.print("stop()");
    }

    public void cleanup()
    {
    }

    public void suspend()
    {
    }

    public void resume()
    {
    }
}
