/*
 * Edits the filter of the Config Handler selected in the category tree. start() takes the selected
 * handler, finds its variability space two tree levels up, turns the CV UUID into an XNode, loads
 * the handler's current filter from the config server into a VSCHView and shows that view in an
 * OK/Cancel dialog. On OK, actionPerformed validates the view, builds one FilterValue from it and
 * sends it to addCH in "EDIT" mode, then fires a command event and disposes the dialog. Cancel
 * only fires the event and disposes. initialize must run before start, because start uses catlet,
 * cfgServer and _configModel.
 */
package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.command.view.VSCHView;
import com.lanvebex.enovia.variant.category.model.CategoryException;
import com.lanvebex.enovia.variant.category.object.VarSpace;
import com.lanvebex.enovia.variant.category.object.VsCfgHandler;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialogNoClose;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.command.DefaultVpmXNodeInterface;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.services.CfgMngVariabilitySpace;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.servercomm.config.ConfigServer;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.omg.CORBA.SystemException;

/**
 * A <code>Command</code> to edit a Config Handler node from the catlet.
 */
public class VSCHEditCommand extends Command implements ActionListener {
	
	/**
	 * Initial dialog title; start replaces it through setTitle before showing the dialog.
	 */
	private static final String _newCHCreation = CfgNLS.getNLS("NewCHCreation");
	private CategoryCATlet catlet = null;
	private byte[] uuid = null;
    private ConfigModel _configModel = null;
    private VarSpace vsNode = null;
    private VsCfgHandler _chNode = null;
	private OKCancelCommandDialogNoClose _newCHDlg = null;
	/**
	 * Name of the handler being edited, read in start; it identifies the handler to both
	 * getCHFilter and addCH.
	 */
	private String CHName = null;
	private String CHDesc = null;
	boolean _editing = false;

	private XNode _cvXNode = null;
	private XNode _vsXNode = null;
	private DefaultVpmXNodeInterface tempCVNode = null;
	private DefaultVpmXNodeInterface tempVSNode = null;
	private ConfigModel cfgModel = null;
	private ConfigServer cfgServer = null;
	private VSCHView _myView = null;
	/**
	 * Filter loaded from the server; only its first element is put into the view.
	 */
	private FilterValue[] originalFilter = null;
	private Trace trace = Trace.getInstance("VariabilitySpace");
	
	/**
	 * Initialization of the command
	 */
	public void initialize() {
		// The master catlet must be a CategoryCATlet, or this cast throws ClassCastException.
		catlet = (CategoryCATlet) (this.getMasterCATlet());

		cfgModel = new ConfigModel();
		cfgServer = new ConfigServer(); 

	    // Keeps an existing model; createCHDialog repeats the same guard.
	    if( _configModel == null )
		{
		   _configModel = new ConfigModel();
		}	

	}
    
    /**
     * Starts the edit command.
     * Opens the dialog for the selected Config Handler node.
     */
    public void start() {
    	trace.println("VSCHEditCommand: start");
		try {
			// With no lead selection, or one that is not a VsCfgHandler, start returns silently
			// and opens no dialog.
			if(catlet.getLeadSelectionPath() == null ||
				catlet.getLeadSelectionPath().getLastPathComponent() == null ||
					!(catlet.getLeadSelectionPath().getLastPathComponent() instanceof VsCfgHandler))
			{
				return;
			}	
			_chNode = (VsCfgHandler)catlet.getLeadSelectionPath().getLastPathComponent();
			CHName = _chNode.getName();
			// Assumes the handler's grandparent in the tree is its VarSpace; any other node type
			// fails this cast.
			vsNode = (VarSpace)_chNode.getParent().getParent();
			String name = vsNode.getName();
			_vsXNode = vsNode.getXNode();

			// An unknown space name throws CategoryException, which is caught below, so no dialog
			// is built.
			if (CfgMngVariabilitySpace.getVariabilitySpace(name)==null)
			{
				throw new CategoryException("Failed to obtain Variability Space.");
			}			
			uuid = catlet.getCategoryModel().getCvUuidFromVsNode(vsNode);
			_cvXNode = _configModel.getXNode(uuid,"");
			tempCVNode = new DefaultVpmXNodeInterface(_cvXNode);
			tempVSNode = new DefaultVpmXNodeInterface(_vsXNode);

			_myView = new VSCHView(tempCVNode.getNode(),
				true);


			try
			{
				originalFilter = cfgServer.getCHFilter(
					tempCVNode.getNode(),
					tempCVNode.getNode(),
					CHName);
			}
			catch( ENOVGeneralException e )
			{
				// After this error start goes on, so the dialog still opens, without prefilled
				// values if originalFilter is null or empty.
				VpmUtilities.displayVPMErrorDialog( e.getENOVIMessages() );
			}
			catch(SystemException vE)
			{
				// A CORBA failure ends start with no dialog; the finally block still hides the
				// waiting cursor.
				vE.printStackTrace();
				CommonSupport.sendNonAckMessage(0, vE.toString());
				return;
			}
			finally
			{
				CommonSupport.hideWaitingCursor();
			}

			// A null or empty result leaves the view at its defaults; only element 0 is shown.
			if ((originalFilter != null) && (originalFilter.length > 0))
			{
		         _myView.fillFilterInView( originalFilter[0] );
			}	

			createCHDialog();
		}catch (CategoryException ee){
			ee.printStackTrace();
		}
		// Runs after the try, so even after a CategoryException; show() is reached only when a
		// dialog exists.
		String title = new String("Creating Config Handler");
		if (null != _newCHDlg) {
			_newCHDlg.setTitle(title);
			_newCHDlg.centerDialog();
			_newCHDlg.pack();
			_newCHDlg.show();
		}
    }

