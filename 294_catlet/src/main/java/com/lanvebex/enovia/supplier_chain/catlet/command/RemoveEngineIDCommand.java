/*
 * Runs a modal dialog in which the user picks an engine ID and an engine type, then asks the
 * master CATlet to remove that engine. start builds the form and requests initial data from the
 * DecMgrModel. propertyChange fills the combo boxes and read-only text fields from
 * SEND_DATA_TO_COMMAND_VIEW notifications. Choosing an engine ID or a type, or setting the field
 * value, fires a DecMgrEvent to this command's own listener list, and decMgrDataChanged passes it
 * to the model for more data. OK validates the choice and fires COMMAND_REMOVE_ENGINEID; OK or
 * Cancel then disposes the dialog and ends the command. initialize must run before start, and
 * cleanup undoes its registrations.
 */
package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.swing.CATButtonGroup;
import com.lanvebex.catweb.base.swing.CATJComboBox;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJRadioButton;
import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.supplier_chain.catlet.DecMgrConstants;
import com.lanvebex.enovia.supplier_chain.catlet.SupplierChainCATlet;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrEvent;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrListener;
import com.lanvebex.enovia.supplier_chain.catlet.model.DecMgrModel;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.border.EtchedBorder;

/**
 * Acts as the listener for its own widgets, as a DecMgrListener for events it fires itself, and as
 * the receiver of the model's property changes.
 */
public class RemoveEngineIDCommand extends Command implements ActionListener, DecMgrListener, PropertyChangeListener
{
	protected CATJLabel labelEngineID;
    protected CATJComboBox comboEngineIDs;
    
    protected CATJPanel panelRemoveEngineID, panelRadioButton;
    protected CATJLabel labelEngineKind;
    protected CATJRadioButton importRadioButton, exportRadioButton;
    protected CATButtonGroup CATButtonGroup;
    protected CATJTextField textImpName;
    protected CATJLabel labelImpName;
    protected CATJLabel labelPartnerGroupID, labelEngineType;
    protected CATJComboBox comboEngineType;
    protected CATJLabel labelMaxEntities;

    protected CATJLabel labelField;
    protected CATJTextField textFieldVal;
    
    protected CATJTextField textMaxEntities;
    protected Vector vecField;
    
    /**
     * Stays null until start runs, so getGUI returns null before that.
     */
    protected OKCancelCommandDialog dialog = null;
    
    /**
     * Created by the first addPropertyChgListener call; its only listener is the master CATlet,
     * which receives the removal request.
     */
    protected PropertyChangeSupport localPropertyChangeSupport;
    /**
     * Created only in initialize, and only when a model was found; addDecMgrListener and
     * fireDecMgrEvent depend on it.
     */
    protected Vector listenerList;
	
    public RemoveEngineIDCommand()
	{
    	// Only slot 0 is used; initialize stores the DecMgrModel there.
    	super.models = new Model[1];
	}
	
	public void initialize()
	{
		// The cast requires the master CATlet to be a SupplierChainCATlet.
		super.models[0] = ((SupplierChainCATlet)getMasterCATlet()).getDecMgrModel();
            
        if( super.models[0] != null )
        {
        	// Makes the master CATlet the receiver of the COMMAND_REMOVE_ENGINEID request fired
        	// from actionPerformed.
        	addPropertyChgListener((SupplierChainCATlet)getMasterCATlet());
            
            listenerList = new Vector();
            
            // Registering itself means each event fired from actionPerformed comes back through
            // decMgrDataChanged, which forwards it to the model.
            addDecMgrListener(this);
            
            ((DecMgrModel)super.models[0]).addPropertyChangeListener(this);
        }
	}
	
	public void start()
    {
		// The panel has to exist before the model request below, because propertyChange writes
		// into its combo boxes and text fields.
		createRemoveEngineIDPanel();
        
		dialog = new OKCancelCommandDialog((JCATlet)getMasterCATlet(), DecMgrConstants.removeEngineID);
        
		// Closing the dialog stops this command.
		dialog.stopCommandOnClose(this);
        
         // Listens to the OK and Cancel buttons of the panel
        	dialog.OKButton.addActionListener(this);
        	dialog.cancelButton.addActionListener(this);

        	((DecMgrModel)super.models[0]).getEngineIDMainForCommand();
        
        dialog.getContentPane().add("Center", panelRemoveEngineID);
        
        dialog.linkToComponent(getMasterCATlet());
        
        dialog.centerDialog();
        
        dialog.setSize(new Dimension(500, 250));

        // Modality is set before show, so this first showing holds the screen until it closes.
        dialog.setModal(true);
        dialog.show();
    }
	
