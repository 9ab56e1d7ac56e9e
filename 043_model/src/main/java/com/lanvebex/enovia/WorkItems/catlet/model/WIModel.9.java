package com.lanvebex.enovia.WorkItems.catlet.model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectsRetrievedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeDeletedEvent;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import javax.swing.table.TableModel;

/**
 * This model class provides data access to and from the server.
 * Events are fired for reading and writing to the server
 */
public class WIModel extends VpmModel implements Runnable,ResultsGenerator
{
  private Trace                WIModelTrace  = Trace.getInstance( "ActionModel" );
  private ContextTableModel    contextModel  = new ContextTableModel(this);
  private boolean              isOK          = true;
  private String               MOD_ON_AO     = "MOD_ON_AO";

  /**
   * Determines if MOD ON AO is enabled for an Action
   *
   */
  public boolean isModOnAssociatedObject( WITreeNode[] wiNodeSeq )
  {
    WIModelTrace.println("++++++++++  WIModel:  isModOnAssociatedObject  ++++++++++", 5 );

    // The marker attribute is set on the first node before it is packed, so the server receives it
    // with the request. The first node is removed again after the call.
    wiNodeSeq[0].addNewAttribute("X_storeEffectivity", "ModOn");
    // The array must have at least one entry, because only index 0 is marked and read back.
    XNode[] xNodeSeq = createXNodeSeqforsubobjects( wiNodeSeq );

    Utilities.DumpXnodeSeq( xNodeSeq, " XNodeSeq for sending to the model addConfiguredViews" );

    String[] strUserArgs = new String[0];
    
    isOK               = true;
    // 3 is the failure value. It stays 3 when execute() reports false or the "result" definition
    // is missing, and that sets isOK to false below.
    int errorCode      = 3;
    String  datum      = "";

    //show the wait blinky thing
    CommonSupport.showWaitingCursor();
    try
    {
      WIModelTrace.println("\n##### WIModel.addConfiguredViews():  server call cfgViewRef.Add" );
      long startTime = System.currentTimeMillis();
      ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWConfiguredViewsAdd" );
      errorCode      = 3;
      command.setXNodeSeqParameter( "Param0", xNodeSeq );
      boolean status = command.execute();
      ENOVIMessage[] infraMessages = new ENOVIMessage[0];
      infraMessages = command.getMessages();
      if ( !status )
      {
        System.out.println("ECW_CWConfiguredViewsAdd: error at server");
      }
      else
      {
        try
        {
          errorCode  =  command.getIntResult("result" );
          // On success the reply replaces the request sequence, so the datum read below comes from
          // the server's answer.
          xNodeSeq        =  command.getXNodeSeqResult( "Param0" );
        }
        catch ( ENOVNoSuchDefinitionException e)
        {
          System.out.println( e.getMessage());
          e.printStackTrace();
        }
      }
      
      if ( errorCode == 3 )
      {
        isOK = false;
      }
      
      // Reads the name of the first node in the first XNode. When the call failed, xNodeSeq is
      // still the request sequence, so the name comes from what was sent.
      datum = xNodeSeq[0].Nodes[0].Name;
      
      // This runs only when nothing above it threw. If an exception is caught, the node keeps
      // "X_storeEffectivity".
      wiNodeSeq[0].deleteAttribute( "X_storeEffectivity" );
      
      long elapsed = System.currentTimeMillis() - startTime;
            
      WIModelTrace.println("SERVER CALL COMPLETED IN " + elapsed + ": The error level is " + errorCode );
    
      // A failed check only fires a status event. The method still returns its answer based on
      // datum.
      if(!checkForError( errorCode, infraMessages ))
      {
        fireWIStatus( new WIStatusEvent( this, EnoviaLanguage.WorkItemsRB.getString( "WorkItemsAddConfigViewsFail" )));
        System.out.println("WIModel:  An Error was encountered in isModOnAssociatedObject(): processing has ended!");
      }
    }
    catch ( Exception ex ) // catches corba and all other exceptions
    {
      CommonSupport.sendNonAckMessage( 1, "CORBA Exception in WIModel.addConfiguredViews()" );
    }
    // The cursor is hidden after the catch block, so it is restored whether or not the server call
    // threw.
    CommonSupport.hideWaitingCursor();

    //Check for isModOnAO
    boolean isModOnAO;
    // The result is true only when the returned name equals "MOD_ON_AO". If the call threw before
    // datum was set, datum is still "", so the result is false.
    if ( datum.equals( MOD_ON_AO ))
    {
      isModOnAO = true;
      System.out.println("ALEX - TRUE isModOnAO (Model) = " + datum);
    }
    else
    {
      isModOnAO = false;
      System.out.println("ALEX - FALSE isModOnAO (Model) = " + datum );
    }
    
    // The return value does not depend on isOK or errorCode, only on the returned name.
    return isModOnAO;
  }
  
