package com.lanvebex.enovia.ecr.catlet.view;

import com.lanvebex.catweb.base.catlet.model.ModelAbstract;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.model.ECRNtbkSubModel;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

/**
 * This class implements Factory functionnality necessary in the View paradigm of the 
 * Model-View-Controller pattern used in VPM. This class is a view of the interface.
 * It is the starting point of the View construction.
 * It aggregates a Controller (Catlet) and a Model.
 */
public class ECRNtbkViewFactory extends ECRSubViewFactory{

    /**
     * Constructor <br>
     * Associate the catlet given in parameter to this factory.
     *
     * @param pCatlet the ECR catlet
     */
	public ECRNtbkViewFactory(ECRCATlet pCatlet) {
		// The catlet passed here is the one later read by getCatlet when views are built and
		// listeners are registered.
		super(pCatlet); 
	}
	
	/**
	 * Trace for the ActionTrace channel.
	 */
	private Trace ECRTrace = Trace.getInstance("ActionTrace");

    @Override
	public void createSubView() {  
        // The model is created first because the view constructor needs it.
        ECRNtbkSubModel pNtbkSubModel = new ECRNtbkSubModel();
        // Goes through the type-checking setter, so only an ECRNtbkSubModel is stored.
        setSubModel(pNtbkSubModel);
        setSubView(new ECRNtbkView(pNtbkSubModel, this.getCatlet().getStartModel()));
    }

    /**
     * Set the ECR application <code>subModel</code>.<br>
     * The <code>vpmApplicationSubModel</code> of this factory is set.
     *
     * @param pSubModel the ECR application <code>subModel</code>
     * @see com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel
     */
    @Override
	public void setSubModel(vpmApplicationSubModel pSubModel) {
        // Any other type is rejected with a message and the stored submodel stays as it was. Later
        // casts to ECRNtbkSubModel rely on this check.
        if (pSubModel instanceof ECRNtbkSubModel)
            super.setSubModel(pSubModel);
        else
            CommonSupport.sendNonAckMessage(1, "Incorrect type of Application SubModel received in ECRNtbkViewFactory.setSubModel()");
    }

    /**
     * Model, View and Factory destruction.
     */
    @Override
	public void disposeSubView() {
        ((ECRNtbkView)this.getSubView()).cleanup();
        // The view is cleaned up while the catlet is still attached, and only then is the catlet
        // detached.
        unsetCatlet();
    }

    /**
     * Set the ECR application <code>subView</code>. <br>
     * The <code>vpmApplicationSubView</code> of this factory is set.
     *
     * @param pSubView the ECR application <code>subView</code>
     * @see com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView
     */
    @Override
	public void setSubView(vpmApplicationSubView pSubView) {
        // Any other type is rejected with a message and is not stored. The subscribe and dispose
        // methods cast to ECRNtbkView and rely on this check.
        if (pSubView instanceof ECRNtbkView)
            super.setSubView(pSubView);
        else
            CommonSupport.sendNonAckMessage(1, "Incorrect type of Application SubView received in" +
                    " ECRNtbkViewFactory.setSubView()");
    }

    /**
     * Register the subModel and the subView to the VPMCatlet View parts.
     */
    @Override
	public void subscribeSubView() {

    	((ECRNtbkSubModel)this.getSubModel()).addPropertyChangeListener(((ECRNtbkView) this.getSubView()));
    	((ModelAbstract)this.getCatlet().getECRModel()).addPropertyChangeListener(this.getCatlet());
		
    	
        ((ECRNtbkSubModel)this.getSubModel()).addECRPersistenceEventListener(this.getCatlet());
        ((ECRNtbkView) this.getSubView()).addECRStatusEventListener(this.getCatlet());
        ((ECRNtbkView) this.getSubView()).addECRDynamicPromptEventListener(this.getCatlet());
        ((ECRNtbkView) this.getSubView()).addECRCommandEventListener(this.getCatlet());
        // The catlet registers itself as a listener for its own command events.
        this.getCatlet().addECRCommandEventListener(this.getCatlet());
        // The view receives data-update, copy-flag-reset and added events from the ECR model.
        this.getCatlet().getECRModel().addECRDataUpdateEventListener(((ECRNtbkView) this.getSubView()));
        this.getCatlet().getECRModel().addECRCommandEventListener(this.getCatlet());
        this.getCatlet().getECRModel().addCopyFlagResetListener(((ECRNtbkView) this.getSubView()));
       	this.getCatlet().getECRModel().addECRAddedEventListener(((ECRNtbkView) this.getSubView()));
        
    }

    /**
     * Unregister the subModel and the subView to the VPMCatlet View parts.
     */
    @Override
	public void unsubscribeSubView() {
        ((ECRNtbkSubModel)this.getSubModel()).removePropertyChangeListener(((ECRNtbkView) this.getSubView()));
        ((ModelAbstract)this.getCatlet().getECRModel()).removePropertyChangeListener(this.getCatlet());
		
        ((ECRNtbkSubModel)this.getSubModel()).removeECRPersistenceEventListener(this.getCatlet());
        ((ECRNtbkView) this.getSubView()).removeECRStatusEventListener(this.getCatlet());
        ((ECRNtbkView) this.getSubView()).removeECRDynamicPromptEventListener(this.getCatlet());
        ((ECRNtbkView) this.getSubView()).removeECRCommandEventListener(this.getCatlet());
        // Every registration made in subscribeSubView must be removed here in the same way. If one
        // is left in place, the catlet or model keeps a reference to the disposed view.
        this.getCatlet().removeECRCommandEventListener(this.getCatlet());
        this.getCatlet().getECRModel().removeECRDataUpdateEventListener(((ECRNtbkView) this.getSubView()));
        this.getCatlet().getECRModel().removeECRCommandEventListener(this.getCatlet());
        this.getCatlet().getECRModel().removeCopyFlagResetListener(((ECRNtbkView) this.getSubView()));
       	this.getCatlet().getECRModel().removeECRAddedEventListener(((ECRNtbkView) this.getSubView()));
    }

    /**
     * Get the position of the notebook window.
     *
     * @return the window position's choice
     */
    @Override
	public int getViewPosition() {
        // The position code is passed back as it is to choose where the notebook window is placed.
        return 4;
    }

}
