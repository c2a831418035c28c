/*
 * Drives the main window and the result window the way a user would for each group of inputs. A
 * value out of range must raise a warning and fall back to the field's previous value, while a
 * value that is kept must reach the derived fields or the simulation result. Result cells are read
 * back as integers and checked against each other, against sums of shipped data files, and against
 * formulas for cost, annual expense and the value of production under three kinds of debiting.
 */
package norderio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The site, albedo, orientation, modules, losses, load profiles, the simulation and its
 * economics, each through the main window and the result window as a user drives them.
 */
class SettingsAndResultsTest {

    /**
     * Column indexes of the result table; column 0 and column 2 are not read here.
     */
    private static final int INPLANE = 1, FROM_INVERTER = 3, LOAD = 4, SAVED = 5, FROM_GRID = 6, TO_GRID = 7;
    /**
     * Row index of the Totalt row, which comes after the twelve month rows 0 to 11.
     */
    private static final int TOTAL = 12;

    @AfterEach
    void closeWindows() {
        Gui.closeAll();
    }

    @Test
    void siteFollowsTheComboBox() throws Exception {
        NordeRio main = Gui.start();
        Gui.run(() -> ((JComboBox<?>) Gui.field(main, "siteComboBox")).setSelectedIndex(3));
        assertEquals("65.58", Gui.text(main, "latitudeTextField"));
        assertEquals("22.15", Gui.text(main, "longitudeTextField"));
        // Gui.annualGlobal sums one column of the shipped file over 8760 hours and divides by
        // 1000; the field shows that sum rounded to a whole number.
        assertEquals(String.valueOf(Math.round(Gui.annualGlobal("lulea_2007.txt"))), Gui.text(main, "irradianceTextField"));
    }

    @Test
    void albedoOverOneIsResetAndNewValuesChangeTheInPlaneIrradiation() {
        NordeRio main = Gui.start();
        // Row 5 is June, and its in-plane irradiation under the starting albedo serves as the
        // baseline.
        int before = cell(simulate(main), 5, INPLANE);
        ProjectTest.albedo(main, table -> {
            Gui.editCell(table, 0, 1, "1.5");
            assertTrue(Gui.answerWarning().contains("mellan 0 och 1"));
            // The rejected 1.5 leaves the cell at 0.5, the value row 0 had before.
            assertEquals(0.5, (Double) Gui.edt(() -> table.getValueAt(0, 1)));
            // Typed but not ended with Enter: OK takes it all the same.
            Gui.run(() -> {
                // Runs directly on the event thread because setting the text opens no dialog; the
                // edit is left open for OK to commit.
                table.editCellAt(5, 1);
                ((JTextField) table.getEditorComponent()).setText("0.9");
            });
        }, "okButton");
        assertTrue(cell(simulate(main), 5, INPLANE) > before, "June's albedo 0.9 instead of 0.2");
    }

    @Test
    void orientationOutOfRangeKeepsTheOldValueAndANewTiltReachesTheResult() {
        NordeRio main = Gui.start();
        Gui.type(Gui.field(main, "azimuthTextField"), "200");
        // 200 is rejected with a warning that mentions -180, and the field goes back to 0.
        assertTrue(Gui.answerWarning().contains("-180"));
        assertEquals("0", Gui.text(main, "azimuthTextField"));
        Gui.type(Gui.field(main, "tiltTextField"), "-5");
        assertTrue(Gui.answerWarning().contains("180"));
        // A tilt of -5 is rejected in the same way, and the field keeps 45.
        assertEquals("45", Gui.text(main, "tiltTextField"));

        Gui.type(Gui.field(main, "tiltTextField"), "30");
        // The kept tilt of 30 must show in the result window's label with a degree sign.
        assertEquals("30\u00b0", Gui.label(simulate(main), "tiltValueLabel"));
    }

