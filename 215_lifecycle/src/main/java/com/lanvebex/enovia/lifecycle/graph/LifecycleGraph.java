/*
 * Models a lifecycle as an ordered list of states plus flat lists of the gates, conditions,
 * operations, commands and predicates that hang off them, and tracks whether the graph is new,
 * modified, existing or deleted. A graph is built with two default states, copied from another
 * graph, rebuilt from a flat XNode whose child nodes arrive parent before child, or parsed from a
 * text file whose DATA section is read entry by entry and then linked by id through
 * setupAssociations. convertToXNode and updateXNode flatten it back into an XNode, first state
 * first, by asking each state to append its own nodes. doLayout places the states on a grid for
 * the editor, while the setters and the make methods keep the modification code of the graph and
 * its parts in step.
 */
package com.lanvebex.enovia.lifecycle.graph;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Point;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Objects;
import java.util.Vector;

/**
 * Several constructors below create parts and keep no reference to them, so those parts reach the
 * lists here only through what the part constructors do with the graph they are given.
 */
public class LifecycleGraph
{ 
    /**
     * Modification codes kept in modification_type_ and pushed to every part by makeExisting and
     * makemodified; convertToXNode turns the code into the root node type suffix, so MODIFIED
     * gives Lifecycle-MODIFIED.
     */
    public static final int NEW = 1;
    public static final int MODIFIED = 2;
    public static final int EXISTING = 3;
    public static final int DELETED = 4;

    private String          name_;
    private String          type_;
    private String          subtype_;
    private boolean         ecocontrol_;
    private String          graphstatus_;
    
	/**
	 * Filled only from the nls_substate attribute of the root status node in the XNode
	 * constructor.
	 */
	private String          substate_ = null;
    /**
     * Cached dirty flag; isDirty overwrites it from modification_type_ on each call, while
     * SetDirty and GetDirty write and read it directly.
     */
    private boolean         isDirty_;

    /**
     * Ordered states; index 0 is treated as the first state by updateXNode, doLayout and the copy
     * constructor, and the XNode constructor moves the first state to that index.
     */
    private Vector          states_ = new Vector();
    /**
     * Flat lists of every gate, operation, condition, predicate and command in the graph,
     * whichever state or gate owns each one; makeExisting, makemodified, setupAssociations and the
     * id lookups walk them.
     */
    private Vector          gates_ = new Vector();
    private Vector          operations_ = new Vector();
    private Vector          conditions_ = new Vector();
    private Vector          predicats_ = new Vector();
    private Vector          commands_ = new Vector();

    /**
     * The default and copy constructors set NEW, the XNode constructor sets EXISTING explicitly,
     * and the file constructor keeps this initial EXISTING value.
     */
    private int             modification_type_ = EXISTING;
    /**
     * Entry number of the root_status line when the graph is parsed from a file.
     */
    private int             id_;
    /**
     * Entry number of the first state as read from the root_status line; stays -1 until then, is
     * printed by toString and is turned into first_state_ by setupAssociations.
     */
    private int             firstStateId_ = -1;

    /**
     * Set by the default, copy and file constructors; convertToXNode packs this state first and
     * then skips it by identity among the others.
     */
    private LifecycleState first_state_ = null;
    /**
     * Name of the root status node in the XNode constructor, used there to find the first state.
     */
    private String firstStateName_ = null;
    // Lifecycle editor related fields.
    private int             col_num_ = 0;
    /**
     * doLayout stores in row_num_ the largest number of states one row gained through gates, at
     * least 1, and in col_num_ the number of rows used; addColumn adds one to col_num_.
     */
    private int             row_num_ = 0;

    /**
     * Per-instance trace channel named LifecycleGraph, used by all the println tracing in this
     * class.
     */
    private Trace LifecycleGraphTrace = Trace.getInstance("LifecycleGraph");

    /**
     * Builds a NEW graph with a default name, two default states and the status Define; only the
     * first state is kept in first_state_, the second is created for its effect on this graph, and
     * setStatus gets false so the modification code is left alone.
     */
    public LifecycleGraph()
    {
        modification_type_ = NEW;

        // The name and both state names are looked up by key, so they depend on the resource
        // bundle contents rather than on text in this class.
        name_ = EnoviaLanguage.LifecycleRB.getString("defaultLifecycleName");
        // First Init State
        first_state_ = new LifecycleState(EnoviaLanguage.LifecycleRB.getString("defaultLifecycleState1"), this);

        // Second State
        new LifecycleState(EnoviaLanguage.LifecycleRB.getString("defaultLifecycleState2"), this);

        // Define is the default graph status
        setStatus("Define", false);
    }      

