package nortania;

/**
 * An optional add-on of a ColumnTable; tables here have none.
 */
public interface ColumnTableExtension
{
}
