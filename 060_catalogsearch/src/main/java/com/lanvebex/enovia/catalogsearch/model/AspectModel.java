/*
 * Sends named commands to a server and returns the resulting XNode trees for a catalog search UI.
 * Most public methods follow one pattern: they show the waiting cursor, build a command named
 * "EDD_Asp_" plus a capitalized operation name through ENOVAppCommandFactory, and set their XNode
 * arguments under fixed keys. They then execute the command and read the "oXNode" result, and on
 * failure they show the command's messages in an error dialog. The cursor is always hidden again
 * in a finally block, and a null return means the command failed or threw. Server launch and
 * connection come from the inherited VpmModel methods, and getXNode turns raw bytes into an XNode
 * through a separate command.
 */
package com.lanvebex.enovia.catalogsearch.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import javax.swing.event.EventListenerList;

/**
 * Model for the Aspect server connection
 */
public class AspectModel extends VpmModel

{


/**
 * Set once by the constructor and read back through getMarkerServer; it is protected so subclasses
 * can read it directly.
 */
protected String markerServer;



/** The listeners list structure */
  private EventListenerList listenerList = new EventListenerList();
  /**
   * Every progress and failure message in this class goes through this one Trace instance,
   * obtained under the "StandardParts" key.
   */
  private Trace trace = Trace.getInstance("StandardParts");

/**
 * Constructor
 */


public AspectModel(String title, String ngl_file,String markerServer,boolean forceAlone){
	// Only the title and file name go to VpmModel; the marker server name is kept solely in this
	// class.
	super(title, ngl_file);
	this.markerServer=markerServer;

}

/**
 * Returns whatever string was passed to the constructor, which may be null if the caller passed
 * null.
 */
public String getMarkerServer() {
	return markerServer;
}




/**
 * Delegates to the inherited launchVPMServer and returns its string unchanged, giving subclasses a
 * protected entry point to the launch step.
 */
protected String myLaunchServer() {
	return super.launchVPMServer();
}

/**
 * Connects to the Aspect server
 */

protected boolean myConnectServer(String ngl_file, int delay) {
	// Passes the file name and delay straight to the inherited connectServer and returns its
	// boolean unchanged.
	return this.connectServer(ngl_file, delay);
}



/**
 * Runs the server command "EDD_Asp_Disconnect" without setting any parameters on it, and it
 * returns nothing. A failed disconnect therefore only shows up as an error dialog or a trace line.
 */
public void disconnect() {
           trace.println("disconnecting");
        CommonSupport.showWaitingCursor();

       XNode iDataXNode = new XNode(" ", " ",
                new Node[0]);
        XNode iCtrlXNode = new XNode("disconnect", "disconnect", 
            new Node[0]);
        
        final String commandName = "disconnect";
            // Capitalizes the first letter only, so "disconnect" becomes "D" + "isconnect" =
            // "Disconnect", and the factory receives "EDD_Asp_Disconnect".
            final String commandMethodName =
                commandName.substring(0, 1).toUpperCase() +
                commandName.substring(1, commandName.length());
           
            try 
            {
                ENOVAppCommandFactory cmdFactory = new ENOVAppCommandFactory();
                ENOVIAppCommand command =
                    cmdFactory.createCommand("EDD_Asp_" + commandMethodName);
                // A false return means the server refused or failed the command; its messages are
                // shown to the user rather than thrown.
                if (!command.execute())
                {
                    VpmUtilities.displayVPMErrorDialog(command.getMessages());
                }
            }
            catch (Exception ex)
            {
                // Exceptions are only traced and never rethrown, so a caller cannot tell a thrown
                // failure from a successful disconnect.
                trace.println("could not disconnect from Aspect");
            }
            catch (Throwable t)
            {
                    trace.println("could not disconnect from Aspect");
                 
            }
   finally
            {
                // Restores the normal cursor on every path, including after a caught Throwable, so
                // the UI is not left showing the wait cursor.
                CommonSupport.hideWaitingCursor();        
            }
}

/**
 * Runs "EDD_Asp_QueryAspect" with the caller's data and control nodes and returns the server's
 * "oXNode" result. It returns null if execute returned false or anything was thrown.
 */
public XNode searchAspect(
        XNode iDataXNode,
        XNode iCtrlXNode)
    {
        XNode result = null;

        String[] mesgHolder = {};
        StringSeqHolder messages = new StringSeqHolder(mesgHolder);

	    trace.println("searching aspect database");
        CommonSupport.showWaitingCursor();
        final String commandName = "queryAspect";
            // "queryAspect" becomes "QueryAspect" here, which selects the server command
            // "EDD_Asp_QueryAspect".
            final String commandMethodName =
                commandName.substring(0, 1).toUpperCase() +
                commandName.substring(1, commandName.length());

            try
            {
                ENOVAppCommandFactory cmdFactory = new ENOVAppCommandFactory();
                ENOVIAppCommand command =
                    cmdFactory.createCommand("EDD_Asp_" + commandMethodName);

                // The keys "iDataXNode" and "iCtrlXNode" are the names the command reads its
                // inputs under, so they must stay exactly as written.
                command.setXNodeParameter(
                    "iDataXNode",
                    iDataXNode);

                command.setXNodeParameter(
                    "iCtrlXNode",
                    iCtrlXNode);

                // The result is assigned only on success, which keeps the later null check
                // meaningful as a failure signal.
                if (command.execute())
                {
                     result = command.getXNodeResult("oXNode");
                }
                else
                {
                	VpmUtilities.displayVPMErrorDialog(command.getMessages());
                }

            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            catch (Throwable t)
            {
                t.printStackTrace();
            }
            finally
            {
                CommonSupport.hideWaitingCursor();
                // The null check is needed because both the failure branch and the catch blocks
                // leave result null, and reading Type or Name would then throw inside finally.
                if (result != null)
                {
                    trace.println("XNode type is " + result.Type);
                    trace.println("XNode name is " + result.Name);
                }
                
            }

        return result;
    }

    /**
     * Same flow as searchAspect but runs "EDD_Asp_GetCount". The count itself comes back inside
     * the returned XNode, and the trace text matches the search text.
     */
    public XNode getCount(
        XNode iDataXNode,
        XNode iCtrlXNode)
    {
        XNode result = null;

        String[] mesgHolder = {};
        StringSeqHolder messages = new StringSeqHolder(mesgHolder);

        trace.println("searching aspect database");
        CommonSupport.showWaitingCursor();
        final String commandName = "getCount";
            final String commandMethodName =
                commandName.substring(0, 1).toUpperCase() +
                commandName.substring(1, commandName.length());

            try
            {
                ENOVAppCommandFactory cmdFactory = new ENOVAppCommandFactory();
                ENOVIAppCommand command =
                    cmdFactory.createCommand("EDD_Asp_" + commandMethodName);

                command.setXNodeParameter(
                    "iDataXNode",
                    iDataXNode);

                command.setXNodeParameter(
                    "iCtrlXNode",
                    iCtrlXNode);

                if (command.execute())
                {
                     result = command.getXNodeResult("oXNode");
                }
                else
                {
                    VpmUtilities.displayVPMErrorDialog(command.getMessages());
                }

            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            catch (Throwable t)
            {
                t.printStackTrace();
            }
            finally
            {
                CommonSupport.hideWaitingCursor();
                if (result != null)
                {
                    trace.println("XNode type is " + result.Type);
                    trace.println("XNode name is " + result.Name);
                }
                
            }

        return result;
    }

    /**
     * Takes only a control node and runs "EDD_Asp_FetchMore", so any continuation state for the
     * server must travel in iCtrlXNode.
     */
    public XNode fetchMore(
        XNode iCtrlXNode)
    {
        XNode result = null;

        String[] mesgHolder = {};
        StringSeqHolder messages = new StringSeqHolder(mesgHolder);

	    trace.println("fetching more results");
        CommonSupport.showWaitingCursor();
        final String commandName = "fetchMore";
            final String commandMethodName =
                commandName.substring(0, 1).toUpperCase() +
                commandName.substring(1, commandName.length());

            try
            {
                ENOVAppCommandFactory cmdFactory = new ENOVAppCommandFactory();
                ENOVIAppCommand command =
                    cmdFactory.createCommand("EDD_Asp_" + commandMethodName);


                command.setXNodeParameter(
                    "iCtrlXNode",
                    iCtrlXNode);

                if (command.execute())
                {
                     result = command.getXNodeResult("oXNode");
                }
                else
                {
                	VpmUtilities.displayVPMErrorDialog(command.getMessages());
                }

            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            catch (Throwable t)
            {
                t.printStackTrace();
            }
            finally
            {
                CommonSupport.hideWaitingCursor();
                if (result != null)
                {
                    trace.println("XNode type is " + result.Type);
                    trace.println("XNode name is " + result.Name);
                }
                
            }

        return result;
    }

    /**
     * Runs the generic "EDD_Asp_DoMethodCall" command, the same one getChildren uses. Which server
     * operation happens depends entirely on the nodes the caller passes in.
     */
    public XNode getAspectRoot(
        XNode iDataXNode,
        XNode iCtrlXNode)
    {
        XNode result = null;

        String[] mesgHolder = {};
        StringSeqHolder messages = new StringSeqHolder(mesgHolder);

        trace.println("getting Aspect hierarchy root");
        CommonSupport.showWaitingCursor();
        final String commandName = "doMethodCall";
            final String commandMethodName =
                commandName.substring(0, 1).toUpperCase() +
                commandName.substring(1, commandName.length());

            try
            {
                ENOVAppCommandFactory cmdFactory = new ENOVAppCommandFactory();
                ENOVIAppCommand command =
                    cmdFactory.createCommand("EDD_Asp_" + commandMethodName);

                command.setXNodeParameter(
                    "iDataXNode",
                    iDataXNode);

                command.setXNodeParameter(
                    "iCtrlXNode",
                    iCtrlXNode);

                if (command.execute())
                {
                     result = command.getXNodeResult("oXNode");

                }
                else
                {
                	VpmUtilities.displayVPMErrorDialog(command.getMessages());
                }

            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            catch (Throwable t)
            {
                t.printStackTrace();
            }
            finally
            {
                CommonSupport.hideWaitingCursor();
                if (result != null)
                {
                    trace.println("XNode type is " + result.Type);
                    trace.println("XNode name is " + result.Name);
                }
                
            }

        return result;
    }

    /**
     * Identical to getAspectRoot apart from its trace text. It also runs "EDD_Asp_DoMethodCall",
     * so the caller's nodes must select the children operation.
     */
    public XNode getChildren(
        XNode iDataXNode,
        XNode iCtrlXNode)
    {
        XNode result = null;

        String[] mesgHolder = {};
        StringSeqHolder messages = new StringSeqHolder(mesgHolder);

        trace.println("getting Aspect children");
        CommonSupport.showWaitingCursor();
        final String commandName = "doMethodCall";
            final String commandMethodName =
                commandName.substring(0, 1).toUpperCase() +
                commandName.substring(1, commandName.length());

            try
            {
                ENOVAppCommandFactory cmdFactory = new ENOVAppCommandFactory();
                ENOVIAppCommand command =
                    cmdFactory.createCommand("EDD_Asp_" + commandMethodName);

                command.setXNodeParameter(
                    "iDataXNode",
                    iDataXNode);

                command.setXNodeParameter(
                    "iCtrlXNode",
                    iCtrlXNode);

                if (command.execute())
                {
                     result = command.getXNodeResult("oXNode");
                }
                else
                {
                	VpmUtilities.displayVPMErrorDialog(command.getMessages());
                }

            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            catch (Throwable t)
            {
                t.printStackTrace();
            }
            finally
            {
                CommonSupport.hideWaitingCursor();
                if (result != null)
                {
                    trace.println("XNode type is " + result.Type);
                    trace.println("XNode name is " + result.Name);
                }
                
            }

        return result;
    }

    /**
     * The method name and the command name differ: "getConfigDefinition" becomes
     * "EDD_Asp_GetConfigDefinition".
     */
    public XNode getConfigurationDefinition(
        XNode iDataXNode,
        XNode iCtrlXNode)
    {
        XNode result = null;

        String[] mesgHolder = {};
        StringSeqHolder messages = new StringSeqHolder(mesgHolder);

        trace.println("getting configuration definition");
        CommonSupport.showWaitingCursor();
        final String commandName = "getConfigDefinition";
            final String commandMethodName =
                commandName.substring(0, 1).toUpperCase() +
                commandName.substring(1, commandName.length());

            try
            {
                ENOVAppCommandFactory cmdFactory = new ENOVAppCommandFactory();
                ENOVIAppCommand command =
                    cmdFactory.createCommand("EDD_Asp_" + commandMethodName);

                command.setXNodeParameter(
                    "iDataXNode",
                    iDataXNode);

                command.setXNodeParameter(
                    "iCtrlXNode",
                    iCtrlXNode);

                if (command.execute())
                {
                     result = command.getXNodeResult("oXNode");
                }
                else
                {
                	VpmUtilities.displayVPMErrorDialog(command.getMessages());
                }

            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            catch (Throwable t)
            {
                t.printStackTrace();
            }
            finally
            {
                CommonSupport.hideWaitingCursor();
                if (result != null)
                {
                    trace.println("XNode type is " + result.Type);
                    trace.println("XNode name is " + result.Name);
                }
                
            }

        return result;
    }
/**
 * Wraps the byte array in a CATOctetList and runs "VDPGetXNode", reading the answer under the key
 * "Result" rather than "oXNode". Unlike the other calls, it shows no waiting cursor and catches
 * only Exception, so an Error propagates to the caller.
 */
public XNode getXNode(byte[] octs)
{
	trace.println("Entering getXNode");
    XNode ret = null;

    try
    {
       // Uses the factory's createCommand through the class itself here, whereas the methods above
       // first construct a factory instance.
       ENOVIAppCommand cmd = 
            ENOVAppCommandFactory.createCommand(
                "VDPGetXNode");

        ((ENOVIBaseCommand) cmd).setParameter(
            "Param0",
            new CATOctetList(octs));
        ((ENOVIBaseCommand) cmd).setParameter(
            "Param1",
            "");

        // Parameters are set positionally as "Param0" (the bytes) and "Param1" (an empty string)
        // before execution, through a cast to ENOVIBaseCommand to reach setParameter.
        if (cmd.execute())
        {
            ret = cmd.getXNodeResult("Result");
        }
        else
        {
             VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
        }
    }
    catch (Exception e)
    {
        // After a caught exception ret is still null, so null is the only failure signal the
        // caller gets.
        e.printStackTrace();
    }

    return ret;
}



}
