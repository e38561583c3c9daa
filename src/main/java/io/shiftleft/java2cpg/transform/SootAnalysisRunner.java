/*
 * Drives the conversion of one jar from start to finish. It unpacks the jar, optionally prunes
 * blacklisted classes, and configures Soot for whole-program analysis over the extracted class
 * directory. It then registers the scene transform in wjtp and the body transform in jtp, exports
 * dependency information, and runs Soot. The setters take effect only when called before run. The
 * exporter, the unpacked files and Soot's output directory are released in a finally block whether
 * or not the run succeeds, and I/O failures that the transforms wrapped in RuntimeException come
 * back out as IOException.
 */
package io.shiftleft.java2cpg.transform;

import io.shiftleft.export.Exporter;
import io.shiftleft.export.ExporterFactory;
import io.shiftleft.java2cpg.archive.BlacklistPruner;
import io.shiftleft.java2cpg.archive.JarUnpacker;
import io.shiftleft.java2cpg.builder.DependencyBuilder;
import io.shiftleft.java2cpg.framework.FrameworkFileReader;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.io.output.NullOutputStream;

import soot.G;
import soot.Main;
import soot.PackManager;
import soot.SourceLocator;
import soot.Transform;
import soot.options.Options;

public final class SootAnalysisRunner {

    private ExporterFactory exporterFactory;
    private final String jarPath;
    /**
     * Starts empty and is passed to the pruner only when pruneBlacklisted is true.
     */
    private List blacklist = new LinkedList();
    private boolean unpackNestedJars = true;
    private boolean pruneBlacklisted = true;

    public SootAnalysisRunner(String jarPath, ExporterFactory exporterFactory) {
        this.exporterFactory = exporterFactory;
        this.jarPath = jarPath;
    }

    public final void setBlacklist(List blacklist) {
        this.blacklist = blacklist;
    }

    public final void setUnpackNestedJars(boolean unpackNestedJars) {
        this.unpackNestedJars = unpackNestedJars;
    }

    public final void setPruneBlacklisted(boolean pruneBlacklisted) {
        this.pruneBlacklisted = pruneBlacklisted;
    }

    public final void run() throws IOException {

        JarUnpacker unpacker = new JarUnpacker(this.jarPath);
        unpacker.unpack(this.unpackNestedJars);

        String sootClassPath = unpacker.getClassDir().toString();
        // A static setting, made before Soot is configured and run.
        FrameworkFileReader.setBaseDirectory(unpacker.getOtherDir().toString());

        // Pruning works on the class directory before Soot is pointed at it.
        if (this.pruneBlacklisted) {
            final BlacklistPruner pruner = new BlacklistPruner();
            pruner.prune(sootClassPath, this.blacklist);
        }

        // Clears Soot's global singletons so options and transforms registered by an earlier run
        // do not carry over; without it, the transforms added below would be registered again.
        G.reset();
        // Discards Soot's console output.
        G.v().out = new PrintStream(new NullOutputStream());
        Options.v().set_soot_classpath(sootClassPath);

        LinkedList processDirs = new LinkedList();
        processDirs.add(sootClassPath);
        Options.v().set_process_dir(processDirs);

        // Lets classes that reference types missing from the classpath still load, as phantom
        // classes.
        Options.v().set_allow_phantom_refs(true);

        // Whole-program mode is needed for the wjtp pack to run, and output_format_none stops Soot
        // from writing class files.
        Options.v().set_whole_program(true);
        Options.v().set_output_format(Options.output_format_none);
        Options.v().set_keep_line_number(true);
        // Keeps source local names, which SignatureUtils.localTypeName uses as keys into
        // LocalSignaturesTag.
        Options.v().setPhaseOption("jb", "use-original-names:true");
        Options.v().setPhaseOption("cg.spark", "enabled:true");
        Options.v().setPhaseOption("cg", "all-reachable:true");
        Options.v().set_src_prec(Options.src_prec_only_class);
        Options.v().set_unfriendly_mode(true);

        // wjtp transforms run once for the whole scene; the jtp transform below runs once per
        // method body.
        PackManager.v().getPack("wjtp").add(
                new Transform("wjtp.myTransform", new SceneAnalysisTransform(this.exporterFactory)));

        PackManager.v().getPack("jtp").add(new Transform("jtp.myTransform",
                new BodyAnalysisTransform(this.exporterFactory)));

        // Closed in the finally block, even if the dependency export fails.
        final Exporter exporter = this.exporterFactory.getExporter().withRunId("dependencies", "nodes");

        try {
            // Export the dependencies
            exporter.export(
                    new DependencyBuilder().build(unpacker.getPomVersions(), unpacker.getJarVersions()));

            // Empty arguments, since every option has already been set through Options.v().
            Main.v().run(new String[] {});
        } catch (RuntimeException r) {
            // The transforms wrap I/O failures; rethrow them unwrapped
            Throwable cause = r.getCause();
            if (cause != null && cause instanceof IOException) {
                throw (IOException) cause;
            }

            // Any other runtime failure propagates unchanged, after the finally block has cleaned
            // up.
            throw r;
        } finally {
            exporter.close();
            unpacker.cleanup();
            deleteOutputDir();
        }
    }

    /**
     * File.delete removes the directory only if it is empty; a missing path or a plain file is
     * left alone.
     */
    private static void deleteOutputDir() {
        final File rawDir = new File(SourceLocator.v().getOutputDir());
        if (rawDir.exists() && rawDir.isDirectory()) {
            rawDir.delete();
        }
    }

}
