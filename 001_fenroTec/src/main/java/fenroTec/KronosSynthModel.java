/*
 * Holds one document of synth data as a tree of up to seven bank collections (set lists, programs,
 * combis, wave sequences, drum kits, drum patterns and global settings), plus a sample library and
 * KarmaUserData. Each collection is kept both in its own field and in the inherited children list,
 * and registerBanks and assignBank keep the two in step. Content arrives in one of two ways:
 * importFrom hands the file to PatchFile and then reads the paired .KSC and .KGE files, or the
 * header Vector constructor builds empty banks. save writes the raw header bytes and then lets
 * PcgFile append the banks. findChildren, isReferenced and describeReferences walk the same bank
 * trees to find which slots, entries, programs, rows and zones point at a given node. Most format
 * codes and all version answers come from the header array, so a header must be in place before
 * banks that take a format code are created.
 */
package fenroTec;

import common.BaseFrame;
import common.FileOperations;
import common.FileType;
import common.NoteNames;
import common.synth.DocumentModel;
import common.synth.SynthNode;
import common.synth.SynthSettings;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import fenroTec.chunk.ChunkFormatException;
import fenroTec.chunk2.KronosFileLoader;
import fenroTec.patch.PatchFile;
import fenroTec.chunk4.PcgFile;
import fenroTec.model.combi.Block;
import fenroTec.model.combi.BlockCollection;
import fenroTec.model.combi.ProgramRow;
import fenroTec.model.combi.BlockType;
import fenroTec.model.combi.CombiBankRow;
import fenroTec.model.combi.SubBlockList;
import fenroTec.model.combi.SlotType;
import fenroTec.controls.CodedValue;
import fenroTec.model.controls.ControlComparator;
import fenroTec.controls.Editor;
import fenroTec.controls.EffectPatch;
import fenroTec.controls.TriggerZone;
import fenroTec.drumkit.DrumGroup;
import fenroTec.drumkit.DrumKit;
import fenroTec.drumkit.DrumKitBank;
import fenroTec.drumkit.DrumKitBankCollection;
import fenroTec.drumkit.DrumKitNote;
import fenroTec.drumkit.DrumKitTriggerZone;
import fenroTec.drumpatterns.DrumPattern;
import fenroTec.drumpatterns.DrumPattern2;
import fenroTec.model.drumpatterns.DrumPatternType;
import fenroTec.karma.GeneratedBankId;
import fenroTec.karma.GeneratedEffect;
import fenroTec.karma.GeneratedEffectBank;
import fenroTec.karma.KarmaGroup;
import fenroTec.karma.KarmaModule;
import fenroTec.karma.KarmaUserData;
import fenroTec.program.Hd1ProgramBank;
import fenroTec.program.Hd1ProgramOscillator;
import fenroTec.program.KronosProgram;
import fenroTec.program.Hd1ProgramOscillators;
import fenroTec.program.ProgramBank;
import fenroTec.program.ProgramBank2;
import fenroTec.program.ProgramBankCollection;
import fenroTec.program.ProgramModel;
import fenroTec.resources.BankType;
import fenroTec.resources.GlobalSettings;
import fenroTec.resources.GlobalSettings2;
import fenroTec.sample.MonoSample;
import fenroTec.sample.MultiSamples;
import fenroTec.sample.SampleLibrary;
import fenroTec.sample.StereoSample;
import fenroTec.setList.SampleEntry;
import fenroTec.setList.SetList;
import fenroTec.setList.SetListCollection;
import fenroTec.setList.SetListBank;
import fenroTec.waveSequence.WaveSequence;
import fenroTec.waveSequence.WaveSequenceBank;
import fenroTec.waveSequence.WaveSequenceBankCollection;
import fenroTec.waveSequence.WaveSequenceType;

/** The Root model for a Kronos synthesizer */
public final class KronosSynthModel extends DocumentModel {

   /** Header Constant */
   private static byte[] HEADER_BYTES = { 0x4B, 0x4F, 0x52, 0x47, 0x68, 0x00, 0x02, 0x02, 0x01, 0x00, 0x00, 0x00,
         0x00, 0x00, 0x00, 0x00, };

   /** Reference to the PCG Data */
   private byte[] pcgData;

   /** Reference to the AUX Data */
   private byte[] auxData;

   /** The set list bank */
   private SetListCollection setListBank;

   /** The program bank */
   private ProgramBankCollection programBank;

   /** The combination bank */
   private BlockCollection combiBank;

   /** The drum kit bank */
   private DrumKitBankCollection drumKitBank;

   /** The drum pattern bank */
   private DrumPattern2 drumPatternBank;

   /** The wave sequence bank */
   private WaveSequenceBankCollection waveSequenceBank;

   /** The Global Settings bank */
   private GlobalSettings2 globalSettings;

   /** The samples */
   private SampleLibrary samples;

   /** The KARMA Data */
   private KarmaUserData auxBank;

   /**
    * Plain settings values with no behaviour of their own in this class. The constructor gives
    * starting values to level, transpose, reverb, chorus and mask, the setters below overwrite
    * them one by one, and clone copies every one of them into the copy after its own constructor
    * run has reset them.
    */
   private int activeBank;
   private int masterLevel;
   private int masterPan;
   private int masterTranspose;
   private int masterTuning;
   private int masterReverb;
   private int masterChorus;
   private int masterMask;
   private int pitchBendRange;
   private int velocityCurve;
   private int controlFlags;

   /**
    * These two flags and legacy15Flag below are reset to false by reload before the file is read
    * again. Of the three, only legacy15Flag feeds the version answers: it splits header version
    * byte 0 into the 1.0 and 1.5 results of getVersion and the two oldest labels of
    * getVersionDescription.
    */
   private boolean extraFlag;
   private boolean altFlag;
   /** Set for 1.5/1.6 PCG files */
   private boolean legacy15Flag;

   /**
    * Constructor for the KronosSynthModel
    *
    * @param file
    *            the file
    * @param fileType
    *            the file type this model represents
    */
   public KronosSynthModel(File file, FileType fileType) {
      // The superclass receives both FileType.KRONOS_SYNTHESIZER and the caller's fileType.
      // registerBanks fills the children list only while settings differs from KRONOS_SYNTHESIZER,
      // so whichever value ends up in settings decides whether created banks appear as children.
      super(null, 0, FileType.KRONOS_SYNTHESIZER, file, fileType);
      name = "Kronos Synth Model";
      // maxLength is taken from the fixed name just assigned, so it always equals that name's
      // length for a freshly built model.
      maxLength = name.length();
      // pcgData starts as a reference to the shared static HEADER_BYTES array, not a copy of it.
      // It has to be replaced through setHeader rather than written into, because every model
      // built this way points at the same array. The version and format-code queries that switch
      // on the header read byte 7 of whatever array is held here, and getVersionDescription also
      // reads byte 6.
      pcgData = HEADER_BYTES;

      // Starting values for a new model. masterPan, masterTuning, pitchBendRange, velocityCurve,
      // controlFlags and activeBank are not set here, so they keep the int default of 0 until a
      // setter or clone changes them.
      masterLevel = 14;
      masterTranspose = 15;
      masterReverb = 15;
      masterChorus = 0x4C;
      masterMask = 0xFF_FF_00_00;

   }

   /**
    * Constructor for the KronosSynthModel
    *
    * @param file
    *            the file
    * @param fileType
    *            the file type this model represents
    * @param headerv
    *            Vector containing the banks to create
    */
   public KronosSynthModel(File file, FileType fileType, Vector headerv) {
      // The basic constructor runs first, so pcgData already holds the default header. Every
      // format code requested below is therefore derived from that header's version byte, not from
      // any file, and changing HEADER_BYTES changes the layout of banks built through this
      // constructor.
      this(file, fileType);

      // A null Vector leaves the model without banks and skips registerBanks. Otherwise each
      // element decides which collection to touch. A collection is created only the first time an
      // element of its kind appears, so several program or drum kit types end up as separate banks
      // inside one shared collection.
      if (headerv != null) {

         // The raw Vector is cast to Vector<CodedValue> without a check, so each element has to be
         // a CodedValue for the loop to read it. An element of none of the seven tested kinds
         // falls through every branch and adds nothing.
         for (CodedValue headerObject : (Vector<CodedValue>) headerv) {

            if (headerObject instanceof ProgramBank2) {
               if (!hasProgramBank()) {
                  createProgramBank();
               }
               // Each program bank type becomes a bank created by createHd1Bank with format code
               // A. That code is 4 for header version bytes 0 and 1 and 5 for any other value.
               programBank.createHd1Bank((ProgramBank2) headerObject, getFormatCodeA());
            }

            else if (headerObject instanceof BlockType) {
               if (!hasCombiBank()) {
                  createCombiBank();
               }
               // Combi banks are added with a fixed second argument of 3 whatever the header
               // version, unlike the other bank kinds, which take a format code derived from the
               // header.
               combiBank.addBank((BlockType) headerObject, 3);
            }

            else if (headerObject instanceof DrumGroup) {
               if (!hasDrumKitBank()) {
                  createDrumKitBank();
               }
               // Drum kit banks hold 16 kits, except DrumGroup.I, which is created with 40. Format
               // code C is 2 for header version bytes 0 and 1 and 3 otherwise, so the default
               // header and a version 1 header build different layouts.
               int size = 16;
               if (headerObject.equals(DrumGroup.I)) {
                  size = 40;
               }
               drumKitBank.addBank((DrumGroup) headerObject, size, getFormatCodeC());
            }

            else if (headerObject instanceof WaveSequenceType) {
               // Both the collection and each bank inside it receive format code D: 0 for header
               // version bytes 0 and 1, and 1 otherwise. The two must agree, so both calls read
               // the same header byte.
               if (!hasWaveSequenceBank()) {
                  createWaveBank(getFormatCodeD());
               }
               int size = 32;
               if (headerObject.equals(WaveSequenceType.I)) {
                  size = 150;
               }
               waveSequenceBank.addBank((WaveSequenceType) headerObject, size, getFormatCodeD());
            }

            else if (headerObject instanceof BankType) {
               // Only the first BankType element creates GlobalSettings2. Later BankType elements
               // find hasGlobalSettings true and are ignored, so their values never reach the
               // settings.
               if (!hasGlobalSettings()) {
                  // Get the version from the header bytes
                  int versionCode = 0;
                  // The version code mirrors byte 7 of the header: 0 stays 0, 1 stays 1, and any
                  // other value, including a negative signed byte, becomes 2. The resulting 0, 1
                  // or 2 is passed unchanged to GlobalSettings2.
                  switch (pcgData[7]) {
                  case 0:
                     versionCode = 0;
                     break;
                  case 1:
                     versionCode = 1;
                     break;
                  default:
                     versionCode = 2;
                     break;
                  }

                  createGlobalSettings(versionCode);
               }
            }

            else if (headerObject instanceof DrumPatternType) {
               // Drum pattern and set list elements carry no size or format. They only make sure
               // that the single collection of their kind exists, so a second element of either
               // kind has no effect.
               if (!hasDrumPatternBank()) {
                  createDrumPatternBank();
               }
            }

            else if (headerObject instanceof SetListBank) {
               if (!hasSetListBank()) {
                  createSetListBank();
               }
            }

         }

         // Each create call above already rebuilt the children list. This final call rebuilds it
         // once more after the last bank was added to its collection, so the tree reflects the
         // complete set of banks.
         registerBanks();
      }
   }

   /** {@inheritDoc} */
   @Override
   public final Object clone() {
      // The copy starts from the basic constructor, so until the steps below it holds the default
      // header and default master values. settings is passed as the copy's file type argument.
      KronosSynthModel copy = new KronosSynthModel(file, settings);
      KronosSynthModel k = this;

      // copyInto fills the inherited state first. The bank fields are then replaced by clones and
      // assigned straight to the copy's fields without addChild or registerBanks, so the copy's
      // children list is whatever copyInto produced.
      super.copyInto(copy);

      // Both byte arrays are duplicated element by element. Editing the copy's header or AUX bytes
      // cannot change the source, and a clone never points at the static HEADER_BYTES array even
      // when the source still does.
      if (pcgData != null) {
         copy.pcgData = new byte[k.pcgData.length];
         System.arraycopy(k.pcgData, 0, copy.pcgData, 0, k.pcgData.length);
      } else {
         copy.pcgData = null;
      }

      if (auxData != null) {
         copy.auxData = new byte[k.auxData.length];
         System.arraycopy(k.auxData, 0, copy.auxData, 0, k.auxData.length);
      } else {
         copy.auxData = null;
      }

      // Each bank collection is cloned through its own clone method and cast back to its class. A
      // null collection stays null, so every has check answers the same on the copy as on the
      // source.
      if (setListBank != null) {
         copy.setListBank = (SetListCollection) k.setListBank.clone();
      } else {
         copy.setListBank = null;
      }

      if (programBank != null) {
         copy.programBank = (ProgramBankCollection) k.programBank.clone();
      } else {
         copy.programBank = null;
      }

      if (combiBank != null) {
         copy.combiBank = (BlockCollection) k.combiBank.clone();
      } else {
         copy.combiBank = null;
      }

      if (drumKitBank != null) {
         copy.drumKitBank = (DrumKitBankCollection) k.drumKitBank.clone();
      } else {
         copy.drumKitBank = null;
      }

      if (drumPatternBank != null) {
         copy.drumPatternBank = (DrumPattern2) k.drumPatternBank.clone();
      } else {
         copy.drumPatternBank = null;
      }

      if (waveSequenceBank != null) {
         copy.waveSequenceBank = (WaveSequenceBankCollection) k.waveSequenceBank.clone();
      } else {
         copy.waveSequenceBank = null;
      }

      if (globalSettings != null) {
         copy.globalSettings = (GlobalSettings2) k.globalSettings.clone();
      } else {
         copy.globalSettings = null;
      }

      if (samples != null) {
         copy.samples = (SampleLibrary) k.samples.clone();
      } else {
         copy.samples = null;
      }

      if (auxBank != null) {
         copy.auxBank = (KarmaUserData) k.auxBank.clone();
      } else {
         copy.auxBank = null;
      }

      // All scalar settings and the three flags are copied directly, because the constructor run
      // at the start of clone had reset them to its own defaults. Without these lines the copy
      // would report the default level, transpose, reverb, chorus and mask.
      copy.pitchBendRange = k.pitchBendRange;
      copy.velocityCurve = k.velocityCurve;
      copy.controlFlags = k.controlFlags;
      copy.activeBank = k.activeBank;
      copy.masterLevel = k.masterLevel;
      copy.masterPan = k.masterPan;
      copy.masterTranspose = k.masterTranspose;
      copy.masterTuning = k.masterTuning;
      copy.masterReverb = k.masterReverb;
      copy.masterChorus = k.masterChorus;
      copy.masterMask = k.masterMask;
      copy.extraFlag = k.extraFlag;
      copy.altFlag = k.altFlag;
      copy.legacy15Flag = k.legacy15Flag;

      return copy;

   }

