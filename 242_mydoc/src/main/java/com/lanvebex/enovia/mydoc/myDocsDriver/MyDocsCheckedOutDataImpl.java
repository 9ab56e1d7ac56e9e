/*
 * Supplies the tree content for checked-out documents. Opening the node identified "MasterNode"
 * runs a document revision query built from the saved query dialog settings, or from the current
 * user's checked-out defaults when none are saved, and turns each result into a child leaf.
 * Opening one of those leaves, which carry the "FirstSearch" property, asks the searcher kept from
 * the last query for the same document and shows its URL. The searcher is state shared by both
 * paths, so leaves only respond after a master-node query in this instance, and the settings file
 * name should be set before that query.
 */
package com.lanvebex.enovia.mydoc.myDocsDriver;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.databackend.dataType.DataIF;
import com.lanvebex.catweb.databackend.dataType.MetadataIF;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.mydoc.util.QueryAttribute;
import com.lanvebex.enovia.mydoc.view.MyDocsQueryDialog;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class MyDocsCheckedOutDataImpl implements DataIF {

	private MetadataIF _metadata = null;
	private PEType _types[] = null;
	/* 
	 the search class that collects and has the logic to build urls
	 */
	private MyDocSearch docSearcher = null;
	/**
	 * Resolved once at construction from the client id; it is the default V_CheckedOutUser
	 * criterion.
	 */
	private String userName = null;
	private String settingsFileName; 

	private static XNode foundXNodeDocs[] = null;
	private static XNode foundXNodeDocs2[] = null;
	private MyDocsQueryDialog dialog=null;

	/**
	 * Keys are QueryAttribute objects and values are strings; rebuilt from the dialog on every
	 * master-node query.
	 */
	private Hashtable queryAttributesNVPHashtable = null;
	
	/**
	 * The metadata's types are cached here, and buildDocumentNodeLeafs uses the first one for
	 * every leaf.
	 */
	public MyDocsCheckedOutDataImpl(MyDocMetadataImpl metadata){
		System.out.println("MyDocsCheckedOutDataImpl.Constructor");
		this._metadata = metadata;
		_types = this._metadata.getTypes();
		this.userName = ServerAuthenticationServices.getUserNameFromClientID(CommonSupport.getClientId());
	}
	public PELeaf[] QueryRoot(Object pointOfContext, PEType iType, String reserved)
	{
		System.out.println("MyDocsCheckedOutDataImpl.. QueryRoot..");
		return null;
	}
	/**
	 * Returns the new children only for the master node; for a document leaf it returns null and
	 * its effect is showing the document URL.
	 */
	public PELeaf[] openNode(PENode iNode)
	{
		System.out.println("MyDocsCheckedOutDataImpl::openNode..");

		PEType pt = null;
		PELeaf pl = null;
		PELeaf elemLeafs[] = null;
		Vector newLeafs = new Vector();

		if(_metadata!=null)
			_metadata.getTypes();

		if(iNode == null)
		{
			System.out.println("iNode is null");
			return null;
		}
		
		defaultUuidImpl lUUID = (defaultUuidImpl)iNode.getUuid();
		String currentNodeId = lUUID.getIdent();
		
		System.out.println("MyDocsCheckedOutDataImpl:openNode is .."+currentNodeId);
		
		// The master node is the root of the query results, so each open re-runs the search and
		// replaces its children.
		if(currentNodeId.equals("MasterNode"))
		{
			XNode[] documents = RetrieveDocuments();

			elemLeafs = buildDocumentNodeLeafs(documents);
			iNode.setChildren(elemLeafs);
		}
		else if(iNode.getInternalProperty("SearchEngine").equals("FirstSearch"))
		{
			defaultUuidImpl lDefaultUuidImpl = (defaultUuidImpl) iNode.getUuid();
			String leafIdentifier = lDefaultUuidImpl.getIdent();

			// The searcher is null until a master-node query has run, and then nothing is shown.
			if(docSearcher != null)
			{
				// The leaf identifier is the hex master UUID that buildDocumentNodeLeafs gave the
				// leaf, and it is passed to the searcher to get the document back.
				XNode chosenDocument = docSearcher.getXNode(leafIdentifier);
				if(chosenDocument != null)
				{
					DocumentNode doc = DocDirUtil.getDocumentNode(chosenDocument,"ENOVIA_VPMDocumentRevision");
					PortalURL portalurl = docSearcher.createURLForNodes(doc);
					if(portalurl != null)
						CommonSupport.showURL(portalurl.getURL());
				}
			}
		}
		return elemLeafs;
	}

	private XNode[] RetrieveDocuments()
	{
		System.out.println("MyDocsCheckedOutDataImpl::RetrieveDocuments BEGIN");
        dialog = null;
		// Only the dialog's current name/value pairs are read here, from the settings file set
		// through setSettingsFileName.
		dialog = new MyDocsQueryDialog(CommonSupport.getMainFrame(),
                EnoviaLanguage.DocumentDirectorRB.getString("docQuerySettingTag"),settingsFileName);
		  queryAttributesNVPHashtable = dialog.getCurrentNameValuesPairs();

		docSearcher = null;//start a fresh searcher, discarding all previous settings
		docSearcher = new MyDocSearch();
		docSearcher.setSearchType("ENOVIA_VPMDocumentRevision");
		  
		 
		Enumeration queryKeys = queryAttributesNVPHashtable.keys();
		String queryValue = null;

		// With no saved settings the query becomes V_CheckedOutUser = this.userName and
		// V_IsCheckedIn = false.
		if(queryAttributesNVPHashtable.size()==0){
			docSearcher.setSearchCriteria("ENOVIA_VPMDocumentRevision","V_CheckedOutUser",this.userName);
			docSearcher.setSearchCriteria("ENOVIA_VPMDocumentRevision","V_IsCheckedIn",false);
		}else{
			QueryAttribute tempQueryAttributes  = null;
			while(queryKeys.hasMoreElements()){
				tempQueryAttributes = 	(QueryAttribute)queryKeys.nextElement();
				queryValue = (String) queryAttributesNVPHashtable.get(tempQueryAttributes);
				// The match is case-sensitive: "TRUE" and "FALSE" become booleans, while a value
				// such as "true" is passed on as a string.
				if(queryValue.equals("TRUE")){
					//boolean
					docSearcher.setSearchCriteria(tempQueryAttributes.getQueryAttribute(),tempQueryAttributes.getName(),true);
				}else if(queryValue.equals("FALSE")){
					//boolean
					docSearcher.setSearchCriteria(tempQueryAttributes.getQueryAttribute(),tempQueryAttributes.getName(),false);
				}else{
					docSearcher.setSearchCriteria(tempQueryAttributes.getQueryAttribute(),tempQueryAttributes.getName(),queryValue);
				}
			}
		}
		
		// The search has to run before its XNode results can be read.
		docSearcher.StartSearch();
		return docSearcher.getDocumentXNodes();
	}

	/**
	 * Yields one leaf for each found document whose iteration is the latest. It returns null, not
	 * an empty array, when nothing was found.
	 */
	private PELeaf[] buildDocumentNodeLeafs(XNode[] FoundDocumentsRootArray)
	{
		PEType pt[] = null;
		PELeaf pl = null;
  		PELeaf elemLeafs[] = null;
		Vector newLeafs = new Vector();

		if(_metadata != null)
		{
			pt = _metadata.getTypes();
		}

		Object lElemd_dataImpl1 = null;
		Object lElemd_dataImpl2 = null;
		Object lElemd_dataImpl3 = null;

		int elemCount = FoundDocumentsRootArray.length;

		if(elemCount>0)
		{
			PENode[] lpdmNode = new PENode[elemCount+1];
  		for(int i = 0; i < elemCount; i++)
      {
    	  XNode lFoundDocument = FoundDocumentsRootArray[i];
    	  DocumentNode masterDocumentNode =DocDirUtil.getDocumentNode(lFoundDocument,"ENOVIA_VPMTPDocumentMaster");
    	  DocumentNode nativeDocumentNode = DocDirUtil.getDocumentNode(lFoundDocument,"ENOVIA_VPMDocumentRevision");
    	  DocumentNode latestiteration =DocDirUtil.getDocumentNode(lFoundDocument,"ENOVIA_VPMDocumentIteration");
		    String childUUIDStr = DocDirUtil.toHexString(masterDocumentNode.getUUID());
  		  // The leaf id comes from the document master's UUID, and openNode later reads it back to
  		  // find the document.
  		  lpdmNode[i] = new PENode(new defaultUuidImpl(childUUIDStr),pt[0], null);
        System.out.println("Document name is "+masterDocumentNode.getName());
        
        // A document with no iteration node is kept. Only an iteration whose V505_IsLatest is not
        // "TRUE" drops the document.
        if(latestiteration!=null){
        if(!latestiteration.getStringValue("V505_IsLatest").equals("TRUE")){
        	continue;//if the iteration is not the latest one, then don't display it.
        }
        }
         
			    // Only the first column, the master's V_ID, gets a value; the other three stay
			    // empty.
			    String[] values = new String[4];
			    values[0] = masterDocumentNode.getStringValue("V_ID"); //Name
			    values[1] = "";
			    values[2] = "";
			    values[3] = "";

			    lpdmNode[i].setAttributeValues(values);
			    // This marker tells openNode to treat a later open as a request to show the
			    // document.
			    lpdmNode[i].putInternalProperty("SearchEngine","FirstSearch");
			    newLeafs.addElement(lpdmNode[i]);
			}
		  // The Vector holds only the kept documents. For example, 3 found with 1 not latest gives
		  // 2 leaves.
		  elemLeafs = new PELeaf[newLeafs.size()];
		  newLeafs.copyInto(elemLeafs);
		}
		return elemLeafs;
	}

	public void setSettingsFileName(String settingsFileName) {
		this.settingsFileName = settingsFileName;
	}
}
