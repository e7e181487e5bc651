/*
 * A static toolkit for building and styling Android views, formatting display values, and doing
 * several lower-level parsing and data-structure tasks. The styling helpers share one path: dp
 * converts sizes, roundedDrawable builds the shapes, and makeText, styleButton and
 * rippleBackground build on them. actionButton, actionRow, addDetailRow and styleDialog then build
 * on those helpers. The other methods read an int from a buffered JSON source, search and extend
 * linked segment lists, parse XML font-family resources, convert IconCompat to a platform Icon,
 * and format durations, instants and entry-number ranges. The shared state is a set of static
 * fields: lazily cached feature flags, and sentinel objects that callers compare by reference.
 * Some calls need an order: a TextView's size must be set before highlightRupees reads it, and an
 * AlertDialog's buttons must exist before styleDialog can style them.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.Icon;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.util.Xml;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.graphics.drawable.IconCompat;

import in.valrero.app.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import sun.misc.Unsafe;

/**
 * Every member shown is static, and the class is only ever used through its static members.
 */
public abstract class ViewUtils {
    public static Context appContext;
    public static Boolean flagB;
    public static Boolean cachedWatch;
    public static Boolean cachedCnGoogleFlag;
    public static Boolean flagW;
    public static Boolean flagX;
    /**
     * findSegment, segmentOrNull and isClosed compare against closedSentinel by reference, not by
     * equality, so it must remain this single shared instance.
     */
    public static final Dispatcher closedSentinel = new Dispatcher(11, "CLOSED");
    public static final Dispatcher completingAlready = new Dispatcher(11, "COMPLETING_ALREADY");
    public static final Dispatcher completingWaitingChildren = new Dispatcher(11, "COMPLETING_WAITING_CHILDREN");
    public static final Dispatcher completingRetry = new Dispatcher(11, "COMPLETING_RETRY");
    public static final Dispatcher tooLateToCancel = new Dispatcher(11, "TOO_LATE_TO_CANCEL");
    public static final Dispatcher sealed = new Dispatcher(11, "SEALED");
    /**
     * The two EmptyState instances differ only in their constructor flag; emptyActive is also
     * published below as trueValue, so both names refer to one object.
     */
    public static final EmptyState emptyInactive = new EmptyState(false);
    public static final EmptyState emptyActive = new EmptyState(true);
    public static final byte[] version015 = {48, 49, 53, 0};
    public static final byte[] version010 = {48, 49, 48, 0};
    public static final byte[] version009 = {48, 48, 57, 0};
    public static final byte[] version005 = {48, 48, 53, 0};
    public static final byte[] version001 = {48, 48, 49, 0};
    public static final byte[] version001Alt = {48, 48, 49, 0};
    public static final byte[] version002 = {48, 48, 50, 0};
    public static final TelemetryType clientTelemetryType;
    public static final TelemetryType clientNotificationTelemetryType;

    /**
     * The static block fills this array with clientTelemetryType at index 0 and
     * clientNotificationTelemetryType at index 1.
     */
    public static final TelemetryType telemetryTypes[];

    /**
     * Reads one non-negative int from the source and rejects anything else. It first peeks at the
     * buffered bytes to check that a digit run, with an optional leading minus, starts at the
     * current position. It then lets the buffer parse the number and reads the rest of the line.
     * For example, 42 followed by end of line yields 42, while 42abc or -5 both end in an
     * IOException. That IOException is rethrown unchecked.
     */
    public static int readJsonInt(JsonSource source) {
        try {
            try {
                DataBuffer buffer = source.buffer;
                source.require(1L);
                // Peeks without consuming anything. Each pass asks the source to buffer one more
                // byte and stops at the first byte that is not an ASCII digit, or at a minus sign
                // that is not the first byte, or when the source has no more data.
                for (int i = 0;; i++) {
                    if (source.request(i + 1)) {
                        byte b = buffer.getByte(i);
                        if ((b < 48 || b > 57) && !(i == 0 && b == 45)) {
                            // Only an invalid first byte is an error. A non-digit found later just
                            // marks where the number ends.
                            if (i == 0) {
                                // Integer.toString(b, 16) below puts the offending byte into the
                                // message in hex.
                                RadixUtils.checkRadix(16);
                                throw new NumberFormatException(
                                        "Expected a digit or '-' but was 0x".concat(Integer.toString(b, 16)));
                            }
                            break;
                        }
                    } else break;
                }
                // The scan above only validated the prefix; the value itself is parsed from the
                // buffer here.
                long l = buffer.readDecimalLong();
                String rest = source.readLineStrict(Long.MAX_VALUE);
                // Accepts the value only when it lies in 0..Integer.MAX_VALUE and nothing but the
                // line end followed it. For a line reading 12ab, l is 12 and rest is ab, so this
                // check throws.
                if (l >= 0L && l <= Integer.MAX_VALUE && rest.length() <= 0) {
                    return (int) l;
                } else {
                    throw new IOException("expected an int but was \"" + l + rest + '\"');
                }
            } catch (NumberFormatException e) {
                // If failIo returns instead of throwing, the caller gets 0.
                Logger2.failIo(e.getMessage());
                return 0;
            }
        } catch (IOException e) {
            // sneakyThrow never returns, so writing it as throw sneakyThrow(e) only satisfies the
            // compiler's flow check and lets a checked IOException leave a method that does not
            // declare it.
            throw sneakyThrow(e);
        }
    }

    // Binary search over the directory; returns the index of the segment holding byte position i.
    public static final int segmentIndex(SortedSegments sortedSegments, int i) {
        // Finds the smallest index whose directory value is at least i + 1, which assumes
        // directory is sorted ascending. Example with directory 3, 7, 10 and i = 5: the target is
        // 6. mid 1 holds 7, so high becomes 0. mid 0 holds 3, so low becomes 1. The loop ends and
        // the result is 1. With i = 6, 7 matches exactly and the result is also 1.
        int[] directory = sortedSegments.directory;
        int target = i + 1;
        // Only the first segments.length entries of directory are searched, one per segment.
        int high = sortedSegments.segments.length - 1;
        int low = 0;
        int mid;
        loop:
        while (true) {
            if (low > high) {
                // Encodes the insertion point as a negative number so that ~mid on the way out
                // gives back low.
                mid = -low - 1;
                break loop;
            }
            mid = (low + high) >>> 1;
            int value = directory[mid];
            if (value < target) {
                low = mid + 1;
            } else if (value > target) {
                high = mid - 1;
            } else {
                break loop;
            }
        }
        // A hit returns its own index. A miss returns the first index whose value is greater than
        // the target.
        return mid >= 0 ? mid : ~mid;
    }

    static {
        // Runs after the field initializers above it, because Java runs static initializers in
        // source order, so both types exist before the array is built.
        clientTelemetryType = new TelemetryType("CLIENT_TELEMETRY", 1L);
        clientNotificationTelemetryType = new TelemetryType("CLIENT_NOTIFICATION_TELEMETRY", 1L);
        TelemetryType[] types = new TelemetryType[2];
        types[0] = clientTelemetryType;
        types[1] = clientNotificationTelemetryType;
        telemetryTypes = types;
    }

