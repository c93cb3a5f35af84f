package nortania;

/**
 * Supplies an empty CompareEntry for each "CompareEntry" element, which read then fills.
 */
final class CompareEntryFactory implements SettingsFactory3 {
   public final Settings3 create() {
      return new CompareEntry();
   }
}
