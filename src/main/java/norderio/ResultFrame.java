/*
 * Shows one simulation result in a window with two tabs and lets the user work through its
 * economics. The constructor takes a ModelOutput, builds every Swing component in initComponents,
 * copies the parameters and monthly series into labels and a 13-row table, fills the cost fields
 * with starting values and computes the economics. Each edit to a cost, price or loan field, or a
 * change of debiting choice, stores the parsed number in a private field and reruns
 * updateEconomicsResults, which reads those fields together with the model output. The save button
 * collects the displayed texts into a fixed 115-slot array, merges them into HTML through Read and
 * writes the result as ISO-8859-1 to a file the user picks.
 */
package norderio;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.event.ChangeEvent;

/**
 * The results frame GUI class.
 */
public class ResultFrame extends JFrame {


    /**
     * The simulation result this frame displays; every label, table cell and economic figure is
     * derived from it. It must be assigned before initComponents runs, because setTitle there
     * already reads it through generateTitleString.
     */
    private ModelOutput modelOutput;
    /**
     * Cost of one module; updateEconomicsResults multiplies it by the module count.
     * setEconomicsParameters starts it at 30 times one module's peak power, so 250 Wp gives 7500,
     * and after that it holds whatever number the module cost field commits.
     */
    private double moduleCost;
    /**
     * Cost of the inverter side, added once to the investment. It starts at 5 times the array peak
     * power, so 12 modules of 250 Wp (3000 Wp) give 15000.
     */
    private double inverterCost;
    /**
     * One-off extra costs, added to the investment before the subsidy is applied; they start at
     * zero.
     */
    private double additionalCosts = 0;
    /**
     * Subsidy as a percentage of the investment, so 20 multiplies the total by 0.8. The value is
     * used as entered, and 100 makes the investment zero.
     */
    private double investmentSubsidy = 0;
    /**
     * Price per kWh received for energy fed to the grid, in kr/kWh as the field label says. Each
     * debiting method multiplies exported energy by it.
     */
    private double sellPrice = 0.5;
    /**
     * Price per kWh of bought electricity. In every debiting method, production that replaces
     * purchases is valued at this price.
     */
    private double buyPrice = 1.25;
    /**
     * Loan interest in percent. The field handler keeps it between 0 and 100, and
     * updateEconomicsResults divides it by 100 and uses straight division when it is zero.
     */
    private double interestRate = 5;
    /**
     * Loan and lifetime length in years, used as the annuity exponent. The field handler stores
     * only values above zero, so the zero-interest branch never divides by zero.
     */
    private int duration = 25;
    /**
     * Yearly maintenance in kr, added unchanged to the annual expense on top of the loan payment.
     */
    private double maintenanceCost = 0;

    /**
     * Constructor for the frame.
     */
    public ResultFrame(ModelOutput m, NordeRio parent) {
        // Assigned first because initComponents calls generateTitleString, which reads
        // modelOutput; reversing these two lines would end in a NullPointerException.
        this.modelOutput = m;
        // Builds and lays out all components and registers their listeners; every later step in
        // this constructor writes into components created here.
        initComponents();
        // Fills the system panel labels from the parameter array and the two names in the model
        // output.
        setParameterLabels();
        // Fills all 13 rows of table columns 1 to 7. This must happen before the table cells are
        // read, since they start as null and getReportValues calls toString on each one.
        setProductionResults();
        // Writing into the formatted fields fires their property-change handlers, which already
        // store the numbers and recompute. Selecting the hourly button at the end of that method
        // fires its change listener too.
        setEconomicsParameters();
        // Recomputes once more so the result labels match the starting values whatever the
        // listener calls above have done.
        updateEconomicsResults();
        // Calculate position for the frame based on the location of the main form:
        Point p = parent.getLocation();
        // Moves the frame 30 pixels right and 30 down from the parent's top-left corner, so it
        // opens offset from the main window; parent must not be null.
        p.translate(30, 30);
        this.setLocation(p);
        // Disable column reordering in the table:
        this.resultsTable.getTableHeader().setReorderingAllowed(false);
        // Shown only after every label, cell and field holds its value.
        this.setVisible(true);
    }

    /**
     * Generates a title string for the Frame based on the parameter values
     * used in the model.
     */
    private String generateTitleString() {

        // The pattern '#.##' prints at most two decimals and drops trailing zeros, so 3000.0
        // becomes '3000' and 2997.456 becomes '2997.46'. The decimal separator follows the default
        // locale.
        DecimalFormat format = new DecimalFormat("#.##");
        // Index 2 of the parameter array is read as module peak power and index 7 as the module
        // count; every method in this class uses these same positions.
        double modulePeakPower = modelOutput.getParameters()[2];
        double numOfModules = modelOutput.getParameters()[7];
        // Example: 250 Wp and 12 modules give 3000, so the title is the fixed prefix followed by
        // '3000 Wp i' and the site name.
        String title = "Solelekonomi 1.0" + " - Resultat: " +
                format.format(modulePeakPower * numOfModules)
                + " Wp i " + modelOutput.getSiteName();
        return title;
    }

    /**
     * Sets the parameter labels to values given in the ModelOutput object.
     */
    private void setParameterLabels() {

        // Get data from the ModelOutput object. All double values are
        // formatted with DecimalFormat.format() into Strings for display.
        DecimalFormat format = new DecimalFormat("#.##");
        // Reads only indexes 0, 1, 2, 4 and 7, so the array must hold at least eight entries.
        double[] parameters = modelOutput.getParameters();
        double panelTilt = parameters[0];
        double panelAzimuth = parameters[1];
        double modulePeakPower = parameters[2];
        double moduleArea = parameters[4];
        double numOfModules = parameters[7];
        // Derived values: module area times count, so 1.6 m² × 12 gives 19.2 m². Peak power times
        // count, so 250 Wp × 12 gives 3000 Wp.
        double arrayArea = moduleArea * numOfModules;
        double arrayPeakPower = modulePeakPower * numOfModules;
        // Set the relevant labels on the form:
        this.tiltValueLabel.setText(format.format(panelTilt) + '\u00b0');
        this.azimuthValueLabel.setText(format.format(panelAzimuth) + '\u00b0');
        this.modulePeakPowerValueLabel.setText(format.format(modulePeakPower) + " Wp");
        this.numOfModulesValueLabel.setText(format.format(numOfModules));
        this.arrayAreaValueLabel.setText(format.format(arrayArea) + " m\u00b2");
        this.arrayPeakPowerValueLabel.setText(format.format(arrayPeakPower) + " Wp");
        // The site and demand names are shown as returned, without formatting.
        this.siteValueLabel.setText(modelOutput.getSiteName());
        this.demandProfileValueLabel.setText(modelOutput.getDemandName());
    }

