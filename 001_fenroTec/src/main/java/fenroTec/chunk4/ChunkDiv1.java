/*
 * Holds the global performance fields and the flags of which banks the model has, and moves them
 * between the model and a fixed 44-byte DIV1 chunk. The constructor copies master settings from
 * the model and builds each bank flag word by OR-ing one flag per bank present. readFrom parses
 * every field and pushes only the master settings, and in some cases the pitch bend range, back
 * into the model; writeTo emits the stored fields in the same order. No offset, count or version
 * fields are written: two flag ints follow the size directly.
 */
package fenroTec.chunk4;

import fenroTec.KronosSynthModel;

/**
  * ChunkDiv1 - Global Performance Parameters.
  * Fixed-size block of global parameter fields and the flags
  * of the banks present in the model.
  */
public final class ChunkDiv1 extends fenroTec.patch.PatchNode
{
    /**
     * flagWordA fills the 4 bytes that other chunks use for offset, count and version.
     */
    private int flagWordA;
    private int flagWordB;
    private int programBankFlags;
    private int velocityCurve;
    /**
     * Holds the pitch bend range, or, for a nonzero version byte with program banks, the OR of the
     * program bank sub-flags.
     */
    private int pitchBendOrSubFlags;
    private int controlFlags;
    private int combiBankFlags;
    private int paramF;
    private int activeBank;
    private int masterLevel;
    private int drumKitBankFlags;
    private int paramJ;
    private int masterPan;
    private int masterTranspose;
    private int waveSequenceBankFlags;
    private int paramN;
    private int masterTuning;
    private int masterReverb;

    private int drumPatternBankFlag;
    private int setListBankFlag;
    private int masterChorus;
    private int globalSettingsFlag;
    private int masterMask;

    public ChunkDiv1(KronosSynthModel owner)
    {
        super(owner);
        int version = owner.getVersionByte();

        label = "DIV1";
        size = getDataSize();

        // Version byte 0 without the legacy flag gets flagWordA 0 and parameters 15, 9, 9; every
        // other case gets flagWordA 0x00010000 and 14, 15, 15.
        if (version == 0 && !owner.getLegacy15Flag()) {
            flagWordA = 0x00000000;
            flagWordB = 0x00000000;
            programBankFlags = 0x0000;                        // program bank flags
            velocityCurve = owner.getVelocityCurve();
            pitchBendOrSubFlags = owner.getPitchBendRange();
            controlFlags = owner.getControlFlags();
            combiBankFlags = 0x0000;                        // combination bank flags
            paramF = 0x000F;                        // 15
            activeBank = owner.getActiveBank();
            masterLevel = owner.getMasterLevel();
            drumKitBankFlags = 0x0000;                        // drum kit bank flags
            paramJ = 0x0009;                        // 9
            masterPan = owner.getMasterPan();
            masterTranspose = owner.getMasterTranspose();
            waveSequenceBankFlags = 0x0000;                        // wave sequence bank flags
            paramN = 0x0009;                        // 9
        } else {
            flagWordA = 0x00010000;
            flagWordB = 0x00000000;
            programBankFlags = 0x0000;                        // program bank flags
            velocityCurve = owner.getVelocityCurve();
            pitchBendOrSubFlags = owner.getPitchBendRange();
            controlFlags = owner.getControlFlags();
            combiBankFlags = 0x0000;                        // combination bank flags
            paramF = 0x000E;                        // 14
            activeBank = owner.getActiveBank();
            masterLevel = owner.getMasterLevel();
            drumKitBankFlags = 0x0000;                        // drum kit bank flags
            paramJ = 0x000F;                        // 15
            masterPan = owner.getMasterPan();
            masterTranspose = owner.getMasterTranspose();
            waveSequenceBankFlags = 0x0000;                        // wave sequence bank flags
            paramN = 0x000F;                        // 15
        }

        masterTuning = owner.getMasterTuning();
        masterReverb = owner.getMasterReverb();

        drumPatternBankFlag = 0;
        setListBankFlag = 0;
        masterChorus = owner.getMasterChorus();
        globalSettingsFlag = 0;
        masterMask = owner.getMasterMask();

        // Each of the three single-byte presence flags ends up 0 or 1.
        if (owner.hasGlobalSettings())
            globalSettingsFlag = 1;
        if (owner.hasDrumPatternBank())
            drumPatternBankFlag = 1;
        if (owner.hasSetListBank())
            setListBankFlag = 1;

        // With no program bank, programBankFlags stays 0 and pitchBendOrSubFlags keeps the pitch
        // bend range set above.
        if (owner.hasProgramBank()) {
            fenroTec.program.ProgramBankCollection bz;

            bz = owner.getProgramBank();
            int f = 0;
            // Each bank contributes its type's flag by OR, so two banks of the same type set the
            // same bits only once.
            for (int i=0; i<bz.getChildCount(); i++) {
                f |= fenroTec.program.ProgramBank2.toFlag(bz.getBank(i).getBankType());
            }
            programBankFlags = f;

            // Version byte 0 keeps the field as the pitch bend range; otherwise it is replaced by
            // the OR of each program bank's sub-flag.
            if (version == 0) {
                pitchBendOrSubFlags = owner.getPitchBendRange();
            } else {
                bz = owner.getProgramBank();
                f = 0;
                for (int i=0; i<bz.getChildCount(); i++) {
                    f |= fenroTec.program.ProgramBank2.toSubFlag(bz.getBank(i).getBankType());
                }
                pitchBendOrSubFlags = f;
            }
        }

        // Same OR pattern for combination, drum kit and wave sequence banks; if the model lacks
        // that kind of bank, its flag word stays 0.
        if (owner.hasCombiBank()) {
            fenroTec.model.combi.BlockCollection bz;
            fenroTec.model.combi.Block tb;
            int f = 0;
            bz = owner.getCombiBank();
            for (int i=0; i<bz.getChildCount(); i++) {
                tb =  bz.getBank(i);
                f |= fenroTec.model.combi.BlockType.toFlag(tb.getBankType());
            }
            combiBankFlags = f;
        }

        if (owner.hasDrumKitBank()) {
            fenroTec.drumkit.DrumKitBankCollection dkz;
            fenroTec.drumkit.DrumKitBank dzk;
            dkz = owner.getDrumKitBank();
            int fl = 0;
            for (int i=0; i<dkz.getChildCount(); i++) {
                dzk = dkz.getBank(i);
                fl |= fenroTec.drumkit.DrumGroup.getFlag(dzk.getBankType());
            }
            drumKitBankFlags = fl;
        }

        if (owner.hasWaveSequenceBank()) {
            fenroTec.waveSequence.WaveSequenceBankCollection allBanks;
            allBanks = owner.getWaveSequenceBank();

            int activeFlags = 0;
            for (int i=0; i<allBanks.getChildCount(); i++)
                activeFlags |= fenroTec.waveSequence.WaveSequenceType.getFlag(allBanks.getBank(i).getBankType());

            waveSequenceBankFlags = activeFlags;
        }
    }

