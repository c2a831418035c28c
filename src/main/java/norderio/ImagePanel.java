package norderio;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

/**
 * Panel that shows one image from this class's package at the image's own size.
 */
public class ImagePanel extends JPanel {

    BufferedImage image;

    /**
     * parent is the dialog or panel that shows this one; the panel is sized here, so it also
     * shows where a layout does not place it.
     */
    public ImagePanel(String imageName, Component parent) {
        // Read as TitlePanel reads the splash image; a read failure ends the program.
        try (InputStream is = getClass().getResourceAsStream(imageName)) {
            image = ImageIO.read(is);
        }
        catch (IOException e) {
            System.exit(0);
        }

        Dimension size = new Dimension(image.getWidth(), image.getHeight());
        setSize(size);
        setPreferredSize(size);
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.drawImage(image, 0, 0, this);
    }
}
