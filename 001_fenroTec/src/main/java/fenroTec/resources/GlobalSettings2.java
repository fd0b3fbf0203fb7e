package fenroTec.resources;

import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import common.synth.SynthNode;
import fenroTec.model.controls.DataItem;
import fenroTec.model.controls.ItemGroup;

/**
 * The global settings block, held as raw bytes whose
 * length depends on the data version.
 */
public class GlobalSettings2 extends ItemGroup
{
	//==========================================
	//
    public static final DataFlavor flavor = new DataFlavor
    (
        GlobalSettings2.class, 
        "Kronos Global"
    );

    private byte[] settings;
    
    //==========================================
    //
	public GlobalSettings2(final SynthNode parent, final int version)
	{
		// The superclass keeps version, and reset and clone read it back from there.
		super(parent, 0, version);

        flavors[0] = flavor;
        name = new String("Global Settings");
        loadVersion(version);
		clearChanged();
	}

	//==========================================
	//
	@Override
	public final void reset()
	{
		// Discards all edits and reloads the default bytes for the current version.
		loadVersion(version);
	}
	//==========================================
	//
	private void loadVersion(final int version)
	{
        super.validate();

        int dataLength;
        byte[] source;

        // 0 gives 24618 bytes, 1 gives 24620, and any other value, negatives included, gives
        // 24708.
        if (version == 0)
        {
            dataLength = 24618;
            source = GlobalDataLoader.getDataV0();
        }
        else if (version == 1)
        {
            dataLength = 24620;
            source = GlobalDataLoader.getDataV1();
        }
        else // if (version > 1)
        {
            dataLength = 24708;
            source = GlobalDataLoader.getDataV2();
        }

        settings = new byte[dataLength];
        if (source != null)
		{
            // Copies settings.length bytes, so each source must be at least as long as its
            // dataLength; the loader arrays match exactly.
            System.arraycopy(source, 0, settings, 0, settings.length);
		}
	}
	//==========================================
	//
	@Override
	public Object clone() 
	{
		// The constructor loads defaults for the version; the copy then gets its own array of this
		// node's bytes, so edits carry over and are not shared.
		final GlobalSettings2 copy = new GlobalSettings2(parent, version);
		super.copyInto(copy);
		if (this.settings != null)
		{
			copy.settings = new byte[this.settings.length];
			System.arraycopy(this.settings, 0, copy.settings, 0, this.settings.length);
		}
		return copy;
	}
	//==========================================
	//
	public final void readFrom(final InputStream fromStream) throws IOException
	{
		// read may return short counts, so this loops. At end of stream it stops early, and the
		// remaining bytes keep their earlier values.
		int offset = 0;
		while (offset < settings.length)
		{
			final int count = fromStream.read(settings, offset, settings.length - offset);
			if (count < 0)
			{
				break;
			}
			offset += count;
		}
	}
	//==========================================
	//
	public final void writeTo(final OutputStream toStream) throws IOException
	{
		// Writes exactly settings.length bytes for the current version.
		toStream.write(settings);
	}
	//==========================================
	//
	@Override
	public final String getLabel()
	{
		return "Global Settings";
	}
	//==========================================
	//
	@Override
	public final int getSize()
	{
		// 24618, 24620 or 24708, by version.
		return settings.length;
	}
	//==========================================
	//
	@Override
	public final int getChecksum()
	{
		// Checksum over the settings bytes only.
		int result = 0;
        result += DataItem.checksum(settings);
        return result;
	}
	//==========================================
	//
	@Override
	public String toString()
	{
		return "Global Settings (" + getChecksum() + ")";
	}
	
	//==========================================
	//
	//====== Begin labels
	//
	//==========================================
		
	//==========================================
	//
	public final String getProgramCategory(final int labelNum)
	{
		// 18 program labels of 24 bytes from 12912 to 13344. labelNum 0 to 17 stays in range; 18
		// would read the first sub-label.
		final int LABEL1_OFFSET = 12912;    // offset to the Label def for global text label #1
		final int LABEL_DEF_LEN = 24;       // length of a label def (24 bytes of text - just raw text)
		
		final String text = new String(settings, LABEL1_OFFSET + labelNum * LABEL_DEF_LEN, LABEL_DEF_LEN);
        // NUL padding becomes spaces and is then trimmed away.
        return text.replace('\0', ' ').trim();
	}

