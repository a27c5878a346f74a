/*
 * Form request body whose name/value pairs are percent-encoded as they are added and joined as
 * name=value with '&' when written. The pairs live in a ConcurrentHashMap, so output follows the
 * map's iteration order rather than insertion order, and a repeated name keeps only the last
 * value. The static helpers encode and decode by code point, writing each UTF-8 byte as %XX with
 * uppercase hex.
 */
package com.fenrevan.finaassistant.common.net.body;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;

/**
 * An {@link RequestBody} for HTTP form posts.
 * Use {@link Builder} to create instances.
 */
public final class FormBody extends RequestBody {


	private static final MediaType CONTENT_TYPE = MediaType.parse("application/x-www-form-urlencoded");

	/**
	 * This is the same map the builder filled; build() does not copy it, so further add calls on
	 * that builder change this body.
	 */
	private final ConcurrentHashMap<String,Object> encodedPairs;

	public FormBody(ConcurrentHashMap<String, Object> encodedPairs) {
		this.encodedPairs = encodedPairs;
	}

	@Override
	public MediaType contentType() {
		return CONTENT_TYPE;
	}

	@Override
	public long contentLength() {
		return writeOrCountBytes(null, true);
	}

	@Override
	public void writeTo(BufferedSink sink) throws IOException {
		writeOrCountBytes(sink, false);
	}

	/**
	 * Either writes this request to {@code sink} or measures its content length.
	 */
	private long writeOrCountBytes(BufferedSink sink, boolean countBytes) {
		// When counting, bytes go to a scratch buffer whose size is returned and which is then
		// cleared; when writing, they go straight into the sink's buffer, 0 is returned and
		// flushing is left to the caller.
		long byteCount = 0L;

		Buffer buffer;
		if (countBytes) {
			buffer = new Buffer();
		} else {
			buffer = sink.buffer();
		}

		int index = 0;
		// Pairs are stored already encoded and are written as they are: pairs a=1 and b="x y" give
		// a=1&b=x%20y (11 bytes), or the same pairs in the other order.
		for (String key:encodedPairs.keySet()) {
			if (index != 0) buffer.writeByte('&');
			buffer.writeUtf8(key);
			buffer.writeByte('=');
			buffer.writeUtf8(String.valueOf(encodedPairs.get(key)));
			index++;
		}

		if (countBytes) {
			byteCount = buffer.size();
			buffer.clear();
		}
		return byteCount;
	}

	public static final class Builder {
		private final ConcurrentHashMap<String,Object> encodedNames= new ConcurrentHashMap<>();

