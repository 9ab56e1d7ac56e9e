package com.lanvebex.enovia.iirbrowser.catlet.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.view.EnovigatorView;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.enovia.iirbrowser.catlet.factory.IIRBrowserNtbkSubPanelFactory;
import com.lanvebex.enovia.iirbrowser.catlet.factory.IIRBrowserTreeSubPanelFactory;

import java.awt.Dimension;

/**
This is the typical view that supports two views, a Left View and a Right View.
*
 */

public class IIRBrowserView extends EnovigatorView implements ViewInterface {

  protected Trace viewTrace = Trace.getInstance("IIRB_View");

  protected IIRBrowserCATlet catlet;
  protected IIRBrowserTreeSubPanelFactory treeFactory;
  protected IIRBrowserNtbkSubPanelFactory ntbkFactory;


  /**
  * Constructor
  * @param catlet the IIRBrowserCATlet that encapsulates this view.
  */
  public IIRBrowserView(IIRBrowserCATlet catlet) {
    super(true, true, false, false);
    this.catlet = catlet;

    ///  Initialize the search view with a IIRBrowserTreeSubPanelFactory
    /// and subscribe its sub view.
    treeFactory = new IIRBrowserTreeSubPanelFactory(catlet);
    // The factory has to create its sub view before subscribing it and before getGUI is read,
    // since the panel handed to setSearchView comes from that sub view.
    treeFactory.createSubView();
    treeFactory.subscribeSubView();
    setSearchView(treeFactory.getGUI());

    ntbkFactory = new IIRBrowserNtbkSubPanelFactory(catlet);
    ntbkFactory.createSubView();
    ntbkFactory.subscribeSubView();
    // The notebook panel is placed in the tree-view slot, so the right side shows the notebook
    // while the left side holds the tree search panel.
    setTreeView(ntbkFactory.getGUI());

    // A divider at 300 pixels leaves about 200 for the other side of the preferred 500-pixel
    // width.
    getLeftHorizontalSplitPane().setDividerLocation(300);

    setPreferredSize(new Dimension(500,400));



  }

  /**
  * Clean up method called by the EnovigatorCATlet to clean up
  * the subcomponents.
  */

  public void cleanup(){
    // Each factory is unsubscribed before its sub view is disposed, so no event reaches a disposed
    // view.
    treeFactory.unsubscribeSubView();
    treeFactory.disposeSubView();
    ntbkFactory.unsubscribeSubView();
    ntbkFactory.disposeSubView();
  }

}
