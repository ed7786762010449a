/*
 * Brings the app's local database schema up to date in the background. For each of fourteen tables
 * it either creates the table from a full create statement or, if the table already exists, adds
 * any listed column the table lacks. Four parallel arrays built in the constructor drive the work,
 * and one index i picks a table's name, its column names, its column types and its create
 * statement. doInBackground walks those arrays through DatabaseHelper. onPostExecute then runs on
 * the main thread, marks the database ready in preferences and calls the listener.
 */
package app.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.GalnoTec.JyoMusic.CustomClass.PreferenceHelper;

import ads.callback.CompletionListener;
import ads.prefs.DatabaseHelper;

/**
 * Has no input, progress or result type. The constructor prepares everything, so no database work
 * happens until execute is called.
 */
public class DbSetupTask extends AsyncTask<Void, Void, Void> {

    /**
     * Every existence check, column addition and table creation goes through this helper, which is
     * built from the constructor's context.
     */
    private DatabaseHelper databaseHelper;
    /**
     * Stays null until the caller assigns it. onPostExecute calls it without a null check, so it
     * must be set before the task finishes.
     */
    public CompletionListener listener;


    /**
     * Each names array is paired by position with a types array, so entry j of one must describe
     * the same column as entry j of the other. The names are checked one by one against the
     * existing table.
     */
    private Object[] movieColumns, movieSearchColumns, movieOldColumns, songColumns, shuffleSongColumns, settingColumns,
            movieColumnTypes, songColumnTypes, settingColumnTypes, playerColumns,
            playerColumnTypes, recentSearchColumns, recentSearchColumnTypes, dialogueColumns,
            dialogueColumnTypes, moreAppColumns, moreAppColumnTypes, movieByYearColumns, movieByYearColumnTypes,
            actorColumns, actorColumnTypes, singerColumns, allNameColumns, allNameColumnTypes;

    /**
     * Row i of each outer array belongs to the table at tableNames[i]. All four per-table arrays
     * hold fourteen entries in the same order, and reordering any one of them would pair a table
     * with another table's columns. For example, i = 3 selects TBL_SONG, songColumns and
     * songColumnTypes.
     */
    private Object[][] columnsByTable, columnTypesByTable;

    /**
     * tableNames[i] is used for the existence and column checks, and createTableStatements[i] only
     * when that table is absent.
     */
    private String[] tableNames, createTableStatements;

    /**
     * Kept only so onPostExecute can pass it to PreferenceHelper.
     */
    private Context context;


