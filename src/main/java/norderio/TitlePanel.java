/*
 * Swing panel that paints a splash image from this package's resources at the image's own size and
 * closes its owning dialog on any mouse click. The constructor loads the image and sizes the panel
 * from it, and getPreferredSize then reports that size.
 */
package norderio;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class TitlePanel extends JPanel {

    BufferedImage image;
    Dimension size = new Dimension(100, 250);
    JDialog parent;

    public TitlePanel(JDialog parent) {
        this.parent = parent;
        initComponents();

        // Loaded from this class's package; the stream is closed when the block ends. A read
        // failure ends the whole program with status 0.
        try (InputStream is = getClass().getResourceAsStream("title_image.jpg")) {
            image = ImageIO.read(is);
        }
        catch (IOException e) {
            System.exit(0);
        }

        // Replaces the initial 100x250 placeholder, so layouts see the image's real dimensions.
        size.setSize(image.getWidth(), image.getHeight());
        setPreferredSize(size);
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.drawImage(image, 0, 0, this);
    }

    @Override
    public Dimension getPreferredSize() {
        return size;
    }

    private void initComponents() {
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                formMouseClicked(evt);
            }
        });

        // The 279x331 gaps here do not decide the reported preferred size, because
        // getPreferredSize is overridden to return size.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 279, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 331, Short.MAX_VALUE));
    }

    /**
     * Disposing the dialog also releases this panel, which is one of its children.
     */
    private void formMouseClicked(MouseEvent evt) {
        parent.dispose();
    }
}
