/*
 * Derives dependency name-to-version maps from a jar's own contents, either by parsing the names
 * of embedded .jar entries or by reading every embedded pom.xml with the Maven model reader. Both
 * public methods enumerate the entries of the shared JarFile afresh, so they can be called
 * repeatedly and in any order. The JarFile comes from the caller and has to stay open while they
 * run.
 */
package io.shiftleft.java2cpg.archive;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import lombok.SneakyThrows;
import org.apache.commons.lang.StringUtils;
import org.apache.maven.model.Dependency;
import org.apache.maven.model.Model;
import org.apache.maven.model.Parent;
import org.apache.maven.model.io.DefaultModelReader;

public final class JarDependencyReader {
    private final JarFile jarFile;

    public JarDependencyReader(JarFile jarFile) {
        this.jarFile = jarFile;
    }

    //Derives artifact names and versions from the names of the jar entries
    public final Hashtable getJarVersions() {
        Hashtable jarVersions = new Hashtable();
        Enumeration entries = (jarFile.entries());
        while (entries.hasMoreElements()) {
            JarEntry entry;
            // Any entry whose name contains ".jar" anywhere counts, and every occurrence of ".jar"
            // is removed before the path is split.
            if ((entry = (JarEntry) entries.nextElement()).getName().contains(".jar")) {
                String[] pathSplit = (entry.getName().replace(".jar", "").split("/"));
                String jarName = pathSplit[pathSplit.length - 1];
                String[] jarNameSplit = jarName.split("-");
                // A name without a hyphen maps to an empty version.
                if (jarNameSplit.length == 1) {
                    jarVersions.put(jarNameSplit[jarNameSplit.length - 1], "");
                } else {
                    int versionStart = jarNameSplit.length;
                    // The loop scans downward and keeps overwriting, so versionStart ends at the
                    // lowest index above 0 whose token starts with a digit; index 0 is never taken
                    // as a version, so the name is never empty. For example,
                    // "lib/commons-lang3-3.9.jar" splits into commons, lang3 and 3.9, giving name
                    // "commons-lang3" and version "3.9". If no token matches, the version is ""
                    // and the whole name is kept.
                    for (int i = jarNameSplit.length - 1; i > 0; i = i - 1) {
                        if (jarNameSplit[i].matches("\\d+.*")) {
                            versionStart = i;
                        }
                    }
                    String version = StringUtils.join(Arrays.copyOfRange(
                            jarNameSplit, versionStart, jarNameSplit.length), "-");
                    // A later entry with the same derived name overwrites an earlier one.
                    jarVersions.put(StringUtils.join(Arrays.copyOfRange(jarNameSplit, 0, versionStart), "-"), version);
                }
            }
        }
        return jarVersions;
    }

    //Collects the dependency versions of every pom.xml in the jar
    public final Hashtable getPomVersions() {
        Hashtable versions = new Hashtable();
        Enumeration entries = jarFile.entries();
        while (entries.hasMoreElements()) {
            JarEntry entry;
            if ((entry = (JarEntry) entries.nextElement()).getName().contains("pom.xml")) {
                // When two poms list the same artifactId, the pom enumerated later wins.
                versions.putAll(readPomVersions(entry));
            }
        }
        return versions;
    }

    /**
     * SneakyThrows lets I/O and parse errors from reading the pom propagate without being
     * declared.
     */
    @SneakyThrows
    private Hashtable readPomVersions(JarEntry pomEntry) {
        Hashtable versions = new Hashtable();
        Model pomModel = new DefaultModelReader().read(this.jarFile.getInputStream(pomEntry), null);
        Properties pomProperties = pomModel.getProperties();
        for (Dependency dependency : pomModel.getDependencies()) {
            // Sets the version on the parsed model itself, so the checks below never see null.
            if (dependency.getVersion() == null) {
                dependency.setVersion("unknown");
            }
            // Strips the placeholder syntax so that "${slf4j.version}" becomes the key
            // "slf4j.version" for the pom-property lookup below.
            String bracketRemoved = dependency.getVersion().replace("${", "").replace("}", "");
            // The checks run in this order: parent version, project version, pom property,
            // unresolved placeholder, then the literal value.
            if (dependency.getVersion().contains("parent.version") ||
                    dependency.getVersion().contains("project.parent.version")) {
                Parent parent = pomModel.getParent();
                versions.put(dependency.getArtifactId(), parent.getVersion());
            } else if (dependency.getVersion().contains("project.version")) {
                //Read the version from the pom.properties file next to the given pom.xml file.
                JarEntry propertiesEntry = new JarEntry(pomEntry.getName().replace(".xml", ".properties"));
                // For example, ".../pom.xml" maps to ".../pom.properties" in the same folder; the
                // new JarEntry only carries the name used for the lookup.
                InputStream propertiesStream = this.jarFile.getInputStream(propertiesEntry);
                BufferedReader propertiesStreamReader = new BufferedReader(new InputStreamReader(propertiesStream));
                Properties properties = new Properties();
                properties.load(propertiesStreamReader);
                propertiesStreamReader.close();
                versions.put(dependency.getArtifactId(), properties.getProperty("version"));
            } else if (pomProperties.getProperty(bracketRemoved) != null) {
                versions.put(dependency.getArtifactId(), pomProperties.getProperty(bracketRemoved));
            } else if (dependency.getVersion().startsWith("${") && dependency.getVersion().endsWith("}")) {
                versions.put(dependency.getArtifactId(), "unknown");
            } else {
                versions.put(dependency.getArtifactId(), dependency.getVersion());
            }
        }
        return versions;
    }
}