     /**
      * Fills root_node with the graph name, a type of Lifecycle- followed by the modification code
      * name, and the child nodes produced by the states; returns false as soon as one state fails
      * to convert.
      */
     public boolean convertToXNode(XNode root_node)
    {
        LifecycleGraphTrace.println("[LifecycleGraph] convertToXNode");
        LifecycleGraphTrace.println("\tGraph name: " +name_);

		String stype = null;
        if (modification_type_==NEW)
        {
			stype = new String( "NEW");
        }
        else if (modification_type_==MODIFIED)
        {
			stype = new String("MODIFIED");
        }
		else if (modification_type_==DELETED)
        {
			stype = new String("DELETED");
        }
        else if (modification_type_==EXISTING)
        {    
            stype = new String("EXISTING");
        }

        String default_type = new String("Lifecycle-"+stype);
        LifecycleGraphTrace.println("\tnodeType: "+default_type );
        root_node.Name = name_;
        root_node.Type = default_type.intern();

        // Existing and deleted graphs are sent as name and type only, with an empty but non-null
        // Nodes array, so no state is packed.
        if ((modification_type_==EXISTING)||(modification_type_==DELETED))
        {    
            root_node.Nodes = new Node[0];
            LifecycleGraphTrace.println("\tExisting lifecycle: packing only name and type");
            return true;
        }

        LifecycleGraphTrace.println("\tInside ConvertToXnode Num of states = "+getStatesNum());

        Vector nodes = new Vector();
    	boolean status = true;
          
        // The first state goes in with the flag true; the loop then adds the others in list order,
        // skips the first by identity and stops at the first failure because status is part of the
        // loop test. With no first state nothing is packed and the method returns true with an
        // empty array.
        if (first_state_ != null)
        {
            LifecycleGraphTrace.println("\tPacking firstState");
            status = first_state_.convertToNodes(nodes, true);
                
            for (int i=0;i<states_.size()&&status;i++)
            {
                LifecycleState state = (LifecycleState)states_.elementAt(i);
                if (state!=first_state_)
                {
                    LifecycleGraphTrace.println("\tPacking state: "+i);
                    status = state.convertToNodes(nodes, false);
                }
            }

        }
        // On failure Name and Type were already written to root_node but Nodes is left as it was.
        if (!status)
        {
        	LifecycleGraphTrace.println("\tPacking state failed");
        	return false;
        }

        LifecycleGraphTrace.println("Nodes Size = "+nodes.size());
        // copyInto needs a target array at least as long as the Vector, hence the exact size.
        Node[] subnodes = new Node[nodes.size()];
        nodes.copyInto(subnodes);
        root_node.Nodes = subnodes;

    	return true;
    }

    /**
     * Packs the same child nodes as convertToXNode, but always labels the root Lifecycle-MODIFIED
     * whatever the modification code, takes the first state from index 0 of states_ instead of
     * first_state_, and writes Name, Type and Nodes only after every state converted, so a failure
     * leaves root_node untouched.
     */
    public boolean updateXNode( XNode root_node)
    {
        LifecycleGraphTrace.println("[LifecycleGraph] convertToXNode");
        LifecycleGraphTrace.println("\tGraph name: " +name_);
		
        String default_type = new String("Lifecycle-"+"MODIFIED");
           
        LifecycleGraphTrace.println("\tNum of States = "+getStatesNum());

        Vector nodes = new Vector();
        	boolean status = true;
          
        if (this.getNthState(0) != null)
        {
                // This local shadows the first_state_ field, which is not changed here.
                LifecycleState first_state_ = (LifecycleState)states_.elementAt(0);
                LifecycleGraphTrace.println("\tPacking firstState");
                status = first_state_.convertToNodes(nodes, true);
                
                for (int i=0;i<states_.size()&&status;i++)
                {
                    LifecycleState state = (LifecycleState)states_.elementAt(i);
                    if (state!=first_state_)
                    {
                        LifecycleGraphTrace.println("\tPacking state: "+i);
                        status = state.convertToNodes(nodes, false);
                    }
                }

        }
        if (!status)
        {
        	LifecycleGraphTrace.println("\tPacking state failed");
        	return false;
        }

        LifecycleGraphTrace.println("Nodes Size = "+nodes.size());
        Node[] subnodes = new Node[nodes.size()];
        nodes.copyInto(subnodes);

        root_node.Name = name_;
        root_node.Type = default_type.intern();
        root_node.Nodes = subnodes;

        return true;

    }
    
    /**
     * Empties only the state list; the gate, condition, operation, predicate and command lists and
     * first_state_ keep their contents.
     */
    public void refreshStates()
    {
        states_.removeAllElements();

    }

