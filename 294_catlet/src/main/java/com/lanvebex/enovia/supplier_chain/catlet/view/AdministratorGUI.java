/*
 * Builds a three-section Swing panel for protocols, engines and partner groups and turns each user
 * selection into numbered DecMgrEvent requests sent to the registered DecMgrListener objects.
 * Answers come back through propertyChange, which fills combos and text fields from tables of
 * string arrays. Filling a text field posts an action event, so data arriving from the model
 * re-enters actionPerformed and can trigger the next request, giving a cascade from protocol down
 * to partner. Two pairs of radio buttons choose whether engines are looked up by protocol or by
 * partner group, and whether partner groups are looked up by protocol or by engine; their handlers
 * click each other to keep the pairs matched. The two file rows use OpenFileCommand and the
 * FilesListener callbacks, and two flags decide whether a path shown in a field is sent back to
 * listeners.
 */
package com.lanvebex.enovia.supplier_chain.catlet.view;

import com.lanvebex.catweb.base.catlet.command.OpenFileCommand;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.event.FilesListener;
import com.lanvebex.catweb.base.swing.CATButtonGroup;
import com.lanvebex.catweb.base.swing.CATJComboBox;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJRadioButton;
import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.supplier_chain.catlet.DecMgrConstants;
import com.lanvebex.enovia.supplier_chain.catlet.SupplierChainCATlet;
import com.lanvebex.enovia.supplier_chain.catlet.SupplierChainMouseAdapter;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrEvent;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrListener;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.border.EtchedBorder;

/**
 * Receives model data as a PropertyChangeListener, handles its own widgets as an ActionListener
 * and receives file choices as a FilesListener, all on this single panel instance.
 */
public class AdministratorGUI extends CATJPanel implements ViewInterface, PropertyChangeListener, ActionListener, FilesListener  {

	// Protocol 
	private CATJLabel labelProtocolID;
	private CATJComboBox comboProtocolID;
	private CATJLabel labelSchemaName;
	private CATJTextField textSchemaID;

	// Engine
	private CATJLabel labelEngineID;
	private CATJComboBox comboEngineID;
	private CATJLabel labelImpName;
	private CATJTextField textImpName;
	private CATJLabel labelPartnerGroupID;
	private CATJComboBox comboPartnerGroupID;
	private CATJLabel labelLibraryName;
	private CATJTextField textLibraryName;
	private CATJLabel labelPartnerID;
	private CATJComboBox comboPartnerID;
	private CATJLabel labelEngineType;
	private CATJTextField textEngineType;
	private CATJLabel labelPartnerGroupExchangeType;
	private CATJComboBox comboPartnerGroupExchangeType;

	// Panels of the protocol, engine and partner group parts
	private CATJPanel panelProtocolID;
	private CATJPanel panelEngineID;
	private CATJPanel panelPartnerGroup;

	// Radio Button part in Engine ID
	private CATJLabel labelSelectEngine;
	private CATJRadioButton rbEngineIDBProject;
	private CATJRadioButton rbEngineIDBProtocol;
	private CATButtonGroup buttonGroupEngine;
	private CATJPanel panelEngineRadioButton;
	private CATJLabel labelField;
	private CATJTextField textEngineField;
	private CATJTextField textMaxEntities;
	private CATJLabel labelMaxEntities;
	private Vector vecField;

	// Radio Button part in Partner Group
	private CATJLabel labelSelectPartnerGroup;
	private CATJRadioButton rbProjectBEngineID;

	private CATJRadioButton rbProjectBProtocol;

	private CATButtonGroup buttonGroupPartnerGroup;
	private CATJPanel panelPartnerGroupRadioButton;

	/**
	 * Created at the end of createComponent; the contextual menu listener methods delegate to it
	 * without a null check, which holds once the constructor has returned.
	 */
	private SupplierChainMouseAdapter theMouseAdapter1 = null;
	/**
	 * Holds the three section panels followed by this panel itself, in that order, and is handed
	 * to the mouse adapter; the four slots are filled only after the three sections have been
	 * added.
	 */
	private CATJPanel[] panelSum = new CATJPanel[4];

	private CATJLabel labelAtbMaskFile;
	private CATJTextField textAtbMaskFile;
	private CATJOvalButton buttonBrowse;

	/**
	 * Replaced by a new command on each Browse click of the mask row; the file callbacks compare
	 * event sources to it by identity, so only events from the latest mask command update the mask
	 * field.
	 */
	private OpenFileCommand fileCmd = null;

	private CATJOvalButton buttonEdit;

	private CATJLabel labelPOFile;
	private CATJTextField textPOFile;
	private CATJOvalButton buttonBrowse1;
	private CATJOvalButton buttonEdit1;

	/**
	 * Same role as fileCmd for the PO row; a command stored here is never matched by the mask
	 * branches of the file callbacks.
	 */
	private OpenFileCommand fileCmd1 = null;
	/**
	 * When true, the next action event on the mask field sends its path to listeners as event 110;
	 * set by a browse result, an unselect or ATBMASK_FILE data, and cleared by ATBMASK_FILE_BASE,
	 * which shows a value without sending it back.
	 */
	private boolean haveToSetAtbmask = false;
	/**
	 * Same rule as haveToSetAtbmask for the PO field and event 113, set by PO_FILE data or the PO
	 * browse callbacks and cleared by PO_FILE_BASE.
	 */
	private boolean haveToSetPOMapping = false;
	
	/**
	 * Last path delivered by the mask browse command, or empty after that command reports an
	 * unselect.
	 */
	private String strAtbMaskPath = "";

	/**
	 * Holds DecMgrListener objects; it is changed only inside synchronized methods and copied
	 * under the same lock before each dispatch.
	 */
	protected Vector listenerList = new Vector();
	protected static Trace SupplierChainTrace = Trace.getInstance("SupplierChain");

	/**
	 * All widgets exist once the constructor returns; the other methods dereference them without
	 * null checks.
	 */
	public AdministratorGUI() {
		super();
		createComponent();
	}

