/*
 * Describes PSCompareCATlet to the Workshop designer. It supplies 16x16 and 32x32 icons and three
 * editable properties (font, background and foreground), each with a Workshop editor class. It
 * publishes no events and gives a bean descriptor whose display name is the same localized title
 * the catlet uses as its name.
 */
package com.lanvebex.enovia.pscompare.catlet;

import com.lanvebex.catweb.base.catlet.JCATletAbstractBeanInfo;
import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * This class is used by the Workshop for designing this catlet
 */
public class PSCompareCATletBeanInfo extends JCATletBeanInfo
  {
  /**
   * The catlet class is resolved from its fully qualified name with the inherited getClass(String)
   * helper and shared by every descriptor built here.
   */
  private Class beanClass = getClass("com.lanvebex.enovia.pscompare.catlet.PSCompareCATlet");
  
  /**
   * Specify this bean Icon
   */
  public Image getIcon(int i)
    {
    Image img = null;

    // Any size other than color 16x16 or 32x32 returns null, so monochrome icons are not offered.
    if (i == BeanInfo.ICON_COLOR_32x32)
      img = ImageLoader.loadImagefromClassRoot("Resources/pscomp32.gif");
    else if (i == BeanInfo.ICON_COLOR_16x16)
      img = ImageLoader.loadImagefromClassRoot("Resources/pscomp16.gif");

    return img;
    }

  /**
   * Specify this bean properties (that can be edited in the Workshop)
   */
  public PropertyDescriptor[] getPropertyDescriptors()
    {
    PropertyDescriptor[] result = null;
    try
      {
      // Font
      String font = BaseLanguage.getWidgetsString("Property_Font");
      // The getter and setter names must exist on the catlet class or an IntrospectionException is
      // raised, which is rethrown below as an Error.
      PropertyDescriptor p_Font = new PropertyDescriptor(font, beanClass, "getFont", "setFont");
      p_Font.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.TextEditor"));
      // Background
      String bckgd = BaseLanguage.getWidgetsString("Property_Background");
      PropertyDescriptor p_Background = new PropertyDescriptor(bckgd, beanClass, "getBackground", "setBackground");
      p_Background.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.ColorEditor"));
      // Foreground
      String frgd = BaseLanguage.getWidgetsString("Property_Foreground");
      PropertyDescriptor p_Foreground = new PropertyDescriptor(frgd, beanClass, "getForeground", "setForeground");
      p_Foreground.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.ColorEditor"));
      com.lanvebex.catweb.base.util.BaseLanguage.getWidgetsString("Property_Version");

      // The Workshop lists the properties in this order: font, background, foreground.
      result = new PropertyDescriptor[] {p_Font, p_Background, p_Foreground};
      }
      catch (IntrospectionException ex)
        {
        throw new Error(ex.toString());
        }
      return result;
    }

  /**
   * Specify this bean events (that can be published in the Workshop)
   */
  public EventSetDescriptor[] getPublishedEventDescriptors()
    {
    // null means the Workshop offers no published events for this catlet.
    return null;
    }

  /**
   * Specify this bean descriptor with its display name
   */
  public BeanDescriptor getBeanDescriptor()
    {
    // The null second argument means no customizer class is given for the bean.
    BeanDescriptor bd = new BeanDescriptor(beanClass, null);
    // Same resource key as the catlet's own title, so the Workshop label matches the catlet name.
    String name = EnoviaLanguage.PSCompareRB.getString("PSCompareCATlet_Title");
    bd.setDisplayName(name);
    return bd;
    }
  }
