package com.gt.ocp;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/*
 * Copies the prebuilt database from the assets on first use and opens it.
 */
public class OCPDataBaseHelper extends SQLiteOpenHelper {

    // The folder where SQLiteOpenHelper keeps this application's databases; set from the context.
    private static String DB_PATH = "/data/data/com.gt.ocp/databases/";

    /**
     * This name is used for both the asset file and the on-device database file.
     */
    private static final String DB_NAME = "dbOCP.sqlite";

    private SQLiteDatabase myDataBase;

    private final Context myContext;

    /**
     * Constructor Takes and keeps a reference of the passed context in order to
     * access to the application assets and resources.
     * 
     * @param context
     */
    public OCPDataBaseHelper(Context context) {

        // Version 3. Opening a file with an older version runs onUpgrade. onCreate stays empty
        // because the schema comes from the copied asset.
        super(context, DB_NAME, null, 3);
        this.myContext = context;
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";

    }

    /**
     * Creates a empty database on the system and rewrites it with your own
     * database.
     * */
    public void createDataBase() throws IOException {

        // The database counts as existing only if its path opens read-only.
        boolean dbExist = checkDataBase();

        if (dbExist) {
			/*
			 * Do nothing - database already exist
			 */
        } else {

			/*
			 * By calling this method and empty database will be created into
			 * the default system path of your application so we are going be
			 * able to overwrite that database with our database.
			 */
            this.getReadableDatabase().close();

            // The copy replaces the whole file that was just created. A failed copy removes the
            // file, so the next start copies again.
            try {

                copyDataBase();

            } catch (IOException e) {

                // The callers' catch (IOException) blocks show the error.
                myContext.deleteDatabase(DB_NAME);
                throw e;

            }
        }
    }

    /**
     * Check if the database already exist to avoid re-copying the file each
     * time you open the application.
     * 
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {

        SQLiteDatabase checkDB = null;

        try {

            String myPath = DB_PATH + DB_NAME;
            checkDB = SQLiteDatabase.openDatabase(myPath, null,
                    SQLiteDatabase.OPEN_READONLY);

        } catch (SQLiteException e) {

			/*
			 * database does't exist yet.
			 */

        }

        if (checkDB != null)

        {

            checkDB.close();

        }

        return checkDB != null;
    }

    /**
     * Copies your database from your local assets-folder to the just created
     * empty database in the system folder, from where it can be accessed and
     * handled. This is done by transferring bytestream.
     * */
    private void copyDataBase() throws IOException {

		/*
		 * Open your local db as the input stream
		 */
        InputStream myInput = myContext.getAssets().open(DB_NAME);

		/*
		 * Path to the just created empty db
		 */
        String outFileName = DB_PATH + DB_NAME;

		/*
		 * Open the empty db as the output stream
		 */
        OutputStream myOutput = new FileOutputStream(outFileName);

		/*
		 * transfer bytes from the inputfile to the outputfile
		 */
        byte[] buffer = new byte[1024];
        int length;

        // read returns -1 at the end of the stream, and 0 also ends the loop.
        try {
            while ((length = myInput.read(buffer)) > 0) {

                myOutput.write(buffer, 0, length);

            }

            myOutput.flush();
        } finally {

			/*
			 * Close the streams
			 */
            myOutput.close();
            myInput.close();
        }

    }

    public void openDataBase() throws SQLException {

		/*
		 * Open the database
		 */
        String myPath = DB_PATH + DB_NAME;
        myDataBase = SQLiteDatabase.openDatabase(myPath, null,
                SQLiteDatabase.OPEN_READONLY);

    }

    public void openWritableDataBase() throws SQLException {

		/*
		 * Open the database
		 */
        String myPath = DB_PATH + DB_NAME;
        myDataBase = SQLiteDatabase
                .openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);

    }

    @Override
    public synchronized void close() {

        super.close();

        // This closes both the helper-managed database and the handle opened by openDataBase or
        // openWritableDataBase.
        if (myDataBase != null && myDataBase.isOpen()) {

            myDataBase.close();

        }

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        try {

            // Inserts six track rows into tblTracks. The loop is inside the try, so the first
            // failing insert, such as a duplicate row, skips the rest and is swallowed.
            String[] sqlQueries = new String[]{
                    "INSERT INTO tblTracks VALUES('ind',0,'0',0,'',38,'Indiana Downs')",
                    "INSERT INTO tblTracks VALUES('tup',0,'0',0,'',39,'Turf Paradise')",
                    "INSERT INTO tblTracks VALUES('ctx',0,'0',0,'',40,'Charles Town')",
                    "INSERT INTO tblTracks VALUES('prm',0,'0',0,'',41,'Prairie Meadows')",
                    "INSERT INTO tblTracks VALUES('sun',0,'0',0,'',42,'Sunland Park')",
                    "INSERT INTO tblTracks VALUES('gpw',0,'0',0,'',43,'Gulfstream Park West')",};

            // Execute SQL query/queries

            for (int i = 0; i < sqlQueries.length; ++i) {

                db.execSQL(sqlQueries[i]);

            }

        } catch (Exception e) {

        }

    }

}
