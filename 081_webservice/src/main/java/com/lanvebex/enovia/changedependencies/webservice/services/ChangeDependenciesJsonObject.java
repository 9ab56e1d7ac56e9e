/*
 * Builds a JSON object as text in one StringBuilder, with isStarted choosing between an opening
 * brace and a comma for each member. String values are escaped and quoted, and Boolean values are
 * written bare. Nested objects and arrays are inserted through their own toString, which closes
 * them. Keys are appended as given, without escaping, so callers pass constant names.
 */
package com.lanvebex.enovia.changedependencies.webservice.services;

public class ChangeDependenciesJsonObject
{
  StringBuilder _internalStringBuilder = new StringBuilder();
  boolean isStarted=false;

  public void add( String key, String value)
  {
    if(isStarted==false)
    {
      _internalStringBuilder.append("{\"").append(key).append("\":\"").append(ChangeDependenciesJsonUtils.escapehtlm(value)).append("\"");
      isStarted=true;
    }
    else
      _internalStringBuilder.append(",\"").append(key).append("\":\"").append(ChangeDependenciesJsonUtils.escapehtlm(value)).append("\"");
  }
  /**
   * String.valueOf writes true or false, and a null Boolean becomes the bare literal null.
   */
  public void add( String key, Boolean value)
  {
    if(isStarted==false)
    {
      _internalStringBuilder.append("{\"").append(key).append("\":").append( String.valueOf(value));
      isStarted=true;
    }
    else
      _internalStringBuilder.append(",\"").append(key).append("\":").append( String.valueOf(value));
  }

  public void add( String key, ChangeDependenciesJsonObject object)
  {
    if(isStarted==false)
    {
      _internalStringBuilder.append("{\"").append(key).append("\":").append(object.toString());
      isStarted=true;
    }
    else
      _internalStringBuilder.append(",\"").append(key).append("\":").append(object.toString());
  }

  public void add(String key, ChangeDependenciesJsonArray array)
  {
    if(isStarted==false)
    {
      _internalStringBuilder.append("{\"").append(key).append("\":").append(array.toString());
      isStarted=true;
    }
    else
      _internalStringBuilder.append(",\"").append(key).append("\":").append(array.toString());
  }

  @Override
  public String toString()
  {
    // An object with no member renders as {}. toString writes the closing brace into the builder,
    // so every add must come before it.
    if(isStarted==false)
      _internalStringBuilder.append("{}");
    else
      _internalStringBuilder.append("}");
    return _internalStringBuilder.toString();

  }
}
