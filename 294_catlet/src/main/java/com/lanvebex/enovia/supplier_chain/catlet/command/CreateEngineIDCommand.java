/*
 * Builds a form that collects an engine ID, an implementation name, an engine type, a field and a
 * maximum entity count, and hands them to the master CATlet as one property change event.
 * initialize registers the master CATlet on a lazily created PropertyChangeSupport, start builds
 * the panel and shows it in an OKCancelCommandDialog whose OK and Cancel buttons report to
 * actionPerformed, and cleanup unregisters the listener. On OK, actionPerformed validates the
 * input, turns the displayed combo choices into fixed keywords, fires COMMAND_CREATE_ENGINEID with
 * a Hashtable of values, then disposes the dialog and fires a CommandEvent. Cancel goes straight
 * to that last step. initialize must have run before OK is pressed, because the event is fired
 * through the support object it creates.
 */
package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATButtonGroup;
import com.lanvebex.catweb.base.swing.CATJComboBox;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJRadioButton;
import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.supplier_chain.catlet.CustomDocumentForTextFields;
import com.lanvebex.enovia.supplier_chain.catlet.DecMgrConstants;
import com.lanvebex.enovia.supplier_chain.catlet.SupplierChainCATlet;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

public class CreateEngineIDCommand extends Command implements ActionListener {

	protected CATJTextField		textEngineID;
	protected CATJTextField		textImplementationName;
	protected CATJLabel			labelEngineID;
	protected CATJLabel			labelImplementationName;
	protected CATJLabel			labelEngineKind;
	protected CATJComboBox		comboExchangeKind;
	protected CATJRadioButton	importRadioButton;
	protected CATJRadioButton	exportRadioButton;
	protected CATButtonGroup	CATButtonGroup;
	protected String[]			arrayExchangeKind;
	protected CATJPanel			panelRadioButton;
	protected CATJPanel			panelCreateEngineID;
	/**
	 * Stays null until start runs; actionPerformed ignores every event while it is null, and
	 * getGUI returns it as is.
	 */
	protected OKCancelCommandDialog dialog = null;

	/**
	 * Created on the first addPropertyChgListener call, so it exists only after initialize or
	 * another registration.
	 */
	protected PropertyChangeSupport localPropertyChangeSupport;

	protected  CATJLabel         labelMaxEntities;
	protected  CATJLabel         labelField;
	protected  CATJComboBox      comboField;
	protected  CATJTextField     textMaxEntities;
	protected Vector             vecField ;
	/**
	 * Length handed to the custom documents of the Engine ID and implementation name fields; the
	 * max entities field passes 10 instead.
	 */
	static final int MAX_CHARACTERS = 40;


	/**
	 * Registers the master CATlet as property change listener of this Command.
	 *
	 */
	public void initialize() {
		// The master CATlet must be a SupplierChainCATlet, otherwise the cast throws
		// ClassCastException.
		addPropertyChgListener((SupplierChainCATlet)getMasterCATlet ());
	}

	/**
	 * Start the Main CATlet command. The start method initializes and displays the user interface
	 * content.
	 *
	 */
	public void start() {
		// The panel has to exist before the dialog is built, because it is added to the dialog's
		// content pane a few lines below.
		createCreateEngineIDPanel ();
		dialog = new OKCancelCommandDialog((JCATlet)getMasterCATlet(),
                DecMgrConstants.createEngineID);
		dialog.stopCommandOnClose (this);
		// The same listener serves both buttons; actionPerformed tells them apart by comparing the
		// event source with OKButton.
		dialog.OKButton.addActionListener(this);
		dialog.cancelButton.addActionListener(this);

		dialog.getContentPane().add("Center", panelCreateEngineID);
		dialog.linkToComponent(getMasterCATlet ());
		//arrange and show the dialog
		dialog.centerDialog();
		dialog.setSize(new Dimension (500,260));
		dialog.show();
		dialog.setModal (true);

		// Focus is requested again here after show, because the requestFocus call inside
		// createCreateEngineIDPanel happens before the field is on screen.
		textEngineID.grabFocus ();
	}

	/**
	 * Does nothing; the dialog is closed in actionPerformed.
	 */
	public void stop() {
	}

