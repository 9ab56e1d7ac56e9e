package com.lanvebex.enovia.chgmgmt.catlet;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOGraphSubobjectListRetrievedEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOGraphSubobjectListRetrievedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOStatusEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOSubobjectAddedEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOSubobjectAddedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.event.ResultsListener;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;

import java.awt.Frame;

import javax.swing.WindowConstants;
import javax.swing.event.EventListenerList;

import org.omg.CORBA.SystemException;

/**
 * This class is the interface to ECO server functionalities.
 * It retrieves server data, notably XNodes which contain the tree data.
 */
public class ECOModel extends VpmModel implements ResultsGenerator {
     private EventListenerList listenerList = null;
     private Trace ECOModelTrace = Trace.getInstance("ECOModel");
     
     protected void fireECOGraphSubobjectListRetrieved(ECOGraphSubobjectListRetrievedEvent event) {   
         Object[] listeners = listenerList.getListenerList();         
         // EventListenerList stores alternating class/listener pairs, so the walk steps by two
         // from the last pair down, notifying the most recently added listener first.
         for (int i = listeners.length-2; i >= 0; i-=2) 
         {
             // Only pairs registered under this listener class are notified; the same list also
             // holds ResultsListener and ECOSubobjectAddedEventListener entries.
             if (listeners[i]== ECOGraphSubobjectListRetrievedEventListener.class) 
             {
               ((ECOGraphSubobjectListRetrievedEventListener)listeners[i+1]).ecoGraphSubobjectListRetrieved(event);                               
             } 
         }   
     }
     
    public void addResultsListener(ResultsListener listener) {
         listenerList.add(ResultsListener.class, listener );
    }
    
    public void removeResultsListener(ResultsListener listener) {
         listenerList.remove(ResultsListener.class, listener );
    }

    protected void fireResultStatus(boolean resultStatus) {   
         Object[] listeners = listenerList.getListenerList();         
         for (int i = listeners.length-2; i >= 0; i-=2) 
         {
             // The class is compared by identity, so a listener added under a subtype's class is
             // not called here.
             if (listeners[i]== ResultsListener.class) 
             {
               ((ResultsListener)listeners[i+1]).setResult(resultStatus);
             } 
         }    	
    }
    
    public void addECOSubobjectAddedEventListener(ECOSubobjectAddedEventListener listener){
        listenerList.add(ECOSubobjectAddedEventListener.class, listener );    	
    }
    
   public void removeECOSubobjectAddedEventListener(ECOSubobjectAddedEventListener listener){
        listenerList.remove(ECOSubobjectAddedEventListener.class, listener );    	
    }    
                                                         
   protected void fireECOSubobjectAdded(ECOSubobjectAddedEvent event) {   
    Object[] listeners = listenerList.getListenerList();         
    for (int i = listeners.length-2; i >= 0; i-=2) 
    {
        if (listeners[i]== ECOSubobjectAddedEventListener.class) 
        {
            ((ECOSubobjectAddedEventListener)listeners[i+1]).ecoSubobjectAdded(event);                              
        } 
    }   
 }       

    private void showErrorBox(Frame frame, String title, String[] message) {
        ErrorBox errorBox = new ErrorBox(frame,title,message);
        errorBox.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        errorBox.pack();
        // Centres the box on the screen; pack() must come first so getSize() reflects the laid-out
        // size.
        errorBox.setLocation((Utilities.getScreenSizeWidth() / 2) - (errorBox.getSize().width / 2),
        (Utilities.getScreenSizeHeight() / 2) - (errorBox.getSize().height / 2));
        errorBox.show();
    }

     /** 
      * Private method used to handle erroneous server call: it displays error level and server information.
      */
    private boolean checkForError(int vResult, ENOVIMessage[] vInfoMessages) {
        String[] theMsgs = null;
        theMsgs = new String[vInfoMessages.length];
        for (int i = 0; i < vInfoMessages.length; i++) 
        {
            theMsgs[i] = vInfoMessages[i].getMessage();
        }
        boolean bReturn = false;
        // Levels 0 and 1 only report the joined messages as a status event, 2 shows a warning box,
        // 3 shows an error box and is the only level that returns false; any other level is traced
        // and also returns false.
        switch (vResult) 
        {
            case 0:
                String msgs = "";
                for (int t = 0; t < theMsgs.length; t++)
                {
                 // Each message is preceded by two spaces, so two messages "a" and "b" become "  a
                 // b"; an empty message array yields an empty status text.
                 msgs= msgs + "  " + theMsgs[t];
                }
                fireECOStatus(new ECOStatusEvent(this, msgs));
                bReturn = true;
               break;
            case 1:
                String msgs1 = "";
                for (int t = 0; t < theMsgs.length; t++)
                 {
                   msgs1= msgs1 + "  " + theMsgs[t];
                  }
                  fireECOStatus(new ECOStatusEvent(this,msgs1));
                  bReturn = true;
                break;
             case 2:
                showErrorBox(CommonSupport.getMainFrame(),EnoviaLanguage.WorkItemsRB.getString("WarningLog"),theMsgs);
                bReturn = true;
                break;
            case 3:
                showErrorBox(CommonSupport.getMainFrame(),EnoviaLanguage.WorkItemsRB.getString("ErrorLog"),theMsgs);
                bReturn = false;
                break;
            default:
                ECOModelTrace.println(" Error Level " + vResult + " is not valid! ");
                break;
        }
        return bReturn;
    }
    