	//==========================================
	//
	public final Vector getProgramCategories()
	{
		final int LABEL1_OFFSET = 12912;    // offset to the Label def for global text label #1
		final int LABEL_DEF_LEN = 24;       // length of a label def (24 bytes of text - just raw text)
		// 18 × 24 = 432 bytes, which ends where the sub-labels begin at 13344.
		final int NUM_TEXT_LABELS_GLOBAL = 18;
		
        int offset = LABEL1_OFFSET;
        final Vector list = new Vector();
		
        for (int i = 0; i < NUM_TEXT_LABELS_GLOBAL; i++)
        {
			final String text = new String(settings, offset, LABEL_DEF_LEN);
            list.add(text.replace('\0', ' ').trim());
            offset += LABEL_DEF_LEN;
        }
        return list;
	}

	//==========================================
	//
	public final String getProgramSubCategory(final int labelNum, final int subLabelNum)
	{
		// Eight sub-labels per label, 192 bytes per group; the 18 groups fill 13344 to 16800,
		// where the combi labels begin.
		final int SUBLABEL1_OFFSET = 13344;   // first sub label offset (directly after the 18 labels)
		final int LABEL_DEF_LEN = 24;         // length of a label def (24 bytes of text - just raw text)
		final int NUM_SUBTEXT_LABELS = 8;	  // 8 sub text labels per label
		
		// the sub text labels are grouped by the label they belong to.
		// offset to the 'n'-th sub text label for the 'm'-th text label
		//
        final int offset = SUBLABEL1_OFFSET + (labelNum * LABEL_DEF_LEN * NUM_SUBTEXT_LABELS) + subLabelNum * LABEL_DEF_LEN;
		// For labelNum 2, subLabelNum 3: 13344 + 2×192 + 3×24 = 13800.
		final String text = new String(settings, offset, LABEL_DEF_LEN);
        return text.replace('\0', ' ').trim();
	}
	
	//==========================================
	//
	public final Vector getProgramSubCategories(final int labelNum)
	{
		final int SUBLABEL1_OFFSET = 13344;   // first sub label offset (directly after the 18 labels)
		final int LABEL_DEF_LEN = 24;         // length of a label def (24 bytes of text - just raw text)
		final int NUM_SUBTEXT_LABELS = 8;	  // 8 sub text labels per label
		
        // Returns the eight sub-labels of one label, in order.
        final Vector list = new Vector();
		
        {   // the sub text labels are grouped by the label they belong to.
            // offset to the 'n'-th sub text label for the 'm'-th text label
            //
            int offset = SUBLABEL1_OFFSET + (labelNum * LABEL_DEF_LEN * NUM_SUBTEXT_LABELS);
            for (int i = 0; i < NUM_SUBTEXT_LABELS; i++)
            {
                final String text = new String(settings, offset, LABEL_DEF_LEN);
                list.add(text.replace('\0', ' ').trim());
                offset += LABEL_DEF_LEN;
            }
        }
        return list;
	}
	
	//==========================================
	//
	//====== Begin alt labels
	//

	public final String getCombiCategory(final int labelNum)
	{
		// 18 combi labels from 16800 to 17232, right after the program sub-labels.
		final int LABEL1_OFFSET = 16800;  // offset to the first alt label
		final int LABEL_DEF_LEN = 24;     // length of a label def (24 bytes of text)
		final String text = new String(settings, LABEL1_OFFSET + labelNum * LABEL_DEF_LEN, LABEL_DEF_LEN);
        return text.replace('\0', ' ').trim();
	}

	public final Vector getCombiCategories()
	{
		final int LABEL1_OFFSET = 16800;  // offset to the first alt label
		final int LABEL_DEF_LEN = 24;     // length of a label def (24 bytes of text - just raw text)
		final int NUM_TEXT_LABELS_GLOBAL = 18;
		
        int offset = LABEL1_OFFSET;
        final Vector list = new Vector();
		
        // Same layout as the program labels, starting at 16800.
        for (int i = 0; i < NUM_TEXT_LABELS_GLOBAL; i++)
        {
			final String text =  new String(settings, offset, LABEL_DEF_LEN);
                list.add(text.replace('\0', ' ').trim());
                offset += LABEL_DEF_LEN;
        }
        return list;
	}
	
	//==========================================
	//
	public final String getCombiSubCategory(final int labelNum, final int subLabelNum)
	{
		// Combi sub-label groups fill 17232 to 20688.
		final int SUBLABEL1_OFFSET = 17232;  // first alt sub label offset (directly after the 18 alt labels)
		final int LABEL_DEF_LEN = 24;       // length of a label def (24 bytes of text - just raw text)
		final int NUM_SUBTEXT_LABELS = 8;	// 8 sub text labels per label

        // the sub text labels are grouped by the label they belong to.
        // offset to the 'n'-th sub text label for the 'm'-th text label
        //
        final int offset = SUBLABEL1_OFFSET + (labelNum * LABEL_DEF_LEN * NUM_SUBTEXT_LABELS) + subLabelNum * LABEL_DEF_LEN;
		// For labelNum 1, subLabelNum 0: 17232 + 192 = 17424.
		final String text = new String(settings, offset, LABEL_DEF_LEN);
        return text.replace('\0', ' ').trim();
	}
	
