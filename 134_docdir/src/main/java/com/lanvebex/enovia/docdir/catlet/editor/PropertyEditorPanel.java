package com.lanvebex.enovia.docdir.catlet.editor;

import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;

/**
 * A property editor that is its own panel: the bean builder shows the panel as the custom editor, and the
 * editor tells its listeners when the user changed the value.
 */
public class PropertyEditorPanel extends Panel implements PropertyEditor {
	/**
	 * Built with this panel as source, so change events name the panel.
	 */
	private final PropertyEditorSupport support = new PropertyEditorSupport(this);

	public void setValue(Object value) {
		support.setValue(value);
	}

	public Object getValue() {
		return support.getValue();
	}

	public boolean isPaintable() {
		// Not paintable, so paintValue is left empty.
		return false;
	}

	public void paintValue(Graphics g, Rectangle r) {
	}

	public String getJavaInitializationString() {
		return support.getJavaInitializationString();
	}

	public String getAsText() {
		return support.getAsText();
	}

	public void setAsText(String text) {
		support.setAsText(text);
	}

	public String[] getTags() {
		// No tag list: the value is edited in the panel, not picked from a fixed set.
		return null;
	}

	public java.awt.Component getCustomEditor() {
		// The panel is its own editor, so every call returns the same component.
		return this;
	}

	public boolean supportsCustomEditor() {
		return true;
	}

	/** Tells the listeners that the value changed. */
	public void firePropertyChange() {
		// Subclasses call this after the user edits; setValue notifies the listeners too.
		support.firePropertyChange();
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		support.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		support.removePropertyChangeListener(listener);
	}
}
