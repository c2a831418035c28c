/*
 * Builds the main Swing window of a solar power simulator and holds all of its input state. At
 * start-up it loads the site radiation sets, the built-in load profiles and the help texts, shows
 * a modal title dialog, then builds three tabs and fills every field from defaults. Edits in the
 * formatted fields are checked in property-change handlers, which either copy the value into the
 * matching current* field or show a warning and put the old value back. A load profile moves
 * through stages: it is selected in the list, then applied with a scale factor by the choose
 * button, and only that applied pair is saved. Running a simulation passes the current radiation
 * set, the applied load, a parameter array and the albedo array to PVSimulator, while save and
 * open write and read the same fixed, line-per-value text layout.
 */
package norderio;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Scanner;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

public class NordeRio extends JFrame {
    /**
     * Names handed one by one to Read at start-up. Their order fixes the combo box order, and the
     * project file stores the combo index, so reordering or inserting entries makes saved projects
     * point at a different site.
     */
    private String[] radiationDataFiles =   {"lund_2007.txt", "goteborg_2007.txt", "stockholm_2007.txt", "lulea_2007.txt"};
    /**
     * The length of this array is the number of built-in load profiles. Every index at or past it
     * in loadDataSets holds an imported profile, and createSaveProjectString relies on that split
     * to count and write the imports.
     */
    private String[] loadDataFiles =        {"load_data_1.txt", "load_data_2.txt", "load_data_3.txt", "load_data_4.txt"};
    private String helpTextFile = "help_texts.txt";
    /**
     * Filled by readRadiationData in the same order as radiationDataFiles, and indexed directly by
     * the combo box index and by the index read from a project file.
     */
    private RadiationData[] radiationDataSets = new RadiationData[radiationDataFiles.length];
    /**
     * Starts with the built-in profiles only and is replaced by a longer array whenever a profile
     * is imported or a project with imported profiles is opened. Its indices must match the rows
     * of the dlm list model, because demandListValueChanged uses the list index to pick from it.
     */
    private LoadData[] loadDataSets           = new LoadData[loadDataFiles.length];
    /**
     * A shallow copy of the start-up array, taken before any import. openProject rebuilds
     * loadDataSets from it, so the built-in profiles stay the same when later imports reassign
     * loadDataSets.
     */
    private LoadData[] originalLoadDataSets;
    /**
     * Site names shown in the combo box. The entry at each index comes from the radiation set at
     * that index.
     */
    private String[] radiationItemList = new String[radiationDataFiles.length];
    private String[] loadItemList      = new String[loadDataFiles.length];
    /**
     * Radiation set used for the site fields and for the simulation. It changes on combo selection
     * and when a project is opened.
     */
    private RadiationData currentRadiationDataSet;
    /**
     * Profile highlighted in the list. It drives the annual demand field but is not simulated
     * until the choose button copies it, scaled, into currentLoadDataSet.
     */
    private LoadData selectedLoadDataSet;
    /**
     * Scaled profile that is actually simulated. It is a new LoadData built from the selected
     * profile's values times the scale factor, with the factor prefixed to its name when it
     * differs from 1.
     */
    private LoadData currentLoadDataSet;
    /**
     * Twelve albedo values that are passed to the simulator, to AlbedoDialog and to setAlbedo, and
     * are written and read by the project file. Both file methods loop over exactly 12 entries.
     */
    private double[] albedoValues = {0.5, 0.5, 0.2, 0.2, 0.2, 0.2, 0.2, 0.2, 0.2, 0.5, 0.5, 0.5};
    /**
     * Defaults for the editable parameters, in the units the field labels show: degrees, square
     * metres, peak watts, a module count and percentages. The handlers below change them only
     * after validation.
     */
    private double currentAzimuth = 0.0;
    private double currentTilt = 45.0;
    private double currentModuleArea = 1.0;
    private double currentModulePeakPower = 140.0;
    private int currentNumOfModules = 1;
    private double currentArrayLosses = 10.0;
    private double currentInverterEfficiency = 90.0;
    private double currentScaling = 1.0;
    /**
     * List model behind demandList. It holds one load name per entry of loadDataSets, at the same
     * index, and is replaced by a new model whenever loadDataSets grows.
     */
    private DefaultListModel dlm = new DefaultListModel();
    /**
     * Scale factor that was last applied with the choose button or read from a project. It can
     * differ from currentScaling while the scaling field holds an edit that has not been applied,
     * and it is the value written to the project file.
     */
    private double chosenScaling = currentScaling;
    /**
     * Unscaled profile that was last applied. Saving looks up its index by name, so the file
     * records the base profile and the factor separately rather than the scaled copy.
     */
    private LoadData chosenLoadDataSet;
    /**
     * Titles of the help entries. Entry k matches helpTexts[k], and both are handed to HelpFrame
     * together.
     */
    private DefaultListModel hlm = new DefaultListModel();
    /**
     * Help bodies, stored at the same index as their titles in hlm.
     */
    private String[] helpTexts;

    /** Creates the main window of the simulator */
    public NordeRio() {
        // Read the radiation data files
        readRadiationData();
        
        // Read the load data files
        readLoadData();
        
        // Read help files
        readHelpTexts();
        
        // Show start screen
        JDialog titleDialog = new JDialog();
        // TitlePanel receives the dialog itself as well as being added to it.
        titleDialog.add(new TitlePanel(titleDialog));
        titleDialog.setResizable(false);
        titleDialog.pack();
        titleDialog.setLocationRelativeTo(null);
        titleDialog.setModal(true);
        // setVisible on a modal dialog blocks until the dialog is closed, so the main window below
        // is built only after the title screen has been dismissed. The data files have already
        // been read by then.
        titleDialog.setVisible(true);
        
        // Initialize the GUI components
        initComponents();
        
        // Update site and load data text fields
        updateSiteData();
        // These calls write into text fields, so they must follow initComponents. The fields would
        // otherwise still be null, and the placeholder texts set during the build would stay
        // visible.
        updateLoadData();
        updateChosenLoadData();
        // At start-up the applied profile is built-in set 0 with scale 1, so the saved base
        // profile and the current one are the same object.
        chosenLoadDataSet = currentLoadDataSet;
        
        // Set all text fields to show default values
        setTextFields();
        
        // Passing null centers the window on the screen. This uses the size that pack() set at the
        // end of initComponents, so it has to come after that call.
        setLocationRelativeTo(null);
        
        // Update text fields for module parameters
        updateModuleLabels();
    }
    
    /**
     * Runs before initComponents because the combo box model is built from radiationItemList. Any
     * read failure stops the program right away, so the rest of the class can assume that every
     * slot of radiationDataSets is filled.
     */
    private void readRadiationData() {
        // Read in radiation data using the Read class
        try {               
            for (int i = 0; i < radiationDataFiles.length; i++) {
                Read r = new Read(radiationDataFiles[i]);
                radiationDataSets[i] = r.readRadiationData();                
                radiationItemList[i] = radiationDataSets[i].getSiteName();                    
            }      
        } catch (IOException e) {
            // Exits with status 0 and no message. Nothing after this point ever has to deal with a
            // partly filled array.
            System.exit(0);
        }
        
        // The combo box also starts at index 0, so this default matches what the user first sees.
        currentRadiationDataSet = radiationDataSets[0];                    
    }
    
    /**
     * Fills loadDataSets and the list model in step, so that list row i names profile i. As with
     * radiation data, a read failure ends the program.
     */
    private void readLoadData() {
        // Read in load data using the Read class
        try {
            for (int i = 0; i < loadDataFiles.length; i++) {                
                Read r = new Read(loadDataFiles[i]);                
                loadDataSets[i] = r.readLoadData();
                // Adding at index i while i counts up from 0 is the same as appending. This keeps
                // the model row equal to the array index.
                dlm.add(i, loadDataSets[i].getLoadName());
            }
        } catch (IOException e) {
            System.exit(0);
        }
        
        // Array clone copies only the references. Imports later replace loadDataSets with new
        // arrays, and this copy keeps the built-in sets as they were at start-up.
        originalLoadDataSets = loadDataSets.clone();
        // The list starts with row 0 selected in initComponents, and this keeps the selection and
        // this field in agreement.
        selectedLoadDataSet = loadDataSets[0];
        currentLoadDataSet = loadDataSets[0];
    }
    
