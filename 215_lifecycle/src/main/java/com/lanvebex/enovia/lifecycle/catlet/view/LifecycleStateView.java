/*
 * Swing panel that edits one lifecycle state held by a LifecycleStateSubModel. It shows a text
 * field for the state name and five check boxes, each toggling one 'Y'/'N' position of a
 * character-array sub-state string. The model reports changes through propertyChange: a "newState"
 * event reloads the name (translated through the resource bundle when matching keys exist), the
 * flags and the enabled state, and a "stateSaved" event writes the typed name back and then
 * resynchronises the flags. Edits go to the model when the name field loses focus and on every
 * check box change, and each write happens only when the value differs from what the model holds.
 * The substate array, the conversion flag and shownName_ are shared between the listeners and the
 * event handler, so the array must be loaded before populateCheckBoxes runs.
 */
package com.lanvebex.enovia.lifecycle.catlet.view;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleStateSubModel;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * The model lives in the inherited myModelInstance field, set through super.setSubModel, and every
 * method casts it to LifecycleStateSubModel on each use.
 */
public class LifecycleStateView extends vpmApplicationSubView implements PropertyChangeListener {
    /**
     * Holds the possibly translated state name; its text is compared with the model's state on
     * focus loss and on a "stateSaved" event.
     */
    private JTextField stateName_ = null;
    private JTextField subState_ = null;
    private JPanel panel = null;
    private JCheckBox isUpdate_=null;
    private JCheckBox isTransfer_=null;
    private JCheckBox isDelete_=null;
    private JCheckBox isDemote_=null;
    private JCheckBox isNice_=null;
    private JCheckBox isFinal_=null;
    private JCheckBox isCancel_=null;
    private JRadioButton isNiceBtn_=null;
    private JRadioButton isFinalBtn_=null;
    private JRadioButton isOtherBtn_=null;
    private boolean eco_control = true;
    
    /**
     * These flags mirror the check boxes and are written only by their listeners; they are all
     * false while the constructor reads them, so every box starts unselected.
     */
    private boolean is_update=false;
    private boolean is_transfer=false;
    private boolean is_delete=false;
    private boolean is_demote=false;
    private boolean is_final=false;
    private boolean is_nice=false;
    /**
     * True only after the "newState" handler found a translated name, meaning the name field holds
     * a translation rather than the model's own value.
     */
    private boolean conversion=false;
    private boolean is_cancel=false;
    /**
     * Last name the "newState" handler put into the field; it changes only when a non-null title
     * is shown, so an empty field leaves the previous value here.
     */
    private String shownName_ = null;

    /**
     * Compared with the event's property name in propertyChange; events with any other name are
     * ignored.
     */
    public static final String PROPERTY_NEW_STATE = "newState";
    public static final String PROPERTY_STATE_SAVED = "stateSaved";

    //trace object
    private Trace StateViewTrace = Trace.getInstance("LifecycleView");
    /**
     * One 'Y' or 'N' per flag: index 0 update, 2 ready to release, 3 delete, 4 final, 5 cancel;
     * indices 1 and 6 to 9 are set by no box and carry whatever the model supplied. propertyChange
     * replaces the array, and the listeners read the field on each call, so they always see the
     * current one.
     */
    private char[] substate={'N','N','N','N','N','N','N','N','N','N'};
    /**
     * Built from the array before anything changes it, so it is ten 'N' characters; each reset
     * takes a fresh toCharArray copy, so later flag edits never alter this string.
     */
    private String defaultsubstate=new String(substate);
    private LifecycleStateSubModel lsmodel=null;

