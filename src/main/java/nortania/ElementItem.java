/*
 * Element that applies itself to an ElementContext and is persisted through settings.
 */
package nortania;

interface ElementItem extends Settings3
{
	void apply(ElementContext context);
}
