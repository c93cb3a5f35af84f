package nortania;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The changed-line counts of a file pair, built as the folder scan builds them: insertions,
 * deletions, and a replacement that counts its larger side.
 */
public class ChangesBuilderTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void countsInsertionsDeletionsAndReplacements() throws Exception
	{
		final File left = tmp.newFolder( "left" );
		final File right = tmp.newFolder( "right" );
		FolderScanTest.write( new File( left, "f.txt" ), "a\nb\nc\nd\ne\nf\ng\n" );
		FolderScanTest.write( new File( right, "f.txt" ), "new\na\nb\n1\n2\n3\n4\n5\ne\ng\n" );
		final Map<String, FileComparison2> files = FolderScanTest.scan( left, right );

		final FileComparison2 file = files.get( "f.txt" );
		new ChangesBuilder( file ).build( true );
		// "new" inserted; c, d replaced by five lines; f deleted
		assertEquals( 1, file.getChanges().getInserted() );
		assertEquals( 1, file.getChanges().getDeleted() );
		assertEquals( 5, file.getChanges().getChanged() );
	}
}