  // Creates the XNode sequence for a server call: a one-element sequence holding a copy of the
  // EnovXNode built from the given node, typed like that node.
    private XNode[] createXNodeSeq(ECOTreeNode root){
         EnovXNode xntmp = null; 
         xntmp = new EnovXNode(root);
         // The server receives a clone of the built XNode, so changing Type or Name on it leaves
         // the EnovXNode untouched.
         XNode x=(XNode) xntmp.xnode.clone();
         // The copy takes the type of the root's own Node rather than a fixed type, unlike the
         // array overload, which always uses "ENOVIA_ECO".
         x.Type = ((EnovigatorNode)root).getNode().Type;
         
         XNode[] xl = new XNode[1];
         xl[0] = x;
         return xl;
   }
  
    // Same as createXNodeSeq(ECOTreeNode), with the given branch added to the EnovXNode before it is copied.
    private XNode[] createXNodeSeqNew(ECOTreeNode root, ECOTreeNode branch){
        EnovXNode xntmp = null; 
        xntmp = new EnovXNode(root);
        // The branch is added before cloning so the copy sent to the server already contains it.
        xntmp.add(branch);
        XNode x=(XNode) xntmp.xnode.clone();
        x.Type = ((EnovigatorNode)root).getNode().Type;
        
        XNode[] xl = new XNode[1];
        xl[0] = x;
        return xl;
   }
    
    private XNode[] createXNodeSeqforsubobjects(ECOTreeNode[] root){
        ECOModelTrace.println("++++++++++  ECOModel:  createXNodeSeqforsubobjects  ++++++++++", 5);
        // Every element must be an EnovigatorNode; all their Nodes go into one XNode with empty
        // name and type, so three roots give a one-element sequence holding three Nodes.
        int len = root.length;
        Node nodes[] = new Node[len];
        for(int i=0; i<len; i++)
            nodes[i] =((EnovigatorNode)root[i]).getNode();
        XNode[] xl = new XNode[1];
        xl[0] = new XNode("", "", nodes);
        return xl;
    }

     private XNode createXNodeforsubobjects(ECOTreeNode[] root){
         ECOModelTrace.println("++++++++++  ECOModel:  createXNodeSeqforsubobjects  ++++++++++", 5);
         int len = root.length;
         Node nodes[] = new Node[len];
         for(int i=0; i<len; i++)
             nodes[i] =((EnovigatorNode)root[i]).getNode();
         return new XNode("", "", nodes);
     }

    //overloaded: instead of one node we need a list of nodes, each copied into an XNode of type ENOVIA_ECO
    private XNode[] createXNodeSeq(ECOTreeNode[] roots) {
       EnovXNode xntmp = null; 
       int len = roots.length;
       
       // One XNode per root, in the same order; an empty roots array gives an empty sequence.
       XNode[] xl = new XNode[len];   // return value of multiple XNodes in a sequence
       
       for(int i=0; i<len; i++) {  // we do the work one node of the sequence at a time...
           xntmp = new EnovXNode(roots[i]);
           XNode x=(XNode) xntmp.xnode.clone();
           
           x.Type = "ENOVIA_ECO";
           
           xl[i] = x;
       }
       return xl;  // ... and return the complete XNodeSeq
   }


