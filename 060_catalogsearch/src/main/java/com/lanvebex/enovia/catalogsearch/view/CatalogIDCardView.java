/*
 * A Swing panel that hosts the identity-card view built by CatalogIdentityCatletView in its
 * center. setIDCard passes the first given node to that view, then makes the data panel visible
 * and refreshes the layout. Property change events are only traced.
 */
package com.lanvebex.enovia.catalogsearch.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;

import javax.swing.JPanel;

public class CatalogIDCardView extends JPanel implements ViewInterface {
	private Trace                    trace              = Trace.getInstance("CatalogSearchView");
	private JPanel                   dataPanel_;
	private CatalogUEDialogPanel     dialog;
	private CatalogIdentityCatletView idCardView;
	
	private static final String classAttribute = EnoviaLanguage.getCatalogString("classificationAttr"); 

	public CatalogIDCardView(StartingModel model){
		super (new BorderLayout());

		// The inner view gets the marker server from the starting model and the host from
		// CommonSupport; its GUI component is what fills the data panel below.
		idCardView = new CatalogIdentityCatletView(model.getMarkerServer(), CommonSupport.getServerHost());
		

		dataPanel_     = new JPanel();
		this.setPreferredSize(new Dimension(700, 350));
		dataPanel_.setLayout(new BorderLayout());

		dialog = new CatalogUEDialogPanel();

	
		this.add(dataPanel_, BorderLayout.CENTER);
		dataPanel_.add(idCardView.getGUI(),BorderLayout.CENTER);

	}

	public void propertyChange(		PropertyChangeEvent evt) {
		trace.println("CatalogIDCardView receives " + evt);

	}

	/**
	 * Requires a non-null array with at least one element: only nodes[0] is shown, and an empty
	 * array throws ArrayIndexOutOfBoundsException.
	 */
	public void setIDCard(XNode [] nodes){
		  idCardView.InitView(nodes[0]);
		  dataPanel_.setVisible(true);
		 // revalidate and repaint make Swing lay out and redraw the card content that InitView has
		 // just replaced.
		 revalidate();
			repaint();
	}

	public Component getGUI() {
		return this;
	}

}
