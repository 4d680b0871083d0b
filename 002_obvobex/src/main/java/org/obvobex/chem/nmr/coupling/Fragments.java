/*
 * Reads a fragment table resource into three parallel static lists (label, fragment ID code,
 * coupling map) and finds the first fragment from that table present in a molecule. getTable must
 * run before getFragments or getCouplingsforFragment, since both read the lists it fills, and a
 * list position ties a fragment to its couplings.
 */
package org.obvobex.chem.nmr.coupling;

import com.actelion.research.chem.IDCodeParser;
import com.actelion.research.chem.SSSearcher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.obvobex.chem.MoleculeHelper;

public class Fragments {
	/**
	 * Entries at the same index in these three lists describe one table row; each getTable call
	 * appends without clearing.
	 */
	public static Vector allFragments=new Vector();
	public static Vector labels=new Vector();
	public static Vector couplings=new Vector();
	
	public static void getTable(String tableName) throws IOException{
		String fileName = tableName+".txt";
		InputStream inStream = Coupling.class.getResourceAsStream(fileName);
		BufferedReader in=new BufferedReader(new InputStreamReader(inStream));		
		String line;
		while ((line = in.readLine()) != null) {
			HashMap couplingsAtom1Atom2 = new HashMap();
			String[] tok=line.split("\t");
			// Columns from index 2 on are name=value pairs; a repeated name keeps its last value.
			for (int index=2;index<tok.length;index++) {
				String[] components=tok[index].split("=");
				couplingsAtom1Atom2.put(components[0],Double.parseDouble(components[1]) );

			}
			couplings.add(couplingsAtom1Atom2);
			labels.add(tok[0]);
			allFragments.add(tok[1]);
			
		}
		in.close();
		inStream.close();
		
	}
	/**
	 * Fragments are tried in table order and only the first one with any match is used; its ID
	 * code is added to patternLabels once per match, so the two lists line up by index. Returns
	 * null when no fragment matches.
	 */
	public static ArrayList getFragments(MoleculeHelper m,Vector patternLabels) {
		ArrayList arr=null;
		SSSearcher match = new SSSearcher();
		match.setMolecule(m);
		for(int fragIndex=0;fragIndex<allFragments.size();fragIndex++) {
			String pattern = (String) allFragments.get(fragIndex);
			match.setFragment(new IDCodeParser().getCompactMolecule(pattern));
			if (match.findFragmentInMolecule() != 0) {
				arr = match.getMatchList();
				for (int l=0;l<arr.size();l++)patternLabels.add(pattern);
				return arr;
			}
		}
		
		return null;
	}
	
	public static HashMap getCouplingsforFragment(int index) {
		// Returns a copy, so a caller can edit the map without changing the stored row.
		HashMap couplingsAtom1Atom2 = new HashMap((HashMap)couplings.get(index));
		return couplingsAtom1Atom2;
	}
	public static void main(String[] args) {
		try {
			Fragments.getTable("fragments");
		}
		catch(IOException e) {
			e.printStackTrace();
		}

	}

}
