/*
 * Adapts a lifecycle graph (states joined by gates) to the generic graph model that a graph view
 * draws, and turns view events back into lifecycle edits. The view asks for grid size, state
 * names, icons and connections by coordinates. It reports clicks and edits through graphSelected
 * and graphModified, which update the selected state or gate and notify listeners. Edits lay the
 * graph out again and then call fireDataChanged so the view redraws. Property-change listeners get
 * whole-graph and new-item messages, while selection listeners get LifecycleComponentEvent
 * objects.
 */
package com.lanvebex.enovia.lifecycle.catlet.submodel;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.graph.event.GraphActionListener;
import com.lanvebex.enovia.graph.event.GraphComponentEvent;
import com.lanvebex.enovia.graph.event.GraphSelectionListener;
import com.lanvebex.enovia.graph.model.AbstractGraphModel;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleComponentEvent;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleComponentSelectionEventListener;
import com.lanvebex.enovia.lifecycle.graph.LifecycleGate;
import com.lanvebex.enovia.lifecycle.graph.LifecycleGraph;
import com.lanvebex.enovia.lifecycle.graph.LifecycleState;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;

import java.awt.Point;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.event.EventListenerList;

public class LifecycleGraphicalSubModel extends AbstractGraphModel implements vpmApplicationSubModel, GraphSelectionListener, GraphActionListener {

//  PRIVATE MEMBERS
	private LifecycleGraph lifecycle_;

    private transient PropertyChangeSupport propSupport;
	/**
	 * At most one of selectedState_ and selectedGate_ is set by the selection methods; each
	 * selection clears the other.
	 */
	private transient LifecycleState selectedState_   = null;
	private transient LifecycleGate  selectedGate_   = null;

	private transient ImageIcon stateIcon_;
	private transient ImageIcon transitionIcon_;

    private Trace GraphicalSubmodelTrace = Trace.getInstance("LifecycleModel");

	/**
	 * Forward and backward flags are only stored and returned here; nothing in this class reads
	 * them.
	 */
	private boolean isForward = true;
	private boolean isBackward = true;

	public LifecycleGraphicalSubModel()
    {
         super();
         // Icons are loaded once here and the same instances are returned for every cell and
         // transition.
         stateIcon_      = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/State.gif"));
         transitionIcon_ = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/newGate.gif"));
         propSupport = new PropertyChangeSupport(this);
         // listenerList is not declared here, so it is the inherited field; it holds only the
         // lifecycle selection listeners registered below.
         listenerList = new EventListenerList();
    }

	public LifecycleGate getSelectedGate ()
	{
		return selectedGate_;
	}

	public LifecycleState getSelectedState ()
	{
		return selectedState_;
	}

	public String getTitle()
    {
        // Gives null rather than a name while no lifecycle is set.
        if (lifecycle_ == null)
            return null;
        else
            return lifecycle_.getName();
    }

	/**
	 * This function is called when a new lifecycle is active as the result
	 * of the lifecycle deployment. It sets the lifecycle and notifies the
	 * associated catlet.
	 * @param lifecycle the new lifecycle.
	 */

    public void setLifecycle( LifecycleGraph lifecycle )
    {
		GraphicalSubmodelTrace.println("[GraphicalSubmodel] New lifecycle is set in the graph submodel",50);
		lifecycle_ = lifecycle;
		// Selection is cleared so objects from the previous graph are not returned by the
		// selection getters.
		selectedState_ = null;
		selectedGate_  = null;
		if (lifecycle_ != null)
			lifecycle_.doLayout();
		// The old value is null, so PropertyChangeSupport fires even when the same graph is set
		// again.
		firePropertyChange("newGraph",null, lifecycle_);
		fireDataChanged();
	}

    public void refreshTitle()
    {
        firePropertyChange("refreshTitle", null, lifecycle_);
    }

	/**
	 * Notify the receiver that a gate is selected in the graph.
	 * @param source  the gate source point.
	 * @param destination  the gate destination point.
	 */

	public void gateSelected (Point source, Point destination)
	{
		if (lifecycle_ != null)
        {
			// The gate is looked up by its end coordinates; the event can carry a null gate if
			// none lies there.
			selectedGate_ = lifecycle_.getGateByCoordinates(source,destination);
			selectedState_ = null;
			// The code 4 marks a gate selection here, and stateSelected uses 6 for a state.
			LifecycleComponentEvent event = new LifecycleComponentEvent(this, selectedGate_, 4,lifecycle_.getModificationType());
		    fireLifecycleComponentSelected (event);

        }
    }

