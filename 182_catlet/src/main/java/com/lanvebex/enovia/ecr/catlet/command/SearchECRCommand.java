/*
 * Lets the user search for ENOVIA_ECR objects and reloads the tree with the chosen results.
 * doCommand opens a search dialog built from a SearchController; valueChanged enables OK only
 * while something is selected; actionPerformed turns the selected nodes into object keys, fetches
 * fresh XNodes through getXNodes and passes them to the catlet. The command-finished event is
 * fired and the dialog is disposed for both OK and Cancel.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SearchECRCommand extends ECRCommand implements ActionListener, ListSelectionListener 
{
    private Trace ECRTrace = Trace.getInstance("ActionTrace");
    private ECRCATlet catlet;
    private SearchController qryCtrl;
    private OKCancelCommandDialog queryDialog;

    public void doCommand ()
    {
        ECRTrace.println("++++++++++  SearchECRCommand:  doCommand() ++++++++++",5);
        catlet = (ECRCATlet) getMasterCATlet ();
        // Only one base type is passed, so the search is limited to ECR objects.
        String[] type = {"ENOVIA_ECR"}; 
        ECRTrace.println("SearchECRCommand:doCommand ::::Base Type  => " + type[0]);
        doSrchQuery(type);
    }
    private void flushEditor()
    {
    }
    public boolean isDeletable ()
    { 
       return false;
    }

	private void doSrchQuery(String type[])
	{
        // The controller uses the client ID and server host of the catlet's ECR model, and this
        // command listens to its selection changes.
        qryCtrl = new SearchController(((Model)catlet.getECRModel()).getClientID(),((Model)catlet.getECRModel()).getServerHost());     
		qryCtrl.addSelectionListener (this);
		// An empty single type means: search over all types the controller knows
		if ((type.length==1) && (type[0].equals("")))
		{
			String listOfTypes[] = qryCtrl.getListOfTypes();
			qryCtrl.setListOfTypes(listOfTypes);
			qryCtrl.setCurrentObjectType (listOfTypes[0]);
		}
		else
		{
			qryCtrl.setListOfTypes(type);
			qryCtrl.setCurrentObjectType(type[0]);
		}

		queryDialog = new OKCancelCommandDialog (catlet,
						EnoviaLanguage.ECRRB.getString("searchLabel"));
		queryDialog.add ("Center", qryCtrl.getGUI ());
		queryDialog.OKButton.addActionListener(this);
		queryDialog.OKButton.setText(EnoviaLanguage.ECRRB.getString("okaddLabel"));
		// OK starts disabled and is enabled by valueChanged only once the controller has a
		// non-empty selection.
		queryDialog.OKButton.setEnabled (false);
		queryDialog.cancelButton.addActionListener (this);
		queryDialog.centerDialog();
		queryDialog.setSize (new Dimension(725, 600));
		queryDialog.show () ;

	}
     
	/**
	 * Only OK with a non-empty selection reloads the tree; the completion event and dispose run
	 * for every source.
	 */
	public void actionPerformed (ActionEvent event)
	{
		  ECRTrace.println("++++++++++  SearchECRCommand:  actionPerformed() ++++++++++",5);
		

		if (event.getSource().equals (queryDialog.OKButton))
		{
			int size = qryCtrl.getSelection().size();			
			
			if(size > 0)
			{
				XNode[] xnodeSeq = new XNode[size];

				for(int i = 0; i < size; i++)
				{
					xnodeSeq[i] = (XNode) qryCtrl.getSelection().elementAt(i);
					ECRTrace.println("MAP::::xnodeSeq["+ i +"]"+" environment is => "+xnodeSeq[i].Environment,5);
				}

				BObjectKey bObjKey[] = new BObjectKey[xnodeSeq.length];
			
				for (int iCount = 0; iCount < xnodeSeq.length; iCount++)
				{
					// Each key uses the UUID of the last entry in the node's path with an empty
					// first field; for a path of three nodes, Nodes[2].UUID is used.
					bObjKey[iCount] = new BObjectKey("",(xnodeSeq[iCount].Nodes[xnodeSeq[iCount].Nodes.length - 1].UUID));
				}
			
				XNode xNodeSeq[] = getXNodes(bObjKey);
						
				catlet.reloadTreewithSrchResult(xNodeSeq);
			}
		}
		fireCommandEvent (new CommandEvent (this, this, 1));
		queryDialog.dispose();
	}

	/**
	 * Keeps OK in step with the search selection: zero selected items disable it, one or more
	 * enable it.
	 */
	public void valueChanged(ListSelectionEvent e)
	{
		if((qryCtrl.getSelection().size()) == 0)
		{
			queryDialog.OKButton.setEnabled(false);
		}
		else
		{
			queryDialog.OKButton.setEnabled (true);
		}

	}
    /**
     * Runs the VDO_GetXNodes application command with the keys as Param0 and reads the "result"
     * sequence. It returns null after showing the error messages when execute reports failure, and
     * also returns null when anything is thrown.
     */
    public XNode[] getXNodes(BObjectKey bReq[])
    {
        XNode[] xNodeSeq = null;

        try
        {
            ENOVIAppCommand appCmd =  ENOVAppCommandFactory.createCommand("VDO_GetXNodes");
            appCmd.setBObjectKeySeqParameter("Param0",bReq);
            boolean bStatus =  appCmd.execute();

            if (!bStatus)
            {
                VpmUtilities.displayVPMErrorDialog(appCmd.getMessages());
                return xNodeSeq = null;
            }
            xNodeSeq = appCmd.getXNodeSeqResult("result");
        }
        catch(Exception exc)
        {
            exc.printStackTrace();
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
        return xNodeSeq;
    }
}
