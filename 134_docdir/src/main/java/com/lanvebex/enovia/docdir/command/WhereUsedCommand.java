/*
 * Runs the where-used query for one selected document and shows the results in a tabbed
 * WhereUsedView. The view is built in initialize. startCommand records the selected XNode and its
 * lifecycle name, then registers this object as the tab pane's change listener. finishCommand
 * removes that listener and fires the completion event. Each tab selection calls stateChanged,
 * which sends a whereUsed server call whose query name depends on the tab index and passes the
 * returned XNode array to the view for that tab.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.docdir.command.view.WhereUsedView;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class WhereUsedCommand extends DocumentCommand implements ChangeListener {

    private static final String mTitle = EnoviaLanguage.getDocMessage("whereUsedTitle");
    /**
     * Created in initialize and used by every later step, so initialize must run before
     * startCommand.
     */
    private WhereUsedView mView = null;

    private DocumentCATlet catlet = getDocumentCATlet();

    // The life cycle name of the selected document, shown in the view
    String lifecycleName = null;

    /**
     * Set in startCommand and reused by stateChanged as the only input of each server call.
     */
    XNode selectedXNode_ = null;
    private static final String successmsg = 
      EnoviaLanguage.DocumentDirectorRB.getString("WhereUsedSuccess");
     private static final String failmsg = 
      EnoviaLanguage.DocumentDirectorRB.getString("WhereUsedFailed");
    
    public WhereUsedCommand ()
    {
        models = new Model [1];
    }

    public String getName()
    {
        return mTitle;
    }

    public void initialize() 
    {
        super.initialize();
        catlet = (DocumentCATlet) getMasterCATlet();
        mView = new WhereUsedView(catlet);

        models[0] = getMasterCATlet().getModel();
        catlet = (DocumentCATlet) getMasterCATlet();
    }

    
    protected boolean startCommand()
    {
        boolean result=true;
        // get the selected xnode from the catlet
        selectedXNode_ = getSelectedXNode();
        // Reads the second entry of the selected XNode's Nodes array, so the selection must carry
        // at least two nodes or this throws ArrayIndexOutOfBoundsException.
        Node node = selectedXNode_.Nodes[1];
    
        lifecycleName = DocDirUtil.getAttributeValue(node, "lifecycleName");
        // if the node selected is a TOC version then disable the tabs that don't apply to it
        if (node.Type.equals ("ENOVIA_VPMTOCVersion")) 
        {               
            // Tabs 1, 2 and 6 are the associated, related and external link queries in
            // stateChanged, so disabling them keeps a TOC version from sending those calls.
            mView.tabbedPanel.setEnabledAt (1, false);
            mView.tabbedPanel.setEnabledAt (2, false);
            mView.tabbedPanel.setEnabledAt (6, false);
        }       

        // Paired with the removal in finishCommand. A second start without a finish would register
        // the listener twice and run each query twice per tab change.
        mView.tabbedPanel.addChangeListener(this);
        return result;
    }


    protected void finishCommand (boolean result)
    {
        DocumentCATlet.trace.println("Entering WhereUsedCommand::finishCommand()");
        
        mView.tabbedPanel.removeChangeListener(this);

        // Fired whatever the result flag is, so listeners learn the command ended even when it
        // failed.
        CommandEvent event = new CommandEvent(this, this, 1);
       
        fireCommandEvent(event);
        DocumentCATlet.trace.println("Exiting WhereUsedCommand::finishCommand()");
    }


    protected JPanel getViewPanel()
    {
        return mView;
    }


    protected void setViewDefaults ()
    {
        // fill the life cycle field with the current node lifecycle
        mView.fillLifeCycleName(lifecycleName);
        
    }


    public boolean validateViewPanel ()
    {
        return true;
    }


        public void stateChanged(ChangeEvent e) {
        DocumentCATlet.trace.println("<<<<<<<<state changed>>>>>>>");

        JTabbedPane pane = (JTabbedPane)e.getSource();
        int index = pane.getSelectedIndex();

        XNode[] Inputs = new XNode[1];
        Inputs[0] = selectedXNode_;

        XNode[] result = null;
        
        // Tab 0, and any index without a case, leaves result null, and setData still receives that
        // null for the index.
        switch (index)
        {
            case 1:
                     //Associated data tab
                     result = getDocumentModel().makeServerCall(Inputs, "whereUsed", "associatedLinks", true);        
                     break;

             case 2:
                     //Related data tab
                     result = getDocumentModel().makeServerCall(Inputs, "whereUsed", "hierarchicalLinks", true);        
                     break;
             
             case 6:
                     //External links
                     result = getDocumentModel().makeServerCall(Inputs, "whereUsed", "externalLinks", true);
                     break;

             case 3:
                     //folders
                     result = getDocumentModel().makeServerCall(Inputs, "whereUsed", "folder", true);        
                     break;

             case 4:
                     //Change action tab
                     result = getDocumentModel().makeServerCall(Inputs, "whereUsed", "ECcontrolled", true);                   
                     break;

             case 5:
                     //parts link
                     result = getDocumentModel().makeServerCall(Inputs, "whereUsed", "parts", true);                   
                     break;  
        
        }

        mView.setData (index, result);
        
    }
}
