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

public class SendToCloseImportEpicCommand extends DocumentCommand
{
//---------------------------------------------------------------------------
//
// Session File Description
//  
//---------------------------------------------------------------------------
    protected final String sessionTag = "Session";
    /**
     * Attribute and tag names of the session descriptor XML; they have to match what readers of
     * session.xml expect.
     */
    protected final String sessionNameAttr = "Name";
    protected final String sessionFileCreationDateAttr = "FileCreationDate";

    protected final String sessionOrigineAttr = "Origine";
    protected final String sessionOrigineValueUser = "USER";
    protected final String sessionOrigineValueDMS = "DMS";

    protected final String userTag = "User";
    protected final String userLoginAttr = "Login";
    
    protected final String userPermissionsAttr = "Permissions";
    protected final String userRoleAttr = "Role";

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

    protected final String adapterRevisionTag = "AdapterRevision";
    protected final String adapterRevisionCommentAttr = "Comment";
    protected final String adapterRevisionAttachedAttr = "Attached";
    protected final String adapterRevisionAttachedValueYes = "YES";
    protected final String adapterRevisionAttachedValueNo = "NO";
    protected final String adapterRevisionStateAttr = "State";
    protected final String adapterRevisionStateValueNew = "NEW";
    protected final String adapterRevisionStateValueUnchanged = "UNCHANGED";
    protected final String adapterRevisionStateValueModified = "MODIFIED";

    protected final String locationTag = "Location";    
    protected final String locationFilePathAttr = "FilePath";
    protected final String locationFileDateAttr = "FileDate";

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
    protected DocumentModel documentModel = null;
    protected DocumentNode selectedNode[] = null;
    protected XNode associatedXNodes[] = null;
    protected DocumentNode associatedNodes[] = null;


//---------------------------------------------------------------------------
//
// Path and File attributes
//  
//---------------------------------------------------------------------------
    protected final String fileNameSessionXML = "session.xml";
    protected final String fileNameSessionXMLTemp = "session.xml.tmp";
    protected final String fileNameSessionLock = "session.lock";
    protected final String fileNameSessionLog = "sendTo.log";
    protected String pathSessionRepository = null;
    protected String vaultSelected = null;
    protected File pathNameSessionRepository = null;
    protected File fileSessionXML = null;
    protected File fileSessionXMLTemp = null;
    protected File fileMainSessionXML = null;
    protected File fileSessionLock = null;
    protected File fileSendToLog = null;
    protected byte[] uuidPathSessionRepository = null;
    protected String directoryNamePathSessionRepository;
    protected Document descriptorFileRoot = null;   // root of the session descriptor document
    protected PropertyResourceBundle EpicRB = null;
    protected DOMParser xmlFileParser = null;           // file descriptor parser 
    protected CheckInInformation chkInInfo = null;      // CheckIn object
    protected CheckOutInformation chkOutInfo = null;    // CheckOut object
    protected boolean isDelFile = false;
    protected boolean sendCadTypeFileToVault = false;
    protected boolean isCADModelLocked = false;


    protected String genIteration = "TRUE";
//---------------------------------------------------------------------------
//
// This Vectors are for file management
//  
//---------------------------------------------------------------------------
    protected Vector filesLocationListAll = null;
    protected Vector associatedXNodesListAll = null;
    protected Vector associatedXNodesUUIDListAll = null;
    protected Vector associatedXNodesNameListAll = null;

    protected Vector filesLocationListNew = null;
    protected Vector associatedXNodesListNew = null;
    protected Vector parentXNodesListNew = null;
    protected Vector associatedXNodesUUIDListNew = null;
    protected Vector associatedXNodesNameListNew = null;

