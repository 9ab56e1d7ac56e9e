/*
 * Builds the ECR tree sub model and view for the catlet and manages how they are wired to it.
 * createSubView creates the root node, the model and the view, hands the model the view's tree,
 * and attaches the catlet's popup menus and drag and drop. subscribeSubView links the catlet's ECR
 * model, the sub model, the view and the catlet through listeners, and unsubscribeSubView removes
 * those links again together with the menu listener. disposeSubView cleans up the view and
 * releases the catlet. The two setters accept only the ECR tree types.
 */
package com.lanvebex.enovia.ecr.catlet.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

public class ECRTreeViewFactory extends ECRSubViewFactory {
	
	public ECRTreeViewFactory(ECRCATlet i_ecrCATlet) {
		super(i_ecrCATlet);
	}

	//-----------------------------------------------------------------------------------------------------------------------
	//------------  Callback internal : Create and initialize SubModel/SubView (reference to catlet software)
	//-----------------------------------------------------------------------------------------------------------------------
	public void createSubView() {

		// The root carries the fixed identifier ECR_TREE_ROOT and is shown under a localized name.
		EnovigatorNode l_rootTreeNode = new ECRTreeNode("ECR_TREE_ROOT");
		l_rootTreeNode.setName(EnoviaLanguage.ECRRB.getString("RootNodeName"));
		ECRTreeSubModel l_model = new ECRTreeSubModel(l_rootTreeNode);	
		// Order matters: the model is stored before the view is built on it, and setTree runs only
		// after the view has created its tree.
		this.setSubModel(l_model);	
		ECRTreeView l_view = new ECRTreeView(l_model);	
		this.setSubView(l_view);			
		l_model.setTree(l_view.getTree());

		((ECRTreeView)this.getSubView()).addContextualMenuListener(this.getCatlet());		
		l_view.implementDragAndDrop(this.getCatlet());
	}

	//-----------------------------------------------------------------------------------------------------------------------
    //------------  From vpmApplicationSubViewFactory
	//-----------------------------------------------------------------------------------------------------------------------	
	/**
	 * To implements the SubApplicationView abstract classes management from the catlet.
	 */
	public void setSubModel(vpmApplicationSubModel i_subModel) {
		// A sub model of any other type is not passed to the parent and only raises a level 1
		// message, which keeps the casts to ECRTreeSubModel in this class valid.
		if ( i_subModel instanceof ECRTreeSubModel )
			super.setSubModel(i_subModel);
		else
			CommonSupport.sendNonAckMessage(1, "Incorrect type of Application SubModel received in ECRTreeViewFactory.setSubModel()");
	}

	/**
	 * To implement the SubApplicationView abstract classes management from the catlet.
	 * Cleans up the tree view and releases the catlet. 
	 */
	public void disposeSubView() {
		((ECRTreeView)this.getSubView()).cleanup();		
		// Releasing the catlet follows the view cleanup, and that cleanup needs the drop listener
		// set up by createSubView.
		this.unsetCatlet();		
	}

	/**
	 * To implement the SubApplicationView abstract classes management from the catlet.
	 */
	public void setSubView(vpmApplicationSubView i_subView) {
		// As for the sub model, a view of another type is not stored and only raises a level 1
		// message.
		if ( i_subView instanceof ECRTreeView )
			super.setSubView(i_subView);
		else
			CommonSupport.sendNonAckMessage(1, "Incorrect type of Application SubView received in ECRTreeViewFactory.setSubView()");
	}

	//-----------------------------------------------------------------------------------------------------------------------
	//------------  From ECRSubViewFactory
	//-----------------------------------------------------------------------------------------------------------------------
    /**
	 * Return the view position.
	 * @see ECRSubViewFactory.getViewPosition()
	 * @return the view position.
	 */
	public int getViewPosition() {
		// Fixed slot of the tree view among the catlet's sub views.
		return 2;
	}

