package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * Supplies either the DataStore preferences file (kind 0) or a SharedPreferences
 * instance (any other kind) for the given source.
 */
public final class StoreProvider extends Lambda implements ActionSupplier {
	public final int kind;
	public final Context context;
	public final Object source; // DataStoreConfig or SharedPreferences name

	/**
	 * @param context        application or activity context
	 * @param storageConfig  DataStore configuration or SharedPreferences name
	 */
	public StoreProvider(Context context, Object storageConfig, int kind) {
		super(0);
		this.kind = kind;
		this.context = context;
		this.source = storageConfig;
	}

	@Override
	public Object invoke() {
		// The type of source must fit kind, a DataStoreConfig for 0 and a String otherwise, or the
		// cast throws.
		switch (kind) {
		    case 0: {
		        final DataStoreConfig storageConfig = (DataStoreConfig) source;
		        final String fileName = storageConfig.name.concat(".preferences_pb");
		        // Example: name "settings" gives files/datastore/settings.preferences_pb under the
		        // application context.
		        return new File(context.getApplicationContext().getFilesDir(), "datastore/" + fileName);
		    }
		    default: {
		        final String name = (String) source;
		        SharedPreferences pref = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		        return pref;
		    }
		}
	}
}
