package com.lanvebex.enovia.variant.testServer;

import com.lanvebex.enovia.variant.base.object.EnovOctetSeq;

import java.util.Hashtable;

/**
 * Table of the objects of the test server by their UUID. Every object registers itself
 * when it is made; the count of registered objects goes on growing when objects are
 * removed, so a name built from it is never given twice.
 */
public class ObjectTable {

    /**
     * Static and shared by every server object of the process; an object stays here until
     * removeObject takes it out.
     */
    private static final Hashtable objects = new Hashtable();
    private static int objectCount = 0;

    private ObjectTable() {
    }

    /**
     * Registers the object under its UUID (replacing an object of the same UUID).
     */
    static synchronized void addObject(ServerObject object) {
        // Registers under a new EnovOctetSeq of a copy of the UUID bytes, since getUUID returns a
        // clone.
        objects.put(new EnovOctetSeq(object.getUUID()), object);
        // Counted even when the put replaces an object, and removeObject never lowers it, so the
        // count only grows.
        objectCount++;
    }

    /**
     * The number of objects registered so far.
     */
    public static synchronized int getObjectCount() {
        return objectCount;
    }

    /**
     * The object of that UUID, or <code>null</code>.
     */
    public static synchronized ServerObject getObject(byte[] uuid) {
        return (ServerObject) objects.get(new EnovOctetSeq(uuid));
    }

    /**
     * Takes the object of that UUID out of the table.
     * @return the object, or <code>null</code> when the table had none.
     */
    public static synchronized ServerObject removeObject(byte[] uuid) {
        return (ServerObject) objects.remove(new EnovOctetSeq(uuid));
    }
}
