package com.lanvebex.enovia.docdir.command;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultDocument;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.AppliOctetSeq;
import java.io.File;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.parsers.DOMParser;
import org.omg.CORBA.Any;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class SendToCloseImportEpicCommand extends DocumentCommand
{
	//Common private domain fields
	protected DocumentCATlet masterCATlet			= null;
    protected DocumentModel  documentModel          = null;

	//Port 2 Epic
	// General Fields 
    protected XNode[]       	associatedXNodes     			= null;
    protected String        	pathSessionRepository 			= null;
    protected File          	pathNameSessionRepository 		= null; 
    protected File	         	fileMainSessionXML 				= null;
    protected byte[]        	uuidPathSessionRepository 		= null;
    protected String        	directoryNamePathSessionRepository;
	protected Document 		  descriptorFileRoot    = null;
	// File Names, associated XNodes & Types All
	protected Vector        		filesLocationListAll 			= null;
    protected Vector  		   	  	associatedXNodesListAll 		= null;
    protected Vector  			  	associatedXNodesUUIDListAll 	= null;
    protected Vector  			  	associatedXNodesNameListAll 	= null;
    // File Names, associated XNodes & Types New
    protected Vector 		     	filesLocationListNew 			= null;
    protected Vector  		   	  	associatedXNodesListNew 		= null;
    protected Vector 		 		parentXNodesListNew 			= null;
    protected Vector  			  	associatedXNodesUUIDListNew 	= null;
    protected Vector  			  	associatedXNodesNameListNew		= null;
    // File Names, associated XNodes & Types Modified
    protected Vector        		filesLocationListModified 		= null;
    protected Vector  		   	  	associatedXNodesListModified 	= null;

	//Index Keys 
	protected final String        deleteExternalLink 				= "deleteExternalLink";
	
	//Locked XNode List
	private Vector  			  	lockedXNodesList     = null;
	private Vector  			  	unlockedXNodesList   = null;

	//Deleted XNode List
	private Vector  			  	deletedParentXNodesList     = null;
	private Vector  			  	deletedChildXNodesList   = null;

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
	    DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::deleteExternalLink(XNode _parentXNode, XNode _associatedXNode)");
		
		// Request layout: slot 0 holds the parent Document XNode. Slot 1 holds a new XNode
		// wrapping a single node that carries only the V_ID attribute and the UUID of the first
		// node of the Document-Part.
		XNode[] requestNodes = new XNode[2];
		EnovXNode enovXRequestNodes = new EnovXNode();
 
		requestNodes[0] = _parentXNode;
    	com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node xNodePart = DocDirUtil.createNode(1);
		// V_ID is read from Nodes[0] only, so any further nodes in _associatedXNode are not sent.
		Any DocVID = VpmUtilities.convertStringToAny(DocDirUtil.getAttributeValue(_associatedXNode.Nodes[0], "V_ID"));
		xNodePart.AttributeList[0].Name = "V_ID";
		xNodePart.AttributeList[0].Value = DocVID;
		xNodePart.UUID = _associatedXNode.Nodes[0].UUID;
		enovXRequestNodes.add(new EnovigatorNode(xNodePart));
		requestNodes[1] = enovXRequestNodes.xnode;

	    // The server call is keyed by deleteExternalLink. A false result shows a dialog and then
	    // throws, so the caller stops rather than going on with the link still in place.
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
		DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::deleteDirectoryNameMainSessionXML()");

		try
		{
			// When no main session file exists, there is no entry to remove and nothing is
			// written.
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

							// An entry is removed only when both match: its Name equals
							// directoryNamePathSessionRepository, and one of its Location children
							// has a FilePath equal to pathSessionRepository.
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
											// The main session file is rewritten right after the
											// removal, so the change is on disk even if a later
											// step fails.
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
			// Errors are printed and not rethrown. The method then returns normally, even though
			// it declares Exception.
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
		DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::closeFromEpic()");
		
		Element  sessionXMLdocumentElement = null;

		// The backup is taken before parsing. The .bak copy is removed only on the success path,
		// so every early return leaves it on disk.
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

					// The lists are emptied before the tree is walked, so entries from an earlier
					// call do not carry over into this replace, rename and check-in.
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

					// These lists live across calls, so they are emptied when they exist and
					// created only on first use.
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
					// Order matters. Files are replaced, then renamed, then new files are checked
					// in and linked, then modified ones are checked out and in. The repository is
					// deleted only after all of that.
					renameFilesLocationListNew();
					renameFilesLocationListModified();

					//checkin
					checkInLinkExternallyAllNewFilesDocuments();
					//checkout checkin
					checkOutCheckInAllModifiedDeletedDocuments();

					// This point is reached only if no step above threw, so a failure leaves the
					// repository and the backup for another attempt.
					deleteRepositoryFolderAndFiles();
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
		DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::dontCloseFromEpic()");
		
		Element  sessionXMLdocumentElement = null;

		// No backup is taken here, since nothing is replaced. The repository is deleted only if
		// every document was unlocked. Otherwise the method returns false with no dialog.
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
		
		// All four lists must already be allocated. A null list makes this throw
		// NullPointerException.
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
		
		// parentXNodesListNew is cleared with the other new lists, which keeps their entries
		// aligned.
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
		DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::refreshTreeNodes()");
		
		// The array is sized from the same table that is enumerated, so it is filled exactly when
		// the table does not change during the loop.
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

		    // All cached nodes are refreshed in one call with ALL_NODES_FLAG=TRUE. The call is
		    // skipped when there is no enumeration.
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
	    DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::sendToEpic()");
	    
	    Element  descriptorRoot = null;
	    boolean sendToEpic = false;

	    try 
	    {
	    	//Create the destination path
        	if (pathNameSessionRepository.mkdirs())
			{
	        	//Append the directory name to the main session xml
	        	appendDirectoryNameMainSessionXML();

	        	//Create the descriptor file root
	        	descriptorRoot = createDescriptorFileRoot();

	        	// The list is reset before extraction so that only locks taken in this send are
	        	// recorded.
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
	        		// The lists are cleared and then refilled from the session files just written,
	        		// not from the earlier extraction.
	        		getAllSessionFiles();

	        		//replace (locked XNode+Files)
	        		replaceAllSessionFiles();

	        		//rename
	        		renameAllSessionFilesWithUUID();		
	        		renameAllSessionFilePaths();
	        		// The temp file becomes session.xml last, so a session.xml exists only after
	        		// every earlier step has succeeded.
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

	    // False also covers the case where writeSessionXMLTempFile fails. That path shows no
	    // dialog here and does not run undoSendToEpic.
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
		DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::appendDirectoryNameMainSessionXML()");

		try
		{
			Document  sessionXML 			= null;
			Node  	  sessionXMLdocumentElement = null;
			Element   SessionDocumentElement = null;
			Element   SessionDocumentLocationElement = null;

			// An existing main session file is extended. Otherwise a new document is built with a
			// Session root.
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
			// The Identifier is the hex form of uuidPathSessionRepository. It sits beside Name,
			// which deleteDirectoryNameMainSessionXML later uses to find this entry.
			SessionDocumentElement.setAttribute("Identifier", AppliOctetSeq.toHexString(uuidPathSessionRepository));	

			//Set the Sub Session XML file attributes
			SessionDocumentLocationElement = sessionXML.createElement("Location");
			SessionDocumentLocationElement.setAttribute("FilePath", pathSessionRepository);
			SessionDocumentElement.appendChild(SessionDocumentLocationElement);

			sessionXMLdocumentElement.appendChild(SessionDocumentElement);
			// A failed write is turned into an exception so that sendToEpic takes its undo path.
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
		        		// External entities are not resolved. If a parser rejects either feature,
		        		// the exception is ignored and parsing goes ahead with its defaults.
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

	        // The stream is closed only on the normal path. When parse throws, the exception is
	        // rethrown without this close running.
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
		DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::extractDocumentFiles(XNode _associatedXNodes[], Element _documentNode)");

		Element currentDocumentElement	= null;
    	
    	try
    	{
    		currentDocumentElement = null;

        	// The array matches _associatedXNodes in length and is handed to initExtract to fill.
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

        	    		// External links of the current document come back from the server. They
        	    		// are extracted recursively and nested under this document's element, so
        	    		// the descriptor follows the link graph. Depth is bounded only by that
        	    		// graph.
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
        			// Any failure aborts the whole extraction with an exception, which reaches
        			// sendToEpic and its undo.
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
    			// A vault transaction is started for each item on the vault named in V_VaultName,
    			// with gen_iteration=TRUE. The first result becomes the model's current
    			// transaction before the document is bound.
    			requestNodes[0] = DocumentModel.getVaultTransXNode(((EnovigatorNode)_vaultItem[i]).getStringValue("V_VaultName"));

    			results = getDocumentModel().makeServerCall(requestNodes, "startVaultTrans", "gen_iteration=TRUE", true);
    			getDocumentModel().setVaultTrans(results[0]);

    			ENOVIVaultDocument doc = VpmModel.getVaultSession().bindDocument(
    					getDocumentModel().getOctetSeqValue(((EnovigatorNode)_vaultItem[i]).getNode(), "V_VaultDoc"));

    			// When the vault document cannot be bound, the item is skipped with no error and
    			// no file is written.
    			if (doc != null) 
    			{
    				File file = getFileFromView(_vaultItem, i);

    				// The document is opened for reading before the copy and closed afterwards.
    				// The local file path comes from the item's view.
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
}
;
