/*
 * Builds a JSON array as text by appending elements to one StringBuilder. isStarted decides
 * whether an element opens the array with a bracket or follows a comma. String elements are
 * escaped and quoted, while objects and nested arrays are inserted through their own toString.
 * Every add must come before toString, since toString writes the closing bracket into the same
 * builder.
 */
package com.lanvebex.enovia.changedependencies.webservice.services;

public class ChangeDependenciesJsonArray
{
StringBuilder _internalStringBuilder = new StringBuilder();
boolean isStarted=false;

public void add(String value)
{
  if(isStarted == false)
  {
    _internalStringBuilder.append("[\"").append(ChangeDependenciesJsonUtils.escapehtlm(value)).append("\"");
    isStarted=true;
  }
  else
    _internalStringBuilder.append(",\"").append(ChangeDependenciesJsonUtils.escapehtlm(value)).append("\"");
}

public void add(ChangeDependenciesJsonObject object)
{
  if(isStarted == false)
  {
    _internalStringBuilder.append("[").append(object.toString());
    isStarted=true;
  }
  else
    _internalStringBuilder.append(",").append(object.toString());
}

public void add(String key, ChangeDependenciesJsonArray array)
{
  if(isStarted==false)
  {
    _internalStringBuilder.append("[").append(array.toString());
    isStarted=true;
  }
  else
    _internalStringBuilder.append(",").append(array.toString());
}

@Override
public String toString()
{
  // An array that received no element renders as [].
  if(isStarted == false)
    _internalStringBuilder.append("[]");
  else
    _internalStringBuilder.append("]");
  return _internalStringBuilder.toString();
}
}