  /*******************************************************************
   * Determines if the Context is "on" a contextPrc Action
   * The UUID of the new context node is copied into contextUUID
   *
   ******************************************************************/
  public boolean isContextPrcOnAction( byte[] contextUUID, WITreeNode selectedNode )
  {
    WIModelTrace.println("++++++++++  WIModel:  isContextPrcOnAction  ++++++++++", 5 );

    //Create a nodeSeq
    selectedNode.addNewAttribute("X_storeEffectivity", "ContextOn");
    // A new node of this type is created here to stand for the context. Its UUID is handed back to
    // the caller.
    WITreeNode contextNode = new WITreeNode( "ENOVIA_AFLAssociatedProduct" );
    // contextUUID must be at least as long as the new node's UUID, or arraycopy throws. The
    // caller's array then holds that UUID.
    System.arraycopy( contextNode.getNode().UUID, 0, contextUUID, 0, contextNode.getNode().UUID.length  );

    WITreeNode[] tempNodes = new WITreeNode[2];
    tempNodes[0] = selectedNode;
    tempNodes[1] = contextNode;

    XNode[] xNodeSeq = createXNodeSeqforsubobjects( tempNodes );
    // The second packed node is given the caller's array itself, not a copy. Later changes to
    // contextUUID are seen in this request sequence.
    xNodeSeq[0].Nodes[1].UUID = contextUUID;

    Utilities.DumpXnodeSeq( xNodeSeq, " XNodeSeq for sending to the model addConfiguredViews" );

    String[] strUserArgs = new String[0];
    
    isOK               = true;
    int errorCode      = 3;
    String  datum      = "";

    //show the wait blinky thing
    CommonSupport.showWaitingCursor();
    try
    {
      WIModelTrace.println("\n##### WIModel.addConfiguredViews():  server call cfgViewRef.Add" );
      long startTime = System.currentTimeMillis();
      ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWConfiguredViewsAdd" );
      errorCode      = 3;
      command.setXNodeSeqParameter( "Param0", xNodeSeq );
      boolean status = command.execute();
      ENOVIMessage[] infraMessages = new ENOVIMessage[0];
      infraMessages = command.getMessages();
      if ( !status )
      {
        System.out.println("ECW_CWConfiguredViewsAdd: error at server");
      }
      else
      {
        try
        {
          errorCode  =  command.getIntResult("result" );
          xNodeSeq        =  command.getXNodeSeqResult( "Param0" );
        }
        catch ( ENOVNoSuchDefinitionException e)
        {
          System.out.println( e.getMessage());
          e.printStackTrace();
        }
      }
      
      if ( errorCode == 3 )
      {
        isOK = false;
      }
      
      // The answer is read from the first node, which is the selected node, and not from the
      // context node.
      datum = xNodeSeq[0].Nodes[0].Name;
      
      // The marker is only removed from the selected node. The context node was never marked.
      selectedNode.deleteAttribute( "X_storeEffectivity" );
      
      long elapsed = System.currentTimeMillis() - startTime;
            
      WIModelTrace.println("SERVER CALL COMPLETED IN " + elapsed + ": The error level is " + errorCode );
    
      if(!checkForError( errorCode, infraMessages ))
      {
        fireWIStatus( new WIStatusEvent( this, EnoviaLanguage.WorkItemsRB.getString( "WorkItemsAddConfigViewsFail" )));
        System.out.println("WIModel:  An Error was encountered in isModOnAssociatedObject(): processing has ended!");
      }
    }
    catch ( Exception ex ) // catches corba and all other exceptions
    {
      CommonSupport.sendNonAckMessage( 1, "CORBA Exception in WIModel.addConfiguredViews()" );
    }
    CommonSupport.hideWaitingCursor();

    //Check for isModOnAO
    boolean isModOnAO;
    // The same "MOD_ON_AO" name test decides this result as in isModOnAssociatedObject.
    if ( datum.equals( MOD_ON_AO ))
    {
      isModOnAO = true;
      System.out.println("ALEX - TRUE isModOnAO (Model) = " + datum);
    }
    else
    {
      isModOnAO = false;
      System.out.println("ALEX - FALSE isModOnAO (Model) = " + datum );
    }

    return isModOnAO;
  }

