/*
 * Read context whose isIgnored always answers false.
 */
package nortania;

final class NoOpFilter implements ReadContext {

  public final boolean isIgnored() {
    return false;
  }
}
