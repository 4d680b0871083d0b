// Stand-in for the older library's SD file reader "ai": hands on to OpenChemLib's SDFileParser.
package com.actelion.research.chem;

import com.actelion.research.chem.io.SDFileParser;

public class ai {
	private final SDFileParser parser;

	public ai(String path) {
		parser = new SDFileParser(path);
	}

	/** moves to the next record; false at the end */
	public boolean c() {
		return parser.next();
	}

	/** the molecule of the current record */
	public StereoMolecule b() {
		return parser.getMolecule();
	}
}
