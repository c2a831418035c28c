/*
 * Holds one site's hourly radiation series together with its name, coordinates and time zone. It
 * sums the global horizontal series once at construction, and getters hand out single hourly
 * values by index.
 */
package norderio;

public class RadiationData {
    private String siteName;
    private double[] direct;
    private double[] globalHor;
    private int[] hour;
    private int[] dayOfYear;
    private double longitude, latitude;
    private int timeZone;
    private double totalInsolation;
    
    /**
     * Leaves all arrays null and the total at 0.0.
     */
    public RadiationData() {
    
    }
    
    /**
     * Keeps the caller's arrays by reference, so later changes to them show through the getters,
     * while the total stays as summed here over globalHor's full length.
     */
    public RadiationData(String siteName, double[] direct, double[] globalHor, int[] hour, int[] dayOfYear, double longitude, double latitude, int timeZone) {
        this.siteName = siteName;
        this.direct = direct;
        this.globalHor = globalHor;
        this.hour = hour;
        this.dayOfYear = dayOfYear;
        this.longitude = longitude;
        this.latitude = latitude;
        this.timeZone = timeZone;
        
        this.totalInsolation = calculateTotalInsolation();
    }
    
    private double calculateTotalInsolation() {
        double sum = 0.0;
        
        for (int i = 0; i < globalHor.length; ++i)
            sum += globalHor[i];
            
        return sum;
    }
    
    public String getSiteName() {
        return siteName;
    }
    
    /**
     * An index outside the stored array throws ArrayIndexOutOfBoundsException.
     */
    public double getDirectInsolation(int n) {
        return direct[n];
    }
    
    public double getGlobalInsolation(int n) {
        return globalHor[n];
    }
    
    public int getHourOfDay(int n) {
        return hour[n];
    }
    
    public int getDayOfYear(int n) {
        return dayOfYear[n];
    }
    
    public double getLongitude() {
        return longitude;
    }
    
    public double getLatitude() {
        return latitude;
    }
    
    public int getTimeZone() {
        return timeZone;
    }
    
    public double getTotalInsolation() {
        return totalInsolation;
    }

}
