/*
 * Builds and writes a bank dump made of section chunks. The constructor asks the owning
 * KronosSynthModel which banks exist and how many banks each has in its first and second range,
 * then builds one header Chunk per section followed by one Chunk per bank. writeTo emits a fixed
 * dump header and then the chunks in the order set list, programs, combinations, drum kits, wave
 * sequences, global settings, drum patterns, and getDataSize sums the lengths of the same chunks.
 * Whether the runtime object is an ExtendedInitChunk decides which sections are built and which
 * bank chunks are written: extended dumps take only banks whose type code is above U_G, other
 * dumps only those at or below it. The public setters patch values inside chunks that are already
 * built, so they must run after construction and before writeTo.
 */
package fenroTec.chunk4;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Vector;
import fenroTec.KronosSynthModel;
import fenroTec.patch.PatchNode;
import fenroTec.model.combi.Block;
import fenroTec.model.combi.BlockType;
import fenroTec.drumkit.DrumGroup;
import fenroTec.drumkit.DrumKitBank;
import fenroTec.program.Hd1ProgramBank;
import fenroTec.program.ProgramBank;
import fenroTec.program.ProgramBank2;
import fenroTec.waveSequence.WaveSequenceBank;
import fenroTec.waveSequence.WaveSequenceType;

/**
 * BankDump Class
 *
 * A BankDump consists of the following Chunk Elements:
 *
 *   - Set List             SLS1
 *   - Programs             PRG1
 *   - Combinations         CMB1
 *   - Drum Kits            DKT1
 *   - Wave Sequences       WSQ1
 *   - Drum Patterns        DPI1
 *   - Global Settings      GLB1
 *
 * when writing the header of the BankDump , also the actual count of data chunks is written
 *
 * the BankDump Class offers Methods for modifying the contents of the data Chunks.
 */
public abstract class BankDump extends PatchNode {

    /**
     * One Vector per section. Element 0 of the program, combination, drum kit and wave sequence
     * vectors is the section header chunk, and the bank chunks follow in bank index order, which
     * is why the per-bank setters use index + 1.
     */
    private Vector setLists;
    private Vector programs;
    private Vector combinations;
    private Vector drumPatterns;
    private Vector drumKits;
    private Vector waveSequences;
    private Vector globalSettings;

    /**
     * Captured from the owner in the constructor and reused by writeTo to compute the chunk total.
     * Each ...Count holds the first range a bank reports (internal, child count, low or lower
     * banks) and each ...Extra holds the second range (user, high or upper banks).
     */
    private int setListCount = 0;
    private int programCount = 0;
    private int programExtra = 0;
    private int combiCount = 0;
    private int combiExtra = 0;
    private int drumKitCount = 0;
    private int drumKitExtra = 0;
    private int waveSeqCount = 0;
    private int waveSeqExtra = 0;
    /**
     * Either 0 or 1. Each is set when the owner has a drum pattern bank or global settings, and
     * each adds one chunk to the total in non-extended dumps.
     */
    private int drumPatternFlag = 0;
    private int globalFlag = 0;

