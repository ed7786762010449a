package app.core.common.model;

/**
 * One row of TBL_ALL_NAME: a person's name with the number of songs, dialogues and movies the
 * server knows for them. type is "Actor", "Singer" or "ActorByDialogues".
 * The screens fill it under two sets of names; the second set (singerId, movieNameId,
 * extraCount, dialoguesCount, released, movieType, source) stands for the same columns as
 * id, songCount, dialogueCount, dialogueCount, firstMovie, lastMovie and type.
 */
public class CountRecord {

    public int id;
    public String name;
    public int songCount;
    public int dialogueCount;
    public int movieCount;
    public String firstMovie;
    public String lastMovie;
    public String entryDate;
    public String modifiedDate;
    public String type;

    public int singerId;
    public int movieNameId;
    public int extraCount;
    public int dialoguesCount;
    public String released;
    public String movieType;
    public String source;

    public CountRecord() {
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public int getId() {
        return id != 0 ? id : singerId;
    }

    public int getSongCount() {
        return songCount != 0 ? songCount : movieNameId;
    }

    public int getMovieCount() {
        return movieCount;
    }

    public int getDialogueCount() {
        if (dialoguesCount != 0) {
            return dialoguesCount;
        }
        return dialogueCount != 0 ? dialogueCount : extraCount;
    }

    public String getFirstMovie() {
        return firstMovie != null ? firstMovie : released;
    }

    public String getLastMovie() {
        return lastMovie != null ? lastMovie : movieType;
    }

    public String getType() {
        return type != null ? type : source;
    }
}
