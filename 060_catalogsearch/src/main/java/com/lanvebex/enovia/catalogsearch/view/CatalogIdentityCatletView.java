/*
 * Adapts IdentityCardMain2 to the catalog ViewInterface. The constructor builds the card for the
 * given servers and registers this object as a property change listener on both the card and its
 * tabbed pane. InitView first derives an environment for the node through setEnvironment, then
 * initializes the card with a new read-only dialog panel and sets its preview. The listener side
 * only traces the property names it receives.
 */
package com.lanvebex.enovia.catalogsearch.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.link.IdentityCardMain2;
import com.lanvebex.vpm.base.link.model.IdentityCardModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.EnvironmentModel;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

public class CatalogIdentityCatletView  extends PropertyChangeSupport  implements ViewInterface {

	private String                       markerServer;
	private String                       hostServer;
	private IdentityCardMain2             myView;
	private XNode                        myCurrentObject;
	private XNode                        updatedXNode;
	private IdentityCardModel             myModel;
	private Trace                        IdentityCardTrace;
	private Vector                       TabTitleVector;
	private CatalogUEDialogPanel        _catalogUEDialogPanel ;

	
	public CatalogIdentityCatletView(String markerServer,String hostServer){

		// The string passed to PropertyChangeSupport becomes the source bean of any event fired
		// through this support object.
		super("view");
		IdentityCardTrace=Trace.getInstance("IdentityCard Catlet");

		this.markerServer=markerServer;
		this.hostServer=hostServer;
 		 
		myView = new IdentityCardMain2(markerServer, hostServer,CommonSupport.getLogonEvent());
		myView.addPropertyChangeListener(this);		
		myView.getJTabbedPane().addPropertyChangeListener(this);

		}
	
	public Component getGUI() {
      return myView.getUI(); 
		}	
	
	public Component getJTabbedPane() {
		return myView.getJTabbedPane();
	}
	
	/**
	 * idCard must be non-null, because the node returned by setEnvironment is dereferenced for its
	 * Type. The waiting cursor stays up until the card and its preview are built.
	 */
	public void InitView(XNode idCard){	
		CommonSupport . showWaitingCursor () ;
		_catalogUEDialogPanel = new CatalogUEDialogPanel();
	    
	    XNode idCardEnv=setEnvironment(idCard); 
	    myView.InitializeIdentityCard( _catalogUEDialogPanel ,idCardEnv, idCardEnv.Type, "",idCardEnv.Type);
		// The dialog panel is switched to read-only after the card has been initialized with it.
		_catalogUEDialogPanel.setEditable(false) ;	
	    System.out.println("#########################################BEFORE setPreview###################");
	    myView.setPreviewInfo(idCardEnv);
	    System.out.println("#########################################AFTER  setPreview###################");
		// Keeps the node last shown, with its environment already set.
		myCurrentObject=idCardEnv;
		CommonSupport . hideWaitingCursor () ;
	}
	
	/**
	 * Mutates and returns the same node. The DerivedType of the last child is used: with three
	 * children, Nodes[2] is read. Element 2 of the computed array becomes both the model's and the
	 * node's Environment. A null node, null or empty Nodes, or a null result returns the node
	 * unchanged.
	 */
	public XNode setEnvironment(XNode xNode){
		//sets the environment on the idCard, computed from the DerivedType of its last child node
		EnvironmentModel myEnvModel=new EnvironmentModel();
		if (myEnvModel != null)
		  {
		    IdentityCardTrace.println(" working with env model to set correct env.");
		   String [] environment=null;
		  	if(xNode!=null && xNode.Nodes!=null){
		  		int lastElmt=xNode.Nodes.length;
		  		if(lastElmt>0){
		  		

		  		String derivedType=xNode.Nodes[lastElmt-1].DerivedType;
		  		IdentityCardTrace.println(" DerivedType is "+derivedType);
		  		environment= myEnvModel.computeBasicTypeAndEnvironment(derivedType);
		  		if(environment!=null){
		  			String catEnv=environment[2];
		  			myEnvModel.setEnvironment(catEnv);
		  			xNode.Environment=catEnv;
		  			IdentityCardTrace.println("environment set to "+catEnv);
		  		}
		  		}
		  		
		  	}
		
		  }
		return xNode;

		
	}
	public void propertyChange(		PropertyChangeEvent evt) {

		IdentityCardTrace.println("### IdentityCardView -> evt = " +evt.getPropertyName()); 
		evt.getPropertyName();
					
		}



	}
