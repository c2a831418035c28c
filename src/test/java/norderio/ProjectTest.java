/*
 * Drives two runs of the program through a save and an open. The first run sets every input,
 * including an albedo cell, the site, the module count and an imported, scaled load profile, and
 * then saves a project file. The second run opens that file, must show the same inputs, and must
 * save a file identical to the first. A second test checks that a cancelled save leaves the
 * offered file untouched and that a save into a missing folder raises the error warning.
 */
package norderio;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JSpinner;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Saving a project and opening it again. */
class ProjectTest {

    /**
     * Field names and the texts typed into them pair up by index, and they are read back by the
     * same index after opening.
     */
    private static final String[] FIELDS = {"azimuthTextField", "tiltTextField", "moduleAreaTextField",
        "modulePeakPowerTextField", "arrayLossesTextField", "inverterEfficiencyTextField", "scalingTextField"};
    private static final String[] VALUES = {"-30", "30", "1.6", "250", "8", "95", "1.5"};

    @AfterEach
    void closeWindows() {
        Gui.closeAll();
    }

    @Test
    void openedProjectRestoresEveryFieldAndSavesTheSameFileAgain(@TempDir File dir) throws Exception {
        NordeRio first = Gui.start();
        // Sets the second column of row 2, March, to 0.3 and keeps the change with OK.
        albedo(first, table -> Gui.editCell(table, 2, 1, "0.3"), "okButton");
        Gui.run(() -> ((JComboBox<?>) Gui.field(first, "siteComboBox")).setSelectedIndex(2));
        for (int i = 0; i < FIELDS.length; i++) {
            Gui.type(Gui.field(first, FIELDS[i]), VALUES[i]);
        }
        Gui.run(() -> ((JSpinner) Gui.field(first, "numOfModulesSpinner")).setValue(12));
        Gui.click(Gui.field(first, "importDemandButton"));
        Gui.choose(Gui.profile(dir, "Testprofil", 250.5));
        // Index 2 must come back as Lägenhet; with the scaling of 1.5 typed above, the chosen text
        // reads 1.5 x Lägenhet.
        Gui.run(() -> ((JList<?>) Gui.field(first, "demandList")).setSelectedIndex(2));
        Gui.click(Gui.field(first, "chooseDemandButton"));
        File saved = new File(dir, "first.prj");
        Gui.click(Gui.field(first, "saveProjectButton"));
        Gui.choose(saved);
        // Disposes the first run's windows so that Gui.window finds only the second run's main
        // window.
        Gui.closeAll();

        NordeRio opened = Gui.start();
        Gui.click(Gui.field(opened, "openProjectButton"));
        Gui.choose(saved);
        for (int i = 0; i < FIELDS.length; i++) {
            assertEquals(VALUES[i], Gui.text(opened, FIELDS[i]), FIELDS[i]);
        }
        assertEquals(12, (Integer) Gui.edt(((JSpinner) Gui.field(opened, "numOfModulesSpinner"))::getValue));
        assertEquals(2, (int) Gui.edt(((JComboBox<?>) Gui.field(opened, "siteComboBox"))::getSelectedIndex));
        assertEquals("59.33", Gui.text(opened, "latitudeTextField"));
        assertEquals("1.5 x L\u00e4genhet", Gui.text(opened, "chosenDemandTextField"));
        // The imported profile must reappear after the four shipped ones in the opened project.
        assertEquals(List.of("Villa med elv\u00e4rme", "Villa utan elv\u00e4rme", "L\u00e4genhet", "Kontor", "Testprofil"),
                Gui.items(Gui.field(opened, "demandList")));
        double[] albedo = new double[12];
        albedo(opened, table -> Gui.run(() -> {
            for (int row = 0; row < 12; row++) {
                albedo[row] = (Double) table.getValueAt(row, 1);
            }
        }), "cancelButton");
        // Only March was edited, so the other months must come back as the first run's table held
        // them.
        assertArrayEquals(new double[] {0.5, 0.5, 0.3, 0.2, 0.2, 0.2, 0.2, 0.2, 0.2, 0.5, 0.5, 0.5}, albedo);

        File again = new File(dir, "again.prj");
        Gui.click(Gui.field(opened, "saveProjectButton"));
        Gui.choose(again);
        // Index 21 of the saved lines must hold 2, the list index of the chosen profile.
        assertEquals("2", Files.readAllLines(again.toPath()).get(21), "the chosen profile's index");
        // Saving the opened project must reproduce the first file's text exactly, so nothing is
        // lost or changed in the round trip.
        assertEquals(Files.readString(saved.toPath()), Files.readString(again.toPath()));
    }

    @Test
    void cancelledSaveWritesNothingAndAFailedSaveIsWarnedOf(@TempDir File dir) {
        NordeRio main = Gui.start();
        // The path is relative to the working directory; File.lastModified gives 0 for a missing
        // file, so the check also holds when no such file exists before or after.
        File offered = new File("saved.prj");
        long before = offered.lastModified();
        Gui.click(Gui.field(main, "saveProjectButton"));
        Gui.cancel();
        assertEquals(before, offered.lastModified(), "the offered saved.prj is not written");

        Gui.click(Gui.field(main, "saveProjectButton"));
        // The subfolder does not exist in the temporary folder, so writing fails and the error
        // warning must show.
        Gui.choose(new File(dir, "saknas/projekt.prj"));
        assertEquals("Fel vid sparande!", Gui.answerWarning());
    }

    /** Opens the albedo table, works on it and closes it with the button of that name. */
    static void albedo(NordeRio main, java.util.function.Consumer<JTable> work, String button) {
        // Gui.click posts the click without waiting for it, so a modal dialog does not stall this
        // thread; the dialog is then found by its type.
        Gui.click(Gui.field(main, "albedoButton"));
        AlbedoDialog dialog = Gui.window(AlbedoDialog.class, d -> true);
        work.accept(Gui.field(dialog, "albedoTable"));
        Gui.click((JButton) Gui.field(dialog, button));
        Gui.waitClosed(dialog);
    }
}
