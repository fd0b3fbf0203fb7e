package fenroTec.effects;

import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import common.synth.SynthNode;
import fenroTec.routing.NamedBlock;

/**
 * This is the container for the Effects Modules :
 *   1. insertEffects
 *   2. masterEffects
 *   3. totalEffects
 *   4. lfos
 */

public class EffectsUnit extends NamedBlock {

	public static final DataFlavor flavor = new DataFlavor(
			EffectsUnit.class, "Kronos Effects Unit");
	
	private InsertEffects insertEffects;
	private MasterEffects masterEffects;
	private TotalEffects totalEffects;
	private EffectLfos lfos;
	
	/** The effects level */
	private int level;
	
	public EffectsUnit(SynthNode parent) {
		super(parent, 0, 16);
		flavors[0] = flavor;
		insertEffects = new InsertEffects(this);
		masterEffects = new MasterEffects(this);
		totalEffects = new TotalEffects(this);
		lfos = new EffectLfos(this);
		addChild(insertEffects);
		addChild(masterEffects);
		addChild(totalEffects);
		addChild(lfos);
		
		reset();
		initialize();
	}

	@Override
	public final void reset() {
		super.reset();
		name = "Effects";
		nameLength = name.length();
		level = 0;
	}

	@Override
	public final String getTypeName() {
		return name;
	}

	@Override
	public Object clone() {
		EffectsUnit result = new EffectsUnit(parent);
		super.copyTo(result);
		result.level = level;
		result.insertEffects = (InsertEffects) result.children.get(0);
		result.masterEffects = (MasterEffects) result.children.get(1);
		result.totalEffects = (TotalEffects) result.children.get(2);
		result.lfos = (EffectLfos) result.children.get(3);
		return result;
	}

	public final void readFrom(InputStream in) throws IOException {
		InsertEffects iE = insertEffects;
		for(int i = 0; i < 12; i ++) iE.getEffect(i).readFrom(in);
		masterEffects.readFrom(in);
		totalEffects.readFrom(in);
		level = in.read();
		EffectLfos l = lfos;
		for(int i = 0; i < 2; i ++) l.getLfo(i).readFrom(in);
	}


	public final void writeTo(OutputStream out) throws IOException {
		InsertEffects iE = insertEffects;
		for(int i = 0; i < 12; i ++) iE.getEffect(i).writeTo(out);
		masterEffects.writeTo(out);
		totalEffects.writeTo(out);
		out.write(level);
		EffectLfos l = lfos;
		for(int i = 0; i < 2; i ++) l.getLfo(i).writeTo(out);
	}

	@Override
	public final int size() {
		return 1182;
	}
	
	@Override
	public String toString() {
		return getName();
	}

	@Override
	public final int checksum() {
		int sum = 0;
		sum += insertEffects.checksum();
		sum += masterEffects.checksum();
		sum += totalEffects.checksum();
		sum += level;
		sum += lfos.checksum();
		return sum;
	}
	
	/**
	 * Attach the child and update the matching child field when the types match
	 */
	@Override
	public final void attachChild(SynthNode child, int index) {
		super.attachChild(child, index);
		if(child instanceof InsertEffects) {
			insertEffects = (InsertEffects) child;
		} else if(child instanceof MasterEffects) {
			masterEffects = (MasterEffects) child;
		} else if(child instanceof TotalEffects) {
			totalEffects = (TotalEffects) child;
		} else if(child instanceof EffectLfos) {
			lfos = (EffectLfos) child;
		}	
	}

	@Override
	public final boolean onRangeChange(double perc, double lohi) {
		return false;
	}
}
