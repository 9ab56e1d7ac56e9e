/*
 * Client-side model of a document directory that turns tree operations into server commands and
 * turns their replies into events. Each operation is packed as an XNode array and sent by
 * callDocumentServer or checkSecurity as an "EDD_" app command. The reply has its dates rewritten
 * by fixupFileDates and is checked by isError. It is then reported to every registered
 * DocDirEventListener, and setDirty records the change in the shared dataChanged flag. File
 * content is read from a vault by calling sendTo and startVaultTrans first, then binding the
 * document from its V_VaultDoc bytes. The selected node and the changed flag are static, so all
 * instances share them.
 */
package com.lanvebex.enovia.docdir.catlet.model;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.level.CATLevel;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultDocument;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultSession;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultSessionFactory;
import com.lanvebex.enovia.docdir.catlet.event.DocDirEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.object.ENOVIDependentDocuments;
import com.lanvebex.enovia.docdir.catlet.util.CofigurationParameter;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.docdir.vault.EnovVault;
import com.lanvebex.enovia.docdir.vault.EnovVaultException;
import com.lanvebex.enovia.docdir.vault.EnovVaultModel;
import com.lanvebex.enovia.docdir.vault.EnovVaultNotFoundException;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaFileIOController;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.SystemException;

public class DocumentModel extends VpmModel {

    /**
     * Server marker given to the constructor and handed back unchanged by getMarkerServer.
     */
    protected String markerServer;
    
	/**
	 * Listeners are kept in registration order. fireDocDirActionPerformed copies this vector under
	 * the model's lock before calling them, so a listener may add or remove listeners without
	 * disturbing the current round.
	 */
	private Vector tableEventListener = new Vector();
   	private DocumentNode rootNode_;
   	private String m_Dir=null;

   	private String m_fileName=null;
  	private String m_format=null;
  	private String m_filePath=null;
    private boolean m_isSystemControlled = false;
   	private String m_vaultName=null;
  	private String m_vaultHost=null;
  	private boolean returnVal = false;
  	/**
  	 * Vault cache keyed by getVaultKey. addEnovVault replaces any entry with the same key,
  	 * getVaultNames fills it once from getVaultList, and getCustomVaults adds to it on every call.
  	 */
  	private Hashtable mVaultTable = new Hashtable();

  	/**
  	 * Static, so a command that changes data in any DocumentModel instance shows in getDataChanged
  	 * on all of them; only setDataChanged can clear it.
  	 */
  	private static boolean dataChanged = false;
  	
    private static final String createSuccess= EnoviaLanguage.DocumentDirectorRB.getString("createSuccess");

    /**
     * When false, fireDocDirActionPerformed drops every event. The fireEvents overloads of
     * makeServerCall set it for one call and then set it to true, not back to the value it had
     * before.
     */
    private boolean fireEvents=true;
  	
    /**
     * _firstVaultCall and _firstVaultNameNHostCall guard getVaultNames and getVaultNameAndHost
     * separately, so each asks the server for the vault list on its own first successful call.
     */
    private boolean _firstVaultCall = true;
    private boolean _firstVaultNameNHostCall = true;
    /**
     * Cache of "host:name" strings filled by getVaultNameAndHost. cleanup sets it to null without
     * resetting its guard flag, after which getVaultNameAndHost returns null.
     */
    private String[] vaultNameNHost = new String[0];
    /**
     * Either "TRUE" or "FALSE", set from CheckInInformation.getGenIter at the start of each
     * check-in and sent as the gen_iteration flag.
     */
    private String genIteration = "FALSE";
    private boolean sendCadTypeFileToVault = false;

	public DocumentModel(String name, String description, String markerServer, boolean dirCaching)
	{
		super(name, description);
        this.markerServer = markerServer;
	}
  ////////////////////////////////////////////////////////////////////////////////
  //
  //  Constants for ServerCallMap
  //
  ////////////////////////////////////////////////////////////////////////////////
  
  private static final int IDL_DELETE_IDX           = 0;
  private static final int IDL_SETPREFERRED_IDX     = 1;
  private static final int IDL_CHANGESTATUS_IDX     = 2;
  private static final int IDL_CREATESHEET_IDX      = 3;
  private static final int IDL_CANCELCHECKOUT_IDX   = 4;
  private static final int IDL_CHECKIN_IDX          = 5;
  private static final int IDL_CHECKOUT_IDX         = 6;
  private static final int IDL_CONNECTSHEET_IDX     = 7;
  private static final int IDL_DISCONNECTSHEET_IDX  = 8;
  private static final int IDL_REFRESH_IDX          = 9;
  private static final int IDL_AGGREGATELIST_IDX    = 11;  
  private static final int IDL_GETPREFERRED_IDX     = 13;
  private static final int IDL_MODLIFECYCLE_IDX     = 14;
  private static final int IDL_GETDOCLIST_IDX       = 16;  
  private static final int IDL_AUTONUMGEN_IDX       = 17;
  private static final int IDL_CREATEFORMAT_IDX     = 18;
  private static final int IDL_STARTVAULTTRANS_IDX  = 19;
  private static final int IDL_GETVAULTLIST_IDX     = 20;
  private static final int IDL_CREATENEWPREFIX_IDX  = 21;
  private static final int IDL_LOCK_IDX             = 22;
  private static final int IDL_UNLOCK_IDX           = 23;
  private static final int IDL_ASSOCIATE_IDX        = 24;
  private static final int IDL_GETASSOCIATEDLINKS_IDX = 25;
  private static final int IDL_DELASSOCIATEDLINK_IDX  = 26;
  private static final int IDL_CREATEfOLDER_IDX       = 27;
  private static final int IDL_DELFROMFOLDER_IDX      = 28;
  private static final int IDL_RETRIEVEFROMFOLDER_IDX = 29;
  private static final int IDL_ADDTOFOLDER_IDX        = 30;
  private static final int IDL_DELETEFOLDER_IDX       = 31;
  private static final int IDL_WHEREUSED_IDX       = 33;
  private static final int IDL_CHECKINONSERVER_IDX       = 34;
  private static final int IDL_CHECKOUTONSERVER_IDX       = 35;
  private static final int IDL_CHANGESTATFOLDER_IDX       = 36;
  private static final int IDL_GETTOC_IDX       = 37;
  private static final int IDL_CREATE_IDX       = 38;
  private static final int IDL_CONVERTTOMULTISHEET_IDX       = 39;
  private static final int IDL_GETSHEET_IDX       = 40;
  private static final int IDL_REVISETOC_IDX       = 41;
  private static final int IDL_HIERARCHICAL_IDX       = 42;
  private static final int IDL_GETHIERARCHICALLINKS_IDX       = 43;
  private static final int IDL_DELHIERARCHICALLINK_IDX       = 44;
  private static final int IDL_CHANGESTATTOC_IDX       = 45;
  private static final int IDL_REVISESHEET_IDX       = 46;
  private static final int IDL_DELETETOC_IDX       = 47;
  private static final int IDL_CUSTOMVAULT_IDX       = 48;
  private static final int IDL_MODIFYFLDR_IDX       = 49;
  private static final int IDL_VALSHTNUM_IDX       = 50;
  private static final int IDL_CONNECTAS_IDX       = 51;
  private static final int IDL_RETTEMPLATETABS_IDX       = 52;
  private static final int IDL_CREATETEMPLATETABS_IDX       = 53;
  private static final int IDL_TRANSFEROWNER_IDX       = 54;
  private static final int IDL_CREATEFROMTEMPLATE_IDX       = 55;
  private static final int IDL_EXTERNAL_IDX       = 56;
  private static final int IDL_GETEXTERNALLINKS_IDX       = 57;
  private static final int IDL_DELEXTERNALLINK_IDX       = 58;
  private static final int IDL_REFRESHCACHE_IDX       = 59;
  private static final int IDL_CLONEDOCUMENT_IDX       = 60;
  private static final int IDL_FILESFROMVAULTDOCS_IDX       = 61;
  private static final int IDL_SENDTO_IDX       = 62;
  private static final int IDL_FINDDOCUMENT_IDX       = 63;
  private static final int IDL_PRECHECKOUT_IDX       = 64;
  private static final int IDL_CREATETOC_IDX       = 65;
  private static final int IDL_DECREMENTAUTONUM_IDX       = 66;
  private static final int IDL_FORCECGR_IDX		= 67;
  private static final int IDL_GETSHEETSWITHINDEX_IDX	= 68;

  /**
   * Each row pairs the command name that callers pass to makeServerCall with its index as text.
   * The name is also the server command, since callDocumentServer upper-cases its first letter and
   * prefixes "EDD_". Lookups are case-sensitive, so "getTOC" matches but "GetTOC" does not.
   */
  private static final String [][] idlCommandString = 
  {
    {"Delete",              Integer.toString(IDL_DELETE_IDX)},
    {"setPreferred",        Integer.toString(IDL_SETPREFERRED_IDX)},
    {"changeStatus",        Integer.toString(IDL_CHANGESTATUS_IDX)},
    {"createSheet",         Integer.toString(IDL_CREATESHEET_IDX)},
    {"undoCheckOut",        Integer.toString(IDL_CANCELCHECKOUT_IDX)},

    {"checkIn",             Integer.toString(IDL_CHECKIN_IDX)},
    {"checkOut",            Integer.toString(IDL_CHECKOUT_IDX)},
    {"connectSheet",        Integer.toString(IDL_CONNECTSHEET_IDX)},
    {"disconnectSheet",     Integer.toString(IDL_DISCONNECTSHEET_IDX)},
    {"refresh",             Integer.toString(IDL_REFRESH_IDX)},

    {"getAggregateList",    Integer.toString(IDL_AGGREGATELIST_IDX)},
    {"getPreferred",        Integer.toString(IDL_GETPREFERRED_IDX)},
    {"modifyLifeCycle",     Integer.toString(IDL_MODLIFECYCLE_IDX)},
    {"getDocList",          Integer.toString(IDL_GETDOCLIST_IDX)},
    {"autoNumGen",          Integer.toString(IDL_AUTONUMGEN_IDX)},
    {"createNewFormat",     Integer.toString(IDL_CREATEFORMAT_IDX)},
    {"startVaultTrans",     Integer.toString(IDL_STARTVAULTTRANS_IDX)},
    {"getVaultList",        Integer.toString(IDL_GETVAULTLIST_IDX)},
    {"createNewPrefix",     Integer.toString(IDL_CREATENEWPREFIX_IDX)},
    {"lock",                Integer.toString(IDL_LOCK_IDX)},

    {"unlock",              Integer.toString(IDL_UNLOCK_IDX)},
    {"associateLink",       Integer.toString(IDL_ASSOCIATE_IDX)},
    {"getAssociatedLinks",  Integer.toString(IDL_GETASSOCIATEDLINKS_IDX)},
    {"deleteAssociatedLink",Integer.toString(IDL_DELASSOCIATEDLINK_IDX)},
    {"createFolder",        Integer.toString(IDL_CREATEfOLDER_IDX)},
    {"deleteFromFolder",    Integer.toString(IDL_DELFROMFOLDER_IDX)},
    {"retrieveFromFolder",  Integer.toString(IDL_RETRIEVEFROMFOLDER_IDX)},
    {"addToFolder",         Integer.toString(IDL_ADDTOFOLDER_IDX)},
    {"deleteFolder",        Integer.toString(IDL_DELETEFOLDER_IDX)},
    {"whereUsed",           Integer.toString(IDL_WHEREUSED_IDX)},

    {"checkInOnServer",     Integer.toString(IDL_CHECKINONSERVER_IDX)},
    {"checkOutOnServer",    Integer.toString(IDL_CHECKOUTONSERVER_IDX)},
    {"ChangeStatFolder",    Integer.toString(IDL_CHANGESTATFOLDER_IDX)},
    {"getTOC",              Integer.toString(IDL_GETTOC_IDX)},
    {"create",              Integer.toString(IDL_CREATE_IDX)},
    {"convertToMultiSheet", Integer.toString(IDL_CONVERTTOMULTISHEET_IDX)},
    {"getSheet",            Integer.toString(IDL_GETSHEET_IDX)},
    {"ReviseTOC",           Integer.toString(IDL_REVISETOC_IDX)},
    {"hierarchicalLink",    Integer.toString(IDL_HIERARCHICAL_IDX)},
    {"getHierarchicalLinks", Integer.toString(IDL_GETHIERARCHICALLINKS_IDX)},

    {"deleteHierarchicalLink", Integer.toString(IDL_DELHIERARCHICALLINK_IDX)},
    {"changeStatToc",        Integer.toString(IDL_CHANGESTATTOC_IDX)},
    {"reviseSheet",        Integer.toString(IDL_REVISESHEET_IDX)},
    {"deleteTOC",        Integer.toString(IDL_DELETETOC_IDX)},
    {"customVltSelect",        Integer.toString(IDL_CUSTOMVAULT_IDX)},
    {"modifyAttrs",        Integer.toString(IDL_MODIFYFLDR_IDX)},
    {"validateShtNum",        Integer.toString(IDL_VALSHTNUM_IDX)},
    {"connectAsSheet",        Integer.toString(IDL_CONNECTAS_IDX)},

    {"retrieveTemplTabs",        Integer.toString(IDL_RETTEMPLATETABS_IDX)},
    {"createTemplTab",        Integer.toString(IDL_CREATETEMPLATETABS_IDX)},
    {"transferOwner",        Integer.toString(IDL_TRANSFEROWNER_IDX)},
    {"createFromTemplate",        Integer.toString(IDL_CREATEFROMTEMPLATE_IDX)},
    {"externalLink",        Integer.toString(IDL_EXTERNAL_IDX)},
    {"getExternalLinks",        Integer.toString(IDL_GETEXTERNALLINKS_IDX)},
    {"deleteExternalLink",        Integer.toString(IDL_DELEXTERNALLINK_IDX)},
    {"refreshCache",        Integer.toString(IDL_REFRESHCACHE_IDX)},
    {"cloneDocument",        Integer.toString(IDL_CLONEDOCUMENT_IDX)},
    {"filesFromVaultDocs",        Integer.toString(IDL_FILESFROMVAULTDOCS_IDX)},

    {"sendTo",        Integer.toString(IDL_SENDTO_IDX)},

    {"findDocument",        Integer.toString(IDL_FINDDOCUMENT_IDX)},

    {"preCheckOut",        Integer.toString(IDL_PRECHECKOUT_IDX)},
    {"createTOC",        Integer.toString(IDL_CREATETOC_IDX)},
    {"rollbackAutoNumGen",        Integer.toString(IDL_DECREMENTAUTONUM_IDX)},
    {"forceCGR",        Integer.toString(IDL_FORCECGR_IDX)},
    {"getSheetsWithIndex",        Integer.toString(IDL_GETSHEETSWITHINDEX_IDX)}
  };


  /**
   * Maps each command name to its Integer index. makeServerCall and setDirty unbox the lookup, so
   * the command string they get must be one of these keys.
   */
  public static final Hashtable idlHashTable = new Hashtable();
  /**
   * Static, so the selection is shared by every instance. getSelectedFile, getSelectedInputStream,
   * doClientCheckIn and fireDocumentCatalogNodeRefreshed dereference it, so setSelectedNode must
   * have been called first.
   */
  private static DocumentNode selectedNode_ = null;
  static 
  {
    // initialize hash tables.
    if(null != idlHashTable)
    {
        for(int i =0; i < idlCommandString.length; i++)
        {
            // The index is stored as text in the table and parsed back here; for example the row
            // {"getTOC", "37"} becomes the key "getTOC" with Integer 37.
            idlHashTable.put(idlCommandString[i][0], Integer.valueOf(idlCommandString[i][1]));
        }
    }
  }

  ////////////////////////////////////////////////////////////////////////
  ////////////////////////////////////////////////////////////////////////


	public boolean makeServerCall(boolean fireEvents,XNode[] xNodeSeq, String commandString, String flagString)
	{
		// The flag is a field, so every event fired during the wrapped call sees the suppressed
		// state, including events fired by listeners that call back into this model.
		this.fireEvents= fireEvents;
		boolean returnValue;
		
		returnValue = makeServerCall(xNodeSeq,commandString,flagString);
		
		this.fireEvents= true;
		
		return returnValue;
	}

