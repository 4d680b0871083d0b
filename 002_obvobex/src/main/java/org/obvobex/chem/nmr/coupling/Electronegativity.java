/*
 * Loads electronegativity tables from tab separated class path resources named after the table,
 * caches each parsed table by name, and answers single-element lookups from it, with the "pauling"
 * table as the default.
 */
package org.obvobex.chem.nmr.coupling;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;

/** Electronegativity values per element, read from tab separated resource tables
 * and cached by table name.
 */
public class Electronegativity {
	
	/**
	 * Shared by every caller and keyed by table name; getTable is synchronized so two first loads
	 * of a table never touch this map at the same time.
	 */
	private static HashMap tableCache = new HashMap();
	/**
	 * @return table as hashmap "element" -> electronegativity
	 */
	public synchronized static HashMap getTable(String tableName) throws IOException {
		String tableKey = tableName;
		String fileName = tableName+".txt";
		// A cached table is returned as the same map instance, so a change a caller makes to it is
		// seen by later lookups.
		if (tableCache.containsKey(tableKey)) {
			return (HashMap) tableCache.get(tableKey);
		}
		HashMap table = new HashMap();
		InputStream inStream = Electronegativity.class.getResourceAsStream(fileName);
		BufferedReader in=new BufferedReader(new InputStreamReader(inStream));		
		String line;
		while ((line = in.readLine()) != null) {
			
			String[] tok=line.split("\t");
			// Column 1 holds the element symbol and column 3 the value; a repeated symbol keeps
			// the later row.
			table.put(tok[1], Double.parseDouble(tok[3]));		
		}
		in.close();
		inStream.close();
		tableCache.put(tableKey, table);
		return table;
	}
	
	public static Double get(String element) {
		try {
			return Electronegativity.get(element, "pauling");
		}
		catch(Exception e) {
			return null;
		}
	}
	
	public static Double get(String element, String tableName) {
		try {
			// Lookups never throw: a missing resource, a malformed row or an unknown element all
			// give null, and a failed load is not cached, so it is retried on the next call.
			return (Double)getTable(tableName).get(element);
		}
		catch(Exception e) {
			return null;
		}
	}
	
	public static void main(String[] args) {
		try {
			HashMap table=Electronegativity.getTable("pauling");
			Iterator it=table.keySet().iterator();
			while(it.hasNext()) {
				String StringLabel=it.next().toString();
				System.out.println(StringLabel+" - "+table.get(StringLabel));
			}
		}
		catch(IOException e) {
			e.printStackTrace();
		}

		System.out.println(""+Electronegativity.get(""));
	}

}
