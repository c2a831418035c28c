/*
 * Stand-in data: synthetic data in the files' format, standing in for the measured 2007 site
 * radiation and the household load profiles that cannot be had. The build runs this file in
 * generate-resources (java StandInData.java <folder>) and it writes lund_2007.txt,
 * goteborg_2007.txt, stockholm_2007.txt, lulea_2007.txt and load_data_1.txt to load_data_4.txt
 * into that folder, in ISO-8859-1. Fixed seeds make every build write the same files.
 *
 * Site file: name, latitude, longitude (degrees east), time zone, then 8760 lines
 * "day hour global direct" with the hour's global horizontal and direct normal irradiation in
 * whole Wh/m2. Load file: name, then 8760 hourly loads in Wh.
 */

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Random;

public class StandInData {

    public static void main(String[] args) throws IOException {
        Path folder = Path.of(args[0]);
        Files.createDirectories(folder);

        writeSite(folder.resolve("lund_2007.txt"), "Lund", 55.71, 13.19, 990, 1);
        writeSite(folder.resolve("goteborg_2007.txt"), "G\u00f6teborg", 57.71, 11.97, 960, 2);
        writeSite(folder.resolve("stockholm_2007.txt"), "Stockholm", 59.33, 18.06, 975, 3);
        writeSite(folder.resolve("lulea_2007.txt"), "Lule\u00e5", 65.58, 22.15, 850, 4);

        writeLoad(folder.resolve("load_data_1.txt"), "Villa med elv\u00e4rme", 20000, 11);
        writeLoad(folder.resolve("load_data_2.txt"), "Villa utan elv\u00e4rme", 6000, 12);
        writeLoad(folder.resolve("load_data_3.txt"), "L\u00e4genhet", 2500, 13);
        writeLoad(folder.resolve("load_data_4.txt"), "Kontor", 15000, 14);
    }

    /**
     * A clear-sky beam and diffuse model at the instant the program assumes for each record
     * (clock hour h:00, Swedish standard time), times a day-to-day clearness, scaled so that the
     * year's global horizontal sum is annualKWh per m2.
     */
    static void writeSite(Path file, String name, double latitude, double longitude, double annualKWh, long seed)
            throws IOException {
        final int timeZone = -1;
        double[] cosZenith = new double[8760];
        double[] direct = new double[8760];
        double[] diffuse = new double[8760];
        double[] clearness = dailyClearness(new Random(seed));
        double sum = 0;

        for (int i = 0; i < 8760; i++) {
            int day = i / 24 + 1;
            int hour = i % 24;
            // The sun's position with the program's own formulas (PVSimulator).
            double b = 2 * Math.PI * (day - 1) / 365;
            double e = 229.18 * (0.000075 + 0.001868 * Math.cos(b) - 0.032077 * Math.sin(b) - 0.014615 * Math.cos(2 * b) - 0.04089 * Math.sin(2 * b));
            double minOfDaySolar = 60 * hour - 4.0 * (-timeZone * 15 - longitude) + e;
            double hang = Math.PI / 12 * ((minOfDaySolar / 60) - 12);
            double decl = 0.006918 - 0.399912 * Math.cos(b) + 0.070257 * Math.sin(b) - 0.006758 * Math.cos(2 * b) + 0.000907 * Math.sin(2 * b) - 0.002697 * Math.cos(3 * b) + 0.00148 * Math.sin(3 * b);
            double lat = latitude * 2 * Math.PI / 360;
            double cz = Math.cos(decl) * Math.cos(lat) * Math.cos(hang) + Math.sin(decl) * Math.sin(lat);
            cosZenith[i] = cz;
            if (cz <= 0) {
                continue;
            }

            // Kasten-Young air mass, Meinel's clear-sky beam and a clear-sky diffuse share.
            double zenithDeg = Math.toDegrees(Math.acos(cz));
            double airMass = 1 / (cz + 0.50572 * Math.pow(96.07995 - zenithDeg, -1.6364));
            double normal = 1367 * (1 + 0.033 * Math.cos(2 * Math.PI * day / 365.0));
            double clearDirect = normal * Math.pow(0.7, Math.pow(airMass, 0.678));
            double clearGlobal = clearDirect * cz + 0.1 * normal * cz;
            // Clouds take most of the beam and part of the global; what is left is diffuse.
            double k = clearness[day - 1];
            direct[i] = clearDirect * k * k;
            diffuse[i] = clearGlobal * (0.25 + 0.75 * k) - direct[i] * cz;
            sum += direct[i] * cz + diffuse[i];
        }

        double scale = annualKWh * 1000 / sum;
        StringBuilder sb = new StringBuilder();
        sb.append(name).append('\n');
        sb.append(String.format(Locale.US, "%.2f%n%.2f%n%d%n", latitude, longitude, timeZone));
        for (int i = 0; i < 8760; i++) {
            long d = 0;
            long g = 0;
            if (cosZenith[i] > 0) {
                d = (long) Math.floor(scale * direct[i]);
                // Rounded up, so global never falls below the beam on the horizontal.
                g = (long) Math.ceil(d * cosZenith[i] + scale * diffuse[i] + 1e-6);
            }
            sb.append(i / 24 + 1).append(' ').append(i % 24).append(' ').append(g).append(' ').append(d).append('\n');
        }
        Files.write(file, sb.toString().getBytes(StandardCharsets.ISO_8859_1));
    }

