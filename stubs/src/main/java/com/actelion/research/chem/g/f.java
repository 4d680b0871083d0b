// Stand-in for the older library's detail list "g.f": is OpenChemLib's ParameterizedStringList.
package com.actelion.research.chem.g;

import com.actelion.research.chem.prediction.ParameterizedStringList;

public class f extends ParameterizedStringList {
	/** adds a line of the given type (1 = ID code, 2 = text) */
	public void a(String text, int type) {
		add(text, type);
	}
}
