/* Stand-in for the platform's derived-output services (files derived from a representation by converters, held on file servers): no file server and no converter stand behind the in-memory store, so there are no derived outputs here. */
package com.lanvebex.doentitywebservices.v2.utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.lanvebex.platform.model.itf.DerivedOutputAttribute;
import com.lanvebex.platform.model.itf.DerivedOutputStreamKey;

import matrix.db.Context;
import matrix.db.TicketWrapper;
import matrix.util.MatrixException;

/** Describes derived outputs (representation, keys, attributes) and sends the description to the file servers. */
public class ENODerivedOutputEntityManager {

    /** The derived outputs of the objects with their synchronization status: none here. */
    public static Map<DerivedOutputStreamKey, Boolean> getDerivedOutputStatusWithPhysicalIds(Context context, List<String> ids) {
        return new HashMap<>();
    }

    public void beginRep() {
    }

    public void endRep() {
    }

    public void beginKey() {
    }

    public void endKey() {
    }

    public void addPhysicalId(String physicalId) {
    }

    public void addKey(String physicalId, String fileName, String format) {
    }

    public void addAttribute(DerivedOutputAttribute attribute) {
    }

    public void addOutputStreamIdAttribute() {
    }

    public void setReceipt(String receipt) {
    }

    public void addDerivedOutputs(Context context) throws MatrixException {
        throw new MatrixException("No file server: derived outputs cannot be added");
    }

    public void updateDerivedOutputs(Context context) throws MatrixException {
        throw new MatrixException("No file server: derived outputs cannot be updated");
    }

    public void deleteDerivedOutputs(Context context) throws MatrixException {
        throw new MatrixException("No derived outputs to delete");
    }

    public void getDerivedOutputTicket(Context context) throws MatrixException {
        throw new MatrixException("No file server: derived outputs cannot be downloaded");
    }

    public void getCheckInTicket(Context context, String type, int fileCount) throws MatrixException {
        throw new MatrixException("No file server: derived outputs cannot be checked in");
    }

    public List<String> getDownloadFileNames() {
        return Collections.emptyList();
    }

    public String getDownloadTicket() {
        return null;
    }

    public String getFcsURL() {
        return null;
    }

    public TicketWrapper getCheckinTicketWrapper() {
        return null;
    }
}
