package com.lanvebex.enovia.WorkItems.catlet.model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WIConstants;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNodeArray;
import com.lanvebex.enovia.WorkItems.catlet.event.WIAddedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeReloadEvent;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.util.VpmCorbaNode;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Client-side model for Action Items: each public method runs one server command, checks the error
 * level and messages with checkForError, and reports results through the fire* events or through
 * its return value.
 */
public class WIModel extends VpmModel implements Runnable, ResultsGenerator {

  private Hashtable typesTable = null;
  private Trace WIModelTrace = Trace.getInstance("ActionModel");
  /**
   * Set in the finally of the checkin branch of saveWISplit, so it becomes true even when the
   * create fails or throws.
   */
  private boolean isDirty = false;
  /**
   * Cleared when a query list call gets a failing error level. Nothing shown ever sets it back to
   * true.
   */
  private boolean refreshOK = true;


  /**
   * Fetches the <abbr title="Action Item">AI</abbr> types from the server and stores a table
   * mapping each type name to its translated alias.
   */
  public void getAllTypes() {
    WIModelTrace.println("++++++++++  WIModel:  getAllTypes  ++++++++++", 5);
    // The table is replaced on every call, so a failed call leaves this.typesTable empty rather
    // than holding the previous types.
    this.typesTable = new Hashtable();
    Vector attrNames = new Vector();
    ProductAttribute[] actionTypes = new ProductAttribute[0];

    CommonSupport.showWaitingCursor();

    try {
      WIModelTrace.println(
        "\n##### WIModel.getAllTypes():  server call managerRef.GetAllTypes");
      long time1 = System.currentTimeMillis();

      // create a new AppCommand for the given command name
      final ENOVIAppCommand fddCommand = (ENOVIAppCommand)ENOVAppCommandFactory.createCommand("ECW_GetAllTypes");
      // now set all its input parameters and set any neccessary attributes
      int errorLevel = 3;
      // The command is built fresh just above, so this exception is logged and the call carries on
      // with whatever parameters were set.
      try {
      	( (ENOVIBaseCommand) fddCommand ).setParameter("Param0", "ENOVIA_AFLAction");
      } catch (ENOVDefinitionAlreadyExistsException e) { System.out.println(e.getMessage()); e.printStackTrace(); }
      // An empty sequence is passed in. The same slot "Param1" is read back below as the result.
      fddCommand.setProductAttributeSeqParameter("Param1", actionTypes);
		// finally execute the command
      boolean status = fddCommand.execute();
		// get messages from command
      ENOVIMessage[] messages = new ENOVIMessage[0];
      messages = fddCommand.getMessages();
      if (status != true) { System.out.println("ECW_GetAllTypes: error at server"); }
		// get the result
		else {
		   try {
			   actionTypes = fddCommand.getProductAttributeSeqResult("Param1");	
		      errorLevel = ( (ENOVIBaseCommand) fddCommand ).getIntResult("result");
		   } catch (ENOVNoSuchDefinitionException e) { System.out.println(e.getMessage()); e.printStackTrace(); }
      }

      // errorLevel starts at 3 and only changes when execute succeeds and the "result" value can
      // be read. A failed execute is therefore judged by checkForError with level 3 and the server
      // messages.
      if (checkForError(errorLevel, messages)) {

        // actionNames is index-aligned with actionTypes, which lets the loop below pair
        // actionTypes[i].Name with actionNames[i].
        String[] actionNames = new String[actionTypes.length];

        for (int ii = 0; ii < actionTypes.length; ii++) {
          actionNames[ii] = (String)VpmUtilities.convertAnyToString(actionTypes[ii].Value);
        }
        // translate the aliases in place
        VPMNLSUtils.translateAlias(actionNames);
        System.out.println("Translated");

        for (int i = 0; i < actionTypes.length; i++) {
          WIModelTrace.println("WIType:  " + i + " " + actionTypes[i].Name +" Alias: " + ((String)VpmUtilities.convertAnyToString(actionTypes[i].Value)));

		    // Duplicate type names overwrite one another, so the last alias wins.
		    typesTable.put(actionTypes[i].Name, actionNames[i]);
        }
        // Publish the table of the types if none has been stored yet.
        if (WIConstants.typestable == null)
        	WIConstants.typestable=typesTable;
      }
      else {
        System.out.println("WIModel:  An Error was encountered in getAllTypes(): processing has ended!");
      }
    }
    catch (Exception ex) {
      // Any exception ends processing here with a non-acknowledged message. The waiting cursor is
      // still hidden below because this catch does not return.
      CommonSupport.sendNonAckMessage(1,
                                      "CORBA Exception in WIModel.getAllTypes()");
    }
    // This is not in a finally, so an Error thrown inside the try would leave the waiting cursor
    // shown.
    CommonSupport.hideWaitingCursor();
  }

