package com.lanvebex.enovia.lifecycle.catlet.submodel;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleComponentEvent;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleGateActionListener;
import com.lanvebex.enovia.lifecycle.graph.LifecycleCommand;
import com.lanvebex.enovia.lifecycle.graph.LifecycleCondition;
import com.lanvebex.enovia.lifecycle.graph.LifecycleGate;
import com.lanvebex.enovia.lifecycle.graph.LifecycleGraph;
import com.lanvebex.enovia.lifecycle.graph.LifecycleOperation;
import com.lanvebex.enovia.lifecycle.graph.LifecyclePredicat;
import com.lanvebex.enovia.lifecycle.table.CommandTableModel;
import com.lanvebex.enovia.lifecycle.table.PredicateTableModel;
import com.lanvebex.enovia.util.ListComboBoxModel;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.event.EventListenerList;

/* Implements a submodel for a gate
*
*/

public class LifecycleGateSubModel implements vpmApplicationSubModel {

  private LifecycleGate gate_ = null;
  private LifecycleCommand command_ = null;
  private boolean modified_ = false;
  private boolean isValid_ = false;

  private PredicateTableModel gatePredTableModel_ = null;
  private PredicateTableModel commandPredTableModel_ = null;
  private PredicateTableModel newCommandPredTableModel_ = null;
  private CommandTableModel commandTableModel_ = null;
  /**
   * Transient, so after deserialization this field is null and listener calls would fail.
   */
  private transient EventListenerList listenerList = new EventListenerList();
  transient private PropertyChangeSupport propSupport = null;

  private int graphModificationType_;

  // List Models
  private ListComboBoxModel ConditionListModel = new ListComboBoxModel();
  private ListComboBoxModel OperationListModel = new ListComboBoxModel();
  private ListComboBoxModel CommandListModel = new ListComboBoxModel();
  private ListComboBoxModel CommandConditionListModel = new ListComboBoxModel();
  private ListComboBoxModel ConditionLateTypeListModel = new ListComboBoxModel();
  private ListComboBoxModel CommandConditionLateTypeListModel = new ListComboBoxModel();
  private ListComboBoxModel CommandLateTypeListModel = new ListComboBoxModel();

  private Trace GateSubmodelTrace = Trace.getInstance("LifecycleModel");

  public LifecycleGateSubModel(){
    propSupport = new PropertyChangeSupport(this);
  }

  public void setGraphModificationType(int graphModificationType){
    graphModificationType_ = graphModificationType;
  }

  public String getTitle(){
    if (gate_ == null) {
      return null;
    } else {
      return gate_.getTerminal();
    }
  }

  public boolean getIsValid(){
    return isValid_;
  }

  public boolean hasGate(){
    boolean result = false;

    if(gate_ != null) {
      result = true;
    }
    return result;
  }


  /**
   * hasCondition.
   *
   * return boolean, true if a condition object exists.
   */
  public boolean hasCondition(){
    boolean result = false;

    if(gate_ != null) {
      LifecycleCondition condition = (LifecycleCondition)gate_.getCondition();
      if(condition != null) {
        result = true;
      }
    } return result;
  }


  /**
   * hasOperation. true if an operation object exists
   *
   * return true, if operation object exist
   */
  public boolean hasOperation(){
    boolean result = false;

    if(gate_ != null) {
      LifecycleOperation operation = (LifecycleOperation)gate_.getOperation();
      if(operation != null) {
        result = true;
      }
    } return result;
  }

  public boolean hasCommandCondition(){
    boolean result = false;

    if(command_ != null) {
      LifecycleCondition condition = (LifecycleCondition)command_.getCondition();
      if(condition != null) {
        result = true;
      }
    } return result;
  }

  /**
   *
   * Graph related methods: getGraphName.
   * returns the name of the graph in which this gate lies,
   * returns null if no gate
  */
  public String getGraphName(){
     String result = null;
     if(gate_ != null) {
        LifecycleGraph graph = (LifecycleGraph) gate_.getGraph();
        if(graph != null){
           result = graph.getName();
        }
     }
     return result;
  }

  /**
   *
   * Gate related methods: getGateName.
   * returns the name of a gate,
   * returns null if no gate or no name
   */
  public String getGateName(){

     String result = null;
     if(gate_ != null) {
        result = gate_.getTerminal();
     }
    return result;
  }


  /**
   * Sets the gate name.
   *
   * @param name a String - name to set.
   */
  public void setGateName(String name){

    GateSubmodelTrace.println("[GateSubmodel] In setGateName");
    if(gate_ != null) {
      gate_.setTerminal(name);
      GateSubmodelTrace.println("[GateSubmodel] setting GateName to " + name);
      // Event code 1 reports a gate rename. It is fired before the "gateModified" property change.
      fireLifecycleGateActionPerformed(new LifecycleComponentEvent(this, gate_, 1, -1));
      firePropertyChange("gateModified", null, gate_);
    }
  }

