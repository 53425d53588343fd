/*
 * Exposes one custom permission name as a string constant for code.
 */
package info.obmeza.dev.videomusic;

public final class Manifest {

    public static final class permission {

        public final static String C2D_MESSAGE = "info.obmeza.dev.videomusic.permission.C2D_MESSAGE";
    }
}
