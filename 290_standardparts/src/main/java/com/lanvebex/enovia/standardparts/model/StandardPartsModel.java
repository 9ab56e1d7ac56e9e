/*
 * Sends standard-part requests to the server as named commands: create, update, check, link
 * applicability, change status, lock or unlock, attach, list and detach documents, and delete.
 * Most public operations put their XNode input into a sequence and pass it to
 * makeStdPartServerCall, which hands it to callStdPartServer. callStdPartServer derives the
 * command name "EDD_SP_" plus the capitalised action, sets the iPartXNodeSeq and CommitFlag
 * parameters, runs the command and reads back oXNodeSeq. The two aspect methods build and run the
 * command themselves so they can store a user-facing message in errorMessage_, which
 * getErrorMessageFromServer returns. The operations show a waiting cursor while they run and
 * return null when the command fails or an exception is caught.
 */
package com.lanvebex.enovia.standardparts.model;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.standardparts.util.StandardPartsXNodeHelper;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;

import java.util.Vector;

import javax.swing.event.EventListenerList;

import org.omg.CORBA.Any;

public class StandardPartsModel extends VpmModel {
  // error message from the model / the server
  private String errorMessage_;
  private EventListenerList listenerList = new EventListenerList();
  private Trace trace = Trace.getInstance("StandardParts");

  public StandardPartsModel(String serverName, String login, String password, boolean useOtherSession) {
    super(serverName, login);
  }

  /**
   * Creates a part through the createStandardPart command after setting the V508_isStandardPart
   * attribute of the input's first node to "TRUE". Because inputVec only wraps the caller's
   * reference, that change is made on the caller's own XNode.
   */
  public XNode newStandardPart(XNode spnewxnode, boolean inCommit) {
    XNode rootNode = null;
    String errorString = null;
    CommonSupport.showWaitingCursor();
    trace.println("creating new standard part");
    try {
      XNode inputVec[] = new XNode[] { spnewxnode };
      //Set isStandardPart to TRUE
      int tempFlag=-1;
      // Scans the first node's attribute list. If the name occurs more than once, the last index
      // wins. If it is absent, tempFlag stays -1 and no attribute is added. Nodes must have at
      // least one entry, or this line throws and the method returns null.
      for (int i=0;i<inputVec[0].Nodes[0].AttributeList.length;i++) 
      {
    	  if (inputVec[0].Nodes[0].AttributeList[i].Name.equals("V508_isStandardPart"))
    		  tempFlag=i;  
      }
      if(tempFlag!=-1)
    	  inputVec[0].Nodes[0].AttributeList[tempFlag].Value=VpmUtilities.convertStringToAny("TRUE");
      // A null result means the command failed or threw; on a false execute result,
      // callStdPartServer has already shown the server messages in a dialog.
      XNode outputVec[] = makeStdPartServerCall(inputVec,
          "createStandardPart", inCommit);
      if (outputVec != null) {
        rootNode = outputVec[0];
        trace.println("standard part successfully created");
      }
    }

    catch (Exception ex) {
      ex.printStackTrace();
    } finally {
      CommonSupport.hideWaitingCursor();
    }
    return rootNode;
  }
  
