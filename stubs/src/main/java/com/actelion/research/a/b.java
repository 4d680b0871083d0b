// Stand-in for the older library's thread master interface "a.b"; the predictors of chem.g pass it
// on to OpenChemLib as a calc.ThreadMaster.
package com.actelion.research.a;

public interface b {
	/** true when the running computation must stop */
	boolean a();
}
