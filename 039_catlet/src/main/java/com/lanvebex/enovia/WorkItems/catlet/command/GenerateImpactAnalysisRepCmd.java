/*
 * Runs the impact analysis report for the work items selected in the tree. doCommand turns each
 * selected node into an XNode and hands the array to a report model. It then shows a dialog that
 * holds a report view opened on one fixed MIME type. The model sends property changes to the view,
 * and the view sends them back to this command. A "setSelectedObject" event is passed back into
 * the model, while "closeDialog" and the Cancel button both run cleanup1 to detach the listeners.
 * The model is built once per command object, but each doCommand builds a new dialog and view.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialogNoClose;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.report.catlet.model.ReportModel;
import com.lanvebex.vpm.report.catlet.view.ReportView;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class GenerateImpactAnalysisRepCmd extends WICommand implements PropertyChangeListener,ActionListener{

    private Trace WITrace= Trace.getInstance("ActionTrace");
    /**
     * Built once in the constructor and reused by every doCommand, each of which replaces its
     * selected data.
     */
    private ReportModel _reportModel = null;
    /**
     * Replaced on each doCommand that reaches the dialog; cleanup1 reads it, so it always refers
     * to the most recent view, or null if none was built.
     */
    private ReportView _reportView = null;
    protected OKCancelCommandDialogNoClose _Dialog;


    public GenerateImpactAnalysisRepCmd () {

        WITrace.println("++++++++++  GenerateImpactAnalysisRepCmd:  constructor ++++++++++", 5);
        // Binds the model to this client's id and server host for its whole lifetime.
        _reportModel = new ReportModel(CommonSupport.getClientId(), CommonSupport.getServerHost());
    }

    /**
     * The doCommand method is invoked after the the validity of the
     * Command has been checked by the CommandFilter.
     */
    public void doCommand() {

        WITrace.println("++++++++++  GenerateImpactAnalysisRepCmd:  doCommand ++++++++++", 5);

        try {
            WICATlet masterCATlet = (WICATlet)getMasterCATlet();
            WITreeSubModel WITreeSubModel = (WITreeSubModel)masterCATlet.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
            WITreeNode[] WITreeNodes = WITreeSubModel.getSelectedNodes();

            if ( WITreeSubModel.getSelectionValidity() )  {//get the selected objects data
                // Index i of this array matches index i of the tree nodes, and the array is handed
                // to the model whole.
                XNode[] dataXNode = new XNode [ WITreeNodes.length ] ;
                for ( int i = 0; i < WITreeNodes.length ; i++ )  {
                    WITreeNodes[i].dump();
                    // Casting to EnovigatorNode requires every selected tree node to be one; if
                    // one is not, the ClassCastException is logged by the catch below and no
                    // dialog appears.
                    dataXNode[i] = WITreeNodes[i].convertToXNode(((EnovigatorNode)WITreeNodes[i]).getName(), ((EnovigatorNode)WITreeNodes[i]).getType(), null);
                    WITrace.println(" dataXNode=" + dataXNode[i].Name );
                    VpmUtilities.dumpXNode(dataXNode[i]);
                }
                // set the selected object into the report model.
                _reportModel.setSelectedData(dataXNode);
                // An empty selection still sets an empty array into the model, but no dialog is
                // shown.
                if (WITreeNodes.length > 0) {

                        String mimeType = "application/ENOVIA_AFLAffected_Object" ;
                        WITrace.println("Mimetype = " + mimeType);
                        String strDialogTitle = VpmLanguage.ReportingEditorRB.getString("ReportDialog.DialogTitle");
                        _Dialog = new OKCancelCommandDialogNoClose(CommonSupport.getMainFrame(),strDialogTitle);
                        _reportView  = new ReportView();
                        // Chain of events: the model notifies the view, and the view notifies this
                        // command; OK is handled by the view, Cancel by this command.
                        _reportModel.addPropertyChangeListener(_reportView);
                        _reportView.addPropertyChangeListener(GenerateImpactAnalysisRepCmd.this);
                        _Dialog.add("Center",_reportView.getGUI());
                        _Dialog.OKButton.addActionListener(_reportView);
                        _Dialog.cancelButton.addActionListener(this);
                        // directly display report views inside the dialog
                        _reportView.setView(mimeType);
                        // When the view reports no content for this MIME type, OK is disabled and
                        // only Cancel can be used.
                        if (_reportView.getViewSize() <= 0) {
                            _Dialog.OKButton.setEnabled(false);
                        }
                        _Dialog.linkToComponent(CommonSupport.getMainFrame());
                        _Dialog.centerDialog();
	                WITrace.println("Positioning window");
        		    // Makes the dialog square from its larger preferred side, then adds 50 to each
        		    // side; for example, a preferred 400x300 becomes 400x400 and then 450x450.
        		    Dimension panelDimension = _Dialog.getPreferredSize();
        		    if ( panelDimension.width > panelDimension.height ) {
        		        panelDimension.height = panelDimension.width;
        		    }
        		    if ( panelDimension.width < panelDimension.height ) {
        		        panelDimension.width = panelDimension.height;
        		    }
        		    _Dialog.setSize(panelDimension.width+50,panelDimension.height+50);
        		    // Set dialog at center of parent frame
        		    Component parentFrame = CommonSupport.getMainFrame();
        		    if (null != parentFrame) {
        		        Point parentLocation = parentFrame.getLocationOnScreen();
        		        Dimension parentSize = parentFrame.getSize();
        		        // Centers on the main frame, which takes the place of the centerDialog
        		        // result. For example, a frame at (100,100) sized 800x600 with a 450x450
        		        // dialog gives x = 100+400-225 = 275 and y = 100+300-225 = 175; values
        		        // below 5 are raised to 5.
        		        int x = parentLocation.x + parentSize.width / 2 - _Dialog.getSize().width / 2;
        		        if (x < 5) {
        		            x = 5;
        		        }
        		        int y = parentLocation.y + parentSize.height / 2 - _Dialog.getSize().height / 2;
        		        if (y < 5) {
        		            y = 5;
        		        }
        		        _Dialog.setLocation(x, y);
        		    }
                    _Dialog.show();
                }


            } else {
			    // On an invalid selection, shows the error message and clears the selection so the
			    // bad selection is not kept.
			    masterCATlet.displayError(EnoviaLanguage.WorkItemsRB.getString("selErrMsg"));
			    WITreeSubModel.clearSelection();
            }
        } catch (Exception ex) {
            // Any exception in the flow is logged here and not rethrown.
            EnovLogger.exception(this, ex, "Exception while in GenerateImpactAnalysisRepCmd");
       }
    }

    // listen Cancel button action events
    public void actionPerformed(ActionEvent actionEvent) {
        WITrace.println("GenerateImpactAnalysisRepCmd's actionPerformed");
        // Only the Cancel button is handled; this relies on doCommand having already built
        // _Dialog.
        if (actionEvent.getSource() == _Dialog.cancelButton)
        {
            cleanup1();
        }
    }

    public void propertyChange (PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("setSelectedObject")){ // Result getter request
            WITrace.println("GenerateImpactAnalysisRepCmd;propertyChange - setSelectedObject");
            // call back to the model if some report view wants to get some
            // data from the report model (like the current selected object)
            _reportModel.setSelectedObject((java.lang.Object)evt.getNewValue());
            return;
        } else if (evt.getPropertyName().equals("closeDialog")) {
            WITrace.println("GenerateImpactAnalysisRepCmd;propertyChange - closeDialog");
            // Listeners are detached before the dialog closes.
            cleanup1();
            _Dialog.closeDialog();
            return;
        }
    }


    // Detach the report model and view listeners.
    public void cleanup1() {
         WITrace.println("GenerateImpactAnalysisRepCmd::cleanup");
        // The model is unsubscribed from the global hookup for the report event listener type and
        // removed as a publisher, in addition to losing the view as a listener.
        if (_reportModel != null) {
            _reportModel.removePropertyChangeListener(_reportView);
            Hookup.getGlobalHookup().unsubscribe(_reportModel, "com.lanvebex.vpm.report.catlet.event.ReportEventListener");
            Hookup.removePublisher(_reportModel);
        }

        // The view stays null if doCommand never reached the dialog.
        if (_reportView != null) {
            _reportView.removePropertyChangeListener(this);
        }
    }



}
