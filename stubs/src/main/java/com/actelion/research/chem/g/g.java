// Stand-in for the older library's predictor "g.g" (the panel's irritancy row, on the scale of a
// polar surface area): hands on to OpenChemLib's PolarSurfaceAreaPredictor.
package com.actelion.research.chem.g;

import com.actelion.research.chem.StereoMolecule;
import com.actelion.research.chem.prediction.ParameterizedStringList;
import com.actelion.research.chem.prediction.PolarSurfaceAreaPredictor;

public class g {
	private final PolarSurfaceAreaPredictor predictor = new PolarSurfaceAreaPredictor();

	public double a(StereoMolecule molecule) {
		return predictor.assessPSA(molecule);
	}

	public ParameterizedStringList b(StereoMolecule molecule) {
		return predictor.getDetail(molecule);
	}
}
