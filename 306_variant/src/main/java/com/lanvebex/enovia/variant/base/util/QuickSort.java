package com.lanvebex.enovia.variant.base.util;

import java.util.Vector;

//--------------------------------------------------------------------------------------------------
// QuickSort - Static methods for sorting objects 
//--------------------------------------------------------------------------------------------------

public class QuickSort
{
	/**
	* Comparator for ascending sort order
 	*/
 	static public final QComparator qAscendComparator = new QComparator(true);
            
  /**
	* Comparator for descending sort order
  */
	static public final QComparator qDescendComparator = new QComparator(false);

	
	// 
	//  --- API ---
	// 
  
	/**
	* Sorts a vector of objects.
	* @param vector a vector of objects.
	* @param ascending true if sort order is ascending, false ortherwise (descending).
	* @return true if the order of the elements has been changed,
	* false ortherwise. 
	*/
	static public boolean sort (Vector vector, boolean ascending)
	{
		// Holds the vector's lock for the whole copy, sort and refill so other synchronized users
		// never see it half rebuilt.
		synchronized(vector)
		{
			int size = vector.size();
			if (size <= 0)
				return false;
			
			Object[] tmp = new Object[size];
			vector.copyInto(tmp);
			boolean status = sort(tmp, ascending);
			// The vector is rewritten only when the sort reports a change, so an already ordered
			// vector is left untouched.
			if (status)
			{
				vector.removeAllElements();
				for(int i= 0; i< size; i++)
					vector.addElement(tmp[i]);
			}
			return status;
		}
	}
	
	
	/**
	* Sorts an array of objects.
	* @param array an array of objects.
	* @param ascending true if sort order is ascending, false ortherwise (descending).
	* @return true if the order of the elements has been changed,
	* false ortherwise. 
	*/
	static public boolean sort (Object[] array, boolean ascending)
	{
 	  if(ascending)
 	    return sort (array, 0, array.length, qAscendComparator);

 		return sort (array, 0, array.length, qDescendComparator);

 	}

	/**
	* Sorts an array of objects given a comparator.
	* @param array      an array of objects.
	* @param comparator the comparator.
	* @return true if the order of the elements has been changed,
	* false ortherwise. 
	*/
	static public boolean sort (Object[] array, QComparator comparator)
	{
		return sort(array, 0, array.length, comparator);

	}


	// 
	//  --- Implementation ---
	// 

	/**
	* Sorts a range of an array of objects given a comparator.
	*/
	static public boolean sort (Object array[], int start, int length, QComparator comparator)
	{
		// Ranges of zero or one element are already sorted and count as unchanged.
		if (length <= 1)
			return false;
			
		// A pivot of -1 means every element in the range compares equal, so there is nothing to
		// partition.
		int j = getPivot (array,  start,  length, comparator);
		if (j==-1)
			return false;
			
		Object pivot = array[j];
		int left  = start;
		int right = start+length-1;
	  boolean permuted= false;
		for (;;)
		{
			// The pivot is the larger of the first two differing elements, so at least one element
			// is below it and this scan stops before running past start.
			while (comparator.compare(array[right], pivot) >=0)
				right--;

			while (comparator.compare(array[left], pivot) < 0)
				left++;

    	// When the scans cross, left marks the first element not below the pivot and splits the
    	// range into two non-empty parts.
    	if (left <= right)
			{
				Object dummy = array[left];
				array[left ]= array[right];
				array[right]= dummy;
				permuted     = true;
			}
			else
				break;
		}

  	// Either half reporting a change makes the whole call report a change.
  	boolean status = sort(array,start, left-start, comparator);
		if ((permuted == false) && status)
			permuted = true; 
		status = sort(array, left, length - (left-start), comparator);
		if ((permuted == false) && status)
			permuted = true; 

		return permuted;
	}
	
  /**
  * Gets the QuickSort pivot element.
  * @return the choosen pivot index, -1 if all elements are equals.
  */
	static private int getPivot(Object array[], int start, int length, QComparator comparator)
	{
    int end = start + length;
    int j = start + 1;
    do
    {
      if(j >= end)
        return -1;

			int status = comparator.compare(array[start], array[j]);
      if(status < 0)
        return j;
      else if(status> 0)
        return start;

      j++;

    } while(true);
  }
}