  /**
   * Runs the create command directly, not through callStdPartServer, so it can store a message
   * quoting the input's std_part_number attribute. CommitFlag is always sent as true, whatever
   * inCommit holds.
   */
  public XNode createStandardPartFromAspect(XNode spnewxnodeAspect,boolean inCommit) {
	  XNode rootNode = null;
	  String errorString = null;

	  String partName="";
	  String tempName=StandardPartsXNodeHelper.findAttribute(spnewxnodeAspect,"std_part_number");
	  partName=tempName;
	  System.out.println("creating the standard part, " + tempName);
	  CommonSupport.showWaitingCursor();
	  
	  String[] messageFromServer = new String[0];
	  StringSeqHolder vpmErrorMessages= new StringSeqHolder (messageFromServer);
	  trace.println("creating new standard part");
	  boolean isCommit=true;
	  String action = "createStandardPart";
	  XNode inputVec[] = null;
	  try {        	    	  
		  inputVec = new XNode[] {spnewxnodeAspect}; 
		  
		  // Capitalises the first letter, so "createStandardPart" becomes "CreateStandardPart" and
		  // the command name becomes "EDD_SP_CreateStandardPart".
		  action = action.substring(0, 1).toUpperCase() + action.substring(1,action.length());
		  new ENOVAppCommandFactory();
		  ENOVIAppCommand command = ENOVAppCommandFactory.createCommand(("EDD_SP_"+action)); 
		  command.setXNodeSeqParameter("iPartXNodeSeq", inputVec); //inputVec is seq
		  ((ENOVIBaseCommand) command).setParameter("CommitFlag",isCommit);
		  boolean result = command.execute();
		  // The success text is stored before the result is checked and is overwritten below on
		  // failure. After a false result, getErrorMessageFromServer reports the failure text.
		  errorMessage_ = "Part, \"" + partName + "\" creation successful";
		  //if the command fails the result will be null
		  if (result==false) {
			  // Shows the server's messages in a dialog before storing the failure text.
			  VpmUtilities.displayVPMErrorDialog(command.getMessages());
			  errorMessage_ = "Failed to Create the Part, \"" + partName + "\" in ENOVIA";
		  } else {
			  // Only the first returned node is kept. A null sequence leaves rootNode null with
			  // the success text still stored. An empty sequence throws here and is reported as a
			  // failure by the catch blocks.
			  XNode[]  xnode =  (XNode[])command.getXNodeSeqResult("oXNodeSeq");
			  if (xnode == null) 
				  System.out.println("result is null");
			  else
				  rootNode = xnode[0];        			    			        		
		  }
	  }
	  catch (ENOVDefinitionAlreadyExistsException ex1){
		  // Every kind of exception, including a Throwable, stores the same failure text, so the
		  // message does not show which of them happened.
		  errorMessage_ = "Failed to Create the Part, \"" + partName + "\" in ENOVIA";
		  ex1.printStackTrace();  
	  }       
	  catch(Exception ex){
		  errorMessage_ = "Failed to Create the Part, \"" + partName + "\" in ENOVIA";
		  ex.printStackTrace();
	  } 
	  catch(Throwable th){
		  errorMessage_ = "Failed to Create the Part, \"" + partName + "\" in ENOVIA";
		  th.printStackTrace();
	  } 
	  finally{
		  CommonSupport.hideWaitingCursor();
	  }

	  return rootNode;
  }

  /**
   * Sends the node to updateStandardPart with the caller's commit flag. outputVec is read without
   * a null check, so a failed call throws at outputVec[0] and the catch leaves rootNode null.
   */
  public XNode updateStandardPart(XNode spUpdateNode, boolean inCommit) {
    CommonSupport.showWaitingCursor();
    XNode rootNode = null;
    String errorString = null;
    trace.println("updating standard part");
    try {
      XNode inputVec[] = new XNode[] { spUpdateNode };
      XNode outputVec[] = makeStdPartServerCall(inputVec,
          "updateStandardPart", inCommit);
      rootNode = outputVec[0];

      CommonSupport.hideWaitingCursor();

    } catch (Exception ex) {
      ex.printStackTrace();
    } finally {
      CommonSupport.hideWaitingCursor();
    }
    return rootNode;
  }
  