	public XNode[] makeServerCall(boolean fireEvents,XNode[] xNodeSeq, String commandString, String flagString, boolean _returnData)
	{
		this.fireEvents = fireEvents;
    	XNode[] returnXNode;
    	
    	returnXNode = makeServerCall(xNodeSeq, commandString, flagString, _returnData);
    	
    	this.fireEvents = true;
    	
    	return returnXNode;
	}
	
	/**
	 * Sends one command and, on success, tells the listeners what changed. Most commands check the
	 * first reply node with isError and fire a type 2 event whose subtype depends on the command;
	 * refresh and create-style commands fire types 207 and 1 instead. Returns false on an
	 * exception, an empty reply or an error node. In those cases setDirty is not reached and
	 * dataChanged is left as it was.
	 */
	public boolean makeServerCall(XNode[] xNodeSeq, String commandString, String flagString)
	{
		DocDirUtil.trace.println("Entering DocumentModel::makeServerCall(XNodeSeq, commandString, flagString)");
		XNode[] tmpXNodeSeq = null;
		CommonSupport.showWaitingCursor();
		DocDirUtil.printXNodeSeq(xNodeSeq,"The XnodeSeq sent to " + commandString + " contains:");
		
		
		long st = System.currentTimeMillis();
		try{
			// Only "sendTo", in any letter case, goes through the security-check command; every
			// other command is sent as its own EDD_ command.
			if (commandString.equalsIgnoreCase("sendTo")) {
				tmpXNodeSeq = checkSecurity(xNodeSeq, commandString, flagString);
			}else{
				tmpXNodeSeq = callDocumentServer(xNodeSeq,commandString,flagString);				
			}
		}catch(SystemException se){
			CommonSupport.hideWaitingCursor();
			error(EnoviaLanguage.DocumentDirectorRB.getString("excpnTag") + " -  " + commandString);
			return false;
		}finally{
			CommonSupport.hideWaitingCursor();
			long et = System.currentTimeMillis();
			DocDirUtil.trace.println("----------->" + (et-st) + " milli seconds for server call:" + commandString);
		}
		// A missing or empty reply counts as failure; it only prints a console line and shows the
		// user no message.
		if (tmpXNodeSeq == null || tmpXNodeSeq.length == 0)
		{
			System.out.println("The XnodeSeq received from server is NULL");
			return false;
		} 
		DocDirUtil.printXNodeSeq(tmpXNodeSeq,"The XnodeSeq received from " + commandString + " contains:");
                
                // Dates are rewritten before any listener sees the nodes, so events carry the
                // converted V514_LastModified value in each file node.
                XNode[]returnedCurrentXNodeSeq =  fixupFileDates(tmpXNodeSeq);
		XNode currentXNode ;
		DocDirEvent DocDirEvent_data = null;

		// commandString must be an exact key of idlHashTable, because a null lookup result cannot
		// be unboxed.
		switch (((Integer)idlHashTable.get(commandString)).intValue())
		{
			case IDL_DELETE_IDX:
				{
					// All three accepted flags produce the same event, so the flag only decides
					// whether one is built. The delete reply is not checked with isError.
					if (flagString.equals("ENOVIA_VPMDocumentRevision"))
						DocDirEvent_data = new DocDirEvent(this,returnedCurrentXNodeSeq,2);
					else if (flagString.equals("ENOVIA_VPMDocumentIteration"))
						DocDirEvent_data = new DocDirEvent(this,returnedCurrentXNodeSeq,2);
					else if (flagString.equals("ENOVIA_VPMDocumentIterationFormat"))
						DocDirEvent_data = new DocDirEvent(this,returnedCurrentXNodeSeq,2);
					// Only the three types above build an event; for any other flag nothing is
					// fired.
					if (DocDirEvent_data != null)
					{
						DocDirEvent_data.setSubType(202);
					        fireDocDirActionPerformed(DocDirEvent_data);
					}
					break;
				}

		case IDL_SETPREFERRED_IDX:
			{
				// setPreferred reports with subtype 208, the same subtype that disconnectSheet
				// uses.
				if(isError(returnedCurrentXNodeSeq[0]))
					return false;

				DocDirEvent_data = new DocDirEvent(this,returnedCurrentXNodeSeq,2);
				DocDirEvent_data.setSubType(208);
				fireDocDirActionPerformed(DocDirEvent_data);

				break;
			}

		// All these state-changing commands are handled the same way. An error in the first reply
		// node aborts; otherwise the whole reply goes out as a type 2 event with subtype 203.
		case IDL_CHANGESTATUS_IDX:
		case IDL_CANCELCHECKOUT_IDX:
		case IDL_CHECKIN_IDX:
		case IDL_CHECKOUT_IDX:
		case IDL_MODLIFECYCLE_IDX:
		case IDL_LOCK_IDX:
		case IDL_UNLOCK_IDX:
		case IDL_ASSOCIATE_IDX:
		case IDL_CHECKINONSERVER_IDX:
		case IDL_CHECKOUTONSERVER_IDX:
		case IDL_CHANGESTATFOLDER_IDX:
		case IDL_HIERARCHICAL_IDX:
		case IDL_CHANGESTATTOC_IDX:
		case IDL_MODIFYFLDR_IDX:
		case IDL_EXTERNAL_IDX:
			{
				currentXNode = returnedCurrentXNodeSeq[0];
				if (isError(currentXNode))
					return false;
				DocDirEvent_data = new DocDirEvent(this,returnedCurrentXNodeSeq,2);
				DocDirEvent_data.setSubType(203);
			        fireDocDirActionPerformed(DocDirEvent_data);
				break;
			}

		case IDL_CREATESHEET_IDX:
		case IDL_CONNECTSHEET_IDX:
		case IDL_CONNECTAS_IDX:
			{
				currentXNode = returnedCurrentXNodeSeq[0];
				if (isError(currentXNode))
					return false;
                                // With a two-node request that is not a clone, the second reply
                                // slot is replaced by the second request node. Listeners then see
                                // the node that was sent in that position. This step needs a reply
                                // of at least two nodes.
                                if(2 == xNodeSeq.length)
                                {
                                    if(!flagString.equals("CLONE"))
                                    {
                                        System.out.println("AKF : Copy in XNodeSeq. Add Doc Revision to xNodeSeq");
                                        returnedCurrentXNodeSeq[1] = xNodeSeq[1];
                                    }
                                    else
                                        System.out.println("AKF : Copy Doc Revsion to TOC. Do not Modify the xNodeSeq. Do Nothing!.");
                                }

				DocDirEvent_data = new DocDirEvent(this,returnedCurrentXNodeSeq,2);
				DocDirEvent_data.setSubType(203);
			        fireDocDirActionPerformed(DocDirEvent_data);
				break;
			  }

                        case IDL_DISCONNECTSHEET_IDX:
				{
					currentXNode = returnedCurrentXNodeSeq[0];
					if (isError(currentXNode))
						return false;
					DocDirEvent_data = new DocDirEvent(this,returnedCurrentXNodeSeq,2);
					DocDirEvent_data.setSubType(208);					
					    fireDocDirActionPerformed(DocDirEvent_data);
					break;
				}

		// Refreshing the whole catalog recreates the tree instead of refreshing selected nodes
		case IDL_REFRESH_IDX:
		case IDL_REFRESHCACHE_IDX:
			{
				boolean skipAddRightView = false;
				currentXNode = returnedCurrentXNodeSeq[0];
				// Two cases skip the follow-up type 1 event: a first node with no children whose
				// type is not "OK", and a "Catalog" node. Both still clear the tree with event
				// 207.
				if (currentXNode == null || currentXNode.Nodes.length == 0 && !"OK".equalsIgnoreCase(currentXNode.Type))
					skipAddRightView = true;
				if (currentXNode.Type.equals("Catalog"))
					skipAddRightView = true;
				if ("ERROR".equalsIgnoreCase(currentXNode.Type))
				{
					error(currentXNode.Name);
					return false;
				}
				// With this exact flag, only the returned nodes are updated in place through
				// subtype 203; any other flag rebuilds the tree.
				if (flagString.equals("ALL_NODES_FLAG=FALSE"))
				{
					DocDirEvent_data = new DocDirEvent(this,returnedCurrentXNodeSeq,2);
					DocDirEvent_data.setSubType(203);
					fireDocDirActionPerformed(DocDirEvent_data);
					break;
				}
				fireDocDirActionPerformed(new DocDirEvent(this,returnedCurrentXNodeSeq,207));
				if (!skipAddRightView)
					fireDocDirActionPerformed(new DocDirEvent(this,returnedCurrentXNodeSeq,1));
				break;
			}

		// Aggregate lists notify listeners only for these four flags. For other flags the reply is
		// dropped, and setDirty treats this command as read-only.
		case IDL_AGGREGATELIST_IDX:
			{	if (flagString.equals("ENOVIA_VPMDocumentRevision") ||
                flagString.equals("ENOVIA_VPMDocumentIteration") ||
				flagString.equals("Iteration_Plus_Links") || 
                flagString.equals("Revision_Plus_Links"))
				{
					if(isError(returnedCurrentXNodeSeq[0]))
						return false;

					DocDirEvent_data = new DocDirEvent(this,returnedCurrentXNodeSeq,2);
					DocDirEvent_data.setSubType(204);
					    fireDocDirActionPerformed(DocDirEvent_data);
				}
				break;
			}

		// Creating a format and adding to a folder both report with subtype 201.
		case IDL_CREATEFORMAT_IDX:
		case IDL_ADDTOFOLDER_IDX:
			{
				currentXNode = returnedCurrentXNodeSeq[0];
				if (isError(currentXNode))
					return false;

				DocDirEvent_data = new DocDirEvent(this,returnedCurrentXNodeSeq,2);
				DocDirEvent_data.setSubType(201);
				    fireDocDirActionPerformed(DocDirEvent_data);

				break;
			}

		// Link and folder queries report with subtype 204, the same subtype used by
		// getAggregateList and getSheet.
		case IDL_GETASSOCIATEDLINKS_IDX:
		case IDL_RETRIEVEFROMFOLDER_IDX:
		case IDL_GETHIERARCHICALLINKS_IDX:
		case IDL_GETEXTERNALLINKS_IDX:
			{
				currentXNode = returnedCurrentXNodeSeq[0];
				if (isError(currentXNode))
					return false;

				DocDirEvent_data = new DocDirEvent(this,returnedCurrentXNodeSeq,2);
				DocDirEvent_data.setSubType(204);
				    fireDocDirActionPerformed(DocDirEvent_data);

				break;
			}

			// Removals fire subtype 202 without checking the reply for an error node, the same
			// event clearNodes sends.
			case IDL_DELASSOCIATEDLINK_IDX:
                        case IDL_DELFROMFOLDER_IDX:
			case IDL_DELETEFOLDER_IDX:
			case IDL_DELHIERARCHICALLINK_IDX:
			case IDL_DELETETOC_IDX:
                        case IDL_DELEXTERNALLINK_IDX:
				{
					DocDirEvent_data = new DocDirEvent(this,returnedCurrentXNodeSeq,2);
					DocDirEvent_data.setSubType(202);
					    fireDocDirActionPerformed(DocDirEvent_data);
					break;
				}

			// Folder creation fires a type 1 event carrying the whole reply, not a type 2 update.
			case IDL_CREATEfOLDER_IDX:
				{
					if(isError(returnedCurrentXNodeSeq[0]))
						return false;
					fireDocDirActionPerformed(new DocDirEvent(this,returnedCurrentXNodeSeq,1));
					break;
				}

			// create and ReviseTOC are handled like createFolder: an error check on the first
			// node, then a type 1 event.
			case IDL_REVISETOC_IDX:
			case IDL_CREATE_IDX:
				{
					if(isError(returnedCurrentXNodeSeq[0]))
						return false;
					fireDocDirActionPerformed(new DocDirEvent(this,returnedCurrentXNodeSeq,1));
					break;
				}
			// Only a converted revision notifies listeners; other flags go straight on to
			// setDirty.
			case IDL_CONVERTTOMULTISHEET_IDX:
				{
					if(flagString.equals("ENOVIA_VPMDocumentRevision"))
					{
						if(isError(returnedCurrentXNodeSeq[0]))
							return false;
						DocDirEvent_data = new DocDirEvent(this,returnedCurrentXNodeSeq,2);
						DocDirEvent_data.setSubType(203);
						fireDocDirActionPerformed(DocDirEvent_data);
					}
					break;
				}
		case IDL_GETSHEET_IDX:
			{
				if(flagString.equals("ENOVIA_VPMTOCVersion"))
				{
					if(isError(returnedCurrentXNodeSeq[0]))
						return false;
                                        DocDirEvent_data = new DocDirEvent(this,returnedCurrentXNodeSeq,2);
                                        DocDirEvent_data.setSubType(204);
					fireDocDirActionPerformed(DocDirEvent_data);
				}
				break;
			}
		// The reply is checked for errors whatever the flag, but the event is built only for
		// "Revise_Sheet".
		case IDL_REVISESHEET_IDX:
			{
				if(isError(returnedCurrentXNodeSeq[0]))
					return false;
				if(flagString.equals("Revise_Sheet")) 
				{
					DocDirEvent_data = new DocDirEvent(this,returnedCurrentXNodeSeq,2);
				        DocDirEvent_data.setSubType(203);
				}
					
				fireDocDirActionPerformed(DocDirEvent_data);
				break;
			}
		default:
			break;
		}//end of switch
		// Reached only on success. setDirty marks the shared changed flag unless the command is
		// one of its read-only commands.
		setDirty(commandString);
		DocDirUtil.trace.println("Exiting DocumentModel::makeServerCall(XNodeSeq, commandString, flagString)");
     	return true;
	}

	/**
	 * Uses the same request path as the boolean overload but returns the rewritten reply instead
	 * of firing events. Returns null when the input is null, the call throws SystemException, the
	 * reply is empty, or its first node fails isError. A null input or an empty reply shows the
	 * user no message; an exception reports "excpnTag"; an error node is reported through isError.
	 */
	public XNode[] makeServerCall(XNode[] xNodeSeq, String commandString, String flagString, boolean _returnData)
	{
		DocDirUtil.trace.println("Entering DocumentModel::makeServerCall(XNodeSeq, commandString, flagString, returnsData)");
		if(xNodeSeq == null)
			return null;

		XNode[] currentXNodeSeq;
		XNode currentXNode;

    CommonSupport.showWaitingCursor();
	DocDirUtil.printXNodeSeq(xNodeSeq,"The XnodeSeq sent to " + commandString + " contains:");
	
	long st = System.currentTimeMillis();
		try{
			if (commandString.equalsIgnoreCase("sendTo")) {
				currentXNodeSeq = checkSecurity(xNodeSeq, commandString, flagString);
			}else{
				currentXNodeSeq = callDocumentServer(xNodeSeq,commandString,flagString);				
			}
		}catch(SystemException se){
			CommonSupport.hideWaitingCursor();
			error(EnoviaLanguage.DocumentDirectorRB.getString("excpnTag") + " -  " + commandString);
			return null;
		}finally{
			CommonSupport.hideWaitingCursor();
			long et = System.currentTimeMillis();
			DocDirUtil.trace.println("----------->" + (et-st) + " milli seconds for server call:" + commandString);
		}
		if (currentXNodeSeq == null || currentXNodeSeq.length == 0)
		{
			System.out.println("The XnodeSeq received from server is NULL");
			return null;
		}

		DocDirUtil.printXNodeSeq(currentXNodeSeq,"The XnodeSeq received from " + commandString + " contains:");
                
                XNode[]returnedCurrentXNodeSeq =  fixupFileDates(currentXNodeSeq);
		if(returnedCurrentXNodeSeq.length < 1)
			return null;

		currentXNode = returnedCurrentXNodeSeq[0];
		if (isError(currentXNode))
			return null;

		setDirty(commandString);
		DocDirUtil.trace.println("Exiting DocumentModel::makeServerCall(XNodeSeq, commandString, flagString, returnsData)");
		return returnedCurrentXNodeSeq;

	}

