/*
 * Builds a Swing view from nested panels and keeps references to the pieces that later calls
 * change. backPanel_ fills a one-cell grid with subViewsPanel_, a CardLayout holding a single
 * split-pane card named "listAndNtbk". That split pane has the list panel on its left or top and
 * the notebook card panel on its right or bottom. addSubView routes sub-views into those two
 * panels by position number, and getGUI hands out the outer panel. BackgroundPanel pushes font and
 * colour changes down to every descendant component. cleanup drops every reference, so no other
 * method may be called after it.
 */
package com.lanvebex.enovia.docdir.catlet.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * View for the Enovigator CATlet.
 */
public class DocDirView implements ViewInterface {
  private transient BackgroundPanel backPanel_; //the overall container with the background color
  private JComponent subViewsPanel_;
  private JPanel listPanel_  = null; //for vpmApplicationSubView listView_
  private JPanel ntbkPanel_  = null; //for vpmApplicationSubView ntbkView_

  private JSplitPane jSplitPaneVertical = null;
  private JSplitPane jSplitPaneHorLeft  = null;
  private JSplitPane jSplitPaneHorRight = null;

  private vpmApplicationSubView listView_;
  private vpmApplicationSubView ntbkView_;

  /**
   * Read only when the split pane is built in the constructor, so setDividerSize afterwards does
   * not resize the existing divider.
   */
  private int dividerSize_ = 5;
/**
* The view is composed of one split pane holding the list panel and the notebook panel.
 */
public DocDirView(){
    viewSetup();
    createSubviewAreas(true);
}
public DocDirView(boolean isVertical){
    viewSetup();
    createSubviewAreas(isVertical);
}

private void viewSetup(){
//subViewsPanel_ will contain the 2 subviews, list or tree and notebook, in one split pane.
    subViewsPanel_ = new JPanel();
    // Cards are looked up by name in displayView; this method adds none itself, and
    // createSubviewAreas adds the only one.
    subViewsPanel_.setLayout(new CardLayout()); //keep card layout to allow changes between views
    backPanel_ = new BackgroundPanel(this);
    backPanel_.setLayout(new GridLayout(1,1));
    // The line border takes its colour from the foreground at this moment; a later setForeground
    // does not recolour it.
    backPanel_.setBorder(BorderFactory.createLineBorder( backPanel_.getForeground() ));
    backPanel_.setPreferredSize( new Dimension(300,100) );
    backPanel_.add(subViewsPanel_);
}

private void createSubviewAreas(boolean isVertical){
    JPanel contentViewPanel;
    listPanel_ = new JPanel();
    listPanel_.setLayout(new BorderLayout());

    //Panel containing the ntbkPanel_ card layout container.
    contentViewPanel = new JPanel();
    ntbkPanel_ = new JPanel();
    // Because this is a CardLayout, setNtbkView's BorderLayout.CENTER constraint is used as a card
    // name rather than a region.
    ntbkPanel_.setLayout(new CardLayout());
    contentViewPanel.setLayout(new BorderLayout());
    contentViewPanel.add(ntbkPanel_, BorderLayout.CENTER);

    //Container object for listviewsubpanel
    JPanel jPanelListView = new JPanel();
    jPanelListView.setSize(new Dimension(200,100));
    jPanelListView.setLayout(new BorderLayout());
    jPanelListView.add(listPanel_, BorderLayout.CENTER);

    JSplitPane jnSplitPane = new JSplitPane();
    jSplitPaneVertical = jnSplitPane;
    jnSplitPane.setDividerSize(dividerSize_);
    // true stacks list above notebook, false places them side by side; setOrientation can switch
    // this later.
    if(isVertical)
        jnSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
    else
        jnSplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
    jnSplitPane.setContinuousLayout(true);
    jnSplitPane.setOneTouchExpandable(true);
    jnSplitPane.getDividerLocation();
    jnSplitPane.setRightComponent(contentViewPanel);
    jnSplitPane.setLeftComponent(jPanelListView);

    // The split pane is the first card added, so CardLayout shows it by default.
    subViewsPanel_.add(jnSplitPane, "listAndNtbk");
}


public void addSubView(int pos, vpmApplicationSubView view){
 // put view into position
 DocumentCATlet.trace.println("\n Entering DocDirView::addSubView(int, vpmApplicationSubView)");
  // Only positions 2 (list) and 4 (notebook) exist; any other value is reported on standard output
  // and the view is dropped.
  switch (pos) {
   case 2: {
     //list view position
     setListView(view);
     break;
   }
   case 4:  {
     //notebook view position
     setNtbkView(view);
     break;
   }
   default:
     System.out.println("DocDirView:: Position "+pos+" does not exist in Enovigator view ");

  }
  DocumentCATlet.trace.println("Exiting DocDirView::addSubView(int, vpmApplicationSubView)");

}

  public Component getGUI () {
    // Returns null once cleanup has run.
    return backPanel_;
  }

