/*
 * One parser class serves many message types: the int given at construction picks which type every
 * parsePartialFrom call builds from the input. Each case hands the stream straight to that type's
 * constructor, so the reading itself happens there.
 */
package app.metadata;

import app.bytes.AbstractStreamParser;
import app.bytes.CodedInput;
import app.bytes.ExtensionRegistry;
import app.bytes.Message;
import app.parsers.DefaultParser;
import app.parsers.ItemParser;
import app.parsers.ListParser;
import app.parsers.MapParser;
import app.parsers.StringParser;

public final class MessageParserFactory extends AbstractStreamParser {
   /**
    * Fixed for the lifetime of the instance. The values 0 to 27 name specific types, and any other
    * value, negative ones included, selects DefaultParser.
    */
   public final int switching_field;

   public MessageParserFactory(int switching_field) {
      super();
      this.switching_field = switching_field;
   }

   /**
    * Returns a new message on each call; nothing is cached between calls.
    */
   public final Message parsePartialFrom(CodedInput input, ExtensionRegistry registry) {
      int kind = this.switching_field;
      Message message;
      // Example: an instance built with 10 yields a ClassMessage, and one built with 23 yields a
      // VersionRequirementTable.
      switch(kind) {
         case 0:
            message = new Annotation(input, registry);
            break;
         case 1:
            message = new LoadInsertType(input, registry);
            break;
         case 2:
            message = new HourlyAdapter(input, registry);
            break;
         case 3:
            message = new DownloadActivityAdapter(input, registry);
            break;
         case 4:
            message = new LocationHelper(input, registry);
            break;
         case 5:
            message = new ActivityLifecycleCallback(input, registry);
            break;
         case 6:
            message = new StoredValueResult(input, registry);
            break;
         case 7:
            message = new PlanType(input, registry);
            break;
         case 8:
            message = new TemperatureFormat(input, registry);
            break;
         case 9:
            message = new ReadingValue(input, registry);
            break;
         case 10:
            message = new ClassMessage(input, registry);
            break;
         case 11:
            message = new AdManager(input, registry);
            break;
         case 12:
            message = new TabCallback(input, registry);
            break;
         case 13:
            message = new TextValue(input, registry);
            break;
         // Cases 14, 15, 22, 24 and 25, like the default, pass only the input; the registry is not
         // forwarded to those constructors.
         case 14:
            message = new NameValue(input);
            break;
         case 15:
            message = new RangeValue(input);
            break;
         case 16:
            message = new DbStore(input, registry);
            break;
         case 17:
            message = new FileOperations(input, registry);
            break;
         case 18:
            message = new WeatherBinding(input, registry);
            break;
         case 19:
            message = new CleanerState(input, registry);
            break;
         case 20:
            message = new GarbageConfig(input, registry);
            break;
         case 21:
            message = new LabelValue(input, registry);
            break;
         case 22:
            message = new IndexValue(input);
            break;
         case 23:
            message = new VersionRequirementTable(input, registry);
            break;
         case 24:
            message = new ItemParser(input);
            break;
         case 25:
            message = new ListParser(input);
            break;
         case 26:
            message = new MapParser(input, registry);
            break;
         case 27:
            message = new StringParser(input, registry);
            break;
         // Reached for every value without a case, so an unexpected value still yields a message
         // rather than an exception from this switch.
         default:
            message = new DefaultParser(input);
      }

      return message;
   }
}
