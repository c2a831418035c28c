package norderio;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * Drives the program's real windows from a test thread: actions that may open a modal dialog go
 * through later(), everything else through edt(), and the dialogs are answered from here.
 */
final class Gui {

    private Gui() {
    }

    static <T> T edt(Callable<T> task) {
        AtomicReference<T> result = new AtomicReference<>();
        try {
            EventQueue.invokeAndWait(() -> {
                try {
                    result.set(task.call());
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return result.get();
    }

    static void run(Runnable task) {
        edt(() -> {
            task.run();
            return null;
        });
    }

    /** For an action that may open a modal dialog and so block the event thread until answered. */
    static void later(Runnable task) {
        EventQueue.invokeLater(task);
    }

    /** The component that the window class keeps in a field of that name. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static <T extends Component> T find(Container root, Class<T> type) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for a showing window of the type that passes the test. */
    static <T extends Window> T window(Class<T> type, Predicate<T> test) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            T found = edt(() -> Arrays.stream(Window.getWindows())
                    .filter(w -> type.isInstance(w) && w.isShowing())
                    .map(type::cast).filter(test).findFirst().orElse(null));
            if (found != null) {
                return found;
            }
            pause(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " showed");
    }

    static JDialog dialogWith(Class<? extends Component> content) {
        return window(JDialog.class, d -> find(d, content) != null);
    }

    static void waitClosed(Window w) {
        long end = System.currentTimeMillis() + 20000;
        while (edt(w::isShowing)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("window stayed open");
            }
            pause(50);
        }
        run(() -> { });
    }

    /** Starts the program as main does and closes its splash with a click. */
    static NordeRio start() {
        NordeRio.main(new String[0]);
        return closeSplash(dialogWith(TitlePanel.class));
    }

    static NordeRio closeSplash(JDialog splash) {
        run(() -> {
            TitlePanel panel = find(splash, TitlePanel.class);
            panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_CLICKED,
                    System.currentTimeMillis(), 0, 10, 10, 1, false, MouseEvent.BUTTON1));
        });
        waitClosed(splash);
        return window(NordeRio.class, w -> true);
    }

    /** Answers the warning that shows next with OK and returns its message. */
    static String answerWarning() {
        JDialog dialog = dialogWith(JOptionPane.class);
        String message = edt(() -> {
            JOptionPane pane = find(dialog, JOptionPane.class);
            find(pane, JButton.class).doClick();
            return String.valueOf(pane.getMessage());
        });
        waitClosed(dialog);
        return message;
    }

    /** Answers the file chooser that shows next with the file. */
    static void choose(File file) {
        JDialog dialog = dialogWith(JFileChooser.class);
        run(() -> {
            JFileChooser chooser = find(dialog, JFileChooser.class);
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        waitClosed(dialog);
    }

    /** Cancels the file chooser that shows next. */
    static void cancel() {
        JDialog dialog = dialogWith(JFileChooser.class);
        run(() -> find(dialog, JFileChooser.class).cancelSelection());
        waitClosed(dialog);
    }

    /** Types the text into the field and commits it, as Enter does. */
    static void type(JFormattedTextField field, String text) {
        later(() -> {
            field.setText(text);
            try {
                field.commitEdit();
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }
        });
        run(() -> { });
    }

    /** Types the text into a table cell and ends the edit, as Enter does. */
    static void editCell(JTable table, int row, int column, String text) {
        later(() -> {
            table.editCellAt(row, column);
            ((JTextField) table.getEditorComponent()).setText(text);
            table.getCellEditor().stopCellEditing();
        });
        run(() -> { });
    }

    static void click(AbstractButton button) {
        later(button::doClick);
        run(() -> { });
    }

    /** The text of the field or text area that the window keeps under that name. */
    static String text(Object window, String field) {
        return edt(((JTextComponent) field(window, field))::getText);
    }

    static String label(Object window, String field) {
        return edt(((JLabel) field(window, field))::getText);
    }

    static List<Object> items(JList<?> list) {
        return edt(() -> Arrays.asList(((DefaultListModel<?>) list.getModel()).toArray()));
    }

    /** The year's global horizontal irradiation of a shipped site file, in kWh/m2. */
    static double annualGlobal(String resource) throws IOException {
        double[] n = numbers(resource);
        double sum = 0;
        for (int i = 0; i < 8760; i++) {
            sum += n[3 + 4 * i + 2];
        }
        return sum / 1000;
    }

    /** The year's load of a shipped profile, in kWh. */
    static double annualLoad(String resource) throws IOException {
        return Arrays.stream(numbers(resource)).sum() / 1000;
    }

    /** All numbers of a shipped data file after its name line. */
    private static double[] numbers(String resource) throws IOException {
        try (InputStream in = NordeRio.class.getResourceAsStream(resource)) {
            String s = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
            return Arrays.stream(s.substring(s.indexOf('\n') + 1).trim().split("\\s+"))
                    .mapToDouble(Double::parseDouble).toArray();
        }
    }

    /** A load profile file to import: its name, then 8760 equal hourly values in Wh. */
    static File profile(File dir, String name, double hourly) throws IOException {
        File file = new File(dir, "profil.txt");
        String values = (hourly + "\n").repeat(8760);
        Files.write(file.toPath(), (name + "\n" + values).getBytes(StandardCharsets.ISO_8859_1));
        return file;
    }

    static void closeAll() {
        run(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
    }

    static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
