/*
 * Feeds the reader short texts from memory: site and load files that are cut short must throw, and
 * help texts must come back as alternating titles and bodies.
 */
package norderio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;

class ReadTest {

    private static Read read(String text) throws Exception {
        return new Read(new ByteArrayInputStream(text.getBytes("ISO-8859-1")));
    }

    @Test
    void siteOrLoadFileCutShortThrows() {
        // Only two rows of four numbers follow the header lines, far short of a year, so reading
        // runs out of input.
        assertThrows(NoSuchElementException.class,
                () -> read("Lund\n55.71\n13.19\n-1\n1 0 0 0\n1 1 0 0\n").readRadiationData());
        assertThrows(NoSuchElementException.class, () -> read("Kontor\n100\n200.5\n").readLoadData());
    }

    @Test
    void helpTextsAlternateTitleAndText() throws Exception {
        List<?> help = read("<new>\nPlats\nEn rad\nTv\u00e5 rader\n<end>\n<new>\nOrientering\n0\u00b0 \u00e4r s\u00f6der\n<end>\n")
                .readHelpTexts();
        // Each block's first line is its title; the lines after it, each keeping its newline, form
        // the body up to <end>.
        assertEquals(List.of("Plats", "En rad\nTv\u00e5 rader\n", "Orientering", "0\u00b0 \u00e4r s\u00f6der\n"), help);
    }
}
