/*
 * Checks the byte layout of saved and loaded Kronos PCG files. Each file has a 16 byte header,
 * then chunks nested inside one PCG1 chunk, and every chunk opens with a 12 byte header holding a
 * 4 letter tag and a big-endian size. Some tests save a model to a temporary file and walk its
 * chunk tree with the chunks helper. Others hand-craft bytes and expect the reader to refuse them.
 * The last test writes one name chunk to memory and reads it into a second model.
 */
package fenroTec.chunk4;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import common.FileType;
import fenroTec.KronosSynthModel;
import fenroTec.chunk.ChunkFormatException;
import fenroTec.chunk.types.PatchNameListChunk;
import fenroTec.drumkit.DrumGroup;
import fenroTec.karma.RhythmTemplateBankId;
import fenroTec.model.combi.BlockType;
import fenroTec.model.drumpatterns.DrumPatternType;
import fenroTec.patch.PatchFile;
import fenroTec.program.ProgramBank2;
import fenroTec.resources.BankType;
import fenroTec.waveSequence.WaveSequenceType;

class PcgLayoutTest {

	@Test
	void headerAndBigEndianChunkSizesMatchWhatWasWritten(@TempDir Path dir) throws Exception {
		// the drum pattern bank is empty, so the writer leaves its chunk out
		KronosSynthModel doc = new KronosSynthModel(null, FileType.KRONOS_PCG, new Vector<>(List.of(ProgramBank2.I_A,
				BlockType.U_B, DrumGroup.U_A, WaveSequenceType.I, BankType.BANK, DrumPatternType.BANK)));
		File file = dir.resolve("LAYOUT.PCG").toFile();
		doc.setFile(file);
		doc.save();
		ByteBuffer pcg = ByteBuffer.wrap(Files.readAllBytes(file.toPath())); // big-endian

		assertArrayEquals(new byte[] { 'K', 'O', 'R', 'G', 0x68, 0, 2, 2, 1, 0, 0, 0, 0, 0, 0, 0 },
				Arrays.copyOf(pcg.array(), 16));
		assertTrue(PatchFile.isKorgFile(file));
		assertEquals(List.of("PCG1"), chunks(pcg, 16, pcg.limit()));
		// Children of PCG1 start after its own 12 byte header, at 16 + 12 = 28.
		assertEquals(List.of("DIV1", "PRG1", "CMB1", "DKT1", "WSQ1", "GLB1"), chunks(pcg, 28, pcg.limit()));
		// The size sits 4 bytes into the DIV1 header, which starts at 28.
		assertEquals(0x2C, pcg.getInt(32)); // DIV1 size
		// The first chunk after DIV1 starts at 28 + 12 + 44 = 84, which is PRG1.
		int at = 28 + 12 + 0x2C;
		String[] banks = { "PBK1", "CBK1", "DBK1", "WBK1" };
		// Each of PRG1, CMB1, DKT1 and WSQ1 must hold exactly one bank chunk of the matching kind.
		// GLB1 is not looked into.
		for (String bank : banks) {
			int end = at + 12 + pcg.getInt(at + 4);
			assertEquals(List.of(bank), chunks(pcg, at + 12, end));
			at = end;
		}
	}

	@Test
	void anUnknownChunkIsRefused(@TempDir Path dir) throws Exception {
		File file = dir.resolve("ODD.PCG").toFile();
		Files.write(file.toPath(), new byte[] { 'K', 'O', 'R', 'G', 0x68, 0, 2, 2, 1, 0, 0, 0, 0, 0, 0, 0,
				'P', 'C', 'G', '1', 0, 0, 0, 12, 0, 0, 4, 0, 'X', 'Y', 'Z', '1', 0, 0, 0, 0, 0, 0, 0, 0 });
		ChunkFormatException refused = assertThrows(ChunkFormatException.class,
				() -> new KronosSynthModel(file, FileType.KRONOS_PCG).importFrom(null));
		assertEquals("Unrecognised Chunk XYZ1", refused.getMessage());
	}

