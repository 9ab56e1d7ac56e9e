/*
 * Queries a VPM server for the dependence connexions around a product node and turns the answers
 * into browser tree nodes labelled with their synchronization state. Each query method builds a
 * BObjectKey from the parent node's type and a copy of its UUID. It sends the key through the
 * shared ServerReference and passes the returned CNode arrays to a post-processing method. That
 * method clones each server XNode and gives the clone's last Node an attribute list extended by
 * copyAttributeSeq. The paged "expanded" queries also send the three selection strings, so
 * setCBSelections must be called before them. A failed call shows an error dialog and returns
 * null, while a parent flagged NO_MORE_EXPANSION=YES yields an empty array.
 */
package com.lanvebex.enovia.iirbrowser.catlet.model;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovobjects.CNode;
import com.lanvebex.enovstreamutils.BObjectKeySeqStreamerLT;
import com.lanvebex.enovstreamutils.BObjectKeyStreamerLT;
import com.lanvebex.enovstreamutils.CNodeSeqSeqStreamerLT;
import com.lanvebex.enovstreamutils.CNodeSeqStreamerLT;
import com.lanvebex.enovstreamutils.StringStreamerLT;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMError;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIStreamable;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.util.AppliUtilities;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;
import com.lanvebex.vpm.util.servercomm.ServerReference;

import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;

/**
 * Holds no tree state of its own: every query builds its request from the node passed in, and the
 * only mutable state is the trace, the server reference and the three selection strings.
 */
public class VPMDependenceModel {    
    protected Trace cmdTrace = null;    
    private DependenceModel connectModel = null;  
    /**
     * One server reference serves every synchronize and query call in this class, so all requests
     * go through the same "IIRBROWSER:" channel.
     */
    private ServerReference depServRef = null;
    /**
     * Used as the object_type of the BObjectKey sent when a connexion is synchronized, in place of
     * the node's own type.
     */
    private String VPM_TP_CONNEXION  = "VPMTPConnexion";
    /**
     * Sent as the dependence type string with every impact query, both the full and the paged
     * ones.
     */
    private String VPM_TP_DEPENDENCE = "VPMTPDependence";
    private final String ITEM_INSTANCE_NODE_TYPE = "ENOVIA_VPMItemInstance" ;
    private String X_NODE = "X_NODE";
    private String X_NODE_MML_ANSWER = "X_NODE_MML_ANSWER";
    /**
     * Attribute name that getConnector looks up and that both copyAttributeSeq overloads append.
     */
    private String CONNECTOR_NAME = "CONNECTOR_NAME";
    // used for both connections and connected nodes
    private String DEP_CON_SYNC = "synchronized";
    /**
     * These three strings are set only by setCBSelections and are sent to the server by the two
     * paged queries; until setCBSelections is called they are null.
     */
    private String conSelected;
    private String depSelected;
    private String tpSelected;

    /**
     * Opens the "IIRB_Model" trace, creates the nested model, which launches the VPM server, and
     * creates the server reference.
     */
    public VPMDependenceModel(String strModel,String strAppliName)
    {
        cmdTrace = Trace.getInstance("IIRB_Model");
        cmdTrace.println("VPMDependenceModel::VPMDependenceModel",10); 
        
        // connectModel is still null at this point in a new object, so the nested model is always
        // created once per instance.
        if (connectModel == null){
            connectModel = new DependenceModel(this, strModel, strAppliName);
        }
        
       	 depServRef = new ServerReference("IIRBROWSER:");
    }

     /**
      * Linear scan for the first attribute whose name is exactly "MML_INFORMATION" (case-sensitive
      * compareTo); the loop stops on the first match and returns null when the node has none.
      */
     private ProductAttribute getPA(EnovigatorNode enovigatorNode)
    { 
           ProductAttribute [] attList= enovigatorNode.getNode().AttributeList; 
           ProductAttribute pa = null ; 
           int i=0;   

        // Both conditions are needed: the index bound ends the scan on an empty or unmatched list,
        // the null test stops at the first hit so later duplicates are ignored.
        while(i<attList.length && pa == null)
        { 
            if(attList[i].Name.compareTo("MML_INFORMATION")==0)         
                pa= attList[i];

            i++; 
        }      

        return pa;
    }

      /**
       * Same first-match scan as getPA but for the CONNECTOR_NAME attribute, then converts its
       * value to a String.
       */
      private String getConnector(EnovigatorNode enovigatorNode)
    { 
           ProductAttribute [] attList= enovigatorNode.getNode().AttributeList; 
           ProductAttribute pa = null ; 
           int i=0;   

        while(i<attList.length && pa == null)
        { 
            if(attList[i].Name.compareTo(CONNECTOR_NAME)==0)         
                pa= attList[i];

            i++; 
        }      
        
        String value= null;
        try{
	       	 // When no connector attribute exists pa is null, the dereference throws, the catch
	       	 // prints it and the method returns null.
	       	 value =  VpmUtilities.convertAnyToString(pa.Value);
      	 }catch(Exception ex){ex.printStackTrace();}
        
        return value;
    } 
    
   /**
    * Returns the MML_INFORMATION label as text; a missing attribute or a failed conversion is
    * caught and printed, giving null.
    */
   public String getMMLInformation(EnovigatorNode enovigatorNode)
    { 
        ProductAttribute pa = getPA(enovigatorNode);
        String value= null;
        try{
       	   value =  VpmUtilities.convertAnyToString(pa.Value);
   		}catch(Exception ex){ex.printStackTrace();}
        
        return value;
    } 

