/*
 * Models one lifecycle operation: a name, a message and an ordered list of commands, together with
 * a modification state (1 new, 2 modified, 3 existing, 4 deleted) that setters pass up to the
 * owning graph. An operation is built from a server Node, from a flat XNode list that also
 * rebuilds its commands with their conditions and predicates, as a copy of another operation, from
 * scratch, or from a definition string. For the definition string, command ids are stored first
 * and later bound to graph commands by setupAssociations(). convertToNodes turns the operation
 * back into Nodes, and for operations that are not existing it also converts their commands.
 */
package com.lanvebex.enovia.lifecycle.graph;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;

import java.util.Vector;

import org.omg.CORBA.Any;

public class LifecycleOperation {
	
	private String operation_;
	/**
	 * Only the definition-string constructor sets this; every other instance keeps 0.
	 */
	private int id_;
	// 1 = new, 2 = modified, 3 = existing, 4 = deleted
	private int modification_type_ = 1;
	private String message_;
	/**
	 * Command order here is the row order shown by CommandTableModel and the order in which
	 * convertToNodes emits commands.
	 */
	private Vector related_commands_ = new Vector();
	private LifecycleGraph graph_;
	
	// command ids read from the definition string, resolved in setupAssociations()
    private Vector commandNames_ = new Vector();
    
    private Trace LifecycleOperationTrace = Trace.getInstance("LifecycleGraph");
    
    /**
     * Builds an existing (3) operation from a server node. The name comes from node.Name and the
     * message from the "nls_msgstream" attribute; other attributes are only traced. No commands
     * are read here, and the operation is not registered with the graph.
     */
    public LifecycleOperation (Node node, LifecycleGraph graph) {
    	modification_type_ = 3;
        graph_ = graph;
        String name = null;
        String value = null;
        
        operation_ = node.Name;
        int numAttributes = node.AttributeList.length;
        LifecycleOperationTrace.println("[LifecycleOperation] Number of attributes on the command node: " + numAttributes);

        for (int j = 0; j < numAttributes; j++) {
            name = node.AttributeList[j].Name;
            LifecycleOperationTrace.println("[LifecycleOperation] The name of the attribute is " + name);
            Any valueAny = node.AttributeList[j].Value;
            value = VpmUtilities.convertAnyToString(valueAny);
            LifecycleOperationTrace.println("[LifecycleOperation] The value of the attribute is " + value);
            // If several attributes carry this name, the last one wins; if none does, message_
            // stays null.
            if (name.equals("nls_msgstream")) {
            	message_ = value;
            }
        }
    }

    /**
     * Appends one Node for this operation to nodeVector, and for states other than existing also
     * appends each command's Nodes after it. The node type is "LifecycleOperation-" plus the state
     * word, e.g. a modified operation gives "LifecycleOperation-MODIFIED".
     */
    public void convertToNodes (Vector nodeVector) {
        ProductAttribute eaNodeAttrs[] = null;
        Node eaNode;
        String nodeType;

     // Convert this LifecycleOperation to a Node object
        LifecycleOperationTrace.println("[LifecycleOperation] Packaging operation into Node");
        String defString = operation_;
        
        String strModType = null;
        // A modification_type_ outside 1 to 4 leaves strModType null, and string concatenation
        // then yields "LifecycleOperation-null".
        if (modification_type_ == 1)
        	strModType = new String ("NEW");
        else if (modification_type_ == 2)
        	strModType = new String ("MODIFIED");
        else if (modification_type_ == 4)
        	strModType = new String ("DELETED");
        else if (modification_type_ == 3)
        	strModType = new String ("EXISTING");

        // node type carries the modification state: NEW, MODIFIED, DELETED or EXISTING
        nodeType = new String( "LifecycleOperation" + "-" + strModType);
              
        // Existing operations are sent without their commands
        if (modification_type_ == 3) {
        	LifecycleOperationTrace.println("[LifecycleOperation] *** Operation EXISTS");
        	// The existing node carries empty attribute lists, so its message is not sent again.
        	eaNode = new Node (
                    new byte[0],
                    new byte[0],
                    defString,
                    new ProductAttribute [0],
                    new ProductAttribute [0],
                    nodeType,
                    "",
                    (short) 0,
                    0,
                    expandedType.EXPANDED
                );
            nodeVector.addElement (eaNode);           	
        }
        else {      
        	// If the conversion throws, the exception is logged and the node is still built with a
        	// one-slot attribute array whose entry stays null.
        	try {
        		eaNodeAttrs = new ProductAttribute [1];
        		Any msgAny = VpmUtilities.convertStringToAny(message_);
	        	eaNodeAttrs[0] = new ProductAttribute("nls_msgstream", msgAny);
        	}
        	catch(Exception e) {EnovLogger.exception (this, e);}        	
        
            eaNode = new Node (
                    new byte[0],
                    new byte[0],
                    defString,
                    eaNodeAttrs,
                    new ProductAttribute [0],
                    nodeType,
                    "",
                    (short) 0,
                    0,
                    expandedType.EXPANDED
                );
            // The operation node goes in before its commands, the same order in which the XNode
            // constructor expects the operation and then its commands.
            nodeVector.addElement (eaNode);
        	// now add the commands
        	for (int i=0; i < related_commands_.size(); ++i) {
        		LifecycleCommand command = (LifecycleCommand) related_commands_.elementAt(i);
                command.convertToNodes (nodeVector);
            }           
        }  	
    }
    
