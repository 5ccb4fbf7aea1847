package info.selsaza.Federicus;

/**
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="info.selsaza.Federicus.permission.C2D_MESSAGE";
    }
}
