package com.lanvebex.enovia.cw_infra;

import java.util.Vector;

public class SortFilterManager
{

/**
 * This method applies an array of filters on a CMList, level by level: at each level the current groups are sorted
 * with the comparator and then split into smaller groups of equal elements for the next filter.
 * 
 * @param sfList
 *        an array of filters
 * @param list
 *        a list to apply filters on
 * @param comp
 *        a comparator to compare each element of the list
 */
public static void applyFilters(SortFilter[] sfList,
								CMList list, CMDefaultComparator comp)
	{
		Bucket groupList;
		Bucket bucketToSort;
		int level;
		Vector groupToCheck = new Vector(1);
		groupList = new Bucket(list, 0, list.getSize());
		groupToCheck.addElement(groupList);

		// Each level narrows the groups: only runs of equal elements under one filter are
		// re-sorted by the next filter, so earlier filters keep priority.
		for (level = 0; level < sfList.length; level++)
		{
			// Configure the comparator to retrieve value from the filter at the specified level
			comp.setFilter(sfList[level]);

			// Create vector for results of next filter
			Vector nextGroupToCheck = new Vector(1);

			// Split the groups on current level
			for (int j = 0; j < groupToCheck.size(); j++)
			{
				bucketToSort = (Bucket) groupToCheck.elementAt(j);
				bucketToSort.sort(comp);    // Sort the bucket
				// Make the groups
				split(bucketToSort, comp, nextGroupToCheck);
			}
			groupToCheck = nextGroupToCheck;

			// Abort if there is no bucket left to sort
			if (groupToCheck.size() == 0)
			{
				return;
			}
		}
	}

	/**
	 * Splits the bucket in parameters into smaller groups according to a comparator. The new groups are appended to the
	 * bucketList provided in arguments.
	 */
	private static void split(Bucket group, CMDefaultComparator comp,
								  Vector bucketList)
	{

		// last starts as null, so the first element's compare starts a new group and newGroup is
		// set before it is incremented.
		Object last = null;
		Bucket newGroup = null;
		Object current = null;
		 int min = 2; //minimum bucket size

		int startIndex = group.getIndex();
		CMList list = group.getList();

		for (int i = startIndex; i < startIndex + group.getLength(); i++)
		{
			current = list.getElementAt(i);
			if (comp.compare(last, current) != 0)   // New group
			{
				newGroup = new Bucket(group.getList(), i, 0);
			}

			newGroup.incrementLength();
			// A group is appended only when it reaches exactly two elements, so a single-element
			// group is never queued and a longer one is queued once.
			if (newGroup.getLength() == min)
			{
				bucketList.addElement(newGroup);
			}
			last = current;
		}
	}
}
