package com.lanvebex.enovia.WorkItems.catlet.model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectAddedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectsRetrievedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeDeletedEvent;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.util.VpmCorbaNode;
import java.util.Vector;

/**
 * Client-side model for a work item's affected objects: each public method builds an XNode
 * sequence, runs one server command, checks the returned messages, then fires tree events for
 * listeners.
 */
public class WIModel extends VpmModel implements Runnable, ResultsGenerator
{
	private Trace WIModelTrace = Trace.getInstance( "ActionModel");

	private boolean isOK = true;



	/**
	*	Sends the given XNodeSeq to the server to simulate the changes.
	*	@param		eco, list of XNODE (ECO seq)
	*	@return		XNodeSeq coming back from the server, or null on error
	*/
	public XNode[] simulateBriefcaseContents(XNode[] eco ) {

		WIModelTrace.println("++++++++++  WIModel:  SimulateBriefcaseContents  ++++++++++", 5 ) ;

		Utilities.DumpXnodeSeq( eco, " XNodeSeq for sending to the model applyBriefcaseContents" );

		XNode[] nodeResult = null;
		int errorLevel;


		CommonSupport.showWaitingCursor();

		try
		{
			WIModelTrace.println("\n##### WIModel.SimulateBriefcaseContents():server call" );
			long start = System.currentTimeMillis ();
			ENOVIAppCommand cmdWIModification = ENOVAppCommandFactory.createCommand( "ECW_CWSimulateChanges" );
			cmdWIModification.setXNodeSeqParameter ( "Param0", eco );
			boolean bSuccess = cmdWIModification.execute();

			ENOVIMessage [] returnedMessages1= new ENOVIMessage[0];
			ENOVIMessage [] returnedMessages2= new ENOVIMessage[0];
			returnedMessages2 = cmdWIModification.getMessages();

			if (!bSuccess)
			{
				System.out.println("ECW_CWSimulateChanges" + ": error at server");
			}
			else
			{
				eco = cmdWIModification.getXNodeSeqResult( "Param0" );
			}
			// Here the error level is the count of returned messages, not an integer result as in
			// the other methods.
			errorLevel = returnedMessages2.length;

			WIModelTrace.println( "SERVER CALL COMPLETED IN " + ( System.currentTimeMillis () - start ) + ": The error level is " + errorLevel );

			if ( checkForError( errorLevel, returnedMessages2 ) )
			{
				WIModelTrace.println( "WIModel.SimulateBriefcaseContents():  firing WIStatusEvent", 4 );
				// Returns the server's sequence when the command succeeded; after a failed execute
				// eco still holds the input, which is returned only if checkForError accepts the
				// messages.
				nodeResult = eco;
			}


			else
			{
				nodeResult = null;
				WIModelTrace.println( "WIModel:  An Error was encountered SimulateBriefcaseContents(): processing has ended!" );
			}
		}
		catch (Exception CORBAexcep1)
		{
			// An exception leaves nodeResult null, and the waiting cursor shown above is never
			// hidden in this method.
			CommonSupport.sendNonAckMessage( 1, "CORBA Exception in WIModel.applyBriefcaseContents()" );
		}


		return nodeResult;
	}





