/* Stand-in for the platform's derived-output services (files derived from a representation by converters, held on file servers): no file server and no converter stand behind the in-memory store, so there are no derived outputs here. */
package com.lanvebex.derivedoutput.docommonservices;

/** Access to the derived-output file archive. */
public class ENODODFAAccess {
}
