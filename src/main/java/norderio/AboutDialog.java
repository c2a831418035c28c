/*
 * Shows a fixed-size about box with a picture area, a read-only credits text and an OK button that
 * closes it. The constructor builds and packs the components, centers the window on screen, nests
 * a second image panel in the picture area and then shows itself, so callers only need to
 * construct it. When modal is true, the constructor returns only after the dialog has been closed.
 * The static main method opens the dialog on its own and ends the program when its window is
 * closed.
 */
package norderio;

import java.awt.Frame;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle.ComponentPlacement;

/** Dialogruta som visar information om programmet och dess upphov. */

public class AboutDialog extends JDialog {
        public AboutDialog(Frame parent, boolean modal) {
            //modal parameter gör att man inte kan göra annat tills just denna ruta stängts
            super(parent, modal);
            // Components are built and packed before centering, because setLocationRelativeTo
            // needs the final size to work out the centered position; passing null centers the
            // dialog on the screen rather than on the parent.
            initComponents();
            this.setLocationRelativeTo(null);
            // This is added after pack(), so the packed dialog size was computed without this
            // nested panel.
            imagePanel.add(new ImagePanel("save_icon.gif", imagePanel));
            // When modal is true, this call blocks until the dialog is disposed, so code after the
            // constructor runs only once the user has closed it.
            setVisible(true);
            
        }
                      
    private void initComponents() {

        // The picture area is built from an image file name and this dialog; its layout below
        // gives it a preferred size of 386 by 176 pixels through two stretchable gaps.
        imagePanel = new ImagePanel("about_image.jpg", this);
        OKButton = new javax.swing.JButton();
        creditsScrollPane = new javax.swing.JScrollPane();
        creditsTextArea = new javax.swing.JTextArea();

        // Closing through the window's close button releases the dialog, the same as pressing OK.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Om Solelekonomi 1.0");
        setResizable(false);

        javax.swing.GroupLayout imagePanelLayout = new javax.swing.GroupLayout(imagePanel);
        imagePanel.setLayout(imagePanelLayout);
        imagePanelLayout.setHorizontalGroup(
            imagePanelLayout.createParallelGroup(Alignment.LEADING)
                .addGap(0, 386, Short.MAX_VALUE)
        );
        imagePanelLayout.setVerticalGroup(
            imagePanelLayout.createParallelGroup(Alignment.LEADING)
                .addGap(0, 176, Short.MAX_VALUE)
        );

        OKButton.setText("OK");
        OKButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
        public void actionPerformed(java.awt.event.ActionEvent evt) {
                OKButtonActionPerformed(evt);
            }
        });

        // With horizontal scrolling off, the credits rely on the line breaks and leading spaces
        // written into the text; any part of a line wider than the viewport is simply not visible.
        creditsScrollPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        creditsTextArea.setColumns(20);
        creditsTextArea.setEditable(false);
        // Style 0 is Font.PLAIN.
        creditsTextArea.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        creditsTextArea.setRows(5);
        // The text is fixed and cannot be edited, and each line starts with five spaces that act
        // as a left margin.
        creditsTextArea.setText("\n     Solelekonomi version 1.0:\n"+
                                "     Solelekonomi har utvecklats av tekn. dr. Lars Berglund, \n" +
                                "     Uppsala universitet, inom Elforskprojektet \n" +
                                "     \"Beräkningsmodell för ekonomisk optimering av \n" +
                                "     solelanläggningar\", som har finansierats av Elforsk och \n" +
                                "     Riksbyggen. Programvaran har utvecklats i samarbete \n"+
                                "     mellan Sustainable Innovation, Uppsala universitet, \n"+
                                "     Mälardalens högskola, Högskolan i Gävle och Riksbyggen.");
        creditsTextArea.setBorder(null);
        creditsScrollPane.setViewportView(creditsTextArea);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, the OK button is 87 pixels wide, with a fixed 152-pixel gap on its right
        // and a gap of at least 147 pixels on its left that absorbs any extra width; the picture
        // spans the full width, and the credits pane spans it between standard container gaps.
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                    .addContainerGap(147, Short.MAX_VALUE)
                    .addComponent(OKButton, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE)
                    .addGap(152, 152, 152))
                .addComponent(imagePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(creditsScrollPane, GroupLayout.DEFAULT_SIZE, 366, Short.MAX_VALUE)
                    .addContainerGap())
        );
        // Vertically, the picture keeps its preferred height, followed by an 18-pixel gap, the
        // credits pane, which prefers 152 pixels and takes any extra height, and the button at the
        // bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                    .addComponent(imagePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(18, 18, 18)
                    .addComponent(creditsScrollPane, GroupLayout.DEFAULT_SIZE, 152, Short.MAX_VALUE)
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addComponent(OKButton)
                    .addContainerGap())
        );

        // pack() sizes the dialog from the preferred sizes set above; since resizing is turned
        // off, that size stays.
        pack();
    }

    private void OKButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Disposing releases the window; for a modal dialog this also lets the blocked constructor
        // call return.
        dispose();
    }

    /**
    * @param args the command line arguments
    */
    public static void main(String args[]) {
        // The Swing components are created on the event dispatch thread.
        java.awt.EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                // A new, never-shown JFrame is passed only so the dialog has an owner.
                AboutDialog dialog = new AboutDialog(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {

                    @Override
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        // In this stand-alone run, closing the window ends the whole program.
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    // Variables declaration - do not modify     
    private JButton OKButton;
    /**
     * These are filled by initComponents, which the constructor calls before any of them is used.
     */
    private JScrollPane creditsScrollPane;
    private JTextArea creditsTextArea;
    private JPanel imagePanel;  // End of variables declaration                   
}
