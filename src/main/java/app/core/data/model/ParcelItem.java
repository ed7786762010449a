/*
 * Carries one dialogue through a Parcel and smooths over its duplicate field names. writeToParcel
 * collapses each alias pair through its getter. The Parcel constructor reads the same ten values
 * back in the same order and fills both names of each pair, so a copy that has passed through a
 * Parcel answers under either name.
 */
package app.core.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One movie dialogue (a TBL_DIALOGUES row), in Hindi and English. Lists of them travel in
 * intents as the "Parcel_key_of_intent" extra. Screens fill it under two sets of names:
 * dialogId/dialogueId, dialogueHindi/hindi and dialogueEnglish/english stand for the same
 * values; the getters read whichever is set.
 */
public class ParcelItem implements Parcelable {

    public int dialogId, dialogueId, movieId;
    public String movieName, movieType, dialogueHindi, dialogueEnglish, hindi, english, star,
            category, modifiedDate, releaseDate;

    public ParcelItem() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: two ints, then eight strings. Adding or
     * moving a field on one side without the other shifts every later value.
     */
    protected ParcelItem(Parcel in) {
        dialogId = in.readInt();
        // Mirrors the id into its alias so code reading either name sees it.
        dialogueId = dialogId;
        movieId = in.readInt();
        movieName = in.readString();
        movieType = in.readString();
        dialogueHindi = in.readString();
        hindi = dialogueHindi;
        dialogueEnglish = in.readString();
        english = dialogueEnglish;
        star = in.readString();
        category = in.readString();
        modifiedDate = in.readString();
        releaseDate = in.readString();
    }

    public static final Creator<ParcelItem> CREATOR = new Creator<ParcelItem>() {
        @Override
        public ParcelItem createFromParcel(Parcel in) {
            return new ParcelItem(in);
        }

        @Override
        public ParcelItem[] newArray(int size) {
            return new ParcelItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // getDialogId picks dialogId unless it is 0, so an item filled only with dialogueId = 42
        // is written as 42 and reads back with both ids set to 42.
        dest.writeInt(getDialogId());
        dest.writeInt(movieId);
        dest.writeString(movieName);
        dest.writeString(movieType);
        // These getters turn null into "", so a dialogue whose Hindi and English are both null
        // comes back from the Parcel with empty strings. The other strings are written as they are
        // and may stay null.
        dest.writeString(getDialogueHindi());
        dest.writeString(getDialogueText());
        dest.writeString(star);
        dest.writeString(category);
        dest.writeString(modifiedDate);
        dest.writeString(releaseDate);
    }

    public int getDialogId() {
        // Zero counts as unset, so an id of 0 in dialogId defers to dialogueId.
        return dialogId != 0 ? dialogId : dialogueId;
    }

    public int getMovieId() {
        return movieId;
    }

    public String getMovieName() {
        return text(movieName);
    }

    public String getDialogueHindi() {
        // A non-null dialogueHindi wins even when it is empty; hindi is read only when
        // dialogueHindi is null.
        return text(dialogueHindi != null ? dialogueHindi : hindi);
    }

    /** The English text of the dialogue. */
    public String getDialogueText() {
        return text(dialogueEnglish != null ? dialogueEnglish : english);
    }

    public String getStar() {
        return text(star);
    }

    public String getCategory() {
        return text(category);
    }

    public String getReleaseDate() {
        return text(releaseDate);
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
