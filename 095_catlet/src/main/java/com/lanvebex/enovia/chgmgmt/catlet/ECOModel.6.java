package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.FeatureModeler.CATSystemModule.CATObjectList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOGraphSubobjectListRetrievedEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOSubobjectListRetrievedEvent;
import com.lanvebex.enovia.chgmgmt.catlet.util.Utilities;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;

import org.omg.CORBA.SystemException;

/**
 * Each public or protected operation sends the selected tree node to a named server command as
 * "Param0", reads back an integer "result" and an XNode sequence, and either returns data or fires
 * a list-retrieved event for listeners.
 */
public class ECOModel extends VpmModel implements ResultsGenerator {

    private Trace ECOModelTrace =
                Trace.getInstance("ECOModel");

    /**
    * This method is used to launch the response command
    * @param ecoNode Node selected in the Tree
    */
    public XNode getRespDragDrop(ECOTreeNode  ecoNode) {
        ECOModelTrace.println("++++++++++  ECOModel:  getRespDragDrop()  ++++++++++", 5);

        XNode   respRetNode       = null;
        // The level starts at 3 and keeps that value when execute fails or the reply has no
        // "result" entry; checkForError then judges it together with the server messages.
        int     response            = 3;

        try
        {
            CommonSupport.showWaitingCursor();

			// Create the Seq
			XNode[] paramSeq = createXNodeSeq (ecoNode);

			if(ECOModelTrace.getActive() == true){
				ECOModelTrace.println("\n ECOModel.Resp(): THE NODE GOING TO THE SERVER IS: ");
				dumpXNodeSeq(paramSeq);
			}

			// Call the command on the server
			ECOModelTrace.println("\n##### ECOModel:  getRespDragDrop():  server call respRef.GetAll");

			ENOVIMessage[] error = null;
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_CWChangeTeamGetAll");
			cmd.setXNodeSeqParameter("Param0", paramSeq);
			// This empty array is replaced by getMessages right after execute, so it never reaches
			// checkForError.
			error = new ENOVIMessage[0];

			boolean retval = cmd.execute();
			error = cmd.getMessages();
			if(retval == false)
				ECOModelTrace.println("ECW_CWChangeTeamGetAll: error at server");
			else
			{
				try
				{
					// A missing "result" entry is logged and ignored, so the initial level stays
					// in force.
					int wrkint = ((ENOVIBaseCommand)cmd).getIntResult("result");
					response = wrkint;
				}
				catch(ENOVNoSuchDefinitionException e)
				{
					ECOModelTrace.println(e.getMessage());
					e.printStackTrace();
				}
			}

			ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + response);
			// The result is read whether or not execute succeeded. The code then uses element 0
			// only when checkForError passes, and an empty or null sequence there would throw an
			// exception that the SystemException handler does not catch.
			XNode[] xnseq = cmd.getXNodeSeqResult("Param0");

            if(checkForError(response, error))
            {
                respRetNode = xnseq[0];

                if(ECOModelTrace.getActive() == true){
                    ECOModelTrace.println("\n ECOModel.getRespDragDrop(): THE NODES RETURNED FROM THE SERVER IS: ");
                    dumpXNode(respRetNode);
                }

                // These tree nodes are built only to be dumped to the trace; the caller receives
                // the raw XNode, not this array.
                ECOTreeNode[] nodeSeq = new ECOTreeNode[respRetNode.Nodes.length];
                for (int i = 0; i < respRetNode.Nodes.length; i++)
                {       nodeSeq[i] = new ECOTreeNode(respRetNode.Nodes[i]);
                    nodeSeq[i].dump();
                }
                return respRetNode;
            }
        }
        catch(SystemException e)
        {
            // On a CORBA failure the method still returns, giving null because respRetNode has not
            // been set yet.
            error("CORBA System Exception in ECOModel.getRespDragDrop()");
            return respRetNode;
        }
        finally
        {
            // The waiting cursor is hidden in finally, so it is restored on a normal return, after
            // a CORBA error and after any unchecked exception.
            CommonSupport.hideWaitingCursor();
        }
        return respRetNode;
    }

    /**
    * This method retrieves the available state transitions
    * @param treenodeAtt Node selected in the Tree
    */
    public String[] getEcoTransitions(ECOTreeNode treenodeAtt) {

        ECOModelTrace.println("++++++++++  ECOModel:  getEcoTransitions()  ++++++++++", 5);

        XNode[] paramSeq   = null;
        String[] tansArrStr = null;
        int     response   = 3;
        XNode   retNode   = null;
        CATObjectList transitionSL = new CATStringList();

        try
        {
            CommonSupport.showWaitingCursor();

			paramSeq = createXNodeSeq (treenodeAtt);

			// Call the command on the server
			ECOModelTrace.println("\n##### ECOModel:  getEcoTransitions():  server call stateRef.GetTransitions");

			ENOVIMessage[] error = null;
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_GetTransitions");
			cmd.setXNodeSeqParameter("Param0", paramSeq);
			error = new ENOVIMessage[0];

			boolean returnval = cmd.execute();
			error = cmd.getMessages();
			if(returnval == false)
				ECOModelTrace.println("ECW_GetTransition: error at server");
			else
			{
				try
				{
					ECOModelTrace.println("ECW_GetTransition: Working");
					paramSeq = cmd.getXNodeSeqResult("Param0");
					// "Param1" carries the transition names and replaces the empty default list
					// made above.
					transitionSL = ((ENOVIBaseCommand)cmd).getStringListResult("Param1");
					int wrkInt = ((ENOVIBaseCommand)cmd).getIntResult("result");
					response = wrkInt;
				}
				catch(ENOVNoSuchDefinitionException e)
				{
					ECOModelTrace.println(e.getMessage());
					e.printStackTrace();
				}
			}

			ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + response);

			// This clones the first returned node. It runs even when the server call failed, so it
			// needs at least one element in the result sequence; retNode is not used after this.
			retNode       = (XNode)paramSeq[0].clone();

            ECOModelTrace.println(" The error level is " + response);

            if (checkForError(response, error)){
                // A null transition list leaves the result null, so callers must accept null as
                // well as an empty array.
                if(transitionSL != null){
                    tansArrStr = new String[transitionSL.size()];
                    tansArrStr = (String[])transitionSL.toArray(tansArrStr);
                    ECOModelTrace.println(" After getEcoTransitions");
                    ECOModelTrace.println("ECOModel : getEcoTransitions error level is " + response);
                }

            }
        }
        catch(SystemException e)
        {
            error("CORBA System Exception in ECOModel.getEcoTransitions()");
            return tansArrStr;
        }
        finally
        {
            CommonSupport.hideWaitingCursor();
        }
        return tansArrStr;

    }

    /**
    * Expand the Tree and replace this node for the Effectivity objects
    *
    * @param ecoNode Node selected in the Tree
    */
    public void getEffectivity(ECOTreeNode ecoNode)
    {
        ECOModelTrace.println("++++++++++  ECOModel:  getEffectivity()  ++++++++++", 5);

        int     response = 3;
        XNode[] paramSeq = null;

        try
        {
            CommonSupport.showWaitingCursor();

			// Create the Seq
			paramSeq = createXNodeSeq (ecoNode);

			if(ECOModelTrace.getActive() == true){
				ECOModelTrace.println("\n ECOModel.getEffectivity(): THE NODE GOING TO THE SERVER IS: ");
				dumpXNodeSeq(paramSeq);
			}

			// Call the command on the server
			ECOModelTrace.println("##### ECOModel:  getEffectivity():  server call cfgViewRef.GetAll");
			ENOVIMessage[] error = null;
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_CWConfiguredViewsGetAll");
			cmd.setXNodeSeqParameter("Param0", paramSeq);
			error = new ENOVIMessage[0];

			boolean retval = cmd.execute();
			error = cmd.getMessages();
			if(retval == false)
				ECOModelTrace.println("ECW_CWConfiguredViewsGetAll: error at server");
			else
			{
				try
				{
					int wrkint = ((ENOVIBaseCommand)cmd).getIntResult("result");
					response = wrkint;
				}
				catch(ENOVNoSuchDefinitionException e)
				{
					ECOModelTrace.println(e.getMessage());
					e.printStackTrace();
				}
			}

			ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + response);
			XNode[] nodes = cmd.getXNodeSeqResult("Param0");
			XNode nodeAtt = (XNode)nodes[0];

            if (checkForError(response, error)){

                ECOTreeNode[] nodeSeq = new ECOTreeNode[nodeAtt.Nodes.length];
                int cnt2=0;

                ECOModelTrace.println("\n ECOModel.getEffectivity(): THE NODE RETURNED FROM THE SERVER IS: ");
                if(ECOModelTrace.getActive() == true)
                dumpXNode(nodeAtt);

                for (int i = 0; i < nodeAtt.Nodes.length; i++)
                {
                    // This method filters on Type, while getRelatedECO filters on DerivedType.
                    String derivedType = nodeAtt.Nodes[i].Type;
                    // Only children whose Type is exactly this string become tree nodes; the
                    // comparison is case-sensitive, and a child with a null Type would throw a
                    // NullPointerException here.
                    if (derivedType.equals("ENOVIA_CMEFFECTIVITY")){
                        nodeSeq[cnt2] = new ECOTreeNode(nodeAtt.Nodes[i]);
                        cnt2++;

                    }
                }

                // The work array is sized for every returned child but only cnt2 slots are filled,
                // so the event gets an exact-length copy. For example, 5 children with 2
                // effectivities gives an array of 2.
                ECOTreeNode[] nodeSeqRet = new ECOTreeNode[cnt2];
                System.arraycopy(nodeSeq,0,nodeSeqRet,0,cnt2);

                ECOModelTrace.println("\n\n** Firing  ECOSubobjectListRetrievedEvent with ENOVIA_CMEFFECTIVITY");
                fireECOSubobjectListRetrieved (new ECOSubobjectListRetrievedEvent(this,ecoNode,"ENOVIA_CMEFFECTIVITY",nodeSeqRet));
            }
        }
        catch(SystemException e)
        {
            error("CORBA System Exception in ECOModel.getAttach():cfgViewRef.GetAll()");
            return;
        }
        finally
        {
            CommonSupport.hideWaitingCursor();
        }

    }

    /**
    *  Expand Tree and replaces this node for the ECO objects related to
    *  the model element
    * @param ecoNode Node selected in the Tree
    */
    protected void getRelatedECO(ECOTreeNode ecoNode)
    {
        ECOModelTrace.println("++++++++++  ECOModel:  getRelatedECO()  ++++++++++", 5);

        int     response     = 3;
        int     response2     = 3;
        int     response3     = 3;
        XNode[] paramSeq     = null;

        try
        {
            CommonSupport.showWaitingCursor();
            // Create the Seq
            paramSeq = createXNodeSeq (ecoNode);

            if(ECOModelTrace.getActive() == true){
                ECOModelTrace.println("\n ECOModel.getRelatedECO(): THE NODE GOING TO THE SERVER IS: ");
                dumpXNodeSeq(paramSeq);
            }

            // Call the command on the server
            ECOModelTrace.println("##### ECOModel:  getRelatedECO():  server call linksRef.GetChildren");

            ENOVIMessage[] error = null;
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_CWLinksGetChildren");
            cmd.setXNodeSeqParameter("Param0", paramSeq);
            error = new ENOVIMessage[0];

            boolean retval = cmd.execute();
            error = cmd.getMessages();
            if(retval == false)
                ECOModelTrace.println("ECW_CWLinksGetChildren: error at server");
            else
            {
                try
                {
                    int wrkint = ((ENOVIBaseCommand)cmd).getIntResult("result");
                    response = wrkint;
                }
                catch(ENOVNoSuchDefinitionException e)
                {
                    ECOModelTrace.println(e.getMessage());
                    e.printStackTrace();
                }
            }
            ECOModelTrace.println("FIRST SERVER CALL COMPLETE: The error level is " + response);

            XNode[] nodes    = cmd.getXNodeSeqResult("Param0");
            XNode nodeAtt    = (XNode)nodes[0];
            // The array is sized from the reply before the error check, so a reply with no first
            // element fails here even when the error level would have rejected it.
            ECOTreeNode[] nodeSeq1 = new ECOTreeNode[nodeAtt.Nodes.length];
            int cnt1=0;

            if (checkForError(response, error))
            {
                ECOModelTrace.println("\n ECOModel.getRelatedECO(): THE NODE RETURNED FROM THE SERVER IS: ");
                for (int i = 0; i < nodeAtt.Nodes.length; i++)
                {
                    if(ECOModelTrace.getActive() == true)
                        dumpXNode(nodeAtt);
                    String derivedType = nodeAtt.Nodes[i].DerivedType;
                    if(Utilities.isaKindofLnk(derivedType)){
                        nodeSeq1[cnt1] = new ECOTreeNode(nodeAtt.Nodes[i]);
                        cnt1++;

                    }


                }
            }

            ECOModelTrace.println("##### ECOModel:  getRelatedECO():  server call linksRef.GetSymmetric");
            ENOVIMessage[] error2 = null;
            ENOVIAppCommand cmd2 = ENOVAppCommandFactory.createCommand("ECW_CWLinksGetSymmetric");
            cmd2.setXNodeSeqParameter("Param0", paramSeq);
            error2 = new ENOVIMessage[0];

            boolean retval2 = cmd2.execute();
            error2 = cmd2.getMessages();
            if(retval2 == false)
                ECOModelTrace.println("ECW_CWLinksGetSymmetric: error at server");
            else
            {
                try
                {
                    int wrkint2 = ((ENOVIBaseCommand)cmd2).getIntResult("result");
                    response2 = wrkint2;
                }
                catch(ENOVNoSuchDefinitionException e)
                {
                    ECOModelTrace.println(e.getMessage());
                    e.printStackTrace();
                }
            }
            ECOModelTrace.println("SECOND SERVER CALL COMPLETE: The error level is " + response2);

            XNode[] nodes2    = cmd2.getXNodeSeqResult("Param0");
            XNode nodeAtt2    = (XNode)nodes2[0];
            ECOTreeNode[] nodeSeq2 = new ECOTreeNode[nodeAtt2.Nodes.length];
            int cnt2=0;

            // The server messages passed here come from the first command, while the level comes
            // from this second call.
            if (checkForError(response2, error))
            {
                ECOModelTrace.println("\n ECOModel.getRelatedECO(): THE NODE RETURNED FROM THE SERVER IS: ");
                for (int i = 0; i < nodeAtt2.Nodes.length; i++)
                {
                    if(ECOModelTrace.getActive() == true)
                        dumpXNode(nodeAtt);
                    String derivedType = nodeAtt2.Nodes[i].DerivedType;
                    if(Utilities.isaKindofLnk(derivedType)){
                        nodeSeq2[cnt2] = new ECOTreeNode(nodeAtt2.Nodes[i]);
                        cnt2++;
                    }
                }
            }

            ECOModelTrace.println("##### ECOModel:  getRelatedECO():  server call linksRef.GetParents");

            ENOVIMessage[] error3 = null;
            ENOVIAppCommand cmd3 = ENOVAppCommandFactory.createCommand("ECW_CWLinksGetParents");
            cmd3.setXNodeSeqParameter("Param0", paramSeq);
            error3 = new ENOVIMessage[0];

            boolean retval3 = cmd3.execute();
            error3 = cmd3.getMessages();
            if(retval3 == false)
                ECOModelTrace.println("ECW_CWLinksGetParents: error at server");
            else
            {
                try
                {
                    int wrkint3 = ((ENOVIBaseCommand)cmd3).getIntResult("result");
                    response3 = wrkint3;
                }
                catch(ENOVNoSuchDefinitionException e)
                {
                    ECOModelTrace.println(e.getMessage());
                    e.printStackTrace();
                }
            }
            ECOModelTrace.println("THIRD SERVER CALL COMPLETE: The error level is " + response3);
            XNode[] nodes3    = cmd3.getXNodeSeqResult("Param0");
            XNode nodeAtt3    = (XNode)nodes3[0];
            ECOTreeNode[] nodeSeq3 = new ECOTreeNode[nodeAtt3.Nodes.length];
            int cnt3=0;
            if (checkForError(response3, error3))
            {
                ECOModelTrace.println("\n ECOModel.getRelatedECO(): THE NODE RETURNED FROM THE SERVER IS: ");
                if(ECOModelTrace.getActive() == true)
                    dumpXNode(nodeAtt3);
                for (int i = 0; i < nodeAtt3.Nodes.length; i++)
                {
                    String derivedType = nodeAtt3.Nodes[i].DerivedType;
                    if(Utilities.isaKindofLnk(derivedType)){

                        // Of the parent links only these two derived types are kept, and only when
                        // isaKindofLnk also accepts them; the children and symmetric results take
                        // every link kind.
                        if (derivedType.equals("ENOVIA_V506eco_link")
                        || derivedType.equals("ENOVIA_V506ec_prerequ")){
                            nodeSeq3[cnt3] = new ECOTreeNode(nodeAtt3.Nodes[i]);
                            cnt3++;
                        }
                    }
                }
            }
            // The merged list keeps the order children, then symmetric links, then parents; each
            // part is copied only up to its own count, so the unused tail slots of the three work
            // arrays are dropped.
            ECOTreeNode[] nodeSeq = new ECOTreeNode[cnt1 + cnt2 + cnt3];
            System.arraycopy(nodeSeq1,0,nodeSeq,0,cnt1);
            System.arraycopy(nodeSeq2,0,nodeSeq,cnt1,cnt2);
            System.arraycopy(nodeSeq3,0,nodeSeq,cnt1+cnt2,cnt3);

            ECOModelTrace.println("\n\n** Firing  ECOSubobjectListRetrievedEvent with ENOVIA_AFLLink");
            fireECOSubobjectListRetrieved (new ECOSubobjectListRetrievedEvent(this,ecoNode,"ENOVIA_AFLLink",nodeSeq));

        }
        catch(SystemException e)
        {
            error ("CORBA System Exception in ECOModel.linksRef.GetChildren");
            return;
        }
        finally
        {
            CommonSupport.hideWaitingCursor();
        }
    }

    /**
    * This method is used to launch the Symmetric related ECO in graphic only mode
    * @param ecoNode Node selected in the Tree
    */
    protected void getGraphSymmetricRelatedECO(ECOTreeNode ecoNode)
    {
        ECOModelTrace.println("++++++++++  ECOModel:  getGraphSymmetricRelatedECO()  ++++++++++", 5);

        int     response = 3;
        XNode[] paramSeq = null;

        try
        {
            CommonSupport.showWaitingCursor();
            // Create the Seq
            paramSeq = createXNodeSeq (ecoNode);

            if(ECOModelTrace.getActive() == true){
                ECOModelTrace.println("\n ECOModel.getGraphSymmetricRelatedECO(): THE NODE GOING TO THE SERVER IS: ");
                dumpXNodeSeq(paramSeq);
            }

            // Call the command on the server
            ECOModelTrace.println("##### ECOModel:  getGraphSymmetricRelatedECO():  server call linksRef.GetSymmetric");

            ENOVIMessage[] error = null;
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_CWLinksGetSymmetric");
            cmd.setXNodeSeqParameter("Param0", paramSeq);
            error = new ENOVIMessage[0];

            boolean retval = cmd.execute();
            error = cmd.getMessages();
            if(retval == false)
                ECOModelTrace.println("ECW_CWLinksGetSymmetric: error at server");
            else
            {
                try
                {
                    int wrkint = ((ENOVIBaseCommand)cmd).getIntResult("result");
                    response = wrkint;
                }
                catch(ENOVNoSuchDefinitionException e)
                {
                    ECOModelTrace.println(e.getMessage());
                    e.printStackTrace();
                }
            }
            ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + response);
            XNode[] nodes    = cmd.getXNodeSeqResult("Param0");
            XNode nodeAtt    = (XNode)nodes[0];

            if(checkForError(response, error))
            {
                ECOTreeNode[] nodeSeq = new ECOTreeNode[nodeAtt.Nodes.length];
                int cnt=0;

                ECOModelTrace.println("\n ECOModel.getGraphSymmetricRelatedECO(): THE NODE RETURNED FROM THE SERVER IS: ");
                for (int i = 0; i < nodeAtt.Nodes.length; i++){
                    if(ECOModelTrace.getActive() == true)
                        dumpXNode(nodeAtt);
                    String derivedType = nodeAtt.Nodes[i].Type;
                    if(Utilities.isaKindofLnk(derivedType)){
                        nodeSeq[cnt] = new ECOTreeNode(nodeAtt.Nodes[i]);
                        cnt++;
                    }
                }
                // The result is trimmed to the cnt matching links; zero matches still fires an
                // event with an empty array.
                ECOTreeNode[] nodeSeqRet = new ECOTreeNode[cnt];
                System.arraycopy(nodeSeq,0,nodeSeqRet,0,cnt);

                ECOModelTrace.println("\n\n** Firing  ECOGraphSubobjectListRetrievedEvent with ENOVIA_AFLLink");
                fireECOGraphSubobjectListRetrieved (new ECOGraphSubobjectListRetrievedEvent(this, ecoNode,"ENOVIA_AFLLink",nodeSeqRet));
            }
        }
        catch(SystemException e)
        {
            error ("CORBA System Exception in ECOModel.linksRef.GetSymmetric");
            return;
        }
        finally
        {
            CommonSupport.hideWaitingCursor();
        }
    }


    /**
    * This method is used to launch the Parent related ECO in graphic only mode
    *
    * @param ecoNode Node selected in the Tree
    */
    protected void getGraphParentRelatedECO(ECOTreeNode ecoNode)
    {
        ECOModelTrace.println("++++++++++  ECOModel:  getGraphParentRelatedECO()  ++++++++++", 5);

        int     response = 3;
        XNode[] paramSeq = null;

        try
        {
            CommonSupport.showWaitingCursor();
            // Create the Seq
            paramSeq = createXNodeSeq (ecoNode);

            if(ECOModelTrace.getActive() == true){
                ECOModelTrace.println("\n ECOModel.getGraphParentRelatedECO(): THE NODE GOING TO THE SERVER IS: ");
                dumpXNodeSeq(paramSeq);
            }

            // Call the command on the server
            ECOModelTrace.println("##### ECOModel:  getGraphParentRelatedECO():  server call linksRef.GetParent");
            ENOVIMessage[] error = null;
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_CWLinksGetParents");
            cmd.setXNodeSeqParameter("Param0", paramSeq);
            error = new ENOVIMessage[0];

            boolean retval = cmd.execute();
            error = cmd.getMessages();
            if(retval == false)
                ECOModelTrace.println("ECW_CWLinksGetParents: error at server");
            else
            {
                try
                {
                    int wrkint = ((ENOVIBaseCommand)cmd).getIntResult("result");
                    response = wrkint;
                }
                catch(ENOVNoSuchDefinitionException e)
                {
                    ECOModelTrace.println(e.getMessage());
                    e.printStackTrace();
                }
            }

            ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + response);
            XNode[] nodes    = cmd.getXNodeSeqResult("Param0");
            XNode nodeAtt    = (XNode)nodes[0];

            if(checkForError(response, error))
            {
                ECOTreeNode[] nodeSeq = new ECOTreeNode[nodeAtt.Nodes.length];
                int cnt=0;

                ECOModelTrace.println("\n ECOModel.getGraphParentRelatedECO(): THE NODE RETURNED FROM THE SERVER IS: ");
                for (int i = 0; i < nodeAtt.Nodes.length; i++)
                {
                    if(ECOModelTrace.getActive() == true)
                        dumpXNode(nodeAtt);
                    String derivedType = nodeAtt.Nodes[i].Type;
                    if(Utilities.isaKindofLnk(derivedType)){
                        nodeSeq[cnt] = new ECOTreeNode(nodeAtt.Nodes[i]);
                        cnt++;
                    }
                }
                // The result is trimmed to the cnt filled slots before the event is fired.
                ECOTreeNode[] nodeSeqRet = new ECOTreeNode[cnt];
                System.arraycopy(nodeSeq,0,nodeSeqRet,0,cnt);

                ECOModelTrace.println("\n\n** Firing  ECOGraphSubobjectListRetrievedEvent with ENOVIA_AFLLink");
                fireECOGraphSubobjectListRetrieved (new ECOGraphSubobjectListRetrievedEvent(this,ecoNode,"ENOVIA_AFLLink",nodeSeqRet));
            }
        }
        catch(SystemException e)
        {
            error ("CORBA System Exception in ECOModel.linksRef.GetSymmetric");
            return;
        }
        finally
        {
            CommonSupport.hideWaitingCursor();
        }
    }

}
