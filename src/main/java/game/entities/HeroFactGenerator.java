/*
 * Loads five word lists from text resources when initialised, then builds random hero facts from
 * them. init takes the world's random generator and fills the lists. generateFacts draws a prefix,
 * a name and an epithet, plus three verbs and three nouns with distinct indices, and returns them
 * in a HeroFacts holder. init must run before generateFacts, since the lists and the random
 * generator are set only there.
 */
package game.entities;

import game.engine.loader.EntityDescriptor;
import game.world.VillainGameWorld;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public class HeroFactGenerator extends Entity 
{
	private ArrayList<String> prefixes;
	private ArrayList<String> names;
	private ArrayList<String> epithets;
	private ArrayList<String> verbs;
	private ArrayList<String> nouns;
	private Random random;

	/**
	 * Plain holder for one draw; each numbered verb is paired with the noun of the same number.
	 */
	public class HeroFacts
	{
		public String prefix;
		public String name;
		public String epithet;
		
		public String verb0;
		public String noun0;

		public String verb1;
		public String noun1;

		public String verb2;
		public String noun2;
	}

	public HeroFactGenerator(EntityDescriptor descriptor) 
	{
		super(descriptor);
	}
	
	@Override
	public void init(VillainGameWorld world)
	{
		random = world.getRandom();
		
		prefixes = new ArrayList<>();
		names = new ArrayList<>();
		epithets = new ArrayList<>();
		verbs = new ArrayList<>();		
		nouns = new ArrayList<>();
		
		readTextFiles();
	}
	

	public HeroFacts generateFacts()
	{
		HeroFacts facts = new HeroFacts();
		
		facts.prefix = pickRandomListEntry(prefixes);
		facts.name = pickRandomListEntry(names);
		facts.epithet = pickRandomListEntry(epithets);
		
		// tricky way to make sure the nouns are unique
		int nounIndex0 = random.nextInt(nouns.size());
		// Redraws until the second index differs from the first, so one noun is never picked
		// twice.
		int nounIndex1;
		do {
			nounIndex1 = random.nextInt(nouns.size());
		} while (nounIndex0 == nounIndex1);
		
		// Rejects both earlier indices, so the three noun indices are pairwise distinct; the list
		// needs at least three entries for an acceptable index to exist.
		int nounIndex2;
		do {
			nounIndex2 = random.nextInt(nouns.size());
		} while (nounIndex2 == nounIndex1 || nounIndex2 == nounIndex0);

		// tricky way to make sure the verbs are unique
		int verbIndex0 = random.nextInt(verbs.size());
		int verbIndex1;
		do {
			verbIndex1 = random.nextInt(verbs.size());
		} while (verbIndex0 == verbIndex1);
		
		// Same rule as the nouns, so at least three verbs are needed as well.
		int verbIndex2;
		do {
			verbIndex2 = random.nextInt(verbs.size());
		} while (verbIndex2 == verbIndex1 || verbIndex2 == verbIndex0);
		
		facts.verb0 = verbs.get(verbIndex0);
		facts.noun0 = nouns.get(nounIndex0);

		facts.verb1 = verbs.get(verbIndex1);
		facts.noun1 = nouns.get(nounIndex1);

		facts.verb2 = verbs.get(verbIndex2);
		facts.noun2 = nouns.get(nounIndex2);
		
		return facts;
	}
	

	/**
	 * Uniform pick; the list must be non-empty, because nextInt(0) throws
	 * IllegalArgumentException.
	 */
	private String pickRandomListEntry(ArrayList<String> list)
	{
		return list.get(random.nextInt(list.size()));
	}


	/**
	 * Each call fills only its own list, so the order of the calls has no effect on the result.
	 */
	private void readTextFiles()
	{
		readFile("prefixes", prefixes);
		readFile("names", names);
		readFile("epithets", epithets);
		readFile("verbs", verbs);
		readFile("nouns", nouns);

	}
	
	
	/**
	 * Resolves a short name such as "verbs" to the classpath resource "/assets/text/verbs.txt" and
	 * appends every line in file order, blank lines included. On an IOException the stack trace is
	 * printed and the lines read so far stay in the list. The finally block closes the reader on
	 * both paths.
	 */
	private void readFile(String fileName, ArrayList<String> list)
	{
		fileName = "/assets/text/" + fileName + ".txt";
		BufferedReader br = null;
		
		try
		{
			br = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream(fileName)));
			
			String line;

			while ((line = br.readLine()) != null)
			{
				list.add(line);
			}
		} 

		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		finally
		{
			try
			{
				if (br != null)
				{
					br.close();
				}
			} 

			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}
}