    /**
     * Only fills the arrays and builds the helper. It runs on the caller's thread and touches no
     * tables.
     */
    public DbSetupTask(Context context) {
        this.listener = null;
        this.databaseHelper = new DatabaseHelper(context);
        // The 21 movie names line up with the 21 entries of movieColumnTypes: index 0 "id" gets
        // "integer primary key", index 1 "mid" gets "integer unique", and every later column gets
        // "varchar".
        movieColumns = new Object[]{"id", "mid", "mrelesedate", "mname", "mactors", "mupdatedate", "mlocaldate",
                "mdescription", "mderctor", "mlanguage", "mcountry", "mawards", "mwriter", "mrated",
                "mruntime", "mgener", "mmetascore", "mimdbrating", "mimdbvotes", "mwikilink", "mdialogupdatedate"
               };
        movieColumnTypes = new Object[]{"integer primary key", "integer unique", "varchar", "varchar", "varchar", "varchar", "varchar",
                "varchar", "varchar", "varchar", "varchar", "varchar", "varchar", "varchar", "varchar",
                "varchar", "varchar", "varchar", "varchar", "varchar", "varchar"};
        // This list and the next one repeat movieColumns exactly. columnTypesByTable pairs both
        // with movieColumnTypes.
        movieSearchColumns = new Object[]{"id", "mid", "mrelesedate", "mname", "mactors", "mupdatedate", "mlocaldate",
                "mdescription", "mderctor", "mlanguage", "mcountry", "mawards", "mwriter", "mrated",
                "mruntime", "mgener", "mmetascore", "mimdbrating", "mimdbvotes", "mwikilink", "mdialogupdatedate"
               };
        movieOldColumns = new Object[]{"id", "mid", "mrelesedate", "mname", "mactors", "mupdatedate", "mlocaldate",
                "mdescription", "mderctor", "mlanguage", "mcountry", "mawards", "mwriter", "mrated",
                "mruntime", "mgener", "mmetascore", "mimdbrating", "mimdbvotes", "mwikilink", "mdialogupdatedate"
               };
        // The 16 song names match the 16 song types. For example, index 13 "sisfavourite" gets
        // "boolean" and index 15 "sviewcount" gets "integer".
        songColumns = new Object[]{"sid", "smid", "srelesedate", "sname", "sartist", "slyrics", "slocaldate", "supdatedate", "ssongmodifydate", "sactorname", "slanguage", "smusic", "smoviename", "sisfavourite", "sistrending", "sviewcount"};
        songColumnTypes = new Object[]{"integer primary key", "integer", "varchar", "varchar", "varchar", "varchar", "varchar", "varchar", "varchar", "varchar", "varchar", "varchar", "varchar", "boolean", "boolean", "integer"
               };
        // Holds the first 13 song names in the same order and is paired with songColumnTypes. The
        // inner loop stops at the names length, so only types 0 to 12 are read. The three trailing
        // song columns reach TBL_SHUFFLE_SONG only through its create statement.
        shuffleSongColumns = new Object[]{"sid", "smid", "srelesedate", "sname", "sartist", "slyrics", "slocaldate", "supdatedate", "ssongmodifydate", "sactorname", "slanguage", "smusic", "smoviename"
               };
        settingColumns = new Object[]{"STID", "STTIME"};
        settingColumnTypes = new Object[]{"integer primary key", "varchar"};
        // PSID is typed "integer unique", the same as in the TBL_PLAYER create statement.
        playerColumns = new Object[]{"PID", "PSID", "PSNAME", "PSPATH", "PSURL"};
        playerColumnTypes = new Object[]{"integer primary key", "integer unique", "varchar", "varchar", "varchar"
               };
        recentSearchColumns = new Object[]{"RSID", "rsitemname", "rsitemtype"};
        recentSearchColumnTypes = new Object[]{"integer primary key", "varchar", "varchar"};
        // The order here differs from the TBL_DIALOGUES create statement, where D_RELEASE_DATE
        // comes before DCATEGORY. Only the pairing between the names and types arrays depends on
        // position, because columns are matched by name.
        dialogueColumns = new Object[]{"DID", "DMID", "DMNAME", "DHINDI", "DENGLISH", "DSTAR", "DUPDATEDATE", "DCATEGORY", "D_RELEASE_DATE"
               };
        dialogueColumnTypes = new Object[]{"integer primary key", "integer", "varchar", "varchar", "varchar", "varchar", "varchar", "varchar", "varchar"
               };
        moreAppColumns = new Object[]{"MA_ID", "MA_ASSIGN_PACKAGE", "MA_APP_NAME", "MA_APP_PACKAGE", "MA_APP_LINK", "MA_APP_ICON", "MA_PRIORITY_ID", "MA_DESCRIPTION", "MA_ENTRY_DATE"
               };
        moreAppColumnTypes = new Object[]{"integer primary key", "varchar", "varchar", "varchar", "varchar", "varchar", "varchar", "varchar", "varchar"
               };
        movieByYearColumns = new Object[]{"id", "mid", "mrelesedate", "mname", "mactors", "mupdatedate", "mlocaldate",
                "mdescription", "mderctor", "mlanguage", "mcountry", "mawards", "mwriter", "mrated",
                "mruntime", "mgener", "mmetascore", "mimdbrating", "mimdbvotes", "mwikilink", "mdialogupdatedate"
               };
        // Same types as movieColumnTypes, but kept as a separate array for TBL_MOVIE_BY_YEAR.
        movieByYearColumnTypes = new Object[]{"integer primary key", "integer unique", "varchar", "varchar", "varchar", "varchar", "varchar",
                "varchar", "varchar", "varchar", "varchar", "varchar", "varchar", "varchar", "varchar",
                "varchar", "varchar", "varchar", "varchar", "varchar", "varchar"
               };
        actorColumns = new Object[]{"ACTOR_ID", "ACTOR_NAME", "ACTOR_IMAGE", "ACTOR_TYPE", "GENDER", "BIOGRAPHY", "WIKI_LINK", "BIRTH_NAME", "NICK_NAME", "DATE_OF_BIRTH", "PLACE_OF_BIRTH", "HEIGHT", "WEIGHT", "ZODIAC_SIGN", "FATHER_NAME", "MOTHER_NAME", "SISTER_NAME", "BROTHER_NAME", "OCCUPATION", "NATIONALITY", "DEBUT_MOVIE", "RESIDENCE", "HAIR_COLOR", "EYE_COLOR", "MARITAL_STATUS", "RELIGION", "EDUCATION", "SPOUSE_NAME", "CHILDREN", "OTHER", "DESCRIPTION", "DEATH_DATE", "MODIFIED_DATE", "ENTRY_DATE"
               };
        actorColumnTypes = new Object[]{"integer primary key", "varchar", "varchar", "varchar", "varchar", "varchar", "varchar", "varchar", "varchar", "varchar", "varchar", "varchar", "varchar", "varchar", "varchar", "varchar", "varchar", "varchar", "varchar", "varchar", "varchar", "varchar", "varchar", "varchar", "varchar", "varchar", "varchar", "varchar", "varchar", "varchar", "varchar", "varchar", "varchar", "varchar"
               };
        // Has no types array of its own. columnTypesByTable pairs it with actorColumnTypes, so
        // SINGER_ID gets "integer primary key" and each later column "varchar".
        singerColumns = new Object[]{"SINGER_ID", "SINGER_NAME", "SINGER_IMAGE", "ACTOR_TYPE", "GENDER", "BIOGRAPHY", "WIKI_LINK", "BIRTH_NAME", "NICK_NAME", "DATE_OF_BIRTH", "PLACE_OF_BIRTH", "HEIGHT", "WEIGHT", "ZODIAC_SIGN", "FATHER_NAME", "MOTHER_NAME", "SISTER_NAME", "BROTHER_NAME", "OCCUPATION", "NATIONALITY", "DEBUT_MOVIE", "RESIDENCE", "HAIR_COLOR", "EYE_COLOR", "MARITAL_STATUS", "RELIGION", "EDUCATION", "SPOUSE_NAME", "CHILDREN", "OTHER", "DESCRIPTION", "DEATH_DATE", "MODIFIED_DATE", "ENTRY_DATE"
               };
        allNameColumns = new Object[]{"ID", "NAME", "SONG_COUNT", "MOVIE_COUNT", "DIALOGUES_COUNT", "FIRST_MOVIE", "LAST_MOVIE", "ENTRY_DATE", "MODIFIED_DATE", "TYPE"
               };
        // ID is a plain "integer" with no primary key, the same as in the TBL_ALL_NAME create
        // statement.
        allNameColumnTypes = new Object[]{"integer", "varchar", "integer", "integer", "integer", "varchar", "varchar", "varchar", "varchar", "varchar"
               };
        // Order here fixes each table's index.
        columnsByTable = new Object[][]{
            movieColumns, movieSearchColumns, movieOldColumns, songColumns, shuffleSongColumns, settingColumns, playerColumns, recentSearchColumns, dialogueColumns, moreAppColumns, movieByYearColumns, actorColumns, singerColumns, allNameColumns
               };
        // Three movie tables share movieColumnTypes, the two song tables share songColumnTypes,
        // and the actor and singer tables share actorColumnTypes.
        columnTypesByTable = new Object[][]{
            movieColumnTypes, movieColumnTypes, movieColumnTypes, songColumnTypes, songColumnTypes, settingColumnTypes, playerColumnTypes, recentSearchColumnTypes, dialogueColumnTypes, moreAppColumnTypes, movieByYearColumnTypes, actorColumnTypes, actorColumnTypes, allNameColumnTypes
            };
        tableNames = new String[]{
            "TBL_MOVIE", "TBL_SEARCH_MOVIE", "TBL_OLD_MOVIE", "TBL_SONG", "TBL_SHUFFLE_SONG", "TBL_SETTING", "TBL_PLAYER", "TBL_RECENT_SEARCH", "TBL_DIALOGUES", "TBL_MORE_APP", "TBL_MOVIE_BY_YEAR", "TBL_ACTOR_PROFILE", "TBL_SINGER_PROFILE", "TBL_ALL_NAME"
               };
        // Each statement runs only when its table does not exist yet. Column order inside may
        // differ from the arrays, as TBL_SONG lists sname before srelesedate. This does no harm,
        // because upgrades look columns up by name.
        createTableStatements = new String[]{
            "create table TBL_MOVIE( id integer primary key, mid integer unique , mrelesedate varchar, mname varchar, mactors varchar, mupdatedate varchar, mlocaldate varchar, mdescription varchar," +
            " mderctor varchar, mlanguage varchar, mcountry varchar, mawards varchar, mwriter varchar, mrated varchar, mruntime varchar, mgener varchar," +
            " mmetascore varchar, mimdbrating varchar, mimdbvotes varchar, mdialogupdatedate varchar, mwikilink varchar );",
            "create table TBL_SEARCH_MOVIE( id integer primary key, mid integer unique , mrelesedate varchar, mname varchar, mactors varchar, mupdatedate varchar, mlocaldate varchar, mdescription varchar," +
            " mderctor varchar, mlanguage varchar, mcountry varchar, mawards varchar, mwriter varchar, mrated varchar, mruntime varchar, mgener varchar," +
            " mmetascore varchar, mimdbrating varchar, mimdbvotes varchar, mdialogupdatedate varchar, mwikilink varchar );",
            "create table TBL_OLD_MOVIE( id integer primary key, mid integer unique , mrelesedate varchar, mname varchar, mactors varchar, mupdatedate varchar, mlocaldate varchar, mdescription varchar," +
            " mderctor varchar, mlanguage varchar, mcountry varchar, mawards varchar, mwriter varchar, mrated varchar, mruntime varchar, mgener varchar," +
            " mmetascore varchar, mimdbrating varchar, mimdbvotes varchar, mdialogupdatedate varchar, mwikilink varchar );",
            "create table TBL_SONG( sid integer primary key, smid integer, sname varchar, srelesedate varchar, sartist varchar, slyrics varchar, slocaldate varchar, supdatedate varchar, ssongmodifydate varchar, slanguage varchar, smusic varchar, sisfavourite boolean, sistrending boolean, sactorname varchar, sviewcount integer, smoviename varchar );",
            "create table TBL_SHUFFLE_SONG( sid integer primary key, smid integer, sname varchar, srelesedate varchar, sartist varchar, slyrics varchar, slocaldate varchar, supdatedate varchar, ssongmodifydate varchar, slanguage varchar, smusic varchar, sisfavourite boolean, sistrending boolean, sactorname varchar, sviewcount integer, smoviename varchar );",
            "create table TBL_SETTING( STID integer primary key, STTIME varchar  );",
            "create table TBL_PLAYER(PID integer primary key, PSID integer unique, PSNAME varchar,  PSPATH varchar,  PSURL varchar );",
            "create table TBL_RECENT_SEARCH ( RSID integer primary key, rsitemname varchar , rsitemtype varchar );",
            "create table TBL_DIALOGUES(DID integer primary key, DMID integer, DMNAME varchar, DHINDI varchar, DENGLISH varchar, DSTAR varchar, DUPDATEDATE varchar, D_RELEASE_DATE varchar, DCATEGORY varchar );",
            "create table TBL_MORE_APP ( MA_ID integer primary key, MA_ASSIGN_PACKAGE varchar, MA_APP_NAME varchar, MA_APP_PACKAGE varchar, MA_APP_LINK varchar, MA_APP_ICON varchar, MA_PRIORITY_ID varchar, MA_DESCRIPTION varchar, MA_ENTRY_DATE varchar );",
            "create table TBL_MOVIE_BY_YEAR( id integer primary key, mid integer unique , mrelesedate varchar, mname varchar, mactors varchar, mupdatedate varchar, mlocaldate varchar, mdescription varchar," +
            " mderctor varchar, mlanguage varchar, mcountry varchar, mawards varchar, mwriter varchar, mrated varchar, mruntime varchar, mgener varchar," +
            " mmetascore varchar, mimdbrating varchar, mimdbvotes varchar, mdialogupdatedate varchar, mwikilink varchar );",
            "create table TBL_ACTOR_PROFILE ( ACTOR_ID integer primary key, ACTOR_NAME varchar, ACTOR_IMAGE varchar, ACTOR_TYPE varchar, GENDER varchar, BIOGRAPHY varchar, WIKI_LINK varchar, BIRTH_NAME varchar, NICK_NAME varchar, DATE_OF_BIRTH varchar, PLACE_OF_BIRTH varchar, HEIGHT varchar, WEIGHT varchar, ZODIAC_SIGN varchar, FATHER_NAME varchar, MOTHER_NAME varchar, SISTER_NAME varchar, BROTHER_NAME varchar, OCCUPATION varchar, NATIONALITY varchar, DEBUT_MOVIE varchar, RESIDENCE varchar, HAIR_COLOR varchar, EYE_COLOR varchar, MARITAL_STATUS varchar, RELIGION varchar, EDUCATION varchar, SPOUSE_NAME varchar, CHILDREN varchar, OTHER varchar, DESCRIPTION varchar, DEATH_DATE varchar, MODIFIED_DATE varchar, ENTRY_DATE varchar );",
            "create table TBL_SINGER_PROFILE ( SINGER_ID integer primary key,  SINGER_NAME varchar, SINGER_IMAGE varchar, ACTOR_TYPE varchar, GENDER varchar, BIOGRAPHY varchar, WIKI_LINK varchar, BIRTH_NAME varchar, NICK_NAME varchar, DATE_OF_BIRTH varchar, PLACE_OF_BIRTH varchar, HEIGHT varchar, WEIGHT varchar, ZODIAC_SIGN varchar, FATHER_NAME varchar, MOTHER_NAME varchar, SISTER_NAME varchar, BROTHER_NAME varchar, OCCUPATION varchar, NATIONALITY varchar, DEBUT_MOVIE varchar, RESIDENCE varchar, HAIR_COLOR varchar, EYE_COLOR varchar, MARITAL_STATUS varchar, RELIGION varchar, EDUCATION varchar, SPOUSE_NAME varchar, CHILDREN varchar, OTHER varchar, DESCRIPTION varchar, DEATH_DATE varchar, MODIFIED_DATE varchar, ENTRY_DATE varchar );",
            "create table TBL_ALL_NAME ( ID integer, NAME varchar, SONG_COUNT  integer, MOVIE_COUNT integer, DIALOGUES_COUNT integer, FIRST_MOVIE varchar, LAST_MOVIE varchar, ENTRY_DATE varchar, TYPE varchar, MODIFIED_DATE varchar );"
               };
        this.context = context;
    }

