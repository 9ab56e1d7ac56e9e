/*
 * Builds the context and main menus that an interop feature adds to three kinds of host view
 * (product editor, part editor, document content), and carries out the menu actions.
 * setMasterCATlet must run first: it records the host, checks the platform name, and settles the
 * mode ("SAH", "DTE" or "none") once, asking the server only when SAPInteropUtil holds no value
 * yet. The build methods fill a CmdSubmenuRep with items labelled from a resource bundle and
 * register this object as the listener of each item, so actionPerformed receives every click and
 * routes it by label. In "SAH" mode an action becomes either a server command created through
 * ENOVAppCommandFactory or a call into SAPGuiInteropUtil, with the outcome shown in the host's
 * status bar and server messages shown in pop-ups. In "DTE" mode each selected node is sent
 * through a reflectively loaded FFCall, using settings read from system properties.
 */
package com.lanvebex.enovia.SAPInteropClient.command;

import com.lanvebex.FeatureModeler.CATSystemModule.CATObjectList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.CmdSeparatorRep;
import com.lanvebex.catweb.base.catlet.CmdSubmenuRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.model.SettingRepository;
import com.lanvebex.catweb.base.util.CATGetV5ServerEnv;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.SAPGuiInteropClient.utils.SAPGuiInteropUtil;
import com.lanvebex.enovia.SAPInteropClient.utils.SAPInteropUtil;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.GenericSession.ENOVGenericSession;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.partEditor.partEditorCATlet;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Each JMenuItem built here keeps its text as its action command, and actionPerformed compares
 * that command against the label fields. The labels therefore work as command keys: if two
 * resource strings had the same text, every click on either item would go to the first branch that
 * matches.
 */
public class SAPMenuCommandHeader extends CmdHeader implements ActionListener {

	/**
	 * Holds the last submenu built by any build method. createMenuRep hands it back again, and
	 * createCtxMenuRep falls back to it. It stays null until a build succeeds, and it keeps its
	 * old value when buildProdEditMenu returns null early.
	 */
	private CmdSubmenuRep menuRep;

	private String catletId;
	/**
	 * Empty until setMasterCATlet resolves it. After that it is "SAH", "DTE" or "none", or it
	 * stays empty when the server lookup fails. Menus are built only for "SAH" and "DTE", and
	 * actionPerformed ignores clicks in any other mode.
	 */
	private String SAPInteropType = "";
	// Command Labels
	private String PUSH_MATERIAL = EnoviaLanguage.SAPInteropRB.getString("PushMaterialMenu");
	private String PUSH_DOCUMENT = EnoviaLanguage.SAPInteropRB.getString("PushDocumentMenu");
	private String PUSH_SUBASSEM = EnoviaLanguage.SAPInteropRB.getString("PushSubAssemMenu");
	private String PUSH_BOM = EnoviaLanguage.SAPInteropRB.getString("PushBomMenu");
	private String SYNC_MATERIAL = EnoviaLanguage.SAPInteropRB.getString("SyncMaterialMenu");
	private String SYNC_DOCUMENT = EnoviaLanguage.SAPInteropRB.getString("SyncDocumentMenu");
	private String DISPLAY_MATERIAL = EnoviaLanguage.SAPInteropRB.getString("DisplayMaterialMenu");
	private String DISPLAY_DOCUMENT = EnoviaLanguage.SAPInteropRB.getString("DisplayDocumentMenu");
	private String DISPLAY_BOM = EnoviaLanguage.SAPInteropRB.getString("DisplayBomMenu");
	private String CHANGE_MATERIAL = EnoviaLanguage.SAPInteropRB.getString("ChangeMaterialMenu");
	private String CHANGE_DOCUMENT = EnoviaLanguage.SAPInteropRB.getString("ChangeDocumentMenu");
	private String LOGON_SAP = EnoviaLanguage.SAPInteropRB.getString("LogonSAPMenu");
	private String LOGOFF_SAP = EnoviaLanguage.SAPInteropRB.getString("LogoffSAPMenu");
	private String LAST_TRANS = EnoviaLanguage.SAPInteropRB.getString("LastTransMenu");
	private String PREV_TRANS = EnoviaLanguage.SAPInteropRB.getString("PrevTransMenu");
	private String BOM_USAGE = EnoviaLanguage.SAPInteropRB.getString("BomUsageMenu");
	// Top level menus
	private String SAP_MENU = EnoviaLanguage.SAPInteropRB.getString("SAPMenu");
	/**
	 * Title of the nested submenu that buildAdminMenu creates. It is attached only to the "SAH"
	 * menus.
	 */
	private String ADMIN_MENU = EnoviaLanguage.SAPInteropRB.getString("AdminMenu");
	// DTE Menus and Commands
	private String DTE_MENU = EnoviaLanguage.SAPInteropRB.getString("DTEMenu");
	/**
	 * These labels appear only in the "DTE" submenu. actionPerformed uses them both to choose the
	 * selection source and to choose which system property names the task list.
	 */
	private String DTE_DIST_DOC = EnoviaLanguage.SAPInteropRB.getString("DTEDistributeDocument");
	private String DTE_DIST_PROD_AND_ASSEM = EnoviaLanguage.SAPInteropRB.getString("DTEDistributeProdAndAssem");
	private String DTE_DIST_PROD = EnoviaLanguage.SAPInteropRB.getString("DTEDistributeProd");
	private String DTE_DIST_ASSEM = EnoviaLanguage.SAPInteropRB.getString("DTEDistributeAssem");
	private String DTE_DIST_PART = EnoviaLanguage.SAPInteropRB.getString("DTEDistributePart");
	// SUCCESS and FAILURE Messages
	private String SUCCESS_MSG = EnoviaLanguage.SAPInteropRB.getString("GenericSuccess");
	/**
	 * displayStatusBarMessage appends this text, or SUCCESS_MSG, after the action label, separated
	 * by one space.
	 */
	private String FAILURE_MSG = EnoviaLanguage.SAPInteropRB.getString("GenericFailure");
    
	// Dialog Box props
	private JTextField userText, systemText, clientText, langText, serverText;
    /**
     * Read only when the logon dialog's OK button is clicked. Unlike the other logon fields, its
     * value is never written to the setting repository.
     */
    private JPasswordField pwText;
    /**
     * Filled by BomUsagePop. The OK listener of that dialog reads the selection from here, so the
     * field must stay set while the dialog is open.
     */
    private JComboBox dataList;
 
	private String SAPFileLoc = "";
	
	// Admin Dialog Boxes
    private OKCancelCommandDialog logonDialog = null;   
    /**
     * Both dialogs are created anew each time their pop-up method runs. Their anonymous listeners
     * read these fields when a click happens, not when the dialog is built.
     */
    private OKCancelCommandDialog bomUsageDialog = null;   
    
    /**
     * Shared by the logon and usage dialogs. LogonSAPPop points it at "SAPLoginClient", and the
     * usage OK handler points it at "SAPBomUsageClient". Each pop-up therefore fetches its own
     * repository again and does not rely on the value left here.
     */
    private SettingRepository myRepos;
    
    // DTE Specific
    private String address;
    /**
     * Together with address, these are overwritten from system properties on every "DTE" action.
     * callTaskList reads address when it builds the FFCall instance.
     */
    private String distStructure;
    private String distObject;
    
    private String lastStatusMessage = "";
    
	/**
	 * Rebuilds the menu on every call, so it reflects the host's current selection: the selected
	 * cells for the product editor, and only the selection count for the other two hosts. For a
	 * host of another kind, or a mode other than "SAH"/"DTE", it returns the cached menuRep, which
	 * may be null.
	 */
	public CmdRep createCtxMenuRep(Container container) {
		// The same three-way branch appears in createMenuRep; both rely on setMasterCATlet having
		// set SAPInteropType before they are called.
		if(SAPInteropType.equals("SAH") || SAPInteropType.equals("DTE")) {			
			if(getMasterCATlet() instanceof VpmApplicationCATlet) {
				VpmApplicationCATlet myNode = ((VpmApplicationCATlet)(Object)getMasterCATlet());
				return buildProdEditMenu(myNode.getItemInstanceModel().getCurrentSelection(), container);
			}
			else if(getMasterCATlet() instanceof partEditorCATlet) {
				partEditorCATlet myNode = ((partEditorCATlet)(Object)getMasterCATlet());
				return buildPartEditMenu(myNode.getTreeSubModel().getSelectedNodes().length, container);
			}
			else if(getMasterCATlet() instanceof DocumentCATlet) {
				DocumentCATlet myNode = ((DocumentCATlet)(Object)getMasterCATlet());
				return buildContentMenu(myNode.getCurrentNodes().length, container);

			}	
		}
		
		// This is reached only for an unsupported mode or host, and it returns whatever submenu
		// was built last.
		return menuRep;
	}

