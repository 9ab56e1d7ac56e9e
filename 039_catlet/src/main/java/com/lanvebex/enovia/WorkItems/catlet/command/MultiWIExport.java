/*
 * Exports the work items named by a batch of portal URLs, after asking the user for a target
 * directory and file name in a modal dialog. handlePortalURL first runs a ModelLoader thread and
 * joins it, so the model is loaded before the dialog opens. The modal dialog blocks until OK or
 * Cancel, and that handler sets the shared flag and, through getFileFromView, absFileName. After
 * the dialog closes, each URL's UUID is wrapped in an XNode named with absFileName, and the whole
 * array goes to WIModel.exportActionDerivative only when flag is true. The model reports back
 * through setExportResult, which may rerun the dialog and export through handlePortalURL2 with the
 * saved URLs.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.OpenFileCommand;
import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.event.FilesListener;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CATGetV5ServerEnv;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.enovia.WorkItems.catlet.ErrorBox;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.ExportResultEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.ExportResultEventListener;
import com.lanvebex.enovia.WorkItems.catlet.model.WIModel;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.util.EnoviaURL;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;

/**
 * This is a class that can export multiple work Actions.
 */

public class MultiWIExport implements PortalURLHandler, ActionListener, FilesListener, ExportResultEventListener
{
	
  /**
   * Work-item model built in the constructor; it performs the export and calls back into
   * setExportResult because this object registers as its listener.
   */
  private  WIModel WIModel_ = null;
  /**
   * Written by ModelLoader: its constructor stores the value passed in, and run replaces it with a
   * new StartingModel only when that model reports a connection.
   */
  private  StartingModel  startModel = null;
  /**
   * Rebuilt on every getExportPanel or getExportPanel2 call; actionPerformed compares event
   * sources against its buttons, so it must exist before any button event arrives.
   */
  private  OKCancelCommandDialog mDialog = null;
  private  Trace WITrace;
  /**
   * One panel is reused by both dialog variants, so the directory and file name typed on the first
   * pass are still shown when the flow reruns.
   */
  private  ExportMultiWIView exportPanel= null ;
  private File file;
  /**
   * Directory and file name joined with the separator chosen by isWindows; it stays null until the
   * first OK, and every XNode built afterward carries it as its name.
   */
  private String absFileName;
  private String okLabel;
  private String exportsuccessMsg;
  private String cancelLabel;
  private String exportfailMsg;
  private String clearline;
  private String InvalidPathMsg;
  /**
   * One XNode per URL, rebuilt on each pass and handed whole to exportActionDerivative.
   */
  private XNode[] myFinalXNode =  null;
  /**
   * True after a validated OK, false after a failed OK or Cancel; it gates the export call that
   * follows the dialog.
   */
  private boolean flag;
  /**
   * Created on the first Browse click and afterwards suspended and resumed, so one chooser and its
   * files listener serve every later click.
   */
  private OpenFileCommand dircmd = null;
  /**
   * URLs from the last handlePortalURL call, kept so handlePortalURL2 can rebuild the same export.
   */
  private PortalURL purls2[] = null;  
  ICATlet catlet = null;
  /**
   * Fixed once in the constructor; it picks the separator that getFileFromView inserts and is
   * passed to the panel.
   */
  private boolean isWindows = false;
  
