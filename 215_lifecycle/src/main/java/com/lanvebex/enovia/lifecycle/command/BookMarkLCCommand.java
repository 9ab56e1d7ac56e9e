package com.lanvebex.enovia.lifecycle.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet;
import com.lanvebex.enovia.lifecycle.catlet.object.LifecycleNode;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel;
import com.lanvebex.enovia.trace.EnovLogger;

/**
* <b>BookMarkLCCommand</b> is the command object to Bookmark Lifecycle.
* <br><li><b>initialize()</b>: does nothing.
* <br><li><b>start()</b>: adds a bookmark for the current lifecycle node to the project.
* <br><li><b>cleanup()</b>: does nothing.
*
 * @see com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet
 * @see com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel
*/
public class BookMarkLCCommand extends Command
{

    /**
    * <b>initialize</b> is called by CommandContainer when the command is created
    * and is used to initialize certain components
    */
    public void initialize()
    {
    }

    /**
    * <b>start</b> is called by CommandContainer to run the command
    */
    public void start()
    {
        // The sub model is looked up by class name; on failure it stays null and the getCurNode
        // call below throws.
        LifecycleTreeSubModel treeSubModel = null;
        Class currentClass = null;

        try
        {
            currentClass = Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel");
            treeSubModel	= (LifecycleTreeSubModel)(((LifecycleCATlet)getMasterCATlet())
            .getSubModel(currentClass));
        }
        catch (Exception e)
        {
          EnovLogger.exception(this, e, "Exception while processing initialize");
        }

		LifecycleNode sourceNode = treeSubModel.getCurNode();

   if(sourceNode!=null)
    {
		// The bookmark goes into a project named from the graph name with the
		// ENOVIA_graph_instance suffix.
		String projectPath = sourceNode.getGraph().getName()+"/ENOVIA_graph_instance";
        PortalURL purl =
          LifecycleCATlet.createUrl(sourceNode);
    	if(purl!=null)
    	{
   			CommonSupport.addBookmarkInProject(projectPath,purl);
        }
    }


    // The finish event fires whether or not a bookmark was added.
    this.fireCommandEvent(new CommandEvent(this, this,
                            1));
    }
    /**
    * <b>stop</b> is called by CommandContainer to stop the command
    */
    public void stop()
    {
    }

    /**
    * <b>cleanup</b> is called by CommandContainer to free memory
    */
    public void cleanup()
    {
    }

    /**
    * <b>suspend</b> is called by CommandContainer to suspend the command
    */
    public void suspend()
    {
    }

    /**
    * <b>resume</b> is called by CommandContainer to resume the command
    */
    public void resume()
    {
    }
}
