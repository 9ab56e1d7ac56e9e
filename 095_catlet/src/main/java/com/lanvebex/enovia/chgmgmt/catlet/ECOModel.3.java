package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOStatusEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOSubobjectAddedEvent;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;

import org.omg.CORBA.SystemException;

public class ECOModel extends VpmModel implements ResultsGenerator {
    private Trace ECOModelTrace = Trace.getInstance("ECOModel");
    private boolean isDirty = false;
    private boolean isOK = true;

    /**
     * Sends one XNode per ECO object, each pairing affObj with that object, using the Copy command
     * when isReplacing is true and the Add command otherwise. isOK records the outcome, and
     * isDirty is set on every exit path, including errors.
     */
    protected void saveEffectivity(ECOTreeNode affObj, ECOTreeNode[] ecoObjects, boolean isReplacing) {
        ECOModelTrace.println("++++++++++  ECOModel:  saveEffectivity()  ++++++++++", 5);
        // Starts as 3 and stays there unless the server returns an integer "result". A failed
        // execute or a missing result therefore reaches checkForError with 3.
        int errorLevel = 3;
        XNode[] configuredViewSeq = new XNode[ecoObjects.length];
        XNode addedSubObject = null;
        ECOTreeNode[] nodes = null;
        boolean result = false;
        try {
            CommonSupport.showWaitingCursor();
            for (int i = 0; i < ecoObjects.length; i++) {
                nodes = new ECOTreeNode[2];
                nodes[0] = affObj;
                nodes[1] = ecoObjects[i];
                addedSubObject = createXNodeforsubobjects(nodes);
                configuredViewSeq[i] = addedSubObject;
            }

            if ( ECOModelTrace.getActive() ) {
              ECOModelTrace.println("\nECOModel.saveEffectivity():  THE NODES GOING TO THE SERVER ARE:");
              dumpXNodeSeq(configuredViewSeq);
            }

            ENOVIAppCommand aCmd = null;
            ENOVIMessage[] msgs = new ENOVIMessage[0];
            if (isReplacing == true) {
                ECOModelTrace.println("\n##### ECOModel:  saveEffectivity():  server call cfgViewRef.Copy");
                aCmd = ENOVAppCommandFactory.createCommand("ECW_CWConfiguredViewsCopy");
                aCmd.setXNodeSeqParameter("Param0", configuredViewSeq);
                result = aCmd.execute();
                msgs = aCmd.getMessages();
                if (result == false) {
                    ECOModelTrace.println("ECW_CWConfiguredViewsCopy: error at server");
                } else {
                    try { errorLevel = ((ENOVIBaseCommand) aCmd).getIntResult("result"); } catch (ENOVNoSuchDefinitionException e) { ECOModelTrace.println(e.getMessage()); e.printStackTrace(); }
                }
            } else {
                ECOModelTrace.println("\n##### ECOModel:  saveEffectivity():  server call cfgViewRef.Add");
                aCmd = ENOVAppCommandFactory.createCommand("ECW_CWConfiguredViewsAdd");
                aCmd.setXNodeSeqParameter("Param0", configuredViewSeq);
                result = aCmd.execute();
                msgs = aCmd.getMessages();
                if (result == false) {
                    ECOModelTrace.println("ECW_CWConfiguredViewsAdd: error at server");
                } else {
                    try { errorLevel = ((ENOVIBaseCommand) aCmd).getIntResult("result"); } catch (ENOVNoSuchDefinitionException e) { ECOModelTrace.println(e.getMessage()); e.printStackTrace(); }
                }
            }

            ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);

            // Results are read only when checkForError accepts the level and messages. A rejected
            // level ends processing with isOK false.
            if (checkForError(errorLevel, msgs)) {
                fireResultStatus(true);
                XNode[] results = aCmd.getXNodeSeqResult("Param0");

                if ( ECOModelTrace.getActive() ) {
                  ECOModelTrace.println("\nECOModel.saveEffectivity():  THE NODES RETURNED FROM THE SERVER ARE:");
                  dumpXNodeSeq(results);
                }
              
                ECOModelTrace.println(" ECOModel.saveEffectivity():  Firing ECOSubobjectAddedEvent with addAffObj", 4);
              
                ECOTreeNode[] nNodes = new ECOTreeNode[results.length];
                for (int i = 0; i < results.length; i++) {
                    // Nodes[1] of each returned pair is the ECO object as updated by the server;
                    // Nodes[0] is the affected object.
                    nNodes[i] = new ECOTreeNode(results[i].Nodes[1]);
                }

                boolean isAction = false;
                if (((EnovigatorNode) affObj).getType().equals("ENOVIA_AFLAction")) {
                    isAction = true;
                }
                
                // Listeners are told about added effectivity only for a plain add on a non-action
                // object. Replacing and ENOVIA_AFLAction objects fire the result status only.
                if ((isReplacing == false) && (isAction == false)) {
                    ECOModelTrace.println(" ECOModel.saveEffectivity():  Firing ECOSubobjectAddedEvent with addEffectivity", 4);
                    fireECOSubobjectAdded(new ECOSubobjectAddedEvent(this, affObj, nNodes, EnoviaLanguage.ChangeManagementRB.getString("addEffectivity")));
                  
                    fireECOStatus(new ECOStatusEvent(this, EnoviaLanguage.ChangeManagementRB.getString("WorkItemsSavedEffectivity")));
                }
                this.isOK = true;
            } else {
                fireResultStatus(false);
                ECOModelTrace.println("ECOModel:  An Error was encountered in saveEffectivity(): processing has ended!");
                this.isOK = false;
                return;
            }
        } catch (SystemException e) {
            error("CORBA System Exception in ECOModel.saveEffectivity()");
        } finally {
            this.isDirty = true;
            CommonSupport.hideWaitingCursor();
        }
    }

  public void storeEffectivity(ECOTreeNode affObj, ECOTreeNode[] ecoObjects) {
    storeEffectivity(affObj, ecoObjects, false);
  }

  /**
   * Like saveEffectivity, but always uses the Add command with a "StoreOnly" marker, and never
   * fires a result status or sets isOK. isReplacing only suppresses the added event.
   */
  protected void storeEffectivity(ECOTreeNode affObj, ECOTreeNode[] ecoObjects, boolean isReplacing) {
    ECOModelTrace.println("++++++++++  ECOModel:  storeEffectivity()  ++++++++++", 5);
    int errorLevel = 3;
    XNode[] configuredViewSeq = new XNode[ecoObjects.length];
    XNode addedSubObject = null;
    ECOTreeNode[] nodes = null;
    boolean result = false;
    try {
      // The "StoreOnly" marker travels with the affected object inside every XNode built below,
      // which is why it is set before createXNodeforsubobjects and removed only after execute.
      affObj.addNewAttribute("X_storeEffectivity","StoreOnly");
      CommonSupport.showWaitingCursor();
      for (int i = 0; i < ecoObjects.length; i++) {
        nodes = new ECOTreeNode[2];
        nodes[0] = affObj;
        nodes[1] = ecoObjects[i];
        addedSubObject = createXNodeforsubobjects(nodes);
        configuredViewSeq[i] = addedSubObject;
      }

      if ( ECOModelTrace.getActive() ) {
        ECOModelTrace.println("\nECOModel.saveEffectivity():  THE NODES GOING TO THE SERVER ARE:");
        dumpXNodeSeq(configuredViewSeq);
      }

      ENOVIAppCommand aCmd = null;
      ENOVIMessage[] msgs = new ENOVIMessage[0];

      ECOModelTrace.println("\n##### ECOModel:  storeEffectivity():  server call cfgViewRef.Add");
      aCmd = ENOVAppCommandFactory.createCommand("ECW_CWConfiguredViewsAdd");
      aCmd.setXNodeSeqParameter("Param0", configuredViewSeq);
      result = aCmd.execute();
      msgs = aCmd.getMessages();
      if (result == false) {
        ECOModelTrace.println("ECW_CWConfiguredViewsAdd: error at server");
      } else {
        try { errorLevel = ((ENOVIBaseCommand) aCmd).getIntResult("result"); } catch (ENOVNoSuchDefinitionException e) { ECOModelTrace.println(e.getMessage()); e.printStackTrace(); }
      }

      // Removal is skipped if a CORBA exception escapes the server call, leaving the marker on
      // affObj for later calls.
      affObj.deleteAttribute("X_storeEffectivity");
      
      ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);

      if (checkForError(errorLevel, msgs)) {
        XNode[] results = aCmd.getXNodeSeqResult("Param0");

        if ( ECOModelTrace.getActive() ) {
          ECOModelTrace.println("\nECOModel.saveEffectivity():  THE NODES RETURNED FROM THE SERVER ARE:");
          dumpXNodeSeq(results);
        }
        
        ECOModelTrace.println(" ECOModel.saveEffectivity():  Firing ECOSubobjectAddedEvent with addAffObj", 4);
        
        ECOTreeNode[] nNodes = new ECOTreeNode[results.length];
        // The loop is bounded by the request length while nNodes is sized by the reply; these must
        // match or the copy overruns or leaves null entries.
        for (int i = 0; i < configuredViewSeq.length; i++) {
          nNodes[i] = new ECOTreeNode(results[i].Nodes[1]);
        }
        boolean isAction = false;
        if (((EnovigatorNode) affObj).getType().equals("ENOVIA_AFLAction")) {
          isAction = true;
        }
        if ((isReplacing == false) && (isAction == false)) {
          ECOModelTrace.println(" ECOModel.saveEffectivity():  Firing ECOSubobjectAddedEvent with addEffectivity", 4);
          fireECOSubobjectAdded(new ECOSubobjectAddedEvent(this, affObj, nNodes, EnoviaLanguage.ChangeManagementRB.getString("addEffectivity")));
        }
      } else {
        ECOModelTrace.println("ECOModel:  An Error was encountered in storeEffectivity(): processing has ended!");
        return;
      }
    } catch (SystemException e) {
      error("CORBA System Exception in ECOModel.saveEffectivity()");
    } finally {
      this.isDirty = true;
      CommonSupport.hideWaitingCursor();
    }
  }

  public void removeEffectivity(ECOTreeNode affObj, ECOTreeNode[] ecoObjects) {
    removeEffectivity(affObj, ecoObjects, false);
  }
  
  /**
   * Issues the Remove command for each affObj/ECO pair and fires a status event on success.
   * isReplacing is accepted but not read.
   */
  protected void removeEffectivity(ECOTreeNode affObj, ECOTreeNode[] ecoObjects, boolean isReplacing) {
    ECOModelTrace.println("++++++++++  ECOModel:  removeEffectivity()  ++++++++++", 5);
    int errorLevel = 3;
    XNode[] configuredViewSeq = new XNode[ecoObjects.length];
    XNode addedSubObject = null;
    ECOTreeNode[] nodes = null;
    boolean result = false;
    try {
      // Same marker mechanism as storeEffectivity, but the command sent here is the Remove
      // command.
      affObj.addNewAttribute("X_storeEffectivity","RemoveOnly");
      CommonSupport.showWaitingCursor();
      for (int i = 0; i < ecoObjects.length; i++) {
        nodes = new ECOTreeNode[2];
        nodes[0] = affObj;
        nodes[1] = ecoObjects[i];
        addedSubObject = createXNodeforsubobjects(nodes);
        configuredViewSeq[i] = addedSubObject;
      }

      if ( ECOModelTrace.getActive() ) {
        ECOModelTrace.println("\nECOModel.saveEffectivity():  THE NODES GOING TO THE SERVER ARE:");
        dumpXNodeSeq(configuredViewSeq);
      }

      ENOVIAppCommand aCmd = null;
      ENOVIMessage[] msgs = new ENOVIMessage[0];

      ECOModelTrace.println("\n##### ECOModel:  removeEffectivity():  server call effectRef.Remove");
      aCmd = ENOVAppCommandFactory.createCommand("ECW_CWConfiguredViewsRemove");
      aCmd.setXNodeSeqParameter("Param0", configuredViewSeq);
      result = aCmd.execute();
      msgs = aCmd.getMessages();
      if (result == false) {
        ECOModelTrace.println("ECW_CWConfiguredViewsAdd: error at server");
      } else {
        try { errorLevel = ((ENOVIBaseCommand) aCmd).getIntResult("result"); } catch (ENOVNoSuchDefinitionException e) { ECOModelTrace.println(e.getMessage()); e.printStackTrace(); }
      }

      affObj.deleteAttribute("X_storeEffectivity");
      
      ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);

      if (checkForError(errorLevel, msgs)) {
        ECOModelTrace.println(" ECOModel.removeEffectivity():  server call successful", 4);
        ECOModelTrace.println(" ECOModel.removeEffectivity():  Firing ECOStatusEvent with WorkItemsRemovedEffectivity", 4);
        fireECOStatus(new ECOStatusEvent(this, EnoviaLanguage.ChangeManagementRB.getString("WorkItemsRemovedEffectivity")));
      } else {
        ECOModelTrace.println("ECOModel:  An Error was encountered in saveEffectivity(): processing has ended!");
        return;
      }
    } catch (SystemException e) {
      error("CORBA System Exception in ECOModel.saveEffectivity()");
    } finally {
      this.isDirty = true;
      CommonSupport.hideWaitingCursor();
    }
  }

  public void removeStoredEff(ECOTreeNode affObj, ECOTreeNode[] ecoObjects) {
    removeStoredEffectivity(affObj, ecoObjects, false);
  }
  
  /**
   * Sends the pairs with a "RemoveOnly" marker and fires no events. isReplacing is accepted but
   * not read.
   */
  protected void removeStoredEffectivity(ECOTreeNode affObj, ECOTreeNode[] ecoObjects, boolean isReplacing) {
    ECOModelTrace.println("++++++++++  ECOModel:  removeStoredEffectivity()  ++++++++++", 5);
    int errorLevel = 3;
    XNode[] configuredViewSeq = new XNode[ecoObjects.length];
    XNode addedSubObject = null;
    ECOTreeNode[] nodes = null;
    boolean result = false;
    try {
      // The "RemoveOnly" marker is attached, yet the command sent below is
      // ECW_CWConfiguredViewsAdd; the marker value and the command together decide what the server
      // does.
      affObj.addNewAttribute("X_storeEffectivity","RemoveOnly");
      CommonSupport.showWaitingCursor();
      for (int i = 0; i < ecoObjects.length; i++) {
        nodes = new ECOTreeNode[2];
        nodes[0] = affObj;
        nodes[1] = ecoObjects[i];
        addedSubObject = createXNodeforsubobjects(nodes);
        configuredViewSeq[i] = addedSubObject;
      }

      if ( ECOModelTrace.getActive() ) {
        ECOModelTrace.println("\nECOModel.removeEffectivity():  THE NODES GOING TO THE SERVER ARE:");
        dumpXNodeSeq(configuredViewSeq);
      }

      ENOVIAppCommand aCmd = null;
      ENOVIMessage[] msgs = new ENOVIMessage[0];

      ECOModelTrace.println("\n##### ECOModel:  removeEffectivity():  server call effectRef.Remove");
      aCmd = ENOVAppCommandFactory.createCommand("ECW_CWConfiguredViewsAdd");
      aCmd.setXNodeSeqParameter("Param0", configuredViewSeq);
      result = aCmd.execute();
      msgs = aCmd.getMessages();
      if (result == false) {
        ECOModelTrace.println("ECW_CWConfiguredViewsRemove: error at server");
      } else {
        try { errorLevel = ((ENOVIBaseCommand) aCmd).getIntResult("result"); } catch (ENOVNoSuchDefinitionException e) { ECOModelTrace.println(e.getMessage()); e.printStackTrace(); }
      }

      affObj.deleteAttribute("X_storeEffectivity");
      
      ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);

      if (checkForError(errorLevel, msgs)) {
        ECOModelTrace.println(" ECOModel.removeEffectivity():  server call successful", 4);
      } else {
        ECOModelTrace.println("ECOModel:  An Error was encountered in removeEffectivity(): processing has ended!");
        return;
      }
    } catch (SystemException e) {
      error("CORBA System Exception in ECOModel.removeEffectivity()");
    } finally {
      this.isDirty = true;
      CommonSupport.hideWaitingCursor();
    }
  }

  /**
   * Asks the server, in one call, whether effectivity is on for each ECO object under each
   * affected object. The answers are written into results[i][j], where i is the affected object
   * and j is its ECO object.
   */
  public void isEffectivityOnAction ( ECOTreeNode[] affObj, ECOTreeNode[][] ecoObjects, boolean[][] results) {
    ECOModelTrace.println("++++++++++  ECOModel:  storeEffectivity()  ++++++++++", 5);
    int errorLevel = 3;
    XNode[] configuredViewSeq = new XNode[affObj.length];
    // Each row of results2 is sized by the first affected object's list, so every
    // ecoObjects[Index] must have the same length as ecoObjects[0]; a longer row overflows
    // results2 and a shorter one leaves trailing null entries that map to false.
    String[][] results2 = new String[affObj.length][ecoObjects[0].length];

    try {
      for (int Index = 0; Index < affObj.length; Index++) {        
        XNode xn = null;
        ECOTreeNode[] nodeSeq = null;
        
        // The marker attribute is set on every affected object before the node sequences are
        // built, and is only removed in the loop after the server call; an exception before that
        // loop leaves the attribute on the objects.
        affObj[Index].addNewAttribute("X_storeEffectivity","isOn");

        // Element 0 is the affected object and elements 1..n are its ECO objects, all sent in one
        // XNode so the server can answer for each pair.
        nodeSeq = new ECOTreeNode[ecoObjects[Index].length + 1];
        nodeSeq[0] = affObj[Index];
        
        for ( int i = 0; i < ecoObjects[Index].length; i++) {
          nodeSeq[i + 1] = ecoObjects[Index][i];
        }
        
        Node[] nodes = new Node[nodeSeq.length];
        for (int i = 0; i < nodes.length; i++) {
          nodes[i] = ((EnovigatorNode) nodeSeq[i]).getNode();
        }
        xn = new XNode("", "", nodes);
        configuredViewSeq[Index] = xn;
      }

      if ( ECOModelTrace.getActive() ) {
        ECOModelTrace.println("\nECOModel.isEffectivityOnAction():  THE NODES GOING TO THE SERVER ARE:");
        dumpXNodeSeq(configuredViewSeq);
      }

      ENOVIAppCommand aCmd = null;
      ENOVIMessage[] msgs = new ENOVIMessage[0];
      
      boolean result = false;
      
      ECOModelTrace.println("\n##### ECOModel:  isEffectivityOnAction():  server call cfgViewRef.Add");
      aCmd = ENOVAppCommandFactory.createCommand("ECW_CWConfiguredViewsAdd");
      aCmd.setXNodeSeqParameter("Param0", configuredViewSeq);
      result = aCmd.execute();
      msgs = aCmd.getMessages();
      if (result == false) {
        ECOModelTrace.println("ECW_CWConfiguredViewsAdd: error at server");
      } else {
        try { errorLevel = ((ENOVIBaseCommand) aCmd).getIntResult("result"); } catch (ENOVNoSuchDefinitionException e) { ECOModelTrace.println(e.getMessage()); e.printStackTrace(); }
      }

      // The result sequence is read before checkForError, so on a failed call this loop depends on
      // whatever the command returns for Param0 and assumes it has one entry per affected object,
      // in the same order.
      XNode[] results1 = aCmd.getXNodeSeqResult("Param0");
      
      for (int Index = 0; Index < affObj.length; Index++) {        
        affObj[Index].deleteAttribute("X_storeEffectivity");

        // Index 0 of each returned XNode is the affected object, so attribute results start at 1
        // and are stored at i - 1 to line up with ecoObjects[Index].
        for (int i = 1; i < results1[Index].Nodes.length; i++) {
          for (int j = 0; j < results1[Index].Nodes[i].AttributeList.length; j++) {
            if (results1[Index].Nodes[i].AttributeList[j].Name.equals("isEffOn")) {
              results2[Index][i - 1] = VpmUtilities.convertAnyToString(results1[Index].Nodes[i].AttributeList[j].Value);
              ECOModelTrace.println("KIM - isEffOnAction index " + i + " = " + results2[Index][i - 1]);
            }
          }
        }
      }

      ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);

      if (checkForError(errorLevel, msgs)) {
        XNode[] nodeSeq = configuredViewSeq;
        if ( ECOModelTrace.getActive() ) {
          ECOModelTrace.println("\nECOModel.saveEffectivity():  THE NODES RETURNED FROM THE SERVER ARE:");
          dumpXNodeSeq(nodeSeq);
        }
        
      } else {
        ECOModelTrace.println("ECOModel:  An Error was encountered in isEffectivityOnAction(): processing has ended!");
      }
    } catch (SystemException e) {
      error("CORBA System Exception in ECOModel.saveEffectivity()");
    } finally {
      this.isDirty = true;
      CommonSupport.hideWaitingCursor();
    }
    // This mapping runs after the finally block, so it also runs after a server error or a CORBA
    // exception; any entry the server did not fill stays null and becomes false, and results must
    // be at least as large as results2 in both dimensions.
    for (int i = 0; i < results2.length; i++) {
      ECOModelTrace.println("KIM - isEffOnAction length for index " + i + " is " + results2[i].length);
      for (int j = 0; j < results2[i].length; j++) {
        if (results2[i][j] != null ) {
          // Only the exact string "TRUE" counts as on; any other value, including lower case, is
          // treated as false.
          if ( results2[i][j].equals("TRUE")) {
            results[i][j] = true;
            ECOModelTrace.println("KIM - TRUE isEffOnAction (Model) " + j + " = " + results2[i][j]);
          }
          else {
            results[i][j] = false;
            ECOModelTrace.println("KIM - FALSE isEffOnAction (Model) " + j + " = " + results2[i][j]);
          }
        }
        else {
          results[i][j] = false;
          ECOModelTrace.println("KIM - FALSE isEffOnAction (Model) " + j + " = " + results2[i][j]);
        }
      }
    }
  }
}
