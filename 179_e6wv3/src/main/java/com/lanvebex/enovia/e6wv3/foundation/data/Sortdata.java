package com.lanvebex.enovia.e6wv3.foundation.data;

import com.lanvebex.enovia.e6wv3.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Sort;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.SortDirection;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.SortType;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Utility class to sort Datacollections/Datacollection.
 *
 */
public class Sortdata {

    /**
     * Creates a new server side sort item.
     * @param colName the name of the column
     * @param colType the sort type, string... 
     * @param direction the sort direction
     * @param expressionType expression type
     * @return the new Sort
     */
    public static Sort newSortItem(String colName,SortType colType,SortDirection direction,ExpressionType expressionType) {
        Sort s = new Sort();
        s.setName(colName);
        s.setType(colType);
        s.setDirection(direction);
        s.setExpressionType(expressionType);
        return s;
    }
    
    
    /**
     * Sorts the Dataobject within a Datacollection.
     * @param collection the Datacollection
     * @param sortitems the sort direction based on sorItems
     */
    public static void sortDataobjects(Datacollection collection, List<Sort> sortitems) {
        sortDataobjects(collection, new DataobjectComparator(sortitems));
    }

    /**
     * Sorts the Dataobject within each Datacollection of a collection.
     * @param collection the collection of Datacollection
     * @param sortitems the sort direction based on sorItems
     */
    public static void sortDataobjects(Datacollections collection, List<Sort> sortitems) {
        sortDataobjects(collection, new DataobjectComparator(sortitems));
    }

    
    /**
     * Sorts the Dataobject within each Datacollection of a collection.
     * @param collection the collection of Datacollection
     * @param comparator the comparator used to order the Dataobject
     */
    public static void sortDataobjects(Datacollections collection, DataobjectComparator comparator) {
        // Each collection is sorted on its own; objects never move between collections.
        for (Datacollection datacollection : collection.getDatacollections()) {
            sortDataobjects(datacollection, comparator);
        }
    }

        
    /**
     * Sorts the Dataobject within a Datacollection.
     * @param collection the Datacollection
     * @param comparator the comparator used to order the Dataobject
     */
    public static void sortDataobjects(Datacollection collection, DataobjectComparator comparator) {
        // A null or empty collection is left unchanged.
        if ((collection != null) && (!collection.getDataobjects().isEmpty())) {
            
            // we will need to sort the children property recursively
            String childrenProperty = collection.getChildrenProperty();
            for (Dataobject dataobject : collection.getDataobjects()) {
                // The children collection may be null, and the recursive call accepts that.
                Datacollection children = dataobject.getRelateddata().get(childrenProperty);
                sortDataobjects(children, comparator);
            }
            // Children are sorted before their parent list, and each level uses the same
            // comparator.
            Collections.sort(collection.getDataobjects(), comparator);
        }        
    }

    
    /**
     * Utility class to sort Dataobject based on Sort.
     *
     */
    public static final class DataobjectComparator implements Comparator<Dataobject> {

        /**
         * the list of sort parameters
         */
        private List<Sort> _sortItems = null;
        
        /**
         * Constructor.
         * @param sortItems the list of sort parameters
         */
        public DataobjectComparator(List<Sort> sortItems) {
            _sortItems = sortItems;
        }
        
        /**
         * {@inheritDoc}
         */
        @Override
        public int compare(Dataobject objectA, Dataobject objectB) {
            
            String valueA = null;
            String valueB = null;
            int result=0;
            int orderSign=0;         
            
            // Keys are applied in list order; the first key that differs decides the result.
            for (Sort sortitem : this._sortItems) {
                String dataElementName = sortitem.getName();
                // Data elements are cast to String, so any other stored type throws
                // ClassCastException here.
                valueA = (String)objectA.getDataelements().get(dataElementName);
                valueB = (String)objectB.getDataelements().get(dataElementName);  
                orderSign = (SortDirection.DESCENDING.equals(sortitem.getDirection()) ? -1 : 1);
                
                SortType sortType = sortitem.getType();
                // if null values, then same same
                if ((valueA == null) && (valueB == null)) {
                    continue;
                }
                if (valueA == null) {
                    // A null value sorts before any non-null value, and descending order reverses
                    // this.
                    result =-1; break;
                }
                if (valueB == null) {
                    result = 1; break;
                }
                // if both strings are empty, same, same!
                if ((valueA.isEmpty()) && (valueB.isEmpty())) {
                    continue;
                }
                // one is empty, other is empty? A or B??
                if (valueA.isEmpty()) { result=-1; break; }
                if (valueB.isEmpty()) { result= 1; break; }
                
                // Check actual values!
                if (SortType.STRING.equals(sortType)) {
                    result = valueA.compareToIgnoreCase(valueB);
                    // Ties under case-insensitive order are broken case-sensitively, so "abc" and
                    // "ABC" still get a stable, distinct order.
                    if (result==0) result = valueA.compareTo(valueB);
                } else if (SortType.STRINGPAD.equals(sortType)) {
                    // StringPad issue >= busname < busname1 Hence smallest string first
                    //    so that this works.
                    result = valueA.length()-valueB.length();
                    if (result==0) {
                        result = valueA.compareToIgnoreCase(valueB);
                        if (result==0) result = valueA.compareTo(valueB);
                    }
                } else {    
                    // Attempt number ordering first, then default to case-insensitive Alphanumeric
                    try {
                        // Values that fail to parse as numbers fall back to case-insensitive text
                        // order; this mix of numeric and text ordering can make the order
                        // inconsistent across a list.
                        if (SortType.INTEGER.equals(sortType)) {
                            Long valueDa1 = Long.valueOf(valueA);  
                            Long valueDa2 = Long.valueOf(valueB);  
                            result = valueDa1.compareTo(valueDa2);
                        } else if (SortType.REAL.equals(sortType)) {
                            Double valueDa1 = Double.valueOf(valueA);  
                            Double valueDa2 = Double.valueOf(valueB);  
                            result = valueDa1.compareTo(valueDa2);
                        } else if (SortType.DATE.equals(sortType)) {
                            // Dates are compared as whole numbers, so they must arrive as numeric
                            // strings.
                            Long valueDa1 = Long.valueOf(valueA);
                            Long valueDa2 = Long.valueOf(valueB);
                            result = valueDa1.compareTo(valueDa2);
                        }
                    } catch (NumberFormatException nfe) {
                        // We'll assume, they are strings after all!!
                        result = valueA.compareToIgnoreCase(valueB);
                    }
                }
                if (result != 0) break;
            }
            // The sign of the deciding key applies to the whole result, so a later descending key
            // flips the order of an earlier ascending key only when that later key decides; when
            // every key ties, orderSign holds the last key's sign but result is 0.
            result = result * orderSign;  
            return result;
        }

    }
    
}
