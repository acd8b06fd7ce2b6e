/*
 * Checks how buildShipkinConfig turns a Gradle test project with the plugin applied into generator
 * settings. Each project sits in a site folder under a fresh temporary root, and the theme is
 * looked for as a sibling of that folder.
 */
package `in`.cytanix.unitplugin

import `in`.cytanix.generator.ShipkinConfig
import java.io.File
import java.nio.file.Files
import org.gradle.api.GradleException
import org.gradle.testfixtures.ProjectBuilder
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ShipkinUnitPluginTest {
    /**
     * Canonical form keeps the expected path strings below spelled like the project directory.
     */
    private val root = Files.createTempDirectory("shipkin").toFile().canonicalFile

    private fun project() = ProjectBuilder.builder().withProjectDir(File(root, "site")).build()
            .also { it.pluginManager.apply("in.cytanix.shipkin-unit") }

    @Test
    fun buildsTheSettingsFromTitleAndClasspath() {
        File(root, "shipkin-pui-theme").mkdir()
        val project = project()
        // Even with the theme present, building fails until a classpath dependency exists.
        assertThrows(GradleException::class.java) { buildShipkinConfig(project) }
        // This notation comes back unchanged as shipkinDependency.
        project.buildscript.dependencies.add("classpath", "in.cytanix:shipkin-unit-plugin:1.2")
        (project.extensions.getByName("shipkin") as ShipkinUnitExtension).title = "Docs"
        val dir = "$root/site"
        // Output and archive go under build, and the theme path climbs up from the project
        // directory.
        assertEquals(ShipkinConfig("Docs", "$dir/build/site", "$dir/build/archive", dir,
                "$dir/../shipkin-pui-theme", "in.cytanix:shipkin-unit-plugin:1.2"), buildShipkinConfig(project))
    }

    @Test
    fun missingThemeStopsWithCloneInstructions() {
        // No theme folder is created here, so the theme lookup is what fails.
        val e = assertThrows(GradleException::class.java) { buildShipkinConfig(project()) }
        assertTrue(e.message!!.contains("Could not find cloned theme at $root/shipkin-pui-theme.\n"))
        assertTrue(e.message!!.contains("cd $root\ngit clone "))
    }
}
