package com.lanvebex.enovia.variant.category.view;

import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.model.CategoryModel;
import com.lanvebex.enovia.variant.category.object.Cat;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * CatAttachPane.java
 *
 * Category Attach container pane, manages different attach views (GUIs).
 */
public
class CatAttachPane extends JPanel
implements CatAttachView, ActionListener {
	
    public static final int TREE_VIEW  = 1;
    public static final int TABLE_VIEW = 2;
    private static final String BLANK = "CatAttachPaneBlank";

    private transient Hashtable subViewTable;
    private ButtonGroup buttonGroup;
    private JPanel radioPanel;
    private JPanel viewPanel;
    private String currentViewName;

    /**
     * Creates the category attach pane using the default views.
     * The table view is shown first.
     * @param model the category model or null if none exists
     */
    public
    CatAttachPane(CategoryModel model) {
	this(model, TABLE_VIEW | TREE_VIEW);
    }

    /**
     * Creates the category attach pane using the specified view(s).
     * To combine multiple views, use the bitwise OR operator. The first
     * specified view will be used as the default.
     * @param model the category model or null if none exists
     * @param view which view(s) to use.
     */
    public
    CatAttachPane(CategoryModel model, int view) {
	super(new BorderLayout());
	init();     
	String firstView = null;

	// The order of these checks decides the default: the table view is shown first whenever its
	// bit is set, whatever order the caller listed.
	if ((view & TABLE_VIEW) != 0) {
	    firstView = CategoryCATlet.getString("attachTableView2");
	    addCatAttachView(firstView, new CatAttachTablePane2(model));
	}

	if ((view & TREE_VIEW) != 0) {
	    String name = CategoryCATlet.getString("attachTreeView");
	    if (firstView == null) firstView = name;
	    addCatAttachView(name, new CatAttachTreePane(model));
	}

	// With no recognised bit, for instance a view value of 0, no card is shown explicitly and the
	// current name stays null.
	if (firstView != null) {
	    showView(firstView);
	}
    }

    /**
     * Initialize the gui components.
     */
    protected void
    init() {
	buttonGroup = new ButtonGroup();
	radioPanel  = new JPanel();
	viewPanel   = new JPanel(new CardLayout());     

	add(radioPanel, BorderLayout.NORTH);     
	add(viewPanel, BorderLayout.CENTER);     
	// The blank card is added first, so CardLayout shows it until a view is chosen.
	viewPanel.add(new JPanel(), BLANK);
    }

    /**
     * Added a (sub) CatAttachView.
     *
     * @param name the name of the CatAttachView
     * @param view a CatAttachView to add
     */
    public void
    addCatAttachView(String name, CatAttachView view) {
	AbstractButton radioButton = new JRadioButton(name);
	radioButton.setActionCommand(name);
	radioButton.addActionListener(this);

	buttonGroup.add(radioButton);
	radioPanel.add(radioButton);

	// The name is both the card key and the action command, so names must be unique. A duplicate
	// replaces the table entry but still adds a second button and card.
	viewPanel.add(view.getGUI(), name);

	if (subViewTable == null) {
	    subViewTable = new Hashtable();
	}
	// The table is created lazily, so getters must allow it to be null.
	subViewTable.put(name, view);
    }

    /**
     *
     * Get the AbstractButton associated with the given text.
     * @param text the button's text
     * @return the button with given text or null if no button's
     * text matches the given text
     */
    public AbstractButton 
    getButton(String text) {
	if (text == null) {
	    return null;
	}
	for (Enumeration e = buttonGroup.getElements(); e.hasMoreElements();) {
	    AbstractButton b = (AbstractButton)e.nextElement();  
	    if (text.equals(b.getText())) {
		return b;
	    }
	}
	return null;
    }

    /**
     * Gets the currently selected CatAttachView.
     * The current CatAttachView may differ from the last call to show view
     * in that the current view may be the currently shown view
     * if the requested view changed and the view was not allowed to change.
     * @return the current CatAttachView or null if the blank view is shown
     * or the current name was not added through
     * {@link #addCatAttachView(String, CatAttachView)}
     * @see #getCatAttachView
     */
    protected CatAttachView 
    getSelectedView() {
	CatAttachView view = null;
	// Blank is never registered as a sub view. The explicit check keeps a view added under that
	// name from being returned.
	if (!BLANK.equals(currentViewName)) {
	    view = getCatAttachView(currentViewName);
	}
	return view;
    }

    /**
     * Gets the named CatAttachView.
     * @param name the name of the CatAttachView to get
     * @return the named CatAttachView or null if not found
     */
    public CatAttachView 
    getCatAttachView(String name) {
	CatAttachView view = null;
	if (subViewTable != null && name != null) {
	    view = (CatAttachView)subViewTable.get(name);
	}
	return view;
    }

    /**
     * Shows the specified view.
     *
     * @param name the name of the view to show
     * @see #getCatAttachView
     */
    public void 
    showView(String name) {
   
	// A null name means the blank card.
	if (name == null) {
	    name = BLANK;
	}
	// Re-showing the current view returns early, which keeps the veto click above from recursing.
	if (name.equals(currentViewName)) {
	    return;
	}

	CatAttachView oldView = getCatAttachView(currentViewName);
	// Only the tree view can veto leaving it. If it cannot stop editing, the switch is abandoned
	// before any button, card or current name changes.
	if (oldView instanceof CatAttachTreePane &&
            !((CatAttachTreePane)oldView).stopEditing()) {
            /*
             * The edited value could not be saved,
             * so stay on the current view.
             */
            AbstractButton currentButton = getButton(currentViewName);
            // When the old name has no button, for instance the initial null name, this lookup
            // returns null and the call throws. Clicking re-enters showView through
            // actionPerformed, where the unchanged name returns early, so the radio button comes
            // back in step with the shown card.
            currentButton.doClick();
		    return;
	}
	AbstractButton newButton = getButton(name);
	if (newButton != null) {
	    buttonGroup.setSelected(newButton.getModel(), true);      
	}

	// preserve same selections
	if (!BLANK.equals(name)) {
	    CatAttachView currentView = getCatAttachView(name);
	    // The selection moves from the view being left to the view being shown. Nothing is copied
	    // when either side is blank or unregistered.
	    if (currentView != null && oldView != null) {
		currentView.setCategories(oldView.getCategories());
	    }
	}
   
	CardLayout cardLayout = (CardLayout)viewPanel.getLayout();
	cardLayout.show(viewPanel, name);     
	// The name is recorded only after the card is shown, so a vetoed switch leaves the previous
	// name in place.
	currentViewName = name;
    }

    /////////////////////////
    // CatAttachView implementation
    /////////////////////////
    /**
     * Gets the categories.
     */
    public Cat[]
    getCategories() {
	CatAttachView view = getSelectedView();
	if (view != null) {
	    return view.getCategories();
	}
	// Blank or no view yields an empty array, never null.
	return new Cat[0];
    }

    /**
     * Clears the view.
     */
    public void
    clear() {
	showView(BLANK);
    }

    /**
     * Sets the array of categories that are initially selected
     * @param categories categories to be initially selected
     */
    public void 
    setCategories(Cat[] categories) {
	CatAttachView view = getSelectedView();
	if (view != null) {
	    view.setCategories(categories);
	} else {
	    // With no selected view, the categories are dropped and the blank card is shown.
	    showView(BLANK);
	}
    }

    /**
     * Sets the category that is initially selected
     */
    public void 
    setCategory(Cat category) {
	// A null category, or no selected view, clears to the blank card.
	if (category != null) {
	    CatAttachView view = getSelectedView();
	    if (view != null) {
		view.setCategory(category);
		return;
	    }
	}
	showView(BLANK);
    }

    public JComponent 
    getGUI() {
	return this;
    }


    public void 
    cleanup() {
	if (subViewTable != null) {
	    for (Enumeration e = subViewTable.elements(); e.hasMoreElements();){
		((CatAttachView)e.nextElement()).cleanup();
	    }
	    // After cleanup the names still have buttons and cards, but lookups return null.
	    subViewTable.clear();
      
	}
    }

    /////////////////////////////////
    // ActionListener implementation
    /////////////////////////////////
    /**
     * Shows the view named by the selected radio button.
     */
    public void 
    actionPerformed(ActionEvent e) {
	showView(e.getActionCommand());
    }

    ////////////////////////////////////////
    // VetoableChangeListener implementation
    ////////////////////////////////////////
    /**
     * This is only used for selection events.
     */
    public void 
    vetoableChange(PropertyChangeEvent pv) 
	throws PropertyVetoException {

	String propertyName = pv.getPropertyName();
	if (!"selectevent".equals(propertyName)) {
	    return;
	}

	/*
	 * Update the current view or
	 * switch to the blank view if there is no current view.
	 */
	VetoableChangeListener currentView = getSelectedView();
	// With no selected view, the event is absorbed and never vetoed.
	if (currentView == null) {
	    showView(BLANK);
	} else {
	    currentView.vetoableChange(pv);
	}
    }


}
