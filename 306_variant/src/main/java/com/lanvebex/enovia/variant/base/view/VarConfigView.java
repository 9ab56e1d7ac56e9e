/*
 * A titled Swing panel that hosts a ConfigCATletView and shows applicability data for a product as
 * an XML document tree. getSpecApplicability combines the product node and a specification node
 * into one XNode and asks the ConfigModel for applicability bytes. It parses those bytes into a
 * DOM Document and fires it as a "ShowXMLDoc" property change. propertyChange answers "ShowXMLDoc"
 * by passing the event to the embedded view and showing it, and answers "ClearView" by emptying
 * the panel. The waiting cursor is shown when getSpecApplicability starts and hidden again on each
 * of its exit paths.
 */
package com.lanvebex.enovia.variant.base.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.category.object.Prod;
import com.lanvebex.enovia.variant.category.object.Spec;
import com.lanvebex.vpm.config.ConfigCATletView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;
import com.lanvebex.xmlparser.xmlutils.XMLReader;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.io.ByteArrayInputStream;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.omg.CORBA.SystemException;
import org.w3c.dom.Document;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

public class VarConfigView extends JPanel implements ViewInterface {
	private Trace trace = Trace.getInstance("VarConfigView");
	/**
	 * Renders the applicability document; propertyChange passes "ShowXMLDoc" events to it, and
	 * show re-adds it after the panel has been emptied.
	 */
	protected ConfigCATletView configView;
    /**
     * Created in the constructor and used only to fetch the applicability bytes in
     * getSpecApplicability.
     */
    protected ConfigModel configModel = null;
    private String validationURL = "http://xml.org/sax/features/validation";
    /**
     * Given to the XML reader as its error handler before each parse.
     */
    private errorParser errorHandler;
    
	public VarConfigView() {
    	trace.println("PTEffectivityTree::PTEffectivityTree()", 10);
    	
    	//  instanciate CATen stuff
    	configView = new ConfigCATletView();
    	configModel = new ConfigModel();
    	
    //  set GUI    	
        setLayout(new BorderLayout());
        // configView fills the centre of the BorderLayout until show or clearView replaces the
        // panel's children.
        add(configView, BorderLayout.CENTER);
        BorderFactory.createRaisedBevelBorder();
        // The title text is looked up by the "tagEffectivity" key, so it follows the current
        // language.
        setBorder(BorderFactory.createTitledBorder(VariantLanguage.getString("tagEffectivity")));
    }

	  public void cleanup() {
  	}
	  
	  public Component getGUI() {
	    	return this;
	  }
	    
	  /**
	   * Hides the panel, drops every child, adds the given view if there is one, then shows it and
	   * revalidates so the layout is worked out again; a null view leaves the panel empty.
	   */
	  public void show(Component view) {
		    setVisible(false);
		    removeAll();
		    if(view != null) {
		      add(view);
		    }
		    setVisible(true);
		    revalidate();
	  }
	    
	
	/**
	 * Gives the same result as show(null): the panel is left without children, configView
	 * included.
	 */
	public void clearView() {
		setVisible(false);
		removeAll();
		setVisible(true);
		revalidate();
	}
	 
	  /**
	   * Only the names "ShowXMLDoc" and "ClearView" are handled, and any other event is ignored.
	   * For "ShowXMLDoc" the view gets the event before show re-adds it, because an earlier
	   * "ClearView" may have removed it from the panel.
	   */
	  public void propertyChange(PropertyChangeEvent pce) {
		  trace.println("VarConfigView:: propertyChange");
		  trace.println("The propertyName is " +pce.getPropertyName());
		  if (pce.getPropertyName().equals("ShowXMLDoc")) {
			  configView.propertyChange(pce);
			  show(configView);
		  }
		  else if ( pce.getPropertyName().equals("ClearView") ) {
			  clearView();
		  }
	  }
	  
	  public void getSpecApplicability(Prod varprod, Spec varspec) {
		    CommonSupport.showWaitingCursor();
		    trace.println("VarConfigView::calling displayApplicability");
	        byte[] applicabilityBytes2 = null;

		    try {
		    	XNode curProd = new XNode();
		    	curProd.Name = varprod.getNode().Name;
		    	curProd.Type = varprod.getNode().Type;
		    	// The node order matters: the product node comes first and the specification node
		    	// second, under a wrapper that takes the product's name and type.
		    	curProd.Nodes = new Node[] { varprod.getNode(), varspec.getNode() };
		    	
			XNode[] xn = { curProd };

			// call to display specification Applicability
			try {
				// If this throws, there is nothing to parse, so the error is shown, the waiting
				// cursor is hidden and the method returns.
				applicabilityBytes2 = configModel.displayPtApplicability(xn);

		    	trace.println("VarConfigViewView::after displayApplicability call");
		    }
		    catch (ENOVGeneralException e1) {
		    	e1.printStackTrace();
		    	CommonSupport.sendNonAckMessage(0, e1.getMessage());
		    	CommonSupport.hideWaitingCursor();
		    	return;
		    }
			    
	        // Giving the parser bytes rather than characters lets it work out the encoding from
	        // the document itself.
	        ByteArrayInputStream configTree = new ByteArrayInputStream(applicabilityBytes2);
	        
	        XMLReader reader = new XMLReader();
	        Document doc = null;
	 	   	try {
	 	   		try {
	 	   			// If the reader rejects the validation feature, the error is only printed and
	 	   			// parsing goes on without it.
	 	   			reader.setFeature(validationURL,true);
	 	   		} catch (Exception e) {
	 	   			e.printStackTrace();
	 	   		}
	 	   		
	 	   		reader.setErrorHandler(errorHandler);  
	 	   		reader.setNodeExpansion(0);
	 	   		reader.setContinueAfterFatalError(true);
	 	   		reader.setAllowJavaEncodingName(true);
	 	   		reader.parse(new InputSource(configTree));
	 	   		doc = reader.getDocument();

	 	   		trace.println("Firing property change");
	 	   		// fire property change
	 	   		this.firePropertyChange("ShowXMLDoc", null, doc);
	 	   	} 	catch (Exception e2) {
	 	   		CommonSupport.hideWaitingCursor();
	 	   		e2.printStackTrace(System.err);
	 	   	}
	 	   		
		    CommonSupport.hideWaitingCursor();
		    } catch (SystemException e3) {
		    	CommonSupport.hideWaitingCursor();
		    	e3.printStackTrace();
		    }
		  }
	  
	  /**
	   * Each callback returns without doing anything, so warnings and errors raised while parsing
	   * are silently dropped.
	   */
	  private class errorParser implements ErrorHandler {
		  
		   	public errorParser() {
		   	}

		   	public void warning(SAXParseException e) {
		   	   return;
		   	}

		   	public void error(SAXParseException e) {
		   	    return;
		   	}

		   	public void fatalError(SAXParseException e) {
		   		return;
		   	}
	  }
}
