// Stands in for the Mapbox Maps SDK 9, whose native renderer can't load here: same package, class
// and member names as the members the app calls, keeping what it is given and drawing nothing.
package com.mapbox.mapboxsdk.plugins.localization;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;

/** Sets the language of the map's labels; with nothing drawn, it only keeps the choice. */
public final class LocalizationPlugin {
    private MapLocale mapLocale;

    public LocalizationPlugin(MapView mapView, MapboxMap mapboxMap, Style style) {
    }

    public void setMapLanguage(MapLocale mapLocale) {
        this.mapLocale = mapLocale;
    }
}
