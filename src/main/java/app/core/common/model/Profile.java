package app.core.common.model;

/**
 * The profile of TBL_ACTOR_PROFILE and TBL_SINGER_PROFILE that Actor and SingerModel share: the
 * name-list fields (name, birth date, id) and the full profile. Dates are "MM/dd/yyyy". Every text
 * getter returns "" rather than null.
 */
public class Profile {

    /** The server id as the home screen fills it. */
    public int id;
    /** The name; the name lists fill fullName, the home screen fills name. */
    public String fullName, name;
    public String actorType;
    public String gender, biography, wikiLink, birthName, nickName, dateOfBirth;
    public String placeOfBirth, height, weight, zodiacSign, fatherName, motherName;
    public String sisterName, brotherName, occupation, nationality, debutMovie, residence;
    public String hairColor, eyeColor, maritalStatus, religion, education, spouseName;
    public String children, other, description, deathDate, modifyDate, entryDate;

    /** The name from the name lists or the home screen; Actor and SingerModel read their own first. */
    public String getName() {
        return text(fullName != null ? fullName : name);
    }

    public String getBirthDate() {
        return text(dateOfBirth);
    }

    public String getGender() {
        return text(gender);
    }

    public String getBiography() {
        return text(biography);
    }

    public String getWikiLink() {
        return text(wikiLink);
    }

    public String getBirthName() {
        return text(birthName);
    }

    public String getNickName() {
        return text(nickName);
    }

    public String getDateOfBirth() {
        return text(dateOfBirth);
    }

    public String getPlaceOfBirth() {
        return text(placeOfBirth);
    }

    public String getHeight() {
        return text(height);
    }

    public String getWeight() {
        return text(weight);
    }

    public String getZodiacSign() {
        return text(zodiacSign);
    }

    public String getFatherName() {
        return text(fatherName);
    }

    public String getMotherName() {
        return text(motherName);
    }

    public String getSisterName() {
        return text(sisterName);
    }

    public String getBrotherName() {
        return text(brotherName);
    }

    public String getOccupation() {
        return text(occupation);
    }

    public String getNationality() {
        return text(nationality);
    }

    public String getDebutMovie() {
        return text(debutMovie);
    }

    public String getResidence() {
        return text(residence);
    }

    public String getHairColor() {
        return text(hairColor);
    }

    public String getEyeColor() {
        return text(eyeColor);
    }

    public String getMaritalStatus() {
        return text(maritalStatus);
    }

    public String getReligion() {
        return text(religion);
    }

    public String getEducation() {
        return text(education);
    }

    public String getSpouseName() {
        return text(spouseName);
    }

    public String getChildren() {
        return text(children);
    }

    public String getOther() {
        return text(other);
    }

    public String getDescription() {
        return text(description);
    }

    public String getDeathDate() {
        return text(deathDate);
    }

    public String getModifyDate() {
        return text(modifyDate);
    }

    public String getEntryDate() {
        return text(entryDate);
    }

    static String text(String value) {
        return value == null ? "" : value;
    }
}
