/*
 * Holds one coupling between two atoms along a bond path: the Integer atom indices of the path
 * with a parallel list of Float[3] coordinates, a numeric type code, the coupling value, a
 * fragment index and two diaID strings. Setters fill the fields. The output methods then render
 * the coupling as text lines, a JSON object, a measure script line or coordinate lines. They need
 * atoms set first, and xyz too for any coordinate output.
 */
package org.obvobex.chem.nmr.coupling;

import java.io.BufferedWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class Coupling {

	/**
	 * Path atom indices as Integer, with the two coupled atoms in first and last position. xyz
	 * must hold one Float[3] per entry in the same order, because the output loops index both
	 * lists with the same i.
	 */
	private Vector atoms = null;
	private ArrayList xyz;
	private int fragmentId;
	/**
	 * Stays -1 until a type code is set.
	 */
	private int type = -1;
	private double coupling;
	private String diaID1;

	public String getDiaID1() {
		return this.diaID1;
	}

	public void setDiaID1(String value) {
		this.diaID1 = value;
	}

	public String getDiaID2() {
		return this.diaID2;
	}

	public void setDiaID2(String value) {
		this.diaID2 = value;
	}

	private String diaID2;

	/**
	 * A fragmentId of -1 means no fragment, and calculatedCoupling in the generator tests for that
	 * value; coupling stays -1.0 until it is set.
	 */
	public Coupling() {

		xyz = null;
		fragmentId = -1;
		coupling = -1.0;

	}

	public void setAtoms(Vector atoms) {
		this.atoms = atoms;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setCoupling(double coup) {
		coupling = coup;
	}

	public void setXYZ(ArrayList xyz) {
		this.xyz = xyz;
	}

	public void setFragmentId(int f) {
		fragmentId = f;
	}

	public Vector getAtoms() {
		return atoms;
	}

	public ArrayList getXYZ() {
		return xyz;
	}

	public int getType() {
		return type;
	}

	public double getCoupling() {
		return coupling;
	}

	public int getFragmentId() {
		return fragmentId;
	}

	/**
	 * Atom indices are written one-based and coordinates as stored. The value has one decimal with
	 * a dot as separator whatever the default locale. An IOException is printed, not thrown.
	 */
	public void toString(BufferedWriter buffer) {
		DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(
				Locale.ENGLISH));
		try {
			buffer.append("Type " + type + "\n");
			buffer.append("Coupling " + df.format(this.coupling) + "\n");
			for (int i = 0; i < atoms.size(); i++)
				buffer.append("Atoms " + ((Integer) atoms.get(i) + 1) + " " +
						((Float[]) xyz.get(i))[0] + " " +
						((Float[]) xyz.get(i))[1] + " " +
						((Float[]) xyz.get(i))[2] + "\n");

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		return toJSON().toString();
	}

	/**
	 * atom1 and atom2 are the one-based end indices; length is the bond count, for example 3 for a
	 * four-atom path.
	 */
	public JSONObject toJSON() {
		JSONObject result = new JSONObject();
		try {
			result.put("atom1", (Integer) (atoms.firstElement()) + 1);
			result.put("atom2", (Integer) (atoms.lastElement()) + 1);
			result.put("length", atoms.size() - 1);
			result.put("diaID1", (Integer) (atoms.firstElement()));
			result.put("coupling", coupling);
			result.put("diaID1", this.diaID1);
			result.put("diaID2", this.diaID2);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * Writes a measure line between the two end atoms, one-based; for example ends 3 and 7 with
	 * 7.76 give: measure (atomno=4) (atomno=8) "7.8Hz".
	 */
	public void createJmolFile(BufferedWriter buffer) {
		try {
			DecimalFormat df = new DecimalFormat("0.0",
					new DecimalFormatSymbols(Locale.ENGLISH));
			buffer.append("measure (atomno=" +
					((Integer) atoms.firstElement() + 1) + ") " + "(atomno=" +
					((Integer) atoms.lastElement() + 1) + ") " + "\"" +
					df.format(this.coupling) + "Hz\"" + "\n");
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds the same line as the writer variant but returns it as a String.
	 */
	public String createJmolFile() {
		StringBuffer buffer = new StringBuffer();
		DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(
				Locale.ENGLISH));
		buffer.append("measure (atomno=" +
				((Integer) atoms.firstElement() + 1) + ") " + "(atomno=" +
				((Integer) atoms.lastElement() + 1) + ") " + "\"" +
				df.format(coupling) + "Hz\"" + "\n");
		return buffer.toString();
	}

	/**
	 * Unlike toString(BufferedWriter), this writes the atom indices zero-based.
	 */
	public void printXYZ(BufferedWriter buffer) {
		try {
			for (int i = 0; i < atoms.size(); i++) {
				buffer.append("Atoms " + atoms.get(i) + " "
						+ ((Float[]) xyz.get(i))[0] + " "
						+ ((Float[]) xyz.get(i))[1] + " "
						+ ((Float[]) xyz.get(i))[2] + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public String printXYZ() {
		StringBuffer buffer = new StringBuffer();

		for (int i = 0; i < atoms.size(); i++)
			buffer.append("Atoms " + atoms.get(i) + " " +
					((Float[]) xyz.get(i))[0] + " " +
					((Float[]) xyz.get(i))[1] + " " +
					((Float[]) xyz.get(i))[2] + "\n");

		return buffer.toString();
	}

	/**
	 * Couplings match when their paths have the same length and the same two end atoms in either
	 * order; inner atoms are not compared, so two different routes between the same pair match.
	 */
	public boolean equals(Coupling coupling) {
		if (this == coupling)
			return true;
		if (atoms.size() == coupling.atoms.size()) {
			if ((atoms.firstElement().equals(coupling.atoms.firstElement()))
					&& (atoms.lastElement().equals(coupling.atoms.lastElement())))
				return true;
			if ((atoms.firstElement().equals(coupling.atoms.lastElement()))
					&& (atoms.lastElement().equals(coupling.atoms.firstElement())))
				return true;
		}
		return false;
	}
}