  /**
   * Returns an array of the aliases of the <abbr title="Action Item">AI</abbr> types.
   * <pre>String[] strArray = getActionTypes();</pre>
   * @return   an array of strings, each one being the alias of the one of the
   *           <abbr title="Action Item">AI</abbr> types, or its name when it has no alias
   */
  public String[] getActionTypes() {
      WIModelTrace.println("++++++++++  WIModel:  getActionTypes  ++++++++++", 5);
      // Stays null on an error level or an exception, so callers must handle a null return.
      String[] actionNames = null;
      ProductAttribute[] actionTypes = new ProductAttribute[0];

      CommonSupport.showWaitingCursor();

      try {
         WIModelTrace.println("\n##### WIModel.getAllTypes():  server call managerRef.GetAllTypes");
         long time1 = System.currentTimeMillis();
         // create a new AppCommand for the given command name
         final ENOVIAppCommand fddCommand = (ENOVIAppCommand)ENOVAppCommandFactory.createCommand("ECW_GetAllTypes");
         // now set all its input parameters and set any neccessary attributes
         int errorLevel = 3;
         try {
         	( (ENOVIBaseCommand) fddCommand ).setParameter("Param0", "ENOVIA_AFLAction");
          } catch (ENOVDefinitionAlreadyExistsException e) { System.out.println(e.getMessage()); e.printStackTrace(); }
         fddCommand.setProductAttributeSeqParameter("Param1", actionTypes);
   	   // finally execute the command
         boolean status = fddCommand.execute();
         // get messages from command
         ENOVIMessage[] messages = new ENOVIMessage[0];
         messages = fddCommand.getMessages();
         if (status != true) { System.out.println("ECW_GetAllTypes: error at server"); }
   	   // get the result
   	   else {
   	      try {
   		      actionTypes = fddCommand.getProductAttributeSeqResult("Param1");	
   	         errorLevel = ( (ENOVIBaseCommand) fddCommand ).getIntResult("result");
   	      } catch (ENOVNoSuchDefinitionException e) { System.out.println(e.getMessage()); e.printStackTrace(); }
         }

         WIModelTrace.println("SERVER CALL COMPLETED IN " + (System.currentTimeMillis() - time1) +
                       ": The error level is " + errorLevel);

         String[] actionTransNames = null;
         // On success the returned array is never null but can be empty when the server returns no
         // types.
         if (checkForError(errorLevel, messages)) {

           actionNames = new String[actionTypes.length];
           actionTransNames = new String[actionTypes.length];

           for (int ii = 0; ii < actionTypes.length; ii++) {
             actionTransNames[ii] = (String)VpmUtilities.convertAnyToString(actionTypes[ii].Value);
           }
           // translate the aliases in place
           VPMNLSUtils.translateAlias(actionTransNames);

        for (int i = 0; i < actionTypes.length; i++) {
          WIModelTrace.println("WIType:  " + i + " " + actionTypes[i].Name + " Alias: " +  (String)VpmUtilities.convertAnyToString(actionTypes[i].Value));
          // fall back to the type name when the type has no alias
          if (!VpmUtilities.convertAnyToString(actionTypes[i].Value).equals("")
                  && VpmUtilities.convertAnyToString(actionTypes[i].Value) != null) {
            actionNames[i] = actionTransNames[i];
          } else {
            actionNames[i] = actionTypes[i].Name;
          }
        }
        // The finally below still hides the waiting cursor after this return.
        return  actionNames;
      }
      else {
        System.out.println("WIModel:  An Error was encountered in getAllTypes(): processing has ended!");
      }
    }
    catch (Exception ex) {
        CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getAllTypes()");
        return actionNames;
    }
    finally {
      CommonSupport.hideWaitingCursor();
    }
    return actionNames;
  }

