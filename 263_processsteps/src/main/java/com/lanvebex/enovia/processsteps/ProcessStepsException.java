/*
 * Exception type for the process steps code, extending MatrixException; each constructor either
 * passes nothing or hands its message, exception or throwable to the matching superclass
 * constructor.
 */
package com.lanvebex.enovia.processsteps;

import matrix.util.MatrixException;

public class ProcessStepsException extends MatrixException
{
    private static final long serialVersionUID = -2530297168427216194L;

    public ProcessStepsException()
    {
    } // konstruktor

    public ProcessStepsException(Exception e)
    {
        super(e);
    } // konstruktor

    public ProcessStepsException(String s)
    {
        super(s);
    } // konstruktor

    public ProcessStepsException(Throwable t)
    {
        super(t);
    } // konstruktor

} // ProcessStepsException