    /**
     * Rebuilds an EXISTING graph from a flat node array whose order carries the structure: each
     * part attaches to the latest parent read before it, so a state must precede its gates, a gate
     * its condition and operation, and an operation its commands.
     */
    public LifecycleGraph(XNode graph_node)
    {
        // Graph Information
        LifecycleState state = null;
        // state, gate, cond, oper and comm hold the latest node of each kind and act as the
        // current parents for the nodes read after them.
        LifecycleGate gate = null;
        LifecycleCondition cond = null;
        LifecycleOperation oper = null;
        LifecyclePredicat pred = null;
        LifecycleCommand comm = null;
		// Status stored in place of the value nls_WIP when it arrives in graph_status.
		String activestatus = "Active";
   
        name_ = graph_node.Name;
        modification_type_ = EXISTING;

        LifecycleGraphTrace.println ("RootNode = "+graph_node.Nodes.length);
        LifecycleGraphTrace.println("Number of States = "+getStatesNum());
        int len = graph_node.Nodes.length;
        for (int i=0;i<len;i++)
        {
            LifecycleGraphTrace.println("[LifecycleGraph] Processing node # "+i);
            Node node = graph_node.Nodes[i];

            // A null node is traced and skipped.
            if (node == null)
            {
                LifecycleGraphTrace.println ("[LifecycleGraph] the node "+i+" is null!!!!!!!");
                continue;
            }
            // The node Name carries the part name and the node Type selects which kind of part is
            // built.
            String type = node.Name;
            String actualtype = node.Type;
            // A node without a type is traced and skipped, the same as an unknown type.
            if (actualtype == null)
                LifecycleGraphTrace.println ("[LifecycleGraph] nodeType is null, nodeName is "+type);
            else if (actualtype.equals("LifecycleRootStatus"))
            {   // Root status node: its name is the first state, its attributes describe the graph
                // The root status node does not become a part; it only sets graph attributes and
                // names the state to move to the front at the end.
                firstStateName_ = type;
                int numAttributes = node.AttributeList.length;
                LifecycleGraphTrace.println("[LifecycleGraph] Number of "
                    +"attributes on the Graph node: "+numAttributes);
                for (int j=0; j<numAttributes; j++)
                {
                    String attName = node.AttributeList[j].Name;
                    LifecycleGraphTrace.println("[LifecycleGraph] The "
                        +"name of the attribute is "+attName);
                    String attValue =
                        VpmUtilities.convertAnyToString(
                            node.AttributeList[j].Value);
                    LifecycleGraphTrace.println("[LifecycleGraph] The "
                        +"value of the attribute is "+attValue);
					// Attributes are matched by exact name; names not listed here are ignored, and
					// a missing attribute leaves the field at its default.
					if (attName.equals("nls_substate"))
                    {
						substate_ = attValue;
                    }
                    if (attName.equals("graph_type"))
                    {
						// Every setter gets false so loading never marks the graph as modified.
						setType(attValue, false);
                    }
                    if (attName.equals("graph_status"))
                    {
					   LifecycleGraphTrace.println("Graph Status = "+attValue);
						// nls_WIP in any letter case is stored as Active; every other value is
						// stored as read.
						if(attValue.equalsIgnoreCase("nls_WIP"))
							setStatus(activestatus, false);
						else
							setStatus(attValue, false);

                    }
                    if (attName.equals("graph_subtype"))
                    {
						setSubType(attValue, false);
                    }
                    if (attName.equals("graph_ecocontrol"))
                    {
						boolean eco = true;
						LifecycleGraphTrace.println("ECO Control graph = "+attValue);
						// Only the text true, in any letter case, turns ECO control on; any other
						// value turns it off.
						if(attValue.equalsIgnoreCase("true"))
							eco = true;
						else
							eco = false;

						setECOControl(eco, false);
                    }
                }
            }
            else if (actualtype.equals("LifecycleState"))
            {
            	LifecycleGraphTrace.println("[LifecycleGraph] Processing a LifecycleState.");
				state = new LifecycleState(node, this);
                addState(state);
            } 
                            
            else if (actualtype.equals("LifecycleGate"))
            {
            	LifecycleGraphTrace.println("[LifecycleGraph] Processing a LifecycleGate.");
                gate = new LifecycleGate(node, this); 
				// A gate is attached to the state read most recently and also kept in the
				// graph-wide gate list.
				state.addGate(gate, false);
                addGate(gate);
                // Clearing comm sends the next condition to this gate instead of to a command of
                // an earlier gate.
                comm = null;
            }
            else if (actualtype.equals("LifecycleCondition"))
            {
            	LifecycleGraphTrace.println("[LifecycleGraph] Processing a LifecycleCondition.");
                cond = new LifecycleCondition(node, this);
                addCondition(cond);
                // A condition read after a command belongs to that command, otherwise to the
                // current gate; comm is cleared afterwards, so with gate G, operation O, command
                // K, condition C2, condition C3, C2 goes to K and C3 goes to G.
                if (comm != null)
                {
					comm.setCondition(cond, false);
                }
                else
                {
					gate.setCondition(cond, false);
                }
                comm = null;
            }
            else if (actualtype.equals("LifecyclePredicate"))
            {
            	LifecycleGraphTrace.println("[LifecycleGraph] Processing a LifecyclePredicate.");
                pred = new LifecyclePredicat(node, this);
                // A predicate goes to the current command if any, else to the latest condition,
                // and with neither it is only kept in the flat list. Example: condition C1 then
                // predicate P1 puts P1 on C1; after command K, predicate P2 goes to K; a following
                // condition C2 clears comm, so predicate P3 then goes to C2.
                if (comm != null)
                {
					comm.addPredicat(pred, false);
                }
                else if (cond != null)
                {
					cond.addPredicat(pred, false);
                }
                addPredicat(pred);
            }
            else if (actualtype.equals("LifecycleOperation"))
            {
            	LifecycleGraphTrace.println("[LifecycleGraph] Processing a LifecycleOperation.");
                oper = new LifecycleOperation(node, this);
                // The operation attaches to the current gate.
                gate.setOperation(oper, false);
                addOperation(oper);
            }
            else if (actualtype.equals("LifecycleCommand"))
            {
            	LifecycleGraphTrace.println("[LifecycleGraph] Processing a LifecycleCommand.");
                comm = new LifecycleCommand(node, this);
                // Commands attach to the latest operation; cond is cleared so a predicate can no
                // longer land on the condition read before this command.
                oper.addCommand(comm, false);
                addCommand(comm);
                cond = null;
            }
            else
                LifecycleGraphTrace.println ("[LifecycleGraph] Unknown node type received: "+actualtype);
        }
        
		LifecycleGraphTrace.println("[LifecycleGraph] the firstStateName_ = "+firstStateName_);
		boolean flag = false;
		LifecycleGraphTrace.println("States size = "+states_.size());
		// After all nodes are read, the state whose name equals the root status name is moved to
		// index 0 so index-based code sees it as the first state; with no match, including when no
		// root status node was present, the read order is kept.
		for (int i=0;i<states_.size()&&flag==false;i++)
		{
			LifecycleState s = (LifecycleState)states_.elementAt(i);
			LifecycleGraphTrace.println("[LifecycleGraph] the state being compared is: "+s.getState());
			if (s.getState().equals(firstStateName_))
			{
				flag = true;
				LifecycleGraphTrace.println("Found first State");
				// Move the first state to the front of the list
				if (i!=0)
				{
					states_.removeElementAt(i);
					states_.insertElementAt(s, 0);
				}
			}

		}
    }

    /**
     * Builds a NEW graph from aGraph: the name gets a 1 appended unless forcename is true, so
     * Release becomes Release1, type and subtype are copied, and each state is copied in order
     * through the LifecycleState copy constructor. Status and ECO control are not copied and keep
     * their field defaults.
     */
    public LifecycleGraph (LifecycleGraph aGraph, boolean forcename)
    {
        LifecycleGraphTrace.println("[LifecycleGraph] Cloning a graph");
        if (forcename==false)
        {
			name_ = new String( aGraph.getName()+"1");
        }
        else
        {
			name_ = new String( aGraph.getName());
        }
        type_ = aGraph.getType();
        subtype_ = aGraph.getSubType();

        modification_type_ = NEW;

        for (int i=0;i<aGraph.getStatesNum();i++)
        {
        	LifecycleGraphTrace.println("[LifecycleGraph] Cloning states");
            LifecycleState state = aGraph.getNthState(i);
            new LifecycleState(state, this);
        }
		// getNthState(0) reads whatever the state copies added to this graph; with none,
		// first_state_ stays null.
		if (getStatesNum()>0)
	        first_state_ = getNthState(0);
		else
        	LifecycleGraphTrace.println("[LifecycleGraph] No init state in a clone");

    }

