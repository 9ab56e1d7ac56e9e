package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.swing.CATPopupMenu;
import com.lanvebex.enovia.WorkItems.catlet.Graph;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JPopupMenu;

/**
 * Builds and shows a right-click popup over a Graph. Listeners fill the menu each time it is asked
 * for.
 */
public class GraphContextualMenuAdapter
{
	private JPopupMenu popupMenu =        new CATPopupMenu();
	private String popupTitle =			  "ECOGraphPopup";
	private Vector   CtxtMenuListeners;
	private Vector   DblClickListeners;
	/**
	 * When true, the menu is cleared and rebuilt on every right click; when false, it is built
	 * only once, while it is still empty.
	 */
	private boolean  askPopupEachTime = true;
	private Graph graph;

	public GraphContextualMenuAdapter(Graph tree)
	{
		 setGraph(tree);		 
	}

	/**
	 * @param tree
	 * @param popupTitle
	 */
	public GraphContextualMenuAdapter(Graph tree, String popupTitle)
	{
		// popupTitle is set before the graph is attached.
		this(popupTitle);
		setGraph(tree);
	}

	/**
	 * @param popupTitle
	 */
	public GraphContextualMenuAdapter(String popupTitle)
	{
		// No graph is set here; setGraph must be called before any popup is shown, or show() fails
		// on null.
		super();
		this.popupTitle = popupTitle;
	}
	
	/**
	 * @param g
	 */
	public void setGraph(Graph g)
	{
		graph = g;
	}

	/**
	 * @param book
	 */
	public void setPopupManagement(boolean book)
	{
		askPopupEachTime = book;
	}

	/**
	 * On clique droit, on en tire un événement Contextual Menu.
	 */
	public void showContextualMenu(MouseEvent e)
	{
		Point p;
		// Sur PC : isPopupTrigger()
		// Sur Sun : e.getModifiers() == MouseEvent.BUTTON3_MASK
		if(e.isPopupTrigger() || e.getModifiers() == MouseEvent.BUTTON3_MASK)
		{
			//Get the position of the click
			p = new Point(e.getX(), e.getY());
			//We create the popup necessary and ask all the client project
			//to prepare its content
			//Ce if va permettre de construire le popup de façon dynamique si besoin
			if(popupMenu.getSubElements().length == 0 || askPopupEachTime)
			{
				popupMenu.removeAll();
				// A null title uses the event constructor that takes no title.
				if(popupTitle == null)
				{
					fireContextualEvent(new ContextualMenuEvent(this, popupMenu));
				}
				else
				{
					fireContextualEvent(new ContextualMenuEvent(this, popupMenu, popupTitle));
				}
				
				// The menu is added to the graph each time it is rebuilt.
				graph.add(popupMenu);
			}
			//Show the popup
			popupMenu.show(graph, e.getX(), e.getY());
		}

	}

	/**
	 * On clique droit sur un noeud, on en tire un événement Contextual Menu.
	 */
	public void showContextualMenu(MouseEvent e, String iPopupTitle)
	{
		Point p;
		
		// Sur PC : isPopupTrigger()
		// Sur Sun : e.getModifiers() == MouseEvent.BUTTON3_MASK
		if(e.isPopupTrigger() || e.getModifiers() == MouseEvent.BUTTON3_MASK)
		{
			//Initialise le nom du popup
			popupTitle = iPopupTitle;
			//Get the position of the click
			int xposition = e.getX();
			int yposition = e.getY();
			p = new Point(e.getX(), e.getY());

			//Ce if va permettre de construire le popup de façon dynamique si besoin
			if(popupMenu.getSubElements().length == 0 || askPopupEachTime)
			{

				popupMenu.removeAll();
				if(popupTitle == null)
				{
					fireContextualEvent(new ContextualMenuEvent(this, popupMenu));
				}
				else
				{
					fireContextualEvent(new ContextualMenuEvent(this, popupMenu, popupTitle));
				}
				
				graph.add(popupMenu);
				
			}
			
			//Show the popup
			popupMenu.show(graph, e.getX(), e.getY());
		}
	}

	/*
	 *
	 *
	 *      Listeners management
	 *
	 *
	 */
	public synchronized void addContextualMenuListener(ContextualMenuListener k)
	{
		// The listener list is created lazily. Duplicates are allowed, and such a listener is
		// notified once per entry.
		if(CtxtMenuListeners == null)
			CtxtMenuListeners = new Vector();

		CtxtMenuListeners.addElement(k);
	}

	// ----------------------------------------------------------------------
	public synchronized void removeContextualMenuListener(ContextualMenuListener k)
	{
		if(CtxtMenuListeners != null)
			CtxtMenuListeners.removeElement(k);
	}

	//------------------------------------------------------------------------
	public void fireContextualEvent(ContextualMenuEvent e)
	{
		Vector listeners;

		if(CtxtMenuListeners == null)
			return;
		else{
			synchronized (this)
			{
				// Listeners are called on a copy taken under the lock, so they can add or remove
				// listeners without disturbing this loop.
				listeners = (Vector) CtxtMenuListeners.clone();
			}

			for(int i = 0; i < listeners.size(); i++)
				((ContextualMenuListener) listeners.elementAt(i)).contextualMenuCreationAsked(e);
		}
	}

	protected void finalize() throws Throwable
	{
		super.finalize();
	}

	public void cleanup()
	{
		// Only the graph reference is dropped; the listeners and the menu are kept.
		graph = null;
	}
}
