/*
 * Base view model that draws a scan history on a Mapbox map as markers joined by curved lines and
 * keeps one marker highlighted. initialize must run first: it sets the light style and, once that
 * loads, creates the line and symbol managers, calls onMapStyleReady for the subclass, then
 * switches map labels to the device locale. showScanHistory replaces all overlays, recording the
 * created symbols and lines so the next call can delete them, and updateSymbol both restyles a
 * marker and moves the camera to it. A nested TlsModeSelector walks a list of OkHttp connection
 * specs, applying the first one a socket supports and remembering where to resume for a fallback
 * attempt.
 */
package app.core

import android.annotation.SuppressLint
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.plugins.annotation.Line
import com.mapbox.mapboxsdk.plugins.annotation.LineManager
import com.mapbox.mapboxsdk.plugins.annotation.LineOptions
import com.mapbox.mapboxsdk.plugins.annotation.Symbol
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager
import com.mapbox.mapboxsdk.plugins.annotation.SymbolOptions
import com.mapbox.mapboxsdk.plugins.localization.LocalizationPlugin
import com.mapbox.mapboxsdk.plugins.localization.MapLocale
import com.mapbox.mapboxsdk.utils.BitmapUtils
import com.mapbox.mapboxsdk.utils.ColorUtils
import com.weltatix.client.R
import com.weltatix.client.domain.model.LatLng
import com.weltatix.client.domain.model.ProductScan
import okhttp3.ConnectionSpec
import okhttp3.internal.Internal
import java.io.IOException
import java.net.UnknownServiceException
import java.util.Arrays
import java.util.Locale
import javax.net.ssl.SSLSocket
import kotlin.math.cos
import kotlin.math.sin
import com.mapbox.mapboxsdk.geometry.LatLng as MapboxLatLng

abstract class MapOverlayController : BaseViewModel() {
    /**
     * Set in initialize; moving the camera or adding images before that throws because the
     * property is lateinit.
     */
    private lateinit var mapboxMap: MapboxMap
    protected lateinit var lineManager: LineManager
    /**
     * Assigned only inside the style-loaded callback, so showScanHistory and updateSymbol must not
     * run before onMapStyleReady has been called.
     */
    protected lateinit var symbolManager: SymbolManager
    /**
     * Markers in the order of the history last passed to showScanHistory; index 0 is the first
     * scan.
     */
    val symbols = mutableListOf<Symbol>()
    private val lines = mutableListOf<Line>()

    /**
     * Called once both managers exist and before the map language is set.
     */
    abstract fun onMapStyleReady()

    @SuppressLint("useChinaStyleVersion")
    fun initialize(mapView: MapView, mapboxMap: MapboxMap) {
        Logger.log("onMapReady")
        this.mapboxMap = mapboxMap
        mapboxMap.setStyle(
            Style.Builder().fromUri("mapbox://styles/mapbox/light-v10")
        ) {
            lineManager = MapOverlayController.createLineManager(mapView, mapboxMap, it)
            val symbolManager = SymbolManager(mapView, mapboxMap, it)
            symbolManager.iconAllowOverlap = true
            // Highlights the tapped marker, then finds it in symbols by id and highlights that
            // entry again after clearing all; returning true consumes the click. Since
            // updateSymbol also moves the camera, deselecting sweeps the camera over every marker
            // before it settles on the tapped one.
            symbolManager.addClickListener { symbol ->
                deselectAllSymbols()
                updateSymbol(symbol, true)
                val index = symbols.indexOfFirst { scan ->
                    scan.id == symbol.id
                }
                deselectAllSymbols()
                updateSymbol(symbols[index], true)
                true
            }
            this.symbolManager = symbolManager
            onMapStyleReady()
            val localeController = LocalizationPlugin(mapView, mapboxMap, it)
            try {
                val locale = Locale.getDefault()
                // A null result means no map language matches the device locale; labels are then
                // left unchanged and only a log line is written.
                val mapLocale = MapLocale.getMapLocale(locale)
                if (mapLocale != null) {
                    Logger.log("Locale: %s, set MapLocale: %s", locale.toString(), mapLocale.mapLanguage)
                    localeController.setMapLanguage(mapLocale)
                } else {
                    Logger.log(
                        "Couldn't match Locale %s %s to a MapLocale",
                        locale.toString(),
                        locale.displayName
                    )
                }
            } catch (e: RuntimeException) {
                // Runtime failures from localization are logged so they do not escape the style
                // callback.
                Logger.log(e)
            }
        }
    }