    /**
     * Rewrites the node's MML_INFORMATION label in place so the display shows the synchronized
     * form, by trimming it to the marker it contains. Example:
     * "ALL_CHILD_SYNCHRONOT_SYNCHRO_WITH_MOTHER_DEP" finds SYNCHRO_WITH_MOTHER_DEP at index 21 and
     * becomes "SYNCHRO_WITH_MOTHER_DEP".
     */
    public void changeCodeColor(EnovigatorNode enovigatorNode)
    {
        String value= getMMLInformation(enovigatorNode);
        ProductAttribute pa = getPA(enovigatorNode);

        // getMMLInformation has already run and swallowed any error, so this check is what stops
        // nodes without the attribute from being changed.
        if(pa==null)
            return ;

        cmdTrace.println("Processing ENONode           : "+enovigatorNode.getName());
        cmdTrace.println("Original color value         : "+ value, 10);  	
		
        try{

            // A null label makes compareTo throw; the outer catch prints it and the attribute
            // keeps its old value.
            if(value.compareTo("NOT_CONNECTION_SYNCHRO")==0)
                value=new String("CONNECTION_SYNCHRO");
            else 
            {
                int n1=-1, n2=-1; 
                String  s1= "SYNCHRO_WITH_MOTHER_DEP";      
                // The mother marker is tested first, so a label holding both markers keeps both.
                // Example: "NOT_SYNCHRO_WITH_MOTHER_DEPNOT_ALL_CHILD_SYNCHRO" is cut at index 4 to
                // "SYNCHRO_WITH_MOTHER_DEPNOT_ALL_CHILD_SYNCHRO".
                if((n1=value.indexOf(s1))!=-1)
                    value = value.substring(n1);
                else {   String s2= "ALL_CHILD_SYNCHRO";
                    // Reached only when no mother marker is present, e.g. "NOT_ALL_CHILD_SYNCHRO"
                    // becomes "ALL_CHILD_SYNCHRO"; a label with neither marker, such as
                    // "CONNECTION_SYNCHRO", is left as it is.
                    if((n2=value.indexOf(s2))!=-1)
                        value = value.substring(n2);
                }
            }
            // Writing the Any back into pa changes the attribute object held in the node's own
            // AttributeList, so the node itself carries the new label.
            pa.Value =  VpmUtilities.convertStringToAny(value);     
            String value1= VpmUtilities.convertAnyToString(pa.Value);
            cmdTrace.println("Modified color value         : "+ value1, 10);
        }catch(Exception ex){ex.printStackTrace();}
    }
    
    /**
     * Only writes a trace line; the node and level are not read.
     */
    public void setRootSynchronization(EnovigatorNode node, int level)
    {
        cmdTrace.println("VPMDependenceModel::setRootSynchronization",10);  	
    }
    
    /**
     * Expects at least three entries, in the order connexion, dependence, TP; the values are sent
     * unchanged by the paged queries.
     */
    public void setCBSelections(String [] strArr)
    {
        conSelected= strArr[0];
        depSelected= strArr[1];
        tpSelected = strArr[2];
    }
    
    /**
     * Always answers true after tracing; the node is not examined.
     */
    public boolean isSynchronizedTPDependence(EnovigatorNode enonode)
    { 
               
        cmdTrace.println("VPMDependenceModel::isSynchronizedTPDependence",10);  	
    
        
        return true;
          
    }  
             
    /**
     * Asks the server to synchronize one connexion, identified by the node's UUID under the
     * VPMTPConnexion type.
     */
    public void synchronizeConnexionTPDependence(EnovigatorNode node)
    {  
        cmdTrace.println("VPMDependenceModel::synchronizeConnexion",10);  	
        CommonSupport.showWaitingCursor();
              
        // The server message takes a sequence of keys, so the single key is wrapped in a
        // one-element array.
        BObjectKey bOKC[] = new BObjectKey[1];
        BObjectKey bOKCon = new BObjectKey();
        bOKC[0]= bOKCon;
        bOKCon.object_type = new String(VPM_TP_CONNEXION);
        // The UUID is copied into a new array so the key does not share the node's byte array.
        byte uuid[] = node.getNode().UUID;
        bOKCon.UUID = new byte[uuid.length];
        System.arraycopy( uuid, 0,bOKCon.UUID, 0, uuid.length);       
        
        bOKC[0] =  bOKCon ;
        // An ENOVGeneralException hides the waiting cursor and shows the server messages; any
        // other Throwable is swallowed by the outer catch.
        try{
            try{
                depServRef.sendMessageToServer("EConn_Synchronize",new BObjectKeySeqStreamerLT(bOKC));
                CommonSupport.hideWaitingCursor();
            }catch(ENOVGeneralException enoe)
            {
                CommonSupport.hideWaitingCursor();
                cmdTrace.println("Caught exception", 3);
                VpmUtilities.displayVPMErrorDialog(enoe.getENOVIMessages());
               
            }
        }catch(Throwable t){ }
    }
    

    /**
     * Synchronizes one branch object under a connexion: Param0 is the connexion key typed
     * VPMTPConnexion, Param1 is the branch key whose type is the branch node's CONNECTOR_NAME
     * value.
     */
    public void synchronizeBranchTPDependence(EnovigatorNode node , EnovigatorNode nodeBranch)
    { 
        
        cmdTrace.println("VPMDependenceModel::synchronizeConnexion",10);  	
        CommonSupport.showWaitingCursor();
        
        BObjectKey bOKCon = new BObjectKey();
        BObjectKey bOKChild = new BObjectKey();
                
        bOKCon.object_type = new String(VPM_TP_CONNEXION);
        byte uuid[] = node.getNode().UUID;
        bOKCon.UUID = new byte[uuid.length];
        System.arraycopy( uuid, 0,bOKCon.UUID, 0, uuid.length);
        
        // Now the branch object
        byte uuid1[] = nodeBranch.getNode().UUID;
        bOKChild.UUID = new byte[uuid1.length];
        System.arraycopy( uuid1, 0,bOKChild.UUID, 0, uuid1.length);
       
        // The branch key's type comes from the branch node's CONNECTOR_NAME attribute, read by
        // getConnector, not from the node's own type.
        bOKChild.object_type= new String(this.getConnector(nodeBranch));

        BObjectKeyStreamerLT bOStreamerL[] = new BObjectKeyStreamerLT[2];
        bOStreamerL[0] = new BObjectKeyStreamerLT(bOKCon);
        bOStreamerL[1] = new BObjectKeyStreamerLT(bOKChild);
               
        // Same error handling as synchronizeConnexionTPDependence: dialog for
        // ENOVGeneralException, silence for anything else.
        try{
            try{
           
                ENOVIAppCommand cmd = null;
                // Sent as a named command with two key parameters rather than a streamed message.
                cmd = depServRef.createCommand("EConn_SynchronizeObject");
                cmd.setBObjectKeyParameter("Param0",bOKCon);
                cmd.setBObjectKeyParameter("Param1",bOKChild);
                depServRef.execCommand(cmd);
                CommonSupport.hideWaitingCursor();
           
            }catch(ENOVGeneralException enoe)
            {
                CommonSupport.hideWaitingCursor();
                cmdTrace.println("Caught exception", 3);
                VpmUtilities.displayVPMErrorDialog(enoe.getENOVIMessages());
               
            }
        }catch(Throwable t){ }

       
    }
    
