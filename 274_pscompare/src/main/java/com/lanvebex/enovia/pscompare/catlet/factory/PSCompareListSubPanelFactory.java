package com.lanvebex.enovia.pscompare.catlet.factory;

import com.lanvebex.enovia.pscompare.catlet.PSCompareCATlet;
import com.lanvebex.enovia.pscompare.catlet.submodel.PSCompareListSubModel;
import com.lanvebex.enovia.pscompare.catlet.view.PSCompareListView;

/**
 * Builds the list panel of the compare CATlet: the attributes of the node selected in the tree.
 */
public class PSCompareListSubPanelFactory extends PSCompareSubPanelFactory
{
  public PSCompareListSubPanelFactory(PSCompareCATlet compareCATlet)
  {
    super(compareCATlet);
  }

  public int getViewPosition()
  {
    // Position 3 is the list panel; the tree panel is 2.
    return 3;
  }

  public void createSubView()
  {
    // The model is made first because the view is built on it.
    subModel_ = new PSCompareListSubModel();
    subView_ = new PSCompareListView((PSCompareListSubModel) subModel_);
  }

  public void disposeSubView()
  {
    // The null check makes a second dispose, or one before createSubView, do nothing.
    if(subView_ != null)
    {
      ((PSCompareListView) subView_).cleanup();
      ((PSCompareListSubModel) subModel_).cleanup();
      subView_ = null;
      subModel_ = null;
    }
  }

  /** CATlet events (new root, new selection) go to the model; model changes go to the view. */
  public void subscribeSubView()
  {
    catletInstance_.addEnovCATletEventListener((PSCompareListSubModel) subModel_);
    ((PSCompareListSubModel) subModel_).addPropertyChangeListener(subView_);
  }

  public void unsubscribeSubView()
  {
    // This must run before disposeSubView, while the model and view it casts still exist.
    catletInstance_.removeEnovCATletEventListener((PSCompareListSubModel) subModel_);
    ((PSCompareListSubModel) subModel_).removePropertyChangeListener(subView_);
  }
}