    /**
     * Create a BankDump object from KronosSynthModel
     *
     * @param owner  the synth model whose banks are dumped
     */
    public BankDump(KronosSynthModel owner) {

        super(owner);

        // All seven vectors are created even when they stay empty, so the null checks in writeTo
        // and getDataSize never skip a section; an absent section just iterates over nothing.
        this.setLists = new Vector();
        this.programs = new Vector();
        this.combinations = new Vector();
        this.drumKits = new Vector();
        this.waveSequences = new Vector();
        this.drumPatterns = new Vector();
        this.globalSettings = new Vector();

        // A set list bank contributes a single chunk, so its count is 1 rather than a number of
        // banks.
        if ( owner.hasSetListBank() ) {
            this.setListCount = 1;
        }
        if ( owner.hasProgramBank() ) {
            this.programCount = owner.getProgramBank().countInternal();
            this.programExtra = owner.getProgramBank().countUser();
        }
        if ( owner.hasCombiBank() ) {
            this.combiCount = owner.getCombiBank().getChildCount();
            this.combiExtra = owner.getCombiBank().countUser();
        }
        if ( owner.hasDrumKitBank() ) {
            this.drumKitCount = owner.getDrumKitBank().countLowRangeBanks();
            this.drumKitExtra = owner.getDrumKitBank().countHighRangeBanks();
        }
        if ( owner.hasWaveSequenceBank() ) {
            this.waveSeqCount = owner.getWaveSequenceBank().countLowerBanks();
            this.waveSeqExtra = owner.getWaveSequenceBank().countUpperBanks();
        }
        if ( owner.hasDrumPatternBank() ) {
            this.drumPatternFlag = 1;
        }
        if ( owner.hasGlobalSettings() ) {
            this.globalFlag = 1;
        }

        // Prepare the SetList Bank Chunk ("SLS1")
        if ( !( this instanceof ExtendedInitChunk ) ) {
            // instanceof on this sees the subclass actually being constructed, so an
            // ExtendedInitChunk skips the set list even though this code runs in the superclass
            // constructor.
            if ( setListCount != 0 ) {
                Chunk tmp = new Chunk( this );
                // The six-argument form writes the bank code at offset 0x04, the bank size at 0x14
                // and the length at 0x18, and it passes presence 0.
                tmp.initChunk( "SLS1", "Set Lists", 0,  0x80, 0x10f28, 0);
                this.setLists.add(tmp);
            }
        }

        // the Actual writing of the Program Bank Chunk ("PRG1")
        if ( programCount + programExtra != 0 ) {
            // The three-argument initChunk writes the bank code, bank size and length of the
            // section header as 0.
            Chunk tmp = new Chunk( this );
            tmp.initChunk("PRG1", "Programs", 0 );
            this.programs.add(tmp);

            // The loop covers both ranges in one index. For example, 5 internal and 2 user banks
            // give seven bank chunks, stored at vector positions 1 to 7 after the header.
            for ( int i=0 ; i < programCount + programExtra ; i++ ) {
                // flag starts as format code A and becomes format code B for any bank that is not
                // an Hd1ProgramBank. initChunk writes it as the presence value only when the owner
                // is a ProgramInitChunk or an ExtendedInitChunk.
                tmp = new Chunk( this ); int flag = owner.getFormatCodeA();
                ProgramBank bnk = owner.getProgramBankAt( i );
                if ( !( bnk instanceof Hd1ProgramBank ) ) {
                    flag = owner.getFormatCodeB();
                }
                // The bank type code lands at offset 0x04, which is what getFirstInt reads back
                // when writeTo and getDataSize decide whether this chunk belongs to the dump.
                tmp.initChunk(
                        // the Bank Chunk Attributes are taken from the ProgramBank Object
                        // and then are written to the BLOCK Chunk in Ram Memory
                        bnk.describe()
                        , bnk.getDisplayName()
                        ,     bnk.getBankType().getCode()
                        ,         bnk.getChildCount()
                        , 0x01360
                        , flag);
                this.programs.add(tmp);
            }
        }

        // Prepare the Combination Bank Chunk ("CMB1")
        if ( combiCount + combiExtra != 0 ) {
            Chunk tmp = new Chunk( this );
            tmp.initChunk("CMB1", "Combinations", 0x03 );
            this.combinations.add(tmp);

            for ( int i=0 ; i < combiCount + combiExtra ; i++ ) {
                tmp = new Chunk( this );

                // When this is a BasicInitChunk and the legacy flag is set, every combination bank
                // chunk gets the same fixed tag, label and bank code 0 instead of values from the
                // owner's combination banks.
                if (( this instanceof BasicInitChunk ) && ( owner.getLegacy15Flag() )) {
                    tmp.initChunk("CBK1", "Bank I-A", 0, 0x80, 0x01e82, 3);
                } else {

                    Block bnk = owner.getCombiBankAt(i);
                    // Block.getHeaderId is static, so all regular combination bank chunks share
                    // one tag. Only the label, type code and child count vary per bank.
                    tmp.initChunk( Block.getHeaderId(),   bnk.getDisplayName()
                                 , bnk.getBankType().getCode(), bnk.getChildCount()
                                 ,                 0x01e82,                      3);
                }
                this.combinations.add(tmp);
            }
        }

        // Prepare the drum Kit Bank Chunk
        if ( drumKitCount + drumKitExtra != 0 ) {
            Chunk tmp = new Chunk( this );
            // The section headers pass different presence values, such as 0x03 for combinations
            // and 0x02 for drum kits; these are only written for ProgramInitChunk and
            // ExtendedInitChunk owners.
            tmp.initChunk("DKT1", "Drum Kits", 0x02);
            this.drumKits.add(tmp);

            for ( int i=0 ; i < drumKitCount + drumKitExtra ; i++ ) {
                tmp = new Chunk( this );
                DrumKitBank bnk = owner.getDrumKitBankAt(i);
                // Drum kit bank chunks take their label from getRangeLabel and their presence from
                // format code C.
                tmp.initChunk(   DrumKitBank.getHeaderId(), bnk.getRangeLabel()
                        ,bnk.getBankType().getCode() ,       bnk.getChildCount()
                        ,                     0x05618,                     owner.getFormatCodeC());
                this.drumKits.add(tmp);
            }
        }

        // Prepare the Wave Sequence Bank Chunk
        if ( waveSeqCount + waveSeqExtra != 0 ) {
            Chunk tmp = new Chunk( this );

            tmp.initChunk("WSQ1", "Wave Sequences", 0x00);
            this.waveSequences.add(tmp);

            for ( int i=0 ; i < waveSeqCount + waveSeqExtra ; i++ ) {
                tmp = new Chunk( this );
                WaveSequenceBank bnk = owner.getWaveSequenceBankAt(i);
                // Wave sequence bank chunks share one static tag and take their presence from
                // format code D.
                tmp.initChunk(WaveSequenceBank.getFormatTag(), bnk.getRangeText()
                        ,bnk.getBankType().getCode()                                                   , bnk.getChildCount()
                        ,0x004a8                                                                                      , owner.getFormatCodeD());
                this.waveSequences.add(tmp);
            }
        }
        // The following structures are not set up with the Extended Init Data Bank Objects

        // Set up the Drum Pattern List (if Flag activated)
        if ( !( this instanceof ExtendedInitChunk ) ) {
            // Drum pattern and global settings chunks are built only for non-extended dumps, so
            // for an ExtendedInitChunk these two vectors stay empty.
            if ( drumPatternFlag != 0 ) {
                Chunk tmp = new Chunk( this );
                tmp.initChunk("DPI1", "Drum Patterns", 0x00);
                this.drumPatterns.add(tmp);
            }

            // Set up the Global Settings (if Flag activated)
            if ( globalFlag != 0 ) {
                Chunk tmp = new Chunk( this );
                // The global settings chunk uses bank code 0 and bank size 0x01, and it takes its
                // length and presence from the owner's global settings size and version.
                tmp.initChunk("GLB1", "Global Setting", 0x00, 0x01, owner.getGlobalSettings().getSize(), owner.getGlobalSettings().getVersion());
                this.globalSettings.add(tmp);
            }
        }

    }

