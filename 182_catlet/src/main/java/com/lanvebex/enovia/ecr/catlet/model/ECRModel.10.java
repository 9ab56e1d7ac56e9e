package com.lanvebex.enovia.ecr.catlet.model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRAddedEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRAddedEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRDataUpdateEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRDataUpdateEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRStatusEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRStatusEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRSubObjectAddedEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRSubObjectAddedEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRSubObjectsRetrievedEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRSubObjectsRetrievedEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeNodeDeletedEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeNodeDeletedEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeNodeUpdateEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeNodeUpdateEventListener;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;

import javax.swing.event.EventListenerList;

/**
 * Model for ECR data: keeps the VPM server marker, sends typed events to Swing listeners and runs
 * server commands whose messages go out as status events or error dialogs.
 */
public class ECRModel extends VpmModel implements Runnable,ResultsGenerator {
	private String markerServer = null;
	/**
	 * Never assigned in this class, so every add, remove and fire call depends on the inherited
	 * setup having created the list first.
	 */
	private EventListenerList listenerList = null;
    private Trace ECRModelTrace = Trace.getInstance("ActionModel"); 
    private  String message = null;
    
    /**
     * Add data update listener
     */
    public void addECRDataUpdateEventListener (ECRDataUpdateEventListener l) {
        listenerList.add(ECRDataUpdateEventListener.class, l);
    }
  
    /**
     * Remove data update listener
     */
    public void removeECRDataUpdateEventListener (ECRDataUpdateEventListener l) {
	listenerList.remove(ECRDataUpdateEventListener.class, l);
    }
    
    /**
     * Fire data updated
     */
    public void fireECRDataUpdated (ECRDataUpdateEvent dragEvent) {
	Object [] listeners = listenerList.getListenerList();
	// The listener array holds pairs of class and listener, so the loop steps by two from the last
	// pair and calls listeners in reverse order of registration.
	for (int i = listeners.length - 2; i >= 0; i -= 2) {
	    if (listeners[i] == ECRDataUpdateEventListener.class) {
		((ECRDataUpdateEventListener)listeners[i+1]).wiDataUpdated(dragEvent);	       
	    }   
	}
    }
  
    public void addECRTreeNodeUpdateEventListener (com.lanvebex.enovia.ecr.catlet.event.ECRTreeNodeUpdateEventListener l) {
 	listenerList.add(ECRTreeNodeUpdateEventListener.class, l);
     }
   
     /**
      * Remove tree node update listener
      */
     public void removeECRTreeNodeUpdateEventListener (com.lanvebex.enovia.ecr.catlet.event.ECRTreeNodeUpdateEventListener l) {
 	listenerList.remove(ECRTreeNodeUpdateEventListener.class, l);
     }
     
     /**
      * Fire tree node updated
      */
     public void fireECRTreeNodeUpdated (ECRTreeNodeUpdateEvent providedDataEvent) {
 	Object [] listeners = listenerList.getListenerList();
 	for (int i = listeners.length - 2; i >= 0; i -= 2) {
 	    if (listeners[i] == ECRTreeNodeUpdateEventListener.class) {
 	    	((ECRTreeNodeUpdateEventListener)listeners[i+1]).wiTreeNodeUpdated(providedDataEvent);
 	    }   
 	}
     }    
     /**
      * add a ECRAdded  listener
      */
     public synchronized void addECRAddedEventListener(ECRAddedEventListener l) {
 	listenerList.add(ECRAddedEventListener.class, l);
     }
     /**
      * remove an ECRAdded listener
      */
     public synchronized void removeECRAddedEventListener(ECRAddedEventListener l) {
 	listenerList.remove(ECRAddedEventListener.class,l);
     }    
     /**
      * Notify all ECRAdded listeners that have registered interest for
      * notification
      */
     public void fireECRAdded(ECRAddedEvent stc) {
 	Object [] listeners = listenerList.getListenerList();
 	for (int i = listeners.length - 2; i >= 0; i -= 2) {
 	    if (listeners[i] == ECRAddedEventListener.class) {
 		((ECRAddedEventListener)listeners[i+1]).ECRAdded(stc);
 	    }   
 	}
     }
	
	/**
	 * add a ECRSubObjectsRetrieved listener
	 */
	public synchronized void addECRSubObjectsRetrievedEventListener(ECRSubObjectsRetrievedEventListener l) {
		listenerList.add(ECRSubObjectsRetrievedEventListener.class, l);
	}
	
