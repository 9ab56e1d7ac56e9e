/*
 * Keeps a process-wide cache of Channel entries, filled from the XML content of the database page
 * named "Channel Home Page". Most public methods call initialize first. On the first call it walks
 * every Page, unmarshals the matching page into UiComponents with DTDs and external entities
 * turned off, and stores its channels in the shared EntityEao. Callers then read, add, replace,
 * delete or check channels by name in that map. reset clears both the map and the flag, so the
 * next access reloads from the pages.
 */
package com.lanvebex.enovia.webapps.common.rest.eao;

import com.lanvebex.enovia.webapps.common.rest.entity.Channel;
import com.lanvebex.enovia.webapps.common.rest.entity.Channels;
import com.lanvebex.enovia.webapps.common.rest.entity.UiComponents;

import java.io.StringReader;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;

import matrix.db.Context;
import matrix.db.Page;
import matrix.db.PageItr;
import matrix.util.MatrixException;

public class AdminDataCache 
{
    /**
     * Set only after a full pass over the pages ends without MatrixException; while it is false,
     * each initialize call scans the pages again.
     */
    private static  boolean initialized        = false;
    /**
     * Shared by all callers, with channels keyed by name. The map underneath is a plain HashMap,
     * so every method that touches it is synchronized on this class.
     */
    private static EntityEao<Channel>  channel = new EntityEao<>();
    
    /**
     * There is a single store, so this returns the same number as countChannels; on a first call
     * the page is loaded before counting.
     */
    public static synchronized int countAll( Context context )
    {   
        initialize(context);
        int count = 0;
        count += channel.count();
        return count;
    }
    
    /**
     * Clears the map without calling initialize or touching the flag, so if the cache was never
     * loaded, the next read still loads the page channels.
     */
    public static synchronized void deleteAll( Context context )
    {
        channel.deleteAll();
    }
    
    public static synchronized UiComponents getAll(Context context) {
    	initialize(context);
        UiComponents  result = new UiComponents( );
        
        result.setChannels(getChannels(context));
       
        return result;
    }
    
    /**
     * Loads first, then merges: a channel whose name is already cached replaces the old entry, and
     * every stored channel gets a fresh lastModified.
     */
    public static synchronized void putAll(Context context, UiComponents rtx) throws DatatypeConfigurationException {
		initialize(context);
		putAll(rtx);
	} 
    
    /**
     * Unsynchronized helper called only from putAll and initialize, which already hold the class
     * lock. It needs rtx.getChannels() to be non-null, which initialize checks before calling.
     */
    private static void putAll(UiComponents rtx) throws DatatypeConfigurationException {
    	channel.putAll(rtx.getChannels().getChannel());
    }
    
    public static synchronized Channels getChannels( Context context )
    {
        initialize( context );
        Channels result = new Channels();
        // The list holds the cached Channel objects themselves, in HashMap iteration order rather
        // than insertion order.
        result.getChannel( ).addAll(channel.getAll());
        return result;
    }

    public static synchronized int countChannels( Context context )
    {
        initialize( context );
        return channel.count( );
    }

    public static synchronized void deleteAllChannels(Context context)
    {
    	initialize(context);
        channel.deleteAll( );
    }
    
    /**
     * Does not call initialize, so if it runs before the first load, the later load puts the
     * page's channels over any cached channel with the same name.
     */
    public static synchronized void putAllChannels(Context context, UiComponents x) throws DatatypeConfigurationException
    {
        channel.putAll( x.getChannels( ).getChannel( ) );
    }
    
    public static synchronized void putChannel( Context context, Channel x ) throws DatatypeConfigurationException
    {
        initialize(context);
        channel.put( x );
    }
    
    public static synchronized Channel getChannel( Context context, String name )
    {
        initialize(context);
        return channel.get( name );
    }
  
    /**
     * Returns the removed channel, or null when no channel had that name.
     */
    public static synchronized Channel deleteChannel( Context context, String name )
    {
        initialize(context);
        return channel.delete( name );
    }    
    
    public static synchronized boolean existsChannel( Context context, String name )
    {
        initialize(context);
        return channel.exists( name );
    }
    
    /**
     * Clearing the map before dropping the flag means the next initializing call re-reads the
     * pages, which restores page channels and loses channels added only through put calls.
     */
    public static synchronized void reset( Context context )
    {
        deleteAll( context );
        initialized=false;
    }

    private static synchronized void initialize( Context context )
    {
        // The check and the load run under the class lock, so two threads cannot load the page at
        // the same time.
        if (!initialized) {
            try {
                PageItr pageItr = new PageItr(Page.getPages(context));
                while (pageItr.next()) {
                    final Page page = pageItr.obj();

                    if ("Channel Home Page".equals(page.getName())) {
                    	
                    	UiComponents uiComponents = null;
                    	
                        // The contents are read between open and close, and the page is closed
                        // before parsing starts.
                        page.open(context);
                        final String content = page.getContents(context);
                        page.close(context);
                        try {
                            // parse without DTDs or external entities
                            XMLInputFactory inputFactory = XMLInputFactory.newInstance();
                            inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
                            inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
                            uiComponents = ((UiComponents) JAXBContext.newInstance(UiComponents.class).createUnmarshaller()
                            	.unmarshal(inputFactory.createXMLStreamReader(new StringReader(content))));
                        } catch (JAXBException | XMLStreamException jaxbEx) {
                            // A parse failure is only printed, and uiComponents stays null, so the
                            // load step is skipped. The cache is still marked initialized, so the
                            // page is not read again until reset.
                            System.out.println("Error loading xml: " + jaxbEx);
                        }
                        try {
                        	// load the page's channels into the cache
                        	if (uiComponents != null && uiComponents.getChannels() != null) {
                        		putAll(uiComponents);
                        	}
                        } catch (DatatypeConfigurationException dtcEx) {
                            System.out.println("Error loading xml: " + dtcEx);
                        }
                    }
                }
                // Reached after the full scan even when the page was absent or failed to parse,
                // leaving the cache without page channels.
                initialized=true;
            } catch (MatrixException mtxEx){
                // pages could not be read; the cache stays uninitialized
            }
        }
    }

}