    protected Vector filesLocationListModified = null;
    protected Vector associatedXNodesListModified = null;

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
    private final String pathFileNameProperties = "client.properties"; // Property file name
    /**
     * Per-user settings directory under the home directory, holding client.properties and the main
     * session.xml.
     */
    private final String pathNameEpicAdapter = ".EpicAdapter";          // Directory in HOME Path
    private final String sessionRepositoryKeyName = "sessionRepository";
    private final String clientAdapterPropertiesHeader = "Client Adapter Properties";    // Header of Property file name


//---------------------------------------------------------------------------
//
// Main Object needed
//  
//---------------------------------------------------------------------------
    protected DocumentIDView documentIDView = null;
    protected OKCancelCommandDialog dlgDocumentID = null;
    private static final String saxParser = "org.apache.xerces.parsers.SAXParser";


//---------------------------------------------------------------------------
//
// File extensions
//  
//---------------------------------------------------------------------------
    private final String EXTENSION_BAK = ".bak";
    private final String EXTENSION_NEW = ".new";    
    private final String EXTENSION_TMP = ".tmp";
    
   
//---------------------------------------------------------------------------
//
// End this section
//  
//---------------------------------------------------------------------------
   
    
    private Vector lockedXNodesList = null;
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
            // A single model slot is reserved for the base command class.
            models = new Model[1];
        DocumentCATlet.trace.println(exiting + "SendToCloseImportEpicCommand()");
    }
//-------------------------------------------------------------------------
public void initialize()
    {
        super.initialize();
        DocumentCATlet.trace.println(entering + "initialize()");
        masterCATlet = (DocumentCATlet) getMasterCATlet();
        documentModel = masterCATlet.getDocumentModel();
        selectedNode = masterCATlet.getCurrentNodes();
        // Every created element belongs to this one document; it is built once per initialize
        // call.
        descriptorFileRoot = new DocumentImpl();


        // All file-management vectors are recreated here, so state from an earlier run of the
        // command does not carry over.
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
            FileInputStream fis = null;
        	FileOutputStream fos = null;
            
            // Initialize all File Name and directory
            
            // Get current user (local host name)
            currentUserLogin = InetAddress.getLocalHost().getHostName().toLowerCase();
            
            // Get .EpicAdapter' directory in HOME Path
            File epicAdpatDirectory = new File(System.getProperty( "user.home"), pathNameEpicAdapter);
            // mkdir creates only the last level and its result is not checked; if it fails, the
            // property file write below throws and is caught.
            if (!epicAdpatDirectory.exists())
                epicAdpatDirectory.mkdir();
        	
            // Get the main session file in HOME/.EpicAdapter directory
            fileMainSessionXML = new File(epicAdpatDirectory, fileNameSessionXML);
           
            // Get the session repository path, defaulting to the TEMP path
            File propertyFile = new File(epicAdpatDirectory, pathFileNameProperties);
            Properties ClientAdapterProperties   = new Properties();
            // An existing client.properties decides the repository path; a missing
            // sessionRepository key leaves pathSessionRepository null.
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
            // Any failure is only printed, so initialization carries on with currentUserLogin or
            // pathSessionRepository possibly still null.
            e.printStackTrace();
        }
        DocumentCATlet.trace.println(exiting+ "initialize()");
    }




