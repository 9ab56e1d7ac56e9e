/*
 * Checks that when the Channel Home Page page holds only an empty uiComponents element, the admin
 * data cache counts no entries and lists no channels once reset. The page is written to the shared
 * store before the check and removed in finally, so later tests see the store without it.
 */
package com.lanvebex.enovia.webapps.common.rest.eao;

import static org.junit.Assert.assertEquals;

import javax.xml.bind.annotation.XmlSchema;

import org.junit.Test;

import com.lanvebex.enovia.webapps.common.rest.entity.UiComponents;

import matrix.db.Context;
import matrix.db.Store;

/** The cache of the channels that the "Channel Home Page" page holds. */
public class AdminDataCacheTest {

    @Test
    public void aPageWithoutChannelsLoadsAnEmptyCache() throws Exception {
        // The namespace comes from the entity package's XmlSchema annotation, so the page's root
        // element binds to the UiComponents classes.
        String namespace = UiComponents.class.getPackage().getAnnotation(XmlSchema.class).namespace();
        Store.get().setPage("Channel Home Page", "<uiComponents xmlns=\"" + namespace + "\"/>");
        try (Context context = new Context("", "creator", "creator")) {
            // Resetting before counting makes the counts come from the page set above rather than
            // from whatever the cache already held.
            AdminDataCache.reset(context);
            assertEquals(0, AdminDataCache.countAll(context));
            assertEquals(0, AdminDataCache.getChannels(context).getChannel().size());
        } finally {
            Store.get().removePage("Channel Home Page");
        }
    }
}