	/**
	 * Unlike the other overloads, this one sends "sendTo" straight to callDocumentServer, logs no
	 * timing, and checks the first node for errors before it rewrites dates. With throwException
	 * set, a failing call rethrows its exception and an error node raises a new Exception;
	 * otherwise both cases return null.
	 */
	public XNode[] makeServerCall(XNode[] inputXNodeSeq, String commandString, String flagString, boolean _returnData, boolean throwException)
	throws Exception
	{
		DocDirUtil.trace.println("Entering DocumentModel::makeServerCall(XNodeSeq, commandString, flagString, returnsData, throwException)");

		if(inputXNodeSeq==null)
			return null;

		XNode[] currentXNodeSeq;
		XNode currentXNode;

        CommonSupport.showWaitingCursor();

        DocDirUtil.printXNodeSeq(inputXNodeSeq,"The XnodeSeq sent to " + commandString + " contains:");
        try{

           	currentXNodeSeq = callDocumentServer(inputXNodeSeq,commandString,flagString);

        }catch(Exception e){
            CommonSupport.hideWaitingCursor();

			error(EnoviaLanguage.DocumentDirectorRB.getString("excpnTag") + " -  " + commandString);
			if(throwException)
				throw e;
	      	return null;

        }
		CommonSupport.hideWaitingCursor();

		if(currentXNodeSeq==null || currentXNodeSeq.length==0)
		{
			System.out.println("The XnodeSeq received from server is NULL");
			return null;
		}

		DocDirUtil.printXNodeSeq(currentXNodeSeq,"The XnodeSeq received from " + commandString + " contains:");
		if(currentXNodeSeq.length < 1)
			return null;
		
		currentXNode = currentXNodeSeq[0];
		if (isError(currentXNode))
		{
			if(throwException)
				throw new Exception(EnoviaLanguage.DocumentDirectorRB.getString("excpnTag") + " -  " + commandString);
			else
				return null;
		}

                XNode[]returnedCurrentXNodeSeq =  fixupFileDates(currentXNodeSeq);
		setDirty(commandString);
		DocDirUtil.trace.println("Exiting DocumentModel::makeServerCall(XNodeSeq, commandString, flagString, returnsData, throwException)");
		return returnedCurrentXNodeSeq;
	}

	/**
	 * Logs and returns 0 without contacting the server.
	 */
	public int addNewDocList(XNode xnode)
	{
		DocDirUtil.trace.println("Entering DocumentModel::addNewDocList(XNode)");
		return 0;
	}

	/**
	 * Wraps one node in a one-element array; a null node returns false and fires nothing.
	 */
	public boolean addToTree(XNode xNode, boolean expand, int eventType)
	{
		if(xNode!=null)
		{
			XNode[] xnodes = new XNode[1];
			xnodes[0] =xNode;
			return addToTree(xnodes, expand, eventType);
		}
		return false;
	}

	/**
	 * Before firing one event of the given type, nodes of the three document types are replaced in
	 * the caller's array. Sheets are replaced by their TOC from getTOC, and other revisions, when
	 * expand is true, by their preferred iteration. Any exception is printed and returns false; a
	 * getTOC reply of null is one example.
	 */
	public boolean addToTree(XNode[] xNodeSeq, boolean expand, int eventType)
	{
		DocDirUtil.trace.println("Entering DocumentModel::addToTree(XNodeSeq)");
		
		if(xNodeSeq == null)
			return false;
		try
		{
			for(int i=0;i< xNodeSeq.length;i++)
			{
				XNode myNode = xNodeSeq[i];
				if((myNode.Type.equals("ENOVIA_VPMDocFile")) ||
				(myNode.Type.equals("ENOVIA_VPMDocSecuredFile")) ||
				(myNode.Type.equals("ENOVIA_VPMDocumentRevision")))
				{
					XNode[] tempNodes = new XNode[1];
					tempNodes[0] = myNode;
					// A node with no revision part stops the whole loop. Replacements already made
					// stay in the caller's array, but no event is fired.
					if (DocDirUtil.getDocumentNode(myNode, "ENOVIA_VPMDocumentRevision") == null)
						return false;
					if (DocDirUtil.getDocumentNode(myNode, "ENOVIA_VPMDocumentRevision").isSheet())
						xNodeSeq[i] = makeServerCall(tempNodes, "getTOC", "", true)[0];
					else
					{
						if (expand == true)
						{
							XNode[] xNodeSeqLocal;
							xNodeSeqLocal = makeServerCall(tempNodes, "getPreferred", "ENOVIA_VPMDocumentIteration", true);
							System.out.println("============>>> HWG received after makeServerCall");
							DocDirUtil.trace.println("============>>> HWG <<<===================");
							// When getPreferred fails, the original node is kept, and the event
							// still carries it.
							if (xNodeSeqLocal == null)
								DocDirUtil.trace.println("============>>> HWG Received NULL");
							else
								xNodeSeq[i] = xNodeSeqLocal[0];
						}
					}
				}
				else
				{
					xNodeSeq[i] = myNode;
				}
			}
		}catch(Exception e)
		{
			e.printStackTrace();
			return false;
		}
		if (xNodeSeq != null)
		{
			fireDocDirActionPerformed(new DocDirEvent(this, xNodeSeq, eventType));
			return true;
		}
		else
		{
			DocDirUtil.trace.println("Exiting DocumentModel::addToTree(XNodeSeq)");
			return false;
		}
	}

	/**
	 * Resolves the preferred iteration of the source's node and makes its content available as a
	 * local file, returning that file or null. A user-controlled file is returned where it already
	 * sits. Otherwise the path comes from DocDirUtil.getAbsoluteFilename, and extractFile copies
	 * the vault content there.
	 */
	public File getPreferredFile(EnovDataSource source)
	{
		DocDirUtil.trace.println("Entering DocumentModel::getPreferredFile(EnovDataSource)");
		XNode xNode;
		xNode = source.getXNode();
		DocumentNode smcNode;
		String type;
                type = source.getType();
		DocDirUtil.trace.println("DocumentModel launchDoc-> Type " + type);

		smcNode = getPreferredNode(xNode);
		if(smcNode == null)
		{
			return null;
		}

		String closeno = null;
		closeno = ((EnovigatorNode)smcNode).getStringValue("V_VaultName");
		File file = null;
		// A vault name that is empty or starts with "USER CONTROLLED" marks a file kept on the
		// user's disk, found through its last check-in path and name. extractFile,
		// getSelectedFile, getPreviewFile and extractInputStream repeat the same test.
		if(0 == closeno.length() || closeno.startsWith("USER CONTROLLED"))
		{
		    String directory = ((EnovigatorNode)smcNode).getValue("V_last_ci_path");
		    String fileName = ((EnovigatorNode)smcNode).getValue("V_last_ci_name");
		    file = new File(directory, fileName);//file handle of user controlled file
		}else
		{
		    file = new File(DocDirUtil.getAbsoluteFilename(smcNode));
		}

		if(extractFile(smcNode, file.getPath()))
		{
			return file;
		}else
		{
			return null;
		}

	}

	/**
	 * Only revisions and document files are resolved; any other type, or a null node, gives null
	 * without a server call. The preferred iteration comes back as one XNode, and its fifth node
	 * becomes the DocumentNode; fixupFileDates treats that same slot as the file node. A reply
	 * with four or fewer nodes gives null.
	 */
	public DocumentNode getPreferredNode(XNode xNode)
	{
		DocDirUtil.trace.println("Entering DocumentModel::getPreferredFile(EnovDataSource)");
		DocumentNode smcNode = null;
		String nodeType;
		if (xNode == null)
			return null;

		nodeType = xNode.Type;
		if (nodeType.equals("ENOVIA_VPMDocumentRevision") ||
		nodeType.equals("ENOVIA_VPMDocFile"))
		{
			// Need to show the user that something is being done during this call
			CommonSupport.showWaitingCursor();

			XNode[] xNodeSeq;
			XNode[] returnedXNodeSeq;
			
			xNodeSeq = new XNode[1];
			xNodeSeq[0] = xNode;
			returnedXNodeSeq = makeServerCall(xNodeSeq, "getPreferred", "ENOVIA_VPMDocumentIteration", true);
			XNode returnedXNodeFile;
			// A failed getPreferred call gives no preferred node.
			if(returnedXNodeSeq == null)
			{
				CommonSupport.hideWaitingCursor();
				return null;
			}
			returnedXNodeFile = returnedXNodeSeq[0];

			CommonSupport.hideWaitingCursor();
			if(returnedXNodeFile != null && returnedXNodeFile.Nodes.length > 4)
			{
				smcNode = new DocumentNode(returnedXNodeFile, returnedXNodeFile.Nodes[4], "", "");
			}
		}
		DocDirUtil.trace.println("Exit DocumentModel::getPreferredNode(XNode)");
		return smcNode;
	}

	/**
	 * For a TOC version, asks getSheet for the sheets and wraps the first reply entry that has a
	 * fifth node. Any other type, an empty reply, or a reply with no such entry gives null.
	 */
	public DocumentNode getFirstBO5Sheet(XNode xNode)
	{
		DocDirUtil.trace.println("Entering DocumentModel::getPreferredSheet(EnovDataSource)");
		DocumentNode smcNode = null;
		String nodeType;
		if (xNode == null)
			return null;

		nodeType = xNode.Type;
		if (nodeType.equals("ENOVIA_VPMTOCVersion"))
		{
			XNode[] xNodeSeq;
			XNode[] returnedXNodeSeq;

			xNodeSeq = new XNode[1];
			xNodeSeq[0] = xNode;
			// Need to show the user that something is being done during this call
			CommonSupport.showWaitingCursor();
			returnedXNodeSeq = makeServerCall(xNodeSeq, "getSheet", "ENOVIA_VPMTOCVersion", true);

			CommonSupport.hideWaitingCursor();
			if(returnedXNodeSeq == null || returnedXNodeSeq.length < 1)
				return null;

			for(int i = 0; i < returnedXNodeSeq.length; i++)
			{
				XNode returnedXNodeSheet;
				returnedXNodeSheet = returnedXNodeSeq[i];
				if (returnedXNodeSheet != null && returnedXNodeSheet.Nodes.length > 4)
				{
					smcNode = new DocumentNode(returnedXNodeSheet, returnedXNodeSheet.Nodes[4], "", "");
					break;
				}
			}
		}
		DocDirUtil.trace.println("Exit DocumentModel::getPreferredSheet(XNode)");
		return smcNode;
	}

    /**
     * Builds the file node from the selected XNode's fifth node with no server lookup, then
     * resolves a path the same way getPreferredFile does. setSelectedNode must have been called
     * first.
     */
    public File getSelectedFile()
	{
		DocDirUtil.trace.println("Entering DocumentModel::getSelectedFile()");
		XNode xNode;
		xNode = selectedNode_.getXNode();
		String type;
		type = null;
		DocDirUtil.trace.println("DocumentModel launchDoc-> Type " + type);

		if (null == xNode)
			return null;

		if (xNode.Nodes.length <= 4)
			return null;

		DocumentNode smcNode;
		smcNode = new DocumentNode(xNode, xNode.Nodes[4], "", "");

		File file = null;
		String closeno = null;
		closeno = ((EnovigatorNode)smcNode).getStringValue("V_VaultName");
		if(0 == closeno.length() || closeno.startsWith("USER CONTROLLED"))
		{
		    String directory = ((EnovigatorNode)smcNode).getValue("V_last_ci_path");
		    String fileName = ((EnovigatorNode)smcNode).getValue("V_last_ci_name");
		    // User-controlled files go through EnoviaFileIOController.getValidFile rather than a
		    // plain File, as they do in extractFile.
		    EnoviaFileIOController enoviaFile;
		    enoviaFile = new EnoviaFileIOController(directory, fileName);
		    file  = enoviaFile.getValidFile();
		}else
		{
			// The send-to temp path is fetched from the server once; later calls skip the fetch
			// while DocDirUtil's flag stays true. The flag is set even when the server returns
			// null, and that null is then stored as the path.
			if (!DocDirUtil.getSendToTempFlag())
			{
				long st = System.currentTimeMillis();
				String flag = callDocumentServer("GetServerParm", "SENDTO_TEMP_PATH");
				long et = System.currentTimeMillis();
				DocDirUtil.setSendToTempFlag(true);
				DocDirUtil.trace.println("Elapsed server call time (ms) = " + (et-st));
				DocDirUtil.trace.println("Temp path string returned from server: " + flag);
				DocDirUtil.setSendToTempPath(flag);
			}

			// If the path cannot be built, the method returns null without extracting anything.
			try {
				file = new File(DocDirUtil.getAbsoluteFilename(smcNode));
			} catch (Exception e) {
				DocDirUtil.trace.println("Failed to create temp file");
				return null;
			}
		}

		if(extractFile(smcNode, file.getPath()))
		{
			return file;
		}else
		{
			return null;
		}

	}
                            /**
                             * Returns dirName/fileName when that file is writable. Otherwise it
                             * switches to c:\temp\ where the separator is a backslash, or to the
                             * user's home directory elsewhere. If the fallback file is neither
                             * writable nor present, a directory named after the file is created at
                             * that path, and the returned File points there.
                             */
                            private File setDirectoryAndFileName(String dirName, String fileName)
                            {
                                File checkFile=null;
                                String tempDir="";
                                boolean canWrite = false;
                                File xFile = new File(dirName, fileName);
                                canWrite = xFile.canWrite();
                                if(true != canWrite)
                                {
                                    String fileSeparator;
                                    fileSeparator = System.getProperty("file.separator");
                                    if(fileSeparator.equals("\\"))
                                            tempDir = "c:\\temp\\";
                                    else
                                            tempDir = getUnixHomeDirectory();

					File aFile = new File(tempDir, fileName);

					canWrite = aFile.canWrite();
					//if the flag isn't set to true and the file hasn't been created, create the file
					if ((canWrite != true) && (!aFile.exists()))
					{
						boolean flag = aFile.mkdir();
						if (flag != true)
							System.out.println("Can not create this directory " + tempDir);
					}

                                    dirName = tempDir;
                                }
                                checkFile = new File(dirName, fileName);
                                return checkFile;
                            }

                            private String getUnixHomeDirectory()
                            {
                                    String unixTempDirectory=null;
                                    unixTempDirectory = System.getProperty("user.home");
                                    return unixTempDirectory;
                               }

    /**
     * Gives a local file for image preview. User-controlled files are returned in place when
     * readable and when their name contains "jpg" or "gif". Vault files are copied to the path
     * from getAbsoluteFilename. Unlike extractFile, this makes no sendTo call and does not check
     * whether an existing target is read-only.
     */
    public File getPreviewFile(XNode xNode)
	{
		DocDirUtil.trace.println("Entering DocumentModel::getSelectedFile()");
		XNode smcXNode;

		if (null == xNode)
			return null;

		String type;
		type = null;
		DocDirUtil.trace.println("DocumentModel launchDoc-> Type " + type);

		if (xNode.Nodes.length <= 4)
			return null;

		DocumentNode smcNode;
		smcNode = new DocumentNode(xNode, xNode.Nodes[4], "", "");

		String closeno = null;
		closeno = ((EnovigatorNode)smcNode).getStringValue("V_VaultName");
		File file = null;
		if(0 == closeno.length() || closeno.startsWith("USER CONTROLLED"))
		{
		    String directory = ((EnovigatorNode)smcNode).getValue("V_last_ci_path");
		    String fileName = ((EnovigatorNode)smcNode).getValue("V_last_ci_name");
                    // The test is a case-sensitive substring match anywhere in the name. For
                    // example, "part.jpg" and "jpg_notes.txt" pass, while "part.JPG" and
                    // "part.png" return null.
                    if (fileName.indexOf("jpg") ==  -1 && fileName.indexOf("gif") == -1)
			    return null;
		    file = new File(directory, fileName);
                    if (file.exists() && file.isFile() && file.canRead())
                    {
                        return file;
                    }
                    System.out.println("User controlled file cannot be read");
                    return null;
		}

		file = new File(DocDirUtil.getAbsoluteFilename(smcNode));
            DocDirUtil.trace.println("file is in vault");

		try
		{
                    // The vault transaction for the vault named on the node is started before
                    // binding. A null startVaultTrans reply throws when indexed and ends in the
                    // catch, which returns null. When bindDocument gives null, nothing is copied,
                    // but the file is still returned.
                    smcXNode = getVaultTransXNode( ((EnovigatorNode)smcNode).getStringValue("V_VaultName"));
                    XNode[] xNodeSeq = new XNode[1];
                    xNodeSeq[0] = smcXNode;
                    setVaultTrans(makeServerCall(xNodeSeq, "startVaultTrans", "", true)[0]);
                    ENOVIVaultSession vteSession = getVaultSession();
                    byte[] octetSeq = getOctetSeqValue(smcNode.getNode(), "V_VaultDoc");
                    ENOVIVaultDocument vteDocument = vteSession.bindDocument(octetSeq);
                    DocDirUtil.trace.println("bindDocument() successful");
                    if (vteDocument != null)
                    {
                        vteDocument.openRead();
                        vteDocument.copyToLocalFile(file.getPath(), false);
                        vteDocument.close();
                        DocDirUtil.trace.println("copyToLocalFile() extracted successfully");
                    }
		}catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}

