package com.lanvebex.enovia.bps.widget;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import start.Runner;

/** The widget program that a widget definition calls for a list of one empty record. */
public class UIWidgetTest {

    @Test
    public void theTemporaryListHoldsOneEmptyRecord() throws Exception {
        // Called with no arguments, the program returns a list with exactly one record, and that
        // record is an empty map.
        List<?> list = (List<?>) Runner.run(UIWidget.class.getName(), "getTempList");

        assertEquals(1, list.size());
        assertEquals(Map.of(), list.get(0));
    }
}
