/*
 * Runs the default simulation, saves the report through the result window, and checks the saved
 * HTML against the window. No X placeholder may remain and nothing may follow the closing tag.
 * Five summary values, the whole total row and the default debiting text must each appear as table
 * cells. A second save into a missing folder must raise the error warning.
 */
package norderio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The result window's report. */
class ReportTest {

    @AfterEach
    void closeWindows() {
        Gui.closeAll();
    }

    @Test
    void savedReportHoldsTheWindowsValuesInPlaceOfEveryX(@TempDir Path dir) throws Exception {
        NordeRio main = Gui.start();
        Gui.click(Gui.field(main, "simulateButton"));
        ResultFrame result = Gui.window(ResultFrame.class, r -> true);

        File file = dir.resolve("rapport.html").toFile();
        Gui.click(Gui.field(result, "saveReportButton"));
        Gui.choose(file);
        String report = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);

        assertFalse(report.contains("X"), report);
        assertTrue(report.endsWith("</html>\n"), "nothing after the page's end");
        for (String label : new String[] {"siteValueLabel", "tiltValueLabel", "annualProductionValueLabel",
                "totalCostValueLabel", "annualValueOfProductionValueLabel"}) {
            String value = Gui.label(result, label);
            assertTrue(report.contains("<td>" + value + "</td>"), label + " " + value);
        }
        JTable table = Gui.field(result, "resultsTable");
        // Builds the total row exactly as the report must hold it: row 12 of the table, columns 1
        // to 7, each in its own cell directly after the header cell.
        StringBuilder total = new StringBuilder("<th>Totalt</th>");
        for (int col = 1; col < 8; col++) {
            // The loop variable changes, so the lambda needs this effectively final copy.
            int c = col;
            total.append("<td>").append(Gui.edt(() -> table.getValueAt(12, c))).append("</td>");
        }
        assertTrue(report.contains(total), total.toString());
        assertTrue(report.contains("<td>Utan nettodebitering</td>"));

        Gui.click(Gui.field(result, "saveReportButton"));
        // The subfolder is missing, so the save fails and must be warned of.
        Gui.choose(dir.resolve("saknas/rapport.html").toFile());
        assertEquals("Fel vid sparande!", Gui.answerWarning());
    }
}