    /**
     * Returns a new array holding clones of the old attributes plus MML_INFORMATION then
     * CONNECTOR_NAME. Example: 3 attributes give an array of 5 with the new ones at indices 3 and
     * 4.
     */
    private ProductAttribute[] copyAttributeSeq(ProductAttribute []pa, String mmlValue, String connector)
    {
        cmdTrace.println("VPMDependenceModel::copyAttributeSeq(" +mmlValue+","+connector+")",10);  	
            
       //Create a new ProductAttribute array of the old length plus 2 
        ProductAttribute [] paCopy = new ProductAttribute[pa.length+2];
        int i=0, j=0;
        //copy the contents of the old array into the new 
        for(j=0;j<pa.length;j++){
            paCopy[j] = new ProductAttribute();
            paCopy[j] = (ProductAttribute) pa[j].clone();
         }
        
        //add the new AttributeList
        Any any =null;
        try{
           any =   VpmUtilities.convertStringToAny(mmlValue);
        }catch(Exception ex){

            ex.printStackTrace();
            this.handleError(null, "GetImpactedByList");
        }  
        
        // If the label conversion failed, any is still null here and the MML_INFORMATION attribute
        // is built with a null value after handleError has reported the failure.
        ProductAttribute ProductAttributePlus = new ProductAttribute("MML_INFORMATION",any);
        paCopy[j] = new ProductAttribute();
        // j equals pa.length after the copy loop; the post-increment moves it to the slot for the
        // connector attribute.
        paCopy[j++] = (ProductAttribute) ProductAttributePlus.clone();
         
        //add the new AttributeList
        try{
           // When this conversion fails, any still holds the MML label's Any, and that value is
           // used for CONNECTOR_NAME.
           any =   VpmUtilities.convertStringToAny(connector);
        }catch(Exception ex){

            ex.printStackTrace();
        }  
                
        ProductAttributePlus = new ProductAttribute(CONNECTOR_NAME,any);
        paCopy[j] = new ProductAttribute();
        paCopy[j] = (ProductAttribute) ProductAttributePlus.clone();
         
        return paCopy;
           

    }             
   
   
    /**
     * Fetches, to nDepthLevel, the connexions the parent node impacts and the object on each.
     * Returns null on a server error, an empty array for NO_MORE_EXPANSION=YES, otherwise pairs of
     * connexion and object nodes.
     */
    public XNode[] getImpactedOnListTPDependence(XNode enoNodeParent, int nDepthLevel)
    { 
        cmdTrace.println("VPMDependenceModel::getImpactedOnListTPDependence",10); 
		
        XNode [] node= null;  
       
        BObjectKey bOKChild;
        bOKChild = new BObjectKey();
        Node parentNode = enoNodeParent.Nodes[0];
        		
	    cmdTrace.println("Processing the Object : "+parentNode.Name);
	
        bOKChild.object_type = new String(parentNode.Type);
		byte uuid[] = parentNode.UUID;
        bOKChild.UUID = new byte[uuid.length];
        System.arraycopy( uuid, 0,bOKChild.UUID, 0, uuid.length);			  
       	
       	String dependenceType = new String(this.VPM_TP_DEPENDENCE);
       	CNode [] connectedListObject=new CNode[0], 
        connexionListResult = new CNode[0];

      	// Stop if the node is marked as not to be expanded
     	String valueOfAttribute = AppliUtilities.getStringValue(enoNodeParent.Nodes[enoNodeParent.Nodes.length -1], "NO_MORE_EXPANSION");
       	// The flag is read from the last Node of the parent XNode, while the key is built from the
       	// first.
       	if ((valueOfAttribute != null) && (valueOfAttribute.equals("YES")==true)) {
		    return new XNode[0];
       	} 
		       	                 
        try
        {
            
          
            // The server answers with two parallel lists: index 0 holds the connected objects,
            // index 1 the connexions, with the object for connexion i at the same index i.
            CNode [] [] x = (CNode [] []) ((CNodeSeqSeqStreamerLT)depServRef.sendMessageToServer("EConn_GetImpactsOnList",new BObjectKeyStreamerLT(bOKChild),new StringStreamerLT(dependenceType),nDepthLevel)).getObject();
           
           connectedListObject = x[0];  //CHILDREN
           
            connexionListResult = x[1];  //CONNEXIONS 
           
            cmdTrace.println("length of connectedListObject : "+connectedListObject.length, 10);
            cmdTrace.println("length of connexionListResult : "+connexionListResult.length, 10);
            CommonSupport.hideWaitingCursor();
               
        }catch(ENOVGeneralException enoe)
        {
  
        	 	CommonSupport.hideWaitingCursor();
           
            cmdTrace.println("Caught exception", 3);
            VpmUtilities.displayVPMErrorDialog(enoe.getENOVIMessages());
            // null, not an empty array, signals failure to the caller.
            return null;
           
        }
        // Reached only after a successful call; the two lists are passed connexions first.
        node = postProcessGetImpactedOnList(connexionListResult,connectedListObject,parentNode,nDepthLevel);
      
        return node;
    }





    
     /**
      * Paged variant of the impacts-on query: start and limit are sent as decimal strings and the
      * server returns one flat list handled by the flat post-processor.
      */
     public XNode[] getExpandedImpactedOnListTPDependence(XNode enoNodeParent, int start, int limit)
     { 
		  cmdTrace.println("VPMDependenceModel::getExpandedImpactedOnListTPDependence",10); 
		  XNode [] node= null;  

          // Stop if the node is marked as not to be expanded
          String value = AppliUtilities.getStringValue(enoNodeParent.Nodes[enoNodeParent.Nodes.length -1], "NO_MORE_EXPANSION");
          if ((value != null) && (value.equals("YES")==true)) {
			  return new XNode[0];
          } 

		  cmdTrace.println("VPMDependenceModel::getImpactedByListTPDependence",10); 
	       
		  BObjectKey bOKChild;
		  bOKChild = new BObjectKey();
		  Node parentNode = enoNodeParent.Nodes[0];
		        		
			    cmdTrace.println("Proccessed Object : "+parentNode.Name);
			
		  bOKChild.object_type = new String(parentNode.Type);
		  byte uuid[] = parentNode.UUID;
		  bOKChild.UUID = new byte[uuid.length];
		  System.arraycopy( uuid, 0,bOKChild.UUID, 0, uuid.length);
		       	
		  String dependenceType = new String(this.VPM_TP_DEPENDENCE);
		  CNode [] connectedListObject=null;		               	        			  

          try
		   {
		
		      // Slot order expected by the server: 0 key, 1 dependence type, 2 start, 3 limit, 4
		      // depSelected, 5 tpSelected, 6 conSelected.
		      ENOVIStreamable[] streamable = new ENOVIStreamable[7];
		   	  streamable[0] = new BObjectKeyStreamerLT(bOKChild);
		      streamable[1] = new StringStreamerLT(dependenceType);
		      String temp = new String("");
		      temp += start;
		      streamable[2] = new StringStreamerLT(temp);
		      temp = new String("");	
		      temp += limit;
		      streamable[3] = new StringStreamerLT(temp);
		      // Slot 6 is filled before 4 and 5; only the index matters, not the order of the
		      // assignments.
		      streamable[6] = new StringStreamerLT(conSelected);
		      streamable[4] = new StringStreamerLT(depSelected);
		      streamable[5] = new StringStreamerLT(tpSelected);

		      ENOVIStreamable[] responseS = null;
		      // Only the first streamed result is read, and it is cast to a CNode sequence.
		      responseS = depServRef.sendMultiResultMessageToServer("EConn_GetExpandedImpactsOnList",streamable,1);
		      connectedListObject = (CNode[])((CNodeSeqStreamerLT)responseS[0]).getObject();
		      int length = connectedListObject.length;
		            
                CommonSupport.hideWaitingCursor();
	               
	        	
	        }catch(ENOVGeneralException enoe)
	        {
	  
	        	CommonSupport.hideWaitingCursor();
	           			cmdTrace.println("Caught exception", 3);
	           			VpmUtilities.displayVPMErrorDialog(enoe.getENOVIMessages());
	           			return null;
	           
	        }
	       
	    // start and limit are passed on but the flat list is labelled from each entry's own Type
	    // and State.
	    node = postProcessGetImpactedByList(connectedListObject,start,limit);

			
		return node;
		
    }
    
