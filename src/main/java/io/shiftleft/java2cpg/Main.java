/*
 * Command-line entry point that parses options, picks a graph exporter from the output format and
 * file name, and hands one input path plus unpacking and blacklist settings to a
 * SootAnalysisRunner. Option parsing fills static fields that the analysis step reads afterwards,
 * so the two try blocks must run in this order. A usage error prints the message and help and
 * exits with status 1, and export setup and analysis failures are logged and also exit with status
 * 1.
 */
package io.shiftleft.java2cpg;

import io.shiftleft.export.ExportException;
import io.shiftleft.export.ExporterFactory;
import io.shiftleft.export.csv.CsvExporterProvider;
import io.shiftleft.graph.format.GraphFileWriter;
import io.shiftleft.graph.format.GraphFormat;
import io.shiftleft.java2cpg.transform.SootAnalysisRunner;
import io.shiftleft.logging.KeyValueLogger;
import io.shiftleft.logging.NodeDescriptor;
import io.shiftleft.proto.output.ProtobufZipWriter;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

public class Main {

  private static KeyValueLogger logger = NodeDescriptor.getLogger(Main.class);

  private static ExporterFactory outputSink;

  private static Options options;
  private static CommandLine commandLine;

  /**
   * Default is an empty list; it is replaced only when -b is given.
   */
  private static List blacklist = new LinkedList<String>();

  private static boolean unpackJars = true;
  private static boolean blacklistEnabled = true;

  public static void main(String[] args) {
    try {

      options = new Options();
      options.addOption("o", true, "output format: (csv, tinker|graphml, gryo, protobufzip)");
      options.addOption("n", true, "output file name");
      options.addOption("nu", false, "No unpack. Turns off recursive unpacking of jars in jars");
      options.addOption("nb", false, "No blacklisting. Disables any blacklisting.");
      options.addOption("b", true, "Blacklists patterns. If the full path"
              + " of the files, in the jar, contains one of these values, it will not be analysed.\n"
              + " Not usable with -np." );

      CommandLineParser parser = new DefaultParser();
      commandLine = parser.parse(options, args);
      // Exactly one positional argument, the path to analyze, is accepted; zero or two such
      // arguments are a usage error.
      if (commandLine.getArgList().size() != 1) {
        throw new ParseException("Please provide some correct combination of arguments.");
      }

      ExporterFactory exporterFactory;
      if (commandLine.hasOption("n")) {
        String outputFileOption = commandLine.getOptionValue("n");
        if (commandLine.hasOption("o")) {
          String formatOption = commandLine.getOptionValue("o");
          // A null value or "csv" selects CSV output; for example -o graphml -n out.xml app.jar
          // writes GraphML to out.xml.
          if (formatOption == null || formatOption.equals("csv")) {
            exporterFactory = new CsvExporterProvider(outputFileOption);
          } else if (formatOption.equals("tinker") || formatOption.equals("graphml")) {
            exporterFactory = new GraphFileWriter(GraphFormat.getGraphMLFormat(), outputFileOption);
          } else if (formatOption.equals("gryo")) {
            exporterFactory = new GraphFileWriter(GraphFormat.getGryoFormat(), outputFileOption);
          } else if (formatOption.equals("protobufzip")) {
            exporterFactory = new ProtobufZipWriter(outputFileOption, true, false, true);
          } else {
            throw new ParseException("Found invalid value for output format option.");
          }
        } else {
          throw new ParseException("The serialization output format is required ");
        }
      } else {
        throw new ParseException("Path to the output file/directory is required");
      }

      outputSink = exporterFactory;

      // Both flags are opt-outs: unpacking nested jars and blacklisting stay on unless -nu or -nb
      // is present.
      unpackJars = !commandLine.hasOption("nu");
      blacklistEnabled = !commandLine.hasOption("nb");

      if (commandLine.hasOption("b")) {
        // Patterns are comma separated, so -b test/,mock yields ["test/", "mock"]; the list from
        // Arrays.asList is fixed size.
        blacklist = Arrays.asList(commandLine.getOptionValue("b").split(","));
      }

    } catch (ParseException pe) {
      HelpFormatter formatter = new HelpFormatter();
      System.out.println(pe.getMessage());
      formatter.printHelp("java2cpg <options> some.jar", options);
      System.exit(1);
      return;
    } catch (ExportException e) {
      logger.error(e.getMessage());
      System.exit(1);
      return;
    }

    String pathToAnalyze = (String) commandLine.getArgList().get(0);

    try {
      SootAnalysisRunner runner = new SootAnalysisRunner(pathToAnalyze, outputSink);
      runner.setPruneBlacklisted(blacklistEnabled);
      runner.setUnpackNestedJars(unpackJars);
      runner.setBlacklist(blacklist);
      runner.run();
    } catch (Throwable throwable) {
      logger.errorWithCause("Failed to generate CPG", throwable);
      System.exit(1);
      return;
    }

  }
}
