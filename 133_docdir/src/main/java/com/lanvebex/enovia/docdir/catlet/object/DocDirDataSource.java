/*
 * Presents one ENOVIA document as an editor data source, holding the document XNode and the tree
 * node it came from. File access goes through a client path, which callers must set with
 * setClientPathName before getPath, getFile or getInputStream are used. getContentType prefixes
 * the tree node's XNode type with application/. getDocContentType derives a MIME type from the URL
 * format flag, the client file extension or the last checked-in file name. A separate CATIA XNode,
 * when set, decides isCATIA.
 */
package com.lanvebex.enovia.docdir.catlet.object;

import com.lanvebex.catweb.base.net.registry.PortalMIMETypes;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_Folder.DocDesc;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.tree.DefaultMutableTreeNode;

public class DocDirDataSource extends EnovDataSource{

	XNode			document;
	DocDesc		description;
	DocDesc		descOnServer;
	boolean		synchroWithServer =  false;

	String clientPathName_ = null;
	DocumentNode curNode;
	DocumentModel docModel;

	XNode catiaXNode = null; // holds top Xnode, this convert top Xnode to  node that has V_object

	public DocDirDataSource(XNode document, DocumentNode curNode) {
	    	// The type handed to the superclass is read from the tree node's underlying Node, so
	    	// curNode must be an EnovigatorNode.
	    	super(document, null, ((EnovigatorNode)curNode).getNode().Type);
			this.document		= document;
			this.curNode = curNode;
	}

	public void setDocumentModel(DocumentModel m) {
		docModel = m;
	}

	/**
	 * An XNode user object is returned as is. A Node user object is wrapped in a new XNode
	 * carrying its name, type and a one-element Nodes array. Any other user object gives null.
	 */
	public XNode getXNode(DocumentNode node) {
		 if ( ((DefaultMutableTreeNode) node).getUserObject() instanceof XNode){
		 	return (XNode) ((DefaultMutableTreeNode) node).getUserObject();
		 }else if ( ((DefaultMutableTreeNode) node).getUserObject() instanceof Node) {
		 	XNode xNode = new XNode();
	    	xNode.Name = ((EnovigatorNode)node).getNode().Name;
	    	xNode.Type = ((EnovigatorNode)node).getNode().Type;
	    	xNode.Nodes = new Node[1];
	    	xNode.Nodes[0] = ((EnovigatorNode)node).getNode();

		 	return xNode;
		 }

		 return null;
	}


	public String toString() {
		// Uses the last entry of Nodes, so document must have at least one node.
		return document.Nodes[document.Nodes.length-1].Name;
	}

    public XNode getXNode() {
        return document;
    }

    public void setXNode(XNode document) {
		this.document		= document;
		synchroWithServer	=  false;
    }

    // used by catia for dir and app type document
    public void setCATIAXNode(XNode catiaNode) {
		this.catiaXNode		= catiaNode;

    }


    public XNode getCATIAXNode() {
        return catiaXNode;
    }


    public boolean isCATIA() {

    	// Without a CATIA XNode, or when it holds no document iteration format node, the source is
    	// not treated as a CAD model.
    	if (this.catiaXNode == null) return false;

    	// for  top Xnode, this convert top Xnode to  node that has V_object
    	DocumentNode theDocNode = DocDirUtil.getDocumentNode(catiaXNode, "ENOVIA_VPMDocumentIterationFormat");
    	if (theDocNode == null) return false;

    	return DocDirUtil.isCADModel(theDocNode);

    }

    public boolean isBlob() {
    	return false;
    }

	public void setClientPathName(String path) {
		clientPathName_ = path;
	}

	/**
	 * We will create a directory if it does not exist
	 *
	 * @return Returns a directory String.
	 *
	 */
	public String getValidDirectory(String dir, String subdir) {
		String folder;
		folder = "";
		String path;
		path = "";

		// Only when dir/subdir is not writable does the base change: to c:\temp\ on Windows,
		// detected by a backslash file separator, otherwise to the user home, where subdir is
		// created if absent. The base directory is returned, not the joined path; for example, an
		// unwritable /opt/x with subdir docs on Unix returns the user home after creating docs
		// under it.
		File home_dir = new File(dir, subdir);
		if (!home_dir.canWrite()) {
			if (System.getProperty("file.separator").equals("\\")) {
				dir = "c:\\temp\\";
			}
			else {
				String temp_dir = getUnixHomeDirectory()  ;
				dir = temp_dir;
			}
        	DocDirUtil.trace.println("DocDirDataSource::getValidDirectory temp_dir = " +
            	dir);


			home_dir = new File(dir, subdir);
			if ( (home_dir.canWrite()) || (home_dir.exists()) ) {
				//do nothing
			}
			else {
				boolean isCreated = home_dir.mkdir();
				if (!isCreated) {
					System.out.println("Can not create this directory " + dir);
					return dir;
				}
			}
		}

		return dir;
	}


