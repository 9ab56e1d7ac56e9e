/*
 * Acts as a user exit that reads the JVM system property "requestType" and, for each recognised
 * value, publishes a PortalURLEvent naming what to open. For "launchDocument" it takes a document
 * identifier from the mapping and data files named by system properties, builds a one-node
 * document query, searches it through a DocumentModel and fires the URL of the first match. The
 * other recognised request types fire a fixed bean URL. Listeners are kept in a shared Vector and
 * are called synchronously in registration order, so they must be added before executeExit runs.
 */
package com.lanvebex.enovia.aspectlaunch;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.event.PortalURLEvent;
import com.lanvebex.catweb.base.net.url.event.PortalURLListener;
import com.lanvebex.catweb.base.util.UserExitInterface;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.standalone.data.StandardPartsDataFile;
import com.lanvebex.enovia.standalone.datamapping.StandardPartsDataMapping;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.EnoviaURL;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;

public class StartDocDirUserExit implements UserExitInterface {
	
	/**
	 * Filled by addPortalURLListener; Vector accepts duplicates, so a listener added twice is
	 * called twice per event.
	 */
	private Vector portalListeners = new Vector();
	
	
	/**
	 * Constructor
	 */
	public  StartDocDirUserExit() {
		// Registration happens in the constructor, so every instance is handed to Hookup before
		// any listener can be added.
		Hookup.addPublisher(this);
			
	}
	
	
	 /**
	  * exitName and args are never read; the branch depends only on the requestType property,
	  * compared case-insensitively. A null or empty property returns without firing, and an
	  * unmatched value only prints a message.
	  */
	 public void executeExit(String exitName , Object[] args ) {
		 System.out.println("StartDocDirUserExit:::executeExit");
		 String requestType = System.getProperty("requestType");	    
		 if ((requestType == null) || (requestType.equals("")))
		 	return;
		 // Order matters here: the model is obtained, the query is built from the files, then
		 // findDocuments runs; nothing is fired when no document matches.
		 if (requestType.equalsIgnoreCase("launchDocument")){
	 		
			XNode xnodeSeq = null;
			DocumentCATlet documentCatlet = null;
			documentCatlet = new DocumentCATlet();
			if(documentCatlet == null) {
				System.out.println("StartDocDirUserExit:DocumentCATlet NOT instantiated");
				return;
			}
			else 
			System.out.println("StartDocDirUserExit:DocumentCATlet instantiated");
		
			DocumentModel documentModel = null;
			documentModel = documentCatlet.getDocumentModel();
			
		 	System.out.println("LaunchDDRFromAspect::Create First Document");
		
		 	// createXNodeSeq reads the files through GetDocIdFromAspect, so the mappingFile and
		 	// dataFile properties must already be set.
		 	xnodeSeq = createXNodeSeq();
		 	System.out.println("StartDocDirUserExit:Document Node Created Successfully");
			XNode[] documentId = null;
			documentId = documentModel.findDocuments(xnodeSeq);		
			// Only the first match is used: if findDocuments returns 3 nodes, only documentId[0]
			// becomes a URL.
			if (documentId.length != 0) 
				System.out.println("StartDocDirUserExit:xnodeSeq --- exists :::::"  + documentId.length );
			else if (documentId.length == 0) {
				System.out.println("Document does not exist -- returning");
				return;
			}
			PortalURL[] portalURL = new PortalURL[1];
			// createPortalUrlFromXNode returns null when URL creation fails, and that null is
			// still placed in the array and fired.
			portalURL[0] = createPortalUrlFromXNode(documentId[0]);
		 	// Listeners run on this thread, so the message below prints only after all of them
		 	// return.
		 	firePortalURLEvent(new PortalURLEvent(this, portalURL, 0));
		 	
		 	System.out.println("LaunchDDRFromAspect:after FirePortalURLEvent");  
			
		
		} else if (requestType.equalsIgnoreCase("launchFromODMA")){
			PortalURL portalURL = null;
			String strURLToWrite= null;
					 		
		
			try 
			{
				//Portal URL events
				PortalURL[] eventArray = new PortalURL[1];
				// If the PortalURL constructor or a listener throws, the catch below logs it; with
				// a listener failure, the listeners after it are not called.
				eventArray[0] = new PortalURL("bean://com.lanvebex.enovia.docdir.catlet.DocumentCATlet");
				firePortalURLEvent(new PortalURLEvent(this, eventArray, 0));
			} catch (Exception e) {
				System.out.println("** PortalURL cannot be created ");
				e.printStackTrace();
			}
		} 
		else if (requestType.equalsIgnoreCase("launchECO")){
			PortalURL portalURL = null;
			String strURLToWrite= null;
					 		
		
			try 
			{
				//Portal URL events
				PortalURL[] eventArray = new PortalURL[1];
				eventArray[0] = new PortalURL("bean://com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet");
				firePortalURLEvent(new PortalURLEvent(this, eventArray, 0));
			} catch (Exception e) {
				System.out.println("** PortalURL cannot be created ");
				e.printStackTrace();
			}
		} 
		else if (requestType.equalsIgnoreCase("launchECR")){
			PortalURL portalURL = null;
			String strURLToWrite= null;
					 		
		
			try 
			{
				//Portal URL events
				PortalURL[] eventArray = new PortalURL[1];
				eventArray[0] = new PortalURL("bean://com.lanvebex.enovia.ecr.catlet.ECRCATlet");
				firePortalURLEvent(new PortalURLEvent(this, eventArray, 0));
			} catch (Exception e) {
				System.out.println("** PortalURL cannot be created ");
				e.printStackTrace();
			}
		} 
		else if (requestType.equalsIgnoreCase("launchACTION")){
			PortalURL portalURL = null;
			String strURLToWrite= null;
					 		
		
			try 
			{
				//Portal URL events
				PortalURL[] eventArray = new PortalURL[1];
				eventArray[0] = new PortalURL("bean://com.lanvebex.enovia.WorkItems.catlet.WICATlet");
				firePortalURLEvent(new PortalURLEvent(this, eventArray, 0));
			} catch (Exception e) {
				System.out.println("** PortalURL cannot be created ");
				e.printStackTrace();
			}
		} 
		else if (requestType.equalsIgnoreCase("launchPE")){
			 	PortalURL portalURL = null;
				String strURLToWrite= null;
						 		
			
				try 
				{
					//Portal URL events
					PortalURL[] eventArray = new PortalURL[1];
					eventArray[0] = new PortalURL("bean://com.lanvebex.vpm.product.catlet.VpmApplicationCATlet");
					firePortalURLEvent(new PortalURLEvent(this, eventArray, 0));
				} catch (Exception e) {
					System.out.println("** PortalURL cannot be created ");
					e.printStackTrace();
				}
		
		} else if (requestType.equalsIgnoreCase("launchPCE")){
		 	PortalURL portalURL = null;
			String strURLToWrite= null;
					 		
		
			try 
			{
				//Portal URL events
				PortalURL[] eventArray = new PortalURL[1];
				eventArray[0] = new PortalURL("bean://com.lanvebex.vpm.product.catlet.VpmApplicationCATlet");
				firePortalURLEvent(new PortalURLEvent(this, eventArray, 0));
			} catch (Exception e) {
				System.out.println("** PortalURL cannot be created ");
				e.printStackTrace();
			}
		
		} else if (requestType.equalsIgnoreCase("launchPC0")){
		 	PortalURL portalURL = null;
			String strURLToWrite= null;
					 		
		
			try 
			{
				//Portal URL events
				PortalURL[] eventArray = new PortalURL[1];
				eventArray[0] = new PortalURL("bean://com.lanvebex.vpm.pco.catlet.PCoCATlet");
				firePortalURLEvent(new PortalURLEvent(this, eventArray, 0));
			} catch (Exception e) {
				System.out.println("** PortalURL cannot be created ");
				e.printStackTrace();
			}
		} 
		else if (requestType.equalsIgnoreCase("launchLifeCycle")){
		 	PortalURL portalURL = null;
			String strURLToWrite= null;
					 		
		
			try 
			{
				//Portal URL events
				PortalURL[] eventArray = new PortalURL[1];
				eventArray[0] = new PortalURL("bean://com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet");
				firePortalURLEvent(new PortalURLEvent(this, eventArray, 0));
			} catch (Exception e) {
				System.out.println("** PortalURL cannot be created ");
				e.printStackTrace();
			}
		}
		else if (requestType.equalsIgnoreCase("launchPartEditor")){
		 	PortalURL portalURL = null;
			String strURLToWrite= null;
					 		
		
			try 
			{
				//Portal URL events
				PortalURL[] eventArray = new PortalURL[1];
					eventArray[0] = new PortalURL("bean://com.lanvebex.vpm.partEditor.partEditorCATlet");
				firePortalURLEvent(new PortalURLEvent(this, eventArray, 0));
			} catch (Exception e) {
				System.out.println("** PortalURL cannot be created ");
				e.printStackTrace();
			}
		} else
			System.out.println("StartDocDirUserExit not called");
		
	 }
	
