/*
 * Simulates a year of hourly photovoltaic output against an hourly load. calculateOutput derives
 * the sun position for each hour from RadiationData and moves beam, sky diffuse and
 * ground-reflected light onto the tilted panel with IAM weights. It then turns that light into
 * array and inverter power and splits each hour into self-consumed and surplus energy.
 * getMonthlyTotals folds each hourly series into twelve months for the ModelOutput.
 */
package norderio;

class PVSimulator {
    
    /**
     * Expects rd and ld to hold at least 8760 hourly values, parameters at least eight entries in
     * the order read below (tilt and azimuth in degrees), and albedo one value per month, January
     * first.
     */
    public static ModelOutput calculateOutput(RadiationData rd, LoadData ld, double[] parameters, double[] albedo) {
        final double RB_LIMIT = 200.0;
        double[] inPlaneIrradiance = new double[8760];
        double[] arrayOutput = new double[8760];
        double[] inverterOutput = new double[8760];
        double[] load = new double[8760];
        double[] saved = new double[8760];
        double[] netLoad = new double[8760];
        double[] netProduction = new double[8760];
        double[] inPlaneIrradianceUnmod = new double[8760];
        
        double panelTilt = parameters[0];
        double panelAzimuth = parameters[1];
        double PSTC = parameters[2];
        double GSTC = parameters[3];
        double ASTC = parameters[4];
        double arrayLoss = parameters[5];
        double effE = parameters[6];
        double N = parameters[7];
        
        double longitude = rd.getLongitude();
        double latitude = rd.getLatitude();
        int timeZone = rd.getTimeZone();
        // A*eff reduces to N*PSTC/GSTC, so ASTC cancels out; with N = 10, PSTC = 250 and GSTC =
        // 1000, each unit of in-plane irradiance gives 2.5 units of array output.
        double eff = PSTC / (GSTC*ASTC);
        double A = N * ASTC;
        
        // daysCum[m] is the 1-based day of year on which month m starts (1, 32, 60, ..., with
        // daysCum[12] = 366), so month m covers hours 24*(daysCum[m]-1) to 24*(daysCum[m+1]-1)-1,
        // and January is 0 to 743.
        int[] days = {1, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int[] daysCum = new int [13];
        daysCum[0] = 1;
        
        for (int i = 1; i < 13; ++i)
            daysCum[i] = daysCum[i-1] + days[i];
            
        for (int i = 0; i < 8760; ++i) {
            double direct = rd.getDirectInsolation(i);
            double globalHor = rd.getGlobalInsolation(i);
            int hour = rd.getHourOfDay(i);
            int dayOfYear = rd.getDayOfYear(i);
            
            double minOfDay = 60 * hour;
            double longitudeStd = -timeZone * 15;
            double B = 2 * Math.PI * (dayOfYear - 1) / 365;
            double E = 229.18*(0.000075 + 0.001868*Math.cos(B) - 0.032077*Math.sin(B) - 0.014615*Math.cos(2*B) - 0.04089*Math.sin(2*B));
            // Each degree between longitudeStd and the site longitude shifts solar time by 4
            // minutes, and E adds a day-dependent correction in minutes.
            double minOfDaySolar = minOfDay - 4.0*(longitudeStd-longitude) + E;
            
            double lat = latitude * 2 * Math.PI / 360;
            double tilt = 2 * Math.PI * panelTilt / 360;
            double azim = 2 * Math.PI * panelAzimuth / 360;
            // Hour angle in radians, 15 degrees per solar hour from noon; a solar time of 14:00
            // gives PI/6.
            double hang = Math.PI/12 * ((minOfDaySolar/60) - 12);
            
            double g = 2 * Math.PI/365 * (dayOfYear - 1);
            double decl = 0.006918 - 0.399912*Math.cos(g) + 0.070257*Math.sin(g) - 0.006758*Math.cos(2*g) + 0.000907*Math.sin(2*g) - 0.002697*Math.cos(3*g) + 0.00148*Math.sin(3*g);
            
            // With tilt 0 this reduces to cosThetaZenith below, so a flat panel gets Rb = 1
            // whenever the sun is up.
            double cosTheta = Math.sin(decl) * Math.sin(lat) * Math.cos(tilt)
                    - Math.sin(decl) * Math.cos(lat) * Math.sin(tilt) * Math.cos(azim)
                    + Math.cos(decl) * Math.cos(lat) * Math.cos(tilt) * Math.cos(hang)
                    + Math.cos(decl) * Math.sin(lat) * Math.sin(tilt) * Math.cos(azim)
                            * Math.cos(hang)
                    + Math.cos(decl) * Math.sin(tilt) * Math.sin(azim) * Math.sin(hang);
            
            double cosThetaZenith = Math.cos(decl) * Math.cos(lat) * Math.cos(hang)
                    + Math.sin(decl) * Math.sin(lat);
            
            double beamHor;
            if (cosThetaZenith > 0)
                beamHor = cosThetaZenith * direct;
            else
                beamHor = 0;
                
            double diffuseHor = globalHor - beamHor;
            double Rb;
            if (cosTheta > 0 && cosThetaZenith > 0)
                Rb = cosTheta / cosThetaZenith;
            else
                Rb = 0;
                
            // Near sunrise and sunset cosThetaZenith approaches 0 and the ratio grows without
            // bound; for example 0.5 / 0.001 = 500 is cut to 200.
            if (Rb > RB_LIMIT)
                Rb = RB_LIMIT;
                
            double extraterr = 1367 * (1 + 0.033 * Math.cos(2*Math.PI*dayOfYear/365.0)) * (Math.cos(lat) * Math.cos(decl) * Math.cos(hang) + Math.sin(lat) * Math.sin(decl));
            
            double Ai;
            
            // extraterr is not positive while the sun is below the horizon, so Ai falls back to 0
            // and only the isotropic sky term remains.
            if (extraterr > 0)
                Ai = beamHor / extraterr;
            else
                Ai = 0;
                
            // Fixed effective angles for ground-reflected and sky diffuse light, depending only on
            // tilt; at tilt 0 they are 90 and 59.7 degrees, converted to radians for IAM.
            double thetaEffGroundref = (2 * Math.PI * (90 - 0.5788 * panelTilt + 0.002693 * Math.pow(panelTilt, 2))) / 360;
            double thetaEffIsotropic = (2 * Math.PI * (59.7 - 0.1388 * panelTilt + 0.001497 * Math.pow(panelTilt, 2))) / 360;
            double theta = Math.acos(cosTheta);
            
            double KBeam = IAM(theta);
            double KGroundref = IAM(thetaEffGroundref);
            double KIsotropic = IAM(thetaEffIsotropic);

            // Hour 744 lies in February's range (744 to 1415), so it gets albedo[1].
            double currentAlbedo = 0.0;
            for (int j = 0; j < 12; ++j) {
                int hStart = 24 * (daysCum[j]-1);
                int hEnd = 24 * (daysCum[j+1]-1) - 1;
                if (i >= hStart && i <= hEnd)
                    currentAlbedo = albedo[j];
            }
            
            double beamTilted = KBeam * Rb * beamHor;
            double beamTiltedUnmod = Rb * beamHor;
            
            // The sky term splits diffuse light into an isotropic share, (1-Ai) times the view
            // factor (1+cos tilt)/2, and a share Ai that follows the beam geometry through Rb. The
            // Unmod variants drop the IAM factors and feed only the performance ratio and monthly
            // irradiance totals.
            double diffuseTilted = (KIsotropic * (1-Ai) * (1 + Math.cos(tilt))/2 + KBeam * Ai * Rb) * diffuseHor;
            double diffuseTiltedUnmod = ((1-Ai) * (1 + Math.cos(tilt)) / 2 + Ai * Rb) * diffuseHor;
            
            double groundrefTilted = KGroundref * currentAlbedo * (1 - Math.cos(tilt)) / 2 * (beamHor + diffuseHor);
            double groundrefTiltedUnmod = currentAlbedo * (1 - Math.cos(tilt)) / 2 * (beamHor + diffuseHor);
            
            double globalTilted = beamTilted + diffuseTilted + groundrefTilted;
            double globalTiltedUnmod = beamTiltedUnmod + diffuseTiltedUnmod + groundrefTiltedUnmod;
            
            double PInv = A * globalTilted * eff * (1-arrayLoss) * effE;
            double L = ld.getLoad(i);
            double NL, NP, S;
            
            // A tie PInv == L takes the else branch with NP = 0 and S = L; with PInv = 3 and L =
            // 5, NL = 2 and S = 3.
            if (PInv < L) {
                NL = L - PInv;
                NP = 0;
                S = PInv;
            }
            else {
                NP = PInv - L;
                NL = 0;
                S = L;
            }
            
            inPlaneIrradiance[i] = globalTilted;
            arrayOutput[i] = A * globalTilted * eff;
            inverterOutput[i] = PInv;
            load[i] = L;
            saved[i] = S;
            netLoad[i] = NL;
            netProduction[i] = NP;
            inPlaneIrradianceUnmod[i] = globalTiltedUnmod;    
        }
        
        double G = 0.0, P = 0.0;
        for (int i = 0; i < 8760; ++i) {
            G += inPlaneIrradianceUnmod[i];
            P += inverterOutput[i];
        }
            
        // Compares real inverter output with what unmodified irradiance would give without IAM,
        // array or inverter losses; a G of zero makes this double division give NaN or infinity
        // instead of throwing.
        double performanceRatio = P / (A * G * eff);
        
        double[] ipl = getMonthlyTotals(inPlaneIrradianceUnmod);
        double[] ao = getMonthlyTotals(arrayOutput);
        double[] io = getMonthlyTotals(inverterOutput);
        double[] l = getMonthlyTotals(load);
        double[] s = getMonthlyTotals(saved);
        double[] nl = getMonthlyTotals(netLoad);
        double[] np = getMonthlyTotals(netProduction);
        
        return new ModelOutput(ipl, ao, io, l, s, nl, np, parameters, performanceRatio, rd.getSiteName(), ld.getLoadName());   
    }
	
    /**
     * Takes radians, evaluates a fifth-order polynomial in degrees and clamps negative results to
     * 0; 0 degrees gives 1 and 60 degrees about 0.947.
     */
    public static double IAM(double angle) {
        double theta = (360 * angle) / (2 * Math.PI);
        double k0 = 1;
        double k1 = -2.44 * Math.pow(10,-3);
        double k2 = 3.1 * Math.pow(10,-4);
        double k3 = -1.25 * Math.pow(10,-5);
        double k4 = 2.11 * Math.pow(10,-7);
        double k5 = -1.36 * Math.pow(10,-9);
        double K = Math.max(0,(k0 + k1*theta + k2*Math.pow(theta,2) + k3*Math.pow(theta,3) + k4*Math.pow(theta,4) + k5*Math.pow(theta,5)));
        return K;
    }
	
    /**
     * Needs at least 8760 entries, uses the same month bounds as calculateOutput and ignores
     * entries past index 8759.
     */
    public static double[] getMonthlyTotals(double[] hourly) {
        int[] days =        new int []{1,31,28,31,30,31,30,31,31,30,31,30,31};
        int[] daysCum = new int [13];
        daysCum[0] = 1;

        for (int i=1;i<13;i++) {
            daysCum[i] = daysCum[i-1]+days[i];
        }

        double[] monthlyTotal = new double[12];

        for (int i=0;i<12;i++) {
            int hStart = 24*(daysCum[i]-1);  // first and last hour of month i within the year
            int  hEnd = 24*(daysCum[i+1]-1)-1;
            double m = 0;
            for (int j=hStart;j<hEnd+1;j++) {
                m+=hourly[j];
            }
            monthlyTotal[i]=m;
        }
        return monthlyTotal;
    }
    
}