    /**
     * Maps a Java class name to the simple name it is known by in Kotlin, such as java.lang.Object
     * to Any, both int and java.lang.Integer to Int, and the listed companion-object classes to
     * Companion. Any name not listed returns null.
     */
    public static String kotlinClassName(String jClass) {
        // Each case first picks a candidate by String.hashCode and then confirms it with equals,
        // so a different name that happens to share a hash still falls through to null. Each case
        // label must equal the hash of the string it checks; a wrong label makes that name
        // unreachable.
        switch (jClass.hashCode()) {
            case -2061550653:
                if (jClass.equals("kotlin.jvm.internal.DoubleCompanionObject"))
                    return "Companion";
                return null;
            case -2056817302:
                if (jClass.equals("java.lang.Integer"))
                    return "Int";
                return null;
            case -2034166429:
                if (jClass.equals("java.lang.Cloneable"))
                    return "Cloneable";
                return null;
            case -1979556166:
                if (jClass.equals("java.lang.annotation.Annotation"))
                    return "Annotation";
                return null;
            case -1571515090:
                if (jClass.equals("java.lang.Comparable"))
                    return "Comparable";
                return null;
            case -1383349348:
                if (jClass.equals("java.util.Map"))
                    return "Map";
                return null;
            case -1383343454:
                if (jClass.equals("java.util.Set"))
                    return "Set";
                return null;
            case -1325958191:
                if (jClass.equals("double"))
                    return "Double";
                return null;
            case -1182275604:
                if (jClass.equals("kotlin.jvm.internal.ByteCompanionObject"))
                    return "Companion";
                return null;
            case -1062240117:
                if (jClass.equals("java.lang.CharSequence"))
                    return "CharSequence";
                return null;
            case -688322466:
                if (jClass.equals("java.util.Collection"))
                    return "Collection";
                return null;
            case -527879800:
                if (jClass.equals("java.lang.Float"))
                    return "Float";
                return null;
            case -515992664:
                if (jClass.equals("java.lang.Short"))
                    return "Short";
                return null;
            case -246476834:
                if (jClass.equals("kotlin.jvm.internal.CharCompanionObject"))
                    return "Companion";
                return null;
            case -207262728:
                if (jClass.equals("kotlin.jvm.internal.LongCompanionObject"))
                    return "Companion";
                return null;
            case -165139126:
                if (jClass.equals("java.util.Map$Entry"))
                    return "Entry";
                return null;
            case 104431:
                if (jClass.equals("int"))
                    return "Int";
                return null;
            case 3039496:
                if (jClass.equals("byte"))
                    return "Byte";
                return null;
            case 3052374:
                if (jClass.equals("char"))
                    return "Char";
                return null;
            case 3327612:
                if (jClass.equals("long"))
                    return "Long";
                return null;
            case 64711720:
                if (jClass.equals("boolean"))
                    return "Boolean";
                return null;
            case 65821278:
                if (jClass.equals("java.util.List"))
                    return "List";
                return null;
            case 77230534:
                if (jClass.equals("kotlin.jvm.internal.ShortCompanionObject"))
                    return "Companion";
                return null;
            case 97526364:
                if (jClass.equals("float"))
                    return "Float";
                return null;
            case 109413500:
                if (jClass.equals("short"))
                    return "Short";
                return null;
            case 155276373:
                if (jClass.equals("java.lang.Character"))
                    return "Char";
                return null;
            case 226173651:
                if (jClass.equals("kotlin.jvm.internal.EnumCompanionObject"))
                    return "Companion";
                return null;
            case 344809556:
                if (jClass.equals("java.lang.Boolean"))
                    return "Boolean";
                return null;
            case 398507100:
                if (jClass.equals("java.lang.Byte"))
                    return "Byte";
                return null;
            case 398585941:
                if (jClass.equals("java.lang.Enum"))
                    return "Enum";
                return null;
            case 398795216:
                if (jClass.equals("java.lang.Long"))
                    return "Long";
                return null;
            case 482629606:
                if (jClass.equals("kotlin.jvm.internal.FloatCompanionObject"))
                    return "Companion";
                return null;
            case 499831342:
                if (jClass.equals("java.util.Iterator"))
                    return "Iterator";
                return null;
            case 577341676:
                if (jClass.equals("java.util.ListIterator"))
                    return "ListIterator";
                return null;
            case 599019395:
                if (jClass.equals("kotlin.jvm.internal.StringCompanionObject"))
                    return "Companion";
                return null;
            case 761287205:
                if (jClass.equals("java.lang.Double"))
                    return "Double";
                return null;
            case 1052881309:
                if (jClass.equals("java.lang.Number"))
                    return "Number";
                return null;
            case 1063877011:
                if (jClass.equals("java.lang.Object"))
                    return "Any";
                return null;
            case 1195259493:
                if (jClass.equals("java.lang.String"))
                    return "String";
                return null;
            case 1275614662:
                if (jClass.equals("java.lang.Iterable"))
                    return "Iterable";
                return null;
            case 1383693018:
                if (jClass.equals("kotlin.jvm.internal.BooleanCompanionObject"))
                    return "Companion";
                return null;
            case 1630335596:
                if (jClass.equals("java.lang.Throwable"))
                    return "Throwable";
                return null;
            case 1877171123:
                if (jClass.equals("kotlin.jvm.internal.IntCompanionObject"))
                    return "Companion";
                return null;
            case -1811142716:
                if (jClass.equals("kotlin.jvm.functions.Function10"))
                    return "Function10";
                return null;
            case -1811142715:
                if (jClass.equals("kotlin.jvm.functions.Function11"))
                    return "Function11";
                return null;
            case -1811142714:
                if (jClass.equals("kotlin.jvm.functions.Function12"))
                    return "Function12";
                return null;
            case -1811142713:
                if (jClass.equals("kotlin.jvm.functions.Function13"))
                    return "Function13";
                return null;
            case -1811142712:
                if (jClass.equals("kotlin.jvm.functions.Function14"))
                    return "Function14";
                return null;
            case -1811142711:
                if (jClass.equals("kotlin.jvm.functions.Function15"))
                    return "Function15";
                return null;
            case -1811142710:
                if (jClass.equals("kotlin.jvm.functions.Function16"))
                    return "Function16";
                return null;
            case -1811142709:
                if (jClass.equals("kotlin.jvm.functions.Function17"))
                    return "Function17";
                return null;
            case -1811142708:
                if (jClass.equals("kotlin.jvm.functions.Function18"))
                    return "Function18";
                return null;
            case -1811142707:
                if (jClass.equals("kotlin.jvm.functions.Function19"))
                    return "Function19";
                return null;
            case -1811142685:
                if (jClass.equals("kotlin.jvm.functions.Function20"))
                    return "Function20";
                return null;
            case -1811142684:
                if (jClass.equals("kotlin.jvm.functions.Function21"))
                    return "Function21";
                return null;
            case -1811142683:
                if (jClass.equals("kotlin.jvm.functions.Function22"))
                    return "Function22";
                return null;
            case 80123371:
                if (jClass.equals("kotlin.jvm.functions.Function0"))
                    return "Function0";
                return null;
            case 80123372:
                if (jClass.equals("kotlin.jvm.functions.Function1"))
                    return "Function1";
                return null;
            case 80123373:
                if (jClass.equals("kotlin.jvm.functions.Function2"))
                    return "Function2";
                return null;
            case 80123374:
                if (jClass.equals("kotlin.jvm.functions.Function3"))
                    return "Function3";
                return null;
            case 80123375:
                if (jClass.equals("kotlin.jvm.functions.Function4"))
                    return "Function4";
                return null;
            case 80123376:
                if (jClass.equals("kotlin.jvm.functions.Function5"))
                    return "Function5";
                return null;
            case 80123377:
                if (jClass.equals("kotlin.jvm.functions.Function6"))
                    return "Function6";
                return null;
            case 80123378:
                if (jClass.equals("kotlin.jvm.functions.Function7"))
                    return "Function7";
                return null;
            case 80123379:
                if (jClass.equals("kotlin.jvm.functions.Function8"))
                    return "Function8";
                return null;
            case 80123380:
                if (jClass.equals("kotlin.jvm.functions.Function9"))
                    return "Function9";
                return null;
        }
        return null;
    }

