package com.lanvebex.enovia.pscompare.catlet.factory;

import com.lanvebex.enovia.pscompare.catlet.PSCompareCATlet;
import com.lanvebex.enovia.pscompare.catlet.submodel.PSCompareTreeSubModel;
import com.lanvebex.enovia.pscompare.catlet.view.PSCompareTreeView;

public class PSCompareTreeSubPanelFactory extends PSCompareSubPanelFactory
{
  /**
   * Constructor
   */
  public PSCompareTreeSubPanelFactory(PSCompareCATlet compareCATlet)
  {
    super(compareCATlet);
  }

  /**
   * Used to return the position of the sub-view. This is how the parent
   * panel determines what layout handles the placement of the sub-view.
   */
  public int getViewPosition()
  {
    return 2;
  }

  /**
   * Used to create the sub-view and sub-model which makeup this factories
   * specialized behaviour.
   */
  public void createSubView()
  {
    subModel_ = new PSCompareTreeSubModel();
    // The view is built on the sub-model, so the model must exist first; the cast keeps the
    // tree-specific constructor.
    subView_ = new PSCompareTreeView((PSCompareTreeSubModel) subModel_);
  }

  /**
   * Assuming our sub-view has been allocated, this method will cleanup any
   * allocated resources of the sub-view so that GC can get them when they are
   * not referenced. Also, the sub-view must be marked null here so that it can
   * be re-allocated at a later time.
   */
  public void disposeSubView()
  {
    // The null check makes a second dispose call a no-op; both fields are nulled together so
    // createSubView can rebuild them.
    if(subView_ != null)
    {
      ((PSCompareTreeView) subView_).cleanup();
      ((PSCompareTreeSubModel) subModel_).cleanup();
      subView_ = null;
      subModel_ = null;
    }
  }

  /**
   * Used to allow the parent panel to subscribe an owner CATlet to one or more
   * EnovCATlet event listeners.
   */
  public void subscribeSubView()
  {
    // Four links are made here: CATlet events into the model, model property changes into the
    // view, model view-events back to the CATlet, and the view's context menu to the CATlet. Call
    // this only after createSubView, or the casts see null.
    catletInstance_.addEnovCATletEventListener((PSCompareTreeSubModel) subModel_);
    ((PSCompareTreeSubModel) subModel_).addPropertyChangeListener(subView_);
    ((PSCompareTreeSubModel) subModel_).addEnovViewEventListener(catletInstance_);
    ((PSCompareTreeView) subView_).addContextualMenuListener(catletInstance_);
  }

  /**
   * Used to allow the parent panel to unsubscribe an owner CATlet from the one
   * or more EnovCATlet event listeners. Usually called when the factory is
   * about to be destroyed.
   */
  public void unsubscribeSubView()
  {
    // Must mirror subscribeSubView exactly and run before disposeSubView, which nulls the fields
    // these casts rely on.
    catletInstance_.removeEnovCATletEventListener((PSCompareTreeSubModel) subModel_);
    ((PSCompareTreeSubModel) subModel_).removePropertyChangeListener(subView_);
    ((PSCompareTreeSubModel) subModel_).removeEnovViewEventListener(catletInstance_);
    ((PSCompareTreeView) subView_).removeContextualMenuListener(catletInstance_);
  }
}
