/*
 * Reads text from a classpath resource or a given stream, decoded as ISO-8859-1, and parses it
 * into radiation data, load data, help texts or a filled-in template string. A constructor sets up
 * the reader, and each read method closes it when done, so one instance serves a single read.
 */
package norderio;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Scanner;

class Read {

    private String fileName;
    private BufferedReader inStream;

    public Read(String fileName) throws IOException {
        this.fileName = fileName;
        openFile();
    }

    public Read(InputStream in) throws IOException {
        Charset cs = Charset.forName("ISO-8859-1");
        fileName = null;
        inStream = new BufferedReader(new InputStreamReader(in, cs));
    }

    /**
     * Copies the stream character by character, putting the next replacements entry in place of
     * each 'X'; "aXbX" with {"1","2"} gives "a1b2", and more X than entries throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getSaveString(String[] replacements) throws IOException {
        String saveString = "";
        int currentCharacter = 0;
        int index = 0;

        while (currentCharacter != -1) {
            currentCharacter = inStream.read();

            if (currentCharacter == 'X') {
                saveString += replacements[index];
                index += 1;
            }
            else if (currentCharacter != -1) {
                saveString += (char) currentCharacter;
            }
        }

        closeFile();
        return saveString;
    }

    /**
     * Expects blocks made of a "<new>" line, a title line, body lines and an "<end>" line, and
     * returns titles and bodies alternately; "<new>", "Intro", "Hi", "<end>" yields "Intro" then
     * "Hi\n".
     */
    public LinkedList readHelpTexts() throws IOException {
        LinkedList helpData = new LinkedList();
        String currentString = "";
        Scanner s = new Scanner(inStream);
        s.useLocale(Locale.US);

        while (s.hasNext()) {
            String currentLine = s.nextLine();

            if (currentLine.equals("<new>")) {
                String title = s.nextLine();
                helpData.add(title);
                currentString = "";

            }
            else if (currentLine.equals("<end>")) {
                helpData.add(currentString);
            }
            else {
                currentString = currentString + currentLine + "\n";
            }
        }

        closeFile();
        return helpData;
    }

    public RadiationData readRadiationData() throws IOException {
        int[] dayOfYear = new int[8760];
        int[] hour = new int[8760];
        double[] globalHor = new double[8760];
        double[] direct = new double[8760];

        // Locale.US makes '.' the decimal separator. The file gives latitude before longitude and
        // global before direct for each hour, while the RadiationData constructor takes both pairs
        // in the reverse order.
        Scanner s = new Scanner(inStream);
        s.useLocale(Locale.US);
        String siteName = s.nextLine();
        double latitude = s.nextDouble();
        double longitude = s.nextDouble();
        int timeZone = s.nextInt();

        for (int i = 0; i < 8760; i++) {
            dayOfYear[i] = s.nextInt();
            hour[i] = s.nextInt();
            globalHor[i] = s.nextDouble();
            direct[i] = s.nextDouble();
        }

        closeFile();
        return (new RadiationData(siteName, direct, globalHor, hour, dayOfYear, longitude, latitude, timeZone));
    }

    public LoadData readLoadData() throws IOException {
        double[] load = new double[8760];
        Scanner s = new Scanner(inStream);
        s.useLocale(Locale.US);
        String loadName = s.nextLine();

        for (int i = 0; i < 8760; i++)
            load[i] = s.nextDouble();

        closeFile();
        return (new LoadData(loadName, load));
    }

    private void openFile() throws FileNotFoundException {
        Charset cs = Charset.forName("ISO-8859-1");
        // A name without a leading '/' resolves against this class's package, not the working
        // directory.
        InputStream is = getClass().getResourceAsStream(fileName);
        InputStreamReader isr = new InputStreamReader(is, cs);
        inStream = new BufferedReader(isr);
    
        }

    private void closeFile() throws IOException {
        inStream.close();
    }

    /**
     * Only stores the name; no new reader is opened.
     */
    public void setFile(String n) {
        fileName = n;
    }
}
