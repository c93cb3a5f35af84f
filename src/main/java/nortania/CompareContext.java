/*
 * Exposes the options, profile validator and error state that comparison code reads, each declared
 * non-null.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public interface CompareContext {
    @NotNull
    CompareOptions getOptions();

    @NotNull
    ProfileValidator getValidator();

    @NotNull
    ErrorState getState();
}