	public void stateSelected (Point point)
	{
		if (lifecycle_ != null)
		{
			selectedState_ = lifecycle_.getStateByCoordinates(point);
            selectedGate_ = null;
            LifecycleComponentEvent event = new LifecycleComponentEvent(this, selectedState_, 6,lifecycle_.getModificationType());
		    fireLifecycleComponentSelected (event);
		}
	}

	public void graphSelected (GraphComponentEvent event)
	{
		// Events that are neither state nor transition events are ignored.
		if (event.isStateEvent())
			stateSelected (event.getStateCoordinates());
		else if (event.isTransitionEvent())
			gateSelected (event.getTransitionSource(), event.getTransitionDestination());
	}

	public void graphModified (GraphComponentEvent event)
	{
		// Only transition events of type 0 create a gate; every other modification is ignored
		// here.
		if (event.isTransitionEvent() && event.getEventType() == 0)
			gateCreated (event.getTransitionSource(), event.getTransitionDestination());
	}

	public void gateDeleted (LifecycleGate gate)
	{
		// Only the layout is redone here; lifecycle_ must be set, and the gate itself is not used.
		lifecycle_.doLayout();
		fireDataChanged();
		// The event carries no gate and uses code 5, so listeners hear of the deletion through the
		// selection channel.
		LifecycleComponentEvent event = new LifecycleComponentEvent(this, (LifecycleGate) null, 5,lifecycle_.getModificationType());
	    fireLifecycleComponentSelected (event);
	}

	/**
	 * Add a new state to the lifecycle. Before adding the state checks
	 * if the lifecycle is modifiable.
	 */

    public void addState()
    {
	   	LifecycleState state = null;
	   	Point point = null;

	   	// Ten 'N' characters form the substate mask given to each new state.
	   	char[] temp = {'N',
	   				   'N',
	   				   'N',
	   				   'N',
	   				   'N',
	   				   'N',
	   				   'N',
	   				   'N',
	   				   'N',
	   				   'N'};

	   	String noActiveSubstates  = new String(temp);


		GraphicalSubmodelTrace.println("[GraphicalSubmodel] Creating a new state",30);

		// Nothing happens without a lifecycle or when it is not modifiable.
		if (lifecycle_ != null && lifecycle_.isModifiable())
		{
			state = new LifecycleState(EnoviaLanguage.LifecycleRB.getString("newLifecycleState"),lifecycle_);
			state.setSubState(noActiveSubstates);
    		lifecycle_.doLayout();
            // Coordinates are read after doLayout so they give the position the view will draw.
            point = state.getCoordinates();
			fireDataChanged();
            // The old value is null, so the "state selected" message always fires and carries the
            // new state's grid point.
            firePropertyChange("state selected",null,point);

		}
    }

	/**
	 * Delete the state from the lifecycle.
	 * @param state the state we want to remove.
	 */

	public void deleteState(LifecycleState state)
	{
		if (lifecycle_ != null && lifecycle_.isModifiable())
		{
			lifecycle_.removeState(state);
    		lifecycle_.doLayout();
	    	fireDataChanged();
		}
	}

	public void gateCreated (Point source, Point destination)
	{
		LifecycleState node 	= null;
		LifecycleState current	= null;
		LifecycleState next	    = null;
		LifecycleGate gate   	= null;
		String current_name		= null;
		String next_name	    = null;

		GraphicalSubmodelTrace.println("[GraphicalSubmodel] Creating a new gate",30);


		// A gate is created only when none already joins these two points, so repeated drag events
		// do not duplicate it.
		if (lifecycle_ != null && lifecycle_.isModifiable() && lifecycle_.getGateByCoordinates(source,destination) == null)
		{
			// node is the source state and current is the destination state; only their names are
			// kept past this point.
			node = lifecycle_.getStateByCoordinates(source);
			current = lifecycle_.getStateByCoordinates(destination);
	    	current_name = node.getState();
	    	next_name = current.getState();
			gate = new LifecycleGate(lifecycle_);
			// The gate is attached to the source state and pointed at the destination by name.
			node.addGate(gate,true);
			gate.setNextState(next_name);
    		lifecycle_.doLayout();
			// States are found again by name because doLayout may have moved them, so the old
			// coordinates may be stale.
			current = lifecycle_.getStateByName(current_name);
			next = lifecycle_.getStateByName(next_name);
            fireDataChanged();
            // Old and new values carry the source and target positions after layout.
            firePropertyChange("transition selected",current.getCoordinates(), next.getCoordinates());
        }
    }