		DocDirUtil.trace.println("Exiting DocumentModel::ExtractDoc()");
		return file;
	}
    
    /**
     * Returns a readable stream of the node's preferred content, or null. When the second node is
     * a TOC version, by type or derived type, the first sheet from getSheet is followed to its
     * document-file node. Otherwise the node must be a revision or TP document version, and it
     * goes through getPreferredNode.
     */
    public InputStream getPreferredInputStream(XNode xNode)
    {
        DocDirUtil.trace.println("Entering DocumentModel::getPreferredInputStream(EnovDataSource)");
        DocumentNode smcNode = null;
        if(xNode == null)
            return null;

        String nodeType;
        nodeType = xNode.Type;
        DocDirUtil.trace.println("DocumentModel getPreferredInputStream -> Type " + nodeType);
        // nodeType is overwritten here with the second node's type. For nodes with more than one
        // child, the revision test further down therefore checks that child, while
        // getPreferredNode still checks the top-level type.
        if (xNode.Nodes.length > 1)
        {
            nodeType = xNode.Nodes[1].Type;
            String nodeDType = xNode.Nodes[1].DerivedType;
            DocumentNode nextNode = null;
            if (nodeType.equals("ENOVIA_VPMTOCVersion") || nodeDType.equals("ENOVIA_VPMTOCVersion"))
            {
				XNode[] xNodeSeq;
                XNode[] returnedXNodeSeq;

                xNodeSeq = new XNode[1];
                xNodeSeq[0] = xNode;
                returnedXNodeSeq = makeServerCall(xNodeSeq, "getSheet", "ENOVIA_VPMTOCVersion", true);

                if(returnedXNodeSeq == null || returnedXNodeSeq.length < 1)
                    return null;

                XNode returnedXNodeSheet;
                returnedXNodeSheet = returnedXNodeSeq[0];
                // The sheet's second node is used here, not the fifth node that getPreferredNode
                // uses. A sheet reply with fewer than two nodes throws.
                nextNode = new DocumentNode(returnedXNodeSheet, returnedXNodeSheet.Nodes[1], "", "");


                if (nextNode != null)
                {
					DocumentNode docFileNode = DocDirUtil.getDocumentNode(
							nextNode.getXNode(), "ENOVIA_VPMDocFile");
										
					if( docFileNode != null ) {
						return extractInputStream(docFileNode);
    	            }
                }
                return null;
            }
        }

        if (nodeType.equals("ENOVIA_VPMDocumentRevision") ||
        nodeType.equals("ENOVIA_VPMTPDocumentVersion"))
        {
            smcNode = getPreferredNode(xNode);
            if(smcNode == null)
            {
                return null;
            }
        }
        else
        {
            return null;
        }
        
        return extractInputStream(smcNode);
    }

    /**
     * Follows TOC versions the same way getPreferredInputStream does, but for the static selected
     * node. Other selections use their own fifth node directly, with no getPreferred call.
     */
    public InputStream getSelectedInputStream()
    {
        DocDirUtil.trace.println("Entering DocumentModel::getSelectedInputStream()");
        XNode xNode = null;
        xNode = selectedNode_.getXNode();
        if (xNode == null)
            return null;

        String nodeType;
        if (xNode.Nodes.length > 1)
        {
            nodeType = xNode.Nodes[1].Type;
            String nodeDType = xNode.Nodes[1].DerivedType;
            DocumentNode nextNode = null;
            if (nodeType.equals("ENOVIA_VPMTOCVersion") || nodeDType.equals("ENOVIA_VPMTOCVersion"))
            {
                XNode[] xNodeSeq;
                XNode[] returnedXNodeSeq;

                xNodeSeq = new XNode[1];
                xNodeSeq[0] = xNode;
                returnedXNodeSeq = makeServerCall(xNodeSeq, "getSheet", "ENOVIA_VPMTOCVersion", true);

                if(returnedXNodeSeq == null || returnedXNodeSeq.length < 1)
                    return null;

				XNode returnedXNodeSheet;
                returnedXNodeSheet = returnedXNodeSeq[0];
                nextNode = new DocumentNode(returnedXNodeSheet, returnedXNodeSheet.Nodes[1], "", "");

                if (nextNode != null)
                {
					DocumentNode docFileNode = DocDirUtil.getDocumentNode(
							nextNode.getXNode(), "ENOVIA_VPMDocFile");
										
					if( docFileNode != null ) {
						return extractInputStream(docFileNode);
    	            }
                }
                return null;
            }
        }

        if (xNode == null || xNode.Nodes.length <= 4)
            return null;

        DocumentNode smcNode = new DocumentNode(xNode, xNode.Nodes[4], "", "");

        return extractInputStream(smcNode);
    }

	/**
	 * Does the same lookup as getPreferredNode, but accepts revisions and TP document versions
	 * instead of document files.
	 */
	public DocumentNode getDocFile(XNode xNodeDoc)
	{
		DocDirUtil.trace.println("Entering DocumentModel::getDocFile()");
		DocumentNode smcNode = null;
		String nodeType;
		if (xNodeDoc == null)
			return null;

		nodeType = xNodeDoc.Type;
		DocDirUtil.trace.println("DocumentModel getFileNode-> Type " + nodeType);
		if (nodeType.equals("ENOVIA_VPMDocumentRevision") ||
 	        nodeType.equals("ENOVIA_VPMTPDocumentVersion"))

		{
			// Need to show the user that something is being done during this call
			CommonSupport.showWaitingCursor();

			XNode[] xNodeSeq;
			XNode[] returnedXNodeSeq;

			xNodeSeq = new XNode[1];
			xNodeSeq[0] = xNodeDoc;
			returnedXNodeSeq = makeServerCall(xNodeSeq, "getPreferred", "ENOVIA_VPMDocumentIteration", true); 
			if(returnedXNodeSeq == null)
				return null;
			XNode returnedXNodeFile;
			returnedXNodeFile = returnedXNodeSeq[0];

			CommonSupport.hideWaitingCursor();
			if(returnedXNodeFile != null && returnedXNodeFile.Nodes.length > 4)
			{
				smcNode = new DocumentNode(returnedXNodeFile, returnedXNodeFile.Nodes[4], "", "");
			}
		}
		return smcNode;
	}

  /**
   * Makes the content of a file node available at tmpFileName and reports success. User-controlled
   * files are not copied: success only means the source exists, is a regular file and is readable.
   * For vault files the order is: sendTo "view", then startVaultTrans on the node's vault, then
   * bind the document from V_VaultDoc and copy it to tmpFileName.
   */
  public boolean extractFile(DocumentNode smcNode, String tmpFileName)
	{
		DocDirUtil.trace.println("Entering DocumentModel::extractFile()");

		XNode smcXNode;
		if(smcNode == null)
			return false;

		String tmpVaultName;
		tmpVaultName = ((EnovigatorNode)smcNode).getStringValue("V_VaultName");
		File filetemp = new File(tmpFileName);
		// An existing read-only target fails before any server call. A missing target, or a
		// writable one, goes on and is overwritten later.
		if((filetemp.exists()) && ( !filetemp.canWrite()))
		{
			DocDirUtil.trace.println("PROBLEM: File exists in this directory already and is read-only");
			return false;
	        }
	        else
			DocDirUtil.trace.println("Target file already exists, BUT is WRITABLE... so we are fine");

		if(0 == tmpVaultName.length() || tmpVaultName.startsWith("USER CONTROLLED"))
		{
			String workingDirectory = null;
			workingDirectory = ((EnovigatorNode)smcNode).getValue("V_last_ci_path");
			String fileName = ((EnovigatorNode)smcNode).getValue("V_last_ci_name");
			EnoviaFileIOController fileController = null;
			fileController = new EnoviaFileIOController(workingDirectory, fileName);
			File sourceFile ;
			sourceFile = fileController.getValidFile();
			if (sourceFile.exists() && sourceFile.isFile())
			{
				if(sourceFile.canRead())
					return true;
			}
			// The warning names tmpFileName, not the source path that could not be read.
			CATJOvalButtonPane.showMessageDialog(null, tmpFileName + " " + EnoviaLanguage.DocumentDirectorRB.getString("extractTag"), "Warning" ,JOptionPane.WARNING_MESSAGE);
			System.out.println("User controlled file cannot be read");
			return false;
		}
		else
		{
			    DocDirUtil.trace.println("file is in vault");
			XNode[] tmpXNodeSeq;
			XNode[] xNodeSeq;
			//
			// sendTo makes sure that the format file has been created on the database server.
			xNodeSeq = new XNode[1];
 			xNodeSeq[0] = smcNode.getXNode();
			tmpXNodeSeq = makeServerCall(xNodeSeq, "sendTo", "view", true);
			if (tmpXNodeSeq == null)
				return false;
			// Setup the Vault Transaction for this Vault if needed
			smcXNode = getVaultTransXNode(((EnovigatorNode)smcNode).getStringValue("V_VaultName"));
			if (null == smcXNode)
				return false;
			xNodeSeq = new XNode[1];
 			xNodeSeq[0] = smcXNode;
			tmpXNodeSeq = makeServerCall(xNodeSeq, "startVaultTrans", "", true);
			if(tmpXNodeSeq==null)
				return false;
			XNode returnedXNode = tmpXNodeSeq[0];
			setVaultTrans(returnedXNode);

			String separator = System.getProperty("file.separator");
			// The directory part keeps its trailing separator. For example, with "/" as the
			// separator, "/tmp/a/b.doc" gives index 6 and dirName "/tmp/a/".
			int sepIndex = tmpFileName.lastIndexOf(separator);
			String dirName = tmpFileName.substring(0, sepIndex+1);
		
			boolean isCreated = false;
			try {
				ENOVIVaultDocument vteDocument = null;
				// If the directory to contain the file does not exist, try to create it.
				File file = new File(dirName);
				if (!file.exists()){   		  		
					if (!DocDirUtil.createNewDir(dirName)) {
						return false;
					}
				}
				try {
					ENOVIVaultSession vteSession = getVaultSession();
					if (vteSession == null) {
						return false;
					}				
					byte[] octetSeq = getOctetSeqValue(smcNode.getNode(), "V_VaultDoc");
					vteDocument = vteSession.bindDocument(octetSeq);

					if(vteDocument != null) {
						vteDocument.openRead();
						vteDocument.copyToLocalFile(tmpFileName, false);
					}
					// isCreated is set even when bindDocument returns null, in which case no copy
					// was made. A vault error or any other exception leaves it false.
					isCreated = true;
 				} catch (ENOVIVaultError vteError) {
 					DocDirUtil.trace.println("BCC - VaultError!");
 				} finally {
 					// The document is closed whether the copy succeeded or raised ENOVIVaultError.
 					if(vteDocument!=null)
 						vteDocument.close();
 				}
			}catch(Exception e) {
				DocDirUtil.trace.println("BCC - general exception!");
			}
		return isCreated;
		}
		}
		
                    // Stream over a temporary file; closing it deletes the file and its directory.
                    class TempFileStream extends InputStream {

                        private File _tempFile;
                        private File _tempDir;
                        private InputStream _stream;


                        /**
                         * Opens the temp file at once, so a missing file makes construction fail
                         * with an IOException. The directory is only remembered so it can be
                         * deleted later.
                         */
                        public TempFileStream(File tempDir, File tempFile) throws IOException{
                            _tempDir = tempDir;
                            _tempFile = tempFile;
                            _stream = new BufferedInputStream(new FileInputStream(_tempFile));
                        }
                        public TempFileStream(File tempFile) throws IOException {
                            _tempFile = tempFile;
                            _stream = new BufferedInputStream(new FileInputStream(_tempFile));
                        }
                        public int read() throws IOException {
                            return _stream.read();
                        }
                        public int read(byte b[]) throws IOException
                        {
                            return _stream.read(b);
                        }
                        public int read(byte b[], int off, int len) throws IOException
                        {
                            return _stream.read(b, off, len);
                        }
                        /**
                         * The underlying stream is closed first. The files are deleted even when
                         * that close fails, and its IOException is rethrown only after deletion.
                         */
                        public void close() throws IOException
                        {
                            IOException cachedException = null;
                            try
                            {
                                _stream.close();
                            } catch (IOException e)
                            {
                                cachedException = e;
                            }
                            _stream = null;
                            deleteFile();
                            if(null != cachedException)
                                throw cachedException;
                       }
                        public int available() throws IOException
                        {
                            return _stream.available();
                        }
                        /**
                         * Deletes the files if the stream is garbage collected without being
                         * closed. deleteFile nulls both fields, so whichever of close or finalize
                         * runs second does nothing.
                         */
                        protected void finalize() throws Throwable
                        {
                            deleteFile();
                            super.finalize();
                        }
                        private void deleteFile()
                        {
                            if ( null == _tempFile )
                                return;
                            try
                            {
                                if ( !_tempFile.delete())
                                    System.out.println("ERROR! Failed to delete file: " + _tempFile);
                                else
                                    System.out.println("Temp file deleted: " + _tempFile);
                                if ( !_tempDir.delete())
                                    System.out.println("ERROR! Failed to delete Directory: " + _tempDir);
                                else
                                    System.out.println("Directory  deleted: " + _tempDir);
                            }
                            finally
                            {
                                _tempFile = null;
                                _tempDir = null;
                            }
                        }
                    }

                    /**
                     * Opens a stream over a file node's content, always running sendTo "view"
                     * first. A user-controlled HTML format yields an in-memory redirect page, and
                     * any other user-controlled file a FileInputStream over the file on disk. A
                     * vault document yields either a byte array in memory or a self-deleting
                     * temp-file stream, chosen by the "Size" configuration value. The caller owns
                     * the returned stream and closes it.
                     */
                    public InputStream extractInputStream(DocumentNode smcNode)
                    {
                        DocDirUtil.trace.println("Entering DocumentModel::extractInputStream()");

                        XNode smcXNode;
                        if(smcNode == null)
                            return null;

                        XNode originalXNode = smcNode.getXNode();
                        XNode[] xNodeSeq;
                        xNodeSeq = new XNode[1];
                        if (null == originalXNode)
                            return null;

                        XNode[] tmpXNodeSeq;
                        xNodeSeq[0] = originalXNode;
                        tmpXNodeSeq = makeServerCall(xNodeSeq, "sendTo", "view", true);
                        if(tmpXNodeSeq==null)
                            return null;

                        String tmpVaultName;
                        tmpVaultName = ((EnovigatorNode)smcNode).getStringValue("V_VaultName");

                        if (null == tmpVaultName)
                            return null;

                        if(0 == tmpVaultName.length() || tmpVaultName.startsWith("USER CONTROLLED") )
                        {
                            String workingDirectory = null;
                            workingDirectory = ((EnovigatorNode)smcNode).getValue("V_last_ci_path");
                            String fileName = ((EnovigatorNode)smcNode).getValue("V_last_ci_name");

                            EnovigatorNode documentFormatNode = DocDirUtil.getDocumentNode(smcNode.getXNode(), "ENOVIA_VPMDocumentIterationFormat");
                            if (documentFormatNode != null)
                            {
                                String format = documentFormatNode.getStringValue("V_format_type");
                                if (format.equals("text/html") || format.equals("application/html"))
                                {
                                    if (fileName.indexOf(":/") == -1)
                                        fileName = "http://" + fileName;
                                    fileName = fileName.replace('\\','/');
                                    String strOutput = "<HTML><HEAD><TITLE>Redirect page</TITLE></HEAD><SCRIPT LANGUAGE='Javascript'>" + 
                                    "window.location=\"" + fileName + "\";" + 
                                    "</" + "SCRIPT></HTML>";
                                    System.out.println(strOutput);
                                    return new ByteArrayInputStream(strOutput.getBytes());
                                }

                            }
                            File sourceFile;
                            sourceFile = new File(workingDirectory, fileName);
                            if (sourceFile.exists() && sourceFile.isFile() && sourceFile.canRead())
                            {
                                File realfile = new File(workingDirectory,fileName); 
                                try {
                                    return new FileInputStream(realfile);
                                } catch (FileNotFoundException e) {
                                    return null;
                                }
                            }
                            CATJOvalButtonPane.showMessageDialog(null,
                                    sourceFile.getPath() + " " + EnoviaLanguage.DocumentDirectorRB.getString("extractTag"), EnoviaLanguage.DocumentDirectorRB.getString("warnTag"), JOptionPane.WARNING_MESSAGE);
                            return null;

                        }else
                        {
                            DocDirUtil.trace.println("file is in vault");
                            ENOVIVaultSession vteSession;

                            ENOVIVaultDocument vteDocument = null;
                            byte[] octetSeq;

                            InputStream fileInputStream = null;
                            
                            String val = (String) CofigurationParameter.singleton().getValueOfProperty("Size");
                    		
                    		System.out.println("maxMemoryUsed is--->>>>"+val);
                            
                            // The limit is Size megabytes counted in bytes; for example, "5" gives
                            // 5 * 1024 * 1024 = 5,242,880. A missing or non-numeric value leaves
                            // the limit at 1 byte, which sends almost every document to the
                            // temp-file route. From 2048 up the product overflows int and wraps.
                            int maxMemoryUsed = 1;

                            try {
                            	
                            	maxMemoryUsed = Integer.parseInt(val)* 1024 *1024;
                            }catch(NumberFormatException nfe) {
                            	nfe.printStackTrace();
                            }catch(Exception e) {
                            	e.printStackTrace();
                            }
                            
                            try {
                                // Setup the Vault Transaction for this Vault if needed
                                smcXNode = getVaultTransXNode(((EnovigatorNode)smcNode).getStringValue("V_VaultName"));
                                xNodeSeq = new XNode[1];
                                if (null == smcXNode)
                                    return null;

                                xNodeSeq[0] = smcXNode;
                                tmpXNodeSeq = makeServerCall(xNodeSeq, "startVaultTrans", "", true);
                                if(tmpXNodeSeq==null)
                                    return null;

                                XNode returnedXNode = tmpXNodeSeq[0];
                                setVaultTrans(returnedXNode);
                                
                                vteSession = getVaultSession();
                                if (vteSession == null)
                                    return null;
                                octetSeq = getOctetSeqValue(smcNode.getNode(), "V_VaultDoc");
                                vteDocument = vteSession.bindDocument(octetSeq);
                                DocDirUtil.trace.println("bindDocument() successful");
                                if(vteDocument != null) {
                                    vteDocument.openRead();
                                    //this call takes a while
                                    int size = vteDocument.getSize();
                                    
                                    // Documents larger than the limit go to a temp file; others
                                    // are read whole into a byte array of getSize bytes.
                                    if (maxMemoryUsed < size)
                                    fileInputStream = extractInputStream1(vteDocument);
                                    else {
                                       byte[] b = new byte[size];
                                       vteDocument.read(b);
                                       vteDocument.close();
                                       fileInputStream = new ByteArrayInputStream(b);
                                        DocDirUtil.trace.println("doc extracted successfully");
                                    }
                                }
                            }
                            catch(java.lang.OutOfMemoryError oom ){
                               DocDirUtil.trace.println("Out of Memory Exception !!!");
                               DocDirUtil.trace.println("Trying to process by the temp file routine.");
                               fileInputStream = extractInputStream1(vteDocument);
                            }
                            catch(Exception e) {
                                e.printStackTrace();
                                return null;
                            }
                            DocDirUtil.trace.println("Exiting DocumentModel::ExtractInputStream()");
                            return fileInputStream;

                        }

                    }

        /**
         * Copies a bound and already opened vault document into a new temp directory. It returns a
         * stream that deletes the file and the directory when closed. The document is closed in
         * every case, and any failure is printed and gives null.
         */
        private InputStream extractInputStream1(ENOVIVaultDocument vteDocument)
        {
            InputStream fileInputStream = null;
            File tmpDirectory = null;
            File tmpFile = null;
            try
            {
                if (vteDocument != null)
                {
                    String tmpFileName = null;
                    String tempFilesLoc;
                    String tempPath2;
                    // The directory name is the browser temp path followed by the current time in
                    // milliseconds, and the loop repeats until that name does not exist. For
                    // example, temp path "/t/" and time value 123456 give "/t/123456".
                    do{
                        tempFilesLoc = BrowserServices.get().getTempPath();
                        tempPath2= new StringBuffer().append(tempFilesLoc).append(Calendar.getInstance().getTime().getTime()).toString();
                        tmpDirectory = BrowserServices.get().getFile(tempPath2);
                    } while(tmpDirectory.exists());

                    DocDirUtil.trace.println("Craeting Directory Name is --->>>>" + tempPath2);
                    tmpDirectory.mkdir(); 
                    tmpFileName = tempPath2 + File.separator+ "temp.tmp";

                    vteDocument.copyToLocalFile(tmpFileName, false);
                    tmpFile = new File(tmpFileName);
                    // The BufferedInputStream's close reaches TempFileStream.close, so closing the
                    // returned stream removes temp.tmp and its directory.
                    fileInputStream = new BufferedInputStream(new TempFileStream(tmpDirectory, tmpFile));
                    DocDirUtil.trace.println("doc extracted successfully");
                }
            } 
            catch(Exception e) 
            {
                e.printStackTrace();
            }
             finally
            {
                if(null != vteDocument)
                {
                    try
                    {
                        vteDocument.close();
                    } catch(Exception vError)
                    {
                        vError.printStackTrace();
                    }
                }
            }
            return fileInputStream;


        }


        public void setVaultTrans(XNode vaultTrans)
	{
	}

	public String getMarkerServer(){
		DocDirUtil.trace.println("Entering DocumentModel::getServerMarker()");
		DocDirUtil.trace.println("Exiting DocumentModel::getServerMarker()");
		return markerServer;
	}

    /**
     * Fires event type 207 with an empty node array, the same type refresh fires before it
     * rebuilds the tree.
     */
    public boolean clear()
    {
        DocDirUtil.trace.println("Entering DocumentModel::clear()");
        try
        {
        	 XNode[] xNodeSeq;
			xNodeSeq = new XNode[0];
            fireDocDirActionPerformed( new DocDirEvent(this, xNodeSeq, 207));
        } catch(Exception e)
        {
            e.printStackTrace();
            return false;
        }
        DocDirUtil.trace.println("Exiting DocumentModel::clear()");
        return true;
    }

    /**
     * Sends the given nodes as a type 2 event with subtype 202, the same event makeServerCall
     * fires after removals.
     */
    public boolean clearNodes(XNode[] nodesToClear)
    {
        DocDirUtil.trace.println("Entering DocumentModel::clearNodes()");
        try
        {
            DocDirEvent event;
            event = (new DocDirEvent(this, nodesToClear, 2));
            event.setSubType(202);
            fireDocDirActionPerformed(event);
        } catch(Exception e)
        {
            e.printStackTrace();
            return false;
        }
        DocDirUtil.trace.println("Exiting DocumentModel::clearNodes()");
        return true;
    }
