package barcode;

/**
 * <p>Implements decoding of the UPC-E format.</p>
 */
public final class UpcEReader extends StoredValueResult {

   public final int[] digitBuffer = new int[4];

   @Override
   public int decodeMiddle(com.google.zxing.common.BitArray row, int[] startGuardRange, StringBuilder result) throws com.google.zxing.NotFoundException {
      int[] digitBuffer = this.digitBuffer;
      // The four entries are summed below to advance rowOffset, so they are cleared first.
      digitBuffer[0] = 0;
      digitBuffer[1] = 0;
      digitBuffer[2] = 0;
      digitBuffer[3] = 0;
      int width = row.u;
      int rowOffset = startGuardRange[1];
      int lgPatternFound = 0;

      // Reads at most six digits and stops early once rowOffset reaches the row width.
      for (int x = 0; x < 6 && rowOffset < width; x++) {
         int bestMatch = StoredValueResult.decodeDigit(row, digitBuffer, rowOffset, StoredValueResult.L_AND_G_PATTERNS);
         // decodeDigit returns 10 or more for a G pattern, and the value mod 10 is the digit
         // itself.
         result.append((char) ('0' + bestMatch % 10));

         for (int i : digitBuffer) {
            rowOffset += i;
         }

         if (bestMatch >= 10) {
            // Digit x sets bit 5 - x, so the first digit is the highest bit. G on the first three
            // digits gives 32 + 16 + 8 = 56, which is number system 0 with check digit 0.
            lgPatternFound |= 1 << 5 - x;
         }
      }

      // the parity of the six digits gives the number system and the check digit
      for (int numSys = 0; numSys <= 1; numSys++) {
         for (int d = 0; d < 10; d++) {
            // The row index becomes the leading number system digit and the column index becomes
            // the trailing check digit.
            if (lgPatternFound == parityPatterns[numSys][d]) {
               result.insert(0, (char) ('0' + numSys));
               result.append((char) ('0' + d));
               return rowOffset;
            }
         }
      }
      // Thrown when the parity bits match no entry in either row.
      throw com.google.zxing.NotFoundException.v;
   }

   @Override
   public int[] decodeEnd(int rowNumber, com.google.zxing.common.BitArray row) throws com.google.zxing.NotFoundException {
      // The end guard is six modules, each of width one.
      return StoredValueResult.findGuardPattern(row, rowNumber, true, guardWidths, new int[6]);
   }

   /** @return {@link com.google.zxing.BarcodeFormat#UPC_E} */
   @Override
   public com.google.zxing.BarcodeFormat getBarcodeFormat() {
      return com.google.zxing.BarcodeFormat.UPC_E;
   }

   @Override
   public boolean checkChecksum(String s) throws com.google.zxing.FormatException {
      // The check digit is verified on the expanded UPC-A form, not on the UPC-E digits.
      return StoredValueResult.checkStandardChecksum(expandUpcE(s));
   }

   /**
    * Expands a UPC-E value back into its full, equivalent UPC-A code value.
    *
    * @param upce UPC-E code as string of digits
    * @return equivalent UPC-A code as string of digits
    */
   public static String expandUpcE(String upce) {
      // Needs at least seven characters: the number system at index 0 and six digits at 1 to 6.
      // Shorter input makes getChars throw.
      char[] r = new char[6];
      upce.getChars(1, 7, r, 0);//extract substring
      StringBuilder result = new StringBuilder(12);
      result.append(upce.charAt(0));
      char last = r[5];
      // The sixth digit decides where the zeros go. For example, in the default branch "01234565"
      // becomes "0" + "12345" + "0000" + "6" + "5" = "012345000065".
      switch (last) {
         case '0':
         case'1':
         case'2':
            result.append(r, 0, 2);
            result.append(last);
            result.append("0000");
            result.append(r, 2, 3);
            break;
         case '3':
            result.append(r, 0, 3);
            result.append("00000");
            result.append(r, 3, 2);
            break;
         case '4':
            result.append(r, 0, 4);
            result.append("00000");
            result.append(r[4]);
            break;
         default:
            result.append(r, 0, 5);
            result.append("0000");
            result.append(last);
            break;
      }

      // A check digit at index 7 is carried over, so seven-character input gives an eleven-digit
      // result.
      if (upce.length() >= 8) {
         result.append(upce.charAt(7));
      }
      return result.toString();
   }
  public static final int[] guardWidths = {1, 1, 1, 1, 1, 1};
  /**
   * Parity patterns of the six digits, indexed by number system and check digit.
   */
  public static final int[][] parityPatterns = {
          {56, 52, 50, 49, 44, 38, 35, 42, 41, 37},
          {7, 11, 13, 14, 19, 25, 28, 21, 22, 26}
  };
}
