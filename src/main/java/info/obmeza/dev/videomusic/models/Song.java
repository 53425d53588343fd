package info.obmeza.dev.videomusic.models;

/**
 * One music video: the database stand-in fills it by field name, the SQLite tables by setters.
 */
public class Song {
    private String name;
    private String sing;
    private String duration;
    private String videoid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSing() {
        return sing;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }
}