	/**
	* 	Save the action root that holds all new child nodes.
	**/
	public void addAffectedObjects( WITreeNode[] actionNode ) {

		WIModelTrace.println("++++++++++  WIModel:  addAffectedObjects  ++++++++++", 5 ) ;

		// Starts at 1 because actionNode[0] is the action itself; only the entries after it are
		// marked as manually added.
		for(int i=1; i<actionNode.length; i++)
		{
			actionNode[i].addNewAttribute("X_ManuallyAdded", "TRUE");
		}

		XNode [] xn = createXNodeSeqforsubobjects( actionNode );

		Utilities.DumpXnodeSeq( xn, " XNodeSeq for sending to the model addAffectedObjects" );

		// 3 is both the starting value and the failure marker; if the command fails or its
		// "result" definition is missing, errorLevel stays 3 and isOK becomes false.
		int errorLevel = 3;

		// Reset on every call and cleared only when the add command leaves errorLevel at 3, so it
		// reflects just the most recent addAffectedObjects call.
		isOK  = true;

		WIModelTrace.println( "WIModel.addAffectedObjects():  firing WIStatusEvent", 4 );
		fireWIStatus( new WIStatusEvent( this,  EnoviaLanguage.WorkItemsRB.getString("WorkItemsSavingAffectedObject") ));
		CommonSupport.showWaitingCursor();

		try
		{
			WIModelTrace.println( "\n##### WIModel.addAffectedObjects():  server call affObjRef.Add" );

			long start1 = System.currentTimeMillis ();

			ENOVIAppCommand cmdRemoveAffObjs = ENOVAppCommandFactory.createCommand( "ECW_CWAffectedObjectsAdd");
			cmdRemoveAffObjs.setXNodeSeqParameter ( "Param0", xn );
			boolean bSuccess = cmdRemoveAffObjs.execute();

			ENOVIMessage [] returnedMessages1= new ENOVIMessage[0];
			ENOVIMessage [] returnedMessages2= new ENOVIMessage[0];
			returnedMessages2 = cmdRemoveAffObjs.getMessages();

			if (!bSuccess)
			{
				System.out.println("ECW_CWAffectedObjectsAdd" + ": error at server");
			}
			else
			{
				try
				{
					errorLevel = ((ENOVIBaseCommand)cmdRemoveAffObjs).getIntResult( "result" );
					xn = cmdRemoveAffObjs.getXNodeSeqResult( "Param0" );
				}
				catch (  ENOVNoSuchDefinitionException eNSDE)
				{
					System.out.println( eNSDE.getMessage() );
					eNSDE.printStackTrace();
				}
			}

			XNode[] nodeResult = xn;

			if ( errorLevel == 3 )
			{
				isOK = false;
			}

			WIModelTrace.println( "SERVER CALL COMPLETED IN " + ( System.currentTimeMillis () - start1 ) + ": The error level is " + errorLevel );

			if ( checkForError( errorLevel, returnedMessages2 ) )
			{
				WIModelTrace.println( "WIModel.addAffectedObjects():  firing WIStatusEvent", 4 );

				// Works on a clone of the first returned XNode so the server result array is not
				// changed; Nodes[0] is the action and Nodes[1..] are the added objects.
				XNode nd = (XNode)nodeResult[0].clone();
				Utilities.DumpXnode(nd, "Result got back from server", 0);
				((VpmCorbaNode)actionNode[1]).setNode( nd.Nodes[1] );


				WIModelTrace.println( "WIModel.addAffectedObjects():  firing WISubObjectAdded with addAffected", 4 );


				this.setIsDirty(true);

				// One tree node per returned child; with Nodes.length 4 this gives 3 sub nodes,
				// Nodes[1] to Nodes[3].
				int numSubNodesinThisNode = nd.Nodes.length - 1;
				WITreeNode[] subTnodes = new WITreeNode[numSubNodesinThisNode];
				Node aSubNode;
				for( int i=0;i<numSubNodesinThisNode;i++ )
				{

					aSubNode = nd.Nodes[i+1];

					subTnodes[i] = new WITreeNode( aSubNode );

					WITreeNode[] thisNode = new WITreeNode[1];

					// Looks up the subtype root for this child under the affected-object root;
					// null means no subtype root exists yet for this child's type.
					thisNode[0]  =  ((WITreeNode)(actionNode[0]).getProperRoot("WI_AFF_OBJ_ROOT")).getAOSubtypeRoot(subTnodes[i]);

					if(thisNode[0] == null)
					{
						//This is first occurence so we have to do the addition

						thisNode[0] = subTnodes[i].cloneNode();
						//Set the Type
						((EnovigatorNode)thisNode[0]).setType("WI_AFF_OBJ_SUBTYPE_ROOT");


						//Set the Name to the alias
						String [] typeArr = new String[1];
						typeArr[0] = ((EnovigatorNode)thisNode[0]).getValue( "V_type" );
						// toAliases may return aliases for several modelers, so the alias is
						// picked only where NameOfModeler matches the child's X_nameofmodeler;
						// with no match the cloned name stays.
						CompoundQueryObject[] cqos = Utilities.toAliases (typeArr, ((EnovigatorNode)thisNode[0]).getValue( "X_type" ));
						for(int k=0;k<cqos.length;k++)
						{
							if( cqos[k].NameOfModeler.equals(((EnovigatorNode)subTnodes[i]).getValue( "X_nameofmodeler" ) ))
							{
								//Set the new name
								((EnovigatorNode)thisNode[0]).setName(cqos[k].alias);
								break;
							}
						}

						((WITreeNode)(actionNode[0]).getProperRoot("WI_AFF_OBJ_ROOT")).setPopulated(true);
						// The new subtype root is announced before the child, so listeners have a
						// parent in place when the child event arrives.
						fireWISubObjectAdded( new WISubObjectAddedEvent( this, actionNode[0], thisNode, "addAffected" ));
					}
					WITreeNode[] chNodes = new WITreeNode[1];
					chNodes[0] = subTnodes[i];
					// Looked up again rather than reusing thisNode, so the root actually held by
					// the tree is marked populated whether it existed before or was just added.
					thisNode[0] = ((WITreeNode)(actionNode[0]).getProperRoot("WI_AFF_OBJ_ROOT")).getAOSubtypeRoot(chNodes[0]);
					thisNode[0].setPopulated(true);
					fireWISubObjectAdded( new WISubObjectAddedEvent( this, actionNode[0], chNodes, "addAffected" ));

				}
			}
			else
			{
				fireWIStatus( new WIStatusEvent( this,  EnoviaLanguage.WorkItemsRB.getString("WorkItemsAddAffObjFail") ));
				System.out.println( "WIModel: An Error was encountered in addAffectedObjects(): processing has ended!" );
			}
		}
		catch ( Exception CORBAexcep1 )
		{
			CommonSupport.sendNonAckMessage( 1, "CORBA Exception in WIModel.addAffectedObjects()" );
		}
		finally
		{
			CommonSupport.hideWaitingCursor();
		}
	}