    /**
     * Always returns true, so objects under impacted-by connexions are always labelled
     * ALL_CHILD_SYNCHRO.
     */
    private boolean CheckObjectStatusImpactedBy(Node node, int level)
    {
        
        return true;
    }
   
     /**
      * Always returns true, so every object under an impacts-on connexion gets
      * SYNCHRO_WITH_MOTHER_DEP with no NOT_ prefix.
      */
     private boolean CheckObjectStatusImpactsOn(CNode cnode, Node child,int level)
    {
        
        return true;
    }

    /**
     * Emits, for each connexion i, a clone of the connexion followed by a clone of
     * connectedListObject[i], so the result has twice as many entries as there are connexions. The
     * connected list must be at least as long as the connexion list.
     */
    private XNode[] postProcessGetImpactedOnList(CNode[] 
    connexionListResult,CNode[] connectedListObject,Node childNode, int nDepthLevel)
    {
        cmdTrace.println("VPMDependenceModel::postProcessGetImpactedOnList",10);  	
       	
   
        XNode [] node=null;
  
   
        int i=0;
        /* Build the Array */
        
        int nodeCount = connectedListObject.length+connexionListResult.length;
        cmdTrace.println("Found a total of "+nodeCount+" nodes to set.");
        // The sum of both lengths is only a capacity hint for the Vector.
        Vector vec = new Vector(nodeCount);
        
        // Iterates over connexions only; connectedListObject is indexed with the same i.
        for (i = 0; i < connexionListResult.length; i++)
        {
           // connexion
           CNode cNodeConnexion = connexionListResult[i];
           XNode connexionXNode = cNodeConnexion.VPMObject ;
           XNode connVecXNode = (XNode)connexionXNode.clone();
           vec.addElement(connVecXNode);
          
           String value= null, value1=null;
           
           // State is compared with the "synchronized" constant; any other value, including a
           // differently cased one, counts as not synchronized, and a null State makes compareTo
           // throw.
           if(DEP_CON_SYNC.compareTo(cNodeConnexion.State)==0)
           {
               value = new String("CONNECTION_SYNCHRO");
               value1 =  new String("");
               // The child marker is computed here from the connexion's state but is attached to
               // the following object's label, not to the connexion.
               value1 = value1+"ALL_CHILD_SYNCHRO";
              
           }else
           { 
               value = new String("NOT_CONNECTION_SYNCHRO");
               value1 =new String("");
               value1 = value1+"NOT_ALL_CHILD_SYNCHRO";
            }
                      
          cmdTrace.println("Processing connexion : "+connexionXNode.Name+"\n"+
                                "->Connexion Type     : "+connexionXNode.Type+"\n"+
                                "->Connexion Status   : "+cNodeConnexion.State,10);
          
          //set attributelist
          connVecXNode.Nodes[connVecXNode.Nodes.length-1].AttributeList 
          = this.copyAttributeSeq(
                  connexionXNode.Nodes[connexionXNode.Nodes.length-1].AttributeList,
                          value,cNodeConnexion.Connector);
     
       // A null attribute list on either node aborts the whole call with null rather than
       // returning the partial list.
       if(connVecXNode.Nodes[connVecXNode.Nodes.length-1].AttributeList==null)
           return null;
             
           // connected object
          CNode cNodeConnectedObject = connectedListObject[i];
          // The clone is the node handed back; its last Node gets the new attribute list built
          // from the server node's list.
          XNode connectedXNode = cNodeConnectedObject.VPMObject;
          XNode connObjVecXNode = (XNode)connectedXNode.clone();
          vec.addElement(connObjVecXNode);
                    
          // Because this check always returns true, value here is always
          // "SYNCHRO_WITH_MOTHER_DEP".
          if(this.CheckObjectStatusImpactsOn(cNodeConnectedObject, childNode,nDepthLevel))
              value = new String ("");
          else
               value = new String ("NOT_");
          
          value = value+"SYNCHRO_WITH_MOTHER_DEP";
          
          String valueAddOn = new String("");
           
           // Child marker first, then mother marker. Example: a synchronized connexion gives
           // "ALL_CHILD_SYNCHROSYNCHRO_WITH_MOTHER_DEP", an unsynchronized one
           // "NOT_ALL_CHILD_SYNCHROSYNCHRO_WITH_MOTHER_DEP"; changeCodeColor later cuts both to
           // the mother marker.
           valueAddOn = value1+ value;
          
          cmdTrace.println(
           "Processing Object : "+connectedXNode.Name+"\n"+
            "->Object type     : "+connectedXNode.Type+"\n"+
            "->Object Status   : "+cNodeConnectedObject.State,10); 
         
          // The object's connector comes from its own CNode, not from the connexion's.
          connObjVecXNode.Nodes[connObjVecXNode.Nodes.length-1].AttributeList 
          = this.copyAttributeSeq(connectedXNode.Nodes[connectedXNode.Nodes.length-1].
          AttributeList,valueAddOn,cNodeConnectedObject.Connector);
               
          if(connObjVecXNode.Nodes[connObjVecXNode.Nodes.length-1].AttributeList==null)
             return null;
           
       }
        
       // copyInto needs an array of exactly vec.size(), which is what keeps the result free of
       // trailing nulls.
       node = new XNode[vec.size()];
       vec.copyInto(node);
       return node;
        
    }  
            
