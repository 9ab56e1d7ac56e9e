/*
 * Checked exception for versioning errors that carries an optional error number next to its
 * message. Constructors that take a Context treat the error number as a resource key and turn it
 * into a localized message through BuildNlsMessage. When parameters are given, that method
 * replaces $N. markers through SubtituteParamsInMessage. Constructors without a Context use the
 * message text as given. Every constructor ends by calling logStackTrace, so each instance is
 * written out as soon as it is created, whether or not it is later thrown.
 */
package com.lanvebex.enovia.versioning.util;

import com.calnera.apps.domain.util.EnoviaResourceBundle;

import java.io.PrintWriter;
import java.io.StringWriter;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ENOVersioningException extends Exception {

    /**
     * Serial id
     */
    private static final long serialVersionUID = 8473489370026304146L;


    // Versioning error number (only for EnoVersioning exceptions)
    private String _errorNumber = null;


    // log
    private static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning");



    @Override
    public String toString() {
        // Shows the word null as the error number for instances built without one.
        return "ENOVersioningException: " + this._errorNumber + " ==> " + getMessage();
    }


    // Constructors
    public ENOVersioningException( String iMessage )
    {
        super( iMessage );

        logStackTrace();
    }


    public ENOVersioningException( String iErrorNumber, String iMessage )
    {
        super( iMessage );

        this._errorNumber = iErrorNumber;

        logStackTrace();
    }


    public ENOVersioningException(String iMessage, Exception iException )
    {
        super( iMessage, iException );

        logStackTrace();
    }


  /**
   * The error number doubles as the resource key, so when ioContext is null the message is that
   * key itself.
   */
  public ENOVersioningException( Context ioContext, String iErrorNumber )
  {
    super( BuildNlsMessage( ioContext, iErrorNumber ) );
    _errorNumber = iErrorNumber;

    logStackTrace();
  }


  /**
   * Java picks this varargs form only when at least one extra string is passed; with none, the
   * two-argument Context constructor above is chosen.
   */
  public ENOVersioningException( Context ioContext, String iErrorNumber, String... iParams )
  {
    super( BuildNlsMessage( ioContext, iErrorNumber, iParams ) );
    _errorNumber = iErrorNumber;

    logStackTrace();
  }

  public ENOVersioningException( Context ioContext, String iErrorNumber, Exception iException )
  {
    super( BuildNlsMessage( ioContext, iErrorNumber ), iException );
    _errorNumber = iErrorNumber;

    logStackTrace();
  }

  public ENOVersioningException( Context ioContext, String iErrorNumber, Exception iException, String... iParams )
  {
    super( BuildNlsMessage( ioContext, iErrorNumber, iParams ), iException );
    _errorNumber = iErrorNumber;

    logStackTrace();
  }


  public String getErrorNumber()
  {
    return _errorNumber;
  }



  public void setErrorNumber( String iErrorNumber )
  {
    this._errorNumber = iErrorNumber;
  }


    // Message building static functions

    /**
     * String Resource file security
     *  - should contain only 'normal' char (no accent + with ascii code <= 127)
     *  - the symbol '$' should occur as expected: one for the start of the parameter number and one (only one: '.') for the end
     */
    public static final String MESSAGE_FILE = "nonLinearVersioningStringResource";

    public static final String STRING_PREFIX = "$";
    public static final String STRING_SUFFIX = ".";

    /**
     * Code points of the two marker characters, compared against codePointAt while a message is
     * scanned.
     */
    public static final int INT_PREFIX = STRING_PREFIX.codePointAt( 0 );
    public static final int INT_SUFFIX = STRING_SUFFIX.codePointAt( 0 );



    /**
     * Builds a message from the resource bundle (the key itself when no context is given)
     * @param ioContext
     * @param iKey is the key of the message in the resource bundle
     * @return the resulting message
     */
    public static String BuildNlsMessage(Context ioContext, String iKey) {
      // With no context there is no locale or bundle to read, so the key is returned unchanged.
      String resultingMsg = iKey;

      if( ioContext != null) {
          resultingMsg = EnoviaResourceBundle.getProperty(ioContext, MESSAGE_FILE, ioContext.getLocale(), iKey);
      }

      return resultingMsg;
    }


    /**
     * Builds a message resolving parameters -> message should contain parameters with the syntax: $1. $2. ....
     * @param iKey is the key of the message in the resource bundle
     * @param ioContext
     * @param iParams
     * @return the resulting message
     */
    public static String BuildNlsMessage(Context ioContext, String iKey, String... iParams) {
        String resultingMsg = iKey;

        // Without a context the parameters are dropped and only the raw key is returned;
        // substitution runs only on text read from the bundle.
        if( ioContext != null) {
            resultingMsg = SubtituteParamsInMessage( EnoviaResourceBundle.getProperty(ioContext, MESSAGE_FILE, ioContext.getLocale(), iKey), iParams);
        }

        return resultingMsg;
    }


    /**
     * Message parameters subtitution process
     *
     * @param iOriginalIntro
     * @param iParams
     * @return the message with its parameters replaced
     */
    public static String SubtituteParamsInMessage(String iOriginalIntro, String... iParams)
    {
         if(_log.isTraceEnabled() ) {
             _log.trace("--> ENOVersioningException::SubtituteParamsInMessage({})", iOriginalIntro);
             if( iParams != null) {
                 int i = 0;
                 for (final String param: iParams) {
                     _log.trace( "* {}: {}", i++, param );
                 }
             }
         }

         String fristResutltingIntro = null;

        // Nothing to substitute: null parameters, or a null or empty message, are returned as
        // given.
        if ((iParams == null) || (iOriginalIntro == null) || iOriginalIntro.isEmpty())
        {
            fristResutltingIntro = iOriginalIntro;
        }
        else
        {
            final int pCount = iParams.length;
            final int messageLength = iOriginalIntro.length();
            // Capacity is set to 1.5 times the template length to leave room for parameter values.
            final StringBuilder resultingIntro = new StringBuilder( (int) (1.5 * messageLength) );
            int i = 0;
            int begin = 0;
            int end = i + 1;

            while (i < messageLength)
            {
                // Text since the last consumed marker is flushed first, then the digits after '$'
                // are read into the range from begin to end.
                if (iOriginalIntro.codePointAt( i ) == INT_PREFIX)
                {
                    resultingIntro.append( iOriginalIntro.substring( begin, i ) );

                    // place on next char after $
                    begin = end = i + 1;

                    while ( end < messageLength )
                    {
                        final int currentIntCode = iOriginalIntro.codePointAt( end );
                        // A '.' closes the number, which counts from 1 and is consumed along with
                        // the marker. With parameters A and B, 'by $1. and $2.' becomes 'by A and
                        // B', and the closing dots disappear. A number above the parameter count
                        // prints '?'.
                        if (iOriginalIntro.codePointAt( end ) == INT_SUFFIX)
                        {
                            int paramIndex = Integer.parseInt( iOriginalIntro.substring( begin, end ) ) - 1;
                            if (paramIndex < pCount)
                            {
                                resultingIntro.append( iParams[paramIndex] );
                            }
                            else
                            {

                                resultingIntro.append( "?" );
                            }

                            begin = ++end;
                            break;
                        }
                        else if(Character.isDigit(currentIntCode))
                        {
                              ++end;
                              continue;
                        }
                        else
                        {
                           // Any other character ends the number without being consumed, so '$1
                           // left' keeps its space. With no digit at all, begin steps back onto
                           // '$', and the '$' is later copied as plain text.
                           if( (end-begin) < 1) {
                               // no number after $ -> keep the $ as text
                               begin--;
                               break;
                           }else {
                             int paramIndex = Integer.parseInt( iOriginalIntro.substring( begin, end ) ) - 1;
                             if (paramIndex < pCount)
                             {
                                 resultingIntro.append( iParams[paramIndex] );
                             }
                             else
                             {

                                 resultingIntro.append( "?" );
                             }
                             begin = end;
                            break;
                          }
                        }
                    }

                    // Scanning resumes where the number ended. If the digits ran to the end of the
                    // message, the number was never closed, and the block below resolves it:
                    // 'total $3' with two parameters becomes 'total ?'.
                    i = end;

                    // parameter number running until the end of the message
                    if ((i >= messageLength) && (begin != i))
                    {
                      if( (messageLength-begin) < 1) {
                          break;
                      }else {
                          final int paramIndex = Integer.parseInt( iOriginalIntro.substring( begin, messageLength ) ) - 1;
                          if (paramIndex < pCount)
                          {
                              resultingIntro.append( iParams[paramIndex] );
                          }
                          else
                          {

                              resultingIntro.append( "?" );
                          }

                          begin = messageLength;
                          break;
                        }
                    }
                }
                else
                {
                    ++i;
                }
            }

            // Copies whatever text follows the last marker; begin already equals the length when
            // the message ended with a resolved number.
            if (begin < messageLength)
            {
                resultingIntro.append( iOriginalIntro.substring( begin ) );
            }

            fristResutltingIntro = resultingIntro.toString();
        }

        _log.trace("<-- ENOVersioningException::SubtituteParamsInMessage() --> <{}>", fristResutltingIntro);
        return fristResutltingIntro;
    }


    /**
     * Logs the stack trace at trace level, prints it otherwise
     */
    private void logStackTrace()
    {
      // At trace level the stack trace goes into the log through a StringWriter. At any other
      // level printStackTrace writes it to standard error, so every constructed instance shows up
      // there.
      if(_log.isTraceEnabled()){
        final StringWriter writer = new StringWriter();
        printStackTrace( new PrintWriter( writer ) );

        _log.trace( writer.toString() );
      }else{
        this.printStackTrace();
      }
    }
}