	/**
	 * Unlike createCtxMenuRep, this builds the submenu only once and afterwards moves the same
	 * component into whichever container asks for it.
	 */
	public CmdRep createMenuRep(Container container) {
		if(menuRep != null) {
			
			// A Swing component can belong to only one parent, so the cached UI is first removed
			// from its old container. Without this step, adding it to the new container would
			// leave the old parent out of step.
			Component aUI = (JComponent)((CmdRep)menuRep).getUI();
			if(aUI != null) {
				// Detach from the previous parent before re-adding
				if(aUI.getParent() != null) {
					aUI.getParent().remove(aUI);
				}
				container.add(aUI);
			}
			return menuRep;
		}
		
		// This is the first-build path, with the same dispatch as createCtxMenuRep. Each build
		// method also adds its UI to the container, so the cached branch above is the only other
		// place where a container gains this menu.
		if(SAPInteropType.equals("SAH") || SAPInteropType.equals("DTE") ) {			
			if(getMasterCATlet() instanceof VpmApplicationCATlet) {
				VpmApplicationCATlet myNode = ((VpmApplicationCATlet)(Object)getMasterCATlet());
				return buildProdEditMenu(myNode.getItemInstanceModel().getCurrentSelection(), container);
			}
			else if(getMasterCATlet() instanceof partEditorCATlet) {
				partEditorCATlet myNode = ((partEditorCATlet)(Object)getMasterCATlet());
				return buildPartEditMenu(myNode.getTreeSubModel().getSelectedNodes().length, container);
			}
			else if(getMasterCATlet() instanceof DocumentCATlet) {
				DocumentCATlet myNode = ((DocumentCATlet)(Object)getMasterCATlet());
				return buildContentMenu(myNode.getCurrentNodes().length, container);

			}	
		}

		return menuRep;
	}

	/**
	 * Besides recording the host, this method decides the interop mode. It exits before doing so
	 * on platforms that fail the name test, which leaves SAPInteropType as "" and therefore no
	 * menu.
	 */
	public void setMasterCATlet(ICATlet iCATlet){
	//Call default implementation
		super.setMasterCATlet(iCATlet);
		if(iCATlet instanceof VpmApplicationCATlet) 
			catletId = "VpmApplicationCATlet";
		else if(iCATlet instanceof partEditorCATlet) 
			catletId = "partEditorCATlet";
		else if(iCATlet instanceof DocumentCATlet) 
			catletId = "DocumentCATlet";
	
		// The platform name comes from the "OSDS" environment value, or from "OS" when "OSDS" is
		// null or empty. The result is upper-cased before its first letter is tested, so "aix" and
		// "AIX" are treated the same.
		String OS_pc = "";
		OS_pc = CATGetV5ServerEnv.getInstance().getEnv("OSDS");
		if(null == OS_pc || 0 == OS_pc.compareTo("")) {
	 		OS_pc = CATGetV5ServerEnv.getInstance().getEnv("OS");
	  		}
		OS_pc = OS_pc.toUpperCase();

		
	  	// Only continue on platforms whose name starts with A or S
	  	if (!(OS_pc.startsWith("A") || OS_pc.startsWith("S"))) {
	  		return;
	  	}

	  	// If already set, skip the server call
	  	SAPInteropType = SAPInteropUtil.getSAPInteropType();
	  	
	  	SAPInteropUtil.trace.println("SAPInteropType before server call is --------> " + SAPInteropType);
	 
	  	// The server is asked only when the shared value is empty. A stored "none" counts as set,
	  	// so a "none" answer is not asked for again.
	  	if(SAPInteropType.equals("")) {
	  			try {
	  				// The "SAP_Active" command reports the mode through the "interopType" string
	  				// result. Any exception here is swallowed and SAPInteropType stays "", which
	  				// means the next call will ask the server again.
	  				ENOVIAppCommand command=ENOVAppCommandFactory.createCommand("SAP_Active");
					boolean success = command.execute();
					String resultValue = "";
					ENOVIMessage[] messages = new ENOVIMessage[0];
					messages = command.getMessages();

					if(success) {
						try
						{
							// The comparison ignores case, so "sah" maps to "SAH". Any other
							// answer, including an empty string, becomes "none".
							resultValue = ((ENOVIBaseCommand)command).getStringResult("interopType");
							if(resultValue.equalsIgnoreCase("SAH"))
								SAPInteropType = "SAH";
							else if(resultValue.equalsIgnoreCase("DTE"))
								SAPInteropType = "DTE";
							else SAPInteropType = "none";
		  					
						}
						catch (ENOVNoSuchDefinitionException nsde)	{
							SAPInteropUtil.trace.println(nsde.getMessage());
							nsde.printStackTrace();
						}
					} else {
							SAPInteropUtil.trace.println("SAP_Active: error at server");
					}
	  			}
				catch (Exception ex)
	      		{
	      		}	  							
	  	} else {
	  		SAPInteropUtil.trace.println("SAPInteropType already set.  No need to make a server call.");
	  	}
	
	  	// The value is written back even when it is unchanged or still "", so SAPInteropUtil
	  	// always holds what this header ended up with.
	  	SAPInteropUtil.setSAPInteropType(SAPInteropType);
	  	SAPInteropUtil.trace.println("SAPInteropType after server call is --------> " + SAPInteropUtil.getSAPInteropType());
	}

	/**
	 * Builds the product-editor submenu, adds it to the container when one is given, and sets its
	 * enabled state from the inherited isValid(). Precondition: aCurrentSelection has at least one
	 * element, because element 0 is read without a length check.
	 */
	public CmdRep buildProdEditMenu(CellTree[] aCurrentSelection, Container container)
	{	
		if(SAPInteropType.equals("SAH")) {
			// In "SAH" mode only a first selected cell of type 3 or 4 gets a menu; any other type
			// returns null before menuRep is replaced.
			int myType = aCurrentSelection[0].getType();
			if(myType != 4 && myType != 3) {
				return null;
			}
			// CmdSubmenuRep's UI is used as a Container, and every item, separator and the admin
			// submenu is added to it in display order.
			menuRep = new CmdSubmenuRep(SAP_MENU);
			
			// Push commands
			AbstractButton componentToAdd = new JMenuItem( PUSH_SUBASSEM );
			((Container)menuRep.getUI()).add( componentToAdd );
			// Registering this object lets actionPerformed handle the click. The listener is added
			// after the item is placed in the menu, and nothing here depends on that order.
			componentToAdd.addActionListener(this);
			
			componentToAdd = new JMenuItem( PUSH_BOM );
			((Container)menuRep.getUI()).add( componentToAdd );
			componentToAdd.addActionListener(this);
			
			// Separator
			CmdRep separator = new CmdSeparatorRep();
			((Container)menuRep.getUI()).add((Component)separator.getUI());
			
			// Display commands
			AbstractButton displayItem = new JMenuItem( DISPLAY_MATERIAL );
			((Container)menuRep.getUI()).add( displayItem );
			displayItem.addActionListener(this);
			componentToAdd = new JMenuItem( DISPLAY_BOM );
			((Container)menuRep.getUI()).add( componentToAdd );
			componentToAdd.addActionListener(this);
				
			// Separator
			separator = new CmdSeparatorRep();
			((Container)menuRep.getUI()).add((Component)separator.getUI());
	
			// The admin submenu is shared in form by all three "SAH" menus but is built new for
			// each, with fresh listeners.
			JMenu menuRepComponent = null;   
			// Admin submenu
			menuRepComponent  = buildAdminMenu();
			((Container)menuRep.getUI()).add(menuRepComponent);
			// Display commands work on a single selection only
			if(aCurrentSelection.length > 1) {
				// At this point componentToAdd refers to the DISPLAY_BOM item, so both display
				// items are disabled when more than one cell is selected, while the push items
				// stay enabled.
				displayItem.setEnabled(false);
				componentToAdd.setEnabled(false);
			}		       	
	       	
		} else if(SAPInteropType.equals("DTE")) {
			// In "DTE" mode the first selected cell's type chooses the items: type 2 gives the
			// product and product-with-assembly items, type 4 gives the assembly and part items,
			// and any other type leaves the submenu empty.
			menuRep = new CmdSubmenuRep(DTE_MENU);
			if(aCurrentSelection[0].getType() == 2) {
				AbstractButton componentToAdd = new JMenuItem( DTE_DIST_PROD_AND_ASSEM );
				((Container)menuRep.getUI()).add( componentToAdd );
				componentToAdd.addActionListener(this);
				
				componentToAdd = new JMenuItem( DTE_DIST_PROD );
				((Container)menuRep.getUI()).add( componentToAdd );
				componentToAdd.addActionListener(this);
				
			}	else if(aCurrentSelection[0].getType() == 4) {
				// The DTE_DIST_PART item offered here is resolved against the product-editor
				// selection in actionPerformed, because the host is a VpmApplicationCATlet.
				AbstractButton componentToAdd = new JMenuItem( DTE_DIST_ASSEM );
				((Container)menuRep.getUI()).add( componentToAdd );
				componentToAdd.addActionListener(this);
				
				componentToAdd = new JMenuItem( DTE_DIST_PART );
				((Container)menuRep.getUI()).add( componentToAdd );
				componentToAdd.addActionListener(this);
				
			}	

		}
		// Attaching is skipped for a null container. The caller still receives the submenu and can
		// attach it itself.
		if(container != null &&((CmdRep)menuRep).getUI() != null) {
			container.add((Component)((CmdRep)menuRep).getUI());
		}
		// Set Enabled states
		if(menuRep != null) {
			((CmdRep) menuRep).setEnabled(isValid());
		}
		// Returns the submenu just built, or the previous menuRep when the mode is neither "SAH"
		// nor "DTE".
		return menuRep;

	}

