// Stand-in for the older library's molecular formula "ad": hands on to OpenChemLib's MolecularFormula.
package com.actelion.research.chem;

public class ad {
	private final MolecularFormula formula;

	public ad(ExtendedMolecule molecule) {
		formula = new MolecularFormula(molecule);
	}

	public String a() {
		return formula.getFormula();
	}
}
