/*
 * Command-line driver that reads molecules from an SD file and keeps one per canonical ID code.
 * For each one it finds a table fragment and passes the molecule, its atom labels, the fragment
 * matches and the Pauling table to CouplingGenerator, which writes to test.out and test.jmol.
 * Fragments.getTable must run before the loop because getFragments reads the table it loads.
 */
package org.obvobex.chem.nmr.coupling;

import com.actelion.research.chem.Canonizer;
import com.actelion.research.chem.MolecularFormula;
import com.actelion.research.chem.Molecule;
import com.actelion.research.chem.StereoMolecule;
import com.actelion.research.chem.io.SDFileParser;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

import org.obvobex.chem.MoleculeHelper;

public class JCoupling {

	public static void main(String[] args) {
		String path="src/org/obvobex/chem/nmr/coupling/mol2d2.sdf";
		TreeMap molecules = new TreeMap();
		SDFileParser sc = new SDFileParser(path);
		while (sc.next()) {
			StereoMolecule mol=sc.getMolecule();

			// Keying by ID code keeps one molecule per structure, the last one read, and makes the
			// loop below visit them in ID code order.
			molecules.put(new Canonizer(mol).getIDCode(),mol);
		}
		System.out.println("Number of 3D molecules: "+molecules.size());
		try {
			Fragments.getTable("fragments");
		}
		catch(IOException e) {
			// A failed fragment load is only reported; the run goes on with whatever rows were
			// read.
			e.printStackTrace();
		}
		String mfname = null;
		MoleculeHelper mhelper = null;
		HashMap table=null;
		try {
			table = Electronegativity.getTable("pauling");
			BufferedWriter e_out = new BufferedWriter(new FileWriter("test.out"));
			BufferedWriter jmol = new BufferedWriter(new FileWriter("test.jmol"));
			Iterator it=molecules.keySet().iterator();
			while(it.hasNext()) {
			
				mfname = (String) it.next();
				mhelper = new MoleculeHelper((Molecule) molecules.get(mfname));
				e_out.append("Molecule  " + mfname + "\n");
				jmol.append("Molecule  " + mfname + "\n");
				String labels[] = mhelper.getAtomLabels();
				System.out.println("Molecule  " + mfname);
				// Helper arrays up to parity level are computed here, before the formula and the
				// coupling code read the molecule.
				mhelper.ensureHelperArrays(Molecule.cHelperParities);
				System.out.println(new MolecularFormula(mhelper).getFormula());
				Vector patternLabels=new Vector();
				// arr is null when no table fragment matches, and patternLabels then stays empty.
				ArrayList arr = Fragments.getFragments(mhelper,patternLabels);

				{
					CouplingGenerator jcgen=new CouplingGenerator(mhelper, labels, arr,patternLabels,table);
					jcgen.getAllCouplings(e_out, jmol);	
				}


			}
			e_out.close();
			jmol.close();
		}
		catch(IOException e) {
			e.printStackTrace();
		}

	}

}