	/**
	 * Called only from the constructor in this class; a second call would build a fresh set of
	 * widgets, reassign every field and add three more sections to this panel.
	 */
	void createComponent() {
		
		System.out.println("AdministratorGUI - CreateComponent");

		AdministratorGUI c = this;
		// Three equal rows, one per section, filled in the order the sections are added at the end
		// of this method.
		c.setLayout(new GridLayout(3, 1));

		// --- Protocol ---
		panelProtocolID = new CATJPanel();
		GridBagLayout g11 = new GridBagLayout();
		panelProtocolID.setLayout(g11);
		panelProtocolID.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(), DecMgrConstants.borderProtocolID));

		// One constraints object is reused for every cell of all three panels; GridBagLayout
		// copies the constraints at each add, so only the values set just before an add take
		// effect, and anything changed stays in effect for every later cell.
		GridBagConstraints c1 = new GridBagConstraints();
		c1.fill = GridBagConstraints.NONE;
		c1.weightx = 0.3;
		c1.weighty = 0.3;
		c1.gridwidth = 1;
		c1.gridheight = 1;
		c1.anchor = GridBagConstraints.WEST;

		c1.gridx = 0;
		c1.gridy = 0;
		labelProtocolID = new CATJLabel(DecMgrConstants.protocolID); 
		panelProtocolID.add(labelProtocolID, c1);

		c1.gridx = 1;
		c1.gridy = 0;
		comboProtocolID = new CATJComboBox();
		comboProtocolID.addActionListener(this);
		comboProtocolID.setName("comboProtocolID");
		panelProtocolID.add(comboProtocolID, c1);

		c1.gridx = 2;
		c1.gridy = 0;
		labelSchemaName = new CATJLabel(DecMgrConstants.schemaName); 
		panelProtocolID.add(labelSchemaName, c1);

		c1.gridx = 3;
		c1.gridy = 0;
		textSchemaID = new CATJTextField(20);
		// Disabled, so it only displays the schema name set from model data; its action listener
		// leads to a branch of actionPerformed that just writes a trace line.
		textSchemaID.setEnabled(false);
		textSchemaID.addActionListener(this);
		panelProtocolID.add(textSchemaID, c1);

		// --- Engine ---
		panelEngineID = new CATJPanel();
		GridBagLayout g12 = new GridBagLayout();
		panelEngineID.setLayout(g12);
		panelEngineID.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(), DecMgrConstants.borderEngineID));

		// The engine panel uses rows 0, 2 and 3: engine id and implementation name, then field and
		// max entities, then engine type and the selection buttons.
		c1.gridx = 0;
		c1.gridy = 0;
		labelEngineID = new CATJLabel(DecMgrConstants.engineID);
		panelEngineID.add(labelEngineID, c1);

		c1.gridx = 1;
		c1.gridy = 0;
		comboEngineID = new CATJComboBox();
		comboEngineID.addActionListener(this);
		comboEngineID.setName("comboEngineID");
		panelEngineID.add(comboEngineID, c1);

		c1.gridx = 0;
		c1.gridy = 3;
		labelEngineType = new CATJLabel(DecMgrConstants.engineType);
		panelEngineID.add(labelEngineType, c1);

		c1.gridx = 1;
		c1.gridy = 3;
		textEngineType = new CATJTextField(20);
		// Read-only, but its action listener matters: ENGINE_TYPE data posts an action event here,
		// which in group-by-engine mode asks for the partner groups of the selected engine.
		textEngineType.setEditable(false);
		textEngineType.addActionListener(this);
		panelEngineID.add(textEngineType, c1);

		c1.gridx = 2;
		c1.gridy = 0;
		labelImpName = new CATJLabel(DecMgrConstants.implementationName);
		panelEngineID.add(labelImpName, c1);

		c1.gridx = 3;
		c1.gridy = 0;
		textImpName = new CATJTextField(25);
		textImpName.setEnabled(false);
		panelEngineID.add(textImpName, c1);

		// Ajout des radio button pour la selection d'engine:
		c1.gridx = 2;
		c1.gridy = 3;
		labelSelectEngine = new CATJLabel(DecMgrConstants.selectEngine);
		panelEngineID.add(labelSelectEngine, c1);

		c1.gridx = 3;
		c1.gridy = 3;
		panelEngineRadioButton = new CATJPanel();
		panelEngineRadioButton.setLayout(new FlowLayout());
		// Engine lookup mode, by protocol or by partner group; the button group keeps at most one
		// selected and none is selected at construction, so until one is chosen the combo handlers
		// send only their basic requests.
		buttonGroupEngine = new CATButtonGroup();
		rbEngineIDBProtocol = new CATJRadioButton(DecMgrConstants.radioButtonProtocol);        
		rbEngineIDBProtocol.setName("rbEngineProtocol");
		rbEngineIDBProtocol.addActionListener(this);
		panelEngineRadioButton.add(rbEngineIDBProtocol); // add the radio button to the panel
		buttonGroupEngine.add(rbEngineIDBProtocol);
		rbEngineIDBProject = new CATJRadioButton(DecMgrConstants.radioButtonPartnerGroup);        
		rbEngineIDBProject.setName("rbEngineProject");
		rbEngineIDBProject.addActionListener(this);        
		panelEngineRadioButton.add(rbEngineIDBProject); // add the radio button to the panel
		buttonGroupEngine.add(rbEngineIDBProject);
		panelEngineID.add(panelEngineRadioButton, c1);
		
		c1.gridx = 0;
		c1.gridy = 2;
		labelField = new CATJLabel(DecMgrConstants.Field);
		panelEngineID.add(labelField, c1);

		c1.gridx = 1;
		c1.gridy = 2;
		textEngineField = new CATJTextField(25);
		textEngineField.setEditable(false);
		panelEngineID.add(textEngineField,c1);

		c1.gridx = 2;
		c1.gridy = 2;
		labelMaxEntities = new CATJLabel(DecMgrConstants.MaxEntities);
		panelEngineID.add(labelMaxEntities, c1);

		c1.gridx = 3;
		c1.gridy = 2;
		textMaxEntities = new CATJTextField(10);
		textMaxEntities.setEditable(false);
		panelEngineID.add(textMaxEntities, c1);

		// --- Partner group ---

		panelPartnerGroup = new CATJPanel();
		GridBagLayout g13 = new GridBagLayout();
		panelPartnerGroup.setLayout(g13);
		panelPartnerGroup.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(), DecMgrConstants.borderPartnerGroup));

		c1.gridx = 0;
		c1.gridy = 0;
		labelPartnerGroupID = new CATJLabel(DecMgrConstants.partnerGroupID);
		panelPartnerGroup.add(labelPartnerGroupID, c1);

		c1.gridx = 1;
		c1.gridy = 0;
		comboPartnerGroupID = new CATJComboBox();
		comboPartnerGroupID.addActionListener(this);
		comboPartnerGroupID.setName("comboPartnerGroupID");
		panelPartnerGroup.add(comboPartnerGroupID, c1);

		c1.gridx = 0;
		c1.gridy = 1;
		labelPartnerGroupExchangeType = new CATJLabel(DecMgrConstants.exchangeType);
		panelPartnerGroup.add(labelPartnerGroupExchangeType, c1);

		c1.gridx = 1;
		c1.gridy = 1;
		comboPartnerGroupExchangeType = new CATJComboBox();
		comboPartnerGroupExchangeType.addActionListener(this);
		panelPartnerGroup.add(comboPartnerGroupExchangeType, c1);

		c1.gridx = 2;
		c1.gridy = 0;
		labelPartnerID = new CATJLabel(DecMgrConstants.partnerID);
		panelPartnerGroup.add(labelPartnerID, c1);

		c1.gridx = 3;
		c1.gridy = 0;
		comboPartnerID = new CATJComboBox();
		comboPartnerID.addActionListener(this);
		comboPartnerID.setName("comboPartnerID");
		panelPartnerGroup.add(comboPartnerID, c1);

		c1.gridx = 2;
		c1.gridy = 1;
		labelSelectPartnerGroup = new CATJLabel(DecMgrConstants.selectPartnerGroup);
		panelPartnerGroup.add(labelSelectPartnerGroup, c1);

		c1.gridx = 3;
		c1.gridy = 1;
		panelPartnerGroupRadioButton  = new CATJPanel();
		panelPartnerGroupRadioButton.setLayout(new FlowLayout());
		// Partner group lookup mode, by protocol or by engine. actionPerformed keeps these paired
		// with the engine buttons: engine-by-protocol goes with group-by-engine, and
		// group-by-protocol goes with engine-by-group.
		buttonGroupPartnerGroup = new CATButtonGroup();
		rbProjectBProtocol = new CATJRadioButton(DecMgrConstants.radioButtonProtocol);
		rbProjectBProtocol.addActionListener(this);
		panelPartnerGroupRadioButton.add(rbProjectBProtocol); // add the radio button to the panel
		buttonGroupPartnerGroup.add(rbProjectBProtocol);
		rbProjectBEngineID = new CATJRadioButton(DecMgrConstants.radioButtonEngine);
		rbProjectBEngineID.addActionListener(this);
		panelPartnerGroupRadioButton.add(rbProjectBEngineID); // add the radio button to the panel
		buttonGroupPartnerGroup.add(rbProjectBEngineID);
		panelPartnerGroup.add(panelPartnerGroupRadioButton, c1);

		
		
		c1.gridx = 0;
		c1.gridy = 2;
		labelAtbMaskFile = new CATJLabel(DecMgrConstants.atbMaskFile);
		panelPartnerGroup.add(labelAtbMaskFile, c1);
				
		c1.gridx = 1;
		c1.gridy = 2;
		textAtbMaskFile = new CATJTextField(15);
		textAtbMaskFile.setEditable(false);
		textAtbMaskFile.addActionListener(this);
		
		panelPartnerGroup.add(textAtbMaskFile, c1);
		
		c1.gridx = 2;
		c1.gridy = 2;
		// Browse is centred in its cell; the anchor is set back to WEST for the Edit button
		// because the shared constraints would otherwise keep CENTER for every later cell.
		c1.anchor = GridBagConstraints.CENTER;
		buttonBrowse = new CATJOvalButton(DecMgrConstants.browse);
		buttonBrowse.addActionListener(this);
		panelPartnerGroup.add(buttonBrowse, c1);
		
		c1.gridx = 3;
		c1.gridy = 2;
		c1.anchor = GridBagConstraints.WEST;
		buttonEdit = new CATJOvalButton(DecMgrConstants.edit);
		buttonEdit.addActionListener(this);
		panelPartnerGroup.add(buttonEdit, c1);

		
		c1.gridx = 0;
		c1.gridy = 3;
		labelPOFile = new CATJLabel(DecMgrConstants.POFile);
		panelPartnerGroup.add(labelPOFile, c1);


		c1.gridx = 1;
		c1.gridy = 3;
		textPOFile = new CATJTextField(15);
		textPOFile.setEditable(false);
		textPOFile.addActionListener(this);
				
		panelPartnerGroup.add(textPOFile, c1);

		c1.gridx = 2;
		c1.gridy = 3;
		// Same CENTER-then-WEST switch as in the mask row, for the same reason.
		c1.anchor = GridBagConstraints.CENTER;
		buttonBrowse1 = new CATJOvalButton(DecMgrConstants.browse);
		buttonBrowse1.addActionListener(this);
		panelPartnerGroup.add(buttonBrowse1, c1);
				
		c1.gridx = 3;
		c1.gridy = 3;
		c1.anchor = GridBagConstraints.WEST;
		buttonEdit1 = new CATJOvalButton(DecMgrConstants.edit);
		buttonEdit1.addActionListener(this);
		panelPartnerGroup.add(buttonEdit1, c1);
		
		// Add to the global panel
		c.add(panelProtocolID);
		c.add(panelEngineID);
		c.add(panelPartnerGroup);

		panelSum[0] = panelProtocolID;
		panelSum[1] = panelEngineID;
		panelSum[2] = panelPartnerGroup;
		panelSum[3] = c;

		// The adapter receives all four panels and the popup name; contextual menu listeners
		// registered through this class are added to it.
		theMouseAdapter1 = new SupplierChainMouseAdapter(panelSum,"SupplierChainPopup");		
	
		validate();  
	}

	/**
	 * Synchronized on this panel, the same lock that guards the DecMgr listener list.
	 */
	public synchronized void addContextualMenuListener(ContextualMenuListener listener) { 
		theMouseAdapter1.addContextualMenuListener(listener);
	}

	public synchronized void removeContextualMenuListener (ContextualMenuListener listener) { 
		theMouseAdapter1.removeContextualMenuListener(listener);
	}

	public Component getGUI() {
		return this;
	}

	/**
	 * Runs the same handler as a user click: it requests engines for the selected protocol with
	 * event 15 and, if needed, clicks the group-by-engine button, whose handler then requests
	 * partner groups for the selected engine with event 16.
	 */
	public void clickEngineIDRadioButton(){
		
		rbEngineIDBProtocol.doClick();

	}

	/**
	 * Handles three property names and ignores any other: SEND_DATA_TO_VIEW fills widgets,
	 * SHOW_ERROR_MSG shows an error dialog, and UPDATE_VIEW requests one list again using the
	 * current selections and radio modes.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		
		Hashtable hashTableData   = null;
		Enumeration e             = null;
		String strWhatIsUpdated   = "";

		if(evt.getPropertyName().equals("SEND_DATA_TO_VIEW")) {
			
			System.out.println("propertyChange - SEND_DATA_TO_VIEW");

			// The new value must be a Hashtable whose keys are strings and whose values are String
			// arrays; Hashtable enumeration order is unspecified, so when one event carries
			// several keys the widgets are updated, and their cascades fired, in no guaranteed
			// order.
			hashTableData = (Hashtable) evt.getNewValue();
			e = hashTableData.keys();
			
			while( e.hasMoreElements() ) {
				
				strWhatIsUpdated     = (String) e.nextElement();				
				String []tableValues = (String[]) hashTableData.get(strWhatIsUpdated);
								
				if((strWhatIsUpdated.equals("PROTOCOL_IDS"))){  
					SupplierChainTrace.println("+++++ S_PROTOCOLS_ID +++++");

					// The schema field is cleared before the protocol list is refilled so no
					// schema name from the previous protocol stays on screen.
					textSchemaID.setText("");
					addElementsToComboBox(comboProtocolID,tableValues);
				} else if((strWhatIsUpdated.equals("ENGINE_IDS"))){   
					SupplierChainTrace.println("+++++ S_ENGINE_ID +++++");

					textImpName.setText("");
					
					// With a null or empty engine list the engine details are cleared as well;
					// both branches then call addElementsToComboBox, which empties the combo and,
					// for a null array, returns before adding anything.
					if ((tableValues == null) ||(tableValues.length == 0)){
						SupplierChainTrace.println("No engine ID");
						textEngineField.setText("");
						textMaxEntities.setText("");
						textEngineType.setText("");
						addElementsToComboBox(comboEngineID,tableValues);
					} else {
						addElementsToComboBox(comboEngineID,tableValues);	
					}
										
				} else if((strWhatIsUpdated.equals("ENGINE_TYPE"))){   
					SupplierChainTrace.println("+++++ S_ENGINE_TYPE +++++");

					// Setting the type posts an action event, which runs the textEngineType branch
					// of actionPerformed straight away.
					addElementsToTextField(textEngineType, tableValues);
				} else if((strWhatIsUpdated.equals("PARTNER_GROUP_IDS"))){ 
					SupplierChainTrace.println("+++++ S_PARTNER_GROUP_IDS +++++");

					// The exchange type and partner combos depend on the selected group, so they
					// are emptied before the group list is refilled.
					cleanAllItemsinComboBoxes(comboPartnerGroupExchangeType);
					cleanAllItemsinComboBoxes(comboPartnerID);
					addElementsToComboBox(comboPartnerGroupID,tableValues);
				} else if((strWhatIsUpdated.equals("PARTNER_GROUP_EXCHANGE_TYPE"))){ 
					SupplierChainTrace.println("+++++ S_PARTNER_GROUP_EXCHANGE_TYPE +++++");

					addElementsToComboBox(comboPartnerGroupExchangeType,tableValues);
				} else if(strWhatIsUpdated.equals("PARTNER_IDS")){ 
					SupplierChainTrace.println("+++++ S_PARTNER_IDS +++++");
					addElementsToComboBox(comboPartnerID,tableValues);
				}
				else if((strWhatIsUpdated.equals("SCHEMA_NAME"))){   
					SupplierChainTrace.println("+++++ S_SCHEMA_NAME +++++");

					addElementsToTextField(textSchemaID, tableValues);
				} else if((strWhatIsUpdated.equals("IMPLEMENTATION_NAME"))){   
					SupplierChainTrace.println("+++++ S_IMPLEMENTATION_NAME +++++");

					addElementsToTextField(textImpName, tableValues);
				} else if((strWhatIsUpdated.equals("MAX_ENTITIES"))){   
					SupplierChainTrace.println("+++++ S_MAX_ENTITIES +++++");

					addElementsToTextField(textMaxEntities, tableValues);
				} else if((strWhatIsUpdated.equals("FIELD"))){   
					SupplierChainTrace.println("+++++ S_FIELD +++++");

					addElementsToTextField(textEngineField, tableValues);
				} else if((strWhatIsUpdated.equals("ATBMASK_FILE"))){   
					SupplierChainTrace.println("+++++ S_ATBMASK +++++");
					// Set before filling the field because the posted action event reads the flag
					// during that same call: with it true, the mask path is sent back as event
					// 110.
					haveToSetAtbmask = true;
					addElementsToTextField(textAtbMaskFile, tableValues);
				} else if((strWhatIsUpdated.equals("ATBMASK_FILE_BASE"))){   
					SupplierChainTrace.println("+++++ S_ATBMASK_BASE +++++");
					// The base value is written without posting an action event and with the flag
					// false, so it is not sent back; the array must hold at least one element.
					haveToSetAtbmask = false;
					textAtbMaskFile.setText(tableValues[0]);
				} else if((strWhatIsUpdated.equals("PO_FILE"))){   
					SupplierChainTrace.println("+++++ S_POMAPPING +++++");
					// Same order as for ATBMASK_FILE: the flag must be true before the posted
					// action event, which sends the path as event 113.
					haveToSetPOMapping = true;
					addElementsToTextField(textPOFile, tableValues);
				} else if((strWhatIsUpdated.equals("PO_FILE_BASE"))){   
					SupplierChainTrace.println("+++++ S_POMAPPING_BASE +++++");
					// Shown without an action event and with the flag cleared, so the value is
					// displayed only.
					haveToSetPOMapping = false;
					textPOFile.setText(tableValues[0]);
				} 
			}
		} else if(evt.getPropertyName().equals("SHOW_ERROR_MSG")){
			hashTableData = (Hashtable) evt.getNewValue();
			
			// The table must contain an ERROR_MSG entry; its text is shown as an error message
			// with the Error title constant.
			CATJOvalButtonPane.showMessageDialog(
			null, 
			(String) hashTableData.get("ERROR_MSG"), 
			DecMgrConstants.Error,
			JOptionPane.ERROR_MESSAGE);
		} else if(evt.getPropertyName().equals("UPDATE_VIEW")){
			System.out.println("propertyChange - UPDATE_VIEW");

			hashTableData = (Hashtable) evt.getNewValue();
			// DATA_UPDATED names which list to request again; a name that matches none of the
			// branches below sends nothing.
			strWhatIsUpdated = (String) hashTableData.get("DATA_UPDATED");
			
			// Protocols are requested again as event 20 with an empty PROTOCOL_IDS value.
			if(strWhatIsUpdated == "PROTOCOL_IDS"){
				hashTableData = new Hashtable();
				hashTableData.put("PROTOCOL_IDS","");
				fireDecMgrEvent(20, hashTableData);
			} else if(strWhatIsUpdated == "ENGINE_IDS"){
				// Engines are requested again according to the engine mode: by the selected
				// protocol with event 15, or by the selected partner group with event 17; with no
				// mode selected, or nothing selected in the source combo, nothing is sent.
				if(rbEngineIDBProtocol.isSelected() == true){
					hashTableData = new Hashtable();
					String strProtocolId = (String) comboProtocolID.getSelectedItem();
					
					if(strProtocolId != null) {
						hashTableData.put("PROTOCOL_IDS",strProtocolId);
						SupplierChainTrace.println("Getting Data for EngineID based on Protocol");
						fireDecMgrEvent(15, hashTableData);
					}
				} else if(rbEngineIDBProject.isSelected() == true){
					hashTableData = new Hashtable();
					String strPartnerGroupId = (String) comboPartnerGroupID.getSelectedItem();
					
					if(strPartnerGroupId != null) {
						hashTableData.put("PARTNER_GROUP_IDS",strPartnerGroupId);
						SupplierChainTrace.println("Getting Data for EngineID based on Project");
						fireDecMgrEvent(17, hashTableData);
					}
				}
			} else if(strWhatIsUpdated == "PARTNER_GROUP_IDS"){ 
				System.out.println("strWhatIsUpdated == DecMgrConstants.S_PARTNER_GROUP_IDS");

				// Partner groups are requested again by the selected protocol with event 18 or by
				// the selected engine with event 16, following the group mode.
				if (rbProjectBProtocol.isSelected() == true) {
					// Getting data for Project based on Protocol
					hashTableData = new Hashtable();
					String strLocalProtocol = (String) comboProtocolID.getSelectedItem();
					System.out.println("strLocalProtocol::"+strLocalProtocol);

					if(strLocalProtocol != null) {
						hashTableData.put("PROTOCOL_IDS",strLocalProtocol);
						SupplierChainTrace.println("-1-Getting Data for Project based on Protocol");
						fireDecMgrEvent(18, hashTableData);
					}
				} else if(rbProjectBEngineID.isSelected() == true){
					// Getting data for Project based on Engine
					hashTableData = new Hashtable();
					String strLocalEngine = (String) comboEngineID.getSelectedItem();
					System.out.println("strLocalEngine::"+strLocalEngine);

					if(strLocalEngine != null) {
						hashTableData.put("ENGINE_IDS",strLocalEngine);
						SupplierChainTrace.println("-1-Getting Data for Project based on EngineID");
						fireDecMgrEvent(16, hashTableData);
					}

				}
			} else if(strWhatIsUpdated == "PARTNER_IDS"){
				System.out.println("strWhatIsUpdated == DecMgrConstants.S_PARTNER_IDS");
				
				String strPartnerGroupID = (String) comboPartnerGroupID.getSelectedItem();				
				String strPartnerGroupExchangeType = (String) comboPartnerGroupExchangeType.getSelectedItem();	
				
				// Partners need both a group and an exchange type; the type is converted from its
				// display text back to the model form, as when the exchange type combo changes.
				if((strPartnerGroupID != null) && (strPartnerGroupExchangeType != null)){
					hashTableData = new Hashtable();
					hashTableData.put("PARTNER_GROUP_IDS",strPartnerGroupID);			
					hashTableData.put("PARTNER_GROUP_EXCHANGE_TYPE",SupplierChainCATlet.translatTheTextFromViewToModel(strPartnerGroupExchangeType));
					SupplierChainTrace.println("Getting Data for Parnter based on PartnerGroup");
					fireDecMgrEvent(36, hashTableData);		  
				}		  
			} 
		}
	}

	/**
	 * Dispatches on the event source. Each branch builds its own table, often replacing the shared
	 * one, so each request carries only the keys put into it.
	 */
	public void actionPerformed (ActionEvent event) {

		int iDecMgrEvent;
		Hashtable data = new Hashtable();
		String strProtocolID  = "";
		String strEngineID  = "";
		String strPartnerGroupID  = "";
		String strPartnerID  = "";
		String strPartnerGroupExchangeType  = "";
		String strAtbmask = "";
		String strPOFile = "";
		SupplierChainTrace.println("AdministratorGUI - actionPerformed");


		// Evt combo Protocol
		if(event.getSource().equals(comboProtocolID)) {
			SupplierChainTrace.println("----- comboProtocolID -----");

			strProtocolID = (String)comboProtocolID.getSelectedItem();
			
			// Null or whitespace-only selections send nothing, not even event 1.
			if((strProtocolID != null) && (strProtocolID.trim().compareTo("") != 0)){
				iDecMgrEvent = 1;
				data.put("PROTOCOL_IDS", strProtocolID);
				fireDecMgrEvent(iDecMgrEvent, data);
				
				// In engine-by-protocol mode the whole partner group section is cleared before
				// engines of the new protocol are requested with event 15; in group-by-protocol
				// mode the engine section is cleared too and groups are requested with event 18.
				// Combos are emptied with this listener detached, so clearing does not re-enter
				// this method.
				if (rbEngineIDBProtocol.isSelected() == true){
					// Get data for Engine ID based on Protocol.
					data = new Hashtable();
					String strLocalProtocol = (String) comboProtocolID.getSelectedItem();
					
					if(strLocalProtocol != null) {
						data.put("PROTOCOL_IDS",strLocalProtocol);
						SupplierChainTrace.println("Getting Data for EngineID based on Protocol");
						
						cleanAllItemsinComboBoxes(comboPartnerGroupID);
						cleanAllItemsinComboBoxes(comboPartnerGroupExchangeType);
						cleanAllItemsinComboBoxes(comboPartnerID);
						textAtbMaskFile.setText("");
						textPOFile.setText("");
						fireDecMgrEvent(15, data);
					}
				} else if (rbProjectBProtocol.isSelected() == true) {
					// Getting data for Project based on Protocol
					data = new Hashtable();
					String strLocalProtocol = (String) comboProtocolID.getSelectedItem();
					
					if(strLocalProtocol != null) {				
						data.put("PROTOCOL_IDS",strLocalProtocol);
						SupplierChainTrace.println("-2-Getting Data for Project based on Protocol");

						cleanAllItemsinComboBoxes(comboEngineID);
						textEngineType.setText("");
						textImpName.setText("");
						cleanAllItemsinComboBoxes(comboPartnerGroupID);
						cleanAllItemsinComboBoxes(comboPartnerGroupExchangeType);
						cleanAllItemsinComboBoxes(comboPartnerID);
						textAtbMaskFile.setText("");
						textPOFile.setText("");

						fireDecMgrEvent(18, data);
					}
				} //if (rbProjectBProtocol.isSelected() == true)
			} // if(strProtocolID != null)

			// Evt combo Engine
		} else  if(event.getSource().equals(comboEngineID)) {
			SupplierChainTrace.println("----- comboEngineID -----");

			strEngineID = (String)comboEngineID.getSelectedItem();
			if((strEngineID != null) && (strEngineID.trim().compareTo("") != 0)){
				// Events 3 and 8 are sent with the same table; ENGINE_TYPE is added between the
				// two calls, so event 8 carries the type field text as it stands at that moment.
				data.put("ENGINE_IDS", (String)comboEngineID.getSelectedItem());
				iDecMgrEvent = 3;
				fireDecMgrEvent(iDecMgrEvent, data);
				data.put("ENGINE_TYPE", textEngineType.getText());
				iDecMgrEvent = 8;
				fireDecMgrEvent(iDecMgrEvent, data);

				// In group-by-engine mode the partner groups of this engine are also requested,
				// with event 16.
				if (rbProjectBEngineID.isSelected() == true){
					// Get data for Project ID based on EngineID.
					data = new Hashtable();
					String strLocalEngine = (String) comboEngineID.getSelectedItem();
					
					if(strLocalEngine != null) {				
						data.put("ENGINE_IDS",strLocalEngine);
						data.put("ENGINE_TYPE",textEngineType.getText());

						SupplierChainTrace.println("-2-Getting Data for Project based on EngineID");
						fireDecMgrEvent(16, data);
					}
				} // if (rbProjectBEngineID.isSelected() == true)

			} //if(strEngineID != null)
		} else if(event.getSource().equals(comboPartnerGroupID)) {
			SupplierChainTrace.println("----- comboPartnerGroupID -----");

			strPartnerGroupID = (String)comboPartnerGroupID.getSelectedItem();
			if((strPartnerGroupID != null) && (strPartnerGroupID.trim().compareTo("") != 0)){
				data.put("PARTNER_GROUP_IDS", (String)comboPartnerGroupID.getSelectedItem());
				iDecMgrEvent = 5;
				fireDecMgrEvent(iDecMgrEvent, data);
			}
		} else if(event.getSource().equals(comboPartnerID)) {
			SupplierChainTrace.println("----- comboPartnerID -----");

			strPartnerID = (String)comboPartnerID.getSelectedItem();
			
			if((strPartnerID != null) && (strPartnerID.trim().compareTo("") != 0)){
				data.put("PARTNER_IDS", (String)comboPartnerID.getSelectedItem());
				iDecMgrEvent = 7;
				fireDecMgrEvent(iDecMgrEvent, data);
			}
		} else if(event.getSource().equals(textEngineType )) {
			// Reached through postActionEvent when ENGINE_TYPE data fills this read-only field.
			SupplierChainTrace.println("----- textEngineType -----");

			if (rbProjectBEngineID.isSelected() == true) {
				// Getting data for Project based on Engine
				data = new Hashtable();
				String strLocalEngine = (String) comboEngineID.getSelectedItem();

				if(strLocalEngine != null) {	
					data.put("ENGINE_IDS",strLocalEngine);
					SupplierChainTrace.println("-3-Getting Data for Project based on EngineID");
					fireDecMgrEvent(16, data);
				} // if(strLocalEngine != null)
			}
		} else if(event.getSource().equals(textEngineField )) {
			// Do nothing
		} else if(event.getSource().equals(comboPartnerGroupExchangeType )) {
			SupplierChainTrace.println("----- comboPartnerGroupExchangeType -----");

			// Events 9 and 36 are sent with the same table holding the group id and the converted
			// exchange type; in engine-by-group mode the engines of that group are then requested
			// with event 17.
			data.put("PARTNER_GROUP_IDS",(String)comboPartnerGroupID.getSelectedItem());
			data.put("PARTNER_GROUP_EXCHANGE_TYPE",SupplierChainCATlet.translatTheTextFromViewToModel((String)comboPartnerGroupExchangeType.getSelectedItem()));
			
			fireDecMgrEvent(9, data);
			fireDecMgrEvent(36, data);
			
			if (rbEngineIDBProject.isSelected() == true) {
				// Getting data for Engine based on Project				
				data = new Hashtable();
				String strLocalProject = (String) comboPartnerGroupID.getSelectedItem();
				
				if(strLocalProject != null) {				
					data.put("PARTNER_GROUP_IDS",strLocalProject);
					SupplierChainTrace.println("Getting Data for EngineID based on Project");
					fireDecMgrEvent(17, data);
				} // if(strLocalProject != null)
			} // if (rbEngineIDBProject.isSelected() == true)

		} else if(event.getSource().equals(rbEngineIDBProtocol )) {
			// Requests engines of the selected protocol, then selects the paired group-by-engine
			// button by clicking it. Example: with group-by-protocol selected, a click here sends
			// event 15, then rbProjectBEngineID.doClick runs its branch, which finds this button
			// already selected and skips its own click, then sends event 16; the isSelected checks
			// stop the chain after one hop.
			SupplierChainTrace.println("----- rbEngineIDBProtocol -----");
			data = new Hashtable();
			String strLocalProtocol = (String) comboProtocolID.getSelectedItem();
			
			if(strLocalProtocol != null) {				
				data.put("PROTOCOL_IDS",strLocalProtocol);
				SupplierChainTrace.println("Getting Data for EngineID based on Protocol");
				fireDecMgrEvent(15, data);
			}
			if (rbProjectBEngineID.isSelected() == false) 
				rbProjectBEngineID.doClick();	
		} else if(event.getSource().equals(rbProjectBProtocol )) {
			// Clears the partner group section, requests groups of the selected protocol with
			// event 18, then clicks engine-by-group, whose branch sends event 17 only if the group
			// combo has a selection at that point.
			SupplierChainTrace.println("----- rbProjectBProtocol -----");
			data = new Hashtable();
			String strLocalProtocol = (String) comboProtocolID.getSelectedItem();
			
			if(strLocalProtocol != null) {				
				data.put("PROTOCOL_IDS",strLocalProtocol);
				SupplierChainTrace.println("-3-Getting Data for Project based on Protocol");

				// Reset the field
				cleanAllItemsinComboBoxes(comboPartnerGroupID);
				cleanAllItemsinComboBoxes(comboPartnerGroupExchangeType);
				cleanAllItemsinComboBoxes(comboPartnerID);
				textAtbMaskFile.setText("");
				textPOFile.setText("");
	
				fireDecMgrEvent(18, data);
			}
			// Click in the Engine part
			if (rbEngineIDBProject.isSelected() == false)
				rbEngineIDBProject.doClick();
		} else if(event.getSource().equals(rbEngineIDBProject )) {
			// Order differs from the protocol buttons: the paired group-by-protocol button is
			// clicked first, so its event 18 goes out before this branch requests engines of the
			// selected group with event 17.
			SupplierChainTrace.println("----- rbEngineIDBProject -----");

			// To desactivate the other checkbox
			if (rbProjectBProtocol.isSelected() == false)
				rbProjectBProtocol.doClick();
			
			// Auto sequencement
			data = new Hashtable();
			String strLocalProject = (String) comboPartnerGroupID.getSelectedItem();
			if(strLocalProject != null) {				
				data.put("PARTNER_GROUP_IDS",strLocalProject);
				SupplierChainTrace.println("Getting Data for EngineID based on Project");
				fireDecMgrEvent(17, data);
			}
		} else if(event.getSource().equals(rbProjectBEngineID)) {
			// The paired engine-by-protocol button is clicked first, so its event 15 goes out
			// before this branch requests groups of the selected engine with event 16.
			SupplierChainTrace.println("----- rbProjectBEngineID -----");

			// To desactivate the other checkbox
			if (rbEngineIDBProtocol.isSelected() == false)
				rbEngineIDBProtocol.doClick();

			// Auto sequencement
			data = new Hashtable();
			String strLocalEngine = (String) comboEngineID.getSelectedItem();
			
			if(strLocalEngine != null) {				
				data.put("ENGINE_IDS",strLocalEngine);
				SupplierChainTrace.println("-4-Getting Data for Project based on EngineID");
				fireDecMgrEvent(16, data);
			}
		} else if(event.getSource().equals(buttonBrowse)) {

			// Browsing needs a non-blank partner and partner group, otherwise a warning dialog is
			// shown; each valid click starts a new OpenFileCommand with this panel as its files
			// listener.
			SupplierChainTrace.println("----- buttonBrowse -----");

			String strLocalPartnerId = (String) comboPartnerID.getSelectedItem();
			String strLocalPartnerGroupId = (String) comboPartnerGroupID.getSelectedItem();

			if(((strLocalPartnerId != null) && (strLocalPartnerId.trim().compareTo("") != 0)) 
					&& ((strLocalPartnerGroupId != null) && (strLocalPartnerGroupId.trim().compareTo("") != 0))){

				fileCmd = new OpenFileCommand();

				fileCmd.addFilesListener(this);
				fileCmd.start();
			} else {
				CATJOvalButtonPane.showMessageDialog(
				null, 
				DecMgrConstants.NoBusinessPartner, 
				DecMgrConstants.Warning,
				JOptionPane.WARNING_MESSAGE);
			}
		}  else if(event.getSource().equals(textAtbMaskFile)) {

			// Reached through postActionEvent after a browse result, an unselect or ATBMASK_FILE
			// data. The full text is kept for the request while the field is cut to its last path
			// element: C:\masks\a.atb is shown as a.atb but sent whole as ATBMASK_FILE in event
			// 110, and only when haveToSetAtbmask is true and the partner, group and exchange type
			// combos all have selections.
			SupplierChainTrace.println("----- textAtbMaskFle -----");

			Hashtable hashTableData = new Hashtable();

			strPartnerID           = (String)comboPartnerID.getSelectedItem();
			strPartnerGroupID      = (String)comboPartnerGroupID.getSelectedItem();
			strPartnerGroupExchangeType = (String)comboPartnerGroupExchangeType.getSelectedItem();

			strAtbmask        = textAtbMaskFile.getText();
			
			// Changement du fichier: on a le chemin entier sur le poste client: on fait donc la recoupe pour enlever ce chemin
			String strTemp = getFileName(strAtbmask);
			
			textAtbMaskFile.setText(strTemp);
			
			if (haveToSetAtbmask == true){ 
				if ((strPartnerID != null) &&
				(strPartnerGroupID != null) &&
				(strPartnerGroupExchangeType != null) &&
				(strAtbmask != null)){

					hashTableData.put("PARTNER_IDS",strPartnerID);
					hashTableData.put("PARTNER_GROUP_IDS",strPartnerGroupID);
					hashTableData.put("PARTNER_GROUP_EXCHANGE_TYPE",SupplierChainCATlet.translatTheTextFromViewToModel(strPartnerGroupExchangeType));
					hashTableData.put("ATBMASK_FILE",strAtbmask);

					fireDecMgrEvent(110, hashTableData);
				} else {
					SupplierChainTrace.println("One of the fields is empty");
				}
			}
		}	else if(event.getSource().equals(buttonEdit)) {
			// Edit sends the text currently shown, which after an action event on the field is
			// only the file name, as ATBMASK_FILE in event 112; a blank field sends the NoFileName
			// message through CommonSupport instead.
			SupplierChainTrace.println("----- buttonEdit -----");

			String strFileToEdit = textAtbMaskFile.getText();
			SupplierChainTrace.println("Edition of "+strFileToEdit);
			
			if(strFileToEdit.trim().compareTo("") != 0){
				
				Hashtable hashTableData = new Hashtable();
				hashTableData.put("ATBMASK_FILE",textAtbMaskFile.getText());
				fireDecMgrEvent(112, hashTableData);				
			} else {			
				CommonSupport.sendNonAckMessage(
					1,
					DecMgrConstants.NoFileName);
			}
		} else if(event.getSource().equals(textPOFile)) {

			// Same cutting as the mask field, but only a partner selection is required; the full
			// path goes out as PO_FILE in event 113 when haveToSetPOMapping is true.
			SupplierChainTrace.println("----- textPOFile -----");

			Hashtable hashTableData = new Hashtable();

			strPartnerID = (String)comboPartnerID.getSelectedItem();

			strPOFile        = textPOFile.getText();
			
			// Changement du fichier: on a le chemin entier sur le poste client: on fait donc la recoupe pour enlever ce chemin
			String strTemp = getFileName(strPOFile);
			
			textPOFile.setText(strTemp);

			if(haveToSetPOMapping == true){ 
				if ((strPartnerID != null) &&
				(strPOFile != null)){

					hashTableData.put("PARTNER_IDS",strPartnerID);
					hashTableData.put("PO_FILE",strPOFile);

					fireDecMgrEvent(113, hashTableData);
				} else {
					SupplierChainTrace.println("One of the fields is empty");
				}
			}
		}	else if(event.getSource().equals(buttonEdit1)) {
			// Mirrors the mask Edit button for the PO field, sending PO_FILE with event 114.
			SupplierChainTrace.println("----- buttonEdit1 -----");

			String strFileToEdit = textPOFile.getText();
			SupplierChainTrace.println("Edition of "+strFileToEdit);
		
			if(strFileToEdit.trim().compareTo("") != 0){
				Hashtable hashTableData = new Hashtable();
				hashTableData.put("PO_FILE",textPOFile.getText());
				fireDecMgrEvent(114, hashTableData);
			} else {			
				CommonSupport.sendNonAckMessage(
					1,
					DecMgrConstants.NoFileName);
			}

		} else if(event.getSource().equals(buttonBrowse1)) {
			// Same partner and group check as the mask Browse button, with its own command kept in
			// fileCmd1.
			SupplierChainTrace.println("----- buttonBrowse1 -----");
			String strLocalPartnerId = (String) comboPartnerID.getSelectedItem();
			String strLocalPartnerGroupId = (String) comboPartnerGroupID.getSelectedItem();

			if(((strLocalPartnerId != null) && (strLocalPartnerId.trim().compareTo("") != 0)) 
					&& ((strLocalPartnerGroupId != null) && (strLocalPartnerGroupId.trim().compareTo("") != 0))){

				fileCmd1 = new OpenFileCommand();

				fileCmd1.addFilesListener(this);
				fileCmd1.start();
			} else {
				CATJOvalButtonPane.showMessageDialog(
				null, 
				DecMgrConstants.NoBusinessPartner, 
				DecMgrConstants.Warning,
				JOptionPane.WARNING_MESSAGE);
			}
		}else if(event.getSource().equals(textSchemaID)) {
			SupplierChainTrace.println("----- textSchemaID -----");
		} 

	} // actionPerformed

	/**
	 * Dispatches synchronously on the calling thread, with this panel as the event source. The
	 * list is cloned under the lock, so listeners may add or remove listeners, or fire further
	 * events, during dispatch without disturbing this loop; a listener added meanwhile is first
	 * called on the next event.
	 */
	public void fireDecMgrEvent(int iDecMgrEvent, Hashtable data){

		Vector targets;
		DecMgrEvent decMgrEvent = new DecMgrEvent(this, iDecMgrEvent, data);
		DecMgrListener l;

		synchronized(this){
			targets = (Vector) listenerList.clone();
		}

		for(int i = 0; i < targets.size();i++){
			l = (DecMgrListener) targets.elementAt(i);
			l.decMgrDataChanged(decMgrEvent);
		}
	}

	public synchronized void addDecMgrListener(DecMgrListener l){
		listenerList.addElement(l);
	}

	public synchronized void removeDecMgrListener(DecMgrListener l){
		listenerList.removeElement(l);
	}


	/**
	 * Only the first array element is used, so the array must be non-null with at least one
	 * element. Posting an action event runs the field's branch in actionPerformed right away,
	 * which is how model data drives the next request.
	 */
	public void addElementsToTextField(CATJTextField PTextField, String[] tableValues) {

		SupplierChainTrace.println("AdministratorGUI:addElementsToTextField");

		PTextField.setText(tableValues[0]);
		//Declenchement de l'integrite
		PTextField.postActionEvent();
	}
	
	/**
	 *  Add to combo box the data of the tab
	 *  
	 *  @param P_combo The combo box
	 *  @param tabValue The tab of values to fill the combo box
	 *  
	 */
	public synchronized void addElementsToComboBox(CATJComboBox P_combo, String[] tabValue)
	{
		SupplierChainTrace.println("AdministratorGUI:addElementsToComboBox");		
		// The listener is detached only while clearing, so removing items does not reach
		// actionPerformed; items are added with it attached, so any action event the combo raises
		// while items are added does reach it. A null or empty array leaves the combo empty, and
		// each value passes through the model-to-view translation before display.
		if (P_combo.getItemCount()>0)
		{
		  P_combo.removeActionListener (this);
		  P_combo.removeAllItems();
		  P_combo.addActionListener (this);		  
		}
		
		if(tabValue == null)
			return;		
				
		for (String value :  tabValue)
		{
			P_combo.addItem(SupplierChainCATlet.translatTheTextFromModelToView(value));					
		}		
	}

	/**
	 * Same detach, clear and reattach sequence as in addElementsToComboBox, without adding items;
	 * a combo that is already empty is left untouched.
	 */
	public void cleanAllItemsinComboBoxes(CATJComboBox combo){
		if (combo.getItemCount()>0) {
			combo.removeActionListener (this);
			combo.removeAllItems();
			combo.addActionListener (this);
		}
	}


	/**
	 * Events whose source is neither current command are ignored, and only the first chosen file
	 * is used. The full path is shown, the command is suspended, and the posted action event then
	 * sends the path, since the flag was set just before, and cuts the field to the file name.
	 */
	public void filesSelected(FilesEvent evt){
		if (evt.getSource()==fileCmd){
			SupplierChainTrace.println("Modification de textAtbMaskFile par Browse");

			haveToSetAtbmask = true;
			strAtbMaskPath = evt.getFiles()[0].getPathName();
			textAtbMaskFile.setText(strAtbMaskPath);
			fileCmd.suspend();


			// Declenchement de l'integrite
			textAtbMaskFile.postActionEvent();
		} else if (evt.getSource()==fileCmd1){
			haveToSetPOMapping = true;
			textPOFile.setText(evt.getFiles()[0].getPathName());
			fileCmd1.suspend();			

			// Declenchement de l'integrite
			textPOFile.postActionEvent();
		}
	}
	
	/**
	 * Unselecting clears the field but keeps the flag true, so the posted action event still sends
	 * a request: getFileName returns an empty string unchanged, and event 110 or 113 carries an
	 * empty path when the required combos have selections.
	 */
	public void filesUnselected(FilesEvent evt){
		if (evt.getSource()==fileCmd){
			haveToSetAtbmask = true;
			strAtbMaskPath = "";
			textAtbMaskFile.setText("");
			fileCmd.suspend();


			// Declenchement de l'integrite
			textAtbMaskFile.postActionEvent();
		} else if (evt.getSource()==fileCmd1){ 
			haveToSetPOMapping = true;
			textPOFile.setText("");
			fileCmd1.suspend();			

			// Declenchement de l'integrite
			textPOFile.postActionEvent();
		}
	}
	
	/**
	 * Handles an opened file exactly as filesSelected handles a selected one.
	 */
	public void filesOpened(FilesEvent evt){
		if (evt.getSource()==fileCmd){
			SupplierChainTrace.println("Modification de textAtbMaskFile par Browse");

			haveToSetAtbmask = true;
			strAtbMaskPath = evt.getFiles()[0].getPathName();
			textAtbMaskFile.setText(strAtbMaskPath);
			fileCmd.suspend();


			// Declenchement de l'integrite
			textAtbMaskFile.postActionEvent();
		} else if (evt.getSource()==fileCmd1){
			haveToSetPOMapping = true;
			textPOFile.setText(evt.getFiles()[0].getPathName());
			fileCmd1.suspend();			

			// Declenchement de l'integrite
			textPOFile.postActionEvent();
		}
	}
	
	/**
	 * Picks '/' if it occurs after the first character, else a backslash if that occurs after the
	 * first character, else keeps '/'. Example: C:\masks\a.atb has no '/', its first backslash is
	 * at index 2 and the last at 8, so a.atb is returned; /a.atb keeps the default '/' and also
	 * gives a.atb. A path holding both kinds splits on '/' only.
	 */
	public String getFileName(String filePath){
		String strDelimitor = "/";  // Delimitor linux style
		
		if (filePath.indexOf("/") > 0)
			strDelimitor = "/";
		else if (filePath.indexOf("\\") > 0)
			strDelimitor = "\\";
		
		SupplierChainTrace.println(" delimitor = "+strDelimitor);
		
		int i = filePath.lastIndexOf(strDelimitor);
		
		// If no delimiter was found, the whole path is returned
		return filePath.substring(i+1);
	} // end getFileName 
} // End of Class
