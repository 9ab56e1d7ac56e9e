/*
 * Gives each lifecycle state of a disposition a live filter and an index filter. The live filter
 * compares current against the state name read from the policy's symbolic state property, so it
 * follows whatever name the policy assigns to that state. The index filter instead compares the
 * current field against a fixed display name.
 */
package com.lanvebex.enovia.query.disposition.clause;

/**
 * X Clauses (eXpert-mode) : OOTB Status Clauses
 */
public enum XDispositionStatusClauses {

    OPEN
    {
        @Override
        public String getRealTimeFilter(){
            return "current==policy.property[state_Open].value";
        }

        @Override
        public String getIndexFilter(){
            return "[current]:\"Open\"";
        }
    },
    /**
     * INWORK pairs the symbolic state_InWork with the literal "In Work" containing a space, so the
     * two filters do not share one spelling of the state.
     */
    INWORK
    {
        @Override
        public String getRealTimeFilter(){
            return "current==policy.property[state_InWork].value";
        }

        @Override
        public String getIndexFilter(){
            return "[current]:\"In Work\"";
        }
    },
    FROZEN
    {
        @Override
        public String getRealTimeFilter(){
            return "current==policy.property[state_Frozen].value";
        }

        @Override
        public String getIndexFilter(){
            return "[current]:\"Frozen\"";
        }
    },
    APPROVED
    {
        @Override
        public String getRealTimeFilter(){
            return "current==policy.property[state_Approved].value";
        }

        @Override
        public String getIndexFilter(){
            return "[current]:\"Approved\"";
        }
    },
    COMPLETE
    {
        @Override
        public String getRealTimeFilter(){
            return "current==policy.property[state_Complete].value";
        }

        @Override
        public String getIndexFilter(){
            return "[current]:\"Complete\"";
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