  /**
   * Returns an array of the natural names of the <abbr title="Action Item">AI</abbr> types.
   * <pre>String[] strArray = getActionTypesNoAliases();</pre>
   * @return   an array of strings, each one being the so-called "natural name" of
   *           one of the <abbr title="Action Item">AI</abbr> types
   */
  public String[] getActionTypesNoAliases() {
  	WIModelTrace.println("++++++++++  WIModel:  getActionTypes  ++++++++++", 5);
  	// Null unless the server call succeeds, the same contract as getActionTypes.
  	String[] actionNames = null;
  	ProductAttribute[] actionTypes = new ProductAttribute[0];

  	CommonSupport.showWaitingCursor();

  	try {
  		WIModelTrace.println("\n##### WIModel.getAllTypes():  server call managerRef.GetAllTypes");
  		long time1 = System.currentTimeMillis();
  		// create a new AppCommand for the given command name
  		final ENOVIAppCommand fddCommand = (ENOVIAppCommand)ENOVAppCommandFactory.createCommand("ECW_GetAllTypes");
  		// now set all its input parameters and set any neccessary attributes
  		int errorLevel = 3;
  		try {
  			( (ENOVIBaseCommand) fddCommand ).setParameter("Param0", "ENOVIA_AFLAction");
  		} catch (ENOVDefinitionAlreadyExistsException e) { System.out.println(e.getMessage()); e.printStackTrace(); }
  		fddCommand.setProductAttributeSeqParameter("Param1", actionTypes);
  		// finally execute the command
  		boolean status = fddCommand.execute();
  		// get messages from command
  		ENOVIMessage[] messages = new ENOVIMessage[0];
  		messages = fddCommand.getMessages();
  		if (status != true) { System.out.println("ECW_GetAllTypes: error at server"); }
  		// get the result
  		else {
  			try {
  				actionTypes = fddCommand.getProductAttributeSeqResult("Param1");
  				errorLevel = ( (ENOVIBaseCommand) fddCommand ).getIntResult("result");
  			} catch (ENOVNoSuchDefinitionException e) { System.out.println(e.getMessage()); e.printStackTrace(); }
  		}

  		String[] actionTransNames = null;

  		if (checkForError(errorLevel, messages)) {
  			actionNames = new String[actionTypes.length];

  			for (int i = 0; i < actionTypes.length; i++) {
  				WIModelTrace.println("WIType:  " + i + " " + actionTypes[i].Name +" Alias: " + ((String)VpmUtilities.convertAnyToString(actionTypes[i].Value)));
  				// Only the names are used here; the Value is read only for the trace line.
  				actionNames[i] = actionTypes[i].Name;
  			}
  			return  actionNames;
  		}
  		else {
  			System.out.println("WIModel:  An Error was encountered in getAllTypes(): processing has ended!");
  		}
  	}
  	catch (Exception ex) {
  		CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getAllTypes()");
  		return actionNames;
  	}
  	finally {
  		CommonSupport.hideWaitingCursor();
  	}
  	return actionNames;
  }

