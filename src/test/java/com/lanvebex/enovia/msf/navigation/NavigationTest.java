/*
 * Puts a RootCategory service holding one Tasks field, with both a label and a description, into
 * the msftypeCategoryMapping cache entry. It then lists the root categories through
 * Navigation.getRootCategories and checks that the first data object carries both values. In
 * finally the entry is reset to null and the context closed, so later tests do not see this
 * mapping.
 */
package com.lanvebex.enovia.msf.navigation;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Field;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Label;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Service;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.util.CacheUtil;

import matrix.db.Context;

/** The categories of the navigation, as the msf.navigate service lists them from the configured category services. */
public class NavigationTest {

    @Test
    public void aCategoryWithALabelAndADescriptionKeepsBoth() throws Exception {
        Context context = new Context("", "creator", "creator");
        Field category = new Field();
        category.setName("Tasks");
        Label label = new Label();
        label.setText("Tasks");
        label.setRegisteredSuite("Foundation");
        category.setLabel(label);
        category.setDescription("The tasks assigned to me");
        Service root = new Service();
        root.getItems().add(category);
        Map<String, Service> mapping = new HashMap<>();
        mapping.put("RootCategory", root);
        // The category services are keyed by name, and RootCategory is the entry the root listing
        // is expected to read.
        CacheUtil.setCacheObject(context, "msftypeCategoryMapping", mapping);
        try {
            Dataobject listed = Navigation.getRootCategories(context, null).getDataobjects().get(0);
            assertEquals("Tasks", DataelementMapAdapter.getDataelementValue(listed, "label"));
            assertEquals("The tasks assigned to me", DataelementMapAdapter.getDataelementValue(listed, "description"));
        } finally {
            CacheUtil.setCacheObject(context, "msftypeCategoryMapping", null);
            context.close();
        }
    }
}
