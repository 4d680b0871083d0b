/*
 * Tests SymmetryAnalyzer. canonize returns the number of automorphisms of a graph built from
 * links, and getID gives an order-independent text ID once canonize has run.
 */
package org.obvobex.graph;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SymmetryAnalyzerTest {

	static SymmetryAnalyzer graph(int[][] edges) {
		SymmetryAnalyzer s = new SymmetryAnalyzer();
		for (int[] e : edges)
			s.addLink(1, e[0], 1, e[1]);
		return s;
	}

	@Test
	void canonizeCountsAutomorphisms() {
		// A six-ring has 12 symmetries: 6 rotations times 2 reflections. The complete graph on
		// four nodes has 4! = 24, and a three-node path has 2.
		assertEquals(12, graph(new int[][] {{1, 2}, {2, 3}, {3, 4}, {4, 5}, {5, 6}, {6, 1}}).canonize());
		assertEquals(24, graph(new int[][] {{1, 2}, {1, 3}, {1, 4}, {2, 3}, {2, 4}, {3, 4}}).canonize());
		assertEquals(2, graph(new int[][] {{1, 2}, {2, 3}}).canonize());
		// a branched C28 tree with one mirror symmetry; its label products pass the int range
		assertEquals(2, graph(new int[][] {{1, 2}, {1, 3}, {2, 4}, {1, 5}, {2, 6}, {1, 7}, {2, 8}, {7, 9}, {6, 10},
				{3, 11}, {5, 12}, {6, 13}, {11, 14}, {8, 15}, {6, 16}, {16, 17}, {3, 18}, {4, 19}, {8, 20}, {19, 21},
				{7, 22}, {12, 23}, {10, 24}, {15, 25}, {21, 26}, {14, 27}, {22, 28}}).canonize());
	}

	@Test
	void exampleAndIdsByFinalLabel() {
		java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
		java.io.PrintStream stdout = System.out;
		System.setOut(new java.io.PrintStream(printed));
		try {
			SymmetryAnalyzer.main(new String[0]);
		} finally {
			System.setOut(stdout);
		}
		assertTrue(printed.toString().contains("Number permutation: 32"));

		SymmetryAnalyzer path = new SymmetryAnalyzer();
		path.addLink(6, 10, 8, 20);
		path.addLink(6, 10, 6, 30);
		path.canonize();
		String id = path.getID();
		assertEquals(2, id.split("/").length);
		// Either link may come first, depending on the final labels; each entry is label.kind,
		// then a dash, then label.kind, and the entry ends with a slash.
		assertTrue(id.matches("(\\d+\\.6-\\d+\\.8/\\d+\\.6-\\d+\\.6/|\\d+\\.6-\\d+\\.6/\\d+\\.6-\\d+\\.8/)"), id);
		// the same graph entered in another order gets the same ID
		SymmetryAnalyzer other = new SymmetryAnalyzer();
		other.addLink(6, 3, 6, 1);
		other.addLink(8, 2, 6, 1);
		other.canonize();
		assertEquals(id, other.getID());
	}
}
