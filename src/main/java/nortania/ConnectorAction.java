/*
 * Callback run for each click on a connector patch, receiving both band items.
 */
package nortania;

public interface ConnectorAction {
  void perform(Object leftItem, Object rightItem, boolean removal);
}