  /**
   * Reads the dialog labels and messages from the WorkItems resource bundle, then takes the active
   * CATlet and uses it at once, so an active CATlet must exist when this runs.
   */
  public MultiWIExport()
  {
  	WITrace=Trace.getInstance("ActionTrace");
  	okLabel = EnoviaLanguage.WorkItemsRB.getString("confirmExportOk");
  	exportsuccessMsg = EnoviaLanguage.WorkItemsRB.getString("WorkItemsExported");
  	cancelLabel = "Cancel Window";
  	exportfailMsg = EnoviaLanguage.WorkItemsRB.getString("WorkItemsExportFail");
  	// A run of spaces written to the status bar to blank out any earlier message.
  	clearline = "                                                                      ";
  	InvalidPathMsg = EnoviaLanguage.WorkItemsRB.getString("WorkItemsExportPathInvalid");
  	myFinalXNode =  null;
  	flag = true;
  	dircmd=null;
  	purls2 = null; 
  	catlet = null;
  	isWindows = false;
   	
    CommonSupport.getClientId();
    CommonSupport.getServerHost();
    
    WITrace.println("MultiWIExport():::Constructor had no parameters...",5);
    catlet = ApplicationController.getInstance().getActiveCATlet();
	catlet.displayStatusBarMessage(clearline);
    // Model bound to the client id and server host; the listener registration right after lets
    // setExportResult receive results of exports started here.
    WIModel_ = new WIModel(getClientID(), getServerHost());
    
    System.out.println("Adding listener");
    WIModel_.addExportResultEventListener(this);
    
    // Computed before the panel is built because the panel takes this value.
    isWindows = isWindowsOS();
    exportPanel =  new ExportMultiWIView(isWindows);
   
  }
	
	
	/**
	 * Main entry for a batch of URLs, in a fixed order: load the model, collect the UUIDs, show
	 * the blocking dialog, build the XNodes, then export if flag allows. With two URLs,
	 * myFinalXNode gets length 2, each entry holding one Node with that URL's UUID.
	 */
	public void handlePortalURL(PortalURL[] purls1)
	{
		// Saved first so that a later handlePortalURL2 can reuse the same batch.
		purls2 = purls1;
	    // join makes this call wait for the loader, so the model is ready before the dialog opens;
	    // on interrupt a message is sent and the flow continues anyway.
	    Thread thread = new ModelLoader(this, WIModel_, startModel);
	    WITrace.println("MultiWIExport:ModelLoader thread started",5);
	    thread.start();
	    try{
	     thread.join();
	    }catch(InterruptedException e){
	      CommonSupport.sendNonAckMessage(1, "ModelLoader thread Interrupted in MultiWIExportconstructor");
	    }

	    // Allocated even for an empty batch; with zero URLs the block below, including the dialog
	    // and the export, is skipped.
	    myFinalXNode = new XNode[purls1.length];
	    WITrace.println("MultiWIExport:  inside handlePortalURL",5);
      if(purls1.length>0)
      {
	      	  	      
          // These nodes only carry each URL's UUID to the Node built later; index i always matches
          // URL i.
          WITreeNode[] nodes = new WITreeNode[purls1.length];
      	  for(int i = 0; i<purls1.length; i++)
          {

	     	byte[] uuid=EnoviaURL.getUUID(purls1[i]);
	        nodes[i] = new WITreeNode("ENOVIA_AFLAction");			
		    ((EnovigatorNode)nodes[i]).setUUID(uuid);
		    WITrace.println(" handlePortalURL()::The UUID is "+uuid.toString());
	         
  	         WITrace.println("Just Before getnode",5);
          }
   	      if (WIModel_ == null)
   	      {
   	      	WITrace.println("Error: WIModel is NULL");
   	      }
      	  WITrace.println(" handlePortalURL():::Just Before getexportpanel",5);

      	  // The dialog is modal, so this returns only after actionPerformed disposes it, and flag
      	  // and absFileName then reflect the user's choice.
      	  getExportPanel();
      	  WITrace.println(" handlePortalURL():::Just After getexportpanel ",5);
		  
      	  try {		  
    		  WITrace.println(" handlePortalURL():::Just Before myFinalXNode[m] is populated",5);
	      	  for(int m=0;m<purls1.length;m++)  
	          {      
  				//USUAL ONE NODE PER XNODE
  			    com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node nTempArray[] = new com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node[1];
  				com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node nTemp = new com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node();
  				nTemp.Type = "MuLtIeXpOrT";
  				nTemp.Name = absFileName;

  				// Each Node gets an empty derived type, the UUID of node m, an empty Ref and empty
  				// attribute lists, level 0, no children, and the expanded status.
  				nTemp = new com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node();
  		  		nTemp.DerivedType = "";
  	            nTemp.UUID = ((EnovigatorNode)nodes[m]).getUUID();
  	            nTemp.Ref = new byte[0];
  	            nTemp.AttributeList = new com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute[0];
  	            nTemp.ContextPropertiesList = new com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute[0];
  	            nTemp.Level = 0;
  	            nTemp.ChildrenCount = 0;
  	    		nTemp.ExpandedStatus = com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType.EXPANDED;
     		    nTempArray[0] = nTemp;
     		    // Every XNode uses the same absFileName as its name, so the model receives the
     		    // target path with each item.
     		    myFinalXNode[m]=new XNode(absFileName, "MuLtIeXpOrT", nTempArray);
	          }// for(int m=0;m<purls1.length;m++)
      	      // Dumps the built nodes to standard output for tracing.
      	      printXNodeSeq(myFinalXNode);	      
		      WITrace.println(" handlePortalURL():::Just after myFinalXNode[m] is populated");
	      	  
          } catch (Exception ex)
              {
 			   ex.printStackTrace();
              }
          try
          {
		      WITrace.println("handlePortalURL():::Just Before printXNodeSeq ",5);
           	  printXNodeSeq(myFinalXNode);
		      WITrace.println("handlePortalURL():::Just After printXNodeSeq ",5);
		  }catch(Exception e)
		  {
		  	e.printStackTrace();	  	
		  }
	      WITrace.println("handlePortalURL():::Just Before if myFinalXNode ",5);
	      if(myFinalXNode==null)
	      {
	        System.out.println("\n\nThe XNode is null");
	      }	
	      WITrace.println("handlePortalURL():::Just after if myFinalXNode ",5);
		  WITrace.println("handlePortalURL():::Just Before TRY ");
	      try
	         {
	     	   WITrace.println("handlePortalURL():::Just Before exportActionDerivative ",5);
	         
	     	   // The export is sent only when the dialog last closed through a validated OK.
	     	   // Exceptions from the model are printed here and not rethrown.
	     	   if( flag == true)
	    	   WIModel_.exportActionDerivative(myFinalXNode);
	    	   WITrace.println("handlePortalURL():::Just After exportActionDerivative ",5);
	   	     } catch(Exception e)	      
	              { 
		      	   e.printStackTrace();
	              }
	      } //if(purls1.length>0)
 	      WITrace.println("handlePortalURL():::Just Leaving HandlePortalURL");	      	  
 		  
    }  //handlePortalURL	
	
	
	/**
	 * Reruns the build-and-export for purls2 without starting ModelLoader again. It needs a prior
	 * handlePortalURL call because purls2 is null until then, and setExportResult calls it after a
	 * replace result.
	 */
	public void handlePortalURL2()
	{
	    myFinalXNode = new XNode[purls2.length];
	    WITrace.println("MultiWIExport:  inside handlePortalURL2",5);
      if(purls2.length>0)
      {
	      	  	      
          WITreeNode[] nodes = new WITreeNode[purls2.length];
      	  for(int i = 0; i<purls2.length; i++)
          {
	     	byte[] uuid=EnoviaURL.getUUID(purls2[i]);
	        nodes[i] = new WITreeNode("ENOVIA_AFLAction");			
		    ((EnovigatorNode)nodes[i]).setUUID(uuid);
		    WITrace.println(" handlePortalURL()::The UUID is "+uuid.toString());
	         
  	         WITrace.println("Just Before getnode",5);
          }
   	      if (WIModel_ == null)
   	      {
   	      	WITrace.println("Error: WIModel is NULL");
   	      }
      	  WITrace.println(" handlePortalURL():::Just Before getexportpanel",5);

      	  // The browse listener is not added again: the reused panel's button still holds this
      	  // listener from getExportPanel, because actionPerformed removes only the OK and Cancel
      	  // listeners. Each click therefore still reaches actionPerformed once.
      	  getExportPanel2();
      	  WITrace.println(" handlePortalURL():::Just After getexportpanel ",5);
		  
      	  try {		  
    		  WITrace.println(" handlePortalURL():::Just Before myFinalXNode[m] is populated",5);
	      	  for(int m=0;m<purls2.length;m++)  
	          {      
  				//USUAL ONE NODE PER XNODE
  			    com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node nTempArray[] = new com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node[1];
  				com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node nTemp = new com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node();
  				nTemp.Type = "MuLtIeXpOrT";
  				nTemp.Name = absFileName;

  				nTemp = new com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node();
  		  		nTemp.DerivedType = "";
  	            nTemp.UUID = ((EnovigatorNode)nodes[m]).getUUID();
  	            nTemp.Ref = new byte[0];
  	            nTemp.AttributeList = new com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute[0];
  	            nTemp.ContextPropertiesList = new com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute[0];
  	            nTemp.Level = 0;
  	            nTemp.ChildrenCount = 0;
  	    		nTemp.ExpandedStatus = com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType.EXPANDED;
     		    nTempArray[0] = nTemp;
     		    myFinalXNode[m]=new XNode(absFileName, "MuLtIeXpOrT", nTempArray);
	          }// for(int m=0;m<purls2.length;m++)
      	      printXNodeSeq(myFinalXNode);	      
		      WITrace.println(" handlePortalURL():::Just after myFinalXNode[m] is populated");
	      	  
          } catch (Exception ex)
              {
 			   ex.printStackTrace();
              }
          try
          {
		      WITrace.println("handlePortalURL():::Just Before printXNodeSeq ",5);
           	  printXNodeSeq(myFinalXNode);
		      WITrace.println("handlePortalURL():::Just After printXNodeSeq ",5);
		  }catch(Exception e)
		  {
		  	e.printStackTrace();	  	
		  }
	      WITrace.println("handlePortalURL():::Just Before if myFinalXNode ",5);
	      if(myFinalXNode==null)
	      {
	        System.out.println("\n\nThe XNode is null");
	      }	
	      WITrace.println("handlePortalURL():::Just after if myFinalXNode ",5);
		  WITrace.println("handlePortalURL():::Just Before TRY ");
	      try
	         {
	     	   WITrace.println("handlePortalURL():::Just Before exportActionDerivative ",5);
	         
	     	   // Same gate as the first pass: only a validated OK in this new dialog sends the
	     	   // export.
	     	   if( flag == true)
	    	   WIModel_.exportActionDerivative(myFinalXNode);
	    	   WITrace.println("handlePortalURL():::Just After exportActionDerivative ",5);
	   	     } catch(Exception e)	      
	              { 
		      	   e.printStackTrace();
	              }
	      } //if(purls2.length>0)
 	      WITrace.println("handlePortalURL():::Just Leaving HandlePortalURL");	      	  
 		  
    }  //handlePortalURL2	
	



