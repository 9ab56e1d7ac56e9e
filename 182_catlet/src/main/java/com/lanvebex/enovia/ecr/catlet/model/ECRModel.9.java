package com.lanvebex.enovia.ecr.catlet.model;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.ErrorBox;
import com.lanvebex.enovia.ecr.catlet.event.ECRCommandEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRCommandEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRStatusEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeNodeDeletedEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeReloadEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeReloadEventListener;
import com.lanvebex.enovia.ecr.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.event.CopyFlagResetListener;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.event.ResultsListener;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.util.Vector;

import javax.swing.event.EventListenerList;
import org.omg.CORBA.SystemException;

public class ECRModel extends VpmModel implements Runnable, ResultsGenerator
{

    private EventListenerList listenerList       = null;
    private Trace             ECRModelTrace      = Trace.getInstance("ActionModel");
    private String            message            = null;
    private Dimension         ScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
    public boolean            isOK               = true;
    public boolean            refreshOK          = true;


    public void getSymmetricLinks(XNode[] nseq)
    {
        ECRModelTrace.println("++++++++++  ECRModel:  getSymmetricLinks  ++++++++++",5);

        // Starts at error level 3, so the call is treated as failed unless the server returns a
        // "result" value.
        int error_level = 3;
        ENOVIMessage[] messages = new ENOVIMessage[0];

        try
        {
            ECRModelTrace.println("\n##### ECRModel.getSymmetricLinks():  server call linksRef.GetSymmetric");
            ENOVIAppCommand linksGetSymmetricCommand = ENOVAppCommandFactory.createCommand("ECW_CWLinksGetSymmetric");
            linksGetSymmetricCommand.setXNodeSeqParameter("Param0", nseq);
            boolean linksGetSymmetricExecution = linksGetSymmetricCommand.execute();
            messages = linksGetSymmetricCommand.getMessages();

            if (!linksGetSymmetricExecution)
            {
                System.out.println("ECW_CWLinksGetSymmetric: error at server");
            }
            else
            {
                try
                {
                    System.out.println("ECW_CWLinksGetSymmetric: Working");
                    // The result is written into the local parameter only, so the caller's array
                    // reference is not replaced.
                    nseq = linksGetSymmetricCommand.getXNodeSeqResult("Param0");
                    error_level = ((ENOVIBaseCommand) linksGetSymmetricCommand).getIntResult("result");


                } catch (ENOVNoSuchDefinitionException xcpt) {
                    System.out.println(xcpt.getMessage());
                    xcpt.printStackTrace();
                }
            }
            ECRModelTrace.println("SERVER CALL COMPLETE: The error level is " + error_level);

            // On level 3 an error box is shown; processing ends here either way, since nothing
            // follows the check.
            if (checkForError(error_level, messages))
            {
                ECRModelTrace.println("[ECRModel: linksRef.GetSymmetric]");

            }
            else
            {
                System.out.println("ECRModel:  An Error was encountered in getSymmetricLinks(): processing has ended!");
            }
        } catch (SystemException se)
          {
            // A CORBA system failure is reported to the user through a message instead of being
            // thrown to the caller.
            CommonSupport.sendNonAckMessage(1,"CORBA Exception in ECRModel.getSymmetricLinks()");
        }
    }

