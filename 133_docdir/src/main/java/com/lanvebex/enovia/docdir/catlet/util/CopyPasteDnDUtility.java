/*
 * Decides whether dragged or pasted nodes may land on a target node and, when asked to act,
 * announces each accepted pair to registered listeners as a numbered GenericEvent. isPasteValid
 * runs the checks in validation mode and returns true at the first compatible dragged node. paste
 * and drop run the same checks in action mode, fire one event per compatible node and then return
 * false. The cut flag, set from outside, changes how the document root treats document sources and
 * is cleared after each paste or drop.
 */
package com.lanvebex.enovia.docdir.catlet.util;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.event.GenericEvent;
import com.lanvebex.enovia.docdir.catlet.event.GenericEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

public class CopyPasteDnDUtility {
    // Define Vector
    private Vector GenericListeners = new Vector(0);
    /**
     * Set by the caller through setCut before a paste or drop; only the document root target reads
     * it.
     */
    private boolean isCut=false;
    public CopyPasteDnDUtility(){
    }
	
    
    /**
     * This function validates whether the paste request is valid or not .
     */
    public boolean isPasteValid(XNode targetXNode,XNodeFlavor[] dragNodes)
	{
		return doPasteDrop(targetXNode,dragNodes,false);
	}
	
	/**
     * This function Performs the paste by firing the corresponding event .
     */
	public boolean paste(XNode targetXNode,XNodeFlavor[] dragNodes)
	{
		return doPasteDrop(targetXNode,dragNodes,true);
	}
	
	/**
     * This function Performs the drop by firing the corresponding event .
     */
	public boolean drop(XNode targetXNode,XNodeFlavor[] dragNodes)
	{
		return doPasteDrop(targetXNode,dragNodes,true);
	}
	
