/*
 * Describes the rules editor bean to a JavaBeans builder tool: three editable properties on
 * RulesCATlet (font, sheet view, validation), a display name and two icons. The property labels
 * and the display name come from localized string lookups, and the descriptors are built anew on
 * each call.
 */
package com.lanvebex.enovia.variant.rules.catlet;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.BeanInitServices;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class RulesCATletBeanInfo extends JCATletBeanInfo {
  
  public RulesCATletBeanInfo() {
    super();
  }

  // -------------------------------------------------------------
  // BEAN DESCRIPTOR DEFINITION
  // -------------------------------------------------------------
  
  private Class beanClass = getClass("com.lanvebex.enovia.variant.rules.catlet.RulesCATlet");

  /**
   * Returns the descriptors in the order font, sheet view, validation. Each one pairs a localized
   * label with explicit getter and setter names, and the two boolean properties share one
   * BooleanEditor class.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {

    // -------------------------------------------------------------
    // Font Property
    // -------------------------------------------------------------
    PropertyDescriptor font;
    PropertyDescriptor sheetView;
    PropertyDescriptor validation;
    try {
      String propName = BaseLanguage.getWidgetsString("Property_Font");
      font = new PropertyDescriptor(propName,beanClass,"getFont","setFont");
      Class textEditorClass=getClass("com.lanvebex.catweb.base.beans.TextEditor");
      font.setPropertyEditorClass(textEditorClass);

      // -------------------------------------------------------------
      // SheetView Property
      // -------------------------------------------------------------
      propName = RulesCATlet.getString("Property_SheetView");
      sheetView = new PropertyDescriptor(propName,beanClass,"getSheetViewSetting","setSheetViewSetting");
      Class booleanEditorClass=getClass("com.lanvebex.catweb.base.beans.BooleanEditor");
      sheetView.setPropertyEditorClass(booleanEditorClass);

      // -------------------------------------------------------------
      // Validation Property
      // -------------------------------------------------------------
      propName = RulesCATlet.getString("Property_Validation");
      validation = new PropertyDescriptor(propName,beanClass,"getValidationSetting","setValidationSetting");
      validation.setPropertyEditorClass(booleanEditorClass);
      // Validation starts enabled in the builder. The sheet view property gets no default here.
      BeanInitServices.setDefaultValue(validation, new Boolean("true"));
    } catch (IntrospectionException ex) {
      // A missing accessor surfaces as an unchecked Error, so callers never handle a checked
      // exception.
      throw new Error(ex.toString());
    }

    PropertyDescriptor[] propDescList = {font,sheetView,validation};
    return propDescList;
  }
  
  public EventSetDescriptor[] getPublishedEventDescriptors() {
    return null;
  }

  public BeanDescriptor getBeanDescriptor() {

      // A null customizer class means no custom editing panel is offered.
      BeanDescriptor beanDescription=new BeanDescriptor(beanClass,null);
      beanDescription.setDisplayName(RulesCATlet.getString("rulesCatletName"));
      return beanDescription;
  }

  public java.awt.Image getIcon(int iconKind) {
    java.awt.Image img = null;
    // Only the 16x16 and 32x32 color kinds map to images. Monochrome and other kinds are logged to
    // standard output and get null, which BeanInfo permits for a missing icon.
    if (iconKind == BeanInfo.ICON_COLOR_16x16) {
      img = ImageLoader.loadImagefromClassRoot("Resources/16x16_RulesEditor.gif"); 
    }
    else if (iconKind == BeanInfo.ICON_COLOR_32x32) {
      img = ImageLoader.loadImagefromClassRoot("Resources/RulesEditor_VT.gif"); 
    }
    else {
      System.out.println("RulesCATletBeanInfo::getIcon");
      System.out.println("- unrecognized icon kind: "+iconKind);
    }
    return img;
  }
}
