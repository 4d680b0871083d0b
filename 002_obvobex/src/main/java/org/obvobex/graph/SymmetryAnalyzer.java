package org.obvobex.graph;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Determines the symmetry classes of the vertices of a graph by iteratively
 * refining vertex labels with prime numbers, and builds an ID string of the
 * graph from the final labels.
 */
public class SymmetryAnalyzer {
	
    private TreeMap neighbors = new TreeMap();
	
	private static int[] primes= new int[1000];
	
	private static boolean primesReady = false;
	
	/// <summary>
	/// NB: partners is intimately related to neighbors because it contains the 
	/// atom type information for all the vertices 
	/// </summary>
	private TreeMap  partners = new TreeMap(); 
	
	private TreeMap indexOf = new TreeMap();
	
	private TreeMap vertexAt = new TreeMap();
	
	/// <summary>
	/// colors gets iteratively updated until a list of globally 
	/// unique values has been found.
	/// </summary>
	private int[] colors = null;
	
	/// <summary>
	/// used to determine when no new information is appearing.
	/// </summary>
	private int lastClassCount = 0;

	public int getLinksSize(){
		return neighbors.size();	
	}
	
	/// <summary>
	/// adds an undirected link between two vertices, each given with its type
	/// </summary>
	public void addLink(Integer fromType,Integer fromKey,Integer toType,Integer toKey){
		
		partners.put( (int) fromKey,(int) fromType);
		if (!neighbors.containsKey(fromKey)) {
			neighbors.put( (int) fromKey, new TreeSet());
		}
		((TreeSet)neighbors.get(fromKey)).add((int) toKey);
		
		partners.put( (int) toKey,(int) toType);
		if (!neighbors.containsKey(toKey)) {
			neighbors.put( (int) toKey, new TreeSet());
		}
		((TreeSet)neighbors.get(toKey)).add((int) fromKey);
	}
	
	/// <summary>
	/// assigns an index to every vertex and gives each vertex an initial
	/// prime label taken from the order of its type.
	/// </summary>
	public void initializeSystem(){
		initPrimes();
		TreeMap primeMap = new TreeMap();
		Iterator it=partners.keySet().iterator();
		int index=0;
		while(it.hasNext()) {
			Integer ikey=(Integer)it.next();
			indexOf.put(ikey, index);
			vertexAt.put(index,ikey);
			primeMap.put((Integer)partners.get(ikey), null);	
			index++;
		}
		int tsi=0;
		it=primeMap.keySet().iterator();
		while(it.hasNext()) {			
			Integer ikey=(Integer)it.next();
			primeMap.put(ikey, new Integer(primes[tsi++]));
		}
		
		colors = new int[ partners.size()];
		
		it=partners.keySet().iterator();
		int cindex=0;
		while(it.hasNext()) {
			Integer ikey=(Integer)it.next();
			colors[cindex++]= (Integer)primeMap.get(partners.get(ikey));
		}
	}
	
