/*
 * Converts bytes to and from standard Base64 text using two lookup tables built in static blocks.
 * ENCODE_TABLE maps 6-bit values to alphabet characters, and DECODE_TABLE maps characters back,
 * with -1 marking bytes outside the alphabet. Decoding first filters its input through
 * stripInvalidChars, which relies on isBase64Char and so on DECODE_TABLE. Encoding can insert a
 * CRLF separator after every 76 output characters. The String helpers use the platform default
 * charset and return null for null or empty input.
 */
package com.evronia.lib.common.utils;

public class Base64
{
	/**
	 * CRLF bytes written between 76-character lines when chunked output is requested.
	 */
	public static final byte[] LINE_SEPARATOR = "\r\n".getBytes();

	/**
	 * Indexed by character code; an entry stays -1 unless the static block below gives it a 6-bit
	 * value.
	 */
	public static byte DECODE_TABLE[] = new byte[255];

	static
	{

		// Marks every entry as outside the alphabet before the alphabet ranges are filled in.
		for (int i = 0; i < 255; i++)
		{
			DECODE_TABLE[i] = -1;
		}

		for (int i = 'Z'; i >= 'A'; i--)
		{
			// 'A'..'Z' become 0..25; the next loops give 'a'..'z' 26..51 and '0'..'9' 52..61, and
			// '+' and '/' take 62 and 63.
			DECODE_TABLE[i] = (byte) (i - 65);
		}

		for (int i = 'z'; i >= 'a'; i--)
		{
			DECODE_TABLE[i] = (byte) (i - 97 + 26);
		}

		for (int i = '9'; i >= '0'; i--)
		{
			DECODE_TABLE[i] = (byte) (i - 48 + 52);
		}

		DECODE_TABLE['+'] = 62;
		DECODE_TABLE['/'] = 63;
	}

	public static byte ENCODE_TABLE[] = new byte[64];
	static
	{
		// Inverse of DECODE_TABLE: indexes 0..25 yield 'A'..'Z', 26..51 yield 'a'..'z', 52..61
		// yield '0'..'9', then '+' and '/'.
		for (int i = 0; i <= 25; i++)
		{
			ENCODE_TABLE[i] = (byte) (65 + i);
		}

		for (int i = 26, j = 0; i <= 51; i++, j++)
		{
			ENCODE_TABLE[i] = (byte) (97 + j);
		}

		for (int i = 52, j = 0; i <= 61; i++, j++)
		{
			ENCODE_TABLE[i] = (byte) (48 + j);
		}
		ENCODE_TABLE[62] = (byte) 43;
		ENCODE_TABLE[63] = (byte) 47;
	}


	public static String decodeString(String pEncoded)
	{
		// Null or empty input returns null rather than an empty string; otherwise the decoded
		// bytes become text in the default charset.
		if (pEncoded == null || pEncoded.length() <= 0)
		{
			return null;
		}
		byte[] decoded = Base64.decode(pEncoded.getBytes());
		return new String(decoded);
	}