  /**
   * Runs EDD_SP_UpdateStandardPartFromAspect directly and passes inCommit through. On a false
   * result, the server messages are read into content but no dialog is shown; only errorMessage_
   * records the failure.
   */
  public XNode updateStandardPartFromAspect(XNode spUpdateNode, boolean inCommit) {
	  CommonSupport.showWaitingCursor();
	  XNode rootNode = null;
	  String errorString = null;
	  String partName="";
	  ENOVIMessage[] content=null;
	  String tempName=StandardPartsXNodeHelper.findAttribute(spUpdateNode,"std_part_number");
	  partName=tempName;
	  System.out.println("updating the standard part, " + tempName);
	  String[] messageFromServer = new String[0];
	  StringSeqHolder vpmErrorMessages= new StringSeqHolder (messageFromServer);
	  trace.println("updating standard part");
	  String action = "updateStandardPartFromAspect";

	  XNode inputVec[] = null;
	  try {    	
		  inputVec = new XNode[] { spUpdateNode };		    
		  //convert the action string into the command name
		  action = action.substring(0, 1).toUpperCase() + action.substring(1,action.length());
		  new ENOVAppCommandFactory();
		  ENOVIAppCommand command = ENOVAppCommandFactory.createCommand(("EDD_SP_"+action)); 
		  command.setXNodeSeqParameter("iPartXNodeSeq", inputVec); //inputVec is seq
		  ((ENOVIBaseCommand) command).setParameter("CommitFlag",inCommit);
		  boolean result = command.execute();
		  // The success text names no part, while the failure texts below quote partName; a false
		  // result replaces it.
		  errorMessage_ = "Standard Part update successful";
		  //if the command fails the result will be null
		  if (result==false) {
			  content = command.getMessages(); 
			  errorMessage_ ="Failed to Update Part, \""+partName+"\" in ENOVIA";	   
		  } else {
			  XNode[]  xnode =  (XNode[])command.getXNodeSeqResult("oXNodeSeq");
			  if (xnode == null) 
				  System.out.println("result is null");
			  else
				  rootNode = xnode[0];        			    			        		
		  }
	  }
	  catch (ENOVDefinitionAlreadyExistsException ex1){
		  errorMessage_ = "Failed to Update the Part, \"" + partName + "\" in ENOVIA";
		  ex1.printStackTrace();
	  }        
	  catch(Exception ex){
		  errorMessage_ = "Failed to Update the Part, \"" + partName + "\" in ENOVIA";
		  ex.printStackTrace();
	  }
	  catch(Throwable th){	
		  errorMessage_ = "Failed to Update the Part, \"" + partName + "\" in ENOVIA";
		  th.printStackTrace();
	  }
	  finally {
		  CommonSupport.hideWaitingCursor();
	  }
	  return rootNode;
  }

  /**
   * Returns the text last stored by an aspect method, by linkApplicability or by
   * callStdPartServerFromAspect. It is null until one of them stores a value, and methods that go
   * only through makeStdPartServerCall leave it unchanged.
   */
  public String getErrorMessageFromServer()
  {
	  return errorMessage_;
  }
  
  /**
   * Runs checkForStandardPart and returns the first returned node. A null or empty result gives
   * null without raising an exception.
   */
  public XNode checkForStandardPart(XNode spcheck, boolean inCommit) {
    CommonSupport.showWaitingCursor();
    XNode rootNode = null;
    String errorString = null;
    trace.println("Checking for the standard part");
    try {
      XNode inputVec[] = new XNode[] { spcheck }; 
      XNode[] outputVec = makeStdPartServerCall(inputVec,
          "checkForStandardPart", inCommit);
      if (outputVec != null && outputVec.length > 0)
        rootNode = outputVec[0];

      CommonSupport.hideWaitingCursor();

    } catch (Exception ex) {
      ex.printStackTrace();
    } finally {
      CommonSupport.hideWaitingCursor();
    }
    return rootNode;
  }

