/*
 * Immutable description of one font file in a font family: its weight, italic flag, index inside a
 * collection file, resource id, file name and variation settings, all fixed at construction.
 */
package unnamed;

/** One font file of a font family. */
public final class FontEntry {
    public final int weight;
    public final int ttcIndex;
    public final int resourceId;
    public final String fileName;
    public final String variationSettings;
    public final boolean italic;

    public FontEntry(int weight, int ttcIndex, int resourceId, String fileName, String variationSettings, boolean italic) {
        this.weight = weight;
        this.ttcIndex = ttcIndex;
        this.resourceId = resourceId;
        this.fileName = fileName;
        this.variationSettings = variationSettings;
        this.italic = italic;
    }
}
