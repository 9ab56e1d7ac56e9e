package com.lanvebex.enovia.docdir.command;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.docdir.command.view.DocumentIDView;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.BorderLayout;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import org.omg.CORBA.Any;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

public class SendToCloseImportEpicCommand extends DocumentCommand
{
	protected DocumentModel documentModel         = null;
	protected Vector        dirList               = null;
	protected Vector        nameImportList        = null;
	protected DocumentIDView documentIDView       = null;
	protected OKCancelCommandDialog dlgDocumentID = null;
    
    private void copyDirectory(File sDir, File tDir) throws Exception
    {
        // Any existing target is removed first so the copy holds only the source entries.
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
     * Only direct children are deleted; the directory itself is removed only if that left it
     * empty.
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
     * Failures are ignored, so callers cannot tell whether the directory is gone.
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
    
    protected void syncDocIDs(int indices[]) throws Exception
    {
		DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::syncDocIDs(int indices[])");
    	
        // A null or empty selection is rejected before any session file is read.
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
            	// docIDList2Send is null here, so the handler only collects Document Name values
            	// and does not rewrite the file.
            	docIDList[i] = prepareDocIDs(new File(tmp), docIDList2Send);
            	// count is the total number of IDs over all selected sessions and only sizes the
            	// flattened list.
            	count += docIDList[i].size();
            }
            
        	processDocIDs(docIDList, session, count);
            
			DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::syncDocIDs(int indices[])");
        }
    }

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

    private void processDocIDs(Vector docIDList[], String session[], int count) throws Exception
    {
		DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::processDocIDs(Vector[] docIDList, String[] session, int count)");
		    	
    	Vector docIDFound[] = new Vector[docIDList.length];
    	Vector tmpDocIDList = new Vector(count);
    	int i = 0, j = 0;
    	
    	// IDs from all sessions are flattened into one list so a single findDocument call covers
    	// every selected session.
    	for (i=0; i<docIDList.length; i++)
        {
            for (j=0; j<docIDList[i].size(); j++)
            	tmpDocIDList.addElement(docIDList[i].elementAt(j));
        }
    	
        XNode fp_nodesList[] = new XNode[tmpDocIDList.size()];
        
        for (int index = 0; index < tmpDocIDList.size(); index++)
        {
            // Each query node carries only the V_ID attribute and the document master type, which
            // is what findDocument is given to look up.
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
            // count2 marks where session i starts in the flattened list; for example with sessions
            // of 3 and 2 IDs, session 0 reads results 0..2 and session 1 reads 3..4.
            for (count1=count2; count1<count2+docIDList[i].size();count1++)
            {
                // findDocument must return nodes in the order they were sent; each result's V_ID
                // is checked against the flattened ID list, and any mismatch aborts the whole
                // operation.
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
        
        // For every session, data holds rows of document ID and the DocFound value the server
        // returned for it, in session file order.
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
        
        documentIDView = new DocumentIDView(data, session);
        dlgDocumentID = new OKCancelCommandDialog(CommonSupport.getMainFrame(), "Modify Document ID");
        dlgDocumentID.OKButton.addActionListener( this );
        dlgDocumentID.cancelButton.addActionListener( this );
        dlgDocumentID.getContentPane().add(documentIDView, BorderLayout.CENTER);
        dlgDocumentID.centerDialog();
        dlgDocumentID.setModal(true);
        // The dialog is modal, so this call returns only after the user presses OK or Cancel; both
        // buttons report to this command.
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
        // External entities are switched off so parsing the session file reads nothing outside it.
        mdXML.setFeature("http://xml.org/sax/features/external-general-entities", false);
        mdXML.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        mdXML.setContentHandler(saxHandler);
        mdXML.parse(sessionFileName);
        
		DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::prepareDocIDs(String uriString, Vector docIDList)");
        
        return (saxHandler.getDocIDList());
    }
    
    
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
    
    private static class DocIDInputXMLSAXHandler extends DefaultHandler
    {
        private final char INDENT_DATA[] = {' ', ' ', ' '};
        private final String INDENT_SPACES = new String(INDENT_DATA);
        
        private Vector docIDList = null;
        private boolean isEditing = false;
        private int count = 0;
        private String temp = null;
        private PrintWriter fileNew;
        private String indent = "";
        private String sessionPath = null;
        private final SendToCloseImportEpicCommand owner;

        /**
         * A non-null docIDList switches the handler to edit mode: it writes a rewritten copy to
         * the given path plus .new, replacing Document names with the list entries.
         */
        public DocIDInputXMLSAXHandler(SendToCloseImportEpicCommand owner, String dirName, Vector docIDList) throws IOException
        {
            this.owner = owner;
        	this.docIDList = docIDList;
            
        	if (docIDList != null) {
            	isEditing = true;
            
            	fileNew = new PrintWriter(new FileWriter(new StringBuffer().append(dirName).append(".new").toString()));
            	// sessionPath is the parent directory of the given path, upper-cased for
            	// case-insensitive comparison of file locations.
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
                temp = indent;
                indent = new StringBuffer().append(indent).append(INDENT_SPACES).toString();
            	// In edit mode each start tag is assembled in temp and printed only after all
            	// attributes, so the tag line keeps the outer indent while nested content gets
            	// three more spaces.
            	temp = new StringBuffer().append(temp).append('<').append(qName).toString();
            }
            
            if (attrs != null)
            {
                for (int i = 0, len = attrs.getLength(); i < len; i++)
                {
                	if (isEditing)
                	{
	                    // Each Document Name attribute takes the next entry of docIDList in
	                    // document order, so docIDList must hold at least as many entries as there
	                    // are such attributes, or elementAt throws.
	                    if (localName.equals("Document") && attrs.getQName(i).equals("Name"))
	                    	temp = new StringBuffer().append(temp).append(' ').append(attrs.getQName(i)).append("=\"").append(docIDList.elementAt(count++).toString()).append('"').toString();
	                    else
	                    {
	                    	String value = attrs.getValue(i);
	                    	if (localName.equals("Location") && attrs.getQName(i).equals("FilePath"))
	                    	{
	                    		// move files located outside the session directory into it
	                    		String dir = value.substring(0, value.lastIndexOf(File.separator));
	                    		// sessionPath is upper-cased, so this comparison ignores case; a
	                    		// file whose directory differs only in case counts as already
	                    		// inside the session directory and is not moved.
	                    		if (!sessionPath.equals(dir.toUpperCase()))
	                    		{
    			        			String file = value.substring(value.lastIndexOf(File.separator) + 1);
    			        			File sFile = new File(value);
    			        			File tFile = new File(sessionPath, file);
    			        			// The file is copied into the session directory and its source
    			        			// deleted, and the attribute is rewritten to the new path so
    			        			// the written session file points at the moved copy.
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
                String s = new String(ch, start, length).trim();
                // Whitespace-only text between tags is dropped, so the rewritten file keeps only
                // real text content, each piece on its own indented line.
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
                // Removes exactly the three spaces startElement added, so indentation stays
                // balanced as long as every start has a matching end.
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
	            File backup = new File(sessionPath, "session.xml.bak");
	            File session = new File(sessionPath, "session.xml");
	            // The previous backup is removed first; the old session.xml then becomes
	            // session.xml.bak and the .new file takes its name, leaving one backup generation.
	            if (backup.exists())
	            	backup.delete();
	            session.renameTo(backup);
	            temp.renameTo(session);
        	}
        }  
    };

}
