package app.core.common.model;

/**
 * An actor: the name-list row (name, birth date, id) and the full profile of TBL_ACTOR_PROFILE.
 * Dates are "MM/dd/yyyy". Every text getter returns "" rather than null.
 */
public class Actor extends Profile {

    /** The server id; the name lists fill actorID, the home screen fills id. */
    public int actorId, actorID;
    /** The name as the profile fills it. */
    public String actorName, actorImage;

    public Actor() {
    }

    /** The server id, whichever of the id fields was filled. */
    public int getId() {
        if (actorId != 0) {
            return actorId;
        }
        return actorID != 0 ? actorID : id;
    }

    /** The name, whichever of the name fields was filled; never null. */
    public String getName() {
        if (actorName != null) {
            return actorName;
        }
        return super.getName();
    }

    public String getActorImage() {
        return text(actorImage);
    }
}