    /**
     * Write the BankDump SysX File to a Stream
     *
     * @param out               the OutputStream on which the Dump is written
     * @throws IOException      if writing fails
     */
    @Override
    public final void writeTo( OutputStream out) throws IOException {

        // Initialize the Bank Dump Attribute: Count Value
        int count = 0;

        // Init: add the actual presence of Chunks to the count information
        if ( this instanceof ExtendedInitChunk ) {
            // Extended dumps count only the second-range banks, which matches the bank chunks the
            // filters below emit for them.
            count += programExtra;
            count += combiExtra;
            count += drumKitExtra;
            count += waveSeqExtra;
        }else {
            // Other dumps count the first-range banks plus one for each single-chunk section that
            // is present.
            count += setListCount;
            count += programCount;
            count += combiCount;
            count += drumKitCount;
            count += waveSeqCount;
            count += globalFlag;
            count += drumPatternFlag;
        }

        // one more chunk for each bank header present
        count += ( programCount != 0 || programExtra != 0 ? 1 : 0 );
        // Each non-empty bank section adds one for its header chunk. For example, a non-extended
        // dump with 3 internal program banks, 2 user banks and a set list counts 1 + 3 + 1 = 5.
        count += ( combiCount != 0 || combiExtra != 0 ? 1 : 0 );
        count += ( drumKitCount != 0 || drumKitExtra != 0 ? 1 : 0 );
        count += ( waveSeqCount != 0 || waveSeqExtra != 0 ? 1 : 0 );

        // The local count, not the inherited count field, goes out as the four-byte chunk total.
        // The field is still written as the single byte that follows the offset.
        out.write(this.label.getBytes());

        // size is written as stored in the field; writeTo does not recompute it from getDataSize.
        writeInt(out, this.size);

        writeShort(out, this.offset);
        writeByte(out, this.count);

        writeByte(out, this.version);
        writeInt(out, count);


        // Write SLS1 Chunks
        if ( this.setLists != null ) {
            for ( Iterator it = this.setLists.iterator() ; it.hasNext() ; ) {
                out.write( ( ( Chunk ) it.next() ).getBytes() );
            }
        }

        // Write PRG1 Chunks
        if ( this.programs != null ) {
            for ( Iterator it = this.programs.iterator() ; it.hasNext() ; ) {
                // Header chunks are recognised by tag and always written. getFirstInt returns the
                // bank type code stored at offset 0x04, which splits the bank chunks between the
                // two dump kinds at ProgramBank2.U_G.
                Chunk tmp = ( ( Chunk ) it.next() );

                // the bank header chunk is always written
                if ( tmp.getTag().equals("PRG1") ) {
                    out.write(tmp.getBytes());

                // bank chunks are written depending on the dump type and their range
                } else if ( ( ( this instanceof ExtendedInitChunk )
                        && (tmp.getFirstInt() > ProgramBank2.U_G.getCode() )
                  ) || ( ! ( this instanceof ExtendedInitChunk )
                        && tmp.getFirstInt() <= ProgramBank2.U_G.getCode() )
                ) {
                    out.write(tmp.getBytes());
                }
            }
        }

        // Write CMB1 Combi Chunk
        if ( this.combinations != null ) {
            for ( Iterator it = this.combinations.iterator() ; it.hasNext() ; ) {
                // The same header-then-filter rule as for programs applies here, with
                // BlockType.U_G as the split point.
                Chunk tmp = ( ( Chunk ) it.next() );

                if ( tmp.getTag().equals("CMB1") ) {
                    out.write(tmp.getBytes());

                } else if ( (
                        ( this instanceof ExtendedInitChunk )
                                && ( tmp.getFirstInt() > BlockType.U_G.getCode() )
                    )
                        || (
                           ! ( this instanceof ExtendedInitChunk )
                                && ( tmp.getFirstInt() <= BlockType.U_G.getCode() )
                           )
                ) {
                    out.write( tmp.getBytes() );
                }
            }
        }

        // Write DKT1 Drum Kit Chunk
        if ( this.drumKits != null ) {
            for ( Iterator it = this.drumKits.iterator() ; it.hasNext() ; ) {
                // Drum kit bank chunks split at DrumGroup.U_G.
                Chunk tmp = ( ( Chunk ) it.next() );
                if ( tmp.getTag().equals("DKT1") ) {
                    out.write( tmp.getBytes() );
                } else if ( (
                        ( this instanceof ExtendedInitChunk )
                                && ( tmp.getFirstInt() > DrumGroup.U_G.getCode() )
                    )
                        || (
                           ! ( this instanceof ExtendedInitChunk )
                                && ( tmp.getFirstInt() <= DrumGroup.U_G.getCode() )
                            )
                        ) {
                        out.write( tmp.getBytes() );
                    }
            }
        }

        if ( this.waveSequences != null ) {
            for ( Iterator it = this.waveSequences.iterator() ; it.hasNext() ; ) {
                // Wave sequence bank chunks split at WaveSequenceType.U_G.
                Chunk tmp = ( ( Chunk ) it.next() );
                if ( tmp.getTag().equals("WSQ1") ) {
                    out.write( tmp.getBytes() );
                } else if ( (
                        ( this instanceof ExtendedInitChunk )
                                && ( tmp.getFirstInt() > WaveSequenceType.U_G.getCode() )
                     )
                        || (
                           !( this instanceof ExtendedInitChunk )
                                && ( tmp.getFirstInt() <= WaveSequenceType.U_G.getCode() )
                         )
                ) {
                        out.write( tmp.getBytes() );
                }
            }
        }

        // Global settings are written before drum patterns, the reverse of the order the
        // constructor builds them in; getChunks follows this written order.
        if ( this.globalSettings != null ) {
            for ( Iterator it = this.globalSettings.iterator() ; it.hasNext() ; ) {
                out.write( ( ( Chunk ) it.next() ).getBytes() );
            }
        }

        if ( this.drumPatterns != null ) {
            for ( Iterator it = this.drumPatterns.iterator() ; it.hasNext() ; ) {
                out.write( ( ( Chunk ) it.next() ).getBytes() );
            }
        }
    }