    public void removeLinks(ECRTreeNode[] irl_nodes)
    {
      ECRModelTrace.println("++++++++++  ECRModel:  removeLinks  ++++++++++",5);
      XNode[] nseq = new XNode[1];
      int size = irl_nodes.length;
      Node[] nodes = new Node[size];

      for (int i = 0; i < size; i++)
      {
        Node node = ((EnovigatorNode)irl_nodes[i]).getNode();
        int cpt = node.AttributeList.length;
        boolean attvalue = false;
        for (int j=0 ; j<cpt ; ++j)
        {
            // The scan does not stop at the first match; a duplicate attribute name still yields a
            // single removal below.
            if (node.AttributeList[j].Name.equals("X_include_action"))
            {
              attvalue = true;
              ECRModelTrace.println("\ns - X_include_action attribute exists on nseq["+i+"]");

            }
        }

        if (attvalue)
        {
            ECRModelTrace.println("\n - remove attribute X_include_action from nseq["+i+"]");
            // The attribute is removed on the client node before the Node is read again below, so
            // the server receives nodes without it.
            irl_nodes[i].deleteAttribute("X_include_action");
        }
        // The Node is fetched after the deletion rather than reused from above, so the array holds
        // the node's current state.
        nodes[i] = ((EnovigatorNode)irl_nodes[i]).getNode();
      }

      // All selected nodes travel in one XNode with empty leading fields, so the server handles
      // them as a single batch.
      nseq[0] = new XNode("", "", nodes);
      Utilities.DumpXnodeSeq (nseq," XNodeSeq for sending to the model removeLinks");

      // The level starts at 3, so a failed execute or a missing "result" value counts as an error
      // in checkForError.
      int                  error_level          = 3;
      ENOVIMessage[]       messages             = new ENOVIMessage[0];
      ECRModelTrace.println("ECRModel.removeLinks():  firing ECRStatusEvent", 4);
      String message = EnoviaLanguage.ECRRB.getString("WorkItemsDeleting");
      ECRModel.this.fireECRStatus(new ECRStatusEvent(ECRModel.this, message));
      // The waiting cursor is hidden after the try block, so a CORBA SystemException still
      // restores it; any other runtime exception would leave it showing.
      CommonSupport.showWaitingCursor();
      try  {
        ECRModelTrace.println("\n##### ECRModel.removeLinks():  server call linksRef.Remove");
        ENOVIAppCommand linksRemoveCommand = ENOVAppCommandFactory.createCommand("ECW_CWLinksRemove");
        linksRemoveCommand.setXNodeSeqParameter("Param0", nseq);
        boolean linksRemoveExecution = linksRemoveCommand.execute();
        messages = linksRemoveCommand.getMessages();

        if (!linksRemoveExecution) {
            System.out.println("ECW_CWLinksRemove: error at server");
        } else {
            try {
                System.out.println("ECW_CWLinksRemove: Working");
                error_level = ((ENOVIBaseCommand)linksRemoveCommand).getIntResult("result");
            } catch (ENOVNoSuchDefinitionException xcpt) {
                System.out.println(xcpt.getMessage());
                xcpt.printStackTrace();
            }
        }

        ECRModelTrace.println("SERVER CALL COMPLETE: The error level is " + error_level);
    if (checkForError (error_level, messages))
        {
          ECRModelTrace.println("ECRModel.removeLinks():  firing ECRStatusEvent", 4);
          message = EnoviaLanguage.ECRRB.getString("WorkItemsDeleted");
          ECRModel.this.fireECRStatus(new ECRStatusEvent(ECRModel.this, message));
          ECRModelTrace.println("ECRModel.removeLinks():  firing ECRTreeNodeDeleted", 4);
          // Listeners are told about the second node only, so irl_nodes needs at least two entries
          // and the other nodes get no deleted event.
          ECRModel.this.fireECRTreeNodeDeleted(new ECRTreeNodeDeletedEvent(ECRModel.this, irl_nodes[1]));
        }
        else
      {
        System.out.println("ECRModel:  An Error was encountered in removeLinks(): processing has ended!");
      }
      } catch (SystemException se)
        {
          CommonSupport.sendNonAckMessage(1,"CORBA Exception in ECRModel.removeLinks()");
      }
        CommonSupport.hideWaitingCursor();
    }