   /** {@inheritDoc} */
   @Override
   public final Editor createEditor() {

      // Picks the editor from the table selection held by FileOperations. Table types 18 to 37 map
      // to program banks, 38 to 51 to combi banks, 52 to 66 to wave sequence banks, 67 to 81 to
      // drum kit banks, 82 to set lists and 83 to drum patterns. Any other type returns null. The
      // table index then picks the entry inside the chosen bank.
      switch (FileOperations.getTableType()) {

      // ////////////////////////////////////////////////////////////////
      // Program Tables
      // ////////////////////////////////////////////////////////////////

      case 18:
      case 19:
      case 20:
      case 21:
      case 22:
      case 23:
      case 24:
      case 25:
      case 26:
      case 27:
      case 28:
      case 29:
      case 30:
      case 31:
      case 32:
      case 33:
      case 34:
      case 35:
      case 36:
      case 37: {
         // The inner switch maps each of the 20 program table types to one ProgramBank2 constant
         // in order: 18 to 23 give I_A to I_F, 24 to 30 give U_A to U_G, and 31 to 37 give U_AA to
         // U_GG. For example, table type 26 looks up U_C.
         ProgramBankCollection b = programBank;
         ProgramBank bank = null;
         switch (FileOperations.getTableType()) {
         case 18:
            bank = b.findBank(ProgramBank2.I_A);
            break;
         case 19:
            bank = b.findBank(ProgramBank2.I_B);
            break;
         case 20:
            bank = b.findBank(ProgramBank2.I_C);
            break;
         case 21:
            bank = b.findBank(ProgramBank2.I_D);
            break;
         case 22:
            bank = b.findBank(ProgramBank2.I_E);
            break;
         case 23:
            bank = b.findBank(ProgramBank2.I_F);
            break;
         case 24:
            bank = b.findBank(ProgramBank2.U_A);
            break;
         case 25:
            bank = b.findBank(ProgramBank2.U_B);
            break;
         case 26:
            bank = b.findBank(ProgramBank2.U_C);
            break;
         case 27:
            bank = b.findBank(ProgramBank2.U_D);
            break;
         case 28:
            bank = b.findBank(ProgramBank2.U_E);
            break;
         case 29:
            bank = b.findBank(ProgramBank2.U_F);
            break;
         case 30:
            bank = b.findBank(ProgramBank2.U_G);
            break;
         case 31:
            bank = b.findBank(ProgramBank2.U_AA);
            break;
         case 32:
            bank = b.findBank(ProgramBank2.U_BB);
            break;
         case 33:
            bank = b.findBank(ProgramBank2.U_CC);
            break;
         case 34:
            bank = b.findBank(ProgramBank2.U_DD);
            break;
         case 35:
            bank = b.findBank(ProgramBank2.U_EE);
            break;
         case 36:
            bank = b.findBank(ProgramBank2.U_FF);
            break;
         case 37:
            bank = b.findBank(ProgramBank2.U_GG);
            break;
         }

         // The program bank collection and the bank found for the type must both exist, since both
         // are dereferenced without a check. getProgram receives the table index unchanged, so the
         // index has to be a position inside that bank.
         return bank.getProgram(FileOperations.getTableIndex());
      }

      // ////////////////////////////////////////////////////////////////
      // Combi Tables
      // ////////////////////////////////////////////////////////////////

      case 38:
      case 39:
      case 40:
      case 41:
      case 42:
      case 43:
      case 44:
      case 45:
      case 46:
      case 47:
      case 48:
      case 49:
      case 50:
      case 51: {
         // Combi table types 38 to 44 select I_A to I_G and 45 to 51 select U_A to U_G. For
         // example, 47 selects U_C, and the row at the table index becomes the editor.
         BlockCollection b = combiBank;
         Block block = null;
         switch (FileOperations.getTableType()) {
         case 38:
            block = b.findBank(BlockType.I_A);
            break;
         case 39:
            block = b.findBank(BlockType.I_B);
            break;
         case 40:
            block = b.findBank(BlockType.I_C);
            break;
         case 41:
            block = b.findBank(BlockType.I_D);
            break;
         case 42:
            block = b.findBank(BlockType.I_E);
            break;
         case 43:
            block = b.findBank(BlockType.I_F);
            break;
         case 44:
            block = b.findBank(BlockType.I_G);
            break;
         case 45:
            block = b.findBank(BlockType.U_A);
            break;
         case 46:
            block = b.findBank(BlockType.U_B);
            break;
         case 47:
            block = b.findBank(BlockType.U_C);
            break;
         case 48:
            block = b.findBank(BlockType.U_D);
            break;
         case 49:
            block = b.findBank(BlockType.U_E);
            break;
         case 50:
            block = b.findBank(BlockType.U_F);
            break;
         case 51:
            block = b.findBank(BlockType.U_G);
            break;
         }

         return block.getRow(FileOperations.getTableIndex());
      }

      // ////////////////////////////////////////////////////////////////
      // Wave Sequence Tables
      // ////////////////////////////////////////////////////////////////

      case 52:
      case 53:
      case 54:
      case 55:
      case 56:
      case 57:
      case 58:
      case 59:
      case 60:
      case 61:
      case 62:
      case 63:
      case 64:
      case 65:
      case 66: {
         WaveSequenceBankCollection b = waveSequenceBank;
         WaveSequenceBank bank = null;
         switch (FileOperations.getTableType()) {
         case 52:
            bank = b.findBank(WaveSequenceType.I);
            break;
         case 53:
            bank = b.findBank(WaveSequenceType.U_A);
            break;
         case 54:
            bank = b.findBank(WaveSequenceType.U_B);
            break;
         case 55:
            bank = b.findBank(WaveSequenceType.U_C);
            break;
         case 56:
            bank = b.findBank(WaveSequenceType.U_D);
            break;
         case 57:
            bank = b.findBank(WaveSequenceType.U_E);
            break;
         case 58:
            bank = b.findBank(WaveSequenceType.U_F);
            break;
         case 59:
            bank = b.findBank(WaveSequenceType.U_G);
            break;
         case 60:
            bank = b.findBank(WaveSequenceType.U_AA);
            break;
         case 61:
            bank = b.findBank(WaveSequenceType.U_BB);
            break;
         case 62:
            bank = b.findBank(WaveSequenceType.U_CC);
            break;
         case 63:
            bank = b.findBank(WaveSequenceType.U_DD);
            break;
         case 64:
            bank = b.findBank(WaveSequenceType.U_EE);
            break;
         case 65:
            bank = b.findBank(WaveSequenceType.U_FF);
            break;
         case 66:
            bank = b.findBank(WaveSequenceType.U_GG);
            break;
         }

         return bank.getSequence(FileOperations.getTableIndex());
      }

      // ////////////////////////////////////////////////////////////////
      // Drum Kit Tables
      // ////////////////////////////////////////////////////////////////

      case 67:
      case 68:
      case 69:
      case 70:
      case 71:
      case 72:
      case 73:
      case 74:
      case 75:
      case 76:
      case 77:
      case 78:
      case 79:
      case 80:
      case 81: {
         // Drum kit table types use the same layout as wave sequences shifted by 15: 67 is
         // DrumGroup.I, 68 to 74 are U_A to U_G, and 75 to 81 are U_AA to U_GG. For example, 76
         // selects U_BB.
         DrumKitBankCollection b = drumKitBank;
         DrumKitBank bank = null;
         switch (FileOperations.getTableType()) {
         case 67:
            bank = b.findBank(DrumGroup.I);
            break;
         case 68:
            bank = b.findBank(DrumGroup.U_A);
            break;
         case 69:
            bank = b.findBank(DrumGroup.U_B);
            break;
         case 70:
            bank = b.findBank(DrumGroup.U_C);
            break;
         case 71:
            bank = b.findBank(DrumGroup.U_D);
            break;
         case 72:
            bank = b.findBank(DrumGroup.U_E);
            break;
         case 73:
            bank = b.findBank(DrumGroup.U_F);
            break;
         case 74:
            bank = b.findBank(DrumGroup.U_G);
            break;
         case 75:
            bank = b.findBank(DrumGroup.U_AA);
            break;
         case 76:
            bank = b.findBank(DrumGroup.U_BB);
            break;
         case 77:
            bank = b.findBank(DrumGroup.U_CC);
            break;
         case 78:
            bank = b.findBank(DrumGroup.U_DD);
            break;
         case 79:
            bank = b.findBank(DrumGroup.U_EE);
            break;
         case 80:
            bank = b.findBank(DrumGroup.U_FF);
            break;
         case 81:
            bank = b.findBank(DrumGroup.U_GG);
            break;
         }

         return bank.getDrumKit(FileOperations.getTableIndex());
      }

      // ////////////////////////////////////////////////////////////////
      // Set List Tables
      // ////////////////////////////////////////////////////////////////

      case 82:
         // Set lists and drum patterns have one table type each, so no bank lookup is needed and
         // the table index goes straight to the collection. The matching collection must exist.
         return setListBank.getSetList(FileOperations.getTableIndex());

      case 83:
         return drumPatternBank.getPattern(FileOperations.getTableIndex());

      }

      // Reached for any table type outside the cases above, such as 17 or 84.
      return null;

   }

