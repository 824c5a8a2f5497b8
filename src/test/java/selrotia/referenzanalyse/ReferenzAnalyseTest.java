/*
 * Runs ReferenzAnalyse as a separate Java process on a small project and checks the RA_Ref.txt
 * file it writes to the output folder. The project lists the output ids in cfg/GRAPH.OUTPUT.ini,
 * and two processes, one of them in a subfolder, reference some of those ids. The expected file
 * marks each id YES, followed by the processes that use it, or marks it NO.
 */
package selrotia.referenzanalyse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Point2D;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import selrotia.SmallProject;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.node.Basic_Node;

/**
 * The command in its own JVM scans the project, parses its processes and marks each output id
 * as used, with the processes that use it, or as unused.
 */
public class ReferenzAnalyseTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private SmallProject small;

	@After
	public void tearDown() throws Exception {
		if (small != null) small.restore();
	}

	/**
	 * Stores the referenced outputs as a |-separated list under GRAPH.OUTPUT, next to the given
	 * GRAPH.OUTPUT.ID text.
	 */
	private static void writeProcess(File file, String outputs, String idText) {
		Diagram_Graph graph = new Diagram_Graph();
		graph.addNode(new Basic_Node(), new Point2D.Double(40, 40));
		graph.getGraphProps().setProperty("GRAPH.OUTPUT", outputs);
		graph.getGraphProps().setProperty("GRAPH.OUTPUT.ID", idText);
		assertTrue(GraphExportUtil.Instance().exportGraph(graph, file.getPath(), 0));
	}

	@Test
	public void listsTheUsedIdsWithTheirProcesses() throws Exception {
		small = new SmallProject(tmp.newFolder("projects"));
		String nl = System.lineSeparator();
		Files.write(new File(small.dir, "cfg/GRAPH.OUTPUT.ini").toPath(),
				("O1" + nl + "O2" + nl + "O3" + nl).getBytes(StandardCharsets.UTF_8));
		// Prozess1 uses O1 and O2, Prozess2 uses only O1, and no process uses O3. So two YES lines
		// and one NO line are expected.
		writeProcess(small.process, "O1|O2", "11");
		File sub = new File(small.dir, "PROZESSE/Unterordner");
		assertTrue(sub.mkdir());
		writeProcess(new File(sub, "Prozess2.eyt"), "O1", "1");

		File out = tmp.newFolder("out");
		File log = new File(tmp.getRoot(), "log.txt");
		// The child process uses this JVM's java binary, classpath and user.home, so it sees the
		// same classes and home folder as the test.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		ProcessBuilder pb = new ProcessBuilder(java, "-Duser.home=" + System.getProperty("user.home"),
				"-cp", System.getProperty("java.class.path"), ReferenzAnalyse.class.getName(),
				"-p", small.dir.getPath(), "-d", out.getPath(), "-verwend");
		pb.directory(tmp.getRoot());
		pb.redirectErrorStream(true);
		pb.redirectOutput(log);
		Process proc = pb.start();
		// A child still running after 120 seconds is killed. ended is asserted only after the log
		// has been read, so the child's output appears in the failure message.
		boolean ended = proc.waitFor(120, TimeUnit.SECONDS);
		if (!ended) {
			proc.destroyForcibly();
		}
		String output = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
		assertTrue(output, ended);
		assertEquals(output, 0, proc.exitValue());

		// A process in a subfolder is listed with its path relative to PROZESSE, and both names
		// appear without the .eyt extension.
		String result = new String(Files.readAllBytes(new File(out, "RA_Ref.txt").toPath()), StandardCharsets.UTF_8);
		assertTrue(result, result.contains("-YES-\tO1\t[Prozess1, Unterordner/Prozess2]"));
		assertTrue(result, result.contains("-YES-\tO2\t[Prozess1]"));
		assertTrue(result, result.contains("-NO-\tO3\t"));
		// split with limit -1 keeps trailing empty strings, so the number of pieces minus one
		// equals the number of -YES- markers.
		assertEquals(result, 2, result.split("-YES-", -1).length - 1);
	}
}
