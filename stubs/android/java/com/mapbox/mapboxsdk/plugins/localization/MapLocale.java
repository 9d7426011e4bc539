// Stands in for the Mapbox Maps SDK 9, whose native renderer can't load here: same package, class
// and member names as the members the app calls, keeping what it is given and drawing nothing.
package com.mapbox.mapboxsdk.plugins.localization;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** The language of the map's labels, as the name field the style's label layers show. */
public final class MapLocale {
    private static final Map<Locale, MapLocale> LOCALES = new HashMap<>();

    static {
        MapLocale english = new MapLocale("name_en");
        MapLocale simplifiedChinese = new MapLocale("name_zh-Hans");
        MapLocale traditionalChinese = new MapLocale("name_zh-Hant");
        LOCALES.put(Locale.US, english);
        LOCALES.put(Locale.UK, english);
        LOCALES.put(Locale.CANADA, english);
        LOCALES.put(Locale.CANADA_FRENCH, new MapLocale("name_fr"));
        LOCALES.put(Locale.FRANCE, new MapLocale("name_fr"));
        LOCALES.put(Locale.GERMANY, new MapLocale("name_de"));
        LOCALES.put(Locale.JAPAN, new MapLocale("name_ja"));
        LOCALES.put(Locale.KOREA, new MapLocale("name_ko"));
        LOCALES.put(Locale.CHINA, simplifiedChinese);
        LOCALES.put(Locale.TAIWAN, traditionalChinese);
        LOCALES.put(new Locale("ru", "RU"), new MapLocale("name_ru"));
        LOCALES.put(new Locale("es", "ES"), new MapLocale("name_es"));
        LOCALES.put(new Locale("pt", "PT"), new MapLocale("name_pt"));
        LOCALES.put(new Locale("pt", "BR"), new MapLocale("name_pt"));
    }

    private final String mapLanguage;

    public MapLocale(String mapLanguage) {
        this.mapLanguage = mapLanguage;
    }

    public String getMapLanguage() {
        return mapLanguage;
    }

    /** The map locale for exactly this locale (language and country), or null. */
    public static MapLocale getMapLocale(Locale locale) {
        return LOCALES.get(locale);
    }
}
