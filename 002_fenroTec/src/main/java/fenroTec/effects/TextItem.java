/*
 * Holds a unit's effects as four children: insert effects, master effects, total effects and LFOs,
 * plus a level value. The typed fields mirror the children, and clone and setChild keep the two in
 * step. readFrom and writeTo stream the same fixed sequence: 12 insert effects, master, total, one
 * level byte, then 2 LFOs, so the two must change together.
 */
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

public class TextItem extends NamedBlock {

	public static final DataFlavor flavor = new DataFlavor(
			TextItem.class, "Kronos Effects Unit");
	
	private GroupItem insertEffects;
	private MasterEffects masterEffects;
	private TotalEffects totalEffects;
	private ClipItem lfos;
	
	/** The effects level */
	private int level;
	
	public TextItem(SynthNode parent) {
		super(parent, 0, 16);
		flavors[0] = flavor;
		insertEffects = new GroupItem(this);
		masterEffects = new MasterEffects(this);
		totalEffects = new TotalEffects(this);
		lfos = new ClipItem(this);
		addChild(insertEffects);
		addChild(masterEffects);
		addChild(totalEffects);
		addChild(lfos);
		
		reset();
		clearChanged();
	}

	@Override
	public final void reset() {
		super.reset();
		name = "Effects";
		maxLength = name.length();
		level = 0;
	}

	@Override
	public final String getTypeName() {
		return name;
	}

	@Override
	public Object clone() {
		TextItem result = new TextItem(parent);
		super.copyTo(result);
		result.level = level;
		// The copy's fields are re-pointed at the children at indexes 0 to 3 after copyTo. This
		// relies on the addChild order in the constructor.
		result.insertEffects = (GroupItem) result.children.get(0);
		result.masterEffects = (MasterEffects) result.children.get(1);
		result.totalEffects = (TotalEffects) result.children.get(2);
		result.lfos = (ClipItem) result.children.get(3);
		return result;
	}

	/**
	 * The read order must match writeTo exactly, or every later field is taken from the wrong
	 * bytes.
	 */
	public final void readFrom(InputStream in) throws IOException {
		GroupItem iE = insertEffects;
		for(int i = 0; i < 12; i ++) iE.getEffect(i).readFrom(in);
		masterEffects.readFrom(in);
		totalEffects.readFrom(in);
		// InputStream.read returns -1 at the end of the stream, and that value would be stored as
		// the level.
		level = in.read();
		ClipItem l = lfos;
		for(int i = 0; i < 2; i ++) l.getLfo(i).readFrom(in);
	}


	public final void writeTo(OutputStream out) throws IOException {
		GroupItem iE = insertEffects;
		for(int i = 0; i < 12; i ++) iE.getEffect(i).writeTo(out);
		masterEffects.writeTo(out);
		totalEffects.writeTo(out);
		// OutputStream.write keeps only the low 8 bits of the int.
		out.write(level);
		ClipItem l = lfos;
		for(int i = 0; i < 2; i ++) l.getLfo(i).writeTo(out);
	}

	@Override
	public final int getDataLength() {
		return 1182;
	}
	
	@Override
	public String toString() {
		return getName();
	}

	@Override
	public final int getChecksum() {
		int sum = 0;
		sum += insertEffects.getChecksum();
		sum += masterEffects.getChecksum();
		sum += totalEffects.getChecksum();
		// The level is added as a plain int alongside the checksums of the three effect groups and
		// the LFOs.
		sum += level;
		sum += lfos.getChecksum();
		return sum;
	}
	
	/**
	 * Attach the child and update the matching child field when the types match
	 */
	@Override
	public final void setChild(SynthNode child, int index) {
		// The child field of the matching type is updated after attaching, so accessors and
		// serialization use the new node.
		super.setChild(child, index);
		if(child instanceof GroupItem) {
			insertEffects = (GroupItem) child;
		} else if(child instanceof MasterEffects) {
			masterEffects = (MasterEffects) child;
		} else if(child instanceof TotalEffects) {
			totalEffects = (TotalEffects) child;
		} else if(child instanceof ClipItem) {
			lfos = (ClipItem) child;
		}	
	}

	@Override
	public final boolean onRangeChange(double perc, double lohi) {
		return false;
	}
}