    /**
     * Makes a copy of this BankDump Object
     *
     * @param dst the BankDump to which the BankDump Settings are copied
     */
    public final void copyTo(BankDump dst) {
        // Only the state handled by PatchNode.copyTo is copied. dst keeps the chunk vectors and
        // counters that its own constructor built.
        super.copyTo(dst);
    }

    /**
     * Get the size of the BankDump in bytes
     *
     * @return the size of the BankDump in bytes
     */
    @Override
    public final int getDataSize() {

        // Starts at 4 and adds the length of each chunk that writeTo writes, using the same header
        // and U_G range tests. Any change to a filter in writeTo must be mirrored here, or the
        // reported size no longer matches the bytes written.
        int size = 4;

        // length of SLS1
        if ( this.setLists != null ) {
            for ( Iterator it = this.setLists.iterator() ; it.hasNext() ; ) {
                size += ( ( Chunk ) it.next() ).getLength();
            }
        }

        // length of PRG1
        if ( this.programs != null ) {
            for ( Iterator it = this.programs.iterator(); it.hasNext() ; ) {
                Chunk tmp = ( ( Chunk ) it.next() );

                // the bank header chunk is always counted
                if ( tmp.getTag().equals("PRG1") ) {
                    size += tmp.getLength();

                // bank chunks are counted depending on the dump type and their range
                } else if ( ( ( this instanceof ExtendedInitChunk )
                                && ( tmp.getFirstInt() > ProgramBank2.U_G.getCode() )
                        ) || (
                                ! ( this instanceof ExtendedInitChunk )
                                        && ( tmp.getFirstInt() <= ProgramBank2.U_G.getCode() )
                        )
                ) {
                    size += tmp.getLength();
                }
            }
        }

        if ( this.combinations != null ) {
            for ( Iterator it = this.combinations.iterator(); it.hasNext() ; ) {
                Chunk tmp = ( ( Chunk ) it.next() );
                if ( tmp.getTag().equals("CMB1") ) {
                    size += tmp.getLength();
                } else if ( (
                        ( this instanceof ExtendedInitChunk )
                            && ( tmp.getFirstInt() > BlockType.U_G.getCode() ) )
                        || (
                                ! ( this instanceof ExtendedInitChunk )
                                        && ( tmp.getFirstInt() <= BlockType.U_G.getCode() )
                           )
                        ) {
                    size += tmp.getLength();
                }
            }
        }

        if ( this.drumKits != null ) {
            for ( Iterator it = this.drumKits.iterator(); it.hasNext() ; ) {
                Chunk tmp = ( ( Chunk ) it.next() );
                if ( tmp.getTag().equals("DKT1") ) {
                    size += tmp.getLength();
                } else if ( (
                        ( this instanceof ExtendedInitChunk )
                                && ( tmp.getFirstInt() > DrumGroup.U_G.getCode() )
                      )
                         || (
                                ! ( this instanceof ExtendedInitChunk )
                                        && ( tmp.getFirstInt() <= DrumGroup.U_G.getCode() )
                             )
                        ) {
                    size += tmp.getLength();
                }
            }
        }

        if ( this.waveSequences != null ) {
            for ( Iterator it = this.waveSequences.iterator(); it.hasNext() ; ) {
                Chunk tmp = ( ( Chunk ) it.next() );
                if ( tmp.getTag().equals("WSQ1") ) {
                    size += tmp.getLength();
                } else if ( (
                        ( this instanceof ExtendedInitChunk )
                                && ( tmp.getFirstInt() > WaveSequenceType.U_G.getCode() )
                     )
                        || (
                          ! ( this instanceof ExtendedInitChunk )
                                && ( tmp.getFirstInt() <= WaveSequenceType.U_G.getCode() )
                            )
                        ) {
                    size += tmp.getLength();
                }
            }
        }

        // Drum pattern and global settings chunks are counted without a range test, as writeTo
        // writes them all.
        if ( this.drumPatterns != null ) {
            for ( Iterator it = this.drumPatterns.iterator(); it.hasNext(); ) {
                size += ( (Chunk) it.next() ).getLength();
            }
        }

        if ( this.globalSettings != null ) {
            for ( Iterator it = this.globalSettings.iterator(); it.hasNext() ; ) {
                if ( this instanceof ExtendedInitChunk ) return size;
                else {
                    size += ( (Chunk) it.next() ).getLength();
                }
            }
        }

        return size;
    }