	/**
	 *Gets the Export MultiWI POPUP Panel
	 * 
	 */

	  public void getExportPanel()
	  {		
	  	// Each call builds a new dialog, registers this object on OK, Cancel and Browse, and
	  	// places the shared panel in the center.
	  	WITrace.println("handlePortalURL():::VCR--::: Just Entering getExportPanel");
		    mDialog = new OKCancelCommandDialog( CommonSupport.getMainFrame(), EnoviaLanguage.WorkItemsRB.getString("multiexportxml"));
		    mDialog.OKButton.addActionListener(this);
		    mDialog.cancelButton.addActionListener(this);
		    exportPanel.getBrowsebtn().addActionListener(this);
		    mDialog.getContentPane().add(exportPanel,BorderLayout.CENTER);	    
		    mDialog.centerDialog();	
		    // Modality is set before show so that show blocks until the dialog is disposed.
		    mDialog.setModal(true);
	  	mDialog.show();
	  	WITrace.println("handlePortalURL()::: Just Entering getExportPanel");
	  }
	  
	/**
	*Gets the Export MultiWI POPUP Panel without a browse listener
	* 
	*/
	
	  public void getExportPanel2()
	  {
	  	WITrace.println("handlePortalURL():::VCR--::: Just Entering getExportPanel2");

		   mDialog = new OKCancelCommandDialog( CommonSupport.getMainFrame(), EnoviaLanguage.WorkItemsRB.getString("multiexportxml"));
		   mDialog.OKButton.addActionListener(this);
		   mDialog.cancelButton.addActionListener(this);
		   mDialog.getContentPane().add(exportPanel,BorderLayout.CENTER);	    
		   mDialog.centerDialog();	
		   mDialog.setModal(true);

		 
	  	  mDialog.show();
		 
	  	  WITrace.println("handlePortalURL()::: Just Entering getExportPanel");
	  	  
	  }