	/**
	 * Same shape as buildProdEditMenu, but for the part editor. Only the selection count matters
	 * here, and no node type is checked before items are added.
	 */
	public CmdRep buildPartEditMenu(int aCurrentSelection, Container container)
	{  
		if(SAPInteropType.equals("SAH")) {
		
			menuRep = new CmdSubmenuRep(SAP_MENU);
			
			// Push and sync commands
			AbstractButton componentToAdd = null;
	
			componentToAdd = new JMenuItem( PUSH_MATERIAL );
			((Container)menuRep.getUI()).add( componentToAdd );
			componentToAdd.addActionListener(this);
	
			componentToAdd = new JMenuItem( SYNC_MATERIAL );
			((Container)menuRep.getUI()).add( componentToAdd );
			componentToAdd.addActionListener(this);
	
			
			// Separator
			CmdRep separator =  new CmdSeparatorRep();
			((Container)menuRep.getUI()).add((Component)separator.getUI());
			
			// Display and change commands
			AbstractButton displayItem = new JMenuItem( DISPLAY_MATERIAL );
			((Container)menuRep.getUI()).add( displayItem );
			displayItem.addActionListener(this);
			componentToAdd = new JMenuItem( CHANGE_MATERIAL );
			((Container)menuRep.getUI()).add( componentToAdd );
			componentToAdd.addActionListener(this);
				
			// Separator
			separator = new CmdSeparatorRep();
			((Container)menuRep.getUI()).add((Component)separator.getUI());
	
			JMenu menuRepComponent = null;   
			// Admin submenu
			menuRepComponent  = buildAdminMenu();
			((Container)menuRep.getUI()).add(menuRepComponent);
			// Display and change commands work on a single selection only
			if(aCurrentSelection > 1) {
				// componentToAdd now refers to the CHANGE_MATERIAL item, so display and change are
				// disabled together for a multiple selection. For example, three selected parts
				// leave push and sync enabled but turn display and change grey.
				displayItem.setEnabled(false);
				componentToAdd.setEnabled(false);
			}	 
		} else if(SAPInteropType.equals("DTE")) {
			// The "DTE" menu for parts offers a single distribution item, whatever is selected.
			menuRep = new CmdSubmenuRep(DTE_MENU);		
			AbstractButton componentToAdd = new JMenuItem( DTE_DIST_PART );
			((Container)menuRep.getUI()).add( componentToAdd );
			componentToAdd.addActionListener(this);
		}
		// Attaches the submenu to the container when one is given and the submenu has a UI, as in
		// the other build methods.
		if(container != null && ((CmdRep)menuRep).getUI() != null) {
			container.add((Component)((CmdRep)menuRep).getUI());
		}
		// Set Enabled states
		if(menuRep != null) {		
			((CmdRep) menuRep).setEnabled(isValid());
		}
		return menuRep;
	}
	
	/**
	 * Same shape as buildPartEditMenu, but for the document content view, using the document push,
	 * sync, display and change labels.
	 */
	public CmdRep buildContentMenu(int aCurrentSelection, Container container)
	{
		if(SAPInteropType.equals("SAH")) {
	
			menuRep = new CmdSubmenuRep(SAP_MENU);
			
			// Push and sync commands
			AbstractButton componentToAdd = null;
	
			componentToAdd = new JMenuItem( PUSH_DOCUMENT);
			((Container)menuRep.getUI()).add( componentToAdd );
			componentToAdd.addActionListener(this);
				
			componentToAdd = new JMenuItem( SYNC_DOCUMENT );
			((Container)menuRep.getUI()).add( componentToAdd );
			componentToAdd.addActionListener(this);
	
	
			
			// Separator
			CmdRep separator = new CmdSeparatorRep();
			((Container)menuRep.getUI()).add((Component)separator.getUI());	
	
			// Display and change commands
			AbstractButton displayItem = new JMenuItem( DISPLAY_DOCUMENT );
			((Container)menuRep.getUI()).add( displayItem );
			displayItem.addActionListener(this);
			componentToAdd = new JMenuItem( CHANGE_DOCUMENT );
			((Container)menuRep.getUI()).add( componentToAdd );
			componentToAdd.addActionListener(this);
				
			// Separator
			separator = new CmdSeparatorRep();
			((Container)menuRep.getUI()).add((Component)separator.getUI());
	
			JMenu menuRepComponent = null;   
			// Admin submenu
			menuRepComponent  = buildAdminMenu();
			((Container)menuRep.getUI()).add(menuRepComponent);
			// Display and change commands work on a single selection only
			if(aCurrentSelection > 1) {
				// componentToAdd refers to the CHANGE_DOCUMENT item here, so the single-selection
				// limit covers display and change only.
				displayItem.setEnabled(false);
				componentToAdd.setEnabled(false);
			}	
		} else if(SAPInteropType.equals("DTE")) {
			// For documents, "DTE" mode offers only DTE_DIST_DOC, which actionPerformed resolves
			// through getSelectedAsXNodeInContent.
			menuRep = new CmdSubmenuRep(DTE_MENU);
			AbstractButton componentToAdd = new JMenuItem( DTE_DIST_DOC );
			((Container)menuRep.getUI()).add( componentToAdd );
			componentToAdd.addActionListener(this);

		}
		if(container != null && ((CmdRep)menuRep).getUI() != null) {
			container.add((Component)((CmdRep)menuRep).getUI());
		}

		// Set Enabled states
		if(menuRep != null) {		
			((CmdRep) menuRep).setEnabled(isValid());
		}
		
		return menuRep;
	}
	/**
	 * Returns a new plain JMenu for logon, logoff, the last and previous transaction views, and
	 * usage selection. It does not add itself to any container; each caller adds it to its own
	 * submenu.
	 */
	public JMenu buildAdminMenu() {
		JMenu menuToAdd = new JMenu(ADMIN_MENU);
		JMenuItem componentToAdd = new JMenuItem(LOGON_SAP);
		menuToAdd.add( componentToAdd );	
		componentToAdd.addActionListener(this);
		componentToAdd = new JMenuItem(LOGOFF_SAP);
		menuToAdd.add( componentToAdd );	
		componentToAdd.addActionListener(this);
		// The separators only group the items visually; actionPerformed never sees them.
		menuToAdd.addSeparator();
		componentToAdd = new JMenuItem(LAST_TRANS);
		menuToAdd.add( componentToAdd );	
		componentToAdd.addActionListener(this);
		componentToAdd = new JMenuItem(PREV_TRANS);
		menuToAdd.add( componentToAdd );	
		componentToAdd.addActionListener(this);
		menuToAdd.addSeparator();
		componentToAdd = new JMenuItem(BOM_USAGE);
		menuToAdd.add( componentToAdd );	
		componentToAdd.addActionListener(this);
		return menuToAdd;
	}
	
	// Returns an XNode[] of all selected objects
	private XNode[] getSelectedAsXNodeInProdEdit() {
	    XNode [] node = null;
	    int i = 0;
		// The cast assumes the host is a VpmApplicationCATlet. Callers reach this method only from
		// product-editor items or after an instanceof check.
		VpmApplicationCATlet curCatlet = (VpmApplicationCATlet)(Object)getMasterCATlet();
		CellTree[] currentSelections = null;

		// A null selection returns null, and an empty selection returns an empty array. Each
		// element is the cell's XNode, in selection order.
		currentSelections = curCatlet.getItemInstanceModel().getCurrentSelection();
		if(currentSelections != null) {
			node = new XNode[currentSelections.length];
		} else {
			return null;
		}
		for(i = 0; i < currentSelections.length; i++) {
			node[i] = (XNode)currentSelections[i].getXNode();
		}
		return node;
	}

	// Returns an XNode[] of all selected objects
	private XNode[] getSelectedAsXNodeInPartEdit() {
	    XNode [] node = null;
	    int i = 0;
		// Used for part-editor actions; the cast fails if the host is of any other kind.
		partEditorCATlet curCatlet = (partEditorCATlet)(Object)getMasterCATlet();
		partTreeNode[] currentSelections = null;

		// The selected nodes are cast to partTreeNode[], and each one is then read through
		// VpmCorbaNode to reach its XNode.
		currentSelections = (partTreeNode[])curCatlet.getTreeSubModel().getSelectedNodes();
		if(currentSelections != null) {
			node = new XNode[currentSelections.length];
		} else {
			return null;
		}
		for(i = 0; i < currentSelections.length; i++) {
			node[i] = (XNode)(((VpmCorbaNode)currentSelections[i]).getXNode());
		}
		return node;
	}

