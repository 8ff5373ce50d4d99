/*
 * Holds an item slot's data plus static text helpers. findValueStart and readLong find a quoted
 * key by plain string search and read the value after its colon, without a real JSON parser.
 * describeItem builds on them to turn a reward entry into a display line. Other helpers decode
 * XOR-masked Base64, test for a substring and format a time in GMT+7.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class Slot {
   public int[] fieldPositions = new int[3];
   // An item in a slot: its place, kind, template, state byte, time, level, links and stack count.
   public int index;
   public int kind;
   public IconImage item;
   public byte mode;
   public long timestamp;
   public byte level;
   public SyncVector entries;
   public int count;

   /**
    * Reads the string after the type key, turning \n, \r and \t into control characters and
    * keeping any other escaped character as is. With no closing quote the type stays empty. The
    * lowercased type picks the wording of a dash, the formatted amount and a name.
    */
   static String describeItem(String json) {
      String typeValue = "";
      String kind = "type";
      String text = json;
      int start;
      if ((start = findValueStart(json, kind)) >= 0 && start < text.length() && text.charAt(start) == '"') {
         StringBuffer buffer = new StringBuffer();
         boolean escaped = false;

         for(int i = start + 1; i < text.length(); ++i) {
            char c;
            if (escaped) {
               if ((c = text.charAt(i)) == 'n') {
                  buffer.append('\n');
               } else if (c == 'r') {
                  buffer.append('\r');
               } else if (c == 't') {
                  buffer.append('\t');
               } else {
                  buffer.append(c);
               }

               escaped = false;
            } else if ((c = text.charAt(i)) == '\\') {
               escaped = true;
            } else {
               if (c == '"') {
                  typeValue = buffer.toString();
                  break;
               }

               buffer.append(c);
            }
         }
      }

      kind = typeValue.toLowerCase();
      long quantity;
      // A missing quantity counts as 1 and a negative one becomes 0, so
      // {"type":"item","quantity":-3} shows an amount of 0.
      if ((quantity = readLong(json, "quantity", 1L)) < 0L) {
         quantity = 0L;
      }

      String amount = TextUtil.formatNumber(String.valueOf(quantity));
      String itemName;
      if ("item".equals(kind)) {
         int itemId = 0;
         long rawId;
         itemName = null;
         // A negative id or one above the int range leaves itemId at 0 rather than wrapping in the
         // cast.
         if ((rawId = readLong(json, "item_id", readLong(json, "", 0L))) <= 2147483647L && rawId >= 0L) {
            itemId = (int)rawId;
         }

         // Lookup failures are swallowed so the fallback name below is used.
         try {
            IconImage info;
            if ((info = ItemRegistry.find((short)itemId)) != null) {
               itemName = info.name;
            }
         } catch (Exception ignored) {
         }

         if (itemName == null || itemName.length() == 0) {
            itemName = (LocaleStrings.language == 0 ? "" : "Item #") + itemId;
         }

         return "- " + amount + " " + itemName;
      } else if ("".equals(kind)) {
         return "- " + amount + " " + (LocaleStrings.language == 0 ? "" : "");
      } else if ("".equals(kind) || "coin".equals(kind)) {
         return "- " + amount + " " + (LocaleStrings.language == 0 ? "" : "coin");
      } else if (!"luong".equals(kind) && !"gold".equals(kind)) {
         return kind.length() > 0 ? "- " + amount + " " + kind : null;
      } else {
         return "- " + amount + " " + (LocaleStrings.language == 0 ? "" : "gold");
      }
   }

   /**
    * Takes an optional leading minus, then digits up to the first other character; "count": 42}
    * gives 42. A lone minus, no digits, a missing key or a value too large for a long all give
    * fallback.
    */
   static long readLong(String json, String key, long fallback) {
      int start;
      if ((start = findValueStart(json, key)) >= 0 && start < json.length()) {
         int end;
         char c;
         if ((end = start) < json.length() && json.charAt(start) == '-') {
            ++end;
         }

         while(end < json.length() && (c = json.charAt(end)) >= '0' && c <= '9') {
            ++end;
         }

         if (end <= start || end == start + 1 && json.charAt(start) == '-') {
            return fallback;
         }

         try {
            return Long.parseLong(json.substring(start, end));
         } catch (Exception e) {
            return fallback;
         }
      } else {
         return fallback;
      }
   }

   static int findValueStart(String json, String key) {
      // The quoted key is matched anywhere, so an identical quoted string inside an earlier value
      // is found first.
      String quoted = new StringBuffer("\"").append(key).append("\"").toString();
      int pos;
      if ((pos = json.indexOf(quoted)) < 0) {
         return -1;
      } else if ((pos = json.indexOf(':', pos + quoted.length())) < 0) {
         return -1;
      } else {
         char c;
         // Skips blanks after the colon; the result may equal the text length, which callers
         // check.
         for(++pos; pos < json.length() && ((c = json.charAt(pos)) == ' ' || c == '\t' || c == '\r' || c == '\n'); ++pos) {
         }

         return pos;
      }
   }

   // Base64-decodes the text and XORs every byte with 0x5A
   public static String decodeXorBase64(String encoded) {
      String text = encoded;
      int padding = 0;
      if (text.endsWith("==")) {
         padding = 2;
      } else if (text.endsWith("=")) {
         padding = 1;
      }

      // With 8 characters and one = this gives 8*6/8 - 1 = 5 bytes.
      byte[] decoded = new byte[(text.length() * 6 / 8 - padding)];
      int outIndex = 0;
      int bits = 0;
      int bitCount = 0;

      for(int i = 0; i < text.length(); ++i) {
         char c;
         if ((c = text.charAt(i)) == '=') {
            break;
         }

         int value;
         // Characters absent from the alphabet string add no bits; each found one adds 6, and a
         // byte is written whenever 8 or more are buffered.
         if ((value = "".indexOf(c)) != -1) {
            bits = bits << 6 | value;
            if ((bitCount += 6) >= 8) {
               bitCount -= 8;
               decoded[outIndex++] = (byte)(bits >> bitCount);
            }
         }
      }

      byte[] source = decoded;
      byte[] result = new byte[decoded.length];

      for(int i = 0; i < source.length; ++i) {
         result[i] = (byte)(source[i] ^ 90);
      }

      // The bytes become text in the platform default charset.
      return new String(result);
   }

   /**
    * Either argument being null gives false instead of an exception.
    */
   public static boolean containsValue(String text, String part) {
      if (text != null && part != null && text.indexOf(part) != -1) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * Fields 11, 12, 5, 2 and 1 are hour of day, minute, day of month, month and year. The month is
    * zero-based, hence the +1. Nothing is zero-padded, so minute 7 appears as 7.
    */
   public static String formatDate(long time) {
      Calendar calendar;
      (calendar = Calendar.getInstance()).setTimeZone(TimeZone.getTimeZone("GMT+7"));
      calendar.setTime(new Date(time));
      int hour = calendar.get(11);
      int minute = calendar.get(12);
      int day = calendar.get(5);
      int month = calendar.get(2) + 1;
      int year = calendar.get(1);
      return day + "/" + month + "/" + year + " " + hour + "" + minute + "'";
   }
}