    // Deep copy
    public LifecycleOperation(LifecycleOperation op, LifecycleGraph graph) {
    	// The copy is always marked existing, whatever state the source has; id_ and commandNames_
    	// are not copied.
    	graph_ = graph;
    	operation_ = op.getOperation();
    	message_ = op.getMessage();
    	modification_type_ = 3;
    	
    	// Each command is rebuilt with the target graph, so the copy and the source hold different
    	// command objects. The copy is registered with the graph only after all of its commands
    	// are in place.
    	for (int i = 0; i < op.getCommandsNum(); i++) {
    		LifecycleCommand command = op.getNthCommand(i);
    		LifecycleCommand newCommand = new LifecycleCommand(command, graph);
    		related_commands_.addElement(newCommand);
    	}
    	graph_.addOperation(this);
    }
    
    public LifecycleOperation (XNode startNode) {
        // The XNode holds a flat list of nodes: the operation, then its commands,
        // conditions and predicates in order
        Node node;
        int nodeCount;
        String name;
        String type;
        LifecycleCondition mCondition = null;
        LifecycleCommand mCommand = null;
        LifecyclePredicat mPredicate = null;
        
        // XNode is a node of nodes
        nodeCount = startNode.Nodes.length;
        // mCommand and mCondition track the current parent. A condition attaches to the preceding
        // command and then clears mCommand, so later predicates go to the condition; a new command
        // clears mCondition. Example: Command A, Predicate p1, Condition c, Predicate p2 gives p1
        // on A, c on A and p2 on c. A predicate that has neither parent is dropped.
        for (int i = 0; i < nodeCount; i++) {
        	LifecycleOperationTrace.println("[LifecycleGraph] Processing node # " + i);
        	node = startNode.Nodes[i];
        	// A null node is traced and skipped.
        	if (node == null) {
        		LifecycleOperationTrace.println("[LifecycleOperationTrace] the node " + i + " is null!!!!!!!");
        		continue;
        	}
        	name = node.Name;
        	type = node.Type;
        	if (type == null) {
        		LifecycleOperationTrace.println("[LifecycleOperationTrace] nodeType is null, nodeName is " + name);
        	}
        	else if (type.equals("LifecycleOperation")) {
        		LifecycleOperationTrace.println("[LifecycleOperationTrace] Processing a LifecycleOperation.");
        		// createFromNode sets graph_ to null here. A second operation node in the list
        		// would overwrite the name and message.
        		createFromNode(node, null);
        	}
        	else if (type.equals("LifecycleCommand")) {
        		LifecycleOperationTrace.println("[LifecycleOperation] Processing a LifecycleCommand.");
        		// Commands are built with a null graph and added with markModified false, so
        		// loading does not change this operation's state.
        		mCommand = new LifecycleCommand(node, null);
        		this.addCommand(mCommand, false);
        		mCondition = null;
        	}
        	else if (type.equals("LifecycleCondition")) {
        		LifecycleOperationTrace.println("[LifecycleOperation] Processing a LifecycleCondition.");
        		mCondition = new LifecycleCondition(node,null);
        		if (mCommand != null) {
        			mCommand.setCondition(mCondition,false);            	
        		}                
        		mCommand = null;
        	}
        	else if (type.equals("LifecyclePredicate")) {
        		LifecycleOperationTrace.println("[LifecycleOperationTrace] Processing a LifecyclePredicate.");
        		mPredicate = new LifecyclePredicat(node, null);
        		if (mCommand != null) {
        			LifecycleOperationTrace.println("[LifecycleOperation] Command is not null. Adding Predicate to Command.");
        			mCommand.addPredicat(mPredicate, false);
        		}
        		else if (mCondition != null) {
        			LifecycleOperationTrace.println("[LifecycleOperation] Condition is not null. Adding Predicate to Condition.");
        			mCondition.addPredicat(mPredicate, false);
        		}
        	}                
        	else {
        		LifecycleOperationTrace.println("[LifecycleOperationTrace] Unknown node type received: " + type);
        	}
        }
    }
    