	private String getUnixHomeDirectory() {
		return System.getProperty("user.home");
	}

	public String getClientPathName() {
    	DocDirUtil.trace.println("Entering DocDirDataSource::getClientPathName method");
		if (clientPathName_ == null)
    	    System.out.println("clientPathName_ is null");
		else
    	    System.out.println("clientPathName_  = " + clientPathName_ );

	    return (clientPathName_);
	}

	public String getPath() {
	    return getClientPathName();
	}

	public File getFile() {

			// URL documents are wrapped in URLFile, which doAction in DocDirEditor exempts from
			// its existence check.
			if ( isURLDoc() )
				return new URLFile(getClientPathName());
			else
				return new File(getClientPathName());
	}


	public InputStream getInputStream() {
	    // A missing file is reported by printing the stack trace and returning null rather than
	    // throwing.
	    try {
		return new FileInputStream(getPath());
	    } catch (FileNotFoundException e) {
		e.printStackTrace();
		return null;
	    }
	}


	private InputStream getServerInputStream() throws IOException {
		// do nothing.
		return null;
	}

	public OutputStream getOutputStream() {
		return new DocDirDataSourceClosure(this);
	}




	private DocDesc getDescription() {
		return new DocDesc(getContentType(), getPath(), false);
	}

	private DocDesc getDescOnServer() {
		// do nothing.
		return null;
	}


	public boolean isURLDoc( ) {

			EnovigatorNode theDocNode = null;
			EnovigatorNode documentNode = null;

        		   // The format node is looked up under curNode's XNode, not under document; a
        		   // text/html format type marks a URL document.
        		   documentNode = DocDirUtil.getDocumentNode(curNode.getXNode(), "ENOVIA_VPMDocumentIterationFormat");

				   // see if it is URL
				   if (  documentNode != null &&  documentNode.getStringValue("V_format_type").equals("text/html") ) {
				   		return true;
				   }


		 return false;
	}


	/**
	 * The type of curNode's XNode is prefixed with application/; for example,
	 * ENOVIA_VPMDocSecuredFile gives application/ENOVIA_VPMDocFile.
	 */
	public String getContentType() {
		String contentType = curNode.getXNode().Type;
		// secured files are reported with the plain document file type
		if( contentType.equals("ENOVIA_VPMDocFile") || contentType.equals("ENOVIA_VPMDocSecuredFile")  ) {
			contentType = "ENOVIA_VPMDocFile";
		}

	  System.out.println("DocDirDataSource.getContentType()=application/" +contentType );
		return "application/" + contentType;
	}

	public String getDocContentType() {
			DocDirUtil.trace.println("entering getDocContentType method");

			EnovigatorNode theDocNode = null;
			EnovigatorNode documentNode = null;
			String extension = null;
			String docPathName = null;

			// Resolution order: URL documents are text/html, then the client path extension is
			// used, then the last checked-in name of a document file node.
			if (isURLDoc() ) return ("text/html");

			if ( getClientPathName() != null &&  getClientPathName().length() > 0 ) {
		  			//how do we determine the  content type in here
					DocDirUtil.trace.println("getClientPathName is not null");
					int startIndex = getClientPathName().lastIndexOf(".");
					docPathName = getClientPathName();
					// The extension is everything after the last dot, so report.pdf gives pdf; a
					// name with no dot yields the whole name, because lastIndexOf returns -1.
					extension = docPathName.substring(startIndex+1);

			} else {
					DocDirUtil.trace.println("getClientPathName is  null");
		  			//how do we determine the  content type in here
					if ( curNode.isTOC() ) {

        					// For a table of contents, the document file node is sought under the
        					// first child's XNode; a TOC with no children leaves documentNode
        					// null, and the result is null.
        					if (curNode.getChildCount() > 0) {
        						documentNode = DocDirUtil.getDocumentNode(((DocumentNode)curNode.getFirstChild()).getXNode(), "ENOVIA_VPMDocFile");
        					}
					}
					else {
        					documentNode = DocDirUtil.getDocumentNode(document, "ENOVIA_VPMDocFile");
					}
					if ( documentNode != null ) {
					  String s = documentNode.getStringValue("V_last_ci_name");
					  extension = s.substring(s.lastIndexOf(".") + 1);
					}
			}

			if ( extension != null ) {
	  				// The extension is mapped through the portal MIME registry; an unknown
	  				// extension falls through to null.
	  				PortalMIMETypes mime = PortalRegistry.getMIMETypesForExtension(extension);
	  				if ( mime != null )
						{
	  				System.out.println("DocDirDataSource.getDocContentType()=" +mime.getType());
	    				DocDirUtil.trace.println("entering getDocContentType method");
						return mime.getType();
						}
			}
	    	DocDirUtil.trace.println("exiting getDocContentType method");
			return null;
	}

	public String getName() {
	    	return document.Name;
	}

	public String getPathOnServer() {
		  return  getClientPathName();
	}

	public String getReallyPathOnServer() {
		return getDescOnServer().Path;
	}







}
