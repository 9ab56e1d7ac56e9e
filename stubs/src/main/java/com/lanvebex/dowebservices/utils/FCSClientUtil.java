/* Stand-in for the platform's derived-output services (files derived from a representation by converters, held on file servers): no file server and no converter stand behind the in-memory store, so there are no derived outputs here. */
package com.lanvebex.dowebservices.utils;

import java.io.File;
import java.util.List;

import matrix.util.MatrixException;

/** Sends files to a file server. */
public class FCSClientUtil {

    public String CheckinFile(String ticketURL, String ticket, List<File> files, String[] correlationIds, String kind)
            throws MatrixException {
        throw new MatrixException("No file server: files cannot be checked in");
    }
}