   /** {@inheritDoc} */
   @Override
   public final Vector findChildren(SynthNode node) {

      // CTor the return vector
      Vector v = new Vector<>();

      // //////////////////////////////////////////////////////////////////////////////////////////////
      // Create options for Kronos Programs
      // //////////////////////////////////////////////////////////////////////////////////////////////

      if (node instanceof KronosProgram) {

         // findChildren collects every node that points at the given node, with one branch per
         // node kind. A kind without a branch, or a search whose bank collection is absent, leaves
         // the Vector empty. For a program, the search covers combi timbre slots and set list
         // entries.
         KronosProgram program = (KronosProgram) node;

         // The program's stored bank code goes through fromMaskedIndex and then toIndex, so it can
         // be compared with the plain bank numbers held by timbres and set list entries. The
         // program's own index within its bank is the second key. isReferenced and
         // describeReferences derive the pair the same way.
         int bankCode = ProgramBank2.toIndex(ProgramBank2.fromMaskedIndex(program.getBankCode()));
         int index = program.getIndex();

         // Combi Blocks
         if (hasCombiBank()) {
            // The combi search runs bank, then row, then timbre slot. A matching slot is added
            // itself rather than its row, so one combi can contribute several slots if more than
            // one of its timbres uses the program.
            for (int b = 0; b < combiBank.getChildCount(); b++) {
               Block block = combiBank.getBank(b);
               for (int r = 0; r < block.getChildCount(); r++) {
                  SubBlockList timbreList = block.getRow(r).getSlots();
                  for (int t = 0; t < timbreList.getChildCount(); t++) {
                     if (timbreUsesProgram(bankCode, index, timbreList.getSlot(t))) {
                        v.add(timbreList.getSlot(t));
                     }
                  }
               }
            }
         }

         // Set Lists
         if (hasSetListBank()) {
            // Set list entries are matched on bank and program number together with isProgram, so
            // a combi entry that happens to carry the same numbers is not returned.
            for (int s = 0; s < setListBank.getChildCount(); s++) {
               SetList setList = setListBank.getSetList(s);
               for (int c = 0; c < setList.getChildCount(); c++) {
                  SampleEntry entry = setList.getSet(c);
                  if (entryUsesProgram(bankCode, index, entry)) {
                     v.add(entry);
                  }
               }
            }
         }

      }

      // //////////////////////////////////////////////////////////////////////////////////////////////
      // Create options for Combi Timbre Rows
      // //////////////////////////////////////////////////////////////////////////////////////////////

      else if (node instanceof CombiBankRow) {

         if (hasSetListBank()) {

            CombiBankRow row = (CombiBankRow) node;

            // A combi row is identified by BlockType.getTypeIndex of its bank code plus its row
            // index, the same pair entryUsesCombi compares with each set list entry. Only set
            // lists are searched for combi references.
            int bankCode = BlockType.getTypeIndex(row.getBankCode());
            int index = row.getIndex();

            for (int s = 0; s < setListBank.getChildCount(); s++) {
               SetList setList = setListBank.getSetList(s);
               for (int c = 0; c < setList.getChildCount(); c++) {
                  SampleEntry entry = setList.getSet(c);
                  if (entryUsesCombi(bankCode, index, setList.getSet(c))) {
                     v.add(entry);
                  }
               }
            }
         }
      }

      // //////////////////////////////////////////////////////////////////////////////////////////////
      // Create options for Wave Sequences
      // //////////////////////////////////////////////////////////////////////////////////////////////

      else if (node instanceof WaveSequence) {

         // Only Hd1ProgramBank branches of the program collection are searched for wave sequence
         // use. Any other bank kind in the collection is passed over by the instanceof test.
         if (hasProgramBank()) {
            WaveSequence sequence = (WaveSequence) node;

            int index = sequence.getIndex();
            // The sequence's parent has to be a WaveSequenceBank, because of the cast. Its bank
            // number and the sequence index are the two keys zoneUsesWaveSequence compares with
            // each zone.
            WaveSequenceBank bank = (WaveSequenceBank) sequence.getParent();

            for (int p = 0; p < programBank.getChildCount(); p++) {

               SynthNode branch = programBank.getBank(p);

               if (branch instanceof Hd1ProgramBank) {

                  // program level
                  for (int m = 0; m < branch.getChildCount(); m++) {
                     ProgramModel program = ((Hd1ProgramBank) branch).getOscillator(m);
                     // Only programs in multisample mode are searched. The oscillator test reads
                     // as o == 0 || (o == 1 && mode == 1), because && binds tighter than ||. With
                     // mode 1, oscillators 0 and 1 are scanned; with any other mode, only
                     // oscillator 0.
                     if (program.isMultisampleMode()) {

                        // oscillator level
                        Hd1ProgramOscillators oscList = program.getOscillators();
                        for (int o = 0; o < oscList.getChildCount(); o++) {
                           if (o == 0 || o == 1 && program.getMode() == 1) {

                              // Zone Level
                              Hd1ProgramOscillator osc = oscList.getOscillator(o);
                              for (int z = 0; z < osc.getChildCount(); z++) {
                                 TriggerZone zone = osc.getZone(z);
                                 if (zoneUsesWaveSequence(bank, index, zone)) {
                                    v.add(zone);
                                 }
                              }

                           }
                        }

                     }
                  }

               }

            }
         }
      }

      // //////////////////////////////////////////////////////////////////////////////////////////////
      // Create options for Mono Samples
      // //////////////////////////////////////////////////////////////////////////////////////////////

      else if (node instanceof MonoSample) {

         // A sample whose grandparent is MultiSamples is looked for only in program oscillator
         // zones. Any other sample goes to the drum kit branch, which runs only when a drum kit
         // collection exists. A MultiSamples sample with no program collection yields nothing.
         MonoSample sample = (MonoSample) node;

         if (sample.getParent().getParent() instanceof MultiSamples) {

            // Program Zones
            if (hasProgramBank()) {
               for (int p = 0; p < programBank.getChildCount(); p++) {

                  SynthNode branch = programBank.getBank(p);

                  if (branch instanceof Hd1ProgramBank) {

                     // program level
                     for (int m = 0; m < branch.getChildCount(); m++) {
                        ProgramModel program = ((Hd1ProgramBank) branch).getOscillator(m);
                        if (program.isMultisampleMode()) {

                           // oscillator level
                           Hd1ProgramOscillators oscList = program.getOscillators();
                           for (int o = 0; o < oscList.getChildCount(); o++) {

                              if (o == 0 || o == 1 && program.getMode() == 1) {

                                 Hd1ProgramOscillator osc = oscList.getOscillator(o);
                                 // Zone Level
                                 for (int z = 0; z < osc.getChildCount(); z++) {
                                    TriggerZone zone = osc.getZone(z);

                                    // Trigger Zones
                                    if (zone.isActive() && zone.usesSample() && zone.isMono()) {

                                       if (zone.isIndexReference() && sample.isIndexReference()) {
                                          if (zone.getRawValue() == sample.getIndex()) {
                                             v.add(zone);
                                          }
                                       }

                                       else if (zone.isBankReference() && sample.isBankReference()
                                             && zone.getRawValue() == sample.getIndex()
                                             && zone.getSampleBank() == sample.getSampleBank()) {
                                          v.add(zone);
                                       }

                                    }

                                    // Zones referencing the sample by name
                                    if (zone.isNameReference() && sample.isNameReference()
                                          && zone.getRawValue() == sample.getIndex()
                                          && zone.getSampleName().equalsIgnoreCase(sample.getSampleName())) {
                                       // The name-reference test sits outside the active-and-mono
                                       // check. A zone is therefore returned whenever both sides
                                       // use name references, the raw value equals the sample
                                       // index, and the sample names match ignoring case, whatever
                                       // the zone's active state.
                                       v.add(zone);
                                    }

                                 }
                              }

                           }
                        }

                     }

                  }

               }
            }

         }

         // Drum Zones
         else if (hasDrumKitBank()) {

            // The drum search descends bank, kit, note and zone, applying the same index, bank and
            // name tests used for program zones. Each matching zone is added as a TriggerZone.
            for (int b = 0; b < drumKitBank.getChildCount(); b++) {
               DrumKitBank bank = drumKitBank.getBank(b);
               for (int k = 0; k < bank.getChildCount(); k++) {
                  DrumKit kit = bank.getDrumKit(k);
                  for (int n = 0; n < kit.getChildCount(); n++) {
                     DrumKitNote note = kit.getDrum(n);

                     // Zone Level
                     for (int z = 0; z < note.getChildCount(); z++) {
                        TriggerZone zone = note.getZone(z);

                        // Trigger Zones
                        if (zone.isActive() && zone.usesSample() && zone.isMono()) {

                           if (zone.isIndexReference() && sample.isIndexReference()) {
                              if (zone.getRawValue() == sample.getIndex()) {
                                 v.add(zone);
                              }
                           }

                           else if (zone.isBankReference() && sample.isBankReference()
                                 && zone.getRawValue() == sample.getIndex()
                                 && zone.getSampleBank() == sample.getSampleBank()) {
                              v.add(zone);
                           }

                        }

                        // Zones referencing the sample by name
                        if (zone.isNameReference() && sample.isNameReference()
                              && zone.getRawValue() == sample.getIndex()
                              && zone.getSampleName().equalsIgnoreCase(sample.getSampleName())) {
                           v.add(zone);
                        }

                     }
                  }
               }
            }

         }

      }

      // //////////////////////////////////////////////////////////////////////////////////////////////
      // Create options for Stereo Samples
      // //////////////////////////////////////////////////////////////////////////////////////////////

      else if (node instanceof StereoSample) {

         // Stereo samples follow the same walk as mono samples, but they require isStereo and have
         // no name-reference test.
         StereoSample sample = (StereoSample) node;

         if (sample.getParent().getParent() instanceof MultiSamples) {

            // Program Zones
            if (hasProgramBank()) {
               for (int p = 0; p < programBank.getChildCount(); p++) {

                  SynthNode branch = programBank.getBank(p);

                  if (branch instanceof Hd1ProgramBank) {

                     // program level
                     for (int m = 0; m < branch.getChildCount(); m++) {
                        ProgramModel program = ((Hd1ProgramBank) branch).getOscillator(m);
                        if (program.isMultisampleMode()) {

                           // oscillator level
                           Hd1ProgramOscillators oscList = program.getOscillators();

                           for (int o = 0; o < oscList.getChildCount(); o++) {
                              if (o == 0 || o == 1 && program.getMode() == 1) {

                                 Hd1ProgramOscillator osc = oscList.getOscillator(o);
                                 // Zone Level
                                 for (int z = 0; z < osc.getChildCount(); z++) {
                                    TriggerZone zone = osc.getZone(z);

                                    // Trigger Zones
                                    if (zone.isActive() && zone.usesSample() && zone.isStereo()) {

                                       if (zone.isIndexReference() && sample.isIndexReference()) {
                                          if (zone.getRawValue() == sample.getIndex()) {
                                             v.add(zone);
                                          }
                                       }

                                       else if (zone.isBankReference() && sample.isBankReference()
                                             && zone.getRawValue() == sample.getIndex()
                                             && zone.getSampleBank() == sample.getSampleBank()) {
                                          v.add(zone);
                                       }

                                    }
                                 }
                              }

                           }
                        }

                     }

                  }

               }
            }

         }

         // Drum Zones
         else if (hasDrumKitBank()) {

            for (int b = 0; b < drumKitBank.getChildCount(); b++) {
               DrumKitBank bank = drumKitBank.getBank(b);
               for (int k = 0; k < bank.getChildCount(); k++) {
                  DrumKit kit = bank.getDrumKit(k);
                  for (int n = 0; n < kit.getChildCount(); n++) {
                     DrumKitNote note = kit.getDrum(n);

                     // Zone Level
                     for (int z = 0; z < note.getChildCount(); z++) {
                        TriggerZone zone = note.getZone(z);

                        // Trigger Zones
                        if (zone.isActive() && zone.usesSample() && zone.isStereo()) {

                           if (zone.isIndexReference() && sample.isIndexReference()) {
                              if (zone.getRawValue() == sample.getIndex()) {
                                 v.add(zone);
                              }
                           }

                           else if (zone.isBankReference() && sample.isBankReference()
                                 && zone.getRawValue() == sample.getIndex()
                                 && zone.getSampleBank() == sample.getSampleBank()) {
                              v.add(zone);
                           }

                        }
                     }
                  }
               }
            }

         }

      }

      // //////////////////////////////////////////////////////////////////////////////////////////////
      // Create options for Karma Generated Effects
      // //////////////////////////////////////////////////////////////////////////////////////////////

      else if (node instanceof GeneratedEffect) {

         // A generated effect is matched against module 0 of each program's part, and against
         // every module of each combi row's KarmaGroup.
         GeneratedEffect effect = (GeneratedEffect) node;

         // Program Refs
         if (hasProgramBank()) {
            for (int b = 0; b < programBank.getChildCount(); b++) {
               ProgramBank bank = programBank.getBank(b);
               for (int p = 0; p < bank.getChildCount(); p++) {
                  KronosProgram ref = bank.getProgram(p);

                  if (moduleUsesEffect(effect, ref.getPart().getModule(0))) {
                     v.add(ref);
                  }

               }
            }
         }

         // Combi Refs
         if (hasCombiBank()) {
            for (int b = 0; b < combiBank.getChildCount(); b++) {
               Block block = combiBank.getBank(b);
               for (int r = 0; r < block.getChildCount(); r++) {
                  CombiBankRow row = block.getRow(r);

                  KarmaGroup group = row.getKarmaGroup();
                  for (int e = 0; e < group.getChildCount(); e++) {
                     // A row is added once for each matching module, so a row whose group uses the
                     // same effect in two modules appears twice in the result.
                     if (moduleUsesEffect(effect, group.getModule(e))) {
                        v.add(row);
                     }
                  }

               }
            }
         }

      }

      // //////////////////////////////////////////////////////////////////////////////////////////////
      // Create options for Drum Kits
      // //////////////////////////////////////////////////////////////////////////////////////////////

      else if (node instanceof DrumKit) {

         // Program Zones
         if (hasProgramBank()) {

            DrumKit kit = (DrumKit) node;

            // The kit's parent bank supplies the DrumGroup, and the kit's index is its position in
            // that bank. zoneUsesDrumKit compares both with zone 0 of each selected oscillator.
            DrumGroup group = ((DrumKitBank) kit.getParent()).getBankType();
            int index = kit.getIndex();

            for (int p = 0; p < programBank.getChildCount(); p++) {

               SynthNode branch = programBank.getBank(p);

               if (branch instanceof Hd1ProgramBank) {

                  // program level
                  for (int m = 0; m < branch.getChildCount(); m++) {
                     ProgramModel program = ((Hd1ProgramBank) branch).getOscillator(m);
                     // The drum kit search uses different program tests from the sample searches.
                     // Programs must be enabled rather than in multisample mode, and oscillator 1
                     // is included only when the mode is 5. With mode 2, for example, only
                     // oscillator 0 is checked.
                     if (program.isEnabled()) {

                        // oscillator level
                        Hd1ProgramOscillators oscList = program.getOscillators();

                        for (int o = 0; o < oscList.getChildCount(); o++) {
                           if (o == 0 || o == 1 && program.getMode() == 5) {

                              // Zone Level
                              TriggerZone zone = oscList.getOscillator(o).getZone(0);
                              if (zoneUsesDrumKit(group, index, zone)) {
                                 v.add(zone);
                              }

                           }
                        }
                     }

                  }

               }

            }

         }

      }

      // //////////////////////////////////////////////////////////////////////////////////////////////
      // Create options for Drum Patterns
      // //////////////////////////////////////////////////////////////////////////////////////////////

      else if (node instanceof DrumPattern) {

         // Drum patterns are matched through EffectPatch objects, using getPartR of each program
         // and getEffectPatch of each combi row, via patchUsesPattern.
         DrumPattern pattern = (DrumPattern) node;

         // Program Refs
         if (hasProgramBank()) {
            for (int b = 0; b < programBank.getChildCount(); b++) {
               ProgramBank bank = programBank.getBank(b);
               for (int p = 0; p < bank.getChildCount(); p++) {
                  KronosProgram ref = bank.getProgram(p);

                  if (patchUsesPattern(ref.getPartR(), pattern)) {
                     v.add(ref);
                  }

               }
            }
         }

         // Combi Refs
         if (hasCombiBank()) {
            for (int b = 0; b < combiBank.getChildCount(); b++) {
               Block block = combiBank.getBank(b);
               for (int r = 0; r < block.getChildCount(); r++) {
                  CombiBankRow row = block.getRow(r);

                  if (patchUsesPattern(row.getEffectPatch(), pattern)) {
                     v.add(row);
                  }

               }
            }
         }

      }

      // The raw Vector mixes node types depending on the query: timbre slots and set list entries
      // for programs, entries for combis, zones for samples, wave sequences and drum kits, and
      // programs or rows for effects and patterns.
      return v;

   }

