package com.lanvebex.enovia.WorkItems.catlet.model;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.event.ExportResultEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.ExportResultEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectAddedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectAddedEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeDeletedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeDeletedEventListener;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * Model class for WorkItems. This class has facilities to launch a VPLMModeler
 * and to include necessary WorkItems specific functionnalities
 */

public class WIModel extends VpmModel implements Runnable, ResultsGenerator
{
    /**
     * VPLMModeler String server
     */
    private String markerServer = null;
    /**
     * List of all the listeners associated to a WIModel 
     */
    private EventListenerList listenerList = null;

    private Trace WIModelTrace = Trace.getInstance("ActionModel");
    
    
	 /**
	   * Removes a wiSubObjectAdded listener.
	   */
	  public synchronized void removeWISubObjectAddedEventListener(
	      WISubObjectAddedEventListener listener) {
	    // The listener class is resolved by name on first use and cached in a static field; a
	    // missing class surfaces as NoClassDefFoundError from loadClass.
	    listenerList.remove(wiSubObjectAddedEventListenerClass == null ? wiSubObjectAddedEventListenerClass = loadClass("com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectAddedEventListener")
	        : wiSubObjectAddedEventListenerClass, listener);
	  }

	  /**
	   * Fire the wiSubObjectAdded Event.
	   */
	  public void fireWISubObjectAdded(WISubObjectAddedEvent event) {
	    // getListenerList returns a snapshot array, so listeners added or removed during delivery
	    // do not change this pass.
	    Object[] listeners = listenerList.getListenerList();
	    // EventListenerList stores pairs (class, listener), so even indexes hold the listener
	    // class and odd ones the listener; walking from the end notifies the last added listener
	    // first.
	    for (int i = listeners.length - 2; i >= 0; i -= 2) {
	      if (listeners[i] == (wiSubObjectAddedEventListenerClass == null ? wiSubObjectAddedEventListenerClass = loadClass("com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectAddedEventListener")
	          : wiSubObjectAddedEventListenerClass)) {
	        ((WISubObjectAddedEventListener) listeners[i + 1]).wiSubObjectAdded(event);
	      }
	    }
	  }

	  /**
	   * Adds a wiStatus listener.
	   */
	  public synchronized void addWIStatusEventListener(WIStatusEventListener listener) {
	    listenerList.add(wiStatusEventListenerClass == null ? wiStatusEventListenerClass = loadClass("com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEventListener")
	        : wiStatusEventListenerClass, listener);
	  }

	  /**
	   * Remove a wiStatus listener.
	   */
	  public synchronized void removeWIStatusEventListener(WIStatusEventListener listener) {
	    listenerList.remove(wiStatusEventListenerClass == null ? wiStatusEventListenerClass = loadClass("com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEventListener")
	        : wiStatusEventListenerClass, listener);
	  }

	  /**
	   * Fire the wiStatus Event.
	   */
	  public void fireWIStatus(WIStatusEvent event) {
	    // A status event with an empty message is never delivered; a null message throws before
	    // any listener runs.
	    if (event.getMessage().length() > 0) {
	      Object[] listeners = listenerList.getListenerList();
	      for (int i = listeners.length - 2; i >= 0; i -= 2) {
	        if (listeners[i] == (wiStatusEventListenerClass == null ? wiStatusEventListenerClass = loadClass("com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEventListener")
	            : wiStatusEventListenerClass)) {
	          ((WIStatusEventListener) listeners[i + 1]).wiStatus(event);
	        }
	      }
	    }
	  }

	  /**
	   * Adds a ExportResultEventListener to the listener list.
	   */
	  public synchronized void addExportResultEventListener(ExportResultEventListener listener) {
	    listenerList.add(exportResultEventListenerClass == null ? exportResultEventListenerClass = loadClass("com.lanvebex.enovia.WorkItems.catlet.event.ExportResultEventListener")
	        : exportResultEventListenerClass, listener);
	  }

	  /**
	   * Remove a ExportResultEventListener from the listener list.
	   */
	  public synchronized void removeExportResultEventListener(ExportResultEventListener listener) {
	    listenerList.remove(exportResultEventListenerClass == null ? exportResultEventListenerClass = loadClass("com.lanvebex.enovia.WorkItems.catlet.event.ExportResultEventListener")
	        : exportResultEventListenerClass, listener);
	  }

	  /**
	   * Fires a ExportResultEvent.
	   */
	
	  public void fireExportResult(ExportResultEvent event) {
	    Object[] listeners = listenerList.getListenerList();
	    for (int i = listeners.length - 2; i >= 0; i -= 2) {
	      if (listeners[i] == (exportResultEventListenerClass == null ? exportResultEventListenerClass = loadClass("com.lanvebex.enovia.WorkItems.catlet.event.ExportResultEventListener")
	          : exportResultEventListenerClass)) {
	        ((ExportResultEventListener) listeners[i + 1]).setExportResult(event);
	      }
	    }
	  }

	  /** Specific listeners for the different workItems models */
	  /**
	   * TreeNodeDeletedListener
	   */
	  public void addWITreeNodeDeletedEventListener(WITreeNodeDeletedEventListener listener) {
	    // Unlike the other add and remove methods this one is not synchronized.
	    listenerList.add(wiTreeNodeDeletedEventListenerClass == null ? wiTreeNodeDeletedEventListenerClass = loadClass("com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeDeletedEventListener")
	        : wiTreeNodeDeletedEventListenerClass, listener);
	  }

	  public void removeWITreeNodeDeletedEventListener(WITreeNodeDeletedEventListener listener) {
	    listenerList.remove(
	        wiTreeNodeDeletedEventListenerClass == null ? wiTreeNodeDeletedEventListenerClass = loadClass("com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeDeletedEventListener")
	            : wiTreeNodeDeletedEventListenerClass, listener);
	  }

