package `in`.cytanix.generator

// The site generator's settings, as the unit plugin hands them on.
data class ShipkinConfig(
        val title: String?,
        val outputDirectory: String,
        val archiveDirectory: String,
        val projectDirectory: String,
        val themeDirectory: String,
        val shipkinDependency: String)
