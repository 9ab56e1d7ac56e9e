/*
 * Adds an interop submenu to three kinds of host catlet and carries out the entries chosen from
 * it. setMasterCATlet first settles the interop mode ("SAH", "DTE", "none" or empty), asking the
 * server at most once and caching the answer in SAPInteropUtil. The create*MenuRep methods then
 * build a submenu that matches the host and its current selection, with this object as the
 * listener of every item. actionPerformed dispatches on the clicked item's label. In SAH mode it
 * turns the selection into XNodes and runs server commands or SAPGuiInteropUtil calls, then
 * reports on the status bar; in DTE mode it reads task-list names from system properties and sends
 * each selected object through a reflectively loaded FFCall.
 */
package com.lanvebex.enovia.SAPInteropClient.command;

import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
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
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.partEditor.partEditorCATlet;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;

import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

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
 * Acts both as the command header that supplies menu reps and as the single ActionListener for
 * every menu item it creates, so all clicks come back to actionPerformed.
 */
public class SAPMenuCommandHeader extends CmdHeader implements ActionListener {

  /**
   * Holds the submenu built most recently; each build method replaces it, createMenuRep reuses it,
   * and createCtxMenuRep returns it when no new menu is built.
   */
  private CmdSubmenuRep     menuRep;
  /**
   * Records which of the three known host catlet kinds was attached; it stays null for any other
   * kind.
   */
  private String 			       catletId;
  /**
   * Decides which menus are built and which branch of actionPerformed runs: "SAH", "DTE", "none",
   * or "" when the mode could not be set.
   */
  private String      		   SAPInteropType = "";
	
  // Commands
  private String            PUSH_MATERIAL = EnoviaLanguage.SAPInteropRB.getString("PushMaterialMenu");
  /**
   * Labels come from the resource bundle and also serve as the command keys, because
   * actionPerformed compares the item's action command, which is its text, with these fields. If
   * two keys ever resolve to the same text, the first matching branch wins.
   */
  private String            PUSH_DOCUMENT = EnoviaLanguage.SAPInteropRB.getString("PushDocumentMenu");
  private String            PUSH_SUBASSEM = EnoviaLanguage.SAPInteropRB.getString("PushSubAssemMenu");
  private String            PUSH_BOM = EnoviaLanguage.SAPInteropRB.getString("PushBomMenu");

  private String            SYNC_MATERIAL = EnoviaLanguage.SAPInteropRB.getString("SyncMaterialMenu");
  private String            SYNC_DOCUMENT = EnoviaLanguage.SAPInteropRB.getString("SyncDocumentMenu");

  private String            DISPLAY_MATERIAL = EnoviaLanguage.SAPInteropRB.getString("DisplayMaterialMenu");
  private String            DISPLAY_DOCUMENT = EnoviaLanguage.SAPInteropRB.getString("DisplayDocumentMenu");
  private String            DISPLAY_BOM = EnoviaLanguage.SAPInteropRB.getString("DisplayBomMenu");

  private String            CHANGE_MATERIAL = EnoviaLanguage.SAPInteropRB.getString("ChangeMaterialMenu");
  private String            CHANGE_DOCUMENT = EnoviaLanguage.SAPInteropRB.getString("ChangeDocumentMenu");

  private String            LOGON_SAP = EnoviaLanguage.SAPInteropRB.getString("LogonSAPMenu");
  private String            LOGOFF_SAP = EnoviaLanguage.SAPInteropRB.getString("LogoffSAPMenu");

  private String            LAST_TRANS = EnoviaLanguage.SAPInteropRB.getString("LastTransMenu");
  private String            PREV_TRANS = EnoviaLanguage.SAPInteropRB.getString("PrevTransMenu");

  private String            BOM_USAGE = EnoviaLanguage.SAPInteropRB.getString("BomUsageMenu");

  private String            SAP_MENU = EnoviaLanguage.SAPInteropRB.getString("SAPMenu");
  private String            ADMIN_MENU = EnoviaLanguage.SAPInteropRB.getString("AdminMenu");

  // DTE Menu Items
  private String            DTE_MENU = EnoviaLanguage.SAPInteropRB.getString("DTEMenu");
  private String            DTE_DIST_DOC = EnoviaLanguage.SAPInteropRB.getString("DTEDistributeDocument");
  private String            DTE_DIST_PROD_AND_ASSEM = EnoviaLanguage.SAPInteropRB.getString("DTEDistributeProdAndAssem");
  private String            DTE_DIST_PROD = EnoviaLanguage.SAPInteropRB.getString("DTEDistributeProd");
  private String            DTE_DIST_ASSEM = EnoviaLanguage.SAPInteropRB.getString("DTEDistributeAssem");
  private String            DTE_DIST_PART = EnoviaLanguage.SAPInteropRB.getString("DTEDistributePart");
  
  /**
   * Appended after the action label to form the status bar text, for example "<label> <success
   * text>".
   */
  private String            SUCCESS_MSG = EnoviaLanguage.SAPInteropRB.getString("GenericSuccess");  
  private String            FAILURE_MSG = EnoviaLanguage.SAPInteropRB.getString("GenericFailure");

  /**
   * The logon input fields are created again on each LogonSAPPop call; the OK listener reads them
   * when it is clicked.
   */
  private JTextField 	      userText;
  private JTextField 	      systemText;
  private JTextField 	      clientText;
  private JTextField 	      langText;
  private JTextField 	      serverText;
  private JPasswordField 	  pwText;
  /**
   * Set by fillPreferenceDialog and read by the BOM usage OK listener to get the chosen entry.
   */
  private JComboBox 	      dataList;
  private String            SAPFileLoc = ""; 
  /**
   * Rebuilt on every logon request, and referenced from inside its own button listeners.
   */
  private OKCancelCommandDialog 	logonDialog = null;
  /**
   * Rebuilt by fillPreferenceDialog, which must run before BomUsagePop sizes and shows it.
   */
  private OKCancelCommandDialog 	bomUsageDialog = null;
  /**
   * Shared between both dialogs: LogonSAPPop points it at "SAPLoginClient", and the BOM usage OK
   * listener repoints it at "SAPBomUsageClient".
   */
  private SettingRepository 		  myRepos;
  /**
   * address, distStructure and distObject are refreshed from system properties on every DTE
   * action; callTaskList reads address when it builds the FFCall.
   */
  private String 			       address;
  private String 			       distStructure;
  private String 			       distObject;
  private String                lastStatusMessage = "";

  /**
   * Besides attaching the catlet, this method settles SAPInteropType. Only when the OS variable
   * starts with A or S does it ask the server, and only if SAPInteropUtil holds no mode yet. It
   * then stores the outcome back in SAPInteropUtil so that later instances skip the server call.
   */
  public void setMasterCATlet (ICATlet theMaster)
  {
  	super.setMasterCATlet(theMaster);
  	if ((Object)theMaster instanceof VpmApplicationCATlet)
  	  catletId = "VpmApplicationCATlet";
  	else if ((Object)theMaster instanceof partEditorCATlet)
  	  catletId = "partEditorCATlet";
    else if ((Object)theMaster instanceof DocumentCATlet)
      catletId = "DocumentCATlet";

  	// "OSDS" takes priority; "OS" is consulted only when "OSDS" is missing or empty.
  	String os_type = CATGetV5ServerEnv.getInstance().getEnv("OSDS");
	if(null==os_type || 0==os_type.compareTo(""))
	  os_type = CATGetV5ServerEnv.getInstance().getEnv("OS");
	os_type = os_type.toUpperCase();
	// On any other OS prefix the method returns early, so SAPInteropType stays "" and the menu
	// builders later produce no submenu.
	if((!os_type.startsWith("A")) && (!os_type.startsWith("S")))
	{
		return;
	}

  	// The cached value is shared through SAPInteropUtil, so a mode already found by another header
  	// instance is reused here.
  	SAPInteropType = SAPInteropUtil.getSAPInteropType();
  	SAPInteropUtil.trace.println("SAPInteropType before server call is --------> " + SAPInteropType);

	// An empty string means no mode has been evaluated yet.
	if(SAPInteropType.equals(""))
	{
	    // Check with the server if the SAP Interop has been evaluated.
	    try
	    {
			// "SAP_Active" is the server command that reports the configured interop type in its
			// "interopType" string result.
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("SAP_Active");
			boolean result = cmd.execute();
			ENOVIMessage[] mess = new ENOVIMessage[0];
			String message = "";
			mess = cmd.getMessages();

			// When execute fails, the mode stays "" and is written back as "", so the next attach
			// asks the server again.
			if(!result)
			{
				SAPInteropUtil.trace.println("SAP_Active: error at server");  
			} 
			else 
			{
				try 
				{ 
					String type = "";
					// The match ignores case; any other reply becomes "none", which records that
					// the mode was evaluated and turned off, so later attaches skip the server.
					// For example, "dte" maps to "DTE".
					type = cmd.getStringResult("interopType");
					if(type.equalsIgnoreCase("SAH"))
						SAPInteropType = "SAH";
					else if(type.equalsIgnoreCase("DTE"))
						SAPInteropType = "DTE";
					else
						SAPInteropType = "none";

				} 
				catch (ENOVNoSuchDefinitionException ex) 
				{
					SAPInteropUtil.trace.println(ex.getMessage());
					ex.printStackTrace();
				}
			}
	    }
	    catch(Exception r)
	    {
	    	// still want to set it to an empty string
	    }
	}
	else
	{
		// Already did the call to get SAPInteropType
		SAPInteropUtil.trace.println("SAPInteropType already set.  No need to make a server call.");
	}
	
	// Runs on every path past the OS check. An exception swallowed above leaves "" here, which
	// keeps the server query pending for the next attach.
	SAPInteropUtil.setSAPInteropType(SAPInteropType);
	SAPInteropUtil.trace.println("SAPInteropType after server call is --------> " + SAPInteropUtil.getSAPInteropType());
  }