  /**
   * getNextTrans
   * @return String containing name of next Transition
   * returns null if no gate exists
   */
  public String getNextTrans(){
    String result = null;
    if(gate_ != null) {
      result = gate_.getNextTerminal();
    }
    return result;
  }

  /**
   * Sets the next terminal name.
   *
   * @param nextTrans a String - next terminal to set.
   */
  public void setNextTrans(String nextTrans){
    GateSubmodelTrace.println("[GateSubmodel] In setNextTrans");
    if(gate_ != null) {
      gate_.setNextTerminal(nextTrans);
      GateSubmodelTrace.println("[GateSubmodel] setting NextTrans to " + nextTrans);
    }
  }

  /**
   * getScanMode
   * @return int containing scan mode
   * returns 0 if no gate exists
   */
  public int getScanMode(){
    int scanMode = 0;
    if(gate_ != null) {
      scanMode = gate_.getScanMode();
    }
    return scanMode;
  }

  /**
   * Sets scan mode.
   *
   * @param scanMode int scan mode.
   */
  public void setScanMode(int scanMode){
    GateSubmodelTrace.println("[GateSubmodel] In setScanMode");

    if(gate_ != null) {
      gate_.setScanMode(scanMode);
      GateSubmodelTrace.println("[GateSubmodel] setting Scan Mode to " + scanMode);
    }
  }

  /**
   * createGate
   * creates a lifecycle gate
   */
  public void createGate(){
    if(gate_ == null){
      gate_ = new LifecycleGate();
      GateSubmodelTrace.println("[GateSubmodel] Created a new gate");
      // Event code 2 reports a new gate. The new gate is not attached to any graph here.
      fireLifecycleGateActionPerformed(new LifecycleComponentEvent(this, gate_, 2, -1));
    }
  }

  /**
   * deleteGate
   * deletes a lifecycle gate
   */
  public void deleteGate(){
    if(gate_ != null){
      GateSubmodelTrace.println("[GateSubmodel] Deleted a gate");
      fireLifecycleGateActionPerformed(new LifecycleComponentEvent(this, gate_, 3, -1));
      // The deletion event is fired before setGate(null, ...) so listeners still receive the gate
      // being removed. After this call the submodel holds no gate and isValid_ is true.
      setGate(null,true);
    }
  }

  /**
   * Sets the condition name.
   *
   * @param name a String - condition name to set.
   */
  public void setConditionName(String name){
    LifecycleCondition condition = null;
    if(gate_ != null) {
      if((condition = (LifecycleCondition) gate_.getCondition()) != null) {
        GateSubmodelTrace.println("[GateSubmodel] Condition Modification Type is:" + condition.getModificationType());
        condition.setName(name);
      }
      // Check if a name with the same name already exists
      if(ConditionListModel.containObject(name) == true)  {
         GateSubmodelTrace.println("[GateSubmodel] Condition with a name " + name + " already exists");
         fireLifecycleGateActionPerformed(new LifecycleComponentEvent(this, gate_, 11, -1));
      } else {
         GateSubmodelTrace.println("[GateSubmodel] Condition with a name " + name + " does not exists.");
         fireLifecycleGateActionPerformed(new LifecycleComponentEvent(this, gate_, 14, -1));
      }
    }
  }

  /**
   * setConditionLateType
   * @param lateType String containing lateType of gate
   *
   */
  public void setConditionLateType(String lateType){
    LifecycleCondition condition = null;
    if(gate_ != null) {
      if((condition = (LifecycleCondition) gate_.getCondition()) != null) {
        if(condition != null) {
          condition.setLateType(lateType);
        }
      }
    }
  }

  /**
   * setCondMessage
   * @param message String containing the message shown if the condition is not met
   *
   */
  public void setCondMessage(String message){
    LifecycleCondition condition = null;
    if(gate_ != null) {
      if((condition = (LifecycleCondition) gate_.getCondition()) != null) {
        if(condition != null) {
          condition.setMessage(message);
        }
      }
    }
  }

  /**
   * setOperMessage
   * @param message String containing the message shown if the operation fails.
   *
   */
  public void setOperMessage(String message){
    LifecycleOperation operation = null;
    if(gate_ != null) {
      if((operation = (LifecycleOperation) gate_.getOperation()) != null) {
        if(operation != null) {
          operation.setMessage(message);
        }
      }
    }
  }


