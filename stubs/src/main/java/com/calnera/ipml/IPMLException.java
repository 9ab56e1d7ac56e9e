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

    private int severity;
    private List<String> requestParams = new ArrayList<>();
    private List<String> adviceParams = new ArrayList<>();

    /** A refusal with its severity and kind, message key and catalog, request/diagnostic/advice parameters and debug text. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public IPMLException(int severity, int kind, String errorCode, String errorCatalog, List requestParams,
            List diagnosticParams, List adviceParams, String debug) {
        this(errorCode, errorCatalog, diagnosticParams);
        this.severity = severity;
        if (requestParams != null) {
            this.requestParams = requestParams;
        }
        if (adviceParams != null) {
            this.adviceParams = adviceParams;
        }
    }

    /** The severity's name: ERROR, WARNING or INFO (1, 2, 3; ERROR when none was given). */
    public String getSeverityName() {
        return severity == 2 ? "WARNING" : severity == 3 ? "INFO" : "ERROR";
    }

    public List<String> getRequestParams() {
        return requestParams;
    }

    public List<String> getAdviceParams() {
        return adviceParams;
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