	/**
	 * To subscribe on ECRTreeView backcalls.
	 */	
	public void subscribeSubView() {
		// SubModel listens to ECR model events
		this.getCatlet().getECRModel().addECRTreeNodeUpdateEventListener((ECRTreeSubModel)this.getSubModel());
		// Six kinds of ECR model event go to the sub model, while status events from the ECR model
		// and the sub model's selection, expansion, status and property events go to the catlet;
		// property changes also reach this view.
		this.getCatlet().getECRModel().addECRTreeReloadEventListener((ECRTreeSubModel)this.getSubModel());
    	this.getCatlet().getECRModel().addECRTreeNodeDeletedEventListener((ECRTreeSubModel)this.getSubModel());
		this.getCatlet().getECRModel().addECRAddedEventListener((ECRTreeSubModel)this.getSubModel());
		this.getCatlet().getECRModel().addECRSubObjectsRetrievedEventListener((ECRTreeSubModel)this.getSubModel());
        this.getCatlet().getECRModel().addECRSubObjectAddedEventListener((ECRTreeSubModel)this.getSubModel());

        // Catlet listens to ECR model status events
		this.getCatlet().getECRModel().addECRStatusEventListener(this.getCatlet());

        // Catlet receive backcalls from :
        ((ECRTreeSubModel)this.getSubModel()).addECRTreeSelectionEventListener(this.getCatlet());
        ((ECRTreeSubModel)this.getSubModel()).addECRTreeMultiSelectionEventListener(this.getCatlet());
        ((ECRTreeSubModel)this.getSubModel()).addECRTreeNodeExpandedEventListener(this.getCatlet());
        ((ECRTreeSubModel)this.getSubModel()).addECRStatusEventListener(this.getCatlet());
        ((ECRTreeSubModel)this.getSubModel()).addPropertyChangeListener((ECRTreeView)this.getSubView());
        ((ECRTreeSubModel)this.getSubModel()).addPropertyChangeListener(this.getCatlet());



	}
	/**
	 * To unsubscribe from ECRTreeView backcalls.
	 */	
	public void unsubscribeSubView() {
				
		// SubModel stops listening to ECR model events
		this.getCatlet().getECRModel().removeECRTreeNodeUpdateEventListener((ECRTreeSubModel)this.getSubModel());
		// Each link made in subscribeSubView is removed here in the same order, so the two methods
		// must be changed together.
		this.getCatlet().getECRModel().removeECRTreeReloadEventListener((ECRTreeSubModel)this.getSubModel());
    	this.getCatlet().getECRModel().removeECRTreeNodeDeletedEventListener((ECRTreeSubModel)this.getSubModel());
		this.getCatlet().getECRModel().removeECRAddedEventListener((ECRTreeSubModel)this.getSubModel());
		this.getCatlet().getECRModel().removeECRSubObjectsRetrievedEventListener((ECRTreeSubModel)this.getSubModel());
        this.getCatlet().getECRModel().removeECRSubObjectAddedEventListener((ECRTreeSubModel)this.getSubModel());

        // Catlet stops listening to ECR model status events
		this.getCatlet().getECRModel().removeECRStatusEventListener(this.getCatlet());

        // Catlet stops receiving backcalls from :
        ((ECRTreeSubModel)this.getSubModel()).removeECRTreeSelectionEventListener(this.getCatlet());
        ((ECRTreeSubModel)this.getSubModel()).removeECRTreeMultiSelectionEventListener(this.getCatlet());
        ((ECRTreeSubModel)this.getSubModel()).removeECRTreeNodeExpandedEventListener(this.getCatlet());
        ((ECRTreeSubModel)this.getSubModel()).removeECRStatusEventListener(this.getCatlet());
        ((ECRTreeSubModel)this.getSubModel()).removePropertyChangeListener((ECRTreeView)this.getSubView());
        ((ECRTreeSubModel)this.getSubModel()).removePropertyChangeListener(this.getCatlet());

        // Catlet removes listener from :             
        ((ECRTreeView)this.getSubView()).removeContextualMenuListener(this.getCatlet());
	}
}
