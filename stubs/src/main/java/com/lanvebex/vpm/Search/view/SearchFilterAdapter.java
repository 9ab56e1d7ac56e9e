/* Stand-in for the search view's filter adapter. */
package com.lanvebex.vpm.Search.view;

public class SearchFilterAdapter {
}