	  /**
	   * Handles OK cancel addActionListener events and displays the Export Status.
	   * 
	   * @param e  the event that fired this call
	   */

	  public void actionPerformed(ActionEvent e)
	  {
	  	// Handles three event sources: OK, Cancel and the panel's Browse button.
	  	WITrace.println("handlePortalURL()::: Just Entering actionPerformed");

	      // OK validates the panel, shows the success or failure text on the status bar, and sets
	      // flag to match. The success text appears before the export itself runs. Disposing the
	      // dialog releases the blocked show call.
	      if(e.getSource()==mDialog.OKButton)
	      {
	    	 
	    	if (validateViewPanel())
	    	{  
	    	  WITrace.println("View panel Validated.",5);
	    	  catlet.displayStatusBarMessage(exportsuccessMsg);
	    	  flag=true;
	    	}
	    	else
	    	{
	    		catlet.displayStatusBarMessage(exportfailMsg); 
	    		  flag=false;
	    	}   	  
	    	// The OK and Cancel listeners are detached before dispose; the next dialog has new
	    	// buttons and registers on them again.
	    	mDialog.OKButton.removeActionListener(this);
	    	mDialog.cancelButton.removeActionListener(this);
	    	mDialog.dispose();	 
	     }
	     else if (e.getSource() ==mDialog.cancelButton)
	     {
		    // Cancel clears flag, so the caller skips the export.
		    flag=false;
	    	mDialog.OKButton.removeActionListener(this);
	    	mDialog.cancelButton.removeActionListener(this);
			
	    	mDialog.dispose();
	     }
	     else if(e.getSource()==exportPanel.getBrowsebtn())  
	     {
			 // Browse button pressed.
			 WITrace.println("Browse button pressed.");	
	         // The first Browse click creates a chooser limited to directories and starts it;
	         // later clicks resume the chooser that filesSelected, filesUnselected or filesOpened
	         // suspended.
	         if(dircmd==null)
	         {
	           dircmd = new OpenFileCommand();
	           dircmd.setDirectoryFilter(true);
	           dircmd.addFilesListener(this);
	           dircmd.start();
	         }
	         else
	         {
	         	dircmd.resume();
	         }
			 
		 }

	  	WITrace.println("handlePortalURL()::: Just Leaving actionPerformed");
	  }
	  
	  
	    /**
	       * This receives notification that the user has selected one or more
	       * files from the OpenFileCommand.
	       *
	       * @param event  the files event that fired this call
	       */

