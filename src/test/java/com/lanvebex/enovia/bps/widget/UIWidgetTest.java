package com.lanvebex.enovia.bps.widget;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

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
        List<?> list = (List<?>) Runner.run(UIWidget.class.getName(), "getTempList");

        assertEquals(1, list.size());
        assertEquals(Map.of(), list.get(0));
    }

    @Test
    public void aCustomPageRedefinesAWidgetOfItsPage() throws Exception {
        String page = "<bps:widgets xmlns:bps=\"http://www.3ds.com/enovia/bps/widgets\">"
                + "<bps:field name=\"h065-field\" description=\"%s\"/></bps:widgets>";
        Store.get().setPage("h065-page", String.format(page, "base"));
        Store.get().setPage("h065-page_CUSTOM", String.format(page, "custom"));
        // loadWidgets first asks the page's modification date, which the stand-in store does not print
        Method read = UIWidgetDefinition.class.getDeclaredMethod("readPageDefinitions", Context.class, Map.class,
                String.class, Unmarshaller.class);
        read.setAccessible(true);
        Map<String, Widget> widgets = new HashMap<>();
        read.invoke(null, new Context("", "creator", "creator"), widgets, "h065-page",
                JAXBContext.newInstance("com.lanvebex.enovia.bps.widget.jaxb").createUnmarshaller());

        assertEquals("custom", widgets.get("h065-field").getDescription());
    }
}
