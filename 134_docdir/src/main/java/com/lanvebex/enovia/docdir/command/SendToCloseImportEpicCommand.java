/*
 * Moves a tree of linked documents between the document server and a local session folder, and
 * back again. sendToEpic locks each associated document, downloads its vault file into a new
 * SessionN folder, records the tree in session.xml and renames the files to identifier-based
 * names. closeFromEpic, importFromEpic and dontCloseFromEpic read that descriptor back to create
 * NEW documents, check MODIFIED ones in again or just unlock them, and then delete the folder. The
 * methods share state through index-aligned Vector lists, the descriptorFileRoot DOM, the session
 * file paths and chkInInfo/chkOutInfo. Call initialize and setAllNewPathFileNames first; the undo
 * methods replay the recorded locks, links and check-ins.
 */
package com.lanvebex.enovia.docdir.command;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.CheckInInformation;
import com.lanvebex.enovia.docdir.catlet.model.CheckOutInformation;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.docdir.command.view.DocumentIDView;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.AppliOctetSeq;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.net.InetAddress;
import java.util.Properties;
import java.util.PropertyResourceBundle;
import java.util.Vector;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.parsers.DOMParser;
import org.apache.xml.serialize.BaseMarkupSerializer;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATObjectList;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.net.registry.PortalMIMETypes;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModelServerException;
import com.lanvebex.enovia.docdir.catlet.model.RevisionInformation;
import com.lanvebex.enovia.docdir.vault.EnovVaultModel;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovstreamutils.BOLockStatusStreamerLT;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import java.net.UnknownHostException;
import org.omg.CORBA.Any;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultDocument;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovia.docdir.vault.EnovVaultException;
import com.lanvebex.vpm.base.util.VpmModel;
import java.util.Enumeration;
import org.xml.sax.InputSource;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import org.w3c.dom.NamedNodeMap;
import java.awt.BorderLayout;
import java.io.IOException;
import java.io.PrintWriter;
import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;



/**
 * Runs as a command on the document CATlet. The sessions it manages live under one repository
 * folder, each as a SessionN subfolder holding a session.xml and the files that file names. They
 * are also listed in an index session.xml kept in the .EpicAdapter folder of the user's home.
 */
public class SendToCloseImportEpicCommand extends DocumentCommand
{
//---------------------------------------------------------------------------
//
// Session File Description
//  
//---------------------------------------------------------------------------
    protected final String sessionTag = "Session";
    /**
     * Tag and attribute names of the session descriptor, as createDescriptorFileRoot and
     * appendChildDocument write it. Many methods below spell the same names as literals, such as
     * Document, Location and FilePath, so renaming one of these constants does not rename those
     * uses.
     */
    protected final String sessionNameAttr = "Name";
    protected final String sessionFileCreationDateAttr = "FileCreationDate";

    /**
     * createDescriptorFileRoot writes the DMS value for Origine.
     */
    protected final String sessionOrigineAttr = "Origine";
    protected final String sessionOrigineValueUser = "USER";
    protected final String sessionOrigineValueDMS = "DMS";

    protected final String userTag = "User";
    protected final String userLoginAttr = "Login";
    
    protected final String userPermissionsAttr = "Permissions";
    protected final String userRoleAttr = "Role";

    /**
     * Document attributes as appendChildDocument writes them. Identifier is the hex string of the
     * master UUID. Frozen is YES with READ_ONLY when the current user already held the lock, and
     * NO with WRITE when this command took the lock. Format is derived from the MIME type of the
     * file.
     */
    protected final String documentTag = "Document";
    protected final String documentIdentifierAttr = "Identifier";
    protected final String documentNameAttr = "Name";
    protected final String documentFormatAttr = "Format";
    protected final String documentFormatValueGFX = "GFX";
    protected final String documentFormatValueSGM_XML = "SGM_XML";
    protected final String documentFormatValueOther = "OTHER";
    protected final String documentFrozenAttr = "Frozen";
    protected final String documentFrozenValueYes = "YES";
    protected final String documentFrozenValueNo = "NO";
    protected final String documentPermissionsAttr = "Permissions";
    protected final String documentPermissionsValueReadOnly = "READ_ONLY";
    protected final String documentPermissionsValueWrite = "WRITE";
    protected final String documentPermissionsValueNone = "NONE";

    /**
     * On a send, AdapterRevision is written as Attached YES and State UNCHANGED. The close and
     * import paths read it back: State NEW means a document to create, MODIFIED means one to check
     * in again, and Attached NO means a link to remove.
     */
    protected final String adapterRevisionTag = "AdapterRevision";
    protected final String adapterRevisionCommentAttr = "Comment";
    protected final String adapterRevisionAttachedAttr = "Attached";
    protected final String adapterRevisionAttachedValueYes = "YES";
    protected final String adapterRevisionAttachedValueNo = "NO";
    protected final String adapterRevisionStateAttr = "State";
    protected final String adapterRevisionStateValueNew = "NEW";
    protected final String adapterRevisionStateValueUnchanged = "UNCHANGED";
    protected final String adapterRevisionStateValueModified = "MODIFIED";

    /**
     * Location FilePath holds an absolute path inside the session folder. FileDate is the file's
     * last-modified time in milliseconds as text, or empty when the file was not yet on disk.
     */
    protected final String locationTag = "Location";    
    protected final String locationFilePathAttr = "FilePath";
    protected final String locationFileDateAttr = "FileDate";

    /**
     * DocProperties carries Version, CreationDate, ModificationDate, Comment and Owner from the
     * server, while Revision and Project are written empty. createMasterDocument reads Comment
     * back as the description of a NEW document.
     */
    protected final String docPropertiesTag = "DocProperties";
    protected final String docPropertiesVersionAttr = "Version";
    protected final String docPropertiesRevisionAttr = "Revision";
    protected final String docPropertiesCreationDateAttr = "CreationDate";
    protected final String docPropertiesModificationDateAttr = "ModificationDate";
    protected final String docPropertiesCommentAttr = "Comment";
    protected final String docPropertiesProjectAttr = "Project";
    protected final String docPropertiesOwnerAttr = "Owner";



//---------------------------------------------------------------------------
//
// Main Object attributes
//  
//---------------------------------------------------------------------------
    protected DocumentCATlet masterCATlet = null;
    /**
     * Gateway for every server operation in this class (makeServerCall, findDocuments, addToTree).
     * It is taken from the master CATlet in initialize, so it is null before that runs.
     */
    protected DocumentModel documentModel = null;
    protected DocumentNode selectedNode[] = null;
    /**
     * Root document nodes of the operation. sendToEpic, closeFromEpic and dontCloseFromEpic all
     * start from this array, so it must be filled before they run. importFromEpic passes null
     * instead and treats every descriptor entry as new.
     */
    protected XNode associatedXNodes[] = null;
    protected DocumentNode associatedNodes[] = null;


//---------------------------------------------------------------------------
//
// Path and File attributes
//  
//---------------------------------------------------------------------------
    protected final String fileNameSessionXML = "session.xml";
    /**
     * The descriptor is written first under this name. It is renamed to session.xml only after all
     * files and paths are rewritten, so a folder whose send failed midway has no session.xml.
     */
    protected final String fileNameSessionXMLTemp = "session.xml.tmp";
    /**
     * getCloseImportDocumentInfo accepts a session folder only when this lock file sits next to
     * session.xml.
     */
    protected final String fileNameSessionLock = "session.lock";
    protected final String fileNameSessionLog = "sendTo.log";
    /**
     * Parent folder of all SessionN folders. initialize reads it from client.properties, or uses
     * the temp folder when that file is new, and newCurrentPathSessionRepository changes it.
     */
    protected String pathSessionRepository = null;
    protected String vaultSelected = null;
    /**
     * The current session folder: pathSessionRepository joined with
     * directoryNamePathSessionRepository by setAllNewPathFileNames. getFileFromView,
     * appendChildDocument and deleteRepositoryFolderAndFiles all resolve their files inside it.
     */
    protected File pathNameSessionRepository = null;
    protected File fileSessionXML = null;
    protected File fileSessionXMLTemp = null;
    /**
     * Index of all sessions, kept in the .EpicAdapter folder of the user's home. Each top-level
     * element names one session folder, its identifier and the repository path it was created
     * under.
     */
    protected File fileMainSessionXML = null;
    protected File fileSessionLock = null;
    protected File fileSendToLog = null;
    /**
     * appendDirectoryNameMainSessionXML writes these bytes as the hex Identifier of the session's
     * index entry, so they must be set before sendToEpic. getDirectoryNamePathSessionRepository
     * looks sessions up by the same hex text.
     */
    protected byte[] uuidPathSessionRepository = null;
    /**
     * Name of the session folder, such as Session3 from getNextDirectoryNamePathSessionRepository.
     * It is also the Name key that deleteDirectoryNameMainSessionXML matches in the index.
     */
    protected String directoryNamePathSessionRepository;
    /**
     * parseSessionXMLFile replaces this document with the parsed session.xml, so after
     * getCloseImportDocumentInfo it holds the last folder that parsed.
     */
    protected Document descriptorFileRoot = null;   // root of the session descriptor document
    protected PropertyResourceBundle EpicRB = null;
    protected DOMParser xmlFileParser = null;           // file descriptor parser 
    /**
     * Set by initializeCheckIn and read by checkInFileNewDocument, doClientCheckIn and
     * doServerCheckIn, so each check-in must be preceded by its own initializeCheckIn.
     */
    protected CheckInInformation chkInInfo = null;      // CheckIn object
    /**
     * Set by initializeCheckOut and read by doCheckOut and deleteCheckedOutFile, which rely on the
     * folder and file name it fixed.
     */
    protected CheckOutInformation chkOutInfo = null;    // CheckOut object
    /**
     * When true, a checked-in file that is neither CAD nor user controlled has its local path
     * registered in DocDirUtil.uncommittedFiles_, under a key built from the checked-in nodes.
     */
    protected boolean isDelFile = false;
    /**
     * Reset by every doClientCheckIn. It is true when a CAD document's file is sent to the vault,
     * and it also decides whether the finally block commits the check-in or undoes the check-out.
     */
    protected boolean sendCadTypeFileToVault = false;
    /**
     * Result of lockCADModel in the last doCheckOut. When true, the finally block refreshes the
     * current nodes instead of calling checkOut.
     */
    protected boolean isCADModelLocked = false;


    /**
     * Appended as gen_iteration=TRUE to the checkOut, checkOutOnServer and checkInOnServer calls.
     * The other calls spell their gen_iteration value inline.
     */
    protected String genIteration = "TRUE";
//---------------------------------------------------------------------------
//
// This Vectors are for file management
//  
//---------------------------------------------------------------------------
    protected Vector filesLocationListAll = null;
    /**
     * The All lists are index-aligned: entry i of filesLocationListAll belongs to entry i of the
     * others. The close and import paths fill associatedXNodesListAll with server nodes.
     * sendToEpic fills only the name and UUID lists from the descriptor, and
     * replaceAllSessionFiles picks its UUID source by which list is non-empty.
     */
    protected Vector associatedXNodesListAll = null;
    protected Vector associatedXNodesUUIDListAll = null;
    protected Vector associatedXNodesNameListAll = null;

    /**
     * New lists, index-aligned, filled by treatParsedXMLFileNewDocument with one entry per
     * descriptor document to be created. parentXNodesListNew holds null for a top-level document,
     * which checkInLinkExternallyAllNewFilesDocuments then leaves unlinked.
     */
    protected Vector filesLocationListNew = null;
    protected Vector associatedXNodesListNew = null;
    protected Vector parentXNodesListNew = null;
    protected Vector associatedXNodesUUIDListNew = null;
    protected Vector associatedXNodesNameListNew = null;

    /**
     * Modified lists, index-aligned, hold the path and server node of every document whose State
     * is MODIFIED. checkOutCheckInAllModifiedDeletedDocuments walks them.
     */
    protected Vector filesLocationListModified = null;
    protected Vector associatedXNodesListModified = null;

    /**
     * Five lists indexed by session folder: dirList holds the absolute folder path, nameList the
     * document name, nameImportList the display label and uuidList the identifier bytes.
     * importList holds "1" for an import, "0" for a close, or null for a folder that cannot be
     * used. Every method that changes one of them changes all five at the same index.
     */
    protected Vector dirList = null;
    protected Vector nameList = null;
    protected Vector nameImportList = null;
    protected Vector uuidList = null;
    protected Vector importList = null;

//---------------------------------------------------------------------------
//
// this String are for the Server calls
//  
//---------------------------------------------------------------------------
    protected final String getHierarchicalLinks="getAssociatedLinks";
    protected final String deleteHierarchicalLink="deleteAssociatedLink";
    protected final String hierarchicalLink="associateLink";
    protected final String getExternalLinks="getExternalLinks";
    protected final String deleteExternalLink="deleteExternalLink";
    protected final String externalLink="externalLink";
    protected final String getPreferred="getPreferred";

//---------------------------------------------------------------------------
//
// Trace prefixes
//  
//---------------------------------------------------------------------------
    private final String entering = "Entering SendToCloseImportEpicCommand::";
    private final String exiting = "Exiting SendToCloseImportEpicCommand::";    





//---------------------------------------------------------------------------
//
// User Configuration
//  
//---------------------------------------------------------------------------
    protected String currentUserLogin = null;           // Current user login (local host name)
    /**
     * client.properties in the .EpicAdapter folder stores the repository path under the
     * sessionRepository key. initialize and newCurrentPathSessionRepository both read and write
     * it.
     */
    private final String pathFileNameProperties = "client.properties"; // Property file name
    private final String pathNameEpicAdapter = ".EpicAdapter";          // Directory in HOME Path
    private final String sessionRepositoryKeyName = "sessionRepository";
    private final String clientAdapterPropertiesHeader = "Client Adapter Properties";    // Header of Property file name


//---------------------------------------------------------------------------
//
// Main Object needed
//  
//---------------------------------------------------------------------------
    protected DocumentIDView documentIDView = null;
    /**
     * Modal dialog built by getDocumentIDView to show document names with their server lookup
     * result. This command is registered as the listener of its OK and Cancel buttons.
     */
    protected OKCancelCommandDialog dlgDocumentID = null;
    /**
     * Class name of the SAX parser; prepareDocIDs passes the same name as a literal.
     */
    private static final String saxParser = "org.apache.xerces.parsers.SAXParser";


//---------------------------------------------------------------------------
//
// File extensions
//  
//---------------------------------------------------------------------------
    private final String EXTENSION_BAK = ".bak";
    /**
     * The same suffixes are spelled as literals wherever files are backed up, rewritten or
     * renamed, so changing them here has no effect on their own.
     */
    private final String EXTENSION_NEW = ".new";    
    private final String EXTENSION_TMP = ".tmp";
    
   
//---------------------------------------------------------------------------
//
// End this section
//  
//---------------------------------------------------------------------------
   
    
    private Vector lockedXNodesList = null;
    /**
     * Undo records. lockedXNodesList holds the documents locked by appendChildDocument, and
     * unlockedXNodesList those unlocked during a close. The two deleted lists hold the
     * parent/child pairs whose links a close removed, at the same index in both. The last two hold
     * the nodes checked out and checked in again. undoSendToEpic and undoCloseFromEpic replay them
     * and set each to null afterwards.
     */
    private Vector unlockedXNodesList =null;
    private Vector deletedParentXNodesList = null;
    private Vector deletedChildXNodesList = null;
    private Vector checkedInXNodesList = null;
    private Vector checkedOutXNodesList = null;

    

//---------------------------------------------------------------------------
//
// Constructor & init
//  
//---------------------------------------------------------------------------
    public SendToCloseImportEpicCommand()
    {
        DocumentCATlet.trace.println(entering + "SendToCloseImportEpicCommand()");
            // The inherited models array is sized for one model; this constructor fills no slot.
            models = new Model[1];
        DocumentCATlet.trace.println(exiting + "SendToCloseImportEpicCommand()");
    }
//-------------------------------------------------------------------------
public void initialize()
    {
        // super.initialize runs first so that getMasterCATlet below has a CATlet to return.
        super.initialize();
        DocumentCATlet.trace.println(entering + "initialize()");
        masterCATlet = (DocumentCATlet) getMasterCATlet();
        documentModel = masterCATlet.getDocumentModel();
        selectedNode = masterCATlet.getCurrentNodes();
        // An empty DOM document. createDescriptorFileRoot appends the single Session element to
        // it, so it must still be empty when sendToEpic runs.
        descriptorFileRoot = new DocumentImpl();


        // Every list is created here, and the methods below call removeAllElements and addElement
        // on them directly, so none of them may run before initialize.
        filesLocationListAll = new Vector();
        associatedXNodesListAll = new Vector();
        associatedXNodesNameListAll = new Vector();
        associatedXNodesUUIDListAll = new Vector();

        filesLocationListNew = new Vector();
        parentXNodesListNew = new Vector();
        associatedXNodesListNew = new Vector();
        associatedXNodesNameListNew = new Vector();
        associatedXNodesUUIDListNew = new Vector();

        filesLocationListModified = new Vector();
        associatedXNodesListModified = new Vector();
        dirList = new Vector();
        nameList = new Vector();
        nameImportList = new Vector();
        uuidList = new Vector();
        importList = new Vector();
        try
        {
            // Any failure below, such as a host name that cannot be resolved or an unreadable
            // property file, lands in the catch at the end and leaves the remaining fields unset,
            // pathSessionRepository included.
            FileInputStream fis = null;
        	FileOutputStream fos = null;
            
            // Initialize all File Name and directory
            
            // Get current user (local host name)
            currentUserLogin = InetAddress.getLocalHost().getHostName().toLowerCase();
            
            // Get .EpicAdapter' directory in HOME Path
            File epicAdpatDirectory = new File(System.getProperty( "user.home"), pathNameEpicAdapter);
            // mkdir creates only this one level, so the home folder itself must already exist. A
            // failed mkdir is not checked here and shows up later as file errors.
            if (!epicAdpatDirectory.exists())
                epicAdpatDirectory.mkdir();
        	
            // Get the main session file in HOME/.EpicAdapter directory
            fileMainSessionXML = new File(epicAdpatDirectory, fileNameSessionXML);
           
            // Get the session repository path, defaulting to the TEMP path
            File propertyFile = new File(epicAdpatDirectory, pathFileNameProperties);
            Properties ClientAdapterProperties   = new Properties();
            // An existing file decides the repository path; if it lacks the sessionRepository key,
            // getProperty returns null. A missing file is created with the temp folder as the
            // default: if getTemp returns /tmp, the file gets sessionRepository=/tmp and
            // pathSessionRepository becomes /tmp.
            if(propertyFile.exists()) {
            	fis = new FileInputStream(propertyFile);
            	ClientAdapterProperties.load(fis);
            	fis.close();
            	pathSessionRepository = ClientAdapterProperties.getProperty(sessionRepositoryKeyName);
            } else {
            	fos = new FileOutputStream(propertyFile);
            	// Get temp Directory
            	ClientAdapterProperties.put(sessionRepositoryKeyName, DocDirUtil.getTemp());
               	ClientAdapterProperties.save(fos, clientAdapterPropertiesHeader);
            	fos.close();
            	pathSessionRepository = DocDirUtil.getTemp();
            }
           
        }catch(Exception e)
        {
            // Errors are only printed; the command continues with whatever fields were set before
            // the failure.
            e.printStackTrace();
        }
        DocumentCATlet.trace.println(exiting+ "initialize()");
    }




//---------------------------------------------------------------------------
protected boolean startCommand()
    {
        // No setup happens here, and the method always returns true.
        DocumentCATlet.trace.println(entering + "startCommand()");

        DocumentCATlet.trace.println(exiting + "startCommand()");
        return true;
    }

//---------------------------------------------------------------------------
public void finishCommand(boolean flag)
    {
        DocumentCATlet.trace.println(entering + "finishCommand(boolean)");

        DocumentCATlet.trace.println(exiting + "finishCommand(boolean)");
    }
//Methods added from base class 
protected JPanel getViewPanel()
{
    // No panel is supplied and validateViewPanel always accepts, so this command shows no view
    // through these base class hooks.
    return null;
}

protected void setViewDefaults()
{
}

protected boolean validateViewPanel()
{
    return true;
}

//---------------------------------------------------------------------------
//
// Specialized Methods
//  
//---------------------------------------------------------------------------

    /****
    *   @param   pathName
    *
    *   Manage the session repository path
    * @return void
    ****/

