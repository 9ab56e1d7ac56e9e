/* Stand-in for the client platform's search filter panel. */
package com.lanvebex.vpm.Search.view;

public class SearchFilterPanel {
}