	/// <summary>
	/// Splits the first class with more than one member by giving one of its
	/// vertices a value of its own, then relabels with primes. If findPermutations
	/// is set, each member of that class is tried first and the number of trials
	/// giving the same ID as the last trial is returned; otherwise 1 is returned.
	/// </summary>
	private int splitCell(int[] currentValues,boolean findPermutations){
		int splitIndex=0;
        int relatedAtomCount = 0;
        // group the vertex indices by their current value
		TreeMap indicesByValue=new TreeMap();
		for(int ii=0;ii<currentValues.length;ii++) {
			Integer ikey=currentValues[ii];
			if(indicesByValue.containsKey(ikey)) {
				((Vector) indicesByValue.get(ikey)).add(ii);
			}
			else {
				Vector v=new Vector();
				v.add(ii);
				indicesByValue.put(ikey, v);
			}
		}
		Iterator pit=indicesByValue.keySet().iterator();
		int splitPrime=-1;

		while(pit.hasNext()) {
			int currentPrime=(Integer)pit.next();
			if(((Vector)indicesByValue.get(currentPrime)).size()>1){
                // this cell has at least two atoms ties in.
				splitPrime=currentPrime;
				relatedAtomCount  = ((Vector) indicesByValue.get(splitPrime)).size();
				break;
			}
		}
        int splitPermutations=1;
		if (splitPrime >= 0){
			splitIndex = (Integer) ( ( Vector ) indicesByValue.get( splitPrime )).get(0);
			if (findPermutations){
				// separate each member of the class in turn and count the resulting IDs
                HashMap childrenIDs=new HashMap();
                String trialID="";					

				for(int i=0;i<relatedAtomCount;i++) {
					int[] childValues=currentValues.clone();
					for (int j =0;j<childValues.length;j++){
						if (j==((Integer)(((Vector)indicesByValue.get(splitPrime)).get(i)))){
							childValues[j] = (childValues[j]<<1) + 1;
						}
						else {
							childValues[j] = (childValues[j]<<1);
						}
					}
					relabelWithPrimes(childValues);
					refinePartition(childValues,false);
					trialID= getID(childValues);
					splitIndex=((Integer)((Vector)indicesByValue.get(splitPrime)).get(i));
					if(childrenIDs.containsKey(trialID)) {
						int cn=(Integer)childrenIDs.get(trialID);
						cn++;
						childrenIDs.put(trialID, cn);					
					}
					else {
						childrenIDs.put(trialID, 1);
					}
				}
				splitPermutations =  (Integer) childrenIDs.get( trialID );
			}
			for (int r = 0; r < currentValues.length; r++){
				if (r==splitIndex){
					currentValues[r] = (currentValues[r]<<1) + 1;
				}
				else {
					currentValues[r] = (currentValues[r]<<1);
				}
			}
			// the separated vertex now has a distinct value; relabel with primes
			relabelWithPrimes(currentValues);		
		}
		return splitPermutations;
	}
	
	/// <summary>
	/// relabels the values with primes in ascending order of value and
	/// returns the number of distinct values
	/// </summary>
	private static int relabelWithPrimes(int[] currentValues){
		TreeMap preSortArray = new TreeMap();
		// fill preSortArray map with key labels...
		for (int i = 0; i < currentValues.length; i++){
			preSortArray.put(currentValues[i], null);
		}
		int tsi = 0;
		// assign primes to low->low, high->high
		Iterator it=preSortArray.keySet().iterator();
		while(it.hasNext()) {
			Integer ikey=(Integer)it.next();
			preSortArray.put(ikey, new Integer(primes[tsi]));
			tsi++;
		}
		for (int i = 0; i < currentValues.length; i++){
			currentValues[i] =((Integer) preSortArray.get(currentValues[i])).intValue();
		}
		return preSortArray.keySet().size();
	}
	
	/// <summary>
	/// computes the initial labels and refines them.
	/// <returns> the number of permutations </returns>
	/// </summary>
	public int canonize(){				
		initializeSystem();		
		return refinePartition(colors,true);
	}
	
	/// <summary>
	/// Multiplies every label by the labels of its neighbours and relabels with
	/// primes until the number of classes is stable, then splits tied classes
	/// until all labels are distinct.
	/// <returns> the product of the permutation counts found while splitting </returns>
	/// </summary>
    private int refinePartition( int[] currentValues, boolean findPermutations) {
			int answer = 1;
			boolean doneDupes = false;
			while (!doneDupes){
				boolean doneIt = false;
				while (!doneIt){
					// multiply each label by the labels of its neighbours
					initPrimes();
	                int[] snapshotValues=currentValues.clone();
	                BigInteger[] productValues=Arrays.stream(currentValues).mapToObj(BigInteger::valueOf).toArray(BigInteger[]::new);
	                for (int i = 0; i < currentValues.length; i++){
	                	int j=0;
	                	Iterator it=neighbors.keySet().iterator();
	                	while(it.hasNext()) {
	                		int key  =(Integer) it.next();
	                		Iterator it2=((TreeSet)neighbors.get( key)).iterator();
		                	while(it2.hasNext()) {
		                		int kval=(Integer)it2.next(); 
		                		if (i==j){
			                		productValues[j] = productValues[j].multiply(BigInteger.valueOf(snapshotValues[(Integer) indexOf.get(kval)]));
			                	}
		                	}
		                	j++;
	                	}//foreach
	                }//for i
	                // a label times up to four neighbour labels stays below 10^20, so the product only
	                // orders the values that had the same label before
	                BigDecimal[] mapValues=new BigDecimal[snapshotValues.length];
	                for (int i = 0; i < mapValues.length; i++){
	                	mapValues[i] = new BigDecimal(productValues[i], 20).add(BigDecimal.valueOf(snapshotValues[i]));
	                }//next i
	                TreeMap sorted=new TreeMap();
	                for (int i = 0; i < mapValues.length; i++){
	                	sorted.put(mapValues[i], null);	                	
	                }
                    int count = sorted.keySet().size();
	                int ti=0;
	                Iterator it=sorted.keySet().iterator();
	                while(it.hasNext()) {
	                	BigDecimal key =(BigDecimal) it.next();
	                	sorted.put(key, new Integer(primes[ti]));
	                	ti++;
	                }
                    for( int i = 0; i < mapValues.length; i++)
                    {
                    	currentValues[i]  =( (Integer) sorted.get(mapValues[i])).intValue();
                    }
                    if (count == lastClassCount){
						doneIt = true;
					} 
                    else{
						lastClassCount  = count ;
					}
                }//while !doneit
				if (lastClassCount < currentValues.length){
					int ret = 0;
					ret = splitCell(currentValues, findPermutations);
					if (ret > 1)
					answer *= ret;
				}
				else {
					doneDupes = true;
				}
			}
			return answer;
		}