	public void getAllAffectedObjects(WITreeNode[] actionNode )
	{
		WIModelTrace.println( "++++++++++  WIModel:  getAllAffectedObjects  ++++++++++", 5);

		XNode [] xn;


		EnovXNode enovxn1 = new EnovXNode((WITreeNode)actionNode[0]);
		XNode xnod1 = (XNode) enovxn1.xnode.clone();

		// The type is overwritten on the clone only, so the tree node behind actionNode[0] keeps
		// its own type.
		xnod1.Type = "ENOVIA_AFLAction";

		int errorLevel = 3;

		xn = new XNode[1];
		xn[0] = xnod1;

		Utilities.DumpXnodeSeq( xn, " XNodeSeq for sending to the model getAllAffectedObjects" );

		CommonSupport.showWaitingCursor();

		WIModelTrace.println( "WIModel.getAllAffectedObjects():  firing WIStatusEvent", 4 );
		fireWIStatus( new WIStatusEvent( this,  EnoviaLanguage.WorkItemsRB.getString("WorkItemsGettingAffectedObjects") ));

		try
		{
			WIModelTrace.println( "\n##### WIModel.getAllAffectedObjects():  server call affObjRef.GetAll" );
			long start2 = System.currentTimeMillis ();

			ENOVIAppCommand cmdGetAllAffectedObjects = ENOVAppCommandFactory.createCommand( "ECW_CWAffectedObjectsGetAll");
			cmdGetAllAffectedObjects.setXNodeSeqParameter ( "Param0", xn );
			boolean bSuccess = cmdGetAllAffectedObjects.execute();

			ENOVIMessage [] returnedMessages1= new ENOVIMessage[0];
			ENOVIMessage [] returnedMessages2= new ENOVIMessage[0];
			returnedMessages2 = cmdGetAllAffectedObjects.getMessages();

			if (!bSuccess)
			{
				System.out.println("ECW_CWAffectedObjectsGetAll" + ": error at server");
			}
			else
			{
				try
				{
					errorLevel = ((ENOVIBaseCommand)cmdGetAllAffectedObjects).getIntResult( "result" );
					xn = cmdGetAllAffectedObjects.getXNodeSeqResult( "Param0" );
				}
				catch (  ENOVNoSuchDefinitionException eNSDE)
				{
					System.out.println( eNSDE.getMessage() );
					eNSDE.printStackTrace();
				}
			}

			WIModelTrace.println( "SERVER CALL COMPLETED IN " + ( System.currentTimeMillis () - start2 ) + ": The error level is " + errorLevel );

			if ( checkForError( errorLevel, returnedMessages2 ) )
			{
				Vector aoSubTypes, aoSubTypesnodes, aoNodes, aoXnodes, aoSubTypesStrings;

				aoSubTypes = new Vector();
				aoSubTypesnodes = new Vector();
				aoXnodes = new Vector();
				aoNodes = new Vector();
				aoSubTypesStrings = new Vector();
				// aoSubTypes holds one key per subtype: V_type |delimiter| modeler name + X_type
				// aoSubTypesStrings holds the type of each subtype
				// aoSubTypesnodes holds one subtype root node per subtype
				// aoNodes holds copies of all affected object nodes
				// aoXnodes is a vector of vectors: the affected object nodes of each subtype

				System.out.println("Printing AffObjXNode");
				VpmUtilities.dumpXNode(xn[0]);
				System.out.println("Printing AffObjXNode End");

				// Index 0 of the result is the action itself; affected objects start at index 1,
				// and only those of the affected-object type or its subtypes are kept.
				for(int k=1;k < xn[0].Nodes.length;k++)
				{
					if(xn[0].Nodes[k].Type.equals("ENOVIA_AFLAffected_Object") || Utilities.isaKindofAffSubType(xn[0].Nodes[k].Type))
					{
						// Each kept node needs a second server lookup to get its modeler name
						// (Environment) and exact type, which form part of its subtype key.
						XNode	affObjectXNode = getXNode(xn[0].Nodes[k].Ref);

						System.out.println("Got Env");
						VpmUtilities.dumpXNode(affObjectXNode);
						System.out.println("Got Env End");

						WITreeNode subTn = new WITreeNode( xn[0].Nodes[k]);

						subTn.addNewAttribute("X_nameofmodeler", affObjectXNode.Environment);
						subTn.addNewAttribute("X_type", affObjectXNode.Type);

						// The clone is kept as the plain affected object, because subTn may be
						// retyped into a subtype root below.
						WITreeNode dummyNode = subTn.cloneNode();

						// Key is V_type, the literal "|delimiter|", then modeler name and X_type
						// with no separator; e.g. "T|delimiter|MX" for V_type T, modeler M and
						// X_type X. Objects with equal keys share one subtype root.
						String aoSubTypeKey = new StringBuffer().append(((EnovigatorNode)subTn).getValue( "V_type" )).append("|delimiter|").append(((EnovigatorNode)subTn).getValue( "X_nameofmodeler" )).append(((EnovigatorNode)subTn).getValue( "X_type" )).toString();

						if( !aoSubTypes.contains( aoSubTypeKey ) )
						{
							System.out.println(new StringBuffer().append("Added into aoSubTypes").append(aoSubTypeKey).toString());
							aoSubTypes.addElement( aoSubTypeKey );
							// aoSubTypes, aoSubTypesStrings and aoSubTypesnodes are appended
							// together so index j means the same subtype in all three.
							aoSubTypesStrings.addElement(affObjectXNode.Type);
							((EnovigatorNode)subTn).setType("WI_AFF_OBJ_SUBTYPE_ROOT");
							aoSubTypesnodes.addElement( subTn );
						}

						aoNodes.addElement(dummyNode);
					}
				}

				if(!aoSubTypes.isEmpty())
				{
					int numAoSubTypes = aoSubTypes.size();
					String [] typeArr = new String[1];
					String temp = "";

					Vector cqos = new Vector();

					for(int j=0;j<numAoSubTypes;j++)
					{
						typeArr[0] = (String)aoSubTypes.elementAt(j);
						// Keeps only the V_type part before the delimiter when asking for aliases.
						typeArr[0] = typeArr[0].substring(0,typeArr[0].indexOf("|delimiter|"));
						temp = (String)aoSubTypesStrings.elementAt(j);
						System.out.println(new StringBuffer().append("The typelist is ").append(typeArr[0]).toString());
						// cqos holds one alias array per subtype, in the same order as aoSubTypes.
						cqos.addElement( Utilities.toAliases (typeArr, temp));
					}


					// Only subtype roots that do not exist yet are added, so existing ones keep their data
					Vector newSubTypeElements = new Vector();
					int i;
					for(i=0;i<numAoSubTypes;i++)
					{
						Vector vs = new Vector();
						// One object list per subtype, added even for subtypes whose root already
						// exists, so aoXnodes stays indexed like aoSubTypes.
						aoXnodes.addElement(vs);
						WITreeNode affRoot = ((WITreeNode)actionNode[0]).getProperRoot("WI_AFF_OBJ_ROOT");
						WITreeNode subTypeRoot =  affRoot.getAOSubtypeRoot((WITreeNode) aoSubTypesnodes.elementAt(i));
						if(subTypeRoot == null)
							newSubTypeElements.addElement(aoSubTypesnodes.elementAt(i));
					}

					XNode [] xn1 ;


					int numSubTypesAdded = newSubTypeElements.size();
					{
						WITreeNode[] subTnodes = new WITreeNode[numSubTypesAdded];
						Node[] nodes = new Node[numSubTypesAdded+1] ;
						nodes[0] = ((EnovigatorNode) actionNode[0]).getNode();
						xn1 = new XNode[1];

						System.out.println(new StringBuffer().append("numNewSubtypeRoots ").append(numSubTypesAdded).toString());

						for(i = 0;i<numSubTypesAdded;i++)
						{
							subTnodes[i] = (WITreeNode)newSubTypeElements.elementAt(i);

							System.out.println("subTnodes dump");
							subTnodes[i].dump();
							System.out.println("subTnodes dump end");

							// cqos is indexed by subtype position, but i here walks
							// newSubTypeElements; the two line up only when every subtype root is
							// new.
							CompoundQueryObject[] cqos1 = (CompoundQueryObject[]) cqos.elementAt(i);

							for(int l=0;l<cqos1.length;l++)
							{
								System.out.println(new StringBuffer().append("Modeler is ").append(cqos1[l].NameOfModeler).toString());
								System.out.println(new StringBuffer().append("CQO Name is ").append(cqos1[l].name).toString());
								if( cqos1[l].NameOfModeler.equals(((EnovigatorNode)subTnodes[i]).getValue( "X_nameofmodeler" ) ))
								{
									// For item instances several aliases can share a modeler, so
									// the alias must also match X_type; other types take every
									// alias whose modeler matches, the last one winning.
									if(((EnovigatorNode)subTnodes[i]).getValue( "V_type" ).equals( "ENOVIA_VPMItemInstance") )
									{
										if(cqos1[l].name.equals(((EnovigatorNode)subTnodes[i]).getValue( "X_type" )))
										{
											((EnovigatorNode)subTnodes[i]).setName(cqos1[l].alias);
											System.out.println(new StringBuffer().append("The Name1 is ").append(((EnovigatorNode)subTnodes[i]).getValue( "X_type" )).toString());
										}
									}
									else
									{
										//Set the new name to be displayed on tree
										((EnovigatorNode)subTnodes[i]).setName(cqos1[l].alias);
										System.out.println(new StringBuffer().append("The Name2 is ").append(cqos1[l].alias).toString());

									}

								}
							}

							nodes[i+1] = ((EnovigatorNode) subTnodes[i]).getNode();

						}
						// nodes[0] is the action and the new subtype roots follow it; with no new
						// roots nodes has length 1 and nodes[1] throws, which the outer catch
						// reports as a CORBA exception.
						xn1[0] = new XNode( nodes[1].Name, nodes[1].Type, nodes );

						WIModelTrace.println( "\n\n** Firing  WISubobjectListRetrievedEvent with WI_AFF_OBJ_SUBTYPE_ROOT" );
						fireWISubObjectsRetrieved( new WISubObjectsRetrievedEvent( this, xn1, actionNode[0],"WI_AFF_OBJ_SUBTYPE_ROOT") );
					}

					int numTotalAffObjects = aoNodes.size();
					for(i=0;i<numAoSubTypes;i++)
					{
						String aoSubTyp = ((WITreeNode)aoSubTypesnodes.elementAt(i)).getValue( "V_type" );
						String aoSubTypName = ((WITreeNode)aoSubTypesnodes.elementAt(i)).getValue( "X_type" );
						// Objects are grouped by V_type and X_type only; the modeler name in the
						// subtype key is not compared here, so subtypes differing only by modeler
						// receive the same objects.
						for(int j=0;j<numTotalAffObjects;j++)
						{
							String temptyp = ((WITreeNode)aoNodes.elementAt(j)).getValue( "V_type" );
							String tempnam = ((WITreeNode)aoNodes.elementAt(j)).getValue( "X_type" );

							if((temptyp.equals(aoSubTyp)) && tempnam.equals(aoSubTypName))
							{
								((Vector)aoXnodes.elementAt(i)).addElement(aoNodes.elementAt(j));
							}
						}
					}

					for(i=0;i<numAoSubTypes;i++)
					{
						int k = ((Vector)aoXnodes.elementAt(i)).size();
						WITreeNode[] subTnodes = new WITreeNode[k];
						XNode [] xn2;
						// Same layout as above: action node first, then this subtype's objects; an
						// empty group makes nodes[1] fail and ends the loop through the catch.
						Node[] nodes = new Node[k+1] ;
						nodes[0] = ((EnovigatorNode)actionNode[0]).getNode();
						for(int k1=0;k1<k;k1++)
						{
							subTnodes[k1] = (WITreeNode)((Vector)aoXnodes.elementAt(i)).elementAt(k1);
							nodes[k1+1] = ((EnovigatorNode)subTnodes[k1]).getNode();
						}
						xn2 = new XNode[1];
						xn2[0] = new XNode( nodes[1].Name, nodes[1].Type, nodes );

						WIModelTrace.println( "\n\n** Firing  WISubobjectListRetrievedEvent with ENOVIA_AFLAffected_Object");
						// One retrieved event per subtype, fired after the subtype roots were
						// announced so the objects have parents in the tree.
						fireWISubObjectsRetrieved( new WISubObjectsRetrievedEvent( this, xn2, actionNode[0], "ENOVIA_AFLAffected_Object") );
					}
				}
			}
			else
			{
				System.out.println( "WIModel:  An Error was encountered in getAllAffectedObjects(): processing has ended!" );
			}
		}
		catch ( Exception CORBAexcep1)
		{
			CommonSupport.sendNonAckMessage( 1, "CORBA Exception in WIModel.getAllAffectedObjects()" );
		}
		// Not in a finally block, so a RuntimeException escaping the catch would leave the waiting
		// cursor shown.
		CommonSupport.hideWaitingCursor();
	}