    /**
     * Expects the list from Read to alternate title and body. For example [T0, B0, T1, B1] gives
     * titles T0 and T1 in hlm and bodies B0 and B1 in helpTexts[0] and helpTexts[1]. The list
     * needs an even length, because each step also reads the entry after the title.
     */
    private void readHelpTexts() {
        // Read in help texts (alternating titles and texts) using the Read class
        try {
            Read r = new Read(helpTextFile);
            LinkedList l = r.readHelpTexts();
            helpTexts = new String[l.size()];
            // Stepping by 2 and storing at i/2 turns each title and body pair into one shared
            // index.
            for (int i = 0; i < l.size(); i += 2) {            
                hlm.add(i/2, l.get(i));
                helpTexts[i/2] = (String)l.get(i+1);
            }
        } catch (IOException e) {
            System.exit(0);
        }
    }
    
    /**
     * Refreshes the three read-only site fields from currentRadiationDataSet. It is called after
     * every change of that field, in the constructor, on combo selection and in openProject.
     */
    private void updateSiteData() {
        // Get latitude and longitude from the current radiation data set
        double currentLatitude = currentRadiationDataSet.getLatitude();
        double currentLongitude = currentRadiationDataSet.getLongitude();
        
        // Get and round the total radiation
        double currentTotalRadiation = currentRadiationDataSet.getTotalInsolation();
        // The total is divided by 1000 and rounded to a whole number. For example 987654.3 becomes
        // 987.6543, which rounds to 988. The cast to float happens before the division, and
        // Math.round on a float returns an int.
        int roundedTotalRadiation = Math.round((float)currentTotalRadiation/1000);
        
        // Set the site data text fields
        latitudeTextField.setText(Double.toString(currentLatitude));
        longitudeTextField.setText(Double.toString(currentLongitude));
        
        irradianceTextField.setText(Integer.toString(roundedTotalRadiation));
    }
    
    /**
     * Shows the annual demand of the highlighted profile as if the pending scale factor were
     * applied, without changing currentLoadDataSet. This lets the user preview a factor before
     * pressing the choose button.
     */
    private void updateLoadData() {  
        // Get and round the total load for the currently applied scaling
        double selectedLoad = currentScaling * selectedLoadDataSet.getTotalLoad();        
        // Example: a scale of 1.5 on a total of 4,000,000 gives 6,000,000, and after dividing by
        // 1000 the field shows 6000.
        int roundedSelectedLoad = Math.round((float)selectedLoad/1000);
        annualDemandTextField.setText(Integer.toString(roundedSelectedLoad));
    }
    
    /**
     * Shows the name of the applied profile, which carries the factor prefix when the scale is not
     * 1.
     */
    private void updateChosenLoadData() {
        // Set chosen load data text field
        chosenDemandTextField.setText(currentLoadDataSet.getLoadName());
    }
    
    /**
     * Each setValue on a formatted field fires that field's property-change handler, so the
     * defaults pass through the same validation as user input. The area and peak power handlers
     * also refresh the module labels here.
     */
    private void setTextFields() {
        azimuthTextField.setValue(currentAzimuth);
        tiltTextField.setValue(currentTilt);
        moduleAreaTextField.setValue(currentModuleArea);
        modulePeakPowerTextField.setValue(currentModulePeakPower);
        numOfModulesSpinner.setValue(currentNumOfModules);
        arrayLossesTextField.setValue(currentArrayLosses);
        inverterEfficiencyTextField.setValue(currentInverterEfficiency);
        scalingTextField.setValue(currentScaling);
    }
    
    /**
     * Recomputes the three read-only figures shown below the module inputs. It must run after any
     * change to the area, the peak power or the module count.
     */
    private void updateModuleLabels() {
        DecimalFormat format = new DecimalFormat("#.##");
        // Calculate module efficiency, system peak power and total array area
        double currentEfficiency = 100 * currentModulePeakPower / (1000 * currentModuleArea);
        double currentSystemPeakPower = currentNumOfModules * currentModulePeakPower;
        double currentTotalArrayArea = currentNumOfModules * currentModuleArea;
        
        // Display the above values with at most two decimals
        moduleEfficiencyTextField.setText(format.format(currentEfficiency));
        systemPeakPowerTextField.setText(format.format(currentSystemPeakPower));
        arrayAreaTextField.setText(format.format(currentTotalArrayArea));
    }
    
/*******************************************************************************
************************ RUN THE SIMULATION ************************************
*******************************************************************************/
    
    protected void setAlbedo(double[] a) {
        // Stores the caller's array itself, not a copy. Later simulations and saves read whatever
        // that array holds, and openProject writes its first 12 entries in place.
        albedoValues = a;
    }
    
    /**
     * Uses the applied values only: currentLoadDataSet is the profile scaled by the choose button,
     * not the one merely highlighted in the list. Percentages are turned into fractions, so the
     * defaults 10 and 90 are passed as 0.1 and 0.9.
     */
    private void runSimulation() {        
        // PV parameter list. The parameters are in the following order:
        // tilt, azimuth, modulePeakPower, 1000.0, moduleArea,
        // arrayLosses (fraction), inverterEfficiency (fraction), numberOfModules
        double[] parameters = {currentTilt, currentAzimuth, currentModulePeakPower, 1000.0, currentModuleArea, 
                                            currentArrayLosses/100, currentInverterEfficiency/100, currentNumOfModules};
        // The parameter order is fixed by position, so it must match what
        // PVSimulator.calculateOutput reads. The albedo array is passed by reference.
        ModelOutput modelOutput = PVSimulator.calculateOutput(currentRadiationDataSet, currentLoadDataSet, parameters, albedoValues);
        // The result window receives this frame as well as the model output.
        new ResultFrame(modelOutput, this);
    }
    
    
/*******************************************************************************
********************* CREATE A SAVE FILE STRING ********************************
*******************************************************************************/

    private String createSaveProjectString() {
        // Writes one value per line in a fixed order that openProject reads back in the same
        // sequence: 12 albedo values, azimuth, tilt, area, peak power, module count, array losses,
        // inverter efficiency, scale, site index, load index and import count. That makes 23
        // lines, followed by 8761 lines for each imported profile (a name plus 8760 values). With
        // two imports the file has 17545 lines.
        StringBuilder sb = new StringBuilder();
        
        // Append albedo values
        for (int i = 0; i < 12; i++) {
            // Double.toString always uses a dot as the decimal sign, whatever the locale, which is
            // why openProject reads with a US locale.
            sb.append(Double.toString(albedoValues[i]) + "\n");
        }
        
        // Append azimuth and tilt parameters
        sb.append(Double.toString(currentAzimuth) + "\n");
        sb.append(Double.toString(currentTilt) + "\n");
        
        // Append module parameters
        sb.append(Double.toString(currentModuleArea) + "\n");
        sb.append(Double.toString(currentModulePeakPower) + "\n");
        sb.append(Integer.toString(currentNumOfModules) + "\n");
        
        // Append losses
        sb.append(Double.toString(currentArrayLosses) + "\n");
        sb.append(Double.toString(currentInverterEfficiency) + "\n");
        
        // Append chosen scale factor
        sb.append(Double.toString(chosenScaling) + "\n");
        
        // Append selected radiation data set index
        sb.append(Integer.toString(siteComboBox.getSelectedIndex()) + "\n");
        
        // Append selected load data set index
        String selectedLoadName = chosenLoadDataSet.getLoadName();
        // Finds the index of the base profile by name. The loop does not stop at the first hit, so
        // with duplicate names the last matching index is saved, and with no match it stays 0.
        int selectedNumber = 0;
        for (int i = 0; i < loadDataSets.length; i++) {
            if (selectedLoadName.equals(loadDataSets[i].getLoadName())) {
                selectedNumber = i;
            }
        }
        sb.append(Integer.toString(selectedNumber) + "\n");
        
        // Append number of imported load data sets
        sb.append(Integer.toString(loadDataSets.length - loadDataFiles.length) + "\n");
        
        // Append all imported load data sets (name and load values)
        for (int i = loadDataFiles.length; i < loadDataSets.length; i++) {
            sb.append(loadDataSets[i].getLoadName() + "\n");
            // Writes exactly 8760 values for each imported profile. openProject reads back the
            // same fixed count, so the two loops must agree.
            for (int j = 0; j < 8760; j++) {
                sb.append(Double.toString(loadDataSets[i].getLoad(j)) + "\n");
            }
        }
                
        return sb.toString();
    }
    
    
/*******************************************************************************
********************** READ A SAVE FILE STRING *********************************
*******************************************************************************/

