package io.shiftleft.java2cpg.builder;

import io.shiftleft.ast.node.AstGraph;
import io.shiftleft.ast.node.Program;
import io.shiftleft.export.ExporterFactory;

import java.io.IOException;

/**
 * Builds a CPG for a program model and hands it to the exporter.
 */
public final class CpgGenerator {

    private final ExporterFactory context;
    private CpgBuilder builder = new CpgBuilder();

    public CpgGenerator(ExporterFactory factory) {
        this.context = factory;
    }

    public final void generate(Program program) throws IOException {
        AstGraph cpg = this.builder.buildCpg(program);
        // The graph is published before export, so getCurrentCpg returns it even when export
        // throws.
        DependencyBuilder.setCurrentCpg(cpg);
        this.context.getExporter().export(cpg);
    }
}
