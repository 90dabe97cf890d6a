/*
 * Checks how query strings are built from maps of single or repeated values, including encoding,
 * skipped entries and order.
 */
package com.dv.util.web;

import static org.junit.Assert.assertEquals;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class UrlUtilTest {

    @Test
    public void buildsUrlsWithEncodedValues() {
        Map<String, String> parameters = new LinkedHashMap<String, String>();
        // The space should become %20 rather than +, the + should become %2B and the & should
        // become %26.
        parameters.put("q", "a b+c&d");
        parameters.put("empty", "");
        // Both the empty and the null value are dropped from the query. LinkedHashMap keeps the
        // order that the expected string depends on.
        parameters.put("none", null);
        // é is encoded as its two UTF-8 bytes, %C3%A9.
        parameters.put("n", "é");
        assertEquals("http://host/p?q=a%20b%2Bc%26d&n=%C3%A9", UrlUtil.createUrl("http://host/p", parameters));

        parameters.remove("q");
        parameters.remove("n");
        // With no usable parameters left, the base URL comes back with no "?".
        assertEquals("http://host/p", UrlUtil.createUrl("http://host/p", parameters));
        assertEquals("http://host/p", UrlUtil.createUrl("http://host/p", new LinkedHashMap<String, String>()));
    }

    @Test
    public void repeatsKeysForEachValue() {
        Map<String, String[]> parameters = new LinkedHashMap<String, String[]>();
        // Each value repeats the key, and the empty string in the middle is skipped.
        parameters.put("id", new String[] {"1", "", "2 3"});
        parameters.put("x", new String[] {null});
        assertEquals("http://host/p?id=1&id=2%203", UrlUtil.createUrl2("http://host/p", parameters));
    }
}