    /**
     * Assigns grid points breadth-first from the state at index 0: it goes at row 0, and each
     * later row takes the unplaced states reached through gates of the states already placed, left
     * to right, with Point x as the column and y as the row.
     */
    public void doLayout()
    {
        int col = 0;
        int row = 0;
        LifecycleGraphTrace.println ("Inside do Layout Num of states = "+getStatesNum());
        LifecycleState current = null;
		LifecycleState next = null;
        LifecycleGate gate = null;

        Vector layoutstates = new Vector();

        LifecycleState state = getNthState(0);
        if (state!=null)
        {
	        // The first state always sits at (0,0).
	        state.setCoordinates(new Point(col, row));
            layoutstates.addElement(state);

            row_num_=1;

            // Each pass adds one row; states reached through gates fill it, otherwise the fallback
            // below places one unplaced state. Example: first state A with gates to B and C gives
            // A at (0,0), then B at (0,1) and C at (1,1), leaving row_num_ 2 and col_num_ 2.
            while (layoutstates.size()<getStatesNum())
            {
                row++;
                col = 0;
                boolean valid = false;

                // num is fixed before the scan, so states placed in this pass are only scanned in
                // the next pass, which keeps each row one gate step further from the first state.
                int num = layoutstates.size();
                for (int i=0;i<num;i++)
                {
                    current = (LifecycleState)layoutstates.elementAt(i);
                    for (int j=0;current!=null&&j<current.getGatesNum();j++)
                    {
                        gate = current.getNthGate(j);
                        if (gate!=null)
                        {
                            next = getStateByName(gate.getNextState()); 
							// Gates met during the walk are added to the graph-wide gate list
							// unless they lead back to their own state; a gate whose target name
							// matches no state is still added but places nothing.
							if (next!=current)
		                        addGate(gate);
                            if ((next!=null)&&(layoutstates.contains(next)==false))
                            {
                                next.setCoordinates(new Point(col, row));
                                layoutstates.addElement(next);
                                col++;
                                valid = true;
                            }
                        }
                    }
                }

                // row_num_ keeps the largest count of states placed through gates in a single row.
                if (row_num_<col)
	                row_num_=col;

                // No state reached through gates: place the next unplaced state
                if (valid == false)
                {
                    // Falls back to the first unplaced state in list order, put at the current
                    // column of the new row, so states not reachable through gates still get a
                    // point.
                    for (int k=0;k<getStatesNum();k++)
                    {
                        state = getNthState(k);
                        if ((state!=null)&&(layoutstates.contains(state)==false))
                        {
                            state.setCoordinates(new Point(col, row));
                            layoutstates.addElement(state);
                            break;
                        }
                    }
                }
            }
        }

        // col_num_ ends as the number of rows used; with no states it becomes 1 and row_num_ keeps
        // its earlier value.
        col_num_ = row+1;
    }
    
    /**
     * Returns true for any modification code other than EXISTING, including DELETED.
     */
    public boolean isModifiable()
    {
    	boolean val = false;
        if (modification_type_ != EXISTING)
        {
        	LifecycleGraphTrace.println("[LifecycleGraph] Lifecycle graph is modifiable, modification type is "+modification_type_);
			val = true;
        }
    	LifecycleGraphTrace.println("IsModifiable = "+val);
		return val;

    }

    /**
     * Marks every state and every part in the flat lists EXISTING, then the graph itself,
     * assigning the field directly so no modification trace is printed.
     */
    public void makeExisting()
    {
        int i, num;

        num = getStatesNum();

        for (i=0; i<num; i++)
        {
            LifecycleState obj = getNthState(i);
            obj.setModificationType(EXISTING);
        }
        for (i=0; gates_ != null && i<gates_.size(); i++)
        {
            LifecycleGate obj = (LifecycleGate)gates_.elementAt(i);
            obj.setModificationType(EXISTING);
        }
        for (i=0; conditions_ != null && i<conditions_.size(); i++)
        {
            LifecycleCondition obj = (LifecycleCondition)conditions_.elementAt(i);
            obj.setModificationType(EXISTING);
        }
        for (i=0; operations_ != null && i<operations_.size(); i++)
        {
            LifecycleOperation obj = (LifecycleOperation)operations_.elementAt(i);
            obj.setModificationType(EXISTING);
        }
        for (i=0; commands_ != null && i<commands_.size(); i++)
        {
            LifecycleCommand obj = (LifecycleCommand)commands_.elementAt(i);
            obj.setModificationType(EXISTING);
        }
        for (i=0; predicats_ != null && i<predicats_.size(); i++)
        {
            LifecyclePredicat obj = (LifecyclePredicat)predicats_.elementAt(i);
            obj.setModificationType(EXISTING);
        }
        modification_type_ = EXISTING;

    }
 
