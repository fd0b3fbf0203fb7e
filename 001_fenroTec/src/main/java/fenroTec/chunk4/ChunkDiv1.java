package fenroTec.chunk4;

import fenroTec.KronosSynthModel;

/**
  * ChunkDiv1 - Global Performance Parameters.
  * Fixed-size block of global parameter fields and the flags
  * of the banks present in the model.
  */
public final class ChunkDiv1 extends fenroTec.patch.PatchNode
{
    private int flagWordA;
    private int flagWordB;
    private int paramA;
    private int paramB;
    private int paramC;
    private int paramD;
    private int paramE;
    private int paramF;
    private int paramG;
    private int paramH;
    private int paramI;
    private int paramJ;
    private int paramK;
    private int paramL;
    private int paramM;
    private int paramN;
    private int paramO;
    private int paramP;

    private int modeA;
    private int modeB;
    private int modeC;
    private int modeD;
    private int extra;

    public ChunkDiv1(KronosSynthModel owner)
    {
        super(owner);
        int version = owner.getVersionByte();

        label = "DIV1";
        size = getDataSize();

        if (version == 0 && !owner.getLegacy15Flag()) {
            flagWordA = 0x00000000;
            flagWordB = 0x00000000;
            paramA = 0x0000;                        // program bank flags
            paramB = owner.getVelocityCurve();
            paramC = owner.getPitchBendRange();
            paramD = owner.getControlFlags();
            paramE = 0x0000;                        // combination bank flags
            paramF = 0x000F;                        // 15
            paramG = owner.getActiveBank();
            paramH = owner.getMasterLevel();
            paramI = 0x0000;                        // drum kit bank flags
            paramJ = 0x0009;                        // 9
            paramK = owner.getMasterPan();
            paramL = owner.getMasterTranspose();
            paramM = 0x0000;                        // wave sequence bank flags
            paramN = 0x0009;                        // 9
        } else {
            flagWordA = 0x00010000;
            flagWordB = 0x00000000;
            paramA = 0x0000;                        // program bank flags
            paramB = owner.getVelocityCurve();
            paramC = owner.getPitchBendRange();
            paramD = owner.getControlFlags();
            paramE = 0x0000;                        // combination bank flags
            paramF = 0x000E;                        // 14
            paramG = owner.getActiveBank();
            paramH = owner.getMasterLevel();
            paramI = 0x0000;                        // drum kit bank flags
            paramJ = 0x000F;                        // 15
            paramK = owner.getMasterPan();
            paramL = owner.getMasterTranspose();
            paramM = 0x0000;                        // wave sequence bank flags
            paramN = 0x000F;                        // 15
        }

        paramO = owner.getMasterTuning();
        paramP = owner.getMasterReverb();

        modeA = 0;
        modeB = 0;
        modeC = owner.getMasterChorus();
        modeD = 0;
        extra = owner.getMasterMask();

        if (owner.hasGlobalSettings())
            modeD = 1;
        if (owner.hasDrumPatternBank())
            modeA = 1;
        if (owner.hasSetListBank())
            modeB = 1;

        if (owner.hasProgramBank()) {
            fenroTec.program.ProgramBankCollection bz;

            bz = owner.getProgramBank();
            int f = 0;
            for (int i=0; i<bz.getChildCount(); i++) {
                f |= fenroTec.program.ProgramBank2.toFlag(bz.getBank(i).getBankType());
            }
            paramA = f;

            if (version == 0) {
                paramC = owner.getPitchBendRange();
            } else {
                bz = owner.getProgramBank();
                f = 0;
                for (int i=0; i<bz.getChildCount(); i++) {
                    f |= fenroTec.program.ProgramBank2.toSubFlag(bz.getBank(i).getBankType());
                }
                paramC = f;
            }
        }

        if (owner.hasCombiBank()) {
            fenroTec.model.combi.BlockCollection bz;
            fenroTec.model.combi.Block tb;
            int f = 0;
            bz = owner.getCombiBank();
            for (int i=0; i<bz.getChildCount(); i++) {
                tb =  bz.getBank(i);
                f |= fenroTec.model.combi.BlockType.toFlag(tb.getBankType());
            }
            paramE = f;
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
            paramI = fl;
        }

        if (owner.hasWaveSequenceBank()) {
            fenroTec.waveSequence.WaveSequenceBankCollection allBanks;
            allBanks = owner.getWaveSequenceBank();

            int activeFlags = 0;
            for (int i=0; i<allBanks.getChildCount(); i++)
                activeFlags |= fenroTec.waveSequence.WaveSequenceType.getFlag(allBanks.getBank(i).getBankType());

            paramM = activeFlags;
        }
    }

    @Override
    public final int readFrom(java.io.BufferedInputStream is)
        throws java.io.IOException
    {
        label = readTag(is);
        size = readInt(is);
        flagWordA = readInt(is);
        flagWordB = readInt(is);
        paramA = readShort(is);
        paramB = readShort(is);
        paramC = readShort(is);
        paramD = readShort(is);
        paramE = readShort(is);
        paramF = readShort(is);
        paramG = readShort(is);
        paramH = readShort(is);
        paramI = readShort(is);
        paramJ = readShort(is);
        paramK = readShort(is);
        paramL = readShort(is);
        paramM = readShort(is);
        paramN = readShort(is);
        paramO = readShort(is);
        paramP = readShort(is);
        modeA = is.read();
        modeB = is.read();
        modeC = is.read();
        modeD = is.read();
        extra = readInt(is);

        if (owner.getVersionByte() == 0 || paramA == 0)
            owner.setPitchBendRange(paramC);
        owner.setVelocityCurve(paramB);
        owner.setControlFlags(paramD);
        owner.setActiveBank(paramG);
        owner.setMasterLevel(paramH);
        owner.setMasterPan(paramK);
        owner.setMasterTranspose(paramL);
        owner.setMasterTuning(paramO);
        owner.setMasterReverb(paramP);
        owner.setMasterChorus(modeC);
        owner.setMasterMask(extra);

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
        writeShort(os, paramA);
        writeShort(os, paramB);
        writeShort(os, paramC);
        writeShort(os, paramD);
        writeShort(os, paramE);
        writeShort(os, paramF);
        writeShort(os, paramG);
        writeShort(os, paramH);
        writeShort(os, paramI);
        writeShort(os, paramJ);
        writeShort(os, paramK);
        writeShort(os, paramL);
        writeShort(os, paramM);
        writeShort(os, paramN);
        writeShort(os, paramO);
        writeShort(os, paramP);
        writeByte(os, modeA);
        writeByte(os, modeB);
        writeByte(os, modeC);
        writeByte(os, modeD);
        writeInt(os, extra);
	}

    @Override
    public final Object clone()
    {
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
