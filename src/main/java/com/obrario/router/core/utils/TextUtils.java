/*
 * Stateless static text helpers: a null-or-empty test, cutting a string at its first "|", indented
 * one-per-line stack frames, and a URI query parsed into an ordered, read-only map of decoded
 * name/value pairs.
 */
package com.obrario.router.core.utils;

import android.net.Uri;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class TextUtils {

    public static boolean isEmpty(CharSequence str) {
        if (str == null || str.length() == 0)
            return true;
        else
            return false;
    }

    public  static String getLeft(String string){
        // Returns the part before the first "|": "a|b|c" gives "a", "|b" gives "". A string
        // without "|", or one ending in "|", comes back unchanged; null throws.
        if(string.contains("|") && !string.endsWith("|")){
            return  string.substring(0,string.indexOf("|"));
        }
        return  string;
    }

    public static String getRight(String string){
        // Returns what follows the first "|": "a|b|c" gives "b|c", "a|" gives "". A string without
        // "|", or one starting with "|", comes back unchanged.
        if(string.contains("|") && !string.startsWith("|")){
            return  string.substring(string.indexOf("|")+1);
        }
        return  string;
    }

    public static String formatStackTrace(StackTraceElement[] stackTrace) {
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement element : stackTrace) {
            sb.append("    at ").append(element.toString());
            sb.append("\n");
        }
        return sb.toString();
    }


    public static Map<String, String> splitQueryParameters(Uri uri) {
        String query = uri.getEncodedQuery();
        if (query == null) {
            return Collections.emptyMap();
        }

        Map<String, String> paramMap = new LinkedHashMap<String, String>();
        int start = 0;
        do {
            int next = query.indexOf('&', start);
            int end = (next == -1) ? query.length() : next;

            int separator = query.indexOf('=', start);
            // The '=' found may lie in a later parameter; in that case, or if there is none, this
            // parameter's value is "": "b&c=2" yields b="" first.
            if (separator > end || separator == -1) {
                separator = end;
            }

            String name = query.substring(start, separator);
            // Empty names such as in "=x" are skipped; a repeated name keeps its last value.
            if (!android.text.TextUtils.isEmpty(name)) {
                String value = (separator == end ? "" : query.substring(separator + 1, end));
                paramMap.put(Uri.decode(name), Uri.decode(value));
            }

            // Move start past the '&' to the next parameter.
            start = end + 1;
        } while (start < query.length());

        return Collections.unmodifiableMap(paramMap);
    }

}