    /**
     * Overwrites the four bytes at offset 0x0c of the first set list chunk. A dump built as an
     * ExtendedInitChunk, or whose owner has no set list bank, has no such chunk, and get(0) throws
     * ArrayIndexOutOfBoundsException.
     */
    public final void resetSetListHeader(int setListHeader) {

        // fixed header value, the argument is not used
        int tempValue = 0x0087940c;

        ((Chunk) this.setLists.get(0)).setFirstValue(tempValue);
    }

    /**
     * Only the low byte of count is stored, at offset 0x36 of the set list chunk.
     */
    public final void setSetListCount(int count) {

        ((Chunk) this.setLists.get(0)).setFlagByte(count);
    }

    /**
     * Position 0 is the PRG1 section header, so this patches the value at offset 0x0c of the
     * header, not of a bank chunk.
     */
    public final void setProgramsFirstValue(int count) {

        ((Chunk) this.programs.get( 0 )).setFirstValue(count);

    }

    /**
     * header is a zero-based bank index; adding 1 skips the PRG1 header chunk, so header 0 patches
     * the first program bank chunk.
     */
    public final void setProgramValue(int header, int count) {

        ((Chunk) this.programs.get( header + 1 )).setFirstValue(count);

    }

    /**
     * Writes the low byte of flag at offset 0x36 of the bank chunk at position header + 1.
     */
    public final void setProgramFlag(int header, int flag) {

        ((Chunk) this.programs.get( header + 1 )).setFlagByte(flag);

    }