    /**
     * A brand-new operation (1) is registered with the graph before the first LifecycleCommand is
     * built from it; the reference to that command is not kept here.
     */
    public LifecycleOperation (LifecycleGraph graph) {
        graph_ = graph;
        modification_type_ = 1;
        graph_.addOperation(this);
        
        LifecycleOperationTrace.println("[LifecycleOperation] Creating a new command");
        new LifecycleCommand (this);
    }
    
    /**
     * Reads the name and message the same way as the Node constructor, and also overwrites graph_
     * with the argument.
     */
    private void createFromNode (Node testNode, LifecycleGraph graph) {
    	graph_ = graph;
        String name = null;
        String value = null;
        
        operation_ = testNode.Name;
        modification_type_ = 3;
        int numAttributes = testNode.AttributeList.length;
        LifecycleOperationTrace.println("[LifecycleOperation] Number of attributes on the gate node: " + numAttributes);

        for (int j = 0; j < numAttributes; j++) {
            name = testNode.AttributeList[j].Name;
            LifecycleOperationTrace.println("[LifecycleOperation] The name of the attribute is " + name);
            Any valueAny = testNode.AttributeList[j].Value;
            value = VpmUtilities.convertAnyToString(valueAny);
            LifecycleOperationTrace.println("[LifecycleOperation] The value of the attribute is " + value);
            if (name.equals("nls_msgstream")) {
            	message_ = value;
            }
        }
    }
    
    /**
     * Returns 0 when no commands are held.
     */
    public int getCommandsNum() {
    	int size = 0;
    	if (related_commands_ != null) {
    		size = related_commands_.size();
    	}
    	return size;
    }
    
    /**
     * Returns null when i is at or past the end. A negative i reaches elementAt, which throws.
     */
    public LifecycleCommand getNthCommand(int i) {
    	LifecycleCommand command = null;
    	if ( (related_commands_ != null) && (related_commands_.size() > i) ) {
    		command = (LifecycleCommand)related_commands_.elementAt(i);
    	}
    	return command;
    }
    
    public void addCommand (LifecycleCommand command, boolean markModified) {
    	// markModified marks this operation as modified unless it is itself new
    	related_commands_.addElement(command);
        // A new operation stays new. Any other state, including deleted (4), becomes modified (2).
        if (markModified && (modification_type_ != 1))
        	setModificationType (2);
    }
    
    /**
     * Removal is by equals. The statement string is also removed from commandNames_, which holds
     * the names read from a definition string.
     */
    public void removeCommand(LifecycleCommand command) {
    	related_commands_.removeElement(command);    		
		commandNames_.removeElement(command.getStatement());
    }

    public String getOperation() {
        return operation_;
    }

    public int getId() {
        return id_;
    }

    public int getModificationType () {
        return(modification_type_);
    }

    public LifecycleGraph getGraph () {
        return(graph_);
    }
    
    public String getMessage () {
        return message_;
    }
    
    /**
     * Also moves every command to the new graph, so the operation and its commands always point to
     * the same graph.
     */
    public void setGraph (LifecycleGraph graph) {
    	graph_ = graph;
    	for (int i=0; i < getCommandsNum(); i++) {
    		LifecycleCommand command = getNthCommand(i);
    		command.setGraph(graph);
    	}
    }

