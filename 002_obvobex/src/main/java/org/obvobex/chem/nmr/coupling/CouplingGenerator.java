/*
 * Estimates proton–proton coupling constants for pairs of hydrogens in a molecule. Each
 * getAllCouplings variant walks all hydrogen pairs and skips pairs next to a non-carbon atom or
 * sharing a diaID. For the rest it asks getPath for a bond path of at most four bonds, stored with
 * coordinates starting at the second hydrogen, and wraps it in a Coupling. If fragment arrays were
 * given, couplingBelongToFragment assigns a fragment index. calculatedCoupling then sets type and
 * value, either from the per-fragment tables in Fragments or from rules chosen by bond count using
 * the dihedral, increment and bond-type helpers, and only couplings it accepts are kept.
 */
package org.obvobex.chem.nmr.coupling;

import com.actelion.research.chem.Molecule;

import java.io.BufferedWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.obvobex.chem.MoleculeHelper;

public class CouplingGenerator {

	private static boolean enabled = false;
	private MoleculeHelper molecule;
	/**
	 * One ID per atom index, read for both hydrogens of a pair.
	 */
	private String[] diaIDs;
	private Vector couplings;
	/**
	 * List of int[] atom-index arrays; fragmentList holds matching entries in the same order,
	 * which calculatedCoupling looks up in Fragments.allFragments.
	 */
	private ArrayList fragments;
	private Vector fragmentList;

	/**
	 * Maps an atom label to a Double increment and is replaced by the constructor argument; the
	 * increment formulas need an "H" key and a key for every neighbour label they meet.
	 */
	private HashMap increments = new HashMap();

	public CouplingGenerator(MoleculeHelper molecule, String[] diaIDs, ArrayList fragments, Vector fragmentList, HashMap increments) {
		couplings = new Vector();
		this.molecule = molecule;
		this.diaIDs = diaIDs;
		this.fragments = fragments;
		this.fragmentList = fragmentList;
		this.increments = increments;
	}

	/**
	 * Runs the same search as the no-argument getAllCouplings. Each kept coupling is written to
	 * writer as text and to jmolWriter as a measure line, then added to the couplings field, which
	 * grows with every call.
	 */
	public void getAllCouplings(BufferedWriter writer, BufferedWriter jmolWriter) {

		for (int atom1 = 0; atom1 < molecule.getAllAtoms(); atom1++) {
			if (molecule.getAtomLabel(atom1).equals("H")) {
				// atom2 starts after atom1, so each unordered pair is tried once.
				for (int atom2 = atom1 + 1; atom2 < molecule.getAllAtoms(); atom2++) {
					if (molecule.getAtomLabel(atom2).equals("H")) {
						// Hydrogens with any non-carbon neighbour are left out.
						if (!this.isAttachedToHeteroAtom(atom1) && !this.isAttachedToHeteroAtom(atom2)) {
							// Pairs whose diaIDs are equal ignoring case are skipped.
							if (!diaIDs[atom1].equalsIgnoreCase(diaIDs[atom2])) {
								Vector list = new Vector();
								ArrayList xyz = new ArrayList();
								// atom1 is passed as previousAtom, so no neighbour is excluded on
								// the first step.
								getPath(atom1, atom1, atom2, 0, list, xyz);
								// An empty list means no path of four bonds or fewer was found.
								if (list.size() != 0) {

									Coupling coupling = new Coupling();
									coupling.setAtoms(list);
									coupling.setXYZ(xyz);
									coupling.setDiaID1(diaIDs[atom1]);
									coupling.setDiaID2(diaIDs[atom2]);
									// Without fragments, fragmentId stays -1 and
									// calculatedCoupling uses the bond-count rules.
									if (fragments != null)
										coupling.setFragmentId(couplingBelongToFragment(list));

									// Couplings that calculatedCoupling rejects are neither
									// written nor stored.
									if (calculatedCoupling(coupling)) {
										coupling.toString(writer);
										coupling.createJmolFile(jmolWriter);
										couplings.add(coupling);
									}
								}

							}
						}
					}
				}
			}
		}

	}

