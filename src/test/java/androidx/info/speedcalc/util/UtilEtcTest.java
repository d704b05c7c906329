/*
 * Plain JUnit tests of UtilEtc's static helpers: unit conversion, the locale-dependent decimal and
 * separator characters, and file copy and delete in a temporary folder that JUnit removes after
 * each test.
 */
package androidx.info.speedcalc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilEtcTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void changeUnitConvertsThroughTheBaseUnit() {
        // Conversions go through the category's base unit: 2 km becomes 2000 m, and the same 2 km
        // into cm gives 200000.
        assertEquals(2000, UtilEtc.changeUnit(UtilEtc.UNIT_LENGTH, "km", 2, "m").doubleValue(), 1e-9);
        assertEquals(200000, UtilEtc.changeUnit(UtilEtc.UNIT_LENGTH, "km", 2, "cm").doubleValue(), 1e-6);
        assertEquals(0.55, UtilEtc.changeUnit(UtilEtc.UNIT_LENGTH, "m", 1, "間").doubleValue(), 1e-9);
        assertEquals(1.5, UtilEtc.changeUnit(UtilEtc.UNIT_WEIGHT, "g", 1500, "kg").doubleValue(), 1e-9);
        assertEquals(1, UtilEtc.changeUnit(UtilEtc.UNIT_AREA, "ha", 100, "km2").doubleValue(), 1e-9);
        // A target from another category is expected to give 0, not an exception. Category 0 is
        // expected to convert mm to m anyway.
        assertEquals(0, UtilEtc.changeUnit(UtilEtc.UNIT_LENGTH, "m", 1, "kg").doubleValue(), 0);
        assertEquals(3, UtilEtc.changeUnit(0, "mm", 3000, "m").doubleValue(), 1e-9);
    }

    @Test
    public void theLocaleSwapsTheDecimalPointAndTheSeparator() {
        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(Locale.GERMANY);
            // setLocalDecimal(null) is expected to read Locale.getDefault() into the static
            // mDECIMAL_POINT and mSEPARATE_POINT. getCalcLocateString then swaps the two
            // characters of a US-style string: "1,234.5" becomes "1.234,5" in Germany and stays
            // unchanged in the US.
            UtilEtc.setLocalDecimal(null);
            assertEquals(",", UtilEtc.mDECIMAL_POINT);
            assertEquals(".", UtilEtc.mSEPARATE_POINT);
            assertEquals("1.234,5", UtilEtc.getCalcLocateString("1,234.5"));
            Locale.setDefault(Locale.US);
            UtilEtc.setLocalDecimal(null);
            assertEquals("1,234.5", UtilEtc.getCalcLocateString("1,234.5"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void filesAreCopiedAndDeleted() throws Exception {
        File source = folder.newFile("a.txt");
        try (FileWriter writer = new FileWriter(source)) {
            writer.write("12+3");
        }
        // Creates the nested folders d/e so that the copy target's parent exists.
        File dir = folder.newFolder("d", "e");
        File copy = new File(dir, "b.txt");
        UtilEtc.copyFile(source.getPath(), copy.getPath());
        assertEquals("12+3", new String(Files.readAllBytes(copy.toPath())));
        UtilEtc.deleteFile(source.getPath());
        assertFalse(source.exists());
        // d still holds e and b.txt, so deleteDirectory must remove a non-empty tree.
        UtilEtc.deleteDirectory(new File(folder.getRoot(), "d").getPath());
        assertFalse(new File(folder.getRoot(), "d").exists());
    }
}