    /**
     * Runs on a background thread. For each table it either upgrades or creates the table, never
     * both.
     */
    @Override
    protected Void doInBackground(Void... voids) {
        try {
            for (int i = 0; i < columnsByTable.length; i++) {
                // An existing table keeps its data; only the columns it lacks are added.
                if (databaseHelper.tableExists(tableNames[i])) {   // if table already exists add missing columns
                    for (int j = 0; j < columnsByTable[i].length; j++) {
                        // The arrays hold Objects, so toString gives the plain string. For
                        // example, if TBL_SONG lacks "sviewcount", addColumn receives "TBL_SONG",
                        // "sviewcount" and "integer".
                        if (!databaseHelper.columnExists(tableNames[i], columnsByTable[i][j].toString())) {
                            databaseHelper.addColumn(tableNames[i], columnsByTable[i][j].toString(), columnTypesByTable[i][j].toString());
                        }
                    }
                } else { // create new table
                    // A new table gets every column in its statement, including ones the names
                    // array does not list.
                    databaseHelper.createTable(createTableStatements[i]);
                }
            }

        } catch (Exception e) {
            // One try wraps the whole loop. An exception stops processing at that table, later
            // tables are left untouched, and null is still returned, so onPostExecute runs anyway.
            e.printStackTrace();
        }
        return null;
    }


    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Sets the ready flag to true whether or not the loop reached every table.
        PreferenceHelper.setDatabaseReady(context, true);
        // Runs on the main thread once the flag is saved.
        listener.onComplete();
    }
}
