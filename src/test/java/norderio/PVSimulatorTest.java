/*
 * Checks the simulator's static calculations directly, without any window: the monthly totals of
 * an hourly year, the incidence angle modifier at three angles, and a full year for a shipped site
 * and load file, whose monthly results must balance.
 */
package norderio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class PVSimulatorTest {

    @Test
    void monthlyTotalsSumEachMonthsHours() {
        // Hour i holds the value i, so each month's total is an arithmetic series: January covers
        // hours 0 to 743 and must sum to 743 x 744 / 2 = 276396.
        double[] hourly = new double[8760];
        for (int i = 0; i < 8760; i++) {
            hourly[i] = i;
        }
        // A year without a leap day, whose hours add up to exactly 8760.
        int[] days = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        double[] totals = PVSimulator.getMonthlyTotals(hourly);
        int first = 0;
        for (int m = 0; m < 12; m++) {
            int last = first + 24 * days[m] - 1;
            assertEquals((first + last) * (last - first + 1) / 2.0, totals[m], "month " + (m + 1));
            first = last + 1;
        }
    }

    @Test
    void incidenceAngleModifierIsOneHeadOnAndClampedToZeroAtNinetyDegrees() {
        assertEquals(1.0, PVSimulator.IAM(0), 1e-12);
        assertEquals(0.947, PVSimulator.IAM(Math.PI / 3), 0.001);
        assertEquals(0.0, PVSimulator.IAM(Math.PI / 2));
    }

    @Test
    void lundYearBalancesAndFacingSouthBeatsFacingNorth() throws Exception {
        RadiationData lund = new Read("lund_2007.txt").readRadiationData();
        LoadData flat = new Read("load_data_3.txt").readLoadData();
        double[] albedo = new double[12];
        Arrays.fill(albedo, 0.2);
        // The two runs differ only in the second parameter, 0 versus 180, which the test's name
        // treats as facing south and facing north.
        ModelOutput south = PVSimulator.calculateOutput(lund, flat, new double[] {45, 0, 250, 1000, 1.6, 0.1, 0.95, 20}, albedo);
        ModelOutput north = PVSimulator.calculateOutput(lund, flat, new double[] {45, 180, 250, 1000, 1.6, 0.1, 0.95, 20}, albedo);

        for (int m = 0; m < 12; m++) {
            double out = south.getInverterOutput()[m];
            // Tolerances are relative to the month's value; the sixth and seventh parameters act
            // here as 1 - 0.1 and 0.95 on the array output.
            assertEquals(south.getArrayOutput()[m] * 0.9 * 0.95, out, 1e-6 * out);
            assertEquals(out, south.getSaved()[m] + south.getNetProduction()[m], 1e-6 * out);
            assertEquals(south.getLoad()[m], south.getSaved()[m] + south.getNetLoad()[m], 1e-6 * south.getLoad()[m]);
        }
        assertTrue(south.getPerformanceRatio() > 0 && south.getPerformanceRatio() < 1);
        assertTrue(Arrays.stream(south.getInverterOutput()).sum() > Arrays.stream(north.getInverterOutput()).sum());
    }
}