  /**
   * Queries the server for the action items described by the given nodes, appends the
   * returned nodes to <code>orderedNames</code> and fires a tree reload event.
   */
  public void getQueryList(WITreeNode topNode[], Vector orderedNames) {
    WIModelTrace.println("++++++++++  WIModel:  getQueryListoutside  ++++++++++", 5);
    String[] actionNames = null;

    // The sequence must have at least one entry. Its first entry's type is overwritten so the
    // query always targets "ENOVIA_AFLAction".
    XNode[] myXNodeSeq = createXNodeSeqforsubobjects(topNode);
    myXNodeSeq[0].Type = "ENOVIA_AFLAction";

    Utilities.DumpXnodeSeq(myXNodeSeq, " XNodeSeq for sending to the model getQueryList");

    CommonSupport.showWaitingCursor();
    try {
      WIModelTrace.println(
        "\n##### WIModel.getQueryList():  server call managerRef.GetQueryList");
      long time1 = System.currentTimeMillis();

      // create a new AppCommand for the given command name
      final ENOVIAppCommand fddCommand = (ENOVIAppCommand)ENOVAppCommandFactory.createCommand("ECW_GetQueryList");

      // now set all its input parameters and set any neccessary attributes
      int errorLevel = 3;
      fddCommand.setXNodeSeqParameter("Param0", myXNodeSeq);
      // finally execute the command
      boolean status = fddCommand.execute();
      // get messages from command
      ENOVIMessage[] messages = new ENOVIMessage[0];
      messages = fddCommand.getMessages();
      if (status != true) { System.out.println("ECW_GetQueryList: error at server"); }
      // get the result
      else {
           try {
		   	   errorLevel = ( (ENOVIBaseCommand) fddCommand ).getIntResult("result");
		         // When execute fails, myXNodeSeq still holds the request sequence. It is used
		         // below only if checkForError accepts level 3.
		         myXNodeSeq = fddCommand.getXNodeSeqResult("Param0");
      	   } catch (ENOVNoSuchDefinitionException e) { System.out.println(e.getMessage()); e.printStackTrace(); }
      }

      WIModelTrace.println("SERVER CALL COMPLETED IN " + (System.currentTimeMillis() - time1) +
                    ": The error level is " + errorLevel);

      if (checkForError(errorLevel, messages)) {

        XNode[] myRefXNodeSeq = myXNodeSeq;

        WIModelTrace.println("WIModel.getQueryList():  firing WITreeReloaded", 4);

        int size = myRefXNodeSeq.length;
        System.out.println("Number of Actions found :" + size);
        // The nodes are appended to the caller's Vector without clearing it first, so repeated
        // calls accumulate entries.
        for (int i = 0; i < size; i++) {
             XNode t = myRefXNodeSeq[i];
             WIModelTrace.println("MAP::::topNode environment is => " + t.Environment);
             orderedNames.addElement(t);
        }


        // The reload event carries the same array that was appended to orderedNames, with an empty
        // argument list.
        WITreeReloadEvent wtre = new WITreeReloadEvent(this, myRefXNodeSeq);
        wtre.setArgs(new String[0]);
        fireWITreeReloaded(wtre);
        return;
      }
      else {
        WIModelTrace.println("+++++WIModel:  An Error was encountered in getQueryList(): processing has ended!+++++");
        // Only this path clears refreshOK. A CORBA exception returns without touching it.
        refreshOK = false;
      }
    }
    catch (Exception ex) {
      CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getQueryList()");
      return;
    }
    finally {
      CommonSupport.hideWaitingCursor();
    }
  }

