/*
 * Wraps a results table panel in a bordered view, with an add-to-tree button below it, and passes
 * the table's events on to outside listeners. Table actions arrive in actionPerformed. That method
 * enables the button when a row is selected, resends the command to this view's own
 * ActionListeners, and, when the selection has user data, sends it as an XNode array in a
 * CatalogViewChangeEvent. Data, selection and column queries are handed on to the table panel.
 * ActionListeners are kept in a Vector guarded by the instance lock, and view-change listeners in
 * an EventListenerList.
 */
package com.lanvebex.enovia.catalogsearch.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.catalogsearch.event.CatalogViewChangeEvent;
import com.lanvebex.enovia.catalogsearch.event.CatalogViewChangeEventListener;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.Search.view.ResultTable;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

public class CatalogSearchResultsView extends JPanel implements ViewInterface ,ActionListener
{
    private static final String addToTreeStr_ = EnoviaLanguage.CatalogRB.getString("addToTree");
    private CATJOvalButton addToTreeButton_;
    private JPanel  addToTreePanel_;

    private boolean sortModeUp = false;
    private boolean twoClicks = false;

    private CatalogTablePanel catalogTablePanel;
    private boolean resultPopupState = true;

    private int sortColumn;

	private Vector m_Listeners= new Vector(0);
    private EventListenerList listenerList = new EventListenerList();

	private Vector queryResult = new Vector();

    private String curEntity_;
    private String curConfig_;

    private Trace trace = Trace.getInstance("CatalogSearchView");