    /**
     * Whatever type is set, a non-null graph that is not new is marked modified (2). Example:
     * graph existing (3) and setModificationType(4) leads to graph 2.
     */
    public void setModificationType (int type) {
        modification_type_ = type;
        if (graph_ != null && (graph_.getModificationType() != 1)) {
        	graph_.setModificationType(2);
        }
    }

    public void setMessage (String message) {
    	// Setting the message on a non-new operation marks both this operation and its graph as
    	// modified.
    	if (modification_type_ != 1)
    		setModificationType(2);
        message_ = message;
    }

    public void setOperation (String operation) {
        if (modification_type_ != 1)
        	setModificationType(2);
        operation_ = operation;
    }

    /**
     * Parses "name, (id, id, ...)". Example: "'Promote', (3, 7)" splits at the first comma, giving
     * func "'Promote'", whose quotes become spaces and are trimmed to "Promote". The rest, "(3,
     * 7)", is cut at the first ')' into "(3, 7", the '(' becomes a space, and the result is
     * trimmed to "3, 7". That yields the command names "3" and "7". Anything after the first ')'
     * is ignored, and "()" gives no commands.
     */
    public LifecycleOperation (int id, String funcstring, LifecycleGraph graph) throws Exception {
        int pos;
        String func;
        int f1;

        id_ = id;
        graph_ = graph;
        modification_type_ = 3;
        
        pos = funcstring.indexOf(",");
        // The name cannot contain a comma because the first comma ends it; a string with no comma
        // throws before the operation is registered.
        if (pos != -1) {
            func = funcstring.substring(0, pos).trim();
            funcstring = funcstring.substring(pos + 1).trim();
        } else
            throw new Exception("no name in condition definition");

        /* les apostrophes */
        operation_ = func.replace('\'' , ' ').trim();
        LifecycleOperationTrace.println("[LifecycleOperation] The name of the operation_ is " + operation_);

        f1 = funcstring.indexOf(")");
            
        if (f1 != -1) {
        	funcstring = funcstring.substring(0, f1).trim();
                
            /* les parentheses */
            funcstring = funcstring.replace('(', ' ').trim();
                
            int f = funcstring.indexOf(',');
            String name = null;
               
            // Empty entries are kept. Example: "3,,7" stores "3", "" and "7".
            while (f != -1) {
            	name = funcstring.substring(0, f).trim();
            	funcstring = funcstring.substring(f + 1).trim();
                
                commandNames_.addElement(name);
                f = funcstring.indexOf(',');
                LifecycleOperationTrace.println("[LifecycleOperation] The name of the command is " + name);
            }
            if (funcstring.length() > 0) {
            	name = funcstring;
            	commandNames_.addElement(name);
            	LifecycleOperationTrace.println("[LifecycleOperation] The name of the command is " + name);
            }
            // Registration happens only after parsing succeeds, so a string that throws leaves the
            // graph unchanged.
            graph_.addOperation(this);
        }
        else {
        	throw new Exception("no () in command list");
        }
    }

    /**
     * Binds the stored names to graph commands in order and returns false at the first name that
     * cannot be converted or found. Commands bound before that failure stay in related_commands_.
     * This relies on graph_ holding every referenced command beforehand.
     */
    public boolean setupAssociations() {
        int i;
        String name;
        boolean result = true;
        int ident;
        
        for(i = 0 ; result == true && commandNames_ != null && commandNames_.size() > i ; i++) {
            name = (String)commandNames_.elementAt(i);
            // -1 is the value that marks a name that cannot be converted to an id.
            ident = LifecycleGraph.getIntId(name);
            if (ident == -1) {
            	LifecycleOperationTrace.println("[LifecycleOperation] cannot convert into int name " + name);
                result = false;
            } else {
            	LifecycleCommand command = graph_.getCommandById(ident);
                if (command == null) {
                    result = false;
                    LifecycleOperationTrace.println("[LifecycleOperation] cannot find command with id " + ident);
                } else {
                    if (related_commands_ == null) {
                        related_commands_ = new Vector();
                    }
                    related_commands_.addElement(command);
                }
            }
        }
        return result;
    }
}
