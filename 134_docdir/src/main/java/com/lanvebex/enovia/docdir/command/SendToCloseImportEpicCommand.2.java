package com.lanvebex.enovia.docdir.command;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.AppliOctetSeq;
import java.io.File;
import java.util.Vector;
import javax.swing.JOptionPane;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SendToCloseImportEpicCommand extends DocumentCommand {

protected DocumentModel documentModel=null;
protected String pathSessionRepository=null;
protected File fileSessionXML=null;
protected File fileMainSessionXML=null;

protected File fileSessionLock=null;

protected Document descriptorFileRoot=null;
protected Vector dirList=null;
protected Vector nameList=null;
protected Vector nameImportList=null;
protected Vector uuidList=null;
protected Vector importList=null;
	
protected String currentUserLogin=null;

    
    
/**
 * Rewrites the FilePath of every nested Document's Location, depth first. An element with no child
 * nodes is a no-op.
 */
private void renameAllSessionFilePaths(Element _documentNode){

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
	                    // Takes characters 2 through 32 of the Identifier, which is 31 characters,
	                    // so the Identifier must be at least 33 characters long or substring
	                    // throws StringIndexOutOfBoundsException. For example, a 34-character
	                    // Identifier yields the 31 characters that follow its first two.
	                    identifier=(nodeDocument.getAttribute("Identifier")).substring(2,33);
					
	                    if((nodeLocation=getFirstChildNode(nodeDocument,"Location"))!=null) {
							
	                        filePath=nodeLocation.getAttribute("FilePath");

	                        String parentPath=(new File(filePath)).getParent();
	                        // Keeps the extension with its dot, for example ".CATPart". A FilePath
	                        // with no dot gives lastIndexOf -1 and substring throws, and a dot
	                        // that only appears in a directory name gives everything after that
	                        // dot.
	                        String fileExtension=filePath.substring(filePath.lastIndexOf('.'));
	                        // Only the FilePath attribute in the XML is changed to identifier plus
	                        // extension in the same directory. No file on disk is renamed here.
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
	 * Returns the Name attribute of the first element under the main session root whose Identifier
	 * equals the uuid. Returns null when the file is missing, nothing matches, or parsing fails.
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
	 * Returns the FilePath of only the first element child of the matching session. Returns null
	 * when there is no match, the session has no element child, or an error occurs.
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
	 * Collects the distinct FilePath values of all element children of every session, in order of
	 * first appearance. Gives an empty Vector when the file is missing or fails to parse.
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
	                                // The decoded bytes are thrown away. A malformed Identifier
	                                // can still throw here, which ends the whole scan through the
	                                // catch below.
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

	                                            // contains uses equals, so a FilePath that appears
	                                            // under several sessions is added only once.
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
	         * Rebuilds dirList from scratch with the absolute paths of the subdirectories of
	         * pathSessionRepository, and empties the other parallel lists so
	         * getCloseImportDocumentInfo can refill them. Plain files are skipped.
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
				
				// list() returns null when the path is not a directory or cannot be read. The
				// resulting NullPointerException is caught below, leaving every list empty.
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
	         * Fills nameList, nameImportList, uuidList and importList in parallel with dirList,
	         * one entry per session directory. Call getListDirectoriesSessionPathRepository first.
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

				// A directory qualifies only when both session.xml and session.lock exist in it.
				for (int n=0;n<dirList.size();n++){

					boolean removeElement=false;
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
										nodeUser=getFirstChildNode(nodeRoot,"User");
										nodeDocument=getFirstChildNode(nodeRoot,"Document");

										if (nodeDocument != null && nodeUser != null){
											nodeAdapterRevision = null;
											documentName = null;
											documentName = nodeDocument.getAttribute("Name");
											login = nodeUser.getAttribute("Login");
											
											uuidStr = nodeDocument.getAttribute("Identifier");
											// An empty Identifier is stored as a null uuid rather
											// than being handed to hexToBytes.
											if (! uuidStr.equals("")){
												uuid = AppliOctetSeq.hexToBytes(uuidStr);
											}
											else{
												uuid = null;
											}
										
											// Matches by substring: the session login, lowercased,
											// has to appear somewhere inside currentUserLogin. An
											// empty Login therefore matches every user, and
											// currentUserLogin is expected to be lowercase
											// already.
											if (documentName!=null && currentUserLogin.indexOf(login.toLowerCase())!=-1){
												nodeAdapterRevision=null;
												nameList.addElement(documentName);
												uuidList.addElement(uuid);
												nodeAdapterRevision = getFirstChildNode(nodeDocument,"AdapterRevision");
												if (nodeAdapterRevision != null){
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
													// A matching document that has no AdapterRevision is
													// also given a null importList entry, so
													// deleteUnrecognizedSessionXMLLock later drops it
													// just like a rejected session.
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
					// Padding with nulls holds the lists parallel to dirList. Appending values on
					// some paths and nothing on others would shift every later index.
					if (removeElement == true){
						nameList.addElement(null);
						nameImportList.addElement(null);					
						uuidList.addElement(null);
						importList.addElement(null);

					}	
				}

				}
				catch(Exception ex){
					ex.printStackTrace();	
				}
	        
	            DocumentCATlet.trace.println("Exiting SendToEpicCommand::getCloseImportDocumentInfo()");                
	        
	}
	        
	        /**
	         * Must run before sortNameList, because that sort casts every name to String and calls
	         * compareTo, which fails on the null placeholders.
	         */
	        protected void deleteUnrecognizedSessionXMLLock(){
	            DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::deleteUnrecognizedSessionXMLLock()");                

				for (int n=0;n<dirList.size();n++){
					// Removes the same index from all five lists so they stay aligned. Stepping n
					// back re-examines the element that has just shifted into position n.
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
	        
	        protected void sortNameList(){

	            DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::sortNameList()");                
                
				String tmp_dirList=null;
				String tmp_nameList=null;
				String tmp_nameImportList=null;
				byte tmp_uuidList[]=null;
				String tmp_importList=null;

				// Selection-style exchange sort by document name in natural String order, which is
				// case sensitive. Every swap moves all five lists together so each index still
				// describes one session. The sort is O(n^2) and not stable.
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
	         * Builds a one-node query carrying the file name and uuid, then returns the first
	         * result from findDocuments whose name and first node UUID both match exactly. Returns
	         * null when there is no such result.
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
	                    // Assumes every returned XNode has at least one entry in Nodes.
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
         * Stores the parsed document in descriptorFileRoot, which getCloseImportDocumentInfo reads
         * right after this returns true.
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
        
	   
	                 
	        private void writeDocumentsNodeStructure(Element _node, String _indentation){
	    	                
	            if(_node.getTagName().equals("Document")){
	                System.out.println(_indentation+((_node.getAttributeNode("Name").getValue())).toUpperCase());
	            }
	            else{
	                System.out.println(_indentation+_node.getNodeName());
	            }
	                    
	            for(int i=0;i<_node.getChildNodes().getLength();i++){
	                    // Casts every child to Element, so any text or whitespace node between
	                    // tags causes a ClassCastException. Document elements must carry a Name
	                    // attribute.
	                    writeDocumentsNodeStructure((Element)_node.getChildNodes().item(i),_indentation+"   ");
	            }
	        
	         }        
	        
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
					
	                    // Filters by node name only, so text nodes are never included. Only direct
	                    // children are returned, not descendants.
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
	private Element getDocumentNode(Vector _vdocs, String _name){

	            Element elt=null;
				
	            for(int k =0;k<_vdocs.size();k++){
	                elt=(Element)_vdocs.elementAt(k);
	                // Throws NullPointerException if a Document element has no Name attribute.
	                if((elt.getAttributeNode("Name").getValue()).equals(_name)){
	                    return elt;
	                }
	            }
    
	            return null;
	        
	        }    
		private XNode getDocumentXNode(XNode[] _documents,String _name){

	            for(int k =0;k<_documents.length;k++){
	                if((_documents[k].Name).equals(_name)){
	                    return _documents[k];
	                }
	            }

	            return null;
	        
	        }    
	        
	        /**
	         * Returns the first direct child whose name equals _tag. When no child matches, an
	         * error dialog is shown and null is returned, so callers that test for null still show
	         * that dialog to the user.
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
	                // This runs for every miss, including AdapterRevision, which
	                // getCloseImportDocumentInfo treats as optional.
	                CATJOvalButtonPane.showMessageDialog(null,EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicNodeDoesntExist"),EnoviaLanguage.DocumentDirectorRB.getString("errTag"),JOptionPane.ERROR_MESSAGE);
	            }
	    	        	    	            	    	    
				    return null;
	         }    
}
