/*
 * Builds a scrollable form for one lifecycle sub-model: a mandatory name field marked with an
 * icon, type and subtype fields, and three mutually exclusive status radio buttons, all disabled
 * until a lifecycle is loaded. Data reaches the form through propertyChange: a new-lifecycle event
 * fills the fields, sets the title, decides which fields are editable and selects the status
 * button. Edits go back to the sub-model in two ways: focus-lost listeners on each text field, and
 * the saved event, which runs the same write-back methods. Each write-back compares the field with
 * the stored value and calls a setter only when they differ. The fields conversion and shownName_
 * link a translated display name to the name write-back, so the translated text is not stored as
 * the lifecycle name.
 */
package com.lanvebex.enovia.lifecycle.catlet.view;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleObjectSubModel;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * View of a lifecycle object sub-model, showing its name, type, subtype and status.
 */
public class LifecycleObjectView extends vpmApplicationSubView implements
		PropertyChangeListener  {

	/**
	 * Receives the lifecycle name; it is written back on focus loss with save true and on the
	 * saved event with save false.
	 */
	private JTextField   lifecycleName_ = null;

	private JTextField lifecycleType_ = null;

	
	private JTextField lifecycleSubType_ = null;
	
	private JCheckBox lifecycleECOControl_ = null;
	private boolean ecoControl = true;
	private JPanel panel = null;
    private JRadioButton isDefine_ = null;
    private JRadioButton isActive_ = null;
    private JRadioButton isObsolete_ = null;
    /**
     * Status cached from the sub-model by propertyChange, which replaces null with "Define" before
     * any use; populateStatus reads it and needs it non-null.
     */
    private String status;
    private boolean leco;
    /**
     * True only when the current lifecycle's title had a resource translation; while true, the
     * name write-back skips its general branch.
     */
    private boolean conversion = false;
    /**
     * The text placed in the name field by the last new-lifecycle event, compared later to tell an
     * untouched translated name from a user edit.
     */
    private String shownName_ = null;
    
	/**
	 * Property fired when a new lifecycle is selected.
	 */
	public static final String  PROPERTY_NEW_LIFECYCLE = "newLifecycle";
	/**
	 * Event name that makes the view push its name, type and subtype values into the sub-model and
	 * refresh the status buttons.
	 */
	public static final String PROPERTY_LIFECYCLE_SAVED = "lifecycleSaved";
	    
	/**
	 * Trace channel for the diagnostic messages printed throughout this view.
	 */
	private Trace ObjectViewTrace=Trace.getInstance("LifecycleView");

	/**
	 * Constructs a new lifecycle object view with the given sub-model instance.
	 * 
	 * @param aSubmodel
	 *            The sub-model to be used.
	 */
	public LifecycleObjectView(LifecycleObjectSubModel aSubmodel) {

		JScrollPane sp = null;
		
		JLabel lifecycleName_nls = null;
		JLabel lifecycleType_nls = null;
		JLabel lifecycleSubType_nls = null;
		
		ButtonGroup statusGroup = new ButtonGroup();
		
		
		setSubModel(aSubmodel);
        
		setTitle(EnoviaLanguage.LifecycleRB.getString("lifecycleObjectViewName"));

		// A 1x1 grid makes the scroll pane added at the end fill the whole view.
		setLayout(new GridLayout(1, 1));
        sp = new JScrollPane();
        
       
        panel = new JPanel();
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(10,10,10,10);
        gbc.anchor = GridBagConstraints.NORTH;
        panel.setLayout(gridbag);
        
        // Internal Name
        GridBagConstraints c = new GridBagConstraints();
        // Row 0, column 0: the name label, with no extra weight so the label column keeps its
        // preferred width.
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.gridwidth = 1; 
        c.gridheight = 1;
        c.insets = new Insets(10,10,10,10);
        c.anchor = GridBagConstraints.WEST;
        c.fill= GridBagConstraints.NONE;
        
        StringBuffer l123 = new StringBuffer(EnoviaLanguage.LifecycleRB.getString("lifecycleName"));
        
        	 lifecycleName_nls = new JLabel(l123.toString());
            gridbag.setConstraints(lifecycleName_nls, c);
            panel.add(lifecycleName_nls);
            
        // Internal Name Icon
            GridBagConstraints c2 = new GridBagConstraints();
            
            // Column 1 holds only this icon on row 0, and no other row places anything at gridx 1;
            // zero insets keep the icon close to the name field.
            c2.gridx = 1;
            c2.gridy = 0;
            c2.weightx = 0.0;
            c2.weighty = 0.0;
            c2.gridwidth = 1; 
            c2.gridheight = 1;
            c2.insets = new Insets(0,0,0,0);
            c2.anchor = GridBagConstraints.EAST;
            c2.fill = GridBagConstraints.NONE;
            Image img2 =  ImageLoader.loadImagefromClassRoot("Resources/priority.gif");
            ImageIcon aImg2 = new ImageIcon(img2);
            JLabel  ivjlifecycleName_icon = new JLabel(aImg2);
            ObjectViewTrace.println("Making Life Cycle Name mandatory.");
		
            gridbag.setConstraints(ivjlifecycleName_icon, c2);
            panel.add(ivjlifecycleName_icon);
            
        GridBagConstraints c3 = new GridBagConstraints();
        c3.gridx = 2;
        c3.gridy = 0;
        // Weight 1.0 gives column 2 all extra horizontal space, while fill NONE keeps each field
        // at its 40-column preferred width, anchored left.
        c3.weightx = 1.0;
        c3.weighty = 0.0;
        c3.gridwidth = 1; 
        c3.gridheight = 1;
        c3.insets = new Insets(10,5,10,10);
        c3.anchor = GridBagConstraints.WEST;
        c3.fill = GridBagConstraints.NONE;        
		
        lifecycleName_ = new JTextField( 40 );
        // Every input starts disabled; only a new-lifecycle event turns the fields on, according
        // to the sub-model's editability.
        lifecycleName_.setEnabled(false);
        gridbag.setConstraints(lifecycleName_, c3);
        panel.add(lifecycleName_);
        
        // Leaving the name field pushes any change at once with save true, unlike the saved event,
        // which passes false.
        lifecycleName_.addFocusListener(new FocusListener() {

			public void focusGained(FocusEvent e) { }

			public void focusLost(FocusEvent e) {
				ObjectViewTrace.println("[LifecycleObjectView] Focus lost event is trapped");
				setLifecycleNameIfModified(true);
			}
        	
        });
        
        
        // Type
        GridBagConstraints c6 = new GridBagConstraints();
        c6.gridx = 0;
        c6.gridy = 1;
        c6.weightx = 0.0;
        c6.weighty = 0.0;
        c6.gridwidth = 1; 
        c6.gridheight = 1;
        c6.insets = new Insets(10,10,10,10);
        c6.anchor = GridBagConstraints.WEST;
        c6.fill= GridBagConstraints.NONE;
        
        StringBuffer l123a = new StringBuffer(EnoviaLanguage.LifecycleRB.getString("lifecycleType"));
        
        lifecycleType_nls = new JLabel(l123a.toString());
        gridbag.setConstraints(lifecycleType_nls, c6);
        panel.add(lifecycleType_nls);
        
        GridBagConstraints c7 = new GridBagConstraints();
        c7.gridx = 2;
        c7.gridy = 1;
        c7.weightx = 1.0;
        c7.weighty = 0.0;
        c7.gridwidth = 1; 
        c7.gridheight = 1;
        c7.insets = new Insets(10,5,10,10);
        c7.anchor = GridBagConstraints.WEST;
        c7.fill = GridBagConstraints.NONE;        
		
        lifecycleType_ = new JTextField( 40 );
        lifecycleType_.setEnabled(false);
        gridbag.setConstraints(lifecycleType_, c7);
        panel.add(lifecycleType_);
        
        // Leaving the type field writes the trimmed text to the sub-model if it differs from the
        // stored type.
        lifecycleType_.addFocusListener(new FocusListener() {

			public void focusGained(FocusEvent e) { }

			public void focusLost(FocusEvent e) {
				ObjectViewTrace.println("[LifecycleObjectView] Focus lost event is trapped by type field");
				setLifecycleTypeIfModified();
			}
        	
        });
        // End Type
        
        // SubType
        GridBagConstraints subtype1 = new GridBagConstraints();
        subtype1.gridx = 0;
        subtype1.gridy = 2;
        subtype1.weightx = 0.0;
        subtype1.weighty = 0.0;
        subtype1.gridwidth = 1; 
        subtype1.gridheight = 1;
        subtype1.insets = new Insets(10,10,10,10);
        subtype1.anchor = GridBagConstraints.WEST;
        subtype1.fill= GridBagConstraints.NONE;
        
        StringBuffer subtype2 = new StringBuffer(EnoviaLanguage.LifecycleRB.getString("lifecycleSubType"));
        
        lifecycleSubType_nls = new JLabel(subtype2.toString());
        gridbag.setConstraints(lifecycleSubType_nls, subtype1);
        panel.add(lifecycleSubType_nls);
        
        GridBagConstraints subtype3 = new GridBagConstraints();
        subtype3.gridx = 2;
        subtype3.gridy = 2;
        subtype3.weightx = 1.0;
        subtype3.weighty = 0.0;
        subtype3.gridwidth = 1; 
        subtype3.gridheight = 1;
        subtype3.insets = new Insets(10,5,10,10);
        subtype3.anchor = GridBagConstraints.WEST;
        subtype3.fill = GridBagConstraints.NONE;        
		
        lifecycleSubType_ = new JTextField( 40 );
        lifecycleSubType_.setEnabled(false);
        gridbag.setConstraints(lifecycleSubType_, subtype3);
        panel.add(lifecycleSubType_);
        
        // Leaving the subtype field writes the trimmed text to the sub-model if it differs from
        // the stored subtype.
        lifecycleSubType_.addFocusListener(new FocusListener() {

			public void focusGained(FocusEvent e) { }

			public void focusLost(FocusEvent e) {
				ObjectViewTrace.println("[LifecycleObjectView] Focus lost event is trapped by subtype field");
				setLifecycleSubTypeIfModified();
			}
        	
        });
        
       // End SubType
        
        // Status
        GridBagConstraints c13 = new GridBagConstraints();
        c13.gridx = 0;
        c13.gridy = 4;
        c13.weightx = 0.0;
        c13.weighty = 0.0;
        c13.gridwidth = 1; 
        // The status label spans rows 4 to 6, matching the three radio buttons on those rows; row
        // 3 holds no component.
        c13.gridheight = 3;
        c13.insets = new Insets(10,10,10,10);
        c13.anchor = GridBagConstraints.NORTHWEST;
        c13.fill= GridBagConstraints.NONE;
        
        StringBuffer l127 = new StringBuffer(EnoviaLanguage.LifecycleRB.getString("lifecycleStatusName"));
        
        	 lifecycleName_nls = new JLabel(l127.toString());
            gridbag.setConstraints(lifecycleName_nls, c13);
            panel.add(lifecycleName_nls);
            
            // Adding the three buttons to this group makes them exclusive, so setSelected on one
            // in populateStatus clears the others.
            statusGroup = new ButtonGroup();
            
            
            GridBagConstraints c15 = new GridBagConstraints();
            c15.gridx = 2;
            c15.gridy = 4;
            c15.gridwidth = 1; 
            c15.gridheight = 1;
            c15.insets = new Insets(10,5,10,10);
            c15.anchor = GridBagConstraints.NORTHWEST;
            c15.fill= GridBagConstraints.NONE;
            
            isDefine_ = new JRadioButton(EnoviaLanguage.LifecycleRB.getString("GIVersion_V_status.Define"));
            isDefine_.setEnabled(false);
            
            statusGroup.add(isDefine_);
            gridbag.setConstraints(isDefine_, c15);
            panel.add(isDefine_);
            isDefine_.addItemListener(new ItemListener() {

    			public void itemStateChanged(ItemEvent arg0) {
    				
    				if (isDefine_.isSelected()){
    				} 
    				
    			}
    			
    		});
            // End Define Status
            
            
            GridBagConstraints c16 = new GridBagConstraints();
            c16.gridx = 2;
            c16.gridy = 5;
            c16.gridwidth = 1; 
            c16.gridheight = 1;
            c16.insets = new Insets(10,5,10,10);
            c16.anchor = GridBagConstraints.NORTHWEST;
            c16.fill= GridBagConstraints.NONE;
            
            isActive_ = new JRadioButton(EnoviaLanguage.LifecycleRB.getString("GIVersion_V_status.Active"));
            isActive_.setEnabled(false);
            
            statusGroup.add(isActive_);
            gridbag.setConstraints(isActive_, c16);
            panel.add(isActive_);
            isActive_.addItemListener(new ItemListener() {

    			public void itemStateChanged(ItemEvent arg0) {
    				
    				if (isActive_.isSelected()){
    				} 
    				
    			}
    			
    		});
            
            // End Active Status
            
            GridBagConstraints c17 = new GridBagConstraints();
            c17.gridx = 2;
            c17.gridy = 6;
            c17.gridwidth = 1; 
            c17.gridheight = 1;
            c17.insets = new Insets(10,5,10,10);
            c17.anchor = GridBagConstraints.NORTHWEST;
            c17.fill= GridBagConstraints.NONE;
            
            isObsolete_ = new JRadioButton(EnoviaLanguage.LifecycleRB.getString("GIVersion_V_status.Obsolete"));
            isObsolete_.setEnabled(false);
            statusGroup.add(isObsolete_);
            gridbag.setConstraints(isObsolete_, c17);
            panel.add(isObsolete_);
            isObsolete_.addItemListener(new ItemListener() {

    			public void itemStateChanged(ItemEvent arg0) {
    				
    				if (isObsolete_.isSelected()){
    				} 
    				
    			}
    			
    		});
            
        // End Status
		panel.setSize( panel.getPreferredSize() );
		
        // Placing the panel in the viewport lets scroll bars appear when the view is smaller than
        // the form's preferred size.
        sp.getViewport().add(panel);

		add(sp);
		
		// The view stays hidden until its container shows it.
		setVisible(false); // initially not displayed
	}

	
	/**
	 * Writes a status only when it differs from the stored one, treating null safely: stored null
	 * and new "Active" writes, stored "Active" and new "Active" does nothing. The local variable
	 * hides the status field, so the cached status is not updated here.
	 */
	private void setLifecycleStatusIfModified(String newStatus) {
		String statusValue = newStatus;
		String status = ((LifecycleObjectSubModel)myModelInstance).getStatus();
		

		ObjectViewTrace.println("[LifecycleObjectView] Old name = "+status+", new name is "+statusValue);
		if (((status == null) && (statusValue != null)) ||
			((status != null) && ( ! status.equals(statusValue))))
		{
			ObjectViewTrace.println("[LifecycleObjectView] Setting a name");
			((LifecycleObjectSubModel)myModelInstance).setStatus(statusValue);
		
		}	
		
		
		
	}
	
	
	/**
	 * The first branch covers a new lifecycle with a non-null stored name that differs from the
	 * field, unless a translation is on and the field still shows shownName_. Example: conversion
	 * true, shownName_ "Std Cycle", field unchanged: the first branch fails, the general branch
	 * finds a difference, and conversion blocks the write. If the user types "Mine", the first
	 * branch writes it.
	 */
	private void setLifecycleNameIfModified(boolean save) {
		String nameValue = lifecycleName_.getText();
		String name = ((LifecycleObjectSubModel)myModelInstance).getName();
		

		ObjectViewTrace.println("[LifecycleObjectView] Old name = "+name+", new name is "+nameValue);
		
		// A new lifecycle with a non-null stored name takes this branch unless the field still shows
		// the translated title, so an edited name is written for new lifecycles.
		if (((LifecycleObjectSubModel)myModelInstance).isLifecycleNew() && (!conversion || !nameValue.equals(shownName_)) && (name != null) && (!name.equals(nameValue)))
		{
			((LifecycleObjectSubModel)myModelInstance).setName(nameValue, save);
		}
		else if (((name == null) && (nameValue != null)) ||
			((name != null) && ( ! name.equals(nameValue))))
		{
			
			// A name that still comes from a title translation is not written back here, so the
			// display text does not replace the stored name.
			if (!conversion) {
			
			ObjectViewTrace.println("[LifecycleObjectView] Setting a name");
			((LifecycleObjectSubModel)myModelInstance).setName(nameValue, save);
		
		}
		}	
		
		
		
	}
	
	/**
	 * Both values are trimmed and null becomes the empty string before comparing, so only real
	 * content changes are written. Example: stored "  Doc" and field "Doc " both become "Doc", so
	 * nothing is written; stored null and an empty field also match.
	 */
	private void setLifecycleTypeIfModified() {
		String typeValue = lifecycleType_.getText();
		String type = ((LifecycleObjectSubModel)myModelInstance).getType();

		ObjectViewTrace.println("[LifecycleObjectView] BEFORE Old type = "+type+", new type is "+typeValue);
		
		String typeReference;
		
		if (typeValue!=null) {		
			typeReference=new String(typeValue.trim());
		} else {
			typeReference=new String("");
		}

		String typeReference_old;
		
		if (type!=null) {		
			typeReference_old=new String(type.trim());
		} else {
			typeReference_old=new String("");
		}
		
		ObjectViewTrace.println("[LifecycleObjectView] Old type = "+typeReference_old+", new type is "+typeReference);
		if ((!typeReference_old.equals(typeReference))) {
			ObjectViewTrace.println("[LifecycleObjectView] Setting a type");
			((LifecycleObjectSubModel)myModelInstance).setType(typeReference);
		}
		
	}
    
	/**
	 * Same rule as for the type: trimmed, null treated as empty, and the trimmed field value
	 * stored only on a difference.
	 */
	private void setLifecycleSubTypeIfModified() {
		String subtypeValue = lifecycleSubType_.getText();
		String subtype = ((LifecycleObjectSubModel)myModelInstance).getSubType();

		ObjectViewTrace.println("[LifecycleObjectView] BEFORE Old subtype = "+subtype+", new subtype is "+subtypeValue);
		
		String subtypeReference;
		
		if (subtypeValue!=null) {		
			subtypeReference=new String(subtypeValue.trim());
		} else {
			subtypeReference=new String("");
		}

		String subtypeReference_old;
		
		if (subtype!=null) {		
			subtypeReference_old=new String(subtype.trim());
		} else {
			subtypeReference_old=new String("");
		}
		
		ObjectViewTrace.println("[LifecycleObjectView] Old subtype = "+subtypeReference_old+", new subtype is "+subtypeReference);
		if ((!subtypeReference_old.equals(subtypeReference))) {
			ObjectViewTrace.println("[LifecycleObjectView] Setting a subtype");
			((LifecycleObjectSubModel)myModelInstance).setSubType(subtypeReference);
		}
		
	}
    
	/**
	 * Selects the button matching the cached status, ignoring case, and enables only that button,
	 * so the user sees the status but cannot switch it. Example: "ACTIVE" selects and enables
	 * Active and disables Define and Obsolete. A value other than these three leaves all buttons
	 * unchanged.
	 */
	private void populateStatus() {
		
			
		System.out.println("Status = "+status);
		if (status.equalsIgnoreCase("Define")) {
			isDefine_.setSelected(true);
			isDefine_.setEnabled(true);
			isActive_.setEnabled(false);
	    	isObsolete_.setEnabled(false);
			System.out.println("Setting Define button selected");
		}
		else if (status.equalsIgnoreCase("Active")) {
			isActive_.setSelected(true);
			isActive_.setEnabled(true);
			isDefine_.setEnabled(false);
	    	isObsolete_.setEnabled(false);
	    	
		}
		else if (status.equalsIgnoreCase("Obsolete")){
	        isObsolete_.setSelected(true);       
	        isObsolete_.setEnabled(true);
	        isDefine_.setEnabled(false);
			isActive_.setEnabled(false);
	    	System.out.println("Setting Obsolete button selected");
	    }
		
	}
	
    
	/**
	 * Passes the request to the sub-model; the view's fields are not touched.
	 */
	public void makemodified()
    {
		((LifecycleObjectSubModel) myModelInstance).makemodified();   
    }
    
    
	/**
	 * Every event first reloads the cached status; only the new-lifecycle and saved events do
	 * more.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		ObjectViewTrace.println("[LifecycleObjectView] prop changed");
		
		 	status = ((LifecycleObjectSubModel)myModelInstance).getStatus();
		 	// The "Define" default is also stored in the sub-model, so the model and the selected
		 	// button agree.
		 	if (status == null){
		 		System.out.println("Status is Null");
		 		((LifecycleObjectSubModel)myModelInstance).setStatus("Define");
		 		status = "Define";
		 	}
		 	System.out.println("Look Here Model Eco = "+leco);
		 	System.out.println("Look Here Model Status = "+status);

		if (evt.getPropertyName().equals(PROPERTY_NEW_LIFECYCLE))
		{
			ObjectViewTrace.println("[LifecycleObjectView] NEW lifecycle is selected");
			// Reset for each new lifecycle so a translation found for the previous one does not
			// block name writes for this one.
			conversion = false;
			evt.getNewValue();
			String title = ((LifecycleObjectSubModel)myModelInstance).getTitle();
			
			ObjectViewTrace.println("[LifecycleObjectView] New lifecycle title is "+title);
			
			String translatedTitle=null;
			
			// Translate title if a resource entry exists for it
			try {
				ObjectViewTrace.println("********LifecycleObjectView::propertyChange*********");
				ObjectViewTrace.println("\tCurrent lifecycle title is "+title);
				ObjectViewTrace.println("\tSearched lifecycle title is "+title+"_Graph");
				// The key is the title plus "_Graph", e.g. "Std" becomes "Std_Graph"; an exception
				// from the lookup leaves conversion false and falls back to the raw title.
				translatedTitle = EnoviaLanguage.LifecycleRB.getString(title+"_Graph");
				ObjectViewTrace.println("\tTitle "+title+" is translated to "+translatedTitle);
				conversion = true;
			} catch(Exception e) {
				ObjectViewTrace.println("\tNo title translation");
				translatedTitle = title;
			}
			
			String frameTitle;
			
			// With a translated title "T" the frame title becomes "T " followed by the view's base
			// name; with no title only the base name is used.
			if (translatedTitle!=null) {
				frameTitle=new String(translatedTitle+" "+EnoviaLanguage.LifecycleRB.getString("lifecycleObjectViewName"));
			} else {
				frameTitle=EnoviaLanguage.LifecycleRB.getString("lifecycleObjectViewName");
			}
			
            // Setting view title
			setTitle(frameTitle);
			
			// Lifecycle name
			if (translatedTitle!=null) {
				lifecycleName_.setText(translatedTitle);
				// Remembered so the name write-back can tell whether the user changed the
				// displayed text.
				shownName_ = translatedTitle;
			} else {
				lifecycleName_.setText("");
			}
			
			// Type
			String type = ((LifecycleObjectSubModel)myModelInstance).getType();
			lifecycleType_.setText(type);
			
			// SubType
			String subtype = ((LifecycleObjectSubModel)myModelInstance).getSubType();
			lifecycleSubType_.setText(subtype);
			
			
			// enable field only if Lifecycle is editable 
			
			boolean isLecoEditable = ((LifecycleObjectSubModel)myModelInstance).isLifecycleEditable();
			if (isLecoEditable) {
				ObjectViewTrace.println("[LifecycleObjectView] lifecycle is editable");
			} else {
				ObjectViewTrace.println("[LifecycleObjectView] lifecycle is not editable");
			}
			
			
			// A lifecycle already marked modified locks the name field whatever its editability,
			// while type and subtype follow editability alone.
			if(((LifecycleObjectSubModel)myModelInstance).isLifecycleModified()) {
			lifecycleName_.setEditable(false);
			lifecycleName_.setEnabled(false);
			
			}
			else {
			lifecycleName_.setEditable(isLecoEditable);
			lifecycleName_.setEnabled(isLecoEditable);
			
			}
			lifecycleType_.setEditable(isLecoEditable);
			lifecycleType_.setEnabled(isLecoEditable);
			lifecycleSubType_.setEditable(isLecoEditable);
			lifecycleSubType_.setEnabled(isLecoEditable);
			// Runs after status was cached and defaulted above, which populateStatus relies on.
			populateStatus();
			
			
			repaint();
		}else if (evt.getPropertyName().equals(PROPERTY_LIFECYCLE_SAVED))
		{
			
			// On save the name is written with save false, then type and subtype, and the status
			// buttons are refreshed from the cached status.
			ObjectViewTrace.println("[LifecycleObjectView] saving a graph ...");
			// Lifecycle name
			setLifecycleNameIfModified(false);
			// Type and Subtype
			setLifecycleTypeIfModified();
			setLifecycleSubTypeIfModified();
			populateStatus();
		}
		
	}

	/**
	 * Returns the model set in the constructor, cast to its lifecycle type; it is null after
	 * removeAll.
	 */
	public LifecycleObjectSubModel getSubModel() {
		return (LifecycleObjectSubModel) myModelInstance;
	}
	
	
	/**
	 * The null check covers calls made before the constructor assigns panel and after removeAll
	 * clears it.
	 */
	public void setBackground(Color c) {

        super.setBackground(c);
        if (panel!=null) panel.setBackground(c);
				
	}
	
	public void setForeground(Color c) {
		super.setForeground(c);
		if(panel!=null) panel.setForeground(c);
	}
	
	
	/**
	 * Besides removing child components, this detaches the sub-model and drops the panel, so later
	 * colour changes reach only this component.
	 */
	public void removeAll() {
		super.removeAll();
        this.setSubModel(null);
        panel=null;
		
	}
	
	/**
	 * Cleanup is the same as removeAll: children, sub-model and panel are all released.
	 */
	public void cleanup() {
		this.removeAll();
	}
	
		
	}