	  // fills primes with the first prime numbers, once
	  private static void initPrimes(){
			
		if (primesReady){
			return;
		}
		else {
			int candidate = 2;
			int primeIndex = 0;
			while (primeIndex < primes.length){
				boolean isPrime = true;
				for (int i = 0; i < primeIndex; i++){
					if ((candidate % primes[i]) == 0){
						isPrime = false;
						break;
					}
				}
				if (isPrime)
				primes[primeIndex++] = candidate;
				candidate++;
			}
			primesReady = true;
		}
	}	
	public String toString(int[] currentValues) {
		String id = "";
		id+="currentValues: ";
		for (int i = 0; i < currentValues.length; i++){
			id += currentValues[i] + " ";
		}
		return id;
	}
	
	public String getID() {
		return getID(colors);
	}
	
	public String getID(int[] currentValues) {
		String id = "";
		TreeMap  currV_TM =new TreeMap();
		TreeMap currV_index=new TreeMap();
		for (int i=0; i<currentValues.length; i++){

			currV_TM.put(currentValues[i], i);
			currV_index.put(i, currentValues[i]);
		}
		
		Iterator it=currV_TM.keySet().iterator();
		while(it.hasNext()) {
			int i  =(Integer) it.next();
			//first go through and make a sorted list of the 
			//vertices in canonical order
			int index=(int) vertexAt.get(currV_TM.get(i));
			TreeSet sortedNeighbors = new TreeSet();//keeps ascending order
			Iterator tit=((TreeSet)neighbors.get( index)).iterator();
			while(tit.hasNext()) {
				int k  =(Integer) tit.next();
				sortedNeighbors.add((int) currV_index.get(indexOf.get(k)));
			}
			tit=sortedNeighbors.iterator();
			while(tit.hasNext()) {
				int bp  =((Integer) tit.next()).intValue();
				if (bp > i)
				id += i + "." +  partners.get( Integer.valueOf(index)) + "-" +  bp + "." +  partners.get(vertexAt.get( currV_TM.get(bp))) + "/";
			} 
		}
		if (id.equals("") &&  partners.size() > 0)
			return "" +  partners.get(((Integer) partners.firstKey()).intValue());
		return id;
	}

	/**
	 * example
	 */
	public static void main(String args[]){	
		int numberPermutations = 0;
		SymmetryAnalyzer symA = new SymmetryAnalyzer();
		
		//BI-HOUSES
		System.out.println("bi-house");
		symA.addLink(1,2,  1, 3);
		symA.addLink(1,2,  1, 5);
		symA.addLink(1,2,  1, 7);
		symA.addLink(1,3,  1, 5);
		symA.addLink(1,3,  1, 7);
		
		symA.addLink(1,5,  1, 7);
		symA.addLink(1,5,  1, 11);
		symA.addLink(1,7,  1, 11);
		symA.addLink(1,11, 1, 13);
		
		symA.addLink(1,13, 1, 23);
		symA.addLink(1,13, 1, 29);		
		symA.addLink(1,23,	1, 29);
		symA.addLink(1,23,	1, 19);
		symA.addLink(1,23,	1, 17);		
		symA.addLink(1,29,	1, 19);
		symA.addLink(1,29,	1, 17);
		symA.addLink(1,19,	1, 17);
		
		numberPermutations= symA.canonize();
		System.out.println("Number permutation: "+numberPermutations);
		System.out.println("" + symA.getID());
	}

}
