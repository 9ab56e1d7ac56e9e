/*
 * Checked exception for the contacts code; Helper and QueryUtil catch framework and MQL failures
 * and rethrow them wrapped in this type.
 */
package com.lanvebex.enovia.contacts;

import matrix.util.MatrixException;

public class ContactsException extends MatrixException
{
    private static final long serialVersionUID = -2530297168427216194L;

    public ContactsException()
    {
        super();
    }

    /**
     * An Exception argument selects this overload rather than the Throwable one, because it is the
     * more specific match.
     */
    public ContactsException( Exception ex )
    {
        super( ex );
    }

    public ContactsException( String msg )
    {
        super( msg );
    }

    public ContactsException( Throwable cause )
    {
        super( cause );
    }


}