	      public void filesSelected(FilesEvent event)
	      {
	      	// Reacts only to dircmd events: it fills the directory field with the first file's
	      	// path name, then suspends the chooser so the next Browse click can resume it.
	      	if(event.getSource()==dircmd)
	      	{
	          exportPanel.getDirTextField().setText(event.getFiles()[0].getPathName());
	          dircmd.suspend();
	      	}
	      }

	      /**
	       * This receives notification that the user has unselected one or more
	       * files from the OpenFileCommand.
	       *
	       * @param event  the files event that fired this call
	       */

	      public void filesUnselected(FilesEvent event)
	      {
	      	// Clearing the field means a following OK fails validation with InvalidPathMsg.
	      	if(event.getSource()==dircmd)
	      	{ 
	          exportPanel.getDirTextField().setText("");
	          dircmd.suspend();
	      	}
	      }

	      /**
	       * This receives notification that the user has opened one or more
	       * files from the OpenFileCommand.
	       *
	       * @param event  the files event that fired this call
	       */

	      public void filesOpened(FilesEvent event)
	      {
	      	// Handled the same way as a selection.
	      	if(event.getSource()==dircmd)
	      	{ 
	          exportPanel.getDirTextField().setText(event.getFiles()[0].getPathName());
	          dircmd.suspend();
	      	}
	      }



	
	 /**
	   * Validate the View panel's Source data.
	   * 
	   * @return True if the view panel is valid.
	   */

	  public boolean validateViewPanel()
	  {
	  	// Calls getFileFromView first, so absFileName is refreshed even when validation then
	  	// fails. Only the directory text is checked: an empty directory sends InvalidPathMsg and
	  	// returns false, and the file name is not checked.
	  	WITrace.println("handlePortalURL()::: Just Entering validateViewPanel");
		
	    file = getFileFromView();
	      
	    WITrace.println("file path="+exportPanel.getDir());
         
	    if("".equals(exportPanel.getDir()))
	    {
	    	CommonSupport.sendNonAckMessage(1, InvalidPathMsg);
	    	
	    	return false;
	    }
	
  	WITrace.println("handlePortalURL()::: Just returning validateViewPanel");
	      
	    return true;
	  }

	  
	    /**
	     * Any result code other than 2 is ignored. For 2 a message box is shown, then
	     * handlePortalURL2 reopens the dialog for the same URLs and exports again if OK is
	     * validated.
	     */
	    public void setExportResult(ExportResultEvent event) {
	    	System.out.println("Called");
			// 2: the target file is being replaced
			if(  event.getResult() == 2 )
			{				
				 String Message [] =new String[1] ;

				 Message[0] = EnoviaLanguage.WorkItemsRB.getString("replacefilemsg");
				 this.showErrorBox(CommonSupport.getMainFrame(), EnoviaLanguage.WorkItemsRB.getString("ErrorLog"), Message);
				handlePortalURL2();
			}
	    }
	    