 	/**
 	 * Same cascade as makeExisting but with MODIFIED, ending through setModificationType so the
 	 * change is traced.
 	 */
 	public void makemodified()
    {
        int i, num;

        num = getStatesNum();

        for (i=0; i<num; i++)
        {
            LifecycleState obj = getNthState(i);
            obj.setModificationType(MODIFIED);
        }
        for (i=0; gates_ != null && i<gates_.size(); i++)
        {
            LifecycleGate obj = (LifecycleGate)gates_.elementAt(i);
            obj.setModificationType(MODIFIED);
        }
        for (i=0; conditions_ != null && i<conditions_.size(); i++)
        {
            LifecycleCondition obj = (LifecycleCondition)conditions_.elementAt(i);
            obj.setModificationType(MODIFIED);
        }
        for (i=0; operations_ != null && i<operations_.size(); i++)
        {
            LifecycleOperation obj = (LifecycleOperation)operations_.elementAt(i);
            obj.setModificationType(MODIFIED);
        }
        for (i=0; commands_ != null && i<commands_.size(); i++)
        {
            LifecycleCommand obj = (LifecycleCommand)commands_.elementAt(i);
            obj.setModificationType(MODIFIED);
        }
        for (i=0; predicats_ != null && i<predicats_.size(); i++)
        {
            LifecyclePredicat obj = (LifecyclePredicat)predicats_.elementAt(i);
            obj.setModificationType(MODIFIED);
        }
		setModificationType(MODIFIED);

    }

    /**
     * Counts 0 when there is no state list.
     */
    public int getStatesNum()
    {
        int num = 0;
        if (states_!=null)
            num = states_.size();
        return num;
    }

    /**
     * Returns null for an index at or past the end instead of throwing; a negative index still
     * reaches elementAt and throws ArrayIndexOutOfBoundsException.
     */
    public LifecycleState getNthState(int index)
    {
        LifecycleState state = null;
        if (states_!=null && states_.size()>index)
        {
            state = (LifecycleState)states_.elementAt(index);
        }
        return state;
    }

    public int getGatesNum()
    {
        int num = 0;
        if (gates_ != null)
            num = gates_.size();
        return num;
    }

    /**
     * Same bounds rule as getNthState, applied to the graph-wide gate list.
     */
    public LifecycleGate getNthGate(int index)
    {
        LifecycleGate gate = null;
        if (gates_ != null && gates_.size()>index)
        {
            gate = (LifecycleGate)gates_.elementAt(index);
        }
        return gate;
    }

    /**
     * Reports the numeric first-state id, which stays -1 for graphs not parsed from a file,
     * followed directly by the Object.toString text of this graph.
     */
    public String toString()
    {
        String out = new String(
        	"The name of the lifecycle is "
            + name_
        	+ ", first state is "
            + firstStateId_);

        out = out + super.toString();
        return out;
    }

    /**
     * Appends in call order, and that order is the one used for packing, layout and first-state
     * lookups by index.
     */
    public void addState(LifecycleState state)
    {
    	LifecycleGraphTrace.println("Adding A State");
        states_.addElement(state);
    }

    public void addGate(LifecycleGate gate)
    {
        gates_.addElement(gate);
    }

    public void addOperation(LifecycleOperation oper)
    {
        operations_.addElement(oper);
    }

    public void addCommand(LifecycleCommand comm)
    {
        commands_.addElement(comm);
    }

    public void addPredicat(LifecyclePredicat pred)
    {
        predicats_.addElement(pred);
    }

    public void addCondition(LifecycleCondition cond)
    {
        conditions_.addElement(cond);
    }
    
    /**
     * Removes the state, then every gate in the graph-wide list whose next or previous state name
     * equals its name; Objects.equals lets a null name match only a null one. Example: gates A to
     * B, B to C and C to A with B removed drop the first two and keep C to A. Since the state has
     * already left states_, removeGate does not strip those gates from the removed state's own
     * gate list.
     */
    public void removeState(LifecycleState state)
    {
    	LifecycleGate gate = null;
        String stname = null;
        int j=0;

        states_.removeElement(state);

        //clean up gates:
        for (j=0; j<getGatesNum(); j++)
        {
            gate = getNthGate(j);
            stname = state.getState();
            if (Objects.equals(stname, gate.getNextState())||Objects.equals(stname, gate.getPrevState()))
            {
                removeGate(gate);
                // the following gate moved into this index
                j--;
            }
        }
    }


    public void removeOperation(LifecycleOperation oper)
    {
        operations_.removeElement(oper);
    }

    public void removeCommand(LifecycleCommand comm)
    {
        commands_.removeElement(comm);
    }

    public void removePredicat(LifecyclePredicat pred)
    {
        predicats_.removeElement(pred);
    }

    public void removeCondition(LifecycleCondition cond)
    {
        conditions_.removeElement(cond);
    }

    /**
     * Drops the gate from the graph-wide list and asks every state still in states_ to drop it as
     * well.
     */
    public void removeGate(LifecycleGate gate)
    {
        gates_.removeElement(gate);
        //clean states:
        for (int i=0; i<this.getStatesNum(); i++)
        {
            getNthState(i).removeGate(gate);
        }
    }

    /**
     * Linear search returning the first state whose name equals name, or null; equals with a null
     * argument is false, so a null name finds nothing.
     */
    public LifecycleState getStateByName(String name)
    {    
        LifecycleState curstate = null;
        int i;

        for (i=0; states_!=null&&states_.size()>i; i++)
        {    
            curstate = (LifecycleState)states_.elementAt(i);
            if (curstate.getState().equals(name)==true)
                return curstate;
        }
        return null;
    }

    /**
     * Compares by Point.equals, meaning same x and same y, and returns the first state there or
     * null.
     */
    public LifecycleState getStateByCoordinates(Point point)
    {
        LifecycleState curstate =null;

        for (int i=0; states_!=null&&states_.size()>i; i++)
        {    
            curstate = (LifecycleState)states_.elementAt(i);
            if (curstate.getCoordinates().equals(point)==true)
            {
                return curstate;
            }
        }

        return null;
    }

