// Stand-in for the older library's ID code parser "w": hands on to OpenChemLib's IDCodeParser.
package com.actelion.research.chem;

public class w extends x {
	public w() {
		super(true);
	}

	public w(boolean ensure2DCoordinates) {
		super(ensure2DCoordinates);
	}

	/** the molecule of the ID code, null for an empty code */
	public StereoMolecule a(String idcode) {
		return getCompactMolecule(idcode);
	}

	/** parses the ID code into the given molecule */
	public void a(StereoMolecule molecule, String idcode) {
		parse(molecule, idcode);
	}
}