	/**
	 * Removes the listeners used in the class.
	 */
	public void cleanup() {
		// Same cast as in initialize, so the listener removed is the one initialize added; this
		// does nothing if no support object was ever created.
		removePropertyChgListener((SupplierChainCATlet)getMasterCATlet ());
	}

	/**
	 * Suspend the Command.
	 */
	public void suspend() {
		//do nothing
	}

	/**
	 * Resume the Command.
	 */
	public void resume() {
		//do nothing
	}

	/**
	 * Add a listener for this Command.
	 * @param pcl the listener to be added to listen for events fired from this command
	 */
	public synchronized void addPropertyChgListener(PropertyChangeListener pcl) {
		// Lazy creation means a command with no registered listener holds no support object.
		if(localPropertyChangeSupport == null) {
			localPropertyChangeSupport = new PropertyChangeSupport(this);
		}
		localPropertyChangeSupport.addPropertyChangeListener(pcl);
	}

	/**
	 * Remove a listener for this Command.
	 * @param pcl the listener to be removed to listen for events fired from this command
	 */
	public synchronized void removePropertyChgListener(PropertyChangeListener pcl) {
		if(localPropertyChangeSupport != null) {
			localPropertyChangeSupport.removePropertyChangeListener(pcl);
		}
	}


	/**
	 * When the OK button is pressed, validates the input and fires the Engine ID creation request.
	 * Invalid input is reported to the user and the dialog stays open; otherwise the dialog is
	 * closed and the command is stopped.
	 */
	public void actionPerformed (ActionEvent e){

		if (dialog != null)
		{
			// Any source other than OKButton, which in practice is the cancel button, skips
			// validation and goes straight to disposal below.
			if(e.getSource() == dialog.OKButton) {

				String strEngineID = textEngineID.getText();
				String strImplementationName = textImplementationName.getText();
				String strEngineType = (String)comboExchangeKind.getSelectedItem ();
				String strField = (String)comboField.getSelectedItem ();
				String strMaxEntities = textMaxEntities.getText();

				System.out.println("strEngineType : " + strEngineType);

			
				// trim means a value of only blanks, such as "   ", is rejected as empty.
				if (strEngineID == null || strEngineID.trim().equals("")) {
					
					CATJOvalButtonPane.showMessageDialog(dialog , DecMgrConstants.EmptyExchangeComponent , DecMgrConstants.Error , JOptionPane.ERROR_MESSAGE);
					// Hiding and then showing the dialog again after the message keeps it open so
					// the user can correct the input; the return skips disposal.
					dialog.setVisible(false);
					dialog.show();
					return ;
				}

				if (strImplementationName == null || strImplementationName.trim().equals("")) {
					
					CATJOvalButtonPane.showMessageDialog(dialog , DecMgrConstants.EmptyImplementationName , DecMgrConstants.Error , JOptionPane.ERROR_MESSAGE);
					dialog.setVisible(false);
					dialog.show();
					return ;
				}

				try
				{
					// Integer.decode is only used as a check and its result is dropped. It also
					// accepts a sign and hex or octal forms such as 0x10 or 010, and the raw text,
					// not the decoded number, is what goes into the table.
					Integer.decode(strMaxEntities);
				}
				catch( NumberFormatException ex )
				{
					CATJOvalButtonPane.showMessageDialog(dialog , DecMgrConstants.WrongMaxEntities , DecMgrConstants.Error , JOptionPane.ERROR_MESSAGE);
					dialog.setVisible(false);
					dialog.show();
					return ;
				}

				// The waiting cursor is set both application-wide and on the dialog, and both are
				// reset once the event has been fired.
				CommonSupport.showWaitingCursor();
				dialog.setCursor(new Cursor(Cursor.WAIT_CURSOR));

				// Extract the Value of the Engine Type
				String strEngineTypeExtracted = "MAPPER";

				// Any label that matches none of the branches, including S_TYPE_MAPPER, keeps the
				// default MAPPER.
				if (strEngineType.compareTo(DecMgrConstants.S_TYPE_CHECKER) == 0) 
				{
					strEngineTypeExtracted = "CHECKER";
				}
				else if (strEngineType.compareTo(DecMgrConstants.S_TYPE_EXTRACTOR) == 0) 
				{
					strEngineTypeExtracted = "EXTRACTOR";
				}
				else if (strEngineType.compareTo(DecMgrConstants.S_TYPE_MERGER) == 0) 
				{
					strEngineTypeExtracted = "MERGER";
				}
				else if (strEngineType.compareTo(DecMgrConstants.S_TYPE_OUTPUTER) == 0) 
				{
					strEngineTypeExtracted = "OUTPUTER";
				}
				else if (strEngineType.compareTo(DecMgrConstants.S_TYPE_INPUTER) == 0) 
				{
					strEngineTypeExtracted = "INPUTER";
				}
            	
				// Extract the Value of the Field
				String strFieldExtracted ="OTHERS";

				// Same pattern as the engine type: S_FIELD_OTHER, or anything else unmatched,
				// keeps the default OTHERS.
				if (strField.compareTo(DecMgrConstants.S_FIELD_PS) == 0) 
				{
					strFieldExtracted = "PS";
				}
				else if (strField .compareTo(DecMgrConstants.S_FIELD_CFG) == 0) 
				{
					strFieldExtracted = "CFG";
				}
				else if ( strField.compareTo(DecMgrConstants.S_FIELD_AFL) == 0)
				{
					strFieldExtracted = "AFL";
				}
				else if (strField.compareTo(DecMgrConstants.S_FIELD_PO) == 0) 
				{
					strFieldExtracted = "PO";
				}

				// create and fill the hashtable for the parameters
				Hashtable table = new Hashtable();
				// These keys and the property name below form the contract with the master
				// CATlet's listener; for example ENGINE_TYPE gets CHECKER when the combo shows
				// S_TYPE_CHECKER.
				table.put ("ENGINE_IDS", strEngineID);
				table.put ("IMPLEMENTATION_NAME", strImplementationName);
				table.put ("ENGINE_TYPE", strEngineTypeExtracted);
				table.put ("FIELD", strFieldExtracted);
				table.put ("MAX_ENTITIES", strMaxEntities);

				// Launch the command
				localPropertyChangeSupport.firePropertyChange("COMMAND_CREATE_ENGINEID", null, table);

				CommonSupport.hideWaitingCursor();
				dialog.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

			}
   
			// Listeners are removed before dispose so the command no longer receives events from
			// this dialog instance.
			dialog.OKButton.   removeActionListener(this);
			dialog.cancelButton.removeActionListener(this);
			dialog.dispose();
			// Reached after OK succeeds and after Cancel, telling command listeners that this
			// command has finished.
			fireCommandEvent(new CommandEvent(this, this, 1));
		}
				
	}

   

