/* Stand-in for the PLM platform's modeler-layer error: an operation a business rule refused, with its code, catalog and parameters. */
package com.calnera.ipml;

import java.util.ArrayList;
import java.util.List;

public class IPMLException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String errorCode;
    private final String errorCatalog;
    private final List<String> diagnosticParams;

    public IPMLException(String errorCode, String errorCatalog, List<String> diagnosticParams) {
        super(errorCode);
        this.errorCode = errorCode;
        this.errorCatalog = errorCatalog;
        this.diagnosticParams = diagnosticParams == null ? new ArrayList<>() : diagnosticParams;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorCatalog() {
        return errorCatalog;
    }

    public List<String> getDiagnosticParams() {
        return diagnosticParams;
    }
}
