package com.lanvebex.enovia.docdir.command;

import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.AppliOctetSeq;
import java.io.File;
import java.util.Vector;
import javax.swing.JOptionPane;
import org.w3c.dom.Element;

public class SendToCloseImportEpicCommand extends DocumentCommand
{

    protected DocumentModel documentModel = null;

    protected File pathNameSessionRepository = null;

    protected Vector filesLocationListAll = null;
    protected Vector associatedXNodesListAll = null;

    protected Vector filesLocationListNew = null;
    protected Vector associatedXNodesListNew = null;
    protected Vector parentXNodesListNew = null;

    protected Vector filesLocationListModified = null;
    protected Vector associatedXNodesListModified = null;

    protected final String deleteExternalLink = "deleteExternalLink";

    private Vector unlockedXNodesList = null;
    private Vector deletedParentXNodesList = null;
    private Vector deletedChildXNodesList = null;

    private Vector checkedInXNodesList = null;
    private Vector checkedOutXNodesList = null;

    /**
     * Walks the existing linked documents of _parentXNode against their XML elements, recursively.
     * It unlocks documents locked by this user, deletes links marked detached, and queues files
     * that are not NEW into the "All" lists, and MODIFIED files also into the "Modified" lists.
     * Every XNode must have an element with the same name, or the method throws.
     */
    private void treatParsedXMLFileModifiedDeletedDocument(XNode _parentXNode, XNode _associatedXNodes[], Vector _associatedNodeListDocument) throws Exception
    {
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
            // Elements are matched to server nodes by name. A server node with no element in the
            // XML means the two trees have diverged, so the whole send is stopped.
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
                // Lock state is read from Nodes[1], while the name and UUID helpers read Nodes[0].
                EnovigatorNode l_nodeData = new EnovigatorNode(_associatedXNodes[i].Nodes[1]);

                l_is_locked = (l_nodeData.getStringValue("is_locked").equals("1")) ? true : false;
                // A lock held by another user cannot be released here, so processing stops before
                // any file is sent.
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
                        unlockedXNodesList.addElement(l_unlockXNodes);
                }
            }

            l_associatedNodeLocationDocument = getFirstChildNode(l_associatedNodeDocument, "Location");
            l_associatedNodeAdapterRevisionDocument = getFirstChildNode(l_associatedNodeDocument, "AdapterRevision");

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

                // "Attached" set to NO means the user detached the child. Its link is removed now,
                // and the pair is recorded at matching indexes in the two deleted lists.
                if (l_associatedXNodesStringAttributeadapterRevisionAttached.equals("NO") == true)
                {
                    // Remove the external link between the parent document and the detached document.
                    // ---------------------------------------------------------------------
                    deleteExternalLink(_parentXNode, _associatedXNodes[i]);

                    deletedParentXNodesList.addElement(_parentXNode);
                    deletedChildXNodesList.addElement(_associatedXNodes[i]);
                }

                // NEW documents have no server node yet, so treatParsedXMLFileNewDocument handles
                // them. Only existing documents are queued here.
                if (l_associatedXNodesStringAttributeadapterRevisionState.equals("NEW") == false)
                {
                    l_filePath = null;
                    l_filePath = l_associatedNodeLocationDocument.getAttribute("FilePath");

                    // Each file path and its XNode are added at the same index.
                    // renameAllSessionFilesWithName relies on this pairing by index between
                    // filesLocationListAll and associatedXNodesListAll.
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
                l_associatedNodeChildren = getAllDocumentsNodes(l_associatedNodeDocument);
                l_associatedXNodes[0] = _associatedXNodes[i];
                XNode[] l_documentExternalLinks = documentModel.makeServerCall(l_associatedXNodes, "getExternalLinks", "", true);
                // Recursion only happens when the server returns links and the XML lists child
                // elements. Otherwise the children are skipped without any error.
                if ((l_documentExternalLinks != null) && (l_associatedNodeChildren.size() != 0))
                    treatParsedXMLFileModifiedDeletedDocument(_associatedXNodes[i], l_documentExternalLinks, l_associatedNodeChildren);
            }
        }
        DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::treatParsedXMLFileModifiedDeletedDocument(XNode _parentXNode, XNode _associatedXNodes[], Vector _associatedNodeListDocument)");
    }

    /**
     * Walks the XML elements, not the server nodes. Each element with no server node of the same
     * name, and a State of NEW, gets a master document created and is queued for check-in under
     * _parentXNode. Elements that already exist are only descended into, so NEW children below
     * them are still found.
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
            // _associatedXNodes is null when the parent was just created in this pass. In that
            // case every child element is treated as having no server node.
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
                        if (l_masterXNode == null)
                            throw new Exception(EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicCannotCreateNode"));
                        // End - Create a Master Document

                        filesLocationListAll.addElement(l_filePath);
                        associatedXNodesListAll.addElement(l_masterXNode);

                        filesLocationListNew.addElement(l_filePath);
                        // parentXNodesListNew stays index-aligned with filesLocationListNew and
                        // associatedXNodesListNew. checkInLinkExternallyAllNewFilesDocuments reads
                        // all three with the same index.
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
     * Unlocks every unfrozen document in the linked tree, recursively. An unlock failure is only
     * reported and the walk goes on. It returns false only when a server node has no matching XML
     * element, in this call or in any nested call.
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

    private int subStringIsBeginningPathFileName(String _patternPathFileName)
    {
        int l_filesLocationListAll_i_sizeSubString = 0;

        for (int i = 0; i < filesLocationListAll.size(); i++)
        {
            l_filesLocationListAll_i_sizeSubString = ((String) filesLocationListAll.elementAt(i)).length();
            // This is a case-insensitive prefix match on the full path. It returns the index of
            // the first entry in filesLocationListAll that starts with the pattern, or -1. For
            // example, the pattern "c:\\tmp\\a" matches "C:\\TMP\\abc.doc".
            if ((l_filesLocationListAll_i_sizeSubString >= _patternPathFileName.length()) && (((String) filesLocationListAll.elementAt(i)).toLowerCase().substring(0, _patternPathFileName.length()).equals(_patternPathFileName.toLowerCase()) == true))
                return i;
        }

        return -1;
    }

    private int subStringIsBeginningFileName(String _patternFileName)
    {
        File l_tmpFile = null;
        int l_tmpFile_getNamesize = 0;

        for (int i = 0; i < filesLocationListAll.size(); i++)
        {
            l_tmpFile = null;
            l_tmpFile = new File((String) filesLocationListAll.elementAt(i));

            l_tmpFile_getNamesize = l_tmpFile.getName().length();
            // This is the same prefix test as above, applied only to the file name part of each
            // path.
            if ((l_tmpFile_getNamesize >= _patternFileName.length()) && (l_tmpFile.getName().toLowerCase().substring(0, _patternFileName.length()).equals(_patternFileName.toLowerCase()) == true))
                return i;
        }

        return -1;
    }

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

    private String getAssociatedXNodesUUID(Vector _associatedXNodesList, int _index)
    {
        DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::getAssociatedXNodesUUID(Vector _vector, int _index)");

        EnovigatorNode l_nodeData = null;

        XNode l_associatedXNodes = (XNode) _associatedXNodesList.elementAt(_index);
        l_nodeData = new EnovigatorNode(l_associatedXNodes.Nodes[0]);
        // Takes characters 2 to 32 of the hex form of the node UUID, giving a 31-character string;
        // any leading characters of the hex form are dropped.
        String l_UUID = AppliOctetSeq.toHexString(l_nodeData.getUUID()).substring(2, 33);
        DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::getAssociatedXNodesUUID(Vector _vector, int _index)");
        return l_UUID;
    }

    /**
     * For each queued file, the session file is replaced by its ".tmp" copy, renamed to the
     * document V_ID plus the original extension in the same folder. The list entry is then updated
     * to the new absolute path. For example, "dir/x.doc" with V_ID "DOC1" becomes "dir/DOC1.doc".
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

                l_associatedXNodesName = getAssociatedXNodesName(associatedXNodesListAll, i);

                // If the path has no dot, lastIndexOf returns -1 and substring(-1) throws.
                l_lastIndexOfDot = ((String) filesLocationListAll.elementAt(i)).lastIndexOf('.');
                l_filesLocationListForIAll_i_Extension = ((String) filesLocationListAll.elementAt(i)).substring(l_lastIndexOfDot);

                l_file_second = new File(l_file_first.getParent(), l_associatedXNodesName + l_filesLocationListForIAll_i_Extension);

                File l_temporaryFile = new File(((String) filesLocationListAll.elementAt(i)) + ".tmp");

                // The original file and any existing file at the target name are deleted first,
                // because File.renameTo may fail when the target already exists.
                if (l_file_first.exists() == true)
                    l_file_first.delete();

                if (l_file_second.exists() == true)
                    l_file_second.delete();

                if (l_temporaryFile.exists() == true)
                    l_temporaryFile.renameTo(l_file_second);

                // The list entry is updated even when no ".tmp" file existed, so it can then point
                // to a file that is absent.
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
     * Replaces each path in filesLocationListNew with the renamed path from filesLocationListAll.
     * Entries are paired by matching the hex UUID of their XNodes, so this must run after
     * renameAllSessionFilesWithName. An entry with no match keeps its old path.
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
            if (l_localFlag)
                filesLocationListNew.setElementAt(filesLocationListAll.elementAt(j), i);
        }
        DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::renameFilesLocationListNew()");
    }

    /**
     * This is the same UUID-based remapping as renameFilesLocationListNew, applied to the modified
     * list.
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
     * Checks in each new file against its master node and links it under its parent, if it has
     * one. Then it shows the node in the tree. The node returned by check-in replaces the master
     * node, so both the link and the display use the checked-in node.
     */
    private void checkInLinkExternallyAllNewFilesDocuments() throws Exception
    {
        DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::checkInLinkExternallyAllNewFilesDocuments()");

        File l_file = null;

        XNode l_rtnAssociatedXNodesListNew = null;

        for (int i = 0; i < filesLocationListNew.size(); i++)
        {
            l_file = new File((String) filesLocationListNew.elementAt(i));
            if (initializeCheckIn(l_file, (XNode) associatedXNodesListNew.elementAt(i)) == true)
            {
                l_rtnAssociatedXNodesListNew = checkInFileNewDocument();

                if (l_rtnAssociatedXNodesListNew != null)
                    associatedXNodesListNew.setElementAt(l_rtnAssociatedXNodesListNew, i);
            }
            // The link and the tree display run even when initializeCheckIn fails. In that case
            // they use the master node that was never checked in.
            if (parentXNodesListNew.elementAt(i) != null)
                linkExternally((XNode) parentXNodesListNew.elementAt(i), (XNode) associatedXNodesListNew.elementAt(i));

            displayNodeIntoTree((XNode) associatedXNodesListNew.elementAt(i), 1);
        }
        DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::checkInLinkExternallyAllNewFilesDocuments()");
    }

    /**
     * For each modified file still present on disk, the node is checked out, the downloaded copy
     * is deleted so the session file is the one sent, and the session file is checked in. Both
     * tracking lists are cleared at the start, so they only describe this run.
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

            // Files that are missing on disk are skipped without any message.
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
     * Deletes every entry in the session repository and then the folder itself. Failures are
     * reported but do not stop the loop. A nested folder that is not empty will fail to delete,
     * and that also makes the folder delete fail. If list() returns null, nothing is deleted,
     * including the main session XML.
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
}