  /**
   * Builds a new submenu for the current selection on each call, so context menus follow the
   * selection. If the mode is neither SAH nor DTE, or the catlet is not one of the three kinds, it
   * returns the previous menuRep, which may be null.
   */
  public CmdRep createCtxMenuRep(Container toCntr)
  {

 	// "none" and "" both fall through to the return of the existing menuRep.
 	if(SAPInteropType.equals("SAH") || SAPInteropType.equals("DTE"))
 	{
	  // build Product Edit Menu
	  if ((Object)getMasterCATlet() instanceof VpmApplicationCATlet)
	  {
		  VpmApplicationCATlet tlet = (VpmApplicationCATlet)(Object)getMasterCATlet();
		  CellTree[] trees = tlet.getItemInstanceModel().getCurrentSelection();
		  return buildProdEditMenu(trees,toCntr);
	  }
	  // build Part Edit Menu
	  else if ((Object)getMasterCATlet() instanceof partEditorCATlet)
	  {
		  partEditorCATlet tlet = (partEditorCATlet)(Object)getMasterCATlet();
		  partTreeNode[] treeNode = tlet.getTreeSubModel().getSelectedNodes();
		  return buildPartEditMenu(treeNode.length,toCntr);
	  }
	  else if ((Object)getMasterCATlet() instanceof DocumentCATlet)
	  {
		  DocumentCATlet tlet = (DocumentCATlet)(Object)getMasterCATlet();
		  DocumentNode[] docNode = tlet.getCurrentNodes();
		  return buildContentMenu(docNode.length,toCntr);
      }
 	}

	// Without a matching case this is whatever menu was built before, or null if none has been
	// built.
	return menuRep;  
  }

  /**
   * Unlike createCtxMenuRep, this method returns an existing submenu unchanged and only moves its
   * component into toCntr. It builds a new one only when none exists yet.
   */
  public CmdRep createMenuRep(Container toCntr)
  {
	  // Once a menu exists it is never rebuilt here, so the menu bar entry keeps the items chosen
	  // for the selection that existed when it was first built.
	  if (menuRep!=null)
	  {
		  JComponent comp = (JComponent)menuRep.getUI();
		  if (comp!=null)
		  {
			  	// If the component already has a parent, unlink it before adding it again.
			  	if (comp.getParent()!=null)
			  	{
			  		Container toRemove = comp.getParent();
			  		toRemove.remove(comp);
			  	}
				// A Swing component can have only one parent, which is why the detach above must
				// come before this add.
				toCntr.add(comp);
		  }
		  return menuRep;
      }

 	// The branches below match createCtxMenuRep, so a change to one should be mirrored in the
 	// other.
 	if(SAPInteropType.equals("SAH") || SAPInteropType.equals("DTE"))
 	{
	  // build Product Edit Menu
	  if ((Object)getMasterCATlet() instanceof VpmApplicationCATlet)
	  {
		  VpmApplicationCATlet tlet = (VpmApplicationCATlet)(Object)getMasterCATlet();
		  CellTree[] trees = tlet.getItemInstanceModel().getCurrentSelection();
		  return buildProdEditMenu(trees,toCntr);
	  }
	  // build Part Edit Menu
	  else if ((Object)getMasterCATlet() instanceof partEditorCATlet)
	  {
		  partEditorCATlet tlet = (partEditorCATlet)(Object)getMasterCATlet();
		  partTreeNode[] treeNode = tlet.getTreeSubModel().getSelectedNodes();
		  return buildPartEditMenu(treeNode.length,toCntr);
	  }
	  else if ((Object)getMasterCATlet() instanceof DocumentCATlet)
	  {
		  DocumentCATlet tlet = (DocumentCATlet)(Object)getMasterCATlet();
		  DocumentNode[] docNode = tlet.getCurrentNodes();
		  return buildContentMenu(docNode.length,toCntr);
      }
 	}

	return menuRep;
  }
  
  /**
   * The SAH path reads trees[0], so it expects a non-empty selection. It returns null, leaving
   * menuRep as it was, when the first node's type is neither 4 nor 3. In DTE mode, node type 2
   * gets two product items, type 4 gets assembly and part items, and any other type gets an empty
   * submenu.
   */
  public CmdRep buildProdEditMenu(CellTree[] trees, Container toCntr) 
  {
 	  if(SAPInteropType.equals("SAH"))
 	  {
  	    // Only the first selected node's type is checked, even when several nodes are selected.
  	    int treeType = trees[0].getType();

	    // only build a menu if a node of type 4 or 3 is selected
	    if ((treeType != 4) && (treeType != 3)) 
	    {
    	    // The early return skips the container add and the enable step below, so nothing is
    	    // attached to toCntr.
    	    return null;
	    }

        // Assigning the field here makes this submenu the one that createMenuRep and later context
        // calls fall back to.
        menuRep = new CmdSubmenuRep(SAP_MENU);
        
        // Push Actions
        JMenuItem cmd = new JMenuItem(PUSH_SUBASSEM);
	    ((Container)menuRep.getUI()).add(cmd);
	    // Each item routes to this object; actionPerformed identifies the item by its text.
	    cmd.addActionListener(this);
        
        cmd = new JMenuItem(PUSH_BOM);
	    ((Container)menuRep.getUI()).add(cmd);
	    cmd.addActionListener(this);
	        
        // Separator reps are added through their UI container, in the same way as the items.
        CmdSeparatorRep sep1 = new CmdSeparatorRep();
        ((Container)menuRep.getUI()).add((Container)sep1.getUI());
        
        // Display actions
        JMenuItem displayCmd = new JMenuItem(DISPLAY_MATERIAL);
	    ((Container)menuRep.getUI()).add(displayCmd);
        displayCmd.addActionListener(this);
        
        cmd = new JMenuItem(DISPLAY_BOM);
	    ((Container)menuRep.getUI()).add(cmd);
        cmd.addActionListener(this);

        CmdSeparatorRep sep2 = new CmdSeparatorRep();
        ((Container)menuRep.getUI()).add((Container)sep2.getUI());
        
        // Admin menu
        JMenu admin = buildAdminMenu();
        ((Container)menuRep.getUI()).add(admin);
        
        // Disable some actions if multiple items were selected
        if(trees.length > 1)
        {
          // Display can only be done on 1 object at a time
          displayCmd.setEnabled(false); // DISPLAY_MATERIAL
          // At this point cmd is the DISPLAY_BOM item, the last one assigned to cmd, so both
          // display entries are greyed out when more than one node is selected.
          cmd.setEnabled(false);
        }
 	  }
 	  else if(SAPInteropType.equals("DTE"))
 	  {
          // The DTE submenu is created before the type test, so an unmatched node type still
          // yields an empty submenu.
          menuRep = new CmdSubmenuRep(DTE_MENU);
          
	      // Type 2 offers DTE_DIST_PROD_AND_ASSEM and DTE_DIST_PROD; actionPerformed takes the
	      // task list for the first from TaskDistStruct and for the second from TaskDistObject.
	      if(trees[0].getType() == 2)
	      {
	    	  JMenuItem cmd = new JMenuItem(DTE_DIST_PROD_AND_ASSEM);
	          ((Container)menuRep.getUI()).add(cmd);
	          cmd.addActionListener(this);

	    	  cmd = new JMenuItem(DTE_DIST_PROD);
	          ((Container)menuRep.getUI()).add(cmd);
	          cmd.addActionListener(this);
	      }
	      else if(trees[0].getType() == 4)
	      {
	    	  JMenuItem cmd = new JMenuItem(DTE_DIST_ASSEM);
	          ((Container)menuRep.getUI()).add(cmd);
	          cmd.addActionListener(this);

	    	  cmd = new JMenuItem(DTE_DIST_PART);
	          ((Container)menuRep.getUI()).add(cmd);
	          cmd.addActionListener(this);
	      }     
 	  }
 	  
	  // toCntr may be null when only the rep is wanted; the component is then not placed anywhere.
	  if (toCntr!=null && menuRep.getUI()!=null)
		  toCntr.add(menuRep.getUI());

	  // isValid comes from the CmdHeader base and enables or disables the whole submenu at once.
	  if ((menuRep!=null) && (menuRep!=null))
		  menuRep.setEnabled(isValid());
	  
	  return menuRep;
  }
  