  /**
   * Same as the two-argument getQueryList, but it first tags topNode[0] with "X_refresh_type". The
   * value is "Refresh" only when from equals "Refresh"; any other value, including null, gives
   * "RefreshandSave". The first node's type is not forced here.
   */
  public void getQueryList(WITreeNode topNode[], Vector orderedNames, String from) {
    WIModelTrace.println("++++++++++  WIModel:  getQueryListoutside  ++++++++++", 5);
    if ("Refresh".equals(from)) {
        // topNode must be non-empty. The attribute is added to the caller's node itself, so it
        // stays on that node after the call.
        topNode[0].addNewAttribute("X_refresh_type", "Refresh");

     }
     else
      topNode[0].addNewAttribute("X_refresh_type", "RefreshandSave");


    XNode[] myXNodeSeq = createXNodeSeqforsubobjects(topNode);

    Utilities.DumpXnodeSeq(myXNodeSeq, " XNodeSeq for sending to the model getQueryList");

    CommonSupport.showWaitingCursor();
    try {
      WIModelTrace.println(
        "\n##### WIModel.getQueryList():  server call managerRef.GetQueryList");
      long time1 = System.currentTimeMillis();

      // create a new AppCommand for the given command name
      final ENOVIAppCommand fddCommand = (ENOVIAppCommand)ENOVAppCommandFactory.createCommand("ECW_GetQueryList");

      // now set all its input parameters and set any neccessary attributes
      int errorLevel = 3;
      fddCommand.setXNodeSeqParameter("Param0", myXNodeSeq);
      // finally execute the command
      boolean status = fddCommand.execute();
      // get messages from command
      ENOVIMessage[] messages = new ENOVIMessage[0];
      messages = fddCommand.getMessages();
      if (status != true) { System.out.println("ECW_GetQueryList: error at server"); }
      // get the result
      else {
           try {
		   	   errorLevel = ( (ENOVIBaseCommand) fddCommand ).getIntResult("result");
		         myXNodeSeq = fddCommand.getXNodeSeqResult("Param0");
      	   } catch (ENOVNoSuchDefinitionException e) { System.out.println(e.getMessage()); e.printStackTrace(); }
      }

      WIModelTrace.println("SERVER CALL COMPLETED IN " + (System.currentTimeMillis() - time1) +
                    ": The error level is " + errorLevel);

      if (checkForError(errorLevel, messages)) {

        XNode[] myRefXNodeSeq = myXNodeSeq;

        WIModelTrace.println("WIModel.getQueryList():  firing WITreeReloaded", 4);

        int size = myRefXNodeSeq.length;
        System.out.println("Number of Actions found :" + size);
        for (int i = 0; i < size; i++) {
             XNode t = myRefXNodeSeq[i];
             WIModelTrace.println("MAP::::topNode environment is => " + t.Environment);
             orderedNames.addElement(t);
        }


        WITreeReloadEvent wtre = new WITreeReloadEvent(this, myRefXNodeSeq);
        wtre.setArgs(new String[0]);
        fireWITreeReloaded(wtre);
        return;
      }
      else {
        WIModelTrace.println("+++++WIModel:  An Error was encountered in getQueryList(): processing has ended!+++++");
        refreshOK = false;
      }
    }
    catch (Exception ex) {
      CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getQueryList()");
      return;
    }
    finally {
      CommonSupport.hideWaitingCursor();
    }
  }