	  public void fireWITreeNodeDeleted(WITreeNodeDeletedEvent event) {
	    Object[] listeners = listenerList.getListenerList();
	    for (int i = listeners.length - 2; i >= 0; i -= 2) {
	      if (listeners[i] == (wiTreeNodeDeletedEventListenerClass == null ? wiTreeNodeDeletedEventListenerClass = loadClass("com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeDeletedEventListener")
	          : wiTreeNodeDeletedEventListenerClass)) {
	        ((WITreeNodeDeletedEventListener) listeners[i + 1]).wiTreeNodeDeleted(event);
	      }
	    }
	  }
	  


    /**
     * Table of CV contexts with four columns: PRC name, CV name, context and a default flag; only
     * the default column is editable.
     */
    public static class ContextTableModel extends AbstractTableModel
    {

        WICVContext contextData[];

        int nbRows;

        String columnTitle[];

        private final WIModel wiModel;

        /**
         * Constructor
         */
        public ContextTableModel(WIModel wimodel)
        {
            wiModel = wimodel;
            nbRows = 0;
            columnTitle = (new String[] {EnoviaLanguage.WorkItemsRB.getString("str_PRC_name"),
                                         EnoviaLanguage.WorkItemsRB.getString("str_CV_name"), EnoviaLanguage.WorkItemsRB.getString("str_context"),
                                         EnoviaLanguage.WorkItemsRB.getString("str_default")});
        }

        public String getColumnName(int column)
        {
            return columnTitle[column];
        }

        public int getRowCount()
        {
            // contextData stays null until setCVContexts is called, so calling this before then
            // throws NullPointerException; nbRows is not used for the count.
            return contextData.length;
        }

        public int getColumnCount()
        {
            return columnTitle.length;
        }

        public Object getValueAt(int row, int column)
        {
            Object tempValue = null;
            // Rows past the end yield null instead of throwing; negative rows still throw.
            if (row < getRowCount()) {
                switch (column)
                {
                    case 0: // PRC Name
                        tempValue = contextData[row].getProductName();
                        break;
    
                    case 1: // CV Name
                        tempValue = contextData[row].getCVName();
                        break;
    
                    case 2: // Context Name
                        tempValue = contextData[row].getContextName();
                        break;
    
                    case 3: // isDefault
                        tempValue = contextData[row].isDefault() ? new Boolean(true) : new Boolean(false);
                        break;
                    default: // get rid of warning
                        break;
                } // switch
            } // if
            return tempValue;
        }

        /**
         * The class is taken from row 0, so this throws when the table is empty or the cell value
         * is null.
         */
        public Class getColumnClass(int column)
        {
            return getValueAt(0, column).getClass();
        }

        public boolean isCellEditable(int row, int column)
        {
            boolean rc = false;
            // Only column 3 (the default flag) is editable; columns 0 to 2 are read-only.
            if (column >= 3)
            {
                rc = true;
            }
            return rc;
        }

        public void setValueAt(Object aValue, int row, int column)
        {
            // Default is exclusive: every row is cleared first, so at most one row is default, and
            // unchecking the current default leaves none.
            if (column == 3)
            {
                // First unselect all others
                for (int i = 0; i < getRowCount(); i++)
                    contextData[i].setDefault(false);
                // aValue must be a Boolean for column 3, otherwise a ClassCastException is thrown
                // after all defaults have already been cleared.
                if (((Boolean) aValue).booleanValue())
                    contextData[row].setDefault(true);
                else
                    contextData[row].setDefault(false);
                // Refreshes all rows because clearing the flags may have changed any of them.
                fireTableRowsUpdated(0, getRowCount());
            }
        }

        public void setCVContexts(WICVContext[] wicvcontext)
        {
            // The array itself is copied so later changes to the caller's array do not alter the
            // table; the WICVContext elements are shared. A null argument throws.
            contextData = new WICVContext[wicvcontext.length];
            System.arraycopy(wicvcontext,
                             0,
                             contextData,
                             0,
                             wicvcontext.length);
            // A TableModelEvent built from only the source marks the whole table, including its
            // structure, as changed.
            fireTableChanged(new TableModelEvent(this));
        }

        public void setContextFor(int row, XNode xnode)
        {
            // Changes the row's context in place and refreshes only that row.
            contextData[row].setContext(xnode);
            fireTableRowsUpdated(row, row);
        }

        public XNode packCVContext(int row)
        {
            return contextData[row].convertToXNode();
        }
    } // End of Inner class ContextTableModel

	/**
	 * Runs the server launch, presumably on its own thread through Runnable, and keeps the
	 * returned server string in markerServer.
	 */
	@Override
	public void run() {
		WIModelTrace.println("++++++++++  WIModel:  run  ++++++++++", 5);
        markerServer = launchVPMServer();
        WIModelTrace.println("[WIModel:Finished WIModel.run()]");
		
	}

	public void cleanup() {
		// No cleanup to execute so this method is empty
		
	}
	
	   /**
	    * Resolves a listener interface by name, turning ClassNotFoundException into
	    * NoClassDefFoundError so callers need no checked exception handling.
	    */
	   static Class loadClass(String s){
			try{
			  	return Class.forName(s);
			}
			catch(ClassNotFoundException classnotfoundexception){
				throw new NoClassDefFoundError(classnotfoundexception.getMessage());
			}
	   }
	   /**
	    * Cached listener classes, filled lazily by the add, remove and fire methods; they are
	    * shared by all WIModel instances.
	    */
	   static Class wiSubObjectAddedEventListenerClass; 
	   static Class wiStatusEventListenerClass; 
	   static Class exportResultEventListenerClass; 
	   static Class wiTreeNodeDeletedEventListenerClass;
}
