/*
 * Describes OpenPSCompareCommand to JavaBeans introspection: one published PSCompare event set, no
 * property descriptors, and a localized display name; loading the class also registers the four PS
 * Compare trace channels.
 */
package com.lanvebex.enovia.pscompare.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class OpenPSCompareCommandBeanInfo
    extends CommandBeanInfo
{

  public EventSetDescriptor[] getPublishedEventDescriptors()
  {
    try
    {
      Class psclass = getClass(OpenPSCompareCommand.class.getPackage().getName()
          + ".OpenPSCompareCommand");
      Class listener = getClass(OpenPSCompareCommand.class.getPackage().getName()
          + ".event.PSCompareListener");

      // Introspection needs addPSCompareListener and removePSCompareListener on the command and
      // PSCompareActionPerformed on the listener; if one is missing it throws, and that is
      // rethrown as an Error.
      EventSetDescriptor psactivation = new EventSetDescriptor(psclass, "PSCompare", listener,
          new String("PSCompareActionPerformed"));
      psactivation.setDisplayName("PS Compare activation");
      EventSetDescriptor[] eds = { psactivation };
      return eds;
    }
    catch (IntrospectionException ex)
    {
      throw new Error(ex.toString());
    }
  }

  public PropertyDescriptor[] getPropertyDescriptors()
  {
    // Null lets the introspector work out properties by reflection instead.
    return null;
  }

  public BeanDescriptor getBeanDescriptor()
  {

    BeanDescriptor bd = super.getBeanDescriptor();
    bd.setDisplayName(EnoviaLanguage.PSCompareRB.getString("OpenPSCompareCommand_Label"));
    return bd;
  }

  static
  {
    // register the PS Compare trace instances
          Trace.getInstance("PS_Compare_CATlet");
          Trace.getInstance("PS_Compare_Model");
          Trace.getInstance("PS_Compare_View");
          Trace.getInstance("PS_Compare_Command");	
  }
};