	/**
	 * This function returns all coupling in a molecule
	 */
	public Vector getAllCouplings() {

		// Returns a fresh Vector and leaves the couplings field and any writer untouched.
		Vector result = new Vector();

		for (int atom1 = 0; atom1 < molecule.getAllAtoms(); atom1++) {
			if (molecule.getAtomLabel(atom1).equals("H")) {
				for (int atom2 = atom1 + 1; atom2 < molecule.getAllAtoms(); atom2++) {
					if (molecule.getAtomLabel(atom2).equals("H")) {
						if (!this.isAttachedToHeteroAtom(atom1) && !this.isAttachedToHeteroAtom(atom2)) {
							if (!diaIDs[atom1].equalsIgnoreCase(diaIDs[atom2])) {
								Vector list = new Vector();
								ArrayList xyz = new ArrayList();
								getPath(atom1, atom1, atom2, 0, list, xyz);
								if (list.size() != 0) {

									Coupling coupling = new Coupling();
									coupling.setAtoms(list);
									coupling.setXYZ(xyz);
									// Here diaID1 takes atom2's ID and diaID2 takes atom1's, the
									// reverse of the writer variant.
									coupling.setDiaID1(diaIDs[atom2]);
									coupling.setDiaID2(diaIDs[atom1]);
									if (fragments != null)
										coupling.setFragmentId(couplingBelongToFragment(list));

									if (calculatedCoupling(coupling)) {
										result.add(coupling);
									}
								}

							}
						}
					}
				}
			}
		}

		return result;
	}

	/**
	 * Searches a bond path from atom1 to atom2 of at most a few bonds. On
	 * success the atoms and their coordinates are collected in list and xyz,
	 * starting with atom2.
	 */
	public void getPath(int previousAtom, int atom1, int atom2, int len, Vector list,
			ArrayList xyz) {

		// len counts the bonds walked before atom1, and a call with len 3 can still find atom2 as
		// a direct neighbour, so paths reach at most four bonds. For H0–C1–C2–H3, the check
		// succeeds at C2 and adds 3 then 2; the unwinding calls then append 1 and 0, giving [3, 2,
		// 1, 0].
		if (len > 3) {
			return;
		}

		// The result is the first path found depth-first, not necessarily the shortest. Only an
		// immediate step back to previousAtom is excluded.
		int size = molecule.getAllConnAtoms(atom1);
		for (int i = 0; i < size; i++) {
			// atom2 is added before atom1, so the list runs from the target back to the start.
			if (molecule.getConnAtom(atom1, i) == atom2) {
				Float[] point = new Float[3];
				point[0] = (float) molecule.getAtomX(atom2);
				point[1] = (float) molecule.getAtomY(atom2);
				point[2] = (float) molecule.getAtomZ(atom2);
				list.add(atom2);
				xyz.add(point);

				Float[] point1 = new Float[3];
				point1[0] = (float) molecule.getAtomX(atom1);
				point1[1] = (float) molecule.getAtomY(atom1);
				point1[2] = (float) molecule.getAtomZ(atom1);

				list.add(atom1);
				xyz.add(point1);
				return;
			}
		}

		len += 1;
		for (int i = 0; i < size; i++) {
			if (molecule.getConnAtom(atom1, i) != previousAtom) {
				getPath(atom1, molecule.getConnAtom(atom1, i), atom2, len, list, xyz);
				// Atoms are only added once atom2 has been reached, so a non-empty list means this
				// branch succeeded. Callers must pass empty collections.
				if (list.size() != 0) {
					Float[] point = new Float[3];
					point[0] = (float) molecule.getAtomX(atom1);
					point[1] = (float) molecule.getAtomY(atom1);
					point[2] = (float) molecule.getAtomZ(atom1);

					list.add(atom1);
					xyz.add(point);
					return;
				}
			}
		}

	}

