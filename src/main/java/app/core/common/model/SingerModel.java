package app.core.common.model;

/**
 * A singer: the name-list row (name, birth date, id) and the full profile of TBL_SINGER_PROFILE.
 * Dates are "MM/dd/yyyy". Every text getter returns "" rather than null.
 */
public class SingerModel extends Profile {

    /** The server id; the name lists fill singerID, the home screen fills id. */
    public int singerId, singerID;
    /** The name as the profile fills it. */
    public String singerName, singerImage;

    public SingerModel() {
    }

    /** The server id, whichever of the id fields was filled. */
    public int getId() {
        if (singerId != 0) {
            return singerId;
        }
        return singerID != 0 ? singerID : id;
    }

    /** The name, whichever of the name fields was filled; never null. */
    public String getSingerName() {
        if (singerName != null) {
            return singerName;
        }
        return super.getName();
    }

    public String getName() {
        return text(getSingerName());
    }

    public String getSingerImage() {
        return text(singerImage);
    }
}
