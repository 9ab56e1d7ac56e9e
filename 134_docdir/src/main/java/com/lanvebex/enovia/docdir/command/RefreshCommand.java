/*
 * Refreshes the document catalog after the user chooses, in a modal dialog, either a cache refresh
 * or a refresh that first saves the session. start marks the first current node as being
 * refreshed, then shows the dialog and blocks until actionPerformed disposes it. actionPerformed
 * records the choice in the flag and refFlg fields, which start reads once the dialog closes. When
 * the dialog is confirmed, start gathers standard-part and document nodes, calls the document
 * model's server method, sends a catalog change event to the catlet and resets the catalog root.
 * initialize must run first, because it supplies the catlet and the catalog controller.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJRadioButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.catalogsearch.catalogtree.CatalogTreeController;
import com.lanvebex.enovia.catalogsearch.event.CatalogDataChangeEvent;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.object.DocumentData;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.GenericSession.ENOVGenericSession;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.event.ChangeEvent;

public class RefreshCommand extends Command implements ActionListener {

	private static final String successmsg = EnoviaLanguage.DocumentDirectorRB.getString("RefreshSuccess");
	private static final String failmsg = EnoviaLanguage.DocumentDirectorRB.getString("RefreshFailed");
	
	private final Image image = ImageLoader.loadImagefromClassRoot(DocumentData.getString("refreshGif")); 
	private final String iMsg = EnoviaLanguage.DocumentDirectorRB.getString("refreshInfoMsg"); 
	private final String  msg1= EnoviaLanguage.DocumentDirectorRB.getString("refreshMsg1");
	private final String  msg2= EnoviaLanguage.DocumentDirectorRB.getString("refreshMsg2");
	private final String  wMsg = EnoviaLanguage.DocumentDirectorRB.getString("refreshWarnMsg"); 
	private final String  ttl= EnoviaLanguage.DocumentDirectorRB.getString("refreshDlgTitle"); 
	private OKCancelCommandDialog refDlg = null;

	/**
	 * Set only when OK closes the dialog; start runs the refresh block only while it is true.
	 */
	private boolean flag = false;
	/**
	 * True when the save option was chosen; it selects the "refresh" server call instead of
	 * "refreshCache".
	 */
	private boolean refFlg = false;
	private DocumentCATlet dCATlet;
	CATJRadioButton cacheOpt;
	CATJRadioButton saveOpt;
	ButtonGroup      btnGroup;

	public RefreshCommand() {
			super.models = new Model[1];
			super.views = new ViewInterface[1];				
			setActivationMode(0);
	}

	DocumentCATlet catlet = null;

	public void initialize() {
		DocumentCATlet.trace.print("initialize()");
		super.models[0] = getMasterCATlet().getModel();							
		catlet =  (DocumentCATlet)getMasterCATlet();
		// Catalog controller used by start to build placeholder node sequences.
		controller_ = catlet.getCatalogController();

	}
 
	/**
	 * The start method
	 */

	public void start() {	 	                              
		((DocumentCATlet) getMasterCATlet()).setActiveCommand(this);
		boolean allNodesFlag = false;
		XNode[] xNodeSeq = {} ;
		// Only the first current node's name is recorded; start clears the refresh flag again near
		// its end.
		if (catlet.getCurrentNodes()!= null && catlet.getCurrentNodes()[0] != null){
			String targetname = (((EnovigatorNode)(catlet.getCurrentNodes()[0])).getNode().Name);
			if(targetname!=null){
				catlet.setRefreshFlag(true,targetname);
			}
		}

		// Placeholder sequence that becomes the refresh target when the catlet has no
		// standard-part or document nodes.
		XNode[] f = controller_.getCatalogModel().createDummyXNodeSeq("Catalog", "Catalog");
		// Create an dialog
		refDlg = new OKCancelCommandDialog( CommonSupport.getMainFrame(), ttl);  
		// for the OK button
		refDlg.OKButton.addActionListener(this);
		refDlg.cancelButton.addActionListener(this);
		refDlg.getContentPane().add(createPanel(),BorderLayout.CENTER);
		refDlg.OKButton.setFocusPainted(true);
		refDlg.OKButton.setBorderPainted(true);
		refDlg.linkToComponent(catlet);
		refDlg.setSize(200,100);
		refDlg.centerDialog();
		refDlg.setModal(true);  // Modal
		// Both flags are reset before the dialog opens, so a choice from an earlier run cannot
		// carry over. The dialog is modal, so show returns only after actionPerformed has disposed
		// it.
		flag = false;
		refFlg = false;
		refDlg.show();
		if(flag){

			catlet.getCurrentNodes();
			DocumentNode[] p = catlet.getDocumentNodes();
			DocumentNode[] s = catlet.getStandardPartNodes();

			// Standard-part nodes come first and document nodes follow. For example, with 2
			// standard parts and 3 documents, q has length 5: q[0] and q[1] come from s, k = 2
			// maps to p[0], and k = 4 maps to p[2].
			XNode[] q = new XNode[s.length + p.length];

			for(int j = 0; j<s.length;j++){
				q[j] = s[j].getXNode();
			}
			for(int k =s.length; k<(s.length + p.length ); k++){
				q[k] = p[k-s.length].getXNode();
			}

			XNode[] XNodes ;
			
			if(q.length > 0){
				XNodes = q;
			}
			else{
				// With no real nodes, the placeholder sequence is used, and allNodesFlag records
				// this for the server-call choice below.
				XNodes = f;
				allNodesFlag = true;
			}


			// for loop to not send if there are no nodes to refresh.
			boolean flag = false;
			int L = XNodes.length;
			DocumentCATlet.trace.print("Length of XNodes = " + L);
			// This local flag shadows the dialog field and becomes true as soon as any entry is
			// non-null.
			for(int i = 0; i<L; i++){
				if(XNodes[i] != null){
					flag = true;
					break;
				}
				else{
					flag = false;
				}

			}
			// When every entry is null, the command fires completion, shows the failure message
			// and returns without a server call or a catalog reset.
			if(!flag){ 
				fireCommandEvent(new CommandEvent(this,this,1));
				catlet.displayStatusBarMessage(failmsg);
				return;
			}

			if(refFlg){
				if(((DocumentModel)super.models[0]).makeServerCall(XNodes, "refresh", "ALL_NODES_FLAG=TRUE")){
					catlet.displayStatusBarMessage(successmsg);	
				}else{
					catlet.displayStatusBarMessage(failmsg);				
				}
			}	else {
				// With the cache option and only the placeholder sequence, no server call is made,
				// but the catalog change and root reset below still run.
				if(allNodesFlag == false ){
					if(((DocumentModel)super.models[0]).makeServerCall(XNodes, "refreshCache", "ALL_NODES_FLAG=TRUE")){
						catlet.displayStatusBarMessage(successmsg);
					}else{
						catlet.displayStatusBarMessage(failmsg);				
					}
				}
			}
 
			CatalogDataChangeEvent ev = new CatalogDataChangeEvent(this,null
					,2
					,209);
			catlet.catalogDataChanged(ev);

			f = controller_.getCatalogModel().createDummyXNodeSeq("Root Chapter", "Root Chapter");


			// The catalog root is replaced with a fresh placeholder sequence built just above.
			catlet.resetCatalogRootNode(f);

		}
		// Runs after both a confirmed and a cancelled dialog and clears the refresh marker set at
		// the start.
		catlet.setRefreshFlag(false, null);

		((DocumentModel)super.models[0]).setDataChanged(false);

		fireCommandEvent(new CommandEvent(this,this,1));
	}


	public void stop()         {DocumentCATlet.trace.print("stop()");}
	public void stateChanged(ChangeEvent e) {}
	public boolean isValid(){return true;}
	public void cleanup()      {}
	public void suspend()      {}
	public void resume()       {}

	private CATJPanel createPanel(){
		CATJPanel refrPanel = new CATJPanel();
		CATJLabel label = new CATJLabel(iMsg);
		ImageIcon i = new ImageIcon(image);
		CATJLabel imgF = new CATJLabel(i);

		// The button group keeps the two options mutually exclusive, with the cache option
		// selected by default.
		btnGroup = new ButtonGroup();
		cacheOpt = new CATJRadioButton(msg1,true);
		btnGroup.add(cacheOpt);
		saveOpt = new CATJRadioButton(msg2,false);
		btnGroup.add(saveOpt);
		cacheOpt.setSelected(true);
		CATJLabel l = new CATJLabel(wMsg); 
		GridBagLayout layout = new GridBagLayout();
		refrPanel.setLayout(layout);

		Container hPanel = new CATJPanel();
		hPanel.setLayout(new FlowLayout());
		hPanel.add(imgF);
		hPanel.add(label);

		//Modify constraints to lay out the top rectangle.
		GridBagConstraints c = new GridBagConstraints();
		// One constraints object is reused for every row, and only gridy changes, stacking the
		// header, cache option, save option and warning in rows 0 to 3.
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 0;
		c.weighty = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.insets = new Insets(4, 4, 4, 4);
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.NONE;
		layout.setConstraints(hPanel, c);
		refrPanel.add(hPanel);

		//Modify constraints to lay out the radio buttons and the warning label.
		c.gridy = 1;
		layout.setConstraints(cacheOpt, c);
		refrPanel.add(cacheOpt);
		c.gridy = 2;
		layout.setConstraints(saveOpt, c);
		refrPanel.add(saveOpt);
		c.gridy = 3;
		layout.setConstraints(l, c);
		refrPanel.add(l);
		refrPanel.setPreferredSize(new Dimension(650, 150));
		refrPanel.revalidate();
		refrPanel.repaint();
		return refrPanel;
	}

	public void actionPerformed (ActionEvent evt) {

		// if the user clicks Ok     
		if (evt.getSource() == refDlg.OKButton) {

			if (cacheOpt.isSelected()) {
				// Sets a static field, so the value is shared by the whole controller class rather
				// than one instance.
				CatalogTreeController.fromLocalRefresh = true;
				System.out.println("cache selected");
			}
			else if (saveOpt.isSelected()) {
				System.out.println("save selected");
				// The session is saved here, while the dialog is still open and before start makes
				// its server call.
				ENOVGenericSession.saveSession(); 
				refFlg = true;
			}
			else {
				DocumentCATlet.trace.println(" Selection not recognizable ");
			}


			refDlg.OKButton.removeActionListener(this);
			refDlg.cancelButton.removeActionListener(this);
			refDlg.dispose();
			// Only the OK path sets flag; Cancel leaves it false, so start skips the refresh and
			// only clears state.
			flag = true;
		}
		//If the user clicks Cancel
		else if (evt.getSource() == refDlg.cancelButton){
			// Remove registered action listeners
			refDlg.OKButton.removeActionListener(this);
			refDlg.cancelButton.removeActionListener(this);

			// Dispose the current OKCancelDialog
			refDlg.dispose();
		}

		else{
			DocumentCATlet.trace.println(" Selection not recognizable ");

		}
	}
	private CatalogTreeController controller_;
	/**
	 * Forwards a catalog change event to the controller cached in initialize.
	 */
	private void  fireCatalogDataChangeEvent(CatalogDataChangeEvent cat){
		controller_.fireChangeEvent(cat);
	}
	
}