		/**
		 * A null name or value is skipped. Everything is encoded: '%' becomes %25, '+' becomes
		 * %2B, space becomes %20, and é becomes %C3%A9.
		 */
		public Builder add(String name, Object value) {
			if (name == null || value == null) {
				return this;
			}
			encodedNames.put(percentEncode(name, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, true),
					percentEncode(String.valueOf(value), " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, true));

			return this;
		}

		/**
		 * For text that is already encoded: an existing '%' and '+' stay literal, tab, newline,
		 * carriage return and form feed are dropped, and the other encode-set characters are still
		 * escaped.
		 */
		public Builder addEncoded(String name, Object value) {
			if (name == null || value == null) {
				return this;
			}

			encodedNames.put(percentEncode(name, " \"':;<=>@[]^`{}|/\\?#&!$(),~", true, false, true, true),
					percentEncode(String.valueOf(value), " \"':;<=>@[]^`{}|/\\?#&!$(),~", true, false, true, true));
			return this;
		}

		public FormBody build() {
			return new FormBody(this.encodedNames);
		}
	}



	 /** Characters to percent-escape. */
	 static final String ENCODE_SET = " \"':;<=>@[]^`{}|/\\?#&!$(),~";
	 private static final char[] HEX_DIGITS =
	 {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};


    static String percentEncode(String input, String encodeSet, boolean skipPercentEncoding,
								boolean stringPckSet, boolean plusIsSpace, boolean asciiOnly) {
		return percentEncode(
				input, 0, input.length(), encodeSet, skipPercentEncoding, stringPckSet, plusIsSpace, asciiOnly);
	}

	/**
	 * The first loop only looks for a character that needs encoding; if none is found, the
	 * substring is returned. Otherwise the clean prefix is copied and the rest is encoded, so "a
	 * b" becomes "a" plus "%20b".
	 */
	static String percentEncode(String input, int pos, int limit, String encodeSet,
								boolean skipPercentEncoding, boolean stringPckSet, boolean plusIsSpace, boolean asciiOnly) {
		int codePoint;
		for (int i = pos; i < limit; i += Character.charCount(codePoint)) {
			codePoint = input.codePointAt(i);
			if (codePoint < 0x20
					|| codePoint == 0x7f
					|| (codePoint >= 0x80 && asciiOnly)
					|| encodeSet.indexOf(codePoint) != -1
					|| (codePoint == '%'
					&& (!skipPercentEncoding || (stringPckSet && !isPercentEncodedAt(input, i, limit))))
					|| (codePoint == '+' && plusIsSpace)) {
				// Slow path: the character at i requires encoding!
				Buffer out = new Buffer();
				out.writeUtf8(input, pos, i);
				writePercentEncoded(out, input, i, limit, encodeSet, skipPercentEncoding, stringPckSet,
						plusIsSpace, asciiOnly);
				return out.readUtf8();
			}
		}

		// Fast path: no characters in [pos..limit) required encoding.
		return input.substring(pos, limit);
	}

	// Writes input[pos..limit) to out, percent-encoding every character that needs it.
	static void writePercentEncoded(Buffer out, String input, int pos, int limit,
									String encodeSet, boolean skipPercentEncoding, boolean stringPckSet, boolean plusIsSpace,
									boolean asciiOnly) {
		Buffer utf8Buffer = null; // Lazily allocated.
		int codePoint;
		for (int i = pos; i < limit; i += Character.charCount(codePoint)) {
			codePoint = input.codePointAt(i);
			// These four controls are dropped only in pre-encoded mode; otherwise they fall
			// through to the control-character branch, so for example '\n' becomes %0A.
			if (skipPercentEncoding && (codePoint == '\n' || codePoint == '\r' || codePoint == '\t' || codePoint == '\f')) {
				// Skip this character.
			} else if (codePoint == '+' && plusIsSpace) {
				// '+' stays literal when already encoded, otherwise becomes '%2B'.
				out.writeUtf8(skipPercentEncoding ? "+" : "%2B");
			} else if (codePoint < 0x20
					|| codePoint == 0x7f
					|| (codePoint >= 0x80 && asciiOnly)
					|| encodeSet.indexOf(codePoint) != -1
					|| (codePoint == '%'
					&& (!skipPercentEncoding || (stringPckSet && !isPercentEncodedAt(input, i, limit))))) {
				// Percent encode this character.
				if (utf8Buffer == null) {
					utf8Buffer = new Buffer();
				}

				// The code point is written as UTF-8 and each byte becomes '%' plus two hex
				// digits: U+00E9 is bytes C3 A9, giving %C3%A9.
				utf8Buffer.writeUtf8CodePoint(codePoint);
				while (!utf8Buffer.exhausted()) {
					int b = utf8Buffer.readByte() & 0xff;
					out.writeByte('%');
					out.writeByte(HEX_DIGITS[(b >> 4) & 0xf]);
					out.writeByte(HEX_DIGITS[b & 0xf]);
				}
			} else {
				// This character doesn't need encoding. Just copy it over.
				out.writeUtf8CodePoint(codePoint);
			}
		}
	}

	/**
	 * True only when two hex digits follow the '%' within the limit, as in "%2F"; "%G1", or a '%'
	 * in one of the last two positions, gives false.
	 */
	static boolean isPercentEncodedAt(String input, int pos, int limit) {
		return pos + 2 < limit
				&& input.charAt(pos) == '%'
				&& hexDigitToInt(input.charAt(pos + 1)) != -1
				&& hexDigitToInt(input.charAt(pos + 2)) != -1;
	}

	/**
	 * Accepts either case: 'b' and 'B' both give 11, and any other character gives -1.
	 */
	static int hexDigitToInt(char c) {
		if (c >= '0' && c <= '9') return c - '0';
		if (c >= 'a' && c <= 'f') return 10 + c - 'a';
		if (c >= 'A' && c <= 'F') return 10 + c - 'A';
		return -1;
	}

    static String percentDecode(String encoded,boolean plusIsSpace) {
		return percentDecode(encoded, 0, encoded.length(), plusIsSpace);
	}

	static String percentDecode(String encoded, int pos, int limit, boolean plusIsSpace) {
		for (int i = pos; i < limit; i++) {
			char c = encoded.charAt(i);
			if (c == '%' || (c == '+' && plusIsSpace)) {
				// Slow path: the character at i requires decoding!
				Buffer out = new Buffer();
				out.writeUtf8(encoded, pos, i);
				writePercentDecoded(out,encoded, i, limit, plusIsSpace);
				return out.readUtf8();
			}
		}

		// Fast path: no characters in [pos..limit) required decoding.
		return encoded.substring(pos, limit);
	}

	static void writePercentDecoded(Buffer out, String encoded, int pos, int limit,
									boolean plusIsSpace) {
		int codePoint;
		for (int i = pos; i < limit; i += Character.charCount(codePoint)) {
			codePoint = encoded.codePointAt(i);
			// A valid escape writes its byte raw and skips both digits, so %C3%A9 rebuilds the two
			// UTF-8 bytes of é. An invalid or cut-off escape such as %zz is copied literally. With
			// plusIsSpace, a%20b+c decodes to "a b c".
			if (codePoint == '%' && i + 2 < limit) {
				int d1 = hexDigitToInt(encoded.charAt(i + 1));
				int d2 = hexDigitToInt(encoded.charAt(i + 2));
				if (d1 != -1 && d2 != -1) {
					out.writeByte((d1 << 4) + d2);
					i += 2;
					continue;
				}
			} else if (codePoint == '+' && plusIsSpace) {
				out.writeByte(' ');
				continue;
			}
			out.writeUtf8CodePoint(codePoint);
		}
	}

}
