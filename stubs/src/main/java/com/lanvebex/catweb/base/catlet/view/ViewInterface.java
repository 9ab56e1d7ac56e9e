/* Stand-in for the desktop client framework's view of a catlet: a view hands its screen component to the framework. */
package com.lanvebex.catweb.base.catlet.view;

import java.awt.Component;

public interface ViewInterface {

    Component getGUI();
}
