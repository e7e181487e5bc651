/*
 * Exposes a HeaderSource as a ResponseBody. The constructor wraps the second entry of
 * source.sources and this body in a ReaderBridge, then a JsonSource, and source() returns that
 * JsonSource. contentLength() and contentType() parse the stored strings each time they are
 * called.
 */
package unnamed;

public final class BitmapRequest extends ResponseBody {
	public final String idText;
	public final JsonSource decoder;
	public final String uri;
	public final HeaderSource source;

	public BitmapRequest(HeaderSource source, String uri, String idText) {
		this.source = source;
		this.uri = uri;
		this.idText = idText;
		// Throws if sources has fewer than two entries or if its second entry is not an
		// OutputPart.
		OutputPart part = (OutputPart) source.sources.get(1);
		ReaderBridge bridge = new ReaderBridge(part, this);
		this.decoder = new JsonSource(bridge);
	}

	@Override
	public final long contentLength() {
		// -1 means the length is unknown: a null idText or "12a" gives -1, and "1024" gives 1024.
		long id = -1L;
		String idText = this.idText;
        if (idText != null) {
            try {
				id = Long.parseLong(idText);
            } catch (NumberFormatException ignored) {
            }
        }
		return id;
	}

	@Override
	public final MediaTypes contentType() {
		// A null uri, or one that parseMediaType rejects, gives null.
		MediaTypes mediaType = null;
		String uri = this.uri;
        if (uri != null) {
            try {
				mediaType = Equality.parseMediaType(uri);
            } catch (IllegalArgumentException ignored) {
            }
        }
        return mediaType;
	}

	@Override
	public final ReadableBody source() {
		return this.decoder;
	}
}