//---------------------------------------------------------------------------
protected boolean startCommand()
    {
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
    // This command has no panel of its own; there are no view defaults to set and validation
    // always passes.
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

            File epicAdpatDirectory = new File(System.getProperty( "user.home"), pathNameEpicAdapter);
            if (!epicAdpatDirectory.exists())
                epicAdpatDirectory.mkdir();

            File propertyFile2 = new File(epicAdpatDirectory, pathFileNameProperties);
            Properties ClientAdapterProperties2   = new Properties();
            // Existing properties are loaded first so that rewriting the file keeps every other
            // key and changes only sessionRepository.
            if(propertyFile2.exists()) {
            	fis2 = new FileInputStream(propertyFile2);
            	ClientAdapterProperties2.load(fis2);
            	fis2.close();
            }
            // Opening the output stream truncates client.properties; if save then fails, the
            // earlier contents are lost.
            fos2 = new FileOutputStream(propertyFile2);
          	ClientAdapterProperties2.put(sessionRepositoryKeyName, pathName);
           	ClientAdapterProperties2.save(fos2, clientAdapterPropertiesHeader);
        	fos2.close();
           
            // The in-memory path changes only after the file is saved, so a failed save leaves the
            // previous path in use.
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
        // This traces the exiting prefix on entry as well.
        DocumentCATlet.trace.println(exiting + "setAllNewPathFileNames()");
        // Requires pathSessionRepository and directoryNamePathSessionRepository to be set first;
        // the session, temp, lock and log files all live in that one session directory.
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
        DocumentCATlet.trace.println(entering + "getNextPathSessionRepositoryDirectory()");
        int i = 0;
        try {
        	File f = null;
	        // Probes Session1, Session2, ... in the repository and returns the first name with no
	        // existing entry; with Session1 and Session2 present it returns "Session3". Nothing is
	        // created here, so two callers can receive the same name.
	        do{
	            i++;
	            f= new File(pathSessionRepository, "Session"+i);
	        } while(f.exists());   
	    }catch(Exception e)
        {
            e.printStackTrace();
        }
        DocumentCATlet.trace.println(exiting + "getNextPathSessionRepositoryDirectory()");
        // If an exception interrupts the probe, the counter value reached so far is still
        // returned.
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
        DocumentCATlet.trace.println(entering + "initExtract(XNode _associatedXNodes[], DocumentNode _vaultItem[])");
        
    	// vaultItem must be at least as long as associatedXNodes; each slot is filled in order and
    	// the method stops at the first node that cannot be resolved, leaving later slots unset.
    	for(int x = 0; x < associatedXNodes.length; x++){
    		vaultItem[x] = DocDirUtil.getDocumentNode(associatedXNodes[x], "ENOVIA_VPMDocFile");
    		if(vaultItem[x] == null) {
    	        XNode[] ParamList = new XNode[1];  
    	    	ParamList[0] = associatedXNodes[x];
    	    	// When the node itself has no ENOVIA_VPMDocFile, the server is asked for the
    	    	// preferred ENOVIA_VPMDocumentIterationFormat, and the document file is taken from
    	    	// the first result.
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
    	    	
    	    	System.out.println(((EnovigatorNode)vaultItem[x]).getStringValue("V_control_code"));

    		}
    	}
    	
    	// vaultItem was already indexed in the loop, so a null array would have failed earlier
    	// unless associatedXNodes was empty.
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
		// The file name is the node's V_last_ci_name, placed in the current session directory;
		// setAllNewPathFileNames must have run first.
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
        // Overwrites the hex UUID assigned above, so the session Name attribute always comes from
        // V_ID.
        sessName = sessionObject.getStringValue("V_ID");
       
        /* session revision info */
        version = lastIterationObject.getStringValue("V_version");
        dateCreation = sessionObject.getStringValue("C_created");
        dateModification = sessionObject.getStringValue("C_modified");
        descriptionName = sessionObject.getStringValue("V_description");
        // Read from the iteration's V_user, while the user login comes from the session object's
        // V_user.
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
        	if (elemSession != null)
        	    elemSession.setAttribute(sessionFileCreationDateAttr, Long.toString(xmlFile.lastModified()));

        	// serialize document to the file
            fos = new FileOutputStream(xmlFile);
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

	        // On failure the user sees an error dialog and an exception is thrown as well, so
	        // callers never get false back from this path.
	        if (!rc) {
	            CATJOvalButtonPane.showMessageDialog(null, EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicCannotCreateXMLFile"), EnoviaLanguage.DocumentDirectorRB.getString("errTag"), JOptionPane.ERROR_MESSAGE);
	            throw new Exception(EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicCannotCreateXMLFile"));        
	        }
	        
         }catch (Exception e2) {
    		DocumentCATlet.trace.println(exiting + "writeXMLFile(File _fileXML, Document _sessionRoot)");
            // The exit trace is written before the exception is passed on, keeping entry and exit
            // traces paired.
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
        DocumentCATlet.trace.println(entering + "getAllSessionFiles(Element _documentNode)");
        // An element with no children ends the recursion; only Document elements that carry a
        // Location child add entries.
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
                // Keeps characters 2 through 32 of the Identifier attribute (31 characters), so an
                // identifier shorter than 33 characters throws StringIndexOutOfBoundsException and
                // stops the whole walk.
                documentId = ((Element)docNode).getAttribute(documentIdentifierAttr).substring(2, 33);
                locationNode = getFirstChildNode((Element)docNode, locationTag);

                if (locationNode != null)
                {    
                    filePath = ((Element)locationNode).getAttribute(locationFilePathAttr);
                    // The three "All" vectors are filled in step, so the same index refers to one
                    // file's path, name and identifier; add to all three or to none.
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




	}