  /**
   * Passes the caller's array to linkApplicability as it is. spcheck[0] must exist because its
   * std_part_number is read for the log line.
   */
  public XNode linkApplicability(XNode[] spcheck, boolean inCommit) {
	  CommonSupport.showWaitingCursor();
	  XNode rootNode = null;
	  String partName="";
	  
	  String tempName=StandardPartsXNodeHelper.findAttribute(spcheck[0],"std_part_number");
	  partName=tempName;
	  System.out.println("Linking the Applicability to the standard part, " + tempName);
	  XNode[] inputVec = new XNode[2];
    
	  inputVec = spcheck;
    try {
      XNode node[] = new XNode[1];
      node[0] = StandardPartsXNodeHelper.getXNodeFromAttributes(new Vector<>(), new Vector<>(), "dummy", "StdPart");
      
      XNode outputVec[] = makeStdPartServerCall(inputVec,
          "linkApplicability", inCommit);
      rootNode = outputVec[0];
      // Stored only after outputVec[0] has been read, so a failed call jumps to the catch and
      // leaves the earlier message in place.
      errorMessage_ = "Part, \"" + partName + "\" Successfully Linked with the applicability";      
      CommonSupport.hideWaitingCursor();

    } catch (Exception ex) {
      ex.printStackTrace();
    } finally {
      CommonSupport.hideWaitingCursor();
    }
    return rootNode;
  }
  
  /**
   * Sends a two-entry sequence to changeStatus. The second entry carries a single "transition"
   * attribute in the fourth node (index 3), holding the requested transition name.
   */
  public XNode changeStandardPartStatus(XNode spcheck, boolean inCommit, String transition) {
	    CommonSupport.showWaitingCursor();
	    Object inputVector = null;
	    XNode rootNode = null;
	    trace.println("Checking for the standard part");
	    try {    
	    	XNode[] inputVec = new XNode[2];
	    	inputVec[0] = spcheck;	    	
	    	// Both entries refer to the same object, so the replaced attribute list is also seen
	    	// through inputVec[0] and stays on the caller's XNode after the call. Nodes needs at
	    	// least four entries, or the next line throws and null is returned.
	    	inputVec[1] = spcheck;
	    	inputVec[1].Nodes[3].AttributeList = new ProductAttribute[1];
	    	Any value = VpmUtilities.convertStringToAny(transition);
	    	ProductAttribute attr = new ProductAttribute("transition",value);
	    	inputVec[1].Nodes[3].AttributeList[0] = attr;
	    	
	      XNode outputVec[] = makeStdPartServerCall(inputVec,
	          "changeStatus", inCommit);
	      rootNode = outputVec[0];
	      CommonSupport.hideWaitingCursor();
	    } catch (Exception ex) {
	    	ex.printStackTrace();
	    	// There is no finally block, so the cursor is hidden on both the success path and the
	    	// exception path.
	    	CommonSupport.hideWaitingCursor();
	    }
	    return rootNode;
  }
  
