/*
 * Tests the proton coupling prediction end to end. Molecules are read from SD files or built from
 * SMILES with hydrogens and 2D coordinates, then wrapped in MoleculeHelper for atom labels.
 * Fragments are matched against the shared fragment table, and CouplingGenerator turns those
 * matches into couplings. The helpers round coupling values to 0.1 Hz, filter them by type, and
 * capture what the demo programs print. The fragment table is static and loaded once before all
 * tests, so every test depends on it.
 */
package org.obvobex.chem.nmr.coupling;

import static org.junit.jupiter.api.Assertions.*;

import com.actelion.research.chem.SmilesParser;
import com.actelion.research.chem.StereoMolecule;
import com.actelion.research.chem.coords.CoordinateInventor;
import com.actelion.research.chem.io.SDFileParser;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.obvobex.chem.MoleculeHelper;
import org.openmolecules.chem.conf.gen.ConformerGenerator;

class CouplingTest {

	@BeforeAll
	static void loadFragments() throws Exception {
		// Fragments.allFragments is static, so the table is read only while it is still empty.
		if (Fragments.allFragments.isEmpty())
			Fragments.getTable("fragments");
	}

	static StereoMolecule fromFile(String file, String name) {
		// The path is relative to the working directory; the first molecule with a matching name
		// is returned.
		SDFileParser sc = new SDFileParser("src/org/obvobex/chem/nmr/coupling/" + file);
		while (sc.next())
			if (sc.getMolecule().getName().equals(name))
				return sc.getMolecule();
		// The missing molecule's name becomes the failure message.
		throw new AssertionError(name);
	}

	static StereoMolecule fromSmiles(String smiles) throws Exception {
		StereoMolecule mol = new SmilesParser().parseMolecule(smiles);
		// Hydrogens are added explicitly because couplings are computed between hydrogen atoms.
		ConformerGenerator.addHydrogenAtoms(mol);
		new CoordinateInventor(0).invent(mol);
		return mol;
	}

	/** the couplings of a molecule, joined as JCoupling joins the classes */
	static List<Coupling> couplings(StereoMolecule mol) throws Exception {
		// Labels come from the helper before the helper arrays are raised, so atom indices in
		// labels match the helper's atoms.
		MoleculeHelper helper = new MoleculeHelper(mol);
		String[] labels = helper.getAtomLabels();
		helper.ensureHelperArrays(15);
		Vector patternLabels = new Vector();
		// getFragments fills patternLabels with the fragment table entries it matched and returns
		// the atom index arrays of the matches, or null when nothing matches.
		ArrayList arr = Fragments.getFragments(helper, patternLabels);
		return new CouplingGenerator(helper, labels, arr, patternLabels, Electronegativity.getTable("pauling")).getAllCouplings();
	}

	static List<Double> values(List<Coupling> couplings, int type) {
		List<Double> result = new ArrayList<>();
		for (Coupling c : couplings)
			if (c.getType() == type)
				result.add(Math.rint(c.getCoupling() * 10) / 10);
		return result;
	}

	/** what a program prints to standard output */
	static String printed(Runnable program) {
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The original stream is restored in finally, so a throwing program does not leave
		// System.out redirected for later tests.
		System.setOut(new PrintStream(printed));
		try {
			program.run();
		} finally {
			System.setOut(stdout);
		}
		return printed.toString();
	}

	@Test
	void jcouplingProgramWritesCouplingsAndJmolFile() throws Exception {
		String printed = printed(() -> JCoupling.main(new String[0]));
		File out = new File("test.out"), jmol = new File("test.jmol");
		String text = Files.readString(out.toPath());
		String measures = Files.readString(jmol.toPath());
		out.delete();
		jmol.delete();
		assertTrue(printed.contains("C8H10"));
		assertTrue(printed.contains("C3H7Cl"));
		assertTrue(text.contains("Type 0\nCoupling 7.5\n"));
		assertTrue(text.contains("Type 0\nCoupling 1.5\n"));
		// Each coupling in test.out must have one matching measure line in the Jmol file; counting
		// split pieces minus one counts the occurrences.
		assertEquals(text.split("Type ").length - 1, measures.split("measure ").length - 1);
		assertTrue(measures.matches("(?s).*measure \\(atomno=\\d+\\) \\(atomno=\\d+\\) \"\\d+\\.\\dHz\".*"));
	}

	@Test
	void ringPairsComeFromTheFragmentTable() throws Exception {
		List<Coupling> c = couplings(fromFile("mol2d2.sdf", "ethylbenzene"));
		List<Double> ring = values(c, 0);
		ring.sort(null);
		// ortho 2-3, 3-4, 4-5, 5-6 and meta 2-4, 4-6; the pairs of equivalent hydrogens are skipped
		assertEquals(List.of(1.5, 1.5, 7.5, 7.5, 7.5, 7.5), ring);
		assertEquals(List.of(1.5, 1.5, 1.5, 1.5), values(c, 5), "benzylic four-bond couplings");
		// Fragment 0 of the table stores 7.5 Hz for neighbouring ring positions and 1.5 Hz for the
		// pair 2-5.
		assertEquals(7.5, Fragments.getCouplingsforFragment(0).get("0-1"));
		assertEquals(1.5, Fragments.getCouplingsforFragment(0).get("2-5"));
	}

