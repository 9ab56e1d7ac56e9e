package com.lanvebex.enovia.iirbrowser.catlet.submodel;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Model of the notebook view: tells the view each node selected in the
 * CATlet, so that it shows the properties of that node.
 */
public class IIRBrowserNtbkSubModel implements vpmApplicationSubModel, EnovCATletEventListener {
    /**
     * The property name the notebook view must listen for.
     */
    public static final String PROPERTY_NEW_SELECTION = "newSelection";

	protected Trace viewTrace = Trace.getInstance("IIRB_NtBkView");

	/**
	 * The last node selected; null until the first NEW_SELECTION event.
	 */
	protected EnovigatorNode selectedNode = null;

    private transient PropertyChangeSupport propSupport = new PropertyChangeSupport(this);

	/**
	 * Holds nothing to release; the factory calls it when the view is disposed.
	 */
	public void cleanup(){
	}

	public void handleEnovCATletEvent(EnovCATletEvent event){
		// All other CATlet commands are ignored; only a selection changes the notebook.
		if (event.getType() == EnovCATletEvent.NEW_SELECTION) {
			viewTrace.println("ntbkSubModel::handleEnovCATletEvent -- NEW_SELECTION", 3);
			// The new value must be an EnovigatorNode or null, or the cast throws.
			selectedNode = (EnovigatorNode)event.getNewValue();
			// The old value is null, so the view is told even when the same node is selected
			// again.
			firePropertyChange(PROPERTY_NEW_SELECTION, null, selectedNode);
		}
	}

	public synchronized void addPropertyChangeListener(PropertyChangeListener l) {
	        propSupport.addPropertyChangeListener(l);
	}

	public synchronized void removePropertyChangeListener(PropertyChangeListener l) {
	        propSupport.removePropertyChangeListener(l);
	}

	protected void firePropertyChange(String name, Object oldValue, Object newValue)
	{
		// Listeners run on the thread that delivered the CATlet event.
		propSupport.firePropertyChange(name, oldValue, newValue);
	}
}
