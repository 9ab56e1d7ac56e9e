/*
 * Lets the user create a config handler under the variability space selected in the category tree,
 * then adds the server's result to the tree. initialize must run first, because start reads catlet
 * and createCHDialog reads _configModel. start records the selected space, its XNode and the
 * configuration-variant UUID, then builds and shows the dialog. In the dialog, Add and OK both
 * build one FilterValue from the VSCHView inputs, call ConfigServer.addCH and pass the returned
 * node to the category model. Add keeps the dialog open; OK and Cancel dispose it and fire a
 * command event.
 */
package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.command.view.VSCHView;
import com.lanvebex.enovia.variant.category.model.CategoryException;
import com.lanvebex.enovia.variant.category.object.VarSpace;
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
import com.lanvebex.vpm.product.catlet.model.FilterModel;
import com.lanvebex.vpm.servercomm.config.ConfigServer;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * <b>Description: </b> Creates a config handler under the selected
 * variability space.
 * <br><b>Role:</b><br> The config handler creation dialog is launched
 * from this class and its inputs are sent to the config server.
 *
 * */
public class VSAddCHCommand extends Command implements ActionListener, FocusListener {

    // Begin I18N non nls
    private static final String _newCHCreation = CfgNLS.getNLS("NewCHCreation");
    private static final String _Add = CfgNLS.getNLS("Add");
    /**
     * Message sent through CommonSupport when the user tries to create a config handler without a
     * name.
     */
    private static final String EMPTY_NAME = CfgNLS.getNLS("EmptyName"); // I18N
    // End I18N non nls
    CategoryCATlet catlet = null;
    /**
     * UUID of the configuration variant found from vsNode in start; createCHDialog uses it to
     * fetch _cvXNode.
     */
    private byte[] uuid = null;
    private ConfigModel _configModel = null;
    private VarSpace vsNode = null;

    /**
     * Built in createCHDialog and set to null by stop; the actionPerformed branches and cleanup
     * test it for null before using it.
     */
    private OKCancelCommandDialogNoClose _newCHDlg = null;

    private String CHName = null;
    private String CHDesc = null;

    boolean _editing = false;

    private XNode _cvXNode = null;
    private XNode _vsXNode = null;

    private DefaultVpmXNodeInterface tempCVNode = null;
    private DefaultVpmXNodeInterface tempVSNode = null;
    private ConfigModel cfgModel = null;
    private FilterModel filterModel = null;
    private ConfigServer cfgServer = null;

    private VSCHView _myView = null;

    /**
     * Instruction string passed to addCH on both the Add and the OK path.
     */
    private String serverInst = "ADD";
//--> Trace		
private Trace trace = Trace.getInstance("VariabilitySpace");

/**
	 * Initializes the catlet and the models used by the command
	 */
    public void initialize() {

        // The master CATlet must be a CategoryCATlet, or this cast throws ClassCastException.
        catlet = (CategoryCATlet) getMasterCATlet();
        cfgModel = new ConfigModel();

        filterModel = new FilterModel("", "");

        cfgServer = new ConfigServer();

        // An existing model is kept, so only the first call creates one.
        if (null == _configModel) {
            _configModel = new ConfigModel();
        }

    }

    /**
     * This function starts the command. If the lead selection is a
     * variability space, the dialog used to create a config handler under
     * it is opened.
     */
    public void start() {
        trace.println("VSAddCHCommand: start");
        try {
            // Without a lead selection whose last path component is a VarSpace, the command
            // returns without showing a dialog.
            if (null == catlet.getLeadSelectionPath() || null == catlet.getLeadSelectionPath().getLastPathComponent()
                    || !(catlet.getLeadSelectionPath().getLastPathComponent() instanceof VarSpace)) {
                return;
            }
            vsNode = (VarSpace) catlet.getLeadSelectionPath().getLastPathComponent();
            String name = vsNode.getName();
            _vsXNode = vsNode.getXNode();

            CfgMngVariabilitySpace.getVariabilitySpace(name);
            uuid = catlet.getCategoryModel().getCvUuidFromVsNode(vsNode);

            // An empty UUID array throws CategoryException, which the catch below only prints, so
            // no dialog appears.
            if (0 == uuid.length) {
                trace.println("Failed to obtain the CV UUID.");
                throw new CategoryException("Failed to obtain Variability Space.");
            }
            // Must follow the assignments above, because createCHDialog reads uuid and _vsXNode.
            createCHDialog();
            String title = new String("Creating Config Handler");

            if (null != _newCHDlg) {

                _newCHDlg.setTitle(title);

                _newCHDlg.centerDialog();
                _newCHDlg.pack();
                _newCHDlg.show();
            }
        } catch (CategoryException e) {
            e.printStackTrace();
        }
    }