  /**
   * setCommandMessage
   * @param message String containing the message shown if the command fails.
   *
   */
  public void setCommandMessage(String message){

    if(command_ != null) {
        command_.setMessage(message);
    }
  }


/**
 * Sets a new condition definition
 *
 */
 public void setConditionDefinition(LifecycleCondition condition){

    LifecycleCondition orgCondition = null;
    if(gate_ != null) {

      if((orgCondition = (LifecycleCondition) gate_.getCondition()) != null) {

        // Remove the existing condition from the graph.
         LifecycleGraph graph = (LifecycleGraph)gate_.getGraph();
         // Before the replacement is attached, the old condition is removed from the graph so the
         // graph does not keep both. This assumes the gate belongs to a graph whenever it has a
         // condition.
         graph.removeCondition(orgCondition);
      }
      // Put the new condition in the gate's graph
      condition.setGraph(gate_.getGraph());

      // The new condition is attached even when the gate had no condition before.
      // "conditionRetrieved" is fired after the gate has been updated.
      gate_.setCondition(condition,true);

      GateSubmodelTrace.println("[GateSubmodel] Set a condition from the server");
      firePropertyChange("conditionRetrieved", null, gate_);

    }
 }


  /**
   * createCondition
   * creates a lifecycle condition
   *
   */
  public void createCondition(){

    LifecycleCondition condition = null;
    if(gate_ != null) {

      if((condition = (LifecycleCondition) gate_.getCondition()) == null) {
        condition = new LifecycleCondition((LifecycleGraph) gate_.getGraph());
        gate_.setCondition(condition,true);
        GateSubmodelTrace.println("[GateSubmodel] Created a new condition");
      }
    }
  }

  /**
   * deleteCondition removes the condition from the gate
   *
   */
 public void deleteCondition(){

    LifecycleCondition condition = null;
    if(gate_ != null) {

      if((condition = (LifecycleCondition) gate_.getCondition()) != null) {
        // A component whose modification type is 1 is removed from the graph outright. Any other
        // component is only marked with type 4 and stays in the graph. In both cases the gate
        // stops referencing it through setCondition(null, true).
        if(condition.getModificationType() != 1) {
          condition.setModificationType(4);
        } else {
          ((LifecycleGraph)condition.getGraph()).removeCondition(condition);
        }

        gate_.setCondition(null,true);
        GateSubmodelTrace.println("[GateSubmodel] Deleted conditinion");
      }
    }
 }

  /**
   * Sets the operation name.
   *
   * @param name a String - operation name to set.
   */
  public void setOperationName(String name){

    LifecycleOperation operation = null;
    if(gate_ != null) {
      if((operation = (LifecycleOperation) gate_.getOperation()) != null) {
        GateSubmodelTrace.println("[GateSubmodel] Operation Modification Type is:" + operation.getModificationType());
        operation.setOperation(name);
      }
      // Check if a name with the same name already exists
      if(OperationListModel.containObject(name) == true)  {
         GateSubmodelTrace.println("[GateSubmodel] Operation with a name " + name + " already exists");
         fireLifecycleGateActionPerformed(new LifecycleComponentEvent(this, gate_, 12, -1));
      } else {
         GateSubmodelTrace.println("[GateSubmodel] Operation with a name " + name + " does not exist.");
         fireLifecycleGateActionPerformed(new LifecycleComponentEvent(this, gate_, 15, -1));

      }
      // Changing the operation invalidates any command whose predicates are shown, so the
      // new-command predicate table is emptied.
      resetNewCommandPredicateTableModel(null);
    }
  }

  /**
   * Sets a new operation definition.
   */
  public void setOperationDefinition(LifecycleOperation operation){

    LifecycleOperation orgOperation = null;
    if(gate_ != null) {

      if((orgOperation = (LifecycleOperation) gate_.getOperation()) != null) {

        // Remove the existing operation from the graph.
        LifecycleGraph graph = (LifecycleGraph)gate_.getGraph();
        // The old operation is dropped from the graph before the new one is attached and
        // "operationRetrieved" is fired.
        graph.removeOperation(orgOperation);
      }
      // Put the new operation in the gate's graph
      operation.setGraph(gate_.getGraph());

      gate_.setOperation(operation,true);
      GateSubmodelTrace.println("[GateSubmodel] Set a operation from the server");
      firePropertyChange("operationRetrieved", null, gate_);
    }
 }



  /**
   * createOperation
   * creates a lifecycle operation
   *
   */
  public void createOperation(){

    LifecycleOperation operation = null;
    if(gate_ != null) {

      if((operation = (LifecycleOperation) gate_.getOperation()) == null) {

         operation = new LifecycleOperation((LifecycleGraph) gate_.getGraph());
         gate_.setOperation(operation,true);

        GateSubmodelTrace.println("[GateSubmodel] Created a new operation");
        resetNewCommandPredicateTableModel(null);
      }
    }
  }