	/**
     * This function performs the paste/drop validations and fires the event
     * if doAction = true .
     */
	private boolean doPasteDrop(XNode targetXNode,XNodeFlavor[] dragNodes,boolean doAction)
	{
		// Returns before the cut flag is cleared, so a null target or list leaves a pending cut in
		// place.
		if( targetXNode == null || dragNodes == null )
			return false;
		XNode dragNode = null;
		String targetObjectType = targetXNode.Type;
		boolean isFromCatalogSidePanel= DocDirUtil.getFromCatalogs();
		// In validation mode the first compatible node returns true; in action mode the loop never
		// exits early, so every compatible node fires its own event and the method ends with
		// false.
		for(int i=0;i<dragNodes.length;i++)
		{
		    // The events carry the converted node, while the compatibility tests use the type
		    // reported by the flavor.
		    dragNode = DocDirUtil.convertXNodeFlavorToXNode(dragNodes[i]);
		    String sourceObjectType = dragNodes[i].getType();
		    
		    if(targetObjectType.equals("ENOVIA_VPMDocumentRevision") || 
		       targetObjectType.equals("ENOVIA_VPMDocFile")) {
		   	
		    	if(sourceObjectType.equals("ENOVIA_VPMDocumentRevision") ||
		    	   sourceObjectType.equals("ENOVIA_VPMDocFile"))
		    	{
		    		 // A template target rejects document sources: validation falls through
		    		 // without returning true, and the action path sends a message instead of an
		    		 // event.
		    		 if(isTemplate(targetXNode)){
		    			if(doAction)
		    			    CommonSupport.sendNonAckMessage(1,EnoviaLanguage.DocumentDirectorRB.getString("dropFailTemplate"));
		    		 }
		    		 else{	
		    		 DocDirUtil.trace.println("Documents:Source object and Target object are compatible");
		    		 if(!doAction)
		    			 return true;
		    	     else{
		    	    	 fireGenericEvent(16,new XNode[]{targetXNode,dragNode});
		    		 	} 
		    		 }
		    	}
		    	else{
		    		DocDirUtil.trace.println("Documents:Source object and Target object are not compatible");
		    	}
		   }// doc target
		    
		   else if (targetObjectType.equals("ENOVIA_VPMTOCVersion"))
		   {
			   if((sourceObjectType.equals("ENOVIA_VPMDocumentRevision")) ||
			       (sourceObjectType.equals("ENOVIA_VPMDocFile")))
			   {
				   DocDirUtil.trace.println("TOC:Source object and Target object are compatible");
				   if(!doAction)
					  return true;
				   fireGenericEvent(9,new XNode[]{targetXNode,dragNode});	   
			   }	
			   else{
				   
	     		  DocDirUtil.trace.println("TOC:Source object and Target object are not compatible");
			   }
		   }// toc ver target
		   else if (targetObjectType.equals("ENOVIA_VPMTPFolderVersion"))
		   {
			   if((sourceObjectType.equals("ENOVIA_VPMDocumentRevision")) ||
			    	 (sourceObjectType.equals("ENOVIA_VPMDocFile")) || 
			    	 (sourceObjectType.equals("ENOVIA_VPMTOCVersion")) ||
			    	 (sourceObjectType.equals("ENOVIA_VPMTPFolderVersion"))){
			    		
			    	 DocDirUtil.trace.println("Folders:Source object and Target object are compatible");
					 	if(!doAction)
					 		return true;
					fireGenericEvent(5,new XNode[]{targetXNode,dragNode}); 
					
			    }
			    else
			    	DocDirUtil.trace.println("Folders:Source object and Target object are not compatible");
		   }// folder ver target
		   else if (targetObjectType.equals("ENOVIA_ENOVStdPartVersion")){
		   
			   if((sourceObjectType.equals("ENOVIA_VPMDocumentRevision")) ||
			    	 (sourceObjectType.equals("ENOVIA_VPMDocFile"))){
			    	 
			    	 
				         DocDirUtil.trace.println("Standard parts:Source object and Target object are compatible");
				         if(!doAction)
				        	return true;
				         fireGenericEvent(7,new XNode[]{targetXNode,dragNode});				    	
			    	 
			      }// if std part source
			   else
				    DocDirUtil.trace.println("Standard parts:Source object and Target object are not compatible");
			 
		  }// std part target
		  else if(targetObjectType.equals("CATCatalogChapter") ||
				    targetObjectType.equals("CATCatalogDescription") ||
				    targetObjectType.equals("displaytypenodecatalog")){
				
				  // Reads the target's first child, so a catalog target needs at least one child
				  // node; an Aspect child makes it reject every source.
				  if(targetXNode.Nodes[0].DerivedType.equals("Aspect")){
					 
					   DocDirUtil.trace.println("Catalogs:Source object and Target object are not compatible");
				  }else{
				  EnovigatorNode temp=new DocumentNode(targetXNode,targetXNode.Nodes[0],"","");
				  String subTyp = temp.getValue("SubTyp_65");
				  // An empty SubTyp_65 accepts any source type, and in action mode catalog-type
				  // sources fire event 28 while all others fire event 10; a non-empty value
				  // rejects every source.
				  if((subTyp.equals("")) || subTyp.equals(null)){
				    if(doAction){
					     
					   
					   if(sourceObjectType.equals("CATCatalogChapter") || 
							   sourceObjectType.equals("CATCatalogDescription") || sourceObjectType.equals("displaytypenodecatalog") ){
						      
							fireGenericEvent(28,new XNode[]{targetXNode,dragNode});
					   } else{	    
						  fireGenericEvent(10,new XNode[]{targetXNode,dragNode});
					    
					   }
					   
					   
				   }else{    
				     DocDirUtil.trace.println("Catalogs:Source object and Target object are compatible");
				     return true;
				   }
				  }
				  else{
				  
					  DocDirUtil.trace.println("Catalogs:Source object and Target object are not compatible");
				   }
			   
				  }
			  }// catalog Type
		  
		  else if (targetObjectType.equals("displaytypenodepartroot")){
			  
			  DocDirUtil.trace.println("DWP CopyPasteDndUtility::doPasteDrop   targetObjectType is DISPLAYNODE_TYPE_PARTROOT");   
		  
			  DocDirUtil.trace.println("DWP Source Object: "+sourceObjectType);
			  if (sourceObjectType.equals("ENOVIA_ENOVStdPartVersion")){
			    	    
				  DocDirUtil.trace.println("Standard parts root node:Source object and Target object are compatible");
				  if(!doAction)
					   return true;
				  // Root targets put only the dragged node in the event, not the target.
				  fireGenericEvent(12,new XNode[]{dragNode});				  
		       } else
			    	  
		    	   DocDirUtil.trace.println("Standard parts root node:Source object and Target object are not compatible");   
			  
		  }
		  
		  else if (targetObjectType.equals("displaytypenodedocumentroot")){
			  // By operator precedence this reads catalog-panel source OR cut OR non-document
			  // source. A copied DocFile from outside the catalog panel skips to event 14, while
			  // the same DocFile with the cut flag set passes the type check and fires event 13.
			  if(isFromCatalogSidePanel || isCut || !(sourceObjectType.equals("ENOVIA_VPMDocumentRevision")) && !(sourceObjectType.equals("ENOVIA_VPMDocFile")))
			  {
			    if((sourceObjectType.equals("ENOVIA_VPMDocumentRevision")) ||
			    	 (sourceObjectType.equals("ENOVIA_VPMDocFile")) || 
			    	 (sourceObjectType.equals("ENOVIA_VPMTOCVersion")) ||
			    	 (sourceObjectType.equals("ENOVIA_VPMTPFolderVersion")) ){
			    		
			    	 DocDirUtil.trace.println("Folder root:Source object and Target object are  compatible");   
		                     		    			
			    	 if(!doAction)
			    		 return true;
			    	 fireGenericEvent(13,new XNode[]{dragNode});
			    	  
			    }
			    else
			    	DocDirUtil.trace.println("Folder root:Source object and Target object are not compatible");   
			  }
			  else
			    {
	    		     DocDirUtil.trace.println("Folder root:Source object and Target object are  compatible");   
                     		    			
	    			 if(!doAction)
	    				 return true;
	    			 fireGenericEvent(14,new XNode[]{dragNode});
		  
	    	   }
			    
		  }// folder root
		  
		  
		}// outer for
		 // The cut state lasts for only one paste or drop; a validation call leaves it in place.
		 if(doAction)
		 	setCut(false);
		             
		return false;	
	}	
	