   @Override
   public final boolean importFrom(Component parent) throws IOException, ChunkFormatException {

      // importFrom returns false and loads nothing when PatchFile's file check rejects the file.
      // Its return value reports only whether the main file was recognised and loaded.
      boolean success = false;

      // validateFile throws IOException before anything else for a null, non-regular or unreadable
      // file, so a failed check leaves every bank field and settings as they were.
      validateFile(file);

      if (PatchFile.isKorgFile(file)) {

         PatchFile patchFile = new PatchFile(this);

         // settings is switched to KRONOS_PCG before the load starts. From this point
         // registerBanks adds children, since it adds nothing while settings is
         // KRONOS_SYNTHESIZER.
         settings = FileType.KRONOS_PCG;

         patchFile.load(file, this);

         // Load paired sample file
         String sampleFile;
         String fPath = file.getPath();
         boolean loadSamples = true;
         // The companion sample file name is the path with its last four characters replaced,
         // whatever they are. For example, /data/set.PCG becomes /data/set.KSC.
         sampleFile = new String(fPath.substring(0, fPath.length() - 4));

         sampleFile = sampleFile + ".KSC";

         File file2 = new File(sampleFile);

         // Check if the file exists
         if (file2.exists()) {

            // sampleLoadOption 0 skips the samples. Option 2 asks with a yes/no dialog owned by
            // parent and skips only on No. Every other value loads without asking. Closing the
            // dialog returns CLOSED_OPTION, not NO_OPTION, so closing it counts as yes.
            switch (SynthSettings.sampleLoadOption) {
            case 0:
               loadSamples = false;
               break;
            case 2:
               if (JOptionPane.showConfirmDialog(parent, "Load Samples from \"" + sampleFile + "\"?",
                     BaseFrame.getProgramNameStatic(), JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) {
                  loadSamples = false;
               }
               break;
            default:
               break;
            }

            if (loadSamples) {

               // A fresh SampleLibrary replaces any earlier one and is registered as a child
               // before loadLibrary reads the file, so the library is already part of the tree
               // while it loads.
               samples = new SampleLibrary(this, 0);

               // Register everything
               registerBanks();

               // Load the Samples
               samples.loadLibrary(file2);

            }
         }

         // Load .KGE file
         boolean loadKarma = true;
         // The .KGE companion is found with getKarmaFileName and handled with karmaLoadOption,
         // following the same 0, 2 and other rules as the sample file. A missing file is silently
         // skipped.
         String karmaFile = getKarmaFileName(file.getPath());
         file2 = new File(karmaFile);

         // Check if the file exists
         if (file2.exists()) {

            switch (SynthSettings.karmaLoadOption) {
            case 0:
               loadKarma = false;
               break;
            case 2:
               if (JOptionPane.showConfirmDialog(parent, "Load KARMA data from \"" + karmaFile + "\"?",
                     BaseFrame.getProgramNameStatic(), JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) {
                  loadKarma = false;
               }
               break;
            default:
               break;
            }
            if (loadKarma) {
               KronosFileLoader helper = new KronosFileLoader(this);
               // The existence check above used the name built from getPath, while the loader gets
               // a name built from getAbsolutePath. KronosFileLoader receives this model both as
               // its constructor argument and as the load target.
               helper.load(new File(getKarmaFileName(file.getAbsolutePath())), this);
            }

         }

         // success is true whenever the main file was recognised, whether or not samples or the
         // .KGE data were loaded.
         success = true;

      }

      return success;
   }

   /**
    * Checks whether the given node is referenced by this SynthModel
    *
    * @param node
    *           the node to search for
    * @return true if the node is referenced by the SynthModel
    */
   public final boolean isReferenced(SynthNode node) {

      // isReferenced follows the same search as findChildren for each node kind, but it stops at
      // the first match. A null node, or a kind without a branch here, returns false.
      if (node != null) {

         if (node instanceof KronosProgram) {

            KronosProgram search = (KronosProgram) node;

            // This is the same bank code conversion findChildren uses. If it changes, all three
            // search methods must change together, or their answers will disagree.
            int bankCode = ProgramBank2.toIndex(ProgramBank2.fromMaskedIndex(search.getBankCode()));
            int index = search.getIndex();

            // Combi Blocks
            if (hasCombiBank()) {
               for (int b = 0; b < combiBank.getChildCount(); b++) {
                  Block block = combiBank.getBank(b);
                  for (int r = 0; r < block.getChildCount(); r++) {
                     SubBlockList timbreList = block.getRow(r).getSlots();
                     for (int t = 0; t < timbreList.getChildCount(); t++) {
                        if (timbreUsesProgram(bankCode, index, timbreList.getSlot(t))) {
                           return true;
                        }
                     }
                  }
               }
            }

            // Set Lists
            if (hasSetListBank()) {
               for (int s = 0; s < setListBank.getChildCount(); s++) {
                  SetList setList = setListBank.getSetList(s);
                  for (int c = 0; c < setList.getChildCount(); c++) {
                     if (entryUsesProgram(bankCode, index, setList.getSet(c))) {
                        return true;
                     }
                  }
               }
            }

         }

         else if (node instanceof CombiBankRow) {

            if (hasSetListBank()) {

               CombiBankRow search = (CombiBankRow) node;

               int bankCode = BlockType.getTypeIndex(search.getBankCode());
               int index = search.getIndex();

               for (int s = 0; s < setListBank.getChildCount(); s++) {
                  SetList setList = setListBank.getSetList(s);
                  for (int c = 0; c < setList.getChildCount(); c++) {
                     if (entryUsesCombi(bankCode, index, setList.getSet(c))) {
                        return true;
                     }
                  }
               }
            }
         }

         else if (node instanceof WaveSequence) {

            // The wave sequence test matches findChildren: Hd1ProgramBank branches only,
            // multisample programs only, and oscillator 1 only in mode 1.
            if (hasProgramBank()) {

               WaveSequence sequence = (WaveSequence) node;

               int index = sequence.getIndex();
               WaveSequenceBank bank = (WaveSequenceBank) sequence.getParent();

               for (int p = 0; p < programBank.getChildCount(); p++) {

                  SynthNode branch = programBank.getBank(p);

                  if (branch instanceof Hd1ProgramBank) {

                     // program level
                     for (int m = 0; m < branch.getChildCount(); m++) {
                        ProgramModel program = ((Hd1ProgramBank) branch).getOscillator(m);
                        if (program.isMultisampleMode()) {

                           // oscillator level
                           Hd1ProgramOscillators oscList = program.getOscillators();
                           for (int o = 0; o < oscList.getChildCount(); o++) {
                              if (o == 0 || o == 1 && program.getMode() == 1) {

                                 // Zone Level
                                 Hd1ProgramOscillator osc = oscList.getOscillator(o);
                                 for (int z = 0; z < osc.getChildCount(); z++) {
                                    if (zoneUsesWaveSequence(bank, index, osc.getZone(z))) {
                                       return true;
                                    }
                                 }

                              }
                           }

                        }
                     }

                  }

               }
            }
         }

         else if (node instanceof MonoSample) {

            MonoSample sample = (MonoSample) node;

            // The index, bank and name tests here repeat those in findChildren and
            // describeReferences. Changing one copy alone makes the three answers disagree for the
            // same sample.
            if (sample.getParent().getParent() instanceof MultiSamples) {

               // Program Zones
               if (hasProgramBank()) {
                  for (int p = 0; p < programBank.getChildCount(); p++) {

                     SynthNode branch = programBank.getBank(p);

                     if (branch instanceof Hd1ProgramBank) {

                        // program level
                        for (int m = 0; m < branch.getChildCount(); m++) {
                           ProgramModel program = ((Hd1ProgramBank) branch).getOscillator(m);
                           if (program.isMultisampleMode()) {

                              // oscillator level
                              Hd1ProgramOscillators oscList = program.getOscillators();
                              for (int o = 0; o < oscList.getChildCount(); o++) {

                                 if (o == 0 || o == 1 && program.getMode() == 1) {

                                    Hd1ProgramOscillator osc = oscList.getOscillator(o);
                                    // Zone Level
                                    for (int z = 0; z < osc.getChildCount(); z++) {
                                       TriggerZone zone = osc.getZone(z);

                                       // Trigger Zones
                                       if (zone.isActive() && zone.usesSample() && zone.isMono()) {

                                          if (zone.isIndexReference() && sample.isIndexReference()) {
                                             if (zone.getRawValue() == sample.getIndex()) {
                                                return true;
                                             }
                                          }

                                          else if (zone.isBankReference() && sample.isBankReference()
                                                && zone.getRawValue() == sample.getIndex()
                                                && zone.getSampleBank() == sample.getSampleBank()) {
                                             return true;
                                          }

                                       }

                                       // Zones referencing the sample by name
                                       if (zone.isNameReference() && sample.isNameReference()
                                             && zone.getRawValue() == sample.getIndex()
                                             && zone.getSampleName().equalsIgnoreCase(sample.getSampleName())) {
                                          return true;
                                       }

                                    }
                                 }

                              }
                           }

                        }

                     }

                  }
               }

            }

            // Drum Zones
            else if (hasDrumKitBank()) {

               for (int b = 0; b < drumKitBank.getChildCount(); b++) {
                  DrumKitBank bank = drumKitBank.getBank(b);
                  for (int k = 0; k < bank.getChildCount(); k++) {
                     DrumKit kit = bank.getDrumKit(k);
                     for (int n = 0; n < kit.getChildCount(); n++) {
                        DrumKitNote note = kit.getDrum(n);

                        // Zone Level
                        for (int z = 0; z < note.getChildCount(); z++) {
                           TriggerZone zone = note.getZone(z);

                           // Trigger Zones
                           if (zone.isActive() && zone.usesSample() && zone.isMono()) {

                              if (zone.isIndexReference() && sample.isIndexReference()) {
                                 if (zone.getRawValue() == sample.getIndex()) {
                                    return true;
                                 }
                              }

                              else if (zone.isBankReference() && sample.isBankReference()
                                    && zone.getRawValue() == sample.getIndex()
                                    && zone.getSampleBank() == sample.getSampleBank()) {
                                 return true;
                              }

                           }

                           // Zones referencing the sample by name
                           if (zone.isNameReference() && sample.isNameReference()
                                 && zone.getRawValue() == sample.getIndex()
                                 && zone.getSampleName().equalsIgnoreCase(sample.getSampleName())) {
                              return true;
                           }

                        }
                     }
                  }
               }

            }

         }

         else if (node instanceof StereoSample) {

            // Stereo matching again omits the name-reference test and uses isStereo in place of
            // isMono.
            StereoSample sample = (StereoSample) node;

            if (sample.getParent().getParent() instanceof MultiSamples) {

               // Program Zones
               if (hasProgramBank()) {
                  for (int p = 0; p < programBank.getChildCount(); p++) {

                     SynthNode branch = programBank.getBank(p);

                     if (branch instanceof Hd1ProgramBank) {

                        // program level
                        for (int m = 0; m < branch.getChildCount(); m++) {
                           ProgramModel program = ((Hd1ProgramBank) branch).getOscillator(m);
                           if (program.isMultisampleMode()) {

                              // oscillator level
                              Hd1ProgramOscillators oscList = program.getOscillators();
                              for (int o = 0; o < oscList.getChildCount(); o++) {
                                 if (o == 0 || o == 1 && program.getMode() == 1) {

                                    Hd1ProgramOscillator osc = oscList.getOscillator(o);
                                    // Zone Level
                                    for (int z = 0; z < osc.getChildCount(); z++) {
                                       TriggerZone zone = osc.getZone(z);

                                       // Trigger Zones
                                       if (zone.isActive() && zone.usesSample() && zone.isStereo()) {

                                          if (zone.isIndexReference() && sample.isIndexReference()) {
                                             if (zone.getRawValue() == sample.getIndex()) {
                                                return true;
                                             }
                                          }

                                          else if (zone.isBankReference() && sample.isBankReference()
                                                && zone.getRawValue() == sample.getIndex()
                                                && zone.getSampleBank() == sample.getSampleBank()) {
                                             return true;
                                          }

                                       }
                                    }
                                 }

                              }
                           }

                        }

                     }

                  }
               }

            }

            // Drum Zones
            else if (hasDrumKitBank()) {

               for (int b = 0; b < drumKitBank.getChildCount(); b++) {
                  DrumKitBank bank = drumKitBank.getBank(b);
                  for (int k = 0; k < bank.getChildCount(); k++) {
                     DrumKit kit = bank.getDrumKit(k);
                     for (int n = 0; n < kit.getChildCount(); n++) {
                        DrumKitNote note = kit.getDrum(n);

                        // Zone Level
                        for (int z = 0; z < note.getChildCount(); z++) {
                           TriggerZone zone = note.getZone(z);

                           // Trigger Zones
                           if (zone.isActive() && zone.usesSample() && zone.isStereo()) {

                              if (zone.isIndexReference() && sample.isIndexReference()) {
                                 if (zone.getRawValue() == sample.getIndex()) {
                                    return true;
                                 }
                              }

                              else if (zone.isBankReference() && sample.isBankReference()
                                    && zone.getRawValue() == sample.getIndex()
                                    && zone.getSampleBank() == sample.getSampleBank()) {
                                 return true;
                              }

                           }
                        }
                     }
                  }
               }

            }

         }

         else if (node instanceof GeneratedEffect) {

            // Programs are checked on module 0 of their part only, and combis on every module of
            // their KarmaGroup, as in findChildren.
            GeneratedEffect effect = (GeneratedEffect) node;

            // Program Refs
            if (hasProgramBank()) {
               for (int b = 0; b < programBank.getChildCount(); b++) {
                  ProgramBank bank = programBank.getBank(b);
                  for (int p = 0; p < bank.getChildCount(); p++) {
                     if (moduleUsesEffect(effect, bank.getProgram(p).getPart().getModule(0))) {
                        return true;
                     }
                  }
               }
            }

            // Combi Refs
            if (hasCombiBank()) {
               for (int b = 0; b < combiBank.getChildCount(); b++) {
                  Block block = combiBank.getBank(b);
                  for (int r = 0; r < block.getChildCount(); r++) {
                     KarmaGroup group = block.getRow(r).getKarmaGroup();
                     for (int e = 0; e < group.getChildCount(); e++) {
                        if (moduleUsesEffect(effect, group.getModule(e))) {
                           return true;
                        }
                     }

                  }
               }
            }

         }

         else if (node instanceof DrumKit) {

            // Program Zones
            if (hasProgramBank()) {

               DrumKit kit = (DrumKit) node;

               DrumGroup group = ((DrumKitBank) kit.getParent()).getBankType();
               int index = kit.getIndex();

               for (int p = 0; p < programBank.getChildCount(); p++) {

                  SynthNode branch = programBank.getBank(p);

                  if (branch instanceof Hd1ProgramBank) {

                     // program level
                     for (int m = 0; m < branch.getChildCount(); m++) {
                        ProgramModel program = ((Hd1ProgramBank) branch).getOscillator(m);
                        if (program.isEnabled()) {

                           // oscillator level
                           Hd1ProgramOscillators oscList = program.getOscillators();

                           for (int o = 0; o < oscList.getChildCount(); o++) {
                              // The mode test and the drum kit test are joined in one condition.
                              // Because && short-circuits, zone 0 is fetched only for oscillators
                              // that pass the mode test.
                              if ((o == 0 || o == 1 && program.getMode() == 5)
                                    && zoneUsesDrumKit(group, index, oscList.getOscillator(o).getZone(0))) {
                                 return true;
                              }
                           }
                        }

                     }

                  }

               }

            }

         }

         else if (node instanceof DrumPattern) {

            // Drum patterns count as referenced when any program's part R patch or any combi row's
            // effect patch is a user patch with the same pattern number.
            DrumPattern pattern = (DrumPattern) node;

            // Program Refs
            if (hasProgramBank()) {
               for (int b = 0; b < programBank.getChildCount(); b++) {
                  ProgramBank bank = programBank.getBank(b);
                  for (int p = 0; p < bank.getChildCount(); p++) {
                     if (patchUsesPattern(bank.getProgram(p).getPartR(), pattern)) {
                        return true;
                     }
                  }
               }
            }

            // Combi Refs
            if (hasCombiBank()) {
               for (int b = 0; b < combiBank.getChildCount(); b++) {
                  Block block = combiBank.getBank(b);
                  for (int r = 0; r < block.getChildCount(); r++) {
                     if (patchUsesPattern(block.getRow(r).getEffectPatch(), pattern)) {
                        return true;
                     }
                  }
               }
            }

         }

      }

      // Reached when no branch found a match, including for node kinds without a branch.
      return false;

   }

   /**
    * Checks whether a combi timbre parameter references the given program
    *
    * @param pCode
    *           Program Bank Code
    * @param pIndex
    *           Program Index
    * @param param
    *           the timbre parameter to compare to
    * @return true if the program is referenced by the parameter
    */
   private static boolean timbreUsesProgram(int pCode, int pIndex, ProgramRow param) {
      // A timbre slot matches only when its type is SlotType.INT and both its bank code and its
      // program index equal the given pair. A slot of any other type never matches, even with
      // equal numbers.
      if (param.getType() == SlotType.INT && param.getBankCode() == pCode
            && param.getProgramIndex() == pIndex) {
         return true;
      }
      return false;
   }

   /**
    * Checks whether a set list entry references the given program
    *
    * @param pCode
    *           Program Bank Code
    * @param pIndex
    *           Program Index
    * @param entry
    *           SampleEntry to compare to
    * @return true if the program is referenced by the entry
    */
   private static boolean entryUsesProgram(int pCode, int pIndex, SampleEntry entry) {
      // isProgram is required, so combi entries carrying the same bank and number do not count.
      // The entry's getProgram value serves as the index in the comparison.
      if (entry.isProgram() && entry.getBank() == pCode && entry.getProgram() == pIndex) {
         return true;
      }
      return false;
   }

   /**
    * Checks whether a set list entry references the given combi
    *
    * @param pCode
    *           Combi Bank Code
    * @param pIndex
    *           Combi Index
    * @param entry
    *           SampleEntry to compare to
    * @return true if the combi is referenced by the entry
    */
   private static boolean entryUsesCombi(int pCode, int pIndex, SampleEntry entry) {
      // Combi entries reuse getProgram for their combi index, and the entry must report isCombi.
      // For example, a combi entry with bank 2 and program 5 matches pCode 2 and pIndex 5.
      if (entry.isCombi() && entry.getBank() == pCode && entry.getProgram() == pIndex) {
         return true;
      }
      return false;
   }

   /**
    * Checks whether a KARMA module references a user generated effect
    *
    * @param effect
    *           the generated effect
    * @param module
    *           the KARMA module
    * @return is a match?
    */
   private static boolean moduleUsesEffect(GeneratedEffect effect, KarmaModule module) {
      // Only effect numbers of 2048 or above are compared; below that the method returns false at
      // once, so effect number 100 never matches. The module's bank code becomes a GeneratedBankId
      // and is compared with == against the id of the effect's parent. That parent has to be a
      // GeneratedEffectBank, and the module's effect index must also equal the effect's index.
      if (module.getEffectNumber() >= 2048) {
         int bankCode = module.getBankCode();
         int index = module.getEffectIndex();
         GeneratedBankId id = GeneratedBankId.fromValue(bankCode);
         if (id == ((GeneratedEffectBank) effect.getParent()).getBankId() && index == effect.getIndex()) {
            return true;
         }
      }
      return false;
   }

   /**
    * Checks whether an effect patch references a drum pattern
    *
    * @param patch
    *           the effect patch
    * @param pattern
    *           the drum pattern
    * @return is a match?
    */
   private static boolean patchUsesPattern(EffectPatch patch, DrumPattern pattern) {
      // Only user patches are compared, by pattern number, so a non-user patch with the same
      // number does not match.
      if (patch.isUser() && patch.getPatternNumber() == pattern.getPatternNumber()) {
         return true;
      }
      return false;
   }

   /**
    * Checks whether a Trigger Zone uses a wave sequence
    *
    * @param b
    *           Wave Bank
    * @param i
    *           Index of wave
    * @param zone
    *           The Trigger Zone
    * @return true if match, false otherwise
    */
   private static boolean zoneUsesWaveSequence(WaveSequenceBank b, int i, TriggerZone zone) {
      // A zone matches when it is set to a wave sequence, its wave sequence bank equals the bank's
      // number, and its local index equals i. All three conditions must hold.
      if (zone.isWSeq() && zone.getWaveSequenceBank() == b.getBankNumber()
            && zone.getLocalIndex() == i) {
         return true;
      }
      return false;
   }

   /**
    * Checks whether a Trigger Zone uses a drum kit
    *
    * @param dg
    *           Drum kit group
    * @param i
    *           Index of the drum kit
    * @param zone
    *           The Trigger Zone
    * @return true if match, false otherwise
    */
   private static boolean zoneUsesDrumKit(DrumGroup dg, int i, TriggerZone zone) {
      // Only a zone whose own index is 0 can match, which agrees with the callers, which pass
      // getZone(0). The drum category is compared with == against dg, and the sub index must equal
      // the kit index i.
      if (zone.getIndex() == 0 && zone.getCategoryDrum() == dg && zone.getSubIndex() == i) {
         return true;
      }
      return false;
   }

   /**
    * Returns true as soon as any program in the bank is referenced, and false for an empty bank.
    * Each test is a full isReferenced scan, so the cost grows with the bank size times the size of
    * the whole model.
    */
   public final boolean hasReferencedProgram(ProgramBank pBank) {
      for (int a = 0; a < pBank.getChildCount(); a++) {
         if (isReferenced(pBank.getProgram(a))) {
            return true;
         }
      }
      return false;
   }

   /**
    * Walks every bank of the collection through hasReferencedProgram and stops at the first
    * referenced program found.
    */
   public final boolean hasReferencedProgramBank(ProgramBankCollection rList) {

      for (int a = 0; a < rList.getChildCount(); a++) {
         if (hasReferencedProgram(rList.getBank(a))) {
            return true;
         }
      }
      return false;

   }

   /**
    * Rows are checked through isReferenced, whose combi branch looks only at set lists. Without a
    * set list collection the result is always false.
    */
   public final boolean hasReferencedCombi(Block block) {
      for (int p = 0; p < block.getChildCount(); p++) {
         if (isReferenced(block.getRow(p))) {
            return true;
         }
      }

      return false;
   }

   /**
    * Stops at the first combi bank containing a referenced row, and returns false for an empty
    * collection.
    */
   public final boolean hasReferencedCombiBank(BlockCollection r) {
      for (int a = 0; a < r.getChildCount(); a++) {
         if (hasReferencedCombi(r.getBank(a))) {
            return true;
         }
      }
      return false;
   }

   /**
    * Each sequence is checked through isReferenced, which looks only at multisample-mode programs
    * in Hd1ProgramBank branches.
    */
   public final boolean hasReferencedWaveSequence(WaveSequenceBank wave) {
      for (int a = 0; a < wave.getChildCount(); a++) {
         if (isReferenced(wave.getSequence(a))) {
            return true;
         }
      }
      return false;
   }

   /**
    * Stops at the first wave sequence bank that has a referenced sequence.
    */
   public final boolean hasReferencedWaveSequenceBank(WaveSequenceBankCollection r) {
      for (int a = 0; a < r.getChildCount(); a++) {
         if (hasReferencedWaveSequence(r.getBank(a))) {
            return true;
         }
      }
      return false;
   }

   /**
    * Drum kits are checked through isReferenced, whose drum kit branch searches zone 0 of enabled
    * programs' oscillators in Hd1ProgramBank branches.
    */
   public final boolean hasReferencedDrumKit(DrumKitBank drum) {
      for (int a = 0; a < drum.getChildCount(); a++) {
         if (isReferenced(drum.getDrumKit(a))) {
            return true;
         }
      }
      return false;
   }

   /**
    * Stops at the first drum kit bank containing a referenced kit, and returns false when the
    * collection is empty.
    */
   public final boolean hasReferencedDrumKitBank(DrumKitBankCollection r) {
      for (int a = 0; a < r.getChildCount(); a++) {
         if (hasReferencedDrumKit(r.getBank(a))) {
            return true;
         }
      }
      return false;
   }

   /**
    * Each pattern is checked through isReferenced's DrumPattern branch, so the result depends on
    * programs' part R patches and combi rows' effect patches.
    */
   public final boolean hasReferencedDrumPattern(DrumPattern2 r) {
      for (int a = 0; a < r.getChildCount(); a++) {
         if (isReferenced(r.getPattern(a))) {
            return true;
         }
      }
      return false;
   }

   /**
    * Return a vector of strings describing where the given node is referenced
    *
    * @param node
    *           the node to find
    * @return the vector of references
    */
   public final Vector describeReferences(Editor node) {

      // describeReferences mirrors findChildren but returns one readable string per match instead
      // of the node, and uses the same tests for every node kind.
      Vector v = new Vector<>();

      if (node instanceof KronosProgram) {

         KronosProgram search = (KronosProgram) node;

         int bankCode = ProgramBank2.toIndex(ProgramBank2.fromMaskedIndex(search.getBankCode()));
         int index = search.getIndex();

         // Combi Blocks
         if (hasCombiBank()) {
            for (int b = 0; b < combiBank.getChildCount(); b++) {
               Block block = combiBank.getBank(b);
               for (int r = 0; r < block.getChildCount(); r++) {
                  SubBlockList timbreList = block.getRow(r).getSlots();
                  for (int t = 0; t < timbreList.getChildCount(); t++) {
                     if (timbreUsesProgram(bankCode, index, timbreList.getSlot(t))) {
                        ProgramRow timbre = timbreList.getSlot(t);
                        // The line names the combi bank through the block's toString, then quotes
                        // the row's name and gives the timbre's index label, with two spaces after
                        // the bank.
                        v.add(new String("Combi " + block + "  \"" + block.getRow(r).toString() + "\", Timbre: "
                              + timbre.getIndexLabel()));
                     }
                  }
               }
            }
         }

         // Set Lists
         if (hasSetListBank()) {
            for (int s = 0; s < setListBank.getChildCount(); s++) {
               SetList setList = setListBank.getSetList(s);
               for (int c = 0; c < setList.getChildCount(); c++) {
                  SampleEntry entry = setList.getSet(c);
                  if (entryUsesProgram(bankCode, index, entry)) {
                     v.add(new String("Set List " + setList.toString() + "  " + entry.getIndexLabel() + "  \""
                           + entry.getName() + "\""));
                  }
               }
            }
         }

      }

      else if (node instanceof CombiBankRow) {

         if (hasSetListBank()) {

            CombiBankRow row = (CombiBankRow) node;

            int bankCode = BlockType.getTypeIndex(row.getBankCode());
            int index = row.getIndex();

            for (int s = 0; s < setListBank.getChildCount(); s++) {
               SetList setList = setListBank.getSetList(s);
               for (int c = 0; c < setList.getChildCount(); c++) {
                  SampleEntry entry = setList.getSet(c);
                  if (entryUsesCombi(bankCode, index, setList.getSet(c))) {
                     v.add(new String("Set List " + setList.toString() + "  " + entry.getIndexLabel() + "  \""
                           + entry.getName() + "\""));
                  }
               }
            }
         }
      }

      else if (node instanceof WaveSequence) {

         if (hasProgramBank()) {

            WaveSequence sequence = (WaveSequence) node;

            int index = sequence.getIndex();
            WaveSequenceBank bank = (WaveSequenceBank) sequence.getParent();

            for (int p = 0; p < programBank.getChildCount(); p++) {

               ProgramBank branch = programBank.getBank(p);

               if (branch instanceof Hd1ProgramBank) {

                  // program level
                  for (int m = 0; m < branch.getChildCount(); m++) {
                     ProgramModel program = ((Hd1ProgramBank) branch).getOscillator(m);
                     if (program.isMultisampleMode()) {

                        // oscillator level
                        Hd1ProgramOscillators oscList = program.getOscillators();
                        for (int o = 0; o < oscList.getChildCount(); o++) {
                           Hd1ProgramOscillator osc = oscList.getOscillator(o);

                           // Zone Level
                           for (int z = 0; z < osc.getChildCount(); z++) {
                              // Here the oscillator mode test sits inside the zone loop rather
                              // than around it. The matches are the same as in findChildren, but
                              // every zone of an excluded oscillator is still iterated.
                              if (o == 0 || o == 1 && program.getMode() == 1) {
                                 TriggerZone zone = osc.getZone(z);
                                 if (zoneUsesWaveSequence(bank, index, zone)) {
                                    // Oscillator and zone numbers are printed one-based, so
                                    // oscillator index 0 with zone index 2 prints as Oscillator 1,
                                    // Trigger Zone 3.
                                    v.add(new String("Program " + branch.getBankType() + "  \""
                                          + branch.getProgram(m).toString() + "\", Oscillator "
                                          + (osc.getIndex() + 1) + ", Trigger Zone " + (zone.getIndex() + 1)));
                                 }
                              }
                           }
                        }

                     }
                  }

               }

            }
         }
      }

      else if (node instanceof MonoSample) {

         MonoSample sample = (MonoSample) node;

         if (sample.getParent().getParent() instanceof MultiSamples) {

            // Program Zones
            if (hasProgramBank()) {
               for (int p = 0; p < programBank.getChildCount(); p++) {

                  ProgramBank branch = programBank.getBank(p);

                  if (branch instanceof Hd1ProgramBank) {

                     // program level
                     for (int m = 0; m < branch.getChildCount(); m++) {
                        ProgramModel program = ((Hd1ProgramBank) branch).getOscillator(m);
                        if (program.isMultisampleMode()) {

                           // oscillator level
                           Hd1ProgramOscillators oscList = program.getOscillators();
                           for (int o = 0; o < oscList.getChildCount(); o++) {

                              if (o == 0 || o == 1 && program.getMode() == 1) {

                                 Hd1ProgramOscillator osc = oscList.getOscillator(o);
                                 // Zone Level
                                 for (int z = 0; z < osc.getChildCount(); z++) {
                                    TriggerZone zone = osc.getZone(z);

                                    // Trigger Zones
                                    if (zone.isActive() && zone.usesSample() && zone.isMono()) {

                                       if (zone.isIndexReference() && sample.isIndexReference()) {
                                          if (zone.getRawValue() == sample.getIndex()) {
                                             // describeProgramZone receives the program's position
                                             // m in the bank rather than the program itself, and
                                             // looks up its name there.
                                             v.add(describeProgramZone(branch, m, osc, zone));
                                          }
                                       }

                                       else if (zone.isBankReference() && sample.isBankReference()
                                             && zone.getRawValue() == sample.getIndex()
                                             && zone.getSampleBank() == sample.getSampleBank()) {
                                          v.add(describeProgramZone(branch, m, osc, zone));
                                       }

                                    }

                                    // Zones referencing the sample by name
                                    if (zone.isNameReference() && sample.isNameReference()
                                          && zone.getRawValue() == sample.getIndex()
                                          && zone.getSampleName().equalsIgnoreCase(sample.getSampleName())) {
                                       v.add(describeProgramZone(branch, m, osc, zone));
                                    }

                                 }
                              }

                           }
                        }

                     }

                  }

               }
            }

         }

         // Drum Zones
         else if (hasDrumKitBank()) {

            for (int b = 0; b < drumKitBank.getChildCount(); b++) {
               DrumKitBank bank = drumKitBank.getBank(b);
               for (int k = 0; k < bank.getChildCount(); k++) {
                  DrumKit kit = bank.getDrumKit(k);
                  for (int n = 0; n < kit.getChildCount(); n++) {
                     DrumKitNote note = kit.getDrum(n);

                     // Zone Level
                     for (int z = 0; z < note.getChildCount(); z++) {
                        // Drum zones are held as DrumKitTriggerZone here so that
                        // describeDrumKitZone can accept them, unlike the TriggerZone used in the
                        // other searches.
                        DrumKitTriggerZone zone = note.getZone(z);

                        // Trigger Zones
                        if (zone.isActive() && zone.usesSample() && zone.isMono()) {

                           if (zone.isIndexReference() && sample.isIndexReference()) {
                              if (zone.getRawValue() == sample.getIndex()) {
                                 v.add(describeDrumKitZone(bank, k, note, zone));
                              }
                           }

                           else if (zone.isBankReference() && sample.isBankReference()
                                 && zone.getRawValue() == sample.getIndex()
                                 && zone.getSampleBank() == sample.getSampleBank()) {
                              v.add(describeDrumKitZone(bank, k, note, zone));
                           }

                        }

                        // Zones referencing the sample by name
                        if (zone.isNameReference() && sample.isNameReference()
                              && zone.getRawValue() == sample.getIndex()
                              && zone.getSampleName().equalsIgnoreCase(sample.getSampleName())) {
                           v.add(describeDrumKitZone(bank, k, note, zone));
                        }

                     }
                  }
               }
            }

         }

      }

      else if (node instanceof StereoSample) {

         StereoSample sample = (StereoSample) node;

         if (sample.getParent().getParent() instanceof MultiSamples) {

            // Program Zones
            if (hasProgramBank()) {
               for (int p = 0; p < programBank.getChildCount(); p++) {

                  ProgramBank branch = programBank.getBank(p);

                  if (branch instanceof Hd1ProgramBank) {

                     // program level
                     for (int m = 0; m < branch.getChildCount(); m++) {
                        ProgramModel program = ((Hd1ProgramBank) branch).getOscillator(m);
                        if (program.isMultisampleMode()) {

                           // oscillator level
                           Hd1ProgramOscillators oscList = program.getOscillators();
                           for (int o = 0; o < oscList.getChildCount(); o++) {
                              if (o == 0 || o == 1 && program.getMode() == 1) {

                                 Hd1ProgramOscillator osc = oscList.getOscillator(o);
                                 // Zone Level
                                 for (int z = 0; z < osc.getChildCount(); z++) {
                                    TriggerZone zone = osc.getZone(z);

                                    // Trigger Zones
                                    if (zone.isActive() && zone.usesSample() && zone.isStereo()) {

                                       if (zone.isIndexReference() && sample.isIndexReference()) {
                                          if (zone.getRawValue() == sample.getIndex()) {
                                             v.add(describeProgramZone(branch, m, osc, zone));
                                          }
                                       }

                                       else if (zone.isBankReference() && sample.isBankReference()
                                             && zone.getRawValue() == sample.getIndex()
                                             && zone.getSampleBank() == sample.getSampleBank()) {
                                          v.add(describeProgramZone(branch, m, osc, zone));
                                       }

                                    }
                                 }
                              }

                           }
                        }

                     }

                  }

               }
            }

         }

         // Drum Zones
         else if (hasDrumKitBank()) {

            for (int b = 0; b < drumKitBank.getChildCount(); b++) {
               DrumKitBank bank = drumKitBank.getBank(b);
               for (int k = 0; k < bank.getChildCount(); k++) {
                  DrumKit kit = bank.getDrumKit(k);
                  for (int n = 0; n < kit.getChildCount(); n++) {
                     DrumKitNote note = kit.getDrum(n);

                     // Zone Level
                     for (int z = 0; z < note.getChildCount(); z++) {
                        DrumKitTriggerZone zone = note.getZone(z);

                        // Trigger Zones
                        if (zone.isActive() && zone.usesSample() && zone.isStereo()) {

                           if (zone.isIndexReference() && sample.isIndexReference()) {
                              if (zone.getRawValue() == sample.getIndex()) {
                                 v.add(describeDrumKitZone(bank, k, note, zone));
                              }
                           }

                           else if (zone.isBankReference() && sample.isBankReference()
                                 && zone.getRawValue() == sample.getIndex()
                                 && zone.getSampleBank() == sample.getSampleBank()) {
                              v.add(describeDrumKitZone(bank, k, note, zone));
                           }

                        }
                     }
                  }
               }
            }

         }

      }

      else if (node instanceof GeneratedEffect) {

         GeneratedEffect effect = (GeneratedEffect) node;

         // Program Refs
         if (hasProgramBank()) {
            for (int b = 0; b < programBank.getChildCount(); b++) {
               ProgramBank bank = programBank.getBank(b);
               for (int p = 0; p < bank.getChildCount(); p++) {
                  KronosProgram ref = bank.getProgram(p);
                  if (moduleUsesEffect(effect, ref.getPart().getModule(0))) {
                     // Each program whose part module 0 uses the effect yields one line built from
                     // the bank and the program name.
                     v.add(new String("Program " + bank + "  \"" + bank.getProgram(p).toString()));
                  }
               }
            }
         }

         // Combi Refs
         if (hasCombiBank()) {
            for (int b = 0; b < combiBank.getChildCount(); b++) {
               Block block = combiBank.getBank(b);
               for (int r = 0; r < block.getChildCount(); r++) {
                  CombiBankRow row = block.getRow(r);
                  KarmaGroup group = row.getKarmaGroup();
                  for (int e = 0; e < group.getChildCount(); e++) {
                     if (moduleUsesEffect(effect, group.getModule(e))) {
                        v.add(new String("Combi " + block + "  \"" + block.getRow(r).toString()) + " Module"
                              + group.getModule(e).getModuleName());
                     }
                  }
               }
            }
         }

      }

      else if (node instanceof DrumKit) {

         // Program Zones
         if (hasProgramBank()) {

            DrumKit kit = (DrumKit) node;

            DrumGroup group = ((DrumKitBank) kit.getParent()).getBankType();
            int index = kit.getIndex();

            for (int p = 0; p < programBank.getChildCount(); p++) {

               ProgramBank branch = programBank.getBank(p);

               if (branch instanceof Hd1ProgramBank) {

                  // program level
                  for (int m = 0; m < branch.getChildCount(); m++) {
                     ProgramModel program = ((Hd1ProgramBank) branch).getOscillator(m);
                     if (program.isEnabled()) {

                        // oscillator level
                        Hd1ProgramOscillators oscList = program.getOscillators();

                        for (int o = 0; o < oscList.getChildCount(); o++) {
                           if (o == 0 || o == 1 && program.getMode() == 5) {
                              Hd1ProgramOscillator osc = oscList.getOscillator(o);

                              // Zone Level
                              TriggerZone zone = osc.getZone(0);
                              if (zoneUsesDrumKit(group, index, zone)) {
                                 // The drum kit line uses the same one-based oscillator and zone
                                 // numbering as describeProgramZone.
                                 v.add(new String("Program " + branch.getBankType() + "  \""
                                       + branch.getProgram(m).toString() + "\", Oscillator " + (osc.getIndex() + 1)
                                       + ", Trigger Zone " + (zone.getIndex() + 1)));
                              }

                           }
                        }
                     }

                  }

               }

            }

         }

      }

      else if (node instanceof DrumPattern) {

         DrumPattern pattern = (DrumPattern) node;

         // Program Refs
         if (hasProgramBank()) {
            for (int b = 0; b < programBank.getChildCount(); b++) {
               ProgramBank bank = programBank.getBank(b);
               for (int p = 0; p < bank.getChildCount(); p++) {
                  KronosProgram ref = bank.getProgram(p);
                  if (patchUsesPattern(ref.getPartR(), pattern)) {
                     // One line per program whose part R patch is a user patch using the pattern.
                     v.add(new String("Program " + bank + "  \"" + ref.toString()));
                  }
               }
            }
         }

         // Combi Refs
         if (hasCombiBank()) {
            for (int b = 0; b < combiBank.getChildCount(); b++) {
               Block block = combiBank.getBank(b);
               for (int r = 0; r < block.getChildCount(); r++) {
                  CombiBankRow row = block.getRow(r);
                  if (patchUsesPattern(row.getEffectPatch(), pattern)) {
                     v.add(new String("Combi " + block + "  \"" + row.toString()));
                  }
               }
            }
         }

      }

      return v;

   }

   /**
    * Builds the one-line text for a program trigger zone. program is the program's position in
    * bank, and the oscillator and zone indexes are printed one-based.
    */
   private static String describeProgramZone(ProgramBank bank, int program, Hd1ProgramOscillator osc,
         TriggerZone zone) {
      return new String("Program " + bank.getBankType() + "  \"" + bank.getProgram(program).toString()
            + "\", Oscillator " + (osc.getIndex() + 1) + ", Trigger Zone " + (zone.getIndex() + 1));
   }

   /**
    * Notes print their raw index and NoteNames' name for it, while the zone number is one-based.
    * For note index 36 and zone index 0, the text ends with Note 36 followed by the note name in
    * brackets and Trigger Zone 1.
    */
   private static String describeDrumKitZone(DrumKitBank bank, int kit, DrumKitNote note, DrumKitTriggerZone zone) {
      return new String("Drum Kit " + bank.getBankType() + "  \"" + bank.getDrumKit(kit).toString() + "\", Note "
            + note.getIndex() + " (" + NoteNames.getNoteName(note.getIndex()) + "), Trigger Zone "
            + (zone.getIndex() + 1));
   }

   @Override
   public final void save() throws IOException {
      // The header bytes are written first and PcgFile appends the bank data to the same stream,
      // so pcgData must hold the header of the file being saved. FileOutputStream replaces any
      // existing content of the file.
      FileOutputStream stream = new FileOutputStream(file);
      stream.write(pcgData);
      new PcgFile(this).writeTo(stream);
      stream.close();
   }

   @Override
   public final String getLabel() {
      return "Synth";
   }

   /** Reads the banks again from the file */
   @Override
   public final void reload() throws IOException {
      // Every bank field and the three flags are cleared, and the child list emptied, so
      // importFrom rebuilds the model from the file alone. The scalar master settings are kept.
      setListBank = null;
      programBank = null;
      combiBank = null;
      drumKitBank = null;
      drumPatternBank = null;
      waveSequenceBank = null;
      globalSettings = null;
      samples = null;
      auxBank = null;
      extraFlag = false;
      altFlag = false;
      legacy15Flag = false;
      children.clear();
      try {
         // A null parent is passed, so any confirmation dialog has no owner window. A
         // ChunkFormatException is rethrown as an IOException that carries only its message.
         importFrom(null);
      } catch (ChunkFormatException e) {
         throw new IOException(e.getMessage());
      }
   }

   /** Throws an IOException if the file cannot be read */
   private static void validateFile(File f) throws IOException {
      // String concatenation prints null when f is null, so the message still names the failed
      // argument.
      if (f == null || !f.isFile() || !f.canRead()) {
         throw new IOException("Cannot read file " + f);
      }
   }

   public final void setHeader(byte[] header) {
      // Stores the array as given, without copying. Later changes made by the caller show up in
      // save and in every version and format-code query.
      pcgData = header;
   }

   public final void setAuxData(byte[] auxData) {
      // Stores the array as given. clone duplicates it, and no other method in this class reads
      // it.
      this.auxData = auxData;
   }

   /**
    * Replaces any existing set list collection with an empty one and rebuilds the child list, so
    * the old collection drops out of the tree.
    */
   public final SetListCollection createSetListBank() {
      setListBank = new SetListCollection(this);
      registerBanks();
      return setListBank;
   }

   public final boolean hasSetListBank() {
      return setListBank != null;
   }

   public final SetListCollection getSetListBank() {
      return setListBank;
   }

   /**
    * Follows the same replace-and-register pattern as createSetListBank. A previous program
    * collection and all its banks are discarded.
    */
   public final ProgramBankCollection createProgramBank() {
      programBank = new ProgramBankCollection(this);
      registerBanks();
      return programBank;
   }

   public final boolean hasProgramBank() {
      return programBank != null;
   }

   /**
    * Returns false when the collection is absent, whereas getProgramBank(type) below dereferences
    * programBank directly and needs it to exist.
    */
   public final boolean containsProgramBank(ProgramBank2 type) {
      if (programBank != null) {
         return programBank.hasBank(type);
      }
      return false;
   }

   public final ProgramBankCollection getProgramBanks() {
      return programBank;
   }

   public final ProgramBankCollection getProgramBank() {
      return programBank;
   }

   /**
    * Requires the program collection to exist, and returns whatever findBank gives for the type.
    */
   public final ProgramBank getProgramBank(ProgramBank2 type) {
      return programBank.findBank(type);
   }

   /**
    * index is a position in the collection's child order, not a bank type.
    */
   public final ProgramBank getProgramBankAt(int index) {
      return programBank.getBank(index);
   }

   public final DrumKitBank getDrumKitBankAt(int index) {
      return drumKitBank.getBank(index);
   }

   public final WaveSequenceBank getWaveSequenceBankAt(int index) {
      return waveSequenceBank.getBank(index);
   }

   /**
    * Replaces any earlier combi collection with an empty one and rebuilds the children list.
    */
   public final BlockCollection createCombiBank() {
      combiBank = new BlockCollection(this);
      registerBanks();
      return combiBank;
   }

   public final Block getCombiBankAt(int index) {
      return combiBank.getBank(index);
   }

   public final boolean hasCombiBank() {
      return combiBank != null;
   }

   public final boolean containsCombiBank(BlockType type) {
      if (combiBank != null) {
         return combiBank.hasBank(type);
      }
      return false;
   }

   public final BlockCollection getCombiBanks() {
      return combiBank;
   }

   public final BlockCollection getCombiBank() {
      return combiBank;
   }

   public final Block getCombiBank(BlockType type) {
      return combiBank.findBank(type);
   }

   /**
    * Replaces any earlier drum kit collection. Banks are added afterwards through the collection's
    * addBank, as the header constructor does.
    */
   public final DrumKitBankCollection createDrumKitBank() {
      drumKitBank = new DrumKitBankCollection(this);
      registerBanks();
      return drumKitBank;
   }

   public final boolean hasDrumKitBank() {
      return drumKitBank != null;
   }

   public final boolean containsDrumKitBank(DrumGroup group) {
      if (drumKitBank != null) {
         return drumKitBank.hasBank(group);
      }
      return false;
   }

   public final DrumKitBankCollection getDrumKitBanks() {
      return drumKitBank;
   }

   public final DrumKitBankCollection getDrumKitBank() {
      return drumKitBank;
   }

   public final DrumKitBank getDrumKitBank(DrumGroup group) {
      return drumKitBank.findBank(group);
   }

   public final WaveSequenceBank getWaveSequenceBank(WaveSequenceType type) {
      return waveSequenceBank.findBank(type);
   }

   /**
    * Uses format code D from the current header, so the header must be set first for the
    * collection to get the right layout.
    */
   public final WaveSequenceBankCollection createWaveSequenceBank() {
      return createWaveBank(getFormatCodeD());
   }

   /**
    * The format is passed to the collection; the header constructor and createWaveSequenceBank
    * both pass getFormatCodeD here.
    */
   public final WaveSequenceBankCollection createWaveBank(int format) {
      waveSequenceBank = new WaveSequenceBankCollection(this, format);
      registerBanks();
      return waveSequenceBank;
   }

   public final boolean hasWaveSequenceBank() {
      return waveSequenceBank != null;
   }

   public final boolean containsWaveSequenceBank(WaveSequenceType type) {
      if (waveSequenceBank != null) {
         return waveSequenceBank.hasBank(type);
      }
      return false;
   }

   public final WaveSequenceBankCollection getWaveSequenceBanks() {
      return waveSequenceBank;
   }

   public final WaveSequenceBankCollection getWaveSequenceBank() {
      return waveSequenceBank;
   }

   /**
    * versionCode is handed to GlobalSettings2 unchanged. The header constructor derives it from
    * byte 7 as 0, 1 or 2.
    */
   public final GlobalSettings2 createGlobalSettings(int versionCode) {
      globalSettings = new GlobalSettings2(this, versionCode);
      registerBanks();
      return globalSettings;
   }

   public final boolean hasGlobalSettings() {
      return globalSettings != null;
   }

   public final GlobalSettings2 getGlobalSettings() {
      return globalSettings;
   }

   public final int getActiveBank() {
      return activeBank;
   }

   public final void setActiveBank(int activeBank) {
      this.activeBank = activeBank;
   }

   public final int getMasterLevel() {
      return masterLevel;
   }

   public final void setMasterLevel(int masterLevel) {
      this.masterLevel = masterLevel;
   }

   public final int getMasterPan() {
      return masterPan;
   }

   public final void setMasterPan(int masterPan) {
      this.masterPan = masterPan;
   }

   public final int getMasterTranspose() {
      return masterTranspose;
   }

   public final void setMasterTranspose(int masterTranspose) {
      this.masterTranspose = masterTranspose;
   }

   public final int getMasterTuning() {
      return masterTuning;
   }

   public final void setMasterTuning(int masterTuning) {
      this.masterTuning = masterTuning;
   }

   public final int getMasterReverb() {
      return masterReverb;
   }

   public final void setMasterReverb(int masterReverb) {
      this.masterReverb = masterReverb;
   }

   public final int getMasterChorus() {
      return masterChorus;
   }

   public final void setMasterChorus(int masterChorus) {
      this.masterChorus = masterChorus;
   }

   public final int getMasterMask() {
      return masterMask;
   }

   public final void setMasterMask(int masterMask) {
      this.masterMask = masterMask;
   }

   /**
    * A new pattern collection replaces any earlier one, and the tree is rebuilt to include it.
    */
   public final DrumPattern2 createDrumPatternBank() {
      drumPatternBank = new DrumPattern2(this);
      registerBanks();
      return drumPatternBank;
   }

   public final boolean hasDrumPatternBank() {
      return drumPatternBank != null;
   }

   public final DrumPattern2 getDrumPatternBank() {
      return drumPatternBank;
   }

   /**
    * Compares with == against settings, and returns true for any file type other than the current
    * one.
    */
   public final boolean isDifferentType(FileType fileType) {
      if (settings == fileType) {
         return false;
      }
      return true;
   }

   /** Rebuilds the child list from the existing banks */
   private void registerBanks() {
      // The child list is emptied first, and each present bank is re-added through addChild, which
      // sorts with ControlComparator after every add. The final order therefore comes from the
      // comparator, not from the order of these calls. While settings is KRONOS_SYNTHESIZER the
      // list stays empty.
      children.clear();
      if (settings != FileType.KRONOS_SYNTHESIZER) {
         if (hasSetListBank()) {
            addChild(setListBank);
         }
         if (hasProgramBank()) {
            addChild(programBank);
         }
         if (hasCombiBank()) {
            addChild(combiBank);
         }
         if (hasWaveSequenceBank()) {
            addChild(waveSequenceBank);
         }
         if (hasDrumKitBank()) {
            addChild(drumKitBank);
         }
         if (hasDrumPatternBank()) {
            addChild(drumPatternBank);
         }
         if (hasGlobalSettings()) {
            addChild(globalSettings);
         }
         if (hasSamples()) {
            addChild(samples);
         }
         if (hasAuxBank()) {
            addChild(auxBank);
         }
      }
   }

   /**
    * Counts only the six bank collections; global settings, samples and aux data are left out, so
    * the result ranges from 0 to 6.
    */
   public final int getBankCount() {
      int count = 0;
      if (hasProgramBank()) {
         count++;
      }
      if (hasCombiBank()) {
         count++;
      }
      if (hasWaveSequenceBank()) {
         count++;
      }
      if (hasDrumKitBank()) {
         count++;
      }
      if (hasDrumPatternBank()) {
         count++;
      }
      if (hasSetListBank()) {
         count++;
      }
      return count;
   }

   public final String getProgramCategoryName(int index) {
      // Uses the file's own category names when global settings exist, and otherwise the static
      // list from GlobalSettings.
      if (hasGlobalSettings()) {
         return globalSettings.getProgramCategory(index);
      }
      return GlobalSettings.getProgramCategory(index);
   }

   public final int findProgramCategory(String s) {
      Vector vector;
      if (hasGlobalSettings()) {
         vector = globalSettings.getProgramCategories();
      } else {
         vector = GlobalSettings.getProgramCategories();
      }
      // Returns the position of the first element equal to s, or -1 when none matches or the list
      // is empty. The comparison uses equals, so case matters.
      for (int i = 0; i < vector.size(); i++) {
         if (vector.get(i).equals(s)) {
            return i;
         }
      }
      return -1;
   }

   public final int findProgramSubCategory(int category, String s) {
      Vector vector;
      if (hasGlobalSettings()) {
         vector = globalSettings.getProgramSubCategories(category);
      } else {
         vector = GlobalSettings.getProgramSubCategories(category);
      }
      // Searches the sub-category list of the given category, again returning the first exact
      // match or -1.
      for (int i = 0; i < vector.size(); i++) {
         if (vector.get(i).equals(s)) {
            return i;
         }
      }
      return -1;
   }

   public final int findCombiCategory(String s) {
      Vector vector;
      if (hasGlobalSettings()) {
         vector = globalSettings.getCombiCategories();
      } else {
         vector = GlobalSettings.getCombiCategories();
      }
      // Works like findProgramCategory but over combi categories, so the same name can return
      // different indexes in the two lists.
      for (int i = 0; i < vector.size(); i++) {
         if (vector.get(i).equals(s)) {
            return i;
         }
      }
      return -1;
   }

   public final int findCombiSubCategory(int category, String s) {
      Vector vector;
      if (hasGlobalSettings()) {
         vector = globalSettings.getCombiSubCategories(category);
      } else {
         vector = GlobalSettings.getCombiSubCategories(category);
      }
      // Returns the first exact match among the combi sub-categories of the given category, or -1.
      for (int i = 0; i < vector.size(); i++) {
         if (vector.get(i).equals(s)) {
            return i;
         }
      }
      return -1;
   }

   public final Vector getProgramCategories() {
      if (hasGlobalSettings()) {
         return globalSettings.getProgramCategories();
      }
      return GlobalSettings.getProgramCategories();
   }

   public final String getProgramSubCategoryName(int category, int index) {
      if (hasGlobalSettings()) {
         return globalSettings.getProgramSubCategory(category, index);
      }
      return GlobalSettings.getProgramSubCategory(category, index);
   }

   public final Vector getProgramSubCategories(int category) {
      if (hasGlobalSettings()) {
         return globalSettings.getProgramSubCategories(category);
      }
      return GlobalSettings.getProgramSubCategories(category);
   }

   public final String getCombiCategoryName(int index) {
      if (hasGlobalSettings()) {
         return globalSettings.getCombiCategory(index);
      }
      return GlobalSettings.getCombiCategory(index);
   }

   public final Vector getCombiCategories() {
      if (hasGlobalSettings()) {
         return globalSettings.getCombiCategories();
      }
      return GlobalSettings.getCombiCategories();
   }

   public final String getCombiSubCategoryName(int category, int index) {
      if (hasGlobalSettings()) {
         return globalSettings.getCombiSubCategory(category, index);
      }
      return GlobalSettings.getCombiSubCategory(category, index);
   }

   public final Vector getCombiSubCategories(int category) {
      if (hasGlobalSettings()) {
         return globalSettings.getCombiSubCategories(category);
      }
      return GlobalSettings.getCombiSubCategories(category);
   }

   public final Vector getExtraCategories() {
      if (hasGlobalSettings()) {
         return globalSettings.getExtraCategories();
      }
      return GlobalSettings.getExtraCategories();
   }

   public final Vector getExtraSubCategories(int category) {
      if (hasGlobalSettings()) {
         return globalSettings.getExtraSubCategories(category);
      }
      return GlobalSettings.getExtraSubCategories(category);
   }

   /** Returns the path with its extension replaced by .KGE */
   private static String getKarmaFileName(String path) {
      // The last four characters are dropped whatever they are, so /data/set.PCG becomes
      // /data/set.KGE.
      return new String(path.substring(0, path.length() - 4)) + ".KGE";
   }

   public final boolean hasSamples() {
      return samples != null;
   }

   public final SampleLibrary getSamples() {
      return samples;
   }

   /**
    * Unlike the other create methods, this keeps an existing KarmaUserData and builds and
    * registers one only when none exists.
    */
   public final KarmaUserData createAuxBank() {
      if (!hasAuxBank()) {
         auxBank = new KarmaUserData(this, 0);
         registerBanks();
      }
      return auxBank;
   }

   public final boolean hasAuxBank() {
      return auxBank != null;
   }

   public final KarmaUserData getAuxBank() {
      return auxBank;
   }

   @Override
   public final SynthNode removeChildAt(int index) {
      // After the superclass removes the child, the matching field is cleared so the has checks
      // and getters stop returning the removed collection. The seven bank collection kinds are the
      // ones recognised.
      SynthNode node = super.removeChildAt(index);
      if (node instanceof SetListCollection) {
         setListBank = null;
      } else if (node instanceof BlockCollection) {
         combiBank = null;
      } else if (node instanceof ProgramBankCollection) {
         programBank = null;
      } else if (node instanceof WaveSequenceBankCollection) {
         waveSequenceBank = null;
      } else if (node instanceof DrumKitBankCollection) {
         drumKitBank = null;
      } else if (node instanceof DrumPattern2) {
         drumPatternBank = null;
      } else if (node instanceof GlobalSettings2) {
         globalSettings = null;
      }
      return node;
   }

   @Override
   public final boolean removeChild(Object o) {
      // Fields are cleared only when the superclass reports that o was actually removed, so
      // removing an object that is not a child leaves every field set.
      boolean removed = super.removeChild(o);
      if (removed) {
         if (o instanceof SetListCollection) {
            setListBank = null;
         } else if (o instanceof BlockCollection) {
            combiBank = null;
         } else if (o instanceof ProgramBankCollection) {
            programBank = null;
         } else if (o instanceof WaveSequenceBankCollection) {
            waveSequenceBank = null;
         } else if (o instanceof DrumKitBankCollection) {
            drumKitBank = null;
         } else if (o instanceof DrumPattern2) {
            drumPatternBank = null;
         } else if (o instanceof GlobalSettings2) {
            globalSettings = null;
         }
      }
      return removed;
   }

   @Override
   public final void setChild(SynthNode node, int index) {
      // assignBank runs after the superclass call so that the field points at the node now stored.
      // Storing a second collection of the same kind replaces the field.
      super.setChild(node, index);
      assignBank(node);
   }

   @Override
   public final void addChild(SynthNode node) {
      super.addChild(node);
      // Children are re-sorted with ControlComparator after every add, so the add position is not
      // kept. setChild and insertChild do not sort.
      Collections.sort(children, new ControlComparator());
      assignBank(node);
   }

   @Override
   public final void insertChild(int index, SynthNode node) {
      super.insertChild(index, node);
      assignBank(node);
   }

   /** Stores the node in the field matching its bank type */
   private void assignBank(SynthNode node) {
      // The first matching instanceof test wins and returns. Samples and KarmaUserData are not
      // mapped, so adding them as children does not set samples or auxBank.
      if (node instanceof SetListCollection) {
         setListBank = (SetListCollection) node;
         return;
      }
      if (node instanceof BlockCollection) {
         combiBank = (BlockCollection) node;
         return;
      }
      if (node instanceof ProgramBankCollection) {
         programBank = (ProgramBankCollection) node;
         return;
      }
      if (node instanceof WaveSequenceBankCollection) {
         waveSequenceBank = (WaveSequenceBankCollection) node;
         return;
      }
      if (node instanceof DrumKitBankCollection) {
         drumKitBank = (DrumKitBankCollection) node;
         return;
      }
      if (node instanceof DrumPattern2) {
         drumPatternBank = (DrumPattern2) node;
         return;
      }
      if (node instanceof GlobalSettings2) {
         globalSettings = (GlobalSettings2) node;
      }
   }

   public final void addMenuItems(JPopupMenu menu, AbstractAction action) {
      // One item appears for each bank kind that is still missing. The client property Item
      // carries the text the shared action reads, and the Add submenu is attached only when it has
      // at least one item.
      JMenu addMenu = new JMenu("Add");
      if (!hasSetListBank()) {
         JMenuItem item = new JMenuItem("Set Lists");
         item.putClientProperty("Item", "Set Lists");
         item.addActionListener(action);
         addMenu.add(item);
      }
      if (!hasProgramBank()) {
         JMenuItem item = new JMenuItem("Program Banks");
         item.putClientProperty("Item", "Program Banks");
         item.addActionListener(action);
         addMenu.add(item);
      }
      if (!hasCombiBank()) {
         JMenuItem item = new JMenuItem("Combi Banks");
         item.putClientProperty("Item", "Combi Banks");
         item.addActionListener(action);
         addMenu.add(item);
      }
      if (!hasWaveSequenceBank()) {
         JMenuItem item = new JMenuItem("Wave Sequence Banks");
         item.putClientProperty("Item", "Wave Sequence Banks");
         item.addActionListener(action);
         addMenu.add(item);
      }
      if (!hasDrumKitBank()) {
         JMenuItem item = new JMenuItem("Drum Kit Banks");
         item.putClientProperty("Item", "Drum Kit Banks");
         item.addActionListener(action);
         addMenu.add(item);
      }
      if (!hasDrumPatternBank()) {
         JMenuItem item = new JMenuItem("Drum Patterns Banks");
         item.putClientProperty("Item", "Drum Pattern Banks");
         item.addActionListener(action);
         addMenu.add(item);
      }
      if (!hasGlobalSettings()) {
         JMenuItem item = new JMenuItem("Global Settings");
         item.putClientProperty("Item", "Global Settings");
         item.addActionListener(action);
         addMenu.add(item);
      }
      if (addMenu.getItemCount() != 0) {
         menu.add(addMenu);
      }
   }

   public final String getVersionDescription() {
      // Byte 6 must be 2 for any known label, and byte 7 selects the generation. When byte 7 is 0,
      // legacy15Flag picks between the two oldest labels. For example, bytes 2 and 1 give the 2.x
      // label.
      if (pcgData[6] == 2 && pcgData[7] == 2) {
         return " (3.x PCG File)";
      }
      if (pcgData[6] == 2 && pcgData[7] == 1) {
         return " (2.x PCG File)";
      }
      if (pcgData[6] == 2 && pcgData[7] == 0) {
         if (legacy15Flag) {
            return " (1.5/1.6 PCG File)";
         }
         return " (1.0/1.1 PCG File)";
      }
      return " (** UNKNOWN PCG File Version)";
   }

   public final int getVersionByte() {
      // Returns byte 7 as a signed byte widened to int, so a stored value above 127 comes back
      // negative.
      return pcgData[7];
   }

   public final double getVersion() {
      // Byte 7 maps 0 to 1.0 or 1.5 depending on legacy15Flag, 1 to 2.0 and 2 to 3.0, and anything
      // else to 0.0.
      switch (pcgData[7]) {
      case 0:
         if (!legacy15Flag) {
            return 1.0;
         }
         return 1.5;
      case 1:
         return 2.0;
      case 2:
         return 3.0;
      default:
         return 0.0;
      }
   }

   /**
    * Format codes A to D all split on byte 7 the same way: 0 and 1 give the older code, and any
    * other value the newer one. For example, a version byte of 1 gives A 4, B 3, C 2 and D 0,
    * while a version byte of 2 gives 5, 5, 3 and 1.
    */
   public final int getFormatCodeA() {
      switch (pcgData[7]) {
      case 0:
      case 1:
         return 4;
      default:
         return 5;
      }
   }

   public final int getFormatCodeB() {
      switch (pcgData[7]) {
      case 0:
      case 1:
         return 3;
      default:
         return 5;
      }
   }

   /**
    * Static and fixed at 3, with no dependence on any header.
    */
   public static int getFormatCodeE() {
      return 3;
   }

   public final int getFormatCodeC() {
      switch (pcgData[7]) {
      case 0:
      case 1:
         return 2;
      default:
         return 3;
      }
   }

   public final int getFormatCodeD() {
      switch (pcgData[7]) {
      case 0:
      case 1:
         return 0;
      default:
         return 1;
      }
   }

   public final boolean getExtraFlag() {
      return extraFlag;
   }

   public final void setExtraFlag(boolean flag) {
      extraFlag = true;
   }

   public final boolean getAltFlag() {
      return altFlag;
   }

   public final void setAltFlag(boolean flag) {
      altFlag = true;
   }

   public final boolean getLegacy15Flag() {
      return legacy15Flag;
   }

   public final void setLegacy15Flag(boolean flag) {
      legacy15Flag = true;
   }

   public final int getPitchBendRange() {
      return pitchBendRange;
   }

   public final void setPitchBendRange(int pitchBendRange) {
      this.pitchBendRange = pitchBendRange;
   }

   public final int getVelocityCurve() {
      return velocityCurve;
   }

   public final void setVelocityCurve(int velocityCurve) {
      this.velocityCurve = velocityCurve;
   }

   public final int getControlFlags() {
      return controlFlags;
   }

   public final void setControlFlags(int controlFlags) {
      this.controlFlags = controlFlags;
   }

}
