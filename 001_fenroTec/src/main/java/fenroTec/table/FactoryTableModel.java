/*
 * Adapts a KronosSynthModel to a Swing table whose rows and columns change with the selected table
 * type, which is held in currentTable. The TableModel queries (row and column counts, column
 * names, cell values, editability and writes) switch on that type. For per-bank types, they map
 * the type back to a bank key through each family's conversion helper and read that bank's
 * children. A jagged tableTypes array lists the selectable types, one group per bank family
 * present in the source. It is rebuilt whenever rows are inserted or deleted, the structure
 * changes, or getTableTypes is called. The constructor registers the model as a listener on its
 * source and starts on ALL_DATA_TABLE; setTableType changes the view and fires a structure change.
 * getRowOffset and getColumnOffset do "jump to" searches over the current bank's children.
 */
package fenroTec.table;

import common.FileOperations;
import common.synth.SynthNode;
import common.synth.SynthTableModel;
import common.synth.SynthTableType;
import fenroTec.KronosSynthModel;
import fenroTec.model.combi.BlockType;
import fenroTec.drumkit.DrumGroup;
import fenroTec.program.ProgramBank2;
import fenroTec.waveSequence.WaveSequenceType;

import java.util.Vector;

import javax.swing.undo.UndoableEditSupport;

/**
 * Table model for KRONOS file, there are many types of data in a
 * KRONOS file, Selection in a tree, or dropdown determines the
 * actual type of data that will be displayed. This class has
 * all of the data sets available.
 *
 */
public final class FactoryTableModel extends SynthTableModel {
	// Variables

	/**
	 * Current Table Type.
	 */
	private SynthTableType currentTable;

	/**
	 * Header of factory file.
	 */
	private KronosSynthModel bankSet;

	/**
	 * Header for ALL_DATA table.
	 */
	private final String[] allDataColumns = {"Data"};

	/**
	 * Header for BANK table.
	 */
	private final String[] bankColumns = {"Bank Number"};

	/**
	 * Header for Pattern tables.
	 */
	private final String[] patternColumns = {"Number", "Name"};

	/**
	 * Header for Program tables.
	 */
	private final String[] programColumns = {"Number", "Category", "Sub Category", "Name"};

	/**
	 * Header for Combi tables.
	 */
	private final String[] combiColumns = {"Number", "Category", "Sub Category", "Name"};

	/**
	 * Header for wave Sequence tables.
	 */
	private final String[] waveColumns = {"Number", "Name"};

	/**
	 * Header for Drum Kit tables.
	 */
	private final String[] drumColumns = {"Number", "Name"};

	/**
	 * Table Types
	 */
	private SynthTableType[][] tableTypes;

	// Constructors

	/**
	 * Constructor.
	 * 
	 * @param source
	 *            KronosSynthModel provides the info the table needs.
	 * @param u
	 *            Redo/Undo Support
	 */
	public FactoryTableModel(KronosSynthModel source, UndoableEditSupport u) {
		// Passes the source model and undo support to the SynthTableModel superclass before the
		// fields of this class are assigned.
		super(source, u);
		// setup source.
		bankSet = source;
		// Registers this model as a table listener on the source; the fire* overrides below
		// rebuild tableTypes whenever row insertions, row deletions or structure changes are fired
		// on this model.
		bankSet.addTableListener(this);

		// setup table types
		rebuildTableTypes();
		// tableTypes must be built before this read; row 0 always holds the single ALL_DATA_TABLE
		// entry, so a new model starts on the whole-file view.
		currentTable = tableTypes[0][0];
	}

	// Overridden Methods

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.DefaultTableModel#fireTableRowsInserted(int, int)
	 */
	@Override
	public final void fireTableRowsInserted(int firstRow, int lastRow) {
		// Use default logic
		super.fireTableRowsInserted(firstRow, lastRow);
		// Now add the new table.
		this.rebuildTableTypes();
	}// end <function>

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.DefaultTableModel#fireTableRowsDeleted(int, int)
	 */
	@Override
	public final void fireTableRowsDeleted(int firstRow, int lastRow) {
		// Use default logic
		super.fireTableRowsDeleted(firstRow, lastRow);
		// Now add the new table.
		this.rebuildTableTypes();
	}// end <function>

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.DefaultTableModel#fireTableStructureChanged()
	 */
	@Override
	public final void fireTableStructureChanged() {
		// Use default logic
		super.fireTableStructureChanged();
		// Now add the new table.
		this.rebuildTableTypes();
	}// end <function>