  /**
   * Only the selection count matters here: item availability depends on whether more than one part
   * is selected, not on the parts' types.
   */
  public CmdRep buildPartEditMenu(int treeLength, Container toCntr) 
  {

      if(SAPInteropType.equals("SAH"))
      {
          menuRep = new CmdSubmenuRep(SAP_MENU);
          
          // Push Actions
          JMenuItem cmd = new JMenuItem(PUSH_MATERIAL);
  	      ((Container)menuRep.getUI()).add(cmd);
  	      cmd.addActionListener(this);
  	      
  	      cmd = new JMenuItem(SYNC_MATERIAL);
  	      ((Container)menuRep.getUI()).add(cmd);
  	      cmd.addActionListener(this);
  	      
          CmdSeparatorRep sep = new CmdSeparatorRep();
          ((Container)menuRep.getUI()).add((Container)sep.getUI());
          
          // Display Actions
          JMenuItem displayCmd = new JMenuItem(DISPLAY_MATERIAL);
  	      ((Container)menuRep.getUI()).add(displayCmd);
          displayCmd.addActionListener(this);
          
          cmd = new JMenuItem(CHANGE_MATERIAL);
  	      ((Container)menuRep.getUI()).add(cmd);
          cmd.addActionListener(this);

          CmdSeparatorRep sep2 = new CmdSeparatorRep();
          ((Container)menuRep.getUI()).add((Container)sep2.getUI());
          
          // Admin menu
          JMenu admin = buildAdminMenu();
          ((Container)menuRep.getUI()).add(admin);
          
          // The count is the length of the part editor's selected-node array.
          if(treeLength > 1)
          {
            // Display and Change can only be done on 1 object at a time
            displayCmd.setEnabled(false); // DISPLAY_MATERIAL
            // cmd now refers to CHANGE_MATERIAL, so display and change are both disabled when more
            // than one part is selected.
            cmd.setEnabled(false);
            
          }
      }
      else if(SAPInteropType.equals("DTE"))
      {
          // The DTE mode offers just the part distribution item in the part editor.
          menuRep = new CmdSubmenuRep(DTE_MENU);

          // Just add another menu ITEM
          JMenuItem cmd = new JMenuItem(DTE_DIST_PART);
  	      ((Container)menuRep.getUI()).add(cmd);
  	      cmd.addActionListener(this);
      }
      
	  if (toCntr!=null && menuRep.getUI()!=null)
		  toCntr.add(menuRep.getUI());

	  if ((menuRep!=null) && (menuRep!=null))
		  menuRep.setEnabled(isValid());
	  
	  return menuRep;
  }
  
  /**
   * Mirrors buildPartEditMenu for document nodes, using the document push, sync, display and
   * change labels.
   */
  public CmdRep buildContentMenu(int docLength, Container toCntr) 
  {
      if(SAPInteropType.equals("SAH"))
      {
          menuRep = new CmdSubmenuRep(SAP_MENU);
          
          // Push Actions
          JMenuItem cmd = new JMenuItem(PUSH_DOCUMENT);
  	      ((Container)menuRep.getUI()).add(cmd);
  	      cmd.addActionListener(this);
  	      
  	      cmd = new JMenuItem(SYNC_DOCUMENT);
  	      ((Container)menuRep.getUI()).add(cmd);
  	      cmd.addActionListener(this);
  	      
          CmdSeparatorRep sep = new CmdSeparatorRep();
          ((Container)menuRep.getUI()).add((Container)sep.getUI());
          
          // Display Actions
          JMenuItem displayCmd = new JMenuItem(DISPLAY_DOCUMENT);
  	      ((Container)menuRep.getUI()).add(displayCmd);
          displayCmd.addActionListener(this);
          
          cmd = new JMenuItem(CHANGE_DOCUMENT);
  	      ((Container)menuRep.getUI()).add(cmd);
          cmd.addActionListener(this);
          
          CmdSeparatorRep sep2 = new CmdSeparatorRep();
          ((Container)menuRep.getUI()).add((Container)sep2.getUI());
          
          // Admin menu
          JMenu admin = buildAdminMenu();
          ((Container)menuRep.getUI()).add(admin);
          
          if(docLength > 1)
          {
            // Display and Change can only be done on 1 object at a time
            displayCmd.setEnabled(false); // DISPLAY_DOCUMENT
            // cmd here is the CHANGE_DOCUMENT item, so display and change are both disabled for
            // more than one document.
            cmd.setEnabled(false);
            
          }
      }
      else if(SAPInteropType.equals("DTE"))
      {
          // In DTE mode the document catlet gets only DTE_DIST_DOC, which is dispatched with the
          // TaskDistObject task list.
          menuRep = new CmdSubmenuRep(DTE_MENU);
          
          // Just add another menu ITEM
          JMenuItem cmd = new JMenuItem(DTE_DIST_DOC);
  	      ((Container)menuRep.getUI()).add(cmd);
  	      cmd.addActionListener(this);
      }

	  if (toCntr!=null && menuRep.getUI()!=null)
		  toCntr.add(menuRep.getUI());

	  if ((menuRep!=null) && (menuRep!=null))
		  menuRep.setEnabled(isValid());
	  
	  return menuRep;
  }

  /**
   * Returns a new admin submenu on each call, with logon and logoff, last and previous
   * transaction, and BOM usage items. Every item reports to this object's actionPerformed.
   */
  public JMenu buildAdminMenu()
  {
    JMenu admin = new JMenu(ADMIN_MENU);

    // Logon and Logoff
    JMenuItem menuItem = new JMenuItem(LOGON_SAP);
    admin.add(menuItem);
    menuItem.addActionListener(this);

    menuItem = new JMenuItem(LOGOFF_SAP);
    admin.add(menuItem);
    menuItem.addActionListener(this);

    // Separators split the menu into session, transaction and BOM groups.
    admin.addSeparator();

    // Last transaction and Previous transaction
    menuItem = new JMenuItem(LAST_TRANS);
    admin.add(menuItem);
    menuItem.addActionListener(this);

    menuItem = new JMenuItem(PREV_TRANS);
    admin.add(menuItem);
    menuItem.addActionListener(this);

    admin.addSeparator();

    // Set Bom processing
    menuItem = new JMenuItem(BOM_USAGE);
    admin.add(menuItem);
    menuItem.addActionListener(this);
    
    return admin;
  }
  
  //***********************************************************
  // Methods to return a XNode array
  //***********************************************************
  private XNode[] getSelectedAsXNodeInProdEdit()
  {
    // Casts the master to VpmApplicationCATlet, so it must be called only while that catlet is
    // attached. It returns null for a null selection, and otherwise one XNode per selected tree in
    // selection order.
    XNode[] toReturn = null;
	VpmApplicationCATlet tlet = (VpmApplicationCATlet)(Object)getMasterCATlet();	
	CellTree[] trees = tlet.getItemInstanceModel().getCurrentSelection();
	if (trees!=null)
	{
	  toReturn = new XNode[trees.length];
	  for (int i=0;i<trees.length;i++)
	        toReturn[i] = trees[i].getXNode();
  	}
	return toReturn;
  }  
  
  private XNode[] getSelectedAsXNodeInPartEdit()
  {
	  // Same conversion for the part editor: the cast requires a partEditorCATlet master, and a
	  // null selection yields null.
	  XNode[] toReturn = null;
	  partEditorCATlet tlet = (partEditorCATlet)(Object)getMasterCATlet();
	  partTreeNode[] treeNode = tlet.getTreeSubModel().getSelectedNodes();
	  if (treeNode!=null)
	  {
		  toReturn = new XNode[treeNode.length];
		  for (int i=0;i<treeNode.length;i++)
		      toReturn[i] = treeNode[i].getXNode();
	  }
	  return toReturn;
  }  
  
  private XNode[] getSelectedAsXNodeInContent()
  {
	  // Same conversion for document nodes: the cast requires a DocumentCATlet master, and a null
	  // node array yields null.
	  XNode[] toReturn = null;
	  DocumentCATlet tlet = (DocumentCATlet)(Object)getMasterCATlet();
	  DocumentNode[] docNode = tlet.getCurrentNodes();
	  if (docNode!=null)
	  {
		  toReturn = new XNode[docNode.length];
		  for (int i=0;i<docNode.length;i++)
		      toReturn[i] = docNode[i].getXNode();
	  }
	  return toReturn;
  }
  