 /**
  * deleteOperation. Removes operation from the gate, and from its
  * graph if it is new.
  */
 public void deleteOperation(){

    LifecycleOperation operation = null;
    if(gate_ != null) {

      if((operation = (LifecycleOperation) gate_.getOperation()) != null) {
        // This follows the same rule as deleteCondition: type 1 is removed from its graph, and any
        // other type is marked 4 and kept in the graph.
        if(operation.getModificationType() != 1) {
           operation.setModificationType(4);
        } else {
           ((LifecycleGraph)operation.getGraph()).removeOperation(operation);
        }

        gate_.setOperation(null,true);
        GateSubmodelTrace.println("[GateSubmodel] Deleted operation");

        resetNewCommandPredicateTableModel(null);
      }
    }
 }


  /**
   * isGateEditable
   *
   * Checks if modifiable.
   * returns true if a gate exists and is not deleted, or,
   * when there is no gate, if the graph is not deleted.
   */

  public boolean isGateEditable() {

    boolean result = false;
    if(gate_ != null) {
      // Modification type 3 makes a component read-only. When there is no gate, the type recorded
      // through setGraphModificationType decides instead.
      if(gate_.getModificationType() != 3) {
        result = true ;
      }
    }  else {
         if( graphModificationType_ != 3) {
           result = true ;
         }
    }
    return result;
  }

 /**
  * isConditionEditable
  * Checks if the condition is modifiable
  * @return boolean
  */
  public boolean isConditionEditable() {

    boolean result = false;
    LifecycleCondition condition = null;
    // This checks that the gate is editable and has a condition whose modification type is not 3.
    // It returns false when the gate has no condition.
    if (isGateEditable() && gate_ != null) {
       if ((condition = (LifecycleCondition)gate_.getCondition()) != null) {
          GateSubmodelTrace.println("[GateSubmodel] Condition Modification Type is: " +condition.getModificationType());
          if (condition.getModificationType() != 3) {
             result = true;
          }
       }
    }
    return result;
  }


  /**
   * isOperationEditable()
   * Checks if the operation is modifiable
   * @return boolean
   */
   public boolean isOperationEditable() {

      boolean result = false;
      LifecycleOperation operation = null;
      // Returns false when there is no gate or the gate has no operation.
      if (isGateEditable() && gate_ != null
          && (operation = (LifecycleOperation)gate_.getOperation()) != null) {
         GateSubmodelTrace.println("[GateSubmodel] Operation Modification Type is: " +operation.getModificationType());
         if (operation.getModificationType() != 3) {
            result = true;
         }
      }
      return result;
   }

   /**
    * isCommandEditable()
    * @return true if command exists and is editable
   */
   public boolean isCommandEditable() {

      boolean result = false;
      if (command_ != null) {
         if (command_.getModificationType() != 3) {
            result = true;
         }
      }
      return result;
   }

  /**
   * isCommandConditionEditable()
   * @return true if command and its condition are editable
  */
  public boolean isCommandConditionEditable() {

    boolean result = false;
    if (isCommandEditable() && command_.getCondition() != null) {
       // Returns false when the command has no condition.
       if (command_.getCondition().getModificationType() != 3) {
          result = true;
       }
    }
    return result;
   }

  /**
   * isScanModeEditable
   * @return true if the gate has a scan mode and the graph is not deleted.
  */
  public boolean isScanModeEditable() {

    boolean result = false;
	// Scan mode 0 is treated as "no scan mode", matching the
	// value getScanMode returns when there is no gate.
	int scanMode = getScanMode();
	GateSubmodelTrace.println("[GateSubmodel] In isScanModeEditable. Scan Mode is: " + scanMode);

	if (scanMode != 0) {
	  if (graphModificationType_ != 3) {
        result = true;
      }
    }
    return result;
  }

   /**
   * checkCommandNameDef Checks if a command with the same name exists
   * Fires a change event.
   *
   */
  public void checkCommandNameDef(String name){

    // Nothing is changed here; the check only reports. Listeners get event code 13 if
    // CommandListModel holds the name, and 16 otherwise. The event carries command_, which may be
    // null.
    if(CommandListModel.containObject(name) == true)  {
      GateSubmodelTrace.println("[GateSubmodel] Command with a name " + name + " already exists");
      fireLifecycleGateActionPerformed(new LifecycleComponentEvent(this, command_, 13, -1));
    } else {
      GateSubmodelTrace.println("[GateSubmodel] Command with a name " + name + " does not exists.");
      fireLifecycleGateActionPerformed(new LifecycleComponentEvent(this, command_, 16, -1));
    }
  }


