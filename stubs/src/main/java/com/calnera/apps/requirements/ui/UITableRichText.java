/* Stand-in for the PLM platform's rich text table column helper of the requirements application. */
package com.calnera.apps.requirements.ui;

public class UITableRichText {
}