  /**
   * Dispatches a menu click by comparing its action command with the label fields, inside an outer
   * split by interop mode. SAH actions call the server or SAPGuiInteropUtil one at a time. DTE
   * actions all collect delegates first and then share the task-list distribution block at the
   * end.
   */
  public void actionPerformed(ActionEvent e)
  {

    XNode[] delegates = null;

	// The action command defaults to the item's text, which is why the label strings act as
	// command keys.
	String command = e.getActionCommand();

  	// In any mode other than "SAH" or "DTE", clicks do nothing.
  	if(SAPInteropType.equals("SAH"))
  	{
		// Push Actions
	    if (command.equals(PUSH_MATERIAL))
	    {
	        SAPInteropUtil.trace.println("COMMAND is PUSH_MATERIAL");
	        
	        // Push and sync are refused while the session has unsaved changes; checkIfSaveNeeded
	        // has already shown the warning.
	        if(checkIfSaveNeeded())
	        	return;

	    	// Push Material only in part Edit
	    	delegates = getSelectedAsXNodeInPartEdit();
	        // "PushMaterial" is the operation key sent as Param1; the label is passed only for the
	        // status bar text.
	        callProcessObjectCommand(delegates, "PushMaterial", PUSH_MATERIAL);  		
	    }
	    else if (command.equals(PUSH_DOCUMENT))
	    {
	        SAPInteropUtil.trace.println("COMMAND is PUSH_DOCUMENT");
	        
	        if(checkIfSaveNeeded())
	        	return;

	        delegates = getSelectedAsXNodeInContent();
	        // The unsupported-type check only warns; the whole selection, including any
	        // unsupported objects, is still sent to the server.
	        objectsSupportedContent(delegates, PUSH_DOCUMENT);
	    	
	        callProcessObjectCommand(delegates, "PushDocument", PUSH_DOCUMENT);
	    }
	    else if (command.equals(PUSH_BOM))
	    {
	        SAPInteropUtil.trace.println("COMMAND is PUSH_BOM");
	        
	        if(checkIfSaveNeeded())
	        	return;

	        delegates = getSelectedAsXNodeInProdEdit();
	        // Also only a warning: objects of types other than VPMBOPartInstance stay in delegates
	        // and are pushed.
	        objectsSupportedPE(delegates, PUSH_BOM);
	    	
	        callProcessObjectCommand(delegates, "PushBom", PUSH_BOM);
	    }
	    else if (command.equals(PUSH_SUBASSEM))
	    {
	        SAPInteropUtil.trace.println("COMMAND is PUSH_SUBASSEM");
	        
	        if(checkIfSaveNeeded())
	        	return;
	        
	        delegates = getSelectedAsXNodeInProdEdit();
	        objectsSupportedPE(delegates, PUSH_SUBASSEM);
	    	
	        callProcessObjectCommand(delegates, "PushSubAssem", PUSH_SUBASSEM);
	    }

		// Sync Actions
	    else if (command.equals(SYNC_MATERIAL))
	    {
	        SAPInteropUtil.trace.println("COMMAND is SYNC_MATERIAL");
	        
	        if(checkIfSaveNeeded())
	        	return;

	    	// Sync Material only in part Edit
	    	delegates = getSelectedAsXNodeInPartEdit();
	        callProcessObjectCommand(delegates, "SyncMaterial", SYNC_MATERIAL);  		
	    }
	    else if (command.equals(SYNC_DOCUMENT))
	    {
	        SAPInteropUtil.trace.println("COMMAND is SYNC_DOCUMENT");
	        
	        if(checkIfSaveNeeded())
	        	return;

	        delegates = getSelectedAsXNodeInContent();
	        objectsSupportedContent(delegates, SYNC_DOCUMENT);
	    	
	        callProcessObjectCommand(delegates, "SyncDocument", SYNC_DOCUMENT);
	    }

	    // Display Actions
	    else if (command.equals(DISPLAY_MATERIAL))
	    {
	        SAPInteropUtil.trace.println("COMMAND is DISPLAY_MATERIAL");
	        
	        // Display material is offered in the product and part editors, so the selection source
	        // is chosen by the catlet type.
	        if ((Object)getMasterCATlet() instanceof VpmApplicationCATlet)
	        	delegates = getSelectedAsXNodeInProdEdit();
	        else if ((Object)getMasterCATlet() instanceof partEditorCATlet)
	        	delegates = getSelectedAsXNodeInPartEdit();

	        // Uses only the first selected object and takes the UUID from Nodes[1], so the
	        // object's node path must have at least two entries.
	        String uuid = UUIDObject.seqToString(delegates[0].Nodes[1].UUID);
	        
	        // A false return is shown as a failure on the status bar; no dialog is shown here.
	        boolean returnCode = SAPGuiInteropUtil.displayMaterial(uuid);

	        if(returnCode == true)
	          displayStatusBarMessage(true, DISPLAY_MATERIAL);
	        else
          	  displayStatusBarMessage(false, DISPLAY_MATERIAL);
	    }
	    else if (command.equals(DISPLAY_DOCUMENT))
	    {
	        SAPInteropUtil.trace.println("COMMAND is DISPLAY_DOCUMENT");
	    	
	    	delegates = getSelectedAsXNodeInContent();
	    	
	        String uuid = UUIDObject.seqToString(delegates[0].Nodes[1].UUID);
	        
	        boolean returnCode = SAPGuiInteropUtil.displayDocument(uuid);

	        if(returnCode == true)
	          displayStatusBarMessage(true, DISPLAY_DOCUMENT);
	        else
          	  displayStatusBarMessage(false, DISPLAY_DOCUMENT);
	    }
	    else if (command.equals(DISPLAY_BOM))
	    {
	        SAPInteropUtil.trace.println("COMMAND is DISPLAY_BOM");
	    	
	    	delegates = getSelectedAsXNodeInProdEdit();
	    	
	        String uuid = UUIDObject.seqToString(delegates[0].Nodes[1].UUID);
	        
	        boolean returnCode = SAPGuiInteropUtil.displayBOM(uuid);

	        if(returnCode == true)
	          displayStatusBarMessage(true, DISPLAY_BOM);
	        else
          	  displayStatusBarMessage(false, DISPLAY_BOM);
	    }

	    // Change Actions
	    else if (command.equals(CHANGE_MATERIAL))
	    {
	        SAPInteropUtil.trace.println("COMMAND is CHANGE_MATERIAL");
	    	
	    	delegates = getSelectedAsXNodeInPartEdit();
	    	
	        String uuid = UUIDObject.seqToString(delegates[0].Nodes[1].UUID);
	        
	        boolean returnCode = SAPGuiInteropUtil.changeMaterial(uuid);

	        if(returnCode == true)
	          displayStatusBarMessage(true, CHANGE_MATERIAL);
	        else
          	  displayStatusBarMessage(false, CHANGE_MATERIAL);
	    }
	    else if (command.equals(CHANGE_DOCUMENT))
	    {
	        SAPInteropUtil.trace.println("COMMAND is CHANGE_DOCUMENT");
	    	
	    	delegates = getSelectedAsXNodeInContent();
	    	
	        String uuid = UUIDObject.seqToString(delegates[0].Nodes[1].UUID);
	        
	        boolean returnCode = SAPGuiInteropUtil.changeDocument(uuid);

	        if(returnCode == true)
	          displayStatusBarMessage(true, CHANGE_DOCUMENT);
	        else
          	  displayStatusBarMessage(false, CHANGE_DOCUMENT);
	    }	    	    
	    
	    // Logon Logoff Actions
	    else if (command.equals(LOGON_SAP))
	    {
	        SAPInteropUtil.trace.println("COMMAND is LOGON_SAP");
	        
	        // Opens a modal form; the logon itself runs from the dialog's OK listener.
	        LogonSAPPop();
	    }
	    else if (command.equals(LOGOFF_SAP))
	    {
	        SAPInteropUtil.trace.println("COMMAND is LOGOFF_SAP"); 

		    String message = EnoviaLanguage.SAPInteropRB.getString("LogoffPopMessage");
			String title = EnoviaLanguage.SAPInteropRB.getString("LogoffPopTitle");

			// The user must confirm; answering no only writes a trace line.
			boolean logoffRequest = SAPInteropUtil.sendYesNoMessage(message, title);	        
			
			if (logoffRequest == true) {
			  SAPInteropUtil.trace.println("Logoff request is TRUE.");
			  // The GUI-side connection is closed first, then the server session is ended through
			  // "SAP_Logoff".
			  SAPGuiInteropUtil.disconnectFromSAP();
		 	  callSAPLogoffCommand();
			} else {
			    SAPInteropUtil.trace.println("Logoff request is FALSE.");
			}
	    }
	    else if (command.equals(LAST_TRANS))
	    {
	        SAPInteropUtil.trace.println("COMMAND is LAST_TRANS");
	        
	        // true asks for the last transaction and false, in PREV_TRANS, for the previous one;
	        // the boolean result goes straight to the status bar.
	        boolean retVal = SAPGuiInteropUtil.showTrans(true);
	        
	    	displayStatusBarMessage(retVal,LAST_TRANS);
	        
	    }
	    else if (command.equals(PREV_TRANS))
	    {
	        SAPInteropUtil.trace.println("COMMAND is PREV_TRANS");
	        
	        boolean retVal = SAPGuiInteropUtil.showTrans(false);
	        
	    	displayStatusBarMessage(retVal,PREV_TRANS);
	    }
	    else if (command.equals(BOM_USAGE))
	    {
	        SAPInteropUtil.trace.println("COMMAND is BOM_USAGE");
	        
	        // Fetches the allowed values from the server and, if any come back, opens the choice
	        // dialog.
	        callGetBomUsageCommand();
	    }
  	}
  	else if(SAPInteropType.equals("DTE"))
  	{

  		// Assembly Actions
	    if (command.equals(DTE_DIST_PART))
	    {
	        // DTE_DIST_PART appears in both the product editor menu (node type 4) and the part
	        // editor menu, so the selection source is chosen by the catlet type.
	        SAPInteropUtil.trace.println("COMMAND is DTE_DIST_PART");

	        if ((Object)getMasterCATlet() instanceof VpmApplicationCATlet)
	        	delegates = getSelectedAsXNodeInProdEdit();
	        else if ((Object)getMasterCATlet() instanceof partEditorCATlet)
	        	delegates = getSelectedAsXNodeInPartEdit();

	    } 

  		// Product Actions
	    else if (command.equals(DTE_DIST_ASSEM))
	    {		
	        SAPInteropUtil.trace.println("COMMAND is DTE_DIST_ASSEM");
                     	    	
	    	delegates = getSelectedAsXNodeInProdEdit();  
	    }
	    else if (command.equals(DTE_DIST_PROD))
	    {
   	        SAPInteropUtil.trace.println("COMMAND is DTE_DIST_PROD");
  	    	
	    	delegates = getSelectedAsXNodeInProdEdit();
  	    }
	    else if (command.equals(DTE_DIST_PROD_AND_ASSEM))
	    {		
	        SAPInteropUtil.trace.println("COMMAND is DTE_DIST_PROD_AND_ASSEM");
	    	
	    	delegates = getSelectedAsXNodeInProdEdit();  
	    }
	    
  		// Document Actions
	    else if (command.equals(DTE_DIST_DOC))
	    {		
	        SAPInteropUtil.trace.println("COMMAND is DTE_DIST_ASSEM");
	    	
	    	delegates = getSelectedAsXNodeInContent();  
	    }
	    
	    // This if block applies for ALL actions
	    // Retrieve some properties from the command line
	    address = System.getProperty("FFCallAdds");
	    // The properties are read on each action, so values set through System.setProperty take
	    // effect without a restart. FFCallAdds gives the FFCall address, TaskDistStruct the
	    // structure task list, and TaskDistObject the single-object task list.
	    distStructure = System.getProperty("TaskDistStruct");
	    distObject = System.getProperty("TaskDistObject");

	    String taskListName = "";
	    String objectType = "";
	    String uuid = "";
	    
        boolean returnCode = true;

        // -1 is only an initial value; each loop pass replaces it with the current delegate's node
        // count.
        int  NumberOfNodes = -1;
	    
	    // Without an address nothing is distributed and an error dialog is shown instead.
	    if(address != null && !address.trim().equals(""))
	    {
	    	// Distribute Structure - Select the distStructure
	    	if(command.equals(DTE_DIST_PROD_AND_ASSEM) || command.equals(DTE_DIST_ASSEM))
	    	{
	    	  // Only the product-and-assembly and assembly commands distribute a structure;
	    	  // product, part and document use the object task list.
	    	  if(distStructure != null && !distStructure.trim().equals(""))
	    		taskListName = distStructure;
	    	  else
	    	  {
		    		SAPInteropUtil.trace.println("DTE - Error. Need the TaskListName - Cannot proceed.");
		    		String ErrorMessage = "ERROR: TaskListName needs to be supplied at startup (-DTaskDistStruct).";
					SAPInteropUtil.trace.println(ErrorMessage);
		    	    // taskListName stays "" after this error, so the distribution loop below is
		    	    // skipped.
		    	    SAPInteropUtil.sendErrorMessage(ErrorMessage);        			
	    	  }
	    	}
	    	else
	    	{
		    	// Distribute Object - Select the taskListName from the system properties
		    	  if(distObject != null && !distObject.trim().equals(""))
		    		taskListName = distObject;
		    	  else
		    	  {
			    		SAPInteropUtil.trace.println("DTE - Error. Need the TaskListName - Cannot proceed");
			    		String ErrorMessage = "ERROR: TaskListName needs to be supplied at startup (-DTaskDistObject).";
						SAPInteropUtil.trace.println(ErrorMessage);
			    	    SAPInteropUtil.sendErrorMessage(ErrorMessage);        			
		    	  }
	    	}

	    	// Continues only when one of the two branches above found a non-blank task list name.
	    	if(!taskListName.trim().equals(""))
	    	{
		    	SAPInteropUtil.trace.println(taskListName);
		        
			    byte[] identifier;
			    
		        for (int index=0; index < delegates.length; index++)
		    	{			  
	    			// Starts from the XNode's own Type; a multi-node path replaces it below with
	    			// the last node's type.
	    			objectType  = delegates[ index ].Type;
		            
		    		NumberOfNodes = delegates[ index ].Nodes.length;
		    		
		    		if(NumberOfNodes > 1)
		    		{
		    	  	    // With three nodes, for example, Nodes[2] supplies the type, and also the
		    	  	    // UUID further down.
		    	  	    objectType  = delegates[ index ].Nodes[NumberOfNodes - 1].Type;
		    	  	    String derivedType = delegates[ index ].Nodes[NumberOfNodes - 1].DerivedType;
		    	  	    SAPInteropUtil.trace.println("Object Type is = " + derivedType);
		    		}
		    		
		    		SAPInteropUtil.trace.println("Object Type is = " + objectType);
		    		SAPInteropUtil.trace.println(" The number of Nodes in the object are  " + NumberOfNodes);
		    		
		    		// The last node's UUID always identifies the object; for a single-node path
		    		// that is Nodes[0].
		    		identifier  = delegates[index].Nodes[NumberOfNodes - 1].UUID;

		    		// The FFCall receives the UUID as uppercase hex text, two characters per byte.
		    		uuid = encodeBytes( identifier);

		    		SAPInteropUtil.trace.println("UUID of the Object to be distributed is " + uuid);
		    		
		    		// Call the API on the FFCall
		    		SAPInteropUtil.trace.println("Before calling callTAskList");

	    	  	    try
	    		    {
	    		      // Each object goes through its own FFCall; a failure shows a dialog for that
	    		      // object and the loop goes on with the next.
	    		      callTaskList(objectType, uuid, taskListName);
			      	  returnCode = true;
	    	  	    }
	    	  	    catch(Exception ffe)
	    	  	    {
	    	  		  // Get the Error Message and throw an dialog for it. 
	    	  		  String message =  "ERROR: " + ffe.getMessage();
					  SAPInteropUtil.trace.println(message);
	    	  		  ffe.printStackTrace();
	    	          // An error dialog opens for each failing object, so a selection where every
	    	          // call fails shows one dialog per object.
	    	          SAPInteropUtil.sendErrorMessage(message);
	    	  	    }
	    	  	    
		        	SAPInteropUtil.trace.println("After calling callTAskList");
		    	}	    
	    	}
	    }
	    else
	    {
    		SAPInteropUtil.trace.println("DTE - Error. Need the FFCallAdds - Cannot proceed.");
    		String ErrorMessage = "ERROR: FFCallAddress needs to be supplied at startup (-DFFCallAdds).";
			SAPInteropUtil.trace.println(ErrorMessage);
    	    SAPInteropUtil.sendErrorMessage(ErrorMessage);        			
	    }
 	}

  }

