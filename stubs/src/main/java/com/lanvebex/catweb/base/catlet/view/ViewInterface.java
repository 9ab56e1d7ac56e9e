/* Stand-in for the desktop client framework's view of a catlet: a view hands its screen component to the framework,
 * and listens to the changes of its models. */
package com.lanvebex.catweb.base.catlet.view;

import java.awt.Component;

public interface ViewInterface extends java.beans.PropertyChangeListener {

    Component getGUI();
}