    public void removeDelivs(ECRTreeNode[] irl_nodes)
    {
        ECRModelTrace.println("++++++++++  ECRModel:  removeDelivs  ++++++++++",5);
        boolean flag = false;
        // The X_include_action value of the second node is read before any server call, so
        // irl_nodes must hold at least two entries and that node must carry the attribute.
        if (((EnovigatorNode)irl_nodes[1]).getValue("X_include_action").equals("true"))
        {
          flag = true;
        }

        XNode[] nseq = new XNode[1];
        ECRTreeNode[] irl_subtree_selected = new ECRTreeNode[2];
        irl_subtree_selected[0] = irl_nodes[0];
        irl_subtree_selected[1] = new ECRTreeNode("ENOVIA_DELIVERABLE_LINK");

          // the link node points back from the deliverable: UUID and Ref are swapped
          ( (EnovigatorNode)irl_subtree_selected[1]).getNode().UUID = ( (EnovigatorNode)
              irl_nodes[1]).getNode().Ref;
          ( (EnovigatorNode)irl_subtree_selected[1]).getNode().Ref = ( (EnovigatorNode)
              irl_nodes[1]).getNode().UUID;

         nseq[0] = createXNodeforsubobjects (irl_subtree_selected);

        Utilities.DumpXnodeSeq (nseq," XNodeSeq for sending to the model removeDelivs");


          String[] $msg = new String[0];
        StringSeqHolder seq = new StringSeqHolder($msg);
        // Level 3 is the fallback, so a failed execute or a missing "result" value takes the
        // failure branch.
        int                  error_level          = 3;
        ENOVIMessage[]       pb_messages          = new ENOVIMessage[0];
        ENOVIMessage[]       messages             = new ENOVIMessage[0];
      int                  deleteResult         = 0;
        ECRModelTrace.println("ECRModel.removeDelivs():  firing ECRStatusEvent", 4);
        String message = EnoviaLanguage.ECRRB.getString("WorkItemsDeleting");
        ECRModel.this.fireECRStatus(new ECRStatusEvent(ECRModel.this, message));
        CommonSupport.showWaitingCursor();
        try
        {
          ECRModelTrace.println("\n##### ECRModel.removeDelivs():  server call linksRef.Remove");
          ENOVIAppCommand linksRemoveCommand = ENOVAppCommandFactory.createCommand("ECW_CWLinksRemove");
          linksRemoveCommand.setXNodeSeqParameter("Param0", nseq);
          boolean linksRemoveExecution = linksRemoveCommand.execute();
          messages = linksRemoveCommand.getMessages();

        if (!linksRemoveExecution) {
            System.out.println("ECW_CWLinksRemove: error at server");
        } else {
            try {
                System.out.println("ECW_CWLinksRemove: Working");
                error_level = ((ENOVIBaseCommand)linksRemoveCommand).getIntResult("result");
            } catch (ENOVNoSuchDefinitionException xcpt) {
                System.out.println(xcpt.getMessage());
                xcpt.printStackTrace();
            }
        }

          ECRModelTrace.println("SERVER CALL COMPLETE: The error level is " + error_level);

      // The action delete and the tree update run only if the link removal did not end with an
      // error.
      if (checkForError(error_level,messages))
          {
            if (flag )
            {
              // Set once the action delete is attempted, but nothing in this method reads it
              // afterwards.
              deleteResult = 1;
              XNode[] nseq1 = new XNode[1];
              Node[] nodeSeq = {( (EnovigatorNode)irl_nodes[1]).getNode()};
                  XNode xnode = new XNode("", "", nodeSeq);
              // The second node is sent alone, typed as an action, so the server deletes the
              // action object itself rather than a link.
              xnode.Type = "ENOVIA_AFLAction";
              nseq1[0] = xnode;
              if (ECRModelTrace.getActive())
              {
                  ECRModelTrace.println("\nECRModel.removeDelivs(): THE NODES GOING TO THE SERVER ARE:");
                  dumpXNodeSeq(nseq1);

              }
            ECRModelTrace.println("\n##### ECRModel.removeDelivs():  server call managerRef.Delete");
            // Reuses error_level, so the status choice below reflects the delete call, not the
            // link removal.
            ENOVIAppCommand deleteCommand = ENOVAppCommandFactory.createCommand("ECW_Delete");
            deleteCommand.setXNodeSeqParameter("Param0", nseq1);
            boolean deleteExecution = deleteCommand.execute();
            pb_messages = deleteCommand.getMessages();

            if (!deleteExecution)
            {
                System.out.println("ECW_Delete: error at server");
            }
            else
            {
                try
                {
                    error_level = ((ENOVIBaseCommand) deleteCommand).getIntResult("result");
                } catch (ENOVNoSuchDefinitionException xcpt) {
                    System.out.println(xcpt.getMessage());
                    xcpt.printStackTrace();
                }
            }

                ECRModelTrace.println("SERVER CALL COMPLETE: The error level is " + error_level);
                // The result of this check does not stop the tree update below: the link removal
                // already succeeded, so the node is reported deleted either way.
                checkForError(error_level,pb_messages);
                }

              ECRModelTrace.println("ECRModel.removeDelivs():  firing ECRStatusEvent", 4);
              // The "link and action" success text is shown only when the action delete was
              // attempted and its error level ended below 3; otherwise the plain link-deleted text
              // is used.
              if (flag && (error_level < 3))
              {
                          message = EnoviaLanguage.ECRRB.getString("DeleteLinkActSuccess");
          ECRModel.this.fireECRStatus(new ECRStatusEvent(ECRModel.this, message));

              }
              else
              {
                          message = EnoviaLanguage.ECRRB.getString("DeleteLinkSuccess");
          ECRModel.this.fireECRStatus(new ECRStatusEvent(ECRModel.this, message));
              }
              ECRModelTrace.println("ECRModel.removeDelivs():  firing ECRTreeNodeDeleted", 4);
              // The deleted-node event always carries the second node, whatever the outcome of the
              // action delete.
              ECRModel.this.fireECRTreeNodeDeleted(new ECRTreeNodeDeletedEvent(ECRModel.this, irl_nodes[1]));
      }
      else
      {
        System.out.println("ECRModel:  An Error was encountered in removeLinks(): processing has ended!");
                // On failure the user gets a status message as well as the error box shown by
                // checkForError.
                message = EnoviaLanguage.ECRRB.getString("DeleteLinkFailed");
        ECRModel.this.fireECRStatus(new ECRStatusEvent(ECRModel.this, message));
        }

      }
        catch (SystemException se)
          {
              CommonSupport.sendNonAckMessage(1,"CORBA Exception in ECRModel.removeLinks()");
          }
        CommonSupport.hideWaitingCursor();
    }