    /**
     * Starts with a depth of 1, on the assumption that the parser sits on a start tag, and
     * consumes events up to and including the matching end tag. Nested elements raise and lower
     * the depth, so their contents are skipped as well.
     */
    public static void skipSubtree(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        int i = 1;
        while (i > 0) {
            int next = xmlPullParser.next();
            // The values 2 and 3 are XmlPullParser.START_TAG and END_TAG. Every other event, such
            // as text, leaves the depth unchanged.
            if (next != 2) {
                if (next != 3) continue;
                i--;
                continue;
            }
            i++;
        }
    }

    /**
     * Builds a copy of the response whose body is replaced by a RequestBodyWrapper that gets only
     * the original body's content type and length, not the body object itself.
     */
    public static final HttpResponse rebuildResponse(HttpResponse response) {
        RequestBuilder requestBuilder = response.newBuilder();
        ResponseBody responseBody = response.body;
        requestBuilder.body = new RequestBodyWrapper(responseBody.contentType(), responseBody.contentLength());
        HttpResponse rebuilt = requestBuilder.build();
        return rebuilt;
    }

    /**
     * The corner radius r is given in dp. Passing Color.TRANSPARENT, which is 0, as strokeColor
     * leaves out the 1dp border entirely.
     */
    public static GradientDrawable roundedDrawable(Context context, int color, int r, int strokeColor) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(dp(context, r));
        if (strokeColor != Color.TRANSPARENT) shape.setStroke(dp(context, 1), strokeColor);
        return shape;
    }

    /**
     * setTextSize(float) uses sp units. The bold flag switches three things together: a darker
     * color, the medium sans-serif family, and the bold style. Callers such as addDetailRow
     * override the color afterwards when they need the opposite pairing.
     */
    public static TextView makeText(Context context, String s, int size, boolean _bold) {
        boolean bold = _bold;
        TextView textView = new TextView(context);
        textView.setText(s);
        textView.setTextSize(size);
        textView.setTextColor(bold ? 0xFF17324C : 0xFF64748B);
        textView.setIncludeFontPadding(false);
        textView.setTypeface(Typeface.create(bold ? "sans-serif-medium" : "sans-serif",
                bold ? Typeface.BOLD : Typeface.NORMAL));
        // Adds 3dp of extra space between lines and keeps the spacing multiplier at 1.
        textView.setLineSpacing(dp(context, 3), 1f);
        return textView;
    }

    /**
     * Turns an ISO-8601 instant string into Indian-locale text in the Asia/Kolkata zone, with the
     * literal suffix IST. Any failure, including input that does not parse or a null string,
     * returns the input unchanged, so callers always get something they can display.
     */
    public static String formatInstant(String string) {
        try {
            // The IST suffix is a quoted literal in the pattern, so its correctness depends on the
            // zone being Asia/Kolkata.
            string = DateTimeFormatter.ofPattern("d MMM yyyy, h:mm a 'IST'", Locale.forLanguageTag("en-IN"))
                    .withZone(ZoneId.of("Asia/Kolkata"))
                    .format(Instant.parse(string));
        } catch (Exception e) {
        }
        return string;
    }

    /**
     * Converts an IconCompat into a platform Icon by switching on its a field and casting b to the
     * type each case expects. Case -1 returns b directly. Unknown values go to
     * Logger2.failArgument and, if that returns, to null.
     */
    public static Icon toIcon(IconCompat iconCompat, Context context) {
        Icon createWithBitmap;
        switch (iconCompat.a) {
            case -1:
                return (Icon) iconCompat.b;
            case 1:
                createWithBitmap = Icon.createWithBitmap((Bitmap) iconCompat.b);
                break;
            case 2:
                String resPackage;
                if (iconCompat.a == -1) {
                    Object obj = iconCompat.b;
                    if (Build.VERSION.SDK_INT >= 28) {
                        String packageName = IconData.getResPackage(obj);
                        resPackage = packageName;
                    } else {
                        try {
                            resPackage = (String) obj.getClass().getMethod("getResPackage")
                                    .invoke(obj);
                        } catch (IllegalAccessException e) {
                            Log.e("IconCompat", "Unable to get icon package", e);
                            resPackage = null;
                        } catch (InvocationTargetException e) {
                            Log.e("IconCompat", "Unable to get icon package", e);
                            resPackage = null;
                        } catch (NoSuchMethodException e) {
                            Log.e("IconCompat", "Unable to get icon package", e);
                            resPackage = null;
                        }
                    }
                } else if (iconCompat.a == 2) {
                    // j takes precedence. When j is null or empty, the package is the text before
                    // the first colon of b, so x:y gives x.
                    resPackage = iconCompat.j;
                    if (resPackage == null || TextUtils.isEmpty(iconCompat.j))
                        resPackage = ((String) iconCompat.b).split(":", -1)[0];
                } else {
                    Logger2.failWithIcon(iconCompat, "called getResPackage() on ");
                    return null;
                }
                // e is passed through as the resource id for the chosen package.
                createWithBitmap = Icon.createWithResource(resPackage, iconCompat.e);
                break;
            case 3:
                createWithBitmap = Icon.createWithData((byte[]) iconCompat.b, iconCompat.e, iconCompat.f);
                break;
            case 4:
                createWithBitmap = Icon.createWithContentUri((String) iconCompat.b);
                break;
            case 5:
                createWithBitmap = Icon.createWithAdaptiveBitmap((Bitmap) iconCompat.b);
                break;
            case 6:
                // From API 30 the platform builds the icon from the uri directly. Older versions
                // need a Context to open the stream themselves.
                if (Build.VERSION.SDK_INT >= 30) {
                    createWithBitmap = IconApi30.adaptiveIconFromUri(iconCompat.d());
                    break;
                } else if (context == null) {
                    throw new IllegalArgumentException(
                            "Context is required to resolve the file uri of the icon: " + iconCompat.d());
                } else {
                    Uri uri = iconCompat.d();
                    String scheme = uri.getScheme();
                    InputStream inputStream = null;
                    // content and file URIs go through the ContentResolver. Any other scheme opens
                    // b as a plain file path. Failures in either branch are only logged, which
                    // leaves inputStream null.
                    if (!"content".equals(scheme) && !"file".equals(scheme)) {
                        try {
                            inputStream = new FileInputStream(new File((String) iconCompat.b));
                        } catch (FileNotFoundException e) {
                            Log.w("IconCompat", "Unable to load image from path: " + uri, e);
                        }
                    } else {
                        try {
                            inputStream = context.getContentResolver().openInputStream(uri);
                        } catch (Exception e) {
                            Log.w("IconCompat", "Unable to load image from URI: " + uri, e);
                        }
                    }
                    // Both failed branches arrive here, so a missing stream always reports through
                    // failWithUri rather than throwing from the open call.
                    if (inputStream == null) {
                        Logger2.failWithUri(iconCompat.d(), "Cannot load adaptive icon from uri: ");
                        return null;
                    }
                    // The stream is closed in the finally block even if decoding throws. An
                    // IOException raised by close is ignored, so it cannot replace a result that
                    // was already built.
                    try {
                        createWithBitmap = Icon.createWithAdaptiveBitmap(BitmapFactory.decodeStream(inputStream));
                    } finally {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                        }
                    }
                    break;
                }
            default:
                Logger2.failArgument("Unknown type");
                return null;
        }
        // Only cases that break out of the switch reach this point; case -1 returns early and
        // skips the tint steps. The tint mode is set only when h differs from IconCompat.k.
        if (iconCompat.g != null) createWithBitmap.setTintList(iconCompat.g);
        if (iconCompat.h != IconCompat.k)
            createWithBitmap.setTintMode(iconCompat.h);
        return createWithBitmap;
    }

    /**
     * Styles a text view as one tab. Both states get the same size, padding and a 48dp minimum
     * height, so switching between them does not move the layout. Only the color, the weight and
     * the indicator bar change.
     */
    public static void styleTab(TextView textView, boolean selected) {
        Context context = textView.getContext();
        textView.setSelected(selected);
        textView.setTextColor(selected ? 0xFF008B69 : 0xFF64748B);
        textView.setTextSize(13);
        textView.setTypeface(Typeface.DEFAULT, selected ? Typeface.BOLD : Typeface.NORMAL);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setIncludeFontPadding(false);
        textView.setPadding(dp(context, 8), 0, dp(context, 8), 0);
        textView.setMinWidth(0);
        textView.setMinimumWidth(0);
        textView.setMinHeight(dp(context, 48));
        textView.setMinimumHeight(dp(context, 48));
        // Removing the state list animator and the elevation stops Button subclasses from drawing
        // a raised shadow. Clearing the background tint keeps the theme from recoloring the
        // drawable set below.
        textView.setStateListAnimator(null);
        textView.setElevation(0f);
        textView.setBackgroundTintList(null);
        // Only Button subclasses are forced out of all-caps; a plain TextView keeps its text as
        // given.
        if (textView instanceof Button) ((Button) textView).setAllCaps(false);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(selected ? 0xFF008B69 : Color.TRANSPARENT);
        gradientDrawable.setCornerRadius(dp(context, 2));
        // Layer 0 is a white base. Layer 1 is a 24x3dp bar at the bottom center, filled green when
        // selected and transparent otherwise, so every tab keeps the same layer structure.
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] { new ColorDrawable(0xFFFFFFFF), gradientDrawable });
        layerDrawable.setLayerSize(1, dp(context, 24), dp(context, 3));
        layerDrawable.setLayerGravity(1, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The white ColorDrawable serves as the ripple mask, which confines the touch ripple to
        // the view's bounds.
        textView.setBackground(new RippleDrawable(ColorStateList.valueOf(0x16008B69), layerDrawable, new ColorDrawable(Color.WHITE)));
    }

    /**
     * Returns the wrapped value for a ValueWrapper and any other object, null included, unchanged.
     */
    public static final Object unwrapValue(Object obj) {
        ValueWrapper box = obj instanceof ValueWrapper ? (ValueWrapper) obj : null;
        return box != null ? box.value : obj;
    }

    /**
     * Gathers the names listed in every Vary header, split on commas and trimmed. Example: Vary:
     * Accept, Origin plus a second header vary: accept gives the set Accept and Origin. The header
     * name is matched without regard to case, and duplicate values collapse because of the
     * case-insensitive ordering.
     */
    public static Set varyHeaderNames(HeaderSource headerSource) {
        Set set = null;
        for (int i = 0, size = headerSource.size(); i < size; i++) {
            if ("Vary".equalsIgnoreCase(ParcelWriter.headerName(headerSource, i)) == true) {
                String value = ParcelWriter.headerValue(headerSource, i);
                if (set == null) {
                    // The set is created lazily, so responses without a Vary header allocate
                    // nothing.
                    set = new TreeSet(String.CASE_INSENSITIVE_ORDER);
                }
                List list = StringUtils.split(value, new char[] { ',' });
                for (String element : (List<String>) list) {
                    set.add(StringUtils.trim(element).toString());
                }
            }
        }
        // Returns the shared EmptySet.instance rather than null when no Vary header was found.
        return set != null ? set : EmptySet.instance;
    }

    /**
     * Writes each map entry as the rendered key, then " : ", then the rendered value, with ",\n  "
     * between entries. The first entry is written outside the loop so no separator comes before
     * it. An empty iterator writes nothing.
     */
    public static final void appendJsonEntries(StringBuilder sb, Iterator iterator, JsonEscaper jsonEscaper) throws IOException {
        if (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            sb.append(JsonEscaper.render(entry.getKey()));
            sb.append(" : ");
            sb.append(JsonEscaper.render(entry.getValue()));
            while (iterator.hasNext()) {
                sb.append(",\n  ");
                Map.Entry entry2 = (Map.Entry) iterator.next();
                sb.append(JsonEscaper.render(entry2.getKey()));
                sb.append(" : ");
                sb.append(JsonEscaper.render(entry2.getValue()));
            }
        }
    }

    /**
     * Makes two passes: the first sums the lengths to size the result, and the second copies each
     * array in argument order at a running offset. With no arguments the result is an empty array.
     * A null element throws when its length is read.
     */
    public static byte[] concatBytes(byte[]... arrays) {
        int total = 0;
        for (byte[] array : arrays) {
            total += array.length;
        }
        byte[] result = new byte[total];
        int offset = 0;
        for (byte[] array : arrays) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }

    /**
     * Creates a button with the given label, applies the styleButton look for variant, and sets
     * runnable as its click action.
     */
    public static Button actionButton(MainActivity activity, String s, int variant, Runnable runnable) {
        Button button = new Button(activity);
        button.setText(s);
        styleButton(button, variant);
        button.setOnClickListener(new RunnableClickListener(runnable, 5));
        return button;
    }

    /**
     * Variant 1 gives an amber fill with no border and dark text. Variant 2 gives a light grey
     * fill. Variant 4 gives a transparent fill with no border and green text. Every other value
     * gives a white fill. Variants other than 1 and 4 get a grey border, both enabled and
     * disabled.
     */
    public static void styleButton(Button button, int variant) {
        Context context = button.getContext();
        button.setAllCaps(false);
        button.setTextSize(15);
        button.setIncludeFontPadding(false);
        button.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        button.setGravity(Gravity.CENTER);
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        button.setMinHeight(dp(context, 48));
        button.setMinimumHeight(dp(context, 48));
        button.setPadding(dp(context, 14), dp(context, 11), dp(context, 14), dp(context, 11));
        button.setStateListAnimator(null);
        button.setElevation(0f);
        button.setBackgroundTintList(null);
        int fillColor = variant == 1 ? 0xFFFFAD24 : variant == 2 ? 0xFFEEF2F6 : variant == 4 ? Color.TRANSPARENT : Color.WHITE;
        int strokeColor = variant != 4 && variant != 1 ? 0xFFDFE7ED : Color.TRANSPARENT;
        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable returns the first state that matches, so the disabled entry must come
        // before the empty state set, which matches every state. Reversed, disabled buttons would
        // look enabled.
        stateListDrawable.addState(new int[] { -android.R.attr.state_enabled },
                roundedDrawable(context, variant == 4 ? Color.TRANSPARENT : 0xFFE6EBEF, 11, strokeColor));
        stateListDrawable.addState(new int[0], new RippleDrawable(ColorStateList.valueOf(0x18008B69),
                roundedDrawable(context, fillColor, 11, strokeColor), null));
        button.setBackground(stateListDrawable);
        int textColor = variant == 1 ? 0xFF2A210F : variant == 4 ? 0xFF087E65 : 0xFF17324C;
        // The same ordering applies to the text colors: the disabled grey is listed first and
        // textColor last, as the fallback.
        button.setTextColor(new ColorStateList(new int[][] { { -android.R.attr.state_enabled }, new int[0] },
                new int[] { 0xFF8995A2, textColor }));
    }

    /**
     * Gives a view the rounded shape of roundedDrawable under a green touch ripple. A null mask
     * lets the ripple use the content layer's shape.
     */
    public static void rippleBackground(View view, int color, int radius, int strokeColor) {
        view.setBackground(new RippleDrawable(ColorStateList.valueOf(0x16008B69),
                roundedDrawable(view.getContext(), color, radius, strokeColor), null));
        // Clipping to the outline keeps children and the ripple inside the rounded corners.
        // setFocusable lets keyboard and accessibility navigation reach views that are not
        // focusable by default, such as LinearLayout.
        view.setClipToOutline(true);
        view.setFocusable(true);
    }

    /**
     * Checks only the upper bound and allows toIndex to equal size. Example: toIndex 5 with size 5
     * passes, and toIndex 6 throws.
     */
    public static final void checkRange(int toIndex, int size) {
        if (toIndex > size)
            throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
    }

    /**
     * Appends a label and value row followed by a 1dp divider. Because the divider is added after
     * each row, the last row also ends with a line.
     */
    public static void addDetailRow(LinearLayout linearLayout, String s, String s2) {
        Context ctx = linearLayout.getContext();
        LinearLayout row = new LinearLayout(ctx);
        row.setGravity(Gravity.TOP);
        row.setPadding(0, dp(ctx, 10), 0, dp(ctx, 10));
        TextView lbl = makeText(ctx, s, 12, true);
        TextView val = makeText(ctx, s2, 14, false);
        // This swaps makeText's default colors: the bold label becomes muted grey and the plain
        // value becomes dark.
        val.setTextColor(0xFF17324C);
        lbl.setTextColor(0xFF64748B);
        // The label column has a fixed width of 98dp so that values line up across rows. The value
        // takes the remaining width through weight 1 with a width of 0.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(dp(ctx, 98), ViewGroup.LayoutParams.WRAP_CONTENT);
        row.addView(lbl, lp1);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        lp2.setMarginStart(dp(ctx, 8));
        row.addView(val, lp2);
        // Must run after makeText has set the 14sp size, because highlightRupees reads the current
        // text size to scale the paise digits. It also replaces the text just set with a spannable
        // copy.
        highlightRupees(val, s2);
        linearLayout.addView(row);
        View sep = new View(ctx);
        sep.setBackgroundColor(0xFFE8EDF1);
        linearLayout.addView(sep, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(ctx, 1)));
    }

    /**
     * Views that are not attached, or whose parent is not a ViewGroup, are left alone, so the view
     * can be added to a new parent right afterwards.
     */
    public static void detachFromParent(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Restyles an AlertDialog's window, buttons and title.
     */
    public static void styleDialog(AlertDialog alertDialog) {
        // Returns without changes for a null dialog or one without a window.
        if (alertDialog == null || alertDialog.getWindow() == null) return;

        Context ctx = alertDialog.getContext();
        alertDialog.getWindow().setBackgroundDrawable(roundedDrawable(ctx, 0xFFFFFFFF, 20, 0xFFDFE7ED));
        alertDialog.getWindow().setDimAmount(0.5f);

        int[] whichButtons = { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL };

        // AlertDialog creates its buttons only once the dialog is shown, so getButton may return
        // null. Missing buttons are skipped here instead of failing.
        for (int whichButton : whichButtons) {
            Button button = alertDialog.getButton(whichButton);
            if (button != null) {
                // The positive button gets the filled amber look (variant 1). Negative and neutral
                // buttons get the borderless green text look (variant 4).
                int role = whichButton == AlertDialog.BUTTON_POSITIVE ? 1 : 4;
                styleButton(button, role);
                // Overrides the 15sp that styleButton sets, so this call must stay after
                // styleButton.
                button.setTextSize(14);
            }
        }

        // Looks up the platform's own alertTitle id by name. If that lookup finds nothing, title
        // is null and the title is left unstyled.
        TextView title = alertDialog.findViewById(
                ctx.getResources().getIdentifier("alertTitle", "id", "android"));
        if (title != null) {
            title.setTextColor(0xFF17324C);
            title.setTextSize(20);
            title.setTypeface(Typeface.create("sans-serif-medium", Typeface.BOLD));
        }
    }

    /**
     * Multiplies by the screen density and rounds to the nearest pixel. Example: 13dp at density
     * 2.75 is 35.75, which becomes 36px.
     */
    public static int dp(Context context, float f) {
        return Math.round(f * context.getResources().getDisplayMetrics().density);
    }

    // Walks the linked segments from start, appending new ones via block, until a live segment
    // with an index of at least minIndex is reached; returns the closed marker if the list is closed.
    public static final Object findSegment(SegmentNode start, long minIndex, Block block) {
        while (true) {
            SegmentNode segmentNode = start;
            while (true) {
                if (segmentNode.index >= minIndex && !segmentNode.isRemoved()) {
                    return segmentNode;
                }
                // Reads next with a volatile read, so a successor that another thread has just
                // installed is seen.
                Object objectVolatile = UnsafeHolder.unsafe.getObjectVolatile(segmentNode, SegmentOffsets.next);
                Dispatcher dispatcher = closedSentinel;
                if (objectVolatile == dispatcher) {
                    return dispatcher;
                }
                // When a successor exists, the break leaves the inner loop and the outer loop
                // starts over from that successor.
                start = (SegmentNode) objectVolatile;
                if (start != null) {
                    break;
                }
                // The list ends here, so a candidate with the next index is created. If another
                // thread links its own node first, this candidate is discarded.
                SegmentNode newSegment = (SegmentNode) block.create(segmentNode.index + 1L, segmentNode);
                Unsafe unsafe;
                long offset;
                // The CAS links the candidate only while next is still null. If it fails because
                // another thread set next, the loop stops retrying, and the next inner pass reads
                // that successor and follows it.
                do {
                    unsafe = UnsafeHolder.unsafe;
                    offset = SegmentOffsets.next;
                    if (unsafe.compareAndSwapObject(segmentNode, offset, null, newSegment)) {
                        // When the node was marked removed before it got a successor, remove() is
                        // called now that a successor exists.
                        if (segmentNode.isRemoved()) {
                            segmentNode.remove();
                        }
                        segmentNode = newSegment;
                        break;
                    }
                } while (unsafe.getObjectVolatile(segmentNode, offset) == null);
            }
        }
    }

    /**
     * Renders a duration in nanoseconds as whole µs, ms or s, rounded half away from zero, and
     * right-aligns it to six characters. Example: 1,234,567 ns falls in the ms band, and
     * (1,234,567 + 500,000) / 1,000,000 gives 1, so the output is "  1 ms".
     */
    public static final String formatNanos(long durationNanos) {
        String formatted;
        // The bands switch at 999,500 and 999,500,000 rather than at powers of ten. A value that
        // would round up to 1000 of the smaller unit is therefore shown as 1 of the larger one,
        // for example 999,600 ns as 1 ms.
        if (durationNanos <= -999500000) {
            formatted = ((durationNanos - 500000000) / 1000000000) + " s ";
        } else if (durationNanos <= -999500) {
            formatted = ((durationNanos - 500000) / 1000000) + " ms";
        } else if (durationNanos <= 0) {
            // Java's integer division truncates toward zero, so negative values subtract half a
            // unit before dividing. Example: -1,500 ns gives -2,000 / 1,000, which is -2 µs.
            formatted = ((durationNanos - 500) / 1000) + " \u00b5s";
        } else if (durationNanos < 999500) {
            formatted = ((durationNanos + 500) / 1000) + " \u00b5s";
        } else if (durationNanos < 999500000) {
            formatted = ((durationNanos + 500000) / 1000000) + " ms";
        } else {
            // The seconds suffix carries a trailing space so that its width matches the
            // two-character units ms and µs.
            formatted = ((durationNanos + 500000000) / 1000000000) + " s ";
        }
        return String.format("%6s", Arrays.copyOf(new Object[] { formatted }, 1));
    }

    /**
     * Returns the element when its key equals key, and null otherwise. A null key throws before
     * any comparison.
     */
    public static ContextElement filterEntry(ContextElement element, ContextKey2 key) {
        Objects.requireNonNull(key);
        if (Equality.areEqual(element.getKey(), key)) {
            return element;
        } else {
            return null;
        }
    }

    /**
     * Maps primitive classes to their box classes, with void mapped to Void. Other classes are
     * returned unchanged.
     */
    public static final Class wrapperClass(ClassRef classHolder) {
        Class javaClass = classHolder.getType();
        if (javaClass.isPrimitive()) {
            switch (javaClass.getName()) {
                case "boolean": {
                    javaClass = Boolean.class;
                    break;
                }
                case "byte": {
                    javaClass = Byte.class;
                    break;
                }
                case "char": {
                    javaClass = Character.class;
                    break;
                }
                case "double": {
                    javaClass = Double.class;
                    break;
                }
                case "float": {
                    javaClass = Float.class;
                    break;
                }
                case "int": {
                    javaClass = Integer.class;
                    break;
                }
                case "long": {
                    javaClass = Long.class;
                    break;
                }
                case "short": {
                    javaClass = Short.class;
                    break;
                }
                case "void": {
                    javaClass = Void.class;
                    break;
                }
            }
        }
        return javaClass;
    }

    /**
     * Falls back to c itself when getApplicationContext returns null. Either way it opens the same
     * named preferences file in private mode.
     */
    public static SharedPreferences prefs(Context c) {
        Context app = c.getApplicationContext();
        if (app == null) app = c;
        return app.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
    }

    public static final SegmentNode segmentOrNull(Object obj) {
        // Rejects the closed marker that findSegment can return, and casts any other result. If
        // failState returns instead of throwing, the caller gets null.
        if (obj == closedSentinel) {
            Logger2.failState("Does not contain segment");
            return null;
        }
        return (SegmentNode) obj;
    }

    public static final boolean isClosed(Object obj) {
        return obj == closedSentinel;
    }

    /**
     * Returns true only when the device reports the cn.google system feature and runs API 30 or
     * newer. The feature lookup is cached in a static field, so later calls skip the
     * PackageManager query.
     */
    public static boolean isCnGoogleDevice(Context context) {
        PackageManager packageManager = context.getPackageManager();
        if (cachedWatch == null) {
            cachedWatch = Boolean.valueOf(packageManager.hasSystemFeature("android.hardware.type.watch"));
        }
        Boolean cnGoogle = cachedCnGoogleFlag;
        if (cnGoogle == null) {
            cnGoogle = Boolean.valueOf(context.getPackageManager().hasSystemFeature("cn.google"));
            cachedCnGoogleFlag = cnGoogle;
        }
        return cnGoogle.booleanValue() && Build.VERSION.SDK_INT >= 30;
    }

    /**
     * Encodes digestInput.url with ByteStrings.encode, hashes it with MD5 and returns the hex form
     * of the digest.
     */
    public static String md5Hex(DigestInput digestInput) throws NoSuchAlgorithmException {
        digestInput.getClass();
        ByteString byteString = ByteString.companion;
        return ByteStrings.encode(digestInput.url).digest("MD5").hex();
    }

    /**
     * Logs at FINE level as the source name, a space, str left-justified in a field of at least 22
     * characters, then a colon and the record name. Example: str "start" is followed by 17 padding
     * spaces, so the colons line up across lines.
     */
    public static final void logRecord(Logger logger, LogRecord logRecord, LogSource logSource, String str) {
        logger.fine(new StringBuilder(logSource.name).append(' ').append(String.format("%-22s", Arrays.copyOf(new Object[] { str }, 1))).append(": ").append(logRecord.name).toString());
    }

    /**
     * Builds a tappable row of three parts: a 42dp icon tile, a middle column with the title and
     * an optional subtitle of up to two lines, and a 30dp chevron. The middle column takes the
     * free width through weight 1.
     */
    public static LinearLayout actionRow(Context context, String iconText, String title, String s2, Runnable runnable) {
        LinearLayout lay = new LinearLayout(context);
        lay.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(context, 13);
        lay.setPadding(pad, pad, pad, pad);
        lay.setMinimumHeight(dp(context, 68));
        // The row gets the ripple background, clipping and focusability from rippleBackground, and
        // its click action is runnable.
        rippleBackground(lay, 0xFFFFFFFF, 13, 0xFFDFE7ED);

        TextView icon = makeText(context, iconText, 18, true);
        icon.setTextColor(0xFF008B69);
        icon.setGravity(Gravity.CENTER);
        icon.setBackground(roundedDrawable(context, 0xFFEDF8F5, 11, Color.TRANSPARENT));
        lay.addView(icon, new LinearLayout.LayoutParams(dp(context, 42), dp(context, 42)));

        LinearLayout mid = new LinearLayout(context);
        mid.setOrientation(LinearLayout.VERTICAL);
        TextView t = makeText(context, title, 15, true);
        mid.addView(t);
        // The subtitle view is added only when s2 is non-null and non-empty, so rows without a
        // description keep the title vertically centered.
        if (s2 != null && !s2.isEmpty()) {
            TextView d = makeText(context, s2, 12, false);
            d.setMaxLines(2);
            d.setPadding(0, dp(context, 4), 0, 0);
            mid.addView(d);
        }
        LinearLayout.LayoutParams mp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        mp.setMarginStart(dp(context, 12));
        mp.setMarginEnd(dp(context, 8));
        lay.addView(mid, mp);

        TextView chev = makeText(context, "\u203A", 24, false);
        chev.setGravity(Gravity.CENTER);
        // A 99dp radius is more than half of the 30dp size, which draws the chevron's background
        // as a full circle.
        chev.setBackground(roundedDrawable(context, 0xFFF3F6F8, 99, Color.TRANSPARENT));
        lay.addView(chev, new LinearLayout.LayoutParams(dp(context, 30), dp(context, 30)));
        // Gives screen readers the title, followed by the subtitle after a period whenever s2 is
        // non-null.
        lay.setContentDescription(title + (s2 == null ? "" : ". " + s2));
        lay.setOnClickListener(new RunnableClickListener(runnable, 6));
        return lay;
    }

    /**
     * The reverse of filterEntry: a matching key yields ContextConstants.empty, and any other key
     * returns the element unchanged.
     */
    public static Transformer transformEntry(ContextElement element, ContextKey2 key) {
        Objects.requireNonNull(key);
        if (Equality.areEqual(element.getKey(), key)) {
            return ContextConstants.empty;
        }
        return element;
    }

    // Shrinks the paise part of every rupee amount by 2sp.
    public static void highlightRupees(TextView tv, String amount) {
        SpannableString ss = new SpannableString(amount);
        // Matches a rupee sign, then digits and commas, then exactly a dot and two digits. Only
        // group 1, the dot and the two digits, gets the smaller span, so ₹1,250.50 shrinks only
        // .50. Amounts without decimals are left unchanged.
        Pattern p = Pattern.compile("\u20B9[0-9,]+(\\.[0-9]{2})");
        Matcher m = p.matcher(amount);

        DisplayMetrics dm = tv.getResources().getDisplayMetrics();
        float spValue = 2.0f;
        // Converts 2sp to pixels with the screen's display metrics, so the reduction follows the
        // user's font scale.
        float pxToReduce = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, dm);

        while (m.find()) {
            float currentSize = tv.getTextSize();
            // The size is given as a fraction of the current size. Example: 28px text with a 4px
            // reduction gives 24/28, about 0.857. The floor of 0.5 keeps very small text from
            // collapsing or going negative.
            float targetSize = (currentSize - pxToReduce) / currentSize;
            ss.setSpan(new RelativeSizeSpan(Math.max(0.5f, targetSize)), m.start(1), m.end(1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(ss);
    }

    /**
     * Parses both strings as BigInteger, so numbers of any length work. A start number shorter
     * than the end number is left-padded by the difference in digit count. Example: 42 against
     * 1000 gives a difference of 2, so the result is padding(2) followed by 42.
     */
    public static String formatEntryNumber(String numStr, String oldEnd) {
        try {
            BigInteger start = new BigInteger(numStr);
            BigInteger end = new BigInteger(oldEnd);
            // Returns an em dash for start values below 1 or above end. The catch below also
            // returns it for null or non-numeric input.
            if (start.signum() < 1 || start.compareTo(end) > 0) return "\u2014";
            int widthDelta = Math.max(0, end.toString().length() - start.toString().length());
            return EncoderMaps.padding(widthDelta) + start;
        } catch (Exception e) {
            return "\u2014";
        }
    }

    /**
     * Formats an entry's numbers. The entry_numbers array is used first and the entryNumbers array
     * second. Each element is formatted against oldEndRaw and the results are joined with ", ".
     * When neither array exists, the method falls back to a start and end pair.
     */
    public static String formatEntryNumbers(JSONObject obj, String oldEndRaw) {
        JSONArray ranges = obj.optJSONArray("entry_numbers");
        if (ranges == null) ranges = obj.optJSONArray("entryNumbers");
        if (ranges != null) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < ranges.length(); i++) {
                if (i > 0) sb.append(", ");
                sb.append(formatEntryNumber(ranges.optString(i), oldEndRaw));
            }
            // An empty array produces no text, so the method reports None instead of an empty
            // string.
            if (sb.length() == 0) return "None";
            return sb.toString();
        }

        // optString returns the snake_case value when present and otherwise uses the camelCase
        // lookup as its fallback. A missing key gives an empty string.
        String s = obj.optString("number_start", obj.optString("numberStart"));
        String e = obj.optString("number_end", obj.optString("numberEnd"));
        // A JSON null reads back as the text null through optString, so that text is treated as
        // missing in the same way as an empty value.
        if (s.isEmpty() || e.isEmpty() || s.equals("null") || e.equals("null")) return "None";
        String start = formatEntryNumber(s, oldEndRaw);
        String end = formatEntryNumber(e, oldEndRaw);
        // Equal results collapse to one value, for example a single-number range or two invalid
        // values that both became an em dash. Otherwise the start and end are joined with an en
        // dash.
        if (start.equals(end)) return start;
        return EncoderMaps.concat(start, "\u2013", end);
    }

    /**
     * Parses a font-family XML resource. When the authority, provider package and query attributes
     * are all present, the result is a provider request built from those attributes and the
     * certificate arrays. Otherwise each child font element becomes a FontEntry, and the method
     * returns null when there are none.
     */
    public static FontFamilyResolver parseFontFamily(XmlResourceParser _parser, Resources resources) throws IOException, XmlPullParserException {
        int next;
        // Skips ahead to the first START_TAG. If END_DOCUMENT comes first, the resource has no
        // root element and parsing fails.
        do {
            next = _parser.next();
        } while (next != XmlPullParser.START_TAG && next != XmlPullParser.END_DOCUMENT);
        if (next != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }
        // require throws unless the first start tag is named font-family.
        _parser.require(XmlPullParser.START_TAG, null, "font-family");
        if (_parser.getName().equals("font-family")) {
            TypedArray familyAttrs = resources.obtainAttributes(Xml.asAttributeSet(_parser), FontAttrs.fontFamily);
            String authority = familyAttrs.getString(0);
            String providerPackage = familyAttrs.getString(5);
            String query = familyAttrs.getString(6);
            String certs = familyAttrs.getString(2);
            int certsId = familyAttrs.getResourceId(1, 0);
            int strategy = familyAttrs.getInteger(3, 1);
            int timeout = familyAttrs.getInteger(4, 500);
            String systemFont = familyAttrs.getString(7);
            // The TypedArray is recycled once the values have been copied out, and it must not be
            // read afterwards.
            familyAttrs.recycle();
            if (authority == null || providerPackage == null || query == null) {
                ArrayList entries = new ArrayList();
                // Loops until the end tag of font-family. Events other than start tags are passed
                // over, and unknown child elements are skipped together with their contents.
                while (_parser.next() != 3) {
                    if (_parser.getEventType() != 2) {
                        continue;
                    } else if (_parser.getName().equals("font")) {
                        TypedArray fontAttrs = resources.obtainAttributes(Xml.asAttributeSet(_parser), FontAttrs.font);
                        // Each font attribute is read from one of two indices. The method prefers
                        // the first index when it holds a value and otherwise uses the second, for
                        // example weight from 8, else 1, with 400 as the default.
                        int weight = fontAttrs.getInt(fontAttrs.hasValue(8) ? 8 : 1, 400);
                        int styleAttr = fontAttrs.hasValue(6) ? 6 : 2;
                        // The font counts as italic only when the style value is exactly 1. Any
                        // other value, or a missing one, means upright.
                        boolean italic = 1 == fontAttrs.getInt(styleAttr, 0);
                        int valueAttr = fontAttrs.hasValue(9) ? 9 : 3;
                        String variationSettings = fontAttrs.getString(fontAttrs.hasValue(7) ? 7 : 4);
                        int ttcIndex = fontAttrs.getInt(valueAttr, 0);
                        int openSystemIdx = fontAttrs.hasValue(5) ? 5 : 0;
                        int arrayRes = fontAttrs.getResourceId(openSystemIdx, 0);
                        String path = fontAttrs.getString(openSystemIdx);
                        fontAttrs.recycle();
                        while (_parser.next() != 3) {
                            skipSubtree(_parser);
                        }
                        entries.add(new FontEntry(weight, ttcIndex, arrayRes, path, variationSettings, italic));
                    } else {
                        skipSubtree(_parser);
                    }
                }
                if (entries.isEmpty()) {
                    return null;
                }
                return new FontFamilyEntries((FontEntry[]) entries.toArray(new FontEntry[0]));
            }
            // In the provider case the children are not used, so they are skipped up to the
            // family's end tag.
            while (_parser.next() != 3) {
                skipSubtree(_parser);
            }
            // certsId defaults to 0 when absent, and readStringArrays then returns an empty list.
            List queriesList = readStringArrays(resources, certsId);
            // A second request, using certs in place of query, is built only when the certs
            // attribute is present; otherwise it is null.
            FontQuery fontProviderRequest2 = certs != null ? new FontQuery(authority, providerPackage, certs, queriesList) : null;
            return new FontFamilyResult(new FontQuery(authority, providerPackage, query, queriesList), fontProviderRequest2, strategy, timeout, systemFont);
        }
        skipSubtree(_parser);
        return null;
    }

    /**
     * Replaces the progress drawable with a rounded grey track and an amber gradient fill.
     */
    public static void styleProgressBar(ProgressBar progressBar) {
        Context ctx = progressBar.getContext();

        int[] colors = { 0xFFFF9F1A, 0xFFFFB82E };
        GradientDrawable progressDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        progressDrawable.setCornerRadius(dp(ctx, 99));

        // Anchors the fill at the left and lets the drawable's level scale its width only, with a
        // horizontal scale of 1 and a vertical scale of 0. The bar's progress therefore stretches
        // it from left to right.
        ScaleDrawable scaleProgress = new ScaleDrawable(progressDrawable, Gravity.LEFT, 1.0f, 0.0f);
        GradientDrawable bgDrawable = roundedDrawable(ctx, 0xFFDFE4E8, 99, Color.TRANSPARENT);

        LayerDrawable progressLayer = new LayerDrawable(new Drawable[]{ bgDrawable, scaleProgress });
        // ProgressBar finds its layers by these platform ids. Without them the fill would not
        // follow the progress value.
        progressLayer.setId(0, android.R.id.background);
        progressLayer.setId(1, android.R.id.progress);

        // Clearing the tints stops the theme from recoloring the gradient and the track.
        progressBar.setProgressTintList(null);
        progressBar.setProgressBackgroundTintList(null);
        progressBar.setProgressDrawable(progressLayer);
        progressBar.setMax(100);
    }

    /**
     * Returns a list of lists of Base64-decoded byte arrays. A resource id of 0 or an empty array
     * gives the immutable empty list.
     */
    public static List readStringArrays(Resources resources, int resId) {
        if (resId == 0) {
            return Collections.EMPTY_LIST;
        }
        TypedArray typedArray = resources.obtainTypedArray(resId);
        ArrayList result;
        try {
            if (typedArray.length() == 0) {
                return Collections.EMPTY_LIST;
            }
            result = new ArrayList();
            // If the first item is a reference, resId is
            // treated as an array of string-array references, and zero ids are skipped. Otherwise
            // resId itself is a single string array.
            if (typedArray.getType(0) == TypedValue.TYPE_REFERENCE) {
                for (int index = 0; index < typedArray.length(); index++) {
                    int resourceId = typedArray.getResourceId(index, 0);
                    if (resourceId != 0) {
                        String[] stringArray = resources.getStringArray(resourceId);
                        ArrayList decoded = new ArrayList();
                        for (String str : stringArray) {
                            // Flag 0 is Base64.DEFAULT. A string that is not valid Base64 throws
                            // an IllegalArgumentException from decode.
                            decoded.add(Base64.decode(str, 0));
                        }
                        result.add(decoded);
                    }
                }
            } else {
                String[] stringArray = resources.getStringArray(resId);
                ArrayList decoded = new ArrayList();
                for (String str : stringArray) {
                    decoded.add(Base64.decode(str, 0));
                }
                result.add(decoded);
            }
        } finally {
            // Runs on every exit, including the early return for an empty array, so the TypedArray
            // is always recycled.
            typedArray.recycle();
        }
        return result;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure removes the cast to T, so any Throwable, checked or not, is thrown
        // unchanged without the compiler requiring a throws clause.
        throw (T) thrown;
    }

    // Other screens call the helpers above under these names.
    public static final EmptyState trueValue = emptyActive;

    public static TextView label(Context context, String s, int size, boolean bold) { return makeText(context, s, size, bold); }
    public static TextView createText(Context context, String s, int size, boolean bold) { return makeText(context, s, size, bold); }
    public static TextView createTextView(Context context, String s, int size, boolean bold) { return makeText(context, s, size, bold); }
    public static TextView createLabel(Context context, String s, int size, boolean bold) { return makeText(context, s, size, bold); }

    public static GradientDrawable roundedBackground(Context context, int color, int r, int strokeColor) { return roundedDrawable(context, color, r, strokeColor); }
    public static GradientDrawable roundedRect(Context context, int color, int r, int strokeColor) { return roundedDrawable(context, color, r, strokeColor); }
    public static GradientDrawable createRoundedBackground(Context context, int color, int r, int strokeColor) { return roundedDrawable(context, color, r, strokeColor); }
    /**
     * Unlike the card aliases below, this sets only the shape, with no ripple, clipping or
     * focusability.
     */
    public static void setRoundedBackground(View view, int color, int r, int strokeColor) { view.setBackground(roundedDrawable(view.getContext(), color, r, strokeColor)); }

    /** Cards are tappable, so they get the ripple background clipped to their rounded outline. */
    public static void setCardBackground(View view, int color, int r, int strokeColor) { rippleBackground(view, color, r, strokeColor); }
    public static void styleCard(View view, int color, int r, int strokeColor) { rippleBackground(view, color, r, strokeColor); }
    public static void applyCardStyle(View view, int color, int r, int strokeColor) { rippleBackground(view, color, r, strokeColor); }

    public static Button button(MainActivity activity, String s, int variant, Runnable runnable) { return actionButton(activity, s, variant, runnable); }
    public static Button createButton(MainActivity activity, String s, int variant, Runnable runnable) { return actionButton(activity, s, variant, runnable); }
    public static Button createActionButton(MainActivity activity, String s, int variant, Runnable runnable) { return actionButton(activity, s, variant, runnable); }
    public static void applyStyle(Button button, int variant) { styleButton(button, variant); }

    public static LinearLayout createRow(Context context, String iconText, String title, String s2, Runnable runnable) { return actionRow(context, iconText, title, s2, runnable); }
    public static LinearLayout createIconRow(Context context, String iconText, String title, String s2, Runnable runnable) { return actionRow(context, iconText, title, s2, runnable); }
    public static void setSelectedStyle(TextView textView, boolean selected) { styleTab(textView, selected); }
    public static void setAmountText(TextView tv, String amount) { highlightRupees(tv, amount); }
    public static void detach(View view) { detachFromParent(view); }
    public static int dpToPx(Context context, float f) { return dp(context, f); }
    public static SharedPreferences sharedPrefs(Context c) { return prefs(c); }

    public static String formatDate(String instant) { return formatInstant(instant); }
    public static String formatTimestamp(String instant) { return formatInstant(instant); }
    public static String formatRatio(String number, String end) { return formatEntryNumber(number, end); }
    public static String formatWinningNumber(String number, String end) { return formatEntryNumber(number, end); }
    public static String formatNumbers(JSONObject obj, String end) { return formatEntryNumbers(obj, end); }

    public static ContextElement getElement(ContextElement element, ContextKey2 key) { return filterEntry(element, key); }
    public static Transformer minusKey(ContextElement element, ContextKey2 key) { return transformEntry(element, key); }
}