	// Returns an XNode[] of all selected objects
	private XNode[] getSelectedAsXNodeInContent() {
	    XNode [] node = null;
	    int i = 0;
		// Used for document actions. The DocumentNode order from getCurrentNodes is kept in the
		// returned array.
		DocumentCATlet curCatlet = (DocumentCATlet)(Object)getMasterCATlet();
		DocumentNode[] currentSelections = null;

		currentSelections = curCatlet.getCurrentNodes();
		if(currentSelections != null) {
			node = new XNode[currentSelections.length];
		} else {
			return null;
		}
		for(i = 0; i < currentSelections.length; i++) {
			node[i] = (XNode)currentSelections[i].getXNode();
		}
		return node;
	}
	 //////////////////////////////////////////////////////////////////////////////////////////////
	 // Action events
	 //////////////////////////////////////////////////////////////////////////////////////////////
	 public void actionPerformed(ActionEvent e) 
	 {
	     XNode[] nodes = null;
	     // The action command is the clicked item's label, and it is matched against the label
	     // fields in the branches below.
	     String command = e.getActionCommand();
	 	if(SAPInteropType.equals("SAH")) {
			//////SAH//////
		     if( command.equals( PUSH_MATERIAL ) ) {
		 		    SAPInteropUtil.trace.println("COMMAND is PUSH_MATERIAL");
				    // Push and sync actions stop, with only a warning, when the session has
				    // unsaved changes. Display, change and admin actions skip this check.
				    if(checkIfSaveNeeded()) return;
					// Material push takes every node selected in the part editor without a type
					// check, unlike the document and product pushes below.
					callProcessObjectCommand(getSelectedAsXNodeInPartEdit(), "PushMaterial", PUSH_MATERIAL);
		     } 
		     else if( command.equals( PUSH_DOCUMENT ) ) {
			     SAPInteropUtil.trace.println("COMMAND is PUSH_DOCUMENT");
			     if(checkIfSaveNeeded()) return;
			     nodes = getSelectedAsXNodeInContent();
			     // The type check only warns; the full node array, including any unsupported
			     // entries, is still passed to the server command on the next line.
			     objectsSupportedContent(nodes, PUSH_DOCUMENT);
			     callProcessObjectCommand(nodes, "PushDocument", PUSH_DOCUMENT);
		     }
		     else if( command.equals( PUSH_BOM ) ) {
			     SAPInteropUtil.trace.println("COMMAND is PUSH_BOM");
			     if(checkIfSaveNeeded()) return;
			     nodes = getSelectedAsXNodeInProdEdit();
			     // Every product-editor node not of type "VPMBOPartInstance" is listed in the
			     // warning, but the push still goes ahead with all nodes.
			     objectsSupportedPE(nodes, PUSH_BOM);
			     callProcessObjectCommand(nodes, "PushBom", PUSH_BOM);
		     }
		     else if( command.equals( PUSH_SUBASSEM ) ) {
			     SAPInteropUtil.trace.println("COMMAND is PUSH_SUBASSEM");
			     if(checkIfSaveNeeded()) return;
			     nodes = getSelectedAsXNodeInProdEdit();
			     objectsSupportedPE(nodes, PUSH_SUBASSEM);
			     callProcessObjectCommand(nodes, "PushSubAssem", PUSH_SUBASSEM);
		     }
		     else if( command.equals( SYNC_MATERIAL ) ) {
			     SAPInteropUtil.trace.println("COMMAND is SYNC_MATERIAL");
			     if(checkIfSaveNeeded()) return;
			     callProcessObjectCommand(getSelectedAsXNodeInPartEdit(), "SyncMaterial", SYNC_MATERIAL);
	    	 } 
	    	 else if( command.equals( SYNC_DOCUMENT ) ) {
			     SAPInteropUtil.trace.println("COMMAND is SYNC_DOCUMENT");
			     if(checkIfSaveNeeded()) return;
			     nodes = getSelectedAsXNodeInContent();
			     objectsSupportedContent(nodes, SYNC_DOCUMENT);
			     callProcessObjectCommand(nodes, "SyncDocument", SYNC_DOCUMENT);
	    	 } 
		     else if( command.equals( DISPLAY_MATERIAL ) ) {
			     SAPInteropUtil.trace.println("COMMAND is DISPLAY_MATERIAL");
		    	 // Material display is offered from both editors, so the selection source is
		    	 // chosen by host kind. The identifier sent is the UUID of element 1 of the first
		    	 // node's Nodes sequence, turned into a string by UUIDObject.seqToString.
		    	 if(getMasterCATlet() instanceof VpmApplicationCATlet) { 
		    	     nodes = getSelectedAsXNodeInProdEdit();
	    		 } else if(getMasterCATlet() instanceof partEditorCATlet) {
			    	 nodes = getSelectedAsXNodeInPartEdit();
	    		 } 
		    	 // The boolean returned by SAPGuiInteropUtil selects the success or failure text
		    	 // in the status bar, next to the action label.
		    	 displayStatusBarMessage(SAPGuiInteropUtil.displayMaterial(UUIDObject.seqToString(nodes[0].Nodes[1].UUID)), DISPLAY_MATERIAL); 
		     } 
	    	 else if( command.equals( DISPLAY_DOCUMENT ) ) {
			     SAPInteropUtil.trace.println("COMMAND is DISPLAY_DOCUMENT");
			     // Like the other display and change actions, this uses only the first selected
			     // node, which matches the single-selection enabling set when the menu was built.
			     displayStatusBarMessage(SAPGuiInteropUtil.displayDocument(UUIDObject.seqToString(getSelectedAsXNodeInContent()[0].Nodes[1].UUID)), DISPLAY_DOCUMENT); 
	    	 } 
		     else if( command.equals( DISPLAY_BOM ) ) {
			     SAPInteropUtil.trace.println("COMMAND is DISPLAY_BOM");
			     displayStatusBarMessage(SAPGuiInteropUtil.displayBOM(UUIDObject.seqToString(getSelectedAsXNodeInProdEdit()[0].Nodes[1].UUID)), DISPLAY_BOM); 
		     } 
	    	 else if( command.equals( CHANGE_MATERIAL ) ) {
			     SAPInteropUtil.trace.println("COMMAND is CHANGE_MATERIAL");
			     displayStatusBarMessage(SAPGuiInteropUtil.changeMaterial(UUIDObject.seqToString(getSelectedAsXNodeInPartEdit()[0].Nodes[1].UUID)), CHANGE_MATERIAL); 
	    	 } 
		     else if( command.equals( CHANGE_DOCUMENT ) ) {
			     SAPInteropUtil.trace.println("COMMAND is CHANGE_DOCUMENT");
			     displayStatusBarMessage(SAPGuiInteropUtil.changeDocument(UUIDObject.seqToString(getSelectedAsXNodeInContent()[0].Nodes[1].UUID)), CHANGE_DOCUMENT); 
	    	 } 
		     else if( command.equals( LOGON_SAP ) ) {
			     SAPInteropUtil.trace.println("COMMAND is LOGON_SAP");
			     LogonSAPPop();
	    	 } 
		     else if( command.equals( LOGOFF_SAP ) ) {
			     SAPInteropUtil.trace.println("COMMAND is LOGOFF_SAP");
			     // Logoff needs a yes answer in the confirmation dialog. A no answer only writes a
			     // trace line.
			     if(SAPInteropUtil.sendYesNoMessage(EnoviaLanguage.SAPInteropRB.getString("LogoffPopMessage"), EnoviaLanguage.SAPInteropRB.getString("LogoffPopTitle"))) {
			    	 SAPInteropUtil.trace.println("Logoff request is TRUE.");
			    	 // The GUI connection is closed before the server-side "SAP_Logoff" command
			    	 // runs, and the status bar reports only the server step.
			    	 SAPGuiInteropUtil.disconnectFromSAP();
					 callSAPLogoffCommand();			    	 
			     } else {					     
				     SAPInteropUtil.trace.println("Logoff request is FALSE.");
			     }
	    	 } 
	    	 else if( command.equals( LAST_TRANS ) ) {
			     SAPInteropUtil.trace.println("COMMAND is LAST_TRANS");
			     displayStatusBarMessage(SAPGuiInteropUtil.showTrans(true), LAST_TRANS);				    	 
	    	 } 
	    	 else if( command.equals( PREV_TRANS ) ) {
			     SAPInteropUtil.trace.println("COMMAND is PREV_TRANS");
			     displayStatusBarMessage(SAPGuiInteropUtil.showTrans(false), PREV_TRANS);				    	 
	    	 } 
	    	 else if( command.equals( BOM_USAGE ) ) {
			     SAPInteropUtil.trace.println("COMMAND is BOM_USAGE");
			     callGetBomUsageCommand();
	    	 } 
	     } else if(SAPInteropType.equals("DTE")) {
	     		 	// Each "DTE" branch only chooses which selection to read. The code that
	     		 	// follows is shared: it reads the startup properties and sends every node.
	     		 	if( command.equals( DTE_DIST_PART ) ) {
					     SAPInteropUtil.trace.println("COMMAND is DTE_DIST_PART");
				    	 if(getMasterCATlet() instanceof VpmApplicationCATlet) { 
				    	     nodes = getSelectedAsXNodeInProdEdit();
			    		 } else if(getMasterCATlet() instanceof partEditorCATlet) {
					    	 nodes = getSelectedAsXNodeInPartEdit();
			    		 } 
			    	 }
	     		 	else if( command.equals( DTE_DIST_ASSEM ) ) {
					     SAPInteropUtil.trace.println("COMMAND is DTE_DIST_ASSEM");
				    	 nodes = getSelectedAsXNodeInProdEdit();
			    	 }
	     		 	else if( command.equals( DTE_DIST_PROD ) ) {
					     SAPInteropUtil.trace.println("COMMAND is DTE_DIST_PROD");
				    	 nodes = getSelectedAsXNodeInProdEdit();
			    	 }
	     		 	else if( command.equals( DTE_DIST_PROD_AND_ASSEM ) ) {
					     SAPInteropUtil.trace.println("COMMAND is DTE_DIST_PROD_AND_ASSEM");
				    	 nodes = getSelectedAsXNodeInProdEdit();
			    	 }
	     		 	else if( command.equals( DTE_DIST_DOC ) ) {
					     SAPInteropUtil.trace.println("COMMAND is DTE_DIST_ASSEM");
				    	 nodes = getSelectedAsXNodeInContent();
			    	 }
	     		 	// DTE startup properties
	     		 	
	     		 	address = System.getProperty("FFCallAdds");
	     		 	// The address comes from "FFCallAdds"; the task list comes from
	     		 	// "TaskDistStruct" for structure actions or from "TaskDistObject" for
	     		 	// single-object actions. Values that are blank after trimming count as
	     		 	// missing.
	     		 	distStructure = System.getProperty("TaskDistStruct");
	     		 	distObject = System.getProperty("TaskDistObject");
	     		 	String taskListName = "";
	     		 	String type = "";
	     		 	int status = -1; // error
	     		 	// Without an address, an error pop-up is shown and taskListName stays "", so
	     		 	// the loop below sends nothing.
	     		 	if(address != null && !address.trim().equals("")) { 
	     		 		// DTE_DIST_PROD_AND_ASSEM and DTE_DIST_ASSEM use the structure task list,
	     		 		// and every other "DTE" item uses the object task list. For example,
	     		 		// distributing a part with only -DTaskDistStruct set shows the
	     		 		// "-DTaskDistObject" error.
	     		 		if(!command.equals(DTE_DIST_PROD_AND_ASSEM) && !command.equals(DTE_DIST_ASSEM)) {
	     		 			if(distObject != null && !distObject.trim().equals("")) {
	     		 				taskListName = distObject;
	     		 			} else {
	     		 				SAPInteropUtil.trace.println("DTE - Error. Need the TaskListName - Cannot proceed");
	     		 				String errorStr = "ERROR: TaskListName needs to be supplied at startup (-DTaskDistObject).";
	     		 				SAPInteropUtil.trace.println(errorStr);
			     		 	    SAPInteropUtil.sendErrorMessage(errorStr);
	     		 			}  
	     		 		} else {
	     		 			if(distStructure != null && !distStructure.trim().equals("")) {
	     		 				taskListName = distStructure;
	     		 			} else {
	     		 				SAPInteropUtil.trace.println("DTE - Error. Need the TaskListName - Cannot proceed.");
	     		 				String errorStr = "ERROR: TaskListName needs to be supplied at startup (-DTaskDistStruct).";
	     		 				SAPInteropUtil.trace.println(errorStr);	
			     		 	    SAPInteropUtil.sendErrorMessage(errorStr);
	     		 			}	     		 			
	     		 		}
	     		 	} else {
 		 				SAPInteropUtil.trace.println("DTE - Error. Need the FFCallAdds - Cannot proceed.");
 		 				String errorStr = "ERROR: FFCallAddress needs to be supplied at startup (-DFFCallAdds).";
 		 				SAPInteropUtil.trace.println(errorStr);
		     		 	SAPInteropUtil.sendErrorMessage(errorStr);
	     		 	}
	     		 	
	     		 	// Nodes are sent only when a task list name was found. Each node is sent by
	     		 	// its own callTaskList call, and a failure on one node shows an error and
	     		 	// moves on to the next.
	     		 	if(!taskListName.trim().equals("")) { 
		     		 	SAPInteropUtil.trace.println(taskListName);
	    		 		for(int i=0; i<nodes.length; i++) { 
	     		 			String myType = nodes[i].Type;
	     		 			String objType = myType;
	     		 			// When a node's Nodes sequence has more than one element, the last
	     		 			// element provides the class name. For example, with three elements,
	     		 			// index 2 gives both the type and the UUID. With a single element, the
	     		 			// type comes from the node itself and the UUID from element 0.
	     		 			int myNumNodes = nodes[i].Nodes.length;
	     		 			if(myNumNodes > 1) {
			     		 		objType = nodes[i].Nodes[myNumNodes-1].Type;
			     		 		String dType = nodes[i].Nodes[myNumNodes-1].DerivedType;
			     		 		SAPInteropUtil.trace.println("Object Type is = " + dType);

	     		 			}

		     		 		SAPInteropUtil.trace.println("Object Type is = " + objType);
		     		 		SAPInteropUtil.trace.println(" The number of Nodes in the object are  " + myNumNodes);
			     			// The UUID bytes are hex-encoded into the identifier passed as "ID" to
			     			// the task list.
			     			String sUUID = encodeBytes(nodes[i].Nodes[myNumNodes-1].UUID);

		     		 		SAPInteropUtil.trace.println("UUID of the Object to be distributed is " + sUUID);
		     		 		SAPInteropUtil.trace.println("Before calling callTAskList");
		     		 		String successMsg = "Send to SAP successful";
		     		 	     try {
		     		 	    	 status = 1;
		     		 	    	 // callTaskList either finishes or throws. A thrown exception
		     		 	    	 // becomes an error pop-up holding its message.
		     		 	    	 callTaskList(objType, sUUID, taskListName);
		     		 	     } catch(Exception ex) {
		     		 	    	 status = -1;
		     		 	    	 String errorStr = "ERROR: " + ex.getMessage();
		     		 	    	 SAPInteropUtil.trace.println(errorStr);
		     		 	    	 ex.printStackTrace();
		     		 	    	 SAPInteropUtil.sendErrorMessage(errorStr);
		     		 	     }
		     		 	     SAPInteropUtil.trace.println("After calling callTAskList");
	     		 		}
	     		 	}
	     } 
	}