    @Test
    void modulesGiveEfficiencyPeakPowerAndAreaAndBadValuesAreReset() {
        NordeRio main = Gui.start();
        Gui.type(Gui.field(main, "moduleAreaTextField"), "1.7");
        Gui.type(Gui.field(main, "modulePeakPowerTextField"), "250");
        Gui.run(() -> ((JSpinner) Gui.field(main, "numOfModulesSpinner")).setValue(4));
        // Efficiency is 250 / (1.7 x 1000) = 0.14706, shown as 14.71 percent; peak power and area
        // are the per-module values times the spinner's 4, which gives 1000 Wp and 6.8 m2.
        assertEquals("14.71", Gui.text(main, "moduleEfficiencyTextField"));
        assertEquals("1000", Gui.text(main, "systemPeakPowerTextField"));
        assertEquals("6.8", Gui.text(main, "arrayAreaTextField"));

        Gui.type(Gui.field(main, "moduleAreaTextField"), "-1");
        assertTrue(Gui.answerWarning().contains("st\u00f6rre \u00e4n 0"));
        assertEquals("1.7", Gui.text(main, "moduleAreaTextField"));
        Gui.type(Gui.field(main, "modulePeakPowerTextField"), "2000");
        // 2000 Wp on 1.7 m2 would give 2000 / 1700, about 118 percent, so the value is rejected
        // and both 250 and 14.71 stay.
        assertTrue(Gui.answerWarning().contains("verkningsgrad > 100%"));
        assertEquals("250", Gui.text(main, "modulePeakPowerTextField"));
        assertEquals("14.71", Gui.text(main, "moduleEfficiencyTextField"));
    }

    @Test
    void lossesOutOfRangeAreResetAndHigherLossesLowerTheProduction() {
        NordeRio main = Gui.start();
        int before = cell(simulate(main), TOTAL, FROM_INVERTER);
        Gui.type(Gui.field(main, "arrayLossesTextField"), "120");
        assertTrue(Gui.answerWarning().contains("mellan 0 och 100"));
        // Array losses of 120 are out of range, so the field keeps its previous 10; likewise, -5
        // for the inverter leaves 90.
        assertEquals("10", Gui.text(main, "arrayLossesTextField"));
        Gui.type(Gui.field(main, "inverterEfficiencyTextField"), "-5");
        assertTrue(Gui.answerWarning().contains("mellan 0 och 100"));
        assertEquals("90", Gui.text(main, "inverterEfficiencyTextField"));

        Gui.type(Gui.field(main, "arrayLossesTextField"), "30");
        // Array losses of 30 percent must lower the year's inverter output below the baseline
        // taken with the starting values.
        assertTrue(cell(simulate(main), TOTAL, FROM_INVERTER) < before);
    }

    @Test
    void profilePreviewFollowsSelectionAndScaleAndValjChoosesTheScaledProfile() throws Exception {
        NordeRio main = Gui.start();
        // Gui.annualLoad sums every hourly value of the shipped profile and divides by 1000.
        double load = Gui.annualLoad("load_data_2.txt");
        Gui.run(() -> ((JList<?>) Gui.field(main, "demandList")).setSelectedIndex(1));
        // Selecting alone previews the profile's rounded yearly load, and a scaling of 2 doubles
        // it before anything is chosen.
        assertEquals(String.valueOf(Math.round(load)), Gui.text(main, "annualDemandTextField"));
        Gui.type(Gui.field(main, "scalingTextField"), "2");
        assertEquals(String.valueOf(Math.round(2 * load)), Gui.text(main, "annualDemandTextField"));
        Gui.type(Gui.field(main, "scalingTextField"), "0");
        assertTrue(Gui.answerWarning().contains("st\u00f6rre \u00e4n 0"));
        // A scaling of 0 is rejected, and the field keeps 2.
        assertEquals("2", Gui.text(main, "scalingTextField"));

        Gui.type(Gui.field(main, "scalingTextField"), "1.5");
        Gui.click(Gui.field(main, "chooseDemandButton"));
        assertEquals("1.5 x Villa utan elv\u00e4rme", Gui.text(main, "chosenDemandTextField"));
        // Choosing applies the scaling typed last, so the simulated Totalt load is 1.5 times the
        // file's sum, rounded.
        assertEquals(Math.round(1.5 * load), cell(simulate(main), TOTAL, LOAD));
    }