  //***********************************************************
  // Methods to convert a UUID encoded as a byte array into 
  // a string
  //***********************************************************
  private static final String encodeBytes( byte[] val )
  {
    // Every byte becomes exactly two characters, so the result is twice as long as the array.
    StringBuffer str = new StringBuffer( val.length * 2 );

    for( int index = 0; index < val.length; ++index )
    {

      // Java bytes are signed, so negative values sign-extend: -1 gives "ffffffff", which is cut
      // to "ff" below, while 10 gives "a", which is padded to "0a".
      String hexByte = Integer.toHexString( val[ index ] );
      
      if(hexByte.length() == 1) {
      	hexByte = "0" + hexByte;
      } else if(hexByte.length() > 2) {
      	// Keeping the last two hex digits recovers the unsigned byte value.
      	hexByte = hexByte.substring(hexByte.length() - 2);
      }

      // Completing the examples, -1 becomes "FF" and 10 becomes "0A".
      str.append( hexByte.toUpperCase() );
    }

    return str.toString();
  }

  //***********************************************************
  // Method to show the last previous Transaction Code
  //***********************************************************
  private void callShowTransCommand(String transInfo)
  {
	// Runs "SAP_GetTransaction" with transInfo as Param0 under a waiting cursor. Server messages
	// are shown through processMessages, and the "result" value is read only to trace a missing
	// definition.
	CommonSupport.showWaitingCursor();
	
	try
    {
		// An exception anywhere in this try is swallowed by the empty catch below; only the
		// finally block still runs.
		ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("SAP_GetTransaction");
	    cmd.setParameter("Param0", transInfo);
	    boolean result = cmd.execute();
	    int stat = 3;
	    ENOVIMessage[] mess = new ENOVIMessage[0];
	    
	    mess = cmd.getMessages();
	    // Messages are shown before result is checked, so server errors appear even when execute
	    // reports failure.
	    boolean errors = processMessages(mess);
	    
	    if(!result)
	    {
	        SAPInteropUtil.trace.println("callShowTransCommand: error at server");  
	        return;
	    } 
	    else 
	    {
	        try 
	        {  
	      	  cmd.getIntResult("result");	      	  
	        } 
	        catch (ENOVNoSuchDefinitionException ex) 
	        {
	            SAPInteropUtil.trace.println(ex.getMessage());
	            ex.printStackTrace();
	        }
	    }
	}
	catch(Exception e)
	{
	}
	finally
	{
	  // Runs on every path, including the early return, so the cursor is always restored.
	  CommonSupport.hideWaitingCursor();
	}
  }
  
