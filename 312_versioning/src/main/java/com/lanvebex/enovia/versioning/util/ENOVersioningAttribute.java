/*
 * Stores a typed attribute value as a list of strings, together with a short type code, a
 * multi-value flag and a basic flag. convertNameToType and convertTypeToName keep the type codes
 * and the type names in step, and both map anything unknown to undefined. Values come in through
 * one of four constructors: a single string, a ready list, or a delimited string that is trimmed
 * and split on a separator. They are read back as the whole list, the first entry or the first
 * non-blank entry. The fields are public, and the flags are not recomputed when a caller changes
 * the list directly.
 */
package com.lanvebex.enovia.versioning.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains attribute value as a list of single value
 *
 */
public class ENOVersioningAttribute {

  /**
   * Numeric type codes stored in _type; each has a matching name below, and the two conversion
   * methods translate between them.
   */
  public static final short valueUndefined  = 0;
  public static final short valueString     = 1;
  public static final short valueInteger    = 2;
  public static final short valueReal       = 3;
  public static final short valueTimestamp  = 4;
  public static final short valueBoolean    = 5;
  public static final short valueBinary     = 6;
  public static final short valueDate       = 7;
  public static final short valueEnum       = 8;


  public static final String TYPE_UNDEFINED   = "undefined";
  public static final String TYPE_STRING      = "string";
  public static final String TYPE_INTEGER     = "integer";
  public static final String TYPE_REAL        = "real";
  public static final String TYPE_BOOLEAN     = "boolean";
  public static final String TYPE_TIMESTAMP   = "timestamp";
  public static final String TYPE_BINARY      = "binary";
  public static final String TYPE_DATE        = "date";
  public static final String TYPE_ENUM        = "enum";




  // List of value (can be unique value if _isMultiValue is false)
  public List<String> _values = null;


  // Type of the values
  public short        _type = valueUndefined;

  // by default this is not multivalue !!!
  public boolean      _isMultiValue = false;

  /**
   * Indicates if this attribute is a "basic" one.
   * A basic attribute contains one or more value that can be used to create the versioned object
   */
  public boolean      _basic = false;

  // empty value
  private static final String VALUE_EMPTY = "";
  private String attributeName = "";

  // Constructor
  public ENOVersioningAttribute( short iType, String iValue )
  {
    // by default this is not multivalue !!!
    this._type = iType;

    // The list here always holds exactly one entry, even when iValue is null, so getFirstValue can
    // return null for such an attribute.
    _values = new ArrayList<>( 1 );
    _values.add( iValue );
  }

  public ENOVersioningAttribute( String name, short iType, String iValue )
  {
    this( iType, iValue);
    this.setAttributeName(name);
  }
  // Constructor
  public ENOVersioningAttribute( short iType, List<String> iValues )
  {
    this._type = iType;
    // The flag is set before the emptiness check, so even a null or empty input yields a
    // multi-value attribute whose _values is null.
    this._isMultiValue = true;

    if( iValues == null || iValues.isEmpty()) {
      // no value: the list stays null
    } else {
      // multivalue attribute
      _values = new ArrayList<String>( iValues.size() );
      // The input list is copied, so later changes to the caller's list do not reach this
      // attribute.
      _values.addAll( iValues );
    }
  }

  // Constructor
  // iValue is considered as a list of string separated by iSeparator
  public ENOVersioningAttribute( short iType, String iValue, char iSeparator )
  {
    // by default this is not multivalue !!!
    this._type = iType;

    // Null or empty input leaves _values null, whereas a string made only of whitespace gets past
    // this test and ends up with an empty list.
    if (((iValue == null) || iValue.isEmpty()))
    {
      // no value: single value attribute
      this._isMultiValue = false;
    } else {
      this._values = new ArrayList<>();


      // trim iValue using Character.isWhitespace()
      int last, first = 0, len = iValue.length();
      // Only leading and trailing whitespace of the whole string is skipped; whitespace around
      // each separator is kept, so ' a , b ' with ',' yields 'a ' and ' b'.
      while (first < len && Character.isWhitespace( iValue.charAt( first ) ) )
      {
        ++first;
      }
      last = iValue.length() - 1;
      while (last > first && Character.isWhitespace( iValue.charAt( last ) ) )
      {
        --last;
      }
      // len now marks the end of the trimmed text; for an all-whitespace input, first reaches the
      // string length and len equals it, so the loop below adds nothing.
      len = last + 1;

      // Each pass reads one value starting at start and leaves start just past that value's
      // separator. Tracing 'a,,b' with ',': 'a' is read up to the first comma, the second comma is
      // found at start and adds an empty value, then 'b' runs to the end, giving ['a', '', 'b']. A
      // leading separator adds an empty first value, but a trailing one adds nothing, because
      // start moves past len.
      int start = first, end = start + 1;
      // walk the iValue
      for(; start < len;)
      {
        if (iValue.charAt( start ) == iSeparator)
        {
          // empty value -> place a blank
          this._values.add( VALUE_EMPTY );

          start += 1;
          end = start + 1;
        }
        else
        {
          if (end < len)
          {
            while (end < len && iValue.charAt( end ) != iSeparator)
            {
              end++;
            }
          }
          else
          {
            // if end == len -> place here, it's OK
          }

          // end stops at the next separator or at len, so the separator is never part of the
          // value; when end already equals len, the value is the single remaining character.
          this._values.add( iValue.substring( start, end ) );
          start = end + 1;
          end = start + 1;
        }
      }

      // more than one value found -> multivalue attribute
      if (this._values.size() > 1)
      {
        this._isMultiValue = true;
      }
    }
  }

  public void setAsBasicAttribute( boolean iBasic )
  {
    this._basic = iBasic;
  }

