/*
 * Serves the document tree's data. Opening the master node shows a query dialog and turns its
 * stored name/value criteria into a document-revision search. It then builds one leaf per found
 * document whose iteration is the latest, or that has no iteration. Opening one of those leaves
 * looks up the XNode kept by the last search and shows a URL built for its revision. The searcher
 * lives in a field between calls, so a document leaf only does something after a master-node
 * search has run in this instance. setSettingsFileName must be called before that search, because
 * the dialog loads criteria from that name.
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

/* ------------------------------------------------------------------- */
/**
 * The <code>MyDocDataImpl.java</code> class provides the functionality
 * for getting the Document Information from the DocumentDirectory/Catia V5.
 * 
 */
public class MyDocDataImpl implements DataIF {
    
    private MetadataIF          _metadata              = null;
    private PEType[]            _types                 = null;
    private MyDocSearch         docSearcher            = null;
    /**
     * Static, so every constructor overwrites it for all instances; MyDocDriverImpl reads it to
     * fill default query criteria.
     */
    public  static  String            userName               = null;
    private String              settingsFileName;
    private static XNode[]      foundXNodeDocs 	       = null,foundXNodeDocs2 = null;
    private MyDocsQueryDialog   dialog                 = null;
    /**
     * Keys are QueryAttribute objects and values are strings; "TRUE" and "FALSE" become boolean
     * criteria, anything else is a text criterion.
     */
    private Hashtable           queryAttributesNVPHashtable = null;

    /**
     * Constructor
     * 
     * @param iMetadata
     */ 
    public MyDocDataImpl( MyDocMetadataImpl iMetadata ) {
        System.out.println( "MyDocDataImpl.Constructor" );
        _metadata = iMetadata;
        _types = iMetadata.getTypes();
        // The current client's user name, used as the V_user criterion when no criteria are
        // stored.
        userName = ServerAuthenticationServices.getUserNameFromClientID(CommonSupport.getClientId());
    }
    
    /*
    * -----------------------------------------------
    * Name:			QueryRoot 
    * Description: Gets the empty Criteria 
    * Parameters:  	Context object, Type object, Alias 
    * Returns:		A PELeaf[] without any child
    * -----------------------------------------------
    */
    public PELeaf[] QueryRoot ( Object iContext, PEType iType, String iAlias )  {
        System.out.println( "MyDocDataImpl.. QueryRoot.." );
        // Returns no leaves; tree content is produced by openNode instead.
        return null;
        
    }
    
/*--------------------------------------------------------------
    openNode(PENode iNode)
    
    Open a node by specifying right sequence of Level Open.
    i.e Open the Search Panel ---> Click Search -----> Display In Tree.

    The PENode iNode is a Query PENode having a Root node for MyDocuments.
--------------------------------------------------------------*/    
    public PELeaf[] openNode( PENode iNode ) {
        System.out.println("MyDocDataImpl::openNode..");
    	PELeaf[] foundDataLeaf 			= null;

        Vector tempFoundVector = new Vector();
        PEType[] metaDataTypes = null;

        if(  (_metadata != null ) ) {
        	metaDataTypes = _metadata.getTypes();
        }
        if( iNode == null ) {
            System.out.println("iNode is null");
            return null;
        }

        // The casts require a PELeaf whose uuid is a defaultUuidImpl; any other uuid class throws
        // ClassCastException.
        String openNodeIdent =((defaultUuidImpl)(((PELeaf)iNode).getUuid())).getIdent();
        System.out.println("openNode is .."+openNodeIdent); 
        // The master node reruns the full query on every open and replaces its children with the
        // new leaves.
        if ( openNodeIdent.equals("MasterNode") ) {
            foundDataLeaf = buildDocumentNodeLeafs(RetrieveDocuments());
            iNode.setChildren(foundDataLeaf);
        } else if( ((PELeaf)iNode).getInternalProperty("SearchEngine").equals("FirstSearch") ) {
            String sDocIdent =((defaultUuidImpl)(((PELeaf)iNode).getUuid())).getIdent();

            // docSearcher stays null until a master-node search has run, and in that case the
            // click does nothing.
            if(docSearcher!=null){
                // The ident is the hex master UUID that buildDocumentNodeLeafs gave the leaf,
                // matched against the XNodes of the last search.
                XNode editDocXNode = docSearcher.getXNode(sDocIdent);
                if(editDocXNode!=null){
                    DocumentNode  mydocNode = DocDirUtil.getDocumentNode(editDocXNode,"ENOVIA_VPMDocumentRevision");
                    PortalURL url = docSearcher.createURLForNodes(mydocNode);
                    if(url!=null){
                        CommonSupport.showURL(url.getURL());
                    }
                }
            }
        }
        
        // Returns the new children for the master node and null for document leaves and any other
        // node.
        return foundDataLeaf;
    }

