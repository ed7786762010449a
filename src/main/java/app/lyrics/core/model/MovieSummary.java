package app.lyrics.core.model;

/**
 * One TBL_SETTING row: a stored date for a list (STID 1 the home movie list, 2 the 90's list,
 * 4 the dialogue sync), "dd-MM-yyy HH:mm:ss".
 */
public class MovieSummary {

    public int id;
    public String date;

    public MovieSummary() {
    }

    public MovieSummary(int id, String date) {
        this.id = id;
        this.date = date;
    }

    public String getDate() {
        return date;
    }
}