		/**
		 * Nodes must be non-empty: the last element is read outside the try, so an empty array
		 * throws ArrayIndexOutOfBoundsException to the caller. Any exception from
		 * EnoviaURL.CreateURLfromXNode or PortalURL is logged, and null is returned.
		 */
		public PortalURL createPortalUrlFromXNode(XNode xnodeSeq){
			 Node[] childNode = xnodeSeq.Nodes;
			 
			 int length = childNode.length;
			 byte[] uuid = childNode[length-1].UUID;
			 PortalURL portalURL = null;
			 String url= null;
			 try {
			 	url = EnoviaURL.CreateURLfromXNode(xnodeSeq);
				portalURL = new PortalURL(url);
			 } catch (Exception  e) {
			 	System.out.println("** PortalURL cannot be created from " + url);
				e.printStackTrace();
			 }
			 
			 return portalURL;
		}
	
	
	
	/**
	 * Builds a query holding one document-master node whose V_ID is the name read from the data
	 * file; the other listed attributes are set to empty strings.
	 */
	public  XNode createXNodeSeq(){
	
		Node docNode = null;
		String documentName = GetDocIdFromAspect();
		System.out.println("Name of the document is :::: "+documentName);	
		Node[] node = new Node[1];
		DocumentNode documentNode = new DocumentNode(new XNode(), new EnovigatorNode("ENOVIA_VPMTPDocumentMaster").getNode(), "", "");
		documentNode.setStringValue("V_ID", documentName);
 		documentNode.setStringValue("V_name", "");
		documentNode.setStringValue("V_description", "");		
		documentNode.setStringValue("V_keywords", "");		
		documentNode.setStringValue("V_user", "");		
		documentNode.setStringValue("V_organization", "");		
	
		node[0] = documentNode.getNode();
		XNode documentNodeSeq = new XNode(documentNode.getNode().Name, "CATIEnovDocManager",node);

		documentNodeSeq.Name = documentName;
		return documentNodeSeq;
	}
	