  /**
   * Retrieves all configured views for the Action in the first node and
   * fires WISubObjectsRetrieved with them.
   * @param wiNodeSeq a nodeSeq whose first entry is the Action.
   */
  public void getAllConfiguredViews( WITreeNode[] wiNodeSeq )
  {
    WIModelTrace.println("++++++++++  WIModel:  getAllConfiguredViews  ++++++++++", 5 );

    //Wrap the Action in an Xnodeseq in order to get all configured Views
    XNode[] xNodeSeq = null;
    EnovXNode wiXNode = null;
    xNodeSeq = new XNode[1];
    // Only the first node is sent. Any further entries in wiNodeSeq are ignored.
    wiXNode = new EnovXNode( wiNodeSeq[0] );
    // The wrapped XNode is cloned before its Type is overwritten, so the node that was passed in
    // keeps its own type.
    XNode tempXNode = (XNode) wiXNode.xnode.clone();
    tempXNode.Type = "ENOVIA_AFLAction";
    xNodeSeq[0] = tempXNode;
    Utilities.DumpXnodeSeq( xNodeSeq, " XNodeSeq for sending to the model getAllConfiguredViews" );

    //Serv er call to config Views
    String[] strUserArgs = new String[0];
    WIModelTrace.println("WIModel.getAllConfiguredViews():  firing WIStatusEvent", 4 );
    fireWIStatus( new WIStatusEvent( this, EnoviaLanguage.WorkItemsRB.getString( "WorkItemsGettingConfigViews" )));

    int errorCode = 3;

    //show the wait blinky thing
    CommonSupport.showWaitingCursor();
    try
    {
      WIModelTrace.println("\n##### WIModel.getAllConfiguredViews():  server call cfgViewRef.GetAll" );
      long startTime = System.currentTimeMillis();
      ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWConfiguredViewsGetAll" );
      errorCode = 3;
      command.setXNodeSeqParameter( "Param0", xNodeSeq );
      boolean status = command.execute();
      ENOVIMessage[] infraMessages = new ENOVIMessage[0];
      infraMessages = command.getMessages();
      if ( !status )
      {
        System.out.println("ECW_CWConfiguredViewsGetAll: error at server");
      }
      else
      {
        try
        {
          errorCode   = command.getIntResult("result" );
          xNodeSeq     = command.getXNodeSeqResult( "Param0" );
        }
        catch ( ENOVNoSuchDefinitionException e)
        {
          System.out.println( e.getMessage());
          e.printStackTrace();
        }
      }

      long elapsed = System.currentTimeMillis() - startTime;
            
      WIModelTrace.println("SERVER CALL COMPLETED IN " + elapsed + ": The error level is " + errorCode );
    
      // The retrieved event is fired only when checkForError accepts the result. It carries the
      // server's reply, the first node as parent, and the associated-product type name.
      if(checkForError( errorCode, infraMessages ))
      {
        WIModelTrace.println("WIModel.getAllConfiguredViews():  firing WISubObjectsRetrieved with ENOVIA_AFLAssociatedProduct", 4 );
        fireWISubObjectsRetrieved( new WISubObjectsRetrievedEvent( this, xNodeSeq, wiNodeSeq[0], "ENOVIA_AFLAssociatedProduct" ));
      }
      else
      {
        System.out.println("WIModel:  An Error was encountered in getAllConfiguredViews(): processing has ended!");
      }
    }
    catch ( Exception ex ) // catches corba and all other exceptions
    {
      CommonSupport.sendNonAckMessage( 1, "CORBA Exception in WIModel.getAllConfiguredViews()" );
    }

    // The cursor is hidden after the catch block, so it is restored even when the call throws.
    CommonSupport.hideWaitingCursor();

  }