    /**
     * Looks up the states at both points, then returns the first gate of the earlier state whose
     * next-state name equals the later state's name; null when either point holds no state or no
     * such gate exists.
     */
    public LifecycleGate getGateByCoordinates(Point prev, Point next)
    {    
        LifecycleGate curgate = null;
        LifecycleState state = null;
        LifecycleState nextstate = null;
        int j;

        state = getStateByCoordinates(prev);
        nextstate = getStateByCoordinates(next);


        for (j=0; state!=null && nextstate!=null && j < state.getGatesNum(); j++)
        {
            curgate = state.getNthGate(j);
            if (curgate.getNextState().equals(nextstate.getState())==true)
            {
                return curgate;
            }
        }
        return null;
    }

    public int getRowNum()
    {
        return row_num_;
    }

    public int getColNum()
    {
        return col_num_;
    }

    /**
     * Widens the grid by one column beyond what doLayout computed.
     */
    public void addColumn()
    {
        col_num_++;
    }

    public int getModificationType()
    {
        return modification_type_;
    }

    public String getName()
    {
        return name_;
    }

    public String getType()
    {
        return type_;
    }

    public String getStatus()
    {
        return graphstatus_;
    }

    public String getSubType()
    {
        return subtype_;
    }

    public boolean getECOControl()
    {
        return ecocontrol_;
    }
    public String getFirstStateName()
    {
        return firstStateName_;
    }


    public void setModificationType(int type)
    {
		LifecycleGraphTrace.println("[LifecycleGraph] MODIFICATION TYPE IS SET TO "
			+ type);
        modification_type_ = type; 
    }

    /**
     * Recomputes the flag from the modification code on every call, overwriting any value set
     * through SetDirty: EXISTING gives false, every other code gives true.
     */
    public boolean isDirty()
    {
        if (modification_type_ == EXISTING)
        {
		isDirty_ = false;
		SetDirty(false);

        }
        else
        {
		isDirty_ = true;
		SetDirty(true);

        }
        return isDirty_;
    }
    public void SetDirty(boolean isDirty)
    {
	  isDirty_ = isDirty;
    }
    /**
     * Returns the stored flag as last set, without recomputing it from the modification code.
     */
    public boolean GetDirty(boolean isDirty)
    {
    
	  return isDirty_;
    }


    /**
     * Changes the name without touching the modification code; changeName is the variant that
     * marks a graph that is not NEW as MODIFIED.
     */
    public void setName(String na)
    {
		name_ = na;
    }

    /**
     * mt true marks the graph MODIFIED unless it is NEW, so a graph not yet created stays NEW; the
     * loading constructors pass false. setStatus, setSubType and setECOControl follow the same
     * rule.
     */
    public void setType(String rt, boolean mt)
    {
		LifecycleGraphTrace.println("[LifecycleGraph] Setting type ");

        type_ = rt;

        if ((mt)&&(modification_type_!=NEW))
        {
        	setModificationType(MODIFIED);
			LifecycleGraphTrace.println("Changing graph modification type");
        }
    }

	public void setStatus(String status, boolean mt)
    {
		LifecycleGraphTrace.println("Setting Status = "+status);

		LifecycleGraphTrace.println("[LifecycleGraph] Setting status ");

        graphstatus_ = status;

        if ((mt)&&(modification_type_ != NEW))
        {
        	setModificationType(MODIFIED); 
        }    
    }
    
    public void setSubType(String subtyp, boolean mt)
    {
		LifecycleGraphTrace.println("[LifecycleGraph] Setting subtype ");
        subtype_ = subtyp;

        if ((mt)&&(modification_type_!=NEW))
        {
        	setModificationType(MODIFIED);
        }
    }

	public void setECOControl(boolean eco, boolean mt)
    {
		LifecycleGraphTrace.println("[LifecycleGraph] Setting ecocontrol ");
        ecocontrol_ = eco;

		LifecycleGraphTrace.println("Setting LifecycleGraph ECO Control to "+ecocontrol_);
        if ((mt)&&(modification_type_!=NEW))
        {
        	setModificationType(MODIFIED);
        }
    }

    public void changeName(String name)
    {
		LifecycleGraphTrace.println("[LifecycleGraph] Changing name ");

        name_ = name;

		if (modification_type_!=NEW)
        {
        	setModificationType(MODIFIED);
        }
    }
  
     /**
      * Loads a graph in two steps: createFromStep reads every entry, then setupAssociations links
      * them by id and runs only if reading succeeded. Any exception is logged and replaced by a
      * new Exception naming the file, and a false result from either step raises the same message.
      */
     public LifecycleGraph(String file) throws Exception
    {
    	LifecycleGraphTrace.println("[LifecycleGraph] creating a Graph");

        boolean status = false;
        try{    
            status = createFromStep(file);
            if(status){
                LifecycleGraphTrace.println("[LifecycleGraph] The data from the file was loaded successfully");
                status = setupAssociations();
            }
          } catch(Exception ex) { 
              EnovLogger.exception(this, ex);
              throw new Exception("Cannot load lifecycle from the file " + file);
          }        
        if (!status)
        {
            throw new Exception("Cannot load lifecycle from the file "
                + file);
        } 
     
    }
    