    /**
     * Sets the labels for production data and fills the production table with
     * the relevant values.
     */
    private void setProductionResults() {

        // Initialize formatters:
        DecimalFormat format = new DecimalFormat("#");
        // Two formatters: '#' rounds energy and percentage to whole numbers, and '#.##' keeps two
        // decimals for the yield, which is a small number per watt.
        DecimalFormat format2 = new DecimalFormat("#.##");
        // Get relevant data from the ModelOutput object:
        double[] parameters = modelOutput.getParameters();
        double modulePeakPower = parameters[2];
        double numOfModules = parameters[7];
        double arrayPeakPower = modulePeakPower * numOfModules;
        // Only the first 12 entries are summed below, one per month, so the array must hold at
        // least 12.
        double[] inverterOutput = modelOutput.getInverterOutput();
        // Calculate annual production from inverter output:
        double annualProduction = 0.0;
        // Each month is divided by 1000 before it is added, and the sum is labelled kWh, so the
        // entries are thousandths of a kWh. Example: twelve months of 400000 give 12 × 400 = 4800
        // kWh.
        for (int i = 0; i < 12; i++) {
            annualProduction += inverterOutput[i] / 1000;
        }
        // Get performance ratio from model output:
        double performanceRatio = 100 * modelOutput.getPerformanceRatio();
        // Calculate normalized production:
        double systemYield = annualProduction / arrayPeakPower;
        // Set labels:
        this.annualProductionValueLabel.setText(format.format(annualProduction) + " kWh");
        this.performanceRatioValueLabel.setText(format.format(performanceRatio) + " %");
        this.yieldValueLabel.setText(format2.format(systemYield) + " kWh/Wp");
        // Set production table:
        setColumn(modelOutput.getInPlaneIrradiance(), 1);
        setColumn(modelOutput.getArrayOutput(), 2);
        setColumn(modelOutput.getInverterOutput(), 3);
        setColumn(modelOutput.getLoad(), 4);
        setColumn(modelOutput.getSaved(), 5);
        setColumn(modelOutput.getNetLoad(), 6);
        setColumn(modelOutput.getNetProduction(), 7);
    }

