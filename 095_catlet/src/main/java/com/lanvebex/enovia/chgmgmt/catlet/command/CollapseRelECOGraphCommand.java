package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOGraphNode;

/**
 * <p> <strong>Purpose:</strong> Command that collapses a Related ECOs Graph tree.
 */
public class CollapseRelECOGraphCommand
  extends Command
  {

	// Handle to trace file
	private Trace ECOTrace = Trace.getInstance("ECOTrace");
	
    /** Constructor
      */
    public CollapseRelECOGraphCommand()
      {
      }

    /** Default command method
	  */
    public void initialize() 
      {
          ECOTrace.println("********** CollapseRelECOGraphCommand.initialize() **********", 5);
      }

    /** Default command method
	  */
    public void start() 
      {
    	  ECOTrace.println("********** CollapseRelECOGraphCommand.start() **********", 5);
    	  
    	  // The master CATlet must be an ECOCATlet, which supplies both the graph model and the
    	  // graph view.
    	  ECOCATlet cwc = (ECOCATlet) getMasterCATlet();
    	  
		  //get current graph node
    	  ECOGraphNode gn = (ECOGraphNode)cwc.getGraphModel().getCurrentNode(); 
    	  
		  //collapse the graph
    	  cwc.getGraphCATlet().collapseGraphNode(gn);
    	  
    	  // Notifies listeners that the command has finished.
    	  fireCommandEvent( new CommandEvent( this , this , 1 ) ) ;
      }

    /** Default command method
	  */
    public void stop() 
      {
    	ECOTrace.println("********** CollapseRelECOGraphCommand.stop() **********", 5);
      }

    /** Default command method
	  */
    public void suspend() 
      {
      }

    /** Default command method
	  */
    public void resume() 
      {
      }

    /** Default command method
	  */
    public void cleanup() 
      {
      }

    /** Default command method
	  */
    public boolean isDeletable() 
      {
        // The command cannot be deleted.
        return false;
      }
}