	/**
	 * remove an ECRSubObjectsRetrieved listener
	 */
	public synchronized void removeECRSubObjectsRetrievedEventListener(ECRSubObjectsRetrievedEventListener l) {
            listenerList.remove(ECRSubObjectsRetrievedEventListener.class,l);
	}
	
	/**
	 * Notify all ECRSubObjectsRetrieved listeners that have registered
	 * interest for notification
	 */
	public void fireECRSubObjectsRetrieved(ECRSubObjectsRetrievedEvent stc) {
		Object [] listeners = listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
   			if (listeners[i] == ECRSubObjectsRetrievedEventListener.class) {
	   			((ECRSubObjectsRetrievedEventListener)listeners[i+1]).wiSubObjectsRetrieved(stc);
			}
        	}
	}
	
	/**
	 * add a ECRSubObjectAdded listener
	 */
	public synchronized void addECRSubObjectAddedEventListener(ECRSubObjectAddedEventListener l) {
                listenerList.add(ECRSubObjectAddedEventListener.class, l);
	}	
	
	/**
	 * remove a ECRSubObjectAdded listener
	 */
	public synchronized void removeECRSubObjectAddedEventListener(ECRSubObjectAddedEventListener l) {
                listenerList.remove(ECRSubObjectAddedEventListener.class,l);
	}
	
	/**
	 * Notify all ECRSubObjectAdded listeners that have registered
	 * interest for notification
	 */
	public void fireECRSubObjectAdded(ECRSubObjectAddedEvent stc) {
		Object [] listeners = listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
   			if (listeners[i] == ECRSubObjectAddedEventListener.class) {
	   			((ECRSubObjectAddedEventListener)listeners[i+1]).wiSubObjectAdded(stc);
			}
        	}
	}
	/**
	 * add a ECRStatus listener
	 */
	public synchronized void addECRStatusEventListener(ECRStatusEventListener l) {
		listenerList.add(ECRStatusEventListener.class, l);
	}
	
	/**
	 * remove a ECRStatus listener
	 */
	public synchronized void removeECRStatusEventListener(ECRStatusEventListener l) {
		listenerList.remove(ECRStatusEventListener.class, l);
	}
	
	/**
	 * Notify all ECRStatus listeners that have registered
	 * interest for notification; empty messages are not sent
	 */
	public void fireECRStatus(ECRStatusEvent stc) {
		// A null message throws here; an empty message sends no event at all, so callers get no
		// status line for a command with no messages.
		if(stc.getMessage().length() > 0){
		  Object [] listeners = listenerList.getListenerList();
		  for (int i = listeners.length - 2; i >= 0; i -= 2) {
					if (listeners[i] == ECRStatusEventListener.class) {
							((ECRStatusEventListener)listeners[i+1]).wiStatus(stc);
					}
		  }
		}
	}
	
	/**
	 * add a ECRTreeNodeDeleted listener
	 */
	public void addECRTreeNodeDeletedEventListener(ECRTreeNodeDeletedEventListener l) {
		listenerList.add(ECRTreeNodeDeletedEventListener.class, l);
	}
	
	/**
	 * remove a ECRTreeNodeDeleted listener
	 */
	public void removeECRTreeNodeDeletedEventListener(ECRTreeNodeDeletedEventListener l) {
		listenerList.remove(ECRTreeNodeDeletedEventListener.class, l);
	}
	
	/**
	 * Notify all ECRTreeNodeDeleted listeners that have registered
	 * interest for notification
	 */
	public void fireECRTreeNodeDeleted(ECRTreeNodeDeletedEvent stc) {
		Object [] listeners = listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ECRTreeNodeDeletedEventListener.class) {
				((ECRTreeNodeDeletedEventListener)listeners[i+1]).wiTreeNodeDeleted(stc);
			}
		}
	}
    
    /**
     * Runnable method that launches the VPM server
     * and keeps its marker.
     */

    public void run () {
	ECRModelTrace.println("++++++++++  ECRModel:  run  ++++++++++", 5);
	// Runs on whatever thread executes this Runnable, so the marker is set only once that thread
	// finishes; reading it earlier gives null.
	markerServer = launchVPMServer();
	ECRModelTrace.println("[ECRModel:Finished ECRModel.run()]");
    }
    
    
    /**
     * Default method for handling possible errors in an
     * enovia message returned by an enovia command
     * method extracts message strings and logs them based on level
     * @param  level  is either 0=verbose, 1=informational 2=warning 3=error
     */
    private boolean checkForError(int level, ENOVIMessage[] enoviMsgs) {
	// One string per server message, in the order the command returned them; an empty array gives
	// an empty list.
	String [] msgs = new String [enoviMsgs.length];
	for (int i = 0 ;i<enoviMsgs.length ; i++){
	    msgs[i] = enoviMsgs[i].getMessage();
	}
	boolean fatalError = false;
	switch(level){
	  case 0: 
	       // Levels 0 and 1 both join the messages, each prefixed by two spaces, into the shared
	       // message field, e.g. "a","b" gives "  a  b". With no messages the string is empty and
	       // fireECRStatus sends nothing.
	       message = "";   
	    	 
	       for (int i = 0; i < msgs.length; i++){
	       		message = message +"  "+ msgs[i];
	    	 }
	    	 
	    	 fireECRStatus(new ECRStatusEvent(this,message));
	    	 // The returned flag is true for levels 0, 1 and 2 and false for level 3, so it does
	    	 // not grow with severity; callers must not read it as "error was serious".
	    	 fatalError = true;
	    	 break;
	  case 1: 
	    	 message = "";   
	    	 
	    	 for (int i = 0; i < msgs.length; i++){
			    message = message +"  "+ msgs[i];
	    	 }
	    	 
	    	 fireECRStatus(new ECRStatusEvent(this, message));
	    	 fatalError = true;
	    	 break;
	  case 2: 
	     	 // Levels 2 and 3 show a dialog on the main frame with a title from the WorkItems
	     	 // resource bundle instead of sending a status event.
	     	 showErrorBox(CommonSupport.getMainFrame(), EnoviaLanguage.WorkItemsRB.getString("WarningLog"),  msgs);
	    	 fatalError = true;
	    	 break;
	  case 3: 
	     	 showErrorBox(CommonSupport.getMainFrame(), EnoviaLanguage.WorkItemsRB.getString("ErrorLog"),  msgs);
	     	fatalError = false;
	    	 break;
	  // An unknown level only prints to standard output and returns false.
	  default: System.out.println(" Error Level "+level+" is not valid! ");
	}
	return fatalError;
    }
    
    /**
     * Asks the server for a sub-status of one tree node at the given bit position and returns the
     * result string, or "ERROR" on any failure.
     */
    public String RunSubStatusCheck (ECRTreeNode nodeArg,String bit_position){
        
       String statusStr = "ERROR";
        // The bit position travels to the server as a temporary node attribute; it is added before
        // the node is turned into XNodes so that it is part of the sent data.
        nodeArg.addNewAttribute("X_bit_position",bit_position);
        XNode node[] = createXNodeSeq (nodeArg);
			if(ECRModelTrace.getActive()){
			    ECRModelTrace.println ("THE NODES GOING TO THE SERVER ARE:", 5);
			    dumpXNodeSeq (node);
			}
        // call ECW_CWGetSubStatus command
        ENOVIAppCommand command_WI_V_UpdateProducts = ENOVAppCommandFactory.createCommand("ECW_CWGetSubStatus");
        // The command reads its input from the "Param0" parameter; the name must match what the
        // server command expects.
        command_WI_V_UpdateProducts.setXNodeSeqParameter("Param0", node);
 
        ENOVIMessage [] enoviMessages = new ENOVIMessage[0];
 
        boolean success = command_WI_V_UpdateProducts.execute();
 
        // Messages are read after execute so they are available for the error dialog on failure.
        enoviMessages = command_WI_V_UpdateProducts.getMessages();
	   		if(!success){
			   ECRModelTrace.println("ECW_CWGetSubStatus: Error at Server");
			   statusStr = "ERROR";
			   // Level 3 opens a modal error dialog with the server messages; its return value is
			   // ignored.
			   checkForError(3,enoviMessages);
	      }
        else{
	   			
			   try {
				   
			       // Assumes the created command also implements ENOVIBaseCommand; a missing
			       // "result" definition is caught below and gives "ERROR".
			       statusStr = ((ENOVIBaseCommand) command_WI_V_UpdateProducts).getStringResult("result");
			   }
				 catch(ENOVNoSuchDefinitionException ex){
				   		ECRModelTrace.println(ex.getMessage());
				   		ex.printStackTrace();
				   		statusStr = "ERROR";
		   		 }
		   	}
		   	// Removes the temporary attribute on both success and failure paths so the node is
		   	// left as the caller passed it, unless an exception escapes before this line.
		   	nodeArg.deleteAttribute("X_bit_position");
        return statusStr;
    }


}
