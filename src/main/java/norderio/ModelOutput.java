/*
 * Bundles the result arrays, parameter values, performance ratio, site name and demand name of one
 * model run, which are set once in the constructor and then only read.
 */
package norderio;

/** Data structure holding the results of a model run.*/

public class ModelOutput {
    
    /**
     * The arrays are stored as given, without copying, so later changes to them by the caller are
     * visible through the getters.
     */
    public ModelOutput(double[] ipl,double[] ao,double[] io,double[] l,
        double[] s,double[] nl,double[] np,double[] p,double pr, String sn, String dn) {
        inPlaneIrradiance=ipl;
        arrayOutput=ao;
        inverterOutput=io;
        load=l;
        saved=s;
        netLoad=nl;
        netProduction=np;
        parameters=p;
        performanceRatio=pr;
        siteName=sn;
        demandName=dn;
    }
    
    /**
     * The empty constructor leaves every array and name null and the ratio at 0.
     */
    public ModelOutput() {
    }

    /**
     * The getters return the stored arrays themselves rather than copies.
     */
    public double[] getInPlaneIrradiance() {
        return inPlaneIrradiance;
    }

    public double[] getArrayOutput() {
        return arrayOutput;
    }

    public double[] getInverterOutput() {
        return inverterOutput;
    }

    public double[] getLoad() {
        return load;
    }

    public double[] getSaved() {
        return saved;
    }

    public double[] getNetLoad() {
        return netLoad;
    }

    public double[] getNetProduction() {
        return netProduction;
    }
    
    public double[] getParameters() {
        return parameters;
    }

    public double getPerformanceRatio() {
        return performanceRatio;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getDemandName() {
        return demandName;
    }
    
    private double[] inPlaneIrradiance;
    
    private double[] arrayOutput;
    private double[] inverterOutput;
    private double[] load;
    private double[] saved;
    private double[] netLoad;
    private double[] netProduction;
    private double[] parameters;
    private double performanceRatio;
    private String siteName;
    private String demandName;
}