	/**
	 * Decodes BASE-64 encoded data to recover the original data.  Characters
	 * outside the BASE-64 alphabet are skipped before decoding.
	 *
	 * @param pArray        A byte array containing BASE-64 encoded data.
	 * @return An array containing decoded data.
	 */
	public static byte[] decode(byte[] pArray)
	{
		// Drops CRLF separators and any other non-alphabet bytes, so line-broken output from
		// encodeChunked can be decoded.
		pArray = stripInvalidChars(pArray);
		int padding = 0;

		if (pArray.length == 0)
		{
			return new byte[0];
		}

		// Number of complete four-character groups; characters after the last full group are not
		// decoded.
		int length = pArray.length / 4;

		int x = pArray.length;
		// Counts the characters before trailing '=' padding; input made only of '=' gives an empty
		// result.
		while (pArray[x - 1] == '=')
		{
			x--;
			if (x == 0)
			{
				return new byte[0];
			}
		}
		// Each group yields one byte fewer than its non-padding characters, so the size is
		// characters minus groups: "TWE=" has x = 3 and one group, giving 2 bytes.
		byte decoded[] = new byte[x - length];

		for (int i = 0, index = 0, outCharCount = 0; i < length; i++, index += 4, outCharCount += 3)
		{
			int pad = 0;
			byte one = pArray[index];
			byte two = pArray[index + 1];
			byte three = pArray[index + 2];
			byte four = pArray[index + 3];

			byte l0 = DECODE_TABLE[one];
			byte l1 = DECODE_TABLE[two];
			// A '=' in the third or fourth position sets pad, so the group goes to the short-group
			// branch instead of the three-byte path.
			byte l2 = three != '=' ? DECODE_TABLE[three] : (byte) (pad = 1);
			byte l3 = four != '=' ? DECODE_TABLE[four] : (byte) (pad = 1);

			if (pad != 0)
			{
				if (three == '=')
				{ // two padding chars: one byte
					decoded[outCharCount] = (byte) (l0 << 2 | l1 >> 4);
				}
				else if (four == '=')
				{ // one padding char: two bytes
					l2 = DECODE_TABLE[three];
					// Example "TWE=": T=19, W=22, E=4 give 19<<2 | 22>>4 = 77 and (22&0xf)<<4 |
					// 4>>2 = 97, which is "Ma".
					decoded[outCharCount] = (byte) (l0 << 2 | l1 >> 4);
					decoded[outCharCount + 1] = (byte) ((l1 & 0xf) << 4 | l2 >> 2 & 0xf);
				}
				// A padded group ends the data, so the loop moves on without writing the
				// three-byte form.
				continue;
			}
			// Packs four 6-bit values into three bytes split as 6+2, 4+4 and 2+6 bits.
			decoded[outCharCount] = (byte) (l0 << 2 | l1 >> 4);
			decoded[outCharCount + 1] = (byte) ((l1 & 0xf) << 4 | l2 >> 2 & 0xf);
			decoded[outCharCount + 2] = (byte) (l2 << 6 | l3);

		}

		return decoded;
	}

	public static byte[] stripInvalidChars(byte[] pArray)
	{
		// Worst-case buffer the size of the input, trimmed to the kept count afterwards.
		byte cleanArray[] = new byte[pArray.length];
		int outputIndex = 0;

		for (int i = 0; i < pArray.length; i++)
		{
			if (isBase64Char(pArray[i]))
			{
				cleanArray[outputIndex] = pArray[i];
				outputIndex++;
			}
		}

		byte noNoise[] = new byte[outputIndex];
		System.arraycopy(cleanArray, 0, noNoise, 0, outputIndex);

		return noNoise;
	}

	public static String encodeString(String pDecoded)
	{
		// Mirrors decodeString: null or empty text returns null, and the bytes come from the
		// default charset.
		if (pDecoded == null || pDecoded.length() <= 0)
		{
			return null;
		}
		byte[] encoded = Base64.encode(pDecoded.getBytes());
		return new String(encoded);
	}

	/**
	 * Encodes binary data using the base64 algorithm but does not chunk the output.
	 *
	 * @param pArray binary data to encode
	 * @return Base64 characters
	 */
	public static byte[] encode(byte[] pArray)
	{
		// Same as encodeChunked with chunking off, so no CRLF is ever added.
		return encodeChunked(pArray, false);
	}

