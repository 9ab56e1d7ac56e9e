package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.awt.HelpHolderComponent;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtDynamicPromptCallbackListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOAddedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECODataUpdateEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOGraphReturnedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOSubobjectAddedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.util.Utilities;
import com.lanvebex.enovia.event.CopyFlagResetListener;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.link.identityCardMain;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;
import java.awt.CardLayout;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ECONtbkView extends vpmApplicationSubView implements PropertyChangeListener, ECODataUpdateEventListener, ECOGraphReturnedEventListener, ChangeMgmtDynamicPromptCallbackListener, HelpHolderComponent , ActionListener, MouseListener, CopyFlagResetListener, ECOAddedEventListener, ECOSubobjectAddedEventListener {

	// Panels for Data View
    private JPanel                  focalDataPanel			= null; // The properties shown in this panel are those of the focal object (the ECO)
    private JPanel                  subObjDataPanel			= null; // The properties shown in this panel are those of the subobject (Resp, Attach, ...)
    private JPanel                  buttonsPanel			= null;
    private JPanel					typePickListPanel		= null;
    private JScrollPane             nodePanelSP				= null; // To manage the two sub-panels inside the DATA_VIEW
    private JScrollPane             graphPanelSP			= null; // .......................... the GRAPH_VIEW
    
    private CATJOvalButton 		bPersonQueryFD			= null;
    
    /* Controls of affected objects, Responsible Persons and Ext. Reference nodes. 
     * Some values of the these properties can be set in the panels, some can not. Since the data map from the tree node to the panel, we shall have a set of
     * control modes for each of the node type
     */
    private boolean modattview       	= true;
    private boolean modaffobjview   	= true;
    private boolean modaffprodview   	= true;
    

    // buttons of the panel
    private CATJOvalButton bSaveAOP = null;
    private CATJOvalButton bSaveAPP = null;
    private CATJOvalButton bCancelAOP = null;
    
    private CATJOvalButton bSaveAP = null;
    private CATJOvalButton bSaveRP = null;
    private CATJOvalButton bCancelRP = null;
    private CATJOvalButton bEditButton = null;
    
    private Hashtable    typesTable   = null;
    private identityCardMain mainIdentityCard = null;
    
    AttributsCustoModel myModelAttribut = null;
    protected AttributCustoView myViewAttribut = null;
	Trace ECONtbkTrace  = Trace.getInstance("ECONtbk");
	private String CurrentView = null;
	private ECOTreeNode previousNode = null;
	private String ecoTitle = null;
    
	private String DerivedType="";
    /**
     * UI creation part.<br>
     */
    private void setAffObjView(ECOTreeNode node) {
        ECONtbkTrace.println("+++++ ECONtbkView.setAffObjView() +++++",5);
        
        subObjDataPanel.setVisible(false);
        CurrentView = "ECO_VIEW";
        
        boolean createmode;
        
        if(typesTable == null)
        {
            fillTypeList("ENOVIA_ECO");
        }
        
        Node tmpNode = node.getNode();
        int natt =tmpNode.AttributeList.length;
        // Precondition: the node carries at least one attribute; an empty AttributeList makes
        // natt-1 equal -1 and this index throws.
        if (tmpNode.AttributeList[natt-1].Name.equals("V_type")){
            // A trailing "V_type" entry is dropped by copying every attribute but the last into a
            // shorter array. For example, 7 attributes ending in V_type become 6, and the node is
            // stored back with setNode.
            ProductAttribute []patt= new ProductAttribute[natt-1];
            for(int n=0;n<patt.length;n++)
                patt[n]= tmpNode.AttributeList[n];
            tmpNode.AttributeList = patt;
            node.setNode(tmpNode);
            
        }
        
        //Need to convert the name to alias
        String[] listt = new String[1];
        listt[0] = node.getValue("V_type");
        // toAliases takes an array of names, so the single V_type value is wrapped in a
        // one-element array.
        CompoundQueryObject[] types = Utilities.toAliases(listt);
        String  typeModeler = null;
        boolean found = false;
        // typeModeler stays null when the node has no X_nameofmodeler attribute, and equals(null)
        // is then false for every candidate, so the fallback below is used.
        if(null != node.getAttr("X_nameofmodeler")){
            typeModeler = VpmUtilities.convertAnyToString(node.getAttr("X_nameofmodeler").Value);
        }
        // The first alias whose NameOfModeler matches wins. Later matches with the same modeler
        // are ignored because of the break.
        for (int f = 0; f < types.length; f++){
            if (types[f].NameOfModeler.equals(typeModeler))
            {
                   node.setStringValue("V_type", types[f].getAlias());
                            found = true;
                            break;
              }
        
            
        } if (!found){
            // With no modeler match the first alias is used, so toAliases must return at least one
            // entry or this index throws.
            node.setStringValue("V_type", types[0].getAlias());
        	
        }
        
        String name = node.getStringValue("V_name");
        // An empty or blank V_name marks an object not yet saved, which selects the create path. A
        // null name would throw here.
        createmode = name.trim().equals("");
            

        // CurrentView is always overwritten below, so the "ECO_VIEW" value set above only lasts
        // while this method runs.
        if (createmode) {
            CurrentView = "AFF_OBJ_VIEW";
        } else {
           if(modaffobjview){
                CurrentView = "AFF_OBJ_MOD_VIEW";
            }
           else 
               CurrentView = "AFF_OBJ_VIEW";
            }
        
        bCancelAOP.setEnabled(true);

        typePickListPanel.setVisible(false);
        if (createmode) {
            
            // In create mode the node is not yet in the tree, so the focal ECO is the node that
            // was selected before, not an ancestor of this node.
            setFocalData(previousNode);
            setSubobjectFocalData(null, "ENOVIA_CMAFFECTED_OBJECT");
            // A fresh create-mode attribute view is built for every new object. bSaveAOP starts
            // disabled here, and this method does not enable it.
            myViewAttribut = new AttributCustoView("create",myModelAttribut,"ENOVIA_CMAFFECTED_OBJECT", "CATVpmVDACreate", "ENOVIA_CMAFFECTED_OBJECT");
            myViewAttribut.InitializeView();
            bSaveAOP.setEnabled(false);
            myViewAttribut.setVisibleToolBar(false);
            myViewAttribut.setEnabledAttribut("ENOVIA_CMAFFECTED_OBJECT", "V_name", false);
        } else {
        // A saved affected object sits three levels below its ECO in the tree, so three getParent
        // calls reach the focal node. A shallower node gives a null or wrong ancestor.
        setFocalData((ECOTreeNode) node.getParent().getParent().getParent());
        Vector type2 = new Vector();
        type2.addElement("ENOVIA_CMAFFECTED_OBJECT");
        
        Node tmpNode2= node.getNode();
        // The node's Type is set in place, so the change also shows on the tree node that shares
        // this Node.
        tmpNode2.Type="ENOVIA_CMAFFECTED_OBJECT";
            // Create the XNode for the VPMPublicInterfaces method
            XNode TmpXNode = new XNode();
            // Name
            TmpXNode.Name = "ENOVIA_CMAFFECTED_OBJECT";
            // Type
            TmpXNode.Type = "ENOVIA_CMAFFECTED_OBJECT";
            // The identity card gets one XNode that wraps only this node, tagged with the APLECO
            // environment.
            TmpXNode.Environment = "APLECO";
            // Nodes
            TmpXNode.Nodes = new Node[1];
            TmpXNode.Nodes[0] = tmpNode2;


            String mode = "read";
           // The mode is inverted: when modaffobjview is true the card opens read-only, and only a
           // false flag opens it for writing.
           if (!modaffobjview)
            {
                mode = "write";
            }

            mainIdentityCard.InitiliazeDefaultIdentityCard(mode,
                   TmpXNode,type2,"ENOVIA_CMAFFECTED_OBJECT",
                   "ENOVIA_CMAFFECTED_OBJECT",
                   "CATVpmVDAUpdate",
                   "ENOVIA_CMAFFECTED_OBJECT");


            // Tabs are removed by their localized titles, so the resource bundle titles must match
            // the card's tab titles exactly.
            mainIdentityCard.removeTab(VpmLanguage.VPMIdentityCardRB.getString("LCGraphCATlet.Title"));
            mainIdentityCard.removeTab(VpmLanguage.VPMIdentityCardRB.getString("WhereUsedView"));
            // WhereUsedView is removed a second time, which takes out a second tab with the same
            // title if the card has one.
            mainIdentityCard.removeTab(VpmLanguage.VPMIdentityCardRB.getString("WhereUsedView"));
            mainIdentityCard.removeTab(VpmLanguage.VPMIdentityCardRB.getString("RelationCATlet.Title"));
            mainIdentityCard.removeTab(VpmLanguage.VPMIdentityCardRB.getString("HistoryTab.Title"));
            
            mainIdentityCard.getAttributesView().setVisibleToolBar(false);
            
            // In update mode myViewAttribut points at the card's own attribute view, not a
            // separate instance, so changes to it act on the card.
            myViewAttribut = mainIdentityCard.getAttributesView();
            myViewAttribut.setEnabledAttribut("ENOVIA_CMAFFECTED_OBJECT", "V_name", false);
            

        }
        focalDataPanel.setVisible(false);      
        // The title is the view name plus either "(unsaved)" or the node name, followed by
        // ecoTitle. A null ecoTitle is appended as the text "null".
        setTitle((EnoviaLanguage.ChangeManagementRB.getString("NtbkDataViewName")) +
            (createmode? "(" + EnoviaLanguage.ChangeManagementRB.getString("unsaved") + ")":" "+node.getName()) + ecoTitle
        );
        ((CardLayout) getLayout()).show(this, "DATA_VIEW");
        
        // The viewport shows the bare attribute view in create mode and the full identity card
        // otherwise, matching the view built above.
        if(createmode){
                nodePanelSP.setViewportView(myViewAttribut);
        }
        else{
                nodePanelSP.setViewportView(mainIdentityCard.getUI());
        }
        // The button card names match the CurrentView values picked above, so the two selections
        // must change together.
        if (createmode){
            ((CardLayout) buttonsPanel.getLayout()).show(buttonsPanel, "AFF_OBJ_VIEW");
        }
        else if(modaffobjview) {
            ((CardLayout) buttonsPanel.getLayout()).show(buttonsPanel, "AFF_OBJ_MOD_VIEW");
        }
        else {
            ((CardLayout) buttonsPanel.getLayout()).show(buttonsPanel, "AFF_OBJ_VIEW");
        }
        
        
        repaint();
    }
    /**
     * UI creation part.<br>
     */
    private void setAffProdView(ECOTreeNode node) {
        ECONtbkTrace.println("+++++ ECONtbkView.setAffProdView() +++++",5);
        
        // Same flow as setAffObjView, but the trailing V_type is not stripped and no alias
        // conversion is done. The XNode here also gets no Environment.
        subObjDataPanel.setVisible(false);
        CurrentView = "ECO_VIEW";
        
        boolean createmode;
        
        if(typesTable == null)
        {
            fillTypeList("ENOVIA_ECO");
        }
        
        
        String name = node.getStringValue("V_name");
        createmode = name.trim().equals("");
            

        if (createmode) {
            CurrentView = "AFF_PROD_VIEW";
        } else {
           if(modaffprodview){
                CurrentView = "AFF_PROD_MOD_VIEW";
            }
           else 
               CurrentView = "AFF_PROD_VIEW";
            }
        
        // The shared cancel button bCancelAOP is also used by the affected-product view.
        bCancelAOP.setEnabled(true);

        typePickListPanel.setVisible(false);
        if (createmode) {
            
            setFocalData(previousNode);
            // The subobject panel is cleared with the affected-object type even though the
            // attribute view below uses ENOVIA_CMAFF_PROD.
            setSubobjectFocalData(null, "ENOVIA_CMAFFECTED_OBJECT");
            myViewAttribut = new AttributCustoView("create",myModelAttribut,"ENOVIA_CMAFF_PROD", "CATVpmVDACreate", "ENOVIA_CMAFF_PROD");
            myViewAttribut.InitializeView();
            bSaveAPP.setEnabled(false);
            myViewAttribut.setVisibleToolBar(false);
            myViewAttribut.setEnabledAttribut("ENOVIA_CMAFF_PROD", "V_name", false);
        } else {
        // As for affected objects, the focal ECO is three levels above the node.
        setFocalData((ECOTreeNode) node.getParent().getParent().getParent());
        Vector type = new Vector();
        type.addElement("ENOVIA_CMAFF_PROD");
        
        Node tmpNode= node.getNode();
        tmpNode.Type="ENOVIA_CMAFF_PROD";
            // Create the XNode for the VPMPublicInterfaces method
            XNode TmpXNode = new XNode();
            // Name
            TmpXNode.Name = "ENOVIA_CMAFF_PROD";
            // Type
            TmpXNode.Type = "ENOVIA_CMAFF_PROD";
            // Nodes
            TmpXNode.Nodes = new Node[1];
            TmpXNode.Nodes[0] = tmpNode;


            String mode = "read";
           // As above, a true modaffprodview flag opens the card read-only.
           if (!modaffprodview)
            {
                mode = "write";
            }

            mainIdentityCard.InitiliazeDefaultIdentityCard(mode,
                   TmpXNode,type,"ENOVIA_CMAFF_PROD",
                   "ENOVIA_CMAFF_PROD",
                   "CATVpmVDAUpdate",
                   "ENOVIA_CMAFF_PROD");


            mainIdentityCard.removeTab(VpmLanguage.VPMIdentityCardRB.getString("LCGraphCATlet.Title"));
            mainIdentityCard.removeTab(VpmLanguage.VPMIdentityCardRB.getString("WhereUsedView"));
            mainIdentityCard.removeTab(VpmLanguage.VPMIdentityCardRB.getString("RelationCATlet.Title"));
            mainIdentityCard.removeTab(VpmLanguage.VPMIdentityCardRB.getString("HistoryTab.Title"));
            
            mainIdentityCard.getAttributesView().setVisibleToolBar(false);
            
            myViewAttribut = mainIdentityCard.getAttributesView();
            myViewAttribut.setEnabledAttribut("ENOVIA_CMAFF_PROD", "V_name", false);
            

        }
        
        focalDataPanel.setVisible(false);      
        setTitle((EnoviaLanguage.ChangeManagementRB.getString("NtbkDataViewName")) +
            (createmode? "(" + EnoviaLanguage.ChangeManagementRB.getString("unsaved") + ")":" "+node.getName()) + ecoTitle
        );
        ((CardLayout) getLayout()).show(this, "DATA_VIEW");
        
        if(createmode){
                nodePanelSP.setViewportView(myViewAttribut);
        }
        else{
                nodePanelSP.setViewportView(mainIdentityCard.getUI());
        }
        if (createmode){
            ((CardLayout) buttonsPanel.getLayout()).show(buttonsPanel, "AFF_PROD_VIEW");
        }
        else if(modaffprodview) {
            ((CardLayout) buttonsPanel.getLayout()).show(buttonsPanel, "AFF_PROD_MOD_VIEW");
        }
        else {
            ((CardLayout) buttonsPanel.getLayout()).show(buttonsPanel, "AFF_PROD_VIEW");
        }
        
        
        repaint();
    }
    
    
    
    /**
     * UI creation part.<br>
     */
    private void setAttachView(ECOTreeNode node) {
        ECONtbkTrace.println("+++++ ECONtbkView.setAttachView() +++++",5);
        
        subObjDataPanel.setVisible(false);
        CurrentView = "ECO_VIEW";
        boolean createmode;
        
        if(typesTable == null)
        {
            fillTypeList("ENOVIA_ECO");
        }
        
        typePickListPanel.setVisible(false);
        
        Node tmpNode = node.getNode();
        int natt =tmpNode.AttributeList.length;
        // Same trailing V_type strip as setAffObjView, with the same rule that AttributeList must
        // not be empty.
        if (tmpNode.AttributeList[natt-1].Name.equals("V_type")){
            ProductAttribute []patt= new ProductAttribute[natt-1];
            for(int n=0;n<patt.length;n++)
                patt[n]= tmpNode.AttributeList[n];
            tmpNode.AttributeList = patt;
            node.setNode(tmpNode);
            
        }
        
        String[] listt = new String[1];
        listt[0] = node.getValue("V_type");
        CompoundQueryObject[] types = Utilities.toAliases(listt);
        // The first alias is always taken, with no modeler match, so toAliases must return at
        // least one entry.
        node.setStringValue("V_type", types[0].getAlias());
        String name = node.getStringValue("V_name");
        createmode = name.trim().equals("");
        
        if (createmode) {
            CurrentView = "ATTACH_VIEW";
        } else {
        	
        	if(modattview){
        		CurrentView = "ATTACH_MOD_VIEW";
            }
        	else
        		CurrentView = "ATTACH_VIEW";
        }

        if(createmode){
            setFocalData(previousNode);
            setSubobjectFocalData(null, "ENOVIA_AFLAttachement");   
            myViewAttribut = new AttributCustoView("create",myModelAttribut,"ENOVIA_AFLAttachement","CATVpmVDACreate", "ENOVIA_AFLAttachement");
            myViewAttribut.InitializeView();
            bSaveAP.setEnabled(false);
            // Only in this create path is bSaveAP handed to the view as a controlled component,
            // presumably so the view can toggle it as input changes.
            myViewAttribut.setControlers(null, null, true, new JComponent[]{bSaveAP});
            myViewAttribut.setVisibleToolBar(false);
            myViewAttribut.setEnabledAttribut("ENOVIA_AFLAttachement", "V_name", false);
        }
        else{
            // Attachments sit two levels below the ECO, not three as affected objects do.
            setFocalData((ECOTreeNode) node.getParent().getParent());
            Vector type1 = new Vector();
            type1.addElement("ENOVIA_AFLAttachement");
            Node tmpNode1= node.getNode();
            tmpNode1.Type="ENOVIA_AFLAttachement";
                // Create the XNode for the VPMPublicInterfaces method
                XNode TmpXNode = new XNode();
                // Name
                TmpXNode.Name = "ENOVIA_AFLAttachement";
                // Type
                TmpXNode.Type = "ENOVIA_AFLAttachement";
                TmpXNode.Environment = "APLECO";
                // Nodes
                TmpXNode.Nodes = new Node[1];
                TmpXNode.Nodes[0] = tmpNode1;


                String mode = "read";
               // As above, a true modattview flag opens the card read-only.
               if (!modattview)
                {
                    mode = "write";
                }

                mainIdentityCard.InitiliazeDefaultIdentityCard(mode,
                       TmpXNode,type1,"ENOVIA_AFLAttachement",
                       "ENOVIA_AFLAttachement",
                       "CATVpmVDAUpdate",
                       "ENOVIA_AFLAttachement");


                mainIdentityCard.removeTab(VpmLanguage.VPMIdentityCardRB.getString("LCGraphCATlet.Title"));
                mainIdentityCard.removeTab(VpmLanguage.VPMIdentityCardRB.getString("WhereUsedView"));
                mainIdentityCard.removeTab(VpmLanguage.VPMIdentityCardRB.getString("WhereUsedView"));
                mainIdentityCard.removeTab(VpmLanguage.VPMIdentityCardRB.getString("ExtensionsTab.Title"));
                mainIdentityCard.removeTab(VpmLanguage.VPMIdentityCardRB.getString("RelationCATlet.Title"));

                mainIdentityCard.getAttributesView().setVisibleToolBar(false);
                
                myViewAttribut = mainIdentityCard.getAttributesView();
                myViewAttribut.setEnabledAttribut("ENOVIA_AFLAttachement", "V_name", false);
                

        }
         
        focalDataPanel.setVisible(false);
        
        // Unlike the affected-object views, ecoTitle is not appended to this title.
        setTitle((EnoviaLanguage.ChangeManagementRB.getString("NtbkDataViewName"))+
            (createmode? "(" + EnoviaLanguage.ChangeManagementRB.getString("unsaved") + ")":" "+node.getName())
            );
        
        ((CardLayout) getLayout()).show(this, "DATA_VIEW");
        
        if(createmode){
                nodePanelSP.setViewportView(myViewAttribut);
        }
        else{
                nodePanelSP.setViewportView(mainIdentityCard.getUI());
        }
        
        
        if (createmode){
            ((CardLayout) buttonsPanel.getLayout()).show(buttonsPanel, "ATTACH_VIEW");
        }
        else if(modattview) {
            ((CardLayout) buttonsPanel.getLayout()).show(buttonsPanel, "ATTACH_MOD_VIEW");
        }
        else {
            ((CardLayout) buttonsPanel.getLayout()).show(buttonsPanel, "ATTACH_VIEW");
        }
            
        repaint();
    }
    
 
    
    /**
     * UI creation part.<br>
     * set the responsible panel.
     * @param node to display
     */
    private void setRespView(ECOTreeNode node) {
        ECONtbkTrace.println("++++++++++ ECONtbkView:  setRespView ++++++++++", 5);
        
        subObjDataPanel.setVisible(false);
        CurrentView = "ECO_VIEW";
        //needed for the title and some actions.
        boolean createmode;
        
        if(typesTable == null)
        {
            fillTypeList("ENOVIA_ECO");
        }

        // The view is set to RESP_VIEW right away, and the create and update paths do not change
        // it.
        CurrentView = "RESP_VIEW";
        
        // Responsibles are keyed by x_person instead of V_name. An empty value means the entry is
        // not saved yet.
        String name = node.getStringValue("x_person");
        createmode = name.trim().equals("");
        String type = node.getNode().Type;
        DerivedType = node.getDerivedType();
	    // DerivedType falls back to ENOVIA_V506CHANGETEAM when the node gives none. The trace
	    // below prints that name whatever the outcome.
	    if(DerivedType ==null || DerivedType.equals(""))
		    DerivedType ="ENOVIA_V506CHANGETEAM";
	    ECONtbkTrace.println("ECONtbkView.getRespView():  The type is ENOVIA_V506CHANGETEAM");
        if(createmode){
        	
            ECONtbkTrace.println("ECONtbkView.setResp(): New Resp mode");
            setFocalData(previousNode);
            bPersonQueryFD.setVisible(true);
            // In create mode the attribute view comes from refreshCustoView rather than from a
            // view built here.
            refreshCustoView(type, type, "ENOVIA_V506CHANGETEAM");
            subObjDataPanel.setVisible(true);
            setSubobjectFocalData(null,type);
            focalDataPanel.setVisible(false);
            bCancelRP.setVisible(true);
            bSaveRP.setVisible(true);
            bEditButton.setVisible(false);
            
        }
        else{
                    
        		ECONtbkTrace.println("ECONtbkView.setResp(): Update Resp mode");
        		
			    // Responsibles sit two levels below the ECO.
			    setFocalData((ECOTreeNode) node.getParent().getParent());
			    
			    subObjDataPanel.setVisible(true);
			    setSubobjectFocalData(node, type);
			    
			    Node respNode = node.getNode();
			    Vector type2 = new Vector();
			    type2.addElement(respNode.Type);
				// Create the XNode for the public interface
	            XNode TmpXNode = new XNode();
	            // Name
	            TmpXNode.Name = respNode.Type;
	            // Type
	            TmpXNode.Type = respNode.Type;
	            // Nodes
	            TmpXNode.Nodes = new Node[1];
	            TmpXNode.Nodes[0] = respNode;
				// Responsibles always open the card in write mode. There is no mod flag for them.
				mainIdentityCard.InitiliazeDefaultIdentityCard("write",
		                TmpXNode,type2,respNode.Type,
		                       respNode.Type,
		                       "CATVpmVDAUpdate",
		                       respNode.Type);

				mainIdentityCard.removeTab(VpmLanguage.VPMIdentityCardRB.getString("WhereUsedView"));
		        mainIdentityCard.removeTab(VpmLanguage.VPMIdentityCardRB.getString("RelationCATlet.Title"));
		        
		        mainIdentityCard.getAttributesView().setVisibleToolBar(false);
		        
		        myViewAttribut = mainIdentityCard.getAttributesView();


		        System.out.println("The value of app_reqd is "+node.getStringValue("V506_app_reqd"));
		        
		         // Approval-required and description stay read-only in update mode, and both are
		         // addressed under the change-team type, not respNode.Type.
		         myViewAttribut.setEnabledAttribut("ENOVIA_V506CHANGETEAM", "V506_app_reqd", false);
		         myViewAttribut.setEnabledAttribut("ENOVIA_V506CHANGETEAM", "V506_description", false);
		        
			    bSaveRP.setEnabled(true);
			    bPersonQueryFD.setEnabled(false);
			    
			    // The two-levels-up ancestor must carry C508_isReleased, or getStringValue may
			    // return null and equalsIgnoreCase would throw. Editing is hidden only when the
			    // value is TRUE in any letter case.
			    if(((ECOTreeNode) node.getParent().getParent()).getStringValue("C508_isReleased").equalsIgnoreCase("TRUE"))
			    {
			    	ECONtbkTrace.println("ECONtbkView.setResp(): CO is released - Disable Edit");
			    	bEditButton.setVisible(false);
			    }
			    else
			    {
			    	// This branch runs when the CO is not released, even though the trace text
			    	// says released.
			    	ECONtbkTrace.println("ECONtbkView.setResp(): CO is released - Enable Edit");
			    	bEditButton.setVisible(true);
			    }
        }

        ((CardLayout) getLayout()).show(this, "DATA_VIEW");
        
        if(createmode){
            nodePanelSP.setViewportView(myViewAttribut);
        }
        else{
                nodePanelSP.setViewportView(mainIdentityCard.getUI());
        }   
        ((CardLayout) buttonsPanel.getLayout()).show(buttonsPanel, "RESP_VIEW");
    
        
        bCancelRP.setEnabled(true);
        // Only this view puts a space before "(unsaved)" in the title.
        setTitle((EnoviaLanguage.ChangeManagementRB.getString("NtbkDataViewName"))+
            (createmode? " (" + EnoviaLanguage.ChangeManagementRB.getString("unsaved") + ")":" "+node.getName())
            );
        repaint();
    }    
    

    
    /**
     * UI creation part.
     */
    private void setGraphView(Graph graph) {
        ECONtbkTrace.println("++++++++++  ECONtbkView:  setGraphView() ++++++++++", 5);

        // The graph replaces whatever the graph scroll pane showed before, and the title is
        // cleared because the graph is not tied to a single node.
        graphPanelSP.setViewportView(graph);
        ((CardLayout) getLayout()).show(this, "GRAPH_VIEW");
        setTitle("");
        
        repaint();

        }

   
}
