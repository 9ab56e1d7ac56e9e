/* Stand-in for the platform's derived-output services (files derived from a representation by converters, held on file servers): no file server and no converter stand behind the in-memory store, so there are no derived outputs here. */
package com.lanvebex.derivedoutput.dointerfaces;

import java.util.List;
import java.util.Map;

/** One derived output (a stream) of a representation. */
public interface IENODOStream {
    String getFormat();
    String getName();
    String getTitle();
    Boolean getVisibility();
    Boolean getDownloadable();
    Boolean isExternal();
    String getChecksum();
    String getSynchroStamp();
    String getSynchroStatus();
    String getConverter();
    String getStreamId();
    String getDOID();
    String getDOFID();
    List<Map<String, String>> get_otherAttributes();
    Map<String, String> get_convertAttributes();
}