    /**
     * Construct the dialog which is used to create a new config handler.
     */
    public void createCHDialog() {
        trace.println("VSAddCHCommand: createCHDialog");
        /*
         * Dialog creation
         */

        if (null == _configModel) {
            _configModel = new ConfigModel();
        }
        // Looks up the configuration-variant node by the UUID from start, with an empty string as
        // the second argument.
        _cvXNode = _configModel.getXNode(uuid, "");

        tempCVNode = new DefaultVpmXNodeInterface(_cvXNode);
        tempVSNode = new DefaultVpmXNodeInterface(_vsXNode);

        _myView = new VSCHView(tempCVNode.getNode(), false);
        // Focus changes on the name field drive focusLost, which enables or disables OK and Add.
        _myView.gettfName().addFocusListener(this);
        _newCHDlg = new OKCancelCommandDialogNoClose(catlet, _newCHCreation);
        _newCHDlg.getContentPane().add("North", _myView);

        // One listener serves all three buttons; actionPerformed tells them apart by event source.
        _newCHDlg.OKButton.addActionListener(this);
        _newCHDlg.cancelButton.addActionListener(this);
        _newCHDlg.middleButton.addActionListener(this);
        _newCHDlg.middleButton.setText(_Add);
        _newCHDlg.middleButton.setVisible(true);

        // OK and Add stay disabled until focusLost sees a name that is not blank.
        _newCHDlg.OKButton.setEnabled(false);
        _newCHDlg.middleButton.setEnabled(false);
        _newCHDlg.linkToComponent(catlet);
        /*
         * Listener that resets the editing state when the dialog is closed
         */
        this._newCHDlg.addWindowListener(new WindowAdapter() {
            // Closing from the window frame clears _editing before the default closing behaviour
            // runs.
            public void windowClosing(WindowEvent e) {
                _editing = false;
                super.windowClosing(e);
            }
        }); // windowAdapter
    }

    public void actionPerformed(ActionEvent e) {
        trace.println("VSAddCHCommand: start");
        // Name and description are read again on every button press, Cancel included.
        CHName = _myView.getName();
        CHDesc = _myView.getDesc();
        String netPresentation = new String("");
        String netViewTitle = "";
        // Add without closing the dialog
        if (null != _newCHDlg && e.getSource().equals(_newCHDlg.middleButton)) {

            try {
                /**
                 * The current inputs are used to create a config handler
                 * on the server. An entry in the tree to represent the CH
                 * is then added to the variability space.
                 */
                if (!_myView.checkValues()) {
                    return;
                }
                // Only null or zero length is rejected here, without trimming: a name of two
                // spaces has length 2 and passes.
                if (null == CHName || CHName.length() <= 0) {
                    CommonSupport.sendNonAckMessage(1, EMPTY_NAME);
                    return;
                }
                NormalValue[] selections = _myView.getNVData();
                // The filter is sent with no class names.
                String[] classNames = new String[0];

                // Exactly one filter, named after the configuration-variant node, carries the
                // view's selections, domain, filter mode and filter values, with empty
                // presentation and view title.
                FilterValue[] fvFilters = new FilterValue[1];
                fvFilters[0] = new FilterValue(tempCVNode.getNode().Name, classNames,
                        selections, _myView.getDomain(),
                        netPresentation, netViewTitle,
                        _myView.getFilterMode(), _myView.getFilter150());

                // create new CH
                XNode xCH = cfgServer.addCH(tempVSNode.getNode(), tempCVNode.getNode(),
                        fvFilters, CHName, CHDesc, serverInst, null);

                // Add CH to vs node
                catlet.getCategoryModel().createCH(vsNode, xCH);
            } catch (ENOVGeneralException err) {
                // Server errors are shown to the user and the dialog stays open for correction.
                VpmUtilities.displayVPMErrorDialog(err.getENOVIMessages());
                return;
            } catch (org.omg.CORBA.SystemException se) {
                // CORBA system errors are only printed, and the dialog stays open.
                se.printStackTrace();
            }
        } // end add
        else if (null != _newCHDlg && e.getSource().equals(_newCHDlg.OKButton)) {

            try {
                trace.println("CfgOperations::ActionPerformed - OK");
                // On OK the name is checked before the view's values, the reverse of the Add
                // order.
                if (null == CHName || CHName.length() <= 0) {
                    CommonSupport.sendNonAckMessage(1, EMPTY_NAME);
                    return;
                }
                if (!_myView.checkValues()) {
                    // Couldn't fix the inputs, exit
                    trace.println("Failed in inputs");
                    return;
                }
                NormalValue[] selections = _myView.getNVData();
                String[] classNames = new String[0];

                FilterValue[] fvFilters = new FilterValue[1];
                fvFilters[0] = new FilterValue(tempCVNode.getNode().Name, classNames,
                        selections, _myView.getDomain(),
                        netPresentation, netViewTitle,
                        _myView.getFilterMode(), _myView.getFilter150());

                // create new CH
                XNode xCH = cfgServer.addCH(tempVSNode.getNode(), tempCVNode.getNode(),
                        fvFilters, CHName, CHDesc, serverInst, null);

                // Add CH to vs node
                catlet.getCategoryModel().createCH(vsNode, xCH);


                if (null != _newCHDlg) {
                    // A handler is created before the dialog is disposed and the command event
                    // fired, so a failed addCH leaves the dialog open.
                    disposeDialog(_newCHDlg);
                }
                fireCommandEvent(new CommandEvent(this, this, 1));
            } catch (ENOVGeneralException err) {
                // Returning here skips disposal, so the user can change the inputs and retry.
                VpmUtilities.displayVPMErrorDialog(err.getENOVIMessages());
                return;
            } catch (org.omg.CORBA.SystemException se) {
                se.printStackTrace();
                return;
            }
            if (null != _newCHDlg) {
                disposeDialog(_newCHDlg);
            }
            this.fireCommandEvent(new CommandEvent(this, this, 1));

        } else if (null != _newCHDlg && e.getSource().equals(_newCHDlg.cancelButton)) {
            // Cancel disposes the dialog and ends the command without contacting the server.
            trace.println("CfgOperations::ActionPerformed - OK");
            if (null != _newCHDlg) {
                disposeDialog(_newCHDlg);
            }
            this.fireCommandEvent(new CommandEvent(this, this, 1));
        }

    } // actionPerformed