	@Test
	void couplingJsonNamesAtomsLengthAndDiaIds() throws Exception {
		StereoMolecule mol = fromFile("coupling3d.sdf", "1-chloropropane");
		MoleculeHelper helper = new MoleculeHelper(mol);
		String[] labels = helper.getAtomLabels();
		for (Coupling c : couplings(mol)) {
			JSONObject json = c.toJSON();
			// JSON atom numbers are one-based, and length is the number of bonds, one less than
			// the atoms on the path.
			assertEquals(c.getAtoms().size() - 1, json.getInt("length"));
			assertEquals(labels[json.getInt("atom1") - 1], json.getString("diaID1"));
			assertEquals(labels[json.getInt("atom2") - 1], json.getString("diaID2"));
			// Equivalent hydrogens get no coupling, so the two labels of any emitted pair always
			// differ.
			assertNotEquals(json.getString("diaID1"), json.getString("diaID2"));
			assertEquals(c.getCoupling(), json.getDouble("coupling"));
		}
	}

	@Test
	void doubleBondVinylGeminalAndAllylicRules() throws Exception {
		List<Coupling> c = couplings(fromFile("mol2d2.sdf", "propene"));
		assertEquals(List.of(1.6), values(c, 1), "geminal =CH2");
		assertEquals(1, values(c, 21).size(), "cis across the double bond");
		assertEquals(1, values(c, 22).size(), "trans across the double bond");
		assertTrue(values(c, 22).get(0) > values(c, 21).get(0));
		// flat coordinates: the vinyl rule at 60 degrees, 6.6 cos^2 + 2.6 sin^2
		assertEquals(List.of(3.6, 3.6, 3.6), values(c, 3), "CH3 to the vinyl hydrogen");
		// Three methyl hydrogens times two =CH2 hydrogens give six allylic pairs.
		assertEquals(List.of(2.0, 2.0, 2.0, 2.0, 2.0, 2.0), values(c, 5), "allylic four-bond couplings");
	}

	@Test
	void saturatedChainsSkipEquivalentAndFourBondPairs() throws Exception {
		List<Coupling> c = couplings(fromFile("coupling3d.sdf", "1-chloropropane"));
		assertTrue(values(c, 1).isEmpty(), "equivalent CH2 and CH3 hydrogens give no coupling");
		assertTrue(values(c, 5).isEmpty(), "saturated four-bond pairs are dropped");
		assertEquals(10, values(c, 4).size(), "vicinal CH3-CH2 (6) and CH2-CH2 (4)");
		// Karplus over the staggered 3D chain: each pair is gauche (near 2.8 Hz) or anti (near 10.3 Hz)
		assertEquals(3, values(c, 4).stream().filter(j -> j > 10.0).count(), "anti pairs");
		assertTrue(values(c, 4).stream().allMatch(j -> j > 10.0 || (j > 2.0 && j < 3.5)), values(c, 4).toString());

		List<Coupling> chiral = couplings(fromSmiles("CC(Cl)CC"));
		// The CH2 beside the chlorine-bearing stereocentre holds two diastereotopic hydrogens, so
		// they couple geminally with type -1.
		assertTrue(values(chiral, -1).contains(16.0), "diastereotopic sp3 CH2 geminal");
	}

	@Test
	void fragmentsAreFoundOnlyInMoleculesHoldingThem() throws Exception {
		Vector labels = new Vector();
		ArrayList matches = Fragments.getFragments(new MoleculeHelper(fromFile("mol2d2.sdf", "ethylbenzene")), labels);
		assertEquals(1, matches.size());
		assertEquals(6, ((int[]) matches.get(0)).length);
		assertEquals(List.of(Fragments.allFragments.get(0)), labels);
		// A molecule with no table fragment yields null, not an empty list.
		assertNull(Fragments.getFragments(new MoleculeHelper(fromFile("mol2d2.sdf", "propene")), new Vector()));
	}

	@Test
	void electronegativityTable() throws Exception {
		assertEquals(2.55, Electronegativity.get("C"));
		assertEquals(3.16, Electronegativity.get("Cl"));
		assertNull(Electronegativity.get("Xx"));
		// An unknown element and an unknown table name both give null.
		assertNull(Electronegativity.get("C", "missing"));
	}

	@Test
	void ssStructureReportsNoMatchForEmptyPatterns() {
		String printed = printed(() -> SSStructure.main(new String[0]));
		assertTrue(printed.contains("Number of 3D molecules: 3"));
		assertEquals(12, printed.split("Found: : 0 ").length - 1);
	}
}
