package com.lanvebex.enovia.bps.structure_browser.jaxb_ext;

public interface ENXSBColumn {
	/*
	 * function to check whether column is editable or not
	 */
	public boolean isEditable();

	/*
	 * function to check whether column is resizable or not
	 */
	public boolean isResizable();

	/*
	 * function to check whether column is sortable or not
	 */
	public boolean isSortable();

	/*
	 * function to check whether column is exportable or not
	 */
	public boolean isExportable();

	/*
	 * function to check whether column is visible or not
	 */
	public boolean isVisible();

	/*
	 * function to get column text
	 */
	public String getText();

	/*
	 * function to get column id
	 */
	public String getId();

	/*
	 * function to get whether column groupable
	 */
	public boolean isGroupable();

	Pinned getPinned();

	int getWidth();

	int getMinWidth();

	String getTypeRepresentation();

	boolean isAlowUnsafeHTMLContent();

	boolean isAutoRowHeightFlag();

	/*
	 * gets whether it is mass updatable field
	 */
	public boolean isMassUpdatable();

	/**
	 * Pinned side of a column; toString gives the lower-case value, and none maps to the empty
	 * string.
	 */
	public enum Pinned {
		left("left"),
		right("right"),		
		none("");

		private final String value;

		Pinned(String v) {
			value = v;
		}

		public String toString() {
			return value;
		}

		/**
		 * Matches on the stored value, not the constant name, so "" yields none; any other unknown
		 * value, null included, throws IllegalArgumentException.
		 */
		public static Pinned fromValue(String v) {
			for (Pinned c : Pinned.values()) {
				if (c.value.equals(v)) {
					return c;
				}
			}
			throw new IllegalArgumentException(v);
		}
	}

	public enum DisplayFormat {
		SHORT("3"), MEDIUM("2"), LONG("1"), FULL("0");

		private final String value;

		DisplayFormat(String v) {
			value = v;
		}

		public String toString() {
			return value;
		}

		/**
		 * Unlike Pinned.fromValue, this matches on the constant name ("SHORT"), not on the numeric
		 * value that toString returns; passing "3" throws.
		 */
		public static DisplayFormat formatValue(String v) {
			for (DisplayFormat c : DisplayFormat.values()) {
				if (c.name().equals(v)) {
					return c;
				}
			}
			throw new IllegalArgumentException(v);
		}
	}
}
