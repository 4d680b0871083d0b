// Stand-in for the older library's canonizer "f": hands on to OpenChemLib's Canonizer.
package com.actelion.research.chem;

public class f {
	private final Canonizer canonizer;

	public f(StereoMolecule molecule) {
		canonizer = new Canonizer(molecule);
	}

	/** the canonical ID code */
	public String b() {
		return canonizer.getIDCode();
	}
}