    /**
     * To get the list of document nodes.
     *
     * @return listDocuments
     */
    private XNode[] RetrieveDocuments(){
        // Each call builds a fresh dialog and searcher, so the XNodes of the previous search are
        // no longer reachable from openNode.
        dialog        = null;
        dialog = new MyDocsQueryDialog(CommonSupport.getMainFrame(),
                                            EnoviaLanguage.DocumentDirectorRB.getString("docQuerySettingTag"), settingsFileName);

        // The criteria come from the settings file named by settingsFileName.
        queryAttributesNVPHashtable = dialog.getCurrentNameValuesPairs();

        docSearcher = null;
        docSearcher = new MyDocSearch();
        docSearcher.setSearchType("ENOVIA_VPMDocumentRevision");

        Enumeration    iKeysEnum  = queryAttributesNVPHashtable.keys();

        // With no stored criteria the loop below does nothing, so the search falls back to
        // revisions owned by the current user.
        if( queryAttributesNVPHashtable.size() == 0 ) {
            docSearcher.setSearchCriteria("ENOVIA_VPMDocumentRevision","V_user",userName);
        }

        while ( iKeysEnum.hasMoreElements() ) {
            QueryAttribute keyName = (QueryAttribute)iKeysEnum.nextElement();
            String value    = (String)queryAttributesNVPHashtable.get(keyName);
            // Each value is cast to String. For example, V_IsCheckedIn with "FALSE" is passed as
            // boolean false, while a user name is passed as text.
            if(value.equals("TRUE"))
                docSearcher.setSearchCriteria(keyName.getQueryAttribute(),keyName.getName(),true);
            else if(value.equals("FALSE"))
                docSearcher.setSearchCriteria(keyName.getQueryAttribute(),keyName.getName(),false);
            else
                docSearcher.setSearchCriteria(keyName.getQueryAttribute(),keyName.getName(),value);
        }

        // The search must run before getDocumentXNodes returns its results.
        docSearcher.StartSearch();

		return docSearcher.getDocumentXNodes();
    }

    /**
     * To build the leaf nodes for documents 
     *        
     * @param listDocuments
     */
    private PELeaf[] buildDocumentNodeLeafs(XNode[] listDocuments) {
        PEType[] metaDataTypes = null;
        PELeaf[] foundDataLeaf = null;
        Vector tempFoundVector = new Vector();

        if(  (_metadata != null ) ) {
            metaDataTypes = _metadata.getTypes();
        }

        PENode[]	docNodeLeaf = null;
        DocumentNode mastedDocument = null;
        XNode			rootXNode = null;

        // listDocuments must be non-null. An empty array returns null, not an empty leaf array.
        int size = listDocuments.length;
        if (size > 0) {
            docNodeLeaf = new PENode[size+1];
             for (int i = 0; i < size ; i++) {
                rootXNode = listDocuments[i];
                // The master supplies the leaf's UUID and displayed V_ID. The iteration decides
                // whether the document is listed.
                mastedDocument = DocDirUtil.getDocumentNode(rootXNode,"ENOVIA_VPMTPDocumentMaster");
                DocDirUtil.getDocumentNode(rootXNode,"ENOVIA_VPMDocumentRevision");  
                DocumentNode docIterator = DocDirUtil.getDocumentNode(rootXNode,"ENOVIA_VPMDocumentIteration");

                String uuidString = DocDirUtil.toHexString(mastedDocument.getUUID());

                // Every leaf takes the first metadata type, the same type restoreFromUuid uses.
                docNodeLeaf[i]=new PENode(new defaultUuidImpl(uuidString),  metaDataTypes[0], null);
                System.out.println("Document name is "+mastedDocument.getName() );

                // only the latest iteration of a document is listed
                if ( (docIterator==null)  || (docIterator.getStringValue("V505_IsLatest").equals("TRUE")) ) {
                    // Only the first displayed column is filled, with the master's V_ID.
                    String[] themes = {mastedDocument.getStringValue("V_ID"),"","",""};

                    ((PELeaf)docNodeLeaf[i]).setAttributeValues(themes);
                    ((PELeaf)docNodeLeaf[i]).putInternalProperty("SearchEngine", "FirstSearch");
                    // For example, three XNodes where one iteration has V505_IsLatest "FALSE" give
                    // a two-leaf result.
                    tempFoundVector.addElement(docNodeLeaf[i]);
                }

                 
                
            }

            foundDataLeaf = new PELeaf[tempFoundVector.size()];
            tempFoundVector.copyInto(foundDataLeaf);

            return foundDataLeaf;
        } else {
            return foundDataLeaf;
        }

    }
    /**
     * set Settings File Name for NameValuesPairs
     */
    public void setSettingsFileName(String settingsFileName){
        // Must be set before the master node is opened, because RetrieveDocuments passes this name
        // to the query dialog.
        this.settingsFileName=settingsFileName;
    }
}
