package unnamed;

import android.content.Context;

import java.io.File;

/** Installation-id component; c is its on-disk store of the installation entry. */
public final class FirebaseInstallations extends FirebaseComponent {
    public final Store c;

    public FirebaseInstallations(Context context, String storageKey) {
        this.c = new Store(new File(context.getFilesDir(), "PersistedInstallation." + storageKey + ".json"));
    }

    public static final class Store {
        private final File file;

        public Store(File file) {
            this.file = file;
        }

        /** The file that holds the installation entry. */
        public File B() {
            return file;
        }
    }
}