	/**
	 * Returns the first fragment whose int[] holds the inner path atoms (all but the two ends),
	 * else -1. nCoinc counts matches, so it equals list.size()-2 when each inner atom appears
	 * once. For example, path [3,2,1,0] against fragment {5,1,2} gives 2 = 4-2. A direct two-atom
	 * path has no inner atoms and matches fragment 0.
	 */
	public int couplingBelongToFragment(Vector list) {
		int nCoinc = 0;
		int maxPath = list.size() - 1;
		for (int i = 0; i < fragments.size(); i++) {
			nCoinc = 0;
			for (int k = 0; k < ((int[]) fragments.get(i)).length; k++) {
				for (int j = 1; j < maxPath; j++)
					if (((int[]) fragments.get(i))[k] == (Integer) list.get(j))
						nCoinc++;
			}

			if (nCoinc == list.size() - 2) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Sets type and value on coup and returns whether to keep it; false arises only in four-bond
	 * cases that get 0.0. It needs atoms and xyz from getPath and fragmentId set or -1.
	 */
	public boolean calculatedCoupling(Coupling coup) {
		int size = coup.getAtoms().size() - 1;
		if (coup.getFragmentId() != -1) {

			 coup.setType(0);
			 int a1=-1, a2=-1;
			 
			 // The fragment's position in Fragments.allFragments selects its map in
			 // Fragments.couplings, which is keyed by two positions within the fragment array.
			 int id = Fragments.allFragments.indexOf(this.fragmentList.get(coup.getFragmentId()));
			 
			 // a1 and a2 become the positions in the fragment array of the atoms at path index 1
			 // and size-2, the atoms bonded to the two ends; a position stays -1 if that atom is
			 // absent.
			 for(int k=0; k<((int[])this.fragments.get(coup.getFragmentId())).length; k++) {
				 if((Integer)coup.getAtoms().get(1) == ((int[])this.fragments.get(coup.getFragmentId()))[k])
					 a1=k;
				 if((Integer)coup.getAtoms().get(coup.getAtoms().size()-2) == ((int[])this.fragments.get(coup.getFragmentId()))[k])
					 a2=k;
			 }
			 
			 // Swapping puts the lower position first in the key, so positions 4 and 1 give "1-4".
			 if(a1>a2) {
				 int tmp = a1;
				 a1 = a2; 
				 a2 = tmp;
			 }
			 
			 coup.setCoupling(((HashMap<String, Double>) Fragments.couplings.get(id)).get(a1+"-"+a2));
			 return true;
		}

		// size is the number of bonds between the two ends, 1 to 4 for a path from getPath.
		switch (size) {

		// With two bonds, a central atom with fewer than four connections gets type 1 and
		// geminalCoupling's constant. Otherwise the value is 16.0 and type keeps its previous
		// value, -1 for a fresh Coupling.
		case 2:
			if (molecule.getAllConnAtoms((Integer) coup.getAtoms().get(1)) < 4) {
				coup.setType(1);
				coup.setCoupling(geminalCoupling());
			} else {
				coup.setCoupling(16.0);
			}
			break;
		case 3:

			if (isDoubleBond((Integer) coup.getAtoms().get(1),
					(Integer) coup.getAtoms().get(2))) {
				coup.setType(2);
				// getDihedralAngle needs exactly four points, and a three-bond path supplies four
				// coordinates.
				double[][] xyz = new double[4][3];
				for (int i = 0; i < coup.getXYZ().size(); i++) {
					for (int j = 0; j < 3; j++) {
						xyz[i][j] = ((Float[]) coup.getXYZ().get(i))[j];
					}
				}

				double dihedral = this.getDihedralAngle(xyz);

				// Above 60 degrees the result is type 22 with method 2, otherwise type 21 with
				// method 1; with a total increment of 0 these give 17.519 and 13.949.
				if (dihedral > 60.0) {
					coup.setType(22);
					coup.setCoupling(doubleBondCoupling(2, coup.getAtoms()));
				} else {
					coup.setType(21);
					coup.setCoupling(doubleBondCoupling(1, coup.getAtoms()));
				}

			} else {
				double[][] xyz = new double[coup.getXYZ().size()][3];
				double sum = 0.0;
				for (int i = 0; i < coup.getXYZ().size(); i++) {
					for (int j = 0; j < 3; j++) {
						xyz[i][j] = ((Float[]) coup.getXYZ().get(i))[j];
					}
					// sum stays 0 only when every z coordinate is 0, that is, for flat
					// coordinates.
					sum += Math.abs(xyz[i][2]);

				}
				double dihedral;

				// flat (2D) coordinates: assume a default dihedral unless the bond is unsaturated
				if (sum == 0)
					if (!isDoubleOrTripleBond((Integer) coup.getAtoms().get(1),
							(Integer) coup.getAtoms().get(2)))
						dihedral = 60;
					else
						dihedral = getDihedralAngle(xyz);
				else
					dihedral = getDihedralAngle(xyz);

				// If any inner atom has fewer than four connections, the vinyl formula applies
				// (type 3); otherwise Jcoupling_vicinal method 1 applies (type 4). At 60 degrees
				// vinyl gives 6.6*0.25 + 2.6*0.75 = 3.6, and method 1 gives 7.76*0.25 - 1.10*0.5 +
				// 1.40 = 2.79.
				if (checkVynilicCoupling(coup.getAtoms())) {
					coup.setType(3);
					coup.setCoupling(vinylCoupling(dihedral));
				} else {
					coup.setType(4);
					coup.setCoupling(Jcoupling_vicinal(dihedral, 1, coup.getAtoms()));
				}
			}

			break;
		// Four bonds, type 5. The value is 2.0 when bond 1–2 or bond 2–3 of the path is a
		// non-aromatic double or triple bond, or when both bonds are aromatic.
		case 4:
			coup.setType(5);

			int nAtomsOnCoupling = coup.getXYZ().size();

			if ((isDoubleOrTripleBond((Integer) coup.getAtoms().get(1),
					(Integer) coup.getAtoms().get(2)))
					&& isNotAromatic((Integer) coup.getAtoms().get(1),
							(Integer) coup.getAtoms().get(2))) {

				coup.setCoupling(2.0);

			} else if ((isDoubleOrTripleBond((Integer) coup.getAtoms().get(2),
					(Integer) coup.getAtoms().get(3)))
					&& isNotAromatic((Integer) coup.getAtoms().get(2),
							(Integer) coup.getAtoms().get(3))) {

				coup.setCoupling(2.0);
			} else if ((isAromatic((Integer) coup.getAtoms().get(1),
					(Integer) coup.getAtoms().get(2)))
					&& (isAromatic((Integer) coup.getAtoms().get(2),
							(Integer) coup.getAtoms().get(3)))) {

				coup.setCoupling(2.0);

			} else {

				// When exactly one of the two bonds is aromatic, the end atom of the non-aromatic
				// bond needs only carbon or hydrogen neighbours to get 1.5. Otherwise, and when
				// neither bond is aromatic, the value is 0.0 and false makes the caller drop the
				// coupling.
				if ((isAromatic((Integer) coup.getAtoms().get(1),
						(Integer) coup.getAtoms().get(2)))
						&& !(isAromatic((Integer) coup.getAtoms().get(2),
								(Integer) coup.getAtoms().get(3)))) {
					if (isOnlyAttachedToHC((Integer) coup.getAtoms().get(3))) {
						coup.setCoupling(1.5);
					} else {
						coup.setCoupling(0.0);
						return false;
					}
				} else if (!(isAromatic((Integer) coup.getAtoms().get(1),
						(Integer) coup.getAtoms().get(2)))
						&& (isAromatic((Integer) coup.getAtoms().get(2),
								(Integer) coup.getAtoms().get(3)))) {
					if (isOnlyAttachedToHC((Integer) coup.getAtoms().get(1))) {
						coup.setCoupling(1.5);
					} else {
						coup.setCoupling(0.0);
						return false;
					}
				} else {
					coup.setCoupling(0.0);
					return false;

				}

			}

			break;
		// The remaining size is 1, two directly bonded atoms, which gets 7.0 with type unchanged.
		default:
			coup.setCoupling(7.0);

			break;
		}

		return true;
	}

	/**
	 * Returns the angle in degrees between the vectors in rows 0 and 1; for two rows the column
	 * products sum to their dot product and norm holds their squared lengths, so (1,0,0) and
	 * (0,1,0) give 90.
	 */
	public double getAngle(double[][] xyz) {
		double cosine = 0.0;
		double[] norm = new double[xyz.length];
		for (int i = 0; i < xyz[0].length; i++) {
			double product = 1.0;
			for (int j = 0; j < xyz.length; j++) {
				product *= xyz[j][i];
				norm[j] += xyz[j][i] * xyz[j][i];
			}
			cosine += product;
		}
		cosine = cosine / Math.sqrt(norm[0] * norm[1]);

		return (Math.acos(cosine) * 180.0 / Math.PI);
	}

	/**
	 * Computes the dihedral angle (in degrees) of four points from their
	 * pairwise distances.
	 */
	public double getDihedralAngle(double[][] xyz) {
		// Distances are stored in pair order (0,1),(0,2),(0,3),(1,2),(1,3),(2,3) at k 0 to 5, so
		// xyz must have exactly four rows; a fifth would overrun the six-element arrays.
		double[] ab = new double[6];
		double[] a2b2 = new double[6];
		double cosine = 0;
		int k = 0;
		for (int i = 0; i < xyz.length; i++) {
			for (int j = i + 1; j < xyz.length; j++) {
				a2b2[k] = (xyz[i][0] - xyz[j][0]) * (xyz[i][0] - xyz[j][0])
						+ (xyz[i][1] - xyz[j][1]) * (xyz[i][1] - xyz[j][1])
						+ (xyz[i][2] - xyz[j][2]) * (xyz[i][2] - xyz[j][2]);
				ab[k] = Math.sqrt(a2b2[k]);
				k++;
			}
		}
		// The numerator and the two Heron-style products in the divisor use the triangles (0,1,2)
		// and (1,2,3), which share the central edge (1,2) stored at index 3.
		cosine = a2b2[0] * (a2b2[3] + a2b2[5] - a2b2[4]);
		cosine += a2b2[3] * (-a2b2[3] + a2b2[5] + a2b2[4]);
		cosine += a2b2[1] * (a2b2[3] - a2b2[5] + a2b2[4]);
		cosine -= 2.0 * a2b2[3] * a2b2[2];
		cosine /= Math.sqrt((ab[0] + ab[3] + ab[1]) * (ab[0] + ab[3] - ab[1])
				* (ab[0] - ab[3] + ab[1]) * (-ab[0] + ab[3] + ab[1])
				* (ab[3] + ab[5] + ab[4]) * (ab[3] + ab[5] - ab[4])
				* (ab[3] - ab[5] + ab[4]) * (-ab[3] + ab[5] + ab[4]));

		// Rounding can push the ratio slightly outside [-1, 1], where Math.acos would return NaN.
		if (cosine > 1.0)
			cosine = 1.0;
		if (cosine < -1.0)
			cosine = -1.0;

		return Math.acos(cosine) * 180.0 / Math.PI;
	}

	/**
	 * Returns a three-bond coupling from the dihedral. Method 1 uses only the angle. Methods 2 and
	 * 3 add terms from increments for the neighbours of the inner atoms at indices 1 to size-2.
	 * Any other method returns 0.
	 */
	public double Jcoupling_vicinal(double dihedral, int method, Vector atoms) {
		double result = 0.0;
		double atomic_increment = 0.0;
		double[] teta = new double[4];
		// teta gives each inner atom's angle sign: -1 at path position 1 and +1 at position 2,
		// matching a four-atom path.
		teta[0] = 1.0;
		teta[2] = 1.0;
		teta[1] = -1.0;
		teta[3] = -1.0;

		switch (method) {
		case 1:
			// At 180 degrees: 7.76*1 - 1.10*(-1) + 1.40 = 10.26.
			result = 7.76 * Math.cos(Math.toRadians(dihedral)) * Math.cos(Math.toRadians(dihedral)) + -1.10
					* Math.cos(Math.toRadians(dihedral)) + 1.40;
			break;

		case 2:
			// Each neighbour's increment is taken relative to H's, so hydrogen neighbours
			// contribute 0.
			atomic_increment = (Double) increments.get("H");
			for (int con_atom = 1; con_atom < atoms.size() - 1; con_atom++) {
				int atom = (Integer) atoms.get(con_atom);
				int nneighbors = molecule.getAllConnAtoms(atom);
				for (int i = 0; i < nneighbors; i++) {
					double e = (Double) increments.get(molecule.getAtomLabel(molecule
							.getConnAtom(atom, i)))
							- atomic_increment;

					result += e
							* (0.56 + -2.47
									* Math.cos(Math.toRadians(teta[con_atom] * dihedral + 16.9
											* Math.abs(e)))
									* Math.cos(Math.toRadians(teta[con_atom] * dihedral + 16.9
											* Math.abs(e))));

				}
			}

			result += (13.70 * Math.cos(Math.toRadians(dihedral)) * Math.cos(Math.toRadians(dihedral))
					+ -0.73 * Math.cos(Math.toRadians(dihedral)) + 0.00);
			break;
			
			
		case 3:
			atomic_increment = (Double) increments.get("H");

			for (int con_atom = 1; con_atom < atoms.size() - 1; con_atom++) {
				int atom = (Integer) atoms.get(con_atom);
				int nneighbors = molecule.getAllConnAtoms(atom);
				double mult = 0.0;
				for (int i = 0; i < nneighbors; i++) {
					int nneighbors2 = molecule.getAllConnAtoms(molecule.getConnAtom(atom, i));

					double e = (Double) increments.get(molecule.getAtomLabel(molecule
							.getConnAtom(atom, i)))
							- atomic_increment;

					for (int k = 0; k < nneighbors2; k++) {
						mult += ((Double) increments
								.get(molecule.getAtomLabel(molecule.getConnAtom(
										molecule.getConnAtom(atom, i), k))))
								- atomic_increment;
					}

					// mult is not reset between neighbours. Each neighbour's value is therefore
					// its own increment plus -0.14 times the previous value plus the increments of
					// its own neighbours.
					mult = e + (-0.14 * mult);
				}

				result += mult
						* (0.56 + -2.47
								* (Math.cos(Math.toRadians(teta[con_atom] * dihedral + 16.9
										* Math.abs(mult)))
										* Math.cos(Math.toRadians(teta[con_atom] * dihedral + 16.9
												* Math.abs(mult)))));
			}
			result += (13.70 * Math.cos(Math.toRadians(dihedral)) * Math.cos(Math.toRadians(dihedral))
					+ -0.73 * Math.cos(Math.toRadians(dihedral)) + 0.00);
			break;

		default:

			break;
		}

		return result;

	}

	/**
	 * Always returns 0.0.
	 */
	public double fourBondCoupling() {
		double result = 0.0;
		return result;
	}

	/**
	 * Up to 90 degrees the cos² factor is 6.60, above it 11.6, each with 2.60 sin²; both branches
	 * give 2.60 at 90, and 180 degrees gives 11.6.
	 */
	public double vinylCoupling(double dihedral) {
		double result = 0.0;
		if (dihedral <= 90) {
			result = 6.60 * Math.cos(Math.toRadians(dihedral)) * Math.cos(Math.toRadians(dihedral)) + 2.60
					* Math.sin(Math.toRadians(dihedral)) * Math.sin(Math.toRadians(dihedral));
		} else {
			result = 11.6 * Math.cos(Math.toRadians(dihedral)) * Math.cos(Math.toRadians(dihedral)) + 2.60
					* Math.sin(Math.toRadians(dihedral)) * Math.sin(Math.toRadians(dihedral));
		}

		return result;
	}

	/**
	 * At 0 degrees the result is 1.3, at 90 degrees -2.60, and at 180 degrees 0.
	 */
	public double allylicCoupling(double dihedral) {
		double result = 0.0;

		if (dihedral <= 90)
			result = 1.3 * Math.cos(Math.toRadians(dihedral)) * Math.cos(Math.toRadians(dihedral)) - 2.60
					* Math.sin(Math.toRadians(dihedral)) * Math.sin(Math.toRadians(dihedral));

		else
			result = -2.60 * Math.sin(Math.toRadians(dihedral)) * Math.sin(Math.toRadians(dihedral));

		return result;

	}

	/**
	 * Always 1.60, whatever the molecule.
	 */
	public double geminalCoupling() {
		double result = 0.0;
		result = 1.60;
		return result;
	}

	/**
	 * Sums increment(label) minus increment(H) over every neighbour of each inner atom, which
	 * includes the other inner atom and the path hydrogens (0). Around a C=C bearing only
	 * hydrogens the total is 2*(inc(C)-inc(H)), which then enters the method's linear formula.
	 */
	public double doubleBondCoupling(int method, Vector list) {
		double totalIncrement = 0.0;
		double result = 0.0;
		for (int con_atom = 1; con_atom < list.size() - 1; con_atom++) {
			int atom = (Integer) list.get(con_atom);
			int nneighbors = molecule.getAllConnAtoms(atom);
			for (int i = 0; i < nneighbors; i++)
				totalIncrement += (Double) increments.get(molecule.getAtomLabel(molecule
						.getConnAtom(atom, i)))
						- (Double) increments.get("H");
		}
		// Methods other than 1 and 2 return 0.
		switch (method) {
		case 1:
			result = -4.724 * totalIncrement + 13.949;
			break;
		case 2:
			result = -3.063 * totalIncrement + 17.519;
			break;
		}

		return result;

	}

	/**
	 * True when any inner atom, not the two ends, has fewer than four connected atoms.
	 */
	public boolean checkVynilicCoupling(Vector list) {
		for (int i = 1; i < list.size() - 1; i++) {
			if (molecule.getAllConnAtoms((Integer) list.get(i)) < 4)
				return true;
		}

		return false;
	}

	public boolean isDoubleBond(int atom1, int atom2) {
		int bond = molecule.getBond(atom1, atom2);
		int bondtype = molecule.getBondType(bond);
		if (bondtype == Molecule.cBondTypeDouble)
			return true;
		return false;

	}

	public boolean isDoubleOrTripleBond(int atom1, int atom2) {
		int bond = molecule.getBond(atom1, atom2);
		int bondtype = molecule.getBondType(bond);
		if (bondtype != Molecule.cBondTypeDouble && bondtype != Molecule.cBondTypeTriple)
			return false;
		return true;

	}

	/**
	 * Inverse of isAromatic for the bond between the two atoms; case 4 pairs it with
	 * isDoubleOrTripleBond.
	 */
	public boolean isNotAromatic(int atom1, int atom2) {
		int bond = molecule.getBond(atom1, atom2);
		boolean bondtype = molecule.isAromaticBond(bond);
		if (bondtype)
			return false;
		return true;

	}

	public boolean isAromatic(int atom1, int atom2) {
		int bond = molecule.getBond(atom1, atom2);
		boolean bondtype = molecule.isAromaticBond(bond);
		return bondtype;

	}

	/**
	 * Any neighbour labelled other than C counts, so for a hydrogen on oxygen or nitrogen this is
	 * true and getAllCouplings skips that hydrogen.
	 */
	public boolean isAttachedToHeteroAtom(int atom) {

		int nneighbors = molecule.getAllConnAtoms(atom);
		for (int i = 0; i < nneighbors; i++) {
			int neighbor = molecule.getConnAtom(atom, i);
			if (!(molecule.getAtomLabel(neighbor)).equals("C"))
				return true;
		}
		return false;
	}

	/**
	 * Returns false at the first neighbour that is neither C nor H; an atom with no neighbours
	 * gives true.
	 */
	public boolean isOnlyAttachedToHC(int atom) {

		int nneighbors = molecule.getAllConnAtoms(atom);
		for (int i = 0; i < nneighbors; i++) {
			int neighbor = molecule.getConnAtom(atom, i);
			if (!(molecule.getAtomLabel(neighbor)).equals("C")
					&& !(molecule.getAtomLabel(neighbor)).equals("H"))
				return false;
		}
		return true;
	}

}
