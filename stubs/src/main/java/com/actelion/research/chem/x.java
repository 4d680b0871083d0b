// Stand-in for the older library's ID code parser type "x": hands on to OpenChemLib's IDCodeParser.
package com.actelion.research.chem;

public class x extends IDCodeParser {
	public x(boolean ensure2DCoordinates) {
		super(ensure2DCoordinates);
	}

	/** parses an ID code and its coordinates (either may be null) into the given molecule */
	public void a(StereoMolecule molecule, byte[] idcode, byte[] coordinates) {
		parse(molecule, idcode, coordinates);
	}
}
