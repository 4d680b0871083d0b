// Stand-in for the older library's substructure searcher "aj": hands on to OpenChemLib's SSSearcher.
package com.actelion.research.chem;

import java.util.ArrayList;

public class aj {
	private final SSSearcher searcher = new SSSearcher();
	private boolean searched;

	/** the molecule to search in */
	public void a(StereoMolecule molecule) {
		searcher.setMolecule(molecule);
		searched = false;
	}

	/** the fragment to search for */
	public void b(StereoMolecule fragment) {
		searcher.setFragment(fragment);
		searched = false;
	}

	/** searches and returns the number of matches */
	public int a(int countMode, int matchMode) {
		searched = true;
		return searcher.findFragmentInMolecule(countMode, matchMode);
	}

	/** the matches of the last search (one search in the default modes if none was made), or null */
	public ArrayList<int[]> a() {
		int count = searched ? searcher.getMatchList().size() : searcher.findFragmentInMolecule();
		searched = true;
		return count == 0 ? null : searcher.getMatchList();
	}
}
