package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.model.CategoryException;
import com.lanvebex.enovia.variant.category.object.VarSpace;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialogNoClose;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.interfaces.CfgItfPanelEditEffectivity;
import com.lanvebex.vpm.config.services.CfgFactoryPanel;
import com.lanvebex.vpm.product.command.view.DomainEffectivityValues;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A <code>Command</code> to create a new mod from the catlet.
 */
public class VSAddModCommand extends Command implements ActionListener {

	/**
	 * Display strings are looked up once per class load through CfgNLS and shared by every
	 * instance of the command.
	 */
	private static final String _newModCreation = CfgNLS.getNLS("NewModCreation");
	private static final String _Add = CfgNLS.getNLS("Add");
	private static final String _CreatingModForCV = CfgNLS.getNLS("CreatingModForCV");
	private static final String _emptyString = CfgNLS.getEmptyString();
	private static final String _newModNameString = CfgNLS.getNLS("NewModNameString");
    
    private Trace trace = Trace.getInstance("VariabilitySpace");
    private CfgItfPanelEditEffectivity _setAppl = null;
	private OKCancelCommandDialogNoClose _newModDlg = null;
	private JLabel lblModName = null;
	private JTextField tfModName = null;
	private CategoryCATlet catlet = null;
	private byte[] uuid = null;
	private String _lastAddedMod = null;
	private VarSpace vsNode = null;

	/**
     * Initializes the command with its master <code>CategoryCATlet</code>.
     */
    public void initialize() {
        // The master CATlet is cast to CategoryCATlet, so this command can only be hosted by a
        // category catlet.
        catlet = (CategoryCATlet)(this.getMasterCATlet());
    }
    
    /**
     * Starts the Add Mod command.
     * Will add a new Mod node to the selected VarSpace.
     */
    public void start() {
    	trace.println("VSAddModCommand: start");
		try {
			// Nothing happens unless the lead selection is a VarSpace node; with no selection, or
			// another node type, the command opens no dialog.
			if(catlet.getLeadSelectionPath() == null ||
				catlet.getLeadSelectionPath().getLastPathComponent() == null ||
					!(catlet.getLeadSelectionPath().getLastPathComponent() instanceof VarSpace))
			{
				return;
			}	
			vsNode = (VarSpace)catlet.getLeadSelectionPath().getLastPathComponent();
			String name = vsNode.getName();
			uuid = catlet.getCategoryModel().getCvUuidFromVsNode(vsNode);
			// An empty UUID is treated as failure and surfaces as a CategoryException, which is
			// caught below so no dialog is shown.
			if (uuid.length == 0) {
				trace.println("Failed to obtain CV UUID.");
				throw new CategoryException("Failed to obtain Variability Space.");
			}
			
			// The effectivity panel starts from an empty array, so a new mod opens with no
			// effectivity values filled in.
			DomainEffectivityValues[] effectivityValues = new DomainEffectivityValues [0];

			// The panel must exist before createNewModDialog runs, because that method adds it to
			// the dialog's content panel.
			_setAppl = CfgFactoryPanel.createEditEffectivityPanel(uuid);
			_setAppl.fillView(effectivityValues);		
			createNewModDialog();
			// Set the title of the dialog
			Object[] args = { name };		
			// The VarSpace name is substituted into the localized pattern, so the pattern is
			// expected to hold a {0} placeholder.
			String title = MessageFormat.format(_CreatingModForCV, args);
			if (null != _newModDlg) {
				_newModDlg.setTitle(title);
				_newModDlg.centerDialog();
				_newModDlg.pack();
				_newModDlg.show();
			}
		}catch (CategoryException ee){
			ee.printStackTrace();
		}
    }
    