    /**
     * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
     */
    public void focusGained(FocusEvent e) {
        // Only traces the component class; button state is handled in focusLost.
        trace.println("VSAddModCommand::focusGained()" + e.getComponent().getClass().getName());
    }

    /**
     * If the focus is in the Name field and the name is empty the OK button is
     * disable to prevent user to finish the dialog with an empty name.
     *
     * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
     */
    public void focusLost(FocusEvent e) {
        trace.println("VSAddModCommand::focusLost" + e.getComponent().getClass().getName());

        // CHName is refreshed on every focus loss, whichever component lost focus.
        CHName = _myView.getName();
        // Only the name field changes button state.
        if (null != _newCHDlg && e.getSource().equals(_myView.gettfName())) {
            if (null != _myView.getName()) {
                // Trimming makes blank names count as empty: "  " disables OK and Add, "A" enables
                // them.
                if (!_myView.getName().trim().equals("")) {
                    _newCHDlg.OKButton.setEnabled(true);
                    _newCHDlg.middleButton.setEnabled(true);
                } else {
                    _newCHDlg.OKButton.setEnabled(false);
                    _newCHDlg.middleButton.setEnabled(false);
                }
            } else {
                _newCHDlg.OKButton.setEnabled(false);
                _newCHDlg.middleButton.setEnabled(false);
            }
        }
    }

    /**
     * Disposes the dialog if one exists; the field itself is cleared only by stop.
     */
    public void cleanup() {
        if (null != _newCHDlg) {
            disposeDialog(_newCHDlg);
        }
    }

    /**
     * Function that close the dialog window
     *
     * @see CommandDialog
     */
    private void disposeDialog(OKCancelCommandDialog dlg) {
        // Tears the dialog down so that widgets left behind no longer call back into this command.
        trace.println("VSAddCHCommand: disposeDialog");
        if (null != dlg) {
            // disconnect listeners
            dlg.OKButton.removeActionListener(this);
            dlg.cancelButton.removeActionListener(this);
            dlg.OKButton.removeActionListener(dlg);
            dlg.cancelButton.removeActionListener(dlg);
            // Reads the name field from _myView rather than from dlg, so _myView must already have
            // been built by createCHDialog.
            _myView.gettfName().removeFocusListener(this);
            // Undoes linkToComponent from createCHDialog before the contents are removed and the
            // window hidden.
            dlg.unlinkToComponent(catlet);
            dlg.removeAll();
            dlg.stopCommandOnClose(null);
            dlg.setVisible(false);

            // Drops this command's CursorListener subscription before the dialog is finally
            // closed.
            Hookup.unsubscribe(this, "com.lanvebex.catweb.base.event.CursorListener");

            dlg.closeDialog();
        }
    }

    /**
     * @see com.lanvebex.catweb.base.catlet.command.Command#stop()
     */
    public void stop() {
        // Only drops the reference without disposing, so cleanup must run before stop to close the
        // window.
        if (null != _newCHDlg) {
            _newCHDlg = null;
        }
    }

}