	@Test
	void aFileCutShortIsRefusedWithoutHanging(@TempDir Path dir) throws Exception {
		// the INI1 chunk announces 100 bytes, but the file ends 10 bytes into them
		File file = dir.resolve("SHORT.PCG").toFile();
		// Arrays.copyOf pads the 40 written bytes with 10 zeros to 50. The PCG1 size of 112 is the
		// INI1 12 byte header plus its 100 bytes.
		Files.write(file.toPath(), Arrays.copyOf(new byte[] { 'K', 'O', 'R', 'G', 0x68, 0, 2, 2, 1, 0, 0, 0, 0, 0, 0, 0,
				'P', 'C', 'G', '1', 0, 0, 0, 112, 0, 0, 4, 0, 'I', 'N', 'I', '1', 0, 0, 0, 100, 0, 0, 0, 0 }, 50));
		// The preemptive timeout stops the read after 20 seconds, so a reader that waits for the
		// missing bytes fails the test instead of stalling it.
		assertTimeoutPreemptively(Duration.ofSeconds(20), () -> assertThrows(IOException.class,
				() -> new KronosSynthModel(file, FileType.KRONOS_PCG).importFrom(null)));
	}

	@Test
	void aNewExiBankIsSavedWithItsData(@TempDir Path dir) throws Exception {
		KronosSynthModel doc = new KronosSynthModel(null, FileType.KRONOS_PCG, new Vector<>(List.of(ProgramBank2.I_A)));
		doc.getProgramBank().createExiBank(ProgramBank2.I_B, doc.getFormatCodeB());
		doc.setLegacy15Flag(true); // as for a file of OS 1.5: programs are written to PRG2 too
		File file = dir.resolve("EXI.PCG").toFile();
		doc.setFile(file);
		doc.save();
		ByteBuffer pcg = ByteBuffer.wrap(Files.readAllBytes(file.toPath()));
		// With the created I_B bank and the legacy flag set, the top level must list INI3 and PRG2
		// besides DIV1 and PRG1, in this order.
		assertEquals(List.of("DIV1", "INI3", "PRG1", "PRG2"), chunks(pcg, 28, pcg.limit()));
	}

	@Test
	void aRhythmTemplateNameIsWrittenAndReadBack() throws Exception {
		KronosSynthModel doc = new KronosSynthModel(null, FileType.KRONOS_PCG, new Vector<>(List.of(ProgramBank2.I_A)));
		// Names template 0 of a U_A rhythm bank in an aux bank that the model creates.
		doc.createAuxBank().getRhythmBanks().getOrCreateBank(RhythmTemplateBankId.U_A, 1).getTemplate(0).setName("Groove");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new PatchNameListChunk(doc).writeTo(out);

		KronosSynthModel read = new KronosSynthModel(null, FileType.KRONOS_PCG, new Vector<>(List.of(ProgramBank2.I_A)));
		BufferedInputStream in = new BufferedInputStream(new ByteArrayInputStream(out.toByteArray()));
		// readFrom returns the bytes it consumed, which must equal everything writeTo produced.
		assertEquals(out.size(), new PatchNameListChunk(read).readFrom(in));
		assertEquals(-1, in.read()); // the chunk's size leads exactly to its end
		// trim drops any padding the stored name carries.
		assertEquals("Groove", read.getAuxBank().getRhythmBanks().findBank(RhythmTemplateBankId.U_A).getTemplate(0)
				.getName().trim());
	}

	/** The tags of the chunks from start to end; each 12 byte header's size must lead exactly to the end. */
	private static List<String> chunks(ByteBuffer pcg, int start, int end) {
		List<String> tags = new ArrayList<>();
		int at = start;
		while (at < end) {
			// The tag is the first 4 bytes of each header, read as ASCII.
			tags.add(new String(pcg.array(), at, 4, StandardCharsets.US_ASCII));
			// The size at offset 4 counts only the bytes after the 12 byte header. For example,
			// DIV1 at 28 with size 44 puts the next chunk at 84.
			at += 12 + pcg.getInt(at + 4);
		}
		// A size that overshoots or falls short of the given end fails here, naming the start and
		// the tags seen so far.
		assertEquals(end, at, "chunk sizes from " + start + " " + tags);
		return tags;
	}
}
