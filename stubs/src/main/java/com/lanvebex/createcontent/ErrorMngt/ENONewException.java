/* Stand-in for the platform's create-content framework: the error of a creation modeler, with its code and title. */
package com.lanvebex.createcontent.ErrorMngt;

public class ENONewException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String code;
    private String errorTitle;

    public ENONewException(String code, Throwable cause) {
        super(code, cause);
        this.code = code;
    }

    public ENONewException(String code) {
        super(code);
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setErrorTitle(String errorTitle) {
        this.errorTitle = errorTitle;
    }
}
