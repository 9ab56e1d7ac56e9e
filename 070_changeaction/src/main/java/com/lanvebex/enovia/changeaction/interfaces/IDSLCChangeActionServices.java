package com.lanvebex.enovia.changeaction.interfaces;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * Deprecated public interface of services provided by package <code>com.lanvebex.enovia.changeaction</code>.
 *
 */
@Deprecated
public interface IDSLCChangeActionServices {

    /**
     * Public static nested class of change action control details.
     */
    static class ChangeControlDetails {

        /**
         * Holds the status given at construction and may stay null if null is passed.
         */
        private String _changeControlStatus = null;
        /**
         * Never null; ids are appended in insertion order and duplicates are kept.
         */
        private List<String> _controllingChangesPhysicalIds = new ArrayList<String>();

        public ChangeControlDetails( String changeControlStatus ) {
            _changeControlStatus = changeControlStatus;
        }

        public String getChangeControlStatus() {
            return _changeControlStatus;
        }

        public void setChangeControlStatus( String changeControlStatus ) {
            _changeControlStatus = changeControlStatus;
        }

        /**
         * Returns a fresh copy each call, so changes to the returned list do not reach the stored
         * ids.
         */
        public List<String> getControllingChangePhysicalIds() {
            return new ArrayList<String>( _controllingChangesPhysicalIds );
        }

        /**
         * The only way to add ids; it does not reject null or duplicate values.
         */
        public void addControllingChangeActionPhysicalId( String changeActionPhysicalId ) {
            _controllingChangesPhysicalIds.add( changeActionPhysicalId );
        }
    }

    /**
     * Gets change control details based on a list of business objects physical identifiers.
     * @deprecated
     * @param ctx
     *            user context.
     * @param physicalIds
     *            list of business objects physical identifiers.
     * @return map in which key = physical identifier, value = change action physical identifier or <code>null</code>.
     * @throws Exception
     *             if any error occurs.
     * 
     * @see {@linkplain #getChangeControlDetailsFromPidList(Context, List)}
     * 
     */
    @Deprecated
    Map<String /* PID */, String /* CA PID or null */ > getChangeControlFromPidList(
        Context ctx, List<String> physicalIds ) throws Exception;
    
    /**
     * Gets change control details based on a list of business objects physical identifiers.
     * @param ctx
     *            user context.
     * @param physicalIds
     *            list of business objects physical identifiers.
     * @return map in which key = physical identifier, value = change control status and change action physical identifier or <code>null</code>.
     * @throws Exception
     *             if any error occurs.
     */
    Map<String /* PID */, ChangeControlDetails> getChangeControlDetailsFromPidList(
        Context ctx, List<String> physicalIds ) throws Exception;

    /**
     * Actives the lifecycle controlled in the same change control context as the specified business object PID.
     * @param ctx
     *            use context.
     * @param physicalId
     *            business object pid.
     * @throws Exception
     *             if any occurs.
     */
    public void activateChangeControl( Context ctx, String physicalId ) throws Exception;

    /**
     * Desactives lifecycle controlled in the same change control context as the specified business object PID.
     * @param ctx
     *            use context.
     * @param physicalId
     *            business object pid.
     * @throws Exception
     *             if any occurs.
     */
    public void deactivateChangeControl( Context ctx, String physicalId ) throws Exception;
}
