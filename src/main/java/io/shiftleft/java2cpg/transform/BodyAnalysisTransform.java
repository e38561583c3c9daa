/*
 * A Soot body transformer that writes each method body through a new MethodBodyWriter built on the
 * shared exporter factory. internalTransform cannot declare IOException, so an I/O failure is
 * logged and rethrown wrapped in a RuntimeException, which SootAnalysisRunner unwraps.
 */
package io.shiftleft.java2cpg.transform;

import io.shiftleft.export.ExporterFactory;
import io.shiftleft.java2cpg.method.MethodBodyWriter;
import io.shiftleft.logging.KeyValueLogger;
import io.shiftleft.logging.NodeDescriptor;

import java.io.IOException;
import java.util.Map;

import soot.Body;
import soot.BodyTransformer;

class BodyAnalysisTransform extends BodyTransformer {
    private static KeyValueLogger LOG = NodeDescriptor.getLogger(BodyAnalysisTransform.class);

    private final ExporterFactory exporterFactory;

    BodyAnalysisTransform(ExporterFactory exporterFactory) {
        this.exporterFactory = exporterFactory;
    }

    @Override
    protected void internalTransform(final Body b, final String phaseName, final Map options) {

        try {
            // A fresh writer for each body keeps writer state from carrying over between methods.
            MethodBodyWriter writer = new MethodBodyWriter(this.exporterFactory);
            writer.writeMethod(b);
        } catch (IOException e) {
            LOG.errorWithCause("Failed to analyze the method", e);
            throw new RuntimeException(e);
        }
    }
}