	/**
	 * populate tableTypes[][] based upon what types of data the kronos file has.
	 */
	private void rebuildTableTypes() {
		// cats holds the bank-type keys reported by one bank family at a time; each key is
		// converted to its SynthTableType with that family's own helper.
		Vector cats;
		// groupCount is the next free row of tableTypes: it is 1 after the ALL_DATA row and
		// advances once per family found, so groups are packed with no gaps for families the file
		// lacks.
		int groupCount = 0;

		// The outer array has getBankCount() + 1 rows, row 0 for ALL_DATA plus one per group; the
		// groups filled below must fit within that count.
		tableTypes = new SynthTableType[bankSet.getBankCount() + 1][];

		// All Data Table
		tableTypes[0] = new SynthTableType[1];
		tableTypes[0][0] = SynthTableType.ALL_DATA_TABLE;
		groupCount++;

		// Programs always land in row 1 when present, because groupCount is still 1 here. Each
		// family group starts with its ALL_BANKS overview type followed by one entry per bank
		// type, hence the size cats.size() + 1.
		if (bankSet.hasProgramBank()) {
			// all data table
			cats = bankSet.getProgramBanks().getBankTypes();

			tableTypes[1] = new SynthTableType[cats.size() + 1];
			tableTypes[1][0] = SynthTableType.PROGRAM_ALL_BANKS_TABLE;

			for (int j = 0; j < cats.size(); j++) {
				// Entry j + 1 leaves index 0 for the overview type. Example: three program bank
				// types give a row of length 4, PROGRAM_ALL_BANKS_TABLE followed by the three
				// converted types in getBankTypes order.
				tableTypes[1][j + 1] = ProgramBank2.toTableType((ProgramBank2) cats.get(j));
			}
			groupCount++;
		}

		if (bankSet.hasCombiBank()) {
			// all data table
			cats = bankSet.getCombiBanks().getBankTypes();

			// The row used depends on the earlier families: with programs present, combis go to
			// row 2; without them, combis go to row 1.
			tableTypes[groupCount] = new SynthTableType[cats.size() + 1];
			tableTypes[groupCount][0] = SynthTableType.COMBI_ALL_BANKS_TABLE;

			for (int j = 0; j < cats.size(); j++) {
				tableTypes[groupCount][j + 1] = BlockType.toTableType((BlockType) cats.get(j));
			}
			groupCount++;
		}

		if (bankSet.hasWaveSequenceBank()) {
			// all data table
			cats = bankSet.getWaveSequenceBanks().getBankTypes();

			tableTypes[groupCount] = new SynthTableType[cats.size() + 1];
			tableTypes[groupCount][0] = SynthTableType.WAVE_SEQUENCE_ALL_BANKS_TABLE;

			for (int j = 0; j < cats.size(); j++) {
				tableTypes[groupCount][j + 1] = WaveSequenceType.getTableType((WaveSequenceType) cats.get(j));
			}
			groupCount++;
		}

		if (bankSet.hasDrumKitBank()) {
			// all data table
			cats = bankSet.getDrumKitBanks().getBankTypes();

			tableTypes[groupCount] = new SynthTableType[cats.size() + 1];
			tableTypes[groupCount][0] = SynthTableType.DRUM_KIT_ALL_BANKS_TABLE;

			for (int j = 0; j < cats.size(); j++) {
				// Drum kit groups follow the same layout, with keys converted through DrumGroup.
				tableTypes[groupCount][j + 1] = DrumGroup.toTableType((DrumGroup) cats.get(j));
			}
			groupCount++;
		}

		// Generated Patterns
		if (bankSet.hasDrumPatternBank()) {
			// Drum patterns and set lists form single-entry groups with no per-bank types; the
			// post-increment on the next statement advances groupCount only after the entry is
			// written.
			tableTypes[groupCount] = new SynthTableType[1];
			tableTypes[groupCount++][0] = SynthTableType.DRUM_PATTERNS_TABLE;
		}

		// Set Lists
		if (bankSet.hasSetListBank()) {
			// Set lists are the last group, so groupCount is not advanced afterwards. Example: a
			// file with only programs (three bank types) and set lists gives the rows {ALL_DATA},
			// {PROGRAM_ALL_BANKS plus three bank types}, {SET_LISTS}.
			tableTypes[groupCount] = new SynthTableType[1];
			tableTypes[groupCount][0] = SynthTableType.SET_LISTS_TABLE;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#getColumnClass(int)
	 */
	@Override
	public final Class getColumnClass(int c) {
		// Derives the column class from the value in row 0, so it follows whatever getValueAt
		// returns there. That is a String for the ALL_DATA and overview views and for name
		// columns, and whatever getDisplayNumber returns for column 0 of bank views.
		return getValueAt(0, c).getClass();
	}// end <function>

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.AbstractTableModel#getColumnCount()
	 */
	@Override
	public final int getColumnCount() {
		// A type not listed in the switch leaves the count at 0, which gives that table no
		// columns.
		int columns = 0;

		switch (currentTable) {
		// ALL_DATA_TABLE
		case ALL_DATA_TABLE:
			columns = allDataColumns.length;
			break;

		// The four overview types list one row per bank under the single "Bank Number" column.
		case PROGRAM_ALL_BANKS_TABLE:
		case COMBI_ALL_BANKS_TABLE:
		case WAVE_SEQUENCE_ALL_BANKS_TABLE:
		case DRUM_KIT_ALL_BANKS_TABLE:
			columns = bankColumns.length;
			break;

		// PROGRAM_*_TABLE Types
		case PROGRAM_BANK_I_A_TABLE:
		case PROGRAM_BANK_I_B_TABLE:
		case PROGRAM_BANK_I_C_TABLE:
		case PROGRAM_BANK_I_D_TABLE:
		case PROGRAM_BANK_I_E_TABLE:
		case PROGRAM_BANK_I_F_TABLE:

		case PROGRAM_BANK_U_A_TABLE:
		case PROGRAM_BANK_U_B_TABLE:
		case PROGRAM_BANK_U_C_TABLE:
		case PROGRAM_BANK_U_D_TABLE:
		case PROGRAM_BANK_U_E_TABLE:
		case PROGRAM_BANK_U_F_TABLE:
		case PROGRAM_BANK_U_G_TABLE:

		case PROGRAM_BANK_U_AA_TABLE:
		case PROGRAM_BANK_U_BB_TABLE:
		case PROGRAM_BANK_U_CC_TABLE:
		case PROGRAM_BANK_U_DD_TABLE:
		case PROGRAM_BANK_U_EE_TABLE:
		case PROGRAM_BANK_U_FF_TABLE:
		case PROGRAM_BANK_U_GG_TABLE:
			columns = programColumns.length;
			break;

		// COMBI_*_TABLE Types
		case COMBI_BANK_I_A_TABLE:
		case COMBI_BANK_I_B_TABLE:
		case COMBI_BANK_I_C_TABLE:
		case COMBI_BANK_I_D_TABLE:
		case COMBI_BANK_I_E_TABLE:
		case COMBI_BANK_I_F_TABLE:
		case COMBI_BANK_I_G_TABLE:

		case COMBI_BANK_U_A_TABLE:
		case COMBI_BANK_U_B_TABLE:
		case COMBI_BANK_U_C_TABLE:
		case COMBI_BANK_U_D_TABLE:
		case COMBI_BANK_U_E_TABLE:
		case COMBI_BANK_U_F_TABLE:
		case COMBI_BANK_U_G_TABLE:
			columns = combiColumns.length;
			break;

		// WAVE_SEQUENCE_*_TABLE Types.
		case WAVE_SEQUENCE_INT_TABLE:
		case WAVE_SEQUENCE_U_A_TABLE:
		case WAVE_SEQUENCE_U_B_TABLE:
		case WAVE_SEQUENCE_U_C_TABLE:
		case WAVE_SEQUENCE_U_D_TABLE:
		case WAVE_SEQUENCE_U_E_TABLE:
		case WAVE_SEQUENCE_U_F_TABLE:
		case WAVE_SEQUENCE_U_G_TABLE:

		case WAVE_SEQUENCE_U_AA_TABLE:
		case WAVE_SEQUENCE_U_BB_TABLE:
		case WAVE_SEQUENCE_U_CC_TABLE:
		case WAVE_SEQUENCE_U_DD_TABLE:
		case WAVE_SEQUENCE_U_EE_TABLE:
		case WAVE_SEQUENCE_U_FF_TABLE:
		case WAVE_SEQUENCE_U_GG_TABLE:
			columns = waveColumns.length;
			break;

		// DRUM_KIT_*_TABLE Types.
		case DRUM_KIT_INT_TABLE:
		case DRUM_KIT_U_A_TABLE:
		case DRUM_KIT_U_B_TABLE:
		case DRUM_KIT_U_C_TABLE:
		case DRUM_KIT_U_D_TABLE:
		case DRUM_KIT_U_E_TABLE:
		case DRUM_KIT_U_F_TABLE:
		case DRUM_KIT_U_G_TABLE:

		case DRUM_KIT_U_AA_TABLE:
		case DRUM_KIT_U_BB_TABLE:
		case DRUM_KIT_U_CC_TABLE:
		case DRUM_KIT_U_DD_TABLE:
		case DRUM_KIT_U_EE_TABLE:
		case DRUM_KIT_U_FF_TABLE:
		case DRUM_KIT_U_GG_TABLE:
			columns = drumColumns.length;
			break;

		// Generated Patterns
		case DRUM_PATTERNS_TABLE:
			columns = patternColumns.length;
			break;

		// Set List
		case SET_LISTS_TABLE:
			// Set lists reuse the two-column pattern header (Number, Name), matching the two
			// columns getValueAt serves for them.
			columns = patternColumns.length;
			break;

		}// end <select>

		return columns;
	}// end <function>

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.AbstractTableModel#getColumnName(int)
	 */
	@Override
	public final String getColumnName(int column) {
		// Names are resolved in two passes. The first switch covers ALL_DATA, the overview types,
		// patterns and set lists, and sends everything else to "** ERROR". The second switch then
		// overwrites that placeholder for the per-bank program, combi, wave sequence and drum kit
		// types.
		String returnValue = null;

		switch (currentTable) {
		// ALL_DATA_TABLE
		case ALL_DATA_TABLE:
			// column must be below the header array's length as reported by getColumnCount; a
			// larger index throws ArrayIndexOutOfBoundsException.
			returnValue = allDataColumns[column];
			break;

		case PROGRAM_ALL_BANKS_TABLE:
		case COMBI_ALL_BANKS_TABLE:
		case WAVE_SEQUENCE_ALL_BANKS_TABLE:
		case DRUM_KIT_ALL_BANKS_TABLE:
			returnValue = bankColumns[column];
			break;

		// PROGRAM_*_TABLE Types
			// generated below

		// COMBI_*_TABLE Types
			// generated below

		// WAVE_SEQUENCE_*_TABLE Types.
			// generated below

		// DRUM_KIT_*_TABLE Types.
			// generated below

		// PATTERNS_TABLE
		case DRUM_PATTERNS_TABLE:
		case SET_LISTS_TABLE:
			returnValue = patternColumns[column];
			break;

		// Per-bank types also reach this default; the second switch fills in their real names.
		// Example: for PROGRAM_BANK_I_A_TABLE, column 2 first becomes "** ERROR" and then "Sub
		// Category".
		default:
			returnValue = "** ERROR";
			break;

		}// end <select>

		// add values for some of the special columns.
		switch (currentTable) {
		// PROGRAM_*_TABLE Types
		case PROGRAM_BANK_I_A_TABLE:
		case PROGRAM_BANK_I_B_TABLE:
		case PROGRAM_BANK_I_C_TABLE:
		case PROGRAM_BANK_I_D_TABLE:
		case PROGRAM_BANK_I_E_TABLE:
		case PROGRAM_BANK_I_F_TABLE:

		case PROGRAM_BANK_U_A_TABLE:
		case PROGRAM_BANK_U_B_TABLE:
		case PROGRAM_BANK_U_C_TABLE:
		case PROGRAM_BANK_U_D_TABLE:
		case PROGRAM_BANK_U_E_TABLE:
		case PROGRAM_BANK_U_F_TABLE:
		case PROGRAM_BANK_U_G_TABLE:

		case PROGRAM_BANK_U_AA_TABLE:
		case PROGRAM_BANK_U_BB_TABLE:
		case PROGRAM_BANK_U_CC_TABLE:
		case PROGRAM_BANK_U_DD_TABLE:
		case PROGRAM_BANK_U_EE_TABLE:
		case PROGRAM_BANK_U_FF_TABLE:
		case PROGRAM_BANK_U_GG_TABLE:
			returnValue = programColumns[column];
			break;

		// COMBI_*_TABLE Types
		case COMBI_BANK_I_A_TABLE:
		case COMBI_BANK_I_B_TABLE:
		case COMBI_BANK_I_C_TABLE:
		case COMBI_BANK_I_D_TABLE:
		case COMBI_BANK_I_E_TABLE:
		case COMBI_BANK_I_F_TABLE:
		case COMBI_BANK_I_G_TABLE:

		case COMBI_BANK_U_A_TABLE:
		case COMBI_BANK_U_B_TABLE:
		case COMBI_BANK_U_C_TABLE:
		case COMBI_BANK_U_D_TABLE:
		case COMBI_BANK_U_E_TABLE:
		case COMBI_BANK_U_F_TABLE:
		case COMBI_BANK_U_G_TABLE:
			returnValue = combiColumns[column];
			break;

		// WAVE_SEQUENCE_*_TABLE Types.
		case WAVE_SEQUENCE_INT_TABLE:
		case WAVE_SEQUENCE_U_A_TABLE:
		case WAVE_SEQUENCE_U_B_TABLE:
		case WAVE_SEQUENCE_U_C_TABLE:
		case WAVE_SEQUENCE_U_D_TABLE:
		case WAVE_SEQUENCE_U_E_TABLE:
		case WAVE_SEQUENCE_U_F_TABLE:
		case WAVE_SEQUENCE_U_G_TABLE:

		case WAVE_SEQUENCE_U_AA_TABLE:
		case WAVE_SEQUENCE_U_BB_TABLE:
		case WAVE_SEQUENCE_U_CC_TABLE:
		case WAVE_SEQUENCE_U_DD_TABLE:
		case WAVE_SEQUENCE_U_EE_TABLE:
		case WAVE_SEQUENCE_U_FF_TABLE:
		case WAVE_SEQUENCE_U_GG_TABLE:
			returnValue = waveColumns[column];
			break;

		// DRUM_KIT_*_TABLE Types.
		case DRUM_KIT_INT_TABLE:
		case DRUM_KIT_U_A_TABLE:
		case DRUM_KIT_U_B_TABLE:
		case DRUM_KIT_U_C_TABLE:
		case DRUM_KIT_U_D_TABLE:
		case DRUM_KIT_U_E_TABLE:
		case DRUM_KIT_U_F_TABLE:
		case DRUM_KIT_U_G_TABLE:

		case DRUM_KIT_U_AA_TABLE:
		case DRUM_KIT_U_BB_TABLE:
		case DRUM_KIT_U_CC_TABLE:
		case DRUM_KIT_U_DD_TABLE:
		case DRUM_KIT_U_EE_TABLE:
		case DRUM_KIT_U_FF_TABLE:
		case DRUM_KIT_U_GG_TABLE:
			returnValue = drumColumns[column];
			break;

		}// end <select>

		// Only a type matched by neither switch still returns "** ERROR".
		return returnValue;
	}// end <function>

	/**
	 * How many groups of table types are there?
	 */
	public final int getGroupCount() {
		// Counts the groups of the last built tableTypes without rebuilding, so the result
		// reflects the most recent fire* event or getTableTypes call.
		return tableTypes.length;
	}

	/**
	 * How many items are in this group?
	 */
	public final int getGroupSize(int group) {
		// group indexes tableTypes rows from 0, and group 0 is always the ALL_DATA group of size
		// 1.
		return tableTypes[group].length;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.AbstractTableModel#getRowCount()
	 */
	@Override
	public final int getRowCount() {
		// -1 is only a start value; every case of the switch, its default and the catch all assign
		// a real count.
		int rowCount = -1;
		try {
			// Each case asks the container behind the current type for its child count. Per-bank
			// types first map currentTable back to a bank key and look that bank up within its
			// family.
			switch (currentTable) {
			// ALL_DATA_TABLE
			case ALL_DATA_TABLE:
				rowCount = bankSet.getChildCount();
				break;

			// PROGRAM_ALL_BANKS_TABLE
			case PROGRAM_ALL_BANKS_TABLE:
				// Overview views show the family's banks, one row each.
				rowCount = bankSet.getProgramBanks().getChildCount();
				break;

			// COMBI_ALL_BANKS_TABLE
			case COMBI_ALL_BANKS_TABLE:
				rowCount = bankSet.getCombiBanks().getChildCount();
				break;

			// WAVE_SEQUENCE_ALL_BANKS_TABLE
			case WAVE_SEQUENCE_ALL_BANKS_TABLE:
				rowCount = bankSet.getWaveSequenceBanks().getChildCount();
				break;

			// DRUM_KIT_ALL_BANKS_TABLE
			case DRUM_KIT_ALL_BANKS_TABLE:
				rowCount = bankSet.getDrumKitBanks().getChildCount();
				break;

			// PROGRAM_*_TABLE Types
			case PROGRAM_BANK_I_A_TABLE:
			case PROGRAM_BANK_I_B_TABLE:
			case PROGRAM_BANK_I_C_TABLE:
			case PROGRAM_BANK_I_D_TABLE:
			case PROGRAM_BANK_I_E_TABLE:
			case PROGRAM_BANK_I_F_TABLE:

			case PROGRAM_BANK_U_A_TABLE:
			case PROGRAM_BANK_U_B_TABLE:
			case PROGRAM_BANK_U_C_TABLE:
			case PROGRAM_BANK_U_D_TABLE:
			case PROGRAM_BANK_U_E_TABLE:
			case PROGRAM_BANK_U_F_TABLE:
			case PROGRAM_BANK_U_G_TABLE:

			case PROGRAM_BANK_U_AA_TABLE:
			case PROGRAM_BANK_U_BB_TABLE:
			case PROGRAM_BANK_U_CC_TABLE:
			case PROGRAM_BANK_U_DD_TABLE:
			case PROGRAM_BANK_U_EE_TABLE:
			case PROGRAM_BANK_U_FF_TABLE:
			case PROGRAM_BANK_U_GG_TABLE:
				// If findBank returns null, getChildCount throws NullPointerException. That
				// exception, like any other thrown here, is handled by the catch below.
				rowCount = bankSet.getProgramBanks()
						.findBank(ProgramBank2.fromTableType(currentTable)).getChildCount();
				break;

			// COMBI_*_TABLE Types
			case COMBI_BANK_I_A_TABLE:
			case COMBI_BANK_I_B_TABLE:
			case COMBI_BANK_I_C_TABLE:
			case COMBI_BANK_I_D_TABLE:
			case COMBI_BANK_I_E_TABLE:
			case COMBI_BANK_I_F_TABLE:
			case COMBI_BANK_I_G_TABLE:

			case COMBI_BANK_U_A_TABLE:
			case COMBI_BANK_U_B_TABLE:
			case COMBI_BANK_U_C_TABLE:
			case COMBI_BANK_U_D_TABLE:
			case COMBI_BANK_U_E_TABLE:
			case COMBI_BANK_U_F_TABLE:
			case COMBI_BANK_U_G_TABLE:
				rowCount = bankSet.getCombiBanks().findBank(BlockType.fromTableType(currentTable))
						.getChildCount();
				break;

			// WAVE_SEQUENCE_*_TABLE Types.
			case WAVE_SEQUENCE_INT_TABLE:
			case WAVE_SEQUENCE_U_A_TABLE:
			case WAVE_SEQUENCE_U_B_TABLE:
			case WAVE_SEQUENCE_U_C_TABLE:
			case WAVE_SEQUENCE_U_D_TABLE:
			case WAVE_SEQUENCE_U_E_TABLE:
			case WAVE_SEQUENCE_U_F_TABLE:
			case WAVE_SEQUENCE_U_G_TABLE:

			case WAVE_SEQUENCE_U_AA_TABLE:
			case WAVE_SEQUENCE_U_BB_TABLE:
			case WAVE_SEQUENCE_U_CC_TABLE:
			case WAVE_SEQUENCE_U_DD_TABLE:
			case WAVE_SEQUENCE_U_EE_TABLE:
			case WAVE_SEQUENCE_U_FF_TABLE:
			case WAVE_SEQUENCE_U_GG_TABLE:
				rowCount = bankSet.getWaveSequenceBanks()
						.findBank(WaveSequenceType.fromSynthTableType(currentTable))
						.getChildCount();
				break;

			// DRUM_KIT_*_TABLE Types.
			case DRUM_KIT_INT_TABLE:
			case DRUM_KIT_U_A_TABLE:
			case DRUM_KIT_U_B_TABLE:
			case DRUM_KIT_U_C_TABLE:
			case DRUM_KIT_U_D_TABLE:
			case DRUM_KIT_U_E_TABLE:
			case DRUM_KIT_U_F_TABLE:
			case DRUM_KIT_U_G_TABLE:

			case DRUM_KIT_U_AA_TABLE:
			case DRUM_KIT_U_BB_TABLE:
			case DRUM_KIT_U_CC_TABLE:
			case DRUM_KIT_U_DD_TABLE:
			case DRUM_KIT_U_EE_TABLE:
			case DRUM_KIT_U_FF_TABLE:
			case DRUM_KIT_U_GG_TABLE:
				rowCount = bankSet.getDrumKitBanks().findBank(DrumGroup.fromTableType(currentTable))
						.getChildCount();
				break;

			// Generated Patterns
			case DRUM_PATTERNS_TABLE:
				rowCount = bankSet.getDrumPatternBank().getChildCount();
				break;

			// Set Lists
			case SET_LISTS_TABLE:
				rowCount = bankSet.getSetListBank().getChildCount();
				break;

			// Reached only by a type missing from every case, which gives an empty table.
			default:
				// should not get here!
				rowCount = 0;
				break;
			}// end <select>
		} catch (Exception e) {
			// May have previously worked, but does not now. emergency
			// fall-back
			// to ALL_DATA_TABLE
			setTableType(SynthTableType.ALL_DATA_TABLE);
			// After any exception while counting, the view falls back to ALL_DATA_TABLE.
			// setTableType has already fired one structure change, so this call fires a second one
			// and rebuilds tableTypes again; listeners see two structure events.
			fireTableStructureChanged();
			// The fallback count is the root's child count, which matches the ALL_DATA view just
			// selected.
			rowCount = bankSet.getChildCount();
		}

		return rowCount;
	}// end <function>

	/**
	 * View What KIND of table is showing.
	 * 
	 * @return SynthTableType Current Table Type.
	 */
	@Override
	public final SynthTableType getTableType() {
		return currentTable;
	}// end <function>

	/**
	 * Get the currant set of table types.
	 */
	public final SynthTableType[][] getTableTypes() {
		// pre-build the table types.
		rebuildTableTypes();

		// Rebuilds first so callers such as a tree or dropdown get groups that match the source's
		// current banks. The returned array is the field itself, not a copy, and the next rebuild
		// replaces it with a new array rather than changing it in place.
		return tableTypes;
	}// end <function>

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.AbstractTableModel#getValueAt(int, int)
	 */
	@Override
	public final Object getValueAt(int row, int column) {
		Object returnValue = null;

		// Values are read from the source tree on every call and nothing is cached, so changes in
		// the source appear on the next call.
		switch (currentTable) {
		// ALL_DATA_TABLE
		case ALL_DATA_TABLE:
			// ALL_DATA and the overview views have one column, so column is ignored and the row
			// shows the child's toString text.
			returnValue = bankSet.getChild(row).toString();
			break;

		// PROGRAM_ALL_BANKS_TABLE
		case PROGRAM_ALL_BANKS_TABLE:
			returnValue = bankSet.getProgramBanks().getChild(row).toString();
			break;

		// COMBI_ALL_BANKS_TABLE
		case COMBI_ALL_BANKS_TABLE:
			// Combi overview rows come from getBank(row) rather than getChild(row); getNode uses
			// the same call, so a value and its node stay aligned.
			returnValue = bankSet.getCombiBanks().getBank(row).toString();
			break;

		// WAVE_SEQUENCE_ALL_BANKS_TABLE
		case WAVE_SEQUENCE_ALL_BANKS_TABLE:
			returnValue = bankSet.getWaveSequenceBanks().getChild(row).toString();
			break;

		// DRUM_KIT_ALL_BANKS_TABLE
		case DRUM_KIT_ALL_BANKS_TABLE:
			returnValue = bankSet.getDrumKitBanks().getChild(row).toString();
			break;

		// PROGRAM_*_TABLE Types
		case PROGRAM_BANK_I_A_TABLE:
		case PROGRAM_BANK_I_B_TABLE:
		case PROGRAM_BANK_I_C_TABLE:
		case PROGRAM_BANK_I_D_TABLE:
		case PROGRAM_BANK_I_E_TABLE:
		case PROGRAM_BANK_I_F_TABLE:

		case PROGRAM_BANK_U_A_TABLE:
		case PROGRAM_BANK_U_B_TABLE:
		case PROGRAM_BANK_U_C_TABLE:
		case PROGRAM_BANK_U_D_TABLE:
		case PROGRAM_BANK_U_E_TABLE:
		case PROGRAM_BANK_U_F_TABLE:
		case PROGRAM_BANK_U_G_TABLE:

		case PROGRAM_BANK_U_AA_TABLE:
		case PROGRAM_BANK_U_BB_TABLE:
		case PROGRAM_BANK_U_CC_TABLE:
		case PROGRAM_BANK_U_DD_TABLE:
		case PROGRAM_BANK_U_EE_TABLE:
		case PROGRAM_BANK_U_FF_TABLE:
		case PROGRAM_BANK_U_GG_TABLE:
			// Maps the current type back to its program bank key. The row's node then supplies
			// number, category, sub category and name for columns 0 to 3.
			ProgramBank2 bank = ProgramBank2.fromTableType(currentTable);
			// item is declared here but is scoped to the whole switch block, so the later cases
			// reuse it by plain assignment; each case assigns it before reading it.
			SynthNode item = bankSet.getProgramBanks().findBank(bank).getProgram(row);
			switch (column) {
			case 0:
				returnValue = item.getDisplayNumber();
				break;

			case 1:
				// The category text is derived, not stored: the node's order value is passed to
				// the source, which returns the category name.
				returnValue = bankSet.getProgramCategoryName(item.getOrder());
				break;

			case 2:
				// Sub category depends on both order and rank, so a category edit can change this
				// cell too; setValueAt refreshes the whole table after a category edit for that
				// reason.
				returnValue = bankSet.getProgramSubCategoryName(item.getOrder(), item.getRank());
				break;

			case 3:
				returnValue = item.getName();
				break;

			default:
				// Out-of-range columns return this text instead of throwing.
				returnValue = "*** Invalid Column Number";
				break;

			}// end <select>

			break;

		// COMBI_*_TABLE Types
		case COMBI_BANK_I_A_TABLE:
		case COMBI_BANK_I_B_TABLE:
		case COMBI_BANK_I_C_TABLE:
		case COMBI_BANK_I_D_TABLE:
		case COMBI_BANK_I_E_TABLE:
		case COMBI_BANK_I_F_TABLE:
		case COMBI_BANK_I_G_TABLE:

		case COMBI_BANK_U_A_TABLE:
		case COMBI_BANK_U_B_TABLE:
		case COMBI_BANK_U_C_TABLE:
		case COMBI_BANK_U_D_TABLE:
		case COMBI_BANK_U_E_TABLE:
		case COMBI_BANK_U_F_TABLE:
		case COMBI_BANK_U_G_TABLE:
			// Same four-column layout as programs, but the combi node comes from getRow(row) on
			// the bank found through BlockType.
			BlockType bank2 = BlockType.fromTableType(currentTable);
			item = bankSet.getCombiBanks().findBank(bank2).getRow(row);
			switch (column) {
			case 0:
				returnValue = item.getDisplayNumber();
				break;

			case 1:
				returnValue = bankSet.getCombiCategoryName(item.getOrder());
				break;

			case 2:
				returnValue = bankSet.getCombiSubCategoryName(item.getOrder(), item.getRank());
				break;

			case 3:
				returnValue = item.getName();
				break;

			default:
				returnValue = "*** Invalid Column Number";
				break;

			}// end <select>

			break;

		// WAVE_SEQUENCE_*_TABLE Types.
		case WAVE_SEQUENCE_INT_TABLE:
		case WAVE_SEQUENCE_U_A_TABLE:
		case WAVE_SEQUENCE_U_B_TABLE:
		case WAVE_SEQUENCE_U_C_TABLE:
		case WAVE_SEQUENCE_U_D_TABLE:
		case WAVE_SEQUENCE_U_E_TABLE:
		case WAVE_SEQUENCE_U_F_TABLE:
		case WAVE_SEQUENCE_U_G_TABLE:

		case WAVE_SEQUENCE_U_AA_TABLE:
		case WAVE_SEQUENCE_U_BB_TABLE:
		case WAVE_SEQUENCE_U_CC_TABLE:
		case WAVE_SEQUENCE_U_DD_TABLE:
		case WAVE_SEQUENCE_U_EE_TABLE:
		case WAVE_SEQUENCE_U_FF_TABLE:
		case WAVE_SEQUENCE_U_GG_TABLE:
			// Wave sequences and drum kits show only number and name, matching their two-column
			// headers.
			WaveSequenceType bank3 = WaveSequenceType.fromSynthTableType(currentTable);
			item = bankSet.getWaveSequenceBanks().findBank(bank3).getChild(row);
			switch (column) {
			case 0:
				returnValue = item.getDisplayNumber();
				break;

			case 1:
				returnValue = item.getName();
				break;

			default:
				returnValue = "*** Invalid Column Number";
				break;

			}// end <select>

			break;

		// DRUM_KIT_*_TABLE Types.
		case DRUM_KIT_INT_TABLE:
		case DRUM_KIT_U_A_TABLE:
		case DRUM_KIT_U_B_TABLE:
		case DRUM_KIT_U_C_TABLE:
		case DRUM_KIT_U_D_TABLE:
		case DRUM_KIT_U_E_TABLE:
		case DRUM_KIT_U_F_TABLE:
		case DRUM_KIT_U_G_TABLE:

		case DRUM_KIT_U_AA_TABLE:
		case DRUM_KIT_U_BB_TABLE:
		case DRUM_KIT_U_CC_TABLE:
		case DRUM_KIT_U_DD_TABLE:
		case DRUM_KIT_U_EE_TABLE:
		case DRUM_KIT_U_FF_TABLE:
		case DRUM_KIT_U_GG_TABLE:
			DrumGroup bank4 = DrumGroup.fromTableType(currentTable);
			item = bankSet.getDrumKitBanks().findBank(bank4).getChild(row);
			switch (column) {
			case 0:
				returnValue = item.getDisplayNumber();
				break;

			case 1:
				returnValue = item.getName();
				break;

			default:
				returnValue = "*** Invalid Column Number";
				break;

			}// end <select>

			break;

		// DRUM_PATTERNS_TABLE
		case DRUM_PATTERNS_TABLE:
			// Drum pattern rows are read with getPattern(row), the same call getNode uses for this
			// type.
			item = bankSet.getDrumPatternBank().getPattern(row);
			switch (column) {
			case 0:
				returnValue = item.getDisplayNumber();
				break;

			case 1:
				returnValue = item.getName();
				break;

			default:
				returnValue = "*** Invalid Column Number";
				break;

			}// end <select>

			break;

		// SET_LISTS_TABLE
		case SET_LISTS_TABLE:
			item = bankSet.getSetListBank().getChild(row);
			switch (column) {
			case 0:
				returnValue = item.getDisplayNumber();
				break;

			case 1:
				returnValue = item.getName();
				break;

			default:
				returnValue = "*** Invalid Column Number";
				break;

			}// end <select>

			break;

		default:
			// should not get here!
			returnValue = 0;
			// An unmatched type yields the Integer 0 rather than null.
			break;

		}// end <select>

		return returnValue;
	}// end <function>

	/**
	 * Which folder is selected in the tree.
	 * 
	 * @return SynthNode It may be a SynthNodeContainer, or general node.
	 */
	public final SynthNode getSelectedSource() {
		// Returns the container behind the current view. That is the source itself for ALL_DATA, a
		// whole family for the overview types, a single bank for per-bank types, and null for any
		// type not listed.
		SynthNode returnValue = null;

		switch (currentTable) {
		// ALL_DATA_TABLE
		case ALL_DATA_TABLE:
			returnValue = bankSet;
			break;

		// PROGRAM_*_TABLE Types
		case PROGRAM_BANK_I_A_TABLE:
		case PROGRAM_BANK_I_B_TABLE:
		case PROGRAM_BANK_I_C_TABLE:
		case PROGRAM_BANK_I_D_TABLE:
		case PROGRAM_BANK_I_E_TABLE:
		case PROGRAM_BANK_I_F_TABLE:

		case PROGRAM_BANK_U_A_TABLE:
		case PROGRAM_BANK_U_B_TABLE:
		case PROGRAM_BANK_U_C_TABLE:
		case PROGRAM_BANK_U_D_TABLE:
		case PROGRAM_BANK_U_E_TABLE:
		case PROGRAM_BANK_U_F_TABLE:
		case PROGRAM_BANK_U_G_TABLE:

		case PROGRAM_BANK_U_AA_TABLE:
		case PROGRAM_BANK_U_BB_TABLE:
		case PROGRAM_BANK_U_CC_TABLE:
		case PROGRAM_BANK_U_DD_TABLE:
		case PROGRAM_BANK_U_EE_TABLE:
		case PROGRAM_BANK_U_FF_TABLE:
		case PROGRAM_BANK_U_GG_TABLE:
			// Uses getProgramBank on the source instead of getProgramBanks().findBank as
			// getValueAt does; both are keyed by ProgramBank2.fromTableType(currentTable).
			returnValue = bankSet.getProgramBank(ProgramBank2.fromTableType(currentTable));
			break;

		// COMBI_*_TABLE Types
		case COMBI_BANK_I_A_TABLE:
		case COMBI_BANK_I_B_TABLE:
		case COMBI_BANK_I_C_TABLE:
		case COMBI_BANK_I_D_TABLE:
		case COMBI_BANK_I_E_TABLE:
		case COMBI_BANK_I_F_TABLE:
		case COMBI_BANK_I_G_TABLE:

		case COMBI_BANK_U_A_TABLE:
		case COMBI_BANK_U_B_TABLE:
		case COMBI_BANK_U_C_TABLE:
		case COMBI_BANK_U_D_TABLE:
		case COMBI_BANK_U_E_TABLE:
		case COMBI_BANK_U_F_TABLE:
		case COMBI_BANK_U_G_TABLE:
			returnValue = bankSet.getCombiBank(BlockType.fromTableType(currentTable));
			break;

		// WAVE_SEQUENCE_*_TABLE Types.
		case WAVE_SEQUENCE_INT_TABLE:
		case WAVE_SEQUENCE_U_A_TABLE:
		case WAVE_SEQUENCE_U_B_TABLE:
		case WAVE_SEQUENCE_U_C_TABLE:
		case WAVE_SEQUENCE_U_D_TABLE:
		case WAVE_SEQUENCE_U_E_TABLE:
		case WAVE_SEQUENCE_U_F_TABLE:
		case WAVE_SEQUENCE_U_G_TABLE:

		case WAVE_SEQUENCE_U_AA_TABLE:
		case WAVE_SEQUENCE_U_BB_TABLE:
		case WAVE_SEQUENCE_U_CC_TABLE:
		case WAVE_SEQUENCE_U_DD_TABLE:
		case WAVE_SEQUENCE_U_EE_TABLE:
		case WAVE_SEQUENCE_U_FF_TABLE:
		case WAVE_SEQUENCE_U_GG_TABLE:
			returnValue = bankSet
					.getWaveSequenceBank(WaveSequenceType.fromSynthTableType(currentTable));
			break;

		// DRUM_KIT_*_TABLE Types.
		case DRUM_KIT_INT_TABLE:
		case DRUM_KIT_U_A_TABLE:
		case DRUM_KIT_U_B_TABLE:
		case DRUM_KIT_U_C_TABLE:
		case DRUM_KIT_U_D_TABLE:
		case DRUM_KIT_U_E_TABLE:
		case DRUM_KIT_U_F_TABLE:
		case DRUM_KIT_U_G_TABLE:

		case DRUM_KIT_U_AA_TABLE:
		case DRUM_KIT_U_BB_TABLE:
		case DRUM_KIT_U_CC_TABLE:
		case DRUM_KIT_U_DD_TABLE:
		case DRUM_KIT_U_EE_TABLE:
		case DRUM_KIT_U_FF_TABLE:
		case DRUM_KIT_U_GG_TABLE:
			returnValue = bankSet.getDrumKitBank(DrumGroup.fromTableType(currentTable));
			break;

		case DRUM_PATTERNS_TABLE:
			returnValue = bankSet.getDrumPatternBank();
			break;

		case SET_LISTS_TABLE:
			returnValue = bankSet.getSetListBank();
			break;

		case PROGRAM_ALL_BANKS_TABLE:
			// Overview types select the whole family container rather than one bank.
			returnValue = bankSet.getProgramBanks();
			break;

		case COMBI_ALL_BANKS_TABLE:
			returnValue = bankSet.getCombiBanks();
			break;

		case WAVE_SEQUENCE_ALL_BANKS_TABLE:
			returnValue = bankSet.getWaveSequenceBanks();
			break;

		case DRUM_KIT_ALL_BANKS_TABLE:
			returnValue = bankSet.getDrumKitBanks();
			break;

		default:
			// should not get here!
			break;

		}// end <select>

		return returnValue;
	}// end <function>

	/**
	 * Can this element be edited?. Programs, Combis, and Wave Sequences should be editable. Bank number, however, should not be editable.
	 */
	@Override
	public final boolean isCellEditable(int row, int column) {
		// catch all: Not Editable
		boolean returnValue = false;

		// The row is never consulted; editability depends only on the view type and the column.
		switch (currentTable) {
		// Programs should let user change category and sub category. Not bank number.
		case PROGRAM_BANK_I_A_TABLE:
		case PROGRAM_BANK_I_B_TABLE:
		case PROGRAM_BANK_I_C_TABLE:
		case PROGRAM_BANK_I_D_TABLE:
		case PROGRAM_BANK_I_E_TABLE:
		case PROGRAM_BANK_I_F_TABLE:

		case PROGRAM_BANK_U_A_TABLE:
		case PROGRAM_BANK_U_B_TABLE:
		case PROGRAM_BANK_U_C_TABLE:
		case PROGRAM_BANK_U_D_TABLE:
		case PROGRAM_BANK_U_E_TABLE:
		case PROGRAM_BANK_U_F_TABLE:
		case PROGRAM_BANK_U_G_TABLE:

		case PROGRAM_BANK_U_AA_TABLE:
		case PROGRAM_BANK_U_BB_TABLE:
		case PROGRAM_BANK_U_CC_TABLE:
		case PROGRAM_BANK_U_DD_TABLE:
		case PROGRAM_BANK_U_EE_TABLE:
		case PROGRAM_BANK_U_FF_TABLE:
		case PROGRAM_BANK_U_GG_TABLE:
			// Combis should let user change category and sub category. Not bank number.
		case COMBI_BANK_I_A_TABLE:
		case COMBI_BANK_I_B_TABLE:
		case COMBI_BANK_I_C_TABLE:
		case COMBI_BANK_I_D_TABLE:
		case COMBI_BANK_I_E_TABLE:
		case COMBI_BANK_I_F_TABLE:
		case COMBI_BANK_I_G_TABLE:

		case COMBI_BANK_U_A_TABLE:
		case COMBI_BANK_U_B_TABLE:
		case COMBI_BANK_U_C_TABLE:
		case COMBI_BANK_U_D_TABLE:
		case COMBI_BANK_U_E_TABLE:
		case COMBI_BANK_U_F_TABLE:
		case COMBI_BANK_U_G_TABLE:
			// Program and combi views allow edits to Category (1), Sub Category (2) and Name (3);
			// column 0, the display number, stays read-only. These indices must match the branches
			// in setValueAt.
			if (column == 3) {
				// Name column
				returnValue = true;
			} else if (column == 1) {
				// Category
				returnValue = true;
			} else if (column == 2) {
				// Sub Category
				returnValue = true;
			}else{
				returnValue = false;
			}
			break;

		// WaveSequences can edit Name
		case WAVE_SEQUENCE_INT_TABLE:
		case WAVE_SEQUENCE_U_A_TABLE:
		case WAVE_SEQUENCE_U_B_TABLE:
		case WAVE_SEQUENCE_U_C_TABLE:
		case WAVE_SEQUENCE_U_D_TABLE:
		case WAVE_SEQUENCE_U_E_TABLE:
		case WAVE_SEQUENCE_U_F_TABLE:
		case WAVE_SEQUENCE_U_G_TABLE:

		case WAVE_SEQUENCE_U_AA_TABLE:
		case WAVE_SEQUENCE_U_BB_TABLE:
		case WAVE_SEQUENCE_U_CC_TABLE:
		case WAVE_SEQUENCE_U_DD_TABLE:
		case WAVE_SEQUENCE_U_EE_TABLE:
		case WAVE_SEQUENCE_U_FF_TABLE:
		case WAVE_SEQUENCE_U_GG_TABLE:

			// DrumKits can edit Name
		case DRUM_KIT_INT_TABLE:
		case DRUM_KIT_U_A_TABLE:
		case DRUM_KIT_U_B_TABLE:
		case DRUM_KIT_U_C_TABLE:
		case DRUM_KIT_U_D_TABLE:
		case DRUM_KIT_U_E_TABLE:
		case DRUM_KIT_U_F_TABLE:
		case DRUM_KIT_U_G_TABLE:

		case DRUM_KIT_U_AA_TABLE:
		case DRUM_KIT_U_BB_TABLE:
		case DRUM_KIT_U_CC_TABLE:
		case DRUM_KIT_U_DD_TABLE:
		case DRUM_KIT_U_EE_TABLE:
		case DRUM_KIT_U_FF_TABLE:
		case DRUM_KIT_U_GG_TABLE:
			// Patterns can edit Name
		case DRUM_PATTERNS_TABLE:
			// set lists can edit Name
		case SET_LISTS_TABLE:
			// The two-column views allow edits only to the Name column (1).
			if (column == 1) {
				// Name column
				returnValue = true;
			}else{
				returnValue = false;
			}
			break;

		// ALL OTHERS: read only
		default:
			// ALL_DATA and the four overview views land here and are read-only.
			returnValue = false;
		}

		return returnValue;
	}// end <function>

	/**
	 * Find the next row after the given one that has its order set. Useful for "jump To".
	 */
	@Override
	public final int getRowOffset(int cluster) {
		// search starts on the row after the given one
		int offset = -1;

		// bank stays null for types with no single backing bank (ALL_DATA and the overview types),
		// which makes the method return -1.
		SynthNode bank = null;
		switch (currentTable) {
		// PROGRAM_*_TABLE Types
		case PROGRAM_BANK_I_A_TABLE:
		case PROGRAM_BANK_I_B_TABLE:
		case PROGRAM_BANK_I_C_TABLE:
		case PROGRAM_BANK_I_D_TABLE:
		case PROGRAM_BANK_I_E_TABLE:
		case PROGRAM_BANK_I_F_TABLE:

		case PROGRAM_BANK_U_A_TABLE:
		case PROGRAM_BANK_U_B_TABLE:
		case PROGRAM_BANK_U_C_TABLE:
		case PROGRAM_BANK_U_D_TABLE:
		case PROGRAM_BANK_U_E_TABLE:
		case PROGRAM_BANK_U_F_TABLE:
		case PROGRAM_BANK_U_G_TABLE:

		case PROGRAM_BANK_U_AA_TABLE:
		case PROGRAM_BANK_U_BB_TABLE:
		case PROGRAM_BANK_U_CC_TABLE:
		case PROGRAM_BANK_U_DD_TABLE:
		case PROGRAM_BANK_U_EE_TABLE:
		case PROGRAM_BANK_U_FF_TABLE:
		case PROGRAM_BANK_U_GG_TABLE:
			bank = bankSet.getProgramBank(ProgramBank2.fromTableType(currentTable));
			break;

		// COMBI_*_TABLE Types
		case COMBI_BANK_I_A_TABLE:
		case COMBI_BANK_I_B_TABLE:
		case COMBI_BANK_I_C_TABLE:
		case COMBI_BANK_I_D_TABLE:
		case COMBI_BANK_I_E_TABLE:
		case COMBI_BANK_I_F_TABLE:
		case COMBI_BANK_I_G_TABLE:

		case COMBI_BANK_U_A_TABLE:
		case COMBI_BANK_U_B_TABLE:
		case COMBI_BANK_U_C_TABLE:
		case COMBI_BANK_U_D_TABLE:
		case COMBI_BANK_U_E_TABLE:
		case COMBI_BANK_U_F_TABLE:
		case COMBI_BANK_U_G_TABLE:
			bank = bankSet.getCombiBank(BlockType.fromTableType(currentTable));
			break;

		// WAVE_SEQUENCE_*_TABLE Types.
		case WAVE_SEQUENCE_INT_TABLE:
		case WAVE_SEQUENCE_U_A_TABLE:
		case WAVE_SEQUENCE_U_B_TABLE:
		case WAVE_SEQUENCE_U_C_TABLE:
		case WAVE_SEQUENCE_U_D_TABLE:
		case WAVE_SEQUENCE_U_E_TABLE:
		case WAVE_SEQUENCE_U_F_TABLE:
		case WAVE_SEQUENCE_U_G_TABLE:

		case WAVE_SEQUENCE_U_AA_TABLE:
		case WAVE_SEQUENCE_U_BB_TABLE:
		case WAVE_SEQUENCE_U_CC_TABLE:
		case WAVE_SEQUENCE_U_DD_TABLE:
		case WAVE_SEQUENCE_U_EE_TABLE:
		case WAVE_SEQUENCE_U_FF_TABLE:
		case WAVE_SEQUENCE_U_GG_TABLE:
			bank = bankSet.getWaveSequenceBank(WaveSequenceType.fromSynthTableType(currentTable));
			break;

			// DRUM_KIT_*_TABLE Types.
		case DRUM_KIT_INT_TABLE:
		case DRUM_KIT_U_A_TABLE:
		case DRUM_KIT_U_B_TABLE:
		case DRUM_KIT_U_C_TABLE:
		case DRUM_KIT_U_D_TABLE:
		case DRUM_KIT_U_E_TABLE:
		case DRUM_KIT_U_F_TABLE:
		case DRUM_KIT_U_G_TABLE:

		case DRUM_KIT_U_AA_TABLE:
		case DRUM_KIT_U_BB_TABLE:
		case DRUM_KIT_U_CC_TABLE:
		case DRUM_KIT_U_DD_TABLE:
		case DRUM_KIT_U_EE_TABLE:
		case DRUM_KIT_U_FF_TABLE:
		case DRUM_KIT_U_GG_TABLE:
			bank = bankSet.getDrumKitBank(DrumGroup.fromTableType(currentTable));
			break;

			// Generated Patterns
		case DRUM_PATTERNS_TABLE:
			bank = bankSet.getDrumPatternBank();
			break;

			// set lists
		case SET_LISTS_TABLE:
			bank = bankSet.getSetListBank();
			break;

		default:
			// nope, this does not have clusters set. set to -1
			bank = null;
			break;
		}

		// if found, then find the first with a cluster defined
		int item = cluster + 1;
		SynthNode next;
		// Scans children from cluster + 1 upward, so the given row itself is skipped, and stops at
		// the first child whose order FileOperations.isSet accepts. Example: with cluster 4, rows
		// 5 and 6 unset and row 7 set, the result is 7; if no later row is set, the result is -1.
		if (bank != null) {
			while (item < bank.getChildCount()) {
				// Children are fetched with getChild for every family here, including programs and
				// combis, whose rows getValueAt reads through getProgram and getRow.
				next = bank.getChild(item);
				if (FileOperations.isSet(next.getOrder())) {
					offset = item;
					// Setting item to the child count ends the loop after the increment, acting as
					// a break so offset keeps the first match.
					item = bank.getChildCount();
				}
				item++;
			}
		}
		return offset;
	}// end <function>

	/**
	 * Find the next row after the given one that has its name set. Useful for "jump To".
	 */
	@Override
	public final int getColumnOffset(int sub_cluster) {
		// search starts on the row after the given one
		int offset = -1;

		// Same container lookup as getRowOffset; despite the method's name, the result is a row
		// index.
		SynthNode bank = null;
		switch (currentTable) {
		// PROGRAM_*_TABLE Types
		case PROGRAM_BANK_I_A_TABLE:
		case PROGRAM_BANK_I_B_TABLE:
		case PROGRAM_BANK_I_C_TABLE:
		case PROGRAM_BANK_I_D_TABLE:
		case PROGRAM_BANK_I_E_TABLE:
		case PROGRAM_BANK_I_F_TABLE:

		case PROGRAM_BANK_U_A_TABLE:
		case PROGRAM_BANK_U_B_TABLE:
		case PROGRAM_BANK_U_C_TABLE:
		case PROGRAM_BANK_U_D_TABLE:
		case PROGRAM_BANK_U_E_TABLE:
		case PROGRAM_BANK_U_F_TABLE:
		case PROGRAM_BANK_U_G_TABLE:

		case PROGRAM_BANK_U_AA_TABLE:
		case PROGRAM_BANK_U_BB_TABLE:
		case PROGRAM_BANK_U_CC_TABLE:
		case PROGRAM_BANK_U_DD_TABLE:
		case PROGRAM_BANK_U_EE_TABLE:
		case PROGRAM_BANK_U_FF_TABLE:
		case PROGRAM_BANK_U_GG_TABLE:
			bank = bankSet.getProgramBank(ProgramBank2.fromTableType(currentTable));
			break;

		// COMBI_*_TABLE Types
		case COMBI_BANK_I_A_TABLE:
		case COMBI_BANK_I_B_TABLE:
		case COMBI_BANK_I_C_TABLE:
		case COMBI_BANK_I_D_TABLE:
		case COMBI_BANK_I_E_TABLE:
		case COMBI_BANK_I_F_TABLE:
		case COMBI_BANK_I_G_TABLE:

		case COMBI_BANK_U_A_TABLE:
		case COMBI_BANK_U_B_TABLE:
		case COMBI_BANK_U_C_TABLE:
		case COMBI_BANK_U_D_TABLE:
		case COMBI_BANK_U_E_TABLE:
		case COMBI_BANK_U_F_TABLE:
		case COMBI_BANK_U_G_TABLE:
			bank = bankSet.getCombiBank(BlockType.fromTableType(currentTable));
			break;

		// WAVE_SEQUENCE_*_TABLE Types.
		case WAVE_SEQUENCE_INT_TABLE:
		case WAVE_SEQUENCE_U_A_TABLE:
		case WAVE_SEQUENCE_U_B_TABLE:
		case WAVE_SEQUENCE_U_C_TABLE:
		case WAVE_SEQUENCE_U_D_TABLE:
		case WAVE_SEQUENCE_U_E_TABLE:
		case WAVE_SEQUENCE_U_F_TABLE:
		case WAVE_SEQUENCE_U_G_TABLE:

		case WAVE_SEQUENCE_U_AA_TABLE:
		case WAVE_SEQUENCE_U_BB_TABLE:
		case WAVE_SEQUENCE_U_CC_TABLE:
		case WAVE_SEQUENCE_U_DD_TABLE:
		case WAVE_SEQUENCE_U_EE_TABLE:
		case WAVE_SEQUENCE_U_FF_TABLE:
		case WAVE_SEQUENCE_U_GG_TABLE:
			bank = bankSet.getWaveSequenceBank(WaveSequenceType.fromSynthTableType(currentTable));
			break;

		// DRUM_KIT_*_TABLE Types.
		case DRUM_KIT_INT_TABLE:
		case DRUM_KIT_U_A_TABLE:
		case DRUM_KIT_U_B_TABLE:
		case DRUM_KIT_U_C_TABLE:
		case DRUM_KIT_U_D_TABLE:
		case DRUM_KIT_U_E_TABLE:
		case DRUM_KIT_U_F_TABLE:
		case DRUM_KIT_U_G_TABLE:

		case DRUM_KIT_U_AA_TABLE:
		case DRUM_KIT_U_BB_TABLE:
		case DRUM_KIT_U_CC_TABLE:
		case DRUM_KIT_U_DD_TABLE:
		case DRUM_KIT_U_EE_TABLE:
		case DRUM_KIT_U_FF_TABLE:
		case DRUM_KIT_U_GG_TABLE:
			bank = bankSet.getDrumKitBank(DrumGroup.fromTableType(currentTable));
			break;

		// Generated Patterns
		case DRUM_PATTERNS_TABLE:
			bank = bankSet.getDrumPatternBank();
			break;

		// set lists
		case SET_LISTS_TABLE:
			bank = bankSet.getSetListBank();
			break;

		default:
			// nope, this does not have clusters set. set to -1
			bank = null;
			break;
		}

		// if found, then find the first with a name defined
		int item = sub_cluster + 1;
		SynthNode next;
		if (bank != null) {
			while (item < bank.getChildCount()) {
				next = bank.getChild(item);
				// The test is on the node's name instead of its order; everything else matches
				// getRowOffset. Example: sub_cluster -1 starts the scan at row 0 and returns the
				// first named row.
				if (FileOperations.isSet(next.getName())) {
					offset = item;
					item = bank.getChildCount();
				}
				item++;
			}
		}
		return offset;
	}// end <function>

	/**
	 * View What KIND of table is showing.
	 * 
	 * @param table A valid TABLE_TYPE constant.
	 */
	@Override
	public final void setTableType(SynthTableType table) {
		// Any SynthTableType is accepted. One missing from the switches later yields 0 columns,
		// "** ERROR" column names and an empty table.
		currentTable = table;
		// The structure change makes views re-read the column count and names for the new type,
		// and through the override it also rebuilds tableTypes.
		this.fireTableStructureChanged();
	}// end <function>

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#setValueAt(java.lang.Object,
	 *      int, int)
	 */
	@Override
	public final void setValueAt(Object value, int row, int column) {
		// value must be a String for every handled column, as the casts require; another type
		// throws ClassCastException. Columns and types not handled here are ignored.
		switch (currentTable) {
		// Programs are Editable
		case PROGRAM_BANK_I_A_TABLE:
		case PROGRAM_BANK_I_B_TABLE:
		case PROGRAM_BANK_I_C_TABLE:
		case PROGRAM_BANK_I_D_TABLE:
		case PROGRAM_BANK_I_E_TABLE:
		case PROGRAM_BANK_I_F_TABLE:

		case PROGRAM_BANK_U_A_TABLE:
		case PROGRAM_BANK_U_B_TABLE:
		case PROGRAM_BANK_U_C_TABLE:
		case PROGRAM_BANK_U_D_TABLE:
		case PROGRAM_BANK_U_E_TABLE:
		case PROGRAM_BANK_U_F_TABLE:
		case PROGRAM_BANK_U_G_TABLE:

		case PROGRAM_BANK_U_AA_TABLE:
		case PROGRAM_BANK_U_BB_TABLE:
		case PROGRAM_BANK_U_CC_TABLE:
		case PROGRAM_BANK_U_DD_TABLE:
		case PROGRAM_BANK_U_EE_TABLE:
		case PROGRAM_BANK_U_FF_TABLE:
		case PROGRAM_BANK_U_GG_TABLE:
			if (column == 3) {
				// Name edits go through the inherited setNameAt, keyed by the same row index that
				// getNode uses.
				setNameAt(row, (String) value);
			} else if (column == 1) {
				// The source turns the category text back into an order value, which setOrderAt
				// stores. fireTableDataChanged follows because the row's Sub Category cell is
				// derived from the order and may now show a different name.
				setOrderAt(row, bankSet.findProgramCategory((String) value));
				fireTableDataChanged();
			} else if (column == 2) {
				// The sub category lookup uses the category already stored on the row's node.
				// Editing the category first and the sub category second therefore gives a rank
				// within the new category.
				SynthNode item = getNode(row);
				setRankAt(row, bankSet.findProgramSubCategory(item.getOrder(), (String) value));
			}
			break;

		// Combis are Editable
		case COMBI_BANK_I_A_TABLE:
		case COMBI_BANK_I_B_TABLE:
		case COMBI_BANK_I_C_TABLE:
		case COMBI_BANK_I_D_TABLE:
		case COMBI_BANK_I_E_TABLE:
		case COMBI_BANK_I_F_TABLE:
		case COMBI_BANK_I_G_TABLE:

		case COMBI_BANK_U_A_TABLE:
		case COMBI_BANK_U_B_TABLE:
		case COMBI_BANK_U_C_TABLE:
		case COMBI_BANK_U_D_TABLE:
		case COMBI_BANK_U_E_TABLE:
		case COMBI_BANK_U_F_TABLE:
		case COMBI_BANK_U_G_TABLE:
			if (column == 3) {
				setNameAt(row, (String) value);
			} else if (column == 1) {
				// Same two-step rule as for programs, using the source's combi category and sub
				// category lookups.
				setOrderAt(row, bankSet.findCombiCategory((String) value));
				fireTableDataChanged();
			} else if (column == 2) {
				SynthNode item = getNode(row);
				setRankAt(row, bankSet.findCombiSubCategory(item.getOrder(), (String) value));
			}
			break;

		// Wave are Editable
		case WAVE_SEQUENCE_INT_TABLE:
		case WAVE_SEQUENCE_U_A_TABLE:
		case WAVE_SEQUENCE_U_B_TABLE:
		case WAVE_SEQUENCE_U_C_TABLE:
		case WAVE_SEQUENCE_U_D_TABLE:
		case WAVE_SEQUENCE_U_E_TABLE:
		case WAVE_SEQUENCE_U_F_TABLE:
		case WAVE_SEQUENCE_U_G_TABLE:

		case WAVE_SEQUENCE_U_AA_TABLE:
		case WAVE_SEQUENCE_U_BB_TABLE:
		case WAVE_SEQUENCE_U_CC_TABLE:
		case WAVE_SEQUENCE_U_DD_TABLE:
		case WAVE_SEQUENCE_U_EE_TABLE:
		case WAVE_SEQUENCE_U_FF_TABLE:
		case WAVE_SEQUENCE_U_GG_TABLE:

			// DrumKits are Editable
		case DRUM_KIT_INT_TABLE:
		case DRUM_KIT_U_A_TABLE:
		case DRUM_KIT_U_B_TABLE:
		case DRUM_KIT_U_C_TABLE:
		case DRUM_KIT_U_D_TABLE:
		case DRUM_KIT_U_E_TABLE:
		case DRUM_KIT_U_F_TABLE:
		case DRUM_KIT_U_G_TABLE:

		case DRUM_KIT_U_AA_TABLE:
		case DRUM_KIT_U_BB_TABLE:
		case DRUM_KIT_U_CC_TABLE:
		case DRUM_KIT_U_DD_TABLE:
		case DRUM_KIT_U_EE_TABLE:
		case DRUM_KIT_U_FF_TABLE:
		case DRUM_KIT_U_GG_TABLE:
			// Patterns are Editable
		case DRUM_PATTERNS_TABLE:
			// set lists are Editable
		case SET_LISTS_TABLE:
			// Only the Name column (1) is written for these two-column views, matching
			// isCellEditable.
			if (column == 1) {
				setNameAt(row, (String) value);
			}
			break;

		default:
			// nothing to do this is not an editable table type.
		}

	}// end <function>

	/**
	 * Get the node shown in the given row.
	 * 
	 * @return SynthNode the node of that row, or null for an unknown table type.
	 */
	@Override
	public final SynthNode getNode(int row) {
		// Resolves a row to its node for the current view, picking the same element getValueAt
		// shows. setValueAt relies on it for the sub category edit; types not listed return null.
		SynthNode returnValue = null;

		switch (currentTable) {
		// ALL_DATA_TABLE
		case ALL_DATA_TABLE:
			returnValue = bankSet.getChild(row);
			break;

		case PROGRAM_ALL_BANKS_TABLE:
			returnValue = bankSet.getProgramBanks().getChild(row);
			break;

		case COMBI_ALL_BANKS_TABLE:
			returnValue = bankSet.getCombiBanks().getBank(row);
			break;

		case WAVE_SEQUENCE_ALL_BANKS_TABLE:
			returnValue = bankSet.getWaveSequenceBanks().getChild(row);
			break;

		case DRUM_KIT_ALL_BANKS_TABLE:
			returnValue = bankSet.getDrumKitBanks().getChild(row);
			break;

		// PROGRAM_*_TABLE Types
		case PROGRAM_BANK_I_A_TABLE:
		case PROGRAM_BANK_I_B_TABLE:
		case PROGRAM_BANK_I_C_TABLE:
		case PROGRAM_BANK_I_D_TABLE:
		case PROGRAM_BANK_I_E_TABLE:
		case PROGRAM_BANK_I_F_TABLE:

		case PROGRAM_BANK_U_A_TABLE:
		case PROGRAM_BANK_U_B_TABLE:
		case PROGRAM_BANK_U_C_TABLE:
		case PROGRAM_BANK_U_D_TABLE:
		case PROGRAM_BANK_U_E_TABLE:
		case PROGRAM_BANK_U_F_TABLE:
		case PROGRAM_BANK_U_G_TABLE:

		case PROGRAM_BANK_U_AA_TABLE:
		case PROGRAM_BANK_U_BB_TABLE:
		case PROGRAM_BANK_U_CC_TABLE:
		case PROGRAM_BANK_U_DD_TABLE:
		case PROGRAM_BANK_U_EE_TABLE:
		case PROGRAM_BANK_U_FF_TABLE:
		case PROGRAM_BANK_U_GG_TABLE:
			// Per-bank program rows come from getProgram(row) on the bank named by the current
			// type.
			returnValue = bankSet.getProgramBank(ProgramBank2.fromTableType(currentTable))
			.getProgram(row);
			break;

		// COMBI_*_TABLE Types
		case COMBI_BANK_I_A_TABLE:
		case COMBI_BANK_I_B_TABLE:
		case COMBI_BANK_I_C_TABLE:
		case COMBI_BANK_I_D_TABLE:
		case COMBI_BANK_I_E_TABLE:
		case COMBI_BANK_I_F_TABLE:
		case COMBI_BANK_I_G_TABLE:

		case COMBI_BANK_U_A_TABLE:
		case COMBI_BANK_U_B_TABLE:
		case COMBI_BANK_U_C_TABLE:
		case COMBI_BANK_U_D_TABLE:
		case COMBI_BANK_U_E_TABLE:
		case COMBI_BANK_U_F_TABLE:
		case COMBI_BANK_U_G_TABLE:
			returnValue = bankSet.getCombiBank(BlockType.fromTableType(currentTable)).getRow(row);
			break;

		// WAVE_SEQUENCE_*_TABLE Types.
		case WAVE_SEQUENCE_INT_TABLE:
		case WAVE_SEQUENCE_U_A_TABLE:
		case WAVE_SEQUENCE_U_B_TABLE:
		case WAVE_SEQUENCE_U_C_TABLE:
		case WAVE_SEQUENCE_U_D_TABLE:
		case WAVE_SEQUENCE_U_E_TABLE:
		case WAVE_SEQUENCE_U_F_TABLE:
		case WAVE_SEQUENCE_U_G_TABLE:

		case WAVE_SEQUENCE_U_AA_TABLE:
		case WAVE_SEQUENCE_U_BB_TABLE:
		case WAVE_SEQUENCE_U_CC_TABLE:
		case WAVE_SEQUENCE_U_DD_TABLE:
		case WAVE_SEQUENCE_U_EE_TABLE:
		case WAVE_SEQUENCE_U_FF_TABLE:
		case WAVE_SEQUENCE_U_GG_TABLE:
			returnValue = bankSet.getWaveSequenceBank(WaveSequenceType.fromSynthTableType(currentTable))
			.getChild(row);
			break;

		// DRUM_KIT_*_TABLE Types.
		case DRUM_KIT_INT_TABLE:
		case DRUM_KIT_U_A_TABLE:
		case DRUM_KIT_U_B_TABLE:
		case DRUM_KIT_U_C_TABLE:
		case DRUM_KIT_U_D_TABLE:
		case DRUM_KIT_U_E_TABLE:
		case DRUM_KIT_U_F_TABLE:
		case DRUM_KIT_U_G_TABLE:

		case DRUM_KIT_U_AA_TABLE:
		case DRUM_KIT_U_BB_TABLE:
		case DRUM_KIT_U_CC_TABLE:
		case DRUM_KIT_U_DD_TABLE:
		case DRUM_KIT_U_EE_TABLE:
		case DRUM_KIT_U_FF_TABLE:
		case DRUM_KIT_U_GG_TABLE:
			returnValue = bankSet.getDrumKitBank(DrumGroup.fromTableType(currentTable)).getChild(row);
			break;

		case DRUM_PATTERNS_TABLE:
			returnValue = bankSet.getDrumPatternBank().getPattern(row);
			break;

		case SET_LISTS_TABLE:
			returnValue = bankSet.getSetListBank().getChild(row);
			break;

		// No listed type matched, so the result stays null.
		default:
			// should not get here!
		}// end <select>

		return returnValue;
	}// end <function>
}// end <class>
