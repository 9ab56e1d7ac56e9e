/*
 * Describes the WICATlet bean to JavaBeans introspection. The constructor resolves the bean class
 * by name, and every descriptor method builds on that class. The info covers two published event
 * sets, one icon, three display properties with their editors, and a bean descriptor. Display
 * names come from localized resource bundles. An IntrospectionException from a bad method or class
 * name is rethrown as an Error, so a mismatch surfaces as soon as the info is read.
 */
package com.lanvebex.enovia.WorkItems.catlet;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * This class defines the BeanInfo of the com.lanvebex.enovia.WorkItems.catlet.WICATlet CATlet.
 */
public class WICATletBeanInfo extends JCATletBeanInfo {
	
	/** 
	 * Holds the WICATlet class object.
	 */
	private Class beanClass = null;
	
	/**
	 * Creates an instance of the WICATletBeanInfo.
	 */
	public WICATletBeanInfo () { 
									
		// Resolved by name through the inherited getClass(String); the event, property and bean
		// descriptors are all built against this class.
		beanClass = this.getClass("com.lanvebex.enovia.WorkItems.catlet.WICATlet");
		
	}

	/**
	 * Returns the event descriptors of the CATlet.
	 * @return event descriptors.
	 */
  	public EventSetDescriptor[] getPublishedEventDescriptors() {
    	try {

		  	// The printed line shows which listener class was resolved for the transfer event.
		  	Class sourceTOL = this.getClass("com.lanvebex.vpm.event.TransferObjectListener");
		  	System.out.println("TransferObjectListenerClass : "+sourceTOL);
		  	String listenerMethodNames1[] = {  "transferObjectPerformed" };
		  	// This constructor names the listener method and the add/remove registration methods
		  	// explicitly, so WICATlet must declare addTransferObjectListener and
		  	// removeTransferObjectListener.
		  	EventSetDescriptor eventsetTransferObject = new EventSetDescriptor ( beanClass,
	                                                                      	  "TransferObject",
	                                                                          sourceTOL,
	                                                                          listenerMethodNames1,
	                                                                          "addTransferObjectListener",
	                                                                          "removeTransferObjectListener"
		                                                                      );
		                                                                      
		  	Class sourcePEL = this.getClass("com.lanvebex.vpm.event.ProductEditorListener");

		  	// This shorter constructor derives the registration methods from the event set name,
		  	// so WICATlet must provide addProductEditorListener and removeProductEditorListener;
		  	// the single listener method is productEditorInitialized.
		  	EventSetDescriptor eventsetProductEditor = new EventSetDescriptor ( beanClass,
																				"ProductEditor",
																				sourcePEL,
																				"productEditorInitialized"
																				);

		  	eventsetProductEditor.setDisplayName(EnoviaLanguage.WorkItemsRB.getString("ProductEditorActivation"));	

		eventsetTransferObject.setDisplayName(EnoviaLanguage.WorkItemsRB.getString("WorkItemsFiringTransferObjectEvent"));
    	// The transfer event set comes first and the product editor set second.
    	return new EventSetDescriptor[] { eventsetTransferObject, eventsetProductEditor };
    	} catch (IntrospectionException ie) { throw new Error(ie.toString()); }
  	}

	/**
     * Returns the CATlet Icon.
     * @param iconKind.
     * @return Image
     */
    public Image getIcon(int iconKind)
    {
        // iconKind is ignored, so every size and colour request gets the same 16x16 image.
        return ImageLoader.loadImagefromClassRoot("Resources/16x16_Memo.gif");
    }

	/**
	 * Returns the property descriptors associated with the CATlet.
	 * @return property descriptors.
	 */
    public PropertyDescriptor[] getPropertyDescriptors() {
	    
	    // Declared outside the try so the return after it can use them; the catch always throws,
	    // so they are assigned whenever that return runs.
	    PropertyDescriptor simpleProperty1, simpleProperty2, simpleProperty3;
		
		try {		
		  	Class propertyEditor = null;
		  	
		  	String displayedName = BaseLanguage.getWidgetsString("Property_Font");
		  	// The localized label is used as the property name, with the getter and setter named
		  	// explicitly.
		  	simpleProperty1 = new PropertyDescriptor(displayedName, beanClass, "getFont", "setFont");
		  	// Font is edited with a text editor; the two colour properties below use the colour
		  	// editor.
		  	propertyEditor = this.getClass("com.lanvebex.catweb.base.beans.TextEditor");
		  	simpleProperty1.setPropertyEditorClass(propertyEditor);
		  	
		  	displayedName = BaseLanguage.getWidgetsString("Property_Background");
		  	simpleProperty2 = new PropertyDescriptor(displayedName, beanClass, "getBackground", "setBackground");
		  	propertyEditor = null;
		  	propertyEditor = this.getClass("com.lanvebex.catweb.base.beans.ColorEditor");
		  	simpleProperty2.setPropertyEditorClass(propertyEditor);

		  	displayedName = BaseLanguage.getWidgetsString("Property_Foreground");
		  	simpleProperty3 = new PropertyDescriptor(displayedName, beanClass, "getForeground", "setForeground");
		  	propertyEditor = null;
		  	propertyEditor = this.getClass("com.lanvebex.catweb.base.beans.ColorEditor");
		  	simpleProperty3.setPropertyEditorClass(propertyEditor);
		  	
		} catch (IntrospectionException ie) { throw new Error(ie.toString()); }
		
		// The order is font, background, foreground.
		return new PropertyDescriptor[] { simpleProperty1, simpleProperty2, simpleProperty3 };
	}

	/**
	 * Returns the BeanDescriptor associated with the CATlet.
	 * @return bean Descriptor.
	 */
	public BeanDescriptor getBeanDescriptor (){
		// The null customizer class means the bean has no customizer.
		BeanDescriptor bDescriptor = new BeanDescriptor(beanClass, null);
		bDescriptor.setDisplayName(EnoviaLanguage.WorkItemsRB.getString("catletName"));
		return bDescriptor;
	}	
	
}
