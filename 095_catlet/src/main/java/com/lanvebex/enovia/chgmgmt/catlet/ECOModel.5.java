package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOSubobjectListRetrievedEvent;
import com.lanvebex.enovia.chgmgmt.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;

public class ECOModel extends VpmModel
                        implements ResultsGenerator
{

    private Trace ECOModelTrace =
       Trace.getInstance( "ECOModel" );


    /**
     * Asks the server for the affected objects of an ECO or ECO version and fires
     * ECOSubobjectListRetrievedEvent for each group it builds. Nothing is returned; results reach
     * listeners only through those events.
     */
    public void getAffObj( ECOTreeNode node )
    {
        ECOModelTrace.println( "++++++++++  ECOModel:  getAffObj()  ++++++++++", 5 ); 
        XNode[] nodes = null;
          
        // Starts at 3 and keeps that value when execute() returns false or the "result" integer is
        // absent, so checkForError still receives a level in those cases.
        int  errorNumber = 3;
  
        try 
        {
           // Paired with hideWaitingCursor in the finally block, so the cursor is restored on
           // every exit path.
           com.lanvebex.catweb.base.util.CommonSupport.showWaitingCursor();

           // The version-root flag is added before createXNodeSeq so that it travels to the server
           // inside the node sequence.
           if (((EnovigatorNode)node).getType().equals("ECO_VERSION_ROOT"))          
             {
             node.addNewAttribute("X_eco_version_root","TRUE"); }
           else 
             {
             node.addNewAttribute("X_eco_version_root","FALSE"); }
           // The flag keeps the version-root information once the type below is rewritten.
           nodes = createXNodeSeq(node);

           // Change Type if ECO is a Version Root
           if (nodes[0].Type.equals("ECO_VERSION_ROOT"))
              nodes[0].Type = "ENOVIA_ECO";
           
           if ( ECOModelTrace.getActive() ) 
           {
              ECOModelTrace.println( "\n ECOModel.getAffObj(): THE NODE GOING TO THE SERVER IS: ");
              dumpXNodeSeq( nodes );
           }

          ECOModelTrace.println( "\n##### ECOModel:  getAffObj():  server call ECW_CWAffectedObjectsGetAll"); 

         ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWAffectedObjectsGetAll");         
         command.setXNodeSeqParameter("Param0", nodes);
         ENOVIMessage[] params = new ENOVIMessage[0];
         XNode myXNode;   
         XNode[] myXNodeSeq;
         boolean bReturn = command.execute();

         //get messages, if any
         ENOVIMessage[] messageseq = command.getMessages();
         if (bReturn == false)
         {
            ECOModelTrace.println("ECW_CWAffectedObjectsGetAll: error at server");
        }
         else
         {
            try {
               errorNumber = ((ENOVIBaseCommand)command).getIntResult ("result");
            } catch (ENOVNoSuchDefinitionException e) {
               ECOModelTrace.println(e.getMessage());
               e.printStackTrace();
           }
         }
         
         ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorNumber);
  
         // The server hands its answer back in the same "Param0" slot. Element 0 is read without a
         // length check.
         myXNodeSeq = command.getXNodeSeqResult("Param0");
         myXNode = myXNodeSeq[0];
  
         // The flag is only for the server call and is removed again once the answer is in.
         node.deleteAttribute("X_eco_version_root");

         if ( checkForError(errorNumber, messageseq))
          {
             if ( ECOModelTrace.getActive() ) 
             {
                ECOModelTrace.println( "\n ECOModel.getAffObj(): THE NODES RETURNED FROM THE SERVER IS: ");
                dumpXNode( myXNode );
             }

             // Sized to the full reply as an upper bound, then trimmed to versionRoots_count
             // below.
             ECOTreeNode[] versionRoots = new ECOTreeNode[myXNode.Nodes.length];

             java.util.Vector   typeList = new java.util.Vector();
             java.util.Vector   affObjSubTypeRoots = new java.util.Vector();
             java.util.Vector   affObjList       = new java.util.Vector();
             java.util.Vector   groupedAffObjList  = new java.util.Vector();
             java.util.Vector   typeNameList = new java.util.Vector();
             int versionRoots_count = 0;

             // Starts at 1, so element 0 of the reply is never treated as an affected object or a
             // version root.
             for (int i=1; i<myXNode.Nodes.length; i++)
             {
                if (myXNode.Nodes[i].Type.equals("ENOVIA_CMAFFECTED_OBJECT") || myXNode.Nodes[i].Type.equals("ENOVIA_CMAFF_PROD"))
                {
                   // The referenced object supplies the modeler name and the type name used later
                   // for alias lookup.
                   XNode objectNode = getXNode( myXNode.Nodes[i].Ref );
                   ECOTreeNode tempNode = new ECOTreeNode(myXNode.Nodes[i]);
                   tempNode.addNewAttribute( "X_nameofmodeler", objectNode.Environment );
                   // The clone is taken before tempNode may be retyped as a subtype root, so
                   // affObj keeps its own type.
                   ECOTreeNode affObj = tempNode.cloneNode();

                   // The key is V_type plus modeler name, so one type from two modelers gives two
                   // subtype roots. For example, type "T" from modeler "M" gives "T|delimiter|M".
                   String affObjtypeKey = ((EnovigatorNode)tempNode).getValue("V_type");
                   affObjtypeKey += "|delimiter|";
                   affObjtypeKey += ((EnovigatorNode)tempNode).getValue("X_nameofmodeler");

                   if(!typeList.contains(affObjtypeKey))
                   {
                      // typeList, typeNameList and affObjSubTypeRoots grow together, so index i
                      // refers to the same group in all three.
                      typeList.addElement( affObjtypeKey );
                      typeNameList.addElement( objectNode.Type );
                      ((EnovigatorNode)tempNode).setType("ECO_AFF_OBJ_SUBTYPE_ROOT");
                      affObjSubTypeRoots.addElement( tempNode );
                   }
                   affObjList.addElement( affObj );
                }

                if (myXNode.Nodes[i].Type.equals("ENOVIA_ECO"))
                {
                   ECOTreeNode tempNode = new ECOTreeNode(myXNode.Nodes[i]);
                   ((EnovigatorNode)tempNode).setType("ECO_VERSION_ROOT");
                   versionRoots[versionRoots_count] =  tempNode;
                   versionRoots_count++;
                }
             }
             ECOTreeNode[] theVersionRoots = new ECOTreeNode[versionRoots_count];

             ECOModelTrace.println("The number of affected objects returned from the server is "+versionRoots_count);

             for (int i=0; i<versionRoots_count; i++)
             {
                theVersionRoots[i] = versionRoots[i];
             }

             if (!typeList.isEmpty())
             {
                int typeListSize = typeList.size();
                // This is a one-element array because toAliases takes an array and is called once
                // per type.
                String[] typeList_a = new String[1];
                String errMessage = "";
                java.util.Vector   aliasList      = new java.util.Vector();

                for(int i=0; i<typeListSize; i++) {
                   
                   typeList_a[0] = (String)typeList.elementAt(i);
                   // Cuts the key back to the bare V_type. "T|delimiter|M" becomes "T".
                   typeList_a[0] = typeList_a[0].substring( 0, typeList_a[0].indexOf( "|delimiter|" ) );
                   String typeName = (String)typeNameList.elementAt(i);
                   
                   ECOModelTrace.println("The typelist is " + typeList_a[0] );
                   // aliasList[i] stays aligned with typeList[i].
                   aliasList.addElement(Utilities.toAliases( typeList_a, typeName ));
                }

                java.util.Vector   affObjRootsSubType_todo = new java.util.Vector();
                // aliases kept in step with the subtype roots still to be added
                java.util.Vector   todoAliasList = new java.util.Vector();

                for(int i=0; i<typeListSize; i++)
                {
                   // One group is created per subtype root, including roots that already exist in
                   // the tree.
                   groupedAffObjList.addElement( new java.util.Vector() );

                   // For an ENOVIA_ECO node, the subtype roots hang under its affected-object
                   // root. For any other node, they hang directly under the node.
                   if (  ((EnovigatorNode)node).getType().equals ("ENOVIA_ECO"))
                   {
                      if(node.getAffObjRoot().getAOSubtypeRoot(
                                            ((ECOTreeNode)affObjSubTypeRoots.elementAt(i))) == null )
                      {
                         // Only subtype roots not yet present are queued, so repeated calls do not
                         // add them twice. Each queued root takes its alias array with it.
                         affObjRootsSubType_todo.addElement( (ECOTreeNode)affObjSubTypeRoots.elementAt(i) );
                         todoAliasList.addElement( aliasList.elementAt(i) );
                      }
                   }
                   else
                   {
                      if(node.getAOSubtypeRoot(
                                            ((ECOTreeNode)affObjSubTypeRoots.elementAt(i))) == null )
                      {
                         affObjRootsSubType_todo.addElement( (ECOTreeNode)affObjSubTypeRoots.elementAt(i) );
                         todoAliasList.addElement( aliasList.elementAt(i) );
                      }
                   }
                }

                int theSize = affObjRootsSubType_todo.size();
                ECOTreeNode[] affObjRootsSubType_a = new ECOTreeNode[theSize];
                for (int i=0; i<theSize; i++)
                {
                   affObjRootsSubType_a[i] = (ECOTreeNode)affObjRootsSubType_todo.elementAt(i);
                   CompoundQueryObject[] theAliasList = (CompoundQueryObject[])todoAliasList.elementAt(i);
                   for (int x=0; x<theAliasList.length; x++)
                   {
                      // The root is renamed to the alias whose modeler matches its own. If several
                      // match, the last one wins. If none match, the root keeps its current name.
                      if (theAliasList[x].NameOfModeler.equals(((EnovigatorNode)affObjRootsSubType_a[i]).getValue("X_nameofmodeler")))
                      {
                         ((EnovigatorNode)affObjRootsSubType_a[i]).setName( theAliasList[x].alias );
                      }
                   }
                }

                ECOModelTrace.println( "\n\n** Firing  ECOSubobjectListRetrievedEvent with ECO_AFF_OBJ_SUBTYPE_ROOT" ); 
                // The subtype roots are fired before their members, so listeners already have each
                // parent when its children arrive. This event is fired even when nothing is
                // queued.
                fireECOSubobjectListRetrieved( new ECOSubobjectListRetrievedEvent( this, node, "ECO_AFF_OBJ_SUBTYPE_ROOT", affObjRootsSubType_a ) );

                int count3 = affObjList.size();
                // Members are grouped by V_type alone, without the modeler part of the key.
                for (int i=0; i<typeListSize; i++)
                {
                   String matchingType = ((ECOTreeNode)affObjSubTypeRoots.elementAt(i)).getValue("V_type");
                   for(int j=0; j< count3; j++)
                   {
                      if ( ((ECOTreeNode)affObjList.elementAt(j)).getValue("V_type").equals( matchingType )  )
                        ((java.util.Vector)groupedAffObjList.elementAt(i)).addElement( affObjList.elementAt(j) );
                   }
                }

                for(int i=0; i<typeListSize; i++)
                {
                   int affObjList_size = ((java.util.Vector)groupedAffObjList.elementAt(i)).size();
                   ECOTreeNode[] affObjList_a = new ECOTreeNode[affObjList_size];
                   for (int j=0; j<affObjList_size; j++) {
                      affObjList_a[j] = (ECOTreeNode)((java.util.Vector)groupedAffObjList.elementAt(i)).elementAt(j);
                   }

                   ECOModelTrace.println( "\n\n** Firing  ECOSubobjectListRetrievedEvent with ENOVIA_CMAFFECTED_OBJECT" ); 
                   // One event is fired per subtype root, even when its group is empty.
                   fireECOSubobjectListRetrieved( new ECOSubobjectListRetrievedEvent( this, node, "ENOVIA_CMAFFECTED_OBJECT", affObjList_a ) );
                }
             }

             // Version roots are fired last, under the same ENOVIA_CMAFFECTED_OBJECT label used
             // for the affected-object groups.
             if ( theVersionRoots.length > 0 )
             { 
                ECOModelTrace.println( "\n\n** Firing  ECOSubobjectListRetrievedEvent with ENOVIA_CMAFFECTED_OBJECT" ); 
                fireECOSubobjectListRetrieved( new ECOSubobjectListRetrievedEvent( this, node, "ENOVIA_CMAFFECTED_OBJECT", theVersionRoots ) );
             }

          }
      } 
      catch ( org.omg.CORBA.SystemException x ) 
      {
         // A CORBA system failure is reported through error() and no events are fired.
         error( "CORBA System Exception in ECOModel.getAffObj()" );
      }
      finally
      {
         com.lanvebex.catweb.base.util.CommonSupport.hideWaitingCursor();
      }
      return;
   }


   /**
    * Returns the reply nodes whose type Utilities.isaKindofAffSubType accepts. Returns an empty
    * array when none match. Returns null when checkForError rejects the call or a CORBA system
    * exception occurs.
    */
   public ECOTreeNode[] getAffObjForDeliv( ECOTreeNode node )
   {
      ECOModelTrace.println( "++++++++++  ECOModel:  getAffObjForDeliv()  ++++++++++", 5 ); 
      XNode[] nodes = null;
      ECOTreeNode[] affObj = null;
          
      // Stays 3 unless the server call succeeds and returns "result".
      int  errorNumber = 3;
  
      try 
      {
         com.lanvebex.catweb.base.util.CommonSupport.showWaitingCursor();

         // Unlike getAffObj, no version-root flag or type rewrite is applied before sending.
         nodes = createXNodeSeq(node);

         if ( ECOModelTrace.getActive() ) 
         {
            ECOModelTrace.println( "\n ECOModel.getAffObj(): THE NODE GOING TO THE SERVER IS: ");
            dumpXNodeSeq( nodes );
         }

         ECOModelTrace.println( "\n##### ECOModel:  getAffObj():  server call affObjRef.GetAll"); 

         ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWAffectedObjectsGetAll");         
         command.setXNodeSeqParameter("Param0", nodes);
           
        ENOVIMessage[] params = new ENOVIMessage[0];
        XNode myXNode;   
        XNode[] myXNodeSeq;
        boolean bReturn = command.execute();

        //get messages, if any
        ENOVIMessage[] messageseq = command.getMessages();
        if (bReturn == false)
        {
           ECOModelTrace.println("ECW_CWAffectedObjectsGetAll: error at server");
        }
        else
        {
           try {
              errorNumber = ((ENOVIBaseCommand)command).getIntResult ("result");
           } catch (ENOVNoSuchDefinitionException e) {
              ECOModelTrace.println(e.getMessage());
              e.printStackTrace();
           }
        }
         
        ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorNumber);
  
        myXNodeSeq = command.getXNodeSeqResult("Param0");
        myXNode = myXNodeSeq[0];

        if ( checkForError(errorNumber, messageseq) )
        {
           if ( ECOModelTrace.getActive() ) 
           {
              ECOModelTrace.println( "\n ECOModel.getAffObj(): THE NODES RETURNED FROM THE SERVER IS: ");
              dumpXNode( myXNode );
           }   

           // Sized to the reply as an upper bound and trimmed into affObj below.
           ECOTreeNode[] tempAff = new ECOTreeNode[myXNode.Nodes.length];
           int count = 0;

           // Starts at 0, so element 0 of the reply is also tested here.
           for (int i=0; i<myXNode.Nodes.length; i++)
           {
              if (Utilities.isaKindofAffSubType(myXNode.Nodes[i].Type))
              {
                 tempAff[count] = new ECOTreeNode(myXNode.Nodes[i]);
                 count++;
              }
           }

           affObj = new ECOTreeNode[count];

           ECOModelTrace.println("The number of affected objects returned from the server is "+count);

           for(int i=0; i<count; i++)
           {
              affObj[i] = tempAff[i];
           }

           for (int i=0; i<affObj.length; i++)
           {
              affObj[i].dump();
           }
           return affObj;
        }
     } 
     catch ( org.omg.CORBA.SystemException x ) 
     {
        error( "CORBA System Exception in ECOModel.getAffObj()" );
     }
     finally
     {
        CommonSupport.hideWaitingCursor();
     }
     return affObj;


  }


  /**
   * Returns the ENOVIA_AFLAttachement nodes from the reply. Returns an empty array when there are
   * none, and null on a rejected call or a CORBA system exception.
   */
  public ECOTreeNode[] getAttachForDeliv( ECOTreeNode node )
  {
     ECOModelTrace.println( "++++++++++  ECOModel:  getAttachForDeliv()  ++++++++++", 5 );
     XNode[] nodes = null;
     ECOTreeNode[] attachments = null;
           
     int  errorNumber = 3;
  
     try 
     {
        com.lanvebex.catweb.base.util.CommonSupport.showWaitingCursor();

        nodes = createXNodeSeq(node);

        if ( ECOModelTrace.getActive() ) 
        {
           ECOModelTrace.println( "\n ECOModel.getAttach(): THE NODE GOING TO THE SERVER IS: ");
           dumpXNodeSeq( nodes );
        }

        ECOModelTrace.println( "\n##### ECOModel:  getAttach():  server call attachRef.GetAll");

        ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWAttachmentsGetAll");         
        command.setXNodeSeqParameter("Param0", nodes);
            
        ENOVIMessage[] params = new ENOVIMessage[0];
        XNode myXNode;   
        XNode[] myXNodeSeq;
        boolean bReturn = command.execute();

        //get messages, if any
        ENOVIMessage[] messageseq = command.getMessages();
        if (bReturn == false)
        {
           ECOModelTrace.println("ECW_CWAttachmentsGetAll: error at server");
        }
        else
        {
           try {
               errorNumber = ((ENOVIBaseCommand)command).getIntResult ("result");
           } catch (ENOVNoSuchDefinitionException e) {
               ECOModelTrace.println(e.getMessage());
               e.printStackTrace();
           }
        }
         
        ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorNumber);
  
        myXNodeSeq = command.getXNodeSeqResult("Param0");
        myXNode = myXNodeSeq[0];
  

        if ( checkForError(errorNumber, messageseq) )
        {
           if ( ECOModelTrace.getActive() ) 
           {
              ECOModelTrace.println( "\n ECOModel.getAttach(): THE NODES RETURNED FROM THE SERVER IS: ");
              dumpXNode( myXNode );
           }   

           // This is an upper-bound buffer. Only the first count entries are copied out.
           ECOTreeNode[] tempAttach = new ECOTreeNode[myXNode.Nodes.length];
           int count = 0;

           for (int i=0; i<myXNode.Nodes.length; i++)
           {
              ECOModelTrace.println("MAP:  myXNode.Nodes[i].Type is " + myXNode.Nodes[i].Type);
              if (myXNode.Nodes[i].Type.equals("ENOVIA_AFLAttachement") )
              {
                 tempAttach[count] = new ECOTreeNode(myXNode.Nodes[i]);
                 count++;
              }
           }

           attachments = new ECOTreeNode[count];

           ECOModelTrace.println("The number of attachments returned from the server is "+count);

           for(int i=0; i<count; i++)
           {
              attachments[i] = tempAttach[i];
           }

           for (int i=0; i<attachments.length; i++)
           {
              attachments[i].dump();
           }

           return attachments;
          }
       } 
       catch ( org.omg.CORBA.SystemException x ) 
       {
          error( "CORBA System Exception in ECOModel.getAttach()" );
       }
       finally
       {
          CommonSupport.hideWaitingCursor();
       }
       return attachments;


  }



  /**
   * Returns the ENOVIA_CMEFFECTIVITY nodes from the reply. Returns an empty array when there are
   * none, and null on a rejected call or a CORBA system exception.
   */
  public ECOTreeNode[] getEffForDeliv( ECOTreeNode node )
  {
     ECOModelTrace.println( "++++++++++  ECOModel:  getEffForDeliv()  ++++++++++", 5 );
     XNode[] nodes = null;
     ECOTreeNode[] effectivities = null;
          
     int  errorNumber = 3;
  
     try 
     {
        com.lanvebex.catweb.base.util.CommonSupport.showWaitingCursor();

        nodes = createXNodeSeq(node);

        if ( ECOModelTrace.getActive() ) 
        {
           ECOModelTrace.println( "\n ECOModel.getEffectivity(): THE NODE GOING TO THE SERVER IS: ");
           dumpXNodeSeq( nodes );
        }

        ECOModelTrace.println( "##### ECOModel:  getEffectivity():  server call cfgViewRef.GetAll");

        ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWConfiguredViewsGetAll");         
        command.setXNodeSeqParameter("Param0", nodes);
         
        ENOVIMessage[] params = new ENOVIMessage[0];
        XNode myXNode;   
        XNode[] myXNodeSeq;
        boolean bReturn = command.execute();

        //get messages, if any
        ENOVIMessage[] messageseq = command.getMessages();
        if (bReturn == false)
        {
           ECOModelTrace.println("ECW_CWConfiguredViewsGetAll: error at server");
        }
        else
        {
           try {
               errorNumber = ((ENOVIBaseCommand)command).getIntResult ("result");
           } catch (ENOVNoSuchDefinitionException e) {
               ECOModelTrace.println(e.getMessage());
               e.printStackTrace();
           }
        }
         
        ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorNumber);
  
        myXNodeSeq = command.getXNodeSeqResult("Param0");
        myXNode = myXNodeSeq[0];

        if ( checkForError(errorNumber, messageseq ) )
        {
           ECOTreeNode[] tempEffectivity = new ECOTreeNode[myXNode.Nodes.length];
           int count = 0;

           ECOModelTrace.println("KIM - Number of Nodes returned from server: ");
           ECOModelTrace.println( "\n ECOModel.getEffectivity(): THE NODE RETURNED FROM THE SERVER IS: ");

           for (int i=0; i<myXNode.Nodes.length; i++)
           {
              // When tracing is active, the whole reply is dumped once per loop pass.
              if (ECOModelTrace.getActive()) 
              {
                 dumpXNode( myXNode );
              }

              ECOModelTrace.println("KIM - myXNode.Nodes[i].Type = ");
              ECOModelTrace.println(myXNode.Nodes[i].Type);

              if (myXNode.Nodes[i].Type.equals("ENOVIA_CMEFFECTIVITY"))
              {
                 ECOModelTrace.println("KIM - got into the loop!!!");
                 tempEffectivity[count] = new ECOTreeNode(myXNode.Nodes[i]);
                 count++;
              }
           }

           effectivities = new ECOTreeNode[count];
           // Copies only the filled prefix of the buffer.
           System.arraycopy(tempEffectivity, 0, effectivities, 0, count);

           return effectivities;
        }
     }
     catch ( org.omg.CORBA.SystemException x ) 
     {
        error( "CORBA System Exception in ECOModel.getAttach():cfgViewRef.GetAll()" );  
     }
     finally
     {
        CommonSupport.hideWaitingCursor();
     }
     return effectivities;


  }


   /**
    * Fetches the change team for the node and fires a single ENOVIA_V506CHANGETEAM event. A
    * rejected call or a CORBA failure fires nothing.
    */
   protected void getResp( ECOTreeNode node )
   {

      ECOModelTrace.println( "++++++++++  ECOModel:  getResp()  ++++++++++", 5 );
      XNode[] nodes = null;

      int  errorNumber = 3;

      try 
      {
         com.lanvebex.catweb.base.util.CommonSupport.showWaitingCursor();

         nodes = createXNodeSeq(node);

         if ( ECOModelTrace.getActive() ) 
         {
            ECOModelTrace.println( "\n ECOModel.Resp(): THE NODE GOING TO THE SERVER IS: ");
            dumpXNodeSeq( nodes );
         }
         ECOModelTrace.println( "\n##### ECOModel:  getResp():  server call respRef.GetAll");

         ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWChangeTeamGetAll");         
         command.setXNodeSeqParameter("Param0", nodes);
  
         ENOVIMessage[] params = new ENOVIMessage[0];

         XNode myXNode;   
         XNode[] myXNodeSeq;
         boolean bReturn = command.execute();

         //get messages, if any
         ENOVIMessage[] messageseq = command.getMessages();
         if (bReturn == false)
         {
            ECOModelTrace.println("ECW_CWChangeTeamGetAll: error at server");
         }
         else
         {
            try {
               errorNumber = ((ENOVIBaseCommand)command).getIntResult ("result");
            } catch (ENOVNoSuchDefinitionException e) {
               ECOModelTrace.println(e.getMessage());
               e.printStackTrace();
            }
         }
         
         ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorNumber);
  
         myXNodeSeq = command.getXNodeSeqResult("Param0");
         myXNode = myXNodeSeq[0];


         if ( checkForError(errorNumber, messageseq)) 
         {
            if ( ECOModelTrace.getActive() ) 
            {
               ECOModelTrace.println( "\n ECOModel.getResp(): THE NODES RETURNED FROM THE SERVER IS: ");
               dumpXNode( myXNode );
            }

            ECOTreeNode[] tempResp = new ECOTreeNode[myXNode.Nodes.length];
            int count = 0;

            for (int i=0; i<myXNode.Nodes.length; i++)
            {
                if (myXNode.Nodes[i].Type.equals("ENOVIA_V506CHANGETEAM"))
                {
                    tempResp[count] = new ECOTreeNode(myXNode.Nodes[i]);
                    count++;
                }
            }

            ECOTreeNode[] resp = new ECOTreeNode[count];

            ECOModelTrace.println("The number of change team records returned from the server is "+count);

            for(int i=0; i<count; i++)
            {
               resp[i] = tempResp[i];

               // The attribute is rewritten in the Node held by the tree node, so every user of
               // resp sees the translated value.
               Node theTeamNode = ((EnovigatorNode)resp[i]).getNode();
               int resp_propcount = theTeamNode.AttributeList.length;

               for(int x=0; x<resp_propcount; x++)
               {
                  if (theTeamNode.AttributeList[x].Name.equals("V506_app_reqd"))
                  {
                    String value = com.lanvebex.vpm.base.util.VpmUtilities.convertAnyToString( theTeamNode.AttributeList[x].Value );
                    // The stored value is turned into a bundle key by prefixing it. A value "X" is
                    // looked up as "ecoSignOffX", and the trimmed text from the bundle replaces
                    // it.
                    String inputTree = "ecoSignOff";
                    inputTree = inputTree + value;
                    String theValue = EnoviaLanguage.ChangeManagementRB.getString( inputTree ).trim();
                    theTeamNode.AttributeList[x].Value = com.lanvebex.vpm.base.util.VpmUtilities.convertStringToAny( theValue );
                    // Only the first V506_app_reqd attribute is translated.
                    break;
                  }
               }                  
            }


            for (int i=0; i<resp.length; i++)
            {
               resp[i].dump();
            }

            ECOModelTrace.println( "\n\n** Firing  ECOSubobjectListRetrievedEvent with ENOVIA_V506CHANGETEAM" ); 
            // The event is fired even when no change team record matched, in which case it carries
            // an empty array.
            fireECOSubobjectListRetrieved( new ECOSubobjectListRetrievedEvent( this, node, "ENOVIA_V506CHANGETEAM", resp ) );
         }
      } 
      catch ( org.omg.CORBA.SystemException x ) 
      {
         error( "CORBA System Exception in ECOModel.getResp()" );
      }
      finally
      {
         com.lanvebex.catweb.base.util.CommonSupport.hideWaitingCursor();
      }
      return;

   }


}
