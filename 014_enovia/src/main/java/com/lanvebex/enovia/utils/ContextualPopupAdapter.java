package com.lanvebex.enovia.utils;

import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.swing.CATJPopupMenu;
import com.lanvebex.vpm.base.util.VpmUtilities;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

 public class ContextualPopupAdapter implements MouseListener
 {
	 
	 private Component   comp;
	 private CATJPopupMenu popupMenu;
	 private String popupTitle;
	 private Vector      listenerList;
	 

	/**
	 * Constructor.
	 * @param component the component concerned with a contextual menu.
	 * @param title pop-up menu title.
	 */
	public ContextualPopupAdapter(Component component, String title)
	{
		super();
		comp = component;
		popupTitle = title;
		if ( component != null )
		    component.addMouseListener(this);
	}

	/**
	 * Sets the component which has to show the contextual popup menu.
	 * @param component the component to set.
	 */
	public void setComponent(Component component)
	{
		// Detaching from the previous component first keeps one adapter from opening menus on two
		// components.
		if (this.comp!=null)
		    this.comp.removeMouseListener(this);
		this.comp=component;
		if (this.comp!=null)
		    this.comp.addMouseListener(this);
	}

	/** 
	 * Shows contextual menu.
	 */
	private void showContextualMenu(MouseEvent e)
	{
		// The menu is built and filled by listeners only on the first request; later requests
		// reuse it, so listeners added afterwards never contribute items.
		if(popupMenu == null) 
		{
			popupMenu = new CATJPopupMenu();
			popupMenu.setBorderPainted(true);
			
			// A null title selects the untitled event constructor.
			if(popupTitle == null)
				fireContextualEvent(new ContextualMenuEvent(this, popupMenu));
			else
				fireContextualEvent(new ContextualMenuEvent(this, popupMenu, popupTitle));
		}
		VpmUtilities.showPopupMenuInScreen(popupMenu, comp, e);
		popupMenu.setBorderPainted(true);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseClicked(MouseEvent)
	 */
	public void mouseClicked(MouseEvent e)
	{
		// Throws if no component is set, since the adapter can exist with a null component.
		if ( !comp.isEnabled() ) return;
	    // The exact-mask comparison accepts a plain right click only; a right click with Shift or
	    // Ctrl held passes only if the platform reports it as a popup trigger.
	    if (e.isPopupTrigger() || e.getModifiers()==InputEvent.BUTTON3_MASK)
	    {
			showContextualMenu(e);
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mousePressed(MouseEvent)
	 */
	public void mousePressed(MouseEvent e)
	{
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseReleased(MouseEvent)
	 */
	public void mouseReleased(MouseEvent e)
	{
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseEntered(MouseEvent)
	 */
	public void mouseEntered(MouseEvent e)
	{
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseExited(MouseEvent)
	 */
	public void mouseExited(MouseEvent e)
	{
	}
	
	public synchronized void addContextualMenuListener(ContextualMenuListener modelListener)
	{
		if ( listenerList == null )
		{
		    // The list is created lazily, so fireContextualEvent must tolerate a null list.
		    listenerList = new Vector();
		}

		// Duplicates are not filtered; a listener added twice is notified twice.
		listenerList.addElement(modelListener);
	}

	//--------------------------------------------------------------------------------
	/**
	 * Removes a <code>ContextualMenuListener</code> from the listener list.
	 * @param modelListener the <code>ContextualMenuListener</code> to remove
	 * @see #addContextualMenuListener
	 */
	public synchronized void removeContextualMenuListener(ContextualMenuListener modelListener)
	{
	    if ( listenerList != null )
		listenerList.removeElement(modelListener);
	}

	/**
	 * Notifies all registered listeners that a contextual menu is being created.
	 * @param contextualEvent the event
	 */
	public void fireContextualEvent(ContextualMenuEvent contextualEvent)
	{
		int i;

	    /* fire listeners */
	    if ( listenerList == null ) return;
	    Vector tempListenerList;
	    synchronized(this)
	    {
		// The copy is taken under the same lock as add/remove, so listeners may register or
		// unregister during the callbacks without disturbing this loop.
		tempListenerList = (Vector)listenerList.clone();
	    }

	    for (i = 0; i < tempListenerList.size(); i++)
	    {
		((ContextualMenuListener)tempListenerList.elementAt(i)).contextualMenuCreationAsked(contextualEvent);
	    }
	}
 }