    /**
	 * Creates the Mod input dialog. Dialog has Mod Name field and the Mod
	 * Effectivity panel.
	 */
	private void createNewModDialog() {
		trace.println("VSAddModCommand: createNewModDialog");
		JPanel contentPanel = new JPanel();
		GridBagLayout gridBag = new GridBagLayout();
		GridBagConstraints gridConstraints = new GridBagConstraints();
		contentPanel.setLayout(gridBag);

		lblModName = new JLabel(_newModNameString);
		// The label gets weight 1.0 and the text field 2.0, so extra width is split one third to
		// the label and two thirds to the field.
		gridConstraints.weightx = 1.0;
		gridConstraints.weighty = 0.0;
		gridConstraints.insets = new Insets(10, 2, 5, 2);
		gridConstraints.anchor = GridBagConstraints.EAST;
		gridConstraints.fill = GridBagConstraints.NONE;

		gridBag.setConstraints(lblModName, gridConstraints);
		contentPanel.add(lblModName);

		tfModName = new JTextField();
		gridConstraints.weightx = 2.0;
		gridConstraints.weighty = 0.0;
		gridConstraints.gridx = GridBagConstraints.RELATIVE;
		// REMAINDER ends the first row after the text field, which pushes the effectivity panel
		// onto its own row.
		gridConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridConstraints.anchor = GridBagConstraints.WEST;
		gridConstraints.fill = GridBagConstraints.HORIZONTAL;

		gridBag.setConstraints(tfModName, gridConstraints);
		contentPanel.add(tfModName);

		gridConstraints.weightx = 1.0;
		// Only the effectivity panel has vertical weight, so it alone grows when the dialog is
		// taller.
		gridConstraints.weighty = 1.0;
		gridConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridConstraints.anchor = GridBagConstraints.CENTER;
		gridConstraints.fill = GridBagConstraints.BOTH;

		gridBag.setConstraints((JPanel) _setAppl, gridConstraints);
		contentPanel.add((JPanel) _setAppl);

		_newModDlg = new OKCancelCommandDialogNoClose(catlet, _newModCreation);
		_newModDlg.getContentPane().add("North", contentPanel);

		// set specific text for the buttons
		_newModDlg.OKButton.addActionListener(this);
		_newModDlg.cancelButton.addActionListener(this);
		// The middle button is the "Add" action, which creates a mod but leaves the dialog open so
		// several mods can be added in a row.
		_newModDlg.middleButton.addActionListener(this);
		_newModDlg.middleButton.setText(_Add);
		_newModDlg.middleButton.setVisible(true);

		_newModDlg.linkToComponent(catlet);

		_newModDlg.addWindowListener(new VSAddModCommandClosure(this));
	}
    
