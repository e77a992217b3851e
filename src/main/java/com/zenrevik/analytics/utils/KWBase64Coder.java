/*
 * Encodes bytes as standard Base64 text, after an optional XOR with a repeating key. A static
 * block builds the 64-character alphabet and a reverse lookup table once. encode maps every 3
 * input bytes to 4 alphabet characters and pads the last group with '='. encodeToString turns a
 * string into bytes with a named charset and hands them to encode.
 */
package com.zenrevik.analytics.utils;

public final class KWBase64Coder {
    public static char[] encodeTable   = new char[64];
    public static byte[] decodeTable = new byte[128];
    
    static {
        int i, pos;
    	pos = 0;
    	char c;
        
    	for (c = 'A'; c <= 'Z'; c++)
    		encodeTable[pos++] = c;
    	for (c = 'a'; c <= 'z'; c++)
    		encodeTable[pos++] = c;
    	for (c = '0'; c <= '9'; c++)
    		encodeTable[pos++] = c;

    	encodeTable[pos++] = '+';
        encodeTable[pos++] = '/';

        // Every code below 128 maps to -1 except the 64 alphabet characters, which map to their
        // own index, so decodeTable['A'] is 0 and decodeTable['/'] is 63.
        for (i = 0; i < decodeTable.length; i++)
            decodeTable[i] = -1;
            
        for (i = 0; i < 64; i++)
            decodeTable[encodeTable[i]] = (byte) i;
    }
    
    public static String encodeToString(String source, String encode,String key) {
        String res = "";
        try {
            // The first getBytes array is XORed and encoded; the second only supplies the length.
            // Any exception, such as an unknown charset name, returns the initial res.
            res = new String(KWBase64Coder.encode(source.getBytes(encode), source.getBytes(encode).length,key));
        } catch (Exception ex) {
        }
        return res;
    }
	public static char[] encode(byte[] src,int length,String key) {

        // The key bytes, in the platform default charset, are XORed into src in place over all of
        // src.length, not just length, cycling the key: with key "ab" and 3 bytes, bytes 0, 1, 2
        // get 'a', 'b', 'a'.
        if( key != null && !key.equals("") ) {
            byte[] xorbytes = key.getBytes();
            int i = 0;
            while( i < src.length)
            {
                for( int k=0; k<xorbytes.length; k++,i++)
                {
                    if(i<src.length)
                        src[i] ^= xorbytes[k];
                    else
                        break;
                }
            }
        }
        
    	// Length 4 gives 8 output chars and a limit of 6, so the last two are '='; length 5 gives
    	// a limit of 7 and one '='.
    	char[] dst = new char[((length + 2)/3 ) * 4];
    	int sidx, didx, limit;
    	int s0, s1, s2, d0, d1, d2, d3;
    	// number of output characters that carry data; the rest is '=' padding
    	limit = (length * 4 + 2) / 3;

    	for (sidx = didx = 0; sidx < length;)
    	{
    		s0 = src[sidx++] & 0xFF;
    		s1 = (sidx < length) ? (src[sidx++] & 0xFF) : 0;
    		s2 = (sidx < length) ? (src[sidx++] & 0xFF) : 0;
    
    		d0 = s0 >>> 2;
    		d1 = ((s0 & 3) << 4) | (s1 >>> 4);
    		d2 = ((s1 & 15) << 2) | (s2 >>> 6);
    		d3 = s2 & 63;
    
    		dst[didx++] = encodeTable[d0];
    		dst[didx++] = encodeTable[d1];
    		dst[didx] = didx < limit ? encodeTable[d2] : '=';
    		didx++;
    		dst[didx] = didx < limit ? encodeTable[d3] : '=';
    		didx++;
    	}
    	return dst;
    }	
}