    /**
     * Fetches, to nDepthLevel, the connexions that impact the parent and, for each, the list of
     * objects it carries. Same return rules as the impacts-on query: null on error, empty for
     * NO_MORE_EXPANSION=YES.
     */
    public XNode[] getImpactedByListTPDependence(XNode enoNodeParent, int nDepthLevel)
    {
        cmdTrace.println("VPMDependenceModel::getImpactedByListTPDependence",10) ; 
        
		XNode [] node= null;  

        // Stop if the node is marked as not to be expanded
        String valueOfAttribute = AppliUtilities.getStringValue(enoNodeParent.Nodes[enoNodeParent.Nodes.length -1], "NO_MORE_EXPANSION");
        if ((valueOfAttribute != null) && (valueOfAttribute.equals("YES")==true)) {
            return new XNode[0];
        }
       
        //Prepare to pass parameters in one Call 
        BObjectKey bOKChild;
        bOKChild = new BObjectKey();
        Node parentNode = enoNodeParent.Nodes[0];
        		
	    cmdTrace.println("Proccessed Object : "+parentNode.Name);
	
        bOKChild.object_type = new String(parentNode.Type);
		byte uuid[] = parentNode.UUID;
        bOKChild.UUID = new byte[uuid.length];
        System.arraycopy( uuid, 0,bOKChild.UUID, 0, uuid.length);			  
       	
       	String dependenceType = new String(this.VPM_TP_DEPENDENCE);
       	CNode [] connexionListResult = new CNode[0];
       	CNode [][] connectedListObject;
        
         try
        {
            
            // The answer is a sequence of sequences: entry 0 lists the connexions and each
            // following entry lists the objects of one connexion.
            CNode [] [] temp = (CNode [] []) 
            ((CNodeSeqSeqStreamerLT)depServRef.sendMessageToServer(
            			"EConn_GetImpactedBySeqSeqList",
                         new BObjectKeyStreamerLT(bOKChild),
                         new StringStreamerLT(dependenceType),
                         nDepthLevel)).getObject();
            
           int temlen = temp.length;
           int len = 0;
            
           // first entry holds the connexions, the others their connected objects
           connexionListResult = temp[0];
           // Example: a reply of length 4 gives three object groups, where group k = temp[k+1]
           // belongs to connexion k. The post-processor needs at least as many groups as
           // connexions.
           len = temlen-1;
           connectedListObject = new CNode[len][];
                  
           // Shifts each group down by one so connectedListObject[i] lines up with
           // connexionListResult[i].
           for(int xx=1; xx< temlen; xx++)
           {
               connectedListObject[xx-1] =  temp[xx];
           }
           	
          CommonSupport.hideWaitingCursor();
              
        }catch(ENOVGeneralException enoe)
        {
  
        	 CommonSupport.hideWaitingCursor();
           
           cmdTrace.println("Caught exception", 3);
           VpmUtilities.displayVPMErrorDialog(enoe.getENOVIMessages());
           return null;
           
        }


        // Calls the overload taking a CNode[][], which keeps each connexion followed by its own
        // objects.
        node = postProcessGetImpactedByList(connexionListResult,connectedListObject,nDepthLevel);
      
        return node;
       
    }

