/*
 * Covers the widget program that UIWidget exposes, and the loading of widget definitions from a
 * master widgets page and its custom counterpart. Runner.run calls a program method by class name,
 * the way a widget definition does. The second test writes both pages into the shared Store, loads
 * the widgets and expects the custom page's definition to win. It then removes both pages whatever
 * the outcome.
 */
package com.lanvebex.enovia.bps.widget;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.lanvebex.enovia.bps.widget.jaxb.Widget;

import matrix.db.Context;
import matrix.db.Store;
import start.Runner;

/**
 * The widget program that a widget definition calls for a list of one empty record, and the widget definitions read
 * from a page and its custom page.
 */
public class UIWidgetTest {

    @Test
    public void theTemporaryListHoldsOneEmptyRecord() throws Exception {
        // Calls getTempList by class and method name, as a widget definition would, and casts the
        // result to a list.
        List<?> list = (List<?>) Runner.run(UIWidget.class.getName(), "getTempList");

        assertEquals(1, list.size());
        assertEquals(Map.of(), list.get(0));
    }

    @Test
    public void aCustomPageRedefinesAWidgetOfItsPage() throws Exception {
        // One field widget with the same name on both pages; only the %s description differs, so
        // the result shows which page supplied the definition.
        String page = "<bps:widgets xmlns:bps=\"http://www.3ds.com/enovia/bps/widgets\">"
                + "<bps:field name=\"h065-field\" description=\"%s\"/></bps:widgets>";
        Store.get().setPage("UI__MASTER_WIDGETS", String.format(page, "base"));
        Store.get().setPage("UI__MASTER_WIDGETS_CUSTOM", String.format(page, "custom"));
        // Both pages are removed in finally so that later tests sharing Store.get() never load
        // them.
        try {
            Map<String, Widget> widgets = UIWidgetDefinition.loadWidgets(new Context("", "creator", "creator"),
                    Map.of(UIWidget.ARG_HOME_URI, "http://localhost:8080/plm"), true);

            // The base page says "base" and the custom page says "custom"; getting "custom" shows
            // that the custom page replaced the base definition of the same name.
            assertEquals("custom", widgets.get("h065-field").getDescription());
        } finally {
            Store.get().removePage("UI__MASTER_WIDGETS");
            Store.get().removePage("UI__MASTER_WIDGETS_CUSTOM");
        }
    }
}
