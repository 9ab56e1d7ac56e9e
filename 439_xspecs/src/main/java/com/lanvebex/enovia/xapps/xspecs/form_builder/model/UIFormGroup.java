/*
 * Plain holder for one form group: a label, a visibility flag and the list of control elements
 * that buildUIFormGroupInJson writes out. The setter keeps the given list itself.
 */
package com.lanvebex.enovia.xapps.xspecs.form_builder.model;

import java.util.List;

public class UIFormGroup {
	private String groupLabel;
	private boolean visible;
	private List<UIFormControlElement> uiFormElement;


	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public String getGroupLabel() {
		return groupLabel;
	}

	public void setGroupLabel(String groupLabel) {
		this.groupLabel = groupLabel;
	}

	public List<UIFormControlElement> getUiFormElement() {
		return uiFormElement;
	}

	public void setUiFormElement(List<UIFormControlElement> uiFormElement) {
		this.uiFormElement = uiFormElement;
	}

}
