/*
 * Tests start the program and check, through the Gui helper calls, the modal splash, the filled-in
 * main window, the help window's topics and the about dialog. Expected values come either from
 * constants or from the same resource files the program reads (lund_2007.txt, load_data_1.txt,
 * help_texts.txt), so the checks follow the data rather than fixed sums. Each test opens its own
 * windows, and closeWindows runs after every test.
 */
package norderio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The start, the help window and the about dialog. */
class StartTest {

    /**
     * Runs after every test, whether it passed or failed.
     */
    @AfterEach
    void closeWindows() {
        Gui.closeAll();
    }

    @Test
    void splashUntilClickedThenMainWindowFilledFromFirstSiteAndProfileWithHelpBeside() throws Exception {
        NordeRio.main(new String[0]);
        JDialog splash = Gui.dialogWith(TitlePanel.class);
        assertTrue(splash.isModal());
        // Waiting 300 ms before the check shows that the splash does not close on its own within
        // that time.
        Gui.pause(300);
        assertTrue(Gui.edt(splash::isShowing), "the splash stays until clicked");

        NordeRio main = Gui.closeSplash(splash);
        JTabbedPane tabs = Gui.field(main, "tabbedPane");
        assertEquals(List.of("Plats och orientering", "Systemkomponenter", "Elanv\u00e4ndning"),
                Gui.edt(() -> Arrays.asList(tabs.getTitleAt(0), tabs.getTitleAt(1), tabs.getTitleAt(2))));

        assertEquals("55.71", Gui.text(main, "latitudeTextField"));
        assertEquals("13.19", Gui.text(main, "longitudeTextField"));
        // The expected irradiance is the yearly sum of the global column in lund_2007.txt,
        // rounded. The coordinates checked above match that file's header.
        assertEquals(String.valueOf(Math.round(Gui.annualGlobal("lund_2007.txt"))), Gui.text(main, "irradianceTextField"));

        assertEquals(String.valueOf(Math.round(Gui.annualLoad("load_data_1.txt"))),
                Gui.text(main, "annualDemandTextField"));
        assertEquals("Villa med elv\u00e4rme", Gui.text(main, "chosenDemandTextField"));
        assertEquals("45", Gui.text(main, "tiltTextField"));
        assertEquals("14", Gui.text(main, "moduleEfficiencyTextField"));

        // A help frame must already be open beside the main window at start.
        Gui.window(HelpFrame.class, h -> true);
    }

    @Test
    void helpListsTheTopicsOfTheHelpFileAndShowsTheSelectedText() throws Exception {
        NordeRio main = Gui.start();
        HelpFrame atStart = Gui.window(HelpFrame.class, h -> true);
        Gui.run(((JMenuItem) Gui.field(main, "helpMenuItem"))::doClick);
        // The predicate excludes the frame from start, so only a frame opened by the menu item can
        // match.
        HelpFrame help = Gui.window(HelpFrame.class, h -> h != atStart);

        String file;
        try (InputStream in = NordeRio.class.getResourceAsStream("help_texts.txt")) {
            file = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
        List<String> titles = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        // Each topic is a "<new>" line, a title line, then text up to "<end>". DOTALL lets the
        // text span lines, and the lazy .*? stops at the first "<end>".
        Matcher m = Pattern.compile("<new>\n([^\n]*)\n(.*?)<end>", Pattern.DOTALL).matcher(file);
        while (m.find()) {
            titles.add(m.group(1));
            texts.add(m.group(2));
        }
        // If parsing found no topics, an empty list could still equal the list's items. Requiring
        // a known title rules that out.
        assertTrue(titles.contains("Moduler och f\u00f6rluster"));

        JList<?> topics = Gui.field(help, "topicList");
        assertEquals(titles, Gui.items(topics));
        Gui.run(() -> topics.setSelectedIndex(3));
        // Index 3 needs at least four topics. The area shows the title, a blank line, then the
        // body.
        assertEquals(titles.get(3) + "\n\n" + texts.get(3), Gui.text(help, "textArea"));
    }

    @Test
    void aboutShowsImageAndCreditsAndOkClosesIt() {
        NordeRio main = Gui.start();
        Gui.later(((JMenuItem) Gui.field(main, "aboutMenuItem"))::doClick);
        AboutDialog about = Gui.window(AboutDialog.class, d -> true);
        assertTrue(Gui.text(about, "creditsTextArea").contains("version 1.0"));
        assertEquals(new Dimension(386, 176), Gui.edt(((JPanel) Gui.field(about, "imagePanel"))::getPreferredSize));
        Gui.click(Gui.field(about, "OKButton"));
        Gui.waitClosed(about);
        assertFalse(Gui.edt(about::isDisplayable));

        // On its own, main shows the dialog too; after the constructor's showing it shows it once more.
        AboutDialog.main(new String[0]);
        // The owner check keeps this from matching a dialog owned by the main window.
        AboutDialog alone = Gui.window(AboutDialog.class, d -> d.getOwner() != main);
        Gui.click(Gui.field(alone, "OKButton"));
        if (Gui.edt(alone::isShowing)) {
            Gui.click(Gui.field(alone, "OKButton"));
        }
        Gui.waitClosed(alone);
    }
}
