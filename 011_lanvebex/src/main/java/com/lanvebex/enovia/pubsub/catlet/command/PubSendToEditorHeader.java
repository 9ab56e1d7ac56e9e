package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.pubsub.catlet.VPMPubSubCATlet;
import com.lanvebex.vpm.editor.command.SendToEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Container;

/**
* class PubSendToEditorHeader.java
*
* This class implements the header of the command sending the selected published objects to the editor
*/
public class PubSendToEditorHeader extends SendToEditorCommandHeader
{
  private Trace pubSubTrace = Trace.getInstance("PubSubTrace");
  private VPMPubSubCATlet pubSubCATlet;

public PubSendToEditorHeader() {
  }

  /**
   * Register master catlet and retrieve useful data
   * @param dataSource Master Catlet.
   * @see CmdHeader#setMasterCATlet(ICATlet)
   */
  public void setMasterCATlet(ICATlet dataSource)
  {
    super.setMasterCATlet(dataSource);
    // The cast assumes the master catlet is a VPMPubSubCATlet; any other catlet fails here with a
    // ClassCastException.
    pubSubCATlet = (VPMPubSubCATlet)getMasterCATlet();
  }
  
  /**
   * Doesn't create any toolbar representation.
   * @param ts Toolbar holder
   * @return A command representation.
   * @see CmdHeader#createToolbarRep(Container)
   */  
  public com.lanvebex.catweb.base.catlet.CmdRep createToolbarRep(Container ts)
  {
  	// Returning null keeps this command out of the toolbar.
  	return null;   
  }  

  /**
   * Doesn't create any menu representation.
   * @param ms Menu holder
   * @return A command representation.
   * @see CmdHeader#createMenuRep(Container)
   */  
  public com.lanvebex.catweb.base.catlet.CmdRep createMenuRep(Container ms)
  {
  	// Returning null keeps this command out of the menus.
  	return null;
  }

    /**
	* redefine getSelecetedDocuments
	* @return an array of EnovDataSource (one per selected document), or null if the selected documents are not all of the same type.
	* @see com.lanvebex.vpm.editor.command.SendToEditorCommandHeader#getSelectedDocuments()
    */

	public EnovDataSource[] getSelectedDocuments()
    {
      pubSubTrace.println("++++++++++ PubSendToEditorHeader.getSelectedDocuments() begin ++++++++++");
      int sizeArray = 0;
      // A null selection is treated like an empty one, so the method returns a zero-length array
      // rather than null.
      XNode[] selectedPublishedObjects = pubSubCATlet.getSelectedPublishedObjects();
      if( selectedPublishedObjects != null )
        sizeArray = selectedPublishedObjects.length;
      EnovDataSource[] docs = new EnovDataSource[sizeArray];
      String strType = "";
      if( sizeArray > 0 )
      {
        // The first node's type becomes the reference every other selected node must match.
        strType = selectedPublishedObjects[0].Type;
        docs[0] = new EnovDataSource(selectedPublishedObjects[0], null, strType);
        pubSubTrace.println("\tXNode environment : "+selectedPublishedObjects[0].Environment);
        pubSubTrace.println("\tXNode name        : "+selectedPublishedObjects[0].Name);
        pubSubTrace.println("\tXNode type        : "+selectedPublishedObjects[0].Type);
      }
      for( int i = 1; i < sizeArray; i++ )
      {
        pubSubTrace.println("");
        pubSubTrace.println("\tXNode environment : "+selectedPublishedObjects[i].Environment);
        pubSubTrace.println("\tXNode name        : "+selectedPublishedObjects[i].Name);
        pubSubTrace.println("\tXNode type        : "+selectedPublishedObjects[i].Type);
        // One node of a different type aborts the whole selection: null is returned even though
        // earlier entries of docs are already filled.
        if( !strType.equals(selectedPublishedObjects[i].Type))
        {
          pubSubTrace.println("++++++++++ PubSendToEditorHeader.getSelectedDocuments() end: not the same type ++++++++++");
          return null;
        }
        docs[i] = new EnovDataSource(selectedPublishedObjects[i], null, selectedPublishedObjects[i].Type);
      }
      if( sizeArray > 1 )
      {
        // Only the last data source carries the full selection; with a single node no
        // multiple-object list is set.
        docs[sizeArray-1].setMultipleObject(selectedPublishedObjects);
      }
      pubSubTrace.println("++++++++++ PubSendToEditorHeader.getSelectedDocuments() end: same type ++++++++++");
      return docs;
    }
}