    /**
     * Patches offset 0x0c of the CMB1 section header at position 0.
     */
    public final void setCombiFirstValue(int count) {

        ((Chunk) this.combinations.get( 0 )).setFirstValue(count);

    }

    /**
     * index + 1 skips the CMB1 header, so index runs from 0 to combiCount + combiExtra - 1.
     */
    public final void setCombiValue(int index, int count) {

        ((Chunk) this.combinations.get( index + 1 )).setFirstValue(count);

    }

    public final void setCombiFlag(int index, int flag) {

        ((Chunk) this.combinations.get( index + 1 )).setFlagByte(flag);

    }

    /**
     * The DPI1 chunk exists only for non-extended dumps whose owner has a drum pattern bank;
     * otherwise get(0) throws.
     */
    public final void setDrumPatternValue(int count) {

        ((Chunk) this.drumPatterns.get(0)).setFirstValue(count);

    }

    /**
     * Patches offset 0x0c of the DKT1 section header.
     */
    public final void setDrumKitFirstValue(int count) {

        ((Chunk) this.drumKits.get( 0 )).setFirstValue(count);

    }

    /**
     * index + 1 skips the DKT1 header chunk.
     */
    public final void setDrumKitValue(int index, int count) {

        ((Chunk) this.drumKits.get( index + 1 )).setFirstValue(count);

    }

