/*
 * Builds a signature for a uuid by joining a random hex salt, an underscore and a digest of the
 * uuid with that salt, then encoding the whole string in a local base-32 scheme. The stored source
 * string is only returned by getSource and plays no part in signing.
 */
package com.tortemex.signature.v1;

import com.tortemex.signature.SignatureProvider;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Random;

/**
 * 用于生成签名.
 */
final public class SignatureGenerator implements SignatureProvider {

  String source;

  public SignatureGenerator() {
  }

  public SignatureGenerator(String source) {
    this.source = source;
  }

  /**
   * Encodes the text as UTF-8, then emits one character for every 5 bits, most significant first.
   * For example, 3 bytes are 24 bits, which gives 24/5 = 4 characters plus 1 for the remainder, so
   * 5 characters, with the last padded with zero bits.
   */
  protected static String encodeBase32(String str) {

    Charset cs = Charset.forName("UTF-8");
    ByteBuffer bb = cs.encode(str);
    byte b[] = new byte[bb.limit() - bb.position()];
    bb.get(b);

    int length = b.length;
    char[] chars = new char[(length << 3) / 5 + (length % 5 == 0 ? 0 : 1)];

    int bExCursor = 0;
    // Counts the bits already used from b[bExCursor]; above 3, the next 5-bit group runs into the
    // following byte.
    int bitLeftIn1Byte = 0;
    for (int i = 0; i < chars.length; i++) {
      byte value = 0;
      if (bitLeftIn1Byte > 3) {
        // With 5 bits used, the mask 0xFF >> 5 keeps the low 3 bits, the count becomes 10 % 8 = 2,
        // and the top 2 bits of the next byte fill the group.
        value = (byte) (b[bExCursor] & (0xFF >> bitLeftIn1Byte));
        bitLeftIn1Byte += 5;
        bitLeftIn1Byte %= 8;
        value = (byte) (value << bitLeftIn1Byte);
        if (bExCursor < b.length - 1) {
          value = (byte) (value | ((b[bExCursor + 1] & 0xFF) >> (8 - bitLeftIn1Byte)));
        }
        chars[i] = Base32Table.charFor(value);
      } else {
        value = b[bExCursor];
        bitLeftIn1Byte += 5;
        value = (byte) ((value >> (8 - bitLeftIn1Byte)) & 0x1f);
        chars[i] = Base32Table.charFor(value);
        bitLeftIn1Byte %= 8;
        if (bitLeftIn1Byte == 0) {
          bExCursor++;
        }
        continue;
      }
      bExCursor++;
    }

    return new String(chars);
  }

  private static String randomHex() {
    // Any int can come out; negative values print as 8 hex digits in two's complement.
    return Integer.toHexString(new Random().nextInt());
  }

  /**
   * 生成指定uuid签名
   */
  @Override
  final public String sign(String uuid) {

    // A fresh salt on each call means signing the same uuid twice gives different strings.
    String rc = randomHex();
    return SignatureGenerator.encodeBase32(rc + "_" + SignatureDigest.compute(uuid, rc));
  }

  /**
   * 获取该生成器内存储的原始
   */
  @Override
  final public String getSource() {
    return source;
  }
}
