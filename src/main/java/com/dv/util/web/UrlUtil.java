/*
 * Builds URLs with query strings from a base and a parameter map, appending each non-empty value
 * as key=value joined by '&' and percent-encoding only the values. createUrl takes one value per
 * key, while createUrl2 repeats the key once per value.
 */
package com.dv.util.web;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class UrlUtil {
    
    
    
    public static String createUrl(String baseUrl, Map<String, String> parameters) {
        StringBuilder sb = new StringBuilder(baseUrl);
        if (!parameters.isEmpty()) {
            sb.append('?');
            for (Map.Entry<String, String> p : parameters.entrySet()) {
                if (p.getValue() != null && !p.getValue().isEmpty()) {
                    sb.append(p.getKey());
                    sb.append('=');
                    sb.append(encodeComponent(p.getValue()));
                    sb.append('&');
                }
            }
            // Drops the trailing '&'; if every value was skipped, the last character is the '?'
            // itself, so "/s" with {"q": ""} yields just "/s".
            sb.setLength(sb.length() - 1);
        }
        return sb.toString();
    }
    
    
    
    public static String createUrl2(String baseUrl, Map<String, String[]> parameters) {
        StringBuilder sb = new StringBuilder(baseUrl);
        if (!parameters.isEmpty()) {
            sb.append('?');
            for (Map.Entry<String, String[]> p : parameters.entrySet()) {
                // For example, {"id": ["1", "2"]} appends "id=1&id=2".
                for (String value : p.getValue()) {
                    if (value != null && !value.isEmpty()) {
                        sb.append(p.getKey());
                        sb.append('=');
                        sb.append(encodeComponent(value));
                        sb.append('&');
                    }
                }
            }
            sb.setLength(sb.length() - 1);
        }
        return sb.toString();
    }
    
    
    
    /**
     * Encodes as UTF-8 form data, so "a b" becomes "a+b" and then "a%20b"; a literal '+' was
     * already turned into "%2B", so the replace touches only spaces.
     */
    protected static String encodeComponent(String s) {
		try {
			s = URLEncoder.encode(s, "UTF-8");
			// URLEncoder writes spaces as '+'; use the percent form instead
			s = s.replace("+", "%20");
			return s;
			
		} catch (UnsupportedEncodingException ex) {
			throw new RuntimeException("UnsupportedEncodingException");
		}
	}
    
    
}
