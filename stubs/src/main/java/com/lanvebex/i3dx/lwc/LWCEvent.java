/* Stand-in for the PLM platform's lifecycle-logging event: an event (its name) on an object or a connection, by physical id. */
package com.lanvebex.i3dx.lwc;

public class LWCEvent {

    final String physicalId;
    final String event;

    public LWCEvent(String physicalId, boolean isConnection, String event, String unused) {
        this.physicalId = physicalId;
        this.event = event;
    }

    /** The event as a user raised it, with the event's own id; the history entry keeps neither. */
    public LWCEvent(String userId, String eventId, String physicalId, boolean isConnection, String event, String unused) {
        this(physicalId, isConnection, event, unused);
    }

    /** The owner of the instance the event is on; the history entry does not keep it. */
    public void setOwnerId(String ownerId) {
    }

    /** The reference the instance is of; the history entry does not keep it. */
    public void setInstanceOf(String instanceOf) {
    }

    /** The event on an instance given by its physical, logical and major ids and type; only the physical id is kept. */
    public LWCEvent(String physicalId, String logicalId, String majorId, String type, boolean isConnection, String event,
            String unused) {
        this(physicalId, isConnection, event, unused);
    }

    /** The user fact the event belongs to; the history entry does not keep it. */
    public void setUserfactId(String userfactId) {
    }

    /** The reference the instance is of, by its ids and type; the history entry does not keep it. */
    public void setInstanceOf(String physicalId, String logicalId, String majorId, String type) {
    }

    /** The owner of the instance, by its ids and type; the history entry does not keep it. */
    public void setOwner(String physicalId, String logicalId, String majorId, String type) {
    }

    /** The data of the operation the event tells of (e.g. the file name); the history entry does not keep it. */
    public void setOperationData(java.util.Map<String, String> operationData) {
    }

    /** The instance the event's instance derives from, by its ids and type; the history entry does not keep it. */
    public void setDerivedFrom(String physicalId, String logicalId, String majorId, String type) {
    }

    /** The instance the event's instance derives from, by its id; the history entry does not keep it. */
    public void setDerivedFromId(String id) {
    }
}