  public boolean getAsBasicAttribute()
  {
    return _basic;
  }

  /**
   * Only the flag changes; the stored list is neither split nor trimmed to match it.
   */
  public void setSingleOrMultipleValues( boolean iIsMultivalue )
  {
    this._isMultiValue = iIsMultivalue;
  }

  public boolean getSingleOrMultipleValues()
  {
    return this._isMultiValue;
  }


  public short getAttributeType()
  {
    return _type;
  }


  public static short convertNameToType( String iAttrName )
  {
    short type = valueUndefined;

    // A null name throws NullPointerException from the string switch, so callers must pass a name;
    // any unknown text falls through to valueUndefined.
    switch( iAttrName )
    {
    case ENOVersioningAttribute.TYPE_BINARY:
      type = ENOVersioningAttribute.valueBinary;
      break;
    case ENOVersioningAttribute.TYPE_BOOLEAN:
      type = ENOVersioningAttribute.valueBoolean;
      break;
    case ENOVersioningAttribute.TYPE_DATE:
      type = ENOVersioningAttribute.valueDate;
      break;
    case ENOVersioningAttribute.TYPE_ENUM:
        type = ENOVersioningAttribute.valueEnum;
        break;
    case ENOVersioningAttribute.TYPE_INTEGER:
      type = ENOVersioningAttribute.valueInteger;
      break;
    case ENOVersioningAttribute.TYPE_REAL:
      type = ENOVersioningAttribute.valueReal;
      break;
    case ENOVersioningAttribute.TYPE_STRING:
      type = ENOVersioningAttribute.valueString;
      break;
    case ENOVersioningAttribute.TYPE_TIMESTAMP:
      type = ENOVersioningAttribute.valueTimestamp;
      break;
    case ENOVersioningAttribute.TYPE_UNDEFINED:
    default:
      type = ENOVersioningAttribute.valueUndefined;
    }

    return type;
  }


  public static String convertTypeToName( short iType)
  {
    String typeStr = ENOVersioningAttribute.TYPE_UNDEFINED;

    // Inverse of convertNameToType for the nine codes; any other short maps to the undefined name.
    switch( iType )
    {
    case ENOVersioningAttribute.valueBinary:
      typeStr = ENOVersioningAttribute.TYPE_BINARY;
      break;
    case ENOVersioningAttribute.valueBoolean:
      typeStr = ENOVersioningAttribute.TYPE_BOOLEAN;
      break;
    case ENOVersioningAttribute.valueDate:
      typeStr = ENOVersioningAttribute.TYPE_DATE;
      break;
    case ENOVersioningAttribute.valueEnum:
        typeStr = ENOVersioningAttribute.TYPE_ENUM;
        break;
    case ENOVersioningAttribute.valueInteger:
      typeStr = ENOVersioningAttribute.TYPE_INTEGER;
      break;
    case ENOVersioningAttribute.valueReal:
      typeStr = ENOVersioningAttribute.TYPE_REAL;
      break;
    case ENOVersioningAttribute.valueString:
      typeStr = ENOVersioningAttribute.TYPE_STRING;
      break;
    case ENOVersioningAttribute.valueTimestamp:
      typeStr = ENOVersioningAttribute.TYPE_TIMESTAMP;
      break;

    case ENOVersioningAttribute.valueUndefined:
    default:
      typeStr = ENOVersioningAttribute.TYPE_UNDEFINED;
    }

    return typeStr;
  }


  // Accessors
  public String getFirstValue()
  {
    // Returns the empty string when there is no list or the list is empty, but otherwise returns
    // the stored entry as it is, including null or blank.
    String firstValue = VALUE_EMPTY;

    if ((_values != null) && !_values.isEmpty())
    {
      firstValue = _values.get( 0 );
    }

    return firstValue;
  }

  /**
   * Skips null entries and entries that are blank after trimming, and returns the first non-blank
   * value trimmed. For ['', ' x '] it returns 'x'. When no entry qualifies, the result is the
   * empty string.
   */
  public String getFirstNotEmptyValue() {
    String firstValue = VALUE_EMPTY;

    if ((_values != null) && !_values.isEmpty()) {
      for (String val : _values) {
        if (val != null) {
          firstValue = val.trim();
          if (!firstValue.isEmpty()) {
            return firstValue;
          }
        }
      }

    }
    return firstValue;
  }
  public List<String> getValues()
  {
    // Returns the internal list itself, not a copy, and it may be null; changes the caller makes
    // to it alter this attribute.
    return _values;
  }

  @Override
  public String toString()
  {
    final StringBuilder sb = new StringBuilder( "Attribute value: " );

    // The layout depends on the list size: no value, a single quoted value, or the list's own
    // bracketed form. The basic and multi-value flags then add a suffix.
    if (_values == null)
    {
      sb.append( " ==> No value / Type: ")
      .append( ENOVersioningAttribute.convertTypeToName( this._type ) );
    }
    else if (_values.size() == 1)
    {
      sb.append( " ==> '" )
      .append( _values.get( 0 ) )
      .append( "' / Type: " )
      .append( ENOVersioningAttribute.convertTypeToName( this._type ) );
    }
    else
    {
      sb.append( " ==> ")
      .append( _values.toString() )
      .append( " / Type: " )
      .append( ENOVersioningAttribute.convertTypeToName( this._type ) );
    }

    if( this._basic ) {
      if ( this._isMultiValue) {
        sb.append( " as basic with multiple values" );
      } else {
        sb.append( " as basic" );
      }

    } else {
      if ( this._isMultiValue) {
        sb.append( " with multiple values" );
      }
    }

    return sb.toString();
  }

  public String getAttributeName() {
    return attributeName;
  }

  public void setAttributeName(String attributeName) {
    this.attributeName = attributeName;
  }
}
