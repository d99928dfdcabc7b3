package me.evdanor.android.net.http.headers;

/**
 * A Content-Type header value, e.g. "text/html; charset=utf-8".
 */
public class ContentType {
	private final String mimeType;
	private String charset;

	public ContentType(String value) {
		// Example: text/html; charset="UTF-8" gives mime type text/html and charset UTF-8. If
		// charset appears twice, the last one wins.
		String[] parts = value.split(";");
		this.mimeType = parts[0].trim();
		for (int i = 1; i < parts.length; i++) {
			String[] pair = parts[i].split("=", 2);
			if (pair.length == 2 && "charset".equalsIgnoreCase(pair[0].trim())) {
				this.charset = pair[1].trim().replace("\"", "");
			}
		}
	}

	public String getMimeType() {
		return mimeType;
	}

	/** The charset named in the header, else defaultCharset. */
	public String getCharset(String defaultCharset) {
		// An empty charset= also falls back to defaultCharset.
		return charset != null && charset.length() > 0 ? charset : defaultCharset;
	}
}