    protected void newCurrentPathSessionRepository(String pathName)
    {
        DocumentCATlet.trace.println(entering + "newCurrentPathSessionRepository(String _pathName)");
        try
        {
            FileInputStream fis2 = null;
            FileOutputStream fos2 = null;

            // Mirrors initialize: the folder is recreated if it is missing.
            File epicAdpatDirectory = new File(System.getProperty( "user.home"), pathNameEpicAdapter);
            if (!epicAdpatDirectory.exists())
                epicAdpatDirectory.mkdir();

            File propertyFile2 = new File(epicAdpatDirectory, pathFileNameProperties);
            Properties ClientAdapterProperties2   = new Properties();
            // Loading the existing file first keeps any other keys it holds when the file is
            // rewritten below.
            if(propertyFile2.exists()) {
            	fis2 = new FileInputStream(propertyFile2);
            	ClientAdapterProperties2.load(fis2);
            	fis2.close();
            }
            // The file is rewritten in full with the new sessionRepository value; for example, a
            // pathName of D:/sessions replaces an earlier /tmp.
            fos2 = new FileOutputStream(propertyFile2);
          	ClientAdapterProperties2.put(sessionRepositoryKeyName, pathName);
           	ClientAdapterProperties2.save(fos2, clientAdapterPropertiesHeader);
        	fos2.close();
           
            // The field changes only after the file was saved, so any exception above leaves the
            // previous path in place.
            pathSessionRepository = pathName;
            
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        DocumentCATlet.trace.println(exiting + "newCurrentPathSessionRepository(String _pathName)");
    }


	/****
    *
    *   protected void setAllNewPathFileNames()
    *
    *	Build the session directory and session file paths in the session repository
    *   
    * @return void
    ****/
    protected void setAllNewPathFileNames() 
    {
        // Requires pathSessionRepository and directoryNamePathSessionRepository. For example, /tmp
        // and Session3 give the folder /tmp/Session3 with session.xml, session.xml.tmp,
        // session.lock and sendTo.log inside. Only paths are computed; nothing is created.
        DocumentCATlet.trace.println(exiting + "setAllNewPathFileNames()");
        pathNameSessionRepository = new File(pathSessionRepository, directoryNamePathSessionRepository);
        fileSessionXML   = new File(pathNameSessionRepository, fileNameSessionXML);
        fileSessionXMLTemp   = new File(pathNameSessionRepository, fileNameSessionXMLTemp);
        fileSessionLock  = new File(pathNameSessionRepository, fileNameSessionLock);
        fileSendToLog    = new File(pathNameSessionRepository, fileNameSessionLog);
        DocumentCATlet.trace.println(exiting + "setAllNewPathFileNames()");
    }


	/****
    *
    *   protected String getNextDirectoryNamePathSessionRepository()
    * 
    *	Get the next directory available to host current session files in the session repository
    *
    *    Return the directory Name
    *   
    * @return String
    ****/
    protected String getNextDirectoryNamePathSessionRepository() 
    {
        // Probes Session1, Session2 and so on under the repository and returns the first name with
        // no file or folder, e.g. Session3 when Session1 and Session2 exist. The name is not
        // reserved; sendToEpic creates the folder later.
        DocumentCATlet.trace.println(entering + "getNextPathSessionRepositoryDirectory()");
        int i = 0;
        try {
        	File f = null;
	        do{
	            i++;
	            f= new File(pathSessionRepository, "Session"+i);
	        } while(f.exists());   
	    }catch(Exception e)
        {
            e.printStackTrace();
        }
        DocumentCATlet.trace.println(exiting + "getNextPathSessionRepositoryDirectory()");
        return "Session"+i;
    }   



    /** Function initExtract
    * 
    *	Resolve the vault document file node of each associated XNode, falling back
    *	to its preferred document iteration format.
    *
    *    return false if a node cannot be resolved
    *   
    * @return boolean
    */ 
    private boolean initExtract(XNode associatedXNodes[], DocumentNode vaultItem[]) 
    {
        // Fills vaultItem[x] for each node with its document file node. Failing that, it uses the
        // file node of the preferred document iteration format returned by the server. Returns
        // false at the first node that neither path resolves, leaving earlier slots filled.
        // vaultItem must be at least as long as associatedXNodes.
        DocumentCATlet.trace.println(entering + "initExtract(XNode _associatedXNodes[], DocumentNode _vaultItem[])");
        
    	for(int x = 0; x < associatedXNodes.length; x++){
    		vaultItem[x] = DocDirUtil.getDocumentNode(associatedXNodes[x], "ENOVIA_VPMDocFile");
    		if(vaultItem[x] == null) {
    	        XNode[] ParamList = new XNode[1];  
    	    	ParamList[0] = associatedXNodes[x];
    	    	// The fallback asks the server for the preferred iteration format of this one
    	    	// node. A null or empty answer ends the whole method with false.
    	    	XNode[] preferredNode = documentModel.makeServerCall(ParamList, getPreferred, "ENOVIA_VPMDocumentIterationFormat", true);
    	    	if((preferredNode == null) || (preferredNode.length == 0)) {
    	    		DocumentCATlet.trace.println(exiting+ "initExtract(XNode _associatedXNodes[], DocumentNode _vaultItem[])");
   		            return false;
    	    	}
    	    	
    	    	vaultItem[x] = DocDirUtil.getDocumentNode(preferredNode[0], "ENOVIA_VPMDocFile");

    	    	if(vaultItem[x] == null) {
    	    		DocumentCATlet.trace.println(exiting+ "initExtract(XNode _associatedXNodes[], DocumentNode _vaultItem[])");
   		            return false;
    	    	}
    	    	
    	    	// Prints the control code of the resolved file node to standard output.
    	    	System.out.println(((EnovigatorNode)vaultItem[x]).getStringValue("V_control_code"));

    		}
    	}
    	
    	if(vaultItem == null){
    		DocumentCATlet.trace.println(exiting+ "initExtract(XNode _associatedXNodes[], DocumentNode _vaultItem[])");
    		return false;
    	}
    	DocumentCATlet.trace.println(exiting+ "initExtract(XNode _associatedXNodes[], DocumentNode _vaultItem[])");
    	return true;
    }


	/**
    *
    *   private File getFileFromView(DocumentNode vaultItem[], int x)
    *   
    *	Get the file named after the last_ci_name in the session directory.
    *   
    *   @return File
    **/
    private File getFileFromView(DocumentNode vaultItem[], int x) {
		// The file is named after the V_last_ci_name value of the file node and placed in the
		// current session folder, so pathNameSessionRepository must already be set.
		return new File(pathNameSessionRepository.getAbsolutePath(), ((EnovigatorNode)vaultItem[x]).getValue("V_last_ci_name"));
	}


    /**
    *
    *   private Element createDescriptorFileRoot()
    *   
    *	Create the descriptor file.
    *
    *   @return Element
    */
    private Element createDescriptorFileRoot() {
        // Builds the Session element, with its User child, from the current XNode: Nodes[0] is
        // read as the session object and Nodes[1] as its last iteration. The element then becomes
        // the document element of descriptorFileRoot. A DOM document accepts only one document
        // element, so this works only on the empty document that initialize creates.
        DocumentCATlet.trace.println(entering + "createDescriptorFileRoot()");
        
        // datas from session file descriptor
        Object sessName ;
        Object version ;
        Object descriptionName ;
        Object dateCreation ;
        Object dateModification ;
        Object vaultName ;
        Object userLogin ;

        // For a session entry in session.xml file
        Object sessionRoot;
        Object userNode;
                
        // get the current session object
        EnovigatorNode sessionObject = new EnovigatorNode(masterCATlet.getCurrentXNode().Nodes[0]);
        EnovigatorNode lastIterationObject = new EnovigatorNode(masterCATlet.getCurrentXNode().Nodes[1]);
        
        /* session info */
        sessName = AppliOctetSeq.toHexString(sessionObject.getUUID());
        userLogin = sessionObject.getStringValue("V_user");
        // This second assignment replaces the hex UUID, so the Name attribute ends up holding the
        // V_ID value.
        sessName = sessionObject.getStringValue("V_ID");
       
        /* session revision info */
        version = lastIterationObject.getStringValue("V_version");
        dateCreation = sessionObject.getStringValue("C_created");
        dateModification = sessionObject.getStringValue("C_modified");
        descriptionName = sessionObject.getStringValue("V_description");
        vaultName = lastIterationObject.getStringValue("V_user");

        // Create session entry in descriptor file
        sessionRoot = descriptorFileRoot.createElement(sessionTag);
        ((Element) sessionRoot).setAttribute(sessionNameAttr, (String) sessName);
       
        ((Element) sessionRoot).setAttribute(sessionOrigineAttr, sessionOrigineValueDMS);

        // Create User entry in descriptor file
        userNode       = descriptorFileRoot.createElement(userTag);
        ((Element) userNode).setAttribute(userLoginAttr,        (String) userLogin);
        ((Element) userNode).setAttribute(userPermissionsAttr,        "");
        ((Element) userNode).setAttribute(userRoleAttr,        "");
  
        ((Element) sessionRoot).appendChild((Element) userNode);
        
        // Create session root in descriptor file
        descriptorFileRoot.appendChild((Element) sessionRoot);
        DocumentCATlet.trace.println(exiting + "createDescriptorFileRoot()");
        return ((Element) sessionRoot);
    }



    /**
    *    private boolean writeXMLFile(File xmlFile, Document root)
    *   
    *	Save the descriptor document to the given XML file.
    *
    *   @return boolean
    ***/
    private boolean writeXMLFile(File xmlFile, Document root) throws Exception
    {
        // Writes the DOM to the file and returns true, or shows an error dialog and throws; it
        // never returns false.
        DocumentCATlet.trace.println(entering + "writeXMLFile(File _fileXML, Document _sessionRoot)");
        boolean rc = false;

        try {
            BaseMarkupSerializer serializer = null;
            FileOutputStream fos = null;
            OutputFormat format = null;
            
            // truncate or create the file
            new FileWriter(xmlFile).close();

            // File modification Date 
        	Element elemSession = root.getDocumentElement();
        	// The file was truncated just above, so its last-modified time is the moment of
        	// writing. That time, in milliseconds, is stamped on the document element as
        	// FileCreationDate before serialization, which also changes the caller's DOM.
        	if (elemSession != null)
        	    elemSession.setAttribute(sessionFileCreationDateAttr, Long.toString(xmlFile.lastModified()));

        	// serialize document to the file
            fos = new FileOutputStream(xmlFile);
            // The document is serialized with indentation, and the stream is closed after
            // serialize returns.
            if(fos != null){ 
                format = new OutputFormat(root);
                if(format != null) {
	                format.setIndenting(true);
	                serializer = new XMLSerializer(fos, format);
	                if(serializer != null ) 
	                {
	                    serializer.serialize(root);
	                    fos.close();
	                    rc = true;	                    
	                }
                }
            }

	        if (!rc) {
	            CATJOvalButtonPane.showMessageDialog(null, EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicCannotCreateXMLFile"), EnoviaLanguage.DocumentDirectorRB.getString("errTag"), JOptionPane.ERROR_MESSAGE);
	            throw new Exception(EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicCannotCreateXMLFile"));        
	        }
	        
         }catch (Exception e2) {
    		DocumentCATlet.trace.println(exiting + "writeXMLFile(File _fileXML, Document _sessionRoot)");
            throw e2;
        }
        DocumentCATlet.trace.println(exiting + "writeXMLFile(File _fileXML, Document _sessionRoot)");
        return (rc);
    }

    
    /**
    *    private boolean writeSessionXMLTempFile()
    *   
    *	Save the current descriptor file.
    *
    *   @return boolean
    ***/
    private boolean writeSessionXMLTempFile(Document root) throws Exception
    {
        // Writes root to session.xml.tmp. writeXMLFile throws instead of returning false, so a
        // failure reaches the caller as an exception.
        DocumentCATlet.trace.println(entering + "writeSessionXMLTempFile(Document _sessionRoot)");
        // Save the current descriptor file
    	if(writeXMLFile(fileSessionXMLTemp, root)) {
    		return true;
    	}
        DocumentCATlet.trace.println(exiting + "writeSessionXMLTempFile(Document _sessionRoot)");
        return false;
    }
    


    /**
    *    private void getAllSessionFiles(Element sessionRoot)
    *   
    *	Get All files list in descriptor file.
    *
    *   @return void.
    ***/
    private void getAllSessionFiles(Element sessionRoot)
    {
        // Walks the Document elements below sessionRoot depth first. For each one with a Location
        // child, it appends the FilePath, Name and identifier slice to the three All lists at the
        // same index. Documents without a Location add nothing but are still descended into.
        DocumentCATlet.trace.println(entering + "getAllSessionFiles(Element _documentNode)");
        if (sessionRoot.getChildNodes().getLength() > 0)
        {
            Object fileName = null;
            Object docNode = null;
            Object documentId = null;
            Object locationNode = null;
            Object filePath = null;
            Object documentNodeList = null;

            documentNodeList = getAllDocumentsNodes(sessionRoot);
            Vector vector = (Vector) documentNodeList;
            
            for(int i2 = 0; i2 < vector.size(); i2++) {
                docNode = (Element) vector.elementAt(i2);
                
                fileName = ((Element)docNode).getAttribute(documentNameAttr);
                // Characters 2 to 32 of the hex Identifier are kept. getAssociatedXNodesUUID and
                // renameAllSessionFilePaths take the same slice, so all three compute the same
                // file name. An Identifier shorter than 33 characters throws
                // StringIndexOutOfBoundsException.
                documentId = ((Element)docNode).getAttribute(documentIdentifierAttr).substring(2, 33);
                locationNode = getFirstChildNode((Element)docNode, locationTag);

                if (locationNode != null)
                {    
                    filePath = ((Element)locationNode).getAttribute(locationFilePathAttr);
                    filesLocationListAll.addElement(filePath);
                    associatedXNodesNameListAll.addElement(fileName);
                	associatedXNodesUUIDListAll.addElement(documentId);
                }
                // recursive call
                getAllSessionFiles((Element)docNode);
            }
        }
        DocumentCATlet.trace.println(exiting + "getAllSessionFiles(Element _documentNode)");
    }


    /**
    *    private void getAllSessionFiles()
    *   
    *	Get All files list in descriptor file.
    *
    *   @return void.
    ***/
    private void getAllSessionFiles() throws Exception
    {
        // Reads the document list from session.xml.tmp, the file sendToEpic has just written, not
        // from session.xml.
        DocumentCATlet.trace.println(entering + "getAllSessionFiles()");
        Document sessionDoc      = null;
        Element sessionRoot     = null;
        
        // parse documents on descriptor file
        sessionDoc = parseXMLFile(fileSessionXMLTemp);

        if (sessionDoc != null)
        {
            // get document root
            sessionRoot = sessionDoc.getDocumentElement();

            if (sessionRoot != null)
                getAllSessionFiles(sessionRoot);
        }
        DocumentCATlet.trace.println(exiting + "getAllSessionFiles()");
    }




	
//---------------------------------------------------------------------------




	

    
    
private void renameAllSessionFilePaths(Element _documentNode){

	            // Rewrites each Location FilePath in this descriptor subtree to the parent folder
	            // plus the identifier slice plus the old extension. This matches the names
	            // renameAllSessionFilesWithUUID gives the files. Only the DOM changes; the caller
	            // saves it.
	            DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::renameAllSessionFilePaths(Element _documentNode)");                

	            if(_documentNode.getChildNodes().getLength()>0){
					

	                Element nodeDocument=null;
	                Element nodeLocation=null;
	                Vector child=null;

	                String identifier=null;
	                String filePath=null;

	                child=getAllDocumentsNodes(_documentNode);
					
	                for(int i=0;i<child.size();i++){

	                    nodeDocument=(Element)child.elementAt(i);
	                    identifier=(nodeDocument.getAttribute("Identifier")).substring(2,33);
					
	                    if((nodeLocation=getFirstChildNode(nodeDocument,"Location"))!=null) {
							
	                        filePath=nodeLocation.getAttribute("FilePath");

	                        String parentPath=(new File(filePath)).getParent();
	                        // The extension runs from the last dot of the whole path:
	                        // /tmp/Session3/plan.xml with slice ABC gives /tmp/Session3/ABC.xml. A
	                        // path with no dot makes substring(-1) throw.
	                        String fileExtension=filePath.substring(filePath.lastIndexOf('.'));
	                        File newFile=new File(parentPath,identifier+fileExtension);

	                        nodeLocation.setAttribute("FilePath",newFile.getAbsolutePath());
	                    }

	                    //Recurse on all its child documents
	                    renameAllSessionFilePaths(nodeDocument);
	                }
	            }
				
	            DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::renameAllSessionFilePaths(Element _documentNode)");                

	        }
	        
	/**
	 * Looks up the session folder name for an identifier. Returns the Name of the first index
	 * entry whose Identifier equals the hex form of _uuid as case-sensitive text. Returns null
	 * when the index is missing, has no match or cannot be parsed; a parse error is printed, not
	 * thrown.
	 */
	protected String getDirectoryNamePathSessionRepository(byte _uuid[]) throws Exception{

	            DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::getDirectoryNamePathSessionRepository(byte _uuid[])");                

	            Document mainSessionFile=null;
	            Element mainSessionRoot=null;
	            NodeList child=null;
	            Element nodeSession=null;
				
	            try{
					
	                //Check if the main session file exists
	                if(fileMainSessionXML.exists()){

	                    mainSessionFile=parseXMLFile(fileMainSessionXML);
				
	                    //Get the main session file root node
	                    mainSessionRoot=mainSessionFile.getDocumentElement();

	                    //Check if the main session file has children
	                    if(mainSessionRoot.getChildNodes().getLength()>0){

	                        nodeSession=null;
						
	                        child=mainSessionRoot.getChildNodes();
					
	                        //Loop thru all of the root nodes children nodes
	                        for(int i=0;i<child.getLength();i++){
						
	                            if(child.item(i) instanceof Element){
                                nodeSession=(Element)child.item(i);
							
	                                //If the uuid of the session mathces to the uuid of the import document...
	                                if(nodeSession.getAttribute("Identifier").equals(AppliOctetSeq.toHexString(_uuid))){
		            
	                                    DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::getDirectoryNamePathSessionRepository(byte _UUID[])");                
	                                    return nodeSession.getAttribute("Name");//Return the session name
	                                }
	                            }
	                        }
	                    }
	                }
	            }
	            catch(Exception ex){
					
	                ex.printStackTrace();
	            }
							
	            DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::getDirectoryNamePathSessionRepository(byte _uuid[])");                
	                    
	            return null;
          
	        }        
		
	        
	/**
	 * Same index walk as getDirectoryNamePathSessionRepository, but identifiers are compared as
	 * bytes after hexToBytes. Returns the FilePath of the first element child of the matching
	 * entry. appendDirectoryNameMainSessionXML writes that child as a Location holding the
	 * repository path, so the result is the repository, not the session folder.
	 */
	protected String getPathNameSessionRepository(byte _uuid[]) throws Exception{

	            DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::getPathNameSessionRepository(byte _uuid[])");                

	            Document mainSessionFile=null;
	            Element mainSessionRoot=null;
	            NodeList child=null;
	            Element nodeSession=null; 
	            NodeList child1=null;
	            Element nodeDocument=null;

	            try{
					
	                //Check if the main session file exists
	                if(fileMainSessionXML.exists()){

	                    mainSessionFile=parseXMLFile(fileMainSessionXML);
				
	                    //Get the main session file root node
	                    mainSessionRoot=mainSessionFile.getDocumentElement();

	                    //Check if the main session file has children
	                    if(mainSessionRoot.getChildNodes().getLength()>0){

	                        nodeSession=null;
						
	                        child=mainSessionRoot.getChildNodes();
					
	                        //Loop thru all of the root nodes children nodes
	                        for(int i=0;i<child.getLength();i++){
						
	                            if(child.item(i) instanceof Element){
                                nodeSession=(Element)child.item(i);
							
	                                //If the uuid of the session mathces to the uuid of the import document...
	                                if(AppliOctetSeq.equal(AppliOctetSeq.hexToBytes(nodeSession.getAttribute("Identifier")),_uuid)){

	                                    //Check if the session file has children
	                                    if(nodeSession.getChildNodes().getLength()>0){
											
	                                        nodeDocument=null;
											
	                                        child1=nodeSession.getChildNodes();
										
	                                        //Loop thru all of document nodes child nodes
	                                        for(int j=0;j<child1.getLength();j++){

	                                            if(child1.item(j) instanceof Element){
                                                nodeDocument=(Element)child1.item(j);
													
	                                                //Return the document location path there may be more than one location path
	                                                //This may be incomplete.
	                                                return nodeDocument.getAttribute("FilePath");
	                                            }   
	                                        }
	                                    }
	                                }
	                            }
	                        }
	                    }
	                }
	            }
	            catch(Exception ex){
					
	                ex.printStackTrace();
	            }

	            DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::getPathNameSessionRepository(byte _uuid[])");                
                
	            return null;
	        
	        }       
	        
	/**
	 * Collects the distinct FilePath values of the child elements of every session entry in the
	 * index, in first-seen order. An empty Vector means no index file, no entries or a parse
	 * error.
	 */
	protected Vector getAllPathNameSessionRepository() throws Exception{

	            Document mainSessionFile=null;
	            Element mainSessionRoot=null;
	            NodeList child=null;
	            Element nodeSession=null;
	            NodeList child1=null;
	            Element nodeDocument=null;
	            Vector path = new Vector();

	            DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::getAllPathNameSessionRepository()");                
	      
	            try{
					
	                //Check if the main session file exists
	                if(fileMainSessionXML.exists()){

	                    mainSessionFile=parseXMLFile(fileMainSessionXML);
				
	                    //Get the main session file root node
	                    mainSessionRoot=mainSessionFile.getDocumentElement();

	                    //Check if the main session file has children
	                    if(mainSessionRoot.getChildNodes().getLength()>0){

	                        nodeSession=null;
						
	                        child=mainSessionRoot.getChildNodes();
					
	                        //Loop thru all of the root nodes children nodes
	                        for(int i=0;i<child.getLength();i++){
						
	                            nodeDocument = null;						
	                            if(child.item(i) instanceof Element){
                                nodeSession=(Element)child.item(i);
	                                AppliOctetSeq.hexToBytes(nodeSession.getAttribute("Identifier"));
							
	                                //Check if the session file has children
	                                if(nodeSession.getChildNodes().getLength()>0){

	                                    String filePath = null;
	                                    child1=nodeSession.getChildNodes();
										
	                                    //Loop thru all of document nodes child nodes
	                                    for(int j=0;j<child1.getLength();j++){
	                                        if(child1.item(j) instanceof Element ){
	                                            nodeDocument=(Element)child1.item(j);
	                                            filePath=(nodeDocument).getAttribute("FilePath");

	                                            // contains compares with equals, so two entries
	                                            // written with the same repository path add it only
	                                            // once.
	                                            if (! path.contains(filePath)){
	                                                path.addElement(filePath);
	                                            }
	                                        }   
	                                    }
	                                }
	                            }
	                        }
	                    }
	                }
	            }
	            catch(Exception ex){
					
	                ex.printStackTrace();
	            }

	            DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::getAllPathNameSessionRepository()");                
                
	            return path;
	        
	        }       

	        /**
	         * Resets all five session-folder lists, then fills only dirList, with the absolute
	         * path of each subfolder of the repository; plain files are skipped. If the repository
	         * path is not a folder, list() returns null and the resulting exception is printed,
	         * leaving dirList empty. The order is whatever File.list returns; sortNameList orders
	         * the lists later.
	         */
	        protected void getListDirectoriesSessionPathRepository(){
	            DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::getListDirectoriesSessionPathRepository()");                

				String dirImport[] = null;
				File fileDirectory = null; 
				File file = null; 
				
				dirList.removeAllElements();
				nameList.removeAllElements(); 
				nameImportList.removeAllElements();				
				uuidList.removeAllElements(); 	
				importList.removeAllElements(); 
				try{
					
				// List all of the session directories in the session repository path.
				fileDirectory = new File (pathSessionRepository);
				
				dirImport = fileDirectory.list();
				
				for (int n=0;n<dirImport.length;n++){
					
					file = new File (pathSessionRepository,dirImport[n]);
					
					if (file.isDirectory()){
						dirList.addElement(file.getAbsolutePath());
					}
				}
				
				}
				catch(Exception ex){
					ex.printStackTrace();
				}
	            DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::getListDirectoriesSessionPathRepository()");                
	        
	        }       

	        /**
	         * For each folder in dirList, appends exactly one entry to nameList, nameImportList,
	         * uuidList and importList, keeping them index-aligned with dirList. A folder counts
	         * only if it has both session.xml and session.lock, a first Document and User child
	         * exist, and its Login occurs in the local host name. Otherwise four nulls are
	         * appended.
	         */
	        protected void getCloseImportDocumentInfo() throws Exception{
	            DocumentCATlet.trace.println("Entering SendToEpicCommand::getCloseImportDocumentInfo()");                
			
				String documentName = null;
				String login = null;
				String uuidStr = null;
				byte uuid[] = null;

				Element nodeRoot = null;
				Element nodeUser = null;
				Element nodeDocument = null;
				Element nodeAdapterRevision = null;
				
				try{

				for (int n=0;n<dirList.size();n++){

					boolean removeElement=false;
					// These lines overwrite the command's session file fields, and
					// parseSessionXMLFile below replaces descriptorFileRoot. After the loop, all
					// of them point at the last folder examined, so callers must set them again
					// before a close or import.
					fileSessionXML = new File((String)dirList.elementAt(n),"session.xml");
					fileSessionLock = new File((String)dirList.elementAt(n),"session.lock");

						// If both session.xml and session.lock exist, and they can be parsed and are appopriate, for
						// the import in question...
						if (fileSessionXML.exists()==true && fileSessionLock.exists()==true){

							//If parsing the session.xml file is successful
								if (parseSessionXMLFile()==true){
									
									nodeRoot = descriptorFileRoot.getDocumentElement();

									//If session exists and has children and if it is matchable
									if (nodeRoot!=null && nodeRoot.getChildNodes().getLength()>0){
										nodeUser = null;
										nodeDocument = null;
										// getFirstChildNode shows an error dialog when a tag is
										// missing, so a folder lacking User or Document raises a
										// dialog for each before it is skipped.
										nodeUser=getFirstChildNode(nodeRoot,"User");
										nodeDocument=getFirstChildNode(nodeRoot,"Document");

										if (nodeDocument != null && nodeUser != null){
											nodeAdapterRevision = null;
											documentName = null;
											documentName = nodeDocument.getAttribute("Name");
											login = nodeUser.getAttribute("Login");
											
											uuidStr = nodeDocument.getAttribute("Identifier");
											// An empty Identifier gives a null UUID entry instead
											// of a hexToBytes call.
											if (! uuidStr.equals("")){
												uuid = AppliOctetSeq.hexToBytes(uuidStr);
											}
											else{
												uuid = null;
											}
										
											// The match is a substring test against the
											// lower-cased host name. A host named abc-host01
											// accepts a Login of HOST01 or host, and an empty
											// Login matches every host.
											if (documentName!=null && currentUserLogin.indexOf(login.toLowerCase())!=-1){
												nodeAdapterRevision=null;
												nameList.addElement(documentName);
												uuidList.addElement(uuid);
												nodeAdapterRevision = getFirstChildNode(nodeDocument,"AdapterRevision");
												if (nodeAdapterRevision != null){
													// State NEW marks a session whose root document must
													// be created, and its label gets a NEW suffix; any
													// other state means a close. A missing
													// AdapterRevision yields null, which
													// deleteUnrecognizedSessionXMLLock later removes.
													if (nodeAdapterRevision.getAttribute("State").equals("NEW")){
														importList.addElement("1"); // 1 => import
														nameImportList.addElement(documentName+" --- NEW ---");
													}
													else{
														importList.addElement("0");	// 0 => close
														nameImportList.addElement(documentName);
													}
												}
												else	
												{
													importList.addElement(null); // No adapter revision
													nameImportList.addElement(null);													
												}
											}
											else{
												// in all cases, we set the importList entry to null for the current nodeDocument
												removeElement= true;	
											}
										}	
										else{
											removeElement= true;				
										}	
									}
									else{
										removeElement= true;					
									}
								}
								else{
									removeElement= true;					
								}	
						}
						else{
							removeElement= true;					
						}
					// Rejected folders still get one null in each list, so the index stays aligned
					// with dirList.
					if (removeElement == true){
						nameList.addElement(null);
						nameImportList.addElement(null);					
						uuidList.addElement(null);
						importList.addElement(null);

					}	
				}

				}
				catch(Exception ex){
					// An exception partway through leaves the lists shorter than dirList; the
					// padding loops below restore the alignment.
					ex.printStackTrace();	
				}
	        
				// Keep the lists parallel to dirList when a directory could not be processed.
				while (nameList.size() < dirList.size()) nameList.addElement(null);
				while (nameImportList.size() < dirList.size()) nameImportList.addElement(null);
				while (uuidList.size() < dirList.size()) uuidList.addElement(null);
				while (importList.size() < dirList.size()) importList.addElement(null);
	            DocumentCATlet.trace.println("Exiting SendToEpicCommand::getCloseImportDocumentInfo()");                
	        
	}
	        
	        /**
	         * Removes every position whose importList entry is null from all five lists at once. n
	         * is stepped back after a removal because the next element slid into the current
	         * position. For example, importList [null, 1, null] leaves only the former index 1,
	         * now at index 0.
	         */
	        protected void deleteUnrecognizedSessionXMLLock(){
	            DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::deleteUnrecognizedSessionXMLLock()");                

				for (int n=0;n<dirList.size();n++){
					if (importList.elementAt(n)==null){
						dirList.removeElementAt(n);
						nameList.removeElementAt(n);
						nameImportList.removeElementAt(n);
						uuidList.removeElementAt(n);
						importList.removeElementAt(n);
						--n;
					}
				}
	            DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::deleteUnrecognizedSessionXMLLock()");                
	        
	        }  
	        
	        /**
	         * Exchange sort on nameList, ascending, using case-sensitive String.compareTo, so
	         * uppercase letters sort before lowercase ones. The same positions are swapped in all
	         * five lists, so every folder keeps its data. deleteUnrecognizedSessionXMLLock must
	         * run first, since a null name cannot be compared. The cost grows with the square of
	         * the number of folders.
	         */
	        protected void sortNameList(){

	            DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::sortNameList()");                
                
				String tmp_dirList=null;
				String tmp_nameList=null;
				String tmp_nameImportList=null;
				byte tmp_uuidList[]=null;
				String tmp_importList=null;

				for (int n=0; n<nameList.size()-1; n++){
					for (int m=n+1;m<nameList.size();m++){
						if (((String)nameList.elementAt(n)).compareTo((String)nameList.elementAt(m))>0){
							tmp_dirList=null;
							tmp_nameList=null;
							tmp_nameImportList=null;
							tmp_uuidList=null;
							tmp_importList=null;
							tmp_dirList=(String)dirList.elementAt(n);
							tmp_nameList=(String)nameList.elementAt(n);
							tmp_nameImportList=(String)nameImportList.elementAt(n);							
							tmp_uuidList=(byte[])uuidList.elementAt(n);
							tmp_importList=(String)importList.elementAt(n);
							dirList.setElementAt(dirList.elementAt(m),n);
							nameList.setElementAt(nameList.elementAt(m),n);
							nameImportList.setElementAt(nameImportList.elementAt(m),n);
							uuidList.setElementAt(uuidList.elementAt(m),n);
							importList.setElementAt(importList.elementAt(m),n);
							dirList.setElementAt(tmp_dirList,m);
							nameList.setElementAt(tmp_nameList,m);
							nameImportList.setElementAt(tmp_nameImportList,m);							
							uuidList.setElementAt(tmp_uuidList,m);
							importList.setElementAt(tmp_importList,m);							
						}
					}
				}
	            DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::sortNameList()");                
	        
	        }      

	        /**
	         * Builds a query master node carrying the file name and UUID and asks findDocuments
	         * for candidates. Returns the first candidate whose Name equals filename and whose
	         * Nodes[0] UUID equals _uuid byte for byte. Returns null when none matches or the
	         * search returns null.
	         */
	        protected XNode getXNode(String filename, byte _uuid[]){
	            DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::getXNode(String _uuid)");                
                
	            com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node [] xchild=null;
	            EnovigatorNode enovigatorNode=null;
	            XNode xnode=null;			
	            XNode xnodeArray[]=null;			

	            xchild = new com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node[1];

				enovigatorNode = new DocumentNode(new XNode(),
												  new EnovigatorNode("ENOVIA_VPMTPDocumentMaster").getNode(),
												  "",
												  ""
												  );
	            enovigatorNode.setName(filename);
	            enovigatorNode.setUUID(_uuid);

	            xchild[0]=enovigatorNode.getNode();
		
	            xnode = new XNode(xchild[0].Name, "CATIEnovDocManager", xchild);

	            xnodeArray = documentModel.findDocuments(xnode);
			
	            if(xnodeArray!=null){
					
	                for(int k =0;k<xnodeArray.length;k++){
	                    if((xnodeArray[k].Name).equals(filename)&&
					   AppliOctetSeq.equal(xnodeArray[k].Nodes[0].UUID,_uuid)){
	                       return xnodeArray[k];
	                   }
	                }
	            }

	            DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::getXNode(String _uuid)");                
	                    
	            return null;
	        
	        }
        

        /**
         * Parses fileSessionXML into descriptorFileRoot, replacing what it held, and returns true
         * for a parsed document. A missing or malformed file throws from parseXMLFile instead of
         * returning false.
         */
        private boolean parseSessionXMLFile() throws Exception{
	                    
            DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::parseSessionXMLFile()");                
	    	    
            descriptorFileRoot=parseXMLFile(fileSessionXML);
			
            if(descriptorFileRoot!=null){
                DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::parseSessionXMLFile()");                
                return true;
            }
			
            DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::parseSessionXMLFile()");                
	                    
            return false;
	        
	    }        
        
	   
	                 
	        /**
	         * Debug dump to standard output. Each Document element prints its Name upper-cased and
	         * any other node its node name, indented three more spaces per level.
	         */
	        private void writeDocumentsNodeStructure(Element _node, String _indentation){
	    	                
	            if(_node.getTagName().equals("Document")){
	                System.out.println(_indentation+((_node.getAttributeNode("Name").getValue())).toUpperCase());
	            }
	            else{
	                System.out.println(_indentation+_node.getNodeName());
	            }
	                    
	            for(int i=0;i<_node.getChildNodes().getLength();i++){
	                    writeDocumentsNodeStructure((Element)_node.getChildNodes().item(i),_indentation+"   ");
	            }
	        
	         }        
	        
	/**
	 * Returns only the direct children named Document, in document order. Deeper Document elements
	 * are reached by the callers recursing on each result.
	 */
	private Vector getAllDocumentsNodes(Element _documentNode){

	            NodeList child=null;	
	            Node item=null;		
	            Vector vdocs=null;			

	            vdocs=new Vector();
	    	    
	            child=_documentNode.getChildNodes();
	    	    
	            if(child!=null){
					
	                for(int i=0;i<child.getLength();i++){
						
	                    item=null;					
	                    item=child.item(i);
					
	                    if(item.getNodeName().equals("Document")){
							
	                        vdocs.addElement(item);
	                    }
	                }
	            }
	            else{

	                CATJOvalButtonPane.showMessageDialog(null,EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicCannotGetNode"),EnoviaLanguage.DocumentDirectorRB.getString("errTag"),JOptionPane.ERROR_MESSAGE);

	            }
	    	            	    	    
	            return vdocs;
	        
	         }        
	/**
	 * Returns the first Document in _vdocs whose Name attribute equals _name exactly, or null.
	 * When names repeat, the later ones are never returned.
	 */
	private Element getDocumentNode(Vector _vdocs, String _name){

	            Element elt=null;
				
	            for(int k =0;k<_vdocs.size();k++){
	                elt=(Element)_vdocs.elementAt(k);
	                if((elt.getAttributeNode("Name").getValue()).equals(_name)){
	                    return elt;
	                }
	            }
    
	            return null;
	        
	        }    
		/**
		 * Returns the first XNode whose Name equals _name, or null.
		 */
		private XNode getDocumentXNode(XNode[] _documents,String _name){

	            for(int k =0;k<_documents.length;k++){
	                if((_documents[k].Name).equals(_name)){
	                    return _documents[k];
	                }
	            }

	            return null;
	        
	        }    
	        
	        /**
	         * Returns the first direct child whose node name equals _tag, or null. When the
	         * element has children but none matches, an error dialog is shown before null is
	         * returned, so every caller that probes an optional tag also raises that dialog.
	         */
	        private Element getFirstChildNode(Element _node, String _tag){
	    	    
	            NodeList child=null;	
	            Node item=null;			
	            child=_node.getChildNodes();
	    	    
	            if(child!=null){
					
	                for(int i=0;i<child.getLength();i++){
						
	                    item=null;					
	                    item=child.item(i);
					
	                    if(item.getNodeName().equals(_tag)){
	                        return (Element)item;
	                    }
	                }
	                CATJOvalButtonPane.showMessageDialog(null,EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicNodeDoesntExist"),EnoviaLanguage.DocumentDirectorRB.getString("errTag"),JOptionPane.ERROR_MESSAGE);
	            }
	    	        	    	            	    	    
				    return null;
	         }    

//---------------------------------------------------------------------------










    private void treatParsedXMLFileModifiedDeletedDocument(XNode _parentXNode, XNode _associatedXNodes[], Vector _associatedNodeListDocument) throws Exception
    {
        // Walks the server nodes and their descriptor elements in step; each server node must have
        // a Document element with the same name, or a dialog and an exception end the close. For
        // each pair it unlocks documents the send locked, removes links marked Attached NO, and
        // records non-NEW files in the All lists and MODIFIED ones in the Modified lists. It then
        // recurses into the node's external links, paired with the element's child Documents.
        DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::treatParsedXMLFileModifiedDeletedDocument(XNode _parentXNode, XNode _associatedXNodes[], Vector _associatedNodeListDocument)");

        Boolean l_is_locked = false;

        Vector l_associatedNodeChildren = null;

        Element l_associatedNodeLocationDocument = null;
        Element l_associatedNodeAdapterRevisionDocument = null;

        String l_associatedXNodesStringAttributeadapterRevisionAttached = null;
        String l_associatedXNodesStringAttributeadapterRevisionState = null;
        String l_filePath = null;

        XNode l_associatedXNodes[] = new XNode[1];

        for (int i = 0; i < _associatedXNodes.length; i++)
        {
            Element l_associatedNodeDocument = getDocumentNode(_associatedNodeListDocument, _associatedXNodes[i].Name);
            if (l_associatedNodeDocument == null)
            {
                CATJOvalButtonPane.showMessageDialog(null, EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicNodesNotSynchronized"), EnoviaLanguage.DocumentDirectorRB.getString("errTag"), JOptionPane.ERROR_MESSAGE);
                DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::treatParsedXMLFileModifiedDeletedDocument(XNode _parentXNode, XNode _associatedXNodes[], Vector _associatedNodeListDocument)");
                throw new Exception(EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicNodesNotSynchronized"));
            }

            // Unlock the document when it is locked by the current user.
            if (l_associatedNodeDocument.getAttribute("Frozen").equals("NO"))
            {
                // Frozen NO means appendChildDocument locked the document during the send.
                // Nodes[1] carries the lock flags as "1" strings. is_locked 1 with my_lock 0 means
                // another user holds the lock, and the close stops. Both at 1 means the document
                // is unlocked now and recorded, so undoCloseFromEpic can lock it again.
                EnovigatorNode l_nodeData = new EnovigatorNode(_associatedXNodes[i].Nodes[1]);

                l_is_locked = (l_nodeData.getStringValue("is_locked").equals("1")) ? true : false;
                if ((l_is_locked) && (l_nodeData.getStringValue("my_lock").equals("1") == false))
                {
                    CATJOvalButtonPane.showMessageDialog(null, EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicCannotLock") + " " + _associatedXNodes[i].Name, EnoviaLanguage.DocumentDirectorRB.getString("errTag"), JOptionPane.ERROR_MESSAGE);
                    throw new Exception(EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicCannotLock"));
                }
                else if (l_is_locked)
                {
                    XNode[] l_unlockXNodes = new XNode[1];
                    l_unlockXNodes[0] = _associatedXNodes[i];
                    if (documentModel.makeServerCall(l_unlockXNodes, "unlock", "ENOVIA_VPMDocumentRevision") == false)
                    {
                        CATJOvalButtonPane.showMessageDialog(null, EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicCannotUnlock") + " " + _associatedXNodes[i].Name, EnoviaLanguage.DocumentDirectorRB.getString("errTag"), JOptionPane.ERROR_MESSAGE);
                        throw new Exception(EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicCannotUnlock"));
                    }
                    else
                        unlockedXNodesList.addElement(_associatedXNodes[i]);
                }
            }

            l_associatedNodeLocationDocument = getFirstChildNode(l_associatedNodeDocument, "Location");
            l_associatedNodeAdapterRevisionDocument = getFirstChildNode(l_associatedNodeDocument, "AdapterRevision");

            // Both Location and AdapterRevision are required; if either is missing, the close
            // aborts with an exception after the dialog.
            if ((l_associatedNodeLocationDocument == null) || (l_associatedNodeAdapterRevisionDocument == null))
            {
                CATJOvalButtonPane.showMessageDialog(null, EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicAttributeMissing"), EnoviaLanguage.DocumentDirectorRB.getString("errTag"), JOptionPane.ERROR_MESSAGE);
                DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::treatParsedXMLFileModifiedDeletedDocument(XNode _parentXNode, XNode _associatedXNodes[], Vector _associatedNodeListDocument)");
                throw new Exception(EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicAttributeMissing"));
            }
            else
            {
                l_associatedXNodesStringAttributeadapterRevisionAttached = null;
                l_associatedXNodesStringAttributeadapterRevisionAttached = l_associatedNodeAdapterRevisionDocument.getAttribute("Attached");
                l_associatedXNodesStringAttributeadapterRevisionState = null;
                l_associatedXNodesStringAttributeadapterRevisionState = l_associatedNodeAdapterRevisionDocument.getAttribute("State");

                // Attached NO removes the server link from the parent to this document. The pair
                // is stored at the same index in the two deleted lists for undoCloseFromEpic. For
                // a top-level document, _parentXNode is null.
                if (l_associatedXNodesStringAttributeadapterRevisionAttached.equals("NO") == true)
                {
                    // Remove the external link between the parent document and the detached document.
                    // ---------------------------------------------------------------------
                    deleteExternalLink(_parentXNode, _associatedXNodes[i]);

                    deletedParentXNodesList.addElement(_parentXNode);
                    deletedChildXNodesList.addElement(_associatedXNodes[i]);
                }

                // NEW documents are left to treatParsedXMLFileNewDocument. Every other document
                // joins the All lists, so its file is rewritten and renamed.
                if (l_associatedXNodesStringAttributeadapterRevisionState.equals("NEW") == false)
                {
                    l_filePath = null;
                    l_filePath = l_associatedNodeLocationDocument.getAttribute("FilePath");

                    // DOM getAttribute returns an empty string rather than null for a missing
                    // attribute, so this test always passes.
                    if (l_filePath != null)
                    {
                        filesLocationListAll.addElement(l_filePath);
                        associatedXNodesListAll.addElement(_associatedXNodes[i]);

                        if (l_associatedXNodesStringAttributeadapterRevisionState.equals("MODIFIED") == true)
                        {
                            filesLocationListModified.addElement(l_filePath);
                            associatedXNodesListModified.addElement(_associatedXNodes[i]);
                        }
                    }
                }
                // The recursion pairs this node's server links with its child Document elements.
                // It runs only when the server returns links and the descriptor has children.
                l_associatedNodeChildren = getAllDocumentsNodes(l_associatedNodeDocument);
                l_associatedXNodes[0] = _associatedXNodes[i];
                XNode[] l_documentExternalLinks = documentModel.makeServerCall(l_associatedXNodes, "getExternalLinks", "", true);
                if ((l_documentExternalLinks != null) && (l_associatedNodeChildren.size() != 0))
                    treatParsedXMLFileModifiedDeletedDocument(_associatedXNodes[i], l_documentExternalLinks, l_associatedNodeChildren);
            }
        }
        DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::treatParsedXMLFileModifiedDeletedDocument(XNode _parentXNode, XNode _associatedXNodes[], Vector _associatedNodeListDocument)");
    }

    /**
     * Walks the descriptor elements and matches each one to a server node by name. An unmatched
     * element with State NEW gets a new master document and joins the All and New lists along with
     * its parent. Its children are then processed with a null server list, so all of them count as
     * new. A matched element is only descended into, using its server links. Unmatched elements in
     * any other state are skipped.
     */
    private void treatParsedXMLFileNewDocument(XNode _parentXNode, XNode _associatedXNodes[], Vector _associatedNodeListDocument) throws Exception
    {
        DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::treatParsedXMLFileNewDocument(XNode _parentXNode, XNode _associatedXNodes[], Vector _associatedNodeListDocument)");

        String l_associatedXNodesStringAttributeadapterRevisionState = null;
        String l_filePath = null;

        Element l_associatedNodeDocument = null;
        Element l_associatedNodeLocationDocument = null;
        Element l_associatedNodeAdapterRevisionDocument = null;

        Vector l_associatedNodeChildren = null;

        XNode l_masterXNode = null;

        for (int i = 0; i < _associatedNodeListDocument.size(); i++)
        {
            l_associatedNodeDocument = null;
            l_associatedNodeDocument = (Element) _associatedNodeListDocument.elementAt(i);

            String l_documentName = l_associatedNodeDocument.getAttribute("Name");
            // _associatedXNodes is null below a newly created document and for importFromEpic, so
            // every element there takes the creation path.
            XNode l_associatedXNodes = (_associatedXNodes != null) ? getDocumentXNode(_associatedXNodes, l_documentName) : null;
            if (l_associatedXNodes == null)
            {
                l_associatedNodeLocationDocument = getFirstChildNode(l_associatedNodeDocument, "Location");
                l_associatedNodeAdapterRevisionDocument = getFirstChildNode(l_associatedNodeDocument, "AdapterRevision");

                if ((l_associatedNodeLocationDocument == null) || (l_associatedNodeAdapterRevisionDocument == null))
                {
                    CATJOvalButtonPane.showMessageDialog(null, EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicAttributeMissing"), EnoviaLanguage.DocumentDirectorRB.getString("errTag"), JOptionPane.ERROR_MESSAGE);
                    DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::treatParsedXMLFileNewDocument(XNode _parentXNode, XNode _associatedXNodes[], Vector _associatedNodeListDocument)");
                    throw new Exception(EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicAttributeMissing"));
                }
                else
                {
                    l_associatedXNodesStringAttributeadapterRevisionState = null;
                    l_associatedXNodesStringAttributeadapterRevisionState = l_associatedNodeAdapterRevisionDocument.getAttribute("State");
                    if (l_associatedXNodesStringAttributeadapterRevisionState.equals("NEW") == true)
                    {
                        l_filePath = null;
                        l_filePath = l_associatedNodeLocationDocument.getAttribute("FilePath");

                        // Create a Master Document
                        // ------------------------
                        l_masterXNode = createMasterDocument(l_associatedNodeDocument);
                        // A failed create aborts the operation. Documents created earlier stay in
                        // associatedXNodesListNew for the undo methods to delete.
                        if (l_masterXNode == null)
                            throw new Exception(EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicCannotCreateNode"));
                        // End - Create a Master Document

                        filesLocationListAll.addElement(l_filePath);
                        associatedXNodesListAll.addElement(l_masterXNode);

                        // The parent is added before its children are recursed into, so in the New
                        // lists every parent appears before its children.
                        filesLocationListNew.addElement(l_filePath);
                        parentXNodesListNew.addElement(_parentXNode);
                        associatedXNodesListNew.addElement(l_masterXNode);

                        l_associatedNodeChildren = null;
                        l_associatedNodeChildren = getAllDocumentsNodes(l_associatedNodeDocument);

                        if (l_associatedNodeChildren.size() != 0)
                            treatParsedXMLFileNewDocument(l_masterXNode, null, l_associatedNodeChildren);
                    }
                }
            }
            else
            {
                l_associatedNodeChildren = null;
                l_associatedNodeChildren = getAllDocumentsNodes(l_associatedNodeDocument);

                XNode[] l_associatedXNodesTmp = new XNode[1];

                l_associatedXNodesTmp[0] = l_associatedXNodes;

                // Get the external links of the document.
                // --------------------------------
                XNode[] l_documentExternalLink = documentModel.makeServerCall(l_associatedXNodesTmp, "getExternalLinks", "", true);

                if (l_associatedNodeChildren.size() != 0)
                    treatParsedXMLFileNewDocument(l_associatedXNodes, l_documentExternalLink, l_associatedNodeChildren);
            }
        }
        DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::treatParsedXMLFileNewDocument(XNode _parentXNode, XNode _associatedXNodes[], Vector _associatedNodeListDocument)");
    }

    /**
     * Same paired walk as treatParsedXMLFileModifiedDeletedDocument, but it only unlocks documents
     * whose Frozen is NO. A failed unlock shows a dialog and the walk continues. It returns false
     * when a server node has no matching descriptor element, and also when any sub-walk fails.
     */
    private boolean unlockAllDocuments(XNode _parentXNode, XNode _associatedXNodes[], Vector _associatedNodeListDocument)
    {
        DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::unlockAllDocuments(XNode _parentXNode, XNode _associatedXNodes[], Vector _associatedNodeListDocument)");

        Vector l_associatedNodeChildren = null;

        Element l_associatedNodeDocument = null;
        XNode l_associatedXNodes[] = new XNode[1];

        for (int i = 0; i < _associatedXNodes.length; i++)
        {
            l_associatedNodeDocument = getDocumentNode(_associatedNodeListDocument, _associatedXNodes[i].Name);
            if (l_associatedNodeDocument == null)
            {
                CATJOvalButtonPane.showMessageDialog(null, EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicNodesNotSynchronized"), EnoviaLanguage.DocumentDirectorRB.getString("errTag"), JOptionPane.ERROR_MESSAGE);
                DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::unlockAllDocuments(XNode _parentXNode, XNode _associatedXNodes[], Vector _associatedNodeListDocument)");
                return false;
            }

            // Unlock the document.
            if (l_associatedNodeDocument.getAttribute("Frozen").equals("NO"))
            {
                XNode[] l_unlockXNodes = new XNode[1];
                l_unlockXNodes[0] = _associatedXNodes[i];
                // The unlock is requested for every Frozen NO document without first checking who
                // holds the lock.
                if (documentModel.makeServerCall(l_unlockXNodes, "unlock", "ENOVIA_VPMDocumentRevision") == false)
                    CATJOvalButtonPane.showMessageDialog(null, EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicCannotUnlock") + " " + _associatedXNodes[i].Name, EnoviaLanguage.DocumentDirectorRB.getString("errTag"), JOptionPane.ERROR_MESSAGE);
            }

            l_associatedNodeChildren = getAllDocumentsNodes(l_associatedNodeDocument);
            l_associatedXNodes[0] = _associatedXNodes[i];
            XNode[] l_documentExternalLinks = documentModel.makeServerCall(l_associatedXNodes, "getExternalLinks", "", true);
            if ((l_documentExternalLinks != null) && (l_associatedNodeChildren.size() != 0))
            {
                if (unlockAllDocuments(_associatedXNodes[i], l_documentExternalLinks, l_associatedNodeChildren) == false)
                {
                    DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::unlockAllDocuments(XNode _parentXNode, XNode _associatedXNodes[], Vector _associatedNodeListDocument)");
                    return false;
                }
            }
        }
        DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::unlockAllDocuments(XNode _parentXNode, XNode _associatedXNodes[], Vector _associatedNodeListDocument)");
        return true;
    }

    /**
     * Returns the index of the first path in filesLocationListAll that starts with the pattern,
     * compared case-insensitively, or -1. For example, the pattern /TMP/S matches
     * /tmp/Session3/plan.xml. replaceAllSessionFiles uses it to keep buffering while a full path
     * could still follow.
     */
    private int subStringIsBeginningPathFileName(String _patternPathFileName)
    {
        int l_filesLocationListAll_i_sizeSubString = 0;

        for (int i = 0; i < filesLocationListAll.size(); i++)
        {
            l_filesLocationListAll_i_sizeSubString = ((String) filesLocationListAll.elementAt(i)).length();
            if ((l_filesLocationListAll_i_sizeSubString >= _patternPathFileName.length()) && (((String) filesLocationListAll.elementAt(i)).toLowerCase().substring(0, _patternPathFileName.length()).equals(_patternPathFileName.toLowerCase()) == true))
                return i;
        }

        return -1;
    }

    /**
     * Like subStringIsBeginningPathFileName, but tests only the file name part of each path: the
     * pattern PLA matches /tmp/Session3/plan.xml through its name plan.xml.
     */
    private int subStringIsBeginningFileName(String _patternFileName)
    {
        File l_tmpFile = null;
        int l_tmpFile_getNamesize = 0;

        for (int i = 0; i < filesLocationListAll.size(); i++)
        {
            l_tmpFile = null;
            l_tmpFile = new File((String) filesLocationListAll.elementAt(i));

            l_tmpFile_getNamesize = l_tmpFile.getName().length();
            if ((l_tmpFile_getNamesize >= _patternFileName.length()) && (l_tmpFile.getName().toLowerCase().substring(0, _patternFileName.length()).equals(_patternFileName.toLowerCase()) == true))
                return i;
        }

        return -1;
    }

    /**
     * Returns the V_ID of the master node (Nodes[0]) of the XNode at _index, used as the readable
     * file name on close and import.
     */
    private String getAssociatedXNodesName(Vector _associatedXNodesList, int _index)
    {
        DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::getAssociatedXNodesName(Vector _vector, int _index)");

        EnovigatorNode l_nodeData = null;

        XNode l_associatedXNodes = (XNode) _associatedXNodesList.elementAt(_index);
        l_nodeData = new EnovigatorNode(l_associatedXNodes.Nodes[0]);
        String l_associatedXNodesName = l_nodeData.getStringValue("V_ID");
        DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::getAssociatedXNodesName(Vector _vector, int _index)");
        return l_associatedXNodesName;
    }

    /**
     * The hex form of the master UUID, cut to characters 2 to 32. This is the same slice taken
     * from the descriptor Identifier, which appendChildDocument wrote from the same UUID, so a
     * file renamed from either source gets the same name.
     */
    private String getAssociatedXNodesUUID(Vector _associatedXNodesList, int _index)
    {
        DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::getAssociatedXNodesUUID(Vector _vector, int _index)");

        EnovigatorNode l_nodeData = null;

        XNode l_associatedXNodes = (XNode) _associatedXNodesList.elementAt(_index);
        l_nodeData = new EnovigatorNode(l_associatedXNodes.Nodes[0]);
        String l_UUID = AppliOctetSeq.toHexString(l_nodeData.getUUID()).substring(2, 33);
        DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::getAssociatedXNodesUUID(Vector _vector, int _index)");
        return l_UUID;
    }

    /**
     * For each All entry it deletes the current file and any file already holding the target name.
     * It then renames the .tmp copy from replaceAllSessionFiles to V_ID plus the old extension and
     * stores the new path. For example, /tmp/Session3/ABC.xml with V_ID DOC-12 becomes
     * /tmp/Session3/DOC-12.xml. The original is deleted first, so replaceAllSessionFiles must
     * already have run or the file is lost.
     */
    private void renameAllSessionFilesWithName() throws Exception
    {
        DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::renameAllSessionFilesWithName()");

        File l_file_first = null;
        File l_file_second = null;

        String l_associatedXNodesName = null;

        String l_filesLocationListForIAll_i_Extension = null;

        int l_lastIndexOfDot = 0;

        try
        {
            for (int i = 0; i < filesLocationListAll.size(); i++)
            {
                l_file_first = new File((String) filesLocationListAll.elementAt(i));

                // associatedXNodesListAll must be aligned with filesLocationListAll; on close and
                // import the treat methods fill both together.
                l_associatedXNodesName = getAssociatedXNodesName(associatedXNodesListAll, i);

                // The extension is taken from the last dot in the full path.
                l_lastIndexOfDot = ((String) filesLocationListAll.elementAt(i)).lastIndexOf('.');
                l_filesLocationListForIAll_i_Extension = ((String) filesLocationListAll.elementAt(i)).substring(l_lastIndexOfDot);

                l_file_second = new File(l_file_first.getParent(), l_associatedXNodesName + l_filesLocationListForIAll_i_Extension);

                File l_temporaryFile = new File(((String) filesLocationListAll.elementAt(i)) + ".tmp");

                if (l_file_first.exists() == true)
                    l_file_first.delete();

                if (l_file_second.exists() == true)
                    l_file_second.delete();

                if (l_temporaryFile.exists() == true)
                    l_temporaryFile.renameTo(l_file_second);

                // Storing the new path lets renameFilesLocationListNew,
                // renameFilesLocationListModified and the check-ins see the renamed file.
                filesLocationListAll.setElementAt(l_file_second.getAbsolutePath(), i);

            }
        }
        catch (Exception exception)
        {
            throw exception;
        }
        DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::renameAllSessionFilesWithName()");
    }

    /**
     * Copies the renamed paths into filesLocationListNew. Each New node is found in
     * associatedXNodesListAll by the hex form of its master UUID and takes the path at that index.
     * The same XNode object was added to both lists, so every new document finds a match. An entry
     * without a match keeps its old path.
     */
    private void renameFilesLocationListNew()
    {
        DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::renameFilesLocationListNew()");

        byte[] l_bytes_first = null;
        String l_hexaString_first = null;

        byte[] l_bytes_second = null;
        String l_hexaString_second = null;

        EnovigatorNode l_nodeDataFirst = null;
        EnovigatorNode l_nodeDataSecond = null;

        int i = 0;
        int j = 0;

        XNode l_associatedXNodes = null;
        XNode l_localAssociatedXNodesBis = null;

        boolean l_localFlag = false;

        for (i = 0; i < filesLocationListNew.size(); i++)
        {
            l_associatedXNodes = (XNode) associatedXNodesListNew.elementAt(i);
            l_nodeDataFirst = new EnovigatorNode(l_associatedXNodes.Nodes[0]);
            l_bytes_first = l_nodeDataFirst.getUUID();
            l_hexaString_first = AppliOctetSeq.toHexString(l_bytes_first);

            l_localFlag = false;

            for (j = 0; j < filesLocationListAll.size(); j++)
            {
                l_localAssociatedXNodesBis = (XNode) associatedXNodesListAll.elementAt(j);
                l_nodeDataSecond = new EnovigatorNode(l_localAssociatedXNodesBis.Nodes[0]);

                l_bytes_second = l_nodeDataSecond.getUUID();
                l_hexaString_second = AppliOctetSeq.toHexString(l_bytes_second);

                if (l_hexaString_first.equals(l_hexaString_second))
                {
                    l_localFlag = true;
                    break;
                }
            }
            // j still holds the matching index because the inner loop was left with break.
            if (l_localFlag)
                filesLocationListNew.setElementAt(filesLocationListAll.elementAt(j), i);
        }
        DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::renameFilesLocationListNew()");
    }

    /**
     * The same path refresh as renameFilesLocationListNew, applied to the Modified lists.
     */
    private void renameFilesLocationListModified()
    {
        DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::renameFilesLocationListModified()");

        byte[] l_bytes_first = null;
        String l_hexaString_first = null;

        byte[] l_bytes_second = null;
        String l_hexaString_second = null;

        EnovigatorNode l_nodeDataFirst = null;
        EnovigatorNode l_nodeDataSecond = null;

        int i = 0;
        int j = 0;

        XNode l_associatedXNodes = null;
        XNode l_localAssociatedXNodesBis = null;

        boolean l_localFlag = false;

        for (i = 0; i < filesLocationListModified.size(); i++)
        {
            l_associatedXNodes = (XNode) associatedXNodesListModified.elementAt(i);
            l_nodeDataFirst = new EnovigatorNode(l_associatedXNodes.Nodes[0]);
            l_bytes_first = l_nodeDataFirst.getUUID();
            l_hexaString_first = AppliOctetSeq.toHexString(l_bytes_first);

            l_localFlag = false;

            for (j = 0; j < filesLocationListAll.size(); j++)
            {
                l_localAssociatedXNodesBis = (XNode) associatedXNodesListAll.elementAt(j);
                l_nodeDataSecond = new EnovigatorNode(l_localAssociatedXNodesBis.Nodes[0]);

                l_bytes_second = l_nodeDataSecond.getUUID();
                l_hexaString_second = AppliOctetSeq.toHexString(l_bytes_second);

                if (l_hexaString_first.equals(l_hexaString_second))
                {
                    l_localFlag = true;
                    break;
                }
            }
            if (l_localFlag)
                filesLocationListModified.setElementAt(filesLocationListAll.elementAt(j), i);
        }
        DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::renameFilesLocationListModified()");
    }

    /**
     * For each new document in list order, gathers the check-in data, checks the file in and
     * replaces the list entry with the XNode the check-in returned. It then links the document
     * under its parent, if it has one, and adds it to the tree. The parent entries are the XNodes
     * that createMasterDocument returned.
     */
    private void checkInLinkExternallyAllNewFilesDocuments() throws Exception
    {
        DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::checkInLinkExternallyAllNewFilesDocuments()");

        File l_file = null;

        XNode l_rtnAssociatedXNodesListNew = null;

        for (int i = 0; i < filesLocationListNew.size(); i++)
        {
            l_file = new File((String) filesLocationListNew.elementAt(i));
            // initializeCheckIn returns true or throws, so a failure here stops the loop with an
            // exception.
            if (initializeCheckIn(l_file, (XNode) associatedXNodesListNew.elementAt(i)) == true)
            {
                l_rtnAssociatedXNodesListNew = checkInFileNewDocument();

                if (l_rtnAssociatedXNodesListNew != null)
                    associatedXNodesListNew.setElementAt(l_rtnAssociatedXNodesListNew, i);
            }
            // Top-level new documents have a null parent and are not linked.
            if (parentXNodesListNew.elementAt(i) != null)
                linkExternally((XNode) parentXNodesListNew.elementAt(i), (XNode) associatedXNodesListNew.elementAt(i));

            displayNodeIntoTree((XNode) associatedXNodesListNew.elementAt(i), 1);
        }
        DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::checkInLinkExternallyAllNewFilesDocuments()");
    }

    /**
     * Resets the checked-out and checked-in undo lists. Then, for each MODIFIED file still on
     * disk, it checks the document out and deletes the downloaded copy, so only the session file
     * remains, and checks the session file in. Each step is recorded as it succeeds, which tells
     * undoCloseFromEpic what to revert. Missing files are skipped without a message.
     */
    private void checkOutCheckInAllModifiedDeletedDocuments() throws Exception
    {
        DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::checkOutCheckInAllModifiedDeletedDocuments()");

        File l_file = null;
        XNode l_associatedXNode = null;

        if (checkedOutXNodesList == null)
            checkedOutXNodesList = new Vector();
        else
            checkedOutXNodesList.removeAllElements();

        if (checkedInXNodesList == null)
            checkedInXNodesList = new Vector();
        else
            checkedInXNodesList.removeAllElements();

        for (int i = 0; i < filesLocationListModified.size(); i++)
        {
            l_file = new File((String) filesLocationListModified.elementAt(i));

            if (l_file.exists())
            {
                l_associatedXNode = (XNode) associatedXNodesListModified.elementAt(i);
                if (initializeCheckOut(l_associatedXNode) == true)
                {
                    doCheckOut(l_associatedXNode);
                    checkedOutXNodesList.addElement(l_associatedXNode);

                    // Delete local checked out file.
                    // ----------------------------
                    deleteCheckedOutFile();

                    // Check in the file : Change document file.
                    // ----------------------------------------
                    if (initializeCheckIn(l_file, l_associatedXNode))
                    {
                        doClientCheckIn(l_associatedXNode);
                        checkedInXNodesList.addElement(l_associatedXNode);
                    }
                }
            }
        }
        DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::checkOutCheckInAllModifiedDeletedDocuments()");
    }

    /**
     * Deletes each entry of the session folder and then the folder itself, showing a dialog for
     * every delete that fails; a subfolder with content cannot be deleted this way. Finally it
     * removes the folder's entry from the index. If the folder does not exist, list() returns null
     * and nothing is touched, not even the index entry.
     */
    protected void deleteRepositoryFolderAndFiles() throws Exception
    {
        DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::deleteRepositoryFolderAndFiles()");

        String[] l_filesName = pathNameSessionRepository.list();

        if (l_filesName != null)
        {
            File temporaryFile = null;
            for (int i = 0; i < l_filesName.length; i++)
            {
                temporaryFile = new File(pathNameSessionRepository, l_filesName[i]);

                if (!temporaryFile.delete())
                    CATJOvalButtonPane.showMessageDialog(null, EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicCannotDeleteFiles") + ": " + temporaryFile.getAbsolutePath(), EnoviaLanguage.DocumentDirectorRB.getString("errTag"), JOptionPane.ERROR_MESSAGE);
            }

            // Delete the folder.
            // ------------------
            if (!pathNameSessionRepository.delete())
                CATJOvalButtonPane.showMessageDialog(null, EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicCannotDeleteFiles") + ": " + pathNameSessionRepository.getAbsolutePath(), EnoviaLanguage.DocumentDirectorRB.getString("errTag"), JOptionPane.ERROR_MESSAGE);
            // End - Delete the folder.

            deleteDirectoryNameMainSessionXML();
        }
        DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::deleteRepositoryFolderAndFiles()");
    }

//---------------------------------------------------------------------------


    /**
     * The document's check in information.
     */

    /**
     * The document's check out information.
     */

    /**
     * Boolean flag that indicates whether local file can be removed or not once
     * imported
     */

    /**
     * Creates document's GUI XNode from document xml definition.
     * 
     * @param _createXNode
     *            Document definition.
     * @return The document's GUI XNode.
     */
    private XNode createMasterDocument(Element _createXNode) {
        // Creates a server document from a NEW descriptor element. Name becomes V_ID and the
        // DocProperties Comment becomes V_description, so such an element must have a
        // DocProperties child. The request holds a master node and a revision node whose UUID, Ref
        // and Name are empty for the server to assign. Returns the first created XNode, or null
        // when the server returns none.
        DocumentCATlet.trace
                .println("Entering SendToCloseImportEpicCommand::createMasterDocument(XNode _createXNode)");

        Element docPrpEl = null;
        EnovigatorNode xnodes;
        com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node nodes;
        String masterDocId = null;
        String description = null;

        // //////////////////////////////////////////////////
        // DOM parsing to get information.
        // //////////////////////////////////////////////////

        masterDocId = _createXNode.getAttribute("Name");
        docPrpEl = getFirstChildNode(_createXNode, "DocProperties");
        description = docPrpEl.getAttribute("Comment");
        docPrpEl.getAttribute("Owner");

        // //////////////////////////////////////////////////
        // Construction of GUI XNode based on information.
        // //////////////////////////////////////////////////

        xnodes = new DocumentNode(new XNode(), new EnovigatorNode(
                "ENOVIA_VPMTPDocumentMaster").getNode(), "", "");
        xnodes.setStringValue("V_ID", masterDocId);
        xnodes.setStringValue("V_description", description);
        xnodes.setStringValue("V_keywords", "");
        xnodes.setStringValue("V_name", "");

        nodes = xnodes.getNode();
        nodes.UUID = new byte[0];
        nodes.Ref = new byte[0];
        nodes.Name = "";
        nodes.DerivedType = null;

        xnodes = new DocumentNode(new XNode(), new EnovigatorNode(
                "ENOVIA_VPMDocumentRevision").getNode(), "", "");
        xnodes.setStringValue("V506_PrivSecurity", "Unsecured");
        xnodes.setStringValue("V508_IsTemplate", "FALSE");

        com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node nodesDocRevision = xnodes.getNode();
        nodesDocRevision.UUID = new byte[0];
        nodesDocRevision.Ref = new byte[0];
        nodesDocRevision.Name = "";
        nodesDocRevision.DerivedType = null;

        // Type names the revision type while the create call below names the master type; the two
        // nodes travel as Nodes[0] and Nodes[1].
        XNode newXNode = new XNode();
        newXNode.Name = "";
        newXNode.Type = "ENOVIA_VPMDocumentRevision";
        com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node nodesArray[] = new com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node[2];
        nodesArray[0] = nodes;
        nodesArray[1] = nodesDocRevision;
        newXNode.Nodes = nodesArray;

        // //////////////////////////////////////////////////
        // Server call to create document.
        // //////////////////////////////////////////////////

        XNode[] inXNode = new XNode[1];
        inXNode[0] = newXNode;
        XNode[] outXNode = this.documentModel.makeServerCall(inXNode, "create",
                "ENOVIA_VPMTPDocumentMaster", true);

        if (outXNode != null) {
            DocumentCATlet.trace
                    .println("Exiting SendToCloseImportEpicCommand::createMasterDocument(XNode _createXNode)");
            return outXNode[0];
        } else {
            DocumentCATlet.trace
                    .println("Exiting SendToCloseImportEpicCommand::createMasterDocument(XNode _createXNode)");
            return null;
        }

    }

    /**
     * Updates the xmodel tree with an XNode.
     * 
     * @param _newXNode
     *            Node to be displayed into the tree
     * @param _level
     *            Level passed on to the tree update
     */
    private void displayNodeIntoTree(XNode _newXNode, int _level) {
        // Adds the node to the document tree through the model;
        // checkInLinkExternallyAllNewFilesDocuments passes level 1 for every new document.
        DocumentCATlet.trace
                .println("Entering SendToCloseImportEpicCommand::displayNodeIntoTree(XNode _newXNode)");

        // //////////////////////////////////////////////////
        // Add node to tree.
        // //////////////////////////////////////////////////
        this.documentModel.addToTree(_newXNode, false, _level);

        DocumentCATlet.trace
                .println("Exiting SendToCloseImportEpicCommand::displayNodeIntoTree(XNode _newXNode)");
    }

    /**
     * Checks-in a document that was created.
     * 
     * @return The XNode returned by the check-in.
     */
    private XNode checkInFileNewDocument() throws Exception {
        // Checks in the file described by chkInInfo for a newly created document and returns the
        // first XNode from the checkIn call. Unless the user controls the file, it goes to the
        // vault first. If the vault reply is refused, the result becomes 0 and the checkIn call is
        // skipped.
        DocumentCATlet.trace
                .println("Entering SendToCloseImportEpicCommand::checkInFileNewDocument()");

        XNode[] xNodeTmp = null;
        XNode[] xNodeTmpChkinOut = null;
        int nbr = 0;

        ((RevisionInformation) (chkInInfo)).setResult(1);

        // A user controlled CAD document may open additional CATIA windows,
        // so let's warn the user.
        if (((RevisionInformation) (chkInInfo)).isCADType()
                && ((RevisionInformation) (chkInInfo)).isUserControlled()) {
            CATJOvalButtonPane.showMessageDialog(null, EnoviaLanguage.DocumentDirectorRB
                    .getString("sendToEpicCATIAChecked"),
                    EnoviaLanguage.DocumentDirectorRB.getString("warnTag"),
                    JOptionPane.WARNING_MESSAGE);
        }

        // nbr is 1 for CAD types, so the test below passes for every document and only
        // isUserControlled decides whether the file is sent.
        if (((RevisionInformation) (chkInInfo)).isCADType()) {
            nbr = 1;
        }

        // Files not controlled by the user are sent to the vault here.
        if (!((RevisionInformation) (chkInInfo)).isCADType() || (nbr != 0)) {
            if (!((RevisionInformation) (chkInInfo)).isUserControlled()) {
                XNode[] xnodesChkinOut = new XNode[1];
                xnodesChkinOut[0] = ((RevisionInformation) chkInInfo).getXNode();
                xNodeTmpChkinOut = this.documentModel.makeServerCall(xnodesChkinOut,
                        "startVaultTrans", "gen_iteration=TRUE", true);
                try {
                    // setResultInfo reads the vault transaction reply; when it returns true, the
                    // original file is sent to the named vault and host.
                    if (((RevisionInformation) chkInInfo).setResultInfo(xNodeTmpChkinOut[0])) {
                        EnovVaultModel enovModel = this.documentModel.getEnovVault(
                                ((RevisionInformation) chkInInfo).getVaultName(),
                                ((RevisionInformation) chkInInfo).getVaultHost());
                        DocumentCATlet.trace.println("Using R7 vault");
                        enovModel.sendFile(
                                ((RevisionInformation) (chkInInfo)).getOriginalEnovFile(),
                                false);
                    } else {
                        ((RevisionInformation) (chkInInfo)).setResult(0);
                    }
                } catch (Exception e) {
                    throw e;
                }
            }
        }

        // A result of 1 means no vault transfer was refused; the original host is set to the local
        // host name before the checkIn call.
        if (((RevisionInformation) (chkInInfo)).getResult() == 1) {
            String strPlmEntityObjectID = "";
            try {
                InetAddress localHost = InetAddress.getLocalHost();
                String name = localHost.getHostName();
                ((RevisionInformation) chkInInfo).setOriginalHost(name);
            } catch (UnknownHostException ue4) {
                DocumentCATlet.trace
                        .println("Exiting SendToCloseImportEpicCommand::checkInFileNewDocument()");
                throw ue4;
            }

            try {
                XNode[] xNodes = new XNode[1];
                xNodes[0] = ((RevisionInformation) chkInInfo).getXNode2();
                xNodeTmp = this.documentModel.makeServerCall(xNodes, "checkIn",
                        "gen_iteration=TRUE", true);
                if (xNodeTmp == null) {
                    CATJOvalButtonPane.showMessageDialog(null, EnoviaLanguage.DocumentDirectorRB
                            .getString("sendToEpicCannotCheckIn"),
                            EnoviaLanguage.DocumentDirectorRB.getString("errTag"),
                            JOptionPane.ERROR_MESSAGE);
                }

                // Key under which the imported file is registered for deletion
                strPlmEntityObjectID = xNodeTmp[0].Nodes[1].Name
                        + DocDirUtil.getAttributeValue(xNodeTmp[0].Nodes[2],
                                "V_name");
            } catch (Exception e3) {
                throw e3;
            } finally {
                // Register imported files for deletion after check-in
                if (!((RevisionInformation) (chkInInfo)).isUserControlled()
                        && !((RevisionInformation) (chkInInfo)).isCADType()
                        && this.isDelFile) {
                    String separator = System.getProperty("file.separator");
                    String absolutePathDeleted = ((RevisionInformation) (chkInInfo)).getOriginalDirectory()
                            + separator
                            + ((RevisionInformation) (chkInInfo)).getOriginalFilename();
                    DocDirUtil.uncommittedFiles_.put(strPlmEntityObjectID, absolutePathDeleted);
                }
            }
        }

        DocumentCATlet.trace
                .println("Exiting SendToCloseImportEpicCommand::checkInFileNewDocument()");
        return xNodeTmp[0];
    }

    /**
     * Retrieve file format using PortalRegistry API.
     * 
     * @param _file
     *            The file to get format of.
     * @return A String representing the file's format.
     */
    private String getFileFormat(File _file) {
        // Looks up the MIME type from the text after the last dot, so plan.xml gives the type
        // registered for xml. An unknown extension gives application/octet-stream. A name without
        // a dot is looked up as a whole, since lastIndexOf returns -1 and substring(0) keeps
        // everything.
        String strOutput = null;
        PortalMIMETypes fileMIMEType = null;

        int indexPoint = _file.getName().lastIndexOf(".");
        fileMIMEType = PortalRegistry
                .getMIMETypesForExtension((_file.getName()
                        .substring((indexPoint + 1))));

        if (fileMIMEType != null) {
            strOutput = fileMIMEType.getType();
        } else {
            strOutput = "application/octet-stream";
        }

        return strOutput;
    }

    /**
     * Returns the attribute with name _name in _node.
     * 
     * @param _node
     *            The node to obtain attribute from.
     * @param _name
     *            The attribute name to retrieve.
     * @return The attribute if present and null otherwise.
     */
    private ProductAttribute getAttribute(com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node _node, String _name) {
        // Linear search of the attribute list; the first attribute with that exact name wins.
        for (int loopCount = 0; loopCount < _node.AttributeList.length; loopCount++) {
            if (_node.AttributeList[loopCount].Name.equals(_name)) {
                return _node.AttributeList[loopCount];
            }
        }

        // Return null in case no attribute matches the name.
        return null;
    }

    /**
     * Links two xnodes that are not on the same server externally.
     * 
     * @param _xNodeSender
     *            The node the link starts from.
     * @param _xNodeReceiver
     *            The node to be linked.
     */
    private void linkExternally(XNode _xNodeSender, XNode _xNodeReceiver)
            throws Exception {
        // Links the receiver under the sender by name. If both have the same name, or the sender
        // already links to it, an information dialog is shown instead. The request sends the
        // sender plus a one-attribute node whose V_Id holds the receiver name; a failed call shows
        // an error and throws. The finally block fires the tree refresh event on every path,
        // errors included.
        try {
            XNode[] inputXNodes = new XNode[2];
            XNode xNodeTmp = new XNode();
            boolean isAlreadyExternallyLinked = false;
            boolean associateItself = false;
            if (_xNodeSender.Name.equals(_xNodeReceiver.Name)) {
                associateItself = true;
            }
            // performing getExternal links
            if (!associateItself) {
                XNode[] firstXNodes = new XNode[1];
                firstXNodes[0] = _xNodeSender;
                // Existing links of the sender are compared by Name only, so a different document
                // with the same name counts as already linked.
                XNode[] results = this.documentModel.makeServerCall(firstXNodes,
                        "getExternalLinks", "", true);
                if (results != null) {
                    for (int i1 = 0; i1 < results.length; i1++) {
                        if (results[i1].Name.equals(_xNodeReceiver.Name)) {
                            isAlreadyExternallyLinked = true;
                        }
                        if (isAlreadyExternallyLinked) {
                            break;
                        }
                    }
                }
                if (!isAlreadyExternallyLinked) {
                    com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node xptNode = DocDirUtil.createNode(1);
                    ProductAttribute xptNodeAttributes[] = null;
                    xptNodeAttributes = xptNode.AttributeList;
                    inputXNodes[0] = _xNodeSender;
                    Any anyDest = VpmUtilities.convertStringToAny(_xNodeReceiver.Name);
                    xptNodeAttributes[0].Name = "V_Id";
                    xptNodeAttributes[0].Value = anyDest;
                    DocumentNode blabla = new DocumentNode(new XNode(), xptNode, "", "");
                    inputXNodes[1] = new EnovXNode(blabla).xnode;
                    if (!this.documentModel.makeServerCall(inputXNodes, "externalLink",
                            "DocumentMaster_V_ID")) {
                        CATJOvalButtonPane.showMessageDialog(null,
                                EnoviaLanguage.DocumentDirectorRB.getString("externalNodeNotLinked"),
                                EnoviaLanguage.DocumentDirectorRB.getString("errTag"),
                                JOptionPane.ERROR_MESSAGE);
                        throw new Exception(EnoviaLanguage.DocumentDirectorRB.getString("externalNodeNotLinked"));
                    }
                } else {
                    CATJOvalButtonPane.showMessageDialog(null,
                            EnoviaLanguage.DocumentDirectorRB.getString("externalNodeAlreadyExists"),
                            EnoviaLanguage.DocumentDirectorRB.getString("infoTag"),
                            JOptionPane.INFORMATION_MESSAGE);
                }// end if-else
            } else {
                CATJOvalButtonPane.showMessageDialog(null, EnoviaLanguage.DocumentDirectorRB
                        .getString("externalNodeAssociateItself"), EnoviaLanguage.DocumentDirectorRB
                        .getString("infoTag"), JOptionPane.INFORMATION_MESSAGE);
            }// end if-else

        } finally {
            // refresh the tree
            fireCommandEvent(new CommandEvent(this, this, 1));
        }
    }

    /**
     * Gathers the check in information.
     * 
     * @param _fileLocation
     *            The file's current location.
     * @param _associatedXNode
     *            The XNode associated to file to check in.
     */
    private boolean initializeCheckIn(File _fileLocation, XNode _associatedXNode)
            throws Exception {
        // Asks the server for the preferred iteration of the node and builds chkInInfo from it. It
        // then fills in the local file: folder with a trailing separator, file name, MIME format
        // from the extension, an empty sub-MIME type and control code 1. The vault name is
        // overridden when vaultSelected is set. Returns true or throws; it never returns false.
        DocumentCATlet.trace
                .println("Entering SendToCloseImportEpicCommand::initializeCheckIn(File _fileLocation, XNode _associatedXNode)");

        XNode[] xnodes = new XNode[1];
        xnodes[0] = _associatedXNode;
        XNode[] xnodesOut = this.documentModel.makeServerCall(xnodes,
                "getPreferred", "ENOVIA_VPMDocumentIteration", true);

        // //////////////////////////////////////////////////
        // Check if getPreferred returned anything.
        // //////////////////////////////////////////////////
        if (xnodesOut == null || xnodesOut.length == 0
                || xnodesOut[0].Nodes.length == 0) {
            throw new Exception(EnoviaLanguage.DocumentDirectorRB
                    .getString("sendToEpicCannotCheckIn"));
        }

        try {
            // //////////////////////////////////////////////////
            // Initialize check in information.
            // //////////////////////////////////////////////////
            chkInInfo = new CheckInInformation(xnodesOut[0]);
            if (vaultSelected != null) {
                ((RevisionInformation) (chkInInfo)).setVaultName(vaultSelected);
            }

        } catch (DocumentModelServerException dmse) {
            throw dmse;
        }

        // //////////////////////////////////////////////////
        // Check if check in information is not null
        // //////////////////////////////////////////////////
        if (chkInInfo == null) {
            throw new Exception(EnoviaLanguage.DocumentDirectorRB
                    .getString("sendToEpicCannotCheckIn"));
        }

        // //////////////////////////////////////////////////
        // Add file's information to chkInInfo.
        // //////////////////////////////////////////////////
        ((RevisionInformation) (chkInInfo)).setOriginalDirectory(_fileLocation
                .getParent() + File.separator);
        ((RevisionInformation) (chkInInfo))
                .setOriginalFilename(_fileLocation.getName());
        ((RevisionInformation) (chkInInfo))
                .setFormat(getFileFormat(_fileLocation));
        ((RevisionInformation) (chkInInfo)).setSubMimeType("");
        ((RevisionInformation) (chkInInfo)).setControlCode("1");

        DocumentCATlet.trace
                .println("Exiting SendToCloseImportEpicCommand::initializeCheckIn(File _fileLocation, XNode _associatedXNode)");
        return true;
    }

    /**
     * Gathers the check out information.
     * 
     * @param _associatedXNode
     *            The XNode associated to file to check out.
     */
    private boolean initializeCheckOut(XNode _associatedXNode)
            throws Exception {
        // Builds chkOutInfo from the preferred iteration of the node. The download goes to the
        // temp folder, under the V_last_ci_name of the file node read from Nodes[4], the same slot
        // appendChildDocument reads. The local host name is recorded and vault retrieval is
        // switched on. Returns true or throws.
        DocumentCATlet.trace
                .println("Entering SendToCloseImportEpicCommand::initializeCheckOut(XNode _associatedXNode)");

        XNode[] xnodesOut = null;
        XNode[] xnodes = new XNode[1];
        xnodes[0] = _associatedXNode;
        xnodesOut = this.getDocumentModel().makeServerCall(xnodes,
                "getPreferred", "ENOVIA_VPMDocumentIteration", true);

        // //////////////////////////////////////////////////
        // Check if getPreferred returned anything.
        // //////////////////////////////////////////////////
        if (xnodesOut == null || xnodesOut.length == 0
                || xnodesOut[0].Nodes.length == 0) {
            throw new Exception(EnoviaLanguage.DocumentDirectorRB
                    .getString("sendToEpicCannotCheckOut"));
        }

        // //////////////////////////////////////////////////
        // Initialize check out information.
        // //////////////////////////////////////////////////
        try {
            chkOutInfo = new CheckOutInformation(xnodesOut[0]);
        } catch (DocumentModelServerException dmse) {
            throw dmse;
        }

        // //////////////////////////////////////////////////
        // Check if check out information is not null
        // //////////////////////////////////////////////////
        if (chkOutInfo == null) {
            throw new Exception(EnoviaLanguage.DocumentDirectorRB
                    .getString("sendToEpicCannotCheckOut"));
        }

        // //////////////////////////////////////////////////
        // Add host information to check out information.
        // //////////////////////////////////////////////////
        try {
            InetAddress localHost = InetAddress.getLocalHost();
            String name = localHost.getHostName();
            ((RevisionInformation) (chkOutInfo)).setHost(name);
        } catch (UnknownHostException ue1) {
            throw ue1;
        }

        // //////////////////////////////////////////////////
        // Set specific parameters.
        // //////////////////////////////////////////////////
        EnovigatorNode vpmNode = new EnovigatorNode(
                _associatedXNode.Nodes[4]);
        // Set before doCheckOut runs so that it copies the file from the vault.
        chkOutInfo.setRetrieveFromVault(true);
        ((RevisionInformation) (chkOutInfo)).setDirectory(DocDirUtil.getTemp()
                + File.separator);
        ((RevisionInformation) (chkOutInfo)).setFilename(vpmNode
                .getStringValue("V_last_ci_name"));

        DocumentCATlet.trace
                .println("Exiting SendToCloseImportEpicCommand::initializeCheckOut(XNode _associatedXNode)");
        return true;
    }

    /**
     * Deletes the checked out file from the hard drive.
     */
    private void deleteCheckedOutFile() {
        // Deletes the copy that doCheckOut downloaded to the folder and name set by
        // initializeCheckOut; the session file lives elsewhere and is not touched.
        DocumentCATlet.trace
                .println("Entering SendToCloseImportEpicCommand::deleteCheckedOutFile()");

        // //////////////////////////////////////////////////
        // Initialize variables.
        // //////////////////////////////////////////////////
        File downloadedFile = new File(((RevisionInformation) (this.chkOutInfo))
                .getDirectory(), ((RevisionInformation) (this.chkOutInfo))
                .getFilename());

        // //////////////////////////////////////////////////
        // Remove file from hard drive.
        // //////////////////////////////////////////////////
        if (downloadedFile.exists()) {
            downloadedFile.delete();
        }

        DocumentCATlet.trace
                .println("Exiting SendToCloseImportEpicCommand::deleteCheckedOutFile()");
    }

    /**
     * Checks-in a document's updated data.
     * 
     * @param _associatedXNode
     *            The node to be refreshed.
     */
    private void checkInFileModifiedDocument(XNode _associatedXNode)
            throws Exception {
        // Warns about user-controlled CAD documents, then delegates to doClientCheckIn; chkInInfo
        // must come from an earlier initializeCheckIn.
        DocumentCATlet.trace
                .println("Entering SendToCloseImportEpicCommand::checkInFile(XNode _associatedXNode)");

        // A user controlled CAD document may open additional CATIA windows,
        // so let's warn the user.
        if (((RevisionInformation) (chkInInfo)).isCADType()
                && ((RevisionInformation) (chkInInfo)).isUserControlled()) {
            CATJOvalButtonPane.showMessageDialog(null, EnoviaLanguage.DocumentDirectorRB
                    .getString("sendToEpicCATIAChecked"),
                    EnoviaLanguage.DocumentDirectorRB.getString("warnTag"),
                    JOptionPane.WARNING_MESSAGE);
        }

        // //////////////////////////////////////////////////
        // Send check in data to server for processing.
        // //////////////////////////////////////////////////
        doClientCheckIn(_associatedXNode);

        DocumentCATlet.trace
                .println("Exiting SendToCloseImportEpicCommand::checkInFile(XNode _associatedXNode)");
    }

    /**
     * Checks-out a document's updated data.
     * 
     * @param _associatedXNode
     *            The node to check out.
     */
    private void checkOutFileModifiedDocument(XNode _associatedXNode)
            throws Exception {
        // Thin wrapper around doCheckOut; chkOutInfo must come from an earlier initializeCheckOut.
        DocumentCATlet.trace
                .println("Entering SendToCloseImportEpicCommand::checkOutFile(XNode _associatedXNode)");

        // //////////////////////////////////////////////////
        // Send check out request to server for processing.
        // //////////////////////////////////////////////////
        doCheckOut(_associatedXNode);

        DocumentCATlet.trace
                .println("Exiting SendToCloseImportEpicCommand::checkOutFile(XNode _associatedXNode)");
    }

    /**
     * Lock the newly created CAD model
     * 
     * @param xnode
     *            XNode containing the CAD model to lock
     */
    private boolean lockCADModel(XNode xnode) {
        // Asks the server for the lock transitions allowed on the revision node (Nodes[1]),
        // wrapped in a new one-node XNode, and applies the transition only when exactly one is
        // offered. Returns false when the node is missing, a command fails or no transition
        // exists. Returns true otherwise, including when two or more transitions are offered and
        // none is applied.
        DocumentCATlet.trace
                .println("Entering SendToCloseImportEpicCommand::lockCADModel(XNode xnode)");
        Vector transition_ = null; // name of allowed transitions
        BOLockStatus returnValue;

        // Define the node to lock
        // Assumes that there is a single root node and that the first leaf is
        // the object we are looking for
        if (xnode == null || xnode.Nodes.length < 1) {
            DocumentCATlet.trace
                    .println("Exiting SendToCloseImportEpicCommand::lockCADModel(XNode xnode)");
            return false;
        }
        // Only the revision node is sent, under the name and type of the original XNode.
        XNode nodeToLock = new XNode();
        nodeToLock.Name = xnode.Name;
        nodeToLock.Type = xnode.Type;
        nodeToLock.Nodes = new com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node[1];
        nodeToLock.Nodes[0] = xnode.Nodes[1];

        // Get list of valid transitions
        String[] getValidLockTransitionsResult_ = null;
        try {
            ENOVIAppCommand cmd = ENOVAppCommandFactory
                    .createCommand("VDPGetValidLockTransitions");
            cmd.setXNodeParameter("Param0", nodeToLock);
            if (!cmd.execute()) {
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
                DocumentCATlet.trace
                        .println("Exiting SendToCloseImportEpicCommand::lockCADModel(XNode xnode)");
                return false;
            }
            CATObjectList vectorResult = ((ENOVIBaseCommand) cmd)
                    .getStringListResult("Result");
            if (vectorResult != null) {
                getValidLockTransitionsResult_ = new String[vectorResult
                        .size()];
                // The result list is read with indexes 1 to size and stored at 0 to size-1: a
                // two-item result fills slots 0 and 1 from get(1) and get(2).
                for (int loopCount = 1; loopCount <= vectorResult.size(); loopCount++) {
                    getValidLockTransitionsResult_[loopCount - 1] = (String) vectorResult
                            .get(loopCount);
                }
            }
        } catch (Exception exc) {
            CommonSupport.hideWaitingCursor();
            exc.printStackTrace();
            CommonSupport.sendNonAckMessage(1, "Error with server");
            DocumentCATlet.trace
                    .println("Exiting SendToCloseImportEpicCommand::lockCADModel(XNode xnode)");
            return false;
        }

        String[] tmp = getValidLockTransitionsResult_;

        if (tmp == null || tmp.length == 0) {
            DocumentCATlet.trace
                    .println("Exiting SendToCloseImportEpicCommand::lockCADModel(XNode xnode)");
            return false;
        }

        // Do lock transition on server if allowed
        if (tmp != null && tmp.length != 0) {
            String[] result = tmp;
            if (result == null || result.length == 0) {
                DocumentCATlet.trace
                        .println("Exiting SendToCloseImportEpicCommand::lockCADModel(XNode xnode)");
                return false;
            }
            transition_ = transfertToVector(result);

            if (transition_ != null && transition_.size() > 0) {

                // The transition is only applied when it is the single one
                if (transition_.size() == 1) {
                    try {
                        ENOVIAppCommand cmd = ENOVAppCommandFactory
                                .createCommand("VDPApplyLockTransition");
                        cmd.setXNodeParameter("Param0", nodeToLock);
                        ((ENOVIBaseCommand) cmd).setParameter(
                                "Param1", (String) transition_
                                        .elementAt(0));
                        if (!cmd.execute()) {
                            VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
                            return false;
                        }
                        BOLockStatusStreamerLT streamerResult = (BOLockStatusStreamerLT) (Object) ((ENOVIBaseCommand) cmd)
                                .getStreamableResult("Result");
                        returnValue = ((BOLockStatus) streamerResult
                                .getObject());
                    } catch (Exception exc) {
                        CommonSupport.hideWaitingCursor();
                        exc.printStackTrace();
                        CommonSupport.sendNonAckMessage(1, "Error with server");
                        return false;
                    }
                }
                DocumentCATlet.trace
                        .println("Exiting SendToCloseImportEpicCommand::lockCADModel(XNode xnode)");
                return true;
            } else {
                DocumentCATlet.trace
                        .println("Exiting SendToCloseImportEpicCommand::lockCADModel(XNode xnode)");
                return true;
            }// endif-else

        } else {
            DocumentCATlet.trace
                    .println("Exiting SendToCloseImportEpicCommand::lockCADModel(XNode xnode)");
            return false;
        }// endif-else

    }

    /**
     * Transfert String array to a Vector if string array is empty returns an
     * empty vector
     */
    private Vector transfertToVector(String[] str) {
        // Copies the array into a Vector of the same size and order; an empty array gives an empty
        // Vector.
        int size = str.length;
        Vector buffer = new Vector(size);
        for (int i = 0; i < size; i++) {
            buffer.addElement((String) str[i]);
        }
        return buffer;
    }

//---------------------------------------------------------------------------
  
  /**
   * The fields below are shared state for one send-to-close action. Flags such as
   * sendCadTypeFileToVault are reset at the start of the method that sets them.
   */


private void doServerCheckIn(){

  // Check-in performed on the server. The original host is prefixed with SERVER, the marker
  // doCheckOut looks for when choosing its server-side branch, and checkInOnServer is called with
  // the genIteration flag. Failures show a dialog or print a stack trace but are not thrown.
  DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::doServerCheckIn(XNode _associatedXNode)");
  
  ((RevisionInformation) chkInInfo).setResult(1);
  if ((((RevisionInformation) chkInInfo).isCADType()) && (((RevisionInformation) chkInInfo).isUserControlled()))
  {
    // Message type 2 is JOptionPane.WARNING_MESSAGE, and the 0 used elsewhere is ERROR_MESSAGE.
    CATJOvalButtonPane.showMessageDialog(null, EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicCATIAChecked"), EnoviaLanguage.DocumentDirectorRB.getString("warnTag"), 2);
  }
  
  try {
    String localHostName = InetAddress.getLocalHost().getHostName();
    ((RevisionInformation) chkInInfo).setOriginalHost("SERVER" + localHostName);
  } catch (UnknownHostException unknownHostException) {
    unknownHostException.printStackTrace();
  }
    
  try {
    XNode []  xNodes = new XNode [1];
    xNodes[0] = ((RevisionInformation) chkInInfo).getXNode2();

    // Check the document in
    if(! documentModel.makeServerCall(xNodes, "checkInOnServer", "gen_iteration=" +genIteration))
    {
        CATJOvalButtonPane.showMessageDialog(null,EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicCannotCheckIn"), EnoviaLanguage.DocumentDirectorRB.getString("errTag"), 0);      
    }
  }
  catch(Exception exp)
  {
    exp.printStackTrace();
  }
  
  DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::doServerCheckIn(XNode _associatedXNode)");

}

/** Throws the given throwable as it is, declared or not: the caller's "throw" never completes. */
@SuppressWarnings("unchecked")
private static <T extends Throwable> RuntimeException rethrow$(Throwable t) throws T {
  // The unchecked cast to T is erased at runtime, so the throwable leaves unchanged while the
  // compiler sees only a RuntimeException return. Callers write throw rethrow$(t) so the compiler
  // sees a throw statement.
  throw (T) t;
}

/**
 * Checks in the file described by chkInInfo for an existing document. The result starts at 1 and
 * drops to 0 on a refused vault transfer or a vault exception. With result 1, the finally block
 * commits the check-in for a non-CAD document or a CAD file sent to the vault, and otherwise
 * undoes the check-out of the current XNode. With result 0 it does neither.
 */
private void doClientCheckIn(XNode _associatedXNode)
throws Exception 
{

  // The outer try catches every Throwable only to rethrow it unchanged through rethrow$.
  try {
    
    DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::doClientCheckIn(XNode _associatedXNode)");

  EnovigatorNode cadDocIterationNode;
  
  try {
   
    ((RevisionInformation) chkInInfo).setResult(1);
    // Reset on each call, since the finally block reads it.
    sendCadTypeFileToVault = false;
    
    if(((RevisionInformation) chkInInfo).isCADType()) { 

      if(_associatedXNode.Nodes.length > 2)
      {   
        cadDocIterationNode = DocDirUtil.getDocumentNode(_associatedXNode, "ENOVIA_VPMDocumentIteration");
        
        if(cadDocIterationNode == null)
        {
            // Returning here leaves the result at 1 with sendCadTypeFileToVault false, so
            // the finally block then undoes the check out.
            DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::doClientCheckIn(XNode _associatedXNode)");
            return;
        }
        
        // A CAD file goes to the vault only when its iteration number is below 1. A V_doc_iter_num
        // of 0 sets the flag; 3 leaves it false, so the finally block undoes the check-out. A
        // non-numeric value throws NumberFormatException, which this method does not catch, so the
        // finally block still runs with result 1.
        int iterIdx = 
        Integer.valueOf(cadDocIterationNode.getValue("V_doc_iter_num")).intValue();
        
        if(iterIdx < 1)
          sendCadTypeFileToVault = true;          
      }          
      else
      {
        // A CAD node with two or fewer component nodes has no iteration to inspect, so its file is
        // always sent.
        sendCadTypeFileToVault = true;
      }
    
    }
    
    if(!((RevisionInformation) chkInInfo).isCADType() || sendCadTypeFileToVault) {
      XNode []                localXNodes   = new XNode [1];
      EnovVaultModel          enovVaultModel;
      
      // send a copy to the vault unless the user is controlling the document
      if(! ((RevisionInformation) chkInInfo).isUserControlled()) {
        
        localXNodes[0] = ((RevisionInformation) chkInInfo).getXNode();        
        // startVaultTrans opens the transfer for the node from chkInInfo, and setResultInfo must
        // accept its reply before the file is sent.
        localXNodes = documentModel.makeServerCall(localXNodes, "startVaultTrans", "gen_iteration=TRUE", true);
        
        // Without a reply, if setResultInfo returns false, or if sending the file fails, the result
        // becomes 0. The finally block then does neither the commit nor the undo check out.
        if(localXNodes != null && localXNodes.length > 0 && ((RevisionInformation) chkInInfo).setResultInfo(localXNodes[0]))  {
          
          enovVaultModel = masterCATlet.getEnovVault(((RevisionInformation) chkInInfo).getVaultName(), ((RevisionInformation) chkInInfo).getVaultHost() );
          
          DocumentCATlet.trace.println("Using R7 vault");
          
          ((RevisionInformation) chkInInfo).setResult(0);
          // The result is held at 0 while sendFile runs and restored to 1 afterwards, so a throw
          // from sendFile leaves 0 behind.
          enovVaultModel.sendFile(((RevisionInformation) chkInInfo).getOriginalEnovFile(), false);
          ((RevisionInformation) chkInInfo).setResult(1);
        }
        else
          ((RevisionInformation) chkInInfo).setResult(0);

        
      } // not user controlled
    }

  } 
  catch(EnovVaultException ex) {
    ((RevisionInformation) chkInInfo).setResult(0);
    CommonSupport.sendNonAckMessage(1, ex.getMessage());
    // The vault exception is rethrown after the finally block has run with result 0.
    throw ex;
  }
  finally { 
    // if the check in succeeded, commit it on the server, or undo the check out
    // of a CAD document that was not sent to the vault
    if(((RevisionInformation) chkInInfo).getResult() == 1)
    { 
      // An exception thrown inside this finally block replaces any exception already in flight, as
      // Java finally blocks do.
      if(!(((RevisionInformation) chkInInfo).isCADType()) || sendCadTypeFileToVault) {
          try
          {
            String hostName = InetAddress.getLocalHost().getHostName();
            ((RevisionInformation) chkInInfo).setOriginalHost(hostName);
          }
          catch (UnknownHostException unknownHostException)
          {
              throw unknownHostException; 
          }
          
          XNode [] xNodes = new XNode[1];
          
          xNodes[0] = ((RevisionInformation) chkInInfo).getXNode2();          
          
          String fileNameWithDirectory = ""; 
          
          try
          { /* Commit operation on server */
              
              // Commits the check-in on the server; a failure shows a dialog and throws.
              if(! documentModel.makeServerCall(xNodes, "checkIn"     ,         "gen_iteration=TRUE" ))
              {
                  CATJOvalButtonPane.showMessageDialog(null,EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicCannotCheckIn"), EnoviaLanguage.DocumentDirectorRB.getString("errTag"), 0);
                  throw new Exception(EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicCannotCheckIn"));
              }
          }
          catch(Exception ex)
          {                    
              throw ex;
          }
          finally
          {
              // This runs even when the commit threw. The key joins the Nodes[1] name of the
              // request XNode with the V_name of its Nodes[2].
              String key = xNodes[0].Nodes[1].Name + 
                  DocDirUtil.getAttributeValue(xNodes[0].Nodes[2], "V_name");
              
              // Only non-CAD, non-user-controlled files with isDelFile set are registered for
              // deletion.
              if(!((RevisionInformation) chkInInfo).isUserControlled() && !((RevisionInformation) chkInInfo).isCADType()
                  && isDelFile) {
                      String dirStr = System.getProperty("file.separator");
                      String fileNameWithPath = ((RevisionInformation) chkInInfo).getOriginalDirectory() + dirStr + ((RevisionInformation) chkInInfo).getOriginalFilename();
                      
                      // remove the key unless the file name with path is already stored in the Hashtable
                      if(!DocDirUtil.uncommittedFiles_.contains(fileNameWithPath))
                      {
                          // Hashtable.contains tests values, not keys, so the key is removed only
                          // when the path is not yet stored under any key. put then stores the key
                          // with the path either way.
                          DocDirUtil.uncommittedFiles_.remove(key);
                      }
                      
                      DocDirUtil.uncommittedFiles_.put(key,fileNameWithPath);
              }
          }       			
      }
      else {           
        XNode [] xNodes = new XNode [1];
        // The undo targets the master CATlet's current XNode, not the _associatedXNode argument.
        xNodes[0] = masterCATlet.getCurrentXNode();              
        // Undo checkout the document
        if(! documentModel.makeServerCall(xNodes, "undoCheckOut", "gen_iteration=FALSE" ))
        {
            CATJOvalButtonPane.showMessageDialog(null,EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicCannotCheckIn"), EnoviaLanguage.DocumentDirectorRB.getString("errTag"), 0);
            throw new Exception(EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicCannotCheckIn"));
        }
        
      }       
    }
  }
    
    DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::doClientCheckIn(XNode _associatedXNode)");
  }
  catch (Throwable undeclared$) {
    throw rethrow$(undeclared$);
  }
}


/**
 * Checks out the document described by chkOutInfo. A non-CAD document is copied from the vault to
 * the folder and name in chkOutInfo, and a CAD document is locked through lockCADModel. The
 * finally block then calls checkOut, refreshes the current nodes after a successful CAD lock, or
 * calls checkOutOnServer for a document last checked in on the server. A vault error sets the
 * result to 0, which skips every branch, and is rethrown.
 */
private void doCheckOut(XNode _associatedNode)
throws Exception
{
    DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::doCheckOut(XNode _associatedNode)");
    boolean isCheckedOutOnServer = false;
    try
    {
        ((RevisionInformation) chkOutInfo).setResult(1);
        isCADModelLocked = false;
        
        String originalHost = (((RevisionInformation) chkOutInfo).getOriginalHost());
        
        // An original host containing SERVER, such as SERVERhost01, marks a document checked in by
        // doServerCheckIn; a plain host name such as host01 takes the client path.
        int idx = originalHost.indexOf("SERVER");
        
        if (idx!=-1)
            isCheckedOutOnServer = true;
                  
        /* If the document is not CATDocument then just copy the file(s)
          from the vault to the local system.
        */
        
        if(!(((RevisionInformation) chkOutInfo).isCADType()))
        {
            if( (chkOutInfo.retrieveFromVault())  && (!isCheckedOutOnServer) )
            {
                
                // check which vault this document belongs to...
                String vaultName = ((EnovigatorNode)
                	((RevisionInformation) chkOutInfo).getFileNode()).getStringValue("V_VaultName");
                
                // The vault transaction is opened for the vault named on the file node, and its
                // reply is handed to the model before the vault document is bound by its
                // V_VaultDoc bytes.
                XNode xvaultTrans = DocumentModel.getVaultTransXNode( vaultName );
                
                XNode []                localXNodes   = new XNode [1];
                localXNodes[0] = xvaultTrans;
                
                localXNodes = documentModel.makeServerCall(localXNodes, "startVaultTrans", "gen_iteration=TRUE", true);
                
                documentModel.setVaultTrans(localXNodes[0]);
                
                ENOVIVaultDocument doc = VpmModel.getVaultSession().bindDocument(
                	documentModel.getOctetSeqValue(((EnovigatorNode) ((RevisionInformation) chkOutInfo).getFileNode()).getNode(), "V_VaultDoc"));                
                
                // copy the file to local disk
                if (doc!=null)
                {   
                    // The download lands at the folder and file name set by initializeCheckOut;
                    // deleteCheckedOutFile removes it later.
                    File outputFile = new File(((RevisionInformation) chkOutInfo).getDirectory(), ((RevisionInformation) chkOutInfo).getFilename());                 
                    doc.openRead();
                    doc.copyToLocalFile(outputFile.getAbsolutePath(), false);
                    doc.close();                   
                }
            }
        }
        else if(((RevisionInformation) chkOutInfo).isCADType()) {
            isCADModelLocked = lockCADModel(((RevisionInformation) chkOutInfo).getXNode());
        }
        
    }
    catch(ENOVIVaultError ex)
    {
        ((RevisionInformation) chkOutInfo).setResult(0);
        CommonSupport.sendNonAckMessage(1, ex.getMessage());
        throw ex;
  } 
  finally {
    // At most one branch runs, chosen by the CAD lock and server flags; none runs when the result
    // is 0.
    if( (((RevisionInformation) chkOutInfo).getResult() == 1) && 
        (isCADModelLocked == false) && (!isCheckedOutOnServer) )
    {
        
        XNode [] xNodes = new XNode [1]; 
        
        xNodes[0] = ((RevisionInformation)chkOutInfo).getXNode();         /* This is the selected node */
              
        if(! documentModel.makeServerCall(xNodes, "checkOut"    ,         "gen_iteration=" +genIteration ))
        {
            CATJOvalButtonPane.showMessageDialog(null,EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicCannotCheckOut"), EnoviaLanguage.DocumentDirectorRB.getString("errTag"), 0);
            throw new Exception(EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicCannotCheckOut"));
        }              
    }
    else if( (((RevisionInformation) chkOutInfo).getResult() == 1) && (isCADModelLocked==true) && (!isCheckedOutOnServer) )
    {
        DocumentNode[] currentNodes = masterCATlet.getCurrentNodes();        
        XNode [] xNodes = new XNode[currentNodes.length];         
        for(int i = 0; i < currentNodes.length; i++)
        {
            xNodes[i] = currentNodes[i].getXNode();
        }
        
        // After a successful CAD lock, all current nodes of the CATlet are refreshed instead of a
        // checkOut call.
        documentModel.makeServerCall(xNodes, "refresh" , "ALL_NODES_FLAG=FALSE" );
    }
    else if (((RevisionInformation) chkOutInfo).getResult()==1 && !isCADModelLocked && isCheckedOutOnServer )
    {
        XNode [] xNodes = new XNode [1]; 
        
        xNodes[0] = ((RevisionInformation)chkOutInfo).getXNode();  /* This is the selected node */
        
        DocumentCATlet.trace.println("Making server Call");
        
        if(! documentModel.makeServerCall(xNodes, "checkOutOnServer"    ,         "gen_iteration=" +genIteration ))
        {
            CATJOvalButtonPane.showMessageDialog(null,EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicCannotCheckOut"), EnoviaLanguage.DocumentDirectorRB.getString("errTag"), 0);
            throw new Exception(EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicCannotCheckOut"));
        } 
    }
  }
    DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::doCheckOut(XNode _associatedNode)");
}



//---------------------------------------------------------------------------

	//Common private domain fields

	//Port 2 Epic
	// General Fields 
	// File Names, associated XNodes & Types All
    // File Names, associated XNodes & Types New
    // File Names, associated XNodes & Types Modified

	//Index Keys 
	
	//Locked XNode List

	//Deleted XNode List

	/*************************************************************
	* Delete the link between the given Document Part and the 
	* given Document
	* 
	* @param _parentXNode Document XNode Reference where the link starts
	* @param _associatedXNode Document-Part XNode reference where the link ends
	* @return void
	* @exception Exception  
	**************************************************************/
	private void deleteExternalLink(XNode _parentXNode, XNode _associatedXNode) throws Exception
	{
	    // Removes the server link from the parent to the child. The request holds the parent and a
	    // one-node XNode carrying the child's master V_ID and UUID. A failed call shows a dialog
	    // and throws, which aborts the close.
	    DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::deleteExternalLink(XNode _parentXNode, XNode _associatedXNode)");
		
		XNode[] requestNodes = new XNode[2];
		EnovXNode enovXRequestNodes = new EnovXNode();
 
		requestNodes[0] = _parentXNode;
    	com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node xNodePart = DocDirUtil.createNode(1);
		Any DocVID = VpmUtilities.convertStringToAny(DocDirUtil.getAttributeValue(_associatedXNode.Nodes[0], "V_ID"));
		xNodePart.AttributeList[0].Name = "V_ID";
		xNodePart.AttributeList[0].Value = DocVID;
		xNodePart.UUID = _associatedXNode.Nodes[0].UUID;
		enovXRequestNodes.add(new EnovigatorNode(xNodePart));
		requestNodes[1] = enovXRequestNodes.xnode;

	    if (!documentModel.makeServerCall(requestNodes, deleteExternalLink, "")) 
		{
	    	CATJOvalButtonPane.showMessageDialog(null, 
					EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicCannotDeleteExternalLink"), 
                    EnoviaLanguage.DocumentDirectorRB.getString("errTag"), 
                    0);

            throw new Exception(EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicCannotDeleteExternalLink"));
        }

	    DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::deleteExternalLink(XNode _parentXNode, XNode _associatedXNode)");
	}

	/*************************************************************
	* Delete the path name of the directory from the main
	* session.xml
	* 
	* @return void
	* @exception Exception  
	**************************************************************/
	private void deleteDirectoryNameMainSessionXML() throws Exception 
	{	
		// Removes from the index the entry whose Name is the current folder name and which has a
		// child whose FilePath equals the current repository path, then rewrites the index. An
		// entry written under a different repository path is left in place. Errors are printed,
		// not thrown.
		DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::deleteDirectoryNameMainSessionXML()");

		try
		{
			if (fileMainSessionXML.exists())
			{
				Document  sessionXML 			= null;
				Node  	  sessionXMLdocumentElement = null;

				NodeList  sessionXMLNodeList 					= null;
				NodeList  sessionXMLDocumentNodeList 			= null;

				sessionXML = parseXMLFile(fileMainSessionXML);
				sessionXMLdocumentElement = sessionXML.getDocumentElement();

				//Look for the entry of this session repository
				if (sessionXMLdocumentElement.getChildNodes().getLength() > 0)
				{
					sessionXMLNodeList = sessionXMLdocumentElement.getChildNodes();	

					for (int index=0; index < sessionXMLNodeList.getLength() ; index++)
					{
						if (sessionXMLNodeList.item(index) instanceof Element)
						{
							Element  SessionDocumentElement = (Element)sessionXMLNodeList.item(index);

							if ((SessionDocumentElement.getAttribute("Name").equals(directoryNamePathSessionRepository)) &&
								 SessionDocumentElement.getChildNodes().getLength() > 0)
							{
								sessionXMLDocumentNodeList = SessionDocumentElement.getChildNodes();
								for (int index2=0; index2 < sessionXMLDocumentNodeList.getLength() ; index2++)
								{
									if (sessionXMLDocumentNodeList.item(index2) instanceof Element)
									{
										Element  SessionDocumentLocationElement = (Element)sessionXMLDocumentNodeList.item(index2);
										if (SessionDocumentLocationElement.getAttribute("FilePath").equals(pathSessionRepository))
										{
											// The break leaves only the inner loop; the outer loop
											// continues over the remaining entries.
											sessionXMLdocumentElement.removeChild(SessionDocumentElement);
											writeXMLFile(fileMainSessionXML,sessionXML);
											break;
										}
									}
								}
							}
						}
					}
				}
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::deleteDirectoryNameMainSessionXML()");
	}

	/*************************************************************
	* Use the session.xml file given as argument to rebuilt the
	* tree to the state of the last serialization of this file
	*              
	* @return true if the session was closed      
	* @exception Exception  
	**************************************************************/
	protected boolean closeFromEpic(String sessionFilePath) throws Exception 
	{	
		// Applies a finished session back to the server. It backs up the folder to a .bak sibling,
		// parses fileSessionXML, creates NEW documents, and unlocks, unlinks and collects MODIFIED
		// ones. It then writes .tmp copies with rewritten references, renames the files to V_ID
		// names, checks in new and modified documents and deletes the folder and backup. An
		// exception leaves the .bak folder for undoCloseFromEpic. fileSessionXML must be the
		// session.xml inside sessionFilePath.
		DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::closeFromEpic()");
		
		Element  sessionXMLdocumentElement = null;

		backup1SessionFiles(sessionFilePath);

		if (parseSessionXMLFile())
		{
			sessionXMLdocumentElement = descriptorFileRoot.getDocumentElement();

			if (sessionXMLdocumentElement != null)
			{
				Element  	 	 	sessionXMLDocumentElement = null;
				Vector 				sessionXMLDocumentElementList = null;

				// Only the first Document child of the session root is processed, and its subtree
				// carries the whole document tree.
				sessionXMLDocumentElement = getFirstChildNode(sessionXMLdocumentElement, "Document");

				if (sessionXMLDocumentElement != null)
				{
					sessionXMLDocumentElementList = new Vector();
					sessionXMLDocumentElementList.addElement(sessionXMLDocumentElement);

					// All three list groups are emptied; otherwise entries from the previous
					// operation would be renamed and checked in again.
					clearAllLists();
					clearAllCheckInLists();
					clearAllCheckOutCheckInLists();

					//Treat the NEW documents	
					treatParsedXMLFileNewDocument(null, associatedXNodes, sessionXMLDocumentElementList);

					//Treat the MODIFIED documents	
					if (unlockedXNodesList == null)
						unlockedXNodesList = new Vector();
					else
						unlockedXNodesList.removeAllElements();

					// Undo lists are reset just before the pass that fills them; new documents are
					// tracked through associatedXNodesListNew instead.
					if (deletedParentXNodesList == null)
						deletedParentXNodesList = new Vector();
					else
						deletedParentXNodesList.removeAllElements();

					if (deletedChildXNodesList == null)
						deletedChildXNodesList = new Vector();
					else
						deletedChildXNodesList.removeAllElements();

					treatParsedXMLFileModifiedDeletedDocument(null, associatedXNodes, sessionXMLDocumentElementList);
					
					//replace
					replaceAllSessionFiles();

					//rename
					renameAllSessionFilesWithName();
					// The New and Modified lists still hold the paths from before the rename;
					// these calls copy the renamed paths over before the check-ins read them.
					renameFilesLocationListNew();
					renameFilesLocationListModified();

					//checkin
					checkInLinkExternallyAllNewFilesDocuments();
					//checkout checkin
					checkOutCheckInAllModifiedDeletedDocuments();

					deleteRepositoryFolderAndFiles();
					// Reached only after every step succeeded, so the backup is no longer needed.
					removeDirectory(sessionFilePath + ".bak");
					return true;
				}
				else
				{
					CATJOvalButtonPane.showMessageDialog(null, 
							EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicCannotGetNode"), 
							EnoviaLanguage.DocumentDirectorRB.getString("errTag"), 
						    0); 
				}
			}
			else
			{
				CATJOvalButtonPane.showMessageDialog(null, 
						EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicCannotGetNode"), 
						EnoviaLanguage.DocumentDirectorRB.getString("errTag"), 
						0); 
			}
		}

		DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::closeFromEpic()");
		return false;
	}

	/*************************************************************
	* Use the session.xml file given as argument to rebuilt the
	* tree to the state of the last serialization of this file
	*              
	* @return true if the session was imported      
	* @exception Exception  
	**************************************************************/
	protected boolean importFromEpic(String sessionFilePath) throws Exception 
	{	
		// Works like closeFromEpic without server nodes, so the whole tree is treated as new.
		// Every Document with State NEW is created, its file rewritten, renamed and checked in,
		// and then linked to its new parent. Only the All and New lists are cleared, since no
		// Modified pass runs. On an exception the .bak folder stays for undoImportFromEpic.
		DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::importFromEpic()");
		
		Element  sessionXMLdocumentElement = null;

		backup1SessionFiles(sessionFilePath);

		if (parseSessionXMLFile())
		{
			sessionXMLdocumentElement = descriptorFileRoot.getDocumentElement();

			if (sessionXMLdocumentElement != null)
			{
				Element  	 	 	sessionXMLDocumentElement = null;
				Vector 				sessionXMLDocumentElementList = null;

				sessionXMLDocumentElement = getFirstChildNode(sessionXMLdocumentElement, "Document");

				if (sessionXMLDocumentElement != null)
				{
					sessionXMLDocumentElementList = new Vector();
					sessionXMLDocumentElementList.addElement(sessionXMLDocumentElement);

					clearAllLists();
					clearAllCheckInLists();

					//Treat the NEW documents	
					treatParsedXMLFileNewDocument(null, null, sessionXMLDocumentElementList);

					//replace
					replaceAllSessionFiles();

					//rename
					renameAllSessionFilesWithName();
					renameFilesLocationListNew();

					//checkin
					checkInLinkExternallyAllNewFilesDocuments();

					deleteRepositoryFolderAndFiles();
					removeDirectory(sessionFilePath + ".bak");
					return true;
				}
				else
				{
					CATJOvalButtonPane.showMessageDialog(null, EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicCannotGetNode"), EnoviaLanguage.DocumentDirectorRB.getString("errTag"), 0); 
				}
			}
			else
			{
				CATJOvalButtonPane.showMessageDialog(null, EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicCannotGetNode"), EnoviaLanguage.DocumentDirectorRB.getString("errTag"), 0); 
			}
		}

		DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::importFromEpic()");
		return false;
	}

	/*************************************************************
	* Unlock all documents listed in the session.xml file and
	* delete the session repository
	*              
	* @return true if all documents were unlocked      
	* @exception Exception  
	**************************************************************/
	protected boolean dontCloseFromEpic() throws Exception 
	{	
		// Gives up a session without sending any changes: it unlocks every document the send
		// locked, then deletes the session folder and its index entry. No backup is made. Returns
		// false, and keeps the folder, when a server node has no matching descriptor element.
		DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::dontCloseFromEpic()");
		
		Element  sessionXMLdocumentElement = null;

		if (parseSessionXMLFile())
		{
			sessionXMLdocumentElement = descriptorFileRoot.getDocumentElement();

			if (sessionXMLdocumentElement != null)
			{
				Element  	 	 	sessionXMLDocumentElement = null;
				Vector 				sessionXMLDocumentElementList = null;

				sessionXMLDocumentElement = getFirstChildNode(sessionXMLdocumentElement, "Document");

				if (sessionXMLDocumentElement != null)
				{
					sessionXMLDocumentElementList = new Vector();
					sessionXMLDocumentElementList.addElement(sessionXMLDocumentElement);

					//Unlock all documents	
					if (unlockAllDocuments(null, associatedXNodes, sessionXMLDocumentElementList))
					{
						deleteRepositoryFolderAndFiles();
						return true;
					}
				}
				else
				{
					CATJOvalButtonPane.showMessageDialog(null, 
							EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicCannotGetNode"), 
							EnoviaLanguage.DocumentDirectorRB.getString("errTag"), 
							0); 
				}
			}
			else
			{
				CATJOvalButtonPane.showMessageDialog(null, 
						EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicCannotGetNode"), 
						EnoviaLanguage.DocumentDirectorRB.getString("errTag"), 
						0); 
			}
		}

		DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::dontCloseFromEpic()");
		return false;
	}

	/*************************************************************
	* Clear all document lists
	*              
	* @return void      
	**************************************************************/
	private void clearAllLists()
	{
		DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::clearAllLists()");
		
		filesLocationListAll.removeAllElements();
		associatedXNodesListAll.removeAllElements();
		associatedXNodesNameListAll.removeAllElements();
		associatedXNodesUUIDListAll.removeAllElements();

		DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::clearAllLists()");
	}

	/*************************************************************
	* Clear all document new lists
	*              
	* @return void      
	**************************************************************/
	private void clearAllCheckInLists()
	{
		DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::clearAllCheckInLists()");
		
		filesLocationListNew.removeAllElements();
		parentXNodesListNew.removeAllElements();
		associatedXNodesListNew.removeAllElements();
		associatedXNodesNameListNew.removeAllElements();
		associatedXNodesUUIDListNew.removeAllElements();
		
		DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::clearAllCheckInLists()");
	}

	/*************************************************************
	* Clear checkout-checkin lists
	*              
	* @return void      
	**************************************************************/
	private void clearAllCheckOutCheckInLists()
	{
		DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::clearAllCheckOutCheckInLists()");
		filesLocationListModified.removeAllElements();
		associatedXNodesListModified.removeAllElements();

		DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::clearAllCheckOutCheckInLists()");
	}

	/*****************************************************
	* Refresh the client cache for current node
	*
	* @return void
	******************************************************/
	protected void refreshTreeNodes()
	{
		// Collects every XNode in the master CATlet's UUID table and asks the server to refresh
		// the cache for all of them in one call. The array is sized from the table before
		// enumerating, so the table must not change in between.
		DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::refreshTreeNodes()");
		
		XNode[] i_XNodeList = new XNode[masterCATlet.getUUIDTable().size()];
		int count = 0;
		Enumeration enu = masterCATlet.getUUIDTable().elements();

		if (enu != null) 
		{
			while (enu.hasMoreElements()) 
			{
				i_XNodeList[count] = (XNode)enu.nextElement();
				count = count + 1;
			}

		    documentModel.makeServerCall(i_XNodeList, "refreshCache", "ALL_NODES_FLAG=TRUE");
		}

		DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::refreshTreeNodes()");
	}

	/*************************************************************
	* Send to Epic function. Create the main session xml file
	* of this serialization, extract the files and serialized
	* the tree as xml file
	*              
	* @return true if the documents were sent      
	**************************************************************/
	protected boolean sendToEpic() 
	{
	    // Sends the root documents to a new session folder and returns true only when every step
	    // succeeded. On any exception the error is shown, and undoSendToEpic deletes the folder
	    // and its index entry and unlocks the documents locked so far.
	    DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::sendToEpic()");
	    
	    Element  descriptorRoot = null;
	    boolean sendToEpic = false;

	    // mkdirs returns false when the folder already exists, so
	    // directoryNamePathSessionRepository must name a fresh folder, such as the one
	    // getNextDirectoryNamePathSessionRepository returns. Otherwise the method shows an error
	    // and returns false without touching the server.
	    try 
	    {
	    	//Create the destination path
        	if (pathNameSessionRepository.mkdirs())
			{
	        	//Append the directory name to the main session xml
	        	appendDirectoryNameMainSessionXML();

	        	//Create the descriptor file root
	        	descriptorRoot = createDescriptorFileRoot();

	        	// Emptied before extraction because appendChildDocument records every document it
	        	// locks.
	        	if (lockedXNodesList == null)
	        		lockedXNodesList = new Vector();
	        	else
	        		lockedXNodesList.removeAllElements();

	        	//Extract the Document files
	        	extractDocumentFiles(associatedXNodes, descriptorRoot);

	        	//Create the session XML temp file
	        	if (writeSessionXMLTempFile(descriptorFileRoot))
	        	{
	        		//serialize filenames, lockedXNodesList and All Nodes
	        		writeSendToLogFile();

	        		//All Session File Vectors Lists
	        		clearAllLists();
	        		// The lists are read back from the temp descriptor. associatedXNodesListAll
	        		// stays empty on this path, so replaceAllSessionFiles takes its UUIDs from
	        		// associatedXNodesUUIDListAll.
	        		getAllSessionFiles();

	        		//replace (locked XNode+Files)
	        		replaceAllSessionFiles();

	        		//rename
	        		renameAllSessionFilesWithUUID();		
	        		// Once the files carry UUID names, the descriptor paths are rewritten to
	        		// match, and only then is the temp file renamed to session.xml, so session.xml
	        		// appears only after a complete send.
	        		renameAllSessionFilePaths();
	        		renameSessionXMLTemp2SessionXMLFile();
	        		sendToEpic = true;
	        	}
			}
	        else 
	        {
	        	CATJOvalButtonPane.showMessageDialog(null, 
	        			EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicCannotCreateDirectory"), 
	                    EnoviaLanguage.DocumentDirectorRB.getString("errTag"), 
	                    0);
	        }

		} 
	    catch (Exception e)
	    {
			e.printStackTrace();
			
			CATJOvalButtonPane.showMessageDialog(null, 
					"Cannot send to Epic! "+e.getMessage(), 
                    EnoviaLanguage.DocumentDirectorRB.getString("errTag"), 
                    0);

			//Undo all actions
			undoSendToEpic();
		}

	    DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::sendToEpic()");

	    return sendToEpic;
	}

	/*************************************************************
	* Append the directory name to the main session xml
	* 
	* @return void
	* @exception Exception  
	**************************************************************/
	private void appendDirectoryNameMainSessionXML() throws Exception 
	{	
		// Registers the session folder in the index, creating the index with a Session root if it
		// does not exist. It appends a Document element named after the folder, carrying the hex
		// session identifier, with a Location child holding the repository path. Registering the
		// same folder twice adds a second entry, and the lookups return the first.
		DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::appendDirectoryNameMainSessionXML()");

		try
		{
			Document  sessionXML 			= null;
			Node  	  sessionXMLdocumentElement = null;
			Element   SessionDocumentElement = null;
			Element   SessionDocumentLocationElement = null;

			if (fileMainSessionXML.exists())
			{
				sessionXML = parseXMLFile(fileMainSessionXML);
				sessionXMLdocumentElement = sessionXML.getDocumentElement();
			}
			else
			{
				//Create the session xml file
				sessionXML = new DocumentImpl();

				//Create the root element
				sessionXMLdocumentElement = (Node)sessionXML.createElement("Session");
				sessionXML.appendChild(sessionXMLdocumentElement);
			}

			//Set the Main Session XML file attributes
			SessionDocumentElement = sessionXML.createElement("Document");
			SessionDocumentElement.setAttribute("Name", directoryNamePathSessionRepository);
			// Written as hex text: getDirectoryNamePathSessionRepository compares it as text,
			// while getPathNameSessionRepository compares it as bytes.
			SessionDocumentElement.setAttribute("Identifier", AppliOctetSeq.toHexString(uuidPathSessionRepository));	

			//Set the Sub Session XML file attributes
			SessionDocumentLocationElement = sessionXML.createElement("Location");
			SessionDocumentLocationElement.setAttribute("FilePath", pathSessionRepository);
			SessionDocumentElement.appendChild(SessionDocumentLocationElement);

			sessionXMLdocumentElement.appendChild(SessionDocumentElement);
			if (!writeXMLFile(fileMainSessionXML, sessionXML))
				throw new Exception("Cannot serialize session.xml");
		}
		catch(Exception ex)
		{
			DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::appendDirectoryNameMainSessionXML()");
			throw ex;
		}

		DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::appendDirectoryNameMainSessionXML()");
	}

	/*************************************************************
	* Parse xml file
	*              
	* @return the parsed document
	* @exception Exception  
	**************************************************************/
	private Document parseXMLFile(File _file) throws Exception 
	{
		// Parses the file into a DOM with external general and parameter entities turned off; a
		// parser that rejects those features is used as it is. A missing file throws
		// FileNotFoundException, and parse errors also propagate to the caller.
		DocumentCATlet.trace.println("Entering SendToEpicCommand::parseXMLFile(File _file)");
		
		Document currentDocument = null;

		try 
		{
			FileInputStream file = null;
			InputSource source = null;
			DOMParser parser = null;
			
	        file = new FileInputStream(_file);

	        if (file == null) 
	        {
	        	CATJOvalButtonPane.showMessageDialog(null, 
	        			EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicCannotParseXMLFile"), 
	                    EnoviaLanguage.DocumentDirectorRB.getString("errTag"), 
	                    0);
			}

	        source = new InputSource(file);

	        if (source != null) 
		    {
		        parser = new DOMParser();
		        if (parser != null) 
		        {
		        	// Do not resolve external entities; ignored where the parser does not support it
		        	try
		        	{
		        		parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
		        		parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		        	}
		        	catch (Exception featureEx)
		        	{
		        	}
		        	parser.parse(source);
					currentDocument = parser.getDocument();
		        }
		        else
		        {
		        	CATJOvalButtonPane.showMessageDialog(null, 
		        			EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicCannotParseXMLFile"), 
		                    EnoviaLanguage.DocumentDirectorRB.getString("errTag"), 
		                    0);
		        }
			}
	        else
	        {
	        	CATJOvalButtonPane.showMessageDialog(null, 
	        			EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicCannotParseXMLFile"), 
	                    EnoviaLanguage.DocumentDirectorRB.getString("errTag"), 
	                    0);
	        }

	        file.close();
		} 
		catch(Exception ex)
		{
			DocumentCATlet.trace.println("Exiting SendToEpicCommand::parseXMLFile(File _file)");
			throw ex;
		}

		DocumentCATlet.trace.println("Exiting SendToEpicCommand::parseXMLFile(File _file)");
		return currentDocument;
	}

	/*************************************************************
	* Extract the files Documents and all linked documents
	*              
	* @return void
	* @exception Exception  
	**************************************************************/
	private void extractDocumentFiles(XNode[] _associatedXNodes, Element _parentNode) throws Exception 
	{
		// For each node, appends a Document element under _parentNode, which also locks the node
		// on the server. It then downloads this level's files into the session folder and recurses
		// into the node's external links, using the new element as parent, so the descriptor nests
		// the way the links do. initExtract and doExtractDocumentFiles work on the whole array at
		// each step. Any failure throws, and sendToEpic turns that into an undo.
		DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::extractDocumentFiles(XNode _associatedXNodes[], Element _documentNode)");

		Element currentDocumentElement	= null;
    	
    	try
    	{
    		currentDocumentElement = null;

        	DocumentNode[] vaultItemNodes = new DocumentNode[_associatedXNodes.length];

        	for (int index = 0; index < _associatedXNodes.length; index++)
        	{	
        		// Initialize the external link Node Array
        		XNode[] externalLinkNodes = null;

        		// Append document to the descriptor file 
        		currentDocumentElement = appendChildDocument(_associatedXNodes[index], _parentNode);
        		if (currentDocumentElement != null) 
        		{
        			if (initExtract(_associatedXNodes, vaultItemNodes))
            		{
        				doExtractDocumentFiles(vaultItemNodes);

        	    		// Get Extends Links for the current document
        	    		XNode[] requestNodes = new XNode[1];
        	    		requestNodes[0] = _associatedXNodes[index];

        	    		externalLinkNodes = documentModel.makeServerCall(requestNodes, "getExternalLinks", "", true);
        	    		
        	    		if (externalLinkNodes != null) 
        	    		{
        	    			// Recursive call for all the External Links 
        	    			extractDocumentFiles(externalLinkNodes, currentDocumentElement);
        				}
            		}
            		else
            		{
            			throw new Exception("Cannot initialize for extracting");
            		}
        		}
        		else
        		{
        			throw new Exception("Cannot append the child node");
        		}
        	}
		} 
    	catch(Exception ex)
    	{
			DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::extractDocumentFiles(XNode _associatedXNodes[], Element _documentNode)");
			throw ex;
		}

    	DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::extractDocumentFiles(XNode _associatedXNodes[], Element _documentNode)");
	}

	/*************************************************************
	* Extracts the Files content of the given vault objects to 
	* the default views.
	*              
	* @return void
	* @exception Exception
	**************************************************************/
	private void doExtractDocumentFiles(DocumentNode[] _vaultItem) throws Exception 
	{	
		// For each vault item, opens a vault transaction for the vault named by V_VaultName and
		// hands the reply to the model. It then binds the vault document by its V_VaultDoc bytes
		// and copies it into the session folder under the name getFileFromView computes. An item
		// whose vault document cannot be bound gets no file.
		DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::doExtractDocumentFiles(DocumentNode _vaultItem[])");
		
		try
		{
        	for (int i = 0; i < _vaultItem.length; i++) 
        	{
    			if (_vaultItem == null) 
    			{
    				DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::doExtractDocumentFiles(DocumentNode _vaultItem[])");
    				return;
    			}

    			XNode[] results = null;

        		XNode[] requestNodes = new XNode[1];
    			requestNodes[0] = DocumentModel.getVaultTransXNode(((EnovigatorNode)_vaultItem[i]).getStringValue("V_VaultName"));

    			results = getDocumentModel().makeServerCall(requestNodes, "startVaultTrans", "gen_iteration=TRUE", true);
    			getDocumentModel().setVaultTrans(results[0]);

    			ENOVIVaultDocument doc = VpmModel.getVaultSession().bindDocument(
    					getDocumentModel().getOctetSeqValue(((EnovigatorNode)_vaultItem[i]).getNode(), "V_VaultDoc"));

    			if (doc != null) 
    			{
    				File file = getFileFromView(_vaultItem, i);

    				doc.openRead();
    				doc.copyToLocalFile(file.getAbsolutePath(), false);
    				doc.close();
    			}
        	}
		}
    	catch(Exception ex)
    	{
    		DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::doExtractDocumentFiles(DocumentNode _vaultItem[])");
    		throw ex;
    	}

		DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::doExtractDocumentFiles(DocumentNode _vaultItem[])");
	}

//---------------------------------------------------------------------------

	/** Document model instance */
	/** Document session repository */
	/** Document session file (encapsulate the attributes of all processed documents) */
	/** Document session temp file (encapsulate the attributes of all processed documents) */
	/** Log file */
	/** XML file containing the attributes of all processed documents */
	/** All files processed during Send To session */
	/** Vector of XNodes of all associated documents */
	/** Vector of XNodes UUID of all associated documents */
	/** Vector of XNodes of all associated documents (only new ones for imports) */
	/** Vector of XNodes of all associated documents locked on server during Send To */
	/** Vector of XNodes of all associated documents unlocked on server during Import or Close */
	/** Vector of parent XNodes of all associated documents that were unlinked from their parents */
	/** Vector of child XNodes of all associated documents that were unlinked from their parents */
	/** Vector of XNodes of all associated documents Checked In during Import or Close */
	/** Vector of XNodes of all associated documents Checked Out */
	/**
	 * Appends a document to the XML file during the Send To operation
	 * @param _associatedXNode is the document to append
	 * @param _documentNode is the XML node the document is appended to
	 * @return the created Document node
	 */
	private Element appendChildDocument(XNode _associatedXNode, Element _documentNode) throws Exception
	{
		// Describes one server document in the descriptor and makes sure this user holds its lock.
		// Nodes[0] supplies the UUID, V_ID and description; Nodes[1] the lock flags, version and
		// owner; Nodes[4] the file name and dates. A document already locked by this user is
		// marked Frozen YES and left as it is. One locked by someone else throws. An unlocked one
		// is locked now, recorded for undo and marked Frozen NO.
		DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::appendChildDocument(XNode _associatedXNode, Element _documentNode)");
		// Local variables declaration and initialization here
		Element documentChildNode = null;
		Element locationChildNode = null;
		Element docPropertiesChildNode = null;
		Element adapterRevisionChildNode = null;
		String sVaultRevision = "";
		File lastCIFile = null;
		String sUUID = "";
		String attrRevision = "";
		String sFrozen = "NO";
		String sPermissions = "WRITE";
		String sPropertiesRevision = "";
		String sPropertiesCreationDate = "";
		String sPropertiesModificationDate = "";
		XNode[] lockViaVPMNodesList = new XNode[1];
		EnovigatorNode associatedXNodeWithAttributes = new EnovigatorNode(_associatedXNode.Nodes[0]);
		EnovigatorNode associatedXNodeWithProperties = new EnovigatorNode(_associatedXNode.Nodes[1]);
		EnovigatorNode associatedXNodeWithFilePointer = new EnovigatorNode(_associatedXNode.Nodes[4]);
		String sUID = AppliOctetSeq.toHexString(associatedXNodeWithAttributes.getUUID());
		String sName = associatedXNodeWithAttributes.getStringValue("V_ID");
		if (associatedXNodeWithProperties.getStringValue("is_locked").equals("1"))
		{
			if (associatedXNodeWithProperties.getStringValue("my_lock").equals("1"))
			{
				sFrozen = "YES";
				sPermissions = "READ_ONLY";
			}
			else
			{
				CATJOvalButtonPane.showMessageDialog(null,EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicCannotLock") + " " + _associatedXNode.Name, "Erreur", 0);
				throw new Exception(EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicCannotLock") + " " + _associatedXNode.Name);
			}
		}
		sPropertiesRevision = associatedXNodeWithProperties.getStringValue("V_version");
		lastCIFile = new File(pathNameSessionRepository.getAbsolutePath(), associatedXNodeWithFilePointer.getStringValue("V_last_ci_name"));
		// FileDate stays empty when the file is not yet in the session folder.
		if (lastCIFile.exists())
			sVaultRevision = Long.toString(lastCIFile.lastModified());
		sPropertiesCreationDate = associatedXNodeWithFilePointer.getStringValue("V505_CreationDate");
		sPropertiesModificationDate = associatedXNodeWithFilePointer.getStringValue("V505_LastModified");
		String sPropertiesComment = associatedXNodeWithAttributes.getStringValue("V_description");
		String sPropertiesOwner = associatedXNodeWithProperties.getStringValue("V_user");
		// Create Document node
		documentChildNode = descriptorFileRoot.createElement("Document");
		sUUID = sUID;
		documentChildNode.setAttribute("Name", sName);
		documentChildNode.setAttribute("Identifier", sUUID);
		documentChildNode.setAttribute("Frozen", sFrozen);
		documentChildNode.setAttribute("Permissions", sPermissions);
		// Compute format attribute
		String sAttrFormat = getFileFormat(lastCIFile);
		// Format follows the MIME type text: image/png gives GFX, text/xml gives SGM_XML, and a
		// type containing none of xml, sgm or image gives OTHER. xml is tested first, so
		// image/svg+xml gives SGM_XML.
		if ((sAttrFormat.indexOf("xml") != -1) || (sAttrFormat.indexOf("sgm") != -1))
			documentChildNode.setAttribute("Format", "SGM_XML");
		else
			if (sAttrFormat.indexOf("image") != -1)
				documentChildNode.setAttribute("Format", "GFX");
			else
				documentChildNode.setAttribute("Format", "OTHER");
		// Lock the document if it is not locked by the user
		if (sFrozen.equals("NO"))
		{
			lockViaVPMNodesList[0] = _associatedXNode;
			if (!documentModel.makeServerCall(lockViaVPMNodesList, "lock", "ENOVIA_VPMDocumentRevision"))
			{
				CATJOvalButtonPane.showMessageDialog(null,EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicCannotLock") + " " + _associatedXNode.Name, "Erreur", 0);
				throw new Exception(EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicCannotLock") + " " + _associatedXNode.Name);
			}
			// Recorded so that undoSendToEpic can unlock it if a later step fails.
			lockedXNodesList.addElement(_associatedXNode);
		}
		// Create DocProperties node
		docPropertiesChildNode = descriptorFileRoot.createElement("DocProperties");
		docPropertiesChildNode.setAttribute("Version", sPropertiesRevision);
		docPropertiesChildNode.setAttribute("Revision", attrRevision);
		docPropertiesChildNode.setAttribute("CreationDate", sPropertiesCreationDate);
		docPropertiesChildNode.setAttribute("ModificationDate", sPropertiesModificationDate);
		docPropertiesChildNode.setAttribute("Comment", sPropertiesComment);
		docPropertiesChildNode.setAttribute("Owner", sPropertiesOwner);
		docPropertiesChildNode.setAttribute("Project", "");
		// Create Location node
		locationChildNode = descriptorFileRoot.createElement("Location");
		locationChildNode.setAttribute("FilePath", lastCIFile.getAbsolutePath());
		locationChildNode.setAttribute("FileDate", sVaultRevision);
		// Create AdapterRevision node
		adapterRevisionChildNode = descriptorFileRoot.createElement("AdapterRevision");
		// Every document starts as attached and unchanged; the close path acts only on documents
		// whose state or attachment was changed in the session file afterwards.
		adapterRevisionChildNode.setAttribute("Attached", "YES");
		adapterRevisionChildNode.setAttribute("State", "UNCHANGED");
		adapterRevisionChildNode.setAttribute("Comment", "");
		// Add child Nodes to Document Node
		documentChildNode.appendChild(docPropertiesChildNode);
		documentChildNode.appendChild(locationChildNode);
		documentChildNode.appendChild(adapterRevisionChildNode);
		// Add child Document Node to the given node
		_documentNode.appendChild(documentChildNode);
		DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::appendChildDocument(XNode _associatedXNode, Element _documentNode)");
		return documentChildNode;
	}
	/**
	 * Write the session Send To log file
	 */
	private void writeSendToLogFile() throws Exception
	{
		// Dumps descriptorFileRoot as indented text to sendTo.log in the session folder,
		// overwriting any earlier log.
		DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::writeLogFile()");
		// Local variables declaration and initialization here
		FileWriter fileWriter = null;
		// Write log to file
		try
		{
			fileWriter = new FileWriter(fileSendToLog.getAbsolutePath());
			if (fileWriter != null)
			{
				writeSessionNode(fileWriter,descriptorFileRoot.getDocumentElement(),0);
				fileWriter.close();
			}
			else
				CATJOvalButtonPane.showMessageDialog(null,EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicCannotCreateLogFile"),EnoviaLanguage.DocumentDirectorRB.getString("errTag"), 0);
		}
		catch(java.io.IOException ioe)
		{
		    DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::writeLogFile()");
		    throw ioe;
		}
		catch(Exception e)
		{
		    DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::writeLogFile()");
		    throw e;
		}
		DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::writeLogFile()");
	}
	/**
	 * Recursive method that write a node with all its sub nodes into the log file
	 * @param fileWriter is the file where all nodes are recorded
         * @param logNode is the node to write into the node file
         * @param level is the number of blanks inserted before the node name (for indentation in file)
         * @see #writeSendToLogFile()
	 */
	private void writeSessionNode(FileWriter fileWriter, Element logNode, int level) throws Exception
	{
		// Writes the element name, upper-cased, after level spaces, then each attribute as its
		// lower-cased name, a colon and its value after level+3 spaces, then each child at
		// level+3. At level 0 this gives SESSION with attributes indented by 3, and a Document
		// child as DOCUMENT at 3 with its attributes at 6. Children are cast to Element, which
		// holds for this descriptor because it was built in memory with createElement only.
		DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::writeSessionNode()");
		// Local variables declaration and initialization here
		Node curAttributeNode = null;
		NodeList childNodeList = null;
		String sLineBuffer = "";
		int numbOfChildNodes = -1;
		int i = -1;
		String sLineSeparator = System.getProperty("line.separator");
		try
		{
			// Fill childNodeList with all node elements
			childNodeList = logNode.getChildNodes();
			numbOfChildNodes = childNodeList.getLength();
			for (i=0; i<level; i++)
				sLineBuffer = sLineBuffer + " ";
			sLineBuffer = sLineBuffer + logNode.getNodeName().toUpperCase()+ sLineSeparator;
			fileWriter.write(sLineBuffer);
			// Fill nodeAttributes with all attributes of nodes elements
			if (logNode.getAttributes() != null)
			{
				NamedNodeMap nodeAttributes = logNode.getAttributes();
				int numbOfElements = nodeAttributes.getLength() ;
				for (int k=0; k<numbOfElements; k++)
				{
					sLineBuffer = "";
					curAttributeNode = nodeAttributes.item(k);
					for (int l=0; l<level+3; l++)
						sLineBuffer = sLineBuffer + " ";
					sLineBuffer = sLineBuffer + curAttributeNode.getNodeName().toLowerCase()+ " : " + curAttributeNode.getNodeValue()+ sLineSeparator;
					fileWriter.write(sLineBuffer);
				}
			}
			for (i=0; i<numbOfChildNodes; i++)
			{
				// For each child node, write node name
				Element curChildNodeElt = (Element) childNodeList.item(i);
				writeSessionNode(fileWriter,curChildNodeElt, level + 3);
			}
		}
		catch(java.io.IOException ioe)
		{
		    DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::writeSessionNode()");
		    throw ioe;
		}
		catch(Exception e)
		{
		    DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::writeSessionNode()");
		    throw e;
		}
		DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::writeSessionNode()");
	}
	/**
	 * Replace reference to document by relevant scrambled file name in all file
	 */
	private void replaceAllSessionFiles() throws Exception
	{
		// For each file in filesLocationListAll, copies the file character by character into a
		// .tmp sibling. Every occurrence of a known full path or file name is replaced with the
		// identifier slice plus that file's extension. The original stays unchanged until the
		// rename methods replace it with the .tmp copy. Files are read and written in the platform
		// default encoding, and a file missing on disk gets no .tmp copy.
		DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::replaceAllSessionFiles()");
		// Local variables declaration and initialization here
		int filesCounter = -1;
		int wordPathLoc = -1;
		int loc = -1;
                InputStreamReader inStr = null;
                OutputStreamWriter outStr = null;
		int character = -1;
		File currentFile = null;
		File tempFile = null;
		String sSubString = "";
                String sAssociatedXNodeUUID = "";
                String sLineBufferTmp = "";
		String sLineBuffer = "";
		try
		{
			for (filesCounter=0; filesCounter<filesLocationListAll.size(); filesCounter++)
			{
				currentFile = new File((String)filesLocationListAll.elementAt(filesCounter));
				tempFile = new File((String)filesLocationListAll.elementAt(filesCounter) + ".tmp");
				if (currentFile.exists())
				{
					// Files are read character by character
					inStr = new FileReader(currentFile);
					outStr = new FileWriter(tempFile);
					while ((character = inStr.read()) != -1)
					{
						Character carStr = new Character((char)character);
						sLineBufferTmp = carStr.toString();
						// Characters accumulate while the buffer is still the start of some known
						// path or file name; full paths are tested first.
						sLineBuffer = sLineBuffer + sLineBufferTmp;
						// Path names are checked before plain file names
						if ((wordPathLoc = subStringIsBeginningPathFileName(sLineBuffer)) != -1 || (loc = subStringIsBeginningFileName(sLineBuffer)) != -1)
						{
							if (wordPathLoc != -1)
							{
								// Substring is beginning of word Path
								// Search relevant associatedXNodes Identifier
								File associatedDocument = new File((String)filesLocationListAll.elementAt(wordPathLoc));
								// A replacement happens only once the buffer reaches the full
								// length of the matched path; a shorter prefix keeps buffering.
								// For a known name plan.xml, the text a plan.xml b is written as
								// a, a space, the slice plus .xml, a space and b.
								if (associatedDocument.getAbsolutePath().length() == sLineBuffer.length())
								{
									// Found a correspondence in the file path
									if (associatedXNodesListAll.size() > 0)
										sAssociatedXNodeUUID = getAssociatedXNodesUUID(associatedXNodesListAll, wordPathLoc);
									else
										sAssociatedXNodeUUID = (String)associatedXNodesUUIDListAll.elementAt(wordPathLoc);
									// Retrieve file extension
									int extensIndex = associatedDocument.getName().lastIndexOf('.');
									String sExtension = associatedDocument.getName().substring(extensIndex);
									// Build scrambled file name
									sSubString = sAssociatedXNodeUUID + sExtension ;
									outStr.write(sSubString,0,sSubString.length());
									sLineBuffer = "";
								}
							}
							else
							{
								// Substring is beginning of word FileName
								// Search relevant associatedXNodes Identifier
								File associatedDocument = new File((String)filesLocationListAll.elementAt(loc));
								// The same completion test on the file name alone: plan.xml is
								// replaced once all eight of its characters have been read.
								if (associatedDocument.getName().length() == sLineBuffer.length())
								{
									// Found a correspondence in the file name
									if (associatedXNodesListAll.size() > 0)
										sAssociatedXNodeUUID = getAssociatedXNodesUUID(associatedXNodesListAll, loc);
									else
										sAssociatedXNodeUUID = (String)associatedXNodesUUIDListAll.elementAt(loc);
									// Retrieve file extension
									int extensIndex = associatedDocument.getName().lastIndexOf('.');
									String sExtension = associatedDocument.getName().substring(extensIndex);
									// Build scrambled file name
									sSubString = sAssociatedXNodeUUID + sExtension ;
									outStr.write(sSubString,0,sSubString.length());
									sLineBuffer = "";
								}
							}
						}
						else
						{
							// No match possible: copy the buffered text unchanged
							outStr.write(sLineBuffer,0,sLineBuffer.length());
							// Once the buffer no longer starts any known name, it is written out
							// unchanged and matching restarts at the next character.
							sLineBuffer = "";
						}
					}
					// A partial match still buffered at end of file is written out unchanged.
					if (!sLineBuffer.equals(""))
						outStr.write(sLineBuffer,0,sLineBuffer.length());
					sLineBuffer = "";
					inStr.close();
					outStr.close();
				}
			}
		}
		catch(Exception e)
		{
	 	    DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::replaceAllSessionFiles()");
		    throw e;
		}
		DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::replaceAllSessionFiles()");
	}
	/**
	 * Rename all document files with UUID
	 */
	private void renameAllSessionFilesWithUUID() throws Exception
	{
		// Send-path counterpart of renameAllSessionFilesWithName. For each file, it deletes the
		// original and any file already holding the target name, renames the .tmp copy to the
		// identifier slice from associatedXNodesUUIDListAll plus the old extension, and stores the
		// new path. For example, /tmp/Session3/plan.xml with slice ABC becomes
		// /tmp/Session3/ABC.xml.
		DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::renameAllSessionFilesWithUUID()");
		// Local variables declaration and initialization here
		int filesCounter = -1;
		File currentFile = null;
		File newFile = null;
		File tempFile = null;
		String sAssociatedXNodeUUID = "";
		try
		{
			// Now rename the files
			for (filesCounter=0; filesCounter<filesLocationListAll.size(); filesCounter++)
			{
				currentFile = new File((String)filesLocationListAll.elementAt(filesCounter));
				// Determine UUID for associated XNode
				sAssociatedXNodeUUID = (String)associatedXNodesUUIDListAll.elementAt(filesCounter);
				// Retrieve file extension
				int extensIndex = ((String)filesLocationListAll.elementAt(filesCounter)).lastIndexOf('.');
				String sExtension = ((String)filesLocationListAll.elementAt(filesCounter)).substring(extensIndex);
				// Build scrambled file name
				newFile = new File(currentFile.getParent(), sAssociatedXNodeUUID + sExtension);
				// Open temporary source scrambled file
				tempFile = new File((String)filesLocationListAll.elementAt(filesCounter) + ".tmp");
				// Delete original document file
				if (currentFile.exists())
					currentFile.delete();
				// Delete any existing destination file
				if (newFile.exists())
					newFile.delete();
				// Make source scrambled file identical to destination file
				if (tempFile.exists())
					tempFile.renameTo(newFile);
				// Store new file path in vector
				filesLocationListAll.setElementAt(newFile.getAbsolutePath(),filesCounter);
			}
		}
		catch(Exception e)
		{
		    DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::renameAllSessionFilesWithUUID()");
		    throw e;
		}
		DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::renameAllSessionFilesWithUUID()");
	}
	/**
	 * Rename all document file path with new file path (based on document identifier)
	 */
	private void renameAllSessionFilePaths() throws Exception
	{
		// Reparses session.xml.tmp, rewrites every Location path to its identifier-based name and
		// writes the temp file back; if any step fails, it throws.
		DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::renameAllSessionFilePaths()");
		// Local variables declaration and initialization here
		Element rootElement = null;
		boolean writeSucceed = false;
		// Parse the session XML file
		Document sessionXMLDocument = parseXMLFile(fileSessionXMLTemp);
		if (sessionXMLDocument != null)
		{
			rootElement = sessionXMLDocument.getDocumentElement();
			if (rootElement != null)
			{
				// File path of each document is modified here
				renameAllSessionFilePaths(rootElement);
				// Create the session XML temp file
				writeSucceed = writeSessionXMLTempFile(sessionXMLDocument);
			}
		}
		if (sessionXMLDocument == null || rootElement == null || !writeSucceed)
			throw new Exception("Cannot rename session file path");
		DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::renameAllSessionFilePaths()");
	}
	/**
	 * Rename temporary XML file as official XML file
	 */
	private void renameSessionXMLTemp2SessionXMLFile() throws Exception
	{
		// An existing session.xml is deleted first because File.renameTo can fail when the target
		// exists. A missing temp file or a failed rename throws.
		DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::renameSessionXMLTemp2SessionXMLFile()");
		// Local variables declaration and initialization here
		boolean succeedRename = false;
		if (fileSessionXMLTemp.exists())
		{
			if (fileSessionXML.exists())
				fileSessionXML.delete();
			succeedRename = fileSessionXMLTemp.renameTo(fileSessionXML);
		}
		if (!succeedRename)
			throw new Exception("Cannot rename session XML temp file");
		DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::renameSessionXMLTemp2SessionXMLFile()");
	}
	/**
	 * Undo Send To action on server side
	 */
	private void undoSendToEpic()
	{
		// Reverses a failed send. It deletes the session folder and index entry, ignoring errors,
		// then unlocks every document locked during the send in one server call. The record is
		// then cleared, so a second call does nothing.
		DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::undoSendToEpic()");
		try { deleteRepositoryFolderAndFiles(); } catch (Exception e){}
		if (lockedXNodesList != null && lockedXNodesList.size() > 0)
		{
			// Unlock documents locked under Send To operation
			XNode[] thingsToMakeServerCallOn = new XNode[lockedXNodesList.size()];
			for (int i=0; i<lockedXNodesList.size(); i++)
				thingsToMakeServerCallOn[i] = (XNode)lockedXNodesList.elementAt(i);
			// Now make a server call to operation
			if (!documentModel.makeServerCall(thingsToMakeServerCallOn,"unlock","ENOVIA_VPMDocumentRevision"))
				CATJOvalButtonPane.showMessageDialog(null,EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicCannotUnlock"),EnoviaLanguage.DocumentDirectorRB.getString("errTag"), 0);
			lockedXNodesList = null;
		}
		DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::undoSendToEpic()");
	}
	/**
	 * Undo Import from Epic action on server side and on local repository
	 * @param pathNameSessionRepository is the full path name of the session repository
	 */
	protected void undoImportFromEpic(String pathNameSessionRepository)
	{
		// Reverses a failed import: restores the session folder from its .bak copy and deletes on
		// the server every document created during the import. The parameter is the session folder
		// path given to importFromEpic, and it hides the field of the same name.
		DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::undoImportFromEpic()");
		// Restore session files on disk
		restore1SessionFiles(pathNameSessionRepository);
		if (associatedXNodesListNew != null && associatedXNodesListNew.size() > 0)
		{
			// Delete associated documents uploaded during operation on server
			XNode[] thingsToMakeServerCallOn = new XNode[associatedXNodesListNew.size()];
			for (int i=0; i<associatedXNodesListNew.size(); i++)
				thingsToMakeServerCallOn[i] = (XNode)associatedXNodesListNew.elementAt(i);
			// Now make a server call to operation
			documentModel.makeServerCall(thingsToMakeServerCallOn,"Delete","ENOVIA_VPMDocumentRevision");
		}
		DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::undoImportFromEpic()");
	}
	/**
	 * Undo Close from Epic action on server side and on local repository
	 * @param pathNameSessionRepository is the full path name of the session repository
	 */
	protected void undoCloseFromEpic(String pathNameSessionRepository)
	{
		// Reverses a failed close step by step. It restores the folder from .bak and deletes the
		// created documents. It then locks again the documents the close unlocked, recreates the
		// removed links pair by pair, deletes the revisions checked in and undoes the check-outs.
		// Each record is set to null after replay so it cannot be replayed twice.
		DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::undoCloseFromEpic()");
		// Restore session files on disk
		restore1SessionFiles(pathNameSessionRepository);
		XNode[] thingsToMakeServerCallOn = null;
		if (associatedXNodesListNew != null && associatedXNodesListNew.size() > 0)
		{
			// Delete associated documents uploaded during operation on server
			thingsToMakeServerCallOn = new XNode[associatedXNodesListNew.size()];
			for (int i=0; i<associatedXNodesListNew.size(); i++)
				thingsToMakeServerCallOn[i] = (XNode)associatedXNodesListNew.elementAt(i);
			// Now make a server call to operation
            try{
			documentModel.makeServerCall(thingsToMakeServerCallOn,"Delete","ENOVIA_VPMDocumentRevision");
            }catch(Exception e){}
		}
		if (unlockedXNodesList != null && unlockedXNodesList.size() > 0)
		{
			// Lock documents unlocked under Close operation
			thingsToMakeServerCallOn = new XNode[unlockedXNodesList.size()];
			for (int i=0; i<unlockedXNodesList.size(); i++)
				thingsToMakeServerCallOn[i] = (XNode)unlockedXNodesList.elementAt(i);
			// Now make a server call to operation
			if (!documentModel.makeServerCall(thingsToMakeServerCallOn,"lock","ENOVIA_VPMDocumentRevision"))
				CATJOvalButtonPane.showMessageDialog(null,EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicCannotLock"),EnoviaLanguage.DocumentDirectorRB.getString("errTag"), 0);
			unlockedXNodesList = null;
		}
		if (deletedParentXNodesList != null && deletedParentXNodesList.size() > 0)
		{
			// Restore link between deleted parent and children
			for (int i=0; i<deletedParentXNodesList.size(); i++)
			{
				XNode parent = (XNode)deletedParentXNodesList.elementAt(i);
				XNode child =  (XNode)deletedChildXNodesList.elementAt(i);
				thingsToMakeServerCallOn = new XNode[2];
				thingsToMakeServerCallOn[0]=parent;
				thingsToMakeServerCallOn[1]=child;
				// The link is recreated from the stored parent and child XNodes as they are, using
				// the same operation and key as linkExternally.
				if (!documentModel.makeServerCall(thingsToMakeServerCallOn,"externalLink","DocumentMaster_V_ID"))
					CATJOvalButtonPane.showMessageDialog(null,EnoviaLanguage.DocumentDirectorRB.getString("externalNodeNotLinked"),EnoviaLanguage.DocumentDirectorRB.getString("errTag"), 0);
			}
			deletedParentXNodesList = null;
			deletedChildXNodesList = null;
		}
		if (checkedInXNodesList != null && checkedInXNodesList.size() > 0)
		{
			// Undo Check In operation
			thingsToMakeServerCallOn = new XNode[checkedInXNodesList.size()];
			for (int i=0; i<checkedInXNodesList.size(); i++)
				thingsToMakeServerCallOn[i] = (XNode)checkedInXNodesList.elementAt(i);
			// Now make a server call to operation
			try{
				documentModel.makeServerCall(thingsToMakeServerCallOn,"Delete","ENOVIA_VPMDocumentRevision");
				}catch(Exception e){}
			checkedInXNodesList = null;
		}
		if (checkedOutXNodesList != null && checkedOutXNodesList.size() > 0)
		{
			// Undo Check Out operation
			thingsToMakeServerCallOn = new XNode[checkedOutXNodesList.size()];
			for (int i=0; i<checkedOutXNodesList.size(); i++)
				thingsToMakeServerCallOn[i] = (XNode)checkedOutXNodesList.elementAt(i);
			// Now make a server call to operation
			if (!documentModel.makeServerCall(thingsToMakeServerCallOn,"undoCheckOut", "gen_iteration=FALSE"))
				CATJOvalButtonPane.showMessageDialog(null,EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicCannotCheckIn"),EnoviaLanguage.DocumentDirectorRB.getString("errTag"), 0);
			checkedOutXNodesList = null;
		}
		DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::undoCloseFromEpic()");
	}
	/**
	 * Back up all document files into a sister folder
	 * @param pathNameSessionRepository is the full path name of the session repository
	 */
	private void backup1SessionFiles(String pathNameSessionRepository) throws Exception
	{
	    // Copies the session folder to a .bak sibling, replacing any older backup. A failure shows
	    // a dialog and rethrows, so closeFromEpic and importFromEpic stop before any server
	    // change.
	    DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::backup1SessionFiles()");
		try {
			copyDirectory(new File(pathNameSessionRepository), new File(pathNameSessionRepository + ".bak"));
         }
         catch (Exception e) {
			CATJOvalButtonPane.showMessageDialog(null,EnoviaLanguage.DocumentDirectorRB.getString("backupTag") + pathNameSessionRepository, EnoviaLanguage.DocumentDirectorRB.getString("errTag"), 0);
        	 throw e;
		}
	    DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::backup1SessionFiles()");
	}
	/**
	 * Restore all document files from a sister folder
	 * @param pathNameSessionRepository is the full path name of the session repository
         * @see #undoCloseFromEpic(String pathNameSessionRepository)
         * @see #undoImportFromEpic(String pathNameSessionRepository)
	 */
	private void restore1SessionFiles(String pathNameSessionRepository)
	{
	    // Copies the .bak folder back over the session folder and then removes the backup. Errors
	    // are shown, not thrown.
	    DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::restore1SessionFiles()");
		try {
		   File repositoryBackup = new File(pathNameSessionRepository + ".bak");
           copyDirectory(repositoryBackup, new File(pathNameSessionRepository));
           removeDirectory(repositoryBackup);
		}
		catch (Exception e) {
        	 e.printStackTrace();
		 CATJOvalButtonPane.showMessageDialog(null,EnoviaLanguage.DocumentDirectorRB.getString("restoreTag") + pathNameSessionRepository, EnoviaLanguage.DocumentDirectorRB.getString("errTag"), 0);
		}
	    DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::restore1SessionFiles()");
	}

//---------------------------------------------------------------------------

    
    private void copyDirectory(File sDir, File tDir) throws Exception
    {
        // Flat copy: the target is removed and recreated, then each entry of the source is copied
        // by name, with subfolders passed to DocDirUtil.copyFiles like files. A missing source
        // copies nothing.
        if (tDir.exists()) {
            removeDirectory(tDir);
        }
        tDir.mkdirs();
        String[] files = sDir.list();
        if (files != null)
        {
            for (int i = 0; i < files.length; i++)
            {
                File targetFile = new File(tDir, files[i]);
	            DocDirUtil.copyFiles(new File(sDir, files[i]), targetFile);
            }
        }
    }
    
    /**
     * Deletes the direct entries of the folder and then the folder itself. A subfolder that still
     * has content stays, and the folder delete then fails without notice.
     */
    private void removeDirectory(File dir) throws Exception
    {
        if (!dir.exists()) {
            return;
        }

        String[] files = dir.list();
        if (files != null)
        {
            for (int i = 0; i < files.length; i++)
            {
                new File(dir, files[i]).delete();
            }
        }
        dir.delete();
    }
    
    /**
     * String form that ignores every error; it is used to clean up the .bak folder.
     */
    private void removeDirectory(String dir)
    {
        try
        {
            removeDirectory(new File(dir));
        }
        catch(Exception e)
        {
        }    
    }
    
    /**
     * Gathers the document names from the session.xml of each selected folder and shows them in
     * one dialog with their server lookup result. indices point into dirList and nameImportList as
     * deleteUnrecognizedSessionXMLLock and sortNameList left them; null or empty indices throw.
     * count totals the names, so folders with three names and one name give 4.
     */
    protected void syncDocIDs(int indices[]) throws Exception
    {
		DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::syncDocIDs(int indices[])");
    	
        if (indices == null || indices.length < 1)
            throw(new Exception("No documents selected for Import/Close From Epic."));
        else
        {
        	Vector      docIDList[]              = new Vector[indices.length];
        	String      session[]                = new String[indices.length];
        	Vector      docIDList2Send           = null;
        	int         count                    = 0;
        	int         i                        = 0;

            for (i=0; i<indices.length; i++)
            {
        		String tmpString = (String) nameImportList.elementAt(indices[i]);
        		session[i] = tmpString;
            	String dirName   = (String) dirList.elementAt(indices[i]);
            	
            	String tmp = new StringBuffer().append(dirName).append(File.separator).append("session.xml").toString();
            	// docIDList2Send is null, so prepareDocIDs runs in read mode and returns a new
            	// list of the Document names.
            	docIDList[i] = prepareDocIDs(new File(tmp), docIDList2Send);
            	count += docIDList[i].size();
            }
            
        	processDocIDs(docIDList, session, count);
            
			DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::syncDocIDs(int indices[])");
        }
    }

    /**
     * Single-folder form: reads the names from the session.xml inside dirName and shows them under
     * the given session label. A null or empty dirName throws.
     */
    protected void syncDocIDs(String dirName, String session) throws Exception
    {
		DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::syncDocIDs(String uriString)");
    	
        if (dirName == null || "".equals(dirName))
            throw(new Exception("No documents selected for Import/Close From Epic."));
        else
        {
        	Vector      docIDList[]              = new Vector[1];
        	String      sessionList[]            = new String[1];
        	Vector      docIDList2Send           = null;

    		sessionList[0] = session;
            
    		docIDList[0] = prepareDocIDs(new File(dirName, "session.xml"), docIDList2Send);
            
        	processDocIDs(docIDList, sessionList, docIDList[0].size());
            
			DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::syncDocIDs(String uriString)");
        }
    }

    /**
     * Flattens the per-session name lists and sends findDocument one query node per name, with
     * V_ID set and the master type. The answers are split back per session by position, so the
     * server must answer in the order asked; a V_ID that differs at any position throws. Each
     * table row holds the name and the DocFound value returned for it.
     */
    private void processDocIDs(Vector docIDList[], String session[], int count) throws Exception
    {
		DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::processDocIDs(Vector[] docIDList, String[] session, int count)");
		    	
    	Vector docIDFound[] = new Vector[docIDList.length];
    	Vector tmpDocIDList = new Vector(count);
    	int i = 0, j = 0;
    	
    	for (i=0; i<docIDList.length; i++)
        {
            for (j=0; j<docIDList[i].size(); j++)
            	tmpDocIDList.addElement(docIDList[i].elementAt(j));
        }
    	
        XNode fp_nodesList[] = new XNode[tmpDocIDList.size()];
        
        for (int index = 0; index < tmpDocIDList.size(); index++)
        {
            com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node xnode = DocDirUtil.createNode(1);
            Any anyData = VpmUtilities.convertStringToAny(tmpDocIDList.elementAt(index).toString());
            xnode.AttributeList[0].Name = "V_ID";
            xnode.AttributeList[0].Value = anyData; // V_ID
            xnode.Type = "ENOVIA_VPMTPDocumentMaster";
            
            DocumentNode documentNode = new DocumentNode(new XNode(),xnode,"","");
            EnovXNode newEnovXNode = new EnovXNode(documentNode);

            fp_nodesList[index] = newEnovXNode.xnode;
        }
        
        fp_nodesList = documentModel.makeServerCall(fp_nodesList, "findDocument", "", true, true);
        if(fp_nodesList == null)
            throw(new Exception("Exception occured in server during findDocument"));

        int count1 = 0, count2 = 0, indx = 0;
        for (i=0; i<docIDFound.length; i++)
        {
        	docIDFound[i] = new Vector(docIDList[i].size());
            // count2 marks where each session's answers start: list sizes 2 and 1 read answers 0
            // to 1 for the first session and answer 2 for the second.
            for (count1=count2; count1<count2+docIDList[i].size();count1++)
            {
                if(DocDirUtil.getAttributeValue(fp_nodesList[count1].Nodes[indx],"V_ID").equals(tmpDocIDList.elementAt(count1).toString()))
                {
                    String docFound = DocDirUtil.getAttributeValue(fp_nodesList[count1].Nodes[indx],"DocFound");
                	docIDFound[i].addElement(docFound);
                }
                else
                	throw(new Exception("Server call findDocument returns different order of document IDs"));
            }
            count2 = count1;
        }
        
        // Each data[i][j] row has two cells: the name at index 0 and its DocFound value at index
        // 1.
        Object data[][][] = new Object[docIDList.length][][];
        for(i=0; i<data.length; i++)
        {
        	data[i] = new Object[docIDList[i].size()][2];
        	for (j=0; j<data[i].length; j++)
        	{
            	data[i][j][0] = docIDList[i].elementAt(j);
            	data[i][j][1] = docIDFound[i].elementAt(j);
        	}
        }
        
        getDocumentIDView(data, session);
        
		DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::processDocIDs(Vector[] docIDList, String[] session, int count)");
    }
    
    
    private void getDocumentIDView(Object data[][][], String session[])
    {
		DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::getDocumentIDView(Object[][][] data, String[] session)");
        
        // The dialog is modal, so show returns only when it closes; this command listens to both
        // of its buttons.
        documentIDView = new DocumentIDView(data, session);
        dlgDocumentID = new OKCancelCommandDialog(CommonSupport.getMainFrame(), "Modify Document ID");
        dlgDocumentID.OKButton.addActionListener( this );
        dlgDocumentID.cancelButton.addActionListener( this );
        dlgDocumentID.getContentPane().add(documentIDView, BorderLayout.CENTER);
        dlgDocumentID.centerDialog();
        dlgDocumentID.setModal(true);
        dlgDocumentID.show();

		DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::getDocumentIDView(Object[][][] data, String[] session)");
    }
    
    protected Vector prepareDocIDs(String dirName, Vector docIDList) throws Exception
    {
		DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::prepareDocIDs(String uriString, Vector docIDList)");
		
        DocIDInputXMLSAXHandler saxHandler = new DocIDInputXMLSAXHandler(this, dirName, docIDList);
        String sessionFileName = "",absSessionFileName   = new File(dirName).getAbsolutePath();
        if(File.separatorChar != '/')
            absSessionFileName   = absSessionFileName.replace(File.separatorChar,'/');

        if(!absSessionFileName.startsWith("/"))
            absSessionFileName = new StringBuffer().append("/").append(absSessionFileName).toString();

        sessionFileName =  new StringBuffer().append("file://").append(absSessionFileName).toString();
        XMLReader mdXML = XMLReaderFactory.createXMLReader("org.apache.xerces.parsers.SAXParser");
        // External entities are disabled before parsing, as in parseXMLFile.
        mdXML.setFeature("http://xml.org/sax/features/external-general-entities", false);
        mdXML.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        mdXML.setContentHandler(saxHandler);
        mdXML.parse(sessionFileName);
        
		DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::prepareDocIDs(String uriString, Vector docIDList)");
        
        return (saxHandler.getDocIDList());
    }
    
    
    /**
     * Stream form of prepareDocIDs, with the same two modes.
     */
    protected Vector prepareDocIDs(File sessionFile, Vector docIDList) throws Exception
    {
		DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::prepareDocIDs(File file, Vector docIDList)");
		
    	DocIDInputXMLSAXHandler saxHandler = new DocIDInputXMLSAXHandler(this, sessionFile, docIDList);
        FileInputStream fi = new FileInputStream(sessionFile);
        InputSource is = new InputSource(fi);
        XMLReader mdXML = XMLReaderFactory.createXMLReader("org.apache.xerces.parsers.SAXParser");
        mdXML.setFeature("http://xml.org/sax/features/external-general-entities", false);
        mdXML.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        mdXML.setContentHandler(saxHandler);
        mdXML.parse(is);
        
		DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::prepareDocIDs(File file, Vector docIDList)");
        
        return (saxHandler.getDocIDList());
    }
    
    /**
     * SAX handler with two modes, chosen by whether a name list is given. Read mode collects the
     * Name of every Document element in document order. Edit mode rewrites the XML to
     * session.xml.new with three-space indentation, replacing each Document Name with the next
     * list entry and moving Location files that lie outside the session folder into it. At the
     * end, the old session.xml becomes session.xml.bak and the rewritten file takes its place.
     */
    private static class DocIDInputXMLSAXHandler extends DefaultHandler
    {
        private final char INDENT_DATA[] = {' ', ' ', ' '};
        private final String INDENT_SPACES = new String(INDENT_DATA);
        
        private Vector docIDList = null;
        private boolean isEditing = false;
        /**
         * Index of the next replacement name. The list must hold one entry per Document element,
         * in the order read mode returned them.
         */
        private int count = 0;
        private String temp = null;
        private PrintWriter fileNew;
        private String indent = "";
        private String sessionPath = null;
        private final SendToCloseImportEpicCommand owner;

        public DocIDInputXMLSAXHandler(SendToCloseImportEpicCommand owner, String dirName, Vector docIDList) throws IOException
        {
            this.owner = owner;
        	this.docIDList = docIDList;
            
        	if (docIDList != null) {
            	isEditing = true;
            
            	fileNew = new PrintWriter(new FileWriter(new StringBuffer().append(dirName).append(".new").toString()));
            	// sessionPath is the folder of the session file, upper-cased so that the FilePath
            	// test in startElement ignores case.
            	sessionPath = dirName.substring(0, dirName.lastIndexOf(File.separator)).toUpperCase();
        	}
        }

        public DocIDInputXMLSAXHandler(SendToCloseImportEpicCommand owner, File sessionFile, Vector docIDList) throws IOException
        {
            this.owner = owner;
        	this.docIDList = docIDList;
            
            if (docIDList != null) {
                isEditing = true;
                    
                String absSessionFileName = sessionFile.getAbsolutePath();
                fileNew = new PrintWriter(new FileWriter(new StringBuffer().append(absSessionFileName).append(".new").toString()));
                sessionPath = absSessionFileName.substring(0, absSessionFileName.lastIndexOf(File.separator)).toUpperCase(); 	
            }
        }
        
        public Vector getDocIDList()
        {
        	return docIDList;
        }
        
        /**
         * Edit mode begins the new file with an XML declaration. Read mode starts a fresh name
         * list here, so a list from an earlier parse is not reused.
         */
        public void startDocument()
        {
        	if (isEditing)
        	{
                temp = new StringBuffer().append(indent).append("<?xml version=\"1.0\" encoding=\"").append("UTF-8").append("\"?>").toString();
                fileNew.println(temp);
        	}
        	else
        		docIDList = new Vector();
        }
        
        public void processingInstruction(String target, String data)
        {
        	if (isEditing)
        	{
                temp = new StringBuffer().append(indent).append("<?").append(target).toString();
                if (data != null && data.length() > 0)
                    temp = new StringBuffer().append(temp).append(' ').append(data).toString();
                temp = new StringBuffer().append(temp).append("?>").toString();
                fileNew.println(temp);
        	}
        }

        public void startElement(String namespaceURI, String localName, String qName, Attributes attrs)
        {
            if (isEditing)
            {
                // indent tracks the depth: the tag is written at the current indent, and the
                // indent grows by three spaces for the element's content until endElement trims
                // it.
                temp = indent;
                indent = new StringBuffer().append(indent).append(INDENT_SPACES).toString();
            	temp = new StringBuffer().append(temp).append('<').append(qName).toString();
            }
            
            if (attrs != null)
            {
                for (int i = 0, len = attrs.getLength(); i < len; i++)
                {
                	if (isEditing)
                	{
	                    // In edit mode, the Document Name is replaced by the next list entry;
	                    // every other attribute is copied with its value.
	                    if (localName.equals("Document") && attrs.getQName(i).equals("Name"))
	                    	temp = new StringBuffer().append(temp).append(' ').append(attrs.getQName(i)).append("=\"").append(docIDList.elementAt(count++).toString()).append('"').toString();
	                    else
	                    {
	                    	String value = attrs.getValue(i);
	                    	if (localName.equals("Location") && attrs.getQName(i).equals("FilePath"))
	                    	{
	                    		// move files located outside the session directory into it
	                    		String dir = value.substring(0, value.lastIndexOf(File.separator));
	                    		// A FilePath outside the session folder, compared
	                    		// case-insensitively, has its file copied into the folder and the
	                    		// source deleted, and the value is rewritten. For example,
	                    		// /data/other/plan.xml with session folder /tmp/Session3 becomes
	                    		// /TMP/SESSION3/plan.xml.
	                    		if (!sessionPath.equals(dir.toUpperCase()))
	                    		{
    			        			String file = value.substring(value.lastIndexOf(File.separator) + 1);
    			        			File sFile = new File(value);
    			        			File tFile = new File(sessionPath, file);
    			        			DocDirUtil.copyFiles(sFile, tFile);
    			        			sFile.delete();
    			        			value = new StringBuffer().append(sessionPath).append(File.separator).append(file).toString();
	                    		}
	                    	}
		            		temp = new StringBuffer().append(temp).append(' ').append(attrs.getQName(i)).append("=\"").append(value).append('"').toString();
	                    }
                	}
                	else if (localName.equals("Document") && attrs.getQName(i).equals("Name"))
                		docIDList.addElement(attrs.getValue(i));
                }
            }
            if (isEditing)
            {
            	temp = new StringBuffer().append(temp).append('>').toString();
            	fileNew.println(temp);
            }
        }
        
        public void characters(char ch[], int start, int length)
        {
            if (isEditing)
            {
                // Trimmed text is written on its own line at the current indent; whitespace-only
                // text is dropped.
                String s = new String(ch, start, length).trim();
                if (s.indexOf("\n") < 0 && s.length() > 0)
                {
	                temp = new StringBuffer().append(indent).append(s).toString();
	                fileNew.println(temp);
                }
            }
        }
        
        public void endElement(String namespaceURI, String localName, String qName)
        {
            if (isEditing)
            {
                // Removes the three spaces that startElement added.
                indent = indent.substring(0, indent.length() - INDENT_DATA.length);
	            temp = new StringBuffer().append(indent).append('<').append('/').append(qName).append('>').toString();
                fileNew.println(temp);
            }
        }
        
        public void endDocument()
        {
        	if (isEditing)
        	{
	            fileNew.close();
	            
	            // keep the previous session file as backup and put the rewritten one in its place
	            File temp = new File(sessionPath, "session.xml.new");
	            // Any older backup is deleted, session.xml is renamed to session.xml.bak, and the
	            // new file then takes the session.xml name.
	            File backup = new File(sessionPath, "session.xml.bak");
	            File session = new File(sessionPath, "session.xml");
	            if (backup.exists())
	            	backup.delete();
	            session.renameTo(backup);
	            temp.renameTo(session);
        	}
        }  
    };


}
