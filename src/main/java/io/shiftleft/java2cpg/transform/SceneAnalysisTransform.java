/*
 * A whole-program Soot transformer that builds the graph for the whole scene in one pass. It
 * creates a SceneInfo, wraps it in an OperatorAugmenter, and hands that augmenter first to
 * CpgGenerator and then to FrameworkGraphWriter, so both writers work from the same object. I/O
 * failures are logged and rethrown inside a RuntimeException, for SootAnalysisRunner to unwrap.
 */
package io.shiftleft.java2cpg.transform;

import io.shiftleft.ast.node.OperatorAugmenter;
import io.shiftleft.export.ExporterFactory;
import io.shiftleft.java2cpg.annotation.model.SceneInfo;
import io.shiftleft.java2cpg.builder.CpgGenerator;
import io.shiftleft.java2cpg.framework.FrameworkGraphWriter;
import io.shiftleft.logging.KeyValueLogger;
import io.shiftleft.logging.NodeDescriptor;

import java.io.IOException;
import java.util.Map;

import soot.SceneTransformer;

public class SceneAnalysisTransform extends SceneTransformer {
    private static KeyValueLogger LOG = NodeDescriptor.getLogger(SceneAnalysisTransform.class);

    private final ExporterFactory exporterFactory;

    public SceneAnalysisTransform(ExporterFactory exporterFactory) {
        this.exporterFactory = exporterFactory;
    }

    @Override
    protected void internalTransform(final String phaseName, final Map options) {

        try {

            final SceneInfo sceneInfo = new SceneInfo();
            final OperatorAugmenter operatorAugmenter = new OperatorAugmenter(sceneInfo);
            final CpgGenerator generator = new CpgGenerator(this.exporterFactory);

            generator.generate(operatorAugmenter);

            // Runs only after generate has returned, and receives the same augmenter instance.
            final FrameworkGraphWriter frameworkWriter = new FrameworkGraphWriter(this.exporterFactory);
            frameworkWriter.writeFramework(operatorAugmenter);
        } catch (IOException e) {
            LOG.errorWithCause("Failed to analyze the method", e);
            throw new RuntimeException(e);
        }

    }

}
