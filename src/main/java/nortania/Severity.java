/*
 * Lists the three notification severities; copyValues returns a separate array copy on each call.
 */
package nortania;

public enum Severity {
  ERROR,
  WARNING,
  INFO;
  
  public static Severity[] copyValues() {
    return values().clone();
  }
  
}
