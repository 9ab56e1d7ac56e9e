/*
 * Supplies, for each disposition kind, a pair of filter strings: one for a live where clause that
 * tests whether an object carries the matching interface, and one for an index query that matches
 * the same interface under the flattenedtaxonomies field. Each constant overrides both abstract
 * methods, so callers pick a kind and then ask for whichever filter suits the query mode.
 */
package com.lanvebex.enovia.query.disposition.clause;

/**
 * X Clauses (eXpert-mode) : OOTB Class Clauses
 */
public enum XDispositionKindClauses {

    /**
     * Each constant keeps its two strings in step: the interface name in the live filter reappears
     * after "interfaces/" in the index filter, so a renamed interface must be changed in both
     * places.
     */
    FIX{
        @Override
        public String getRealTimeFilter(){
            return "interface[OOTB Fix Disposition]==TRUE";
        }

        @Override
        public String getIndexFilter(){
            return "[flattenedtaxonomies]:\"interfaces/OOTB Fix Disposition\"";
        }
    },
    DOCUMENT{
        @Override
        public String getRealTimeFilter(){
            return "interface[OOTB Document Disposition]==TRUE";
        }

        @Override
        public String getIndexFilter(){
            return "[flattenedtaxonomies]:\"interfaces/OOTB Document Disposition\"";
        }
    },
    NOFIX{
        @Override
        public String getRealTimeFilter(){
            return "interface[OOTB NoFix Disposition]==TRUE";
        }

        @Override
        public String getIndexFilter(){
            return "[flattenedtaxonomies]:\"interfaces/OOTB NoFix Disposition\"";
        }
    },
    NOTIMPACTED{
        @Override
        public String getRealTimeFilter(){
            return "interface[OOTB NotImpacted Disposition]==TRUE";
        }

        @Override
        public String getIndexFilter(){
            return "[flattenedtaxonomies]:\"interfaces/OOTB NotImpacted Disposition\"";
        }
    },
    NONE{
        @Override
        public String getRealTimeFilter(){
            return "interface[OOTB None Disposition]==TRUE";
        }

        @Override
        public String getIndexFilter(){
            return "[flattenedtaxonomies]:\"interfaces/OOTB None Disposition\"";
        }
    }
    ;

	/**
	 * Get where clause Real Time Filter
	 * 
	 * @return the real time filter
	 */
    public abstract String getRealTimeFilter();

	/**
	 * Get where clause Index Filter
	 * 
	 * @return the index filter
	 */
    public abstract String getIndexFilter();
}