	public void removeAffectedObjects( WITreeNode[] actionNode ) {

		WIModelTrace.println("++++++++++  WIModel:  removeAffectedObjects  ++++++++++", 5 ) ;

		// The whole selection is sent as one XNode: actionNode[0] first, then the objects to
		// remove, with empty name and type.
		XNode [] xn = new XNode[1];
		int numNode = actionNode.length;
		Node[] nodes = new Node[numNode] ;
		for(int i= 0; i < numNode; i++)
		{
			nodes[i]=((EnovigatorNode)actionNode[i]).getNode();
		}

		xn[0] = new XNode( "", "", nodes );

		Utilities.DumpXnodeSeq( xn, " XNodeSeq for sending to the model removeAffectedObjects" );

		int errorLevel = 3;

		WIModelTrace.println( "WIModel.removeAffectedObjects():  firing WIStatusEvent", 4 );
		fireWIStatus( new WIStatusEvent( this,  EnoviaLanguage.WorkItemsRB.getString("WorkItemsDeleting") ));

		CommonSupport.showWaitingCursor();
		try
		{
			WIModelTrace.println( "\n##### WIModel.removeAffectedObjects():  server call affObjRef.Remove" );

			ENOVIAppCommand cmdRemoveAffObjs1 = ENOVAppCommandFactory.createCommand( "ECW_CWAffectedObjectsRemove");
			cmdRemoveAffObjs1.setXNodeSeqParameter ( "Param0", xn );
			boolean bSuccess = cmdRemoveAffObjs1.execute();

			ENOVIMessage [] returnedMessages1= new ENOVIMessage[0];
			ENOVIMessage [] returnedMessages2= new ENOVIMessage[0];
			returnedMessages2 = cmdRemoveAffObjs1.getMessages();

			if (!bSuccess)
			{
				System.out.println("ECW_CWAffectedObjectsRemove" + ": error at server");
			}
			else
			{
				try
				{
					errorLevel = ((ENOVIBaseCommand)cmdRemoveAffObjs1).getIntResult( "result" );
				}
				catch (  ENOVNoSuchDefinitionException eNSDE)
				{
					System.out.println( eNSDE.getMessage() );
					eNSDE.printStackTrace();
				}
			}

			WIModelTrace.println( "SERVER CALL COMPLETE: The error level is " + errorLevel);

			if ( checkForError( errorLevel, returnedMessages2 ) )
			{
				WIModelTrace.println( "WIModel.removeAffectedObjects():  firing WIStatusEvent", 4 );
				fireWIStatus( new WIStatusEvent( this,  EnoviaLanguage.WorkItemsRB.getString( "WorkItemsAffectedObjectsDeleted")));
				WIModelTrace.println( "WIModel.removeAffectedObjects():  firing WITreeNodeDeleted", 4 );
				// Only actionNode[1] is reported deleted, so listeners are told of the first
				// removed object only even when more were sent.
				fireWITreeNodeDeleted( new WITreeNodeDeletedEvent( this, actionNode[1]) );
			}
			else
			{
				System.out.println( "WIModel:  An Error was encountered in removeAffectedObjects(): processing has ended!" );
			}
		}
		catch ( Exception CORBAexcep1)
		{
			CommonSupport.sendNonAckMessage( 1, "CORBA Exception in WIModel.removeAffectedObjects()" );
		}

		CommonSupport.hideWaitingCursor();
	}
}
