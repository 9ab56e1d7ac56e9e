/*
 * Searches for ENOVIA_ECO objects and loads the chosen results into the change tree. doCommand
 * fixes the type list and calls doSrchQuery. doSrchQuery builds a SearchController from the
 * model's client ID and server host, embeds its GUI in an OK/Cancel dialog, and listens both to
 * the buttons and to the result selection. valueChanged enables OK only while results are
 * selected. On OK, actionPerformed turns each selection into a key, re-reads the nodes through
 * getXNodes and hands them to reloadTreewithSrchResult.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SearchECCommand
                extends ChangeMgmtCommand
		implements ActionListener,
               ListSelectionListener
{
  private ECOCATlet c;
  private SearchController qryCtrl;
  private OKCancelCommandDialog queryDialog;
  private Trace ECOCommandTrace=Trace.getInstance("ECOCommand");

  public void doCommand()
  {
    c = (ECOCATlet) getMasterCATlet();

    String types[] = new String[1];
    types[0] = "ENOVIA_ECO";
    ECOCommandTrace.println("SearchECRCommand:doCommand ::::Base Type  => "+types[0]);
    doSrchQuery(types);
  }


  private void flushEditor()
  {

  }

  public boolean isDeletable()
  {
    return false;
  }

  private void doSrchQuery(String[] allowedTypes)
  {
    qryCtrl = new SearchController(c.getModel().getClientID(),c.getModel().getServerHost());
    qryCtrl.addSelectionListener(this);

    // A single empty type name lifts the type restriction: the controller's own full list is used,
    // and its first entry becomes the current type. doCommand always passes ENOVIA_ECO, so from
    // there the else branch runs.
    if( (allowedTypes.length==1) && allowedTypes[0].equals("") == true )
    {
      String[] listOfTypes = qryCtrl.getListOfTypes();
      qryCtrl.setListOfTypes(listOfTypes);
      qryCtrl.setCurrentObjectType(listOfTypes[0]);
      System.out.println("RHR EC type = "+listOfTypes[0]);
    }
    else
    {
      qryCtrl.setListOfTypes(allowedTypes);
      qryCtrl.setCurrentObjectType(allowedTypes[0]);
      System.out.println("RHR EC type = "+allowedTypes[0]);

    }

    queryDialog = new OKCancelCommandDialog(c,EnoviaLanguage.ChangeManagementRB.getString("searchLabel"));
    queryDialog.add(BorderLayout.CENTER,(Component)qryCtrl.getGUI());
    queryDialog.OKButton.addActionListener(this);
    queryDialog.OKButton.setText(EnoviaLanguage.ChangeManagementRB.getString("okaddLabel"));
    // OK starts disabled and is switched only by valueChanged, so it can be pressed only while at
    // least one result is selected.
    queryDialog.OKButton.setEnabled(false);
    queryDialog.cancelButton.addActionListener(this);
    queryDialog.centerDialog();
    queryDialog.setSize(new Dimension(725,600));
    queryDialog.show();
  }

  public void actionPerformed(ActionEvent e)
  {
      if (e.getSource().equals(queryDialog.OKButton))
      {
        // Each selected element is cast to XNode before its environment is traced.
        int size = qryCtrl.getSelection().size();
        if(size>0)
        {
          XNode[] xnodeSeq = new XNode[size];
          for (int i=0;i<size;i++)
          {
            xnodeSeq[i] = (XNode)qryCtrl.getSelection().elementAt(i);
            ECOCommandTrace.println("MAP:::: xnodeSeq["+i+"]"+" environment is => "+xnodeSeq[i].Environment, 5);
          }
          BObjectKey[] bobjkey = new BObjectKey[xnodeSeq.length];
          for (int i=0;i<xnodeSeq.length;i++)
          {
            // Each key has an empty first field and the UUID of the last entry in the node's Nodes
            // path. For example, a path of three nodes yields the UUID of Nodes[2].
            bobjkey[i] = new BObjectKey("",xnodeSeq[i].Nodes[(xnodeSeq[i].Nodes.length)-1].UUID);
          }
          // The search results are replaced by nodes freshly read from the server. If that call
          // fails, getXNodes returns null, and that null is what reaches the catlet.
          xnodeSeq = getXNodes(bobjkey);
          c.reloadTreewithSrchResult(xnodeSeq);
        }
     }
     // The command event and dispose run for OK and Cancel alike, including an OK pressed with an
     // empty selection.
     fireCommandEvent(new CommandEvent(this,this,1));
     queryDialog.dispose();
  }


  public void valueChanged(ListSelectionEvent e)
  {
      if( qryCtrl.getSelection().size() == 0 )
      {
          queryDialog.OKButton.setEnabled(false);
      }
      else
    {
      queryDialog.OKButton.setEnabled(true);
    }
  }

  /**
   * Fetches full nodes for the keys by running the VDO_GetXNodes application command with the keys
   * as Param0, then reading its result sequence. If execute returns false, the command's messages
   * are shown in an error dialog and null is returned. Any thrown exception or error is printed
   * and also yields null.
   */
  public XNode[] getXNodes(BObjectKey[] objectKey)
  {
    XNode[] xNodeResult = null;
    try
    {
      ENOVIAppCommand adaptCmd = ENOVAppCommandFactory.createCommand("VDO_GetXNodes");
      adaptCmd.setBObjectKeySeqParameter("Param0",objectKey);

      if(! adaptCmd.execute())
      {
        VpmUtilities.displayVPMErrorDialog(adaptCmd.getMessages());
        return xNodeResult;
      }
      xNodeResult = (XNode[])adaptCmd.getXNodeSeqResult("result");
    }
    catch(Exception ee)
    {
       ee.printStackTrace();
    }
    catch(Throwable t)
    {
          t.printStackTrace();
    }
    return xNodeResult;
  }

}
