package unnamed;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.function.Supplier;

/**
 * Kind 3 lists the roots of a ClassLoaderFileSystem: each directory the class loader serves
 * resources from, with the device file system that reads it. Resources inside jars are not
 * listed.
 */
public final class LambdaTask implements Supplier<Object>, ActionSupplier {
    public final int kind;
    public final Object owner;

    public LambdaTask(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public Object get() {
        ArrayList<Pair> roots = new ArrayList<>();
        try {
            Enumeration<URL> urls = ((ClassLoaderFileSystem) owner).classLoader.getResources("");
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    roots.add(new Pair(Codecs.SYSTEM, SharedUtils.toPath(new File(url.toURI()))));
                }
            }
        } catch (java.io.IOException | URISyntaxException e) {
            throw Call.<RuntimeException>sneakyThrow(e);
        }
        return roots;
    }

    @Override
    public Object invoke() {
        return get();
    }
}
