/*
 * Builds sort comparators for BrowseScopeAnalysis rows from a map of sort clauses to descending
 * flags. The public getBrowseComparator turns each map entry into one field comparator through the
 * private switch, then wraps them in InvestigationRequestComparatorBulk, which asks them in turn
 * and stops at the first non-zero answer. Each field comparator multiplies a plain compareTo
 * result by orderCoeff, so one class serves both directions. When a field value is null on either
 * side, compareTo throws NullPointerException and the comparator falls back to
 * compareWithNullObject, which orders on nullness only.
 */
package com.lanvebex.enovia.investigationprocess.query.scopeanalysis;

import com.lanvebex.enovia.query.clause.XInvestigationRequestOrderByClauses;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ScopeAnalysisComparators {

    /**
     * Returns a comparator according to the given sort order
     * @param sortByOrder sort by data fields with their descending flag
     * @return comparator chaining one comparator per sort by data field
     */
    public static Comparator<BrowseScopeAnalysis> getBrowseComparator (Map<XInvestigationRequestOrderByClauses,Boolean> sortByOrder){
 
        // One comparator is added per entry, in the map's iteration order, so that order decides
        // which field is the primary key and which fields only break ties; a LinkedHashMap keeps
        // the caller's insertion order, while a HashMap gives no defined order.
        List<Comparator<BrowseScopeAnalysis>> lst = new ArrayList<>();
        for (Map.Entry<XInvestigationRequestOrderByClauses, Boolean> entry : sortByOrder.entrySet()) {

            // The Boolean value is the descending flag: true leaves orderCoeff at -1 and false
            // sets it to 1; a null value throws NullPointerException when unboxed.
            Comparator<BrowseScopeAnalysis> ir = ScopeAnalysisComparators.getBrowseComparator(entry.getKey(), entry.getValue().booleanValue());
            lst.add(ir);
        }
        // With an empty map the bulk comparator holds no comparators and reports every pair as
        // equal.
        return new InvestigationRequestComparatorBulk(lst); 
    } 

    /**
     * Maps one sort clause to its field comparator; only PROJECT, ORGANIZATION, ORIGINATOR,
     * ORIGINATEDDATE, MODIFIEDDATE, CURRENT_STATE and TITLE have a case, and any other clause
     * falls to default and returns null, which the caller adds to its list as is.
     */
    private static Comparator<BrowseScopeAnalysis> getBrowseComparator (XInvestigationRequestOrderByClauses sortBy,boolean order){
        InvestigationRequestComparator ir = null;

        switch(sortBy){
            case PROJECT :  ir = new ProjectComparator(order);
                break;
            case ORGANIZATION :  ir = new OrganizationComparator(order);
                break;
            case ORIGINATOR : ir = new OriginatorComparator(order);
                break;
            case ORIGINATEDDATE : ir = new OriginatedDateComparator(order);
                break;
            case MODIFIEDDATE : ir = new ModifiedDateComparator(order);
                break;
            case CURRENT_STATE : ir = new CurrentComparator(order);
                break;
            case TITLE : ir = new TitleComparator(order);
                break;				
            default : ir = null;
                break;
        }
        return ir;
    }

    /**
     * iterative comparator used when sorting bulk queries
     */
    public static class InvestigationRequestComparatorBulk implements Comparator<BrowseScopeAnalysis> {

        /**
         * The list is kept by reference, not copied, and its order is the priority order of the
         * sort fields.
         */
        private final List<Comparator<BrowseScopeAnalysis>> _comparatorsList;

        public InvestigationRequestComparatorBulk(List<Comparator<BrowseScopeAnalysis>> comparatorsList){
            this._comparatorsList = comparatorsList;
        }

        /**
         * iterate over comparators, generated from request, to perform multi-compare
         */
        public int compare(BrowseScopeAnalysis browseIR1, BrowseScopeAnalysis browseIR2){

            // Example with project then title: two rows in the same project get 0 from the project
            // comparator, so the title comparator decides; if the titles also match, the loop ends
            // and 0 is returned.
            int res = 0;
            for (Comparator<BrowseScopeAnalysis> comparator:_comparatorsList){
                res = comparator.compare(browseIR1, browseIR2); 	// once a comparator decides, there is no need to continue comparing other fields

                if (res != 0){ // strictly >0 or <0
                    return res;
                }
            }
            return 0; 
        }
    }

    /**
     * Parent comparator
     */
    public static abstract class InvestigationRequestComparator implements Comparator<BrowseScopeAnalysis> {
        //by default, order is descending
        protected int orderCoeff = -1;

        private InvestigationRequestComparator(){	
        } 

        /**
         * The private constructors are still reachable from the subclasses below because all of
         * them are nested in the same top-level class. Passing true keeps orderCoeff at -1, which
         * flips every result, so ascending "A" before "B" becomes "B" before "A".
         */
        private InvestigationRequestComparator(boolean descendingOrder){
            if (!descendingOrder)  //if descending order is false, then coeff = 1
                orderCoeff = 1;
        } 
    }

    public static class ModifiedDateComparator extends InvestigationRequestComparator {
        public ModifiedDateComparator(boolean descendingOrder){
            super(descendingOrder); 
        }
        public int compare(BrowseScopeAnalysis browseIR1, BrowseScopeAnalysis browseIR2){
            try {
                // Date.compareTo throws NullPointerException when its argument is null, and the
                // call itself throws when the first date is null, so a null on either side lands
                // in the catch; only field values are covered, since a null row object throws
                // again inside the catch.
                return (orderCoeff * browseIR1.getModifiedDate().compareTo(browseIR2.getModifiedDate()));
            } catch (NullPointerException npe){
                // Nulls rank below set values before orderCoeff applies; in descending order with
                // the first date null and the second set, compareWithNullObject gives -1 and -1 *
                // -1 = 1, so rows without a date sort after dated rows.
                return orderCoeff * ScopeAnalysisComparators.compareWithNullObject(browseIR1.getModifiedDate(), browseIR2.getModifiedDate());
            }
        }
    }

    public static class OriginatedDateComparator extends InvestigationRequestComparator {
        public OriginatedDateComparator(boolean descendingOrder){
            super(descendingOrder); 
        }
        public int compare(BrowseScopeAnalysis browseIR1, BrowseScopeAnalysis browseIR2){
            try {
                // Same null handling as the modified-date comparator, applied to the originated
                // date.
                return (orderCoeff * browseIR1.getOriginatedDate().compareTo(browseIR2.getOriginatedDate()));
            } catch (NullPointerException npe){
                return orderCoeff * ScopeAnalysisComparators.compareWithNullObject(browseIR1.getOriginatedDate(), browseIR2.getOriginatedDate());
            }
        }
    }

    public static class OwnerComparator extends InvestigationRequestComparator {
        public OwnerComparator(boolean descendingOrder){
            super(descendingOrder); 
        }
        public int compare(BrowseScopeAnalysis browseIR1, BrowseScopeAnalysis browseIR2){
            try {
                // String.compareTo is case-sensitive and orders by UTF-16 code units, so in
                // ascending order "Zeta" sorts before "alpha".
                return (orderCoeff * browseIR1.getOwner().compareTo(browseIR2.getOwner()));
            } catch (NullPointerException npe){
                return orderCoeff * ScopeAnalysisComparators.compareWithNullObject(browseIR1.getOwner(), browseIR2.getOwner());
            }
        }
    } 

    public static class TitleComparator extends InvestigationRequestComparator {
        public TitleComparator(boolean descendingOrder){
            super(descendingOrder); 
        }
        public int compare(BrowseScopeAnalysis browseIR1, BrowseScopeAnalysis browseIR2){
            try {
                // Compares the getTitle values. A null on either side falls back to null-only
                // ordering.
                return (orderCoeff * browseIR1.getTitle().compareTo(browseIR2.getTitle()));
            } catch (NullPointerException npe){
                return orderCoeff * ScopeAnalysisComparators.compareWithNullObject(browseIR1.getTitle(), browseIR2.getTitle());
            }
        }
    } 

    public static class CurrentComparator extends InvestigationRequestComparator {
        public CurrentComparator(boolean descendingOrder){
            super(descendingOrder); 
        }
        public int compare(BrowseScopeAnalysis browseIR1, BrowseScopeAnalysis browseIR2){
            try {
                // The current value is compared as a plain string, so the ordering is
                // lexicographic.
                return (orderCoeff * browseIR1.getCurrent().compareTo(browseIR2.getCurrent()));
            } catch (NullPointerException npe){
                return orderCoeff * ScopeAnalysisComparators.compareWithNullObject(browseIR1.getCurrent(), browseIR2.getCurrent());
            }
        }
    }

    public static class OrganizationComparator extends InvestigationRequestComparator {
        public OrganizationComparator(boolean descendingOrder){
            super(descendingOrder); 
        }
        public int compare(BrowseScopeAnalysis browseIR1, BrowseScopeAnalysis browseIR2){
            try {
                // Organization names follow the same case-sensitive string ordering and null
                // fallback as the other string fields.
                return (orderCoeff * browseIR1.getOrganization().compareTo(browseIR2.getOrganization()));
            } catch (NullPointerException npe){
                return orderCoeff * ScopeAnalysisComparators.compareWithNullObject(browseIR1.getOrganization(), browseIR2.getOrganization());
            }
        }
    }

    public static class ProjectComparator extends InvestigationRequestComparator {
        public ProjectComparator(boolean descendingOrder){
            super(descendingOrder); 
        }
        public int compare(BrowseScopeAnalysis browseIR1, BrowseScopeAnalysis browseIR2){
            try {
                // Project values use the same string ordering, with nulls ranked through
                // compareWithNullObject.
                return (orderCoeff * browseIR1.getProject().compareTo(browseIR2.getProject()));
            } catch (NullPointerException npe){
                return orderCoeff * ScopeAnalysisComparators.compareWithNullObject(browseIR1.getProject(), browseIR2.getProject());
            }
        }
    }

    public static class OriginatorComparator extends InvestigationRequestComparator {
        public OriginatorComparator(boolean descendingOrder){
            super(descendingOrder); 
        }
        public int compare(BrowseScopeAnalysis browseIR1, BrowseScopeAnalysis browseIR2){
            try {
                // Originator values use the same string ordering, with nulls ranked through
                // compareWithNullObject.
                return (orderCoeff * browseIR1.getOriginator().compareTo(browseIR2.getOriginator()));
            } catch (NullPointerException npe){
                return orderCoeff * ScopeAnalysisComparators.compareWithNullObject(browseIR1.getOriginator(), browseIR2.getOriginator());
            }
        }
    } 

    /**
     * Compare input objects, takes into consideration null values only
     * @param o1 first object
     * @param o2 second object that will be compared against {@code o1}
     * @return negative value when only o1 is null<br/> 
     *         positive value when only o2 is null<br/>
     *         0 otherwise
     */
    public static int compareWithNullObject(final Object o1, final Object o2){
        // Two nulls count as equal, so the next comparator in the bulk list decides.
        if(null == o1 && null == o2){
            return 0;
        }else if(null == o1){
            return -1; //e.g when o1 null (<) and o2 non-null (>) 
        }else if(null == o2){
            return 1; //e.g when o1 non-null (>) and o2 null (<) 
        }else{
            // Two non-null values give 0 because this helper only ranks on nullness; the field
            // comparators reach it only after a null made compareTo throw.
            return 0;
        }
    }
}
