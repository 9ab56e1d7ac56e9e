package com.lanvebex.enovia.pscompare.catlet.factory;

import com.lanvebex.enovia.pscompare.catlet.PSCompareCATlet;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

/**
 * Base of the factories that build one panel of the compare CATlet with its sub-model, and connect
 * them to the CATlet and to each other.
 */
public abstract class PSCompareSubPanelFactory
{
  /** The CATlet the panel belongs to */
  protected PSCompareCATlet catletInstance_ = null;

  /** The sub-model, once created */
  protected vpmApplicationSubModel subModel_ = null;

  /** The panel, once created */
  protected vpmApplicationSubView subView_ = null;

  /**
   * subModel_ and subView_ stay null until createSubView. Subscribing uses both, so it must follow
   * creation, and unsubscribing must come before disposal.
   */
  public PSCompareSubPanelFactory(PSCompareCATlet compareCATlet)
  {
    catletInstance_ = compareCATlet;
  }

  /** Returns the placement of the panel in the CATlet's view (2 tree, 3 list). */
  public abstract int getViewPosition();

  /** Creates the sub-model and the panel. */
  public abstract void createSubView();

  /** Cleans up and drops the sub-model and the panel. */
  public abstract void disposeSubView();

  /** Connects the sub-model and the panel to the CATlet. */
  public abstract void subscribeSubView();

  /** Disconnects what subscribeSubView connected. */
  public abstract void unsubscribeSubView();

  /** Returns the panel, null before createSubView. */
  public vpmApplicationSubView getGUI()
  {
    return subView_;
  }
}
