/* Stand-in for the PLM platform's errors of a business-rule run. */
package com.lanvebex.knowledge_itfs;

import java.util.ArrayList;
import java.util.List;

public class KweBRError {

    private final List<Throwable> errors = new ArrayList<>();

    @SuppressWarnings("rawtypes")
    public List getErrors() {
        return errors;
    }
}
