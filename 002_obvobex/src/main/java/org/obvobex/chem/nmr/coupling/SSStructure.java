package org.obvobex.chem.nmr.coupling;

import com.actelion.research.chem.Molecule;
import com.actelion.research.chem.StereoMolecule;
import com.actelion.research.chem.ai;
import com.actelion.research.chem.aj;
import com.actelion.research.chem.f;
import com.actelion.research.chem.w;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

import org.obvobex.chem.MoleculeHelper;

public class SSStructure {
	public static void main(String[] args) {
		String[] labels = { "", "", "", "" };
		String[] fragments = { "", "", "", "" };
		String path = "src/org/obvobex/chem/nmr/coupling/coupling3d.sdf";
		TreeMap molecules = new TreeMap();
		ai sc = new ai(path);
		while (sc.c()) {
			StereoMolecule mol = (StereoMolecule) sc.b();

			molecules.put(new f(mol).b(), mol);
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
			aj match = new aj();
			match.a(mhelper);
			for (int i = 0; i < fragments.length; i++) {
				String pattern = fragments[i];
				match.b(new w().a((String) pattern));
				System.out.println("Found: " + labels[i] + ": "
						+ match.a(3, 0) + " " + pattern);

				if ((arr = match.a()) != null) {

					for (Iterator iterator = arr.iterator(); iterator.hasNext();) {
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
