/*
 * Describes the show-iterations command as a bean by adding a localized display name and short
 * help text to the descriptor built by CommandBeanInfo, and supplying one icon.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ShowIterationsCommandBeanInfo extends CommandBeanInfo
{
  public EventSetDescriptor[] getPublishedEventDescriptors()
  {
    return null;
  }

  public PropertyDescriptor[] getPropertyDescriptors()
  {
    // Under java.beans rules, a null result lets the Introspector find properties by reflection
    // instead of using an explicit list.
    return null;
  }

  public BeanDescriptor getBeanDescriptor()
  {
    BeanDescriptor bd = super.getBeanDescriptor();
    bd.setDisplayName(EnoviaLanguage.DocumentDirectorRB.getString("showIterationsCommand"));
    bd.setValue("shortHelp",EnoviaLanguage.DocumentDirectorRB.getString("showIterationsCommandShortHelp"));
    return bd;
  }
  
  public Image getIcon(int iconKind)
  {
    // iconKind is ignored, so the same image is returned for every requested size and colour kind.
    return ImageLoader.loadImagefromClassRoot("Resources/I_fetchmore.gif");
  }
} // end ShowIterationsCommandBeanInfo