  /**
   * For locking or unlocking the given standard part nodes.
   */
  public XNode lockUnlockStandardPart(XNode[] spcheck) {
	    CommonSupport.showWaitingCursor();
	    XNode rootNode = null;
	    String errorString = null;
	    // Lock and unlock always commit. The caller's array goes to the command unchanged, so its
	    // length and order are set by the caller.
	    boolean inCommit =true;
	    trace.println("Checking for the standard part");
	    try {
	      XNode outputVec[] = makeStdPartServerCall(spcheck,
		          "lockUnlockStandardPart", inCommit);
	      // Only the first returned node is handed back. A null result throws here and ends as a
	      // null return through the catch.
	      rootNode = outputVec[0];

	    } catch (Exception ex) {
	      ex.printStackTrace();
	    } finally {
	      CommonSupport.hideWaitingCursor();
	    }
	    return rootNode;
	  }
  
  
  /**
   * For attaching a document to the Standard Part
   */
  public XNode attachDocument(XNode spcheck, XNode documentNode) {

	    CommonSupport.showWaitingCursor();
	    XNode rootNode = null;
	    String errorString = null;
	    boolean inCommit =true;
	    trace.println("Attaching document to standard part");
	    try {
	      // The command receives the part first and the document second.
	      XNode[] inputVec = new XNode[2];
	      inputVec[0] = spcheck;
	      inputVec[1] = documentNode;
	      StandardPartsXNodeHelper.printXNodeSeq(inputVec);
	      System.out.println("Before calling the server for attaching the document");
	      XNode[] outputVec =  makeStdPartServerCall(inputVec,
	          "attachDocument", inCommit);
	      CommonSupport.hideWaitingCursor();
	      // The cursor has already been hidden above, so this early return for a null or empty
	      // result leaves no waiting cursor behind.
	      if (outputVec == null || outputVec.length == 0)
	        return rootNode;
	      rootNode = outputVec[0];

	    } catch (Exception ex) {
	      ex.printStackTrace();
	      CommonSupport.hideWaitingCursor();
	    }
	    
	    return rootNode;
	  }
  /**
   * Retrieves the documents attached to a standard part definition as a sequence.
   */  
  public XNode[] getAttachedDocument(XNode spcheck) {

	    CommonSupport.showWaitingCursor();
	    XNode[] rootNode = null;
	    String errorString = null;
	    // Unlike the other operations, this returns the whole sequence from the server rather than
	    // its first node, or null when the command fails.
	    boolean inCommit =true;
	    trace.println("Attaching document to standard part");
	    try {
	      XNode[] inputVec = new XNode[1];
	      inputVec[0] = spcheck;	      
	    
	      rootNode =  makeStdPartServerCall(inputVec,
	          "getAttachedDocument", inCommit);
	      CommonSupport.hideWaitingCursor();
	    } catch (Exception ex) {
	      ex.printStackTrace();
	      CommonSupport.hideWaitingCursor();
	    }
	    return rootNode;
	  }

  /**
   * For detaching a document attached to the standard part
   */
  public XNode detachDocument(XNode spcheck, XNode  document) {

	    CommonSupport.showWaitingCursor();
	    XNode rootNode = null;
	    String errorString = null;
	    // Detach and delete run with CommitFlag false, while attach, list and lock/unlock send
	    // true.
	    boolean inCommit =false;
	    trace.println("Attaching document to standard part");
	    try {
	      XNode[] inputVec = new XNode[2];
	      inputVec[0] = spcheck;
	      inputVec[1] = document;
	      XNode[] outputVec =  makeStdPartServerCall(inputVec,
	          "detachDocument", inCommit);
	      rootNode = outputVec[0];
	      CommonSupport.hideWaitingCursor();

	    } catch (Exception ex) {
	      ex.printStackTrace();
	      CommonSupport.hideWaitingCursor();
	    }
	    return rootNode;
  }

  /*Delete Standard Part
  * */
  public XNode deleteStandardPart(XNode spcheck) {

	    CommonSupport.showWaitingCursor();
	    XNode rootNode = null;
	    String errorString = null;
	    boolean inCommit =false;
	    trace.println("Attaching document to standard part");
	    try {
	      XNode[] inputVec = new XNode[1];
	      inputVec[0] = spcheck;
	      	      
	      XNode[] outputVec =  makeStdPartServerCall(inputVec,
	          "deleteStandardPart", inCommit);
		// Guards against a null result only. An empty array would still throw at outputVec[0], and
		// the catch turns that into a null return.
		if (outputVec != null) {
	        rootNode = outputVec[0];
	      }
	    	      
	      CommonSupport.hideWaitingCursor();

	    } catch (Exception ex) {
	      ex.printStackTrace();
	      CommonSupport.hideWaitingCursor();
	    }
	    return rootNode;
	  }

  /**
   * Logs the action and delegates to callStdPartServer, hiding the cursor if an exception escapes.
   * Because callStdPartServer catches Throwable itself, a failure normally arrives here as a null
   * return.
   */
  XNode[] makeStdPartServerCall(XNode[] inputVector, String action, boolean inCommit) {
    XNode[] resultVector = null;
    String[] messageFromServer = new String[0];
    StringSeqHolder vpmErrorMessages= new StringSeqHolder (messageFromServer);
    System.out.println("The command to Server is " + action);
    try {      
		resultVector = callStdPartServer(inputVector, action, inCommit);
    } catch (Exception e) {
      e.printStackTrace();
      CommonSupport.hideWaitingCursor();
    }    
    return resultVector;
  }