  /** Save a Workitem. */
  public void saveWISplit(Vector nodes, boolean checkin) {
    // nodes.elementAt(0) is the Action Item itself. The later elements are its sub-objects, and
    // only those that pass isaKindofAff are split along with it.
    WIModelTrace.println("++++++++++  WIModel:  saveWISplit  ++++++++++", 5);
    WIModelTrace.println("Size of the node "+ nodes.size());
    Vector p = new Vector();
    String decisionResponse[] = new String[0];
    boolean errorHappened = false;


    WIModelTrace.println("<<<<<<<<<List of objectsgoing to be saved>>>>>>>>>>>>>>>");
    if (WIModelTrace.getActive() == true)
    {
      for (int i=0; i<nodes.size();i++)
          ((WITreeNode)nodes.elementAt(i)).dump();
    }
    WIModelTrace.println("<<<<<<<<<End of List of objectsgoing to be saved>>>>>>>>>");


    WITreeNode[] typeToCreate = null;
    WITreeNode p1 = new WITreeNode("ENOVIA_AFLAction");
    XNode[] myXNodeSeq = null;
    // This runs before the checkin branch, so an empty nodes Vector throws here in both modes.
    myXNodeSeq = createXNodeSeq((WITreeNode)nodes.elementAt(0));
    // With checkin the item is created on the server and p1 is built from the returned node.
    // Without it, p1 is built locally from the request node and no event is fired.
    if (checkin == true)  {
       try
       {
          WIModelTrace.println(
             "\n##### WIModel.saveWISplit:  server call managerRef.Create");

          // create a new AppCommand for the given command name
          final ENOVIAppCommand fddCommand = (ENOVIAppCommand)ENOVAppCommandFactory.createCommand("ECW_Create");
          // now set all its input parameters and set any neccessary attributes
          int errorLevel = 3;
          fddCommand.setXNodeSeqParameter("Param0", myXNodeSeq);
          // finally execute the command
          boolean status = fddCommand.execute();
          // get messages from command
          ENOVIMessage[] messages = new ENOVIMessage[0];
          messages = fddCommand.getMessages();
          if (status != true) { System.out.println("ECW_Create: error at server"); }
          // get the result
          else {
           try {
		   	   errorLevel = ( (ENOVIBaseCommand) fddCommand ).getIntResult("result");
		         myXNodeSeq = fddCommand.getXNodeSeqResult("Param0");
      	    } catch (ENOVNoSuchDefinitionException e) { System.out.println(e.getMessage()); e.printStackTrace(); }
          }


          WIModelTrace.println("WIModel.saveWISplit: SERVER CALL COMPLETE: The error level is " + errorLevel);
          if (checkForError(errorLevel, messages))
          {
             XNode[] myXNodeSeqRef = myXNodeSeq;

             // The first returned XNode is cloned before its first inner node is handed to p1.
             XNode myXNode = (XNode)myXNodeSeqRef[0].clone();
             ((VpmCorbaNode)p1).setNode(myXNode.Nodes[0]);

             WIModelTrace.println("MAP::::myXNode environment is => " + myXNode.Environment);

//changes for action item to have environment attribute

				 if (p1.getAttr("Environment") == null)
                   p1.addNewAttribute("Environment", myXNode.Environment);

             WIModelTrace.println("WIModel:  p.dump start", 5);
             p1.dump();
             WIModelTrace.println("WIModel:  p.dump end", 5);

             // Create the event...
             WIAddedEvent ev = new WIAddedEvent(this, myXNodeSeqRef);
             fireWIAdded(ev);
	          fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsSaved")));
          }
          else {
             // A failed create resets the copy flag and sets errorHappened, which skips the
             // sub-object split below.
             fireCopyFlagReset(true);
             fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsCreateFailed")));
             WIModelTrace.println("WIModel:  An Error was encountered in saveWIVer()/copy: processing has ended!");
             errorHappened = true;
          }
       }
       catch (Exception ex) {
          // An exception leaves errorHappened false, so the sub-object split below still runs with
          // a p1 that may never have been given a node.
          CommonSupport.sendNonAckMessage(1,
                                  "CORBA Exception in WIModel.saveWIVer()");
       }
       finally {
          isDirty = true;
          CommonSupport.hideWaitingCursor();
       }
    }
    else {

          XNode myXNode = (XNode)myXNodeSeq[0].clone();
          ((VpmCorbaNode)p1).setNode(myXNode.Nodes[0]);

          WIModelTrace.println("MAP::::myXNode environment is => " + myXNode.Environment);

			 if (p1.getAttr("Environment") == null)
                   p1.addNewAttribute("Environment", myXNode.Environment);
			 WIModelTrace.println("WIModel:  p.dump start", 5);
          p1.dump();
          WIModelTrace.println("WIModel:  p.dump end", 5);

    }


    // Sub Objects
    if (!errorHappened) {
       WIModelTrace.println("<<<<<<<<Processing subobjects>>>>>>>>>>>");
       WITreeNodeArray nodesToPut = new WITreeNodeArray(0);
       // The loop starts at 1 to skip the Action Item at index 0.
       for (int i=1; i<nodes.size(); i++) {
          if (Utilities.isaKindofAff((WITreeNode)nodes.elementAt(i))) {
             nodesToPut.add((WITreeNode)nodes.elementAt(i));
          }
       }
       // splitAffObj is called only when at least one sub-object qualifies, and it receives the
       // checkin flag unchanged.
       if (nodesToPut.getLength() > 0) {
          WIModelTrace.println("Calling saveAffObj with Split!", 5);
          splitAffObj(p1, nodesToPut.getArray(), checkin);
       }
       WIModelTrace.println("<<<<<<<Finished making the subobjects>>>>>>>>");
    }
  }


}