/**
 * Reports the given nodes as updated with type 2 and subtype 203, without contacting the server.
 */
public boolean refreshStdPartNode(XNode [] nodesToRefresh)
{
	try {
		DocDirEvent event = new DocDirEvent(this , nodesToRefresh , 2);
		event.setSubType(203);
        fireDocDirActionPerformed(event);
	}
	catch(Exception e)
	{
		e.printStackTrace();
		return false;
	}
    return true;
}
	/**
	 * error, displayWarning and displayInformation differ in two ways: the level they pass to
	 * CommonSupport.sendNonAckMessage (1, 0 and 2) and whether the trace line comes first.
	 */
	private void error(String errorMessage)
	{
		CommonSupport.sendNonAckMessage(1,errorMessage);
		DocDirUtil.trace.println(errorMessage);
	}

	private void displayWarning(String errorMessage)
	{
		DocDirUtil.trace.println(errorMessage);
		CommonSupport.sendNonAckMessage(0,errorMessage);
	}

	private void displayInformation(String errorMessage)
	{
		DocDirUtil.trace.println(errorMessage);
		CommonSupport.sendNonAckMessage(2,errorMessage);
	}
	/**
	 * Shows the problem to the user as a side effect, so calling it twice on the same node shows
	 * the message twice. Three cases count as errors: a null node, an "ERROR" node (its Name is
	 * the message), and a childless node whose type is not "OK". A childless "OK" node is not an
	 * error.
	 */
	private boolean isError(XNode returnedXNode)
	{
		
		if (returnedXNode == null)
		{
			error(EnoviaLanguage.DocumentDirectorRB.getString("noResultTag"));
			return true;
		}
		if ("ERROR".equalsIgnoreCase(returnedXNode.Type))
		{
			error(returnedXNode.Name);
			return true;
		}
		if (returnedXNode.Nodes.length == 0 && !"OK".equalsIgnoreCase(returnedXNode.Type))
		{
			error(EnoviaLanguage.DocumentDirectorRB.getString("noResultTag"));
			return true;
		}
		return false;
	}


	public void addDocDirEventListener(DocDirEventListener objectTolisten)
	{
		 tableEventListener.addElement(objectTolisten);
	}
	
	public void removeDocDirEventListener(DocDirEventListener objectTolisten)
	{
		 tableEventListener.removeElement(objectTolisten);
		 
	}

	/**
	 * Listeners run on the calling thread in registration order; an exception from one of them
	 * stops the rest.
	 */
	public void fireDocDirActionPerformed(DocDirEvent objectEvent)
	{
		if(!fireEvents)
			return;
		Vector target;
		
		synchronized(this)
	    	{
		target = (Vector)tableEventListener.clone();
	    	}
	    	for(int i =0; i<target.size() ; i++)
	    	{
			((DocDirEventListener)target.elementAt(i)).docDirActionPerformed(objectEvent);
	    	}
	}

	/**
	 * Runs getDocList on the given query node and returns the raw reply, or null.
	 */
	public XNode[] findDocuments(XNode xNode)
	{
		DocDirUtil.trace.println("Entering DocumentModel::findDocuments(XNode)");
		XNode[] foundXNodes;
		CommonSupport.showWaitingCursor();
		XNode[] xNodeSeq;
		xNodeSeq = new XNode[1];
		if(xNode == null)
			return null;
		xNodeSeq[0] = xNode;

 		foundXNodes = makeServerCall(xNodeSeq, "getDocList", "", true);
	    	CommonSupport.hideWaitingCursor();
		DocDirUtil.trace.println("Exiting DocumentModel::findDocuments(XNode)");
		return foundXNodes;

	}
	
	
	 //Starts  ODMA Changes
	
	public void ODMAcheckIn(RevisionInformation doc)
	{
		
		
		// Checks in the second XNode of doc as a new iteration, after recording this machine's
		// host name on it. For system-controlled documents, the local original is then deleted,
		// even when the server call failed or threw.
		String originalHost= "";
		DocDirUtil.trace.println("Entering DocumentModel::finishCheckIn(RevisionInformation)");
		XNode[] xNodeSeq;
		xNodeSeq = new XNode[1];

		XNode[] returned;
		// getTheLocal host
		try
		{
			originalHost = InetAddress.getLocalHost().getHostName();
			if(doc == null)
				return ;
			doc.setOriginalHost(originalHost);
			DocDirUtil.trace.println(" Local Host is:" + originalHost);
		}catch(UnknownHostException e)
		{
		}
		
		try
		{
			DocDirUtil.trace.println(" The Xnode sent to finishCheckIn contains:");
			CommonSupport.showWaitingCursor();
			xNodeSeq[0]=doc.getXNode2();
			// gen_iteration=TRUE always asks for a new iteration here, while ODMAcheckOut sends
			// FALSE.
			returned = makeServerCall(xNodeSeq, "checkIn", "gen_iteration=TRUE", true);
			CommonSupport.hideWaitingCursor();
			DocDirUtil.trace.println(" The Xnode received from finishCheckIn contains:");
		}catch(Exception e)
		{
			e.printStackTrace();
			return;
		}
		finally
		{
			if(!doc.isUserControlled())
			{
				DocDirUtil.deleteFile(doc.getOriginalDirectory(), doc.getOriginalFilename());
			}
		}

		// An error node is reported only when doc says it succeeded; the method returns either
		// way.
		if(doc.succeeded() && isError(returned[0]))
		{
			return;
		}
		
		DocDirUtil.trace.println("Exiting DocumentModel::finishCheckIn(RevisionInformation)");
		return;
	}

	/**
	 * Checks out doc's first XNode without generating an iteration. An error node is reported only
	 * when doc reports success.
	 */
	public void ODMAcheckOut(RevisionInformation doc)
	{
		DocDirUtil.trace.println("Entering DocumentModel::ODMACheckOut(RevisionInformation)");
		XNode[] xNodeSeq;
		xNodeSeq = new XNode[1];

		XNode[] returned;

		CommonSupport.showWaitingCursor();
		if(doc == null)
			return;
		xNodeSeq[0]=doc.getXNode();
		returned = makeServerCall(xNodeSeq, "checkOut", "gen_iteration=FALSE", true);

		CommonSupport.hideWaitingCursor();
		if(returned == null)
			return;
		if(doc.succeeded() && isError(returned[0]))
		{
			return;
		}

		DocDirUtil.trace.println("Exiting DocumentModel::ODMACheckOut(RevisionInformation)");
	}
	/**
	 * Sends the node's attributes through modifyAttrs with the document-master flag; errors are
	 * reported through isError.
	 */
	public void ODMAupdateDocument(DocumentNode smcNode)
	{
		DocDirUtil.trace.println("Entering DocumentModel::updateDocument(DocumentNode)");
		XNode[] returned;
		XNode[] xNodeSeq;
		xNodeSeq = new XNode[1];
		if(smcNode == null)
			return;
		EnovXNode xNode;
		xNode = new EnovXNode(smcNode);
		if(xNode == null)
			return;
		xNodeSeq[0] = xNode.xnode;

		CommonSupport.showWaitingCursor();
		returned = makeServerCall(xNodeSeq, "modifyAttrs", "DocumentData.DOC_MASTER", true);
		CommonSupport.hideWaitingCursor();
		if(isError(returned[0]))
		{
			return;
		}
		DocDirUtil.trace.println("Exiting DocumentModel::updateDocument(DocumentNode)");
	}
	
	//Ends  ODMA Changes


    public String generateDocumentID(String prefix)
    {
        // Asks autoNumGen for the next number of the prefix and returns it as text. The request is
        // a one-attribute node named "Prefix", and the number is the first attribute of the
        // reply's first node. A failed call gives "", including an error reply, since
        // makeServerCall returns null for one.
        DocDirUtil.trace.println("Entering DocumentModel::generateDocumentID(String)");
        String prefixNumber = "";
        XNode[] xnodes;
        XNode[] xNodeSeq;
        Node xInput = DocDirUtil.addNameAndValueToNode(DocDirUtil.createNode(1), "Prefix", prefix, 0);
        xNodeSeq = new XNode[1];

        DocumentNode docNode;
        docNode = new DocumentNode(new XNode(), xInput, "", "");
        xNodeSeq[0] = new EnovXNode(docNode).xnode;

        xnodes = makeServerCall(xNodeSeq, "autoNumGen","",true);

        XNode xnode2s ;

        if(null == xnodes)
            return prefixNumber;

        xnode2s = xnodes[0];
        if (null == xnode2s)
            return null;

        Any vcResult = xnode2s.Nodes[0].AttributeList[0].Value;
        DocumentNode smcTemplateNode = new DocumentNode(xnode2s, xnode2s.Nodes[0], "", "");
        smcTemplateNode.getStringValue("V_ID");
        String tempResult = VpmUtilities.convertAnyToString(vcResult);

        if (isError(xnode2s) == true)
           {
             DocDirUtil.trace.println("Error in autoNumGen");
            }

        prefixNumber = tempResult;

        DocDirUtil.trace.println("Exiting DocumentModel::generateDocumentID(String)");
        return prefixNumber;

    }

    /**
     * Sends the same one-attribute Prefix node to rollbackAutoNumGen and returns whether the
     * server accepted it.
     */
    public boolean decrementDocumentID(String prefix)
    {
        DocDirUtil.trace.println("Entering DocumentModel::generateDocumentID(String)");
        XNode[] xnodes;
        XNode[] xNodeSeq;
        Node xInput = DocDirUtil.addNameAndValueToNode(DocDirUtil.createNode(1), "Prefix", prefix, 0);
        if(xInput == null)
            return false;
        xNodeSeq = new XNode[1];

        DocumentNode docNode;
        docNode = new DocumentNode(new XNode(), xInput, "", "");
        xNodeSeq[0] = new EnovXNode(docNode).xnode;

        xnodes = makeServerCall(xNodeSeq, "rollbackAutoNumGen","",true);

        if(null == xnodes)
            return false;
        if (isError(xnodes[0]) == true)
           {
             DocDirUtil.trace.println("Error in autoNumGen");
             return false;
            }
        DocDirUtil.trace.println("Exiting DocumentModel::generateDocumentID(String)");
        return true;

    }


    /**
     * Registers a numbering prefix through createNewPrefix using a three-attribute node: slot 0
     * Prefix, slot 1 StartingNumber, slot 2 IncrementSize. A value that cannot be converted to an
     * Any is traced and sent as null. Returns the first attribute of the reply's first node as
     * text, or null on failure.
     */
    public String generateNewPrefix(String prefix, String startingNumber, String incrementSize)
    {
        DocDirUtil.trace.println("Entering DocumentModel::generateNewPrefix(String, String, String)");
        String prefixNumber = null;
        Any valueAny=null;
        XNode[] xnodes;
        XNode xnode2s;
        XNode[] xNodeSeq;

        Node xInput = DocDirUtil.createNode(3);
        if(xInput == null)
            return null;
        try
        {
	    valueAny = VpmUtilities.convertStringToAny(incrementSize);
        }catch(SystemException se)
        {
	    DocDirUtil.trace.println("Model ==> addNameAndValueToNode: " + se.toString());
        }
        xInput.AttributeList[2].Name= "IncrementSize";
        xInput.AttributeList[2].Value = valueAny;
        valueAny = null;

        try
        {
	    valueAny = VpmUtilities.convertStringToAny(prefix);
        }catch(SystemException se)
        {
	    DocDirUtil.trace.println("Model ==> addNameAndValueToNode: " + se.toString());
        }
        xInput.AttributeList[0].Name= "Prefix";
        xInput.AttributeList[0].Value = valueAny;
        valueAny = null;

        try
        {
	    valueAny = VpmUtilities.convertStringToAny(startingNumber);
        }catch(SystemException se)
        {
	    DocDirUtil.trace.println("Model ==> addNameAndValueToNode: " + se.toString());
        }
        xInput.AttributeList[1].Name= "StartingNumber";
        xInput.AttributeList[1].Value = valueAny;
        valueAny = null;

        DocumentNode docNode;
        docNode = new DocumentNode(new XNode(), xInput, "", "");
        EnovXNode docNodeSeq = new EnovXNode(docNode);

        try
        {
            xNodeSeq = new XNode[1];
            xNodeSeq[0] = docNodeSeq.xnode;
            DocDirUtil.printXNodeSeq(xNodeSeq, " The Xnode sent to generateNewPrefix contains:");
            xnodes = makeServerCall(xNodeSeq, "createNewPrefix","",true);
            if(null == xnodes || 0 == xnodes.length)
                return null;

            xnode2s = xnodes[0];

            valueAny = xnode2s.Nodes[0].AttributeList[0].Value;
            DocumentNode smcTemplateNode = new DocumentNode(xnode2s, xnode2s.Nodes[0], "", "");
            // The V_ID value read here is replaced on the next lines by the first attribute's
            // value.
            prefixNumber = smcTemplateNode.getStringValue("V_ID");
            String tempResult = VpmUtilities.convertAnyToString(valueAny);
            prefixNumber = tempResult;

        }catch(Exception e)
        {
            e.printStackTrace();
            return prefixNumber;
        }

        DocDirUtil.trace.println("Exiting DocumentModel::generateNewPrefix(String, String, String)");
        return prefixNumber;

    }

	/**
	 * Finds the document master whose V_ID is "Prefix_Index_Document" through getDocList and
	 * returns its V_keywords. With several matches the last one wins; for example, three replies
	 * return the third one's keywords. No reply, or a failed call, gives "".
	 */
	public String getPrefix()
	{
		DocDirUtil.trace.println("Entering DocumentModel::getPrefix()");
		String prefix = "";
		EnovigatorNode docNode = null;
		EnovigatorNode smcNode = null;
		XNode[] xnodes;

		XNode xnode2s;
		
		docNode = new DocumentNode(new XNode(), new EnovigatorNode("ENOVIA_VPMTPDocumentMaster").getNode(), "", "");
		docNode.setStringValue("V_ID","Prefix_Index_Document");
		XNode xnode2 = new XNode(docNode.getNode().Name , "CATIEnovDocManager", new Node[]{docNode.getNode()});

		XNode[] xnodeSeq = new XNode[1];
		xnodeSeq[0] = xnode2;
		xnodes = makeServerCall(xnodeSeq, "getDocList", "junk", true);
		if(null == xnodes)
			return "";

 		if(xnodes.length > 0) {
			for(int j=0; j < xnodes.length; j++) {
				xnode2s = xnodes[j];
				smcNode = new DocumentNode(xnode2s, xnode2s.Nodes[0], "", "");
				prefix = smcNode.getStringValue("V_keywords");
			}
		}

		DocDirUtil.trace.println("Exiting DocumentModel::getPrefix()");
		return prefix;
	}

	/**
	 * With V5R6 vaults the key is the name alone; otherwise name and host are joined, so "VLT" on
	 * "hostA" becomes "VLThostA". Under V5R6, two vaults with the same name on different hosts
	 * therefore share one entry.
	 */
	private String getVaultKey(String name, String host)
	{
          if(VpmModel.isVaultV5R6())
            return name;
          else
            return name + host;
        }

	public void addEnovVault(EnovVault vault)
	{
		mVaultTable.put( getVaultKey( vault.getName(), vault.getHost()), vault);
	}

	public void addEnovVault(String vaultName, String vaultHost)
	{

		EnovVault vault = new EnovVault(vaultName, vaultHost);
		mVaultTable.put(getVaultKey(vaultName, vaultHost), vault);
	}

	/**
	 * Returns the cached vault for the key, or a new EnovVault that is not added to the cache.
	 */
	public EnovVaultModel getEnovVault(String vaultName, String vaultHost)
		throws EnovVaultException
	{
            EnovVaultModel returnedVault = (EnovVaultModel)mVaultTable.get(getVaultKey(vaultName, vaultHost));
            if(returnedVault == null)
            {
		returnedVault = new EnovVault(vaultName, vaultHost);
                if(returnedVault == null)
                {
                    throw new EnovVaultNotFoundException(vaultName, vaultHost);
                }
            }
            return returnedVault;
	}

	// Returns the vault names, with the default alias first.
  	public synchronized String[] getVaultNames()
  	{
   	 	String vaultName="";
		DocDirUtil.trace.println(" getVaultNames ");

//Introduce _firstVaultCall to reduce server call
		if(_firstVaultCall) {
                    // The server list is loaded into the cache only once. A null list returns null
                    // and leaves _firstVaultCall true, so the next call asks again.
                    EnovVault[] vaults;
                    vaults=getAllVaults();
                    if(null == vaults)
                    {
                        DocDirUtil.trace.println(" No Vaults Returned from the server ");
                        return null;
                    }
                    int i = 0;
                    while(i<vaults.length)
                    {
                        addEnovVault(vaults[i]);
                        i++;
                    }
			_firstVaultCall = false;
		}
        try
        {
            // The default alias comes from the vault session factory and goes first in the result.
            vaultName= ENOVIVaultSessionFactory.getDefaultAliasName();
        }
        catch(Exception e)
        {
        	System.out.println(e.getMessage());
        	e.printStackTrace();
        	return null;
        }

		// The array has one slot per table entry (one more when the default alias is not in the
		// table), with the default alias in slot 0 and every other
		// name in table order after it. Example: table A, B, C and default B gives B, A, C.
		String[] vaultListNew = new String[mVaultTable.size() + 1];
		// A null alias returns null, although the vault cache may already have been filled above.
		if (vaultName == null )
			return null;
		    String vaultaliasNameStr = vaultName;
		vaultListNew[0] = vaultaliasNameStr;

		Enumeration vaultTableValues = mVaultTable.elements();
		int j = 1;
		// The loop walks every entry of the enumeration, skipping any equal to the
		// default alias.
		while(vaultTableValues.hasMoreElements())
			{
			    String vaultListItemStrGet = ((EnovVaultModel)vaultTableValues.nextElement()).getName();
			    if(!vaultaliasNameStr.equals(vaultListItemStrGet))
			    {
				vaultListNew[j] = vaultListItemStrGet ;
				j++;
				}
			}
		// j reaches size + 1 only when no table name equalled the alias; a smaller j means slots
		// were skipped, and the copy keeps the first size entries. If two cached vaults both carry
		// the alias name, both are skipped and the last slot stays null.
		if(j <= mVaultTable.size())
		{
			String[] vaultListSized = new String[mVaultTable.size()];
			System.arraycopy(vaultListNew, 0, vaultListSized, 0, vaultListSized.length);
			vaultListNew = vaultListSized;
		}

		return vaultListNew;
	}
