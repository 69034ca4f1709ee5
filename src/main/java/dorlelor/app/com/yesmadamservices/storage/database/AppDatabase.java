/*
 * Room database that hands out the DAOs for addresses, cached addresses, notifications, services
 * and the product cart. getDatabase builds a single instance named "AppDatabase" on first use and
 * returns it on every call after that. Being synchronized, it lets concurrent first callers build
 * only one instance. The builder uses the application context, so the database is not tied to the
 * caller's lifetime.
 */
package dorlelor.app.com.yesmadamservices.storage.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.storage.database.address.AddressesDao;
import dorlelor.app.com.yesmadamservices.storage.database.address.GoogleAddressesDao;
import dorlelor.app.com.yesmadamservices.storage.database.notification.NotificationsDao;
import dorlelor.app.com.yesmadamservices.storage.database.product.ProductCartDao;
import dorlelor.app.com.yesmadamservices.storage.database.service.ServicesDao;

public abstract class AppDatabase extends RoomDatabase {

    private static AppDatabase sInstance;
    private static final String DB_NAME = "AppDatabase";

    public abstract AddressesDao addressDao();
    public abstract GoogleAddressesDao googleAddressDao();
    public abstract NotificationsDao notificationDao();
    public abstract ServicesDao serviceDao();
    public abstract ProductCartDao productCartDao();

    public static synchronized AppDatabase getDatabase(final Context context) {

        if (sInstance == null) {

            final String passphrase = context.getResources().getString(R.string.passphrase);
            final char[] password = passphrase.toCharArray();
            final RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DB_NAME);

            // When the stored schema version has no matching migration, Room drops and recreates
            // the tables, so the local data is lost instead of the app failing.
            builder.fallbackToDestructiveMigration();

            sInstance = builder.build();

        }

        return sInstance;
    }


}