  /**
   * Shows the messages in a dialog centred on the screen, using the size taken when the model was
   * built.
   */
  private void showErrorBox (Frame top, String title, String[] msg)
    {
      ErrorBox errorBox = new ErrorBox(top,title,msg);
      // create and place error box
      errorBox.setDefaultCloseOperation(2);
      // Packing comes first so getSize returns the real dialog size used for centring; for a
      // 1280x1024 screen and a 400x200 box the box lands at (440, 412).
      errorBox.pack();
      errorBox.setLocation(ScreenSize.width/2 - errorBox.getSize().width/2, ScreenSize.height/2 - errorBox.getSize().height/2);
      errorBox.show();
    }

  /**
   *  Check the errorLevel and send the appropriate message.  If there
   *  is a warning or good status, return true.
   *  @param int error level
   *  @param StringSeq of messages
   *  @return true if there's no error; otherwise false
   */
    private boolean checkForError (int errorLevel, String[] messages)
    {
      boolean statusOK = false;
      switch (errorLevel)
      {
        case 0:
            // Overwrites the shared message field, so the last status text is kept between calls.
            message = "";
          for (int j=0; j<messages.length; j++)
          {
              message = message + "  " + messages[j];
          }
          fireECRStatus(new ECRStatusEvent(this,message));
          statusOK = true;
          break;
        case 1:
            message = "";
          for (int j=0; j<messages.length; j++)
          {
              message = message + "  " + messages[j];
          }
            fireECRStatus(new ECRStatusEvent(this, message));
          statusOK = true;
          break;
        case 2:
              showErrorBox(CommonSupport.getMainFrame(),EnoviaLanguage.ECRRB.getString("WarningLog"),messages);
          statusOK = true;
          break;
        case 3:
              showErrorBox(CommonSupport.getMainFrame(),EnoviaLanguage.ECRRB.getString("ErrorLog"),messages);
          statusOK = false;
          break;
        default:
          System.out.println(" Error Level " + errorLevel + " is not valid! ");
          break;
      }
      return statusOK;
    }

    /**
     *  Pack a vector with the error level and messages
     *  @param int error level
     *  @param String[] of messages
     *  @return Vector
     */
    private Vector packMessageVector (int errorLevel, String[] messages)
    {
      Vector messageVector = new Vector();
      messageVector.addElement (new Integer(errorLevel));
      int size = messages.length;
      for (int i=0; i<size; i++)
      {
        messageVector.addElement (messages[i]);
      }
      return messageVector;
    }