	public void stateModified(LifecycleState state)
	{
		fireDataChanged();
	}

	public void gateModified(LifecycleGate gate)
	{
		fireDataChanged();
	}

	public boolean isSelectedStateModifiable()
	{
		boolean isModifiable = false;

		if (selectedState_ != null)
		{
	        // Only modification types 1 and 2 count as modifiable; with no selection the answer is
	        // false.
	        if (selectedState_.getModificationType() == 1 || selectedState_.getModificationType() == 2)
   			    isModifiable = true;
  	    }

		return isModifiable;
	}


	public void setSelectedSubState(String stateMask)
	{
		if (selectedState_ != null)
	        selectedState_.setSubState(stateMask);
	}


    public String getSelectedSubState()
	{
		String mask = null;
		if (selectedState_ != null)
	        mask = selectedState_.getSubState();
		return mask;
	}

	public String getSelectedStateName()
	{
		String name = null;
		if (selectedState_ != null)
	        name = selectedState_.getState();
		return name;
	}

	// DATAMODEL

    public int getColumnNum ()
    {
		int number = 0;
		if (lifecycle_ != null)
			number = lifecycle_.getColNum();
		return number;
   	}

    public int getRowNum ()
    {
		int number = 0;
		if (lifecycle_ != null)
			number = lifecycle_.getRowNum();
		return number;
	}

	public int getStatesNum ()
    {
		int number = 0;
		if (lifecycle_ != null)
			number = lifecycle_.getStatesNum();
		return number;
	}

    public String getStateName (int column, int row)
    {
		String name = null;
		String graphName = null;
		LifecycleState node = null;
		String convertedName = null;

		if (lifecycle_ != null)
		{
			graphName = lifecycle_.getName();
            // Column and row are packed into a Point because states are found by grid coordinates.
            node = lifecycle_.getStateByCoordinates(new Point(column,row));
            if (node != null)
		        name = node.getState();

		}
		try
		{
			GraphicalSubmodelTrace.println ("********LifecycleGraphicalSubModel::getStateName*********");
			GraphicalSubmodelTrace.println ("\tCurrent Graph Name is "+graphName);
			GraphicalSubmodelTrace.println ("\tSearched Graph Name is "+graphName+"_Graph");
			GraphicalSubmodelTrace.println ("\tCurrent state is "+name);
			GraphicalSubmodelTrace.println ("\tSearched state is "+graphName+"."+name);

			// a missing graph entry skips the conversion
			EnoviaLanguage.LifecycleRB.getString(graphName+"_Graph");
			convertedName = EnoviaLanguage.LifecycleRB.getString(graphName+"."+name);

			GraphicalSubmodelTrace.println ("\tConverting State Name to "+convertedName);

		}
		catch (Exception exception)
		{
			GraphicalSubmodelTrace.println ("\tNo State Name conversion");
			// Any failure in the lookups returns the unconverted name, which is null when no state
			// lies at that cell.
			convertedName = name;
		}

		return convertedName;
    }

	public ImageIcon getStateIcon(int column, int row)
	{
		return stateIcon_;
	}

	public String getTransitionName (Point source, Point destination)
	{
		String name = null;
		String graphName = null;
		LifecycleGate gate = null;
		String convertedName = null;

		if (lifecycle_ != null)
		{
			// Naming follows getStateName, but the gate's terminal is used as the name part of the
			// key.
			graphName = lifecycle_.getName();
            gate = lifecycle_.getGateByCoordinates(source,destination);
			if (gate != null)
		        name = gate.getTerminal();
		}
		try
		{
			GraphicalSubmodelTrace.println ("********LifecycleGraphicalSubModel::getTransitionName*********");
			GraphicalSubmodelTrace.println ("\tCurrent Graph Name is "+graphName);
			GraphicalSubmodelTrace.println ("\tSearched Graph Name is "+graphName+"_Graph");
			GraphicalSubmodelTrace.println ("\tCurrent gate is "+name);
			GraphicalSubmodelTrace.println ("\tSearched gate is "+graphName+"."+name);

			// a missing graph entry skips the conversion
			EnoviaLanguage.LifecycleRB.getString(graphName+"_Graph");
			convertedName = EnoviaLanguage.LifecycleRB.getString(graphName+"."+name);

			GraphicalSubmodelTrace.println ("\tConverting gate name to "+convertedName);
		}
		catch (Exception exception)
		{
			GraphicalSubmodelTrace.println ("\tNo gate name conversion");
			convertedName = name;
		}



		return convertedName;
    }