	 // hex encoding
	private static final String encodeBytes(byte[] bytes) {
		// The result has two upper-case hex digits per byte, so its length is twice the array
		// length; an empty array gives "".
		StringBuffer strBuf = new StringBuffer(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
		  // Integer.toHexString widens the byte with its sign. Byte 10 gives "a", padded to "0A";
		  // byte -1 gives "ffffffff", cut to its last two characters, "FF". Byte 0x7F is already
		  // two digits and becomes "7F".
		  String s = Integer.toHexString(bytes[i]);
		  if (s.length() == 1)
		    s = "0" + s;
		  else if (s.length() > 2)
		    s = s.substring(s.length() - 2);
		  strBuf.append(s.toUpperCase());
		  
		}
		return strBuf.toString() ;
	}
	 
	private void callShowTransCommand(String front) {
		ENOVIAppCommand command = null;
		boolean success = true;

		CommonSupport.showWaitingCursor();
		try {
		    command = ENOVAppCommandFactory.createCommand("SAP_GetTransaction");
		    ((ENOVIBaseCommand)command).setParameter("Param0", front);

		    success = command.execute();
		    processMessages(command.getMessages());

		    if (success) {
				try
				{
	     			int result = ((ENOVIBaseCommand)command).getIntResult("result");
				}
				catch (ENOVNoSuchDefinitionException nsde)
				{
					SAPInteropUtil.trace.println(nsde.getMessage());
					nsde.printStackTrace();
				}
		    } else {
			     SAPInteropUtil.trace.println("callShowTransCommand: error at server");
		    }
		} catch(Exception e) {
			//nothing right now
		} finally {
			CommonSupport.hideWaitingCursor();

		}
	}
	 
