/*
 * Empty subclass that inherits the ordered field list and JSON output of the flp.openness.ui
 * CustomizationUIForm unchanged.
 */
package com.lanvebex.enovia.xapps.fl.sad.openness.customization;

public class CustomizationUIForm extends com.lanvebex.enovia.xapps.flp.openness.ui.CustomizationUIForm
{
}