    public ImageIcon getTransitionIcon (Point source, Point destination)
    {
		return transitionIcon_;
	}


	public Point[] getConnectionInfo(Point coordinates)
	{
		LifecycleState state = null;
		LifecycleState next  = null;
		LifecycleGate terminal = null;
		Point[] destinations = null;
		// Destinations are collected first because the array size is known only after gates whose
		// next state cannot be found are skipped.
		Vector vector = new Vector();

		if (lifecycle_ != null)
		{
			state = lifecycle_.getStateByCoordinates(coordinates);
			if (state != null)
			{
				int Gates_Num = state.getGatesNum();
				if ( Gates_Num > 0)
				{
					for (int k=0; k<Gates_Num; k++)
					{
						terminal = state.getNthGate(k);
						if (terminal != null)
						{
							// Gates point at their next state by name, so each one is resolved to
							// a state to get its coordinates.
							next = lifecycle_.getStateByName(terminal.getNextState());
							if (next != null)
								vector.addElement(next.getCoordinates());
						}
					}
				}
				// A found state with no gates gives an empty array, but no lifecycle or no state
				// at the point gives null.
				destinations = new Point[vector.size()];
				vector.copyInto(destinations);
			}
		}
		return destinations;
	}

	public String[] getCommandInfo(Point source, Point target)
	{
	   // No command information is supplied for any pair of points.
	   return null;
    }



	public boolean getForwardFlag()
    {
	   return this.isForward;
    }

	public boolean getBackwardFlag()
    {
	   return this.isBackward;
    }



	public void setForwardFlag(boolean is)
    {
	    this.isForward = is;
    }

	public void setBackwardFlag(boolean is)
    {
	   this.isBackward = is;
    }




	public synchronized void addPropertyChangeListener(PropertyChangeListener listener)
	{
		propSupport.addPropertyChangeListener(listener);
	}

	public synchronized void removePropertyChangeListener(PropertyChangeListener listener)
	{
		propSupport.removePropertyChangeListener(listener);
	}

	protected void firePropertyChange(String name, Object oldValue, Object newValue)
	{
		propSupport.firePropertyChange(name,oldValue,newValue);
	}

	public void addLifecycleComponentSelectionEventListener(LifecycleComponentSelectionEventListener listener)
	{
		// The listener Class is loaded on first use and cached in the static field; registration
		// and firing must use the same key.
		listenerList.add(lifecycleComponentSelectionEventListenerClass == null ?
               (lifecycleComponentSelectionEventListenerClass = loadClass("com.lanvebex.enovia.lifecycle.catlet.event.LifecycleComponentSelectionEventListener"))
               :
                lifecycleComponentSelectionEventListenerClass,
			    listener);
	}

	public void removeLifecycleComponentSelectionEventListener(LifecycleComponentSelectionEventListener listener)
	{
		listenerList.remove(lifecycleComponentSelectionEventListenerClass == null ?
               (lifecycleComponentSelectionEventListenerClass = loadClass("com.lanvebex.enovia.lifecycle.catlet.event.LifecycleComponentSelectionEventListener"))
               :
                lifecycleComponentSelectionEventListenerClass,
			    listener);
	}

	/**
	 * Notify when a lifecycle component is selected.
	 */

	protected void fireLifecycleComponentSelected(LifecycleComponentEvent event)
	{
		Object[] listeners = listenerList.getListenerList();

		// EventListenerList stores class and listener in pairs, so the loop steps by two from the
		// end and notifies the last-added listener first.
		for (int k = listeners.length - 2; k >= 0; k -= 2)
		{
			if (listeners [k] == (lifecycleComponentSelectionEventListenerClass == null ?
                   (lifecycleComponentSelectionEventListenerClass = loadClass("com.lanvebex.enovia.lifecycle.catlet.event.LifecycleComponentSelectionEventListener"))
                   :
                   lifecycleComponentSelectionEventListenerClass))
				((LifecycleComponentSelectionEventListener)listeners[k + 1]).lifecycleComponentSelected(event);
		}
	}


    /**
     * Cache for the listener Class; it stays null until one of the listener methods needs it.
     */
    private static Class lifecycleComponentSelectionEventListenerClass;
    static Class loadClass(String name)
    {
        Class _class;
        try
        {
            _class = Class.forName(name);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            // A missing class is turned into NoClassDefFoundError, an Error, so callers need not
            // catch a checked exception.
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
        return _class;
    }

}
