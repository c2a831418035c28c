/*
 * Lets the user edit one albedo value per month in a two-column table, keeps each value between 0
 * and 1, and on OK hands a new 12-element array to the owning NordeRio window through setAlbedo.
 * The constructor fills the table from the given array and keeps that same array as the record of
 * last accepted values. It then places the dialog just below and right of the owner and shows it.
 * A table listener rechecks every row on each change, writing accepted values into the shared
 * array and restoring the previous value for out-of-range entries. As a result, accepted edits
 * reach the caller's array even when the dialog is cancelled.
 */
package norderio;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle.ComponentPlacement;

/** This dialog asks for albedo values for each month and passes them to the main class. Valid edits
are also written straight into the albedoValues array that was handed in.*/

public class AlbedoDialog extends javax.swing.JDialog {
    
    /** Creates new form AlbedoDialog and fills the table with the given values */
    public AlbedoDialog(NordeRio p, boolean modal, double[] albedo) {
        // The owner is the NordeRio frame; the dialog is placed relative to it and reports back to
        // it on OK.
        super(p, modal);
        // The owner is kept because OK reports the new values back to it.
        parent=p;
        initComponents();
        // Row i receives albedo[i], so the array must not be longer than the 12 table rows.
        setAlbedoValues(albedo);
        // The caller's array itself is kept, not a copy, so each accepted edit below changes the
        // caller's data directly.
        albedoValues=albedo;
        java.awt.Point point = parent.getLocation();
        // For example, an owner at (100, 200) places the dialog at (130, 230).
        point.translate(30, 30);
        this.setLocation(point);
        // When modal, this call blocks until the dialog is disposed by OK, Avbryt or the close
        // button.
        setVisible(true);
    }
    
    private void setAlbedoValues(double[] albedo) {
            for (int i=0;i<albedo.length;i++){
                    albedoTable.setValueAt(albedo[i],i,1);
            }
    }
    
    /** This method is called from within the constructor to
    * initialize the form. */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        tableScrollPane = new javax.swing.JScrollPane();
        albedoTable = new javax.swing.JTable();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        tableHeaderLabel = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setIconImage(null);

        // There are twelve month rows: column 0 holds the month name and column 1 the albedo,
        // which stays empty until setAlbedoValues fills it.
        albedoTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {"Januari", null},
                {"Februari", null},
                {"Mars", null},
                {"April", null},
                {"Maj", null},
                {"Juni", null},
                {"Juli", null},
                {"Augusti", null},
                {"September", null},
                {"Oktober", null},
                {"November", null},
                {"December", null}
            },
            new String [] {
                "Månad", "Albedo (0 - 1)"
            }
        ) {
            // Column 1 is declared as Double, so the table edits it as a number and returns Double
            // objects, which the casts in the handlers below rely on.
            Class[] types = new Class [] {
                java.lang.String.class, java.lang.Double.class
            };
            // Only the albedo column can be edited; the month names are fixed.
            boolean[] canEdit = new boolean [] {
                false, true
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        // The listener fires on every bound property change of the table, not only on value edits,
        // so its handler rescans all twelve rows each time.
        albedoTable.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            @Override
        public void propertyChange(java.beans.PropertyChangeEvent evt) {
                albedoTablePropertyChange(evt);
            }
        });
        tableScrollPane.setViewportView(albedoTable);

        okButton.setText("OK");
        okButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
        public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        cancelButton.setText("Avbryt");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
        public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        tableHeaderLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        tableHeaderLabel.setText("Definiera månadsvisa albedovärden:");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The table, the header label and the button row share one column between a fixed 84-pixel
        // left margin and a 70-pixel right margin; the two buttons split that width almost evenly
        // and are separated by an unrelated-component gap.
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                    .addGap(84, 84, 84)
                    .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                        .addComponent(tableScrollPane, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 217, Short.MAX_VALUE)
                        .addComponent(tableHeaderLabel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 217, Short.MAX_VALUE)
                        .addGroup(layout.createSequentialGroup()
                        .addComponent(okButton, GroupLayout.DEFAULT_SIZE, 103, Short.MAX_VALUE)
                            .addPreferredGap(ComponentPlacement.UNRELATED)
                            .addComponent(cancelButton, GroupLayout.DEFAULT_SIZE, 104, Short.MAX_VALUE)))
                    .addGap(70, 70, 70))
        );
        // The table has a fixed height of 215 pixels, only the header label can grow vertically,
        // and the two buttons are aligned on a common text baseline.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                    .addGap(16, 16, 16)
                    .addComponent(tableHeaderLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addComponent(tableScrollPane, GroupLayout.PREFERRED_SIZE, 215, GroupLayout.PREFERRED_SIZE)
                    .addGap(18, 18, 18)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(cancelButton)
                        .addComponent(okButton))

                    .addGap(36, 36, 36))
        );

        pack();
    }// </editor-fold>                        

    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {                                         
        // A value still being typed in a cell is committed first, as Enter would do.
        if (albedoTable.isEditing()) {
            albedoTable.getCellEditor().stopCellEditing();
        }
        // A newly allocated array is filled rather than passing albedoValues, so the owner
        // receives its own array of the table's current contents.
        double[] albedo=new double[12];
        for (int i=0;i<12;i++)
        {
            // Each of the 12 cells must hold a value at this point, because the Double is unboxed
            // into a primitive double.
            albedo[i]=(Double)albedoTable.getValueAt(i,1);
        }
        // The owner receives the values only on OK; Avbryt skips this call.
        parent.setAlbedo(albedo);
        dispose();

    }                                        

    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {                                         
        // This closes without calling setAlbedo, although edits accepted earlier are already in
        // the array passed to the constructor.
        dispose();
    }                                        

    private void albedoTablePropertyChange(java.beans.PropertyChangeEvent evt) {                                           
        for (int i=0;i<12;i++) {
        // Empty cells are skipped, so a row that has not been filled is neither checked nor
        // recorded.
        if (albedoTable.getValueAt(i,1) != null) {
            double currentValue;
            // The value is read through Number, so any numeric type placed in the cell is
            // accepted.
            currentValue=((Number)albedoTable.getValueAt(i,1)).doubleValue(); 
            // Out-of-range values are rejected and the last accepted value is restored
            if(currentValue<0 || currentValue>1) {
                JOptionPane.showMessageDialog(this,
                    "Värdet måste vara mellan 0 och 1.",
                    "Inmatat värde för stort!",
                    JOptionPane.WARNING_MESSAGE);
                    // The last accepted value is restored. For example, with 0.2 stored for March,
                    // typing 1.3 shows the warning and the cell returns to 0.2, whereas typing
                    // 0.35 would be stored in albedoValues instead.
                    albedoTable.setValueAt(albedoValues[i],i,1);
                }
                else albedoValues[i]=currentValue;
        }
        }
    }                                          

    // Variables declaration - do not modify                     
    private javax.swing.JTable albedoTable;
    private javax.swing.JButton okButton;
    private javax.swing.JButton cancelButton;
    private javax.swing.JLabel tableHeaderLabel;
    private javax.swing.JScrollPane tableScrollPane;
    // End of variables declaration                   
        private NordeRio parent;
        /**
         * This holds the last accepted value for each month; it is the same array object the
         * caller passed in, updated each time an edit passes the range check.
         */
        private double[] albedoValues;

}