	public void stop()
    {
    }
	
	public void cleanup()
    {
		// Reverses the three registrations made in initialize.
		removePropertyChgListener((SupplierChainCATlet)getMasterCATlet());
      
		removeDecMgrListener(this);
		if (super.models[0] != null)
			((DecMgrModel)super.models[0]).removePropertyChangeListener(this);
    }
	
	public void suspend()
    {
    }
	
	public void resume()
    {
    }
	
	/**
	 * The support object is created on first use, so removing a listener before any has been added
	 * does nothing.
	 */
	synchronized public void addPropertyChgListener(PropertyChangeListener l)
    {
        if(localPropertyChangeSupport == null)
            localPropertyChangeSupport = new PropertyChangeSupport(this);
        localPropertyChangeSupport.addPropertyChangeListener(l);
    }

    synchronized public void removePropertyChgListener(PropertyChangeListener l)
    {
        if(localPropertyChangeSupport != null)
            localPropertyChangeSupport.removePropertyChangeListener(l);
    }
    
    /**
     * Lays out label and field pairs: labels in column 0 with weightx 0, fields in column 1 with
     * weightx 1.0 so that they take any extra width. The insets set at the top are replaced with 5
     * pixels before the first add, so only the 5-pixel insets apply. Row 4 is left empty, and
     * GridBagLayout gives an empty row no height.
     */
    private void createRemoveEngineIDPanel()
    {
        panelRemoveEngineID = new CATJPanel();
        
        GridBagLayout gbl = new GridBagLayout();
        
        panelRemoveEngineID.setLayout(gbl);
        
        GridBagConstraints gbc = new GridBagConstraints();
        
        gbc.fill = GridBagConstraints.HORIZONTAL;
        
        gbc.insets = new Insets(20, 30, 20, 30);
        
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        
        gbc.anchor =  GridBagConstraints.WEST;
        
        gbc.gridx = 0;
        gbc.gridy = 0;
        
        panelRemoveEngineID.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(), DecMgrConstants.removeEngineID));
        
        CATJPanel subPanel = new CATJPanel();
        
        subPanel.setLayout(new GridBagLayout());
        
        gbc.insets = new Insets(5, 5, 5, 5);
        
        gbc.gridx = 0;
			gbc.gridy = 0;
            gbc.weightx = 0;
            
            labelEngineID = new CATJLabel(DecMgrConstants.engineID);

        subPanel.add(labelEngineID, gbc);
        
        gbc.gridx = 1;
			gbc.gridy = 0;
            gbc.weightx = 1.0;
            
            comboEngineIDs = new CATJComboBox();
            
            // A selection change here drives the event-23 request in actionPerformed.
            comboEngineIDs.addActionListener(this);
            
            comboEngineIDs.setName("comboEngineIDs");
            
        subPanel.add(comboEngineIDs, gbc);
        
        gbc.gridx = 0;
			gbc.gridy = 1;
            gbc.weightx = 0;

        labelEngineType = new CATJLabel(DecMgrConstants.engineType);

        subPanel.add(labelEngineType, gbc);
        
        gbc.gridx = 1;
			gbc.gridy = 1;
            gbc.weightx = 1.0;
            
            comboEngineType = new CATJComboBox();
            
            // A selection change here drives the event-28 request in actionPerformed.
            comboEngineType.addActionListener(this);
            
            comboEngineType.setName("comboEngineType");
            
        subPanel.add(comboEngineType, gbc);
        
        
        gbc.gridx = 0;
			gbc.gridy = 2;
            gbc.weightx = 0;

         labelImpName = new CATJLabel(DecMgrConstants.implementationName);
         
        subPanel.add(labelImpName, gbc );
        
        gbc.gridx = 1;
			gbc.gridy = 2;
            gbc.weightx = 1.0;
   
            textImpName = new CATJTextField(20);
            // The text fields are read-only and are filled by propertyChange; their action
            // listener receives the event that addElementsToTextField posts.
            textImpName.setEditable(false);
            textImpName.addActionListener(this);
            
            textImpName.setName("textImpName");
            
        subPanel.add(textImpName, gbc);
        
        System.out.println("Just before adding labelField");
        
        gbc.gridx = 0;
			gbc.gridy = 3;
            gbc.weightx = 0;

         labelField = new CATJLabel(DecMgrConstants.Field);
         
        subPanel.add(labelField, gbc );
        
        gbc.gridx = 1;
			gbc.gridy = 3;
            gbc.weightx = 1.0;
   
            textFieldVal = new CATJTextField(20);
            textFieldVal.setEditable(false);
            // For this field, the posted action event triggers the event-101 request.
            textFieldVal.addActionListener(this);
            
            textFieldVal.setName("textFieldVal");
            
        subPanel.add(textFieldVal, gbc);
        
        

        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.weightx = 0;

        labelMaxEntities = new CATJLabel(DecMgrConstants.MaxEntities);

      subPanel.add(labelMaxEntities, gbc );
      
      gbc.gridx = 1;
			gbc.gridy = 5;
            gbc.weightx = 1.0;
   
            textMaxEntities = new CATJTextField(10);
            textMaxEntities.setEditable(false);
            textMaxEntities.addActionListener(this);
            
            textMaxEntities.setName("textMaxEntities");
            
        subPanel.add(textMaxEntities, gbc);

        // gbc still holds the last row's settings (gridx 1, gridy 5, weightx 1.0); as the only
        // child, the sub-panel takes that cell alone.
        panelRemoveEngineID.add(subPanel, gbc);
    }

    /**
     * Handles OK, the two combo boxes and the field text box, each of which builds a fresh table
     * of values, then ends the command on OK or Cancel.
     */
    public void actionPerformed(ActionEvent e)
    {
    	String engineID, engineType, implName, strValue;
    	Hashtable hashAllData = new Hashtable();
    	
    	if(dialog != null)
    	{
    		if (e.getSource() == dialog.OKButton) 
    		{
    			 engineID = (String)comboEngineIDs.getSelectedItem();
    	    	 engineType =  (String)comboEngineType.getSelectedItem();
    	    	 implName = textImpName.getText();
    	    	 
    	    	 // A null or blank value stops the request. The dialog is hidden and shown again,
    	    	 // and the early return skips the dispose at the end, so the user can correct the
    	    	 // choice.
    	    	 if(engineID == null || engineID.trim().equals(""))
    	    	 {
    	    		 CATJOvalButtonPane.showMessageDialog(dialog, DecMgrConstants.EmptyExchangeComponent, DecMgrConstants.Error, JOptionPane.ERROR_MESSAGE);
    	    		 dialog.setVisible(false);
    	    		 dialog.show();
    	    		 return;
    	    	 }
    	    	 
    	    	 if(engineType == null || engineType.trim().equals(""))
    	    	 {
    	    		 CATJOvalButtonPane.showMessageDialog(dialog, DecMgrConstants.EmptyExchangeType, DecMgrConstants.Error, JOptionPane.ERROR_MESSAGE);
    	    		 dialog.setVisible(false);
    	    		 dialog.show();
    	    		 return;
    	    	 }
    	    	 
    	    	 if(implName == null || implName.trim().equals(""))
    	    	 {
    	    		 CATJOvalButtonPane.showMessageDialog(dialog, DecMgrConstants.EmptyImplementationName, DecMgrConstants.Error, JOptionPane.ERROR_MESSAGE);
    	    		 dialog.setVisible(false);
    	    		 dialog.show();
    	    		 return;
    	    	 }
    	    	 
    	    	 // Maps the displayed type to the model's code. Any label matching none of the
    	    	 // five constants becomes MAPPER; for example, the S_TYPE_MERGER label gives
    	    	 // MERGER and an unmatched label gives MAPPER.
    	    	 strValue = "MAPPER";
    	    	 
    	    	 if(engineType.compareTo(DecMgrConstants.S_TYPE_CHECKER) == 0)
	 	         {
	 	        	 strValue = "CHECKER";
	 	         }
    	    	 else if(engineType.compareTo(DecMgrConstants.S_TYPE_EXTRACTOR) == 0)
	 	         {
	 	        	 strValue = "EXTRACTOR";
	 	         }
    	    	 else if(engineType.compareTo(DecMgrConstants.S_TYPE_MERGER) == 0)
	 	         {
	 	        	 strValue = "MERGER";
	 	         }
    	    	 else if(engineType.compareTo(DecMgrConstants.S_TYPE_OUTPUTER) == 0)
	 	         {
	 	        	 strValue = "OUTPUTER";
	 	         }
    	    	 else if(engineType.compareTo(DecMgrConstants.S_TYPE_INPUTER) == 0)
	 	         {
	 	        	 strValue = "INPUTER";
	 	         }
    	    	 
    	    	 // These keys are the same ones propertyChange reads from the model's data.
    	    	 hashAllData.put("ENGINE_IDS", engineID);
    	    	 hashAllData.put("ENGINE_TYPE", strValue);
    	    	 hashAllData.put("IMPLEMENTATION_NAME", implName);

    	    	 CommonSupport.showWaitingCursor();
    	    	 dialog.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    	    	 // The old value is null, so PropertyChangeSupport always delivers the event; the
    	    	 // listener runs synchronously, so the wait cursor stays up for the whole call.
    	    	 localPropertyChangeSupport.firePropertyChange("COMMAND_REMOVE_ENGINEID", null, hashAllData);

    	    	 // The cursors are restored only after the master CATlet's listener returns.
    	    	 CommonSupport.hideWaitingCursor();
    	    	 dialog.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    			
    			
    		}
    		else if( e.getSource().equals(comboEngineIDs) )
    		{
    			System.out.println("comboEngineIDs is the source");
    			
    			strValue = (String)comboEngineIDs.getSelectedItem();
    			
    			// An empty selection, for example while the combo box is being refilled, sends
    			// nothing.
    			if(strValue == null || strValue.trim().compareTo("") == 0) return;
    			
                hashAllData.put("ENGINE_IDS", strValue);

                // Event 23 comes back to decMgrDataChanged through this command's own listener
                // list and becomes getMoreInfoFromModel(23, data) on the model.
                fireDecMgrEvent(23, hashAllData);			
    		}
    		else if( e.getSource().equals(comboEngineType) )
    		{
    			System.out.println("comboEngineType is the source");
    			
    			strValue = (String)comboEngineType.getSelectedItem();
    			String strEngineID = (String)comboEngineIDs.getSelectedItem();
    			
    			// Both an engine ID and a type are needed before any data is requested.
    			if( strEngineID == null || strEngineID.trim().compareTo("") == 0 ||
    					strValue == null || strValue.trim().compareTo("") == 0) return;

    	        hashAllData.put("ENGINE_IDS", strEngineID);

    	    	 // Same label-to-code mapping as the OK branch, with MAPPER as the default.
    	    	 String strEngineType = "MAPPER";
    	    	 
    	    	 if(strValue.compareTo(DecMgrConstants.S_TYPE_CHECKER) == 0)
	 	         {
	 	        	 strEngineType = "CHECKER";
	 	         }
    	    	 else if(strValue.compareTo(DecMgrConstants.S_TYPE_EXTRACTOR) == 0)
	 	         {
	 	        	 strEngineType = "EXTRACTOR";
	 	         }
    	    	 else if(strValue.compareTo(DecMgrConstants.S_TYPE_MERGER) == 0)
	 	         {
	 	        	 strEngineType = "MERGER";
	 	         }
    	    	 else if(strValue.compareTo(DecMgrConstants.S_TYPE_OUTPUTER) == 0)
	 	         {
	 	        	 strEngineType = "OUTPUTER";
	 	         }
    	    	 else if(strValue.compareTo(DecMgrConstants.S_TYPE_INPUTER) == 0)
	 	         {
	 	        	 strEngineType = "INPUTER";
	 	         }
    	    	 
    	    	 hashAllData.put("ENGINE_TYPE", strEngineType);
    	    	 
                // Event 28 carries ENGINE_IDS and ENGINE_TYPE to the model.
                fireDecMgrEvent(28, hashAllData);			
    		}
    		else if( e.getSource().equals(textFieldVal) )
    		{
    			System.out.println("textField is the source");
    			
    			strValue = (String)comboEngineType.getSelectedItem();
    			String strEngineID = (String)comboEngineIDs.getSelectedItem();
    			String strField = textFieldVal.getText();
    			
    			if( strEngineID == null || strEngineID.trim().compareTo("") == 0 ||
    					strValue == null || strValue.trim().compareTo("") == 0 ||
    					strField == null || strField.trim().compareTo("") == 0) return;

    	        hashAllData.put("ENGINE_IDS", strEngineID);

    	    	 String strEngineType = "MAPPER";
    	    	 
    	    	 if(strValue.compareTo(DecMgrConstants.S_TYPE_CHECKER) == 0)
	 	         {
	 	        	 strEngineType = "CHECKER";
	 	         }
    	    	 else if(strValue.compareTo(DecMgrConstants.S_TYPE_EXTRACTOR) == 0)
	 	         {
	 	        	 strEngineType = "EXTRACTOR";
	 	         }
    	    	 else if(strValue.compareTo(DecMgrConstants.S_TYPE_MERGER) == 0)
	 	         {
	 	        	 strEngineType = "MERGER";
	 	         }
    	    	 else if(strValue.compareTo(DecMgrConstants.S_TYPE_OUTPUTER) == 0)
	 	         {
	 	        	 strEngineType = "OUTPUTER";
	 	         }
    	    	 else if(strValue.compareTo(DecMgrConstants.S_TYPE_INPUTER) == 0)
	 	         {
	 	        	 strEngineType = "INPUTER";
	 	         }
    	    	 
    	    	 hashAllData.put("ENGINE_TYPE", strEngineType);
    	    	 
 	    	 
    	    	 // Maps the field text to PS, CFG, AFL or PO. Any other text becomes OTHERS.
    	    	 strValue = "OTHERS";
  	    	 
    	    	 if(strField.compareTo(DecMgrConstants.S_FIELD_PS) == 0)
	 	         {
    	    		 strValue = "PS";
	 	         }
    	    	 else if(strField.compareTo(DecMgrConstants.S_FIELD_CFG) == 0)
	 	         {
	 	        	 strValue = "CFG";
	 	         }
    	    	 else if(strField.compareTo(DecMgrConstants.S_FIELD_AFL) == 0)
	 	         {
	 	        	 strValue = "AFL";
	 	         }
    	    	 else if(strField.compareTo(DecMgrConstants.S_FIELD_PO) == 0)
	 	         {
	 	        	 strValue = "PO";
	 	         }
  	    	 
    	    	 hashAllData.put("FIELD", strValue);
    	    	 
                // Event 101 carries ENGINE_IDS, ENGINE_TYPE and FIELD to the model.
                fireDecMgrEvent(101, hashAllData);			
    		}   		
    	} 
    	
    	// Reached by OK only after validation passed, or by Cancel. The listeners are removed
    	// before dispose so that no later click re-enters this method. CommandEvent code 1 then
    	// signals the end of the command.
    	if (e.getSource() == dialog.OKButton || e.getSource() == dialog.cancelButton) 
    	{
    		dialog.cancelButton.removeActionListener(this);
    		dialog.OKButton.removeActionListener(this);
            dialog.dispose();

            fireCommandEvent(new CommandEvent(this, this, 1));
        }
    }

    /**
     * Expects the new value to be a Hashtable of String keys to String arrays. A first pass logs
     * the keys and a second pass routes each key to its widget. Keys not listed are only logged.
     */
    public void propertyChange(PropertyChangeEvent e)
    {
    	Enumeration enumKeys;
    	String strKey;
    	String strValues[];
    	Hashtable valueForViewFromModel ;
    	
        if(e.getPropertyName().equals("SEND_DATA_TO_COMMAND_VIEW"))
        {
        	valueForViewFromModel = (Hashtable)e.getNewValue();
        	
        	enumKeys = valueForViewFromModel.keys();
            
            int i = 0;
            
            System.out.println("List of Keys");
            
            while(enumKeys.hasMoreElements())
            {
            	i++;
            	strKey = (String) enumKeys.nextElement();
                System.out.println(new StringBuffer().append(i).append(" : ").append(strKey).toString());
           }
            
            System.out.println("===============");
            
            enumKeys = valueForViewFromModel.keys();
            
            while(enumKeys.hasMoreElements())
            {
                strKey = (String)enumKeys.nextElement();
                strValues = (String[])valueForViewFromModel.get(strKey);
                System.out.println(new StringBuffer().append("strKey is : ").append(strKey).toString());
                
                for(i = 0; i < strValues.length; i++)
		        {
		             System.out.println(new StringBuffer().append("strValues is : ").append(strValues[i]).toString());
		        }
                
               if(strKey.equals("ENGINE_IDS"))
               {
            	   System.out.println("strKey is ENGINE_IDS");
                   // Replaces the whole combo box list rather than appending to it.
                   addElementsToComboBox(comboEngineIDs, strValues);
               }
               else if(strKey.equals("ENGINE_TYPE"))
               {
            	   System.out.println("strKey equals ENGINE_TYPE");
                   addElementsToComboBox(comboEngineType, strValues);
               }
               else if(strKey.equals("IMPLEMENTATION_NAME"))
               {
            	   System.out.println("strKey equals implementation");
                   // Text fields take only the first element of the array.
                   addElementsToTextField(textImpName, strValues);
               }
               else if(strKey.equals("FIELD"))
               {
                   System.out.println("strKey equals FIELD");
                   addElementsToTextField(textFieldVal, strValues);
               }
               else if(strKey.equals("MAX_ENTITIES"))
               {
                   System.out.println("strKey equals MAX_ENTITIES");
                   addElementsToTextField(textMaxEntities, strValues);
               }               
            }
            
        	return;
            
        }
    }

    /**
     * Passes codes 10, 23, 28 and 101 to the model with their data unchanged; every other code is
     * ignored.
     */
    public void decMgrDataChanged(DecMgrEvent ecevent)
    {
        switch(ecevent.getWhatIsChanged())
        {
            case 10:
            case 23:
            case 28:
            case 101:
            
                ((DecMgrModel)super.models[0]).getMoreInfoFromModel(ecevent.getWhatIsChanged(), ecevent.getChangedData());
                break;

            default:
                break;
        }
    }

    /**
     * The listener is detached only while the items are removed, so clearing the list sends no
     * request. Items are added after the listener is reattached, so any action event the combo box
     * raises while filling reaches actionPerformed. A null array leaves the combo box empty. Each
     * value goes through translatTheTextFromModelToView before it is shown.
     */
    public void addElementsToComboBox(CATJComboBox comboBox, String[] strArray)
    {
    	System.out.println(new StringBuffer().append("addElementsToComboBox - comboBox.getItemCount() : ").append(comboBox.getItemCount()).toString());
    	
    	// Clear the existing items without notifying this listener
    	if(comboBox.getItemCount() > 0)
    	{
    		comboBox.removeActionListener(this);
    		comboBox.removeAllItems();
    		comboBox.addActionListener(this);
    	}

    	if(strArray == null) return;
    	
    	for(int i = 0; i < strArray.length; i++)
        {
        	comboBox.addItem(SupplierChainCATlet.translatTheTextFromModelToView(strArray[i]));
        }
    }
    
    /**
     * postActionEvent notifies the field's listeners as if Enter had been pressed. For
     * textFieldVal this starts the event-101 request; for the other two fields, actionPerformed
     * matches no branch.
     */
    public void addElementsToTextField(CATJTextField textField, String[] strArray)
    {
    	System.out.println("Inside addElementsToTextField");
    	    	
    	textField.setText(strArray[0]);
        textField.postActionEvent();
    }
    
    /**
     * Clones the listener list under the lock and dispatches outside it. A listener added or
     * removed during dispatch therefore affects only the next fire. Listeners are called
     * synchronously in the order they registered.
     */
    public void fireDecMgrEvent(int whatIsChanged, Hashtable changedData)
    {
    	Vector v = new Vector();
        
    	DecMgrEvent decmgre = new DecMgrEvent(this, whatIsChanged, changedData);
      
    	Vector vec;
    
    	synchronized(this)
    	{
    		vec = (Vector)listenerList.clone();
    	}
    
    	for(int i = 0; i < vec.size(); i++)
        {
    		DecMgrListener decmgrListener = (DecMgrListener)vec.elementAt(i);
            decmgrListener.decMgrDataChanged(decmgre);
        }
    }

    /**
     * Uses the same lock on this as the clone in fireDecMgrEvent.
     */
    synchronized public void addDecMgrListener(DecMgrListener decmgrlistener)
    {
    	listenerList.addElement(decmgrlistener);
    }

    synchronized public void removeDecMgrListener(DecMgrListener decmgrlistener)
    {
    	listenerList.removeElement(decmgrlistener);
    }

    public java.awt.Component getGUI()
    {
    	return dialog;
    }
}