	// Popup Dialog for Logon
	private void LogonSAPPop() {
		
    
		//////////////////////////////////////////////////
		// TOP PANEL OF DIALOG
		//////////////////////////////////////////////////
		JPanel logonPanel1 = new JPanel();
	    // The top panel is a two-column GridBagLayout grid: labels in column 0, fields in column
	    // 1. Rows 0, 2, 4, 6 and 8 hold blank labels as spacers, and rows 1, 3, 5 and 7 hold
	    // client, user, password and language.
	    logonPanel1.setLayout(new java.awt.GridBagLayout());
        java.awt.GridBagConstraints cons1 = new java.awt.GridBagConstraints();
        cons1.gridx = 0;
        cons1.gridy = 0;

		cons1.anchor = java.awt.GridBagConstraints.NORTHWEST;
		
		logonPanel1.add(new JLabel(" "), cons1);
		cons1.gridy++;
		JLabel clientLabel = new JLabel (EnoviaLanguage.SAPInteropRB.getString("LogonPopClientLabel") + " ");
		// An empty font name with Font.PLAIN and size 14 is applied to each label. The fields keep
		// their default font.
		clientLabel.setFont(new Font("", Font.PLAIN, 14));

		logonPanel1.add(clientLabel, cons1);
	
		cons1.gridx = 1;
		clientText = new JTextField("", 8);
		logonPanel1.add(clientText, cons1);
		cons1.gridy = 2;
		cons1.gridx = 0;
		logonPanel1.add(new JLabel(" "), cons1);
		cons1.gridy = 3;
		JLabel userLabel = new JLabel (EnoviaLanguage.SAPInteropRB.getString("LogonPopUserLabel") + " ");
		userLabel.setFont(new Font("", Font.PLAIN, 14));
		logonPanel1.add(userLabel, cons1);
		cons1.gridx = 1;
		userText = new JTextField("", 8);
		logonPanel1.add(userText, cons1);
		cons1.gridy = 4;
		cons1.gridx = 0;
		logonPanel1.add(new JLabel(" "), cons1);

		cons1.gridy = 5;
		JLabel pwLabel = new JLabel(EnoviaLanguage.SAPInteropRB.getString("LogonPopPasswordLabel") + " ");
		pwLabel.setFont(new Font("", Font.PLAIN, 14));
		logonPanel1.add(pwLabel, cons1);
		cons1.gridx = 1;
		// The password field is never prefilled below, so the user enters it on every logon.
		pwText = new JPasswordField("", 8);
		logonPanel1.add(pwText, cons1);
		cons1.gridy = 6;
		cons1.gridx = 0;
		logonPanel1.add(new JLabel(" "), cons1);

		cons1.gridy = 7;
		JLabel langLabel = new JLabel(EnoviaLanguage.SAPInteropRB.getString("LogonPopLanguageLabel") + " ");
		langLabel.setFont(new Font("", Font.PLAIN, 14));
		logonPanel1.add(langLabel, cons1);
		cons1.gridx = 1;
		langText = new JTextField("", 8);
		logonPanel1.add(langText, cons1);
		cons1.gridy = 8;
		cons1.gridx = 0;
		logonPanel1.add(new JLabel(" "), cons1);


		//////////////////////////////////////////////////
		// BOTTOM PANEL OF DIALOG
		//////////////////////////////////////////////////
		JPanel logonPanel2 = new JPanel();
		
		logonPanel2.setLayout(new java.awt.GridBagLayout());
		// The bottom panel repeats the grid pattern for server and system, inside an etched
		// border. It sits in the CENTER region below the top panel.
		logonPanel2.setBorder( javax.swing.BorderFactory.createEtchedBorder());
        java.awt.GridBagConstraints cons2 = new java.awt.GridBagConstraints();
        cons2.gridx = 0;
        cons2.gridy = 0;

		cons2.anchor = java.awt.GridBagConstraints.NORTHWEST;
		logonPanel2.add(new JLabel(" "), cons2);
		cons2.gridy++;

		JLabel serverLabel = new JLabel(EnoviaLanguage.SAPInteropRB.getString("LogonPopServerLabel") + " ");
		serverLabel.setFont(new Font("", Font.PLAIN, 14));
		logonPanel2.add(serverLabel, cons2);
		cons2.gridx = 1;
		serverText = new JTextField("", 8);
		logonPanel2.add(serverText, cons2);
		cons2.gridy = 2;
		cons2.gridx = 0;
		logonPanel2.add(new JLabel(" "), cons2);

		cons2.gridy = 3;
		JLabel sysLabel = new JLabel(EnoviaLanguage.SAPInteropRB.getString("LogonPopSystemLabel") + " ");
		sysLabel.setFont(new Font("", Font.PLAIN, 14));
		logonPanel2.add(sysLabel, cons2);
		cons2.gridx = 1;

		systemText = new JTextField("", 8);
		logonPanel2.add(systemText, cons2);
		cons2.gridy = 4;
		cons2.gridx = 0;
		logonPanel2.add(new JLabel(" "), cons2);
		
		// Prefill the fields from the saved login settings
		myRepos = SettingRepository.getRepository("SAPLoginClient");
    	// Saved values from the "SAPLoginClient" repository prefill five fields. Any exception
    	// while reading is traced and the fields are left as they are.
    	try
		{
	    	 String lsClient = (String) myRepos.readSetting("Client");
	    	 String lsUser = (String)myRepos.readSetting("User");
	    	 String lsSystem = (String)myRepos.readSetting("System");
		     String lsLanguage = (String)myRepos.readSetting("Language");
		     String lsServer = (String)myRepos.readSetting("Server");
	    	 clientText.setText(lsClient);
	    	 userText.setText(lsUser);
			 systemText.setText(lsSystem);
			 langText.setText(lsLanguage);
			 serverText.setText(lsServer);
			
		} catch (Exception spe) {
	    	 SAPInteropUtil.trace.println(spe.getMessage());
	    }
		
		//////////////////////////////////////////////////
		// CREATE DIALOG
		//////////////////////////////////////////////////
		logonDialog = new OKCancelCommandDialog(CommonSupport.getMainFrame(), EnoviaLanguage.SAPInteropRB.getString("LogonPopTitle"));
		// removeAll is applied to both dialog buttons before the listeners below are added; the
		// cancel button is cast to Container for that call.
		logonDialog.OKButton.removeAll();
		((Container)logonDialog.cancelButton).removeAll();
	
		// The OK handler saves the settings, opens the GUI connection, and then logs on at the
		// server. Each click rebuilds nothing; it reads the field values as they are at that
		// moment.
		logonDialog.OKButton.addActionListener( 
				new ActionListener() {
				public void actionPerformed( ActionEvent  ae)  {
				// The event goes first to the dialog's own handler, and only then is the source
				// checked for the OK button.
				logonDialog.actionPerformed(ae);
				if(ae.getSource() == logonDialog.OKButton ) {
					try {
						// Every field except the password is stored and saved before the
						// connection attempt, so a failed logon still keeps what was typed.
						myRepos.writeSetting("Client", clientText.getText());
					    myRepos.writeSetting("User", userText.getText() );
					    myRepos.writeSetting("System", systemText.getText());
					    myRepos.writeSetting("Language", langText.getText());
					    myRepos.writeSetting("Server", serverText.getText());
				   		myRepos.saveRepository();

						// The password is turned into a String from the char array of the
						// JPasswordField, both here and for the server command below.
						boolean bResult = SAPGuiInteropUtil.connectToSAP(clientText.getText(), userText.getText(), new String(pwText.getPassword()), langText.getText(), systemText.getText(), serverText.getText());
						if(bResult) {
							// callSAPLoginCommand returns true when the login failed
							bResult = callSAPLoginCommand(clientText.getText(), userText.getText(), systemText.getText(), langText.getText(), new String(pwText.getPassword()), serverText.getText());
								// callSAPLoginCommand returns true on failure, so true here
								// reports failure and false reports success. A failed GUI
								// connection skips the server call and reports failure.
								if (bResult) {
									displayStatusBarMessage(false, LOGON_SAP);				    	 
								} else {
								    displayStatusBarMessage(true, LOGON_SAP);
								}
						} else {
						    displayStatusBarMessage(false, LOGON_SAP);
					    }
					} catch(Exception e) {
	    	 		}					    
					// Inside the anonymous class, this refers to the listener itself, which
					// removes itself after one OK click. Any exception in the steps above is
					// swallowed before this line is reached.
					logonDialog.OKButton.removeActionListener(this);
				}
			}
		});

		((AbstractButton)logonDialog.cancelButton).addActionListener(
		    new ActionListener() {
		    // The cancel listener only removes itself. Closing the dialog is left to
		    // OKCancelCommandDialog.
		    public void actionPerformed(ActionEvent ae) {
		    	((AbstractButton)logonDialog.cancelButton).removeActionListener(this);
		    }
		   });
		
		logonDialog.getContentPane().add( logonPanel1, BorderLayout.NORTH);
		logonDialog.getContentPane().add( logonPanel2,  BorderLayout.CENTER );

		logonDialog.setSize(310,330);
		logonDialog.setResizable(true);
		logonDialog.centerDialogNoPack();
		// The dialog is made modal before show(), so show() blocks until the dialog closes.
		logonDialog.setModal(true);
		logonDialog.show();
	}
	
	/**
	 * Runs the "SAP_ProcessObject" server command with the nodes as Param0 and the operation name
	 * (for example "PushBom") as Param1. The waiting cursor is shown for the whole call and hidden
	 * again in finally.
	 */
	private void callProcessObjectCommand(XNode[] nodes, String command, String action) {
	ENOVIAppCommand commandObj = null;
	boolean success = true;
	CommonSupport.showWaitingCursor();
	try {
	    commandObj=ENOVAppCommandFactory.createCommand("SAP_ProcessObject");
	    // setXNodeSeqParameter is given the nodes array exactly as the caller built it from the
	    // current selection.
	    commandObj.setXNodeSeqParameter("Param0", nodes);
	    ((ENOVIBaseCommand)commandObj).setParameter("Param1", command);
	    success = commandObj.execute();
	    processMessages(commandObj.getMessages());

	
	   
	    // The status bar shows success only when execute() succeeds and the "result" value is 0.
	    // Other outcomes rely on processMessages pop-ups and trace lines.
	    if(success) {
			try
			{
	     		int result = ((ENOVIBaseCommand)commandObj).getIntResult("result");
	     		if(result==0)
	     			displayStatusBarMessage(true, action);
			}
			catch (ENOVNoSuchDefinitionException nsde)	{
				SAPInteropUtil.trace.println(nsde.getMessage());
				nsde.printStackTrace();
			}
	    } else {
		     SAPInteropUtil.trace.println("callProcessObjectCommand: error at server");
	    }
	} catch(Exception e) {
		//nothing right now
	} finally {
		CommonSupport.hideWaitingCursor();
	}
	
	}
	

	
	// Returns true when the login failed
	private boolean  callSAPLoginCommand(String clientString, String userString, String systemString, String languageString, String passwordString, String ServerString) {
		ENOVIAppCommand command = null;

		boolean failed = false;
		CommonSupport.showWaitingCursor();
		try {
			// The six logon values are passed under named parameters. The password travels only in
			// this command and is not stored here.
			command=ENOVAppCommandFactory.createCommand("SAP_Login");
			((ENOVIBaseCommand)command).setParameter("Client", clientString);
			((ENOVIBaseCommand)command).setParameter("User", userString);
			((ENOVIBaseCommand)command).setParameter("Server", ServerString);
			((ENOVIBaseCommand)command).setParameter("Language", languageString);
			((ENOVIBaseCommand)command).setParameter("Password", passwordString);
			((ENOVIBaseCommand)command).setParameter("System", systemString);

		    boolean success = command.execute();
		    // failed is first the processMessages result, true when the first server message had
		    // severity 2; a false execute() with no such message sets it below.
		    failed = processMessages(command.getMessages());

			// Reading "result" confirms the command produced it. A missing definition is only
			// traced and leaves failed as it was.
			if (success && !failed) {
				try	{
					int result = ((ENOVIBaseCommand)command).getIntResult("result");
				} catch (ENOVNoSuchDefinitionException nsde)	{
				    SAPInteropUtil.trace.println(nsde.getMessage());
				}
			} else {
				SAPInteropUtil.trace.println("callSAPLoginCommand: error at server");
				// A false execute() also counts as failure, even when processMessages found no
				// severity-2 message.
				failed = true;
			}
		} catch(Exception ex) 	{
			// Any exception during creation or execution counts as a failed logon.
			failed = true;
		} finally {
			CommonSupport.hideWaitingCursor();
		}
		return failed;
	}
	
