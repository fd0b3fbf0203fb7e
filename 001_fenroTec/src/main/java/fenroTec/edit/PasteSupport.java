package fenroTec.edit;

import common.DragRenderer;
import common.ProgressFrame;
import common.synth.MultiSelection;
import common.synth.SynthNode;
import common.undo.Command;
import common.undo.CompoundEditHolder;
import common.undo.CopyEdit;
import common.undo.MoveCommand;
import java.awt.dnd.DnDConstants;
import fenroTec.KronosSynthModel;

/**
 * Static helpers shared by the paste handlers: flag matrices, index maps between node orders, drop
 * checks and undoable edit creation.
 */
public class PasteSupport {


	/**
	 * Every cell is set to value. With false this matches Java's default, so the loop only matters
	 * for true.
	 */
	public static boolean[][] createFlagMatrix(int rows, int columns, boolean value) {
		boolean[][] b = new boolean[rows][columns];
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < columns; j++) {
				b[i][j] = value;
			}
		}
		return b;
	}

	protected static int[] remapIndices(int numToPaste, int[] pasteLocations) {
		return remapIndicesRange(numToPaste, 0, numToPaste, pasteLocations);
	}

	/**
	 * Adds start to each entry of pasteLocations in place. pasteLocations must be non-empty,
	 * ascending and below size. Example: size 6, start 0, end 6, locations {1,3} give
	 * {0,-1,1,-1,2,3}. Pasted slots map to -1, and the others shift down by the number of pasted
	 * slots before them.
	 */
	protected static int[] remapIndicesRange(int size, int start, int end, int[] pasteLocations) {
		int[] indexMap = new int[size];

		for (int i = 0; i < pasteLocations.length; i++) {
			pasteLocations[i] += start;
		}

		// Counts the pasted slots passed so far, including the current one.
		int offset = 1;
		for (int i = 0; i < pasteLocations[0]; i++) {
			indexMap[i] = i;
		}

		for (int i = 0; i < pasteLocations.length - 1; i++) {
			indexMap[pasteLocations[i]] = -1;
			for (int j = pasteLocations[i] + 1; j < pasteLocations[i + 1]; j++) {
				indexMap[j] = j - offset;
			}
			offset++;
		}
		indexMap[pasteLocations[pasteLocations.length - 1]] = -1;

		for (int i = pasteLocations[pasteLocations.length - 1] + 1; i < end; i++) {
			indexMap[i] = i - offset;
		}

		// Entries from end on are still 0 here, so each ends up mapping to itself.
		for (int i = end; i < size; i++) {
			indexMap[i] += i;
		}

		return indexMap;
	}

	protected static int[] noMatchIndices(int size) {
		int[] indexMap = new int[size];
		for (int i = 0; i < size; i++) {
			indexMap[i] = -1;
		}
		return indexMap;
	}

	/**
	 * Maps each old node to the index, at or after its own, where the same
	 * instance appears among the new nodes, or -1 if there is none.
	 * 
	 * @param size
	 *            size of the returned map
	 * @param oldNodes
	 *            nodes to search for.
	 * @param newNodes
	 *            nodes to search in.
	 * @return index map translating oldNodes to newNodes.
	 */
	protected static int[] matchIndexMapSized(int size, SynthNode[] oldNodes, SynthNode[] newNodes) {
		return matchIndexMapRange(size, 0, size, oldNodes, newNodes);
	}

	/**
	 * The search for old node i starts at its own relative position, so only matches at or after
	 * it count. Positions past the end of oldNodes match immediately, which means they map to
	 * themselves while newNodes reaches that far. Positions outside [start, end) get -1.
	 */
	protected static int[] matchIndexMapRange(int size, int start, int end, SynthNode[] oldNodes, SynthNode[] newNodes) {
		int[] indexMap = new int[size];
		for (int i = 0; i < start; i++) {
			indexMap[i] = -1;
		}
		for (int i = start; i < end; i++) {
			boolean valid = false;
			int j = i - start;
			for (; j < newNodes.length; j++) {
				if (i - start >= oldNodes.length || oldNodes[i - start] == newNodes[j]) {
					valid = true;
					break;
				}
			}
			if (valid == true) {
				indexMap[i] = start + j;
			} else {
				indexMap[i] = -1;
			}
		}
		for (int i = end; i < size; i++) {
			indexMap[i] = -1;
		}
		return indexMap;
	}

	/**
	 * Maps each old node to the index of the same instance among the new nodes.
	 * Null entries map to -1.
	 * 
	 * @param oldNodes
	 *            nodes to search for.
	 * @param newNodes
	 *            nodes to search in.
	 * @return index map translating oldNodes to newNodes.
	 */
	protected static int[] matchIndexMap(SynthNode[] oldNodes, SynthNode[] newNodes) {
		int[] indexMap = noMatchIndices(oldNodes.length);

		for (int i = 0; i < oldNodes.length; i++) {
			if (oldNodes[i] != null) {
				// If an instance occurs more than once in newNodes, the last occurrence wins
				// because the loop never stops early.
				for (int j = 0; j < newNodes.length; j++) {
					if (oldNodes[i] == newNodes[j]) {
						indexMap[i] = j;
					}
				}
			} else {
				indexMap[i] = -1;
			}
		}

		return indexMap;
	}

	/**
	 * Builds an index map translating the positions of the old nodes to the
	 * positions of the same instances among the new nodes.
	 * 
	 * @param oldNodes
	 *            nodes to search for.
	 * @param newNodes
	 *            nodes to search in.
	 * @return index map translating oldNodes to newNodes.
	 */
	protected static int[] pairIndexMap(SynthNode[] oldNodes, SynthNode[] newNodes) {
		return pairIndexMapRange(oldNodes.length, 0, oldNodes.length, oldNodes, newNodes);
	}

	/**
	 * Builds an index map translating the positions of the old nodes, offset by
	 * start, to the positions of the same instances among the new nodes.
	 * Positions before start and from end on map to themselves.
	 * 
	 * @param oldNodes
	 *            nodes to search for.
	 * @param newNodes
	 *            nodes to search in.
	 * @return index map translating oldNodes to newNodes.
	 */
	protected static int[] pairIndexMapRange(int size, int start, int end, SynthNode[] oldNodes,
			SynthNode[] newNodes) {
		int[] indexMap = new int[size];
		for (int i = 0; i < start; i++) {
			indexMap[i] = i;
		}
		for (int i = 0; i < oldNodes.length; i++) {
			for (int j = 0; j < newNodes.length; j++) {
				if (oldNodes[i] == newNodes[j]) {
					indexMap[start + i] = start + j;
				}
			}
		}

		for (int i = end; i < size; i++) {
			indexMap[i] = i;
		}
		return indexMap;
	}

	/**
	 * Finds the first node with the given name that starts a run of numToFind
	 * nodes with that name.
	 * 
	 * @param indexMap
	 *            nodes to search.
	 * @param numToFind
	 *            number of consecutive nodes with the name.
	 * @param startIndex
	 *            not used.
	 * @param name
	 *            name of node to find.
	 * @return the first node of the run, or null if there is none.
	 */
	protected static SynthNode findByName(SynthNode[] indexMap, int numToFind, int startIndex, String name) {
		SynthNode range = null;

		if (numToFind > indexMap.length) {
			return null;
		}

		// Example: names A, B, A, A with numToFind 2. The run at 0 fails on B, the search resumes
		// at 1, and the node at index 2 is returned. Null entries never match and so break a run.
		int rangeStart = 0;
		boolean found = true;

		while (found == true) {
			/*
			 * Obtain first node with the name from rangeStart on.
			 */
			range = null;
			for (int j = rangeStart; j < indexMap.length; j++) {
				if (indexMap[j] == null) {

				} else if (indexMap[j].getName().equals(name)) {
					range = indexMap[j];
					break;
				}
			}

			if (range != null) {
				// Finds the match's position again by identity, so rangeStart points at the first
				// slot holding that instance.
				rangeStart = -1;
				for (int j = 0; j < indexMap.length; j++) {
					if (indexMap[j] == range) {
						rangeStart = j;
						break;
					}
				}

				/*
				 * Make sure each sibling has the same name.
				 */
				int nummatched = 0;
				for (int k = 0; k < numToFind && rangeStart + k < indexMap.length; k++) {
					SynthNode nameMatch = indexMap[rangeStart + k];
					if (nameMatch != null) {
						if (nameMatch.getName().equals(name)) {
							nummatched++;
						}
					}
				}

				if (nummatched == numToFind) {
					found = false;
				} else {

					// Resumes one past the failed run's first node, so each pass moves forward and
					// the loop ends.
					rangeStart++;
				}
			} else {
				found = false;
				range = null;
			}
		}

		return range;
	}

	/*
	 * Shared helper methods.
	 */
	protected static boolean canPlaceAt(KronosSynthModel destination, MultiSelection src, SynthNode target, int sizeLimit,
			int dropAction) {
		// The same-range checks apply only when the drag comes from the destination document and
		// stays under the same parent.
		if (DragRenderer.isOwnedBy(destination)) {
			if (src.getChild(0).getParent() == target.getParent()) {
				// In this case, move within the same range is not a valid
				// operation.
				if (target.getIndex() >= src.getFirstChildIndex() && target.getIndex() <= src.getLastChildIndex()) {
					return false;
				}

				// A move under the same parent that is outside the selection returns here, before
				// the size check below.
				if (dropAction == DnDConstants.ACTION_MOVE) {
					return true;
				}
				// For a copy, rejects a target before the selection whose pasted block would reach
				// into it. Example: selection 5..7 (three items) at target 3 gives 6 > 5,
				// rejected; target 1 gives 4, allowed.
				if (target.getIndex() < src.getFirstChildIndex()
						&& target.getIndex() + src.getChildCount() > src.getFirstChildIndex()) {
					return false;
				}
			}
		}

		// Example: limit 128, target 126 and three items give 129, rejected.
		if (target.getIndex() + src.getChildCount() > sizeLimit) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Add appropriate edit for moving the node based on the transferable type.
	 */
	protected static void addMoveEdit(int dropAction, SynthNode src, SynthNode dest, CompoundEditHolder edit) {
		addMoveEditWithTool(dropAction, src, dest, edit, null);
	}

	/**
	 * Add appropriate edit for moving the node based on the transferable type.
	 */
	protected static void addMoveEditWithTool(int dropAction, SynthNode src, SynthNode dest, CompoundEditHolder edit,
			ProgressFrame task) {

		/*
		 * Outside a drag, always copy.
		 */
		if (!DragRenderer.isDragging()) {
			dropAction = DnDConstants.ACTION_COPY;
		}

		Command paste;

		if (dropAction == DnDConstants.ACTION_MOVE) {
			paste = new MoveCommand(src, dest);
			// A move from a lower-version document below 2.0 into a newer one is marked as a copy.
			if (isRankLower(src, dest)) {
				((MoveCommand) paste).markAsCopy();
			}
		} else {
			paste = new CopyEdit(src, dest, task);
		}

		paste.redo();
		edit.addEdit(paste);
	}

	/**
	 * Add appropriate edit for inserting the set/entry node/s based on the
	 * transferable type.
	 */
	protected static void addInsertEdit(int dropAction, MultiSelection src, SynthNode dest, CompoundEditHolder edit) {
		addInsertEditWithTool(dropAction, src, dest, edit, null);
	}

	/**
	 * Add appropriate edit for inserting the set/entry node/s based on the
	 * transferable type.
	 */
	protected static void addInsertEditWithTool(int dropAction, MultiSelection src, SynthNode dest,
			CompoundEditHolder edit, ProgressFrame task) {
		// This method neither turns the action into a copy outside a drag nor checks versions. The
		// PasteHandler callers force copy beforehand.
		Command paste;

		if (dropAction == DnDConstants.ACTION_MOVE) {
			paste = new MoveCommand(src, dest);
		} else {
			paste = new CopyEdit(src, dest, task);
		}
		paste.redo();
		edit.addEdit(paste);
	}

	/**
	 * The prefix ends in a space because the node label is appended directly.
	 */
	protected static String operationLabel(int dropAction) {
		String prefix;
		if (DragRenderer.isDragging()) {
			if (dropAction == DnDConstants.ACTION_MOVE) {
				prefix = "move ";
			} else {
				prefix = "copy ";
			}
		} else {
			prefix = "paste ";
		}
		return prefix;
	}

	/**
	 * Returns true if the version of the source of the transfer is compatible
	 * with the version of the destination node's document.
	 */
	public static boolean isRankCompatible(Object destination) {

		KronosSynthModel source = (KronosSynthModel) ((SynthNode) DragRenderer.getTransferable()).getDocument();
		KronosSynthModel dest = (KronosSynthModel) ((SynthNode) destination).getDocument();

		double srcVersion = source.getVersion();
		double destVersion = dest.getVersion();

		// A source version must be one of these exact values, and the destination must be at least
		// as new. The one exception is 3.0, which is also accepted into 2.0. Example: 1.5 into 1.0
		// is false, and 3.0 into 2.0 is true.
		if (srcVersion == 1.0 && destVersion >= 1.0) {
			return true;
		} else if (srcVersion == 1.5 && destVersion >= 1.5) {
			return true;
		} else if (srcVersion == 2.0 && destVersion >= 2.0) {
			return true;
		} else if (srcVersion == 3.0 && destVersion >= 2.0) {
			return true;
		}
		return false;
	}

	/**
	 * Returns true if the version of the source is numerically lower than the
	 * destination's and below 2.0.
	 */
	public static boolean isRankLower(SynthNode a, SynthNode b) {
		KronosSynthModel source = (KronosSynthModel) a.getDocument();
		KronosSynthModel dest = (KronosSynthModel) b.getDocument();

		double srcVersion = source.getVersion();
		double destVersion = dest.getVersion();

		// True only when the source is strictly older and below 2.0. Example: 1.5 into 2.0 is
		// true, and 2.0 into 3.0 is false.
		if (srcVersion > destVersion) {
			return false;
		} else if (srcVersion == destVersion) {
			return false;
		} else if (srcVersion >= 2.0) {
			return false;
		}
		return true;
	}

}