   /**
   * createCommandCondition.
   * creates a lifecycle condition for a command
   */
  public void createCommandCondition(){

    LifecycleCondition condition = null;
    if(command_ != null) {

      if((condition = (LifecycleCondition) command_.getCondition()) == null) {
        // The new command condition is created in the gate's graph, so a gate is required here
        // even though only command_ is checked.
        condition = new LifecycleCondition((LifecycleGraph)gate_.getGraph());
        command_.setCondition(condition,true);
        GateSubmodelTrace.println("[GateSubmodel] Created a new command condition");
      }
    }
  }

  /**
   * Sets a new command definition.
   */
  public void setCommandDefinition(LifecycleCommand command){

    LifecycleCommand orgCommand = null;
    if(gate_ != null) {

      // The command being replaced is the currently selected command_, not one found by name. It
      // is removed from both the graph and the operation. This requires the gate to have an
      // operation.
      if((orgCommand = (LifecycleCommand) command_) != null) {

           // Remove the existing command from the graph and the operation.
           LifecycleGraph graph = (LifecycleGraph)gate_.getGraph();
           graph.removeCommand(orgCommand);

		   gate_.getOperation().removeCommand(orgCommand);
      }

      // Put the new command in the gate's graph
      command.setGraph(gate_.getGraph());

      // The new command is added to the gate's operation; command_ is not updated to point to it.
      gate_.getOperation().addCommand(command,true);

      GateSubmodelTrace.println("[GateSubmodel] Set a command from the server");
      firePropertyChange("commandRetrieved", null, gate_);
    }
 }



  /**
   * Sets the command condition name.
   *
   * @param name a String - condition name to set.
   */
  public void setCommandConditionName(String name){
    LifecycleCondition condition = null;
    if(command_ != null) {
      if((condition = (LifecycleCondition) command_.getCondition()) != null) {
        GateSubmodelTrace.println("[GateSubmodel] Setting a command condition name");
        condition.setName(name);
      }
      // Recreate the model as the name has changed
      resetCommandTableModel("new");

    }
  }


 /**
  * setCommandConditionLateType
  * @param lateType String containing lateType of command
  *
  */
  public void setCommandConditionLateType(String lateType){
    LifecycleCondition condition = null;
    if(command_ != null) {
      if((condition = (LifecycleCondition) command_.getCondition()) != null) {
        GateSubmodelTrace.println("[GateSubmodel] Setting a command condition late typee");
        condition.setLateType(lateType);
      }
      // Recreate the model as the late type has changed
      resetCommandTableModel("new");
    }
  }


/**
 * deleteCommandCondition removes the condition from the command
 *
 */
 public void deleteCommandCondition(){
   LifecycleCondition condition = null;
   if(command_ != null) {
      if((condition = (LifecycleCondition) command_.getCondition()) != null) {
        if(condition.getModificationType() != 1) {
          condition.setModificationType(4);
        } else {
          ((LifecycleGraph)condition.getGraph()).removeCondition(condition);
        }

        command_.setCondition(null,true);
        GateSubmodelTrace.println("[GateSubmodel] Deleted command conditinion");
      }
    }
 }


  /**
   * addPredicate creates a new predicat in a gate condition and refreshes the table
   *
   */
  public void addPredicate(){

    LifecycleCondition condition = null;
    if(gate_ != null) {
      if((condition = (LifecycleCondition) gate_.getCondition()) != null) {
        // The predicate is attached through its constructor, so the reference is not kept here.
        // The table is then reloaded to show it.
        new LifecyclePredicat(condition);
        resetGatePredicateTableModel("new");
        GateSubmodelTrace.println("[GateSubmodel] Added a predicat");
      }
    }
  }


  /**
   * addCommand creates a new command in an operation and refreshes the table
   *
   */
  public void addCommand(){

    LifecycleOperation operation = null;
    if(gate_ != null) {
      if((operation = (LifecycleOperation) gate_.getOperation()) != null) {
        // The command is attached to the operation by its constructor, and the command table is
        // refreshed afterwards.
        new LifecycleCommand(operation);
        resetCommandTableModel("new");
        GateSubmodelTrace.println("[GateSubmodel] Added a command");
      }
    }
  }

  /**
   * addCommandConditionPredicate creates a new predicat in the command's condition and refreshes the table
   *
   */
  public void addCommandConditionPredicate(){

    LifecycleCondition condition = null;
    if(command_ != null) {
      if((condition = (LifecycleCondition) command_.getCondition()) != null) {
        new LifecyclePredicat(condition);
        resetCommandPredicateTableModel("new");
        GateSubmodelTrace.println("[GateSubmodel] Added a command condition predicate");
      }
    }
  }


  /**
   * addCommandPredicate creates a new predicat in the command and refreshes the table
   *
   */
  public void addCommandPredicate(){

    if(command_ != null) {
      // The predicate is attached to the command itself, not to its condition.
      new LifecyclePredicat(command_);
      resetNewCommandPredicateTableModel(command_);
      GateSubmodelTrace.println("[GateSubmodel] Added a command predicat");
    } else {
       GateSubmodelTrace.println("[GateSubmodel] Command is null. No predicate added.");
    }
	
  }


