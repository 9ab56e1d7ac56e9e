package com.lanvebex.enovia.supplier_chain.catlet;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;

/**
 * Bean info for the supplier chain CATlet: supplies its icon and a localized display name;
 * published events are left to the default.
 */
public class SupplierChainCATletBeanInfo extends JCATletBeanInfo {

  private Class beanClass;

  //Constructor
  public SupplierChainCATletBeanInfo () {
    beanClass = this.getClass("com.lanvebex.enovia.supplier_chain.catlet.SupplierChainCATlet");
  }

  /**
    * Get the event set descriptors.
    * This method allows a developer to override the automatically obtained
    * set descriptors.
    * @return An array of the EventSetDescriptor entries.
    */
  public EventSetDescriptor[] getPublishedEventDescriptors() {
    // Returning null means no event sets are declared here beyond what the caller derives itself.
    return null;
  }

  /**
    * Get the icon for the bean.
    * This method allows a develpor to specify the icon used for visual
    * representation of the bean.
    * See the Java Development Kit online documentaion for details of the
    * returned icon size.
    * @param iconKind the indicator for the kind of icon required.
    * @return The Image, or null if no icon is available.
    */
  public Image getIcon(final int iconKind) {
    // The icon is loaded from the class root regardless of iconKind, so every requested kind gets
    // the same image.
    return ImageLoader.loadImagefromClassRoot( "Resources/supplierchain_icon.gif" );
  }

  /**
    * Get the bean description utilizing the global properties automatically
    * obtained.
    * This method allows the developer to override the generically obtained
    * bean descriptor.
    * @return The descriptor for the bean.  If null is returned, the system
    * automatically creates a standard bean descriptor.
    */
  public BeanDescriptor getBeanDescriptor() {
    // The result of this lookup is discarded; only the title lookup below affects the descriptor.
    BaseLanguage.getWidgetsString("Property_Font");
    final String wRbCATSdsFontProp2 = VpmLanguage.SupplierChainRB.getString("SupplierChainCATlet_Title");
    // The descriptor comes from the superclass, so only the display name is changed here.
    final BeanDescriptor lcBeanDescriptor = super.getBeanDescriptor();
    lcBeanDescriptor.setDisplayName(wRbCATSdsFontProp2);
    return lcBeanDescriptor;
  }

}
