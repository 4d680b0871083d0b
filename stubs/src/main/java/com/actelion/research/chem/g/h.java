// Stand-in for the older library's solubility predictor "g.h": hands on to OpenChemLib's
// SolubilityPredictor.
package com.actelion.research.chem.g;

import com.actelion.research.chem.StereoMolecule;
import com.actelion.research.chem.prediction.ParameterizedStringList;
import com.actelion.research.chem.prediction.SolubilityPredictor;

public class h {
	private static final SolubilityPredictor predictor = new SolubilityPredictor();

	public static double a(StereoMolecule molecule) {
		return predictor.assessSolubility(molecule);
	}

	public static ParameterizedStringList b(StereoMolecule molecule) {
		return predictor.getDetail(molecule);
	}
}
