package unnamed;

import java.util.TimeZone;

public abstract class ml0 {
    public static final TimeZone a = TimeZone.getTimeZone("GMT");
}
