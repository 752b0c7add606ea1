/*
 * Looks up the search domain suffix for a two-letter country code. Each call rebuilds a fixed
 * table of 39 entries, then reads one entry from it, so the table never outlives a call's purpose
 * and nothing else changes it.
 */
package com.camera.translate.englishgerman;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FullCountry {
    /**
     * Holds only the table from the most recent call; it stays null until Country is first called.
     */
    Map<String, String> GOOGLE_SEARCH_TLD;
    public FullCountry(){

    }
    // Maps a country code to its Google search domain suffix
    public String Country(String country) {
        // A fresh map is built on every call, so repeated lookups repeat all of the puts below.
        GOOGLE_SEARCH_TLD = new HashMap<String, String>();
        GOOGLE_SEARCH_TLD.put("AR", "com.ar");
        GOOGLE_SEARCH_TLD.put("AU", "com.au");
        GOOGLE_SEARCH_TLD.put("BR", "com.br");
        GOOGLE_SEARCH_TLD.put("BG", "bg");
        // Locale constants give upper-case codes; for example, Locale.CANADA.getCountry() is "CA".
        // Locale.CHINA gives "CN", which is mapped to "com.hk".
        GOOGLE_SEARCH_TLD.put(Locale.CANADA.getCountry(), "ca");
        GOOGLE_SEARCH_TLD.put(Locale.CHINA.getCountry(), "com.hk");
        GOOGLE_SEARCH_TLD.put("CZ", "cz");
        GOOGLE_SEARCH_TLD.put("DK", "dk");
        GOOGLE_SEARCH_TLD.put("FI", "fi");
        GOOGLE_SEARCH_TLD.put(Locale.FRANCE.getCountry(), "fr");
        GOOGLE_SEARCH_TLD.put(Locale.GERMANY.getCountry(), "de");
        GOOGLE_SEARCH_TLD.put("GR", "gr");
        GOOGLE_SEARCH_TLD.put("HU", "hu");
        GOOGLE_SEARCH_TLD.put("ID", "co.id");
        GOOGLE_SEARCH_TLD.put("IL", "co.il");
        GOOGLE_SEARCH_TLD.put(Locale.ITALY.getCountry(), "it");
        GOOGLE_SEARCH_TLD.put(Locale.JAPAN.getCountry(), "co.jp");
        GOOGLE_SEARCH_TLD.put(Locale.KOREA.getCountry(), "co.kr");
        GOOGLE_SEARCH_TLD.put("NL", "nl");
        GOOGLE_SEARCH_TLD.put("PL", "pl");
        GOOGLE_SEARCH_TLD.put("PT", "pt");
        GOOGLE_SEARCH_TLD.put("RO", "ro");
        GOOGLE_SEARCH_TLD.put("RU", "ru");
        GOOGLE_SEARCH_TLD.put("SK", "sk");
        GOOGLE_SEARCH_TLD.put("SI", "si");
        GOOGLE_SEARCH_TLD.put("ES", "es");
        GOOGLE_SEARCH_TLD.put("SE", "se");
        GOOGLE_SEARCH_TLD.put("CH", "ch");
        GOOGLE_SEARCH_TLD.put(Locale.TAIWAN.getCountry(), "tw");
        GOOGLE_SEARCH_TLD.put("TR", "com.tr");
        GOOGLE_SEARCH_TLD.put("VN", "com.vn");
        GOOGLE_SEARCH_TLD.put("TH", "co.th");
        GOOGLE_SEARCH_TLD.put("MM", "com.mm");
        GOOGLE_SEARCH_TLD.put("MY", "com.my");
        GOOGLE_SEARCH_TLD.put("KH", "com.kh");
        GOOGLE_SEARCH_TLD.put("LA", "la");
        GOOGLE_SEARCH_TLD.put("BN", "com.bn");
        GOOGLE_SEARCH_TLD.put(Locale.UK.getCountry(), "co.uk");
        GOOGLE_SEARCH_TLD.put(Locale.US.getCountry(), "com");
        // Keys are upper case, so "de" finds nothing while "DE" gives "de". A code not in the
        // table, or null, returns null rather than throwing.
        return GOOGLE_SEARCH_TLD.get(country);
    }
}
