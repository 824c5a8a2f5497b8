/*
 * Runs PathSearch over small hand-built graphs of Vertex and Edge2 objects. It checks that search
 * finds the heaviest path between two vertices, records its weight and vertex sequence, and fails
 * when the end cannot be reached.
 */
package selrotia.barchart_in_table;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Critical path search used by the throughput time calculation. */
public class PathSearchTest {

	/**
	 * Builds an edge with the given id from vertex index from to vertex index to.
	 */
	private static Edge2 edge(int id, int from, int to, double weight) {
		Edge2 e = new Edge2(id);
		e.from = from;
		e.to = to;
		e.weight = weight;
		return e;
	}

	private static Vertex[] vertices(int n) {
		Vertex[] v = new Vertex[n];
		for (int i = 0; i < n; i++) v[i] = new Vertex(i);
		return v;
	}

	@Test
	public void findsLongestOfTwoBranches() {
		// 0 -> 1 -> 3 weighs 10 + 5, 0 -> 2 -> 3 weighs 2 + 30
		PathSearch ps = new PathSearch();
		ps.setGraph(vertices(4), new Edge2[] {
			edge(0, 0, 1, 10), edge(1, 1, 3, 5), edge(2, 0, 2, 2), edge(3, 2, 3, 30) });
		// Worked: 0-1-3 weighs 10 + 5 = 15 and 0-2-3 weighs 2 + 30 = 32, so the second branch
		// wins.
		assertTrue(ps.search(0, 3, 1));
		assertEquals(32.0, ps.bestWeight, 0.0);
		assertArrayEquals(new int[] {0, 2, 3}, ps.bestPath);
	}

	@Test
	public void cycleIsWalkedOnceAndUnreachableEndFails() {
		// 0 -> 1 -> 2 -> 0 is a cycle, 3 is not reachable
		PathSearch ps = new PathSearch();
		ps.setGraph(vertices(4), new Edge2[] {
			edge(0, 0, 1, 1), edge(1, 1, 2, 1), edge(2, 2, 0, 1) });
		assertTrue(ps.search(0, 2, 1));
		// Reaching 2 from 0 takes edges 0 and 1, weight 2; the edge back to 0 adds nothing.
		assertEquals(2.0, ps.bestWeight, 0.0);
		// A failed search leaves bestPath null, even after an earlier successful search.
		assertFalse(ps.search(0, 3, 1));
		assertEquals(null, ps.bestPath);
	}
}
