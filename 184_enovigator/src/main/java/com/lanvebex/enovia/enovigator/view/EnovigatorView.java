/*
 * Builds a panel with up to four areas (search, tree, list, notebook), chosen by the constructor
 * flags, and hands it out through getGUI. createSubviewAreas stacks search over tree on the left
 * and list over notebook on the right. It uses a split pane when both areas of a side exist and a
 * plain panel otherwise, then joins the two sides in a left-right split. Sub-views are placed
 * afterwards through addSubView or the setters, which need their matching area to have been
 * created.
 */
package com.lanvebex.enovia.enovigator.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class EnovigatorView implements ViewInterface
{

	private transient BackgroundPanel backPanel_;
	private JComponent subViewsPanel_;

    /**
     * Each area panel stays null when its flag was false at construction, and its setter then has
     * no panel to add to.
     */
    private JPanel treePanel_=null;
	private JPanel searchPanel_=null;
	private JPanel listPanel_=null;
	private JPanel ntbkPanel_=null;

	/**
	 * A split pane is created only when both of its sides exist; otherwise it stays null and its
	 * getter returns null.
	 */
	private JSplitPane jSplitPaneVertical = null;
	private JSplitPane jSplitPaneHorLeft = null;
	private JSplitPane jSplitPaneHorRight = null;

	private vpmApplicationSubView treeView_;
	private vpmApplicationSubView searchView_;
	private vpmApplicationSubView listView_;
	private vpmApplicationSubView ntbkView_;

	private int dividerSize_ = 5;

	public EnovigatorView(boolean withSearch, boolean withTree, boolean withList, boolean withNtbk){
		System.out.println("in ENovigatorView: constructor");
		// viewSetup must run first because createSubviewAreas adds its result to subViewsPanel_.
		viewSetup();
	    createSubviewAreas(withSearch, withTree, withList, withNtbk);
	}

	public EnovigatorView(){
		viewSetup();
		createSubviewAreas(true, true, true, true);
	}

	private void viewSetup(){

		subViewsPanel_ = new JPanel();
		backPanel_ = new BackgroundPanel();
		backPanel_.setLayout(new BorderLayout());
		// The border takes the panel's foreground colour as it is at this moment.
		backPanel_.setBorder(BorderFactory.createLineBorder(backPanel_.getForeground()));
		backPanel_.add(subViewsPanel_, BorderLayout.CENTER);
		backPanel_.setPreferredSize(new Dimension (800, 500));
	}


	/**
	 * Example: with withSearch false and the other flags true, the left side is a plain panel
	 * holding only the tree, the right side is a list-over-notebook split, and both go into the
	 * left-right split.
	 */
	private void createSubviewAreas(boolean withSearch, boolean withTree, boolean withList, boolean withNtbk){

		JComponent  leftSubViews   = null;
		JComponent  rightSubViews  = null;
		JComponent  completeSubViews    = null;

		//Create required panels
		if(withTree){
			treePanel_ = new JPanel();
			treePanel_.setLayout(new BorderLayout());
		}
		if(withSearch){
			searchPanel_ = new JPanel();
			searchPanel_.setLayout(new BorderLayout());
		}
		if(withList){
			listPanel_ = new JPanel();
			listPanel_.setLayout(new BorderLayout());
		}
		if(withNtbk){
			ntbkPanel_=new JPanel();
			ntbkPanel_.setLayout(new CardLayout());
		}

		//Left Panel :Search/Tree
		if(withSearch && withTree){
			leftSubViews   = new JSplitPane();
			jSplitPaneHorLeft= (JSplitPane) leftSubViews;
			((JSplitPane)leftSubViews).setDividerSize(dividerSize_);
			((JSplitPane)leftSubViews).setOrientation(JSplitPane.VERTICAL_SPLIT);
			((JSplitPane)leftSubViews).setContinuousLayout(true);
			((JSplitPane)leftSubViews).setOneTouchExpandable(true);
			((JSplitPane)leftSubViews).setTopComponent(searchPanel_);
			((JSplitPane)leftSubViews).setBottomComponent(treePanel_);
		}
		else {
			if (withTree || withSearch) {
				leftSubViews   = new JPanel();
				leftSubViews.setLayout(new BorderLayout());
			}
			// When only one of the two left areas exists, that area alone is placed at CENTER of
			// the plain panel.
			if(withTree)
			leftSubViews.add(treePanel_, BorderLayout.CENTER);
			if(withSearch)
			leftSubViews.add(searchPanel_, BorderLayout.CENTER);
		}

		//Right Panel: List/Ntbk
		if(withNtbk && withList)	{
			rightSubViews = new JSplitPane();
			jSplitPaneHorRight = (JSplitPane)rightSubViews;
			((JSplitPane)rightSubViews).setDividerSize(dividerSize_);
			((JSplitPane)rightSubViews).setOrientation(JSplitPane.VERTICAL_SPLIT);
			((JSplitPane)rightSubViews).setContinuousLayout(true);
			((JSplitPane)rightSubViews).setOneTouchExpandable(true);
			((JSplitPane)rightSubViews).setTopComponent(listPanel_);
			((JSplitPane)rightSubViews).setBottomComponent(ntbkPanel_);
		}
		else {
			if (withNtbk || withList) {
				rightSubViews   = new JPanel();
				rightSubViews.setLayout(new BorderLayout());
			}
			if(withNtbk)
			rightSubViews.add(ntbkPanel_, BorderLayout.CENTER);
			if(withList)
			rightSubViews.add(listPanel_, BorderLayout.CENTER);
		}

		//Complete view Panel
		if(leftSubViews != null && rightSubViews != null){
			completeSubViews = new JSplitPane();
			jSplitPaneVertical = (JSplitPane)completeSubViews;
			((JSplitPane)completeSubViews).setDividerSize(dividerSize_);
			((JSplitPane)completeSubViews).setOrientation(JSplitPane.HORIZONTAL_SPLIT);
			((JSplitPane)completeSubViews).setContinuousLayout(true);
			((JSplitPane)completeSubViews).setOneTouchExpandable(true);
			((JSplitPane)completeSubViews).setRightComponent(rightSubViews);
			((JSplitPane)completeSubViews).setLeftComponent(leftSubViews);
		}
		else{
			// With only one side present, that side fills the whole view with no divider.
			completeSubViews = new JPanel();
			completeSubViews.setLayout(new  BorderLayout());
			if(leftSubViews !=null)
				completeSubViews.add(leftSubViews,BorderLayout.CENTER);
			else
				completeSubViews.add(rightSubViews,BorderLayout.CENTER);
		}

		this.subViewsPanel_.setLayout(new BorderLayout());
		this.subViewsPanel_.add(completeSubViews,BorderLayout.CENTER);

	}

	public void addSubView(int position, vpmApplicationSubView subView){
		// 1 = search, 2 = tree, 3 = list, 4 = notebook
		switch(position){
			case 1:
				this.setSearchView(subView);
				break;
			case 2:
				this.setTreeView(subView);
				break;
			case 3:
				this.setListView(subView);
				break;
			case 4:
				this.setNtbkView(subView);
				break;
			// An unknown position is only reported on standard output, and no view changes.
			default:
				System.out.println(" Posistion "+ position +" does not exist in Enovigator view ");

		}
	}

	/**
	 * Returns the root BackgroundPanel, so font and colour changes made on it reach every
	 * sub-view.
	 */
	public Component getGUI(){

    	return this.backPanel_;
  	}

	public vpmApplicationSubView getTreeView(){

    	return this.treeView_;
  	}

	public vpmApplicationSubView getSearchView(){

    	return this.searchView_;
  	}

	public vpmApplicationSubView getListView(){

    	return this.listView_;
  	}
	public vpmApplicationSubView getNtbkView(){

  		return this.ntbkView_;
	}

	/**
	 * Returns the pane that divides the left side from the right side.
	 */
	public JSplitPane getVerticalSplitPane(){

	    return this.jSplitPaneVertical ;
	}

	public JSplitPane getLeftHorizontalSplitPane(){

    return this.jSplitPaneHorLeft ;
	}

	public JSplitPane getRightHorizontalSplitPane(){

    return this.jSplitPaneHorRight ;
	}

	public void setTreeView(vpmApplicationSubView treeView){

		this.treeView_=treeView;
    	// Removing first replaces any earlier tree view, so the panel holds one child at a time.
    	treePanel_.removeAll();
    	treePanel_.add(this.treeView_, java.awt.BorderLayout.CENTER);
	}

	public void setSearchView(vpmApplicationSubView searchView){

		this.searchView_=searchView;
    	searchPanel_.removeAll();
    	searchPanel_.add(this.searchView_, java.awt.BorderLayout.CENTER);
	}

	public void setListView(vpmApplicationSubView listView){

		this.listView_=listView;
    	// Unlike the tree and search setters, nothing is removed here: the new view is inserted at
    	// index 0, ahead of any earlier one.
    	listPanel_.add(this.listView_, java.awt.BorderLayout.CENTER, 0);
	}

	public void setNtbkView(vpmApplicationSubView ntbkView){

		this.ntbkView_=ntbkView;
    	// ntbkPanel_ uses CardLayout, so BorderLayout.CENTER acts here as the card name of the
    	// added view.
    	ntbkPanel_.add(this.ntbkView_, java.awt.BorderLayout.CENTER, 0);
	}

   /**
    * @return Returns the dividerSize.
    */
   public int getDividerSize() {
      return dividerSize_;
   }
   /**
    * @param dividerSize The dividerSize to set.
    */
   public void setDividerSize(int dividerSize) {
      // The value is read only while the split panes are built, so a change after construction
      // leaves the existing dividers as they were.
      this.dividerSize_ = dividerSize;
   }

	public void propertyChange(PropertyChangeEvent evt) {

	}

	public void setPreferredSize(Dimension d) {
				// Replaces the 800 by 500 default preferred size that viewSetup sets.
				this.backPanel_.setPreferredSize(d);

	}
}
