/*
 * Holds the optional site title, which a build script may set.
 */
package `in`.cytanix.unitplugin

open class ShipkinUnitExtension {
    var title: String? = null
}
