// Stand-in for the older library's cLogP predictor "g.a": hands on to OpenChemLib's CLogPPredictor.
package com.actelion.research.chem.g;

import com.actelion.research.chem.StereoMolecule;
import com.actelion.research.chem.prediction.CLogPPredictor;
import com.actelion.research.chem.prediction.ParameterizedStringList;

public class a_2 {
	private static final CLogPPredictor predictor = new CLogPPredictor();

	public static double a(StereoMolecule molecule) {
		return predictor.assessCLogP(molecule);
	}

	public static ParameterizedStringList b(StereoMolecule molecule) {
		return predictor.getDetail(molecule);
	}
}