	    private void showErrorBox(Frame frame, String title, String [] message)
		{
			// The box is packed before its size is read, so centering uses the laid-out size. On a
			// 1280x1024 screen, a 400x200 box is placed at (440, 412).
			Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
			
			ErrorBox eBox = new ErrorBox(frame,title,message);
			eBox.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
			eBox.pack();
			eBox.setLocation(screenDim.width/2 - eBox.getSize().width/2, screenDim.height/2 - eBox.getSize().height/2);
			eBox.show();
		}

	  
	  
	/**
	 * Gets the file to/from the view panel's Source data values.
	 * 
	 * @return The file
	 */

	  private File getFileFromView()
	  {

	  	// Builds f with java.io.File rules and, separately, absFileName with the separator chosen
	  	// by isWindows. On Windows, "C:\exp" plus "out.xml" gives "C:\exp\out.xml". Otherwise
	  	// "/tmp" plus "a.xml" gives "/tmp/a.xml".
	  	WITrace.println("handlePortalURL()::: Just Entering getFileFromViewanel");	  	

		String fileparent = exportPanel.getDir();
		 String filename = exportPanel.getFile();

		 File f = new File(fileparent,filename);	
		
		 if (isWindows)			 
		 {				 		  
			 // A trailing separator is not doubled: "C:\exp\" plus "out.xml" also gives
			 // "C:\exp\out.xml".
			 if (!fileparent.endsWith("\\"))
		  	{
				absFileName = fileparent+"\\"+filename;
		  	}	 
		  	else
		  	{ 
		  		absFileName = fileparent+ filename;
		  	}
			 WITrace.println("Server is working on Windows");	
		 }
		 else
		 {
		   	if (!fileparent.endsWith("/"))
		  	{
				absFileName = fileparent+"/"+filename;
		     	   
		  	}	 
		 	else
		  	{ 
				absFileName = fileparent+ filename;
		     	   
		  	}
		   	
		   	WITrace.println("Server is working on Unix");	
		 }
		  
		  
		 WITrace.println("handlePortalURL()::: The concatinated absFileName is "+absFileName);	
	  	  
	  	 WITrace.println("handlePortalURL()::: Just returning getFileFromViewanel");	  	
	      
	     return f;
	   }


	  private void sendErrorMessage(String msg)
	  {
	    // Modal error dialog placed over mDialog with a localized title.
	    JOptionPane.showMessageDialog(mDialog, msg,BaseLanguage.getWidgetsString("Messages_Error"), JOptionPane.ERROR_MESSAGE);
	  }

	  private void sendWarningMessage(String msg)
	  {
	  	// Same dialog as sendErrorMessage, but with the warning title and icon.
	  	JOptionPane.showMessageDialog(mDialog, msg,BaseLanguage.getWidgetsString("Messages_Warning"), JOptionPane.WARNING_MESSAGE);
	  }

      /**
       * Shows a two-button pane labelled okLabel and cancelLabel over mDialog, and returns true
       * only when the pane returns 0.
       */
      protected boolean sendAcceptMessage(String msg)
      {
          String btnLabels[] = {okLabel,cancelLabel};

          if(CATJOvalButtonPane.createCATJOvalButtonPanel(mDialog,
                                                           btnLabels,
                                                           1,
                                                           2,
                                                           -1,
                                                           msg,
                                                           BaseLanguage.getWidgetsString("Messages_Warning"),
                                                           null) != 0)
          	return false;
      		
          return true;
      }	  
	  
	  
  /**
   * Prints each Node of each XNode to standard output. Null entries are skipped, but the array
   * itself must not be null. The UUID line prints the array reference, and its length is printed
   * only when it is non-null.
   */
  public static void printXNodeSeq(XNode[] outXSeq)
  {
  	  XNode tempXNode = null;
  	  for(int i =0; i< outXSeq.length;i++)
  	  {
      	   tempXNode = outXSeq[i];
		   if(tempXNode!=null)
		   {
		     for(int j =0; j< tempXNode.Nodes.length;j++)
		     {
        	   com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node treeNode = tempXNode.Nodes[j];
          	   System.out.println("-----------Name-------->"+treeNode.Name );
          	   System.out.println("-----------type-------->"+treeNode.Type);
          	   System.out.println("-----------level------->"+treeNode.Level);
          	   System.out.println("-----------uuid-------->"+treeNode.UUID);			   
    		   if(treeNode.UUID != null)
          	     System.out.println("-----------uuid length-------->"+treeNode.UUID.length);			   
  		     }
  	       }
  	  }
  }

