package com.lanvebex.enovia.WorkItems.catlet.model;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.event.ExportResultEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.ExportResultEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WIAddedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIAddedEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WIDataUpdateEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIDataUpdateEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WIGraphSubObjectsRetrievedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIGraphSubObjectsRetrievedEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectAddedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectAddedEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectsRetrievedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectsRetrievedEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeDeletedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeDeletedEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeUpdateEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeUpdateEventListener;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * A model that fires Work Item events to typed listeners, all stored in one shared
 * EventListenerList.
 */
public class WIModel
    extends VpmModel implements Runnable, ResultsGenerator 
{
    private String markerServer = null;
    /**
     * listenerList is never created here, so every add, remove and fire method fails with
     * NullPointerException unless it is assigned before use.
     */
    private EventListenerList listenerList = null;
    private Trace WIModelTrace = Trace.getInstance("ActionModel");    
    
///////////////////////////////////////////////////////////////////////////////////
//
// WIDataUpdated
//
// This event is fired when WI Data attributes are added or updated.
//
public void fireWIDataUpdated( WIDataUpdateEvent event ){
    // Swing's EventListenerList keeps a flat array of class and listener pairs. Stepping backward
    // by 2 from length-2 visits every pair and notifies the most recently added listener first.
    // The array is a snapshot, so listeners added or removed during dispatch do not affect this
    // pass.
    Object[] listeners = listenerList.getListenerList();
    for(int i = listeners.length - 2; i >= 0; i-=2) {
        if (listeners[i] == WIDataUpdateEventListener.class ) {                
             ((WIDataUpdateEventListener)listeners[i + 1]).wiDataUpdated(event);
        }
    }
}

///////////////////////////////////////////////////////////////////////////////////
//
// WITreeNodeUpdated
//
// This event is fired when tree node data attributes are
// added or updated.
//
public void addWITreeNodeUpdateEventListener( WITreeNodeUpdateEventListener listener ) {
    // Unlike most of the other add and remove methods, this pair is not synchronized;
    // EventListenerList synchronizes its own add and remove.
    listenerList.add( WITreeNodeUpdateEventListener.class, listener);
}

public void removeWITreeNodeUpdateEventListener( WITreeNodeUpdateEventListener listener ) {
    listenerList.remove(WITreeNodeUpdateEventListener.class, listener);
}

public void fireWITreeNodeUpdated( WITreeNodeUpdateEvent event ) {
    Object[] listeners = listenerList.getListenerList();
    for(int i = listeners.length - 2; i >= 0; i-=2) {
        if (listeners[i] == WITreeNodeUpdateEventListener.class ) {                
             ((WITreeNodeUpdateEventListener)listeners[i + 1]).wiTreeNodeUpdated(event);
        }
    }
}

///////////////////////////////////////////////////////////////////////////////////
//
// WIAdded
//
// This event is fired when WI has been added.
//
public synchronized void addWIAddedEventListener( WIAddedEventListener listener ) {
    listenerList.add( WIAddedEventListener.class, listener);
}

public synchronized void removeWIAddedEventListener( WIAddedEventListener listener ) {
    listenerList.remove(WIAddedEventListener.class, listener);
}

public void fireWIAdded( WIAddedEvent event ) {
    Object[] listeners = listenerList.getListenerList();
    for(int i = listeners.length - 2; i >= 0; i-=2) {
        if (listeners[i] == WIAddedEventListener.class ) {                
             ((WIAddedEventListener)listeners[i + 1]).wiAdded(event);
        }
    }
}

///////////////////////////////////////////////////////////////////////////////////
//
// WISubObjectsRetrieved
//
// This event is fired when WI Sub Objects have been retrieved.
//
public synchronized void addWISubObjectsRetrievedEventListener( WISubObjectsRetrievedEventListener listener ) {
    listenerList.add( WISubObjectsRetrievedEventListener.class, listener);
}

public synchronized void removeWISubObjectsRetrievedEventListener( WISubObjectsRetrievedEventListener listener ) {
    listenerList.remove(WISubObjectsRetrievedEventListener.class, listener);
}

public void fireWISubObjectsRetrieved( WISubObjectsRetrievedEvent event ) {
    Object[] listeners = listenerList.getListenerList();
    for(int i = listeners.length - 2; i >= 0; i-=2) {
        if (listeners[i] == WISubObjectsRetrievedEventListener.class ) {                
             ((WISubObjectsRetrievedEventListener)listeners[i + 1]).wiSubObjectsRetrieved(event);
        }
    }
}

///////////////////////////////////////////////////////////////////////////////////
//
// WIGraphSubObjectsRetrieved
//
// This event is fired when WIGraph Sub Objects have been retrieved.
//
public synchronized void addWIGraphSubObjectsRetrievedEventListener( WIGraphSubObjectsRetrievedEventListener listener ) {
    listenerList.add( WIGraphSubObjectsRetrievedEventListener.class, listener);
}

public synchronized void removeWIGraphSubObjectsRetrievedEventListener( WIGraphSubObjectsRetrievedEventListener listener ) {
    listenerList.remove(WIGraphSubObjectsRetrievedEventListener.class, listener);
}

public void fireWIGraphSubObjectsRetrieved( WIGraphSubObjectsRetrievedEvent event ) {
    Object[] listeners = listenerList.getListenerList();
    for(int i = listeners.length - 2; i >= 0; i-=2) {
        if (listeners[i] == WIGraphSubObjectsRetrievedEventListener.class ) {                
             ((WIGraphSubObjectsRetrievedEventListener)listeners[i + 1]).wiGraphSubObjectsRetrieved(event);
        }
    }
}

///////////////////////////////////////////////////////////////////////////////////
//
// WISubObjectAdded
//
// This event is fired when WI sub-object has been added.
//
public synchronized void addWISubObjectAddedEventListener( WISubObjectAddedEventListener listener ) {
    listenerList.add( WISubObjectAddedEventListener.class, listener);
}

public synchronized void removeWISubObjectAddedEventListener( WISubObjectAddedEventListener listener ) {
    listenerList.remove(WISubObjectAddedEventListener.class, listener);
}

public void fireWISubObjectAdded( WISubObjectAddedEvent event ) {
    Object[] listeners = listenerList.getListenerList();
    for(int i = listeners.length - 2; i >= 0; i-=2) {
        if (listeners[i] == WISubObjectAddedEventListener.class ) {                
             ((WISubObjectAddedEventListener)listeners[i + 1]).wiSubObjectAdded(event);
        }
    }
}

///////////////////////////////////////////////////////////////////////////////////
//
// WIStatus
//
// This event is fired with messages intended for a status bar. 
//
public synchronized void addWIStatusEventListener( WIStatusEventListener listener ) {
    listenerList.add( WIStatusEventListener.class, listener);
}

public synchronized void removeWIStatusEventListener( WIStatusEventListener listener ) {
    listenerList.remove(WIStatusEventListener.class, listener);
}

public void fireWIStatus( WIStatusEvent event ) {
    // Status events with an empty message are dropped, and a null message throws
    // NullPointerException.
    if(event.getMessage().length() > 0) {

        Object[] listeners = listenerList.getListenerList();
        for(int i = listeners.length - 2; i >= 0; i-=2) {
            if (listeners[i] == WIStatusEventListener.class ) {                
                 ((WIStatusEventListener)listeners[i + 1]).wiStatus(event);
            }
        }
    }
}

///////////////////////////////////////////////////////////////////////////////////
//
// ExportResultEvent
//
// This event is fired to set the result of an export.
//
public synchronized void addExportResultEventListener( ExportResultEventListener listener ) {
    listenerList.add( ExportResultEventListener.class, listener);
}

public synchronized void removeExportResultEventListener( ExportResultEventListener listener ) {
    listenerList.remove(ExportResultEventListener.class, listener);
}

public void fireExportResult( ExportResultEvent event ) {
    Object[] listeners = listenerList.getListenerList();
    for(int i = listeners.length - 2; i >= 0; i-=2) {
        if (listeners[i] == ExportResultEventListener.class ) {                
             ((ExportResultEventListener)listeners[i + 1]).setExportResult(event);
        }
    }
}

///////////////////////////////////////////////////////////////////////////////////
//
// WITreeNodeDeleted
//
// This event is fired when tree node data attributes are deleted.
//
public void addWITreeNodeDeletedEventListener( WITreeNodeDeletedEventListener listener ) {
    listenerList.add( WITreeNodeDeletedEventListener.class, listener);
}

public void removeWITreeNodeDeletedEventListener( WITreeNodeDeletedEventListener listener ) {
    listenerList.remove(WITreeNodeDeletedEventListener.class, listener);
}

public void fireWITreeNodeDeleted( WITreeNodeDeletedEvent event ) {
    Object[] listeners = listenerList.getListenerList();
    for(int i = listeners.length - 2; i >= 0; i-=2) {
        if (listeners[i] == WITreeNodeDeletedEventListener.class ) {                
             ((WITreeNodeDeletedEventListener)listeners[i + 1]).wiTreeNodeDeleted(event);
        }
    }
}

    public void run() {
        WIModelTrace.println("++++++++++  WIModel:  run  ++++++++++", 5);
        // Runs on whichever thread executes this Runnable; markerServer holds the result of
        // launchVPMServer once the call returns.
        markerServer = launchVPMServer();
        WIModelTrace.println("[WIModel:Finished WIModel.run()]");
    }

    public void cleanup() {}

    /**
     * A table of CV contexts with one row per WICVContext; rows exist only after setCVContexts has
     * been called.
     */
    public static class ContextTableModel extends AbstractTableModel {

    WICVContext[] contextData;
    int nbRows;
    String[] columnTitle;
    private final WIModel owner;

public ContextTableModel(WIModel o)
{
    // The owner is kept but never read in this class.
    owner = o;
    nbRows = 0;
    // Column order here fixes the meaning of the col indices used in getValueAt, setValueAt and
    // isCellEditable.
    columnTitle = new String[] {
        EnoviaLanguage.WorkItemsRB.getString("str_PRC_name"),
        EnoviaLanguage.WorkItemsRB.getString("str_CV_name"),
        EnoviaLanguage.WorkItemsRB.getString("str_context"),
        EnoviaLanguage.WorkItemsRB.getString("str_default")
    };
}

public String getColumnName(int column)
{
    // The column index must lie between 0 and 3, the length of columnTitle.
    return columnTitle[column];
}

public int getRowCount()
{
    // Throws NullPointerException until setCVContexts has been called, because contextData is only
    // assigned there and nbRows is never used for the count.
    return contextData.length;
}

public int getColumnCount()
{
    return columnTitle.length;
}

public Object getValueAt(int row, int col)
{
    Object data = null;
    // A row past the end returns null instead of throwing; a negative row still throws on the
    // array access.
    if (row < getRowCount())
        {
            // An unknown column falls through the switch and returns null.
            switch(col) {
                case 0: data = contextData[row].getProductName();
                    break;
                case 1: data = contextData[row].getCVName();
                    break;
                case 2: data = contextData[row].getContextName();
                    break;
                case 3: if (contextData[row].isDefault())
                        data = new Boolean(true);
                    else
                        data = new Boolean(false);
                    break;
            }
        }
    return data;
}

public Class getColumnClass(int col)
{
    // Takes its class from row 0, so it throws if the table has no rows or if that cell's value is
    // null; column 3 always yields a Boolean, which lets a JTable draw it as a checkbox.
    return getValueAt(0, col).getClass();
}

public boolean isCellEditable(int row, int col)
{
    // Only the "default" column can be edited; the name and context columns are read-only.
    if (col >= 3)
        {
            return true;
        }
    else
        {
            return false;
        }
}

/*setValueAt()
 *Only the "default" column (3) is editable: clears the default flag of every
 *context, then sets the flag of the given row to the Boolean value passed in.
 */
public void setValueAt(Object data, int row, int col)
{

    // Only column 3 is ever written, so changes to other columns are silently dropped; this
    // matches isCellEditable.
    if (col == 3)
        {
            // Every row's flag is cleared before the chosen row is set, so at most one context is
            // the default. Passing false therefore leaves no default at all.
            for (int i=0; i<getRowCount(); i++)
                {
                    contextData[i].setDefault(false); 
                }
            // The cast expects a Boolean and throws ClassCastException for any other value, or
            // NullPointerException for null.
            if (((Boolean)data).booleanValue())
                {
                    contextData[row].setDefault(true);
                }
            else
                {
                    contextData[row].setDefault(false);
                }

            // Updates rows 0 to getRowCount(), one past the last row index, so every row is
            // redrawn after the clear-all step.
            fireTableRowsUpdated(0, getRowCount());
            return;
        }
}


public void setCVContexts(WICVContext[] list)
{
    // The array is copied so later changes to the caller's array do not alter the table, but the
    // WICVContext elements are still shared. A null list throws NullPointerException.
    contextData = new WICVContext[list.length];
    System.arraycopy(list, 0, contextData, 0, list.length);
    // A plain TableModelEvent tells listeners that all rows may have changed, since the row count
    // can differ from the previous array.
    fireTableChanged(new TableModelEvent(this));
}

public void setContextFor(int contextIndex, XNode contextNode)
{
    // contextIndex must be a valid row; an index that is out of range throws before any event is
    // fired.
    contextData[contextIndex].setContext(contextNode);
    // Only the one changed row is announced, so listeners repaint just that row.
    fireTableRowsUpdated(contextIndex, contextIndex);
}

public XNode packCVContext(int index)
{
    return contextData[index].convertToXNode();
}

    }

}
