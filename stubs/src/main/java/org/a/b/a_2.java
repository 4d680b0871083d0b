// Stand-in for the older library's name service client "org.a.b.a". No name server is to be had:
// this resolves chemical names itself, with OPSIN to SMILES, then OpenChemLib to an ID code.
package org.a.b;

import com.actelion.research.chem.Canonizer;
import com.actelion.research.chem.SmilesParser;
import com.actelion.research.chem.StereoMolecule;

import uk.ac.cam.ch.wwmm.opsin.NameToStructure;

public abstract class a_2 {
	public a_2(java.awt.Component owner, String applicationName) {
	}

	/** shows a busy message */
	public abstract void a(String message);

	/** shows an error; an empty text clears it */
	public abstract void b(String message);

	/**
	 * @return for request "idcode" with key "name", the ID code of the structure that the name
	 * denotes, or null
	 */
	public Object a(String request, String key, String value) {
		if (!request.equals("idcode") || !key.equals("name"))
			return null;
		a("Looking up '" + value + "'...");
		String smiles = NameToStructure.getInstance().parseToSmiles(value);
		if (smiles == null) {
			b("Unknown name: " + value);
			return null;
		}
		try {
			StereoMolecule molecule = new SmilesParser().parseMolecule(smiles);
			b("");
			return new Canonizer(molecule).getIDCode();
		} catch (Exception e) {
			b("Unknown name: " + value);
			return null;
		}
	}
}