	/**
	 * Reads the whole file into one string stored at index 0 of a 10-slot array; the other nine
	 * slots stay null, and slot 0 also stays null on IOException.
	 */
	public String[] GetListOfDocIdFromFile(String fileName){
		FileReader fileReader = null;
		String[] docVector = new String[10];
		try{
		    File file = new File(fileName);
		    fileReader = new FileReader(file);
		    int len = (int)file.length();
		    System.out.println(" the size of the file is  " + len);
		   // The buffer is sized from the file length in bytes; for a 12-byte file it holds 12
		   // chars, and the loop stops once 12 chars are read or read returns 0 or -1.
		   char[] buf = new char[len];
		    int charactersRead = 0, n = 0;
		    while ((charactersRead < len) && ((n = fileReader.read(buf, charactersRead, len - charactersRead)) > 0)) {
		    	charactersRead += n;
		    }

		    System.out.println(" the number of Char read  " + charactersRead);
		    String abc = new String(buf);
		    
		    System.out.println(" the Data Read  :" + abc);
		    
		docVector[0] = abc;
		    	
		} catch (IOException exception) {
			exception.printStackTrace();
		} finally {
		    try{
		    	if (fileReader != null) {
		    		fileReader.close();
		    	}
		    } catch (IOException exception1) { }
		}
		return docVector;
 	}
	
		
	/**
	 * Returns the value of the "document_name" column from the first data record, or null when
	 * that column is absent. For example, names [part_no, document_name] with record [A1, DOC7]
	 * returns "DOC7" at index 1.
	 */
	public String  GetDocIdFromAspect(){
	
		String documentName = null;
		String mappingFileName  =  System.getProperty("mappingFile");
		System.out.println("mapping file name is "+mappingFileName);

		StandardPartsDataMapping mapping = new StandardPartsDataMapping(mappingFileName);
		String dataFileName = System.getProperty("dataFile");
		System.out.println("data file name is "+dataFileName);
		StandardPartsDataFile dataFile = new StandardPartsDataFile(dataFileName);

		// Load Mapping & Data
		mapping.loadMapping();
		// The mapping must be loaded before the data file, because load takes the mapping as its
		// input.
		dataFile.load(mapping, "LaunchDocument");  
  	
		int nbRec = dataFile.getRecordNum();
		System.out.println("Data file contains "+nbRec+" records");

		Vector pid=null;

		// Only the first record is read
		Vector ldbon = dataFile.getNthRecord(0);
	    
		// The loop is bounded by the record size and pairs values with attribute names by index,
		// so both vectors must follow the same column order.
		int nbb = ldbon.size();
		Vector valuesVector = dataFile.getAttributeNames();
	    
		for(int value = 0; value < nbb; value++){
			String currentDataDefinition = (String)valuesVector.elementAt(value);
			String currentDataValue = (String)ldbon.elementAt(value);	      
	      
			if (currentDataDefinition.equals("document_name"))
				return currentDataValue;
		}	    
		return documentName;
	}  
  
	
	