/**
 * Returns "host:name" for each server vault; for example, host "srv1" and name "VLT" give
 * "srv1:VLT". The array is built on the first successful call and reused afterwards. This method
 * neither reads nor fills the vault cache.
 */
public synchronized String[] getVaultNameAndHost() {
	
	DocDirUtil.trace.println(" getVaultNameAndHost ");
	EnovVault[] vaults;
	if(_firstVaultNameNHostCall) {
		vaults = getAllVaults();

		if(null == vaults) {
			DocDirUtil.trace.println(" No Vaults Returned from the server ");
			return null;
		}

		vaultNameNHost = new String[vaults.length];			

		for(int i=0; i<vaults.length; i++) {
			vaultNameNHost[i] = vaults[i].getHost() + ":" + vaults[i].getName();
		}
		
		_firstVaultNameNHostCall = false;
	}
	
	return vaultNameNHost;
}

  	/**
  	 * Sends an empty node to getVaultList and builds one EnovVault per child of the first reply
  	 * node. The host comes from attribute 0 and the name from attribute 1, both trimmed. A reply
  	 * type other than "VAULT_LIST" is only traced and is still parsed.
  	 */
  	public EnovVault[] getAllVaults()
  	{
    		DocDirUtil.trace.println("Entering DocumentModel::getAllVaults()");
		EnovVault[] vaults;
		XNode[] xNodeSeq = null;
		XNode[] returnedXNodeSeq;
		EnovXNode xNode = null;
		XNode returnedCurrentXNode;

		xNode = new EnovXNode();
		CommonSupport.showWaitingCursor();
		if(xNode == null)
			return null;

		xNodeSeq = new XNode[1];
		xNodeSeq[0] = xNode.xnode;
		returnedXNodeSeq = makeServerCall(xNodeSeq, "getVaultList", "",true);
		if(returnedXNodeSeq == null)
		{
			CommonSupport.hideWaitingCursor();
			return null;
		}
		returnedCurrentXNode = returnedXNodeSeq[0];
		CommonSupport.hideWaitingCursor();
		if (isError(returnedCurrentXNode))
		{
			DocDirUtil.trace.println("getVaultNames : error");
			return null;
		}
		if((returnedCurrentXNode) != null)
		{
			if((returnedCurrentXNode).Type == null)
				return null;
			if(!(returnedCurrentXNode.Type.equals("VAULT_LIST")))
				DocDirUtil.trace.println("getAllVaults : error bad returned XNode ");

			int length = returnedCurrentXNode.Nodes.length;
			vaults = new EnovVault[length];

			String vName = null;
			String vHost = null;

			for(int i=0; i<length; i++)
			{
				vHost = VpmUtilities.convertAnyToString(returnedCurrentXNode.Nodes[i].AttributeList[0].Value).trim();

				vName = VpmUtilities.convertAnyToString(returnedCurrentXNode.Nodes[i].AttributeList[1].Value).trim();

				vaults[i] = new EnovVault(vName, vHost);

			}
		}
		else
		{
			return null;
		}

		DocDirUtil.trace.println("Exiting DocumentModel::getAllVaults()");
		return vaults;
	}

	/**
	 * Asks customVltSelect for the vaults allowed for partType, sending an empty node whose Type
	 * is that part type. "NO_CUSTOM_VAULT" gives null. Otherwise each returned vault is added to
	 * the cache, and the result lists the names of every cached vault, not only the custom ones,
	 * in the table's enumeration order.
	 */
	public String[] getCustomVaults(String partType)
	{
		DocDirUtil.trace.println("Entering DocumentModel::getAllVaults()");
		EnovVault[] vaults;
		XNode[] xNodeSeq = null;
		XNode[] returnedXNodeSeq;
		EnovXNode xNode = null;
		XNode returnedCurrentXNode;

		xNode = new EnovXNode();
		CommonSupport.showWaitingCursor();
		if(xNode == null)
			return null;

		xNodeSeq = new XNode[1];
		xNodeSeq[0] = xNode.xnode;
		if (xNodeSeq[0] == null) {
			return null;
		}
		xNodeSeq[0].Type = partType;
		returnedXNodeSeq = makeServerCall(xNodeSeq, "customVltSelect", "", true);
		CommonSupport.hideWaitingCursor();
		if(returnedXNodeSeq == null)
			return null;
		returnedCurrentXNode = returnedXNodeSeq[0];
		if (isError(returnedCurrentXNode))
		{
			DocDirUtil.trace.println("getVaultNames : error");
			return null;
		}
		if((returnedCurrentXNode) != null)
		{
			if((returnedCurrentXNode).Type == null)
				return null;
			if((returnedCurrentXNode.Type.equals("NO_CUSTOM_VAULT")))
			{
				DocDirUtil.trace.println("No custom vaults ");
				return null;
			}

			int length = returnedCurrentXNode.Nodes.length;
			vaults = new EnovVault[length];

			String vName = null;
			String vHost = null;

			for(int i=0; i<length; i++)
			{
				// A null host value stops the method with null, but vaults added before it stay in
				// the cache.
				Any tmpAny = returnedCurrentXNode.Nodes[i].AttributeList[0].Value;
				if (tmpAny == null)
					return null;
				vHost = VpmUtilities.convertAnyToString(tmpAny).trim();

				vName = VpmUtilities.convertAnyToString(returnedCurrentXNode.Nodes[i].AttributeList[1].Value).trim();

				vaults[i] = new EnovVault(vName, vHost);
				addEnovVault(vaults[i]);
			}
		}
		else
		{
			return null;
		}
		String[] vaultList;
		vaultList = new String[mVaultTable.size()];
		Enumeration vaultTableValues = mVaultTable.elements();
		for(int i=0; i<vaultList.length; i++)
		{
			EnovVaultModel vaultNames = (EnovVaultModel)vaultTableValues.nextElement();
			vaultList[i]  = vaultNames.getName();
		}
		DocDirUtil.trace.println("Exiting DocumentModel::getCustomVaults()");
		return vaultList;
	}

	/**
	 * Each new XNode takes its Name and Type from the second node, so every entry needs at least
	 * two nodes. Whether the sequence is a catalog is judged from its first entry alone: a catalog
	 * first entry returns the whole array as it is.
	 */
	public static XNode[] packBo2fromBo5(XNode[] xNodeSeq)
	{
		// Keeps only the first two nodes of each entry; catalog sequences are returned unchanged.
		if(xNodeSeq == null || xNodeSeq.length <= 0)
			return null;

		if(xNodeSeq[0].Type.equals("displaytypenodecatalog") || xNodeSeq[0].Type.equals("CATCatalogDescription"))
		{
			return xNodeSeq;
		}

		XNode[] xNodeSeqBO2 = new XNode[xNodeSeq.length];

		for (int i = 0; i < xNodeSeq.length; i++)
		{
			xNodeSeqBO2[i] = new XNode();
			xNodeSeqBO2[i].Nodes = new Node[2];
			xNodeSeqBO2[i].Nodes[0] = xNodeSeq[i].Nodes[0];
			xNodeSeqBO2[i].Nodes[1] = xNodeSeq[i].Nodes[1];

			xNodeSeqBO2[i].Name = xNodeSeq[i].Nodes[1].Name;
			xNodeSeqBO2[i].Type = xNodeSeq[i].Nodes[1].Type;
		}

		return xNodeSeqBO2;
	}

	/**
	 * Reduces the nodes with packBo2fromBo5 and runs the VDPCopySeq command on them. A failed
	 * command shows the server messages and returns false.
	 */
	public boolean copySeq(XNode[] xNodeSeq)
	{
		DocDirUtil.trace.println("Entering DocumentModel::copySeq(XNodeSeq)");

		XNode [] cloneSpecXNodeSeq;
		
		cloneSpecXNodeSeq = packBo2fromBo5(xNodeSeq);
		
		try
		{
			
    		ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPCopySeq");
			cmd.setXNodeSeqParameter("Param0", cloneSpecXNodeSeq);
        	if(!cmd.execute())
			{
				VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
				CommonSupport.hideWaitingCursor();
				return false;
			}
			CommonSupport.hideWaitingCursor();
			
		}
		catch(Exception e)
		{
			CommonSupport.hideWaitingCursor();
			e.printStackTrace();
			return false;
		}

		DocDirUtil.trace.println("Exiting DocumentModel::copySeq(XNodeSeq)");
		return true;
	}
	
	/**
	 * Returns, with its trailing separator, the first existing directory among filename + "/",
	 * filename + "\", C:\temp\, C:\ and /tmp/. If none exists, it shows an error message and
	 * returns null.
	 */
	private String getDirname(String filename)
	{
		DocDirUtil.trace.println("Entering DocumentModel::getDirname(String)");
		String name = null;
		name = filename + "/";
		File directory = new File(name);
		if(null == directory)
			return null;

		if(directory.exists())
		    return name;
		name = filename + "\\";
		directory = new File(name);

		if(directory.exists())
		    return name;
		name = "C:\\temp\\";

		directory = new File(name);
		if(directory.exists())
		    return name;
		name = "C:\\";
		directory = new File(name);
		if(directory.exists())
		    return name;
		name = "/tmp/";
		directory = new File(name);
		if(directory.exists())
		    return name;

		if(!directory.exists())
		{
			CommonSupport.sendNonAckMessage(1, "temp dir for launch not found");
		}
		DocDirUtil.trace.println("Exiting DocumentModel::getDirname(String)");
		return null;
	}

	/**
	 * Returns the raw bytes of an octet-sequence attribute such as V_VaultDoc, which bindDocument
	 * uses to locate the vault document. Gives null when the node or the attribute is missing.
	 */
	public byte[] getOctetSeqValue(Node node, String attribName)
	{
		ProductAttribute productAttr = getAttribute(node,  attribName);
		if(productAttr==null)
			return null;
		else
			return OctetSeqHelper.extract(productAttr.Value);
	}

	/**
	 * Linear scan by exact, case-sensitive name; the first match wins.
	 */
	private ProductAttribute getAttribute(Node node,  String attribName)
	{
System.out.println("____________________Your trying to get .." +attribName );
		if(node== null)
			return null;
		ProductAttribute productAttr =null;
		for(int i=0; i<node.AttributeList.length;i++)
		{
			productAttr = node.AttributeList[i];
			if(attribName.equals(productAttr.Name))
			{
				return productAttr;
			}
		}
		return null;
	}

    	/**
    	 * Builds the request for startVaultTrans: one VAULT node whose Name is the vault name and
    	 * whose query_transaction is "1". extractFile, getPreviewFile and extractInputStream send
    	 * it before binding a vault document.
    	 */
    	public static XNode getVaultTransXNode(String vltname)
	{
		DocumentNode docSMCXNode = new DocumentNode(new XNode(), (new EnovigatorNode("VAULT")).getNode(), "", "");
		docSMCXNode.setStringValue("query_transaction", "1");
		
		Node enoviaNode = docSMCXNode.getNode();
		if(enoviaNode == null)
			return null;
		enoviaNode.Name = vltname;

		XNode smcXNode = new XNode();
		smcXNode.Nodes = new Node[1];
		smcXNode.Nodes[0] = enoviaNode;

		return smcXNode;
	}

    public DocumentNode getRootNode()
    {
        return rootNode_;
    }
    
	public void restoreTreeStateForServerFailure(DocDirEvent event){
		
		fireDocDirActionPerformed(event);
	}
	
	public boolean getDataChanged()
	{
		System.out.println("SNI: getDataChanged is DocumentModel");
		return dataChanged;
	}
	
	public void setDataChanged(boolean change)
	{
		DocumentModel.dataChanged = change;
	}
	
	/**
	 * The commands listed below only read data and leave the flag alone. Every other command that
	 * reaches here, such as checkIn or Delete, sets dataChanged. The lookup is unboxed, so the
	 * command must be a key of idlHashTable.
	 */
	private void setDirty(String commandString){

		switch (((Integer)idlHashTable.get(commandString)).intValue())
		{
		case IDL_REFRESH_IDX: 
		case IDL_AGGREGATELIST_IDX:
		case IDL_GETPREFERRED_IDX:
		case IDL_GETDOCLIST_IDX:
		case IDL_STARTVAULTTRANS_IDX:
		case IDL_GETVAULTLIST_IDX:
		case IDL_GETASSOCIATEDLINKS_IDX:
		case IDL_RETRIEVEFROMFOLDER_IDX:
		case IDL_WHEREUSED_IDX:
		case IDL_GETTOC_IDX:
		case IDL_GETSHEET_IDX:
		case IDL_GETHIERARCHICALLINKS_IDX:
		case IDL_RETTEMPLATETABS_IDX:
		case IDL_GETEXTERNALLINKS_IDX:
		case IDL_REFRESHCACHE_IDX:
		case IDL_SENDTO_IDX:
		case IDL_FINDDOCUMENT_IDX:

		{
			/*  Nothing to set dirty anyway. */
			break;
		}
		default:
		{
			System.out.println("SNI: setDirty is DocumentModel");
			setDataChanged(true);
			break;

		}
		}		
	}
	/**
	 * Fetches one node by UUID through VDO_GetXNodes, wrapping the bytes in a BObjectKey whose
	 * first field is empty. A missing reply, or a node with an empty type, gives null.
	 */
	public XNode getXNode(byte[] uuid)
	{
		DocDirUtil.trace.println("Entering DocumentModel::getXNode");
		//get the XNODE from UUID
		//send that call for getXNodes();
		XNode [] xnodes;
		BObjectKey [] uuids = new BObjectKey [1];
		uuids [0] = new BObjectKey("", uuid);
		xnodes = getXNodes(uuids);
		if (null==xnodes)
			return null;
		if (null== xnodes[0])
			return null;
		String type = xnodes[0].Type;
		if ( (type.equals("")) || (xnodes[0].Type==null) )
		{
			DocDirUtil.trace.println("getXNode not Successful");
			return null;
		}
		else{
			DocDirUtil.trace.println("getXNode Successful");
			return xnodes[0];
		}
	}

	public void setSelectedNode(DocumentNode newNode)
	{
		selectedNode_ = newNode;
	}
	
	public DocumentNode getSelectedNode()
	{
		return selectedNode_;
	}
	
        /**
         * Runs the server-side check-in and, on success, reports the updated node as type 2 with
         * subtype 203.
         */
        public boolean doServerCheckIn(final boolean poll ,CheckInInformation info, final boolean displayUserInterface) 
        {
            XNode updatedSheet = doServerCheckIn(poll, info);
            if(null == updatedSheet)
            	 return false;
            XNode[] xNodeSeq = new XNode[1];
            xNodeSeq[0] = updatedSheet;
            DocDirEvent event = new DocDirEvent(this, xNodeSeq, 2);
            event.setSubType(203); 
            fireDocDirActionPerformed(event);
            return true;
        }
    /**
     * Returns null at once unless poll is true. Otherwise it marks info as result 1, sets
     * genIteration from info, and tags the host as "SERVER" followed by this machine's name. It
     * then runs checkInOnServer on info's second XNode. Exceptions, including those from the
     * dependent-document step, are printed and leave the reply as it was. Returns the first reply
     * node, or null.
     */
    public XNode doServerCheckIn(final boolean poll, CheckInInformation info) 
      {
	    XNode[] ret = null;
            DocDirUtil.trace.println("Operation is Check In On Server");
            if (poll)
            {
                if (info == null)
                    return null;
                info.setResult(1);
                if (info.getGenIter())
                    genIteration = "TRUE";
                else
                    genIteration = "FALSE";
                String originalHost = "";
                try
                {
                    originalHost = InetAddress.getLocalHost().getHostName();
                    
                    info.setOriginalHost("SERVER"+originalHost);
                    DocDirUtil.trace.println(" Local Host is:" + originalHost);
                }
                catch (UnknownHostException e)
                {
                    e.printStackTrace();
                }
                    try
                    {
			
			XNode [] xNodeSeq = new XNode [1];
			xNodeSeq[0] = info.getXNode2();
			CommonSupport.showWaitingCursor();
                        if(xNodeSeq == null)
                            return null;

	                ret = makeServerCall(xNodeSeq, "checkInOnServer", "gen_iteration=" + genIteration, true);
			// Dependent documents are only handled when the feature level is active
                        if (CATLevel.getInstance().isActiveLevel("DependentDocs") &&  info.getDependentDocs())
	                {
				// The class is created by reflection through its no-argument constructor.
				// CreateChildrenDocs receives the string form of the UUID of the second node in
				// the sent request.
				Object dependentDocsObj = Class.forName("com.lanvebex.vpm.releaseDoc.ENOVDependentDocuments").getConstructor(null).newInstance(null);
				if(dependentDocsObj instanceof ENOVIDependentDocuments  && dependentDocsObj!= null)
				{
					String specId = UUIDObject.seqToString(xNodeSeq[0].Nodes[1].UUID);
					((ENOVIDependentDocuments)dependentDocsObj).CreateChildrenDocs(specId);
				}
			}
                    }
                    catch (Exception anException)
                    {
			CommonSupport.hideWaitingCursor();
			anException.printStackTrace();
		    }
		    finally
		    {
			CommonSupport.hideWaitingCursor();	
		    }	
            }
            DocDirUtil.trace.println("Operation is Check In On Server");
		  if(ret!=null && ret.length>0)
	            return	ret[0];
	    return null;
    }

        /**
         * Runs the client-side check-in and reports the updated node. The subtype is 213 when the
         * selected node's display type is "displaytypenodecatalog" and 203 otherwise, so
         * setSelectedNode must have been called.
         */
        public boolean doClientCheckIn(final boolean poll ,CheckInInformation info, final boolean displayUserInterface) 
        {
            XNode updatedSheet = doClientCheckIn(poll, info);
            if(null == updatedSheet)
            	 return false;
            XNode[] xNodeSeq = new XNode[1];
            xNodeSeq[0] = updatedSheet;
            DocDirEvent event = new DocDirEvent(this, xNodeSeq, 2);
		if(selectedNode_.getDisplayNodeType().equals("displaytypenodecatalog"))
		{	
            		event.setSubType(213);
		}
		else
		{ 
            		event.setSubType(203); 
		}
            fireDocDirActionPerformed(event);
            return true;
        }

           /**
            * Works in two stages. For system-controlled files, the try block starts a vault
            * transaction, lets info read the vault name and host from the reply, and sends the
            * local file to that vault. While info's result is still 1, the finally block then
            * records the host, sets the page count and calls checkIn on info's second XNode.
            * Result 0 (poll false, no vault info, or a vault exception) returns null.
            */
           public XNode doClientCheckIn(final boolean poll, CheckInInformation info)
           {
	       XNode[] returned = null;
               DocDirUtil.trace.println("Operation is checkin on Client");
               try
               {
               if (poll)
               {
                   if (info == null)
                       return null;

                   info.setResult(1);
                   if (info.getGenIter())
                       genIteration = "TRUE";
                   else
                       genIteration = "FALSE";

                   if (!info.isUserControlled()) // files go into vault
                   {
                       DocDirUtil.trace.println("Checking into Vault");
                       DocDirUtil.trace.println("System-controlled doc - call startVaultTrans");
		    	XNode[] xNodeSeq;
			xNodeSeq = new XNode[1];
                            xNodeSeq[0] = info.getXNode();
                            DocDirUtil.trace.println("Making server Call - startVaultTrans");
                            // A null reply returns from the try block, but the finally block still
                            // runs with result 1. The checkIn call is therefore made before null
                            // is returned.
                            XNode[] startVaultTransResult = makeServerCall(xNodeSeq, "startVaultTrans", "gen_iteration=" + genIteration, true);
                            if (startVaultTransResult == null)
                                return null;
		    if(info.setResultInfo(startVaultTransResult[0]))     //VAULTNAME HOST Object path.
                        {
                        	DocDirUtil.trace.println("CheckInOutDocumentCommand::finishCommand(): received vaults");
		    	       EnovVaultModel vault = getEnovVault(info.getVaultName(), info.getVaultHost());
                                if(null == vault)
                                    return null;
		    	        // sendFile gets false as its second argument. A failure arrives as
		    	        // EnovVaultException, which sets result 0 and shows its message.
		    	        vault.sendFile(info.getOriginalEnovFile(), false);
			
		       }
                       else
                       {
                           info.setResult(0);
                       }
                   }
                   else
                   {
                        DocDirUtil.trace.println("User-controlled doc");
                   }
               }
               else
               {
                   info.setResult(0);
               }
               }
               catch (EnovVaultException vaultException)
               {
                   info.setResult(0);
                   CommonSupport.sendNonAckMessage(1, vaultException.getMessage());
               }
                finally{
			// A return from this finally block takes the place of any earlier return in the try
			// block, so with result 0 the caller gets this null.
			if(info == null || info.getResult() == 0)
               			 return null;
		    else if (info.getResult() == 1)
                    {
                        String originalHost = "";
                        try
                        {
                            originalHost = InetAddress.getLocalHost().getHostName();
                            info.setOriginalHost(originalHost);
                	    DocDirUtil.trace.println(" Local Host is: " + originalHost);
                        }
                        catch (UnknownHostException e)
                        {
                            e.printStackTrace();
                        }

			XNode[] xNodeSeq;
                        xNodeSeq = new XNode[1];
                        xNodeSeq[0] = info.getXNode2();

                        String sPageCount = "";
                        String sFilePath = ((File) info.getOriginalEnovFile()).getPath();

			// When the property map exists, the page count for the file path comes from it, and
			// null, "" and "0" all become "1"; a path with no entry sends "1". Without a format
			// node, the method returns null before checkIn.
			if (DocDirUtil.getMSProperty() != null)
			{
				sPageCount = DocDirUtil.getMSProperty().getProperty(sFilePath);
				System.out.println("Page count is " + sPageCount);
				if ((sPageCount == null) || (sPageCount.equals("0")) || (sPageCount.equals("")))
				{
					sPageCount = "1";
				}
				EnovigatorNode smcNode = DocDirUtil.getDocumentNode(xNodeSeq[0], "ENOVIA_VPMDocumentIterationFormat");
				if(smcNode == null)
					return null;
				smcNode.setStringValue("V508_PageCount", sPageCount);
			}

                        try
                        {
                                DocDirUtil.trace.println("Making server Call - checkIn");
                                returned = makeServerCall(xNodeSeq, "checkIn", "gen_iteration=" + genIteration, true);

                                // Dependent documents are only handled when the feature level is active
                                if (CATLevel.getInstance().isActiveLevel("DependentDocs") &&  info.getDependentDocs())
                                {
					    // This is the same reflective dependent-document step as in
					    // doServerCheckIn, run after the client checkIn.
					    Object dependentDocsObj = Class.forName("com.lanvebex.vpm.releaseDoc.ENOVDependentDocuments").getConstructor(null).newInstance(null);
					    if(dependentDocsObj instanceof ENOVIDependentDocuments  && dependentDocsObj!= null)
					    {
		        	        if(xNodeSeq != null)
					{
		        	              String specId = UUIDObject.seqToString(xNodeSeq[0].Nodes[1].UUID);
		        	              ((ENOVIDependentDocuments)dependentDocsObj).CreateChildrenDocs(specId);
		                        }
					    }			        
				}
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        finally
                        {
				// The uncommitted-file entry is keyed by the second node's name followed by the
				// third node's V_name; for example, "DOC1" and "A" give "DOC1A". It maps to the
				// original directory plus the file name. It is recorded only for system-controlled
				// files whose info asks for deletion.
				String modifiedPrt = xNodeSeq[0].Nodes[1].Name + DocDirUtil.getAttributeValue(xNodeSeq[0].Nodes[2], "V_name");
				if (!info.isUserControlled() && info.isDelFile())
                		{
		    			String filePath = info.getOriginalDirectory() + info.getOriginalFilename();
					if (!DocDirUtil.uncommittedFiles_.contains(filePath))
						DocDirUtil.uncommittedFiles_.remove(modifiedPrt);
		    			DocDirUtil.uncommittedFiles_.put(modifiedPrt, filePath);
                		}
                        }
		    }
               }
			
            if (returned == null || returned.length == 0)
		     return null;	
	    return returned[0];
   }
	
    /**
     * Drops cached references. selectedNode_ is static, so this clears the selection for every
     * instance. Afterwards getVaultNameAndHost returns null, because its guard flag is not reset.
     */
    public void cleanup(){
		rootNode_ = null;	
		vaultNameNHost = null;
		genIteration = null;
        selectedNode_ = null;

    }
	
	/**
	 * Sends a command named "EDD_" plus the command with its first letter upper-cased, so "getTOC"
	 * becomes "EDD_GetTOC". The nodes go in as iXNodeSeq and flagString as FlagString, and the
	 * oXNodeSeq result is returned. Every Throwable is caught and printed, so callers only ever
	 * see null on failure. A false result also shows the server messages in a dialog.
	 */
	public static XNode[] callDocumentServer(XNode[] xNodeSeq, String command, String flagString)
	{
		XNode[] returnedXNodeSeq = null;
		try{
			if(command == null || command.length() <= 0)
				return returnedXNodeSeq;

			command = command.substring(0,1).toUpperCase()
			    + command.substring(1, command.length());

            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("EDD_" + command);
			cmd.setXNodeSeqParameter("iXNodeSeq", xNodeSeq);

			((ENOVIBaseCommand)cmd).setParameter("FlagString", flagString);

			// If sendTo command, set host name
			if (command.equalsIgnoreCase("SendTo")) {
				((ENOVIBaseCommand)cmd).setParameter("HostName", InetAddress.getLocalHost().getHostName());
			}

			boolean result = cmd.execute();
			ENOVIMessage[] messages = cmd.getMessages();
			if(result)
			{
			    System.out.println("Server returned true for command:EDD_" + command);
			    if(messages != null && messages.length > 0)
			    {
				for(int i =0; i < messages.length; i++)
					System.out.println(messages[i].getMessage());
			    }
			    returnedXNodeSeq = (XNode[])cmd.getXNodeSeqResult("oXNodeSeq");
			}
			else
			{
				System.out.println("Server returned false for command:EDD_" + command);

				if(messages != null && messages.length > 0)
				{
					VpmUtilities.displayVPMErrorDialog(messages);
				}
			}
		}catch(ENOVDefinitionAlreadyExistsException iace)
		{
			iace.printStackTrace();
		}catch(Exception e)
		{
			e.printStackTrace();
		}catch(Throwable e)
		{
			e.printStackTrace();
		}
		return returnedXNodeSeq;
	}

	/**
	 * Runs EDD_CheckSecurity instead of the named command, passing that name as Method along with
	 * the flag string. Result and failure handling are the same as in callDocumentServer.
	 */
	public static XNode[] checkSecurity(XNode[] xNodeSeq, String methodName, String flagString)
	{
		XNode[] returnedXNodeSeq = null;
		try{
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("EDD_CheckSecurity");
			cmd.setXNodeSeqParameter("iXNodeSeq", xNodeSeq);

			((ENOVIBaseCommand)cmd).setParameter("Method", methodName);
			((ENOVIBaseCommand)cmd).setParameter("FlagString", flagString);			
			boolean result = cmd.execute();
			ENOVIMessage[] messages = cmd.getMessages();
			if(result)
			{
			    System.out.println("Server returned true for command: EDD_CheckSecurity");
			    if(messages != null && messages.length > 0)
			    {
				for(int i =0; i < messages.length; i++)
					System.out.println(messages[i]);
			    }
			    returnedXNodeSeq = (XNode[])cmd.getXNodeSeqResult("oXNodeSeq");
			}
			else
			{
				System.out.println("Server returned false for command: EDD_CheckSecurity");

				if(messages != null && messages.length > 0)
				{
					VpmUtilities.displayVPMErrorDialog(messages);
				}
			}
		}catch(ENOVDefinitionAlreadyExistsException iace)
		{
			iace.printStackTrace();
		}catch(Exception e)
		{
			e.printStackTrace();
		}catch(Throwable e)
		{
			e.printStackTrace();
		}
		return returnedXNodeSeq;
	}

	/**
	 * String form used for server parameters: no nodes are sent, and the result is read back using
	 * the flag string as its key. For example, ("GetServerParm", "SENDTO_TEMP_PATH") runs
	 * EDD_GetServerParm and returns its SENDTO_TEMP_PATH string. Any failure gives null.
	 */
	private String callDocumentServer(String command, String flagString)
	{
		String flag = null;
		if(command == null || command.length() <= 0)
			return null;

		try{

			String serverCommand = command.substring(0,1).toUpperCase()
			    + command.substring(1, command.length());

            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("EDD_"+serverCommand);
			((ENOVIBaseCommand)cmd).setParameter("FlagString", flagString);

			boolean result = cmd.execute();
			ENOVIMessage[] messages = cmd.getMessages();

		    System.out.println("FlagString value: "+flagString);
			
			if(result)
			{
			    System.out.println("Server returned true for command: EDD_" + serverCommand);
			    flag = ((ENOVIBaseCommand)cmd).getStringResult(flagString);
			    System.out.println("---Returned value:"+flag);
			}
			else
			{
				System.out.println("Server returned false for command: EDD_" + serverCommand);

				if(messages != null && messages.length > 0)
				{
					VpmUtilities.displayVPMErrorDialog(messages);
				}
			}
		}catch(ENOVDefinitionAlreadyExistsException iace)
		{
		    iace.printStackTrace();
		}catch(Exception e)
		{
		    e.printStackTrace();
		}catch(Throwable e){
		    e.printStackTrace();
		}

		return flag;
	}

	/**
	 * Runs VDO_GetXNodes with the keys as Param0 and returns its "result" sequence. A false result
	 * shows the messages and returns null.
	 */
	public XNode[] getXNodes(BObjectKey[] uuids)
	{
		XNode[] returnedXNodeSeq = null;
		try
		{
                    ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDO_GetXNodes");

                    cmd.setBObjectKeySeqParameter("Param0",uuids);

                    if(!cmd.execute())
                    {
                            VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
                           return returnedXNodeSeq;
                    }

                    returnedXNodeSeq = (XNode[])cmd.getXNodeSeqResult("result");
		}
		catch(Exception e)
		{
                    e.printStackTrace();
		}
		catch(Throwable e)
		{
		    e.printStackTrace();
		}

	return returnedXNodeSeq;
	}

        /**
         * Asks VDPInstanceValidateAttributeChange whether the node's attribute change is allowed.
         * A refusal shows the server messages, and any exception counts as a refusal.
         */
        public boolean validateAttributeChange(XNode xNode)
        {
            DocDirUtil.trace.println("DocumentModelTrace::validateAttributeChange()");
	    boolean status = false;
            if(xNode == null)
                    return status;

	    ENOVIAppCommand cmd;
            try
	    {
   	       CommonSupport.showWaitingCursor();
               cmd = ENOVAppCommandFactory.createCommand("VDPInstanceValidateAttributeChange");
	       cmd.setXNodeParameter("Param0", xNode);

               status = cmd.execute();

               if(!status){
			VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
               }

            }catch(Exception e)
            {
               e.printStackTrace();
	       status = false;
	    }
	    finally{
	       CommonSupport.hideWaitingCursor();
     	    }
			return status;
	}

	/**
	 * Transfers the nodes with the TransferVault command, passing the vault name as the flag
	 * string. On success, listeners get a type 2 event with subtype 203. Unlike makeServerCall,
	 * dates are not rewritten and setDirty is not called.
	 */
	public XNode[] moveToVault(String vaultName, XNode[] xNodeSeq)
	{
		DocDirUtil.trace.println("Entering DocumentModel::makeServerCall(XNodeSeq, commandString, flagString, returnsData)");
        String command = "TransferVault";
		XNode[] returnedXNodeSeq;

		if(xNodeSeq == null)
			return null;
		CommonSupport.showWaitingCursor();
		DocDirUtil.printXNodeSeq(xNodeSeq,"The XnodeSeq sent to " + command + " contains:");

			try {
				returnedXNodeSeq = callDocumentServer(xNodeSeq,command,vaultName);
			} catch(SystemException se){
				CommonSupport.hideWaitingCursor();
				error(EnoviaLanguage.DocumentDirectorRB.getString("excpnTag") + " -  " + command);
				return null;
                    }finally{
				CommonSupport.hideWaitingCursor();
                    }


		if(returnedXNodeSeq == null || returnedXNodeSeq.length == 0)
		{

			System.out.println("The XnodeSeq received from server is NULL");
			return null;
		}
		DocDirUtil.printXNodeSeq(returnedXNodeSeq,"The XnodeSeq received from " + command + " contains:");

		if(returnedXNodeSeq.length < 1)
			return null;

		XNode returnedXNodeToc;
		returnedXNodeToc = returnedXNodeSeq[0];
		if (isError(returnedXNodeToc))
			return null;
		DocDirEvent locatedxNodeSeq = new DocDirEvent(this,returnedXNodeSeq,2);
		locatedxNodeSeq.setSubType(203);
		fireDocDirActionPerformed(locatedxNodeSeq);
		DocDirUtil.trace.println("Exiting DocumentModel::moveToVault(Vaultname, XNodeSeq)");
		return returnedXNodeSeq;
	}

    
      // Converts the last-modified time stamp of each file node to local time.
      public XNode[] fixupFileDates(XNode[] returnedCurrentXNodeSeq) 
      {   
         // Works in place on the fifth node of each entry and returns the same array. Entries with
         // fewer than five nodes are skipped, but a null entry or a null fifth node makes the
         // whole result null. V514_CreationDate is matched and read, but only V514_LastModified is
         // rewritten.
         DocDirUtil.trace.println("Entering DocumentModel::fixupFileDates");
	 int numNodes = returnedCurrentXNodeSeq.length;
	 
	for(int s =0; s<numNodes;s++)
	{
	    XNode currentXNode = null;
	    currentXNode = returnedCurrentXNodeSeq[s];
	    if(currentXNode == null)
		return null;
            if(currentXNode.Nodes.length < 5)
            {
                continue;
            }
            Node tempFileNode = null;
            tempFileNode = currentXNode.Nodes[4];
            ProductAttribute[] attrList;
            if(tempFileNode == null)
                return null;
            attrList = tempFileNode.AttributeList;

            ProductAttribute product;
            for(int i = 0; i < attrList.length; i++)
            {
		product = attrList[i];
                if ("V514_LastModified".equals(product.Name) || "V514_CreationDate".equals(product.Name))
                {
                    DocDirUtil.trace.println("Attribute: " + product.Name  + " at index: " + i);
			Any value = product.Value;
			String stringValue;
			try {
				stringValue = VpmUtilities.convertAnyToString(value).trim();
			}
			catch (BAD_OPERATION badOperation) {
				stringValue = new String("Not a valid String value");
			}

			if(stringValue.length() > 0 && "V514_LastModified".equals(product.Name))
                        {
                                    TimeZone tz = TimeZone.getDefault();
	                            GregorianCalendar gc = new GregorianCalendar(tz);
	                            // The daylight offset is taken for the current moment, not for the
	                            // stored time.
	                            int dst = gc.get(Calendar.DST_OFFSET); 
				    
				    DocDirUtil.trace.println("Daylight Saving Time Offset = " + dst);

				    long curZone = tz.getRawOffset();

				    // The stored number is multiplied by 1000, the zone and daylight offsets (both
				    // in milliseconds) are added, and the sum is divided by 1000, so the value is
				    // handled as seconds. For example, 1000 with a raw offset of 3,600,000 and no
				    // daylight saving gives (1,000,000 + 3,600,000) / 1000 = 4600. Text that is
				    // not a number makes Long.parseLong throw out of this method.
				    long javaDateInMillisecs = Long.parseLong(stringValue);
				    long javaDateInSecs = 0;
				    // Negative values are stored as 0
				    if (javaDateInMillisecs >= 0)
				    {
					long millisPerSecond = 1000;
					javaDateInSecs = ((javaDateInMillisecs * millisPerSecond) + curZone + dst) / millisPerSecond; 
					DocDirUtil.trace.println("Local time for LASTMODIFIEDDATE : " + javaDateInSecs);
				    }

       			            Long lDate = new Long(javaDateInSecs);
                                    tempFileNode.AttributeList[i].Value = VpmUtilities.convertStringToAny(lDate.toString());
                        }
                }
            }
	    currentXNode.Nodes[4] = tempFileNode;
	    	returnedCurrentXNodeSeq[s] = currentXNode;
        }
	    
        DocDirUtil.trace.println("Exiting DocumentModel::fixupFileDates");
        return returnedCurrentXNodeSeq;
      }

	  /*
	   * Fires a refresh event for the currently selected node.
	   */
     
	 public void fireDocumentCatalogNodeRefreshed()    
     {
		  // setSelectedNode must have been called first. A selected document file gets subtype 203
		  // and anything else 213. A selection with no XNode is still fired as a type 2 event,
		  // with no subtype set.
		  XNode[] xNodeSeq = new XNode[1];
          xNodeSeq[0] = selectedNode_.getXNode();
          DocDirEvent event = new DocDirEvent(this, xNodeSeq, 2);
             
          if(null != xNodeSeq[0]) 
		  {
              if("ENOVIA_VPMDocFile".equals(xNodeSeq[0].Type)) 
              {
            	  event.setSubType(203);
              }
              else 
              {
             	  event.setSubType(213);
             }
          }
          else
			  DocDirUtil.trace.println("The XNode seq is NULL");
		   fireDocDirActionPerformed(event);
    }

    }
