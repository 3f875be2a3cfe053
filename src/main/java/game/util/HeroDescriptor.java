package game.util;

/**
 * Contains various attributes for a hero such as: his name, factboxes (sort of),
 * special abilities and resistances.
 */
public class HeroDescriptor {
	public String fullHeroName = "";
	public String factText0 = "";
	public String factText1 = "";
	public String factText2 = "";
	public String weaknesses = "";
	public String consoleName = "";
	public float lavaResistance;
	public float spikeResistance;
	public float electricityResistance;
	public float hauntedResistance;
	public float sawResistance;
	public float maxBossDamage;
	public float strength;
	public float defense;
	public float startingHitpoints;
	public int successionNumber;
	public int lootAmount;
	
	/**
	 * Overwrites all five floor resistances with one value. The generator calls this before it
	 * adds the per-type variance and bonus.
	 */
	public void setAllResistancesTo(float res) {
		this.lavaResistance = res;
		this.spikeResistance = res;
		this.electricityResistance = res;
		this.hauntedResistance = res;
		this.sawResistance = res;
	}
}