 /**
  * deleteCommand. Removes this command from its graph and
  * the resets the command table.
  */
 public void deleteCommand(){

   if(command_ != null) {
    GateSubmodelTrace.println("[GateSubmodel] Command is not null.");
   // Must remove if the command is new.
     if(command_.getModificationType() != 1)
     {
       command_.setModificationType(4);
     }
     else
     {
       ((LifecycleGraph)command_.getGraph()).removeCommand(command_);
     }
	if (gate_ != null)
	{ 
		gate_.setCommand(null, true);
		LifecycleOperation operation = gate_.getOperation();
		
		if (operation != null)
			operation.removeCommand(command_);
	}


    // "deleted" is a non-null source, so the table is reloaded from the gate's current operation
    // rather than cleared. If there is no gate, the table is set to null.
    resetCommandTableModel("deleted");
    GateSubmodelTrace.println("[GateSubmodel] Deleted command");
   }

  }

  /**
   * getCommandConditionName.  Gets condition name from the currently selected command.
   * @return String - command condition name
   */
  public String getCommandConditionName(){

    String result = null;
    LifecycleCondition condition = null;
    if(command_ != null) {
      if((condition = (LifecycleCondition) command_.getCondition()) != null) {
        result = condition.getName();
      }
    }
    return result;
  }


  /**
   * getConditionName.  Gets condition name from currrently selected gate.
   *
   * @return String - gate condition name
   */
  public String getConditionName(){

    LifecycleCondition condition = null;

    if(gate_ != null) {
      condition = (LifecycleCondition) gate_.getCondition();
    }
    if(condition == null) {
       return null;
    } else {
      return condition.getName();
    }
  }


  /**
   * Gets command condition late type.
   */
  public String getCommandConditionLateType(){

    String result = null;
    LifecycleCondition condition = null;
    if(command_ != null) {
      if((condition = (LifecycleCondition) command_.getCondition()) != null) {
        result = condition.getLateType();
      }
    }
    return result;
  }


  /**
   * getConditionLateType.  Gets condition late type from currrently selected gate.
   *
   * @return String - gate condition late type
   */
  public String getConditionLateType(){

    LifecycleCondition condition = null;

    if(gate_ != null) {
      condition = (LifecycleCondition) gate_.getCondition();
    }
    if(condition == null) {
       return null;
    } else {
      return condition.getLateType();
    }
  }


  /**
   * getCondMessage.  Gets condition message from currrently selected gate.
   *
   * @return String
   */
  public String getCondMessage(){

    LifecycleCondition condition = null;

    if(gate_ != null) {
      condition = (LifecycleCondition) gate_.getCondition();
    }
    if(condition == null) {
       return null;
    } else {
      return condition.getMessage();
    }
  }

  /**
   * getOperMessage.  Gets operation message from currrently selected gate.
   *
   * @return String
   */
  public String getOperMessage(){

    LifecycleOperation operation = null;

    if(gate_ != null) {
      operation = (LifecycleOperation) gate_.getOperation();
    }
    if(operation == null) {
       return null;
    } else {
      return operation.getMessage();
    }
  }


  /**
   * getCommandMessage.  Gets command message
   *
   * @return String
   */
  public String getCommandMessage(){

    if(command_ == null) {
       return null;
    } else {
      return command_.getMessage();
    }
  }

  public ListComboBoxModel getConditionListModel() {

       return ConditionListModel;
   }

   public void setConditionListModel(String[] items) {

       ConditionListModel.setData(items);
       System.out.println("In setConditionListModel before firing PropertyChange event.");
       // Every list setter fires the same "listUpdate" event with null old and new values, so
       // listeners must re-read all the list models.
       firePropertyChange("listUpdate", null, null);
   }


  public ListComboBoxModel getCommandConditionListModel() {

       return CommandConditionListModel;
   }

   public void setCommandConditionListModel(String[] items) {

       CommandConditionListModel.setData(items);
       System.out.println("In setCommandConditionListModel before firing PropertyChange event.");
       firePropertyChange("listUpdate", null, null);
   }


   public ListComboBoxModel getCommandLateTypeListModel() {

       return CommandLateTypeListModel;
   }

   public void setCommandLateTypeListModel(String[] items) {

       CommandLateTypeListModel.setData(items);
       System.out.println("In setCommandLateTypeListModel before firing PropertyChange event.");
       firePropertyChange("listUpdate", null, null);
   }

   public ListComboBoxModel getConditionLateTypeListModel() {

       return ConditionLateTypeListModel;
   }