    private void openProject() {
        // Choose a filter to only allow save files with correct extension to be shown
        String filename = File.separator + "tmp"; 
        // The dialog opens in the tmp folder under the file-system root, and the DatFilter given
        // "prj" limits which files are listed.
        JFileChooser fc = new JFileChooser(new File(filename));
        fc.setFileFilter(new DatFilter("prj"));
        // Nothing is opened if the user cancels:
        if (fc.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File selFile = fc.getSelectedFile();
        
        // The file is closed when the block ends.
        try (FileInputStream in = new FileInputStream(selFile)) {
            // Create file input streams and Scanner
            Charset cs = Charset.forName("ISO-8859-1");
            // The charset must match the one saveProject writes with.
            BufferedReader inStream = new BufferedReader(new InputStreamReader(in, cs));
            Scanner s = new Scanner(inStream);
            // The file stores numbers in Double.toString form with a dot, so a fixed US locale
            // lets nextDouble parse them whatever the system locale is.
            s.useLocale(Locale.US);

            // Set albedo values
            for (int i = 0; i < 12; i++) {
                // Overwrites the existing albedo array in place rather than creating a new one.
                albedoValues[i] = s.nextDouble();
            }
        
            // Set azimuth and tilt parameters
            currentAzimuth = s.nextDouble();
            azimuthTextField.setValue(currentAzimuth);
            
            currentTilt = s.nextDouble();
            tiltTextField.setValue(currentTilt);
        
            // Set module parameters
            currentModuleArea = s.nextDouble();
            moduleAreaTextField.setValue(currentModuleArea);

            currentModulePeakPower = s.nextDouble();
            modulePeakPowerTextField.setValue(currentModulePeakPower);
          
            currentNumOfModules = s.nextInt();
            numOfModulesSpinner.setValue(currentNumOfModules);
        
            // Set losses
            currentArrayLosses = s.nextDouble();
            arrayLossesTextField.setValue(currentArrayLosses);
        
            currentInverterEfficiency = s.nextDouble();
            inverterEfficiencyTextField.setValue(currentInverterEfficiency);

            // Set scale factor
            currentScaling = s.nextDouble();
            scalingTextField.setValue(currentScaling);
        
            // Set radiation data set selection index
            int radiationDataNumber = s.nextInt();            
            // Changing the combo selection may fire siteComboBoxActionPerformed. The explicit
            // assignment and updateSiteData below keep the site fields right whether or not that
            // listener runs.
            siteComboBox.setSelectedIndex(radiationDataNumber);
            // Select the radiation data set
            currentRadiationDataSet = radiationDataSets[radiationDataNumber];
            // Update site data fields
            updateSiteData();

            // Read the load data set selection index and the number of imported load data sets
            int loadDataNumber = s.nextInt();
            // With no imported profiles, loadDataSets stays as it is, including any imports made
            // earlier in this session, and the saved load index is applied to that array.
            int numOfLoads = s.nextInt();
            
            // If user has imported load data, scan the save file for those data sets
            if (numOfLoads > 0) {
                LoadData[] newLoadData = new LoadData[numOfLoads];
                for (int i = 0; i < numOfLoads; i++) {
                    // Read name
                    String n = s.nextLine();
                    // After nextInt or nextDouble the scanner is still on the line of the last
                    // number. The first nextLine only uses up the rest of that line, and the
                    // second returns the profile name.
                    n = s.nextLine();
                
                    // Read values
                    double[] l = new double[8760];
                    for (int j = 0; j < 8760; j++) {
                        l[j] = s.nextDouble();
                    }
                    newLoadData[i] = new LoadData(n, l);
                }
            
                // Use the original load data and the load data from the save file
                // to produce a new load data array
                // The list is rebuilt from the built-in sets plus the sets in the file. The saved
                // load index refers to positions in this combined array.
                loadDataSets = new LoadData[originalLoadDataSets.length + numOfLoads];
            
                int index = 0;
                // Add original load data sets
                for (int i = 0; i < originalLoadDataSets.length; i++) {
                    loadDataSets[index] = originalLoadDataSets[i];
                    index++;
                }
                // Add new load data sets
                for (int i = 0; i < newLoadData.length; i++) {
                    loadDataSets[index] = newLoadData[i];
                    index++;
                }
            
                // Add new list items in the demand jList list
                dlm = new DefaultListModel();
                // Rebuilds the list model from the combined array so that row i again names
                // loadDataSets[i].
                for (int i = 0; i < loadDataSets.length; i++) {
                    dlm.add(i, loadDataSets[i].getLoadName());
                }
                try {
                    // Replacing the model can fire demandListValueChanged, which indexes
                    // loadDataSets with the list's selected index, and that index is -1 when
                    // nothing is selected. This catch keeps any exception from the model swap
                    // inside this method.
                    demandList.setModel(dlm);
                } catch (Exception e){}
                // Select the desired load data set 
                demandList.setSelectedIndex(loadDataNumber);
            }
                
            // Select the load data set
            currentLoadDataSet = loadDataSets[loadDataNumber];
            // Both are set from the file's index, so after opening, the highlighted and the
            // applied profile are the same base set.
            selectedLoadDataSet = loadDataSets[loadDataNumber];

            // Apply chosen scale factor    
            double[] chosenLoad = currentLoadDataSet.getLoad();
            // Applies the factor read from the file to the base values, in the same way as
            // chooseDemandButtonActionPerformed. For example, with scale 2.0 an hourly value of
            // 0.5 becomes 1.0.
            for (int i = 0; i < chosenLoad.length; i++) {
                chosenLoad[i] *= currentScaling;
            }
            String chosenLoadString = currentLoadDataSet.getLoadName();
            // Only a factor of exactly 1 leaves the name unchanged. A factor of 2.0 with base name
            // "A" gives "2.0 x A".
            if (currentScaling != 1) {
                chosenLoadString = Double.toString(currentScaling) + " x " + currentLoadDataSet.getLoadName();
            }
            // The applied set is a new LoadData carrying the scaled values and the labelled name.
            currentLoadDataSet = new LoadData(chosenLoadString, chosenLoad);
 
            // Update load data fields
            updateChosenLoadData();
            // Get and round the total load for the currently applied scaling
            double selectedLoad = currentLoadDataSet.getTotalLoad();      
            // The total is read from the scaled set built above, so the factor is not applied a
            // second time here as it would be through updateLoadData.
            int roundedSelectedLoad = Math.round((float)selectedLoad/1000);
            annualDemandTextField.setText(Integer.toString(roundedSelectedLoad));
           
            // Records the base profile and factor as the applied pair, so saving straight after
            // opening writes the same selection back.
            chosenLoadDataSet = selectedLoadDataSet;
            chosenScaling = currentScaling;
        } catch (IOException exc) {
            JOptionPane.showMessageDialog(this, "Fel vid inl\u00e4sning!", "Fel vid inl\u00e4sning!", JOptionPane.WARNING_MESSAGE);
        }
    }
    
/*******************************************************************************
******************************* SAVE THE PROJECT *******************************
*******************************************************************************/
    
    private void saveProject() {
        // Create save string
        String saveValues = createSaveProjectString();
        
        // Save the parameters list
        // Choose a filter to only allow prj-files to be shown
        String filename = File.separator + "tmp"; 
        // Starts in the same folder as openProject and shows only prj files.
        JFileChooser fc = new JFileChooser(new File(filename));
        fc.setFileFilter(new DatFilter("prj"));
        // Offers a default file name. The save string has already been built before the dialog, so
        // cancelling only throws it away.
        fc.setSelectedFile(new File("saved.prj"));
        // Nothing is saved if the user cancels:
        if (fc.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File selFile = fc.getSelectedFile();
        Charset cs = Charset.forName("ISO-8859-1");
        // The charset must match the one used in openProject. The writer is closed when the block
        // ends, also after a failed write.
        try (OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(selFile), cs)) {
            // Writes the whole text at once. The flush pushes it out before the writer is closed
            // at the end of the block.
            out.write(saveValues);
            out.flush();
        } catch(Exception exc) {
            JOptionPane.showMessageDialog(this, "Fel vid sparande!", "Fel vid sparande!", JOptionPane.WARNING_MESSAGE);
        }
    }
    
/*******************************************************************************
****************************** VIEW HELP IN HELPFRAME **************************
*******************************************************************************/
    
    private void showHelpFrame() {
        // HelpFrame receives the title model and the body array, which share their indices.
        HelpFrame helpFrame = new HelpFrame(helpTexts, hlm);
        helpFrame.requestFocus();
    }
    
    
/*******************************************************************************
****************************** CREATE THE GUI **********************************
*******************************************************************************/
    
    private void initComponents() {

        // Creates every component first, then sets up each panel and its GroupLayout. A component
        // must exist before any layout group refers to it.
        tabbedPane = new JTabbedPane();
        siteTabPanel = new JPanel();
        sitePanel = new JPanel();
        siteComboBox = new JComboBox();
        chooseSiteLabel = new JLabel();
        latitudeLabel = new JLabel();
        longitudeLabel = new JLabel();
        latitudeTextField = new JTextField();
        longitudeTextField = new JTextField();
        irradianceLabel = new JLabel();
        irradianceTextField = new JTextField();
        albedoButton = new JButton();
        orientationPanel = new JPanel();
        azimuthLabel = new JLabel();
        tiltLabel = new JLabel();
        azimuthTextField = new JFormattedTextField();
        tiltTextField = new JFormattedTextField();
        systemTabPanel = new JPanel();
        modulesPanel = new JPanel();
        moduleAreaLabel = new JLabel();
        modulePeakPowerLabel = new JLabel();
        numOfModulesLabel = new JLabel();
        numOfModulesSpinner = new JSpinner();
        moduleEfficiencyLabel = new JLabel();
        systemPeakPowerLabel = new JLabel();
        arrayAreaLabel = new JLabel();
        moduleEfficiencyTextField = new JTextField();
        systemPeakPowerTextField = new JTextField();
        arrayAreaTextField = new JTextField();
        moduleAreaTextField = new JFormattedTextField();
        modulePeakPowerTextField = new JFormattedTextField();
        lossesPanel = new JPanel();
        arrayLossesLabel = new JLabel();
        inverterEfficiencyLabel = new JLabel();
        arrayLossesTextField = new JFormattedTextField();
        inverterEfficiencyTextField = new JFormattedTextField();
        loadTabPanel = new JPanel();
        chooseDemandPanel = new JPanel();
        chooseDemandButton = new JButton();
        importDemandButton = new JButton();
        chosenDemandLabel = new JLabel();
        chosenDemandTextField = new JTextField();
        demandScrollPane = new JScrollPane();
        demandList = new JList();
        annualDemandLabel = new JLabel();
        annualDemandTextField = new JTextField();
        scalingTextField = new JFormattedTextField();
        scalingLabel = new JLabel();
        simulateButton = new JButton();
        openProjectButton = new JButton();
        saveProjectButton = new JButton();
        menuBar = new JMenuBar();
        fileMenu = new JMenu();
        runSimulationMenuItem = new JMenuItem();
        openProjectMenuItem = new JMenuItem();
        saveProjectMenuItem = new JMenuItem();
        quitMenuItem = new JMenuItem();
        helpMenu = new JMenu();
        helpMenuItem = new JMenuItem();
        aboutMenuItem = new JMenuItem();

        // Closing the window ends the program, as the quit menu item does.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Solelekonomi 1.0");
        setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));

