/*
 * Holds a named load profile together with its sum, which is computed once when the profile is
 * given.
 */
package norderio;

/** Data structure holding a named load profile together with its total load.*/


public class LoadData {

    public LoadData (String n, double[] l) {
        loadName=n;
        load=l;
        // The sum is taken once, over the array as passed in; an empty profile gives 0.
        totalLoad=calculateTotalLoad();
    }

    private double calculateTotalLoad() {
        double sum=0;
        for (int i=0;i<load.length;i++) {
            sum=sum+load[i];
        }
        return sum;
    }

    public LoadData(){
    }

    public String getLoadName() {
        return loadName;
    }

    public double getLoad(int n) {
        return load[n];
    }

    public double[] getLoad() {
        // A copy is returned, so callers cannot change the stored profile through it.
        return load.clone();
    }

    public double getTotalLoad() {
        return totalLoad;
    }
        private double[] load;
        private double totalLoad;
        private String loadName;

}
