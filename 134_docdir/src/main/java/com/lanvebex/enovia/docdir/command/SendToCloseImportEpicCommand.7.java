package com.lanvebex.enovia.docdir.command;

import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.AppliOctetSeq;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Vector;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SendToCloseImportEpicCommand extends DocumentCommand
{
	/** Document model instance */
	protected DocumentModel documentModel;
	/** Document session repository */
	protected File pathNameSessionRepository;
	/** Document session file (encapsulate the attributes of all processed documents) */
	protected File fileSessionXML;
	/** Document session temp file (encapsulate the attributes of all processed documents) */
	protected File fileSessionXMLTemp;
	/** Log file */
	protected File fileSendToLog;
	/** XML file containing the attributes of all processed documents */
	protected Document descriptorFileRoot;
	/** All files processed during Send To session */
	protected Vector filesLocationListAll;
	/** Vector of XNodes of all associated documents */
	protected Vector associatedXNodesListAll;
	/** Vector of XNodes UUID of all associated documents */
	protected Vector associatedXNodesUUIDListAll;
	/** Vector of XNodes of all associated documents (only new ones for imports) */
	protected Vector associatedXNodesListNew;
	/** Vector of XNodes of all associated documents locked on server during Send To */
	private Vector lockedXNodesList;
	/** Vector of XNodes of all associated documents unlocked on server during Import or Close */
	private Vector unlockedXNodesList;
	/** Vector of parent XNodes of all associated documents that were unlinked from their parents */
	private Vector deletedParentXNodesList;
	/** Vector of child XNodes of all associated documents that were unlinked from their parents */
	private Vector deletedChildXNodesList;
	/** Vector of XNodes of all associated documents Checked In during Import or Close */
	private Vector checkedInXNodesList;
	/** Vector of XNodes of all associated documents Checked Out */
	private Vector checkedOutXNodesList;
	/**
	 * Appends a document to the XML file during the Send To operation
	 * @param _associatedXNode is the document to append
	 * @param _documentNode is the XML node the document is appended to
	 * @return the created Document node
	 */
	private Element appendChildDocument(XNode _associatedXNode, Element _documentNode) throws Exception
	{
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
		// Slots 0, 1 and 4 of Nodes carry, in turn, the attributes, the properties (lock state,
		// version, user) and the file pointer (last checked-in file name and dates).
		EnovigatorNode associatedXNodeWithAttributes = new EnovigatorNode(_associatedXNode.Nodes[0]);
		EnovigatorNode associatedXNodeWithProperties = new EnovigatorNode(_associatedXNode.Nodes[1]);
		EnovigatorNode associatedXNodeWithFilePointer = new EnovigatorNode(_associatedXNode.Nodes[4]);
		String sUID = AppliOctetSeq.toHexString(associatedXNodeWithAttributes.getUUID());
		String sName = associatedXNodeWithAttributes.getStringValue("V_ID");
		// A document already locked by this user is exported as frozen and read-only and is not
		// locked again. A document locked by someone else stops the whole operation with a dialog
		// and an exception.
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
		// The file is resolved inside the session repository by its last checked-in name; FileDate
		// stays an empty string when that file does not exist.
		lastCIFile = new File(pathNameSessionRepository.getAbsolutePath(), associatedXNodeWithFilePointer.getStringValue("V_last_ci_name"));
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
		// The format is chosen by substring: anything containing "xml" or "sgm" counts as SGM_XML,
		// then "image" counts as GFX, and everything else as OTHER.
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
			lockedXNodesList.addElement(_associatedXNode);
		}
		// Create DocProperties node
		docPropertiesChildNode = descriptorFileRoot.createElement("DocProperties");
		docPropertiesChildNode.setAttribute("Version", sPropertiesRevision);
		// attrRevision is never assigned after its initialisation, so Revision is always written
		// as an empty string.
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
		DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::writeLogFile()");
		// Local variables declaration and initialization here
		FileWriter fileWriter = null;
		// Write log to file
		try
		{
			// The FileWriter constructor either returns an object or throws, so the else branch
			// with the dialog cannot be reached.
			fileWriter = new FileWriter(fileSendToLog.getAbsolutePath());
			if (fileWriter != null)
			{
				writeSessionNode(fileWriter,descriptorFileRoot.getDocumentElement(),0);
				// The writer is closed only on success; when writeSessionNode throws, the
				// exception is passed on with the writer still open.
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
			// Each nesting level indents by three more spaces, and attributes sit three spaces
			// deeper than their element. For example, a Document at level 3 is written as "
			// DOCUMENT", and its attributes as "      name : ...".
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
				// Each file is rewritten into a sibling ".tmp" file and the original is left in
				// place; renameAllSessionFilesWithUUID later deletes the original and moves the
				// ".tmp" file onto the UUID name, so this method must run first.
				currentFile = new File((String)filesLocationListAll.elementAt(filesCounter));
				tempFile = new File((String)filesLocationListAll.elementAt(filesCounter) + ".tmp");
				if (currentFile.exists())
				{
					// Files are read character by character
					inStr = new FileReader(currentFile);
					outStr = new FileWriter(tempFile);
					// Files are read one character at a time; the buffer grows until it matches
					// the start of a known path or file name, or until no match is possible. With
					// no possible match the buffer is written out unchanged and cleared.
					while ((character = inStr.read()) != -1)
					{
						Character carStr = new Character((char)character);
						sLineBufferTmp = carStr.toString();
						sLineBuffer = sLineBuffer + sLineBufferTmp;
						// Path names are checked before plain file names
						if ((wordPathLoc = subStringIsBeginningPathFileName(sLineBuffer)) != -1 || (loc = subStringIsBeginningFileName(sLineBuffer)) != -1)
						{
							if (wordPathLoc != -1)
							{
								// Substring is beginning of word Path
								// Search relevant associatedXNodes Identifier
								File associatedDocument = new File((String)filesLocationListAll.elementAt(wordPathLoc));
								// A replacement happens only when the buffer equals the whole
								// absolute path in length; a prefix that is still growing is kept
								// buffered and is not written yet.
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
								// This branch compares against the bare file name, so a reference
								// such as "spec.sgm" without its folder is also replaced by the
								// UUID-based name.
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
							sLineBuffer = "";
						}
					}
					// Text still buffered at end of file was a partial match that never completed,
					// and it is written out as it was.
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
		// A missing document, a missing root element or a failed write all give the same
		// exception.
		if (sessionXMLDocument == null || rootElement == null || !writeSucceed)
			throw new Exception("Cannot rename session file path");
		DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::renameAllSessionFilePaths()");
	}
	/**
	 * Rename temporary XML file as official XML file
	 */
	private void renameSessionXMLTemp2SessionXMLFile() throws Exception
	{
		DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::renameSessionXMLTemp2SessionXMLFile()");
		// Local variables declaration and initialization here
		boolean succeedRename = false;
		if (fileSessionXMLTemp.exists())
		{
			// The existing session file is deleted before the rename, so if renameTo fails,
			// neither file remains under the official name and the exception is thrown.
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
		DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::undoSendToEpic()");
		// Removing the repository is done on a best-effort basis: a failure there must not stop
		// the unlocking of server locks below.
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
			// The list is set to null so that a second undo does not unlock the same documents
			// again.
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
		DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::undoImportFromEpic()");
		// Restore session files on disk
		restore1SessionFiles(pathNameSessionRepository);
		// Only documents created by the import are deleted on the server; documents that existed
		// before are left alone.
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
			// Errors from the delete are swallowed so that the relock, relink and check-in
			// rollbacks below still run.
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
				// The parent and child lists are paired by index and must have the same length;
				// each pair is relinked with its own server call.
				XNode child =  (XNode)deletedChildXNodesList.elementAt(i);
				thingsToMakeServerCallOn = new XNode[2];
				thingsToMakeServerCallOn[0]=parent;
				thingsToMakeServerCallOn[1]=child;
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
	    DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::backup1SessionFiles()");
		try {
			// The backup goes to a sibling folder named after the repository with ".bak" added,
			// which is where restore1SessionFiles reads from.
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
	    DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::restore1SessionFiles()");
		try {
		   File repositoryBackup = new File(pathNameSessionRepository + ".bak");
           // The backup is copied over the repository and then removed, so a second restore finds
           // no backup and fails into the dialog.
           copyDirectory(repositoryBackup, new File(pathNameSessionRepository));
           removeDirectory(repositoryBackup);
		}
		catch (Exception e) {
        	 e.printStackTrace();
		 CATJOvalButtonPane.showMessageDialog(null,EnoviaLanguage.DocumentDirectorRB.getString("restoreTag") + pathNameSessionRepository, EnoviaLanguage.DocumentDirectorRB.getString("errTag"), 0);
		}
	    DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::restore1SessionFiles()");
	}
}
