/*
 * Escapes text for placement inside a JSON string literal, using two passes over the input.
 */
package com.lanvebex.enovia.changedependencies.webservice.services;

public class ChangeDependenciesJsonUtils
{
public static String escapehtlm(String input)
{
  // The input must not be null, because length() is called on it. The first pass counts the
  // characters that need a backslash; each one grows by exactly one character, so the output needs
  // len + count slots.
  final int len = input.length();
  int count=0;
  for (int i = 0;  i < len;  ++i) {
    switch (input.charAt(i))  {
      case '"':
      case '\\':
      case '/':
      case '\b':
      case '\f':
      case '\n':
      case '\r':
      case '\t':
        ++count;
        break;
    }
  }
  // With nothing to escape, the input itself is returned and no array is allocated.
  if(count==0)
    return input;

  char[] escapedInput = new char[len + count];

  // count is reused as the write index into escapedInput. For "a/b" the loop writes a, backslash,
  // slash, b, filling all four slots.
  count=0;
  for (int i = 0;  i < len;  ++i) {
    final char c = input.charAt(i);

    // Quote, backslash and slash keep their own character after the backslash, while the five
    // control characters become the letters b, f, n, r and t. Every other character is copied
    // unchanged.
    switch (c)  {
      case '"':
        escapedInput[count++]='\\';
        escapedInput[count++]='"';
        break;
      case '\\':
        escapedInput[count++]='\\';
        escapedInput[count++]=c;
        break;

      case '\b':
        escapedInput[count++]='\\';
        escapedInput[count++]='b';
        break;

      case '\f':
        escapedInput[count++]='\\';
        escapedInput[count++]='f';
        break;

      case '\n':
        escapedInput[count++]='\\';
        escapedInput[count++]='n';
        break;

      case '\r':
        escapedInput[count++]='\\';
        escapedInput[count++]='r';
        break;

      case '\t':
        escapedInput[count++]='\\';
        escapedInput[count++]='t';
        break;

      case '/':
        escapedInput[count++]='\\';
        escapedInput[count++]='/';
        break;

      default:
        escapedInput[count++]=c;
    }
  }

  return new String(escapedInput);

}
}
