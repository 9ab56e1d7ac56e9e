/*
 * Declares read-only accessors for one search facet of a change action query: its field, type,
 * values and counts.
 */
package com.lanvebex.enovia.changeaction.interfaces;

import java.util.List;

@Deprecated
public interface IChangeActionFacet
{
	String getSixw ();
	String getConcatenateObject ();
	long getCount ();
	String getEnoviaRefineId ();
	String getField ();
	long getGlobalCount ();
	String getType ();
	List<String> getObject ();
}