    @Test
    void importedProfileJoinsTheListAndChosenGivesTheLoad(@TempDir File dir) throws Exception {
        NordeRio main = Gui.start();
        Gui.click(Gui.field(main, "importDemandButton"));
        Gui.choose(Gui.profile(dir, "Min villa", 250.5));
        JList<?> list = Gui.field(main, "demandList");
        // The four shipped profiles plus the import, which is appended at index 4.
        assertEquals(5, (int) Gui.edt(() -> list.getModel().getSize()));
        assertEquals("Min villa", Gui.edt(() -> list.getModel().getElementAt(4)));

        Gui.run(() -> list.setSelectedIndex(4));
        Gui.click(Gui.field(main, "chooseDemandButton"));
        // 8760 hours of 250.5 Wh give 2194.38 kWh, which rounds to 2194 in the Totalt load cell.
        assertEquals(Math.round(8760 * 250.5 / 1000), cell(simulate(main), TOTAL, LOAD));
    }

    @Test
    void simulationFromTheMenuBalancesEveryMonthAndShowsTheSystem() {
        NordeRio main = Gui.start();
        exportingSystem(main);
        // Starts the simulation through the menu item instead of the button.
        Gui.run(((JMenuItem) Gui.field(main, "runSimulationMenuItem"))::doClick);
        ResultFrame result = Gui.window(ResultFrame.class, r -> true);

        for (int col = INPLANE; col <= TO_GRID; col++) {
            int sum = 0;
            for (int month = 0; month < 12; month++) {
                sum += cell(result, month, col);
            }
            // Each month cell is a rounded integer that may be off by up to 0.5, so twelve of them
            // may miss the rounded total by up to 6.
            assertEquals(cell(result, TOTAL, col), sum, 6, "Totalt of column " + col);
        }
        for (int month = 0; month < 12; month++) {
            int saved = cell(result, month, SAVED);
            // Each month, the inverter output splits into self-used and exported energy, and the
            // load splits into self-used and imported energy; the tolerance of 1 covers rounding.
            assertEquals(cell(result, month, FROM_INVERTER), saved + cell(result, month, TO_GRID), 1);
            assertEquals(cell(result, month, LOAD), saved + cell(result, month, FROM_GRID), 1);
        }
        assertTrue(cell(result, TOTAL, TO_GRID) > 0 && cell(result, TOTAL, FROM_GRID) > 0);
        // 40 modules of 140 Wp give 5600 Wp, and the area label shows 40 m2 for the 40 modules.
        assertEquals(Arrays.asList("Lund", "0\u00b0", "45\u00b0", "40", "140 Wp", "5600 Wp", "40 m\u00b2", "L\u00e4genhet"),
                Arrays.asList(Gui.label(result, "siteValueLabel"), Gui.label(result, "azimuthValueLabel"),
                        Gui.label(result, "tiltValueLabel"), Gui.label(result, "numOfModulesValueLabel"),
                        Gui.label(result, "modulePeakPowerValueLabel"), Gui.label(result, "arrayPeakPowerValueLabel"),
                        Gui.label(result, "arrayAreaValueLabel"), Gui.label(result, "demandProfileValueLabel")));
    }