    /**
     * Fills the specified column in the production table with monthly values.
     * Additionally inserts the sum in the row marked "Totalt".
     */
    private void setColumn(double[] data, int column) {

        // Adds the raw values, not the rounded ones, so the Totalt row can differ from the sum of
        // the month cells shown: 1400 and 1400 display as 1 and 1, but their total of 2800
        // displays as 3.
        double total = 0.0;
        // Reads exactly 12 entries, indexes 0 to 11, mapped onto the table rows January to
        // December; a shorter array throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 12; i++) {
            total += data[i];
            // Divides by 1000 and rounds half up to a whole number, so 123456 becomes 123.
            // Math.round returns a long, which is cast to int to match the Integer column class.
            int presData = (int) Math.round(data[i] / 1000);
            // (JTable automatically converts number types into a right-aligned string
            // when inserted into the table.)
            resultsTable.setValueAt(presData, i, column);
        }
        int presTotal = (int) Math.round(total / 1000);
        // Row 12 is the Totalt row of the table model; writing it completes all 13 cells of the
        // column.
        resultsTable.setValueAt(presTotal, 12, column);
    }

    /**
     * Sets the cost data and economics fields to their initial values.
     */
    private void setEconomicsParameters() {

        // Get the peak power of modules and array: 
        double[] parameters = modelOutput.getParameters();
        double modulePeakPower = parameters[2];
        double numOfModules = parameters[7];
        double arrayPeakPower = modulePeakPower * numOfModules;
        // Define initial values for costs:
        this.moduleCost = 30 * modulePeakPower;
        this.inverterCost = 5 * arrayPeakPower;
        // Each setValue fires the field's property-change handler, which reads the value back into
        // its field and calls updateEconomicsResults, so the results are recomputed several times
        // while the fields are filled. Until the last line selects a debiting button none is
        // selected, so those early recomputes take the annual branch.
        this.moduleCostTextField.setValue(moduleCost);
        // Display values to fields:
        this.inverterCostTextField.setValue(inverterCost);
        this.additionalCostsTextField.setValue(additionalCosts);
        this.investmentSubsidyTextField.setValue(investmentSubsidy);
        this.sellPriceTextField.setValue(sellPrice);
        this.buyPriceTextField.setValue(buyPrice);
        this.interestRateTextField.setValue(interestRate);
        // duration is an int, so the field receives an Integer, which its integer formatter shows
        // as a whole number.
        this.durationTextField.setValue(duration);
        this.maintenanceTextField.setValue(maintenanceCost);
        // Selecting a button in the group fires its change listener and so another recompute;
        // hourly is the starting choice.
        this.hourlyDebitingRadioButton.setSelected(true);
    }

    /**
     * Updates the labels in the "Results" panel from the current cost, price
     * and loan values: total system cost, annual cost, value of annually
     * produced electricity, and value of produced electricity per kWh.
     */
    private void updateEconomicsResults() {

        // Initialize formatter:
        DecimalFormat format = new DecimalFormat("#.##");
        // Calculate costs etc:
        double numOfModules = modelOutput.getParameters()[7];
        // Investment after subsidy. With 12 modules at 7500, an inverter at 15000, no extras and a
        // 20 % subsidy: 0.8 × (90000 + 15000) = 84000.
        double totalInvestmentCost = (1 - (investmentSubsidy / 100)) *
                (numOfModules * moduleCost + inverterCost + additionalCosts);
        double annualExpense;
        // Rate as a fraction, so 5 % gives 0.05.
        double p = interestRate / 100;
        // Determine if interest rate is zero:
        if (p > 0) {
            // Annuity payment that repays the investment over duration years: I·p / (1 −
            // (1+p)^−n). With 87500, p = 0.05 and n = 25 the factor is about 0.07095, giving about
            // 6208 per year before maintenance. At p = 0 this formula divides by zero, hence the
            // branch.
            annualExpense = maintenanceCost + totalInvestmentCost * p / (1 - Math.pow(1 + p, -duration));
        } else {
            // Zero interest gives equal straight repayments, e.g. 87500 / 25 = 3500 per year;
            // duration is at least 1 here.
            annualExpense = maintenanceCost + totalInvestmentCost / duration;
        }
        // Calculate annual value of electricity production:
        double annualValueOfProduction;
        // Determine debiting method used:
        if (hourlyDebitingRadioButton.isSelected()) {
            annualValueOfProduction = hourlyDebiting();
        } else if (monthlyDebitingRadioButton.isSelected()) {
            annualValueOfProduction = monthlyDebiting();
        } else {
            annualValueOfProduction = annualDebiting();
        }
        // Calculate annual production and value of produced electricity per kWh:			
        double annualProduction = sum(modelOutput.getInverterOutput()) / 1000; // kWh
        // Average value of one produced kWh, e.g. 5500 kr over 4800 kWh is about 1.15. Zero
        // production gives infinity or NaN as the label text.
        double valueOfProduction = annualValueOfProduction / annualProduction;
        // Display costs and prices to labels:
        this.totalCostValueLabel.setText(format.format(totalInvestmentCost));
        this.annualExpenseValueLabel.setText(format.format(annualExpense));
        this.annualValueOfProductionValueLabel.setText(
                format.format(annualValueOfProduction));
        this.valueOfProductionValueLabel.setText(
                format.format(valueOfProduction));
    }

    /**
     * Calculates monetary value of annually produced electricity for the case
     * of hourly debiting. Unit is Swedish crowns (SEK, kr).
     */
    private double hourlyDebiting() {
        // Relies on a split already made in the model output. Going by the table headers, the
        // saved series is energy that replaced bought electricity and the net-production series is
        // energy sent to the grid. Both are added over all entries and divided by 1000.
        double saved = sum(modelOutput.getSaved()) / 1000;
        double netProduction = sum(modelOutput.getNetProduction()) / 1000;
        // Example with the starting prices: 3000 kWh saved and 1800 kWh exported give 3000 × 1.25
        // + 1800 × 0.5 = 4650.
        double value = (saved * buyPrice) + (netProduction * sellPrice);
        return value;
    }

    /**
     * Calculates monetary value of annually produced electricity for the case
     * of monthly net debiting. Unit is Swedish crowns (SEK, kr).
     */
    private double monthlyDebiting() {
        double[] prod = modelOutput.getInverterOutput();
        double[] load = modelOutput.getLoad();
        double netProduction = 0.0;
        double saved = 0.0;
        // Nets production against load within each entry. A month with a surplus sells the excess
        // and saves its whole load; a month with a deficit saves all of its production. The loop
        // runs over prod.length, so load must be at least as long.
        for (int i = 0; i < prod.length; i++) {
            if (prod[i] > load[i]) {
                netProduction += (prod[i] - load[i]);
                saved += load[i];
            } else {
                saved += prod[i];
            }
        }
        // Two-month example: prod 500000 / load 300000 and prod 100000 / load 400000 give saved
        // 400000 and net 200000. The value is 400000 × 1.25 / 1000 + 200000 × 0.5 / 1000 = 500 +
        // 100 = 600.
        double value = (saved * buyPrice) / 1000 + (netProduction * sellPrice) / 1000;
        return value;
    }

    /**
     * Calculates monetary value of annually produced electricity for the case
     * of annual net debiting. Unit is Swedish crowns (SEK, kr).
     */
    private double annualDebiting() {
        // Nets the whole year at once, so a surplus in one month offsets a deficit in another
        // before any energy counts as sold.
        double prod = sum(modelOutput.getInverterOutput()) / 1000;
        double load = sum(modelOutput.getLoad()) / 1000;
        double value;
        // Example: 5000 kWh produced and 4000 kWh used give 1000 × 0.5 + 4000 × 1.25 = 5500. With
        // 3000 kWh produced, all of it is valued at the buy price: 3750. Equal amounts take the
        // else branch, which gives the same result as the first.
        if (prod > load) {
            value = ((prod - load) * sellPrice) + (load * buyPrice);
        } else {
            value = prod * buyPrice;
        }
        return value;
    }

    /**
     * Helper method for summing double[] values.
     */
    private double sum(double[] values) {
        // Adds every entry in index order; an empty array gives 0.0 and a null array throws
        // NullPointerException.
        double s = 0.0;
        for (int i = 0; i < values.length; i++) {
            s += values[i];
        }
        return s;
    }

    /**
     * Returns an array of strings containing all values that are to be displayed in
     * the HTML report.
     */
    private String[] getReportValues() {

        // Fixed layout of 115 slots: 0 to 9 hold the system and production labels, 10 to 100 the
        // table, and 101 to 114 the economic inputs and results. The entries are the texts as
        // displayed, with units and formatting included.
        String[] r = new String[115];
        // Site location:
        r[0] = siteValueLabel.getText();
        // Azimuth:
        r[1] = azimuthValueLabel.getText();
        // Tilt:
        r[2] = tiltValueLabel.getText();
        // Number of modules:
        r[3] = numOfModulesValueLabel.getText();
        // Module peak power:
        r[4] = modulePeakPowerValueLabel.getText();
        // Array peak power:
        r[5] = arrayPeakPowerValueLabel.getText();
        // Array area:
        r[6] = arrayAreaValueLabel.getText();
        // Annual production:
        r[7] = annualProductionValueLabel.getText();
        // Performance ratio:
        r[8] = performanceRatioValueLabel.getText();
        // Yield:
        r[9] = yieldValueLabel.getText();
        // Table data:
        int index = 9;
        // 13 rows × 7 data columns = 91 cells, stored row by row. The cell at row r, column c goes
        // to 10 + r × 7 + (c − 1), so January irradiance lands at 10 and the Totalt cell of the
        // last column at 100. Column 0, the month names, is skipped.
        for (int row = 0; row < 13; row++) {
            for (int col = 0; col < 7; col++) {
                index++;
                // toString requires every cell to be filled; setColumn writes all 13 rows of
                // columns 1 to 7 in the constructor, before the save button can be pressed.
                r[index] = resultsTable.getValueAt(row, col + 1).toString();
            }
        }
        // Module cost:
        r[101] = moduleCostTextField.getText();
        // Inverter cost:
        r[102] = inverterCostTextField.getText();
        // Additional cost:
        r[103] = additionalCostsTextField.getText();
        // Maintenance:
        r[104] = maintenanceTextField.getText();
        // Investment subsidy:
        r[105] = investmentSubsidyTextField.getText();
        // Sell price:
        r[106] = sellPriceTextField.getText();
        // Buy price:
        r[107] = buyPriceTextField.getText();
        // Interest rate:
        r[108] = interestRateTextField.getText();
        // Duration:
        r[109] = durationTextField.getText();
        // Debiting alternative:
        if (hourlyDebitingRadioButton.isSelected()) {
            r[110] = "Utan nettodebitering";
        } else if (monthlyDebitingRadioButton.isSelected()) {
            r[110] = "Månadsnettodebitering";
        } else {
            r[110] = "Årsnettodebitering";
        }
        // Total investment cost:
        r[111] = totalCostValueLabel.getText();
        // Value of production:
        r[112] = valueOfProductionValueLabel.getText();
        // Annual expense:
        r[113] = annualExpenseValueLabel.getText();
        // Annual value of production:
        r[114] = annualValueOfProductionValueLabel.getText();
        return r;
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // The group is created here and filled below; that is what makes the three debiting
        // buttons exclude each other.
        debitingButtonGroup = new ButtonGroup();
        tabbedPane = new JTabbedPane();
        productionTabPanel = new JPanel();
        tableScrollPane = new JScrollPane();
        resultsTable = new JTable();
        annualProductionLabel = new JLabel();
        annualProductionValueLabel = new JLabel();
        performanceRatioLabel = new JLabel();
        performanceRatioValueLabel = new JLabel();
        tableHeaderLabel = new JLabel();
        yieldLabel = new JLabel();
        yieldValueLabel = new JLabel();
        economicsTabPanel = new JPanel();
        costsPanel = new JPanel();
        sellPriceLabel = new JLabel();
        buyPriceLabel = new JLabel();
        sellPriceTextField = new JFormattedTextField();
        buyPriceTextField = new JFormattedTextField();
        moduleCostLabel = new JLabel();
        inverterCostLabel = new JLabel();
        additionalCostsLabel = new JLabel();
        investmentSubsidyLabel = new JLabel();
        moduleCostTextField = new JFormattedTextField();
        inverterCostTextField = new JFormattedTextField();
        additionalCostsTextField = new JFormattedTextField();
        investmentSubsidyTextField = new JFormattedTextField();
        maintenanceTextField = new JFormattedTextField();
        maintenanceLabel = new JLabel();
        resultsPanel = new JPanel();
        totalCostLabel = new JLabel();
        totalCostValueLabel = new JLabel();
        annualExpenseLabel = new JLabel();
        annualExpenseValueLabel = new JLabel();
        valueOfProductionLabel = new JLabel();
        annualValueOfProductionLabel = new JLabel();
        valueOfProductionValueLabel = new JLabel();
        annualValueOfProductionValueLabel = new JLabel();
        loanPanel = new JPanel();
        interestRateLabel = new JLabel();
        interestRateTextField = new JFormattedTextField();
        durationTextField = new JFormattedTextField();
        durationLabel = new JLabel();
        debitingPanel = new JPanel();
        hourlyDebitingRadioButton = new JRadioButton();
        monthlyDebitingRadioButton = new JRadioButton();
        annualDebitingRadioButton = new JRadioButton();
        systemPanel = new JPanel();
        siteLabel = new JLabel();
        azimuthLabel = new JLabel();
        tiltLabel = new JLabel();
        numOfModulesLabel = new JLabel();
        modulePeakPowerLabel = new JLabel();
        arrayAreaLabel = new JLabel();
        siteValueLabel = new JLabel();
        azimuthValueLabel = new JLabel();
        tiltValueLabel = new JLabel();
        numOfModulesValueLabel = new JLabel();
        modulePeakPowerValueLabel = new JLabel();
        arrayAreaValueLabel = new JLabel();
        arrayPeakPowerLabel = new JLabel();
        arrayPeakPowerValueLabel = new JLabel();
        demandProfileLabel = new JLabel();
        demandProfileValueLabel = new JLabel();
        saveReportButton = new JButton();


        debitingButtonGroup.add(hourlyDebitingRadioButton);
        debitingButtonGroup.add(monthlyDebitingRadioButton);
        debitingButtonGroup.add(annualDebitingRadioButton);

        // Closing disposes only this window instead of exiting the application.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Calls generateTitleString here, which is why modelOutput has to be set before
        // initComponents.
        setTitle(generateTitleString());

        // Table model with 13 rows, the 12 months plus Totalt at index 12, and 8 columns. All data
        // cells start as null and are filled by setColumn.
        resultsTable.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{
                        {"Januari", null, null, null, null, null, null, null},
                        {"Februari", null, null, null, null, null, null, null},
                        {"Mars", null, null, null, null, null, null, null},
                        {"April", null, null, null, null, null, null, null},
                        {"Maj", null, null, null, null, null, null, null},
                        {"Juni", null, null, null, null, null, null, null},
                        {"Juli", null, null, null, null, null, null, null},
                        {"Augusti", null, null, null, null, null, null, null},
                        {"September", null, null, null, null, null, null, null},
                        {"Oktober", null, null, null, null, null, null, null},
                        {"November", null, null, null, null, null, null, null},
                        {"December", null, null, null, null, null, null, null},
                        {"Totalt", null, null, null, null, null, null, null}
                },
                new String[]{
                        "Månad", "Instrålning [kWh/m2]", "Från panel [kWh]", "Från växelriktare [kWh]", "Elanvändning [kWh]", "Sparad köpt el [kWh]", "Från elnätet [kWh]", "Till elnätet [kWh]"
                }
        ) {
            // Declaring Integer for the data columns makes JTable choose its number renderer,
            // which right-aligns the values written by setColumn.
            Class[] types = new Class[]{
                    java.lang.String.class, java.lang.Integer.class, java.lang.Integer.class, java.lang.Integer.class, java.lang.Integer.class, java.lang.Integer.class, java.lang.Integer.class, java.lang.Integer.class
            };
            // No cell is editable, so the production figures later read by getReportValues cannot
            // be changed by hand.
            boolean[] canEdit = new boolean[]{
                    false, false, false, false, false, false, false, false
            };

            // Both overrides index their arrays by column, so the arrays must keep one entry for
            // each of the 8 columns.
            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        // Turns off row selection, so clicks do not highlight rows.
        resultsTable.setRowSelectionAllowed(false);
        tableScrollPane.setViewportView(resultsTable);

        // ORing BOLD into the current style keeps any other style bits of the inherited font.
        annualProductionLabel.setFont(annualProductionLabel.getFont().deriveFont(annualProductionLabel.getFont().getStyle() | java.awt.Font.BOLD));
        annualProductionLabel.setText("Årlig produktion:");

        // Placeholder text, replaced by setProductionResults before the frame is shown; the same
        // holds for the other value labels below.
        annualProductionValueLabel.setText("jLabel14");

        performanceRatioLabel.setFont(performanceRatioLabel.getFont().deriveFont(performanceRatioLabel.getFont().getStyle() | java.awt.Font.BOLD));
        performanceRatioLabel.setText("Performance ratio:");

        performanceRatioValueLabel.setText("jLabel16");

        tableHeaderLabel.setFont(tableHeaderLabel.getFont().deriveFont(tableHeaderLabel.getFont().getStyle() | java.awt.Font.BOLD));
        tableHeaderLabel.setText("Detaljerade produktions- och användningsdata:");

        yieldLabel.setFont(yieldLabel.getFont().deriveFont(yieldLabel.getFont().getStyle() | java.awt.Font.BOLD));
        yieldLabel.setText("Normaliserad produktion:");

        yieldValueLabel.setText("jLabel16");

        // The production tab puts the three summary label pairs in one row, then the table
        // heading, then the scrolling table, which is the only part that grows with the window.
        GroupLayout productionTabPanelLayout = new GroupLayout(productionTabPanel);
        productionTabPanel.setLayout(productionTabPanelLayout);
        productionTabPanelLayout.setHorizontalGroup(
                productionTabPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(productionTabPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(productionTabPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(tableScrollPane, GroupLayout.DEFAULT_SIZE, 632, Short.MAX_VALUE)
                                        .addGroup(productionTabPanelLayout.createSequentialGroup()
                                                .addComponent(annualProductionLabel)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(annualProductionValueLabel)
                                                .addGap(18, 18, 18)
                                                .addComponent(performanceRatioLabel)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(performanceRatioValueLabel)
                                                .addGap(18, 18, 18)
                                                .addComponent(yieldLabel)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(yieldValueLabel))
                                        .addComponent(tableHeaderLabel))
                                .addContainerGap())
        );
        // Vertically, the summary row shares one baseline, and fixed gaps of 10 and 11 pixels set
        // off the heading.
        productionTabPanelLayout.setVerticalGroup(
                productionTabPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(productionTabPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(productionTabPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(annualProductionValueLabel, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(performanceRatioValueLabel)
                                        .addComponent(annualProductionLabel)
                                        .addComponent(performanceRatioLabel)
                                        .addComponent(yieldLabel)
                                        .addComponent(yieldValueLabel))
                                .addGap(10, 10, 10)
                                .addComponent(tableHeaderLabel)
                                .addGap(11, 11, 11)
                                .addComponent(tableScrollPane, GroupLayout.DEFAULT_SIZE, 306, Short.MAX_VALUE)
                                .addContainerGap())
        );
        // The icon images are loaded from /norderio/ on the class path. They must be packaged
        // there for the frame to be built.
        tabbedPane.addTab("Elproduktion och elanvändning", new javax.swing.ImageIcon(getClass().getResource("/norderio/resicon1.jpg")), productionTabPanel);

        // The costs panel holds the cost and price fields; each one feeds a private field through
        // its handler.
        costsPanel.setBorder(BorderFactory.createTitledBorder("Kostnader och priser"));
        sellPriceLabel.setText("Säljpris för el [kr/kWh]:");

        buyPriceLabel.setText("Köppris för el [kr/kWh]:");

        // The formatter parses text in the default locale's number format. The handlers convert
        // whatever Number the field commits through doubleValue, so the exact numeric class does
        // not matter.
        sellPriceTextField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter()));
        sellPriceTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        // The listener receives every property change of the field, not only value changes. The
        // handler does not check the property name and recomputes whenever the field holds a
        // value.
        sellPriceTextField.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                sellPriceTextFieldPropertyChange(evt);
            }
        });

        buyPriceTextField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter()));
        buyPriceTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        buyPriceTextField.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                buyPriceTextFieldPropertyChange(evt);
            }
        });

        moduleCostLabel.setText("Modulkostnad [kr]:");

        inverterCostLabel.setText("Växelriktarkostnad [kr]:");

        additionalCostsLabel.setText("Övriga kostnader [kr]:");

        investmentSubsidyLabel.setText("Investeringsstöd [%]:");

        moduleCostTextField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter()));
        moduleCostTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        moduleCostTextField.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                moduleCostTextFieldPropertyChange(evt);
            }
        });

        inverterCostTextField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter()));
        inverterCostTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        inverterCostTextField.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                inverterCostTextFieldPropertyChange(evt);
            }
        });

        additionalCostsTextField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter()));
        additionalCostsTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        additionalCostsTextField.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                additionalCostsTextFieldPropertyChange(evt);
            }
        });

        investmentSubsidyTextField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter()));
        investmentSubsidyTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        investmentSubsidyTextField.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                investmentSubsidyTextFieldPropertyChange(evt);
            }
        });

        maintenanceTextField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter()));
        maintenanceTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        maintenanceTextField.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                maintenanceTextFieldPropertyChange(evt);
            }
        });

        maintenanceLabel.setText("Underhåll [kr/år]:");

        // Labels sit in one column and fields in a second one. The field group is not resizable,
        // so the fields stretch to a common width.
        GroupLayout costsPanelLayout = new GroupLayout(costsPanel);
        costsPanel.setLayout(costsPanelLayout);
        costsPanelLayout.setHorizontalGroup(
                costsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(costsPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(costsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(additionalCostsLabel)
                                        .addComponent(inverterCostLabel)
                                        .addComponent(maintenanceLabel)
                                        .addComponent(moduleCostLabel)
                                        .addComponent(sellPriceLabel)
                                        .addComponent(buyPriceLabel)
                                        .addComponent(investmentSubsidyLabel))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(costsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(maintenanceTextField)
                                        .addComponent(buyPriceTextField, 0, 0, Short.MAX_VALUE)
                                        .addComponent(sellPriceTextField, 0, 0, Short.MAX_VALUE)
                                        .addComponent(inverterCostTextField, GroupLayout.DEFAULT_SIZE, 52, Short.MAX_VALUE)
                                        .addComponent(additionalCostsTextField, GroupLayout.DEFAULT_SIZE, 52, Short.MAX_VALUE)
                                        .addComponent(moduleCostTextField, GroupLayout.DEFAULT_SIZE, 72, Short.MAX_VALUE)
                                        .addComponent(investmentSubsidyTextField, 0, 0, Short.MAX_VALUE))
                                .addContainerGap(66, Short.MAX_VALUE))
        );
        // Vertically, each field is paired with its label on a shared baseline, in the order
        // module, inverter, other, maintenance, subsidy, sell price, buy price.
        costsPanelLayout.setVerticalGroup(
                costsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(costsPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(costsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(moduleCostTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(moduleCostLabel))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(costsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(inverterCostLabel)
                                        .addComponent(inverterCostTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(costsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(additionalCostsLabel)
                                        .addComponent(additionalCostsTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(costsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(maintenanceLabel)
                                        .addComponent(maintenanceTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(costsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(investmentSubsidyTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(investmentSubsidyLabel))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(costsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(sellPriceTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(sellPriceLabel))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(costsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(buyPriceTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(buyPriceLabel))
                                .addContainerGap(26, Short.MAX_VALUE))
        );
        // The result labels show placeholder text until updateEconomicsResults overwrites them in
        // the constructor.
        resultsPanel.setBorder(BorderFactory.createTitledBorder("Resultat"));
        totalCostLabel.setFont(totalCostLabel.getFont().deriveFont(totalCostLabel.getFont().getStyle() | java.awt.Font.BOLD));
        totalCostLabel.setText("Total investeringskostnad [kr]:");

        totalCostValueLabel.setText("jLabel2");

        annualExpenseLabel.setFont(annualExpenseLabel.getFont().deriveFont(annualExpenseLabel.getFont().getStyle() | java.awt.Font.BOLD));
        annualExpenseLabel.setText("Årlig utgift [kr]:");

        annualExpenseValueLabel.setText("jLabel4");

        valueOfProductionLabel.setFont(valueOfProductionLabel.getFont().deriveFont(valueOfProductionLabel.getFont().getStyle() | java.awt.Font.BOLD));
        valueOfProductionLabel.setText("Produktionsvärde [kr/kWh]:");

        annualValueOfProductionLabel.setFont(annualValueOfProductionLabel.getFont().deriveFont(annualValueOfProductionLabel.getFont().getStyle() | java.awt.Font.BOLD));
        annualValueOfProductionLabel.setText("Årligt produktionsvärde [kr]:");

        valueOfProductionValueLabel.setText("jLabel7");

        annualValueOfProductionValueLabel.setText("jLabel8");

        GroupLayout resultsPanelLayout = new GroupLayout(resultsPanel);
        resultsPanel.setLayout(resultsPanelLayout);
        // Two label-and-value column pairs side by side, with two rows each: cost figures on the
        // left and production-value figures on the right.
        resultsPanelLayout.setHorizontalGroup(
                resultsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(resultsPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(resultsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(totalCostLabel)
                                        .addComponent(annualExpenseLabel))
                                .addGap(18, 18, 18)
                                .addGroup(resultsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(annualExpenseValueLabel)
                                        .addComponent(totalCostValueLabel))
                                .addGap(62, 62, 62)
                                .addGroup(resultsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(annualValueOfProductionLabel)
                                        .addComponent(valueOfProductionLabel))
                                .addGap(18, 18, 18)
                                .addGroup(resultsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(valueOfProductionValueLabel)
                                        .addComponent(annualValueOfProductionValueLabel))
                                .addContainerGap(101, Short.MAX_VALUE))
        );
        resultsPanelLayout.setVerticalGroup(
                resultsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(resultsPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(resultsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(totalCostLabel)
                                        .addComponent(totalCostValueLabel)
                                        .addComponent(valueOfProductionLabel)
                                        .addComponent(valueOfProductionValueLabel))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(resultsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(annualExpenseLabel)
                                        .addComponent(annualValueOfProductionLabel)
                                        .addComponent(annualValueOfProductionValueLabel)
                                        .addComponent(annualExpenseValueLabel))
                                .addContainerGap(26, Short.MAX_VALUE))
        );
        loanPanel.setBorder(BorderFactory.createTitledBorder("Lån"));
        interestRateLabel.setText("Ränta [%]:");

        // Same number formatter as the cost fields; the handler adds a 0 to 100 range check.
        interestRateTextField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter()));
        interestRateTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        interestRateTextField.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                interestRateTextFieldPropertyChange(evt);
            }
        });

        // Duration uses an integer number format, matching the int field it feeds.
        durationTextField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(NumberFormat.getIntegerInstance())));
        durationTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        durationTextField.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                durationTextFieldPropertyChange(evt);
            }
        });

        durationLabel.setText("Livslängd / lånetid [år]:");

        GroupLayout loanPanelLayout = new GroupLayout(loanPanel);
        loanPanel.setLayout(loanPanelLayout);
        loanPanelLayout.setHorizontalGroup(
                loanPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(loanPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(loanPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(durationLabel)
                                        .addComponent(interestRateLabel))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(loanPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(interestRateTextField, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(durationTextField, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(137, Short.MAX_VALUE))
        );
        // The duration row is placed by a fixed 24-pixel gap from the top rather than stacked
        // after the interest row.
        loanPanelLayout.setVerticalGroup(
                loanPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(loanPanelLayout.createSequentialGroup()
                                .addGroup(loanPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(loanPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                .addComponent(interestRateLabel)
                                                .addComponent(interestRateTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(loanPanelLayout.createSequentialGroup()
                                                .addGap(24, 24, 24)
                                                .addGroup(loanPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                        .addComponent(durationLabel)
                                                        .addComponent(durationTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                                .addContainerGap(37, Short.MAX_VALUE))
        );
        // Three debiting buttons in one column; each one's change listener recomputes the
        // economics.
        debitingPanel.setBorder(BorderFactory.createTitledBorder("Debiteringsalternativ"));
        hourlyDebitingRadioButton.setText("Utan nettodebitering");
        // A ChangeListener fires on every change of the button model, such as pressing and
        // selection. It also fires for the button that loses its selection when another in the
        // group is chosen.
        hourlyDebitingRadioButton.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                hourlyDebitingRadioButtonStateChanged(evt);
            }
        });
        hourlyDebitingRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                hourlyDebitingRadioButtonActionPerformed(evt);
            }
        });

        monthlyDebitingRadioButton.setText("Månadsvis nettodebitering");
        monthlyDebitingRadioButton.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                monthlyDebitingRadioButtonStateChanged(evt);
            }
        });
        monthlyDebitingRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                monthlyDebitingRadioButtonActionPerformed(evt);
            }
        });

        annualDebitingRadioButton.setText("Årsvis nettodebitering");
        annualDebitingRadioButton.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                annualDebitingRadioButtonStateChanged(evt);
            }
        });

        GroupLayout debitingPanelLayout = new GroupLayout(debitingPanel);
        debitingPanel.setLayout(debitingPanelLayout);
        debitingPanelLayout.setHorizontalGroup(
                debitingPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(debitingPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(debitingPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(annualDebitingRadioButton)
                                        .addComponent(monthlyDebitingRadioButton)
                                        .addComponent(hourlyDebitingRadioButton))
                                .addContainerGap(170, Short.MAX_VALUE))
        );
        debitingPanelLayout.setVerticalGroup(
                debitingPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(debitingPanelLayout.createSequentialGroup()
                                .addComponent(hourlyDebitingRadioButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(monthlyDebitingRadioButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(annualDebitingRadioButton)
                                .addContainerGap(27, Short.MAX_VALUE))
        );
        GroupLayout economicsTabPanelLayout = new GroupLayout(economicsTabPanel);
        economicsTabPanel.setLayout(economicsTabPanelLayout);
        // The economics tab places costs on the left, loan and debiting stacked on the right, and
        // the results panel across the full width below.
        economicsTabPanelLayout.setHorizontalGroup(
                economicsTabPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, economicsTabPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(economicsTabPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(resultsPanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(economicsTabPanelLayout.createSequentialGroup()
                                                .addComponent(costsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addGroup(economicsTabPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(loanPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(debitingPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                                .addContainerGap())
        );
        economicsTabPanelLayout.setVerticalGroup(
                economicsTabPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(economicsTabPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(economicsTabPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(economicsTabPanelLayout.createSequentialGroup()
                                                .addComponent(loanPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(debitingPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                        .addComponent(costsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(resultsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap())
        );
        tabbedPane.addTab("Ekonomisk utvärdering", new javax.swing.ImageIcon(getClass().getResource("/norderio/resicon2.jpg")), economicsTabPanel);

        // The system panel at the top of the frame shows the simulated system's parameters and
        // holds the save button.
        systemPanel.setBorder(BorderFactory.createTitledBorder("Simulerat system"));

        siteLabel.setFont(siteLabel.getFont().deriveFont(siteLabel.getFont().getStyle() | java.awt.Font.BOLD));
        siteLabel.setText("Plats:");

        azimuthLabel.setFont(azimuthLabel.getFont().deriveFont(azimuthLabel.getFont().getStyle() | java.awt.Font.BOLD));
        azimuthLabel.setText("Azimutvinkel:");

        tiltLabel.setFont(tiltLabel.getFont().deriveFont(tiltLabel.getFont().getStyle() | java.awt.Font.BOLD));
        tiltLabel.setText("Lutningsvinkel:");

        numOfModulesLabel.setFont(numOfModulesLabel.getFont().deriveFont(numOfModulesLabel.getFont().getStyle() | java.awt.Font.BOLD));
        numOfModulesLabel.setText("Antal moduler:");

        modulePeakPowerLabel.setFont(modulePeakPowerLabel.getFont().deriveFont(modulePeakPowerLabel.getFont().getStyle() | java.awt.Font.BOLD));
        modulePeakPowerLabel.setText("Modulernas toppeffekt:");

        arrayAreaLabel.setFont(arrayAreaLabel.getFont().deriveFont(arrayAreaLabel.getFont().getStyle() | java.awt.Font.BOLD));
        arrayAreaLabel.setText("Total area:");

        siteValueLabel.setText("jLabel7");

        azimuthValueLabel.setText("jLabel8");

        tiltValueLabel.setText("jLabel9");

        numOfModulesValueLabel.setText("jLabel10");

        modulePeakPowerValueLabel.setText("jLabel11");

        arrayAreaValueLabel.setText("jLabel12");

        arrayPeakPowerLabel.setFont(arrayPeakPowerLabel.getFont().deriveFont(arrayPeakPowerLabel.getFont().getStyle() | java.awt.Font.BOLD));
        arrayPeakPowerLabel.setText("Systemets toppeffekt:");

        arrayPeakPowerValueLabel.setText("jLabel12");

        demandProfileLabel.setFont(demandProfileLabel.getFont().deriveFont(demandProfileLabel.getFont().getStyle() | java.awt.Font.BOLD));
        demandProfileLabel.setText("Elanvändningsprofil:");

        demandProfileValueLabel.setText("jLabel12");

        // The button icon is loaded from the class path in the same way as the tab icons.
        saveReportButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/norderio/save_icon.gif")));
        saveReportButton.setText("Spara rapport");
        saveReportButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveReportButtonActionPerformed(evt);
            }
        });

        GroupLayout systemPanelLayout = new GroupLayout(systemPanel);
        systemPanel.setLayout(systemPanelLayout);
        // Two label-and-value column pairs; the save button sits to the right of the module rows,
        // pushed there by a gap that grows with the panel.
        systemPanelLayout.setHorizontalGroup(
                systemPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(systemPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(systemPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(azimuthLabel)
                                        .addComponent(siteLabel)
                                        .addComponent(tiltLabel)
                                        .addComponent(demandProfileLabel))
                                .addGap(31, 31, 31)
                                .addGroup(systemPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(demandProfileValueLabel)
                                        .addComponent(azimuthValueLabel)
                                        .addComponent(tiltValueLabel)
                                        .addComponent(siteValueLabel))
                                .addGap(26, 26, 26)
                                .addGroup(systemPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(systemPanelLayout.createSequentialGroup()
                                                .addGroup(systemPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(numOfModulesLabel)
                                                        .addComponent(modulePeakPowerLabel)
                                                        .addComponent(arrayAreaLabel))
                                                .addGap(28, 28, 28)
                                                .addGroup(systemPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addGroup(systemPanelLayout.createSequentialGroup()
                                                                .addGroup(systemPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                        .addComponent(numOfModulesValueLabel)
                                                                        .addComponent(modulePeakPowerValueLabel))
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 88, Short.MAX_VALUE)
                                                                .addComponent(saveReportButton))
                                                        .addComponent(arrayAreaValueLabel)
                                                        .addComponent(arrayPeakPowerValueLabel)))
                                        .addComponent(arrayPeakPowerLabel))
                                .addContainerGap())
        );
        systemPanelLayout.setVerticalGroup(
                systemPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(systemPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(systemPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(systemPanelLayout.createSequentialGroup()
                                                .addGroup(systemPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                        .addComponent(siteLabel)
                                                        .addComponent(numOfModulesLabel)
                                                        .addComponent(siteValueLabel)
                                                        .addComponent(numOfModulesValueLabel))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addGroup(systemPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                        .addComponent(azimuthLabel)
                                                        .addComponent(modulePeakPowerLabel)
                                                        .addComponent(azimuthValueLabel)
                                                        .addComponent(modulePeakPowerValueLabel))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addGroup(systemPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                        .addComponent(tiltLabel)
                                                        .addComponent(arrayPeakPowerLabel)
                                                        .addComponent(tiltValueLabel)
                                                        .addComponent(arrayPeakPowerValueLabel))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addGroup(systemPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                        .addComponent(demandProfileLabel)
                                                        .addComponent(arrayAreaLabel, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(demandProfileValueLabel)
                                                        .addComponent(arrayAreaValueLabel))
                                                .addContainerGap(47, Short.MAX_VALUE))
                                        .addGroup(systemPanelLayout.createSequentialGroup()
                                                .addComponent(saveReportButton, GroupLayout.DEFAULT_SIZE, 36, Short.MAX_VALUE)
                                                .addGap(100, 100, 100))))
        );
        // The content pane puts the system panel on top at its preferred height; the tabbed pane
        // below takes all the remaining vertical space.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(tabbedPane, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 657, Short.MAX_VALUE)
                        .addComponent(systemPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addComponent(systemPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(tabbedPane, GroupLayout.DEFAULT_SIZE, 417, Short.MAX_VALUE))
        );
        // Sizes the frame to the preferred sizes computed by the layouts above.
        pack();
    }

    private void hourlyDebitingRadioButtonActionPerformed(ActionEvent evt) {
    }

    private void monthlyDebitingRadioButtonActionPerformed(ActionEvent evt) {
    }

    private void moduleCostTextFieldPropertyChange(PropertyChangeEvent evt) {

        // The null check skips property events that arrive while the field has no value yet. The
        // committed number is stored, and then all results are recomputed from the full set of
        // fields.
        if (moduleCostTextField.getValue() != null) {
            this.moduleCost = ((Number) moduleCostTextField.getValue()).doubleValue();
            updateEconomicsResults();
        }
    }

    private void inverterCostTextFieldPropertyChange(PropertyChangeEvent evt) {

        // Same pattern as the module cost handler: stores the inverter cost and recomputes.
        if (inverterCostTextField.getValue() != null) {
            this.inverterCost = ((Number) inverterCostTextField.getValue()).doubleValue();
            updateEconomicsResults();
        }
    }

    private void additionalCostsTextFieldPropertyChange(PropertyChangeEvent evt) {

        if (additionalCostsTextField.getValue() != null) {
            this.additionalCosts = ((Number) additionalCostsTextField.getValue()).doubleValue();
            updateEconomicsResults();
        }
    }

    private void investmentSubsidyTextFieldPropertyChange(PropertyChangeEvent evt) {

        // Stored without a range check; the value enters the investment formula as a percentage.
        if (investmentSubsidyTextField.getValue() != null) {
            this.investmentSubsidy = ((Number) investmentSubsidyTextField.getValue()).doubleValue();
            updateEconomicsResults();
        }
    }

    private void sellPriceTextFieldPropertyChange(PropertyChangeEvent evt) {

        // Stores the sell price used by all three debiting methods and recomputes.
        if (sellPriceTextField.getValue() != null) {
            this.sellPrice = ((Number) sellPriceTextField.getValue()).doubleValue();
            updateEconomicsResults();
        }
    }

    private void buyPriceTextFieldPropertyChange(PropertyChangeEvent evt) {

        if (buyPriceTextField.getValue() != null) {
            this.buyPrice = ((Number) buyPriceTextField.getValue()).doubleValue();
            updateEconomicsResults();
        }
    }

    private void interestRateTextFieldPropertyChange(PropertyChangeEvent evt) {

        if (interestRateTextField.getValue() != null) {
            // Check that value is in interval [0, 100]: 
            double enteredValue = ((Number) interestRateTextField.getValue()).doubleValue();
            // Out-of-range input shows a warning and restores the last accepted rate. That
            // setValue fires this handler again with the valid value, which then takes the else
            // branch.
            if (enteredValue < 0 || enteredValue > 100) {
                JOptionPane.showMessageDialog(this,
                        "Entered value must be between 0 and 100 %.",
                        "Entered value out of bounds",
                        JOptionPane.WARNING_MESSAGE);
                interestRateTextField.setValue(interestRate);
            } else {
                this.interestRate = enteredValue;
            }
            // Recomputes in both branches; after a rejection the stored rate is unchanged.
            updateEconomicsResults();
        }
    }

    private void durationTextFieldPropertyChange(PropertyChangeEvent evt) {

        if (durationTextField.getValue() != null) {
            // Check that value is larger than zero: 
            int enteredValue = ((Number) durationTextField.getValue()).intValue();
            // Zero and negative durations are rejected and the previous value restored, so both
            // expense formulas always get n of at least 1.
            if (enteredValue <= 0) {
                JOptionPane.showMessageDialog(this,
                        "Entered value must be larger than 0.",
                        "Entered value out of bounds",
                        JOptionPane.WARNING_MESSAGE);
                durationTextField.setValue(duration);
            } else {
                this.duration = enteredValue;
            }
            updateEconomicsResults();
        }
    }

    /**
     * Runs on every model change of this button, including its deselection when another button in
     * the group is chosen.
     */
    private void hourlyDebitingRadioButtonStateChanged(ChangeEvent evt) {

        updateEconomicsResults();
    }

    private void monthlyDebitingRadioButtonStateChanged(ChangeEvent evt) {

        updateEconomicsResults();
    }

    private void annualDebitingRadioButtonStateChanged(ChangeEvent evt) {

        updateEconomicsResults();
    }

    private void maintenanceTextFieldPropertyChange(PropertyChangeEvent evt) {

        if (maintenanceTextField.getValue() != null) {
            // Maintenance is added directly to the annual expense, so a change here shifts that
            // figure one to one.
            this.maintenanceCost = ((Number) maintenanceTextField.getValue()).doubleValue();
            updateEconomicsResults();
        }
    }

    private void saveReportButtonActionPerformed(ActionEvent evt) {

        // Create save String:
        String saveString = "";
        // The values are read from the current labels and fields, so the report mirrors what the
        // frame shows at the moment of the click.
        String[] reportValues = getReportValues();
        try {
            // The template is merged with the values before the file dialog opens; a read failure
            // shows a warning and returns without asking for a file.
            Read r = new Read("html_template.txt");
            saveString = r.getSaveString(reportValues);
        } catch (IOException e) {
            // Without its template no report is written.
            JOptionPane.showMessageDialog(this,
                    "Fel vid inl\u00e4sning!",
                    "Fel vid inl\u00e4sning!",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }

        // Create JFileChooser and default save path:
        String filename = File.separator + "tmp";
        JFileChooser fc = new JFileChooser(new File(filename));

        // Add custom file filter:
        fc.setFileFilter(new DatFilter("html"));
        fc.setSelectedFile(new File("report.html"));

        // Show dialog; nothing is saved if the user cancels:
        if (fc.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }

        // Pass the returned File to a new file:
        File selFile = fc.getSelectedFile();

        // Write the HTML report to the selected file:
        // The report is written as ISO-8859-1, so the Swedish letters in the text take one
        // byte each. Characters outside that set are replaced by the writer.
        Charset cs = Charset.forName("ISO-8859-1");
        // The writer is closed when the block ends, also after a failed write.
        try (OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(selFile), cs)) {
            out.write(saveString);
            out.flush();
        } catch (Exception exc) {
            JOptionPane.showMessageDialog(this,
                    "Fel vid sparande!",
                    "Fel vid sparande!",
                    JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Component references, each assigned once in initComponents and never reassigned; the label,
     * table and handler methods all read them.
     */
    private JLabel additionalCostsLabel;
    private JFormattedTextField additionalCostsTextField;
    private JRadioButton annualDebitingRadioButton;
    private JLabel annualExpenseLabel;
    private JLabel annualExpenseValueLabel;
    private JLabel annualProductionLabel;
    private JLabel annualProductionValueLabel;
    private JLabel annualValueOfProductionLabel;
    private JLabel annualValueOfProductionValueLabel;
    private JLabel arrayAreaLabel;
    private JLabel arrayAreaValueLabel;
    private JLabel arrayPeakPowerLabel;
    private JLabel arrayPeakPowerValueLabel;
    private JLabel azimuthLabel;
    private JLabel azimuthValueLabel;
    private JLabel buyPriceLabel;
    private JFormattedTextField buyPriceTextField;
    private JPanel costsPanel;
    private ButtonGroup debitingButtonGroup;
    private JPanel debitingPanel;
    private JLabel demandProfileLabel;
    private JLabel demandProfileValueLabel;
    private JLabel durationLabel;
    private JFormattedTextField durationTextField;
    private JPanel economicsTabPanel;
    /**
     * The starting debiting choice, selected at the end of setEconomicsParameters.
     */
    private JRadioButton hourlyDebitingRadioButton;
    private JLabel interestRateLabel;
    private JFormattedTextField interestRateTextField;
    private JLabel inverterCostLabel;
    private JFormattedTextField inverterCostTextField;
    private JLabel investmentSubsidyLabel;
    private JFormattedTextField investmentSubsidyTextField;
    private JPanel loanPanel;
    private JLabel maintenanceLabel;
    private JFormattedTextField maintenanceTextField;
    private JLabel moduleCostLabel;
    private JFormattedTextField moduleCostTextField;
    private JLabel modulePeakPowerLabel;
    private JLabel modulePeakPowerValueLabel;
    private JRadioButton monthlyDebitingRadioButton;
    private JLabel numOfModulesLabel;
    private JLabel numOfModulesValueLabel;
    private JLabel performanceRatioLabel;
    private JLabel performanceRatioValueLabel;
    private JPanel productionTabPanel;
    private JPanel resultsPanel;
    /**
     * Results table: its model comes from initComponents, its data cells from setColumn, and
     * getReportValues reads it back.
     */
    private JTable resultsTable;
    private JButton saveReportButton;
    private JLabel sellPriceLabel;
    private JFormattedTextField sellPriceTextField;
    private JLabel siteLabel;
    private JLabel siteValueLabel;
    private JPanel systemPanel;
    private JTabbedPane tabbedPane;
    private JLabel tableHeaderLabel;
    private JScrollPane tableScrollPane;
    private JLabel tiltLabel;
    private JLabel tiltValueLabel;
    private JLabel totalCostLabel;
    private JLabel totalCostValueLabel;
    private JLabel valueOfProductionLabel;
    private JLabel valueOfProductionValueLabel;
    private JLabel yieldLabel;
    private JLabel yieldValueLabel;

}
