/*
 * The PCG filter must accept a name ending in its extension even in upper case, and must reject
 * another extension and a bare name that only equals the extension text.
 */
package common;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

class FileTypeFilterTest {
	@Test
	void openDialogShowsOnlyFilesOfItsExtension() {
		FileTypeFilter filter = new FileTypeFilter("pcg", "Kronos PCG File", FileType.KRONOS_PCG);
		assertTrue(filter.accept(new File("SONGS.PCG")));
		assertFalse(filter.accept(new File("SONGS.KSC")));
		assertFalse(filter.accept(new File("PCG")));
	}
}
