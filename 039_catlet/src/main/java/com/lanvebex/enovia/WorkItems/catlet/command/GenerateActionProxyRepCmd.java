/*
 * Opens a report dialog for the nodes selected in the work item tree. doCommand converts each
 * selected node to an XNode and hands the array to a ReportModel built once in the constructor. It
 * then shows a ReportView set up for the application/ENOVIA_AFLAction type with the "Action Proxy"
 * view. Events flow from the model to the view, from the view back here through propertyChange,
 * from OK to the view, and from Cancel to actionPerformed. cleanup1 undoes this listener wiring
 * and removes the model from the global Hookup.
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

/**
 *Command to generate Action Proxy Report Command
 */

public class GenerateActionProxyRepCmd extends WICommand implements PropertyChangeListener, ActionListener
{
  private Trace WITrace = Trace.getInstance("ActionTrace");
  private ReportModel   _reportModel = null;
  private ReportView  _reportView = null;
  
  //Here dialog is not closed of when we hit cancel. Need to destroy the part manually.
  protected OKCancelCommandDialogNoClose _Dialog;

  public GenerateActionProxyRepCmd()
  {
    WITrace.println("++++++++++  GenerateActionProxyRepCmd:  constructor ++++++++++",5);

    // The model is built once per command object and reused by every doCommand call, and each call
    // replaces its selected data.
    _reportModel = new ReportModel(CommonSupport.getClientId(), CommonSupport.getServerHost());
  }
  
  public void doCommand()
  {
    WITrace.println("++++++++++  GenerateActionProxyRepCmd:  doCommand ++++++++++", 5);
    
    try
    {
      WICATlet masterCatlet = (WICATlet)getMasterCATlet();
      String mimeType;
      String title;
      
      WITreeSubModel treeModel = (WITreeSubModel)masterCatlet.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
      
      WITreeNode[] nodes = treeModel.getSelectedNodes();
      // The selection is checked even when only one node is selected; on failure an error is
      // shown, the selection is cleared and no report is built.
      if(!treeModel.getSelectionValidity())
	    {
        masterCatlet.displayError(EnoviaLanguage.WorkItemsRB.getString("selErrMsg"));
        treeModel.clearSelection();        
        return;
      }

      XNode[] dataXNodes = new XNode[nodes.length];
      
// We need to send a list of BO to the model for processing
    
      for(int ii=0; ii<nodes.length; ii++)
      {
//	DEBUG
	      nodes[ii].dump();
	      dataXNodes[ii] = 
	        nodes[ii].convertToXNode(((EnovigatorNode)nodes[ii]).getName(),((EnovigatorNode)nodes[ii]).getType(),null);

	      WITrace.println(" dataXNode=" + dataXNodes[ii].Name);
	      //Recursive XNodes dump
	      VpmUtilities.dumpXNode(dataXNodes[ii]);
      }
      // The data is set even when nothing is selected, but the dialog is only built when at least
      // one node is selected.
      _reportModel.setSelectedData(dataXNodes);
      
      
      if(nodes.length > 0)
      {            

        mimeType = "application/ENOVIA_AFLAction";
        WITrace.println("Mimetype = " + mimeType);
        title = VpmLanguage.ReportingEditorRB.getString("ReportDialog.DialogTitle");
        _Dialog = new OKCancelCommandDialogNoClose(CommonSupport.getMainFrame(), title);

        // A new view is created on every run, while the model stays the same.
        _reportView = new ReportView();

        _reportModel.addPropertyChangeListener(_reportView);
 
        _reportView.addPropertyChangeListener(this); 
        _Dialog.add("Center", _reportView.getGUI());

        // OK goes to the view and Cancel to this command; the view reports closing back through
        // propertyChange.
        _Dialog.OKButton.addActionListener(_reportView);
        _Dialog.cancelButton.addActionListener(this);
        
        _reportView.setCustomView(mimeType, "Action Proxy");
        // When the view has nothing to show, OK is disabled and only Cancel works.
        if ( _reportView.getViewSize() <= 0 )
        {
          _Dialog.OKButton.setEnabled(false);
        }

        _Dialog.linkToComponent(CommonSupport.getMainFrame());
        _Dialog.centerDialog();
	
	      WITrace.println("Positioning window");
	
        // Make the window square, sized on its content
        Dimension dim = _Dialog.getPreferredSize();
        // Example: a preferred size of 300x200 becomes 300x300, and then 350x350 after the padding
        // below.
        if(dim.width > dim.height)
	        dim.height=dim.width;
        if(dim.width < dim.height) 
	        dim.width=dim.height;
          
        _Dialog.setSize(dim.width+50, dim.height+50);
	        
	      Point p1   = null;
        Dimension dim1 = null;

	      Component parent = CommonSupport.getMainFrame();

        if(parent != null)
        {
	      p1   = parent.getLocationOnScreen();
          dim1 = parent.getSize();
          // Centers the dialog over the main frame but never closer than 5 pixels to the left or
          // top edge: a frame at (100,100) of size 800x600 with a 350x350 dialog gives x=325 and
          // y=225.
          int x = p1.x + (dim1.width)/2 - ((_Dialog).getSize().width)/2;
          if (x < 5)
	          x=5;
          int y = p1.y + (dim1.height)/2 - (_Dialog).getSize().height/2;
          if (y < 5)
	          y=5;
	
          (_Dialog).setLocation(x,y);
        }
        (_Dialog).show();
      } // end if
    }
    catch(Exception e)
    {
      // Any exception is logged, and the dialog may then not be shown.
      EnovLogger.exception(this,e,"Exception while in GenerateActionProxyRepCmd");
    }
  }

  public void actionPerformed(ActionEvent ev)
  {
    WITrace.println("GenerateActionProxyRepCmd's actionPerformed");
    
    // Cancel only detaches the listeners through cleanup1; unlike the closeDialog path in
    // propertyChange, it does not call closeDialog here.
    if (ev.getSource() == _Dialog.cancelButton) 
      cleanup1();
  }
  
  public void propertyChange(PropertyChangeEvent evt)
  {
    // setSelectedObject passes the view's new value to the model, and closeDialog detaches the
    // listeners before closing the dialog.
    if (evt.getPropertyName().equals("setSelectedObject"))
    {
	    WITrace.println("GenerateActionProxyRepCmd;propertyChange - setSelectedObject");
      _reportModel.setSelectedObject(evt.getNewValue()); 
    }
    else if (evt.getPropertyName().equals("closeDialog"))
    {
      WITrace.println("GenerateActionProxyRepCmd;propertyChange - closeDialog");
      cleanup1();
      _Dialog.closeDialog();
    }
  }
  
  public void cleanup1()
  {
    WITrace.println("GenerateActionProxyRepCmd::cleanup");
    // Detaches the view from the model, unsubscribes the model from report events and removes it
    // as a publisher on the global Hookup, then stops listening to the view; each part is skipped
    // when its object is null.
    if (_reportModel != null)
    {
      _reportModel.removePropertyChangeListener(_reportView);
// cleanup also for the publisher
      Hookup.getGlobalHookup().unsubscribe(_reportModel, "com.lanvebex.vpm.report.catlet.event.ReportEventListener");
      Hookup.getGlobalHookup().removePublisher(_reportModel);      
    }
    
    if (_reportView != null)
    {
      _reportView.removePropertyChangeListener(this);
    }
  }
} // end of class