 	/**
 	 * Output order is each connexion followed directly by its objects. Connexions get
 	 * CONNECTION_SYNCHRO or NOT_CONNECTION_SYNCHRO; objects get the mother marker from their own
 	 * state plus ALL_CHILD_SYNCHRO.
 	 */
 	private XNode[] postProcessGetImpactedByList(CNode[] 
 	connexionListResult,CNode[][] connectedListObject, int level)
 	{
 	    cmdTrace.println("VPMDependenceModel::postProcessGetImpactedByList",10);  
        
        XNode [] node = null;
  
   
        int i=0, j=0;
        /* Build the Array */
        
        int nodeCount =0;
        // Example: two connexions carrying 3 and 0 objects give (1+3)+(1+0)=5 entries.
        for(i=0;i<connexionListResult.length;i++)
        {
            nodeCount+= 1+ connectedListObject[i].length;
        }
        cmdTrace.println("Found a total of "+nodeCount+" nodes to set.",10);
        Vector vec = new Vector(nodeCount);
        
        for (i = 0; i < connexionListResult.length ; i++)
        {
        	
        	cmdTrace.println("Printing the connexionListResult from server");
        	// Printing the whole XNode is done only when the trace is active, since it is more
        	// work than the line above.
        	if (cmdTrace.getActive())
        		AppliUtilities.print(connexionListResult[i].VPMObject, "", "");
           
           // connexion
           CNode cNodeConnexion = connexionListResult[i];
          
           XNode connexionXNode = cNodeConnexion.VPMObject ;
           XNode connVecXNode = (XNode)connexionXNode.clone();
           
           vec.addElement(connVecXNode);
           
           String value= null;
           // value is reused: first the connexion label, then overwritten per object in the inner
           // loop.
           if(DEP_CON_SYNC.compareTo(cNodeConnexion.State)==0)
               value = new String("CONNECTION_SYNCHRO");
           else
               value = new String("NOT_CONNECTION_SYNCHRO");
        
           cmdTrace.println("Processing connexion : "+connexionXNode.Name+"\n"+
           "->Connexion Type     : "+connexionXNode.Type+"\n"+
           "->Connexion Status   : "+cNodeConnexion.State,10);

           //set attributelist
           connVecXNode.Nodes[connVecXNode.Nodes.length-1].AttributeList 
          = this.copyAttributeSeq(connexionXNode.Nodes[connexionXNode.Nodes.length-1].
          AttributeList,value,cNodeConnexion.Connector);
       
			if(connVecXNode.Nodes[connVecXNode.Nodes.length-1].AttributeList==null)
				return null;
			
           //processing for the connected objects
	
           for(j=0; j<connectedListObject[i].length;j++)
           {
          	
               CNode cNodeConnectedObject = connectedListObject[i][j];

               cmdTrace.println("Printing the connectedListObject from server");
               if (cmdTrace.getActive())
                   AppliUtilities.print(connectedListObject[i][j].VPMObject, "", "");

               XNode connectedXNode = cNodeConnectedObject.VPMObject;
               XNode connObjVecXNode = (XNode)connectedXNode.clone();
               vec.addElement(connObjVecXNode);
                    
               // The mother marker comes from the object's own state. Example: State
               // "synchronized" gives "SYNCHRO_WITH_MOTHER_DEPALL_CHILD_SYNCHRO".
               if(DEP_CON_SYNC.compareTo(cNodeConnectedObject.State)==0)
                   value = new String("SYNCHRO_WITH_MOTHER_DEP");
               else
                   value = new String("NOT_SYNCHRO_WITH_MOTHER_DEP");
           
               // Always true, so the NOT_ALL_CHILD_SYNCHRO branch is never taken.
               if(this.CheckObjectStatusImpactedBy(cNodeConnectedObject.VPMObject.Nodes[0],level))
                   value+= "ALL_CHILD_SYNCHRO";
               else
                   value+= "NOT_ALL_CHILD_SYNCHRO";
         
               cmdTrace.println(
               "Processing Object : "+cNodeConnectedObject.VPMObject.Nodes[0].Name+"\n"+
               "->Object type     : "+cNodeConnectedObject.VPMObject.Nodes[0].Type+"\n"+
               "->Object Status   : "+cNodeConnectedObject.State,10); 
               
               connObjVecXNode.Nodes[connObjVecXNode.Nodes.length-1].AttributeList 
               = this.copyAttributeSeq(connectedXNode.Nodes[connectedXNode.Nodes.length-1].
               AttributeList,value,cNodeConnectedObject.Connector);
          
			   if(connObjVecXNode.Nodes[connObjVecXNode.Nodes.length-1].AttributeList==null)
			   	return null;

           }
           
           
        }
        
       
       // Any null attribute list earlier returns null for the whole call, so a non-null result
       // always covers every connexion and object.
       node = new XNode[vec.size()];
       vec.copyInto(node);
       
       return node;
 	}
 	
 	
    /**
     * With a server exception that holds errors, each error message is reported. With null or an
     * empty error stack, one generic "Problem sending <episode> to the server" message is reported
     * instead.
     */
    private void handleError(VPMServerException vmpSE, String episode)
    { 
         printSE(vmpSE);
         int numErrors = 0;
         // A null exception counts as zero errors, which selects the communication-layer message.
         if (vmpSE != null)
             numErrors = vmpSE.error_stack.length;
        
         if (numErrors > 0)
         {
             // Something wrong on the server, print it out.
             error(vmpSE);
         }
         else
         {
             // Problem on the communication layer.
             error("Problem sending "+ episode +" to the server");
         }
    }

    /**
     * Sends each server error's full message, converted from its CORBA string, as a separate
     * notification.
     */
    private void error(VPMServerException vmpSE)
    {
        VPMError[] error_stack = vmpSE.error_stack;
        for (int i = 0; i < error_stack.length; i++) 
        {
            error(CorbaServices.convertCorbaStringToString(error_stack[i].full_message));
        }

       
    }

    /**
     * Reports the text both to the user, as a message needing no acknowledgement, and to the trace
     * at level 0.
     */
    private void error(String error)
    {
        CommonSupport.sendNonAckMessage(1, error);
        cmdTrace.println(error, 0);
    } 

    /**
     * Traces the exception's error stack at level 4; a null exception traces "- null" and returns.
     */
    private void printSE(VPMServerException vmpSE)
    {
        int i;
        cmdTrace.println("VPMServerException:", 4);
        if (vmpSE == null)
        {
            cmdTrace.println("- null", 4);
            return;
        }
        VPMError[] vmpErrors = vmpSE.error_stack;
        int nbErrors = vmpErrors.length;
        cmdTrace.println("- num errors = " + nbErrors, 4);
        for (i = 0; i < vmpErrors.length; i++)
        {
            // Printing stops at the first null entry, so entries after a gap are not traced.
            if (vmpErrors[i] == null)
                break;
            cmdTrace.println("- Error[" + i + "]", 4);
            cmdTrace.println("     severity: " + vmpErrors[i].severity, 4);
            cmdTrace.println("     full_message: " + vmpErrors[i].full_message, 4);
            cmdTrace.println("     source_file: " + vmpErrors[i].source_file, 4);
            cmdTrace.println("     source_line: " + vmpErrors[i].source_line, 4);
        }
    }

    /**
     * Traces the XNode's type, name and, for each of its Nodes, the node's type and name indented
     * two more spaces.
     */
    protected void printXNode(String indent, XNode rootNode) {
        if (rootNode == null) {
            return;
        }
        cmdTrace.println(indent + "XNode Type = " + rootNode.Type, 3);
        cmdTrace.println(indent + "XNode Name = " + rootNode.Name, 3);
        if (rootNode.Nodes != null) {
            cmdTrace.println(indent + "XNode Nodes length = " + rootNode.Nodes.length, 3);
            // The deeper indent is built once and reused for every child Node.
            String s = indent + "  ";
            for (int i = 0; i < rootNode.Nodes.length; i++) {
                cmdTrace.println(indent + "Node[" + i + "]:", 3);
                printNode(s, rootNode.Nodes[i]);
            }
        } else {
            cmdTrace.println(indent + "XNode Nodes is null", 3);
        
        }
    }

