package org.obvobex.chem;

import com.actelion.research.chem.Molecule;
import com.actelion.research.chem.StereoMolecule;
import com.actelion.research.chem.contrib.DiastereotopicAtomID;

/**
 * A copy of a molecule, hydrogens included, that labels its atoms: equivalent atoms get equal
 * labels, diastereotopic ones different labels.
 */
public class MoleculeHelper extends StereoMolecule {

	public MoleculeHelper(Molecule molecule) {
		super(molecule);
		ensureHelperArrays(cHelperNeighbours);
	}

	/**
	 * @return one label per atom (getAllAtoms() entries), computed on a copy so that this
	 * molecule's atoms stay as they are
	 */
	public String[] getAtomLabels() {
		return DiastereotopicAtomID.getAtomIds(new StereoMolecule(this));
	}
}