  public synchronized void addCopyFlagResetListener(CopyFlagResetListener listener)
  {
     // Listeners are stored in pairs keyed by their listener class, so the same class object must
     // be used here, on removal and when firing.
     listenerList.add(class$com$lanvebex$enovia$event$CopyFlagResetListener == null ? (class$com$lanvebex$enovia$event$CopyFlagResetListener = class$("com.lanvebex.enovia.event.CopyFlagResetListener")) : class$com$lanvebex$enovia$event$CopyFlagResetListener, listener);
  }

  public synchronized void removeCopyFlagResetListener(CopyFlagResetListener listener)
  {
     listenerList.remove(class$com$lanvebex$enovia$event$CopyFlagResetListener == null ? (class$com$lanvebex$enovia$event$CopyFlagResetListener = class$("com.lanvebex.enovia.event.CopyFlagResetListener")) : class$com$lanvebex$enovia$event$CopyFlagResetListener, listener);
  }

  public void fireCopyFlagReset(boolean isCopy)
  {
    Object[] listeners = listenerList.getListenerList();

    // The list holds class and listener in alternating slots, so it is walked two at a time from
    // the end; listeners added last are notified first.
    for (int i = listeners.length - 2; i >= 0; i -= 2)
    {
      if (listeners[i] == (class$com$lanvebex$enovia$event$CopyFlagResetListener == null ? (class$com$lanvebex$enovia$event$CopyFlagResetListener = class$("com.lanvebex.enovia.event.CopyFlagResetListener")) : class$com$lanvebex$enovia$event$CopyFlagResetListener))
      {
        ( (CopyFlagResetListener) listeners[i + 1]).resetCopyFlag(isCopy);
      }
    }
  }

  public void addECRCommandEventListener(ECRCommandEventListener listener)
  {
    listenerList.add(class$com$lanvebex$enovia$ecr$catlet$event$ECRCommandEventListener == null ? (class$com$lanvebex$enovia$ecr$catlet$event$ECRCommandEventListener = class$("com.lanvebex.enovia.ecr.catlet.event.ECRCommandEventListener")) : class$com$lanvebex$enovia$ecr$catlet$event$ECRCommandEventListener, listener);
  }
  public void removeECRCommandEventListener(ECRCommandEventListener listener)
  {
    listenerList.remove(class$com$lanvebex$enovia$ecr$catlet$event$ECRCommandEventListener == null ? (class$com$lanvebex$enovia$ecr$catlet$event$ECRCommandEventListener = class$("com.lanvebex.enovia.ecr.catlet.event.ECRCommandEventListener")) : class$com$lanvebex$enovia$ecr$catlet$event$ECRCommandEventListener, listener);
  }

  public void fireECRCommandEvent(ECRCommandEvent event)
  {
    Object[] listeners = listenerList.getListenerList();
    for (int i = listeners.length - 2; i >= 0; i -= 2)
    {
       if (listeners[i] == (class$com$lanvebex$enovia$ecr$catlet$event$ECRCommandEventListener == null ? (class$com$lanvebex$enovia$ecr$catlet$event$ECRCommandEventListener = class$("com.lanvebex.enovia.ecr.catlet.event.ECRCommandEventListener")) : class$com$lanvebex$enovia$ecr$catlet$event$ECRCommandEventListener))
       {
         ((ECRCommandEventListener)listeners[ i + 1]).wiCommandPerformed(event);
       }
    }
  }

  public void addECRTreeReloadEventListener(ECRTreeReloadEventListener listener)
  {
    listenerList.add(class$com$lanvebex$enovia$ecr$catlet$event$ECRTreeReloadEventListener == null ? (class$com$lanvebex$enovia$ecr$catlet$event$ECRTreeReloadEventListener = class$("com.lanvebex.enovia.ecr.catlet.event.ECRTreeReloadEventListener")) : class$com$lanvebex$enovia$ecr$catlet$event$ECRTreeReloadEventListener, listener);
  }