    /**
     * Expects a non-null node; only type and name are printed.
     */
    protected void printNode(String indent, Node node) {
        cmdTrace.println(indent + "Node Type = " + node.Type, 3);
        cmdTrace.println(indent + "Node Name = " + node.Name, 3);
    } 

    /**
     * Paged variant of the impacted-by query, with the same seven-slot request layout as
     * getExpandedImpactedOnListTPDependence but a different server message.
     */
    public XNode[] getExpandedImpactedByListTPDependence(XNode enoNodeParent, int start, int limit)
    { 
		  cmdTrace.println("VPMDependenceModel::getImpactedByListTPDependence",10); 
		  	
		  BObjectKey bOKChild = new BObjectKey();
		  Node parentNode = enoNodeParent.Nodes[0];
		        		
		  cmdTrace.println("Proccessed Object : "+parentNode.Name);
		
		  bOKChild.object_type = new String(parentNode.Type);
		  byte uuid[] = parentNode.UUID;
		  bOKChild.UUID = new byte[uuid.length];
		  System.arraycopy( uuid, 0,bOKChild.UUID, 0, uuid.length);
		       	
		  String dependenceType = new String(this.VPM_TP_DEPENDENCE);
		  CNode [] connectedListObject=null;		               	        			  
			
          // Stop if the node is marked as not to be expanded
          String value = AppliUtilities.getStringValue(enoNodeParent.Nodes[enoNodeParent.Nodes.length -1], "NO_MORE_EXPANSION");
          if ((value != null) && (value.equals("YES")==true)){
	          return new XNode[0];
          } 
          try
		  {
		      // Slots: 0 key, 1 dependence type, 2 start, 3 limit, 4 depSelected, 5 tpSelected, 6
		      // conSelected; the three selections are whatever setCBSelections last stored.
		      ENOVIStreamable[] streamable = new ENOVIStreamable[7];
		      streamable[0] = new BObjectKeyStreamerLT(bOKChild);
		      streamable[1] = new StringStreamerLT(dependenceType);
		      String temp = new String("");
		      temp += start;
		      streamable[2] = new StringStreamerLT(temp);
		      temp = new String("");	
		      temp += limit;
		      streamable[3] = new StringStreamerLT(temp);
		      streamable[6] = new StringStreamerLT(conSelected);
		      streamable[4] = new StringStreamerLT(depSelected);
		      streamable[5] = new StringStreamerLT(tpSelected);
		       
		      ENOVIStreamable[] response = null;
			  
			  // Only the first result of the multi-result reply is used.
			  response =  depServRef.sendMultiResultMessageToServer("EConn_GetExpandedImpactedByList",streamable,1);
			  connectedListObject = (CNode[])((CNodeSeqStreamerLT)response[0]).getObject();
			  int length = connectedListObject.length;

			  CommonSupport.hideWaitingCursor();
		               
	        	
	        }catch(ENOVGeneralException enoe)
	        {
	  
	           CommonSupport.hideWaitingCursor();
	           cmdTrace.println("Caught exception", 3);
	           VpmUtilities.displayVPMErrorDialog(enoe.getENOVIMessages());
	           return null;
	           
	        }
	       	       
		  XNode [] node = null;
	      // Shares the flat post-processor with the paged impacts-on query.
	      node = postProcessGetImpactedByList(connectedListObject,start,limit);
			
		  return node;
			
    }