    @Test
    void economicsFollowCostsLoanAndDebitingAndWarnOfBadLoanValues() {
        NordeRio main = Gui.start();
        exportingSystem(main);
        ResultFrame r = simulate(main);
        String[] fields = {"moduleCostTextField", "inverterCostTextField", "additionalCostsTextField",
            "investmentSubsidyTextField", "maintenanceTextField", "interestRateTextField", "durationTextField"};
        String[] values = {"1000", "20000", "5000", "20", "300", "5", "10"};
        for (int i = 0; i < fields.length; i++) {
            Gui.type(Gui.field(r, fields[i]), values[i]);
        }
        // 40 modules: 0.8 x (40 x 1000 + 20000 + 5000) kr, paid as an annuity over 10 years at 5 %.
        assertEquals(52000, number(r, "totalCostValueLabel"), 0.01);
        // The annuity on 52000 at 5 percent over 10 years is 52000 x 0.05 / (1 - 1.05^-10), about
        // 6734.25, plus 300, which gives about 7034.25.
        assertEquals(300 + 52000 * 0.05 / (1 - Math.pow(1.05, -10)), number(r, "annualExpenseValueLabel"), 0.01);
        Gui.type(Gui.field(r, "interestRateTextField"), "0");
        // With zero interest the loan is paid off evenly: 52000 / 10 + 300 = 5500.
        assertEquals(300 + 52000 / 10.0, number(r, "annualExpenseValueLabel"), 0.01);

        double hourly = number(r, "annualValueOfProductionValueLabel");
        // Under hourly debiting, self-used energy is valued at 1.25 per kWh and exported energy at
        // 0.5.
        assertEquals(cell(r, TOTAL, SAVED) * 1.25 + cell(r, TOTAL, TO_GRID) * 0.5, hourly, 1);
        Gui.click(Gui.field(r, "monthlyDebitingRadioButton"));
        double monthly = number(r, "annualValueOfProductionValueLabel");
        double expected = 0;
        for (int month = 0; month < 12; month++) {
            int production = cell(r, month, FROM_INVERTER);
            int load = cell(r, month, LOAD);
            // Monthly debiting nets each month: production up to that month's load counts at 1.25,
            // and only the surplus counts at 0.5.
            expected += Math.min(production, load) * 1.25 + Math.max(0, production - load) * 0.5;
        }
        // The tolerance of 12 allows one unit of rounding for each month.
        assertEquals(expected, monthly, 12);
        Gui.click(Gui.field(r, "annualDebitingRadioButton"));
        double annual = number(r, "annualValueOfProductionValueLabel");
        int production = cell(r, TOTAL, FROM_INVERTER);
        int load = cell(r, TOTAL, LOAD);
        // Yearly netting; this formula as written holds for a year whose production exceeds its
        // load.
        assertEquals((production - load) * 0.5 + load * 1.25, annual, 1.5);
        // The longer the netting period, the more production is matched against load at the higher
        // rate, so the value rises from hourly to monthly to yearly.
        assertTrue(hourly < monthly && monthly < annual);
        // The value per kWh is the yearly value divided by the yearly inverter output.
        assertEquals(annual / production, number(r, "valueOfProductionValueLabel"), 0.01);

        Gui.type(Gui.field(r, "interestRateTextField"), "150");
        assertTrue(Gui.answerWarning().contains("between 0 and 100"));
        // An interest rate of 150 is rejected, and the field keeps 0, the rate typed last.
        assertEquals("0", Gui.text(r, "interestRateTextField"));
        Gui.type(Gui.field(r, "durationTextField"), "0");
        assertTrue(Gui.answerWarning().contains("larger than 0"));
        // A duration of 0 is rejected, and 10 stays.
        assertEquals("10", Gui.text(r, "durationTextField"));
    }

    /** 40 modules of 140 Wp for an apartment's load, so that some months export and all import. */
    private static void exportingSystem(NordeRio main) {
        Gui.run(() -> ((JSpinner) Gui.field(main, "numOfModulesSpinner")).setValue(40));
        Gui.run(() -> ((JList<?>) Gui.field(main, "demandList")).setSelectedIndex(2));
        Gui.click(Gui.field(main, "chooseDemandButton"));
    }

    /** Runs the simulation with "Kör simulering!" and returns its result window; earlier ones close. */
    private static ResultFrame simulate(NordeRio main) {
        // Gui.window returns the first showing ResultFrame, so older ones are disposed first to
        // make sure the new one is found.
        Gui.run(() -> Arrays.stream(Window.getWindows()).filter(w -> w instanceof ResultFrame).forEach(Window::dispose));
        Gui.click(Gui.field(main, "simulateButton"));
        return Gui.window(ResultFrame.class, r -> true);
    }

    private static int cell(ResultFrame result, int row, int column) {
        JTable table = Gui.field(result, "resultsTable");
        // Cells hold Integer values and are read on the event thread, as Swing requires for
        // touching components.
        return Gui.edt(() -> (Integer) table.getValueAt(row, column));
    }

    private static double number(ResultFrame result, String field) {
        // The label must hold a bare number for this parse to succeed.
        return Double.parseDouble(Gui.label(result, field));
    }
}