	/**
	 * Logoff at the server takes no parameters. The status bar is updated only on execute()
	 * success with a result of 0.
	 */
	private void  callSAPLogoffCommand() {
	ENOVIAppCommand command = null;

	boolean success = true;
	CommonSupport.showWaitingCursor();
	try {
			command=ENOVAppCommandFactory.createCommand("SAP_Logoff");
	
			// Server messages are shown whatever the outcome, before success is checked.
			success = command.execute();
			processMessages(command.getMessages());
	
	    if (success) {
			try	{
				int result = ((ENOVIBaseCommand)command).getIntResult("result");
	    		if (result == 0) {
				    displayStatusBarMessage(true, LOGOFF_SAP);
	    		}
			} catch (ENOVNoSuchDefinitionException nsde)	{
				SAPInteropUtil.trace.println(nsde.getMessage());
				nsde.printStackTrace();
			}
		} else {
	  		 SAPInteropUtil.trace.println("callSAPLogoffCommand: error at server");
		}
	} catch(Exception ex)	{
	} finally {
		CommonSupport.hideWaitingCursor();
	}

	}

	
	
    // Bom Usage
	
	
	private void callGetBomUsageCommand() {
	// Fetches the list of usage records from the server and opens the selection dialog only when
	// the list has at least one entry.
	ENOVIAppCommand command = null;
	boolean success = false;
	CATStringList values = null;
	CommonSupport.showWaitingCursor();
	try
	{
		command=ENOVAppCommandFactory.createCommand("SAP_GetBomUsage");
		success = command.execute();
		processMessages(command.getMessages());

	
		   
		if(success) {
			try
			{
	    		int result = ((ENOVIBaseCommand)command).getIntResult("result");
				// values stays null unless "result" is 0, so a non-zero result opens no dialog and
				// shows no status.
				if (result==0) {
					values = ((ENOVIBaseCommand)command).getStringListResult("values");
				}
				if(values != null && values.size() > 0) {
					BomUsagePop(values);
				}
			}
			catch (ENOVNoSuchDefinitionException nsde) {
				SAPInteropUtil.trace.println(nsde.getMessage());
				nsde.printStackTrace();
			}
		} else {
			SAPInteropUtil.trace.println("callBomUsageCommand: error at server");
		}
	} catch(Exception e) {
		//nothing right now
	} finally {
		CommonSupport.hideWaitingCursor();
	}
	}

	   
	/**
	 * Shows the usage records in a non-editable combo box. The modal dialog's OK handler saves the
	 * chosen code and sends the full record back to the server.
	 */
	private void BomUsagePop(CATStringList values) {
    
		JPanel bomUsagePanel = new JPanel();
	    bomUsagePanel.setLayout(new java.awt.GridBagLayout());
        java.awt.GridBagConstraints cons = new java.awt.GridBagConstraints();
        cons.gridx = 0;
        cons.gridy = 0;

		cons.anchor = java.awt.GridBagConstraints.NORTHWEST;
		
		JLabel bomUsageLabel = new JLabel (EnoviaLanguage.SAPInteropRB.getString("BomUsagePopLabel"));

		bomUsagePanel.add(bomUsageLabel, cons);
	
		cons.gridy = 1;
    	// The records are copied in list order into a Vector for the JComboBox constructor. Each
    	// element is cast to String, so the list is expected to hold strings.
    	Vector dataStrings = new Vector();
    	for(int i=0; i<values.size(); i++) {
    		dataStrings.addElement((String)values.get(i));
    	}
    	dataList = new JComboBox(dataStrings);
    	dataList.setEditable(false);
		
		bomUsagePanel.add(dataList, cons);

		// The dialog title is the BOM_USAGE label, the same label as the menu item that led here.
		bomUsageDialog = new OKCancelCommandDialog(CommonSupport.getMainFrame(), BOM_USAGE);
		bomUsageDialog.OKButton.removeAll();
		((Container)bomUsageDialog.cancelButton).removeAll();
	
		bomUsageDialog.OKButton.addActionListener( 
				new ActionListener() {
				public void actionPerformed( ActionEvent  ae)  {
				// As in the logon dialog, the dialog handles the event first, and the source is
				// then checked for the OK button.
				bomUsageDialog.actionPerformed(ae);
				if(ae.getSource() == bomUsageDialog.OKButton ) {
					try {
						String selected = (String)dataList.getSelectedItem();
						// The stored code is the text before the first space. For example, "1
						// Production" saves "1". A record with no space makes indexOf return -1,
						// substring throws, the catch below absorbs it, and nothing is saved or
						// sent.
						String newValue = selected.substring(0, selected.indexOf(" "));
						// The shared myRepos field is pointed at the usage repository here, and
						// the chosen code is saved under "BomUsage".
						myRepos = SettingRepository.getRepository("SAPBomUsageClient");
						myRepos.writeSetting("BomUsage", newValue);
				   		myRepos.saveRepository();
				   		SAPInteropUtil.trace.println("The SELECTED VALUE IS : " + selected);
				   		// The server receives the whole selected record, not only the code saved
				   		// locally.
				   		callSetBomUsageCommand(selected);
				
					} catch(Exception e) {
	    	 		}					    
					// The listener removes itself after one OK click, as the logon handler does.
					bomUsageDialog.OKButton.removeActionListener(this);
				}
			}
		});

		((AbstractButton)bomUsageDialog.cancelButton).addActionListener(
		    new ActionListener() {
		    public void actionPerformed(ActionEvent ae) {
		    	((AbstractButton)bomUsageDialog.cancelButton).removeActionListener(this);
		    }
		   });

		bomUsageDialog.getContentPane().add( bomUsagePanel, BorderLayout.CENTER );

		bomUsageDialog.setSize(300,150);
		bomUsageDialog.setResizable(true);
		bomUsageDialog.centerDialogNoPack();
		bomUsageDialog.setModal(true);
		bomUsageDialog.show();
	}
	

	
	
	/**
	 * Sends the chosen usage record as Param0 of "SAP_SetBomUsage". The status bar shows success
	 * only when execution succeeds and "result" is 0.
	 */
	private void callSetBomUsageCommand(String record) {
    ENOVIAppCommand command = null;
    boolean success = true;
    CommonSupport.showWaitingCursor();
    try {
        command=ENOVAppCommandFactory.createCommand("SAP_SetBomUsage");
        ((ENOVIBaseCommand)command).setParameter("Param0", record);
        // Messages are shown before success is checked, as in the other command wrappers.
        success = command.execute();
        processMessages(command.getMessages());

      
        if(success) {
        	try
        	{	
	   		    int result = ((ENOVIBaseCommand)command).getIntResult("result");
        		// A non-zero result shows nothing in the status bar; only the server messages, if
        		// any, tell the user about it.
        		if(result==0)
        			displayStatusBarMessage(true, BOM_USAGE);
        	}
            catch (ENOVNoSuchDefinitionException nsde)	{
                SAPInteropUtil.trace.println(nsde.getMessage());
                nsde.printStackTrace();
        	}
        } else {
			SAPInteropUtil.trace.println("callSetBomUsageCommand: error at server");
        }
    } catch(Exception e) {
			//nothing right now
	} finally {
		CommonSupport.hideWaitingCursor();
	}
	}
	 
