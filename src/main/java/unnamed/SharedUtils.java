package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class SharedUtils {
    /** text as a normalized path. */
    public static FileSystem toPath(String text) {
        Buffer buffer = new Buffer();
        buffer.writeUtf8(text);
        return FileSystem.of(PathUtils.normalize(buffer, false));
    }

    public static FileSystem toPath(File file) {
        return toPath(file.toString());
    }

    /** ALPN names of protocols, without HTTP/1.0 (which has no ALPN id). */
    public static List<String> protocolNames(List protocols) {
        ArrayList<String> names = new ArrayList<>();
        for (Object protocol : protocols) {
            if (protocol != HttpProtocol.HTTP_1_0) {
                names.add(protocol.toString());
            }
        }
        return names;
    }
}