    @Override
    public final int readFrom(java.io.BufferedInputStream is)
        throws java.io.IOException
    {
        label = readTag(is);
        // Read order must match writeTo exactly: tag, size, two ints, sixteen shorts, four bytes
        // and one int.
        size = readInt(is);
        flagWordA = readInt(is);
        flagWordB = readInt(is);
        programBankFlags = readShort(is);
        velocityCurve = readShort(is);
        pitchBendOrSubFlags = readShort(is);
        controlFlags = readShort(is);
        combiBankFlags = readShort(is);
        paramF = readShort(is);
        activeBank = readShort(is);
        masterLevel = readShort(is);
        drumKitBankFlags = readShort(is);
        paramJ = readShort(is);
        masterPan = readShort(is);
        masterTranspose = readShort(is);
        waveSequenceBankFlags = readShort(is);
        paramN = readShort(is);
        masterTuning = readShort(is);
        masterReverb = readShort(is);
        // These four fields are single bytes, read directly from the stream.
        drumPatternBankFlag = is.read();
        setListBankFlag = is.read();
        masterChorus = is.read();
        globalSettingsFlag = is.read();
        masterMask = readInt(is);

        // The shared field is treated as the pitch bend range only when the version byte is 0 or
        // no program bank flags are set; otherwise it holds sub-flags and the model's range is
        // left unchanged.
        if (owner.getVersionByte() == 0 || programBankFlags == 0)
            owner.setPitchBendRange(pitchBendOrSubFlags);
        // Bank flags, flag words, the three constant parameters and the presence flags stay in
        // this object only and are not applied to the model.
        owner.setVelocityCurve(velocityCurve);
        owner.setControlFlags(controlFlags);
        owner.setActiveBank(activeBank);
        owner.setMasterLevel(masterLevel);
        owner.setMasterPan(masterPan);
        owner.setMasterTranspose(masterTranspose);
        owner.setMasterTuning(masterTuning);
        owner.setMasterReverb(masterReverb);
        owner.setMasterChorus(masterChorus);
        owner.setMasterMask(masterMask);

        // Here 12 covers tag, size and flagWordA; the remaining fields take 4 + 16 × 2 + 4 + 4 =
        // 44 bytes, matching getDataSize.
        return 12 + size;
    }

    @Override
    public final void writeTo(java.io.OutputStream os)
        throws java.io.IOException
    {
        os.write(label.getBytes());
        writeInt(os, size);
        writeInt(os, flagWordA);
        writeInt(os, flagWordB);
        writeShort(os, programBankFlags);
        writeShort(os, velocityCurve);
        writeShort(os, pitchBendOrSubFlags);
        writeShort(os, controlFlags);
        writeShort(os, combiBankFlags);
        writeShort(os, paramF);
        writeShort(os, activeBank);
        writeShort(os, masterLevel);
        writeShort(os, drumKitBankFlags);
        writeShort(os, paramJ);
        writeShort(os, masterPan);
        writeShort(os, masterTranspose);
        writeShort(os, waveSequenceBankFlags);
        writeShort(os, paramN);
        writeShort(os, masterTuning);
        writeShort(os, masterReverb);
        writeByte(os, drumPatternBankFlag);
        writeByte(os, setListBankFlag);
        writeByte(os, masterChorus);
        writeByte(os, globalSettingsFlag);
        writeInt(os, masterMask);
	}

    @Override
    public final Object clone()
    {
        // The constructor rebuilds every private field from the owner's current state, and copyTo
        // sets only the base fields, so those values come from the model at clone time rather than
        // from this instance.
        ChunkDiv1 c = new ChunkDiv1(owner);
        super.copyTo(c);
        return c;
    }

    @Override
    public final int getDataSize()
    {
        return 0x2C;                                        // constant 44 bytes
    }
}
