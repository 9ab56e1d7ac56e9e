package com.lanvebex.enovia.bps.widget;

import com.lanvebex.enovia.bps.widget.jaxb.Value;

/**
 * This class extends the {@code Value} class.
 * <p>
 * UIFieldValue extends Value and adds no new methods.
 * <p>
 * The UIFieldValue class is not used by
 * UIWidgetSave
 * to update widget data.
 * @see Value
 */
public class UIFieldValue extends Value {
}
