/*
 * Builds the compare window from two sub-panels, each made by a factory for the same catlet: the
 * tree sub-panel goes in the search-view slot and the list sub-panel in the tree-view slot. Each
 * factory creates, subscribes and hands over its GUI in that order.
 */
package com.lanvebex.enovia.pscompare.catlet.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.view.EnovigatorView;
import com.lanvebex.enovia.pscompare.catlet.PSCompareCATlet;
import com.lanvebex.enovia.pscompare.catlet.factory.PSCompareListSubPanelFactory;
import com.lanvebex.enovia.pscompare.catlet.factory.PSCompareTreeSubPanelFactory;

import java.awt.Dimension;

public class PSCompareView extends EnovigatorView implements ViewInterface {

  protected Trace viewTrace = Trace.getInstance("PS_Compare_View");

  protected PSCompareCATlet catlet;
  protected PSCompareTreeSubPanelFactory treeFactory;
  protected PSCompareListSubPanelFactory listFactory;

  public PSCompareView( PSCompareCATlet aCatlet ) {

    super( true, true, false, false );
    catlet = aCatlet;

  // Creating Tree SubPanel
    treeFactory = new PSCompareTreeSubPanelFactory( catlet );
    treeFactory.createSubView();
    treeFactory.subscribeSubView();
    // Setting the GUI in searchView
    this.setSearchView( treeFactory.getGUI() );

    // Creating List SubPanel
    listFactory = new PSCompareListSubPanelFactory( catlet );
    listFactory.createSubView();
    listFactory.subscribeSubView();

    // Setting the GUI in the Tree View
    this.setTreeView( listFactory.getGUI() );

    // The divider is placed 300 pixels in, within a preferred size of 500 by 400.
    this.getLeftHorizontalSplitPane().setDividerLocation(300);
    this.setPreferredSize(new Dimension(500, 400));
  }

  /**
   * Each factory is unsubscribed before its sub-view is disposed, tree first, then list.
   */
  public void cleanup() {

    treeFactory.unsubscribeSubView();
    treeFactory.disposeSubView();
    listFactory.unsubscribeSubView();
    listFactory.disposeSubView();
  }

}