    /**
     * Nothing is parsed before the first line containing DATA; inside the section each line of the
     * form #id = type(body becomes a part chosen by type name. Returns true only when a line
     * containing ENDSEC is reached inside the section, so end of file, a read error, a missing
     * file or a bad entry id give false.
     */
    private boolean createFromStep (String pathfile) throws Exception
    {   
    	LifecycleGraphTrace.println("[LifecycleGraph] createFromStep() has  " + pathfile);
        BufferedReader load = null;
        String readline;
        String id;
        String statement;
        String body;
        String name;
        String type;
        int idnum;
        int inBody = 0;
        boolean status = false;
        // NOTE: Lines before the DATA section are ignored.

        try
        {
        	// No charset is given, so the file is read with the platform default encoding.
        	load = new BufferedReader(new InputStreamReader(new FileInputStream(new File(pathfile))));
        }
        catch (FileNotFoundException fnfe)
        {
            EnovLogger.exception(this,fnfe,"File->"+pathfile+" not found");
            return false;
        }
        while (true)
        {  
	        try
            {
                readline = load.readLine();
            }
            catch (IOException readex)
            {
                // A read error ends parsing with false.
                readline = null;
                EnovLogger.exception(this,readex);
                status = false;
                break;
            }
  
            if (readline == null)
            {
            	LifecycleGraphTrace.println("[LifecycleGraph] Parsing lifecycle step file: end of file found ");
                break;
            }

            // ENDSEC is searched anywhere in the line and checked before parsing, so it ends the
            // section even on a line that also holds an entry.
            if ((inBody!=0)&&(readline.indexOf("ENDSEC")!=-1))
            {
            	LifecycleGraphTrace.println("[LifecycleGraph] Parsing lifecycle step file: ENDSEC of data section is found ");
                status=true;
                break;
            }
            
            if (inBody==0)
            {
                // DATA may appear anywhere in the line, and the line that opens the section is not
                // itself parsed as an entry.
                int loc = readline.indexOf("DATA");
                if (loc!=-1)
                {
                    inBody=1;
                    LifecycleGraphTrace.println("[LifecycleGraph] Parsing lifecycle step file: DATA - start of data section is found ");

                }
            }
            else
            {
                // Lines without = inside the section are skipped silently.
                int indx = readline.indexOf("=");
                if (indx==-1)
                {
                    continue;
                }
                // The text before = must hold # and a number; otherwise getIntId gives -1 and
                // parsing stops with false.
                id = readline.substring(0,indx).trim();
                idnum = getIntId(id);
                if (idnum==-1)
                {
                	LifecycleGraphTrace.println("[LifecycleGraph] Parsing lifecycle step file: illegal id format, exiting...");
                    status = false;
                    break;
                }
                statement = readline.substring(indx+1).trim();
                // A line without ( is skipped rather than ending the parse; body keeps everything
                // after the first (, closing characters included, for the part constructors to
                // read.
                indx = statement.indexOf("(");
                if (indx==-1)
                {
                	LifecycleGraphTrace.println("[LifecycleGraph] Parsing lifecycle step file: illegal statement format - no (, exiting...");
                    continue;
                }
                type = statement.substring(0,indx).trim();
                body = statement.substring(indx+1).trim();

                LifecycleGraphTrace.println("[LifecycleGraph] Parsing lifecycle step file: entity type is "
                    + type + " parameters are " + body);           

                // Example: #1 = root_status('Release', #3); sets id_ to 1, name_ to Release after
                // every apostrophe becomes a space and the ends are trimmed, and firstStateId_ to
                // 3 from the text up to the first ).
                if (type.equals("root_status")==true)
                {
                    LifecycleGraphTrace.println("[LifecycleGraph] Parsing lifecycle root status");   
                    id_ = idnum;
                    indx = body.indexOf(",");
                    if (indx==-1)
                    {
                        LifecycleGraphTrace.println("[LifecycleGraph] Parsing lifecycle step file: illegal statement format - no ',', exiting...");
                        continue;
                    }
                    name = body.substring(0,indx).trim();
                    name_ = name.replace('\'', ' ').trim();

                    LifecycleGraphTrace.println("[LifecycleGraph] Parsing lifecycle step file: the name is "
                        +name_);

                    id = body.substring(indx+1).trim();
                    indx = id.indexOf(")");
                    if (indx!=-1)
                        id = id.substring(0,indx);

                    idnum = getIntId(id);
                    if (idnum==-1)
                    {
                        LifecycleGraphTrace.println("[LifecycleGraph] Parsing lifecycle step file: invalid id "+id);
                        status = false;
                        break;
                    
                    }
                    else
                    {
                       firstStateId_ = idnum;
                       LifecycleGraphTrace.println("[LifecycleGraph] Parsing lifecycle step file: First state id is "
                            +firstStateId_);
                    }
                }        
                else if (type.equals("status"))
                {    
                	LifecycleGraphTrace.println("[LifecycleGraph] Parsing lifecycle state");   
                    // Each part constructor gets its entry number, the raw body and this graph;
                    // the object is not kept here.
                    LifecycleState newState = new LifecycleState(idnum, body, this);
                }
                else if (type.equals("transition"))
                {    
                	LifecycleGraphTrace.println("[LifecycleGraph] Parsing lifecycle transition");   
                    LifecycleGate newgate = new LifecycleGate(idnum, body, this);
                }
                else if (type.equals("condition"))
                {    
                	LifecycleGraphTrace.println("[LifecycleGraph] Parsing lifecycle condition");   
                    LifecycleCondition newcond = new LifecycleCondition(idnum, body, this);
                }
                else if (type.equals("predicat"))
                {    
                	LifecycleGraphTrace.println("[LifecycleGraph] Parsing lifecycle predicat");   
                    LifecyclePredicat newpred = new LifecyclePredicat(idnum, body, this);
                }
                else if (type.equals("operation"))
                {    
                	LifecycleGraphTrace.println("[LifecycleGraph] Parsing lifecycle operation");   
                    LifecycleOperation newoper = new LifecycleOperation(idnum, body, this);
                }
                else if (type.equals("command"))
                {    
                    LifecycleGraphTrace.println("[LifecycleGraph] Parsing lifecycle command");   
                    LifecycleCommand newcom = new LifecycleCommand(idnum, body, this);
                }
                else
                {    
                    LifecycleGraphTrace.println("[LifecycleGraph] Unknown statement, will be ignored");   
                }
            }
        }
        return status;
    }
 