        sitePanel.setBorder(BorderFactory.createTitledBorder("Geografisk plats"));

        // The combo model is built from the site names read earlier, so its indices match
        // radiationDataSets.
        siteComboBox.setModel(new DefaultComboBoxModel<String>(radiationItemList));
        siteComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                siteComboBoxActionPerformed(evt);
            }
        });

        chooseSiteLabel.setText("V\u00e4lj plats:");

        latitudeLabel.setText("Latitud [\u00b0 N]:");

        longitudeLabel.setText("Longitud [\u00b0 E]:");

        // The site fields are read-only. They are filled only by updateSiteData.
        latitudeTextField.setEditable(false);
        latitudeTextField.setHorizontalAlignment(JTextField.RIGHT);
        latitudeTextField.setPreferredSize(new java.awt.Dimension(60, 20));
        latitudeTextField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                latitudeTextFieldActionPerformed(evt);
            }
        });

        longitudeTextField.setEditable(false);
        longitudeTextField.setHorizontalAlignment(JTextField.RIGHT);
        longitudeTextField.setPreferredSize(new java.awt.Dimension(60, 20));
        longitudeTextField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                longitudeTextFieldActionPerformed(evt);
            }
        });

        irradianceLabel.setText("\u00c5rlig global instr\u00e5lning [kWh]:");

        irradianceTextField.setEditable(false);
        irradianceTextField.setHorizontalAlignment(JTextField.RIGHT);
        irradianceTextField.setPreferredSize(new java.awt.Dimension(75, 20));
        irradianceTextField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                irradianceTextFieldActionPerformed(evt);
            }
        });

        // The icon is loaded as a class-path resource. getResource returns null if the image is
        // missing, and ImageIcon then gets no location to load.
        albedoButton.setIcon(new ImageIcon(getClass().getResource("/norderio/albedo_icon.gif")));
        albedoButton.setText("S\u00e4tt albedov\u00e4rden");
        albedoButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                albedoButtonActionPerformed(evt);
            }
        });

        // The site panel lays labels in one column and their fields in a second column, with the
        // combo box fixed at 168 pixels wide.
        GroupLayout sitePanelLayout = new GroupLayout(sitePanel);
        sitePanel.setLayout(sitePanelLayout);
        sitePanelLayout.setHorizontalGroup(
            sitePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(sitePanelLayout.createSequentialGroup()
                .addGap(25, 25, 25)
                .addGroup(sitePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(albedoButton)
                    .addGroup(sitePanelLayout.createSequentialGroup()
                        .addComponent(irradianceLabel)
                        .addGap(18, 18, 18)
                        .addComponent(irradianceTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(sitePanelLayout.createSequentialGroup()
                        .addGroup(sitePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(latitudeLabel)
                            .addComponent(longitudeLabel)
                            .addComponent(chooseSiteLabel))
                        .addGap(18, 18, 18)
                        .addGroup(sitePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(siteComboBox, GroupLayout.PREFERRED_SIZE, 168, GroupLayout.PREFERRED_SIZE)
                            .addComponent(longitudeTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(latitudeTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(235, Short.MAX_VALUE))
        );
        sitePanelLayout.setVerticalGroup(
            sitePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(sitePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(sitePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(siteComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(chooseSiteLabel))
                .addGap(18, 18, 18)
                .addGroup(sitePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(latitudeTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(latitudeLabel))
                .addGap(11, 11, 11)
                .addGroup(sitePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(longitudeLabel)
                    .addComponent(longitudeTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(sitePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(irradianceTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(irradianceLabel))
                .addGap(18, 18, 18)
                .addComponent(albedoButton, GroupLayout.PREFERRED_SIZE, 37, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(19, Short.MAX_VALUE))
        );

        orientationPanel.setBorder(BorderFactory.createTitledBorder("Systemets orientering"));

        azimuthLabel.setText("Azimutvinkel [\u00b0]:");

        tiltLabel.setText("Lutningsvinkel [\u00b0]:");

        // The integer formatter shows whole degrees, so a stored 45.0 appears as 45, and edits are
        // parsed as whole numbers. The handler reads the value through Number because it can be a
        // Long from parsing or a Double from setValue.
        azimuthTextField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(NumberFormat.getIntegerInstance())));
        azimuthTextField.setHorizontalAlignment(JTextField.RIGHT);
        azimuthTextField.setPreferredSize(new java.awt.Dimension(60, 20));
        azimuthTextField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                azimuthTextFieldActionPerformed(evt);
            }
        });
        azimuthTextField.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                azimuthTextFieldPropertyChange(evt);
            }
        });

        tiltTextField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(NumberFormat.getIntegerInstance())));
        tiltTextField.setHorizontalAlignment(JTextField.RIGHT);
        tiltTextField.setPreferredSize(new java.awt.Dimension(60, 20));
        tiltTextField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                tiltTextFieldActionPerformed(evt);
            }
        });
        tiltTextField.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                tiltTextFieldPropertyChange(evt);
            }
        });

        GroupLayout orientationPanelLayout = new GroupLayout(orientationPanel);
        orientationPanel.setLayout(orientationPanelLayout);
        orientationPanelLayout.setHorizontalGroup(
            orientationPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(orientationPanelLayout.createSequentialGroup()
                .addGap(28, 28, 28)
                .addGroup(orientationPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(tiltLabel)
                    .addComponent(azimuthLabel))
                .addGap(18, 18, 18)
                .addGroup(orientationPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(azimuthTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(tiltTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(340, Short.MAX_VALUE))
        );
        orientationPanelLayout.setVerticalGroup(
            orientationPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(orientationPanelLayout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(orientationPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(azimuthTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(azimuthLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(orientationPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(tiltTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(tiltLabel))
                .addContainerGap(56, Short.MAX_VALUE))
        );

        GroupLayout siteTabPanelLayout = new GroupLayout(siteTabPanel);
        siteTabPanel.setLayout(siteTabPanelLayout);
        siteTabPanelLayout.setHorizontalGroup(
            siteTabPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(siteTabPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(siteTabPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(orientationPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(sitePanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        siteTabPanelLayout.setVerticalGroup(
            siteTabPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(siteTabPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(sitePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(orientationPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        tabbedPane.addTab("Plats och orientering", new ImageIcon(getClass().getResource("/norderio/icon1s.jpg")), siteTabPanel);

        modulesPanel.setBorder(BorderFactory.createTitledBorder("Solcellsmoduler"));

        moduleAreaLabel.setText("Modularea [m\u00b2]:");

        modulePeakPowerLabel.setText("Modulernas toppeffekt [Wp]:");

        numOfModulesLabel.setText("Antal moduler:");

        // Starts at 1 with a minimum of 1, no maximum and a step of 1. The module count can
        // therefore never reach 0 through the spinner.
        numOfModulesSpinner.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(1), Integer.valueOf(1), null, Integer.valueOf(1)));
        numOfModulesSpinner.setPreferredSize(new java.awt.Dimension(40, 20));
        numOfModulesSpinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                numOfModulesSpinnerStateChanged(evt);
            }
        });
        numOfModulesSpinner.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                numOfModulesSpinnerPropertyChange(evt);
            }
        });

        moduleEfficiencyLabel.setText("Verkningsgrad [%]:");

        systemPeakPowerLabel.setText("Systemets toppeffekt [Wp]:");

        arrayAreaLabel.setText("Total area [m\u00b2]:");

        moduleEfficiencyTextField.setEditable(false);
        moduleEfficiencyTextField.setHorizontalAlignment(JTextField.RIGHT);
        // Placeholder text that updateModuleLabels replaces when the constructor runs.
        moduleEfficiencyTextField.setText("jTextField3");
        moduleEfficiencyTextField.setPreferredSize(new java.awt.Dimension(60, 20));

        systemPeakPowerTextField.setEditable(false);
        systemPeakPowerTextField.setHorizontalAlignment(JTextField.RIGHT);
        systemPeakPowerTextField.setText("jTextField4");
        systemPeakPowerTextField.setPreferredSize(new java.awt.Dimension(60, 20));

        arrayAreaTextField.setEditable(false);
        arrayAreaTextField.setHorizontalAlignment(JTextField.RIGHT);
        arrayAreaTextField.setText("jTextField5");
        arrayAreaTextField.setPreferredSize(new java.awt.Dimension(60, 20));

        // A plain NumberFormatter allows decimals here, unlike the integer formatters used for
        // angles and losses, so areas such as 1.6 can be entered.
        moduleAreaTextField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter()));
        moduleAreaTextField.setHorizontalAlignment(JTextField.RIGHT);
        moduleAreaTextField.setPreferredSize(new java.awt.Dimension(60, 20));
        moduleAreaTextField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                moduleAreaTextFieldActionPerformed(evt);
            }
        });
        moduleAreaTextField.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                moduleAreaTextFieldPropertyChange(evt);
            }
        });

        modulePeakPowerTextField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter()));
        modulePeakPowerTextField.setHorizontalAlignment(JTextField.RIGHT);
        modulePeakPowerTextField.setPreferredSize(new java.awt.Dimension(60, 20));
        modulePeakPowerTextField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                modulePeakPowerTextFieldActionPerformed(evt);
            }
        });
        modulePeakPowerTextField.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                modulePeakPowerTextFieldPropertyChange(evt);
            }
        });

        GroupLayout modulesPanelLayout = new GroupLayout(modulesPanel);
        modulesPanel.setLayout(modulesPanelLayout);
        modulesPanelLayout.setHorizontalGroup(
            modulesPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(modulesPanelLayout.createSequentialGroup()
                .addGap(21, 21, 21)
                .addGroup(modulesPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(arrayAreaLabel)
                    .addComponent(systemPeakPowerLabel)
                    .addComponent(moduleEfficiencyLabel)
                    .addComponent(modulePeakPowerLabel)
                    .addComponent(moduleAreaLabel)
                    .addComponent(numOfModulesLabel))
                .addGap(55, 55, 55)
                .addGroup(modulesPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(moduleEfficiencyTextField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(systemPeakPowerTextField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(arrayAreaTextField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(moduleAreaTextField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(modulePeakPowerTextField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(numOfModulesSpinner, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(236, Short.MAX_VALUE))
        );
        modulesPanelLayout.setVerticalGroup(
            modulesPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(modulesPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(modulesPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE, false)
                    .addComponent(moduleAreaLabel)
                    .addComponent(moduleAreaTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(modulesPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(modulePeakPowerLabel)
                    .addComponent(modulePeakPowerTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(modulesPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(numOfModulesLabel)
                    .addComponent(numOfModulesSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(modulesPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(moduleEfficiencyLabel)
                    .addComponent(moduleEfficiencyTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(11, 11, 11)
                .addGroup(modulesPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(systemPeakPowerLabel)
                    .addComponent(systemPeakPowerTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(modulesPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(arrayAreaLabel)
                    .addComponent(arrayAreaTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(45, 45, 45))
        );

        lossesPanel.setBorder(BorderFactory.createTitledBorder("F\u00f6rluster"));

        arrayLossesLabel.setText("\u00d6vriga cellf\u00f6rluster [%]:");

        inverterEfficiencyLabel.setText("V\u00e4xelriktarens verkningsgrad [%]:");

        // The losses and inverter fields also take whole percentages only. runSimulation divides
        // them by 100 afterwards.
        arrayLossesTextField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(NumberFormat.getIntegerInstance())));
        arrayLossesTextField.setHorizontalAlignment(JTextField.RIGHT);
        arrayLossesTextField.setPreferredSize(new java.awt.Dimension(60, 20));
        arrayLossesTextField.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                arrayLossesTextFieldPropertyChange(evt);
            }
        });

        inverterEfficiencyTextField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(NumberFormat.getIntegerInstance())));
        inverterEfficiencyTextField.setHorizontalAlignment(JTextField.RIGHT);
        inverterEfficiencyTextField.setPreferredSize(new java.awt.Dimension(60, 20));
        inverterEfficiencyTextField.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                inverterEfficiencyTextFieldPropertyChange(evt);
            }
        });

        GroupLayout lossesPanelLayout = new GroupLayout(lossesPanel);
        lossesPanel.setLayout(lossesPanelLayout);
        lossesPanelLayout.setHorizontalGroup(
            lossesPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(lossesPanelLayout.createSequentialGroup()
                .addGap(22, 22, 22)
                .addGroup(lossesPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(arrayLossesLabel)
                    .addComponent(inverterEfficiencyLabel))
                .addGap(41, 41, 41)
                .addGroup(lossesPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(arrayLossesTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(inverterEfficiencyTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(224, 224, 224))
        );
        lossesPanelLayout.setVerticalGroup(
            lossesPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(lossesPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(lossesPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(arrayLossesLabel)
                    .addComponent(arrayLossesTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(lossesPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE, false)
                    .addComponent(inverterEfficiencyLabel)
                    .addComponent(inverterEfficiencyTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(38, 38, 38))
        );

        GroupLayout systemTabPanelLayout = new GroupLayout(systemTabPanel);
        systemTabPanel.setLayout(systemTabPanelLayout);
        systemTabPanelLayout.setHorizontalGroup(
            systemTabPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, systemTabPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(systemTabPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(lossesPanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(modulesPanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        systemTabPanelLayout.setVerticalGroup(
            systemTabPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(systemTabPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(modulesPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lossesPanel, GroupLayout.DEFAULT_SIZE, 124, Short.MAX_VALUE)
                .addContainerGap())
        );

        tabbedPane.addTab("Systemkomponenter", new ImageIcon(getClass().getResource("/norderio/icon2s.jpg")), systemTabPanel);

        chooseDemandPanel.setBorder(BorderFactory.createTitledBorder("V\u00e4lj en elanv\u00e4ndningsprofil"));

        chooseDemandButton.setIcon(new ImageIcon(getClass().getResource("/norderio/ok_icon_s.gif")));
        chooseDemandButton.setText("V\u00e4lj");  
        chooseDemandButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chooseDemandButtonActionPerformed(evt);
            }
        });

        importDemandButton.setIcon(new ImageIcon(getClass().getResource("/norderio/open_icon.gif")));
        importDemandButton.setText("Importera profil");
        importDemandButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                importDemandButtonActionPerformed(evt);
            }
        });

        chosenDemandLabel.setText("Vald profil:");

        chosenDemandTextField.setEditable(false);
        chosenDemandTextField.setHorizontalAlignment(JTextField.RIGHT);
        chosenDemandTextField.setText("jTextField1");

        // The model was filled by readLoadData, so it already holds the built-in profile names.
        demandList.setModel(dlm);
        demandList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Row 0 is selected before the listener is added, so this initial selection does not call
        // demandListValueChanged during the build.
        demandList.setSelectedIndex(0);
        demandList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                demandListValueChanged(evt);
            }
        });
        demandScrollPane.setViewportView(demandList);

        annualDemandLabel.setText("\u00c5rlig elanv\u00e4ndning [kWh]:");

        annualDemandTextField.setEditable(false);
        annualDemandTextField.setHorizontalAlignment(JTextField.RIGHT);
        annualDemandTextField.setText("jTextField2");

        // Shows up to eleven decimals, so factors such as 0.125 keep their digits in the field.
        scalingTextField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#0.###########"))));
        scalingTextField.setHorizontalAlignment(JTextField.RIGHT);  
        scalingTextField.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                scalingTextFieldPropertyChange(evt);
            }
        });

        scalingLabel.setText("Skalfaktor:");

        GroupLayout chooseDemandPanelLayout = new GroupLayout(chooseDemandPanel);
        chooseDemandPanel.setLayout(chooseDemandPanelLayout);
        chooseDemandPanelLayout.setHorizontalGroup(
            chooseDemandPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(chooseDemandPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(chooseDemandPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(chooseDemandButton, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                    .addComponent(chosenDemandTextField, GroupLayout.PREFERRED_SIZE, 192, GroupLayout.PREFERRED_SIZE)
                    .addGroup(chooseDemandPanelLayout.createSequentialGroup()
                        .addGroup(chooseDemandPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(demandScrollPane)
                            .addGroup(GroupLayout.Alignment.LEADING, chooseDemandPanelLayout.createSequentialGroup()
                                .addGroup(chooseDemandPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(annualDemandLabel)
                                    .addComponent(scalingLabel))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(chooseDemandPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(scalingTextField)
                                    .addComponent(annualDemandTextField, GroupLayout.DEFAULT_SIZE, 123, Short.MAX_VALUE))))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(importDemandButton))
                    .addComponent(chosenDemandLabel))
                .addGap(93, 93, 93))
        );
        chooseDemandPanelLayout.setVerticalGroup(
            chooseDemandPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(chooseDemandPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(chooseDemandPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(importDemandButton, GroupLayout.PREFERRED_SIZE, 37, GroupLayout.PREFERRED_SIZE)
                    .addGroup(chooseDemandPanelLayout.createSequentialGroup()
                        .addComponent(demandScrollPane, GroupLayout.PREFERRED_SIZE, 132, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(chooseDemandPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(scalingLabel)
                            .addComponent(scalingTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(chooseDemandPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(annualDemandLabel)
                            .addComponent(annualDemandTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(chooseDemandButton, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                        .addGap(41, 41, 41)
                        .addComponent(chosenDemandLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(chosenDemandTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(45, Short.MAX_VALUE))
        );

        GroupLayout loadTabPanelLayout = new GroupLayout(loadTabPanel);
        loadTabPanel.setLayout(loadTabPanelLayout);
        loadTabPanelLayout.setHorizontalGroup(
            loadTabPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(loadTabPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(chooseDemandPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        loadTabPanelLayout.setVerticalGroup(
            loadTabPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(loadTabPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(chooseDemandPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        tabbedPane.addTab("Elanv\u00e4ndning", new ImageIcon(getClass().getResource("/norderio/icon3s.jpg")), loadTabPanel);

        simulateButton.setFont(new Font("Tahoma", 0, 14));
        simulateButton.setIcon(new ImageIcon(getClass().getResource("/norderio/simulate_image_3.gif")));
        simulateButton.setText("K\u00f6r simulering!");
        simulateButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                simulateButtonActionPerformed(evt);
            }
        });

        openProjectButton.setIcon(new ImageIcon(getClass().getResource("/norderio/open_icon.gif")));
        openProjectButton.setText("\u00d6ppna projekt");
        openProjectButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                openProjectButtonActionPerformed(evt);
            }
        });

        saveProjectButton.setIcon(new ImageIcon(getClass().getResource("/norderio/save_icon.gif")));
        saveProjectButton.setText("Spara projekt");
        saveProjectButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveProjectButtonActionPerformed(evt);
            }
        });

        fileMenu.setMnemonic(KeyEvent.VK_F);
        fileMenu.setText("Arkiv");

        // Ctrl+R, Ctrl+O, Ctrl+S and Ctrl+Q trigger the same handlers as the run, open and save
        // buttons and quit.
        runSimulationMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.CTRL_MASK));
        runSimulationMenuItem.setText("K\u00f6r simulering");
        runSimulationMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                runSimulationMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(runSimulationMenuItem);

        openProjectMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK));        
        openProjectMenuItem.setText("\u00d6ppna projekt");
        openProjectMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                openProjectMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(openProjectMenuItem);

        saveProjectMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));        
        saveProjectMenuItem.setText("Spara projekt");
        saveProjectMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveProjectMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(saveProjectMenuItem);

        quitMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, ActionEvent.CTRL_MASK));
        quitMenuItem.setText("Avsluta");
        quitMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                quitMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(quitMenuItem);

        menuBar.add(fileMenu);

        helpMenu.setMnemonic(KeyEvent.VK_H);
        helpMenu.setText("Hj\u00e4lp");
        helpMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                helpMenuActionPerformed(evt);
            }
        });

        helpMenuItem.setText("Visa hj\u00e4lp");
        helpMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                helpMenuItemActionPerformed(evt);
            }
        });
        helpMenu.add(helpMenuItem);

        aboutMenuItem.setText("Om...");
        aboutMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                aboutMenuItemActionPerformed(evt);
            }
        });
        helpMenu.add(aboutMenuItem);

        menuBar.add(helpMenu);

        // The menu bar is set on the frame, outside the content-pane layout below.
        setJMenuBar(menuBar);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(tabbedPane)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(simulateButton, GroupLayout.DEFAULT_SIZE, 265, Short.MAX_VALUE)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(saveProjectButton, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                    .addComponent(openProjectButton, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(tabbedPane, GroupLayout.DEFAULT_SIZE, 460, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(openProjectButton, GroupLayout.PREFERRED_SIZE, 37, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saveProjectButton, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE))
                    .addComponent(simulateButton))
                .addContainerGap())
        );

        // Sizes the frame to the preferred sizes of the layout. The constructor's later call to
        // setLocationRelativeTo depends on this size.
        pack();
    }

    /**
     * Indexes radiationDataSets with the combo index, which lines up because both come from the
     * same file order.
     */
    private void siteComboBoxActionPerformed(ActionEvent evt) {
        // Show the selected radiation data
        int selected = siteComboBox.getSelectedIndex();
        currentRadiationDataSet = radiationDataSets[selected];
        
        updateSiteData();
    }

    /**
     * The dialog receives the live albedo array and is created modal.
     */
    private void albedoButtonActionPerformed(ActionEvent evt) {
        // Display AlbedoDialog
        new AlbedoDialog(this, true, albedoValues);
    }

    private void azimuthTextFieldActionPerformed(ActionEvent evt) {                                                 

    }                                                

    private void irradianceTextFieldActionPerformed(ActionEvent evt) {      

    }
    private void tiltTextFieldActionPerformed(ActionEvent evt) {                                              

    }                                             

    private void moduleAreaTextFieldActionPerformed(ActionEvent evt) {                                                    

    }                                                   

    private void modulePeakPowerTextFieldActionPerformed(ActionEvent evt) {                                                         

    }                                                        

    /**
     * The spinner model has a minimum of 1, so the cast value is always a positive Integer, and
     * the labels are refreshed from it.
     */
    private void numOfModulesSpinnerStateChanged(ChangeEvent evt) {                                                 
        // Change and display current number of modules
        currentNumOfModules = (Integer)numOfModulesSpinner.getValue();
        updateModuleLabels();
    }

    private void numOfModulesSpinnerPropertyChange(PropertyChangeEvent evt) {}

    /**
     * Accepts an area only if it keeps module efficiency at or below 100 percent for the current
     * peak power. With 140 Wp, an area of 0.1 gives 140 / 100 = 1.4 and is rejected, while 0.2
     * gives 0.7 and is kept.
     */
    private void moduleAreaTextFieldPropertyChange(PropertyChangeEvent evt) {
        // The listener gets every bound property change, not just edits, and the value is null
        // until setTextFields first sets it, so this guard skips those calls.
        if (moduleAreaTextField.getValue() != null) {
            // Validate the value entered in moduleAreaTextField
            double enteredValue = ((Number)moduleAreaTextField.getValue()).doubleValue();
        
            // A negative area is caught here before the ratio test. An area of 0 passes this test,
            // but the ratio then divides by zero, gives infinity and is rejected below.
            if (enteredValue < 0.0) {
                JOptionPane.showMessageDialog(this, "V\u00e4rdet m\u00e5ste vara st\u00f6rre \u00e4n 0.", "Inmatat v\u00e4rde utanf\u00f6r till\u00e5tet intervall!", JOptionPane.WARNING_MESSAGE);
                moduleAreaTextField.setValue(currentModuleArea);            
            } else if ((currentModulePeakPower / (enteredValue * 1000)) > 1.0) {
                JOptionPane.showMessageDialog(this, "V\u00e4rdet \u00e4r f\u00f6r litet i f\u00f6rh\u00e5llande till modulernas toppeffekt (verkningsgrad > 100%).\n" +
                                                    "V\u00e4lj ett h\u00f6gre v\u00e4rde eller minska modulernas toppeffekt.",
                        "Inmatat v\u00e4rde f\u00f6r litet!", JOptionPane.WARNING_MESSAGE);
                moduleAreaTextField.setValue(currentModuleArea);
            } else {
                // Only values that pass both tests are copied. Putting the old value back with
                // setValue fires this handler again, and that second call accepts the valid old
                // value.
                currentModuleArea = enteredValue;
            }
            // Runs after both acceptance and rejection, so the labels always match
            // currentModuleArea.
            updateModuleLabels();
        }          
    }

    /**
     * Mirrors the area check from the other side. With an area of 1, an entry of 1200 Wp gives a
     * ratio of 1.2 and is rejected, while 200 gives 0.2 and is kept.
     */
    private void modulePeakPowerTextFieldPropertyChange(PropertyChangeEvent evt) {
        if (modulePeakPowerTextField.getValue() != null) {
            // Validate the value entered in modulePeakPowerTextField
            double enteredValue = ((Number)modulePeakPowerTextField.getValue()).doubleValue();
                        
            // Negative values are rejected first. An entry of 0 gives a ratio of 0 and is
            // accepted.
            if (enteredValue < 0.0) {
                JOptionPane.showMessageDialog(this, "V\u00e4rdet m\u00e5ste vara st\u00f6rre \u00e4n 0.", "Inmatat v\u00e4rde f\u00f6r litet!", JOptionPane.WARNING_MESSAGE);
                modulePeakPowerTextField.setValue(currentModulePeakPower);
           } else if ((enteredValue / (currentModuleArea * 1000)) > 1.0) {
                JOptionPane.showMessageDialog(this, "V\u00e4rdet \u00e4r f\u00f6r h\u00f6gt i f\u00f6rh\u00e5llande till modularean (verkningsgrad > 100%).\n" +
                                                    "V\u00e4lj ett mindre v\u00e4rde eller \u00f6ka modularean.",
                        "Inmatat v\u00e4rde f\u00f6r h\u00f6gt!", JOptionPane.WARNING_MESSAGE);
                modulePeakPowerTextField.setValue(currentModulePeakPower);
            } else {
                // Depends on currentModuleArea already being valid, so the two handlers together
                // keep the ratio of peak power to area times 1000 at or below 1.
                currentModulePeakPower = enteredValue;
            }
            updateModuleLabels();
        }
    }
    
    /**
     * Accepts azimuths from -180 to 180 inclusive. For example, -180 is kept and 200 is replaced
     * by the previous value.
     */
    private void azimuthTextFieldPropertyChange(PropertyChangeEvent evt) {
        if (azimuthTextField.getValue() != null) {
            // Validate the value entered in azimuthTextField
            double enteredValue = ((Number)azimuthTextField.getValue()).doubleValue();
        
            // This is a value check with no division, so no ratio or zero case applies.
            if ((enteredValue < -180.0) || (enteredValue > 180.0)) {
                JOptionPane.showMessageDialog(this, "V\u00e4rdet m\u00e5ste vara mellan -180\u00B0 och" +
                                                    "180\u00B0", "Inmatat v\u00e4rde utanf\u00f6r till\u00e5tet intervall!",
                                                    JOptionPane.WARNING_MESSAGE);
                azimuthTextField.setValue(currentAzimuth);
            } else {
                currentAzimuth = enteredValue;
            }
        }
    }

    private void tiltTextFieldPropertyChange(PropertyChangeEvent evt) {
        if (tiltTextField.getValue() != null) {
            // Validate the value entered in tiltTextField
            double enteredValue = ((Number)tiltTextField.getValue()).doubleValue();
        
            // Tilt accepts 0 to 180 inclusive. An entry of 190 puts the previous tilt back.
            if ((enteredValue < 0.0) || (enteredValue > 180.0)) {
                JOptionPane.showMessageDialog(this, "V\u00e4rdet m\u00e5ste vara mellan 0\u00B0 och" +
                                                    "180\u00B0", "Inmatat v\u00e4rde utanf\u00f6r till\u00e5tet intervall!",
                                                    JOptionPane.WARNING_MESSAGE);
                tiltTextField.setValue(currentTilt);
            } else {
                currentTilt = enteredValue;
            }
        }
    }
    
    private void arrayLossesTextFieldPropertyChange(PropertyChangeEvent evt) {
        if (arrayLossesTextField.getValue() != null) {
            // Validate the value entered in arrayLossesTextField
            double enteredValue = ((Number)arrayLossesTextField.getValue()).doubleValue();
        
            // Both loss percentages accept 0 to 100 inclusive. runSimulation later turns them into
            // fractions from 0 to 1.
            if ((enteredValue < 0.0) || (enteredValue > 100.0)) {
                JOptionPane.showMessageDialog(this, "V\u00e4rdet m\u00e5ste vara mellan 0 och 100 %.",
                        "Inmatat v\u00e4rde utanf\u00f6r till\u00e5tet intervall!", JOptionPane.WARNING_MESSAGE);
                arrayLossesTextField.setValue(currentArrayLosses);
            } else {
                currentArrayLosses = enteredValue;
            }
        }
    }

    /**
     * Same range rule as the array losses. An entry of 105 puts the last accepted value back.
     */
    private void inverterEfficiencyTextFieldPropertyChange(PropertyChangeEvent evt) {
        if (inverterEfficiencyTextField.getValue() != null) {
            // Validate the value entered in inverterEfficiencyTextField
            double enteredValue = ((Number)inverterEfficiencyTextField.getValue()).doubleValue();
            
            if ((enteredValue < 0.0) || (enteredValue > 100.0)) {
                JOptionPane.showMessageDialog(this, "V\u00e4rdet m\u00e5ste vara mellan 0 och 100 %.",
                        "Inmatat v\u00e4rde utanf\u00f6r till\u00e5tet intervall!", JOptionPane.WARNING_MESSAGE);
                inverterEfficiencyTextField.setValue(currentInverterEfficiency);
            } else {
                currentInverterEfficiency = enteredValue;
            }        
        }
    }

    /**
     * Updates only the highlighted profile and its demand preview. The applied profile changes
     * only through the choose button or openProject.
     */
    private void demandListValueChanged(ListSelectionEvent evt) {
        // Show the selected load data
        int selected = demandList.getSelectedIndex();
        // Expects a selection to exist: getSelectedIndex returns -1 when none does.
        selectedLoadDataSet = loadDataSets[selected];
       
        updateLoadData();
    }

    /**
     * Applies the pending scale factor to the highlighted profile and makes the result the profile
     * to simulate. It also records the base profile and the factor for saving.
     */
    private void chooseDemandButtonActionPerformed(ActionEvent evt) {                                                   
        // Apply chosen scale factor    
        double[] chosenLoad = selectedLoadDataSet.getLoad();
        for (int i = 0; i < chosenLoad.length; i++) {
            chosenLoad[i] *= currentScaling;
        }
        String chosenLoadString = selectedLoadDataSet.getLoadName();
        // Any factor other than exactly 1 adds a prefix. A factor of 0.5 on "B" gives "0.5 x B".
        if (currentScaling != 1) {
            chosenLoadString = Double.toString(currentScaling) + " x " + selectedLoadDataSet.getLoadName();
        }
        // The simulated set is rebuilt on every press, so it always reflects the scale field at
        // the moment of the press.
        currentLoadDataSet = new LoadData(chosenLoadString, chosenLoad);

        // Update load data fields
        updateChosenLoadData();
        
        // Saving reads these two fields, so the file records what was last applied rather than the
        // pending list and field state.
        chosenScaling = currentScaling;
        chosenLoadDataSet = selectedLoadDataSet;
    }                                                

    private void runSimulationMenuItemActionPerformed(ActionEvent evt) {
        runSimulation();
    }

    private void quitMenuItemActionPerformed(ActionEvent evt) {
        System.exit(0);            
    }

    private void simulateButtonActionPerformed(ActionEvent evt) {
        runSimulation();
    }

    /**
     * The factor must be strictly positive, unlike the percentage fields, which also accept 0.
     * Each accepted or restored value updates the demand preview straight away.
     */
    private void scalingTextFieldPropertyChange(PropertyChangeEvent evt) {                                                                  
        if (scalingTextField.getValue() != null) {
            // Validate the value entered in scalingTextField
            double enteredValue = ((Number)scalingTextField.getValue()).doubleValue();
        
            // Zero is rejected along with negative values. A factor of 0 would scale every load
            // value to nothing.
            if (enteredValue <= 0) {
                JOptionPane.showMessageDialog(this, "V\u00e4rdet m\u00e5ste vara st\u00f6rre \u00e4n 0.", "Inmatat v\u00e4rde utanf\u00f6r till\u00e5tet intervall!", JOptionPane.WARNING_MESSAGE);
                scalingTextField.setValue(currentScaling);
            } else {
                currentScaling = enteredValue;
            }
            
            // Runs in both branches. After a rejection, the preview goes back to the old factor.
            updateLoadData();
        }
    }                                                                 

    /**
     * Appends one profile read from a chosen txt file to the end of loadDataSets. Because imports
     * always land after the built-in entries, the save format can count them as the length beyond
     * loadDataFiles.
     */
    private void importDemandButtonActionPerformed(ActionEvent evt) {
        // Open a window for opening a file and add its contents to the load profile list
        // Choose a filter to only allow txt-files to be shown
        String filename = File.separator + "tmp"; 
        JFileChooser fc = new JFileChooser(new File(filename));
        fc.setFileFilter(new DatFilter("txt"));
        // Nothing is imported if the user cancels:
        if (fc.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File selFile = fc.getSelectedFile();
        try {
            // The stream comes from the chosen file, and Read is built from the stream here
            // instead of from a name.
            FileInputStream in = new FileInputStream(selFile);
            Read r = new Read(in); 
            LoadData newLoadDataSet = r.readLoadData();
        
            // Arrays cannot grow, so the old entries are copied into an array one slot longer. For
            // example, 4 entries become 5, with the import at index 4.
            LoadData[] newLoadDataSets = new LoadData[loadDataSets.length + 1];
            int i;
            for (i = 0; i < loadDataSets.length; i++) {
            newLoadDataSets[i] = loadDataSets[i];
            }
            // After the copy loop ends, i equals the old length, which is the new last slot.
            newLoadDataSets[i] = newLoadDataSet;
            loadDataSets = newLoadDataSets;
            
            // Rebuilds the list model so that list row indices match the enlarged array.
            dlm = new DefaultListModel();
            for (i = 0; i < loadDataSets.length; i++) {
                dlm.add(i, loadDataSets[i].getLoadName());
            }
            // Swapping the model can trigger demandListValueChanged while no row is selected. The
            // catch keeps any such exception inside this method.
            try {
                demandList.setModel(dlm);
            } catch (Exception e){}
            // Selects row 0 again, so the built-in first profile is highlighted, not the new
            // import.
            demandList.setSelectedIndex(0);
        } catch (IOException exc) {
            JOptionPane.showMessageDialog(this, "Fel vid inl\u00e4sning!", "Fel vid inl\u00e4sning!", JOptionPane.WARNING_MESSAGE);
        }
    }

    private void latitudeTextFieldActionPerformed(ActionEvent evt) {                                                  

    }                                                 

    private void longitudeTextFieldActionPerformed(ActionEvent evt) {                                                   

    }                                                  

    /**
     * The about dialog is created modal.
     */
    private void aboutMenuItemActionPerformed(ActionEvent evt) {                                                 
        // Show AboutDialog
        new AboutDialog(this, true);
    }                                                

    private void helpMenuActionPerformed(ActionEvent evt) {                                         
        // Do nothing
    }                                        

    /**
     * Opens a new help window on each call, built from the titles and bodies read at start-up.
     */
    private void helpMenuItemActionPerformed(ActionEvent evt) {                                             
        showHelpFrame();
    }                                            

    private void saveProjectButtonActionPerformed(ActionEvent evt) {                                                  
        saveProject();
    }                                                 

    private void openProjectButtonActionPerformed(ActionEvent evt) {                                                  
        openProject();
    }                                                 

    private void openProjectMenuItemActionPerformed(ActionEvent evt) {
        openProject();
    }

    private void saveProjectMenuItemActionPerformed(ActionEvent evt) {
        saveProject();
    }

    
/*******************************************************************************
******************************** MAIN **********************************
*******************************************************************************/
    
    public static void main(String args[]) {
        // Asks for the system look and feel. If this fails, the exceptions are ignored and Swing
        // keeps its default look.
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }catch (UnsupportedLookAndFeelException e) {
        }catch (ClassNotFoundException e) {
        }catch (InstantiationException e) {
        }catch (IllegalAccessException e) {
        }
        
        // The window is built and shown on the event dispatch thread, as Swing requires.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                NordeRio s = new NordeRio();
                s.setVisible(true);
                // The help window opens after the main window is visible, so it appears on top at
                // start-up.
                s.showHelpFrame();
            }
        });
    }
    
    /**
     * Components created in initComponents. Each is null until that method runs, so any method
     * touching them must be called after it.
     */
    private JMenuItem aboutMenuItem;
    private JButton albedoButton;
    private JLabel annualDemandLabel;
    private JTextField annualDemandTextField;
    private JLabel arrayAreaLabel;
    private JTextField arrayAreaTextField;
    private JLabel arrayLossesLabel;
    private JFormattedTextField arrayLossesTextField;
    private JLabel azimuthLabel;
    private JFormattedTextField azimuthTextField;
    private JButton chooseDemandButton;
    private JPanel chooseDemandPanel;
    private JLabel chooseSiteLabel;
    private JLabel chosenDemandLabel;
    private JTextField chosenDemandTextField;
    private JList demandList;
    private JScrollPane demandScrollPane;
    private JMenu fileMenu;
    private JMenu helpMenu;
    private JMenuItem helpMenuItem;
    private JButton importDemandButton;
    private JLabel inverterEfficiencyLabel;
    private JFormattedTextField inverterEfficiencyTextField;
    private JLabel irradianceLabel;
    private JTextField irradianceTextField;
    private JLabel latitudeLabel;
    private JTextField latitudeTextField;
    private JPanel loadTabPanel;
    private JLabel longitudeLabel;
    private JTextField longitudeTextField;
    private JPanel lossesPanel;
    private JMenuBar menuBar;
    private JLabel moduleAreaLabel;
    private JFormattedTextField moduleAreaTextField;
    private JLabel moduleEfficiencyLabel;
    private JTextField moduleEfficiencyTextField;
    private JLabel modulePeakPowerLabel;
    private JFormattedTextField modulePeakPowerTextField;
    private JPanel modulesPanel;
    private JLabel numOfModulesLabel;
    private JSpinner numOfModulesSpinner;
    private JButton openProjectButton;
    private JMenuItem openProjectMenuItem;
    private JPanel orientationPanel;
    private JMenuItem quitMenuItem;
    private JMenuItem runSimulationMenuItem;
    private JButton saveProjectButton;
    private JMenuItem saveProjectMenuItem;
    private JLabel scalingLabel;
    private JFormattedTextField scalingTextField;
    private JButton simulateButton;
    private JComboBox siteComboBox;
    private JPanel sitePanel;
    private JPanel siteTabPanel;
    private JLabel systemPeakPowerLabel;
    private JTextField systemPeakPowerTextField;
    private JPanel systemTabPanel;
    private JTabbedPane tabbedPane;
    private JLabel tiltLabel;
    private JFormattedTextField tiltTextField;
}