    public void createCHDialog()
	{
		trace.println("VSCHEditCommand: createCHDialog");

		if( _configModel == null )
		{
		   _configModel = new ConfigModel();

		}	

		// A new dialog is built on each start, holding _myView, so start must create the view
		// before calling this method.
		_newCHDlg = new OKCancelCommandDialogNoClose(catlet, _newCHCreation);

		_newCHDlg.getContentPane().add("North", _myView);

		_newCHDlg.OKButton.addActionListener(this);
		_newCHDlg.cancelButton.addActionListener(this);

		_newCHDlg.linkToComponent(catlet);

		_newCHDlg.addWindowListener(new VSCHEditCommandClosure(this));

	}

   /**
    * When the user presses OK then saves the edited Config Handler filter.
    */
   public void actionPerformed(ActionEvent e) {
	   trace.println("VSCHEditCommand: actionPerformed");
			
	   try {
	    if ((null != _newCHDlg) && e.getSource().equals(_newCHDlg.OKButton)) 
		{
				trace.println("CfgOperations::ActionPerformed - OK");

				String chLabel = "";

				chLabel = "";

				String chDescription = "";
	            chDescription = "";

          		// On failed validation the dialog stays open so the user can correct the input.
          		if (!_myView.checkValues())
				{
					return;
				}

				NormalValue[] nvData = _myView.getNVData();
				String[]  parents = new String [0];

				// One FilterValue carries the CV node's name, no parents, the view's normal
				// values, domain, mode and filter150, and an empty label and description.
				FilterValue[] myFilterValues = new FilterValue[1];

				myFilterValues[0] = new FilterValue(
					tempCVNode.getNode().Name,
					parents,
					nvData,
					_myView.getDomain()	,
					chLabel,
								  chDescription,
					_myView.getFilterMode(),
					_myView.getFilter150());
				

                // Sends the filter together with the handler's name and mode "EDIT"; if this
                // throws, the event and the dispose below are skipped and the dialog stays open.
                cfgServer.addCH(
                    tempVSNode.getNode(),
                    tempCVNode.getNode(),
                    myFilterValues,
                    CHName,
					  CHDesc,
                    "EDIT",
                    null);

				// The completion event is fired before the dialog is torn down.
				fireCommandEvent(new CommandEvent(this, this, 1));
				if (null != _newCHDlg) {
					disposeDialog(_newCHDlg);
				}
		}else if ((null != _newCHDlg) && e.getSource().equals(_newCHDlg.cancelButton)) 
		{
			// Cancel fires the same event code as OK and disposes the dialog without saving
			// anything.
			trace.println("CfgOperations::ActionPerformed - OK");
			fireCommandEvent(new CommandEvent(this, this, 1));
			if (null != _newCHDlg) {
				disposeDialog(_newCHDlg);
			}
		}        
	   } 
	   catch (ENOVGeneralException vpmE)
	   {
		   VpmUtilities.displayVPMErrorDialog( vpmE.getENOVIMessages() );
	   }
	   catch (SystemException sysE)
	   {
		   sysE.printStackTrace();
	   }
	   finally
	   {
		   // Hides the waiting cursor after every button press, failed ones included.
		   CommonSupport.hideWaitingCursor();
	   }
   }
    
   /**
    * Invoked to cleanup the catlet when it is destroyed.
    */    
    public void cleanup() {
    	// After this, cfgServer is null, so start needs a fresh initialize before it can fetch a
    	// filter.
    	_configModel = null;
    	cfgServer = null;
		if (_newCHDlg != null)
        {
           disposeDialog(_newCHDlg);
        }
    }
    
    /**
     * Stops the Command.
     */
    public void stop() {
    }

   /**
    * Helper to dispose the dialogs
    *
    * @param dlg the specific dialog
    */
   private void disposeDialog(OKCancelCommandDialog dlg) {
	   trace.println("VSCHEditCommand: disposeDialog");

	   // Detaches this command's listeners first, so later clicks no longer reach actionPerformed,
	   // then empties, hides and closes the dialog.
	   if (dlg != null) {
		   // remove this command's action listeners
		   dlg.OKButton.removeActionListener(this);
		   dlg.cancelButton.removeActionListener(this);
			// remove the dialog's own action listeners
		   dlg.OKButton.removeActionListener(dlg);
		   dlg.cancelButton.removeActionListener(dlg);
			// unlink and empty the dialog
		   dlg.unlinkToComponent(catlet);
		   dlg.removeAll();
		   dlg.stopCommandOnClose(null);
   
		   dlg.setVisible(false);
		Hookup.unsubscribe(this, "com.lanvebex.catweb.base.event.CursorListener");
			// dialog disposition
		   dlg.closeDialog();
	   }	 
   }

}