    public final void setDrumKitFlag(int index, int flag) {

        ((Chunk) this.drumKits.get( index + 1 )).setFlagByte(flag);

    }

    /**
     * Patches offset 0x0c of the WSQ1 section header.
     */
    public final void setWaveSeqFirstValue(int count) {

        ((Chunk) this.waveSequences.get( 0 )).setFirstValue(count);

    }

    /**
     * index + 1 skips the WSQ1 header chunk.
     */
    public final void setWaveSeqValue(int index, int count) {

        ((Chunk) this.waveSequences.get( index + 1 )).setFirstValue(count);

    }

    public final void setWaveSeqFlag(int index, int flag) {

        ((Chunk) this.waveSequences.get( index + 1 )).setFlagByte(flag);

    }

    /**
     * The GLB1 chunk exists only for non-extended dumps whose owner has global settings.
     */
    public final void setGlobalSettingValue(int value) {

        ((Chunk) this.globalSettings.get(0)).setFirstValue(value);

    }

    /**
     * Get all chunks contained in the block
     *
     * @return vector containing all chunks
     */
    public final Vector getChunks() {

        // Returns a new Vector that holds the same Chunk objects in written section order,
        // including bank chunks that writeTo leaves out by range. Setting values on the returned
        // chunks changes this dump.
        Vector out = new Vector();

        out.addAll(this.setLists);
        out.addAll(this.programs);
        out.addAll(this.combinations);
        out.addAll(this.drumKits);
        out.addAll(this.waveSequences);
        out.addAll(this.globalSettings);
        out.addAll(this.drumPatterns);

        return out;
    }

    // Chunk is not part of the PatchNode hierarchy, so it writes through these helpers

    static void writeChunkString(BankDump dump, OutputStream out, String value) throws IOException {
        // Chunk.initChunk calls these helpers, so every chunk field is encoded by the owning
        // dump's write methods, the same ones writeTo uses for the dump header.
        dump.writeString(out, value);
    }

    static void writeChunkInt(BankDump dump, OutputStream out, int value) throws IOException {
        dump.writeInt(out, value);
    }

    static void writeChunkShort(BankDump dump, OutputStream out, int value) throws IOException {
        dump.writeShort(out, value);
    }

    static void writeChunkByte(BankDump dump, OutputStream out, int value) throws IOException {
        dump.writeByte(out, value);
    }

    static void writeChunkPadding(BankDump dump, OutputStream out, int count, int value) throws IOException {
        dump.writeRepeatedByte(out, count, value);
    }

}