   public void setConditionLateTypeListModel(String[] items) {

       ConditionLateTypeListModel.setData(items);
       System.out.println("In setConditionLateTypeListModel before firing PropertyChange event.");
       firePropertyChange("listUpdate", null, null);
   }

   public ListComboBoxModel getCommandConditionLateTypeListModel() {

       return CommandConditionLateTypeListModel;
   }

   public void setCommandConditionLateTypeListModel(String[] items) {

       CommandConditionLateTypeListModel.setData(items);
       System.out.println("In setCommandConditionLateTypeListModel before firing PropertyChange event.");
       firePropertyChange("listUpdate", null, null);
   }

   public ListComboBoxModel getCommandListModel() {

       return CommandListModel;
   }

   public void setCommandListModel(String[] items) {

       CommandListModel.setData(items);
       System.out.println("In setCommandListModel before firing PropertyChange event.");
       firePropertyChange("listUpdate", null, null);
   }


   public ListComboBoxModel getOperationListModel() {

       return OperationListModel;
   }

   public void setOperationListModel(String[] items) {

       OperationListModel.setData(items);
       firePropertyChange("listUpdate", null, null);
   }



 /**
   * getOperationName based on currently selected gate
   *
   * @return String -operation name
   */
  public String getOperationName(){

    LifecycleOperation operation = null;

    if(gate_ != null) {
      operation = (LifecycleOperation) gate_.getOperation();
    }
    if(operation == null) {
       return null;
    } else {
      return operation.getOperation();
    }
  }


  public String getNextStateName(){

    if(gate_ != null) {
      return gate_.getNextState();
    }
    return null;
  }


  public String getPrevStateName(){

    if(gate_ != null) {
      return gate_.getPrevState();
    }
    return null;
  }


  /**
   * getIndex
   * @return String containing the index
   */
  public String getIndexValue(){
    String result = null;
    if(gate_ != null) {
      // The index is returned as text, for example 3 becomes "3"; the result is null when there is
      // no gate.
      result = Integer.toString(gate_.getIndex());
    }
    return result;
  }


  /**
   * Sets the index value.
   *
   * @param index String index value.
   */
  public void setIndex(String index){
    GateSubmodelTrace.println("[GateSubmodel] In setIndex");

    if(gate_ != null) {
      // Integer.valueOf throws NumberFormatException for a null or non-numeric index, for example
      // "a1", while a value such as "12" sets the index to 12. The string is only parsed when a
      // gate is set.
      int indexValue = (Integer.valueOf(index)).intValue();
      gate_.setIndex(indexValue);
      GateSubmodelTrace.println("[GateSubmodel] setting Index to " + index);
    }
  }


  /**
   * @return TableModel representing predicate of a gate condition.
   */
  public PredicateTableModel createGatePredicateTableModel(){

    gatePredTableModel_ = new PredicateTableModel();
    return gatePredTableModel_;
  }



  public void resetGatePredicateTableModel(String source){

    LifecycleCondition condition = null;
    if(gatePredTableModel_ != null) {
    // A null source clears the table. Any non-null source, even "", reloads the gate's condition,
    // which itself may be null.
    if(source != null) {
      GateSubmodelTrace.println("[GateSubmodel] Setting condition");
      if(gate_ != null) {
        condition = (LifecycleCondition) gate_.getCondition();
      }
      gatePredTableModel_.setPredicatObject(condition);
    }
	else {
      GateSubmodelTrace.println("[GateSubmodel] Setting condition to null");
	  gatePredTableModel_.setPredicatObject(null);
	  }
    }

  }


 /**
   * @return Model representing valuators of command condition predicates
   */
  public PredicateTableModel createCommandPredicateTableModel(){

    commandPredTableModel_ = new PredicateTableModel();
    return commandPredTableModel_;
  }



  public void resetCommandPredicateTableModel(String source){
      LifecycleCondition condition = null;
      if(commandPredTableModel_ != null) {
        // This follows the same convention as resetGatePredicateTableModel, but uses the selected
        // command's condition.
        if(source != null) {
          if(command_ != null) {
                condition = (LifecycleCondition) command_.getCondition();
           }
           commandPredTableModel_.setPredicatObject(condition);
       } else {
             commandPredTableModel_.setPredicatObject(null);
        }
      }
  }


 /**
   * @return Table Model representing new command predicate in a gate
   */
  public PredicateTableModel createNewCommandPredicateTableModel(){

    newCommandPredTableModel_ = new PredicateTableModel();
    return newCommandPredTableModel_;
  }



  /**
   * Does nothing until createNewCommandPredicateTableModel has been called. Passing null empties
   * the table.
   */
  public void resetNewCommandPredicateTableModel(LifecycleCommand command){

    if(newCommandPredTableModel_ != null) {
        newCommandPredTableModel_.setPredicatObject(command);
    }
  }