  /**
   * Removes the configurationView for the given nodes on the server and
   * fires WITreeNodeDeleted for the second node.
   */
  public void removeConfiguredViews( WITreeNode[] wiNodeSeq )
  {
    WIModelTrace.println("++++++++++  WIModel:  removeConfiguredViews  ++++++++++", 5 );

    XNode[] xNodeSeq = null;
    int length;
    xNodeSeq = new XNode[1];
  	// Every given node goes into a single XNode, in order. The second node is used for the deleted
  	// event, so at least two nodes are needed.
  	length = wiNodeSeq.length;

  	Node[] nodeSeq = new Node[length];
    for( int i = 0; i< length; i++ )
    {
       nodeSeq[i] = wiNodeSeq[i].getNode();
    }

    // The XNode is built with empty strings for its first two fields. Only its node list is
    // filled.
    xNodeSeq[0] = new XNode( "", "", nodeSeq );
      
    Utilities.DumpXnodeSeq( xNodeSeq, " XNodeSeq for sending to the model removeConfiguredViews" );

    //Serv er call to config Views
    WIModelTrace.println("WIModel.removeConfiguredViews():  firing WIStatusEvent", 4 );
    fireWIStatus( new WIStatusEvent( this, EnoviaLanguage.WorkItemsRB.getString( "WorkItemsDeleting" )));

    int errorCode = 3;

    //show the wait blinky thing
    CommonSupport.showWaitingCursor();
    try
    {
      WIModelTrace.println("\n##### WIModel.removeConfiguredViews():  server call cfgViewRef.Remove" );
      ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWConfiguredViewsRemove" );
      errorCode = 3;
      command.setXNodeSeqParameter( "Param0", xNodeSeq );
      boolean status = command.execute();
      ENOVIMessage[] infraMessages = new ENOVIMessage[0];
      infraMessages = command.getMessages();
      if ( !status )
      {
        System.out.println("ECW_CWConfiguredViewsRemove: error at server");
      }
      else
      {
        try
        {
          errorCode   = command.getIntResult("result" );
        }
        catch ( ENOVNoSuchDefinitionException e)
        {
          System.out.println( e.getMessage());
          e.printStackTrace();
        }
      }
      
      WIModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorCode );
    
      if(checkForError( errorCode, infraMessages ))
      {
        WIModelTrace.println("WIModel.removeConfiguredViews():  firing WIStatusEvent", 4 );
        fireWIStatus( new WIStatusEvent( this, EnoviaLanguage.WorkItemsRB.getString( "WorkItemsConfigViewsDeleted" )));
        WIModelTrace.println("WIModel.removeConfiguredViews():  firing WITreeNodeDeleted", 4 );
        // Only wiNodeSeq[1] is reported as deleted, even if more nodes were sent.
        fireWITreeNodeDeleted( new WITreeNodeDeletedEvent( this, wiNodeSeq[1] ));
      }
      else
      {
        System.out.println("WIModel:  An Error was encountered in removeConfiguredViews(): processing has ended!");
      }
    }
    catch ( Exception ex ) // catches corba and all other exceptions
    {
      CommonSupport.sendNonAckMessage( 1, "CORBA Exception in WIModel.removeConfiguredViews()" );
    }