	//==========================================
	//
	public final Vector getCombiSubCategories(final int labelNum)
	{
		final int SUBLABEL1_OFFSET = 17232;  // first alt sub label offset (directly after the 18 alt labels)
		final int LABEL_DEF_LEN = 24;       // length of a label def (24 bytes of text - just raw text)
		final int NUM_SUBTEXT_LABELS = 8;	// 8 sub text labels per label
		
        final Vector list = new Vector();

        // the sub text labels are grouped by the label they belong to.
        // offset to the 'n'-th sub text label for the 'm'-th text label
        //
        int offset = SUBLABEL1_OFFSET + (labelNum * LABEL_DEF_LEN * NUM_SUBTEXT_LABELS);
        // Eight entries from the start of the group for labelNum.
        for (int i = 0; i < NUM_SUBTEXT_LABELS; i++)
        {
          final String text = new String(settings, offset, LABEL_DEF_LEN);
          list.add(text.replace('\0', ' ').trim());
          offset += LABEL_DEF_LEN;
        }
        return list;
	}
	
	//==========================================
	//
	//====== Begin third labels
	//

	public final Vector getExtraCategories()
	{
	    // 18 third labels from 20688 to 21120, right after the combi sub-labels.
	    final int LABEL1_OFFSET = 20688;      // offset to the first third label
		final int LABEL_DEF_LEN = 24;         // length of a label def (24 bytes of text - just raw text)

		final int NUM_TEXT_LABELS_GLOBAL = 18;
		
        int offset = LABEL1_OFFSET;
        final Vector list = new Vector();
		
        for (int i = 0; i < NUM_TEXT_LABELS_GLOBAL; i++)
        {
            final String text = new String(settings, offset, LABEL_DEF_LEN);
            list.add(text.replace('\0', ' ').trim());
            offset += LABEL_DEF_LEN;
        }
        return list;
	}

	public final Vector getExtraSubCategories(final int labelNum)
	{
		// Third sub-labels run 21120 to 24576. The last one, labelNum 17 and entry 7, starts at
		// 24552, and the block ends before 24618, the smallest version length.
		final int SUBLABEL1_OFFSET = 21120;  // first third sub label offset (directly after the 18 third labels)
		final int LABEL_DEF_LEN = 24;       // length of a label def (24 bytes of text - just raw text)
		final int NUM_SUBTEXT_LABELS = 8;	// 8 sub text labels per label
		
        final Vector list = new Vector();

        // the sub text labels are grouped by the label they belong to.
        // offset to the 'n'-th sub text label for the 'm'-th text label
        //
        int offset = SUBLABEL1_OFFSET + (labelNum * LABEL_DEF_LEN * NUM_SUBTEXT_LABELS);
        for (int i = 0; i < NUM_SUBTEXT_LABELS; i++)
        {
		    final String text =  new String(settings, offset, LABEL_DEF_LEN);
		    list.add(text.replace('\0', ' ').trim());
		    offset += LABEL_DEF_LEN;
        }
        return list;
	}
	
	//==========================================
	//
	//====== end labels
	//
	//==========================================

	//==========================================
	//
	@Override
	public final int getKind()
	{
		// Kind code 6 for the global settings.
		return 6;
	}

	//==========================================
	//
	@Override
	public final boolean isResizable()
	{
		return false;
	}
	//==========================================
	//
	@Override
	public final boolean applyValue(final double oldValue, final double newValue)
	{
		final boolean changed = false;
		if (oldValue != newValue)
        {
			// 1.5 up to but not including 3.0 selects version 1 and 24620 bytes. Values below 1.5,
			// or equal old and new values, change nothing and return false.
			if ((newValue >= 1.5) && (newValue < 3.0))
            {
                final byte[] values = new byte[24620];
                // min guards a shrink: from 24708 bytes the last 88 are dropped. From 24618 bytes,
                // the 2 new bytes stay zero.
                System.arraycopy(this.settings, 0, values, 0, Math.min(this.settings.length, values.length));
                this.settings = values;
                version = 1;
				// Returns true whenever a band is hit, even if the length was already right.
				return true;
            }
			if (newValue >= 3.0)
            {
                final byte[] values = new byte[24708];
                // settings is never longer than 24708, so a full copy fits. The new tail bytes
                // stay zero; no defaults are loaded.
                System.arraycopy(this.settings, 0, values, 0, this.settings.length);
                this.settings = values;
                version = 2;
				return true;
            }
        }
		return changed;
	}
}
