/*
 * Shows a lifecycle as a drawn graph inside a drag-scrollable pane and keeps the view in step with
 * a LifecycleGraphicalSubModel. The sub-model is registered as both the selection listener and the
 * action listener of the Graph, so user actions on the drawing flow to the model. The model's
 * property events flow back through propertyChange, which retitles the view, resets scrolling or
 * highlights a state or transition. Contextual menu listeners go to a mouse adapter attached to
 * the graph, and cleanup unhooks the graph before dropping it and the model.
 */
package com.lanvebex.enovia.lifecycle.catlet.view;

import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorMouseAdapter;
import com.lanvebex.enovia.graph.view.DragScrollPaneTemp;
import com.lanvebex.enovia.graph.view.Graph;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGraphicalSubModel;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Point;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.UIManager;

public class LifecycleGraphicalView extends vpmApplicationSubView
        implements PropertyChangeListener {

    public Graph graph_;
    private EnovigatorMouseAdapter theMouseAdapter;

    // related scroll pane
    public DragScrollPaneTemp scrollPane = null;

    /**
     * Property names matched in propertyChange; only new graph, transition selected, refresh title
     * and state selected have branches here.
     */
    public final static String PROPERTY_NEW_GRAPH = "newGraph";
    public final static String PROPERTY_NEW_PC_TREE = "newPCTree";
    public final static String PROPERTY_NEW_NODE = "node Inserted";
    public final static String PROPERTY_NODE_UPDATED = "node changed";
    public final static String PROPERTY_SELECT_TRANSITION = "transition selected";
    public final static String PROPERTY_SELECT_STATE = "state selected";
    public final static String PROPERTY_REFRESH_TITLE = "refreshTitle";
    private Trace GraphicalViewTrace = Trace.getInstance("LifecycleView");

    private LifecycleGraphicalSubModel subModel;
    private ContextualMenuListener menuListener;

    public LifecycleGraphicalView(LifecycleGraphicalSubModel subModel) {
        JPanel tablePanel = new JPanel();
        setSubModel(subModel);
        setTitle(EnoviaLanguage.LifecycleRB.getString("lifecycleGraphViewName"));
        tablePanel.setLayout(new GridLayout(1, 1));// for the redim of the
        // table
        graph_ = new Graph(subModel);
        // The sub-model passed in here receives both graph selection events and graph actions from
        // the drawing.
        graph_.addGraphSelectionListener(subModel);
        // Graph addition
        graph_.addGraphActionListener(subModel);

        theMouseAdapter = new EnovigatorMouseAdapter(graph_, "LifecycleGraphPopup");
        scrollPane = new DragScrollPaneTemp(graph_);
        // The pane and the panel take the look-and-feel tree background colour, so the area around
        // the graph matches tree views.
        scrollPane.setBackground(UIManager.getColor("Tree.background"));
        tablePanel.setBackground(UIManager.getColor("Tree.background"));
        this.setLayout(new BorderLayout());
        tablePanel.add(scrollPane);
        this.add(tablePanel, BorderLayout.CENTER);
    } // LifecycleGraphicalView.

    public void propertyChange(PropertyChangeEvent evt) {
        Object prop;
        String title, titleTranslation;
        prop = null;
        titleTranslation = null;

        // A new graph scrolls the viewport back to the top-left corner. The title is then looked
        // up in the resource bundle under the title plus "_Graph", so "Release" becomes the key
        // "Release_Graph". If the lookup throws, the raw title is kept.
        if (evt.getPropertyName().equals(PROPERTY_NEW_GRAPH)) {
            GraphicalViewTrace.println("[LifecycleGraphicalView] NEW graph is set", 80);
            scrollPane.getViewport().setViewPosition(new Point(0, 0));
            title = ((LifecycleGraphicalSubModel) myModelInstance).getTitle();
            try {
                GraphicalViewTrace.println("******LifecycleGraphicalView::propertyChange******");
                GraphicalViewTrace.println("\tCurrent lifecycle title is " + title);
                GraphicalViewTrace.println("\tSearched lifecycle title is " + title + "_Graph");
                titleTranslation = EnoviaLanguage.LifecycleRB.getString(title + "_Graph");
                GraphicalViewTrace.println("\tTitle " + title + " is translated to " + titleTranslation);
            } catch (Exception e) {
                GraphicalViewTrace.println("\tNo title conversion");
            }
            ;
            if (titleTranslation != null)
                title = titleTranslation;
            if (title != null) {
                setTitle(new String(title + " " + EnoviaLanguage.LifecycleRB.getString("lifecycleGraphViewName")));
            } else {
                setTitle(EnoviaLanguage.LifecycleRB.getString("lifecycleGraphViewName"));
            } // end of if

            repaint();
        } else if (evt.getPropertyName().equals(PROPERTY_SELECT_TRANSITION)) {
            GraphicalViewTrace.println("[LifecycleGraphicalView] Transition selected", 80);
            graph_.selectTransition((Point) evt.getOldValue(), (Point) evt.getNewValue());
        } else if (evt.getPropertyName().equals(PROPERTY_REFRESH_TITLE)) {
            GraphicalViewTrace.println("[LifecycleGraphicalView] redraw title", 80);
            title = ((LifecycleGraphicalSubModel) myModelInstance).getTitle();
            if (title != null) {
                setTitle(new String(title + " " + EnoviaLanguage.LifecycleRB.getString("lifecycleGraphViewName")));
            } else {
                setTitle(EnoviaLanguage.LifecycleRB.getString("lifecycleGraphViewName"));
            } // end of if
            repaint();
        } else if (evt.getPropertyName().equals(PROPERTY_SELECT_STATE)) {
            GraphicalViewTrace.println("[LifecycleGraphicalView] State selected", 80);
            graph_.selectState((Point) evt.getNewValue());
        }
    } // propertyChange

    public synchronized void addContextualMenuListener(ContextualMenuListener l) {
        GraphicalViewTrace.println("[LifecycleGraphicalView] contextual menu listener added", 180);
        theMouseAdapter.addContextualMenuListener(l);
    }

    public synchronized void removeContextualMenuListener(ContextualMenuListener l) {
        theMouseAdapter.removeContextualMenuListener(l);
    }

    /**
     * The null check covers calls made before graph_ is created and after removeAll has cleared
     * it.
     */
    public void setBackground(Color background) {
        super.setBackground(background);

        if (this.graph_ != null) {
            this.graph_.setBackground(background);
        }
    }

    public void setForeground(Color foreground) {
        super.setForeground(foreground);

        if (this.graph_ != null) {
            this.graph_.setForeground(foreground);
        }
    }

    public void removeAll() {
        super.removeAll();
        this.setSubModel(null);
        graph_ = null;
    }

    /**
     * The listeners are unhooked and graph_.cleanup is called before removeAll, because removeAll
     * sets graph_ to null. The mouse adapter is dropped as well, so the contextual menu methods
     * cannot be used after cleanup.
     */
    public void cleanup() {
        graph_.removeGraphSelectionListener(subModel);
        graph_.removeGraphActionListener(subModel);
        graph_.cleanup();
        this.removeContextualMenuListener(menuListener);
        this.theMouseAdapter = null;
        removeAll();
    }

    public vpmApplicationSubModel getSubModel() {
        return myModelInstance;
    }
} // LifecycleGraphicalView