  public int getDividerSize(){
    return dividerSize_;
  }

  public void setDividerSize(int size){
    dividerSize_=size;
  }

  /**
   * BackgroundPanel can change all subcomponents font, background or foreground at the same time
   */
   protected static class BackgroundPanel
                                     extends JPanel
   {
      /**
       * Rebuilt by each setter before use, so it holds only the components present at that call.
       */
      Vector treeComponents;
      private final DocDirView docDirView;

      public BackgroundPanel(DocDirView docDirView) {
         super();
         this.docDirView = docDirView;
      }

      public synchronized void setFont(Font font) {
         treeComponents = new Vector(0);
         // The panel itself is updated first; getAllChildren then collects every descendant
         // depth-first, and each one gets the same font.
         super.setFont(font);
         getAllChildren(this);
         for (int i=0; i<treeComponents.size(); i++) {
            ((Component)treeComponents.elementAt(i)).setFont(font);
         }
      }

      public void setForeground(Color fg) {
         treeComponents = new Vector(0);
         super.setForeground(fg);
         getAllChildren(this);
         for (int i=0; i<treeComponents.size(); i++) {
            ((Component)treeComponents.elementAt(i)).setForeground(fg);
         }
      }

      public void setBackground(Color bg) {
         treeComponents = new Vector(0);
         super.setBackground(bg);
         getAllChildren(this);
         for (int i=0; i<treeComponents.size(); i++) {
            ((Component)treeComponents.elementAt(i)).setBackground(bg);
         }
      }

      private void getAllChildren(Container container) {
         if (container.getComponents() == null)
            return;

         // Every Swing component is a Container, so the recursion reaches nested children of all
         // depths.
         for (int i=0; i<container.getComponents().length; i++) {
            treeComponents.addElement(container.getComponents()[i]);
            if (container.getComponents()[i] instanceof Container)
               getAllChildren((Container)container.getComponents()[i]);
         }
      }
   }
/**
* Get current list view
 */
public vpmApplicationSubView getListView(){
 return listView_;
}
/**
* Get current notebook view
 */
public vpmApplicationSubView getNtbkView(){
 return ntbkView_;
}

/**
* Get vertical spliter
 */
public JSplitPane getVerticalSplitPane(){
 return jSplitPaneVertical;
}
/**
* Get Left horizontal spliter
 */
public JSplitPane getLeftHorizontalSplitPane(){
 return jSplitPaneHorLeft;
}

/**
* Get Right horizontal spliter
 */
public JSplitPane getRightHorizontalSplitPane(){
 return jSplitPaneHorRight;
}

/**
* Set list view into the list panel
 */
public void setListView(vpmApplicationSubView view){

  listView_=view;
  // Inserted at index 0 with the CENTER constraint, so the BorderLayout places the view in the
  // middle region.
  listPanel_.add(listView_,BorderLayout.CENTER, 0);

}

/**
* Set notebook view into the notebook panel
 */
public void setNtbkView(vpmApplicationSubView view){
  ntbkView_=view;
  // The card name here is the value of BorderLayout.CENTER, and the first card added to a
  // CardLayout is the one shown.
  ntbkPanel_.add(ntbkView_,BorderLayout.CENTER, 0);
}


public void setPreferredSize(Dimension d){
  backPanel_.setPreferredSize(d);
}

public void propertyChange(PropertyChangeEvent evt) {

}

public void cleanup()
{
  DocumentCATlet.trace.println("Entering DocDirView:cleanup()");

  // References are only cleared, not removed from their parents; afterwards displayView,
  // setOrientation and setPreferredSize throw NullPointerException.
  backPanel_ = null;
  subViewsPanel_ = null;
  listPanel_  = null;
  ntbkPanel_  = null;
  jSplitPaneVertical = null;
  jSplitPaneHorLeft  = null;
  jSplitPaneHorRight = null;
  listView_ = null;
  ntbkView_ = null;
  DocumentCATlet.trace.println("Exiting DocDirView:cleanup()");
}

public void displayView(String viewMode){
    CardLayout jcard = (CardLayout)subViewsPanel_.getLayout();
    // viewMode must not be null. Only "listAndNtbk" is added as a card here, and CardLayout.show
    // leaves the current card in place for a name it does not hold.
    if(viewMode.equals("listViewOnly"))
        jcard.show(subViewsPanel_, "listViewOnly");
    else if(viewMode.equals("ntbkViewOnly"))
            jcard.show(subViewsPanel_, "ntbkViewOnly");
         else
             jcard.show(subViewsPanel_, "listAndNtbk");
}

public void setOrientation(boolean isVertical){
    if (! isVertical){
        // Changes the single split pane built in createSubviewAreas; dividerSize_ is not
        // reapplied.
        jSplitPaneVertical.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
    }else{
        jSplitPaneVertical.setOrientation(JSplitPane.VERTICAL_SPLIT);
    }

}

}