	/**
	 * Encodes binary data using the base64 algorithm, optionally chunking the output into 76 character blocks.
	 *
	 * @param pArray   Binary data to Base64 encode
	 * @param pChunked If <code>true</code> this encoder will chunk the base64 output into 76 character blocks
	 * @return Base64 characters
	 */
	public static byte[] encodeChunked(byte[] pArray, boolean pChunked)
	{
		// Output is four characters per full three-byte block plus one padded block for any
		// remainder; five bytes give 40 % 24 = 16, so 4 * 1 + 4 = 8 characters.
		int modulus = pArray.length * 8 % 24;

		int outLength = 4 * (pArray.length * 8 / 24);
		if (modulus != 0)
		{
			outLength += 4;
		}

		int nbrChunks = 0;
		if (pChunked)
		{
			// One separator per started 76-character line; 8 characters give one chunk, so chunked
			// output for five bytes is 10 bytes.
			nbrChunks = LINE_SEPARATOR.length == 0 ? 0 : (int) Math.ceil(outLength / 76.0f);
			outLength += nbrChunks * LINE_SEPARATOR.length;
		}

		byte[] out = new byte[outLength];
		int index = 0;
		int chunksWritten = 0;
		// Output index where the next separator goes; it advances by 76 plus the separator bytes
		// already written.
		int nextSeparatorPosition = 76;

		for (int i = 0; i < pArray.length / 3; i++)
		{
			byte one = pArray[i * 3];
			byte two = pArray[i * 3 + 1];
			byte three = pArray[i * 3 + 2];
			byte l0 = (byte) (two & 15);
			byte l1 = (byte) (one & 3);
			// Shifting a negative byte carries sign bits, so the XOR clears them and keeps only
			// the top bits of the original byte; -1 >> 2 ^ 192 becomes 63 after the cast, and 240
			// and 252 do the same below.
			byte l2 = (byte) ((one & ~0x7f) != 0 ? one >> 2 ^ 192 : one >> 2);
			byte l3 = (byte) ((two & ~0x7f) != 0 ? two >> 4 ^ 240 : two >> 4);
			byte l4 = (byte) ((three & ~0x7f) != 0 ? three >> 6 ^ 252 : three >> 6);
			// Example "Man" (77, 97, 110): indexes 19, 6 | 1<<4 = 22, 1 | 1<<2 = 5 and 110 & 63 =
			// 46 give "TWFu".
			out[index++] = ENCODE_TABLE[l2];
			out[index++] = ENCODE_TABLE[l3 | l1 << 4];
			out[index++] = ENCODE_TABLE[l4 | l0 << 2];
			out[index++] = ENCODE_TABLE[three & 63];
			if (pChunked)
			{
				if (index == nextSeparatorPosition)
				{
					System.arraycopy(LINE_SEPARATOR, 0, out, index, LINE_SEPARATOR.length);
					chunksWritten++;
					// After the first separator the next position is 2 + 2 * 76 = 154, the end of
					// the second line counting the first CRLF.
					nextSeparatorPosition = LINE_SEPARATOR.length * chunksWritten + (chunksWritten + 1) * 76;
					index += LINE_SEPARATOR.length;
				}
			}
		}

		int remaining = pArray.length % 3;
		int pos = pArray.length / 3 * 3;
		// Two leftover bytes give three characters and one '=' (code 61); one leftover byte gives
		// two characters and "==".
		if (remaining == 2)
		{
			byte one = pArray[pos];
			byte two = pArray[pos + 1];
			byte l0 = (byte) (two & 15);
			byte l1 = (byte) (one & 3);
			byte l2 = (byte) ((one & ~0x7f) != 0 ? one >> 2 ^ 192 : one >> 2);
			byte l3 = (byte) ((two & ~0x7f) != 0 ? two >> 4 ^ 240 : two >> 4);
			out[index++] = ENCODE_TABLE[l2];
			out[index++] = ENCODE_TABLE[l3 | l1 << 4];
			out[index++] = ENCODE_TABLE[l0 << 2];
			out[index++] = 61;
		}
		else if (remaining == 1)
		{
			byte one = pArray[pos];
			byte l1 = (byte) (one & 3);
			byte l2 = (byte) ((one & ~0x7f) != 0 ? one >> 2 ^ 192 : one >> 2);
			out[index++] = ENCODE_TABLE[l2];
			out[index++] = ENCODE_TABLE[l1 << 4];
			out[index++] = 61;
			out[index++] = 61;
		}
		if (pChunked)
		{
			// A trailing separator goes at the very end only when the loop did not already write
			// the last one; output of exactly 76 characters ends with a single CRLF.
			if (chunksWritten < nbrChunks)
			{
				System.arraycopy(LINE_SEPARATOR, 0, out, outLength - LINE_SEPARATOR.length, LINE_SEPARATOR.length);
			}
		}
		return out;
	}

	public static boolean isBase64Char(byte pValue)
	{
		// '=' counts as valid, so padding survives stripInvalidChars.
		if (pValue == '=')
		{
			return true;
		}
		// Negative bytes are rejected before indexing, so the table lookup only sees 0..127.
		return pValue >= 0 && DECODE_TABLE[pValue] != -1;
	}
}