    private fun addImage(mapboxMap: MapboxMap, id: String, drawableRes: Int) {
        // Does nothing while no style is loaded; the !! turns a null bitmap into an exception.
        val style = mapboxMap.style
        if (style != null) {
            val bitmap = BitmapUtils.getBitmapFromDrawable(resourceRepository.getDrawable(drawableRes))!!
            style.addImage(id, bitmap)
        }
    }

    fun deselectAllSymbols() {
        symbols.forEach {
            updateSymbol(it, false)
        }
    }

    fun updateSymbol(symbol: Symbol, visible: Boolean) {
        // Icon names must match ids registered through addMarkerImage; selected markers are scaled
        // 5x and others 3x.
        symbol.iconImage = if (visible) "ic_map_marker_selected" else "ic_map_marker_default"
        symbol.iconSize = if (visible) 5.0F else 3.0F
        symbolManager.update(symbol)
        // The camera centres on the marker whether it is being selected or deselected.
        moveCamera(symbol.latLng.latitude, symbol.latLng.longitude)
    }

    private fun createLine(
            lineManager: LineManager,
            coordinates: List<LatLng>
    ): Line {
        val mapboxCoordinates = coordinates.map {
            MapboxLatLng(it.latitude, it.longitude)
        }
        // Draws the arc 6 units wide in the app's primary colour, converted to the rgba string the
        // line options take.
        val lineOptions = LineOptions()
                .withLatLngs(mapboxCoordinates)
                .withLineColor(ColorUtils.colorToRgbaString(resourceRepository.getColor(R.color.primary)))
                .withLineWidth(6.0F)
        return lineManager.create(lineOptions)
    }

    private fun moveCamera(latitude: Double, longitude: Double) {
        // Fixed zoom 12 and 20 degree tilt; moveCamera jumps there without animation.
        val zoom = 12.0
        val pitch = 20.0

        val position = CameraPosition.Builder()
            .target(MapboxLatLng(latitude, longitude))
            .zoom(zoom)
            .tilt(pitch)
            .build()
        mapboxMap.moveCamera(CameraUpdateFactory.newCameraPosition(position))
    }

    /**
     * Deletes through the managers before clearing the lists, which still hold the references
     * needed for deletion.
     */
    private fun clearOverlays() {
        symbols.forEach {
            symbolManager.delete(it)
        }
        lines.forEach { line ->
            lineManager.delete(line)
        }
        symbols.clear()
        lines.clear()
    }

    /**
     * With n scans this creates n markers and n − 1 arcs between consecutive scans; for 3 scans,
     * arcs join scans 0–1 and 1–2.
     */
    protected fun showScanHistory(history: List<ProductScan>) {
        val scans = history.map { scan ->
            LatLng(scan.mapPoint.latitude, scan.mapPoint.longitude)
        }
        val geoPoints = mutableListOf<List<LatLng>>()
        scans.indices.forEach { i ->
            if (i + 1 < scans.size) {
                geoPoints.add(buildArcPoints(scans[i], scans[i + 1]))
            }
        }
        // Arcs are computed before the old overlays go, and each new symbol and line is recorded
        // so the next call can clear it.
        clearOverlays()
        scans.forEach { point ->
            val symbol = symbolManager.create(
                SymbolOptions().withLatLng(MapboxLatLng(point.latitude, point.longitude))
                    .withIconImage("ic_map_marker_default")
                    .withDraggable(false)
            )
            symbols.add(symbol)
        }
        geoPoints.forEach { arc ->
            val line = createLine(lineManager, arc)
            lines.add(line)
        }
        // An empty history leaves the map cleared, nothing selected and the camera where it was.
        if (scans.isNotEmpty()) {
            updateSymbol(symbols[0], true)
        }
    }

    fun addMarkerImage(id: String) {
        // Only the two known marker ids register an image; any other id is ignored.
        when (id) {
            "ic_map_marker_default" -> addImage(mapboxMap, id, R.drawable.ic_map_marker_default)
            "ic_map_marker_selected" -> addImage(mapboxMap, id, R.drawable.ic_map_marker_selected)
        }
    }

