/*
 * Colours tree rows by node kind and state. Sample-library and KARMA nodes are drawn red on an
 * opaque yellow background. Every other node must be a SynthNode: it is blue when the project
 * references it, red when isValid() is true, and black otherwise, all without an opaque
 * background. Selected rows use a light gray background and border in every case.
 */
package fenroTec.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import common.synth.SynthNode;
import common.synth.SynthSettings;
import fenroTec.karma.GeneratedEffect;
import fenroTec.karma.GeneratedEffectBank;
import fenroTec.karma.GeneratedEffectBankCollection;
import fenroTec.karma.KarmaUserData;
import fenroTec.karma.RhythmTemplate;
import fenroTec.karma.RhythmTemplateBank;
import fenroTec.karma.RhythmTemplateBankCollection;
import fenroTec.sample.DrumSamples;
import fenroTec.sample.MonoSample;
import fenroTec.sample.MonoSamples;
import fenroTec.sample.MultiSamples;
import fenroTec.sample.RomSamples;
import fenroTec.sample.SampleGroup;
import fenroTec.sample.SampleLibrary;
import fenroTec.sample.StereoSample;
import fenroTec.sample.StereoSampleHalf;
import fenroTec.sample.StereoSamples;
import fenroTec.sample.UserSamples;

public final class SynthTreeCellRenderer extends DefaultTreeCellRenderer
{
    // Construction
    public SynthTreeCellRenderer(ObjectTreeTransferHandler owner)
    {
        super();
        self = owner;
        // With the backdrop setting on, the unselected background is the owner's colour at alpha 0
        // and the renderer is non-opaque, so the backdrop shows through unselected rows.
        if(SynthSettings.viewBackdropInChildWindow)
        {
            Color color = owner.getBackground();
            setBackgroundNonSelectionColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), 0));
            setOpaque(false);
        }
    }
    // Process Action
    @Override
    public Component getTreeCellRendererComponent(
            JTree tree,
            Object value,
            boolean sel,
            boolean expanded,
            boolean leaf,
            int row,
            boolean hasFocus)
    {
        // The superclass first sets text, icon and colours from the current selection colours; the
        // calls below then override them for this row.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        if(value instanceof SampleLibrary ||
           value instanceof SampleGroup ||
           value instanceof MultiSamples ||
           value instanceof UserSamples ||
           value instanceof DrumSamples ||
           value instanceof RomSamples ||
           value instanceof UserSamples ||
           value instanceof MonoSamples ||
           value instanceof StereoSamples ||
           value instanceof MonoSample ||
           value instanceof StereoSample ||
           value instanceof StereoSampleHalf)
        {
            // One renderer instance draws every row, so each branch sets the foreground, both text
            // colours and the opacity. The text colours also carry into the next row's superclass
            // step, so skipping one would let a previous row's colours leak.
            setForeground(Color.red);
            setTextNonSelectionColor(Color.red);
            setTextSelectionColor(Color.red);
            setBackground(Color.yellow);
            setOpaque(true);
        } else if(value instanceof GeneratedEffect ||
                  value instanceof GeneratedEffectBank ||
                  value instanceof GeneratedEffectBankCollection ||
                  value instanceof RhythmTemplate ||
                  value instanceof RhythmTemplateBank ||
                  value instanceof RhythmTemplateBankCollection ||
                  value instanceof  KarmaUserData)
        {
            setForeground(Color.red);
            setTextNonSelectionColor(Color.red);
            setTextSelectionColor(Color.red);
            setBackground(Color.yellow);
            setOpaque(true);
        }
        else
        {
        	// Without a project no reference check is made, and the node falls through to the
        	// validity test.
        	boolean b = false;
    		if(self.project != null)
    		{
    			b = self.project.isReferenced((SynthNode) value);
    		}
            if(b)
            {
                setForeground(Color.blue);
                setTextNonSelectionColor(Color.blue);
                setTextSelectionColor(Color.blue);
                setOpaque(false);
            }
            else if ((((SynthNode) value).isValid()))
            {
                setForeground(Color.red);
                setTextNonSelectionColor(Color.red);
                setTextSelectionColor(Color.red);
                setOpaque(false);
            }
            else
            {
                setForeground(Color.black);
                setTextNonSelectionColor(Color.black);
                setTextSelectionColor(Color.black);
                setOpaque(false);
            }
        }
        setBackgroundSelectionColor(Color.LIGHT_GRAY);
        setBorderSelectionColor(Color.LIGHT_GRAY);
        return this;
    }

    // Data
    private ObjectTreeTransferHandler self;
}