	/**
	 * Accepts every target list, null included.
	 */
	public boolean isCutCopyDragValid(XNode[] targetXNode){
		return true;
	}
	
	
	private void fireGenericEvent(int id, Object src) {
		// Dispatches over a copy, so a listener may add or remove listeners during delivery
		// without disturbing this loop; each event gets a fresh Object as its source.
		Vector	v = (Vector)GenericListeners.clone();
		GenericEvent event = new GenericEvent(new Object(), id, src);
		for ( int i=0;  i < v.size(); i++ ) {
			GenericEventListener listener = (GenericEventListener)v.elementAt(i);		
			listener.genericDataChanged(event);
		}
	}
	
	public void addGenericEventListener(GenericEventListener listener) {
		GenericListeners.addElement(listener);
	}

	// Remove Listener from List
	public void removeGenericEventListener(GenericEventListener listener) {
		GenericListeners.removeElement(listener);
	}
	
	
	
	private boolean isTemplate(XNode document)
	{
		// Reads the flag from the document's second child, so the node needs at least two
		// children; only a case-insensitive "TRUE" counts, and a null value means not a template.
		String hasTemplate= DocDirUtil.getAttributeValue(document.Nodes[1],"V508_IsTemplate");
		if( hasTemplate!= null && hasTemplate.equalsIgnoreCase( "TRUE" ))
			return true;		
		return false;	    		   			
	}
	public void setCut(boolean val){
		isCut=val;
	}
	public boolean getCut(){
		return isCut;
	}
	
}
