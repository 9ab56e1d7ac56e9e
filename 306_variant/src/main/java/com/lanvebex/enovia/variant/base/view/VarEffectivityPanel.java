/*
 * A panel that wraps a VarConfigView and drives it through its own listener list instead of the
 * JPanel one. Both getVarApplicability overloads build a single XNode from a product node followed
 * by an object node and pass it to getApplicability. getApplicability fetches applicability bytes
 * from a ConfigModel, parses them into a DOM Document and fires "ShowXMLDoc" to each registered
 * listener, while clearView fires "ClearView". The constructor registers the embedded view, so
 * both events reach its propertyChange.
 */
package com.lanvebex.enovia.variant.base.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.object.AbstractEnovObject;
import com.lanvebex.enovia.variant.category.object.Prod;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.util.VpmCorbaNode;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;
import com.lanvebex.xmlparser.xmlutils.XMLReader;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.StringReader;
import java.util.Vector;

import javax.swing.JPanel;

import org.w3c.dom.Document;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

public class VarEffectivityPanel extends JPanel {
	private Trace trace = Trace.getInstance("VarEffectivityView");
    private ConfigModel configModel = null;
	private VarConfigView configView; 
    private String validationURL = "http://xml.org/sax/features/validation";
    private errorParser errorHandler;
    /**
     * Created on the first add; while it is null, fire and remove return at once. Duplicates are
     * kept, so a listener added twice is notified twice, and each remove takes out only one entry.
     */
    Vector lstListener;
    
	public VarEffectivityPanel() {
		configModel = new ConfigModel();
		configView = new VarConfigView();
		setLayout(new BorderLayout());
		add(configView, BorderLayout.CENTER);
		addPropertyChangeListener(configView); 	 
	}
	
	public synchronized void addPropertyChangeListener(PropertyChangeListener l) {
		trace.println("VarEffectivityPanel:: addPropertyChangeListener");
		if ( lstListener == null )
			lstListener = new Vector(1);
		lstListener.addElement(l);
	}
	
	/**
	 * Every listener gets its own event, with this panel as the source, in the order it was
	 * registered; no check compares the old and new values.
	 */
	public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		if ( lstListener == null )
			return;
		
		for ( int i = 0, cnt = lstListener.size(); i < cnt; i++ ) 
 		{
			PropertyChangeListener refList = (PropertyChangeListener) 
 				lstListener.elementAt(i);
     		refList.propertyChange(new PropertyChangeEvent((Object) this,
     			propertyName, oldValue, newValue));
		}
}

	public synchronized void removePropertyChangeListener(PropertyChangeListener l) {
		if ( lstListener == null )
			return;

		lstListener.removeElement(l);
}
	
	public void clearView() {
		firePropertyChange("ClearView", null, null);
	}
	
	public void getVarApplicability(Prod varprod, AbstractEnovObject varObject) {
		XNode curProd = new XNode();
    	curProd.Name = varprod.getNode().Name;
    	curProd.Type = varprod.getNode().Type;
    	curProd.Nodes = new Node[] { varprod.getNode(), varObject.getNode() };
    		
		XNode[] xn = { curProd };
		getApplicability(xn);
	}
	
	/**
	 * varProduct must also be a VpmCorbaNode, or the cast throws ClassCastException before any
	 * request is made.
	 */
	public void getVarApplicability(productClass varProduct, AbstractEnovObject varObject) {
		XNode curProd = new XNode();
    	curProd.Name = ((VpmCorbaNode) varProduct).getNode().Name;
    	curProd.Type = ((VpmCorbaNode) varProduct).getNode().Type;
    	curProd.Nodes = new Node[] { ((VpmCorbaNode) varProduct).getNode(), varObject.getNode() };
    		
		XNode[] xn = { curProd };
		getApplicability(xn);
	}
	
	public void getApplicability(XNode[] xn) {
	    CommonSupport.showWaitingCursor();
	    trace.println("VarEffectivityView::calling displayApplicability");
	    byte[] applicabilityBytes2 = null;
		
	    try {
		    applicabilityBytes2 = configModel.displayPtApplicability(xn);
	    	trace.println("VarEffectivityView::after displayPtApplicability call");
		        
	    	// The bytes are decoded with the platform's default charset and handed to the parser
	    	// as characters, so that charset is used instead of any encoding named inside the XML.
	    	String strXML = new String(applicabilityBytes2);
	    	StringReader strReader = new StringReader(strXML);
	        
		    XMLReader reader = new XMLReader();
		    Document doc = null;

		    // Unlike VarConfigView, a failure while setting this feature goes to the general catch
		    // below and stops the whole method.
		    reader.setFeature(validationURL,true);
		    reader.setErrorHandler(errorHandler);  
		    reader.setNodeExpansion(0);
		    reader.setContinueAfterFatalError(true);
		    reader.setAllowJavaEncodingName(true);
		    reader.parse(new InputSource(strReader));
		    doc = reader.getDocument();
		 	   		
		    trace.println("Firing property change");
		    // fire property change
		    this.firePropertyChange("ShowXMLDoc", null, doc);
		    return;
		    
	    } catch (ENOVGeneralException e1) {
	    	e1.printStackTrace();
		    return;
	    } catch (Exception e2) {
	 	   	e2.printStackTrace(System.err);
		    return;
	    } finally {
		    // Runs on every path, including the early returns, so the waiting cursor is always
		    // hidden.
		    CommonSupport.hideWaitingCursor();
	    }
	}	

	/**
	 * The three callbacks ignore every parse problem, in the same way as the handler in
	 * VarConfigView.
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
