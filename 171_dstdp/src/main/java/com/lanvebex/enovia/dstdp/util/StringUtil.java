package com.lanvebex.enovia.dstdp.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

import matrix.util.StringList;

public abstract class StringUtil
{
    private static final String FIELD_SEPARATOR = "~";

    StringUtil()
    {}
    
    /**
     * Splits on a single delimiter string and keeps empty fields, unlike a plain StringTokenizer.
     * For "a~~b" it returns a, "", b; "a~" returns a, "". Null input gives an empty list and a
     * null delimiter means "~".
     */
    public static final StringList split(final String s, final String delimiter)
    {
        if (s == null)
            return new StringList(0);

        String del = delimiter;
        if (delimiter == null)
        {
            del = FIELD_SEPARATOR;
        }

        // Delimiters are returned as tokens so that adjacent delimiters can be detected and turned
        // into empty fields.
        StringTokenizer tokens = new StringTokenizer(s, del, true);
        StringList ret = new StringList(tokens.countTokens());
        String prev = null;
        String token;
        while (tokens.hasMoreTokens())
        {
            token = tokens.nextToken();

            // Each character of del is a separate delimiter to StringTokenizer, but only a token
            // equal to the whole of del is counted here. A multi-character delimiter is therefore
            // only handled correctly when it is one character long.
            if(del.equals(token)){
                if(del.equals(prev)){
                    ret.addElement("");
                }
            }else{
                ret.addElement(token);
            }
            prev=token;
        }

        // A trailing delimiter adds one final empty field; a leading one adds nothing.
        if(prev!=null){
            if(del.equals(prev)){
                ret.addElement("");
            }
        }

        return ret;
    }
    /**
     * Returns null rather than an empty list when the input is null.
     */
    public static StringList toStringList(final List<String> list) {

		if( null == list) {
			return null;
		}
        StringList stringList=	new StringList(list.size());
    for (final String key : list) {
		stringList.add(key);
    }
    	return stringList;
}
    
    /**
     * Splits input string using the delimeter and returns a list of string tokens
     * If a part of string (token) is missing between delimiters, it is returned as an empty string
     *
     * @param inputString String to be splitted
     * @param splitBy delimeter to split by
     * @return list of tokens
     */
    public static List<String> splitString(String inputString, String splitBy) {
        List<String> result;
        if (inputString == null) {
            result = new ArrayList<String>(0);
        }
        else if (inputString.isEmpty() || splitBy == null) {
            result = new ArrayList<String>(1);
            result.add(inputString);
        }
        else {
            // Limit -1 keeps trailing empty strings, so "a,b," gives three tokens; splitBy is a
            // regular expression.
            String[] tokens = inputString.split(splitBy, -1);
            result = new ArrayList<String>(Arrays.asList(tokens));
        }
        return result;
    }
}