	/**
	 * Debug dump: for each node it prints the name, type, level and UUID reference, then each
	 * AttributeList entry. A null XNode prints nothing.
	 */
	public static void printXNode(XNode in, String ch){
        	
		XNode args = in;
	        
         	if (args != null){
	            for(int i=0 ; i<args.Nodes.length; i++){
        	        Node curNode = args.Nodes[i];
        	        System.out.println("-----------Name-------->"+curNode.Name);
        	        System.out.println("-----------type-------->"+curNode.Type);
        	        System.out.println("-----------level------->"+curNode.Level);
        	        System.out.println("-----------uuid-------->"+curNode.UUID);
       	
			if (curNode.UUID != null) {
    				System.out.println("-----------uuid length-------->"+curNode.UUID.length);
       		
            		}
            
		    ProductAttribute[] attributeList = new ProductAttribute[0];
    		ProductAttribute[] flowcharacList = new ProductAttribute[0];
            ProductAttribute[] AttributeParam = curNode.AttributeList;
            ProductAttribute[] Attrlist = curNode.ContextPropertiesList;
			ProductAttribute productAttribute = new ProductAttribute();

				for (int j=0;j<AttributeParam.length;j++) {
					productAttribute = AttributeParam[j];
					System.out.println("attribute name is "+productAttribute.Name);

					Any attribute_value = null;
					attribute_value = productAttribute.Value;  
					String attrStrVal = null;
					try {
						// extract_string throws BAD_OPERATION when the Any holds a non-string
						// type; a placeholder text is printed instead.
						attrStrVal = attribute_value.extract_string().trim();
					}catch (BAD_OPERATION ex) {
						attrStrVal = new String("Not a valid String value");
					}
					System.out.println("attribute value is "+attrStrVal);
        
 				}
            		}
		}

	}

	

  /**
   * Calls every listener in index order on the calling thread. An exception from one listener
   * propagates and skips the rest.
   */
  public void firePortalURLEvent(PortalURLEvent pue) 
      {
        System.out.println("size of listeners :: "+portalListeners.size() );
          for ( int i = 0; i < portalListeners.size(); i++ ) {
            PortalURLListener listener = (PortalURLListener)portalListeners.elementAt( i );
              listener.portalURLSelected( pue );        
          }
      }

    
  public void addPortalURLListener( PortalURLListener pul ) {
    portalListeners.addElement( pul );
  }
  
  
  /**
   * removeElement drops only the first occurrence of a listener that was added more than once.
   */
  public void removePortalURLListener( PortalURLListener pul ) {
    portalListeners.removeElement( pul );
  }
    
    /**
     * Returns null both for a null name and for a class that cannot be found.
     */
    private Class getClass( String className ) {
        if ( className == null ) return null;
        
        try {
            return Class.forName(className);
        } catch ( ClassNotFoundException cnfe ) {
            return null;
        }
    }
	
	
}
