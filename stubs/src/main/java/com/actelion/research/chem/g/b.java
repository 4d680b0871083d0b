// Stand-in for the older library's drug-likeness predictor "g.b": hands on to OpenChemLib's
// DruglikenessPredictor.
package com.actelion.research.chem.g;

import com.actelion.research.chem.StereoMolecule;
import com.actelion.research.chem.prediction.DruglikenessPredictor;
import com.actelion.research.chem.prediction.ParameterizedStringList;

public class b {
	private final DruglikenessPredictor predictor = new DruglikenessPredictor();

	public double a(StereoMolecule molecule, com.actelion.research.a.b master) {
		return predictor.assessDruglikeness(molecule, master::a);
	}

	/** the details of the last assessment */
	public ParameterizedStringList a() {
		return predictor.getDetail();
	}
}