    CommonSupport.hideWaitingCursor();

  }

  /**
   * Sends the given sequence as one add request. No wait cursor is shown here, unlike the
   * configured-view calls.
   */
  public void addContext( XNode[] contextNodeSeq )
  {
    WIModelTrace.println("++++++++++  WIModel:  addContext  ++++++++++", 5 );

    String[] strUserArgs = new String[0];

    int errorCode = 3;

    try
    {
      WIModelTrace.println("\n##### WIModel.addContext():  server call contextRef.Add" );
      long startTime = System.currentTimeMillis();
      ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWPEContextsAdd" );
      errorCode = 3;
      command.setXNodeSeqParameter( "Param0", contextNodeSeq );
      boolean status = command.execute();
      ENOVIMessage[] infraMessages = new ENOVIMessage[0];
      infraMessages = command.getMessages();
      if ( !status )
      {
        System.out.println("ECW_CWPEContextsAdd: error at server");
      }
      else
      {
        try
        {
          errorCode  =  command.getIntResult("result" );
          // The reply replaces only the local parameter. The caller's array is not updated.
          contextNodeSeq =  command.getXNodeSeqResult( "Param0" );
        }
        catch ( ENOVNoSuchDefinitionException e)
        {
          System.out.println( e.getMessage());
          e.printStackTrace();
        }
      }

      long elapsed = System.currentTimeMillis() - startTime;
            
      WIModelTrace.println("SERVER CALL COMPLETED IN " + elapsed + ": The error level is " + errorCode );
    
      if(checkForError( errorCode, infraMessages ))
      {
        WIModelTrace.println("[WIModel: addContext]" );
        // The model is marked dirty only when checkForError accepts the result.
        setIsDirty( true );
      }
      else
      {
        System.out.println("WIModel:  An Error was encountered in addContext(): processing has ended!");
      }
    }
    catch ( Exception ex ) // catches corba and all other exceptions
    {
      CommonSupport.sendNonAckMessage( 1, "CORBA Exception in WIModel.addContext()" );
    }

  }

  public TableModel getContextModel()
  {
    return ( TableModel) contextModel;
  }

  public String getContextName( int view )
  {
    // view indexes contextData directly, so a value outside the table's rows throws.
    String ctxName = contextModel.contextData[view].getContextName();
    return ctxName;
  }

  public byte[] getContextUUID( int index )
  {
    // packCVContext is called each time this runs. The UUID is taken from its third node, so the
    // packed XNode must hold at least three nodes.
    XNode xTemp = contextModel.packCVContext( index);
    byte[] ctxUUID = xTemp.Nodes[2].UUID;
    return ctxUUID;
  }

  /**
   *  Get list of contexts from host.
   *
   */
  public XNode[] getContext( WITreeNode[] wiNodeSeq )
  {
    WIModelTrace.println("++++++++++  WIModel:  getContext  ++++++++++", 5 );

    XNode[] returnNodeSeq = null;

    EnovXNode aflafNode = null;
    XNode tempXNode = null;
    XNode[] xNodeSeq = new XNode[1];
    aflafNode = new EnovXNode( wiNodeSeq[0] );
    // The clone keeps the caller's node unchanged when Type is overwritten.
    tempXNode = (XNode) aflafNode.xnode.clone();
    tempXNode.Type = "ENOVIA_AFLAction";
    xNodeSeq[0] = tempXNode;

    String[] strUserArgs = new String[0];

    int errorCode = 3;

    try
    {
      WIModelTrace.println("\n##### WIModel.getContext():  server call contextRef.GetAll" );
      ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWPEContextsGetAll" );
      errorCode = 3;
      command.setXNodeSeqParameter( "Param0", xNodeSeq );
      boolean status = command.execute();
      ENOVIMessage[] infraMessages = new ENOVIMessage[0];
      infraMessages = command.getMessages();
      if ( !status )
      {
        System.out.println("ECW_CWPEContextsGetAll: error at server");
      }
      else
      {
        try
        {
          errorCode  =  command.getIntResult("result" );
          xNodeSeq =  command.getXNodeSeqResult( "Param0" );
        }
        catch ( ENOVNoSuchDefinitionException e)
        {
          System.out.println( e.getMessage());
          e.printStackTrace();
        }
      }

      WIModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorCode );
    
      if(checkForError( errorCode, infraMessages ))
      {
        WIModelTrace.println("[WIModel: contextRef.GetAll]" );
        returnNodeSeq = xNodeSeq;
        Utilities.DumpXnodeSeq( returnNodeSeq, "Just back from server" );
      }
      else
      {
        System.out.println("WIModel:  An Error was encountered in getContext(): processing has ended!");
      }
    }
    catch ( Exception ex ) // catches corba and all other exceptions
    {
      CommonSupport.sendNonAckMessage( 1, "CORBA Exception in WIModel.getContext()" );
    }

    return returnNodeSeq;
  }

  public void setContextCVTable ( WICVContext[] newContextList )
  {
    contextModel.setCVContexts( newContextList );
  }

  public void writeContextInfo( )
  {
    // One add request is sent per table row. A failed or throwing row is reported and the loop
    // goes on with the next row.
    for (int jT = 0; jT < contextModel.getRowCount(); jT++ )
    {
      XNode contextNode =  contextModel.packCVContext( jT );
      // The packed node's Type is set to the Action type before sending, as in the other server
      // calls.
      contextNode.Type = "ENOVIA_AFLAction";
      Utilities.DumpXnode( contextNode, "Context node going to server", jT );

      XNode[] xNodeSeq = new XNode[1];
      xNodeSeq[0] = contextNode;

      String[] strUserArgs = new String[0];

      int errorCode = 3;

      try
      {
        WIModelTrace.println("\n##### WIModel.getContext():  server call contextRef.GetAll" );
        ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWPEContextsAdd" );
        errorCode = 3;
        command.setXNodeSeqParameter( "Param0", xNodeSeq );
        boolean status = command.execute();
        ENOVIMessage[] infraMessages = new ENOVIMessage[0];
        infraMessages = command.getMessages();
        if ( !status )
        {
          System.out.println("ECW_CWPEContextsAdd: error at server");
        }
        else
        {
          try
          {
            errorCode  =  command.getIntResult("result" );
            xNodeSeq =  command.getXNodeSeqResult( "Param0" );
          }
          catch ( ENOVNoSuchDefinitionException e)
          {
            System.out.println( e.getMessage());
            e.printStackTrace();
          }
        }

        WIModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorCode );
    
        if(checkForError( errorCode, infraMessages ))
        {
          WIModelTrace.println("[WIModel: Add successful]" );
        }
        else
        {
          System.out.println("WIModel:  An Error was encountered in getContext(): processing has ended!");
        }
      }
      catch ( Exception ex ) // catches corba and all other exceptions
      {
        CommonSupport.sendNonAckMessage( 1, "CORBA Exception in WIModel.getContext()" );
      }
    }

  }

  /**
   * Passes straight through to the table model, which decides how the index and node are used.
   */
  public void setContextFor( int temp2, XNode temp )
  {
    this.contextModel.setContextFor( temp2, temp );

  }

  /**
   * The reply from the server is fetched but not kept. Only the error level and messages are
   * checked, and nothing is returned or fired.
   */
  public void getChildren( XNode[] xNodeSeq )
  {
    WIModelTrace.println("++++++++++  WIModel:  getChildren  ++++++++++", 5 );

    String[] strUserArgs = new String[0];
    int errorCode = 3;

    try
    {
      WIModelTrace.println("\n##### WIModel.getChildren():  server call childrenRef.GetAll" );
      long startTime = System.currentTimeMillis();
      ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWChildrenGetAll" );
      errorCode = 3;
      command.setXNodeSeqParameter( "Param0", xNodeSeq );
      boolean status = command.execute();
      ENOVIMessage[] infraMessages = new ENOVIMessage[0];
      infraMessages = command.getMessages();
      if ( !status )
      {
        System.out.println("ECW_CWChildrenGetAll: error at server");
      }
      else
      {
        try
        {
          errorCode  =  command.getIntResult("result" );
          // The returned sequence is read but discarded. Reading it can still raise
          // ENOVNoSuchDefinitionException, which is caught below.
          command.getXNodeSeqResult( "Param0" );
        }
        catch ( ENOVNoSuchDefinitionException e)
        {
          System.out.println( e.getMessage());
          e.printStackTrace();
        }
      }

      long elapsed = System.currentTimeMillis() - startTime;
            
      WIModelTrace.println("SERVER CALL COMPLETED IN " + elapsed + ": The error level is " + errorCode );
    
      if(checkForError( errorCode, infraMessages ))
      {
        WIModelTrace.println("[WIModel: childrenRef.GetAll]" );
      }
      else
      {
        System.out.println("WIModel:  An Error was encountered in getChildren(): processing has ended!");
      }
    }
    catch ( Exception ex ) // catches corba and all other exceptions
    {
      CommonSupport.sendNonAckMessage( 1, "CORBA Exception in WIModel.getChildren()" );
    }

  }

} // WIModel