       /**
        * Parses the integer after the first #, trimmed, so #42 gives 42; returns -1 without
        * logging when there is no #, and -1 after logging when the rest is not a plain integer.
        */
       public static int getIntId(String id)
    {
        int num = -1;
        int loc = id.indexOf("#");
        if (loc!=-1)
        {
            id = id.substring(loc+1).trim();
            EnovLogger.log("LifecycleState:getIntId",0, "getIntId: id string is "+ id);   
            try
            {
                // new Integer(String) throws NumberFormatException for text such as 3), which the
                // catch turns into -1; that is why the root_status branch cuts the id at ) first.
                num = new Integer(id).intValue();
            }
            catch (Exception ex)
            {
                EnovLogger.exception("LifecycleState:getIntId",ex);
                return -1;
            }
        }
        return num;
    }

    /**
     * Parses the whole string as an integer, returning -1 and logging when it is not one; unlike
     * getIntId it expects no # prefix.
     */
    public static int getInt(String id)
    {
        int num = -1;
        try
        {
            num = new Integer(id).intValue();
        }
        catch (Exception ex)
        {
            EnovLogger.exception("LifecycleState:getIntId",ex);
            return -1;
        }
        return num;
    }

     /**
      * Resolves first_state_ from firstStateId_ and fails at once if no state has that id, as when
      * the file had no root_status entry and the id is still -1. It then calls setupAssociations
      * on states, gates, conditions, operations and commands in that order, stopping at the first
      * false; the result is true only if all succeed.
      */
     public boolean setupAssociations()
    {
    	boolean status = false;
        boolean valid = true;
        int i;

        first_state_ = getStateById(firstStateId_);
        if (first_state_ != null)
        {
        	LifecycleGraphTrace.println("[LifecycleGraph] First state found successfully");
        }
        else
        {
        	LifecycleGraphTrace.println("[LifecycleGraph] First state of the graph cannot be found");
        	return false;
        }

        for (i=0; states_!=null && i<states_.size(); i++)
        {
            LifecycleState state = (LifecycleState)states_.elementAt(i);

            valid = state.setupAssociations();
            if (!valid)
            {
            	LifecycleGraphTrace.println("[LifecycleGraph] Could not establish associations for a state");
            	break;
            }
            }

        if (valid)
        {
            for (i=0; gates_!=null && i<gates_.size(); i++)
            {
                LifecycleGate gate = (LifecycleGate)gates_.elementAt(i);

                valid = gate.setupAssociations();
                if (!valid)
                {
                	LifecycleGraphTrace.println("[LifecycleGraph] Could not establish associations for a gate");
                	break;
                }
            }
        }

        if (valid)
        {
            for (i=0; conditions_!=null && i<conditions_.size(); i++)
            {
                LifecycleCondition cond = (LifecycleCondition)conditions_.elementAt(i);
                valid = cond.setupAssociations();
                if (!valid)
                {
                	LifecycleGraphTrace.println("[LifecycleGraph] Could not establish associations for a conditions");
                	break;
                }
            }
        }

        if (valid)
        {
            for (i=0; operations_!=null && i<operations_.size(); i++)
            {
                LifecycleOperation operation = (LifecycleOperation)operations_.elementAt(i);
                valid = operation.setupAssociations();
                if (!valid)
                {
                	LifecycleGraphTrace.println("[LifecycleGraph] Could not establish associations for a operations");
                	break;
                }
            }
        }
        
        if (valid)
        {
            for (i=0; commands_!=null && i<commands_.size(); i++)
            {
                LifecycleCommand command = (LifecycleCommand)commands_.elementAt(i);
                valid = command.setupAssociations();
                if (!valid)
                {
                	LifecycleGraphTrace.println("[LifecycleGraph] Could not establish associations for a commands");
                break;
                }
            }
        }

        if (valid)
            status = true;

        return status;
    }

    /**
     * Linear search by entry number returning the first match or null; the gate, condition,
     * operation, predicate and command lookups below work the same way on their own lists.
     */
    public LifecycleState getStateById(int id)
    {    
        LifecycleState curstate = null;
        int i;

        for (i=0; states_!=null && states_.size()>i; i++)
        {    
                curstate = (LifecycleState)states_.elementAt(i);
            if (curstate.getId() == id)
                return curstate;
        }
        return null;
    }

    public LifecycleGate getGateById(int id)
    {    
        LifecycleGate curgate = null;
        int i;

        for (i=0; gates_!=null && gates_.size()>i; i++)
        {    
                curgate = (LifecycleGate)gates_.elementAt(i);
            if (curgate.getId() == id)
                return curgate;
        }
        return null;
    }

    public LifecycleCondition getConditionById(int id)
    {    
        LifecycleCondition curcond = null;
        int i;

        for (i=0; conditions_!=null && conditions_.size()>i; i++)
        {    
                curcond = (LifecycleCondition)conditions_.elementAt(i);
            if (curcond.getId() == id)
                return curcond;
        }
        return null;
    }


    public LifecycleOperation getOperationById(int id)
    {    
        LifecycleOperation curoper = null;
        int i;

        for (i=0; operations_!=null && operations_.size()>i; i++)
        {    
                curoper = (LifecycleOperation)operations_.elementAt(i);
            if (curoper.getId() == id)
                return curoper;
        }
        return null;
    }

    /**
     * Predicates are found only through the graph-wide predicats_ list, whichever command or
     * condition holds them.
     */
    public LifecyclePredicat getPredicatById(int id)
    {    
        LifecyclePredicat curpred = null;
        int i;

        for (i=0; predicats_!=null && predicats_.size()>i; i++)
        {    
                curpred = (LifecyclePredicat)predicats_.elementAt(i);
            if (curpred.getId() == id)
                return curpred;
        }
        return null;
    }

    /**
     * Returns null when no command has the id, including when the command list is empty.
     */
    public LifecycleCommand getCommandById(int id)    
    {    
        LifecycleCommand curcom = null;
        int i;

        for (i=0; commands_!=null && commands_.size()>i; i++)
        {    
                curcom = (LifecycleCommand)commands_.elementAt(i);
            if (curcom.getId() == id)
                return curcom;
        }
        return null;
    }
 }
