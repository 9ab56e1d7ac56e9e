/*
 * Escapes a string for a JSON string literal by putting a backslash before the quote, backslash
 * and slash and turning backspace, form feed, newline, carriage return and tab into their letter
 * escapes. It counts first, then fills an array of exactly the needed size.
 */
package com.lanvebex.enovia.issue.caawebservice.modeler.services;

public class IssueJsonUtils {
	
	public static String escapehtml (String str){
		int len = str.length();
		int ecount = 0;
		for (int i=0;i<len;i++){
			char c = str.charAt(i);
			switch (c){
			case '"':
    		case '\\':
    		case '/':
    		case '\b':
    		case '\f':
    		case '\n':
    		case '\r':
    		case '\t':
    			ecount++;
			}
    	}
    	 // With nothing to escape, the same string instance is returned without copying.
    	 if(0 == ecount){
             return str;
         }
    	 // Each escaped character grows by exactly one, so "a/b\n" (length 4, two escapes) fills 6
    	 // chars: a\/b\n.
    	 char[] str2 = new char [len+ecount];
    	 int j=0;
    	 for (int i=0;i<len;i++){
    		 char c = str.charAt(i);
    		 switch (c){
    		 	case '"':
    		 		str2[j++]='\\';str2[j++]='\"';
    		 		break;
    		 	case '\\':
    		 		str2[j++]='\\';str2[j++]=c;
    		 		break;
    		 	case '/':
    		 		str2[j++]='\\';str2[j++]='/';
    		 		break;
    		 	case '\b':
    		 		str2[j++]='\\';str2[j++]='b';
    		 		break;
    		 	case '\f':
    		 		str2[j++]='\\';str2[j++]='f';
    		 		break;
    		 	case '\n':
    		 		str2[j++]='\\';str2[j++]='n';
    		 		break;
    		 	case '\r':
    		 		str2[j++]='\\';str2[j++]='r';
    		 		break;
    		 	case '\t':
                	str2[j++]='\\';str2[j++]='t';
                    break;
                default:
                	str2[j++]=c;
    		 }
    	 }
    	 return new String(str2);
	}

}