  /**
   * Derives the command name from the action: for example, "lockUnlockStandardPart" gives
   * "EDD_SP_LockUnlockStandardPart". It sends the sequence as iPartXNodeSeq with the commit flag
   * and returns the oXNodeSeq result.
   */
  private XNode[] callStdPartServer(XNode[] inputVector, String action, boolean inCommit) {
    XNode[] xnode = null;
    // A null or empty action returns null before any command is created, which also keeps
    // substring(0,1) from throwing on an empty string.
    if (action == null || action.length() <= 0) {
      return xnode;
    }
    try {
      //build the command name from the action
      action = action.substring(0,1).toUpperCase() + action.substring(1,action.length());
      new ENOVAppCommandFactory();
      ENOVIAppCommand command = ENOVAppCommandFactory.createCommand(("EDD_SP_"+action)); 
      command.setXNodeSeqParameter("iPartXNodeSeq", inputVector); //inputVector is seq
      ((ENOVIBaseCommand) command).setParameter("CommitFlag",inCommit);
      boolean result = command.execute();
      if (result==false) {
          // On a false execute result, the server's messages are shown in a dialog and null is
          // returned.
          VpmUtilities.displayVPMErrorDialog(command.getMessages());
      } else {
        // A null result sequence is only logged and returned as null; a non-null one is returned
        // whole, and the callers decide how many entries to use.
        xnode =  (XNode[])command.getXNodeSeqResult("oXNodeSeq");
        if (xnode == null) 
          System.out.println("result is null");
        else
          System.out.println("result from server is not null - node length - " + xnode.length);        			    			        		
      }
    }
    catch (ENOVDefinitionAlreadyExistsException ex1){
      ex1.printStackTrace();
    }
    catch(Exception ex){
              ex.printStackTrace();}
    catch(Throwable th){	              th.printStackTrace();}
    return xnode;		
  }
  /**
   * For Creating the StandardPart From The Aspect
   * 
   * @param inputVector nodes passed to the server command
   * @param action name of the server action
   * @param inCommit commit flag passed to the command
   * @param partName part name used in the error message
   * @return the nodes returned by the server, or null
   */
  private XNode[] callStdPartServerFromAspect(XNode[] inputVector, String action, boolean inCommit, String partName) {
    XNode[] xnode = null;
    // As in callStdPartServer, a null or empty action returns null without creating a command, and
    // errorMessage_ is left unchanged.
    if (action == null || action.length() <= 0) {
      return xnode;
    }
    
    try {      
      //build the command name from the action
      action = action.substring(0,1).toUpperCase() + action.substring(1,action.length());
      new ENOVAppCommandFactory();
      ENOVIAppCommand command = ENOVAppCommandFactory.createCommand(("EDD_SP_"+action)); 
      command.setXNodeSeqParameter("iPartXNodeSeq", inputVector); //inputVector is seq
      ((ENOVIBaseCommand) command).setParameter("CommitFlag",inCommit);
      boolean result = command.execute();
      if (result==false) {
    	  ENOVIMessage[] content = command.getMessages(); 
    	  // Any false execute result is recorded as the part already existing, whatever the
    	  // messages read on the line above contain. No dialog is shown and null is returned.
    	  errorMessage_ = "Part, \"" + partName + "\" already exists in ENOVIA";
      } else {
        xnode =  (XNode[])command.getXNodeSeqResult("oXNodeSeq");
        if (xnode == null) 
          System.out.println("result is null");
        else
          System.out.println("result from server is not null - node length - " + xnode.length);        			    			        		
      }
    }
    catch (ENOVDefinitionAlreadyExistsException ex1){
    	ex1.printStackTrace();
    }
    catch(Exception ex){
              ex.printStackTrace();}
    catch(Throwable th){	              th.printStackTrace();}
    return xnode;		
  }

}
