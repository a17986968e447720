/*
 * Holds the name string of the app's custom C2D_MESSAGE permission as a constant.
 */
package de.dravafen.lottoapp.sst;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "de.dravafen.lottoapp.sst.permission.C2D_MESSAGE";
    }
}