    companion object {
        protected fun createLineManager(
                mapView: MapView,
                mapboxMap: MapboxMap,
                style: Style
        ): LineManager {
            return LineManager(mapView, mapboxMap, style)
        }

        // Traces a curved path by rotating the target point around an offset midpoint.
        private fun buildArcPoints(
                top: LatLng,
                bottom: LatLng
        ): List<LatLng> {
            val arcPoints = mutableListOf<LatLng>()

            // The point with the lower latitude becomes the origin, so swapping the two scans
            // gives the same arc; equal latitudes keep the given order.
            val path = if (top.latitude > bottom.latitude) {
                Pair(bottom, top)
            } else {
                Pair(top, bottom)
            }

            val origin = path.first
            val target = path.second

            val numPoints = 90
            val x0 = target.latitude
            val y0 = target.longitude
            val x1 = origin.latitude
            val y1 = origin.longitude

            // The centre is the chord midpoint shifted by half the chord turned a quarter turn, so
            // it is equally far from both ends: for target (0,0) and origin (2,0) it is (1,−1), √2
            // from each.
            val midPointX = x0 + ((x1 - x0) / 2) + ((y1 - y0) / 2)
            val midPointY = y0 + ((y1 - y0) / 2) - ((x1 - x0) / 2)
            // Vector from the centre to the target; rotating it sweeps out the arc.
            val midPointMax = Pair(x0 - midPointX, y0 - midPointY)

            var i = 0
            // Produces 91 points rotated by 0 to −90 degrees in one-degree steps; in the example
            // above the vector (−1,1) turns into (1,1), so the first point is the target and the
            // last the origin.
            while (i <= numPoints) {
                val angle = (0.0 - i)
                val cosX =
                    (midPointMax.first * cos(angle / 180 * Math.PI)) + midPointX - (midPointMax.second * sin(angle / 180 * Math.PI))
                val sinX =
                    (midPointMax.first * sin(angle / 180 * Math.PI)) + midPointY + (midPointMax.second * cos(angle / 180 * Math.PI))
                // Coordinates are treated as plain x and y in degrees, so the arc is a quarter
                // circle in degree space rather than on the globe.
                val point = LatLng(cosX, sinX)
                arcPoints.add(point)
                i++
            }
            return arcPoints
        }
    }

    // Picks the next mode compatible with a socket and remembers where to resume on a retry.
    class TlsModeSelector private constructor() {
        /**
         * True after configureSocket when a later spec in the list is also compatible with the
         * same socket, so a retry can fall back to it.
         */
        var fallbackPossible = false
        /**
         * Passed on when a spec is applied; nothing in this class sets it, so callers set it
         * before a retry.
         */
        var isFallback = false
        /**
         * Index of the first spec not yet tried; it only moves forward, so each spec is applied at
         * most once per selector.
         */
        private var nextModeIndex = 0
        private lateinit var modes: List<ConnectionSpec>

        constructor(modes: List<ConnectionSpec>) : this() {
            nextModeIndex = 0
            this.modes = modes
        }

        /**
         * Scans from nextModeIndex for the first compatible spec: with three specs where only the
         * second and third match, the first call picks the second and sets fallbackPossible, the
         * second picks the third and clears it, and a third call throws UnknownServiceException.
         */
        @Throws(IOException::class)
        fun configureSocket(socket: SSLSocket): ConnectionSpec {
            var selected: ConnectionSpec? = null
            var i = nextModeIndex
            val size = modes.size
            while (i < size) {
                val candidate = modes[i]
                if (candidate.isCompatible(socket)) {
                    selected = candidate
                    nextModeIndex = i + 1
                    break
                }
                i++
            }
            if (selected == null) {
                throw UnknownServiceException(
                    "Unable to find acceptable protocols. isFallback=$isFallback, modes=$modes, supported protocols=${Arrays.toString(socket.enabledProtocols)}"
                )
            }
            fallbackPossible = hasRemainingMode(socket)
            // Applies the chosen spec's settings to the socket through OkHttp's internal hook,
            // together with the fallback flag.
            Internal.instance.apply(selected, socket, isFallback)
            return selected
        }

        private fun hasRemainingMode(socket: SSLSocket): Boolean {
            var i = nextModeIndex
            while (i < modes.size) {
                if (modes[i].isCompatible(socket)) {
                    return true
                }
                i++
            }
            return false
        }
    }
}