    // dumps every node of each XNode of the sequence to the trace
    private void dumpXNodeSeq(XNode[] xl){
        
        // Returns before building any dump nodes when tracing is off, so callers need no guard of
        // their own.
        if(!ECOModelTrace.getActive()) return;
        for(int i =0; i<xl.length; i++) {
            for(int j =0; j<xl[i].Nodes.length; j++) {
            ECOModelTrace.println("\ni / j:  " + i + " / " + j );
            new ECOTreeNode(xl[i].Nodes[j]).dump();
        }
     }
        
    }

 
    private void dumpXNode(XNode x) {

        if(!ECOModelTrace.getActive()) return;
        
        for(int i =0; i<x.Nodes.length; i++) {
        ECOModelTrace.println("\nj:  " + i );
        new ECOTreeNode(x.Nodes[i]).dump();
    }
}

    
    public XNode[] getXNodes(ECOTreeNode[] roots, String xNodeName) {
        ECOModelTrace.println("Entering ECOModel::getXNodes", 5);
        XNode[] xNodes = null;
        // just to ensure that vLevel is never used while uninitialized,
        // we initialize it here with a fake value (meant to trigger failure). 
        int vLevel = 3;
        try {
           CommonSupport.showWaitingCursor();
           // we're getting nodes from the server: we get a sequence of XNodes
        
           // create a sequence of XNodes to get children (node) from, the first one named xNodeName
           XNode[] xnl = createXNodeSeq(roots);
           // Only the first XNode is named; this needs at least one root, otherwise indexing
           // element 0 fails.
           xnl[0].Name = xNodeName;
       
           if (ECOModelTrace.getActive()) {
               ECOModelTrace.println("\nECOModel.getXNodes():  THE NODE GOING TO THE SERVER IS: ");
               dumpXNodeSeq(xnl);
           }
        
           ECOModelTrace.println("\n##### ECOModel.getXNodes():  server call utilityRef.GetCWXNodes");
           // Get the node(s) from the server
           // ------------------------------------------------------
        
           ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_GetCWXNodes");
           // The request and the returned nodes both use "Param0"; the result is read back under
           // that same name after execution.
           command.setXNodeSeqParameter("Param0",xnl);
        
           ENOVIMessage []vMsgs = new ENOVIMessage[0];
              
           boolean vSuccess = command.execute();  
           // Messages are read whether or not execution succeeded, so checkForError can show
           // server text for a failed call too.
           vMsgs = command.getMessages();
           if (!vSuccess){
              ECOModelTrace.println("ECW_GetCWXNodes: error at server");
           }else
           {
                try {
                        // The integer "result" is the error level that checkForError interprets.
                        vLevel = ((ENOVIBaseCommand)command).getIntResult("result");
                    }
                    catch (ENOVNoSuchDefinitionException noSuchExc) {
                        ECOModelTrace.println(noSuchExc.getMessage());      
                        noSuchExc.printStackTrace();          
                    }
                }
         
           ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + vLevel);
           // checkForError returns true for levels 0, 1 and 2, so the result sequence is read even
           // when a warning box was shown; level 3, or any unknown level, leaves xNodes null.
           if (checkForError(vLevel, vMsgs)) {  // we have to check if an error was returned
               // we're getting the returned nodes
               xNodes = command.getXNodeSeqResult("Param0");
               if (ECOModelTrace.getActive()) {
                   ECOModelTrace.println("\nECOModel.getXNodes():  THE NODE RETURNED FROM THE SERVER IS: ");
                   for (int i=0; i<xNodes.length; i++) {
                      ECOModelTrace.println("XNode : "+i);
                      dumpXNode(xNodes[i]);
                   }
                   // With tracing on the result returns here after the dump; otherwise it returns
                   // at the end of the method with the same value.
                   return xNodes;
               }
           } else {  // checkForError returned false: there was an error
               ECOModelTrace.println("ECOModel:  An Error was encountered in getCWXNodes(): " +
                                     "processing has ended!");
           }
                
        } catch (SystemException corbaExc) {
            // On a CORBA failure xNodes is still null unless the result had already been read.
            error("CORBA System Exception in ECOModel.getXNodes()");
            return xNodes;
        } finally {
           // Runs on every path, including the early returns, so the waiting cursor shown at the
           // start is always hidden.
           CommonSupport.hideWaitingCursor();
        }                          
        return xNodes;
    }

    // returns the data representation based on the object's identifier stored in 'id'.
    public XNode getXNode(byte[] id) {
        ECOModelTrace.println("Entering ECOModel::getXNode");
        XNode xn = null;
        
        try {
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPGetXNode");
            ((ENOVIBaseCommand)command).setParameter("Param0", new CATOctetList(id));
            ((ENOVIBaseCommand)command).setParameter("Param1", "");
            if(command.execute()) {
               xn = command.getXNodeResult("Result");
            }
            else
            {
               ENOVIMessage[] vMsgs = command.getMessages();
               // The error dialog appears only when the server returned at least one message;
               // otherwise the failure is silent and null is returned.
               if(vMsgs != null && vMsgs.length > 0) {
                ECOModelTrace.println("WIModel:msg:"+vMsgs);
                VpmUtilities.displayVPMErrorDialog(vMsgs);
               }
            }
        } catch (Exception e) {
           // Any exception is printed and swallowed, so callers see only a null result.
           e.printStackTrace();
        }
       
        ECOModelTrace.println("Exiting ECOModel::getXNode");
        return xn;
    }
}