  public void removeECRTreeReloadEventListener(ECRTreeReloadEventListener listener)
  {
    listenerList.remove(class$com$lanvebex$enovia$ecr$catlet$event$ECRTreeReloadEventListener == null ? (class$com$lanvebex$enovia$ecr$catlet$event$ECRTreeReloadEventListener = class$("com.lanvebex.enovia.ecr.catlet.event.ECRTreeReloadEventListener")) : class$com$lanvebex$enovia$ecr$catlet$event$ECRTreeReloadEventListener, listener);
  }


  public void fireECRTreeReloaded(ECRTreeReloadEvent event)
  {
    Object[] listeners = listenerList.getListenerList();
    for (int i = listeners.length - 2; i >= 0; i -= 2)
    {
       if (listeners[i] == (class$com$lanvebex$enovia$ecr$catlet$event$ECRTreeReloadEventListener == null ? (class$com$lanvebex$enovia$ecr$catlet$event$ECRTreeReloadEventListener = class$("com.lanvebex.enovia.ecr.catlet.event.ECRTreeReloadEventListener")) : class$com$lanvebex$enovia$ecr$catlet$event$ECRTreeReloadEventListener))
       {
         ((ECRTreeReloadEventListener)listeners[ i + 1]).wiTreeReloaded(event);
       }
    }
  }


    public void firePasteStatus()
    {

      // Reports the outcome of the last paste according to isOK, which is left unchanged here.
      if (isOK)
      {
          ECRModel.this.fireECRStatus(new ECRStatusEvent(ECRModel.this, EnoviaLanguage.ECRRB.getString("pasteSuccessful")));
      }
      else
      {
          ECRModel.this.fireECRStatus(new ECRStatusEvent(ECRModel.this, EnoviaLanguage.ECRRB.getString("pasteFailed")));
      }
    }

    public void fireRefreshStatus()
    {
        if (refreshOK)
        {
            ECRModel.this.fireECRStatus(new ECRStatusEvent(ECRModel.this, EnoviaLanguage.ECRRB.getString("refreshSuccessful")));
        }
        else
        {
            ECRModel.this.fireECRStatus(new ECRStatusEvent(ECRModel.this, EnoviaLanguage.ECRRB.getString("refreshFailed")));
        }
        // The flag is reset after reporting, so each refresh is assumed successful until something
        // clears it again.
        refreshOK = true;
    }

  public void addResultsListener(ResultsListener listener)
  {
    listenerList.add(class$com$lanvebex$enovia$event$ResultsListener == null ? (class$com$lanvebex$enovia$event$ResultsListener = class$("com.lanvebex.enovia.event.ResultsListener")) : class$com$lanvebex$enovia$event$ResultsListener, listener);
  }

  public void removeResultsListener(ResultsListener listener)
  {
    listenerList.remove(class$com$lanvebex$enovia$event$ResultsListener == null ? (class$com$lanvebex$enovia$event$ResultsListener = class$("com.lanvebex.enovia.event.ResultsListener")) : class$com$lanvebex$enovia$event$ResultsListener, listener);
  }


  protected void fireResultStatus(boolean setResult)
  {
    Object[] listeners = listenerList.getListenerList();
    for (int i = listeners.length - 2; i >= 0; i -= 2)
    {
       if (listeners[i] == (class$com$lanvebex$enovia$event$ResultsListener == null ? (class$com$lanvebex$enovia$event$ResultsListener = class$("com.lanvebex.enovia.event.ResultsListener")) : class$com$lanvebex$enovia$event$ResultsListener))
       {
         ((ResultsListener)listeners[ i + 1]).setResult(setResult);
       }
    }
  }


  /**
   * Class objects are cached lazily on first use by the listener methods; a null value means the
   * class has not been looked up yet.
   */
  static Class class$com$lanvebex$enovia$event$CopyFlagResetListener;

  static Class class$com$lanvebex$enovia$ecr$catlet$event$ECRCommandEventListener;

  static Class class$com$lanvebex$enovia$ecr$catlet$event$ECRTreeReloadEventListener;

  static Class class$com$lanvebex$enovia$event$ResultsListener;

} /* ECRModel.java */
