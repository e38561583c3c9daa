/*
 * Checks the two version maps JarDependencyReader builds from a jar, each keyed by artifact or jar
 * name. getPomVersions reads the dependencies of the pom.xml under META-INF/maven and resolves
 * their version placeholders. getJarVersions splits the names of jars under lib into a name and a
 * version.
 */
package io.shiftleft.java2cpg;

import static org.junit.Assert.assertEquals;

import io.shiftleft.java2cpg.archive.JarDependencyReader;

import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JarDependencyReaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes a dependency element for group g; a null version leaves the version element out.
     */
    private static String dependency(String artifact, String version) {
        return "<dependency><groupId>g</groupId><artifactId>" + artifact + "</artifactId>"
                + (version == null ? "" : "<version>" + version + "</version>") + "</dependency>";
    }

    @Test
    public void readsTheVersionOfEachPomDependency() throws Exception {
        String pom = "<project><modelVersion>4.0.0</modelVersion>"
                + "<parent><groupId>g</groupId><artifactId>parent</artifactId><version>7.0</version></parent>"
                + "<artifactId>app</artifactId><properties><lib.version>1.5</lib.version></properties><dependencies>"
                + dependency("from-parent", "${project.parent.version}")
                + dependency("from-project", "${project.version}")
                + dependency("from-property", "${lib.version}")
                + dependency("unresolved", "${missing.version}")
                + dependency("written", "4.2")
                + dependency("absent", null)
                + "</dependencies></project>";
        // The pom has no version of its own, so pom.properties supplies 3.1.4 for
        // ${project.version}.
        JarFile jar = new JarFile(new TestJar(tmp.getRoot().toPath())
                .entry("META-INF/maven/g/app/pom.xml", pom)
                .entry("META-INF/maven/g/app/pom.properties", "version=3.1.4\n")
                .write("app.jar").toFile());
        Map<Object, Object> expected = new HashMap<>();
        // ${project.parent.version} takes the parent's 7.0, and ${lib.version} takes the 1.5 from
        // properties.
        expected.put("from-parent", "7.0");
        expected.put("from-project", "3.1.4");
        expected.put("from-property", "1.5");
        // Both a placeholder with no value and a missing version element give "unknown".
        expected.put("unresolved", "unknown");
        expected.put("written", "4.2");
        expected.put("absent", "unknown");
        assertEquals(expected, new JarDependencyReader(jar).getPomVersions());
    }

    @Test
    public void splitsNestedJarNamesIntoNameAndVersion() throws Exception {
        // The nested jars are empty, because only their entry names are read.
        JarFile jar = new JarFile(new TestJar(tmp.getRoot().toPath())
                .entry("lib/greeter-lib-2.0.1.jar", "")
                .entry("lib/guava-33.0-jre.jar", "")
                .entry("lib/plain.jar", "")
                .entry("lib/my-tools.jar", "")
                .write("app.jar").toFile());
        Map<Object, Object> expected = new HashMap<>();
        // Hyphens followed by a letter stay in the name, as in greeter-lib and my-tools, and the
        // version runs to the end of the name, keeping -jre; a name without a version maps to an
        // empty string.
        expected.put("greeter-lib", "2.0.1");
        expected.put("guava", "33.0-jre");
        expected.put("plain", "");
        expected.put("my-tools", "");
        assertEquals(expected, new JarDependencyReader(jar).getJarVersions());
    }
}
