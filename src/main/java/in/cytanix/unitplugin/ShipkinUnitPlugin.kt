/*
 * Builds a ShipkinConfig from the shipkin extension: apply registers the extension, and
 * buildShipkinConfig later looks it up and calls toConfig. toConfig requires a sibling theme
 * checkout and this plugin on the buildscript classpath, throwing GradleException otherwise, and
 * derives output paths under the build directory.
 */
package `in`.cytanix.unitplugin

import `in`.cytanix.generator.ShipkinConfig
import java.io.File
import org.gradle.api.GradleException
import org.gradle.api.Plugin
import org.gradle.api.Project

fun ShipkinUnitExtension.toConfig(project: Project): ShipkinConfig {
    // The plugin's own coordinates, as declared on the buildscript classpath
    val shipkinDependency = project.buildscript.configurations.getByName("classpath").dependencies.find {
        it.name == "shipkin-unit-plugin"
    }

    // The theme must sit beside the project directory, e.g. /work/app gives
    // /work/app/../shipkin-pui-theme; this path is passed on without canonicalizing.
    val themeDir = "${project.projectDir}/../shipkin-pui-theme"
    val themeDirFile = File(themeDir)
    if (!themeDirFile.exists()) {
        throw GradleException("\n" +
                "************************************************************\n" +
                "Could not find cloned theme at ${themeDirFile.canonicalPath}.\n" +
                "Please, execute the following to correct:\n" +
                "************************************************************\n" +
                "cd ${themeDirFile.parentFile.canonicalPath}\n" +
                "git clone git@git.example:example-org/shipkin-pui-theme.git\n" +
                "************************************************************\n" +
                "\n")
    }

    // Checked after the theme, so a missing theme is reported first; the found dependency becomes
    // group:name:version.
    shipkinDependency ?: throw GradleException("Could not find shipkin-unit-plugin on the buildscript classpath.")
    return ShipkinConfig(
            title = title,
            outputDirectory = "${project.buildDir.canonicalPath}/site",
            archiveDirectory = "${project.buildDir.canonicalPath}/archive",
            projectDirectory = project.projectDir.canonicalPath,
            themeDirectory = themeDir,
            shipkinDependency = "${shipkinDependency.group}:${shipkinDependency.name}:${shipkinDependency.version}")
}

fun buildShipkinConfig(project: Project): ShipkinConfig {
    val shipkinExtension = project.extensions.getByType(ShipkinUnitExtension::class.java)
    val shipkinConfig = shipkinExtension.toConfig(project)
    return shipkinConfig
}

class ShipkinUnitPlugin : Plugin<Project> {
    override fun apply(project: Project) {
        // Only registers the extension; buildShipkinConfig reads title when called, so it must run
        // after the build script has configured it.
        project.extensions.create("shipkin", ShipkinUnitExtension::class.java)
    }
}
