/*
 * Sorts lists of data objects, including their nested children, by an ordered list of Sort keys.
 * DataobjectComparator reads each key's value from the data elements or the relationship elements,
 * depending on the key's expression type. It compares the values as text, as length-padded text,
 * or as numbers, and the first key whose values differ decides the order. The recursive
 * sortDataobjects sorts each object's children before the list itself, and the Datacollections
 * overload does this for every collection.
 */
package com.lanvebex.enovia.e6wv2.foundation.jaxbext;

import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Sort;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.SortDirection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.SortType;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Sortdata
{
	public static Sort newSortItem(String name,SortType sortType,SortDirection sortDir,ExpressionType exprType)
	{
		Sort sort = new Sort();
		sort.setName(name);
		sort.setType(sortType);
		sort.setDirection(sortDir);
		sort.setExpressionType(exprType);

		return sort;
	}

	public static void sortDataobjects(List<Dataobject> dataobjects, List<Sort> sortdataItems)
	{
		Sortdata.sortDataobjects(dataobjects, new Sortdata.DataobjectComparator(sortdataItems));
	}

	public static void sortDataobjects(Datacollections datacollections, List<Sort> sortdataItems)
	{
		Sortdata.sortDataobjects(datacollections, new Sortdata.DataobjectComparator(sortdataItems));
	}

	public static void sortDataobjects(Datacollections datacollections,DataobjectComparator dataobjectComparator)
	{
		List<Datacollection> datacollection = datacollections.getDatacollections();
		for(Datacollection dc : datacollection)
		{
			List<Dataobject> dataobjects = dc.getDataobjects();
			Sortdata.sortDataobjects(dataobjects, dataobjectComparator);
		}
	}

	public static void sortDataobjects(List<Dataobject> dataobjects,DataobjectComparator dataobjectComparator)
	{
		// An empty list ends the recursion. getChildren must not return null, because the
		// recursive call reads isEmpty on the list it returns.
		if (!dataobjects.isEmpty())
		{
			// Sort children of each parent first
			for (Dataobject dataobject : dataobjects)
			{
				List<Dataobject> children = dataobject.getChildren();
				Sortdata.sortDataobjects(children, dataobjectComparator);
			}

			// Then sort the dataobjects list itself
			Collections.sort(dataobjects, dataobjectComparator);
		}
	}

	public static final class DataobjectComparator implements Comparator<Dataobject>
	{
		private List<Sort> sortdataItems = null;

		public DataobjectComparator(List<Sort> sortdataItems)
		{
			this.sortdataItems = sortdataItems;
		}

		public int compare(Dataobject obj1,Dataobject obj2)
		{
			int compareValue = 0;
			int multiplier = 0;

			// Keys are tried in list order. A key on which both values are null, both are empty,
			// or the values tie moves the comparison on to the next key.
			for (Sort sort: sortdataItems)
			{
				String fieldName = sort.getName();
				ExpressionType exprType = sort.getExpressionType();
				String value1 = null;
				String value2 = null;

				// Expression types other than BUS, KEY, REL and KEYREL leave both values null, so
				// that key is skipped.
				if(ExpressionType.BUS.equals(exprType) || ExpressionType.KEY.equals(exprType))
				{
					value1 = DataelementMapAdapter.getDataelementValue(obj1, fieldName);
					value2 = DataelementMapAdapter.getDataelementValue(obj2, fieldName);
				}
				else if(ExpressionType.REL.equals(exprType) || ExpressionType.KEYREL.equals(exprType))
				{
					value1 = RelelementMapAdapter.getRelelementValue(obj1, fieldName);
					value2 = RelelementMapAdapter.getRelelementValue(obj2, fieldName);
				}

				// The direction is set before the skip checks, so when this key decides the order,
				// the result is its own comparison times its own direction; for example, a
				// descending key comparing 5 returns -5.
				if (SortDirection.DESCENDING.equals(sort.getDirection()))
				{
					multiplier = -1;
				}
				else
				{
					multiplier = 1;
				}

				SortType sortType = sort.getType();

				if ((value1 == null) && (value2 == null))
				{
					continue;
				}
				
				// In ascending order a null value sorts before any non-null one, and an empty
				// string before any non-empty one; a descending key reverses both.
				if (value1 == null)
				{
					compareValue = -1;
				}
				else if (value2 == null)
				{
					compareValue = 1;
				}
				else if (value1.isEmpty() && value2.isEmpty())
				{
					continue;
				}
				else if (value1.isEmpty())
				{
					compareValue = -1;
				}
				else if (value2.isEmpty())
				{
					compareValue = 1;
				}
				else if (SortType.STRING.equals(sortType))
				{
					// Case is ignored first, and exact case only breaks a remaining tie: "abc" and
					// "ABC" tie, then "ABC" sorts first because uppercase letters have lower code
					// points.
					compareValue = value1.compareToIgnoreCase(value2);
					if (compareValue == 0)
					{
						compareValue = value1.compareTo(value2);
					}
				}
				else if (SortType.STRINGPAD.equals(sortType))
				{
					// Shorter strings sort first, so "9" (length 1) comes before "10" (length 2)
					// because 1 - 2 = -1. Strings of equal length fall back to a case-insensitive
					// comparison, then an exact one.
					compareValue = value1.length() - value2.length();
					if (compareValue == 0)
					{
						compareValue = value1.compareToIgnoreCase(value2);
						if (compareValue == 0)
						{
							compareValue = value1.compareTo(value2);
						}
					}
				}
				else
				{
					try
					{
						// Assume sortType is SortType.INTEGER, .REAL or .DATE and sort accordingly
						if (SortType.INTEGER.equals(sortType))
						{
							compareValue = Long.valueOf(value1).compareTo(Long.valueOf(value2));
						}
						else if (SortType.REAL.equals(sortType))
						{
							compareValue = Double.valueOf(value1).compareTo(Double.valueOf(value2));
						}
						else if (SortType.DATE.equals(sortType))
						{
							compareValue = Long.valueOf(value1).compareTo(Long.valueOf(value2));
						}

					} catch (NumberFormatException ex)
					{
						// If number conversion fails, compare as strings ignoring case
						compareValue = value1.compareToIgnoreCase(value2);
					}
				}

				if (compareValue != 0) {
					break;
				}
			}

			// compareValue is always 0 when an iteration starts, so an empty key list or keys that
			// all tie return 0 whatever the multiplier is.
			return (compareValue * multiplier);
		}
	}
}
