/*
 * Supplies JavaBeans introspection data for StartDocDirUserExit. It describes a single event set
 * named "PortalURL" whose listener type is PortalURLListener, with the listener method
 * portalURLSelected and a localized display name.
 */
package com.lanvebex.enovia.aspectlaunch;

import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.SimpleBeanInfo;

public class StartDocDirUserExitBeanInfo extends SimpleBeanInfo 
{
	protected Class beanClass;
	protected Class listClass;
	/**
	 * A new descriptor is built on each call. With the event set name "PortalURL",
	 * EventSetDescriptor expects addPortalURLListener and removePortalURLListener on the bean
	 * class. It returns null if introspection fails.
	 */
	protected EventSetDescriptor[] getPublishedEventDescriptors ()
	{
		beanClass = getClass( "com.lanvebex.enovia.aspectlaunch.StartDocDirUserExit" );
		listClass = getClass ( "com.lanvebex.catweb.base.net.url.event.PortalURLListener" );
          	EventSetDescriptor descriptor = null;
          	try {
               	descriptor = new EventSetDescriptor( beanClass, "PortalURL", listClass, "portalURLSelected" );
		descriptor.setDisplayName(EnoviaLanguage.AspLaunchRB.getString("PortalURLSelected"));
          	} catch( IntrospectionException ie ) {
                ie.printStackTrace( System.out );
          	}
          
          	if ( descriptor != null ) { 
          		return new EventSetDescriptor[] { descriptor };
          	} else {  
               		return null;
           	}
	}

	/**
	 * final fixes the lookup to getPublishedEventDescriptors; a null result means the bean
	 * publishes no events.
	 */
	public final EventSetDescriptor[] getEventSetDescriptors ()
	{
		EventSetDescriptor[] descriptors = 
                                   getPublishedEventDescriptors();
     
    		if ( descriptors == null ) {
        		System.out.println( "no events" );
    		} else { 
          		System.out.println ( "have events" );
   		}
   
   		return descriptors;
       }
   
       /**
        * A missing class is rethrown as NoClassDefFoundError, so a wrong class name aborts
        * introspection instead of yielding null.
        */
       protected Class getClass( String className )
       {
          try {
               return Class.forName( className );
          } catch ( ClassNotFoundException cnfe ) {
               cnfe.printStackTrace();
           
               throw new NoClassDefFoundError( cnfe.getMessage() );
           }
       }
}