    /**
     * Builds a GridBagLayout grid: row 0 holds the name label and the field spanning columns 1 to
     * 4, column 0 holds the sub-state label spanning three rows, and the boxes sit at (1,1)
     * update, (2,1) delete, (3,1) cancel, (1,2) ready to release and (2,2) final.
     */
    public LifecycleStateView(LifecycleStateSubModel model) {
        super.setSubModel(model);
        
        //setting view name
        super.setTitle(EnoviaLanguage.LifecycleRB.getString("lifecycleStateViewName"));

        // Set one view per window
        this.setLayout(new GridLayout(1, 1));

        //create scroll pane
        JScrollPane pane = new JScrollPane();

        // Create the GUI. For that the panel created and added
        panel = new JPanel();

        GridBagLayout gblayout = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.insets = new Insets(10, 10, 10, 10);
        gbc.anchor = GridBagConstraints.NORTH;

        panel.setLayout(gblayout);

        // State name label
         GridBagConstraints nameGrid = new GridBagConstraints();

        nameGrid.gridx = 0;
        nameGrid.gridy = 0;
        nameGrid.weightx = 0.0;
        nameGrid.weighty = 0.0;
        nameGrid.gridwidth = 1;
        nameGrid.gridheight = 1;
        nameGrid.insets = new Insets(10, 10, 10, 10);
        nameGrid.anchor = GridBagConstraints.WEST;
        nameGrid.fill = GridBagConstraints.NONE;

        StringBuffer str = null;
        str = new StringBuffer(EnoviaLanguage.LifecycleRB.getString("stateName"));
        JLabel nameLabel = new JLabel(str.toString());
        gblayout.setConstraints(nameLabel, nameGrid);
        panel.add(nameLabel);

        // State name value
        GridBagConstraints namevalGrid = new GridBagConstraints();

        namevalGrid.gridx = 1;
        namevalGrid.gridy = 0;
        // Only this cell has horizontal weight, so spare width goes to the columns it spans; with
        // fill NONE the field keeps its 40-column preferred width.
        namevalGrid.weightx = 1.0;
        namevalGrid.weighty = 0.0;
        namevalGrid.gridwidth = 4;
        namevalGrid.gridheight = 1;
        namevalGrid.insets = new Insets(10, 10, 10, 10);
        namevalGrid.anchor = GridBagConstraints.NORTHWEST;
        namevalGrid.fill = GridBagConstraints.NONE;

        
        stateName_ = new JTextField(40);
        gblayout.setConstraints(stateName_, namevalGrid);
        panel.add(stateName_);
        // Leaving the field is the moment a typed name reaches the model; the write is skipped
        // when the text is unchanged or is still the shown translation.
        stateName_.addFocusListener(new FocusListener() {

            public void focusGained(FocusEvent e) {
            }

            public void focusLost(FocusEvent e) {
                StateViewTrace.println("[LifecycleStateView] Focus lost event is trapped");
                setStateNameIfModified();
            }
        });


        GridBagConstraints nameGrid1 = new GridBagConstraints();

        nameGrid1.gridx = 0;
        nameGrid1.gridy = 1;
        nameGrid1.weightx = 0.0;
        nameGrid1.weighty = 0.0;
        nameGrid1.gridwidth = 1;
        // Spanning three rows keeps the sub-state label beside both rows of check boxes.
        nameGrid1.gridheight = 3;
        nameGrid1.insets = new Insets(10, 10, 10, 10);
        nameGrid1.anchor = GridBagConstraints.NORTHWEST;
        nameGrid1.fill = GridBagConstraints.NONE;

        str = new StringBuffer(EnoviaLanguage.LifecycleRB.getString("substateName"));
        JLabel substateLabel = new JLabel(str.toString());
        gblayout.setConstraints(substateLabel, nameGrid1);
        panel.add(substateLabel);


        // Update check box
        System.out.println("***********Creating CheckBox");
        GridBagConstraints namevalGrid1 = new GridBagConstraints();

        namevalGrid1.gridx = 1;
        namevalGrid1.gridy = 1;
        namevalGrid1.weightx = 0.0;
        namevalGrid1.weighty = 0.0;
        namevalGrid1.gridwidth = 1;
        namevalGrid1.gridheight = 1;
        namevalGrid1.insets = new Insets(10, 10, 10, 10);
        namevalGrid1.anchor = GridBagConstraints.WEST;
        namevalGrid1.fill = GridBagConstraints.NONE;
        


        isUpdate_= new JCheckBox(EnoviaLanguage.LifecycleRB.getString("lifecycleStateParameter.Update"));
        gblayout.setConstraints(isUpdate_, namevalGrid1);
        panel.add(isUpdate_);
        // Runs on every selection change, including setSelected calls from populateCheckBoxes;
        // those write the same character back, so the rebuilt string equals the model's and no
        // model write follows.
        isUpdate_.addItemListener(new ItemListener() {

            
			public void itemStateChanged(ItemEvent e) {
                if(isUpdate_.isSelected())

                {
                    is_update=true;
                    substate[0]='Y';
                    setSubStateIfModifiedDynamic();
                }
               
                else{
            
                    is_update=false;
                substate[0]='N';
                setSubStateIfModifiedDynamic();
            
            }
            }
        });
        
        // Selecting with an unchanged state fires no ItemEvent, so construction triggers no
        // listener and no model write.
        if(is_update==true) isUpdate_.setSelected(true);
        else isUpdate_.setSelected(false);

        // Delete check box
        GridBagConstraints namevalGrid2 = new GridBagConstraints();

        namevalGrid2.gridx = 2;
        namevalGrid2.gridy = 1;
        namevalGrid2.weightx = 0.0;
        namevalGrid2.weighty = 0.0;
        namevalGrid2.gridwidth = 1;
        namevalGrid2.gridheight = 1;
        namevalGrid2.insets = new Insets(10, 10, 10, 10);
        namevalGrid2.anchor = GridBagConstraints.WEST;
        namevalGrid2.fill = GridBagConstraints.NONE;
        
        isDelete_= new JCheckBox(EnoviaLanguage.LifecycleRB.getString("lifecycleStateParameter.Delete"));
        gblayout.setConstraints(isDelete_, namevalGrid2);
        panel.add(isDelete_);
        isDelete_.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    if(isDelete_.isSelected())
                    
                    {
                        is_delete=true;
                        substate[3]='Y';
                        setSubStateIfModifiedDynamic();
                    }
                    else{
                         
                        is_delete=false;
                        substate[3]='N';
                        setSubStateIfModifiedDynamic();
                     }
                }
            });
        
        if(is_delete==true) isDelete_.setSelected(true);
        else isDelete_.setSelected(false);

        // Final check box
        
        GridBagConstraints namevalGrid3 = new GridBagConstraints();

        namevalGrid3.gridx = 2;
        namevalGrid3.gridy = 2;
        namevalGrid3.weightx = 0.0;
        namevalGrid3.weighty = 0.0;
        namevalGrid3.gridwidth = 1;
        namevalGrid3.gridheight = 1;
        namevalGrid3.insets = new Insets(10, 10, 10, 10);
        namevalGrid3.anchor = GridBagConstraints.WEST;
        namevalGrid3.fill = GridBagConstraints.NONE;
        
        isFinal_= new JCheckBox(EnoviaLanguage.LifecycleRB.getString("lifecycleStateParameter.Final"));
        gblayout.setConstraints(isFinal_, namevalGrid3);
        panel.add(isFinal_);
        isFinal_.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
                if(isFinal_.isSelected())
                    
                {
                    is_final=true;
                    substate[4]='Y';
                    setSubStateIfModifiedDynamic();
                }
                else{
                     
                    is_final=false;
                    substate[4]='N';
                    setSubStateIfModifiedDynamic();
                 }
            }
        });
    
        if(is_final==true) isFinal_.setSelected(true);
        else isFinal_.setSelected(false);

        GridBagConstraints namevalGrid5 = new GridBagConstraints();

        namevalGrid5.gridx = 3;
        namevalGrid5.gridy = 1;
        namevalGrid5.weightx = 0;
        namevalGrid5.weighty = 0;
        namevalGrid5.gridwidth = 1;
        namevalGrid5.gridheight = 1;
        namevalGrid5.insets = new Insets(10, 10, 10, 10);
        namevalGrid5.anchor = GridBagConstraints.WEST;
        namevalGrid5.fill = GridBagConstraints.NONE;
        
        isCancel_= new JCheckBox(EnoviaLanguage.LifecycleRB.getString("lifecycleStateParameter.Cancel"));
        gblayout.setConstraints(isCancel_, namevalGrid5);
        panel.add(isCancel_);
        isCancel_.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
                if(isCancel_.isSelected())
                    
                {
                    is_cancel=true;
                    substate[5]='Y';
                    setSubStateIfModifiedDynamic();
                }
                else{
                     
                    is_cancel=false;
                    substate[5]='N';
                    setSubStateIfModifiedDynamic();
                 }
            }
        });
    
        if(is_cancel==true) isCancel_.setSelected(true);
        else isCancel_.setSelected(false);
      
        GridBagConstraints namevalGrid6 = new GridBagConstraints();

        namevalGrid6.gridx = 1;
        namevalGrid6.gridy =2;
        namevalGrid6.weightx = 0;
        namevalGrid6.weighty = 0;
        namevalGrid6.gridwidth = 1;
        namevalGrid6.gridheight = 1;
        namevalGrid6.insets = new Insets(10, 10, 10, 10);
        namevalGrid6.anchor = GridBagConstraints.WEST;
        namevalGrid6.fill = GridBagConstraints.NONE;
        
        isNice_= new JCheckBox(EnoviaLanguage.LifecycleRB.getString("lifecycleStateParameter.ReadyToRelease"));
        gblayout.setConstraints(isNice_, namevalGrid6);
        panel.add(isNice_);
        isNice_.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
                if(isNice_.isSelected())
                    
                {
                    is_nice=true;
                    substate[2]='Y';
                    setSubStateIfModifiedDynamic();
                }
                else{
                     
                    is_nice=false;
                    substate[2]='N';
                    setSubStateIfModifiedDynamic();
                 }
            }
        });
    
        if(is_nice==true) isNice_.setSelected(true);
        else isNice_.setSelected(false);
        
    
        // The panel is sized to its preferred size before going into the viewport, so the scroll
        // pane shows scroll bars when the window is smaller.
        panel.setSize(panel.getPreferredSize());
        pane.getViewport().add(panel);
        this.add(pane);
        // The view starts hidden.
        this.setVisible(false);
    }	//end of constructor
    
    /**
     * Copies the flags from substate into the five boxes using the same index mapping as the
     * listeners. Call it only after substate matches the model, so the listener calls it triggers
     * find nothing to write.
     */
    private void populateCheckBoxes()
    {
      if(substate[0]=='Y')
          isUpdate_.setSelected(true);
      
      else
        isUpdate_.setSelected(false);
     
        if(substate[2]=='Y')
                
            isNice_.setSelected(true);
        
        else
            
                isNice_.setSelected(false);
    
                if(substate[3]=='Y')
                    
                    isDelete_.setSelected(true);
                
                else
                    
                        isDelete_.setSelected(false);
        
                        if(substate[4]=='Y')
                            
                            isFinal_.setSelected(true);
                        
                        else
                            
                                isFinal_.setSelected(false);
                if(substate[5]=='Y')
                                
                                    isCancel_.setSelected(true);
                                
                            
                else
                                    
                        isCancel_.setSelected(false);
    	
    }


    /**
     * Example: the model's state is "A" and the field shows its translation "B" with conversion
     * true; losing focus with "B" writes nothing, while typing "C" writes "C" through setState.
     */
    private void setStateNameIfModified() {
        //Retrieve the values set in the TextFeilds;might be "" empty if not filled
        String newName = stateName_.getText();
        String oldName = ((LifecycleStateSubModel) myModelInstance).getState();
        StateViewTrace.println(new StringBuffer().append("[LifecycleStateView] old name is ").
                append(oldName).append(", new name is :").append(newName).toString());

        // Null-safe inequality: a null model name counts as changed whenever the field text is
        // non-null.
        if (((oldName == null) && (newName != null)) ||
                ((oldName != null) && (!oldName.equals(newName))))

            if(!conversion || !newName.equals(shownName_))
            {
                StateViewTrace.println("[LifecycleStateView] Setting a name");
                ((LifecycleStateSubModel) myModelInstance).setState(newName);
            }
    }
    
    private void setSubStateIfModified() {
        //Retrieve the values set in the TextFeilds;might be "" empty if not filled
        String newName = subState_.getText();
        String oldName = ((LifecycleStateSubModel) myModelInstance).getSubState();
        System.out.println(new StringBuffer().append("NewName = ").append(newName).toString());
        System.out.println(new StringBuffer().append("OldName = ").append(oldName).toString());

        if (((oldName == null) && (newName != null)) ||
                ((oldName != null) && (!oldName.equals(newName))))
        {
            StateViewTrace.println("[LifecycleStateView] Setting a name");
            ((LifecycleStateSubModel) myModelInstance).setSubState(newName);
        }
    }
    
    /**
     * Rebuilds the sub-state string from the whole array and writes it through setSubState only
     * when it differs from the model's value.
     */
    private void setSubStateIfModifiedDynamic() {
        //Build the sub state string from the check box flags
        String newName = String.copyValueOf(substate);
       
        String oldName = ((LifecycleStateSubModel) myModelInstance).getSubState();
       
        System.out.println(new StringBuffer().append("NewName = ").append(newName).toString());
        System.out.println(new StringBuffer().append("OldName = ").append(oldName).toString());

        // copyValueOf always returns a string, so newName is never null and the test reduces to a
        // null or different old value.
        if (((oldName == null) && (newName != null)) ||
                ((oldName != null) && (!oldName.equals(newName))))
        {
            System.out.println("[LifecycleStateView] Setting a name");
            ((LifecycleStateSubModel) myModelInstance).setSubState(newName);
        }
     }

    //The method that listens to the LifecycleStateSubModel class
    public void propertyChange(PropertyChangeEvent Event) {
        StateViewTrace.println("[LifecycleStateView] prop changed");

        //Populates the view
        if (Event.getPropertyName().equals(PROPERTY_NEW_STATE)) {
            StateViewTrace.println("[LifecycleStateView] NEW gate is " + "state");
            // Cleared first so a state without translation is not shielded by the previous state's
            // conversion flag.
            conversion=false;
            
            Event.getNewValue();
            // The graph name and state title together form the resource key used for translation
            // below.
            String title = ((LifecycleStateSubModel) myModelInstance).getTitle(); //Name of state
            String subname=((LifecycleStateSubModel) myModelInstance).getGraphName();
            StateViewTrace.println(new StringBuffer().append("[LifecycleStateView] New state title is ").
                    append(title).toString());
            String tSubState = ((LifecycleStateSubModel) myModelInstance).getSubState();
            
            System.out.println("Inside Property new state");
            
            
            if (tSubState != null) {
            //Populate the fields.
                if (!tSubState.equals(""))
                {
                    
                    // The array takes the length of the model's string, so a sub-state shorter
                    // than six characters makes the check box listeners and populateCheckBoxes
                    // fail on the higher indices. An empty string resets the flags to the default.
                    substate = tSubState.toCharArray();
                }
                else
                    substate = defaultsubstate.toCharArray();
                }
            
            else{
                
                // With no sub-state in the model, the array becomes ten 'N', and the next call
                // writes that default string into the model.
                substate = defaultsubstate.toCharArray();
            }
            
            // Syncing the model before populating the boxes makes the listener calls fired by
            // populateCheckBoxes compare equal and skip writing.
            setSubStateIfModifiedDynamic();
            populateCheckBoxes();   
               
            String newTitle=null;
      
        StringBuffer nt;
        // Both lookups must return without an exception for the translated name to be used.
        // Example: graph "G" and title "T" need keys "G_Graph" and "G.T".
        try{
        	
        	StateViewTrace.println("********LifecycleStateView::propertyChange, Current Graph Name is "+subname+"*********");
        
        //look up the translated state name under "<graph>.<state>";
        //if it is missing, the raw state title is kept
        EnoviaLanguage.LifecycleRB.getString(subname+"_Graph");
      	
      	newTitle = EnoviaLanguage.LifecycleRB.getString(subname+"."+title);
        	// Set only after both lookups succeed, which lets setStateNameIfModified tell a
        	// translation apart from a user edit.
        	conversion=true;
        	StateViewTrace.println("\tConverting State Name " + title + " to " + newTitle);
        }
        catch(Exception e)
        {
        	StateViewTrace.println("\tNo State Name conversion");
        	newTitle = title;
        }        

        // newTitle is null only if the lookup returned null or the model title itself was null.
        if (newTitle != null) {

            // The window title is the shown name, a space and the view name, for example "T" plus
            // a space plus the view name.
            nt = new StringBuffer(newTitle);
            nt.append(" ");
            nt.append(EnoviaLanguage.LifecycleRB.getString("lifecycleStateViewName"));
           
            title = new String(nt.toString());
            stateName_.setText(newTitle);
            // Remembered so a later focus loss can tell whether the user changed the translated
            // text.
            shownName_ = newTitle;
        } else {
            nt = new StringBuffer(EnoviaLanguage.LifecycleRB.getString("lifecycleStateViewName"));
            title = new String(nt.toString());
            // The field is cleared, but shownName_ keeps its earlier value.
            stateName_.setText("");
        }
        super.setTitle(title);
        
        // The name field and all five check boxes are enabled or disabled together from the
        // model's editability.
        boolean is_editable = ((LifecycleStateSubModel) myModelInstance).isStateEditable();
        System.out.println("Editable = "+ is_editable + "");
        if (is_editable)
        {
            stateName_.setEditable(true);
            stateName_.setEnabled(true);
            isUpdate_.setEnabled(true);
            isDelete_.setEnabled(true);
            isNice_.setEnabled(true);
            isFinal_.setEnabled(true);
            isCancel_.setEnabled(true);
        }
        else{
            stateName_.setEditable(false);
            stateName_.setEnabled(false);
            isUpdate_.setEnabled(false);
            isDelete_.setEnabled(false);
            isNice_.setEnabled(false);
            isFinal_.setEnabled(false);
            isCancel_.setEnabled(false);
        }

        // Repainting shows the new text, selections and enabled states together.
        this.repaint();
        }
        
		
        //if the Property Change Event is fired because of save or modified
        //we need to set the name
        else if (Event.getPropertyName().equals(PROPERTY_STATE_SAVED)) {
            System.out.println("********Inside PROPERTY_STATE_SAVED*********");
            // Pushes any text still pending in the name field even if the field never lost focus.
            setStateNameIfModified();
            
            // Despite its name, this variable holds the model's sub-state string, not the graph
            // name.
            String subname = ((LifecycleStateSubModel) myModelInstance).getSubState();
            if (subname != null) {
            //Populate the fields.
                if (!subname.equals(""))
                {
                    
                    // The same length rule applies here as for a new state; an empty string keeps
                    // the current flags.
                    substate = subname.toCharArray();
                }
                }
            
            else
                substate = defaultsubstate.toCharArray();
            
            System.out.println("subState = " +subname + "");
            System.out.println(new StringBuffer().append("substate = ").append(substate).toString());
            // Example: the model holds "" and the array is "YNNNNNNNNN"; the strings differ, so
            // the current flags are written into the model.
            setSubStateIfModifiedDynamic();
            populateCheckBoxes();
        }
    }

    //Return the View's model
    public LifecycleStateSubModel getSubModel() {
        // Returns the inherited model cast to its concrete type; after removeAll it is null.
        return ((LifecycleStateSubModel) myModelInstance);
    }

    public void setBackground(Color c) {
        super.setBackground(c);

        // panel is null until the constructor assigns it and again after removeAll, so the check
        // keeps these overrides working at those times.
        if (panel != null) {
            panel.setBackground(c);
        }
    }

    public void setForeground(Color c) {
        super.setForeground(c);

        if (panel != null) {
            panel.setForeground(c);
        }
    }


    /**
     * Besides removing child components, it detaches the model and drops the panel, so later
     * colour changes reach only this component.
     */
    public void removeAll() {
        super.removeAll();
        super.setSubModel(null);
        panel = null;
    }

    /**
     * Cleanup is the same as removeAll: children removed, model detached, panel released.
     */
    public void cleanup() {
        this.removeAll();
    }
    
}