    public CatalogSearchResultsView()
    {

        super();

        this.setBorder(BorderFactory.createRaisedBevelBorder ());


        this.setLayout(new java.awt.BorderLayout());

        catalogTablePanel = new CatalogTablePanel();
        catalogTablePanel.addActionListener(this);



        addToTreePanel_ = new JPanel();
        addToTreeButton_ = new CATJOvalButton(addToTreeStr_);
        // The button only raises the "addToTree" command; whatever acts on it listens through
        // addActionListener.
        addToTreeButton_.addActionListener(new ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent event) {
                fireAction("addToTree");
            }
        });
        addToTreePanel_.add(addToTreeButton_);
        // The panel stays hidden until setAddToTreeEnabled(true), and the button stays disabled
        // until a "Row Selected" action arrives from the table.
        addToTreePanel_.setVisible(false);
        addToTreeButton_.setEnabled(false);

        this.add(catalogTablePanel, BorderLayout.CENTER);
        this.add(addToTreePanel_, BorderLayout.SOUTH);
    }


    public void setAddToTreeEnabled(boolean enabled)
    {
        // Only the panel's visibility changes here; whether the button can be pressed still
        // depends on row selection and ClearRows.
        addToTreePanel_.setVisible(enabled);
    }

    public Component getGUI()
    {
        return this;
    }

    public ResultTable getTable()
    {
        return catalogTablePanel.getTable();
    }
    
    /**
     * call this method when you no longer need the View.
     */
    public void cleanup()
    {
        // Unregistering from the panel means later table events no longer reach actionPerformed,
        // so nothing is forwarded to this view's listeners afterwards.
        catalogTablePanel.cleanup();
        catalogTablePanel.removeActionListener(this);
    }
	public void ClearRows()
	{
	    catalogTablePanel.ClearRows();
	    // With no rows left there is nothing to add, so the button goes back to disabled until a
	    // new row selection arrives.
	    addToTreeButton_.setEnabled(false);
	}

	public Vector getSelectedData()
	{
	    return catalogTablePanel.getSelectedData();
	}

    public void setCurrentEntity (String entity)
    {
        curEntity_ = entity;
    }

    public String getCurrentEntity()
    {
        return curEntity_;
    }

    public void setCurrentConfiguration(String config)
    {
        curConfig_ = config;
    }

    public String getCurrentConfiguration ()
    {
        return curConfig_;
    }

    public int[] getSelectedResultRows()
	{
        return catalogTablePanel.getSelectedRows();
	}
    public void clearResultSelection()
	{

        catalogTablePanel.clearSelection();
	}


	public void propertyChange(PropertyChangeEvent evt)
	{
	    // The event is ignored apart from printing a line to standard output.
	    System.out.println("CatalogResultView property change");
	}

	public Vector getColumnNames()
	{
	    return catalogTablePanel.getColumnNames();
	}


    /**
     * specialized version of display, displays the data in the table.
     * @param vData vector of vector of data
     * @param columns column names
     * @param userData array of user data: a userdata is attached to each row of the table.
     */
	public void display(Vector vData,Vector columns,Object[] userData)
	{
	    catalogTablePanel.display(vData, columns, userData);

	}


	/**
	 * displays the data in the table
	 * @param vData vector of vector of data
	 * @param columns the column names
	 */
	public void display(Vector vData, Vector columns)
	{
	    catalogTablePanel.display(vData, columns);
	}

    public Object[] getUserData()
    {
        return catalogTablePanel.getUserData();
    }

    public Object[] getSelectedUserData()
    {
        return catalogTablePanel.getSelectedUserData();
    }


    /**
     * @see java.awt.event.ActionListener
     */
    public void actionPerformed(ActionEvent event)
    {
        // This line can only enable the button. The command text must match exactly what the table
        // panel sends.
        if (event.getActionCommand().equals("Row Selected"))
        {
            addToTreeButton_.setEnabled(true);
        }

        // Every table command is forwarded unchanged, including "Row Selected", with this view as
        // the new event source.
        fireAction(event.getActionCommand());

        // we fire a CatalogViewChange event to notify the selection of connection to other components
        Object[] userData = getSelectedUserData();
        // A null or empty selection sends no view-change event.
        if ((userData != null) && (userData.length != 0))
        {
            XNode[] selection = new XNode[userData.length];
            // The copy into an XNode array requires every user-data element to be an XNode;
            // otherwise System.arraycopy throws ArrayStoreException.
            System.arraycopy(userData, 0, selection, 0, userData.length);
            // event type 1
            fireCatalogViewChangeEvent(new CatalogViewChangeEvent(this, selection, 1));
        }
    }


    /**
     *
     * add a ActionListener to the view.
     * @param listener
     */
    public synchronized void addActionListener(ActionListener listener)
    {
        m_Listeners.addElement(listener);
    }


    /**
     * removes an ActionListener from the view.
     * @param listener
     */
    public synchronized void removeActionListener(ActionListener listener)
    {
        m_Listeners.removeElement(listener);
    }



    /**
     * fires an ActionEvent with id=0 and the given command
     * @param command Action Event command
     */
    public void fireAction(String command)
    {
        Vector targets;
        synchronized (this)
        {
            // The listener Vector is copied under the lock, so a listener can add or remove
            // listeners during dispatch without changing the list the loop walks.
            targets = (Vector) m_Listeners.clone();
        }

        ActionEvent e = new ActionEvent(this,0, command);

        for (int i = 0; i < targets.size(); i++)
        {
            ActionListener target = (ActionListener)targets.elementAt(i);
            target.actionPerformed(e);
        }
    }



    /**
     * Contextual-menu listeners are registered on the table panel itself, so they get the panel's
     * menu events directly rather than through this view.
     */
    public synchronized void addContextualMenuListener(ContextualMenuListener listener)
    {
        catalogTablePanel.addContextualMenuListener (listener);
    }

    public synchronized void removeContextualMenuListener(ContextualMenuListener listener)
    {
       catalogTablePanel.removeContextualMenuListener(listener);
    }


    /**
     * add a CatalogViewChangeListener to the view.
     * This listener will be notified when selection change.
     *
     * @param listener a CatalogViewChangeEventListener object.
     */
    public void addCatalogViewChangeEventListener(CatalogViewChangeEventListener listener)
    {
        listenerList.add(CatalogViewChangeEventListener.class,  listener);
    }

    /**
     * remove a CatalogViewChangeListener from the view.
     *
     * @param listener a CatalogViewChangeEventListener object.
     */
    public void removeCatalogViewChangeEventListener(CatalogViewChangeEventListener listener)
    {
        listenerList.remove(CatalogViewChangeEventListener.class, listener);
    }

    public void fireCatalogViewChangeEvent(CatalogViewChangeEvent evt)
    {
        // The array holds pairs of listener class and listener. Walking down from length-2 in
        // steps of 2 notifies the most recently added listener first; for example, with two
        // listeners the length is 4, and i takes the values 2 and then 0.
        Object[] listeners = listenerList.getListenerList();

        for(int i = listeners.length-2; i>=0; i-=2 )
        {
            if( listeners[i] == CatalogViewChangeEventListener.class )
                ((CatalogViewChangeEventListener)listeners[i+1]).catalogViewChanged( evt );
        }
    }

}
