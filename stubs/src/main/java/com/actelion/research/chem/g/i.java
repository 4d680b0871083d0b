// Stand-in for the older library's toxicity risk predictor "g.i": hands on to OpenChemLib's
// ToxicityPredictor.
package com.actelion.research.chem.g;

import com.actelion.research.chem.StereoMolecule;
import com.actelion.research.chem.prediction.ParameterizedStringList;
import com.actelion.research.chem.prediction.ToxicityPredictor;

public class i {
	/** the names of the four risk types */
	public static final String[] a = ToxicityPredictor.cRiskNameN;
	private static final ToxicityPredictor predictor = new ToxicityPredictor();

	/** risk level: 0 unknown, 1 none, 2 medium, 3 high */
	public static int a(StereoMolecule molecule, int riskType, com.actelion.research.a.b master) {
		return predictor.assessRisk(molecule, riskType, master::a);
	}

	public static ParameterizedStringList a(StereoMolecule molecule, int riskType) {
		return predictor.getDetail(molecule, riskType);
	}
}