     // Shows the server messages; returns true when the first one is an error
     private boolean processMessages(ENOVIMessage[] messages) {
    	 // All message texts are joined, each followed by a newline, into one pop-up. The severity
    	 // of the first message alone decides whether that pop-up is an error or a warning.
    	 String msgStr = "";
    	 boolean nonSuccess = false;
 		if(messages != null) {
			// Each message is also traced with its index, before the pop-up is chosen.
			for(int i=0; i < messages.length; i++) {
			    msgStr += messages[i].getMessage() + "\n";
				SAPInteropUtil.trace.println("MESSAGE " + i + " is : " + messages[i].getMessage());
     		}
			if(!msgStr.equals("")) {
					// Severity 2 on the first message shows an error pop-up and returns true. For
					// example, messages with severities [1, 2] give a warning and false. An empty
					// array leaves msgStr as "", so no pop-up appears and the method returns
					// false.
					if(messages[0].getSeverity() == 2) {
						SAPInteropUtil.sendErrorMessage(msgStr);
						return true;
					} else {
						SAPInteropUtil.sendWarningMessage(msgStr);
						nonSuccess = false;
					}
      		}
		} else {
	    	// A null array is reported on standard output, and the method returns false.
	    	System.out.println("MESSAGES ARE NULL!");
		}
		return nonSuccess;	
	 }
     
     
	/**
	 * The status text is the action label, a space, and the success or failure resource text. The
	 * master CATlet must be a JCATlet, and it is repainted so the new text appears at once.
	 */
	private void displayStatusBarMessage(boolean success, String str) {
		if(success) {
			((JCATlet)(Object)getMasterCATlet()).displayStatusBarMessage(str + " " + SUCCESS_MSG);
		} else {
			((JCATlet)(Object)getMasterCATlet()).displayStatusBarMessage(str + " " + FAILURE_MSG);	
		}
		
		((JCATlet)(Object)getMasterCATlet()).repaint();
	}
	
	/**
	 * Builds one warning that lists each distinct node type other than "VPMBOPartInstance",
	 * compared without regard to case. It shows the warning only when such a type exists and never
	 * stops the action.
	 */
	private void objectsSupportedPE(XNode[] nodes, String command ) {
		String badObjects = "";
		
		int arrayLength = nodes.length;
		for(int i=0; i < arrayLength; i++) {
			// The first unsupported type creates the heading, naming the command in quotes; each
			// later type is added on its own indented line.
			if(!nodes[i].Type.equalsIgnoreCase("VPMBOPartInstance")) {
				if(badObjects.equals("")) {
					badObjects = EnoviaLanguage.SAPInteropRB.getString("ObjectNotSupportedStart") +
					" '"  + command + "'.  " +
					EnoviaLanguage.SAPInteropRB.getString("ObjectNotSupportedEnd") + "\n" + "     " +
					nodes[i].Type + "\n";
				} else {
					// Duplicates are found by a substring search of the whole warning text, so a
					// type is also skipped when its name already appears inside the heading or
					// inside another listed type.
					if(badObjects.indexOf(nodes[i].Type) < 0) {
						badObjects += "     " + nodes[i].Type + "\n";
					}
				}

			}
		}
    	// No warning is shown when every node passed the check, or when the array is empty.
    	if(!badObjects.equals("")) {
			SAPInteropUtil.sendWarningMessage(badObjects);
    	}

	}
	
	/**
	 * Same rule as objectsSupportedPE, but two type names are allowed here:
	 * "ENOVIA_VPMDocumentRevision" and "ENOVIA_VPMDocFile".
	 */
	private void objectsSupportedContent(XNode[] nodes, String command ) {
		String badObjects = "";
		
		int arrayLength = nodes.length;
		for(int i=0; i < arrayLength; i++) {
			// A node is listed only when its type matches neither allowed name, compared without
			// regard to case.
			if(!nodes[i].Type.equalsIgnoreCase("ENOVIA_VPMDocumentRevision") && !nodes[i].Type.equalsIgnoreCase("ENOVIA_VPMDocFile") ) {
				if(badObjects.equals("")) {
					badObjects = EnoviaLanguage.SAPInteropRB.getString("ObjectNotSupportedStart") + " '" + command + "'.  " +
					EnoviaLanguage.SAPInteropRB.getString("ObjectNotSupportedEnd") + "\n"  + "     " + nodes[i].Type + "\n";
				} else {
					// The same substring test as in objectsSupportedPE keeps each unsupported type
					// to a single line.
					if(badObjects.indexOf(nodes[i].Type) < 0) {
						badObjects += "     " + nodes[i].Type + "\n";
					}
				} 
			}
		}
    	if(!badObjects.equals("")) {
			SAPInteropUtil.sendWarningMessage(badObjects);
    	}	

	}
	
	/**
	 * Returns true, after showing a warning, when the session has unsaved changes; callers then
	 * return without running their command.
	 */
	private boolean checkIfSaveNeeded() {
		if(ENOVGenericSession.isSaveNeeded()) {
			SAPInteropUtil.sendWarningMessage(EnoviaLanguage.SAPInteropRB.getString("SAPSaveMessage"));
			return true;
		} else {
			return false;
		}
	}

   // Calls FFCall through reflection: new FFCall(address, task), addInput(...), invoke()
   private void callTaskList(String sObjectType, String sObjectId, String sTaskListName ) throws Exception
   {
  		 // Before each reflective call, the parameters are traced; the object type and the task
  		 // name are joined with no separator between them.
  		 SAPInteropUtil.trace.println("callTaskList entered");

         SAPInteropUtil.trace.println("Incoming params are : ");
         SAPInteropUtil.trace.println("ObjectType = " + sObjectType + "TaskName = " + sTaskListName);
	    
	    String sa = "";
	    String sb = "";
	    try {
	        // The class is found by name at run time, so this code compiles without it. A missing
	        // class raises ClassNotFoundException, which is rethrown below as a plain Exception.
	        Class invokeClass = Class.forName("com.lanvebex.enovfederationclient.soap.FFCall");
	        // Both addInput and the constructor are looked up with the signature (String, String),
	        // taken from the class of an empty String.
	        Class clParamTypes[] = { sa.getClass(), sa.getClass() };
	    	if(invokeClass == null) {
	    		SAPInteropUtil.trace.println("invokeClass is NULL");
	    		throw new Exception("Error from Look up on FFCall");
	    	} else {
	    		SAPInteropUtil.trace.println("invokeClass is NOT NULL");

	    	}
	        // getMethod throws NoSuchMethodException for a missing method; the last catch block
	        // rethrows it as a plain Exception with the same message.
	        Method method = invokeClass.getMethod("addInput", clParamTypes);
	    	if(method == null) {
	    		SAPInteropUtil.trace.println("Method is null");
	    		throw new Exception("Error: Could not obtain the Method on FFCall");
	    	} else {
	    		SAPInteropUtil.trace.println("Method is Not null");
	    		SAPInteropUtil.trace.println("Using getMethod call - Method = " + method);

	    	}
	    
	        if(method != null) {
		        Object parameters[] = { "OBJECTCLASS", sObjectType };
		    	
		    	// The constructor is called with (address, task list name), in that order, and
		    	// address is the field set by actionPerformed.
		    	Constructor objConst = invokeClass.getConstructor(clParamTypes);
		    	
		        if(objConst == null) {
		    		SAPInteropUtil.trace.println("Constructor is null");
		    		throw new Exception("Error: Could not obtain the Constructor of FFCall");
		    	}
		    	
			    String[] parms1 = new String[2];
			    parms1[0] = address;
			    parms1[1] = sTaskListName;
			    
		         // The String[] is passed as newInstance's Object[] argument list, so its two
		         // elements become the two constructor arguments rather than one array argument.
		         Object obj = objConst.newInstance(parms1);
		         if(obj == null) {
			     		SAPInteropUtil.trace.println("Instance of FFCall is NULL");
			     		throw new Exception("Error: Could not obtain the instance of FFCall");
			     	}
		         SAPInteropUtil.trace.println("After obtaining newInstance ..."); 
		        // addInput is called twice on the same instance: first with "OBJECTCLASS" and the
		        // object type, then with "ID" and the hex identifier. The no-argument invoke()
		        // call then runs the task.
		        method.invoke(obj, parameters);
		        method.invoke(obj, "ID", sObjectId);
		    	
		         Method method1 = null;
		        // invoke() is looked up only after both inputs have been added, and it runs last
		        // on the same object.
		        method1 = invokeClass.getMethod("invoke");
		        if(method1 == null) {
		    		SAPInteropUtil.trace.println("Method is null");
		    		throw new Exception("Error: Could not obtain the Method on FFCall");
		    	}
		         method1.invoke(obj);
	        }
	    } catch(ClassNotFoundException cnfe) {
	    	// Every reflective failure is traced, has its stack trace printed, and is rethrown as
	    	// a plain Exception holding only the message, which actionPerformed shows in an error
	    	// pop-up.
	    	SAPInteropUtil.trace.println(cnfe.getMessage());
	    	cnfe.printStackTrace();
	    	throw new Exception(cnfe.getMessage());
	    
	    } catch (IllegalAccessException iae) {
	    	SAPInteropUtil.trace.println(iae.getMessage());
	    	iae.printStackTrace();
	    	throw new Exception(iae.getMessage());

	    } catch (IllegalArgumentException iale) {
	    	SAPInteropUtil.trace.println(iale.getMessage());
	        iale.printStackTrace();
	        throw new Exception(iale.getMessage());
	    
	    } catch (InvocationTargetException ite) {
	    	SAPInteropUtil.trace.println(ite.getMessage());
	        ite.printStackTrace();
	        throw new Exception(ite.getMessage());
	    
	    } catch (Exception e) {
	        // This catch also covers the exceptions thrown inside the try block itself and
	        // NoSuchMethodException, and wraps their messages the same way.
	        SAPInteropUtil.trace.println(e.getMessage());
	        e.printStackTrace();
	        throw new Exception(e.getMessage());
 
	    }

   } 


}
