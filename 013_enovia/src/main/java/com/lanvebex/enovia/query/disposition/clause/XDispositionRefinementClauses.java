package com.lanvebex.enovia.query.disposition.clause;

/**
 * X Clauses (eXpert-mode) : OOTB Refinement Clauses
 */
public enum XDispositionRefinementClauses {
    
    /**
     * LATEST, REFINED and SUPERSEDED each test a different incoming relationship in real time.
     */
    LATEST
    {
        @Override
        public String getRealTimeFilter(){
            return "to[Disposition]==TRUE";
        }

        @Override
        public String getIndexFilter(){
            // The index filter only requires the field to exist; the field holds the physical ids
            // of the scopes linked through that relationship.
            return "listoffields:[ecm_dsp_for_scopes_id]";
        }
    },
    REFINED
    {
        @Override
        public String getRealTimeFilter(){
            return "to[Refined Disposition]==TRUE";
        }

        @Override
        public String getIndexFilter(){
            return "listoffields:[ecm_dsp_refined_for_scopes_id]";
        }
    },
    SUPERSEDED
    {
        @Override
        public String getRealTimeFilter(){
            return "to[Superseded Disposition]==TRUE";
        }

        @Override
        public String getIndexFilter(){
            return "listoffields:[ecm_dsp_superseded_for_scopes_id]";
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