 /**
   * @return Table Model representing a command within an operation of a gate
   */
  public CommandTableModel createCommandTableModel(){

    commandTableModel_ = new CommandTableModel(this);
    return commandTableModel_;
  }



  public void resetCommandTableModel(String source){

    LifecycleOperation operation = null;
    // Does nothing until createCommandTableModel has been called. A null source, or no gate,
    // clears the table.
    if(commandTableModel_ != null) {
       if(source != null) {
           if(gate_ != null) {
              operation = gate_.getOperation();
              commandTableModel_.setOperation(operation);
            } else {
               commandTableModel_.setOperation(null);
            }
        } else {
           commandTableModel_.setOperation(null);
         }
      }
    }


    public void commandSelected(int row){
      LifecycleOperation operation = null;
      GateSubmodelTrace.println("[GateSubmodel] Row selected in commands table:" + row);
      // The previous selection is cleared first, so a row with no gate or operation leaves no
      // command selected. The predicate table always follows the new selection, even when it is
      // null.
      command_ = null;
      if(gate_ != null) {
        operation = (LifecycleOperation) gate_.getOperation();
      }
      if(operation != null) {
        command_ = (LifecycleCommand) operation.getNthCommand(row);
      }
      resetNewCommandPredicateTableModel(command_);
    }

   public void setData() {
      if( gate_ != null) {
        // "gateSaved" fires only when a gate is set; the old value is null, so it is always
        // delivered.
        firePropertyChange("gateSaved", null, gate_ );
      }

  }
  /**
   * Sets the current gate.
   *
   * @param gate a LifecycleGate.
   * @param state boolean - true if not readOnly graph, false if readOnly.
   */
  public void setGate(LifecycleGate gate, boolean state){

      // Switching gates always clears the selected command and empties the new-command predicate
      // table, so no command from the previous gate stays selected. The command table is then
      // reloaded from the new gate's operation. The empty string counts as a non-null source,
      // which means "reload" rather than "clear".
      this.gate_ = gate;
      command_ = null;
      this.isValid_ = state;
      resetNewCommandPredicateTableModel(null);
      resetCommandTableModel("");

      GateSubmodelTrace.println("[GateSubmodel] Setting the gate");
      // Fired last, after the command state has been reset, so listeners reacting to "newGate" see
      // a consistent submodel. The old value is always null, so PropertyChangeSupport always
      // delivers the event, even when the same gate is set again.
      firePropertyChange("newGate", null, gate_);
  }


/**
  * Registers a PropertyChangeListener that will be notified
  * of property changes.
*/

    public synchronized void addPropertyChangeListener(PropertyChangeListener l) {
        propSupport.addPropertyChangeListener(l);
    }

/**
   * Removes a PropertyChangeListener.
*/

    public synchronized void removePropertyChangeListener(PropertyChangeListener l) {
        propSupport.removePropertyChangeListener(l);
    }


    /**
	 * Reports a bound property update to the
     * PropertyChangeListener of this controller.
     *
     * @param propName - Name of the property that has changed
     * @param oldObj - Old property object.
     * @param newObj - New property object.
     */
    protected void firePropertyChange(String propName, Object oldObj, Object newObj) {

       propSupport.firePropertyChange(propName, oldObj, newObj);
    }


  /**
   * Registers a LifecycleGateActionListener that will be notified
   * of gate actions.
   * @param listener a LifecycleGateActionListener to add.
   */
   public void addLifecycleGateActionListener(LifecycleGateActionListener listener) {

       listenerList.add(LifecycleGateActionListener.class, listener);
   }

  /**
   * Removes a LifecycleGateActionListener.
   * @param listener a LifecycleGateActionListener to remove.
   */
   public void removeLifecycleGateActionListener(LifecycleGateActionListener listener) {

       listenerList.remove(LifecycleGateActionListener.class, listener);
   }


   /**
    * Reports a gate action to the
    * LifecycleGateActionListeners of this controller.
    * @param event - the gate action event.
    */
    protected void fireLifecycleGateActionPerformed(LifecycleComponentEvent event) {

       Object[] listeners = listenerList.getListenerList();

       // Walks the EventListenerList array from the end in steps of two: entries are (class,
       // listener) pairs, so index i holds the class and i+1 the listener. Listeners are called in
       // reverse order of registration, and the array is a snapshot, so listeners added or removed
       // during dispatch do not affect this pass.
       for (int i = (listeners.length-2); i>=0; i-=2) {

           if (listeners[i]==LifecycleGateActionListener.class) {
               ((LifecycleGateActionListener)listeners[i+1]).lifecycleGateActionPerformed(event);
           }
       }
    }

}