   /**
    * When the user presses OK or Add then creates/adds a new Mod node.
    */
   public void actionPerformed(ActionEvent e) {
	   trace.println("VSAddModCommand: actionPerformed");
	   // Add path: a failed check or a failed creation keeps the dialog open so the user can
	   // correct the input.
	   if ((null != _newModDlg) && e.getSource().equals(_newModDlg.middleButton)) 
		{
			try {
				trace.println("VSAddModCommand::ActionPerformed - _newModDlg.middleButton");
				// We save the current effectivity input
				_setAppl.saveUnsaved();

				if (!_setAppl.checkValues()) {
					// failure => do nothing
					trace.println("CfgOperations::ActionPerformed - checkValues() return false");
				} else {
					String modName = tfModName.getText();
					// A null text is replaced by the shared empty string, so createMod never
					// receives a null name.
					if (modName == null) {
						modName = _emptyString;
					}					
					// request the addition to the Product Class
					Vector decathexis = _setAppl.getAllEffectivities();							
					if (catlet.getCategoryModel().createMod(vsNode, modName, uuid, decathexis)) {
						// the creation succeeded => nothing more to do
					} else {
						// creation fails =>
						// select the input to allow the user to modify it
						tfModName.selectAll();
					}
					trace.println("\nVSAddModCommand::ActionEvent -- Mod " + modName + " added to table");
				}
			}
			catch (ENOVGeneralException ex) {
				// put the last exception into a pleasant way!
				CommonSupport.sendNonAckMessage(1, ex.getMessage());
				ex.printStackTrace();
			}
		}
	   else if ((null != _newModDlg) && e.getSource().equals(_newModDlg.OKButton)) {
			try {
				trace.println("VSAddModCommand::ActionPerformed - _newModDlg.OKButton");
				// We save the current effectivity input
				_setAppl.saveUnsaved();

				if (!_setAppl.checkValues()) {
					// failure => keep the dialog open
					trace.println("VSAddModCommand::ActionPerformed - checkValues() return false");
					// Returning here skips the dispose and command event below, so the dialog
					// stays open on invalid effectivities.
					return;
				}
				String newModName = tfModName.getText();
				if (newModName == null) {
					newModName = _emptyString;
				}					
				trace.println("mod creation/not equals last added mod");
				// request the addition to the Product Class
				Vector decathexis = _setAppl.getAllEffectivities();						
				if (catlet.getCategoryModel().createMod(vsNode, newModName, uuid, decathexis)) {
					if (null != _newModDlg) {
						// On success the dialog is disposed here and again after the try block;
						// disposeDialog is reached twice on this path.
						disposeDialog(_newModDlg);
					}
					_lastAddedMod = null;
				} else {
					// creation fails =>
					// select the input to allow the user to modify it
					tfModName.selectAll();
					return;
				}
				trace.println("\nVSAddModCommand::ActionEvent -- Mod " + newModName + " added to table");
			}
			catch (Exception ex) {
				// put the last exception into a pleasant way!
				CommonSupport.sendNonAckMessage(1, ex.getMessage());
				ex.printStackTrace();
				return;
			}

			// This dispose runs only after a successful creation; validation failures, failed
			// creations and exceptions return above and keep the dialog open.
			if (null != _newModDlg) {
				disposeDialog(_newModDlg);
			}

			// Event code 1 is fired on OK and on Cancel, so listeners get the same code for both
			// ways of ending the command.
			fireCommandEvent(new CommandEvent(this, this, 1));
		}        
	    else if ((null != _newModDlg) && e.getSource().equals(_newModDlg.cancelButton)) 
	    {	
	        disposeDialog(_newModDlg);
	        fireCommandEvent(new CommandEvent(this, this, 1));
	    }
   }
    
   /**
    * Helper to dispose the dialogs
    *
    * @param dlg the specific dialog
    */
   private void disposeDialog(OKCancelCommandDialog dlg) {
	   trace.println("VSAddModCommand: disposeDialog");

	   if (dlg != null) {
		   // remove this command's action listeners
		   dlg.OKButton.removeActionListener(this);
		   // Only OK and Cancel listeners are removed here; the middle button listener stays
		   // attached.
		   dlg.cancelButton.removeActionListener(this);
			// remove the dialog's own action listeners
		   dlg.OKButton.removeActionListener(dlg);
		   dlg.cancelButton.removeActionListener(dlg);
			// unlink and empty the dialog
		   dlg.unlinkToComponent(catlet);
		   dlg.removeAll();
		   dlg.stopCommandOnClose(null);
   
		   dlg.setVisible(false);
		// Unsubscribing the cursor listener comes after hiding the dialog and before it is closed.
		Hookup.unsubscribe(this, "com.lanvebex.catweb.base.event.CursorListener");
			// dialog disposition
		   dlg.closeDialog();
	   }	 
   }
      
   /**
    * Invoked to cleanup the catlet when it is destroyed.
    */    
    public void cleanup() {
    	if (_newModDlg != null)
        {
           disposeDialog(_newModDlg);
        }
    }
    
    /**
     * Stops the Command.
     */
    public void stop() {
    	    	
    	if (_newModDlg != null)
        {
    		// Only the reference is dropped here; disposal is left to cleanup or to the button
    		// handlers.
    		_newModDlg = null;
        }
    }
}