  //***********************************************************
  // Method to do the SAP Login 
  //***********************************************************
  private void LogonSAPPop()
  {
		// Builds two panels, client/user/password/language and server/system. It fills them from
		// the "SAPLoginClient" settings and shows a modal dialog whose OK listener saves the
		// entries, connects the GUI, and then logs on at the server.
		JPanel clientPanel = new JPanel();
		clientPanel.setLayout(new GridBagLayout());
		
		GridBagConstraints constraints = new GridBagConstraints();
		// Labels go in column 0 and fields in column 1; blank labels in column 0 act as spacer
		// rows.
		constraints.gridx = 0;
		constraints.gridy = 0;
	    constraints.anchor = GridBagConstraints.NORTHWEST;

		JLabel cSpace1 = new JLabel(" ");
		clientPanel.add(cSpace1,constraints);
		// Rows follow the pattern spacer 0, client 1, spacer 2, user 3, spacer 4, password 5,
		// spacer 6, language 7, spacer 8.
		constraints.gridy++;
		
		JLabel clientLbl = new JLabel(EnoviaLanguage.SAPInteropRB.getString("LogonPopClientLabel") + " ");
		clientLbl.setFont(new Font("", Font.PLAIN, 14));
		clientPanel.add(clientLbl,constraints);
		constraints.gridx++;
		
		clientText = new JTextField("",8);
		clientPanel.add(clientText,constraints);
		constraints.gridy++;
		constraints.gridx = 0;

		JLabel cSpace2 = new JLabel(" ");
		clientPanel.add(cSpace2,constraints);
		constraints.gridy++;

		JLabel userLbl = new JLabel(EnoviaLanguage.SAPInteropRB.getString("LogonPopUserLabel") + " ");
		userLbl.setFont(new Font("", Font.PLAIN, 14));
		clientPanel.add(userLbl,constraints);
		constraints.gridx++;

		userText = new JTextField("",8);
		clientPanel.add(userText,constraints);
		constraints.gridy++;
		constraints.gridx = 0;

		JLabel cSpace3 = new JLabel(" ");
		clientPanel.add(cSpace3,constraints);
		constraints.gridy++;
		
		JLabel pwLbl = new JLabel(EnoviaLanguage.SAPInteropRB.getString("LogonPopPasswordLabel") + " ");
		pwLbl.setFont(new Font("", Font.PLAIN, 14));
		clientPanel.add(pwLbl,constraints);
		constraints.gridx++;

		pwText = new JPasswordField("",8);
		clientPanel.add(pwText,constraints);
		constraints.gridy++;
		constraints.gridx = 0;

		JLabel cSpace4 = new JLabel(" ");
		clientPanel.add(cSpace4,constraints);
		constraints.gridy++;
		
		JLabel langLbl = new JLabel(EnoviaLanguage.SAPInteropRB.getString("LogonPopLanguageLabel") + " ");
		langLbl.setFont(new Font("", Font.PLAIN, 14));
		clientPanel.add(langLbl,constraints);
		constraints.gridx++;

		langText = new JTextField("",8);
		clientPanel.add(langText,constraints);
		constraints.gridy++;
		constraints.gridx = 0;

		JLabel cSpace5 = new JLabel(" ");
		clientPanel.add(cSpace5,constraints);
		constraints.gridy++;
		
		JPanel systemPanel = new JPanel();
		systemPanel.setLayout(new GridBagLayout());
		// The etched border visually groups the server and system fields apart from the client and
		// user fields.
		systemPanel.setBorder(BorderFactory.createEtchedBorder());

		GridBagConstraints sconstraints = new GridBagConstraints();
		sconstraints.gridx = 0;
		sconstraints.gridy = 0;
		sconstraints.anchor = GridBagConstraints.NORTHWEST;
		
		JLabel sSpace1 = new JLabel(" ");
		systemPanel.add(sSpace1,sconstraints);
		sconstraints.gridy++;
		
		JLabel serverLbl = new JLabel(EnoviaLanguage.SAPInteropRB.getString("LogonPopServerLabel") + " ");
		serverLbl.setFont(new Font("", Font.PLAIN, 14));
		systemPanel.add(serverLbl,sconstraints);
		sconstraints.gridx++;

		serverText = new JTextField("",8);
		systemPanel.add(serverText,sconstraints);
		sconstraints.gridy++;
		sconstraints.gridx = 0;

		JLabel sSpace2 = new JLabel(" ");
		systemPanel.add(sSpace2,sconstraints);
		sconstraints.gridy++;
		
		JLabel sysLbl = new JLabel(EnoviaLanguage.SAPInteropRB.getString("LogonPopSystemLabel") + " ");
		sysLbl.setFont(new Font("", Font.PLAIN, 14));
		systemPanel.add(sysLbl,sconstraints);
		sconstraints.gridx++;
		
		systemText = new JTextField("",8);
		systemPanel.add(systemText,sconstraints);
		sconstraints.gridy++;
		sconstraints.gridx = 0;

		JLabel sSpace3 = new JLabel(" ");
		systemPanel.add(sSpace3,sconstraints);
		sconstraints.gridy++;
		
		// Open repository to read values
		myRepos = SettingRepository.getRepository("SAPLoginClient");
		// All five settings are read before any field is set, so one failing read leaves every
		// field empty. The password is never stored or filled in.
		try {
			String client = (String) myRepos.readSetting("Client");
			String user = (String) myRepos.readSetting("User");
			String sys = (String) myRepos.readSetting("System");
			String lang = (String) myRepos.readSetting("Language");
			String server = (String) myRepos.readSetting("Server");
			clientText.setText(client);
			userText.setText(user);
			systemText.setText(sys);
			langText.setText(lang);
			serverText.setText(server);
		}
		catch (Exception e) {
			SAPInteropUtil.trace.println(e.getMessage());
		}
		logonDialog = new OKCancelCommandDialog(CommonSupport.getMainFrame(), EnoviaLanguage.SAPInteropRB.getString("LogonPopTitle"));
		logonDialog.OKButton.removeAll();
		logonDialog.cancelButton.removeAll();
		// The dialog's own actionPerformed runs first; the save and logon steps follow only when
		// the event came from OKButton.
		logonDialog.OKButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Forwarding the event lets OKCancelCommandDialog apply its own OK handling before
				// the logon steps.
				logonDialog.actionPerformed(e);
				if(e.getSource() == logonDialog.OKButton) {
						// Save out last choice
						try
						{
							// Everything except the password is saved, so the next form opens
							// pre-filled apart from the password.
							myRepos.writeSetting("Client", clientText.getText());
							myRepos.writeSetting("User", userText.getText());
							myRepos.writeSetting("System", systemText.getText());
							myRepos.writeSetting("Language", langText.getText());
							myRepos.writeSetting("Server", serverText.getText());

							myRepos.saveRepository();
							
							// The GUI connection is tried first; the server logon runs only if it
							// succeeds, and a failed connect shows a failure status right away.
							boolean loginNDis = SAPGuiInteropUtil.connectToSAP(clientText.getText(), userText.getText(), 
									              new String(pwText.getPassword()), langText.getText(), systemText.getText(),
									              	        serverText.getText());

							if(loginNDis == true)
							{							
							  // callSAPLoginCommand returns true when the login failed
							  boolean result = callSAPLoginCommand(clientText.getText(), userText.getText(), systemText.getText(),
              	                                   langText.getText(), new String(pwText.getPassword()), serverText.getText());	        
							  
							  // callSAPLoginCommand returns true on failure, so the flags passed
							  // to the status bar are inverted here.
							  if(result == true)
								displayStatusBarMessage(false, LOGON_SAP);
							  else
								displayStatusBarMessage(true, LOGON_SAP);
							} else
								displayStatusBarMessage(false, LOGON_SAP);
					  	  }
						catch (Exception e2){} 
						// The listener removes itself after the first OK, so it cannot run twice
						// for the same dialog.
						logonDialog.OKButton.removeActionListener(this);
				}
			} 
		});
		
		logonDialog.cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				logonDialog.cancelButton.removeActionListener(this);
			}
		});

      logonDialog.getContentPane().add(clientPanel,"North");
      logonDialog.getContentPane().add(systemPanel,"Center");
      logonDialog.setSize(310,330);
      logonDialog.setResizable(true);
      logonDialog.centerDialogNoPack();
      // Being modal, show blocks until the dialog closes, and the OK listener does its work while
      // it is open.
      logonDialog.setModal(true);
      logonDialog.show();
  }
  

  //***********************************************************
  // Method to push or sync documents and material to SAP
  //***********************************************************
  private void callProcessObjectCommand(XNode[] nodes, String command, String actionName)
  {
    // Runs "SAP_ProcessObject" with the selected nodes and an operation key such as "PushBom". It
    // shows the server messages, and reports success on the status bar only when the integer
    // "result" is 0.
    CommonSupport.showWaitingCursor();

    try
    {
      ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("SAP_ProcessObject");  
      
      // Param0 carries the node sequence and Param1 the operation key; the label in actionName is
      // not sent.
      cmd.setXNodeSeqParameter("Param0", nodes);
      cmd.setParameter("Param1", command);
      
      boolean result = cmd.execute();
      int stat = 3;
      ENOVIMessage[] mess = new ENOVIMessage[0];
      
      mess = cmd.getMessages();
      // Errors and warnings become dialogs here; the boolean result is not used to decide the
      // status bar message.
      boolean errors = processMessages(mess);
      
      if(!result)
      {
          SAPInteropUtil.trace.println("callProcessObjectCommand: error at server");
          return;
      } 
      else 
      {
          try 
          {
              // A non-zero status shows nothing on the status bar; any explanation must come from
              // the server messages above.
              int status = cmd.getIntResult("result");
              if(status == 0) {
            	displayStatusBarMessage(true, actionName);  
              }
          } 
          catch (ENOVNoSuchDefinitionException ex) 
          {
              SAPInteropUtil.trace.println(ex.getMessage());
              ex.printStackTrace();
          }
      }
      
    }
    catch(Exception r)
    {
      // Any exception ends the method without a dialog or status message; the finally block still
      // restores the cursor.
      return;
    }
    finally
    {
      CommonSupport.hideWaitingCursor();
    }
  }

  //***********************************************************
  // Method to do Login to SAP and to Logoff of SAP
  // Login returns true when it failed
  //***********************************************************
  private boolean callSAPLoginCommand(String client, String user, String sys, String lang, 
		                              String passwd, String server)
  {
	// Returns true when the logon failed, which is the opposite of the other server helpers; the
	// OK listener inverts it. Failure means execute returned false, the first server message had
	// severity 2, or an exception occurred.
	CommonSupport.showWaitingCursor();

	boolean returnValue = false;
	
    try
    {
      ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("SAP_Login");
      cmd.setParameter("Client", client);
      cmd.setParameter("User", user);
      cmd.setParameter("Server", server);
      cmd.setParameter("Language", lang);
      cmd.setParameter("Password", passwd);
      cmd.setParameter("System", sys);

      boolean result = cmd.execute();
      int stat = 3;
      ENOVIMessage[] mess = new ENOVIMessage[0];
      
      mess = cmd.getMessages();
      // processMessages returns true only when the first message has severity 2, and that alone is
      // enough to count as a failure.
      returnValue = processMessages(mess);
      
      // A failed execute is forced to true as well, even when no error message came back.
      if(!result || (returnValue == true))
      {
          SAPInteropUtil.trace.println("callSAPLoginCommand: error at server");  
          returnValue = true;
      } 
      else 
      {
          try 
          {      	  
              cmd.getIntResult("result");
          } 
          catch (ENOVNoSuchDefinitionException ex) 
          {
              SAPInteropUtil.trace.println(ex.getMessage());
          }
      }      

    }
    catch(Exception r)
    {
      // When an exception occurs, the login counts as failed.
      return true;
    }
    finally
    {
      CommonSupport.hideWaitingCursor();
    }
    
    // false here means the logon succeeded: execute passed and no severity 2 message came first.
    return returnValue;
  }
  
  private void callSAPLogoffCommand()
  {
	// Ends the server session through "SAP_Logoff"; the status bar shows success only when
	// "result" is 0, and exceptions are swallowed silently.
	CommonSupport.showWaitingCursor();
	
	try
    {
		ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("SAP_Logoff");
	    boolean result = cmd.execute();
	    int stat = 3;
	    ENOVIMessage[] mess = new ENOVIMessage[0];
	    
	    mess = cmd.getMessages();
	    boolean errors = processMessages(mess);
	    
	    if(!result)
	    {
	        SAPInteropUtil.trace.println("callSAPLogoffCommand: error at server");  
	        return;
	    } 
	    else 
	    {
	        try 
	        {  
	      	  int status = cmd.getIntResult("result");	      	  
	      	  // Any other status leaves the status bar unchanged.
	      	  if(status == 0)
	      		displayStatusBarMessage(true, LOGOFF_SAP);
	        } 
	        catch (ENOVNoSuchDefinitionException ex) 
	        {
	            SAPInteropUtil.trace.println(ex.getMessage());
	            ex.printStackTrace();
	        }
	    }

	}
	catch(Exception e)
	{
	}
	finally
	{
	  CommonSupport.hideWaitingCursor();
	}
  }
  //***********************************************************
  // Method to get BOM Usage
  //***********************************************************
  private void callGetBomUsageCommand()
  {
	// Queries "SAP_GetBomUsage". If "result" is 0 and the "values" list is non-empty, it opens the
	// choice dialog; otherwise only the server messages are shown.
	CommonSupport.showWaitingCursor();    

  	try
    {

        ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("SAP_GetBomUsage");  

        boolean result = cmd.execute();
        int stat = 3;
        ENOVIMessage[] mess = new ENOVIMessage[0];
        CATStringList values = null;
        mess = cmd.getMessages();
        boolean errors = processMessages(mess);
        
        if(!result)
        {
            SAPInteropUtil.trace.println("callBomUsageCommand: error at server");  
            return;
        } 
        else 
        {
            try 
            {
                // The default is not 0, so if the result lookup throws, values stays null and no
                // dialog opens.
                int status = 1;
                status = cmd.getIntResult("result");
                if(status == 0)
              	  values = cmd.getStringListResult("values");	
                else
              	  values = null;
                
                // An empty list opens no dialog, so the user gets no choice and no status message.
                if(values != null && values.size() > 0) {
                  // Function to pop up window with Dropdown menu
                  BomUsagePop(values);                                                    
                }	
            } 
            catch (ENOVNoSuchDefinitionException ex) 
            {
                SAPInteropUtil.trace.println(ex.getMessage());
                ex.printStackTrace();
            }
        }  	
    }
    catch(Exception r)
    {
      return;
    }
    finally
    {
      CommonSupport.hideWaitingCursor();
    }
  }
  
  private void BomUsagePop(CATStringList list)
  {
  	// Builds a new dialog on each call; the sizing and show calls below rely on this having
  	// assigned bomUsageDialog.
  	fillPreferenceDialog(list);
  	bomUsageDialog.setSize(300,150);
  	bomUsageDialog.setResizable(true);
  	bomUsageDialog.centerDialogNoPack();
  	bomUsageDialog.setModal(true);
  	bomUsageDialog.show();
  }

  /**
   * Copies the server values into a read-only combo box and wires the OK listener. That listener
   * saves the leading token of the choice under "BomUsage" and sends the full choice to the
   * server.
   */
  private void fillPreferenceDialog(CATStringList list)
  {

    // Create a simple form dialog box
  	JPanel OKPanel = new JPanel();
  	OKPanel.setLayout(new GridBagLayout());
  	 	
  	GridBagConstraints constraints = new GridBagConstraints();
  	constraints.gridx = 0;
  	constraints.gridy = 0;
  	constraints.anchor = GridBagConstraints.NORTHWEST;
  	
  	JLabel labelOptionber = new JLabel(EnoviaLanguage.SAPInteropRB.getString("BomUsagePopLabel"));
  	OKPanel.add(labelOptionber,constraints);
  	constraints.gridy++;
  	
  	// Put list of values into a JComboBox
  	String stringValue = "";
    // Copies the list in its order, so the combo box shows the values in the order the server sent
    // them.
    Vector data = new Vector();
    for(int vIndex = 0; vIndex < list.size(); vIndex++) {
      stringValue =  (String) list.get(vIndex);
      data.addElement(stringValue);
    }
    
    // Store this combo box as a member variable
    dataList = new JComboBox(data);
    // Non-editable, so the selection is always one of the server values, never free text.
    dataList.setEditable(false);
    OKPanel.add(dataList,	constraints);
    
  	// A new OKCancelCommandDialog each time, so listeners from earlier dialogs do not pile up on
  	// this one.
  	bomUsageDialog = new OKCancelCommandDialog(CommonSupport.getMainFrame(), BOM_USAGE);

  	bomUsageDialog.OKButton.removeAll();
  	bomUsageDialog.cancelButton.removeAll();

  	bomUsageDialog.OKButton.addActionListener(new java.awt.event.ActionListener()
  	{
  		public void actionPerformed(java.awt.event.ActionEvent e)
  		{
  			// As in the logon dialog, the dialog's own handling runs before the selection is
  			// saved.
  			bomUsageDialog.actionPerformed(e);
  		    if(e.getSource() == bomUsageDialog.OKButton)
  			{
  				try
  				{
  				  // Get the value of the selected item
  				  // The setting keeps only the leading number of the selected string
  				  String stringRet = (String) dataList.getSelectedItem();

   				  // The text before the first space is kept; "05 Example" gives stop 2 and
   				  // usageVal "05". If there is no space, stop is -1, substring throws, and the
   				  // empty catch skips both the save and the server call.
   				  int stop = stringRet.indexOf(" ");
  				  String usageVal = stringRet.substring(0,stop);
              
  				  // Now write to the setting repository
  				  myRepos = SettingRepository.getRepository("SAPBomUsageClient");
  				  // Stored in the "SAPBomUsageClient" repository, and myRepos now points there
  				  // instead of at the logon settings.
  				  myRepos.writeSetting("BomUsage", usageVal);
  				  myRepos.saveRepository();
                
  				  // The server call below receives the full selected string, while the repository
  				  // gets only the leading token.
  				  SAPInteropUtil.trace.println("The SELECTED VALUE IS : " + stringRet);
  				  
  				  // Need to talk to the Server now
  				  callSetBomUsageCommand(stringRet);
  				} 
  				catch (Exception ex){}
  				  // Runs whether or not the try succeeded, so a failed save still detaches the
  				  // listener.
  				  bomUsageDialog.OKButton.removeActionListener(this);
  			}
  		}
  	});
    bomUsageDialog.cancelButton.addActionListener(new java.awt.event.ActionListener()
  	{
  		public void actionPerformed(java.awt.event.ActionEvent e)
  		{
  			// Removing the listener leaves the dialog's own cancel handling in place.
  			bomUsageDialog.cancelButton.removeActionListener(this);			
  		}
  	});

    bomUsageDialog.getContentPane().add(OKPanel, "Center");
  }

  private void callSetBomUsageCommand(String value)
  {
	// Sends the chosen value as Param0 of "SAP_SetBomUsage" and reports success on the status bar
	// when "result" is 0.
	CommonSupport.showWaitingCursor();
	
	try
    {
		ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("SAP_SetBomUsage");
    	cmd.setParameter("Param0", value);
    	
	    boolean result = cmd.execute();
	    int stat = 3;
	    ENOVIMessage[] mess = new ENOVIMessage[0];
	    
	    mess = cmd.getMessages();
	    boolean errors = processMessages(mess);
	    
	    if(!result)
	    {
	        SAPInteropUtil.trace.println("callSetBomUsageCommand: error at server");  
	        return;
	    } 
	    else 
	    {
	        try 
	        {  
	      	  int status = cmd.getIntResult("result");
	      
	      	  if(status == 0)
	      		displayStatusBarMessage(true, BOM_USAGE);
	        } 
	        catch (ENOVNoSuchDefinitionException ex) 
	        {
	            SAPInteropUtil.trace.println(ex.getMessage());
	            ex.printStackTrace();
	        }
	    }

	}
	catch(Exception e)
	{
	}
	finally
	{
	  CommonSupport.hideWaitingCursor();
	}
  }
  
  //***********************************************************
  // Method to process messages from server		    		
  //***********************************************************

  private boolean processMessages(ENOVIMessage[] messages)
  {
	  // Joins every message text with newlines and shows them in one dialog. The first message's
	  // severity alone picks an error or a warning dialog, and the method returns true only for
	  // the error case.
	  boolean retVal = false;
	  String toReturn = "";
	  
	  if (messages == null) 
	  {
	  	// A null array prints to standard output, shows no dialog and counts as no error.
	  	System.out.println("MESSAGES ARE NULL!");
	  } 
	  else 
	  {
	  	for (int i=0; i<messages.length; i++) 
	  	{
	  		toReturn += (messages[i].getMessage() + "\n");
	  		SAPInteropUtil.trace.println("MESSAGE " + i + " is : " + messages[i].getMessage());
	  	}
	  	
	  	// With messages "A" at severity 1 and "B" at severity 2, the text is "A\nB\n" and the
	  	// first severity gives a warning and false.
	  	if (!toReturn.equals("")) 
	  	{
	  	  // Severity 2 is the only value treated as an error; any other value produces a warning
	  	  // dialog.
	  	  if(messages[0].getSeverity()==2)
	  	  {
		    SAPInteropUtil.sendErrorMessage(toReturn); 
		    retVal = true;
	  	  }
	  	  else
	  	  {
          SAPInteropUtil.sendWarningMessage(toReturn);	  	    
	  	  }
	  	}
      }
	  
	  return retVal;
   }
  
  //***********************************************************
  // Methods to do some of the SAP processing		    		
  //***********************************************************
  
  private void displayStatusBarMessage(boolean success, String actionName)
  {
    // The master must be a JCATlet; the repaint makes the new status text show at once.
    if(success == true)
      ((JCATlet) (Object)getMasterCATlet()).displayStatusBarMessage(actionName + " " + SUCCESS_MSG);
    else
      ((JCATlet) (Object)getMasterCATlet()).displayStatusBarMessage(actionName + " " +FAILURE_MSG);
    
    ((JCATlet) (Object)getMasterCATlet()).repaint();
  }

  /**
   * Warns once about every distinct node type other than VPMBOPartInstance in the selection, with
   * a header naming the action. For types X, Y and X, the message lists X and Y once each. It only
   * warns and never removes nodes.
   */
  private void objectsSupportedPE(XNode[] nodes, String actionName)
  {
      String notSupported = "";

      String prefixMess = "";
      String suffixMess = "";
      String myMessage = "";

      for (int index=0; index < nodes.length; index++)
      {

    	// The comparison ignores case, so any capitalisation of VPMBOPartInstance counts as
    	// supported.
    	if(nodes[index].Type.equalsIgnoreCase("VPMBOPartInstance"))
    		continue;
    	
        if(notSupported.equals(""))
        {
        	prefixMess = EnoviaLanguage.SAPInteropRB.getString("ObjectNotSupportedStart");
        	suffixMess = EnoviaLanguage.SAPInteropRB.getString("ObjectNotSupportedEnd");
        	myMessage = prefixMess + " '" + actionName + "'.  " + suffixMess + "\n";
        	notSupported = myMessage + "     " + nodes[index].Type + "\n";
        }
        else
        {
        	// Duplicates are found by substring search over the whole message, so a type whose
        	// name already appears anywhere in the text is not added again.
        	if(notSupported.indexOf(nodes[index].Type) < 0)
        	  notSupported = notSupported + "     " + nodes[index].Type + "\n";	  
        }
      }
          
        // display message if any type is not supported
        if(!notSupported.equals(""))
          SAPInteropUtil.sendWarningMessage(notSupported);
  }

  /**
   * Same as objectsSupportedPE, except that ENOVIA_VPMDocumentRevision and ENOVIA_VPMDocFile are
   * the accepted types.
   */
  private void objectsSupportedContent(XNode[] nodes, String actionName)
  {
      String notSupported = "";

      String prefixMess = "";
      String suffixMess = "";
      String myMessage = "";

      for (int index=0; index < nodes.length; index++)
      {

    	// Either accepted type skips the node, and the comparison ignores case.
    	if(nodes[index].Type.equalsIgnoreCase("ENOVIA_VPMDocumentRevision") ||
           nodes[index].Type.equalsIgnoreCase("ENOVIA_VPMDocFile"))
    		continue;
    	
        if(notSupported.equals(""))
        {
        	prefixMess = EnoviaLanguage.SAPInteropRB.getString("ObjectNotSupportedStart");
        	suffixMess = EnoviaLanguage.SAPInteropRB.getString("ObjectNotSupportedEnd");
        	myMessage = prefixMess + " '" + actionName + "'.  " + suffixMess + "\n";
        	notSupported = myMessage + "     " + nodes[index].Type + "\n";
        }
        else
        {
        	if(notSupported.indexOf(nodes[index].Type) < 0)
        	  notSupported = notSupported + "     " + nodes[index].Type + "\n";	  
        }
      }
          
        // display message if any type is not supported
        if(!notSupported.equals(""))
          SAPInteropUtil.sendWarningMessage(notSupported);	  	
  }
  
  /**
   * Returns true, after showing a warning, when the session has unsaved changes; push and sync
   * callers stop on true.
   */
  private boolean checkIfSaveNeeded()
  {
	  	if(ENOVGenericSession.isSaveNeeded()) 
		{
			String msg = EnoviaLanguage.SAPInteropRB.getString("SAPSaveMessage");
	    	SAPInteropUtil.sendWarningMessage(msg);
	    	return true;
		}
	  	
	  	return false;
  }
  
  /**
   * Calls FFCall through reflection, so this class has no compile-time dependency on it. It builds
   * an instance with (address, taskListName), adds the "OBJECTCLASS" and "ID" inputs, and then
   * calls invoke(). Every failure is rethrown as a plain Exception carrying only the message.
   */
  private void callTaskList(String objectType, String uuid, String taskListName) throws Exception
  {
	  SAPInteropUtil.trace.println("callTaskList entered");
	  
	  SAPInteropUtil.trace.println("Incoming params are : " );
	  SAPInteropUtil.trace.println("ObjectType = " + objectType +
			                       "TaskName = " + taskListName );

	  String stringSample = "";
	  String methodName = "";
	  
	  try
      {
		  // Loading by name means a missing class appears as ClassNotFoundException at run time,
		  // which the catch below rewraps.
		  Class methodClass = Class.forName("com.lanvebex.enovfederationclient.soap.FFCall");
		  
		  // The same two-String signature is used to look up both addInput and the constructor.
		  Class[] methodArgs = {stringSample.getClass(),stringSample.getClass()};
		  
		  Class invokeClass = methodClass;
		  
		  if (invokeClass == null) 
		  {
			  SAPInteropUtil.trace.println("invokeClass is NULL");
			  throw new Exception("Error from Look up on FFCall");
		  }
		  else
		  {
			  SAPInteropUtil.trace.println("invokeClass is NOT NULL");
			  methodName = "addInput";

			  Method method = invokeClass.getMethod(methodName,methodArgs);
			  
			  if (method == null) 
			  {
				  SAPInteropUtil.trace.println("Method is null");
				  throw new Exception("Error: Could not obtain the Method on FFCall");
			  }
			  else
			  {
				  SAPInteropUtil.trace.println("Method is Not null");
				  SAPInteropUtil.trace.println("Using getMethod call - Method = " + method);
				  
				  if(method != null)
				  {
					  // Each addInput call passes a name/value pair; this first pair names the
					  // object's class.
					  Object argsHeader[] = {"OBJECTCLASS", objectType};

					  // The constructor also takes two Strings, and is called with the address and
					  // the task list name.
					  Constructor ffCallConst = invokeClass.getConstructor(methodArgs);

					  if (ffCallConst == null) {
						  SAPInteropUtil.trace.println("Constructor is null");
						  throw new Exception("Error: Could not obtain the Constructor of FFCall");
					  } 
					  else 
					  {
						  // Create an FFCall instance from the address and taskListName
						  Object ffCallObj = ffCallConst.newInstance(new String[] {address, taskListName});

						  if (ffCallObj == null) 
						  {
							  SAPInteropUtil.trace.println("Instance of FFCall is NULL");
							  throw new Exception("Error: Could not obtain the instance of FFCall");
						  } else 
						  {
							  SAPInteropUtil.trace.println("After obtaining newInstance ...");  
							  // The order is OBJECTCLASS, then ID, then invoke(), so both inputs
							  // are set before the call is sent.
							  method.invoke(ffCallObj,argsHeader);
							  
							  String paramID = "ID";
							  // The ID value is the uppercase hex UUID built by encodeBytes.
							  method.invoke(ffCallObj, new String[]{paramID,uuid});
							  
							  // invoke() takes no arguments and is called last to send the
							  // request.
							  method = invokeClass.getMethod("invoke");

							  if (method == null) 
							  {
								  SAPInteropUtil.trace.println("Method is null");
								  throw new Exception("Error: Could not obtain the Method on FFCall");
							  } 
							  else 
							  {
								  method.invoke(ffCallObj);
							  }
						  }
					  }
				  }
			  }
		  }
      }
      catch(ClassNotFoundException e)  
      {
    	  // Each catch traces the error and rethrows only its message; actionPerformed shows it as
    	  // "ERROR: " followed by that message.
    	  SAPInteropUtil.trace.println(e.getMessage());
    	  e.printStackTrace();
    	  throw new Exception(e.getMessage());
      }
      catch(IllegalAccessException e)
      {
    	  SAPInteropUtil.trace.println(e.getMessage());
    	  e.printStackTrace();
    	  throw new Exception(e.getMessage());        	  
      }
      catch(IllegalArgumentException e)
      {
    	  SAPInteropUtil.trace.println(e.getMessage());
    	  e.printStackTrace();
    	  throw new Exception(e.getMessage());
      }
      catch(InvocationTargetException e)
      {
    	  SAPInteropUtil.trace.println(e.getMessage());
    	  e.printStackTrace();
    	  throw new Exception(e.getMessage());
      }
	  catch(Exception e)
	  {
		  SAPInteropUtil.trace.println(e.getMessage());
		  e.printStackTrace();
		  throw new Exception(e.getMessage());
	  }
  }
  
}
