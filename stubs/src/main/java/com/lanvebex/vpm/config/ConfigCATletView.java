/* Stand-in for the configuration catlet's view: a panel that shows the configuration (effectivity) document it is told
 * of (property "ShowXMLDoc"). The stand-in has no configuration renderer: it shows the document's root element name. */
package com.lanvebex.vpm.config;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.w3c.dom.Document;

public class ConfigCATletView extends JPanel implements PropertyChangeListener {

    private static final long serialVersionUID = 1L;

    private final JLabel content = new JLabel(" ");

    public ConfigCATletView() {
        super(new BorderLayout());
        add(content, BorderLayout.NORTH);
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        Object value = event.getNewValue();
        if (value instanceof Document && ((Document) value).getDocumentElement() != null) {
            content.setText(((Document) value).getDocumentElement().getNodeName());
        } else {
            content.setText(" ");
        }
    }
}
