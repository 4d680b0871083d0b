/*
 * Command-line check that reads molecules from an SD file, keeps one per canonical ID code, and
 * searches each one for every fragment in a fixed list. For each search it prints the match count
 * and the atom mapping of each match; nothing is stored or returned.
 */
package org.obvobex.chem.nmr.coupling;

import com.actelion.research.chem.Canonizer;
import com.actelion.research.chem.IDCodeParser;
import com.actelion.research.chem.Molecule;
import com.actelion.research.chem.SSSearcher;
import com.actelion.research.chem.StereoMolecule;
import com.actelion.research.chem.io.SDFileParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

import org.obvobex.chem.MoleculeHelper;

public class SSStructure {
	public static void main(String[] args) {
		// labels and fragments are parallel arrays: the label at index i names the fragment at
		// index i.
		String[] labels = { "", "", "", "" };
		String[] fragments = { "", "", "", "" };
		String path = "src/org/obvobex/chem/nmr/coupling/coupling3d.sdf";
		TreeMap molecules = new TreeMap();
		SDFileParser sc = new SDFileParser(path);
		while (sc.next()) {
			StereoMolecule mol = sc.getMolecule();

			// Entries with the same structure overwrite one another, so the loop below visits each
			// ID code once, in sorted order.
			molecules.put(new Canonizer(mol).getIDCode(), mol);
		}
		System.out.println("Number of 3D molecules: " + molecules.size());

		Iterator it = molecules.keySet().iterator();
		while (it.hasNext()) {
			String moleculeName = (String) it.next();
			System.out.println("--------------------- Analysing molecule: "
					+ moleculeName);
			MoleculeHelper mhelper = new MoleculeHelper((Molecule) molecules
					.get(moleculeName));

			ArrayList arr;
			// One searcher is reused per molecule; setFragment replaces the previous fragment on
			// each turn.
			SSSearcher match = new SSSearcher();
			match.setMolecule(mhelper);
			for (int i = 0; i < fragments.length; i++) {
				String pattern = fragments[i];
				match.setFragment(new IDCodeParser().getCompactMolecule(pattern));
				// findFragmentInMolecule must run before getMatchList, which returns the matches
				// of the latest search.
				System.out.println("Found: " + labels[i] + ": "
						+ match.findFragmentInMolecule(SSSearcher.cCountModeSeparated, 0) + " " + pattern);

				if ((arr = match.getMatchList()) != null) {

					for (Iterator iterator = arr.iterator(); iterator.hasNext();) {
						// Each entry maps a fragment atom position (the array index) to an atom
						// index in the molecule, printed as position:atom.
						int[] classification = (int[]) iterator.next();
						System.out.print("Match: ");
						for (int iatomSMARTS = 0; iatomSMARTS < classification.length; iatomSMARTS++) {
							System.out.print(iatomSMARTS + ":"
									+ classification[iatomSMARTS] + " - ");

						}
						System.out.println("");
					}
				}
			}

		}
	}
}