	/** 
	 * The GUI contains fields for the Engine ID, the implementation name, the engine type,
	 * the field and the maximum number of entities.
	 */
	private void createCreateEngineIDPanel()
	{
		panelCreateEngineID = new CATJPanel();
		GridBagLayout gridbag = new GridBagLayout();
		panelCreateEngineID.setLayout(gridbag);

		// The same icon marks the Engine ID, implementation name and max entities labels.
		ImageIcon iconPriority = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/priority.gif"));

		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;	//default fill = horizontal
		c.insets = new Insets(20,30,20,30);
		c.gridwidth = 1;
		c.gridheight = 1;
		c.anchor=GridBagConstraints.WEST;
		c.gridx=0;
		c.gridy=0;
		
		panelCreateEngineID.setBorder (BorderFactory.createTitledBorder (new EtchedBorder (), DecMgrConstants.createEngineID));

// Adding the components
		CATJPanel panel = new CATJPanel();
		panel.setLayout (new GridBagLayout ());

// ########################	Engine ID
		c.insets = new Insets(5,5,5,5);
		c.gridx=0;
		c.gridy=0;
		c.weightx = 0.0;
		labelEngineID = new CATJLabel(DecMgrConstants.engineID, iconPriority, SwingConstants.LEFT);
		panel.add(labelEngineID ,c);

		c.gridx=1;
		c.gridy=0;
		c.weightx = 1.0;
		CustomDocumentForTextFields CustomDocument = new CustomDocumentForTextFields( MAX_CHARACTERS);
		textEngineID = new CATJTextField(CustomDocument,"",20);
		textEngineID.setName("textEngineID");
		panel.add(textEngineID ,c);

// ########################	Implementation Name
		c.gridx=0;
		c.gridy=1;
		c.weightx = 0.0;
		labelImplementationName = new CATJLabel(DecMgrConstants.implementationName, iconPriority, SwingConstants.LEFT);
		panel.add(labelImplementationName ,c);

		c.gridx=1;
		c.gridy=1;
		c.weightx = 1.0;
		CustomDocumentForTextFields CustomDocumentFromServer = new CustomDocumentForTextFields(MAX_CHARACTERS);
		textImplementationName = new CATJTextField(CustomDocumentFromServer,"",20);
		textImplementationName.setName("textImplementationName");
		panel.add(textImplementationName ,c);

// ########################	Engine Type
		c.gridx=0;
		c.gridy=2;
		c.weightx = 0.0;
		labelEngineKind = new CATJLabel(DecMgrConstants.engineKind);
		panel.add(labelEngineKind ,c);

		c.gridx=1;
		c.gridy=2;
		c.weightx = 1.0;
		// The order here sets the combo order, so S_TYPE_MAPPER, the first entry, is selected by
		// default.
		arrayExchangeKind = new String[] 
		{
			DecMgrConstants.S_TYPE_MAPPER, 
			DecMgrConstants.S_TYPE_CHECKER, 
			DecMgrConstants.S_TYPE_EXTRACTOR, 
			DecMgrConstants.S_TYPE_MERGER, 
			DecMgrConstants.S_TYPE_OUTPUTER, 
			DecMgrConstants.S_TYPE_INPUTER
		};
		comboExchangeKind = new CATJComboBox (arrayExchangeKind);
		comboExchangeKind.setName ("comboExchangeKind");
		panel.add(comboExchangeKind ,c);

// for field

		c.gridx=0;
		c.gridy=3;
		c.weightx = 0.0;
		labelField = new CATJLabel (DecMgrConstants.Field);
		panel.add(labelField,c);

		c.gridx=1;
		c.gridy=3;
		c.weightx = 1.0;


		// S_FIELD_PS comes first and is selected by default; S_FIELD_OTHER is listed last.
		vecField = new Vector();
		vecField.addElement(new String (DecMgrConstants.S_FIELD_PS));
		vecField.addElement(new String (DecMgrConstants.S_FIELD_CFG));
		vecField.addElement(new String (DecMgrConstants.S_FIELD_AFL));
		vecField.addElement(new String (DecMgrConstants.S_FIELD_PO));
		vecField.addElement(new String (DecMgrConstants.S_FIELD_OTHER));
		comboField = new CATJComboBox (vecField);
		comboField.setName ("comboField");
		panel.add(comboField,c);

// ########################	Max Entities
		c.gridx=0;
		c.gridy=4;
		c.weightx = 0.0;
		labelMaxEntities = new CATJLabel(DecMgrConstants.MaxEntities, iconPriority, SwingConstants.LEFT);
		panel.add(labelMaxEntities ,c);

		c.gridx=1;
		c.gridy=4;
		c.weightx = 1.0;
		CustomDocumentForTextFields CustomDocumentForInt = new CustomDocumentForTextFields(10);
		textMaxEntities = new CATJTextField(CustomDocumentForInt,"",10);
		// Starts at "1", so the decode check in actionPerformed passes unless the user changes the
		// value.
		textMaxEntities.setText("1"); 
		textMaxEntities.setName("textMaxEntities");
		panel.add(textMaxEntities ,c);

// Layout

		System.out.println ("Focus sur textEngineID") ;
		textEngineID.requestFocus ();
		// The inner panel is added with the constraints left by the Max Entities row, which are
		// insets of 5, horizontal fill and weightx 1.0.
		panelCreateEngineID.add (panel, c);

	}

	/**
	 * Returns the GUI of the Command
	 */
	public java.awt.Component getGUI() {
		// Null until start has built the dialog.
		return dialog;
	}


}