  /**
   * Get the client Id.
   * 
   * @return the client Id.
   */

    private String getClientID()
    {
        return CommonSupport.getClientId();
    }

  /**
   *Get the Server Host.
   * 
   * @return The Server Host.
   */

    private String getServerHost()
    {
        return CommonSupport.getServerHost();
    }
  
	/**
	 * This class loads up the external model objects.
	 */
	
  private static class ModelLoader extends Thread
    {
  	private final MultiWIExport outer;
  	private  WIModel myModel = null;
  
  	/**
	    *  Constructor
	   */  
  
  	public ModelLoader(MultiWIExport inst,  WIModel model, StartingModel model2)
      {
          super();
          outer = inst;
		  outer.WITrace.println("++++++++++  MultiWIExport:  getWiTypes  ++++++++++",5);
  	      outer.WITrace.println("++++++++++  MultiWIExport: Inner Class-ModelLoader:  constructor  ++++++++++");
          myModel = model;
          // Writes the outer startModel at construction, before the thread starts.
          outer.startModel = model2;
      }

  	/**
	   * So the actual thread may start up and do whatever it does.
	   *
	   */

     public void run()
      {
         outer.WITrace.println("++++++++++  MultiWIExport: run  ++++++++++",5);
	     long startTime = System.currentTimeMillis();
		 // A new StartingModel is built for the same client id and server host on every run.
		 StartingModel myStartModel = new StartingModel(outer.getClientID(), outer.getServerHost());
				
		 // When not connected, WIModel_ is never run and startModel keeps the value set in the
		 // constructor.
		 if(myStartModel.isConnected())
			{				
 			  // WIModel_ is run as a Runnable and joined, so run ends only after the model has
 			  // loaded.
 			  Thread thread = new Thread(outer.WIModel_);
		      thread.start();
		      try{
		       thread.join();
		      }catch(InterruptedException e){
		        CommonSupport.sendNonAckMessage(1, "modelthread Interrupted in MultiWIExport constructor");
		      }
		      outer.startModel = myStartModel;	      
			}
	     // Elapsed time in milliseconds for the whole load, connected or not.
	     outer.WITrace.println("[ModelLoader:- time to create MODEL ["+(System.currentTimeMillis() - startTime)+"]");

     }

    }	


    /**
     * Check to see if we are working on Win OS.
     * 
     * Checks the "OSDS" environment variable: an empty or missing value,
     * "intel_a" or "win_a" means Windows.
     * 
     * @return True if Windows OS is detected on the server.
     */

    public static boolean isWindowsOS()
     {
         String OSDSValue = null;
         String OSTypeValue = null;
         boolean OSFlag = false;

         // Both values are read from the server environment through the CATGetV5ServerEnv
         // instance.
         OSDSValue = CATGetV5ServerEnv.getInstance().getEnv("OSDS");
         OSTypeValue = CATGetV5ServerEnv.getInstance().getEnv("CATServerOS");
         // Worked cases: OSDS null, "" or "win_a" gives true, and "aix_a" gives false. Every
         // non-empty value other than "intel_a" and "win_a" gives false, whatever CATServerOS
         // holds.
         if(OSDSValue != null && OSDSValue.compareTo("") != 0
                 && OSDSValue.compareTo("intel_a") != 0 && OSDSValue.compareTo("win_a") != 0)
         {
             if(OSTypeValue != null && OSTypeValue.compareTo("UNIX") == 0)
                 OSFlag = false;
             else
                 OSFlag = false;
         } else
         {
             OSFlag = true;
         }
         return OSFlag;
    }
  
}   /*MultiWIExport  class ends*/
