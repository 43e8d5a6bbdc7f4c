package dy.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The form SettingFragment parses: ".00" when empty, else a number the last 4 chars can be cut from. */
public class CommonPathSizeTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void sizeIsTwoDecimalsAndAUnitLetter() throws Exception {
        File dir = folder.newFolder("cache");
        assertTrue(Common.getPathSize(dir).startsWith(".00"));

        sized(new File(dir, "small"), 3 * 1024);
        assertEquals("3.00K", Common.getPathSize(dir));

        File big = folder.newFolder("big");
        sized(new File(big, "a"), 12 * 1024 * 1024);
        String size = Common.getPathSize(big);
        assertEquals("12.00M", size);
        assertEquals(12, Integer.parseInt(size.substring(0, size.length() - 4)));
    }

    private static void sized(File file, long length) throws Exception {
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.setLength(length);
        }
    }
}
