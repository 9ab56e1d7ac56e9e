/*
 * Shows the IIR browser list sub-model as a table in a scroll pane that fills the view. The
 * constructor stores the model, sets the localized title, then builds and lays out the table. That
 * order is required, because initLayout wraps the table that initComponents creates from the
 * model.
 */
package com.lanvebex.enovia.iirbrowser.catlet.view;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.iirbrowser.catlet.submodel.IIRBrowserListSubModel;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * this class defines the IIR browser list form view
 *
 */
public class IIRBrowserListView extends vpmApplicationSubView
{
   protected Trace viewTrace = Trace.getInstance("IIRB_View");

   /**
    * Used directly as the table's model, so it must be set before initComponents runs.
    */
   protected IIRBrowserListSubModel listSubModel;
   protected JTable table;

   /**
    * Constructor
    */
   public IIRBrowserListView(IIRBrowserListSubModel plistSubModel)
   {
     listSubModel = plistSubModel;
     setTitle(EnoviaLanguage.IIRBrowserRB.getString("IIRBrowserListView_Title"));
     initComponents();
     initLayout();
   }
   
   public void initComponents()
   {
		// The table reads the sub-model as its TableModel, so changes the model fires show up in
		// the table.
		table = new JTable(listSubModel);
		// With auto-resize off, columns keep their widths, and a wide table scrolls horizontally
		// inside the scroll pane.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
   }
   
   public void initLayout()
   {
		GridBagLayout layout = new GridBagLayout();
		setLayout(layout);
		JScrollPane scrollPane = new JScrollPane(table);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		// Weights of 1.0 together with fill BOTH let the scroll pane take all extra space as the
		// view grows.
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		// Leaves a 10-pixel margin between the scroll pane and each edge of the view.
		gbc.insets = new Insets(10, 10, 10, 10);
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.BOTH;
		layout.setConstraints(scrollPane, gbc);
		add(scrollPane);
   }

   /**
    * Handles property change events; only traces new selections.
    */
   public void propertyChange(PropertyChangeEvent e)
   {
     String propName          = e.getPropertyName();

     // When a new object has been selected
     if( "newSelection".equals(propName) )
     {
        viewTrace.println("listView::propertyChange --- PROPERTY_NEW_SELECTION",3);
     }
   } // end of propertyChange

   /**
    * Nothing to release.
    */
   public void cleanup()
   {
   };

}