    /**
     * Clearness from 0.05 to 1 for each day: a sunnier summer and a wandering weather sequence.
     */
    static double[] dailyClearness(Random random) {
        double[] k = new double[365];
        double weather = 0;
        for (int d = 0; d < 365; d++) {
            weather = 0.6 * weather + 0.8 * random.nextGaussian();
            double mean = 0.45 + 0.15 * Math.cos(2 * Math.PI * (d - 171) / 365);
            k[d] = Math.min(1, Math.max(0.05, mean + 0.3 * weather));
        }
        return k;
    }

    /**
     * A daily and a seasonal shape with seeded variation, scaled to annualKWh. 1 January 2007 was
     * a Monday, so day d of the year (from 0) is a weekend day when d % 7 is 5 or 6.
     */
    static void writeLoad(Path file, String name, double annualKWh, long seed) throws IOException {
        Random random = new Random(seed);
        double[] home = {0.5, 0.45, 0.4, 0.4, 0.45, 0.6, 1.0, 1.3, 1.1, 0.8, 0.75, 0.8,
                         0.85, 0.8, 0.8, 0.9, 1.2, 1.5, 1.6, 1.5, 1.4, 1.2, 0.9, 0.7};
        double[] load = new double[8760];
        double sum = 0;

        for (int d = 0; d < 365; d++) {
            // 1 in mid-January, -1 in mid-July.
            double winter = Math.cos(2 * Math.PI * (d - 15) / 365);
            boolean weekday = d % 7 < 5;
            double dayFactor = 1 + 0.1 * random.nextGaussian();
            for (int h = 0; h < 24; h++) {
                double value;
                if (name.equals("Kontor")) {
                    value = (weekday && h >= 8 && h < 17) ? 1.0 + 0.3 * winter : 0.15;
                }
                else if (name.equals("Villa med elv\u00e4rme")) {
                    value = home[h] * 0.3 + Math.max(0.05, 0.7 + 0.6 * winter);
                }
                else {
                    value = home[h] * (1 + 0.25 * winter);
                }
                value *= Math.max(0, dayFactor * (1 + 0.08 * random.nextGaussian()));
                load[24 * d + h] = value;
                sum += value;
            }
        }

        double scale = annualKWh * 1000 / sum;
        StringBuilder sb = new StringBuilder();
        sb.append(name).append('\n');
        for (int i = 0; i < 8760; i++) {
            sb.append(Math.round(scale * load[i])).append('\n');
        }
        Files.write(file, sb.toString().getBytes(StandardCharsets.ISO_8859_1));
    }
}