	/**
	 * Labels one flat list in server order. Each entry's Type selects its label, and each clone's
	 * last Node gets CONNECTOR_NAME, TYPE and NODELEVEL attributes from the five-argument
	 * copyAttributeSeq.
	 */
	private XNode[] postProcessGetImpactedByList(CNode[] connectedListObject, int start, int limit)
    {
        cmdTrace.println("VPMDependenceModel::postProcessGetImpactedByList",10);  	
        	
        XNode [] node=null;
        int i=0;
      	
        /* Build the Array */
        String value = null;
	    
	    int nodeCount=0;
	    // The count always equals connectedListObject.length; it only sizes the Vector.
	    for(i=0;i<connectedListObject.length;i++)
	    {
	    	nodeCount++;
	    }
	    
	    
	    cmdTrace.println("Found a total of "+nodeCount+" nodes to set.", 10);
	    Vector vec = new Vector(nodeCount);
	       
	    for (i = 0; i < connectedListObject.length; i++)
	    {
	    	CNode cNodeConnected = null;
			// The previous entry is kept because a CONNECTEDOBJECT's child marker is taken from
			// the state of the entry just before it.
			if (i > 0)
				cNodeConnected = connectedListObject[i-1];
			
	    	CNode currentNode = connectedListObject[i];
	    	
        	cmdTrace.println("Printing the entire tree from server");
        	if (cmdTrace.getActive())
           		cmdTrace.println("The level is : "+currentNode.level);
	    	
	    	// Kept for tracing only; the name used below comes from the last Node.
	    	String tempDepName = currentNode.VPMObject.Name;
	    	
	    	int posDepName=0;
	    	String answer = new String();
	    	int length = 0;
	    	length = currentNode.VPMObject.Nodes.length;
	    	
	    	// When the XNode has no Nodes, answer stays the empty string and the constraint test
	    	// does not match.
	    	if (length > 0)
	    		answer = currentNode.VPMObject.Nodes[length-1].Name;
	    	
	    	// constraint nodes carry their display name after the '|'
	    	if((answer != null) && (answer.startsWith("Cx_")==true))
	    	{
	    		cmdTrace.println("Found a constraint");
	    		
	    		posDepName=0;
	    		// Constraint names hold a display caption after the first '|'. Example:
	    		// "Cx_abc|Caption" finds '|' at index 6 and yields "Caption"; a name without '|'
	    		// is left unchanged.
	    		posDepName = answer.indexOf("|");
	    		if(posDepName>0)
	    		{
	    			String caption = new String();
	    			
	    			caption = answer.substring(posDepName+1);
	    			
	    			// The caption is written into the server's own XNode before it is cloned, so
	    			// the clone carries the new name too.
	    			currentNode.VPMObject.Name = caption;
	    			
	    			if (currentNode.VPMObject.Nodes.length > 0)
	    				currentNode.VPMObject.Nodes[currentNode.VPMObject.Nodes.length-1].Name = caption;
	    		}

	    	}
	    	
        	if (cmdTrace.getActive())
           		AppliUtilities.print(currentNode.VPMObject, "", "");
	    		
	    	XNode connexionXNode = currentNode.VPMObject ;
	    	XNode connVecXNode = (XNode)connexionXNode.clone();
	    	
        	vec.addElement(connVecXNode);
        	
	    	// Any Type other than CONNECTION or CONNECTEDOBJECT leaves value as set by the
	    	// previous entry, or null on the first.
	    	if (currentNode.Type.equals("CONNECTION")){
	    		
	    		if(DEP_CON_SYNC.compareTo(currentNode.State)==0)
		        	value = new String("CONNECTION_SYNCHRO");
		        else
		        	value = new String("NOT_CONNECTION_SYNCHRO");
	    	} else if (currentNode.Type.equals("CONNECTEDOBJECT")){
	    	
	    		cmdTrace.println("In the CONNECTEDOBJECT");
	    		String valueNode = null;
	    		if (DEP_CON_SYNC.compareTo(currentNode.State) == 0)
	    			valueNode = new String ("SYNCHRO_WITH_MOTHER_DEP");
	    		else
	    			valueNode = new String ("NOT_SYNCHRO_WITH_MOTHER_DEP");
	    			
		    	// Suffix chosen from the previous entry's state: ALL_CHILD_SYNCHRO when that state
		    	// is not "synchronized", otherwise NOT_ALL_CHILD_SYNCHRO.
		    	if (DEP_CON_SYNC.compareTo(cNodeConnected.State) != 0){
		    		value = valueNode + "ALL_CHILD_SYNCHRO";
		    	}else
		    		value = valueNode + "NOT_ALL_CHILD_SYNCHRO";
		    		
	    	}
	    	
	    	cmdTrace.println("Processing connexion : "+connexionXNode.Name+"\n"+
	    					"->Connexion Type     : "+connexionXNode.Type+"\n"+
	    					"->Connexion Level    : "+currentNode.level+"\n"+
	    					"->Connexion Status   : "+currentNode.State,10);
	    
	    	// value is passed as the instanceName argument of the five-argument overload.
	    	connVecXNode.Nodes[connVecXNode.Nodes.length-1].AttributeList 
	    		= this.copyAttributeSeq(connexionXNode.Nodes[connexionXNode.Nodes.length-1].
	    				AttributeList,value,currentNode.Connector,currentNode.Type,currentNode.level);
	    		
		    
			if(connVecXNode.Nodes[connVecXNode.Nodes.length-1].AttributeList==null)
				return null;
	    	
	    }
	            
	   node = new XNode[vec.size()];
	   vec.copyInto(node);
	   
	   return node;				
	}


    /**
     * Returns clones of the old attributes plus CONNECTOR_NAME, TYPE and NODELEVEL. Example: 4
     * attributes give an array of 7 with the new ones at indices 4, 5 and 6.
     */
    private ProductAttribute[] copyAttributeSeq(ProductAttribute []pa, String instanceName, String Connector, String objType, int level)
    {
        cmdTrace.println("VPMDependenceModel::copyAttributeSeq(" +instanceName+","+Connector+")",10);  	
            
       //Create a new ProductAttribute array of the old length plus 3 
        ProductAttribute [] paCopy = new ProductAttribute[pa.length+3];
        // After the copy loop j equals pa.length and each append post-increments it to the next
        // free slot.
        int i=0, j=0;
        //copy the contents of the old array into the new 
        for(j=0;j<pa.length;j++){
            paCopy[j] = new ProductAttribute();
            paCopy[j] = (ProductAttribute) pa[j].clone();
         }
    
        //add the new AttributeList
        Any any =null;
        try{
        	any =   VpmUtilities.convertStringToAny(Connector);
        }catch(Exception ex){
            ex.printStackTrace();
        }  
        
        // A failed connector conversion leaves any null, so CONNECTOR_NAME gets a null value.
        ProductAttribute ProductAttributePlus = new ProductAttribute(CONNECTOR_NAME,any);
        paCopy[j] = new ProductAttribute();
        paCopy[j++] = (ProductAttribute) ProductAttributePlus.clone();

        //add the new AttributeList
        try{
           any =   VpmUtilities.convertStringToAny(objType);
        }catch(Exception ex){

            ex.printStackTrace();
        }  
        
        
        // If the type conversion failed, any still holds the connector's Any and TYPE reuses it.
        ProductAttributePlus = new ProductAttribute("TYPE",any);
        paCopy[j] = new ProductAttribute();
        paCopy[j++] = (ProductAttribute) ProductAttributePlus.clone();

    //add the node level
    ORB orb = ORB.init();
	// The no-argument ORB.init() returns the singleton ORB, which is enough to create an Any;
	// insert_long stores the level as a 32-bit CORBA long.
	Any anyLevel = orb.create_any();
	anyLevel.insert_long(level);

	// NODELEVEL is always the last attribute, at index pa.length+2.
	ProductAttributePlus = new ProductAttribute("NODELEVEL",anyLevel);
	paCopy[j] = new ProductAttribute();
	paCopy[j++] = (ProductAttribute) ProductAttributePlus.clone();
        
        return paCopy;
           
    } 
    
    
    /**
     * Wraps VpmModel so that building it also launches the VPM server; it keeps the marker that
     * launch returns and a link to the outer model.
     */
    private static class DependenceModel extends VpmModel
    {
        String markerServer;
        private final VPMDependenceModel owner;

        public DependenceModel(VPMDependenceModel owner, String strModel,String strAppliName)
        {
            super(strModel, strAppliName);
            this.owner=owner;
            // launchVPMServer runs during construction, after the VpmModel constructor, so the
            // server starts as soon as the outer model is created.
            markerServer = this.launchVPMServer();
        }

        /**
         * Returns the marker stored when the server was launched.
         */
        public String getMarkerServer()
        {
            return markerServer;
        }
    }  
    
     
 }
