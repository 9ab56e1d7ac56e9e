/*
 * Sorts handlers by ascending getOrder, the same ordering as ResourceHandler.compareTo.
 */
package com.lanvebex.enovia.unifiedchange.IOPointerTemplates;

import java.util.Comparator;

public class ResourceHandlerComparators
{

	public static class ResourceHandlerOrderComparator implements Comparator<ResourceHandler>
	{

		@Override
		public int compare(ResourceHandler rh1, ResourceHandler rh2)
		{

			return rh1.getOrder() - rh2.getOrder();
		}
	}
}
