package info.obmeza.dev.videomusic.models;

/**
 * A song that also belongs to an album; the album id is what the famous albums list opens.
 */
public class AlSong extends Song {
    private String albumid;

    public String getAlbumid() {
        return albumid;
    }
}
